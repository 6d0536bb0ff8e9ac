/*
 * Shows a paged list of account balance records fetched from ApiUrls.svcAccountListUrl, with
 * infinite scrolling through XRecyclerView. The "from" intent extra, "balance" or "release", picks
 * the title, decides whether svcType=1 is sent, and sets where the header's right button leads.
 * onCreate runs initViews, initData and initListeners in that order, and initData issues the first
 * request for page 1. Each onLoadMore raises page and calls requestData again. The success
 * callback writes into balanceList, the same list the adapter renders, and clears it only when
 * page is 1.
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
import com.zaltatia.yjy.ui.entity.CloudBalanceBean;
import com.zaltatia.yjy.ui.entity.CloudBalanceInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;
import unnamed.CloudBalanceAdapter;

public class OverflowCloudBalanceActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private TextView noDataText, rightText, titleText;
    private XRecyclerView recyclerView;

    /**
     * Shared with the adapter by reference; callbacks change it in place and then call
     * notifyDataSetChanged, so assigning a new list here would detach it from what is shown.
     */
    private ArrayList<CloudBalanceBean> balanceList;
    private Context context;
    private RequestQueue requestQueue;
    private final int baseIndex = 0;
    /**
     * One-based page number sent as "p"; a value of 1 means the list is rebuilt from empty.
     */
    private int page = 1;
    private CloudBalanceAdapter adapter;
    /**
     * Stays empty when the extra is missing, and then no title is set and the right button does
     * nothing.
     */
    private String from = "";
    private CommonDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overflow_cloud_balance);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        context = this;

        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        noDataText = (TextView) findViewById(R.id.no_data_tv);
        rightText = (TextView) findViewById(R.id.right_tv);
        titleText = (TextView) findViewById(R.id.head_text_title);
        recyclerView = (XRecyclerView) findViewById(R.id.list_lv);
    }

    private void initData() {
        rightText.setText(getResources().getString(R.string.screen));
        rightText.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The two-argument getString returns "" when the key is absent, so the equals checks
            // below can't hit null.
            from = bundle.getString("from", "");
        }

        if (from.equals("balance")) {
            titleText.setText(getResources().getString(R.string.ke_yong_zi_chan));
        } else if (from.equals("release")) {
            titleText.setText(getResources().getString(R.string.keshifangzichan));
        }

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        balanceList = new ArrayList<CloudBalanceBean>();
        adapter = new CloudBalanceAdapter(context, balanceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        //显示等待提示
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }

        requestData();
    }

    private void requestData() {
        // For a "release" screen on page 2 the map gets the common params plus p="2" and
        // svcType="1"; a "balance" screen sends no svcType.
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("p", "" + page);
        if (from.equals("release")) {
            map.put("svcType", "1");
        }

        GsonRequest<CloudBalanceInfo> gsonRequest = new GsonRequest<CloudBalanceInfo>(
                ApiUrls.svcAccountListUrl,
                CloudBalanceInfo.class,
                new ResponseCallbacks.SuccessListener<CloudBalanceInfo>() {

                    @Override
                    public void onResponse(CloudBalanceInfo info) {
                        // Called in both callbacks so the load-more footer stops whatever the
                        // outcome.
                        recyclerView.loadMoreComplete();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The list is cleared before the result code is checked, so a page-1 reply
                        // with any code empties it.
                        if (page == 1) {
                            balanceList.clear();
                        }
                        // Only code 10000 adds rows or toggles the no-data text; other codes
                        // change nothing more and show no message.
                        if (info.getResult().getCode() == 10000) {
                            ArrayList<CloudBalanceBean> tempList = info.getData().getList();
                            if (tempList != null && tempList.size() > 0) {
                                balanceList.addAll(tempList);
                                noDataText.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page after the first marks the end: load-more is turned
                                // off so onLoadMore stops firing, and page keeps the empty page's
                                // number.
                                if (page != 1) {
                                    recyclerView.setLoadingMoreEnabled(false);
                                    showToast(context, getResources().getString(R.string.xrecycler_no_more));
                                } else if (page == 1) {
                                    noDataText.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                recyclerView.loadMoreComplete();
                // If page 3 fails, page drops back to 2 and the next scroll asks for 3 again; page
                // 1 is never lowered, so page stays at 1 or above.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(gsonRequest);
    }

    private void initListeners() {
        rightText.setOnClickListener(this);
        // With pull-to-refresh off, page is never reset, so the list is reset only by reopening
        // the screen.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // The Handler is bound to the thread that calls onLoadMore, so run() and the view updates
        // it triggers happen on that thread's looper.
        Handler handler = new Handler();
        // Waits 2000 ms, then asks for the next page; page is raised before the request, and an
        // error rolls it back.
        handler.postDelayed(new Runnable() {
            public void run() {
                page++;
                requestData();
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                // "release" opens the screening activity with request code 0 and passes the same
                // "from" value on, while "balance" opens AssetsTypeActivity without a result.
                if (from.equals("release")) {
                    Intent intent = new Intent(context, CloudBalanceScreenActivity.class);
                    intent.putExtra("from", "release");
                    startActivityForResult(intent, 0);
                } else if (from.equals("balance")) {
                    openActivity(context, AssetsTypeActivity.class);
                }
                break;
        }
    }
}
