/*
 * Binds views for AtyGpMarket. The constructor looks up each bound view in a root view, assigns it
 * to the activity's fields, and attaches debounced click listeners that forward the order and deal
 * links to onViewClicked. unbind clears all of it and may run only once.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AtyGpMarket_ViewBinding implements Unbinder {
  private AtyGpMarket target;

  private View tvWtcxClick;
  private View tvCjcxClick;

  /**
   * With no root given, lookups start from the window's decor view, so the content view must
   * already be set.
   */
  public AtyGpMarket_ViewBinding(AtyGpMarket target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyGpMarket_ViewBinding(final AtyGpMarket target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or has another type, and the
    // error message names the field.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_wtcx, "field 'tvWtcx' and method 'onViewClicked'");
    target.tvWtcx = Utils.castView(view, R.id.tv_wtcx, "field 'tvWtcx'", TextView.class);
    // The clickable views are kept so unbind can remove their listeners.
    tvWtcxClick = view;
    // Debouncing drops rapid repeat clicks, so one quick double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cjcx, "field 'tvCjcx' and method 'onViewClicked'");
    target.tvCjcx = Utils.castView(view, R.id.tv_cjcx, "field 'tvCjcx'", TextView.class);
    tvCjcxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyGpMarket target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tvFb = null;
    target.tradeIbtnSet = null;
    target.lvContent = null;
    target.rlayoutTitleBar = null;
    target.tvWtcx = null;
    target.tvCjcx = null;

    tvWtcxClick.setOnClickListener(null);
    tvWtcxClick = null;
    tvCjcxClick.setOnClickListener(null);
    tvCjcxClick = null;
  }
}
