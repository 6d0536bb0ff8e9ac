/*
 * Drives a payment-collection screen: the user enters an amount, an optional note and an optional
 * delivery address, then picks a pay type from a bottom dialog whose entries come from the server.
 * Most pay types continue in ConfirmQuickActivity. Ids "7", "4", "27" and "28" stay here: the user
 * picks a bank card from a second dialog, an order is created, and the flow branches by type to a
 * web page, the UnionPay plugin or YsfPayManager. All server calls go through the shared request
 * queue with common params, and the callbacks show or dismiss the single shared progressDialog.
 * Fields such as payTypeId, clientOrderSn, isOtherCard and deliveryType carry the user's choices
 * from one dialog and request to the next. onActivityResult handles the results from the address,
 * add-card and payment screens.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BandCardListData;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.CreateServiceNoData;
import com.zaltatia.yjy.ui.entity.CreateServiceNoInfo;
import com.zaltatia.yjy.ui.entity.OrderAddress;
import com.zaltatia.yjy.ui.entity.OrderAddressInfo;
import com.zaltatia.yjy.ui.entity.QuickPayType;
import com.zaltatia.yjy.ui.entity.QuickPayTypeData;
import com.zaltatia.yjy.ui.entity.QuickPayTypeInfo;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.entity.SerialYSFNumberData;
import com.zaltatia.yjy.ui.entity.SerialYSFNumberInfo;
import com.zaltatia.yjy.ui.entity.YBpayData;
import com.zaltatia.yjy.ui.entity.YBpayInfo;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeatureFlags;
import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.Md5Util;
import unnamed.ActivityHelper;
import unnamed.InputValidator;
import unnamed.YsfPayManager;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.PayTypeAdapter3;
import unnamed.BankCardAdapter;

///*********快捷支付收款页面*****************************///
public class QuickPayActivity extends  BaseActivity implements View.OnClickListener{

    private LinearLayout shopAddressLayout; //地址选择布局
    private TextView addressText; //收货地址

    private TextView noDefaultAddressText; //无默认地址提示
    private LinearLayout defaultAddressLayout; //默认地址布局
    //选择的地址，姓名，手机号码
    private String addressName, addressPhone, province, city, area, detailAddress, fullAddress;

    private View guideLayout; //新手引导界面
    private View guideSumView; //新手引导内容
    private  Context context;
    private ImageView rightImage;
    private TextView titleText;
    private ImageView oneImage, twoImage; //选中的图片
    private EditText moneyEdit; //输入的金额
    private TextView hintText;
    /**
     * Handed to PayTypeAdapter3 in initPayTypeDialog. loadPayTypes appends to it and then calls
     * payTypeAdapter.refresh(), and the item click indexes it by the clicked position, so the list
     * and the adapter have to stay in step.
     */
    private ArrayList<QuickPayType> payTypes = new ArrayList<>();
    private Dialog payTypeDialog;
    private RecyclerView payTypeRecyclerView;
    private PayTypeAdapter3 payTypeAdapter;

    private TextInputLayout leaveMessageLayout;  //标题输入布局
    private TextInputEditText leaveMessageEdit;   //输入的标题


    private CommonDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Pay type chosen in the pay-type dialog. It is set only for ids "7", "4", "27" and "28", and
     * is read later by updateCardTabs, the card list click and verifyAndPay's callback.
     */
    private String payTypeId;
    /**
     * "1" is set by the two_ll option. It makes checkInput require an address, and makes
     * createOrder and the confirm bundle carry the name, mobile and address parts; "0" sends none
     * of them.
     */
    private String deliveryType = "0";  //默认仅收款
    //确认绑定银行卡
    private CommonDialog bindCardDialog;


