/*
 * Runs the withdrawal screen. On creation it asks the server for the available withdrawal
 * channels, picks one (the ptid passed in the intent, else the first), and shows its balance and
 * up to two settlement rates. As the user types an amount, fees and the net amount are recomputed
 * from the selected rate. Confirming validates the amount and rate choice, then posts the
 * withdrawal. selectedWay, selectedRate, currentMode and wayList are shared by the click handlers,
 * dialogs and network callbacks. The pay-method dialog and its adapter exist only after a channel
 * load succeeds with a non-empty list.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.Ratesunlist;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.entity.WithDrawWayData;
import com.zaltatia.yjy.ui.entity.WithDrawWayInfo;
import com.zaltatia.yjy.ui.entity.WithDrawWayList;
import com.zaltatia.yjy.ui.widget.ScrollerNumberPicker;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.FeatureFlags;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.WithdrawWayAdapter;

/**
 * Withdrawal page.
 */
public class WithdrawalActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to the most recently created instance in onCreate, so code holding the class can reach
	 * the live screen.
	 */
	public static WithdrawalActivity instance;
	private Context context;
	private TextView titleText;
	private TextView canWithdrawText;
	private TextView settlementFeeText;
	private TextView poundageText;
	private TextView toAccountText;
	private EditText moneyEdit;
	private TextView payNameText;
	private TextView balanceText;
	private Window settlementWindow;
	private ScrollerNumberPicker settlementPicker;
	private LinearLayout oneLayout;
	private LinearLayout twoLayout;
	private ImageView oneImage;
	private TextView oneText;
	private ImageView twoImage;
	private TextView twoText;
	private ImageView rightImage;
	private Dialog payMethodDialog;
	private Dialog settlementDialog;
	private RequestQueue requestQueue;
	/**
	 * Holds the channels from the last successful load; the pay-method adapter is built over this
	 * same list object, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList<WithDrawWayList> wayList = new ArrayList<WithDrawWayList>();
	private WithdrawWayAdapter adapter;
	private LinearLayoutManager layoutManager;
	private WithDrawWayList selectedWay;
	private String ptid;
	private Ratesunlist selectedRate;
	private int selectedIndex = 0;
	private int screenHeight;
	private CommonDialog resultDialog;
	private CommonDialog loadingDialog;
	private CommonDialog bindCardDialog;
	/**
	 * currentMode records which settlement row was last tapped, so a repeated tap on the same row
	 * is ignored. It goes back to modeDefault when the channel changes or after a successful
	 * submit, so the next tap on either row is handled again.
	 */
	private final int modeDefault = 0;
	private final int modeFirst = 1;
	private final int modeSecond = 2;
	private int currentMode = modeDefault;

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
		setContentView(R.layout.activity_withdrawal);
		context = this;
		instance = this;
		// The shared request queue from the application object carries both the channel load and
		// the submit request.
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		ActivityHelper.addActivity(this);
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// A ptid from the caller preselects that channel once the list arrives; it stays null
			// when no extras are given.
			ptid = bundle.getString("ptid", null);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Used only to cap the pay-method dialog at half the screen height when there are more
		// than three channels.
		screenHeight = dm.heightPixels;

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.yu_e_ti_xian));

		rightImage = (ImageView) findViewById(R.id.head_img_right);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.mipmap.gth_withdraw);
		rightImage.setOnClickListener(this);
		canWithdrawText = (TextView) findViewById(R.id.tv_can_withdraw);

		settlementFeeText = (TextView) findViewById(R.id.settlement_fee_tv);
		poundageText = (TextView) findViewById(R.id.poundage_tv);
		toAccountText = (TextView) findViewById(R.id.to_the_account_tv);
		payNameText = (TextView) findViewById(R.id.pay_name_tv);
		balanceText = (TextView) findViewById(R.id.balance_tv);
		moneyEdit = (EditText) findViewById(R.id.money_et);
		TextPaint tp = moneyEdit.getPaint();
		tp.setFakeBoldText(true);
		moneyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Input is limited to 2 decimal places.
				String temp = s.toString();
				// posDot > 0 means a leading dot such as ".123" is not trimmed. For "1.23"
				// followed by a typed "4", the length is 5 and there are 3 fraction digits, so
				// delete(4, 5) removes the fourth character and leaves "1.23". Editing s re-runs
				// this watcher, so the second pass sees two digits and only recomputes fees.
				int posDot = temp.indexOf(".");
				if (posDot > 0) {
					if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					}
				}
				// Fees are refreshed on every edit, including edits made by setText elsewhere in
				// this class.
				onMoneyChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
										  int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
									  int i2) {
			}

		});

		findViewById(R.id.all_withdrawal_tv).setOnClickListener(this);
		findViewById(R.id.pay_method_ll).setOnClickListener(this);

		oneLayout = (LinearLayout) findViewById(R.id.one_ll);
		oneLayout.setOnClickListener(this);
		oneImage = (ImageView) findViewById(R.id.one_iv);
		oneText = (TextView) findViewById(R.id.one_tv);
		twoLayout = (LinearLayout) findViewById(R.id.two_ll);
		twoLayout.setOnClickListener(this);
		twoImage = (ImageView) findViewById(R.id.two_iv);
		twoText = (TextView) findViewById(R.id.two_tv);
		initSettlementDialog();

		// Created before the load; the load callbacks only dismiss it if it is showing.
		loadingDialog = new CommonDialog(context);

		// A successful load also builds payMethodDialog and the adapter, which the pay_method_ll
		// click and item selection rely on.
		loadWithdrawWays();

		findViewById(R.id.confirm_tv).setOnClickListener(this);

		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
	}

	/**
	 * Empty text or a lone "." counts as zero, so the fee fields show 0.00. Text such as "1."
	 * still parses as 1.0.
	 */
	private void onMoneyChanged() {
		String moneyString = moneyEdit.getText().toString();
		if (!moneyString.isEmpty() && !".".equals(moneyString)) {
			float money = Float.parseFloat(moneyString);
			updateFees(money);
		} else {
			updateFees(0);
		}
	}

	/**
	 * Adds half a cent in cent units, then scales back without dropping the remainder.
	 * truncateToCent then cuts it to two places. Example: 1.234 gives 123.4 + 0.5 = 123.9, then
	 * 1.239, which truncates to 1.23. 1.235 gives 124.0, then 1.24. Together the two calls round
	 * half up to cents.
	 */
	private float roundHalfUp(float f) {
		double d = (double) (f * 100);
		d += 0.5;
		return (float) d / 100;
	}

	/**
	 * Going through String.valueOf builds the BigDecimal from the short decimal form, not the
	 * float's exact binary value. RoundingMode.DOWN truncates toward zero, e.g. 1.239 becomes
	 * 1.23.
	 */
	private float truncateToCent(float value) {
		String originValue = String.valueOf(value);
		BigDecimal bd = new BigDecimal(originValue);
		BigDecimal bd1 = bd.setScale(2, RoundingMode.DOWN);
		return bd1.floatValue();
	}

	/**
	 * Multiplies two decimal values by shifting out their decimal points
	 * to reduce floating point error.
	 */
	public static float multiply(float arg1, float arg2) {

		String param1 = toPlainDecimal(arg1);
		String param2 = toPlainDecimal(arg2);
		String[] derivedParam1 = param1.split("\\.");
		String[] derivedParam2 = param2.split("\\.");

		// The scale is the total count of fraction digits in both operands. toPlainDecimal of a
		// finite value always has a dot, so index 1 exists. Example: 0.006 *
		// 1000.0 gives pow 3 + 1 = 4, 6 * 10000 = 60000, and 60000 / 10^4 = 6.0.
		int pow = 0;
		pow = pow + derivedParam1[1].length();
		pow = pow + derivedParam2[1].length();

		// With the dots removed, each operand becomes a whole-number string (e.g. "0.006" becomes
		// "0006"), so the shift by 10^pow puts the decimal point back.
		String real_param1 = param1.replace(".", "");
		String real_param2 = param2.replace(".", "");

		double temp = Float.parseFloat(real_param1)
				* Float.parseFloat(real_param2);
		return (float) (temp / Math.pow(10, pow));

	}

	/**
	 * Float.toString can give exponent form, which toPlainString expands. Forcing scale 1
	 * guarantees a dot for multiply's split. Example: 1.0E10 parses with scale -9, and setScale(1)
	 * turns it into "10000000000.0".
	 */
	private static String toPlainDecimal(float value) {
		BigDecimal bd = new BigDecimal(Float.toString(value));
		if (bd.scale() < 1) {
			bd = bd.setScale(1);
		}
		return bd.toPlainString();
	}

	// Precise subtraction.
	public static float subtract2(float v1, float v2) {
		// Both operands go through their decimal strings, so 10.0 minus 0.3 is 9.7 in decimal
		// before converting back to float.
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.subtract(b2).floatValue();
	}

	// Update fees.
	private void updateFees(float money) {
		if (null != selectedRate) {
			// selectedRate is only ever taken from selectedWay's rate list, so selectedWay is set
			// whenever this branch runs.
			float minMoney = Float.parseFloat(selectedWay.getMin_money());
			if (money >= minMoney) {
				float settlementFee = multiply(selectedRate.getFee_static_rate(), money);
				settlementFee = roundHalfUp(settlementFee);
				settlementFee = truncateToCent(settlementFee);
				settlementFeeText.setText("" + settlementFee);

				float poundage = multiply(money, selectedRate.getFee_rate());
				if (poundage < selectedRate.getFee_static_min()) {
					poundage = selectedRate.getFee_static_min();
				}
				if (poundage > selectedRate.getFee_static_max()) {
					poundage = selectedRate.getFee_static_max();
				}

				poundage = roundHalfUp(poundage);
				poundage = truncateToCent(poundage);
				poundageText.setText("" + poundage);

				float account = subtract2(money, settlementFee);
				account = subtract2(account, poundage);
				toAccountText.setText("" + account);
			} else {
				settlementFeeText.setText("0.00");
				poundageText.setText("0.00");
				toAccountText.setText("0.00");
			}
		} else {
			settlementFeeText.setText("0.00");
			poundageText.setText("0.00");
			toAccountText.setText("0.00");
		}
	}

	// Check whether the amount is valid.
	private boolean validateAmount(float money) {
		if (null == selectedWay) {
			Toast.makeText(context,
					getResources().getString(R.string.no_find_tongdao),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		float maxMoney = Float.parseFloat(selectedWay.getMoney());
		float minMoney = Float.parseFloat(selectedWay.getMin_money());

		if (maxMoney >= minMoney) {
			if (money > maxMoney) {
				// An amount over the balance is replaced by the balance in the field. This setText
				// re-runs the watcher, and the cursor is moved to the end.
				moneyEdit.setText("" + maxMoney);
				moneyEdit.setSelection(moneyEdit.getText().toString().length());

				Toast.makeText(
						context,
						getResources().getString(R.string.ke_ti_xian_jian_e)
								+ maxMoney, Toast.LENGTH_SHORT).show();
				updateFees(maxMoney);
				return false;
			} else {
				if (money >= minMoney) {
					updateFees(money);
					return true;
				} else {
					Toast.makeText(
							context,
							getResources().getString(R.string.qing_input_da_yu)
									+ minMoney
									+ getResources().getString(R.string.de_jin_e),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		} else {
			Toast.makeText(
					context,
					getResources().getString(R.string.yu_e_bu_zu) + minMoney
							+ getResources().getString(R.string.bu_neng_ti_xian),
					Toast.LENGTH_SHORT).show();
			return false;
		}

	}

	// A submit is allowed when three conditions are met:
	// 1. Amount is valid;
	// 2. A settlement method is chosen;
	// 3. The amount is within [min, max].
	private boolean canSubmit(float money) {
		if (!validateAmount(money)) {
			return false;
		} else {
			// Settlement is chosen through the isSelect flags, not selectedRate. With two or more
			// rates, either of the first two must be flagged; with one rate it must be flagged,
			// and an empty list always fails. The limit checks that follow repeat validateAmount's
			// checks without changing the field.
			ArrayList<Ratesunlist> rateList = (ArrayList<Ratesunlist>) selectedWay
					.getRatelist();
			if (rateList.size() > 1) {
				if (!rateList.get(0).isSelect() && !rateList.get(1).isSelect()) {
					Toast.makeText(context,
							getResources().getString(R.string.choose_jie_suan_fang_shi),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (rateList.isEmpty() || !rateList.get(0).isSelect()) {
				Toast.makeText(context,
						getResources().getString(R.string.choose_jie_suan_fang_shi),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			float maxMoney = Float.parseFloat(selectedWay.getMoney());
			float minMoney = Float.parseFloat(selectedWay.getMin_money());
			if (maxMoney >= minMoney) {
				if (money > maxMoney) {
					Toast.makeText(
							context,
							getResources().getString(R.string.ke_ti_xian_jian_e)
									+ maxMoney, Toast.LENGTH_SHORT).show();
					return false;
				} else {
					if (money >= minMoney) {
						return true;
					} else {
						Toast.makeText(
								context,
								getResources().getString(R.string.qing_input_da_yu)
										+ minMoney
										+ getResources().getString(R.string.de_jin_e),
								Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			} else {
				Toast.makeText(
						context,
						getResources().getString(R.string.yu_e_bu_zu)
								+ minMoney
								+ getResources().getString(R.string.bu_neng_ti_xian),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}

	// Loads the withdrawal channels.
	private void loadWithdrawWays() {
		HashMap<String, String> loadMap = CommonParams.buildCommonParams(context);
		GsonRequest<WithDrawWayInfo> loadRequest = new GsonRequest<WithDrawWayInfo>(
				ApiUrls.wealthCashTypeUrl,
				WithDrawWayInfo.class,
				new ResponseCallbacks.SuccessListener<WithDrawWayInfo>() {
					@Override
					public void onResponse(WithDrawWayInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Only result code 10000 is handled as success; any other code shows the
						// server's message.
						if (response.getResult().getCode() == 10000) {
							WithDrawWayData data = response.getData();
							if (null != data) {
								// The list is cleared before the size check, so an empty or null
								// list leaves wayList empty and selectedWay and the views as they
								// were.
								wayList.clear();
								ArrayList<WithDrawWayList> currentList = data.getList();
								if (null != currentList && currentList.size() > 0) {
									wayList.addAll(currentList);
									if (null != ptid) {// Channel passed in by the caller.
										// The loop runs over the whole list, so if several
										// channels share the ptid, the last one wins. Without a
										// match, selectedWay keeps its previous value, or falls
										// back to the first channel when it is null.
										for (int n = 0; n < wayList.size(); n++) {
											WithDrawWayList temp = wayList.get(n);
											if (temp.getPtid().equals(ptid)) {
												selectedWay = temp;
											}
										}
										if (null == selectedWay) {
											if (wayList.size() > 0) {
												selectedWay = wayList.get(0);
											}
										}
									} else {// Default selection.
										selectedWay = wayList.get(0);
									}

									// The dialog and adapter are rebuilt on every successful load,
									// so the notifyDataSetChanged below always targets the current
									// adapter.
									showPayMethodDialog();

									selectedWay.setSelect(true);
									// Storing the channel's ptid makes a reload after a submit
									// reselect the same channel.
									ptid = selectedWay.getPtid();
									payNameText.setText(selectedWay.getPtName());
									balanceText.setText(selectedWay.getMoney());
									canWithdrawText.setText(selectedWay.getMoney());

									// Sets selectedRate from whichever rate the returned data
									// already marks as selected, and shows or hides the two rate
									// rows.
									refreshRateViews();
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							Toast.makeText(context, response.getResult()
									.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(context,
						getResources().getString(R.string.get_jiesuan_shibai),
						Toast.LENGTH_SHORT)
						.show();
			}
		}, loadMap, context);
		requestQueue.add(loadRequest);
	}

	// Builds the pay-method dialog.
	private void showPayMethodDialog() {
		payMethodDialog = new Dialog(context, R.style.MyDialgoStyle);
		View payMethodView = LayoutInflater.from(context).inflate(
				R.layout.wealth_select_selltement, null);

		RecyclerView channelList = (RecyclerView) payMethodView.findViewById(R.id.list_lv);
		layoutManager = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false);
		adapter = new WithdrawWayAdapter(context, wayList);
		channelList.setLayoutManager(layoutManager);
		channelList.setAdapter(adapter);
		adapter.setOnItemClickListener(new WithdrawWayAdapter.WithdrawWayClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Select the clicked channel and clear the others.
				for (int n = 0; n < wayList.size(); n++) {
					WithDrawWayList temp = wayList.get(n);
					// Switching channels clears both rate flags, so the user must choose a
					// settlement method again for the new channel.
					if (n == position) {// The chosen channel.
						selectedWay = temp;
						currentMode = modeDefault;

						ptid = selectedWay.getPtid();
						selectedWay.setSelect(true);

						payNameText.setText(selectedWay.getPtName());
						balanceText.setText(selectedWay.getMoney());
						canWithdrawText.setText(selectedWay.getMoney());

						ArrayList<Ratesunlist> rateList = (ArrayList<Ratesunlist>) selectedWay.getRatelist();
						if (rateList.size() > 0) {
							rateList.get(0).setSelect(false);
						}
						if (rateList.size() > 1) {
							rateList.get(1).setSelect(false);
						}

						refreshRateViews();
						// Re-setting the same text re-runs the watcher and keeps the cursor at the
						// end.
						moneyEdit.setText(moneyEdit.getText().toString());
						moneyEdit.setSelection(moneyEdit.getText().toString()
								.length());

						payMethodDialog.dismiss();
						// This is cleared after refreshRateViews because that method leaves
						// selectedRate untouched when no rate is flagged. The onMoneyChanged call
						// then shows zero fees.
						selectedRate = null;
						onMoneyChanged();
					} else {// Other channels.
						temp.setSelect(false);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

		Window dialogWindow = payMethodDialog.getWindow();
		dialogWindow.setContentView(payMethodView);
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager m = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dm);

		// More than three channels fix the dialog at half the screen height; otherwise it wraps
		// its content.
		if (wayList.size() > 3) {
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					screenHeight / 2);
		} else {
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	// Settlement-method dialog.
	private void initSettlementDialog() {
		settlementDialog = new Dialog(context, R.style.MyDialgoStyle);
		View settlementView = LayoutInflater.from(context).inflate(
				R.layout.settlement_method, null);
		settlementPicker = (ScrollerNumberPicker) settlementView.findViewById(R.id.scrollerNumberPicker1);
		settlementView.findViewById(R.id.cancel_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						settlementDialog.dismiss();
					}
				});
		settlementView.findViewById(R.id.confirm_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						settlementDialog.dismiss();
						selectedRate = selectedWay.getRatelist().get(settlementPicker.getSelected());
						String moneyString = moneyEdit.getText().toString();
						if (!moneyString.isEmpty() && !".".equals(moneyString)) {
							float money = Float.parseFloat(moneyString);
							validateAmount(money);
						}
					}
				});

		settlementWindow = settlementDialog.getWindow();
		settlementWindow.setContentView(settlementView);
		settlementWindow.setGravity(Gravity.BOTTOM);
		settlementWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Only the first two rates are shown, as rows one and two. selectedRate becomes the flagged
	 * one, and the second wins if both are flagged. A row is hidden when the list has no rate for
	 * it, which is what keeps the two_ll click from indexing past the list.
	 */
	private void refreshRateViews() {
		ArrayList<Ratesunlist> rateList = (ArrayList<Ratesunlist>) selectedWay.getRatelist();
		for (int i = 0; i < rateList.size(); i++) {
			Ratesunlist temp = rateList.get(i);
			if (i == 0) {
				if (temp.isSelect()) {
					oneImage.setImageResource(R.mipmap.wd_wddz_xz);
					selectedRate = temp;
				} else {
					oneImage.setImageResource(R.mipmap.wd_wddz_wx);
				}
				oneText.setText(temp.getCt_name());
			}
			if (i == 1) {
				if (temp.isSelect()) {
					twoImage.setImageResource(R.mipmap.wd_wddz_xz);
					selectedRate = temp;
				} else {
					twoImage.setImageResource(R.mipmap.wd_wddz_wx);
				}
				twoText.setText(temp.getCt_name());
			}
		}

		if (rateList.size() < 2) {
			twoLayout.setVisibility(View.GONE);
		} else {
			twoLayout.setVisibility(View.VISIBLE);
		}

		if (rateList.size() < 1) {
			oneLayout.setVisibility(View.GONE);
		} else {
			oneLayout.setVisibility(View.VISIBLE);
		}
	}

	// Submit withdrawal
	private void submitWithdrawal() {
		if (null == loadingDialog) {
			loadingDialog = new CommonDialog(context);
		}
		loadingDialog.show();
		HashMap<String, String> tixianMap = CommonParams.buildCommonParams(context);
		String url = ApiUrls.wealthCashUrl;
		selectedWay.getPtid();
		tixianMap.put("type", selectedRate.getCtid());
		tixianMap.put("money", moneyEdit.getText().toString());
		tixianMap.put("ptid", selectedWay.getPtid());
		GsonRequest<RcodeInfo> tixianRequest = new GsonRequest<RcodeInfo>(
				url, RcodeInfo.class,
				new ResponseCallbacks.SuccessListener<RcodeInfo>() {
					@Override
					public void onResponse(RcodeInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// The success dialog text is built from the current amount and fee views.
						// Confirming it clears the amount, resets the rate and mode, and reloads
						// the channels so balances refresh.
						if (response.getResult().getCode() == 10000) {
							resultDialog = new CommonDialog(context, getResources().getString(R.string.remind),
									1,
									new CommonDialog.ConfirmListener() {
										@Override
										public void onCancel() {
											resultDialog.dismiss();
										}

										@Override
										public void onConfirm() {
											resultDialog.dismiss();
											selectedWay.getPtid();
											moneyEdit.setText("");
											moneyEdit.setSelection(moneyEdit.getText().toString().length());

											selectedRate = null;
											currentMode = modeDefault;
											loadWithdrawWays();
										}
									});
							TextView tv = new TextView(context);
							String text = getResources().getString(R.string.gongxi_ni_tixian)
									+ moneyEdit.getText().toString()
									+ getResources().getString(R.string.yuan_shijie_daozhang)
									+ toAccountText.getText().toString()
									+ getResources().getString(R.string.yuan_shou_xu_fei)
									+ settlementFeeText.getText().toString()
									+ getResources().getString(R.string.yuan_jiesuan_fei)
									+ poundageText.getText().toString()
									+ getResources().getString(R.string.Alliance_yuan);
							tv.setText(text);
							resultDialog.addContentView(tv);
						} else if (response.getResult().getCode() == 99990) {// No bank card bound.
							showBindCardDialog();
						} else {
							Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				},
				new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context,
								getResources().getString(R.string.alliance_submit_apply_for_defeated),
								Toast.LENGTH_SHORT)
								.show();
					}
				}, tixianMap, context);

		requestQueue.add(tixianRequest);
	}

	/**
	 * Confirming opens AddBankActivity with the directaddcredit extra set to
	 * FeatureFlags.actionName.
	 */
	private void showBindCardDialog() {
		bindCardDialog = new CommonDialog(context,
				getResources().getString(R.string.remind),
				2,
				new CommonDialog.ConfirmListener() {
					@Override
					public void onCancel() {
						bindCardDialog.dismiss();
					}

					@Override
					public void onConfirm() {
						Bundle bundle = new Bundle();
						bundle.putString("directaddcredit",
								FeatureFlags.actionName);
						openActivityWithBundle(context,
								AddBankActivity.class, bundle);
					}
				});
		bindCardDialog.setConfirmText(getResources().getString(R.string.bind_card));
		TextView tv = new TextView(context);
		tv.setTextColor(context.getResources().getColor(R.color.main_text_color));
		tv.setTextSize(15);
		tv.setText(getResources().getString(R.string.you_no_bind_toast));
		bindCardDialog.addContentView(tv);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_img_left:
				finish();
				break;

			case R.id.all_withdrawal_tv:
				if (null == selectedWay) {
					break;
				}
				// Filling in the whole balance goes through the watcher, so the fees update at
				// once.
				moneyEdit.setText(selectedWay.getMoney());
				moneyEdit.setSelection(moneyEdit.getText().toString().length());
				break;

			case R.id.head_img_right:
				openRuleDescription(context, "5",
						getResources().getString(R.string.ti_xian_shuo_ming));
				break;

			case R.id.pay_method_ll:
				if (wayList.size() > 0) {
					payMethodDialog.show();
				} else {
					Toast.makeText(context,
							getResources().getString(R.string.no_find_tongdao),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.settlement_method_ll:
				settlementDialog.show();
				break;

			case R.id.one_ll:
				// Picks the first rate, unflags the second if present and redraws the rows. A
				// non-empty amount is then revalidated, which also refreshes the fees or clamps
				// the amount.
				if (currentMode != modeFirst && null != selectedWay) {
					currentMode = modeFirst;
					ArrayList<Ratesunlist> rateList = (ArrayList<Ratesunlist>) selectedWay.getRatelist();
					selectedRate = rateList.get(0);
					rateList.get(0).setSelect(true);
					if (rateList.size() > 1) {
						rateList.get(1).setSelect(false);
					}
					refreshRateViews();
					String moneyString = moneyEdit.getText().toString();
					if (!moneyString.isEmpty() && !".".equals(moneyString)) {
						float money = Float.parseFloat(moneyString);
						validateAmount(money);
					}
				}
				break;

			case R.id.two_ll:
				// Picks the second rate and unflags the first. The row is visible only when there
				// are at least two rates, so both indexes exist.
				if (currentMode != modeSecond && null != selectedWay) {
					currentMode = modeSecond;
					ArrayList<Ratesunlist> rateList = (ArrayList<Ratesunlist>) selectedWay.getRatelist();
					selectedRate = rateList.get(1);
					rateList.get(0).setSelect(false);
					rateList.get(1).setSelect(true);
					refreshRateViews();
					String moneyString = moneyEdit.getText().toString();
					if (!moneyString.isEmpty() && !".".equals(moneyString)) {
						float money = Float.parseFloat(moneyString);
						validateAmount(money);
					}
				}
				break;

			case R.id.confirm_tv:
				// The same empty-or-lone-dot rule as onMoneyChanged applies. Only an amount that
				// passes canSubmit is sent.
				String moneyString = moneyEdit.getText().toString();
				if (!moneyString.isEmpty() && !".".equals(moneyString)) {
					float money = Float.parseFloat(moneyString);
					if (canSubmit(money)) {
						submitWithdrawal();
					}
				} else {
					Toast.makeText(
							context,
							getResources().getString(R.string.input_ti_xian_jin_e),
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
}
