/*
 * Shows a searchable, paged grid of shops loaded from ApiUrls.supplyUmListUrl. onCreate builds the
 * views and requests page 1 with no keyword. Tapping the search button stores the typed keyword,
 * resets pageIndex to 1 and reloads; scrolling to the bottom fetches the next page after a
 * one-second delay. Both request callbacks share shopList, pageIndex and hasMore: a page-1
 * response replaces the list, a non-empty page appends and advances pageIndex, and whenever the
 * list ends empty the empty-state layout appears, worded by whether a keyword is set. Tapping a
 * grid cell opens BrandAllianceShopActivity for that shop.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAllianceSearchDetailInfo;
import com.zaltatia.yjy.ui.entity.BrandAllianceSearchShopBean;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.KeyboardUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.BrandAllianceShopAdapter;

public class BrandShopActivity extends BaseActivity implements View.OnClickListener{
    private TextView searchButton;
    private EditText searchEdit;
    private MyScrollView scrollView;
    private MeGridView gridView;
    private RequestQueue requestQueue;
    private Context context;
    private CommonDialog loadingDialog;
    /**
     * Owned by this activity and handed to the adapter, so the grid shows changes after
     * notifyDataSetChanged. Grid positions in the click listener index straight into it.
     */
    private ArrayList<BrandAllianceSearchShopBean> shopList = new ArrayList<BrandAllianceSearchShopBean>();
    private BrandAllianceShopAdapter adapter;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private TextView noDataTextTwo;
    private View footerView;
    /**
     * Starts false, so no scroll load can happen before the first non-empty page arrives. A
     * non-empty page or a failed scroll load sets it; scheduling a scroll load or receiving an
     * empty page clears it.
     */
    private boolean hasMore;
    /**
     * An empty value means no "keyword" parameter is sent. Only the search button changes it, so
     * it keeps the last submitted search even after the field is edited.
     */
    private String keyword = "";
    /**
     * The next page to request, starting at 1. It advances only after a non-empty page, and a new
     * search sets it back to 1.
     */
    private int pageIndex = 1;
    private ImageView searchImage;
    private LinearLayout centerSearchLayout;

    /***
     * onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_shop);
        context=this;
        requestQueue= CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    /***
     * 初始化
     */
    private void initViews(){
        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top), R.color.head_translucent);
        this.findViewById(R.id.back_iv).setOnClickListener(this);
        searchImage=(ImageView)findViewById(R.id.search_img);
        centerSearchLayout=(LinearLayout)findViewById(R.id.center_search_ll);
        searchEdit=(EditText)findViewById(R.id.search_et);
        searchButton=(TextView)findViewById(R.id.search_tv);
        noDataLayout=(LinearLayout)findViewById(R.id.no_data_ll);
        noDataText=(TextView)findViewById(R.id.no_data_tv);
        noDataTextTwo=(TextView)findViewById(R.id.no_data_tv_two);
        footerView=findViewById(R.id.footerView);
        scrollView=(MyScrollView)findViewById(R.id.my_scroll);
        gridView=(MeGridView)findViewById(R.id.list_gv);

        searchButton.setOnClickListener(this);
        adapter=new BrandAllianceShopAdapter(context,shopList);
        gridView.setAdapter(adapter);
        setListeners();
        // The Handler is created on the main thread here, so the keyboard request runs there half
        // a second after setup rather than at once.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                KeyboardUtils.showKeyboard(BrandShopActivity.this );
            }}, 500);
        // Created before the first load because both callbacks call loadingDialog.isShowing().
        // This first load does not show it, so only searches display the dialog.
        loadingDialog=new CommonDialog(context);
        loadShops();
    }

    /***
     * 监听
     */
    private void setListeners(){
        scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean tag) {
                // A load needs both hasMore and tag. Clearing hasMore before the delayed call
                // stops repeated bottom events from scheduling several requests for the same page.
                // footerView stays visible until the response or error hides it.
                if(hasMore){
                    if (tag) {
                        hasMore = false;
                        footerView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadShops();
                            }
                        }, 1000);
                    }
                }
            }
        });

        //scrollView屏幕滚动允许隐藏软键盘
        scrollView.setOnScollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Any vertical movement, up or down, hides the keyboard; a change with dy of 0
                // leaves it alone.
                int dy = y - oldY;
                if (dy > 0) {
                    KeyboardUtils.hideKeyboard(BrandShopActivity.this);
                } else if (dy < 0) {
                    KeyboardUtils.hideKeyboard(BrandShopActivity.this);
                }
            }
        });

        //输入框输入状态的监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the centre layout and turns the button into cancel, and
                // onClick then finishes the activity. With text, the search icon shows and the
                // button reads search.
                if("".equals(searchEdit.getText().toString())){
                    centerSearchLayout.setVisibility(View.VISIBLE);
                    searchImage.setVisibility(View.GONE);
                    searchButton.setText(getResources().getString(R.string.cancle));
                }else{
                    centerSearchLayout.setVisibility(View.GONE);
                    searchImage.setVisibility(View.VISIBLE);
                    searchButton.setText(getResources().getString(R.string.search));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        //Gridview点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes shopList directly, since the grid's adapter is backed by that
                // same list. The shop's name, image and umopenid go out under those extra keys.
                Intent intent=new Intent(context, BrandAllianceShopActivity.class);
                intent.putExtra("shopname",shopList.get(i).getName());
                intent.putExtra("shopimg",shopList.get(i).getImg());
                intent.putExtra("umopenid",shopList.get(i).getUmopenid());
                startActivity(intent);
            }
        });
    }

    /***
     * 加载店铺
     */
    private void loadShops(){
        // The request carries the common params, the page number as "p", and "keyword" only when a
        // search has been submitted.
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("p", ""+pageIndex);
        if(!"".equals(keyword)){
            params.put("keyword", keyword);
        }

        GsonRequest gsonRequest = new GsonRequest<BrandAllianceSearchDetailInfo>(ApiUrls.supplyUmListUrl, BrandAllianceSearchDetailInfo.class, new ResponseCallbacks.SuccessListener<BrandAllianceSearchDetailInfo>() {
            public void onResponse(BrandAllianceSearchDetailInfo info) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // A new search sets pageIndex to 1, so the previous results are cleared here
                // before the new page is added.
                if(pageIndex==1){
                    shopList.clear();
                }
                footerView.setVisibility(View.GONE);
                // Only result code 10000 counts as success. Any other code shows the server's
                // message and leaves hasMore and pageIndex as they were.
                if (info.getResult().getCode() == 10000) {
                    if (info.getData() != null) {
                        ArrayList<BrandAllianceSearchShopBean> shops = info.getData().getList();
                        if (shops != null && shops.size() > 0) {
                            hasMore = true;
                            // Example: a first page of 10 shops leaves shopList at 10, pageIndex
                            // at 2 and hasMore true, so the next bottom scroll requests p=2.
                            pageIndex++;
                            shopList.addAll(shops);
                        } else {
                            // An empty first page shows no toast because the empty-state layout
                            // below covers it. hasMore is cleared, so scrolling stops requesting
                            // pages.
                            hasMore = false;
                            if (pageIndex != 1) {
                                showToast(context, getResources().getString(R.string.xrecycler_no_more));
                            }
                        }
                    }else{
                        // When data is missing, hasMore and pageIndex stay as they were.
                        showToast(context, getResources().getString(R.string.no_data_s));
                    }
                } else {
                    Toast.makeText(context,info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

                adapter.notifyDataSetChanged();
                // This runs after every successful response. With a keyword set, the empty state
                // shows the no-search-result text plus the second line; with no keyword, it shows
                // the no-recommendation text alone.
                if(shopList.size()==0){
                    noDataLayout.setVisibility(View.VISIBLE);
                    if(!"".equals(keyword)){
                        noDataText.setText(getResources().getString(R.string.no_search_shop));
                        noDataTextTwo.setVisibility(View.VISIBLE);
                    }else{
                        noDataText.setText(getResources().getString(R.string.no_recommend_shop));
                        noDataTextTwo.setVisibility(View.GONE);
                    }
                }else{
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            public void onErrorResponse(RequestError error) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // A failed page-1 load also clears the list, so a failed new search shows the
                // empty state. A failed scroll load sets hasMore again, so the next scroll to
                // the end retries the same page.
                if(pageIndex==1){
                    shopList.clear();
                }else{
                    hasMore = true;
                }
                footerView.setVisibility(View.GONE);
                showToast(context, getResources().getString(R.string.get_info_fail));
                adapter.notifyDataSetChanged();
                // The error path applies the same empty-state wording rule as the success path.
                if(shopList.size()==0){
                    noDataLayout.setVisibility(View.VISIBLE);
                    if(!"".equals(keyword)){
                        noDataText.setText(getResources().getString(R.string.no_search_shop));
                        noDataTextTwo.setVisibility(View.VISIBLE);
                    }else{
                        noDataText.setText(getResources().getString(R.string.no_recommend_shop));
                        noDataTextTwo.setVisibility(View.GONE);
                    }
                }else{
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }, params, this);
        requestQueue.add(gsonRequest);
    }

    /***
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_tv:
                // An empty field makes this button act as cancel, matching the label the text
                // watcher set.
                if("".equals(searchEdit.getText().toString())){
                    finish();
                }else{
                    keyword=searchEdit.getText().toString();
                    // If the dialog exists it is shown; if not, it is only created, so this search
                    // runs without it.
                    if(loadingDialog!=null){
                        loadingDialog.show();
                    }else{
                        loadingDialog=new CommonDialog(context);
                    }
                    // pageIndex goes back to 1 before loading, so the response replaces the old
                    // results instead of appending. hasMore is not reset here.
                    pageIndex=1;
                    loadShops();
                }
                break;
        }
    }
}
