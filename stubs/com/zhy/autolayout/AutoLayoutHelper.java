// Replacement of part of the AutoLayout library (com.zhy:autolayout), which no registry here serves.
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * Scales the sizes and margins a layout file gives in px from the design screen to this screen:
 * horizontal values by the width ratio, vertical ones by the height ratio. Values in other units
 * are left as the framework read them.
 */
class AutoLayoutHelper {
    /** The screen size the layouts' px values were designed for. */
    static final int DESIGN_WIDTH = 720;
    static final int DESIGN_HEIGHT = 1280;

    private static final int[] ATTRS = sorted(android.R.attr.layout_width,
            android.R.attr.layout_height, android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom);

    private static int[] sorted(int... attrs) {
        // obtainStyledAttributes expects the ids in ascending order.
        Arrays.sort(attrs);
        return attrs;
    }

    static void scale(Context context, AttributeSet attrs, ViewGroup.MarginLayoutParams params) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int margin = -1;
        for (int i = 0; i < ATTRS.length; i++) {
            TypedValue value = a.peekValue(i);
            if (value == null || value.type != TypedValue.TYPE_DIMENSION
                    || value.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
                continue;
            }
            float px = TypedValue.complexToFloat(value.data);
            int width = (int) (px * dm.widthPixels / DESIGN_WIDTH);
            int height = (int) (px * dm.heightPixels / DESIGN_HEIGHT);
            int attr = ATTRS[i];
            if (attr == android.R.attr.layout_width) {
                params.width = width;
            } else if (attr == android.R.attr.layout_height) {
                params.height = height;
            } else if (attr == android.R.attr.layout_marginLeft) {
                params.leftMargin = width;
            } else if (attr == android.R.attr.layout_marginRight) {
                params.rightMargin = width;
            } else if (attr == android.R.attr.layout_marginTop) {
                params.topMargin = height;
            } else if (attr == android.R.attr.layout_marginBottom) {
                params.bottomMargin = height;
            } else if (attr == android.R.attr.layout_margin) {
                margin = i;
            }
        }
        // As in the framework, layout_margin wins over the single sides.
        if (margin >= 0) {
            float px = TypedValue.complexToFloat(a.peekValue(margin).data);
            params.leftMargin = params.rightMargin = (int) (px * dm.widthPixels / DESIGN_WIDTH);
            params.topMargin = params.bottomMargin = (int) (px * dm.heightPixels / DESIGN_HEIGHT);
        }
        a.recycle();
    }
}
