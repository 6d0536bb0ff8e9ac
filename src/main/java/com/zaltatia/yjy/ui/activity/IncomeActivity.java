/*
 * Shows the user's income summary (balance, total, pending, benefit share and commission), fetched
 * from the server each time the activity starts, and sends taps to detail, withdrawal and rule
 * screens. The withdrawal entries depend on the profile state read from stored login data. With
 * state "1", a bank number opens withdrawal and an empty one asks for a bank card. Other states
 * show a certification tip. The bank screen also opens for state "5".
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.User_profile;
import com.zaltatia.yjy.ui.entity.WealthIncomeData;
import com.zaltatia.yjy.ui.entity.WealthInfo;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;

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

public class IncomeActivity extends BaseActivity implements View.OnClickListener {

    public Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    private TextView moneyView, fenrunView, commissionView, totalIncomeView, bookedView;
    private WealthIncomeData income;
    private String state;
    /**
     * Read from stored login data in initViews; its state and bank number decide which withdrawal
     * path a tap takes.
     */
    private User_profile profile;
    private AutoLinearLayout headLayout;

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
        setContentView(R.layout.activity_income);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        loadingDialog = new CommonDialog(context);
    }

    /**
     * initViews runs on every start, so returning from a child screen rereads the profile, binds
     * the listeners again and fetches the income again.
     */
    @Override
    public void onStart() {
        super.onStart();
        initViews();
    }

    private void initViews() {
        // The chain expects the login data, its base and the profiles all to be present.
        profile = PreferenceStore
                .getInstance(context)
                .getLoginData()
                .getBase()
                .getProfiles();
        state = profile.getState();
        moneyView = (TextView) findViewById(R.id.money_tv);
        // Fake bold draws the balance text heavier without needing a bold typeface.
        moneyView.getPaint().setFakeBoldText(true);
        totalIncomeView = (TextView) findViewById(R.id.total_income_tv);
        bookedView = (TextView) findViewById(R.id.booked_tv);
        fenrunView = (TextView) findViewById(R.id.fenrun_tv);
        commissionView = (TextView) findViewById(R.id.commission_tv);
        headLayout = (AutoLinearLayout) findViewById(R.id.head_top);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.img_des).setOnClickListener(this);
        findViewById(R.id.widthdrawal_account_ll).setOnClickListener(this);
        findViewById(R.id.withdrawal_tv).setOnClickListener(this);
        findViewById(R.id.account_money_ll).setOnClickListener(this);
        findViewById(R.id.bill_ll).setOnClickListener(this);
        findViewById(R.id.wait_bill_ll).setOnClickListener(this);
        findViewById(R.id.account_detial_ll).setOnClickListener(this);
        findViewById(R.id.fenrun_ll).setOnClickListener(this);
        findViewById(R.id.commission_ll).setOnClickListener(this);
        findViewById(R.id.withdrawal_bank_ll).setOnClickListener(this);
        AppUtils.setStatusBarLayout(this, headLayout);
        requestIncome();
    }

    /**
     * Posts the common parameters to the income endpoint. Success with code 10000 and an income
     * object fills the five amount views, and any other outcome shows a toast.
     */
    private void requestIncome() {

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<WealthInfo> request = new GsonRequest<WealthInfo>(ApiUrls
                .customerIncomeUrl,
                WealthInfo.class,
                new ResponseCallbacks.SuccessListener<WealthInfo>() {

                    @Override
                    public void onResponse(WealthInfo response) {

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            // getData() is called without a check on success; only the income
                            // object inside it is tested.
                            income = response.getData().getIncome();
                            if (income != null) {
                                moneyView.setText(income.getBlance());
                                totalIncomeView.setText(income.getTotal());
                                bookedView.setText(income.getUnconfirm());
                                fenrunView.setText(income.getBenefit());
                                commissionView.setText(income.getCommission());
                            } else {
                                Toast.makeText(context, response.getResult().getMsg(), Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string
                        .get_user_message_failure), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bill row and the account-detail row both open the same bill list.
            case R.id.bill_ll:
            case R.id.account_detial_ll:
                startActivity(new Intent(context, BillActivity.class));
                break;
            case R.id.wait_bill_ll:
                startActivity(new Intent(context, WaitAccountActivity.class));
                break;
            case R.id.widthdrawal_account_ll:
                startActivity(new Intent(context, WithdrawalRecodeActivity.class));
                break;
            case R.id.withdrawal_tv:
                if ("1".equals(state)) {
                    // An empty bank number shows the bank card dialog; only the empty string is
                    // tested, so a null number still opens the withdrawal screen.
                    if (!"".equals(profile.getBank_no())) {
                        startActivity(new Intent(context, WithdrawalActivity.class));
                    } else {
                        CertificateDialogHelper.getInstance().showBankCardDialog(context);
                    }
                } else {
                    showWithdraw();
                }
                break;
            case R.id.fenrun_ll:
                // Both rows open the same screen, with type "1" here and type "2" for the
                // commission row.
                Intent i = new Intent(context, CommissionActivity.class);
                i.putExtra("type","1");
                startActivity(i);
                break;
            case R.id.commission_ll:
                Intent in = new Intent(context, CommissionActivity.class);
                in.putExtra("type","2");
                startActivity(in);
                break;
            case R.id.withdrawal_bank_ll:
                if ("1".equals(state) || "5".equals(state)) {
                    openActivity(context, WithDrawBankActivity.class);
                } else {
                    showWithdraw();
                }
                break;
            case R.id.img_des:
                // Opens the rule description under key "8" with the income rules title.
                openRuleDescription(context, "8", getResources().getString(R.string
                        .in_come_rule));
                break;
            case R.id.account_money_ll:
                startActivity(new Intent(context, AccountBalanceActivity.class));
                break;
            case R.id.back_img:
                finish();
                break;

        }
    }

    /**
     * Shows the certification tip for the profile's current state.
     */
    private void showWithdraw() {
        CertificateDialogHelper.getInstance().showCertificationTip
                (context, profile.getState());
    }
}
