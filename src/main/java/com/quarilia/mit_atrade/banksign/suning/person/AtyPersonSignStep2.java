/*
 * Runs the second screen of a personal bank-signing flow. onCreate fills the form from the JSON in
 * ATradeApp.detail and asks SignViewModel.checkCard for the bank name, branch id and account-flag
 * choice. The SMS button opens a captcha dialog: getCaptchaToken stores captcha_token and loads
 * its image, and confirming calls getSmsCode, which stores the returned orderno and starts a
 * countdown. The two image views open PictureSelector, and onActivityResult keeps the chosen
 * paths. The register button runs check(), then createSignParams gathers the fields, intent
 * extras, orderno and image paths for sign(), so a valid submit needs the SMS step to have set
 * orderno first.
 */
package com.quarilia.mit_atrade.banksign.suning.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.quarilia.mit_atrade.AtySearchBank;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.banksign.TypeConfigUtil;
import com.quarilia.mit_atrade.banksign.suning.bean.ResultBean;
import com.quarilia.mit_atrade.banksign.suning.bean.SignParams;
import com.quarilia.mit_atrade.banksign.suning.viewmodel.SignViewModel;
import com.quarilia.mit_atrade.banksign.util.PopupWindowUtil;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.config.TimeoutCount;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are shared across the asynchronous SignViewModel callbacks, so they hold whatever
 * the latest callback or text watcher wrote.
 */
