/*
 * Shows one alliance product: a WebView renders the detail page, and native bottom bars and
 * dialogs handle buying, customer-service contact and agent pricing. The intent extras pick team
 * mode (is_team "1") or plain mode. The matching info request then fills the shared fields
 * (prices, stock, buy limits, specList, productList, gpopenid, umopenid), sets dataLoaded and
 * builds the spec/quantity dialog. In that dialog the chosen spec values are joined into a key and
 * matched against each product's svopenid to update stock, price and gpopenid; the confirm button
 * checks quantity limits, and goToOrder then opens the order screen or posts to the cart depending
 * on buyAction. The page's script calls JsBridge methods, which hop onto the UI thread and may
 * rebuild the dialog, fetch agent pricing or open other screens, while WebView scrolling drives
 * the header fades.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AllianceServiceData;
import com.zaltatia.yjy.ui.entity.AllianceServiceInfo;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.ComDetailEvent;
import com.zaltatia.yjy.ui.entity.ComGetGoodsData;
import com.zaltatia.yjy.ui.entity.ComGetGoodsInfo;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;
import com.zaltatia.yjy.ui.entity.GoodCarParams;
import com.zaltatia.yjy.ui.entity.GoodsData;
import com.zaltatia.yjy.ui.entity.GoodsInfo;
import com.zaltatia.yjy.ui.entity.GoodsProduct;
import com.zaltatia.yjy.ui.entity.GoodsSpecinfo;
import com.zaltatia.yjy.ui.entity.LanguageBean;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.TeamBuyData;
import com.zaltatia.yjy.ui.entity.TeamBuyInfo;
import com.zaltatia.yjy.ui.widget.ProgressWebView;
import com.zaltatia.yjy.ui.widget.SingleSelectCheckBoxs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.ShareHelper;
import unnamed.GsonRequest;
import unnamed.ScreenUtils;
import unnamed.KeyboardListener;
import unnamed.InputValidator;
import unnamed.PermissionHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.ResultCallback;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

/**
 * 联盟商品详情页面
 */
