/*
 * Shows a web page in a ProgressWebView under a header with a close label, a back arrow and a
 * share icon, all set up from intent extras. initViews reads the extras and adds an auth token to
 * the url through AppUtils. It then calls loadWebPage, which sets up the WebView, registers
 * ShopJsBridge as "AndroidFunction" and starts the load. ShopWebViewClient takes every navigation:
 * some links open native detail screens, crowdfunding links load in place, and the rest go to
 * AppUtils.openLink. Bridge calls from the page post onto the WebView's thread to open order
 * confirmation, share, open the QR code screen or close.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class WebActivity2 extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ProgressWebView webView;
	private View headView;
	private TextView titleView,closeView;
	private String url,title = "";
	/**
	 * The share fields feed the share icon and invite(); from is passed on to
	 * ConfirmOrderFormActivity by subgoods.
	 */
	private String shareUrl,shareTitle,shareImg,shareDesc,from;
	/**
	 * Read with getInt, so it is 0 when the extra is missing; only 1 shows the share icon.
	 */
	private int tabId;
	private ImageView shareImageView;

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
	
	private void initViews(){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("url", "");
			title = extras.getString("title", "");
			shareTitle = extras.getString("share_title","");
			shareDesc = extras.getString("share_desc","");
			shareImg = extras.getString("share_img","");
			shareUrl = extras.getString("share_url","");
            tabId = extras.getInt("tabid");
            from = extras.getString("from","");
			LogUtils.log("url" + url+"share_url:"+shareUrl+"share_title:"+shareTitle+"share_img"+shareImg+"share_desc"+shareDesc);
		}

		// The token is added after the extras are read, so both the loaded page and the url passed
		// to openLink carry it.
		url = AppUtils.appendAuthToken(context, url);

		closeView = (TextView)findViewById(R.id.left_tv);
		closeView.setVisibility(View.VISIBLE);
		closeView.setText(getResources().getString(R.string.close));
		closeView.setOnClickListener(this);

		titleView = (TextView)findViewById(R.id.head_text_title);
		shareImageView = (ImageView) findViewById(R.id.shop_share_img);
		shareImageView.setOnClickListener(this);
		if (tabId == 1){
			shareImageView.setVisibility(View.VISIBLE);
		}else{
			shareImageView.setVisibility(View.GONE);
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);
		
		headView = findViewById(R.id.head_top);
		AppUtils.setTranslucentStatusBar(WebActivity2.this, headView,R.color.head_translucent);

		webView = (ProgressWebView) findViewById(R.id.brand_supply_web);
		loadWebPage(url);

		// Red packet pages hide the share icon even on tab 1. This listener replaces the focus
		// listener set in loadWebPage, because a view keeps only one touch listener. So on these
		// pages ACTION_MOVE is consumed to stop dragging, and requestFocus no longer runs on
		// touch.
		if (url.contains("redpacket/1")){
			shareImageView.setVisibility(View.GONE);
			webView.setOnTouchListener(new View.OnTouchListener() {
												   @Override
												   public boolean onTouch(View view, MotionEvent motionEvent) {
													   if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
														   return true; //禁止webview滑动
													   }
													   return false;
												   }
											   });
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollContainer(false);
		}
	}
	
	@SuppressLint("JavascriptInterface")
	private void loadWebPage(String url) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE fetches every resource from the network on each load.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ShopJsBridge jsBridge = new ShopJsBridge(context);
		// Page script reaches the bridge as window.AndroidFunction; only methods marked
		// @JavascriptInterface can be called.
		webView.addJavascriptInterface(jsBridge, "AndroidFunction");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// Focusing on each touch lets inputs inside the page get the keyboard; returning false
		// still lets the WebView handle the event.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new ShopWebViewClient());
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while there is web history; otherwise the default handling
		// runs and the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_share_img://分享图标
			// The share title here is a fixed string resource, not the share_title extra that
			// invite() uses.
			ShareHelper.getInstance().share(context,
                    getResources().getString(R.string.yijiayi_chaozhigou), shareImg, shareUrl, "", shareDesc);
			break;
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
	
	class ShopWebViewClient extends WebViewClient{
		private ShopWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true in every case stops the WebView from navigating on its own. A null
			// url therefore just cancels the navigation, and the crowdfunding branch must load the
			// page in this view itself.
			if (url != null) {
				if (url.contains("directGoods/info")) {
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					BaseActivity.openActivityWithBundle(context,GoodsDetailActivity.class, bundle);
				} else if (url.contains("supply/info")
						|| url.contains("goods/brandAgentInfo")) {
					// AppUtils.getGopenidSegment takes the gid from the link, and it is passed
					// along with the full url.
					String gid = AppUtils.getGopenidSegment(url);
					Intent intent = new Intent(context,
							AllianceGoodsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("gid", gid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (url.contains("Crouwdfunding/info")
						|| url.contains("crouwdfunding/info")) {
					view.loadUrl(url);
				} else {
					// WebActivity2.this.url is the activity's starting url with the token, not the
					// clicked link, which shadows it here.
					AppUtils.openLink(view, url, WebActivity2.this.url);
				}
			}
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The header shows the loaded page's title after each load, so the title extra is
			// never displayed.
			titleView.setText(view.getTitle());
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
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
	public class ShopJsBridge {
		Context context;
		public ShopJsBridge(Context context) {
			this.context = context;
		}
		
		/**
		 * 确认订单
		 * @param value
		 */
        @JavascriptInterface
        public void subgoods(final String value) {
        	// Bridge methods run on a WebView background thread; post moves the parsing and the
        	// activity start onto the UI thread.
        	webView.post(new Runnable() {
				@Override
				public void run() {
					LogUtils.log("goods"+value);
                    // ComfirmOrderParser parses the page's order string, and only its goods list
                    // goes into the bundle as a Serializable.
                    ComfirmOrderData comfirmOrderData = ComfirmOrderParser.parseOrder(value);
					Bundle b = new Bundle();
					b.putSerializable("goods", comfirmOrderData.getGoods());

				    // from defaults to "" whenever extras exist, so an empty value is forwarded as
				    // well.
				    if (from != null){
                        b.putString("from",from);
                    }
					BaseActivity.openActivityWithBundle(context,ConfirmOrderFormActivity.class, b);
				}
			});

		}
        
        /**
         * 关闭
         */
        @JavascriptInterface
        public void closed() {
        	webView.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
        }
        
        /**
         * 发起支付
         * @param value
         * @param order_type
         */
		@JavascriptInterface
		public void apppay(final String value, final String order_type) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					LogUtils.log("goods:" + value + ",order_type:" + order_type);
					Bundle bundle = new Bundle();
					// Unlike subgoods, the raw string goes to the same screen unparsed, together
					// with order_type.
					bundle.putString("goods", value);
					bundle.putString("order_type", order_type);
					BaseActivity.openActivityWithBundle(context, ConfirmOrderFormActivity.class, bundle);
				}
			});
		}

		@JavascriptInterface
		public void invite() {
			webView.post(new Runnable() {
				@Override
				public void run() {
					ShareHelper.getInstance().share(context, shareTitle, shareImg,
							shareUrl, "", shareDesc);
					LogUtils.log("share_title:"+shareTitle+", share_img:"+shareImg+", share_url:"+shareUrl+", share_desc:"+shareDesc);
				}
			});
		}

		@JavascriptInterface
		public void face2face() {
			webView.post(new Runnable() {
				@Override
				public void run() {
					BaseActivity.openActivity(context, MyQRCodeActivity.class);
				}
			});
		}

		@JavascriptInterface
		public void is_app() {

		}
	}
}
