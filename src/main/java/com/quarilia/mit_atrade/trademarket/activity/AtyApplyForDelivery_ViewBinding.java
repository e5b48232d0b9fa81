/*
 * Connects AtyApplyForDelivery's annotated fields and click handlers to views in a layout tree.
 * The constructor looks up each required view by id, stores it in the activity's field, and wires
 * the back and apply buttons to onBackPressed and apply through debouncing listeners. unbind
 * reverses this: it clears the activity's fields and removes both listeners, and it can run only
 * once per binding.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyApplyForDelivery_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private AtyApplyForDelivery target;

  /**
   * The clickable views are kept separately so unbind can still detach their listeners after the
   * activity fields are cleared.
   */
  private View viewIbtnBack;
  private View viewApplyFor;

  public AtyApplyForDelivery_ViewBinding(AtyApplyForDelivery target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AtyApplyForDelivery_ViewBinding(final AtyApplyForDelivery target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method for that error. castView then checks that the view is an ImageButton.
    target.mIbtnBack = Utils.castView(view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'mIbtnBack' and method 'onBackPressed'"), R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // The debouncing listener drops rapid repeat clicks before they reach onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
    target.mTvWareName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvWareName'", TextView.class);
    target.mTvNewBalance = Utils.findRequiredViewAsType(source, R.id.tv_new_balance, "field 'mTvNewBalance'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvAdvanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_advance_money, "field 'mTvAdvanceMoney'", TextView.class);
    target.mTvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_or_sale_price, "field 'mTvBuyPrice'", TextView.class);
    target.mTvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'mTvNewPrice'", TextView.class);
    // The apply button is bound the same way, so repeated quick taps call apply only once per
    // debounce window.
    target.mBtnApply = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_apply_for, "field 'mBtnApply' and method 'apply'"), R.id.btn_apply_for, "field 'mBtnApply'", Button.class);
    viewApplyFor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AtyApplyForDelivery target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvSet = null;
    target.mTvTitle = null;
    target.mTvWareName = null;
    target.mTvNewBalance = null;
    target.mTvCount = null;
    target.mTvOrderTime = null;
    target.mTvOrderNo = null;
    target.mTvAdvanceMoney = null;
    target.mTvBuyPrice = null;
    target.mTvNewPrice = null;
    target.mBtnApply = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    // Listeners are removed through the saved views because the activity fields were nulled above.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewApplyFor.setOnClickListener(null);
    viewApplyFor = null;
  }
}
