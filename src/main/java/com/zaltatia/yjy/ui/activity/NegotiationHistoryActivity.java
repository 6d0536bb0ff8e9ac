/*
 * Shows the refund negotiation records for one order. onCreate binds the views, reads the order
 * number from the intent extras, attaches an empty list to the adapter and sends one request to
 * the refund info endpoint with that number. The success callback appends the returned records to
 * the shared list and refreshes the adapter. A result code other than 10000, or a network error,
 * shows a failure toast instead. The header back icon closes the screen.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.RefundInfo;
import com.zaltatia.yjy.ui.entity.RefundTopContent;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RefundHistoryAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class NegotiationHistoryActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleText;
    private MyListView listView;
    private ArrayList<RefundTopContent> refundList;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;

    private String orderSn;
    private RefundHistoryAdapter adapter;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negotiation_history);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // initViews must run before initData, because initData writes to titleText and hands the
        // adapter to listView.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        listView = (MyListView) findViewById(R.id.lv_history);
        titleText = (TextView) findViewById(R.id.head_text_title);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            // Without extras orderSn stays null, and loadHistory still puts that null into the
            // request params.
            orderSn = bundle.getString("order_sn");
        }
        titleText.setText(getResources().getString(R.string.negotiation_history));

        refundList = new ArrayList<RefundTopContent>();
        // The adapter keeps this same list instance, so the success callback can fill it in place
        // and only needs notifyDataSetChanged to redraw.
        adapter = new RefundHistoryAdapter(context, refundList);
        listView.setAdapter(adapter);
        loadHistory();
    }

    private void loadHistory(){
        loadingDialog = new CommonDialog(context);
        HashMap<String,String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn",orderSn);
        GsonRequest<RefundInfo> request = new GsonRequest<>(ApiUrls.refundInfoUrl, RefundInfo.class,
                new ResponseCallbacks.SuccessListener<RefundInfo>() {

                    @Override
                    public void onResponse(RefundInfo response) {
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // Only result code 10000 counts as success; a reply with any other code
                        // falls through to the same toast used for network errors.
                        if(10000 == response.getResult().getCode()){
                            ArrayList<RefundTopContent> tempList = response.getData().getList();
                            // Records are appended, not replaced. loadHistory runs once from
                            // initData, so the list holds just this reply's records.
                            refundList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }else{
                            BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                BaseActivity.showToast(context,getResources().getString(R.string.get_info_fail));
            }
        }, params,context);
        // The queue sends the request asynchronously, so the list stays empty until one of the
        // callbacks above runs.
        requestQueue.add(request);
    }


    private void setListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

        }
    }

}
