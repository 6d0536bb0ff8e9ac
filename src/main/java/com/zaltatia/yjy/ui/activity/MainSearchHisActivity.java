/*
 * Searches goods by keyword, pages the results into a list, and keeps each user's recent keywords
 * as clickable tags. The history is stored in SharedPreferences as one comma-joined string with
 * the newest keyword first, and it is mirrored in historyKeywords. The search button and tag
 * clicks both set keyword, reset pageIndex to 1 and call requestSearchResults, with type "1" or
 * "2" respectively. A successful response appends items, advances the page and then calls
 * updateHistory with that type to redraw the tags. Reaching the bottom of the scroll view fetches
 * further pages through handler with type "", which leaves the history untouched.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAllianceListBean;
import com.zaltatia.yjy.ui.entity.BrandAllianceListInfo;
import com.zaltatia.yjy.ui.widget.FlowTagGroup;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BrandAllianceGoodsAdapter;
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

public class MainSearchHisActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for dialogs, requests, toasts and inflation.
     */
    private Context context;

    /**
     * The file is named "goodssearch" plus the username, so each login has its own history under
     * the key "main_history_goods".
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;
    private EditText searchEditText;
    private TextView noSearchHistoryView;
    private CommonDialog loadingDialog;
    /**
     * Capped at maxHistorySize when read from preferences; loadHistory and updateHistory replace
     * the whole list, so listeners read the field each time rather than keeping a reference.
     */
    private List<String> historyKeywords;
    private FlowTagGroup historyTagGroup;
    private LinearLayout historyLayout;
    private ViewGroup.MarginLayoutParams tagLayoutParams;
    private String username;
    /**
     * Sent with every page request; it stays the same while paging and changes only on a new
     * search.
     */
    private String keyword;
    private LinearLayout noDataLayout;
    private RequestQueue requestQueue;
    private MyScrollView scrollView;
    private View footerView;
    private MyListView listView;
    private BrandAllianceGoodsAdapter brandAllianceAdapter;
    private ArrayList<BrandAllianceListBean> brandAllianceList = new ArrayList<BrandAllianceListBean>();
    /**
     * One-based page to request next; a new search resets it to 1, and only a non-empty page
     * increments it, so when it is 1 the response replaces the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Set after a non-empty page and cleared as soon as a bottom-scroll load starts, so repeated
     * bottom events during the one-second delay queue no extra request.
     */
    private boolean hasMorePages;
    /**
     * For example, a stored string with 12 keywords yields only its first 10.
     */
    private int maxHistorySize = 10;

    /**
     * Runs on the main thread when the delayed paging message arrives; the empty type matches
     * neither branch in updateHistory.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            requestSearchResults("");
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
        setContentView(R.layout.activity_main_search);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(MainSearchHisActivity.this, findViewById(R.id.head_top),R.color.head_translucent);
        // Needs stored login data, because the username picks the preferences file opened next.
        username = PreferenceStore.getInstance(context).getLoginData().getBase()
                .getUsername();
        sharedPreferences = getSharedPreferences("goodssearch" + username, Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        historyKeywords = new ArrayList<String>();

        findViewById(R.id.back_iv).setOnClickListener(MainSearchHisActivity.this);
        findViewById(R.id.search_tv).setOnClickListener(MainSearchHisActivity.this);
        findViewById(R.id.search_black_view).setOnClickListener(MainSearchHisActivity.this);
        findViewById(R.id.clear_ll).setOnClickListener(MainSearchHisActivity.this);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        noSearchHistoryView = (TextView) findViewById(R.id.no_search_history);
        searchEditText = (EditText) findViewById(R.id.search_et);
        // Places the cursor after any text already in the box.
        searchEditText.setSelection(searchEditText.getText()
                .toString().length());
        // Keywords longer than 10 characters are cut off as they are typed.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        searchEditText.setFilters(filters);

        scrollView = (MyScrollView) findViewById(R.id.my_scroll);
        footerView = LayoutInflater.from(context).inflate(
                R.layout.megridview_footer, null);
        listView = (MyListView) findViewById(R.id.list_lv);
        brandAllianceAdapter = new BrandAllianceGoodsAdapter(context, brandAllianceList);
        // The footer is attached around setAdapter and then removed, so the list starts without
        // it; paging re-adds it and both request callbacks remove it.
        listView.addFooterView(footerView);
        listView.setAdapter(brandAllianceAdapter);
        listView.removeFooterView(footerView);
        // The text watcher set here uses historyLayout, which loadHistory assigns, but it only
        // fires on later edits.
        setListeners();
        loadHistory();
        showKeyboardDelayed();
    }

    private void setListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty box shows the history panel only when there are keywords, and any typed
                // text hides it.
                if (s.length() == 0) {
                    if (historyKeywords.size() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean flag) {
                // Starts a load only when the last response had items and the scroll view passes
                // true.
                if (hasMorePages) {
                    if (flag) {
                        hasMorePages = false;
                        listView.addFooterView(footerView);
                        // Waits one second with the footer visible, then posts to handler so the
                        // request is built on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        }, 1000);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int posi,
                                    long arg3) {
                // Positions at or beyond the data size, such as the footer row, are ignored.
                if (posi >= brandAllianceList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", brandAllianceList.get(posi).getGoods_url());
                bundle.putString("gid", brandAllianceList.get(posi).getGopenid());
                openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });
    }

    private void loadHistory() {
        historyLayout = (LinearLayout) findViewById(R.id.history_ll);
        historyTagGroup = (FlowTagGroup) findViewById(R.id.history);
        historyKeywords.clear();
        // An absent key reads as "", which leaves historyKeywords empty after the clear above.
        String history = sharedPreferences.getString("main_history_goods", "");
        LogUtils.log("history" + history);
        if (!TextUtils.isEmpty(history)) {
            // This local list shadows the field and is assigned to it only after truncation.
            List<String> historyKeywords = new ArrayList<String>();
            // String.split drops trailing empty strings, so the trailing comma written by
            // saveHistory and updateHistory adds no empty tag; "a,b," gives [a, b].
            String[] historyArray = history.split(",");
            for (String keyword : historyArray) {
                historyKeywords.add(keyword);
            }
            List<String> hisKeywords = new ArrayList<String>();
            if (historyKeywords.size() > maxHistorySize) {
                for (int i = 0; i < maxHistorySize; i++) {
                    hisKeywords.add(historyKeywords.get(i));
                }
                this.historyKeywords = hisKeywords;
            } else {
                this.historyKeywords = historyKeywords;
            }
        }
        if (historyKeywords.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        // One set of pixel margins is shared by every tag view.
        tagLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.leftMargin = 10;
        tagLayoutParams.rightMargin = 10;
        tagLayoutParams.topMargin = 20;
        tagLayoutParams.bottomMargin = 10;
        historyTagGroup.removeAllViews();
        refreshHistoryViews();
    }

    /**
     * Joins with commas and no trailing separator: [a, b] gives "a,b", an empty list gives "", and
     * null gives null.
     */
    public static String joinKeywords(List<String> keywords) {
        if (keywords == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (String key : keywords) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(",");
            }
            sb.append(key);
        }
        return sb.toString();
    }

    /**
     * Appends one tag per keyword in list order without removing existing tags, so each caller
     * clears historyTagGroup first.
     */
    private void refreshHistoryViews() {
        for (int i = 0; i < historyKeywords.size(); i++) {
            SelectableTextView tag = new SelectableTextView(MainSearchHisActivity.this);
            tag.setText(historyKeywords.get(i));
            tag.setTextColor(getResources().getColor(R.color.main_text_color));
            tag.setBackgroundResource(R.drawable.search_button);
            historyTagGroup.addView(tag, tagLayoutParams);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectableTextView stv = (SelectableTextView) v;
                    // Acts only when the tag reports itself selected, and clears that flag after
                    // starting the search.
                    if (stv.selected) {
                        String key = ((TextView) v).getText().toString();
                        searchEditText.setText(key);
                        searchEditText.setSelection(searchEditText.getText()
                                .toString().length());
                        LogUtils.log("mHistoryKeywords" + historyKeywords.size());
                        // Drops any entries equal to the clicked key, then re-inserts it at the
                        // front, so the in-memory order becomes most recent first.
                        for (int i = 0; i < historyKeywords.size(); i++) {
                            if (key.equals(historyKeywords.get(i))) {
                                historyKeywords.remove(i);
                            }
                        }
                        historyKeywords.add(0, key);
                        // The first search only creates the dialog, while later searches reuse it
                        // and call show().
                        if (loadingDialog == null) {
                            loadingDialog = new CommonDialog(context);
                        } else {
                            loadingDialog.show();
                        }
                        keyword = key;
                        pageIndex = 1;
                        // Type "2" makes a successful response write the reordered in-memory list
                        // back to preferences.
                        requestSearchResults("2");
                        stv.selected = false;
                    }
                }
            });
        }
    }

    /**
     * Writes the typed text to the front of the stored string; a new keyword goes before the old
     * string, while a repeated one is removed from historyKeywords and the remainder is rejoined.
     */
    public void saveHistory() {
        String history = searchEditText.getText().toString();
        String his = sharedPreferences.getString("main_history_goods", "");
        String hisDuplicated = "";
        for (int i = 0; i < historyKeywords.size(); i++) {
            if (history.equals(historyKeywords.get(i))) {
                hisDuplicated = historyKeywords.get(i);
                historyKeywords.remove(i);
            }
        }
        if (hisDuplicated.equals("")) {
            // For example, old "a,b," plus the new keyword c gives "c,a,b,". historyKeywords is
            // not changed here, and updateHistory("1") reloads it after the search succeeds.
            sharedPreferencesEditor.putString("main_history_goods", history + "," + his);
            sharedPreferencesEditor.commit();
        } else {
            his = joinKeywords(historyKeywords);
            // For example, list [a, b, c] and text b give "b,a,c,".
            sharedPreferencesEditor.putString("main_history_goods", history + "," + his + ",");
            sharedPreferencesEditor.commit();
        }
    }

    /**
     * Type "1" reloads the tags from preferences and applies the cap, type "2" saves the in-memory
     * order, and any other type does nothing.
     */
    private void updateHistory(String type) {
        if (type.equals("1")) {
            historyTagGroup.removeAllViews();
            String history = sharedPreferences.getString("main_history_goods", "");
            if (!TextUtils.isEmpty(history)) {
                List<String> historyKeywords = new ArrayList<String>();
                String[] historyArray = history.split(",");
                for (String keyword : historyArray) {
                    historyKeywords.add(keyword);
                }
                List<String> hisKeywords = new ArrayList<String>();
                if (historyKeywords.size() > maxHistorySize) {
                    for (int i = 0; i < maxHistorySize; i++) {
                        hisKeywords.add(historyKeywords.get(i));
                    }
                    this.historyKeywords = hisKeywords;
                } else {
                    this.historyKeywords = historyKeywords;
                }
            }
            refreshHistoryViews();
        } else if (type.equals("2")) {
            historyTagGroup.removeAllViews();
            String his = joinKeywords(historyKeywords);
            // The trailing comma matches what saveHistory writes, and split discards it when the
            // string is read back.
            sharedPreferencesEditor.putString("main_history_goods", his + "," );
            sharedPreferencesEditor.commit();
            refreshHistoryViews();
        }
    }

    /**
     * type is passed through to updateHistory and only takes effect after a successful response.
     */
    private void requestSearchResults(final String type) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // 拼凑post参数
        params.put("keyword", keyword);
        params.put("p", "" + pageIndex);
        GsonRequest<BrandAllianceListInfo> gsonRequest = new GsonRequest<BrandAllianceListInfo>(ApiUrls.supplySearchUrl, BrandAllianceListInfo.class, new ResponseCallbacks.SuccessListener<BrandAllianceListInfo>() {
            @Override
            public void onResponse(BrandAllianceListInfo info) {
                // Both callbacks dismiss the dialog, remove the paging footer and, on a first
                // page, drop the previous results.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                if (pageIndex == 1) {
                    brandAllianceList.clear();
                    brandAllianceAdapter.notifyDataSetChanged();
                }
                // 10000 marks success; other codes only show the server message and leave
                // pageIndex and the list untouched.
                if (info.getResult().getCode() == 10000) {
                    ArrayList<BrandAllianceListBean> list = info.getData()
                            .getList();
                    if (list != null && list.size() > 0) {
                        brandAllianceList.addAll(list);
                        // An empty or null list stops paging, and the "no more" toast appears only
                        // after the first page.
                        pageIndex++;
                        hasMorePages = true;
                    } else {
                        hasMorePages = false;
                        if (pageIndex != 1) {
                            showToast(context, getResources()
                                    .getString(R.string.xrecycler_no_more));
                        }
                    }
                    // The empty view depends on the accumulated list, not on this page alone.
                    if (brandAllianceList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // History tags change only after a successful search.
                    updateHistory(type);
                    brandAllianceAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError arg0) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                if (pageIndex == 1) {
                    brandAllianceList.clear();
                    brandAllianceAdapter.notifyDataSetChanged();
                }
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_black_view:
                // Tapping the dimmed area hides the history panel and the keyboard.
                historyLayout.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(MainSearchHisActivity.this);
                break;
            case R.id.search_tv:
                historyTagGroup.setVisibility(View.VISIBLE);
                noSearchHistoryView.setVisibility(View.GONE);
                // Whitespace-only input shows a hint, while other input is saved and searched
                // untrimmed.
                if (!"".equals(searchEditText.getText().toString().trim())) {
                    // Preferences are written before the request, so the type "1" reload on
                    // success sees the new keyword.
                    saveHistory();
                    keyword = searchEditText.getText().toString();
                    if (loadingDialog == null) {
                        loadingDialog = new CommonDialog(context);
                    } else {
                        loadingDialog.show();
                    }
                    pageIndex = 1;
                    requestSearchResults("1");
                } else {
                    showToast(context, getResources().getString(R.string.search_keywords));
                }
                break;
            case R.id.clear_ll:
                // Removing the key means later reads fall back to "" and show no history.
                sharedPreferencesEditor.remove("main_history_goods").commit();
                historyKeywords.clear();
                historyTagGroup.removeAllViews();
                historyTagGroup.setVisibility(View.GONE);
                noSearchHistoryView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 延时显示软键盘
     */
    private void showKeyboardDelayed() {
        // The new Handler is created on the main thread, because this runs from onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showKeyboard(MainSearchHisActivity.this);
            }
        }, 500);
    }

}
