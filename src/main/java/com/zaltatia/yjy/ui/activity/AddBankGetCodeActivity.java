/*
 * Final step of adding a bank card: it sends an SMS code to the phone number from step two, then
 * submits all card details with the entered code as step "3". Tapping the code label calls
 * requestVerificationCode, which queues the SMS request and starts a 120-second countdown. A Timer
 * drives the countdown by posting to a main-thread Handler. isSending blocks repeat taps until the
 * countdown ends or the request fails. Tapping finish runs checkCode and then submitBankCard; on
 * success it closes the two earlier screens through ActivityRegistry and then finishes itself.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.ActivityRegistry;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

public class AddBankGetCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText codeEdit;
	private String mobile;
	private Context context;
	private String step = "3";// 1 第一步 2 第二步 3 第三步
	private TextView titleView;
	private TextView getCodeView;
	private String cardName;
	private String cardNo;
	private String name;
	private String type;
	private String creditTime;
	private CommonDialog loadingDialog;
	private RequestQueue requestQueue;

    /**
     * Set in onClick before an SMS request. It is cleared when the countdown reaches zero or the
     * request fails, so only one request can be in flight or counting down at a time.
     */
    private boolean isSending;

	// 计时器
	private int countdown =120;
	/**
	 * Runs on the main thread once per timer tick, so it may update views. The first tick arrives
	 * at once and shows 119s. The 120th tick, about 119 seconds later, reaches 0: it stops the
	 * timer, restores the label, resets the count to 120 and allows a new request.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			countdown--;
			getCodeView.setText(getResources().getString(R.string.verification_code) 
					+ "(" + countdown + "s)");

			if (countdown == 0) {

				stopCountdown();
				getCodeView.setText(getResources().getString(R.string.get_msg_code));
				countdown = 120;
                isSending = false;
			}
			return false;
		}
	};
	/**
	 * Built during construction with no explicit Looper, so it binds to the main thread's looper
	 * and handles ticks posted from the Timer's background thread.
	 */
	private Handler handler = new Handler(callback);
	private Timer timer;
	private TimerTask timerTask;
	private boolean isOthers;
	private String idcard;

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The timer is stopped first so no new ticks are posted; ticks already queued are then
		// removed so none update views after destruction.
		stopCountdown();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_get_code);
		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initView();
	}

	private void initView() {
		Intent aIntent = getIntent();
		// The ID number is read only for another person's card; otherwise it stays null and is
		// never sent.
		isOthers = aIntent.getBooleanExtra("other",false);
		if (isOthers){
			idcard = aIntent.getStringExtra("idcard");
		}

		// These extras come from AddBankStep2Activity: name and type carry the bank name and
		// card-type code, and credit_time may be empty for a deposit card.
		cardName = aIntent.getStringExtra("card_name");
		cardNo = aIntent.getStringExtra("card_no");
		name = aIntent.getStringExtra("name");
		type = aIntent.getStringExtra("type");
		creditTime = aIntent.getStringExtra("credit_time");
		mobile = aIntent.getStringExtra("mobile");

		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.AddBankActivity_title));
		getCodeView = (TextView) findViewById(R.id.confirmation_code_tv);
		getCodeView.setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.edit_code);
		findViewById(R.id.btn_finish).setOnClickListener(this);
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
	}

	// 判断验证码是否为空
	private boolean checkCode() {

		// Only emptiness is checked here; the code's content is sent as typed.
		if (InputValidator.getInstance().isEmpty(codeEdit.getText().toString())) {
			showToast(context, getResources().getString(R.string.
					please_input_code));
			return false;
		}
		return true;
	}

	// 请求短信验证码
	private void requestVerificationCode(String mobile) {
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		
		params.put("mobile", mobile);

		GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(
				ApiUrls.addBankSmsUrl, ResultInfo.class,
				new ResponseCallbacks.SuccessListener<ResultInfo>() {
					@Override
					public void onResponse(ResultInfo info) {
						// On success the countdown keeps running, so the label stays blocked until
						// it expires.
						if (info.getResult().getCode() == 10000) {
							Toast.makeText(context, getResources().getString(R.string.
									message_send_hint), Toast.LENGTH_SHORT).show();;
						} else {
							// A rejected request ends the countdown early and restores the label,
							// so the user can retry at once.
							stopCountdown();
							getCodeView.setText(getResources().getString(R.string.
									get_msg_code));
                            isSending = false;
							Toast.makeText(context, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						getCodeView.setText(getResources().getString(R.string.get_msg_code));
						stopCountdown();
                        isSending = false;
						Toast.makeText(context,
								getResources().getString(R.string.
										get_code_fail),
								Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		requestQueue.add(request);
		// The countdown starts as soon as the request is queued, before any response, so the label
		// changes immediately; both callbacks stop it again on failure.
		startCountdown();
	}

	// 启动获取短信验证码倒计时
	private void startCountdown() {
		// The count is reset here on every start because the failure paths stop the timer without
		// resetting it.
		countdown = 120;
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// No initial delay and a 1000 ms period. The TimerTask runs on the Timer's own thread, so
		// it only posts an empty message and leaves all view work to the Handler.
		timer.schedule(timerTask, 0, 1 * 1000);
	}

	// 停止计数器
	private void stopCountdown() {
		// Does nothing when no timer is running, so the callbacks and onDestroy can call it
		// without checking first.
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	private void submitBankCard() {
		loadingDialog = new CommonDialog(context);
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("card_name", cardName);
		params.put("card_no", cardNo);
		// String concatenation turns a missing extra into the text "null" instead of leaving the
		// key out.
		params.put("name", "" + name);
		params.put("type", "" + type);
		// credit_time is omitted whenever it is empty, as for a deposit card.
		if (!InputValidator.getInstance().isEmpty(creditTime)) {
			params.put("credit_time", creditTime);
		}
		params.put("mobile", mobile);
		params.put("code", codeEdit.getText().toString());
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
						if (info.getResult().getCode() == 10000) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							Toast.makeText(context, getResources().getString(R.string.
									success_add), Toast.LENGTH_SHORT).show();
							// ActivityRegistry is asked to finish both earlier screens by class
							// name, and then this screen finishes itself.
							ActivityRegistry.finishActivity("AddBankActivity");
							ActivityRegistry.finishActivity("AddBankStep2Activity");
							finish();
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
								getResources().getString(R.string.get_info_fail),
								Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.confirmation_code_tv:
            // A tap while a request is pending or counting down is ignored.
            if (!isSending) {
                isSending = true;
                requestVerificationCode(mobile);
            }
			return;

		case R.id.btn_finish:
			if (checkCode()) {
				submitBankCard();
			}
			return;

		case R.id.head_img_left:
			finish();
			return;

		default:
			break;
		}
	}

}
