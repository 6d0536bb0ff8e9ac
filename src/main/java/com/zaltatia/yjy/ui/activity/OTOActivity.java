/*
 * Shows two cash-out options, each with a name, a description and HTML content in its own WebView,
 * and opens QuickPayActivity with the matching cash type when one is tapped. onCreate computes a
 * fallback WebView height, and initViews then binds the views, sets up both WebViews and fires a
 * single info request. The success callback fills whichever panel matches each returned item's
 * type. The ptsk panel goes straight to payment with cash type 1. The jssk panel first checks the
 * stored profile state, membership level and bank card details, and shows a dialog instead when
 * one of them is not met.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.OTOData;
import com.zaltatia.yjy.ui.entity.OTOInfo;
import com.zaltatia.yjy.ui.entity.OTOList;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CertificateDialogHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ScreenUtils;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.PreferenceStore;

public class OTOActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the Context for requests, dialogs and toasts.
     */
    private Context context;
    private RequestQueue requestManager;
    private WebView jsskWebView,ptskWebView;

    private AutoRelativeLayout headTopLayout;
    private TextView jsskNameText,jsskDescText,ptskNameText,ptskDescText;

    /**
     * jsskLoadingDialog is dismissed by both request callbacks if it is showing; remindDialog is
     * rebuilt on every call to showUpgradeDialog.
     */
    private CommonDialog jsskLoadingDialog,remindDialog;

    /**
     * Fallback WebView height in pixels, applied only below Android 4.4 by adjustWebHeight.
     */
    private int webHeight;
    /**
     * Login base data read once in initViews; onClick uses it for the level check, while profile
     * fields are read afresh from PreferenceStore on each click.
     */
    private LoginDataBase loginData;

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
        setContentView(R.layout.activity_oto);
        context = OTOActivity.this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        // A quarter of the screen width less 110 pixels, with integer division: on a
        // 1080-pixel-wide screen, (1080 - 110) / 4 = 970 / 4 = 242.
        webHeight = (ScreenUtils.getScreenWidth(context) - 110) / 4;
        initViews();
    }

    private void initViews() {
        loginData = PreferenceStore.getInstance(context).getLoginData().getBase();
        findViewById(R.id.back_img).setOnClickListener(this);

        headTopLayout = (AutoRelativeLayout) findViewById(R.id.head_top);
        jsskNameText = (TextView) findViewById(R.id.jssk_name);
        jsskDescText = (TextView) findViewById(R.id.jssk_desc);
        ptskNameText = (TextView) findViewById(R.id.ptsk_name);
        ptskDescText = (TextView) findViewById(R.id.ptsk_desc);

        findViewById(R.id.jssk_ll).setOnClickListener(this);
        findViewById(R.id.ptsk_ll).setOnClickListener(this);

        jsskWebView = (WebView) findViewById(R.id.jssk_content_web);
        ptskWebView = (WebView) findViewById(R.id.ptsk_content_web);

        AppUtils.setStatusBarLayout(OTOActivity.this, headTopLayout);

        adjustWebHeight(jsskWebView);
        adjustWebHeight(ptskWebView);

        configureWebView(jsskWebView);
        configureWebView(ptskWebView);

        jsskLoadingDialog = new CommonDialog(context);
        // Sent once per onCreate, so returning to the activity through onResume does not reload
        // the panels.
        requestOtoInfo();
    }

    private void adjustWebHeight(WebView webView){
        // 低于4.4时手动设置控件高度
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The cast requires each WebView to sit directly inside a LinearLayout; any other
            // parent makes this line throw ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();

            linearParams.height = webHeight;

            webView.setLayoutParams(linearParams);
        }
    }

    private void configureWebView(final WebView webView){
        WebSettings webSettings = webView.getSettings();

        //支持js
        webSettings.setJavaScriptEnabled(true);
        // 缩放操作
        webSettings.setSupportZoom(true);  //支持缩放

        // 其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //关闭webview中缓存
        // DOM storage lets scripts in the loaded content use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);

        // Requests focus on every touch so fields inside the page can take input; returning false
        // leaves the event to the WebView, so scrolling and zooming still work.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                webView.requestFocus();
                return false;
            }
        });
        // With a plain WebViewClient, link navigation stays inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Blanks any previously drawn page before new content is loaded.
        webView.clearView();
    }

    private void requestOtoInfo() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<OTOInfo> otoRequest = new GsonRequest<OTOInfo>(ApiUrls.wealthCashListUrl, OTOInfo.class,
                new ResponseCallbacks.SuccessListener<OTOInfo>() {
                    @Override
                    public void onResponse(OTOInfo response) {
                        if (jsskLoadingDialog.isShowing()) {
                            jsskLoadingDialog.dismiss();
                        }
                        // 10000 is the success code; any other code shows the server's own message
                        // instead.
                        if (response.getResult().getCode() == 10000) {
                            OTOData otoData = response.getData();
                            if (otoData != null) {
                                ArrayList<OTOList> otoLists = otoData.getList();
                                // Items are matched by type: 1 fills the ptsk panel and 2 the jssk
                                // panel; other types are skipped, and a later item of the same
                                // type overwrites an earlier one.
                                for (int i = 0; i < otoLists.size(); i++) {
                                    if (otoLists.get(i).getType() == 1) {
                                        ptskNameText.setText(otoLists.get(i).getName());
                                        ptskDescText.setText(otoLists.get(i).getDesc());
                                        Spanned text=null;
                                        String content = otoLists.get(i).getContent();
                                        // FROM_HTML_MODE_COMPACT exists only from Android 7.0;
                                        // older versions use the one-argument form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            text = Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT);
                                        } else {
                                            text = Html.fromHtml(content);
                                        }
                                        // fromHtml decodes entities and drops tags, so toString
                                        // yields the decoded string: content sent as
                                        // &lt;b&gt;Hi&lt;/b&gt; becomes <b>Hi</b>, which the
                                        // WebView then renders as HTML. With a null base URL,
                                        // relative links in the content have no site to resolve
                                        // against.
                                        ptskWebView.loadDataWithBaseURL(null,text.toString(), "text/html", "UTF-8", null);

                                    } else if (otoLists.get(i).getType() == 2) {
                                        jsskNameText.setText(otoLists.get(i).getName());
                                        jsskDescText.setText(otoLists.get(i).getDesc());
                                        Spanned text=null;
                                        String content = otoLists.get(i).getContent();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            text = Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT);
                                        } else {
                                            text = Html.fromHtml(content);
                                        }
                                        // Same decoding as the type 1 branch, written into the
                                        // jssk WebView.
                                        jsskWebView.loadDataWithBaseURL(null,text.toString(), "text/html", "UTF-8", null);

                                    }
                                }

                            } else {
                                // A success code that comes back with no data is treated as a
                                // failure.
                                Toast.makeText(context, getResources().getString(R.string.get_info_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Network or parse errors show only the generic failure text, not the error's
                // details.
                if (jsskLoadingDialog.isShowing()) {
                    jsskLoadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(otoRequest);
    }

    private void showUpgradeDialog() {
        // A new dialog is built on each call and kept in the field so the cancel callback can
        // dismiss it.
        remindDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm opens UpdateActivity.
                        BaseActivity.openActivity(context, UpdateActivity.class);
                    }

                    @Override
                    public void onCancel() {
                        remindDialog.dismiss();
                    }
                });
        TextView messageView = new TextView(context);
        messageView.setTextColor(getResources().getColor(R.color.main_text_color));
        messageView.setText(getResources().getString(R.string.putong_yonghu_buzhichi));
        remindDialog.addContentView(messageView);
        remindDialog.setConfirmText(getResources().getString(R.string.go_shengji));
        remindDialog.show();
    }
    private void showAccountStateDialog(){
        // Reads the profile state afresh from PreferenceStore and hands it to the certification
        // tip.
        CertificateDialogHelper.getInstance().showCertificationTip(context,
                PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState());
    }

    @Override
    public void onClick(View view) {
        // Shared by both payment branches; only cash_type is put into it.
        Bundle bundle=new Bundle();
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.jssk_ll:
                // Profile state "1" is the only value that goes on; any other value, including
                // null, shows the account state dialog.
                if ("1".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState())){
                    // Level "1" accounts get the upgrade dialog; loginData comes from initViews,
                    // so a level change made while this activity is open is not seen.
                    if(loginData.getLevel_id().equals("1")){
                        showUpgradeDialog();
                    }else {
                        // Only an empty bank number or empty bank id triggers the bank card
                        // dialog; otherwise the flow goes on to payment.
                        if("".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getBank_no())||"".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getBank_id())){
                            CertificateDialogHelper.getInstance().showBankCardDialog(context);
                        }else {
                            // cash_type "2" tells QuickPayActivity that the jssk option was
                            // chosen.
                            bundle.putString("cash_type","2");
                            openActivityWithBundle(context, QuickPayActivity.class,bundle);
                        }
                    }
                }else {
                    showAccountStateDialog();
                }
                break;

            case R.id.ptsk_ll:
                // The ptsk option skips every account check and opens payment with cash_type "1".
                bundle.putString("cash_type","1");
                openActivityWithBundle(context, QuickPayActivity.class,bundle);
                break;
            default:
                break;
        }
    }
}
