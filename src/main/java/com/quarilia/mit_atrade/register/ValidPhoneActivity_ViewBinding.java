/*
 * Connects each bound field of ValidPhoneActivity to its view and clears those fields again on
 * unbind. Each lookup goes through findRequiredViewAsType with the field's name, so a missing or
 * wrongly typed view fails at bind time and names that field. target is held only until unbind,
 * which may run once.
 */
package com.quarilia.mit_atrade.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class ValidPhoneActivity_ViewBinding implements Unbinder {
  private ValidPhoneActivity target;

  /**
   * Uses the window's decor view as the source, which holds the layout from setContentView; built
   * before that call, it would not find the views.
   */
  public ValidPhoneActivity_ViewBinding(ValidPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValidPhoneActivity_ViewBinding(ValidPhoneActivity target, View source) {
    this.target = target;

    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.btnSendSms = Utils.findRequiredViewAsType(source, R.id.btn_send_sms, "field 'btnSendSms'", Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.cbAgreePrivacy = Utils.findRequiredViewAsType(source, R.id.cb_agree_privacy, "field 'cbAgreePrivacy'", CheckBox.class);
    target.tvPrivacyHint = Utils.findRequiredViewAsType(source, R.id.tv_privacy_hint, "field 'tvPrivacyHint'", TextView.class);
  }

  @Override
  public void unbind() {
    ValidPhoneActivity target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so both lists must change together when a
    // bound view is added or removed.
    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.topRlyt = null;
    target.rlayoutTitleBar = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.btnSendSms = null;
    target.btnSubmit = null;
    target.cbAgreePrivacy = null;
    target.tvPrivacyHint = null;
  }
}
