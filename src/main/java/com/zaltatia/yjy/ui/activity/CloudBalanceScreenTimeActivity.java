/*
 * Lets the user pick a start and an end date with a single DatePicker, then hands the range on.
 * pickerTarget decides which text field the picker's change listener writes to: 1 for start, 2 for
 * end. Tapping a date row sets that field to today, highlights it and re-initialises the picker.
 * The finish button runs checkDateRange, then either opens CloudBalanceScreenDetailsActivity with
 * the dates and a built title (from "cloud") or returns the dates as this activity's result (from
 * "details"). Dates are written as year-month-day with the month and day not zero-padded.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.InputValidator;

/**
 * 选择时间页面
 * 
 */
public class CloudBalanceScreenTimeActivity extends BaseActivity
		implements View.OnClickListener {
	private Context context;//上下文
	private TextView titleView;//标题
	private TextView rightButton;//完成按钮
	private DatePicker datePicker;//时间选择器
	private TextView startDateView;//开始时间
	private TextView endDateView;//结束时间
	private TextView startLine;//开始时间下面的下划线
	private TextView endLine;//结束时间下面的下划线
	/**
	 * Captured once at creation; every "today" default and the picker's maximum date use this
	 * moment.
	 */
	private Calendar calendar = Calendar.getInstance();//当前时间
	private int year;//年
	private int month;//月
	private int day;//日期
	/**
	 * 1 routes picker changes to the start field, 2 to the end field; any other value writes
	 * nowhere.
	 */
	private int pickerTarget = 1;//标示符
	private String from;//来自哪个界面
	/**
	 * Only the value "release" is used, and it is forwarded to the details screen as its "from".
	 */
	private String from2;//来自哪个界面

	private LinearLayout startLayout;// 开始日期
	private LinearLayout endLayout;// 结束日期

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
		setContentView(R.layout.bill_type_time_activity);
		context = this;
		initView();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
			from2 = bundle.getString("from2");
		}
		// 返回按钮
		findViewById(R.id.head_img_left).setOnClickListener(this);
		// 清空开始时间或结束时间
		findViewById(R.id.img_delete).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.choose_time));
		rightButton = (TextView) findViewById(R.id.right_tv);//右边文本
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getResources().getString(R.string.finish));
		rightButton.setOnClickListener(this);
		// 开始时间
		startDateView = (TextView) findViewById(R.id.start_data_et);
		// 结束时间
		endDateView = (TextView) findViewById(R.id.end_data_et);
		// The start field opens set to today, formatted like the picker listener's output with the
		// zero-based month plus one.
		startDateView
				.setText(calendar.get(Calendar.YEAR) + "-" +
						(calendar.get(Calendar.MONTH) + 1)
						+ "-" + calendar.get(Calendar.DAY_OF_MONTH));//格式化当前时间
		// 开始下面的线
		startLine = (TextView) findViewById(R.id.start_line);
		// 结束下面的线
		endLine = (TextView) findViewById(R.id.end_line);
		// 选择开始时间
		startLayout = (LinearLayout) findViewById(R.id.start_data_ll);
		// 选择结束时间
		endLayout = (LinearLayout) findViewById(R.id.end_data_ll);

		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);
		// 初始化时间控件
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		// 给控件设置颜色值
		setDividerColor(datePicker);
		// Capping the picker at today keeps future dates from being chosen.
		datePicker.setMaxDate(calendar.getTime().getTime());//最大时间显示当前时间
		// year, month and day set the picker's first position; month stays zero-based because
		// DatePicker.init expects that.
		year = calendar.get(Calendar.YEAR);//当前的年份
		month = calendar.get(Calendar.MONTH);//当前的月份
		day = calendar.get(Calendar.DAY_OF_MONTH);//当前的天
		// 初始化显示的日期
		initDatePicker();
		// 设置顶部状态栏颜色
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
	}

	// 初始化DatePicker的年月日
	private void initDatePicker() {
		// 在初始化时指定日期改变的监听器
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
				if (pickerTarget == 1) {
					// monthOfYear is zero-based, so one is added to match the shown format.
					startDateView
							.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				} else if (pickerTarget == 2) {
					endDateView
							.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			}
		});
	}

	// 给日期控件设置颜色值
	private void setDividerColor(DatePicker datePicker) {
		// Depends on the picker's layout: its first child must be a LinearLayout whose first child
		// holds only NumberPickers, or these casts throw. Each NumberPicker's private field named
		// mSelectionDivider is then set to a fixed-colour drawable through reflection.
		LinearLayout mSpinners = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout mSpinners2 = (LinearLayout) mSpinners.getChildAt(0);
		for (int i = 0; i < mSpinners2.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners2.getChildAt(i);

			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						// 设置分隔线的颜色值
						pf.set(picker, new ColorDrawable(
								Color.parseColor("#e1e1e1")));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// Stops scanning fields once the divider field has been set.
					break;
				}
			}
		}
	}

	// 判断所选时间是否有效
	private boolean checkDateRange() {
		// Rejects only when both fields are empty; a single open-ended bound is allowed.
		if (InputValidator.getInstance().isEmpty(startDateView.getText().toString())
				&& InputValidator.getInstance().isEmpty(endDateView.getText().toString())) {
			showToast(context,
					getResources().getString(R.string.at_least_one_time));
			return false;
		}
		// SimpleDateFormat parsing does not require two-digit month and day, so the unpadded text
		// shown in the fields still parses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null;
		Date endDate = null;
		// An empty field makes parse throw; the exception is caught and that Date, plus any not
		// yet parsed, stays null, which is why the comparison below runs only when both fields
		// have text.
		try {
			startDate = sdf.parse(startDateView.getText().toString());
			endDate = sdf.parse(endDateView.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// With both dates set, a start later than the end is refused with a toast; equal dates
		// pass.
		if (!InputValidator.getInstance().isEmpty(endDateView.getText()
				.toString())
				&& !InputValidator.getInstance().isEmpty(startDateView
						.getText().toString())
				&& startDate.getTime() > endDate.getTime()) {
			showToast(context, getResources().getString(
					R.string.time_defeated_please_chose));
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left: // 返回
			finish();
			break;
		case R.id.start_data_ll: // 选择开始时间
			// Tapping the row always resets this field to today, replacing any earlier pick.
			startDateView
					.setText(calendar.get(Calendar.YEAR) + "-" +
							(calendar.get(Calendar.MONTH) + 1)
							+ "-" + calendar.get(Calendar.DAY_OF_MONTH));
			startDateView
					.setTextColor(getResources().getColor(R.color.tab_text));
			endDateView.setTextColor(
					getResources().getColor(R.color.tab_text_unselect));
			startLine.setBackgroundColor(
					getResources().getColor(R.color.tab_text));
			endLine.setBackgroundColor(
					getResources().getColor(R.color.line_color));
			// The target is set before initDatePicker so the new listener writes into this field.
			pickerTarget = 1;
			initDatePicker();
			break;
		case R.id.end_data_ll:// 选择结束时间
			endDateView.setText(
					calendar.get(Calendar.YEAR) + "-" +
							(calendar.get(Calendar.MONTH) + 1)
							+ "-" + calendar.get(Calendar.DAY_OF_MONTH));
			startDateView.setTextColor(
					getResources().getColor(R.color.tab_text_unselect));
			endDateView.setTextColor(
					getResources().getColor(R.color.tab_text));
			startLine.setBackgroundColor(
					getResources().getColor(R.color.line_color));
			endLine.setBackgroundColor(
					getResources().getColor(R.color.tab_text));
			pickerTarget = 2;
			initDatePicker();
			break;
		case R.id.img_delete: // 删除
			// Clearing leaves pickerTarget unchanged, so moving the picker afterwards refills
			// whichever field was selected last.
			startDateView.setText("");
			endDateView.setText("");
			startDateView.setHint(
					getResources().getString(R.string.start_time));
			endDateView.setHint(
					getResources().getString(R.string.end_time));
			startDateView.setHintTextColor(
					getResources().getColor(R.color.tab_text_unselect));
			endDateView.setHintTextColor(
					getResources().getColor(R.color.tab_text_unselect));
			startLine.setBackgroundColor(
					getResources().getColor(R.color.line_color));
			endLine.setBackgroundColor(
					getResources().getColor(R.color.line_color));
			break;
		case R.id.right_tv:// 完成
			if (checkDateRange()) {
				if (from != null && from.equals("cloud")) {
					Bundle bundle = new Bundle();
					// These keys match the ones CloudBalanceScreenDetailsActivity reads in
					// initView.
					bundle.putString("satrt_data", "" + startDateView.getText().toString());
					bundle.putString("end_data", endDateView.getText().toString());
					if (from2 != null && from2.equals("release"))//判断来源是否为release
						bundle.putString("from", "release");
					// Title cases: both dates give start, "to" text, end; only start gives start
					// plus "to today" text; only end gives end plus "before" text. Both empty
					// cannot reach here because checkDateRange refused it.
					if (!TextUtils.isEmpty(endDateView.getText().toString())
							&& !TextUtils.isEmpty(startDateView.getText().toString()))
						bundle.putString("title",
								startDateView.getText().toString()
										+ getResources().getString(R.string.to)
										+ endDateView.getText().toString());
					else if (TextUtils.isEmpty(endDateView.getText().toString())
							&& !TextUtils.isEmpty(startDateView.getText().toString()))
						bundle.putString("title",
								startDateView.getText().toString()
										+ getResources().getString(R.string.to_today));
					else if (!TextUtils.isEmpty(endDateView.getText().toString())
							&& TextUtils.isEmpty(startDateView.getText().toString()))
						bundle.putString("title",
								endDateView.getText().toString()
										+ getResources().getString(R.string.before));
					openActivityWithBundle(context,
							CloudBalanceScreenDetailsActivity.class, bundle);
				} else if (from != null && from.equals("details")) {
					Intent intent = new Intent();
					// These keys match the ones read in
					// CloudBalanceScreenDetailsActivity.onActivityResult.
					intent.putExtra("start_data", startDateView.getText().toString());
					intent.putExtra("end_data", endDateView.getText().toString());
					// RESULT_OK makes the details screen reload from page 1 with these dates.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		}
	}
}
