/*
 * Shows a product page in a WebView together with a quantity dialog and a distribution dialog,
 * which open from the bottom buttons. initViews reads the page URL and product fields from the
 * intent extras, passes the URL through AppUtils.appendAuthToken, loads it, and then builds both
 * dialogs from those fields. Link taps inside the page go to AppUtils.openLink rather than loading
 * in place, and the header title follows the loaded page. Scripts in the page reach JsBridge under
 * the name "AndroidFunction" to open ConfirmOrderFormActivity with order data. The back key and
 * the back arrow step through web history before closing.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ComfirmOrderData;
import com.zaltatia.yjy.ui.widget.ProgressWebView;

import unnamed.AppUtils;
import unnamed.GlideUtils;
import unnamed.ComfirmOrderParser;
import unnamed.RequestQueue;
import unnamed.LogUtils;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private ProgressWebView webView;
    private TextView titleText, leftText, disIntegralText, buyIntegralText, selectIntegralText;
    private Context context;
    private LinearLayout selectLayout;
    private LinearLayout goodsDetailLayout;
    /**
     * Filled from the extras with "" as the default for each missing key; if there are no extras
     * at all they stay null.
     */
    private String url, img, name, price, integral;
    private Dialog numDialog, distributionDialog;
    private int type;
    private EditText numEdit;
    private TextView confirmText, dialogIntegralText, dialogPriceText, dialogNameText;
    private ImageView dialogImage;

    private RequestQueue requestQueue;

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
        setContentView(R.layout.activity_goods_detail);
        context = this;
        // Taken from the application object instead of being created per activity.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url", "");
            img = bundle.getString("img", "");
            name = bundle.getString("name", "");
            price = bundle.getString("price", "");
            integral = bundle.getString("integral", "");
            type = bundle.getInt("type", 0);
            LogUtils.debug("url" + url);
        }

        // Runs whether or not extras were present, so the token is appended to whatever url holds.
        url = AppUtils.appendAuthToken(context, url);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        leftText = (TextView) findViewById(R.id.left_tv);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(getResources().getString(R.string.close));
        leftText.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text_title);
        webView = (ProgressWebView) findViewById(R.id.goods_details_web);
        goodsDetailLayout = (LinearLayout) findViewById(R.id.goods_detail_ll);
        disIntegralText = (TextView) findViewById(R.id.dis_get_integral);
        buyIntegralText = (TextView) findViewById(R.id.buy_get_integral);
        selectIntegralText = (TextView) findViewById(R.id.select_get_integral);

        selectLayout = (LinearLayout) findViewById(R.id.select_ll);
        selectLayout.setOnClickListener(this);
        findViewById(R.id.distribution_ll).setOnClickListener(this);
        findViewById(R.id.buy_now_ll).setOnClickListener(this);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);


        // The dialogs are built after the extras are read, because initNumDialog shows img, name,
        // price and integral.
        setupWebView(url);

        initDistributionDialog();
        initNumDialog();
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // The page is fetched from the network on every load instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        JsBridge jsBridge = new JsBridge(context);
        // Page scripts call these methods as AndroidFunction.subgoods(...) and
        // AndroidFunction.apppay(...).
        webView.addJavascriptInterface(jsBridge, "AndroidFunction");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, http resources are blocked on https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Gives the WebView focus on touch so inputs in the page can receive the keyboard;
        // returning false lets the WebView still handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                webView.requestFocus();
                return false;
            }
        });
        webView.setWebViewClient(new GoodsWebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.clearView();
        webView.loadUrl(url);
    }

    private void initNumDialog() {
        numDialog = new Dialog(context, R.style.MyDialgoStyle);
        View confirmView = LayoutInflater.from(context).inflate(R.layout.selec_num_dialog, null);
        dialogImage = (ImageView) confirmView.findViewById(R.id.image_iv);
        GlideUtils.loadBitmapInto(context, dialogImage, img);
        dialogNameText = (TextView) confirmView.findViewById(R.id.name_tv);
        dialogNameText.setText(name);
        confirmView.findViewById(R.id.close_iv).setOnClickListener(this);

        dialogPriceText = (TextView) confirmView.findViewById(R.id.price_tv);
        dialogPriceText.setText(price);
        dialogIntegralText = (TextView) confirmView.findViewById(R.id.integral_tv);
        dialogIntegralText.setText(integral);
        numEdit = (EditText) confirmView.findViewById(R.id.num_et);
        // Puts the cursor after any preset text.
        numEdit.setSelection(numEdit.getText().toString().length());
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String num = numEdit.getText().toString();
                LogUtils.debug("num:" + num);

                // An empty field is left alone while the user edits; "0" or a negative value
                // becomes "1" with a toast. Writing "1" fires this listener again, and the value
                // then passes the check.
                if (!num.isEmpty() && Integer.parseInt(num) <= 0) {
                    numEdit.setText("1");
                    numEdit.setSelection(numEdit.getText().toString().length());
                    Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmView.findViewById(R.id.num_sub_iv).setOnClickListener(this);
        confirmView.findViewById(R.id.num_add_iv).setOnClickListener(this);
        confirmText = (TextView) confirmView.findViewById(R.id.confirm_tv);
        confirmText.setOnClickListener(this);

        //将布局设置给Dialog
        Window window1 = numDialog.getWindow();
        // The dialog sits at the bottom of the screen, full width and as tall as its content.
        window1.setContentView(confirmView);
        window1.setGravity(Gravity.BOTTOM);

        //获取当前Activity所在的窗体
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();

        //获取屏幕宽、高用
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Example: "3" becomes "2"; "1" stays and shows the toast, so the quantity never drops below
     * 1; an empty field is reset to "1".
     */
    private void decreaseNum() {
        String num = numEdit.getText().toString();
        if (!num.isEmpty()) {
            int i = Integer.parseInt(num);
            if (i < 2) {
                Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
            } else {
                numEdit.setText("" + (i - 1));
                numEdit.setSelection(numEdit.getText().toString().length());
            }
        } else {
            numEdit.setText("1");
            numEdit.setSelection(numEdit.getText().toString().length());
            Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: "5" becomes "6"; there is no upper limit here; an empty field is reset to "1" with
     * the toast.
     */
    private void increaseNum() {
        String num = numEdit.getText().toString();
        if (!num.isEmpty()) {
            int i = Integer.parseInt(num);
            numEdit.setText("" + (i + 1));
            numEdit.setSelection(numEdit.getText().toString().length());
        } else {
            numEdit.setText("1");
            numEdit.setSelection(numEdit.getText().toString().length());
            Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The distribution dialog is centred, full width, with three clickable views wired to onClick.
     */
    private void initDistributionDialog() {
        distributionDialog = new Dialog(context, R.style.MyDialgoStyle);
        View deliverView = LayoutInflater.from(context).inflate(R.layout.distribution_dialog, null);
        deliverView.findViewById(R.id.close_dis_dialog).setOnClickListener(this);
        deliverView.findViewById(R.id.dis_buy_now).setOnClickListener(this);
        deliverView.findViewById(R.id.dis_addshop).setOnClickListener(this);
        //将布局设置给Dialog
        Window window = distributionDialog.getWindow();
        window.setContentView(deliverView);
        window.setGravity(Gravity.CENTER);

        //获取当前Activity所在的窗体
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();

        //获取屏幕宽、高用
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and only falls through to the default handling
        // when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                // The arrow goes back in page history when it can; the close text below always
                // finishes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.left_tv:
                finish();
                break;
            case R.id.distribution_ll:
                distributionDialog.show();
                break;
            case R.id.buy_now_ll:
                numDialog.show();
                break;
            case R.id.select_ll:
                break;
            case R.id.close_dis_dialog:
                distributionDialog.dismiss();
                break;
            case R.id.dis_addshop:

                break;
            // Opens the quantity dialog without dismissing the distribution dialog.
            case R.id.dis_buy_now:
                numDialog.show();
                break;
            case R.id.num_sub_iv:
                decreaseNum();
                break;
            case R.id.num_add_iv:
                increaseNum();
                break;
            case R.id.close_iv:
                numDialog.dismiss();
                break;
        }
    }

    /**
     * The private constructor is still reachable from the enclosing activity, which creates the
     * only instance in setupWebView.
     */
    class GoodsWebViewClient extends WebViewClient {

        private GoodsWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true in every case, so the WebView never loads the tapped URL itself;
            // openLink receives the new URL and the current page URL, and a null URL is simply
            // dropped.
            if (url != null) {
                AppUtils.openLink(view, url, view.getUrl());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The header shows the title of each page once it finishes loading.
            titleText.setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load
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

        @JavascriptInterface
        public void subgoods(final String goods) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The goods string is parsed, and only its goods part is passed as a
                    // Serializable under "goods"; apppay instead passes the raw strings, so
                    // ConfirmOrderFormActivity gets two different bundle shapes under the same
                    // key.
                    ComfirmOrderData data = ComfirmOrderParser.parseOrder(goods);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", data.getGoods());
                    openActivityWithBundle(GoodsDetailActivity.this.context, ConfirmOrderFormActivity.class, bundle);
                }
            });
        }

        @JavascriptInterface
        public void apppay(final String goods, final String order_type) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("goods:" + goods + ",order_type:" + order_type);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods", goods);
                    bundle.putString("order_type", order_type);
                    openActivityWithBundle(GoodsDetailActivity.this.context, ConfirmOrderFormActivity.class, bundle);
                }
            });
        }
    }

}
