/*
 * A search tap with non-empty text resets page, keyword and the list and calls loadTraders.
 * Reaching the list end in onScroll advances page and shows the footer; after a one second sleep
 * on a background thread it posts to handler, so loadTraders runs on the main thread. The fields
 * page, keyword, hasMore and isFirstPage are shared by these paths. hasMore blocks duplicate
 * end-of-list loads, and the error handler steps page back so the failed page is asked for again.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.adapter.MyBrandTradersAdapter;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandTraders;
import com.zaltatia.yjy.ui.entity.MyBrandTradersInfo;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * Searches brand traders by keyword and loads further pages when the list is scrolled to its end.
 * Tapping a trader opens its wapurl in WebActivity.
 */
public class MyBrandSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {


    private Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    /**
     * Backing list shared with the adapter; a search clears it and each successful page appends to
     * it.
     */
    private List<BrandTraders> traders;
    private MyBrandTradersAdapter adapter;
    @BindView(R.id.head_et)
    EditText headEt;
    private View footerView;
    @BindView(R.id.no_data_ll)
    AutoLinearLayout noDataLl;
    @BindView(R.id.list_lv)
    ListView listLv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_brand_search_activity);
        ButterKnife.bind(this);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initList();
        bindListeners();
    }

    private void bindListeners() {
        listLv.setOnScrollListener(this);
        listLv.setOnItemClickListener(this);
    }

    private int page = 1;
    private String keyword;
    /**
     * Starts true; onScroll clears it before each further load, and the response or the error
     * handler sets it again.
     */
    private boolean hasMore = true;
    /**
     * Starts true and turns false at the first end-of-list load; nothing in this class sets it
     * back.
     */
    private boolean isFirstPage = true;

    private void initList() {
        traders = new ArrayList<>();
        adapter = new MyBrandTradersAdapter(context, traders);
        // The footer is attached before setAdapter and removed at once, so it can be added again
        // while a further page loads; older Android ListViews accept later footers only if one was
        // present when the adapter was set.
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        listLv.addFooterView(footerView);
        listLv.setAdapter(adapter);
        listLv.removeFooterView(footerView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.head_img_left, R.id.search_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.search_tv:
                // Empty input only shows a hint and sends nothing.
                if(!headEt.getText().toString().equals("")){
                    // The dialog must exist before loadTraders, whose callbacks call isShowing on
                    // it; an end-of-list load can only happen after a search has filled the list.
                    loadingDialog = new CommonDialog(context);
                    page = 1;
                    keyword = headEt.getText().toString();
                    traders.clear();
                    adapter.notifyDataSetChanged();
                    loadTraders();
                }else{
                    showToast(context, getResources().getString(R.string.please_input_zi));
                }
                break;
        }
    }

    private void loadTraders() {
        HashMap params = CommonParams.buildCommonParams(context);
        params.put("keyword", keyword);
        // keyword stays the last searched text even if the edit field changes before a later page
        // loads.
        params.put("p", page + "");

        GsonRequest loadReq = new GsonRequest<MyBrandTradersInfo>(ApiUrls.getBrandOwnerUrl, MyBrandTradersInfo.class,
                new ResponseCallbacks.SuccessListener<MyBrandTradersInfo>() {
                    @Override
                    public void onResponse(MyBrandTradersInfo info) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The footer is removed on every response, success or failure.
                        listLv.removeFooterView(footerView);
                        if (info.getResult().getCode() == 10000) {
                            List<BrandTraders> list = info.getData().getList();
                            // A null list ends paging. An empty list ends it only after the first
                            // page, so while isFirstPage is true an empty result leaves hasMore
                            // true; onScroll's totalItemCount > 0 check then keeps an empty list
                            // from loading.
                            if (list == null || (!isFirstPage && list.size() == 0)) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                                traders.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            // Visibility follows the accumulated list, not the latest page, so an
                            // empty later page keeps earlier results on screen.
                            if (traders.size() > 0) {
                                noDataLl.setVisibility(View.GONE);
                                listLv.setVisibility(View.VISIBLE);
                            } else {
                                noDataLl.setVisibility(View.VISIBLE);
                                listLv.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(context, info.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                listLv.removeFooterView(footerView);
                // Example: page 3 fails, so page returns to 2 and hasMore to true; the next
                // end-of-list scroll increments page to 3 and retries it. Page 1 is not rolled
                // back because a new search sets page itself.
                if (page > 1) {
                    page--;
                    hasMore = true;
                }
            }
        }, params, context);
        requestQueue.add(loadReq);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Example: with 10 rows, a first visible index of 4 and 6 rows visible give 4 + 6 = 10, so
        // the last row is on screen and a load starts if hasMore is true.
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore
                && totalItemCount > 0) {
            // Cleared first because onScroll fires repeatedly while the end of the list stays
            // visible.
            hasMore = false;
            isFirstPage = false;
            page++;
            listLv.addFooterView(footerView);
            // The background thread only waits. handler was created with the activity on the main
            // thread, so loadTraders and its view updates run there.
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

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadTraders();
            // Returning false lets the Handler also run its own handleMessage, which the plain
            // Handler leaves empty.
            return false;
        }
    };
    Handler handler = new Handler(handlerCallback);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past traders.size() belong to the footer.
        if (position >= traders.size()) {
            return;
        }
        String url = traders.get(position).getWapurl();
        // Traders without a wapurl do nothing on tap.
        if (url!=null){
            Intent intent = new Intent(context,WebActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
        }
    }
}
