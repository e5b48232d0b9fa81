/*
 * Fills HotLineFragment's twelve view fields from a root view and wires three click listeners to
 * the fragment's single onViewClicked handler. The binding keeps its own references to the three
 * clickable views. That way unbind can still remove their listeners after it has nulled the
 * fragment's fields. The binding's whole life runs from construction, which needs every id present
 * under source, to one unbind call.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds HotLineFragment's twelve view fields. tv_phone, btn_phone and trade_tv_close all call
 * onViewClicked(View).
 */
public class HotLineFragment_ViewBinding implements Unbinder {
  private HotLineFragment target;

  /**
   * Held here, not read back from target, because unbind has already nulled target.tvPhone when it
   * detaches this view's listener.
   */
  private View tvPhoneView;

  private View btnPhoneView;

  private View tradeTvCloseView;

  /**
   * Unlike the activity bindings, there is no window to fall back on. The caller passes the root
   * view that holds all twelve ids.
   */
  public HotLineFragment_ViewBinding(final HotLineFragment target, View source) {
    this.target = target;

    View view;
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // The view is found first and cast afterwards because the same object is needed both as the
    // field and as the click source. Both steps throw if the id is absent or the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    // The debouncing listener swallows a repeat click that arrives before the first one has been
    // dispatched. Rapid taps therefore reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the clicked view. The fragment has to tell
        // them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btnPhone' and method 'onViewClicked'");
    target.btnPhone = Utils.castView(view, R.id.btn_phone, "field 'btnPhone'", Button.class);
    btnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trade_tv_close, "field 'tradeTvClose' and method 'onViewClicked'");
    target.tradeTvClose = Utils.castView(view, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    tradeTvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HotLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw, and it also drops the binding's hold on
    // the fragment.
    this.target = null;

    target.llEmpty = null;
    target.tvPhone = null;
    target.btnPhone = null;
    target.rlayoutTitleBar = null;
    target.tradeIbtnBack = null;
    target.tradeTvTitle = null;
    target.tradeTvClose = null;
    target.tradeIbtnSet = null;
    target.tvAddress = null;
    target.tvDesc = null;
    target.tvWechat = null;
    target.topRlyt = null;

    // The listener removals come after the fields are nulled and use the binding's own references.
    // This line would throw a NullPointerException if unbind ran twice, but the guard above rules
    // that out.
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
    tradeTvCloseView.setOnClickListener(null);
    tradeTvCloseView = null;
  }
}
