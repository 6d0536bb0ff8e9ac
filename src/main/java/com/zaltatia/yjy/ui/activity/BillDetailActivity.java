/*
 * Shows the detail of one bill. initViews reads the account type and order number from the intent
 * extras, sets up a RecyclerView over a list of detail rows, and then loadBillDetail posts a
 * request to the account detail URL through the app's request queue. A reply with result code
 * 10000 fills the type, signed amount and status labels and replaces the list rows; missing data,
 * any other code or a network error shows the same failure toast. Both reply paths dismiss the
 * loading dialog when it is showing.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BillDetailData;
import com.zaltatia.yjy.ui.entity.BillDetailInfo;
import com.zaltatia.yjy.ui.entity.BillDetailItem;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BillDetailAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText, typeText, moneyText, statusText;
    private RecyclerView listView;
    private BillDetailAdapter adapter;
    /**
     * Starts empty so an intent without extras still sends an account_type parameter.
     */
    private String accountType = "";
    private String orderNo;
    /**
     * Passed to the adapter once in initViews; each successful reply clears and refills it, then
     * notifies the adapter.
     */
    private ArrayList<BillDetailItem> items = new ArrayList<BillDetailItem>();
    private CommonDialog loadingDialog;
    private Context context;
    /**
     * Fetched here because BaseActivity keeps its queue in a private field this class can't reach;
     * both come from CurrentApplication.
     */
    private RequestQueue requestQueue;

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
        // Replaces the placeholder layout set by BaseActivity.onCreate.
        setContentView(R.layout.activity_bill_detail);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        // Extras are read before the request is built; when a bundle is present but lacks
        // order_no, the order number defaults to empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountType = bundle.getString("type");
            orderNo = bundle.getString("order_no", "");

        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.bill_details));
        typeText = (TextView) findViewById(R.id.type_name_tv);
        moneyText = (TextView) findViewById(R.id.money_tv);
        statusText = (TextView) findViewById(R.id.status_tv);
        listView = (RecyclerView) findViewById(R.id.list_lv);
        adapter = new BillDetailAdapter(context, items);
        listView.setAdapter(adapter);
        // A vertical, non-reversed linear layout lists the detail rows from top to bottom.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
                R.color.head_translucent);
        // Created before loadBillDetail so both reply listeners can check and dismiss it.
        loadingDialog = new CommonDialog(context);
        loadBillDetail();
    }

    private void loadBillDetail() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("account_type", "" + accountType);
        // The order_no extra is sent to the server under the key order_sn.
        params.put("order_sn", orderNo);
        GsonRequest<BillDetailInfo> gsonRequest = new GsonRequest<BillDetailInfo>(
                ApiUrls.accountDetailUrl, BillDetailInfo.class,
                new ResponseCallbacks.SuccessListener<BillDetailInfo>() {
                    @Override
                    public void onResponse(BillDetailInfo response) {
                        // The isShowing check means dismiss is called only on a dialog that is
                        // actually up.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            BillDetailData data = response.getData();
                            if (data != null) {
                                typeText.setText(data.getTypename());
                                // Putting the constant first sends a null moneytype to the minus
                                // branch; e.g. money "12.50" with type "in" shows "+12.50", and
                                // with any other type "-12.50".
                                if ("in".equals(data.getMoneytype())) {
                                    moneyText.setText("+" + data.getMoney());
                                } else {
                                    moneyText.setText("-" + data.getMoney());
                                }
                                statusText.setText(data.getStatusdesc());
                                // Clearing first keeps rows from an earlier load from piling up
                                // under the new ones.
                                items.clear();
                                items.addAll(data.getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // A null data object, a code other than 10000 and a network error
                                // all show this same get_bill_details_defeated toast.
                                Toast.makeText(context, getResources().getString(R.string.get_bill_details_defeated), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.get_bill_details_defeated), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(context, getResources().getString(R.string.get_bill_details_defeated), Toast.LENGTH_SHORT).show();
                    }
                }, params, context);
        requestQueue.add(gsonRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left: // 返回
                finish();
                break;
            default:
                break;

        }
    }
}
