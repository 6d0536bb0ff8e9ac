/*
 * Runs an in-app update: a prompt dialog shows the version description, a storage-permission
 * request gates the download, and a progress dialog tracks a background download of the APK, which
 * is then handed to the system installer. The download thread shares the cancelled and progress
 * fields with the UI thread and reports back through the handler with what codes 1 (progress), 2
 * (finished) and 3 (failed). In forced mode there are no cancel or later buttons, a failed
 * download re-shows the prompt, and the activity finishes once the installer is launched.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.updataData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 版本更新器
 */
public class AppUpdater {
	/**
	 * When true, the prompt and progress dialogs get no dismiss buttons, a failed download
	 * re-shows the prompt, and installApk finishes the activity after starting the installer.
	 */
	boolean forceUpdate = false;
	/**
	 * Static, so the mode passed to the most recent showUpdateDialog call is shared by every
	 * AppUpdater instance.
	 */
	private static int updateMode;
	private Activity activity;
	private String downloadUrl;
	private String versionDesc = "";

	private Dialog promptDialog;
	private Dialog progressDialog;

	private ProgressBar progressBar;
	private TextView progressText;

	private Thread downloadThread;
	/**
	 * The constructor always overwrites this default, so the path actually used is the one built
	 * there.
	 */
	private String apkPath = "/sdcard/yjy/yunshangke.apk";
	/**
	 * Set on the UI thread by the progress dialog's cancel button and read by the download loop
	 * after each chunk is written, which stops the download.
	 */
	private boolean cancelled = false;
	/**
	 * Written by the download thread before each code-1 message and read by the handler to update
	 * the bar and the percentage text.
	 */
	private int progress;
	private updataData updateData;

	private CommonDialog remindDialog;

	/**
	 * 构造函数
	 */
	public AppUpdater(Activity activity, updataData updateData, boolean forceUpdate) {
		// 设置引用
		this.activity = activity;
		this.updateData = updateData;
		// 设置参数
		this.downloadUrl = updateData.getDown_url();
		this.versionDesc = updateData.getVersion_desc();

		// The file name uses the installed app's version name, so version name "1.2.0" gives
		// "<external storage>/yjy/yjy1.2.0.apk".
		this.apkPath = Environment.getExternalStorageDirectory() + "/yjy/yjy" + AppVersionHelper.getVersionName(activity) + ".apk";
		// Semicolons become line breaks so each item shows on its own line, e.g. "fix A;fix B"
		// becomes two lines. The check needs the first ';' past index 0, so a description whose
		// first ';' is its first character is left unchanged.
		if (updateData.getVersion_desc().indexOf(";") > 0) {
			this.versionDesc = versionDesc.replace(";", "\n");
		}
		this.forceUpdate = forceUpdate;
	}

	/**
	 * 显示更新提示
	 * 
	 * @param updateMode
	 *            更新模式
	 */
	public void showUpdateDialog(int updateMode) {
		// Stored in a static field, not on this instance.
		AppUpdater.updateMode = updateMode;
		// 弹出提醒更新
		showUpdatePrompt();
	}

	/**
	 * 显示更新提示框
	 */
	private void showUpdatePrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The prompt cannot be dismissed with back or an outside tap, so only its buttons close
		// it.
		builder.setCancelable(false);
		builder.setTitle("检查更新");
		builder.setMessage(versionDesc);
		// 确定按钮
		builder.setPositiveButton("下载", new OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				try {
					// Clearing the superclass's mShowing flag makes the dialog treat itself as
					// already hidden. The dismiss that follows this button click then does
					// nothing, and the prompt stays up while the permission result is pending.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为false，表示对话框已关闭
					field.set(dialog, false);
				} catch (Exception e) {
    			       e.printStackTrace();
				}

				// The download goes ahead only once write access to external storage is granted,
				// because the APK is written under the external storage directory.
				PermissionHelper.with(activity).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
						.subscribe(new ResultCallback<Boolean>() {
							@Override
							public void onResult(Boolean aBoolean) {
								if (aBoolean) {
									try {
										// Turning the flag back on lets the prompt close normally
										// before the progress dialog takes over.
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设为true，允许对话框关闭
										field.set(dialog, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								// Opens the progress dialog, which also starts the download
								// thread.
								showProgressDialog();
								} else {
									// On denial the flag stays false, so the prompt remains on
									// screen and the user can tap download again.
									showPermissionFailure("读写");
								}

							}
						});


			}
		});
		// 取消按钮
		if (!forceUpdate) {
			// Added only when the update is optional. It restores the flag so the standard dismiss
			// after the click closes the prompt even if an earlier download tap cleared it.
			builder.setNegativeButton("以后再说", new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，允许对话框关闭
						field.set(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// 初始化对话框
		promptDialog = builder.create();
		// 显示对话框
		promptDialog.show();
	}

	/**
	 * 显示更新进度条
	 */
	private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("更新");
		// With no cancel button in forced mode, the progress dialog can only be closed by the
		// code.
		builder.setCancelable(false);
		View layout = LayoutInflater.from(activity).inflate(R.layout.progress_update, null);
		progressBar = (ProgressBar) layout.findViewById(R.id.progress);
		progressText = (TextView) layout.findViewById(R.id.tv_show_update_num);
		builder.setView(layout);
		// 取消按钮
		if (!forceUpdate) {
			builder.setNegativeButton("取消", new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The thread is not interrupted. The loop sees this flag after its current
					// write and exits.
					cancelled = true;
				}
			});
		}

