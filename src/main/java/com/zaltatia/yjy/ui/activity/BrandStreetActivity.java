/*
 * Shows a paged list of supply shops from ApiUrls.getSupplyShopUrl. onCreate runs initViews, which
 * requests the first page, and then attaches the listeners. Touching the scroll view while it sits
 * at its bottom schedules the next page after one second. Each non-empty page is appended to
 * supplyList, which the list adapter shares, and advances pageIndex. hasMore gates the touch
 * trigger so that only one page load is pending at a time.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAllianceSupplyListBean;
import com.zaltatia.yjy.ui.entity.BrandStreetInfo;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BrandStreetShopListAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class BrandStreetActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private RequestQueue requestQueue;
    private ScrollView scrollView;
    /**
     * Created in initViews before the adapter that wraps it. It is only ever appended to, never
     * cleared.
     */
    private ArrayList<BrandAllianceSupplyListBean> supplyList;
    private BrandStreetShopListAdapter adapter;
    private MyListView listView;
    private View footerView;
    /**
     * The page number sent as "p". It advances only after a non-empty page.
     */
    private int pageIndex=1;
    /**
     * Cleared when a load is scheduled and set true again by a non-empty page or a failed load.
     */
    private boolean hasMore=true;
    private CommonDialog loadingDialog;

    /***
     * onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_street);
        context=this;
        requestQueue= CurrentApplication.getInstance().getRequestQueue();
        initViews();
        setListeners();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /***
     * 加载数据
     */
    private void loadData() {
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("p", ""+pageIndex);// / 页面标记

        GsonRequest gsonRequest = new GsonRequest<BrandStreetInfo>(ApiUrls.getSupplyShopUrl, BrandStreetInfo.class, new ResponseCallbacks.SuccessListener<BrandStreetInfo>() {
            public void onResponse(BrandStreetInfo info) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                footerView.setVisibility(View.GONE);
                // Only result code 10000 is handled. Any other code only hides the dialog and
                // footer and leaves hasMore as it was, so after a scroll load it stays false and
                // later touches load nothing.
                if (info.getResult().getCode() == 10000) {
                    ArrayList<BrandAllianceSupplyListBean> supplyLists = info.getData().getList();
                    if (supplyLists != null && supplyLists.size() > 0) {
                        supplyList.addAll(supplyLists);
                        // Example: page 1 with 8 shops makes pageIndex 2 and hasMore true, so the
                        // next touch at the bottom requests p=2.
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                        hasMore = true;
                    } else {
                        // An empty first page shows no toast and leaves the list empty. An empty
                        // later page toasts that there is no more.
                        if (pageIndex != 1) {
                            showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        }
                        hasMore = false;
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            // hasMore is restored here so that a failed scroll load can be retried.
            public void onErrorResponse(RequestError error) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                footerView.setVisibility(View.GONE);
                hasMore = true;
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, this);
        requestQueue.add(gsonRequest);
    }

    /***
     * 初始化
     */
    private void initViews(){
        TextView titleText=(TextView)findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.agency_brand_street));
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        scrollView=(ScrollView)findViewById(R.id.scrollview);
        supplyList=new ArrayList<BrandAllianceSupplyListBean>();
        listView=(MyListView)findViewById(R.id.recyclerview);
        adapter=new BrandStreetShopListAdapter(this,supplyList);
        listView.setAdapter(adapter);
        footerView=findViewById(R.id.footerView);
        // Created before loadData because the callbacks call isShowing(). It is not shown, so the
        // first load never displays it.
        loadingDialog=new CommonDialog(context);
        loadData();
    }

    /***
     * 监听
     */
    private void setListeners(){
        findViewById(R.id.head_img_left).setOnClickListener(this);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float scaleY = scrollView.getScaleY();
                // The content height minus the viewport height is the largest scroll offset, so
                // equality means the view is at its bottom. Example: 2400 of content in a
                // 1600-high view gives 800, and a load triggers only when getScrollY() is 800.
                int scrollYHeight = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                if (scrollYHeight == scrollView.getScrollY()) {
                    if(hasMore){
                        hasMore=false;
                        footerView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadData();
                            }
                        }, 1000);
                    }
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    /***
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
