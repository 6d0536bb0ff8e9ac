/*
 * Shows the user's membership level and upgrade cost, lets them pay for the upgrade, and shares an
 * invite link. onCreate wires views, WebView and listeners, then loadUpgradeInfo posts to the
 * server. A successful reply goes to showUpgradeItem, which fills the header, stores the item's
 * lfid and fee, and loads the item's HTML into the WebView. Buying works only after that: a
 * confirmation leads to submitUpgrade, and its success dialog logs the user out. Share data comes
 * from the stored invite and goes to QQ or WeChat from a share dialog.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.Invite;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.UpgradeInfo;
import com.zaltatia.yjy.ui.entity.UpgradeItem;
import com.zaltatia.yjy.ui.entity.User_profile;
import com.zaltatia.yjy.ui.widget.ProgressWebView;

import java.util.HashMap;

import unnamed.ActivityRegistry;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.ShareDialog;
import unnamed.ShareHelper;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.android.volley.Request;

/**
 * Function:  vip升级
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {


    private Context context;
    //头像
    private ImageView headImage;
    private TextView levelNameView;
    private TextView fateView;
    private TextView shareNumView;
    private TextView moneyView;
    private TextView shareView;
    private TextView buyView;
    private ShareDialog shareDialog;


    /**
     * Read from PreferenceStore once in initViews; the profile's head picture is checked again
     * when upgrade info arrives.
     */
    private LoginDataBase loginDataBase;
    private User_profile userProfile;
    private Invite invite;


    private ProgressWebView webView;

    private RequestQueue requestQueue;

    private CommonDialog loadingDialog;

    /**
     * Copied from the stored invite in initViews and used by the three share buttons in onClick.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;

    //使用升级
    private CommonDialog remindDialog;
    //升级成功
    private CommonDialog successDialog;


    /**
     * Both stay null until a successful upgrade info reply; the buy button checks them before
     * opening the confirmation.
     */
    private String upgradeLfid;   //lfid
    private String upgradeFee; //消耗的金额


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
        setContentView(R.layout.activity_update);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // Order matters: initViews finds the WebView and the share and buy views that initWebView
        // and initListeners then use.
        initViews();
        initWebView();
        initListeners();

        // The loading dialog must exist before the request's callbacks run, since both of them
        // dereference it.
        loadingDialog = new CommonDialog(this);
        loadUpgradeInfo();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // The chained calls assume stored login data with a base and profiles, plus a stored
        // invite; a missing one throws here.
        loginDataBase = PreferenceStore.getInstance(context).getLoginData().getBase();
        userProfile = loginDataBase.getProfiles();
        invite = PreferenceStore.getInstance(context).getInvite();

        TextView titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.mine_grade));
        headImage = (ImageView) findViewById(R.id.a_update_img_head);
        levelNameView = (TextView) findViewById(R.id.a_update_text_levename);
        shareNumView = (TextView) findViewById(R.id.a_update_text_share_num);
        moneyView = (TextView) findViewById(R.id.a_update_text_money);
        fateView = (TextView) findViewById(R.id.a_update_text_fate);
        shareView = (TextView) findViewById(R.id.a_update_text_share);
        buyView = (TextView) findViewById(R.id.a_update_text_buy);


        shareUrl = invite.getInvite_share_url();
        shareTitle = invite.getShare_title();
        shareDesc = invite.getShare_desc();
        shareImg = invite.getShare_img();
        //适配状态栏
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        webView = (ProgressWebView) findViewById(R.id.a_update_webview);
        String headPic = PreferenceStore.getInstance(this).getLoginData().getBase().getProfiles().getHeadpic();

    }


    private void loadUpgradeInfo() {
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        // Posts only the common parameters. A 10000 reply with data fills the screen, a null data
        // object is ignored, and any other code toasts the server message.
        GsonRequest<UpgradeInfo> request = new GsonRequest<>(Request.Method.POST, ApiUrls.getUserUpgradeInfoUrl, UpgradeInfo.class, new ResponseCallbacks.SuccessListener<UpgradeInfo>() {
            @Override
            public void onResponse(UpgradeInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    if (response.getData() != null) {
                        UpgradeItem upgradeItem = response.getData().getUpgradeInfo();
                        showUpgradeItem(upgradeItem);
                    }
                } else {
                    BaseActivity.showToast(UpdateActivity.this, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // The error is shown as the RequestError's toString text.
                BaseActivity.showToast(UpdateActivity.this, error.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, params, this);
        requestQueue.add(request);
    }

    /**
     * 提交升级申请
     */
    private void submitUpgrade() {
        // Shows the loading dialog for the length of the request; both callbacks dismiss it.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        // Sends only the common parameters; code 10000 opens the success dialog, and other codes
        // toast the server message.
        GsonRequest<ResultInfo> request = new GsonRequest<>(ApiUrls.upgradeIntUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    showSuccessDialog();
                } else {
                    BaseActivity.showToast(UpdateActivity.this, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                BaseActivity.showToast(UpdateActivity.this, error.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, params, context);
        requestQueue.add(request);
    }


    private void showUpgradeItem(UpgradeItem upgradeItem) {
        // These two values unlock the buy button, and the fee also appears in the confirmation
        // text.
        upgradeLfid = upgradeItem.getLfid();
        upgradeFee = upgradeItem.getUpgrade_fee();
        // The profile picture is preferred unless it is empty, otherwise the item's is used;
        // wd_mrtx is the placeholder image passed to GlideUtils.
        if (!"".equals(userProfile.getHeadpic())) {
            GlideUtils.displayTransformed(this, R.mipmap.wd_mrtx, userProfile.getHeadpic(), headImage);
        } else {
            GlideUtils.displayTransformed(this, R.mipmap.wd_mrtx, upgradeItem.getHeadpic(), headImage);
        }
        levelNameView.setText(upgradeItem.getLevel_name());
        // Both lines are built by joining string resources with the server values, such as the
        // prefix, complete_num and a suffix.
        shareNumView.setText(getResources().getString(R.string.mine_ywc) + upgradeItem.getComplete_num() + getResources().getString(R.string.ming));
        moneyView.setText(getResources().getString(R.string.jin_xu_yao) + upgradeItem.getUpgrade_fee());
        //加入webview
        Spanned spanned;
        // Html.fromHtml with flags exists from API 24 (N); older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(upgradeItem.getWeb_url(), Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(upgradeItem.getWeb_url());
        }
        // toString keeps only the Spanned's text, so entities in web_url such as &lt;p&gt; come
        // out as literal tags, and that text is what the WebView parses as HTML.
        webView.loadDataWithBaseURL(null, spanned.toString(), "text/html", "utf-8", null);
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the loaded HTML can run scripts and use web
        // storage; LOAD_NO_CACHE fetches resources fresh each time.
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Requesting focus on touch lets inputs inside the page take keyboard focus; returning
        // false leaves the touch to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                webView.requestFocus();
                return false;
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.clearView();
    }

    /**
     * 所有控件事件监听
     */
    private void initListeners() {
        // The same onClick handles these three views and, once showShareDialog runs, the share
        // dialog's four buttons.
        findViewById(R.id.head_img_left).setOnClickListener(this);
        shareView.setOnClickListener(this);
        buyView.setOnClickListener(this);
    }

    /**
     * 使用升级
     */
    private void showUpgradeDialog() {

        // Confirm closes the dialog and calls submitUpgrade; cancel only closes it.
        remindDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                remindDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                remindDialog.dismiss();
                submitUpgrade();
            }
        });
        TextView textView = new TextView(context);
        // The message embeds upgradeFee between two string resources; onClick checks that the fee
        // is set before this runs.
        textView.setText(getResources().getString(R.string.you_xiaohao) + upgradeFee + getResources().getString(R.string.use_integral_update));
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        remindDialog.setButtonTextColor(2, ContextCompat.getColor(context, R.color.tab_text));
        remindDialog.setConfirmText(getResources().getString(R.string.open_up));
        remindDialog.addContentView(textView);
    }


    /**
     * 升级成功
     */
    private void showSuccessDialog() {

        // Cancel does nothing; confirm runs the logout sequence below.
        successDialog = new CommonDialog(context, getResources().getString(R.string.vip_success), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                successDialog.dismiss();
                //清空参数，退出到登录界面
                LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                // The logged-out flag is persisted before screens close, so a later start sees the
                // user as logged out. LoginActivity.autoLogin is the in-memory counterpart.
                loginData.setLogin(false);
                PreferenceStore.getInstance(context).saveLoginData(loginData);
                // Finishes the registered activities with these names so they are not returned to
                // after this one closes.
                ActivityRegistry.finishActivity("MyMicroShopActivity");
                ActivityRegistry.finishActivity("MainActivity");
                LoginActivity.autoLogin = false;
                UpdateActivity.this.finish();
            }
        });


        TextView textView = new TextView(context);
        textView.setText(getResources().getString(R.string.please_again_login));
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        successDialog.addContentView(textView);
    }


    @Override
    public void onClick(View v) {

        // One handler covers the title arrow, the share and buy buttons, and the share dialog's
        // buttons.
        switch (v.getId()) {
            //标题栏左侧图标的点击事件
            case R.id.head_img_left:
                finish();
                break;
            case R.id.a_update_text_share:
                showShareDialog();
                break;
            case R.id.a_update_text_buy:
                // Buying opens the confirmation only after showUpgradeItem stored lfid and fee;
                // before a successful info reply it shows the fetch-failure text.
                if (upgradeLfid != null && upgradeFee != null) {
                    showUpgradeDialog();
                } else {
                    showToast(this, getResources().getString(R.string.get_info_fail));
                }

                break;
            // The share cases dismiss shareDialog, which exists once showShareDialog has built it;
            // these views can only be reached through that dialog.
            case R.id.share_qq_iv:
                ShareHelper.getInstance().shareToQQ(this, shareImg, shareUrl, shareTitle, shareDesc);
                shareDialog.dismiss();
                break;
            case R.id.share_weixin_iv:
                // WXSceneSession sends to a WeChat chat and WXSceneTimeline to Moments; both use
                // the invite's image, link, title and description.
                ShareHelper.getInstance().shareToWechat(this, shareImg, shareUrl, shareTitle, shareDesc, SendMessageToWX.Req.WXSceneSession);
                shareDialog.dismiss();
                break;
            case R.id.share_pyq_iv:
                ShareHelper.getInstance().shareToWechat(this, shareImg, shareUrl, shareTitle, shareDesc, SendMessageToWX.Req.WXSceneTimeline);
                shareDialog.dismiss();
                break;
            case R.id.share_close_iv:
                shareDialog.dismiss();
                break;
        }
    }


    /**
     * Each tap builds a new dialog and layout with its share buttons wired to onClick; the field
     * keeps the latest dialog so onClick can dismiss it.
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_goods_share, null);
        view.findViewById(R.id.share_qq_iv).setOnClickListener(this);
        view.findViewById(R.id.share_weixin_iv).setOnClickListener(this);
        view.findViewById(R.id.share_pyq_iv).setOnClickListener(this);
        view.findViewById(R.id.share_close_iv).setOnClickListener(this);
        shareDialog.setContentView(view);
        shareDialog.show();
    }



}
