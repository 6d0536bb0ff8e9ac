/*
 * Shows the details of one order, identified by the "sn" launch extra, and lets the user act on it
 * according to its state. onCreate registers this activity on the default EventBus and calls
 * initView, which reads the launch extras, binds the views and builds the bottom payment dialog.
 * onStart then shows or creates the loading dialog and calls getOrderList, whose success callback
 * fills the screen and the shared fields and ends with getStatus to pick which panels show. Every
 * click, including those in the payment dialog, goes through onClick, which either starts another
 * activity or sends a cancel, remind-shipping or confirm-receipt request. The payTypes list is
 * shared by the dialog's adapter, its item listener and the confirm-pay branch, and an Errcode
 * event with code 0 triggers the same reload as onStart.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.OrderShopData;
import com.zaltatia.yjy.ui.entity.OrderShopInfo;
import com.zaltatia.yjy.ui.entity.Pay_typeInfo;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.ActivityRegistry;
import unnamed.AliPayHelper;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.DateUtil;
import unnamed.WxPayManager;
import unnamed.PermissionHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ResultCallback;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.PayTypeAdapter;
import unnamed.OrderGoodsDetailAdapter;
import unnamed.TeamAvatarAdapter;

/**
 * 订单详情
 */

public class OrderMangeConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned to the activity being created in onCreate and read through the class, so it points
     * at the most recently created instance of this screen.
     */
    public static OrderMangeConfirmActivity instance;
    private LinearLayout waitPayLayout;//待支付文字描述区域
    private TextView waitPayDescText;            //待支付描述
    private LinearLayout groupsLayout;//拼团描述
    private LinearLayout logisticsLayout;//物流跟踪
    private TextView teamDescText;                 //拼团描述
    private TextView groupsDetailText;            //查看拼团详情
    private MeGridView teamGridView;                //拼团成员头像gridview列表
    private RelativeLayout payMethodLayout;//支付方式
    private TextView payMethodText;            //支付方式
    private TextView payMethodLine;            //支付方式线
    private RelativeLayout payLayout;                    //待付款功能面板
    private RelativeLayout deliveryLayout;//确认收货面板
    private TextView applyAftersaleText;        //申请售后
    private TextView deliveryText;                  //确认收货
    private TextView newLogisticsText;            //最新物流
    private TextView logisticsTimeText;                    //时间
    /**
     * True means the next tap on the show-all arrow expands the remarks. After layout,
     * showOrHideAllImageView sets it to true when the last remarks line is ellipsized and to false
     * otherwise, and each tap in onClick flips it.
     */
    private boolean isExpanded = true;
    /**
     * Taken from the "sn" launch extra and sent as order_sn by every request here; it is also
     * passed to the after-sales, comment, group-detail and Alipay flows.
     */
    private String orderSn;        //订单号
    /**
     * Filled only from the order_sn in the detail response, so it stays null until the first
     * successful load; the WeChat and quick-pay branches of the confirm-pay click use it.
     */
    private String orderNumber;        //订单号
    /**
     * Read once from the "is_team" extra with "" as default and never changed afterwards; only the
     * exact value "1" selects the group-buy layout and rules.
     */
    private String isTeam;        //是否是拼团商品
    /**
     * Starts from the "status_team" extra and is replaced by the server's team_info status on each
     * load of a group-buy order; getStatus handles "0", "1", "-1" and "-2".
     */
    private String teamStatus;        //拼团状态
    private String teamNeed;        //需要多少人拼团
    /**
     * Number of avatar slots given to TeamAvatarAdapter: the still-needed count plus the current
     * member count, capped at 5.
     */
    private int teamMemberCount;        //加入拼团人数
    /**
     * Comes only from the "status_return" extra; for status 4 and 5 getStatus compares it with a
     * fixed set of codes to choose between the refund-success and refund-in-progress texts.
     */
    private String returnStatus;        //售后退款状态
    /**
     * Seeded from the "status" extra (default 0) so the onClick checks have a value before the
     * first response, then overwritten by each server response and set to 5 after a successful
     * cancel.
     */
    private int status;        //订单状态
    /**
     * Both comment fields are loaded from the same status_comment value; commentStatus steers the
     * panels in getStatus, while shopCommentStatus decides whether the evaluate button opens
     * CommentActivity or only shows a toast.
     */
    private int commentStatus;        //评论状态
    private int shopCommentStatus;
    /**
     * This activity itself, assigned in onCreate before initView so that payInit and every dialog
     * and request can use it.
     */
    private Context context;
    private Dialog payDialog;
    private String serviceQq;        //客服Q
    private String logisticsName;        //物流名称
    private String logisticsNo;        //物流单号
    private String servicePhone;        //客服电话
    private String shopName;        //店铺名称
    private String shopImage;        //店铺头像
    private String shopOpenId;        //店铺openId
    /**
     * goodsMoney and logisticsFee hold the server's strings and are passed unchanged to
     * ApplyForAfterSalesActivity as "price" and "logistics".
     */
    private String goodsMoney;        //商品总价
    private String logisticsFee;        //物流费
    /**
     * Compared as text with "0.00": any other string on a non-group-buy order sends after-sale
     * clicks to the contact-service dialog instead of the after-sales form.
     */
    private String offsetMoney;        //抵扣
    private String goodsId;        //商品id
    private String goodsUrl;        //商品url
    /**
     * From the "from" extra; the value "alliance_order" makes both the header back button and the
     * system back key finish several related activities through toOrderListActivity.
     */
    private String sourcePage;        //来自于哪个界面
    /**
     * Pixel height of the default display, read in initView before payInit; half of it caps the
     * payment dialog when there are more than three payment types.
     */
    private int screenHeight;
    /**
     * Each of these dialogs is rebuilt every time its action runs; the field lets the anonymous
     * confirm and cancel callbacks dismiss the instance that invoked them.
     */
    private CommonDialog cancelDialog;//取消订单提示框
    private CommonDialog aftersaleDialog;//申请售后提示框
    private CommonDialog receiptDialog;
    /**
     * Created lazily by onStart, onEvent or the cancel confirmation. The request callbacks call
     * isShowing on it, so it must exist before any response arrives, which onStart ensures before
     * the first getOrderList.
     */
    private CommonDialog loadingDialog;
    private RequestQueue requestManager;
    /**
     * Backing list handed to PayTypeAdapter in payInit; getOrderList clears and refills it in
     * place for unpaid orders, so the adapter keeps the same list and only needs
     * notifyDataSetChanged.
     */
    private ArrayList<Pay_typeInfo> payTypes = new ArrayList<>();//支付方式列表
    /**
     * Created once in payInit over payTypes; every change to the list or to its selection flags is
     * followed by notifyDataSetChanged on it.
     */
    private PayTypeAdapter payTypeAdapter;//支付方式适配器
    private ListView payMethodListView;
    private TextView titleText;                    //标题

    /**
     * One listener serves the activity views and the confirm and close buttons inflated into the
     * payment dialog; the clicked view's id chooses the branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                // From the alliance order flow the header back button closes the related screens
                // as well; from anywhere else it only finishes this one.
                if (sourcePage.equals("alliance_order")) {
                    toOrderListActivity();
                }else {
                    finish();
                }
                break;
            case R.id.cancle_tv:
                //取消订单
                cancelOrder();
                break;
            case R.id.delivy_tv:
                // Confirm receipt only reacts for status 7 or 1; for any other status the tap does
                // nothing. The dialog is rebuilt on each tap, and its confirm path dismisses it
                // before sending receiveGoods for orderSn.
                if (status == 7 || status == 1) {
                    //确认收货
                    receiptDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            receiptDialog.dismiss();
                            receiveGoods(orderSn);
                        }

                        @Override
                        public void onCancel() {
                            receiptDialog.dismiss();
                        }
                    });
                    // The message body is a plain TextView in the main text colour, added as the
                    // dialog content.
                    TextView view1 = new TextView(context);
                    view1.setText(getResources().getString(R.string.querenshouhuo_));
                    view1.setTextColor(getResources().getColor(com.zaltatia.yjy.ui.R.color.main_text_color));
                    receiptDialog.addContentView(view1);
                }
                break;
            case R.id.apply_aftersale_tv:
                // Example: an ordinary order (isTeam "") with offsetMoney "3.50" goes to
                // aftersale(), the contact-service dialog; a group-buy order, or an ordinary one
                // with "0.00", sets RESULT_OK for this screen's caller and opens the after-sales
                // form with from "1" under request code 94.
                if (!isTeam.equals("1") && !"0.00".equals(offsetMoney)) {
                    aftersale();
                } else {
                    //申请售后
                    setResult(RESULT_OK);
                    Intent intent = new Intent(context, ApplyForAfterSalesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sn", orderSn);
                    bundle.putString("from", "1");
                    bundle.putString("price", goodsMoney);
                    bundle.putString("logistics", logisticsFee);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 94);
                }
                break;
            case R.id.refund_tv:
                // For a finished order (status 3) this button is the buy-again action, opening the
                // first goods item's page with is_team "1" whatever the order type; otherwise it
                // applies the same after-sale split as apply_aftersale_tv but tags the form with
                // from "7".
                if (status == 3) {
                    //再次购买分为普通商品和拼团商品
                    Bundle bundle = new Bundle();
                    bundle.putString("gid", goodsId);
                    bundle.putString("url", goodsUrl);
                    bundle.putString("is_team", "1");
                    openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
                } else {
                    if (!isTeam.equals("1") && !"0.00".equals(offsetMoney)) {
                        aftersale();
                    } else {
                        //申请售后（退货售后和仅退款）
                        setResult(RESULT_OK);
                        Intent intent = new Intent(context, ApplyForAfterSalesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sn", orderSn);
                        bundle.putString("price", goodsMoney);
                        bundle.putString("logistics", logisticsFee);
                        bundle.putString("from", "7");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 94);
                    }
                }
                break;
            // The dialog is dismissed first, then every selected payment type is dispatched; the
            // list item listener keeps exactly one entry selected and getOrderList preselects the
            // first, so normally one branch runs.
            case R.id.confirm_pay_tv:
                //确认支付
                payDialog.dismiss();
                setResult(RESULT_OK);
                for (int i = 0; i < payTypes.size(); i++) {
                    if (payTypes.get(i).isIsselected()) {
                        // Id "22" goes to WxPayManager with orderNumber, id "24" to AliPayHelper
                        // with orderSn, and any other id opens ConfirmQuickActivity under request
                        // code 85 with the amount shown in actualPaymentText and the type's name
                        // and id.
                        if (payTypes.get(i).getId().equals("22")) {
                            WxPayManager.getInstance().pay(context, requestManager, orderNumber, loadingDialog);
                        } else if (payTypes.get(i).getId().equals("24")) {
                            AliPayHelper.getInstance(this).requestPayInfo(context, requestManager, orderSn, loadingDialog);
                        } else {
                            Intent intent = new Intent(context, ConfirmQuickActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("order_number", orderNumber);
                            bundle.putString("money", actualPaymentText.getText().toString());
                            bundle.putString("from_to_quickpay", "from_order_detail");
                            bundle.putString("payname", payTypes.get(i).getName());
                            bundle.putString("ptid", payTypes.get(i).getId());
                            bundle.putString("buy_reason", getResources().getString(R.string.alliance_buy_commodity));
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 85);
                        }
                    }
                }
                break;
            case R.id.iv_close:
                payDialog.dismiss();
                break;
            // An empty serviceQq shows a toast; any other value is handed to AppUtils.openUrl as
            // the address to open.
            case R.id.contact_service_ll:
                //联系客服
                if ("".equals(serviceQq)) {
                    showToast(context, getResources().getString(R.string.no_shop_qq));
                } else {
                    AppUtils.openUrl(this, serviceQq);
                }
                break;
            case R.id.call_phone_ll:
                //拨打客服电话
                callCustomerService();
                break;
            // is_team is added only for group-buy orders, so the shop screen gets no is_team key
            // for ordinary ones.
            case R.id.shop_ll:
                //店铺详情
                Bundle bundle = new Bundle();
                bundle.putString("shopname", shopName);
                bundle.putString("shopimg", shopImage);
                bundle.putString("umopenid", shopOpenId);
                if ("1".equals(isTeam)) {
                    bundle.putString("is_team", "1");
                }
                openActivityWithBundle(context, BrandAllianceShopActivity.class, bundle);
                break;
            case R.id.logistics_no_tv:
                //复制物流单号
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the number as currently displayed, which getOrderList fills only for
                // statuses other than 0 and 7.
                cm.setText(logisticsNoText.getText());
                showToast(context, getResources().getString(R.string.copy_express_number));
                break;
            // Passes the logistics name and number stored by the last successful load; before any
            // load they are still null.
            case R.id.logistics_rl:
                //物流跟踪
                Bundle bundle1 = new Bundle();
                bundle1.putString("logistics", logisticsName);
                bundle1.putString("logistics_no", logisticsNo);
                openActivityWithBundle(context, LogisticsInformationActivity.class, bundle1);
                break;
            case R.id.remind_the_delivery_tv:
                // Status 3 turns this button into the evaluate action: shopCommentStatus 0 opens
                // CommentActivity under request code 88, and any other value only shows the
                // already-commented toast. For every other status the tap sends a remind-shipping
                // request.
                if (status == 3) {
                    //去评价
                    setResult(RESULT_OK);
                    if (shopCommentStatus == 0) {
                        Intent intent = new Intent(context, com.zaltatia.yjy.ui.activity.CommentActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("sn", orderSn);
                        bundle2.putString("shop_name", shopName);
                        bundle2.putString("shop_img", shopImage);
                        bundle2.putString("umopenid", shopOpenId);
                        intent.putExtras(bundle2);
                        startActivityForResult(intent, 88);
                    } else {
                        if (isTeam.equals("1")) {
                            Toast.makeText(context, getResources().getString(R.string.commented_shop), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.commented_shop), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    //提醒发货
                    remindShipping(orderSn);
                }
                break;
            case R.id.pay_money_tv:
                //订单支付
                payDialog.show();
                break;
            // Expanding lifts the height limit to the screen height in pixels and shows the up
            // arrow; collapsing returns to two lines and the down arrow. The flag flips after
            // either branch, so taps alternate.
            case R.id.show_all_img:
                if (isExpanded) {
                    remarksText.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                    showAllImageView.setImageResource(R.mipmap.tg_up);
                } else {
                    remarksText.setMaxLines(2);
                    showAllImageView.setImageResource(R.mipmap.tg_down);
                }
                isExpanded = !isExpanded;
                break;
            // Both detail pages receive only order_sn, the value from the "sn" extra.
            case R.id.groups_detail:
                Bundle groupsBundle = new Bundle();
                groupsBundle.putString("order_sn", orderSn);
                openActivityWithBundle(context, SpellGroupOtherDetailActivity.class, groupsBundle);
                break;
            case R.id.refund_return_tv:
                Bundle refundBundle = new Bundle();
                refundBundle.putString("order_sn", orderSn);
                openActivityWithBundle(context, AfterTheDetailsActivity.class, refundBundle);
                break;
            default:
                break;
        }
    }

    private TextView orderNumberText;            //订单编号
    private TextView addTimeText;                    //添加时间
    private TextView orderStatusText;            //订单状态
    private TextView shopNameText;                    //店铺名称
    private MyListView goodsListView;                    //商品listview列表
    private TextView totalMoneyText;                    //商品总价
    private TextView freightText;                //运费
    private LinearLayout integralLayout;            //积分抵扣布局
    private TextView integralLine;                    //积分抵扣分割线
    private TextView pointsDeductionText;            //积分抵扣金额
    private TextView actualPaymentText;                //实付款
    private TextView recipientText;                    //收货人
    private TextView phoneText;                        //联系电话
    private TextView addressText;                    //收货地址
    private LinearLayout remarksLayout;            //留言布局
    private TextView remarksText;                    //留言内容
    private ImageView showAllImageView;                //展开全部留言按钮
    private RelativeLayout waitSendBuyLayout;    //待收货再次购买功能面板
    private TextView refundText;                        //申请退款
    private TextView remindDeliveryText;            //提醒发货
    private TextView logisticsNoText;                //物流单号
    private TextView logisticsCompanyText;            //物流公司
    private RelativeLayout refundReturnLayout;    //退款查看订布局
    private TextView refundReturnText;                //退款查看
    private TextView payMoneyText;                    //去支付
    private TextView moneyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context and requestManager are set before initView because payInit builds the dialog and
        // adapter with context; registering with EventBus here pairs with the unregister in
        // onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_mange_confirm_activity);
        context = this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        instance = this;
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * 初始化数据
     */
    @Override
    public void onStart() {
        // Runs on every return to the foreground, including after the payment, comment and
        // after-sales screens, so the order is reloaded each time. A dialog is only constructed on
        // the first pass; later passes show the existing one before the request.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        getOrderList();
        super.onStart();
    }

    /**
     * Reloads the order the same way as onStart when an Errcode with code 0 is posted on the
     * default EventBus; other codes are ignored.
     */
    @Subscribe
    public void onEvent(Errcode event) {
        if (event.getErrCode() == 0) {

            if (loadingDialog != null) {
                loadingDialog.show();
            } else {
                loadingDialog = new CommonDialog(context);
            }
            getOrderList();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView() {
        //获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        // screenHeight is read first because payInit, called at the end of this method, sizes the
        // dialog from it; payTypes is still empty then, so the dialog starts at wrap-content
        // height until getOrderList resizes it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        Bundle bundle = getIntent().getExtras();//获取订单编号
        if (bundle != null) {
            // Missing string keys fall back to "" and missing int keys to 0, so a bundle without
            // "status" behaves as an unpaid order until the server answers; without any bundle
            // these fields keep their defaults, null for the strings and 0 for the ints.
            orderSn = bundle.getString("sn", "");
            status = bundle.getInt("status", 0);//获取订单状态
            commentStatus = bundle.getInt("commentStatus", 0);//获取评论状态
            isTeam = bundle.getString("is_team", "");
            teamStatus = bundle.getString("status_team", "");
            returnStatus = bundle.getString("status_return", "");
            sourcePage = bundle.getString("from", "");
        }
        waitPayLayout = findViewById(R.id.wait_pay_ll);
        waitPayDescText = findViewById(R.id.wait_pay_desc);
        groupsLayout = findViewById(R.id.groups_ll);
        teamDescText = findViewById(R.id.team_desc);
        logisticsLayout = findViewById(R.id.logistics_tracking_ll);
        groupsDetailText = findViewById(R.id.groups_detail);
        teamGridView = findViewById(R.id.list_gv);
        payMethodLayout = findViewById(R.id.pay_method_rl);
        payMethodText = findViewById(R.id.pay_method_tv);
        payMethodLine = findViewById(R.id.pay_method_line);
        payLayout = findViewById(R.id.pay_ll);
        deliveryLayout = findViewById(R.id.delivy_ll);
        applyAftersaleText = findViewById(R.id.apply_aftersale_tv);
        applyAftersaleText.setOnClickListener(this);
        deliveryText = findViewById(R.id.delivy_tv);
        deliveryText.setOnClickListener(this);
        newLogisticsText = findViewById(R.id.new_logistics_tv);
        logisticsTimeText = findViewById(R.id.logistics_time);
        groupsDetailText.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.order_title));
        orderNumberText = findViewById(R.id.order_number_tv);
        addTimeText = findViewById(R.id.add_time_tv);
        orderStatusText = findViewById(R.id.order_status_tv);
        shopNameText = findViewById(R.id.shop_name);
        goodsListView = findViewById(R.id.goods_lv);
        totalMoneyText = findViewById(R.id.total_money_tv);
        freightText = findViewById(R.id.freight_tv);
        integralLayout = findViewById(R.id.integral_deduction_ll);
        integralLine = findViewById(R.id.integral_line);
        pointsDeductionText = findViewById(R.id.points_deduction_tv);
        actualPaymentText = findViewById(R.id.actual_payment_tv);
        recipientText = findViewById(R.id.recipient_tv);
        phoneText = findViewById(R.id.phone_tv);
        addressText = findViewById(R.id.address_tv);
        remarksLayout = findViewById(R.id.remarks_ll);
        remarksText = findViewById(R.id.remarks_tv);
        showAllImageView = findViewById(R.id.show_all_img);
        waitSendBuyLayout = findViewById(R.id.wait_send_buy_ll);
        refundText = findViewById(R.id.refund_tv);
        refundText.setOnClickListener(this);
        remindDeliveryText = findViewById(R.id.remind_the_delivery_tv);
        remindDeliveryText.setOnClickListener(this);
        logisticsNoText = findViewById(R.id.logistics_no_tv);
        logisticsNoText.setOnClickListener(this);
        logisticsCompanyText = findViewById(R.id.logistics_compay_name_tv);
        refundReturnLayout = findViewById(R.id.refund_return_ll);
        refundReturnText = findViewById(R.id.refund_return_tv);
        payMoneyText = findViewById(R.id.pay_money_tv);
        payMoneyText.setOnClickListener(this);
        refundReturnText.setOnClickListener(this);
        findViewById(R.id.logistics_rl).setOnClickListener(this);
        findViewById(R.id.cancle_tv).setOnClickListener(this);
        findViewById(R.id.contact_service_ll).setOnClickListener(this);
        findViewById(R.id.call_phone_ll).setOnClickListener(this);
        findViewById(R.id.shop_ll).setOnClickListener(this);
        showAllImageView.setOnClickListener(this);
        //设置状态栏沉浸
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        //初始化支付页面
        payInit();
    }

    /**
     * With RESULT_OK, only request 88 (the comment screen) changes anything here, relabelling the
     * evaluate button; requests 85 and 94 have no action, and onStart reloads the order when the
     * screen returns. A non-OK result that carries data is treated as a payment outcome and
     * reported in a long toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle extras;
        String toastText;
        if (resultCode == RESULT_OK) {
            if (requestCode == 85) {

            } else if (requestCode == 88) {
                //再次购买分为普通商品和拼团商品
                if ("1".equals(isTeam)) {
                    // Group-buy orders get the buy-again label and ordinary ones the
                    // already-evaluated label.
                    remindDeliveryText.setText(getResources().getString(R.string.buy_again));
                } else {
                    remindDeliveryText.setText(getResources().getString(R.string.yipingjia));
                }
            }
        } else if (data != null) {
            extras = data.getExtras();
            toastText = "";
            // The returned extras must hold "pay_result". Any value other than success, fail or
            // cancel leaves toastText empty, and an empty toast is shown.
            String payResult = extras.getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                toastText = getResources().getString(R.string.alliance_payed) + "！";
            } else if (payResult.equalsIgnoreCase("fail")) {
                toastText = getResources().getString(R.string.alliance_pay_loser) + "！";
            } else if (payResult.equalsIgnoreCase("cancel")) {
                toastText = getResources().getString(R.string.alliance_pay_cancle) + "！";
            }
            Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 不同的状态展示不同的功能面板
     */
    private void getStatus() {
        // Each handled status sets the panels it cares about; statuses without a case, such as 2
        // or 6, leave all views as they were. It reads isTeam, teamStatus, teamNeed, commentStatus
        // and returnStatus, so those must be current when it runs, which is why getOrderList calls
        // it last.
        switch (status) {
            case 0://待支付（去支付）
                // Only status 0 and status 3 change the title; statuses 1, 4, 5 and 7 keep
                // whatever title was set before.
                titleText.setText(getResources().getString(R.string.dai_pay));
                waitPayLayout.setVisibility(View.VISIBLE);
                groupsLayout.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.GONE);//确认收货面板
                waitSendBuyLayout.setVisibility(View.GONE);
                refundReturnLayout.setVisibility(View.GONE);
                payMethodLayout.setVisibility(View.GONE);//支付方式
                payMethodLine.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);//功能面板
                break;
            case 1://待发货
                waitPayLayout.setVisibility(View.GONE);
                payMethodLayout.setVisibility(View.VISIBLE);//支付方式
                payMethodLine.setVisibility(View.VISIBLE);
                refundReturnLayout.setVisibility(View.GONE);
                waitSendBuyLayout.setVisibility(View.GONE);//待收货
                payLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.VISIBLE);
                if (isTeam.equals("1")) {//拼团
                    teamDescText.setText(getResources().getString(R.string.groups_success));
                    groupsLayout.setVisibility(View.VISIBLE);
                    groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                } else {
                    groupsLayout.setVisibility(View.GONE);
                }
                break;
            case 3://已完成
                waitPayLayout.setVisibility(View.GONE);
                payMethodLayout.setVisibility(View.VISIBLE);//支付方式
                payMethodLine.setVisibility(View.VISIBLE);
                refundReturnLayout.setVisibility(View.GONE);//查看退款界面
                payLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.GONE);//确认收货面板
                if (isTeam.equals("1")) {//拼团
                    teamDescText.setText(getResources().getString(R.string.groups_success));
                    groupsLayout.setVisibility(View.VISIBLE);
                    groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                    // commentStatus 0 shows the panel with the evaluate button while refundText
                    // stays hidden; its buy-again label is set but not visible.
                    if (commentStatus == 0) {
                        titleText.setText(getResources().getString(R.string.remain_to_be_evaluated));
                        waitSendBuyLayout.setVisibility(View.VISIBLE);//待收货功能面板
                        refundText.setVisibility(View.GONE);
                        refundText.setText(getResources().getString(R.string.buy_again));
                        remindDeliveryText.setText(getResources().getString(R.string.evaluated));
                    } else {
                        titleText.setText(getResources().getString(R.string.mine_ywc));
                        refundText.setVisibility(View.GONE);
                        waitSendBuyLayout.setVisibility(View.GONE);
                        remindDeliveryText.setVisibility(View.GONE);
                        remindDeliveryText.setText(getResources().getString(R.string.yipingjia));
                    }
                } else {//普通商品
                    groupsLayout.setVisibility(View.GONE);
                    refundText.setVisibility(View.GONE);
                    // Same comment split as for group-buy orders, but without setting the
                    // buy-again label.
                    if (commentStatus == 0) {
                        titleText.setText(getResources().getString(R.string.remain_to_be_evaluated));
                        waitSendBuyLayout.setVisibility(View.VISIBLE);
                        refundText.setVisibility(View.GONE);
                        remindDeliveryText.setText(getResources().getString(R.string.evaluated));
                    } else {
                        titleText.setText(getResources().getString(R.string.mine_ywc));
                        refundText.setVisibility(View.GONE);
                        waitSendBuyLayout.setVisibility(View.GONE);
                        remindDeliveryText.setVisibility(View.GONE);
                        remindDeliveryText.setText(getResources().getString(R.string.yipingjia));
                    }
                }
                break;
            case 4://已完成
            // 4 and 5 share one layout: the payment method row shows, the action panels hide, and
            // the refund view appears for ordinary orders and for group-buys whose team status is
            // "0" or "1".
            case 5://交易关闭
                waitPayLayout.setVisibility(View.GONE);
                payMethodLayout.setVisibility(View.VISIBLE);//支付方式
                payMethodLine.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.GONE);
                waitSendBuyLayout.setVisibility(View.GONE);
                if (isTeam.equals("1")) {//拼团
                    groupsLayout.setVisibility(View.VISIBLE);
                    // A teamStatus outside the four listed cases leaves groupsLayout visible with
                    // whatever texts and refund visibility it had before.
                    switch (teamStatus) {
                        case "0"://拼团进行中
                            // Example: teamNeed "2" gives the team-in-progress text, then 2, then
                            // the people-needed text.
                            teamDescText.setText(getResources().getString(R.string.team_ing) + teamNeed + getResources().getString(R.string.peaple_full_team));
                            groupsDetailText.setText(getResources().getString(R.string.invite_join_team));
                            refundReturnLayout.setVisibility(View.VISIBLE);//查看退款界面
                            break;
                        case "1"://拼团成功
                            teamDescText.setText(getResources().getString(R.string.groups_success));
                            groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                            refundReturnLayout.setVisibility(View.VISIBLE);//查看退款界面
                            break;
                        case "-1"://拼团失败
                            teamDescText.setText(getResources().getString(R.string.groups_fail));
                            groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                            refundReturnLayout.setVisibility(View.GONE);//查看退款界面
                            break;
                        case "-2"://取消拼团
                            teamDescText.setText(getResources().getString(R.string.groups_fail));
                            groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                            refundReturnLayout.setVisibility(View.GONE);//查看退款界面
                            break;
                    }
                } else {//普通商品
                    groupsLayout.setVisibility(View.GONE);
                    refundReturnLayout.setVisibility(View.VISIBLE);
                }
                // Example: "20" or "26" shows the refund-success text; "11", "" or any other
                // unlisted code shows the in-progress text. Only these seven codes count as
                // finished.
                if (returnStatus.equals("10") || returnStatus.equals("20") || returnStatus.equals("13") || returnStatus.equals("14") || returnStatus.equals("16") || returnStatus.equals("25") || returnStatus.equals("26")) {
                    refundReturnText.setText(getResources().getString(R.string.refund_suceess));
                } else {
                    refundReturnText.setText(getResources().getString(R.string.refund_ing));
                }
                break;
            // Awaiting receipt: the confirm-receipt panel and the logistics block stay hidden, and
            // the after-sale action is offered only for ordinary orders and for group-buys whose
            // team status is "1".
            case 7://待收货
                waitPayLayout.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.GONE);
                payMethodLayout.setVisibility(View.VISIBLE);//支付方式
                payMethodLine.setVisibility(View.VISIBLE);
                refundReturnLayout.setVisibility(View.GONE);//查看退款界面
                payLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.GONE);//确认收货面板
                if (isTeam.equals("1")) {//拼团
                    groupsLayout.setVisibility(View.VISIBLE);
                    switch (teamStatus) {
                        case "0"://拼团进行中
                            teamDescText.setText(getResources().getString(R.string.team_ing) + teamNeed + getResources().getString(R.string.peaple_full_team));
                            groupsDetailText.setText(getResources().getString(R.string.invite_join_team));
                            waitSendBuyLayout.setVisibility(View.GONE);
                            break;
                        case "1"://拼团成功
                            teamDescText.setText(getResources().getString(R.string.groups_success));
                            groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                            waitSendBuyLayout.setVisibility(View.VISIBLE);
                            refundText.setText(R.string.apply_aftersale);
                            break;
                        case "-1"://拼团失败
                            teamDescText.setText(getResources().getString(R.string.groups_fail));
                            groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                            waitSendBuyLayout.setVisibility(View.GONE);
                            break;
                        case "-2"://取消拼团
                            teamDescText.setText(getResources().getString(R.string.groups_fail));
                            groupsDetailText.setText(getResources().getString(R.string.groups_detail));
                            waitSendBuyLayout.setVisibility(View.GONE);
                            break;
                    }
                } else { //普通商品
                    groupsLayout.setVisibility(View.GONE);
                    waitSendBuyLayout.setVisibility(View.VISIBLE);
                    refundText.setText(R.string.apply_aftersale);
                }
                break;

        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderList() {

        // Sends the shared parameters from CommonParams plus order_sn to the order-detail URL and
        // parses the reply into OrderShopInfo. A code other than 10000, a missing data block or a
        // transport error each dismiss the loading dialog and show a toast; only the success path
        // updates the fields and panels.
        HashMap<String, String> contentMap = CommonParams.buildCommonParams(context);
        contentMap.put("order_sn", orderSn);

        GsonRequest<OrderShopInfo> request = new GsonRequest<>(ApiUrls.orderGoodsInfoUrl, OrderShopInfo.class,
                new ResponseCallbacks.SuccessListener<OrderShopInfo>() {
                    @Override
                    public void onResponse(OrderShopInfo response) {

                        if (response.getResult().getCode() == 10000) {
                            OrderShopData info = response.getData();
                            if (info != null) {
                                // The server status replaces the launch value; a non-numeric
                                // status string makes parseInt throw NumberFormatException inside
                                // the callback.
                                status = Integer.parseInt(info.getStatus());
                                orderNumberText.setText(info.getOrder_sn());    //订单编号
                                orderNumber = info.getOrder_sn();
                                addTimeText.setText(DateUtil.formatTime(info.getAddtime()));    //获取时间
                                orderStatusText.setText(info.getStatus_desc());  //订单状态

                                waitPayDescText.setText(info.getSurplusTime());  //订单状态描述
                                shopCommentStatus = info.getStatus_comment();
                                if (info.getPt_name() != null)
                                    payMethodText.setText(info.getPt_name());
                                goodsMoney = info.getGoods_money();
                                logisticsFee = info.getLogistics_fee();
                                OrderGoodsDetailAdapter orderAdapter = new OrderGoodsDetailAdapter(context, info.getGoods());
                                goodsListView.setAdapter(orderAdapter);
                                // The first goods item supplies the id and URL used by the
                                // buy-again action.
                                goodsId = info.getGoods().get(0).getGopenid();
                                goodsUrl = info.getGoods().get(0).getGoods_url();
                                shopNameText.setText(info.getSupply_shop().getName());
                                shopName = info.getSupply_shop().getName();
                                shopImage = info.getSupply_shop().getHostimg();
                                shopOpenId = info.getSupply_shop().getUmopenid();
                                totalMoneyText.setText(info.getGoods_money());
                                freightText.setText(info.getLogistics_fee());
                                actualPaymentText.setText(info.getMoney());
                                // moneyText belongs to the payment dialog and was bound in
                                // payInit, so the dialog's amount follows each reload.
                                moneyText.setText("¥" + info.getMoney());
                                offsetMoney = info.getOffset_money();
                                // Group-buy orders hide the points-deduction rows; ordinary orders
                                // show them with offset_money.
                                if ("1".equals(isTeam)) {
                                    integralLayout.setVisibility(View.GONE);
                                    integralLine.setVisibility(View.GONE);
                                } else {
                                    integralLayout.setVisibility(View.VISIBLE);
                                    integralLine.setVisibility(View.VISIBLE);
                                    pointsDeductionText.setText(info.getOffset_money());
                                }
                                recipientText.setText(info.getName());
                                phoneText.setText(info.getMobile());
                                addressText.setText(info.getProvince() + info.getCity() + info.getArea() + info.getAddress());
                                // Only an empty message hides the remarks; a non-empty one is
                                // shown and then measured by showOrHideAllImageView to decide
                                // whether the expand arrow appears.
                                if (!"".equals(info.getMessage())) {
                                    remarksLayout.setVisibility(View.VISIBLE); //留言
                                    remarksText.setText(info.getMessage());
                                    showOrHideAllImageView();  //查看全部留言
                                } else {
                                    remarksLayout.setVisibility(View.GONE);
                                }
                                // For an unpaid order the payment types are rebuilt: cleared,
                                // refilled from the response with the first marked selected, and
                                // the dialog height recomputed. Example: screenHeight 1920 with
                                // four types gives a 960-pixel dialog; three or fewer use
                                // wrap-content. A null list leaves payTypes empty.
                                if (status == 0) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    payTypes.clear();
                                    ArrayList<Pay_typeInfo> pay_typeInfos = info.getPaytype();
                                    if (pay_typeInfos != null) {
                                        payTypes.addAll(pay_typeInfos);
                                        payTypes.get(0).setIsselected(true);
                                    }
                                    payTypeAdapter.notifyDataSetChanged();
                                    if (payTypes.size() > 3) {
                                        payDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
                                    } else {
                                        payDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }
                                } else if (status == 7) {
                                    // Awaiting receipt only closes the loading dialog; the
                                    // logistics texts are not filled for this status.
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } else {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    // Every remaining status fills the logistics number and
                                    // company. When express data exists, status 4 shows the latest
                                    // tracking line only if both its text and its time are
                                    // non-empty, while other statuses show it unconditionally.
                                    logisticsNoText.setText(info.getLogistics_no());
                                    logisticsCompanyText.setText(info.getLogistics_name());
                                    if (info.getExpress() != null) {
                                        if (4 == status) {
                                            if (!"".equals(info.getExpress().getContext()) && !"".equals(info.getExpress().getTime())) {
                                                logisticsLayout.setVisibility(View.VISIBLE);
                                                newLogisticsText.setText(info.getExpress().getContext());
                                                logisticsTimeText.setText(info.getExpress().getTime());
                                            } else {
                                                logisticsLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            logisticsLayout.setVisibility(View.VISIBLE);
                                            newLogisticsText.setText(info.getExpress().getContext());
                                            logisticsTimeText.setText(info.getExpress().getTime());
                                        }

                                    }

                                }
                                // Stored after the status-specific branches; these feed the
                                // logistics, customer-service and shop actions in onClick.
                                logisticsName = info.getLogistics_name(); //物流名称
                                logisticsNo = info.getLogistics_no();       //物流单号
                                serviceQq = info.getService_qq();
                                servicePhone = info.getService_mobile();
                                commentStatus = info.getStatus_comment();
                                // Example: need "2" with 1 current member gives 3 avatar slots;
                                // need "4" with 3 members gives 7, capped to 5. teamNeed must be
                                // numeric or parseInt throws.
                                if ("1".equals(isTeam)) {
                                    if (info.getTeam_info() != null) {
                                        teamStatus = info.getTeam_info().getStatus();
                                        teamNeed = info.getTeam_info().getNeed();
                                        int temp = Integer.parseInt(teamNeed);
                                        temp += info.getTeam_info().getTeam().size();
                                        if (temp < 5) {
                                            teamMemberCount = temp;
                                        } else {
                                            teamMemberCount = 5;
                                        }
                                        TeamAvatarAdapter adapter = new TeamAvatarAdapter(context, info.getTeam_info().getTeam(), teamMemberCount);
                                        teamGridView.setAdapter(adapter);
                                    }
                                }
                                // Runs last so the panels use the status, team and comment values
                                // just read from this response.
                                getStatus();
                            } else {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                Toast.makeText(context, getResources().getString(R.string.get_order_message_lose), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_order_message_lose), Toast.LENGTH_SHORT).show();
            }
        }, contentMap, context);

        requestManager.add(request);
    }

    /**
     * 展开按钮的显示和隐藏
     */
    private void showOrHideAllImageView() {
        // Posted so it runs after the TextView is laid out, since getLayout can be null before
        // layout. A positive ellipsis count on the last visible line means the text is truncated,
        // which shows the arrow and sets isExpanded so the first tap expands.
        remarksText.post(new Runnable() {
            @Override
            public void run() {
                int count = remarksText.getLayout().getEllipsisCount(remarksText.getLineCount() - 1);
                int hiddenLine = remarksText.getLayout().getEllipsisCount(remarksText.getLineCount() - 1);
                if (count > 0) {
                    isExpanded = true;
                    showAllImageView.setVisibility(View.VISIBLE);
                } else {
                    isExpanded = false;
                    showAllImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化支付弹框界面
     */
    private void payInit() {
        // Builds the payment dialog once; it is reused, shown from the pay button and resized by
        // getOrderList. The item listener marks only the tapped row selected and refreshes the
        // adapter, which keeps the single-selection rule the confirm button relies on.
        payDialog = new Dialog(context, R.style.MyDialgoStyle);
        View payView = LayoutInflater.from(context).inflate(R.layout.order_detai_paydialog, null);
        payMethodListView = payView.findViewById(R.id.paymethod_lv);
        payTypeAdapter = new PayTypeAdapter(context, payTypes);
        payMethodListView.setAdapter(payTypeAdapter);
        payMethodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < payTypes.size(); i++) {
                    Pay_typeInfo info = payTypes.get(i);
                    if (i == position) {
                        info.setIsselected(true);
                    } else {
                        info.setIsselected(false);
                    }
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        // Bound here because the amount label belongs to the dialog's inflated view; getOrderList
        // writes to it, so payInit must run before the first response.
        moneyText = payView.findViewById(R.id.money_tv);
        payView.findViewById(R.id.confirm_pay_tv).setOnClickListener(this);
        payView.findViewById(R.id.iv_close).setOnClickListener(this);
        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setContentView(payView);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // payTypes is empty when this runs from initView, so the wrap-content branch is taken;
        // getOrderList reapplies the same rule once types arrive.
        if (payTypes.size() > 3) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
        } else {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Only the confirm button shows or creates the loading dialog and sends cancelOrderHttp;
        // the cancel button just dismisses the prompt.
        cancelDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                cancelDialog.dismiss();
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    loadingDialog = new CommonDialog(context);
                }
                cancelOrderHttp();
            }

            @Override
            public void onCancel() {
                cancelDialog.dismiss();
            }
        });
        TextView view = new TextView(context);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        view.setText(getResources().getString(R.string.confirm_cancel_order));
        cancelDialog.addContentView(view);
        cancelDialog.show();
    }

    /**
     * 取消订单http
     */
    private void cancelOrderHttp() {

        // On code 10000 the caller gets RESULT_OK, status becomes 5 and getStatus applies the
        // closed layout before the screen finishes. Any other code or a transport error dismisses
        // the loading dialog and shows a toast, leaving the order screen open.
        HashMap<String, String> contentMap = CommonParams.buildCommonParams(context);
        contentMap.put("order_sn", orderSn);
        GsonRequest<RcodeInfo> request = new GsonRequest<>(ApiUrls.orderGoodsCancelUrl, RcodeInfo.class,
                new ResponseCallbacks.SuccessListener<RcodeInfo>() {
                    @Override
                    public void onResponse(RcodeInfo response) {
                        if (response.getResult().getCode() == 10000) {
                            setResult(RESULT_OK);
                            status = 5;
                            getStatus();
                            finish();
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.cancle_dingdan_failer), Toast.LENGTH_SHORT).show();
            }
        }, contentMap, context);

        requestManager.add(request);
    }

    /**
     * 提醒发货
     *
     * @param order_sn
     */
    private void remindShipping(String order_sn) {

        // The reply only produces a toast; the loading dialog is dismissed if it happens to be
        // showing, since this path never shows it.
        HashMap<String, String> contentMap = CommonParams.buildCommonParams(context);
        contentMap.put("order_sn", order_sn);

        GsonRequest<RcodeInfo> request = new GsonRequest<>(ApiUrls.orderGoodsRemindUrl, RcodeInfo.class,
                new ResponseCallbacks.SuccessListener<RcodeInfo>() {
                    @Override
                    public void onResponse(RcodeInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            Toast.makeText(context, getResources().getString(R.string.tixing_fahuo_success), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, getResources().getString(R.string.tixing_fahuo_shibai), Toast.LENGTH_SHORT).show();
            }
        }, contentMap, context);

        requestManager.add(request);
    }

    /**
     * 确认收货
     *
     * @param order_sn
     */
    private void receiveGoods(String order_sn) {
        // A successful receipt sets RESULT_OK for the caller and reloads the order through
        // getOrderList, so the new server status redraws the panels; failures only show a toast.
        HashMap<String, String> contentMap = CommonParams.buildCommonParams(context);
        contentMap.put("order_sn", order_sn);

        GsonRequest<RcodeInfo> request = new GsonRequest<>(ApiUrls.orderGoodsReceiveUrl, RcodeInfo.class,
                new ResponseCallbacks.SuccessListener<RcodeInfo>() {
                    @Override
                    public void onResponse(RcodeInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            setResult(RESULT_OK);
                            Toast.makeText(context, getResources().getString(R.string.caozuo_success), Toast.LENGTH_SHORT).show();
                            getOrderList();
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
                Toast.makeText(context, getResources().getString(R.string.queren_fahuo_shibai), Toast.LENGTH_SHORT).show();
            }
        }, contentMap, context);

        requestManager.add(request);
    }

    /**
     * 申请售后
     */
    private void aftersale() {
        // Used for non-group-buy orders whose points deduction is not "0.00": instead of the
        // after-sales form the user is offered a call to customer service, with the confirm button
        // relabelled and recoloured.
        aftersaleDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                aftersaleDialog.dismiss();
                callCustomerService();
            }

            @Override
            public void onCancel() {
                aftersaleDialog.dismiss();
            }
        });
        TextView view = new TextView(context);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        view.setText(getResources().getString(R.string.integral_apply_aftersale));

        aftersaleDialog.setButtonTextColor(2, ContextCompat.getColor(context, R.color.tab_text));
        aftersaleDialog.setConfirmText(getResources().getString(R.string.contact_customer_service));
        aftersaleDialog.addContentView(view);
        aftersaleDialog.show();
    }

    /**
     * 自定义返回
     */
    private void toOrderListActivity() {
        // Closes the listed screens by name through ActivityRegistry, then this one; the names are
        // plain strings, so renaming one of those classes needs the same change here.
        ActivityRegistry.finishActivity("AllianceOrderActivity");
        ActivityRegistry.finishActivity("AllianceGoodsDetailActivity");
        ActivityRegistry.finishActivity("ConfirmQuickActivity");
        ActivityRegistry.finishActivity("OrderManagerActivity");
        finish();
    }

    /**
     * 返回键监听事件
     */
    @Override
    public void onBackPressed() {
        // For the alliance_order source, toOrderListActivity finishes the screens first, and
        // super.onBackPressed still runs afterwards in both cases.
        if (sourcePage.equals("alliance_order")) {
            toOrderListActivity();
        }
        super.onBackPressed();
    }

    /**
     * 申请拨号权限，获得后拨打客服电话
     */
    private void callCustomerService() {
        // Asks for CALL_PHONE through PermissionHelper and acts in the callback: when granted, an
        // empty servicePhone gives a toast and any other value opens the dialer on "tel:" followed
        // by the number; a denial calls showPermissionDenied with an empty message.
        final Intent intent = new Intent("android.intent.action.DIAL");
        PermissionHelper.with(context).permission(new String[]{"android.permission.CALL_PHONE"}).subscribe(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean) {
                    if ("".equals(servicePhone)) {
                        showToast(context, getResources().getString(R.string.no_shop_phone));
                    } else {
                        intent.setData(Uri.parse("tel:" + servicePhone));
                        startActivity(intent);
                    }
                } else {
                    showPermissionDenied("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate so posted events no longer reach this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
