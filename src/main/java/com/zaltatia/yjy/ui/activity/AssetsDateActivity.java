/*
 * Shows a screen where the user picks either one whole month or a start and end day, then hands
 * the choice back to the caller as a result intent holding start_data, end_data and the type extra
 * it was started with. One DatePicker serves both modes. pickMode says which label its change
 * listener writes into: 1 for the start day, 2 for the end day, 3 for the month. monthMode says
 * which layout is showing: false means month picking and true means the day range. onCreate wires
 * the views, caps the picker at the creation time and hides its day column; the select button
 * swaps modes, and the right button checks the choice and finishes.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import unnamed.DateUtil;
import unnamed.LogUtils;

public class AssetsDateActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView selectButton;
    private DatePicker datePicker;
    private LinearLayout startEndLayout;
    private TextView startDateText;
    private TextView endDateText;
    private TextView monthText;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private LinearLayout monthLayout;
    private TextView startLine;
    private TextView endLine;
    private TextView monthLine;

    private Context context;
    private String type;
    private String from;

    /**
     * Captured once when the activity is built. Every "today" label, the maximum date and the
     * picker's reset date come from it, so none of them advance if the screen stays open past
     * midnight.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * True while the start/end day range is shown and false while month picking is shown; onClick
     * reads it before flipping it.
     */
    private boolean monthMode = false;
    /**
     * Selects the label the picker listener updates: 1 start day, 2 end day, 3 month. It starts at
     * 3 to match the month layout the screen opens with.
     */
    private int pickMode = 3; // Default to Month selection

    /**
     * Set once in initViews from calendar and never changed afterwards, so every initDatePicker
     * call moves the picker back to the creation day.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Length of the month now shown in month mode; it supplies the last day of the returned month
     * range.
     */
    private int daysInMonth;
    /**
     * Assigned only when confirming; the result intent is built from the label texts or from these
     * values.
     */
    private String startDate;
    private String endDate;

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
        setContentView(R.layout.activity_assets_date);
        context = this;
        initViews();
    }

    private void initViews() {
        // Without extras, type and from stay null, and the result intent later carries a null
        // type.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            type = args.getString("type", "");
            from = args.getString("from", "");
        }

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
                R.color.head_translucent);
        findViewById(R.id.left_tv).setOnClickListener(this);
        findViewById(R.id.right_tv).setOnClickListener(this);
        findViewById(R.id.img_delete).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.choose_time));
        selectButton = (TextView) findViewById(R.id.select_tv);

        datePicker = (DatePicker) findViewById(R.id.datePicker);
        startEndLayout = (LinearLayout) findViewById(R.id.start_end_ll);
        startDateText = (TextView) findViewById(R.id.start_data_tv);
        endDateText = (TextView) findViewById(R.id.end_data_tv);

        // Labels use unpadded year-month-day text, so 5 March 2024 reads 2024-3-5. Calendar months
        // are zero-based, hence the +1.
        startDateText.setText(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH));

        startLine = (TextView) findViewById(R.id.start_line);
        endLine = (TextView) findViewById(R.id.end_line);

        startDateLayout = (LinearLayout) findViewById(R.id.start_data_ll);
        endDateLayout = (LinearLayout) findViewById(R.id.end_data_ll);

        monthLayout = (LinearLayout) findViewById(R.id.select_month_ll);
        monthLine = (TextView) findViewById(R.id.select_month_line);
        monthText = (TextView) findViewById(R.id.select_month_tv);
        monthText.setText(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1));

        selectButton.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);

        // Relies on the picker's spinner layout and child order, which it reaches through the view
        // tree.
        tintDividers(datePicker);
        // Stops the user from choosing any moment after the activity was created.
        datePicker.setMaxDate(calendar.getTime().getTime());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The helper is given the 1-based month, matching the +1 used in the labels.
        daysInMonth = DateUtil.getDaysInMonth(year, month + 1);
        initDatePicker();
        // Hides the day column because the screen opens in month mode.
        setDayFieldVisible(datePicker, 1);
    }

    private void initDatePicker() {
        // Calling init again replaces the listener and resets the shown date to the stored year,
        // month and day. The listener's parameters shadow those fields, so it sees the picked
        // date, not the stored one.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                if (pickMode == 1) {
                    startDateText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    startLine.setBackgroundColor(getResources().getColor(R.color.tab_text));
                } else if (pickMode == 2) {
                    endDateText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } else if (pickMode == 3) {
                    monthText.setText(year + "-" + (monthOfYear + 1));
                    // Recomputed on each change so that confirming covers the whole of the month
                    // now shown. For example, 2024-2 with a 29-day result gives an end of
                    // 2024-2-29.
                    daysInMonth = DateUtil.getDaysInMonth(year, monthOfYear + 1);
                    LogUtils.log(daysInMonth + "");
                    monthLine.setBackgroundColor(getResources().getColor(R.color.tab_text));
                }
            }
        });
    }

    /**
     * @param dp datepicker
     *           设置Android datepiker 间隔条的颜色
     */
    private void tintDividers(DatePicker dp) {
        // Assumes the picker's first child holds, as its own first child, a row of NumberPicker
        // spinners. Each spinner's private mSelectionDivider field is replaced with a flat gray
        // drawable through reflection.
        LinearLayout llFirst = (LinearLayout) dp.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                // Only the one named field is changed per spinner; the break stops the field scan
                // and moves on to the next spinner.
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // 设置 间隔条  颜色
                        pf.set(picker, new ColorDrawable(Color
                                .parseColor("#e1e1e1")));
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

    /**
     * 设置日期是否可见 0x00:可见;0x08:不可见
     *
     * @param pia   控件
     * @param style 1:不可见;2:可见
     */
    private void setDayFieldVisible(DatePicker pia, int style) {
        // From API 21 the day column is found by the framework id named day. Older versions keep
        // it in a private field, which is read through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上
            try {
                int resId = Resources.getSystem().getIdentifier("day", "id", "android");
                // getIdentifier returns 0 when the name is not found, and then nothing changes. A
                // style other than 1 or 2 also leaves visibility as it is.
                if (0 != resId) {
                    View P = pia.findViewById(resId);
                    if (null != P) {
                        if (style == 1) {
                            P.setVisibility(View.GONE);
                        } else if (style == 2) {
                            P.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //5.0以下
            try {
                Field[] fields = pia.getClass().getDeclaredFields();
                for (Field field : fields) {
                    // Two field names are checked because either one may hold the day spinner.
                    if (("mDaySpinner").equals(field.getName()) || ("mDayPicker").equals(field.getName())) {
                        field.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = field.get(pia);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        if (style == 1) {
                            ((View) dayPicker).setVisibility(View.GONE);
                        } else if (style == 2) {
                            ((View) dayPicker).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only when both labels hold text and the start is not after the end; an equal
     * start and end passes.
     */
    private boolean validateDateRange() {
        if (InputValidator.getInstance().isEmpty(startDateText.getText().toString())
                || InputValidator.getInstance().isEmpty(endDateText.getText().toString())) {
            showToast(context, getResources().getString(R.string.at_least_one_time));
            return false;
        } else {
            // For fields split by separators, parsing does not require the pattern's digit count,
            // so unpadded text such as 2024-3-5 is read as 5 March 2024.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = simpleDateFormat.parse(startDateText.getText().toString());
                d2 = simpleDateFormat.parse(endDateText.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Compares millisecond times, so a start of 2024-3-10 against an end of 2024-3-2 is
            // rejected and the retry message is shown.
            if (d1.getTime() > d2.getTime()) {
                showToast(context, getResources().getString(R.string.time_defeated_please_chose));
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
                finish();
                break;
            case R.id.right_tv:
                // In range mode the two labels are sent exactly as shown, and only after they pass
                // validation.
                if (monthMode) {
                    if (validateDateRange()) {
                        startDate = startDateText.getText().toString();
                        endDate = endDateText.getText().toString();
                        Intent it = new Intent();
                        it.putExtra("start_data", startDateText.getText().toString());
                        it.putExtra("end_data", endDateText.getText().toString());
                        it.putExtra("type", type);
                        setResult(RESULT_OK, it);
                        finish();
                    }
                } else {
                    // Month mode builds a full-month range from the label. For example, 2024-3
                    // with 31 days yields 2024-3-1 to 2024-3-31.
                    startDate = monthText.getText().toString() + "-1";
                    endDate = monthText.getText().toString() + "-" + daysInMonth;
                    // An empty label, left by the delete button, blocks the result and asks for a
                    // month instead.
                    if (!"".equals(monthText.getText().toString())) {
                        Intent it = new Intent();
                        it.putExtra("start_data", startDate);
                        it.putExtra("end_data", endDate);
                        it.putExtra("type", type);
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        showToast(context, getResources().getString(R.string.please_choose_month));
                    }
                }
                break;
            case R.id.select_tv:
                // The branch tested is the mode being left, because monthMode is flipped only
                // after the layouts are swapped.
                if (monthMode) {
                    selectMonth();
                    setDayFieldVisible(datePicker, 1);
                    startEndLayout.setVisibility(View.GONE);
                    monthLayout.setVisibility(View.VISIBLE);
                    selectButton.setText(getResources().getString(R.string.according_to_month_select));
                } else {
                    // Entering range mode starts with the start day selected and shows the day
                    // column again.
                    selectStartDate();
                    setDayFieldVisible(datePicker, 2);
                    monthLayout.setVisibility(View.GONE);
                    startEndLayout.setVisibility(View.VISIBLE);
                    selectButton.setText(getResources().getString(R.string.according_to_day_select));
                }
                monthMode = !monthMode;
                break;
            case R.id.start_data_ll:
                selectStartDate();
                break;
            case R.id.end_data_ll:
                selectEndDate();
                break;
            case R.id.select_month_ll:
                selectMonth();
                break;
            // Clears only the labels of the mode in view; the other mode's text is kept.
            case R.id.img_delete:
                if (monthMode) {
                    startDateText.setText("");
                    endDateText.setText("");
                    startDateText.setHint(getResources().getString(R.string.start_time));
                    endDateText.setHint(getResources().getString(R.string.end_time));
                    startDateText.setHintTextColor(getResources().getColor(R.color.tab_text_unselect));
                    endDateText.setHintTextColor(getResources().getColor(R.color.tab_text_unselect));
                    startLine.setBackgroundColor(getResources().getColor(R.color.line_color));
                    endLine.setBackgroundColor(getResources().getColor(R.color.line_color));
                } else {
                    monthText.setText("");
                    monthLine.setBackgroundColor(getResources().getColor(R.color.line_color));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the start label to the creation day, highlights it and its underline, and dims the
     * end side. It then re-inits the picker so that later scrolls write to the start label.
     */
    private void selectStartDate() {
        startDateText.setText(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH));
        startDateText.setTextColor(getResources().getColor(R.color.tab_text));
        endDateText.setTextColor(getResources().getColor(R.color.tab_text_unselect));
        startLine.setBackgroundColor(getResources().getColor(R.color.tab_text));
        endLine.setBackgroundColor(getResources().getColor(R.color.line_color));
        pickMode = 1;
        initDatePicker();
    }

    /**
     * Mirrors selectStartDate for the end label, so later picker changes write the end day.
     */
    private void selectEndDate() {
        endDateText.setText(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH));
        startDateText.setTextColor(getResources().getColor(R.color.tab_text_unselect));
        endDateText.setTextColor(getResources().getColor(R.color.tab_text));
        startLine.setBackgroundColor(getResources().getColor(R.color.line_color));
        endLine.setBackgroundColor(getResources().getColor(R.color.tab_text));
        pickMode = 2;
        initDatePicker();
    }

    /**
     * Resets the month label and daysInMonth to the creation month, so confirming right away
     * returns that whole month. pickMode 3 routes later picker changes to the month label.
     */
    private void selectMonth() {
        monthText.setText(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1));
        daysInMonth = DateUtil.getDaysInMonth(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1);
        monthText.setTextColor(getResources().getColor(R.color.tab_text));
        monthLine.setBackgroundColor(getResources().getColor(R.color.tab_text));
        pickMode = 3;
        initDatePicker();
    }

}
