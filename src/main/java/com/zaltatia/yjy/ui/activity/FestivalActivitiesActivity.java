/*
 * Shows a paged list of festival activity entries with a running total, and lets the user claim a
 * reward. onCreate wires the views and sends the request for page 1. Later pages are fetched when
 * a touch finds the scroll view at its bottom, gated by the shared hasMore flag and page counter.
 * Both network requests go through the application's request queue, and their callbacks update the
 * views. A claim answered with code 10000 resets page to 1 and reloads, so the list is rebuilt
 * from the first page.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.FestivalData;
import com.zaltatia.yjy.ui.entity.FestivalInfo;
import com.zaltatia.yjy.ui.entity.FestivalList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.FestivalAdapter;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

public class FestivalActivitiesActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private TextView totalView;
    private ScrollView scrollView;
    private View footerView;
    private RecyclerView recyclerView;
    private FestivalAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter by reference. Responses change it in place and then
     * notify the adapter, so the field must not be reassigned.
     */
    private ArrayList<FestivalList> festivalList = new ArrayList<>();
    /**
     * Gates scroll-triggered loading. It is set true after a page arrives with a list, and cleared
     * when a load is scheduled, so repeated touches at the bottom queue at most one request.
     */
    private boolean hasMore;
    private View headTopView;
    private String activityType = "2"; //传递"2"
    private String backType = "1";    //传递"1"
    /**
     * Page number sent with the next list request. It is incremented only after a response carries
     * a non-null list, and reset to 1 after a successful claim.
     */
    private int page = 1; //当前页
    private CommonDialog loadingDialog; //请求弹出
    private RequestQueue requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival);
        context = this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.shuang_shiyi));
        findViewById(R.id.receive_tv).setOnClickListener(this);
        totalView = (TextView) findViewById(R.id.money_tv);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        recyclerView = (RecyclerView) findViewById(R.id.list_rv);
        footerView = findViewById(R.id.footerView);
        adapter = new FestivalAdapter(context,festivalList);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal item order.
        layoutManager = new LinearLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setLoadMoreListener();
        headTopView = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(this, headTopView, R.color.festival_topcolor);
        loadingDialog = new CommonDialog(context);
        // The first load runs with page 1 and without showing loadingDialog.
        loadFestivalList(); //请求列表
    }

    private void setLoadMoreListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                scrollView.getScaleY();
                // reached the bottom of the scroll content: load the next page
                if (scrollView.getChildAt(0).getHeight()-scrollView.getHeight() == scrollView.getScrollY()) {
                    if (hasMore) {
                        // Cleared before the delayed load so that touches during the one-second
                        // wait do not schedule more requests.
                        hasMore = false;
                        footerView.setVisibility(View.VISIBLE);
                        // The Handler is created on the UI thread, so loadFestivalList runs there
                        // 1000 ms later while the footer is visible.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadFestivalList();
                            }
                        }, 1000);
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * 获取列表请求
     */
    private void loadFestivalList() {
        // Common parameters plus ac_type and the page number as it stands at call time. Concurrent
        // calls would both send the same page.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("ac_type", activityType);
        params.put("p", page+"");
        GsonRequest<FestivalInfo> req = new GsonRequest<FestivalInfo>(ApiUrls.myShopFullBackListUrl, FestivalInfo.class, new ResponseCallbacks.SuccessListener<FestivalInfo>() {

            @Override
            public void onResponse(FestivalInfo result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The list is cleared only for page 1 with code 10000, so a reload replaces the
                // entries instead of appending. A failed page-1 reply keeps the old entries.
                if (page == 1 && result.getResult().getCode() == 10000) {
                    festivalList.clear();
                }
                footerView.setVisibility(View.GONE);
                if (result.getResult().getCode() == 10000) {
                    FestivalData data = result.getData();
                    if (data != null) {
                        totalView.setText(data.getTotal()); //总返现
                        ArrayList<FestivalList> List = data.getList(); //活动列表
                        // A non-null list, even an empty one, counts as a page: it is appended,
                        // hasMore is re-enabled and page advances. A null list on a later page
                        // ends paging with the no-more toast; on page 1 nothing is shown.
                        if (List != null) {
                            hasMore = true;
                            festivalList.addAll(List); //添加到集合中
                            hasMore = true;
                            page++;
                        } else {
                            if (page != 1) {
                                hasMore = false;
                                BaseActivity.showToast(context, getResources().getString(R.string.xrecycler_no_more));
                            }
                        }
                    }
                } else {
                    // For any other code the server message is shown and hasMore is left
                    // unchanged.
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                footerView.setVisibility(View.GONE);
                // On a failed later page hasMore is restored, so the next touch at the bottom
                // retries the same page, which was not incremented.
                if (page != 1) {
                    hasMore = true;
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            }
        }, params, context);
        requestManager.add(req);
    }

    /**
     * 领取奖励
     */
    private void receiveBonus() {
        HashMap<String, String> params;
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new CommonDialog(context);
        }
        params = CommonParams.buildCommonParams(context);
        // Sends the same ac_type as the list request, plus back_type.
        params.put("ac_type",activityType); //2
        params.put("back_type",backType); //1
        GsonRequest<BaseInfo> req = new GsonRequest<BaseInfo>(ApiUrls.myShopFullBackUrl,BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result.getResult().getCode() == 10000) {
                    // Setting page back to 1 before reloading makes the response clear the list
                    // and refresh the total.
                    page = 1;
                    loadFestivalList();
                    BaseActivity.showToast(context, getResources().getString(R.string.get_success));
                } else {
                    // For any code other than 10000, a reminder dialog with no-op listeners shows
                    // the server message in a centred TextView.
                    CommonDialog dialog = new CommonDialog(context,getResources().getString(R.string.remind), 1,
                            new CommonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    TextView textView = new TextView(context);
                    textView.setText(result.getResult().getMsg());
                    textView.setTextColor(getResources().getColor(R.color.main_text_color));
                    textView.setGravity(Gravity.CENTER);
                    dialog.addContentView(textView);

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
        }, params,context);
        requestManager.add(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // The receive button starts the claim request.
            case R.id.receive_tv:
                receiveBonus();
                break;
        }
    }
}
