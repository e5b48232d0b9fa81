/*
 * Runs the trading login screen. It fetches a login configuration that decides whether an image
 * captcha, an SMS code or neither is required, checks the form, and sends the login from a pool
 * thread back to the UI thread through mHandler. A successful login fills the shared UserInfo from
 * the response and updates the comma-separated saved-account list in preferences. It then starts
 * follow-up requests for storage, personal details, bank signing data and a device signature.
 * loginConfig, captcha_token and the check-code views are shared by the click handlers and the
 * AsyncTask subclasses, and QueryInfoTask closes the progress dialog and finishes the activity
 * once personal details return.
 */
package com.quarilia.mit_atrade.config;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyResetPwd;
import com.quarilia.mit_atrade.AtyXieYiWebView;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogProgress;
import com.quarilia.mit_atrade.data.CommonAdapter;
import com.quarilia.mit_atrade.register.ValidPhoneActivity;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.quarilia.mit_atrade.trapattern.jq.adapter.AutoCompleteAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every registered view ends up in onClick, where the
 * network check runs before the switch on view id.
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends AtyBase implements ConstantsResult,
        View.OnClickListener {
    private static final String TAG = Log.makeTag(LoginActivity.class, true);

    /**
     * Message codes routed by handleMsg: LOGIN_SYSTEM carries the login result map and
     * UPDATE_SIGNATURE carries the device registration result.
     */
    private static final int LOGIN_SYSTEM = 1;// 登录系统
    private static final int UPDATE_SIGNATURE = 2;// 更新签名

    private AutoCompleteTextView mAutoEditLoginAccount;
    private EditText mEditLoginPswd;
    private CheckBox mCbShowLoginPswd;
    private EditText mEditCheckCode;
    private Button mBtnLogin;
    private Button mBtnSignUp;
    private CheckBox mCbSaveAccount;
    private TextView mTvSaveAccount;
    private Handler mHandler;
    /**
     * Set on the UI thread in onClick before the login lambda is queued, so the background thread
     * sends the same code that was checked as non-empty.
     */
    private String mVerifyCode;
    /**
     * Target of the captcha image. getSmsCode repoints this field, mEditCheckCode and
     * mPbarRefreshCheckCode at the dialog's views, and they stay there afterwards. Later
     * GetCaptchaTokenTask and GetSmsTask runs, and IMAGE-mode logins, therefore use the dialog's
     * widgets.
     */
    private ImageView mBtnCheckCode;
    private WidgetCustomDialogProgress mDialogPro;
    private ProgressBar mPbarRefreshCheckCode;
    /**
     * Preference key of the saved account list, set to "user_list" in onResume, which the
     * lifecycle runs before any click can start a login whose result reaches handleMsg.
     */
    private String mStrCurrentPattern;
    private TelephonyManager mTm; // 手机信息
    private EntyPhoneInfo entyPhoneInfo;
    private DisplayMetrics metric; // 屏宽
    /**
     * Token of the last captcha image, replaced by each successful GetCaptchaTokenTask. It stays
     * empty until the first success, and the login and SMS requests send whatever value it holds
     * at that moment.
     */
    private String captcha_token = "";

    @BindView(R.id.trade_edit_login_sms_code)
    EditText mEdtSmsCode;
    @BindView(R.id.trade_btn_sms_code)
    Button mBtnGetSms;
    @BindView(R.id.trade_ll_sms)
    LinearLayout mLlSms;
    @BindView(R.id.trade_ll_captcha)
    LinearLayout mLlCaptcha;
    @BindView(R.id.tv_reset_pwd)
    TextView tvRestPwd;
    /**
     * Taken from the "position" extra in onCreate; it stays 1 when that extra is absent.
     */
    int index = 1;

    String mIntentFrom;
    /**
     * Countdown created by GetSmsTask after an SMS is sent; onDestroy cancels it when it exists.
     */
    TimeoutCount timeoutCount;

    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.tv_privacy_hint)
    TextView tvPrivacyHint;
    @BindView(R.id.cb_agree_privacy)
    CheckBox cbAgreePrivacy;

    /**
     * Written on a pool thread by initLoginConfig and null until that request returns with data.
     * onClick checks it for null, while getSmsCode and GetSmsTask read it without a check.
     */
    LoginConfig loginConfig;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;

    /**
     * 登录适配器
     */
    LoginAdapter mLoginAdapter;


    TradeMarketAdapter tradeMarketAdapter = new TradeMarketAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // 加入Activity管理
        ATradeApp.getInstance().addActivity(this);

        // ButterKnife.bind must follow setContentView because it looks the @BindView fields up in
        // the inflated layout, and the sizing code below depends on mLlEmpty and mLlTitleBar being
        // bound.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The spacer gets exactly the status bar height and the title bar grows by the same
        // amount. For example, a 72 px status bar plus a 144 px title_bar_height gives a 216 px
        // title bar, so the content starts below the transparent status bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = mLlTitleBar.getLayoutParams();
        layoutParams2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams2);
        //设置顶部bar透明
        setTopBarTransparent();
        // Created on the UI thread, so messages sent from pool threads in onClick and
        // updateSignCode, and runnables posted by initLoginConfig, run on the UI thread, where
        // views may be touched.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }

        };

        // Shown in onClick when a login starts; it is dismissed on a failed login or by
        // QueryInfoTask after a successful one.
        mDialogPro = WidgetCustomDialogProgress.createDialog(this);

        mIbtnBack.setOnClickListener(this);
        mTvSet.setVisibility(View.INVISIBLE);
        mTvTitle.setText("登录");

        mAutoEditLoginAccount = (AutoCompleteTextView) findViewById(R.id.trade_edit_login_account);
        mEditLoginPswd = findViewById(R.id.trade_edit_login_pswd);
        mCbShowLoginPswd = findViewById(R.id.trade_cb_show_login_pswd);
        mCbShowLoginPswd.setOnClickListener(this);
        mEditCheckCode = findViewById(R.id.trade_edit_login_check_code);
        mBtnCheckCode = findViewById(R.id.trade_btn_check_code);
        mBtnCheckCode.setOnClickListener(this);
        // The captcha image stays hidden until GetCaptchaTokenTask has a token, or has failed and
        // shows the button for a retry.
        mBtnCheckCode.setVisibility(View.GONE);
        mBtnLogin = findViewById(R.id.trade_btn_login);
        mBtnLogin.setOnClickListener(this);
        mBtnSignUp = findViewById(R.id.trade_btn_sign_up);
        mBtnSignUp.setOnClickListener(this);
        mCbSaveAccount = findViewById(R.id.trade_cb_save_account);
        // Remembering is on by default; handleMsg reads this box to decide whether the account is
        // moved to the end of the saved list or removed from it.
        mCbSaveAccount.setChecked(true);
        mPbarRefreshCheckCode = findViewById(R.id.trade_pbar_refresh_check_code);
        mTvSaveAccount = findViewById(R.id.trade_tv_save_account);
        mTvSaveAccount.setOnClickListener(this);
        // getExtras() returns null when the intent has no extras, so both reads are guarded by
        // this check.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("position")) {
                index = (int) getIntent().getExtras().get("position");
            }
            mIntentFrom = getIntent().getStringExtra("from");
        }
        mLoginAdapter = new LoginAdapter();
        mBtnGetSms.setOnClickListener(this);
        tvRestPwd.setOnClickListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tvPrivacyHint.setText("我已阅读并同意");
        // Builds the agreement sentence from spans. Each bracketed title is a ClickableSpan that
        // opens AtyXieYiWebView with a title and a url key ("service" or "privacy"), drawn red
        // without an underline.
        SpannableString userAgreementSpan = new SpannableString("《用户服务协议》");
        userAgreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AtyXieYiWebView.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "service");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        }, 0, userAgreementSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyHint.append(userAgreementSpan);
        tvPrivacyHint.append(new SpannableString("与"));

        SpannableString privacySpan = new SpannableString("《用户隐私政策》");
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AtyXieYiWebView.class);
                intent.putExtra("title", "用户隐私政策");
                intent.putExtra("url", "privacy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyHint.append(privacySpan);
        // Without LinkMovementMethod the TextView would not dispatch touches to the
        // ClickableSpans, and tapping the two titles would do nothing.
        tvPrivacyHint.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onDestroy() {
        // Stops the SMS countdown so it no longer updates mBtnGetSms once the activity is
        // destroyed.
        if (timeoutCount != null) {
            timeoutCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // The password and code fields are cleared on every resume, including a return from the
        // reset-password, registration or agreement screens.
        mEditLoginPswd.setText("");
        mEditCheckCode.setText("");
        mEditCheckCode.setText("");
        mStrCurrentPattern = "user_list";
        // The saved list is a comma-separated string whose last entry is the account handleMsg
        // saved most recently, because it moves the saved account to the end. For ",alice,bob" the
        // split gives ["", "alice", "bob"] and the field is prefilled with "bob".
        if (UtilPreferences.hasString(this, "user_list")) {
            List<String> accountList = new ArrayList<String>();
            String storagedString = UtilPreferences.getString(this, this.mStrCurrentPattern);
            String[] extendData = storagedString.split(",");
            accountList.addAll(Arrays.asList(extendData));
            AutoCompleteAdapter autoCAdapter = new AutoCompleteAdapter(this,
                    accountList, mStrCurrentPattern, 10);
            mAutoEditLoginAccount.setAdapter(autoCAdapter);
            mAutoEditLoginAccount.setText(extendData[extendData.length - 1]);
        }
        // Restores the signature that handleMsg saved under "SIGNATURE" when the app-wide model
        // does not hold one.
        if (ATradeApp.mAppMode.getSIGNATURE() == null) {
            ATradeApp.mAppMode.setSIGNATURE(UtilPreferences.getString(this, "SIGNATURE"));
        }

        // The config is fetched again on every resume, so the verification rows and the captcha
        // token are refreshed whenever the screen returns.
        if (isNetworkAvailable(this)) {
            initLoginConfig();
        } else {
            showToast(R.string.network_except);
        }

    }

    //获取登录配置
    private void initLoginConfig() {
        // Runs getSysConfig on a pool thread, parses the "data" JSON into SysConfigData and wraps
        // it in LoginConfig. The view changes are posted through mHandler because they must run on
        // the UI thread. When data is empty, loginConfig keeps its previous value (null on the
        // first load) and only an error is logged.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Map<String, String> paramMap = new HashMap<>();
            Map<String, Object> resultMap = mLoginAdapter.getSysConfig(paramMap);
            String configJson = (String) resultMap.get("data");
            if (!UtilString.isEmpty(configJson)) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                SysConfigData sysConfigData = gson.fromJson(configJson, SysConfigData.class);
                loginConfig = new LoginConfig(sysConfigData);
                System.out.println(loginConfig);

                mHandler.post(() -> {
                    // There are three layouts. Verification off hides both rows. The IMAGE type
                    // shows the captcha row and fetches a token and image. Any other type shows
                    // the SMS row, with the code field disabled until GetSmsTask reports that a
                    // code was sent.
                    if (loginConfig.isVerifyCodeEnable()) {
                        if (loginConfig.getVerifyCodeType() == VerifyCodeType.IMAGE) {
                            mLlCaptcha.setVisibility(View.VISIBLE);
                            mLlSms.setVisibility(View.GONE);
                            new GetCaptchaTokenTask().execute();
                        } else {
                            mLlCaptcha.setVisibility(View.GONE);
                            mLlSms.setVisibility(View.VISIBLE);
                            mEdtSmsCode.setEnabled(false);
                        }
                    } else {
                        mLlCaptcha.setVisibility(View.GONE);
                        mLlSms.setVisibility(View.GONE);
                    }
                });
            } else {
                android.util.Log.e(TAG, "获取登录配置失败");
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void handleMsg(Message msg) {
        Map<String, Object> result;
        switch (msg.what) {
            case LOGIN_SYSTEM: // 登录系统
                if (null != msg.obj) {
                    result = (Map<String, Object>) msg.obj;
                    Log.e(TAG, "login result :" + result.get("result"));
                    // Only the string "000000" counts as success. String.valueOf turns a missing
                    // result into "null", so the empty map onClick sends when loginSystem throws
                    // takes the failure branch.
                    if ("000000".equals(String.valueOf(result.get("result")))) {// 登录成功
                        Log.e(TAG, "登陆成功：" + result.get("result"));
                        // Starts the session timer: the last visit is set to now, and the timeout
                        // comes from the R.string.timeout resource, which must parse as an
                        // integer.
                        ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());// 设置上次登录时间为当前时间
                        ATradeApp.mAppMode.setTimeOut(Integer.valueOf(getResources().getString(R.string.timeout)));
                        // ================== 保存用户信息 ==================
                        UserInfo atradeModel = ATradeApp.mAppMode
                                .getPatternMode(ATradeApp.ATRADE_PATTERN);
                        // The user model is filled only when data is present and non-empty;
                        // otherwise the code skips straight to the steps after this block.
                        if (result.containsKey("data")) {
                            String data = result.get("data").toString();
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject obj2 = new JSONObject(data);
                                    // org.json get() throws on a missing key. A missing AUTH_TOKEN
                                    // or token skips every assignment after it, including
                                    // setOriginLoginInfo, and the catch below fails the login.
                                    atradeModel.setAuth_token(obj2.get("AUTH_TOKEN").toString().trim());
                                    UtilPreferences.putString(this, "token", obj2.get("token").toString().trim());
                                    atradeModel.setToken(obj2.get("token").toString().trim());

                                    // Registers the token with the shared HttpUtils instance
                                    // before any of the follow-up tasks below are started.
                                    HttpUtils.getInstance().setToken(atradeModel.getToken());
                                    // opt returns null for an absent key, so these optional fields
                                    // are copied only when present, unlike AUTH_TOKEN and token
                                    // above.
                                    if (obj2.opt("FIRMID") != null) {
                                        ATradeApp.memberId = obj2.get("FIRMID").toString().trim();
                                        atradeModel.setFirmId(obj2.get("FIRMID").toString().trim());
                                    }
                                    if (obj2.opt("FIRMNAME") != null) {
                                        atradeModel.setRealName(obj2.get("FIRMNAME").toString().trim());
                                    }

                                    if (obj2.opt("MOVETEL") != null) {
                                        atradeModel.setMovetel(obj2.get("MOVETEL").toString().trim());
                                    }

                                    // userId fills both the user id and the user name; the user id
                                    // is later saved under the "account" preference.
                                    if (obj2.opt("userId") != null) {
                                        //用户Id
                                        atradeModel.setUserId(obj2.get("userId").toString().trim());
                                        atradeModel.setUserName(obj2.get("userId").toString().trim());
                                    }
                                    if (obj2.opt("uid") != null) {
                                        atradeModel.setShareUid(obj2.get("uid").toString().trim());
                                    }
                                    if (obj2.opt("AUTH_TOKEN") != null) {
                                        atradeModel.setH5Token(obj2.get("AUTH_TOKEN").toString().trim());
                                    }
                                    atradeModel.setOriginLoginInfo(data);

                                } catch (JSONException e1) {
                                    Log.e(TAG, "登录data解析出错" + e1.toString());
                                    e1.printStackTrace();
                                    mDialogPro.dismiss();
                                    showToast("登录系统失败");
                                    return;
                                }
                                // 保存用户列表
                                if (mCbSaveAccount.isChecked()) {
                                    if (UtilPreferences.hasString(this,
                                            mStrCurrentPattern)) {
                                        if (!UtilPreferences
                                                .getString(this,
                                                        mStrCurrentPattern)
                                                .contains(
                                                        mAutoEditLoginAccount
                                                                .getText()
                                                                .toString().trim())) {
                                            UtilPreferences
                                                    .putString(
                                                            this,
                                                            mStrCurrentPattern,
                                                            UtilPreferences
                                                                    .getString(
                                                                            this,
                                                                            mStrCurrentPattern)
                                                                    + ","
                                                                    + mAutoEditLoginAccount
                                                                    .getText()
                                                                    .toString()
                                                                    .trim());
                                        } else {
                                            List<String> userList = new ArrayList<String>();
                                            String strUserList = UtilPreferences
                                                    .getString(this,
                                                            mStrCurrentPattern);
                                            String[] strUsers = strUserList
                                                    .split(",");
                                            for (int i = 0; i < strUsers.length; i++) {
                                                if (!strUsers[i]
                                                        .equals(mAutoEditLoginAccount
                                                                .getText()
                                                                .toString()
                                                                .trim())) {
                                                    userList.add(strUsers[i]);
                                                }
                                            }
                                            userList.add(mAutoEditLoginAccount
                                                    .getText().toString().trim());
                                            StringBuilder strUl = new StringBuilder(
                                                    "");
                                            for (int i = 0; i < userList.size(); i++) {
                                                strUl.append(userList
                                                        .get(i) + ",");
                                            }
                                            strUserList = strUl.toString();
                                            // Drops the trailing comma that the join loop leaves
                                            // after the last entry.
                                            strUserList = strUserList.substring(
                                                    0, strUl.length() - 1);
                                            UtilPreferences.putString(this,
                                                    mStrCurrentPattern, strUserList);
                                        }
                                    } else {
                                        // With no saved list yet, the account is stored after a
                                        // leading comma, for example ",alice", which onResume
                                        // later splits into an empty first entry and "alice".
                                        UtilPreferences
                                                .putString(
                                                        this,
                                                        mStrCurrentPattern,
                                                        ","
                                                                + mAutoEditLoginAccount
                                                                .getText()
                                                                .toString()
                                                                .trim());
                                    }
                                } else {
                                    // With remembering off, every exact match of the account is
                                    // removed and the rest is rejoined with commas, so an
                                    // unchecked box also forgets an account saved earlier.
                                    List<String> userList = new ArrayList<String>();

                                    if (UtilPreferences.hasString(this,
                                            mStrCurrentPattern)) {
                                        String strUserList = UtilPreferences.getString(this,
                                                mStrCurrentPattern);
                                        String[] strUsers = strUserList.split(",");
                                        for (int i = 0; i < strUsers.length; i++) {
                                            if (!strUsers[i]
                                                    .equals(mAutoEditLoginAccount
                                                            .getText().toString()
                                                            .trim())) {
                                                userList.add(strUsers[i]);
                                            }
                                        }

                                        StringBuilder strUl = new StringBuilder("");
                                        for (int i = 0; i < userList.size(); i++) {
                                            strUl.append(userList.get(i) + ",");
                                        }
                                        strUserList = strUl.toString();
                                        strUserList = strUserList.substring(0, strUl.length() - 1);
                                        UtilPreferences.putString(this,
                                                mStrCurrentPattern, strUserList);
                                    }
                                }
                                // These requests start only after the JSON was parsed without
                                // error. AsyncTask.execute queues them on the serial executor in
                                // this order: storage info, personal details (whose onPostExecute
                                // dismisses mDialogPro and finishes the activity), then TaskSign1,
                                // which starts TaskSign2.
                                new LoginStorageTask().execute();
                                // Keeps the password that was just used to log in on the user
                                // model as its funds password.
                                atradeModel.setFundsPwd(mEditLoginPswd.getText().toString().trim());

                                Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();

                                new QueryInfoTask().execute();
                                new TaskSign1().execute();
                            }
                        }

                        // Clearing "Type", sending the device signature through updateSignCode and
                        // saving the user id as "account" happen after any "000000" result, even
                        // when data was absent and none of the tasks above were started.
                        UtilPreferences.putString(this, "Type", "");

                        // 获取签名信息
                        updateSignCode();
                        // ================== 保存用户信息 ==================
                        UtilPreferences.putString(this, "account", atradeModel
                                .getUserId());
                    } else {// 登录失败
                        // Clears the password and both code fields and requests a new captcha
                        // token and image, so captcha_token is replaced before the next attempt.
                        mDialogPro.dismiss();
                        showToast((String) result.get("msg"));
                        mEditLoginPswd.setText("");
                        mEditCheckCode.setText("");
                        mEdtSmsCode.setText("");
                        showToast((String) result.get("msg"));
                        new GetCaptchaTokenTask().execute();
                    }
                } else {
                    mDialogPro.dismiss();
                    showToast("登录系统失败");
                }
                break;
            case UPDATE_SIGNATURE: // 设置签名
                // On success, RISKFLAG, AGREEFLAG and SIGNATURE are each copied to preferences
                // when present; SIGNATURE also goes to the app-wide model that onResume checks.
                result = (Map<String, Object>) msg.obj;
                if (msg.obj != null) {
                    if (UtilCommon.isSuccessful(result)) {
                        if (UtilMap
                                .mapObjectContainName(result, "RISKFLAG")) {
                            UtilPreferences.putString(this,
                                    "RISKFLAG", result.get("RISKFLAG")
                                            .toString());
                        }
                        if (UtilMap
                                .mapObjectContainName(result, "AGREEFLAG")) {
                            UtilPreferences.putString(this,
                                    "AGREEFLAG", result.get("AGREEFLAG")
                                            .toString());
                        }
                        if (UtilMap
                                .mapObjectContainName(result, "SIGNATURE")) {
                            UtilPreferences.putString(this,
                                    "SIGNATURE", result.get("SIGNATURE")
                                            .toString());
                            ATradeApp.mAppMode.setSIGNATURE(result.get("SIGNATURE").toString());
                        }
                    } else {
                        // On failure the inherited mUtilHandleErrorMsg processes the result; when
                        // its callback reports code 102, updateSignCode sends the device
                        // information again.
                        mUtilHandleErrorMsg.setCallback((resultCode, resultMsg) -> {
                            if (resultCode == 102) {
                                updateSignCode();
                            }
                        }, this, result, true);
                    }
                } else {
                    showToast("更新签名失败");
                }
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        // Runs before the id switch, so without a connection every click, including back and the
        // password toggle, only shows the network error dialog.
        if (getNetMobile() == -1) {// 无网络连接
            showNetWorkErrorDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.ibtnBack:
                hideWindowSoftInput();
                onBackPressed();
                break;
            case R.id.trade_btn_login:// 登录按钮

                hideWindowSoftInput();
                // The checks run in order: agreement box, then the verification code when the
                // config demands one, then a non-empty account and password, then connectivity.
                // The first failure shows a toast and nothing is sent.
                if (!cbAgreePrivacy.isChecked()) {
                    showToast(getString(R.string.hint_agree_privacy_first));
                    return;
                }
                // While loginConfig is still null no code is required, and the request goes out
                // without VERIFYCODE or CAPTCHA_TOKEN.
                if (loginConfig != null && loginConfig.isVerifyCodeEnable()) {
                    VerifyCodeType verifyCodeType = loginConfig.getVerifyCodeType();
                    if (verifyCodeType == VerifyCodeType.IMAGE) {
                        mVerifyCode = mEditCheckCode.getText().toString().trim();
                    } else {
                        mVerifyCode = mEdtSmsCode.getText().toString().trim();
                    }
                    if (mVerifyCode.isEmpty()) {
                        showToast("请输入验证码！");
                        return;
                    }
                }
                if (!"".equals(mAutoEditLoginAccount.getText().toString().trim())
                        && !"".equals(mEditLoginPswd.getText().toString().trim())) {
                    if (isNetworkAvailable(this)) {
                        mDialogPro.setTitle("正在登录系统");
                        mDialogPro.setMessage("请稍候……");
                        mDialogPro.show();

                        // The request runs on a pool thread, and its result map comes back as a
                        // LOGIN_SYSTEM message. If loginSystem throws, the empty map is sent, and
                        // handleMsg treats it as a failed login.
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                                    Message msg = mHandler.obtainMessage(LOGIN_SYSTEM);
                                    Map<String, Object> resultMap = new HashMap<>();
                                    Map<String, String> paramMap = new HashMap<>();
                                    paramMap.put("pwd", mEditLoginPswd.getText().toString().trim());
                                    if (loginConfig != null && loginConfig.isVerifyCodeEnable()) {
                                        paramMap.put("VERIFYCODE", mVerifyCode);
                                    }
                                    // Added whenever the configured type is IMAGE; the enable flag
                                    // is not consulted for this parameter.
                                    if (loginConfig != null && loginConfig.getVerifyCodeType() == VerifyCodeType.IMAGE) {
                                        paramMap.put("CAPTCHA_TOKEN", captcha_token);
                                    }
                                    paramMap.put("USERFLAG", "3");
                                    try {
                                        LoginAdapter loginAdapter = new LoginAdapter();
                                        paramMap.put("account", mAutoEditLoginAccount.getText().toString().trim());
                                        resultMap = loginAdapter.loginSystem(paramMap);
                                        Log.d(TAG, String.valueOf(resultMap.get("result")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    msg.obj = resultMap;
                                    msg.sendToTarget();
                                }
                        );
                    } else {
                        showToast(R.string.network_except);
                    }
                } else {
                    showToast("账号或密码输入不完整！");
                }
                break;
            case R.id.trade_btn_sign_up:// 注册按钮
                Intent intent = new Intent(LoginActivity.this, ValidPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.trade_btn_check_code:// 验证码按钮
                new GetCaptchaTokenTask().execute();
                break;
            case R.id.trade_btn_sms_code:
                getSmsCode();
                break;
            case R.id.trade_tv_save_account:// 记住账号文本
                // Tapping the label flips the remember box, the same as tapping the box itself.
                mCbSaveAccount.setChecked(!mCbSaveAccount.isChecked());
                break;
            case R.id.trade_cb_show_login_pswd:// 显示登陆密码
                // Changing the input type moves the cursor, so in both states setSelection puts it
                // back at the end of the text.
                if (mCbShowLoginPswd.isChecked()) {
                    mEditLoginPswd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEditLoginPswd.setSelection(mEditLoginPswd.getText()
                            .toString().length());
                } else {
                    mEditLoginPswd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditLoginPswd.setSelection(mEditLoginPswd.getText()
                            .toString().length());
                }
                break;


            case R.id.tv_reset_pwd:
                intent = new Intent();
                intent.setClass(this, AtyResetPwd.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Collects device facts into entyPhoneInfo and sends them with CommonAdapter.registerSystem on
     * a pool thread; the result returns to handleMsg as an UPDATE_SIGNATURE message.
     */
    private void updateSignCode() {
        // 添加手机信息实体类对象
        entyPhoneInfo = new EntyPhoneInfo();
        mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // 获取手机的牌子
        String phoneBrand = android.os.Build.BRAND;
        entyPhoneInfo.setmBrand(phoneBrand);
        // 获取手机的型号
        String phoneModel = android.os.Build.MODEL;
        entyPhoneInfo.setmModel(phoneModel);
        // 操作系统
        entyPhoneInfo.setmOs("Android");

        // 获取操作系统的版本号
        String phoneOsVersion = android.os.Build.VERSION.RELEASE;
        entyPhoneInfo.setmOsVersion(phoneOsVersion);
        // 获取屏幕的分辨率
        metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        entyPhoneInfo.setmResolution(metric.widthPixels + "x"
                + metric.heightPixels);
        // 获取屏幕的密度
        entyPhoneInfo.setmMidu(metric.density + "");
        // 手机的唯一编码
        String uqid = "";
        // getDeviceId can throw, for example a SecurityException without phone-state permission;
        // the exception is printed and the fallback below supplies the id.
        try {
            uqid = mTm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For an empty id, the "mUqid" preference is used, otherwise the brand followed by a
        // random UUID. A brand "acme" gives "acme" plus 36 UUID characters. The generated id is
        // only set on entyPhoneInfo here, so each call without that preference produces a new one.
        if (uqid == null || "".equals(uqid.trim())) {
            if (UtilPreferences.hasString(this, "mUqid")) {
                uqid = UtilPreferences.getString(this, "mUqid");
            } else {
                uqid = phoneBrand + UUID.randomUUID().toString();
            }
        }
        entyPhoneInfo.setmUqid(uqid);
        // 获取系统版本ID
        String osid = android.os.Build.ID;
        entyPhoneInfo.setmOsid(osid);

        // 屏幕尺寸
        String screenSize = "4.7";
        entyPhoneInfo.setmScreen(screenSize);
        // APP版本
        entyPhoneInfo.setmTversion("3.2.9");

        entyPhoneInfo.setmType("A");
        // Without a network only a toast is shown and no UPDATE_SIGNATURE message is sent, so the
        // preferences keep their previous signature values.
        if (isNetworkAvailable(this)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                Message msg = mHandler.obtainMessage(UPDATE_SIGNATURE);
                // 上传手机信息以获取签名
                Map<String, Object> resultMap = new HashMap<>();
                CommonAdapter commonAdapter = new CommonAdapter();
                try {
                    resultMap = commonAdapter.registerSystem(entyPhoneInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.obj = resultMap;
                msg.sendToTarget();
            });
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * The account field serves as the phone number and must not be empty. With SMS captcha
     * enabled, a dialog asks for the image code, and GetSmsTask starts only from its confirm
     * button; otherwise GetSmsTask starts at once. loginConfig must already be loaded, since it is
     * read here without a null check.
     */
    private void getSmsCode() {
        final String strMobile = mAutoEditLoginAccount.getText().toString().trim();
        if (UtilString.isEmpty(strMobile)) {
            Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        //判断是否需要拉取图形验证码
        if (loginConfig.isSmsCaptchaEnable()) {//拉取图形验证码
            WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(this);
            // Inflating the dialog repoints mEditCheckCode, mPbarRefreshCheckCode and
            // mBtnCheckCode at the dialog's views, so GetCaptchaTokenTask fills this dialog and
            // GetSmsTask reads its input.
            View capchaView = LayoutInflater.from(this).inflate(R.layout.dialog_get_captcha, null);
            mEditCheckCode = capchaView.findViewById(R.id.trade_edit_login_check_code);
            mPbarRefreshCheckCode = capchaView.findViewById(R.id.trade_pbar_refresh_check_code);
            mPbarRefreshCheckCode.setVisibility(View.VISIBLE);
            mBtnCheckCode = capchaView.findViewById(R.id.trade_btn_check_code);
            mBtnCheckCode.setOnClickListener(v -> new GetCaptchaTokenTask().execute());
            builder.setContentView(capchaView);
            builder.setNegativeButton("取消",
                    (dialog, which) -> {
                        dialog.cancel();
                        mBtnGetSms.setClickable(true);
                    });
            //确定后获取短信验证码
            builder.setPositiveButton("确定",
                    (dialog, which) -> {
                        String strCapcha = mEditCheckCode.getText().toString().trim();
                        if (UtilString.isEmpty(strCapcha)) {
                            Toast.makeText(LoginActivity.this,
                                    "请输入图形验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Input of 1 to 3 characters is rejected with a toast and the dialog stays
                        // open; 4 or more characters are passed on unchanged.
                        if (strCapcha.length() < 4) {
                            Toast.makeText(LoginActivity.this,
                                    "请输入4位图形验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new GetSmsTask().execute();
                        dialog.dismiss();
                    });
            // Cancelling by back or an outside touch re-enables the SMS button just like the
            // negative button; confirming leaves it disabled until GetSmsTask reports its result.
            Dialog dialog = builder.create(false);
            dialog.setOnCancelListener(dialog1 -> mBtnGetSms.setClickable(true));
            dialog.show();
            new GetCaptchaTokenTask().execute();
        } else {//不拉取图形验证码，直接走短信
            new GetSmsTask().execute();
        }
        // Runs after the dialog or task has been started but before any AsyncTask result, which is
        // posted later on the UI thread. GetSmsTask's onPostExecute and the dialog's cancel
        // handlers can therefore re-enable the button afterwards.
        mBtnGetSms.setClickable(false);

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == -1) {
            // 提示用户网络已断开
            showNetWorkErrorDialog();
        }
    }

    /**
     * Fetches base settings for SYSID "M001" and passes the chosen bank id to TaskSign2; a
     * non-success result toasts the server message and ends the chain there.
     */
    private class TaskSign1 extends AsyncTask<String, Void, Map<String, Object>> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("SYSID", "M001");

            return mLoginAdapter.getBase1(params);
        }

        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            if ("000000".equals(resultMap.get("result"))) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMap.get("data").toString());
                    String SELFSIGNBANK = jsonObject.get("SELFSIGNBANK").toString();
                    String[] banks = SELFSIGNBANK.split(",");
                    String strBank = "";
                    String bankId = "";
                    // Keeps the last comma-separated entry that contains the fixed marker text.
                    // Entries have the form "id=name", so for "A=x,B=y" where only "B=y" matches,
                    // bankId is "B". With no match, bankId stays empty and TaskSign2 still runs
                    // with an empty BANKID.
                    for (int i = 0; i < banks.length; i++) {
                        String str = banks[i];
                        if (str.contains("平安")) {
                            strBank = str;
                        }
                    }
                    // An entry without "=" or with nothing after it yields no id; "B=" splits to
                    // ["B"], length 1, so bankId stays empty.
                    if (strBank.contains("=") && strBank.split("=").length > 1) {
                        bankId = strBank.split("=")[0];
                    }
                    Log.e("tasksign1", bankId + "......");
                    new TaskSign2(bankId).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(LoginActivity.this, resultMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the account for the given BANKID and copies COMPBANKACCTNO and COMPBANKACCTNAME
     * from the first array element onto the current UserInfo. An empty array or a missing key
     * throws inside the try, which leaves those fields unchanged.
     */
    private class TaskSign2 extends AsyncTask<String, Void, Map<String, Object>> {

        private String bankId;

        public TaskSign2(String Bankid) {
            this.bankId = Bankid;
        }

        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("BANKID", bankId);

            return mLoginAdapter.getBase2(params);
        }

        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            Log.e("taskSign2", resultMap.toString() + "......");
            if ("000000".equals(resultMap.get("result"))) {
                try {
                    JSONArray jsonObject = new JSONArray(resultMap.get("data").toString());
                    JSONObject jsonObject1 = jsonObject.getJSONObject(0);
                    UserInfo atradeModel = ATradeApp.mAppMode.getCurrentUserInfo();
                    atradeModel.setAcctid(jsonObject1.get("COMPBANKACCTNO").toString());
                    atradeModel.setAcctName(jsonObject1.get("COMPBANKACCTNAME").toString());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(LoginActivity.this, resultMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取验证码token
     */
    private class GetCaptchaTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * An exception leaves the empty map, which onPostExecute handles the same way as a
         * response without a token.
         */
        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            LoginAdapter loginAdapter = new LoginAdapter();
            HashMap<String, String> getTokenParam = new HashMap<>();
            Map<String, Object> resultMap = new HashMap<>();
            try {
                resultMap = loginAdapter.getCaptchaToken(getTokenParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;

        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // The image address joins SERVER, MID_SERVICE and the token: SERVER S, MID_SERVICE M
            // and token T give S/M/captcha?value=T. Glide loads it into whichever view
            // mBtnCheckCode refers to at that moment.
            if (resultMap != null && resultMap.get("data") != null) {
                String strToken = (String) resultMap.get("data");
                Log.e("token_result", strToken + "-------->");
                try {
                    JSONObject jsonObject = new JSONObject(strToken);
                    captcha_token = jsonObject.getString("CAPTCHA_TOKEN");
                    Glide.with(mContext).load(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/captcha?value=" + captcha_token).into(mBtnCheckCode);
                    mPbarRefreshCheckCode.setVisibility(View.GONE);
                    mBtnCheckCode.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the spinner is hidden and the image button shown anyway, so tapping
                // it starts another GetCaptchaTokenTask.
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
                showToast("获取验证码失败");
            }
        }
    }

    //获取短信验证码
    private class GetSmsTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the account as phoneNumber together with the fixed TPLID. The three CAPTCHA fields
         * are added only when SMS captcha is enabled, taking the dialog's input and the current
         * captcha_token.
         */
        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> smsParam = new HashMap<>();
            Map<String, Object> resultMap = new HashMap<>();
            String strMobile = mAutoEditLoginAccount.getText().toString().trim();
            String strInputCapcha = mEditCheckCode.getText().toString().trim();
            smsParam.put("phoneNumber", strMobile);
            //判断是否需要图形验证码
            if (loginConfig.isSmsCaptchaEnable()) {
                smsParam.put("CAPTCHA", strInputCapcha);
                smsParam.put("CAPTCHA_TOKEN", captcha_token);
                smsParam.put("CAPTCHA_ACTION", "RANDOMCODE");
            }
            smsParam.put("TPLID", "140001");
            try {
                resultMap = mLoginAdapter.getSmsCode(smsParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            if (resultMap != null) {
                // On success a countdown of 60000 ms with 1000 ms ticks starts on the button,
                // which stays unclickable, and the code field is enabled; a failure re-enables the
                // button and toasts the server message.
                if ("000000".equals((String) resultMap.get("result"))) {// 短信发送成功
                    // 获取验证码倒计时
                    timeoutCount = new TimeoutCount(60000L,
                            1000L, mBtnGetSms);
                    timeoutCount.start();
                    mBtnGetSms.setClickable(false);
                    mEdtSmsCode.setEnabled(true);
                } else {
                    mBtnGetSms.setClickable(true);
                    showToast((String) resultMap.get("msg"));

                }
            } else {
                // Reached only when getSmsCode returns null, since doInBackground otherwise
                // returns at least an empty map.
                mBtnGetSms.setText("请重试");
                mBtnGetSms.setClickable(true);
            }

        }

    }

    //获取登陆信息
    private class LoginStorageTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Calls loginStogage with no parameters; onPostExecute only logs the returned data.
         */
        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            LoginAdapter loginAdapter = new LoginAdapter();
            HashMap<String, String> params = new HashMap<>();
            Map<String, Object> resultMap = new HashMap<>();
            try {
                resultMap = loginAdapter.loginStogage(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            if (resultMap != null) {
                Log.e("token_result", resultMap.get("data") + "-------->");
            }
        }

    }

    //查询额外信息
    private class QueryInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {

        /**
         * The response nests JSON as text: "data" holds an object whose essentialInfo is itself a
         * JSON string containing detail and isPerfect.
         */
        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, Object> resultMap = new HashMap<>();
            try {
                resultMap = mLoginAdapter.queryPersonalInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // The progress dialog from onClick is dismissed first, and the activity is finished at
            // the end whatever happens here, including a parse error or a failed query.
            mDialogPro.dismiss();
            String infoStr;
            Log.e(TAG, "MT1120 " + resultMap);
            if (resultMap != null) {
                if ("000000".equals(resultMap.get("result"))) {// 查询成功
                    try {
                        JSONObject object = new JSONObject((String) resultMap.get("data"));
                        infoStr = object.getString("essentialInfo");
                        JSONObject jsonObject = new JSONObject(infoStr);
                        // getString on the detail object stores its JSON text in ATradeApp.detail,
                        // while getJSONObject below parses the same value as an object for the
                        // field copies.
                        ATradeApp.detail = jsonObject.getString("detail");
                        ATradeApp.isPerfect = jsonObject.getString("isPerfect");

                        JSONObject jsonObject1 = jsonObject.getJSONObject("detail");

                        UserInfo atradeModel = ATradeApp.mAppMode.getCurrentUserInfo();
                        atradeModel.setClubName(jsonObject1.get("FIRMNAME").toString());
                        atradeModel.setIdNumber(jsonObject1.get("CARDID").toString());
                        atradeModel.setMobile(jsonObject1.get("MOVETEL").toString());
                        atradeModel.setCardNo(jsonObject1.get("BANKACCTNO").toString());
                        atradeModel.setThirdCustId(jsonObject1.get("BFIRMID").toString());
                        String firmKind = jsonObject1.get("FIRMKIND").toString();
                        atradeModel.setFirmKind(firmKind);
                        String cardIdType = jsonObject1.get("CARDIDTYPE").toString();
                        // FIRMKIND "0" gives club type "P", with CARDIDTYPE "3" mapping to "3",
                        // "D" to "4" and anything else to "1". Any other kind gives "E", with "8"
                        // mapping to "995", "T" or "28" to "989" and anything else to "1"; kind
                        // "1" with type "T" yields "E" and "989". Only the "E" path reads
                        // RIGHTPERSON.
                        if ("0".equals(firmKind)) {
                            atradeModel.setClubType("P");
                            switch (cardIdType) {
                                case "3":
                                    atradeModel.setIdType("3");
                                    break;
                                case "D":
                                    atradeModel.setIdType("4");
                                    break;
                                default:
                                    atradeModel.setIdType("1");
                                    break;
                            }

                        } else {
                            atradeModel.setClubType("E");
                            switch (cardIdType) {
                                case "8":
                                    atradeModel.setIdType("995");
                                    break;
                                case "T":
                                    atradeModel.setIdType("989");
                                    break;
                                case "28":
                                    atradeModel.setIdType("989");
                                    break;
                                default:
                                    atradeModel.setIdType("1");
                                    break;
                            }
                            atradeModel.setRightPreson(jsonObject1.get("RIGHTPERSON").toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast("网络开小差了,请重试");
                }
            }
            // This task is started only from the successful login path in handleMsg, so finishing
            // here closes the login screen once the personal details have been handled.
            LoginActivity.this.finish();
        }
    }


}
