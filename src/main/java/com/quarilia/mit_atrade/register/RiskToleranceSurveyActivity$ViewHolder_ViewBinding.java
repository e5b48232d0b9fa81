/*
 * Binds and releases the two views of one survey list row holder. The constructor looks up the
 * question text and the answer container inside the row view and stores them in the holder's
 * fields; unbind clears both fields again.
 */
package com.quarilia.mit_atrade.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class RiskToleranceSurveyActivity$ViewHolder_ViewBinding implements Unbinder {
  private RiskToleranceSurveyActivity.ViewHolder target;

  public RiskToleranceSurveyActivity$ViewHolder_ViewBinding(RiskToleranceSurveyActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.llAnswers = Utils.findRequiredViewAsType(source, R.id.ll_answers, "field 'llAnswers'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RiskToleranceSurveyActivity.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.llAnswers = null;
  }
}
