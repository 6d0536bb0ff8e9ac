/*
 * Runs the purchase screen for an agency offer: it loads the offer from the server, shows a tier
 * grid, an optional add-on package toggle, a web detail page and the allowed pay types, then
 * drives the chosen payment. The buy button fixes the balance cost and opens the pay-type sheet,
 * whose choice picks one of three paths: a bank-card list, then a card order, then the UnionPay
 * plugin; a balance exchange confirmed in a dialog; or a server order that is handed to
 * WxPayManager, AliPayHelper or ConfirmQuickActivity. The methods share goodsList, selectedIndex,
 * price, moneyText, superPackage, consumeSvi and the order ids as mutable fields. loadPackageInfo
 * must succeed before any grid tap or buy tap, because superPackage is only assigned in its
 * response. A finished purchase is reported by an EventBus Errcode event, by onActivityResult or
 * by the exchange result dialog, and each of these greys out and disables the buy button.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AgencyBean;
import com.zaltatia.yjy.ui.entity.AgencyData;
import com.zaltatia.yjy.ui.entity.AgencyInfo;
import com.zaltatia.yjy.ui.entity.BandCardListData;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.BuyTcBean;
import com.zaltatia.yjy.ui.entity.CreateServiceNoData;
import com.zaltatia.yjy.ui.entity.CreateServiceNoInfo;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.QuickPayType;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.entity.SuperPackageBean;
import com.zaltatia.yjy.ui.entity.UpdateOrderInfo;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.ProgressWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AliPayHelper;
import unnamed.ApiUrls;
import unnamed.AgencyAdapter;
import unnamed.AppUtils;
import unnamed.BankCardAdapter2;
import unnamed.CertificateDialogHelper;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.Md5Util;
import unnamed.PayTypeAdapter3;
import unnamed.PreferenceStore;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.ScreenUtils;
import unnamed.SuperPackageAdapter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.WxPayManager;

public class PackageDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Footer text of the bank-card dialog, bound in initBankCardDialog and updated when the card
     * list loads.
     */
    private TextView bankDescText;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 用于显示网页
    private ProgressWebView detailWebView;

    // 兑换确认的对话框
    private CommonDialog exchangeDialog;

    // 余额不足的对话框
    private CommonDialog notEnoughDialog;

    /**
     * Balance string from the last package response; the pay-type handler parses it as a float and
     * compares it with consumeSvi before it allows an exchange.
     */
    private String sviBalance;

    // 兑换结果的对话框
    private CommonDialog exchangeResultDialog;

    // 立即购买按钮
    private TextView buyButton;

    // 选择支付方式的对话框
    private Dialog payTypeDialog;

    // 支付方式列表
    private RecyclerView payTypeList;

    // 支付方式适配器
    private PayTypeAdapter3 payTypeAdapter;

    // 加载中的对话框
    private CommonDialog loadingDialog;

    // 套餐图片
    private ImageView packageImage;

    private TextView nameText;

    private MeGridView typeGrid;

    private MeGridView numGrid;

    private SuperPackageAdapter typeAdapter;

    /**
     * Null until loadPackageInfo succeeds. Its selected flag decides the total price, whether a
     * second item goes into the order JSON, the extra balance cost, and whether the success dialog
     * appears.
     */
    private SuperPackageBean superPackage;

    private AgencyAdapter numAdapter;

    private TextView titleText;

    private TextView packageText;

    private TextView moneyText2;

    /**
     * Screen width in pixels, read once in onCreate and used to size the package image.
     */
    private int screenWidth;

    /**
     * Price of the selected tier only, without the add-on. The displayed total is always
     * recomputed from this value so that toggling the add-on never counts it twice.
     */
    private float price;

    /**
     * Formatted total (tier plus add-on when selected). It is sent as the money parameter of card
     * orders and passed to ConfirmQuickActivity.
     */
    private String moneyText;

    private DecimalFormat priceFormat;

    private DecimalFormat preciseFormat;

    /**
     * Balance units the current purchase costs; set by the buy button before the pay-type sheet
     * opens and read by the exchange dialogs.
     */
    private float consumeSvi;

    private CommonDialog packageSuccessDialog;

    private Context context;

    /**
     * Application-wide request queue; every server call on this page is added to it.
     */
    private RequestQueue requestQueue;

    /**
     * Pay types from the last package response. This is the list given to payTypeAdapter, so
     * loadPackageInfo refills it in place and then notifies the adapter.
     */
    private ArrayList<QuickPayType> payTypes = new ArrayList<>();

    @Subscribe
    public void onEvent(Errcode errcode) {
        if (errcode.getErrCode() == 0) {
            if (superPackage.isSelected()) {
                showPackageSuccessDialog();
            }
            setResult(RESULT_OK);
            buyButton.setBackgroundColor(getResources().getColor(R.color.hint_text_color));
            buyButton.setText("已购买");
            buyButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        screenWidth = ScreenUtils.getScreenWidth(this);
        context = this;

        //初始化金额格式
        priceFormat = new DecimalFormat("0.00");
        // Four decimals for balance amounts, e.g. 6.5 formats as "6.5000", while priceFormat gives
        // "6.50".
        preciseFormat = new DecimalFormat("0.0000");

        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        // Registered before any request starts so that a payment event is not missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // Builds all views, starts the package request and prepares both dialogs.
        initViews();
    }

    private void initViews() {
        // Views are bound and adapters created before loadPackageInfo runs, because its response
        // writes to buyButton, moneyText2, numAdapter, typeGrid and payTypeAdapter.
        findViewById(R.id.head_img_left).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.super_member_buy));

        packageImage = (ImageView) findViewById(R.id.package_img);
        // Keeps the image at a 125:76 width-to-height ratio with integer division; a 1080 px wide
        // screen gives 1080 * 76 / 125 = 656 px.
        packageImage.getLayoutParams().height = screenWidth * 76 / 125;

        packageText = (TextView) findViewById(R.id.package_tv);

        nameText = (TextView) findViewById(R.id.name_tv);

        moneyText2 = (TextView) findViewById(R.id.money_tv);

        buyButton = (TextView) findViewById(R.id.buy_now);
        buyButton.setOnClickListener(this);

        typeGrid = (MeGridView) findViewById(R.id.list_type_gv);

        numGrid = (MeGridView) findViewById(R.id.list_num_gv);

        // The adapter is built over goodsList, which loadPackageInfo clears and refills in place
        // before it calls notifyDataSetChanged.
        numAdapter = new AgencyAdapter(context, goodsList);
        numGrid.setAdapter(numAdapter);

        setListeners();

        detailWebView = (ProgressWebView) findViewById(R.id.goods_detail_web);

        // 设置沉浸式状态栏
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
                R.color.head_translucent);

        // Must exist before loadPackageInfo, which shows it straight away.
        loadingDialog = new CommonDialog(context);

        loadPackageInfo();

        // The package response calls payTypeAdapter.notifyDataSetChanged, so this sheet and its
        // adapter are created right after the request is queued.
        initPayTypeDialog();

        initBankCardDialog();
    }

    public class JsBridge {
        /**
         * Holds only a context and has no methods of its own; an instance is registered with the
         * WebView under the name AndroidFunction.
         */
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }
    }

    /**
     * Keeps navigation inside the detail WebView: every link with a non-null URL is loaded in the
     * same view, and returning true stops the system from handing it to another app. The other
     * overrides only call the superclass.
     */
    class PackageWebViewClient extends WebViewClient {

        private PackageWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null)
                view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void loadDetailPage(String detailsUrl) {
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 如支持缩放，设置缩放控件是否可用
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 表示如何使用缓存
        JsBridge jsBridge = new JsBridge(context);
        detailWebView.addJavascriptInterface(jsBridge, "AndroidFunction");
        // Asks for focus on every touch so that page inputs can receive typing. Returning false
        // lets the WebView still handle the touch itself for scrolling and taps.
        detailWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detailWebView.requestFocus();
                return false;
            }
        });
        detailWebView.setWebViewClient(new PackageWebViewClient());
        detailWebView.setVisibility(View.VISIBLE);
        // Clears whatever the view showed before the new URL loads, since loadPackageInfo can run
        // more than once.
        detailWebView.clearView();
        detailWebView.loadUrl(detailsUrl);
    }

    // 存放代理套餐数据
    private ArrayList<AgencyBean> goodsList = new ArrayList<>();

    /**
     * Adapter of the bank-card dialog, built over bankCards.
     */
    private BankCardAdapter2 bankCardAdapter;

    /**
     * Tier taps and add-on taps both recompute the total from price and the add-on flag.
     */
    private void setListeners() {
        numGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one tier stays selected: the tapped one is marked, its index and parsed
                // price are saved, and all other tiers are cleared. With the add-on selected, a
                // tier at "99.00" and an add-on at "10" show "¥109.00".
                for (int i = 0; i < goodsList.size(); i++) {
                    if (i == position) {
                        goodsList.get(i).setSelected(true);
                        selectedIndex = i;
                        price = Float.parseFloat(goodsList.get(i).getPrice());
                        if (superPackage.isSelected()) {
                            moneyText = priceFormat.format(price + Float.parseFloat(superPackage.getPrice()));
                            moneyText2.setText("¥" + moneyText);
                        } else {
                            moneyText = priceFormat.format(price);
                            moneyText2.setText("¥" + moneyText);
                        }
                    } else {
                        goodsList.get(i).setSelected(false);
                    }
                }
                numAdapter.notifyDataSetChanged();
            }
        });

        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap on the add-on grid flips its flag; position is not read. Turning it off
                // brings the total back to price alone, and turning it on adds the parsed add-on
                // price again.
                if (superPackage.isSelected()) {
                    superPackage.setSelected(false);
                    moneyText = priceFormat.format(price);
                    moneyText2.setText("¥" + moneyText);
                } else {
                    superPackage.setSelected(true);
                    moneyText = priceFormat.format(price + Float.parseFloat(superPackage.getPrice()));
                    moneyText2.setText("¥" + moneyText);
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Fetches the offer. On success it fills goodsList and payTypes, sets superPackage, loads the
     * detail page and image, and sets the buy button from the purchase status. The page is
     * reloaded after a successful UnionPay payment.
     */
    private void loadPackageInfo() {
        // The check keeps the loading dialog from being shown twice when this runs while another
        // request is in progress.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        HashMap<String, String> params = CommonParams.buildCommonParams(context);

        GsonRequest<AgencyInfo> request = new GsonRequest<>(ApiUrls.brandAgentAgencInfoUrl, AgencyInfo.class,
                new ResponseCallbacks.SuccessListener<AgencyInfo>() {

                    @Override
                    public void onResponse(AgencyInfo theObject) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // Only a result code of 10000 is read as success. Any other code shows the
                        // server's message.
                        if (theObject.getResult().getCode() == 10000) {
                            AgencyData data = theObject.getData();
                            if (data != null) {
                                // 加载图文详情页面
                                loadDetailPage(data.getDetails_url());
                                // 设置图片
                                GlideUtils.displayWithDefault(context, data.getImg(), packageImage);
                                sviBalance = data.getSvi_blance();
                                String status = data.getStatus();
                                ArrayList<AgencyBean> list = data.getGoods();
                                // The list is cleared before the new tiers are added, so a reload
                                // replaces the tiers rather than appending to them.
                                goodsList.clear();
                                if (list != null && list.size() > 0) {
                                    goodsList.addAll(list);
                                }
                                // Status "0" enables buying and preselects the first tier,
                                // matching the default selectedIndex of 0, with its price as the
                                // starting total. Status "1" locks the button.
                                if (status.equals("0")) {// 没购买
                                    buyButton.setBackgroundColor(getResources().getColor(R.color.tab_text));
                                    buyButton.setText("立即购买");
                                    buyButton.setEnabled(true);
                                    moneyText = goodsList.get(0).getPrice();
                                    price = Float.parseFloat(goodsList.get(0).getPrice());
                                    moneyText2.setText("¥" + moneyText);
                                    goodsList.get(0).setSelected(true);
                                } else if (status.equals("1")) {// 已购买
                                    buyButton.setBackgroundColor(getResources().getColor(R.color.hint_text_color));
                                    buyButton.setText("已购买");
                                    buyButton.setEnabled(false);
                                }
                                // A fresh add-on object replaces any earlier one and always starts
                                // unselected, so every load resets the add-on choice. A new
                                // adapter is built because the object changed.
                                superPackage = data.getPack();
                                superPackage.setSelected(false);
                                typeAdapter = new SuperPackageAdapter(context, superPackage);
                                typeGrid.setAdapter(typeAdapter);

                                ArrayList<QuickPayType> quickPayTypes = data.getPaytype();
                                payTypes.clear();
                                if (quickPayTypes != null && quickPayTypes.size() > 0) {
                                    payTypes.addAll(quickPayTypes);
                                }
                            } else {
                                showToast(context, getResources().getString(R.string.no_data_s));
                            }
                        } else {
                            showToast(context, theObject.getResult().getMsg());
                        }

                        // Both notifications run on the success path and the failure path alike.
                        numAdapter.notifyDataSetChanged();
                        payTypeAdapter.notifyDataSetChanged();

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


    // 选择银行卡的对话框
    private Dialog bankCardDialog;

    // 所有银行卡的列表
    private ArrayList<BankCard> bankCards = new ArrayList<>();
    // 用户当前选中的银行卡
    private BankCard selectedCard;

    // 从添加银行卡页面回来的requestCode
    private final int addBankRequestCode = 34;

    // 以下变量用于保存订单号、流水号和支付方式
    private String orderSn, clientOrderSn, payTypeId;

    // 支付状态
    private int payStatus = 1;

    private void initPayTypeDialog() {
        // Bottom sheet listing the pay types. A tap closes it and dispatches on the type id
        // string.
        payTypeDialog = new Dialog(context, R.style.MyDialgoStyle);
        // 用于填充"请选择支付方式"的对话框中的内容视图
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.select_dialog, null);
        payTypeList = (RecyclerView) contentView.findViewById(R.id.quick_type_lv);
        contentView.findViewById(R.id.iv_guanyu).setVisibility(View.GONE);
        payTypeAdapter = new PayTypeAdapter3(context, payTypes);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        payTypeList.setLayoutManager(manager);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeAdapter.setListener(new PayTypeAdapter3.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                payTypeDialog.dismiss();
                String payTypeId = payTypes.get(position).getId();
                // Ids "7" and "4" need a bank card, so the choice is stored and the card list is
                // loaded. "23" pays from the balance, and any other id creates a server order at
                // once. The local payTypeId shadows the field, which is why the field is written
                // through PackageDetailActivity.this.
                if (payTypeId.equals("7") || payTypeId.equals("4")) {
                    // 对需要选择银行卡的支付方式的处理
                    PackageDetailActivity.this.payTypeId = payTypeId;
                    // Builds a new serial on every tap: "NO" followed by the MD5 of the username
                    // joined with the current time in milliseconds.
                    clientOrderSn = "NO"
                            + Md5Util.md5(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername()
                            + System.currentTimeMillis());
                    loadBankCards();
                } else if (payTypeId.equals("23")) {
                    // Exchange is only offered when the balance covers the cost; a balance of
                    // "5.5" against a cost of 6.0 opens the not-enough dialog instead.
                    if (Float.parseFloat(sviBalance) < consumeSvi) {
                        showNotEnoughDialog();
                    } else {
                        showExchangeDialog(position, payTypeId);
                    }

                } else {
                    createOrder(position, payTypeId);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The sheet fills the screen width, fits its content height and sits at the bottom.
        Window mWindow = payTypeDialog.getWindow();
        mWindow.setContentView(contentView);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Asks the user to confirm a balance exchange. Confirming creates the order with the same
     * position and pay type, and the text states the cost with four decimals plus whether the
     * add-on is included.
     */
    private void showExchangeDialog(final int position, final String payTypeId) {
        exchangeDialog = new CommonDialog(context, getResources().getString(R.string.remind),
                2,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        createOrder(position, payTypeId);
                    }

                    @Override
                    public void onCancel() {
                        exchangeDialog.dismiss();
                    }
                });
        TextView text = new TextView(context);
        text.setTextColor(getResources().getColor(R.color.main_text_color));
        // The message is only filled for "23"; this dialog is only opened from that branch.
        if (payTypeId.equals("23")) {
            if (superPackage.isSelected()) {
                text.setText(getResources().getString(R.string.you_xiaohao) + preciseFormat.format(consumeSvi)
                        + getResources().getString(R.string.exchange_member_and_package));
            } else {
                text.setText(getResources().getString(R.string.you_xiaohao) + preciseFormat.format(consumeSvi)
                        + getResources().getString(R.string.exchange_super_member));
            }
        }

        text.setGravity(Gravity.CENTER);
        exchangeDialog.addContentView(text);
        exchangeDialog.show();
    }


    private void showNotEnoughDialog() {
        // One-button notice that the balance is too low; its only button closes it.
        notEnoughDialog = new CommonDialog(context, getResources().getString(R.string.remind),
                1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                notEnoughDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        TextView text = new TextView(context);
        text.setText(getResources().getString(R.string.not_enough_svi));
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        notEnoughDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        notEnoughDialog.setConfirmText(getResources().getString(R.string.know));

        notEnoughDialog.addContentView(text);
        notEnoughDialog.show();
    }

    /**
     * Result dialog for an exchange. The title string picks the branch: a success title locks the
     * buy button and may show the add-on dialog when the user confirms, and a failure title shows
     * promotType as the message.
     */
    private void showExchangeResult(final String title, final String promotType, String payTypeId) {
        exchangeResultDialog = new CommonDialog(context, title,
                1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (title.equals(getResources().getString(R.string.duihuan_success))) {
                    if (superPackage.isSelected()) {
                        showPackageSuccessDialog();
                    }
                    setResult(RESULT_OK);
                    exchangeResultDialog.dismiss();
                    buyButton.setBackgroundColor(getResources().getColor(R.color.hint_text_color));
                    buyButton.setText("已购买");
                    buyButton.setEnabled(false);
                } else if (title.equals(getResources().getString(R.string.duihuan_shibai))) {
                    exchangeResultDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        TextView text = new TextView(context);
        // The success message only appears for pay type "23", and it repeats the consumed amount
        // and what was bought.
        if (title.equals(getResources().getString(R.string.duihuan_success))) {
            if ("23".equals(payTypeId)) {
                if (superPackage.isSelected()) {
                    text.setText(getResources().getString(R.string.you_yi_success_use) + preciseFormat.format(consumeSvi)
                            + getResources().getString(R.string.exchange_member_and_package));
                } else {
                    text.setText(getResources().getString(R.string.you_yi_success_use) + preciseFormat.format(consumeSvi)
                            + getResources().getString(R.string.exchange_super_member));
                }
            }
        } else if (title.equals(getResources().getString(R.string.duihuan_shibai))) {
            text.setText(promotType);
        }

        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        exchangeResultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));

        exchangeResultDialog.addContentView(text);
        exchangeResultDialog.show();
    }


    // 代理类型选中的下标
    private int selectedIndex = 0;

    /**
     * Creates the server order for the selected tier and, when it is selected, the add-on. On code
     * 10000 it stores the order number and hands it to the payment path for the pay type. The gpid
     * parameter is the JSON from buildGoodsJson, and type comes from the selected tier.
     */
    private void createOrder(final int position, final String payTypeId) {
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("gpid", buildGoodsJson());
        LogUtils.debug("getgpid:" + buildGoodsJson());
        params.put("ptid", payTypeId);
        params.put("type", goodsList.get(selectedIndex).getType());

        GsonRequest<UpdateOrderInfo> request = new GsonRequest<>(ApiUrls.brandAgentCreateOrderAltUrl,
                UpdateOrderInfo.class, new ResponseCallbacks.SuccessListener<UpdateOrderInfo>() {
            @Override
            public void onResponse(UpdateOrderInfo theObject) {
                if (theObject.getResult().getCode() == 10000) {
                    if (theObject.getData() != null) {
                        orderSn = theObject.getData().getSn();
                        // "22" goes to WxPayManager and "24" to AliPayHelper, both with the order
                        // number and loading dialog. "23" needs no further step and shows the
                        // exchange success dialog. Any other id opens ConfirmQuickActivity with
                        // request code 1, whose OK result is handled in onActivityResult.
                        if ("22".equals(payTypeId)) {
                            WxPayManager.getInstance().pay(context, requestQueue, orderSn, loadingDialog);
                        } else if ("24".equals(payTypeId)) {
                            AliPayHelper.getInstance(PackageDetailActivity.this).requestPayInfo(context, requestQueue, orderSn, loadingDialog);
                        } else if ("23".equals(payTypeId)) {
                            showExchangeResult(getResources().getString(R.string.duihuan_success), "", payTypeId);
                        } else {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(context, ConfirmQuickActivity.class);

                            bundle.putString("from_to_quickpay", "from_order_detail");
                            bundle.putString("money", moneyText);
                            bundle.putString("order_number", orderSn);
                            bundle.putString("payname", payTypes.get(position).getName());
                            bundle.putString("buy_reason", getResources().getString(R.string.buy_tao_can));
                            bundle.putString("ptid", payTypes.get(position).getId());

                            LogUtils.debug("ID" + payTypes.get(position).getId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            // RESULT_OK is set as soon as the confirm screen opens, so the caller
                            // gets OK even if this page closes before that screen returns.
                            setResult(RESULT_OK);
                        }
                    }
                } else {
                    showToast(context, theObject.getResult().getMsg());
                }


            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                showToast(context, error.toString());
            }
        }, params, this);

        requestQueue.add(request);
    }

    /**
     * Serialises the order items as a JSON array: one element holding the selected tier's
     * gpopenid, and a second holding the add-on's gpopenid when the add-on is selected.
     * createOrder calls it twice, and both calls give the same string.
     */
    private String buildGoodsJson() {
        ArrayList<BuyTcBean> list = new ArrayList<>();
        BuyTcBean bean = new BuyTcBean();
        bean.setGpid(goodsList.get(selectedIndex).getGpopenid());
        list.add(bean);
        if (superPackage.isSelected()) {
            BuyTcBean bean1 = new BuyTcBean();
            bean1.setGpid(superPackage.getGpopenid());
            list.add(bean1);
        }
        Gson gson = new Gson();
        String json = gson.toJson(list, new TypeToken<ArrayList<BuyTcBean>>() {
        }.getType());

        return json;
    }


    /************************************* 以下代码用于选择银行卡 ****************************************/

    private void loadBankCards() {
        // Loads the user's bank cards and opens the card dialog. The dialog only opens when the
        // server returns at least one card; an empty list just closes the loading dialog.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("is_show", "1");
        GsonRequest<BankCardListInfo> request = new GsonRequest<>(
                ApiUrls.getBankCardUrl, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
                    @Override
                    public void onResponse(BankCardListInfo theObject) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int errorCode = theObject.getResult().getCode();
                        if (errorCode == 10000) {
                            BandCardListData data = theObject.getData();
                            if (data != null) {
                                // The list is cleared only once the response has data, so on a
                                // failed load the earlier cards stay.
                                bankCards.clear();
                                ArrayList<BankCard> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        BankCard bankCard = list.get(i);
                                        bankCards.add(bankCard);
                                    }
                                    // 选中卡
                                    if (selectedCard != null) {
                                        bankDescText.setText(selectedCard.getDesc());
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
                            Toast.makeText(context,
                                    theObject.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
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

    private void initBankCardDialog() {
        // Card picker centred on screen. Its ListView has a footer row for adding a new card, and
        // the close icon only dismisses it.
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);
        Window window = bankCardDialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.select_bank_card_dialog, null);
        View footView = LayoutInflater.from(context).inflate(
                R.layout.select_bank_card_footer, null);
        bankDescText = (TextView) footView.findViewById(R.id.new_dec_tv);
        ListView bankCardsList = (ListView) contentView
                .findViewById(R.id.list_lv);
        bankCardAdapter = new BankCardAdapter2(context, bankCards, false);
        bankCardsList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        bankCardDialog.dismiss();
                        // The footer row sits at position bankCards.size(), so this check keeps a
                        // footer tap from indexing past the list.
                        if (position < bankCards.size()) {
                            BankCard bank = bankCards.get(position);
                            // A card with a number goes straight to submitPayOrder with the stored
                            // pay type and serial. An entry with an empty number leads to
                            // AddBankActivity when the profile state is "1", and to the real-name
                            // prompt otherwise.
                            if (!"".equals(bank.getCard_no())) {
                                submitPayOrder(payTypeId, clientOrderSn, bank.getId(), bank.getCard_no());
                            } else {
                                if ("1".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState())) {
                                    Intent intent = new Intent(context, AddBankActivity.class);
                                    startActivityForResult(intent, addBankRequestCode);
                                } else {
                                    verifyRealName();
                                }
                            }
                        }
                    }
                });
        // Added before setAdapter, since older ListView versions only accept footer views before
        // an adapter is set.
        bankCardsList.addFooterView(footView);
        bankCardsList.setAdapter(bankCardAdapter);
        contentView.findViewById(R.id.delete_iv).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bankCardDialog.dismiss();
                    }
                });
        footView.findViewById(R.id.new_bank_ll).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens AddBankActivity with the add-bank request code; an OK result
                        // reloads the card list through onActivityResult.
                        bankCardDialog.dismiss();
                        loadingDialog.show();
                        Intent intent = new Intent(context, AddBankActivity.class);
                        startActivityForResult(intent, addBankRequestCode);
                    }
                });
        window.setContentView(contentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenHeight = metric.heightPixels;

        // The dialog is half the screen height, e.g. 960 px on a 1920 px tall display.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight / 2);
        window.setGravity(Gravity.CENTER);
    }


    /**
     * @param payTypeId    支付方式对应的id
     * @param clientOrderSn 流水号
     * @param creditId      所选银行卡对应的id
     * @param ext           所选银行卡的卡号
     */
    private void submitPayOrder(final String payTypeId, String clientOrderSn, final String creditId, String ext) {
        // initViews already created loadingDialog, so normally the else branch runs and shows it.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Sends the displayed total and the serial made when the pay type was picked. The card
        // number goes as ext only for pay type "4".
        params.put("money", moneyText);
        params.put("ptid", payTypeId);
        if ("4".equals(payTypeId)) {
            params.put("ext", ext);
        }

        params.put("client_order_sn", clientOrderSn);

        params.put("is_update", "1");
        GsonRequest<CreateServiceNoInfo> request = new GsonRequest<>(
                ApiUrls.createFtfOrderUrl, CreateServiceNoInfo.class,
                new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {

                    @Override
                    public void onResponse(CreateServiceNoInfo theObject) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        CreateServiceNoData data = theObject.getData();
                        if (theObject.getResult().getCode() == 10000) {
                            // For "4" the returned URL opens in WebTitleActivity. For the other
                            // card type the server order number is stored and the UnionPay flow
                            // starts with the chosen card id.
                            if ("4".equals(payTypeId)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.getUrl());
                                bundle.putString("title", getResources().getString(R.string.china_yinlian));
                                openActivityWithBundle(context, WebTitleActivity.class, bundle);
                            } else {
                                orderSn = theObject.getData().getOrder_sn();
                                // 在这里启动银联手机支付
                                startUnionPay(data.getOrder_sn(), creditId);
                            }
                        } else {
                            showToast(context, theObject.getResult().getMsg());
                        }

                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                // A network failure here closes the whole page after the toast.
                finish();
            }
        }, params, context);
        requestQueue.add(request);

    }

    /**
     * Asks the server for a transaction number for the order and card, then starts the UnionPay
     * plugin with it. The plugin reports the outcome later through onActivityResult as a
     * pay_result extra.
     */
    private void startUnionPay(String orderSn, String creditCardId) {
        loadingDialog.show();

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        params.put("credit_id", creditCardId);

        GsonRequest<SerialNumberInfo> request = new GsonRequest<>(
                ApiUrls.msPayUrl, SerialNumberInfo.class,
                new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {
                    @Override
                    public void onResponse(SerialNumberInfo theObject) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int errCode = theObject.getResult().getCode();
                        if (errCode == 10000) {
                            SerialNumberData data = theObject.getData();
                            if (data != null) {
                                // The int that startPay returns goes to handleUnionPayResult,
                                // which only reacts to two of its values.
                                int status = UPPayAssistEx.startPay(
                                        PackageDetailActivity.this, null, null,
                                        data.getTn(), "00");
                                handleUnionPayResult(status);
                            } else {
                                Toast.makeText(
                                        context,
                                        getResources()
                                                .getString(
                                                        R.string.alliance_get_serial_number_loser),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context,
                                    theObject.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(
                        context,
                        getResources().getString(
                                R.string.alliance_get_serial_number_loser),
                        Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(request);
    }

    /**
     * For return codes 2 and -1 it shows a dialog. The button labelled confirm installs the
     * UnionPay plugin and closes the open dialogs; the button labelled cancel closes the loading
     * dialog and sets RESULT_OK with the serial and a back flag of 1. Any exception while building
     * the dialog is logged.
     */
    void handleUnionPayResult(int status) {
        if (status == 2 ||status == -1) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PackageDetailActivity.this);
                builder.setTitle(getResources().getString(R.string.remind));
                builder.setMessage(getResources().getString(
                        R.string.alliance_toast3));
                builder.setNegativeButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                UPPayAssistEx.installUPPayPlugin(PackageDetailActivity.this);
                                dialog.dismiss();
                                if (payTypeDialog.isShowing()) {
                                    payTypeDialog.dismiss();
                                }
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                builder.setPositiveButton(
                        getResources().getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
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
                LogUtils.debug("dd222222" + e);
            }
        }
    }

    /**
     * Handles results in two stages. First, OK results are routed by request code: 34 reloads the
     * cards, 1 marks the purchase done after ConfirmQuickActivity, and 85 returns the serial to
     * the caller and closes the page. Second, any result with data, except from AddBankActivity,
     * is read as a UnionPay outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case addBankRequestCode:
                    // 从添加银行卡页面回到当前界面，则重新加载银行卡
                    loadBankCards();
                    break;

                case 1:
                    if (superPackage.isSelected()) {
                        showPackageSuccessDialog();
                    }
                    showToast(context, getResources().getString(R.string.buy_tao_can_success));
                    buyButton.setBackgroundColor(getResources().getColor(R.color.hint_text_color));
                    buyButton.setText("已购买");
                    buyButton.setEnabled(false);
                    setResult(RESULT_OK);
                    break;
                case 85:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("ordernumber", clientOrderSn);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
        if (data != null & requestCode != addBankRequestCode) {
			/*
			 * 处理银联手机支付控件返回的支付结果
			 */
            String payResult = data.getExtras().getString("pay_result", "str");
            // On success the page is reloaded so the buy button shows the new purchase status, the
            // add-on dialog appears if the add-on was chosen, and RESULT_OK is set.
            if (payResult.equalsIgnoreCase("success")) {
                payStatus = 1;
                loadPackageInfo();
                if (superPackage.isSelected()) {
                    showPackageSuccessDialog();
                }
                Toast.makeText(this, getResources().getString(R.string.alliance_payed) + "！", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
            } else if (payResult.equalsIgnoreCase("fail")) {
                // 交易失败
                Toast.makeText(this, getResources().getString(R.string.alliance_pay_loser) + "！", Toast.LENGTH_LONG)
                        .show();
            } else if (payResult.equalsIgnoreCase("cancel")) {
                // 交易取消
                Toast.makeText(this, getResources().getString(R.string.alliance_pay_cancle) + "！", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    // 尝试验证真实姓名
    private void verifyRealName() {
        // Passes the stored profile state to the certification prompt, which shows the matching
        // tip.
        CertificateDialogHelper.getInstance().showCertificationTip(context,
                PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState());
    }

    /**
     * Shown after a purchase that included the add-on. Confirming opens MyPackageOneActivity, and
     * cancelling just closes the dialog.
     */
    private void showPackageSuccessDialog() {
        packageSuccessDialog = new CommonDialog(context, getResources().getString(R.string.remind),
                2,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        packageSuccessDialog.dismiss();
                        openActivity(context, MyPackageOneActivity.class);
                    }

                    @Override
                    public void onCancel() {
                        packageSuccessDialog.dismiss();

                    }
                });
        TextView text = new TextView(context);
        text.setTextColor(getResources().getColor(R.color.main_text_color));
        text.setText(getResources().getString(R.string.super_package_action_desc));
        packageSuccessDialog.addContentView(text);
        packageSuccessDialog.setConfirmText(getResources().getString(R.string.now_action));
        packageSuccessDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buy_now:
                // The cost must be fixed here, before the sheet opens, because the balance check
                // and exchange dialogs read consumeSvi. A tier costing "3.5" plus an add-on
                // costing "1.5" gives 5.0, and without the add-on it is 3.5.
                if (superPackage.isSelected()) {
                    consumeSvi = Float.parseFloat(goodsList.get(selectedIndex).getSvi()) +
                            Float.parseFloat(superPackage.getSvi());
                } else {
                    consumeSvi = Float.parseFloat(goodsList.get(selectedIndex).getSvi());
                }

                payTypeDialog.show();
                break;

            case R.id.head_img_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so no further Errcode events
        // reach this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.debug("销毁");
    }
}
