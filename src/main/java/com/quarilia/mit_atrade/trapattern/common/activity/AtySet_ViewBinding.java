/*
 * Fills AtySet's bound fields by looking up required views by id under the window's decor view or
 * a given root, and wires the back button to clicked() through a debouncing listener. unbind
 * clears those fields and the button's listener and works only once per binding.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtySet_ViewBinding implements Unbinder {
  private AtySet target;

  private View tradeIbtnBackView;

  public AtySet_ViewBinding(AtySet target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AtySet_ViewBinding(final AtySet target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the text
    // names the field in that error.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.trade_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.rlResetPwd = Utils.findRequiredViewAsType(source, R.id.rl_reset_pwd, "field 'rlResetPwd'", RelativeLayout.class);
    target.rlChangeFundsPwd = Utils.findRequiredViewAsType(source, R.id.rl_change_funds_pwd, "field 'rlChangeFundsPwd'", RelativeLayout.class);
    target.rlResetFundsPwd = Utils.findRequiredViewAsType(source, R.id.rl_reset_funds_pwd, "field 'rlResetFundsPwd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "method 'clicked'");
    // Kept so unbind can remove the listener it sets.
    tradeIbtnBackView = view;
    // DebouncingOnClickListener drops a tap that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked();
      }
    });
  }

  @Override
  public void unbind() {
    AtySet target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.rlResetPwd = null;
    target.rlChangeFundsPwd = null;
    target.rlResetFundsPwd = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the activity.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
  }
}
