/*
 * Runs a two-step identity verification screen: step one takes a name and an 18-character ID
 * number, and step two takes two camera photos. The final button uploads the first photo, that
 * upload's success starts the second upload, and the second success posts both photo URLs with the
 * form fields. Camera results come back through onActivityResult, where request code 0 or 1 picks
 * the slot to mark as taken and display. The taken flags gate both the final submit and the
 * retake/view picker dialog. A successful submit writes the returned state, name and ID back into
 * the cached login data and swaps the form for a result panel.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LanguageBean;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.UploadFileInfo;
import com.zaltatia.yjy.ui.entity.User_profile;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.PermissionCallback;
import unnamed.ScreenUtils;
import unnamed.ActivityHelper;
import unnamed.KeyboardUtils;
import unnamed.InputValidator;
import unnamed.ImageUploader;
import unnamed.CameraHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

/**
 * Handles its own clicks, including the two rows inside the photo picker dialog, so every click
 * routes through one onClick switch.
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used as the Context for toasts, dialogs, uploads and
     * requests.
     */
    private Context appContext;
    /**
     * Rebuilt on each showPermissionDenied call; the confirm callback dismisses whichever instance
     * was built last.
     */
    private CommonDialog permissionDialog;

    //引导页
    private View stepOneLayout, stepTwoLayout, remindView;
    /**
     * The three result texts are switched by showAfterSubmit according to the state the server
     * returns.
     */
    private TextView stepOneText, stepTwoText, nextButton, finishButton, submitTipText, pendingText, approvedText;
    /**
     * Only one of the two step markers is visible at a time, toggled by showFirstStep and
     * showSecondStep.
     */
    private View stepOneIcon, stepTwoIcon;
    /**
     * The example hint views for each photo slot are hidden once a photo for that slot is loaded.
     */
    private View firstExampleView, secondExampleView;
    private View firstExampleLayout, secondExampleLayout;
    //基本信息
    private LinearLayout rootLayout;
    /**
     * Read by validateForm and submitInfo; locked read-only in initViews when the cached profile
     * state is "4".
     */
    private TextInputEditText nameInput, idCardInput;
    //拍照
    private ImageView frontImageView, secondImageView;
    private TextView titleView;
    //网络请求
    private RequestQueue requestQueue;
    /**
     * Taken from cached login data in onCreate; only its state, name and ID are read here.
     */
    private User_profile userProfile;
    //第一步提交后页面
    private View certificateLayout, afterCertificateLayout;
    //滑动到顶
    private ScrollView scrollView;

    //返回按钮
    private ImageView backImage;

    //屏幕宽度
    private int screenWidth;

    //图片路径
    private String firstPhotoPath, secondPhotoPath;

    //拍照服务器url
    private String handPhotoUrl, frontPhotoUrl;

    //上传照片dialog
    private CommonDialog uploadDialog;

    //选择图片Dialog
    private Dialog photoPickerDialog;

    //选择拍照位置：正面or反面
    private int selectedPhotoType;
    private final int photoTypeFirst = 0;
    private final int photoTypeSecond = 1;

    //是否拍照
    private boolean firstPhotoTaken = false;
    /**
     * Set in onActivityResult only once the slot's photo path is non-null; the final button and
     * the picker dialog both check these flags.
     */
    private boolean secondPhotoTaken = false;

    /**
     * Reset to false in submitInfo when the server answers with a code other than 99996 or 10000.
     */
    private boolean isSubmitting = false;

    private boolean isUploading = false;

    /**
     * Guards showPermissionDenied's confirm handler so at most one global layout listener is ever
     * added to the root layout.
     */
    private boolean keyboardListenerAdded = false;

    //resultState 用于判断个人信息审核是否通过
    private String resultState;

    /**
     * Copied from the cached profile once in onCreate, and used there and in initViews to decide
     * whether the form starts locked.
     */
    private String profileState;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the cached profile before setContentView so the soft-input mode can be set for the
     * locked case. The photo paths are then restored before the views are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userProfile = PreferenceStore.getInstance(this).getLoginData().getBase().getProfiles();
        // For the profile state "4", the keyboard is kept hidden on entry because initViews will
        // make both inputs read-only.
        profileState = userProfile.getState();
        if ("4".equals(profileState)) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        setContentView(R.layout.activity_certification);
        // firstPhotoPath survives recreation under key "path", and secondPhotoPath under key
        // "path2".
        if (savedInstanceState != null) {
            firstPhotoPath = savedInstanceState.getString("path", "");
            secondPhotoPath = savedInstanceState.getString("path2");
        }
        // appContext must be set before initViews, because initPhotoDialog builds its Dialog and
        // inflater from it.
        appContext = CertificationActivity.this;
        screenWidth = ScreenUtils.getScreenWidth(appContext);
        //初始化网络请求
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // Registers this activity with ActivityHelper alongside the app's other screens.
        ActivityHelper.addActivity(this);

        initViews();
    }

    /**
     * Looks up all views and wires clicks, sizes the two photo frames from the screen width,
     * builds the picker dialog, and locks the inputs for state "4".
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.mine_realname));
        rootLayout = (LinearLayout) findViewById(R.id.rootview);
        backImage = (ImageView) findViewById(R.id.head_img_left);
        backImage.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.btn_next);
        finishButton = (TextView) findViewById(R.id.btn_finish);
        nextButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        //引导页
        stepOneText = (TextView) findViewById(R.id.step_first);
        stepOneIcon = findViewById(R.id.img_step_first);
        stepTwoText = (TextView) findViewById(R.id.step_second);
        stepTwoIcon = findViewById(R.id.img_step_second);
        //第一步提交后View
        certificateLayout = findViewById(R.id.ly_certificate);
        afterCertificateLayout = findViewById(R.id.ly_after_certificate);

        stepOneLayout = findViewById(R.id.ly_stepone);
        remindView = findViewById(R.id.tv_remind);
        stepTwoLayout = findViewById(R.id.ly_steptwo);
        secondImageView = (ImageView) findViewById(R.id.img_zm_idcard);
        nameInput = (TextInputEditText) findViewById(R.id.et_name);
        idCardInput = (TextInputEditText) findViewById(R.id.et_idcard);

        findViewById(R.id.img_add).setOnClickListener(this);
        findViewById(R.id.img_add_zmz).setOnClickListener(this);
        frontImageView = (ImageView) findViewById(R.id.img_idcard);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        frontImageView.setOnClickListener(this);
        // The frames are screen width minus 80 px wide, with a 65:40 aspect ratio. For example, a
        // 1080 px screen gives 1000 px wide and 1000*40/65 = 615 px high (integer division).
        frontImageView.getLayoutParams().width = screenWidth - 80;
        frontImageView.getLayoutParams().height = (screenWidth - 80) * 40 / 65;
        secondImageView.getLayoutParams().width = screenWidth - 80;
        secondImageView.getLayoutParams().height = (screenWidth - 80) * 40 / 65;
        findViewById(R.id.backto_main).setOnClickListener(this);

        findViewById(R.id.ly_firststep).setOnClickListener(this);
        findViewById(R.id.ly_secondstep).setOnClickListener(this);

        secondImageView.setOnClickListener(this);
        firstExampleView = findViewById(R.id.tv_example);
        secondExampleView = findViewById(R.id.tv_example2);
        firstExampleLayout = findViewById(R.id.ly_example);
        secondExampleLayout = findViewById(R.id.ly_example2);
        submitTipText = (TextView) findViewById(R.id.tv_tjcg);
        pendingText = (TextView) findViewById(R.id.tv_ds);
        approvedText = (TextView) findViewById(R.id.tv_shtg);

        //初始化拍照
        initPhotoDialog();

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // With state "4", the inputs are filled from the cached profile. Disabling them, removing
        // focus and clearing the key listener together stop any editing.
        if ("4".equals(profileState)) {
            nameInput.setText(userProfile.getName());
            idCardInput.setText(userProfile.getIdcard());
            nameInput.setEnabled(false);
            nameInput.setFocusable(false);
            nameInput.setKeyListener(null);
            idCardInput.setEnabled(false);
            idCardInput.setFocusable(false);
            idCardInput.setKeyListener(null);
        }
    }

    /**
     * Saves both camera output paths so a result arriving after the activity is recreated can
     * still find the photo file.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", firstPhotoPath);
        outState.putString("path2", secondPhotoPath);
    }

    /**
     * Dispatches clicks from the activity layout and from the picker dialog's two rows. Photo
     * slots are numbered 1 and 2 throughout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backto_main://第一步提交后返回
                // resultState is both set as the activity result and sent as an extra on a fresh
                // MainActivity start, then a LanguageBean event is posted before this screen
                // finishes.
                Intent intent = new Intent(CertificationActivity.this, MainActivity.class);
                intent.putExtra("state", resultState);
                setResult(RESULT_OK, intent);
                startActivity(intent);
                EventBus.getDefault().post(new LanguageBean(false, true));
                CertificationActivity.this.finish();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.btn_finish: //第二步提交
                // Both photos must be taken before uploading starts. The first is checked first,
                // so its message wins when both are missing.
                if (!firstPhotoTaken) {
                    showToast(appContext, getResources().getString(R.string.please_upload_id_card));
                    return;
                }
                if (!secondPhotoTaken) {
                    showToast(appContext, getResources().getString(R.string.please_upload_id_card_front));
                    return;
                }
                // Starts the upload chain with slot 1. uploadImage's success callback moves on to
                // slot 2 and then to submitInfo, so one tap drives the whole submission.
                uploadImage(firstPhotoPath, 1);
                break;
            case R.id.btn_next:
                if (validateForm()) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    showSecondStep();
                }
                break;
            case R.id.img_add:
                // On Android M and later the camera permission is requested at runtime; older
                // versions go straight to the camera.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                takePhoto(1);
                            } else {
                                showPermissionDenied(getResources().getString(R.string.xiangji));
                            }
                        }
                    });
                } else {
                    takePhoto(1);
                }
                break;
            case R.id.img_add_zmz:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                takePhoto(2);
                            } else {
                                showPermissionDenied(getResources().getString(R.string.xiangji));
                            }
                        }
                    });

                } else {
                    takePhoto(2);
                }
                break;
            case R.id.img_idcard:
                // Tapping a photo frame opens the retake/view dialog only after that slot has a
                // photo; before that, the separate add buttons start the camera.
                if (firstPhotoTaken) {
                    // selectedPhotoType remembers which slot the dialog is acting on, because the
                    // dialog's rows share one click handler.
                    selectedPhotoType = 1;
                    photoPickerDialog.show();
                }
                break;
            case R.id.img_zm_idcard:
                if (secondPhotoTaken) {
                    selectedPhotoType = 2;
                    photoPickerDialog.show();
                }
                break;
            // The retake row closes the dialog first, then reopens the camera for the slot stored
            // in selectedPhotoType, asking for the permission again on M and later.
            case R.id.layout_paizhao:
                photoPickerDialog.dismiss();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                if (selectedPhotoType == 1) {
                                    takePhoto(1);
                                } else if (selectedPhotoType == 2) {
                                    takePhoto(2);
                                }
                            } else {
                                showPermissionDenied(getResources().getString(R.string.xiangji));
                            }
                        }
                    });

                } else {
                    if (selectedPhotoType == 1) {
                        takePhoto(1);
                    } else if (selectedPhotoType == 2) {
                        takePhoto(2);
                    }
                }

                break;
            // The view row opens the stored local file path of the selected slot in the
            // full-screen image viewer.
            case R.id.layout_see:
                photoPickerDialog.dismiss();
                if (selectedPhotoType == 1) {
                    showImage(firstPhotoPath);
                } else if (selectedPhotoType == 2) {
                    showImage(secondPhotoPath);
                }
                break;
            // Going back to step one needs no validation; moving forward through the header row is
            // validated exactly like the next button.
            case R.id.ly_firststep:
                showFirstStep();
                break;
            case R.id.ly_secondstep:
                if (validateForm()) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    showSecondStep();
                }
                break;
        }
    }

    /**
     * Checks name, then the ID number's presence, then its format. It stops at the first failure
     * with a matching toast, so only one message shows per tap.
     */
    public boolean validateForm() {
        if (InputValidator.getInstance().isEmpty(nameInput.getText().toString())) {
            showToast(appContext, getResources().getString(R.string.please_input_name));
            return false;
        }
        if (InputValidator.getInstance().isEmpty(idCardInput.getText().toString())) {
            showToast(appContext, getResources().getString(R.string.please_input_id_card));
            return false;
        }
        if (!isIdCardValid()) {
            showToast(appContext, getResources().getString(R.string.please_input_id_card_true));
            return false;
        }
        return true;
    }

    //检验身份证号码位数
    private boolean isIdCardValid() {
        // Length is checked first, then the pattern: 17 digits followed by a digit or X/x. For
        // example, "12345678901234567x" passes and "1234567890123456X7" fails the pattern.
        String idCard = idCardInput.getText().toString();
        if (idCard.length() != 18) {
            return false;
        }
        boolean isNum = idCard.matches("\\d{17}[0-9Xx]");
        if (!isNum) {
            return false;
        }
        return true;
    }

    /**
     * Hides the whole form and shows the result panel. State "1" shows the approved text, and
     * state "5" shows the submitted tip with the pending text.
     */
    private void showAfterSubmit() {
        certificateLayout.setVisibility(View.GONE);
        afterCertificateLayout.setVisibility(View.VISIBLE);
        if ("1".equals(resultState)) {//该字符串为提交信息后，服务器返回的审核状态字段
            submitTipText.setVisibility(View.GONE);
            pendingText.setVisibility(View.GONE);
            approvedText.setVisibility(View.VISIBLE);
            // The back arrow is hidden in both known states, leaving the result panel's own
            // back-to-main control as the way out. Other states leave the texts and arrow as they
            // were.
            backImage.setVisibility(View.GONE);
        } else if ("5".equals(resultState)) {
            submitTipText.setVisibility(View.VISIBLE);
            pendingText.setVisibility(View.VISIBLE);
            approvedText.setVisibility(View.GONE);
            backImage.setVisibility(View.GONE);
        }
        // Scrolls to the top, because the result panel replaces a form that may have been scrolled
        // down.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Mirror of showFirstStep: highlights step two, swaps the next button for the finish button
     * and shows the photo panel.
     */
    private void showSecondStep() {
        stepOneText.setTextColor(getResources().getColor(R.color.hint_text_color));
        stepOneIcon.setVisibility(View.GONE);
        stepTwoText.setTextColor(getResources().getColor(R.color.mark_red_text));
        stepTwoIcon.setVisibility(View.VISIBLE);
        stepOneLayout.setVisibility(View.GONE);
        remindView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.VISIBLE);
    }

    private void showFirstStep() {
        stepOneText.setTextColor(getResources().getColor(R.color.mark_red_text));
        stepOneIcon.setVisibility(View.VISIBLE);
        stepTwoText.setTextColor(getResources().getColor(R.color.hint_text_color));
        stepTwoIcon.setVisibility(View.GONE);
        stepOneLayout.setVisibility(View.VISIBLE);
        remindView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
    }

    /**
     * Slot 1 asks the camera for request code 0 and slot 2 for request code 1; onActivityResult
     * uses those same codes. The path CameraHelper returns is stored before any result arrives.
     */
    public void takePhoto(int position) {
        if (position == 1) {
            firstPhotoPath = CameraHelper.getInstance().takePhoto(CertificationActivity.this, 0, new CameraHelper.CameraCallback() {
                @Override
                public void onPermissionDenied() {
                    showToast(appContext, getResources().getString(R.string.get_camera_permission_fail));
                }
            });
        } else if (position == 2) {
            secondPhotoPath = CameraHelper.getInstance().takePhoto(CertificationActivity.this, 1, new CameraHelper.CameraCallback() {
                @Override
                public void onPermissionDenied() {
                    showToast(appContext, getResources().getString(R.string.get_camera_permission_fail));
                }
            });
        }
    }

    /**
     * The dialog is created on the first call and shown again on later calls, so the second upload
     * in a chain reuses it. The type argument decides what happens after success.
     */
    private void uploadImage(String path, final int type) {
        if (uploadDialog == null) {
            uploadDialog = new CommonDialog(appContext);
        } else {
            uploadDialog.show();
        }
        ImageUploader.getInstance().upload(appContext, path, new ImageUploader.UploadCallback() {

            @Override
            public void onSuccess(UploadFileInfo uploadFileInfo) {
                // After the first photo, the second upload is started and the first URL is kept in
                // handPhotoUrl; submitInfo is reached only from the second upload's success.
                if (type == 1) {
                    uploadImage(secondPhotoPath, 2);
                    handPhotoUrl = uploadFileInfo.getData().getUrl();
                } else if (type == 2) {
                    frontPhotoUrl = uploadFileInfo.getData().getUrl();
                    submitInfo(frontPhotoUrl);
                }
            }

            @Override
            public void onFailure() {
                // A failed upload at either step ends the chain: the dialog closes, a toast shows
                // and nothing is submitted. The photos stay taken, so the finish button can retry.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                Toast.makeText(appContext, getResources().getString(R.string.errer_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交基本信息
     */
    private void submitInfo(String frontUrl) {
        // The first photo's URL goes out as photo_idcard_hand and the second's as
        // photo_idcard_front. Both are added to the common request parameters together with the
        // form fields.
        HashMap<String, String> params = CommonParams.buildCommonParams(appContext);
        params.put("photo_idcard_hand", handPhotoUrl);
        params.put("photo_idcard_front", frontUrl);
        params.put("name", nameInput.getText().toString());
        // A lowercase x is sent as uppercase, for example "12345678901234567x" becomes
        // "12345678901234567X".
        params.put("idcard", idCardInput.getText().toString().replace("x", "X"));
        GsonRequest gsonObjRequest = new GsonRequest<>(ApiUrls.saveIdCardPhotoUrl, ResultInfo.class,
                new ResponseCallbacks.SuccessListener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo info) {
                        // The upload dialog is closed in every response branch and on error, so it
                        // never outlives the request.
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        // Code 99996 only shows the server's message. Code 10000 is success. Any
                        // other code resets the two flags and shows the message so the user can
                        // submit again.
                        if (info.getResult().getCode() == 99996) {
                            Toast.makeText(appContext, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (info.getResult().getCode() == 10000) {
                            Toast.makeText(appContext, getResources().getString(R.string.commit_success), Toast.LENGTH_SHORT).show();
                            //重新保存状态
                            LoginData loginData = PreferenceStore.getInstance(appContext).getLoginData();
                            resultState = info.getData().getState();
                            loginData.getBase().getProfiles().setState(resultState);
                            loginData.getBase().getProfiles().setName(info.getData().getName());
                            loginData.getBase().getProfiles().setIdcard(info.getData().getIdcard());
                            PreferenceStore.getInstance(appContext).saveLoginData(loginData);
                            showAfterSubmit();
                        } else { //其他错误码，弹出Toast并让用户重新提交
                            isSubmitting = false;
                            isUploading = false;
                            Toast.makeText(appContext, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                // A network or parse failure keeps the current form and photos, so the finish
                // button can run the whole chain again.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                Toast.makeText(appContext, getResources().getString(R.string.errer_data), Toast.LENGTH_SHORT).show();
            }
        }, params, appContext);
        // The request goes onto the application-wide queue, and its callbacks drive the remaining
        // UI changes.
        requestQueue.add(gsonObjRequest);
    }


    /**
     * Builds the bottom-anchored, full-width picker once. Its two rows use this activity as
     * listener, which is why onClick handles layout_paizhao and layout_see.
     */
    private void initPhotoDialog() {
        photoPickerDialog = new Dialog(appContext, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(appContext).inflate(R.layout.idcard_dialog, null);
        Window window = photoPickerDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        //设置宽高
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.layout_paizhao).setOnClickListener(this);
        view.findViewById(R.id.layout_see).setOnClickListener(this);
    }

    /**
     * Opens ImagePageActivity with a one-item list under "urls", starting at position 0 and
     * passing load_method 80, with a fade transition.
     */
    public void showImage(String path) {
        LogUtils.log("SeeImage" + path);
        Intent i = new Intent(appContext, ImagePageActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<String>();
        list.add(path);
        bundle.putStringArrayList("urls", list);
        bundle.putInt("position", 0);
        bundle.putInt("load_method", 80);
        i.putExtras(bundle);
        appContext.startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Acts only on RESULT_OK, so a cancelled camera leaves the slot's taken flag and image
     * unchanged. Request code 0 fills slot 1 and code 1 fills slot 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
            }
            switch (requestCode) {

                case 0:
                    // The keyboard and the picker dialog are cleared before the photo is shown,
                    // since the camera may have been started from the dialog.
                    KeyboardUtils.hideKeyboard(CertificationActivity.this);
                    photoPickerDialog.dismiss();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // On M and later, the storage write permission must be granted before the
                        // photo is marked and loaded; a refusal shows the "读写" denial dialog.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    // A null path means no output path is known for this slot, so
                                    // the slot is left untaken.
                                    if (firstPhotoPath == null) {
                                        return;
                                    }
                                    firstPhotoTaken = true;
                                    firstExampleView.setVisibility(View.GONE);
                                    firstExampleLayout.setVisibility(View.GONE);
                                    // Marking the slot taken, hiding its example hints and loading
                                    // the file into the frame together make the frame tappable for
                                    // retake/view.
                                    GlideUtils.displayNoCache(CertificationActivity.this, frontImageView, firstPhotoPath);
                                } else {
                                    showPermissionDenied("读写");
                                }
                            }
                        });
                    } else {
                        if (firstPhotoPath == null) {
                            return;
                        }
                        firstPhotoTaken = true;
                        firstExampleView.setVisibility(View.GONE);
                        firstExampleLayout.setVisibility(View.GONE);
                        GlideUtils.displayNoCache(CertificationActivity.this, frontImageView, firstPhotoPath);
                    }

                    break;

                case 1://返回 第二次 照相
                    KeyboardUtils.hideKeyboard(CertificationActivity.this);
                    photoPickerDialog.dismiss();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    if (secondPhotoPath == null) {
                                        return;
                                    }
                                    secondPhotoTaken = true;
                                    secondExampleView.setVisibility(View.GONE);
                                    secondExampleLayout.setVisibility(View.GONE);
                                    GlideUtils.displayNoCache(CertificationActivity.this, secondImageView, secondPhotoPath);//加载图片
                                } else {
                                    showPermissionDenied("读写");
                                }
                            }
                        });
                    } else {
                        if (secondPhotoPath == null) {
                            return;
                        }
                        secondPhotoTaken = true;
                        secondExampleView.setVisibility(View.GONE);
                        secondExampleLayout.setVisibility(View.GONE);
                        GlideUtils.displayNoCache(CertificationActivity.this, secondImageView, secondPhotoPath);//加载图片
                    }
                    break;
            }
        }
    }

    /**
     * Builds a confirm dialog whose text is picked by comparing permissionName with the camera
     * string, the literal "读写", then the address string, with a generic text as fallback.
     */
    @Override
    public void showPermissionDenied(String permissionName) {
        permissionDialog = new CommonDialog(this, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // On the first confirm, a layout listener is added that hides the keyboard whenever
                // the root view is more than 200dp taller than the content, which is taken as the
                // keyboard being up.
                if (!keyboardListenerAdded) {
                    keyboardListenerAdded = true;
                    rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 判断键盘是否弹起,弹起后就收起，没弹起就不必再收起
                            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                            // For example, at display density 3.0, 200 dp is 600 px, so a height
                            // difference of 700 px hides the keyboard and 400 px does nothing.
                            if (heightDiff > dpToPx(appContext, 200)) { //可视区域和显示区域差值，判断键盘是否弹起
                                KeyboardUtils.hideKeyboard(CertificationActivity.this);
                            }
                        }
                    });
                }
                permissionDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        TextView view1 = new TextView(this);
        if (permissionName.equals(getResources().getString(R.string.xiangji))) {
            view1.setText(getResources().getString(R.string.no_camare_permission));
        } else {
            if (permissionName.equals("读写")) {
                view1.setText(getResources().getString(R.string.no_write_permission));
            } else {
                if (permissionName.equals(getResources().getString(R.string.address_message))) {
                    view1.setText(getResources().getString(R.string.get_address_message_failuter));
                } else
                    view1.setText(getResources().getString(R.string.no_permission_desc));
            }
        }
        view1.setTextColor(getResources().getColor(R.color.main_text_color));
        view1.setGravity(Gravity.CENTER);
        permissionDialog.addContentView(view1);
    }

    /**
     * Converts dp to pixels with the display density; for example, 200 dp at density 2.0 returns
     * 400.0.
     */
    public static float dpToPx(Context context, float val) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                val, context.getResources().getDisplayMetrics());
    }
}
