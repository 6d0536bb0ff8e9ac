/*
 * Shows a super miner's details loaded from the server and drives its purchase through a chain of
 * dialogs, network requests and child activities. loadMinerInfo fills the views and stores
 * gpOpenId, money, serviceValue, holdCount and the pay-type list that every later step reuses. The
 * confirm button then opens either the certificate prompt or the pay-type dialog, depending on
 * holdCount and exploitationMode. Pay types 7 and 4 go through the bank card dialog,
 * createServiceOrder and possibly requestUnionPaySerial; 23 asks for confirmation first; every
 * other type goes straight to submitUpdateOrder. Outcomes return through onActivityResult and an
 * EventBus Errcode event, and the shared loadingDialog is shown and dismissed around each request.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BandCardListData;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.CreateServiceNoData;
import com.zaltatia.yjy.ui.entity.CreateServiceNoInfo;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.QuickPayType;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.entity.SuperMinerData;
import com.zaltatia.yjy.ui.entity.SuperMinerInfo;
import com.zaltatia.yjy.ui.entity.UpdateOrderInfo;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AliPayHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BankCardAdapter2;
import unnamed.CertificateDialogHelper;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import android.support.v4.content.ContextCompat;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.Md5Util;
import unnamed.PreferenceStore;
import unnamed.WxPayManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.PayTypeAdapter3;
import com.android.volley.Request;

/**
 * Description: 超级挖矿详情
 */
