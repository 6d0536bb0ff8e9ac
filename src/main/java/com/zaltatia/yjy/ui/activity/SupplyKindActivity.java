/*
 * Shows a paged, pull-to-refresh list of item categories and opens GemListActivity for the
 * category that is tapped. loadKinds requests page pageIndex with a fixed type of "2". Its reply
 * clears the list when pageIndex is 1, appends any items and advances pageIndex. The loading
 * listener and the reply callbacks share hasMore, pageIndex and kindList: refresh sets pageIndex
 * back to 1, and load-more issues a request only while hasMore is true. Both callbacks end the
 * refresh and load-more indicators and redraw the adapter.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.SupplyKindData;
import com.zaltatia.yjy.ui.entity.SupplyKindInfo;
import com.zaltatia.yjy.ui.entity.SupplyKindList;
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
import unnamed.SupplyKindAdapter;

/**
 * 类别界面
 */
public class SupplyKindActivity extends BaseActivity implements View.OnClickListener {
    //界面控件引用初始化
    private TextView titleView;
    private XRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SupplyKindAdapter kindAdapter;

    private Context context;
    /**
     * Becomes true once a page returns items. Load-more clears it before each request, and a
     * failed or rejected request sets it true again past page 1 but keeps its value on page 1.
     */
    private boolean hasMore;
    /**
     * Next page to request, starting at 1. It is incremented only when a reply brings items, so an
     * empty page does not move it.
     */
    private int pageIndex = 1;
    private String kindType = "2";

    private CommonDialog loadingDialog;
    //请求队列
    private RequestQueue requestQueue;

    //物品类别数据
    private ArrayList<SupplyKindList> kindList = new ArrayList<>();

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
        setContentView(R.layout.activity_supply_kind);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.supplykind_title));
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        recyclerView = (XRecyclerView) findViewById(R.id.rv_kind);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        kindAdapter = new SupplyKindAdapter(context, kindList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // 下拉刷新：从第一页重新加载
            @Override
            public void onRefresh() {
                // Page 1 is reloaded after a 3 s delay. The refresh indicator stays up until the
                // reply calls refreshComplete.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadKinds();
                    }
                }, 3000);
            }

            // 上拉加载下一页
            @Override
            public void onLoadMore() {
                // After a 1 s delay, this either requests the next page or, when the last page
                // brought no items, ends both indicators and tells the user there is nothing more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMore) {
                            // Cleared before the request so a second pull before the reply does
                            // not load the same page again. The reply sets it back if the page
                            // had items or the request failed.
                            hasMore = false;
                            loadKinds();
                        } else {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        }
                    }
                }, 1000);
            }
        });
        recyclerView.setAdapter(kindAdapter);
        kindAdapter.setOnItemClickListener(new SupplyKindAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped category's gcopenid and name are passed, together with fromtype
                // classify, to the item list screen.
                SupplyKindList supplyKindList = kindList.get(position);
                Intent intent = new Intent(context, GemListActivity.class);
                intent.putExtra("fromtype", "classify");
                intent.putExtra("gcopenid", supplyKindList.getGcopenid());
                intent.putExtra("from", supplyKindList.getName());
                startActivity(intent);
            }
        });
        // The loading dialog is created but not shown here, and the first page loads at once
        // without the pull delay.
        loadingDialog = new CommonDialog(context);
        loadKinds();
    }

    //加载类别数据
    private void loadKinds() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", pageIndex + "");
        params.put("type", kindType);
        GsonRequest<SupplyKindInfo> kindRequest = new GsonRequest<SupplyKindInfo>(ApiUrls.goodsIntegralClassListUrl, SupplyKindInfo.class, new ResponseCallbacks.SuccessListener<SupplyKindInfo>() {
            @Override
            public void onResponse(SupplyKindInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A page-1 reply replaces the list, so a refresh does not duplicate items. This
                // happens before the result code is checked, so a rejected refresh leaves the list
                // empty.
                if (pageIndex == 1) {
                    kindList.clear();
                }
                if (response.getResult().getCode() == 10000) {
                    SupplyKindData kindData = response.getData();
                    if (kindData != null) {
                        ArrayList<SupplyKindList> listData = kindData.getList();
                        // An empty page leaves hasMore and pageIndex as they were. For example,
                        // load-more at pageIndex 4 sets hasMore false, an empty reply keeps 4 and
                        // false, and the next pull shows the no-more toast.
                        if (listData != null && listData.size() > 0) {
                            kindList.addAll(listData);
                            hasMore = true;
                            pageIndex++;
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Past page 1, a rejection re-enables load-more so the same page can be tried
                    // again; on page 1, hasMore keeps its value.
                    hasMore = hasMore || pageIndex > 1;
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Both indicators are ended on every success-path outcome, including rejected and
                // empty replies, so neither spinner stays up.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                kindAdapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The failure handling here matches a rejected reply: load-more is re-enabled past
                // page 1, and a page-1 failure empties the list.
                hasMore = hasMore || pageIndex > 1;
                if (pageIndex == 1) {
                    kindList.clear();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                kindAdapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(kindRequest);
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
