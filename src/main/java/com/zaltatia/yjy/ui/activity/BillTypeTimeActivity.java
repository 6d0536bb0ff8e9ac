/*
 * Lets the user pick a start and an end date with a DatePicker that cannot go past the current
 * day, writing the picked date as text into whichever field pickState points at. The finish button
 * checks the two texts as an ordered range. The launch extras "from" and "frombillscreen" then
 * choose the outcome: with neither, it opens BillScreeningActivity with the range; with from equal
 * to "shop", or with only frombillscreen, it returns the range as an OK result and closes. Dates
 * exist only as year-month-day text without zero padding and are parsed back for the range check.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class BillTypeTimeActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;

	private TextView titleView;
	private TextView rightView;
	private TextView startLine;
	private TextView endLine;
	private TextView startDateView;
	private TextView endDateView;

	private LinearLayout startDateLayout;
	private LinearLayout endDateLayout;

	private DatePicker datePicker;

	/**
	 * Captured once at creation; it supplies the initial start text, the end text set on each tap
	 * of the end row, and the picker's maximum date.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Picker starting date taken from calendar, with a 0-based month as Calendar and DatePicker
	 * use it. These never change after initView, so each initDatePicker call resets the picker to
	 * that day.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * 1 routes picker changes into the start field and 2 into the end field; it is set by tapping
	 * the matching row.
	 */
	private int pickState = 1;

	/**
	 * Launch extras that select the outcome of the finish button; only presence matters for
	 * fromBillScreen, while from must equal "shop".
	 */
	private String fromBillScreen;
	private String from;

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
		fromBillScreen = getIntent().getStringExtra("frombillscreen");
		from = getIntent().getStringExtra("from");

		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.img_delete).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.choose_time));
		rightView = (TextView) findViewById(R.id.right_tv);
		rightView.setVisibility(View.VISIBLE);
		rightView.setText(getResources().getString(R.string.finish));
		rightView.setOnClickListener(this);

		startDateView = (TextView) findViewById(R.id.start_data_et);
		endDateView = (TextView) findViewById(R.id.end_data_et);
		// Calendar months are 0-based, hence the +1: month index 2 prints as 3. The end field
		// stays empty until its row is tapped.
		startDateView.setText(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH));
		startLine = (TextView) findViewById(R.id.start_line);
		endLine = (TextView) findViewById(R.id.end_line);
		startDateLayout = (LinearLayout) findViewById(R.id.start_data_ll);
		endDateLayout = (LinearLayout) findViewById(R.id.end_data_ll);
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		tintDividers(datePicker);
		// getTime().getTime() gives the creation instant in milliseconds, so no later day can be
		// chosen.
		datePicker.setMaxDate(calendar.getTime().getTime());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		initDatePicker();
		// 设置沉浸式菜单
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
	}

	private void initDatePicker() {

		// The listener's parameters shadow the fields of the same names, so picking a date never
		// changes year, month or day.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {                        
				if (pickState == 1) {
					startDateView.setText(year + "-"
							+ (monthOfYear + 1) + "-"
							+ dayOfMonth);
				} else if (pickState == 2) {
					endDateView.setText(year + "-"
							+ (monthOfYear + 1) + "-"
							+ dayOfMonth);
				}
			}
		});
	}

	private void tintDividers(DatePicker datePicker) {
		// The casts rely on the picker's internal layout: its first child's first child must be a
		// LinearLayout whose children are all NumberPickers.
		LinearLayout llRows = (LinearLayout) ((LinearLayout) datePicker.getChildAt(0)).getChildAt(0);
		// NumberPicker
		for (int j = 0; j < llRows.getChildCount(); j++) {
			NumberPicker picker = (NumberPicker) llRows.getChildAt(j);
			// The divider drawable is a private NumberPicker field, so it is found by name, made
			// accessible and replaced for each picker. The loop stops after the first match, and
			// the caught exceptions only print a stack trace.
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pickerField : pickerFields) {
                if (pickerField.getName().equals("mSelectionDivider")) {
                    pickerField.setAccessible(true);
                    try {
                    	// 选中内容分割线颜色
                        pickerField.set(picker, new ColorDrawable(
                        		Color.parseColor("#e1e1e1")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
		}
	}

	// 是否是合理的日期段
	private boolean isDateRangeValid() {
		if (InputValidator.getInstance().isEmpty(startDateView.getText().toString())) {
			showToast(context,
					getResources().getString(R.string.please_choose_start_time));
			return false;
		}
		if (InputValidator.getInstance().isEmpty(endDateView.getText().toString())) {
			showToast(context,
					getResources().getString(R.string.please_choose_end_time));
			return false;
		}

		// When parsing, SimpleDateFormat ignores the count of pattern letters for numeric fields
		// separated by dashes, so unpadded text such as month 3, day 5 parses the same as 03 and
		// 05.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = formatter.parse(startDateView.getText()
					.toString());
			endDate = formatter.parse(endDateView.getText()
					.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Equal dates pass; only a start strictly after the end is rejected.
		if (startDate.getTime() > endDate.getTime()) {
			showToast(
					context,
					getResources().getString(
							R.string.time_defeated_please_chose));
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.img_delete:
			// Clears both texts but leaves pickState unchanged, so the next picker change still
			// writes into the last chosen field.
			startDateView.setText("");
			endDateView.setText("");
			startDateView.setHint(getResources().getString(
					R.string.start_time));
			endDateView.setHint(getResources()
					.getString(R.string.end_time));
			startDateView.setHintTextColor(getResources().getColor(
					R.color.tab_text_unselect));
			endDateView.setHintTextColor(getResources().getColor(
					R.color.tab_text_unselect));
			startLine.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			endLine.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			break;
		case R.id.right_tv:
			if (isDateRangeValid()) {
				// A launch with "from" set to anything other than "shop", or with both extras set,
				// matches no branch, and the button does nothing after the check.
				if (from == null && fromBillScreen == null) {
					Bundle data = new Bundle();
					// The key is spelled "satrt_data" to match what BillScreeningActivity.initView
					// reads; the title joins the two dates with the "to" string.
					data.putString("satrt_data", startDateView.getText()
							.toString() + "");
					data.putString("end_data", endDateView.getText().toString());
					data.putString("title", startDateView.getText().toString()
							+ getResources().getString(R.string.to)
							+ endDateView.getText().toString());
					openActivityWithBundle(context,
							BillScreeningActivity.class, data);
				} else if (from != null && from.equals("shop") && fromBillScreen == null) {
					// Returned under "start_data" and "end_data" with a title; these keys differ
					// from the launch bundle above.
					Intent intent = new Intent();
					intent.putExtra("start_data", startDateView.getText()
							.toString() + "");
					intent.putExtra("end_data", endDateView.getText().toString());
					intent.putExtra("title", startDateView.getText().toString()
							+ getResources().getString(R.string.to)
							+ endDateView.getText().toString());
					
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if (from == null && fromBillScreen != null) {
					// These keys match what BillScreeningActivity.onActivityResult reads.
					Intent intent = new Intent();
					intent.putExtra("start_data", startDateView.getText()
							.toString());
					intent.putExtra("end_data", endDateView.getText()
							.toString());
					
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			break;
		case R.id.start_data_ll:
			startDateView
					.setTextColor(getResources().getColor(R.color.tab_text));
			endDateView.setTextColor(getResources().getColor(
					R.color.tab_text_unselect));
			startLine.setBackgroundColor(getResources()
					.getColor(R.color.tab_text));
			endLine.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			// Re-initialising resets the picker to the creation date and reattaches the listener,
			// so each row tap starts from that day.
			pickState = 1;
			initDatePicker();
			break;
		case R.id.end_data_ll:
			// Each tap of the end row overwrites any earlier end date with the creation date,
			// while the start text is kept.
			endDateView.setText(calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH));
			startDateView.setTextColor(getResources().getColor(
					R.color.tab_text_unselect));
			endDateView
					.setTextColor(getResources().getColor(R.color.tab_text));
			startLine.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			endLine.setBackgroundColor(getResources().getColor(
					R.color.tab_text));
			pickState = 2;
			initDatePicker();
			break;
		default:
			break;
		}
	}

}
