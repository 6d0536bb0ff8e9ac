/*
 * Shows a keyword search over the signed-in user's orders, with a paged result list and a tag
 * cloud of earlier keywords. The keyword history is kept in a per-user SharedPreferences file as
 * one comma-separated string, and mHistoryKeywords holds it in memory, newest first. A search from
 * the button first calls saveHistory and then requestOrders("1"), which re-reads the stored
 * history into tags. A tap on a history tag moves that keyword to the front and calls
 * requestOrders("2"), which writes the in-memory list back. Paging runs through pageIndex,
 * canLoadMore and a delayed Handler message, and requestGeneration drops page loads that were
 * scheduled before a newer page-1 request. The adapter callbacks either open detail screens, whose
 * RESULT_OK reloads page 1, or call the remind and confirm-receipt endpoints.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.OrderShopListData;
import com.zaltatia.yjy.ui.entity.OrderShopListInfo;
import com.zaltatia.yjy.ui.entity.Order_ShopbaseInfo;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.widget.FlowTagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.KeyboardUtils;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.SelectableTextView;
import unnamed.ShopOrderAdapter;

/**
 * Handles its own click listener: onClick dispatches the back, search, overlay and clear-history
 * taps by view id.
 */
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout noDataLayout;
    private Context context;
    private View footerView;
    private LinearLayout historyLayout;
    /**
     * Rows handed to ShopOrderAdapter at construction. requestOrders clears it for page 1 or
     * appends to it, and then calls notifyDataSetChanged.
     */
    private ArrayList<Order_ShopbaseInfo> shopOrders = new ArrayList<>();
    private ShopOrderAdapter searchAdapter;
    private RequestQueue requestQueue;
    private ListView listView;
    /**
     * Number of the next page to fetch. Every fresh search or reload sets it back to 1, and it
     * advances only when a non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * Goes up each time a page-1 request is built. A delayed load-more message carries the value
     * from when it was scheduled and is ignored if a new search has started since.
     */
    private int requestGeneration;
    /**
     * Set to true only after a non-empty page. The scroll listener clears it the moment it
     * schedules a load, so one scroll to the bottom schedules at most one fetch.
     */
    private boolean canLoadMore;
    private String username;
    private EditText searchEditText;
    private FlowTagGroup historyTagGroup;
    private TextView noSearchHistoryView;

    private ViewGroup.MarginLayoutParams tagLayoutParams;
    private SharedPreferences searchPrefs;
    /**
     * One editor serves every history write, and each write is committed synchronously with
     * commit().
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * In-memory history, newest first. It is capped at HISTORY_LIMIT only when read from
     * preferences, because saveHistory and tag taps prepend without trimming.
     */
    private List<String> mHistoryKeywords;
    // 历史记录最多显示5条
    private int HISTORY_LIMIT = 5;

    /**
     * loadingDialog is built once and reused. remindDialog and confirmDialog are rebuilt on each
     * adapter callback, and their listeners dismiss the field they were assigned to.
     */
    private CommonDialog loadingDialog,remindDialog,confirmDialog;

    /**
     * Receives the load-more message on the thread that created the handler. arg1 holds the
     * generation captured when the load was scheduled. Passing "" keeps updateHistory from
     * touching the history. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            if (arg0.arg1 == requestGeneration) {
                requestOrders("");
            }
            return false;
        }
    };
    Handler handler = new Handler(handlerCallback);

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
        setContentView(R.layout.activity_order_search);

        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        initViews();
    }


    private void initViews() {

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
                R.color.head_translucent);

        username = PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();

        // The preferences file name includes the username, so each account keeps a separate
        // history.
        searchPrefs = getSharedPreferences("goodssearch"+username, Context.MODE_PRIVATE);
        prefsEditor = searchPrefs.edit();

        mHistoryKeywords = new ArrayList<>();

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);
        findViewById(R.id.search_black_view).setOnClickListener(this);
        findViewById(R.id.clear_ll).setOnClickListener(this);

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        noSearchHistoryView = (TextView) findViewById(R.id.no_search_history);
        searchEditText = (EditText) findViewById(R.id.search_et);
        // Puts the cursor after any text already in the field.
        searchEditText.setSelection(searchEditText.getText().toString().length());
        // Caps keywords at 10 characters, which also bounds every history entry.
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Inflated without a parent. The scroll listener attaches it while a further page is
        // pending, and the response handlers detach it.
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);

        listView = (ListView) findViewById(R.id.list_lv);

        // initAdapter also installs the text watcher that uses historyLayout. That field is
        // assigned in loadHistory, so the watcher must not fire before loadHistory has run.
        initAdapter();
        loadHistory();
        showKeyboardDelayed();
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request codes 89, 88 and 94 get the same treatment: show an
        // existing loading dialog if it is hidden, or build one if there is none, then reload page
        // 1 with "" so the history is left alone.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 89:
                        if (loadingDialog == null) {
                            loadingDialog = new CommonDialog(context);
                        } else {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        }
                        pageIndex = 1;
                        requestOrders("");
                        break;
                    case 88:
                        if (loadingDialog == null) {
                            loadingDialog = new CommonDialog(context);

                        } else {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        }
                        pageIndex = 1;
                        requestOrders("");
                        break;
                    case 94:
                        if (loadingDialog == null) {
                            loadingDialog = new CommonDialog(context);

                        } else {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        }
                        pageIndex = 1;
                        requestOrders("");
                        break;

                }
                break;
        }
    }

    private void initListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field brings the history back only when there is at least one keyword.
                // Any typed text hides it.
                if (s.length() == 0) {
                    if(mHistoryKeywords.size()>0){
                        historyLayout.setVisibility(View.VISIBLE);
                    }else{
                        historyLayout.setVisibility(View.GONE);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. Example: 10 items in the list, the first
                // visible at 6, and 4 visible gives 6 + 4 == 10, so a load is scheduled if
                // canLoadMore is true and the list holds more than one item.
                if ((firstVisibleItem + visibleItemCount == totalItemCount)
                        && canLoadMore && (totalItemCount > 1)) {
                    canLoadMore = false;
                    // The footer goes on before the fetch, and both response handlers remove it if
                    // the list has any footer.
                    listView.addFooterView(footerView);
                    final int generation = requestGeneration;
                    // A background thread waits one second and then posts a message with arg1 set
                    // to the captured generation. pageIndex is not reset here, so requestOrders
                    // asks for the page after the last one received.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                handler.sendMessage(handler.obtainMessage(0, generation, 0));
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
    }

    //加载历史记录
    private void loadHistory() {
        // Rebuilds the history from preferences. String.split drops trailing empty strings, so
        // "c,b,a," becomes [c, b, a]. Only the first HISTORY_LIMIT entries are kept, so six stored
        // keywords show as the five newest.
        historyLayout = (LinearLayout) findViewById(R.id.history_ll);
        historyTagGroup = (FlowTagGroup) findViewById(R.id.history);

        mHistoryKeywords.clear();

        String history = searchPrefs.getString("order_search_history", "");
        LogUtils.log("history" + history);
        if (!TextUtils.isEmpty(history)) {
            List<String> mHistoryKeywordsAll = new ArrayList<>();
            String[] historys=history.split(",");
            for(String his :historys){
                mHistoryKeywordsAll.add(his);
            }
            List<String> mHistoryKeywordsInf = new ArrayList<>();
            if (mHistoryKeywordsAll.size() > HISTORY_LIMIT) {
                for (int i = 0; i < HISTORY_LIMIT; i++) {
                    mHistoryKeywordsInf.add(mHistoryKeywordsAll.get(i));
                }
                mHistoryKeywords=mHistoryKeywordsInf;
            } else {
                mHistoryKeywords=mHistoryKeywordsAll;
            }

            LogUtils.log("mHistoryKeywords111" + mHistoryKeywords);
        }
        if (mHistoryKeywords.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        // One margin object is shared by every tag view. It must exist before populateHistoryTags,
        // which passes it to addView.
        tagLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.leftMargin = 10;
        tagLayoutParams.rightMargin = 10;
        tagLayoutParams.topMargin = 20;
        tagLayoutParams.bottomMargin = 10;
        // Clears any earlier tags so that rebuilding does not duplicate them.
        historyTagGroup.removeAllViews();
        populateHistoryTags();
    }

    private void initAdapter() {

        searchAdapter = new ShopOrderAdapter(context, shopOrders, new ShopOrderAdapter.OrderActionListener() {
            @Override
            public void onPrimaryAction(String sn) {
                // Sends the order number to the remind endpoint, and the outcome is only shown as
                // a toast.
                remindDeliver(sn);
            }

            @Override
            public void onRemindDelivery(String sn) {
                // Asks for confirmation with the confirm_receipt_desc text. Only the confirm
                // button calls confirmReceipt, which reloads page 1 on success.
                remindDialog = new CommonDialog(context,
                        getResources().getString(R.string.remind),
                        2,
                        new CommonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //确定
                                remindDialog.dismiss();
                                confirmReceipt(sn);
                            }

                            @Override
                            public void onCancel() {
                                //取消
                                remindDialog.dismiss();
                            }

                        });
                TextView contentView = new TextView(context);
                contentView.setText(getResources().getString(R.string.confirm_receipt_desc));
                contentView.setTextColor(getResources().getColor(R.color.main_text_color));
                remindDialog.addContentView(contentView);
            }

            @Override
            public void onPayRequested(String sn, String shop_name, String shop_img, String goods_id) {
                // Opens the comment screen with request code 88, so a RESULT_OK return reloads the
                // list. goods_id travels under the key "umopenid".
                Intent intent = new Intent(context, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putString("shop_name", shop_name);
                bundle.putString("shop_img", shop_img);
                bundle.putString("umopenid", goods_id);
                intent.putExtras(bundle);
                startActivityForResult(intent, 88);
            }

            @Override
            public void onStatusChanged(String sn, int status, int del, String tuan_order, String tuan_status, String is_gift) {
                // Request code 89 routes the result of this confirm screen to the page-1 reload in
                // onActivityResult.
                Intent intent = new Intent(context, OrderMangeConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putInt("status", status);
                bundle.putInt("commentStatus", del);
                bundle.putString("is_team", tuan_order);
                bundle.putString("status_team", tuan_status);
                bundle.putString("status_return", is_gift);
                intent.putExtras(bundle);
                startActivityForResult(intent, 89);
            }

            @Override
            public void onOrderAction(int status, String sn, int del, String status_send) {
                Intent intent = new Intent(context, OrderMangeConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putInt("status", status);
                bundle.putInt("commentStatus", del);
                bundle.putString("status_send", status_send);
                intent.putExtras(bundle);
                startActivityForResult(intent, 89);
            }

            @Override
            public void onRefundRequested(String sn, String lgsn) {
                // Started without a result, so coming back from this screen does not refresh the
                // list.
                Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("gid", sn);
                bundle.putString("url", lgsn);
                bundle.putString("is_team", "1");
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void onInviteJoin(String sn) {
                Intent intent = new Intent(context, SpellGroupOtherDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", sn);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onGoodsReceived(String sn, String tip) {
                confirmDialog = new CommonDialog(context,2,
                        new CommonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //确定
                                confirmDialog.dismiss();
                                confirmReceipt(sn);
                            }

                            @Override
                            public void onCancel() {
                                //取消
                                confirmDialog.dismiss();
                            }

                        });
                TextView contentView = new TextView(context);
                // tip "1" and tip "2" pick different texts. Any other value leaves the dialog's
                // text view empty.
                if (tip.equals("1")) {
                    contentView.setText(getResources().getString(R.string.aftersale_confirm));

                } else if (tip.equals("2")) {
                    contentView.setText(getResources().getString(R.string.confirm_receive_goods));
                }

                contentView.setTextColor(getResources().getColor(R.color.main_text_color));
                confirmDialog.addContentView(contentView);
            }

            @Override
            public void onReturnGoods(String sn) {
                // Opened with request code 89, so a RESULT_OK return reloads page 1.
                Intent intent = new Intent(context, AfterTheDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", sn);
                intent.putExtras(bundle);
                startActivityForResult(intent, 89);
            }
        });
        // Adding a footer before setAdapter and removing it right after lets the list accept the
        // later addFooterView calls from the scroll listener. This matters on platform versions
        // that only allow footers to be added before an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(searchAdapter);
        listView.removeFooterView(footerView);
        // The listeners are installed here, after the adapter, because the scroll listener reads
        // canLoadMore and footerView, which paging relies on.
        initListeners();
    }

    /**
     * Joins the keywords with commas and no trailing comma: [a, b] gives "a,b", an empty list
     * gives "", and a null list gives null.
     */
    public static String joinKeywords(List<String> keywords) {
        if (keywords == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String keyword : keywords) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }
            sb.append(keyword);
        }

        return sb.toString();
    }

    /**
     * Adds one tag view per keyword in list order, so the newest keyword appears first. A click
     * acts only when the view's selected flag is true, and the flag is cleared after the search
     * starts.
     */
    private void populateHistoryTags() {

        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            final SelectableTextView tagText = new SelectableTextView(this);
            tagText.setText(mHistoryKeywords.get(i));
            tagText.setTextColor(getResources().getColor(R.color.main_text_color));
            tagText.setBackgroundResource(R.drawable.search_button);
            historyTagGroup.addView(tagText, tagLayoutParams);

            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SelectableTextView stv = (SelectableTextView) v;

                    if (stv.selected) {

                        String clickedTag = stv.getText().toString();
                        searchEditText.setText(clickedTag);
                        searchEditText.setSelection(searchEditText.getText().toString().length());
                        LogUtils.log("mHistoryKeywords" + mHistoryKeywords.size());
                        // Walks backward so that removals do not shift indices still to be
                        // checked. Every copy is removed before the keyword is put at the front:
                        // [a, b, c] with c tapped becomes [c, a, b].
                        for (int y = mHistoryKeywords.size() - 1; y >= 0; y--) {
                            if (clickedTag.equals(mHistoryKeywords.get(y))) {
                                mHistoryKeywords.remove(y);
                            }
                        }
                        mHistoryKeywords.add(0, clickedTag);

                        //数据请求
                        if (loadingDialog == null) {
                            loadingDialog = new CommonDialog(context);
                        } else {
                            loadingDialog.show();
                        }
                        pageIndex = 1;
                        // Tips "2" makes a successful response write this reordered list to
                        // preferences and rebuild the tags.
                        requestOrders("2");

                        stv.selected=false;
                    }

                }
            });
        }

    }

    /**
     * A keyword not yet in the list is prepended to the whole stored string: stored "b,a," with
     * keyword "c" gives "c,b,a,", and an empty store gives "c,". A keyword already present is
     * removed from the list and the string is rebuilt from the in-memory list: [b, a] with "a"
     * gives "a,b,". The keyword is then put at the front of the list.
     */
    public void saveHistory() {
        String tempKeyword = "";
        String keyword = searchEditText.getText().toString();
        String history = searchPrefs.getString("order_search_history", "");
        for (int i = mHistoryKeywords.size() - 1; i >= 0; i--) {
            if (keyword.equals(mHistoryKeywords.get(i))) {
                tempKeyword = mHistoryKeywords.get(i);
                mHistoryKeywords.remove(i);
            }
        }
        if (tempKeyword.equals("")) {
            // This branch keeps every stored entry. The HISTORY_LIMIT cap is applied only when the
            // string is read back.
            prefsEditor.putString("order_search_history", keyword + "," + history);
            prefsEditor.commit();
        } else {
            String joinedKeywords = joinKeywords(mHistoryKeywords);
            prefsEditor.putString("order_search_history", keyword + "," + joinedKeywords+",");
            prefsEditor.commit();
        }
        mHistoryKeywords.add(0, keyword);
    }

    /**
     * Tips "1" re-reads and caps the stored history, and if the store is empty the list is left as
     * it is. Tips "2" persists the in-memory order with a trailing comma. Any other value, such as
     * the "" used by paging and reloads, leaves the history alone.
     */
    private void updateHistory(String status) {
        if (status.equals("1")) {

            historyTagGroup.removeAllViews();
            String history = searchPrefs.getString("order_search_history", "");

            if (!TextUtils.isEmpty(history)) {
                List<String> mHistoryKeywordsAll = new ArrayList<>();
                String[] historys=history.split(",");
                for(String his :historys){
                    mHistoryKeywordsAll.add(his);
                }
                List<String> mHistoryKeywordsInf = new ArrayList<>();
                if (mHistoryKeywordsAll.size() > HISTORY_LIMIT) {
                    for (int i = 0; i < HISTORY_LIMIT; i++) {
                        mHistoryKeywordsInf.add(mHistoryKeywordsAll.get(i));
                    }
                    mHistoryKeywords=mHistoryKeywordsInf;
                } else {
                    mHistoryKeywords=mHistoryKeywordsAll;
                }
            }
            populateHistoryTags();
        } else if (status.equals("2")) {
            historyTagGroup.removeAllViews();
            String joinedKeywords = joinKeywords(mHistoryKeywords);
            prefsEditor.putString("order_search_history", joinedKeywords + ",");
            prefsEditor.commit();
            populateHistoryTags();
        }

    }

    /**
     * The keyword is read from the field when the request is built, so later pages use whatever
     * text is there at that moment. tips is passed through unchanged to updateHistory.
     */
    private void requestOrders(final String tips) {

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", "" + pageIndex);
        // Only page-1 requests start a new generation, so a load-more request leaves earlier
        // scheduled pages valid.
        if (pageIndex == 1) {
            requestGeneration++;
        }
        params.put("keywords", searchEditText.getText().toString());
        GsonRequest<OrderShopListInfo> request = new GsonRequest<OrderShopListInfo>(ApiUrls.orderGoodsListsUrl,
                OrderShopListInfo.class, new ResponseCallbacks.SuccessListener<OrderShopListInfo>() {
            @Override
            public void onResponse(
                    OrderShopListInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // Page-1 responses replace the rows and later pages append to them. This is
                // decided from pageIndex at the time the response arrives.
                if (pageIndex == 1) {
                    shopOrders.clear();
                }

                // Code 10000 means success. A non-empty page is appended and advances pageIndex,
                // so page 1 with 10 rows moves it to 2. An empty later page shows "no more" and
                // leaves canLoadMore false, which ends paging. An empty page 1 shows the no-data
                // layout.
                if (response.getResult().getCode() == 10000) {
                    OrderShopListData data = response.getData();
                    if(data!=null){

                   ArrayList<Order_ShopbaseInfo> oList = data.getList();
                    if (oList != null && oList.size() > 0) {
                        shopOrders.addAll(oList);
                        pageIndex++;
                        canLoadMore = true;
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        if (pageIndex != 1) {
                            showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        }else{
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                    // Runs for every 10000 response, including ones with no data, so the history
                    // updates even when nothing matched.
                    updateHistory(tips);


                } else {
                    // Any other code shows the server's message, and history and paging state stay
                    // unchanged.
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

                searchAdapter.notifyDataSetChanged();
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
                // A failed page-1 load empties the list and shows the no-data layout. A failed
                // later page keeps the rows already shown. canLoadMore stays false after a failed
                // load-more, so further scrolling does not retry it.
                if (pageIndex == 1) {
                    shopOrders.clear();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));


                searchAdapter.notifyDataSetChanged();
                if (shopOrders.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }, params, context);

        requestQueue.add(request);
    }

    /**
     * Posts the order number to the remind endpoint and only reports the outcome in a toast. The
     * list is not reloaded.
     */
    private void remindDeliver(String order_sn) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", order_sn);
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(ApiUrls.orderGoodsRemindUrl,
                RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {

                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.remind_deliver_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.remind_deliver_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(request);
    }

    //确认收货
    private void confirmReceipt(String sn) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", sn);
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(ApiUrls.orderGoodsReceiveUrl,
                RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {

                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.success_operation), Toast.LENGTH_SHORT).show();
                    if (loadingDialog == null) {
                        loadingDialog = new CommonDialog(context);
                    } else {
                        loadingDialog.show();
                    }
                    pageIndex = 1;
                    requestOrders("");
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.confirm_receipt_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.back_iv:
                finish();
                break;
            // 搜索
            case R.id.search_tv:
                // Brings the tag group back and hides the empty-history text, both of which a
                // clear action may have changed.
                historyTagGroup.setVisibility(View.VISIBLE);
                noSearchHistoryView.setVisibility(View.GONE);
                // The check uses the trimmed text, but saveHistory and the request use the text as
                // typed.
                if (!"".equals(searchEditText.getText().toString().trim())) {
                    saveHistory();
                    //数据请求

                    if (loadingDialog == null) {
                        loadingDialog = new CommonDialog(context);
                    } else {
                        loadingDialog.show();
                    }
                    pageIndex = 1;
                    requestOrders("1");
                } else {

                    showToast(context, getResources().getString(R.string.search_keywords));
                }
                break;
            case R.id.search_black_view:
                // A tap on the dimmed overlay hides the history panel and the soft keyboard
                // without changing the search text.
                historyLayout.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.clear_ll:
                // Removes the stored key, the in-memory list and the tag views together, so a
                // later loadHistory or updateHistory("1") starts from an empty history.
                prefsEditor.remove("order_search_history").commit();
                mHistoryKeywords.clear();
                historyTagGroup.removeAllViews();
                historyTagGroup.setVisibility(View.GONE);
                noSearchHistoryView.setVisibility(View.VISIBLE);
                break;

        }
    }

    // 添加现实软键盘的Task
    private void showKeyboardDelayed() {

        // The keyboard is requested 500 ms after initViews rather than at once, so the request
        // runs after the layout has been set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(OrderSearchActivity.this);
            }
        }, 500);
    }
}
