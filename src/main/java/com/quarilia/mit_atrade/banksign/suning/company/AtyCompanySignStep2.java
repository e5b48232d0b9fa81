/*
 * Drives a second signing step for a company account. On creation it reads a company record from
 * the launching intent and account details from a JSON string held by the app, prefills the bank
 * account, and asks the view model to look up the card so that the bank name, branch id and card
 * type can be filled in. The user picks five photos through a picture selector, whose results
 * return in onActivityResult keyed by request code, and requests an SMS code through an
 * image-captcha dialog. Pressing sign runs check(), builds a SignParams from the company record,
 * the user record, the form fields and the photo paths, and sends it through the view model. The
 * captcha token and the SMS order number are held in fields and read later: the SMS request sends
 * the current token, and createSignParams copies the order number.
 */
package com.quarilia.mit_atrade.banksign.suning.company;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.banksign.TypeConfigUtil;
import com.quarilia.mit_atrade.banksign.suning.bean.CompanyInfo;
import com.quarilia.mit_atrade.banksign.suning.bean.ResultBean;
import com.quarilia.mit_atrade.banksign.suning.bean.SignJsonDataCompany;
import com.quarilia.mit_atrade.banksign.suning.bean.SignParams;
import com.quarilia.mit_atrade.banksign.suning.viewmodel.SignViewModel;
import com.quarilia.mit_atrade.banksign.util.PopupWindowUtil;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.config.TimeoutCount;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyCompanySignStep2 extends AtyBase {
    private static final String TAG = "AtyCompanySignStep2";

    /**
     * Request codes passed to the picture selector; onActivityResult uses the same value to choose
     * which path field and preview image receive the returned picture.
     */
    public static final int SELECT_REQUEST_CARD_101 = 101;
    public static final int SELECT_REQUEST_CARD_102 = 102;
    public static final int SELECT_REQUEST_CARD_106 = 106;
    public static final int SELECT_REQUEST_CARD_107 = 107;
    public static final int SELECT_REQUEST_CARD_108 = 108;


    /**
     * Spacer sized in onCreate to the status bar height; the title bar grows by the same amount
     * because the top bar is made transparent.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;

    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;


    @BindView(R.id.ed_open_bank)
    EditText edOpenBank;

    @BindView(R.id.ed_name)
    TextView edName;

    @BindView(R.id.tv_fb)
    TextView tvFb;

    @BindView(R.id.ed_bank_card_account)
    EditText edBankAccount;

    @BindView(R.id.ed_funds_pwd)
    EditText edFundsPwd;


    @BindView(R.id.tv_bank_card_flag)
    TextView tvBankCardType;

    @BindView(R.id.et_bank_branch_id)
    EditText etBranchId;

    @BindView(R.id.bt_get_sms_code)
    Button btGetSmsCode;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;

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
     * Chosen card type as a pair: first is sent as signType and second is the label shown in
     * tvBankCardType. It stays null until the user picks from the popup or the card lookup
     * succeeds, and check() blocks signing while it is null.
     */
    TypeConfigUtil.TypePair<String, String> selectedBankCardAccountFlag;
    private String bankOpenName;

    /**
     * JSON text copied from ATradeApp.detail in onCreate; its CARDIDTYPE, REGADDRESS and
     * BANKACCTNO keys fill the fields below.
     */
    private String detail;
    private String cardIdType;

    private String creditCode;
    private String bankAccountNo;

    private boolean isFind = false;
    private String branchId;
    private CompanyInfo companyInfo;
    /**
     * File paths of the five chosen pictures, each null until a picture is returned for its
     * request code; createSignParams pairs each one with an upload code.
     */
    private String path_101, path_102, path_106, path_107, path_108;

    /**
     * Performs the card lookup, captcha, SMS and sign requests; each request reports back through
     * a CallBack with success, failure and exception branches.
     */
    private SignViewModel viewModel;
    private EditText mEditCheckCode;//验证码
    private ImageView mBtnCheckCode;//验证码
    private ProgressBar mPbarRefreshCheckCode;//验证码
    private UserInfo mUserInfo;
    /**
     * Set by a successful SMS request and copied into SignParams.orderNo; it stays null if no SMS
     * code was requested.
     */
    private String orderno;
    /**
     * Token from the latest captcha request. It is part of the captcha image URL and is also sent
     * with the SMS request, so refreshing the image replaces the token that the typed captcha is
     * checked against.
     */
    private String captcha_token;
    /**
     * Countdown on the SMS button, created on each SMS success and cancelled in onDestroy so it
     * stops updating the button once the screen is gone.
     */
    private TimeoutCount timeoutCount;
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without a companyInfo extra the method returns before setContentView and binding, so no
        // layout is shown and none of the bound views or fields are set.
        if(extras == null || !extras.containsKey("companyInfo")){
            return;
        }
        setContentView(R.layout.activity_funds2_bank_sign_company_step_2);
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(SignViewModel.class);
        companyInfo = (CompanyInfo) extras.get("companyInfo");
        // Example: with a 24 px status bar and a 48 px title_bar_height, the spacer becomes 24 px
        // and the title bar 72 px.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams emptyLp = mLlEmpty.getLayoutParams();
        emptyLp.height = statusBarHeight;
        mLlEmpty.setLayoutParams(emptyLp);
        ViewGroup.LayoutParams titleLp = mLlTitleBar.getLayoutParams();
        titleLp.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleLp);
        setTopBarTransparent();
        tradeTvTitle.setText("企业签约");
        // User record from the app-wide mode store; its name, phone, id, token, club type and
        // virtual number are used here and when signing.
        mUserInfo = (UserInfo) ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        edName.setText(mUserInfo.getRealName());
        detail = ATradeApp.detail;
        // A row picked from the popup overwrites any type set by the card lookup; the soft
        // keyboard is hidden before the popup opens.
        tvBankCardType.setOnClickListener(v -> {
            hideWindowSoftInput();
            PopupWindowUtil.popupListSelect(this, "请选择", v, TypeConfigUtil.BANK_CARD_FLAG_LIST, (parent, view, position, id) -> {
                selectedBankCardAccountFlag = TypeConfigUtil.BANK_CARD_FLAG_LIST.get(position);
                tvBankCardType.setText(selectedBankCardAccountFlag.second);
            });
        });
        try {
            Log.e("AtyBankSign", "########1" + detail);
            // A malformed detail string throws JSONException, which is only printed, so the
            // account field stays empty and no lookup runs. A missing key yields an empty string
            // from optString, so the lookup can run with an empty account number.
            JSONObject object = new JSONObject(detail);
            cardIdType = object.optString("CARDIDTYPE");
            creditCode = object.optString("REGADDRESS");
            bankAccountNo = object.optString("BANKACCTNO");
            edBankAccount.setText(bankAccountNo);
            // The lookup is asynchronous. Its result fills the bank name, branch id and card type
            // after onCreate has returned, so a card type chosen by the user before the result
            // arrives is overwritten.
            viewModel.checkCard(bankAccountNo, new SignViewModel.CallBack<ResultBean.CardCheck>() {
                @Override
                public void onSuccess(ResultBean.CardCheck data) {
                    Log.i(TAG, "bankname = "+data.BANKNAME+" bankId = "+data.BANKID+" newId = "+data.NEWBANKID);
                    bankOpenName = data.BANKNAME;
                    isFind = true;
                    // A bank name containing the fixed text selects entry 0 of
                    // BANK_CARD_FLAG_LIST, and any other name selects entry 1; for example, a name
                    // without that text sets the label to the second entry.
                    if(!bankOpenName.contains("苏宁")) {
                        selectedBankCardAccountFlag = TypeConfigUtil.BANK_CARD_FLAG_LIST.get(1);
                    }else{
                        selectedBankCardAccountFlag = TypeConfigUtil.BANK_CARD_FLAG_LIST.get(0);
                    }
                    tvBankCardType.setText(selectedBankCardAccountFlag.second);
                    edOpenBank.setText(bankOpenName);
                    etBranchId.setText(data.NEWBANKID);
                }

                @Override
                public void onFailure(String msg) {
                    showToast("查询银行卡信息失败");
                }

                @Override
                public void onException() {
                    showToast("查询银行卡信息失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (timeoutCount != null) {
            timeoutCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * One handler serves the back button, the SMS button, the five photo images and the sign
     * button; each photo image opens the selector with its own request code.
     */
    @OnClick({R.id.trade_ibtn_back, R.id.bt_get_sms_code, R.id.iv_img_101, R.id.iv_img_102,
            R.id.iv_img_106, R.id.iv_img_107, R.id.iv_img_108, R.id.btn_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.bt_get_sms_code:
                showGetSmsDialog();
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
            case R.id.btn_sign:
                // check() returns an empty string when every rule passes; any other value is shown
                // as a toast instead of signing.
                String message = check();
                if( TextUtils.isEmpty(message)){
                    sign(createSignParams());
                }else{
                    showToast(message);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照或选择照片成功回调
        if (data != null && data.getExtras().containsKey("picture_result")) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            switch (requestCode) {
                case SELECT_REQUEST_CARD_101:
                    path_101 = pictureBean.getPath();
                    iv101.setImageURI(pictureBean.getUri());
                    break;
                case SELECT_REQUEST_CARD_102:
                    path_102 = pictureBean.getPath();
                    iv102.setImageURI(pictureBean.getUri());
                    break;
                case SELECT_REQUEST_CARD_106:
                    path_106 = pictureBean.getPath();
                    iv106.setImageURI(pictureBean.getUri());
                    break;
                case SELECT_REQUEST_CARD_107:
                    path_107 = pictureBean.getPath();
                    iv107.setImageURI(pictureBean.getUri());
                    break;
                case SELECT_REQUEST_CARD_108:
                    path_108 = pictureBean.getPath();
                    iv108.setImageURI(pictureBean.getUri());
                    break;
            }
        }

        //申请成功，减少backstack
        if (RESULT_OK == resultCode && 200 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showGetSmsDialog() {
        // The funds password is required before the dialog opens because getSmsCode sends it along
        // with the captcha.
        if (UtilString.isEmpty(edFundsPwd.getText().toString().trim())) {
            Toast.makeText(this, "资金密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_captcha, null);
        mEditCheckCode = view.findViewById(R.id.trade_edit_login_check_code);
        mPbarRefreshCheckCode = view.findViewById(R.id.trade_pbar_refresh_check_code);
        // The progress bar shows while the first captcha loads; every callback branch of
        // getCaptchaToken hides it and shows the image.
        mPbarRefreshCheckCode.setVisibility(View.VISIBLE);
        mBtnCheckCode = view.findViewById(R.id.trade_btn_check_code);
        // Tapping the captcha image fetches a new token and a new image.
        mBtnCheckCode.setOnClickListener(v -> {
            getCaptchaToken();
        });
        builder.setContentView(view);
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.cancel();
            // The SMS button is made unclickable while the dialog is open; both this button and
            // the dialog's own cancel listener make it clickable again.
            btGetSmsCode.setClickable(true);
        });
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            String checkCode = mEditCheckCode.getText().toString().trim();
            // An empty captcha returns before dismiss is called, and no SMS request is sent.
            if (UtilString.isEmpty(checkCode)) {
                Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            getSmsCode(checkCode);
            // dismiss rather than cancel leaves the SMS button unclickable; the callbacks in
            // getSmsCode decide when it can be tapped again.
            dialogInterface.dismiss();
        });
        Dialog dialog = builder.create(false);
        dialog.setOnCancelListener(dialog1 -> btGetSmsCode.setClickable(true));
        dialog.show();
        // The first token is requested after the dialog's view fields are assigned, so the
        // callback finds mBtnCheckCode and the progress bar set.
        getCaptchaToken();
        btGetSmsCode.setClickable(false);
    }

    /**
     * The selector returns its picture through onActivityResult with the given request code.
     */
    private void openPictureSelector(int requestCode) {
        PictureSelector
                .create(this, requestCode)
                .selectPicture(false);
    }

    private void getCaptchaToken() {
        viewModel.getCaptchaToken(new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                captcha_token = data;
                if (mBtnCheckCode != null) {
                    // The image URL is built from the server address, the service name and the
                    // token, as SERVER/MID_SERVICE/captcha?value=<token>.
                    Glide.with(mContext).load(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE +
                            "/captcha?value=" + captcha_token).into(mBtnCheckCode);
                }
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
                showToast(msg);
            }

            @Override
            public void onException() {
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
                showToast("获取验证码失败");
            }
        });
    }

    private void getSmsCode(String checkCode) {
        // Sends the typed captcha, the token it was issued for, the user's phone and the funds
        // password; the returned string becomes the order number used at signing.
        viewModel.getSmsToken(checkCode, captcha_token, mUserInfo.getMovetel(), edFundsPwd.getText().toString(), new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                orderno = data;
                // 60000 ms in total with 1000 ms ticks gives a 60 second countdown that updates
                // the button about 60 times.
                timeoutCount = new TimeoutCount(60000, 1000, btGetSmsCode);
                //启动倒计时
                timeoutCount.start();
                // Clicks stay off while the countdown runs, even though the button is enabled.
                btGetSmsCode.setClickable(false);
                btGetSmsCode.setEnabled(true);
            }

            @Override
            public void onFailure(String msg) {
                btGetSmsCode.setClickable(true);
                showToast(msg);
            }

            @Override
            public void onException() {
                // After an exception the button text changes and taps are allowed again so the
                // user can retry.
                btGetSmsCode.setText("请重试");
                btGetSmsCode.setClickable(true);
            }
        });
    }

    private void sign(SignParams signParams){
        // mDialogPro comes from AtyBase; it stays up for the whole request and every callback
        // branch dismisses it.
        mDialogPro.setTitle("开始签约");
        mDialogPro.setMessage("请稍候……");
        mDialogPro.show();
        viewModel.sign(signParams, new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e(TAG, "sign success " + data);
                mDialogPro.dismiss();
                showToast("签约成功");
                // RESULT_OK tells the calling screen that signing succeeded before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "sign onFailure " + msg);
                mDialogPro.dismiss();
                showToast(msg);
            }

            @Override
            public void onException() {
                mDialogPro.dismiss();
                showToast("签约失败");
            }
        });
    }

    private SignParams createSignParams(){
        SignParams signParams = new SignParams();
        // The values come from three sources: the logged-in user record, the company record from
        // the intent, and the form fields as they read at the moment of the call.
        signParams.type = 1;
        signParams.userId = mUserInfo.getUserId();
        signParams.userName = mUserInfo.getRealName();
        signParams.token = mUserInfo.getToken();
        signParams.phone = companyInfo.agentPhone;
        // Area and number are joined with a hyphen, so area 010 and number 12345678 give
        // 010-12345678; a null part appears as the text null.
        signParams.companyPhone = companyInfo.companyPhoneArea +"-" + companyInfo.companyPhone;
        signParams.orderNo = orderno;
        signParams.smsCode = etSmsCode.getText().toString();
        signParams.cardNo = companyInfo.cardNum;
        signParams.legalName = companyInfo.legalName;
        signParams.legalCardId = companyInfo.legalCardId;
        signParams.legalCardType = "1";
        signParams.relName = companyInfo.agentName;
        signParams.relCardId = companyInfo.agentCartId;
        signParams.relCardType = "1";
        signParams.email = companyInfo.agentEmail;
        signParams.fundsPwd = edFundsPwd.getText().toString();
        signParams.bankAccount = edBankAccount.getText().toString();
        // The value 28 is rewritten to T in the field itself, so later calls see T; every other
        // value passes through unchanged.
        if("28".equals(cardIdType)) {
            cardIdType = "T";
        }
        // customOpenType is set only for club types P and E; any other type keeps the default
        // value of SignParams.
        if("P".equals(mUserInfo.getClubType())) {
            signParams.customOpenType = "0";
        }
        if("E".equals(mUserInfo.getClubType())) {
            signParams.customOpenType = "1";
        }
        signParams.cardIdType = cardIdType;
        signParams.branchId = etBranchId.getText().toString();
        signParams.bankOpenName = edOpenBank.getText().toString();
        // This dereferences selectedBankCardAccountFlag, so it relies on check() having already
        // rejected a null choice.
        signParams.signType = selectedBankCardAccountFlag.first;
        signParams.virtualNo = mUserInfo.getVirTualNo();

        // Each pair holds a photo path and a fixed upload code, in the same order as the five
        // request codes.
        signParams.uploadImagePath = new ArrayList<>();
        Pair<String, String> pair101 = new Pair<>(path_101, "B0401");
        Pair<String, String> pair102 = new Pair<>(path_102, "B0402");
        Pair<String, String> pair106 = new Pair<>(path_106, "B0501");
        Pair<String, String> pair107 = new Pair<>(path_107, "B0502");
        Pair<String, String> pair108 = new Pair<>(path_108, "B0101");
        signParams.uploadImagePath.add(pair101);
        signParams.uploadImagePath.add(pair102);
        signParams.uploadImagePath.add(pair106);
        signParams.uploadImagePath.add(pair107);
        signParams.uploadImagePath.add(pair108);

        SignJsonDataCompany signJsonDataCompany = new SignJsonDataCompany();
        // The company record is also copied into a JSON bean sent as jsonData, alongside the
        // fields set one by one above.
        signJsonDataCompany.copyInfoFromCompanyInfo(companyInfo);
        signParams.jsonData = signJsonDataCompany;

        return signParams;
    }

    /**
     * Every failing rule overwrites message, so the text shown is that of the last failing rule in
     * this order. For example, with no photos and an empty branch id, the branch id message is
     * shown. The photo files themselves are not checked here.
     */
    private String check(){
        String message = "";
        if(TextUtils.isEmpty(path_101)){
            message = "请选择法人身份证正面";
        }
        if(TextUtils.isEmpty(path_102)){
            message = "请选择法人身份证反面";
        }
        if(TextUtils.isEmpty(path_106)){
            message = "请选择经办人身份证正面";
        }
        if(TextUtils.isEmpty(path_107)){
            message = "请选择经办人身份证反面";
        }
        if(TextUtils.isEmpty(path_108)){
            message = "请选择营业执照";
        }
        // Fields are read as typed, without trimming, so a value made only of spaces counts as
        // filled.
        String bankAccount = edBankAccount.getText().toString();
        if(TextUtils.isEmpty(bankAccount)){
            message = "请输入银行账号";
        }
        String bankName = edOpenBank.getText().toString();
        if(TextUtils.isEmpty(bankName)){
            message = "请输入开户银行";
        }
        String fundPwd = edFundsPwd.getText().toString();
        if(TextUtils.isEmpty(fundPwd)){
            message = "请输入资金密码";
        }
        String smsCode = etSmsCode.getText().toString();
        if(TextUtils.isEmpty(smsCode)){
            message = "请输入短信验证码";
        }
        if(selectedBankCardAccountFlag == null){
            message = "请选择银行卡类型";
        }
        String bankId = etBranchId.getText().toString();
        if(TextUtils.isEmpty(bankId)){
            message = "请输入联行号";
        }
        return message;
    }
}
