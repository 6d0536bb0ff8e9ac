/*
 * Shows a web page in a WebView under a custom header. initViews reads the url and title extras,
 * passes the url through AppUtils.appendAuthToken and calls loadPage, which sets up the WebView,
 * registers JsBridge as "AndroidFunction" and installs a client that gives every navigation to
 * AppUtils.openLink. A tap on the page builds the "coming soon" dialog in showFeatureDialog. The
 * back key and the left header image step back through web history before closing.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.ProgressWebView;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.ShareHelper;

/*** SVC页面  */
public class SVCWebActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private String url;
    private ProgressWebView webView;
    private TextView titleText;
    private TextView closeText;
    private String pageTitle = "";
    private View headView;
    private String shareUrl;
    private String shareDesc;
    private String shareTitle;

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
        setContentView(R.layout.activity_brand_sypply);
        context = this;
        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url", "");
            pageTitle = bundle.getString("title", "");
        }
        // The token is appended to whatever url was passed, an empty string if the extra is
        // absent.
        url = AppUtils.appendAuthToken(context, url);
        closeText = (TextView) findViewById(R.id.left_tv);
        closeText.setVisibility(View.VISIBLE);
        closeText.setText(getResources().getString(R.string.close));
        closeText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(pageTitle);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        headView = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(this, headView, R.color.head_translucent);
        webView = (ProgressWebView) findViewById(R.id.brand_supply_web);
        loadPage(url);
    }

    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    private void loadPage(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Pages are fetched from the network each time instead of from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JsBridge(context), "AndroidFunction");
        // setMixedContentMode exists only from Lollipop; there, HTTP resources are never loaded
        // into an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float upX;// 上滑的x坐标
            private float upY;// 上滑的y坐标
            private float downX;// 按下的x坐标
            private float downY;// 按下的y坐标

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取按下时的坐标
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 获取上滑时的坐标
                        upX = event.getX();
                        upY = event.getY();
                        // Movement under 50 pixels on both axes counts as a tap, e.g. down at
                        // (100,200) and up at (130,210) gives 30 and 10.
                        if (Math.abs((int) downX - upX) < 50 && Math.abs((int) downY - upY) < 50) {
                            showFeatureDialog();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false passes the event on, so the WebView still scrolls and handles
                // links.
                return false;
            }
        });
        webView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFeatureDialog();
            }
        });
        webView.setWebViewClient(new PageWebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(url);
    }

    /*** Js桥*/
    public class JsBridge {
        /**
         * Only the context is stored; the object is exposed to page scripts under the name
         * AndroidFunction.
         */
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }
    }

    /*** 显示功能即将上线*/
    private void showFeatureDialog() {
        // The single button's confirm and cancel callbacks do nothing; the dialog only carries the
        // notice text.
        CommonDialog commonDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        TextView text = new TextView(context);
        text.setText(getResources().getString(R.string.gong_neng_ji_jiang_shang_xian));
        text.setTextColor(getResources().getColor(R.color.main_text_color));
        text.setGravity(Gravity.CENTER);
        commonDialog.addContentView(text);
    }

    /**
     * 在当前WebView中加载链接
     */
    class PageWebViewClient extends WebViewClient {

        private PageWebViewClient() {
        }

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
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Any certificate error cancels the load instead of continuing.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and only falls through to the default once
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.shop_share_img:
                // A null or empty shareTitle falls back to the default title string.
                if (shareTitle==null||shareTitle.equals("")){
                    ShareHelper.getInstance().share(context, getResources().getString(R.string.yijiayi_chaozhigou),
                            shareDesc, shareUrl, "",
                            getResources().getString(R.string.yijiayi_kaidian));
                } else {
                    ShareHelper.getInstance().share(context, shareTitle,
                            shareDesc, shareUrl, "",
                            getResources().getString(R.string.yijiayi_kaidian));
                }
                break;
            // Closes the screen at once, whatever the web history.
            case R.id.left_tv:
                finish();
                break;
            default:
                break;
        }
    }
}