public class SuperMinerInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView minerImageView;
    private TextView titleView, descView;
    private TextView priceView, exploitationTimeView;
    private TextView minerTimeView;
    private WebView contentWebView;
    private TextView confirmView;
    /**
     * Shared application queue, assigned in onCreate before any request is built; every request in
     * this class is added to it.
     */
    private RequestQueue requestQueue;
    /**
     * gpOpenId comes from the miner info response and is sent as "gpid" when the order is
     * submitted; exploitationType is the "type" extra returned by the certificate picker under
     * request code 1.
     */
    private String gpOpenId, exploitationType;
    private CommonDialog loadingDialog, exploitationDialog, errorDialog;
    /**
     * money is sent by createServiceOrder and passed to ConfirmQuickActivity; serviceValue is
     * placed between string resources in the consume and exchange dialog texts.
     */
    private String money, serviceValue;
    private LinearLayout certificateLayout;
    /**
     * holdCount stays null until the miner info arrives, and confirm clicks are ignored until
     * then. A value of "0" hides the certificate layout and leaves certificate_id out of the
     * order. certificateId is filled from the picker result.
     */
    private String holdCount, certificateId;
    /**
     * Same list instance given to quickPayAdapter, so it must be changed in place and followed by
     * refresh(); pay callbacks index into it by adapter position.
     */
    private ArrayList<QuickPayType> quickPayTypes = new ArrayList<>();
    private CommonDialog consumeDialog, exchangeDialog;
    /**
     * Request code for the add-card screen.
     */
    private final int addBankRequestCode = 34;
    /**
     * 0 until the certificate picker returns a non-empty type, then 1. With a non-zero holdCount,
     * confirm shows the certificate prompt in mode 0 and the pay-type dialog in mode 1.
     */
    private int exploitationMode = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The order matters: context and requestQueue must be set before initViews, because initViews
     * ends by starting loadMinerInfo. The EventBus registration made here is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superminer_info);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Any Errcode posted on the default bus while this activity is registered reaches here. Only
     * errCode 0 reports success and closes the screen; every other code is ignored.
     */
    @Subscribe
    public void onEvent(Errcode errcode) {
        if (errcode.getErrCode() == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Binds the views and builds both selection dialogs before loadMinerInfo runs. The order is
     * needed because the load callbacks call quickPayAdapter.refresh() and
     * loadingDialog.isShowing(), and both would fail on null if they were created later.
     */
    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.exploitation_rl).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.super_digger));
        certificateLayout = (LinearLayout) findViewById(R.id.certificate_ll);
        minerImageView = (ImageView) findViewById(R.id.miner_img);
        descView = (TextView) findViewById(R.id.desc_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        exploitationTimeView = (TextView) findViewById(R.id.exploitation_time);
        minerTimeView = (TextView) findViewById(R.id.miner_time);
        contentWebView = (WebView) findViewById(R.id.content_web);
        confirmView = (TextView) findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(this);
        initWebView();
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        initQuickPayDialog();
        initBankCardDialog();
        loadingDialog = new CommonDialog(context);
        loadMinerInfo();
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Taking focus on each touch lets the page receive input; returning false leaves the event
        // to the WebView, so scrolling and zoom still work.
        contentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                contentWebView.requestFocus();
                return false;
            }
        });
        contentWebView.setWebViewClient(new SuperMinerWebViewClient());
        contentWebView.clearView();
    }

    /**
     * Runs a javascript: URL that gives every img element maxWidth 100% and auto height, so wide
     * images shrink to the view width and keep their aspect ratio. It is called from
     * onPageFinished, so the img elements already exist.
     */
    private void injectImageScaleScript() {
        contentWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];    img.style.maxWidth = '100%';img.style.height='auto';}})()");
    }

    private class SuperMinerWebViewClient extends WebViewClient {
        /**
         * Loads every non-null URL inside this same WebView and returns true, so links never leave
         * the page for another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (s != null) {
                webView.loadUrl(s);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectImageScaleScript();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * After the default handling, handler.cancel() is called, so a page with a certificate
         * error does not load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * 获取超级矿工详情
     */
    private void loadMinerInfo() {
        // Fetches the miner detail and fills the views, the order fields and the pay-type list. On
        // success, a code of 10000 fills the screen, any other code opens an error dialog that
        // closes the activity, and a null data body only shows a toast.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<SuperMinerInfo> getMinerInfo = new GsonRequest<SuperMinerInfo>(ApiUrls.superMinerInfoUrl, SuperMinerInfo.class, new ResponseCallbacks.SuccessListener<SuperMinerInfo>() {
            @Override
            public void onResponse(SuperMinerInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // 10000 is the success code checked by every response handler in this class.
                if (response.getResult().getCode() == 10000) {
                    SuperMinerData data = response.getData();
                    if (data != null) {
                        descView.setText(data.getTitle());
                        priceView.setText(data.getDesc());
                        if (data.getImg() != null && !data.getImg().equals("")) {
                            GlideUtils.displayWithDefault(context, data.getImg(), minerImageView);
                        }
                        // These values are kept in fields because later steps read them:
                        // submitUpdateOrder, createServiceOrder, the consume text and the confirm
                        // button all rely on them.
                        gpOpenId = data.getGpopenid();
                        money = data.getMoney();
                        serviceValue = data.getSvc();
                        holdCount = data.getCount();
                        // When nothing is held ("0"), the certificate row is hidden and the
                        // one-year label is shown. For any other count the row stays visible, and
                        // the user must choose a certificate before paying.
                        if (holdCount.equals("0")) {
                            certificateLayout.setVisibility(View.GONE);
                            minerTimeView.setText(getResources().getString(R.string.yinian));
                            minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                        } else {
                            certificateLayout.setVisibility(View.VISIBLE);
                        }
                        //解析HTML代码
                        String htmlText = data.getContent();
                        Spanned spanned;
                        // From API 24 the flagged overload is used; older releases only have the
                        // single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spanned = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            spanned = Html.fromHtml(htmlText);
                        }
                        contentWebView.loadDataWithBaseURL(null, spanned.toString(), "text/html", "UTF-8", null);
                        // The list is cleared even when the response has no pay types, so a reload
                        // never leaves stale entries. The show flag is reset on every entry that
                        // is added.
                        quickPayTypes.clear();
                        ArrayList<QuickPayType> payTypes = data.getPaytype();
                        if (payTypes != null && payTypes.size() > 0) {
                            quickPayTypes.addAll(payTypes);
                            for (int i = 0; i < quickPayTypes.size(); i++) {
                                quickPayTypes.get(i).setShow(false);
                            }
                        }
                    } else {
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                } else {
                    showErrorDialog(response.getResult().getMsg());
                }
                // Refreshed on both the success and the error path, so the dialog always matches
                // the current contents of quickPayTypes.
                quickPayAdapter.refresh();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                quickPayAdapter.refresh();
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(getMinerInfo);
    }

    /**
     * 显示错误提示，确认后关闭页面
     */
    private void showErrorDialog(String message) {
        // The only action on the confirm button is to dismiss the dialog and finish, so a failed
        // detail load always ends the screen once the user confirms.
        errorDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                errorDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        errorDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        errorDialog.setConfirmText(getResources().getString(R.string.confirm));
        errorDialog.addContentView(textView);
        errorDialog.show();
    }

    /**
     * 挖矿证书使用规则提示
     */
    private void showExploitationPrompt() {
        // Confirm opens ExploitationActivity with from=1 under request code 1, the same launch the
        // exploitation_rl row makes. The chosen certificate comes back in onActivityResult case 1.
        exploitationDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(context, ExploitationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                exploitationDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        TextView textView = new TextView(context);
        textView.setText(getResources().getString(R.string.choose_kaicai_zheng));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        exploitationDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        exploitationDialog.setConfirmText(getResources().getString(R.string.to_choose));
        exploitationDialog.addContentView(textView);
        exploitationDialog.show();
    }

    private PayTypeAdapter3 quickPayAdapter;
    private RecyclerView quickPayRecyclerView;
    private Dialog quickPayDialog;

    /**
     * Builds a dialog anchored at the bottom of the screen whose RecyclerView lists quickPayTypes.
     * An item tap dismisses the dialog and routes the order by the chosen type id.
     */
    private void initQuickPayDialog() {
        quickPayDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        quickPayRecyclerView = (RecyclerView) view.findViewById(R.id.quick_type_lv);
        view.findViewById(R.id.iv_guanyu).setVisibility(View.GONE);
        quickPayAdapter = new PayTypeAdapter3(context, quickPayTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        quickPayRecyclerView.setLayoutManager(layoutManager);
        quickPayRecyclerView.setAdapter(quickPayAdapter);
        quickPayAdapter.setListener(new PayTypeAdapter3.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                quickPayDialog.dismiss();
                final String payTypeId = quickPayTypes.get(pos).getId();

                // For ids 7 and 4 the type id is kept in a field, and a new client order number is
                // made before the cards load. The bank card dialog's click listener later reads
                // both fields.
                if (payTypeId.equals("7")||payTypeId.equals("4")){
                    SuperMinerInfoActivity.this.payTypeId = payTypeId;
                    // The number is "NO" followed by Md5Util's digest of the username joined to
                    // the current millisecond time, so taps in different milliseconds give
                    // different numbers.
                    clientOrderSn = "NO" + Md5Util.md5(PreferenceStore.getInstance(context).getUserInfo().getBase().getUsername() + System.currentTimeMillis());
                    loadBankCards();
                }else if (payTypeId.equals("23")) {
                    showConsumeConfirm(pos, payTypeId);
                }else {
                    submitUpdateOrder(pos,payTypeId);
                }
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });
        // Sets the inflated view on the window at full width and wrap-content height, pinned to
        // the bottom.
        Window window = quickPayDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 矿工可升级提示
     */
    private void showConsumeConfirm(final int pos, final String payTypeId) {
        // Confirm shows the loading dialog and submits the order. If loadingDialog were null, it
        // would be created without being shown. Cancel only dismisses the dialog.
        consumeDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    loadingDialog = new CommonDialog(context);
                }
                submitUpdateOrder(pos, payTypeId);
                consumeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                consumeDialog.dismiss();
            }
        });
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        // The prompt text is two string resources with serviceValue placed between them.
        textView.setText(getResources().getString(R.string.you_xiaohao) + serviceValue + getResources().getString(R.string.svi_huan_kuanggong));
        consumeDialog.addContentView(textView);
        consumeDialog.show();
    }

    /**
     * 兑换提示
     */
    private void showExchangeResult(final String result, String error, final String way) {
        // The dialog's behaviour depends on result matching a string resource. A success confirm
        // sets RESULT_OK and finishes, and a failure confirm only dismisses. Any other title
        // leaves the confirm button with nothing to do and the body text empty.
        exchangeDialog = new CommonDialog(context, result, 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (result.equals(getResources().getString(R.string.duihuan_success))) {
                    setResult(RESULT_OK);
                    exchangeDialog.dismiss();
                    finish();
                } else if (result.equals(getResources().getString(R.string.duihuan_shibai))) {
                    exchangeDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        TextView textView = new TextView(context);
        if (result.equals(getResources().getString(R.string.duihuan_success))) {
            textView.setText(getResources().getString(R.string.you_yi_success_use) + serviceValue + getResources().getString(R.string.svi_huan_kuanggong));
        } else if (result.equals(getResources().getString(R.string.duihuan_shibai))) {
            textView.setText(error);
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        exchangeDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        exchangeDialog.addContentView(textView);
        exchangeDialog.show();
    }

    /**
     * Order number from the latest submitUpdateOrder or createServiceOrder response.
     */
    private String orderSn;
    /**
     * Both fields are set only on the pay type 7/4 path. The bank card click reads them, and the
     * UnionPay cancel button and result 85 return clientOrderSn as "ordernumber".
     */
    private String payTypeId, clientOrderSn;

    /**
     * 提交升级订单
     */
    private void submitUpdateOrder(final int pos, final String payTypeId) {
        // Sends a POST with gpid, ptid and, when certificates are held, certificate_id. On success
        // the new order number is routed by type: 22 goes to WxPayManager, 24 to AliPayHelper, 23
        // to the success dialog, and anything else to ConfirmQuickActivity under request code 2.
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("gpid", gpOpenId);
        params.put("ptid", quickPayTypes.get(pos).getId());
        // certificateId comes from the picker result, so for holders it is only set after case 1
        // of onActivityResult has run.
        if (!holdCount.equals("0")) {
            params.put("certificate_id", certificateId);
        }
        LogUtils.log("gpopenid1" + gpOpenId + "ptid3" + quickPayTypes.get(pos).getId() + "type4" + exploitationMode + "通道" + payTypeId);
        GsonRequest<UpdateOrderInfo> getUpdateOrder = new GsonRequest<UpdateOrderInfo>(Request.Method.POST, ApiUrls.createOrderSuperMinerUrl, UpdateOrderInfo.class, new ResponseCallbacks.SuccessListener<UpdateOrderInfo>() {
            @Override
            public void onResponse(UpdateOrderInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    if (response.getData() != null) {
                        orderSn = response.getData().getSn();
                        // The constant comes first in each comparison, so a null payTypeId falls
                        // through to the ConfirmQuickActivity branch.
                        if ("22".equals(payTypeId)) {
                            WxPayManager.getInstance().pay(context, requestQueue, orderSn, loadingDialog);
                        } else if ("24".equals(payTypeId)) {
                            AliPayHelper.getInstance(SuperMinerInfoActivity.this).requestPayInfo(context, requestQueue, orderSn, loadingDialog);
                        } else if ("23".equals(payTypeId)) {
                            showExchangeResult(getResources().getString(R.string.duihuan_success), "", payTypeId);
                        } else {
                            // The extras give ConfirmQuickActivity the amount, reason, order
                            // number and the chosen pay entry's name and id. A RESULT_OK under
                            // code 2 shows a success toast and closes this screen.
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(context, ConfirmQuickActivity.class);
                            bundle.putString("from_to_quickpay", "from_order_detail");
                            bundle.putString("money", money);
                            bundle.putString("buy_reason", getResources().getString(R.string.buy_super_digger));
                            bundle.putString("order_number", orderSn);
                            bundle.putString("payname", quickPayTypes.get(pos).getName());
                            bundle.putString("ptid", quickPayTypes.get(pos).getId());
                            LogUtils.log("ID" + quickPayTypes.get(pos).getId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 2);
                        }
                    }
                } else {
                    // A failed type-23 order shows the server message in the exchange dialog,
                    // while other types only get a toast.
                    if (payTypeId.equals("23")) {
                        showExchangeResult(getResources().getString(R.string.duihuan_shibai), response.getResult().getMsg(), payTypeId);
                    } else {
                        showToast(context, response.getResult().getMsg());
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, error.toString());
            }
        }, params, this);
        requestQueue.add(getUpdateOrder);
    }

    /**
     * 银联快捷
     */
    private ArrayList<BankCard> bankCards = new ArrayList<>();
    private Dialog bankCardDialog;
    private BankCardAdapter2 bankCardAdapter;
    private BankCard selectedBankCard;
    private TextView newBankDescView;

    /**
     * Shows the loading dialog and asks for the card list with is_show=1. The card dialog opens
     * only when the list has at least one entry; an empty list closes the loading dialog without
     * showing any message or dialog.
     */
    private void loadBankCards() {
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("is_show", "1");

        GsonRequest<BankCardListInfo> getBankCard = new GsonRequest<BankCardListInfo>(ApiUrls.getBankCardUrl, BankCardListInfo.class, new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
            @Override
            public void onResponse(BankCardListInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    BandCardListData bandCardListData = response.getData();
                    if (bandCardListData != null) {
                        bankCards.clear();
                        ArrayList<BankCard> list = bandCardListData.getList();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                BankCard bankCard = list.get(i);
                                bankCards.add(bankCard);
                            }
                            if (selectedBankCard != null) {
                                newBankDescView.setText(selectedBankCard.getDesc());
                            }
                            // notifyDataSetChanged is needed because bankCards was changed in
                            // place under the adapter.
                            bankCardAdapter.notifyDataSetChanged();
                            bankCardDialog.show();
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(getBankCard);
    }

    /**
     * Builds a centered card list dialog with a footer for adding a card. Taps on a card start the
     * service order, and the footer opens AddBankActivity.
     */
    private void initBankCardDialog() {
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);
        Window window = bankCardDialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_bank_card_dialog, null);
        View footerView = LayoutInflater.from(context).inflate(R.layout.select_bank_card_footer, null);
        newBankDescView = (TextView) footerView.findViewById(R.id.new_dec_tv);
        ListView bankCardLv = (ListView) contentView.findViewById(R.id.list_lv);
        bankCardAdapter = new BankCardAdapter2(context, bankCards, false);
        bankCardLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankCardDialog.dismiss();
                // The footer row sits at position bankCards.size(), so this check keeps it from
                // indexing the list; its new_bank_ll child has its own listener.
                if (position < bankCards.size()) {
                    BankCard bankCard = bankCards.get(position);
                    // A card with a number starts the service order with its id and number. An
                    // entry without one leads to AddBankActivity when the profile state is "1",
                    // and to the real-name tip otherwise.
                    if (!"".equals(bankCard.getCard_no())) {
                        createServiceOrder(payTypeId, clientOrderSn, bankCard.getId(), bankCard.getCard_no());
                    } else {
                        if ("1".equals(PreferenceStore.getInstance(context).getUserInfo().getBase().getProfiles().getState())) {
                            Intent intent = new Intent(context, AddBankActivity.class);
                            startActivityForResult(intent, addBankRequestCode);
                        } else {
                            startRealNameAuth();
                        }
                    }
                }
            }
        });
        // The footer is added before setAdapter, as ListView requires on releases before API 19.
        bankCardLv.addFooterView(footerView);
        bankCardLv.setAdapter(bankCardAdapter);
        contentView.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardDialog.dismiss();
            }
        });
        // The loading dialog is shown before AddBankActivity starts. A RESULT_OK under
        // addBankRequestCode reruns loadBankCards, which dismisses it.
        footerView.findViewById(R.id.new_bank_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardDialog.dismiss();
                loadingDialog.show();
                Intent intent = new Intent(context, AddBankActivity.class);
                startActivityForResult(intent, addBankRequestCode);
            }
        });
        window.setContentView(contentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog fills the width and half the screen height, for example 960 px on a 1920 px
        // tall display.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 创建升级订单
     */
    private void createServiceOrder(final String payTypeId, final String clientOrderSn, final String creditId, final String ext) {
        // Sends money, ptid, client_order_sn, is_update=1 and, for type 4 only, the card number as
        // ext. On success, type 4 opens WebTitleActivity with the returned URL, and other types
        // keep order_sn and request the UnionPay serial for the card id. A request error shows a
        // toast and finishes.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("money", money);
        params.put("ptid", payTypeId);
        if ("4".equals(payTypeId)) {//添加扩展参数，即选择的卡号
            params.put("ext", ext);
        }
        params.put("client_order_sn", clientOrderSn);
        params.put("is_update", "1");
        GsonRequest<CreateServiceNoInfo> getCreateOrder = new GsonRequest<CreateServiceNoInfo>(ApiUrls.createFtfOrderUrl, CreateServiceNoInfo.class, new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {
            @Override
            public void onResponse(CreateServiceNoInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // data is read before the code check, but it is only used inside the success
                // branch.
                CreateServiceNoData createServiceNoData = response.getData();
                if (response.getResult().getCode() == 10000) {
                    if ("4".equals(payTypeId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", createServiceNoData.getUrl());
                        bundle.putString("title", getResources().getString(R.string.china_yinlian));
                        openActivityWithBundle(context, WebTitleActivity.class, bundle);
                    } else {
                        orderSn = response.getData().getOrder_sn();
                        requestUnionPaySerial(createServiceNoData.getOrder_sn(), creditId);
                    }
                } else {
                    showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                finish();
            }
        }, params, context);
        requestQueue.add(getCreateOrder);
    }

    /**
     * 获取银联信息
     */
    private void requestUnionPaySerial(String orderSn, String creditId) {
        // Asks msPayUrl for a transaction number for the order and card, then starts UnionPay's
        // UPPayAssistEx with it. The return code is passed to promptUnionPayInstall, and the
        // payment result arrives later in onActivityResult.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        params.put("credit_id", creditId);
        GsonRequest<SerialNumberInfo> getSerialNumber = new GsonRequest<SerialNumberInfo>(ApiUrls.msPayUrl, SerialNumberInfo.class, new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {
            @Override
            public void onResponse(SerialNumberInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    SerialNumberData snNumberData = response.getData();
                    if (snNumberData != null) {
                        int retCode = UPPayAssistEx.startPay(SuperMinerInfoActivity.this, null, null, snNumberData.getTn(), "00");
                        promptUnionPayInstall(retCode);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(getSerialNumber);
    }

    /**
     * 弹出提示框
     */
    void promptUnionPayInstall(int retCode) {
        // Only return codes 2 and -1 open the dialog, and any other code does nothing here. The
        // button labelled confirm calls installUPPayPlugin. The button labelled cancel sets
        // RESULT_OK with the client order number and back=1 but keeps the screen open. A failure
        // while building the dialog is only logged.
        if (retCode == 2 || retCode == -1) {
            try {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(getResources().getString(R.string.remind));
                alert.setMessage(getResources().getString(R.string.anzhuang_yinlian));
                alert.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        UPPayAssistEx.installUPPayPlugin(SuperMinerInfoActivity.this);
                        dialog.dismiss();
                        if (quickPayDialog.isShowing()) {
                            quickPayDialog.dismiss();
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                alert.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("ordernumber", clientOrderSn);
                        bundle.putInt("back", 1);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                });
                alert.create().show();
            } catch (Exception e) {
                LogUtils.log("dd222222" + e);
            }
        }
    }

    /**
     * The switch runs only for RESULT_OK. After it, any non-null result except one from
     * AddBankActivity is checked for a "pay_result" extra, whatever the result code. For example,
     * a UnionPay "success" sets RESULT_OK and finishes, while "fail" and "cancel" only show
     * toasts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // exploitationMode becomes 1 only for a non-empty type. Types "1" to "5" set
                    // matching period labels, and any other value keeps the current texts.
                    exploitationType = data.getStringExtra("type");
                    certificateId = data.getStringExtra("certificate_id");
                    exploitationTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                    minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                    if (exploitationType != null && !exploitationType.equals("")) {
                        exploitationMode = 1;
                        if (exploitationType.equals("1")) {
                            exploitationTimeView.setText(getResources().getString(R.string.yinianqi));
                            minerTimeView.setText(getResources().getString(R.string.yinian));
                        } else if (exploitationType.equals("2")) {
                            exploitationTimeView.setText(getResources().getString(R.string.liangnianqi));
                            minerTimeView.setText(getResources().getString(R.string.liangnian));
                        } else if (exploitationType.equals("3")) {
                            exploitationTimeView.setText(getResources().getString(R.string.sannianqi));
                            minerTimeView.setText(getResources().getString(R.string.sannian));
                        } else if (exploitationType.equals("4")) {
                            exploitationTimeView.setText(getResources().getString(R.string.sinianqi));
                            minerTimeView.setText(getResources().getString(R.string.sinian));
                        } else if (exploitationType.equals("5")) {
                            exploitationTimeView.setText(getResources().getString(R.string.wunianqi));
                            minerTimeView.setText(getResources().getString(R.string.wunian));
                        }
                    }
                    break;
                case 2:
                    showToast(context, getResources().getString(R.string.duihuan_miner_success));
                    setResult(RESULT_OK);
                    finish();
                    break;
                // After a card is added, the list is fetched again so the new card can be picked.
                case addBankRequestCode:
                    loadBankCards();
                    break;
                // Returns the client order number to the caller and closes.
                case 85:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("ordernumber", clientOrderSn);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
        if (data != null) {
            if (requestCode != addBankRequestCode) {
                Bundle bundle = data.getExtras();
                // The default "str" matches none of the three values, so a result without
                // pay_result shows nothing.
                String pay_result = bundle.getString("pay_result", "str");
                if (pay_result.equalsIgnoreCase("success")) {
                    setResult(RESULT_OK);
                    Toast.makeText(this, getResources().getString(R.string.alliance_payed) + "！", Toast.LENGTH_LONG).show();
                    finish();
                } else if (pay_result.equalsIgnoreCase("fail")) {
                    Toast.makeText(this, getResources().getString(R.string.alliance_pay_loser) + "！", Toast.LENGTH_LONG).show();
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    Toast.makeText(this, getResources().getString(R.string.alliance_pay_cancle) + "！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 启动实名认证
     */
    private void startRealNameAuth() {
        // Passes the stored profile state to CertificateDialogHelper, which decides what tip to
        // show.
        CertificateDialogHelper.getInstance().showCertificationTip(context, PreferenceStore.getInstance(context).getUserInfo().getBase().getProfiles().getState());
    }

    /**
     * Confirm does nothing until the info has loaded. It shows the certificate prompt when
     * certificates are held and none is chosen, and the pay dialog otherwise. The exploitation row
     * opens the picker directly under request code 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.confirm_tv:
                if (holdCount == null) {
                    break;
                }
                if (!holdCount.equals("0")) {
                    if (exploitationMode == 0) {
                        showExploitationPrompt();
                    } else if (exploitationMode == 1) {
                        quickPayDialog.show();
                    }
                } else {
                    quickPayDialog.show();
                }
                break;
            case R.id.exploitation_rl:
                Intent intent = new Intent(context, ExploitationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Unregistering matches the registration in onCreate, so no further Errcode events reach this
     * finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
