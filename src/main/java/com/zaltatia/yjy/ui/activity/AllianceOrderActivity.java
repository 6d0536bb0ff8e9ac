/*
 * Runs a confirm-and-pay screen for an order whose goods JSON comes in the launching intent.
 * loadConfirmOrder posts that JSON, plus any chosen address and the team flag, to the
 * prepare-order endpoint. Its reply fills the shared fields orderData, shopList2, payTypes,
 * availableIntegral, realMoney and orderTopLimitIntegral, which the integral toggle, the deduction
 * maths and the pay button read later. Tapping pay either asks the user to confirm an
 * integral-only payment or opens the pay-type dialog, and both paths end in createOrder. Its reply
 * picks a bank-card flow, a pay helper, the quick-pay screen or integral payment. A successful
 * payment comes back as an EventBus Errcode event or through onActivityResult, and either one
 * moves on to an order screen; a change of address or quantity resets the integral state and
 * reloads.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import unnamed.PayTypeAdapter;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BandCardListData;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;
import com.zaltatia.yjy.ui.entity.ConfirmOrderData;
import com.zaltatia.yjy.ui.entity.ConfirmOrderInfo;
import com.zaltatia.yjy.ui.entity.ConfirmOrderShopList;
import com.zaltatia.yjy.ui.entity.CreatOrderData;
import com.zaltatia.yjy.ui.entity.CreatOrderInfo;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.IntegralPayInfo;
import com.zaltatia.yjy.ui.entity.Pay_typeInfo;
import com.zaltatia.yjy.ui.entity.RemarksBean;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.entity.ShopCarCommentList;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ActivityRegistry;
import unnamed.AliPayHelper;
import unnamed.AllianceOrderShopAdapter;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BankCardAdapter2;
import unnamed.CertificateDialogHelper;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import org.greenrobot.eventbus.EventBus;
import unnamed.GsonRequest;
import unnamed.KeyboardListener;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import org.greenrobot.eventbus.Subscribe;
import unnamed.WxPayManager;

public class AllianceOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared after the first successful load, so remarksList gets one empty RemarksBean per shop
     * only once; later reloads keep the remarks already typed and stay index-aligned with the
     * shops.
     */
    boolean isFirstLoad = true;
    /**
     * Request code used to open AddBankActivity; onActivityResult reloads the bank cards when it
     * returns RESULT_OK and otherwise only dismisses the progress dialog.
     */
    private final int payRequestCode = 34;
    private Context context;
    private RequestQueue requestQueue;
    //最大可使用的积分(包含运费积分数)
    private float maxIntegral;

    private CommonDialog progressDialog;
    private TextView nowPayView2;
    private TextView nowPayView;
    private AutoRelativeLayout nowPayLayout;
    private ConfirmOrderData orderData;
    private MyListView goodsListView;
    private TextView addressView, noAddressView, nameView, phoneView, consigneeView;
    private AutoRelativeLayout integralLayout;
    private ImageView selectIntegralView;
    private EditText integralEdit;
    /**
     * State of the integral toggle before the next toggleIntegral call. toggleIntegral acts on
     * this value and then flips it, so setting it to true and calling toggleIntegral always forces
     * the off state.
     */
    private boolean integralSelected = false;
    /**
     * Filled either from the prepare-order reply or from the MyAddressActivity result, and sent
     * unchanged by createOrder; addressId is set only by that result and is then sent on every
     * later reload.
     */
    private String addressId, province, city, area, detailAddress, consigneeName, consigneePhone;
    private AutoLinearLayout addressLayout;
    /**
     * Raw integral balance string from the server; it can be empty, and every comparison here
     * reads an empty value as "0".
     */
    private String availableIntegral;
    /**
     * Amount shown while integral is off; applyIntegralState switches it between getReal_money and
     * getOriginal_real_money.
     */
    private String realMoney;
    private TextView canUseIntegralView, deductionView, actualPayView;
    private AutoLinearLayout bottomLayout;
    /**
     * Chosen pay type; the pay button may overwrite it with integralPayTypeId, and an address
     * result resets it to "" so the user must pick again.
     */
    private String payTypeId, payTypeName;
    /**
     * Upper bound for the integral input; the text watcher and toggleIntegral parse it with
     * Integer.parseInt, so it must hold a whole number.
     */
    private String orderTopLimitIntegral;

    private ImageView addressImageView;
    private ImageView placeholderImage;
    private TextView shippingNoticeView;
    private AutoLinearLayout canUseLayout;

    private AutoLinearLayout allPayLayout;
    //银行卡列表
    private ArrayList<BankCard> bankCardList = new ArrayList<BankCard>();

    //订单号
    private String orderSn;
    /**
     * Pay-type id that the pay button puts into payTypeId when integral alone covers the order;
     * createOrder then sends it as paytype.
     */
    public String integralPayTypeId = "15";
    private String specialType;
    /**
     * Read from the "is_team" extra; "1" hides the integral row, is sent as is_team and sends a
     * paid order to the group detail screen.
     */
    private String isTeam;
    private String teamUcid, teamSeries; //开团或参团情况

    //各订单商品参数
    ArrayList<ComfirmOrderGoods> goodsList = new ArrayList<ComfirmOrderGoods>();
    /**
     * JSON array of the order's goods; both endpoints receive it, and updateGoodsNumber rewrites
     * it when a quantity changes.
     */
    private String goodsJson;

    //使用积分时商品原价与现价不同的提示
    private CommonDialog integralDiffDialog;

    //积分选择控制
    private boolean useIntegral;

    //各店铺留言
    private ArrayList<RemarksBean> remarksList = new ArrayList<RemarksBean>();

    /**
     * Last pay type the user tapped in either list; cancelling the integral-pay confirm restores
     * payTypeId from it.
     */
    private String defaultPayTypeId;
    private TextView integralAtMostView;
    private ArrayList<ConfirmOrderShopList> shopList = new ArrayList<ConfirmOrderShopList>();
    /**
     * Shop list from the latest prepare-order reply; the deduction maths, the integral-only check
     * and integralPay all walk it.
     */
    private ArrayList<ConfirmOrderShopList> shopList2;
    /**
     * Backs the on-page payListView; each successful load clears it, while the reply's pay types
     * go into payTypes.
     */
    private ArrayList<Pay_typeInfo> payTypeList = new ArrayList<Pay_typeInfo>();
    private PayTypeAdapter confirmAdapter;
    private MyListView payListView;
    /**
     * Recomputed from zero on each calculateIntegralDeduction call, together with freightTotal and
     * originalGoodsMoney.
     */
    private double integralDeduction = 0;
    private double freightTotal = 0;
    private CommonDialog remindDialog;
    /**
     * Goods money left after integral deduction; toggleIntegral shows it plus freightTotal as the
     * amount to pay.
     */
    private double originalGoodsMoney;
    private TextView payMoneyView;
    /**
     * Backs the pay-type dialog's list. It is created in initPayTypeDialog, which must run before
     * any load reply arrives because that reply clears and fills it.
     */
    private ArrayList<Pay_typeInfo> payTypes;
    private PayTypeAdapter payTypeAdapter;
    private MyListView payTypeListView;
    private Dialog payTypeDialog;
    //支付确认dialog
    private CommonDialog payConfirmDialog;
    //积分抵扣超限提示dialog
    private CommonDialog integralExceedDialog;
    private String isCart;
    private AllianceOrderShopAdapter goodsShopAdapter;
    private TextView titleView;
    private Dialog bankCardDialog;
    private BankCardAdapter2 bankCardAdapter;
    private BankCard selectedBankCard;
    private TextView bankCardDescView;
    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 0 becomes "0.00".
     */
    private DecimalFormat moneyFormat;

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
        setContentView(R.layout.activity_alliance_order);
        context = this;
        // Registered so onEvent receives Errcode events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        moneyFormat = new DecimalFormat("0.00");
        // Every request on this screen goes through the application's shared queue.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on errCode 0. It toasts, then on a new Thread opens the group detail for a team
     * order, the order list (type "1") when the order has more than one shop, or otherwise the
     * single order's detail after finishing the registered "OrderManagerActivity". In each case
     * this screen finishes.
     */
    @Subscribe
    public void onEvent(Errcode event) {
        if (event.getErrCode() == 0) {
            showToast(context, getResources().getString(R.string.alliance_payed));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isTeam.equals("1")) {
                        Intent intent = new Intent(context, SpellGroupOtherDetailActivity.class);
                        intent.putExtra("order_sn", orderSn);
                        intent.putExtra("from", "alliance_order");
                        startActivity(intent);
                    } else {
                        // Reads the loaded orderData, so it needs at least one successful
                        // prepare-order reply; the multi-shop path finishes before starting the
                        // order list.
                        if (orderData.getShop().size() > 1) {
                            Intent it_wxin = new Intent(context, OrderManagerActivity.class);
                            it_wxin.putExtra("from", "ConfirmQuickActivity");
                            it_wxin.putExtra("type", "1");
                            finish();
                            startActivity(it_wxin);
                        } else {
                            Intent it_wxin = new Intent(context, OrderMangeConfirmActivity.class);
                            it_wxin.putExtra("sn", orderSn);
                            it_wxin.putExtra("from", "alliance_order");
                            // Closes the registered "OrderManagerActivity" before opening the order
                            // detail for this order.
                            ActivityRegistry.finishActivity("OrderManagerActivity");
                            startActivity(it_wxin);
                        }
                    }
                    finish();
                }
            }).start();
        }
    }

    /**
     * Reads the intent extras, wires the views and adapters, then starts the first prepare-order
     * load; the integral watchers and the bank-card dialog are set up after that request is
     * queued.
     */
    private void initViews() {

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            goodsJson = extras.getString("goods");
            isCart = extras.getString("is_cart");
            // special_type and is_team default to "" when the key is absent, so the later equals
            // checks compare against an empty string.
            specialType = extras.getString("special_type", "");
            isTeam = extras.getString("is_team", "");
            teamUcid = extras.getString("team_ucid");
            teamSeries = extras.getString("team_series");
        }
        /*--初始化dialog--*/
        initPayTypeDialog();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        titleView = ((TextView) findViewById(R.id.head_text_title));
        titleView.setText(getResources().getString(R.string.alliance_confirm_order));
        addressLayout = ((AutoLinearLayout) findViewById(R.id.ll_address));
        addressView = (TextView) findViewById(R.id.tv_address);
        noAddressView = (TextView) findViewById(R.id.tv_no_default_address);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);
        consigneeView = ((TextView) findViewById(R.id.tv_consignee));
        addressImageView = ((ImageView) findViewById(R.id.iv_address_img));
        placeholderImage = ((ImageView) findViewById(R.id.iv_zhanwei));
        shippingNoticeView = ((TextView) findViewById(R.id.tv_shxx));
        integralLayout = ((AutoRelativeLayout) findViewById(R.id.integral_ll));
        canUseIntegralView = ((TextView) findViewById(R.id.tv_canuse_integral));
        deductionView = ((TextView) findViewById(R.id.tv_deduction));
        integralEdit = ((EditText) findViewById(R.id.et_integral));
        canUseLayout = ((AutoLinearLayout) findViewById(R.id.ll_canuse));
        //使用积分状态标识
        selectIntegralView = ((ImageView) findViewById(R.id.select_integral));
        integralAtMostView = ((TextView) findViewById(R.id.tv_integral_at_most));
        selectIntegralView.setOnClickListener(this);
        // The is_team check below runs after this one and sets the visibility either way, so it
        // decides the final state: for example special_type "1" with is_team "0" still ends
        // VISIBLE.
        if (specialType.equals("1")) {
            integralLayout.setVisibility(View.GONE);
        } else if (specialType.equals("0")) {
            integralLayout.setVisibility(View.VISIBLE);
        }
        if (isTeam.equals("1")) {
            integralLayout.setVisibility(View.GONE);
        } else {
            integralLayout.setVisibility(View.VISIBLE);
        }
        // The consignee label and both images start hidden, and the shipping notice starts
        // visible.
        consigneeView.setVisibility(View.GONE);
        addressImageView.setVisibility(View.GONE);
        placeholderImage.setVisibility(View.GONE);
        shippingNoticeView.setVisibility(View.VISIBLE);

        goodsListView = ((MyListView) findViewById(R.id.goods_lv));
        goodsShopAdapter = new AllianceOrderShopAdapter(context, shopList, isTeam, remarksList);
        goodsListView.setAdapter(goodsShopAdapter);
        allPayLayout = ((AutoLinearLayout) findViewById(R.id.all_pay));
        payListView = ((MyListView) findViewById(R.id.pay_lv));
        confirmAdapter = new PayTypeAdapter(context, payTypeList);
        payListView.setAdapter(confirmAdapter);
        // Marks only the tapped row as selected and stores its id in both payTypeId and
        // defaultPayTypeId, so a later cancel of the integral confirm falls back to this choice.
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                for (int i = 0; i < payTypeList.size(); i++) {

                    Pay_typeInfo pay_typeInfo = payTypeList.get(i);
                    if (i == position) {
                        pay_typeInfo.setIsselected(true);
                        payTypeId = payTypeList.get(position).getId();
                        defaultPayTypeId = payTypeList.get(position).getId();
                        payTypeName = payTypeList.get(position).getName();
                    } else {
                        pay_typeInfo.setIsselected(false);
                    }
                }

                confirmAdapter.notifyDataSetChanged();
            }
        });
        nowPayView = ((TextView) findViewById(R.id.tv_now_pay));
        nowPayView2 = ((TextView) findViewById(R.id.tv_now_pay2));
        nowPayLayout = ((AutoRelativeLayout) findViewById(R.id.al_now_pay));
        nowPayLayout.setOnClickListener(this);
        // The combined pay row is hidden; the pay button starts with a white background and shows
        // its second label.
        allPayLayout.setVisibility(View.GONE);
        nowPayLayout.setBackgroundColor(getResources().getColor(R.color.white));
        nowPayView2.setVisibility(View.VISIBLE);
        nowPayView.setVisibility(View.GONE);
        bottomLayout = ((AutoLinearLayout) findViewById(R.id.bottom));
        actualPayView = ((TextView) findViewById(R.id.tv_actual_pay));
        AppUtils.setTranslucentStatusBar(this,
                findViewById(R.id.head_top),
                R.color.head_translucent);
        // Hides the bottom pay bar while the soft keyboard is up so it doesn't cover the integral
        // input.
        setKeyboardListener();
        progressDialog = new CommonDialog(context);
        // The request is asynchronous, so orderData, shopList2 and orderTopLimitIntegral stay
        // unset until its reply arrives; the watchers bound next read them when they fire.
        loadConfirmOrder();
        bindIntegralWatchers();
        initBankCardDialog();
    }

    /**
     * 商品数量改变时调用此处
     *
     * @param gpid
     * @param goodsNum
     */
    public void onGoodsNumberChanged(String gpid, int goodsNum) {

        //关闭输入法
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // Setting the flag to true makes toggleIntegral take its off branch, resetting the prices
        // and flags before the reload.
        integralSelected = true;
        toggleIntegral();

        updateGoodsNumber(gpid, goodsNum);
        loadConfirmOrder();
        return;
    }

    /**
     * 当商品的数目改变时，我们需要改变 商品友数据
     * @param gpid
     * @param num
     */
    private void updateGoodsNumber(String gpid, int num) {
        ArrayList<ComfirmOrderGoods> goodsList=new ArrayList<ComfirmOrderGoods>();
        for (int i = 0; i < this.goodsList.size(); i++) {

            ComfirmOrderGoods goods = this.goodsList.get(i);
            if(goods.getGpid().equals(gpid)){
                goods.setNum(num+"");
            }
            goodsList.add(goods);
        }
        goodsJson=new Gson().toJson(goodsList,new TypeToken<ArrayList<ComfirmOrderGoods>>(){}.getType());
    }



    /**
     * 键盘弹出时隐藏底部栏，收起时显示
     */
    private void setKeyboardListener(){
        KeyboardListener.register(this, new KeyboardListener.Callback() {
            @Override
            public void onKeyboardShow(int keyboardSize) {
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide(int keyboardSize) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 积分监听
     */
    private void bindIntegralWatchers(){
        integralEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself first because setText below would otherwise fire
                // afterTextChanged again from inside itself.
                integralEdit.removeTextChangedListener(this);
                String integralString=integralEdit.getText().toString();
                int integralUsed;
                // An empty field counts as 0 integral, so clearing the input removes any
                // deduction.
                if(integralString.equals("")){
                    integralUsed=Integer.parseInt("0");
                }else {
                    integralUsed=Integer.parseInt(integralString);
                }
                // Clamps to the order's limit. For example, with a limit of "500" and 800 typed,
                // the text becomes "500", the cursor moves to the end, and the deduction is worked
                // out for 500.
                if(integralUsed>Integer.parseInt(orderTopLimitIntegral)){
                    integralEdit.setText(orderTopLimitIntegral);
                    integralEdit.setSelection(integralEdit.getText().toString().length());
                    integralUsed=Integer.parseInt(integralEdit.getText().toString());
                }
                calculateIntegralDeduction(integralUsed);
                // Reattached only after the text and the deduction are settled.
                integralEdit.addTextChangedListener(this);
            }
        });

        // Copies each change of the payable amount into the pay-type dialog with a "¥" prefix. A
        // negative value such as "-1.20" is first copied, then replaced with "0.00", which fires
        // this watcher again and shows "¥0.00".
        actualPayView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                payMoneyView.setText("¥" + actualPayView.getText().toString());
                if (Float.parseFloat(actualPayView.getText().toString()) < 0) {
                    actualPayView.setText("0.00");
                }
            }
        });
    }

    /**
     * Spends the given integral across the shops in list order, each shop taking at most its
     * goods_toplimit_integral. It starts from goods_original_money and adds all shops'
     * original_freight. It then writes the payable amount and the deduction text, and that setText
     * also drives the actualPayView watcher.
     */
    private void calculateIntegralDeduction(int integralUsed) {
        // Reset first so repeated calls, one for each keystroke, don't pile up earlier deductions.
        originalGoodsMoney = 0;
        integralDeduction = 0;
        freightTotal = 0;
        originalGoodsMoney = Double.parseDouble(orderData.getGoods_original_money());
        for (int i = 0; i < shopList2.size(); i++) {
            freightTotal += shopList2.get(i).getOriginal_freight();
        }
        for (int i = 0; i < shopList2.size(); i++) {
            // Only the first goods item's rate is read for each shop, and it is used as money per
            // integral point.
            float goodsIntegralRate = Float.parseFloat(shopList2.get(i).getGoods().get(0).getRate());
            int goodsTopIntegral = Integer.parseInt(shopList2.get(i).getGoods_toplimit_integral());
            //店铺积分比例为1时按商品原价整额抵扣
            float shopRate = Float.parseFloat(shopList2.get(i).getShop_integral_rate());
            // More integral than this shop's cap: the shop takes its whole cap and the rest moves
            // on to the next shop. With shop rate 1 the shop's full goods_original_money is
            // deducted; otherwise the deduction is cap times rate.
            if (integralUsed > goodsTopIntegral) {
                if (shopRate == 1) {
                    integralUsed -= goodsTopIntegral;
                    originalGoodsMoney -= Double.parseDouble(shopList2.get(i).getGoods_original_money());
                    integralDeduction += Double.parseDouble(shopList2.get(i).getGoods_original_money());
                } else {
                    integralUsed -= goodsTopIntegral;
                    originalGoodsMoney -= (goodsTopIntegral * goodsIntegralRate);
                    integralDeduction += (goodsTopIntegral * goodsIntegralRate);
                }
            } else if (integralUsed == goodsTopIntegral) {
                if (shopRate == 1) {
                    originalGoodsMoney -= Double.parseDouble(shopList2.get(i).getGoods_original_money());
                    integralDeduction += Double.parseDouble(shopList2.get(i).getGoods_original_money());
                    break;
                } else {
                    originalGoodsMoney -= (goodsTopIntegral * goodsIntegralRate);
                    integralDeduction += (goodsTopIntegral * goodsIntegralRate);
                    break;
                }
            } else if (integralUsed < goodsTopIntegral) {
                BigDecimal a = new BigDecimal(integralUsed);
                BigDecimal b = new BigDecimal(goodsIntegralRate);
                double res = a.multiply(b).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                originalGoodsMoney -= res;
                integralDeduction += res;
                break;
            }

        }

        // The payable amount is the money left after deduction plus all original freight.
        actualPayView.setText(moneyFormat.format(originalGoodsMoney + freightTotal));
        deductionView.setText("- ¥" + moneyFormat.format(integralDeduction));
    }


    /* 获取确认单信息*/
    private void loadConfirmOrder() {
        HashMap<String, String> loadOrderMap = CommonParams.buildCommonParams(context);
        loadOrderMap.put("goods", goodsJson);

        // Before an address is picked no address_id is sent, and the reply's own address, if any,
        // fills the header.
        if (addressId != null) {
            loadOrderMap.put("address_id", addressId);
        }
        if (isTeam.equals("1")) {
            loadOrderMap.put("is_team", "1");
        }
        GsonRequest<ConfirmOrderInfo> loadOrderRequest = new GsonRequest<ConfirmOrderInfo>(ApiUrls.prepareOrderV2Url,
                ConfirmOrderInfo.class, new ResponseCallbacks.SuccessListener<ConfirmOrderInfo>() {
            @Override
            public void onResponse(ConfirmOrderInfo info) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Both lists are cleared before the result code is checked; they are refilled from
                // this reply only on code 10000 with data.
                goodsList.clear();
                payTypes.clear();
                if (info.getResult().getCode() == 10000) {
                    orderData = info.getData();
                    if (orderData != null) {
                        // A reply with an address shows the address block and stores name, phone
                        // and parts for createOrder; otherwise the "no default address" text is
                        // shown and those fields keep their earlier values.
                        if (orderData.getAddress() != null) {
                            addressLayout.setVisibility(View.VISIBLE);
                            noAddressView.setVisibility(View.GONE);
                            consigneeName = orderData.getName();
                            consigneePhone = orderData.getMobile();
                            province = orderData.getProvince();
                            city = orderData.getCity();
                            area = orderData.getArea();
                            detailAddress = orderData.getAddress();
                            String fullAddress = province + city + area + detailAddress;
                            nameView.setText(consigneeName);
                            phoneView.setText(consigneePhone);
                            addressView.setText(fullAddress);
                        } else {
                            addressLayout.setVisibility(View.GONE);
                            noAddressView.setVisibility(View.VISIBLE);
                        }

                        shopList2=orderData.getShop();

                        // Rebuilds goodsList from the reply using each item's gpopenid as gpid and
                        // its num, so a later updateGoodsNumber matches on those ids.
                        for (int i = 0; i < orderData.getShop().size(); i++) {
                            for (int j = 0; j < orderData.getShop().get(i).getGoods().size(); j++) {
                                ComfirmOrderGoods firstLoadGoods = new ComfirmOrderGoods();
                                firstLoadGoods.setGpid(orderData.getShop().get(i).getGoods().get(j).getGpopenid());
                                firstLoadGoods.setNum(orderData.getShop().get(i).getGoods().get(j).getNum());
                                goodsList.add(firstLoadGoods);
                            }
                            if (isFirstLoad) {
                                RemarksBean remarksBean = new RemarksBean();
                                remarksList.add(remarksBean);
                            }
                        }
                        isFirstLoad = false;
                        //填充数据
                        ArrayList<Pay_typeInfo> payList = info.getData().getPaytype();
                        payTypeList.clear();
                        if (payList != null && payList.size() > 0) {
                            payTypes.addAll(payList);
                            payTypeAdapter.notifyDataSetChanged();
                        }

                        // shopList is the adapter's backing list, so it is cleared and refilled in
                        // place instead of being replaced.
                        ArrayList<ConfirmOrderShopList> shoplist = info.getData().getShop();
                        shopList.clear();
                        if (shoplist != null && shoplist.size() > 0) {
                            shopList.addAll(shoplist);
                            goodsShopAdapter.notifyDataSetChanged();
                        }

                        // Maximum integral is exchange_integral plus original freight converted at
                        // the freight rate, truncated to an int; for example "300" plus 10 / 0.1
                        // gives 400.
                        maxIntegral = (int) ((Integer.parseInt(orderData.getExchange_integral()))
                                + (orderData.getOriginal_logistics_fee() / orderData.getLogistics_fee_rate()));
                        availableIntegral = orderData.getIntegral();
                        realMoney = orderData.getReal_money();
                        // An empty integral string is displayed as 0 available, and later numeric
                        // parses of availableIntegral read it as 0 too.
                        if (availableIntegral.equals("")) {
                            integralEdit.setHint(getResources().getString(R.string.alliance_can_use) + "0");
                            canUseIntegralView.setText(getResources().getString(R.string.alliance_can_use_integral)
                                    + "(0)");
                        } else {
                            integralEdit.setHint(getResources().getString(R.string.alliance_can_use)
                                    + availableIntegral + "");
                            canUseIntegralView.setText("(" + getResources().getString(R.string.alliance_can_use_integral)
                                    + availableIntegral + ")");
                        }

                        // A non-empty isTeam shows goods money plus the first shop's freight. For
                        // "1" the first shop's team_goods_money is used instead, e.g. 99.9 plus
                        // "10" shows "109.90". An empty isTeam shows realMoney in both inner
                        // branches.
                        if (!isTeam.equals("")) {
                            if (isTeam.equals("0")) { //如果不是拼团，金额则不是拼团价格
                                actualPayView.setText(moneyFormat.format(orderData.getGoods_money()
                                        + Float.parseFloat(orderData.getShop().get(0).getFreight())));
                                payMoneyView.setText("¥" + moneyFormat.format(orderData.getGoods_money()
                                        + Float.parseFloat(orderData.getShop().get(0).getFreight())));
                            } else if (isTeam.equals("1")) {
                                actualPayView.setText(moneyFormat.format(Float.parseFloat(orderData.getShop().get(0).getTeam_goods_money())
                                        + Float.parseFloat(orderData.getShop().get(0).getFreight())));
                                payMoneyView.setText("¥" + moneyFormat.format(Float.parseFloat(orderData.getShop().get(0).getTeam_goods_money())
                                        + Float.parseFloat(orderData.getShop().get(0).getFreight())));
                            }
                        } else {
                            if (isTeam.equals("0")) {
                                actualPayView.setText(moneyFormat.format(Float.parseFloat(realMoney)));
                                payMoneyView.setText("¥" + moneyFormat.format(Float.parseFloat(realMoney)));
                            } else {
                                actualPayView.setText(moneyFormat.format(Float.parseFloat(realMoney)));
                                payMoneyView.setText("¥" + moneyFormat.format(Float.parseFloat(realMoney)));
                            }
                        }

                        // Limit used to clamp the integral input, to prefill it, and to compare
                        // against in the integral-only pay check.
                        orderTopLimitIntegral = orderData.getOrder_toplimit_integral();
                        integralAtMostView.setText(getResources().getString(R.string.at_most) + orderTopLimitIntegral
                                + getResources().getString(R.string.integral));
                    } else {
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                } else {
                    showRemindDialog(info.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A failed request only toasts; the fields from the last good load are left in
                // place.
                Toast.makeText(context, getResources().getString(R.string.get_info_fail),
                        Toast.LENGTH_SHORT).show();
                confirmAdapter.notifyDataSetChanged();
            }
        }, loadOrderMap, context);

        requestQueue.add(loadOrderRequest);
    }

    /**
     * Shows the server's message in a one-button dialog; confirm dismisses it and finishes the
     * screen, cancel only dismisses.
     */
    private void showRemindDialog(String msg) {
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
        TextView tvNo = new TextView(context);
        tvNo.setText(msg);
        remindDialog.addContentView(tvNo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            // Opens the address picker with request code 17. onActivityResult reads result code 17
            // as a picked address and 18 as a plain reload.
            case R.id.rl_address:
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("from", 17);
                startActivityForResult(intent, 17);
                break;
            case R.id.select_integral:
                toggleIntegral();
                break;
            case R.id.al_now_pay:
                // Pay is blocked only when both consignee name and phone are null, i.e. no address
                // came from the load or the picker.
                if (consigneeName == null && consigneePhone == null) {
                    showToast(context, getResources().getString(R.string.alliance_please_choose_address));
                } else {
                    // With integral on, a typed amount above the balance (empty balance counts as
                    // 0) shows the exceed dialog instead of paying; for example a balance of "120"
                    // with 150 typed.
                    if ((!(integralEdit.getText().toString()).equals(""))
                            && ((Integer.valueOf(integralEdit.getText().toString()).intValue()) > Integer
                            .valueOf(availableIntegral.equals("") ? "0" : availableIntegral).intValue()) && useIntegral) {
                        showIntegralExceedDialog(1);
                    } else {
                        // Integral pays the whole order only when every shop's shop_integral_rate
                        // is 1, the total original freight is 0, and the typed text equals the
                        // order limit string; then payTypeId is switched to integralPayTypeId.
                        if (useIntegral) {
                            //所有店铺积分比例均为1、积分用满且无运费时，改走积分支付
                            boolean tag = true;
                            double total = 0;
                            for (int i = 0; i < shopList2.size(); i++) {
                                total += shopList2.get(i).getOriginal_freight();
                            }
                            for (int i = 0; i < shopList2.size(); i++) {
                                if (Float.parseFloat(shopList2.get(i).getShop_integral_rate()) != 1) {
                                    tag = false;
                                    break;
                                }
                            }
                            if (orderTopLimitIntegral.equals(integralEdit.getText().toString()) && tag && total == 0) {
                                payTypeId = integralPayTypeId;
                            }
                        }
                        // An integral payment skips the pay-type dialog. Its confirm creates the
                        // order directly, and its cancel restores the user's last picked pay type.
                        if (payTypeId != null && payTypeId.equals(integralPayTypeId)) {
                            payConfirmDialog = new CommonDialog(context,
                                    getResources().getString(R.string.remind),
                                    2, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onCancel() {
                                    payTypeId = defaultPayTypeId;
                                }

                                @Override
                                public void onConfirm() {
                                    createOrder();
                                }
                            });
                            TextView tvContent = new TextView(context);
                            tvContent.setText(getResources().getString(R.string.alliance_toast2)
                                    + integralEdit.getText() + getResources().getString(R.string.alliance_integral));
                            tvContent.setGravity(Gravity.CENTER);
                            tvContent.setTextColor(getResources().getColor(R.color.main_text_color));
                            payConfirmDialog.addContentView(tvContent);
                        } else {
                            // Every other case lets the user pick a pay type first; that dialog's
                            // confirm calls createOrder.
                            payTypeDialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Flips between integral off and on based on integralSelected, then inverts the flag. Off
     * restores realMoney as the payable amount and hides the input row. On prefills the input,
     * works out the deduction and shows the row.
     */
    private void toggleIntegral(){
        if (integralSelected) {
            applyIntegralState("0");
            selectIntegralView.setImageResource(R.mipmap.wd_wdlm_wx);
            canUseIntegralView.setVisibility(View.VISIBLE);
            useIntegral=false;
            actualPayView.setText(moneyFormat.format(Float.parseFloat(realMoney)));
            payMoneyView.setText("¥"+moneyFormat.format(Float.parseFloat(realMoney)));
            canUseLayout.setVisibility(View.GONE);
        } else {

            applyIntegralState("1");
            if (actualPayView.getText().toString().equals("0") && isTeam.equals("")) {
                allPayLayout.setVisibility(View.GONE);
            }
            // The prefill is the smaller of the balance and the order limit: a balance of "80"
            // with limit "200" gives 80, while a balance of "300" gives 200. The balance must be a
            // whole number for the Integer.parseInt that follows.
            String usableIntegral = availableIntegral.equals("") ? "0" : availableIntegral;
            if (Float.parseFloat(usableIntegral)<Integer.parseInt(orderTopLimitIntegral)){
                // setText also fires the integral watcher, which clamps and computes once; the
                // explicit call that follows computes again with the same value.
                integralEdit.setText(usableIntegral);
                integralEdit.setSelection(integralEdit.getText().toString().length());
                calculateIntegralDeduction(Integer.parseInt(usableIntegral));
            }else {
                integralEdit.setText(orderTopLimitIntegral);
                integralEdit.setSelection(integralEdit.getText().toString().length());
                calculateIntegralDeduction(Integer.parseInt(orderTopLimitIntegral));
            }
            useIntegral=true;
            selectIntegralView.setImageResource(R.mipmap.wd_wddz_xz);
            // Set from the fields just computed because the pay-type dialog shows this amount.
            payMoneyView.setText("¥" + moneyFormat.format(originalGoodsMoney + freightTotal));
            canUseIntegralView.setVisibility(View.GONE);
            canUseLayout.setVisibility(View.VISIBLE);
            goodsShopAdapter.setUseIntegral(useIntegral);
        }
        integralSelected = !integralSelected;
    }

    /**
     * "0" switches the order data to non-integral prices, and "1" switches it to integral prices
     * and flags every shop and goods item. Any other value does nothing. Both branches recompute
     * maxIntegral and realMoney from orderData, so a load must have completed.
     */
    private void applyIntegralState(String state){
        if (state.equals("0")){

            // Off: goods money at the goods rate plus the freight fee at the freight rate,
            // truncated to an int.
            maxIntegral = (int) ((orderData.getGoods_money()/orderData.getRate())+
                    (orderData.getLogistics_fee())/orderData.getLogistics_fee_rate());

            realMoney = orderData.getReal_money();
            for (int i = 0; i < orderData.getShop().size(); i++) {
                orderData.getShop().get(i).setUseIntegral(false);
                for (int j = 0; j < orderData.getShop().get(i).getGoods().size(); j++) {
                    orderData.getShop().get(i).getGoods().get(j).setUseIntegral(false);
                }
                goodsShopAdapter.notifyDataSetChanged();
            }

        }else if (state.equals("1")){
            // On: the same formula the load reply uses, exchange_integral plus original freight at
            // the freight rate.
            maxIntegral=(int)((Integer.parseInt(orderData.getExchange_integral()))+
                    (orderData.getOriginal_logistics_fee()/orderData.getLogistics_fee_rate()));

            realMoney = orderData.getOriginal_real_money();

            for (int i = 0; i < orderData.getShop().size(); i++) {
                orderData.getShop().get(i).setUseIntegral(true);
                for (int j = 0; j < orderData.getShop().get(i).getGoods().size(); j++) {
                    orderData.getShop().get(i).getGoods().get(j).setUseIntegral(true);
                }
                goodsShopAdapter.notifyDataSetChanged();
            }

            // When goods_original_money, parsed, differs from goods_money, the user is told that
            // using integral changes the goods price; for example "100.00" against 90.0 shows the
            // dialog.
            if (Double.valueOf(orderData.getGoods_original_money()).doubleValue()
                    !=orderData.getGoods_money()){
                integralDiffDialog=new CommonDialog(context,
                        getResources().getString(R.string.remind),
                        1, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        integralDiffDialog.dismiss();
                    }
                });
                TextView tvContent=new TextView(context);
                tvContent.setText(getResources().getString(R.string.useintegral_dialog_desc));
                tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
                tvContent.setTextColor(ContextCompat.getColor(context,R.color.main_text_color));
                integralDiffDialog.setButtonTextColor(1,
                        ContextCompat.getColor(context,R.color.mark_red_text));
                integralDiffDialog.addContentView(tvContent);
            }
        }
    }

    /**
     * Warns that the typed integral is above the balance; only type 1 sets text, which includes
     * the current balance string.
     */
    private void showIntegralExceedDialog(int type){
        integralExceedDialog=new CommonDialog(context,
                getResources().getString(R.string.remind),
                1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                integralExceedDialog.dismiss();
            }
        });
        TextView tvContent=new TextView(context);
        if (type==1){
            tvContent.setText(getResources().getString(R.string.alliance_integral_big)
                    + availableIntegral + "，"
                    + getResources().getString(R.string.alliance_please_resume_load));
        }
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(ContextCompat.getColor(context,R.color.main_text_color));
        integralExceedDialog.setButtonTextColor(1,
                ContextCompat.getColor(context,R.color.mark_red_text));
        integralExceedDialog.addContentView(tvContent);
    }

    /**
     * Posts the order with address, remarks, pay type, team and cart flags and goods JSON. On code
     * 10000 it marks the result OK, keeps the returned sn in orderSn and branches on the returned
     * type to a payment route.
     */
    private void createOrder(){
        if(progressDialog!=null){
            progressDialog.show();
        }else{
            progressDialog=new CommonDialog(context);
        }

        HashMap<String,String> createOrderMap = CommonParams.buildCommonParams(context);

        // order_point is sent only while integral is on and the input is not empty.
        if (useIntegral) {
            if (!integralEdit.getText().toString().isEmpty()) {
                createOrderMap.put("order_point", integralEdit.getText().toString());
            }
        }
        // is_team is "1" only for "1"; any other value, including "", sends "0".
        if (isTeam.equals("0")) {
            createOrderMap.put("is_team", "0");
        } else if (isTeam.equals("1")) {
            createOrderMap.put("is_team", "1");
        }else{
            createOrderMap.put("is_team", "0");
        }

        // Remarks JSON pairs each shop with the remark at the same index in remarksList.
        createOrderMap.put("message", buildRemarksJson());
        createOrderMap.put("name", consigneeName);
        createOrderMap.put("mobile", consigneePhone);
        createOrderMap.put("province", province);
        createOrderMap.put("city", city);
        createOrderMap.put("area", area);
        createOrderMap.put("address", detailAddress);
        createOrderMap.put("paytype", payTypeId);


        // Team ids are added only when present and non-empty.
        if (teamUcid != null && !teamUcid.equals("")) {
            createOrderMap.put("team_ucopenid", teamUcid);
        }
        if (teamSeries != null && !teamSeries.equals("")) {
            createOrderMap.put("team_series", teamSeries);
        }

        // An is_cart extra of "1" is sent as "2"; any other value, including null, is sent as "1".
        if("1".equals(isCart)){
            createOrderMap.put("is_cart", "2");
        }else{
            createOrderMap.put("is_cart", "1");
        }
        createOrderMap.put("goods", goodsJson);

        GsonRequest<CreatOrderInfo> request = new GsonRequest<CreatOrderInfo>(ApiUrls.addOrderGoodsUrl, CreatOrderInfo.class, new ResponseCallbacks.SuccessListener<CreatOrderInfo>() {
            @Override
            public void onResponse(CreatOrderInfo info) {
                // setResult is set as soon as the order exists, before any payment outcome, and
                // orderSn is what the later pay steps use.
                if (info.getResult().getCode() == 10000) {
                    setResult(Activity.RESULT_OK);
                    CreatOrderData data = info.getData();
                    orderSn = data.getSn();
                    String type = data.getType();
                    // 1：按所选支付方式支付；2：积分支付
                    if ("1".equals(type)) {
                        // Pay type "7" goes through the bank-card list to UPPayAssistEx, "22" goes
                        // to WxPayManager and "24" to AliPayHelper; the progress dialog stays up
                        // for these routes until their own handlers dismiss it.
                        if (payTypeId.equals("7")) {
                            loadBankCards();
                        } else if (payTypeId.equals("22")) {
                            WxPayManager.getInstance().pay(context, requestQueue, orderSn, progressDialog);
                        } else if (payTypeId.equals("24")) {
                            AliPayHelper.getInstance(AllianceOrderActivity.this).requestPayInfo(context, requestQueue, orderSn, progressDialog);
                        } else {
                            // Any other pay type opens ConfirmQuickActivity with request code 85;
                            // its pay_result comes back through onActivityResult.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent intent = new Intent(context, ConfirmQuickActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("order_number", orderSn);
                            // "multistores" is "1" when the loaded order has more than one shop,
                            // otherwise "0".
                            if (orderData.getShop().size() > 1) {
                                bundle.putString("multistores", "1");
                            } else {
                                bundle.putString("multistores", "0");
                            }
                            bundle.putString("money", data.getMoney());
                            bundle.putString("from_to_quickpay", "from_confirm_order");
                            bundle.putString("payname", payTypeName);
                            bundle.putString("ptid", payTypeId);
                            bundle.putString("is_team", isTeam);
                            bundle.putString("buy_reason",
                                    getResources().getString(
                                            R.string.alliance_buy_commodity));
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 85);
                        }

                    } else if ("2".equals(type)) {
                        // 积分支付
                        integralPay(orderSn);
                    }

                } else {
                    // A non-10000 create reply only toasts the server message; no payment route
                    // starts.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showToast(context, info.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast(context, context.getResources().getString(R.string.get_info_fail));
            }
        }, createOrderMap, context);
        requestQueue.add(request);
    }

    /* 通用积分支付
*/
    private void integralPay(final String orderSn) {

        if(progressDialog!=null){
            progressDialog.show();
        }else{
            progressDialog=new CommonDialog(context);
        }

        HashMap<String,String> integralPayMap = CommonParams.buildCommonParams(context);

        // Only the order number is sent; the integral amount was already attached when the order
        // was created.
        integralPayMap.put("order_sn", orderSn);
        GsonRequest<IntegralPayInfo> integralPayReq = new GsonRequest<IntegralPayInfo>(
                ApiUrls.goodsIntegralPayUrl,
                IntegralPayInfo.class,
                new ResponseCallbacks.SuccessListener<IntegralPayInfo>() {

                    @Override
                    public void onResponse(IntegralPayInfo info) {

                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        if (info.getResult().getCode() == 10000) {
                            // Multi-shop orders open the order list and close this screen. A
                            // single shop opens its order detail and also closes this screen.
                            if(shopList2.size()>1){
                                //进入订单管理
                                Intent intent=new Intent(context,OrderManagerActivity.class);
                                intent.putExtra("from","ConfirmQuickActivity");
                                intent.putExtra("type","1");
                                startActivity(intent);
                                finish();
                            }else{
                                Intent it_wxin_10 = new Intent(context,
                                        OrderMangeConfirmActivity.class);
                                it_wxin_10.putExtra("sn", orderSn);
                                it_wxin_10.putExtra("from","alliance_order");
                                startActivity(it_wxin_10);
                                finish();
                            }
                        } else {
                            showToast(context, info.getResult().getMsg());
                        }

                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                showToast(context, context.getResources().getString(
                        R.string.get_info_fail));
            }
        }, integralPayMap, context);

        requestQueue.add(integralPayReq);
    }


    /**
     * 银行卡展示
     */
    private void loadBankCards() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);

        params.put("is_show", "1");

        GsonRequest<BankCardListInfo> request = new GsonRequest<BankCardListInfo>(
                ApiUrls.getBankCardUrl, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
                    @Override
                    public void onResponse(BankCardListInfo response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        if (code == 10000) {
                            BandCardListData data = response.getData();
                            if (data != null) {
                                // Cleared in place because bankCardAdapter holds this same list.
                                bankCardList.clear();
                                ArrayList<BankCard> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        BankCard cardBean = list.get(i);
                                        bankCardList.add(cardBean);
                                    }
                                    // Updates the footer text only when a card has already been
                                    // selected.
                                    if (selectedBankCard != null) {
                                        bankCardDescView.setText(selectedBankCard
                                                .getDesc());
                                    }
                                    bankCardAdapter.notifyDataSetChanged();
                                    bankCardDialog.show();
                                }
                            } else {
                                Toast.makeText(
                                        context,
                                        getResources()
                                                .getString(
                                                        R.string.alliance_get_bank_card_message_loser),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(
                        context,
                        getResources().getString(
                                R.string.alliance_get_bank_card_message_loser),
                        Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(request);
    }

    /**
     * Builds the bank-card picker: a list with a footer row for adding a card. It is shown at full
     * width and half the screen height, centred. For example, a 1920-pixel-high display gives a
     * 960-pixel dialog.
     */
    private void initBankCardDialog() {
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);
        Window dialogWindow = bankCardDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.select_bank_card_dialog, null);
        View footerView = LayoutInflater.from(context).inflate(
                R.layout.select_bank_card_footer, null);
        bankCardDescView = ((TextView) footerView.findViewById(R.id.new_dec_tv));
        ListView listView = (ListView) view.findViewById(R.id.list_lv);
        bankCardAdapter = new BankCardAdapter2(context, bankCardList, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The footer row sits at position equal to the list size, so this bound keeps
                // footer taps out of the card lookup.
                if (position < bankCardList.size()) {
                    BankCard cardSelected = bankCardList.get(position);
                    // A card with a number goes straight to the pay serial request. An empty card
                    // number opens AddBankActivity when the profile state is "1"; any other state
                    // shows the certification tip.
                    if (!"".equals(cardSelected.getCard_no())) {
                        bankCardDialog.dismiss();
                        requestUnionPayTn(orderSn, cardSelected.getId());
                    } else {
                        String state = PreferenceStore.getInstance(context)
                                .getLoginData().getBase().getProfiles().getState();
                        if ("1".equals(state)) {
                            Intent intent = new Intent(context, AddBankActivity.class);
                            startActivityForResult(intent, payRequestCode);
                        } else {
                            goToRealNameAuth();
                        }
                    }
                }
            }
        });

        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        listView.addFooterView(footerView);
        listView.setAdapter(bankCardAdapter);
        view.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bankCardDialog.dismiss();
            }
        });

        // Adding a card shows the progress dialog; onActivityResult dismisses it or reloads the
        // cards when AddBankActivity returns.
        footerView.findViewById(R.id.new_bank_ll).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bankCardDialog.dismiss();
                        progressDialog.show();
                        Intent intent = new Intent(context, AddBankActivity.class);
                        startActivityForResult(intent, payRequestCode);
                    }
                });

        dialogWindow.setContentView(view);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // 可以用下面的一行代码设置Dialog大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);

        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Builds the bottom pay-type sheet: a list backed by payTypes, the amount text, a close icon
     * and a confirm button that creates the order once a pay type is chosen.
     */
    private void initPayTypeDialog() {
        payTypeDialog = new Dialog(context, R.style.MyDialgoStyle);
        View contentView = View.inflate(context, R.layout.dialog_pay_type, null);
        payTypeListView = (MyListView) contentView.findViewById(R.id.lv_pay_type);
        payTypes = new ArrayList<>();
        payTypeAdapter = new PayTypeAdapter(context, payTypes);
        payTypeListView.setAdapter(payTypeAdapter);
        payTypeAdapter.setIsTeam(isTeam);
        // The load reply, the actualPayView watcher and toggleIntegral all write into this dialog
        // text.
        payMoneyView = (TextView) contentView.findViewById(R.id.tv_money);
        contentView.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeDialog.dismiss();
            }
        });
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice rule as the on-page list: only the tapped row stays selected,
                // and its id and name are stored.
                for (int i = 0; i < payTypes.size(); i++) {

                    Pay_typeInfo pay_typeInfo = payTypes.get(i);
                    if (i == position) {
                        pay_typeInfo.setIsselected(true);
                        payTypeId = payTypes.get(position).getId();
                        defaultPayTypeId = payTypes.get(position).getId();
                        payTypeName = payTypes.get(position).getName();
                    } else {
                        pay_typeInfo.setIsselected(false);
                    }
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty payTypeId, such as after an address change resets it, shows a prompt
                // instead of creating the order.
                if (payTypeId != null && !payTypeId.equals("")) {
                    createOrder();
                    payTypeDialog.dismiss();
                } else {
                    showToast(context, getResources().getString(R.string.please_choose_paypath));
                }
            }
        });

        Window window = payTypeDialog.getWindow();
        window.setContentView(contentView);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hands the stored profile state to the certification helper, which decides what tip to show.
     */
    private void goToRealNameAuth() {
        CertificateDialogHelper.getInstance().showCertificationTip(
                context,
                PreferenceStore.getInstance(context).getLoginData().getBase()
                        .getProfiles().getState());
    }


    //拉取流水号
    private void requestUnionPayTn(String orderSn, String bankid) {
        progressDialog.show();

        HashMap<String, String> creditParams = CommonParams.buildCommonParams(context);
        creditParams.put("order_sn", orderSn);
        creditParams.put("credit_id", bankid);
        GsonRequest<SerialNumberInfo> request = new GsonRequest<SerialNumberInfo>(
                ApiUrls.msPayUrl, SerialNumberInfo.class,
                new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {

                    @Override
                    public void onResponse(SerialNumberInfo info) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        int code = info.getResult().getCode();
                        if (code == 10000) {
                            SerialNumberData data = info.getData();
                            if (data != null) {
                                String tn = data.getTn();
                                // The two null arguments and "00" are passed as they stand; only
                                // the tn comes from the server.
                                int payCode = UPPayAssistEx.startPay(AllianceOrderActivity.this,
                                        null, null, tn, "00");
                                onUnionPayResult(payCode);

                            } else {
                                Toast.makeText(
                                        context,
                                        getResources().getString(
                                                R.string.alliance_get_serial_number_loser),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, info.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(
                        context,
                        getResources().getString(
                                R.string.alliance_get_serial_number_loser),
                        Toast.LENGTH_SHORT).show();
            }
        }, creditParams, context);
        requestQueue.add(request);
    }


    /**
     * Only return codes 2 and -1 show a dialog; other codes do nothing here. The button labelled
     * confirm calls UPPayAssistEx.installUPPayPlugin, the one labelled cancel only closes the
     * dialog, and both dismiss the progress dialog.
     */
    void onUnionPayResult(int payCode) {
        if (payCode == 2 || payCode == -1) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.remind));
                builder.setMessage(getResources().getString(
                        R.string.alliance_toast3));
                builder.setNegativeButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                UPPayAssistEx.installUPPayPlugin(
                                        AllianceOrderActivity.this);
                                dialog.dismiss();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                builder.setPositiveButton(getResources().getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                builder.create().show();
            } catch (Exception e) {
                // A failure while building or showing the dialog is only logged.
                LogUtils.error("dd222222" + e);
            }
        }
    }

    /*
                    组建数据参数，生成json字符串
                 */
    private String buildRemarksJson() {
        ArrayList<ConfirmOrderShopList> dataList = goodsShopAdapter.getShopList();
        ArrayList<ShopCarCommentList> list = new ArrayList<ShopCarCommentList>();
        for (int i = 0; i < dataList.size(); i++) {
            ShopCarCommentList shopBean = new ShopCarCommentList();
            shopBean.setShop_id(dataList.get(i).getShop_id());
            shopBean.setMessage(remarksList.get(i).getRemarks());
            list.add(shopBean);
        }
        String remarksJson = new Gson().toJson(list, new TypeToken<ArrayList<ShopCarCommentList>>() {
        }.getType());
        return remarksJson;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address replaces all address fields and addressId, clears payTypeId, forces
        // integral off and reloads, so the server can price freight for the new address.
        if (requestCode == 17 && resultCode == 17) {

            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            detailAddress = data.getStringExtra("address");
            String fullAddress = province + city + area + detailAddress;
            consigneeName = data.getStringExtra("name");
            consigneePhone = data.getStringExtra("phone");
            addressId = data.getStringExtra("addressid");
            // The address block is shown only when the result has an area; the texts are set
            // either way.
            if (area != null) {
                noAddressView.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
            }
            nameView.setText(consigneeName);
            phoneView.setText(consigneePhone);
            addressView.setText(fullAddress);
            payTypeId = "";
            integralSelected = true;
            toggleIntegral();
            loadConfirmOrder();
        } else if (requestCode == 17 && resultCode == 18) {
            payTypeId = "";
            integralSelected = true;
            toggleIntegral();
            loadConfirmOrder();
        }
        // A card added with RESULT_OK reloads the card list, which reopens the dialog; any other
        // return only dismisses the progress dialog that the add-card tap showed.
        if (resultCode == Activity.RESULT_OK && requestCode == payRequestCode) {

            loadBankCards();
        } else if (requestCode == payRequestCode && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (data == null) {
            return;
        }
        // Any request code other than 34 and 17, such as 85 from ConfirmQuickActivity, reaches the
        // pay_result check; a missing extra reads as "str" and matches no branch.
        if (requestCode != 34 && requestCode != 17 && requestCode != 17) {
            String str = data.getExtras().getString("pay_result", "str");
            if (str.equalsIgnoreCase("success")) {
                String result = getResources().getString(R.string.alliance_payed) + "！";
                //拼团订单直接进入拼团详情
                if (isTeam.equals("1")) {
                    showToast(context, getResources().getString(R.string.alliance_payed));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, SpellGroupOtherDetailActivity.class);
                            intent.putExtra("order_sn", orderSn);
                            intent.putExtra("from", "alliance_order");
                            startActivity(intent);
                        }
                    }).start();
                } else {
                    if (orderData.getShop().size() > 1) {
                        Intent it_wxin = new Intent(context, OrderManagerActivity.class);
                        it_wxin.putExtra("from", "ConfirmQuickActivity");
                        it_wxin.putExtra("type", "1");
                        startActivity(it_wxin);
                    } else {
                        Intent it_wxin = new Intent(context, OrderMangeConfirmActivity.class);
                        it_wxin.putExtra("sn", orderSn);
                        it_wxin.putExtra("from", "alliance_order");
                        ActivityRegistry.finishActivity("OrderManagerActivity");
                        startActivity(it_wxin);
                    }
                }
                // The screen finishes on every success path, and the success toast is shown
                // afterwards.
                finish();
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            } else if (str.equalsIgnoreCase("fail")) {
                String result = getResources().getString(R.string.alliance_pay_loser) + "！";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            } else if (str.equalsIgnoreCase("cancel")) {
                String result = getResources().getString(R.string.alliance_pay_cancle) + "！";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }

        }
    }
}