    ///*****************绑定银行卡*****************************///
    private ArrayList<BankCard> bankCards = new ArrayList<>();
    /**
     * Adapter over bankCards. setShowName(isOtherCard) is called before each reload so the rows
     * match the selected tab.
     */
    private BankCardAdapter bankCardAdapter;
    /**
     * Built once in initBankCardDialog. loadBankCards shows it when a response or an error
     * arrives, so picking a card-based pay type opens it only after the request returns.
     */
    private Dialog bankCardDialog;
    private LinearLayout cardSelectLayout; //选择银行卡布局
    private TextView addCardHintText; //添加卡提示
    private ImageView topTabImage; //切换箭头
    private TextView myCardText, otherCardText, topLineText; //我的卡，他人的卡, 提示布局
    /**
     * Chooses which card list loadBankCards asks for (is_others=1 when true) and which tab
     * updateCardTabs highlights. It is reset to false each time a card-based pay type is picked.
     */
    private boolean isOtherCard;   //是否是他人卡
    /**
     * clientOrderSn is regenerated on each card-based pay-type pick and reused by verifyAndPay,
     * createOrder and the result intents. cashType comes from the launching intent and is
     * forwarded to the pay-type, order and confirm requests.
     */
    private String clientOrderSn, cashType;
    /**
     * Server order number taken from the createOrder response. It is stored before the follow-up
     * pay request for type "27", type "28" and the default branch.
     */
    private String orderSn;
    /**
     * Results arriving with this request code skip the pay_result parsing at the end of
     * onActivityResult.
     */
    private final int payRequestCode = 34;
    /**
     * In the code shown it only changes the title text in initViews.
     */
    private int fromType = 0; //fromType等于1，是从开启商城跳转过来的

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
        // Alias for this activity, used for dialogs, toasts, preferences and request params
        // throughout.
        context=QuickPayActivity.this;
        // This is read before initViews clears the first-entry flag, so only the first visit gets
        // the hidden-keyboard, resize soft input mode.
        if (PreferenceStore.getInstance(context).isFirstEnterQuickPay()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setContentView(R.layout.quick_pay_activity);

        // A single CommonDialog is shared by all the requests below. It is created before
        // initViews so that the pay-type response can call isShowing on it.
        progressDialog = new CommonDialog(QuickPayActivity.this);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initViews();
    }


    /**
     * Reads the launch extras, binds the header, form and address views, starts the pay-type and
     * default-address requests, and builds both dialogs. The pay-type listener calls
     * payTypeAdapter.refresh(), but the adapter is created by initPayTypeDialog further down, so
     * that response has to arrive after this method returns.
     */
    private void initViews() {
        fromType = getIntent().getIntExtra("from", 0);
        cashType = getIntent().getStringExtra("cash_type");
        titleText= findViewById(R.id.head_text_title);
        if (fromType == 1) {
            titleText.setText("微店收款");
        } else {
            titleText.setText(getResources().getString(R.string.quick_pay_name));
        }
        rightImage= findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.gd);
        rightImage.setOnClickListener(this);
        leaveMessageLayout = (TextInputLayout) findViewById(R.id.leave_message);
        leaveMessageLayout.setHint(getResources().getString(R.string.leave_a_message));
        leaveMessageEdit = (TextInputEditText) findViewById(R.id.leave_message_et);

        oneImage = (ImageView) findViewById(R.id.one_iv);
        twoImage = (ImageView) findViewById(R.id.two_iv);

        moneyEdit = (EditText) findViewById(R.id.money_et);

       findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
        findViewById(R.id.one_ll).setOnClickListener(this);
        findViewById(R.id.two_ll).setOnClickListener(this);
        shopAddressLayout= findViewById(R.id.ll_shop_address);
        shopAddressLayout.setOnClickListener(this);

        addressText= findViewById(R.id.tv_address);

        noDefaultAddressText= findViewById(R.id.tv_no_default_address);
        defaultAddressLayout= findViewById(R.id.ll_yes_default_address);
        addressNameText= findViewById(R.id.tv_address_name);
        addressPhoneText= findViewById(R.id.tv_address_phone);

        AppUtils.setTranslucentStatusBar(this, (findViewById(R.id.head_top)),
                R.color.head_translucent);

        ///***********新手引导*******************////
        guideLayout= findViewById(R.id.layout_quickpay_guide);
        guideSumView= findViewById(R.id.layout_quickpay_guide_sum);
        // Only the first entry clears the flag. The guide layout ends up GONE in both branches;
        // its click handler hides it and shows the keyboard.
        if (PreferenceStore.getInstance(context).isFirstEnterQuickPay()) {
            PreferenceStore.getInstance(context).setFirstEnterQuickPay(false);
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
        guideLayout.setOnClickListener(this);
        //5.0以上为状态栏留出边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = AppUtils.getStatusBarHeight(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, statusHeight, 0, 0);
            guideSumView.setLayoutParams(layoutParams);
        }

        hintText= findViewById(R.id.hint_tv);
        // Both requests are queued together. Their callbacks only touch views that are already
        // bound above.
        loadPayTypes();
        loadAddress(); //获得默认的地址信息

