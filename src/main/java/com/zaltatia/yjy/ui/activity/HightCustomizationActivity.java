/*
 * Shows a paged goods list in an XRecyclerView, loaded from one endpoint with optional
 * active_openid and search_name filters taken from the launch extras. Pull-to-refresh resets page
 * to 1 and load-more raises it, each after a one-second delay, and then loadSupplyGoods requests
 * that page. Each response is checked against the page it was sent for, so later pages still in
 * flight after a refresh are dropped. A failed later page rolls page back.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.SupplyGoodsInfo;
import com.zaltatia.yjy.ui.entity.SupplyGoodsList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GoodsListAdapter;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class HightCustomizationActivity extends BaseActivity {
    @BindView(R.id.head_top)
    View headTop;
    @BindView(R.id.head_img_left)
    ImageView headImgLeft;
    @BindView(R.id.head_text_title)
    TextView headTextTitle;
    @BindView(R.id.iv_top)
    ImageView ivTop;

    @BindView(R.id.xrecyclerview)
    XRecyclerView xrecyclerview;

    @BindView(R.id.no_data_ll)
    LinearLayout no_data_ll;

    private GoodsListAdapter adapter;
    private CommonDialog loadingDialog;
    /**
     * Rows shared with the adapter. They are cleared only by a first-page response and otherwise
     * appended to.
     */
    private ArrayList<SupplyGoodsList> lists;
    /**
     * Page most recently requested. Load-more raises it before sending, so it runs ahead of the
     * loaded rows until a response arrives.
     */
    private int page = 1;
    private Context context;
    private String openId;
    private String keyword;
    private RequestQueue requestQueue;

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
        setContentView(R.layout.activity_hight_customization);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            openId = bundle.getString("openid");
            keyword = bundle.getString("keyword");
        }
        // With a keyword the screen acts as a search: the keyword becomes the title, it is passed
        // to the adapter, and no_data_ll is toggled after each response. Without one, the fixed
        // title is used.
        if (keyword != null) {
            headTextTitle.setText(keyword);
        } else {
            headTextTitle.setText(getResources().getString(R.string.customized_center));
        }

        lists = new ArrayList<>();
        adapter = new GoodsListAdapter(context, lists, keyword);
        xrecyclerview.setAdapter(adapter);
        //初始化下拉刷新，上拉加载控件
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        xrecyclerview.setLayoutManager(manager);
        xrecyclerview.setRefreshProgressStyle(22);
        xrecyclerview.setLoadingMoreProgressStyle(25);

        setListeners();

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);


        loadingDialog = new CommonDialog(context);
        loadSupplyGoods();
    }

    /**
     * 定制商品列表
     */
    private void loadSupplyGoods() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (openId != null)
            params.put("active_openid", openId);
        if (keyword != null)
            params.put("search_name", keyword);
        params.put("p", "" + page);
        // Captured so the callbacks know which page this response belongs to, even if refresh or
        // load-more changes page in the meantime.
        final int requestPage = page;

        GsonRequest<SupplyGoodsInfo> request = new GsonRequest<>(ApiUrls.goodsIntegralListsUrl, SupplyGoodsInfo.class,
                new ResponseCallbacks.SuccessListener<SupplyGoodsInfo>() {
                    @Override
                    public void onResponse(SupplyGoodsInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A lower page means a refresh happened after this request was sent. For
                        // example, page 3 is in flight and refresh sets page to 1, so the page-3
                        // rows are not appended to the fresh list.
                        if (page < requestPage) {
                            return;
                        }
                        // First-page results replace the list. The clear happens even when the
                        // code below is not 10000.
                        if (requestPage == 1) {
                            lists.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (response.getResult().getCode() == 10000) {
                            // Set on every successful page, for a caller that started this
                            // activity for a result.
                            setResult(RESULT_OK);
                            if (response.getData().getList() != null) {
                                ArrayList<SupplyGoodsList> list = response.getData().getList();
                                lists.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else if (requestPage != 1) {
                                showToast(context, getResources().getString(R.string.xrecycler_no_more));
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        if (keyword != null) {
                            if (lists.size() == 0) {
                                no_data_ll.setVisibility(View.VISIBLE);
                            } else {
                                no_data_ll.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (keyword != null) {
                    if (lists.size() == 0) {
                        no_data_ll.setVisibility(View.VISIBLE);
                    } else {
                        no_data_ll.setVisibility(View.GONE);
                    }
                }
                // Undoes the load-more increment only if page has not moved since. For example,
                // page 2 fails while still current, page drops to 1, and the next load-more asks
                // for page 2 again.
                if (requestPage > 1 && requestPage == page) {
                    page--;
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(request);

    }

    private void setListeners() {
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // refreshComplete runs right after the request is queued, not when it answers, so
                // the spinner stops before the data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadSupplyGoods();
                        xrecyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request so loadSupplyGoods sends the next page. The
                        // error callback lowers it on failure.
                        page++;
                        loadSupplyGoods();
                        xrecyclerview.loadMoreComplete();
                    }
                }, 1000);
            }
        });

        adapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes lists directly. The detail screen receives the item's url,
                // image, title, price and integral.
                SupplyGoodsList goodsList = lists.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", goodsList.getUrl());
                bundle.putString("img", goodsList.getImg());
                bundle.putString("name", goodsList.getTitle());
                bundle.putString("price", goodsList.getPrice());
                bundle.putString("integral", goodsList.getIntegral());
                openActivityWithBundle(context, GoodsDetailActivity.class, bundle);
            }
        });

        xrecyclerview.addOnScrollListener(new TopButtonScrollListener());
    }

    @OnClick({R.id.head_img_left, R.id.iv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.iv_top:
                // The scroll hides the button while settling, and the listener decides again when
                // scrolling stops.
                xrecyclerview.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * 根据滚动状态显示或隐藏回到顶部按钮
     */
    class TopButtonScrollListener extends RecyclerView.OnScrollListener {

        private TopButtonScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Relies on the LinearLayoutManager set in initView. The call returns
            // RecyclerView.NO_POSITION (-1) when no item is fully visible, and the <= 0 test
            // treats that like being at the top.
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

            // The button is only updated when scrolling stops and at least six items are loaded.
            // It appears once the first visible position is past 0. With fewer items it keeps the
            // hidden state set while dragging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (lists.size() >= 6) {
                    if (firstVisibleItem <= 0) {
                        ivTop.setVisibility(View.GONE);
                    } else {
                        ivTop.setVisibility(View.VISIBLE);
                    }
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                //手指做了拖动的动作
                ivTop.setVisibility(View.GONE);
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                //正在滚动
                ivTop.setVisibility(View.GONE);
            }

        }
    }
}
