/*
 * Shows a web page in a ProgressWebView, taking its address and header title from the launching
 * intent's extras. initViews reads the extras, wires the two back controls and hides the share
 * icon, then loadWebPage configures the WebView, registers a JsBridge under the script name
 * "AndroidFunction" and loads the URL. Links followed inside the page go to AppUtils.openLink and
 * are not loaded in place. Page script can call back through JsBridge to close this screen or to
 * open another activity chosen by a jump type.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.MessageJsInfo;
import com.zaltatia.yjy.ui.widget.ProgressWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.AppUtils;

public class MessageWebActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageView shareImage;
    private ProgressWebView webView;
    private Context context;
    /**
     * Both stay null when the intent has no extras at all; with extras present, a missing key
     * gives "".
     */
    private String title, url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_sypply);

        context = this;

        initViews();
    }

    private void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", "");
            url = extras.getString("url", "");
        }

        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.left_tv).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text_title);

        shareImage = (ImageView) findViewById(R.id.shop_share_img);
        shareImage.setVisibility(View.GONE);

        webView = (ProgressWebView) findViewById(R.id.brand_supply_web);

        // webView must be assigned before this call, since loadWebPage configures it.
        loadWebPage(url);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    @SuppressLint("JavascriptInterface")
    private void loadWebPage(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bridge keeps the activity as its context and uses it to build the intents it starts.
        JsBridge mJsBridge = new JsBridge(context);
        webView.addJavascriptInterface(mJsBridge, "AndroidFunction");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Focus is requested on every touch, and returning false leaves the event to the WebView's
        // own handling, so taps and scrolling still reach the page.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                webView.requestFocus();

                return false;
            }
        });

        webView.setWebViewClient(new MessageWebViewClient());

        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
            case R.id.left_tv:
                finish();
                break;
        }
    }

    class MessageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself; the page currently
            // shown is passed along with the target URL.
            AppUtils.openLink(view, url, view.getUrl());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The header shows the title from the intent, not the page's own document title, and
            // it is set again after each page finishes.
            titleText.setText(title);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * h5中调用的方法
         */
        @JavascriptInterface
        public void closed() {
            // Posted to the WebView so that finish() runs on the UI thread rather than the bridge
            // thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 资讯跳转
         */
        @JavascriptInterface
        public void msgjump(String params) {
            // params must be a JSON array of MessageJsInfo objects; only the first element is
            // used, so an empty array or null result throws here.
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<MessageJsInfo>>() {
            }.getType();
            ArrayList<MessageJsInfo> infos = gson.fromJson(params, type);
            MessageJsInfo info = infos.get(0);

            // The jump type arrives as a numeric string; a value matching no case does nothing.
            // For example, a first element with jump type "4" opens AssetsActivity, while "3" and
            // "5" both open ExploitationActivity.
            int jumpType = Integer.parseInt(info.getJump_type());
            switch (jumpType) {
                case 3:
                case 5:  // 拓展
                    Intent extensionIntent = new Intent(context, ExploitationActivity.class);
                    startActivity(extensionIntent);
                    break;
                case 4:  // 我的资产
                    Intent assetsIntent = new Intent(context, AssetsActivity.class);
                    startActivity(assetsIntent);
                    break;
                case 6: // 积分
                    Intent integralIntent = new Intent(context, IntegralActivity.class);
                    startActivity(integralIntent);
                    break;
                case 7: // 积分明细
                    Intent integralMxIntent = new Intent(context, IntegralBillsActivity.class);
                    startActivity(integralMxIntent);
                    break;
                case 8:
                    // Case 8 branches on the commission status: "1" opens CommissionActivity with
                    // type "2", "0" opens WaitAccountActivity, and any other status opens nothing.
                    if (info.getCommission_status().equals("1")) {  // 以结算
                        Intent intent = new Intent(context, CommissionActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else if (info.getCommission_status().equals("0")) {  // 未结算
                        Intent intent = new Intent(context, WaitAccountActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 9:  // 本月预估佣金
                    Intent commissionIntent = new Intent(context, CommissionActivity.class);
                    // Same target as the settled branch of case 8, told apart only by the "type"
                    // extra, here "1".
                    commissionIntent.putExtra("type", "1");
                    startActivity(commissionIntent);
                    break;
                case 10:  // 云仓
                    Intent overflowCloudIntent = new Intent(context, OverflowCloudBalanceActivity.class);
                    // The target activity receives "from" = "release" in its extras bundle.
                    Bundle carryManageBundle = new Bundle();
                    carryManageBundle.putString("from", "release");
                    overflowCloudIntent.putExtras(carryManageBundle);
                    startActivity(overflowCloudIntent);
                    break;
                case 11:   //集分宝
                    Intent jifenchaIntent = new Intent(context, GiftCenterActivity.class);
                    // Unlike the other "type" extras here, this one is passed as the int 0, not a
                    // string.
                    jifenchaIntent.putExtra("type", 0);
                    startActivity(jifenchaIntent);

                    break;
            }
        }

    }


}
