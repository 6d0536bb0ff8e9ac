/*
 * Shows the user's integral bills as a paged list with pull-to-refresh and pull-to-load-more.
 * initView builds the header and list, then calls loadBills, which queues a request for the
 * current page. The success and error callbacks clear or append to the shared billList, end both
 * pull indicators, refresh the adapter and show or hide the no-data text. The page and hasMore
 * fields are shared by the pull callbacks and the response callbacks; they decide which page is
 * asked for next and whether a load-more pull sends a request at all.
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
import com.zaltatia.yjy.ui.entity.IntegralBillData;
import com.zaltatia.yjy.ui.entity.IntegralBillInfo;
import com.zaltatia.yjy.ui.entity.IntegralBillList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.IntegralBillAdapter;

/**
 * Clicks on the header's back image reach onClick because initView registers this activity as its
 * listener.
 */
public class IntegralBillsActivity extends BaseActivity implements View.OnClickListener {
    private RequestQueue requestQueue;
    private XRecyclerView recyclerView;
    private IntegralBillAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * This same list object is handed to the adapter in initView; responses clear or append to it
     * and then call notifyDataSetChanged so the rows redraw.
     */
    private ArrayList<IntegralBillList> billList = new ArrayList<IntegralBillList>();
    // 分页请求的页码
    private int page = 1;
    // 是否还有积分账单数据
    private boolean hasMore;
    private Context context;
    private TextView titleView, noDataView;
    /**
     * The response callbacks only dismiss this dialog, each after checking isShowing.
     */
    private CommonDialog loadingDialog;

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
        setContentView(R.layout.activity_integral_bills);
        context = this;
        // The queue must be set before initView runs, because initView ends by calling loadBills,
        // which adds a request to it.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();

    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.integral_bills));
        noDataView = (TextView) findViewById(R.id.no_data_tv);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        adapter = new IntegralBillAdapter(context, billList);
        recyclerView = (XRecyclerView) findViewById(R.id.lv_list);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);  //设置下拉刷新进度样式
        recyclerView.setLoadingMoreProgressStyle(25);  //设置上拉加载进度样式
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //3000毫秒后重新加载第一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the success callback clear billList before adding
                        // the reply, so a refresh replaces the list instead of appending to it.
                        page = 1;
                        loadBills();
                        adapter.notifyDataSetChanged();
                    }
                }, 3000);
            }

            @Override
            public void onLoadMore() {
                //1000毫秒后加载下一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hasMore is cleared before the request so a second pull within the delay
                        // cannot send another request for the same page. A non-empty reply or a
                        // failed later page sets it back.
                        if (hasMore) {
                            hasMore = false;
                            loadBills();
                        } else {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            Toast.makeText(context, getResources().getString(R.string.xrecycler_no_more), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1000);

            }
        });

        recyclerView.setAdapter(adapter);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        // The first load runs with page 1, after the adapter and dialog exist, because both
        // callbacks use them.
        loadBills();
    }

    /**
     * Builds the common parameters plus p, the current page number, and queues a request to the
     * integral list URL; the reply is handled asynchronously in the two callbacks below.
     */
    private void loadBills() {
        HashMap<String, String> dataMap = CommonParams.buildCommonParams(context);
        dataMap.put("p", "" + page);
        GsonRequest<IntegralBillInfo> gsonRequest = new GsonRequest<IntegralBillInfo>(ApiUrls.accountIntegralListsUrl,
                IntegralBillInfo.class, new ResponseCallbacks.SuccessListener<IntegralBillInfo>() {
            @Override
            public void onResponse(IntegralBillInfo result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Clearing happens before the result code is checked, so a failed first page or
                // refresh leaves an empty list and shows the no-data text.
                if (page == 1) {
                    billList.clear();
                }
                // Data is read only when the code is 10000; any other code shows the message from
                // the result and leaves page and hasMore unchanged.
                if (result.getResult().getCode() == 10000) {
                    IntegralBillData data = result.getData();
                    if (data != null) {
                        ArrayList<IntegralBillList> bList = data.getList();
                        if (bList != null && !bList.isEmpty()) {
                            // hasMore turns true only for a non-empty list. page
                            // only advances on that path, so an unsuccessful page is asked for
                            // again with the same number.
                            hasMore = true;
                            billList.addAll(bList);
                            // Example: starting at page 1, a non-empty first reply sets page to 2.
                            // The next load-more sends p=2; if that list is empty, hasMore stays
                            // false and the following pull only shows the no-more toast.
                            page++;
                        }
                    } else {
                        // Null data is reported, but page keeps its value, so a later refresh or
                        // load-more asks for the same page again.
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                } else {
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Both indicators are ended whichever pull started the request, because the
                // callback cannot tell refresh and load-more apart.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
                // The check uses the whole accumulated list, not this reply, so an empty later
                // page keeps the earlier rows visible and the no-data text hidden.
                if (billList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                // page above 1 means an earlier page succeeded, so hasMore is restored and the
                // next load-more retries the same page number; a failed first page leaves hasMore
                // as it was.
                if (page > 1)
                    hasMore = true;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
                if (billList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }
        }, dataMap, context);
        requestQueue.add(gsonRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left image is handled; clicks with any other id do nothing.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
