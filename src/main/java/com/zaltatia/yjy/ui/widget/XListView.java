package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List view whose scroll listener may also hear of the list's own movement through
 * OnXScrollListener.
 */
public class XListView extends ListView {

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A scroll listener that is also told, through onXScroll, while the list moves.
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScroll(View view);
    }
}
