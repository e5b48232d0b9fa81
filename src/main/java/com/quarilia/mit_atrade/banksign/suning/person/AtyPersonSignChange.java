/*
 * Shows and submits a form that changes an existing bank signing record, in one of two modes
 * picked by the "changeType" intent extra: personal and ID details with two ID photos (0), or a
 * new bank card (any other value). On submit, check validates the fields of the current mode and
 * createChangeParam builds the request from the views and the cached user info. changeSign then
 * sends it through SignViewModel. In card mode, SignViewModel.checkCard first looks up the card's
 * bank, and its answer sets SIGN and RELBANKID. The changeType field, the list selections and the
 * photo paths are shared state read by both check and createChangeParam.
 */
package com.quarilia.mit_atrade.banksign.suning.person;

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
import com.quarilia.mit_atrade.banksign.suning.bean.ChangeParams;
import com.quarilia.mit_atrade.banksign.suning.bean.ResultBean;
import com.quarilia.mit_atrade.banksign.suning.bean.SignJsonDataPerson;
import com.quarilia.mit_atrade.banksign.suning.viewmodel.SignViewModel;
import com.quarilia.mit_atrade.banksign.util.PopupWindowUtil;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改签约资料
 */
public class AtyPersonSignChange extends AtyBase {

    private static final String TAG = "AtyPersonSignChange";
    /**
     * Sends the card lookup and the change request; results come back through CallBack's
     * onSuccess, onFailure and onException.
     */
    private SignViewModel viewModel;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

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
    // 用户信息布局
    @BindView(R.id.ll_user_modify)
    LinearLayout userModifyLayout;
    @BindView(R.id.view_user_modify_line)
    View userModifyLine;
    @BindView(R.id.ll_user_modify_title)
    LinearLayout userModifyTitle;

    @BindView(R.id.view_user_modify_title_line)
    View userModifyTitleLine;
    // 修改银行卡布局
    @BindView(R.id.ll_bank_modify)
    LinearLayout bankModifyLayout;
    @BindView(R.id.ll_bank_modify_line)
    View bankModifyLine;
    @BindView(R.id.ll_bank_modify_title)
    LinearLayout bankModifyTitle;
    @BindView(R.id.view_bank_modify_title_line)
    View bankModifyTitleLine;
    // 影像布局
    @BindView(R.id.ll_image_layout)
    LinearLayout yxUploadLayout;

    @BindView(R.id.et_bank_phone_new)
    EditText edBankPhoneNew;
    @BindView(R.id.ed_open_bank_new)
    EditText edOpenBankNew;
    @BindView(R.id.et_bank_no)
    EditText etBankNo;

