/*
 * Shows the after-sale (return or refund) details for one order, whose order number arrives in the
 * launching Intent under "order_sn". onCreate finds the views, reads that number, builds the
 * courier-picker dialog and requests the courier list. Each onStart then requests the after-sale
 * record, and its status_return string decides which status panel is visible, which rule page
 * loads into that panel's WebView, and how the bottom buttons are labelled. That response also
 * fills returnStatus, companyPhone, statusBefore and the logistics and money strings, which
 * onClick later reads to route taps to dialogs, other activities, a revoke request or a
 * return-logistics submission. A successful submission reloads the record so the panels follow the
 * new status.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AfterSaleData;
import com.zaltatia.yjy.ui.entity.AfterSaleInfo;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.ExpressListInfo;
import com.zaltatia.yjy.ui.entity.LogistcsList;
import com.zaltatia.yjy.ui.entity.Logistics_express;
import com.zaltatia.yjy.ui.entity.LogistiscData;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.ScrollerNumberPicker;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.DateUtil;
import unnamed.GsonRequest;
import unnamed.OrderGoodsAdapter2;
import android.support.v4.app.ActivityCompat;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * Acts as its own click listener: bindClickListeners registers this activity on the header back
 * icon, the three bottom buttons, the history row, the courier field and the logistics row, and
 * onClick branches on the view id.
 */
