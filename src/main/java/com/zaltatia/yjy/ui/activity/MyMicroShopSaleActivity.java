/*
 * Shows the shop's sales: a paged list of sale records plus the trade count and sales amount, all
 * fetched from the server. onCreate builds the views, which shows the loading dialog, and then
 * requests page 1. Each scroll to the bottom raises page and asks for the next page, and each
 * response is appended to the list the adapter shares. Picking a time range in
 * BillTypeTimeActivity stores startTime/endTime, resets page to 1 and reloads, and every later
 * request carries that range. page is shared state: onLoadMore raises it and the error handler
 * lowers it again.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.MyMicroShopSaleData;
import com.zaltatia.yjy.ui.entity.MyMicroShopSaleInfo;
import com.zaltatia.yjy.ui.entity.ShopSaleBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ShopSaleAdapter;
import unnamed.ResponseCallbacks;

/**
 * 我的微店--销售额
 */
public class MyMicroShopSaleActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private TextView paymentNumView, salesAmountView;
    private XRecyclerView listView;
    private TextView titleView;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    /**
     * Page number sent as "p", starting at 1.
     */
    private int page = 1;
    private ImageView festivalImage;
    private ImageView fiveImage;
    private ShopSaleAdapter adapter;
    private ArrayList<ShopSaleBean> saleList;
    private boolean firstLoad = true;
    /**
     * startTime and endTime stay null until a range is picked, so the first requests carry no time
     * filter.
     */
    private String startTime;
    private String endTime;
    private Context context;
    /**
     * Request code for the time-range picker; onActivityResult matches the same value 999.
     */
    private final int requestCode = 999;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymicroshop_sale);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
        loadSaleData();
    }

    /**
     * Builds the common params, adds the page and any picked range, and posts to the sales-amount
     * URL; the response goes to one of the two callbacks below.
     */
    private void loadSaleData() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", page + "");
        if (startTime != null) {
            params.put("startTime", startTime);
        }
        if (endTime != null) {
            params.put("endTime", endTime);
        }
        GsonRequest<MyMicroShopSaleInfo> request = new GsonRequest<MyMicroShopSaleInfo>(ApiUrls.myShopSalesAmountUrl,
                MyMicroShopSaleInfo.class, new ResponseCallbacks.SuccessListener<MyMicroShopSaleInfo>() {

            @Override
            public void onResponse(MyMicroShopSaleInfo response) {
                // The dialog is only shown by initViews for the first load, so later pages find it
                // already hidden.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Ends the list's footer loading state on success and failure alike, so the next
                // scroll to the bottom can fire onLoadMore again.
                listView.loadMoreComplete();
                if (response.getResult().getCode() == 10000) {
                    // Clearing only on page 1 lets a new time range replace the old rows, while
                    // later pages add to them; for example, page 2 adds its rows after the rows of
                    // page 1.
                    if (page == 1) {
                        saleList.clear();
                    }
                    MyMicroShopSaleData data = response.getData();
                    String eleven_state = data.getEleven_state(); //是否有双11活动
                    // "1" shows the image and "0" hides it; any other value leaves the visibility
                    // unchanged.
                    if (eleven_state.equals("1")) {
                        festivalImage.setVisibility(View.VISIBLE);
                    } else if (eleven_state.equals("0")) {
                        festivalImage.setVisibility(View.GONE);
                    }

                    String full5_state = data.getFull5_state();
                    if (full5_state.equals("1")) {
                        fiveImage.setVisibility(View.VISIBLE);
                    } else if (full5_state.equals("0")) {
                        fiveImage.setVisibility(View.GONE);
                    }
                    ArrayList<ShopSaleBean> tempList = data.getList();
                    // The adapter holds this same list, so adding the rows and notifying is enough
                    // to show them.
                    saleList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    paymentNumView.setText(data.getPayment_num());
                    salesAmountView.setText(data.getSales_amount() + "元");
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
                listView.loadMoreComplete();
                // Undoes the increment made by onLoadMore, so the next scroll asks for the same
                // page again; for example, if page 3 fails, page drops to 2 and the next load-more
                // asks for 3. A failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.xiaoshoue));
        ImageView iv_right = (ImageView) findViewById(R.id.head_img_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.zd_sx_rl);
        iv_right.setOnClickListener(this);
        ImageView iv_left = (ImageView) findViewById(R.id.head_img_left);
        iv_left.setOnClickListener(this);
        paymentNumView = (TextView) findViewById(R.id.tv_num); //完成交易笔数
        salesAmountView = (TextView) findViewById(R.id.tv_price_num); //营收额
        festivalImage = (ImageView) findViewById(R.id.festival_iv);
        festivalImage.setOnClickListener(this);
        fiveImage = (ImageView) findViewById(R.id.iv_five);
        fiveImage.setOnClickListener(this);
        listView = (XRecyclerView) findViewById(R.id.listview);
        saleList = new ArrayList<>();
        // Only loading more at the bottom triggers requests; pulling down does nothing.
        listView.setPullRefreshEnabled(false);
        adapter = new ShopSaleAdapter(context, saleList);
        listView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        // Shown here, before onCreate calls loadSaleData, and dismissed by the first response or
        // error.
        loadingDialog = new CommonDialog(context);
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_img_right:
                intent = new Intent(context, BillTypeTimeActivity.class);
                intent.putExtra("from", "shop");
                startActivityForResult(intent, requestCode);
                break;
            case R.id.festival_iv:
                openActivity(context, FestivalActivitiesActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the picker changes anything; a cancel leaves the range, title and
        // list as they were.
        if (resultCode == RESULT_OK && requestCode == 999) {
            // Back to page 1 so the response clears the old rows.
            page = 1;
            startTime = data.getStringExtra("start_data");
            endTime = data.getStringExtra("end_data");
            String select_title = data.getStringExtra("title");
            // The title becomes the picked label followed by the sales suffix string.
            titleView.setText(select_title + getResources().getString(R.string.de_xiaoshou_e));
            loadSaleData();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is made; the error handler lowers it if the
        // request fails.
        page++;
        loadSaleData();
    }
}
