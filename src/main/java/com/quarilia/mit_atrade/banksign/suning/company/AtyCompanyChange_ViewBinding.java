/*
 * Connects an AtyCompanyChange screen to the views in its layout and later disconnects it. The
 * constructor looks up each view by resource id under a source view and stores it in a field of
 * the target. For the back button, five image views and the commit button, it also installs a
 * debouncing click listener that forwards the clicked view to target.onViewClicked. This object
 * keeps its own references to the target and to those seven clickable views, so unbind can null
 * the target's fields, detach every listener and drop its references. Binding happens once, in the
 * constructor; unbind may run only once after that, because a second call throws.
 */
package com.quarilia.mit_atrade.banksign.suning.company;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

/**
 * Ties the lifetime of one target to one set of view lookups. After unbind, this instance cannot
 * be reused, and the target must be bound again with a new instance.
 */
public class AtyCompanyChange_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null. unbind uses that null as its
   * "already cleared" flag.
   */
  private AtyCompanyChange target;

  /**
   * Holds the clickable views separately from the target's fields because unbind nulls those
   * fields before it removes the listeners. btnCommitView is the only reference anywhere to the
   * commit button, since the target has no field for it.
   */
  private View tradeIbtnBackView;
  private View iv101View;
  private View iv102View;
  private View iv106View;
  private View iv107View;
  private View iv108View;
  private View btnCommitView;

  /**
   * Searches the whole window, starting at its decor view. The content view must already be set,
   * or the first required lookup fails.
   */
  public AtyCompanyChange_ViewBinding(AtyCompanyChange target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs each lookup in source order. If any id is missing, or a view has the wrong type, the
   * lookup throws and stops there. Fields assigned before that point stay set, and no later
   * listeners are attached.
   */
  public AtyCompanyChange_ViewBinding(final AtyCompanyChange target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when no view has the id or the view is not an instance of the
    // given class. The quoted string names the field in that error message.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    View view;
    // Clickable views are fetched as a plain View and then cast. The same object is stored in the
    // target field and in the local reference used for the listener, and a failed cast still
    // reports the field name.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'tradeIbtnBack' and method 'onViewClicked'");
    target.tradeIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'tradeIbtnBack'", ImageButton.class);
    tradeIbtnBackView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled and re-enabled. A quick double tap therefore reaches onViewClicked once. The
    // anonymous class captures target, so the view keeps the activity reachable until the listener
    // is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view rather than a fixed value, so a single handler can tell the back
        // button, the image views and the commit button apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.tradeTvClose = Utils.findRequiredViewAsType(source, R.id.trade_tv_close, "field 'tradeTvClose'", TextView.class);
    target.tradeTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'tradeTvTitle'", TextView.class);
    target.tradeIbtnSet = Utils.findRequiredViewAsType(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tvFb'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.topRlyt, "field 'topRlyt'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    // The field is typed TextView, so the cast accepts a TextView or any subclass of it found at
    // this id.
    target.tvSignBankName = Utils.findRequiredViewAsType(source, R.id.ed_sign_bank_name, "field 'tvSignBankName'", TextView.class);
    target.tvMoneyAccount = Utils.findRequiredViewAsType(source, R.id.tv_money_account, "field 'tvMoneyAccount'", TextView.class);
    target.tvBankNo = Utils.findRequiredViewAsType(source, R.id.tv_bank_no, "field 'tvBankNo'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edFundPwd = Utils.findRequiredViewAsType(source, R.id.ed_funds_pwd, "field 'edFundPwd'", EditText.class);
    // Bound without a class argument, so the field holds a plain View. Any view type at this id is
    // accepted.
    target.companyModifyTitleLine = Utils.findRequiredView(source, R.id.view_company_modify_title_line, "field 'companyModifyTitleLine'");
    target.companyModifyLayout = Utils.findRequiredViewAsType(source, R.id.ll_company_modify, "field 'companyModifyLayout'", LinearLayout.class);
    target.regPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.et_reg_company_phone_area_code, "field 'regPhoneAreaCode'", EditText.class);
    target.regCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_reg_company_phone, "field 'regCompanyPhone'", EditText.class);
    target.edCompanyPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.et_company_phone_area_code, "field 'edCompanyPhoneAreaCode'", EditText.class);
    target.edCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'edCompanyPhone'", EditText.class);
    target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
    target.tvCompanyCertCate = Utils.findRequiredViewAsType(source, R.id.tv_company_cert_category, "field 'tvCompanyCertCate'", TextView.class);
    target.tvCompanyCardType = Utils.findRequiredViewAsType(source, R.id.tv_company_card_type, "field 'tvCompanyCardType'", TextView.class);
    target.edCompanyCardNo = Utils.findRequiredViewAsType(source, R.id.ed_card_no, "field 'edCompanyCardNo'", EditText.class);
    target.edRegAddressProvince = Utils.findRequiredViewAsType(source, R.id.et_registered_address_province, "field 'edRegAddressProvince'", EditText.class);
    target.edRegAddressCity = Utils.findRequiredViewAsType(source, R.id.et_registered_address_city, "field 'edRegAddressCity'", EditText.class);
    target.edRegAddressCounty = Utils.findRequiredViewAsType(source, R.id.et_registered_address_county, "field 'edRegAddressCounty'", EditText.class);
    target.edRegAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_registered_address_detail, "field 'edRegAddressDetail'", EditText.class);
    target.edRegCapital = Utils.findRequiredViewAsType(source, R.id.et_registered_capital, "field 'edRegCapital'", EditText.class);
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
    // The tax container and its divider line are bound as separate fields, so the target can
    // change them independently of the tax id inputs bound just above.
    target.ll_tax = Utils.findRequiredViewAsType(source, R.id.ll_tax, "field 'll_tax'", LinearLayout.class);
    target.taxLine = Utils.findRequiredView(source, R.id.tax_line, "field 'taxLine'");
    target.ll_organization = Utils.findRequiredViewAsType(source, R.id.ll_organization, "field 'll_organization'", LinearLayout.class);
    target.etOrganizationId = Utils.findRequiredViewAsType(source, R.id.et_organization_id, "field 'etOrganizationId'", EditText.class);
    // The organization divider line is bound like the tax line: a plain View with no type check.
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
    target.etLicenseApprovalNo = Utils.findRequiredViewAsType(source, R.id.et_license_approval_no, "field 'etLicenseApprovalNo'", EditText.class);
    target.tvHolderType = Utils.findRequiredViewAsType(source, R.id.tv_shareholder_type, "field 'tvHolderType'", TextView.class);
    target.etHolderName = Utils.findRequiredViewAsType(source, R.id.et_shareholder_name, "field 'etHolderName'", EditText.class);
    target.tvHolderCertType = Utils.findRequiredViewAsType(source, R.id.tv_shareholder_cert_type, "field 'tvHolderCertType'", TextView.class);
    target.etHolderCertNum = Utils.findRequiredViewAsType(source, R.id.et_shareholder_id_number, "field 'etHolderCertNum'", EditText.class);
    target.etHolderCardStartDate = Utils.findRequiredViewAsType(source, R.id.et_shareholder_id_start_date, "field 'etHolderCardStartDate'", EditText.class);
    target.etHolderCardEndDate = Utils.findRequiredViewAsType(source, R.id.et_shareholder_id_end_date, "field 'etHolderCardEndDate'", EditText.class);
    target.etBeneOwnerName = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner, "field 'etBeneOwnerName'", EditText.class);
    target.etBeneOwnerAddress = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_address, "field 'etBeneOwnerAddress'", EditText.class);
    target.tvBeneOwnerCardType = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_type, "field 'tvBeneOwnerCardType'", TextView.class);
    target.etBeneOwnerCardNum = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_number, "field 'etBeneOwnerCardNum'", EditText.class);
    target.etBeneOwnerCardStartDate = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_start_date, "field 'etBeneOwnerCardStartDate'", EditText.class);
    target.etBeneOwnerCardEndDate = Utils.findRequiredViewAsType(source, R.id.et_beneficial_owner_id_end_date, "field 'etBeneOwnerCardEndDate'", EditText.class);
    // The bank section's divider and container are bound separately, in the same way as the
    // company section's line and layout.
    target.bankModifyTitleLine = Utils.findRequiredView(source, R.id.ll_bank_modify_line, "field 'bankModifyTitleLine'");
    target.bankModifyLayout = Utils.findRequiredViewAsType(source, R.id.ll_bank_modify, "field 'bankModifyLayout'", LinearLayout.class);
    target.edBankAccount = Utils.findRequiredViewAsType(source, R.id.ed_card_account_new, "field 'edBankAccount'", EditText.class);
    target.edOpenBankNew = Utils.findRequiredViewAsType(source, R.id.ed_open_bank_new, "field 'edOpenBankNew'", EditText.class);
    target.etBankNo = Utils.findRequiredViewAsType(source, R.id.et_bank_no, "field 'etBankNo'", EditText.class);
    // This find-cast-store-listen pattern repeats for all five image views. Each one forwards to
    // the same onViewClicked, so adding another image means adding a field, a stored reference and
    // matching cleanup lines in unbind.
    view = Utils.findRequiredView(source, R.id.iv_img_101, "field 'iv101' and method 'onViewClicked'");
    target.iv101 = Utils.castView(view, R.id.iv_img_101, "field 'iv101'", ImageView.class);
    iv101View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_102, "field 'iv102' and method 'onViewClicked'");
    target.iv102 = Utils.castView(view, R.id.iv_img_102, "field 'iv102'", ImageView.class);
    iv102View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_106, "field 'iv106' and method 'onViewClicked'");
    target.iv106 = Utils.castView(view, R.id.iv_img_106, "field 'iv106'", ImageView.class);
    iv106View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_107, "field 'iv107' and method 'onViewClicked'");
    target.iv107 = Utils.castView(view, R.id.iv_img_107, "field 'iv107'", ImageView.class);
    iv107View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_108, "field 'iv108' and method 'onViewClicked'");
    target.iv108 = Utils.castView(view, R.id.iv_img_108, "field 'iv108'", ImageView.class);
    iv108View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The upload container is bound only as a field and gets no click listener here.
    target.layoutYxUpload = Utils.findRequiredViewAsType(source, R.id.layout_yxUpload, "field 'layoutYxUpload'", LinearLayout.class);
    // Only a click listener is bound for this button, with no target field. The description string
    // mentions only the method, and btnCommitView is the sole handle unbind can use.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the views and listeners attached by the constructor. After it returns, any use of
   * these fields by the target gets null.
   */
  @Override
  public void unbind() {
    // Reads the target into a local and clears the field before doing anything else. A second call
    // then fails at the null check instead of clearing everything twice.
    AtyCompanyChange target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order. A field added to
    // the constructor without a matching line here keeps its view alive after unbind.
    target.mLlEmpty = null;
    target.tradeIbtnBack = null;
    target.tradeTvClose = null;
    target.tradeTvTitle = null;
    target.tradeIbtnSet = null;
    target.tvFb = null;
    target.topRlyt = null;
    target.mLlTitleBar = null;
    target.tvSignBankName = null;
    target.tvMoneyAccount = null;
    target.tvBankNo = null;
    target.tvBankAccount = null;
    target.edName = null;
    target.edFundPwd = null;
    target.companyModifyTitleLine = null;
    target.companyModifyLayout = null;
    target.regPhoneAreaCode = null;
    target.regCompanyPhone = null;
    target.edCompanyPhoneAreaCode = null;
    target.edCompanyPhone = null;
    target.tvCompanyType = null;
    target.tvCompanyCertCate = null;
    target.tvCompanyCardType = null;
    target.edCompanyCardNo = null;
    target.edRegAddressProvince = null;
    target.edRegAddressCity = null;
    target.edRegAddressCounty = null;
    target.edRegAddressDetail = null;
    target.edRegCapital = null;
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
    target.etLicenseApprovalNo = null;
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
    target.bankModifyTitleLine = null;
    target.bankModifyLayout = null;
    target.edBankAccount = null;
    target.edOpenBankNew = null;
    target.etBankNo = null;
    target.iv101 = null;
    target.iv102 = null;
    target.iv106 = null;
    target.iv107 = null;
    target.iv108 = null;
    target.layoutYxUpload = null;

    // Removing each listener breaks the link from the view back to the captured target. Late
    // clicks then cannot reach onViewClicked on a screen that has been unbound.
    tradeIbtnBackView.setOnClickListener(null);
    tradeIbtnBackView = null;
    iv101View.setOnClickListener(null);
    iv101View = null;
    iv102View.setOnClickListener(null);
    iv102View = null;
    iv106View.setOnClickListener(null);
    iv106View = null;
    iv107View.setOnClickListener(null);
    iv107View = null;
    iv108View.setOnClickListener(null);
    iv108View = null;
    // The commit button's listener is removed through the stored reference, because the target has
    // no field for this button.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
