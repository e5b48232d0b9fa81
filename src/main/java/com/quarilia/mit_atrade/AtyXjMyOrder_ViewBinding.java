/*
 * Fills the fields of an AtyXjMyOrder screen from its layout and turns a click on trade_ibtn_back
 * into a call to the screen's onBackPressed. Each lookup is required, so a missing id or a wrong
 * view type fails during binding. Only the back button keeps a separate reference, because it is
 * the only view whose listener unbind must remove. unbind may run once.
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

import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;

public class AtyXjMyOrder_ViewBinding implements Unbinder {
  private AtyXjMyOrder target;

  private View tradeIbtnBackView;

  public AtyXjMyOrder_ViewBinding(AtyXjMyOrder target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyXjMyOrder_ViewBinding(final AtyXjMyOrder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'onBackPressed'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabs'", WidgetPagerSlidingTabStrip.class);
    // Looked up as ViewPagerSlide, so the layout's vp_content view must be of that type for the
    // cast to succeed.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPagerSlide.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AtyXjMyOrder target = this.target;
    // Guards against a second unbind, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mTabs = null;
    target.mVpContent = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
  }
}
