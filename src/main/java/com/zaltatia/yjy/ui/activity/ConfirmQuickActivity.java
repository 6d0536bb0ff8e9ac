/*
 * Takes credit-card details for a quick payment of an amount passed in by the caller, gets an
 * order number from the server when the caller has none, requests an SMS code and submits the
 * payment. initView reads the "from_to_quickpay" extra, and that value decides where orderSn comes
 * from (an extra, createServiceOrder or submitMerchantOrder) and whether the name and ID-card
 * fields are required. onClick then runs validation, the SMS request and submitPay, and
 * handlePayResult uses the same source value to close other registered screens and route onward.
 * Several views, the needRealName and isCardCheckEnabled flags and the saved-card list are static,
 * so the static card-number watcher and setCardFieldsVisible can reach them without an instance,
 * and each new instance overwrites them. A one-second Timer posts to a main-thread Handler to
 * drive a 120-second countdown on the get-code button.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.CreateServiceNoInfo;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.UpdateOrderInfo;
import com.zaltatia.yjy.ui.entity.User_profile;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityHelper;
import unnamed.ActivityRegistry;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.FeatureFlags;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.Md5Util;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import com.android.volley.Request;

/**
 * 类描述:确认快捷支付的Activity
 */
public class ConfirmQuickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the Context for requests, dialogs, toasts and
     * preferences.
     */
    private Context context;
    /**
     * The application's shared queue; every request here is added to it and answers come back
     * through the success or error callbacks.
     */
    private RequestQueue requestQueue;
    private TextView titleView;               //标题
    private String money;                     //充值的金额
    private DecimalFormat moneyFormat;        //金额的格式化
    private TextView moneyView;               //充值的金额
    /**
     * Built in initView as "NO" plus an MD5 of the username and the current time; only
     * createServiceOrder sends it.
     */
    private String clientOrderSn;              //随机生成的订单号
    /**
     * Comes from the extras for the update-vip, order-detail and confirm-order sources, or from
     * the response of createServiceOrder or submitMerchantOrder; it stays null until one of these
     * sets it, and both the SMS request and the payment send it.
     */
    private String orderSn;                   //订单编号
    /**
     * Shared by all four requests: if it does not exist yet, the request only constructs it;
     * otherwise it calls show. Each callback dismisses it only if it is showing.
     */
    private CommonDialog loadingDialog;         //弹窗
    private String payName;                   //信用卡名称
    private TextView payNameText;             //信用卡名称textView
    private String idCard;                    //身份证号
    private String realName;                  //真实姓名
    private String cardNo;                    //信用卡卡号
    private String payerProvince;             //收件人省份
    private String payerCity;                 //收件人城市
    private String payerArea;                 //收件人区县
    private CommonDialog messageDialog;           //提示弹窗
    private String cashType;                  //充值的方式
    private User_profile userProfile;         //用户的资料
    /**
     * Static, so initView resets it. When true, validateInputs requires the name and ID card and
     * submitPay sends them; the card watcher and a saved-card choice change it later.
     */
    private static boolean needRealName;            //绑定的过程中是否需要填写真实姓名(若为false,则为回显数据)
    /**
     * Turned on together with needRealName for the same product ids; only then does the card
     * watcher compare the typed number with bankCardList.
     */
    private static boolean isCardCheckEnabled;    //根据这个标志,判断是否需要开启对卡号的监听
    private TextView leaveMessageView;        //用户留言的TextView
    private String buyReason;                 //用户留言
    private String receiveMode;               //提货方式
    private String itemId;                    //会员类型的itemId
    private String fromType;                  //请求的页面
    private String productTypeId;
    /**
     * Error dialog from createServiceOrder; its confirm button closes the screen.
     */
    private CommonDialog remindDialog;        //提示框
    /**
     * Success dialog for every source except confirm-order; see handlePayResult.
     */
    private CommonDialog payResultDialog;
    private CommonDialog vipSuccessDialog;
    private String payerName;                 //提货方式为送货上门的收件人姓名
    private String payerAddress;              //提货方式为送货上门的收件人的详细地址
    private String payerMobile;               //提货方式为送货上门的收件人的手机号码

    private View usernameLayout;
    private TextView usernameView;
    private String isTeam;                //是否是否是拼团的标识
    private String multiStores;           //是不是多门店
    /**
     * Shown when createServiceOrder gets code 99990.
     */
    private CommonDialog bindCardDialog;
    /**
     * Static so the static helpers can reach the form; initView reassigns them for each new
     * instance.
     */
    private static TextInputLayout bankNumLayout;        //信用卡号布局
    private static TextInputLayout effectiveTimeLayout;  //有效期布局
    private static TextInputLayout cvv2Layout;           //cvv2布局
    private static TextInputLayout phoneNumLayout;       //预留手机号布局
    private static TextInputLayout msgCodeLayout;        //验证码布局

    /**
     * The static watcher and setCardFieldsVisible read these; they must be set before the
     * formatter is attached.
     */
    private static TextInputEditText bankNumEdit;        //信用卡号EdiText
    private static TextInputEditText quickpayNameEdit;   //真实姓名EdiText
    private static TextInputEditText quickpayIdcardEdit; //身份证号EdiText
    private static TextInputEditText effectiveTimeEdit;  //有效期EdiText
    private static TextInputEditText cvv2Edit;           //cvv2EdiText
    private static TextInputEditText phoneNumEdit;       //预留手机号EdiText
    private static TextInputEditText msgCodeEdit;        //验证码EdiText

    private TextView payView;               //付款
    private TextView getCodeView;           //获取验证码
    private String merchantLfid;
    private String merchantPhone;
    private String merchantPassword;
    /**
     * Name and ID-card rows plus their divider lines; only setCardFieldsVisible toggles them.
     */
    private static View quickpayNameView;
    private static View quickpayNameLine;
    private static View quickpayIdcardView;
    private static View quickpayIdcardLine;

    /**
     * Stops a second SMS request and countdown from starting while one is running; every path that
     * ends the countdown clears it.
     */
    private boolean isSendingCode;            //是否正在发送验证码
    private Timer countDownTimer;             //定时器(用来在获取验证码上显示倒计时)
    private TimerTask countDownTask;          //定时任务
    /**
     * Counts down once per timer tick; every reset path sets it back to 120.
     */
    private int countDownSeconds = 120;
    /**
     * Static list of saved cards filled by loadBankCards; the card watcher checks typed numbers
     * against it.
     */
    private static ArrayList<BankCard> bankCardList = new ArrayList<>();

    ///////////////////////////////////////////////////////////////////////////
    //  生命周期
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_quickpay_activity);
        // Registers this screen by name in the same registry that handlePayResult uses to close
        // other screens by name.
        ActivityRegistry.register(this, "ConfirmQuickActivity");
        context = this;
        // Must be set before initView, which may start up to three requests.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // These flags are static and outlive earlier instances, so they are cleared before the
        // extras decide them again.
        needRealName = false;
        isCardCheckEnabled = false;
        // Profile from the stored login data; it supplies the name and ID card for update-vip and
        // the state shown by openRealNameAuth.
        userProfile = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each source value fills a different set of fields. An unknown or missing value fills
            // none, and if money stays null, Double.parseDouble below throws NullPointerException.
            fromType = extras.getString("from_to_quickpay");
            if ("from_quick".equals(fromType)) {
                money = extras.getString("money");
                itemId = extras.getString("id");
                receiveMode = extras.getString("type");
                buyReason = extras.getString("buy_reason");
                payName = extras.getString("payname");
                cashType = extras.getString("cash_type");
                // Delivery fields are read only for receive mode "1"; createServiceOrder sends
                // them under the same condition.
                if ("1".equals(receiveMode)) {
                    payerName = extras.getString("name");
                    payerMobile = extras.getString("mobile");
                    payerAddress = extras.getString("address");
                    payerProvince = extras.getString("addressProvince");
                    payerCity = extras.getString("addressCity");
                    payerArea = extras.getString("addressArea");
                }
                // For these ids both flags turn on, which makes the name and ID card required and
                // starts the saved-card lookup; itemId must be non-null here or equals throws.
                if (itemId.equals("20") || itemId.equals("21") || itemId.equals("9") || itemId.equals("26") || itemId.equals("27")) {
                    needRealName = true;
                    isCardCheckEnabled = true;
                }

            }
            // This source already has an order number and takes the name and ID card from the
            // profile; submitPay sends them whenever they are non-null.
            if ("from_update_vip".equals(fromType)) {
                orderSn = extras.getString("sn");
                money = extras.getString("money");
                buyReason = extras.getString("buy_reason");
                realName = userProfile.getName();
                idCard = userProfile.getIdcard();
            }
            if ("from_open_merchant".equals(fromType)) {
                money = extras.getString("money");
                buyReason = extras.getString("buy_reason");
                merchantLfid = extras.getString("lfid");
                productTypeId = extras.getString("ptid");
                merchantPhone = extras.getString("phone");
                merchantPassword = extras.getString("password");
                // Same product-id rule as the from_quick branch, applied to ptid; productTypeId
                // must be non-null.
                if (productTypeId.equals("20") || productTypeId.equals("21") || productTypeId.equals("9") || productTypeId.equals("26") || productTypeId.equals("27")) {
                    needRealName = true;
                    isCardCheckEnabled = true;
                }

            }
            // Both order sources bring an existing order number, so no order request is made.
            // is_team and multistores later choose the route in handlePayResult.
            if ("from_order_detail".equals(fromType) || "from_confirm_order".equals(fromType)) {
                orderSn = extras.getString("order_number");//订单编号
                money = extras.getString("money");//金额
                buyReason = extras.getString("buy_reason");//用户留言
                payName = extras.getString("payname");//卡名字
                isTeam = extras.getString("is_team");//是否时拼团订单
                multiStores = extras.getString("multistores");//是否是多门店的订单
                productTypeId = extras.getString("ptid");
                LogUtils.debug("ptid" + productTypeId);
                // Same product-id rule again; a missing ptid extra would make equals throw.
                if (productTypeId.equals("20") || productTypeId.equals("21") || productTypeId.equals("9") || productTypeId.equals("26") || productTypeId.equals("27")) {
                    needRealName = true;
                    isCardCheckEnabled = true;
                }
            }
        }

        // Two fixed decimals, so "100" shows as 100.00 and "12.5" as 12.50.
        moneyFormat = new DecimalFormat("0.00");
        titleView = ((TextView) findViewById(R.id.head_text_title));
        titleView.setText(getResources().getString(R.string.quick_pay_name));
        moneyView = ((TextView) findViewById(R.id.tv_money));
        // Example: money "100" gives "￥100.00".
        moneyView.setText("￥" + moneyFormat.format(Double.parseDouble(money)));
        //生成随机订单号
        clientOrderSn = "NO" + Md5Util.md5(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername() + System.currentTimeMillis());
        //用户留言
        leaveMessageView = ((TextView) findViewById(R.id.leave_message_et));
        // The message row is shown only when the caller passed a non-empty reason.
        if (!InputValidator.getInstance().isEmpty(buyReason)) {
            leaveMessageView.setVisibility(View.VISIBLE);
            leaveMessageView.setText(buyReason);
        } else {
            leaveMessageView.setVisibility(View.GONE);
        }

        //布局
        bankNumLayout = ((TextInputLayout) findViewById(R.id.bank_num));
        effectiveTimeLayout = ((TextInputLayout) findViewById(R.id.effective_time));
        cvv2Layout = ((TextInputLayout) findViewById(R.id.cvv2));
        phoneNumLayout = ((TextInputLayout) findViewById(R.id.phone_num));
        msgCodeLayout = ((TextInputLayout) findViewById(R.id.msg_code));

        payNameText = ((TextView) findViewById(R.id.tv_payname));

        // Floating hints are set from string resources here, not from the layout.
        bankNumLayout.setHint(getResources().getString(R.string.bank_num));
        effectiveTimeLayout.setHint(getResources().getString(R.string.effective_time));
        cvv2Layout.setHint(getResources().getString(R.string.cvv2));
        phoneNumLayout.setHint(getResources().getString(R.string.phone_num));
        msgCodeLayout.setHint(getResources().getString(R.string.msg_code));


        bankNumEdit = ((TextInputEditText) findViewById(R.id.et_bank_num));                      //信用卡号EdiText
        quickpayNameEdit = ((TextInputEditText) findViewById(R.id.et_quickpay_name));                      //真实姓名
        quickpayIdcardEdit = ((TextInputEditText) findViewById(R.id.et_quickpay_idcard));                      //身份证号
        effectiveTimeEdit = ((TextInputEditText) findViewById(R.id.et_effective_time));            //有效期EdiText
        cvv2Edit = ((TextInputEditText) findViewById(R.id.et_cvv2));                      //cvv2EdiText
        phoneNumEdit = ((TextInputEditText) findViewById(R.id.et_phone_num));                     //预留手机号EdiText
        msgCodeEdit = ((TextInputEditText) findViewById(R.id.et_msg_code));                      //验证码EdiText

        getCodeView = ((TextView) findViewById(R.id.get_code));                  //获取验证码
        // Back, pay, choose-card and get-code all go to onClick, which switches on the view id.
        getCodeView.setOnClickListener(this);

        payView = ((TextView) findViewById(R.id.pay_tv));
        payView.setOnClickListener(this);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.img_choose).setOnClickListener(this);
        usernameView = ((TextView) findViewById(R.id.tv_username));
        usernameLayout = findViewById(R.id.ly_username);

        quickpayNameView = (findViewById(R.id.quickpay_name));
        quickpayNameLine = (findViewById(R.id.line_quickpay_name));

        quickpayIdcardView = (findViewById(R.id.quickpay_idcard));
        quickpayIdcardLine = (findViewById(R.id.line_quickpay_idcard));

        // Update-vip shows the profile's name in place of the card name.
        if ("from_update_vip".equals(fromType)) {
            payNameText.setVisibility(View.GONE);
            usernameLayout.setVisibility(View.VISIBLE);
            usernameView.setText(userProfile.getName());

        }
        //是否需要走实名制认证
        if (needRealName) {
            // Fetches saved cards so the watcher can tell a saved number, which needs no name or
            // ID, from a new one.
            loadBankCards();
        }
        //从个人中心进入请求交易单号
        if ("from_quick".equals(fromType)) {
            // Requests the order number that the SMS request and the payment will send.
            createServiceOrder();
        }

        //开通商户请求交易单号
        if ("from_open_merchant".equals(fromType)) {
            // Same role as createServiceOrder, but for merchant opening.
            submitMerchantOrder();
        }
        // Only an exactly empty string skips this; a null payName from the other sources also
        // passes the test.
        if (!"".equals(payName)) {
            payNameText.setText(payName);
        }
        // Attached last, after the static views it touches are assigned, because the watcher calls
        // setCardFieldsVisible.
        addCardNumberFormatter(bankNumEdit);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

    }

    /**
     * 检查身份证是否合法(简单的校验)
     *
     * @return
     */
    private boolean isIdCardValid() {
        // Reads the ID field directly rather than taking a parameter.
        String idText = quickpayIdcardEdit.getText().toString();
        String IDLength = "18";
        // Seventeen digits followed by a digit or X/x; the length test runs first.
        String isGoodID = "\\d{17}[0-9Xx]";
        // Example: a 17-character input fails here before the regex runs.
        if (idText.length() != Integer.parseInt(IDLength)) {
            return false;
        }
        if (!idText.matches(isGoodID)) {
            return false;
        }
        return true;
    }

    /**
     * 开启定时器
     */
    private void startCountDown() {
        // Timer runs on its own thread, so run only posts a message, and the UI changes happen in
        // countDownCallback on the handler's thread.
        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                countDownHandler.sendEmptyMessage(0);
            }
        };
        // Zero delay makes the first tick immediate, so the button shows 119s right after the tap.
        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    /**
     * 结束定时器
     */
    private void stopCountDown() {
        // Nulling both fields makes a repeat call do nothing and lets startCountDown create fresh
        // ones.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            if (countDownTask != null) {
                countDownTask.cancel();
                countDownTask = null;
            }
        }
    }

    private Handler.Callback countDownCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Decrements before displaying. Starting from 120, the labels go 119s down to 0s, and
            // at 0 the button label is restored.
            countDownSeconds--;
            getCodeView.setText(getResources().getString(R.string.verification_code) + "(" + countDownSeconds + "s)");

            // End of countdown: stops the timer, restores the label and resets the counter and
            // flag so another code can be requested.
            if (countDownSeconds == 0) {
                stopCountDown();
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                countDownSeconds = 120;
                isSendingCode = false;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    };

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity.
     */
    private Handler countDownHandler = new Handler(countDownCallback);

    /**
     * 请求验证码
     *
     * @param phoneNumber
     */
    private void requestSmsCode(String phoneNumber) {
        String url = ApiUrls.paySendSmsUrl;
        // Removes the spaces the formatter inserts, e.g. "1234 5678 9012 3456" becomes
        // "1234567890123456".
        cardNo = bankNumEdit.getText().toString();
        cardNo = cardNo.replaceAll(" ", "");
        HashMap<String, String> stringMap = CommonParams.buildCommonParams(context);
        stringMap.put("credit_mobile", phoneNumber);
        stringMap.put("order_sn", orderSn);
        stringMap.put("credit_no", cardNo);
        stringMap.put("credit_expiretime", effectiveTimeEdit.getText().toString());
        stringMap.put("credit_cvv", cvv2Edit.getText().toString());
        // Code 10000 only shows a sent toast. Any other code, and any network error, stops the
        // timer and resets the counter, label and isSendingCode so the user can ask again.
        GsonRequest<ResultInfo> gsonRequest = new GsonRequest<ResultInfo>(url, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo arg0) {
                if (arg0.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
                } else {
                    stopCountDown();
                    countDownSeconds = 120;
                    getCodeView.setText(getResources().getString(R.string.get_msg_code));
                    isSendingCode = false;
                    Toast.makeText(context, arg0.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                getCodeView.setText(getResources().getString(R.string.get_msg_code));
                stopCountDown();
                countDownSeconds = 120;
                isSendingCode = false;
                Toast.makeText(context, getResources().getString(R.string.get_code_fail), Toast.LENGTH_SHORT).show();
            }
        }, stringMap, context);
        // Queued before the countdown starts; the countdown does not wait for the answer.
        requestQueue.add(gsonRequest);
        // Started at once; the failure callbacks undo it.
        startCountDown();
    }

    /**
     * 创建服务单
     */
    private void createServiceOrder() {
        // On the first request the dialog is only constructed, not shown, which is why the
        // callbacks check isShowing before dismissing.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        String url = ApiUrls.createFtfOrderUrl;
        HashMap<String, String> stringMap = CommonParams.buildCommonParams(context);
        stringMap.put("money", money);
        stringMap.put("ptid", itemId);
        stringMap.put("client_order_sn", clientOrderSn);
        stringMap.put("receive_mode", receiveMode);
        // Optional values are added only when present; the delivery block depends on receive mode
        // "1".
        if (buyReason != null) {
            stringMap.put("seller_message", buyReason);
        }
        if (cashType != null) {
            stringMap.put("cash_type", cashType);
        }
        //如果选择的提货方式是送货上门
        if (receiveMode != null && "1".equals(receiveMode)) {
            stringMap.put("name", payerName);
            stringMap.put("mobile", payerMobile);
            stringMap.put("province", payerProvince);
            stringMap.put("city", payerCity);
            stringMap.put("area", payerArea);
            stringMap.put("address", payerAddress);
        }

        // Always sends is_update "1".
        stringMap.put("is_update", "1");
        GsonRequest<CreateServiceNoInfo> gsonRequest = new GsonRequest<CreateServiceNoInfo>(url, CreateServiceNoInfo.class, new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {
            @Override
            public void onResponse(CreateServiceNoInfo arg0) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // 10000 stores the order number; 99990 offers binding a card; any other code shows
                // the message in a type-1 dialog whose confirm closes the screen.
                if (arg0.getResult().getCode() == 10000) {
                    orderSn = arg0.getData().getOrder_sn();
                } else if (arg0.getResult().getCode() == 99990) {
                    /**
                     * 如果code==99990,弹出未绑卡的提示,点击确定跳到添加银行卡的Activitiy
                     * 点击取消,返回上一级
                     */
                    showBindCardDialog();
                } else {
                    remindDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            remindDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            remindDialog.dismiss();
                            finish();
                        }
                    });
                    TextView messageTextView = new TextView(context);
                    messageTextView.setText(arg0.getResult().getMsg());
                    remindDialog.addContentView(messageTextView);

                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // On network failure the screen closes, since without an order number it cannot
                // pay.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                finish();
            }
        }, stringMap, context);
        requestQueue.add(gsonRequest);

    }

    /**
     * 开通商户提交订单数据到后台获取订单number
     */
    private void submitMerchantOrder() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        String url = ApiUrls.upgradeProxyUrl;
        HashMap<String, String> stringMap = CommonParams.buildCommonParams(this);
        stringMap.put("lfid", merchantLfid);
        stringMap.put("ptid", productTypeId);
        stringMap.put("money", money);
        stringMap.put("mobile", merchantPhone);
        if (merchantPassword != null) {
            stringMap.put("password", merchantPassword);
        }
        // The only request here that passes the HTTP method explicitly (POST).
        GsonRequest<UpdateOrderInfo> gsonRequest = new GsonRequest<UpdateOrderInfo>(Request.Method.POST, url,
                UpdateOrderInfo.class, new ResponseCallbacks.SuccessListener<UpdateOrderInfo>() {
            @Override
            public void onResponse(UpdateOrderInfo arg0) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On success with no data object, orderSn stays null.
                if (arg0.getResult().getCode() == 10000) {
                    if (arg0.getData() != null) {
                        orderSn = arg0.getData().getSn();
                    }
                } else {
                    // clickClose is true, so either button closes the screen.
                    showRemindDialog(arg0.getResult().getMsg(), 1, true);
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // The toast shows the error's toString text, not a resource string.
                BaseActivity.showToast(context, error.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, stringMap, this);
        requestQueue.add(gsonRequest);

    }


    /**
     * 请求数据提交订单
     */
    private void submitPay() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        String url = ApiUrls.payCreditUrl;
        // Spaces removed as in requestSmsCode, so the server gets digits only.
        cardNo = bankNumEdit.getText().toString();
        cardNo = cardNo.replaceAll(" ", "");
        HashMap<String, String> stringMap = CommonParams.buildCommonParams(context);
        stringMap.put("order_sn", orderSn);                             //订单编号
        stringMap.put("credit_no", cardNo);           //卡号
        stringMap.put("credit_expiretime", effectiveTimeEdit.getText().toString());     //有效期
        stringMap.put("credit_mobile", phoneNumEdit.getText().toString());              //预留手机号
        stringMap.put("credit_cvv", cvv2Edit.getText().toString());                     //CVV
        stringMap.put("code", msgCodeEdit.getText().toString());                   //验证码

        // The typed name (spaces removed) and ID card (x made upper case) are sent only when
        // needRealName is true.
        if (needRealName) {
            stringMap.put("name", quickpayNameEdit.getText().toString().replaceAll(" ", ""));                //真实姓名
            stringMap.put("card_no", quickpayIdcardEdit.getText().toString().replace("x", "X"));             //身份证号
        }
        // Applied after the typed values, so the profile name and ID from update-vip overwrite
        // them. Example: idCard ending in "x" is sent ending in "X".
        if (realName != null) {
            stringMap.put("name", realName);                 //真实姓名
        }
        if (idCard != null) {
            stringMap.put("card_no", idCard.replace("x", "X"));               //身份证号
        }
        GsonRequest<ResultInfo> gsonRequest = new GsonRequest<ResultInfo>(url, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo arg0) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // RESULT_OK is set for the caller before the result dialog or the routing runs.
                if (arg0.getResult().getCode() == 10000) {
                    setResult(RESULT_OK);
                    handlePayResult(arg0);
                } else {
                    // clickClose is false, so the form stays open for another try.
                    showRemindDialog(arg0.getResult().getMsg(), 2, false);
                }
            }

        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                BaseActivity.showToast(context, getResources().getString(R.string.pay_request_lose));
            }
        }, stringMap, context);
        requestQueue.add(gsonRequest);

    }

    /**
     * @param hint       提示信息
     * @param dialogId   弹窗的类型
     * @param clickClose 点击按钮后是否关闭当前页面
     */
    private void showRemindDialog(String hint, int dialogId, final boolean clickClose) {
        // dialogId is passed through to CommonDialog. Both buttons dismiss, and they finish the
        // screen only when clickClose is true.
        messageDialog = new CommonDialog(context, getResources().getString(R.string.remind), dialogId, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                messageDialog.dismiss();
                if (clickClose) {
                    finish();
                }
            }

            @Override
            public void onConfirm() {
                messageDialog.dismiss();
                if (clickClose) {
                    finish();
                }
            }
        });
        TextView hintView = new TextView(context);
        hintView.setText(hint);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        // Colours button index 1 in the red text colour.
        messageDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        messageDialog.addContentView(hintView);

    }

    /**
     * 处理回调结果
     *
     * @param resultinfo
     */
    private void handlePayResult(ResultInfo resultinfo) {
        // Confirm-order routes straight on with a toast; every other source first shows the server
        // message and routes from the confirm button.
        if (!"from_confirm_order".equals(fromType)) {
            payResultDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    payResultDialog.dismiss();
                    // The quick-pay screen is closed by registry name for every dialog source.
                    ActivityRegistry.finishActivity("QuickPayActivity");
                    if ("from_update_vip".equals(fromType)) {
                        ActivityRegistry.finishActivity("UpdateActivity");
                        vipSuccessDialog = new CommonDialog(context, getResources().getString(R.string.vip_success), 1, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                vipSuccessDialog.dismiss();
                                // After a VIP upgrade, the stored login is marked logged out, the
                                // main screens are closed and autoLogin is turned off, so the user
                                // must sign in again.
                                LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                                loginData.setLogin(false);
                                PreferenceStore.getInstance(context).saveLoginData(loginData);
                                ActivityRegistry.finishActivity("MainActivity");
                                ActivityRegistry.finishActivity("OTOActivity");
                                LoginActivity.autoLogin = false;
                                finish();
                            }
                        });
                        TextView messageTextView = new TextView(context);
                        messageTextView.setText(getResources().getString(R.string.please_again_login));
                        messageTextView.setTextColor(getResources().getColor(R.color.main_text_color));
                        vipSuccessDialog.addContentView(messageTextView);
                    } else if ("from_order_detail".equals(fromType)) {
                        // Sets RESULT_OK again before finishing for the order-detail caller.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        finish();
                    }

                }
            });
            TextView messageTextView = new TextView(context);
            messageTextView.setText(resultinfo.getResult().getMsg());
            messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageTextView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
            payResultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
            payResultDialog.addContentView(messageTextView);
        } else {
            // is_team "1" opens the group-order detail for this orderSn, multistores "1" opens
            // order management, and anything else opens the order confirmation with the number
            // under "sn".
            if ("1".equals(isTeam)) {
                showToast(context, "支付完成");
                ActivityRegistry.finishActivity("AllianceOrderActivity");
                ActivityRegistry.finishActivity("AllianceGoodsDetailActivity");
                Intent spellGroupIntent = new Intent(context, SpellGroupOtherDetailActivity.class);
                spellGroupIntent.putExtra("order_sn", orderSn);
                spellGroupIntent.putExtra("from", "alliance_order");
                startActivity(spellGroupIntent);
                finish();
            } else if ("1".equals(multiStores)) {
                showToast(context, "支付完成");
                ActivityRegistry.finishActivity("AllianceOrderActivity");
                Intent intent1 = new Intent(context, OrderManagerActivity.class);
                intent1.putExtra("from", "ConfirmQuickActivity");
                startActivity(intent1);
                finish();
            } else {
                showToast(context, "支付完成");
                ActivityRegistry.finishActivity("GoodsDetailActivity");
                ActivityRegistry.finishActivity("ConfirmOrderFormActivity");
                ActivityRegistry.finishActivity("WebActivity");
                ActivityRegistry.finishActivity("AllianceOrderActivity");
                Intent intent = new Intent(context, OrderMangeConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", orderSn);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 检查请求所需要的信息是否为空
     * @return
     */
    private boolean validateInputs() {
        // Checks run in order and stop at the first failure, which shows a toast and returns
        // false.
        if (InputValidator.getInstance().isEmpty(bankNumEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_bank));
            return false;
        } else if (bankNumEdit.getText().toString().length() < 15) {
            showToast(context, getResources().getString(R.string.please_enter_normal_bank));
            return false;
        } else if (InputValidator.getInstance().isEmpty(effectiveTimeEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_outdate));
            return false;
        } else if (InputValidator.getInstance().isEmpty(cvv2Edit.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_CVV2));
            return false;
        } else if (InputValidator.getInstance().isEmpty(phoneNumEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_phone));
            return false;
        }
        // Name, ID presence and ID format are checked only when needRealName is true.
        if (needRealName) {
            if (InputValidator.getInstance().isEmpty(quickpayNameEdit.getText().toString())) {
                showToast(context, getResources().getString(R.string.please_enter_name));
                return false;
            } else if (InputValidator.getInstance().isEmpty(quickpayIdcardEdit.getText().toString())) {
                showToast(context, getResources().getString(R.string.please_enter_idcard));
                return false;
            } else if (!isIdCardValid()) {
                showToast(context, getResources().getString(R.string.please_input_id_card_true));
                return false;
            }
        }
        return true;
    }

    /**
     * 填充选中的银行卡信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as a card choice; the only request started here uses code 0,
        // and data must carry "choose_bank".
        if (resultCode == RESULT_OK) {
            BankCard bankCard = data.getParcelableExtra("choose_bank");
            bankNumEdit.setText(bankCard.getCard_no());
            effectiveTimeEdit.setText(bankCard.getCard_expiretime());
            phoneNumEdit.setText(bankCard.getCard_mobile());
            // Puts the cursor after the filled-in number.
            bankNumEdit.setSelection(bankNumEdit.getText().toString().length());
            // setText above already ran the card watcher, which may have set needRealName; this
            // runs after it and wins, because a chosen saved card needs no name or ID.
            needRealName = false;
            setCardFieldsVisible(needRealName);
        }
    }

    /**
     * 提示进行实名认证
     */
    private void openRealNameAuth() {
        // Shows the certification prompt for the stored profile state.
        CertificateDialogHelper.getInstance().showCertificationTip(context, userProfile.getState());
    }

    /**
     * 动态设置姓名和身份证号的显示与隐藏
     *
     * @param needRealName
     */
    public static void setCardFieldsVisible(boolean needRealName) {
        // Static, working on the static views; they must have been assigned in initView before any
        // call.
        if (needRealName) {
            quickpayNameView.setVisibility(View.VISIBLE);
            quickpayNameLine.setVisibility(View.VISIBLE);

            quickpayIdcardView.setVisibility(View.VISIBLE);
            quickpayIdcardLine.setVisibility(View.VISIBLE);
        } else {
            quickpayNameView.setVisibility(View.GONE);
            quickpayNameLine.setVisibility(View.GONE);

            quickpayIdcardView.setVisibility(View.GONE);
            quickpayIdcardLine.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.pay_tv:
                if (validateInputs()) {
                    submitPay();
                }
                break;
            case R.id.img_choose:
                // Only profile state "1" may pick a saved card; any other state gets the
                // certification prompt.
                if ("1".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState())) {
                    Intent intent = new Intent(context, MyBankManageActivity.class);
                    intent.putExtra("choose", "choose");
                    // Request code 0; onActivityResult fills the form from the result.
                    startActivityForResult(intent, 0);
                } else {
                    openRealNameAuth();
                }
                break;
            case R.id.get_code:
                // Getting a code needs the same full validation as paying, including name and ID
                // when required.
                if (validateInputs()) {
                    // Ignores taps while a countdown is running.
                    if (!isSendingCode) {
                        isSendingCode = true;
                        requestSmsCode(phoneNumEdit.getText().toString());
                    }
                }
                break;

        }


    }

    /**
     * 未绑卡的跳转弹窗
     */
    private void showBindCardDialog() {
        // Cancel closes the screen. Confirm opens AddBankActivity with the FeatureFlags.actionName
        // extra and closes without dismissing, which leaves the dismissal to onDestroy.
        bindCardDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                bindCardDialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                bundle.putString("directaddcredit", FeatureFlags.actionName);
                BaseActivity.openActivityWithBundle(context, AddBankActivity.class, bundle);
                finish();
            }
        });
        bindCardDialog.setConfirmText(getResources().getString(R.string.bind_card));
        TextView messageTextView = new TextView(context);
        messageTextView.setTextColor(context.getResources().getColor(R.color.main_text_color));
        messageTextView.setTextSize(15);
        messageTextView.setText(getResources().getString(R.string.you_no_bind_toast));
        bindCardDialog.addContentView(messageTextView);
    }

    /**
     * 请求已绑定的银行卡列表
     */
    public void loadBankCards() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        String url = ApiUrls.getBankCardUrl;
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Sends is_show "0" along with the common parameters.
        params.put("is_show", "0");
        GsonRequest<BankCardListInfo> request = new GsonRequest<BankCardListInfo>(url, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
                    @Override
                    public void onResponse(BankCardListInfo info) {
                        if (info.getResult().getCode() == 10000) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ArrayList<BankCard> list = info.getData().getList();
                            // Replaces the list only on a non-empty answer, so an empty list
                            // leaves earlier contents in place.
                            if (list != null && list.size() > 0) {
                                bankCardList.clear();
                                bankCardList.addAll(list);
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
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

    /**
     * 给银行卡号添加新的键盘输入规则
     */
    public static void addCardNumberFormatter(final EditText editText) {
        // Each EditText gets its own watcher, with its own counters and buffer.
        editText.addTextChangedListener(new TextWatcher() {
            int lastLength = 0;
            int currentLength = 0;
            boolean needFormat = false;
            char[] chars;
            int cursorPosition = 0;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the old length and the old space count; afterTextChanged uses the space
                // count to move the cursor.
                lastLength = s.length();
                if (buffer.length() > 0) {
                    // Cleared here so that onTextChanged leaves only the new text in the buffer.
                    buffer.delete(0, buffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                // Holds the text after this change; afterTextChanged rewrites it.
                buffer.append(s.toString());
                // Formatting is armed only when the length changed, is over 3, and no format is
                // pending. The nested pass caused by setText below finds needFormat true and
                // clears it, so it does not format again.
                if (currentLength != lastLength && currentLength > 3 && !needFormat) {
                    needFormat = true;
                } else {
                    needFormat = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs only for the required product ids, and only once the raw text
                // reaches 15 characters.
                if (isCardCheckEnabled) {
                    if (s.toString().length() >= 15) {
                        needRealName = true;
                        String cardNum = s.toString().replaceAll(" ", "");
                        if (bankCardList.size() > 0) {
                            for (int i = 0; i < bankCardList.size(); i++) {
                                // A typed number equal to a saved card_no turns needRealName off;
                                // otherwise it stays on and the name and ID rows appear.
                                if (cardNum.equals(bankCardList.get(i).getCard_no())) {
                                    needRealName = false;
                                }
                            }
                        }
                        LogUtils.debug("监听" + needRealName);
                        setCardFieldsVisible(needRealName);
                    }
                }
                if (needFormat) {
                    // Read before rewriting, so the cursor can be restored relative to the new
                    // spaces.
                    cursorPosition = editText.getSelectionEnd();
                    //去掉所有空格字符
                    int i = 0;
                    // Removes every space, then re-groups from scratch.
                    while (i < buffer.length()) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            ++i;
                        }
                    }
                    //每4位插入一个空格
                    int insertedCount = 0;
                    // The positions count spaces already inserted, so the digits fall into groups
                    // of four: "12345678" becomes "1234 5678", and 16 digits become "1234 5678
                    // 9012 3456". No space is added after position 19.
                    for (int index = 0; index < buffer.length(); index++) {
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            ++insertedCount;
                        }
                    }
                    // Typing the fifth digit: there were 0 spaces before and now 1 is inserted, so
                    // the cursor moves from 5 to 6. Deleting spaces does not move the cursor back.
                    if (insertedCount > spaceCount) {
                        cursorPosition = cursorPosition + (insertedCount - spaceCount);
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // Clamped so setSelection stays within the new text.
                    if (cursorPosition > str.length()) {
                        cursorPosition = str.length();
                    } else if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }
                    // Re-enters this watcher; see the needFormat rule in onTextChanged.
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, cursorPosition);
                    needFormat = false;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer and drops queued ticks so no countdown message reaches the destroyed
        // views.
        stopCountDown();
        countDownHandler.removeCallbacksAndMessages(null);
        // Dismisses each dialog that was created.
        if (payResultDialog != null) {
            payResultDialog.dismiss();
        }
        if (vipSuccessDialog != null) {
            vipSuccessDialog.dismiss();
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        if (bindCardDialog != null) {
            bindCardDialog.dismiss();
        }
    }
}
