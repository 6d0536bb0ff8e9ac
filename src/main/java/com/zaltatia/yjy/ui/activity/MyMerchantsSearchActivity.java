/*
 * Searches the user's subordinate accounts by keyword and shows them in a paged list, with agent
 * or merchant wording chosen by the "level_type" extra. Tapping search resets to page 1 and calls
 * requestSearch, which posts a request built from the keyword, page number and level type. Its
 * callbacks merge results into the shared childList and refresh the adapter. Scrolling to the end
 * of the list starts a one-second background wait, then a Handler on the main thread requests the
 * next page. A phone-number dialog is also prepared, whose call button opens the dialer.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ChildList;
import com.zaltatia.yjy.ui.entity.ChildUserData;
import com.zaltatia.yjy.ui.entity.ChildUserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.MerchantsAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 搜索下属商户或代理商
 */
public class MyMerchantsSearchActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private LinearLayout noDataLayout;
    private TextView noDataTv;
    private ListView listView;
    private View footerView;
    private MerchantsAdapter adapter;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    private EditText searchInput;
    /**
     * The type sent in each request comes from searchType, which nothing in this class reassigns,
     * so "type" is always sent as 2.
     */
    private final int typeMerchant = 1;//商户
    private final int typeAgent = 2;//代理商
    private int searchType = typeAgent;
    /**
     * Advanced only by a successful response that returned at least one item, so a failed or empty
     * page is requested again with the same number.
     */
    private int pageIndex = 1;//当前请求的页码
    /**
     * This same list instance is handed to the adapter, so it must be cleared and filled in place
     * and never replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<ChildList> childList = new ArrayList<ChildList>();
    /**
     * Cleared by onScroll before it schedules a load, so the many onScroll calls during one fling
     * start at most one request, and set again only when a page brings items.
     */
    private boolean hasMore;//是否有下一页
    private Dialog callDialog;
    private TextView phoneTv;
    private InputMethodManager inputMethodManager;
    private View contentView;
    /**
     * Stays empty when no extras arrive; only "2" selects the agent wording, and any other value
     * selects merchant wording.
     */
    private String levelType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_merchants_search_activity);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews() {
        // Read before the hints and empty-state text below are set, since those depend on
        // levelType.
        Bundle bundleByLevel = getIntent().getExtras();
        if (bundleByLevel!= null) {
            levelType = bundleByLevel.getString("level_type","");
            LogUtils.log("level_type"+ levelType);
        }

        findViewById(R.id.head_img_left).setOnClickListener(this);

        contentView = findViewById(R.id.content);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        noDataTv = (TextView) findViewById(R.id.no_data_tv);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Inflated once and reused, added while a page loads and removed when its response or
        // error arrives.
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);

        searchInput = (EditText) findViewById(R.id.head_et);
        if(levelType.equals("2")){
            searchInput.setHint(getResources().getString(R.string.please_input_phone_and_name));
            noDataTv.setText(getResources().getString(R.string.no_find_daili_shang));
        }else{
            searchInput.setHint(getResources().getString(R.string.please_input_shanghu_phone_and_name));
            noDataTv.setText(getResources().getString(R.string.no_find_shanghu));
        }

        findViewById(R.id.search_tv).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_lv);
        adapter = new MerchantsAdapter(context, childList, "1", new MerchantsAdapter.MerchantListener() {
        });

        // Adding the footer before setAdapter makes the list wrap the adapter so footers can be
        // added later; removing it right away leaves the list empty of footers until paging
        // begins.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // True when the last row is on screen, for example rows 10 to 19 visible out of 20
                // gives 10 + 10 == 20.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // The count must exceed 1, so a list with at most one row never triggers
                    // paging.
                    if (hasMore && totalItemCount > 1) {
                        hasMore = false;
                        listView.addFooterView(footerView);
                        // 延迟一秒后加载下一页
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Runs on a new thread so the pause does not block the UI; if
                                    // it is interrupted, the message is never sent and hasMore
                                    // stays false, so paging stops until another search.
                                    Thread.sleep(1000);
                                    // Hands control back to the main thread, since the request
                                    // touches views and the shared list.
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                }
            }
        });
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        initCallDialog();
    }

    private void initCallDialog() {
        // Built once here and only shown or dismissed later, so the phone text view is set up
        // before any tap can use it.
        callDialog = new Dialog(context, R.style.MyDialgoStyle);
        Window dialogWindow = callDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.hint_call_dialog, null);
        phoneTv = (TextView) view.findViewById(R.id.phone_tv);
        view.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        view.findViewById(R.id.call_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is used.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneTv.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
        });
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setContentView(view);
    }


    /**
     * Each message, whatever its what value, loads the page stored in pageIndex; returning false
     * also lets the Handler run its own handleMessage.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            requestSearch();
            return false;
        }
    };
    /**
     * Created when the activity is built on the main thread, so its callback runs there.
     */
    Handler handler = new Handler(handlerCallback);

    /**
     * Needs loadingDialog to exist, which onClick guarantees because paging can only start after
     * the first search.
     */
    private void requestSearch() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", searchType + "");
        params.put("keyword", searchInput.getText().toString());
        // The page is captured here so the callbacks know which page they answer even if pageIndex
        // changes while the request is in flight.
        final int requestPage = pageIndex;
        params.put("p", requestPage + "");
        params.put("level_type", levelType);
        GsonRequest<ChildUserInfo> searchRequest = new GsonRequest<ChildUserInfo>
                (ApiUrls.getMyUsersUrl, ChildUserInfo.class, new ResponseCallbacks.SuccessListener<ChildUserInfo>() {
                    @Override
                    public void onResponse(ChildUserInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if(listView.getFooterViewsCount()>0) {
                            listView.removeFooterView(footerView);
                        }
                        // A first-page answer replaces the old results; later pages append. The
                        // list is cleared before the result code is checked, so a failed first
                        // page still empties it.
                        if (requestPage == 1) {
                            childList.clear();
                        }
                        // Only code 10000 is treated as success; any other code shows the server's
                        // message and leaves the list as it stood.
                        if (response.getResult().getCode() == 10000) {
                            ChildUserData data = response.getData();
                            if(data!= null) {
                                ArrayList<ChildList> childlist = data.getChildlist();
                                if (childlist != null && childlist.size() > 0) {
                                    // For example, a reply to page 3 with 10 items sets pageIndex
                                    // to 4, and a reply with no items leaves hasMore false, so
                                    // scrolling stops asking for more.
                                    hasMore = true;
                                    pageIndex = requestPage + 1;
                                    childList.addAll(childlist);
                                }
                            }else{

                                if(levelType.equals("2")){
                                    Toast.makeText(context, getResources().getString(R.string.get_dailishang_message_failure), Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(context, getResources().getString(R.string.get_shanghu_message_failure), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                        // A first-page response scrolls the list back to the top.
                        if (requestPage == 1) {
                            listView.setSelection(0);
                        }

                        // The empty-state layout follows the list size after merging, so it also
                        // appears when page 1 fails or returns nothing.
                        if (childList.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if(levelType.equals("2")){
                            Toast.makeText(context, getResources().getString(R.string.get_dailishang_message_failure), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, getResources().getString(R.string.get_shanghu_message_failure), Toast.LENGTH_SHORT).show();
                        }
                        if(listView.getFooterViewsCount()>0) {
                            listView.removeFooterView(footerView);
                        }
                        // Unlike the success path, this checks the current pageIndex, which is 1
                        // only while no page has succeeded since the last search.
                        if (pageIndex == 1) {
                            childList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        if (childList.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                }, params,context);


        requestQueue.add(searchRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            case R.id.search_tv:
                // A new dialog is made for each search, and pageIndex is reset so the response
                // clears the old results.
                loadingDialog = new CommonDialog(context);
                pageIndex = 1;
                requestSearch();
                break;


        }
    }

}
