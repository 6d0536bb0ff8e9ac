/*
 * Lists the companies that match a keyword passed in the "keyword" extra, the screen the agency
 * search opens in company mode. onCreate sets the title, shows a loading dialog and sends one
 * request to the brand-agent list endpoint; a successful non-empty reply is appended to goodsList,
 * which the adapter displays. initViews must run before initData because it sets context,
 * requestQueue and keyword, which the title, adapter and request use. Tapping a row opens
 * ComGoodsListActivity for that row's umopenid.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAgencyGoodsBean;
import com.zaltatia.yjy.ui.entity.BrandAgencyMainPageInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;
import unnamed.BrandAgencySearchDetailAdapter;

/**
 * 品牌代理-搜索-搜索详情
 */
public class BrandAgencySearchDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity; set in initViews before initData needs it.
     */
    private Context context;

    private ListView listView;
    private BrandAgencySearchDetailAdapter goodsAdapter;
    /**
     * Search text from the intent, used in the title, passed to the adapter and sent as the
     * request's keyword.
     */
    private String keyword;
    private TextView titleView;

    private RequestQueue requestQueue;

    /**
     * Backs goodsAdapter; filled only by loadGoods.
     */
    private ArrayList<BrandAgencyGoodsBean> goodsList;
    private CommonDialog loadingDialog;
    private View noDataView;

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
        setContentView(R.layout.activity_brandagency_searchdetail);

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        // Set here, not in onCreate, so initViews must be the first init call.
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
        }
        listView = findViewById(R.id.lv_detail);
        titleView =  findViewById(R.id.head_text_title);
        noDataView = findViewById(R.id.no_data_ll);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    private void initData() {
        //标题
        titleView.setText(getResources().getString(R.string.agency_search_de) + "“"
                + keyword + "”");

        goodsList = new ArrayList<BrandAgencyGoodsBean>();
        // The adapter also receives the keyword along with the list.
        goodsAdapter = new BrandAgencySearchDetailAdapter(context, goodsList, keyword);
        listView.setAdapter(goodsAdapter);
        //加载
        loadingDialog = new CommonDialog(context);
        loadingDialog.show();

        loadGoods();
    }

    private void initListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);//返回
        //查看店铺
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goodsList, the list shown by the adapter.
                String umopenid = goodsList.get(position).getUmopenid();
                Intent return_intent = new Intent(context, ComGoodsListActivity.class);
                return_intent.putExtra("umopenid", umopenid);
                startActivity(return_intent);
            }
        });
    }

    /**
     * 加载商品信息
     */
    private void loadGoods() {
        // Common parameters plus keyword and keyword_type "2" are posted to brandAgentListsUrl.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("keyword", keyword);
        params.put("keyword_type", "2");
        // 代理品牌-公司列表数据
        GsonRequest<BrandAgencyMainPageInfo> goodsRequest = new GsonRequest<BrandAgencyMainPageInfo>(ApiUrls.brandAgentListsUrl, BrandAgencyMainPageInfo.class,
                new ResponseCallbacks.SuccessListener<BrandAgencyMainPageInfo>() {
                    @Override
                    public void onResponse(BrandAgencyMainPageInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        // 10000 is the success code; other codes show the server message as a
                        // toast.
                        if (code == 10000) {
                            ArrayList<BrandAgencyGoodsBean> goodsData = response.getData().getGoods_list();

                            // A null or empty goods_list shows the no_data view instead of
                            // touching the list.
                            if (goodsData != null && goodsData.size() > 0) {
                                // Appended, since the list starts empty and this screen requests
                                // only once.
                                goodsList.addAll(goodsData);
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast(context, response.getResult().getMsg());
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // Failure only closes the dialog: no toast, and the list and no_data view
                        // stay as they were.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }, params, context);
        requestQueue.add(goodsRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Header back image closes this screen.
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
