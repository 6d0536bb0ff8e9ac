package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit. Child
 * margins are honoured.
 */
public class FlowTagGroup extends FlowLayout {

    public FlowTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
