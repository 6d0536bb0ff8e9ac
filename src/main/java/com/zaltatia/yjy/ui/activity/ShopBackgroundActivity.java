/*
 * Lets the user set a shop background image and a grid of up to four photos, then returns the
 * result to the calling screen. Images come from the camera or a gallery picker and are cropped by
 * PhotoCutActivityRectangle. When they come back, onActivityResult uses the request code to send
 * each one to the background or to a grid slot. The background is uploaded as soon as it is
 * cropped, while grid photos are uploaded one after another only when the finish button is
 * pressed. Worker threads that rewrite cropped grid photos pass their results to the UI thread
 * through messageHandler. sourceType, currentMode, selectedPosition and pendingRequestCode are set
 * before a picker dialog opens and are read when its buttons fire.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.UploadFileData;
import com.zaltatia.yjy.ui.entity.UploadFileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RequestQueue;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.BitmapDecoder;
import unnamed.CommonDialog;
import unnamed.GlideUtils;
import unnamed.ImageDisplayHelper;
import unnamed.ImageUploader;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.PermissionCallback;
import unnamed.PhotoAdapter;
import unnamed.CameraHelper;
import unnamed.PreferenceStore;
import unnamed.ScreenUtils;

public class ShopBackgroundActivity extends BaseActivity implements View.OnClickListener {
	private TextView finishTextView; // 右上角完成
	private ImageView backgroundView;// 背景图
	private View itemBgLayout;// 子项背景
	private String cutPhotoPath; // 照片剪切后存储路径
	private String cutBackgroundPath; // 背景截图背景存储路径
	private Context context;
	private CommonDialog loadingDialog;
	private final int stateIdle = 0;
	private final int stateEditing = 1;
	private final int stateDone = 2;
	private String backgroundName;
	private int screenWidth;
	private StringBuffer uploadedUrls = new StringBuffer();
	private String backgroundUrl;
	private TextView titleView;
	private GridView photoGridView;
	private RequestQueue requestQueue;
	private PhotoAdapter photoAdapter;
	/**
	 * Set only when a cropped background decodes successfully; tracks background edits separately
	 * from grid edits, which hasChanged records.
	 */
	private boolean backgroundChanged = false;// 是否改变背景
	/**
	 * Taken from the "ischange" extra; it decides whether the initial background is decoded from
	 * backgroundPath or loaded from backgroundName with Glide.
	 */
	private boolean isChange = false;// 是否改变背景
	/**
	 * Set by every grid add, replace or delete; together with backgroundChanged it decides whether
	 * leaving needs a warning and whether finishing returns a result.
	 */
	private boolean hasChanged = false;
	private PreferenceStore preferenceStore;
	private String backgroundPath;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		LogUtils.log("onResume");
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cameraPath must survive the activity being recreated while the camera app is in front,
		// otherwise requests 7 and 8 could not find the photo when they return.
		if (savedInstanceState != null) { // "内存重启"时调用
			//获取之前保存的字符串
			cameraPath = savedInstanceState.getString("path");
		}
		setContentView(R.layout.shop_background);
		preferenceStore = PreferenceStore.getInstance(this);
		context = this;
		requestQueue =CurrentApplication.getInstance().getRequestQueue();
		screenWidth = ScreenUtils.getScreenWidth(context);
		initViews();
		initPickerDialog();
		initItemDialog();
	}

	/**
	 * Each entry has a "type" key ("netword_url" for server images, "local_url" for cropped files)
	 * and a "url" key; PhotoAdapter renders this same list.
	 */
	private ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();// 图片地址list
	/**
	 * The grid shows one extra "add" cell at index imageList.size(), so at most four real photos
	 * plus that cell.
	 */
	private int maxImageCount = 4; // 相册最大数量 设置为4
	private Dialog pickerDialog;

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		backgroundName = bundle.getString("background", "");
		backgroundPath= bundle.getString("backgroundPath", "");
		isChange = bundle.getBoolean("ischange", false);
		// A serialized "urls" list takes priority; only when it is absent are plain "images"
		// strings wrapped as "netword_url" entries.
		if (((ArrayList<HashMap<String, String>>) bundle.getSerializable("urls")) != null)
			imageList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("urls");
		else {
			String[] serverPaths = bundle.getStringArray("images");
			if (serverPaths != null) {
				for (int i = 0; i < serverPaths.length; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "netword_url");
					map.put("url", serverPaths[i]);
					imageList.add(map);
				}
			}
		}
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.dian_zhao_background));
		finishTextView = (TextView) findViewById(R.id.right_tv);
		finishTextView.setVisibility(View.VISIBLE);
		finishTextView.setText(getResources().getString(R.string.finish));
		finishTextView.setOnClickListener(this);

		findViewById(R.id.camera_tv).setOnClickListener(this);
		findViewById(R.id.album_tv).setOnClickListener(this);
		backgroundView = (ImageView) findViewById(R.id.background_iv);
		itemBgLayout = (View) findViewById(R.id.layout_itembg);
		// 点击ImageView弹出选图对话框
		backgroundView.setOnClickListener(this);
		// 点击子项背景弹出选图对话框
		itemBgLayout.setOnClickListener(this);
		
		//重新设置背景大小
		backgroundView.getLayoutParams().width = screenWidth-80;
		// Integer arithmetic: with screenWidth 1080 the view is 1000 wide and 1040/3 = 346 high.
		backgroundView.getLayoutParams().height = (screenWidth-40)/3;
		itemBgLayout.getLayoutParams().width = screenWidth-80;
		itemBgLayout.getLayoutParams().height = (screenWidth-40)/3;

		final InputValidator inputValidator = InputValidator.getInstance();
		if (isChange) {
			if (!inputValidator.isEmpty(backgroundPath)) {
				LogUtils.log("本地"+backgroundPath);

				Bitmap bitmapBackground = BitmapDecoder.decodeFile(backgroundPath);
				backgroundView.setVisibility(View.VISIBLE);
				backgroundView.setImageBitmap(bitmapBackground);
			}
		} else {
			if (!inputValidator.isEmpty(backgroundName)) {
				LogUtils.log("网络"+backgroundName);
				backgroundView.setVisibility(View.VISIBLE);
				GlideUtils.loadBitmapInto(
						context,
						backgroundView,
						backgroundName);
			}
		}
		photoGridView = (GridView) findViewById(R.id.gridView_photo);
		// 初始化adapter
		photoAdapter = new PhotoAdapter(context, imageList);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// sourceAlbum here marks that the picker actions target the grid rather than the
				// background, whichever source is chosen later.
				sourceType = sourceAlbum;
				selectedPosition = position;
				// With three photos the add cell is position 3, so 3 < 4 opens the picker; with
				// four photos position 4 shows the limit toast.
				if (position == imageList.size()) {// 点击的是添加按钮
					if (imageList.size() < maxImageCount) {
						currentMode = addOptionMode;
						// 添加相片
						pickerDialog.show();
					} else {
						Toast.makeText(context,
								getResources().getString(R.string.yi_shang_chuan) + maxImageCount + getResources().getString(R.string.zhang_tu_pian),
								Toast.LENGTH_SHORT).show();
					}
				} else {// 点击編輯图片
					// Editing an existing photo opens the dialog that also has a delete button;
					// selectedPosition tells later steps which entry to replace or remove.
					currentMode = itemOptionMode;
					itemOptionsDialog.show();
				}
			}
		});
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
	}

	/**
	 * Takes the first path from the gallery picker's "data" list and crops it with crop type 6;
	 * the given requestCode decides whether the crop adds a new grid entry (12) or replaces the
	 * selected one (13).
	 */
	private void cutPhotoForAdd(Intent data, int requestCode) {
		Bundle bundle = data.getExtras();
		ArrayList<String> images = bundle.getStringArrayList("data");
		new PhotoCutActivityRectangle();
		PhotoCutActivityRectangle.setCropType(6);
		Intent intent = new Intent(ShopBackgroundActivity.this, PhotoCutActivityRectangle.class);
		intent.putExtra("takephoto", images.get(0));
		intent.putExtra("position",selectedPosition);

		startActivityForResult(intent, requestCode);
	}

	/**
	 * Crop request codes; they share onActivityResult with the source codes 0, 1, 2 and 6 to 9, so
	 * they must not collide with them.
	 */
	private final int requestCutAdd = 10;
	private final int requestCutUpdate = 11;
	private final int requestCutItem = 12;
	private final int requestCutBackground = 13;

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Background crops use crop type 4, and every background crop reports back under
				// request 2.
				case 0: {// 从相册选取背景
					ArrayList<String> images = data.getExtras().getStringArrayList("data");
					new PhotoCutActivityRectangle();
					PhotoCutActivityRectangle.setCropType(4);
					Intent intent = new Intent(ShopBackgroundActivity.this, PhotoCutActivityRectangle.class);
					intent.putExtra("takephoto", images.get(0));
					startActivityForResult(intent, 2);
					break;
				}
				case 1:// 拍照作为背景
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
							@Override
							public void onResult(boolean granted) {
								if (granted) {
									// The camera path for the background was stored in
									// preferenceStore at launch, so it can be read even if the
									// activity was recreated.
									photoPath = preferenceStore.getTake();
									new PhotoCutActivityRectangle();
									PhotoCutActivityRectangle.setCropType(4);
									Intent intent = new Intent(ShopBackgroundActivity.this, PhotoCutActivityRectangle.class);
									intent.putExtra("takephoto", photoPath);
									startActivityForResult(intent, 2);
								} else {
									showPermissionDenied("读写");
								}
							}
						});
					}else {
						photoPath = preferenceStore.getTake();
						new PhotoCutActivityRectangle();
						PhotoCutActivityRectangle.setCropType(4);
						Intent intent = new Intent(ShopBackgroundActivity.this, PhotoCutActivityRectangle.class);
						intent.putExtra("takephoto", photoPath);
						startActivityForResult(intent, 2);
					}

					break;
				case 2:// 背景剪切完成
					// The background is uploaded even if decoding fails; cutBackgroundPath is only
					// set on success and is the local copy returned to the caller.
					backgroundPath = data.getStringExtra("photocutpath");
					Bitmap bitmap2 = BitmapDecoder.decodeFile(backgroundPath);
					if (bitmap2 != null) {
						backgroundChanged = true;
						backgroundView.setVisibility(View.VISIBLE);
						backgroundView.setImageBitmap(bitmap2);
						cutBackgroundPath = BitmapCache.getInstance()
								.saveBitmap(bitmap2, "cutbgphoto");
					}
					uploadBackground(backgroundPath, this);
					break;
				// The grid camera cases (7 and 8) go through cutPhotoForUpdate, which crops the
				// saved cameraPath; the gallery cases (6 and 9) use the picker's returned list.
				case 6:
					cutPhotoForAdd(data, requestCutItem);
					break;
				case 7:
					cutPhotoForUpdate(data, requestCutAdd);
					break;
				case 8:
					cutPhotoForUpdate(data, requestCutUpdate);
					break;
				case 9:
					cutPhotoForAdd(data, requestCutBackground);
					break;
				case requestCutAdd:
					hasChanged = true;
					cutPhotoPath = data.getStringExtra("photocutpath");
					if (loadingDialog != null)
						loadingDialog.show();
					else
						loadingDialog = new CommonDialog(context);
					new Thread(new Runnable() {
						@Override
						public void run() {
							final Bitmap bitmap;
							// This 150x150 sampled decode only checks that the crop file is
							// readable; if it is not, the thread ends without posting a message.
							bitmap = BitmapDecoder.decodeSampledBitmap(cutPhotoPath, 150, 150);
							if (bitmap == null) return;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "local_url");
							Bitmap bitmap1 = BitmapDecoder.decodeFile(cutPhotoPath);
							FileOutputStream filecon = null;
							File file = new File(cutPhotoPath);
							try {
								// Both decodes must finish before the FileOutputStream is opened,
								// because opening it truncates the file they read from.
								Bitmap bitmap2=BitmapDecoder.decodeOriented(cutPhotoPath);
								filecon = new FileOutputStream(file);
								Bitmap bitmap3=BitmapDecoder.overlay(bitmap2,bitmap1);
								// The crop file is overwritten in place with a full-quality PNG of
								// the overlaid bitmaps, so the "url" stored below points to the
								// rewritten image.
								bitmap3.compress(Bitmap.CompressFormat.PNG, 100, filecon);
								map.put("url", cutPhotoPath);
								Message msg = new Message();
								msg.what = msgAddItem;
								msg.obj = map;
								// Views may only be touched on the UI thread, so the new entry is
								// handed to messageHandler instead of being added to the adapter
								// here.
								messageHandler.sendMessage(msg);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								if (filecon != null) {
									try {
										filecon.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}).start();
					break;
				case requestCutUpdate:
					hasChanged = true;
					cutPhotoPath = data.getStringExtra("photocutpath");
					// -1 means no grid cell has been clicked yet, so there is no entry to replace.
					if (selectedPosition != -1) {
						if (loadingDialog != null)
							loadingDialog.show();
						else
							loadingDialog = new CommonDialog(context);
						new Thread(new Runnable() {
							@Override
							public void run() {
								final Bitmap bitmap = BitmapDecoder.decodeFile(cutPhotoPath);
								if (bitmap == null) return;
								// The existing map is changed in place, so the adapter's list sees
								// the new path once notifyDataSetChanged runs on the UI thread.
								HashMap<String, String> map = imageList.get(selectedPosition);
								map.put("type", "local_url");
								Bitmap bitmap1 = BitmapDecoder.decodeFile(cutPhotoPath);
								FileOutputStream filecon = null;
								File file = new File(cutPhotoPath);
								try {
									Bitmap bitmap2=BitmapDecoder.decodeOriented(cutPhotoPath);
									filecon = new FileOutputStream(file);
									Bitmap bitmap3=BitmapDecoder.overlay(bitmap2,bitmap1);
									bitmap3.compress(Bitmap.CompressFormat.PNG, 100, filecon);

									map.put("url", cutPhotoPath);
									Message msg = new Message();
									msg.what = msgNotifyChanged;
									messageHandler.sendMessage(msg);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} finally {
									if (filecon != null) {
										try {
											filecon.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}).start();
					}
					break;
				// Gallery add: the cropped path is appended to imageList by the msgAddLocalUrl
				// handler.
				case requestCutItem: {
					hasChanged = true;
					cutPhotoPath = data.getStringExtra("photocutpath");
					pickerDialog.dismiss();
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						bundle.getStringArrayList("data");
						Message msg = new Message();
						msg.what = msgAddLocalUrl;
						msg.obj = cutPhotoPath;
						messageHandler.sendMessage(msg);
					}
					break;
				}
				// Gallery replace: the msgUpdateItem handler overwrites the entry at
				// selectedPosition.
				case requestCutBackground:
					hasChanged = true;
					cutPhotoPath = data.getStringExtra("photocutpath");
					pickerDialog.dismiss();
					if (data.getExtras() != null) {
						Message msg = new Message();
						msg.what = msgUpdateItem;
						msg.obj = cutPhotoPath;
						messageHandler.sendMessage(msg);
					}
					break;
			}
		}
	}

	/**
	 * Message what codes form their own numbering, separate from the request codes above, even
	 * where the numbers overlap.
	 */
	private final int msgAddItem = 7;
	private final int msgNotifyChanged = 8;
	private final int msgAddLocalUrl = 6;
	private final int msgUpdateItem = 9;

	/**
	 * Runs on the thread whose Looper the Handler was created with; since it is built during
	 * activity construction, that is the main thread, so it is safe to update the grid here.
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case msgAddItem:
					HashMap<String, String> photo = (HashMap<String, String>) msg.obj;
					// Camera add goes through the adapter's addPhoto, whereas gallery add appends
					// to imageList directly and rebinds the adapter.
					photoAdapter.addPhoto(photo);
					if (loadingDialog != null)
						loadingDialog.dismiss();
					break;
				case msgNotifyChanged:
					if (loadingDialog != null)
						loadingDialog.dismiss();
					photoAdapter.notifyDataSetChanged();
					break;
				case msgAddLocalUrl:
					String path = (String) msg.obj;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "local_url");
					map.put("url", path);
					imageList.add(map);
					photoGridView.setAdapter(photoAdapter);
					break;
				case msgUpdateItem:
					map = imageList.get(selectedPosition);
					map.put("type", "local_url");
					map.put("url", (String) msg.obj);
					photoAdapter.notifyDataSetChanged();
					break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	};
	private Handler messageHandler = new Handler(messageCallback);

	/**
	 * The photo source is cameraPath, the file the camera was told to write in launchCamera or
	 * restored in onCreate, and not the returned Intent. On Android M and later, storage
	 * permission is requested first and the crop starts only if it is granted.
	 */
	private void cutPhotoForUpdate(final Intent data, final int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
				@Override
				public void onResult(boolean granted) {
					if (granted) {
						new PhotoCutActivityRectangle();
						PhotoCutActivityRectangle.setCropType(6);
						Intent intent = new Intent(ShopBackgroundActivity.this, PhotoCutActivityRectangle.class);
						LogUtils.log("GoToCut1path"+cameraPath);


						intent.putExtra("takephoto", cameraPath);
						intent.putExtra("position", selectedPosition);
						startActivityForResult(intent, requestCode);
					} else {
						showPermissionDenied("读写");
					}
				}
			});
		} else {
			new PhotoCutActivityRectangle();
			PhotoCutActivityRectangle.setCropType(6);
			Intent intent = new Intent(ShopBackgroundActivity.this, PhotoCutActivityRectangle.class);
			LogUtils.log("GoToCut1path"+cameraPath);
			intent.putExtra("takephoto", cameraPath);
			intent.putExtra("position", selectedPosition);
			startActivityForResult(intent, requestCode);
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_tv:
			// Request code 1 sends the result to the background camera case; the path is saved to
			// preferenceStore so that case can read it back.
			photoPath = CameraHelper.getInstance().takePhoto(this, 1, new CameraHelper.CameraCallback() {
				@Override
				public void onPermissionDenied() {
					showToast(context, getResources().getString(R.string.get_camera_permission_fail));
				}
			});
			preferenceStore.saveTake(photoPath);
			break;
		case R.id.album_tv:
			openAlbum(0);
			break;
		case R.id.head_img_left:
			// Leaving with no background or grid edits closes at once; otherwise a confirm dialog
			// warns that changes will be lost.
			if (!backgroundChanged && !hasChanged) {
				finish();
			} else {
				dialog = new CommonDialog(context, getResources().getString(R.string.jing_gao), 2,
						new CommonDialog.ConfirmListener() {

							@Override
							public void onConfirm() {
								dialog.dismiss();
								finish();
							}

							@Override
							public void onCancel() {// 右
								dialog.dismiss();
							}
						});
				TextView tv = new TextView(context);
				tv.setText(getResources().getString(R.string.no_bao_cun_pic));
				dialog.addContentView(tv);
			}
			break;
		case R.id.right_tv:
			if (!backgroundChanged && !hasChanged) {
				Toast.makeText(context, getResources().getString(R.string.no_xiugai_background), Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				if (loadingDialog != null)
					loadingDialog.show();
				else
					loadingDialog = new CommonDialog(context);
				// A background upload is still in progress; onBackgroundUploadDone repeats this
				// click when it ends, so backgroundUrl is filled in before the result is built.
				if (backgroundUploading) {
					finishPending = true;
					return;
				}
				// Grid changes take priority. The images are uploaded first, and the result,
				// including the background fields, is returned only after the last upload. When
				// only the background changed, or no grid image is left, the result is returned
				// at once with the current value of backgroundUrl.
				if (hasChanged && imageList.size() > 0) {
					if (imageList.size() > 0) {
						HashMap<String, String> map = imageList.get(0);
						// Server images are uploaded again from their local cache path; local
						// entries are uploaded from their file path.
						if (map.get("type").equals("netword_url"))
							uploadItemImages(ImageDisplayHelper.getInstance()
									.getCachePath(map.get("url")), 0);
						else
							uploadItemImages(map.get("url"), 0);
					}
				} else {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("background", cutBackgroundPath);
					b.putString("backgroundurl", backgroundUrl);
					b.putBoolean("ischangebackground", backgroundChanged);
					b.putBoolean("ischangebackground2", hasChanged);
					// An empty "ursl_s" tells the caller that no grid upload happened in this run.
					b.putSerializable("ursl_s", "");
					b.putSerializable("urls", imageList);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					finish();
				}
			}
			break;
		// Both background views open the shared picker in background mode.
		case R.id.layout_itembg: {
			sourceType = sourceCamera;
			pickerDialog.show();
		}
			break;
		case R.id.background_iv: {
			sourceType = sourceCamera;
			pickerDialog.show();
		}
			break;
		// 从pickerdialog来的动作
		case R.id.layout_paizhao:
			// Either dialog may be the one showing, so both are dismissed.
			pickerDialog.dismiss();
			itemOptionsDialog.dismiss();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {
					@Override
					public void onResult(boolean granted) {
						if (granted) {
							// Background mode starts the camera with request 1; grid mode chooses
							// 7 (add) or 8 (replace) from currentMode and launches through
							// launchCamera so cameraPath is recorded.
							if (sourceType == sourceCamera) {
								photoPath = CameraHelper.getInstance().takePhoto(ShopBackgroundActivity.this, 1, new CameraHelper.CameraCallback() {
									@Override
									public void onPermissionDenied() {
										showToast(context, getResources().getString(R.string.get_camera_permission_fail));
									}
								});
								preferenceStore.saveTake(photoPath);
							} else {
								if (currentMode == addOptionMode) {
									pendingRequestCode = 7;
								} else
									pendingRequestCode = 8;
								launchCamera();
							}
						} else {
							showPermissionDenied(getResources().getString(R.string.xiangji));
						}
					}
				});
			} else {
				if (sourceType == sourceCamera) {
					photoPath = CameraHelper.getInstance().takePhoto(ShopBackgroundActivity.this, 1, new CameraHelper.CameraCallback() {
						@Override
						public void onPermissionDenied() {
							showToast(context, getResources().getString(R.string.get_camera_permission_fail));
						}
					});
					preferenceStore.saveTake(photoPath);
				} else {
					if (currentMode == addOptionMode) {
						pendingRequestCode = 7;
					} else
						pendingRequestCode = 8;
					launchCamera();
				}
			}
			break;
		case R.id.layout_choose:
			pickerDialog.dismiss();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
					@Override
					public void onResult(boolean granted) {
						if (granted) {
							// Background mode opens the gallery with request 0; grid mode uses 6
							// (add) or 9 (replace).
							if (sourceType == sourceCamera) {
								openAlbum(0);
							} else {
								itemOptionsDialog.dismiss();
								if (currentMode == addOptionMode) {
									pendingRequestCode = 6;
								} else
									pendingRequestCode = 9;
								openAlbumPicker();
							}
						} else {
							showPermissionDenied("读写");
						}
					}
				});
			} else {
				if (sourceType == sourceCamera) {
					openAlbum(0);
				} else {
					itemOptionsDialog.dismiss();
					if (currentMode == addOptionMode) {
						pendingRequestCode = 6;
					} else
						pendingRequestCode = 9;
					openAlbumPicker();
				}
			}
			break;
		case R.id.btn_cancle:
			pickerDialog.dismiss();
			itemOptionsDialog.dismiss();
			break;
		case R.id.btn_delete:
			itemOptionsDialog.dismiss();
			// The delete dialog is built once and reused; its confirm removes the entry at
			// selectedPosition, which was set by the last grid click.
			if (dialog2 == null) {
				dialog2 = new CommonDialog(context, getResources()
						.getString(R.string.jing_gao), 2, new CommonDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						hasChanged = true;
						imageList.remove(selectedPosition);
						photoAdapter.notifyDataSetChanged();
					}

					@Override
					public void onCancel() {// 右
						dialog2.dismiss();
					}
				});
				TextView tv = new TextView(context);
				tv.setText(getResources().getString(R.string.que_ding_delete_pic));
				dialog2.addContentView(tv);
			} else
				dialog2.show();
		}
	}

	/**
	 * backgroundUploading is true from the start of uploadBackground until its success or failure
	 * callback; finishPending records a finish press made in that time.
	 */
	private boolean backgroundUploading = false;
	private boolean finishPending = false;

	private void onBackgroundUploadDone() {
		backgroundUploading = false;
		if (finishPending) {
			finishPending = false;
			// Replays the finish click so the normal finish path runs with the now-settled
			// backgroundUrl.
			finishTextView.performClick();
		}
	}

	private void uploadBackground(String path, Context context) {
		backgroundUploading = true;
		ImageUploader.getInstance().upload(this.context, path, new ImageUploader.UploadCallback() {
			@Override
			public void onSuccess(UploadFileInfo uploadFileInfo) {
				// Only result code 10000 stores the returned URL; any other code shows the
				// server's message and leaves backgroundUrl as it was.
				if (uploadFileInfo.getResult().getCode() == 10000) {
					UploadFileData data = uploadFileInfo.getData();
					backgroundUrl = data.getUrl();
				} else {
					Toast.makeText(ShopBackgroundActivity.this.context, uploadFileInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
				onBackgroundUploadDone();
			}

			@Override
			public void onFailure() {
				Toast.makeText(ShopBackgroundActivity.this.context, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_SHORT).show();
				onBackgroundUploadDone();
			}
		});
	}

	private Dialog itemOptionsDialog;
	private int itemOptionMode = 4;
	private int addOptionMode = 5;
	/**
	 * Picker actions in grid mode read currentMode to choose between adding a new photo and
	 * replacing the one at selectedPosition.
	 */
	private int currentMode = addOptionMode;

	/**
	 * The shared picker has camera, gallery and cancel buttons, all routed to onClick.
	 */
	private void initPickerDialog() {
		pickerDialog = new Dialog(context, R.style.MyDialgoStyle);
		View v = LayoutInflater.from(context).inflate(R.layout.select_imagenew, null);
		Window window = pickerDialog.getWindow();
		window.setContentView(v);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		v.findViewById(R.id.layout_paizhao).setOnClickListener(this);// 拍照按钮
		v.findViewById(R.id.layout_choose).setOnClickListener(this);// 从相册选取
		v.findViewById(R.id.btn_cancle).setOnClickListener(this);
	}

	private String cameraPath;

	/**
	 * Same layout as the picker, with the delete button made visible, for editing an existing grid
	 * photo.
	 */
	private void initItemDialog() {
		itemOptionsDialog = new Dialog(context, R.style.MyDialgoStyle);
		View v1 = LayoutInflater.from(context).inflate(R.layout.select_imagenew, null);
		TextView button = (TextView) v1.findViewById(R.id.btn_delete);
		button.setVisibility(View.VISIBLE);
		Window window = itemOptionsDialog.getWindow();
		window.setContentView(v1);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		v1.findViewById(R.id.layout_paizhao).setOnClickListener(this);// 拍照按钮
		v1.findViewById(R.id.layout_choose).setOnClickListener(this);// 从相册选取
		v1.findViewById(R.id.btn_cancle).setOnClickListener(this);
		button.setOnClickListener(this);
	}


	/**
	 * Holds the request code for the next grid camera or gallery launch, so the result lands in
	 * the right onActivityResult case.
	 */
	private int pendingRequestCode = -1;

	private void openAlbumPicker() {
		final Intent intent = new Intent(this, GetImageFromMobile.class);
		Bundle bundle = new Bundle();
		bundle.putInt("number", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent,pendingRequestCode);
	}

	private void launchCamera() {
		// cameraPath is saved in onSaveInstanceState because the camera result may arrive in a
		// recreated activity.
		cameraPath= CameraHelper.getInstance().takePhoto(this, pendingRequestCode, new CameraHelper.CameraCallback() {
			@Override
			public void onPermissionDenied() {
				showToast(context, getResources().getString(R.string.get_camera_permission_fail));
			}
		});
		LogUtils.log("path"+cameraPath);
	}

	private int sourceCamera = 1;
	private int sourceAlbum = 2;
	/**
	 * sourceCamera marks background mode and sourceAlbum grid mode; background clicks and grid
	 * clicks each set it before the picker opens.
	 */
	private int sourceType = sourceCamera;

	/**
	 * type becomes the request code, so 0 routes the picked image to the background crop.
	 */
	private void openAlbum(int type) {
		final Intent intent = new Intent(this, GetImageFromMobile.class);
		Bundle bundle = new Bundle();
		bundle.putInt("number", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, type);
	}

	private int selectedPosition = -1;
	private CommonDialog dialog;
	private CommonDialog dialog2;
	private String photoPath;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same "path" key that onCreate reads back.
		outState.putString("path", cameraPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		Log.e("HELLO", "HELLO：当Activity被销毁的时候，不是用户主动按back销毁，例如按了home键");
		outState.putString("path", cameraPath);
		LogUtils.log("onSaveInstanceState"+cameraPath);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("HELLO", "HELLO:如果应用进程被系统咔嚓，则再次打开应用的时候会进入");
	}
	// 上传照片

	private void uploadItemImages(String url, final int position) {

		// Uploads grid photos one at a time, starting the next only from this success callback.
		// position 0 resets uploadedUrls and later positions add a comma first, so three uploads
		// give "u0,u1,u2".
		ImageUploader.getInstance().upload(context, url, new ImageUploader.UploadCallback() {
			@Override
			public void onSuccess(UploadFileInfo uploadFileInfo) {
				if (uploadFileInfo.getResult().getCode() == 10000) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					UploadFileData data = uploadFileInfo.getData();
					if (position != 0) {
						uploadedUrls.append(",");
					} else
						uploadedUrls = new StringBuffer();
					uploadedUrls.append(data.getUrl());

					// After the last entry the result is returned, including the background fields
					// and the comma-joined URLs; a code other than 10000 stops the chain with a
					// toast and leaves the activity open.
					if (position != imageList.size() - 1) {
						HashMap<String, String> map = imageList.get(position + 1);
						if (map.get("type").equals("netword_url"))
							uploadItemImages(ImageDisplayHelper.getInstance().getCachePath(map.get("url")), position + 1);
						else
							uploadItemImages(map.get("url"), position + 1);
					} else {
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("background", cutBackgroundPath);
						b.putString("backgroundurl", backgroundUrl);
						b.putBoolean("ischangebackground", backgroundChanged);
						b.putSerializable("ursl_s", uploadedUrls.toString());
						b.putSerializable("urls", imageList);
						b.putBoolean("ischangebackground2", hasChanged);
						intent.putExtras(b);
						setResult(RESULT_OK, intent);
						finish();
					}

				} else {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(context, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}
		});
	}
}
