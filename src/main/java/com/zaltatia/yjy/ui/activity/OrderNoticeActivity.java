/*
 * Lists order notifications one page at a time, loads more when the scroll view reports the
 * bottom, and opens a matching detail screen when a notice is tapped. Each onStart resets page to
 * 1 and reloads, so the list is replaced whenever the activity becomes visible. loadNotices tags
 * each request with a sequence number and drops any response that is not the newest. It then
 * replaces or appends items, advances page and re-enables paging when items came back. Every tap
 * passed up from NoticeAdapter first sends a read request for that notice, then opens the target
 * screen without waiting for it.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.OrderNoticeInfo;
import com.zaltatia.yjy.ui.entity.OrderNoticeList;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.NoticeAdapter;

public class OrderNoticeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RequestQueue requestManager;

    private TextView emptyText, titleText;
    private MyScrollView scrollView;
    private MyListView listView;
    private View footerView;

    /**
     * Backing list shared with noticeAdapter; changed only in the loadNotices callbacks, each
     * followed by notifyDataSetChanged.
     */
    private ArrayList<OrderNoticeList> notices = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    private CommonDialog loadingDialog;

    /**
     * Set true when a page returns items; cleared before each scroll-triggered load so that one
     * bottom reach starts only one request.
     */
    private boolean hasMore;
    /**
     * Next page to request, 1-based; advanced only when a page returns items.
     */
    private int page = 1;
    /**
     * Number of the latest notice request; callbacks whose captured number differs are ignored.
     */
    private int requestSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordernotice);
        context = this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first onStart only creates the dialog; later starts show it again if it is not
        // already showing.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // Reset so the response clears the list before the first page is added again.
        page = 1;
        loadNotices();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.notification));

        emptyText = (TextView) findViewById(R.id.no_data);
        // Inflated without a parent, and added to and removed from the list as a loading footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);
        scrollView = (MyScrollView) findViewById(R.id.my_scroll);
        listView = (MyListView) findViewById(R.id.list_lv);

        setupAdapter();
        setupScrollListener();
    }

    private void setupAdapter() {
        noticeAdapter = new NoticeAdapter(context, notices, new NoticeAdapter.NoticeActionListener() {
            @Override
            public void onOpenUrl(OrderNoticeList notice, String url) {
                // Each action sends the read request first and opens its screen without waiting
                // for the result.
                markAsRead(notice);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", notice.getTitle());
                openActivityWithBundle(context, MessageWebActivity.class, bundle);
            }

            @Override
            public void onViewLogistics(OrderNoticeList notice, String logistics, String logisticsNo) {
                markAsRead(notice);
                Bundle bundle = new Bundle();
                bundle.putString("logistics", logistics);
                bundle.putString("logistics_no", logisticsNo);
                openActivityWithBundle(context, LogisticsInformationActivity.class, bundle);
            }

            @Override
            public void onViewRefund(OrderNoticeList notice, String orderSn, String statusReturn, String isTeam, String statusTeam) {
                markAsRead(notice);
                Bundle bundle = new Bundle();
                bundle.putString("sn", orderSn);
                bundle.putString("status_return", statusReturn);
                bundle.putString("is_team", isTeam);
                bundle.putString("status_team", statusTeam);
                openActivityWithBundle(context, OrderMangeConfirmActivity.class, bundle);
            }

            @Override
            public void onViewDetails(OrderNoticeList notice, String orderSN) {
                markAsRead(notice);
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", orderSN);
                openActivityWithBundle(context, AfterTheDetailsActivity.class, bundle);
            }
        });
        // Adding the footer before setAdapter and removing it right after makes ListView wrap the
        // adapter for footers, which older Android versions need before addFooterView can be
        // called once an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(noticeAdapter);
        listView.removeFooterView(footerView);
    }

    private void setupScrollListener() {
        scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean jump) {
                // jump comes from MyScrollView; a load starts only when it is true and paging is
                // on.
                if (hasMore) {
                    if (jump) {
                        if (hasMore) {
                            // Cleared first so that further bottom reaches during the delay or the
                            // request start no new load; a response with items sets it back to
                            // true.
                            hasMore = false;
                            listView.addFooterView(footerView);
                            // The footer stays visible for one second before the request is sent.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadNotices();
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });
    }

    private void loadNotices() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Page number goes as "p"; "class" is fixed at "1".
        params.put("p", page + "");
        params.put("class", "1");
        // Example: if a scroll load is request 4 and onStart then sends request 5, the late
        // response to request 4 finds 4 != 5 and is dropped.
        final int seq = ++requestSeq;
        GsonRequest<OrderNoticeInfo> noticesRequest = new GsonRequest<>(ApiUrls.getPushMessageUrl, OrderNoticeInfo.class,
                new ResponseCallbacks.SuccessListener<OrderNoticeInfo>() {
                    @Override
                    public void onResponse(OrderNoticeInfo response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // page is still 1 only on a fresh load, since it is advanced further down,
                        // so the old items are cleared before the first page is added.
                        if (page == 1) {
                            notices.clear();
                        }
                        // The footer is present only for scroll-triggered loads, so it is removed
                        // only when the list has one.
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        if (response.getResult().getCode() == 10000) {
                            ArrayList<OrderNoticeList> pageNotices = response.getData().getList();
                            // An empty or null page leaves hasMore and page as they were; after a
                            // scroll-triggered load this means paging stops, since hasMore was
                            // cleared before that load.
                            if (pageNotices != null && pageNotices.size() > 0) {
                                notices.addAll(pageNotices);
                                hasMore = true;
                                // Example: page 1 returns ten items, so page becomes 2 and the
                                // next bottom reach asks for p=2.
                                page++;
                            }
                            noticeAdapter.notifyDataSetChanged();
                        } else {
                            noticeAdapter.notifyDataSetChanged();
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // The empty text shows only when nothing at all is listed, not when a
                        // later page comes back empty.
                        if (notices.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Same stale-response check as the success path.
                if (seq != requestSeq) {
                    return;
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On failure hasMore is not touched, so a failed scroll load leaves paging off
                // until the next onStart.
                if (page == 1) {
                    notices.clear();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noticeAdapter.notifyDataSetChanged();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(noticesRequest);
    }

    private void markAsRead(OrderNoticeList noticeList) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Marks one notice as read by its id; only failures are reported, and the list is not
        // refreshed here.
        params.put("id", noticeList.getId());
        GsonRequest<ResultInfo> readRequest = new GsonRequest<>(ApiUrls.readMsgUrl, ResultInfo.class,
                new ResponseCallbacks.SuccessListener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        if (response.getResult().getCode() != 10000) {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(readRequest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_img_left) {
            finish();
        }
    }
}
