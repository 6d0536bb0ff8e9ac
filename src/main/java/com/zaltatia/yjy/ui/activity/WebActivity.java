/*
 * Displays a web page passed in the intent extras inside a ProgressWebView, with a header whose
 * close text and share icon depend on the extras. The URL gets the auth token appended before
 * loading, and the page gets a JsBridge exposed to JavaScript as AndroidFunction. Through it the
 * page can close the screen, share, open the QR code screen or open order screens. Each bridge
 * call is posted to the WebView so the work runs on the UI thread. WebClient sends every
 * navigation to AppUtils.openLink instead of loading it, and sets the header title when a page
 * finishes. Both the back key and the header back icon walk the web history before finishing.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.zaltatia.yjy.ui.entity.ComfirmOrderData;
import com.zaltatia.yjy.ui.widget.ProgressWebView;

import unnamed.AppUtils;
import unnamed.ComfirmOrderParser;
import unnamed.LogUtils;
import unnamed.ShareHelper;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private String from;
	private ProgressWebView webView;
	private String url;
    private Context context;
    private String haveClose;
    private int tabId;
    /**
     * Read from the extras, but the header shows the loaded page's own title set in
     * onPageFinished.
     */
    private String title = "";
    /**
     * Share fields come from the extras; both the share icon and the page's invite() call use
     * them.
     */
    private String shareTitle, shareDesc, shareImg, shareUrl;
    private TextView titleText, leftText;
    private View headTop;
    private ImageView shareImage;

    @Override public void onResume() {
        super.onResume();
    }

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_sypply);
        context = this;
        initViews();
	}

    private void initViews() {
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// String reads default to "", so missing keys give empty strings; getInt returns 0 for
			// a missing tabid.
			url = extra.getString("url", "");
            title = extra.getString("title", "");
            shareTitle = extra.getString("share_title", "");
            shareDesc = extra.getString("share_desc", "");
			shareImg = extra.getString("share_img", "");
            shareUrl = extra.getString("share_url", "");
            tabId = extra.getInt("tabid");
            from = extra.getString("from", "");
            haveClose = extra.getString("have_close", "");
            LogUtils.log("url" + url + "share_url:" + shareUrl + "share_title:" + shareTitle + "share_img" + shareImg);
		}
        // The token is added before the load, and this tokenised URL is also what WebClient passes
        // to openLink as the current page.
        url = AppUtils.appendAuthToken(context, url);

        leftText = (TextView) findViewById(R.id.left_tv);
        leftText.setText(getResources().getString(R.string.close));
        leftText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);

        shareImage = (ImageView) findViewById(R.id.shop_share_img);
        shareImage.setOnClickListener(this);
        // tabid 1 shows the layout's default share icon, 3 swaps in a different icon, and any
        // other value, including a missing one, hides it.
        if (tabId == 1) {
            shareImage.setVisibility(View.VISIBLE);
        } else if (tabId == 3) {
            shareImage.setVisibility(View.VISIBLE);
            shareImage.setImageResource(R.mipmap.yldp_fx);
        } else {
            shareImage.setVisibility(View.GONE);
        }

        // Only the exact value "no" hides the close text; a missing or different value shows it.
        if ("no".equals(haveClose)) {
            leftText.setVisibility(View.GONE);
        } else {
            leftText.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        headTop = findViewById(R.id.head_top);

		AppUtils.setTranslucentStatusBar(this, headTop, R.color.head_translucent);
		webView = (ProgressWebView) findViewById(R.id.brand_supply_web);
        loadPage(url);
    }

    @SuppressLint("JavascriptInterface") private void loadPage(String path) {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to call the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Pages are always fetched from the network, never from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        JsBridge jsBridge = new JsBridge(context);
        // Exposed as window.AndroidFunction; only methods marked @JavascriptInterface are callable
        // from the page.
        webView.addJavascriptInterface(jsBridge, "AndroidFunction");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0 on, http resources inside https pages are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // The WebView takes focus on every touch; returning false leaves the event for the
                // WebView to handle normally.
                webView.requestFocus();
                return false;
            }
        });
        webView.setWebViewClient(new WebClient());
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(path);
    }

    /**
     * The WebView invokes these methods on a background thread, so each posts its work to webView
     * to run on the UI thread.
     */
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface public void is_app() {

        }

        @JavascriptInterface public void closed() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface public void invite() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ShareHelper.getInstance().share(context, shareTitle, shareImg, shareUrl, "", shareDesc);
                    LogUtils.log("share_title:" + shareTitle + ", share_img:" + shareImg + ", share_url:" + shareUrl + ", share_desc:" + shareDesc);
                }
            });
        }

        @JavascriptInterface public void face2face() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    openActivity(context, MyQRCodeActivity.class);
                }
            });
        }

        /**
         * The goods string is parsed into order data and its goods list is passed on; from is null
         * only when the intent had no extras.
         */
        @JavascriptInterface public void subgoods(final String goods) {
            webView.post(new Runnable() {
                @Override public void run() {
                    LogUtils.log("goods" + goods);
                    ComfirmOrderData comfirmOrderData = ComfirmOrderParser.parseOrder(goods);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", comfirmOrderData.getGoods());
                    if (from != null) {
                        bundle.putString("from", from);
                    }
                    openActivityWithBundle(context, ConfirmOrderFormActivity.class, bundle);
                }
            });
        }

        /**
         * The raw goods string is passed unparsed; orderType is only logged.
         */
        @JavascriptInterface public void apppay(final String goods, final String orderType) {
            webView.post(new Runnable() {
                @Override public void run() {
                    LogUtils.log("goods:" + goods + ",order_type:" + orderType);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods", goods);
                    openActivityWithBundle(context, AllianceOrderActivity.class, bundle);
                }
            });
        }
    }

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the page history first and only leaves the screen once there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
        return super.onKeyDown(keyCode, event);
    }

	class WebClient extends WebViewClient {

		/**
		 * Returning true means the WebView never loads links itself; every non-null URL is handed
		 * to openLink along with the page URL this screen started with.
		 */
		@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url != null) {
				AppUtils.openLink(view, url, WebActivity.this.url);
			}
			return true;
		}

		@Override public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
            titleText.setText(view.getTitle());
		}

		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// the default implementation cancels the load on certificate errors
			super.onReceivedSslError(view, handler, error);
		}

		@Override public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);

		}

	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
            case R.id.head_img_left:
                // The back icon behaves like the back key, while the close text always finishes at
                // once.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.left_tv:
                finish();
                break;
            case R.id.shop_share_img:
                // A non-empty share title from the extras is used; otherwise a fixed title
                // resource. The description is always the fixed resource here, unlike invite(),
                // which sends shareDesc.
                if (shareTitle != null && !shareTitle.equals("")) {
                    ShareHelper.getInstance().share(context, shareTitle, shareImg, shareUrl, "", getResources().getString(R.string.yijiayi_kaidian));
                } else {
                    ShareHelper.getInstance().share(context, getResources().getString(R.string.yijiayi_chaozhigou), shareImg, shareUrl, "", getResources().getString(R.string.yijiayi_kaidian));
                }
                break;
		}
	}
}
