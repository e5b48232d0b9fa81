/*
 * Binds the survey screen's nine views by id into the activity's fields and clears them again. The
 * one-argument constructor searches the activity window's decor view, and both constructors end in
 * the two-argument one, which looks up each required view with its expected type. unbind drops the
 * target first and then nulls every field, so the activity no longer holds its views.
 */
package com.quarilia.mit_atrade.register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class RiskToleranceSurveyActivity_ViewBinding implements Unbinder {
  private RiskToleranceSurveyActivity target;

  public RiskToleranceSurveyActivity_ViewBinding(RiskToleranceSurveyActivity target) {
    // The decor view is the root of the whole window, so every view id in the activity's layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public RiskToleranceSurveyActivity_ViewBinding(RiskToleranceSurveyActivity target, View source) {
    this.target = target;

    // The "field ..." text names the field in the error raised when a required view is missing or
    // has another type.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    RiskToleranceSurveyActivity target = this.target;
    // Rejects a second call, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.topRlyt = null;
    target.rlayoutTitleBar = null;
    target.lvContent = null;
    target.btnSubmit = null;
  }
}
