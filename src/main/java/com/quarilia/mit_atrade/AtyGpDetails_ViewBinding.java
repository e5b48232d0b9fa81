/*
 * Connects the views of AtyGpDetails to its fields and click handler with ButterKnife's helpers,
 * and undoes that on unbind. The constructor looks up each required view by id in the source view,
 * casts it to the field's type and assigns it. The back button and the tv_mm label also get a
 * debounced listener that calls onViewClicked. unbind nulls every field and detaches both
 * listeners, and it can succeed only once per instance.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AtyGpDetails_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AtyGpDetails target;

  /**
   * Kept so unbind can remove the click listener set on the back button.
   */
  private View tradeIbtnBackView;

  /**
   * Kept so unbind can remove the click listener set on the action label.
   */
  private View tvMmView;

  public AtyGpDetails_ViewBinding(AtyGpDetails target) {
    // Uses the activity's window decor view as the root for all lookups, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AtyGpDetails_ViewBinding(final AtyGpDetails target, View source) {
    this.target = target;

    // The lookup fails when the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view;
    // The view is looked up untyped first so the same instance can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.tvWth = Utils.findRequiredViewAsType(source, R.id.tv_wth, "field 'tvWth'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPp = Utils.findRequiredViewAsType(source, R.id.tv_pp, "field 'tvPp'", TextView.class);
    target.tvGg = Utils.findRequiredViewAsType(source, R.id.tv_gg, "field 'tvGg'", TextView.class);
    target.tvDj = Utils.findRequiredViewAsType(source, R.id.tv_dj, "field 'tvDj'", TextView.class);
    target.tvCj = Utils.findRequiredViewAsType(source, R.id.tv_cj, "field 'tvCj'", TextView.class);
    target.tvCk = Utils.findRequiredViewAsType(source, R.id.tv_ck, "field 'tvCk'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvCnum = Utils.findRequiredViewAsType(source, R.id.tv_cnum, "field 'tvCnum'", TextView.class);
    target.tvCjfs = Utils.findRequiredViewAsType(source, R.id.tv_cjfs, "field 'tvCjfs'", TextView.class);
    target.tvQdl = Utils.findRequiredViewAsType(source, R.id.tv_qdl, "field 'tvQdl'", TextView.class);
    target.tvSjxx = Utils.findRequiredViewAsType(source, R.id.tv_sjxx, "field 'tvSjxx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mm, "field 'tvMm' and method 'onViewClicked'");
    target.tvMm = Utils.castView(view, R.id.tv_mm, "field 'tvMm'", TextView.class);
    tvMmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeliveryAddr = Utils.findRequiredViewAsType(source, R.id.tv_delivery_addr, "field 'tvDeliveryAddr'", TextView.class);
    target.tvSettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settleDate, "field 'tvSettleDate'", TextView.class);
    target.tvTrader = Utils.findRequiredViewAsType(source, R.id.tv_trader, "field 'tvTrader'", TextView.class);
    target.tvTraderName = Utils.findRequiredViewAsType(source, R.id.tv_trader_name, "field 'tvTraderName'", TextView.class);
  }

  @Override
  public void unbind() {
    AtyGpDetails target = this.target;
    // A second unbind throws instead of passing silently, because the target reference was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.topRlyt = null;
    target.tvFb = null;
    target.rlayoutTitleBar = null;
    target.tvWth = null;
    target.tvTime = null;
    target.tvPp = null;
    target.tvGg = null;
    target.tvDj = null;
    target.tvCj = null;
    target.tvCk = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvCnum = null;
    target.tvCjfs = null;
    target.tvQdl = null;
    target.tvSjxx = null;
    target.tvMm = null;
    target.tvDeliveryAddr = null;
    target.tvSettleDate = null;
    target.tvTrader = null;
    target.tvTraderName = null;

    // The saved views are still usable here because only the fields on target were cleared; the
    // listeners are removed before these references are dropped.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    tvMmView.setOnClickListener(null);
    tvMmView = null;
  }
}
