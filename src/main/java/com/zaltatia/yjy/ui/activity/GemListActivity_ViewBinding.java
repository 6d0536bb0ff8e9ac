/*
 * Wires the views of a GemListActivity layout into the activity's fields and sends clicks on six
 * views to its onViewClicked method, using Butter Knife's lookup helpers. The constructor finds
 * each view by id under source, casts it to the field's type and stores it on target. For
 * clickable views it also keeps the view in a private field so unbind can later remove the
 * listener. unbind should follow a completed constructor once: it nulls every field the
 * constructor set, removes the six click listeners, and throws if the binding was already cleared.
 */
package com.zaltatia.yjy.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.MyAdGallery;
import com.zhy.autolayout.AutoLinearLayout;

public class GemListActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as cleared and is what makes a second
     * unbind call fail.
     */
    private GemListActivity target;

    public GemListActivity_ViewBinding(final GemListActivity target, View source) {
        this.target = target;


        // Each required lookup throws if the id is missing under source or the view has another
        // type; the quoted text names the field in that error.
        target.priceUp = Utils.findRequiredViewAsType(source, R.id.up, "field 'priceUp'", ImageView.class);
        target.priceDown = Utils.findRequiredViewAsType(source, R.id.down, "field 'priceDown'", ImageView.class);
        target.heightUp = Utils.findRequiredViewAsType(source, R.id.height_up, "field 'heightUp'", ImageView.class);
        target.heightDown = Utils.findRequiredViewAsType(source, R.id.height_down, "field 'heightDown'", ImageView.class);
        target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
        target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", TextView.class);
        target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", TextView.class);
        target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
        target.galleryAd = Utils.findRequiredViewAsType(source, R.id.gallery_ad, "field 'galleryAd'", MyAdGallery.class);
        target.linearAd = Utils.findRequiredViewAsType(source, R.id.linear_ad, "field 'linearAd'", LinearLayout.class);
        target.imgTopDefault = Utils.findRequiredViewAsType(source, R.id.img_top_default, "field 'imgTopDefault'", ImageView.class);
        // Reused for each clickable view below: found, optionally cast into a field, remembered in
        // its own private field, then given a listener.
        View view;
        // iv_top is both a field and a click source, so it is found once untyped and then cast,
        // letting one lookup serve both.
        view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
        target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
        ivTopView = view;
        // DebouncingOnClickListener forwards through doClick; all six listeners call the same
        // onViewClicked, which must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.flTopImg = Utils.findRequiredViewAsType(source, R.id.fl_top_img, "field 'flTopImg'", FrameLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", AutoLinearLayout.class);
        target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
        target.ivShaixuan = Utils.findRequiredViewAsType(source, R.id.iv_shaixuan, "field 'ivShaixuan'", ImageView.class);
        // marginTop is stored as a plain View, so no cast or type check is made for it.
        target.marginTop = Utils.findRequiredView(source, R.id.margin_top, "field 'marginTop'");
        // head_img_left and the four views after it are not stored on the activity; they are kept
        // here only so unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onViewClicked'");
        headImgLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_default_list, "method 'onViewClicked'");
        llDefaultListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_price_list, "method 'onViewClicked'");
        llPriceListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_height_list, "method 'onViewClicked'");
        llHeightListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_ll, "method 'onViewClicked'");
        screenLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Read only by unbind and set only in the constructor, so unbind relies on the constructor
     * having completed.
     */
    private View ivTopView, headImgLeftView, llDefaultListView, llPriceListView, llHeightListView, screenLlView;

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared so the rest of the method can still reach
        // the activity.
        GemListActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so a repeated call hits the exception above
        // instead of touching the activity again.
        this.target = null;


        target.priceUp = null;
        target.priceDown = null;
        target.heightUp = null;
        target.heightDown = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
        target.tvDefault = null;
        target.tvPrice = null;
        target.tvHeight = null;
        target.tvScreen = null;
        target.galleryAd = null;
        target.linearAd = null;
        target.imgTopDefault = null;
        target.ivTop = null;
        target.flTopImg = null;
        target.header = null;
        target.tvLine = null;
        target.ivShaixuan = null;
        target.marginTop = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners, which reach the activity through target.
        ivTopView.setOnClickListener(null);
        ivTopView = null;
        headImgLeftView.setOnClickListener(null);
        headImgLeftView = null;
        llDefaultListView.setOnClickListener(null);
        llDefaultListView = null;
        llPriceListView.setOnClickListener(null);
        llPriceListView = null;
        llHeightListView.setOnClickListener(null);
        llHeightListView = null;
        screenLlView.setOnClickListener(null);
        screenLlView = null;
    }
}
