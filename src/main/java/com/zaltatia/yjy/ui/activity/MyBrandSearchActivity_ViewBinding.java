/*
 * Connects MyBrandSearchActivity's headEt, listLv and noDataLl fields to views looked up in the
 * given source view. It also routes taps on the back image and the search text to onViewClicked;
 * unbind clears these links again.
 */
package com.zaltatia.yjy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltatia.yjy.ui.R;
import com.zhy.autolayout.AutoLinearLayout;

public class MyBrandSearchActivity_ViewBinding implements Unbinder {
    private MyBrandSearchActivity target;

    private View headImgLeftView;
    private View searchTvView;

    public MyBrandSearchActivity_ViewBinding(final MyBrandSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails, naming the quoted field, if the view is missing or of
        // another type.
        target.noDataLl = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDataLl'", AutoLinearLayout.class);
        target.listLv = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listLv'", ListView.class);
        target.headEt = Utils.findRequiredViewAsType(source, R.id.head_et, "field 'headEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onViewClicked'");
        headImgLeftView = view;
        // DebouncingOnClickListener drops a tap that follows another too quickly, so a double tap
        // does not run two searches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_tv, "method 'onViewClicked'");
        searchTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyBrandSearchActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDataLl = null;
        target.listLv = null;
        target.headEt = null;

        headImgLeftView.setOnClickListener(null);
        headImgLeftView = null;
        searchTvView.setOnClickListener(null);
        searchTvView = null;
    }
}
