/*
 * Binds the views of a company signing form layout to fields on an AtyCompanySignStep1 instance
 * and sends two buttons' clicks to its onViewClicked, following ButterKnife's Unbinder contract.
 * The constructor looks up each view by resource id under a source view, casts it to the field's
 * type and fails at once if one is absent. It keeps the two clickable views so unbind can detach
 * their listeners. unbind must follow construction and runs only once: it clears the target's
 * fields and both listeners, and a second call throws.
 */
package com.quarilia.mit_atrade.banksign.suning.company;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

/**
 * One instance serves one target for one bind/unbind cycle; the target reference doubles as the
 * "still bound" flag checked in unbind.
 */
public class AtyCompanySignStep1_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, so a null value means the bindings were already
   * cleared.
   */
  private AtyCompanySignStep1 target;

  /**
   * Kept only so unbind can remove the click listener from the back button; the target's own field
   * is cleared separately.
   */
  private View tradeIbtnBackView;

  /**
   * Kept so unbind can remove the listener from the next button, which has no field on the target
   * and is reachable only through this reference.
   */
  private View btnNextView;

  /**
   * Convenience for binding an activity: the decor view is the root of the whole window, so every
   * id in the content layout can be found beneath it.
   */
  public AtyCompanySignStep1_ViewBinding(AtyCompanySignStep1 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is "required", so a layout missing any of these ids, or holding a view of an
   * incompatible class, makes construction throw instead of leaving a null field. The target is
   * declared final because the anonymous click listeners capture it.
   */
  public AtyCompanySignStep1_ViewBinding(final AtyCompanySignStep1 target, View source) {
    this.target = target;

    // Reused for the two clickable views, which are fetched once and then both cast into a field
    // and given a listener.
    View view;
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    // The description string names both the field and the method, so a failure message says which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    // castView checks the view found above against ImageButton, so a different widget under this
    // id fails here with that description.
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    // Stored before the listener is attached so the same object can be detached later in unbind.
    tradeIbtnBackView = view;
    // The debouncing listener drops extra clicks that arrive before the earlier click has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so onViewClicked can tell this back button from the
        // next button by its id.
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    // Bound as TextView although the id names an edit field; the check accepts an EditText as
    // well, since EditText extends TextView.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.etBankId = Utils.findRequiredViewAsType(source, R.id.ed_bank_id, "field 'etBankId'", EditText.class);
    target.edCardNum = Utils.findRequiredViewAsType(source, R.id.ed_card_number, "field 'edCardNum'", TextView.class);
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
    target.tvCompanyCertCate = Utils.findRequiredViewAsType(source, R.id.tv_company_cert_category, "field 'tvCompanyCertCate'", TextView.class);
    target.tvCompanyCardType = Utils.findRequiredViewAsType(source, R.id.tv_company_card_type, "field 'tvCompanyCardType'", TextView.class);
    target.edPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.et_company_phone_area_code, "field 'edPhoneAreaCode'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'edPhone'", EditText.class);
    target.edAddressProvince = Utils.findRequiredViewAsType(source, R.id.et_registered_address_province, "field 'edAddressProvince'", EditText.class);
    target.edAddressCity = Utils.findRequiredViewAsType(source, R.id.et_registered_address_city, "field 'edAddressCity'", EditText.class);
    target.edAddressCounty = Utils.findRequiredViewAsType(source, R.id.et_registered_address_county, "field 'edAddressCounty'", EditText.class);
    target.edAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_registered_address_detail, "field 'edAddressDetail'", EditText.class);
    target.etRegisterCap = Utils.findRequiredViewAsType(source, R.id.et_registered_capital, "field 'etRegisterCap'", EditText.class);
    target.etBusinessProvince = Utils.findRequiredViewAsType(source, R.id.et_business_address_province, "field 'etBusinessProvince'", EditText.class);
    target.etBusinessCity = Utils.findRequiredViewAsType(source, R.id.et_business_address_city, "field 'etBusinessCity'", EditText.class);
    target.etBusinessCounty = Utils.findRequiredViewAsType(source, R.id.et_business_address_county, "field 'etBusinessCounty'", EditText.class);
    target.etBusinessDetail = Utils.findRequiredViewAsType(source, R.id.et_business_address_detail, "field 'etBusinessDetail'", EditText.class);
    target.etBusinessScope = Utils.findRequiredViewAsType(source, R.id.et_business_scope, "field 'etBusinessScope'", EditText.class);
    target.etBusStartDate = Utils.findRequiredViewAsType(source, R.id.et_business_term_start_date, "field 'etBusStartDate'", EditText.class);
    target.etBusEndDate = Utils.findRequiredViewAsType(source, R.id.et_business_term_end_date, "field 'etBusEndDate'", EditText.class);
    target.tvIndustryCategory = Utils.findRequiredViewAsType(source, R.id.tv_industry_category, "field 'tvIndustryCategory'", TextView.class);
    target.tvSubIndustryCategory = Utils.findRequiredViewAsType(source, R.id.tv_industry_category_subtype, "field 'tvSubIndustryCategory'", TextView.class);
    target.tvCapitalType = Utils.findRequiredViewAsType(source, R.id.tv_capital_type, "field 'tvCapitalType'", TextView.class);
    target.tvCompanyScale = Utils.findRequiredViewAsType(source, R.id.tv_company_scale, "field 'tvCompanyScale'", TextView.class);
    target.etTaxIdCentral = Utils.findRequiredViewAsType(source, R.id.et_taxpayer_id_central, "field 'etTaxIdCentral'", EditText.class);
    target.etTaxIdZone = Utils.findRequiredViewAsType(source, R.id.et_taxpayer_id_zone, "field 'etTaxIdZone'", EditText.class);
    target.etTaxId = Utils.findRequiredViewAsType(source, R.id.et_tax_id, "field 'etTaxId'", EditText.class);
    // This container and the line view below it are bound as plain fields, so the target can show
    // or hide the tax rows as a group.
    target.ll_tax = Utils.findRequiredViewAsType(source, R.id.ll_tax, "field 'll_tax'", LinearLayout.class);
    // Bound as a bare View with no cast, so any widget class under this id is accepted.
    target.taxLine = Utils.findRequiredView(source, R.id.tax_line, "field 'taxLine'");
    // Same pattern as the tax rows above: a container, its input, and a separate line view the
    // target can toggle together.
    target.ll_organization = Utils.findRequiredViewAsType(source, R.id.ll_organization, "field 'll_organization'", LinearLayout.class);
    target.etOrganizationId = Utils.findRequiredViewAsType(source, R.id.et_organization_id, "field 'etOrganizationId'", EditText.class);
    target.organizationLine = Utils.findRequiredView(source, R.id.organization_line, "field 'organizationLine'");
    target.etLegalName = Utils.findRequiredViewAsType(source, R.id.et_legal_person_name, "field 'etLegalName'", EditText.class);
    target.etLegalCardId = Utils.findRequiredViewAsType(source, R.id.et_legal_person_card_id, "field 'etLegalCardId'", EditText.class);
    target.etLegalCardStartDate = Utils.findRequiredViewAsType(source, R.id.et_legal_person_card_id_start_date, "field 'etLegalCardStartDate'", EditText.class);
    target.etLegalCardEndDate = Utils.findRequiredViewAsType(source, R.id.et_legal_person_card_id_end_date, "field 'etLegalCardEndDate'", EditText.class);
    target.etAgentName = Utils.findRequiredViewAsType(source, R.id.et_agent_person_name, "field 'etAgentName'", EditText.class);
    target.etAgentCartId = Utils.findRequiredViewAsType(source, R.id.et_agent_person_card_id, "field 'etAgentCartId'", EditText.class);
    target.etAgentCardStartDate = Utils.findRequiredViewAsType(source, R.id.et_agent_person_card_id_start_date, "field 'etAgentCardStartDate'", EditText.class);
    target.etAgentCardEndDate = Utils.findRequiredViewAsType(source, R.id.et_agent_person_card_id_end_date, "field 'etAgentCardEndDate'", EditText.class);
    target.etAgentPhone = Utils.findRequiredViewAsType(source, R.id.et_agent_person_phone, "field 'etAgentPhone'", EditText.class);
    target.etAgentEmail = Utils.findRequiredViewAsType(source, R.id.et_agent_person_email, "field 'etAgentEmail'", EditText.class);
    target.tvHolderType = Utils.findRequiredViewAsType(source, R.id.tv_shareholder_type, "field 'tvHolderType'", TextView.class);
    target.etHolderName = Utils.findRequiredViewAsType(source, R.id.et_shareholder_name, "field 'etHolderName'", EditText.class);
    target.tvHolderCertType = Utils.findRequiredViewAsType(source, R.id.tv_shareholder_cert_type, "field 'tvHolderCertType'", TextView.class);
    target.etHolderCertNum = Utils.findRequiredViewAsType(source, R.id.et_shareholder_id_number, "field 'etHolderCertNum'", EditText.class);
    target.etHolderCardStartDate = Utils.findRequiredViewAsType(source, R.id.et_shareholder_id_start_date, "field 'etHolderCardStartDate'", EditText.class);
    target.etHolderCardEndDate = Utils.findRequiredViewAsType(source, R.id.et_shareholder_id_end_date, "field 'etHolderCardEndDate'", EditText.class);
    target.etBeneOwnerName = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner, "field 'etBeneOwnerName'", EditText.class);
    target.etBeneOwnerAddress = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_address, "field 'etBeneOwnerAddress'", EditText.class);
    // The id names an edit field but the field is typed TextView; either widget passes the cast
    // for the same reason as above.
    target.tvBeneOwnerCardType = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_type, "field 'tvBeneOwnerCardType'", TextView.class);
    target.etBeneOwnerCardNum = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_number, "field 'etBeneOwnerCardNum'", EditText.class);
    target.etBeneOwnerCardStartDate = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_start_date, "field 'etBeneOwnerCardStartDate'", EditText.class);
    target.etBeneOwnerCardEndDate = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_end_date, "field 'etBeneOwnerCardEndDate'", EditText.class);
    // Only the method is named in the description because this button is never stored on the
    // target; it is reached only through btnNextView.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    // Shares the target's onViewClicked with the back button, so that method must branch on the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Order matters: the target reference is read and nulled first, so a repeated call hits the
   * guard rather than clearing fields twice.
   */
  @Override
  public void unbind() {
    AtyCompanySignStep1 target = this.target;
    // Guards the one-call rule; a second unbind, for example from a repeated destroy path, fails
    // loudly rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset so this binding stops referencing the target even though
    // the local copy is still used below.
    this.target = null;

    // Each field set in the constructor is reset here, so the target no longer keeps the view tree
    // alive after its layout is torn down.
    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.edName = null;
    target.etBankId = null;
    target.edCardNum = null;
    target.tvCompanyType = null;
    target.tvCompanyCertCate = null;
    target.tvCompanyCardType = null;
    target.edPhoneAreaCode = null;
    target.edPhone = null;
    target.edAddressProvince = null;
    target.edAddressCity = null;
    target.edAddressCounty = null;
    target.edAddressDetail = null;
    target.etRegisterCap = null;
    target.etBusinessProvince = null;
    target.etBusinessCity = null;
    target.etBusinessCounty = null;
    target.etBusinessDetail = null;
    target.etBusinessScope = null;
    target.etBusStartDate = null;
    target.etBusEndDate = null;
    target.tvIndustryCategory = null;
    target.tvSubIndustryCategory = null;
    target.tvCapitalType = null;
    target.tvCompanyScale = null;
    target.etTaxIdCentral = null;
    target.etTaxIdZone = null;
    target.etTaxId = null;
    target.ll_tax = null;
    target.taxLine = null;
    target.ll_organization = null;
    target.etOrganizationId = null;
    target.organizationLine = null;
    target.etLegalName = null;
    target.etLegalCardId = null;
    target.etLegalCardStartDate = null;
    target.etLegalCardEndDate = null;
    target.etAgentName = null;
    target.etAgentCartId = null;
    target.etAgentCardStartDate = null;
    target.etAgentCardEndDate = null;
    target.etAgentPhone = null;
    target.etAgentEmail = null;
    target.tvHolderType = null;
    target.etHolderName = null;
    target.tvHolderCertType = null;
    target.etHolderCertNum = null;
    target.etHolderCardStartDate = null;
    target.etHolderCardEndDate = null;
    target.etBeneOwnerName = null;
    target.etBeneOwnerAddress = null;
    target.tvBeneOwnerCardType = null;
    target.etBeneOwnerCardNum = null;
    target.etBeneOwnerCardStartDate = null;
    target.etBeneOwnerCardEndDate = null;

    // Removing the listener drops the anonymous class's captured reference to the target, which
    // nulling the field alone would not do.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    // Same detach for the next button; its view reference is then dropped, leaving this binding
    // holding no views or target.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
