/*
 * Keeps a reference to the activity and to both clickable views from construction until unbind,
 * which clears them all. Each binding call throws if its view is absent from source. The second
 * unbind throws IllegalStateException because target is already null.
 */
package com.zaltatia.yjy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltatia.yjy.ui.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds HightCustomizationActivity's fields to views in source and sends the back and top
 * buttons to onViewClicked; unbind undoes this.
 */
public class HightCustomizationActivity_ViewBinding implements Unbinder {
    private HightCustomizationActivity target;

    /**
     * Held here so unbind can remove the listener after the activity's own field is nulled.
     */
    private View headImgLeftView;
    private View ivTopView;

    public HightCustomizationActivity_ViewBinding(final HightCustomizationActivity target, View source) {
        this.target = target;

        View view;
        target.headTop = Utils.findRequiredView(source, R.id.head_top, "field 'headTop'");
        view = Utils.findRequiredView(source, R.id.head_img_left, "field 'headImgLeft' and method 'onViewClicked'");
        target.headImgLeft = Utils.castView(view, R.id.head_img_left, "field 'headImgLeft'", ImageView.class);
        headImgLeftView = view;
        // Both buttons call the same onViewClicked, which receives the clicked view to tell them
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.headTextTitle = Utils.findRequiredViewAsType(source, R.id.head_text_title, "field 'headTextTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
        target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
        ivTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", XRecyclerView.class);
        target.no_data_ll = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'no_data_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HightCustomizationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the null check instead of
        // running again.
        this.target = null;

        target.headTop = null;
        target.headImgLeft = null;
        target.headTextTitle = null;
        target.ivTop = null;
        target.xrecyclerview = null;
        target.no_data_ll = null;

        // Each listener captures target, so removing it stops the views from keeping the activity
        // reachable after unbind.
        headImgLeftView.setOnClickListener(null);
        headImgLeftView = null;
        ivTopView.setOnClickListener(null);
        ivTopView = null;
    }
}