		progressDialog = builder.create();
		progressDialog.show();

		// The download starts only after the progress bar and text views have been found, so the
		// handler's first progress message has views to update.
		startDownload();
}

	/**
	 * 启动应用下载线程
	 */
	private void startDownload() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that constructs
	 * AppUpdater. The download thread sends codes through it because the views must be changed on
	 * that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 copies the shared progress value into the bar and the label, e.g. 42 shows as
			// "42%".
			case 1:
				progressBar.setProgress(progress);
				progressText.setText(progress + "%");
				break;
			// Code 2 comes when the stream reaches its end.
			case 2:
				installApk(apkPath);
				break;
			// Code 3 comes from a URL or IO error on the download thread.
			case 3:
				progressDialog.dismiss();
				Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
				if (forceUpdate) {
					// In forced mode the user is sent back to the prompt to retry, because there
					// is no other way to go on.
					promptDialog.show();
				}
				break;
			}
		}
	};

	/**
	 * 下载任务主体
	 */
	private Runnable downloadTask = new Runnable() {

		@Override
		public void run() {
			URL url;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();

				// 获取文件大小
				int length = conn.getContentLength();
				is = conn.getInputStream();

				// mkdir makes only this last directory, so it works only when the external storage
				// root already exists.
				File file = new File(Environment.getExternalStorageDirectory(), "yjy/");
				if (!file.exists()) {
					file.mkdir();
				}
				// apk文件地址
				File apk = new File(apkPath);
				fos = new FileOutputStream(apk);

				int count = 0;
				// 缓存
				byte buf[] = new byte[1024];

				// 写入到文件中
				do {
					// A result of zero or below (-1 at end of stream) ends the loop in the branch
					// below, and that value is never written to the file.
					int numread = is.read(buf);
					count += numread;
					// 计算进度条的当前位置
					if (length > 0) {
						// Integer percentage of bytes read so far, e.g. 512000 of 1024000 gives
						// (0.5 × 100) = 50. When the server sends no length, getContentLength
						// returns -1 and progress keeps its old value.
						progress = (int) (((float) count / length) * 100);
					}
					// 更新进度条
					handler.sendEmptyMessage(1);

					// End of stream: request installation on the handler's thread and close the
					// progress dialog.
					if (numread <= 0) {
						// 下载完成通知安装
						LogUtils.log("下载完成");
						handler.sendEmptyMessage(2);
						progressDialog.dismiss();
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!cancelled);// 点击取消就停止下载.

				fos.close();
				is.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Both error types take the same path: code 3 closes the progress dialog and shows
				// the failure toast.
				handler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * 安装apk
	 */
	private void installApk(String url) {
		File apkfile = new File(url);
		// Returns without any message if the APK is not present, for example when the download was
		// cancelled before the file was created.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// From Android N on, the APK is shared through the FileProvider authority as a content URI
		// with a read grant. Older versions get a plain file URI. setFlags replaces the flags, so
		// each branch has only its own flag.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			LogUtils.log("安装apk");
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(activity,
					"com.zaltatia.yjy.ui.fileprovider", apkfile);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
		}else {
			i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(i);
		// In forced mode the activity closes once the installer is launched, so the old version
		// cannot be used.
		if (forceUpdate){
			activity.finish();
		}

	}

	/**
	 * Builds a reminder dialog whose confirm button only closes it, with centered text chosen by
	 * the permission name passed in.
	 */
	public void showPermissionFailure(String str) {
		remindDialog = new CommonDialog(activity, activity.getResources().getString(R.string.remind),
				1, new CommonDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				remindDialog.dismiss();
			}

			@Override
			public void onCancel() {

			}
		});

		TextView content = new TextView(activity);

		// str is compared with resource strings and with the literal "读写" that the download path
		// passes. Any other value falls through to the general no-permission text.
		if (str.equals(activity.getResources().getString(R.string.xiangji))) {
			content.setText(activity.getResources().getString(R.string.no_camare_permission));
		}else if(str.equals("读写")){
			content.setText(activity.getResources().getString(R.string.no_write_permission));
		} else if (str.equals(activity.getResources().getString(R.string.address_message))) {
			content.setText(activity.getResources().getString(R.string.get_address_message_failuter));
		} else {
			content.setText(activity.getResources().getString(R.string.no_permission_desc));
		}
		content.setTextColor(activity.getResources().getColor(R.color.main_text_color));
		content.setGravity(Gravity.CENTER);

		remindDialog.addContentView(content);
	}
}
