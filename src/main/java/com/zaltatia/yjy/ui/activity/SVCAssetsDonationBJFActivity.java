/*
 * Runs a screen that transfers one of two balances to a recipient found by an 11-digit mobile
 * number, with an SMS verification code. On start it fetches both balances, the minimum amount,
 * the fee rate and a conversion rate. A text watcher then recomputes the fee and the arrival
 * amount on every edit of the amount field. Typing the 11th digit looks up the recipient's name,
 * and only a successful lookup sets mobileChecked, which the code and confirm buttons require
 * after validateInput passes. A Timer drives a 120-second resend countdown through a main-thread
 * Handler, and a successful donation resets the form and reloads the balances.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.IntegralDonationDonationData;
import com.zaltatia.yjy.ui.entity.IntegralDonationInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.SVCChangeData;
import com.zaltatia.yjy.ui.entity.SVCChangeInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ActivityHelper;
import unnamed.InputValidator;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

/**
 * Acts as its own click listener: every view given setOnClickListener(this) in initViews is
 * handled by the id switch in onClick.
 */
public class SVCAssetsDonationBJFActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to the activity itself in onCreate before initViews runs, and used for every dialog,
	 * toast and request built here.
	 */
	private Context context;
	private ImageView rightImage;

	// 可用SVC
	private double usableSvc;

	// 免零SVC
	private double freeSvc;

	// 最小捐赠限制
	private double minimumDonation;

	// 手续费
	private double bjfCharge;

	// 价格
	private double bjfRate;

	/**
	 * Created together in startCountdown and cancelled and nulled together in stopCountdown, so
	 * both are null whenever no countdown is running.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Seconds left before another code may be requested; decremented once per tick and put back to
	 * 120 by stopCountdown and when it reaches zero.
	 */
	private int countdown = 120;
	/**
	 * True from a successful get-code tap until the countdown ends or the code request fails;
	 * onClick checks it so a second tap sends no duplicate request.
	 */
	private boolean codeSending;

	// 请求队列
	private RequestQueue requestQueue;

	// 捐赠类型
	private String donationType = "1";


	// UI组件
	private TextView titleText; // 标题
	private EditText mobileEdit; // 手机号
	private TextView nameText;  // 接收人姓名
	private EditText svcEdit;  //    BJF数量
	private TextView svcNumText; // 可捐赠SVC个数
	private EditText codeEdit;  // 验证码
	private TextView svcText; // 手续费
	private TextView getCodeText;  // 获取验证码

	private CommonDialog warmDialog;   // 注意事项
	/**
	 * Built by the first loadAssetsInfo call, which runs from initViews, so later request
	 * callbacks can call isShowing on it without a null check.
	 */
	private CommonDialog loadingDialog;
	private CommonDialog confirmDialog;  // 确认弹窗
	private CommonDialog resultDialog;   // 结果弹窗
	private CommonDialog errorDialog;

	private TextView introText;
	private TextView usableText;
	private TextView releaseText;
	private View usableLayout;
	private View releaseLayout;
	private View donationTypeLayout;
	private ImageView usableImage;
	private ImageView releaseImage;

	// 捐赠数量
	private double donationAmount = 0;

	// 实际到账数量
	private double arrivalAmount = 0;

	// 手续费
	private double fee;

	// 接收人姓名
	private String recipientName;

	/**
	 * Used for every amount shown to the user and for the value put into the amount field by the
	 * all-amount button.
	 */
	private DecimalFormat decimalFormat;

	// 手机号标记
	private boolean mobileChecked;

	/**
	 * Holds the server message from the last lookup that returned a non-success code; it is shown
	 * when a button needs a verified mobile. A network error leaves it unchanged.
	 */
	private String checkMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestQueue must be assigned before initViews, because initViews ends by sending the
		// balance request through it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_donation);
		context=this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		ActivityHelper.addActivity(this);
		initViews();

	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// Cancels the timer and then drops any tick messages still queued, so countdownCallback
		// cannot update getCodeText after the activity is gone.
		stopCountdown();
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * 初始化UI组件
	 */
	private void initViews() {
		// Pattern "#0.0000" always prints four decimals, and US symbols keep '.' as the separator
		// whatever the device locale. For example 12.5 becomes "12.5000" and 0.3 becomes "0.3000".
		decimalFormat = new DecimalFormat("#0.0000", new DecimalFormatSymbols(Locale.US));
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.assets_donation_bjf));
		rightImage = (ImageView) findViewById(R.id.head_img_right);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.mipmap.jfzz_gth);
		rightImage.setOnClickListener(this);
		mobileEdit = (EditText) findViewById(R.id.mobile_et);
		nameText = (TextView) findViewById(R.id.name_tv);
		svcEdit = (EditText) findViewById(R.id.svc_et);
		svcNumText = (TextView) findViewById(R.id.svc_num_tv);
		svcText = (TextView) findViewById(R.id.svc_tv);
		codeEdit = (EditText) findViewById(R.id.code_et);
		getCodeText = (TextView) findViewById(R.id.get_code_tv);
		getCodeText.setOnClickListener(this);
		findViewById(R.id.all_donation_tv).setOnClickListener(this);
		findViewById(R.id.confirm_donation).setOnClickListener(this);

		bindTextWatchers();
		// The notice dialog is built and shown each time the screen is created; its only button
		// just dismisses it.
		showRemindDialog();
		AppUtils.setTranslucentStatusBar(this,
                findViewById(R.id.head_top),R.color.head_translucent);
		introText = (TextView) findViewById(R.id.tv_intro);
		usableLayout = findViewById(R.id.ly_usable);
		usableLayout.setOnClickListener(this);
		releaseLayout = findViewById(R.id.ly_release);
		releaseLayout.setOnClickListener(this);
		usableText = (TextView) findViewById(R.id.tv_usable);
		releaseText = (TextView) findViewById(R.id.tv_release);
		donationTypeLayout = findViewById(R.id.ly_sonationtypelayout);
		// The donation-type row is forced visible here; loadAssetsInfo later hides either option
		// if the server sends no value for it.
		donationTypeLayout.setVisibility(View.VISIBLE);

		introText.setText(context.getResources().getString(R.string.receive_svc_bjf));

		usableImage = (ImageView) findViewById(R.id.img_usable);
		releaseImage = (ImageView) findViewById(R.id.img_release);
		// The count label stays hidden, though switchDonationType still updates its text.
		svcNumText.setVisibility(View.GONE);

		// Called last, after every view field is assigned, because its success callback touches
		// usableText, releaseText, the type images and svcText.
		loadAssetsInfo();
	}

	/**
	 * 显示注意事项Dialog
	 */
	private void showRemindDialog() {
		warmDialog = new CommonDialog(context,
				getResources().getString(R.string.warm_remind), 1, new CommonDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						warmDialog.dismiss();
					}

					@Override
					public void onCancel() {}
				});
		TextView textView = new TextView(context);
		textView.setText(getResources().getString(R.string.svi_donation_remind));
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(ContextCompat.getColor(context,
				R.color.main_text_color));
		warmDialog.setButtonTextColor(1, ContextCompat.getColor(context,
				R.color.mark_red_text));
		warmDialog.setConfirmText(getResources().getString(R.string.i_know));
		warmDialog.addContentView(textView);
		warmDialog.show();
	}

	/**
	 * 绑定输入框TextWatcher
	 */
	private void bindTextWatchers() {
		// The two callbacks split the work: onTextChanged recomputes the amounts, and
		// afterTextChanged limits the input to four decimal places.
		svcEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A lone "." is cleared; setText re-enters this watcher with empty text, and
					// on return the empty branch below resets the figures to zero.
					if (svcEdit.getText().toString().equals(".")) {
						svcEdit.setText("");
					}
					if (svcEdit.getText().toString().equals("")) {
						donationAmount = 0;
						svcText.setText(getResources().getString(R.string.donction) + "0" +
								getResources().getString(R.string.SVI_shouXuFei) + "0，" +
								getResources().getString(R.string.shi_ji_dao_zhang) + "0SVI");
					} else {
						// Fee is a fraction of the amount and the remainder is then multiplied by
						// the rate. For example amount 100, bjfCharge 0.05 and bjfRate 2 give fee
						// 5 and arrival (100 - 5) * 2 = 190, shown as 100.0000, 5.0000 and
						// 190.0000.
						donationAmount = Double.parseDouble(svcEdit.getText().toString());
						fee = donationAmount * bjfCharge;
						arrivalAmount = donationAmount - fee;
						arrivalAmount=bjfRate*arrivalAmount;
						svcText.setText(getResources().getString(R.string.donction) +
								decimalFormat.format(donationAmount) +
								getResources().getString(R.string.SVI_shouXuFei) +
								decimalFormat.format(fee) + "，" +
								getResources().getString(R.string.shi_ji_dao_zhang) +
								decimalFormat.format(arrivalAmount) + "CFS");
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString().trim();
				// A leading dot is cleared, as in onTextChanged, in case the text starts with "."
				// but is not just ".".
				if (s.toString().startsWith(".")) {
					svcEdit.setText("");
				}
				int posDot = temp.indexOf(".");
				// Returns when there is no dot; a dot at index 0 was already cleared above.
				if(posDot <= 0) {
					return;
				}
				// Deletes the fifth digit after the dot. For "1.23456": posDot is 1 and 7 - 1 - 1
				// = 5 > 4, so delete(6, 7) removes the '6' and leaves "1.2345". The delete fires
				// this watcher again, which then finds four decimals and stops.
				if(temp.length() - posDot - 1 > 4) {
					s.delete(posDot + 4 + 1,posDot + 4 + 2);
				}
			}
		});

		mobileEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit clears the verified flag first, so a number verified earlier cannot be
				// used after it is changed.
				mobileChecked = false;
				if (mobileEdit.getText().length() == 11) {
					// The worker thread only posts a message; mobileCheckHandler delivers it on
					// the thread that created it, so checkMobile and its view updates run on the
					// main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mobileCheckHandler.sendEmptyMessage(0);
						}
					}).start();
				} else {
					// Fewer or more than 11 characters hides any recipient name shown before.
					nameText.setText("");
					nameText.setVisibility(View.GONE);
				}
			}
		});
	}


	/**
	 * Returns false, so after checkMobile the Handler's own handleMessage also runs.
	 */
	private Handler.Callback mobileCheckCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			checkMobile();
			return false;
		}
	};
	/**
	 * Created during field initialisation of the activity, so it is bound to the main thread's
	 * looper.
	 */
	Handler mobileCheckHandler = new Handler(mobileCheckCallback);

	private Handler.Callback countdownCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Runs on the main thread for each timer tick and shows the seconds left in the
			// get-code label.
			countdown--;
			getCodeText.setText(getResources().getString(R.string.verification_code) + "(" + countdown + "s)");
			// At zero the timer is stopped, the label restored and codeSending cleared so a new
			// code can be requested.
			if (countdown == 0) {
				stopCountdown();
				getCodeText.setText(getResources().getString(R.string.get_msg_code));
				countdown = 120;
				codeSending = false;
			}
			return false;
		}
	};

	/**
	 * 获取验证码倒计时
	 */
	private Handler countdownHandler = new Handler(countdownCallback);

	/**
	 * 倒计时开始
	 */
	private void startCountdown() {
		// A fresh Timer is made on each start. Delay 0 and period 1000 ms mean the first tick
		// comes at once, so the label shows 119s straight away.
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so it only posts to countdownHandler
				// instead of touching views.
				countdownHandler.sendEmptyMessage(0);
			}
		};
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * 倒计时停止
	 */
	private void stopCountdown() {
		// The task is cancelled only when a timer exists, since both are created together.
		// countdown is reset to 120 even when nothing was running.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			if (countdownTask != null) {
				countdownTask.cancel();
				countdownTask = null;
			}
		}
		countdown = 120;
	}

	/**
	 * 加载可用SVC信息
	 */
	private void loadAssetsInfo() {
		// On the first call the dialog is only created; later calls, such as from resetForm, show
		// the existing one.
		if (loadingDialog != null) {
			loadingDialog.show();
		}else {
			loadingDialog = new CommonDialog(context);
		}

		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("type", "1");
		GsonRequest<SVCChangeInfo> request = new GsonRequest<SVCChangeInfo>(
				ApiUrls.getUsableSvcUrl, SVCChangeInfo.class,
				new ResponseCallbacks.SuccessListener<SVCChangeInfo>() {
					@Override
					public void onResponse(SVCChangeInfo response) {
						// The success and error callbacks both dismiss the loading dialog before
						// handling the result.
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						// 10000 is the success code checked by every request here; 66866 leads to
						// the closed-feature dialog, and any other code is shown as a toast.
						if (response.getResult().getCode() == 10000) {
							SVCChangeData data = response.getData();
							if (data != null) {
								if (data.getSvc() != null) {
									// When the usable balance is present, the usable type is
									// selected by default.
									switchDonationType("1");
									usableText.setText("(可转赠" + data.getSvc() + "个)");
									usableSvc = Double.parseDouble(data.getSvc());
								}else {
									// A missing usable balance hides its option row.
									usableLayout.setVisibility(View.GONE);
								}
								if (data.getFree_svc() != null) {
									releaseText.setText("(可转赠" + data.getFree_svc() + "个)");
									freeSvc = Double.parseDouble(data.getFree_svc());
									// The free type is selected only when there is no usable
									// balance, so the usable type wins when both exist.
									if (data.getSvc() == null){
										switchDonationType("2");
									}
								} else {
									if (data.getFree_svc() == null) {
										// A missing free balance hides its option row.
										releaseLayout.setVisibility(View.GONE);
									}
								}
								minimumDonation = data.getMinimum_donation();
								// Both values arrive as strings; Double.parseDouble throws on null
								// or non-numeric text, so the server must send numbers here.
								bjfCharge = Double.parseDouble(data.getBjf_charge());
								bjfRate = Double.parseDouble(data.getBjf_rate());
								// 如果不收手续费
								if (bjfCharge == 0) {
									// A zero fee rate hides the fee line.
									svcText.setVisibility(View.GONE);
								} else {
									svcText.setVisibility(View.VISIBLE);
								}
							}
						} else if (response.getResult().getCode() == 66866) {
							showFeatureClosedDialog();
						} else {
							showToast(context, response.getResult().getMsg());
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						showToast(context,
								getResources().getString(R.string.get_info_fail));
					}
				}, params, context);
		requestQueue.add(request);
	}
	/**
	 * 提示功能已关闭的Dialog
	 */
	private void showFeatureClosedDialog() {
		// The only button finishes the activity, so confirming leaves the screen.
		CommonDialog dialog = new CommonDialog(context,
				getResources().getString(R.string.remind),
				1, new CommonDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				finish();
			}

			@Override
			public void onCancel() {

			}
		});
		TextView textView = new TextView(context);
		textView.setText(getResources().getString(R.string.gong_neng_ji_jiang_shang_xian));
		textView.setTextColor(getResources().getColor(R.color.main_text_color));
		textView.setGravity(Gravity.CENTER);
		dialog.addContentView(textView);
	}

	/**
	 * 获取验证码
	 */
	private void requestVerificationCode() {
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		// Requests an SMS code; success only shows a toast, and the code typed into codeEdit is
		// sent later by submitDonation.
		params.put("type", "4");
		GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(
				ApiUrls.msgSmsUrl, ResultInfo.class,
				new ResponseCallbacks.SuccessListener<ResultInfo>() {
					@Override
					public void onResponse(ResultInfo response) {
						if (response.getResult().getCode() == 10000) {
							Toast.makeText(context,getResources().getString(R.string.message_send_hint),
									Toast.LENGTH_SHORT).show();
						} else {
							// A non-success code undoes what the tap started: the countdown stops,
							// the label is restored and codeSending is cleared so the user can try
							// again.
							LogUtils.log("code" + response.getResult().getMsg());
							stopCountdown();
							getCodeText.setText(getResources().getString(R.string.get_msg_code));
							codeSending = false;
							Toast.makeText(context,response.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						// A network failure restores the button the same way and shows a generic
						// failure toast.
						getCodeText.setText(getResources().getString(R.string.get_msg_code));
						stopCountdown();
						codeSending = false;
						Toast.makeText(context,
								getResources().getString(R.string.get_code_fail),
								Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		requestQueue.add(request);
		// The countdown starts as soon as the request is queued, without waiting for the reply;
		// failures above stop it again.
		startCountdown();
	}

	/**
	 * 查询收款人信息
	 */
	private void checkMobile() {
		// Cancelling earlier tagged requests means only the lookup for the latest 11-digit number
		// delivers a result.
		requestQueue.cancelAll("checkmobile");
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("mobile", mobileEdit.getText().toString());
		GsonRequest<IntegralDonationInfo> request = new GsonRequest<IntegralDonationInfo>(
				ApiUrls.searchBjfUrl, IntegralDonationInfo.class,
				new ResponseCallbacks.SuccessListener<IntegralDonationInfo>() {
					@Override
					public void onResponse(IntegralDonationInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (response.getResult().getCode() == 10000) {
							IntegralDonationDonationData data = response.getData();
							// A success with null data leaves mobileChecked false, since the edit
							// that started this lookup already cleared it.
							if (data != null) {
								recipientName = data.getName();
								nameText.setVisibility(View.VISIBLE);
								nameText.setText(recipientName);
								mobileChecked = true;
							}
						} else {
							mobileChecked = false;
							// Stores the message for later toasts on the code and confirm buttons,
							// and also shows it right away.
							checkMessage = response.getResult().getMsg();
							showErrorDialog(response.getResult().getMsg());
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						// A network error leaves mobileChecked false and checkMessage unchanged.
						Toast.makeText(context,
								getResources().getString(R.string.get_info_fail),
								Toast.LENGTH_SHORT).show();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				}, params, context);
		// The tag lets the next lookup or submitDonation cancel this request.
		request.setTag("checkmobile");
		requestQueue.add(request);
	}

	/**
	 * BJF捐赠
	 */
	private void submitDonation() {
		// Drops any pending lookup before submitting.
		requestQueue.cancelAll("checkmobile");
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		// The amount is sent as the raw field text, not the four-decimal formatted value.
		params.put("number", svcEdit.getText().toString());
		params.put("code", codeEdit.getText().toString());
		params.put("type", donationType);
		params.put("mobile", mobileEdit.getText().toString());
		GsonRequest<IntegralDonationInfo> request = new GsonRequest<IntegralDonationInfo>(
				ApiUrls.giveBjfUrl, IntegralDonationInfo.class,
				new ResponseCallbacks.SuccessListener<IntegralDonationInfo>() {
					@Override
					public void onResponse(IntegralDonationInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (response.getResult().getCode() == 10000) {
							showResultDialog(getResources().getString(R.string.donction_success),"");
							// RESULT_OK lets the caller tell that a donation went through.
							setResult(RESULT_OK);
						} else {
							showResultDialog(getResources().getString(R.string.donciton_failure),
									response.getResult().getMsg());
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						Toast.makeText(context,
								getResources().getString(R.string.get_info_fail),
								Toast.LENGTH_SHORT).show();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				}, params, context);
		// The donation request shares the lookup tag, so a later cancelAll with that tag, such as
		// from checkMobile, also drops a pending donation.
		request.setTag("checkmobile");
		requestQueue.add(request);
	}

	/**
	 * 显示确认捐赠弹框
	 */
	private void showConfirmDialog() {
		// Two-button dialog: confirm shows the loading dialog, sends the donation and closes;
		// cancel only closes.
		confirmDialog = new CommonDialog(context,
				getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				if (loadingDialog != null) {
					loadingDialog.show();
				}else {
					loadingDialog = new CommonDialog(context);
				}
				submitDonation();
				confirmDialog.dismiss();
			}

			@Override
			public void onCancel() {
				confirmDialog.dismiss();
			}
		});
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.main_text_color));
		// Four message variants: with or without a fee line, each with or without the recipient
		// name in brackets. All figures come from the values the amount watcher last computed.
		if (bjfCharge == 0){
			if (nameText.getText().toString().isEmpty()
					|| nameText.getText().toString().equals("")) {
				textView.setText(
						getResources().getString(R.string.ni_jiang_xiang) +
								mobileEdit.getText().toString() +
								getResources().getString(R.string.donction) +
								decimalFormat.format(donationAmount) +
								"SVI，实际到账" +
								decimalFormat.format(arrivalAmount) + "CFS");
			} else {
				textView.setText(
						getResources().getString(R.string.ni_jiang_xiang) +
								mobileEdit.getText().toString() + "（" + nameText.getText().toString() +
								"）" + getResources().getString(R.string.donction) +
								decimalFormat.format(donationAmount) +
								"SVI，实际到账" +
								decimalFormat.format(arrivalAmount) + "CFS");
			}
		} else {
			if (nameText.getText().toString().isEmpty()
					|| nameText.getText().toString().equals("")) {
				textView.setText(
						getResources().getString(R.string.ni_jiang_xiang) +
								mobileEdit.getText().toString() +
								getResources().getString(R.string.donction) +
								decimalFormat.format(donationAmount) +
								getResources().getString(R.string.SVI_kouChu) +
								decimalFormat.format(fee) +
								getResources().getString(R.string.SVI_shouXUFei_daozhang) +
								decimalFormat.format(arrivalAmount) + "CFS");
			} else {
				textView.setText(
						getResources().getString(R.string.ni_jiang_xiang) +
								mobileEdit.getText().toString() + "（" + nameText.getText().toString() +
								"）" + getResources().getString(R.string.donction) +
								decimalFormat.format(donationAmount) +
								getResources().getString(R.string.SVI_kouChu) +
								decimalFormat.format(fee) +
								getResources().getString(R.string.SVI_shouXUFei_daozhang) +
								decimalFormat.format(arrivalAmount) + "CFS");
			}
		}
		confirmDialog.addContentView(textView);
		confirmDialog.show();
	}

	/**
	 * 显示错误弹窗
	 */
	private void showErrorDialog(String msg) {
		// A new dialog is built for each error and assigned to the field, so the listener's
		// dismiss acts on the newest one.
		errorDialog = new CommonDialog(context,
				getResources().getString(R.string.remind),
				1, new CommonDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				errorDialog.dismiss();
			}

			@Override
			public void onCancel() {

			}
		});
		TextView textView = new TextView(context);
		textView.setText(msg);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(ContextCompat.getColor(context,
				R.color.main_text_color));
		errorDialog.setButtonTextColor(1, ContextCompat.getColor(context,
				R.color.mark_red_text));
		errorDialog.addContentView(textView);
		errorDialog.show();
	}

	/**
	 * 显示结果Dialog
	 */
	private void showResultDialog(final String title,String msg) {
		// The title decides the behaviour: it is compared with the success and failure strings
		// both for the confirm action and for the body text.
		resultDialog = new CommonDialog(context, title, 1, new CommonDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				// Only the success title resets the form; the failure title just closes the
				// dialog.
				if (title.equals(getResources().getString(R.string.donction_success))) {
					resultDialog.dismiss();
					resetForm();
				}else if (title.equals(getResources().getString(R.string.donciton_failure))) {
					resultDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {

			}
		});

		TextView textView = new TextView(context);
		// Success text names the formatted amount and the mobile, plus the recipient name when one
		// is shown; failure text is the server message.
		if (title.equals(getResources().getString(R.string.donction_success))) {
			if (nameText.getText().toString().isEmpty()
					|| nameText.getText().toString().equals("")) {
				textView.setText(
						getResources().getString(R.string.success_donction) +
								decimalFormat.format(donationAmount) +
								getResources().getString(R.string.SVI_dao) +
								mobileEdit.getText().toString() +
								getResources().getString(R.string.account));
			} else {
				textView.setText(
						getResources().getString(R.string.success_donction) +
								decimalFormat.format(donationAmount) +
								getResources().getString(R.string.SVI_dao) +
								mobileEdit.getText().toString() +
								"（" + nameText.getText().toString() +
								"）" + getResources().getString(R.string.account));
			}
		}else if (title.equals(getResources().getString(R.string.donciton_failure))) {
			textView.setText(msg);
		}

		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(ContextCompat.getColor(context,
				R.color.main_text_color));
		resultDialog.setButtonTextColor(1, ContextCompat.getColor(context,
				R.color.mark_red_text));
		resultDialog.addContentView(textView);
		resultDialog.show();
	}

	/**
	 * Clears the form after a successful donation so a new one starts from scratch.
	 */
	private void resetForm() {
		nameText.setVisibility(View.GONE);
		// Clearing the amount fires its watcher, which sets donationAmount back to 0 and zeros the
		// fee line.
		svcEdit.setText("");
		// Clearing the mobile fires its watcher, which clears mobileChecked and hides the name.
		mobileEdit.setText("");
		codeEdit.setText("");
		stopCountdown();
		getCodeText.setText(getResources().getString(R.string.get_msg_code));
		codeSending = false;
		mobileChecked = false;
		// Reloads the balances, which changed with the donation; this also reselects the default
		// donation type.
		loadAssetsInfo();
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure with a toast: mobile length, non-empty
		// amount, minimum, then the balance of the selected type.
		if (InputValidator.getInstance().isEmpty(mobileEdit.getText().toString())
				|| mobileEdit.getText().toString().length() != 11) {
			showToast(context,
					getResources().getString(R.string.please_input_correct_phone));
			return false;
		}
		if (InputValidator.getInstance().isEmpty(svcEdit.getText().toString()) ||
				svcEdit.getText().toString().equals("0")) {
			showToast(context, getResources().getString(R.string.please_enter_donationsvc));
			return false;
		}
		if (donationAmount < minimumDonation) {
			// The minimum is cast to int for display, so a minimumDonation of 10.0 shows as "10".
			showToast(context, getResources().getString(R.string.input_bu_min) + (int) minimumDonation +
		getResources().getString(R.string.de) + "SVI");
			return false;
		}
		// Type "2" is checked against the free balance; any other type against the usable balance.
		if ("2".equals(donationType)) {
			if (donationAmount > freeSvc) {
				showToast(context,
						getResources().getString(R.string.sorry_svi_no) + decimalFormat.format(donationAmount) +
			getResources().getString(R.string.SVI_input));
				return false;
			}
		}else {
			if (donationAmount > usableSvc) {
				showToast(context,
						getResources().getString(R.string.sorry_svi_no) + decimalFormat.format(donationAmount) +
				getResources().getString(R.string.SVI_input));
				return false;
			}
		}
		return true;
	}

	/**
	 * Any value other than "2" selects the usable type. The amount field is cleared in both
	 * branches, so an amount typed for one balance is never validated against the other.
	 */
	private void switchDonationType(String type) {
		if ("2".equals(type)) {
			donationType = "2"; // 勾选免零SVC
			releaseImage.setImageResource(R.mipmap.wd_tjyhk_xz);
			usableImage.setImageResource(R.mipmap.wd_tjyhk_wx);
			svcEdit.setText("");
			svcNumText.setText(getResources().getString(R.string.can_donation) + freeSvc + " 个");
		} else {
			donationType = "1";
			usableImage.setImageResource(R.mipmap.wd_tjyhk_xz);
			releaseImage.setImageResource(R.mipmap.wd_tjyhk_wx);
			svcEdit.setText("");
			svcNumText.setText(getResources().getString(R.string.can_donation) + usableSvc + " 个");
		}
	}

	@Override
	public void onClick(View view) {
		// Read once here for the all-amount check.
		String mobile = mobileEdit.getText().toString();
		switch (view.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.head_img_right:
			openRuleDescription(context, "25", getResources().getString(R.string.SVI_zhuanzeng_rules));
			break;
		case R.id.all_donation_tv:
			// The full balance is filled in only after an 11-character mobile is entered.
			if (!mobile.isEmpty() && mobile.length() == 11) {
				if ("2".equals(donationType)) {
					// Fills in the whole balance of the selected type, formatted with four
					// decimals, which the amount watcher accepts.
					svcEdit.setText("" + decimalFormat.format(freeSvc));
				} else {
					svcEdit.setText("" + decimalFormat.format(usableSvc));
				}
				// Puts the cursor after the inserted text.
				svcEdit.setSelection(svcEdit.getText().toString().length());
			} else {
				Toast.makeText(context,
						getResources().getString(R.string.please_input_correct_phone),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.get_code_tv:
			// Full validation runs before a code is requested, so the amount and balance must be
			// valid first.
			if (validateInput()) {
				// mobileChecked is set only by a successful lookup that returned data, and is
				// cleared by a failed lookup, any edit to the number or resetForm.
				if (!mobileChecked) {
					showToast(context, checkMessage);
					return;
				}
				// Ignores taps while a countdown is running or a code request is in progress.
				if (!codeSending) {
					codeSending = true;
					requestVerificationCode();
				}
			}
			break;
		case R.id.confirm_donation:
			// Needs valid input, a non-empty code and a verified mobile before the confirm dialog
			// appears.
			if (validateInput()) {
				if (!InputValidator.getInstance().isEmpty(codeEdit.getText().toString())) {
					if (!mobileChecked) {
						showToast(context, checkMessage);
						return;
					}
					showConfirmDialog();
				} else {
					showToast(context,
							getResources().getString(R.string.please_enter_code));
				}
			}
			break;
		case R.id.ly_usable:
			// The two option rows switch the donation type, which also clears the amount.
			switchDonationType("1");
			break;
		case R.id.ly_release:
			switchDonationType("2");
			break;
		default:
			break;
		}

	}
}
