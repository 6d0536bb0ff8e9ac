/*
 * Runs a screen for giving points of a chosen type to another user, identified by an 11-digit
 * mobile number. On start it fetches the available types and a fee rate. Picking a type sets the
 * cap, the minimum and the type code that the amount watcher, validation and dialogs read. Typing
 * 11 digits routes a lookup (requestType 1) through queryHandler into queryMobile, which shows the
 * recipient's name and sets mobileVerified. The SMS code button runs a 120-second countdown driven
 * by a Timer posting to countdownHandler. Confirming sends the same endpoint with requestType 2
 * plus type, amount and code, and a success reply resets the form and reloads the types.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.DonationData;
import com.zaltatia.yjy.ui.entity.DonationInfo;
import com.zaltatia.yjy.ui.entity.DonationType;
import com.zaltatia.yjy.ui.entity.IntegralDonationDonationData;
import com.zaltatia.yjy.ui.entity.IntegralDonationInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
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
import unnamed.DonationTypeAdapter;

/**
 * 积分赠送
 */
public class IntegralDonationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for every dialog, toast and request built here.
     */
    private Context context;
    /**
     * Taken from the application in onCreate before initViews runs, because initViews ends by
     * enqueuing the first load.
     */
    private RequestQueue requestQueue;
    /**
     * Created without being shown on the first loadDonationData call and shown on later ones, so
     * it exists before any query response arrives; every response checks isShowing before
     * dismissing it.
     */
    private CommonDialog loadingDialog;

    private ImageView rightImage;
    private TextView titleText, getCodeText, nameText, integralTipText;
    private EditText mobileEdit, integralEdit, codeEdit;

    private MyListView typeList;
    private DonationTypeAdapter adapter;
    private ArrayList<DonationType> donationTypes = new ArrayList<DonationType>();

    /**
     * True only after a successful type-1 lookup that returned data. Every edit of the mobile
     * field sets it back to false, so a changed number must be looked up again before a code or a
     * donation can be requested.
     */
    private boolean mobileVerified; // 手机号是否验证
    /**
     * Blocks a second SMS request while a countdown runs; cleared when the countdown reaches zero,
     * when the SMS request fails, and by resetForm.
     */
    private boolean codeSending;  // 验证码是否发送
    private TimerTask timerTask;
    private Timer timer;
    private int countdown = 120; // 倒计时120秒
    /**
     * Set only by a failed type-1 lookup; it is the toast shown when the code or confirm button is
     * pressed with an unverified number.
     */
    private String mobileError; // 验证失败的错误信息
    private String userName; // 接收方的姓名

    /**
     * queryMobile's callbacks read this field when the response arrives, so it must hold the kind
     * of the request that is in flight.
     */
    private int requestType; // 查询和确认赠送请求的区别，1:查询请求，2:确认赠送请求
    private CommonDialog confirmDialog; // 确认赠送的提示框
    private CommonDialog tipDialog; // 提示框
    private CommonDialog resultDialog; // 赠送成功与其他结果的提示框

    /**
     * Kept as a string from the selected type; the amount watcher compares entries against it as a
     * BigInteger and the all button copies it into the amount field.
     */
    private String maxIntegral; // 最大赠送积分数量
    private int integralAmount = 0; // 赠送积分数量
    /**
     * Fraction of the amount kept as a fee; deductAmount is the rounded product of the amount and
     * this rate.
     */
    private float rate; // 手续费率
    private int deductAmount; // 扣除积分
    private int receivedIntegral = 0; // 到账积分
    private String typeName; // 赠送类型名称
    private String integralType; // 赠送类型
    /**
     * Lowest amount the selected type accepts; validateInput rejects any integralAmount below it.
     */
    private int minNumber; // 最小赠送数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views, and requestQueue must be
        // assigned before initViews, because initViews ends with loadDonationData adding a request
        // to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_donation);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);

        initViews();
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
    protected void onDestroy() {
        // Cancels the timer and drops queued ticks so no countdown message updates this activity's
        // views after it is destroyed.
        stopCountdown();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds the header, the input fields and the type list, attaches the listeners, then starts
     * loading the donation types as the last step.
     */
    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.integral_donation));

        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.jfzz_gth);
        rightImage.setOnClickListener(this);

        mobileEdit = (EditText) findViewById(R.id.mobile_et);
        nameText = (TextView) findViewById(R.id.name_tv);
        integralEdit = (EditText) findViewById(R.id.integral_et);
        integralTipText = (TextView) findViewById(R.id.integral_tv);
        codeEdit = (EditText) findViewById(R.id.code_et);

        getCodeText = (TextView) findViewById(R.id.get_code_tv);
        getCodeText.setOnClickListener(this);
        findViewById(R.id.all_donation_tv).setOnClickListener(this);
        findViewById(R.id.confirm_donation).setOnClickListener(this);

        typeList = (MyListView) findViewById(R.id.list_lv);
        // The adapter is built over the same donationTypes list that loading and selection change
        // in place, so each change only needs notifyDataSetChanged.
        adapter = new DonationTypeAdapter(context, donationTypes);
        typeList.setAdapter(adapter);

        setListeners();

        ActivityHelper.addActivity(this);

        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top), R.color.head_translucent);

        // Runs after the adapter exists, because the success callback calls
        // adapter.notifyDataSetChanged.
        loadDonationData();
    }

    private void setListeners() {
        integralEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean has) {
                // Gaining focus with no type selected shows a toast and clears focus, so no amount
                // can be typed before a type is chosen.
                if (has) {
                    if (integralType == null || integralType.equals("")) {
                        showToast(context, getResources().getString(R.string.please_select_type));
                        integralEdit.clearFocus();
                    }
                } else {
                    integralEdit.setFocusable(true);
                }
            }
        });

        integralEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field sets the amount to zero and shows the fee tip with all three
                // figures at 0.
                if (integralEdit.getText().toString().equals("")) {
                    integralAmount = 0;
                    integralTipText.setText(getResources().getString(R.string.donction) + "0" + getResources().getString(R.string.integral_toast) + "0"
                            + getResources().getString(R.string.integral_toast2) + "0" + getResources().getString(R.string.alliance_integral));
                } else {
                    // Compares as BigInteger, so even a long entry is checked against the cap
                    // before Integer.parseInt. For example, with a cap of "500", typing 600 shows
                    // a toast and replaces the text with 500. That setText runs this watcher
                    // again, and the tip ends up computed for 500.
                    if (new BigInteger(integralEdit.getText().toString()).compareTo(new BigInteger(maxIntegral)) > 0) {
                        showToast(context, getResources().getString(R.string.integral_bigger));
                        integralEdit.setText(maxIntegral);
                        integralEdit.setSelection(integralEdit.getText().toString().length());
                    }
                    integralAmount = Integer.parseInt(integralEdit.getText().toString());
                    // Math.round on a float rounds halves up. For example, an amount of 10 at a
                    // rate of 0.25 gives 2.5, so deductAmount is 3 and receivedIntegral is 7.
                    deductAmount = Math.round(integralAmount * rate);
                    receivedIntegral = integralAmount - deductAmount;
                    integralTipText.setText(getResources().getString(R.string.donction) + "" + integralAmount + getResources().getString(R.string.integral_toast) + ""
                            + deductAmount + getResources().getString(R.string.integral_toast2) + "" + receivedIntegral + getResources().getString(R.string.alliance_integral));
                }
            }
        });

        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, even back to the same number, clears verification until a new lookup
                // succeeds.
                mobileVerified = false;
                // Only exactly 11 characters start a lookup. queryHandler was created on the main
                // thread when the activity was built, so the message posted from this thread is
                // handled on the main thread, where queryMobile touches the views.
                if (mobileEdit.getText().length() == 11) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            queryHandler.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    // Any other length hides and clears the recipient name shown by an earlier
                    // lookup.
                    nameText.setText("");
                    nameText.setVisibility(View.GONE);
                }
            }
        });

        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped type's name, cap, type code and minimum into the fields used
                // by the watcher, validation and dialogs, then marks only that row as selected.
                typeName = donationTypes.get(position).getName();
                maxIntegral = donationTypes.get(position).getNumber();
                integralType = donationTypes.get(position).getType();
                minNumber = donationTypes.get(position).getMin_number();
                for (int i = 0; i < donationTypes.size(); i++) {
                    if (i == position) {
                        donationTypes.get(i).setSelect(true);
                    } else {
                        donationTypes.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Setting the same text again fires the amount watcher, so the cap and the fee are
                // applied again for the new type. For example, 800 entered under a type capped at
                // 500 becomes 500.
                integralEdit.setText(integralEdit.getText().toString());
                integralEdit.setSelection(integralEdit.getText().toString().length());
            }
        });
    }

    /**
     * Sets requestType to 1 before calling queryMobile, so the request carries only the mobile
     * number and the response fills in the recipient name.
     */
    private Handler.Callback queryCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            requestType = 1;
            queryMobile();
            return false; // return false, pass the message to
            // next handler
        }
    };
    Handler queryHandler = new Handler(queryCallback);

    /**
     * Builds a new Timer on each call. The task fires at once and then every 1000 ms, and only
     * posts a message, so countdownCallback changes the views on the main thread. The first tick
     * shows 119s.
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

    private Handler.Callback countdownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each tick shows the remaining seconds. At zero it stops the timer, restores the
            // button text and the 120-second start, and allows a new code request.
            countdown--;
            getCodeText.setText(getResources().getString(R.string.verification_code) + "(" + countdown + "s)");
            if (countdown == 0) {
                stopCountdown();
                getCodeText.setText(getResources().getString(R.string.get_msg_code));
                countdown = 120;
                codeSending = false;
            }
            return false; // return false, pass the message to
            // next handler
        }
    };
    private Handler countdownHandler = new Handler(countdownCallback);

    /**
     * Resets the counter, removes queued ticks, then cancels the timer and its task and nulls
     * both, so calling it again, or before any countdown, does nothing more than the reset.
     */
    private void stopCountdown() {
        countdown = 120;
        countdownHandler.removeMessages(0);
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
     * Fetches the donation types and the fee rate. A result code of 10000 with data replaces the
     * list, any other code shows the server message, and the adapter is refreshed in every success
     * case.
     */
    private void loadDonationData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<DonationInfo> request = new GsonRequest<DonationInfo>(ApiUrls.getAbleIntegralUrl,
                DonationInfo.class, new ResponseCallbacks.SuccessListener<DonationInfo>() {

            @Override
            public void onResponse(DonationInfo info) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (info.getResult().getCode() == 10000) {
                    DonationData data = info.getData();
                    if (data != null) {
                        rate = data.getRate();
                        // Clearing before addAll keeps a reload, such as the one from resetForm,
                        // from duplicating rows. If data is null, the previous list and rate are
                        // left as they were.
                        donationTypes.clear();
                        ArrayList<DonationType> types = data.getIntegral();
                        if (types != null && types.size() > 0) {
                            donationTypes.addAll(types);
                        }
                    }
                } else {
                    showToast(context, info.getResult().getMsg());
                }
                adapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError arg0) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Sends the SMS request with only the common parameters and starts the countdown as soon as it
     * is queued, without waiting for the reply. A non-10000 reply or a network error stops the
     * countdown, restores the button text and clears codeSending, so the user can ask again.
     */
    private void requestVerifyCode() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(ApiUrls.accountIntegralSmsUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {

            @Override
            public void onResponse(ResultInfo info) {
                if (info.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.log("code" + info.getResult().getMsg());
                    stopCountdown();
                    getCodeText.setText(getResources().getString(R.string.get_msg_code));
                    codeSending = false;
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError arg0) {
                getCodeText.setText(getResources().getString(R.string.get_msg_code));
                stopCountdown();
                codeSending = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
        startCountdown();
    }

    /**
     * Serves both the recipient lookup (requestType 1) and the confirmed donation (requestType 2)
     * on one endpoint. Mobile and type are always sent, and type 2 adds the type code, the amount
     * text and the SMS code.
     */
    private void queryMobile() {
        // Cancels any pending request tagged "checkmobile", whether a lookup or a confirm, before
        // queuing the new one under the same tag, so only the latest one reaches its callbacks.
        requestQueue.cancelAll("checkmobile");
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (requestType == 2) {
            params.put("integral_type", integralType);
            params.put("number", integralEdit.getText().toString());
            params.put("code", codeEdit.getText().toString());
        }
        params.put("mobile", mobileEdit.getText().toString());
        params.put("type", "" + requestType);
        GsonRequest<IntegralDonationInfo> request = new GsonRequest<IntegralDonationInfo>(ApiUrls.giveIntegralUrl, IntegralDonationInfo.class, new ResponseCallbacks.SuccessListener<IntegralDonationInfo>() {

            @Override
            public void onResponse(IntegralDonationInfo result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // 10000 is the success code used by every response check in this class.
                if (result.getResult().getCode() == 10000) {
                    if (requestType == 1) {
                        IntegralDonationDonationData data = result.getData();
                        if (data != null) {
                            userName = data.getName();
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(userName);
                            mobileVerified = true;
                        }
                    } else if (requestType == 2) {
                        showResultDialog(getResources().getString(R.string.donction_success), "");
                    }
                } else {
                    // A failed lookup keeps the server message for later button presses and shows
                    // it at once in a tip dialog; a failed donation shows it in the result dialog
                    // instead.
                    if (requestType == 1) {
                        mobileVerified = false;
                        mobileError = result.getResult().getMsg();
                        showTip(result.getResult().getMsg());
                    } else if (requestType == 2) {
                        showResultDialog(getResources().getString(R.string.donciton_failure), result.getResult().getMsg());
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError arg0) {
                // A network error only shows a toast and closes the loading dialog; mobileVerified
                // and requestType keep their current values.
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
     * Builds a summary from the current fields: mobile, optional name, amount, fee and received
     * amount, each amount followed by the type name. Confirming shows the loading dialog and calls
     * queryMobile, which relies on onClick having already set requestType to 2.
     */
    private void showConfirmDialog() {
        confirmDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new
                CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        } else {
                            loadingDialog = new CommonDialog(context);
                        }
                        queryMobile();
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
        TextView tipView = new TextView(context);
        tipView.setTextColor(getResources().getColor(R.color.main_text_color));
        // When a lookup has filled in the recipient name, the summary adds it in parentheses after
        // the mobile number.
        if (!nameText.getText().toString().isEmpty() && !nameText.getText().toString().equals("")) {
            tipView.setText(getResources().getString(R.string.ni_jiang_xiang) + mobileEdit.getText().toString() + "（" + nameText.getText().toString() +
                    "）" + getResources().getString(R.string.donction) + integralAmount + typeName + "，" +
                    getResources().getString(R.string.deduct) + deductAmount + getResources().getString(R.string.integral_shouxufei_shijidaozhang) +
                    receivedIntegral + typeName);
        } else {
            tipView.setText(getResources().getString(R.string.ni_jiang_xiang) + mobileEdit.getText().toString() + getResources().getString(R.string.donction) + integralAmount + typeName + "，" +
                    getResources().getString(R.string.deduct) + deductAmount + getResources().getString(R.string.integral_shouxufei_shijidaozhang) +
                    receivedIntegral + typeName);
        }
        confirmDialog.addContentView(tipView);
        confirmDialog.show();
    }

    /**
     * Shows the server's message in a dialog whose confirm button only closes it.
     */
    private void showTip(String tip) {
        tipDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });

        TextView tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        tipDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        tipDialog.addContentView(tipView);
        tipDialog.show();
    }

    /**
     * The title decides both the body and what confirm does. The success title shows a summary and
     * resets the form on confirm, and the failure title shows the server message and only closes.
     * Titles are matched by string content.
     */
    private void showResultDialog(String title, String tip) {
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

        TextView tipView = new TextView(context);
        if (title.equals(getResources().getString(R.string.donction_success))) {
            if (!nameText.getText().toString().isEmpty() && !nameText.getText().toString().equals("")) {
                tipView.setText(getResources().getString(R.string.success_donction) + integralAmount + typeName + getResources().getString(R.string.dao) + "" +
                        mobileEdit.getText().toString() + "（" + nameText.getText().toString() + "）" + getResources().getString(R.string.account));
            } else {
                tipView.setText(getResources().getString(R.string.success_donction) + integralAmount + typeName + getResources().getString(R.string.dao) + "" +
                        mobileEdit.getText().toString() + getResources().getString(R.string.account));
            }
        } else if (title.equals(getResources().getString(R.string.donciton_failure))) {
            tipView.setText(tip);
        }
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        resultDialog.addContentView(tipView);
        resultDialog.show();
    }

    /**
     * Clears the selection, type, inputs, countdown and flags, then reloads the types. Clearing
     * the mobile and amount fields also runs their watchers, which hide the name and zero the fee
     * tip.
     */
    private void resetForm() {
        for (int i = 0; i < donationTypes.size(); i++) {
            if (donationTypes.get(i).isSelect()) {
                donationTypes.get(i).setSelect(false);
            }
        }
        integralType = "";
        nameText.setVisibility(View.GONE);
        integralEdit.setText("");
        mobileEdit.setText("");
        codeEdit.setText("");
        stopCountdown();
        getCodeText.setText(getResources().getString(R.string.get_msg_code));
        codeSending = false;
        mobileVerified = false;
        loadDonationData();
    }

    /**
     * 验证用户输入的数据是否符合条件
     */
    private boolean validateInput() {
        if (!InputValidator.getInstance().isEmpty(mobileEdit.getText().toString()) && mobileEdit.getText().toString().length() == 11) {
            if (!InputValidator.getInstance().isEmpty(integralEdit.getText().toString()) && !integralEdit.getText().toString().equals("0")) {
                if (integralType != null && !integralType.equals("")) {
                    if (integralAmount < minNumber) {
                        showToast(context, getResources().getString(R.string.input_bu_min) + minNumber + getResources().getString(R.string.de_integral));
                        return false;
                    }
                } else {
                    showToast(context, getResources().getString(R.string.please_select_type));
                    return false;
                }
            } else {
                showToast(context, getResources().getString(R.string.please_enter_integral));
                return false;
            }
        } else {
            showToast(context, getResources().getString(R.string.please_input_correct_phone));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileEdit.getText().toString();
        switch ((v.getId())) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.get_code_tv:
                if (validateInput()) {
                    // A code is requested only when the inputs validate and the number was
                    // verified; while codeSending is true, further taps are ignored.
                    if (mobileVerified) {
                        if (!codeSending) {
                            codeSending = true;
                            requestVerifyCode();
                        }
                    } else {
                        showToast(context, mobileError);
                    }
                }
                break;
            case R.id.all_donation_tv:
                // The all button needs an 11-character mobile number and a selected type. Setting
                // the text to the cap runs the amount watcher, so the fee tip shows the full
                // amount.
                if (!mobile.isEmpty() && mobile.length() == 11) {
                    if (integralType != null && !integralType.equals("")) {
                        integralEdit.setText("" + maxIntegral);
                        integralEdit.setSelection(integralEdit.getText().toString().length());
                    } else {
                        showToast(context, getResources().getString(R.string.please_select_type));
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.please_input_correct_phone),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.confirm_donation:
                // Confirming needs valid inputs, a non-empty code and a verified number.
                // requestType is set to 2 before the dialog opens, so the queryMobile call from
                // its confirm button sends the donation parameters.
                if (validateInput()) {
                    if (InputValidator.getInstance().isEmpty(codeEdit.getText().toString())) {
                        showToast(context, getResources().getString(R.string.please_enter_code));
                    } else {
                        if (mobileVerified) {
                            requestType = 2;
                            showConfirmDialog();
                        } else {
                            showToast(context, mobileError);
                        }
                    }
                }
                break;
            case R.id.head_img_right:
                // Opens the rules screen through the inherited helper with the fixed identifier
                // "15" and the rules title.
                openRuleDescription(context, "15", getResources().getString(R.string.integral_donction_rules));
                break;
        }
    }

}
