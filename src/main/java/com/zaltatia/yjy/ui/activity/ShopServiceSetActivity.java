/*
 * Lets the signed-in user edit their shop's settings: the name, logo, background images, notice
 * and introduction. On creation it fetches the current shop from the server into shopInfo and
 * fills the form from it. shopInfo and several local fields then serve as the working copy, which
 * child screens update through onActivityResult. A new logo comes from the camera or the album and
 * passes through a crop screen before it is shown. Saving validates the form and then runs a chain
 * of callbacks: upload the logo, possibly upload the background again, post all settings in one
 * request, and reload the shop.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.entity.Shop;
import com.zaltatia.yjy.ui.entity.ShopInfo;
import com.zaltatia.yjy.ui.entity.UploadFileInfo;
import com.zaltatia.yjy.ui.entity.User_profile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.BitmapDecoder;
import unnamed.CameraHelper;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ImageDisplayHelper;
import unnamed.ImageFileCache;
import unnamed.ImageUploader;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.PermissionCallback;
import unnamed.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

/**
 * Every click in the layout and in the image-source sheet goes to the single onClick switch below,
 * keyed by view id.
 */
public class ShopServiceSetActivity extends BaseActivity implements android.view.View.OnClickListener{

	private Context context;
	private RequestQueue requestQueue;
	private View shopSetLayout;
	private TextView bgStateView;
	private TextView anuStateView;
	private TextView descStateView;
	private EditText shopNameEdit;
	private ImageView logoView;
	/**
	 * Created in onCreate; the shop-info callbacks dismiss it if it is showing.
	 */
	public CommonDialog loadingDialog;
	/**
	 * Built anew on each save by showUploadProgress; the failure and completion callbacks of the
	 * save chain dismiss it.
	 */
	private CommonDialog progressDialog;
	/**
	 * Working copy of the shop; it stays null until the first successful fetch, and the notice,
	 * intro, background and save clicks do nothing while it is null.
	 */
	private ShopInfo shopInfo;
	private LoginData loginData;
	private Dialog selectDialog;
	/**
	 * Path of the latest photo: set by the camera helper, replaced by the album choice, then
	 * replaced by the crop result.
	 */
	private String cameraPath;
	/**
	 * Request codes for startActivityForResult, all distinct so the switch in onActivityResult can
	 * tell them apart; uploadImage also reuses requestLogo and requestBackground as tags for which
	 * field an uploaded URL belongs to.
	 */
	private final int requestTakePhoto = 0x00;
	private final int requestAlbum = 0x03;
	private final int requestBackground = 0x04;
	private final int requestNotice = 0x07;
	private final int requestDesc = 0x08;
	private final int requestLogo = 0x05;
	private final int requestCut = 0x06;
	/**
	 * File of the cropped logo as saved by BitmapCache; save uploads it when logoChanged is set.
	 */
	private String logoCutPath;
	private String logoUploadUrl;
	private String backgroundUploadUrl;
	private String backgroundPath;
	/**
	 * Set from the background screen's result when the rolling images changed; while true, a
	 * reload keeps the local backgroundRoll instead of the server's value.
	 */
	private boolean isBackgroundChanged2;
	/**
	 * True after the background screen reports a new single background; a reload then shows
	 * backgroundUrl, and save skips uploading the background again.
	 */
	private boolean backgroundChanged = false;
	/**
	 * Set once a crop succeeds; decides whether save uploads the cropped file or uploads the
	 * server logo again.
	 */
	private boolean logoChanged = false;
	private String backgroundUrl;
	private TextView progressHintView;
	/**
	 * Data handed back by the background screen and passed to it again on the next visit.
	 */
	private ArrayList<HashMap<String, String>> backgroundUrls;
	private TextView titleView;
	/**
	 * Comma-separated list of rolling background images, sent as background_roll on save.
	 */
	private String backgroundRoll;
	/**
	 * Local copies of the notice and intro texts, handed to the editor screen when it opens.
	 */
	private String notice;
	private String intro;

	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_service_set);
		this.context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		loadingDialog = new CommonDialog(context);
		// Initialised before the fetch so that later ImageLoader calls in this screen find a
		// configured loader.
		CurrentApplication.initImageLoader(context);
		initViews();
		// The fetch is asynchronous; shopInfo stays null until it returns successfully.
		loadShopInfo();
	}
	private void initViews(){
		bindViews();
	}
	private void bindViews(){

		// This login data is later changed and stored again by commitSetting when the save
		// succeeds.
		loginData = PreferenceStore.getInstance(context).getLoginData();
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.microshop_set));
		findViewById(R.id.linear_gotoshop).setOnClickListener(this);
		findViewById(R.id.linear_gotoshopbg).setOnClickListener(this);
		findViewById(R.id.linear_gotoanu).setOnClickListener(this);
		findViewById(R.id.linear_shopdesc).setOnClickListener(this);
		findViewById(R.id.linear_shopmodel).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);

		shopSetLayout = findViewById(R.id.ly_shopset);
		bgStateView = (TextView) findViewById(R.id.shop_bg_state);
		anuStateView =(TextView) findViewById(R.id.shop_anu_state);
		descStateView = (TextView) findViewById(R.id.shop_desc_state);
		shopNameEdit = (EditText) findViewById(R.id.shop_name_edit);
		logoView = (ImageView) findViewById(R.id.logo_iv);
		// The cursor stays hidden until the name field is first tapped.
		shopNameEdit.setCursorVisible(false);
		shopNameEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shopNameEdit.setCursorVisible(true);
			}
		});
		AppUtils.setTranslucentStatusBar(this,findViewById(R.id.head_top),R.color.head_translucent);
		initSelectDialog();
	}
	/**
	 * Builds a full-width sheet anchored to the bottom with camera, album and cancel buttons; it
	 * is built once and reused on each logo tap.
	 */
	private void initSelectDialog(){
		selectDialog = new Dialog(context,R.style.MyDialgoStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.select_imagenew, null);
		Window w = selectDialog.getWindow();
		w.setContentView(view);
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.layout_paizhao).setOnClickListener(this);
		view.findViewById(R.id.layout_choose).setOnClickListener(this);
		view.findViewById(R.id.btn_cancle).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		
		case R.id.head_img_left:
			this.finish();
			break;
		// The logo row opens the image-source sheet.
		case R.id.linear_gotoshop:
			selectDialog.show();
			break;
		case R.id.linear_gotoanu:
			if(shopInfo == null){
				break;
			}

			// Notice and intro share one editor screen: type 2 selects the notice and type 1 the
			// intro, and in both cases the current text travels under the key "notice".
			Intent intent = new Intent(this, ShopServiceAuntSetActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", 2);
			// The text is passed unless the shop's value is exactly the empty string.
			if(!"".equals(shopInfo.getNotice())){
				b.putString("notice", notice);
			}
			intent.putExtras(b);
			startActivityForResult(intent, requestNotice);
			break;
		case R.id.linear_shopdesc:
			if(shopInfo == null){
				break;
			}
			Intent intent1 = new Intent(this, ShopServiceAuntSetActivity.class);
			Bundle b1 = new Bundle();
			b1.putInt("type", 1);
			if(!"".equals(shopInfo.getIntro())){
				b1.putString("notice", intro);
			}
			intent1.putExtras(b1);
			startActivityForResult(intent1, requestDesc);
			break;
		case R.id.linear_gotoshopbg:
			if(shopInfo == null){
				break;
			}
			// Hands over the current background state so the background screen can resume where
			// the user left it; "images" is the comma-separated roll split into an array.
			Intent gotoBgIntent = new Intent(context, ShopBackgroundActivity.class);
			Bundle b4 = new Bundle();
			b4.putString("background", shopInfo.getBackground());
			b4.putBoolean("ischange", backgroundChanged);
			b4.putString("backgroundPath", backgroundPath);
			b4.putSerializable("urls", backgroundUrls);
			if(!TextUtils.isEmpty(shopInfo.getBackground_roll())){
				b4.putStringArray("images", shopInfo.getBackground_roll().split(","));

			}
			gotoBgIntent.putExtras(b4);
			startActivityForResult(gotoBgIntent, requestBackground);
			break;
		case R.id.linear_shopmodel:
			openActivity(context,ShopServiceModelActivity.class);
			break;
		// Save starts the upload chain only after validation passes. The logo is uploaded in
		// either case: the new cropped file, or the server logo downloaded and sent again. The
		// upload callback then continues with the background and the final commit.
		case R.id.save:
			if(checkInput()){
				// Must run before any upload, because the callbacks use progressHintView and
				// progressDialog.
				showUploadProgress();
				if(logoChanged){
					uploadImage(logoCutPath,ShopServiceSetActivity.this,requestLogo);
				}
				else{
					loadLogoImage(shopInfo.getLogo());
				}
			}
			
			
			break;
		case R.id.btn_cancle:
			selectDialog.dismiss();
			break;
		case R.id.layout_choose:
			selectDialog.dismiss();
			// On Android 6.0 (M) and later, storage access is requested at runtime before the
			// album opens; older versions open it at once.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
					@Override
					public void onResult(boolean granted) {
						if(granted){
							openAlbum();
						}else{
							showPermissionDenied("读写");
						}
					}
				});
			}else{
				openAlbum();
			}
			break;
		case R.id.layout_paizhao:
			// Camera permission is requested on M and later before the camera is launched; the
			// sheet is dismissed in either branch.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {
					@Override
					public void onResult(boolean granted) {
						if(granted){
							launchCamera();
						}else{
							showPermissionDenied(getResources().getString(R.string.xiangji));
						}
					}
				});
			}else{
				launchCamera();
			}
			selectDialog.dismiss();
			break;
		}
	
	}
	/**
	 * Fetches the shop with the common parameters and, on code 10000, replaces shopInfo and
	 * refreshes the form. It also runs after each commit, so unsaved local state is applied again
	 * here: the rolling list survives while isBackgroundChanged2 is set, and a locally chosen
	 * background URL overrides the server's while backgroundChanged is set.
	 */
	private void loadShopInfo(){
		HashMap<String,  String> params = CommonParams.buildCommonParams(context);
		GsonRequest<Shop> gsonRequest = new GsonRequest<Shop>(ApiUrls.myShopInfoUrl, Shop.class, new ResponseCallbacks.SuccessListener<Shop>() {
			
			@Override
			public void onResponse(Shop response) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				if(response.getResult().getCode() == 10000){
					shopInfo = response.getData();
					shopNameEdit.setText(shopInfo.getName());
					// The status labels only test against the empty string; the texts themselves
					// are not shown on this screen.
					if(!"".equals(shopInfo.getBackground())){
						bgStateView.setText(getResources().getString(R.string.yi_shang_chuan_));
					}else{
						bgStateView.setText(getResources().getString(R.string.wei_shang_chuan));
					}
					notice = shopInfo.getNotice();
					intro = shopInfo.getIntro();
					LogUtils.log("ischange2"+isBackgroundChanged2);
					if(!isBackgroundChanged2){
						backgroundRoll = shopInfo.getBackground_roll();
					}
					if(backgroundChanged){
						shopInfo.setBackground(backgroundUrl);

					}
					if(!"".equals(shopInfo.getNotice())){
						anuStateView.setText(getResources().getString(R.string.yi_tian_xie));
					}else{
						anuStateView.setText(getResources().getString(R.string.wei_tian_xie));
					}

					if(!"".equals(shopInfo.getIntro())){
						descStateView.setText(getResources().getString(R.string.yi_tian_xie));
					}else{
						descStateView.setText(getResources().getString(R.string.wei_tian_xie));
					}

					ImageDisplayHelper.getInstance().displayImageWithPlaceholder(shopInfo.getLogo(), logoView);
				}else{
					// Any other code shows the server message and leaves shopInfo unchanged.
					Toast.makeText(ShopServiceSetActivity.this, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new ResponseCallbacks.ErrorListener() {
			
			@Override
			public void onErrorResponse(RequestError error) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();

				}
				Toast.makeText(ShopServiceSetActivity.this,getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
			}
		},params,context);
		requestQueue.add(gsonRequest);
	}
	/**
	 * When shopInfo is still null, every check is skipped and the method returns false. A logo or
	 * background counts as present if it exists on the server or has been changed locally in this
	 * session.
	 */
	private boolean checkInput(){
		InputValidator validator = InputValidator.getInstance();
		if(shopInfo != null){
			if(validator.isEmpty(shopInfo.getLogo()) && !logoChanged){
				Toast.makeText(context, getResources().getString(R.string.please_upload_otuxiang), Toast.LENGTH_SHORT).show();
				return false;
			}
			if(validator.isEmpty(shopInfo.getBackground()) && validator.isEmpty(backgroundRoll) && !backgroundChanged){
				Toast.makeText(context, getResources().getString(R.string.please_upload_background), Toast.LENGTH_SHORT).show();
				return false;
			}
			// The name is read from the edit box, not from shopInfo, because edits there are never
			// copied back into shopInfo.
			if(validator.isEmpty(shopNameEdit.getText().toString())){
				Toast.makeText(context, getResources().getString(R.string.please_write_wei_dian_name), Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return shopInfo != null;
	}
	/**
	 * Builds the progress dialog and keeps its hint view; later steps replace the hint text as the
	 * chain moves from logo to background to commit.
	 */
	private void showUploadProgress(){
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_progress, null);
		progressHintView = (TextView) dialogView
				.findViewById(R.id.hint_content_tv);
		progressHintView.setText(getResources().getString(R.string.upload_otuxiang));
		progressDialog = new CommonDialog(context, dialogView);
	}
	// The logo upload continues with the background upload (if needed) and then commits the settings.
	private void uploadImage(String imagePath , Context context,final int uploadType){
		ImageUploader.getInstance().upload(ShopServiceSetActivity.this.context, imagePath, new ImageUploader.UploadCallback() {

			@Override
			public void onSuccess(UploadFileInfo response) {
				// Code 10000 means the upload succeeded, and the data carries the stored file URL.
				if(response.getResult().getCode() == 10000){
						String path = response.getData().getUrl();
						// The background step is the last upload in the chain, so it goes straight
						// to the commit.
						if(uploadType == requestBackground){
							progressHintView.setText(getResources().getString(R.string.upload_background));
							backgroundUploadUrl = path;
							shopInfo.setBackground(backgroundUploadUrl);
							commitSetting();
						}else if(uploadType == requestLogo){

							logoUploadUrl = path;
							shopInfo.setLogo(logoUploadUrl);
							// After the logo there are three cases. If the background changed
							// locally, commit now using whatever background shopInfo already
							// holds. If it is unchanged but the shop has one, download it and
							// upload it again. If there is none, commit.
							if(backgroundChanged){
								commitSetting();
							}else if(!TextUtils.isEmpty(shopInfo.getBackground())){
								loadBackgroundImage(shopInfo.getBackground());
							}else{
								commitSetting();
							}
						}
				}else{
					// A rejected upload ends the chain here, and nothing is committed.
					progressDialog.dismiss();
					Toast.makeText(ShopServiceSetActivity.this.context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFailure() {
				progressDialog.dismiss();
				Toast.makeText(ShopServiceSetActivity.this.context,getResources().getString(R.string.upload_image_fail),Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Final step of save: posts the name from the edit box, plus the logo, background, notice and
	 * intro from the working copy, and the roll list.
	 */
	private void commitSetting(){
		progressHintView.setText(getResources().getString(R.string.commit_setting));
		HashMap<String , String> params = CommonParams.buildCommonParams(context);
		params.put("name", shopNameEdit.getText().toString());
		params.put("logo", shopInfo.getLogo());
		params.put("background", shopInfo.getBackground());
		params.put("notice", shopInfo.getNotice());
		params.put("intro", shopInfo.getIntro());
		// This is the server's roll unless the background screen reported changed rolling images.
		params.put("background_roll", backgroundRoll);
		GsonRequest<RcodeInfo> gsonRequest = new GsonRequest<RcodeInfo>(ApiUrls.myShopSetUrl, RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
			
			@Override
			public void onResponse(RcodeInfo response) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(response.getResult().getCode() == 10000){
					setResult(Activity.RESULT_OK);
					// Cleared so the next reload keeps the server background instead of
					// backgroundUrl.
					backgroundChanged = false;
					// The stored profile's shop status is set to "1" and saved only when the saved
					// name differs from the cloud_wei_dian string resource.
					if(!getResources().getString(R.string.cloud_wei_dian).equals(shopNameEdit.getText().toString())){
						User_profile profile = loginData.getBase().getProfiles();
						profile.setShop_status("1");
						loginData.getBase().setProfiles(profile);
						PreferenceStore.getInstance(context).saveLoginData(loginData);
					}

					showToast(context, getResources().getString(R.string.baocun_success));

				}else{
					Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
				// This runs for every server code, not just success: the shop is reloaded. The
				// activity result is set to OK only on success.
				loadShopInfo();
				if(response.getResult().getCode() == 10000){
					ShopServiceSetActivity.this.setResult(RESULT_OK);
				}
			}
		}, new ResponseCallbacks.ErrorListener() {
			
			@Override
			public void onErrorResponse(RequestError error) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();

				}
				Toast.makeText(context, getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
			}
		},params,context);
		requestQueue.add(gsonRequest);
	}
	/**
	 * Starts the camera with request code requestTakePhoto and keeps the returned path, which the
	 * crop step reads when the result comes back.
	 */
	private void launchCamera() {
		cameraPath = CameraHelper.getInstance().takePhoto(this, requestTakePhoto, new CameraHelper.CameraCallback() {
			
			@Override
			public void onPermissionDenied() {
				showToast(context,getResources().getString(R.string.get_camera_permission_fail));
			}
		});
	}  
	/**
	 * Opens the in-app picker with "number" set to 1; its result is handled under requestAlbum.
	 */
	private void openAlbum() {
		Intent intentPhotoAlbum = new Intent(context, GetImageFromMobile.class);
		Bundle mbundle = new Bundle();
		mbundle.putInt("number", 1);
		intentPhotoAlbum.putExtras(mbundle);
		startActivityForResult(intentPhotoAlbum, requestAlbum);
	}
	/**
	 * Only RESULT_OK results are handled. The notice, intro and background cases read the extras
	 * bundle directly and expect the child screen to have returned one.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = null;
			if (data != null) {
				bundle = data.getExtras();
			}
			switch (requestCode) {
			case requestNotice :
				notice = bundle.getString("setnotice");
				shopInfo.setNotice(notice);
				if(!TextUtils.isEmpty(notice)){
					anuStateView.setText(getResources().getString(R.string.yi_tian_xie));
				}else{
					anuStateView.setText(getResources().getString(R.string.wei_tian_xie));
				}
				break;
			case requestDesc :
				 intro = bundle.getString("setdesc");
				 shopInfo.setIntro(intro);
				 if(!TextUtils.isEmpty(intro)){
					 descStateView.setText(getResources().getString(R.string.yi_tian_xie));
				 }else{
					 descStateView.setText(getResources().getString(R.string.wei_tian_xie));
				 }
				break;
			case requestTakePhoto:
				LogUtils.log("path+"+cameraPath);
				// On M and later, storage access is requested before the photo is handed to the
				// crop screen.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
						@Override
						public void onResult(boolean granted) {
							if(granted){
								Intent cutIntent = new Intent(context, PhotoCutActivity.class);
								cutIntent.putExtra("takephoto", cameraPath);
								startActivityForResult(cutIntent, requestCut);
							}else{
								showPermissionDenied("读写");
							}
						}
					});
				}else{
					Intent cutIntent = new Intent(context, PhotoCutActivity.class);
					cutIntent.putExtra("takephoto", cameraPath);
					startActivityForResult(cutIntent, requestCut);
				}
			break;
			case requestAlbum:
				 bundle = null;
				if (data != null) {
					bundle = data.getExtras();
				}
				if (bundle != null) {
					ArrayList<String> images = bundle.getStringArrayList("data");
					// Only the first picked path is used; it is then sent to cropping like a
					// camera photo.
					if (images.size() > 0) {
						cameraPath = images.get(0);
						Intent cutIntent = new Intent(context, PhotoCutActivity.class);
						cutIntent.putExtra("takephoto", cameraPath);
						startActivityForResult(cutIntent, requestCut);
					}
				}
			break;
			case requestCut:
				// The crop result is decoded, shown as the preview and saved again through
				// BitmapCache; logoChanged is set only when decoding gave a bitmap.
				cameraPath = data.getStringExtra("photocutpath");
				Bitmap bitmap = BitmapDecoder.decodeFile(cameraPath);
				if(bitmap != null){
					logoChanged = true;
					logoView.setImageBitmap(bitmap);
					logoCutPath = BitmapCache.getInstance().saveBitmap(bitmap, "cutphoto");
				}
			break;
			case requestBackground:
				// Each return overwrites these values, and missing keys give empty strings or
				// false, so both change flags can be cleared by a later visit.
				backgroundPath = bundle.getString("background", "");
				backgroundUrl = bundle.getString("backgroundurl", "");
				isBackgroundChanged2 = bundle.getBoolean("ischangebackground2", false);
				// The roll list is replaced only when the rolling images changed.
				if(isBackgroundChanged2){
					backgroundRoll = (String) bundle.getSerializable("ursl_s");

				}
				backgroundUrls = (ArrayList<HashMap<String, String>>) bundle.getSerializable("urls");
				backgroundChanged = bundle.getBoolean("ischangebackground", false);
				// An empty URL leaves the current background in shopInfo.
				if(!TextUtils.isEmpty(backgroundUrl)){
					shopInfo.setBackground(backgroundUrl);
				}
				LogUtils.log("BACKGROUND"+shopInfo.getBackground());

				break;
			}
		}
	}
	/**
	 * Downloads the server background at a target size of 800 by 400 and writes it to a cache file
	 * under "background". It then uploads that file as the background step. A failed download
	 * dismisses the progress dialog and shows the failure type, which ends the chain.
	 */
	private void loadBackgroundImage(String url){
		ImageSize size = new ImageSize(800, 400);
		ImageLoader.getInstance().loadImage(url, size, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				File file = ImageFileCache.getInstance().saveBitmapToFile("background", bitmap);
				uploadImage(file.getAbsolutePath(), ShopServiceSetActivity.this, requestBackground);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(context,getResources().getString(R.string.jia_zai_background_shi_bai)+failReason.getType(), Toast.LENGTH_SHORT).show();
		
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

				
			}
		});
	}
	/**
	 * Same pattern for the logo, used when save runs without a new crop: the current server logo
	 * is fetched and uploaded again as the logo step, and a failed download ends the chain.
	 */
	private void loadLogoImage(String url){
		ImageSize size = new ImageSize(800, 400);
		ImageLoader.getInstance().loadImage(url, size, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				File file = ImageFileCache.getInstance().saveBitmapToFile("logo", bitmap);
				uploadImage(file.getAbsolutePath(), ShopServiceSetActivity.this, requestLogo);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(context,getResources().getString(R.string.download_tou_xiang_fauiler)+failReason.getType(), Toast.LENGTH_SHORT).show();
		
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

				
			}
		});
	}

}
