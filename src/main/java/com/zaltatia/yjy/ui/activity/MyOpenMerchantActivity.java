/*
 * Lets the user open a merchant account with a phone number and an SMS code. The get-code button
 * checks for an 11-character phone, sends the SMS request and starts a 120-second countdown. In
 * that countdown, a Timer posts ticks to a Handler that updates the button, and codeSending blocks
 * repeat sends until the countdown ends or the send fails. The next button validates both fields
 * and submits phone and code. On success it pre-selects a pay type per level and hands phone,
 * code, levels and isReg to ConfirmOpenMerchantActivity, then finishes. onDestroy stops the
 * countdown so no ticks outlive the screen.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.OpenMerchantBase;
import com.zaltatia.yjy.ui.entity.OpenMerchantInfo;
import com.zaltatia.yjy.ui.entity.OpenMerchantLevel;
import com.zaltatia.yjy.ui.entity.OpenMerchantPayType;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.LogUtils;
import unnamed.ResponseCallbacks;

/**
 * 我的-开通商户
 */
public class MyOpenMerchantActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit, codeEdit;
    private TextView getCodeView, titleView;
    private RequestQueue requestQueue;
    private Context context;
    private CommonDialog loadingDialog;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left on the button; both stopCountdown and reaching zero put it back to 120.
     */
    private int time = 120; //定时器循环时间
    /**
     * True from a get-code tap until the countdown ends or the send fails; while true, further
     * taps are ignored.
     */
    private boolean codeSending;
    /**
     * Replaced by the levels of the registration response and passed on in the bundle.
     */
    private ArrayList<OpenMerchantLevel> levels = new ArrayList<>();
    private ArrayList<OpenMerchantPayType> payType = new ArrayList<>();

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
        // Cancels the timer and queued ticks before the activity is destroyed, so no tick updates
        // its views afterwards.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_open_merchant_activity);
        this.context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.open_merchant));
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        codeEdit = (EditText) findViewById(R.id.code_num);
        getCodeView = (TextView) findViewById(R.id.get_code);
        getCodeView.setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }


    /**
     * 发送验证码
     *
     * @param phone 提交的手机号
     */
    private void sendVerifyCode(String phone) {
        // The countdown starts right after the request is queued, without waiting for a reply. A
        // reply with a code other than 10000, or a network error, then stops it and restores the
        // button label.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("mobile", phone);
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(ApiUrls.customerRegSmsUrl,
                ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {

            @Override
            public void onResponse(ResultInfo response) {
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.log("code" + response.getResult().getMsg());
                    // Stopping also resets time to 120, so the next send counts down from the full
                    // value.
                    stopCountdown();
                    getCodeView.setText(getResources().getString(R.string.get_msg_code));
                    codeSending = false;
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                stopCountdown();
                codeSending = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
        startCountdown();
    }

    /**
     * Runs on the thread that created the activity, where the Timer's ticks are posted, so the
     * view can be updated here. Each tick lowers time by one. The first tick fires at once, so the
     * button shows 119s first and reaches 0 on the 120th tick, about 119 seconds later. At zero it
     * stops the timer, restores the label and allows a new send.
     */
    private Handler.Callback countdownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            time--;
            getCodeView.setText(getResources().getString(R.string.verification_code) + "(" + time + "s)");
            if (time == 0) {
                stopCountdown();
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                time = 120;
                codeSending = false;
            }
            // Returning false lets the Handler's own handleMessage run as well, which a plain
            // Handler leaves empty.
            return false;
        }
    };
    private Handler handler = new Handler(countdownCallback);

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // A new Timer is made for each start. Its task runs on the timer's background thread, so
        // it only posts message 0 instead of touching views. The first run is immediate, then one
        // run every 1000 ms.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        time = 120;
        // Drops ticks already queued, so none lowers time after the stop.
        handler.removeMessages(0);
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }

    private void submitRegistration() {
        // The dialog is created on the first submit and reused by later ones.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        }
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("mobile", phoneEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());
        GsonRequest<OpenMerchantInfo> request = new GsonRequest<OpenMerchantInfo>(ApiUrls.customerRegisterUrl,
                OpenMerchantInfo.class, new ResponseCallbacks.SuccessListener<OpenMerchantInfo>() {

            @Override
            public void onResponse(OpenMerchantInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    // The OK result is set before base is checked, so the caller sees OK even when
                    // base is null and this screen stays open.
                    setResult(RESULT_OK);
                    OpenMerchantBase base = response.getData().getBase();
                    if (base != null) {
                        levels = base.getLevel();
                        // Marks the first pay type of each level that has one as selected; levels
                        // with a null or empty list get no selection.
                        for (int i = 0; i < levels.size(); i++) {
                            if (levels.get(i).getPayType() != null && levels.get(i).getPayType().size() > 0) {
                                levels.get(i).getPayType().get(0).setSelect(true);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phoneEdit.getText().toString());
                        bundle.putString("code", codeEdit.getText().toString());
                        // The levels go into the bundle as a parcelable list, so OpenMerchantLevel
                        // must be Parcelable.
                        bundle.putParcelableArrayList("level", levels);
                        bundle.putString("isReg", base.getIsReg());
                        openActivityWithBundle(context, ConfirmOpenMerchantActivity.class, bundle);
                        // Finishing here means going back from the confirm screen does not return
                        // to this form.
                        finish();

                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.get_code:
                String phone = phoneEdit.getText().toString();
                // The phone must be non-empty and exactly 11 characters; a tap while a code is
                // still counting down does nothing and shows no message.
                if (!phone.isEmpty() && phone.length() == 11) {
                    if (!codeSending){
                        codeSending = true;
                        sendVerifyCode(phone);
                    }
                } else {
                    showToast(context, getResources().getString(R.string.phone_error));
                }
                break;

            case R.id.next_tv:
                if (validateInput())
                    submitRegistration();

                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: empty phone, then length not 11, then empty code. The first failure
     * shows its toast and returns false. The code's length is not checked.
     */
    private boolean validateInput() {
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
        return true;
    }
}
