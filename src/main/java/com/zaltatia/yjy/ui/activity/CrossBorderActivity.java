/*
 * Lists cross-border goods one page at a time in a list inside a custom scroll view. initViews
 * builds the adapter over goodsList and calls loadData for page 1. When the scroll view reports
 * the bottom and the loading flag is set, the footer is shown. After a one-second delay, a message
 * to han triggers loadData for the next page. Each response removes the footer, appends that
 * page's items, and advances page and re-arms the flag only when items came back.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CrossBorderData;
import com.zaltatia.yjy.ui.entity.CrossBorderInfo;
import com.zaltatia.yjy.ui.entity.CrossBorderList;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.CrossBorderAdapter;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 跨境购
 */
public class CrossBorderActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private MyScrollView scrollView;
    //列表
    private MyListView listView;
    //数据源
    private ArrayList<CrossBorderList> goodsList = new ArrayList<>();
    //适配器
    private CrossBorderAdapter adapter;

    //底部更多
    private View footerView;
    //请求库
    private RequestQueue requestQueue;
    //加载框
    private CommonDialog progressDialog;
    //页码
    private int page = 1;
    //加载更多
    private boolean loading;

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
        setContentView(R.layout.activity_crossborder);

        this.context = this;

        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        initViews();
    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.cross_border_buy));

        // Inflated once and reused: it is added while a page request is pending and removed when
        // its response or error arrives.
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);

        scrollView = (MyScrollView) findViewById(R.id.my_scroll);
        listView = (MyListView) findViewById(R.id.list_rv);
        adapter = new CrossBorderAdapter(context, goodsList);
        // The footer is added before setAdapter and removed right after. Older ListView versions
        // accept addFooterView only before an adapter is set, so this lets the footer be added
        // again later.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);

        setScrollListener();

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        progressDialog = new CommonDialog(context);

        loadData();
    }

    //滚动监听
    private void setScrollListener() {
        scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // loading is true only after a page returned items, and it is cleared here. So one
                // bottom event starts one request, and later bottom events do nothing until that
                // request succeeds with items.
                if (loading) {
                    if (isBottom) {
                        loading = false;
                        listView.addFooterView(footerView);
                        // Waits 1000 ms so the footer is seen first. The Runnable only posts to
                        // han, whose callback runs loadData.
                        Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                han.sendEmptyMessage(0);
                            }
                        }, 1000);

                    }
                }
            }
        });
    }

    //收到消息后加载下一页
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadData();
            return false;
        }
    };
    /**
     * Created with the callback as the activity is constructed, so its messages are handled on the
     * main thread's looper.
     */
    Handler han = new Handler(callback);

    //加载数据
    private void loadData() {
        //请求参数
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        //页码
        params.put("p", page + "");

        //构造请求
        GsonRequest<CrossBorderInfo> getCrossBorderInfo = new GsonRequest<>(ApiUrls.newPlusBorderListUrl,
                CrossBorderInfo.class, new ResponseCallbacks.SuccessListener<CrossBorderInfo>() {
            @Override
            public void onResponse(CrossBorderInfo response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The footer is removed in both the success and error paths, so it disappears
                // whenever a page request ends.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                //刷新
                if (page == 1) {
                    // page stays 1 until a response brings items, so any response while still on
                    // page 1 clears the list before appending.
                    goodsList.clear();
                }
                if (response.getResult().getCode() == 10000) {
                    CrossBorderData data = response.getData();
                    if (data != null) {
                        ArrayList<CrossBorderList> list = data.getList();
                        if (list != null && list.size() > 0) {
                            // Example: page 1 returns 10 items, so 10 rows show, page becomes 2
                            // and loading is true, and the next bottom scroll asks for p=2. An
                            // empty later page leaves page and loading unchanged, so no further
                            // loads start.
                            loading = true;
                            page++;
                            //向数据源中添加数据
                            goodsList.addAll(list);
                        } else {
                            //没有更多数据了
                            if (page != 1) {
                                //加载更多
                                showToast(context, getResources().getString(R.string.xrecycler_no_more));
                            }
                        }
                    } else {
                        //没有数据
                        showToast(context, getResources().getString(R.string.no_data_s));
                    }
                } else {
                    //显示后台的错误信息
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Refreshes the list in every branch, including a page-1 clear followed by an
                // error code.
                adapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                //刷新
                if (page == 1) {
                    goodsList.clear();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                // Also refreshes here, so a page-1 failure shows the now-empty list.
                adapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(getCrossBorderInfo);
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
