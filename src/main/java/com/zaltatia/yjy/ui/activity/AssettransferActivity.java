/*
 * Offers two donation screens, to others and to BJF. Each opens only when the stored login profile
 * state is "1"; otherwise a certification tip is shown. Both are started with request code 999,
 * and their RESULT_OK is passed back to this screen's caller.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltatia.yjy.ui.R;
import com.zhy.autolayout.AutoLinearLayout;

import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import unnamed.PreferenceStore;

/**
 * 资产转让类型选择
 */
public class AssettransferActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private AutoLinearLayout headLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assettransfer);
		context = AssettransferActivity.this;
		initView();
	}

	private void initView() {
		headLayout = (AutoLinearLayout) findViewById(R.id.head_top);
		AppUtils.setStatusBarLayout(this, headLayout);
		findViewById(R.id.back_img).setOnClickListener(this);
		findViewById(R.id.ly_donate_toothers).setOnClickListener(this);
		findViewById(R.id.ly_donate_tobjf).setOnClickListener(this);
	}

	/**
	 * Passes the stored profile state to the dialog helper when the user is not certified.
	 */
	private void showVerifyTip() {
		CertificateDialogHelper.getInstance().showCertificationTip(context,
				PreferenceStore.getInstance(context).getLoginData().getBase()
						.getProfiles().getState());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.ly_donate_toothers: {
			if ("1".equals(PreferenceStore.getInstance(context).getLoginData()
					.getBase().getProfiles().getState())) {
				Intent intent2 = new Intent(context,
						SVCAssetsDonationActivity.class);
				startActivityForResult(intent2, 999);
			} else {
				showVerifyTip();
			}

		}
			break;
		case R.id.ly_donate_tobjf: {
			if ("1".equals(PreferenceStore.getInstance(context).getLoginData()
					.getBase().getProfiles().getState())) {
				Intent intent2 = new Intent(context,
						SVCAssetsDonationBJFActivity.class);
				startActivityForResult(intent2, 999);
			} else {
				showVerifyTip();
			}

		}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sets the result to pass on the donation success, but does not finish, so this screen
		// stays open until the user leaves.
		if (resultCode == RESULT_OK && requestCode == 999) {
			setResult(RESULT_OK);
		}
	}

}
