/*
 * Binds the back button, title, status-bar spacer and title bar of AtyChangePwd with ButterKnife.
 * Debounced back-button taps go to the activity's clicked method. unbind clears the four fields
 * and the listener, and throws if it is called again.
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

public class AtyChangePwd_ViewBinding implements Unbinder {
  private AtyChangePwd target;

  private View mIbtnBackView;

  public AtyChangePwd_ViewBinding(AtyChangePwd target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AtyChangePwd_ViewBinding(final AtyChangePwd target, View source) {
    this.target = target;

    View view;
    // The back button is wanted both as a field and as the clicked handler, so it is found once,
    // cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'clicked'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    mIbtnBackView = view;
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
    AtyChangePwd target = this.target;
    // Set to null by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    // The listener captures target, so it is removed to let the activity be released.
    mIbtnBackView.setOnClickListener(null);
    mIbtnBackView = null;
  }
}
