/*
 * Runs the order confirmation screen: it loads a priced preview for the goods it was given, lets
 * the user choose an address, a payment type and a number of points to take off the price, then
 * creates the order and sends it down one payment path. initOrderFromIntent builds the goods JSON
 * and calls requestOrderInfo. Its response fills the goods rows and the numeric fields (per-goods
 * points, prices, rates, counts, freight) that the etIntegral watcher uses to work out the
 * deduction and the amount to pay. The pay button checks the address, the point limits and the
 * payment type, then submitOrder creates the order. By the returned type and payTypeId it goes to
 * the bank card dialog and a serial-number request, to WxPayManager, to AliPayHelper, to
 * ConfirmQuickActivity, or to the points-redeem request. Success comes back as a points-redeem
 * response, an EventBus Errcode event or a pay_result extra in onActivityResult, and each ends in
 * showPaySuccessDialog.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltatia.yjy.ui.R;
import unnamed.PayTypeAdapter;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AffirmOrderData;
import com.zaltatia.yjy.ui.entity.AffirmOrderInfo;
import com.zaltatia.yjy.ui.entity.BandCardListData;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;
import com.zaltatia.yjy.ui.entity.ConfirmOrderGoodsList;
import com.zaltatia.yjy.ui.entity.ConfirmOrderShopList;
import com.zaltatia.yjy.ui.entity.CreatOrderData;
import com.zaltatia.yjy.ui.entity.CreatOrderInfo;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.IntegralPayInfo;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.Pay_typeInfo;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityRegistry;
import unnamed.AliPayHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BankCardAdapter2;
import unnamed.CertificateDialogHelper;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ImageDisplayHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.WxPayManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * Keeps all order state in fields that the network callbacks, the text watchers, the click
 * handlers and onActivityResult share. The numeric goods and freight fields stay null until the
 * first successful requestOrderInfo response, so the watcher, showHide and the pay button assume
 * that response has already arrived.
 */
public class ConfirmOrderFormActivity extends BaseActivity {

    /**
     * Set to this in onCreate before initOrderFromIntent runs, because that method passes it to
     * the stored login lookup, the adapters, the dialogs and the request params.
     */
    private Context context;

    private RequestQueue requestQueue;
    private ArrayList<ComfirmOrderGoods> goodsList;
    private PayTypeAdapter payTypeAdapter;
    private CommonDialog loadingDialog;
    private ArrayList<Pay_typeInfo> payTypeList;
    private String addressId;
    private String receiverName;
    private String receiverMobile;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Payment type id sent as paytype. Tapping a payment row sets it. The pay button replaces it
     * with integralPayType when the typed points cover the whole order. It is cleared to an empty
     * string after an address change, so a type must be tapped again before paying.
     */
    private String payTypeId;
    /**
     * Points balance from the preview response, kept as a string; every limit check and hint
     * treats an empty string as a balance of 0.
     */
    private String availableIntegral;
    private String payTypeName;
    /**
     * Amount to pay from the preview before any points. It is written back to tvPracticalPay when
     * the points field is emptied or points are switched off.
     */
    private String realMoney;
    private CommonDialog paySuccessDialog;
    private ArrayList<BankCard> bankCardList = new ArrayList<>();
    private BankCard defaultBankCard;
    private TextView newCardDescText;
    private Dialog bankCardDialog;
    private BankCardAdapter2 bankCardAdapter;
    /**
     * Request code for AddBankActivity. onActivityResult reloads the card list when it returns
     * RESULT_OK for this code, and returns before the pay_result check.
     */
    private final int addBankRequestCode;
    /**
     * Payment type id that the pay button substitutes when the points typed equal the full cap of
     * goods plus freight.
     */
    public String integralPayType;
    /**
     * Order number from the submitOrder response, reused by the bank card click when it asks for a
     * serial number and by the ConfirmQuickActivity extras.
     */
    private String orderSn;
    /**
     * Last points value parsed by the etIntegral watcher. It is replaced by the cap when the typed
     * value is above it.
     */
    private int inputIntegral;
    private CommonDialog integralExceedDialog;
    /**
     * Set by showHide together with integralChecked. It controls whether order_point is sent and
     * whether the pay button runs the over-balance and full-cover checks.
     */
    private boolean useIntegral;
    private String rate;
    private String remark;
    /**
     * Money per point for freight, so freight needs logisticsFee / logisticsFeeRate points; for
     * example 10 / 0.01 = 1000 points.
     */
    private Double logisticsFeeRate;
    private Double logisticsFee;
    private Double goodsMoney;
    private double rateValue;
    /**
     * Money taken off by the entered points. The etIntegral watcher works it out, and it is
     * subtracted from goodsMoney + logisticsFee for the payable text.
     */
    private double deduction;
    private Double realMoneyValue;
    /**
     * JSON goods list sent as the goods parameter to both the preview request and the order
     * request; it either comes straight from the intent or is built by goodsToJson.
     */
    private String goodsJson;
    private CommonDialog remindDialog;
    /**
     * Formats money with two decimals. The "0.00" text checks on tvPracticalPay in the second
     * watcher and the pay button depend on this pattern.
     */
    private DecimalFormat moneyFormat;
    /**
     * Goods of the first shop in the preview. A size of 1 or 2 selects the deduction formula used
     * by the watcher, showHide and the pay button; other sizes skip those formulas.
     */
    private ArrayList<ConfirmOrderGoodsList> orderGoods;
    /**
     * Per-goods points, price, rate (money per point) and count, parsed from orderGoods. The
     * goods2 fields are filled only when the preview holds two goods.
     */
    private int goods1Integral;
    private int goods2Integral;
    private Double goods1Price;
    private Double goods2Price;
    private Double goods1Rate;
    private Double goods2Rate;
    private Double goods1Num;
    private Double goods2Num;
    /**
     * The order_type extra. When present, the goods JSON comes straight from the intent and the
     * one-item layout is used; the value 1 also hides the points UI and sends agent_ucopenid.
     */
    private String orderType;
    private String from;// 来源页面标识
    private LoginDataBase loginData;
    private String agentUcopenid;
    private CommonDialog integralPayDialog;
    /**
     * Payment type the user last tapped. Cancelling the all-points confirmation copies it back
     * into payTypeId, which undoes the integralPayType substitution.
     */
    private String selectedPayTypeId;
    @BindView(R.id.head_text_title)
    TextView headTextTitle;
    @BindView(R.id.ll_address)
    AutoLinearLayout llAddress;
    @BindView(R.id.tv_no_default_address)
    TextView tvNoDefaultAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_goods1)
    ImageView ivGoods1;
    @BindView(R.id.tv_goods1_name)
    TextView tvGoods1Name;
    @BindView(R.id.tv_goods1_prive)
    TextView tvGoods1Prive;
    @BindView(R.id.al_goods1)
    AutoLinearLayout alGoods1;
    @BindView(R.id.iv_goods2)
    ImageView ivGoods2;
    @BindView(R.id.tv_goods2_name)
    TextView tvGoods2Name;
    @BindView(R.id.tv_goods2_prive)
    TextView tvGoods2Prive;
    @BindView(R.id.al_goods2)
    AutoLinearLayout alGoods2;
    @BindView(R.id.tv_beizhu)
    EditText tvBeizhu;
    @BindView(R.id.line)
    TextView line;

    /**
     * Payable amount text. Both watchers and the pay button read it back, so it must always be
     * written through moneyFormat.
     */
    @BindView(R.id.tv_practical_pay)
    TextView tvPracticalPay;
    @BindView(R.id.pay_listview)
    MyListView payListview;
    @BindView(R.id.tv_sum_price)
    TextView tvSumPrice;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    @BindView(R.id.tv_logistice_free)
    TextView tvLogisticeFree;
    @BindView(R.id.tv_deduction)
    TextView tvDeduction;
