/*
 * Shows one super package from the server and lets the user buy it or exchange a balance for it.
 * requestSuperPackage fills the name, price, image and detail web view, and reloads the payment
 * types that back the bottom pay-type dialog, which the buy button opens only when payType is "0".
 * A chosen type takes one of three routes: types 7 and 4 go through the bank card dialog into
 * requestCreateServiceNo, then a web page for type 4 or requestSerialNumber and the UnionPay
 * plugin for type 7; types 23 and 30 spend a balance after a confirm dialog; any other type
 * creates an order in submitUpdateOrder and pays by WeChat, Alipay or ConfirmQuickActivity.
 * Results return through onActivityResult, the exchange result dialog or an EventBus Errcode
 * event, and each success path reloads the package, shows the success dialog and sets RESULT_OK.
 * All requests share the application's request queue and one loadingDialog, which
 * requestSuperPackage creates before any other path calls show() on it.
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
import android.view.ViewGroup;
import android.view.Window;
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
import com.zaltatia.yjy.ui.entity.BandCardListData;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.CreateServiceNoData;
import com.zaltatia.yjy.ui.entity.CreateServiceNoInfo;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.QuickPayType;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.entity.SuperPackageData;
import com.zaltatia.yjy.ui.entity.SuperPackageInfo;
import com.zaltatia.yjy.ui.entity.UpdateOrderInfo;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AliPayHelper;
import unnamed.ApiUrls;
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
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import org.greenrobot.eventbus.Subscribe;
import unnamed.WxPayManager;
import com.android.volley.Request;

/**
 * 超级包
 */

