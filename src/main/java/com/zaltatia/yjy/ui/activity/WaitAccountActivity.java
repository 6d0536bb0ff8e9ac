/*
 * Shows a paged list of pending-income entries in an XRecyclerView, fetched from the freeze-income
 * endpoint, with pull-to-refresh and load-more. loadData sends the current pageNo as the "p"
 * parameter. Its success callback both appends rows and advances pageNo, so the listeners only
 * reset or reuse that counter. waitList is shared with WaitAccountAdapter, so each change to it is
 * followed by notifyDataSetChanged. hasMoreData gates load-more: any non-empty page sets it true,
 * and it is cleared before each load-more request.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.WealthWait;
import com.zaltatia.yjy.ui.entity.WealthWaitData;
import com.zaltatia.yjy.ui.entity.WealthWaitInfo;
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
import unnamed.ResponseCallbacks;
import unnamed.WaitAccountAdapter;

public class WaitAccountActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Backing list handed to the adapter by reference; it is cleared when page 1 comes back and
     * appended to for later pages.
     */
    private ArrayList<WealthWait> waitList = new ArrayList<>();
    private TextView titleText;
    /**
     * Next page to request, starting at 1. The success callback advances it after a non-empty
     * page, and refresh resets it to 1.
     */
    private int pageNo = 1;
    private Context context;
    private WaitAccountAdapter adapter;
    private XRecyclerView recyclerView;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    private TextView noDataText;
    /**
     * True after a page returned rows. The load-more listener clears it before requesting, so an
     * empty page leaves it false and stops further requests.
     */
    private boolean hasMoreData;
    private View headerView;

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
        setContentView(R.layout.activity_wait_account);
        this.context = this;
        loadingDialog = new CommonDialog(context);
        // Requests go through the application-wide queue rather than one owned by this screen.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        initView();
    }

    private void initView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.header_empty, null);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.dai_ru_zhang));

        noDataText = (TextView) findViewById(R.id.no_data_tv);
        recyclerView = (XRecyclerView) findViewById(R.id.list_lv);

        // The adapter reads waitList directly, so new rows appear only after notifyDataSetChanged.
        adapter = new WaitAccountAdapter(context, waitList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(25);
        // Listener that increments pageNo itself on load-more; a second listener is set on the
        // same view further down.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new WaitAccountAdapter.WaitAccountClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes waitList directly. The detail screen gets the order number
                // under "order_no" and the entry type under "type".
                WealthWait wait = waitList.get(position);
                Intent intent = new Intent(context, BillDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_no", wait.getOrder_sn());
                bundle.putString("type",wait.getType());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Each action waits 1000 ms on a Handler before running. Refresh resets pageNo to 1, so
        // the success callback clears the list before adding page 1.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        loadData();
                        // This runs before the request returns, so it redraws the existing rows;
                        // the response callback redraws again.
                        adapter.notifyDataSetChanged();
                    }
                },1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after page 1 returns 10 rows, pageNo is 2 and hasMoreData is
                        // true. Load-more clears the flag and requests p=2. If that page is empty,
                        // the flag stays false and pageNo stays 2. The next load-more then only
                        // ends the spinners and shows the no-more toast.
                        if (hasMoreData){
                            hasMoreData = false;
                            loadData();
                        }else {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            Toast.makeText(context,getResources().getString(R.string.xrecycler_no_more),Toast.LENGTH_SHORT).show();
                        }
                    }
                },1000);
            }
        });

        AppUtils
                .setTranslucentStatusBar(this, findViewById(R.id.head_top),
                        R.color.head_translucent);

        // Initial load of page 1.
        loadData();
    }

    /**
     * Builds the shared device parameters, adds the page number, and queues a request whose
     * response is parsed into WealthWaitInfo. Both callbacks end the refresh and load-more
     * spinners and toggle the empty-data text.
     */
    private void loadData() {
        HashMap<String, String> deviceParams = CommonParams
                .buildCommonParams(context);
        // The page is sent as a decimal string, e.g. 2 becomes "2".
        deviceParams.put("p", pageNo +"");

        GsonRequest<WealthWaitInfo> gsonRequest = new GsonRequest<WealthWaitInfo>(
                ApiUrls.getFreezeIncomeUrl, WealthWaitInfo.class,
                new ResponseCallbacks.SuccessListener<WealthWaitInfo>() {
                    @Override
                    public void onResponse(WealthWaitInfo result) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The list is cleared before the result code is checked, so a rejected
                        // page-1 response also empties it.
                        if (pageNo == 1){
                            waitList.clear();
                        }
                        // 10000 is the only code handled as success; any other code shows the
                        // server's message.
                        if (result.getResult().getCode() == 10000) {
                            WealthWaitData data = result.getData();
                            if (data != null) {
                                ArrayList<WealthWait> list = data.getList();
                                // Only a non-empty page advances pageNo, so an empty page is
                                // requested again on a later load.
                                if (list != null && list.size() > 0) {
                                    hasMoreData = true;
                                    pageNo++;
                                    waitList.addAll(list);
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.get_bill_details_defeated2), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                        adapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // The empty-data text shows whenever no rows are held, including after
                        // page 1 was cleared.
                        if (waitList.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            noDataText.setVisibility(View.GONE);
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        recyclerView.loadMoreComplete();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // A failed page 1 empties the list. A failed later page keeps its rows and
                        // sets hasMoreData, so the next load-more retries the same page, because
                        // pageNo was not advanced.
                        if (pageNo == 1){
                            waitList.clear();
                        } else {
                            hasMoreData = true;
                        }
                        adapter.notifyDataSetChanged();

                        if (waitList.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            noDataText.setVisibility(View.GONE);
                        }
                        Toast.makeText(context, getResources().getString(R.string.get_bill_details_defeated2),
                                Toast.LENGTH_SHORT).show();
                    }

                }, deviceParams, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * Only the header back button is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }

    }
}
