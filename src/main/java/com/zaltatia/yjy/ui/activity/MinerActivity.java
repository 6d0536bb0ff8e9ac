/*
 * An Android screen that lists the user's miners from a remote API one page at a time. It supports
 * bulk selection for reactivation. The "state" extra picks the mode: 1 is the normal list, and 2
 * is the expired list with two tabs that map to the request parameter state=1 (sent) and state=0
 * (ordinary). loadData picks the URL and the page for the current mode and queues a GsonRequest.
 * Its success callback fills displayList, which the MinerAdapter shows, and advances the page
 * counter for that mode. More pages load when the user scrolls to the end or swipes up: a worker
 * thread waits one second, then posts to the handler, which calls loadData on the UI thread. The
 * selection, purchase and expired-list buttons open other screens with request code 1, and their
 * results reset the paging and reload page one.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.MinerData;
import com.zaltatia.yjy.ui.entity.MinerInfo;
import com.zaltatia.yjy.ui.entity.MinerList;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.MinerAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * @Description: 我的矿工列表
 */
public class MinerActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The activity itself, used for inflating views, building dialogs and intents, showing toasts
     * and as the request context.
     */
    private Context context;
    /**
     * Pages already fetched for the expired "sent" tab (request state=1) pile up here. Switching
     * back to that tab restores them without a new request.
     */
    private ArrayList<MinerList> sentList = new ArrayList<MinerList>();
    /**
     * Pages already fetched for the expired ordinary tab (request state=0), kept the same way as
     * sentList.
     */
    private ArrayList<MinerList> minerList = new ArrayList<MinerList>();
    /**
     * The list the adapter was built with and what the screen shows. In expired mode it is rebuilt
     * from the cache of the active tab, and onListChanged replaces it with the list the adapter
     * reports.
     */
    private ArrayList<MinerList> displayList = new ArrayList<MinerList>();
    private ImageView chooseImage;//全选
    private LinearLayout headerLayout;//头部
    private TextView minerTab, minerSentTab;//矿工tab
    private TextView rightText;//购买
    private TextView noDataText;//无数据时显示
    private LinearLayout noDataLayout;//无数据时显示
    private TextView titleText;//标题
    private TextView invalidNumText,reactivateText;
    private TextView buyButton;
    private ListView listView;//列表
    private View tabLine1, tabLine2;
    private View footerView;
    /**
     * True while the expired screen shows the sent tab. It selects which cache, page counter and
     * request state loadData uses.
     */
    private boolean isSentTab;
    /**
     * Mirrors the select-all icon. It flips on each tap and is recomputed whenever the adapter
     * reports a selection change.
     */
    private boolean allChosen;
    private MinerAdapter adapter;
    private FrameLayout contentLayout;
    private CommonDialog loadingDialog;
    /**
     * Touch coordinates from the content layout. Only the vertical values decide a swipe, and
     * moveY keeps the last move of an earlier gesture until a new move arrives.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Gates scroll-triggered loading. It is set only after a non-empty page arrives and cleared as
     * soon as a scroll or swipe queues a load, so a pending load cannot be queued twice.
     */
    private boolean canLoadMore;
    /**
     * Each counter holds the next page to request for its mode. It grows only after a non-empty
     * page, so an empty or failed page leaves it unchanged.
     */
    private volatile int expiredPage = 1;//过期普通矿工列表当前页
    private volatile int expiredSentPage = 1;//派生的矿工列表当前页
    private volatile int pageIndex = 1;//正常列表当前页

    //获取列表的类型：1 正常列表；2 过期列表，子状态1：过期派生的矿工列表，子状态0：普通过期列表
    private int state;
    
    /**
     * Starts from the "invalidCount" extra (default 0). In normal mode each non-empty response
     * overwrites it, and it is passed on when the expired screen is opened. In expired mode the
     * ordinary tab count is derived from it.
     */
    private int invalidCount;
    private View bottomLayout, bottomLayout2;
    /**
     * When false, a returning result clears the active tab's cache and subtracts the reported
     * success count. Buy and reactivate set it false, while tab switches and the expired-list link
     * set it true.
     */
    private boolean refreshOnResult = true;
    /**
     * Limits the swipe-up load to once per tab visit. A tab switch resets it.
     */
    private  boolean pullTriggered;
    /**
     * Runs loadData whenever the handler gets a message. The worker threads below only post a
     * message, so the request is always built on the handler's thread.
     */
    private Handler.Callback mCallBack = new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            loadData();
            return false;
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and loadData runs there even when a worker thread sent the message.
     */
    Handler handler = new Handler(mCallBack);


    /**
     * 当前页码
     */
    private volatile int pageNum = 1;
    /**
     * The application-wide request queue. It must be set before initViews, because initViews
     * requests the first page.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the latest request so a tab switch can cancel it before the other tab's data is shown.
     */
    private GsonRequest<MinerInfo> mRequest;
    /**
     * Set only in expired mode. The first successful response clears it and fills in both tab
     * counts.
     */
    private boolean firstLoad;
    
    /**
     * Tab counts shown in the headers. They come from the first expired-mode response and shrink
     * by each reported activation count.
     */
    private int sentCount;
    private int minerCount;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Setting context and requestQueue before initViews is required, because initViews ends with a
     * call to loadData that uses both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miner);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    /**
     * Binds views, reads the mode from the intent, adjusts the layout for expired mode, builds the
     * adapter and then starts the first load.
     */
    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        contentLayout = (FrameLayout) findViewById(R.id.activityMiner_fl_content);
        headerLayout = (LinearLayout) findViewById(R.id.activityMinner_header);
        minerTab = (TextView) findViewById(R.id.activityMinner_header_tv_minner);
        minerSentTab = (TextView) findViewById(R.id.activityMinner_header_tv_minnerSent);
        tabLine1 = findViewById(R.id.activityMinner_header_bottomLine1);
        tabLine2 = findViewById(R.id.activityMinner_header_bottomLine2);
        // Without the extra the screen runs in normal mode (1), and invalidCount defaults to 0.
        state = getIntent().getIntExtra("state", 1);
        invalidCount = getIntent().getIntExtra("invalidCount", 0);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.now_buy).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        buyButton = (TextView) findViewById(R.id.now_buy);
        bottomLayout = findViewById(R.id.bottom_rl);
        bottomLayout2 = findViewById(R.id.bottom_rl2);
        bottomLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data_tv);
        chooseImage = (ImageView) findViewById(R.id.img_choose);
        chooseImage.setOnClickListener(this);
        rightText.setTextColor(getResources().getColor(R.color.tab_text));
        titleText.setText(getResources().getString(R.string.miner));
        rightText.setText(getResources().getString(R.string.buy_miner));
        rightText.setOnClickListener(this);
        invalidNumText = (TextView) findViewById(R.id.examplesed_num_tv);
        // Expired mode shows the two tabs, swaps the bottom bar for the reactivation bar and hides
        // the buy link. firstLoad lets the first response set the tab counts.
        if (state == 2) {
            firstLoad = true;
            titleText.setText(getResources().getString(R.string.outtime_miner));
            headerLayout.setVisibility(View.VISIBLE);
            //状态1：过期派生矿工，状态0：过期普通矿工
            minerTab.setOnClickListener(this);
            minerSentTab.setOnClickListener(this);
            bottomLayout.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        }
        // The "loading more" footer is added while a page is pending and removed by both request
        // callbacks.
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        listView = (ListView) findViewById(R.id.list_lv);
        reactivateText = (TextView) findViewById(R.id.tv_num);
        reactivateText.setOnClickListener(this);
        // The adapter shares displayList and the no-data layout. It reports selection changes
        // through the listener below.
        adapter = new MinerAdapter(context, displayList, state, new MinerAdapter.SelectionListener() {
            @Override
            public void onListChanged(ArrayList<MinerList> list) {
                // Counts the chosen items to update the button and the select-all icon. For
                // example, 2 chosen of 3 shows "重新激活 (2)" with the grey icon. An empty list counts
                // 0 of 0 and so marks everything chosen.
                int showNum = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoose())
                        showNum++;
                }
                displayList = list;
                reactivateText.setText("重新激活 (" + showNum + ")");
                if (showNum != list.size()) {
                    allChosen = false;
                    chooseImage.setImageResource(R.mipmap.czy_xzkcz_huise);
                } else {
                    allChosen = true;
                    chooseImage.setImageResource(R.mipmap.czy_xzkcz_gx);
                }
            }
        }, noDataLayout);
        // The footer is added before setAdapter and then removed. On older ListView versions this
        // makes the adapter footer-aware, so the addFooterView calls during paging take effect
        // later.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        loadingDialog = new CommonDialog(context);

        // The first page is requested before the listeners exist. At that point canLoadMore is
        // still false, so scrolling cannot load until a page arrives.
        loadData();
        initListeners();
    }

    /**
     * Two triggers load the next page: an upward swipe on the content layout and reaching the list
     * end when scrolling stops. Both show the footer, clear canLoadMore and defer loadData by one
     * second through the handler.
     */
    private void initListeners() {
    	// Returns true for every event, so the layout consumes the whole gesture itself.
    	contentLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // An upward swipe of more than 25 pixels counts. For example, downY 400 and
                    // moveY 360 give -40, which triggers a load. pullTriggered then blocks further
                    // swipe loads until the tab changes.
                    if ((moveY - downY) < 0 && (Math.abs(moveY - downY) > 25)&& !pullTriggered) {
                        canLoadMore = false;
                        listView.addFooterView(footerView);
                        // The one-second wait runs off the UI thread so the footer can show. The
                        // message then brings loadData back to the main thread.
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
                        pullTriggered = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    break;
            }
				return true;
			}
		});
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll on every callback. It is read only when scrolling goes idle.
            private boolean loadMoreFlag;
            @Override
            public void onScrollStateChanged(AbsListView arg0, int state) {
                // Loading waits until the fling stops. canLoadMore is cleared first so further
                // scroll callbacks cannot queue a second load.
                if(state == SCROLL_STATE_IDLE){
                    if(loadMoreFlag){
                        canLoadMore = false;
                        listView.addFooterView(footerView);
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
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // True when the last row is visible. For example, first row 5 plus 10 visible
                // equals 15 total. totalItemCount must exceed 1, and canLoadMore must be set,
                // meaning no load is pending.
                if (firstVisibleItem + visibleItemCount == totalItemCount &&  canLoadMore && totalItemCount > 1) {
                    loadMoreFlag = true;
                } else {
                    loadMoreFlag = false;
                }
            }
        });
    }

    /**
     * Every screen started here uses request code 1, so this runs for purchases, reactivations and
     * the expired list alike.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    // The number of successful activations reported back, 0 when absent.
                    int count = extra.getInt("activeSuccessCount", 0);
                    // The active tab's cache is cleared so the page-one reload does not duplicate
                    // rows. Its count then drops, for example sentCount 8 minus 3 shows "活动矿工(5)".
                    if (!refreshOnResult) {
                        if (isSentTab) {
                            sentList.clear();
                            sentCount -= count;
                            minerSentTab.setText(String.valueOf("活动矿工(" + sentCount + ")"));
                        } else {
                            minerList.clear();
                            minerCount -= count;
                            minerTab.setText(String.valueOf("矿工(" + minerCount + ")"));
                        }
                    }
                }
            }
            // Clears the selection state, since the list is about to be replaced.
            allChosen = false;
            chooseImage.setImageResource(R.mipmap.czy_xzkcz_huise);
            reactivateText.setText("重新激活 (" + 0 + ")");
            // Resets the active expired tab's counter and the normal counter, so the reload starts
            // at page one for whichever mode is showing.
            if(isSentTab){
                expiredSentPage = 1;
            }else{
                expiredPage = 1;
            }
            pageIndex = 1;
            loadData();
            // Passes RESULT_OK up so a caller, such as the normal list opening this screen in
            // expired mode, also reloads.
            setResult(RESULT_OK);
        }
    }

    /**
     * Picks the URL and page for the current mode. For example, expired mode on the sent tab with
     * expiredSentPage 3 posts state=1 and p=3 to the invalid-miner URL. Normal mode posts only
     * p=pageIndex.
     */
    private void loadData() {
        String url = ApiUrls.sviMinerListUrl;
        // pageNum records the page of the request in flight, and both callbacks read it to decide
        // whether to clear the list.
        pageNum = pageIndex;
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (state==2) {//无效矿工列表
            url = ApiUrls.sviInvalidMinerListUrl;
            if(isSentTab){//已派生矿工列表
                pageNum = expiredSentPage;
                params.put("state","1");//(已派生)
            }else{//普通矿工列表
                pageNum = expiredPage;
                params.put("state","0");//(未派生)
            }
        }
        params.put("p", "" + pageNum);
        mRequest = new GsonRequest<MinerInfo>(url, MinerInfo.class, new ResponseCallbacks.SuccessListener<MinerInfo>() {
            @Override
            public void onResponse(MinerInfo response) {
                // The success callback always removes the loading footer and refreshes the
                // adapter, whatever the result code.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // Page one replaces the list rather than appending to it.
                if (pageNum == 1) {
                    displayList.clear();
                }
                // 10000 is the result code treated as success. Any other code only shows the
                // server's message.
                if (response.getResult().getCode() == 10000) {
                    MinerData data = response.getData();
                    if (data != null) {
                        // Runs once per expired screen: the ordinary tab count is the total
                        // invalid count minus the sent count. For example, 12 total and 5 sent
                        // show "矿工(7)".
                        if (state == 2 && firstLoad) {
                            firstLoad = false;
                            String minerSentCount = data.getFre_miners_count();
                            sentCount = Integer.valueOf(minerSentCount);
                            minerCount = invalidCount - sentCount;
                            minerTab.setText(String.valueOf("矿工(" + minerCount + ")"));
                            minerSentTab.setText(String.valueOf("活动矿工(" + sentCount + ")"));
                        }
                        ArrayList<MinerList> list = data.getList();
                        if (list != null && list.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            buyButton.setVisibility(View.GONE);

                            if(state == 1){
                                rightText.setVisibility(View.VISIBLE);
                            }
                            // Expired mode appends to the tab cache and rebuilds displayList from
                            // the whole cache. Normal mode appends the page directly.
                            if (state == 2) {
                                displayList.clear();
                                if(isSentTab){
                                    sentList.addAll(list);
                                    displayList.addAll(sentList);
                                }
                                else{ 
                                    minerList.addAll(list);
                                    displayList.addAll(minerList);
                                }
                            } else {
                                displayList.addAll(list);
                            }
                            // Only normal mode refreshes the spare-miner count, which is later
                            // passed to the expired screen.
                            if(state == 1){//更新备用矿工数量
                                String count = data.getInvalid();
                                invalidCount = Integer.valueOf(count);
                                invalidNumText.setText(count);
                            }
                            // Allows the next scroll load and advances the counter of the mode
                            // just loaded.
                            canLoadMore = true;
                            if (state == 2) {
                                if(isSentTab){
                                    expiredSentPage++;
                                }else{
                                    expiredPage++;
                                }
                            } else {
                                pageIndex++;
                            }
                        } else {
                            if (pageNum == 1) {
                                rightText.setVisibility(View.GONE);
                            } else {
                                showToast(context, getResources().getString(R.string.xrecycler_no_more));
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // On failure the footer and dialog are cleared and page one empties the list. The
                // page counters stay unchanged, so a later attempt asks for the same page.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                if (pageNum == 1) {
                    displayList.clear();
                }
                adapter.notifyDataSetChanged();
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(mRequest);
    }

    /**
     * Back returns RESULT_OK so the calling screen reloads.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The default intent targets MinerDetailActivity, which the buy buttons and sent-tab
     * reactivation use. The other cases build their own intents.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MinerDetailActivity.class);
        switch (v.getId()) {
            case R.id.head_img_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.right_tv:
                refreshOnResult = false;
                startActivityForResult(intent, 1);
                break;
            // Select-all toggles every displayed item and sets the button count to the list size
            // or 0. An empty list is ignored.
            case R.id.img_choose:
                if(displayList.size() == 0){
                    return;
                }
                allChosen = !allChosen;
                if (allChosen) {
                    chooseImage.setImageResource(R.mipmap.czy_xzkcz_gx);
                    reactivateText.setText("重新激活 (" + displayList.size() + ")");
                } else {
                    chooseImage.setImageResource(R.mipmap.czy_xzkcz_huise);
                    reactivateText.setText("重新激活 (" + 0 + ")");
                }
                for (int i = 0; i < displayList.size(); i++) {
                    displayList.get(i).setChoose(allChosen);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.now_buy:
                refreshOnResult = false;
                startActivityForResult(intent, 1);
                break;
            // Acts only when leaving the sent tab. It clears the selections in the ordinary cache
            // and cancels the in-flight request, so a late reply for the other tab is not applied.
            // Then it shows the cached rows, fetching only when the cache is empty.
            case R.id.activityMinner_header_tv_minner://正常矿工
                refreshOnResult = true;
                if (isSentTab) {
                    pullTriggered = false;
                    chooseImage.setImageResource(R.mipmap.czy_xzkcz_huise);
                    reactivateText.setText("重新激活 (" + 0 + ")");
                    for (int i = 0; i < minerList.size(); i++) {
                        minerList.get(i).setChoose(false);
                    }
                    requestQueue.cancel(mRequest);
                    isSentTab = false;
                    minerTab.setTextColor(getResources().getColor(R.color.mark_red_text));
                    minerSentTab.setTextColor(getResources().getColor(R.color.main_text_color));
                    tabLine1.setVisibility(View.VISIBLE);
                    tabLine2.setVisibility(View.INVISIBLE);
                    
                    displayList.clear();
                    displayList.addAll(minerList);
                    adapter.notifyDataSetChanged();
                    if(minerList.size() == 0){
                        loadData();
                    }
			
                }
                break;
            // Mirror of the ordinary-tab switch for the sent tab. On the first visit it returns
            // before rebuilding displayList, because the response fills the list.
            case R.id.activityMinner_header_tv_minnerSent:
                refreshOnResult = true;
                if (!isSentTab) {
                    pullTriggered = false;
                    chooseImage.setImageResource(R.mipmap.czy_xzkcz_huise);
                    reactivateText.setText("重新激活 (" + 0 + ")");
                    for (int i = 0; i < sentList.size(); i++) {
                        sentList.get(i).setChoose(false);
                    }
                    requestQueue.cancel(mRequest);
                    isSentTab = true;
                    minerTab.setTextColor(getResources().getColor(R.color.main_text_color));
                    minerSentTab.setTextColor(getResources().getColor(R.color.mark_red_text));
                    tabLine1.setVisibility(View.INVISIBLE);
                    tabLine2.setVisibility(View.VISIBLE);
                    // The sent tab is fetched lazily on its first visit. Switching back to the
                    // normal tab requests it again only while its cache is still empty.
                    if(sentList.size() == 0){
                        pageNum = 1;
                        isSentTab = true;
                        loadData();
                        return;
                    }
                    displayList.clear();
                    displayList.addAll(sentList);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Opens this same activity in expired mode and passes along the current invalid count.
            case R.id.bottom_rl://过期矿工列表
                refreshOnResult = true;
                intent = new Intent(context, MinerActivity.class);
            	 Bundle bundle = new Bundle();
            	 bundle.putInt("state", 2);
            	 bundle.putInt("invalidCount", invalidCount);
            	 intent.putExtras(bundle);
        	     startActivityForResult(intent, 1);
                break;
            // Reactivation requires at least one chosen item. It collects the openids of the
            // chosen items, in list order, for the next screen.
            case R.id.tv_num://重新激活事件
                refreshOnResult = false;
                if(displayList.size() == 0){
                    return;
                }
                int num = 0;
                for(int i=0;i<displayList.size();i++){
                    if(displayList.get(i).isChoose()){
                        num++;
                    }
                }
                if(num == 0){
                    showToast(context, "您还没有选择矿工哦");
                    return;
                }

                ArrayList<String> openIds = new ArrayList<String>();
                for (int i = 0; i < displayList.size(); i++) {
                    if (displayList.get(i).isChoose()) {
                        openIds.add(displayList.get(i).getOpenid());
                    }
                }

                // The sent tab sends the ids to MinerDetailActivity with state 2. The ordinary tab
                // sends them to ExploitationActivity with from 4. Both return through
                // onActivityResult.
                if(isSentTab){
                	 bundle = new Bundle();
                	 bundle.putInt("state", 2);
                	 bundle.putStringArrayList("ex_id", openIds);
                	 intent.putExtras(bundle);
            	     startActivityForResult(intent, 1);
                }
                else{
                    intent = new Intent(context, ExploitationActivity.class);
                	 bundle = new Bundle();
                	 bundle.putInt("from", 4);
                	 bundle.putStringArrayList("ex_id", openIds);
                	 intent.putExtras(bundle);
            	     startActivityForResult(intent, 1);
                }
                break;
        }
    }
}
