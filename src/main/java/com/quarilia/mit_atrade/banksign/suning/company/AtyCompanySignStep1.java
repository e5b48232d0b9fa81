/*
 * Collects a company's signing form and hands it on to the second step. onCreate binds the views,
 * sizes a status-bar spacer and the title bar, and fills the name, card number and agent phone
 * from the current user and the app's stored detail JSON. initSelectView wires the pick-list
 * fields, each of which stores a TypePair whose first value is the id and whose second is the
 * shown text. On "next", getCompanyInfo reads every field into a CompanyInfo; if its check returns
 * no message, the info goes to AtyCompanySignStep2 under request code 100. When that step returns
 * OK, onActivityResult asks SignViewModel whether payment verification is needed, then either
 * shows a dialog or opens AtyPaymentVerify and closes.
 */
package com.quarilia.mit_atrade.banksign.suning.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.banksign.AtyPaymentVerify;
import com.quarilia.mit_atrade.banksign.TypeConfigUtil;
import com.quarilia.mit_atrade.banksign.suning.bean.CompanyInfo;
import com.quarilia.mit_atrade.banksign.suning.viewmodel.SignViewModel;
import com.quarilia.mit_atrade.banksign.util.PopupWindowUtil;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showToast, myDialog, hideWindowSoftInput and setTopBarTransparent are not defined here, so they
 * come from AtyBase or one of its ancestors.
 */
