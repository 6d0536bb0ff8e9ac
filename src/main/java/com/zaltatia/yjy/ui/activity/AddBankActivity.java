/*
 * Collects the first step of adding a bank card: the holder name, the card number and, when the
 * "other" extra is true, an ID number. initView chooses between the own-card and other-person
 * layouts. The Next button runs checkInput and then submitCard, which posts step "1" to the
 * add-card endpoint. A successful response supplies the bank name and card type, which are
 * forwarded with the typed values to AddBankStep2Activity. Failures only show a toast and leave
 * the form editable.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AddBankInfo;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.User_profile;

import java.util.HashMap;

import unnamed.FeatureFlags;
import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.BankCardFormatter;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText idcardEdit;
	private Context context;
	private LoginDataBase loginData;
	private User_profile userProfile;
	/**
	 * Only whether this extra is null matters: when it is non-null, step two receives
	 * FeatureFlags.actionName rather than this value.
	 */
	private String directAddCredit;
	private RequestQueue requestQueue;
	private CommonDialog loadingDialog;
	private String stepCode = "1";// 1：第一步 2：第二步 3：输入验证码
	/**
	 * Stripped card number, kept in a field so the success callback forwards exactly the value
	 * that was submitted.
	 */
	private String cardNumber;
	private TextView titleView;

	private LinearLayout idcardLayout;
	private TextView idcardLineView;
	private TextView hintView;
	private EditText idcodeEdit;
	/**
	 * True for a card belonging to someone other than the logged-in user; it is passed on to every
	 * later step, which then also sends the ID number.
	 */
	private boolean isOthers;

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
		setContentView(R.layout.activity_add_bank);
		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initView();
	}

	private void initView() {
		isOthers = getIntent().getBooleanExtra("other",false);

		loginData = PreferenceStore.getInstance(context).getLoginData()
				.getBase();
		userProfile = loginData.getProfiles();
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.
				AddBankActivity_title));
		directAddCredit = getIntent().getStringExtra("directaddcredit");

		findViewById(R.id.head_img_left).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		idcardEdit = (EditText) findViewById(R.id.edit_idcard);
		findViewById(R.id.btn_img).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		BankCardFormatter.getInstance();
		// submitCard removes any spaces from this field's text before sending it.
		BankCardFormatter.addFormatWatcher(idcardEdit);
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);

		hintView = (TextView) findViewById(R.id.hint_tv);
		idcardLineView = (TextView) findViewById(R.id.idcard_line_tv);
		idcardLayout = (LinearLayout) findViewById(R.id.idcard_ll);
		idcodeEdit = (EditText) findViewById(R.id.idcode_et);


		// For someone else's card the name is typed in and the ID row is shown. For the user's own
		// card the name is filled from the stored profile and cannot be focused, and the ID row is
		// hidden.
		if (isOthers ){
			nameEdit.setFocusable(true);
			idcardLineView.setVisibility(View.VISIBLE);
			idcardLayout.setVisibility(View.VISIBLE);
			hintView.setText(R.string.add_card_hint);
		}else {
			nameEdit.setFocusable(false);
			nameEdit.setText(userProfile.getName());
			idcardLineView.setVisibility(View.GONE);
			idcardLayout.setVisibility(View.GONE);
			hintView.setText(R.string.AddBankActivity_message);
		}

	}

	// 验证输入
	private boolean checkInput() {

		// Checks run in order and stop at the first failure, each with its own toast: name, then
		// the ID number (only for another person's card), then the card number.
		if(nameEdit.getText().toString().isEmpty()){
			showToast(context,
					getResources().getString(R.string.please_input_card_name));
			return false;
		}

		if (isOthers && idcodeEdit.getText().toString().isEmpty()){
			showToast(context,
					getResources().getString(R.string.please_enter_idcard));
			return false;
		}
		// The length test runs on trimmed text before spaces are removed, so inner spaces count.
		// For example, "1234 5678 9" is 11 characters and passes although it holds only 9 digits.
		if (idcardEdit.getText().toString().trim().length() < 10
				|| idcardEdit.getText().toString().trim().equals("")) {
			showToast(this,
					getResources().getString(R.string.AddBankActivity_toast));
			return false;
		}
		return true;
	}

	private void submitCard() {
		loadingDialog = new CommonDialog(context);
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		cardNumber = idcardEdit.getText().toString();
		cardNumber = cardNumber.replaceAll(" ", "");
		params.put("card_name", nameEdit.getText().toString());
		params.put("card_no", cardNumber);
		// The add-card URL is shared by all three screens; the step value tells the requests
		// apart, with this screen sending "1", step two "2" and the code screen "3".
		params.put("step", stepCode);
		if (isOthers){
			params.put("is_others","1");
			params.put("idcard",idcodeEdit.getText().toString());
		}

		GsonRequest<AddBankInfo> request = new GsonRequest<AddBankInfo>(
				ApiUrls.addBankCardUrl, AddBankInfo.class,
				new ResponseCallbacks.SuccessListener<AddBankInfo>() {
					@Override
					public void onResponse(AddBankInfo info) {
						// Only result code 10000 advances the flow; any other code shows the
						// server's own message.
						if (info.getResult().getCode() == 10000) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							Intent intent = new Intent();
							// RESULT_OK is recorded for the caller before moving on; this activity
							// is not finished here and stays under step two.
							setResult(Activity.RESULT_OK, intent);
							Intent aIntent = new Intent(context,
									AddBankStep2Activity.class);
							aIntent.putExtra("card_name", nameEdit.getText()
									.toString());
							aIntent.putExtra("card_no", cardNumber);
							aIntent.putExtra("bank_name", info.getData()
									.getBank_name());
							aIntent.putExtra("bank_type", info.getData()
									.getCard_type());
							aIntent.putExtra("other",isOthers);
							if (isOthers)
								aIntent.putExtra("idcard",idcodeEdit.getText().toString());
							// The chooser flag is passed on only when it was supplied to this
							// screen.
							if (null != directAddCredit) {
								aIntent.putExtra("directaddcredit",
										FeatureFlags.actionName);
							}
							startActivity(aIntent);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_img_left:
			finish();
			break;
		case R.id.btn_img:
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

}
