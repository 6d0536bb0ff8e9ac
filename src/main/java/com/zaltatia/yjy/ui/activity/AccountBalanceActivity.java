/*
 * Shows the logged-in user's account balance and a list of balance entries fetched from the
 * server, and lets a verified user open a withdrawal screen for one entry. initViews runs from
 * onStart: it reads the cached login profile, connects the list to an adapter backed by
 * balanceList, and then calls loadBalance. loadBalance queues a request on the application-wide
 * RequestQueue. Its success callback refills balanceList in place and notifies the adapter, so the
 * adapter and the callback share that one list instance.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AccountBalanceInfo;
import com.zaltatia.yjy.ui.entity.AccountBalanceList;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.User_profile;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AccountBalanceAdapter;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 账户余额
 */
public class AccountBalanceActivity extends BaseActivity implements
        View.OnClickListener {

    private Context context;
    private RequestQueue requestQueue;
    private ListView listView;
    /**
     * Handed to the adapter once, so it must be changed in place with clear and addAll rather than
     * reassigned; otherwise the adapter would keep showing the old list.
     */
    private ArrayList<AccountBalanceList> balanceList = new ArrayList<AccountBalanceList>();
    private AccountBalanceAdapter adapter;
    private TextView tvBalance;
    private CommonDialog loadingDialog;
    private View line_detail;
    private View ly_detail;
    /**
     * Verification state copied from the cached profile; the row click handler compares it with
     * "1" to decide whether withdrawal is allowed.
     */
    private String state;
    private User_profile profile;
    private View head_top;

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
        setContentView(R.layout.activity_account_balance);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
    }

    @Override
    public void onStart() {
        super.onStart();
        initViews();
    }

    private void initViews() {
        getIntent().getExtras();
        PreferenceStore store = PreferenceStore.getInstance(context);
        LoginData data = store.getLoginData();
        profile = data.getBase().getProfiles();
        state = profile.getState();
        findViewById(R.id.back_img).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.gridView1);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        ly_detail = findViewById(R.id.ly_detail);
        line_detail = findViewById(R.id.line_detail);
        // A ColorDrawable with color 0 is fully transparent, so list rows show no press highlight.
        listView.setSelector(new ColorDrawable(0));
        adapter = new AccountBalanceAdapter(context, balanceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Withdrawal needs both state "1" and a non-empty bank number. Any other state
                // shows the certification tip, and state "1" with an empty bank number shows the
                // bank-card dialog instead. The tapped row's ptid is the only extra passed to the
                // withdrawal screen.
                if ("1".equals(state)) {
                    if (!"".equals(profile.getBank_no())) {
                        Intent intent = new Intent(context, WithdrawalActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ptid", balanceList.get(position).getPtid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        CertificateDialogHelper.getInstance().showBankCardDialog(context);
                    }
                } else {
                    showStateDialog();
                }

            }
        });
        head_top = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(this, head_top, R.color.mark_red_text);
        loadingDialog = new CommonDialog(this);

        loadBalance();
    }

    private void showStateDialog() {
        CertificateDialogHelper.getInstance().showCertificationTip(context, profile.getState());
    }

    private void loadBalance() {
        final Map<String, String> params = CommonParams.buildCommonParams(context);

        GsonRequest<AccountBalanceInfo> balanceRequest = new GsonRequest<AccountBalanceInfo>(
                ApiUrls.accountBalanceUrl, AccountBalanceInfo.class,
                new ResponseCallbacks.SuccessListener<AccountBalanceInfo>() {
                    @Override
                    public void onResponse(AccountBalanceInfo info) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Only a result code of 10000 updates the screen; any other code shows the
                        // server message in a toast and leaves the previous list and balance as
                        // they were.
                        if (info.getResult().getCode() == 10000) {
                            ArrayList<AccountBalanceList> tempList = info.getData().getList();
                            // An empty balance string leaves the previous text in tvBalance
                            // unchanged instead of showing a bare currency sign.
                            if (!"".equals(info.getData().getBalance())) {
                                tvBalance.setText("￥" + info.getData().getBalance());
                            }
                            // Cleared before refilling so that repeated loads, such as one per
                            // onStart, do not add duplicate rows.
                            balanceList.clear();
                            // A null or empty list hides the detail header and its divider; for
                            // example, an account with a balance but no records shows only the
                            // amount.
                            if (tempList != null && tempList.size() > 0) {
                                balanceList.addAll(tempList);
                                ly_detail.setVisibility(View.VISIBLE);
                                line_detail.setVisibility(View.VISIBLE);
                            } else {
                                //没有详情记录，直接隐藏
                                ly_detail.setVisibility(View.GONE);
                                line_detail.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Called after both the success and failure-code branches, so the adapter
                        // matches balanceList after every successful response.
                        adapter.notifyDataSetChanged();
                    }

                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On a network or parse failure balanceList is not touched, so the rows from the
                // previous load stay on screen.
                adapter.notifyDataSetChanged();
                Toast.makeText(context,
                        getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT)
                        .show();

            }
        }, params, context);
        requestQueue.add(balanceRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }
}
