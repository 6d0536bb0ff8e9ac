/*
 * Transfers an entered amount to the user whose number comes in the "mobile" extra, then shows a
 * success dialog. Setup starts a lookup of that user, whose photo and name arrive in
 * showPersonalMoneyInfo. Confirm checks that the amount is present and positive and asks
 * PaymentPresenter for payment methods. showPaymentMethod then fills and shows the method dialog.
 * Choosing to pay calls createOrder with the amount, mobile, note and password, showOrderCreated
 * pays that order by its order_sn, and hideOrderLoading shows the success dialog, whose confirm
 * returns RESULT_OK.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.CreateOrderBean;
import com.zaltatia.yjy.ui.entity.PaymentMethod;
import com.zaltatia.yjy.ui.entity.PaymentMethodBean;
import com.zaltatia.yjy.ui.entity.PersonalMoneyInfoBean;

import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.ConfirmDialog;
import unnamed.CreateOrderView;
import unnamed.DecimalInputFilter;
import unnamed.DialogFactory;
import unnamed.FunctionNotOnlineDialog;
import unnamed.ImageLoader;
import unnamed.PaymentMethodDialog;
import unnamed.PaymentPresenter;
import unnamed.PersonalMoneyView;
import unnamed.ThemeManager;
import unnamed.UserInfoPresenter;

public class ScanSuccessPaymentActivity extends BarterBaseActivity implements PersonalMoneyView,CreateOrderView,View.OnClickListener{
	
	private TextView titleTv,nameTv;
	private ImageView photoIv, closeIv;
	private EditText moneyEt, desEt;
	
	private PaymentPresenter transferPresenter;
	private UserInfoPresenter userInfoPresenter;
	
	private PaymentMethodDialog payMethodDialog;
	private FunctionNotOnlineDialog successDialog;
	
	/**
	 * Request code for the recharge screen started from the payment method dialog.
	 */
	private final int requestAssetsInto=12;
	private Context context;
	
	private String mobile;
	/**
	 * The last amount accepted in onClick. It is set on the dialog before the methods load and
	 * again in showPaymentMethod.
	 */
	private double validAmount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_success_payment_activity);
		ThemeManager.getInstance().apply(getWindow().getDecorView());

		context = this;
		initView();
		ActivityHelper.addActivity(this);
	}

	private void initView(){
		mobile=getIntent().getStringExtra("mobile");
		transferPresenter = new PaymentPresenter(this);
		userInfoPresenter = new UserInfoPresenter(this);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.head_text_title);
		titleTv.setText("转账");

		photoIv = (ImageView) findViewById(R.id.photo_iv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		
		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv.setOnClickListener(this);

		// Touching outside does not close it, and its cancel does nothing, so only confirm ends
		// the screen, with RESULT_OK.
		successDialog = (FunctionNotOnlineDialog) DialogFactory.getInstance().create(context, DialogFactory.DialogType.FUNCTION_NOT_ONLINE);
		successDialog.setMessage("转账成功，请在冻结中完成确认支付操作");
		successDialog.setType(1);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onConfirm() {
				setResult(RESULT_OK);
				finish();
			}
		});

		moneyEt = (EditText) findViewById(R.id.money_et);
		moneyEt.setFilters(new InputFilter[] { new DecimalInputFilter(3).setDecimalPlaces(8) });

		desEt = (EditText) findViewById(R.id.des_et);
		desEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows only while the note has text. Tapping it empties the note,
				// and this watcher then hides the icon again.
				if (s.toString().isEmpty()) {
					closeIv.setVisibility(View.GONE);
				} else {
					closeIv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		findViewById(R.id.confirm_tv).setOnClickListener(this);
		
		payMethodDialog = (PaymentMethodDialog) DialogFactory.getInstance().create(context, DialogFactory.DialogType.BARTER_SELECT_PAY_METHOD);
		payMethodDialog.setListener(new PaymentMethodDialog.PaymentSelectListener() {
			@Override
			public void onRecharge() {
				Intent intent = AssetsIntoActivity.createIntent(context, 1, true);
				startActivityForResult(intent, requestAssetsInto);
			}

			@Override
			public void onPay(String pwd) {
				// The amount is read from the field when paying, not from validAmount, so an edit
				// made after confirm goes into the order.
				transferPresenter.createOrder(moneyEt.getText().toString(), mobile, desEt.getText().toString(), pwd);
			}
		});

		userInfoPresenter.queryUserByMobile(mobile);
	}
	
	@Override
	public void showPersonalMoneyInfo(PersonalMoneyInfoBean bean) {
		ImageLoader.getInstance().displayImage(context, bean.getPic(), photoIv, R.mipmap.default_img);
		nameTv.setText(bean.getName());
	}

	@Override
	public void showPaymentMethod(PaymentMethodBean bean) {
		ArrayList<PaymentMethod> methods = bean.getList();
		payMethodDialog.setMethods(methods);
		// The amount validated in onClick is applied again when the methods arrive.
		payMethodDialog.setAmount(validAmount);
		payMethodDialog.show();
	}

	@Override
	public void showOrderCreated(CreateOrderBean bean) {
		// Creating the order and paying it are separate calls; payment runs only after the created
		// order's number is back.
		transferPresenter.payBarter(bean.getOrder_sn());
	}

	@Override
	public void hideOrderLoading() {
		successDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.close_iv:
				desEt.setText("");
				break;
			case R.id.confirm_tv:
				String money = moneyEt.getText().toString();
				if(!money.isEmpty()) {
					// For example, "0.00" parses to 0 and only shows a toast, while "5" sets
					// validAmount to 5.0 and loads methods for "5".
					if(Double.parseDouble(money) <= 0){
						showToast("转账金额不能为0");
					}else{
						validAmount = Double.parseDouble(money);
						payMethodDialog.setAmount(validAmount);
						transferPresenter.loadPaymentMethods(money);
					}
				} else {
					showToast("请输入转账金额");
				}
				break;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
