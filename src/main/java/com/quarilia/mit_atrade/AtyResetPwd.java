/*
 * Runs a password-reset screen: the user solves an image captcha to get an SMS code, then submits
 * the phone number, SMS code, new password and, if configured, a name. onCreate binds views and
 * starts CheckNameTask, whose server configuration decides whether the name field is shown and
 * required. The yzm button opens a captcha dialog; GetCaptchaTokenTask stores captcha_token and
 * loads the image, GetSmsTask sends that token with the typed answer and starts a countdown, and
 * ResetPwdTask submits the form and closes the screen on success. GetSmsTask and ResetPwdTask
 * treat a "result" of "000000" as success, and all tasks share state through the activity's
 * fields.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.config.TimeoutCount;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyResetPwd extends AtyBase {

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
    @BindView(R.id.et_phone)
    EditText etPhone;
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
    /**
     * Non-cancelable progress dialog shown while CheckNameTask and ResetPwdTask run; it is null
     * until initView creates it, so any show or hide must come after that.
     */
    private WidgetCommonProgressDialog mProgressDialog;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Null until the first successful SMS request and replaced on each later one; onDestroy
     * cancels the one held here.
     */
    TimeoutCount timeoutCount;

    /**
     * Used only by GetSmsTask; the other tasks each create their own LoginAdapter.
     */
    LoginAdapter httpHelper = new LoginAdapter();
    @BindView(R.id.et_name)
    EditText etName;

    /**
     * Set by CheckNameTask from server configuration; false until that task parses a response, so
     * a submit before then skips the name check and leaves "name" out of the request.
     */
    boolean checkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_reset_pwd);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before any SMS request succeeded.
        if (timeoutCount != null) {
            timeoutCount.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        //动态改变topbar的高度 状态栏高度+titleBar高度
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        //透明状态栏填充状态栏高度
        ViewGroup.LayoutParams params = llEmpty.getLayoutParams();
        params.height = statusBarHeight;
        llEmpty.setLayoutParams(params);
        //动态改变titlebar高度
        ViewGroup.LayoutParams params1 = rlayoutTitleBar.getLayoutParams();
        // With a 63 px status bar and a 144 px title_bar_height, the bar becomes 207 px tall, so
        // its own content sits below the status bar area that llEmpty fills.
        params1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(params1);
        //设置顶部提示栏透明
        setTopBarTransparent();
        tradeTvTitle.setText("忘记密码");
        // Must run before CheckNameTask, because that task's onPreExecute shows this dialog.
        initProgressDialog();
        new CheckNameTask().execute();
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // Both guards let overlapping tasks share one dialog without a double show or dismiss;
        // whichever task finishes first hides it.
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
                // The name is required only when the configuration asked for it; phone and SMS
                // code are not checked here and go to the server as typed.
                if (checkName) {
                    if (etName.getText().toString().isEmpty()) {
                        showToast("请输入名字");
                        return;
                    }
                }
                // Only the new password is checked for emptiness; an empty confirmation then fails
                // the equality check instead.
                if (etNewPwd.getText().toString().isEmpty()) {
                    showToast("请输入确认密码");
                    return;
                } else if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                new ResetPwdTask().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Opens no dialog for a blank phone number. Once the dialog opens, the yzm button stays
     * unclickable until the dialog is cancelled or GetSmsTask reports back.
     */
    void showGetSmsDialog() {
        if (UtilString.isEmpty(etPhone.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(this);
            // 自定义布局
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_captcha, null);
            // These views are reassigned for every dialog, so the captcha task always writes into
            // the dialog opened most recently.
            mEditCheckCode = (EditText) view.findViewById(R.id.trade_edit_login_check_code);
            mPbarRefreshCheckCode = (ProgressBar) view.findViewById(R.id.trade_pbar_refresh_check_code);
            mPbarRefreshCheckCode.setVisibility(View.VISIBLE);
            mBtnCheckCode = (ImageView) view.findViewById(R.id.trade_btn_check_code);
            // Tapping the image fetches a new token and image; the spinner is not shown again for
            // these refreshes.
            mBtnCheckCode.setOnClickListener(v -> {
                new GetCaptchaTokenTask().execute();
            });
            builder.setContentView(view);
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.cancel();
                btnYzm.setClickable(true);
            });
            // A non-blank answer is sent with whatever captcha_token the last fetch stored;
            // dismiss does not fire the cancel listener, so the button stays unclickable until
            // GetSmsTask handles it.
            builder.setPositiveButton("确定", (dialog, which) -> {
                String imgCheckCode = mEditCheckCode.getText().toString().trim();
                if (UtilString.isEmpty(imgCheckCode)) {
                    Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                } else {
                    sendSms(imgCheckCode);
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create(false);
            dialog.setOnCancelListener(dialog1 -> {
                btnYzm.setClickable(true);
            });
            dialog.show();
            // Started after show so the spinner made visible above is on screen while the first
            // image loads.
            new GetCaptchaTokenTask().execute();
            btnYzm.setClickable(false);
        }
    }

    private ImageView mBtnCheckCode;
    /**
     * Written by GetCaptchaTokenTask and read by GetSmsTask; null or stale if no fetch has
     * succeeded since the dialog opened.
     */
    String captcha_token;
    private EditText mEditCheckCode;
    private ProgressBar mPbarRefreshCheckCode;

    void sendSms(String captchaCode) {
        new GetSmsTask(captchaCode).execute();
    }

    private class GetCaptchaTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            LoginAdapter loginAdapter = new LoginAdapter();
            HashMap<String, String> map = new HashMap<>();
            // Starts as an empty map, so a thrown exception yields a map without "data", which
            // onPostExecute reports as a failure.
            Map<String, Object> result = new HashMap<>();
            try {
                result = loginAdapter.getCaptchaToken(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // A null map and a missing "data" both take the else branch, which hides the spinner
            // and shows a failure toast.
            if (result != null && result.get("data") != null) {
                String response = (String) result.get("data");
                Log.e("token_result", response + "-------->");
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    captcha_token = jsonObject.getString("CAPTCHA_TOKEN");
                    if (mBtnCheckCode != null) {
                        // The URL is built from the token, so token abc gives
                        // SERVER/MID_SERVICE/captcha?value=abc; the image is skipped if no dialog
                        // view is set.
                        Glide.with((Context) mContext).load(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/" + "captcha" + "?value=" + captcha_token).into(mBtnCheckCode);
                    }
                    // On a JSONException these two lines are skipped and the catch hides the spinner.
                    mPbarRefreshCheckCode.setVisibility(View.GONE);
                    mBtnCheckCode.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPbarRefreshCheckCode.setVisibility(View.GONE);
                    mBtnCheckCode.setVisibility(View.VISIBLE);
                    AtyResetPwd.this.showToast("获取验证码失败");
                }
            } else {
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
                AtyResetPwd.this.showToast("获取验证码失败");
            }

        }
    }

    private class GetSmsTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private String captchaCode;

        public GetSmsTask(String captchaCode) {
            this.captchaCode = captchaCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            // The phone number is trimmed here, as it is in ResetPwdTask.
            map.put("phoneNumber", etPhone.getText().toString().trim());
            map.put("CAPTCHA", captchaCode);
            map.put("CAPTCHA_TOKEN", captcha_token);
            map.put("CAPTCHA_ACTION", "RANDOMCODE");
            map.put("TPLID", "140001");
            try {
                result = httpHelper.getSmsCode(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (result != null) {
                String resultCode = (String) result.get("result");
                if ("000000".equals(resultCode)) {
                    // Countdown of 60000 ms in 1000 ms steps tied to btnYzm; the button stays
                    // enabled but unclickable while it runs.
                    timeoutCount = new TimeoutCount(60000L, 1000L, btnYzm);
                    timeoutCount.start();
                    btnYzm.setClickable(false);
                    btnYzm.setEnabled(true);
                } else {
                    // Any other code, including the null code of the empty map left by an
                    // exception, re-enables the button and toasts the server's msg, which may be
                    // null.
                    btnYzm.setClickable(true);
                    String msg = (String) result.get("msg");
                    AtyResetPwd.this.showToast(msg);
                }
            } else {
                // Reached only if getSmsCode itself returns null, because exceptions leave an
                // empty map.
                btnYzm.setText("请重试");
                btnYzm.setClickable(true);
            }
        }
    }

    private class ResetPwdTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            LoginAdapter loginAdapter = new LoginAdapter();
            Map<String, String> map = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            // userId is always sent as an empty string; name is included only under checkName and,
            // unlike the phone number, is not trimmed.
            map.put("userId", "");
            if (checkName) {
                map.put("name", etName.getText().toString());
            }
            map.put("phoneNumber", etPhone.getText().toString().trim());
            map.put("pwd", etNewPwd.getText().toString());
            map.put("VERIFYCODE", etYzm.getText().toString());
            map.put("operType", "P");
            map.put("USERFLAG", "3");
            try {
                result = loginAdapter.resetPwd(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Hidden before branching so every outcome releases the non-cancelable dialog.
            hideProgressDialog();
            if (result != null) {
                String resultCode = (String) result.get("result");
                // Success closes the screen; any other code leaves the form filled so the user can
                // correct it and resubmit.
                if ("000000".equals(resultCode)) {
                    showToast("密码重置成功");
                    finish();
                } else {
                    String msg = (String) result.get("msg");
                    showToast(msg);
                }
            } else {
                // Reached only if resetPwd itself returns null, since exceptions leave an empty
                // map.
                showToast("密码重置失败");
            }
        }
    }

    private class CheckNameTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            LoginAdapter loginAdapter = new LoginAdapter();
            HashMap<String, String> map = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            try {
                result = loginAdapter.checkName(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Expects "data" to be a JSON string whose "auth" field is parsed as JSON again to
            // read the boolean resetPwd_checkName.
            if (result != null && result.get("data") != null) {
                String response = (String) result.get("data");
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String auth = jsonObject.getString("auth");
                    JSONObject jsonObject1 = new JSONObject(auth);
                    checkName = jsonObject1.getBoolean("resetPwd_checkName");
                    if (checkName) {
                        etName.setVisibility(View.VISIBLE);
                    } else {
                        etName.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure leaves checkName and the name field's visibility unchanged,
                    // which at startup means no name is required.
                    e.printStackTrace();
                }
            } else {
                showToast("获取系统配置失败");
            }
            // Runs on every path, releasing the dialog shown in onPreExecute.
            hideProgressDialog();
        }
    }
}
