/*
 * Resets the funds password in two server steps. Tapping the code button opens a dialog that loads
 * an image captcha: GetCaptchaTokenTask stores captcha_token and loads the image with Glide.
 * Confirming the dialog runs GetSmsTask, which sends the typed captcha, its token and the user's
 * phone number, keeps the returned ORDERNO and starts a 60-second countdown on btnYzm. Submit then
 * requires every field, an ORDERNO, a new password of at least six characters and a matching
 * confirmation. ResetFundsPwdTask then posts trader code, ID number, bank card, phone, ORDERNO,
 * SMS code and new password. btnYzm is made unclickable while the dialog or countdown is active
 * and clickable again on cancel or failure.
 */
package com.quarilia.mit_atrade.funds;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.config.TimeoutCount;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置资金密码：填交易商代码、证件号、银行卡号，图形验证码后取短信验证码（MB1012），
 * 再带短信验证码和新密码提交重置（MB1015）
 */
public class AtyResetFundsPwd extends AtyBase {

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.et_firm_id)
    EditText etFirmId;
    @BindView(R.id.et_zjh)
    EditText etZjh;
    @BindView(R.id.et_bank_no)
    EditText etBankNo;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.btn_yzm)
    Button btnYzm;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private WidgetCommonProgressDialog mProgressDialog;
    /**
     * Created after a successful SMS request and cancelled in onDestroy, so it does not keep
     * running after the activity is gone.
     */
    TimeoutCount timeoutCount;
    LoginAdapter httpHelper = new LoginAdapter();
    UserInfo mUserInfo;

    private ImageView mBtnCheckCode;
    /**
     * Set by GetCaptchaTokenTask and sent with the typed captcha in GetSmsTask. Each refresh
     * replaces it, so the typed text must match the latest image.
     */
    String captcha_token;
    private EditText mEditCheckCode;
    private ProgressBar mPbarRefreshCheckCode;
    // 短信验证码的流水号，MB1012 返回，重置时随验证码一起提交
    String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_funds_pwd);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (timeoutCount != null) {
            timeoutCount.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        //动态改变topbar的高度 状态栏高度+titleBar高度
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        // Same sizing as the login screen: the blank view gets the status-bar height, and the
        // title bar gets that height plus title_bar_height.
        ViewGroup.LayoutParams params = llEmpty.getLayoutParams();
        params.height = statusBarHeight;
        llEmpty.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = rlayoutTitleBar.getLayoutParams();
        params1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(params1);
        //设置顶部提示栏透明
        setTopBarTransparent();
        tradeTvTitle.setText("重置资金密码");
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
        initProgressDialog();
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Non-cancelable, so the user cannot dismiss it during the reset request.
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // The isShowing checks keep a repeated show or hide call from acting twice on the dialog.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick({R.id.trade_ibtn_back, R.id.btn_yzm, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.btn_yzm:
                showGetSmsDialog();
                break;
            case R.id.btn_submit:
                String newPwd = etNewPwd.getText().toString();
                if (UtilString.isEmpty(etFirmId.getText().toString().trim())
                        || UtilString.isEmpty(etZjh.getText().toString().trim())
                        || UtilString.isEmpty(etBankNo.getText().toString().trim())
                        || UtilString.isEmpty(etYzm.getText().toString().trim())
                        || UtilString.isEmpty(newPwd)) {
                    showToast("输入信息不完整");
                    return;
                }
                // orderNo stays null until GetSmsTask succeeds, so a reset cannot be sent before
                // an SMS code was requested.
                if (orderNo == null) {
                    showToast("请先获取验证码");
                    return;
                }
                // Length is checked on the untrimmed text, so spaces count: "12345" is rejected
                // and "123456" is accepted.
                if (newPwd.length() < 6) {
                    showToast("密码不能少于6位");
                    return;
                }
                if (!newPwd.equals(etConfirmPwd.getText().toString())) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                new ResetFundsPwdTask().execute();
                break;
            default:
                break;
        }
    }

    /**
     * 先输入图形验证码，确定后发送短信验证码
     */
    void showGetSmsDialog() {
        WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_captcha, null);
        mEditCheckCode = (EditText) view.findViewById(R.id.trade_edit_login_check_code);
        mPbarRefreshCheckCode = (ProgressBar) view.findViewById(R.id.trade_pbar_refresh_check_code);
        // The progress bar shows until the first captcha arrives; GetCaptchaTokenTask hides it and
        // shows the image.
        mPbarRefreshCheckCode.setVisibility(View.VISIBLE);
        mBtnCheckCode = (ImageView) view.findViewById(R.id.trade_btn_check_code);
        // 点击图片换一张
        mBtnCheckCode.setOnClickListener(v -> new GetCaptchaTokenTask().execute());
        builder.setContentView(view);
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
            btnYzm.setClickable(true);
        });
        builder.setPositiveButton("确定", (dialog, which) -> {
            String imgCheckCode = mEditCheckCode.getText().toString().trim();
            // dismiss is called only for a non-empty code; with empty input the listener just
            // shows a toast.
            if (UtilString.isEmpty(imgCheckCode)) {
                showToast("请输入图形验证码");
            } else {
                new GetSmsTask(imgCheckCode).execute();
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create(false);
        // Cancelling by back or outside touch restores btnYzm, like the 取消 button does.
        dialog.setOnCancelListener(dialog1 -> btnYzm.setClickable(true));
        dialog.show();
        // The captcha is requested after the dialog is shown, so its progress bar is visible
        // during loading. The button is disabled so another tap cannot open a second dialog.
        new GetCaptchaTokenTask().execute();
        btnYzm.setClickable(false);
    }

    private class GetCaptchaTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            try {
                result = httpHelper.getCaptchaToken(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            mPbarRefreshCheckCode.setVisibility(View.GONE);
            mBtnCheckCode.setVisibility(View.VISIBLE);
            try {
                // A missing or non-JSON "data" falls into the catch and shows "获取验证码失败"; the
                // progress bar is already hidden by then.
                JSONObject jsonObject = new JSONObject((String) result.get("data"));
                captcha_token = jsonObject.getString("CAPTCHA_TOKEN");
                // The image URL is SERVER + "/" + MID_SERVICE + "/captcha?value=" + the token just
                // received.
                Glide.with(AtyResetFundsPwd.this).load(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/" + "captcha" + "?value=" + captcha_token).into(mBtnCheckCode);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("获取验证码失败");
            }
        }
    }

    private class GetSmsTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private String captchaCode;

        public GetSmsTask(String captchaCode) {
            this.captchaCode = captchaCode;
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            map.put("SYSID", "M001");
            // 短信发到登录用户的手机号
            map.put("MOVETEL", mUserInfo.getMovetel());
            map.put("CAPTCHA", captchaCode);
            map.put("CAPTCHA_TOKEN", captcha_token);
            try {
                result = httpHelper.getSmsCode2(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if ("000000".equals(result.get("result"))) {
                try {
                    // orderNo is set only on success. A response without a readable ORDERNO
                    // re-enables the button and starts no countdown.
                    orderNo = new JSONObject((String) result.get("data")).getString("ORDERNO");
                } catch (Exception e) {
                    e.printStackTrace();
                    btnYzm.setClickable(true);
                    showToast("获取验证码失败");
                    return;
                }
                // 60,000 ms total in 1,000 ms steps, i.e. 60 ticks; btnYzm is kept unclickable
                // while it runs.
                timeoutCount = new TimeoutCount(60000L, 1000L, btnYzm);
                timeoutCount.start();
                btnYzm.setClickable(false);
                btnYzm.setEnabled(true);
            } else {
                // Any non-"000000" result re-enables the button and shows the server's "msg".
                btnYzm.setClickable(true);
                showToast((String) result.get("msg"));
            }
        }
    }

    private class ResetFundsPwdTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            map.put("SYSID", "M001");
            // Form values are read again here, so the request carries what the fields hold when
            // the task runs.
            map.put("CUSTTRADEID", etFirmId.getText().toString().trim());
            map.put("CARDID", etZjh.getText().toString().trim());
            map.put("CUSTBANKACCTNO", etBankNo.getText().toString().trim());
            map.put("MOVETEL", mUserInfo.getMovetel());
            map.put("ORDERNO", orderNo);
            map.put("VERIFYCODE", etYzm.getText().toString().trim());
            // The new password is sent untrimmed, the same text that passed the length and match
            // checks.
            map.put("NCUSTMONEYPWD", etNewPwd.getText().toString());
            try {
                result = httpHelper.resetFundsPwd(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // Success closes the screen. On failure the form and orderNo are kept, so a
            // resubmission reuses the same orderNo.
            if ("000000".equals(result.get("result"))) {
                showToast("资金密码重置成功");
                finish();
            } else {
                showToast((String) result.get("msg"));
            }
        }
    }
}
