/*
 * Shows a vertical list of rates fetched once from the server when the screen is created. onCreate
 * takes the shared request queue from the application, then initView wires the header back button,
 * binds RateAdapter to the rates list and starts loadRates. The response callbacks append the
 * returned rows into the same list instance the adapter holds and then call adapter.refresh, so
 * the adapter sees new data without being rebuilt.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.Rate;
import com.zaltatia.yjy.ui.entity.RateInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RateAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class RateActivity extends BaseActivity implements OnClickListener {


    private TextView titleView;

    private Context context;
    private CommonDialog loadingDialog;
    private RequestQueue requestManager;
    private RecyclerView recyclerView;
    private RateAdapter adapter;
    /**
     * Shared by reference with RateAdapter; loadRates only appends to it, so each call adds rows
     * rather than replacing the ones already there.
     */
    private ArrayList<Rate> rates = new ArrayList<>();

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
        setContentView(R.layout.activity_rate);
        context = this;
        // Must be assigned before initView, because initView ends by calling loadRates, which adds
        // its request to this queue.
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.rate));
        recyclerView = (RecyclerView) findViewById(R.id.list_lv);
        // The adapter is given the same list instance that the response callback later fills.
        adapter = new RateAdapter(context, rates);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        loadRates();
    }


    private void loadRates() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<RateInfo> request = new GsonRequest<>(ApiUrls.wealthCashFreeUrl, RateInfo.class, new ResponseCallbacks.SuccessListener<RateInfo>() {
            @Override
            public void onResponse(RateInfo info) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Result code 10000 is the success code here; any other code shows the server's
                // message instead of loading rows.
                if (info.getResult().getCode() == 10000) {
                    if (info.getData() != null) {
                        ArrayList<Rate> datas = info.getData().getList();
                        // A null or empty list leaves rates unchanged, but the adapter is still
                        // refreshed below.
                        if (datas != null && datas.size() > 0) {
                            rates.addAll(datas);
                        }
                    }
                } else {
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs for both a success code and a failure code, so the list redraws after every
                // parsed response.
                adapter.refresh();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
                // Refreshing on a network error keeps whatever rows were already loaded on screen.
                adapter.refresh();
            }
        }, params, context);
        requestManager.add(request);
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
