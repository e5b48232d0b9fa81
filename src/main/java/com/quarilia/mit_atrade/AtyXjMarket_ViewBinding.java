/*
 * Binds the views of an AtyXjMarket screen to its fields, and makes a click on tv_wtcx or tv_cjcx
 * call the screen's onViewClicked with the clicked view. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any given root. Both click views are also
 * kept in fields of their own so that unbind can detach their listeners. unbind may run only once.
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

public class AtyXjMarket_ViewBinding implements Unbinder {
  private AtyXjMarket target;

  private View tvWtcxView;

  private View tvCjcxView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * screen when this runs, or the required lookups fail.
   */
  public AtyXjMarket_ViewBinding(AtyXjMarket target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyXjMarket_ViewBinding(final AtyXjMarket target, View source) {
    this.target = target;

    View view;
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    // Kept as a plain View before the cast so the same reference can have its listener removed in
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_wtcx, "field 'tvWtcx' and method 'onViewClicked'");
    target.tvWtcx = Utils.castView(view, R.id.tv_wtcx, "field 'tvWtcx'", TextView.class);
    tvWtcxView = view;
    // A debouncing listener ignores rapid repeat clicks. Both views share one handler, which can
    // tell them apart only by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cjcx, "field 'tvCjcx' and method 'onViewClicked'");
    target.tvCjcx = Utils.castView(view, R.id.tv_cjcx, "field 'tvCjcx'", TextView.class);
    tvCjcxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyXjMarket target = this.target;
    // A second call throws, because the first call nulls target before it clears anything else.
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

    tvWtcxView.setOnClickListener(null);
    tvWtcxView = null;
    tvCjcxView.setOnClickListener(null);
    tvCjcxView = null;
  }
}
