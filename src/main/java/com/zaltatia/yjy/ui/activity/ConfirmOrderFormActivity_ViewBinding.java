/*
 * Binds the views of a confirm-order layout into fields of ConfirmOrderFormActivity and routes
 * four clickable views to its onViewClicked handlers. The constructor looks up each view by
 * resource id under the given root and casts it to the field's type. It keeps its own references
 * to the four clickable views so that unbind can detach their listeners later. unbind clears every
 * bound field and listener, and it may be called only once per binding.
 */
package com.zaltatia.yjy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zhy.autolayout.AutoLinearLayout;

public class ConfirmOrderFormActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null value marks this binding as already
   * cleared.
   */
  private ConfirmOrderFormActivity target;

  /**
   * These four views are kept only so unbind can remove the click listeners set on them.
   */
  private View ivIscheckedView;
  private View headImgLeftView;
  private View rlAddressView;
  private View alNowPayView;

  public ConfirmOrderFormActivity_ViewBinding(final ConfirmOrderFormActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the layout or the view is not of the
    // requested class; the quoted text names the field in that error message.
    target.payListview = Utils.findRequiredViewAsType(source, R.id.pay_listview, "field 'payListview'", MyListView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.headTextTitle = Utils.findRequiredViewAsType(source, R.id.head_text_title, "field 'headTextTitle'", TextView.class);
    target.alGoods1 = Utils.findRequiredViewAsType(source, R.id.al_goods1, "field 'alGoods1'", AutoLinearLayout.class);
    target.alGoods2 = Utils.findRequiredViewAsType(source, R.id.al_goods2, "field 'alGoods2'", AutoLinearLayout.class);
    target.ivGoods1 = Utils.findRequiredViewAsType(source, R.id.iv_goods1, "field 'ivGoods1'", ImageView.class);
    target.tvGoods1Name = Utils.findRequiredViewAsType(source, R.id.tv_goods1_name, "field 'tvGoods1Name'", TextView.class);
    target.tvGoods1Prive = Utils.findRequiredViewAsType(source, R.id.tv_goods1_prive, "field 'tvGoods1Prive'", TextView.class);
    target.tvGoods1Integral = Utils.findRequiredViewAsType(source, R.id.tv_goods1_integral, "field 'tvGoods1Integral'", TextView.class);
    target.ivGoods2 = Utils.findRequiredViewAsType(source, R.id.iv_goods2, "field 'ivGoods2'", ImageView.class);
    target.tvGoods2Name = Utils.findRequiredViewAsType(source, R.id.tv_goods2_name, "field 'tvGoods2Name'", TextView.class);
    target.tvGoods2Prive = Utils.findRequiredViewAsType(source, R.id.tv_goods2_prive, "field 'tvGoods2Prive'", TextView.class);
    target.tvGoods2Integral = Utils.findRequiredViewAsType(source, R.id.tv_goods2_integral, "field 'tvGoods2Integral'", TextView.class);
    target.tvSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_sum_price, "field 'tvSumPrice'", TextView.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    target.tvRealityPriceSum = Utils.findRequiredViewAsType(source, R.id.tv_reality_price_sum, "field 'tvRealityPriceSum'", TextView.class);
    target.etIntegral = Utils.findRequiredViewAsType(source, R.id.et_integral, "field 'etIntegral'", EditText.class);
    target.tvCanuseIntegral = Utils.findRequiredViewAsType(source, R.id.tv_canuse_integral, "field 'tvCanuseIntegral'", TextView.class);
    target.llCanuse = Utils.findRequiredViewAsType(source, R.id.ll_canuse, "field 'llCanuse'", AutoLinearLayout.class);
    // This view is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and then given a listener.
    View view = Utils.findRequiredView(source, R.id.iv_ischecked, "field 'ivIschecked' and method 'onViewClicked'");
    target.ivIschecked = Utils.castView(view, R.id.iv_ischecked, "field 'ivIschecked'", ImageView.class);
    ivIscheckedView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches the handler once; the
    // clicked view is passed through so the activity can tell which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDeduction = Utils.findRequiredViewAsType(source, R.id.tv_deduction, "field 'tvDeduction'", TextView.class);
    target.tvPracticalPay = Utils.findRequiredViewAsType(source, R.id.tv_practical_pay, "field 'tvPracticalPay'", TextView.class);
    target.tvLogisticeFree = Utils.findRequiredViewAsType(source, R.id.tv_logistice_free, "field 'tvLogisticeFree'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", AutoLinearLayout.class);
    target.tvNoDefaultAddress = Utils.findRequiredViewAsType(source, R.id.tv_no_default_address, "field 'tvNoDefaultAddress'", TextView.class);
    target.allPay = Utils.findRequiredViewAsType(source, R.id.all_pay, "field 'allPay'", AutoLinearLayout.class);
    target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", EditText.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.tvTextture1 = Utils.findRequiredViewAsType(source, R.id.tv_textture1, "field 'tvTextture1'", TextView.class);
    target.tvTextture2 = Utils.findRequiredViewAsType(source, R.id.tv_textture2, "field 'tvTextture2'", TextView.class);
    target.tvGoods1Num = Utils.findRequiredViewAsType(source, R.id.tv_goods1_num, "field 'tvGoods1Num'", TextView.class);
    target.tvGoods2Num = Utils.findRequiredViewAsType(source, R.id.tv_goods2_num, "field 'tvGoods2Num'", TextView.class);
    target.useIntegralRl = Utils.findRequiredViewAsType(source, R.id.use_integral_rl, "field 'useIntegralRl'", RelativeLayout.class);
    target.useIntegralLine = Utils.findRequiredViewAsType(source, R.id.use_integral_line, "field 'useIntegralLine'", TextView.class);
    // The back image has no field; only its click is bound, and that click reaches two handler
    // overloads.
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onViewClicked' and method 'onViewClicked'");
    headImgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The View overload runs first and the no-argument overload second, on every click of this
        // view.
        target.onViewClicked(clickedView);
        target.onViewClicked();
      }
    });
    // The address row and the pay button share the same handler as the other views, so
    // onViewClicked must distinguish them by the view it receives.
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onViewClicked'");
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_now_pay, "method 'onViewClicked'");
    alNowPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmOrderFormActivity target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call sees the cleared state even though the local
    // copy is still used below.
    this.target = null;

    // Nulling every field drops the activity's references to views of a layout that is being torn
    // down.
    target.payListview = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvAddress = null;
    target.headTextTitle = null;
    target.alGoods1 = null;
    target.alGoods2 = null;
    target.ivGoods1 = null;
    target.tvGoods1Name = null;
    target.tvGoods1Prive = null;
    target.tvGoods1Integral = null;
    target.ivGoods2 = null;
    target.tvGoods2Name = null;
    target.tvGoods2Prive = null;
    target.tvGoods2Integral = null;
    target.tvSumPrice = null;
    target.tvGoodNum = null;
    target.tvRealityPriceSum = null;
    target.etIntegral = null;
    target.tvCanuseIntegral = null;
    target.llCanuse = null;
    target.ivIschecked = null;
    target.tvDeduction = null;
    target.tvPracticalPay = null;
    target.tvLogisticeFree = null;
    target.llAddress = null;
    target.tvNoDefaultAddress = null;
    target.allPay = null;
    target.tvBeizhu = null;
    target.line = null;
    target.tvTextture1 = null;
    target.tvTextture2 = null;
    target.tvGoods1Num = null;
    target.tvGoods2Num = null;
    target.useIntegralRl = null;
    target.useIntegralLine = null;

    // The anonymous listeners capture the activity, so they are removed before the view references
    // are dropped; otherwise a view would still reach the activity through its listener.
    ivIscheckedView.setOnClickListener(null);
    ivIscheckedView = null;
    headImgLeftView.setOnClickListener(null);
    headImgLeftView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    alNowPayView.setOnClickListener(null);
    alNowPayView = null;
  }
}