public class AtyPersonSignStep2 extends AtyBase {
    private static final String TAG = "AtyPersonSignStep2";
    @BindView(R.id.ed_card_account)
    EditText edCardAccount;
    @BindView(R.id.ed_card_number)
    TextView edCardNumber;
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.iv_img_101)
    ImageView iv101;
    @BindView(R.id.iv_img_102)
    ImageView iv102;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.btn_reg)
    Button tradeBtnReg;
    @BindView(R.id.ed_open_bank)
    EditText etOpenBank;

    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.et_funds_pwd)
    EditText edFundsPwd;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.bt_get_sms_code)
    Button btGetSmsCode;
    @BindView(R.id.tv_bank_card_flag)
    TextView tvBankCardFlag;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.et_bank_branch_id)
    EditText etBranchId;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    /**
     * Both request codes are passed to PictureSelector and compared again in onActivityResult,
     * which decides whether the front or back image slot is filled.
     */
    public static final int SELECT_REQUEST_CARD_101 = 101;
    public static final int SELECT_REQUEST_CARD_102 = 102;
    private LoginAdapter loginAdapter;
    private String[] cardNameStr;
    private String detail = "";
    private String cardTyeStr = "";
    private UserInfo mUserInfo;
    String bankOpenName;
    private String orderno;
    private EditText mEditCheckCode;
    private ImageView mBtnCheckCode;
    private ProgressBar mPbarRefreshCheckCode;

    private Map<String, String> _resultMap = new HashMap<>();

    /**
     * first is sent as SignParams.signType and second is the label shown in tvBankCardFlag; it is
     * set by the checkCard result, by the default at the end of onCreate, or by the popup.
     */
    TypeConfigUtil.TypePair<String, String> selectedBankCardAccountFlag;
    /**
     * Written by each successful getCaptchaToken call; the same value is put in the captcha image
     * URL and sent with getSmsToken, so the typed code matches the token sent.
     */
    String captcha_token;
    /**
     * Created only when an SMS request succeeds, so it stays null until then; onDestroy checks for
     * null before cancelling.
     */
    TimeoutCount timeoutCount;
    String bankAccount;
    String bankAccountNo;
    String cardNo;
    String fundsPwd;
    private SignViewModel viewModel;
    List<Map<String, String>> mBankList = new ArrayList<>();
    String branchId = "";
    String bankId = "";
    String cardIdType = "";
    /**
     * Set true when checkCard succeeds and reset to false when the account field reaches eight
     * characters.
     */
    boolean isFind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds2_bank_sign_person_step_2);

        //绑定
        ButterKnife.bind(this);
        // The ViewModel is scoped to this activity, so it survives configuration changes while the
        // activity's lifecycle continues.
        viewModel = new ViewModelProvider(this).get(SignViewModel.class);

        // The status bar height sizes a spacer view and is added to the title bar height. For
        // example, a 24px bar and a 48px title_bar_height give a 72px title bar, so the title
        // stays below the transparent status bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);

        ViewGroup.LayoutParams params1 = mLlEmpty.getLayoutParams();
        params1.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = mLlTitleBar.getLayoutParams();
        params2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params2);

        setTopBarTransparent();

        //获取用户信息
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        cardNameStr = getResources().getStringArray(R.array.card_person);

        // detail is parsed as JSON; optString returns an empty string for missing keys, so absent
        // values leave blank fields rather than failing.
        detail = ATradeApp.detail;
        edName.setText(mUserInfo.getRealName());
        tradeTvTitle.setText("个人签约");
        try {
            Log.e("AtyBankSign","########1"+detail);
            JSONObject object = new JSONObject(detail);
            cardIdType = object.optString("CARDIDTYPE");
            edCardNumber.setText(object.optString("idNumber"));
            edCardAccount.setText(object.optString("BANKACCTNO"));
            bankAccountNo = object.optString("BANKACCTNO");
            tvPhone.setText(object.optString("MOVETEL"));

            // The lookup uses the prefilled account number. Failure and exception are ignored,
            // which leaves the bank name and branch fields for the user to type. If detail is not
            // valid JSON, the catch below skips this call entirely.
            viewModel.checkCard(bankAccountNo, new SignViewModel.CallBack<ResultBean.CardCheck>() {
                @Override
                public void onSuccess(ResultBean.CardCheck data) {
                    bankOpenName = data.BANKNAME;
                    isFind = true;
                    //苏宁的卡默认选第一项，其他银行选第二项
                    if (!bankOpenName.contains("苏宁")) {
                        selectedBankCardAccountFlag = TypeConfigUtil.BANK_CARD_FLAG_LIST.get(1);
                    } else {
                        selectedBankCardAccountFlag = TypeConfigUtil.BANK_CARD_FLAG_LIST.get(0);
                    }
                    tvBankCardFlag.setText(selectedBankCardAccountFlag.second);
                    etOpenBank.setText(bankOpenName);
                    etBranchId.setText(data.NEWBANKID);
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onException() {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The watcher only records the new number and clears isFind; it does not rerun checkCard.
        edCardAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shorter input keeps the previous bankAccountNo. Typing "1234567" changes
                // nothing, while "12345678" replaces it.
                if (s.toString().length() >= 8) {
                    isFind = false;
                    bankAccountNo = s.toString();
                }

            }
        });
        // This default to entry 0 runs right after checkCard is issued, so the bank-based choice
        // in the callback survives only if that callback runs later.
        selectedBankCardAccountFlag = TypeConfigUtil.BANK_CARD_FLAG_LIST.get(0);
        tvBankCardFlag.setText(selectedBankCardAccountFlag.second);
        // The popup lets the user override whichever flag was chosen automatically.
        tvBankCardFlag.setOnClickListener(v -> {
            PopupWindowUtil.popupListSelect(this, "请选择", v, TypeConfigUtil.BANK_CARD_FLAG_LIST, (parent, view, position, id) -> {
                selectedBankCardAccountFlag = TypeConfigUtil.BANK_CARD_FLAG_LIST.get(position);
                tvBankCardFlag.setText(selectedBankCardAccountFlag.second);
            });
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the countdown from updating btGetSmsCode after the activity is gone.
        if (timeoutCount != null) {
            timeoutCount.cancel();
        }
        super.onDestroy();
    }


    @OnClick({R.id.bt_get_sms_code, R.id.trade_ibtn_back, R.id.btn_reg, R.id.iv_img_101, R.id.iv_img_102})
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
            case R.id.btn_reg:

                // check() returns an empty string only when every rule passes; any other result is
                // shown as a toast and nothing is submitted.
                String msg = check();
                if (TextUtils.isEmpty(msg)) {
                    sign(createSignParams());
                } else {
                    showToast(msg);
                }

                break;
        }
    }

    /**
     * Passes the bank name found by checkCard, or null if no lookup has succeeded.
     */
    private void goSubBank() {
        Intent intent = new Intent();
        intent.setClass(AtyPersonSignStep2.this, AtySearchBank.class);
        intent.putExtra("bank_name", bankOpenName);
        startActivity(intent);
    }

    /**
     * The funds password is required before the dialog opens because getSmsCode sends it with the
     * SMS request.
     */
    void showGetSmsDialog() {
        if (UtilString.isEmpty(edFundsPwd.getText().toString().trim())) {
            Toast.makeText(this, "资金密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_captcha, null);
        // The dialog views are kept in fields so the getCaptchaToken callbacks can hide the
        // progress bar and show the image. Tapping the image requests a fresh token.
        mEditCheckCode = (EditText) view.findViewById(R.id.trade_edit_login_check_code);
        mPbarRefreshCheckCode = (ProgressBar) view.findViewById(R.id.trade_pbar_refresh_check_code);
        mPbarRefreshCheckCode.setVisibility(View.VISIBLE);

        mBtnCheckCode = (ImageView) view.findViewById(R.id.trade_btn_check_code);
        mBtnCheckCode.setOnClickListener(v -> getCaptchaToken());

        builder.setContentView(view);
        // Both the cancel button and the cancel listener make the SMS button clickable again,
        // since it is made unclickable when the dialog opens.
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
            btGetSmsCode.setClickable(true);
        });
        builder.setPositiveButton("确定", (dialog, which) -> {
            String checkCode = mEditCheckCode.getText().toString().trim();
            if (UtilString.isEmpty(checkCode)) {
                Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
            } else {
                getSmsCode(checkCode);
                dialog.dismiss();
            }
        });

        Dialog aDialog = builder.create(false);
        aDialog.setOnCancelListener(dialog -> {
            btGetSmsCode.setClickable(true);
        });
        aDialog.show();

        // The first captcha is requested only after the dialog is shown, and the progress bar
        // stays visible until a callback hides it.
        getCaptchaToken();
        btGetSmsCode.setClickable(false);
    }

    /**
     * The phone number sent comes from the stored user info, not the editable tvPhone field.
     */
    private void getSmsCode(String checkCode) {
        viewModel.getSmsToken(checkCode, captcha_token, mUserInfo.getMovetel(), edFundsPwd.getText().toString(), new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // orderno later becomes SignParams.orderNo, so signing without this success leaves
                // it null.
                orderno = data;
                // 60000 ms in 1000 ms steps gives 60 ticks on btGetSmsCode. Clickable is set false
                // so the button cannot request again during the countdown, while enabled stays
                // true.
                timeoutCount = new TimeoutCount(60000, 1000, btGetSmsCode);
                timeoutCount.start();
                btGetSmsCode.setClickable(false);
                btGetSmsCode.setEnabled(true);
            }

            @Override
            public void onFailure(String msg) {
                // Failure and exception both make the button clickable so the user can retry.
                btGetSmsCode.setClickable(true);
                showToast(msg);
            }

            @Override
            public void onException() {
                btGetSmsCode.setText("请重试");
                btGetSmsCode.setClickable(true);
            }
        });
    }

    /**
     * The image URL is SERVER + "/" + MID_SERVICE + "/captcha?value=" + token.
     */
    private void getCaptchaToken() {
        viewModel.getCaptchaToken(new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                captcha_token = data;
                if (mBtnCheckCode != null) {
                    Glide.with(mContext).load(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/captcha?value="+captcha_token).into(mBtnCheckCode);
                }
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
            }

            // On failure the progress bar is hidden, the captcha image is shown and the message
            // is displayed.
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


    /**
     * mDialogPro comes from AtyBase and is dismissed in all three callbacks. On success RESULT_OK
     * is set before finish so the launching screen can tell that signing completed.
     */
    private void sign(SignParams signParams) {
        mDialogPro.setTitle("开始签约");
        mDialogPro.setMessage("请稍候……");
        mDialogPro.show();
        viewModel.sign(signParams, new SignViewModel.CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e(TAG, "sign success "+data);
                mDialogPro.dismiss();
                showToast("签约成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "sign onFailure "+msg);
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

    /**
     * The request code chosen by the click handler travels with the selection and comes back in
     * onActivityResult.
     */
    private void openPictureSelector(int requestCode) {
        PictureSelector
                .create(AtyPersonSignStep2.this, requestCode)
                .selectPicture(false);
    }

    /**
     * Both paths stay null until a picture is picked; check() rejects either one while it is
     * empty.
     */
    private String path_101;
    private String path_102;

    /**
     * resultCode is not examined. A null data, as when the user backs out, keeps any earlier path
     * and image.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_REQUEST_CARD_101) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                path_101 = pictureBean.getPath();
                iv101.setImageURI(pictureBean.getUri());
            }
        } else if (requestCode == SELECT_REQUEST_CARD_102) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                path_102 = pictureBean.getPath();
                iv102.setImageURI(pictureBean.getUri());
            }
        }
    }

    /**
     * Most values are read from the form at submit time. Address, nationality, sex, the ID
     * validity dates and job come from the extras of the launching intent.
     */
    private SignParams createSignParams() {
        SignParams params = new SignParams();
        params.type = 0;
        //用户的id
        params.userId = mUserInfo.getUserId();
        //姓名
        params.userName = mUserInfo.getRealName();
        //手机号
        params.phone = mUserInfo.getMovetel();
        //token
        params.token = mUserInfo.getToken();
        //地址
        params.address = this.getIntent().getExtras().getString("address");
        //国籍
        params.nationality = this.getIntent().getExtras().getString("nationality");
        //证件类型
        params.cardIdType = cardIdType;
        //取得验证码流水号
        params.orderNo = orderno;

        //客户开户类型：P 填 0，E 填 1
        if ("P".equals(mUserInfo.getClubType())) {
            params.customOpenType = "0";
        }
        if ("E".equals(mUserInfo.getClubType())) {
            params.customOpenType = "1";
        }
        //短信验证码
        params.smsCode = etSmsCode.getText().toString();
        //资金密码
        params.fundsPwd = edFundsPwd.getText().toString();
        //银行账号
        params.bankAccount = edCardAccount.getText().toString();
        //证件号码
        params.cardNo = edCardNumber.getText().toString();
        // Taken from the field that checkCard fills, which the user may also edit.
        params.branchId = etBranchId.getText().toString();
        //开户银行
        params.bankOpenName = etOpenBank.getText().toString();
        //银行账户性质
        params.signType = selectedBankCardAccountFlag.first;
        //用户的的虚拟账号
        params.virtualNo = mUserInfo.getVirTualNo();

        //性别
        params.gender = this.getIntent().getExtras().getString("sex");
        //证件有效期结束时间
        params.legledate = this.getIntent().getExtras().getString("endDate");
        //证件有效期开始时间
        params.leglsdate = this.getIntent().getExtras().getString("startDate");
        //职业
        params.occupation = this.getIntent().getExtras().getString("job");
        params.uploadImagePath = new ArrayList<>();

        //身份证正面 图片路径 P0101，身份证反面 图片路径 P0102
        Pair p1 = new Pair(path_101, "P0101");
        Pair p2 = new Pair(path_102, "P0102");
        params.uploadImagePath.add(p1);
        params.uploadImagePath.add(p2);

        return params;
    }

    /**
     * Each rule overwrites msg, so the message returned is from the last failing rule, not the
     * first. With both images missing and an invalid phone, the result is "请输入正确的手机号".
     */
    private String check() {
        String msg = TextUtils.isEmpty(path_101) ? "请选择身份证正面" : "";
        msg = TextUtils.isEmpty(path_102) ? "请选择身份证反面" : msg;
        msg = TextUtils.isEmpty(edCardAccount.getText().toString()) ? "请输入银行账号" : msg;
        msg = TextUtils.isEmpty(etOpenBank.getText().toString()) ? "请输入开户银行" : msg;
        msg = TextUtils.isEmpty(edFundsPwd.getText().toString()) ? "请输入资金密码" : msg;
        msg = TextUtils.isEmpty(etSmsCode.getText().toString()) ? "请输入短信验证码" : msg;
        msg = TextUtils.isEmpty(etBranchId.getText().toString()) ? "请输入联行号" : msg;
        String phone = tvPhone.getText().toString();
        msg = TextUtils.isEmpty(phone) ? "请输入联系人手机号" : msg;
        // The pattern accepts 11 digits starting with 1 followed by 3 to 9: "13812345678" passes
        // and "12812345678" fails. An empty phone also fails the pattern, so this line replaces
        // the message from the line above.
        msg = phone.matches("1[3-9]\\d{9}") ? msg : "请输入正确的手机号";
        return msg;
    }
}
