/*
 * Shows a goods page in a WebView and lets the user become an agent (代言) for those goods at a
 * price they choose. Intent extras supply the goods openid, the page URL and a flag that picks
 * which of two bottom layouts is shown. Tapping the not-yet-agented layout asks the server for the
 * goods' prices. Depending on the result, it opens either a package dialog or a price dialog
 * filled in with a suggested price. Confirming the price dialog runs checkPrice and then
 * submitAgency, which on success swaps the layouts, sets RESULT_OK and posts a ComDetailEvent;
 * page JavaScript can also open a goods list through GoodsJsBridge.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.ComDetailEvent;
import com.zaltatia.yjy.ui.entity.ComGetGoodsData;
import com.zaltatia.yjy.ui.entity.ComGetGoodsInfo;
import com.zaltatia.yjy.ui.widget.ProgressWebView;

import java.text.DecimalFormat;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import org.greenrobot.eventbus.EventBus;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

/**
 * 品牌代言商品详情
 */
public class ComGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;
    private String openId, goodsUrl;
    private Context context;
    private RequestQueue requestQueue;
    private TextView titleView;
    private CommonDialog loadingDialog;
    private DecimalFormat priceFormat;
    private Dialog packageDialog, editDialog;
    private TextView dialogTitleView, confirmView, originalPriceView, bigMoneyView, profitView, smallMoneyView, leftView;
    private EditText priceEdit;
    /**
     * These prices are shared by requestGoodsInfo, the price watcher and checkPrice. agentPrice,
     * price and discountPrice stay 0 until a goods-info response arrives with both result codes
     * equal to 10000.
     */
    private float inputPrice, agentPrice, price, discountPrice;
    private LinearLayout nowAgentLayout, agentedLayout;//已代言与未代言不同的布局
    /**
     * A value of 1 means the goods are already agented. Any other value, including 0 when the
     * extra is missing, shows the not-yet-agented layout.
     */
    private int isChosen;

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
        setContentView(R.layout.activity_comgoods_detail);
        context = this;
        // Both server requests in this screen are queued on this application-wide queue.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        // The pattern always gives two decimals and at least one integer digit, so 12.5 becomes
        // "12.50" and 0.5 becomes "0.50".
        priceFormat = new DecimalFormat("#0.00");
        // When there are no extras, openId and goodsUrl stay null and isChosen stays 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            openId = bundle.getString("gopenid");
            goodsUrl = bundle.getString("url");
            isChosen=bundle.getInt("ischoose");
        }
        goodsUrl = AppUtils.appendAuthToken(context, goodsUrl);
        LogUtils.log("url" + goodsUrl);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = ((TextView) findViewById(R.id.head_text_title));
        titleView.setText(getResources().getString(R.string.good_info));
        leftView=((TextView)findViewById(R.id.left_tv));
        leftView.setOnClickListener(this);
        nowAgentLayout = ((LinearLayout) findViewById(R.id.now_agent_ll));//未代言
        nowAgentLayout.setOnClickListener(this);
        agentedLayout = ((LinearLayout) findViewById(R.id.agented_ll));//已代言
        // The two layouts are exclusive: exactly one is visible. submitAgency later switches to
        // the agented one after a successful submit.
        if(isChosen==1){
            nowAgentLayout.setVisibility(View.GONE);
            agentedLayout.setVisibility(View.VISIBLE);
        }else{
            agentedLayout.setVisibility(View.GONE);
            nowAgentLayout.setVisibility(View.VISIBLE);
        }
        webView = ((ProgressWebView) findViewById(R.id.goods_details_web));
        loadWebPage(goodsUrl);
        //沉浸状态栏
        AppUtils.setTranslucentStatusBar(ComGoodsDetailActivity.this, findViewById(R.id.head_top), R.color.head_translucent);
        // Both dialogs are built once here and reused. priceEdit and the other dialog views exist
        // only after initEditDialog, so the request callbacks and onClick depend on this step
        // having run.
        initPackageDialog();
        initEditDialog();
    }

    @SuppressLint("JavascriptInterface")
    private void loadWebPage(String url) {

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both by the page itself and by the AndroidFunction bridge added
        // below.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // With LOAD_NO_CACHE, every load goes to the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        GoodsJsBridge jsObject = new GoodsJsBridge(context);
        // Page scripts reach GoodsJsBridge as the global AndroidFunction. Only its
        // @JavascriptInterface method subgoods can be called from the page.
        webView.addJavascriptInterface(jsObject, "AndroidFunction");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check. NEVER_ALLOW
            // stops a secure page from loading insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Each touch gives the WebView focus so fields in the page can take input. Returning false
        // leaves the touch itself to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webView.requestFocus();
                return false;
            }
        });
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(url);
    }

    class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                AppUtils.openLink(view, url, view.getUrl());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When the page finishes loading, its title replaces the good_info text set in
            // initView.
            titleView.setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            //证书校验失败时由默认处理取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page history. Only when there is none does it
        // fall through to the activity's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();   //后退

            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the goods' prices and opens one of the two dialogs according to the reply.
     */
    private void requestGoodsInfo() {
        // The loading dialog is created on the first call; later calls reuse the same instance and
        // show it.
        if (null == loadingDialog) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        // The shared request parameters, plus this goods' openid.
        HashMap<String, String> mapParams = CommonParams.buildCommonParams(context);
        mapParams.put("gopenid", openId);
        GsonRequest request = new GsonRequest<ComGetGoodsInfo>(
                ApiUrls.brandAgentGetGoodsUrl,
                ComGetGoodsInfo.class,
                new ResponseCallbacks.SuccessListener<ComGetGoodsInfo>() {

                    @Override
                    public void onResponse(ComGetGoodsInfo response) {
                        // The spinner is closed first so that every success branch below ends
                        // without it.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // An outer code of 10000 means the request succeeded. Inside it, a result
                        // of 2 opens the package dialog and 10000 opens the price dialog; any
                        // other inner value opens nothing.
                        if (response.getResult().getCode() == 10000) {
                            ComGetGoodsData resultData = response.getData();
                            if (resultData != null) {
                                if (resultData.getResult() == 2) {
                                    packageDialog.show();
                                } else if (resultData.getResult() == 10000) {
                                    agentPrice = Float.parseFloat(resultData.getAgent_price());//代言价
                                    price = Float.parseFloat(resultData.getPrice());//商品原价
                                    // The suggestion is the larger of 80% of the price and the
                                    // agent price. With price 100 and agent price 70,
                                    // discountPrice is 80, so the field gets "80.00". With agent
                                    // price 90, 80 < 90, so it gets "90.00".
                                    discountPrice = (price * 8 / 10);//8折
                                    if (discountPrice < agentPrice) {
                                        priceEdit.setText("" + priceFormat.format(agentPrice));
                                    } else {
                                        priceEdit.setText("" + priceFormat.format(discountPrice));
                                    }
                                    // Moves the cursor to the end of the text the watcher has just
                                    // processed.
                                    priceEdit.setSelection(priceEdit.getText().toString().length());
                                    // Both views show the agent price string as received, one with
                                    // the yuan unit added.
                                    originalPriceView.setText(resultData.getAgent_price() + getResources().getString(R.string.Alliance_yuan));
                                    smallMoneyView.setText(resultData.getAgent_price());
                                    editDialog.show();
                                }
                            } else {
                                showToast(context, getResources().getString(R.string.get_info_fail));
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                }, mapParams, context);
        requestQueue.add(request);
    }

    /**
     * 提交代言信息
     */
    private void submitAgency() {
        if (null == loadingDialog) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> mapParams = CommonParams.buildCommonParams(context);
        mapParams.put("gopenid", openId);
        mapParams.put("price", priceEdit.getText().toString());
        GsonRequest request = new GsonRequest<BaseInfo>(ApiUrls.brandAgentAddGoodsUrl,
                BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {

                    @Override
                    public void onResponse(BaseInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the goods are now agented. Closing the dialog and swapping the
                            // layouts here keeps the screen in step without reloading.
                            setResult(RESULT_OK);
                            nowAgentLayout.setVisibility(View.GONE);
                            agentedLayout.setVisibility(View.VISIBLE);
                            editDialog.dismiss();
                            EventBus.getDefault().post(new ComDetailEvent(openId));//在品牌代言品牌所列表也刷新该数据
                            showToast(context, getResources().getString(R.string.agency_success));
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                }, mapParams, context);
        requestQueue.add(request);
    }

    /**
     * The package dialog's only button, see_package_tv, is handled in onClick. It opens
     * PackageDetailActivity and closes the dialog.
     */
    private void initPackageDialog() {
        packageDialog = new Dialog(context, R.style.DialgStyle);
        Window window = packageDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.see_package_dialog, null);
        view.findViewById(R.id.see_package_tv).setOnClickListener(this);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        // Full width, height wrapped to its content, and a transparent window background, so only
        // the inflated layout is drawn. The price dialog below uses the same setup.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initEditDialog() {
        editDialog = new Dialog(context, R.style.DialgStyle);
        Window window = editDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.edit_goods_dialog, null);
        priceEdit = ((EditText) view.findViewById(R.id.price_et));
        originalPriceView = ((TextView) view.findViewById(R.id.original_tv));
        bigMoneyView = ((TextView) view.findViewById(R.id.big_money));
        smallMoneyView = ((TextView) view.findViewById(R.id.small_money));
        profitView = ((TextView) view.findViewById(R.id.profit_tv));
        dialogTitleView = ((TextView) view.findViewById(R.id.dialog_title));
        dialogTitleView.setText(getResources().getString(R.string.quick_agency));
        confirmView = ((TextView) view.findViewById(R.id.confirm_tv));
        confirmView.setText(getResources().getString(R.string.agent));
        confirmView.setOnClickListener(this);
        view.findViewById(R.id.notes_ll).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cancle_tv).setOnClickListener(this);
        // Keeps the big-money and profit views in step with the typed price. Each setText call
        // inside this watcher runs it again with the new text.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is cleared. The nested call then sees empty text and takes the empty
                // branch below.
                if (priceEdit.getText().toString().equals(".")) {
                    priceEdit.setText("");
                }
                String oldPriceCount = priceEdit.getText().toString();

                if (!oldPriceCount.equals("")) {
                    // inputPrice changes only for non-empty text. For empty text the branch below
                    // overwrites the profit view, so the stale value is never shown.
                    inputPrice = Float.parseFloat(oldPriceCount);
                }
                // Profit is the typed price minus the agent price. For example, 85 typed with
                // agent price 70 gives "15.00" plus the unit.
                float profit = inputPrice - agentPrice;
                profitView.setText(priceFormat.format(profit) + getResources().getString(R.string.Alliance_yuan));

                if (!oldPriceCount.isEmpty()) {
                    // A zero value such as "0" or "0.00" shows 0 and clears the field, which runs
                    // the watcher again through the empty branch.
                    if (inputPrice <= 0) {
                        bigMoneyView.setText("0");
                        priceEdit.setText("");
                    } else {
                        bigMoneyView.setText("" + priceFormat.format(inputPrice));
                    }
                } else {
                    bigMoneyView.setText("0");
                    // With an empty field the profit is shown as minus the agent price. With agent
                    // price 70 this is "-70.00" plus the unit.
                    profitView.setText("-" + priceFormat.format(agentPrice) + getResources().getString(R.string.Alliance_yuan));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the price to two decimals. For "12.345" the dot is at 2, the length is 6
                // and end is 3, so the character at index 5 is deleted, giving "12.34". A dot at
                // index 0 or no dot at all skips the check.
                String decimaling = s.toString();
                int decimalloc = decimaling.indexOf(".");
                if (decimalloc <= 0) {
                    return;
                } else {
                    int length = decimaling.length();
                    int end = length - decimalloc - 1;
                    if (end > 2) {
                        s.delete(decimalloc + 3, decimalloc + 4);
                    }
                }
            }
        });
        // Touching outside does not close the dialog. It closes through the cancel button or after
        // a successful submit.
        editDialog.setCanceledOnTouchOutside(false);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The checks run in order: empty, below 80% of the price, below the agent price. With price
     * 100 and agent price 90, an input of 75 fails the first price check. An input of 85 passes it
     * but fails the second, and the toast names 90.00.
     */
    private boolean checkPrice() {
        if (InputValidator.getInstance().isEmpty(priceEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_money));
            return false;
        }
        if (Float.parseFloat(priceEdit.getText().toString()) < discountPrice) {
            showToast(context, getResources().getString(R.string.Alliance_toast1));
            return false;
        }
        if (Float.parseFloat(priceEdit.getText().toString()) < agentPrice) {
            showToast(context, getResources().getString(R.string.Alliance_toast2) + priceFormat.format(agentPrice) + getResources().getString(R.string.Alliance_yuan));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back arrow goes back in the page history when it can and closes the
            // screen otherwise. left_tv always closes it.
            case R.id.head_img_left:
                if (webView.canGoBack()) {
                    webView.goBack();   //后退
                } else {
                    finish();
                }
                break;
            case R.id.left_tv:
                finish();
                break;
            case R.id.confirm_tv:
                if (checkPrice()) {
                    submitAgency();
                }
                break;
            case R.id.now_agent_ll:
                // Only the not-yet-agented layout has a listener, so the price flow can start only
                // from that state.
                requestGoodsInfo();
                break;
            case R.id.see_package_tv:
                // The dialog is dismissed after the new activity is started.
                openActivity(context, PackageDetailActivity.class);
                packageDialog.dismiss();
                break;
            case R.id.cancle_tv:
                editDialog.dismiss();
                break;
        }
    }

    /**
     * The stored context field is not used by subgoods, which passes the activity's own context
     * field instead.
     */
    public class GoodsJsBridge {
        Context context;

        public GoodsJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void subgoods(String str) {
            LogUtils.log("umopenid:" + str);
            str = str.replace("{", "");
            str = str.replace("}", "");
            Bundle bundle = new Bundle();
            bundle.putString("umopenid", str);
            BaseActivity.openActivityWithBundle(ComGoodsDetailActivity.this.context, ComGoodsListActivity.class, bundle);
        }
    }
}