    @BindView(R.id.ed_name)
    EditText edNameNew;
    @BindView(R.id.et_bank_phone)
    EditText edPhoneNew;
    @BindView(R.id.ed_card_no)
    EditText edCardNO;
    @BindView(R.id.et_card_id_validity_start)
    EditText edCardStartDate;
    @BindView(R.id.et_card_id_validity_end)
    EditText edCardEndDate;
    @BindView(R.id.ed_card_account_new)
    EditText edBankAccount;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_nationality)
    TextView tvNationality;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.iv_img_101)
    ImageView iv101;
    @BindView(R.id.iv_img_102)
    ImageView iv102;

    @BindView(R.id.tv_fb)
    TextView tvFb;


    /**
     * Local file paths of the picked ID front and back photos, set in onActivityResult and empty
     * until a photo is picked; check requires both in mode 0.
     */
    private String path_101;
    private String path_102;

    /**
     * For each selection, first is the code sent in the request and second is the label shown in
     * the view; each stays null until the user picks from its popup.
     */
    TypeConfigUtil.TypePair<String,String> selectedSex;
    TypeConfigUtil.TypePair<String,String> selectedNationality;
    TypeConfigUtil.TypePair<String,String> selectedJob;
    TypeConfigUtil.TypePair<String,String> selectedCardType;

    /**
     * Read from the app-wide ATradeApp.detail and only logged.
     */
    private String detail;
    private UserInfo mUserInfo;

    /**
     * Request codes handed to the picture selector; onActivityResult uses them to decide which
     * photo slot the result fills.
     */
    public static final int SELECT_REQUEST_CARD_101 = 101;
    public static final int SELECT_REQUEST_CARD_102 = 102;

    /**
     * Record being changed, taken from the intent extras; bankId and cardNo are shown read-only,
     * bankId is sent as BANKID and sign is sent as SIGN in mode 0.
     */
    private String cardNo;
    private String bankId;
    private String pwd;
    private String sign;

    /**
     * 0 means personal-info change and 1 means bank-card change; the hide methods rewrite it, and
     * check and createChangeParam branch on it.
     */
    private int changeType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_person_sign_change);
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(SignViewModel.class);

        cardNo = getIntent().getStringExtra("cardNo");
        bankId = getIntent().getStringExtra("bankId");
        pwd = getIntent().getStringExtra("pwd");
        sign = getIntent().getStringExtra("sign");
        // A missing extra defaults to 0, so the activity opens in personal-info mode.
        changeType = getIntent().getIntExtra("changeType",0);

        //添加顶部占位view的高度，防止顶到状态栏
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        // The empty placeholder takes the status bar height so content starts below the status bar
        // once the top bar is made transparent.
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = mLlTitleBar.getLayoutParams();
        // The title bar grows by the same amount, e.g. a 24px status bar plus a 48px
        // title_bar_height gives a 72px bar.
        layoutParams2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams2);

        setTopBarTransparent();

        tradeTvTitle.setText("修改签约资料");

        detail = ATradeApp.detail;
        // mUserInfo must be non-null here: its user id fills the account field now, and its token
        // and user id go into every request.
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);

        // The bank name is a fixed literal, not read from the intent.
        tvSignBankName.setText("苏宁银行");
        tvMoneyAccount.setText(mUserInfo.getUserId());

        tvBankNo.setText(bankId);
        tvBankAccount.setText(cardNo);

        Log.e(TAG, "detail " + detail);

        // Mode 0 hides the bank-card section; any other value hides the personal section and the
        // ID photo pickers.
        if(changeType == 0){
            // 显示用户信息修改
            hideBankModifyLayout();
        }else {
            // Also sets changeType to 1, so an extra such as 2 is treated exactly like 1 from here
            // on.
            hideUserModifyLayout();
            hideImageLayout();
        }

        // 性别选择
        tvSex.setOnClickListener(v -> {
            // The chosen position indexes the same list that fed the popup, so the stored pair
            // matches the shown row.
            PopupWindowUtil.popupListSelect(this, "请选择性别", v, TypeConfigUtil.SEX_LIST, (parent, view, position, id) -> {
                selectedSex = TypeConfigUtil.SEX_LIST.get(position);
                tvSex.setText(selectedSex.second);
                // Each pick also hides the bank-card section and sets changeType back to 0.
                hideBankModifyLayout();
            });
        });

        // 国籍选择
        tvNationality.setOnClickListener(v -> {
            PopupWindowUtil.popupListSelect(this, "请选择国籍", v, TypeConfigUtil.NATIONALITY_LIST, (parent, view, position, id) -> {
                selectedNationality = TypeConfigUtil.NATIONALITY_LIST.get(position);
                tvNationality.setText(selectedNationality.second);
                hideBankModifyLayout();
            });
        });

        // 职业选择
        tvJob.setOnClickListener(v -> {
            PopupWindowUtil.popupListSelect(this, "请选择职业", v, TypeConfigUtil.JOB_LIST, (parent, view, position, id) -> {
                selectedJob = TypeConfigUtil.JOB_LIST.get(position);
                tvJob.setText(selectedJob.second);
                hideBankModifyLayout();
            });
        });

        // 证件类型选择
        tvCardType.setOnClickListener(v -> {
            // Card types come from CARDID_TYPE_LIST1, and the chosen pair's first value is later
            // sent as NCARDIDTYPE.
            PopupWindowUtil.popupListSelect(this,"请选择证件类型",v,TypeConfigUtil.CARDID_TYPE_LIST1, (parent, view, position, id) -> {
                selectedCardType = TypeConfigUtil.CARDID_TYPE_LIST1.get(position);
                tvCardType.setText(selectedCardType.second);
                // 隐藏银行修改布局
                hideBankModifyLayout();
            });
        });



    }

    @OnClick({R.id.trade_ibtn_back, R.id.btn_commit, R.id.iv_img_101, R.id.iv_img_102})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                this.finish();
                break;
            case R.id.btn_commit:
                // 先对输入的内容进行简单的检查
                String msg = check();
                // check returns an empty string when everything passes, otherwise the first
                // failing message, which is shown instead of submitting.
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                    return;
                }
                // Mode 0 submits directly; card mode first asks the server which bank the new card
                // belongs to.
                if (changeType == 0) {
                    ChangeParams changeParams = createChangeParam();
                    changeSign(changeParams);
                } else {
                    // 查询新银行卡所属银行
                    viewModel.checkCard(edBankAccount.getText().toString(), new SignViewModel.CallBack<ResultBean.CardCheck>() {
                        @Override
                        public void onSuccess(ResultBean.CardCheck data) {
                            String bankName = data.BANKNAME;
                            String relBankId = data.NEWBANKID;

                            // SIGN is "1" when the returned bank name lacks the fixed bank-name
                            // substring and "0" when it contains it, so a card at the same bank as
                            // the signing bank gives "0".
                            String isSign = !bankName.contains("苏宁") ? "1" : "0";

                            ChangeParams changeParams = createChangeParam();

                            // createChangeParam puts no SIGN in card mode, so these two puts add
                            // the lookup result to the map it built.
                            changeParams.commonParams.put("SIGN", isSign);
                            changeParams.commonParams.put("RELBANKID", relBankId);

                            changeSign(changeParams);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On lookup failure or exception nothing is submitted and the form
                            // stays open for another try.
                            AtyPersonSignChange.this.showToast("查询银行卡信息失败");
                        }

                        @Override
                        public void onException() {
                            AtyPersonSignChange.this.showToast("查询银行卡信息失败");
                        }
                    });

                }
                break;
            case R.id.iv_img_101:
                // 上传身份证正面
                openPictureSelector(SELECT_REQUEST_CARD_101);
                break;
            case R.id.iv_img_102:
                // 上传身份证反面
                openPictureSelector(SELECT_REQUEST_CARD_102);
                break;
        }
    }

    private void changeSign(ChangeParams changeParams) {
        // The progress dialog is shown before the request and dismissed in each of the three
        // callbacks, so every outcome clears it.
        mDialogPro.setTitle("开始变更信息");
        mDialogPro.setMessage("请稍候……");
        mDialogPro.show();
        viewModel.change(changeParams, new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e(TAG, "change data = " + data);
                mDialogPro.dismiss();
                showToast("变更信息成功");
                // Only success closes the screen; failures leave the input in place for a retry.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "change msg = " + msg);
                mDialogPro.dismiss();
                // The failure text from the server is shown as is.
                showToast(msg);
            }

            @Override
            public void onException() {
                mDialogPro.dismiss();
                showToast("变更失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when picking is cancelled, leaves the previous path and image
        // unchanged.
        if (data != null) {
            switch (requestCode) {
                case SELECT_REQUEST_CARD_101:
                    // The picker returns its PictureBean under the "picture_result" extra; the
                    // path is kept for upload and the URI is only used for the preview.
                    PictureBean pictureBean1 = data.getParcelableExtra("picture_result");
                    path_101 = pictureBean1.getPath();
                    iv101.setImageURI(pictureBean1.getUri());
                    break;
                case SELECT_REQUEST_CARD_102:
                    PictureBean pictureBean2 = data.getParcelableExtra("picture_result");
                    path_102 = pictureBean2.getPath();
                    iv102.setImageURI(pictureBean2.getUri());
                    break;
            }
        }
    }

    /**
     * 打开相册
     */
    private void openPictureSelector(int requestCode) {
        // The request code passed here comes back in onActivityResult to route the picked image.
        PictureSelector.create(this, requestCode).selectPicture(false);
    }

    /**
     * 隐藏用户信息布局,显示银行卡信息布局
     */
    private void hideUserModifyLayout() {
        // Sets changeType to 1, so check and createChangeParam take their bank-card branches.
        userModifyTitleLine.setVisibility(View.GONE);
        userModifyLine.setVisibility(View.GONE);
        userModifyTitle.setVisibility(View.GONE);
        userModifyLayout.setVisibility(View.GONE);
        changeType = 1;
    }

    /**
     * 隐藏银行卡信息布局,显示用户信息布局
     */
    private void hideBankModifyLayout() {
        // Sets changeType to 0, so check and createChangeParam take their personal-info branches.
        bankModifyLine.setVisibility(View.GONE);
        bankModifyTitleLine.setVisibility(View.GONE);
        bankModifyTitle.setVisibility(View.GONE);
        bankModifyLayout.setVisibility(View.GONE);
        changeType = 0;
    }

    /**
     * 隐藏身份证照片布局
     */
    private void hideImageLayout() {
        yxUploadLayout.setVisibility(View.GONE);
    }


    /**
     * 检查输入内容
     */
    private String check() {
        // The fund password is required in both modes and checked first; after it, only the fields
        // of the current mode are checked, in the order they appear.
        String errorMsg = "";
        if (TextUtils.isEmpty(edFundPwd.getText().toString())) {
            errorMsg = "请输入资金密码";
            return errorMsg;
        }

        if (changeType == 0 ) {
            if (TextUtils.isEmpty(edNameNew.getText().toString())) {
                errorMsg = "请输入名称";
                return errorMsg;
            }
            else if (TextUtils.isEmpty(edPhoneNew.getText().toString())) {
                errorMsg = "请输入手机号";
                return errorMsg;
            } else {
                String phoneNum = edPhoneNew.getText().toString();
                // The whole string must match: 11 digits starting with 1 and a second digit of 3
                // to 9, so 13812345678 passes while 12812345678 and 1381234567 fail.
                if (!phoneNum.matches("1[3-9]\\d{9}")) {
                    errorMsg = "请输入正确的手机号";
                    return errorMsg;
                }
            }
            if (TextUtils.isEmpty(edCardNO.getText().toString())) {
                errorMsg = "请输入证件号";
                return errorMsg;
            }
            else if (TextUtils.isEmpty(edCardStartDate.getText().toString())) {
                errorMsg = "请输入证件起始日期";
                return errorMsg;
            }
            else if (TextUtils.isEmpty(edCardEndDate.getText().toString())) {
                errorMsg = "请输入证件到期日期";
                return errorMsg;
            }
            // These null checks let createChangeParam dereference the selections without further
            // checks in mode 0.
            if (selectedSex == null) {
                errorMsg = "请选择性别";
                return errorMsg;
            }
            if (selectedNationality == null) {
                errorMsg = "请选择国籍";
                return errorMsg;
            }
            if (selectedJob == null) {
                errorMsg = "请选择职业";
                return errorMsg;
            }
            if (selectedCardType == null) {
                errorMsg = "请选择证件类型";
                return errorMsg;
            }
            // Both ID photos are mandatory for a personal-info change.
            if (TextUtils.isEmpty(path_101)) {
                errorMsg = "请输入身份证正面";
                return errorMsg;
            }
            if (TextUtils.isEmpty(path_102)) {
                errorMsg = "请输入身份证反面";
                return errorMsg;
            }
        } else {
            // Card mode needs account number, reserved phone, bank name and branch number; no
            // photo is required.
            if (TextUtils.isEmpty(edBankAccount.getText().toString())) {
                errorMsg = "请输入银行账号";
                return errorMsg;
            }
            if (TextUtils.isEmpty(edBankPhoneNew.getText().toString())) {
                errorMsg = "请输入银行预留手机号";
                return errorMsg;
            }
            if (TextUtils.isEmpty(edOpenBankNew.getText().toString())) {
                errorMsg = "请输入开户银行名称";
                return errorMsg;
            }
            if (TextUtils.isEmpty(etBankNo.getText().toString())) {
                errorMsg = "请输入银行行号";
                return errorMsg;
            }

        }

        // Reached only when every check passed, so the empty string means valid.
        return errorMsg;
    }

    /**
     * Must only run after check has passed: in mode 0 it reads the selections and photo paths
     * without null checks.
     */
    private ChangeParams createChangeParam() {
        ChangeParams changeParams = new ChangeParams();
        Map<String, String> commonParams = new HashMap<>();

        changeParams.changeType = changeType;
        // The user type is fixed at "0" for this personal-signing screen.
        changeParams.userType = "0";
        changeParams.commonParams = commonParams;
        changeParams.token = mUserInfo.getToken();

        changeParams.userId = mUserInfo.getUserId();

        String userName = edNameNew.getText().toString();
        String userMobile = edPhoneNew.getText().toString();

        // The keys and fixed values in this block are sent the same in both modes; only the fund
        // password and user id come from input.
        commonParams.put("BANKID", bankId);
        commonParams.put("SYSID", "M001");
        commonParams.put("ACCTTYPE", "0");
        commonParams.put("BUSINTYPE", "0");
        commonParams.put("CUSTOPENTYPE", "0");
        commonParams.put("CUSTMONEYPWD", edFundPwd.getText().toString());
        commonParams.put("CUSTTRADEID",  mUserInfo.getUserId());
        commonParams.put("MONEYSTY", "0");
        commonParams.put("MONEYTYPE", "0");
        commonParams.put("ADAPTER", "MB50011");

        // Mode 0 sends the new name, ID and phone in the map and adds gender, ID validity dates
        // and job through SignJsonDataPerson.
        if (changeType == 0) {
            commonParams.put("NATIONALITY", selectedNationality.first);
            commonParams.put("NFIRMNAME", userName);
            commonParams.put("NCARDIDTYPE", selectedCardType.first);
            commonParams.put("NCARDID", edCardNO.getText().toString());
            commonParams.put("MOVETEL", userMobile);
            commonParams.put("SIGN",sign);

            // Each photo path is paired with a fixed tag, P0101 for the front and P0102 for the
            // back.
            Pair<String, String> cfap1 = new Pair<>(path_101, "P0101");
            Pair<String, String> cfap2 = new Pair<>(path_102, "P0102");

            changeParams.uploadImagePath.add(cfap1);
            changeParams.uploadImagePath.add(cfap2);

            SignJsonDataPerson signJsonDataPerson = new SignJsonDataPerson();
            signJsonDataPerson.gender = selectedSex.first;
            signJsonDataPerson.leglsdate = edCardStartDate.getText().toString();
            signJsonDataPerson.legledate = edCardEndDate.getText().toString();
            signJsonDataPerson.occupation = selectedJob.first;
            changeParams.signJsonDataPerson = signJsonDataPerson;

        } else {
            commonParams.put("NCUSTBANKACCTNO", edBankAccount.getText().toString());
            commonParams.put("NACCBANKNAME", edOpenBankNew.getText().toString());
            commonParams.put("NMOVETEL", edBankPhoneNew.getText().toString());
            commonParams.put("BANKSUBID", etBankNo.getText().toString());
            // In card mode a photo is attached only if its path was set, so zero, one or two
            // uploads can go out.
            if (!TextUtils.isEmpty(path_101)) {
                Pair<String, String> cfap1 = new Pair<>(path_101, "P0101");
                changeParams.uploadImagePath.add(cfap1);
            }
            if (!TextUtils.isEmpty(path_102)) {
                Pair<String, String> cfap2 = new Pair<>(path_102, "P0102");
                changeParams.uploadImagePath.add(cfap2);
            }

            // 空内容
            changeParams.signJsonDataPerson = SignJsonDataPerson.EMPTY;
        }
        return changeParams;
    }
}
