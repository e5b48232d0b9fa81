/*
 * Links the activity's annotated view fields and its back-button handler to the views found under
 * a root view. Each view is required, so a missing id makes construction fail with a message
 * naming the field. unbind clears those fields and the click listener, and a second call throws.
 */
package com.quarilia.mit_atrade.warehouse;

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

public class ActMyOrderRechange_ViewBinding implements Unbinder {
  private ActMyOrderRechange target;

  private View tradeIbtnBackView;

  public ActMyOrderRechange_ViewBinding(ActMyOrderRechange target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActMyOrderRechange_ViewBinding(final ActMyOrderRechange target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mIbtnBack field and the onBackPressed click binding; the view is
    // kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'onBackPressed'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // DebouncingOnClickListener drops clicks that come right after another, so a quick double tap
    // calls onBackPressed only once.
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
    ActMyOrderRechange target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mTabs = null;
    target.mVpContent = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
  }
}
