/*
 * Connects AtyFunds2BankSignCompany's fields to the views of its company signing form. It routes
 * two buttons, back and register, to the same onViewClicked(View). Each lookup finds the id in
 * source and casts the view to the field's type. The clicked view is passed through, so the
 * activity can tell the two buttons apart by id. unbind nulls every bound field, drops both click
 * listeners and clears target, so a second call throws. The one-argument constructor searches the
 * activity's decor view, which needs the content view set first.
 */
package com.quarilia.mit_atrade.banksign;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class AtyFunds2BankSignCompany_ViewBinding implements Unbinder {
  private AtyFunds2BankSignCompany target;

  /**
   * Saved so unbind can remove the back button's listener after tradeIbtnBack is nulled.
   */
  private View view2131297430;

  /**
   * Saved so unbind can remove the register button's listener after tradeBtnReg is nulled.
   */
  private View view2131297382;

  public AtyFunds2BankSignCompany_ViewBinding(AtyFunds2BankSignCompany target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyFunds2BankSignCompany_ViewBinding(final AtyFunds2BankSignCompany target, View source) {
    this.target = target;

    View view;
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    view2131297430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes p0, the clicked view, unlike the list screen's no-argument handler. The
        // activity's onViewClicked must therefore accept a View.
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    // edName and edCardNumber are bound as TextView, not EditText. Any code that changes their
    // type must change the layout element too, or the cast fails at bind time.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.edCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_card_number, "field 'edCardNumber'", TextView.class);
    // castView fails at bind time if the element with this id is not an EditText. A layout change
    // shows up on opening the screen, not later.
    target.edBankCardAccount = Utils.findRequiredViewAsType(source, R.id.ed_bank_card_account, "field 'edBankCardAccount'", EditText.class);
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
    target.tvCompanyCertCategory = Utils.findRequiredViewAsType(source, R.id.tv_company_cert_category, "field 'tvCompanyCertCategory'", TextView.class);
    // Several field names do not match their ids. tvCardIdType uses ed_card_type, checkother uses
    // cb_other, and tvAgentPersonPhone uses et_agent_person_phone. When editing the layout, match
    // by the id.
    target.tvCardIdType = Utils.findRequiredViewAsType(source, R.id.ed_card_type, "field 'tvCardIdType'", TextView.class);
    target.etOpenBank = Utils.findRequiredViewAsType(source, R.id.ed_open_bank, "field 'etOpenBank'", EditText.class);
    target.cbGd = Utils.findRequiredViewAsType(source, R.id.cb_gd, "field 'cbGd'", CheckBox.class);
    target.checkother = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'checkother'", CheckBox.class);
    target.etFundsPwd = Utils.findRequiredViewAsType(source, R.id.ed_funds_pwd, "field 'etFundsPwd'", EditText.class);
    target.etCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'etCompanyPhone'", EditText.class);
    target.etCompanyPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.et_company_phone_area_code, "field 'etCompanyPhoneAreaCode'", EditText.class);
    target.etBranchId = Utils.findRequiredViewAsType(source, R.id.et_bank_branch_id, "field 'etBranchId'", EditText.class);
    target.etTaxId = Utils.findRequiredViewAsType(source, R.id.et_tax_id, "field 'etTaxId'", EditText.class);
    // llTax and llOrganization use findRequiredView with no cast, so their fields only need to
    // accept a plain View.
    target.llTax = Utils.findRequiredView(source, R.id.ll_tax, "field 'llTax'");
    target.etOrganizationId = Utils.findRequiredViewAsType(source, R.id.et_organization_id, "field 'etOrganizationId'", EditText.class);
    target.llOrganization = Utils.findRequiredView(source, R.id.ll_organization, "field 'llOrganization'");
    target.etLegalPersonName = Utils.findRequiredViewAsType(source, R.id.et_legal_person_name, "field 'etLegalPersonName'", EditText.class);
    target.etLegalPersonCardId = Utils.findRequiredViewAsType(source, R.id.et_legal_person_card_id, "field 'etLegalPersonCardId'", EditText.class);
    target.etAgentPersonName = Utils.findRequiredViewAsType(source, R.id.et_agent_person_name, "field 'etAgentPersonName'", EditText.class);
    target.etAgentPersonCardId = Utils.findRequiredViewAsType(source, R.id.et_agent_person_card_id, "field 'etAgentPersonCardId'", EditText.class);
    target.tvAgentPersonPhone = Utils.findRequiredViewAsType(source, R.id.et_agent_person_phone, "field 'tvAgentPersonPhone'", TextView.class);
    // Reusing view is fine here: the back button's reference is already kept in view2131297430.
    view = Utils.findRequiredView(source, R.id.trade_btn_reg, "field 'tradeBtnReg' and method 'onViewClicked'");
    target.tradeBtnReg = Utils.castView(view, R.id.trade_btn_reg, "field 'tradeBtnReg'", Button.class);
    view2131297382 = view;
    // Debounced like the back button, so a quick double tap on register produces one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtyFunds2BankSignCompany target = this.target;
    // Same guard as the list screen: target is cleared before the fields, so repeated unbind calls
    // fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.edName = null;
    target.edCardNumber = null;
    target.edBankCardAccount = null;
    target.tvCompanyType = null;
    target.tvCompanyCertCategory = null;
    target.tvCardIdType = null;
    target.etOpenBank = null;
    target.cbGd = null;
    target.checkother = null;
    target.etFundsPwd = null;
    target.etCompanyPhone = null;
    target.etCompanyPhoneAreaCode = null;
    target.etBranchId = null;
    target.etTaxId = null;
    target.llTax = null;
    target.etOrganizationId = null;
    target.llOrganization = null;
    target.etLegalPersonName = null;
    target.etLegalPersonCardId = null;
    target.etAgentPersonName = null;
    target.etAgentPersonCardId = null;
    target.tvAgentPersonPhone = null;
    target.tradeBtnReg = null;

    // Listeners are removed through the saved references, because tradeIbtnBack and tradeBtnReg
    // were already nulled above.
    view2131297430.setOnClickListener(null);
    view2131297430 = null;
    view2131297382.setOnClickListener(null);
    view2131297382 = null;
  }
}
