/*
 * Shows one month of step history: a header with the date, total and average steps, total distance
 * and a ring that fills up to the average, above a paged list of entries. loadHistory is the only
 * path to the server. It runs on creation without a date, and with the shown month when an arrow
 * changes the month or when scrolling to the bottom asks for the next page. The scroll listener,
 * the click handler and the response callbacks share page, canLoadMore and sportsList. Page 1
 * clears the list, each non-empty page appends and advances page, and canLoadMore gates the next
 * load that scrolling starts.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.SportsHisData;
import com.zaltatia.yjy.ui.entity.SportsHisInfo;
import com.zaltatia.yjy.ui.entity.SportsHisList;
import com.zaltatia.yjy.ui.widget.RoundProgressBar;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.DateUtil;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.SportsHistoryAdapter;

public class HistoryOfSportsActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RoundProgressBar progressBar;
    /**
     * Read back from the header text in animateProgress, so that text must hold a plain integer
     * when the animation starts.
     */
    private int aveSteps;
    /**
     * Full scale of the ring, parsed from the response's maximum steps before animateProgress uses
     * it.
     */
    private float maxSteps;
    private SportsHistoryAdapter adapter;
    private ListView listView;
    private TextView dateView, aveStepNumView, totalStepsView, totalMileageView, noDataView,
            mileageView;
    private RequestQueue requestQueue;
    /**
     * The same list object is handed to the adapter; it is cleared on page 1 and appended on later
     * pages, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<SportsHisList> sportsList = new ArrayList<>();
    private View footerView;
    /**
     * Page number sent as p: it starts at 1, goes back to 1 on a month change, and is incremented
     * only after a page that returned entries.
     */
    private int page = 1;
    /**
     * Turned on after a page with entries or after a failed later page, and off as soon as a load
     * is started, so one arrival at the bottom starts one load.
     */
    private boolean canLoadMore;
    /**
     * The handler is built with the activity on the main thread, so this callback runs there. Tag
     * "1" makes the delayed page load send the shown month.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            loadHistory("1");
            return false;
        }
    };
    Handler handler = new Handler(handlerCallback);
    private TextView titleView;
    private CommonDialog loadingDialog;
    /**
     * Both are parsed only in the right-arrow branch, to compare the shown month with the current
     * one.
     */
    private Date shownMonth, monthLimit;
    /**
     * Current month as yyyy-MM, the upper limit for moving forward.
     */
    private String currentMonth;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_sports);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }


    private void initViews() {

        // Set once when the views are built; the right arrow compares against this value.
        currentMonth=new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.history_sports));
        dateView = (TextView) findViewById(R.id.date_tv);
        aveStepNumView = (TextView) findViewById(R.id.ave_step_num);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        totalStepsView = (TextView) findViewById(R.id.total_steps_num);
        totalMileageView = (TextView) findViewById(R.id.total_mileage);
        noDataView = (TextView) findViewById(R.id.no_data_tv);
        mileageView = (TextView) findViewById(R.id.mileage);
        findViewById(R.id.left_jt).setOnClickListener(this);
        findViewById(R.id.right_jt).setOnClickListener(this);
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);

        listView = (ListView) findViewById(R.id.list_lv);
        adapter = new SportsHistoryAdapter(context, sportsList);
        // Adding the footer before setAdapter makes ListView wrap the adapter for footers.
        // Removing it at once leaves the list without a footer, while the scroll listener can
        // still add and remove it later.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        setScrollListener();
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        page = 1;
        // The first load sends no date, so the server picks the month; the date in the response
        // then fills dateView, and later loads send that text back.
        loadHistory("");
    }

    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Goes on only when the last row is on screen, another page is allowed and the
                // list has more than one row. For example, 10 rows with the first visible at 4 and
                // 6 visible gives 4 + 6 = 10 and starts a load.
                if (firstVisibleItem + visibleItemCount != totalItemCount || !canLoadMore
                        || totalItemCount <= 1) {
                    return;
                }
                // Cleared first, so the repeated onScroll calls during the same scroll do not
                // queue further loads.
                canLoadMore = false;
                listView.addFooterView(footerView);
                // The one-second pause runs off the main thread; the empty message then calls
                // loadHistory back on the handler's thread.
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
        });
    }

    /**
     * Fills the ring from zero up to the average in 20 steps, with maxSteps as its full scale.
     * parseInt throws NumberFormatException if the header text is not a whole number.
     */
    private void animateProgress() {
        aveSteps = Integer.parseInt(aveStepNumView.getText().toString());
        progressBar.setMax(maxSteps);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Twenty steps of 50 ms take about a second. For an average of 2000 the values run
                // 100, 200 and so on, up to 2000.
                for (int i = 1; i <= 20; i++) {
                    try {
                        Thread.sleep(50);
                        // Multiplying before dividing keeps precision: for 2010 at i = 3 this
                        // gives 6030 / 20 = 301, where dividing first would give 300, and step 20
                        // lands exactly on 2010.
                        progressBar.setProgress(aveSteps * i / 20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds one page request. Tag "1" adds the shown month from dateView as date, and any other
     * tag leaves the choice to the server. Pending requests carrying the gethistory tag set below
     * are cancelled before this one is queued.
     */
    private void loadHistory(String tag) {

        requestQueue.cancelAll("gethistory");
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (tag.equals("1")) {
            params.put("date", dateView.getText().toString());
        }
        // page is read here when the request is built, but the callbacks read the field again when
        // the response arrives.
        params.put("p", page + "");
        GsonRequest<SportsHisInfo> request = new GsonRequest<SportsHisInfo>(ApiUrls
                .exerciseLogIndexUrl, SportsHisInfo.class, new ResponseCallbacks
                .SuccessListener<SportsHisInfo>() {
            @Override
            public void onResponse(SportsHisInfo response) {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Takes away the loading footer that the scroll listener may have added;
                // first-page loads pass through this too.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // A first page replaces the list, and later pages keep what is already shown.
                if (page == 1) {
                    sportsList.clear();
                }
                // Code 10000 marks success; any other code shows the server message and keeps the
                // list as cleared above.
                if (response.getResult().getCode() == 10000) {
                    SportsHisData data = response.getData();
                    if (data != null) {
                        dateView.setText(data.getDate());
                        totalStepsView.setText(data.getTotalSteps());
                        aveStepNumView.setText(data.getAveSteps());
                        // maxSteps and the mileage must be numeric strings; parseFloat throws on
                        // null or non-numeric text.
                        maxSteps = Float.parseFloat(data.getMaxSteps());
                        float mileage = Float.parseFloat(data.getTotalMileage());

                        DecimalFormat zeroDecmal = new DecimalFormat("#.##");
                        // A distance of 1000 or more is shown divided by 1000 with up to two
                        // decimals and the larger unit label, so 12340 becomes 12.34 and 1500
                        // becomes 1.5. Smaller values such as 850 stay as the raw text with the
                        // smaller label.
                        if (mileage >= 1000) {
                            totalMileageView.setText(zeroDecmal.format(mileage / 1000));
                            mileageView.setText(getResources().getString(R.string.thousand_meter));
                        } else {
                            totalMileageView.setText(data.getTotalMileage());
                            mileageView.setText(getResources().getString(R.string.meter));
                        }
                        // Runs on every successful response with data, later pages included,
                        // because the header is refilled each time.
                        animateProgress();
                        ArrayList<SportsHisList> list = data.getList();
                        // Only a non-empty page turns loading back on and advances page. An empty
                        // later page tells the user nothing more is left, and an empty first page
                        // shows the no-data text.
                        if (list != null && list.size() > 0) {
                            sportsList.addAll(list);
                            noDataView.setVisibility(View.GONE);
                            canLoadMore = true;
                            page++;
                        } else {
                            if (page != 1) {
                                showToast(context, getResources().getString(R.string
                                        .xrecycler_no_more));
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } else {
                    showToast(context, response.getResult().getMsg());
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
                // After a failure, a first page empties the list, while a later page turns loading
                // back on so that the next scroll to the bottom asks for the same page number
                // again.
                if (page == 1) {
                    sportsList.clear();
                } else {
                    canLoadMore = true;
                }
                adapter.notifyDataSetChanged();
                showToast(context, getResources().getString(R.string.get_info_fail));

            }
        }, params, context);
        request.setTag("gethistory");
        requestQueue.add(request);

    }

    /**
     * Back closes the screen. Each arrow moves dateView by one month and reloads from page 1 with
     * that month.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_jt:
                DateFormat sf = new SimpleDateFormat("yyyy-MM");
                try {
                    // Both strings are parsed as yyyy-MM, so the times compare whole months;
                    // moving forward stops once the shown month is the current month or later.
                    monthLimit = sf.parse(currentMonth);
                    shownMonth = sf.parse(dateView.getText().toString());
                    if (shownMonth.getTime() >= monthLimit.getTime()) {
                        return;
                    }
                    dateView.setText(DateUtil.shiftMonth("next", dateView.getText().toString()));
                    // Whichever callback answers the request dismisses this dialog.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    } else {
                        loadingDialog = new CommonDialog(context);
                    }
                    page = 1;
                    loadHistory("1");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.left_jt:
                // Moving backward has no lower limit.
                dateView.setText(DateUtil.shiftMonth("pre", dateView.getText().toString()));
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    loadingDialog = new CommonDialog(context);
                }
                page = 1;
                loadHistory("1");
                break;
        }
    }
}
