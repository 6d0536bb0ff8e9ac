package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A scrolling wheel of texts. onScrolled follows every step of the wheel; onSelected follows the
 * entry the wheel comes to rest on.
 */
public class ScrollerNumberPicker extends NumberPicker {

    private ArrayList<String> data = new ArrayList<String>();
    private OnSelectListener onSelectListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onSelectListener != null) {
                    onSelectListener.onScrolled(newVal, getSelectedText());
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                        onSelectListener.onSelected(newVal, getSelectedText());
                    }
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE && onSelectListener != null) {
                    onSelectListener.onSelected(getValue(), getSelectedText());
                }
            }
        });
    }

    /**
     * Shows these texts; an empty list shows an empty wheel.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        // The old texts go first: a shorter list with the old maximum would be rejected.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(data.size() - 1, 0));
        setDisplayedValues(data.isEmpty() ? new String[]{""} : data.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    public void setDefault(int index) {
        setValue(index);
    }

    public int getSelected() {
        return getValue();
    }

    /**
     * The text of the shown entry, or "" when there is none.
     */
    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(getValue());
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelected(int index, String text);

        void onScrolled(int index, String text);
    }
}
