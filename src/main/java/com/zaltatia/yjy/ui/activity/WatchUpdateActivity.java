/*
 * Shows the paired watch's firmware version and installs a newer firmware package over Bluetooth
 * DFU. On create it reads the stored watch MAC and, when Bluetooth is on and the watch SDK reports
 * the device connected, requests the firmware version. Every SDK result is turned into a numbered
 * message for the main-thread handler. That handler parses the version JSON, displays it and asks
 * the SDK whether an update exists, which shows or hides the update button. Pressing the button
 * checks state and storage permission, then downloadFirmware queries again and, if an update
 * exists, the confirm dialog starts DfuService with ota.zip from firmwareDir. dfuListener then
 * drives a progress dialog until completion or failure.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.broadcastReseiver.DfuService;
import com.zaltatia.yjy.ui.entity.WatchVersion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.OnResultCallBack;
import com.lorretra.sdk.exception.BleException;

import java.lang.reflect.Type;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import unnamed.ActivityRegistry;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.PermissionCallback;
import unnamed.LogUtils;
import unnamed.PreferenceStore;

@SuppressWarnings("all") public class WatchUpdateActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private Watch watch;
	private CommonDialog confirmDialog;

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothDevice device;
	/**
	 * Set only by checkDeviceConnection; onClick refuses to start an update while it is false.
	 */
	private boolean connected = false;

	private TextView versionText, percentText;
	/**
	 * Null until the handler parses a non-empty version reply; onClick treats null as "no info
	 * yet".
	 */
	private WatchVersion watchVersion;
	private ProgressBar progressBar;
	private Button updateButton;
	private DfuServiceController dfuController;

	private CommonDialog loadingDialog;
	private AlertDialog progressDialog;

	/**
	 * The same directory is passed to getDeviceUpdate and is where the DFU step later reads
	 * ota.zip.
	 */
	private String firmwareDir;

	private TextView titleText;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_update);
		context = this;
		watch = Watch.getInstance(this);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		firmwareDir = Environment.getExternalStorageDirectory().getPath() + "/yjy/watch/";
		// checkDeviceConnection runs before bindViews, which works because its result only reaches
		// the UI through handler; sendMessage always queues, so the message runs after onCreate
		// returns and versionText and updateButton are bound.
		checkDeviceConnection();
		bindViews();
	}

	private void bindViews() {
		findViewById(R.id.ll_update).setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		updateButton = (Button) findViewById(R.id.btn_update_watch);

		updateButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.shouhuan_xiangguan));

		versionText = (TextView) findViewById(R.id.tv_watch_version);
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
	}

	/**
	 * 检测手环连接状况
	 */
	private void checkDeviceConnection() {
		String mac = PreferenceStore.getInstance(context).getWatchAddress(context);
		// An empty stored MAC means no watch is bound; with no MAC or Bluetooth off, connected
		// stays false and no version request is made.
		if (!"".equals(mac) && bluetoothAdapter.isEnabled()) {
			device = watch.getDevice(mac);
			BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(mac);
			// Both SDK lookups must return objects before the connection state is read.
			if (device != null && bluetoothLeDevice != null) {
				connected = watch.isConnect(bluetoothLeDevice);
				if (connected) {
					// Created here so the handler can dismiss it when the version reply or failure
					// arrives.
					loadingDialog = new CommonDialog(context);
					watch.getFirmwareVersion(versionCallback);
				}
			}
		}
	}

	/**
	 * Message codes: 0 version request failed, 1 version JSON in obj, 2 update available after a
	 * download check, 3 firmware already current.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					loadingDialog.dismiss();
					showToast(context, getResources().getString(R.string.get_info_fail));
					break;
				case 1:
					firmwareDir = Environment.getExternalStorageDirectory().getPath() + "/yjy/watch/";
					loadingDialog.dismiss();
					// A malformed reply makes Gson throw here; an empty one yields null and the
					// failure toast.
					watchVersion = parseVersion(msg.obj.toString());
					if (watchVersion == null) {
						showToast(context, getResources().getString(R.string.get_info_fail));
						break;
					}

					//检测版本更新
					watch.getDeviceUpdate(watchVersion.getFirmwareType(), watchVersion.getFirmwareVersion(),
							firmwareDir, new OnResultCallBack() {
								@Override public void onResult(boolean b, Object o) {
									Log.e("", "onResult() called with: b = [" + b + "], o = [" + o + "]");
									LogUtils.log("onResult() called with: b = [" + b + "], o = [" + o + "]");
									// The SDK callback thread is not guaranteed to be the main
									// thread, so the view change is posted to it.
									runOnUiThread(new Runnable() {
										@Override public void run() {
											if (b) updateButton.setVisibility(View.VISIBLE);
											else updateButton.setVisibility(View.GONE);
										}
									});
								}
							});
					// For a reported version of 1.2 the label reads "v1.2".
					versionText.setText("v" + watchVersion.getFirmwareVersion());
					LogUtils.log("handleMessage() called with: msg = [" + msg.toString() + "]");
					break;
				case 2:
					showUpgradeConfirm();
					break;
				case 3:
					showToast(context, getResources().getString(R.string.zuixin_banben_now));
					break;
			}
		}
	};

	/**
	 * Returns null for an empty string, otherwise maps the JSON object onto WatchVersion fields
	 * via Gson.
	 */
	private WatchVersion parseVersion(String result) {

		Type type = new TypeToken<WatchVersion>() {
		}.getType();
		Gson gson = new Gson();
		return "".equals(result) ? null : (WatchVersion) gson.fromJson(result, type);
	}

	/**
	 * Forwards results to handler as message 1 (data converted to a string) or 0, so all UI work
	 * happens on the main thread.
	 */
	private BleCallback versionCallback = new BleCallback() {
		@Override public void onSuccess(Object data, String address) {
			String result = data.toString();
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
			LogUtils.log(data.toString() + " deviceMac ====" + address);
		}

		@Override public void onFailure(BleException exception, String address) {
			handler.sendEmptyMessage(0);
			LogUtils.log(exception.toString() + " deviceMac ====" + address);
		}
	};

	/**
	 * Builds a reminder dialog whose confirm action starts the DFU transfer; cancel does nothing.
	 */
	private void showUpgradeConfirm() {
		confirmDialog = new CommonDialog(context, getResources().getString(R.string.remind),
				2, new CommonDialog.ConfirmListener() {
			@Override public void onConfirm() {
				String mac = device.getAddress();
				String name = device.getName();
				if (device == null || device.getAddress() == null) {
					return;
				}
				showProgressDialog();
				// The DFU is addressed by the watch MAC; notifications are disabled and the bond
				// is kept through the update.
				final DfuServiceInitiator starter = new DfuServiceInitiator(mac).setDeviceName(name)
						.setDisableNotification(true)
						.setKeepBond(true);
				// Lets the library switch the watch into bootloader mode through the buttonless
				// secure DFU service.
				starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

				starter.setZip(firmwareDir + "/ota.zip");
				// Launches DfuService in the background; its progress comes back through
				// dfuListener, registered in onResume.
				dfuController = starter.start(context, DfuService.class);
			}

			@Override public void onCancel() {
			}
		}
		);

		confirmDialog.setConfirmText(getResources().getString(R.string.que_ren_sheng_ji));
		TextView text = new TextView(this);
		text.setTextColor(getResources().getColor(R.color.main_text_color));
		text.setTextSize(15);
		text.setText(getResources().getString(R.string.que_ren_sheng_ji2));
		confirmDialog.addContentView(text);
	}

	private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bracelet_upgrade, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		// Max 100 matches the percent values from onProgressChanged.
		progressBar.setMax(100);
		percentText = (TextView) view.findViewById(R.id.tv_baifenbi);
		builder.setView(view);
		progressDialog = builder.create();
		progressDialog.show();
		// Touches outside the dialog do not close it while the transfer runs.
		progressDialog.setCanceledOnTouchOutside(false);

	}

	private void stopDfuService() {
		Intent service = new Intent(this, DfuService.class);
		stopService(service);
	}

	/**
	 * Most callbacks only log; progress, completion, abort and error are the ones that update the
	 * UI.
	 */
	private DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {

		@Override public void onDeviceConnecting(String deviceAddress) {
			Log.e("dfu", "onDeviceConnecting");
		}

		@Override public void onDeviceConnected(String deviceAddress) {
			Log.e("dfu", "onDeviceConnected");
		}

		@Override public void onDfuProcessStarting(String deviceAddress) {
			Log.e("dfu", "onDfuProcessStarting");

		}

		@Override public void onDfuProcessStarted(String deviceAddress) {
			Log.e("dfu", "onDfuProcessStarted");
		}

		@Override public void onEnablingDfuMode(String deviceAddress) {
			Log.e("dfu", "onEnablingDfuMode");
		}

		@Override public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed,
				int currentPart, int partsTotal) {
			Log.e("dfu", "onProgressChanged" + percent);
			// For percent 42 the bar is filled to 42 of 100 and the label reads "42%".
			progressBar.setProgress(percent);
			percentText.setText(percent + "%");

		}

		@Override public void onFirmwareValidating(String deviceAddress) {
			Log.e("dfu", "onFirmwareValidating");
		}

		@Override public void onDeviceDisconnecting(String deviceAddress) {
			Log.e("dfu", "onDeviceDisconnecting");
		}

		@Override public void onDeviceDisconnected(String deviceAddress) {
			Log.e("dfu", "onDeviceDisconnected");
		}

		@Override public void onDfuCompleted(String deviceAddress) {
			Log.e("dfu", "onDfuCompleted");
			// On success the service is stopped, the dialog closed, and both this screen and
			// WatchSettingActivity are finished.
			stopDfuService();
			progressDialog.dismiss();
			Toast.makeText(context, getResources().getString(R.string.grade_success), Toast.LENGTH_SHORT).show();
			finish();
			ActivityRegistry.finishActivity("WatchSettingActivity");
		}

		// Unlike onError, this path does not call stopDfuService.
		@Override public void onDfuAborted(String deviceAddress) {
			Log.e("dfu", "onDfuAborted");
			progressDialog.dismiss();
			Toast.makeText(context, getResources().getString(R.string.grade_failter), Toast.LENGTH_SHORT).show();
		}

		@Override public void onError(String deviceAddress, int error, int errorType, String message) {

			Log.e("dfu", "onError");
			stopDfuService();
			progressDialog.dismiss();
			Toast.makeText(context, getResources().getString(R.string.grade_failter), Toast.LENGTH_SHORT).show();
		}
	};

	@Override public void onResume() {
		super.onResume();
		// Progress events are only received while this screen is in the foreground; events sent
		// while paused are not delivered here.
		DfuServiceListenerHelper.registerProgressListener(this, dfuListener);
	}

	@Override public void onPause() {
		super.onPause();
		DfuServiceListenerHelper.unregisterProgressListener(this, dfuListener);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update_watch:
			// A version must have been read and the watch must be connected before downloading.
			if (watchVersion == null || watch == null) {
				showToast(context, getResources().getString(R.string.get_info_fail));
				return;
			}
			if (!connected) {
				showToast(context, getResources().getString(R.string.qing_bing_shebei));
				return;
			}
			// Storage is written at runtime only from Android 6.0 on; older versions grant the
			// permission at install.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
					@Override public void onResult(boolean result) {
						if (result) {
							downloadFirmware();
						} else {
							showPermissionDenied("读写");
						}
					}
				});
			} else {
				downloadFirmware();
			}
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	/**
	 * Shows the loading dialog, asks the SDK for an update into firmwareDir, and routes the answer
	 * to handler as message 2 (confirm dialog) or 3 (already current).
	 */
	private void downloadFirmware() {
		if (loadingDialog == null) {
			loadingDialog = new CommonDialog(context);
		} else {
			loadingDialog.show();
		}
		watch.getDeviceUpdate(watchVersion.getFirmwareType(), watchVersion.getFirmwareVersion(), firmwareDir,
				new OnResultCallBack() {
					@Override public void onResult(boolean b, Object o) {
						Log.e("", "onResult() called with: b = [" + b + "], o = [" + o + "]");
						LogUtils.log("onResult() called with: b = [" + b + "], o = [" + o + "]");
						loadingDialog.dismiss();
						if (b) handler.sendEmptyMessage(2);
						else handler.sendEmptyMessage(3);
					}
				});
	}
}
