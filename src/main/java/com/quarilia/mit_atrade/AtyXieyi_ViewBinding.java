/*
 * Binds AtyXieyi's layout: each required view is looked up under the root, cast and stored on the
 * target. The back button and the service, privacy and third rows get debouncing listeners that
 * call target.onViewClicked, whose switch tells them apart by id. The four clickable views are
 * kept so unbind, which may run only once, can null the target's fields and drop the listeners.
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

public class AtyXieyi_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is what makes a second unbind throw.
   */
  private AtyXieyi target;

  private View tradeIbtnBackView;
  private View rlFwxyView;
  private View rlYszcView;
  private View rlZxView;

  /**
   * Searches from the decor view, so the layout must be set on the window before this runs.
   */
  public AtyXieyi_ViewBinding(AtyXieyi target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyXieyi_ViewBinding(final AtyXieyi target, View source) {
    this.target = target;

    View view;
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    // Missing ids or wrong view types fail here with an exception quoting this description.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // Debouncing collapses quick repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    // Same pattern for each row: keep the view for unbind, then attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.rl_fwxy, "field 'rlFwxy' and method 'onViewClicked'");
    target.rlFwxy = Utils.castView(view, R.id.rl_fwxy, "field 'rlFwxy'", RelativeLayout.class);
    rlFwxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yszc, "field 'rlYszc' and method 'onViewClicked'");
    target.rlYszc = Utils.castView(view, R.id.rl_yszc, "field 'rlYszc'", RelativeLayout.class);
    rlYszcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zx, "field 'rlZx' and method 'onViewClicked'");
    target.rlZx = Utils.castView(view, R.id.rl_zx, "field 'rlZx'", RelativeLayout.class);
    rlZxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyXieyi target = this.target;
    // Without this guard, a second call would dereference the already nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.mTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.rlFwxy = null;
    target.rlYszc = null;
    target.rlZx = null;

    // Detaching the listeners releases the anonymous classes that capture the target.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    rlFwxyView.setOnClickListener(null);
    rlFwxyView = null;
    rlYszcView.setOnClickListener(null);
    rlYszcView = null;
    rlZxView.setOnClickListener(null);
    rlZxView = null;
  }
}
