/*
 * Runs an asset exchange screen in one of two modes, set by the intent's "type" extra. Mode 0
 * converts DDB under a rule loaded by the presenter; any other value lists pay types loaded by the
 * presenter and lets the user pick one. Each edit of the amount field reruns updateHint, which
 * builds the preview text from the rule or the selected pay type. The into button runs
 * validateAmount and then picks a presenter call by mode and pay type id. The presenter reports
 * back through the DdbExchangeView callbacks, which reload data, clear the input and set changed,
 * and changed decides whether leaving reports RESULT_OK.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ChangeDdbPayType;
import com.zaltatia.yjy.ui.entity.ChangeDdbPayTypeBean;
import com.zaltatia.yjy.ui.entity.DdbToDdaRuleBean;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.LogUtils;
import unnamed.AssetsIntoPresenter;
import unnamed.ChangeDdbPayTypeAdapter;
import unnamed.DdbExchangeView;
import unnamed.DecimalInputFilter;
import unnamed.RequestQueue;
import unnamed.ThemeManager;

public class AssetsIntoActivity extends BarterBaseActivity implements
		DdbExchangeView, View.OnClickListener {

	private TextView titleTv, typeTv, usableNumberTv, hintTv;
	private LinearLayout typeLl;
	private MyListView typeLv;
	private EditText intoNumberEt;
	private Context context;
	// 进来的状态
	private int type = 0;
	/**
	 * When true, showDdbError finishes with RESULT_OK instead of reloading pay types and staying
	 * open.
	 */
	private boolean topup;
	private AssetsIntoPresenter presenter;
	/**
	 * Stays null until showDdbToDdaRule runs; in mode 0 it supplies the usable amount, the minimum
	 * and the change scale.
	 */
	private DdbToDdaRuleBean ruleBean;
	private boolean changed;// 如果兑换成功，改变UI和数据
	private RequestQueue requestQueue;
	private ChangeDdbPayTypeAdapter adapter;
	/**
	 * The adapter holds this same list, so clear, addAll and setSelect followed by
	 * notifyDataSetChanged refresh the rows; the isSelect flag on an entry marks the current
	 * choice.
	 */
	private ArrayList<ChangeDdbPayType> payTypes = new ArrayList<ChangeDdbPayType>();// 兑换类型

	// 格式
	private DecimalFormat eightDigitFormat = new DecimalFormat("0.00000000");
	/**
	 * Used just for the entered amount in the ddd_to_ddb_hint text; every other amount uses the
	 * eight-place format.
	 */
	private DecimalFormat fourDigitFormat = new DecimalFormat("0.0000");

	/**
	 * initView reads both extras back, with defaults 0 and false when they are missing.
	 */
	public static Intent createIntent(Context c, int type, boolean topup) {
		Intent intent = new Intent(c, AssetsIntoActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("topup", topup);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assets_into_activity);
		ThemeManager.getInstance().apply(getWindow().getDecorView());
		context = this;
		// The presenter gets this activity as its DdbExchangeView, so its results come back
		// through showDdbToDdaRule, showPayTypeChanged, hideDdbLoading and showDdbError.
		presenter = new AssetsIntoPresenter(context, this);
		ActivityHelper.addActivity(this);
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initView();
	}

	private void initView() {
		type = getIntent().getIntExtra("type", 0);
		topup = getIntent().getBooleanExtra("topup", false);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.head_text_title);
		titleTv.setText(getResources().getString(R.string.assets_into));
		typeTv = (TextView) findViewById(R.id.type_tv);
		typeLl = (LinearLayout) findViewById(R.id.type_ll);
		usableNumberTv = (TextView) findViewById(R.id.usable_number_tv);
		typeLv = (MyListView) findViewById(R.id.type_lv);
		if (type == 0) {
			typeTv.setText(getResources().getString(R.string.ddb_into_dda));
			typeLl.setVisibility(View.VISIBLE);
			typeLv.setVisibility(View.GONE);
		} else {
			typeTv.setText(getResources().getString(R.string.into_type));
			typeLl.setVisibility(View.GONE);
			typeLv.setVisibility(View.VISIBLE);
		}
		// intoNumberEt is assigned below this point, but the handler runs only on a later tap, so
		// the field is set by then. The tapped entry is selected and every other entry is cleared.
		// Types "1" and "2" allow 8 decimals and the rest allow 4.
		typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				boolean flag = false;
				for (int i = 0; i < payTypes.size(); i++) {
					ChangeDdbPayType type = payTypes.get(i);
					if (i == position) {
						if (!type.isSelect()) {
							flag = true;
						}
						type.setSelect(true);

						if (type.getType().equals("1")
								|| type.getType().equals("2")) {
							DecimalInputFilter filter = new DecimalInputFilter(
									3);
							filter.setDecimalPlaces(8);
							intoNumberEt.setFilters(new InputFilter[] { filter });
						} else {
							DecimalInputFilter filter = new DecimalInputFilter(
									3);
							filter.setDecimalPlaces(4);
							intoNumberEt.setFilters(new InputFilter[] { filter });
						}
					} else {
						type.setSelect(false);
					}
				}
				// flag is true only when the tap moved the selection, so tapping the already
				// selected entry keeps the typed amount.
				if (flag) {
					intoNumberEt.setText("");
					updateHint(0);
				}
				adapter.notifyDataSetChanged();
			}
		});
		intoNumberEt = (EditText) findViewById(R.id.into_number_et);
		// Starts at 8 decimals before any pay type is known; showPayTypeChanged and the item click
		// handler replace this filter.
		DecimalInputFilter filter = new DecimalInputFilter(3);
		filter.setDecimalPlaces(8);
		intoNumberEt.setFilters(new InputFilter[] { filter });

		findViewById(R.id.all_into_tv).setOnClickListener(this);
		intoNumberEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String number = s.toString();
				// Empty text counts as zero, so the hint falls back to its zero form.
				if (!number.isEmpty()) {
					double num = Double.parseDouble(number);
					updateHint(num);
				} else {
					updateHint(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		hintTv = (TextView) findViewById(R.id.hint_tv);
		adapter = new ChangeDdbPayTypeAdapter(context, payTypes);
		typeLv.setAdapter(adapter);

		findViewById(R.id.into_tv).setOnClickListener(this);

		findViewById(R.id.record_tv).setOnClickListener(this);

		// The first load depends on the mode. Its callback fills ruleBean or payTypes and then
		// redraws the hint.
		if (type == 0) {
			presenter.loadDdaRule();
		} else {
			presenter.loadPayTypes();
		}
	}

	@Override
	public void showDdbToDdaRule(DdbToDdaRuleBean data) {
		this.ruleBean = data;
		usableNumberTv.setText(" DDB " + data.getDdb_usable());
		updateHint(0);
	}

	@Override
	public void showPayTypeChanged(ChangeDdbPayTypeBean bean) {
		// The list is replaced only when the bean holds at least one entry. The first entry
		// becomes selected and sets the decimal filter, and the hint is reset even when nothing
		// arrived.
		ArrayList<ChangeDdbPayType> types = bean.getList();
		if (types != null && types.size() > 0) {
			payTypes.clear();
			payTypes.addAll(types);
			payTypes.get(0).setSelect(true);
			String firstType = payTypes.get(0).getType();
			DecimalInputFilter filter = new DecimalInputFilter(3);
			filter.setDecimalPlaces("1".equals(firstType) || "2".equals(firstType) ? 8 : 4);
			intoNumberEt.setFilters(new InputFilter[] { filter });
			adapter.notifyDataSetChanged();
		}
		updateHint(0);
	}

	/**
	 * Reloads the rule, clears the input and marks the data as changed, so closing the screen
	 * returns RESULT_OK.
	 */
	@Override
	public void hideDdbLoading() {
		presenter.loadDdaRule();
		intoNumberEt.setText("");
		changed = true;
		updateHint(0);
	}

	/**
	 * With topup set, the screen closes at once with RESULT_OK. Otherwise it stays open, reloads
	 * the pay types and resets the input.
	 */
	@Override
	public void showDdbError() {
		if (topup) {
			setResult(RESULT_OK);
			finish();
		} else {
			changed = true;
			presenter.loadPayTypes();
			intoNumberEt.setText("");
			updateHint(0);
		}

	}

	/**
	 * Returns the first entry whose isSelect flag is set, or null when the list is empty or
	 * nothing is selected.
	 */
	private ChangeDdbPayType selectedPayType() {
		for (int i = 0; i < payTypes.size(); i++) {
			ChangeDdbPayType type = payTypes.get(i);
			if (type.isSelect()) {
				return type;
			}
		}
		return null;

	}

	/**
	 * Reads the rule in mode 0 and the selected pay type otherwise, parsing the string through
	 * BigDecimal; for example "12.5" gives 12.5. Returns 0.0 before the data arrives.
	 */
	private double usableAmount() {
		if (type == 0) {
			if (ruleBean != null) {
				BigDecimal b = new BigDecimal(ruleBean.getDdb_usable());
				return b.doubleValue();
			}
		} else {
			ChangeDdbPayType payType = selectedPayType();
			if (payType != null) {
				BigDecimal b = new BigDecimal(payType.getUsable());
				return b.doubleValue();
			}
		}
		return 0.0;
	}

	/**
	 * Uses the same sources as usableAmount. It returns 0.0 when data is missing, so the minimum
	 * check in validateAmount then passes any positive amount.
	 */
	private double minAmount() {
		if (type == 0) {
			if (ruleBean != null) {
				return Double.parseDouble(ruleBean.getMin_change());
			}
		} else {
			ChangeDdbPayType payType = selectedPayType();
			if (payType != null) {
				return Double.parseDouble(payType.getMin_change());
			}
		}
		return 0.0;
	}

	/**
	 * In type 0 the hint shows zeros until ruleBean is set. Example: num 10, change_scale 4 shows
	 * 10.00000000 and 2.50000000, rounded half up to 8 places.
	 */
	private void updateHint(double num) {
		if (type == 0) {
			if (num == 0 || ruleBean == null) {
				hintTv.setText(String.format(
						getResources().getString(R.string.dda_assets_into_hint),
						"0.00000000", "0.00000000"));
			} else {
				double change_scale = Double.parseDouble(ruleBean
						.getChange_scale());

				// The received amount is num divided by change_scale as doubles, then rounded half
				// up to 8 places for display.
				BigDecimal b1 = new BigDecimal(num / change_scale);
				hintTv.setText(String.format(getResources().getString(
						R.string.dda_assets_into_hint), eightDigitFormat
						.format(num), eightDigitFormat.format(b1.setScale(8,
						BigDecimal.ROUND_HALF_UP).doubleValue())));
			}
		} else {
			ChangeDdbPayType payType = selectedPayType();
			if (payType != null) {
				if (num == 0) {
					if (payType.getName().equals("已产svi")
							|| payType.getName().equals("可使用svi")) {
						hintTv.setText(String.format(getResources().getString(
								R.string.ddd_to_ddb_hint), "0.0000", payType
								.getName(), "0.00000000"));
					} else {
						hintTv.setText(String.format(getResources().getString(
								R.string.to_ddb_hint), "0.00000000", payType
								.getName(), "0.00000000",
								payType.getName(), "0.00000000"));
					}
				} else {
					if (payType != null) {
						// The fee is num * fee_rate rounded half up to 8 places, and begin is num
						// * change_scale. Example: num 2, fee_rate 0.01 and change_scale 3 give
						// fee 0.02000000 and begin "6.00000000". to_ddb_hint takes five values in
						// order: amount, name, fee, name, result.
						double fee_rate = Double.parseDouble(payType
								.getFee_rate());
						BigDecimal b = new BigDecimal(num * fee_rate);

						double change_scale = Double.parseDouble(payType
								.getChange_scale());
						String begin = multiplyToString(num, change_scale);

						// Pay types with these two names use the three-value ddd_to_ddb_hint:
						// four-place amount, name and converted result, with no fee.
						if (payType.getName().equals("已产svi")
								|| payType.getName().equals("可使用svi")) {
							hintTv.setText(String.format(getResources()
									.getString(R.string.ddd_to_ddb_hint),
									fourDigitFormat.format(num), payType
											.getName(), begin));
						} else {
							hintTv
									.setText(String.format(
											getResources().getString(
													R.string.to_ddb_hint),
											eightDigitFormat.format(num),
											payType.getName(), eightDigitFormat
													.format(b.setScale(8,
															BigDecimal.ROUND_HALF_UP)
															.doubleValue()),
											payType.getName(), begin));
						}
					} else {
						if (payType.getName().equals("已产svi")
								|| payType.getName().equals("可使用svi")) {
							hintTv.setText(String.format(getResources()
									.getString(R.string.ddd_to_ddb_hint),
									"0.0000", payType.getName(), "0.00000000"));
						} else {
							hintTv.setText(String.format(getResources()
									.getString(R.string.to_ddb_hint),
									"0.00000000", payType.getName(),
									"0.00000000", payType.getName(),
									"0.00000000"));
						}
					}
				}
			} else {
				// With no pay type selected, the hint uses "DDA" as the name and zeros for every
				// amount.
				hintTv.setText(String.format(getResources().getString(
						R.string.to_ddb_hint), "0.00000000", "DDA",
						"0.00000000", "DDA", "0.00000000"));
			}
		}
	}

	/**
	 * Multiplies in BigDecimal and rounds half up to 8 places; for example num 1.5 and scale 2
	 * give "3.00000000".
	 */
	private String multiplyToString(double num, double scale) {
		BigDecimal beginBD = new BigDecimal(num);
		BigDecimal bigDecimal = new BigDecimal(scale);
		beginBD = beginBD.multiply(bigDecimal);
		String begin = beginBD.setScale(8, BigDecimal.ROUND_HALF_UP).toString();
		return begin;
	}

	/**
	 * Checks run in order: empty, not positive, below minimum, above usable. The first failure
	 * shows a toast and returns false.
	 */
	private boolean validateAmount() {
		String numberStr = intoNumberEt.getText().toString();
		if (numberStr.isEmpty()) {
			showToast("兑换数量不能为空");
			return false;
		}

		double number = Double.parseDouble(numberStr);
		double minNumber = minAmount();
		if (number <= 0) {
			showToast("兑换数量不能为0");
			return false;
		}
		ChangeDdbPayType payType = selectedPayType();
		// The toast shows the minimum at 8 places for types "1" and "2" and at 4 places otherwise.
		// When no pay type is selected, the check still fails but shows no toast.
		if (number < minNumber) {
			if (payType != null) {
				if ("1".equals(payType.getType())
						|| "2".equals(payType.getType())) {
					showToast("兑换资产数量不能小于"
							+ new BigDecimal(minNumber).setScale(8,
									BigDecimal.ROUND_HALF_UP).toPlainString());
				} else {
					showToast("兑换资产数量不能小于"
							+ new BigDecimal(minNumber).setScale(4,
									BigDecimal.ROUND_HALF_UP).toPlainString());
				}
			}
			return false;
		}
		if (number > usableAmount()) {
			if (payType != null) {
				if ("1".equals(payType.getType())
						|| "2".equals(payType.getType())) {
					showToast("兑换资产数量不能大于可兑换"
							+ new BigDecimal(usableAmount()).setScale(8,
									BigDecimal.ROUND_HALF_UP).toPlainString());
				} else {
					showToast("兑换资产数量不能大于可兑换"
							+ new BigDecimal(usableAmount()).setScale(4,
									BigDecimal.ROUND_HALF_UP).toPlainString());
				}
			}
			// Replaces the input with the usable amount as a double string, for example 12.5
			// becomes "12.5", and moves the cursor to the end.
			intoNumberEt.setText(usableAmount() + "");
			intoNumberEt.setSelection(intoNumberEt.getText().toString()
					.length());
			return false;
		}
		return true;
	}

	/**
	 * Returns true for Back; other keys get the default handling. Back reports RESULT_OK only after a change.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (changed) {
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Works like the Back key in onKeyDown.
		case R.id.head_img_left:
			if (changed) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		// Types "1" and "2" get the eight-place DecimalFormat. Other types are cut to 4 places
		// with ROUND_DOWN, so 3.14159 becomes "3.1415" and the amount is never rounded up past the
		// usable value. With no selection, the eight-place format is used.
		case R.id.all_into_tv:
			LogUtils.log("number:" + usableAmount());
			ChangeDdbPayType payType = selectedPayType();
			if (payType != null) {
				if ("1".equals(payType.getType())
						|| "2".equals(payType.getType())) {
					intoNumberEt.setText(eightDigitFormat.format(usableAmount()));
				} else {
					intoNumberEt.setText(BigDecimal.valueOf(usableAmount()).setScale(4,
							BigDecimal.ROUND_DOWN).toPlainString());
				}
			} else {
				intoNumberEt.setText(eightDigitFormat.format(usableAmount()));
			}
			intoNumberEt.setSelection(intoNumberEt.getText().toString()
					.length());
			break;
		case R.id.into_tv:
			if (validateAmount()) {
				String amountStr = intoNumberEt.getText().toString();
				// Mode 0 calls exchangeDda. Types "1" and "2" have their own calls, and "3" and
				// "4" go to exchangeWithAmount with "1" and "2". Any other type id sends nothing.
				if (type == 0) {
					presenter.exchangeDda(amountStr);
				} else {
					ChangeDdbPayType payType2 = selectedPayType();
					if (payType2 != null) {
						if ("1".equals(payType2.getType())) {
							presenter.exchangeType1(amountStr);
						} else if ("2".equals(payType2.getType())) {
							presenter.exchangeType2(amountStr);
						} else if ("3".equals(payType2.getType())) {
							presenter.exchangeWithAmount(this, "1", amountStr);
						} else if ("4".equals(payType2.getType())) {
							presenter.exchangeWithAmount(this, "2", amountStr);
						}
					} else {
						showToast("未获取到兑换类型数据");
					}
				}
			}
			break;
		case R.id.record_tv:
			// The record screen gets "1" for mode 0 and "2" for the pay type mode.
			String type1 = "";
			if (type == 0) {
				type1 = "1";
			} else {
				type1 = "2";
			}
			startActivity(TranscationRecordsActivity.newIntent(context, type1));
			break;
		default:
			break;
		}
	}
}
