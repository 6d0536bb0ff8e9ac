/*
 * Shows a web page under a header with a fixed title from the extras and a close label; every link
 * loads in the same WebView. A static instance field points at the live activity from onCreate
 * until its own onDestroy. TitleWebViewClient checks each page start. A fixed pay result URL
 * prefix finishes the activity. A URL containing both "authPayIndex" and "result" sets
 * payResultShown, which hides close and makes the back key do nothing. TitleJsBridge is registered
 * but exposes no callable methods.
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
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.ProgressWebView;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.LogUtils;

/**
 * 需要标题的web页面
 */

public class WebTitleActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	private ProgressWebView webView;
	private View headView;
	private TextView titleView,closeView;
	private String url,title = "";

	private CommonDialog progressDialog;
    /**
     * Reset on every page start, so it stays true only while the current page is the payment
     * result page.
     */
    private boolean payResultShown = false; // 支付结果页面是否已经显示出来了
	/**
	 * Static, so other code can reach the live screen without a reference, but it holds that
	 * activity until it is cleared.
	 */
	public static WebTitleActivity instance=null;
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cleared only if it still points here. Example: A is created, then B sets instance to B;
		// when A is destroyed, instance stays B.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title);
		context = this;
		instance=this;
		initViews();
	}
	
	private void initViews(){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("url", "");
			title = extras.getString("title", "");
		}

		closeView = (TextView)findViewById(R.id.left_tv);
		closeView.setVisibility(View.VISIBLE);
		closeView.setText(getResources().getString(R.string.close));
		closeView.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.head_text_title);
		titleView.setText(title);
		
		View backBtn = findViewById(R.id.head_img_left);
		// The back arrow is hidden, so going back relies on the back key.
		backBtn.setVisibility(View.GONE);
		backBtn.setOnClickListener(this);
		
		headView = findViewById(R.id.head_top);
		AppUtils.setTranslucentStatusBar(WebTitleActivity.this, headView,R.color.head_translucent);

		webView = (ProgressWebView) findViewById(R.id.brand_supply_web);
		loadWebPage(url);

		// Built after the load has started; onPageFinished dismisses it if it is showing.
		progressDialog = new CommonDialog(context);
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
		TitleJsBridge jsBridge = new TitleJsBridge(context);

		webView.addJavascriptInterface(jsBridge, "AndroidFunction");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new TitleWebViewClient());
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// Whenever there is history the key is consumed. On the result page nothing happens,
			// so the back key cannot leave that page; with no history the default handling still
			// runs.
			if(!payResultShown){ // 支付结果页面时禁止回退
				webView.goBack();
			}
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
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}
	
	class TitleWebViewClient extends WebViewClient{
		private TitleWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				// Every non-null URL loads in this view and true cancels the default; a null URL
				// is simply dropped.
				view.loadUrl(url);
			}
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

			}
			super.onPageFinished(view, url);
			LogUtils.log("url链接"+url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// finish() does not stop this method, so the result page check below still runs for
			// this URL.
			if (url.startsWith("http://api.mall.example/index.php/v1/pay/result/appid/")){
				finish();
			}

			// 支付结果页面禁止回退，并隐藏关闭按钮
			if(url.contains("authPayIndex") && url.contains("result")){
				payResultShown = true;
				closeView.setVisibility(View.GONE);
			}else{
				closeView.setVisibility(View.VISIBLE);
				payResultShown=false;
			}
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

	/**
	 * 与页面JS交互
	 */
	public class TitleJsBridge {
		Context context;
		public TitleJsBridge(Context context) {
			this.context = context;
		}
	}
}
