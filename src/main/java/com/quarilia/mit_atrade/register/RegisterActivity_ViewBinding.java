/*
 * Connects the registration form's views to RegisterActivity fields and detaches them again. The
 * constructor finds twenty-eight views by resource id beneath a root view and assigns each to the
 * activity. These cover title bar parts, text inputs, labels, the submit and send-SMS buttons and
 * several containers. unbind clears the same twenty-eight fields. A binding serves one bind and
 * one unbind, and the target reference records which state it is in.
 */
package com.quarilia.mit_atrade.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null means the bindings were cleared.
   */
  private RegisterActivity target;

  /**
   * Defaults the search root to the window's decor view, so the activity's layout must be set
   * before this runs or the first required lookup fails.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root, such as an inflated view, and every id below must resolve under it.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    // Stored before the lookups; if one of them throws, the constructor does not return and no
    // Unbinder exists to clear the fields already set.
    this.target = target;

    // Views are fetched in this fixed order; a missing or wrongly typed view throws
    // IllegalStateException whose message includes the quoted field description.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etReferrerId = Utils.findRequiredViewAsType(source, R.id.et_referrerId, "field 'etReferrerId'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'etBankAccount'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.etContactPerson = Utils.findRequiredViewAsType(source, R.id.et_contact_person, "field 'etContactPerson'", EditText.class);
    target.llContactPerson = Utils.findRequiredViewAsType(source, R.id.ll_contact_person, "field 'llContactPerson'", LinearLayout.class);
    target.etLegalPerson = Utils.findRequiredViewAsType(source, R.id.et_legal_person, "field 'etLegalPerson'", EditText.class);
    target.llLegalPerson = Utils.findRequiredViewAsType(source, R.id.ll_legal_person, "field 'llLegalPerson'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.llExtral = Utils.findRequiredViewAsType(source, R.id.ll_extral, "field 'llExtral'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.btnSendSms = Utils.findRequiredViewAsType(source, R.id.btn_send_sms, "field 'btnSendSms'", Button.class);
    target.etCardId = Utils.findRequiredViewAsType(source, R.id.et_card_id, "field 'etCardId'", EditText.class);
    target.tvInfoTag = Utils.findRequiredViewAsType(source, R.id.tv_info_tag, "field 'tvInfoTag'", TextView.class);
    target.tvNameTag = Utils.findRequiredViewAsType(source, R.id.tv_name_tag, "field 'tvNameTag'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.tvBankId = Utils.findRequiredViewAsType(source, R.id.tv_bank_id, "field 'tvBankId'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    // The confirm field comes last here and in unbind; both lists must change together when a view
    // is added or removed.
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etPasswordConfirm'", EditText.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so the binding holds no activity reference even while clearing.
    this.target = null;

    // Each of the twenty-eight assignments mirrors one in the constructor; leaving one out would
    // keep that view reachable from the activity after unbind.
    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.topRlyt = null;
    target.rlayoutTitleBar = null;
    target.etName = null;
    target.etReferrerId = null;
    target.etPassword = null;
    target.etBankAccount = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.etContactPerson = null;
    target.llContactPerson = null;
    target.etLegalPerson = null;
    target.llLegalPerson = null;
    target.etEmail = null;
    target.llExtral = null;
    target.btnSubmit = null;
    target.btnSendSms = null;
    target.etCardId = null;
    target.tvInfoTag = null;
    target.tvNameTag = null;
    target.tvCardType = null;
    target.tvBankId = null;
    target.tvArea = null;
    target.etPasswordConfirm = null;
  }
}
