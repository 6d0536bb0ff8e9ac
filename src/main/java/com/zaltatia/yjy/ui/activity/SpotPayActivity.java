/*
 * Collects credit card details for an order and runs a two-step payment: request an SMS code, then
 * submit the card together with that code. The order number, amount and source come from the
 * launching Intent's extras. The card number field inserts a space after each group of four
 * digits, and those spaces are stripped before sending. Tapping the code link checks the card
 * fields and phone, posts to the SMS endpoint and starts a 120-second countdown driven by a Timer
 * that posts to a main-thread Handler. The pay button validates every field, shows a loading
 * dialog and posts the payment.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;

public class SpotPayActivity extends BaseActivity implements View.OnClickListener
{
	private Context context;

	private TextView titleText; // 标题

	private TextView payText; // 支付按钮
	private TextView confirmationCodeText; // 获取验证码/倒计时
	private TextView orderNumberText; // 订单号
	private TextView moneyText; // 支付金额
	private EditText bankEdit; // 银行卡号
	private EditText expiryEdit; // 信用卡过期时间
	private EditText cvvEdit; // CVV2
	private EditText phoneEdit; // 预留手机号
	private EditText confirmationEdit; // 验证码

	private String from; // 来源
	private String paymentAmount; // 支付金额
	private String orderNumber; // 支付订单号

	private RequestQueue requestQueue;

	private CommonDialog loadingDialog;// 加载进度

	private Timer timer;// 计时器获取验证码

	/** 验证码倒计时秒数 */
	private int second = 120;

	/** 请求状态 */
	private boolean postState = false;

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Cancels the countdown first, then drops any queued tick messages so the callback does
		// not update views of a destroyed activity.
		stopTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_pay_two_activity);

		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();

		initViews();

	}

	/**
	 * Card number with the grouping spaces removed; rebuilt from bankEdit before each request.
	 */
	private String num = "";

	/**
	 * 初始化页面显示
	 */
	private void initViews()
	{
		// When there are no extras, from, paymentAmount and orderNumber stay null.
		Bundle nBundle = getIntent().getExtras();
		if (nBundle != null)
		{
			from = nBundle.getString("from", "");
			paymentAmount = nBundle.getString("actual_paypment", "");
			orderNumber = nBundle.getString("order_number", "");
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.xinyon_card_pay));

		payText = (TextView) findViewById(R.id.pay_tv);
		payText.setOnClickListener(this);
		bankEdit = (EditText) findViewById(R.id.pay_edit_bank);
		expiryEdit = (EditText) findViewById(R.id.pay_edit_time);
		cvvEdit = (EditText) findViewById(R.id.pay_edit_cvv);
		phoneEdit = (EditText) findViewById(R.id.pay_edit_tel);
		confirmationEdit = (EditText) findViewById(R.id.confirmation_et);

		confirmationCodeText = (TextView) findViewById(R.id.confirmation_code_tv);
		confirmationCodeText.setOnClickListener(this);

		orderNumberText = (TextView) findViewById(R.id.order_number_tv);
		orderNumberText.setText(orderNumber);

		moneyText = (TextView) findViewById(R.id.money_tv);
		moneyText.setText(paymentAmount);

		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

		// 每输入4位卡号自动追加一个空格
		bankEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// count == 1 means a single character was typed, so deletions and pastes are not
				// reformatted. Example: typing the fourth digit of "1234" gives 4 digits without
				// spaces, 4 % 4 == 0, so the text becomes "1234 " and the cursor moves to the end.
				// The nested setText reports the whole text as replaced, so count is not 1 there
				// and the watcher does not recurse.
				if (count == 1)
				{
					int i = s.toString().replaceAll(" ", "").length();
					if (i % 4 == 0)
					{
						bankEdit.setText(s + " ");
						bankEdit.setSelection(bankEdit.getText().toString().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}

		});
	}

	/**
	 * 检查输入的信息
	 */
	private boolean checkPayInputs()
	{
		// Checks run in field order and stop at the first failure, which shows one toast; the CVV
		// must be exactly 3 characters and the phone exactly 11.
		if (bankEdit.getText().toString().isEmpty())
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_bank), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (expiryEdit.getText().toString().isEmpty())
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_outdate), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (cvvEdit.getText().toString().isEmpty() || cvvEdit.getText().toString().length() != 3)
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_CVV2), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (phoneEdit.getText().toString().isEmpty() || phoneEdit.getText().toString().length() != 11)
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_phone), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (confirmationEdit.getText().toString().isEmpty())
		{
			Toast.makeText(context, getResources().getString(R.string.please_input_code), Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * 获取验证码 输入验证
	 *
	 * @param strMobile 手机号码
	 */
	private boolean getPhoneCheck(String strMobile)
	{
		// Used before a code request: checks the phone, card number, expiry and CVV but not the
		// code field. Each failure clears postState so the code link can be tapped again.
		if (strMobile.isEmpty() || strMobile.length() != 11)
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_phone), Toast.LENGTH_SHORT).show();
			postState = false;
			return false;
		}
		else if (bankEdit.getText().toString().isEmpty())
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_bank), Toast.LENGTH_SHORT).show();
			postState = false;
			return false;
		}
		else if (expiryEdit.getText().toString().isEmpty())
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_outdate), Toast.LENGTH_SHORT).show();
			postState = false;
			return false;
		}
		else if (cvvEdit.getText().toString().isEmpty() || cvvEdit.getText().toString().length() != 3)
		{
			Toast.makeText(context, getResources().getString(R.string.please_enter_CVV2), Toast.LENGTH_SHORT).show();
			postState = false;
			return false;
		}

		return true;
	}

	/**
	 * 获取验证码
	 *
	 * @param strMobile 手机号码
	 */
	private void getMes(String strMobile)
	{
		if (getPhoneCheck(strMobile))
		{
			// Strips the spaces added by the card-number watcher.
			num = bankEdit.getText().toString();
			num = num.replaceAll(" ", "");

			// Shows the countdown label with the full count, e.g. "(120s)", before the first tick.
			confirmationCodeText.setText(getResources().getString(R.string.verification_code) + "(" + second + "s)");

			Map<String, String> param = CommonParams.buildCommonParams(context);
			param.put("credit_mobile", strMobile);
			param.put("order_sn", orderNumber);
			param.put("credit_no", num);
			param.put("credit_expiretime", expiryEdit.getText().toString());
			param.put("credit_cvv", cvvEdit.getText().toString());

			// 1: POST
			GsonRequest<ResultInfo> request = new GsonRequest<>(Request.Method.POST, ApiUrls.paySendSmsAltUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>()
			{
				@Override
				public void onResponse(ResultInfo resultInfo)
				{
					// A result code of 10000 is handled as success. Any other code cancels the
					// countdown, restores the link text and lets the user request again.
					if (resultInfo.getResult().getCode() == 10000)
					{
						Toast.makeText(context, getResources().getString(R.string.message_send_hint), Toast.LENGTH_SHORT).show();
					}
					else
					{
						stopTimer();
						confirmationCodeText.setText(getResources().getString(R.string.get_msg_code));
						postState = false;
						Toast.makeText(context, resultInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}, new ResponseCallbacks.ErrorListener()
			{
				@Override
				public void onErrorResponse(RequestError requestError)
				{
					Toast.makeText(context, context.getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
					confirmationCodeText.setText(getResources().getString(R.string.get_msg_code));
					postState = false;
					stopTimer();
				}
			}, param, context);
			requestQueue.add(request);

			// The countdown starts as soon as the request is queued, without waiting for the
			// reply; a failure reply or error then stops it through stopTimer.
			startTimer();
		}
	}

	/**
	 * 开始计时
	 */
	private void startTimer()
	{
		// A new Timer and TimerTask are built on every start because a cancelled java.util.Timer
		// cannot schedule tasks again.
		timer = new Timer();
		comTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// Runs on the Timer thread, so it only posts an empty message; the handler
				// callback updates the label on the main thread.
				handler.sendEmptyMessage(0);
			}
		};
		timer.schedule(comTask, 0, 1000);
	}

	private TimerTask comTask;

	private Handler.Callback callback = new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// Each tick takes one second off and redraws the label; at zero the timer stops, the
			// label returns to its request text and the link is unlocked. The first tick runs at
			// once, so the label goes from 120 to 119 immediately, and the 120th tick reaches 0.
			second--;
			confirmationCodeText.setText(getResources().getString(R.string.verification_code) + "(" + second + "s)");

			if (second == 0)
			{
				stopTimer();
				confirmationCodeText.setText(getResources().getString(R.string.get_msg_code));
				second = 120;
				postState = false;
			}
			return false;
		}
	};

	/**
	 * Built during field initialization on the main thread, so it uses the main looper and
	 * callback runs there.
	 */
	private Handler handler = new Handler(callback);

	/**
	 * 停止计时
	 */
	private void stopTimer()
	{
		// Does nothing when no countdown is running, so calls from onDestroy and the reply
		// callbacks can overlap. It also resets second to 120 so the next request starts from the
		// full count.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
			second = 120;
			if (comTask != null)
			{
				comTask.cancel();
				comTask = null;
			}
		}
	}

	/**
	 * 提交支付
	 */
	private void startPay()
	{

		// The dialog is kept in a field and reused across payment attempts; both reply callbacks
		// dismiss it only if it is showing.
		if (loadingDialog == null)
		{
			loadingDialog = new CommonDialog(context);
		}
		else
		{
			loadingDialog.show();
		}

		num = bankEdit.getText().toString();
		num = num.replaceAll(" ", "");

		Map<String, String> param = CommonParams.buildCommonParams(context);
		param.put("order_sn", orderNumber);
		param.put("credit_no", num);
		param.put("credit_expiretime", expiryEdit.getText().toString());
		param.put("credit_cvv", cvvEdit.getText().toString());
		param.put("credit_mobile", phoneEdit.getText().toString());
		param.put("code", confirmationEdit.getText().toString());
		GsonRequest<BaseInfo> request = new GsonRequest<>(ApiUrls.payCreditAltUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>()
		{
			@Override
			public void onResponse(BaseInfo baseInfo)
			{

				if (loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				Toast.makeText(context, baseInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				// On success the caller receives RESULT_OK. The order confirmation screen, held in
				// a static field, is finished too, so going back does not return to it.
				if (baseInfo.getResult().getCode() == 10000)
				{
					setResult(RESULT_OK);
					if (null != OrderMangeConfirmActivity.instance)
					{
						OrderMangeConfirmActivity.instance.finish();
					}
					finish();
				}
			}
		}, new ResponseCallbacks.ErrorListener()
		{
			@Override
			public void onErrorResponse(RequestError requestError)
			{
				if (loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				Toast.makeText(context, context.getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
			}
		}, param, context);
		// Volley's DefaultRetryPolicy arguments here mean a 20-second initial timeout, one retry
		// and a backoff multiplier of 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.confirmation_code_tv:
				// postState blocks a second code request while one is pending or counting down.
				if (!postState)
				{
					postState = true;
					getMes(phoneEdit.getText().toString());
				}
				break;
			case R.id.pay_tv:
				// Payment is sent only when every field passes checkPayInputs.
				if (checkPayInputs())
				{
					startPay();
				}
				break;
		}
	}
}
