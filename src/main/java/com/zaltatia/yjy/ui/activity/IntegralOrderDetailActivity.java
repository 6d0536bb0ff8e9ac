/*
 * Shows the details of one points order: number, time, status, goods, money breakdown and
 * recipient address. onCreate stores the instance in the static field and calls initViews, which
 * reads order_sn from the intent extras, binds the goods adapter and calls loadOrderDetail. That
 * request sends the order number with the common parameters. Its success callback writes each
 * response field into a TextView and adds the goods before notifying the adapter.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.OrderShopData;
import com.zaltatia.yjy.ui.entity.OrderShopInfo;
import com.zaltatia.yjy.ui.entity.Order_goodsInfo;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.DateUtil;
import unnamed.GsonRequest;
import unnamed.OrderGoodsAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/*
 * 积分订单详情界面
 */
public class IntegralOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created instance. Cleared in onDestroy if it still refers to that instance.
     */
    public static IntegralOrderDetailActivity instance;

    private Context context;
    private RequestQueue requestQueue;
    /**
     * Taken from the launching intent. It stays null if the intent had no extras, and is empty if
     * the extras lacked order_sn.
     */
    private String orderSn;

    private TextView orderNumberTextView;
    private TextView addTimeTextView;
    private TextView orderStatusTextView;
    private TextView totalMoneyTextView;
    private TextView freightTextView;
    private TextView pointsDeductionTextView;
    private TextView actualPaymentTextView;
    private TextView recipientTextView;
    private TextView phoneTextView;
    private TextView addressTextView;
    private TextView titleTextView;

    private MyListView goodsListView;
    /**
     * Given to the goods adapter in initViews and added to by the success callback; nothing else
     * changes it.
     */
    private ArrayList<Order_goodsInfo> goodsList = new ArrayList<>();
    private OrderGoodsAdapter goodsAdapter;

    private CommonDialog progressDialog;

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
        // The check stops a newer instance, created before this one is destroyed, from being
        // cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_mange_confirm_activity);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        instance = this;
        initViews();
    }

    private void initViews() {
        // With no extras, orderSn stays null and is put into the request parameters as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderSn = bundle.getString("order_sn", "");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.head_text_title);
        titleTextView.setText(getResources().getString(R.string.order_title));
        orderNumberTextView = (TextView) findViewById(R.id.order_number_tv);
        addTimeTextView = (TextView) findViewById(R.id.add_time_tv);
        orderStatusTextView = (TextView) findViewById(R.id.order_status_tv);
        totalMoneyTextView = (TextView) findViewById(R.id.total_money_tv);
        freightTextView = (TextView) findViewById(R.id.freight_tv);
        pointsDeductionTextView = (TextView) findViewById(R.id.points_deduction_tv);
        actualPaymentTextView = (TextView) findViewById(R.id.actual_payment_tv);
        goodsListView = (MyListView) findViewById(R.id.goods_lv);
        recipientTextView = (TextView) findViewById(R.id.recipient_tv);
        phoneTextView = (TextView) findViewById(R.id.phone_tv);
        addressTextView = (TextView) findViewById(R.id.address_tv);
        goodsAdapter = new OrderGoodsAdapter(context, goodsList);
        goodsListView.setAdapter(goodsAdapter);
        AppUtils.setTranslucentStatusBar(IntegralOrderDetailActivity.this, findViewById(R.id.head_top), R.color.head_translucent);
        // Created before loadOrderDetail because every callback calls isShowing on it.
        progressDialog = new CommonDialog(context);
        loadOrderDetail();
    }

    // 加载订单详情
    private void loadOrderDetail() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        GsonRequest<OrderShopInfo> orderShopInfoRequest = new GsonRequest<>(ApiUrls.orderIntegralInfoUrl,
                OrderShopInfo.class,
                new ResponseCallbacks.SuccessListener<OrderShopInfo>() {
                    @Override
                    public void onResponse(OrderShopInfo orderShopInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // 10000 is the success code; any other code shows the message returned
                        // with the result.
                        if (orderShopInfo.getResult().getCode() == 10000) {
                            OrderShopData data = orderShopInfo.getData();
                            if (data != null) {
                                orderNumberTextView.setText(data.getOrder_sn());
                                // addtime is passed through DateUtil.formatTime instead of being shown
                                // raw like the other fields.
                                addTimeTextView.setText(DateUtil.formatTime(data.getAddtime()));
                                orderStatusTextView.setText(data.getStatus_desc());
                                ArrayList<Order_goodsInfo> goodsInfos = data.getGoods();
                                // Null or empty goods leave the list as it was. Goods are
                                // appended, so a second load would add to the rows already there.
                                if (goodsInfos != null && goodsInfos.size() > 0) {
                                    goodsList.addAll(goodsInfos);
                                }
                                // The four amounts are set exactly as returned; nothing here works
                                // out the actual payment from goods money, freight and deduction.
                                totalMoneyTextView.setText(data.getGoods_money());
                                freightTextView.setText(data.getLogistics_fee());
                                pointsDeductionTextView.setText(data.getOffset_money());
                                actualPaymentTextView.setText(data.getMoney());
                                recipientTextView.setText(data.getName());
                                phoneTextView.setText(data.getMobile());
                                // The address parts are joined with no separator, for example A,
                                // B, C and 12 Road give ABC12 Road. Under Java string
                                // concatenation a null part appears as the text null.
                                String address = data.getProvince() + data.getCity() + data.getArea() + data.getAddress();
                                addressTextView.setText(address);
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Missing data uses the same message as a failed request.
                                Toast.makeText(context, getResources().getString(R.string.get_order_message_lose),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, orderShopInfo.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every success path; when data was missing or the code was not
                        // 10000, the list is unchanged and redraws as it was.
                        goodsAdapter.notifyDataSetChanged();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The network error and the missing-data case show the same message.
                Toast.makeText(context, getResources().getString(R.string.get_order_message_lose),
                        Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(orderShopInfoRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }
}
