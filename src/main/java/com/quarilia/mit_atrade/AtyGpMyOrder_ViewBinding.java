/*
 * Connects AtyGpMyOrder's view fields to views found under a root view, and sends taps on the back
 * button to the activity's onBackPressed; unbind undoes both. The one-argument constructor uses
 * the activity window's decor view as the root, so the content view must already be set when it
 * runs.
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

public class AtyGpMyOrder_ViewBinding implements Unbinder {
  private AtyGpMyOrder target;

  /**
   * Kept so that unbind can detach the click listener after the activity's own field has been
   * nulled.
   */
  private View ibtnBackView;

  public AtyGpMyOrder_ViewBinding(AtyGpMyOrder target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyGpMyOrder_ViewBinding(final AtyGpMyOrder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout missing any
    // of these views fails at bind time, not at first use.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'onBackPressed'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    ibtnBackView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not call
    // onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabs'", WidgetPagerSlidingTabStrip.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPagerSlide.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AtyGpMyOrder target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mTabs = null;
    target.mVpContent = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
  }
}