// 总价格
    @BindView(R.id.tv_reality_price_sum)
    TextView tvRealityPriceSum;
    @BindView(R.id.tv_canuse_integral)
    TextView tvCanuseIntegral;
    /**
     * Points input. Its watcher recomputes deduction and the payable text on every change,
     * including changes made by showHide.
     */
    @BindView(R.id.et_integral)
    EditText etIntegral;
    @BindView(R.id.iv_ischecked)
    ImageView ivIschecked;
    @BindView(R.id.tv_textture1)
    TextView tvTextture1;
    @BindView(R.id.tv_textture2)
    TextView tvTextture2;
    @BindView(R.id.ll_canuse)
    AutoLinearLayout llCanuse;
    /**
     * 是否使用积分
     */
    private boolean integralChecked = false;

    @BindView(R.id.tv_goods1_integral)
    TextView tvGoods1Integral;
    @BindView(R.id.tv_goods2_integral)
    TextView tvGoods2Integral;
    @BindView(R.id.tv_goods2_num)
    TextView tvGoods2Num;
    @BindView(R.id.tv_goods1_num)
    TextView tvGoods1Num;
    /**
     * Payment method section. It is hidden when the payable text is exactly 0.00 and shown again
     * when points are switched off.
     */
    @BindView(R.id.all_pay)
    AutoLinearLayout allPay;
    @BindView(R.id.use_integral_rl)
    RelativeLayout useIntegralRl;
    @BindView(R.id.use_integral_line)
    TextView useIntegralLine;

    /**
     * Sets the defaults before onCreate. goodsList starts empty so that the size checks in the
     * preview response still work when the goods arrive as JSON and no list is read.
     */
    public ConfirmOrderFormActivity() {
        addBankRequestCode = 34;
        integralPayType = "15";
        deduction = 0;
        goodsList = new ArrayList<>();
    }

    // 支付结果事件，成功时弹出支付成功提示
    @Subscribe
    public void onEvent(Errcode mResp) {
        // Delivered through the default EventBus only while registered, between onCreate and
        // onDestroy. Error code 0 opens the success dialog and any other code does nothing.
        if (mResp.getErrCode() == 0) {
            showPaySuccessDialog();
        }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 键盘弹出时平移界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_confirm_order_form);
        // Fills the @BindView fields. It must run after setContentView and before any view is
        // touched by initOrderFromIntent or bindTextWatchers.
        ButterKnife.bind(this);
        // context must be set before initOrderFromIntent, which uses it for the stored login, the
        // adapters and the request params.
        context = this;
        // 注册event事件的订阅
        EventBus.getDefault().register(this);
        // 金额保留两位小数
        moneyFormat = new DecimalFormat("0.00");
        // Shared request queue used by every request here and also handed to the WxPayManager and
        // AliPayHelper pay calls.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // Reads the goods, sets up the payment list, sends the preview request and builds the bank
        // card dialog, in that order.
        initOrderFromIntent();
        // 给输入积分的editext添加对应的输入改变事件
        bindTextWatchers();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Attaches two watchers. The first turns the typed points into a deduction and a payable
     * amount. The second hides the payment section when that amount shows 0.00. Every later
     * setText on either view passes through them.
     */
    private void bindTextWatchers() {
        etIntegral.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is detached while it rewrites the field so its own setText calls do
                // not re-enter this method; it is attached again as the last step.
                etIntegral.removeTextChangedListener(this);
                String str = etIntegral.getText().toString();

                if (str.startsWith("0")) {
                    etIntegral.setText("");
                }

                // No points: the payable amount goes back to the preview's realMoney and the
                // deduction shows zero; deduction itself keeps its last value.
                if (str.equals("")) {
                    etIntegral.setText("");
                    tvPracticalPay.setText(moneyFormat.format(Double.valueOf(realMoney)));
                    tvDeduction.setText("- ¥0");
                } else {

                    // From here the preview's goods and freight fields must be filled, because
                    // every branch below reads them.
                    inputIntegral = Integer.decode(str);

                    // One item: points pay for goods first at goods1Rate, then for freight at
                    // logisticsFeeRate. For example, with 100 points per unit, 2 units, rate 0.01
                    // and freight 10 at 0.01, 150 points give 1.50 and 500 points give 2 + 300 ×
                    // 0.01 = 5.00.
                    if (orderGoods.size() == 1) {
                        if (inputIntegral <= (goods1Integral * goods1Num)) {

                            deduction = inputIntegral * goods1Rate;
                        } else if (inputIntegral > (goods1Integral * goods1Num)
                                && inputIntegral <= (goods1Integral * goods1Num + logisticsFee / logisticsFeeRate)) {
                            deduction = goods1Num * goods1Integral * goods1Rate
                                    + (inputIntegral - goods1Integral * goods1Num) * logisticsFeeRate;
                        } else if (inputIntegral > (goods1Integral * goods1Num + logisticsFee / logisticsFeeRate)) {
                            // Above the cap the deduction is first set to the full goods price
                            // plus freight, then overwritten by the clamp that follows.
                            deduction = goods1Price * goods1Num + logisticsFee;
                        }

                        // The cap is cast to int, so fractional freight points are truncated.
                        // Over-cap input is clamped back to the cap, and the deduction is then
                        // recomputed for the clamped value.
                        if (inputIntegral > (int) (goods1Integral * goods1Num + logisticsFee / logisticsFeeRate)) {

                            // Example with cap 200 + 10 / 0.01 = 1200: typing 1500 shows the
                            // toast, rewrites the field to 1200 and gives a deduction of 2 + 1000
                            // × 0.01 = 12.00.
                            showToast(
                                    context,
                                    getResources().getString(
                                            R.string.goods_need)
                                            + (int) (goods1Integral * goods1Num + logisticsFee / logisticsFeeRate)

                                            +
                                            getResources().getString(
                                                    R.string.alliance_integral));

                            // This setText does not fire the watcher, because it is detached, so the
                            // cap value shown here is run through the freight band below.
                            etIntegral.setText((int) (goods1Integral * goods1Num + logisticsFee / logisticsFeeRate) + "");
                            inputIntegral = (int) (goods1Integral * goods1Num + logisticsFee / logisticsFeeRate);
                            deduction = goods1Num * goods1Integral * goods1Rate
                                    + (inputIntegral - goods1Integral * goods1Num) * logisticsFeeRate;

                        }

                    } else if (orderGoods.size() == 2) {
                        // Two items: points go to the first goods at goods1Rate, then to the
                        // second at goods2Rate, then to freight. For example, 100 × 1 at 0.01 and
                        // 50 × 2 at 0.02 make 200 goods points, so 150 points give 1 + 50 × 0.02 =
                        // 2.00.
                        if (inputIntegral <= (goods1Integral * goods1Num + goods2Integral * goods2Num)) {
                            // 积分少于一种商品时
                            if (inputIntegral <= goods1Integral * goods1Num) {
                                deduction = inputIntegral * goods1Rate;
                                // 积分处于两个商品之间
                            } else {
                                deduction = goods1Num * goods1Integral * goods1Rate
                                        + (inputIntegral - goods1Integral * goods1Num) * goods2Rate;

                            }
                        } else if (inputIntegral > (goods1Integral * goods1Num + goods2Integral * goods2Num)
                                && inputIntegral <= (logisticsFee / logisticsFeeRate + goods1Integral * goods1Num
                                + goods2Integral * goods2Num)) {
                            // Goods are fully covered and the rest goes to freight. In that
                            // example, with freight rate 0.01, 300 points give 1 + 2 + 100 × 0.01
                            // = 4.00.
                            deduction = goods1Num * goods1Integral * goods1Rate + goods2Num * goods2Integral * goods2Rate
                                    + (inputIntegral - goods1Integral * goods1Num - goods2Num * goods2Integral)
                                    * logisticsFeeRate;
                            // 会有运费时的处理
                        } else if (inputIntegral > (logisticsFee / logisticsFeeRate + goods1Integral * goods1Num
                                + goods2Integral * goods2Num)) {
                            deduction = logisticsFee + goods1Price * goods1Num + goods2Price * goods2Num;

                        }

                        // The test uses the uncast double cap, while the field, inputIntegral and
                        // deduction are then set from the cap cast to int, as in the one-item
                        // case.
                        if (inputIntegral > (goods1Integral * goods1Num + goods2Integral * goods2Num
                                + logisticsFee / logisticsFeeRate)) {

                            showToast(
                                    context,
                                    getResources().getString(
                                            R.string.goods_need)
                                            + (int) (goods1Integral * goods1Num + goods2Integral * goods2Num
                                            + logisticsFee.doubleValue() / logisticsFeeRate.doubleValue())
                                            + getResources().getString(
                                            R.string.alliance_integral));

                            etIntegral.setText((int) (goods1Integral * goods1Num + goods2Integral * goods2Num
                                    + logisticsFee.doubleValue() / logisticsFeeRate.doubleValue()) + "");
                            inputIntegral = (int) (goods1Integral * goods1Num + goods2Integral * goods2Num
                                    + logisticsFee.doubleValue() / logisticsFeeRate.doubleValue());
                            deduction = goods1Num * goods1Integral * goods1Rate + goods2Num * goods2Integral * goods2Rate
                                    + (inputIntegral - goods1Integral * goods1Num - goods2Num * goods2Integral)
                                    * logisticsFeeRate;
                        }

                    }


                    // tvPracticalPay = goodsMoney + logisticsFee - deduction, for example 50 + 10
                    // - 5 = 55.00. This setText also fires the second watcher, which decides
                    // whether the payment section is visible.
                    tvDeduction.setText("- ¥" + moneyFormat.format(deduction));
                    tvPracticalPay.setText(moneyFormat.format(goodsMoney + logisticsFee - deduction));
                }
                etIntegral.addTextChangedListener(this);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        // When points cover the whole order the payable text reads exactly 0.00 and the payment
        // section is hidden. Any other text shows it.
        tvPracticalPay.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                if (tvPracticalPay.getText().toString().equals("0.00")) {
                    allPay.setVisibility(View.GONE);

                } else {
                    allPay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

    }

    /**
     * With order_type present, the goods extra is already JSON. Without it, the goods extra is a
     * Serializable list of ComfirmOrderGoods converted by goodsToJson. With no extras at all,
     * goodsJson stays null.
     */
    private void initOrderFromIntent() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderType = bundle.getString("order_type");
            // from defaults to an empty string when the extra is absent.
            from = bundle.getString("from", "");
            if (orderType != null) {
                if (orderType.equals("1")) {
                    // Only order_type 1 reads the stored login, to get the ucopenid that both
                    // requests send as agent_ucopenid.
                    loginData = PreferenceStore.getInstance(context).getLoginData()
                            .getBase();
                    // ucopenid是 获取到的agent_ucopenid
                    agentUcopenid = loginData.getUcopenid();
                }
                goodsJson = bundle.getString("goods");
            } else {
                // 从商品跳转过来的商品信息
                Serializable obj = bundle.getSerializable("goods");
                goodsList = new ArrayList<ComfirmOrderGoods>();
                // The deserialized list replaces the constructor's empty list; the preview
                // response later uses its size to pick the one- or two-item layout.
                goodsList = (ArrayList<ComfirmOrderGoods>) obj;
                goodsJson = goodsToJson(goodsList);
            }
        }
        headTextTitle
                .setText(getResources().getString(R.string.alliance_confirm_order));

        if (orderType != null) {
            // order_type 1 hides the points row, its divider and the first goods' points label, so
            // points cannot be used for that order type.
            if (orderType.equals("1")) {
                tvGoods1Integral.setVisibility(View.GONE);
                useIntegralRl.setVisibility(View.GONE);
                useIntegralLine.setVisibility(View.GONE);

            }
        }


        // The adapter keeps this exact list instance, so the preview response clears and refills
        // it instead of replacing it.
        payTypeList = new ArrayList<Pay_typeInfo>();
        payTypeAdapter = new PayTypeAdapter(context, payTypeList);
        payListview.setAdapter(payTypeAdapter);

        payListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Single choice: only the tapped row is marked selected, and its id and name are
                // recorded, with the id also copied to selectedPayTypeId for later restore.
                for (int i = 0; i < payTypeList.size(); i++) {
                    Pay_typeInfo itInfo = payTypeList.get(i);
                    if (i == position) {
                        itInfo.setIsselected(true);
                        payTypeId = payTypeList.get(position).getId();
                        selectedPayTypeId = payTypeId;
                        payTypeName = payTypeList.get(position).getName();

                    } else {
                        itInfo.setIsselected(false);
                    }
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
                R.color.head_translucent);
        // The preview request goes out first. The bank card dialog it is followed by is needed
        // only once an order exists and card payment is chosen.
        requestOrderInfo();
       /*初始化银行卡选择框*/
        showBankCardDialog();
    }

    /**
     * 订单详情接口
     */
    private void requestOrderInfo() {
        // The first call only creates loadingDialog. Later calls, such as after an address change,
        // show it again.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        // Base params plus the goods JSON. agent_ucopenid and address_id are added only when set,
        // so before any address is picked the response supplies the address shown.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("goods", goodsJson);
        if (agentUcopenid != null) {
            params.put("agent_ucopenid", agentUcopenid);
        }
        if (addressId != null) {
            params.put("address_id", addressId);
        }
        GsonRequest<AffirmOrderInfo> gsonRequest = new GsonRequest<AffirmOrderInfo>(
                ApiUrls.prepareOrderV2Url, AffirmOrderInfo.class,
                new ResponseCallbacks.SuccessListener<AffirmOrderInfo>() {

                    @Override
                    public void onResponse(AffirmOrderInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Only result code 10000 takes the data path. Any other code shows the
                        // server message in the remind dialog, whose confirm closes this screen.
                        if (response.getResult().getCode() == 10000) {
                            AffirmOrderData data = response.getData();

                            if (payTypeList != null) {

                                // A null address hides the address block and shows the
                                // no-default-address text. receiverName and receiverMobile keep
                                // their earlier values, and while both are still null the pay
                                // button asks for an address.
                                if (data.getAddress() != null) {
                                    llAddress.setVisibility(View.VISIBLE);
                                    tvNoDefaultAddress.setVisibility(View.GONE);
                                    receiverName = data.getName();
                                    receiverMobile = data.getMobile();
                                    // 这个地址是一个三级地址，而不是一个完整的地址
                                    province = data.getProvince();
                                    city = data.getCity();
                                    area = data.getArea();
                                    // 单独的收货地址
                                    address = data.getAddress();
                                    // 拼接地址
                                    String fullAddress = province + city + area + address;
                                    tvName.setText(receiverName);
                                    tvPhoneNumber.setText(receiverMobile);
                                    tvAddress.setText(fullAddress);

                                } else{
                                    llAddress.setVisibility(View.GONE);
                                    tvNoDefaultAddress.setVisibility(View.VISIBLE);
                                }
                                // 清除掉数据源的所有数据
                                payTypeList.clear();
                                // 将列表付给数据源
                                ArrayList<Pay_typeInfo> list = data
                                        .getPaytype();
                                // The list is refilled in place, so every row starts unselected
                                // and payTypeId keeps whatever value it had.
                                payTypeList.addAll(list);
                                payTypeAdapter.notifyDataSetChanged();
                                // Only the first shop's goods are read.
                                orderGoods = data.getShop().get(0).getGoods();

                                // With order_type set, the one-item layout is used. Otherwise the
                                // size of goodsList, 1 or 2, picks the layout, and any other size
                                // leaves the goods rows as laid out.
                                if ( orderType != null ) {
                                    alGoods2.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    ConfirmOrderGoodsList cInfo = orderGoods.get(0);
                                    ImageLoader
                                            .getInstance()
                                            .displayImage(
                                                    cInfo.getImg(),
                                                    ivGoods1,
                                                    ImageDisplayHelper
                                                            .getInstance()
                                                            .getDefaultOptions());
                                    tvGoods1Name.setText(cInfo.getName());
                                    tvGoods1Prive.setText("¥" + cInfo.getPrice());
                                    tvGoods1Integral.setText(
                                            getResources().getString(R.string.exchange_integral)
                                            + cInfo.getIntegral()
                                    );
                                    if (cInfo.getSpec_name().equals("")) {
                                        tvTextture1.setVisibility(View.GONE);
                                    } else {
                                        tvTextture1.setText(cInfo.getSpec_name());
                                    }

                                }
                                // 从商品页面进入的
                                else if (goodsList.size() == 1) {
                                    /*商品是一个*/
                                    alGoods2.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    ConfirmOrderGoodsList cInfo = orderGoods.get(0);

                                    ImageLoader
                                            .getInstance()
                                            .displayImage(
                                                    cInfo.getImg(),
                                                    ivGoods1,
                                                    ImageDisplayHelper
                                                            .getInstance()
                                                            .getDefaultOptions());
                                    tvGoods1Name.setText(cInfo.getName());
                                    tvGoods1Prive.setText("¥" + cInfo.getPrice());
                                    tvGoods1Integral.setText(
                                            getResources().getString(R.string.exchange_integral)
                                                    + cInfo.getIntegral()
                                    );
                                    if (cInfo.getSpec_name().equals("")) {
                                        tvTextture1.setVisibility(View.GONE);
                                    } else {
                                        tvTextture1.setText(cInfo.getSpec_name());
                                    }
                                }

                                /*两个商品*/
                                else if(goodsList.size() == 2) {
                                    alGoods2.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    ConfirmOrderGoodsList cInfo1 = orderGoods.get(0);

                                    ImageLoader
                                            .getInstance()
                                            .displayImage(
                                                    cInfo1.getImg(),
                                                    ivGoods1,
                                                    ImageDisplayHelper
                                                            .getInstance()
                                                            .getDefaultOptions());
                                    tvGoods1Name.setText(cInfo1.getName());
                                    tvGoods1Prive.setText("¥" + cInfo1.getPrice());
                                    tvGoods1Integral.setText(
                                            getResources().getString(R.string.exchange_integral)
                                                    + cInfo1.getIntegral()
                                    );
                                    // 第二个商品
                                    ConfirmOrderGoodsList cInfo2 = orderGoods.get(1);

                                    ImageLoader
                                            .getInstance()
                                            .displayImage(
                                                    cInfo2.getImg(),
                                                    ivGoods2,
                                                    ImageDisplayHelper
                                                            .getInstance()
                                                            .getDefaultOptions());
                                    tvGoods2Name.setText(cInfo2.getName());
                                    tvGoods2Prive.setText("¥" + cInfo2.getPrice());
                                    tvGoods2Integral.setText(
                                            getResources().getString(R.string.exchange_integral)
                                                    + cInfo2.getIntegral()
                                    );

                                    if (cInfo2.getSpec_name().equals("")) {
                                        tvTextture2.setVisibility(View.GONE);
                                    } else {
                                        tvTextture2.setText(cInfo2.getSpec_name());
                                    }
                                    if (cInfo1.getSpec_name().equals("")) {
                                        tvTextture1.setVisibility(View.GONE);
                                    } else {
                                        tvTextture1.setText(cInfo1.getSpec_name());
                                    }
                                }

                                // Parses the numbers the watcher, showHide and the pay button
                                // depend on. The goods2 values are parsed only for two goods, so
                                // with one item they stay null.
                                if (orderGoods.size() == 2) {
                                    String inte2 = orderGoods.get(1).getIntegral();
                                    goods2Integral = Integer.valueOf(inte2);
                                    String price2 = orderGoods.get(1).getPrice();
                                    goods2Price = Double.valueOf(price2);
                                    goods2Rate = Double.valueOf(orderGoods.get(1).getRate());
                                    goods2Num = Double.valueOf(orderGoods.get(1).getNum());
                                    tvGoods2Num.setText("X " + orderGoods.get(1).getNum());
                                }
                                String inte1 = orderGoods.get(0).getIntegral();
                                goods1Integral = Integer.valueOf(inte1);
                                String price1 = orderGoods.get(0).getPrice();
                                goods1Price = Double.valueOf(price1);
                                goods1Rate = Double.valueOf(orderGoods.get(0).getRate());
                                goods1Num = Double.valueOf(orderGoods.get(0).getNum());
                                tvGoods1Num.setText("X " + orderGoods.get(0).getNum());
                                // logisticsFee and logisticsFeeRate set the freight part of the
                                // points cap, fee / rate points.
                                String logistice = data.getLogistics_fee();
                                logisticsFee = Double.valueOf(logistice);
                                tvLogisticeFree.setText("¥"
                                        + data.getLogistics_fee());
                                String logistice_integral = data
                                        .getLogistics_fee_rate();
                                logisticsFeeRate = Double.valueOf(logistice_integral);

                                // 商品总计
                                String priceSum = data.getGoods_money();
                                // goodsMoney and logisticsFee are the base the watcher subtracts
                                // the deduction from.
                                goodsMoney = Double.valueOf(priceSum);
                                rate = data.getRate();
                                rateValue = Double.valueOf(rate);
                                String real_money = data.getReal_money();
                                realMoneyValue = Double.valueOf(real_money);
                                // 商品总计
                                tvSumPrice.setText("¥" + data.getGoods_money());
                                // 商品小计
                                tvGoodNum.setText(
                                        getResources().getString(R.string.gong)
                                                + data.getNum()
                                                + getResources().getString(R.string.goods_xiao_ji)
                                );



                                // 总计金额
                                tvRealityPriceSum.setText(data
                                        .getOrder_money_desc());

                                // order_type 1 shows the raw order_money with a yuan suffix. Every
                                // other case keeps the server's order_money_desc, which was also
                                // set just above.
                                if (orderType != null) {
                                    if (orderType.equals("1")) {
                                        tvRealityPriceSum.setText(data.getOrder_money()+getResources().getString(R.string.Alliance_yuan));
                                    } else {
                                        tvRealityPriceSum.setText(data
                                                .getOrder_money_desc());
                                    }
                                } else {
                                    tvRealityPriceSum.setText(data
                                            .getOrder_money_desc());
                                }
                                availableIntegral = data.getIntegral();

                                // An empty balance is shown as 0 in both the input hint and the
                                // label.
                                if (availableIntegral.equals("")) {
                                    etIntegral.setHint(getResources().getString(R.string.alliance_can_use)+"0");
                                    tvCanuseIntegral.setText(getResources().getString(R.string.alliance_can_use_integral)+"("
                                             + 0 + ")");
                                } else {
                                    etIntegral.setHint(getResources().getString(R.string.alliance_can_use) +availableIntegral);
                                    tvCanuseIntegral.setText(getResources().getString(R.string.alliance_can_use_integral)
                                            +"(" + availableIntegral + ")");
                                }


                                // 实际支付
                                realMoney = data.getReal_money();
                                // realMoney is kept for restoring the payable text later. This
                                // setText goes through the zero-check watcher, so a 0.00 preview
                                // hides the payment section.
                                tvPracticalPay.setText(moneyFormat.format(Double.valueOf(data
                                        .getReal_money())));

                            }
                        } else {
                            // The remind dialog closes this screen on confirm, so a failed preview
                            // cannot be paid from here.
                            showRemindDialog(response.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                showToast(context, error.getMessage());
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * 提示框
     */
    private void showRemindDialog(String str) {
        // Confirm dismisses the dialog and finishes the screen; cancel only dismisses. The message
        // is added as a plain TextView.
        remindDialog = new CommonDialog(context, getResources().getString(
                R.string.remind), 1, new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                remindDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                remindDialog.dismiss();
            }

        });
        TextView tv = new TextView(context);
        tv.setText(str);
        remindDialog.addContentView(tv);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so Errcode events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }



    @OnClick(R.id.head_img_left)
    public void onViewClicked() {

    }

    @OnClick({R.id.al_now_pay, R.id.head_img_left, R.id.iv_ischecked, R.id.rl_address})
    public void onViewClicked(View view) {

        // al_now_pay validates and submits, head_img_left closes the screen, iv_ischecked toggles
        // points, and rl_address opens the address list.
        switch (view.getId()) {
            case R.id.al_now_pay:
                // The address counts as missing only while both name and mobile are null, that is,
                // no preview address and no picked address.
                if (receiverName == null && receiverMobile == null) {
                    showToast(context, getResources()
                            .getString(R.string.please_choose_good_address));
                } else {
                    // 这个在编辑的时候控制，保证输入的不超出范围。
                    if (!etIntegral.getText().toString().equals("") && Integer.valueOf(etIntegral.getText().toString()) > (availableIntegral.equals("") ? 0 : Integer
                            .valueOf(availableIntegral))) {
                        // Points over the balance block paying only while points are switched on.
                        // The dialog names the balance, and break skips the submit.
                        if (useIntegral) {
                            showIntegralExceedDialog(1);
                            break;
                        }
                    }
                    // When points are on and the typed points equal the full cap, payTypeId
                    // becomes integralPayType. For example, with a cap of 1200 and 1200 typed,
                    // that id is sent as paytype even if another row was tapped.
                    if (!etIntegral.getText().toString().equals("")) {
                        if (orderGoods.size() == 1 && useIntegral) {
                            if ((goods1Integral * goods1Num + logisticsFee / logisticsFeeRate) == Integer
                                    .valueOf(etIntegral.getText().toString())) {
                                payTypeId = integralPayType;
                            }
                        }
                        if (orderGoods.size() == 2 && useIntegral) {
                            if ((goods1Integral * goods1Num + goods2Integral * goods2Num
                                    + logisticsFee / logisticsFeeRate) == Integer
                                    .valueOf(etIntegral.getText().toString())) {
                                payTypeId = integralPayType;
                            }
                        }
                    }
                    // With points on and nothing left to pay, a confirmation naming the points is
                    // shown first; its confirm submits and its cancel restores the tapped payment
                    // type. In every other case submitOrder runs at once.
                    if (payTypeId != null && !payTypeId.equals("")) {
                        if (integralChecked) {
                            if (tvPracticalPay.getText().toString().equals("0.00")) {
                                integralPayDialog = new CommonDialog(context, getResources().getString(
                                        R.string.remind), 2, new CommonDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                        submitOrder();
                                    }

                                    @Override
                                    public void onCancel() {
                                        payTypeId = selectedPayTypeId;
                                    }

                                }
                                );
                                TextView tv = new TextView(context);
                                tv.setText(getResources().getString(
                                        R.string.alliance_toast2) + etIntegral.getText() + getResources().getString(
                                        R.string.alliance_integral));
                                tv.setGravity(Gravity.CENTER);
                                tv.setTextColor(getResources().getColor(
                                        R.color.main_text_color));
                                integralPayDialog.addContentView(tv);
                            } else {
                                submitOrder();
                            }
                        } else {
                            submitOrder();
                        }
                    } else {
                        showToast(context, getResources().getString(
                                R.string.please_choose_paypath));
                    }
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.iv_ischecked:
                showHide();
                break;
            case R.id.rl_address:
                // Request code 17 is also sent in the from extra. onActivityResult handles result
                // codes 17 and 18 for this request.
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("from", 17);
                startActivityForResult(intent, 17);
                break;

        }
    }

    /**
     * Toggles points use. integralChecked is flipped only at the very end, so inside this method
     * it still holds the old state.
     */
    private void showHide() {

        // Turning points off shows the payment section and the balance label, hides the input row
        // and restores realMoney. The typed points stay in the field, but useIntegral false keeps
        // order_point out of the order request.
        if (integralChecked) {
            allPay.setVisibility(View.VISIBLE);
            ivIschecked
                    .setImageResource(R.mipmap.wd_wddz_wx);
            tvCanuseIntegral.setVisibility(View.VISIBLE);
            useIntegral = false;
            tvPracticalPay.setText(moneyFormat.format(Double.valueOf(realMoney)));
            llCanuse.setVisibility(View.GONE);

        } else {
            if (tvPracticalPay.getText().toString().equals("0")) {
                allPay.setVisibility(View.GONE);
            }
            // Turning points on pre-fills the smaller of the balance and the cap; for example, a
            // balance of 500 and a cap of 1200 give 500. That setText runs the watcher, which sets
            // deduction before the payable line below reads it.
            if (orderGoods.size() == 1) {
                if ((availableIntegral.equals("") ? 0 : Integer.valueOf(availableIntegral)) < (int) (goods1Integral * goods1Num + logisticsFee / logisticsFeeRate)) {
                    etIntegral.setText(availableIntegral);
                } else {

                    etIntegral.setText((int) (goods1Integral * goods1Num
                            + logisticsFee.doubleValue() / logisticsFeeRate.doubleValue()) + "");
                }
            } else if (orderGoods.size() == 2) {
                if ((availableIntegral.equals("") ? 0 : Integer.valueOf(availableIntegral)) < (int) (goods1Integral * goods1Num + goods2Integral * goods2Num
                        + logisticsFee / logisticsFeeRate)) {
                    etIntegral.setText(availableIntegral);
                } else {

                    etIntegral.setText((int) (goods1Integral * goods1Num + goods2Integral * goods2Num
                            + logisticsFee.doubleValue() / logisticsFeeRate.doubleValue()) + "");
                }
            }

            useIntegral = true;
            ivIschecked
                    .setImageResource(R.mipmap.wd_wddz_xz);
            // 实际付款
            realMoneyValue.doubleValue();
            // Uses the deduction the watcher just computed from the pre-filled points. With an
            // empty balance the watcher's empty branch has already reset the payable text, and
            // deduction keeps its previous value.
            tvPracticalPay.setText(moneyFormat.format(goodsMoney + logisticsFee - deduction));
            tvCanuseIntegral.setVisibility(View.GONE);
            llCanuse.setVisibility(View.VISIBLE);

        }
        integralChecked = !integralChecked;
    }

    /**
     * 积分兑换超过上限
     */
    private void showIntegralExceedDialog(int i) {
        // Only i == 1 sets a message, which names the balance. Confirm closes the dialog and
        // cancel does nothing.
        integralExceedDialog = new CommonDialog(context, getResources().getString(
                R.string.remind), 1, new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                integralExceedDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }

        });
        TextView tv = new TextView(context);
        if (i == 1) {
            tv.setText(getResources().getString(
                    R.string.shuru_integral_big) + availableIntegral+"，"+
                    getResources().getString(
                            R.string.alliance_please_resume_load));
        }
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(ContextCompat.getColor(context,
                R.color.main_text_color));
        integralExceedDialog.setButtonTextColor(1, ContextCompat.getColor(context,
                R.color.mark_red_text));
        integralExceedDialog.addContentView(tv);

    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The loading dialog, once shown, stays up through the bank card, WxPayManager and
        // AliPayHelper paths. Those either receive it or have it dismissed by a later response.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // order_point carries the typed points only while points are on. A remark that is blank
        // after trimming is not sent.
        if (useIntegral) {
            params.put("order_point", etIntegral.getText().toString());
        }
        if (agentUcopenid != null) {
            params.put("agent_ucopenid", agentUcopenid);
        }
        remark = tvBeizhu.getText().toString().trim();
        if (!(remark == null || remark.equals(""))) {
            params.put("message", remark);
        }
        // Address fields come from the preview or from the address picker. paytype may be the
        // integralPayType set by the pay button.
        params.put("name", receiverName);
        params.put("mobile", receiverMobile);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("paytype", payTypeId);
        params.put("is_cart", "1");
        params.put("goods", goodsJson);
        // 创建订单
        GsonRequest<CreatOrderInfo> gsonRequest = new GsonRequest<CreatOrderInfo>(
                ApiUrls.addOrderGoodsUrl, CreatOrderInfo.class,
                new ResponseCallbacks.SuccessListener<CreatOrderInfo>() {

                    @Override
                    public void onResponse(CreatOrderInfo response) {

                        // On success the order number is stored for the later payment steps, and
                        // the returned type picks the flow.
                        if (response.getResult().getCode() == 10000) {
                           CreatOrderData data = response.getData();
                            orderSn = data.getSn();
                            String type = data.getType();
                            /*type是1时，是获取订单号支付*/
                           if ("1".equals(type)){
                            /*银行卡支付，先获取银行卡列表*/
                                if (payTypeId.equals("7")) {
                                    // Payment type 7 shows the bank card dialog once the card list
                                    // arrives. Tapping a card then asks for a serial number for
                                    // orderSn.
                                    requestBankCardList();
                                } else if (payTypeId.equals("22")) {
                                    // Payment types 22 and 24 hand the order number, the queue and
                                    // the loading dialog to the pay helpers, which take over from
                                    // here.
                                    WxPayManager.getInstance().pay(context, requestQueue, orderSn, loadingDialog);
                                } else if(payTypeId.equals("24")){
                                    AliPayHelper.getInstance(ConfirmOrderFormActivity.this).requestPayInfo(context,requestQueue,orderSn,loadingDialog);
                                }

                                else {
                                    // Any other payment type closes the loading dialog and opens
                                    // ConfirmQuickActivity with the payable text. Its result comes
                                    // back with request code 85 and reaches the pay_result check
                                    // in onActivityResult.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    Intent intent = new Intent(context,
                                            ConfirmQuickActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_number", orderSn);
                                    bundle.putString("money", tvPracticalPay.getText()
                                            .toString().trim());
                                    bundle.putString("from_to_quickpay",
                                            "from_confirm_order");
                                    bundle.putString("payname", payTypeName);
                                    bundle.putString("ptid", payTypeId);
                                    bundle.putString("buy_reason", getResources().getString(R.string.alliance_buy_commodity));
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 85);

                                }
                            }
                            /*type是2时，是商品使用积分兑换*/
                           else if ("2".equals(type)){
                                // Type 2 settles the order with points only, through the redeem
                                // request.
                                requestIntegralPay(orderSn);
                           }

                        } else {
                            // A non-success code closes the loading dialog and shows the server
                            // message; any type other than 1 or 2 takes no further step here.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            showToast(context, response.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, context.getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * 积分兑换接口
     */
    private void requestIntegralPay(String order_sn) {
        // Sends only the order number. Success opens the same dialog as a paid order, and failure
        // shows the server message.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", order_sn);

        GsonRequest<IntegralPayInfo> gsonRequest = new GsonRequest<IntegralPayInfo>(
                ApiUrls.goodsIntegralPayUrl, IntegralPayInfo.class,
                new ResponseCallbacks.SuccessListener<IntegralPayInfo>() {

                    @Override
                    public void onResponse(IntegralPayInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        if (response.getResult().getCode() == 10000) {
                            showPaySuccessDialog();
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
                showToast(context, context.getResources().getString(
                        R.string.get_info_fail));
            }
        }, params, context);

        requestQueue.add(gsonRequest);
    }

    /**
     * Shared end point for every success path. Both buttons dismiss the dialog and close this
     * screen and the detail and web screens named in ActivityRegistry; only confirm also opens
     * OrderManagerActivity to view the orders.
     */
    private void showPaySuccessDialog() {
        paySuccessDialog = new CommonDialog(context, getResources()
                .getString(R.string.remind), 2,
                new CommonDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        paySuccessDialog.dismiss();
                        // 结束商品详情页面
                        ActivityRegistry.finishActivity("GoodsDetailActivity");
                        ActivityRegistry.finishActivity("ConfirmOrderFormActivity");
                        ActivityRegistry.finishActivity("WebActivity");
                        Intent intent = new Intent(context,
                                OrderManagerActivity.class);
                        intent.putExtra("from", "ConfirmQuickActivity");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        paySuccessDialog.dismiss();
                        // 结束商品详情页面
                        ActivityRegistry.finishActivity("GoodsDetailActivity");
                        ActivityRegistry.finishActivity("ConfirmOrderFormActivity");
                        ActivityRegistry.finishActivity("WebActivity");
                        finish();
                    }

                });
        TextView tv = new TextView(context);
        tv.setText(getResources().getString(R.string.alliance_payed) + "！");
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(ContextCompat.getColor(context,
                R.color.main_text_color));
        paySuccessDialog.setButtonTextColor(2, ContextCompat.getColor(context,
                R.color.mark_red_text));
        paySuccessDialog.setConfirmText(getResources().getString(
                R.string.alliance_look_order_details));
        paySuccessDialog.addContentView(tv);
    }

    /**
     * 获取银行卡类别
     */
    private void requestBankCardList() {
        // Loads the user's cards with is_show 1. Any response closes the loading dialog left up by
        // submitOrder or by the add-card footer.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("is_show", "1");
        GsonRequest<BankCardListInfo> gsonRequest = new GsonRequest<BankCardListInfo>(
                ApiUrls.getBankCardUrl, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {

                    @Override
                    public void onResponse(BankCardListInfo response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            BandCardListData data = response.getData();
                            if (data != null) {

                                // Cards are copied into bankCardList, the list the adapter holds,
                                // so notifyDataSetChanged shows them. An empty or null list leaves
                                // the dialog hidden.
                                bankCardList.clear();
                                ArrayList<BankCard> bankList = data.getList();

                                if (bankList != null && bankList.size() > 0) {
                                    for (int i = 0; i < bankList.size(); i++) {
                                        BankCard info = bankList.get(i);
                                        bankCardList.add(info);
                                    }
                                    // The footer text is set from defaultBankCard only when that
                                    // field is not null.
                                    if (defaultBankCard != null) {
                                        newCardDescText.setText(defaultBankCard.getDesc());
                                    }
                                    bankCardAdapter.notifyDataSetChanged();
                                    bankCardDialog.show();
                                }
                            } else {
                                // A success code with no data block is shown as a card-load
                                // failure.
                                Toast.makeText(context,
                                        getResources()
                                                .getString(R.string.alliance_get_bank_card_message_loser),
                                        Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context,
                        getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(gsonRequest);

    }

    /**
     * 显示银行卡列表
     */
    private void showBankCardDialog() {
        // Builds the card dialog once, at start. requestBankCardList later fills it and shows it.
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);

        DisplayMetrics dm = new DisplayMetrics();
        Window window = bankCardDialog.getWindow();

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.select_bank_card_dialog, null);
        View footerView = LayoutInflater.from(context).inflate(
                R.layout.select_bank_card_footer, null);
        // newCardDescText lives in the footer and is written by requestBankCardList.
        newCardDescText = (TextView) footerView.findViewById(R.id.new_dec_tv);
        ListView listView = (ListView) contentView.findViewById(R.id.list_lv);

        // The adapter shares bankCardList, so it has to exist before any card response arrives.
        bankCardAdapter = new BankCardAdapter2(context, bankCardList, false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A click on the footer reports position bankCardList.size(), so this check keeps
                // to the card rows.
                if (position < bankCardList.size()) {
                    BankCard bankCard = bankCardList.get(position);
                    // A card with a number pays at once through a serial number. An entry with an
                    // empty number leads to adding a card when the profile state is "1", and to
                    // the real-name tip otherwise.
                    if (!"".equals(bankCard.getCard_no())) {
                        bankCardDialog.dismiss();
                        requestSerialNumber(orderSn, bankCard.getId());
                    } else {
                        if ("1".equals(PreferenceStore.getInstance(context).getLoginData()
                                .getBase().getProfiles().getState())) {
                            Intent it = new Intent(context, AddBankActivity.class);
                            startActivityForResult(it, addBankRequestCode);
                        } else {
                            openRealNameAuth();// 实名认证提示
                        }
                    }
                }
            }
        });

        // On older Android versions a footer must be added before setAdapter, hence this order.
        listView.addFooterView(footerView);
        listView.setAdapter(bankCardAdapter);

        contentView.findViewById(R.id.delete_iv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardDialog.dismiss();
                    }
                });

        footerView.findViewById(R.id.new_bank_ll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankCardDialog.dismiss();
                        // The loading dialog stays up while the card is being added. The next
                        // requestBankCardList, triggered on RESULT_OK, dismisses it; any other
                        // result dismisses it in onActivityResult.
                        loadingDialog.show();
                        Intent it = new Intent(context, AddBankActivity.class);
                        startActivityForResult(it, addBankRequestCode);
                    }
                });

        window.setContentView(contentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Half the screen height; for example, a 1920 px display gives a 960 px dialog, full width
        // and centered.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        window.setLayout(
                // 设置宽数值
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                // 设置高数值
                dm.heightPixels / 2);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 开通实名认证提示框
     */
    private void openRealNameAuth() {
        // Passes the stored profile state to the certification tip helper.
        CertificateDialogHelper.getInstance().showCertificationTip(
                context,
                PreferenceStore.getInstance(context).getLoginData().getBase()
                        .getProfiles().getState());
    }

    /**
     * 获取交易流水号
     */
    private void requestSerialNumber(String order_sn, String credit_id) {
        // Relies on loadingDialog having been created by requestOrderInfo during start.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", order_sn);
        params.put("credit_id", credit_id);
        GsonRequest<SerialNumberInfo> gsonRequest = new GsonRequest<SerialNumberInfo>(
                ApiUrls.msPayUrl, SerialNumberInfo.class,
                new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {

                    @Override
                    public void onResponse(SerialNumberInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        if (response.getResult().getCode() == 10000) {
                            SerialNumberData data = response.getData();

                            if (data != null) {
                                 // Starts the UnionPay payment with the returned tn. The return
                                 // code goes to handleUnionPayResult, and the final result comes
                                 // back through onActivityResult as pay_result.
                                 int ret = UPPayAssistEx.startPay(ConfirmOrderFormActivity.this, null, null, data.getTn(), "00");
                                 handleUnionPayResult(ret);
                            } else {
                                Toast.makeText(context,
                                        getResources()
                                                .getString(R.string.alliance_get_serial_number_loser),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context,
                        getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT)
                        .show();
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * requestCode here is the value returned by startPay. For 2 or -1 it offers to install the
     * payment plugin; for any other value it does nothing.
     */
    void handleUnionPayResult(int requestCode) {
        if (requestCode == 2 || requestCode == -1) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.remind));
                builder.setMessage(getResources().getString(R.string.alliance_toast3));
                // The negative button, labelled confirm, installs the plugin; the positive button,
                // labelled cancel, only closes the dialog. Both also close the loading dialog.
                builder.setNegativeButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UPPayAssistEx.installUPPayPlugin(ConfirmOrderFormActivity.this);
                                dialog.dismiss();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });

                builder.setPositiveButton(getResources().getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

            } catch (Exception e) {
                // Failures while building or showing the dialog are logged only.
                LogUtils.error("dd222222" + e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // New address: every field comes from the result, and addressId is kept for the next
        // preview request.
        if (requestCode == 17 && resultCode == 17) {
            province = data.getStringExtra("province");
            // 这个地址是一个三级地址，而不是一个完整的地址
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            // 单独的收货地址
            address = data.getStringExtra("address");
            // 拼接地址
            String fullAddress = province + city + area + address;
            receiverName = data.getStringExtra("name");
            receiverMobile = data.getStringExtra("phone");
            addressId = data.getStringExtra("addressid");

            // The address block is switched on only when area is present.
            if (area != null) {
                tvNoDefaultAddress.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
            }
            tvName.setText(receiverName);
            tvPhoneNumber.setText(receiverMobile);
            tvAddress.setText(fullAddress);
            // Setting integralChecked to true makes showHide take the switch-off branch, so points
            // end up off after an address change. The payment type is then cleared and the preview
            // is reloaded with the new address.
            integralChecked = true;
            showHide();
            // 清空默认支付方式
            payTypeId = "";

            requestOrderInfo();
        } else if (requestCode == 17 && resultCode == 18) {
            // 清空默认支付方式
            payTypeId = "";
            // Result 18 does the same reset and reload without changing the stored address.
            integralChecked = true;
            showHide();
            requestOrderInfo();
        }

        // After a card is added the list is reloaded. Any other result for that request only
        // closes the loading dialog left up by the footer click.
        if (resultCode == RESULT_OK && requestCode == addBankRequestCode) {
            requestBankCardList();
        } else if (requestCode == addBankRequestCode && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Address and add-card results, and any result without data, stop here. Other results,
        // such as 85 from ConfirmQuickActivity or the UnionPay plugin, read pay_result.
        if (data == null || requestCode == 34 || requestCode == 17
                || requestCode == 17) {
            return;
        }
        /*************************************************
         * 支付控件返回字符串:success、fail和cancel 分别代表支付成功，支付失败，支付取消
         ************************************************/
        String str = data.getExtras().getString("pay_result", "str");
        // A missing pay_result falls back to "str", which matches none of the branches, so nothing
        // is shown.
        if (str.equalsIgnoreCase("success")) {
            String result = getResources().getString(R.string.alliance_payed) + "！";

            // Success shows both the dialog and a long toast with the same text.
            showPaySuccessDialog();

            Toast.makeText(this, result, Toast.LENGTH_LONG).show();

        } else if (str.equalsIgnoreCase("fail")) {
            Toast.makeText(this, getResources().getString(R.string.alliance_pay_loser) + "！", Toast.LENGTH_LONG).show();

        } else if (str.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, getResources().getString(R.string.alliance_pay_cancle) + "！", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Serializes with an explicit list TypeToken so Gson writes the ComfirmOrderGoods fields of
     * each element; a null list gives the JSON null literal.
     */
    private String goodsToJson(ArrayList<ComfirmOrderGoods> listGoods) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ComfirmOrderGoods>>() {
        }.getType();
        String jsonGoods = gson.toJson(listGoods, listType);
        return jsonGoods;
    }
}
