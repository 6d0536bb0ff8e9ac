/*
 * Shows a paged list of alliance goods, selected by the caller through intent extras. initViews
 * reads "type", "from", "gcopenid" and "keyword" and sets the title. It then picks the search
 * endpoint when "from" is "search" and the index-page endpoint otherwise, and issues the first
 * request. Later pages are requested by the scroll view's touch listener, which shares the page
 * and hasMore fields with loadData's callbacks. Item taps open goods detail with "url" and "gid"
 * extras.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAllianceListBean;
import com.zaltatia.yjy.ui.entity.BrandAllianceListInfo;
import com.zaltatia.yjy.ui.widget.MyListView;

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
import unnamed.BrandAllianceGoodsAdapter;

public class BrandAllianceGoodsListsActivity extends BaseActivity implements View.OnClickListener {

    private MyListView listView;
    private BrandAllianceGoodsAdapter adapter;
    private ArrayList<BrandAllianceListBean> goodsList;
    private RequestQueue requestQueue;
    private Context context;
    private String type;
    private String from;
    private View footerView;
    private ScrollView scrollView;
    /**
     * One-based page number sent as "p". It advances only after a non-empty successful response,
     * so a failed page is requested again with the same number.
     */
    private int page = 1;
    /**
     * Gate read by the scroll listener: while true, the next touch at the bottom may queue a load.
     */
    private boolean hasMore = true;
    private String gcopenid;
    /**
     * Endpoint chosen once in initViews. The scroll listener passes this field to loadData, so
     * every later page goes to the same endpoint as the first.
     */
    private String requestUrl = "";
    private CommonDialog loadingDialog;
    private View noDataLayout;
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_alliance_goods_lists);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
        bindListeners();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        TextView toptitle= (TextView) findViewById(R.id.head_text_title);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            type = extras.getString("type");
            from = extras.getString("from");
            gcopenid = extras.getString("gcopenid");
            keyword = extras.getString("keyword");
            // For a search, a non-null keyword sets the title to the search label followed by the
            // quoted keyword, and a non-null "topname" then overrides it. For any other source,
            // the "from" string itself is the title.
            if (from.equals("search")){
                String  topname= extras.getString("topname");
                String keyword = extras.getString("keyword");
                if (keyword!=null){
                    toptitle.setText(getResources().getString(R.string.agency_search_de)+"\""+keyword+"\"");
                }
                if (topname!=null){
                    toptitle.setText(topname);
                }
            }else {
                toptitle.setText(from);
            }
        }
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        footerView = findViewById(R.id.footerView);
        goodsList = new ArrayList<BrandAllianceListBean>();
        listView = (MyListView) findViewById(R.id.recyclerview);
        adapter = new BrandAllianceGoodsAdapter(context, goodsList);
        noDataLayout = findViewById(R.id.no_data_ll);
        listView.setAdapter(adapter);
        AppUtils.setTranslucentStatusBar(BrandAllianceGoodsListsActivity.this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog=new CommonDialog(context);
        loadingDialog.show();
        if (from.equals("search")){
            requestUrl=ApiUrls.supplySearchUrl;
            loadData(requestUrl);
        }else {
            requestUrl=ApiUrls.supplyIndexPageUrl;
            loadData(requestUrl);
        }
    }

    /**
     * Optional filters are added only when non-null, so a missing extra sends no parameter at all.
     * "p" is always sent, taken from the current page.
     */
    private void loadData(String requestUrl) {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        if (type!=null){
            map.put("type",type);
        }
        if (keyword!=null){
            map.put("keyword",keyword);
        }
        if (gcopenid!=null){
            map.put("gcopenid",gcopenid);
        }
        map.put("p", "" +page);
        GsonRequest<BrandAllianceListInfo> request = new GsonRequest<BrandAllianceListInfo>(requestUrl, BrandAllianceListInfo.class, new ResponseCallbacks.SuccessListener<BrandAllianceListInfo>() {
            @Override
            public void onResponse(BrandAllianceListInfo info) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                footerView.setVisibility(View.GONE);
                // Only code 10000 touches the list. Any other code hides the dialog and footer but
                // leaves page and hasMore as they were.
                if (info.getResult().getCode() == 10000) {
                    ArrayList<BrandAllianceListBean> bList = info.getData().getList();
                    // Example: page 1 returns 20 items, which are appended, and page becomes 2. A
                    // later touch at the bottom requests p=2. If that page is empty, hasMore stays
                    // false and a toast is shown; an empty page 1 instead reveals the no-data
                    // layout.
                    if (bList!=null&&bList.size() > 0) {
                        goodsList.addAll(bList);
                        page++;
                        hasMore = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        if (page != 1) {
                            showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError arg0) {
                // The error path restores hasMore, so scrolling can retry the same page.
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                footerView.setVisibility(View.GONE);
                hasMore = true;
            }
        }, map, context);
        requestQueue.add(request);
    }

    private void bindListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "url" and "gid" extras match the keys BrandAllianceActivity sends to
                // AllianceGoodsDetailActivity from its sliders. position indexes goodsList, the
                // list passed to the adapter.
                String goods_url = goodsList.get(position).getGoods_url();

                Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", goods_url);
                bundle.putString("gid",goodsList.get(position).getGopenid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Load the next page once the scroll view reaches its bottom
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.getScaleY();
                // The bottom is reached when the child's height minus the viewport's height equals
                // the scroll offset exactly; for example, a 3000-pixel child in a 1200-pixel view
                // counts only when scrollY is 1800. Returning false lets the ScrollView still
                // handle the touch and scroll.
                if ((scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) == scrollView.getScrollY()) {
                    if (hasMore) {
                        // Clearing hasMore before the delayed load stops further touches from
                        // queueing duplicate requests for the same page. It is set back to true
                        // when a later page comes back non-empty or the request fails.
                        hasMore = false;
                        footerView.setVisibility(View.VISIBLE);
                        // The Handler posts the load after 1000 ms on the thread that handled the
                        // touch, while the footer is already visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData(requestUrl);
                            }
                        }, 1000L);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_img_left) {
            finish();
        }
    }
}
