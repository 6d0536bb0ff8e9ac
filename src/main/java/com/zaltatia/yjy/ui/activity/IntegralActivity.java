/*
 * Shows the user's points balance, a text for honor points and an expiry notice. The data is
 * fetched on every start and again when a screen opened with request code 1 returns RESULT_OK.
 * Taps go to bills, exchange records, brand, investment and donation screens. Four entries open
 * only a reminder dialog with placeholder text. The investment entry shows its rule description on
 * the first visit recorded in preferences and opens the investment screen on later taps.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.IntegralUserData;
import com.zaltatia.yjy.ui.entity.IntegralUserInfo;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    public Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    private TextView integralView, honorIntegralView, outdataView;
    /**
     * Read from the union_url extra, empty when the extra is missing.
     */
    private String unionUrl;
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
        setContentView(R.layout.activity_integral);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches on every start, so the balance refreshes after returning from any screen.
        requestIntegral();
    }

    public void initViews() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            unionUrl = b.getString("union_url","");
        }
        headLayout = (AutoLinearLayout) findViewById(R.id.head_top);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.img_des).setOnClickListener(this);
        integralView = (TextView) findViewById(R.id.tv_intergral);
        honorIntegralView = (TextView) findViewById(R.id.tv_honor_intergral);
        outdataView = (TextView) findViewById(R.id.ly_outdata);
        findViewById(R.id.ly_intergralbill).setOnClickListener(this);
        findViewById(R.id.ly_exchange_record).setOnClickListener(this);
        findViewById(R.id.ly_straight).setOnClickListener(this);
        findViewById(R.id.ly_lianmeng).setOnClickListener(this);
        findViewById(R.id.ly_tzjj).setOnClickListener(this);
        findViewById(R.id.plane_ticket_ll).setOnClickListener(this);
        findViewById(R.id.insurance_ll).setOnClickListener(this);
        findViewById(R.id.gold_jewelry_ll).setOnClickListener(this);
        findViewById(R.id.ly_jfzz).setOnClickListener(this);

        findViewById(R.id.de_cheng_ll).setOnClickListener(this);

        AppUtils.setStatusBarLayout(this, headLayout);
        loadingDialog = new CommonDialog(context);

    }

    /**
     * Request code 1 covers both the investment and donation screens; RESULT_OK from either
     * fetches the points again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    requestIntegral();
                    break;
            }
        }
    }

    /**
     * Success with code 10000 and data fills the balance and the honor text. The expiry row is
     * hidden when the expiring points read "0", and otherwise shows the server's description.
     */
    private void requestIntegral() {

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<IntegralUserInfo> request = new GsonRequest<IntegralUserInfo>(ApiUrls
                .integralMoreBalanceUrl, IntegralUserInfo.class, new ResponseCallbacks
                .SuccessListener<IntegralUserInfo>() {
            @Override
            public void onResponse(IntegralUserInfo response) {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    IntegralUserData data = response.getData();
                    if (data != null) {
                        integralView.setText(data.getAmount());
                        honorIntegralView.setText(data.getFixed_integral_desc());
                        // equals is called on getExtime_integral(), so the server must send that
                        // field whenever data is present.
                        if (data.getExtime_integral().equals("0")) {
                            outdataView.setVisibility(View.GONE);
                        } else {
                            outdataView.setVisibility(View.VISIBLE);
                            outdataView.setText(data.getDesc());
                        }
                    } else {
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast
                        .LENGTH_SHORT).show();

            }
        }, params, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // A new TextView is made on every click, so each placeholder dialog gets its own content
        // view.
        TextView exepctView = new TextView(context);
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.img_des:
                openRuleDescription(context, "4", getResources().getString(R.string
                        .integral_rules));
                break;
            case R.id.ly_intergralbill:
                openActivity(context, IntegralBillsActivity.class);
                break;
            case R.id.ly_exchange_record:
                openActivity(context, ExchangerRecordActivity.class);
                break;
            case R.id.ly_straight:
                //直供品牌
                startActivity(new Intent(context, BrandSupplyMainActivity.class));
                break;
            case R.id.ly_lianmeng:
                //品牌联盟
                openActivity(context, BrandAllianceActivity.class);
                break;
            case R.id.ly_tzjj:
                // 投资
                if (PreferenceStore.getInstance(context).isFirstEnterIntegral()) {
                    PreferenceStore.getInstance(context).setFirstEnterIntegral(false);
                    openRuleDescription(context, "11", "from_integral");
                } else {
                    Intent i = new Intent(context, InvestmentActivity.class);
                    startActivityForResult(i, 1);
                }
                break;
            //机票预订
            case R.id.plane_ticket_ll:
                showFunctionPerfecting(exepctView);
                break;
            //保险预订
            case R.id.insurance_ll:
                showFunctionPerfecting(exepctView);
                break;
            //黄金珠宝
            case R.id.gold_jewelry_ll:
                showFunctionPerfecting(exepctView);
                break;
            case R.id.de_cheng_ll:
                showFunctionPerfecting(exepctView);
                break;
            //捐赠
            case R.id.ly_jfzz:
                Intent intent = new Intent(context, IntegralDonationActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 功能待完善
     *
     * @param exepctView
     */
    private void showFunctionPerfecting(TextView exepctView) {
        // Builds a reminder dialog whose confirm and cancel listeners do nothing, and gives it the
        // passed view as content, set to the placeholder text, centered, in the main text color.
        CommonDialog confirmDialog = new CommonDialog(context,
                getResources().getString(R.string.remind),
                1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        exepctView.setText(getResources().getString(R.string.function_perfecting));
        exepctView.setTextColor(getResources().getColor(R.color.main_text_color));
        exepctView.setGravity(Gravity.CENTER);
        confirmDialog.addContentView(exepctView);
    }


}
