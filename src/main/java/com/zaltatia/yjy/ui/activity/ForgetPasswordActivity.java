/*
 * Resets a forgotten password using a phone number, an SMS code and a repeated new password.
 * Tapping the code button with an 11-digit number sends the SMS request and starts a 120-second
 * countdown. A Timer posts one message per second to the handler, whose callback updates the
 * button label on the main thread and ends the countdown at zero. codeSending blocks repeat sends
 * until the countdown ends or the request fails. The submit button validates the input, then sends
 * the reset. On code 10000 the cached login is marked logged out, the account and main screens are
 * finished, and auto login is turned off.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityHelper;
import unnamed.ActivityRegistry;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestQueue;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private TextView titleView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeButton;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private Context context;
    private RequestQueue requestManager;
    private CommonDialog loadingDialog;
    private String title;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True from the tap that sends a code until the countdown ends or the send fails, so taps in
     * between are ignored.
     */
    private boolean codeSending;
    /**
     * Seconds left in the countdown. stopCountdown resets it to 120, and the tick callback does
     * the same when it reaches zero.
     */
    private int countdown = 120; //倒计时120秒
    /**
     * Each message is one tick, handled on the handler's thread rather than the Timer thread, so
     * it may touch views. The first tick comes with no delay, so the label first reads 119s.
     */
    private Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            countdown--;
            codeButton.setText(getResources().getString(R.string.verification_code) + "(" + countdown + "s)");
            // At zero, the timer is stopped, the original label is restored and a new code may be
            // requested.
            if (countdown == 0) {
                stopCountdown();
                codeButton.setText(getResources().getString(R.string.get_msg_code));
                countdown = 120;
                codeSending = false;
            }
            return false;
        }
    };
    /**
     * Created during construction on the main thread, so the handler's callbacks run on the main
     * looper.
     */
    private Handler handler = new Handler(timeoutCallback);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and then drops any queued ticks, so no callback touches views after
        // destroy.
        stopCountdown();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        context = this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initView();
    }

    public void initView() {
        title = getIntent().getStringExtra("title");
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(title);
        phoneEdit = (EditText) findViewById(R.id.username_et);
        phoneEdit.addTextChangedListener(this);
        codeEdit = (EditText) findViewById(R.id.confirmation_et);
        codeEdit.addTextChangedListener(this);
        codeButton = (TextView) findViewById(R.id.confirmation_code_tv);
        codeButton.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        passwordEdit.addTextChangedListener(this);
        repeatPasswordEdit = (EditText) findViewById(R.id.repead_password_et);
        repeatPasswordEdit.addTextChangedListener(this);
        findViewById(R.id.next_bt).setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.next_bt:
                if (checkInput()) {
                    resetPassword();
                }
                break;
            case R.id.confirmation_code_tv:
                String phone = phoneEdit.getText().toString();
                // Only exactly 11 characters pass; the content is not checked to be digits.
                if (phone.isEmpty() || phone.length() != 11) {
                    Toast.makeText(context, getResources().getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
                } else {
                    if (!codeSending) {
                        // Set before the request is sent, so a double tap sends only once.
                        codeSending = true;
                        sendVerificationCode(phone);
                    }
                }
                break;
        }
    }

    /**
     * 验证输入内容
     */
    private boolean checkInput() {
        // Checks run in a fixed order and stop at the first failure with its own toast: phone
        // empty, phone length, code, password, repeat, and finally an exact match with no
        // trimming.
        String phone = phoneEdit.getText().toString();
        if (phone.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.phone_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        String code = codeEdit.getText().toString();
        if (code.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_code), Toast.LENGTH_SHORT).show();
            return false;
        }
        String password = passwordEdit.getText().toString();
        String repeatPassword = repeatPasswordEdit.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_login_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (repeatPassword.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_repeat_passwrod), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!password.equals(repeatPassword)) {
            Toast.makeText(context, getResources().getString(R.string.pasword_different), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The TextWatcher callbacks are empty, so the listeners registered in initView have no effect
     * on input.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(String phone) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The number is sent exactly as typed.
        params.put("mobile", phone);
        GsonRequest<ResultInfo> req = new GsonRequest<ResultInfo>(ApiUrls.customerResetPwdSmsUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {

            @Override
            public void onResponse(ResultInfo result) {
                if (result.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.debug("code" + result.getResult().getMsg());
                    // For any code other than 10000, the countdown is stopped and the button is
                    // re-enabled so the user can request again.
                    stopCountdown();
                    codeButton.setText(getResources().getString(R.string.get_msg_code));
                    codeSending = false;
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                codeButton.setText(getResources().getString(R.string.get_msg_code));
                stopCountdown();
                codeSending = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(req);
        // The countdown starts as soon as the request is queued, without waiting for the reply;
        // the callbacks stop it on failure.
        startCountdown();
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        loadingDialog = new CommonDialog(context);
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("mobile", phoneEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        // The raw texts are sent as they stand; checkInput has already required them to be
        // non-empty and the two passwords to match.
        params.put("code", codeEdit.getText().toString());
        GsonRequest<ResultInfo> req = new GsonRequest<ResultInfo>(ApiUrls.customerResetPwdUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {

            @Override
            public void onResponse(ResultInfo result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.amend_password_success), Toast.LENGTH_SHORT).show();
                    //修改密码退出
                    LoginData cacheData = PreferenceStore.getInstance(context).getLoginData();
                    if (cacheData != null) {
                        cacheData.setLogin(false);
                        PreferenceStore.getInstance(context).saveLoginData(cacheData);
                    }
                    if (AccountManageActivity.instance != null) {
                        AccountManageActivity.instance.finish();
                    }
                    // The main screen is finished by name through the registry, and the account
                    // screen through its static instance when one exists.
                    ActivityRegistry.finishActivity("MainActivity");
                    LoginActivity.autoLogin = false;
                    finish();
                } else {
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(req);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // A fresh Timer and task per countdown, firing immediately and then every 1000 ms. Each
        // run posts message 0 to the handler.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // All the work is guarded by the timer being non-null, so a second call does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
            handler.removeMessages(0);
            countdown = 120;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }
}
