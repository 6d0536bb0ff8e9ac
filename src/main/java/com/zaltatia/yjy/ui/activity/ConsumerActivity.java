/*
 * Shows the user's membership and agent menu and the expiry date of their package. On creation it
 * requests the brand agent index from the server and stores the returned status. It requests this
 * again whenever an activity started with request code 1 finishes with RESULT_OK. The stored
 * status decides whether the expiry line is shown. It also decides whether the represented-brands
 * entry opens that screen or a dialog offering the super membership. The status field is shared
 * between the response callback and the click handler, and it stays null until the first
 * successful response.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ConsumerData;
import com.zaltatia.yjy.ui.entity.ConsumerInfo;

import java.util.HashMap;

import unnamed.ApiUrls;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class ConsumerActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;

    private RelativeLayout headRl;
    private TextView myPackageTime;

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
        setContentView(R.layout.activity_consumer);
        context = this;
        // Requests go through the single queue owned by the application object instead of a queue
        // per screen.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back_img).setOnClickListener(this);
        headRl = (RelativeLayout) findViewById(R.id.head_rl);
        myPackageTime = (TextView) findViewById(R.id.my_package_time);

        findViewById(R.id.super_member_rl).setOnClickListener(this);
        findViewById(R.id.super_package_rl).setOnClickListener(this);
        findViewById(R.id.my_package_rl).setOnClickListener(this);
        findViewById(R.id.had_agent_rl).setOnClickListener(this);

        // This must run after headRl is assigned, because it replaces the header's layout params.
        initStatusBar();

        loadingDialog = new CommonDialog(context);
        loadConsumerInfo();
    }

    private void initStatusBar() {
        // setStatusBarColor exists only from API 21, so older systems keep their default status
        // bar and header margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // 适配5.0以上系统
            View decorView = getWindow().getDecorView();
            // These flags let the content draw under the status bar, which is why the header is
            // pushed down afterwards.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // The new params replace the header's layout values with full width and wrapped
            // height, plus a top margin of 50 raw pixels that is not scaled by density.
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 50, 0, 0);
            headRl.setLayoutParams(linearLayoutParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the purchase screen and the my-package screen use request code 1, so a successful
        // return from either one refreshes the status.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadConsumerInfo();
                    break;
            }
        }
    }

    /**
     * The status string as returned by the server; only the values "1" and "0" are compared
     * against it.
     */
    private String status;

    private void loadConsumerInfo() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<ConsumerInfo> request = new GsonRequest<ConsumerInfo>(
                ApiUrls.brandAgentAgentIndexUrl, ConsumerInfo.class, new ResponseCallbacks.SuccessListener<ConsumerInfo>() {

            public void onResponse(ConsumerInfo response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A result code of 10000 is treated as success; any other code shows the server's
                // message and leaves status and the views unchanged.
                if (response.getResult().getCode() == 10000) {
                    ConsumerData data = response.getData();
                    // A successful response with no data also leaves the previous status and
                    // expiry line as they were.
                    if (data != null) {
                        status = data.getStatus();
                        if ("1".equals(status)) {
                            myPackageTime.setVisibility(View.VISIBLE);
                            // The expiry line is the server's limittime text followed directly by
                            // the daoqi string resource, with no separator added.
                            myPackageTime.setText(data.getLimittime() + getResources().getString(R.string.daoqi));
                        } else {
                            // INVISIBLE hides the text but keeps its space, so the layout does not
                            // shift when the status changes.
                            myPackageTime.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {

            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A network failure only shows a toast; status keeps its previous value, which is
                // null on the first load.
                showToast(context, getResources().getString(R.string.get_info_fail));
            }

        }, params, context);
        requestQueue.add(request);
    }

    private CommonDialog remindDialog;

    private void showSuperMemberDialog() {
        // A new dialog is built on every call. Its confirm button opens the purchase screen
        // without asking for a result, so returning from that path does not reload the status.
        remindDialog = new CommonDialog(context, getResources().getString(R.string.remind),
                2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                openActivity(context, PackageDetailActivity.class);
                remindDialog.dismiss();
            }

            @Override
            public void onCancel() {
                remindDialog.dismiss();
            }
        });
        TextView mTextView = new TextView(context);
        mTextView.setTextColor(getResources().getColor(R.color.main_text_color));
        mTextView.setText(getResources().getString(R.string.sorry_havenot_super_member));
        remindDialog.setButtonTextColor(2, ContextCompat.getColor(context, R.color.mark_red_text));
        remindDialog.setConfirmText(getResources().getString(R.string.go_to_buy_supermember));
        remindDialog.addContentView(mTextView);
        remindDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.super_member_rl:  // 购买超级会员
                Intent intent = new Intent(context, PackageDetailActivity.class);
                // Started for a result so that coming back with RESULT_OK refreshes the membership
                // status.
                startActivityForResult(intent, 1);
                break;
            case R.id.super_package_rl:
                openActivity(context, SuperPackageActivity.class);
                break;
            case R.id.my_package_rl:  // 我的套餐
                Intent intentThree = new Intent(context, MyPackageOneActivity.class);
                startActivityForResult(intentThree, 1);
                break;
            case R.id.had_agent_rl:  // 已代理品牌
                // Only the exact value "0" blocks this entry. A null status, seen before any
                // successful load, or any other value opens the represented-products screen
                // directly.
                if ("0".equals(status)) {
                    showSuperMemberDialog();
                } else {
                    openActivity(context, RepresentedProductActivity.class);
                }
                break;
        }
    }
}