public class AtyCompanySignStep1 extends AtyBase {
    private static final String TAG = "AtyCompanySignStep1";
    /**
     * Raw JSON string copied from ATradeApp.detail in onCreate and parsed once there; nothing else
     * reads it afterwards.
     */
    private String detail = "";
    /**
     * The current user's firm id, set in onCreate and sent with the payment-verification query in
     * onActivityResult.
     */
    private String tradeId;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.ed_card_number)
    TextView edCardNum;
    @BindView(R.id.ed_bank_id)
    EditText etBankId;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.tv_company_cert_category)
    TextView tvCompanyCertCate;
    @BindView(R.id.et_company_phone_area_code)
    EditText edPhoneAreaCode;
    @BindView(R.id.et_company_phone)
    EditText edPhone;
    @BindView(R.id.et_registered_address_province)
    EditText edAddressProvince;
    @BindView(R.id.et_registered_address_city)
    EditText edAddressCity;
    @BindView(R.id.et_registered_address_county)
    EditText edAddressCounty;
    @BindView(R.id.et_registered_address_detail)
    EditText edAddressDetail;
    @BindView(R.id.et_registered_capital)
    EditText etRegisterCap;

    @BindView(R.id.et_business_address_province)
    EditText etBusinessProvince;
    @BindView(R.id.et_business_address_city)
    EditText etBusinessCity;
    @BindView(R.id.et_business_address_county)
    EditText etBusinessCounty;
    @BindView(R.id.et_business_address_detail)
    EditText etBusinessDetail;
    @BindView(R.id.et_business_scope)
    EditText etBusinessScope;
    @BindView(R.id.et_business_term_start_date)
    EditText etBusStartDate;
    @BindView(R.id.et_business_term_end_date)
    EditText etBusEndDate;
    @BindView(R.id.tv_company_card_type)
    TextView tvCompanyCardType;
    @BindView(R.id.tv_industry_category)
    TextView tvIndustryCategory;
    @BindView(R.id.tv_industry_category_subtype)
    TextView tvSubIndustryCategory;
    @BindView(R.id.tv_capital_type)
    TextView tvCapitalType;
    @BindView(R.id.tv_company_scale)
    TextView tvCompanyScale;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    /**
     * Empty spacer whose height onCreate sets to the status bar height, so that the content starts
     * below the status bar once the top bar is made transparent.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /**
     * Title bar whose height onCreate sets to the status bar height plus the title_bar_height
     * dimension, so its visible part keeps the normal height under the spacer.
     */
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.et_taxpayer_id_central)
    EditText etTaxIdCentral;
    @BindView(R.id.et_taxpayer_id_zone)
    EditText etTaxIdZone;
    @BindView(R.id.et_tax_id)
    EditText etTaxId;
    @BindView(R.id.et_organization_id)
    EditText etOrganizationId;
    @BindView(R.id.et_legal_person_name)
    EditText etLegalName;
    @BindView(R.id.et_legal_person_card_id)
    EditText etLegalCardId;
    @BindView(R.id.et_legal_person_card_id_start_date)
    EditText etLegalCardStartDate;
    @BindView(R.id.et_legal_person_card_id_end_date)
    EditText etLegalCardEndDate;
    @BindView(R.id.et_agent_person_name)
    EditText etAgentName;
    @BindView(R.id.et_agent_person_card_id)
    EditText etAgentCartId;
    @BindView(R.id.et_agent_person_card_id_start_date)
    EditText etAgentCardStartDate;
    @BindView(R.id.et_agent_person_card_id_end_date)
    EditText etAgentCardEndDate;
    @BindView(R.id.et_agent_person_phone)
    EditText etAgentPhone;
    @BindView(R.id.et_agent_person_email)
    EditText etAgentEmail;
    @BindView(R.id.tv_shareholder_type)
    TextView tvHolderType;
    @BindView(R.id.et_shareholder_name)
    EditText etHolderName;
    @BindView(R.id.tv_shareholder_cert_type)
    TextView tvHolderCertType;
    @BindView(R.id.et_shareholder_id_number)
    EditText etHolderCertNum;
    @BindView(R.id.et_shareholder_id_start_date)
    EditText etHolderCardStartDate;
    @BindView(R.id.et_shareholder_id_end_date)
    EditText etHolderCardEndDate;
    @BindView(R.id.et_beneficial_owner)
    EditText etBeneOwnerName;
    @BindView(R.id.et_beneficial_owner_id_type)
    TextView tvBeneOwnerCardType;
    @BindView(R.id.et_beneficial_owner_id_number)
    EditText etBeneOwnerCardNum;
    @BindView(R.id.et_beneficial_owner_id_start_date)
    EditText etBeneOwnerCardStartDate;
    @BindView(R.id.et_beneficial_owner_id_end_date)
    EditText etBeneOwnerCardEndDate;
    @BindView(R.id.et_beneficial_owner_address)
    EditText etBeneOwnerAddress;
    /**
     * The organization and tax sections, together with their divider lines, are toggled as a group
     * by the certificate-category picker.
     */
    @BindView(R.id.ll_organization)
    LinearLayout ll_organization;
    @BindView(R.id.organization_line)
    View organizationLine;
    @BindView(R.id.ll_tax)
    LinearLayout ll_tax;
    @BindView(R.id.tax_line)
    View taxLine;

    /**
     * Obtained in onCreate and used only for the payment-verification check after step 2 returns.
     */
    private SignViewModel viewModel;
    String legalCardType;
    String agentCardType;
    /**
     * Account number taken from the detail JSON's BANKACCTNO. It is never shown in the form and is
     * only passed on to AtyPaymentVerify.
     */
    private String bankAccountNo;
    /**
     * Current pick for each list, stored as (id, shown text). The first three get a default in
     * initSelectView; the rest stay null until the user picks, which is why getCompanyInfo checks
     * them for null.
     */
    TypeConfigUtil.TypePair<String,String> selectCompanyType;
    TypeConfigUtil.TypePair<String,String> selectCompanyCertCategory;
    TypeConfigUtil.TypePair<String,String> selectCompanyCardType;
    TypeConfigUtil.TypePair<String,String> selectIndustryCategory;
    TypeConfigUtil.TypePair<String,String> selectSubIndustryCategory;
    TypeConfigUtil.TypePair<String,String> selectCapitalType;
    TypeConfigUtil.TypePair<String,String> selectCompanyScale;
    TypeConfigUtil.TypePair<String,String> selectHolderType;
    TypeConfigUtil.TypePair<String,String> selectHolderCertType;
    TypeConfigUtil.TypePair<String,String> selectBeneOwnerCertType;

    /**
     * Current user info from the app's pattern mode; it supplies the firm id and the real name
     * shown in edName.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds2_bank_sign_company_step_1);
        // Must follow setContentView, because binding looks up the annotated view ids in the
        // layout that was just inflated; bound fields would otherwise not be found.
        ButterKnife.bind(this);
        // ViewModelProvider(this) scopes the SignViewModel to this activity, so it survives
        // configuration changes such as rotation.
        viewModel = new ViewModelProvider(this).get(SignViewModel.class);
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = mLlTitleBar.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates. For example, a 24 px
        // status bar and a 48.75 px title dimension give 24 + 48 = 72 px.
        params1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params1);
        setTopBarTransparent();
        tradeTvTitle.setText("企业签约");

        // The user is read before tradeId and edName, because both come from it.
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        detail = ATradeApp.detail;
        tradeId = mUserInfo.getFirmId();
        Log.e(TAG, "detail " + detail);
        edName.setText(mUserInfo.getRealName());
        // Runs before the JSON block and before any click can reach onViewClicked, so the default
        // picks exist when getCompanyInfo reads them.
        initSelectView();
        // optString never throws, so a JSONException can only come from constructing the object.
        // In that case bankAccountNo stays null and the card number and agent phone keep their
        // layout text.
        try {
            JSONObject jsonObject = new JSONObject(detail);
            jsonObject.optString("CARDIDTYPE");
            jsonObject.optString("REGADDRESS");
            bankAccountNo = jsonObject.optString("BANKACCTNO");
            // The card number field shows the value stored under idNumber. edCardNum is a
            // TextView, so the user cannot edit it.
            edCardNum.setText(jsonObject.optString("idNumber"));
            // Prefills the agent phone from MOVETEL. It stays an EditText, so the user may
            // overwrite it before it is read into CompanyInfo.
            etAgentPhone.setText(jsonObject.optString("MOVETEL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initSelectView() {

        // Defaults to the first list entry and shows its text at once, so getCompanyInfo can read
        // selectCompanyType.first and .second without a null check.
        selectCompanyType = TypeConfigUtil.COMPANY_TYPE_LIST.get(0);
        tvCompanyType.setText(selectCompanyType.second);
        tvCompanyType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择企业主体类型",
                    v,
                    TypeConfigUtil.COMPANY_TYPE_LIST,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        // The position indexes the same list that was passed to the popup, so the
                        // stored id always matches the row the user tapped.
                        selectCompanyType = TypeConfigUtil.COMPANY_TYPE_LIST.get(position);
                        tvCompanyType.setText(selectCompanyType.second);
                    });
        });

        // Same default-to-first pattern as the company type. getCompanyInfo also reads this pair
        // without a null check.
        selectCompanyCertCategory = TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST.get(0);
        tvCompanyCertCate.setText(selectCompanyCertCategory.second);
        tvCompanyCertCate.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择企业证件类型",
                    v,
                    TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectCompanyCertCategory = TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST.get(position);
                        tvCompanyCertCate.setText(selectCompanyCertCategory.second);
                        //根据选择的证件类型显示对应的布局
                        if (position == 0) {
                            // Only the first certificate category shows the tax and organization
                            // sections and their lines; any other choice hides all four.
                            ll_tax.setVisibility(View.VISIBLE);
                            ll_organization.setVisibility(View.VISIBLE);
                            taxLine.setVisibility(View.VISIBLE);
                            organizationLine.setVisibility(View.VISIBLE);
                        }else {
                            // Hidden fields keep any text already typed, and getCompanyInfo still
                            // reads the tax and organization fields whatever their visibility.
                            ll_tax.setVisibility(View.GONE);
                            ll_organization.setVisibility(View.GONE);
                            taxLine.setVisibility(View.GONE);
                            organizationLine.setVisibility(View.GONE);
                        }
                    });
        });

        // The default card type is stored in the field, but the label is not set here; it keeps
        // its layout text until the user picks an entry.
        selectCompanyCardType = TypeConfigUtil.CARDID_TYPE_LIST.get(0);
        tvCompanyCardType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择企业证件类型",
                    v,
                    TypeConfigUtil.CARDID_TYPE_LIST,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectCompanyCardType = TypeConfigUtil.CARDID_TYPE_LIST.get(position);
                        tvCompanyCardType.setText(selectCompanyCardType.second);
                    });
        });

        // The major and sub industry lists are independent: picking a major category neither
        // filters nor clears the sub-category choice.
        tvIndustryCategory.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择行业类型大类",
                    v,
                    TypeConfigUtil.BUSINESS_TYPE_LIST,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectIndustryCategory = TypeConfigUtil.BUSINESS_TYPE_LIST.get(position);
                        tvIndustryCategory.setText(selectIndustryCategory.second);
                    });
        });

        tvSubIndustryCategory.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择行业类型细分",
                    v,
                    TypeConfigUtil.BUSINESS_SUB_TYPE_LIST,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectSubIndustryCategory = TypeConfigUtil.BUSINESS_SUB_TYPE_LIST.get(position);
                        tvSubIndustryCategory.setText(selectSubIndustryCategory.second);
                    });
        });

        // The capital type is picked from COMPANY_SUBJECT and stays null, leaving CompanyInfo's
        // capital fields unset, until the user chooses.
        tvCapitalType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择企业经济成分",
                    v,
                    TypeConfigUtil.COMPANY_SUBJECT,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectCapitalType = TypeConfigUtil.COMPANY_SUBJECT.get(position);
                        tvCapitalType.setText(selectCapitalType.second);
                    });
        });

        tvCompanyScale.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择企业规模",
                    v,
                    TypeConfigUtil.COMPANY_SCALE,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectCompanyScale = TypeConfigUtil.COMPANY_SCALE.get(position);
                        tvCompanyScale.setText(selectCompanyScale.second);
                    });
        });

        // The shareholder type and the shareholder certificate type follow the same pick-and-store
        // pattern, with no default selection.
        tvHolderType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择股东类型",
                    v,
                    TypeConfigUtil.SHAREHOLDER_TYPE_LIST,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectHolderType = TypeConfigUtil.SHAREHOLDER_TYPE_LIST.get(position);
                        tvHolderType.setText(selectHolderType.second);
                    });
        });

        tvHolderCertType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(
                    AtyCompanySignStep1.this, "请选择证件类型",
                    v,
                    TypeConfigUtil.SHAREHOLDER_ID_TYPE_LIST,
                    (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
                        selectHolderCertType = TypeConfigUtil.SHAREHOLDER_ID_TYPE_LIST.get(position);
                        tvHolderCertType.setText(selectHolderCertType.second);
                    });
        });

    }

    /**
     * ButterKnife routes clicks on both the back button and the next button to this one method.
     */
    @OnClick({R.id.trade_ibtn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.btn_next:
                CompanyInfo info = getCompanyInfo();
                // check returns an error message for the first problem it finds. TextUtils.isEmpty
                // treats both null and "" as valid, and in that case the form moves on to step 2.
                String msg = info.check();
                if (TextUtils.isEmpty(msg)) {
                    Intent intent = new Intent(this, AtyCompanySignStep2.class);
                    // Passing a CompanyInfo as an Intent extra requires it to be Serializable or
                    // Parcelable.
                    intent.putExtra("companyInfo", info);
                    // Request code 100 must match the check in onActivityResult, or the
                    // payment-verification query will never run.
                    startActivityForResult(intent, 100);
                } else {
                    showToast(msg);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when step 2 (started with request code 100) returns RESULT_OK. The bank asked
        // about is 076 (this flow signs with 苏宁). The account passed on to verification is
        // bankAccountNo from the stored detail JSON, not the account number typed into etBankId,
        // which only goes into CompanyInfo.
        if (RESULT_OK == resultCode && 100 == requestCode) {
            // The callback branches on the string result. An empty result or "1" shows the
            // pre-signing dialog, "2" shows the wait-for-payment dialog, and anything else (for
            // example "3") opens AtyPaymentVerify.
            viewModel.checkNeedPaymentVerify(tradeId, "076", new SignViewModel.CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty result falls through to the same pre-signing dialog as "1".
                    if (!TextUtils.isEmpty(result)) {
                        if (!"1".equalsIgnoreCase(result)) {
                            if ("2".equalsIgnoreCase(result)) {
                                myDialog(AtyCompanySignStep1.this, "请耐心等待银行打款", true);
                            } else {
                                // Opens payment verification with the JSON account number, then
                                // finishes so that this form is not left on the back stack.
                                Intent intent = new Intent();
                                intent.setClass(AtyCompanySignStep1.this, AtyPaymentVerify.class);
                                intent.putExtra("bankAccount",bankAccountNo);
                                startActivity(intent);
                                AtyCompanySignStep1.this.finish();
                            }
                        } else {
                            myDialog(AtyCompanySignStep1.this, "您当前是预签约", true);
                        }
                    } else {
                        myDialog(AtyCompanySignStep1.this, "您当前是预签约", true);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    AtyCompanySignStep1.this.showToast(msg);
                    AtyCompanySignStep1.this.finish();
                }

                @Override
                public void onException() {
                    AtyCompanySignStep1.this.finish();
                }
            });

        }
    }

    /**
     * Takes a TextView so that it serves both plain TextViews and EditTexts, since EditText
     * extends TextView. Leading and trailing spaces are trimmed, so a blank entry reads as "".
     */
    private String getTextFromEdit(TextView et) {
        return et.getText().toString().trim();
    }

    /**
     * 从表单收集企业信息
     */
    private CompanyInfo getCompanyInfo() {

        // Builds a fresh CompanyInfo on each call from the current widget text and picks; nothing
        // is cached between clicks of the next button.
        CompanyInfo info = new CompanyInfo();
        info.name = getTextFromEdit(edName);
        info.cardNum = getTextFromEdit(edCardNum);
        // The typed bank account goes only into CompanyInfo; verification later uses bankAccountNo
        // from the JSON instead.
        info.bankAccountNum = getTextFromEdit(etBankId);

        // This pair and the certificate-category pair below are read without null checks, which
        // relies on initSelectView having set their defaults.
        info.companyTypeName = selectCompanyType.second;
        info.companyTypeId = selectCompanyType.first;

        info.companyCardCategoryName = selectCompanyCertCategory.second;
        info.companyCardCategoryId = selectCompanyCertCategory.first;

        info.companyPhone = getTextFromEdit(edPhone);
        info.companyPhoneArea = getTextFromEdit(edPhoneAreaCode);

        info.addressProvince = getTextFromEdit(edAddressProvince);
        info.addressCity = getTextFromEdit(edAddressCity);
        info.addressCounty = getTextFromEdit(edAddressCounty);
        info.addressDetail = getTextFromEdit(edAddressDetail);

        info.registerCap = getTextFromEdit(etRegisterCap);

        info.businessProvince = getTextFromEdit(etBusinessProvince);
        info.businessCity = getTextFromEdit(etBusinessCity);
        info.businessCounty = getTextFromEdit(etBusinessCounty);
        info.businessDetail = getTextFromEdit(etBusinessDetail);
        info.businessScope = getTextFromEdit(etBusinessScope);
        info.busStartDate = getTextFromEdit(etBusStartDate);
        info.busEndDate = getTextFromEdit(etBusEndDate);

        // The optional picks are copied only when chosen; otherwise the CompanyInfo fields keep
        // their default values for check to judge.
        if (selectCompanyCardType!=null) {
            info.companyCardTypeName = selectCompanyCardType.second;
            info.companyCardTypeId = selectCompanyCardType.first;
        }

        if (selectIndustryCategory!=null) {
            info.industryCategory = selectIndustryCategory.second;
            info.industryCategoryID = selectIndustryCategory.first;
        }

        if (selectSubIndustryCategory!=null) {
            info.subIndustryCategory = selectSubIndustryCategory.second;
            info.subIndustryCategoryID = selectSubIndustryCategory.first;
        }

        if (selectCapitalType!=null) {
            info.capitalType = selectCapitalType.second;
            info.capitalTypeID = selectCapitalType.first;
        }

        if (selectCompanyScale!=null) {
            info.companyScale = selectCompanyScale.second;
            info.companyScaleID = selectCompanyScale.first;
        }

        // Read even while the tax and organization sections are hidden by a non-first certificate
        // category, so any text typed there is still collected.
        info.taxIdCentral = getTextFromEdit(etTaxIdCentral);
        info.taxIdZone = getTextFromEdit(etTaxIdZone);
        info.taxId = getTextFromEdit(etTaxId);

        info.organizationId = getTextFromEdit(etOrganizationId);
        info.legalName = getTextFromEdit(etLegalName);
        info.legalCardId = getTextFromEdit(etLegalCardId);
        info.legalCardStartDate = getTextFromEdit(etLegalCardStartDate);
        info.legalCardEndDate = getTextFromEdit(etLegalCardEndDate);

        info.agentName = getTextFromEdit(etAgentName);
        info.agentCartId = getTextFromEdit(etAgentCartId);
        info.agentCardStartDate = getTextFromEdit(etAgentCardStartDate);
        info.agentCardEndDate = getTextFromEdit(etAgentCardEndDate);
        // This may still hold the MOVETEL value prefilled in onCreate if the user never edited it.
        info.agentPhone = getTextFromEdit(etAgentPhone);
        info.agentEmail = getTextFromEdit(etAgentEmail);
        if (selectHolderType!=null) {
            info.holderType = selectHolderType.second;
            info.holderTypeId = selectHolderType.first;
        }

        info.holderName = getTextFromEdit(etHolderName);
        if (selectHolderCertType!=null) {
            info.holderCertType = selectHolderCertType.second;
            info.holderCertTypeID = selectHolderCertType.first;
        }

        info.holderCertNum = getTextFromEdit(etHolderCertNum);
        info.holderCardStartDate = getTextFromEdit(etHolderCardStartDate);
        info.holderCardEndDate = getTextFromEdit(etHolderCardEndDate);

        // The beneficial owner's certificate type is not collected here; only the name, address,
        // number and dates are read.
        info.beneOwnerName = getTextFromEdit(etBeneOwnerName);
        info.beneOwnerAddress = getTextFromEdit(etBeneOwnerAddress);
        info.beneOwnerCardNum = getTextFromEdit(etBeneOwnerCardNum);
        info.beneOwnerCardStartDate = getTextFromEdit(etBeneOwnerCardStartDate);
        info.beneOwnerCardEndDate = getTextFromEdit(etBeneOwnerCardEndDate);
        return info;
    }
}
