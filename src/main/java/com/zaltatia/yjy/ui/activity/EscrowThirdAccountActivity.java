/*
 * Lets the user move part of a usable balance to another account, identified by an 11-character
 * mobile number and confirmed by an SMS code. On creation the screen fetches the usable amount,
 * minimum and donation rate and keeps them in usableSvcData; until that data arrives, or if the
 * fetch fails, the amount field is forced to 0. A text watcher holds the typed amount at or below
 * the usable balance and refreshes the hint with the amount, the rate and their difference. The
 * code button sends an SMS request and starts a 120-second countdown, whose Timer ticks are handed
 * to a main-thread Handler. The countdown, codeSending and the button text are reset together when
 * the countdown expires or the request fails, and confirm validates the three fields before
 * posting the transfer.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.GetUsableSvcData;
import com.zaltatia.yjy.ui.entity.GetUsableSvcInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.DecimalInputFilter;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.StatusBarUtil;
import unnamed.ThemeManager;

public class EscrowThirdAccountActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView, usableNumberView, hintView, getCodeView;
    private ImageView rightImage;
    private EditText mobileEdit, numberEdit, codeEdit;
    private Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    /**
     * Null until loadUsableSvc succeeds with data; the text watcher and the all-amount button
     * treat null as nothing usable.
     */
    private GetUsableSvcData usableSvcData;
    /**
     * Non-null only while a countdown runs; stopCountdown sets it back to null so the next
     * startCountdown builds a fresh Timer, since a cancelled Timer cannot be scheduled again.
     */
    private Timer timer;
    /**
     * Seconds left on the code countdown; it is set back to 120 when it reaches zero or when a
     * code request fails.
     */
    private int countdown = 120;
    private TimerTask timerTask;
    /**
     * Set from the moment a code is requested until the countdown ends or the request fails;
     * onClick ignores further code taps while it is true.
     */
    private boolean codeSending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.escrow_third_account_activity);
        ThemeManager.getInstance().apply(getWindow().getDecorView());
        context = this;
        requestQueue = RequestQueue.newRequestQueue(context);
        StatusBarUtil.setStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent, StatusBarUtil.StatusBarMode.COLOR);
        ActivityHelper.addActivity(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.escrow_third_account));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.mipmap.gth_withdraw);

        mobileEdit = (EditText) findViewById(R.id.mobile_et);
        numberEdit = (EditText) findViewById(R.id.number_et);
        numberEdit.setFilters(new InputFilter[]{new DecimalInputFilter(3).setDecimalPlaces(4)});
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, including the setText calls made inside it, so each branch must
            // end on text that does not change again when it re-enters.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (usableSvcData != null) {
                    String useStr = s.toString();
                    double canUse = Double.parseDouble(usableSvcData.getUsable_svc());
                    // An amount can be entered only when the usable balance reaches the minimum;
                    // otherwise the field is pinned to 0.
                    if (canUse >= Double.parseDouble(usableSvcData.getMinimum_donation())) {
                        // Empty text leaves the hint as it was.
                        if (!TextUtils.isEmpty(useStr)) {
                            double number = Double.parseDouble(useStr);
                            // Example: usable "50", typed 60, so the text becomes "50.0" and a
                            // toast shows; the re-entered call then parses 50, which is not above
                            // 50, and takes the else branch to update the hint.
                            if (number > canUse) {
                                numberEdit.setText("" + canUse);
                                showToast(context, String.format(getResources().getString(R.string.can_use_asset_svi_hint), usableSvcData.getUsable_svc()));
                                updateHint(canUse, Double.parseDouble(usableSvcData.getDonation_rate()));
                            } else {
                                updateHint(number, Double.parseDouble(usableSvcData.getDonation_rate()));
                            }
                        }
                    } else {
                        showToast(context, getResources().getString(R.string.escrow_can_0));
                        // setText re-enters this watcher, so only reset when the text differs
                        if (!"0".contentEquals(s)) {
                            numberEdit.setText("0");
                        }
                        hintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), "0", usableSvcData.getDonation_rate(), "0"));

                    }
                } else {
                    // No balance data yet, so the same pin to 0 applies, with every hint value
                    // shown as 0.
                    showToast(context, getResources().getString(R.string.escrow_can_0));
                    if (!"0".contentEquals(s)) {
                        numberEdit.setText("0");
                    }
                    hintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), "0", "0", "0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.all_number_tv).setOnClickListener(this);
        usableNumberView = (TextView) findViewById(R.id.can_use_number_tv);
        hintView = (TextView) findViewById(R.id.escrow_hint_tv);
        codeEdit = (EditText) findViewById(R.id.code_et);
        getCodeView = (TextView) findViewById(R.id.get_code_tv);
        getCodeView.setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);

        // Placeholder values shown until the server reply fills them in.
        usableNumberView.setText(String.format(getResources().getString(R.string.can_use_asset_svi_hint), "0"));
        hintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), "0", "0", "0"));
        loadingDialog = new CommonDialog(context);
        loadUsableSvc();
    }

    /**
     * The third value is a flat subtraction, computed in decimal so no binary rounding digits show.
     * For example, number 100 and donate 2 give "100.0", "2.0", "98.0".
     */
    private void updateHint(double number, double donate) {
        hintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), "" + number, "" + donate, BigDecimal.valueOf(number).subtract(BigDecimal.valueOf(donate)).toPlainString()));
    }

    private void loadUsableSvc() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", "0");
        GsonRequest<GetUsableSvcInfo> gsonRequest = new GsonRequest<>(ApiUrls.getUsableSvcAltUrl,
                GetUsableSvcInfo.class, new ResponseCallbacks.SuccessListener<GetUsableSvcInfo>() {
            @Override
            public void onResponse(GetUsableSvcInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only result code 10000 counts as success, here and in the other requests; any
                // other code shows the server's message.
                if (response.getResult().getCode() == 10000) {
                    usableSvcData = response.getData();
                    if (usableSvcData != null) {
                        usableNumberView.setText(String.format(getResources().getString(R.string.can_use_asset_svi_hint), usableSvcData.getUsable_svc()));
                        // The amount part of the hint restarts at 0, while the rate now comes from
                        // the reply.
                        hintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), "0", usableSvcData.getDonation_rate(), "0"));
                    }
                } else {
                    showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * The first tick has no delay and later ticks come every 1000 ms on the Timer's own thread;
     * the task only posts a message, so all view work happens in countdownCallback. With countdown
     * at 120, the button shows 119s at once.
     */
    private void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Does nothing when no countdown runs; otherwise it cancels both the Timer and its task before
     * dropping the references.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * The countdown starts right after the request is queued, without waiting for the reply, so
     * the button locks at once; both failure paths undo this by stopping the timer and restoring
     * 120, the button text and codeSending.
     */
    private void sendVerificationCode() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<ResultInfo> gsonRequest = new GsonRequest<>(ApiUrls.svcToIntegralSmsUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.log("code" + response.getResult().getMsg());
                    // A rejected request ends the countdown early so the user can ask again
                    // straight away.
                    stopCountdown();
                    countdown = 120;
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
                countdown = 120;
                codeSending = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(gsonRequest);
        startCountdown();
    }

    /**
     * Checks the mobile number, then the amount, then the code, and stops at the first problem so
     * only one toast shows. The mobile number is checked by length only, and the code only for
     * being non-empty.
     */
    private boolean validateInput() {
        String mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast(context, getResources().getString(R.string.phone_error));
            return false;
        } else {
            if (TextUtils.isEmpty(numberEdit.getText().toString())) {
                showToast(context, getResources().getString(R.string.please_input_svi_num));
                return false;
            } else {
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    showToast(context, getResources().getString(R.string.please_input_code));
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Sends the three field values as typed; onClick runs validateInput and shows loadingDialog
     * first, and both callbacks dismiss it.
     */
    private void submitEscrow() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", "2");
        params.put("mobile", mobileEdit.getText().toString());
        params.put("number", numberEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());
        params.put("svi_type", "1");
        GsonRequest<ResultInfo> gsonRequest = new GsonRequest<>(ApiUrls.giveSvcUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    showToast(context, getResources().getString(R.string.escrow_success));
                } else {
                    showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.submit_fail));
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.all_number_tv:
                if (usableSvcData != null) {
                    // Fills the field only when the usable balance is above the minimum; the text
                    // watcher then runs on the new text and updates the hint.
                    if (Double.parseDouble(usableSvcData.getUsable_svc()) > Double.parseDouble(usableSvcData.getMinimum_donation())) {
                        numberEdit.setText(usableSvcData.getUsable_svc());
                    } else {
                        showToast(context, getResources().getString(R.string.escrow_can_0));
                    }
                } else {
                    showToast(context, getResources().getString(R.string.escrow_can_0));
                }
                break;
            case R.id.confirm_tv:
                if (validateInput()) {
                    loadingDialog.show();
                    submitEscrow();
                }
                break;
            case R.id.get_code_tv:
                String mobile = mobileEdit.getText().toString();
                // The same length check as in validateInput; it must happen here because the code
                // request carries only the common parameters, not the mobile number.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    showToast(context, getResources().getString(R.string.phone_error));
                    return;
                } else {
                    // Taps during a running countdown are ignored.
                    if (!codeSending) {
                        codeSending = true;
                        sendVerificationCode();
                    }
                }
                break;
            case R.id.head_img_right:
                openRuleDescription(context, "13", getResources().getString(R.string.SVI_xieYi));
                break;
            default:
                break;
        }
    }

    // Ticks once per second while the verification code countdown runs
    private Handler.Callback countdownCallback = new Handler.Callback() {
        // Decrements before showing, so the text runs from 119s down to 1s; at zero it shows the
        // request text again and unlocks the button. Returning false also lets the Handler's own
        // empty handleMessage run.
        @Override
        public boolean handleMessage(Message msg) {
            countdown--;
            getCodeView.setText(getResources().getString(R.string.verification_code) + "(" + countdown + "s)");
            if (countdown == 0) {
                stopCountdown();
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                countdown = 120;
                codeSending = false;
            }
            return false;
        }
    };
    /**
     * Built during construction on the thread that creates the activity, so its messages are
     * handled on that thread.
     */
    private Handler countdownHandler = new Handler(countdownCallback);

    @Override
    protected void onDestroy() {
        // Stops the timer first so no new tick is posted, then drops queued ticks so the callback
        // does not touch views after destruction.
        stopCountdown();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
