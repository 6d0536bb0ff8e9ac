package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.zaltatia.yjy.ui.entity.GoodsSpeclist;

import java.util.ArrayList;

/**
 * One check box per spec value, laid out in wrapping rows, of which exactly one is checked.
 */
public class SingleSelectCheckBoxs extends FlowTagGroup {

    private OnSelectListener onSelectListener;

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the boxes with one per entry, showing its spec value; none is checked yet.
     */
    public void setData(ArrayList<GoodsSpeclist> specs) {
        removeAllViews();
        for (int i = 0; i < specs.size(); i++) {
            final int position = i;
            CheckBox box = new CheckBox(getContext());
            box.setText(specs.get(i).getSpec_value_value());
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectPosition(position);
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            params.bottomMargin = 10;
            addView(box, params);
        }
    }

    /**
     * Checks the box at position, unchecks the others and tells the listener.
     */
    public void setSelectPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((CheckBox) getChildAt(i)).setChecked(i == position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelect(position);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int pos);
    }
}
