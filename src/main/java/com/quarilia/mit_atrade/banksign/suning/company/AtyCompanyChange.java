/*
 * Lets a user edit their bank-signing data in one of two modes, chosen by the integer intent extra
 * "changeType": 0 edits company details and uploads images, and any other value edits the linked
 * bank card. onCreate reads the intent extras and the app-wide user, sizes the title bar for the
 * status bar, and then initView hides the section that is not in use. Picker fields keep the
 * chosen TypeConfigUtil pairs, and image taps start a picture selector whose result paths land in
 * the path_ fields. On submit, getCompanyChangeInfo gathers the form, check() validates it, and
 * changeSign sends the ChangeParams through SignViewModel, with bank mode running checkCard first.
 */
package com.quarilia.mit_atrade.banksign.suning.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.banksign.TypeConfigUtil;
import com.quarilia.mit_atrade.banksign.suning.bean.ChangeJsonDataCompany;
import com.quarilia.mit_atrade.banksign.suning.bean.ChangeParams;
import com.quarilia.mit_atrade.banksign.suning.bean.CompanyChangeInfo;
import com.quarilia.mit_atrade.banksign.suning.bean.ResultBean;
import com.quarilia.mit_atrade.banksign.suning.viewmodel.SignViewModel;
import com.quarilia.mit_atrade.banksign.util.PopupWindowUtil;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

public class AtyCompanyChange extends AtyBase {
    private static final String TAG = "AtyCompanyChange";
    /**
     * Taken from the app-wide pattern mode in onCreate; initView and getCompanyChangeInfo read its
     * user id, token and firm kind, so it must be set before either runs.
     */
    private UserInfo mUserInfo;

    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;

    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;

    @BindView(R.id.tv_fb)
    TextView tvFb;

    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;

    /**
     * Bank edit section, hidden by hideBankModifyLayout in company mode.
     */
    @BindView(R.id.ll_bank_modify)
    LinearLayout bankModifyLayout;
    /**
     * Image upload area; it is hidden together with the company section in bank mode, so pictures
     * can only be picked in company mode.
     */
    @BindView(R.id.layout_yxUpload)
    LinearLayout layoutYxUpload;

    @BindView(R.id.ll_company_modify)
    LinearLayout companyModifyLayout;

    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;

    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;

    @BindView(R.id.ed_sign_bank_name)
    TextView tvSignBankName;

    @BindView(R.id.tv_money_account)
    TextView tvMoneyAccount;

    @BindView(R.id.tv_bank_no)
    TextView tvBankNo;

    @BindView(R.id.tv_bank_account)
    TextView tvBankAccount;

    @BindView(R.id.ed_funds_pwd)
    EditText edFundPwd;


    // 以下是变更银行信息
    @BindView(R.id.ll_bank_modify_line)
    View bankModifyTitleLine;

    /**
     * New card number; in bank mode it is sent to checkCard and also copied into cardAccountNew.
     */
    @BindView(R.id.ed_card_account_new)
    EditText edBankAccount;

    @BindView(R.id.ed_open_bank_new)
    EditText edOpenBankNew;

    @BindView(R.id.et_bank_no)
    EditText etBankNo;

    // 以下是变更企业信息
    @BindView(R.id.view_company_modify_title_line)
    View companyModifyTitleLine;

    @BindView(R.id.ed_name)
    EditText edName;

    // 注册电话输入框
    @BindView(R.id.et_reg_company_phone)
    EditText regCompanyPhone;
    @BindView(R.id.et_reg_company_phone_area_code)
    EditText regPhoneAreaCode;