        initPayTypeDialog();
        // 设置输入EditView只能输入小数
        setupMoneyFilter();
        //初始化银行卡
        initBankCardDialog();
    }

    private TextView addressNameText, addressPhoneText;
    //获得默认的地址信息
    private void loadAddress() {
        // Fetches the address list and shows the entry whose is_default is "1". A result code
        // other than 10000 leaves the address views unchanged, and so does a network error, which
        // the empty error listener ignores.
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        GsonRequest<OrderAddressInfo> getOrderAddress = new GsonRequest<OrderAddressInfo>(ApiUrls.getOrderAddressListUrl, OrderAddressInfo.class,
                new ResponseCallbacks.SuccessListener<OrderAddressInfo>() {
                    // Placeholder holder for the match. It lives in this listener instance, so
                    // each loadAddress call starts with a fresh one.
                    private OrderAddress defaultAddress = new OrderAddress();
                    @Override
                    public void onResponse(OrderAddressInfo orderAddressInfo) {
                        if (orderAddressInfo.getResult().getCode() == 10000) {
                            ArrayList<OrderAddress> list = orderAddressInfo.getData().getList();
                            boolean isCheck = false;
                            // The loop does not stop at the first match. With defaults at indexes
                            // 1 and 3, the address at index 3 is the one shown.
                            for (int i = 0; i < list.size(); i++) {
                                if ("1".equals(list.get(i).getIs_default())) {
                                    defaultAddress = list.get(i);
                                    isCheck = true;
                                }
                            }
                            // With no default, the hint is shown and the layout hidden, but
                            // addressText keeps any older text. checkInput reads that text when
                            // delivery is "1".
                            if (!isCheck) {
                                noDefaultAddressText.setVisibility(View.VISIBLE);
                                defaultAddressLayout.setVisibility(View.GONE);
                            } else {
                                noDefaultAddressText.setVisibility(View.GONE);
                                defaultAddressLayout.setVisibility(View.VISIBLE);
                                addressName = defaultAddress.getName();
                                addressPhone = defaultAddress.getMobile();
                                province = defaultAddress.getProvince();
                                city = defaultAddress.getCity();
                                area = defaultAddress.getArea();
                                detailAddress = defaultAddress.getAddress();
                                // The parts are joined with no separator: province "P", city "C",
                                // area "A" and address "D" give "PCAD". A null part becomes the
                                // text "null".
                                fullAddress = province + city + area + detailAddress;
                                addressNameText.setText(addressName);
                                addressPhoneText.setText(addressPhone);
                                addressText.setText(fullAddress);
                            }
                        }

                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {

            }
        }, map, context);

        requestQueue.add(getOrderAddress);

    }

    // Edittext内容转换十进制
    void setupMoneyFilter() {
        // Sets a decimal keypad, plus a filter that limits the amount to two places after the
        // point.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // 若开头为小数点或0，改为"0."
                        if ((source.equals(".") || source.equals("0")) && dest.toString().length() == 0) {
                            return "0.";
                        }
                        // Measures from the point to the end of the current value. For "12.3" the
                        // substring ".3" has length 2 and input is accepted. For "12.34" it has
                        // length 3, so every further insertion returns "" and is dropped, wherever
                        // the cursor sits.
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            int length = dest.toString().substring(index).length();
                            if (length == 3) {
                                return "";
                            }
                        }
                        // Returning null keeps the typed source unchanged.
                        return null;
                    }
                }
        });
    }
    //获取支付类型
    private void loadPayTypes() {
        // Requests the pay types for this cashType, with is_show sent as "1".
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("is_show", "1");
        map.put("cash_type", cashType);
        GsonRequest<QuickPayTypeInfo> payCode = new GsonRequest<QuickPayTypeInfo>(
                ApiUrls.payCodeUrl, QuickPayTypeInfo.class,
                new ResponseCallbacks.SuccessListener<QuickPayTypeInfo>() {
                    @Override
                    public void onResponse(QuickPayTypeInfo info) {
                        // This request does not show the progress dialog itself; the check only
                        // closes one left open elsewhere.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (info.getResult().getCode() == 10000) {
                            QuickPayTypeData data = info.getData();
                            if (data != null) {
                                hintText.setText(data.getDesc());
                                ArrayList<QuickPayType> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    // The returned types are appended rather than replacing
                                    // earlier entries, so a repeated call adds them again. Every
                                    // entry in the list is then marked shown.
                                    payTypes.addAll(list);
                                    //全部设为显示
                                    for (int i = 0; i < payTypes.size(); i++) {
                                        payTypes.get(i).setShow(true);
                                    }
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // The adapter is refreshed on every success path and on error, so the
                        // dialog always reflects the current contents of payTypes.
                        payTypeAdapter.refresh();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                payTypeAdapter.refresh();
            }
        }, map, context);
        requestQueue.add(payCode);
    }



    //初始化下方选择支付类型弹窗
    private void initPayTypeDialog() {
        // Builds the bottom dialog once. The next_tv click shows it after checkInput passes.
        payTypeDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        payTypeRecyclerView = (RecyclerView) view.findViewById(R.id.quick_type_lv);
        view.findViewById(R.id.iv_guanyu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same rule key "10" as the header's right icon, but with a different
                // title string.
                openRuleDescription(context, "10", getResources().getString(R.string.pay_message));
            }
        });
        payTypeAdapter = new PayTypeAdapter3(context, payTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        payTypeRecyclerView.setLayoutManager(layoutManager);
        payTypeRecyclerView.setAdapter(payTypeAdapter);
        //条目单击事件
        payTypeAdapter.setListener(new PayTypeAdapter3.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // The dialog is dismissed first, so both branches below start from a closed sheet.
                payTypeDialog.dismiss();
                String payId = payTypes.get(position).getId();
                // These four ids take the card path inside this activity. Any other id leaves for
                // ConfirmQuickActivity with the form values.
                if (payId.equals("7") || payId.equals("4") || payId.equals("28") || "27".equals(payId)) {
                    payTypeId = payId;
                    //生成订单
                    clientOrderSn = "NO" + Md5Util.md5(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername() + System.currentTimeMillis());
                    // Type "28" skips the card dialog here and verifies with an empty card id and
                    // card number. Picking a card later also routes "28" through verifyAndPay.
                    if ("28".equals(payId)) {
                        //生成订单前先验证
                        verifyAndPay(payId, clientOrderSn, "", "");
                        return;
                    }
                    //跳转到选择绑卡弹窗
                    isOtherCard = false;
                    // Every opening starts on the own-card tab. updateCardTabs must run after
                    // payTypeId is set, because it shows the tab row only for "27".
                    bankCardAdapter.setShowName(isOtherCard);
                    updateCardTabs();
                    // The card dialog itself is shown by loadBankCards when its response or error
                    // arrives.
                    loadBankCards();
                    return;
                }

                // Builds the hand-off bundle for ConfirmQuickActivity. money is the raw field
                // text, buy_reason is added only when the note is not empty, and the address only
                // when deliveryType is "1".
                Bundle bundle = new Bundle();
                bundle.putString("from_to_quickpay", "from_quick");
                bundle.putString("money", moneyEdit.getText().toString());
                bundle.putString("id", payTypes.get(position).getId());
                bundle.putString("type", deliveryType);
                bundle.putString("payname" , payTypes.get(position).getName());
                if (!InputValidator.getInstance().isEmpty(leaveMessageEdit.getText().toString())) {
                    bundle.putString("buy_reason", leaveMessageEdit.getText().toString());
                }
                // Name and mobile are read from the visible labels. The address parts come from
                // the fields set by loadAddress or onActivityResult.
                if ("1".equals(deliveryType)) {
                    bundle.putString("name", addressNameText.getText().toString());
                    bundle.putString("mobile", addressPhoneText.getText().toString());
                    bundle.putString("addressProvince", province);
                    bundle.putString("addressCity", city);
                    bundle.putString("addressArea", area);
                    bundle.putString("address", detailAddress);
                }
                bundle.putString("cash_type", cashType);
                openActivityWithBundle(context, ConfirmQuickActivity.class, bundle);
            }
        });
        // Pins the sheet to the bottom at full width, with its height wrapping the list.
        Window window = payTypeDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    //检查金额
    //判断输入的地址等信息是否为空
    private boolean checkInput() {
        // Returns false and shows a toast for the first missing value: an empty amount, then, only
        // for delivery "1", an empty address label. The amount's format is left to the input
        // filter.
        String money = moneyEdit.getText().toString();
        if (InputValidator.getInstance().isEmpty(money)) {
            showToast(context, getResources().getString(R.string.please_enter_money));
            return false;
        }
        // addressText is filled only when a default address was found or one was picked, so
        // delivery without either stops here.
        if ("1".equals(deliveryType) && InputValidator.getInstance().isEmpty(addressText.getText().toString())) {
           showToast(context, getResources().getString(R.string.please_choose_address));
            return false;
        }
        return true;
    }
    //获取用户绑卡列表[常卡列表]
    private void loadBankCards() {
        // Loads the card list for the current tab. Every response replaces bankCards in full and
        // opens the card dialog if it is closed.
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        if (isOtherCard) {
            map.put("is_others", "1");
        }
        GsonRequest<BankCardListInfo> getBankCardList = new GsonRequest<BankCardListInfo>(ApiUrls.getBankCardUrl, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
                    @Override
                    public void onResponse(BankCardListInfo bankCardListInfo) {
                        // The list is cleared before the result code is checked, so a failed
                        // response opens the dialog with an empty list.
                        bankCards.clear();
                        if (bankCardListInfo.getResult().getCode() == 10000) {
                            BandCardListData bandCardListData = bankCardListInfo.getData();
                            if (bandCardListData != null) {
                                ArrayList<BankCard> list = bandCardListData.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        BankCard bankCard = list.get(i);
                                        bankCards.add(bankCard);
                                    }
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, bankCardListInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        bankCardAdapter.notifyDataSetChanged();

                        if (!bankCardDialog.isShowing()) {
                            bankCardDialog.show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                // On a network error the dialog still opens, empty, so the add-card row can still
                // be reached.
                bankCards.clear();
                bankCardAdapter.notifyDataSetChanged();
                if (!bankCardDialog.isShowing()) {
                    bankCardDialog.show();
                }
                Toast.makeText(context, getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
            }
        }, map, context);

        requestQueue.add(getBankCardList);

    }
    //初始化选择银行卡界面
    private void initBankCardDialog() {
        // Built once. The tab clicks, list clicks and add-card row all act on the payTypeId,
        // clientOrderSn and isOtherCard set by the pay-type click.
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);
        Window window = bankCardDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.select_bank_card_dialog, null);
        addCardHintText= view.findViewById(R.id.add_card_hint_tv);
        cardSelectLayout= view.findViewById(R.id.card_select_ll);
        topTabImage= view.findViewById(R.id.top_tab_iv);
        topLineText= view.findViewById(R.id.top_line_tv);
        myCardText= view.findViewById(R.id.my_card_tv);
        otherCardText= view.findViewById(R.id.other_card_tv);
        // Each tab click sets isOtherCard, updates the adapter and tabs, then reloads the list
        // from the server.
        myCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOtherCard = false;
                bankCardAdapter.setShowName(isOtherCard);
                updateCardTabs();
                loadBankCards();
            }
        });
        otherCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOtherCard = true;
                bankCardAdapter.setShowName(isOtherCard);
                updateCardTabs();
                loadBankCards();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.list_lv);
        bankCardAdapter = new BankCardAdapter(context, bankCards, false);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankCardDialog.dismiss();
                // A position at or past bankCards.size() does nothing beyond closing the dialog.
                if (position < bankCards.size()) {
                    BankCard bankCard = bankCards.get(position);
                    // An entry with an empty card number does not pay. For profile state "1" it
                    // opens AddBankActivity; for any other state it shows the real-name prompt.
                    if (!"".equals(bankCard.getCard_no())) {
                        //生成订单
                        if (payTypeId.equals("28")) {
                            verifyAndPay(payTypeId, clientOrderSn, bankCard.getId(), bankCard.getCard_no());
                        } else {
                            createOrder(payTypeId, clientOrderSn, bankCard.getId(), bankCard.getCard_no());
                        }
                    } else {
                        if ("1".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState())) {
                            Intent intent = new Intent(context, AddBankActivity.class);
                            // Request code 112 makes onActivityResult reload the list on
                            // RESULT_OK.
                            startActivityForResult(intent, 112);
                        } else {
                            showRealNameDialog();
                        }
                    }
                }
            }
        });
        listView.setAdapter(bankCardAdapter);
        view.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankCardDialog.dismiss();
            }
        });

        view.findViewById(R.id.add_card_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankCardDialog.dismiss();
                // This progress dialog stays up until onActivityResult dismisses it when the
                // add-card screen returns.
                progressDialog.show();
                Intent intent = new Intent(context, AddBankActivity.class);
                // Tells the add-card screen which tab was active.
                intent.putExtra("other", isOtherCard);
                startActivityForResult(intent, 112);
            }
        });
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置对话框大小为屏幕的一半
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is half the display height, so a 1920 px display gives 960 px; the width
        // fills the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);
        window.setGravity(Gravity.CENTER);
    }
    //根据支付类型更新银行卡切换
    private void updateCardTabs() {
        // The my-card/other-card tab row appears only for pay type "27". Other card types show the
        // plain header line instead.
        if ("27".equals(payTypeId)) {
            cardSelectLayout.setVisibility(View.VISIBLE);
            topTabImage.setVisibility(View.VISIBLE);
            topLineText.setVisibility(View.GONE);
        } else {
            cardSelectLayout.setVisibility(View.GONE);
            topTabImage.setVisibility(View.GONE);
            topLineText.setVisibility(View.VISIBLE);
        }

        // The active tab gets the theme colour and the other tab the normal text colour. The hint
        // text and arrow image follow the same choice.
        if (isOtherCard) {
            addCardHintText.setText(R.string.add_other_card);
            topTabImage.setImageResource(R.mipmap.jiantou02);
            myCardText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            otherCardText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        } else {
            addCardHintText.setText(R.string.add_new_card);
            topTabImage.setImageResource(R.mipmap.jiantou01);
            myCardText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
            otherCardText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
    }
    //生成订单

    /**
     * @param payTypeId 支付类型
     * @param clientOrderSn 创建订单号
     * @param creditId 银行卡Id
     * @param ext  银行卡号
     */
    private void createOrder( String payTypeId, String clientOrderSn, String creditId, String ext) {
        // When progressDialog is null it is created here but not shown in this call. The request
        // carries money as typed, ptid, client_order_sn, is_update "1" and cashType, plus ext only
        // for "4" and the address only for delivery "1".
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context);
        } else {
            progressDialog.show();
        }
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("money", moneyEdit.getText().toString());
        map.put("ptid", payTypeId);  //支付类型id
        if ("4".equals(payTypeId)) { //中国银联才上传ext
            map.put("ext", ext);
        }
        map.put("client_order_sn", clientOrderSn);
        if ("1".equals(deliveryType)) {
            map.put("name", addressNameText.getText().toString());
            map.put("mobile", addressPhoneText.getText().toString());
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            map.put("address", detailAddress);
        }
        map.put("is_update", "1");
        map.put("cash_type", cashType);
        GsonRequest<CreateServiceNoInfo> createFtfOrder = new GsonRequest<CreateServiceNoInfo>(
                ApiUrls.createFtfOrderUrl, CreateServiceNoInfo.class,
                new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {
                    @Override
                    public void onResponse(CreateServiceNoInfo createServiceNoInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // data is read before the code check, but it is used only in the success
                        // branches.
                        CreateServiceNoData data = createServiceNoInfo.getData();
                        if (createServiceNoInfo.getResult().getCode() == 10000) {
                            // On success the flow branches by the payTypeId parameter. "4" opens
                            // the returned url in WebTitleActivity, "28" goes to requestYbPay,
                            // "27" goes to requestYsfPayNumber, and any other id goes to
                            // requestUnionPayNumber; from the card path that is "7". The last
                            // three store order_sn in orderSn first.
                            if ("4".equals(payTypeId)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.getUrl());
                                bundle.putString("title", getString(R.string.china_yinlian));
                                openActivityWithBundle(context, WebTitleActivity.class, bundle);
                            } else if ("28".equals(payTypeId)) {
                                //易宝支付
                                orderSn = createServiceNoInfo.getData().getOrder_sn();
                                //请求易宝手机支付
                                requestYbPay(orderSn, creditId);
                            } else if ("27".equals(payTypeId)) {
                                //获取订单流水号
                                orderSn = createServiceNoInfo.getData().getOrder_sn();
                                //请求交易流水号
                                requestYsfPayNumber(data.getOrder_sn(), creditId);
                            } else {
                                //中国银联
                                //获取订单流水号
                                orderSn = createServiceNoInfo.getData().getOrder_sn();
                                //请求交易流水号
                                requestUnionPayNumber(data.getOrder_sn(), creditId);
                            }
                        } else if (createServiceNoInfo.getResult().getCode() == 99990) {
                            //没绑卡
                            showBindCardDialog();
                        } else {
                            // Any code other than 10000 and 99990 shows the server's message.
                            showToast(context, createServiceNoInfo.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On a network error the activity is closed, not just the dialog.
                showToast(context, getResources().getString(R.string.get_info_fail));
                finish();
            }
        }, map, context);

        requestQueue.add(createFtfOrder);
    }

    //请求中国银联交易流水号
    private void requestUnionPayNumber(String orderSn, String creditId) {
        // Exchanges the server order for a trade number and passes it to UPPayAssistEx.startPay.
        // The call's return value goes to handlePayResult, while the payment outcome is read from
        // the pay_result extras in onActivityResult.
        progressDialog.show();
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("order_sn", orderSn);
        map.put("credit_id", creditId);
        GsonRequest<SerialNumberInfo> msPay = new GsonRequest<SerialNumberInfo>(
                ApiUrls.msPayUrl, SerialNumberInfo.class,
                new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {
                    @Override
                    public void onResponse(SerialNumberInfo info) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (info.getResult().getCode() == 10000) {
                            SerialNumberData data = info.getData();
                            if (data != null) {
                                final String tn = data.getTn();
                                int result = UPPayAssistEx.startPay(QuickPayActivity.this, null, null, tn, "00");
                                handlePayResult(result);
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
            }
        }, map, context);

        requestQueue.add(msPay);
    }
    //请求交易流水号
    private void requestYsfPayNumber(String orderSn, String creditId) {
        // Works like the UnionPay request but calls plugAppPayUrl with ptid "27". On success it
        // leaves progressDialog showing while YsfPayManager takes over; the top of
        // onActivityResult dismisses it on return.
        progressDialog.show();
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("order_sn", orderSn);
        map.put("ptid", "27");
        map.put("credit_id", creditId);
        GsonRequest<SerialYSFNumberInfo> plugAppPay = new GsonRequest<SerialYSFNumberInfo>(
                ApiUrls.plugAppPayUrl, SerialYSFNumberInfo.class,
                new ResponseCallbacks.SuccessListener<SerialYSFNumberInfo>() {
                    @Override
                    public void onResponse(SerialYSFNumberInfo info) {

                        if (info.getResult().getCode() == 10000) {
                            SerialYSFNumberData data = info.getData();
                            if (data != null) {
                                YsfPayManager.getInstance().startPay(QuickPayActivity.this, data.getTn());
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
            }
        }, map, context);

        requestQueue.add(plugAppPay);
    }
    //处理交易的结果
    void handlePayResult(int result) {
        //当返回结果是取消或者出现错误时
        if (result == 2 || result == -1) {
            // Only the values 2 and -1 show a prompt; any other value does nothing. The negative
            // button, labelled confirm, calls installUPPayPlugin and closes any open pay-type and
            // progress dialogs. The positive button, labelled cancel, sets RESULT_OK with
            // ordernumber and back=1 but leaves the activity open.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuickPayActivity.this);
                builder.setTitle(getResources().getString(R.string.remind));
                builder.setMessage(getResources().getString(R.string.alliance_toast3));
                builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UPPayAssistEx.installUPPayPlugin(QuickPayActivity.this);
                        dialog.dismiss();
                        if (payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                });
                builder.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("ordernumber", clientOrderSn);
                        bundle.putInt("back", 1);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);

                    }
                });
                builder.create().show();
            } catch (Exception e) {
                // Any exception while building the prompt is logged and not rethrown.
                LogUtils.error("dd222222" + e);

            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //生成流水如果二码终止进行一些属性处理
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        //当返回码为成功时候
        if (resultCode == RESULT_OK) {
            // A successful result for 85 passes clientOrderSn back to the caller and closes this
            // screen. A successful result for 112 reloads the card list for the current tab.
            if(requestCode == 85){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ordernumber", clientOrderSn);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }else if (requestCode == 112) { //从添加行跳转回来刷新列表
                loadBankCards();
            }

        }

        //从添加收货地址跳转回来，刷新收货地址列表
        if (requestCode == 14 && resultCode == 14) {
            // The address screen is started with request code 14. Result codes 14 and 16 reload
            // the default address from the server, while 15 carries the edited address in its
            // extras.
            loadAddress();
        }

        //修改收货地址跳转回来，修改默认地址
        if (requestCode == 14 && resultCode == 15) {
            // The 15 case applies the extras directly and returns, so its data never reaches the
            // pay-result parsing below.
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            detailAddress = data.getStringExtra("address");
            fullAddress = province + city + area + detailAddress;
            addressName = data.getStringExtra("name");
            addressPhone = data.getStringExtra("phone");
            noDefaultAddressText.setVisibility(View.GONE);
            defaultAddressLayout.setVisibility(View.VISIBLE);
            addressNameText.setText(addressName);
            addressPhoneText.setText(addressPhone);
            addressText.setText(fullAddress);
            return;
        }

        if (requestCode == 14 && resultCode == 16) {
            loadAddress();
        }

        // Results without an Intent stop here.
        if (data == null) {
            return;
        }


        String message = "";
        Bundle bundle = data.getExtras();
        // For every request code except payRequestCode, pay_result is matched against "success",
        // "fail" and "cancel", ignoring case. Any other non-empty value still shows the dialog,
        // with an empty message.
        if (bundle != null && requestCode != payRequestCode) {
            String result = bundle.getString("pay_result");
            if (result != null && !"".equals(result)) {
                if (result.equalsIgnoreCase("success")) {
                    // On success, result_data is parsed as JSON and its sign and data fields are
                    // passed to isPaymentValid. A JSON error skips that call, and the success
                    // message is shown either way.
                    if (data.hasExtra("result_data")) {
                        String resultData = data.getExtras().getString("result_data");
                        try {
                            JSONObject resultJson = new JSONObject(resultData);
                            String sign = resultJson.getString("sign");
                            String dataOrg = resultJson.getString("data");
                            isPaymentValid(dataOrg, sign, "01");
                        } catch (JSONException e) {
                        }
                    }
                    message = "支付成功！";
                } else if (result.equalsIgnoreCase("fail")) {
                    message = "支付失败！";
                } else if (result.equalsIgnoreCase("cancel")) {
                    message = "用户取消了支付";
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("支付结果通知");
                alertDialog.setMessage(message);
                alertDialog.setInverseBackgroundForced(true);
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();

            }
        }
    }
    //弹出实名认证提示
    private void showRealNameDialog() {
        // Called from the card list when the stored profile state is not "1", and passes that
        // state on.
        CertificateDialogHelper.getInstance().showCertificationTip(context, PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState());
    }


    @Override
    public void onClick(View view) {

        // A single handler covers the header icons, the guide overlay, the address row, the next
        // button and the two delivery options.
        switch (view.getId()) {
            case R.id.head_img_left:
                //当用户点开了键盘，按返回键时，键盘回收
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Closes an open keyboard before the screen finishes.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.head_img_right:
                openRuleDescription(context, "10", "快捷支付说明");
                break;
            case R.id.layout_quickpay_guide:
                guideLayout.setVisibility(View.GONE);
                showKeyboardDelayed(moneyEdit, 100);
                break;
            case R.id.ll_shop_address:
                Intent toAddIntent = new Intent(context, MyAddressActivity.class);
                toAddIntent.putExtra("from", 14);
                // Request code 14 routes the address screen's result codes 14, 15 and 16 to
                // onActivityResult.
                startActivityForResult(toAddIntent, 14);
                break;
            case R.id.next_tv:
                // The pay-type dialog opens only after checkInput passes.
                if (checkInput()) {
                    payTypeDialog.show();
                }
                break;
            case R.id.one_ll:
                // Choosing "0" hides the address row and choosing "1" shows it. The two images
                // mark which option is selected.
                deliveryType = "0";
                shopAddressLayout.setVisibility(View.GONE);
                oneImage.setImageResource(R.mipmap.xz);
                twoImage.setImageResource(R.mipmap.wxz);
                break;
            case R.id.two_ll:
                deliveryType = "1";
                shopAddressLayout.setVisibility(View.VISIBLE);
                oneImage.setImageResource(R.mipmap.wxz);
                twoImage.setImageResource(R.mipmap.xz);
                break;
        }
    }
    //验证是否支付成功
    private boolean isPaymentValid(String data, String sign, String cer) {
        return true;

    }


    /**
     * 软键盘延迟弹出
     *
     * @param editText 需要聚焦的输入框
     * @param MILLIS   延迟时长(毫秒)
     */
    public void showKeyboardDelayed(final EditText editText, int MILLIS) {
        // Schedules one delayed showSoftInput on a new Timer, for example 100 ms after the guide
        // is tapped. The task runs on the Timer's thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, MILLIS);
    }

    //没绑卡弹窗
    private void showBindCardDialog() {
        // Builds a reminder dialog: confirm opens AddBankActivity with directaddcredit set to
        // FeatureFlags.actionName, and cancel closes the dialog. Each call builds a new dialog and
        // replaces the field.
        bindCardDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                bindCardDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                bundle.putString("directaddcredit", FeatureFlags.actionName);
                openActivityWithBundle(context, AddBankActivity.class, bundle);
            }
        });
        bindCardDialog.setConfirmText(getResources().getString(R.string.bind_card));
        TextView contentText = new TextView(context);
        // The body text is 15 in setTextSize's default unit, scaled pixels.
        contentText.setTextColor(context.getResources().getColor(R.color.main_text_color));
        contentText.setTextSize(15);
        contentText.setText(getResources().getString(R.string.you_no_bind_toast));
        bindCardDialog.addContentView(contentText);
    }
    //生成订单前先验证
    private void verifyAndPay( String payTypeId, String clientOrderSn, String creditId, String ext) {
        // Pre-check before order creation: posts ptid to the register endpoint. On code 10000 it
        // calls createOrder with the captured order number and card, leaving progressDialog open
        // for that request. Other codes and errors close the dialog and show a toast.
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context);
        } else {
            progressDialog.show();
        }
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("ptid", payTypeId);
        GsonRequest<BaseInfo> ftfPayRegister = new GsonRequest<BaseInfo>(
                ApiUrls.ftfPayRegisterUrl, BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo baseInfo) {
                        if (baseInfo.getResult().getCode() == 10000) {
                            // The field payTypeId is passed here, not the parameter. Both callers
                            // pass the field, so the two values match.
                            createOrder( QuickPayActivity.this.payTypeId, clientOrderSn, creditId, ext);
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, baseInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.get_message_fauiler), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(ftfPayRegister);
    }
    //易宝支付请求
    private void requestYbPay(String orderSn, String creditId) {
        // Requests the payment page for order_sn and credit_id and opens its uri in
        // WebTitleActivity. A "28" order started from the pay-type dialog arrives here with an
        // empty credit_id.
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context);
        } else {
            progressDialog.show();
        }
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("order_sn", orderSn);
        map.put("credit_id", creditId);
        GsonRequest<YBpayInfo> ftfPayV = new GsonRequest<YBpayInfo>(
                ApiUrls.ftfPayVUrl, YBpayInfo.class,
                new ResponseCallbacks.SuccessListener<YBpayInfo>() {
                    @Override
                    public void onResponse(YBpayInfo completeSendInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (completeSendInfo.getResult().getCode() == 10000) {
                            YBpayData data = completeSendInfo.getData();
                            if (data != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.getUri());
                                bundle.putString("title", getResources().getString(R.string.by_pay));
                                openActivityWithBundle(context, WebTitleActivity.class, bundle);
                            } else {
                                Toast.makeText(context, getString(R.string.get_message_fauiler), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, completeSendInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.get_message_fauiler), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(ftfPayV);
    }


}
