/*
 * Lets the signed-in user pick a goods search keyword, then opens HightCustomizationActivity with
 * it as the "keyword" extra. The keyword can be typed, taken from a server-supplied hot keyword,
 * or taken from a recent-history tag. History lives in a per-user SharedPreferences file as one
 * comma-joined string under "brand_supply_search". loadHistory splits that string into
 * historyKeywords, keeping at most five, and addHistoryTags renders the list as tags. Each search
 * path updates the stored string before launching; onActivityResult then writes the in-memory list
 * back for request code 1, or reloads it from storage for code 2.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.SearchHotData;
import com.zaltatia.yjy.ui.entity.SearchHotInfo;
import com.zaltatia.yjy.ui.entity.SearchHotList;
import com.zaltatia.yjy.ui.widget.FlowTagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.SearchHistoryAdapter;
import unnamed.SelectableTextView;

/**
 * desc  :商品搜索页面
 */

public class SupplySearchActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    private EditText keywordInput;
    private LinearLayout historyLayout;
    private FlowTagGroup historyTagGroup;
    private TextView searchButton;

    private GridView hotSearchGrid;
    private ArrayList<SearchHotList> hotSearchList=new ArrayList<SearchHotList>();
    private SearchHistoryAdapter hotSearchAdapter;
    private LinearLayout hotSearchLayout;
    /**
     * Opened in initViews with a file name that includes the username, so each account keeps its
     * own history.
     */
    private SharedPreferences preferences;
    /**
     * One editor reused for every history write; each put is followed by commit, which writes
     * synchronously.
     */
    private SharedPreferences.Editor preferencesEditor;
    private String username;


    /**
     * Set to 1 and never advanced in this class, so each hot-search response replaces the list
     * rather than appending to it.
     */
    private int page = 1;
    /**
     * Up to five keywords shown as history tags, newest first. Reloads assign a new list object
     * instead of refilling this one.
     */
    private List<String> historyKeywords;
    /**
     * Shared by every history tag; it is built in loadHistory before addHistoryTags first uses it.
     */
    private ViewGroup.MarginLayoutParams tagLayoutParams;
    private    StringBuffer buffer = new StringBuffer() ;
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
        setContentView(R.layout.my_serch_activity);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }


    /**
     * 初始化
     */
    private void initViews() {
        // The username becomes part of the preference file name below, which separates one
        // account's history from another's.
        username= PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();

        preferences = getSharedPreferences("goodssearch" + username,
                Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        historyKeywords = new ArrayList<String>();

        findViewById(R.id.head_img_left).setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.search_tv);
        searchButton.setOnClickListener(this);
        keywordInput = (EditText) findViewById(R.id.head_et);
        // Caps the typed keyword at 10 characters; the length filter truncates longer input,
        // including pasted text.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(10);
        keywordInput.setFilters(filters);

        // Requests the soft keyboard once, 500 ms later, from the Timer's thread; the focus
        // request below has run by then.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) keywordInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(keywordInput, 0);
            }
        }, 500);

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the box is empty, the history and hot panels are each shown only if they
                // have entries; any text hides both.
                if (charSequence.length() == 0) // when empty
                {
                    if (historyKeywords.size() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    if (hotSearchList.size() == 0) {
                        hotSearchLayout.setVisibility(View.GONE);
                    } else {
                        hotSearchLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                    hotSearchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        keywordInput.requestFocus();

        hotSearchLayout = (LinearLayout) findViewById(R.id.hot_search_ll);
        hotSearchGrid = (GridView) findViewById(R.id.hot_search_gv);

        // The adapter holds hotSearchList itself, so requestHotSearch updates that list in place
        // and calls notifyDataSetChanged instead of swapping the list.
        hotSearchAdapter = new SearchHistoryAdapter(context, hotSearchList);
        hotSearchGrid.setAdapter(hotSearchAdapter);
        hotSearchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // s starts empty and receives the clicked name only if the name already appears in
                // history, so it acts as a found flag.
                String s = new String();
                String Supplyname = hotSearchList.get(position).getName();
                String text = preferences.getString("brand_supply_search", "");

                LogUtils.log("keywor" + historyKeywords.size());
                // Removing at i and then decrementing i keeps the loop from skipping the element
                // that shifts into slot i, so every duplicate is removed.
                for (int i = 0; i < historyKeywords.size(); i++) {
                    if (Supplyname.equals(historyKeywords.get(i))) {
                        s = historyKeywords.get(i);
                        historyKeywords.remove(i--);
                    }

                }
                // Not found: the name is prepended to the whole stored string, e.g. "a,b," becomes
                // "c,a,b,". Found: storage is rebuilt from the in-memory list with the name first,
                // e.g. list [a,b] and a click on b store "b,a,", so stored entries beyond the five
                // loaded ones are no longer written.
                if (s.equals("")) {
                    preferencesEditor.putString("brand_supply_search",
                            Supplyname + "," + text);
                    preferencesEditor.commit();
                } else {
                    String sourcelist = joinKeywords(historyKeywords);
                    LogUtils.log("text111111"+sourcelist);
                    preferencesEditor.putString("brand_supply_search",
                            Supplyname + "," + sourcelist + ",");
                    preferencesEditor.commit();
                    historyKeywords.add(0, Supplyname);
                }

                // A found keyword is moved to the front of historyKeywords. The result for request
                // code 2 rereads it from preferences.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, HightCustomizationActivity.class);
                bundle.putString("keyword",hotSearchList.get(position).getName());
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);

            }
        });

        AppUtils.setTranslucentStatusBar(this, this.findViewById(R.id.head_top),
                R.color.head_translucent);
        // Assigns historyLayout, which the text watcher reads; it runs here, before the user can
        // type.
        loadHistory();
        loadingDialog = new CommonDialog(context);
        page = 1;
        // page was just reset to 1, so the response replaces any hot keywords already held.
        requestHotSearch();
    }

    /**
     * 获取搜索历史
     */
    private void loadHistory() {
        historyLayout = (LinearLayout) findViewById(R.id.history_ll);
        historyTagGroup = (FlowTagGroup) findViewById(R.id.history);

        historyKeywords.clear();

        // Stored as comma-joined text, usually with a trailing comma. String.split drops trailing
        // empty strings, so "a,b," yields [a,b]. Empty text leaves historyKeywords cleared.
        String keywordHistoryText = preferences.getString("brand_supply_search", "");
        LogUtils.log("history"+keywordHistoryText);

        if (!TextUtils.isEmpty(keywordHistoryText)) {

            List<String> slist = new ArrayList<String>(); // 存放所有历史数据集合
            String[] sourcebuyorder = keywordHistoryText.split(",");
            for (String item : sourcebuyorder)
                slist.add(item);
            List<String> themlist = new ArrayList<String>(); // 只获取5条历史数据集合
            // Only the first five entries are kept; new keywords are prepended, so these are the
            // newest. For example, seven stored keywords give a list of five.
            if (slist.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    themlist.add(slist.get(i));
                }
                historyKeywords = themlist;
            } else {
                historyKeywords = slist;
            }
            LogUtils.log("mHistoryKeywords111" + historyKeywords);
        }
        if (historyKeywords.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        // Margins of 10 px on every side separate the tags in the flow group.
        tagLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.leftMargin = 10;
        tagLayoutParams.rightMargin = 10;
        tagLayoutParams.topMargin = 10;
        tagLayoutParams.bottomMargin = 10;
        // Old tags are removed first because addHistoryTags only appends.
        historyTagGroup.removeAllViews();
        addHistoryTags();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both cases act only when the launched screen returns RESULT_OK; any other result leaves
        // history and tags as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 comes from a history tag click, which already moved its keyword to the
                // front in memory; this writes that order back and redraws the tags. An empty list
                // stores ",", which reads back as no history.
                case 1: {
                    historyTagGroup.removeAllViews();
                    String sourcelist = joinKeywords(historyKeywords);
                    preferencesEditor.putString("brand_supply_search",
                            sourcelist + ",");
                    preferencesEditor.commit();
                    addHistoryTags();
                }
                break;
                case 2: {
                    // Clearing the box runs the watcher's empty-text branch. History is then
                    // reread from storage, where the launching path already saved the keyword.
                    keywordInput.setText("");
                    historyTagGroup.removeAllViews();
                    String keywordHistoryText = preferences.getString(
                            "brand_supply_search", "");
                    // If storage is empty, the previous historyKeywords is kept unchanged.
                    if (!TextUtils.isEmpty(keywordHistoryText)) {

                        List<String> slist = new ArrayList<String>(); // 存放所有历史数据集合
                        String[] keywordlist = keywordHistoryText.split(",");
                        for (String item : keywordlist)
                            slist.add(item);
                        List<String> themlist = new ArrayList<String>(); // 只获取5条历史数据集合
                        if (slist.size() > 5) {
                            for (int i = 0; i < 5; i++) {
                                themlist.add(slist.get(i));
                            }
                            historyKeywords = themlist;
                        } else {
                            historyKeywords = slist;
                        }
                    }
                    if (historyKeywords.size() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    addHistoryTags();
                }
                break;
            }
        }
    }
    /**
     * Loads hot keywords using only the common parameters. Code 10000 marks success; a null data
     * block or any other code shows a toast. The panel is hidden whenever the list ends up empty.
     */
    private void requestHotSearch() {
        HashMap<String, String> params =  CommonParams.buildCommonParams(context);
        GsonRequest hotSearchRequest = new GsonRequest<SearchHotInfo>(
                ApiUrls.goodsIntegralSearchTabUrl, SearchHotInfo.class,
                new ResponseCallbacks.SuccessListener<SearchHotInfo>() {
                    @Override
                    public void onResponse(SearchHotInfo hotSearchInfo) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Always true here, so the list is cleared before merging; a non-success
                        // response therefore leaves the list empty.
                        if (page == 1) {
                            hotSearchList.clear();
                        }
                        if (hotSearchInfo.getResult().getCode() == 10000) {
                            SearchHotData searchHotData = hotSearchInfo.getData();
                            if (searchHotData != null) {
                                ArrayList<SearchHotList> toJoinList = searchHotData
                                        .getList();
                                if (null != toJoinList && toJoinList.size() > 0) {
                                    hotSearchList.addAll(toJoinList);
                                }
                            } else {
                                Toast.makeText(context,
                                        getResources().getString(R.string.get_info_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, hotSearchInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        if (hotSearchList.size() == 0) {
                            hotSearchLayout.setVisibility(View.GONE);
                        } else {
                            hotSearchLayout.setVisibility(View.VISIBLE);
                        }
                        hotSearchAdapter.notifyDataSetChanged();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // On a network failure the list is not cleared, so hot keywords loaded earlier
                // stay visible.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources()
                        .getString(R.string.get_info_fail), Toast.LENGTH_SHORT)
                        .show();
                hotSearchAdapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(hotSearchRequest);
    }
    /**
     * Joins with commas and no trailing separator: [a,b] gives "a,b", an empty list gives "", and
     * null gives null. Callers add the trailing comma themselves before storing.
     */
    public static String joinKeywords(List<String> keywords) {
        if (keywords == null)
            return null;

        StringBuilder sb = new StringBuilder();
        boolean needComma = false;
        for (String keyword : keywords) {
            if (needComma)
                sb.append(",");
            else
                needComma = true;
            sb.append(keyword);
        }
        return sb.toString();
    }
    /**
     * Appends one tag per history keyword, in list order, without clearing the group, so callers
     * remove old views first. Every tag shares tagLayoutParams.
     */
    private void addHistoryTags()
    {
        for (int i = 0; i < historyKeywords.size(); i++) {
            SelectableTextView tag = new SelectableTextView(this);
            tag.setText(historyKeywords.get(i));
            tag.setTextColor(getResources().getColor(
                    R.color.main_text_color));
            tag.setBackgroundResource(R.drawable.bg_comment_attribute_off);
            historyTagGroup.addView(tag, tagLayoutParams);
            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    SelectableTextView text = (SelectableTextView) arg0;
                    // Acts only when the tag's selected flag is set, and clears the flag after
                    // launching.
                    if (text.selected) {
                        String keyword = text.getText().toString();
                        LogUtils.log("mHistoryKeywords" + historyKeywords.size());
                        // Same duplicate-removal loop as the hot keyword path, then the keyword
                        // goes to the front. Storage is updated only when request code 1 comes
                        // back with RESULT_OK.
                        for (int i = 0; i < historyKeywords.size(); i++) {
                            if (keyword.equals(historyKeywords.get(i))) {
                                historyKeywords.remove(i--);
                            }

                        }

                        historyKeywords.add(0, keyword);
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, HightCustomizationActivity.class);
                        bundle.putString("keyword",keyword);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                        text.selected = false;
                    }
                }
            });
        }
    }
    /**
     * Records the typed keyword under the same rules as a hot keyword click. If found in history,
     * storage is rebuilt from the list with the keyword first; otherwise the keyword is prepended
     * to the whole stored string. The text is stored as typed, untrimmed.
     */
    public void saveSearchKeyword() {
        String s = new String();
        String keyword = keywordInput.getText().toString();

        String text = preferences.getString("brand_supply_search", "");
        for (int i = 0; i < historyKeywords.size(); i++) {
            if (keyword.equals(historyKeywords.get(i))) {
                s = historyKeywords.get(i);
                historyKeywords.remove(i--);
            }

        }
        if (s.equals("")) {
            preferencesEditor.putString("brand_supply_search",
                    keyword + "," + text);
            preferencesEditor.commit();
        } else {
            String sourcelist = joinKeywords(historyKeywords);
            preferencesEditor.putString("brand_supply_search",
                    keyword + "," + sourcelist + ",");
            preferencesEditor.commit();
            historyKeywords.add(0, keyword);
        }
    }

    /**
     * Rejects input that is empty after trimming and shows a toast. The keyword that is saved and
     * sent is not trimmed.
     */
    private boolean validateKeyword() {
        if ("".equals(keywordInput.getText().toString().trim())) {
            showToast(context, getResources().getString(R.string.search_keywords));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            // The keyword is saved before the launch, so the code 2 result finds it in storage.
            case R.id.search_tv:
                if (validateKeyword()) {
                    // 保存搜索关键字
                    saveSearchKeyword();

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, HightCustomizationActivity.class);
                    bundle.putString("keyword",keywordInput.getText()
                            .toString());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);


                }
                break;
        }
    }
}
