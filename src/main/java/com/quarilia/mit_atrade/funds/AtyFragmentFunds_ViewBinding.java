/*
 * Connects the six @BindView fields of AtyFragmentFunds to views found by id, and sets them back
 * to null on unbind. The one-argument constructor searches the activity's whole decor view, while
 * the two-argument one searches any given root. Utils.findRequiredViewAsType fails when an id is
 * missing or has the wrong type, naming the field in its message.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyFragmentFunds_ViewBinding implements Unbinder {
  private AtyFragmentFunds target;

  public AtyFragmentFunds_ViewBinding(AtyFragmentFunds target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyFragmentFunds_ViewBinding(AtyFragmentFunds target, View source) {
    this.target = target;

    target.rbFinancialDatails = Utils.findRequiredViewAsType(source, R.id.rb_financial_datails, "field 'rbFinancialDatails'", RadioButton.class);
    target.rbOut = Utils.findRequiredViewAsType(source, R.id.rb_out, "field 'rbOut'", RadioButton.class);
    target.rbIn = Utils.findRequiredViewAsType(source, R.id.rb_in, "field 'rbIn'", RadioButton.class);
    target.rbHistory = Utils.findRequiredViewAsType(source, R.id.rb_history, "field 'rbHistory'", RadioButton.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AtyFragmentFunds target = this.target;
    // unbind works once; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbFinancialDatails = null;
    target.rbOut = null;
    target.rbIn = null;
    target.rbHistory = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
  }
}