public class AllianceGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * headLayout and headLl are cross-faded by the scroll listener: wherever one is set to alpha 1
     * the other is set to 0, and between them the two alphas sum to 1.
     */
    private RelativeLayout headLayout;//头部布局
    private LinearLayout headLl, groupGoodsLl, oneGoodsLl, goodsDetailLl, cartLl;//head_ll,拼团商品,单独购买商品,商品详情,购物车
    private TextView titleText, alonePriceText, groupPriceText, teamNumText, reserveWatchText;//头部文字,单购价格,拼购价格
    private TextView cartLine;//分割线
    private ImageView headCenterIv, headLeftIv, headBackHomeIv, headShareIv;// 头部logo
    private ProgressWebView detailWebView;//详情网页
    private Dialog sizeDialog;//尺码选择弹框
    private TextView nameText, inventoryText, priceText, pointPriceText, minNumText;//商品名,库存,价格,兑换价格,最小购买数量
    private LinearLayout sizeDialogContent;//尺码选择弹框布局
    private EditText numEdit;//购买数量
    /**
     * Set true only when an info response carries code 10000 and non-null data, just before
     * sizeDialog is first built; every buy-type button and the script's teaminfo check it before
     * touching sizeDialog.
     */
    private boolean dataLoaded = false;//数据是否加载成功
    /**
     * Read only by goToOrder: actionBuy opens the order screen, actionTeam opens it for a result
     * with team extras, and any other value, including actionAddCart and the default 0, posts the
     * cart request.
     */
    private int buyAction;//点击购买的确定方式 0加入购物车 1立即购买 2拼团购买
    /**
     * Copied from the product matched in updateSkuData; while no product has matched it stays
     * null, and a team-mode confirm then reaches neither the order nor the not-team toast.
     */
    private String isTeam;//所选规格是否为拼团商品
    /**
     * 不同尺码的规格
     */
    private ArrayList<GoodsSpecinfo> specList = new ArrayList<>();
    /**
     * Filled once from the info response; each product's svopenid is compared with the
     * comma-joined chosen spec ids to pick the stock, prices, image and gpopenid shown in the
     * dialog.
     */
    private ArrayList<GoodsProduct> productList = new ArrayList<>();
    private String stock;//库存
    private String integral;//兑换价格
    private GoodsData goodsData;//普通商品数据实体
    private TeamBuyData teamBuyData;//拼团商品数据实体
    private RequestQueue requestQueue;
    /**
     * Taken from the response only when svopenid is null, that is when the product list gave no
     * svopenid; otherwise the dialog's price comes from the matched product instead.
     */
    private float price;//普通商品,单独购买时的,价格
    /**
     * After an info response this holds the svopenid of the last product in the list; a non-null
     * value makes showSizeDialog resolve stock and price through updateSkuData rather than the
     * response totals.
     */
    private String svopenid;//普通商品,规格
    private CommonDialog loadingDialog;//加载弹框
    private float teamPrice;//拼团时的价格
    private String teamStock;//拼团库存
    private float sellPrice;//销售价格
    /**
     * Derived in loadAgentInfo as sellPrice * 8 / 10, so a sell price of 50 gives a floor of 40;
     * validateAgentPrice rejects any entered price below it.
     */
    private float minAgentPrice;//代理最低价格=销售价格的8折
    private TextView callPhoneText; //拨打的电话

    /**
     * 页面传过来的值
     */
    private String url, gid;
    private String teamFlag;//是否为拼团商品

    /**
     * 确定的购买动作标识
     */
    private final int actionAddCart = 0;//加入购物车
    private final int actionBuy = 1;//立即购买
    private final int actionTeam = 2;//发起拼团
    private int screenHeight;
    /**
     * Starts as "-1", so the confirm button's null check passes before any product is matched; the
     * team response and updateSkuData overwrite it, and it is sent as the item id in both the cart
     * and order JSON.
     */
    private String gpopenid = "-1";//商品gpid
    /**
     * Not changed anywhere in this class; it is passed as order_type on both order-screen paths.
     */
    private String orderType = "0";
    private String specialType = "";//预约商品标识 1为预约
    /**
     * Set to "0" or "1" by the alone and group buttons and by the script's teaminfo; its initial
     * empty value takes the solo branch in every check, since each check tests for "1".
     */
    private String buyIsTeam = "";//自己购买 是否拼团 1 拼团 0 不拼团
    /**
     * teamSeries and teamUcopenid come from the script's teaminfo call and are forwarded to the
     * order screen only on the actionTeam path.
     */
    private String teamSeries;//拼团参团传参
    private String teamUcopenid;//拼团参团传参
    /**
     * Kept as strings from the response and parsed with Integer.parseInt each time they are used;
     * a max of 0 means no upper limit in increaseNum and the confirm checks, and the plain-goods
     * response fills only minBuyNum.
     */
    private String minBuyNum, maxBuyNum, teamMinBuyNum, teamMaxBuyNum;
    private DecimalFormat priceFormat;//价格格式化
    private String umopenid;//店铺umopenid
    private View kfQqView, kfPhoneView;
    private String kfQq, kfPhone;//客服QQ,客服电话
    private Dialog kfDialog, callDialog, packageDialog;//客服弹框,拨打电话弹框 特权弹框
    private Dialog agentDialog;//代理弹框
    private EditText agentPriceEdit;//设置代理价格
    private float agentPrice;//代理价格
    private TextView originalText, bigMoneyText, smallMoneyText, profitText;//原价,代理价,交易金额,利润
    private float inputAgentPrice;//输入的代理价
    private TextView agentDialogTitle;//提交代理时弹窗标题
    private TextView agentConfirmText;//提交代理时弹窗确认按钮
    private String agentGopenid;//代理商品id
    private Context context;
    private int agentState;//代理状态
    private TextView confirmText;
    /**
     * The size dialog's window, kept as a field so the keyboard callbacks registered in
     * setupKeyboardListener can reset its soft-input mode later.
     */
    Window dialogWindow;
    private String shopName;
    private String shopImg;
    private String goodsGopenid;
    private String goodsUrl;
    private String contentUrl;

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
        // Pan mode makes the keyboard shift the window up rather than resize the layout that holds
        // the WebView and the bottom bars.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.alliance_activity_goods_detail);
        context = this;
        // Two fixed decimals for every displayed price, so 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        priceFormat = new DecimalFormat("0.00");
        // priceFormat and requestQueue are set before initViews because the info request and the
        // price texts started from there rely on them.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }


    private void initViews() {
        // Each extra falls back to an empty string when its key is missing; teamFlag decides the
        // whole page mode, with "1" meaning team goods.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            url = extra.getString("url", "");
            gid = extra.getString("gid", "");
            integral = extra.getString("integral", "");
            teamFlag = extra.getString("is_team", "");
        }
        // The auth token is appended once here, and the same stored url is reloaded later by
        // onActivityResult.
        url = AppUtils.appendAuthToken(context, url);
        // Cached screen height, used by showSizeDialog to cap the dialog's height.
        screenHeight = ScreenUtils.getScreenHeight(context);
        headCenterIv = (ImageView) findViewById(R.id.head_center_iv);
        headLeftIv = (ImageView) findViewById(R.id.head_img_left);
        headBackHomeIv = (ImageView) findViewById(R.id.head_back_home);
        headShareIv = (ImageView) findViewById(R.id.head_share_iv);
        headLayout = (RelativeLayout) findViewById(R.id.head_rl);
        headLl = (LinearLayout) findViewById(R.id.head_ll);
        titleText = (TextView) findViewById(R.id.head_text_title);
        detailWebView = (ProgressWebView) findViewById(R.id.goods_details_web);
        /**
         * 商品详情
         */
        goodsDetailLl = (LinearLayout) findViewById(R.id.goods_detail_ll);
        /**
         * 单品购买商品
         */
        oneGoodsLl = (LinearLayout) findViewById(R.id.one_goods_ll);
        /**
         * 拼团商品
         */
        groupGoodsLl = (LinearLayout) findViewById(R.id.group_goods_ll);
        cartLl = (LinearLayout) findViewById(R.id.cart_ll);
        cartLine = (TextView) findViewById(R.id.cart_line);
        alonePriceText = (TextView) findViewById(R.id.alone_price);
        groupPriceText = (TextView) findViewById(R.id.group_price);
        teamNumText = (TextView) findViewById(R.id.team_num_tv);
        reserveWatchText = (TextView) findViewById(R.id.reserve_watch_tv);//预约查看

        cartLl.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.back_home).setOnClickListener(this);
        findViewById(R.id.head_back_home).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.head_share_iv).setOnClickListener(this);
        findViewById(R.id.add_cart_tv).setOnClickListener(this);//加入购物车
        findViewById(R.id.buy_now_tv).setOnClickListener(this);//立即购买
        findViewById(R.id.kf_ll).setOnClickListener(this);//客服
        findViewById(R.id.alone_buy).setOnClickListener(this);//单独购买
        findViewById(R.id.group_buy).setOnClickListener(this);//团购
        reserveWatchText.setOnClickListener(this);//预约查看
        // Order matters: the header and scroll listener come first, then the info request, then
        // the page load, then the dialogs; initKfDialog assigns kfQqView and kfPhoneView, which
        // the later service-info response hides when a contact is empty.
        setupHeader();
        initTitleDialogs();//根据是否拼团加载商品信息
        loadDetailPage(url);//加载详情网页
        initKfDialog();//客服
        initCallDialog();// 拨打电话弹框
        initPackageDialog();//弹框特权
        initAgentDialog();//设置代理

    }

    /**
     * 页面头部透明处理
     */
    private void setupHeader() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the layout runs under a translucent status bar, so both header
            // variants are pushed down by a fixed 70 pixels, as a top margin on headLayout and as
            // top padding on headLl.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.head_translucent));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 70, 0, 0);//通知栏高度70
            headLayout.setLayoutParams(layoutParams);
            headLl.setPadding(0, 70, 0, 0);
        }
        /**
         * 页面滚动监听
         */
        detailWebView.setOnScrollChangeListener(new ProgressWebView.OnScrollChangeListener() {
            @Override
            public void onScrollToTop(int l, int t, int oldl, int oldt) {
                // At the top this hides headLayout and fully shows headLl with its four icons, the
                // opposite of what onScrolled does for an offset of zero or less.
                headLayout.setAlpha(0);
                headLl.setAlpha(1);

                headCenterIv.setAlpha(1);
                headLeftIv.setAlpha(1);
                headBackHomeIv.setAlpha(1);
                headShareIv.setAlpha(1);
            }

            @Override
            public void onScrollAwayFromTop(int l, int t, int oldl, int oldt) {
                headLl.setAlpha(0);
                headLayout.setAlpha(1);

                headCenterIv.setAlpha(0);
                headLeftIv.setAlpha(0);
                headBackHomeIv.setAlpha(0);
                headShareIv.setAlpha(0);
            }

            @Override
            public void onScrolled(int left, int top, int oldLeft, int oldTop) {
                // The fade runs over the first third of the screen height; on a 1920-pixel screen
                // objHeight is 640.
                int objHeight = ScreenUtils.getScreenHeight(context) / 3;
                if (top <= 0) {
                    headLl.setAlpha(0);
                    headLayout.setAlpha(1);

                    headCenterIv.setAlpha(0);
                    headLeftIv.setAlpha(0);
                    headBackHomeIv.setAlpha(0);
                    headShareIv.setAlpha(0);
                } else if (top > 0 && top <= objHeight) {
                    // A scroll of 320 with objHeight 640 gives scale 0.5, so headLayout and headLl
                    // each get alpha 0.5, and the icons, left untouched at or below 0.7, keep
                    // their previous alpha.
                    float scale = (float) top / objHeight;
                    float alpha = 1 - scale;
                    headLayout.setAlpha(alpha);
                    headLl.setAlpha(scale);

                    updateTitleAlpha(scale);
                } else {
                    headLayout.setAlpha(0);
                    headLl.setAlpha(1);
                    headCenterIv.setAlpha(1);
                    headLeftIv.setAlpha(1);
                    headBackHomeIv.setAlpha(1);
                    headShareIv.setAlpha(1);
                }
            }
        });

    }

    /**
     * Maps the fade ratio to stepped icon alphas. The checks run in increasing order and each
     * later match overwrites the earlier one, so scale 0.82 passes 0.7, 0.75 and 0.8 and ends at
     * 0.5. A scale of 0.7 or less leaves the icons as they were.
     */
    private void updateTitleAlpha(float scale) {

        double alpha = (double) scale;

        if (alpha > 0.7) {
            headCenterIv.setAlpha(0.1f);
            headLeftIv.setAlpha(0.1f);
            headBackHomeIv.setAlpha(0.1f);
            headShareIv.setAlpha(0.1f);
        }
        if (alpha > 0.75) {
            headCenterIv.setAlpha(0.3f);
            headLeftIv.setAlpha(0.3f);
            headBackHomeIv.setAlpha(0.3f);
            headShareIv.setAlpha(0.3f);
        }
        if (alpha > 0.8) {
            headCenterIv.setAlpha(0.5f);
            headLeftIv.setAlpha(0.5f);
            headBackHomeIv.setAlpha(0.5f);
            headShareIv.setAlpha(0.5f);
        }
        if (alpha > 0.85) {
            headCenterIv.setAlpha(0.7f);
            headLeftIv.setAlpha(0.7f);
            headBackHomeIv.setAlpha(0.7f);
            headShareIv.setAlpha(0.7f);
        }
        if (alpha > 0.9) {
            headCenterIv.setAlpha(0.9f);
            headLeftIv.setAlpha(0.9f);
            headBackHomeIv.setAlpha(0.9f);
            headShareIv.setAlpha(0.9f);
        }
        if (alpha > 0.95) {
            headCenterIv.setAlpha(0.95f);
            headLeftIv.setAlpha(0.95f);
            headBackHomeIv.setAlpha(0.95f);
            headShareIv.setAlpha(0.95f);
        }
        // Full opacity is set only when scale is exactly 1, which happens when the scroll offset
        // equals objHeight.
        if (scale == 1) {
            headCenterIv.setAlpha(1);
            headLeftIv.setAlpha(1);
            headBackHomeIv.setAlpha(1);
            headShareIv.setAlpha(1);
        }
    }

    /**
     * 根据是否拼团切换底部布局并加载商品信息
     */
    private void initTitleDialogs() {
        // Team goods show the group-buy bar and hide the single-buy bar, the cart entry and its
        // divider; plain goods show the reverse. The loading dialog is created in both branches
        // because the response handlers check isShowing on it.
        if (teamFlag.equals("1")) {
            oneGoodsLl.setVisibility(View.GONE);
            cartLl.setVisibility(View.GONE);
            groupGoodsLl.setVisibility(View.VISIBLE);
            cartLine.setVisibility(View.GONE);
            loadingDialog = new CommonDialog(context);
            loadTeamBuyInfo();
        } else {
            groupGoodsLl.setVisibility(View.GONE);
            oneGoodsLl.setVisibility(View.VISIBLE);
            cartLl.setVisibility(View.VISIBLE);
            cartLine.setVisibility(View.VISIBLE);
            loadingDialog = new CommonDialog(context);
            loadGoodsInfo();
        }
    }


    /**
     * 获取客服qq ,客服电话
     */
    private void loadUmInfo() {
        // Called only after an info response supplies a non-empty umopenid; the response fills
        // kfQq and kfPhone, which the contact button and the contact dialog's rows read.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("umopenid", umopenid);
        GsonRequest<AllianceServiceInfo> request = new GsonRequest<AllianceServiceInfo>(ApiUrls.getUmInfoUrl,
                AllianceServiceInfo.class, new ResponseCallbacks.SuccessListener<AllianceServiceInfo>() {
            @Override
            public void onResponse(AllianceServiceInfo response) {
                int code = response.getResult().getCode();
                // Fields are read only when the result code is 10000; any other code leaves kfQq
                // and kfPhone unchanged.
                if (code == 10000) {
                    AllianceServiceData data = response.getData();
                    kfQq = data.getService_qq();
                    kfPhone = data.getService_mobile();
                    // An empty contact hides its row in the contact dialog, so with an empty phone
                    // only the other row and cancel remain.
                    if (kfQq.equals("")) {
                        kfQqView.setVisibility(View.GONE);
                    }
                    if (kfPhone.equals("")) {
                        kfPhoneView.setVisibility(View.GONE);
                    }
                }
            }
        },
                new ResponseCallbacks.ErrorListener() {
                    // A failed request is ignored, so kfQq and kfPhone keep their earlier values;
                    // if both are still null, the contact button shows the no-contact toast.
                    @Override
                    public void onErrorResponse(RequestError error) {

                    }
                }, params, context);
        requestQueue.add(request);
    }

    /**
     * 加载详情网页
     *
     * @param url
     */
    @SuppressLint("JavascriptInterface")
    private void loadDetailPage(String url) {

        //----------------------------加载商品详情的webview----------
        WebSettings webSettings = detailWebView.getSettings();
        // JavaScript must be on because the page calls back into JsBridge, registered below under
        // the name "AndroidFunction".
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // No cache is used, so every load, including the reload after a team order, fetches the
        // page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        final JsBridge jsBridge = new JsBridge(context);
        detailWebView.addJavascriptInterface(jsBridge, "AndroidFunction");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later an https page may not load http resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        detailWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch requests focus so inputs inside the page can receive the keyboard;
                // returning false lets the WebView still handle the event itself.
                detailWebView.requestFocus();
                return false;
            }
        });

        detailWebView.setWebViewClient(new DetailWebViewClient());
        detailWebView.setVisibility(View.VISIBLE);

        // The old content is cleared before the new url loads.
        detailWebView.clearView();
        detailWebView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the team path of goToOrder; when that screen returns RESULT_OK
        // the detail page is reloaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    detailWebView.loadUrl(url);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView's history first and leaves the activity only when there
        // is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailWebView.canGoBack()) {
            detailWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取拼团详情
     */
    private void loadTeamBuyInfo() {
        // Requests the team-goods info for gid; on code 10000 with data it fills prices, buy
        // limits, gpopenid, umopenid, specs and products, sets dataLoaded, and finally builds the
        // size dialog.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("gopenid", gid);
        GsonRequest<TeamBuyInfo> request = new GsonRequest<TeamBuyInfo>(ApiUrls.teamFindUrl, TeamBuyInfo.class,
                new ResponseCallbacks.SuccessListener<TeamBuyInfo>() {
                    @Override
                    public void onResponse(TeamBuyInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        if (code == 10000) {
                            teamBuyData = response.getData();
                            // The local shadows the field but holds the same response object, so
                            // the field is set even if the branch below fails.
                            TeamBuyData teamBuyData = response.getData();
                            if (teamBuyData != null) {
                                // Prices go through priceFormat, so a team price of 9.9 shows as
                                // "9.90".
                                alonePriceText.setText("" + priceFormat.format(teamBuyData.getPrice()));
                                groupPriceText.setText("" + priceFormat.format(teamBuyData.getTeam_price()));
                                teamNumText.setText(teamBuyData.getTeam_num() + getResources().getString(R.string.peaple_groups));
                                GlideUtils.displayPlain(context, teamBuyData.getImg_thumb(), headCenterIv);
                                gpopenid = teamBuyData.getGpoprnid();

                                minBuyNum = teamBuyData.getMin_buy_num();
                                maxBuyNum = teamBuyData.getMax_buy_num();
                                teamMinBuyNum = teamBuyData.getTeam_min_buy_num();
                                teamMaxBuyNum = teamBuyData.getTeam_max_buy_num();

                                dataLoaded = true;
                                // The loop keeps overwriting svopenid, so it ends with the last
                                // product's svopenid; an empty product list leaves it unchanged.
                                for (int i = 0; i < teamBuyData.getProduct().size(); i++) {
                                    svopenid = teamBuyData.getProduct().get(i).getSvopenid();
                                }
                                umopenid = teamBuyData.getUmopenid();
                                if (umopenid != null && !"".equals(umopenid)) {
                                    loadUmInfo();
                                }

                                ArrayList<GoodsSpecinfo> specInfo = teamBuyData.getGid().getSpec_info();
                                if (specInfo != null && specInfo.size() > 0) {
                                    specList.addAll(specInfo);
                                }
                                ArrayList<GoodsProduct> product = teamBuyData.getProduct();
                                if (product != null && product.size() > 0) {
                                    productList.addAll(product);
                                }

                                // Top-level stock and prices are needed only when no product
                                // svopenid exists, because otherwise updateSkuData reads them from
                                // the matched product.
                                if (svopenid == null) {
                                    stock = teamBuyData.getStock();
                                    teamStock = teamBuyData.getTeam_stock();
                                    price = teamBuyData.getPrice();
                                    teamPrice = teamBuyData.getTeam_price();
                                }
                                // buyIsTeam is still empty here, so this first dialog shows solo
                                // stock and the solo minimum; the alone and group buttons rebuild
                                // the dialog after setting buyIsTeam.
                                showSizeDialog();//初始化尺码选择框
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-10000 code shows the server message and keeps the buy buttons
                            // disabled.
                            dataLoaded = false;
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_size_nosuccees), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * Requests plain-goods info for gid and fills the same shared state as the team request, plus
     * agentState, specialType and integral; it sets no max or team limits, which only the
     * team-only paths read.
     */
    private void loadGoodsInfo() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("gopenid", gid);
        GsonRequest<GoodsInfo> request = new GsonRequest<GoodsInfo>(ApiUrls.goodsInfoUrl, GoodsInfo.class,
                new ResponseCallbacks.SuccessListener<GoodsInfo>() {
                    @Override
                    public void onResponse(GoodsInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        if (code == 10000) {
                            goodsData = response.getData();
                            GoodsData gData = response.getData();
                            if (gData != null) {
                                GlideUtils.displayPlain(context, gData.getImg_thumb(), headCenterIv);
                                // agentState is stored here but is not read by anything in this
                                // class.
                                agentState = gData.getAgent_state();
                                dataLoaded = true;
                                for (int i = 0; i < gData.getProduct().size(); i++) {
                                    svopenid = gData.getProduct().get(i).getSvopenid();
                                }
                                umopenid = gData.getUmopenid();
                                if (umopenid != null && !"".equals(umopenid)) {
                                    loadUmInfo();
                                }

                                ArrayList<GoodsSpecinfo> specInfo = gData.getGid().getSpec_info();
                                if (specInfo != null && specInfo.size() > 0) {
                                    specList.addAll(specInfo);
                                }
                                ArrayList<GoodsProduct> product = gData.getProduct();
                                if (product != null && product.size() > 0) {
                                    productList.addAll(product);
                                }
                                // specialType and minBuyNum must be set before showSizeDialog,
                                // which reads them for the confirm label and the minimum-quantity
                                // field.
                                specialType = gData.getSpecial_type();
                                minBuyNum = gData.getMin_buy_num();
                                // Top-level stock, price and integral replace the extras only when
                                // no product svopenid exists.
                                if (svopenid == null) {
                                    stock = gData.getStock();
                                    price = gData.getPrice();
                                    integral = gData.getIntegral();
                                }
                                showSizeDialog();

                                // A reservation item hides the normal cart-and-buy bar and shows
                                // only the reserve button, which opens the same size dialog.
                                if (gData.getSpecial_type().equals("1")) {//0为普通 1为预约
                                    goodsDetailLl.setVisibility(View.GONE);
                                    reserveWatchText.setVisibility(View.VISIBLE);

                                } else {
                                    goodsDetailLl.setVisibility(View.VISIBLE);
                                    reserveWatchText.setVisibility(View.GONE);
                                }
                            } else {
                                dataLoaded = false;
                                Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dataLoaded = false;
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                dataLoaded = false;
                Toast.makeText(context, getResources().getString(R.string.get_size_nosuccees), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * 初始化尺码选择框
     */
    private void showSizeDialog() {
        // Builds a fresh dialog on every call, so the alone and group buttons and teaminfo rebuild
        // it to reflect the current buyIsTeam; the size dialog built earlier is simply replaced in
        // the field.
        sizeDialog = new Dialog(context, R.style.MyDialgoStyle);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.size_dialog, null);

        sizeDialogContent = (LinearLayout) dialogView.findViewById(R.id.dialog_ll);
        sizeImageIv = (ImageView) dialogView.findViewById(R.id.image_iv);
        nameText = (TextView) dialogView.findViewById(R.id.name_tv);
        // The title comes from whichever response matches the page mode, so that response must
        // already be stored.
        if (teamFlag.equals("1")) {
            nameText.setText(teamBuyData.getTitle());
        } else {
            nameText.setText(goodsData.getTitle());
        }
        dialogView.findViewById(R.id.close_iv).setOnClickListener(this);
        inventoryText = (TextView) dialogView.findViewById(R.id.inventory_tv);
        priceText = (TextView) dialogView.findViewById(R.id.price_tv);
        LinearLayout specParentLl = (LinearLayout) dialogView.findViewById(R.id.content_ll);
        pointPriceText = (TextView) dialogView.findViewById(R.id.point_price_tv);

        // The header image ends up showing the last product in the list that has a non-null image.
        for (int x = 0; x < productList.size(); x++) {
            GoodsProduct product = productList.get(x);
            if (product.getImg() != null) {
                GlideUtils.displayPlain(context, product.getImg(), sizeImageIv);
            }
        }

        for (int j = 0; j < specList.size(); j++) {
            GoodsSpecinfo specValue = specList.get(j);
            specValue.setSpec_sopenid(specValue.getSpec_sopenid());
            specValue.setSpec_name(specValue.getSpec_name());
        }
        // Each spec gets one row with a single-select group; picking a value stores its
        // spec_value_openid on the spec and recomputes the matched product.
        for (int i = 0; i < specList.size(); i++) {
            GoodsSpecinfo goodsSpecinfo = specList.get(i);
            View specView = LayoutInflater.from(context).inflate(R.layout.size_item, null);
            TextView attrNameText = (TextView) specView.findViewById(R.id.attr_tv);
            attrNameText.setText(goodsSpecinfo.getSpec_name());

            SingleSelectCheckBoxs sizeSelectBox = (SingleSelectCheckBoxs) specView.findViewById(R.id.select_sscb);
            sizeSelectBox.setData(goodsSpecinfo.getSpec_list());
            sizeSelectBox.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
                @Override
                public void onSelect(int pos) {
                    String s = goodsSpecinfo.getSpec_list().get(pos).getSpec_value_openid();
                    goodsSpecinfo.setSpec_sopenid(s);
                    updateSkuData();
                }
            });
            // The first value of every spec is preselected, and the same spec objects are reused
            // across rebuilds.
            sizeSelectBox.setSelectPosition(0);
            specParentLl.addView(specView, i);
        }
        // With a product svopenid the stock and price come from the product whose key matches;
        // without one, the response totals for the chosen mode are shown.
        if (svopenid != null) {
            updateSkuData();
        } else {
            if (buyIsTeam.equals("1")) {
                inventoryText.setText(teamStock);
                priceText.setText(teamPrice + "");
            } else {
                inventoryText.setText(stock);
                priceText.setText(price + "");
            }

        }

        minNumText = (TextView) dialogView.findViewById(R.id.min_num_tv);
        numEdit = (EditText) dialogView.findViewById(R.id.num_et);
        // The minimum label is shown only when the minimum is above 1, and the quantity field
        // starts at that minimum; a team minimum of "3" shows the label and fills "3".
        if (buyIsTeam.equals("1")) {
            minNumText.setText(getResources().getString(R.string.Alliance_min_dingGouShu) + teamMinBuyNum);
            if (Integer.parseInt(teamMinBuyNum) > 1) {
                minNumText.setVisibility(View.VISIBLE);
            } else {
                minNumText.setVisibility(View.INVISIBLE);
            }
            numEdit.setText(teamMinBuyNum);
        } else {
            minNumText.setText(getResources().getString(R.string.Alliance_min_dingGouShu) + minBuyNum);
            if (Integer.parseInt(minBuyNum) > 1) {
                minNumText.setVisibility(View.VISIBLE);
            } else {
                minNumText.setVisibility(View.INVISIBLE);
            }
            numEdit.setText(minBuyNum);
        }
        // Puts the cursor after the digits so typing continues at the end.
        numEdit.setSelection(numEdit.getText().toString().length());

        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stock is parsed back out of inventoryText, so that text must hold a plain
                // integer. A quantity of 0 or less becomes "1", and one above stock is clamped:
                // with stock 5, typing 8 sets 5 and reports an excess of 3.
                String num = numEdit.getText().toString();
                int maxNm = Integer.parseInt(inventoryText.getText().toString());//库存数
                LogUtils.log("num:" + num);
                if (maxNm > 0) {
                    if (!num.isEmpty()) {
                        int enterNum = Integer.parseInt(num);
                        if (enterNum <= 0) {
                            // Setting text inside onTextChanged runs this watcher again, but the
                            // new value is already in range, so it stops after one more pass.
                            numEdit.setText("1");
                            numEdit.setSelection(numEdit.getText().toString().length());
                            Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
                        } else if (enterNum > maxNm) {
                            numEdit.setText(maxNm + "");
                            numEdit.setSelection(numEdit.getText().toString().length());
                            Toast.makeText(context, getResources().getString(R.string.Alliance_kuCun_more) + (enterNum - maxNm) + getResources().getString(R.string.Alliance_jian), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // With zero stock every edit shows the out-of-stock toast and the typed value
                    // is left as it is.
                    Toast.makeText(context, getResources().getString(R.string.stock_no), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogView.findViewById(R.id.num_sub_iv).setOnClickListener(this);
        dialogView.findViewById(R.id.num_add_iv).setOnClickListener(this);
        confirmText = (TextView) dialogView.findViewById(R.id.confirml_tv);
        // A reservation item labels the confirm button as reserve; the same onClick case handles
        // it either way.
        if (specialType.equals("1")) {
            confirmText.setText(getResources().getString(R.string.now_reserve));
        } else {
            confirmText.setText(getResources().getString(R.string.confirm));
        }
        confirmText.setOnClickListener(this);

        // The dialog sits at the bottom of the screen in pan mode, so the keyboard for the
        // quantity field slides it up.
        dialogWindow = sizeDialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogWindow.setContentView(dialogView);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        // With specs present, the content and header are measured at their natural size with
        // UNSPECIFIED specs, and the height is capped at screen minus header minus 50; for example
        // 1920 - 150 - 50 gives 1720. Taller content gets exactly that height, and shorter content
        // wraps.
        if (specList.size() > 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            sizeDialogContent.measure(w, h);
            headLayout.measure(w, h);
            int headHeight = headLayout.getMeasuredHeight();
            int contentHeight = sizeDialogContent.getMeasuredHeight();
            double maxHeight = screenHeight - headHeight - 50;
            LogUtils.log("dialogheight:" + contentHeight + ", max_height" + maxHeight);
            if (contentHeight > maxHeight) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) maxHeight);
                setupKeyboardListener(contentHeight, maxHeight);
            } else {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                setupKeyboardListener(contentHeight, maxHeight);
            }
        } else {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 添加键盘监听适应,有输入框的弹出框
     */
    private void setupKeyboardListener(int contentHeight, double maxHeight) {
        // Registers with this activity; both the show and hide callbacks put the size dialog's
        // window back into pan mode.
        KeyboardListener.register(this, new KeyboardListener.Callback() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

        });
    }

    /**
     * The product image in the size dialog, assigned in showSizeDialog and changed by
     * updateSkuData.
     */
    private ImageView sizeImageIv;


    /**
     * 商品减掉一个
     */
    private void decreaseNum() {
        // Stock is read from inventoryText and must be above 0. An empty field resets to "1", and
        // a value below 2 only shows a toast. Otherwise the value drops by one unless it is
        // already at the mode's minimum: with a minimum of 3, 4 becomes 3 and 3 shows the minimum
        // toast.
        String num = numEdit.getText().toString();
        int i = Integer.parseInt(inventoryText.getText().toString());
        if (i > 0) {
            if (!num.isEmpty()) {
                int enterNum = Integer.parseInt(num);
                if (enterNum < 2) {
                    Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
                } else if ("1".equals(buyIsTeam)) {
                    if (enterNum > Integer.parseInt(teamMinBuyNum)) {
                        enterNum = enterNum - 1;
                        numEdit.setText(enterNum + "");
                        numEdit.setSelection(numEdit.getText().toString().length());
                    } else {
                        showToast(context, getResources().getString(R.string.Alliance_min_dingGouShu) + teamMinBuyNum +
                                getResources().getString(R.string.fen));
                    }
                } else {
                    if (enterNum > Integer.parseInt(minBuyNum)) {
                        enterNum = enterNum - 1;
                        numEdit.setText(enterNum + "");
                        numEdit.setSelection(numEdit.getText().toString().length());
                    } else {
                        showToast(context, getResources().getString(R.string.Alliance_min_dingGouShu) + minBuyNum +
                                getResources().getString(R.string.fen));
                    }
                }
            } else {
                numEdit.setText("1");
                numEdit.setSelection(numEdit.getText().toString().length());
                Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, getResources().getString(R.string.stock_no), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 商品增加一个
     */
    private void increaseNum() {
        // Stock is read from inventoryText. A value at or above stock is set to stock, with the
        // toast showing the excess, so it reports 0 when the value equals stock. Team mode and
        // solo team goods also respect their max, where 0 means unlimited; plain goods are capped
        // only by stock. With stock 10 and max 5, 4 becomes 5 and 5 shows the max toast.
        String num = numEdit.getText().toString();
        int i = Integer.parseInt(inventoryText.getText().toString());
        if (i > 0) {
            if (!num.isEmpty()) {
                int enterNum = Integer.parseInt(num);
                if (enterNum >= i) {
                    numEdit.setText(i + "");
                    numEdit.setSelection(numEdit.getText().toString().length());
                    Toast.makeText(context, getResources().getString(R.string.Alliance_kuCun_more) + (enterNum - i) + getResources().getString(R.string.Alliance_jian), Toast.LENGTH_SHORT).show();
                } else if ("1".equals(buyIsTeam)) {
                    if (Integer.parseInt(teamMaxBuyNum) == 0) {
                        enterNum = enterNum + 1;
                        numEdit.setText(enterNum + "");
                        numEdit.setSelection(numEdit.getText().toString().length());
                    } else if (enterNum < Integer.parseInt(teamMaxBuyNum)) {
                        enterNum = enterNum + 1;
                        numEdit.setText(enterNum + "");
                        numEdit.setSelection(numEdit.getText().toString().length());
                    } else {
                        showToast(context, getResources().getString(R.string.Alliance_max_dingGouShu) + teamMaxBuyNum +
                                getResources().getString(R.string.fen));
                    }
                } else if ("1".equals(teamFlag)) {
                    if (Integer.parseInt(maxBuyNum) == 0) {
                        enterNum = enterNum + 1;
                        numEdit.setText(enterNum + "");
                        numEdit.setSelection(numEdit.getText().toString().length());
                    } else if (enterNum < Integer.parseInt(maxBuyNum)) {
                        enterNum = enterNum + 1;
                        numEdit.setText(enterNum + "");
                        numEdit.setSelection(numEdit.getText().toString().length());
                    } else {
                        showToast(context, getResources().getString(R.string.Alliance_max_dingGouShu) + maxBuyNum +
                                getResources().getString(R.string.fen));
                    }
                } else {
                    enterNum = enterNum + 1;
                    numEdit.setText(enterNum + "");
                    numEdit.setSelection(numEdit.getText().toString().length());
                }

            } else {
                numEdit.setText("1");
                numEdit.setSelection(numEdit.getText().toString().length());
                Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, getResources().getString(R.string.stock_no), Toast.LENGTH_SHORT).show();
        }

    }

    private void updateSkuData() {
        // Joins each spec's chosen id in specList order with commas, so picks a1 and b2 give
        // "a1,b2". The first product whose svopenid equals that key supplies the mode's stock and
        // price, the image, gpopenid and isTeam; if nothing matches, all of them keep their old
        // values.
        StringBuffer key = new StringBuffer();
        for (int i = 0; i < specList.size(); i++) {
            String inputValue = specList.get(i).getSpec_sopenid();
            if (i != 0) {
                key.append(",");
            }
            key.append(inputValue);
        }
        String skuKey = key.toString();

        for (int i = 0; i < productList.size(); i++) {
            GoodsProduct product = productList.get(i);
            if (product.getSvopenid().equals(skuKey)) {
                // The stock and price shown follow buyIsTeam, so a dialog rebuilt after the group
                // button shows the team stock that the quantity checks then use.
                if (buyIsTeam.equals("1")) {//判断是不是拼团，显示拼团价格，否则显示单买价格
                    inventoryText.setText(product.getTeam_stock() + "");
                    priceText.setText(product.getTeam_price() + "");
                } else {
                    inventoryText.setText(product.getStock() + "");
                    priceText.setText(product.getPrice() + "");
                }
                GlideUtils.displayPlain(context, product.getImg(), sizeImageIv);
                gpopenid = product.getGpopenid();
                isTeam = product.getIs_team();
                LogUtils.log("gpoen:" + gpopenid);
                break;
            }
        }
    }

    /**
     * 创建加入购物车的商品参数
     *
     * @return
     */
    private String buildCartGoodsJson() {
        //{"gpopenid":"","num":""}
        ArrayList<GoodCarParams> cartGoods = new ArrayList<>();
        // Gson serializes a one-element list, so the cart endpoint always receives an array,
        // holding the current gpopenid and the raw quantity text.
        GoodCarParams cartGood = new GoodCarParams();
        cartGood.setGpopenid(gpopenid);
        cartGood.setNum(numEdit.getText().toString());
        cartGoods.add(cartGood);
        // The TypeToken gives Gson the list's generic element type for serialization.
        return new Gson().toJson(cartGoods, new TypeToken<ArrayList<GoodCarParams>>() {
        }.getType());
    }


    /**
     * 加入购物车
     */
    private void addToCart() {
        // If no loading dialog exists, one is created but not shown for this request; otherwise
        // the existing one is shown until a response or error dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("goods", buildCartGoodsJson());
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(ApiUrls.goodsCartUrl, ResultInfo.class,
                new ResponseCallbacks.SuccessListener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        // Only code 10000 shows the added-to-cart toast; any other code shows the
                        // server's own message.
                        if (code == 10000) {
                            Toast.makeText(context, getResources().getString(R.string.add_shopping_sucess), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }


    /**
     * 获取代理商品信息
     */
    private void loadAgentInfo() {
        // Fetches agent pricing for this page's gid. Result 2 opens the privilege dialog, and
        // result 10000 fills and opens the agent-price dialog; any other result shows nothing.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("gopenid", gid);
        GsonRequest<ComGetGoodsInfo> request = new GsonRequest<ComGetGoodsInfo>(ApiUrls.brandAgentGetGoodsUrl,
                ComGetGoodsInfo.class, new ResponseCallbacks.SuccessListener<ComGetGoodsInfo>() {
            @Override
            public void onResponse(ComGetGoodsInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                int code = response.getResult().getCode();
                if (code == 10000) {
                    ComGetGoodsData data = response.getData();
                    if (data != null) {
                        if (data.getResult() == 2) {
                            packageDialog.show();
                        } else if (data.getResult() == 10000) {
                            // Both prices arrive as strings and are parsed to floats here, so the
                            // later checks and the profit text compare floats.
                            agentPrice = Float.parseFloat(data.getAgent_price());
                            sellPrice = Float.parseFloat(data.getPrice());
                            minAgentPrice = sellPrice * 8 / 10;//最低代理价格=销售价格的8折
                            // The field is prefilled with the larger of the agent price and the
                            // 80% floor: sell 50 with agent 45 gives "45.00", and with agent 30 it
                            // gives "40.00".
                            if (minAgentPrice < agentPrice) {
                                agentPriceEdit.setText("" + priceFormat.format(agentPrice));
                            } else {
                                agentPriceEdit.setText("" + priceFormat.format(minAgentPrice));
                            }

                            agentPriceEdit.setSelection(agentPriceEdit.getText().toString().length());
                            // The original and small-money labels show the agent price string
                            // exactly as the server sent it, without priceFormat.
                            originalText.setText(data.getAgent_price() + getResources().getString(R.string.Alliance_yuan));
                            smallMoneyText.setText(data.getAgent_price());
                            agentDialog.show();

                        }
                    } else {
                        showToast(context, getResources().getString(R.string.get_info_fail));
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
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * 提交代理价格
     */
    private void submitAgentPrice() {
        // Sends the entered text as the price for gid, so validateAgentPrice must pass first;
        // onClick calls this only in that case.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("gopenid", gid);
        params.put("price", agentPriceEdit.getText().toString());
        GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(ApiUrls.brandAgentAddGoodsUrl, BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        if (code == 10000) {
                            // After an accepted price, the activity result is set to OK, the
                            // page's changeagent script is run, the dialog closes, and a
                            // ComDetailEvent for gid is posted on EventBus for subscribers
                            // elsewhere.
                            setResult(RESULT_OK);
                            detailWebView.loadUrl("javascript:changeagent()");//通知网页代理状态已改变
                            agentDialog.dismiss();
                            EventBus.getDefault().post(new ComDetailEvent(gid));
                            showToast(context, getResources().getString(R.string.agency_success));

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
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(request);
    }

    /**
     * 校验金额
     */
    private boolean validateAgentPrice() {
        // An empty field fails first. Then the price must be at least minAgentPrice and then at
        // least agentPrice: with sell 50 and agent 45, 38 fails the floor, 42 fails the agent
        // price, and 46 passes.
        if (InputValidator.getInstance().isEmpty(agentPriceEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_money));
            return false;
        } else {
            if (Float.parseFloat(agentPriceEdit.getText().toString()) < minAgentPrice) {
                showToast(context, getResources().getString(R.string.Alliance_toast1));
                return false;
            } else if (Float.parseFloat(agentPriceEdit.getText().toString()) < agentPrice) {
                showToast(context, getResources().getString(R.string.Alliance_toast2)
                        + priceFormat.format(agentPrice) + getResources().getString(R.string.Alliance_yuan));
                return false;
            }
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // One listener serves the page, the size dialog, the agent dialog and the privilege
        // dialog, told apart by view id; the call dialog's cancel button has its own listener, so
        // cancle_tv here comes from the agent dialog.
        switch (v.getId()) {
            case R.id.close_iv://关闭弹框
                sizeDialog.dismiss();
                break;
            case R.id.num_sub_iv://数量减
                decreaseNum();
                break;
            case R.id.num_add_iv://数量加
                increaseNum();
                break;
            case R.id.add_cart_tv://加入购物车
                // sizeDialog exists only once dataLoaded is true, so this guard also keeps show()
                // off a missing dialog.
                if (dataLoaded) {
                    sizeDialog.show();
                    buyAction = actionAddCart;
                } else {
                    Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.buy_now_tv://立即购买
                if (dataLoaded) {
                    sizeDialog.show();
                    buyAction = actionBuy;
                } else {
                    Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.confirml_tv://确定
                // Confirm needs a gpopenid and a non-empty quantity. In team mode the matched
                // product must have isTeam "1", and the quantity must lie between teamMin and
                // teamMax, with a max of 0 meaning no cap; with teamMin 2 and teamMax 5, 6 is
                // refused. Solo buys of team goods use minBuyNum and maxBuyNum the same way, and
                // plain goods check only the minimum.
                if (gpopenid != null) {//判断是否加载尺码
                    if (!numEdit.getText().toString().isEmpty() && !"".equals(numEdit.getText().toString())) {
                        if (buyIsTeam.equals("1")) {//自己选择拼团购买
                            if ("1".equals(isTeam)) {
                                if (Integer.parseInt(numEdit.getText().toString()) >= Integer.parseInt(teamMinBuyNum)) {
                                    if (Integer.parseInt(teamMaxBuyNum) == 0) {
                                        goToOrder();
                                    } else if (Integer.parseInt(numEdit.getText().toString()) <= Integer.parseInt(teamMaxBuyNum)) {
                                        goToOrder();
                                    } else {
                                        showToast(context, getResources().getString(R.string.Alliance_max_dingGouShu) + teamMaxBuyNum +
                                                getResources().getString(R.string.fen));
                                    }
                                } else {
                                    showToast(context, getResources().getString(R.string.Alliance_min_dingGouShu) + teamMinBuyNum);
                                }
                            } else if ("0".equals(isTeam)) {
                                showToast(context, getResources().getString(R.string.this_goods_not_team));
                            }
                        } else {//自己选择单独购买
                            if ("1".equals(teamFlag)) {
                                if (Integer.parseInt(numEdit.getText().toString()) >= Integer.parseInt(minBuyNum)) {
                                    if (Integer.parseInt(maxBuyNum) == 0) {
                                        goToOrder();
                                    } else if (Integer.parseInt(numEdit.getText().toString()) <= Integer.parseInt(maxBuyNum)) {
                                        goToOrder();
                                    } else {
                                        showToast(context, getResources().getString(R.string.Alliance_max_dingGouShu) + maxBuyNum +
                                                getResources().getString(R.string.fen));
                                    }
                                } else {
                                    showToast(context, getResources().getString(R.string.Alliance_min_dingGouShu) + minBuyNum);
                                }
                            } else {
                                if (Integer.parseInt(numEdit.getText().toString()) >= Integer.parseInt(minBuyNum)) {
                                    goToOrder();
                                } else {
                                    showToast(context, getResources().getString(R.string.Alliance_min_dingGouShu) + minBuyNum);
                                }
                            }
                        }
                    } else {
                        showToast(context, getResources().getString(R.string.input_goods_num));
                    }

                } else {
                    Toast.makeText(context, getResources().getString(R.string.error_size), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.alone_buy:
                if (dataLoaded) {
                    // buyIsTeam is set before the rebuild because showSizeDialog reads it to pick
                    // the stock, price and minimum to show.
                    buyIsTeam = "0";
                    showSizeDialog();
                    sizeDialog.show();
                    buyAction = actionBuy;
                } else {
                    Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.group_buy:
                if (dataLoaded) {
                    // The group button also uses actionBuy, so it opens the order screen with
                    // is_team "1" but without the team_ucid and team_series that the script's
                    // teaminfo path adds.
                    buyIsTeam = "1";
                    showSizeDialog();
                    sizeDialog.show();
                    buyAction = actionBuy;
                } else {
                    Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cart_ll:
                openActivity(context, ShoppingCartActivity.class);
                break;
            case R.id.reserve_watch_tv:
                if (dataLoaded) {
                    // The reserve button reuses the dialog built by the info response and proceeds
                    // as a normal buy.
                    sizeDialog.show();
                    buyAction = actionBuy;
                } else {
                    Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_iv:
            case R.id.head_img_left:
                // Both back buttons step back through web history before closing the screen.
                if (detailWebView.canGoBack()) {
                    detailWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.back_home:
            case R.id.head_back_home:
                //返回首页
                setResult(RESULT_OK);
                startActivity(new Intent(this, MainActivity.class));
                EventBus.getDefault().post(new LanguageBean(false, true));
                finish();
                break;
            case R.id.share_iv:
            case R.id.head_share_iv:
                // Sharing needs the data object for the current mode; without it the load-failure
                // toast is shown and the switch exits.
                if (teamFlag.equals("1") ? teamBuyData == null : goodsData == null) {
                    Toast.makeText(context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (teamFlag.equals("1")) {
                    // Team goods share the team price, and plain goods share the normal price,
                    // both passed through priceFormat.
                    ShareHelper.getInstance().share(context, getResources().
                            getString(R.string.yijiayi_chaozhigou), teamBuyData.getImg_thumb(), teamBuyData.getShareurl(),
                            "" + priceFormat.format(teamBuyData.getTeam_price()), null, teamBuyData.getTitle());
                } else {
                    ShareHelper.getInstance().share(context, getResources().
                            getString(R.string.yijiayi_chaozhigou), goodsData.getImg_thumb(), goodsData.getShareurl(),
                            "" + priceFormat.format(goodsData.getPrice()), null, goodsData.getTitle());
                }
                break;
            case R.id.kf_ll:
                // The contact dialog opens only if at least one of kfPhone and kfQq is non-empty.
                if (TextUtils.isEmpty(kfPhone) && TextUtils.isEmpty(kfQq)) {
                    showToast(context, getResources().getString(R.string.no_phone_no_qq));
                } else {
                    kfDialog.show();
                }
                break;
            case R.id.cancle_tv:
                agentDialog.dismiss();
                break;
            case R.id.confirm_tv:
                if (validateAgentPrice()) {
                    submitAgentPrice();
                }
                break;
            case R.id.see_package_tv:
                openActivity(context, PackageDetailActivity.class);
                packageDialog.dismiss();
                break;
        }
    }


    private void goToOrder() {
        // The size dialog is dismissed before any of the three actions runs.
        sizeDialog.dismiss();
        // The buy path opens the order screen with goods, order_type, special_type and is_team;
        // the team path adds team_ucid and team_series and starts it for a result with code 1,
        // which onActivityResult uses to reload the page; any other action adds to the cart.
        if (buyAction == actionBuy) {
            // buildOrderGoodsJson must run first because it writes the goodsJson field read just
            // below.
            buildOrderGoodsJson();
            Bundle bundle = new Bundle();
            bundle.putString("goods", goodsJson);
            bundle.putString("order_type", orderType);
            bundle.putString("special_type", specialType);
            bundle.putString("is_team", buyIsTeam);
            openActivityWithBundle(context, AllianceOrderActivity.class, bundle);
        } else if (buyAction == actionTeam) {
            buildOrderGoodsJson();
            Intent intent = new Intent(context, AllianceOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("goods", goodsJson);
            bundle.putString("order_type", orderType);
            bundle.putString("special_type", specialType);
            bundle.putString("is_team", buyIsTeam);
            bundle.putString("team_ucid", teamUcopenid);
            bundle.putString("team_series", teamSeries);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else {
            addToCart();
        }
    }

    /**
     * 下单商品参数json
     */
    private String goodsJson;

    /**
     * 联盟页面,确定购买时,创建商品参数(gpid,num)
     */
    private void buildOrderGoodsJson() {
        //{"gpid":"","num":""}
        ArrayList<ComfirmOrderGoods> orderGoods = new ArrayList<>();
        // The order item uses the same gpopenid and quantity text as the cart item, but through
        // ComfirmOrderGoods, whose setter names it gpid.
        ComfirmOrderGoods orderGood = new ComfirmOrderGoods();
        orderGood.setGpid(gpopenid);
        orderGood.setNum(numEdit.getText().toString());
        orderGoods.add(orderGood);
        goodsJson = new Gson().toJson(orderGoods, new TypeToken<ArrayList<ComfirmOrderGoods>>() {
        }.getType());
        // The result is kept in goodsJson and also logged.
        LogUtils.log("goods" + goodsJson);
    }

    /**
     * 初始化kf,QQ和电话弹窗
     */
    private void initKfDialog() {
        // The phone row closes this dialog and opens the call dialog with kfPhone; the other row
        // opens kfQq as a link through AppUtils.openUrl; cancel only closes the dialog.
        kfDialog = new Dialog(context, R.style.MyDialgoStyle);
        View kfDialogView = View.inflate(context, R.layout.dialog_alliance_kf, null);
        kfPhoneView = kfDialogView.findViewById(R.id.phone_kf);
        kfPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!kfPhone.equals("")) {//有客服电话时弹出拨打电话框
                    kfDialog.dismiss();
                    callPhoneText.setText(kfPhone);
                    callDialog.show();
                }
            }
        });
        kfQqView = kfDialogView.findViewById(R.id.kf_qq);
        kfQqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!kfQq.equals("")) {
                    kfDialog.dismiss();
                    AppUtils.openUrl(AllianceGoodsDetailActivity.this, kfQq);
                }
            }
        });
        kfDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kfDialog.dismiss();
            }
        });
        Window mWindow = kfDialog.getWindow();
        mWindow.setContentView(kfDialogView);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化 特权弹窗
     */
    private void initPackageDialog() {
        // The privilege dialog's single button is routed through onClick, which opens
        // PackageDetailActivity and then dismisses the dialog.
        packageDialog = new Dialog(context, R.style.DialgStyle);
        Window mWindow = packageDialog.getWindow();
        View mView = LayoutInflater.from(context).inflate(R.layout.see_package_dialog, null);
        mView.findViewById(R.id.see_package_tv).setOnClickListener(this);
        mWindow.setContentView(mView);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * 初始化代理编辑弹框
     */
    private void initAgentDialog() {
        // Builds the agent-price dialog once. Its confirm and cancel buttons go through onClick,
        // and a watcher keeps the transaction-amount and profit labels in step with the entered
        // price.
        agentDialog = new Dialog(context, R.style.DialgStyle);
        Window mWindow = agentDialog.getWindow();
        View mView = LayoutInflater.from(context).inflate(R.layout.edit_goods_dialog, null);
        agentPriceEdit = (EditText) mView.findViewById(R.id.price_et);
        originalText = (TextView) mView.findViewById(R.id.original_tv);
        bigMoneyText = (TextView) mView.findViewById(R.id.big_money);
        smallMoneyText = (TextView) mView.findViewById(R.id.small_money);

        profitText = (TextView) mView.findViewById(R.id.profit_tv);
        agentDialogTitle = (TextView) mView.findViewById(R.id.dialog_title);
        agentDialogTitle.setText(getResources().getString(R.string.quick_agency));
        agentConfirmText = (TextView) mView.findViewById(R.id.confirm_tv);
        agentConfirmText.setText(getResources().getString(R.string.agent));
        agentConfirmText.setOnClickListener(this);
        mView.findViewById(R.id.notes_ll).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.cancle_tv).setOnClickListener(this);
        agentPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is cleared at once, and that clearing runs this watcher again on the
                // empty text.
                if (agentPriceEdit.getText().toString().equals(".")) {
                    agentPriceEdit.setText("");
                }
                String editString = agentPriceEdit.getText().toString();
                if (!editString.equals("")){
                    // inputAgentPrice is updated only for non-empty text, so when the field is
                    // cleared the profit line below still uses the last parsed value before the
                    // empty branch overwrites the text.
                    inputAgentPrice = Float.parseFloat(editString);
                }

                // Profit is the entered price minus the agent price: entering 50 with an agent
                // price of 45 shows "5.00".
                float lirun = inputAgentPrice - agentPrice;
                profitText.setText("" + priceFormat.format(lirun) + getResources().getString(R.string.Alliance_yuan));
                if (!editString.isEmpty()) {
                    // A price of zero or less is wiped and the amount label set to "0"; the empty
                    // branch shows the profit as minus the agent price, for example "-45.00".
                    if (inputAgentPrice <= 0) {
                        bigMoneyText.setText("0");
                        agentPriceEdit.setText("");

                    } else {
                        bigMoneyText.setText(priceFormat.format(inputAgentPrice));
                    }

                } else {
                    bigMoneyText.setText("0");
                    profitText.setText("-" + priceFormat.format(agentPrice) + getResources().getString(R.string.Alliance_yuan));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two decimals. "12.345" has its dot at index 2, and 6 - 2 - 1 = 3
                // is above 2, so the character at index 5 is removed, giving "12.34". A missing
                // dot or a dot at index 0 leaves the text alone.
                String temp = s.toString();
                // 限制小数点后最多两位
                int posdot = temp.indexOf(".");
                if (posdot <= 0) {
                    return;
                }
                if (temp.length() - posdot - 1 > 2) {
                    // Only one character is removed per pass, but the delete runs the watcher
                    // again, so a longer fraction is trimmed until two digits remain.
                    s.delete(posdot + 3, posdot + 4);
                }

            }
        });
        // Outside taps cannot close this dialog; only cancel or a successful submit does.
        agentDialog.setCanceledOnTouchOutside(false);
        mWindow.setContentView(mView);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 初始化拨打电话框
     */
    private void initCallDialog() {
        // The call dialog shows the number set by the contact dialog; its call button first
        // requests the CALL_PHONE permission and dials only if it is granted.
        callDialog = new Dialog(context, R.style.MyDialgoStyle);
        Window mWindow = callDialog.getWindow();
        View mView = LayoutInflater.from(context).inflate(R.layout.hint_call_dialog, null);
        callPhoneText = (TextView) mView.findViewById(R.id.phone_tv);
        mView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        TextView callText = (TextView) mView.findViewById(R.id.call_tv);
        callText.setText(getResources().getString(R.string.call));
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                PermissionHelper.with(context).permission(new String[]{"android.permission.CALL_PHONE"}).
                        subscribe(new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                if (result) {
                                    dialPhone();
                                } else {
                                    // A denied permission shows the base activity's permission
                                    // message instead of dialing.
                                    showPermissionDenied("");
                                }
                            }
                        });
            }
        });
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(mView);
    }

    /**
     * 拨打电话
     */
    private void dialPhone() {
        // ACTION_DIAL opens the dialer with kfPhone filled in and leaves placing the call to the
        // user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + kfPhone);
        intent.setData(data);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, emptied, its history cleared, loading stopped,
        // child views removed, and then destroyed; the field is nulled so later code sees no
        // WebView.
        if (detailWebView != null) {
            ViewParent parent = detailWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(detailWebView);
            }

            detailWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            detailWebView.clearHistory();
            detailWebView.stopLoading();
            detailWebView.removeAllViews();
            detailWebView.destroy();
            detailWebView = null;
        }
    }

    //定义Js需要调用的方法
    //被调用的Java方法必须带有@JavascriptInterface注解
    public class JsBridge {
        /**
         * Methods annotated with JavascriptInterface are called on a background thread, so each
         * one posts its work onto the WebView's UI thread. Each expects a JSON array and keeps the
         * values of its last element; on a JSONException the fields keep their old values and the
         * action still runs.
         */
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 进入店铺
         * @param json
         */
        @JavascriptInterface
        public void entershop(final String json) {
            detailWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log("company" + json);
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            shopName = jsonObject.getString("name");
                            shopImg = jsonObject.getString("img");
                            umopenid = jsonObject.getString("umopenid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The shop screen receives the name, image and umopenid from the page, plus
                    // is_team "1" when this page is in team mode.
                    Bundle bundle = new Bundle();
                    bundle.putString("shopname", shopName);
                    bundle.putString("shopimg", shopImg);
                    bundle.putString("umopenid", umopenid);
                    if ("1".equals(teamFlag)) {
                        bundle.putString("is_team", "1");
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, BrandAllianceShopActivity.class);
                    intent.putExtras(bundle);
                    openActivityWithBundle(AllianceGoodsDetailActivity.this.context, BrandAllianceShopActivity.class, bundle);

                }
            });
        }

        /**
         * 拼团商品回调
         */
        @JavascriptInterface
        public void teaminfo(final String json) {
            detailWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // These values set the team context, and the dialog is then rebuilt so
                            // it shows team stock and limits; buyAction becomes actionTeam so
                            // confirm starts the order screen for a result.
                            buyIsTeam = jsonObject.getString("is_team");
                            teamUcopenid = jsonObject.getString("team_ucopenid");
                            teamSeries = jsonObject.getString("team_series");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dataLoaded) {
                        showSizeDialog();
                        sizeDialog.show();
                        buyAction = actionTeam;
                    } else {
                        Toast.makeText(AllianceGoodsDetailActivity.this.context, getResources().getString(R.string.get_size_fail), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        /**
         * 拼团规则
         */
        @JavascriptInterface
        public void teamrule(final String json) {
            detailWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the rule description screen with the fixed arguments shown here.
                    openRuleDescription(AllianceGoodsDetailActivity.this.context, "22", "");
                }
            });
        }

        /**
         * 其他商品
         */
        @JavascriptInterface
        public void goodsinfo(final String goodsinfo) {
            detailWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log("goodsinfo" + goodsinfo);
                    try {
                        JSONArray jsonArray = new JSONArray(goodsinfo);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            goodsGopenid = jsonObject.getString("gopenid");
                            goodsUrl = jsonObject.getString("url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Opens another instance of this activity for the chosen goods, using the same
                    // gid and url extra keys that initViews reads, and carries over team mode.
                    Bundle bundle = new Bundle();
                    bundle.putString("gid", goodsGopenid);
                    bundle.putString("url", goodsUrl);
                    if ("1".equals(teamFlag)) {
                        bundle.putString("is_team", "1");
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, AllianceGoodsDetailActivity.class);
                    intent.putExtras(bundle);
                    openActivityWithBundle(AllianceGoodsDetailActivity.this.context, AllianceGoodsDetailActivity.class, bundle);

                }
            });
        }

        /**
         * 代理商品
         */
        @JavascriptInterface
        public void agentgoods(final String agentInfo) {
            detailWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log("agent_info:" + agentInfo);
                    try {
                        JSONArray jsonArray = new JSONArray(agentInfo);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // agentGopenid is stored, while loadAgentInfo still queries by this
                            // page's gid.
                            agentGopenid = jsonObject.getString("gopenid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadAgentInfo();
                }
            });
        }

        /**
         * 查看更多内容
         */
        @JavascriptInterface
        public void contentmore(final String json) {
            detailWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            contentUrl = jsonObject.getString("url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The target web screen gets the url plus have_close set to "no".
                    Bundle bundle = new Bundle();
                    bundle.putString("have_close", "no");
                    bundle.putString("url", contentUrl);
                    openActivityWithBundle(AllianceGoodsDetailActivity.this.context, WebActivity.class, bundle);
                }
            });
        }
    }

    /**
     * 详情网页
     */
    class DetailWebViewClient extends WebViewClient {
        /**
         * Only this activity creates the client, for the detail WebView.
         */
        private DetailWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation in the page is handed to AppUtils.openLink with the current page
            // url, and returning true stops the WebView from loading it itself.
            if (url != null) {
                AppUtils.openLink(view, url, view.getUrl());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The visible header title follows the title of each page that finishes loading.
            titleText.setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }


}
