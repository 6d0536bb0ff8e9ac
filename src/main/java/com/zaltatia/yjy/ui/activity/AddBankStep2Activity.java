/*
 * Second step of adding a bank card. It shows the bank name and card type returned by step one,
 * lets the user change them in ChooseBankTypeActivity, and collects a phone number plus an expiry
 * time for credit cards. onClick routes to the chooser, to an expiry help dialog, or to checkInput
 * followed by submitCard, which posts step "2" to the add-card endpoint. On success the collected
 * values and the isOthers/ID pair are forwarded to AddBankGetCodeActivity. onActivityResult may
 * replace bankType and bankName, and updateBankType keeps the type label and the expiry row
 * matched to the type.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.HashMap;

import unnamed.FeatureFlags;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

public class AddBankStep2Activity extends BaseActivity implements
		View.OnClickListener {

	private EditText timeEdit;
	private EditText phoneEdit;
	private Context context;
	/**
	 * Card-type code. "1" shows the credit-card label and the expiry row, and "2" shows the
	 * deposit-card label without the row. It starts from step one's response and is replaced by
	 * the chooser's result.
	 */
	private String bankType;
	private String bankName;
	private String bankId;
	private Intent chooseBankIntent;
	private String newBankName;
	private TextView bankTypeView;
	private TextView bankNameView;
	/**
	 * Request code for the chooser; onActivityResult does not compare it.
	 */
	private int chooseRequestCode = 0;
	private String step = "2";
	private String cardName;
	private String cardNo;
	private String creditTime;
	private String mobile;
	private CommonDialog loadingDialog;
	private RequestQueue requestQueue;
	private TextView titleView;
	private View expiryTimeLayout;
	private View expiryTimeLine;
	/**
	 * Created on first use and reused by later calls to showExpiryDialog.
	 */
	private Dialog expiryDialog;
	/**
	 * Only whether this is null matters: when it is non-null, the chooser receives
	 * FeatureFlags.actionName.
	 */
	private String directAddCredit;

	private boolean isOthers ;
	private String idcard;

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_step2);
		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initView();
	}

	private void initView() {
		Intent aIntent = getIntent();
		isOthers = aIntent.getBooleanExtra("other",false);
		if (isOthers){
			idcard = aIntent.getStringExtra("idcard");
		}

		cardName = aIntent.getStringExtra("card_name");
		cardNo = aIntent.getStringExtra("card_no");
		bankName = aIntent.getStringExtra("bank_name");
		bankType = aIntent.getStringExtra("bank_type");
		directAddCredit = aIntent.getStringExtra("directaddcredit");
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.AddBankActivity_title));
		findViewById(R.id.head_img_left).setOnClickListener(this);
		timeEdit = (EditText) findViewById(R.id.edit_time);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		findViewById(R.id.btn_img).setOnClickListener(this);
		findViewById(R.id.ly_bank_type).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		bankNameView = (TextView) findViewById(R.id.tv_bank_name);
		bankTypeView = (TextView) findViewById(R.id.tv_bank_type);
		expiryTimeLayout = findViewById(R.id.ly_exprise_time);
		expiryTimeLine = findViewById(R.id.line_exprise_time);
		// Must run after the type and expiry views are looked up, because it changes their text
		// and visibility.
		updateBankType(bankType);
		bankNameView.setText(bankName);
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
	}

	// 判断输入
	private boolean checkInput() {

		// Checks run in order and stop at the first failure. The bank name and the card type share
		// one "choose card type" toast. The expiry time is required only for type "1". The phone
		// number must be non-empty and exactly 11 characters long.
		if (InputValidator.getInstance().isEmpty(bankNameView.getText().toString())) {
			showToast(context,
					getResources().getString(R.string.
							AddBankActivity_choose_card_type));
			return false;
		}
		if (InputValidator.getInstance().isEmpty(bankTypeView.getText().toString())) {
			showToast(context,
					getResources().getString(R.string.
							AddBankActivity_choose_card_type));
			return false;
		}
		if ("1".equals(bankType) && InputValidator.getInstance().isEmpty(timeEdit.getText().toString())) {
			showToast(context, getResources().getString(R.string.
					AddBankActivity_choose_time));
			return false;
		}

		if (InputValidator.getInstance().isEmpty(phoneEdit.getText().toString())) {
			showToast(context, getResources().getString(R.string.
					please_enter_phone));
			return false;
		}

		// Only the character count is checked, not whether each character is a digit.
		if (phoneEdit.getText().length() != 11) {
			showToast(context,
					getResources().getString(R.string.AddBankActivity_choose_true_number));
			return false;
		}

		return true;
	}

	private void updateBankType(String type) {
		// Any other type, including null, leaves the label and the expiry row as they were.
		if ("1".equals(type)) {
			bankTypeView.setText(getResources().getString(R.string.
					AddBankActivity_credit_cards));
			expiryTimeLayout.setVisibility(View.VISIBLE);
			expiryTimeLine.setVisibility(View.VISIBLE);
		} else if ("2".equals(type)) {
			bankTypeView.setText(getResources().getString(R.string.
					AddBankActivity_deposit_card));
			expiryTimeLayout.setVisibility(View.GONE);
			expiryTimeLine.setVisibility(View.GONE);
		}

	}

	private void submitCard() {
		loadingDialog = new CommonDialog(context);
		// The expiry field is read even for a deposit card, where its row is hidden; its value is
		// sent only when non-empty.
		creditTime = timeEdit.getText().toString();
		mobile = phoneEdit.getText().toString();
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("card_name", cardName);
		params.put("card_no", cardNo);
		// The bank name is left out when null, but type is always put, even as a null value.
		if (null != bankName) {
			params.put("name", bankName);
		}
		params.put("type", bankType);
		if (!InputValidator.getInstance().isEmpty(creditTime)) {
			params.put("credit_time", creditTime);
		}
		params.put("mobile", mobile);
		params.put("step", step);
		if (isOthers){
			params.put("is_others","1");
			params.put("idcard",idcard);
		}

		GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(
				ApiUrls.addBankCardUrl, ResultInfo.class,
				new ResponseCallbacks.SuccessListener<ResultInfo>() {
					@Override
					public void onResponse(ResultInfo info) {
						// Only result code 10000 advances to the code screen; this activity stays
						// open beneath it.
						if (info.getResult().getCode() == 10000) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							Intent intent = new Intent(context,
									AddBankGetCodeActivity.class);
							intent.putExtra("card_name", cardName);
							intent.putExtra("card_no", cardNo);
							intent.putExtra("name", bankName);
							intent.putExtra("type", bankType);
							// creditTime may be empty here; AddBankGetCodeActivity checks it again
							// before sending.
							intent.putExtra("credit_time", creditTime);
							intent.putExtra("mobile", mobile);
							intent.putExtra("other",isOthers);
							if (isOthers)
								intent.putExtra("idcard",idcard);

							startActivity(intent);
						} else {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							Toast.makeText(context, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context,
								getResources().getString(R.string.
										get_info_fail),
								Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		requestQueue.add(request);
	}

	private void showExpiryDialog() {
		// The Dialog object is reused, but its content view is inflated again and its button
		// listener reattached on every call.
		if (expiryDialog == null) {
			expiryDialog = new Dialog(context, R.style.DialgStyle);
		}
		expiryDialog.show();
		// Being cancelable lets the back key dismiss it as well as the button.
		expiryDialog.setCancelable(true);
		final Window window = expiryDialog.getWindow();

		final View inflate = LayoutInflater.from(context).inflate(
				R.layout.exprittime_dialog, null);

		inflate.findViewById(R.id.tv_ikonw).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						expiryDialog.dismiss();
					}
				});

		window.setGravity(Gravity.CENTER);
		window.setContentView(inflate);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// A transparent window background means only the inflated layout's own background is
		// drawn.
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_bank_type: // 选择银行卡
			chooseBankIntent = new Intent(context,
					ChooseBankTypeActivity.class);
			Bundle mBundle = new Bundle();
			// The current type and bank name are passed to the chooser only when they are
			// non-empty.
			if (!InputValidator.getInstance().isEmpty(bankType)) {
				mBundle.putString("type", bankType);
			}
			if (!InputValidator.getInstance().isEmpty(bankName)) {
				mBundle.putString("bank_name", bankName);
			}
			if (null != directAddCredit) {
				mBundle.putString("directaddcredit", FeatureFlags.actionName);
			}
			chooseBankIntent.putExtras(mBundle);
			startActivityForResult(chooseBankIntent, chooseRequestCode);
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.btn_img:
			showExpiryDialog();
			break;
		case R.id.btn_next:
			if (checkInput()) {
				submitCard();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK replaces bankType with the returned "type" extra, even when that extra is
		// missing. The bank name is replaced only when the returned name is non-empty.
		if (resultCode == Activity.RESULT_OK) {
			bankType = data.getStringExtra("type");
			bankId = data.getStringExtra("bank_id");
			newBankName = data.getStringExtra("bank_name");
			if (!InputValidator.getInstance().isEmpty(newBankName)) {
				bankName = newBankName;
				bankNameView.setText(bankName);
			}
			updateBankType(bankType);
		}
	}
}
