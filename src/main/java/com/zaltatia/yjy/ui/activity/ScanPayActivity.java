/*
 * Shows a collection QR code and switches its colours, icons and payment channel between two pay
 * types, requesting a new order from the server whenever the type or the fixed amount changes.
 * onCreate resets the shared UserSession amount and note, binds the views and selects pay type 1,
 * which sends the first createPayOrder. Setting an amount opens SetMoneyActivity. When this screen
 * restarts, onRestart reads UserSession.money and reason back, shows them and orders again with
 * that amount. A reply with code 10000 draws the returned url as a QR code, 99990 offers card
 * binding, any other code shows its message, and a network error closes the screen.
 */
package com.zaltatia.yjy.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CreateServiceNoInfo;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.FeatureFlags;
import unnamed.GsonRequest;
import unnamed.Md5Util;
import unnamed.PreferenceStore;
import unnamed.QrCodeGenerator;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.UserSession;

public class ScanPayActivity extends BaseActivity implements View.OnClickListener {
	private AutoRelativeLayout mainLayout,topLayout,moneyLayout;
	private ImageView headRightIcon,titleIcon,qrCodeImage,zfbIcon,wxIcon;
	private TextView titleText,setOrClearText,desText,moneyText,reasonText,wxText,zfbText;
	private View lineView,headTopView;
	private RequestQueue requestQueue;
	private CommonDialog loadingDialog,bindCardDialog;
	
	/**
	 * Taken from the "cash_type" intent extra in initViews and sent unchanged as "cash_type" with
	 * every order request.
	 */
	private String cashType;
	
	private final int wxPayType=2;
	private final int zfbPayType=1;
	
	private final int setMoneyAction=0;
	private final int clearMoneyAction=1;
	
	/**
	 * Decides what a tap on setOrClearText does. onRestart switches it to clearMoneyAction once a
	 * nonzero amount is shown, and clearing switches it back.
	 */
	private int moneyState=setMoneyAction;//0设置金额，1清除金额
	/**
	 * Sent as "ptid". This initial value is replaced by selectPayType(zfbPayType) in onCreate
	 * before any request goes out.
	 */
	private int payType=wxPayType;//2微信，1支付宝
	/**
	 * Empty means the order has no fixed amount. It changes only in onRestart, which copies a
	 * nonzero UserSession.money, and in the clear branch, which copies the just-reset empty value.
	 */
	private String money="";
	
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
		setContentView(R.layout.activity_scan_pay);
		
		// The amount and its note are read back in onRestart. Clearing them here stops a value
		// from an earlier visit from showing on the first restart.
		UserSession.reason="";
		UserSession.money="";
		
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		
		loadingDialog=new CommonDialog(this);
		
		initViews();
		
		bindClickListeners();
		
