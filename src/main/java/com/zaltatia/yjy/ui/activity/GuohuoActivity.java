/*
 * Shows a paged list of goods in one of two modes, chosen from the launch extras: a plain listing,
 * with an optional gtopenid, when neither keyword nor gcopenid is present, and a search otherwise.
 * Both loaders send the current page, append the rows to goodsList and advance page only when a
 * non-empty page arrives. Scrolling to the end while hasMore is set clears the flag and shows the
 * footer. One second later it calls the same loader again through handler, and the response
 * callbacks remove the footer and decide whether hasMore is set again.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.GuohuoData;
import com.zaltatia.yjy.ui.entity.GuohuoInfo;
import com.zaltatia.yjy.ui.entity.GuohuoList;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.GuohuoListAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class GuohuoActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ListView listView;
    private GuohuoListAdapter adapter;
    /**
     * Rows shown by the list. The loaders clear it when a first-page response arrives, otherwise
     * append to it, and then notify the adapter.
     */
    private ArrayList<GuohuoList> goodsList = new ArrayList<>();
    /**
     * Gate for the end-of-list trigger in onScroll. It starts false and is set only after a
     * non-empty page or a failed later page. It is cleared as soon as a load starts, so the
     * onScroll calls that keep arriving while the request is pending start nothing more.
     */
    private boolean hasMore;
    /**
     * Next page to request, starting at 1. A failed or empty response leaves it unchanged, so that
     * page number is asked for again.
     */
    private int page = 1;
    private View footerView;
    private CommonDialog loadingDialog;
    private String keyword;
    private String gcOpenId;
    private String title;
    private String topName;

    /**
     * 顶部栏
     */
    private TextView titleView;
    private String gtOpenId;
    private RequestQueue requestQueue;
    private AutoLinearLayout noDataLayout;

    /**
     * Handles the message posted from onScroll's worker thread. handler is built when the activity
     * is constructed, so this runs on that thread's looper and may touch views. It repeats
     * initView's mode choice so the next page comes from the same endpoint.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (keyword == null && gcOpenId == null) {
                loadGoodsList();
            } else {
                searchGoods();
            }
            return false;
        }
    };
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
    }

    private void initView() {
        // Every extra is optional and a missing one stays null. When keyword and gcopenid are both
        // null, the plain listing mode is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            keyword = bundle.getString("keyword");
            topName = bundle.getString("topname");
            gcOpenId = bundle.getString("gcopenid");
            gtOpenId = bundle.getString("gtopenid");
        }

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);

        // Title precedence: a keyword is shown quoted after the search prefix string, else
        // topname, else title, which is null when no extras were passed.
        if (keyword != null) {
            titleView.setText(getResources().getString(R.string.agency_search_de) + "“" + keyword + "”");
        } else if (topName != null) {
            titleView.setText(topName);
        } else {
            titleView.setText(title);
        }

        //加载时的显示的View
        footerView = LayoutInflater.from(context).inflate(R.layout.megridview_footer, null);

        noDataLayout = (AutoLinearLayout) findViewById(R.id.no_data_ll);

        listView = (ListView) findViewById(R.id.list_lv);
        adapter = new GuohuoListAdapter(context, goodsList);
        // Older ListView versions accept addFooterView only before setAdapter. Adding the footer
        // here and removing it at once lets onScroll add it again later.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);

        setListeners();

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        if (keyword == null && gcOpenId == null) {
            loadingDialog = new CommonDialog(context);
            loadGoodsList();
        } else {
            loadingDialog = new CommonDialog(context);
            searchGoods();
        }
    }

    private void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visibleItem, int total) {

                // Matches when the last row is on screen. For example, rows 10 to 19 visible out
                // of 20 gives 10 + 10 == 20. total > 1 stops an empty list from matching, since 0
                // + 0 == 0.
                if (first + visibleItem == total && hasMore && total > 1) {
                    hasMore = false;
                    listView.addFooterView(footerView);
                    // The worker only waits one second and posts message 0. All list and network
                    // work then happens in callback.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // When the footer is attached it sits at index goodsList.size(), so clicks on it
                // are ignored.
                if (position >= goodsList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", goodsList.get(position).getGoods_url());
                bundle.putString("gid", goodsList.get(position).getGopenid());
                openActivityWithBundle(context, AllianceGoodsDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 商品列表
     */
    private void loadGoodsList() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", page + "");
        if (gtOpenId != null) {
            params.put("gtopenid", gtOpenId);
        }

        GsonRequest<GuohuoInfo> goodsListInfoGsonRequest = new GsonRequest<GuohuoInfo>(ApiUrls.newPlusGoodsListUrl,
                GuohuoInfo.class, new ResponseCallbacks.SuccessListener<GuohuoInfo>() {
            @Override
            public void onResponse(GuohuoInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // The clear runs before the result code is checked, so a first page that fails
                // leaves the list empty.
                if (page == 1) {
                    goodsList.clear();
                }
                // Any code other than 10000 shows the server's message and leaves page and hasMore
                // unchanged.
                if (response.getResult().getCode() == 10000) {
                    GuohuoData data = response.getData();
                    if (data != null) {
                        ArrayList<GuohuoList> list = data.getList();
                        // For example, page 1 with 20 items leaves page at 2 and hasMore true. An
                        // empty later page only toasts, and hasMore stays false from onScroll, so
                        // the end-of-list trigger stops.
                        if (list != null && list.size() > 0) {
                            hasMore = true;
                            page++;
                            goodsList.addAll(list);
                        } else if (page != 1) {
                            showToast(context, getResources().getString(R.string.xrecycler_no_more));
                        }
                    } else {
                        showToast(context, getResources().getString(R.string.no_data_s));
                    }
                } else {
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
                // hasMore is restored while page stays the same, so scrolling to the end again
                // retries that page number.
                if (page == 1) {
                    goodsList.clear();
                } else {
                    hasMore = true;
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                adapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(goodsListInfoGsonRequest);
    }

    /**
     * 搜索商品
     */
    private void searchGoods() {
        // Uses the same paging rules as loadGoodsList, against the search endpoint. Unlike it,
        // this loader clears hasMore itself on an empty page, shows noDataLayout when the first
        // page is empty or fails, and notifies the adapter only when rows were added.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        if (gcOpenId != null) {
            params.put("gcopenid", gcOpenId);
        }
        params.put("p", page + "");
        GsonRequest<GuohuoInfo> request = new GsonRequest<>(ApiUrls.supplySearchUrl, GuohuoInfo.class,
                new ResponseCallbacks.SuccessListener<GuohuoInfo>() {
                    @Override
                    public void onResponse(GuohuoInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        if (page == 1) {
                            goodsList.clear();
                        }
                        if (response.getResult().getCode() == 10000) {
                            GuohuoData data = response.getData();
                            // A missing data object counts as an empty list here, where
                            // loadGoodsList toasts a no-data message instead.
                            ArrayList<GuohuoList> list = data != null ? data.getList() : null;
                            if (list != null && list.size() > 0) {
                                goodsList.addAll(list);
                                page++;
                                hasMore = true;
                                adapter.notifyDataSetChanged();
                            } else {
                                hasMore = false;
                                if (page != 1) {
                                    showToast(context, getResources().getString(R.string.xrecycler_no_more));
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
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
                if (page == 1) {
                    goodsList.clear();
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    hasMore = true;
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
                adapter.notifyDataSetChanged();
            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }

}