public class SuperPackageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound once in initViews; priceTv, moneyTv and buyNowTv are restyled both by each package
     * response and by the price tap in onClick.
     */
    private TextView titleTv, priceTv, moneyTv, buyNowTv, nameTv, bankCardDescTv;
    private ImageView packageImg;
    /**
     * loadDetailWeb runs after every successful package response, so settings, bridge, touch
     * listener and client are applied again before each load.
     */
    private WebView detailWebView;

    /**
     * Copied from the latest package response: money is the order amount, svi and freeSvi are
     * exchange costs, and the two balances are compared with them; all four must hold numeric text
     * because showExchangeDialog parses them with Double.parseDouble. clientOrderSn is built only
     * when type 7 or 4 is picked.
     */
    private String money, clientOrderSn, svi, freeSvi, sviBalance, freeSviBalance;   // 订单金额， 快捷支付时的订单类型标签
    /**
     * Sent as gpid by submitUpdateOrder, so an order needs at least one successful package
     * response first.
     */
    private String gpOpenId;    //当前超级包的gpopenid
    /**
     * Compared only with equals against literals, so null before the first response, or any value
     * other than "0", keeps the buy button inert.
     */
    private String payType;    // 1.不能购买超级包， 0.可以购买
    /**
     * loadingDialog is created by the first requestSuperPackage call and reused by every later
     * request; the other dialogs are rebuilt on each show and kept in fields so their own
     * listeners can dismiss them.
     */
    private CommonDialog loadingDialog, exchangeDialog, exchangeResultDialog, notEnoughDialog, buySuccessDialog;   // 加载提示

    /*****************快捷支付**********************/
    private ArrayList<QuickPayType> quickPayTypes = new ArrayList<>();
    /**
     * Built once from initViews and afterwards only shown or dismissed; their adapters hold
     * quickPayTypes and bankCards, which are cleared and refilled in place so the adapters keep
     * the same list objects.
     */
    private Dialog payTypeDialog, bankCardDialog; // 快捷支付方式选择弹窗
    private RequestQueue requestQueue;
    private PayTypeAdapter3 payTypeAdapter;
    private BankCardAdapter2 bankCardAdapter;
    private RecyclerView payTypeList;
    /**
     * Holds the sn from submitUpdateOrder or the order_sn from requestCreateServiceNo, whichever
     * answered last.
     */
    private String orderNumber;
    /**
     * Saved at pay-type selection because the bank card dialog's click listener needs it later for
     * requestCreateServiceNo.
     */
    private String payTypeId;   // 选择的快捷支付方式
    /**
     * Read only in requestBankCardList, where a non-null card's description fills the footer text.
     */
    private BankCard selectedBankCard;
    private ArrayList<BankCard> bankCards = new ArrayList<>();
    /**
     * Request code for AddBankActivity; a RESULT_OK with it refetches the card list, and
     * onActivityResult skips the pay_result check for it.
     */
    private final int addBankRequestCode = 34;
    /**
     * Starts true, so with payType "1" the first price tap shows the real money and the second
     * restores ¥0.
     */
    private boolean priceToggle = true;  // 超级包价格和撤销的切换, true 显示原价， false显示0
    /**
     * Set to this in onCreate and used for dialogs, requests, toasts and intents.
     */
    private Context context;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Matches the register in onCreate so Errcode events stop reaching a destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The request queue and EventBus registration are set up before initViews, because initViews
     * immediately queues the package request and builds both dialogs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superpackage);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Only error code 0 counts as success: it reloads the package, shows the success dialog and
     * returns RESULT_OK to the caller; any other code is ignored.
     */
    @Subscribe
    public void onEvent(Errcode errcode) {
        if (errcode.getErrCode() == 0) {
            requestSuperPackage();
            showBuySuccessDialog();
            setResult(RESULT_OK);
        }
    }

    /**
     * Binds views and listeners, queues the package request, then builds the pay-type and bank
     * card dialogs.
     */
    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText(getResources().getString(R.string.super_package));
        nameTv = (TextView) findViewById(R.id.name_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        packageImg = (ImageView) findViewById(R.id.package_img);
        detailWebView = (WebView) findViewById(R.id.package_detail_web);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        buyNowTv = (TextView) findViewById(R.id.buy_now);

        priceTv.setOnClickListener(this);
        buyNowTv.setOnClickListener(this);

        // The response callback calls payTypeAdapter.refresh, and that adapter is created by
        // initPayTypeDialog on the next line.
        requestSuperPackage();
        initPayTypeDialog();
        initBankCardDialog();
    }

    /**
     * Configures detailWebView for script and DOM storage with zoom disabled, attaches the bridge,
     * focus handling and client, then loads url in place of the previous page.
     */
    @SuppressLint("JavascriptInterface")
    private void loadDetailWeb(String url) {
        WebSettings settings = detailWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容

        JsBridge jsBridge = new JsBridge(context);
        // Exposes an inner JsBridge instance to page scripts under the name AndroidFunction.
        detailWebView.addJavascriptInterface(jsBridge, "AndroidFunction");

        detailWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Takes focus on each touch so focusable content in the page can get input;
                // returning false lets the web view still handle the event itself.
                detailWebView.requestFocus();
                return false;
            }
        });

        detailWebView.setWebViewClient(new PackageWebViewClient());

        detailWebView.setVisibility(View.VISIBLE);
        // The same web view is reused on every refresh, so the old page is cleared before the new
        // url loads.
        detailWebView.clearView();
        detailWebView.loadUrl(url);
    }

    // 请求超级包信息
    private void requestSuperPackage() {
        // On the first call the dialog is only constructed, not shown; every later call shows the
        // existing one.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }

        // Only the common parameters are sent, and the body is parsed into SuperPackageInfo.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest gsonRequest = new GsonRequest<>(ApiUrls.sviValuePackInfoUrl, SuperPackageInfo.class,
                new ResponseCallbacks.SuccessListener<SuperPackageInfo>() {
                    @Override
                    public void onResponse(SuperPackageInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // 10000 is the success code checked by every response handler in this
                        // class; any other code shows the server's message.
                        if (response.getResult().getCode() == 10000) {
                            SuperPackageData data = response.getData();
                            if (data != null) {
                                payType = data.getPay_type();
                                // "1" draws the bought state with ¥0; any other value, null
                                // included, draws the buyable state with the price, though only
                                // "0" lets onClick open the pay dialog.
                                if("1".equals(payType)){
                                    priceTv.setBackground(getResources().getDrawable(R.drawable.superpackage_no_press));
                                    priceTv.setTextColor(getResources().getColor(R.color.main_text_color));
                                    buyNowTv.setBackgroundColor(getResources().getColor(R.color.hint_text_color));
                                    buyNowTv.setText(getResources().getString(R.string.had_buy));
                                    moneyTv.setText("¥0");
                                }else{
                                    priceTv.setBackground(getResources().getDrawable(R.drawable.superpackagebtn));
                                    priceTv.setTextColor(getResources().getColor(R.color.tab_text));
                                    buyNowTv.setBackgroundColor(getResources().getColor(R.color.tab_text));
                                    buyNowTv.setText(getResources().getString(R.string.buy_now));
                                    moneyTv.setText("¥ " + data.getMoney());
                                }
                                // Kept for the order amount, the price toggle and the bundle sent
                                // to ConfirmQuickActivity.
                                money = data.getMoney();
                                gpOpenId = data.getGpopenid();

                                // Costs and balances for exchange types 23 and 30; for example a
                                // balance of "80" against a cost of "100" gives 80 < 100, so
                                // showExchangeDialog opens the not-enough dialog instead of
                                // ordering.
                                svi=data.getSvi();
                                freeSvi=data.getFree_svi();
                                sviBalance=data.getSvi_blance();
                                freeSviBalance=data.getFree_svi_blance();

                                // 加载Web数据
                                loadDetailWeb(data.getDetails_url());

                                GlideUtils.loadBitmapInto(context, packageImg, data.getImg());
                                nameTv.setText(data.getTitle());
                                priceTv.setText(data.getDesc());

                                // Cleared before refilling so a reload replaces rather than
                                // appends, and every entry's show flag is reset to false.
                                quickPayTypes.clear();
                                ArrayList<QuickPayType> payTypes = data.getPaytype();
                                if (payTypes != null && payTypes.size() > 0) {
                                    quickPayTypes.addAll(payTypes);
                                    for (int i = 0; i < quickPayTypes.size(); i++) {
                                        quickPayTypes.get(i).setShow(false);
                                    }
                                }
                            } else {
                                showToast(context, getResources().getString(R.string.get_info_fail));
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every answered request, failure codes included, so the pay list
                        // always redraws from the current quickPayTypes.
                        payTypeAdapter.refresh();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // On a failed request only a toast appears; fields keep any values from an earlier
                // response.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * Builds the bottom sheet once, backed directly by quickPayTypes, so later refills need only
     * refresh.
     */
    private void initPayTypeDialog() {
        payTypeDialog = new Dialog(context, R.style.MyDialgoStyle);
        View outerView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        payTypeList = (RecyclerView) outerView.findViewById(R.id.quick_type_lv);
        outerView.findViewById(R.id.iv_guanyu).setVisibility(View.GONE);
        payTypeAdapter = new PayTypeAdapter3(context, quickPayTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        payTypeList.setLayoutManager(layoutManager);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeAdapter.setListener(new PayTypeAdapter3.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismisses first, then routes by type id: 7 and 4 need a bank card and a new
                // client order number, 23 and 30 need an exchange confirmation, and any other id
                // creates an order at once.
                payTypeDialog.dismiss();
                final String id = quickPayTypes.get(position).getId();
                if (id.equals("7") || id.equals("4")) {
                    payTypeId = id;
                    // The client order number is "NO" plus the MD5 of the username joined with the
                    // current milliseconds, so each pick yields a new number.
                    clientOrderSn = "NO" + Md5Util.md5(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername() + System.currentTimeMillis());
                    requestBankCardList();
                }else if(id.equals("23")){
                    showExchangeDialog(position,id);
                }else if(id.equals("30")){
                    showExchangeDialog(position,id);
                }else{
                    submitUpdateOrder(position,id);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Full width, wrapped height, pinned to the bottom of the screen.
        Window window = payTypeDialog.getWindow();
        window.setContentView(outerView);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks to confirm spending svi for type 23 or free_svi for type 30; confirm compares balance
     * with cost before allowing submitUpdateOrder, and either button dismisses the dialog.
     */
    private void showExchangeDialog(final int index,final String typeId){
        exchangeDialog = new CommonDialog(context, getResources().getString(R.string.remind),2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if("23".equals(typeId)) {
                    // An equal balance is enough; only a strictly smaller one stops the order.
                    if(Double.parseDouble(sviBalance)<Double.parseDouble(svi)){
                        showNotEnoughDialog(typeId);
                    }else {
                        // Shown here because submitUpdateOrder never shows the loading dialog
                        // itself, yet dismisses it in both callbacks.
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        } else {
                            loadingDialog = new CommonDialog(context);
                        }
                        submitUpdateOrder(index, typeId);
                    }
                }else if("30".equals(typeId)){
                    if(Double.parseDouble(freeSviBalance)<Double.parseDouble(freeSvi)){
                        showNotEnoughDialog(typeId);
                    }else {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        } else {
                            loadingDialog = new CommonDialog(context);
                        }
                        submitUpdateOrder(index, typeId);
                    }
                }
                exchangeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                exchangeDialog.dismiss();
            }
        });
        // The message is a prefix string, then the cost, then a suffix; for a type other than 23
        // or 30 the text stays empty.
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        if(typeId.equals("23")){
            textView.setText(getResources().getString(R.string.you_xiaohao)+svi+getResources().getString(R.string.svi_exchange_package));
        }else if(typeId.equals("30")){
            textView.setText(getResources().getString(R.string.you_xiaohao)+freeSvi+getResources().getString(R.string.free_svi_exchange_package));
        }
        exchangeDialog.addContentView(textView);
        exchangeDialog.show();
    }

    /**
     * One-button notice that the balance for the given type is short; confirm only dismisses it,
     * so nothing is submitted.
     */
    private void showNotEnoughDialog(String typeId){
        notEnoughDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                notEnoughDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        TextView textView = new TextView(context);
        if("23".equals(typeId)){
            textView.setText(getResources().getString(R.string.not_enough_svi));
        }else if("30".equals(typeId)){
            textView.setText(getResources().getString(R.string.not_enough_freesvi));
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        notEnoughDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        notEnoughDialog.setConfirmText(getResources().getString(R.string.know));
        notEnoughDialog.addContentView(textView);
        notEnoughDialog.show();
    }

    /**
     * The title doubles as the outcome flag: the listener and the body compare it with the success
     * and failure strings, so a title matching neither gives an empty body and a confirm that does
     * nothing.
     */
    private void showExchangeResultDialog(final String title,String msg,String typeId){
        exchangeResultDialog = new CommonDialog(context, title, 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Success sets RESULT_OK, reloads the package so the screen reflects the purchase,
                // and shows the success dialog.
                if(title.equals(getResources().getString(R.string.duihuan_success))) {
                    setResult(RESULT_OK);
                    exchangeResultDialog.dismiss();
                    requestSuperPackage();
                    showBuySuccessDialog();
                }else if(title.equals(getResources().getString(R.string.duihuan_shibai))){
                    exchangeResultDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        TextView textView = new TextView(context);
        if(title.equals(getResources().getString(R.string.duihuan_success))){
            if("23".equals(typeId)){
                textView.setText(getResources().getString(R.string.you_yi_success_use)+svi+getResources().getString(R.string.svi_exchange_package));
            }else if("30".equals(typeId)){
                textView.setText(getResources().getString(R.string.you_yi_success_use)+freeSvi+getResources().getString(R.string.free_svi_exchange_package));
            }
        }else if(title.equals(getResources().getString(R.string.duihuan_shibai))){
            textView.setText(msg);
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        exchangeResultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        exchangeResultDialog.addContentView(textView);
        exchangeResultDialog.show();
    }

    // 提交要购买的超级礼包
    private void submitUpdateOrder(final int index, final String typeId) {
        // Sends the package id from the last package response together with the chosen type id.
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("gpid", gpOpenId);
        params.put("ptid", quickPayTypes.get(index).getId());
        LogUtils.log("gpopenid1" + gpOpenId + "ptid3" + quickPayTypes.get(index).getId()+getResources().getString(R.string.tongdao)+typeId);
        // 1 为 POST 请求
        GsonRequest<UpdateOrderInfo> request = new GsonRequest<>(Request.Method.POST, ApiUrls.sviValuePackCreateOrderUrl,
                UpdateOrderInfo.class, new ResponseCallbacks.SuccessListener<UpdateOrderInfo>() {
            @Override
            public void onResponse(UpdateOrderInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The returned sn becomes orderNumber and typeId picks the route: 22 and 24 go to
                // the pay helpers, 23 and 30 to the exchange result dialog, any other type to
                // ConfirmQuickActivity.
                if (response.getResult().getCode() == 10000) {
                    if (response.getData() != null) {
                        orderNumber = response.getData().getSn();
                        if ("22".equals(typeId)) { // 微信快捷支付
                            // The helper gets the shared queue, the order number and the loading
                            // dialog.
                            WxPayManager.getInstance().pay(context, requestQueue, orderNumber, loadingDialog);
                        } else if ("24".equals(typeId)) { // 支付宝快捷支付
                            AliPayHelper.getInstance(SuperPackageActivity.this).requestPayInfo(context, requestQueue, orderNumber, loadingDialog);
                        } else if ("23".equals(typeId)) {
                            showExchangeResultDialog(getResources().getString(R.string.duihuan_success),"",typeId);
                        }else if ("30".equals(typeId)) {
                            showExchangeResultDialog(getResources().getString(R.string.duihuan_success),"",typeId);
                        } else {
                            // Carries the amount, order number, pay name, purchase reason and type
                            // id; a RESULT_OK with request code 1 is handled in onActivityResult.
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(context, ConfirmQuickActivity.class);
                            bundle.putString("from_to_quickpay", "from_order_detail");
                            bundle.putString("money", money);
                            bundle.putString("order_number", orderNumber);
                            bundle.putString("payname", quickPayTypes.get(index).getName());
                            bundle.putString("buy_reason", getResources().getString(R.string.buy_tao_can));
                            bundle.putString("ptid", quickPayTypes.get(index).getId());
                            LogUtils.log("ID"+quickPayTypes.get(index).getId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                    }
                } else {
                    // Exchange failures go into the result dialog with the server's message; other
                    // types only toast it.
                    if(typeId.equals("23")){
                        showExchangeResultDialog(getResources().getString(R.string.duihuan_shibai),response.getResult().getMsg(),typeId);
                    }else if(typeId.equals("30")){
                        showExchangeResultDialog(getResources().getString(R.string.duihuan_shibai),response.getResult().getMsg(),typeId);
                    }else{
                        showToast(context, response.getResult().getMsg());
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Shows the error's own text rather than a fixed string.
                showToast(context, error.toString());
            }
        }, params, this);
        requestQueue.add(request);
    }

    // 获取用户的银行卡
    private void requestBankCardList() {
        // Called directly, so loadingDialog must already exist; requestSuperPackage creates it
        // from initViews.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("is_show", "1");
        GsonRequest<BankCardListInfo> request = new GsonRequest<>(ApiUrls.getBankCardUrl, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
                    @Override
                    public void onResponse(BankCardListInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            BandCardListData data = response.getData();
                            if (data != null) {
                                // Cleared in place so bankCardAdapter, which holds the same list,
                                // sees the new cards after notifyDataSetChanged.
                                bankCards.clear();
                                ArrayList<BankCard> dataList = data.getList();
                                if (dataList != null && dataList.size() > 0) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        BankCard card = dataList.get(i);
                                        bankCards.add(card);
                                    }
                                    if (selectedBankCard != null) {
                                        bankCardDescTv.setText(selectedBankCard.getDesc());
                                    }
                                    bankCardAdapter.notifyDataSetChanged();
                                    bankCardDialog.show();
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * 选择银行卡弹窗
     */
    private void initBankCardDialog() {
        // Built once; the list gets a footer with the add-card row and the selected-card text.
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);
        Window window = bankCardDialog.getWindow();
        View outerView = LayoutInflater.from(context).inflate(R.layout.select_bank_card_dialog, null);
        View footerView = LayoutInflater.from(context).inflate(R.layout.select_bank_card_footer, null);
        bankCardDescTv = (TextView) footerView.findViewById(R.id.new_dec_tv);
        ListView listView = (ListView) outerView.findViewById(R.id.list_lv);
        bankCardAdapter = new BankCardAdapter2(context, bankCards, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or past bankCards.size() are the footer row and are ignored here. A
                // card with an empty number opens AddBankActivity only when the profile state is
                // "1"; any other state shows the real-name prompt.
                bankCardDialog.dismiss();
                if (position < bankCards.size()) {
                    BankCard card = bankCards.get(position);
                    if (!"".equals(card.getCard_no())) {
                        // Passes the type and client order number saved at pay-type selection with
                        // this card's id and number.
                        requestCreateServiceNo(payTypeId, clientOrderSn, card.getId(), card.getCard_no());
                    } else {
                        // 进入添加银行卡页面
                        String idstate=PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState();
                        if ("1".equals(idstate)) {
                            Intent intent = new Intent(context, AddBankActivity.class);
                            startActivityForResult(intent, addBankRequestCode);
                        } else {
                            openRealNameVerify();
                        }
                    }
                }
            }
        });
        listView.addFooterView(footerView);
        listView.setAdapter(bankCardAdapter);
        outerView.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardDialog.dismiss();
            }
        });
        footerView.findViewById(R.id.new_bank_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardDialog.dismiss();
                // The loading dialog stays up while adding a card; on a RESULT_OK return
                // requestBankCardList dismisses it once it answers.
                loadingDialog.show();
                Intent intent = new Intent(context, AddBankActivity.class);
                startActivityForResult(intent, addBankRequestCode);
            }
        });
        window.setContentView(outerView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the display height, e.g. 960 pixels on a 1920-pixel-tall screen.
        int height = dm.heightPixels / 2;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.CENTER);
    }


    /**
     * 创建支付订单
     *
     * @param payTypeId 支付方式ID
     * @param sn     客户端订单号
     * @param cardId        银行卡ID
     * @param extStr        银行卡号
     */
    private void requestCreateServiceNo(final String payTypeId, String sn, final String cardId, String extStr) {
        // Creates the payment order from the saved amount, the type, the client order number and
        // is_update=1; the card number goes out as ext only for type 4.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("money", money);
        params.put("ptid", payTypeId);
        if("4".equals(payTypeId)){
            params.put("ext", extStr);
        }
        params.put("client_order_sn", sn);
        params.put("is_update", "1");
        GsonRequest<CreateServiceNoInfo> gsonRequest = new GsonRequest<>(ApiUrls.createFtfOrderUrl, CreateServiceNoInfo.class,
                new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {
                    @Override
                    public void onResponse(CreateServiceNoInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        CreateServiceNoData data = response.getData();
                        // Type 4 opens the returned url in WebTitleActivity; other types keep the
                        // returned order_sn and continue to requestSerialNumber with the card id.
                        if (response.getResult().getCode() == 10000) {
                            if ("4".equals(payTypeId)) { // 银联在线支付
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.getUrl());
                                bundle.putString("title", getResources().getString(R.string.china_yinlian));
                                openActivityWithBundle(context, WebTitleActivity.class, bundle);
                            } else {
                                orderNumber = response.getData().getOrder_sn();
                                requestSerialNumber(data.getOrder_sn(), cardId);
                            }
                        } else {
                            showToast(context, response.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failure here toasts and also finishes the activity, unlike the other requests.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                finish();
            }
        }, params, context);
        requestQueue.add(gsonRequest);

    }

    /**
     * @param orderSn 订单号
     * @param cardId  银行卡ID
     */
    private void requestSerialNumber(String orderSn, String cardId) {
        // Asks for a transaction number for the order and card and hands data.getTn() to the
        // UnionPay plugin.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        params.put("credit_id", cardId);
        GsonRequest<SerialNumberInfo> gsonRequest = new GsonRequest<>(ApiUrls.msPayUrl, SerialNumberInfo.class,
                new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {
                    @Override
                    public void onResponse(SerialNumberInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            SerialNumberData data = response.getData();
                            if (data != null) {
                                // startPay returns a code at once; handleUnionPayResult acts only
                                // on 2 and -1 and leaves any other code alone.
                                int retcode = UPPayAssistEx.startPay(SuperPackageActivity.this, null, null, data.getTn(), "00");
                                handleUnionPayResult(retcode);
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * 获取银联流水号后根据返回码做下一步操作
     *
     * @param retcode 返回码
     */
    void handleUnionPayResult(int retcode) {
        // 银联支付控件不可用时提示安装
        if (retcode == 2 || retcode == -1) {
            // The button labelled confirm (negative slot) installs the plugin and closes the pay
            // dialog; the one labelled cancel (positive slot) returns the client order number with
            // back=1 as RESULT_OK without finishing.
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getResources().getString(R.string.remind));
                alertDialog.setMessage(getResources().getString(R.string.alliance_toast3));
                alertDialog.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        UPPayAssistEx.installUPPayPlugin(SuperPackageActivity.this);
                        arg0.dismiss();
                        if (payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                alertDialog.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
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
                alertDialog.create().show();
            } catch (Exception e) {
                // Any exception while building the dialog is only logged.
                LogUtils.log("dd222222" + e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    requestSuperPackage();
                    showBuySuccessDialog();
                    showToast(context, getResources().getString(R.string.buy_super_package_success));
                    setResult(RESULT_OK);
                    break;
                case addBankRequestCode:
                    requestBankCardList();
                    break;
                // Returns the client order number as RESULT_OK and closes this screen.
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
        if (data != null) {
            if (requestCode != addBankRequestCode) {
                // The default "str" matches none of success, fail or cancel, so data without
                // pay_result is ignored.
                String payResult = data.getExtras().getString("pay_result", "str");
                if (payResult.equalsIgnoreCase("success")) {
                    requestSuperPackage();
                    showBuySuccessDialog();
                    Toast.makeText(this, getResources().getString(R.string.alliance_payed) + "！", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                } else if (payResult.equalsIgnoreCase("fail")) {
                    Toast.makeText(this, getResources().getString(R.string.alliance_pay_loser) + "！", Toast.LENGTH_LONG).show();
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    Toast.makeText(this, getResources().getString(R.string.alliance_pay_cancle) + "！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Passes the stored profile state to the certificate helper, which shows the matching prompt.
     */
    private void openRealNameVerify() {
        CertificateDialogHelper.getInstance().showCertificationTip(context, PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState());
    }

    /**
     * Two-button prompt after a purchase or exchange; confirm opens MyPackageOneActivity, cancel
     * only dismisses.
     */
    private void showBuySuccessDialog() {
        buySuccessDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                buySuccessDialog.dismiss();
                openActivity(context,MyPackageOneActivity.class);
            }

            @Override
            public void onCancel() {
                buySuccessDialog.dismiss();
            }
        });

        TextView tv = new TextView(context);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setText(getResources().getString(R.string.super_package_action_desc));
        buySuccessDialog.addContentView(tv);
        buySuccessDialog.setConfirmText(getResources().getString(R.string.now_action));
        buySuccessDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.buy_now:
                if ("0".equals(payType)) {
                    payTypeDialog.show();
                }
                break;
            case R.id.price_tv:
                if("1".equals(payType)){
                    if(priceToggle){
                        priceTv.setBackground(getResources().getDrawable(R.drawable.superpackagebtn));
                        priceTv.setTextColor(getResources().getColor(R.color.tab_text));
                        moneyTv.setText("¥ " + money);
                    }else{
                        priceTv.setBackground(getResources().getDrawable(R.drawable.superpackage_no_press));
                        priceTv.setTextColor(getResources().getColor(R.color.main_text_color));
                        moneyTv.setText("¥0");
                    }
                    priceToggle=!priceToggle;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads each non-null link inside the same web view and returns true so it is never passed
     * elsewhere; the other overrides only call the defaults.
     */
    class PackageWebViewClient extends WebViewClient {
        private PackageWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                view.loadUrl(url);
            }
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Registered as AndroidFunction in loadDetailWeb; it stores the context and declares no
     * methods beyond its constructor.
     */
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }
    }
}
