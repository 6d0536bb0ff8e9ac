/*
 * Shows a paged list of the user's brand owners fetched from a server, and opens a tapped row's
 * web page. onCreate binds the views, builds the list over an empty backing list and requests page
 * 1. Each response appends rows to dataList, updates the count label, and switches between the
 * list and the empty-state layout. Scrolling to the last row bumps page and shows the loading
 * footer; after a one-second delay on a worker thread it posts to handler, which calls loadData
 * again on the main thread. hasMore, isFirstPage and page are the shared paging state, and they
 * block a new scroll-triggered load until the previous one answers.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

/**
 * 我的品牌商
 */

public class MyBrandTradersActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private Context context;
    private MyBrandTradersAdapter adapter;
    private List<BrandTraders> dataList;
    private ListView listView;
    private View footerView;

    private TextView titleText;
    private ImageView rightImage;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.ll_no_pinpai)
    AutoLinearLayout llNoPinpai;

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
        setContentView(R.layout.my_brandtrader_activity);
        ButterKnife.bind(this);
        context = this;

        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
        setListeners();
    }

    private void setListeners() {
        rightImage.setOnClickListener(this);
        listView.setOnScrollListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Gates scroll-triggered loads: onScroll clears it before requesting, and the response or
     * error callback sets it back.
     */
    private boolean hasMore = true;
    /**
     * Stays true until the first scroll-triggered load, so the error path never decrements page
     * below 1.
     */
    private boolean isFirstPage = true;
    /**
     * One-based page number, sent as the "p" request parameter.
     */
    private int page = 1;

    /**
     * Created during construction on the main thread, so messages sent from the delay thread in
     * onScroll run loadData there, where views and the adapter may be touched.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            loadData();

            return false;
        }
    });


    private void initViews() {

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.my_pinpaishang));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.wdwd_ss);

        listView = (ListView) findViewById(R.id.list_rv);
        // Inflated without a parent; it is attached only while a next page is loading.
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        dataList = new ArrayList<>();
        adapter = new MyBrandTradersAdapter(context, dataList);
        // Adding the footer before setAdapter and removing it right after makes the ListView wrap
        // the adapter, so onScroll can add footers later on older platform versions that otherwise
        // reject this.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        // Fetches page 1 at once; later pages come only from onScroll.
        loadData();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_img_right:
                Intent intent = new Intent(context, MyBrandSearchActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    private void loadData() {

        // page is read when the request is built, so onScroll must increment it before the handler
        // fires.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", page + "");
        GsonRequest<MyBrandTradersInfo> request = new GsonRequest<>(ApiUrls.getBrandOwnerUrl,
                MyBrandTradersInfo.class,
                new ResponseCallbacks.SuccessListener<MyBrandTradersInfo>() {
                    @Override
                    public void onResponse(MyBrandTradersInfo brandTradersInfo) {
                        // Dismissal is conditional, so the callback works whether or not the
                        // dialog was opened.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The footer comes off on every successful answer, whether or not rows
                        // arrived.
                        listView.removeFooterView(footerView);
                        // Any code other than 10000 shows the server's message and leaves the list
                        // and hasMore as they were.
                        if (brandTradersInfo.getResult().getCode() == 10000) {
                            List<BrandTraders> infoList = brandTradersInfo.getData().getList();
                            if (infoList.size() > 0) {

                                // Any non-empty page re-enables loading; rows are appended, so
                                // pages build up in order.
                                hasMore = true;
                                dataList.addAll(infoList);
                                adapter.notifyDataSetChanged();
                                numberTv.setText(brandTradersInfo.getData().getCount()+getResources().getString(R.string.ge));

                            } else if (!isFirstPage && infoList.size() == 0 || (infoList == null)) {
                                hasMore = false;
                            }
                            // Visibility follows the accumulated list, not the latest page, so an
                            // empty later page keeps earlier rows on screen.
                            if (dataList.size()>0){
                                llNoPinpai.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }else {
                                llNoPinpai.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);

                            }


                        } else {
                            showToast(context, brandTradersInfo.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                listView.removeFooterView(footerView);
                // Undoes the increment from onScroll so the same page is asked for again: if page
                // 2 fails, page returns to 1 and the next scroll to the bottom requests 2 again.
                if (!isFirstPage) {
                    page--;
                }
                // Re-arms scrolling so that retry can happen.
                hasMore = true;
                showToast(context, getResources().getString(R.string.get_info_fail));

            }
        }, params, context);
        requestQueue.add(request);
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible, e.g. first visible 5 plus 5 visible equals 10 total.
        // totalItemCount > 0 keeps an empty list from triggering, and clearing hasMore stops
        // repeat calls while waiting.
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && totalItemCount > 0) {
            hasMore = false;
            page++;
            listView.addFooterView(footerView);
            // Load the next page after a short delay, back on the main thread
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            isFirstPage = false;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the dataList size belong to the footer row, which has no entry to
        // open.
        if (position >= dataList.size()) {
            return;
        }
        String url = dataList.get(position).getWapurl();
        // Rows without a wapurl do nothing when tapped.
        if (url != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
