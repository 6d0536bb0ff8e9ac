/*
 * Shows the user's exchange orders in a pull-to-refresh XRecyclerView, loading them page by page
 * from the server. orderList is shared with the adapter and is filled by loadOrders, which sends
 * the current page number and moves it on after each non-empty page. A refresh sets page back to
 * 1, and the list is cleared when the reply for that first page arrives, while load-more only
 * requests a page when hasMore is set. Tapping a row opens its detail screen with that row's
 * order_sn.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.OrderIntegralData;
import com.zaltatia.yjy.ui.entity.OrderIntegralInfo;
import com.zaltatia.yjy.ui.entity.OrderIntegralList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.ExchangeOrderAdapter;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class ExchangerRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView, emptyView;
    private XRecyclerView recyclerView;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;
    private Context context;
    /**
     * Starts false and is set only by a non-empty page or a failed later page, so an empty reply
     * ends paging until a refresh loads data again.
     */
    private boolean hasMore;
    /**
     * The same list instance the adapter displays; changes show after notifyDataSetChanged.
     */
    private ArrayList<OrderIntegralList> orderList = new ArrayList<>();
    private ExchangeOrderAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int page = 1;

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
        setContentView(R.layout.activity_exchanger_record);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.integral_exchange_record));
        emptyView = (TextView) findViewById(R.id.no_data_tv);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        adapter = new ExchangeOrderAdapter(context, orderList);
        recyclerView = (XRecyclerView) findViewById(R.id.lv_list);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reloads after 3000 ms. The notifyDataSetChanged here runs before the reply
                // arrives, so the old rows stay until the response callback clears and redraws
                // them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadOrders();
                        adapter.notifyDataSetChanged();
                    }
                }, 3000);
            }

            @Override
            public void onLoadMore() {
                // Waits 1000 ms before checking whether another page may be loaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMore) {
                            // Cleared before the request so that pull-ups made while loading do
                            // not start duplicate loads. A non-empty response or a failed later
                            // page sets it again.
                            hasMore = false;
                            loadOrders();
                        } else {
                            // No further page, so both loading indicators are ended and the user
                            // is told there is no more.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            Toast.makeText(context, getResources().getString(R.string.xrecycler_no_more), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1000);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExchangeOrderAdapter.OrderItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Bundle bundle = new Bundle();
                // The position indexes orderList directly because the adapter shows that same
                // list.
                bundle.putString("order_sn", orderList.get(postion).getOrder_sn());
                openActivityWithBundle(context, IntegralOrderDetailActivity.class, bundle);
            }
        });
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        loadOrders();
    }

    private void loadOrders() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", "" + page);
        GsonRequest<OrderIntegralInfo> gsonRequest = new GsonRequest<>(ApiUrls.orderIntegralListsUrl,
                OrderIntegralInfo.class, new ResponseCallbacks.SuccessListener<OrderIntegralInfo>() {
            @Override
            public void onResponse(OrderIntegralInfo response) {
                LogUtils.log("Error: %s", "成功" + response);
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Cleared on any reply for page 1, even one with an error code, before the result
                // is checked.
                if (page == 1)
                    orderList.clear();
                if (response.getResult().getCode() == 10000) {
                    OrderIntegralData data = response.getData();
                    if (data != null) {
                        ArrayList<OrderIntegralList> list = data.getList();
                        // Example: page 1 returns 10 rows, so page becomes 2 and hasMore becomes
                        // true. If page 2 then returns none, page stays 2 and hasMore stays false,
                        // so the next pull-up only shows the no-more toast.
                        if (list != null && list.size() > 0) {
                            hasMore = true;
                            orderList.addAll(list);
                            page++;
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                // Both indicators are ended whichever kind of load this reply answers.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
                // The empty notice shows only when no rows remain after the update.
                if (orderList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                // A failed later page sets hasMore again so a pull-up can retry it; page was not
                // advanced, so the same page is requested. A failed first page leaves hasMore as
                // it was.
                if (page > 1)
                    hasMore = true;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
                if (orderList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }, params, context);
        requestQueue.add(gsonRequest);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
