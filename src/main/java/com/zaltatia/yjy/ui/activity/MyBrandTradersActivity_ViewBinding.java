/*
 * ButterKnife binder that fills MyBrandTradersActivity's two annotated view fields from the
 * inflated layout when ButterKnife.bind runs, and clears them on unbind.
 */
package com.zaltatia.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatia.yjy.ui.R;
import com.zhy.autolayout.AutoLinearLayout;

public class MyBrandTradersActivity_ViewBinding implements Unbinder {
  private MyBrandTradersActivity target;

  /**
   * Each lookup fails with a descriptive exception if the id is missing or has the wrong view
   * type.
   */
  public MyBrandTradersActivity_ViewBinding(MyBrandTradersActivity target, View source) {
    this.target = target;

    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.llNoPinpai = Utils.findRequiredViewAsType(source, R.id.ll_no_pinpai, "field 'llNoPinpai'", AutoLinearLayout.class);
  }

  @Override
  public void unbind() {
    MyBrandTradersActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberTv = null;
    target.llNoPinpai = null;
  }
}
