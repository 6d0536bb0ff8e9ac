/*
 * Shows a paged list of BuyBackBean records from ApiUrls.brandAgentIntegralBuyListUrl. onCreate
 * runs initViews, then initData, which shows the loading dialog and requests page 1, then
 * setListeners. When the last row becomes visible, the scroll listener adds a footer view and
 * loads the next page after one second. Each response removes the footer; a non-empty page appends
 * records and advances pageIndex, and an empty first page swaps the list for a no-records layout.
 * The right header icon opens a rule description.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BuyBackBean;
import com.zaltatia.yjy.ui.entity.BuyBackInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BuyBackAgencyAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/*
集市代理奖励
 */
public class BuyBackAgencyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared with the adapter, which reads it after each notifyDataSetChanged.
     */
    public ArrayList<BuyBackBean> buyBackList;
    private ListView listView;
    private BuyBackAgencyAdapter adapter;
    private CommonDialog loadingDialog;
    private Context context;
    private View footerView;
    /**
     * The page number sent as "p". It advances after each non-empty page, and resetList sets it
     * back to 1.
     */
    public int pageIndex =1;
    private boolean hasMore=true;
    private RequestQueue requestQueue;
    private View noDataLayout;
    private TextView titleText;
    private ImageView rightImage;
    public final int requestCode=555;

    /***
     * onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buybackagency);
        context=this;
        requestQueue= CurrentApplication.getInstance().getRequestQueue();
        initViews();
        initData();
        setListeners();
    }

    /***
     * 初始化
     */
    private void initViews(){
        titleText=(TextView)findViewById(R.id.head_text_title);
        rightImage=(ImageView)findViewById(R.id.head_img_right);
        listView=(ListView)findViewById(R.id.lv_buyback);
        // Inflated with no parent, so it can be added to and removed from the ListView as loads
        // start and end.
        footerView= View.inflate(context, R.layout.xlistview_footer,null);
        noDataLayout=findViewById(R.id.ll_no_jl);
    }

    /***
     * 初始化数据
     */
    private void initData(){
        titleText.setText(getResources().getString(R.string.market_serve_award));
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.qypp_gth);
        buyBackList=new ArrayList<BuyBackBean>();
        adapter=new BuyBackAgencyAdapter(context,buyBackList);
        // Adding a footer before setAdapter makes ListView wrap the adapter so footers can be
        // added later; older platform versions do not allow adding the first footer after
        // setAdapter. It is removed at once so it shows only during a load.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        // Unlike the scroll loads, the first load shows the dialog, and the callbacks dismiss it.
        loadingDialog.show();
        loadBuyBacks();
    }

    /***
     * 实现监听
     */
    private void setListeners() {
        this.findViewById(R.id.head_img_left).setOnClickListener(this);
        rightImage.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This checks whether the last row is visible. Example: 20 items, 12 first visible
                // and 8 visible gives 20, so the end is reached. totalItemCount>0 keeps an empty
                // list from triggering, and hasMore stops the frequent onScroll calls from
                // scheduling more than one load.
                if(firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount>0){
                    if(hasMore){
                        listView.addFooterView(footerView);
                        hasMore=false;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadBuyBacks();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /***
     * 重置list
     */
    public void resetList(){
        // Clears the records and sets pageIndex to 1 without notifying the adapter or sending a
        // request. A following loadBuyBacks then fetches page 1 into the empty list.
        buyBackList.clear();
        pageIndex =1;
    }

    /***
     * 加载数据
     */
    public void loadBuyBacks(){
        HashMap<String,String> params= CommonParams.buildCommonParams(this);
        params.put("p",""+ pageIndex);
        GsonRequest gsonRequest=new GsonRequest<BuyBackInfo>(ApiUrls.brandAgentIntegralBuyListUrl, BuyBackInfo.class, new ResponseCallbacks.SuccessListener<BuyBackInfo>() {
            @Override
            public void onResponse(BuyBackInfo backInfo) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // The check avoids removing a footer that is not attached, as on the first load.
                if(listView.getFooterViewsCount()>0) {
                    listView.removeFooterView(footerView);
                }
                if (backInfo.getResult().getCode() == 10000) {
                    ArrayList<BuyBackBean> lists=backInfo.getData().getList();
                    // Example: 10 records on page 1 make pageIndex 2 and restore hasMore, so
                    // reaching the end again requests p=2.
                    if(lists!=null&&lists.size()!=0){
                        hasMore=true;
                        pageIndex++;
                        buyBackList.addAll(lists);
                        adapter.notifyDataSetChanged();
                    }else{
                        if(pageIndex !=1){
                            showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        }else{
                            // An empty first page hides the list and shows the no-records layout.
                            // hasMore remains as it was, which is still true on the initial load.
                            listView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-success code leaves hasMore and pageIndex unchanged, so after a scroll
                    // load hasMore stays false.
                    showToast(context, backInfo.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(listView.getFooterViewsCount()>0) {
                    listView.removeFooterView(footerView);
                }
                // Restoring hasMore lets the next scroll to the end retry the same page.
                hasMore=true;
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        },params,this);
        requestQueue.add(gsonRequest);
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
            case R.id.head_img_right:
                // The right header icon made visible in initData leads here.
                openRuleDescription(context,"12",getResources().getString(R.string.market_serve_award_rule));
                break;
        }
    }
}
