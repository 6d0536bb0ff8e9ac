/*
 * Lets the user give SVC to another account identified by an 11-digit mobile number. On creation
 * it shows a reminder dialog and fetches the usable balance, minimum donation and fee rate. A
 * watcher on the amount field recomputes the fee and the net amount on every edit. Typing 11
 * digits triggers a lookup that shows the recipient's name and sets mobileVerified, which both the
 * code button and the confirm button require once checkInput passes. Lookup and donation go to the
 * same endpoint, chosen by verifyMode, and a successful donation resets the form and reloads the
 * balance.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.IntegralDonationDonationData;
import com.zaltatia.yjy.ui.entity.IntegralDonationInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.SVCChangeData;
import com.zaltatia.yjy.ui.entity.SVCChangeInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ActivityHelper;
import unnamed.InputValidator;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

public class SVCAssetsDonationActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView rightImage;
    private TextView titleView;

    private DecimalFormat decimalFormat;
    /**
     * Decremented once per timer tick while a code countdown runs; stopCountdown and the tick
     * handler put it back to 120.
     */
    private int countdownSeconds = 120;         // seconds left before a new code may be requested

    /**
     * Set in onClick just before requestVerifyCode; cleared when the countdown reaches zero, when
     * the code request fails, or in resetForm. While true, further taps on the code view send
     * nothing.
     */
    private boolean codeSending;                // guards against repeated code requests
    private TextView getCodeView;
    private EditText mobileEdit, codeEdit;
    private TextView nameView;
    private TextView svcNumView;
    private TextView svcHintView;
    /**
     * freeSvc, minimumDonation and donationRate are filled only by a successful loadSvcInfo. Until
     * then they stay 0, so checkInput rejects any positive amount because it exceeds freeSvc.
     */
    private double freeSvc;
    private double minimumDonation;
    private double donationRate;
    /**
     * True only after a mode-1 lookup returns success with data; every edit of the mobile field
     * clears it again.
     */
    private boolean mobileVerified;
    private String userName;
    /**
     * Parsed from svcEdit on each text change; deductAmount and receivedAmount are derived from it
     * and reused by the confirm and result dialogs.
     */
    private double donationAmount = 0;
    private double deductAmount;
    private double receivedAmount = 0;
    /**
     * Message of the last failed lookup, shown when a button needs a verified number; it stays
     * null until a lookup fails with a server message.
     */
    private String errorMessage;

    private EditText svcEdit;
    /**
     * Last balance data returned with a success code; kept as is when a later response carries no
     * data.
     */
    private SVCChangeData svcData;

    private TextView introView;
    private View donationTypeLayout;
    private TextView usableView, releaseView;

    private int verifyMode;  // 1: check the mobile number, 2: donate
    /**
     * Forces lookup mode before calling checkMobile, so a number edit after confirm set mode 2
     * sends a plain lookup.
     */
    private Handler.Callback checkMobileCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            verifyMode = 1;
            checkMobile();
            return false;
        }
    };
    /**
     * Created during field initialization on the thread building the activity, the main thread, so
     * messages posted from the worker thread in the mobile watcher are handled where views may be
     * touched.
     */
    Handler checkMobileHandler = new Handler(checkMobileCallback);

    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Decrements before displaying, so the first tick, posted with no delay, shows 119s. After 120
     * ticks the value hits 0, the timer is stopped, and the label and the send guard are restored.
     */
    private Handler.Callback countdownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            countdownSeconds--;
            getCodeView.setText(getResources().getString(R.string.verification_code) + "(" + countdownSeconds + "s" + ")");
            if (countdownSeconds == 0) {
                stopCountdown();
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                countdownSeconds = 120;
                codeSending = false;
            }
            return false;
        }
    };
    /**
     * Timer runs its task on its own thread, so each tick is relayed through this handler to
     * update the label on the main thread.
     */
    private Handler countdownHandler = new Handler(countdownCallback);

    /**
     * Confirm, hint and result dialogs are built anew each time they are shown; the loading dialog
     * is created once and then reused.
     */
    private CommonDialog warmRemindDialog, loadingDialog, confirmDialog, resultDialog, hintDialog;
    private RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_donation);
        context = this;
        // Shared application queue; checkMobile tags its requests so they can be cancelled by tag.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initView();
    }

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
        // Stops the timer first so no more ticks are posted for a finished activity.
        stopCountdown();
        super.onDestroy();
    }

    private void initView() {
        // Fixed US symbols keep a dot as separator whatever the device locale, so freeSvc written
        // back into svcEdit by the all-donation button parses with Double.parseDouble; for example
        // 2.5 formats as "2.5000".
        decimalFormat = new DecimalFormat("#0.0000", new DecimalFormatSymbols(Locale.US));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.escrow_third_account));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.jfzz_gth);
        rightImage.setOnClickListener(this);
        mobileEdit = (EditText) findViewById(R.id.mobile_et);
        nameView = (TextView) findViewById(R.id.name_tv);
        svcEdit = (EditText) findViewById(R.id.svc_et);
        svcNumView = (TextView) findViewById(R.id.svc_num_tv);
        svcHintView = (TextView) findViewById(R.id.svc_tv);
        codeEdit = (EditText) findViewById(R.id.code_et);
        getCodeView = (TextView) findViewById(R.id.get_code_tv);
        getCodeView.setOnClickListener(this);
        findViewById(R.id.all_donation_tv).setOnClickListener(this);
        findViewById(R.id.confirm_donation).setOnClickListener(this);
        addTextWatchers();
        showWarmRemind();
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        introView = (TextView) findViewById(R.id.tv_intro);
        findViewById(R.id.ly_usable).setOnClickListener(this);
        findViewById(R.id.ly_release).setOnClickListener(this);
        usableView = (TextView) findViewById(R.id.tv_usable);
        releaseView = (TextView) findViewById(R.id.tv_release);
        donationTypeLayout = findViewById(R.id.ly_sonationtypelayout);
        // Both labels show zeros until loadSvcInfo answers.
        svcNumView.setText(String.format(getResources().getString(R.string.can_use_asset_svi_hint), "0"));
        svcHintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), "0", "0", "0"));
        // Called after every view is bound, because its callbacks write to svcNumView.
        loadSvcInfo();
    }

    private void showWarmRemind() {
        // One-button reminder shown on every creation; confirming just dismisses it.
        warmRemindDialog = new CommonDialog(context, getResources().getString(R.string.warm_remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                warmRemindDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        TextView contentText = new TextView(context);
        contentText.setText(getResources().getString(R.string.svi_donation_remind));
        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        warmRemindDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        warmRemindDialog.setConfirmText(getResources().getString(R.string.i_know));
        warmRemindDialog.addContentView(contentText);
        warmRemindDialog.show();
    }

    private void addTextWatchers() {
        // Recalculate the fee and the amount received while the donation amount is typed
        svcEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is cleared; setText re-enters this watcher with empty text, which
                // then takes the empty branch.
                if (svcEdit.getText().toString().equals(".")) {
                    svcEdit.setText("");
                }
                if (svcEdit.getText().toString().equals("")) {
                    donationAmount = 0;
                    svcHintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), "0", "0", "0"));
                } else {
                    // Example: amount "100" at rate 0.01 gives deduct 1.0 and received 99.0, shown
                    // as "100.0000", "1.0000" and "99.0000".
                    donationAmount = Double.parseDouble(svcEdit.getText().toString());
                    deductAmount = donationAmount * donationRate;
                    receivedAmount = donationAmount - deductAmount;
                    svcHintView.setText(String.format(getResources().getString(R.string.escrow_third_account_hint), decimalFormat.format(donationAmount), decimalFormat.format(deductAmount), decimalFormat.format(receivedAmount)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                // "." may not be the first character
                if (s.toString().startsWith(".")) {
                    svcEdit.setText("");
                }
                // posDot is -1 with no dot and 0 with a leading dot, which was just cleared, so
                // only whole numbers and well-formed decimals reach the trimming below.
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                // allow at most four digits after the decimal point
                if (temp.length() - posDot - 1 > 4) {
                    // Example: "1.23456" has posDot 1 and length 7, so 7-1-1 = 5 > 4 and
                    // delete(6,7) drops the fifth fractional digit, leaving "1.2345". Each
                    // deletion fires the watchers again, so a longer pasted fraction is trimmed
                    // one character per pass.
                    s.delete(posDot + 4 + 1, posDot + 4 + 2);
                }
            }
        });
        // Once a full 11-digit number is entered, check it and show the owner's name
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared on every edit, so a number changed after a successful lookup must be
                // checked again before either button works.
                mobileVerified = false;
                if (mobileEdit.getText().length() == 11) {
                    // The worker thread only posts a message; checkMobile itself runs on the main
                    // thread through checkMobileHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            checkMobileHandler.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    // Any length other than 11 hides and empties the name, which the dialogs read
                    // to decide whether to show a name.
                    nameView.setText("");
                    nameView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void startCountdown() {
        // Each call makes a new Timer whose first tick runs at once, then one every 1000 ms.
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void stopCountdown() {
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
            // Drops ticks already queued on the handler, so none can decrement the counter after
            // it is reset to 120.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownSeconds = 120;
            if (null != countdownTask) {
                countdownTask.cancel();
                countdownTask = null;
            }
        }
    }


    /**
     * Loads the usable SVC, the minimum donation and the donation fee rate.
     */
    private void loadSvcInfo() {
        // The first call only creates the loading dialog without showing it; later calls, such as
        // from resetForm, show the existing one.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<SVCChangeInfo> request = new GsonRequest<>(ApiUrls.getUsableSvcUrl, SVCChangeInfo.class, new ResponseCallbacks.SuccessListener<SVCChangeInfo>() {
            @Override
            public void onResponse(SVCChangeInfo info) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only result code 10000 takes the success branch; any other code shows the
                // server's message as a toast.
                if (info.getResult().getCode() == 10000) {
                    svcData = info.getData();
                    if (null != svcData) {
                        // The label uses the raw string from the server, while the parsed double
                        // below feeds checkInput and the all-donation button.
                        svcNumView.setText(String.format(getResources().getString(R.string.can_use_asset_svi_hint), svcData.getFree_svc()));
                        freeSvc = Double.parseDouble(svcData.getFree_svc());
                        minimumDonation = svcData.getMinimum_donation();
                        donationRate = Double.parseDouble(svcData.getDonation_rate());
                    }
                } else {
                    showToast(context, info.getResult().getMsg());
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
        requestQueue.add(request);
    }


    /**
     * Requests a verification code by SMS and starts the countdown.
     */
    private void requestVerifyCode() {
        // Only the common parameters are sent; the mobile number is not part of this request.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<ResultInfo> request = new GsonRequest<>(ApiUrls.svcToSvcSmsUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo info) {
                if (info.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.log("code" + info.getResult().getMsg());
                    // On a failed send the countdown is stopped, the label restored and the guard
                    // cleared so the user can tap again.
                    stopCountdown();
                    getCodeView.setText(getResources().getString(R.string.get_msg_code));
                    codeSending = false;
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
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
        // The countdown starts as soon as the request is queued, before any reply; both failure
        // paths stop it.
        startCountdown();
    }

    /**
     * Checks the mobile number (mode 1) or donates the SVC (mode 2).
     */
    private void checkMobile() {
        // Drops any lookup or donation still in flight under this tag, so an older reply cannot
        // overwrite a newer one.
        requestQueue.cancelAll("checkmobile");
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Mode 2 adds the amount and the code; both modes send the mobile number and the mode as
        // "type".
        if (verifyMode == 2) {
            params.put("number", svcEdit.getText().toString());
            params.put("code", codeEdit.getText().toString());
        }
        params.put("mobile", mobileEdit.getText().toString());
        params.put("type", verifyMode + "");
        // The field can change before the reply arrives, for example when the number is edited, so
        // the mode is frozen here for the callbacks.
        final int mode = verifyMode;
        GsonRequest<IntegralDonationInfo> request = new GsonRequest<>(ApiUrls.giveSvcUrl, IntegralDonationInfo.class, new ResponseCallbacks.SuccessListener<IntegralDonationInfo>() {
            @Override
            public void onResponse(IntegralDonationInfo info) {
                // The mode used is the one in force when the request was sent.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (info.getResult().getCode() == 10000) {
                    if (mode == 1) {
                        IntegralDonationDonationData integralDonationData = info.getData();
                        if (null != integralDonationData) {
                            userName = integralDonationData.getName();
                            nameView.setVisibility(View.VISIBLE);
                            nameView.setText(userName);
                            // Verification is granted only when data is present; a success code
                            // with no data leaves the flag false.
                            mobileVerified = true;
                        }
                    } else if (mode == 2) {
                        showResultDialog(getResources().getString(R.string.donction_success), "");
                        // Tells the calling screen a donation went through once this activity
                        // finishes.
                        setResult(RESULT_OK);
                    }
                } else {
                    if (mode == 1) {
                        mobileVerified = false;
                        errorMessage = info.getResult().getMsg();
                        showHint(info.getResult().getMsg());
                    } else if (mode == 2) {
                        showResultDialog(getResources().getString(R.string.donciton_failure), info.getResult().getMsg());
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network error in lookup mode clears verification, so the buttons stay blocked
                // until a lookup succeeds.
                if (mode == 1) {
                    mobileVerified = false;
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, params, context);
        request.setTag("checkmobile");
        requestQueue.add(request);
    }

    /**
     * Two-button dialog summarising recipient, amount, fee and net amount; confirming sends the
     * donation through checkMobile, since onClick has already set verifyMode to 2.
     */
    private void showConfirmDialog() {
        confirmDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // As in loadSvcInfo, a missing loading dialog is only created here, not shown.
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    loadingDialog = new CommonDialog(context);
                }
                checkMobile();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });

        TextView txt = new TextView(context);
        txt.setTextColor(getResources().getColor(R.color.main_text_color));
        // With no name known the summary omits it; otherwise the name is added in full-width
        // parentheses after the number.
        if (nameView.getText().toString().isEmpty() || nameView.getText().toString().equals("")) {
            txt.setText(getResources().getString(R.string.ni_jiang_xiang) + mobileEdit.getText().toString() + getResources().getString(R.string.donction) + decimalFormat.format(donationAmount) + getResources().getString(R.string.SVI_kouChu) + decimalFormat.format(deductAmount) + getResources().getString(R.string.SVI_shouXUFei_daozhang) + decimalFormat.format(receivedAmount) + "SVI");
        } else {
            txt.setText(getResources().getString(R.string.ni_jiang_xiang) + mobileEdit.getText().toString() + "\uff08" + nameView.getText().toString() + "\uff09" + getResources().getString(R.string.donction) + decimalFormat.format(donationAmount) + getResources().getString(R.string.SVI_kouChu) + decimalFormat.format(deductAmount) + getResources().getString(R.string.SVI_shouXUFei_daozhang) + decimalFormat.format(receivedAmount) + "SVI");
        }
        confirmDialog.addContentView(txt);
        confirmDialog.show();
    }

    /**
     * One-button dialog that shows a lookup failure message.
     */
    private void showHint(String hint) {
        hintDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                hintDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        TextView txt = new TextView(context);
        txt.setText(hint);
        txt.setGravity(Gravity.CENTER_HORIZONTAL);
        txt.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        hintDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        hintDialog.addContentView(txt);
        hintDialog.show();
    }


    /**
     * The branch is chosen by comparing the title with the two resource strings. On success,
     * confirming also resets the form; on failure it only dismisses, keeping the inputs for
     * another try.
     */
    private void showResultDialog(final String title, String message) {
        resultDialog = new CommonDialog(context, title, 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (title.equals(getResources().getString(R.string.donction_success))) {
                    resultDialog.dismiss();
                    resetForm();
                } else if (title.equals(getResources().getString(R.string.donciton_failure))) {
                    resultDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        TextView txt = new TextView(context);
        if (title.equals(getResources().getString(R.string.donction_success))) {
            if (nameView.getText().toString().isEmpty() || nameView.getText().toString().equals("")) {
                txt.setText(getResources().getString(R.string.success_donction) + decimalFormat.format(donationAmount) + getResources().getString(R.string.SVI_dao) + mobileEdit.getText().toString() + getResources().getString(R.string.account));
            } else {
                txt.setText(getResources().getString(R.string.success_donction) + decimalFormat.format(donationAmount) + getResources().getString(R.string.SVI_dao) + mobileEdit.getText().toString() + "\uff08" + nameView.getText().toString() + "\uff09" + getResources().getString(R.string.account));
            }
        } else if (title.equals(getResources().getString(R.string.donciton_failure))) {
            txt.setText(message);
        }
        txt.setGravity(Gravity.CENTER_HORIZONTAL);
        txt.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        resultDialog.addContentView(txt);
        resultDialog.show();
    }

    /**
     * Clearing mobileEdit fires its watcher, which clears mobileVerified and hides the name. The
     * countdown is stopped and the guards cleared, and loadSvcInfo fetches the balance left after
     * the donation.
     */
    private void resetForm() {
        nameView.setVisibility(View.GONE);
        svcEdit.setText("");
        mobileEdit.setText("");
        codeEdit.setText("");
        stopCountdown();
        getCodeView.setText(getResources().getString(R.string.get_msg_code));
        codeSending = false;
        mobileVerified = false;
        loadSvcInfo();
    }

    /**
     * Checks run in order and stop at the first failure: 11-digit mobile, non-empty amount other
     * than "0", at least the minimum, at most the usable balance. Example with minimum 10 and
     * balance 50: "5" fails the minimum, "60" fails the balance, "20" passes.
     */
    private boolean checkInput() {
        if (InputValidator.getInstance().isEmpty(mobileEdit.getText().toString()) || mobileEdit.getText().toString().length() != 11) {
            showToast(context, getResources().getString(R.string.please_input_correct_phone));
            return false;
        }
        if (InputValidator.getInstance().isEmpty(svcEdit.getText().toString()) || svcEdit.getText().toString().equals("0")) {
            showToast(context, getResources().getString(R.string.please_enter_donationsvc));
            return false;
        } else {
            if (donationAmount < minimumDonation) {
                // The minimum is cast to int for display only; the comparison above uses the full
                // double.
                showToast(context, getResources().getString(R.string.input_bu_min) + (int) minimumDonation + getResources().getString(R.string.de) + "SVI");
                return false;
            } else {
                if (donationAmount > freeSvc) {
                    showToast(context, getResources().getString(R.string.sorry_svi_no) + decimalFormat.format(donationAmount) + getResources().getString(R.string.SVI_input));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        String mobileStr;
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.all_donation_tv:  // donate all usable SVC
                mobileStr = mobileEdit.getText().toString();
                if (mobileStr.isEmpty() || mobileStr.length() != 11) {
                    Toast.makeText(context, getResources().getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
                } else {
                    // Fills in the whole usable balance, but only once the mobile field holds 11
                    // characters; the selection then moves the cursor to the end of the text.
                    svcEdit.setText("" + decimalFormat.format(freeSvc));
                    svcEdit.setSelection(svcEdit.getText().toString().length());
                }
                break;
            case R.id.head_img_right:  // donation rules
                // Passes rule id "14" and the rules title to the base-class helper.
                openRuleDescription(context, "14", getResources().getString(R.string.SVI_zhuanzeng_rules));
                break;
            case R.id.get_code_tv:
                // A code is requested only when the input is valid, the number is verified and no
                // countdown is running.
                if (checkInput()) {
                    if (mobileVerified) {
                        if (!codeSending) {
                            codeSending = true;
                            requestVerifyCode();
                        }
                    } else {
                        showToast(context, errorMessage);
                    }
                }
                break;
            case R.id.confirm_donation:
                if (checkInput()) {
                    if (InputValidator.getInstance().isEmpty(codeEdit.getText().toString())) {
                        showToast(context, getResources().getString(R.string.please_enter_code));
                    } else {
                        if (mobileVerified) {
                            // The mode is set before the dialog opens because its confirm handler
                            // calls checkMobile, which reads verifyMode to send the donation
                            // fields.
                            verifyMode = 2;
                            showConfirmDialog();
                        } else {
                            showToast(context, errorMessage);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
