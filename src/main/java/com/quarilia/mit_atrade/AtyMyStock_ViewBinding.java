/*
 * Sets AtyMyStock's bound fields to views found under a source view and routes taps on the back
 * button to its clicked method; unbind reverses both. The one-argument constructor uses the
 * activity's decor view as the source.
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

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyMyStock_ViewBinding implements Unbinder {
  private AtyMyStock target;

  private View mIbtnBackView;

  public AtyMyStock_ViewBinding(AtyMyStock target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyMyStock_ViewBinding(final AtyMyStock target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an error naming the field if the id is absent or the view has
    // another type.
    target.listviewMyStock = Utils.findRequiredViewAsType(source, R.id.listview_my_stock, "field 'listviewMyStock'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'clicked'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    // The button view is kept so unbind can detach its listener.
    mIbtnBackView = view;
    // The debouncing listener drops a tap that arrives before the previous one has settled, so a
    // quick double tap calls clicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AtyMyStock target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewMyStock = null;
    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    mIbtnBackView.setOnClickListener(null);
    mIbtnBackView = null;
  }
}
