/*
 * Shows a paged, multi-select list of DiggerList items fetched from the server and returns the
 * selected ones as the activity result. Each requestDiggers call loads one page into diggerList,
 * which the adapter renders directly; the page number advances only after a non-empty page.
 * Scrolling to the bottom of the ScrollView triggers the next page, and hasMore doubles as a guard
 * so scrolling starts only one pending load at a time. Ids passed in "ex_id" mark matching items
 * selected as pages arrive, and the finish button accepts between one and maxNum selected items.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.DiggerInfo;
import com.zaltatia.yjy.ui.entity.DiggerList;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.ChooseDiggerAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class ChooseEntityDiggerActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private TextView titleText;
    private TextView rightText;
    private MyListView listView;
    private ScrollView scrollView;
    private View footerView;
    private Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    /**
     * True while another page may be loaded; it is cleared before each scroll-triggered load and
     * set again by the response.
     */
    private boolean hasMore = true;
    private ArrayList<DiggerList> diggerList;
    private ChooseDiggerAdapter adapter;
    /**
     * 1-based number of the next page to request.
     */
    private int page = 1;
    private int from;
    /**
     * Upper limit on selected items; it stays 0 when no extras are passed, so any selection is
     * then rejected.
     */
    private int maxNum;

    /**
     * Ids to show as already selected; null when not passed.
     */
    private ArrayList<String> exIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_entity_digger);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        context = this;
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.head_text_title);
        rightText = (TextView) findViewById(R.id.right_tv);
        listView = (MyListView) findViewById(R.id.lv_listView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        footerView = findViewById(R.id.footerView);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from");
            maxNum = bundle.getInt("max_num");
            exIds = bundle.getStringArrayList("ex_id");
        }
        titleText.setText(getResources().getString(R.string.entity_ore_machine));
        rightText.setText(getResources().getString(R.string.finish));
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.tab_text));
        diggerList = new ArrayList<>();
        adapter = new ChooseDiggerAdapter(context, diggerList);
        listView.setAdapter(adapter);
        loadingDialog = new CommonDialog(context);
        // loadingDialog must exist before this first load because both callbacks call isShowing on
        // it.
        requestDiggers();
    }

    private void initListeners() {
        rightText.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        scrollView.setOnTouchListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                StringBuffer buffer = new StringBuffer();
                ArrayList<DiggerList> entityOreMachines = new ArrayList<>();
                // Gathers every selected item across all pages loaded so far.
                for (int i = 0; i < diggerList.size(); i++) {
                    if (diggerList.get(i).isSelect()) {
                        entityOreMachines.add(diggerList.get(i));
                    }
                }
                // With maxNum 3, four selected items show the limit toast naming 3, two are
                // returned with RESULT_OK, and zero shows the prompt to choose.
                if (entityOreMachines.size() > maxNum) {
                    showToast(context, getResources().getString(R.string.yici_zuiduo_zhuanzeng) + maxNum + getResources().getString(R.string.tai_shiti_kuangji));
                } else if (entityOreMachines.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("list", entityOreMachines);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast(context, getResources().getString(R.string.please_choose_entity_ore_machine));
                }

                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.scrollView:
                float scrollR = scrollView.getScaleY();
                // Content height minus viewport height is the largest scroll offset, so equality
                // means the view is scrolled to the bottom. For example, content of 2400 and a
                // viewport of 1600 give 800.
                int dealY = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                if (dealY == scrollView.getScrollY()) {
                    if (hasMore) {
                        // Cleared first so further touch events at the bottom start no second
                        // request until this one answers.
                        hasMore = false;
                        footerView.setVisibility(View.VISIBLE);
                        // A zero delay still defers the request until after the current touch
                        // event is handled.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 执行加载更多操作
                                requestDiggers();
                            }
                        }, 0);

                    }
                }
                break;
        }
        // Returning false leaves the touch for the ScrollView to scroll normally.
        return false;
    }

    private void requestDiggers() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // "type" is fixed to "1", and "p" carries the page number as a string.
        params.put("type", "1");
        params.put("p", page + "");
        GsonRequest<DiggerInfo> request = new GsonRequest<DiggerInfo>(
                ApiUrls.entityDiggerListUrl, DiggerInfo.class,
                new ResponseCallbacks.SuccessListener<DiggerInfo>() {

                    @Override
                    public void onResponse(DiggerInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The footer is hidden on every response, whatever its code.
                        footerView.setVisibility(View.GONE);
                        int flag = response.getResult().getCode();
                        // On any code other than 10000 nothing is shown and hasMore keeps its
                        // value, which is false after a scroll-triggered load, so further
                        // scrolling does not load.
                        if (flag == 10000) {
                            ArrayList<DiggerList> list = response.getData().getList();
                            if (list != null && list.size() > 0) {
                                // Items are appended, so positions in diggerList stay stable
                                // across pages.
                                diggerList.addAll(list);
                                // Scans only the items of the new page against every id. An item
                                // matching any id is set selected.
                                if (exIds!=null&&(exIds.size())>0){
                                    for (int i=0; i<list.size();i++){
                                        for (int j=0;j<exIds.size();j++){
                                            if (list.get(i).getId().equals(exIds.get(j))){
                                                list.get(i).setSelect(true);
                                            }
                                        }
                                    }
                                }
                                // Only a non-empty page advances the page number and re-enables
                                // loading.
                                page++;
                                hasMore = true;
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends paging; hasMore stays false for the rest of
                                // this screen.
                                hasMore = false;
                                if (page != 1) {// 第一页不提示，后面提示无更多内容
                                    showToast(context, getResources().getString(R.string.xrecycler_no_more));
                                }
                            }

                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                footerView.setVisibility(View.GONE);
                // Re-enabled so the next scroll to the bottom retries the same page, since page
                // was not advanced.
                hasMore = true;
                showToast(context, getResources().getString(R.string.get_info_fail));

            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles only the tapped item's flag; other items keep theirs, which gives multi-select.
        DiggerList item = diggerList.get(position);
        if (item.isSelect()) {
            item.setSelect(false);
        } else {
            item.setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

}
