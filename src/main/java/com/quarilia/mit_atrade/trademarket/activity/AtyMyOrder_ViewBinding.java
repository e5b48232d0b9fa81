/*
 * Connects AtyMyOrder's annotated fields to views in a layout tree and wires its back button to
 * onBackPressed through a debouncing listener. The constructor fails on any missing id or wrong
 * view type. unbind clears the fields and the one listener, and it throws if called twice.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.ViewPagerSlide;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;

public class AtyMyOrder_ViewBinding implements Unbinder {
  private AtyMyOrder target;

  /**
   * The back button view is kept so unbind can remove its listener after the field is cleared.
   */
  private View viewTradeIbtnBack;

  public AtyMyOrder_ViewBinding(AtyMyOrder target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AtyMyOrder_ViewBinding(final AtyMyOrder target, View source) {
    this.target = target;

    View view;
    // Throws if trade_ibtn_back is missing or is not an ImageButton.
    target.mIbtnBack = Utils.castView(view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'onBackPressed'"), R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    viewTradeIbtnBack = view;
    // Rapid repeat taps are dropped before they reach onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabs'", WidgetPagerSlidingTabStrip.class);
    // The pager field is typed ViewPagerSlide, so the layout view with this id must be that class.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPagerSlide.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AtyMyOrder target = this.target;
    // The target is cleared first, so a later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mTabs = null;
    target.mVpContent = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    // Removes the click handler so the button no longer calls into the activity.
    viewTradeIbtnBack.setOnClickListener(null);
    viewTradeIbtnBack = null;
  }
}