		// selectPayType ends in createPayOrder, so this sends the first order request; the request
		// queue, loading dialog and views must already be set up above.
		selectPayType(zfbPayType);
	}
	
	private void initViews(){
		cashType=getIntent().getStringExtra("cash_type");
		mainLayout=(AutoRelativeLayout)findViewById(R.id.a_scan_rela_main);
		topLayout=(AutoRelativeLayout)findViewById(R.id.a_scan_rela_top);
		moneyLayout=(AutoRelativeLayout)findViewById(R.id.a_scan_rela_money);
		
		headRightIcon=(ImageView)findViewById(R.id.head_img_right);
		headRightIcon.setOnClickListener(this);
		titleIcon=(ImageView)findViewById(R.id.a_scan_img_title);
		qrCodeImage=(ImageView)findViewById(R.id.a_scan_img_qrcode);
		zfbIcon=(ImageView)findViewById(R.id.a_scan_img_zfb);
		wxIcon=(ImageView)findViewById(R.id.a_scan_img_wx);
		
		titleText=(TextView)findViewById(R.id.a_scan_text_title);
		setOrClearText=(TextView)findViewById(R.id.a_scan_text_setorclear);
		desText=(TextView)findViewById(R.id.a_scan_text_des);
		moneyText=(TextView)findViewById(R.id.a_scan_text_money);
		reasonText=(TextView)findViewById(R.id.a_scan_text_reason);
		wxText=(TextView)findViewById(R.id.a_scan_text_wx);
		zfbText=(TextView)findViewById(R.id.a_scan_text_zfb);
		
		lineView=(View)findViewById(R.id.a_scan_line);
		
		headTopView=(View)findViewById(R.id.head_top);
	}
	
	private void bindClickListeners(){
		wxIcon.setOnClickListener(this);
		zfbIcon.setOnClickListener(this);
		wxText.setOnClickListener(this);
		zfbText.setOnClickListener(this);
		setOrClearText.setOnClickListener(this);
		
		findViewById(R.id.a_scan_linear_wx).setOnClickListener(this);
		findViewById(R.id.a_scan_linear_zfb).setOnClickListener(this);
		findViewById(R.id.a_scan_img_back).setOnClickListener(this);
	}
	
	/**
	 * Stores the type, then restyles backgrounds, icons, text colours, description and status bar
	 * for that channel. A value other than 1 or 2 skips the styling but still stores the type and
	 * requests an order.
	 */
	private void selectPayType(int type) {
		payType=type;
		if(type==wxPayType){
			mainLayout.setBackgroundResource(R.drawable.scan_wx_bg);
			topLayout.setBackgroundResource(R.drawable.scan_wx_top);
			titleIcon.setBackgroundResource(R.mipmap.grskl);
			zfbIcon.setBackgroundResource(R.mipmap.zfbhs);
			wxIcon.setBackgroundResource(R.mipmap.wx);
			
			lineView.setBackgroundColor(this.getResources().getColor(R.color.scan_wx_line));
			
			titleText.setTextColor(this.getResources().getColor(R.color.scan_wx_title));
			setOrClearText.setTextColor(this.getResources().getColor(R.color.scan_wx_set_money));
			moneyText.setTextColor(this.getResources().getColor(R.color.scan_wx_money));
			wxText.setTextColor(this.getResources().getColor(R.color.scan_wx_select));
			zfbText.setTextColor(this.getResources().getColor(R.color.scan_text_unselect));
			
			desText.setText(this.getResources().getString(R.string.scan_wx_des));
			
			AppUtils.setTranslucentStatusBar(this, headTopView, R.color.scan_head_top_wx);
		}else if(type==zfbPayType){
			mainLayout.setBackgroundResource(R.drawable.scan_zfb_bg);
			topLayout.setBackgroundResource(R.drawable.scan_zfb_top);
			titleIcon.setBackgroundResource(R.mipmap.grsq);
			zfbIcon.setBackgroundResource(R.mipmap.thumbzfb);
			wxIcon.setBackgroundResource(R.mipmap.wxhs);
			
			lineView.setBackgroundColor(this.getResources().getColor(R.color.scan_zfb_line));
			
			titleText.setTextColor(this.getResources().getColor(R.color.scan_zfb_title));
			setOrClearText.setTextColor(this.getResources().getColor(R.color.scan_zfb_set_money));
			moneyText.setTextColor(this.getResources().getColor(R.color.scan_zfb_money));
			wxText.setTextColor(this.getResources().getColor(R.color.scan_text_unselect));
			zfbText.setTextColor(this.getResources().getColor(R.color.scan_zfb_select));
			
			desText.setText(this.getResources().getString(R.string.scan_zfb_des));
			
			AppUtils.setTranslucentStatusBar(this, headTopView, R.color.scan_head_top_zfb);
		}
		
		// Every call requests a new order, including a tap on the channel that is already
		// selected.
		createPayOrder();
	}
	
	//action：0设置金额，1清除金额
	private void handleMoneyAction(int action){
		switch(action){
		case setMoneyAction:
			openActivity(this, SetMoneyActivity.class);
			break;
		case clearMoneyAction:
			moneyLayout.setVisibility(View.GONE);
			setOrClearText.setText(this.getResources().getString(R.string.scan_set_money));
			UserSession.reason="";
			UserSession.money="";
			moneyState=setMoneyAction;
			// This reads UserSession.money after it was set to "" just above, so money becomes "" and the
			// new order has no fixed amount. If this line moved above the reset, the old amount
			// would be kept.
			money=UserSession.money;
			createPayOrder();
			break;
		}
	}
	
	/**
	 * The loading dialog shown here is dismissed in both the success and the error callback.
	 */
	private void createPayOrder(){
		loadingDialog.show();
		
		HashMap<String, String> params = CommonParams
				.buildCommonParams(ScanPayActivity.this);
		
		// "NO" followed by the MD5 of the login username joined with the current time in
		// milliseconds. Two requests by the same user in the same millisecond would get the same
		// number.
		String orderNumber="NO"+Md5Util.md5(PreferenceStore.getInstance(ScanPayActivity.this).getLoginData().getBase().getUsername()+""+System.currentTimeMillis());
		
		params.put("money", money);
		params.put("ptid", payType+"");
		params.put("client_order_sn", orderNumber);
		params.put("is_update", "1");
		params.put("cash_type", cashType);
		
		// The note is sent as "seller_message" only when it is not empty.
		if(!UserSession.reason.equals("")){
			params.put("seller_message", UserSession.reason);
		}
		
		if(money.equals("")){
			params.put("action_mode", "1");
		}else{
			params.put("action_mode", "1");
		}
		
		// 1 = POST
		GsonRequest<CreateServiceNoInfo> request = new GsonRequest<CreateServiceNoInfo>(
				1, ApiUrls.createFtfOrderUrl,
				CreateServiceNoInfo.class,
				new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {
					@Override
					public void onResponse(CreateServiceNoInfo wechatPay) {
						if (loadingDialog.isShowing())
							loadingDialog.dismiss();

						// The success callback routes on the result code. For example, 10000 turns
						// data.url into the QR image, while 99990 opens the bind-card dialog.
						if (wechatPay.getResult().getCode() == 10000) {
							showQrCode(wechatPay.getData().getUrl());
						} else if (wechatPay.getResult().getCode() == 99990) {
							showBindCardDialog();
						} else {
							showToast(ScanPayActivity.this, wechatPay
									.getResult().getMsg());
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing())
							loadingDialog.dismiss();
						showToast(ScanPayActivity.this, ScanPayActivity.this.getResources().getString(
								R.string.get_info_fail));
						// A failed request toasts get_info_fail and closes the screen instead of
						// leaving the previous QR code shown.
						finish();
					}
				}, params, ScanPayActivity.this);
		requestQueue.add(request);
	}
	
	/**
	 * Both buttons end this activity. Confirm first opens AddBankActivity with
	 * FeatureFlags.actionName under "directaddcredit", and cancel dismisses the dialog first.
	 */
	private void showBindCardDialog(){
		bindCardDialog = new CommonDialog(
				this,
				this.getResources().getString(
						R.string.remind), 2, new CommonDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						Bundle bundle = new Bundle();
						bundle.putString("directaddcredit", FeatureFlags.actionName);
						openActivityWithBundle(ScanPayActivity.this,
								AddBankActivity.class, bundle);
						finish();
					}

					@Override
					public void onCancel() {
						bindCardDialog.dismiss();
						finish();
					}
				});
		bindCardDialog.setConfirmText(this.getResources().getString(
				R.string.bind_card));
		TextView textView = new TextView(this);
		textView.setTextColor(this.getResources().getColor(
				R.color.main_text_color));
		textView.setTextSize(15);
		textView.setText(this.getResources().getString(
				R.string.you_no_bind_toast));
		bindCardDialog.addContentView(textView);
	}

	@Override
	public void onClick(View view) {
		// The icon, row and label of each channel all lead to the same selectPayType call.
		switch(view.getId()){
			case R.id.a_scan_img_back:
				finish();
				break;
			case R.id.a_scan_img_wx:
			case R.id.a_scan_linear_wx:
			case R.id.a_scan_text_wx:
				selectPayType(wxPayType);
				break;
			case R.id.a_scan_img_zfb:
			case R.id.a_scan_linear_zfb:
			case R.id.a_scan_text_zfb:
				selectPayType(zfbPayType);
				break;
			case R.id.a_scan_text_setorclear:
				// Passing the current state lets the same text act as "set" before an amount
				// exists and as "clear" after one is shown.
				handleMoneyAction(moneyState);
				break;
			case R.id.head_img_right:
				openRuleDescription(this, "9", getResources().getString(R.string.pay_message));
				break;
		}
	}
	
	/**
	 * Encodes the url returned by the server into a bitmap and shows it in the QR image view.
	 */
	private void showQrCode(String url){
		QrCodeGenerator qrCreate = new QrCodeGenerator();
		Bitmap bitmap = qrCreate.createQrCode(url);
		qrCodeImage.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return to this screen, including from the rule page, and acts only when
		// the shared amount is not "", "0", "0.", "0.0" or "0.00". For example, "12.5" shows "￥
		// 12.5" with its note, switches the control to clear and orders with money 12.5. An empty
		// amount leaves the current QR code as it is.
		if(!UserSession.money.equals("") && !UserSession.money.equals("0.") && !UserSession.money.equals("0.0") && !UserSession.money.equals("0.00") && !UserSession.money.equals("0")){
			moneyText.setText("￥ "+UserSession.money);
			reasonText.setText(UserSession.reason);
			moneyLayout.setVisibility(View.VISIBLE);
			moneyState=clearMoneyAction;
			setOrClearText.setText(this.getResources().getString(R.string.scan_clear_money));
			money=UserSession.money;
			createPayOrder();
		}
	}
}
