/*
 * Shows the shops that match a search keyword passed in through the intent extras, fetched in one
 * request with no paging. onCreate reads the extras and views, then builds the adapter over
 * shopList, shows the loading dialog and sends the request, and finally wires the back button and
 * row clicks. The success callback either fills shopList or shows the no-data view. Both the
 * adapter and the row-click handler read shopList, and tapping a row opens
 * BrandAllianceShopActivity for that shop.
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
import com.zaltatia.yjy.ui.entity.BrandAllianceSearchDetailInfo;
import com.zaltatia.yjy.ui.entity.BrandAllianceSearchShopBean;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BrandAllianceSearchShopAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 搜索详情
 */
public class BrandAllianceSearchDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommonDialog loadingDialog;
    /**
     * Both the adapter, which is built over this same list, and the row-click handler use it, so a
     * tapped position indexes the matching shop.
     */
    private ArrayList<BrandAllianceSearchShopBean> shopList;
    private String keyword;
    private Context context;
    private BrandAllianceSearchShopAdapter shopAdapter;
    private RequestQueue requestQueue;
    private ListView listView;
    private TextView titleText;
    /**
     * Holds the "is_team" extra, which defaults to an empty string. Only the value "1" adds
     * is_team to the request and to the shop screen's intent.
     */
    private String isTeam;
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
        // The order matters: initAdapter reads the titleText and keyword set here, and it also
        // sends the request.
        initViews();
        initAdapter();
        setListeners();
    }

    private void initViews() {
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            isTeam=bundle.getString("is_team","");
        }
        listView = (ListView) findViewById(R.id.lv_detail);
        titleText = (TextView) findViewById(R.id.head_text_title);
        noDataView = findViewById(R.id.no_data_ll);
        AppUtils.setTranslucentStatusBar(this,findViewById(R.id.head_top),R.color.head_translucent);
    }

    private void initAdapter() {
        // The title puts the keyword in curly quotes after the resource text; for example, the
        // keyword shoes ends the title with “shoes”.
        titleText.setText(getResources().getString(R.string.agency_search_de) + "“" + keyword + "”");
        shopList=new ArrayList<>();
        shopAdapter = new BrandAllianceSearchShopAdapter(context, shopList,keyword);
        listView.setAdapter(shopAdapter);
        loadingDialog = new CommonDialog(context);
        loadingDialog.show();
        requestSearchDetail();
    }

    private void setListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // umopenid, shopname and shopimg are the extras BrandAllianceShopActivity reads;
               // given a umopenid, it shows the company image and hides its top views.
               String umopenId= shopList.get(position).getUmopenid();
                Intent intent=new Intent(context, BrandAllianceShopActivity.class);
                intent.putExtra("shopname",shopList.get(position).getName());
                intent.putExtra("shopimg",shopList.get(position).getImg());
                intent.putExtra("umopenid",umopenId);
                if ("1".equals(isTeam)){
                    intent.putExtra("is_team",isTeam);
                }
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void requestSearchDetail() {

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("keyword", keyword);
        if ("1".equals(isTeam)) {
            params.put("is_team", isTeam);
        }
        GsonRequest gsonRequest = new GsonRequest(ApiUrls.supplyUmListUrl, BrandAllianceSearchDetailInfo.class,
                new ResponseCallbacks.SuccessListener<BrandAllianceSearchDetailInfo>() {
                    @Override
                    public void onResponse(BrandAllianceSearchDetailInfo response) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Only code 10000 counts as success. Any other code shows the server
                        // message and leaves the list and the no-data view as they were.
                        if (response.getResult().getCode() == 10000) {
                            // Marks the result OK for the calling activity once the search
                            // succeeds, whether or not any shops came back.
                            setResult(RESULT_OK);
                            ArrayList<BrandAllianceSearchShopBean> list= response.getData().getList();
                            // A null or empty list shows the no-data view in place of rows.
                            if (list!=null&&list.size()>0) {
                                shopList.addAll(list);
                                shopAdapter.notifyDataSetChanged();
                            }else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            BaseActivity.showToast(context, response.getResult().getMsg());
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // A failed request only closes the dialog; no toast appears and the
                        // no-data view stays hidden.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }, params, context);

        requestQueue.add(gsonRequest);

    }

}
