/*
 * Shows one miner's details and takes the user through buying it or, when the "state" extra is 2,
 * paying to activate the miners whose ids arrive in the "ex_id" extra. onCreate builds the views,
 * a pay-type picker and a bank-card dialog, then loadMinerDetail fills prices, balances and the
 * shared payTypes list. A chosen pay type leads to one of three routes: ids 7 and 4 go through
 * loadBankCards, createServiceOrder and querySerialNumber to the UPPayAssistEx plugin; ids 23 and
 * 30 go through showPayHint to activeMiners or submitOrder; any other id goes straight to
 * submitOrder. Child screens report back through onActivityResult, and an EventBus Errcode of 0
 * also closes the screen.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.zaltatia.yjy.ui.entity.ExploitationInfo;
import com.zaltatia.yjy.ui.entity.MinerDetailData;
import com.zaltatia.yjy.ui.entity.MinerDetailInfo;
import com.zaltatia.yjy.ui.entity.QuickPayType;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.entity.UpdateOrderInfo;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.ActivityRegistry;
import unnamed.AliPayHelper;
import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.Md5Util;
import unnamed.WxPayManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.PayTypeAdapter3;
import unnamed.BankCardAdapter2;
import com.android.volley.Request;

/**
 * Implements View.OnClickListener so that onClick can handle the back button, the validity row and
 * both confirm buttons with one switch on the view id.
 */
