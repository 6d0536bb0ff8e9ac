/*
 * Shows the user's usable DDA and DDB balances and the amount frozen in orders, and routes taps to
 * related screens. AssetTransformationPresenter fetches the balances, and showAssetTransformation
 * writes them to the three text views. The scan path asks for camera permission, starts the
 * capture screen for a result, checks that the scanned text is a phone number and passes it to
 * UserInfoPresenter. showPersonalMoneyInfo opens the payment screen for a looked-up mobile.
 * Screens started with transferRequestCode trigger a balance reload when they return RESULT_OK.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.AssetTransformationBean;
import com.zaltatia.yjy.ui.entity.PersonalMoneyInfoBean;
import com.google.zxing.android.BarterCaptureActivity;

import java.util.List;

import unnamed.AssetTransformationPresenter;
import unnamed.AssetTransformationView;
import unnamed.PermissionAction;
import unnamed.PermissionHelper;
import unnamed.PermissionRationale;
import unnamed.PersonalMoneyView;
import unnamed.PreferenceStore;
import unnamed.PermissionExecutor;
import unnamed.RegexValidator;
import unnamed.ThemeManager;
import unnamed.UserInfoPresenter;

public class AssetTransformationActivity extends BarterBaseActivity implements AssetTransformationView,PersonalMoneyView, View.OnClickListener{
    private Context context;

    /**
     * Constructed with this activity as its view.
     */
    private AssetTransformationPresenter presenter;
    /**
     * Queries a user by scanned mobile number; also constructed with this activity, which
     * implements PersonalMoneyView.
     */
    private UserInfoPresenter phonePresenter;

    private TextView ddaTv;
    private TextView ddbTv;
    private TextView freezeTv;

    /**
     * onActivityResult tells returning screens apart only by these codes, so they must stay
     * distinct: 0 for the permission settings dialog, 1 for the scanner, 9 for screens after which
     * balances are reloaded.
     */
    private int cameraPermissionRequestCode = 0x0000;
    private final int scanRequestCode = 0x0001;
    private final int transferRequestCode = 0x0009;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_transformation_activity);
        context = this;
        presenter = new AssetTransformationPresenter(this);
        phonePresenter = new UserInfoPresenter(this);
        ThemeManager.getInstance().apply(getWindow().getDecorView());
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.payment_code_ll).setOnClickListener(this);
        findViewById(R.id.dda_ll).setOnClickListener(this);
        findViewById(R.id.ddb_ll).setOnClickListener(this);
        findViewById(R.id.freezing_ll).setOnClickListener(this);
        findViewById(R.id.scan_tv).setOnClickListener(this);
        findViewById(R.id.records_tv).setOnClickListener(this);
        ddaTv = (TextView) findViewById(R.id.dda_tv);
        ddbTv = (TextView) findViewById(R.id.ddb_tv);
        freezeTv = (TextView) findViewById(R.id.free_tv);
        // Initial balance load; the same call runs again whenever a transferRequestCode screen
        // returns OK.
        presenter.loadAssetInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the status bar setting is applied again after returning from
        // other screens.
        applyTransparentStatusBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraPermissionRequestCode) {
                // Returning OK from the settings screen repeats the permission request, which
                // opens the scanner if the camera is now granted.
                requestCameraAndScan();
            } else if (requestCode == scanRequestCode) {
                // Requires data with extras on an OK scan result; the decoded text arrives under
                // "codedContent".
                String mobileData = data.getExtras().getString("codedContent");
                PreferenceStore.getInstance(context).getUserInfo();
                if (mobileData != null && !mobileData.isEmpty()) {
                    // Only text matching the PHONE pattern is queried; other text or an empty
                    // result just shows a toast.
                    if (RegexValidator.getInstance().matches(RegexValidator.Type.PHONE, mobileData)){
                        phonePresenter.queryUserByMobile(mobileData);
                    }else {
                        showToast("扫描结果不符合格式要求");
                    }
                } else {
                    showToast("未扫描到用户信息");
                }
            } else if (requestCode == transferRequestCode){
                // A transfer or account screen may have changed the balances, so they are fetched
                // again.
                presenter.loadAssetInfo();
            }
        }
    }

    //请求相机权限，并跳转扫一扫
    private void requestCameraAndScan(){
        // The chain only configures the request and start() runs it. A denial opens a settings
        // dialog tied to cameraPermissionRequestCode, so leaving settings comes back through
        // onActivityResult. A grant opens the scanner, and the rationale dialog is given the
        // executor passed to showRationale.
        PermissionHelper.with(context).permission(
                Manifest.permission.CAMERA
        ).onDenied(new PermissionAction() {
            @Override
            public void onAction(List<String> permissions) {
                PermissionHelper.settingDialog(AssetTransformationActivity.this, cameraPermissionRequestCode).show();
            }
        }).onGranted(new PermissionAction() {
            @Override
            public void onAction(List<String> permissions) {
                Intent intent =  new Intent(context, BarterCaptureActivity.class);
                Bundle bundle = new Bundle();
                // The capture screen gets from=scan and is started for scanRequestCode, so its
                // decoded text is handled in onActivityResult.
                bundle.putString("from", "scan");
                intent.putExtras(bundle);
                startActivityForResult(intent, scanRequestCode);
            }
        }).rationale(new PermissionRationale() {
            @Override
            public void showRationale(Context context, List<String> data, PermissionExecutor setting) {
                // Uses the activity's context field, because the context parameter of
                // showRationale shadows it.
                PermissionHelper.rationaleDialog(AssetTransformationActivity.this.context, setting).show();
            }
        }).start();
    }

    @Override
    public void showAssetTransformation(AssetTransformationBean assetTransformationBean) {
        // Amounts are shown as the bean's strings without formatting.
        ddaTv.setText(assetTransformationBean.getDda_usable());
        ddbTv.setText(assetTransformationBean.getDdb_usable());
        freezeTv.setText(assetTransformationBean.getFreeze());
    }

    @Override
    public void showPersonalMoneyInfo(PersonalMoneyInfoBean bean) {
        // Opens the payment screen for the looked-up mobile; an OK return under
        // transferRequestCode reloads the balances.
        Intent intent = new Intent(context, ScanSuccessPaymentActivity.class);
        intent.putExtra("mobile", bean.getMobile());
        startActivityForResult(intent, transferRequestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.payment_code_ll: //个人付款码
                Intent intent = new Intent(context, PersonalMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.dda_ll: //进入DDA账户
                // The second argument selects the account, 0 here for DDA and 1 below for DDB;
                // both return under transferRequestCode so balances refresh.
                startActivityForResult(AssetsIntoActivity.createIntent(context, 0, false), transferRequestCode);
                break;
            case R.id.ddb_ll: //进入DDB账户
                startActivityForResult(AssetsIntoActivity.createIntent(context,  1, false), transferRequestCode);
                break;
            case R.id.freezing_ll: //进入订单冻结中
                // The freezing and records screens start without a result, so returning from them
                // does not reload balances.
                Intent intent1 = FreezingActivity.newIntent(context);
                startActivity(intent1);
                break;
            case R.id.scan_tv: //扫一扫
                requestCameraAndScan();
                break;
            case R.id.records_tv: //查看历史记录
                Intent intent2 = TranscationRecordsActivity.newIntent(context, "");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
