/*
 * Lists push notifications page by page and opens a tapped one in WebTitleActivity with its url
 * and title. The first page is requested when the views are set up. Each successful reply with
 * items appends them to notificationList, advances page and sets canLoadMore. Scrolling to the end
 * while canLoadMore is set clears the flag, shows the footer and fetches the next page one second
 * later, so an empty page ends the paging. The no-data text is shown only while the list is still
 * empty after a successful reply.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.NotificationInfo;
import com.zaltatia.yjy.ui.entity.NotificationList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.NotificationAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<NotificationList> notificationList = new ArrayList<>();


    private ListView listView;

    private NotificationAdapter adapter;

    private TextView titleText;

    private Context context = null;

    /**
     * Page number sent as "p" on the next request; it starts at 1 and grows by one only after a
     * page that returned items.
     */
    private int page = 1;

    /**
     * Loading footer, added only while a further page is pending and removed by either callback.
     */
    private View footerView;
    /**
     * 是否可加载更多
     */
    private boolean canLoadMore;
    private TextView noDataText;

    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        context = this;
        loadingDialog = new CommonDialog(context);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();

    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        ((ImageView) findViewById(R.id.head_img_left)).setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.notification));
        noDataText = (TextView) findViewById(R.id.no_data);

        footerView = LayoutInflater.from(context).inflate(
                R.layout.xlistview_footer, null);
        listView = (ListView) findViewById(R.id.announce_lv);
        adapter = new NotificationAdapter(context, notificationList);
        // Adding the footer before setAdapter and removing it straight after makes the ListView
        // wrap the adapter for footers. Older Android versions need this before addFooterView can
        // be called again later in onScroll.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        loadNotifications();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires at the bottom of the list: with 20 rows, 12 as the first visible and 8
                // visible, 12 + 8 equals 20. canLoadMore starts false, so nothing loads before a
                // first page succeeds, and totalItemCount > 0 skips an empty list.
                if (canLoadMore && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // Cleared at once because onScroll keeps firing while the bottom stays
                    // visible; without this each call would queue another delayed load.
                    canLoadMore = false;
                    listView.addFooterView(footerView);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadNotifications();
                        }
                    }, 1000);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // While the footer is shown its position equals notificationList.size(), so taps
                // on it are ignored here rather than reading past the list.
                if (position >= notificationList.size()) return;
                Intent intent = new Intent(context, WebTitleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", notificationList.get(position).getUrl());
                bundle.putString("title", notificationList.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    /**
     * 通知
     */
    private void loadNotifications() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", "" + page);
        params.put("class", "1");
        GsonRequest<NotificationInfo> request = new GsonRequest<>(ApiUrls.getPushMessageUrl, NotificationInfo.class,
                new ResponseCallbacks.SuccessListener<NotificationInfo>() {

                    @Override
                    public void onResponse(NotificationInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        if (10000 == response.getResult().getCode()) {
                            ArrayList<NotificationList> tempList = response.getData().getList();
                            // A null or empty page leaves canLoadMore false and page unchanged, so
                            // scrolling triggers no further load.
                            if (tempList != null && tempList.size() > 0) {
                                notificationList.addAll(tempList);
                                canLoadMore = true;
                                page++;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // For a non-10000 result the server's own message is shown, and
                            // canLoadMore stays false.
                            Toast.makeText(context,response.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                        }
                        // Only the success path updates the no-data text; the error callback
                        // leaves it as it was.
                        if (notificationList.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            noDataText.setVisibility(View.GONE);
                        }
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
                // After an error canLoadMore stays false, so scrolling does not retry the same
                // page.
                Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