    // 选择项
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.tv_company_cert_category)
    TextView tvCompanyCertCate;
    @BindView(R.id.tv_company_card_type)
    TextView tvCompanyCardType;
    @BindView(R.id.ed_card_no)
    EditText edCompanyCardNo;
    @BindView(R.id.et_company_phone)
    EditText edCompanyPhone;
    @BindView(R.id.et_company_phone_area_code)
    EditText edCompanyPhoneAreaCode;

    @BindView(R.id.et_registered_address_province)
    EditText edRegAddressProvince;
    @BindView(R.id.et_registered_address_city)
    EditText edRegAddressCity;
    @BindView(R.id.et_registered_address_county)
    EditText edRegAddressCounty;
    @BindView(R.id.et_registered_address_detail)
    EditText edRegAddressDetail;

    @BindView(R.id.et_registered_capital)
    EditText edRegCapital;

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

    @BindView(R.id.tv_industry_category)
    TextView tvIndustryCategory;

    @BindView(R.id.tv_industry_category_subtype)
    TextView tvSubIndustryCategory;

    @BindView(R.id.tv_capital_type)
    TextView tvCapitalType;

    @BindView(R.id.tv_company_scale)
    TextView tvCompanyScale;

    // 此处填写三证合一等信息
    @BindView(R.id.et_taxpayer_id_central)
    EditText etTaxIdCentral;
    @BindView(R.id.et_taxpayer_id_zone)
    EditText etTaxIdZone;
    @BindView(R.id.et_tax_id)
    EditText etTaxId;
    @BindView(R.id.et_organization_id)
    EditText etOrganizationId;

    /**
     * These four views are shown or hidden together by the company certificate category picker.
     */
    @BindView(R.id.organization_line)
    View organizationLine;
    @BindView(R.id.tax_line)
    View taxLine;
    @BindView(R.id.ll_organization)
    LinearLayout ll_organization;
    @BindView(R.id.ll_tax)
    LinearLayout ll_tax;

    // 法人信息
    @BindView(R.id.et_legal_person_name)
    EditText etLegalName;    // 法人名字
    @BindView(R.id.et_legal_person_card_id)
    EditText etLegalCardId;
    @BindView(R.id.et_legal_person_card_id_start_date)
    EditText etLegalCardStartDate;
    @BindView(R.id.et_legal_person_card_id_end_date)
    EditText etLegalCardEndDate;

    // 受权人信息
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

    // 许可证编号
    @BindView(R.id.et_license_approval_no)
    EditText etLicenseApprovalNo;

    // 股东信息
    @BindView(R.id.et_shareholder_name)
    EditText etHolderName;
    @BindView(R.id.tv_shareholder_type)
    TextView tvHolderType;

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

    @BindView(R.id.et_beneficial_owner_address)
    EditText etBeneOwnerAddress;

    @BindView(R.id.et_beneficial_owner_id_type)
    TextView tvBeneOwnerCardType;

    @BindView(R.id.et_beneficial_owner_id_number)
    EditText etBeneOwnerCardNum;

    @BindView(R.id.et_beneficial_owner_id_start_date)
    EditText etBeneOwnerCardStartDate;

    @BindView(R.id.et_beneficial_owner_id_end_date)
    EditText etBeneOwnerCardEndDate;


    @BindView(R.id.iv_img_101)
    ImageView iv101;
    @BindView(R.id.iv_img_102)
    ImageView iv102;
    @BindView(R.id.iv_img_106)
    ImageView iv106;
    @BindView(R.id.iv_img_107)
    ImageView iv107;
    @BindView(R.id.iv_img_108)
    ImageView iv108;

    /**
     * 0 means company edit; initView turns any other value into 1 through hideUserModifyLayout, so
     * later checks see only 0 or 1.
     */
    private int changeType;
    /**
     * cardNo, bankId, pwd and sign come from the launching intent; cardNo and bankId are only
     * displayed, while sign is copied into each CompanyChangeInfo.
     */
    private String cardNo;
    private String sign;
    private String pwd;
    private String bankId;
    private String detail;

    private SignViewModel viewModel;

    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    /**
     * Each pick stays null until the user taps a row in its popup; getCompanyChangeInfo copies
     * first as the id and second as the display name only when the pick is non-null.
     */
    TypeConfigUtil.TypePair<String, String> selectCompanyType;
    TypeConfigUtil.TypePair<String, String> selectCompanyCertCategory;
    TypeConfigUtil.TypePair<String, String> selectCompanyCardType;
    TypeConfigUtil.TypePair<String, String> selectIndustryCategory;
    TypeConfigUtil.TypePair<String, String> selectSubIndustryCategory;
    TypeConfigUtil.TypePair<String, String> selectCapitalType;
    TypeConfigUtil.TypePair<String, String> selectCompanyScale;
    TypeConfigUtil.TypePair<String, String> selectHolderType;
    TypeConfigUtil.TypePair<String, String> selectHolderCertType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_company_change);
        ButterKnife.bind(this);

        // Scoped to this activity, so the ViewModel outlives configuration changes of the screen.
        viewModel = new ViewModelProvider(this).get(SignViewModel.class);

        cardNo = getIntent().getStringExtra("cardNo");
        bankId = getIntent().getStringExtra("bankId");
        pwd = getIntent().getStringExtra("pwd");
        sign = getIntent().getStringExtra("sign");
        // A missing extra defaults to 0, which opens the company edit mode.
        changeType = getIntent().getIntExtra("changeType", 0);

        // The status bar height goes to the spacer above the title bar and is added to the title
        // bar height, so with a transparent top bar the title content sits below the status bar;
        // for example, 63 px plus a title_bar_height of 144 px gives a 207 px bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp = mLlEmpty.getLayoutParams();
        lp.height = statusBarHeight;
        mLlEmpty.setLayoutParams(lp);
        ViewGroup.LayoutParams lpTitleBar = mLlTitleBar.getLayoutParams();
        lpTitleBar.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(lpTitleBar);

        setTopBarTransparent();
        tradeTvTitle.setText("修改签约资料");

        // Both values come from static app state, not from the intent.
        detail = ATradeApp.detail;
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);

        // Must run after the extras and mUserInfo are read, because initView shows bankId, cardNo
        // and the user id and branches on changeType.
        initView();
    }

    /**
     * Fills the read-only bank rows; getCompanyChangeInfo later reads these same views back, so
     * what is shown here is what gets submitted as the sign bank name, money account, bank id and
     * account.
     */
    private void initView() {
        tvSignBankName.setText("苏宁银行");
        tvMoneyAccount.setText(mUserInfo.getUserId());
        tvBankNo.setText(bankId);
        tvBankAccount.setText(cardNo);

        // 根据类型显示不同的编辑界面
        initSelectView();
        // Company mode hides the bank section; every other value hides the company section and
        // images and fixes changeType to 1.
        if (changeType == 0) {
            hideBankModifyLayout();
        } else {
            hideUserModifyLayout();
        }
    }

    /**
     * Every picker follows the same pattern: close the soft keyboard, open a popup over the tapped
     * view, and on a row tap store the pair at that position from the same list that was shown,
     * then display its second value.
     */
    private void initSelectView() {
        tvCompanyType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择企业主体类型", v, TypeConfigUtil.COMPANY_TYPE_LIST, (parent, view, position, id) -> {
                selectCompanyType = TypeConfigUtil.COMPANY_TYPE_LIST.get(position);
                tvCompanyType.setText(selectCompanyType.second);
            });
        });

        tvCompanyCertCate.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择企业证件类别", v, TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST, (parent, view, position, id) -> {
                selectCompanyCertCategory = TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST.get(position);
                tvCompanyCertCate.setText(selectCompanyCertCategory.second);
                // Only the first certificate category shows the tax and organization id rows; any
                // other pick hides them, though getCompanyChangeInfo still reads their text, so
                // values typed earlier are still sent.
                if (position == 0) {
                    ll_tax.setVisibility(View.VISIBLE);
                    ll_organization.setVisibility(View.VISIBLE);
                    taxLine.setVisibility(View.VISIBLE);
                    organizationLine.setVisibility(View.VISIBLE);
                } else {
                    ll_tax.setVisibility(View.GONE);
                    ll_organization.setVisibility(View.GONE);
                    taxLine.setVisibility(View.GONE);
                    organizationLine.setVisibility(View.GONE);
                }
            });
        });

        tvCompanyCardType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择企业证件类型", v, TypeConfigUtil.CARDID_TYPE_LIST, (parent, view, position, id) -> {
                selectCompanyCardType = TypeConfigUtil.CARDID_TYPE_LIST.get(position);
                tvCompanyCardType.setText(selectCompanyCardType.second);
            });
        });

        tvIndustryCategory.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择行业类型大类", v, TypeConfigUtil.BUSINESS_TYPE_LIST, (parent, view, position, id) -> {
                selectIndustryCategory = TypeConfigUtil.BUSINESS_TYPE_LIST.get(position);
                tvIndustryCategory.setText(selectIndustryCategory.second);
            });
        });

        tvSubIndustryCategory.setOnClickListener(v -> {
            hideWindowSoftInput();
            // The same full sub-type list is offered whatever main industry was picked.
            PopupWindowUtil.popupListSelect(this, "请选择行业类型细分", v, TypeConfigUtil.BUSINESS_SUB_TYPE_LIST, (parent, view, position, id) -> {
                selectSubIndustryCategory = TypeConfigUtil.BUSINESS_SUB_TYPE_LIST.get(position);
                tvSubIndustryCategory.setText(selectSubIndustryCategory.second);
            });
        });

        tvCapitalType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择企业经济成分", v, TypeConfigUtil.COMPANY_SUBJECT, (parent, view, position, id) -> {
                selectCapitalType = TypeConfigUtil.COMPANY_SUBJECT.get(position);
                tvCapitalType.setText(selectCapitalType.second);
            });
        });

        tvCompanyScale.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择企业规模", v, TypeConfigUtil.COMPANY_SCALE, (parent, view, position, id) -> {
                selectCompanyScale = TypeConfigUtil.COMPANY_SCALE.get(position);
                tvCompanyScale.setText(selectCompanyScale.second);
            });
        });

        tvHolderType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择股东类型", v, TypeConfigUtil.SHAREHOLDER_TYPE_LIST, (parent, view, position, id) -> {
                selectHolderType = TypeConfigUtil.SHAREHOLDER_TYPE_LIST.get(position);
                tvHolderType.setText(selectHolderType.second);
            });
        });

        tvHolderCertType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择证件类型", v, TypeConfigUtil.SHAREHOLDER_ID_TYPE_LIST, (parent, view, position, id) -> {
                selectHolderCertType = TypeConfigUtil.SHAREHOLDER_ID_TYPE_LIST.get(position);
                tvHolderCertType.setText(selectHolderCertType.second);
            });
        });
    }

    /**
     * The request code comes back in onActivityResult and decides which image slot receives the
     * picture.
     */
    private void openPictureSelector(int requestCode) {
        PictureSelector.create(this, requestCode)
                .selectPicture(false);
    }

    /**
     * ButterKnife routes taps on the back button, the five image views and the submit button here.
     */
    @OnClick({R.id.trade_ibtn_back,
        R.id.iv_img_101,
        R.id.iv_img_102,
        R.id.iv_img_106,
        R.id.iv_img_107,
        R.id.iv_img_108,
        R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.iv_img_101:
                openPictureSelector(SELECT_REQUEST_CARD_101);
                break;
            case R.id.iv_img_102:
                openPictureSelector(SELECT_REQUEST_CARD_102);
                break;
            case R.id.iv_img_106:
                openPictureSelector(SELECT_REQUEST_CARD_106);
                break;
            case R.id.iv_img_107:
                openPictureSelector(SELECT_REQUEST_CARD_107);
                break;
            case R.id.iv_img_108:
                openPictureSelector(SELECT_REQUEST_CARD_108);
                break;
            case R.id.btn_commit:
                // The info is rebuilt from the current fields on every tap, so edits made after a
                // failed check are picked up on the next submit.
                CompanyChangeInfo companyChangeInfo = getCompanyChangeInfo();
                String errorMsg = companyChangeInfo.check();
                // check() returns an empty message when the input passes; any other message is
                // shown as a toast and nothing is sent.
                if (TextUtils.isEmpty(errorMsg)) {
                    // 若没有错误
                    if (changeType == 0) {
                        // 组装数据，提交
                        ChangeParams changeParams = new ChangeParams();
                        changeParams.copyFrom(companyChangeInfo);
                        // Company mode attaches a company JSON block with relcardidtype fixed to
                        // "1" and the remaining data copied from the collected info.
                        ChangeJsonDataCompany changeJsonDataCompany = new ChangeJsonDataCompany();
                        changeJsonDataCompany.relcardidtype = "1";
                        changeJsonDataCompany.copyInfoFromCompanyInfo(companyChangeInfo);
                        changeParams.changeJsonDataCompany = changeJsonDataCompany;
                        changeSign(changeParams);
                    } else {
                        // 检查新的银行卡是否正确
                        viewModel.checkCard(getTextFromEdit(edBankAccount), new SignViewModel.CallBack<ResultBean.CardCheck>() {
                            @Override
                            public void onSuccess(ResultBean.CardCheck data) {
                                String bankName = data.BANKNAME;
                                // These locals shadow the fields of the same name; the bankId and
                                // sign fields of the activity stay unchanged.
                                String bankId = data.NEWBANKID;
                                // "1" when the returned bank name does not contain the given text
                                // and "0" when it does; for example, a name containing it yields
                                // "0".
                                String sign = !bankName.contains("苏宁") ? "1" : "0";
                                // 获取到数据，组装提交
                                ChangeParams changeParams = new ChangeParams();
                                changeParams.copyFrom(companyChangeInfo);
                                changeParams.commonParams.put("SIGN", sign);  // 是否为苏宁的卡
                                changeParams.commonParams.put("RELBANKID", bankId);
                                changeParams.commonParams.put("NACCBANKNAME", bankName);
                                // The looked-up NEWBANKID is sent under both RELBANKID and
                                // BANKSUBID.
                                changeParams.commonParams.put("BANKSUBID", bankId);
                                // Bank mode sends an empty company block rather than a filled one.
                                changeParams.changeJsonDataCompany = new ChangeJsonDataCompany();
                                changeSign(changeParams);
                            }

                            @Override
                            public void onFailure(String msg) {
                                // Both lookup failure paths show the same toast and keep the
                                // screen open, so the user can correct the number and submit
                                // again.
                                showToast("查询银行卡信息失败");
                            }

                            @Override
                            public void onException() {
                                showToast("查询银行卡信息失败");
                            }
                        });
                    }
                } else {

                    showToast(errorMsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only results that carry a "picture_result" extra are handled; the file path is kept for
     * upload and the URI is shown as a preview, and unknown request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getExtras().containsKey("picture_result")) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                switch (requestCode) {
                    case SELECT_REQUEST_CARD_101:
                        this.path_101 = pictureBean.getPath();
                        iv101.setImageURI(pictureBean.getUri());
                        break;
                    case SELECT_REQUEST_CARD_102:
                        this.path_102 = pictureBean.getPath();
                        iv102.setImageURI(pictureBean.getUri());
                        break;
                    case SELECT_REQUEST_CARD_106:
                        this.path_106 = pictureBean.getPath();
                        iv106.setImageURI(pictureBean.getUri());
                        break;
                    case SELECT_REQUEST_CARD_107:
                        this.path_107 = pictureBean.getPath();
                        iv107.setImageURI(pictureBean.getUri());
                        break;
                    case SELECT_REQUEST_CARD_108:
                        this.path_108 = pictureBean.getPath();
                        iv108.setImageURI(pictureBean.getUri());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Hides the company section and the upload area and fixes changeType to 1, so that
     * getCompanyChangeInfo and getMsg treat any nonzero extra as bank mode.
     */
    private void hideUserModifyLayout() {
        companyModifyTitleLine.setVisibility(View.GONE);
        companyModifyLayout.setVisibility(View.GONE);
        layoutYxUpload.setVisibility(View.GONE);
        changeType = 1;
    }

    /**
     * Hides the bank section and keeps changeType at 0 for company mode.
     */
    private void hideBankModifyLayout() {
        bankModifyTitleLine.setVisibility(View.GONE);
        bankModifyLayout.setVisibility(View.GONE);
        changeType = 0;
    }

    /**
     * Fills the fields common to both modes first, then only the fields of the current mode,
     * leaving the others at whatever defaults CompanyChangeInfo gives them.
     */
    private CompanyChangeInfo getCompanyChangeInfo() {
        CompanyChangeInfo changeInfo = new CompanyChangeInfo();

        changeInfo.changeType = changeType;
        changeInfo.token = mUserInfo.getToken();
        changeInfo.type = mUserInfo.getFirmKind();
        changeInfo.userId = mUserInfo.getUserId();
        changeInfo.sign = sign;

        // The fund password is taken from the form in both modes.
        changeInfo.foundPwd = getTextFromEdit(edFundPwd);
        changeInfo.signBankName = getTextFromEdit(tvSignBankName);
        changeInfo.moneyAccount = getTextFromEdit(tvMoneyAccount);
        changeInfo.signBankId = getTextFromEdit(tvBankNo);
        changeInfo.signBankAccount = getTextFromEdit(tvBankAccount);

        if (changeType == 0) {
            // 如果是企业信息修改

            changeInfo.name = getTextFromEdit(edName);
            changeInfo.companyRegPhone = getTextFromEdit(regCompanyPhone);
            changeInfo.companyRegPhoneArea = getTextFromEdit(regPhoneAreaCode);

            // 选择项
            if (selectCompanyType != null) {
                changeInfo.companyTypeName = selectCompanyType.second;
                changeInfo.companyTypeId = selectCompanyType.first;
            }
            if (selectCompanyCertCategory != null) {
                changeInfo.companyCardCategoryName = selectCompanyCertCategory.second;
                changeInfo.companyCardCategoryId = selectCompanyCertCategory.first;
            }
            if (selectCompanyCardType != null) {
                changeInfo.companyCardType = selectCompanyCardType.first; // 证件种类
                changeInfo.companyCardTypeName = selectCompanyCardType.second;
            }

            changeInfo.companyCardNo = getTextFromEdit(edCompanyCardNo);
            changeInfo.companyPhone = getTextFromEdit(edCompanyPhone); // 固话
            changeInfo.companyPhoneAreaCode = getTextFromEdit(edCompanyPhoneAreaCode);

            changeInfo.addressProvince = getTextFromEdit(edRegAddressProvince);
            changeInfo.addressCity = getTextFromEdit(edRegAddressCity);
            changeInfo.addressCounty = getTextFromEdit(edRegAddressCounty);
            changeInfo.addressDetail = getTextFromEdit(edRegAddressDetail);

            changeInfo.registerCap = getTextFromEdit(edRegCapital);

            changeInfo.businessProvince = getTextFromEdit(etBusinessProvince);
            changeInfo.businessCity = getTextFromEdit(etBusinessCity);
            changeInfo.businessCounty = getTextFromEdit(etBusinessCounty);
            changeInfo.businessDetail = getTextFromEdit(etBusinessDetail);

            changeInfo.businessScope = getTextFromEdit(etBusinessScope);

            changeInfo.busStartDate = getTextFromEdit(etBusStartDate);
            changeInfo.busEndDate = getTextFromEdit(etBusEndDate);

            if (selectIndustryCategory != null) {
                changeInfo.industryCategory = selectIndustryCategory.second;
                changeInfo.industryCategoryID = selectIndustryCategory.first;
            }
            if (selectSubIndustryCategory != null) {
                changeInfo.subIndustryCategory = selectSubIndustryCategory.second;
                changeInfo.subIndustryCategoryID = selectSubIndustryCategory.first;
            }
            if (selectCapitalType != null) {
                changeInfo.capitalType = selectCapitalType.second;
                changeInfo.capitalTypeID = selectCapitalType.first;
            }

            if (selectCompanyScale != null) {
                changeInfo.companyScale = selectCompanyScale.second;
                changeInfo.companyScaleID = selectCompanyScale.first;
            }

            changeInfo.taxIdCentral = getTextFromEdit(etTaxIdCentral);
            changeInfo.taxIdZone = getTextFromEdit(etTaxIdZone);
            changeInfo.taxId = getTextFromEdit(etTaxId);
            changeInfo.organizationId = getTextFromEdit(etOrganizationId);

            changeInfo.legalName = getTextFromEdit(etLegalName);
            changeInfo.legalCardId = getTextFromEdit(etLegalCardId);
            // The legal person's card type is fixed to "1"; the form has no picker for it.
            changeInfo.legalCardIdType = "1";
            changeInfo.legalCardStartDate = getTextFromEdit(etLegalCardStartDate); // 身份证起始时间
            changeInfo.legalCardEndDate = getTextFromEdit(etLegalCardEndDate); // 身份证结束时间

            changeInfo.agentName = getTextFromEdit(etAgentName);
            changeInfo.agentCartId = getTextFromEdit(etAgentCartId);
            changeInfo.agentCardStartDate = getTextFromEdit(etAgentCardStartDate);
            changeInfo.agentCardEndDate = getTextFromEdit(etAgentCardEndDate);
            changeInfo.agentPhone = getTextFromEdit(etAgentPhone);

            changeInfo.licenseApprovalNo = getTextFromEdit(etLicenseApprovalNo);

            // 股东信息
            if (selectHolderType != null) {
                changeInfo.holderType = selectHolderType.second;
                changeInfo.holderTypeId = selectHolderType.first;
            }
            changeInfo.holderName = getTextFromEdit(etHolderName);
            if (selectHolderCertType != null) {
                changeInfo.holderCertType = selectHolderCertType.second;
                changeInfo.holderCertTypeID = selectHolderCertType.first;
            }
            changeInfo.holderCertNum = getTextFromEdit(etHolderCertNum);
            changeInfo.holderCardStartDate = getTextFromEdit(etHolderCardStartDate);
            changeInfo.holderCardEndDate = getTextFromEdit(etHolderCardEndDate);

            // 受益所有人信息
            changeInfo.beneOwnerName = getTextFromEdit(etBeneOwnerName);
            changeInfo.beneOwnerAddress = getTextFromEdit(etBeneOwnerAddress);
            changeInfo.beneOwnerCardNum = getTextFromEdit(etBeneOwnerCardNum);
            changeInfo.beneOwnerCardStartDate = getTextFromEdit(etBeneOwnerCardStartDate);
            changeInfo.beneOwnerCardEndDate = getTextFromEdit(etBeneOwnerCardEndDate);

            // Each picked image is added as a pair of its file path and a document code, in the
            // order 101, 102, 106, 107, 108; slots with no picture (null or empty path) are left
            // out.
            if (!TextUtils.isEmpty(path_101))
                changeInfo.images.add(new Pair<>(path_101, "B0401"));
            if (!TextUtils.isEmpty(path_102))
                changeInfo.images.add(new Pair<>(path_102, "B0402"));
            if (!TextUtils.isEmpty(path_106))
                changeInfo.images.add(new Pair<>(path_106, "B0501"));
            if (!TextUtils.isEmpty(path_107))
                changeInfo.images.add(new Pair<>(path_107, "B0502"));
            if (!TextUtils.isEmpty(path_108))
                changeInfo.images.add(new Pair<>(path_108, "B0101"));

        } else {
            // 如果是变更银行卡信息
            changeInfo.cardAccountNew = getTextFromEdit(edBankAccount);
            changeInfo.openBankNew = getTextFromEdit(edOpenBankNew);
            changeInfo.bankNoNew = getTextFromEdit(etBankNo);
        }

        return changeInfo;
    }


    /**
     * Takes a TextView so it serves both EditText inputs and the display-only rows; trimming makes
     * input of only spaces count as empty.
     */
    private String getTextFromEdit(TextView et) {
        return et.getText().toString().trim();
    }

    /**
     * The progress dialog is shown before the asynchronous call, and each of the three callbacks
     * dismisses it.
     */
    private void changeSign(ChangeParams changeParams) {
        mDialogPro.setTitle("开始变更信息");
        mDialogPro.setMessage("请稍候……");
        mDialogPro.show();
        viewModel.change(changeParams, new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e(TAG, "change data = " + data);
                mDialogPro.dismiss();
                showToast(getMsg());
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "change msg = " + msg);
                mDialogPro.dismiss();
                showToast(msg);
            }

            @Override
            public void onException() {
                mDialogPro.dismiss();
                showToast("变更失败");
            }
        });
    }


    /**
     * Relies on changeType already being 0 or 1 after initView.
     */
    private String getMsg() {
        return changeType == 0 ? "变更企业信息成功" : "变更银行信息成功";
    }

    /**
     * Each code matches one image view and must be distinct, since onActivityResult uses it alone
     * to pick the slot.
     */
    public static final int SELECT_REQUEST_CARD_101 = 101;
    public static final int SELECT_REQUEST_CARD_102 = 102;
    public static final int SELECT_REQUEST_CARD_106 = 106;
    public static final int SELECT_REQUEST_CARD_107 = 107;
    public static final int SELECT_REQUEST_CARD_108 = 108;

    /**
     * Null until a picture returns for that slot; set in onActivityResult and read in
     * getCompanyChangeInfo.
     */
    private String path_101;
    private String path_102;
    private String path_106;
    private String path_107;
    private String path_108;
}
