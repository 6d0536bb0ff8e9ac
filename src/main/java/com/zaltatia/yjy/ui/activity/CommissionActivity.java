/*
 * Shows a paged list of income records from the server, titled and filtered by the "type" extra.
 * Pull-to-refresh sets page back to 1 and reloads, while load-more asks for the current page,
 * which only moves forward when a response brings rows. A date range picked in a separate screen
 * fills startTime and endTime and restarts from page 1. The list shared with the adapter is
 * emptied when a page-1 reply or error arrives and rows are then appended. Tapping a row opens a
 * detail screen with that row's order number and type.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.Commission;
import com.zaltatia.yjy.ui.entity.CommissionInfo;
import com.zaltatia.yjy.ui.entity.CommissionListData;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.CommissionAdapter;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 佣金界面
 */

public class CommissionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Owned by this activity and handed to the adapter, so it is only changed in place and
     * followed by notifyDataSetChanged; item clicks index straight into it.
     */
    private ArrayList<Commission> commissions = new ArrayList<>();
    private Context context;
    private XRecyclerView recyclerView;
    private TextView titleView;
    private TextView emptyView;
    private CommissionAdapter adapter;
    private ImageView rightImage;
    private String commissionType;  //佣金类型（1 分利奖，其他 佣金）
    private LinearLayoutManager layoutManager;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;
    /**
     * Next page number, sent as "p"; it rises by one after each successful reply with rows and
     * goes back to 1 on refresh or a new date filter, so after two non-empty pages it is 3.
     */
    private int page = 1;
    /**
     * Both stay null until the filter screen returns, and each is sent only when the validator
     * finds it non-empty.
     */
    private String startTime;
    private String endTime;
    /**
     * Set to true by any response that adds rows or by a failed load-more, and set back to false
     * as each load-more starts.
     * If that next page comes back empty, the flag stays false and the following pull shows the
     * "no more" toast instead of sending a request.
     */
    private boolean hasMore;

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
        setContentView(R.layout.activity_commission);
        this.context = this;
        loadingDialog = new CommonDialog(context);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        // Sent as the "type" parameter on every request; only the exact string "1" picks the
        // share_benefit title, and null or any other value gets the commission title.
        commissionType = getIntent().getStringExtra("type");
        titleView = (TextView) findViewById(R.id.head_text_title);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        if ("1".equals(commissionType)) {
            titleView.setText(getResources().getString(R.string.share_benefit));
        } else {
            titleView.setText(getResources().getString(R.string.commission));
        }
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setImageResource(R.mipmap.zd_sx_rl);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.list_lv);
        emptyView = (TextView) findViewById(R.id.no_data_tv);
        adapter = new CommissionAdapter(context, commissions);
        recyclerView.setAdapter(adapter);
        // Orientation 1 equals LinearLayoutManager.VERTICAL, giving a vertical, non-reversed list.
        layoutManager = new LinearLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Runs 1000 ms later on the main thread; the notifyDataSetChanged after
                // loadCommissions fires before the reply arrives, so it redraws the old rows and
                // the reply's callback redraws again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadCommissions();
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag before loading stops a second load-more from sending a
                        // request until a non-empty page or a failed request sets it again.
                        if (hasMore) {
                            hasMore = false;
                            loadCommissions();
                        } else {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            Toast.makeText(context, getResources().getString(R.string.xrecycler_no_more), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1000);

            }
        });
        adapter.setListener(new CommissionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                Commission commission = commissions.get(postion);
                Intent intent = new Intent(context, BillDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_no", commission.getOrder_sn());
                bundle.putString("type", commission.getType());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int postion) {

            }
        });
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        // The first load uses page 1; hasMore stays false until a reply brings rows, so a
        // load-more before then only shows the "no more" toast.
        loadCommissions();
    }

    /**
     * 加载佣金
     */
    private void loadCommissions() {
        // Common parameters plus type, the optional date bounds and the page number make up each
        // request, whatever gesture started it.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", commissionType);
        if (!InputValidator.getInstance().isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        if (!InputValidator.getInstance().isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        params.put("p", page + "");
        GsonRequest<CommissionInfo> request = new GsonRequest<CommissionInfo>(ApiUrls.accountIncomeListUrl, CommissionInfo.class, new ResponseCallbacks.SuccessListener<CommissionInfo>() {
            @Override
            public void onResponse(CommissionInfo commissionInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Clearing happens when the reply arrives rather than before sending, so old rows
                // stay visible meanwhile; on page 1 the list is emptied even when the server code
                // is not a success.
                if (page==1){
                    commissions.clear();
                }
                // Code 10000 counts as success; other codes show the server's message. A success
                // with null data shows the generic failure toast, and an empty list leaves page
                // and hasMore unchanged.
                if (commissionInfo.getResult().getCode()==10000) {
                    CommissionListData commissionListData = commissionInfo.getData();
                    if (commissionListData != null) {
                        ArrayList<Commission> lists = commissionListData.getList();
                        if (lists != null && lists.size() > 0) {
                            page++;
                            commissions.addAll(lists);
                            hasMore = true;
                        }
                    }else {
                        Toast.makeText(context, getResources().getString(R.string.get_bill_details_defeated2), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, commissionInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                // The empty view follows the list size after every reply, including a failed
                // page-1 load that just cleared it.
                if (commissions.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // Both the refresh and load-more indicators are stopped, since the same request
                // serves either gesture.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Page 1 failures empty the list; later failures set hasMore again, and because
                // page was not advanced the next pull retries the same page.
                if (page==1){
                    commissions.clear();
                } else {
                    hasMore = true;
                }
                adapter.notifyDataSetChanged();
                if (commissions.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Toast.makeText(context, getResources().getString(R.string.get_bill_details_defeated2), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_img_right:
                // Opens the date filter screen with request code 0; its result is read in
                // onActivityResult.
                Intent intent = new Intent(context,BillTypeTimeActivity.class);
                intent.putExtra("frombillscreen", "frombillscreen");
                startActivityForResult(intent,0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Any RESULT_OK result is taken, whatever the request code; the returned "start_data"
            // and "end_data" replace the filter, and a missing extra sets that bound to null, so
            // it is left out of the request.
            if (resultCode == RESULT_OK) {
                startTime = data.getStringExtra("start_data");
                endTime = data.getStringExtra("end_data");
                // Going back to page 1 makes the next reply replace the list instead of appending
                // to it.
                page = 1;
                loadCommissions();
            }
    }
}
