/*
 * Registers an account from a phone number, an SMS code, a password typed twice, an optional
 * referrer phone and an agreement toggle. Getting the SMS code is a chain of three requests:
 * tapping get-code opens a dialog that loads an image code string from the server and draws it as
 * a bitmap, confirming posts the typed code for checking, and a passed check calls sendSmsCode.
 * sendSmsCode also starts a 120-second countdown, in which a Timer posts a message each second to
 * a main-thread handler that updates the get-code button. The button text doubles as state,
 * because the dialog opens only while the button shows the plain get-code label. Next runs
 * checkInput and then register, and the success path depends on the "from" extra.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ImgCodeData;
import com.zaltatia.yjy.ui.entity.ImgCodeInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.GsonRequest;
import unnamed.ImgCodeGenerator;
import unnamed.KeyboardUtils;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 描述：用户注册
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private Context context;
    private EditText usernameInput;
    private EditText smsCodeInput;
    private TextView nextButton;
    private TextView titleView;
    private EditText passwordInput;
    private EditText repeatPasswordInput;
    private EditText shareTelInput;
    private ImageView agreeIcon;
    private TextView getCodeButton;
    private boolean agreed;
    /**
     * Keeps the default of 3 unless the "from" extra replaces it; only the value 2 changes what a
     * successful registration does.
     */
    private int fromType = 3;

    private RequestQueue requestQueue;

    /**
     * Counts down once per tick while a countdown runs and goes back to 120 when it ends or
     * restarts.
     */
    private int countdownSeconds = 120;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private CommonDialog loadingDialog;
    private Dialog imgCodeDialog;
    private EditText imgCodeInput;
    private String imageCodeKey;
    private ImgCodeGenerator imgCodeGenerator;
    private ImageView imgCodeView;
    private TextView changeImgButton, cancelButton, confirmButton;
    private String codeCache = "";
    private String dialogCode;

    /**
     * Timer tasks run on a background thread and must not touch views, so each tick is relayed
     * through this callback; the handler is built while the activity is constructed, on the main
     * thread.
     */
    private Handler.Callback countdownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The first tick fires at once, so 120 becomes 119 straight away; tick k shows 119 -
            // k, which reaches 0 on the tick at about 119 seconds.
            countdownSeconds--;
            getCodeButton.setText(getResources().getString(R.string.verification_code) + "(" + countdownSeconds + "s)");
            // At zero the timer stops and the plain label comes back, which lets the next get-code
            // tap open the dialog again.
            if (countdownSeconds == 0) {
                stopCountdown();
                getCodeButton.setText(getResources().getString(R.string.get_msg_code));
                countdownSeconds = 120;
            }
            // Returning false lets the handler's own handleMessage run too; a plain Handler does
            // nothing there.
            return false;
        }
    };
    private Handler countdownHandler = new Handler(countdownCallback);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first so it posts no further ticks, and the queued ticks are then
        // removed so the callback cannot update views after destroy.
        stopCountdown();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        ActivityHelper.addActivity(this);
        initView();
    }

    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without the "from" key keeps 3, so only an explicit 2 makes registration
            // return to the caller.
            fromType = bundle.getInt("from", 3);
        }

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);

        titleView.setText(getResources().getString(R.string.registe));

        shareTelInput = (EditText) findViewById(R.id.edit_share_tel);
        shareTelInput.addTextChangedListener(this);

        agreeIcon = (ImageView) findViewById(R.id.confirm_iv);
        agreeIcon.setOnClickListener(this);
        usernameInput = (EditText) findViewById(R.id.username_et);
        usernameInput.addTextChangedListener(this);

        smsCodeInput = (EditText) findViewById(R.id.confirmation_et);
        smsCodeInput.addTextChangedListener(this);

        getCodeButton = (TextView) findViewById(R.id.confirmation_code_tv);
        getCodeButton.setOnClickListener(this);

        passwordInput = (EditText) findViewById(R.id.password_et);
        passwordInput.addTextChangedListener(this);

        repeatPasswordInput = (EditText) findViewById(R.id.repead_password_et);
        repeatPasswordInput.addTextChangedListener(this);

        nextButton = (TextView) findViewById(R.id.next_bt);

        findViewById(R.id.next_bt).setOnClickListener(this);

        findViewById(R.id.login_tv).setOnClickListener(this);

        findViewById(R.id.register_aggrement_tv).setOnClickListener(this);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    /**
     * 请求注册
     */
    private void register() {
        // A new dialog is made for each attempt, and both callbacks dismiss it only when it is
        // showing.
        loadingDialog = new CommonDialog(context);
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.appKey);
        map.put("username", usernameInput.getText().toString());
        map.put("password", passwordInput.getText().toString());
        map.put("code", smsCodeInput.getText().toString());
        map.put("re_password", repeatPasswordInput.getText().toString());
        String shareTel = shareTelInput.getText().toString();

        // The registration type is always "1"; the referrer phone is sent only when one was typed,
        // so an empty field leaves out the key.
        map.put("reg_type", "1");
        if (!shareTel.isEmpty()) {
            map.put("pmobile", shareTel);
        }
        GsonRequest request = new GsonRequest(ApiUrls.customerRegisterUrl,
                ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo data) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (data.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.register_sucess), Toast.LENGTH_SHORT).show();
                    // When "from" is 2 the screen just closes; otherwise it opens LoginActivity
                    // with "from" set to 5 and then closes.
                    if (fromType == 2) {
                        finish();

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 5);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(context, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.resgister_fail), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        // Read on every click, because the get-code, change-image and confirm cases all need the
        // number as it is at that moment.
        String phoneNumber = usernameInput.getText().toString();
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.login_tv:
                finish();
                break;
            case R.id.next_bt:
                if (checkInput()) {
                    register();
                }
                break;
            case R.id.confirm_iv:
                // A simple toggle: the flag and the icon always flip together, and checkInput
                // reads only the flag.
                if (agreed) {
                    agreed = false;
                    agreeIcon.setImageResource(R.mipmap.wd_wddz_wx);
                } else {
                    agreed = true;
                    agreeIcon.setImageResource(R.mipmap.wd_wddz_xz);
                }
                break;
            case R.id.confirmation_code_tv:
                // Only the length is checked here, so any 11 characters pass, including ones that
                // are not digits.
                if (phoneNumber.isEmpty() || (phoneNumber.length() != 11)) {
                    Toast.makeText(context, getResources().getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A running countdown changes the label, so while one runs this comparison fails
                // and a tap does nothing.
                if (getCodeButton.getText().toString().equals(getResources().getString(R.string.get_msg_code))) {
                    showImgCodeDialog();
                    //验证通过之后在发短信
                }
                break;
            case R.id.register_aggrement_tv:
                openRuleDescription(context, "2", getResources().getString(R.string.regist_xie_yis));
                break;
            // The dialog's change, cancel and confirm views share this activity as their listener,
            // so their ids are handled in this switch.
            case R.id.cancle_tv://图形验证码弹框

                imgCodeDialog.dismiss();
                break;
            case R.id.change_img_tv:
                // Reloads with the phone number as it is now, which may differ from the number
                // used when the dialog opened.
                loadImgCode(phoneNumber);

                break;
            case R.id.confirm_tv:
                dialogCode = imgCodeInput.getText().toString().trim();
                if (dialogCode == null || dialogCode.isEmpty()) {
                    Toast.makeText(context, getResources().getString(R.string.please_input_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A failed check keeps the dialog open so the user can try again or ask for a new
                // image.
                verifyImgCode(phoneNumber);


                break;

        }
    }

    /**
     * 验证是否填写各个输入设备信息
     */
    private boolean checkInput() {
        // Checks run in a fixed order: phone empty, phone length, SMS code, password, repeat,
        // match, then agreement; the first failure shows its toast and stops.
        String phoneNumber = usernameInput.getText().toString();
        if (phoneNumber.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.phone_empty), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!(phoneNumber.length() == 11)) {
            Toast.makeText(context, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        String smsCode = smsCodeInput.getText().toString();
        if (smsCode.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_code), Toast.LENGTH_SHORT).show();
            return false;
        }
        String password, repeat;
        password = passwordInput.getText().toString();
        repeat = repeatPasswordInput.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_login_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (repeat.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_repeat_passwrod), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The match is exact, with no trimming, so a trailing space in either field makes them
        // differ.
        if (!password.equals(repeat)) {
            Toast.makeText(context, getResources().getString(R.string.pasword_different), Toast.LENGTH_SHORT).show();
            return false;

        }
        if (!agreed) {
            Toast.makeText(context, getResources().getString(R.string.please_select_isread), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // @brief The function is to show the designate dialog
    private void showImgCodeDialog() {
        // Each opening builds a new dialog and rebinds the dialog view fields, so later callbacks
        // act on the newest dialog only.
        imgCodeDialog = new Dialog(context, R.style.DialgStyle);
        Window window = imgCodeDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.img_code_dialog, null);
        imgCodeInput = (EditText) view.findViewById(R.id.imgcode_et);
        imgCodeView = (ImageView) view.findViewById(R.id.code_img);
        changeImgButton = (TextView) view.findViewById(R.id.change_img_tv);
        cancelButton = (TextView) view.findViewById(R.id.cancle_tv);
        confirmButton = (TextView) view.findViewById(R.id.confirm_tv);
        changeImgButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Focus and the keyboard follow the dialog: they show when it appears and hide when it is
        // dismissed by either cancel or a passed check.
        imgCodeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                imgCodeInput.requestFocus();
                KeyboardUtils.showKeyboard(RegisterActivity.this);
            }
        });
        imgCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideKeyboard(RegisterActivity.this);
            }
        });
        // Starts the image request before the dialog is shown; the bitmap is set asynchronously on
        // this dialog's image view when the response arrives.
        loadImgCode(usernameInput.getText().toString());

        window.setContentView(view);
        window.setGravity(Gravity.CENTER);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        imgCodeDialog.show();

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The server returns the code as a string, and ImgCodeGenerator draws it into a bitmap on the
     * device; if the success response has no data, the image stays as it was.
     */
    private void loadImgCode(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.appKey);
        map.put("mobile", phone);


        GsonRequest request = new GsonRequest(ApiUrls.verificationCodeUrl,
                ImgCodeInfo.class, new ResponseCallbacks.SuccessListener<ImgCodeInfo>() {
            @Override
            public void onResponse(ImgCodeInfo data) {
                if (data.getResult().getCode() == 10000) {
                    ImgCodeData codeData = data.getData();
                    if (codeData != null) {
                        imageCodeKey = codeData.getCode();
                        imgCodeGenerator = ImgCodeGenerator.getInstance();
                        Bitmap bitmap = imgCodeGenerator.createBitmap(imageCodeKey);
                        imgCodeView.setImageBitmap(bitmap);
                    }

                } else {
                    // A refused image request leaves the dialog open and empty-imaged; the
                    // change-image button can ask again.
                    Toast.makeText(context, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
    }

    /**
     * On success the SMS request is sent before the dialog is dismissed; any failure leaves the
     * dialog open with a toast.
     */
    private void verifyImgCode(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.appKey);
        map.put("mobile", phone);
        map.put("code", imgCodeInput.getText().toString());
        GsonRequest request = new GsonRequest(ApiUrls.checkVerificationCodeUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo data) {
                if (data.getResult().getCode() == 10000) {
                    sendSmsCode(phone);
                    imgCodeDialog.dismiss();
                } else {
                    Toast.makeText(context, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
    }

    /**
     * The countdown starts as soon as the request is queued, not when the reply arrives, so the
     * button locks at once.
     */
    private void sendSmsCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConfig.appKey);
        map.put("mobile", phone);
        GsonRequest request = new GsonRequest(ApiUrls.customerRegSmsUrl,
                ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo data) {
                // Any non-success reply or network error stops the timer and puts back the plain
                // label, so the user can request a code again without waiting out the 120 seconds.
                if (data.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.log("code" + data.getResult().getMsg());
                    stopCountdown();
                    getCodeButton.setText(getResources().getString(R.string.get_msg_code));
                    Toast.makeText(context, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                getCodeButton.setText(getResources().getString(R.string.get_msg_code));
                stopCountdown();
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
        startCountdown();
    }

    /**
     * 开始计时
     */
    private void startCountdown() {
        // Stopping first means a second start never leaves an earlier timer running, which would
        // otherwise count down twice per second.
        stopCountdown();
        countdownSeconds = 120;
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        };
        // Zero delay with a 1000 ms period gives one tick at once and then one tick each second.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Can be called any number of times; once the fields are null it does nothing, and the task is
     * cancelled only when a timer was still set.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        }
    }
}
