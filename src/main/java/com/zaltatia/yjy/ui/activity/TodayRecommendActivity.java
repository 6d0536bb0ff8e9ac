/*
 * Shows a paged goods list for one openId, lets the user share any item as a poster, and can
 * report a share back to the caller through RESULT_OK. Reaching the bottom of the list while
 * scrolling is idle adds a loading footer. After a one-second wait on a worker thread it posts to
 * handler, so loadGoods runs on the main thread for the next page. The page, hasMore and goodsList
 * fields are shared by the scroll listener and the request callbacks. GetShareEvent posts arrive
 * through EventBus, set haveShare and request a share reward; haveShare is checked when leaving by
 * the back key or title arrow.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.GetShareEvent;
import com.zaltatia.yjy.ui.entity.GuohuoData;
import com.zaltatia.yjy.ui.entity.GuohuoInfo;
import com.zaltatia.yjy.ui.entity.GuohuoList;
import com.zaltatia.yjy.ui.entity.OverflowCloudIndexBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.GuohuoAdapter;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.ShareHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

public class TodayRecommendActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private ListView listView;
    private View footerView;
    private AutoLinearLayout noDataLayout;

    /**
     * Copied from each onScroll so that onScrollStateChanged can tell whether the last row is on
     * screen.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * True after a page returned items or a later page failed; it gates the next scroll-triggered
     * load.
     */
    private boolean hasMore;

    private GuohuoAdapter adapter;
    /**
     * Backing list shared with the adapter, so each change in the request callbacks ends with
     * notifyDataSetChanged.
     */
    private ArrayList<GuohuoList> goodsList = new ArrayList<GuohuoList>();

    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;

    /**
     * Default used when the starting intent has no "gtopenid" extra; it is sent with every goods
     * request.
     */
    private String openId = "015293797796417";

    /**
     * Next page to request, starting at 1; it advances only when a page returns items.
     */
    private int page = 1;
    /**
     * Becomes true once any GetShareEvent reports a share and stays true; it decides whether
     * leaving returns RESULT_OK.
     */
    private boolean haveShare = false;

    /**
     * Receives the empty message sent by the scroll listener's worker thread and starts the next
     * page load from the handler's thread.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            loadGoods();
            return false;
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so the callback and loadGoods
     * run on the main looper.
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
        setContentView(R.layout.activity_guohuo);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. onEvent, marked @Subscribe, takes GetShareEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 界面初始化
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // getString with a default keeps the field's openId when the bundle lacks the key.
        if (bundle != null) {
            openId = bundle.getString("gtopenid", openId);

        }

        // Name and avatar are read once here and captured by the share listener for every poster;
        // the chained calls assume stored login data with a base and profiles.
        final String name = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getName();
        final String headPic = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getHeadpic();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.today_recommend));
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);
        noDataLayout = (AutoLinearLayout) findViewById(R.id.no_data_ll);
        listView = (ListView) findViewById(R.id.list_lv);
        adapter = new GuohuoAdapter(context, goodsList, new GuohuoAdapter.GuohuoShareListener() {
            @Override
            public void onShare(int position) {
                // Shares the item at the tapped position as a poster carrying its title, image,
                // web link and price plus the logged-in user's name and avatar.
                GuohuoList itemTmall = goodsList.get(position);
                ShareHelper.getInstance().sharePoster(context, itemTmall.getTitle(), itemTmall.getImg(), itemTmall.getWeb_goods_url(), itemTmall.getPrice(), name, headPic);
            }
        });
        // Adding the footer before setAdapter and removing it right away makes the list wrap the
        // adapter with footer support, so the scroll listener can add the footer later; older
        // platform versions reject footers added after setAdapter.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        setListeners();
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        loadingDialog = new CommonDialog(context);

        // First request: page is 1, so the success callback clears goodsList before adding.
        loadGoods();

    }

    private void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 12 to 19 visible in a list of 20 gives 12 + 8 = 20, equal to
                // totalItemCount, so the last row is showing.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                TodayRecommendActivity.this.totalItemCount = totalItemCount;
            }

            // totalItemCount > 1 keeps an empty or single-row list from triggering a page load.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到最后一行
                if (lastVisibleItem == totalItemCount
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && hasMore && totalItemCount > 1) {
                    // Cleared before loading so further idle scrolls don't start a second request.
                    // It becomes true again when a page returns items or a later page fails, so an
                    // empty page stops paging for good.
                    hasMore = false;
                    // The footer serves as the loading indicator; both loadGoods callbacks remove
                    // it when getFooterViewsCount is above zero.
                    listView.addFooterView(footerView);
                    // The worker thread only waits one second and hands off to handler, so
                    // loadGoods never runs on this thread; an interrupt skips the load.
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
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the footer is present it sits at position goodsList.size(), and this guard
                // keeps taps on it from indexing past the list.
                if (position >= goodsList.size()) {
                    return;
                }
                // The detail screen gets the item's goods_url under "url" and gopenid under "gid".
                Bundle bundle = new Bundle();
                bundle.putString("url", goodsList.get(position).getGoods_url());
                bundle.putString("gid", goodsList.get(position).getGopenid());
                BaseActivity.openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });
    }


    /**
     * 加载商品列表
     */
    private void loadGoods() {
        // Common parameters plus "p" (the page as text) and "gtopenid"; the success callback later
        // compares the same page field with 1 and increments it.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", page + "");
        params.put("gtopenid", openId);

        GsonRequest<GuohuoInfo> request = new GsonRequest<GuohuoInfo>(ApiUrls.newPlusGoodsListUrl, GuohuoInfo.class, new ResponseCallbacks.SuccessListener<GuohuoInfo>() {
            @Override
            public void onResponse(GuohuoInfo response) {
                // Both callbacks first dismiss the dialog and drop the loading footer, whatever
                // the outcome.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }

                // Page 1 replaces the list: it is cleared before the result code is checked, so a
                // failing first page leaves the list empty.
                if (page == 1) {
                    goodsList.clear();
                }
                // 10000 is the success code every request in these screens compares against.
                if (response.getResult().getCode() == 10000) {//成功
                    GuohuoData data = response.getData();
                    if (data != null) {
                        ArrayList<GuohuoList> moreGoods = data.getList();
                        // Example: page 1 returns 20 items, so hasMore becomes true, page becomes
                        // 2 and the list holds 20. If page 2 returns none, the "no more" toast
                        // shows, page stays 2 and hasMore stays false, so scrolling no longer
                        // loads.
                        if (moreGoods != null && moreGoods.size() > 0) {
                            hasMore = true;
                            page++;
                            goodsList.addAll(moreGoods);
                        } else if (page != 1) {
                            BaseActivity.showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        }

                    } else {
                        //没有数据
                        BaseActivity.showToast(context, getResources().getString(R.string.no_data_s));
                    }
                } else {
                    // For a non-success code the server's message is shown, and page and hasMore
                    // are left as they were.
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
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

                // A failed first page empties the list. A failed later page restores hasMore and
                // keeps page, so the next idle scroll at the bottom retries the same page.
                if (page == 1) {
                    goodsList.clear();
                } else {
                    hasMore = true;
                }
                BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                adapter.notifyDataSetChanged();
            }
        }, params, context);
        // Requests run asynchronously on the application's shared queue; loadGoods returns before
        // either callback.
        requestQueue.add(request);
    }

    /**
     * 拿到分享的通知
     */
    @Subscribe
    public void onEvent(GetShareEvent getShareEvent) {
        // OR-ing keeps haveShare true once set; a later event reporting false cannot clear it.
        haveShare = haveShare || getShareEvent.isHaveshare();
        LogUtils.debug("have_share" + haveShare);
        // Every event reporting a share sends one reward request, so repeated events send repeated
        // requests.
        if (getShareEvent.isHaveshare()) {
            receiveShareReward();
        }

    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: returns RESULT_OK to the caller only after a share, then finishes; the key
        // event still goes on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (haveShare) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    // 分享后领取
    private void receiveShareReward() {

        // Only the common parameters are sent to the share-income URL.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<OverflowCloudIndexBean> request = new GsonRequest<OverflowCloudIndexBean>(ApiUrls.sviShareIncomeAltUrl, OverflowCloudIndexBean.class, new ResponseCallbacks.SuccessListener<OverflowCloudIndexBean>() {
            @Override
            public void onResponse(OverflowCloudIndexBean response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // The server's message is toasted first; code 10000 then adds a fixed success
                // text, and any other code shows the message again.
                BaseActivity.showToast(context, response.getResult().getMsg());

                if (response.getResult().getCode() == 10000) {//成功
                    BaseActivity.showToast(context, "领取成功");

                } else {
                    BaseActivity.showToast(context, response.getResult().getMsg());
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On error a fixed failure toast is shown and haveShare keeps its value.
                BaseActivity.showToast(context, "领取失败");

            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //标题栏左侧图标的点击事件
            case R.id.head_img_left:
                // Same result rule as the back key.
                if (haveShare) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
