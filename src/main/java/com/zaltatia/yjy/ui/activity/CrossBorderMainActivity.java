/*
 * Shows one cross-border category, for the title and category id passed as extras: a header image,
 * a "top" grid and a paged goods grid. initViews sets up both grids and calls loadData for page 1.
 * A touch listener on the scroll view starts the next page when the user touches while scrolled to
 * the bottom and hasMore is set. Each response fills the top grid only on page 1, and appends
 * goods and advances page only when goods came back. Tapping an item in either grid opens
 * AllianceGoodsDetailActivity with that item's gid and url.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CrossBorderMainData;
import com.zaltatia.yjy.ui.entity.CrossBorderMainGoods;
import com.zaltatia.yjy.ui.entity.CrossBorderMainInfo;
import com.zaltatia.yjy.ui.entity.CrossBorderMainTop;
import com.zaltatia.yjy.ui.widget.MeGridView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.CrossBorderMainGoodsAdapter;
import unnamed.CrossBorderMainTopAdapter;
import unnamed.GlideUtils;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 某一个跨境购商品列表
 */
public class CrossBorderMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header image, loaded through GlideUtils from the response's img field whenever that field is
     * non-empty.
     */
    private ImageView imageView;
    private Context context;
    //标题
    private TextView titleView, madeNameView;

    private MeGridView topGridView;
    //顶部数据源
    private ArrayList<CrossBorderMainTop> topList = new ArrayList<>();
    //适配器
    private CrossBorderMainTopAdapter topAdapter;

    private MeGridView madeGridView;
    //商品数据源
    private ArrayList<CrossBorderMainGoods> goodsList = new ArrayList<>();
    //适配器
    private CrossBorderMainGoodsAdapter madeAdapter;

    //滚动条
    private ScrollView scrollView;
    //底部更多
    private View footView;

    //请求库
    private RequestQueue requestQueue;
    //加载框
    private CommonDialog progressDialog;
    //页码
    private int page = 1;
    //加载更多
    private boolean hasMore;

    /**
     * Containers that wrap the two grids; each is hidden when its grid has nothing to show on page
     * 1.
     */
    private LinearLayout topLayout, madeLayout;

    //页面标题
    private String title;
    //分类id
    private String categoryId;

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
        setContentView(R.layout.activity_main_crossborder);

        this.context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        initViews();
    }

    private void initViews() {
        // title falls back to an empty string, while categoryId has no fallback and is put into
        // the request parameters as read.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            categoryId = bundle.getString("id");
        }

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(title);

        imageView = (ImageView) findViewById(R.id.img_iv);
        madeNameView = (TextView) findViewById(R.id.made_name_tv);
        // The label text is the title followed by the R.string.make resource.
        madeNameView.setText(title + getResources().getString(R.string.make));

        topLayout = (LinearLayout) findViewById(R.id.top_ll);
        madeLayout = (LinearLayout) findViewById(R.id.made_ll);

        // A view in the layout itself; only its visibility changes, shown while the next page is
        // pending and hidden when a response arrives.
        footView = findViewById(R.id.grid_foot);
        scrollView = (ScrollView) findViewById(R.id.mscroll);

        topGridView = (MeGridView) findViewById(R.id.top_list_gv);
        topAdapter = new CrossBorderMainTopAdapter(context, topList);
        topGridView.setAdapter(topAdapter);

        madeGridView = (MeGridView) findViewById(R.id.made_list_gv);
        madeAdapter = new CrossBorderMainGoodsAdapter(context, goodsList);
        madeGridView.setAdapter(madeAdapter);

        //设置监听
        setListeners();

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        progressDialog = new CommonDialog(context);

        loadData();
    }

    //设置监听
    private void setListeners() {
        //滚动监听
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.getScaleY();
                // At the bottom, child height minus viewport height equals scrollY. For example,
                // content 3000 px tall in a 1200 px viewport is at the bottom when scrollY is
                // 1800. The check runs on each touch event.
                if (scrollView.getChildAt(0).getHeight() - scrollView.getHeight() == scrollView.getScrollY()) {
                    // hasMore is cleared before the delayed load, so further touches at the bottom
                    // start no second request until a page with goods sets it again.
                    if (hasMore) {
                        hasMore = false;

                        footView.setVisibility(View.VISIBLE);

                        Handler handler = new Handler();

                        // The one-second delay lets the footer show before loadData runs on the
                        // main thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //加载下一页
                                loadData();
                            }
                        }, 1000);
                    }
                }
                // Returning false leaves the event to the ScrollView, so scrolling itself still
                // works.
                return false;
            }
        });
        //点击监听
        topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // position indexes topList directly, because the top adapter was built over this
                // same list.
                Bundle bundle = new Bundle();
                bundle.putString("gid", topList.get(position).getGopenid());
                bundle.putString("url", topList.get(position).getGoods_url());
                openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });

        madeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Same as the top grid, but indexing goodsList, the list the goods adapter was
                // built over.
                Bundle bundle = new Bundle();
                bundle.putString("gid", goodsList.get(position).getGopenid());
                bundle.putString("url", goodsList.get(position).getGoods_url());
                openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });

    }

    //加载数据
    private void loadData() {
        //请求参数
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        //分类id
        params.put("id", categoryId);
        //页码
        params.put("p", page + "");

        //构造请求
        GsonRequest<CrossBorderMainInfo> getMainInfo = new GsonRequest<>(ApiUrls.newPlusBorderInfoUrl, CrossBorderMainInfo.class,
                new ResponseCallbacks.SuccessListener<CrossBorderMainInfo>() {
                    @Override
                    public void onResponse(CrossBorderMainInfo response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        //刷新
                        if (page == 1) {
                            // On page 1, both lists are cleared before refilling, so a page-1
                            // response without data leaves both grids empty.
                            topList.clear();
                            goodsList.clear();
                        }
                        //隐藏底部加载
                        footView.setVisibility(View.GONE);
                        if (response.getResult().getCode() == 10000) {
                            CrossBorderMainData data = response.getData();
                            if (data != null) {
                                // The header image changes only when img is non-empty, so a blank
                                // value keeps whatever is already shown.
                                if (data.getImg() != null && !"".equals(data.getImg())) {
                                    //顶部图片
                                    GlideUtils.displayWithDefault(context, data.getImg(), imageView);
                                }
                                //顶部网格视图
                                if (page == 1) {
                                    // The top grid is filled only from the page-1 response;
                                    // top_list in later pages is ignored.
                                    ArrayList<CrossBorderMainTop> newTopList = data.getTop_list();
                                    if (newTopList != null && newTopList.size() > 0) {
                                        topLayout.setVisibility(View.VISIBLE);
                                        topList.addAll(newTopList);
                                    } else {
                                        topLayout.setVisibility(View.GONE);
                                    }
                                }
                                //下方网格视图
                                ArrayList<CrossBorderMainGoods> newGoodsList = data.getGoods_list();
                                if (newGoodsList != null && newGoodsList.size() > 0) {
                                    madeLayout.setVisibility(View.VISIBLE);
                                    goodsList.addAll(newGoodsList);

                                    // Example: page 1 returns 20 goods, so page becomes 2 and
                                    // hasMore is true. If page 2 returns none, hasMore stays false
                                    // and a no-more toast shows. An empty page 1 hides the goods
                                    // section instead.
                                    hasMore = true;
                                    page++;
                                } else {
                                    if (page != 1) {
                                        hasMore = false;
                                        showToast(context, getResources().getString(R.string.xrecycler_no_more));
                                    } else {
                                        madeLayout.setVisibility(View.GONE);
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
                        // Both adapters refresh in every branch, so cleared lists show as empty.
                        topAdapter.notifyDataSetChanged();
                        madeAdapter.notifyDataSetChanged();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //刷新
                if (page == 1) {
                    // A failed page-1 request also empties both grids. page and hasMore are left
                    // as they were, and the footer is hidden.
                    topList.clear();
                    goodsList.clear();
                }
                //隐藏底部加载
                footView.setVisibility(View.GONE);
                showToast(context, getResources().getString(R.string.get_info_fail));
                topAdapter.notifyDataSetChanged();
                madeAdapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(getMainInfo);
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