public class AfterTheDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private Context context;
    private AutoLinearLayout sellerRefuseLayout;
    private TextView returnFailReasonView;
    private TextView failTimeView;
    private WebView failWebView;

    private AutoLinearLayout buyerSalesReturnLayout;


    private AutoLinearLayout pleaseSalesReturnLayout;
    private TextView surplusTimeView;
    private WebView returnGoodsWebView;
    private TextView returnNameView;
    private TextView returnPhoneView;
    private TextView returnAddressView;

    private WebView buyerReturnWebView;
    private TextView buyerReturnMessageView;
    private TextView returnLogisticsView;
    private TextView returnLogisticsMessageView;
    private TextView returnLogisticsTimeView;

    private AutoLinearLayout waitMerchantLayout;
    private WebView waitWebView;
    private TextView waitTimeView;

    private AutoLinearLayout returnMoneySuccessLayout;
    private TextView returnMoneyNumView;
    private TextView ptNameView;


    private AutoLinearLayout wuliuLayout;
    private MyListView goodsListView;
    private TextView shopNameView;

    private TextView returnMoneyView;
    private TextView returnReasonView;
    private TextView returnNumberView;
    private TextView buyerReturnTimeView;

    private AutoLinearLayout bottomLayout;
    private TextView leftButton;
    private TextView button;
    private TextView rightButton;

    /**
     * Row that opens RefundOrReturnActivity with the cached status, order number and amounts.
     */
    private AutoLinearLayout negotiationHistoryLayout;//查看协商历史

    /**
     * Order number read from the "order_sn" extra; it stays null if the Intent has no extras, and
     * every request sends it as is.
     */
    private String orderSn;
    /**
     * Raw status_return string from the latest after-sale response; it is null until that first
     * response arrives, which is why the button handlers check for null before calling equals.
     */
    private String returnStatus;
    /**
     * Number dialled through showCallDialog; onClick skips the call dialog when it is null or
     * empty.
     */
    private String companyPhone;


    private RequestQueue requestQueue;
    /**
     * Replaced by a new CommonDialog on every loadAfterSaleInfo call; submitReturnLogistics reuses
     * the current one, and each response callback dismisses it only if it is showing.
     */
    private CommonDialog loadingDialog;
    private TextView returnSuccessView;
    private CommonDialog callDialog;
    private CommonDialog withdrawDialog;
    private CommonDialog joinPlatformDialog;
    private CommonDialog logisticsLoadingDialog;

    //物流信息
    private AutoLinearLayout logisticMessageLayout;
    /**
     * Return courier name and tracking number from the response, forwarded to
     * LogisticsInformationActivity by the logistics row.
     */
    private String logistics;
    private String logisticsNo;
    /**
     * Goods amount and shipping fee from the response, forwarded as the "price" and "logistics"
     * extras to the history and apply screens.
     */
    private String goodsMoney;
    private String logisticFee;

    /**
     * Status taken from status_return_before, passed as the "state" extra when the apply form is
     * reopened in edit mode.
     */
    private String statusBefore;

    private TextView logisticCompanyView;

    private TextView logisticNumberView;

    /**
     * Bottom sheet built once in initSettlementDialog around the courier picker; only tapping the
     * courier field opens it.
     */
    private Dialog settlementDialog;

    /**
     * Picker filled with courier names by loadLogisticsCompanies; its selected text is copied into
     * logisticCompanyView on confirm.
     */
    private ScrollerNumberPicker numberPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: initData sets titleView and builds the picker
        // dialog, whose confirm handler writes into logisticCompanyView, so the views must be
        // found first, and listeners are bound last, once every target view exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_the_details);

        context=this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        initViews();
        initData();
        bindClickListeners();
    }

    @Override
    public void onStart() {
        // Fetching here rather than in onCreate refreshes the panels each time the screen becomes
        // visible again, for example after coming back from the apply form or the history screen.
        super.onStart();
        loadAfterSaleInfo();
    }

    private void initViews() {
        // Only looks up views; the panels' visibility and texts are set later by the after-sale
        // response.
        titleView=(TextView)findViewById(R.id.head_text_title);

        /**
         * 卖家拒绝退款布局
         */
        sellerRefuseLayout=(AutoLinearLayout)findViewById(R.id.ll_seller_refuse);
        /**
         * 买家退货布局
         */
        buyerSalesReturnLayout=(AutoLinearLayout)findViewById(R.id.ll_buyer_sales_return);
        /**
         * 请您退货布局
         */
        pleaseSalesReturnLayout=(AutoLinearLayout)findViewById(R.id.ll_please_sales_return);
        /**
         * 等待商家处理退款布局
         */
        waitMerchantLayout=(AutoLinearLayout) findViewById(R.id.ll_wait_merchant);
        /**
         * 退款成功布局
         */
        returnMoneySuccessLayout=(AutoLinearLayout)findViewById(R.id.ll_return_money_success);
        /**
         * 物流布局
         */
        wuliuLayout=(AutoLinearLayout)findViewById(R.id.ll_wuliu);
        returnSuccessView=(TextView)findViewById(R.id.tv_return_success);
        /**
         * 底部按钮布局
         */
        bottomLayout=(AutoLinearLayout)findViewById(R.id.bottom);
        leftButton=(TextView)findViewById(R.id.tv_left_button);
        button=(TextView)findViewById(R.id.tv_button);
        rightButton=(TextView)findViewById(R.id.tv_right_buttons);

        //物流布局
        logisticCompanyView = (TextView)findViewById(R.id.tv_logistic_company);
        logisticNumberView = (TextView)findViewById(R.id.tv_logistic_number);
        logisticMessageLayout=(AutoLinearLayout)findViewById(R.id.ll_logistic_message);

        /**
         * 查看协商历史布局
         */
        negotiationHistoryLayout=(AutoLinearLayout)findViewById(R.id.ll_negotiation_history);
        /**
         * 等待商家处理布局控件
         */
        waitWebView=(WebView)findViewById(R.id.wb_wait);
        waitTimeView=(TextView)findViewById(R.id.tv_wait_time);
        /**
         * 退款成功布局控件
         */
        returnMoneyNumView=(TextView)findViewById(R.id.tv_return_money_num);
        ptNameView=(TextView)findViewById(R.id.tv_pt_name);
        /**
         * 卖家拒绝退款布局控件
         */
        returnFailReasonView=(TextView)findViewById(R.id.tv_return_fail_reason);
        failTimeView=(TextView)findViewById(R.id.tv_fail_time);
        failWebView=(WebView)findViewById(R.id.wb_fail);
        /**
         * 请您退货布局控件
         */
        surplusTimeView=(TextView)findViewById(R.id.tv_return_goods_time);
        returnGoodsWebView=(WebView)findViewById(R.id.wb_return_goods);
        returnNameView=(TextView)findViewById(R.id.tv_return_name);
        returnPhoneView=(TextView)findViewById(R.id.tv_return_phone);
        returnAddressView=(TextView)findViewById(R.id.tv_return_address);
        /**
         * 买家退货布局控件
         */
        buyerReturnWebView=(WebView)findViewById(R.id.wb_buyer_return_goods);
        buyerReturnMessageView=(TextView)findViewById(R.id.tv_buyer_return_goods_message);
        returnLogisticsView=(TextView)findViewById(R.id.tv_return_goods_logistics);
        returnLogisticsMessageView=(TextView)findViewById(R.id.tv_return_goods_logistics_message);
        returnLogisticsTimeView=(TextView)findViewById(R.id.tv_return_goods_logistics_time);

        /**
         * 底部详情界面控件
         */
        goodsListView=(MyListView)findViewById(R.id.lv_goods);

        shopNameView=(TextView)findViewById(R.id.shop_name);
        returnMoneyView=(TextView)findViewById(R.id.tv_return_money);
        returnReasonView=(TextView)findViewById(R.id.tv_return_reason);
        returnNumberView=(TextView)findViewById(R.id.tv_return_number);
        buyerReturnTimeView=(TextView)findViewById(R.id.tv_buyer_return_time);

        // Makes the status bar translucent, with the head_top view and the head_translucent colour
        // passed to the helper.
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    private void initData() {
        // Sets a fixed title, then reads the order number, builds the picker and starts the
        // courier request.
        titleView.setText("售后详情");
        Bundle data = getIntent().getExtras();
        // With no extras orderSn stays null, and later requests still run with that null value in
        // their parameters.
        if (data != null) {
            orderSn = data.getString("order_sn");
        }

        //初始化选择物流公司
        initSettlementDialog();
        loadLogisticsCompanies();
    }

    /**
     * 得到售后详情
     */

    private void loadAfterSaleInfo() {
        // Builds the common parameters plus order_sn and queues one request; everything visible on
        // the screen except the title is driven by its response.
        loadingDialog = new CommonDialog(context);
        HashMap<String, String> afterSaleMap = CommonParams.buildCommonParams(context);
        afterSaleMap.put("order_sn", orderSn);

        GsonRequest<AfterSaleInfo> afterSaleRequest = new GsonRequest<>(ApiUrls.orderGoodsAfterSalesUrl, AfterSaleInfo.class,
                new ResponseCallbacks.SuccessListener<AfterSaleInfo>() {
                    @Override
                    public void onResponse(AfterSaleInfo response) {
                        // Dismissed only if it is showing, so a dialog that was never shown is
                        // left alone.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Any result code other than 10000 shows a generic failure toast and
                        // leaves the panels as they were.
                        if (response.getResult().getCode() == 10000) {
                            AfterSaleData afterSaleData = response.getData();

                            returnStatus=afterSaleData.getStatus_return();
                            String return_rule_url=afterSaleData.getReturn_rule_url();
                            companyPhone=afterSaleData.getCompany_tell();

                            // Statuses 10, 13, 14, 16, 20, 25 and 26 form the finished group: only
                            // the refund-success panel is shown, filled with return_success, the
                            // amount prefixed with a currency sign and pt_name, and the whole
                            // bottom bar is hidden.
                            if((returnStatus.equals("16"))||(returnStatus.equals("26"))||(returnStatus.equals("13"))||(returnStatus.equals("14")||(returnStatus.equals("25")))||(returnStatus.equals("10"))||(returnStatus.equals("20"))){
                                returnMoneySuccessLayout.setVisibility(View.VISIBLE);
                                sellerRefuseLayout.setVisibility(View.GONE);
                                buyerSalesReturnLayout.setVisibility(View.GONE);
                                pleaseSalesReturnLayout.setVisibility(View.GONE);
                                waitMerchantLayout.setVisibility(View.GONE);

                                String return_success=afterSaleData.getReturn_success();
                                returnSuccessView.setText(return_success);
                                returnMoneyNumView.setText("￥"+afterSaleData.getReturn_money());
                                ptNameView.setText(afterSaleData.getPt_name());

                                bottomLayout.setVisibility(View.GONE);

                            }else if((returnStatus.equals("11"))||(returnStatus.equals("21"))){
                                waitMerchantLayout.setVisibility(View.VISIBLE);
                                returnMoneySuccessLayout.setVisibility(View.GONE);
                                sellerRefuseLayout.setVisibility(View.GONE);
                                buyerSalesReturnLayout.setVisibility(View.GONE);
                                pleaseSalesReturnLayout.setVisibility(View.GONE);

                                loadWebPage(waitWebView,return_rule_url);
                                waitTimeView.setText(afterSaleData.getSurplus_time());
                            }else if((returnStatus.equals("12"))||(returnStatus.equals("23"))){
                                sellerRefuseLayout.setVisibility(View.VISIBLE);
                                waitMerchantLayout.setVisibility(View.GONE);
                                returnMoneySuccessLayout.setVisibility(View.GONE);
                                buyerSalesReturnLayout.setVisibility(View.GONE);
                                pleaseSalesReturnLayout.setVisibility(View.GONE);

                                failTimeView.setText(afterSaleData.getSurplus_time());
                                returnFailReasonView.setText("拒绝原因："+afterSaleData.getReturn_fail_reason());
                                loadWebPage(failWebView,return_rule_url);
                            }else if(returnStatus.equals("22")) {
                                pleaseSalesReturnLayout.setVisibility(View.VISIBLE);
                                sellerRefuseLayout.setVisibility(View.GONE);
                                waitMerchantLayout.setVisibility(View.GONE);
                                returnMoneySuccessLayout.setVisibility(View.GONE);
                                buyerSalesReturnLayout.setVisibility(View.GONE);

                                surplusTimeView.setText(afterSaleData.getSurplus_time());
                                loadWebPage(returnGoodsWebView, return_rule_url);

                                returnNameView.setText("收货人："+afterSaleData.getUmad().get(0).getManager_name());
                                returnPhoneView.setText(afterSaleData.getUmad().get(0).getManager_phone());
                                returnAddressView.setText(afterSaleData.getUmad().get(0).getCompany_addr());
                            }else if(returnStatus.equals("24")){
                                buyerSalesReturnLayout.setVisibility(View.VISIBLE);
                                pleaseSalesReturnLayout.setVisibility(View.GONE);
                                sellerRefuseLayout.setVisibility(View.GONE);
                                waitMerchantLayout.setVisibility(View.GONE);
                                returnMoneySuccessLayout.setVisibility(View.GONE);
                                wuliuLayout.setVisibility(View.VISIBLE);

                                loadWebPage(buyerReturnWebView,return_rule_url);

                                buyerReturnMessageView.setText("您已经退货，卖家（"+afterSaleData.getSupply_shop().getName()+"）还有"+afterSaleData.getSurplus_time()+"来确认到货");
                                returnLogisticsView.setText(afterSaleData.getReturn_logistics()+afterSaleData.getReturn_logistics_no());

                                ExpressListInfo expressBean=afterSaleData.getExpress();
                                returnLogisticsMessageView.setText(expressBean.getContext());
                                returnLogisticsTimeView.setText(expressBean.getTime());
                            }

                            // The fields from here on are filled for every successful response,
                            // whatever the status.
                            statusBefore=afterSaleData.getStatus_return_before();
                            OrderGoodsAdapter2 goodsAdapter = new OrderGoodsAdapter2(context, afterSaleData.getGoods());
                            goodsListView.setAdapter(goodsAdapter);

                            shopNameView.setText(afterSaleData.getSupply_shop().getName());
                            returnMoneyView.setText("¥"+afterSaleData.getReturn_money());
                            returnReasonView.setText(afterSaleData.getReturn_reason());
                            returnNumberView.setText(afterSaleData.getReturn_number());
                            String addtime= afterSaleData.getReturntime();
                            // returntime is formatted by DateUtil.formatTime before display.
                            String data=DateUtil.formatTime(addtime);
                            buyerReturnTimeView.setText(data);


                            // Cached so onClick can forward them without another request.
                            logistics = afterSaleData.getReturn_logistics();
                            logisticsNo = afterSaleData.getReturn_logistics_no();
                            goodsMoney=afterSaleData.getGoods_money();
                            logisticFee=afterSaleData.getLogistic_fee();

                            // Button labels change only for statuses other than 11, 21, 12 and 23;
                            // those four keep the labels and visibility defined in the layout.
                            if((!returnStatus.equals("11"))&&(!returnStatus.equals("21"))&&(!returnStatus.equals("12"))&&(!returnStatus.equals("23"))){
                                // For 24 only the right button stays, and it is labelled for
                                // platform intervention, although onClick answers it for this
                                // status with the call dialog.
                                if(returnStatus.equals("24")){
                                    leftButton.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);

                                    rightButton.setText("申请平台介入");
                                }else if(returnStatus.equals("22")){
                                    leftButton.setVisibility(View.GONE);
                                    rightButton.setText("确认");
                                }else if((returnStatus.equals("16"))||(returnStatus.equals("26"))||(returnStatus.equals("13"))||(returnStatus.equals("14")||(returnStatus.equals("25")))||(returnStatus.equals("10"))||(returnStatus.equals("20"))){
                                    leftButton.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);
                                    rightButton.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            showToast(context, getResources().getString(R.string.get_info_fail));
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network failure only closes the loading dialog; unlike a bad result code, it
                // shows no toast.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, afterSaleMap, context);
        requestQueue.add(afterSaleRequest);
    }

    /**
     * 事件监听
     */
    private void bindClickListeners() {
        // Every registered view is routed through onClick by its id.
        findViewById(R.id.head_img_left).setOnClickListener(this);
        leftButton.setOnClickListener(this);
        negotiationHistoryLayout.setOnClickListener(this);
        button.setOnClickListener(this);//撤销
        rightButton.setOnClickListener(this);
        logisticCompanyView.setOnClickListener(this);
        logisticMessageLayout.setOnClickListener(this);
    }

    @SuppressLint("JavascriptInterface")
    private void loadWebPage(final WebView webView, String data) {

        // WebSetting加载网页
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the rule page; zoom gestures are allowed
        // while the built-in zoom controls stay off.
        webSettings.setJavaScriptEnabled(true);// 启用JavaScript
        webSettings.setSavePassword(true);// 保存密码
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
        webSettings.setDomStorageEnabled(true);// 支持DOM存储
        // Tells the WebView to bypass its cache, so the rule page is fetched again on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The touch handler gives the WebView focus and returns false, so the WebView still gets
        // the event for scrolling and input.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webView.requestFocus();
                return false;
            }
        });
        webView.setWebViewClient(new AfterTheDetailsActivity.AfterSaleWebViewClient());


        // Made visible here because the WebView sits inside a panel that the response has just
        // shown.
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(data);
    }

    /**
     * 自定义WebViewClient--start
     */
    class AfterSaleWebViewClient extends WebViewClient {
        private AfterSaleWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // A followed link is loaded in the same WebView, and returning true stops the system
            // from handing it to another app; a null URL is consumed without loading.
            if (s != null)
                webView.loadUrl(s);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError
                sslError) {
            // Cancelling the handler stops the load when a certificate error is reported, so such
            // pages are not shown.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            sslErrorHandler.cancel();
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

    }

    /**
     * 自定义WebViewClient--end
     */

    /**
     * 显示是否申请取消弹窗
     */
    private void showWithdrawDialog() {
        // Confirm closes the dialog and then sends the revoke request; cancel only closes it. The
        // null and isShowing checks let either button run safely even if the dialog has already
        // closed.
        withdrawDialog = new CommonDialog(context, 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                if (withdrawDialog != null && withdrawDialog.isShowing()) {
                    withdrawDialog.dismiss();
                }
            }

            @Override
            public void onConfirm() {
                if (withdrawDialog != null && withdrawDialog.isShowing()) {
                    withdrawDialog.dismiss();
                }
                cancelApply();
            }
        });
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.with_draw_the_claim));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color));
        // Button index 1 is drawn in the red mark colour.
        withdrawDialog.setButtonTextColor(1, ContextCompat.getColor(context,R.color.mark_red_text));
        withdrawDialog.addContentView(textView);
        withdrawDialog.show();
    }

    /**
     * 撤销售后申请
     */
    private void cancelApply() {
        // Sends only the common parameters plus order_sn to the revoke endpoint.
        HashMap<String, String> afterSale2Map = CommonParams.buildCommonParams(context);

        afterSale2Map.put("order_sn", orderSn);

        GsonRequest<BaseInfo> afterSale2Request = new GsonRequest<>(ApiUrls.orderGoodsRevokeAfterSalesUrl, BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo response) {
                        // On code 10000 the activity shows a success toast and finishes; any other
                        // code shows the failure string and stays open.
                        if (response.getResult().getCode() == 10000) {
                            showToast(context, getResources().getString(R.string.che_xiao_shenqing_chenggong));
                            finish();
                        }else {
                            showToast(context, getResources().getString(R.string.che_xiao_shenqing_shibai));
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network error reuses the generic fetch-failure string.
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, afterSale2Map, context);
        requestQueue.add(afterSale2Request);
    }

    /**
     * 加载物流数据
     */
    private void loadLogisticsCompanies() {
        // The first call only constructs the dialog; later calls show the one already created.
        if (logisticsLoadingDialog != null) {
            logisticsLoadingDialog.show();
        } else {
            logisticsLoadingDialog = new CommonDialog(context);
        }

        HashMap<String, String> expressMap = CommonParams.buildCommonParams(context);

        GsonRequest<Logistics_express> expressRequest = new GsonRequest<>(ApiUrls.expressListsUrl, Logistics_express.class,
                new ResponseCallbacks.SuccessListener<Logistics_express>() {
                    @Override
                    public void onResponse(Logistics_express response) {
                        if (logisticsLoadingDialog.isShowing()) {
                            logisticsLoadingDialog.dismiss();
                        }
                        // Result code 10000 fills the picker; any other code toasts the server's
                        // own msg text.
                        if (response.getResult().getCode() == 10000) {
                            LogistiscData data = response.getData();
                            if (data != null) {
                                ArrayList<LogistcsList> expressBeen = data.getList();
                                // A null or empty list leaves the picker untouched and shows no
                                // message.
                                if (expressBeen != null && expressBeen.size() > 0) {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.clear();
                                    // Names are added in server order, and index 0 becomes the
                                    // default selection, so the first courier is preselected.
                                    for (int i = 0; i < expressBeen.size(); i++) {
                                        list.add(expressBeen.get(i).getName());
                                    }
                                    numberPicker.setData(list);
                                    numberPicker.setDefault(0);
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.get_wuliu_message_fauiler), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network error closes the dialog and shows the same logistics-failure string.
                if (logisticsLoadingDialog.isShowing()) {
                    logisticsLoadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_wuliu_message_fauiler), Toast.LENGTH_SHORT).show();
            }
        }, expressMap, context);
        requestQueue.add(expressRequest);
    }

    private void initSettlementDialog() {
        // Built once with the MyDialgoStyle theme; its content holds the picker plus confirm and
        // cancel buttons.
        settlementDialog = new Dialog(context, R.style.MyDialgoStyle);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.settlement_method, null);

        numberPicker = (ScrollerNumberPicker) contentView
                .findViewById(R.id.scrollerNumberPicker1);

        contentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the picker's current text into the courier field, which
                // checkLogisticsInput and submitReturnLogistics later read.
                settlementDialog.dismiss();
                logisticCompanyView.setText(numberPicker.getSelectedText());

            }
        });

        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settlementDialog.dismiss();
            }
        });
        // The window is pinned to the bottom of the screen, full width and only as tall as its
        // content.
        Window window = settlementDialog.getWindow();
        window.setContentView(contentView);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示拨打电话
     */
    public void showCallDialog(final String phone) {
        // Shows the number in a two-button dialog; confirm closes it and either asks for the call
        // permission or starts the call.
        callDialog = new CommonDialog(context, 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                if (callDialog != null && callDialog.isShowing()) {
                    callDialog.dismiss();
                }
            }

            @Override
            public void onConfirm() {
                if (callDialog != null && callDialog.isShowing()) {
                    callDialog.dismiss();
                }

                // Without CALL_PHONE this only requests the permission, using request code 1; the
                // call is started only in the granted branch.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //先判断有没有权限
                    ActivityCompat.requestPermissions(AfterTheDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    // ACTION_CALL with a tel: URI places the call directly, which is why the
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });
        TextView textView = new TextView(context);
        textView.setText(phone);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        callDialog.addContentView(textView);
        // Sets the button labels to cancel and call.
        callDialog.setConfirmHighlighted(context, "取消", "通话");
        callDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            // Opens the tracking screen with the cached courier name and number, which stay null
            // until the after-sale response has arrived.
            case R.id.ll_logistic_message://物流信息
                Intent intent1=new Intent(context,LogisticsInformationActivity.class);
                intent1.putExtra("logistics",logistics);
                intent1.putExtra("logistics_no",logisticsNo);
                startActivity(intent1);
                break;
            // Passes the cached status, order number, goods amount and shipping fee to the history
            // screen.
            case R.id.ll_negotiation_history://查看协商历史
                Intent intent=new Intent(context,RefundOrReturnActivity.class);
                intent.putExtra("returnStatus",returnStatus);
                intent.putExtra("sn",orderSn);
                intent.putExtra("price",goodsMoney);
                intent.putExtra("logistics",logisticFee);
                startActivity(intent);
                break;
            case R.id.tv_button://撤销
                showWithdrawDialog();
                break;
            // Statuses 11 and 21 get the platform-intervention notice; any other non-null status
            // offers a call to companyPhone when it is set.
            case R.id.tv_left_button:
                if (returnStatus == null) {
                    break;
                }
                if((returnStatus.equals("11"))||(returnStatus.equals("21"))){
                    showJoinPlatformDialog();
                }else {
                    if (companyPhone != null && !companyPhone.equals("")) {
                        showCallDialog(companyPhone);
                    }
                }
                break;
            case R.id.tv_right_buttons:
                // Returns early when the after-sale response has not arrived yet.
                if (returnStatus == null) {
                    break;
                }
                // Statuses 11 and 21 reopen the apply form in edit mode with the order number,
                // amounts and previous status.
                if((returnStatus.equals("11"))||(returnStatus.equals("21"))){
                    Intent intent3=new Intent(context, ApplyForAfterSalesActivity.class);
                    intent3.putExtra("sn",orderSn);
                    intent3.putExtra("from","edit");
                    intent3.putExtra("price",goodsMoney);
                    intent3.putExtra("logistics",logisticFee);
                    intent3.putExtra("state",statusBefore);

                    startActivity(intent3);
                }else if((returnStatus.equals("12"))||(returnStatus.equals("23"))) {//再次申请售后
                    Intent intent2=new Intent(context, ApplyForAfterSalesActivity.class);
                    intent2.putExtra("sn",orderSn);
                    intent2.putExtra("from","edit");
                    intent2.putExtra("price",goodsMoney);
                    intent2.putExtra("logistics",logisticFee);
                    intent2.putExtra("state",statusBefore);

                    startActivity(intent2);
                }else if(returnStatus.equals("24")){
                    if (companyPhone != null && !companyPhone.equals("")) {
                        showCallDialog(companyPhone);
                    }
                }else if((returnStatus.equals("22")) || (returnStatus.equals("24"))){
                    if(checkLogisticsInput()){//检查填写物流信息
                        submitReturnLogistics();
                    }
                }
                break;
            // Opens the courier picker sheet prepared in initSettlementDialog.
            case R.id.tv_logistic_company:
                settlementDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 显示平台介入提示弹窗
     */
    private void showJoinPlatformDialog() {
        // One-button notice: confirm closes it, and the cancel callback does nothing.
        joinPlatformDialog = new CommonDialog(context, 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                joinPlatformDialog.dismiss();
            }
        });
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.pingtai_jie_ru_message));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        joinPlatformDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        joinPlatformDialog.addContentView(textView);
        joinPlatformDialog.show();
    }

    /**
     * 提交退货物流
     */
    private void submitReturnLogistics() {
        // Reuses the loading dialog left by loadAfterSaleInfo and shows it; only when none exists
        // is a new one constructed.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> returnGoodsMap = CommonParams.buildCommonParams(context);

        returnGoodsMap.put("order_sn", orderSn);
        // Sends the courier and tracking number exactly as displayed, so the values checked by
        // checkLogisticsInput are the ones submitted.
        returnGoodsMap.put("return_logistics", logisticCompanyView.getText().toString());//退货物流公司
        returnGoodsMap.put("return_logistics_no", logisticNumberView.getText().toString());//退货物流单号

        GsonRequest<RcodeInfo> returnGoodsRequest = new GsonRequest<>(ApiUrls.returnSendUrl, RcodeInfo.class,
                new ResponseCallbacks.SuccessListener<RcodeInfo>() {
                    @Override
                    public void onResponse(RcodeInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // On code 10000 the result is set to RESULT_OK for a caller that started
                        // this screen for a result, and the record is reloaded so the status
                        // panels update.
                        if (response.getResult().getCode() == 10000) {
                            setResult(RESULT_OK);
                            showToast(context,"成功填写退货物流");
                            loadAfterSaleInfo();
                        }else {
                            showToast(context,"填写退货物流失败");
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network error closes the dialog and shows the generic fetch-failure string.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, returnGoodsMap, context);
        requestQueue.add(returnGoodsRequest);
    }

    /**
     * 检查填写物流信息
     *
     * @return 判断结果True or false
     */
    public boolean checkLogisticsInput() {
        // Returns false with a toast when the courier field still shows its "select a courier"
        // prompt text or the tracking number is empty; a number made only of spaces passes. For
        // example, a chosen courier with an empty number shows the "enter tracking number" toast
        // and returns false.
        String logisticStr = logisticCompanyView.getText().toString();
        String logisticNoStr = logisticNumberView.getText().toString();
        if (logisticStr.equals("请选择物流公司")) {
            showToast(context, "请选择物流公司");
            return false;
        } else if (logisticNoStr.equals("")) {
            showToast(context, "请输入物流单号");
            return false;
        }

        return true;
    }
}
