/*
 * Menu of three entries, each of which opens a further screen for a result when the stored profile
 * state is 1; any other state shows a certification tip instead. A RESULT_OK from any of the three
 * sets hasResult. Leaving by the back image or the back key then passes RESULT_OK on to the
 * caller.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatia.yjy.ui.R;

import unnamed.CertificateDialogHelper;
import unnamed.PreferenceStore;
import unnamed.StatusBarUtil;
import unnamed.ThemeManager;

public class EscrowActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	
	/**
	 * Request codes for the three child screens; onActivityResult treats all three alike.
	 */
	private final int requestWallet = 0;
	private final int requestAccount = 1;
	private final int requestBtgt = 2;
	
	private boolean hasResult = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.escrow_activity);

		context = this;
		ThemeManager.getInstance().apply(getWindow().getDecorView());

		StatusBarUtil.setStatusBar(this, findViewById(R.id.header), android.R.color.transparent, StatusBarUtil.StatusBarMode.IMAGE);
		
		initView();
	}

	private void initView() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.third_account_ll).setOnClickListener(this);
		findViewById(R.id.third_wallet_ll).setOnClickListener(this);
		findViewById(R.id.btgt_ll).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestWallet:
			case requestAccount:
			case requestBtgt:
				hasResult = true;
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the result and finishes, the same as the back image, and still passes
		// the event on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(hasResult)setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// The profile state is read from stored login data on every click, back image included, so
		// each entry checks the currently saved state.
		String state = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState();
		switch (v.getId()) {
		case R.id.btgt_ll:
			if("1".equals(state)){
				startActivityForResult(new Intent(context, EscrowBtgtActivity.class), requestBtgt);
			}else{
				CertificateDialogHelper.getInstance().showCertificationTip(context, state);
			}
			break;
		case R.id.head_img_left:
			if(hasResult)setResult(RESULT_OK);
			finish();
			break;
		case R.id.third_account_ll:
			if("1".equals(state)){
				startActivityForResult(new Intent(context, SVCAssetsDonationActivity.class), requestAccount);
			}else{
				CertificateDialogHelper.getInstance().showCertificationTip(context, state);
			}
			break;
		case R.id.third_wallet_ll:
			if("1".equals(state)){
				startActivityForResult(new Intent(context, AssetsDepositActivity.class), requestWallet);
			}else{
				CertificateDialogHelper.getInstance().showCertificationTip(context, state);
			}
			break;
		}
	}
}
