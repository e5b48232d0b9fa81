/*
 * Copies references to the views of a personal-information screen into fields of a
 * PersonalInfoActivity and later releases them. The constructors look up each view by resource id
 * under a root view, check that it exists and has the expected widget type, and store it in the
 * matching field. The activity reference is the only state; unbind clears it and every bound
 * field, so each binding can be released only once.
 */
package com.quarilia.mit_atrade.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; unbind sets it to null to mark the binding as released.
   */
  private PersonalInfoActivity target;

  /**
   * Searches the window's decor view, so any id in the activity's whole window can be found; the
   * content view must already be set, or the required lookups below fail.
   */
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // naming the field in the message, so a layout that drops or retypes one of these views fails
    // construction instead of leaving a null field.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tradeIbtnBack = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    target.tvInfoTag = Utils.findRequiredViewAsType(source, R.id.tv_info_tag, "field 'tvInfoTag'", TextView.class);
    target.etReferrerId = Utils.findRequiredViewAsType(source, R.id.et_referrerId, "field 'etReferrerId'", EditText.class);
    target.tvNameTag = Utils.findRequiredViewAsType(source, R.id.tv_name_tag, "field 'tvNameTag'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.etCardId = Utils.findRequiredViewAsType(source, R.id.et_card_id, "field 'etCardId'", EditText.class);
    target.tvBankId = Utils.findRequiredViewAsType(source, R.id.tv_bank_id, "field 'tvBankId'", TextView.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'etBankAccount'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etContactPerson = Utils.findRequiredViewAsType(source, R.id.et_contact_person, "field 'etContactPerson'", EditText.class);
    target.llContactPerson = Utils.findRequiredViewAsType(source, R.id.ll_contact_person, "field 'llContactPerson'", LinearLayout.class);
    target.etLegalPerson = Utils.findRequiredViewAsType(source, R.id.et_legal_person, "field 'etLegalPerson'", EditText.class);
    target.llLegalPerson = Utils.findRequiredViewAsType(source, R.id.ll_legal_person, "field 'llLegalPerson'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llExtral = Utils.findRequiredViewAsType(source, R.id.ll_extral, "field 'llExtral'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the views below can still be
    // nulled after the binding is marked released.
    PersonalInfoActivity target = this.target;
    // A second unbind finds null here and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each reference lets the views be collected even if the activity object outlives its
    // layout; activity code that reads these fields afterwards gets null.
    target.llEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.rlayoutTitleBar = null;
    target.tvInfoTag = null;
    target.etReferrerId = null;
    target.tvNameTag = null;
    target.etName = null;
    target.tvCardType = null;
    target.etCardId = null;
    target.tvBankId = null;
    target.etBankAccount = null;
    target.etPhone = null;
    target.etContactPerson = null;
    target.llContactPerson = null;
    target.etLegalPerson = null;
    target.llLegalPerson = null;
    target.etEmail = null;
    target.tvArea = null;
    target.llExtral = null;
    target.tvStatus = null;
  }
}
