/*
 * Shows a paged list of team goods from the supply search endpoint, always with is_team set to 1.
 * The list is filtered by an optional keyword and gcopenid taken from the launching intent.
 * requestGoodsList posts page p, appends the results and advances page. Near the bottom of the
 * list, the scroll listener requests the next page through a one-second delayed thread and the
 * handler, using hasMore as a gate so that one load runs at a time. Tapping a row opens
 * AllianceGoodsDetailActivity with that item's URL and id.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAllianceListBean;
import com.zaltatia.yjy.ui.entity.BrandAllianceListInfo;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BrandAllianceAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * desc:团队好物列表页面
 */
public class TeamGoodsListActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    private TextView titleView;
    private String title;
    private String topName;
    private String gcOpenId;
    private ListView listView;
    private View footerView;
    private AutoLinearLayout emptyLayout;
    /**
     * Gate for loading more pages. It is false until a page returns items, and it is cleared as
     * soon as a load starts or a page comes back empty.
     */
    private boolean hasMore;
    private String keyword;
    private BrandAllianceAdapter adapter;
    private ArrayList<BrandAllianceListBean> goodsList=new ArrayList<>();

    /**
     * Next page to request, starting at 1; it is incremented only after a successful response with
     * items.
     */
    private int page = 1;

    /**
     * Runs requestGoodsList on the handler's thread for any message. Returning false lets Handler
     * go on to its own handleMessage, which does nothing by default.
     */
    private Handler.Callback callback = new Handler.Callback() {
        // 处理消息的方法：
        @Override
        public boolean handleMessage(Message msg) {
            requestGoodsList();
            return false;
        }

    };
    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper, the
     * main thread, and delayed loads start there.
     */
    Handler handler = new Handler(callback);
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
        setContentView(R.layout.activity_teamgoods_list);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Extras are optional. Missing values stay null, and the matching request parameters are
        // then left out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            keyword = bundle.getString("keyword");
            topName = bundle.getString("topname");
            gcOpenId = bundle.getString("gcopenid");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.head_text_title);
        // Title priority: the keyword quoted after a fixed prefix, else topname, else title, which
        // may itself be null.
        if (keyword!=null){
            titleView.setText(getResources().getString(R.string.agency_search_de)+"“"+ keyword+"”");
        }else if (topName!=null){
            titleView.setText(topName);
        }else
            titleView.setText(title);
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);
        emptyLayout = (AutoLinearLayout) findViewById(R.id.no_data_ll);
        listView = (ListView) findViewById(R.id.list_lv);
        adapter = new BrandAllianceAdapter(context, goodsList);
        // Adding the footer before setAdapter and removing it right after lets the list take the
        // footer again later. Older platform versions accept footers only if one was present when
        // setAdapter ran.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        setListeners();
        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top),
                R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        requestGoodsList();
    }
    private void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /**滚动时判断ListView是否滚动到底部，滚动到底部就实现自动添加更多数据*/
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (hasMore && totalItemCount > 1) {
                        // Clearing hasMore first stops the repeated onScroll calls from starting
                        // more loads until a response sets it again.
                        hasMore = false;
                        listView.addFooterView(footerView);
                        // Waits one second off the main thread, then sends message 0 so the
                        // handler starts the request on the main thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past the data size belong to the footer, so they are ignored.
                if (i >= goodsList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", goodsList.get(i).getGoods_url());
                bundle.putString("gid", goodsList.get(i).getGopenid());
                bundle.putString("is_team","1");
                openActivityWithBundle(context,
                        AllianceGoodsDetailActivity.class, bundle);
            }
        });
    }
    /**
     * 商品列表数据请求
     */
    private void requestGoodsList() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (keyword != null)
            params.put("keyword",keyword);
        if (gcOpenId!=null)
            params.put("gcopenid",gcOpenId);
        params.put("is_team","1");
        // p carries the page number as text, e.g. "2" for the second load.
        params.put("p", "" + page);
        GsonRequest<BrandAllianceListInfo> carsListRequest = new GsonRequest<>(ApiUrls.supplySearchUrl,
                BrandAllianceListInfo.class, new ResponseCallbacks.SuccessListener<BrandAllianceListInfo>() {
            @Override
            public void onResponse(BrandAllianceListInfo supplyInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The footer is present only while a later page loads, so it is removed only if it
                // is there.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // A first-page response replaces the list; later pages append to it.
                if (page == 1) {
                    goodsList.clear();
                }
                // Any other result code changes nothing more: hasMore stays false, so scrolling
                // will not load again.
                if (supplyInfo.getResult().getCode() == 10000) {
                    // 获取服务器返回的信息
                    ArrayList<BrandAllianceListBean> listsData = supplyInfo.getData().getList();
                    // Example: a first response with 20 items sets page to 2 and hasMore to true.
                    // A later empty response leaves page unchanged, keeps hasMore false and shows
                    // a "no more" toast. An empty first page shows the empty layout instead.
                    if (null != listsData && listsData.size() > 0) {
                        goodsList.addAll(listsData);
                        page++;
                        hasMore = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        // 加载更多，禁止再次请求
                        hasMore = false;
                        if (page != 1) {
                            showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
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
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // A failed later page sets hasMore again, so scrolling can retry it.
                if (page == 1) {
                    goodsList.clear();
                } else {
                    hasMore = true;
                }
            }
        }, params, context);
        requestQueue.add(carsListRequest);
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