public class MinerDetailActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds this activity, which serves as the Context for every dialog, toast and request created
     * here.
     */
    private Context context;
    private ImageView minerImageView;
    private TextView descView, priceView, numView, exploitationTimeView, minerTimeView, titleView, confirmTextView, activeCountView;
    /**
     * Taken from the application in onCreate; every request in this class is added to this same
     * queue.
     */
    private RequestQueue requestQueue;
    /**
     * Wraps payTypes itself, so the list is changed in place with clear and addAll, never
     * reassigned, and refresh is called after each change.
     */
    private PayTypeAdapter3 quickPayAdapter;
    private Dialog payTypeDialog;
    private RecyclerView quickPayList;
    private TextView confirmButton, newBankDescView;
    private RelativeLayout exploitationLayout, confirmActiveLayout;
    private LinearLayout agentLayout;
    private TextView dividerView;
    /**
     * One progress dialog shared by all requests; each callback dismisses it only when it is
     * showing, so a request started without showing it needs no extra handling.
     */
    private CommonDialog loadingDialog;
    private CommonDialog payHintDialog, resultDialog;
    /**
     * Replaced by the "ex_id" extra in initViews. In activation mode its size is the miner count
     * that multiplies the cost shown in showPayHint and checked in canAfford.
     */
    private ArrayList<String> exploitationIds = new ArrayList<>();

    private ArrayList<QuickPayType> payTypes = new ArrayList<>();// 支付内容类型
    private ArrayList<BankCard> bankCards = new ArrayList<>();// 卡内容

    /**
     * Sent as the gpid parameter of submitOrder; set by loadMinerDetail.
     */
    private String gpOpenId;
    /**
     * Set by loadMinerDetail; sent as the money parameter of createServiceOrder and passed on to
     * ConfirmQuickActivity.
     */
    private String money;
    /**
     * Built only when pay type 7 or 4 is picked, then sent as client_order_sn and returned to the
     * caller as "ordernumber" on request code 85 or when the plugin dialog is cancelled.
     */
    private String clientOrderSn;//商家订单号
    /**
     * Validity type returned on request code 1; it selects the period text shown on screen.
     */
    private String validityType;
    /**
     * Returned on request code 1 and added to submitOrder only when not null.
     */
    private String certificateId;
    /**
     * Order number from the server, taken from createServiceOrder or submitOrder and handed to the
     * payment helpers and ConfirmQuickActivity.
     */
    private String orderSn;
    private Dialog bankCardDialog;// 银行卡列表提示框
    /**
     * Cost per miner in the currency checked for pay type 23; compared against usableSvc in
     * canAfford.
     */
    private String svc;
    /**
     * Cost per miner for pay type 30; compared against freeSvcBalance in canAfford.
     */
    private String freeSvc;
    private String usableSvc;//余额
    /**
     * Both balances are strings from the detail response, parsed as BigDecimal only when canAfford
     * runs.
     */
    private String freeSvcBalance;//免费产币余额
    private BankCard selectedBankCard;
    private BankCardAdapter2 bankCardAdapter;// 列表适配器
    /**
     * Keeps the pay type id (7 or 4) picked in the first dialog until a card is chosen in the
     * second, then goes to createServiceOrder as payType.
     */
    private String selectedPayTypeId;
    /**
     * Request code for AddBankActivity. Because it is final and set from a constant, Java treats
     * it as a constant, so it can be a case label in onActivityResult.
     */
    private final int addBankRequestCode = 0x22;
    /**
     * 0 until a validity type comes back on request code 1, then 1; in the code shown it is only
     * written to the log in submitOrder.
     */
    private int payChannelType = 0;

    /**
     * Read from the "state" extra with default 1. Only 2 switches on activation mode; any other
     * value behaves like 1 through the switch default and the pageState == 2 tests.
     */
    private int pageState = 1;//pageState==2 为激活矿工
    /**
     * The steps must run in this order: requestQueue is fetched before initViews, because
     * initViews ends by starting loadMinerDetail, which adds its request to that queue.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_miner_detail);
        context = this;
        // Registers the screen with ActivityRegistry under the name "MinerDetailActivity".
        ActivityRegistry.register(this,"MinerDetailActivity");
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // Pairs with the unregister in onDestroy; between the two, Errcode events reach onEvent.
        EventBus.getDefault().register(this);
        initViews();
    }
    /**
     * 接收errcode，errcode 为 0 时关闭此页面
     */
    @Subscribe
    public void onEvent(Errcode errcode) {
        // Any nonzero code is ignored and the screen stays open.
        int code = errcode.getErrCode();
        if (code == 0) {
            // RESULT_OK is set before finish so that the calling screen sees a success.
            MinerDetailActivity.this.setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Reads the extras first, because pageState decides which views are shown, the picker title
     * and which endpoint loadMinerDetail calls.
     */
    private void initViews() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            // Without a "state" extra this stays 1, the purchase mode.
            pageState = bundle.getInt("state",1);
            exploitationIds = bundle.getStringArrayList("ex_id");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        exploitationLayout = (RelativeLayout) findViewById(R.id.exploitation_rl);
        confirmActiveLayout = (RelativeLayout) findViewById(R.id.activityMinerDetail_rl_confirmActive);
        dividerView = (TextView) findViewById(R.id.activityMinerDetail_tv_divider);
        agentLayout = (LinearLayout) findViewById(R.id.activityMinerDetail_rl_yishifang);
        exploitationLayout.setOnClickListener(this);
        activeCountView = (TextView) findViewById(R.id.activityMinerDetail_tv_activeCount);
        confirmButton = (TextView) findViewById(R.id.confirm_tv);
        confirmButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        minerImageView = (ImageView) findViewById(R.id.miner_img);
        descView = (TextView) findViewById(R.id.desc_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        numView = (TextView) findViewById(R.id.num_tv);
        exploitationTimeView = (TextView) findViewById(R.id.exploitation_time);
        minerTimeView = (TextView) findViewById(R.id.miner_time);
        confirmTextView = (TextView) findViewById(R.id.tv_confirm);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        // Activation mode hides the purchase widgets (count, confirm button, validity row,
        // divider) and shows the activation bar, whose tv_confirm view gets its click listener
        // only here.
        switch (pageState){
            case 2:
                titleView.setText(getResources().getString(R.string.minerActive));
                activeCountView.setVisibility(View.VISIBLE);
                numView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                exploitationLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                confirmActiveLayout.setVisibility(View.VISIBLE);
                confirmTextView.setOnClickListener(this);
                // The id count is appended in brackets; for example three ids give the
                // confirm_active text followed by "(3)".
                confirmTextView.setText(getResources().getString(R.string.confirm_active)+"("+exploitationIds.size()+")");
                activeCountView.setText(getResources().getString(R.string.active_count_is)+exploitationIds.size());
                break;
            default:
                titleView.setText(getResources().getString(R.string.miner));
                break;
        }
        // Must run before loadMinerDetail, because the request callbacks call
        // quickPayAdapter.refresh() and the adapter is created in initPayTypeDialog.
        initPayTypeDialog();
        initBankCardDialog();
        // Created here but not shown, so the first detail request runs without a visible progress
        // dialog.
        loadingDialog = new CommonDialog(context);
        loadMinerDetail();
        // In activation mode the picker opens at once, possibly while payTypes is still empty; the
        // refresh in the detail callbacks fills it in once the response arrives.
        if(pageState == 2){
            payTypeDialog.show();
        }
    }

    // 加载矿工详情
    private void loadMinerDetail() {
        // In purchase mode this reads the default miner info endpoint; activation mode switches to
        // the new-miner endpoint below. Both map to MinerDetailInfo.
        String url = ApiUrls.svcMinerInfoUrl;
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if(pageState == 2){
            url = ApiUrls.svcNewMinerInfoUrl;
        }
        GsonRequest<MinerDetailInfo> request = new GsonRequest<MinerDetailInfo>(url, MinerDetailInfo.class,
                new ResponseCallbacks.SuccessListener<MinerDetailInfo>() {
                    @Override
                    public void onResponse(MinerDetailInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A result code of 10000 counts as success throughout this class; any
                        // other code shows the server message.
                        int code = response.getResult().getCode();
                        if (code == 10000) {
                            MinerDetailData minerDetailData = response.getData();
                            if (minerDetailData != null) {
                                // Balances kept for canAfford.
                                usableSvc = minerDetailData.getUsable_svc();
                                freeSvcBalance = minerDetailData.getFree_svc();
                                descView.setText(minerDetailData.getTitle());
                                // Activation mode puts the price into descView after the activeOne
                                // label and reuses priceView and minerTimeView for the intro and
                                // day text.
                                if(pageState == 2){
                                    String oldTitle = getResources().getString(R.string.activeOne);
                                    // Example: if the activeOne label has 4 characters and the
                                    // price is "30", the span runs from index 4 to index 6, so
                                    // only "30" is drawn in the tab_text colour.
                                    SpannableString ss = new SpannableString(oldTitle+minerDetailData.getPrice());
                                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_text)), oldTitle.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // Adds 10dp of extra line spacing, converted to pixels with
                                    // the display metrics, and keeps the multiplier at 1.
                                    descView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics()),1);
                                    descView.setText(ss);
                                    priceView.setText(minerDetailData.getIntro());
                                    priceView.setTextColor(getResources().getColor(R.color.main_text_color));
                                    minerTimeView.setText(minerDetailData.getDay());
                                    minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                                }else{
                                    descView.setText(minerDetailData.getTitle());
                                    priceView.setText(minerDetailData.getPrice());
                                    numView.setText(getResources().getString(R.string.miner) + minerDetailData.getNum());
                                }
                                // The image is loaded only for a non-null, non-empty URL;
                                // otherwise the image view keeps whatever the layout gives it.
                                if (minerDetailData.getImg() != null && !minerDetailData.getImg().equals("")) {
                                    GlideUtils.displayWithDefault(context, minerDetailData.getImg(), minerImageView);
                                }
                                // These four values are needed later by submitOrder,
                                // createServiceOrder, showPayHint and canAfford, so those paths
                                // only have correct inputs after a successful load.
                                gpOpenId = minerDetailData.getGpopenid();
                                money = minerDetailData.getMoney();
                                svc = minerDetailData.getSvc();
                                freeSvc = minerDetailData.getFreeSvc();
                                // The list is cleared only when data is present; on a null data
                                // object or a failure code, the earlier pay types stay in the
                                // picker.
                                payTypes.clear();
                                ArrayList<QuickPayType> types = minerDetailData.getPaytype();
                                if (types != null && types.size() > 0) {
                                    payTypes.addAll(types);
                                    // Only items with a non-empty description are flagged with
                                    // setShow(true); the others keep the flag they arrived with.
                                    for (int i = 0; i < payTypes.size(); i++) {
                                        if (!TextUtils.isEmpty(payTypes.get(i).getDesc()))
                                            payTypes.get(i).setShow(true);
                                    }
                                }
                            } else {
                                showToast(context, getResources().getString(R.string.get_info_fail));
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both success and failure codes, so the picker always reflects
                        // the current state of payTypes.
                        quickPayAdapter.refresh();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The picker is refreshed on network errors as well, though payTypes keeps its
                // earlier content.
                quickPayAdapter.refresh();
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(request);
    }

    /**
     * 将选中的 id 以逗号拼接
     */
    private String joinExploitationIds(){
        // Builds the string by concatenation with a trailing comma: ids "a" and "b" give "a,b,",
        // and an empty list gives an empty string.
        String str = "";
        for (String s :exploitationIds){
            str+=s+",";
        }
        return str;
    }

    /**
     * 确认激活
     */
    private void activeMiners(final String payType){
        if(loadingDialog!=null){
            loadingDialog.show();
        }else{
            loadingDialog = new CommonDialog(context);
        }
        // The joined ids go in the "miner" parameter and the chosen pay type id in "ptid".
        String miners = joinExploitationIds();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("miner",miners);
        params.put("ptid",payType);
        GsonRequest<ExploitationInfo> request = new GsonRequest<ExploitationInfo>(ApiUrls.sviSviActivationMinerUrl, ExploitationInfo.class,
                new ResponseCallbacks.SuccessListener<ExploitationInfo>() {
                    @Override
                    public void onResponse(ExploitationInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        // On success the caller receives RESULT_OK with activeSuccessCount and the
                        // screen finishes; on a failure code the user only sees a toast and can
                        // pick again.
                        if (code == 10000) {
                            showToast(context,"激活成功");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The count reported back is the size of the local id list, not a
                            // number from the response.
                            bundle.putInt("activeSuccessCount",exploitationIds.size());
                            intent.putExtras(bundle);
                            setResult(RESULT_OK,intent);
                            finish();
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
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(request);
    }
    /**
     * 初始化支付类型选择栏目
     */
    private void initPayTypeDialog() {
        // The picker is built once and reused; its content view holds the RecyclerView bound to
        // payTypes through quickPayAdapter.
        payTypeDialog = new Dialog(context, R.style.MyDialgoStyle);
        View cameraView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        // Activation mode gives the picker the title "激活方式" instead of the layout's title.
        if(pageState == 2){
            ((TextView)cameraView.findViewById(R.id.selectDialg_tv_title)).setText("激活方式");
        }
        quickPayList = (RecyclerView) cameraView.findViewById(R.id.quick_type_lv);
        // 隐藏掉关于
        cameraView.findViewById(R.id.iv_guanyu).setVisibility(View.GONE);
        // 新生成适配器
        quickPayAdapter = new PayTypeAdapter3(context, payTypes);
        LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        quickPayList.setLayoutManager(manager);
        // 绑定适配器
        quickPayList.setAdapter(quickPayAdapter);

        // Routes by the tapped item's id: 7 or 4 go to the bank card flow, 23 or 30 to the
        // confirmation hint, and any other id goes to submitOrder.
        quickPayAdapter.setListener(new PayTypeAdapter3.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The picker closes on every tap, whichever route follows.
                payTypeDialog.dismiss();
                final String id = payTypes.get(position).getId();
                // Pay types 7 and 4 need a card, so the id is remembered in selectedPayTypeId and
                // used once a card is picked in the bank card dialog.
                if (id.equals("7") || id.equals("4")) {
                    selectedPayTypeId = id;
                    // The client order number is "NO" followed by the MD5 of the logged-in
                    // username joined with the current millisecond time, so two taps at different
                    // moments give different numbers.
                    clientOrderSn = "NO" + Md5Util.md5(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername() + System.currentTimeMillis());
                    loadBankCards();
                    return;
                }

                // Pay types 23 and 30 show the cost in a confirmation dialog before anything is
                // sent.
                if (id.equals("23") ) {
                    showPayHint(position, id);
                    return;
                }
                if (id.equals("30") ) {
                    showPayHint(position, id);
                    return;
                }
                // The position is passed so that submitOrder can read the item's id and name from
                // payTypes.
                submitOrder(position, id);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The window is configured after the dialog is created; setContentView on the window
        // replaces any default layout.
        Window win = payTypeDialog.getWindow();
        win.setContentView(cameraView);
        // Gravity BOTTOM together with the full-width, wrap-height layout set next shows the
        // picker as a sheet at the bottom.
        win.setGravity(Gravity.BOTTOM);
        // A full-width sheet with its height fitted to the content, at the bottom.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建银行卡支付订单
     */
    private void createServiceOrder(final String payType,final String orderNumber,final String orderId,final String cardNo){
        // Sends money, ptid, client_order_sn and is_update "1". On success, pay type 4 opens a web
        // page and every other type goes on to querySerialNumber with orderId, the chosen card's
        // id.
        if(loadingDialog==null) {
            loadingDialog = new CommonDialog(context);
        }else{
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("money", money);
        params.put("ptid", payType);
        // Only pay type 4 sends the card number, as the ext parameter.
        if ("4".equals(payType)) {
            params.put("ext",cardNo);
        }
        params.put("client_order_sn",orderNumber);
        params.put("is_update","1");
        GsonRequest<CreateServiceNoInfo> request = new GsonRequest<CreateServiceNoInfo>(ApiUrls.createFtfOrderUrl, CreateServiceNoInfo.class,
                new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {
                    @Override
                    public void onResponse(CreateServiceNoInfo response) {
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        CreateServiceNoData data = response.getData();
                        int code = response.getResult().getCode();
                        if (code == 10000) {

                            // For pay type 4 the response URL opens in WebTitleActivity under the
                            // china_yinlian title, and no serial number is requested.
                            if ("4".equals(payType)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.getUrl());
                                bundle.putString("title",getResources().getString(R.string.china_yinlian));
                                openActivityWithBundle(context, WebTitleActivity.class, bundle);
                                return;
                            }
                            // orderSn keeps the server's order number, and the same value starts
                            // the serial number request.
                            orderSn = response.getData().getOrder_sn();
                            querySerialNumber(data.getOrder_sn(),orderId);
                            return;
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
                // Unlike the other request errors in this class, a network error here also closes
                // the screen.
                finish();
            }
        }, params, context);

        requestQueue.add(request);
    }


    /**
     * @param position 选择的支付类型
     * @param payType  支付类型id
     */
    private void showPayHint(final int position, final String payType) {
        // Confirm behaves differently by mode. Activation mode checks the balance with canAfford
        // and then calls activeMiners. Purchase mode calls submitOrder without a balance check,
        // and the server's answer appears through showResultDialog.
        CommonDialog.ConfirmListener listener = new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }else{
                    loadingDialog = new CommonDialog(context);
                }
                // In activation mode the hint closes before the balance check, so a failing check
                // leaves only the result dialog from canAfford on screen.
                if(pageState == 2){
                    payHintDialog.dismiss();
                    if(canAfford(payType)){
                        activeMiners(payType);
                    }else{
                        // canAfford has already shown its failure dialog, so only the progress
                        // dialog needs closing here.
                        loadingDialog.dismiss();
                    }
                }else{
                    // The order request is queued before the hint is dismissed; its callbacks
                    // close the progress dialog shown above.
                    submitOrder(position, payType);
                    payHintDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                payHintDialog.dismiss();
            }

        };
        // payHintDialog is replaced on each call, and the listener above reads the field, so it
        // always dismisses the dialog built here.
        payHintDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, listener);
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        if (payType.equals("23")) {
            if(pageState == 2){
                String str = getResources().getString(R.string.you_xiaohao);
                // The colour resource's int value is written in decimal into the font tag's colour
                // attribute.
                String tab_text = getResources().getColor(R.color.tab_text)+"";
                // Cost is svc times the id count, as a double; for example svc "2.5" with 3 ids
                // shows 7.5.
                double cost = Double.valueOf(svc)*exploitationIds.size();
                str+="&#160;<font color='"+tab_text+"'>"+cost+"</font>&#160;"+getResources().getString(R.string.svi_jihuo_kuanggong);
                StringBuilder builder = new StringBuilder(str);
                // Inserts the count followed by "个" two characters before the end of the string,
                // so text ending "ABCD" becomes "AB3个CD" for 3 ids.
                builder.insert(builder.length()-2,exploitationIds.size()+"个");
                textView.setText(Html.fromHtml(builder.toString()));
            }else{
                textView.setText(Html.fromHtml(getResources().getString(R.string.you_xiaohao) + "&#160;<font color='" + getResources().getColor(R.color.tab_text) + "'>" + svc + "</font>&#160;" + getResources().getString(R.string.svi_huan_kuanggong)));
            }
        }else if (payType.equals("30")) {
            if(pageState == 2){
                String str = getResources().getString(R.string.you_xiaohao);
                String tab_text = getResources().getColor(R.color.tab_text)+"";
                // Same layout as the branch for 23, but using freeSvc; for example freeSvc "1"
                // with 4 ids shows 4.0.
                double cost = Double.valueOf(freeSvc)*exploitationIds.size();
                str+="&#160;<font color='"+tab_text+"'>"+cost+"</font>&#160;"+getResources().getString(R.string.free_svi_activeMiner);
                StringBuilder builder = new StringBuilder(str);
                builder.insert(builder.length()-2,exploitationIds.size()+"个");
                textView.setText(Html.fromHtml(builder.toString()));
            }else{
                textView.setText(Html.fromHtml(getResources().getString(R.string.you_xiaohao) + "&#160;<font color='" + getResources().getColor(R.color.tab_text) + "'>" + freeSvc + "</font>&#160;" + getResources().getString(R.string.free_svi_changeminer)));
            }
        }
        payHintDialog.addContentView(textView);
        payHintDialog.show();
    }

    /**
     * 提交购买订单
     * @param position 选择的支付方式
     * @param payType 支付类型
     */
    private void submitOrder(final int position, final String payType) {
        // Posts gpid and ptid, plus certificate_id when a validity was picked, to create the
        // purchase order. The response's sn then decides which payment path runs.
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("gpid", gpOpenId);
        // ptid is read from payTypes at position; callers pass that same item's id as payType, so
        // the two match unless payTypes is refilled in between.
        params.put("ptid", payTypes.get(position).getId());
        if (certificateId != null) {
            params.put("certificate_id", certificateId);
        }
        LogUtils.log("gpopenid1" + gpOpenId + "ptid3" + payTypes.get(position).getId() + "type4" + payChannelType + getResources().getString(R.string.tongdao) + payType);
        // This method does not show the progress dialog itself; the callbacks dismiss it only if a
        // caller did.
        GsonRequest<UpdateOrderInfo> request = new GsonRequest<UpdateOrderInfo>(Request.Method.POST, ApiUrls.svcCreateOrderUrl, UpdateOrderInfo.class,
                new ResponseCallbacks.SuccessListener<UpdateOrderInfo>() {
                    @Override
                    public void onResponse(UpdateOrderInfo response) {
                        // 控制加载窗口隐藏
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // 处理结果
                        int code = response.getResult().getCode();
                        if (code == 10000) {
                            // A success code with null data does nothing further: no payment
                            // starts and no message is shown.
                            if (response.getData() != null) {
                                orderSn = response.getData().getSn();
                                // The payment route depends on the payType argument, while the
                                // ptid sent to the server comes from the list item.
                                if("22".equals(payType)){
                                    // Pay type 22 hands orderSn, the queue and the progress dialog
                                    // to WxPayManager, and pay type 24 hands the same to
                                    // AliPayHelper.
                                    WxPayManager.getInstance().pay(context, requestQueue, orderSn, loadingDialog);
                                }else if("24".equals(payType)){
                                    AliPayHelper.getInstance(MinerDetailActivity.this).requestPayInfo(context, requestQueue, orderSn, loadingDialog);
                                }else if ("23".equals(payType)) {
                                    // Pay types 23 and 30 need no further payment step; a success
                                    // code only shows the success dialog, whose confirm finishes
                                    // the screen with RESULT_OK.
                                    showResultDialog(getResources().getString(R.string.duihuan_success), "",payType);
                                } else if ("30".equals(payType)) {
                                    showResultDialog(getResources().getString(R.string.duihuan_success), "",payType);
                                } else {// 跳转到快捷支付界面
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(context, ConfirmQuickActivity.class);
                                    bundle.putString("from_to_quickpay", "from_order_detail");
                                    bundle.putString("money", money);
                                    bundle.putString("buy_reason", getResources().getString(R.string.buy_miner));
                                    bundle.putString("order_number", orderSn);
                                    bundle.putString("payname",payTypes.get(position).getName());
                                    bundle.putString("ptid", payTypes.get(position).getId());
                                    LogUtils.log("ID" + payTypes.get(position).getId());
                                    intent.putExtras(bundle);
                                    // Request code 2 brings ConfirmQuickActivity's RESULT_OK back
                                    // to onActivityResult, which shows a success toast and
                                    // finishes.
                                    startActivityForResult(intent, 2);
                                }
                            }

                        } else {
                            // The failure title routes showResultDialog to display the server
                            // message.
                            if (payType.equals("23")) {
                                showResultDialog(getResources().getString(R.string.duihuan_shibai), response.getResult().getMsg(),payType);
                            } else if (payType.equals("30")) {
                                showResultDialog(getResources().getString(R.string.duihuan_shibai), response.getResult().getMsg(),payType);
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
                // The toast shows the request error's toString text.
                showToast(context, error.toString());
            }
        }, params, this);

        requestQueue.add(request);
    }

    /**
     * 判断是否足够支付
     */
    private boolean canAfford(String payType){
        // Compares with BigDecimal, where a compareTo result of -1 means the balance is smaller.
        // Example: usableSvc "10", svc "4" and 3 ids give needed 12, so 10 < 12 returns false
        // after showing not_enough_svi. An equal balance passes.
        if (payType.equals("23") ) {
            if(pageState == 2){
                // Needs usableSvc and svc from a successful loadMinerDetail before it can parse
                // them.
                BigDecimal userable = new BigDecimal(usableSvc);
                BigDecimal needed = new BigDecimal(svc).multiply(new BigDecimal(exploitationIds.size()));
                Log.e("ssssssssss","userable"+userable+";needed"+needed);
                // In purchase mode the balance is compared with the cost of one miner.
                if((userable.compareTo(needed))==-1) {
                    // A null type and the active_failed title send showResultDialog to its plain
                    // message branch, whose confirm only closes the dialog.
                    showResultDialog(getResources().getString(R.string.active_failed), getResources().getString(R.string.not_enough_svi), null);
                    return false;
                }
            }else{
                if ((new BigDecimal(usableSvc).compareTo(new BigDecimal(svc))) == -1) {
                    showResultDialog(getResources().getString(R.string.active_failed), getResources().getString(R.string.not_enough_svi), null);
                    return false;
                }
            }

        }else if(payType.equals("30")) {

            if(pageState == 2){
                // Same check against freeSvcBalance; for example a balance of "5" with freeSvc "2"
                // and 2 ids needs 4 and passes.
                if((new BigDecimal(freeSvcBalance).compareTo(new BigDecimal(freeSvc).multiply(new BigDecimal(exploitationIds.size())))==-1)){
                    showResultDialog(getResources().getString(R.string.active_failed), getResources().getString(R.string.not_enough_freesvi), null);
                    return false;
                }
            }else{
                if ((new BigDecimal(freeSvcBalance).compareTo(new BigDecimal(freeSvc))) == -1) {
                    showResultDialog(getResources().getString(R.string.active_failed), getResources().getString(R.string.not_enough_freesvi), null);
                    return false;
                }
            }

        }
        // Pay types other than 23 and 30 are never checked and always pass.
        return true;
    }
    /**
     * 显示结果对话框
     */
    private void showResultDialog(final String title, String msg,final String type) {
        // Confirm acts on the title: only the duihuan_success title sets RESULT_OK and finishes;
        // every other title just closes the dialog.
        CommonDialog.ConfirmListener listener = new CommonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                // Titles are compared as text with resource strings, so callers must pass exactly
                // those resource strings for the matching branch.
                if (title.equals(getResources().getString(R.string.duihuan_success))) {
                    MinerDetailActivity.this.setResult(RESULT_OK);
                    resultDialog.dismiss();
                    finish();

                } else if (title.equals(getResources().getString(R.string.duihuan_shibai))) {
                    resultDialog.dismiss();
                } else {
                    resultDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        };
        // resultDialog is replaced on each call, and the listener dismisses whichever dialog the
        // field holds at that moment.
        resultDialog = new CommonDialog(context, title, 1, listener);
        TextView textView = new TextView(context);
        // On success the body names the amount: svc for type 23 and freeSvc for type 30. For any
        // other type the text view stays empty.
        if (title.equals(getResources().getString(R.string.duihuan_success))) {
            if ("23".equals(type)) {
                textView.setText(getResources().getString(R.string.you_yi_success_use) + svc + getResources().getString(R.string.svi_huan_kuanggong));
            } else if ("30".equals(type)) {
                textView.setText(getResources().getString(R.string.you_yi_success_use) + freeSvc +  getResources().getString(R.string.free_svi_changeminer));
            }
        } else if (title.equals(getResources().getString(R.string.duihuan_shibai))) {
            textView.setText(msg);
        } else {
            textView.setText(msg);
        }
        // The message is centred horizontally and drawn in the main text colour.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        resultDialog.addContentView(textView);
        resultDialog.show();
    }



    /**
     * 加载银行卡列表
     */
    private void loadBankCards() {
        // Assumes loadingDialog already exists; initViews creates it before any card flow can
        // start.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Requests the card list with is_show "1".
        params.put("is_show", "1");
        GsonRequest<BankCardListInfo> request = new GsonRequest<BankCardListInfo>(ApiUrls.getBankCardUrl, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
                    @Override
                    public void onResponse(BankCardListInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        // On success with a non-empty list, refills bankCards and opens the card
                        // dialog. An empty list shows neither the dialog nor a message.
                        if (code == 10000) {
                            BandCardListData bankCardListData = response.getData();
                            if (bankCardListData != null) {
                                // bankCards is the list the adapter wraps, so it is cleared and
                                // filled in place before notifyDataSetChanged.
                                bankCards.clear();
                                ArrayList<BankCard> bankCardList = bankCardListData.getList();
                                if (bankCardList != null && bankCardList.size() > 0) {
                                    for (int i = 0; i < bankCardList.size(); i++) {
                                        BankCard bankCard = bankCardList.get(i);
                                        bankCards.add(bankCard);
                                    }
                                    if (selectedBankCard != null) {
                                        newBankDescView.setText(selectedBankCard.getDesc());
                                    }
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

        requestQueue.add(request);
    }

    /**
     * 初始化选择银行卡提示框
     */
    private void initBankCardDialog() {
        // The card list dialog is built once; its rows come from bankCards through
        // bankCardAdapter, with a footer row for adding a new card.
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);
        Window win = bankCardDialog.getWindow();
        View cameraView = LayoutInflater.from(context).inflate(R.layout.select_bank_card_dialog, null);
        View footerView = LayoutInflater.from(context).inflate(R.layout.select_bank_card_footer, null);
        // newBankDescView lives in the footer and is set from selectedBankCard when cards load.
        newBankDescView = (TextView) footerView.findViewById(R.id.new_dec_tv);
        ListView listView = (ListView) cameraView.findViewById(R.id.list_lv);
        // The adapter shares the bankCards list, so loadBankCards only has to refill the list and
        // notify.
        bankCardAdapter = new BankCardAdapter2(context, bankCards, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 已有卡号则创建订单，否则先添加银行卡
                bankCardDialog.dismiss();
                // The footer sits at index bankCards.size(), so this bound keeps a footer tap from
                // indexing past the list; the footer has its own click handler below.
                if (position < bankCards.size()) {
                    BankCard bankCard = bankCards.get(position);
                    String cardNo = bankCard.getCard_no();
                    // An empty card number means the card is not yet usable. Profile state "1"
                    // goes to AddBankActivity, and any other state shows a certification tip.
                    if (!"".equals(cardNo)) {
                        // 已绑定卡号，创建支付订单
                        createServiceOrder(selectedPayTypeId, clientOrderSn, bankCard.getId(), cardNo);
                    } else {// 银行卡号没有添加就去添加
                        final String profileState = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState();
                        if ("1".equals(profileState)) {
                            Intent intent = new Intent(context, AddBankActivity.class);
                            startActivityForResult(intent, addBankRequestCode);
                        } else {
                            openAddBankCard();
                        }
                    }

                }

            }
        });
        // The footer is added before setAdapter, which older platform versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(bankCardAdapter);
        cameraView.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bankCardDialog.dismiss();
            }
        });
        // Adding a card from the footer shows the progress dialog; after AddBankActivity returns
        // RESULT_OK, loadBankCards reloads the list and dismisses it when its request ends.
        footerView.findViewById(R.id.new_bank_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardDialog.dismiss();
                loadingDialog.show();
                Intent intent = new Intent(context, AddBankActivity.class);
                startActivityForResult(intent, addBankRequestCode);
            }
        });



        // 设置窗口大小
        win.setContentView(cameraView);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog height is half the screen height in pixels; for example a 1920-pixel-tall
        // display gives 960.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 高度为屏幕高度的一半
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);
        win.setGravity(Gravity.CENTER);
    }


    /**
     * 获取支付流水号
     *
     * @param channelId 订单号
     * @param bankCardId 选中的卡的 id
     */
    private void querySerialNumber(String channelId,String bankCardId) {
        // Sends the order number as order_sn and the card id as credit_id. On success the returned
        // tn goes to UPPayAssistEx.startPay.
        loadingDialog.show();
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", channelId);
        params.put("credit_id",bankCardId);
        GsonRequest<SerialNumberInfo> request = new GsonRequest<SerialNumberInfo>(ApiUrls.msPayUrl, SerialNumberInfo.class,
                new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {
                    @Override
                    public void onResponse(SerialNumberInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        if (code == 10000) {
                            SerialNumberData serialNumberData = response.getData();
                            if (serialNumberData != null) {
                                String tn = serialNumberData.getTn();
                                // The int returned by startPay goes straight to handlePayResult;
                                // the payment result itself comes later through onActivityResult
                                // as pay_result.
                                int mode = UPPayAssistEx.startPay(MinerDetailActivity.this, null, null, tn, "00");
                                handlePayResult(mode);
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

        requestQueue.add(request);
    }
    /**
     * 处理银联支付插件的启动结果
     *
     * @param resultCode startPay 的返回值
     */
    void handlePayResult(int resultCode) {
        // Only return values 2 and -1 open the dialog; any other value is ignored here.
        if (resultCode == 2 || resultCode == -1) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MinerDetailActivity.this);
                builder.setTitle(getResources().getString(R.string.remind));
                builder.setMessage(getResources().getString(R.string.anzhuang_yinlian));
                // The negative button, labelled confirm, calls installUPPayPlugin and closes the
                // picker and the progress dialog if they are open.
                builder.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UPPayAssistEx.installUPPayPlugin(MinerDetailActivity.this);
                        dialog.dismiss();
                        if (payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                // The positive button is labelled with the cancle string.
                builder.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // This branch sets RESULT_OK with ordernumber and back=1 but does not
                        // finish, so the caller receives them only when the screen later closes.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("ordernumber", clientOrderSn);
                        bundle.putInt("back",1);
                        intent.putExtras(bundle);
                        MinerDetailActivity.this.setResult(RESULT_OK,intent);

                    }
                });
                // Any exception thrown while building or showing the dialog is only logged.
                builder.create().show();

            } catch (Exception e) {
                LogUtils.log("dd222222" + e);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch runs only for RESULT_OK; the pay_result check after it runs for any result
        // code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 期限选择，将期限显示出来
                case 1:
                    // Request code 1 comes from ExploitationActivity, launched from onClick. It
                    // carries type and certificate_id; certificateId is stored even when type is
                    // empty.
                    validityType = data.getStringExtra("type");
                    certificateId = data.getStringExtra("certificate_id");
                    // Types "1" to "5" each set a matching period text; any other non-empty type
                    // still sets payChannelType to 1 but leaves the texts unchanged.
                    if (validityType != null && !validityType.equals("")) {
                        payChannelType = 1;
                        if (validityType.equals("1")) {
                            exploitationTimeView.setText(getResources().getString(R.string.yinianqi));
                            minerTimeView.setText(getResources().getString(R.string.yinian));
                            minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                        } else if (validityType.equals("2")) {
                            exploitationTimeView.setText(getResources().getString(R.string.liangnianqi));
                            minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                            minerTimeView.setText(getResources().getString(R.string.liangnian));
                        } else if (validityType.equals("3")) {
                            exploitationTimeView.setText(getResources().getString(R.string.sannianqi));
                            minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                            minerTimeView.setText(getResources().getString(R.string.sannian));
                        } else if (validityType.equals("4")) {
                            exploitationTimeView.setText(getResources().getString(R.string.sinianqi));
                            minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                            minerTimeView.setText(getResources().getString(R.string.sinian));
                        } else if (validityType.equals("5")) {
                            exploitationTimeView.setText(getResources().getString(R.string.wunianqi));
                            minerTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
                            minerTimeView.setText(getResources().getString(R.string.wunian));
                        }
                    }
                    break;
                // Request code 2 comes from ConfirmQuickActivity, launched by submitOrder.
                case 2:
                    showToast(context, getResources().getString(R.string.duihuan_miner_success));
                    setResult(RESULT_OK);
                    finish();
                    break;
                // Returning from AddBankActivity reloads the cards so the new one can be picked.
                case addBankRequestCode:
                    loadBankCards();

                    break;
                // Returns clientOrderSn as "ordernumber" with RESULT_OK and closes the screen.
                case 85:
                    Intent in = new Intent();
                    Bundle bn = new Bundle();
                    bn.putString("ordernumber", clientOrderSn);
                    in.putExtras(bn);
                    setResult(RESULT_OK,in);
                    finish();
                    break;
                default:
                    break;
            }
        }

        // Skips replies without data, and the add-bank reply, which only triggers a reload.
        if (data == null || requestCode == addBankRequestCode) {
            return;
        }
        Bundle bd = data.getExtras();
        // A missing pay_result defaults to "str", which matches none of the three checks below, so
        // nothing happens.
        String res = bd.getString("pay_result", "str");
        // Values are compared ignoring case: "SUCCESS" also closes the screen with RESULT_OK,
        // while "fail" and "cancel" only show a toast.
        if (res.equalsIgnoreCase("success")) {
            MinerDetailActivity.this.setResult(RESULT_OK);
            Toast.makeText(MinerDetailActivity.this, getResources().getString(R.string.alliance_payed) + "！", Toast.LENGTH_LONG).show();
            finish();
        } else if (res.equalsIgnoreCase("fail")) {
            Toast.makeText(MinerDetailActivity.this, getResources().getString(R.string.alliance_pay_loser) + "！", Toast.LENGTH_LONG).show();
        } else if (res.equalsIgnoreCase("cancel")) {
            Toast.makeText(MinerDetailActivity.this, getResources().getString(R.string.alliance_pay_cancle) + "！", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 对话框提示去开通认证
     */
    private void openAddBankCard() {
        // Reads the stored login profile state and passes it to CertificateDialogHelper, which
        // shows the certification tip.
        String profileState = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState();
        CertificateDialogHelper.getInstance().showCertificationTip(context, profileState);
    }
    @Override
    public void onClick(View v) {
        // Both confirm views open the same picker; initViews shows only one of them in each mode.
        switch (v.getId()) {
            // Opens ExploitationActivity with from=1 under request code 1, whose reply sets the
            // validity and certificate id.
            case R.id.exploitation_rl:
                Intent intent = new Intent(context, ExploitationActivity.class);
                Bundle b = new Bundle();
                b.putInt("from",1);
                intent.putExtras(b);
                MinerDetailActivity.this.startActivityForResult(intent,1);
                break;
            case R.id.confirm_tv:
                payTypeDialog.show();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.tv_confirm:
                payTypeDialog.show();

                break;
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering here ends Errcode delivery from the EventBus.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
