/*
 * Runs a funds-account screen that asks for a funds password, logs in off the main thread and then
 * shows one of four fragments chosen by a tab or by the intent. initView wires the tabs and opens
 * the password dialog, whose confirm button calls startLogin to run FundsLoginTask. A successful
 * login copies bank fields into the shared UserInfo. It then either reads the three password types
 * from the reply or starts three GetPwdTypeTask requests, counted in mPswTypeNum, before
 * setContent loads a fragment. mLoadId is shared by the tab listeners, onNewIntent and
 * getFragment, and the static receiver cr is bound in onResume and released in onDestroy.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogStandard;
import com.quarilia.mit_atrade.data.FundsAdapter;
import com.quarilia.mit_atrade.funds.constants.ConstantsFunds;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金账户模块 父activity
 */

public class AtyFragmentFunds extends FragmentActivity implements ConstantsResult, ConstantsFunds {
    private static final String TAG = Log.makeTag(AtyFragmentFunds.class, true);

    /**
     * Boolean intent extra read by onNewIntent; when true, the fragment is rebuilt even if the
     * requested tab id equals the one already shown.
     */
    public static final String INTENT_KEY_REFRESH = "intent_key_refresh";
    /**
     * Static, so one receiver is shared by every instance; onResume creates it only while it is
     * null, and onDestroy unbinds it and sets it back to null so the next instance builds its own.
     */
    public static ConnectivityReceiver cr = null;
    private RadioGroup rg_menu_tab;

    @BindView(R.id.rb_financial_datails)
    RadioButton rbFinancialDatails;
    @BindView(R.id.rb_out)
    RadioButton rbOut;
    @BindView(R.id.rb_in)
    RadioButton rbIn;
    @BindView(R.id.rb_history)
    RadioButton rbHistory;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;


    /**
     * Non-cancelable dialog shown while login runs; the login and password-type replies hide it.
     */
    private WidgetCommonProgressDialog mProgressDialog;
    private WidgetCustomDialogStandard mOperateDialog;
    //登陆输入密码组件
    private EditText mEditPassword;
    /**
     * Performs the network calls for both tasks (fundsLogin and getPswdType); it is only called
     * from doInBackground.
     */
    private FundsAdapter mFundsAdapter;
    /**
     * An AsyncTask instance can execute only once, so startLogin swaps in a new FundsLoginTask
     * after the previous one has finished.
     */
    private FundsLoginTask mLoginTask;
    private String mTitle;
    // 资金账户登录密码
    private String mStrFundsPswd;
    protected UtilHandleErrorMsg mUtilHandleErrorMsg;

    /**
     * Current user from the app mode; FundsLoginTask reads its user name, and the login and
     * password-type replies write the bank and password-type fields into it.
     */
    UserInfo mUserInfo;

    /**
     * Holds the "which" id from the latest intent or tab (0 details, 1 out, 2 in, 3 history). 0 is
     * the default when the extra is absent, and onNewIntent never treats 0 as a repeat.
     */
    private int mLoadId = 0;

    private TextView mTvTitle;
    private TextView mIbtnBack;
    private ImageButton mIbtnMore;
    /**
     * Counts successful GetPwdTypeTask replies; setContent runs when it reaches 3, and failed
     * replies are not counted.
     */
    private int mPswTypeNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window, which shows a
        // password prompt and account data.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_fragment_funds);
        // Must follow setContentView, since binding looks up the @BindView ids in the inflated
        // layout; setTitleBg and initView use those fields, so they come after it.
        ButterKnife.bind(this);
        setTitleBg();
        initView();
    }

    /**
     * 初始化view
     */
    protected void initView() {
        // Created before any login can start, because FundsLoginTask shows this dialog in
        // onPreExecute.
        initProgressDialog();
        mFundsAdapter = new FundsAdapter();
        mLoginTask = new FundsLoginTask();
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        // Must be non-null before login, since doInBackground reads its user name on the
        // background thread.
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();

        rg_menu_tab = (RadioGroup) findViewById(R.id.rg_menu_tab);
        // A missing extra gives 0, which getFragment maps to the details fragment.
        mLoadId = getIntent().getIntExtra("intent_key_which", 0);
        mTitle= getIntent().getStringExtra("intent_key_title");
        mTvTitle = (TextView) findViewById(R.id.trade_more_tv_title);
        mIbtnBack = (TextView) findViewById(R.id.tv_back_closed);
        mIbtnMore = (ImageButton) findViewById(R.id.trade_more_ibtn_more);
        // The shared listener only has a case for the back view; a click on the more button just
        // hides the soft keyboard.
        mIbtnBack.setOnClickListener(onClickListener);
        mIbtnMore.setOnClickListener(onClickListener);

        // Each tab listener acts only on its checked event, so switching tabs loads once and not
        // again for the tab being unchecked. Each tab loads the fragment getFragment picks for it.
        rbFinancialDatails.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {
                mTvTitle.setText("资金明细");
                mLoadId = 0;
                setContent();
            }
        });
        rbOut.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mTvTitle.setText(R.string.txt_out_money);
                mLoadId = 1;
                setContent();
            }
        });
        rbIn.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mTvTitle.setText(R.string.txt_in_money);
                mLoadId = 2;
                setContent();
            }
        });
        rbHistory.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mTvTitle.setText("转账记录");
                mLoadId = 3;
                setContent();
            }
        });
        mTvTitle.setText("资金明细");
        // Shown last, so every new activity instance asks for the funds password before any
        // login-dependent loading.
        showInputLoginPswdDialog();
    }

    /**
     * Sets the spacer mLlEmpty to the status bar height and makes the title bar that much taller,
     * so the title sits below a translucent status bar; e.g. a 24px status bar and a 48px
     * title_bar_height give a 72px title bar.
     */
    private void setTitleBg() {
        if (Build.VERSION.SDK_INT > 18) {
            int statusBarHeight = UtilScreen.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mLlEmpty.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = mLlTitleBar.getLayoutParams();
            params.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
            mLlTitleBar.setLayoutParams(params);
        } else {
            int statusBarHeight = UtilScreen.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mLlEmpty.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = mLlTitleBar.getLayoutParams();
            params.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
            mLlTitleBar.setLayoutParams(params);
        }
        // On API levels above 18 the status bar is made translucent so the window draws under it,
        // and setFitsSystemWindows(false) on the layout root stops system padding, leaving the
        // spacer sized above to keep the title clear.
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
            View mContentChild = contentView.getChildAt(0);
            mContentChild.setFitsSystemWindows(false);
        }

    }

    /**
     * 设置标题title
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence)
        // and writes to the custom title view instead of the window title.
        mTvTitle.setText(title);
    }

    /**
     * Each call creates a new fragment from getFragment and replaces whatever the container holds;
     * commit schedules the change rather than running it at once.
     */
    private void setContent() {
        getSupportFragmentManager().beginTransaction().replace(R.id.trade_more_fragment_container, getFragment()).commit();
    }

    private Fragment getFragment() {
        // Maps mLoadId 1 to FragmentFundsGain20 (out tab), 2 to FragmentFundsPay (in tab), 3 to
        // FragmentFundsTodayDetail (history tab), and anything else, e.g. 0 or an unexpected 7, to
        // FragmentFundsDetail.
        Fragment fragment = mLoadId == 1 ? new FragmentFundsGain20() : mLoadId == 2 ? new FragmentFundsPay()
                : mLoadId == 3 ? new FragmentFundsTodayDetail() : new FragmentFundsDetail();
        return fragment;
    }

    /**
     * 弹出登录窗口，进行交易登录操作
     */
    private void showInputLoginPswdDialog() {
        // A new dialog and a new mEditPassword are built on every call, so the password field the
        // login task reads belongs to the most recently shown dialog.
        initInputLoginPswdDialog();
        mOperateDialog.show();
    }

    /**
     * 初始化登陆输入密码界面
     */
    private void initInputLoginPswdDialog() {
        WidgetCustomDialogStandard.Builder builder = new WidgetCustomDialogStandard.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.input_pswd_dialog, null);
        ((TextView) layout.findViewById(R.id.tv_title)).setText("请输入资金密码");
        mEditPassword = (EditText) layout.findViewById(R.id.edit_input);
        mEditPassword.setText("");
        builder.setContentView(layout);
        //取消框
        builder.setNegativeButton("取消",
                (dialog, which) -> {
                    dialog.dismiss();
                    //清空下，还原原样；确保点击取消下，没有内容显示
                    mEditPassword.setText("");
                });

        //确定框
        builder.setPositiveButton("确定",
                (dialog, which) -> {
                    //点击了确定，进行登录操作
                    mStrFundsPswd = mEditPassword.getText().toString().trim();
                    // An entry that is empty after trimming only raises a toast; dismiss is not
                    // called on that path.
                    if ("".equals(mStrFundsPswd)) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {
                        //获取软键盘管理
                        InputMethodManager manager = ((InputMethodManager) mEditPassword
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                        //判断软键盘显示状态
                        if (manager.isActive()) {
                            //如果处于显示状态，则关闭软键盘
                            manager.hideSoftInputFromWindow(mEditPassword.getApplicationWindowToken(), 0);
                        }
                        // startLogin runs before dismiss, and onPreExecute reads the password from
                        // mEditPassword again rather than from mStrFundsPswd.
                        startLogin();
                        dialog.dismiss();
                    }
                });

        //构造登录对话框
        mOperateDialog = builder.create();
    }

    /**
     * 初始化Progressdialog
     */
    private void initProgressDialog() {
        // Not cancelable, so the back key cannot close it; it goes away only through
        // hideProgressDialog.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setTitle("操作已经提交");
        mProgressDialog.setMessage("请稍候……");
        mProgressDialog.setCancelable(false);
    }

    /**
     * 显示progressDialog
     */
    private void showProgressDialog() {
        // The isShowing checks let show and hide be called repeatedly, as the login task and
        // several password-type tasks do.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏progressDialog
     */
    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sends the user name as CUSTTRADEID and the password as CUSTMONEYPWD through fundsLogin off
     * the main thread, then handles the reply map on the main thread.
     */
    private class FundsLoginTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private String pwd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //先显示progressdialog,然后再去登录
            showProgressDialog();
            // The password is read here on the UI thread, so doInBackground never touches the
            // view.
            pwd = mEditPassword.getText().toString().trim();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("CUSTTRADEID", mUserInfo.getUserName());
            paramMap.put("CUSTMONEYPWD", pwd);
            return mFundsAdapter.fundsLogin(paramMap);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(
                Map<String, Object> result) {
            // A reply is handled only when it is non-empty and holds STATE; anything else falls to
            // the last branch, which logs it, hides the progress dialog and reopens the password
            // dialog.
            super.onPostExecute(result);
            //判断是否存在STATE状态
            if (result.size() > 0 &&
                    result.containsKey("STATE")) {
                // STATE "0" marks success. The reply's top-level fields are copied key by key,
                // with each value kept as a string.
                if (UtilCommon.isSuccessful(result)) {
                    try {
                        Map<String, Object> objects = new HashMap<>();
                        // JSONObject(Map) wraps the reply's values, so iterating its keys and
                        // calling toString yields each top-level value as text, e.g. a numeric
                        // BANKTYPE of 3 becomes "3".
                        JSONObject object = new JSONObject(result);
                        Iterator<String> iterator = object.keys();
                        String key;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            objects.put(key, object.get(key).toString());
                        }
                        if (objects.size() > 0) {
                            //密码校验通过才去加载相应的布局数据
                            mUserInfo.setFundsPwd(mEditPassword.getText().toString().trim());
                            //登录成功，先将各个具体值赋值给UserInfo组件；
                            mUserInfo.setBankId(objects.get("BANKID").toString());
                            // These six keys are required in a successful reply; unlike TRADERNO
                            // and ISQUERY below, they have no empty-string fallback.
                            mUserInfo.setBankName(objects.get("BANKNAME").toString());
                            mUserInfo.setBankType(objects.get("BANKTYPE").toString());
                            mUserInfo.setCustBankAcctNo(objects.get("CUSTBANKACCTNO").toString());
                            mUserInfo.setIfRate(objects.get("IFRATE").toString());
                            mUserInfo.setMoneyType(objects.get("MONEYTYPE").toString());
                            // Optional keys default to an empty string, so later readers of
                            // UserInfo get "" rather than an old value.
                            if (UtilMap.mapObjectContainName(objects, "TRADERNO")) {
                                mUserInfo.setTraderNo(objects.get("TRADERNO").toString());
                            } else {
                                mUserInfo.setTraderNo("");
                            }
                            if (UtilMap.mapObjectContainName(objects, "ISQUERY")) {
                                mUserInfo.setIsQuery(objects.get("ISQUERY").toString());
                            } else {
                                mUserInfo.setIsQuery("");
                            }
                            if (UtilMap.mapObjectContainName(objects, "VERSION")) {
                                // With VERSION "1" the reply itself carries the pay (INPWDTYPE),
                                // gain (OUTPWDTYPE) and remain (QUERYPWDTYPE) password types, so
                                // the fragment loads at once; any other or missing VERSION needs
                                // three lookups.
                                if ("1".equals(objects.get("VERSION").toString())) {
                                    mUserInfo.setPayPwdType(objects.get("INPWDTYPE").toString());
                                    mUserInfo.setGainPwdType(objects.get("OUTPWDTYPE").toString());
                                    mUserInfo.setRemainPwdType(objects.get("QUERYPWDTYPE").toString());
                                    //密码校验通过，就打开具体的业务界面
                                    setContent();
                                    hideProgressDialog();
                                } else {
                                    // IOTYPE 1, 0 and 2 fill the pay, gain and remain types;
                                    // execute() runs AsyncTasks one after another on the default
                                    // serial executor, and the progress dialog stays up until the
                                    // first reply.
                                    new GetPwdTypeTask(1).execute();
                                    new GetPwdTypeTask(0).execute();
                                    new GetPwdTypeTask(2).execute();
                                }
                            } else {
                                new GetPwdTypeTask(1).execute();
                                new GetPwdTypeTask(0).execute();
                                new GetPwdTypeTask(2).execute();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON failure hands the raw reply to the shared error handler.
                        mUtilHandleErrorMsg.setCallback(null, AtyFragmentFunds.this, result, true);
                    }
                } else {
                    // There are three failure paths. A MSG inside the DATAS JSON is shown as a
                    // toast; a top-level MSG goes to the error handler (also when DATAS is no JSON
                    // object, like the list json2Map always puts there); anything else shows a
                    // generic toast and is logged.
                    if (result.containsKey("DATAS") &&
                            result.get("DATAS") != null) {
                        try {
                            JSONObject object = new JSONObject(result.get("DATAS").toString());
                            // JSONObject.get throws JSONException when MSG is absent, so a DATAS
                            // object without MSG also reaches the error handler in the catch
                            // below.
                            if (object.get("MSG") != null) {
                                Toast.makeText(AtyFragmentFunds.this, object.get("MSG").toString(),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mUtilHandleErrorMsg.setCallback(null, AtyFragmentFunds.this, result, true);
                        }
                    } else if (result.containsKey("MSG")){
                        mUtilHandleErrorMsg.setCallback(null, AtyFragmentFunds.this, result, true);
                    }
                    else {
                        Toast.makeText(AtyFragmentFunds.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
                        Log.e(TAG, "资金登录响应响应失败：" + result.toString());
                    }
                    // Every failure path ends by hiding progress, rebuilding the password dialog
                    // and clearing its field, so the user retries with an empty entry.
                    hideProgressDialog();
                    //密码校验不通过，再次显示登录密码输入框
                    showInputLoginPswdDialog();
                    mEditPassword.setText("");
                }
            } else {
                // Reached for an empty reply or one without STATE; the rebuilt dialog already
                // starts with an empty field.
                android.util.Log.e(TAG, "资金登录响应响应异常：" + result.toString());
                hideProgressDialog();
                showInputLoginPswdDialog();
            }
        }
    }

    /**
     * Asks which password type one operation needs; operateType is sent as IOTYPE and also selects
     * which UserInfo field the answer is written to.
     */
    private class GetPwdTypeTask extends AsyncTask<Void, Void, Map<String, Object>> {

        private int operateType;

        public GetPwdTypeTask(int operateType) {
            this.operateType = operateType;
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("IOTYPE", String.valueOf(operateType));
            // BANKID comes from the login reply; these tasks are only started after it has been
            // stored.
            paramMap.put("BANKID", mUserInfo.getBankId());
            paramMap.put("CUSTTRADEID", mUserInfo.getUserName());

            return mFundsAdapter.getPswdType(paramMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Hides progress on the first reply to arrive, even while the other two lookups are
            // still pending.
            hideProgressDialog();
            if (UtilCommon.isSuccessful(result)) {
                if (result.containsKey("NEEDFLAG")) {
                    if (result.get("NEEDFLAG") != null) {
                        String needFlag = result.get("NEEDFLAG").toString();
                        String passType = result.get("PASSTYPE").toString();
                        // Only NEEDFLAG "Y" stores PASSTYPE; e.g. operateType 1 with "Y" sets the
                        // pay type, while any other flag leaves that field as it was.
                        if (needFlag.equals("Y")) {
                            switch (operateType) {
                                case 0:
                                    mUserInfo.setGainPwdType(passType);
                                    break;
                                case 1:
                                    mUserInfo.setPayPwdType(passType);
                                    break;
                                case 2:
                                    mUserInfo.setRemainPwdType(passType);
                                    break;
                            }
                        }
                    }
                }
                // onPostExecute runs on the main thread, so the callbacks do not overlap; the
                // third successful reply, in any order such as 1, 0, 2, raises the count to 3 and
                // loads the fragment.
                synchronized (AtyFragmentFunds.this) {
                    mPswTypeNum = mPswTypeNum + 1;
                    Log.d(TAG, "mPswTypeNum = " + mPswTypeNum);
                    if (mPswTypeNum == 3) {
                        Log.d(TAG, "payPwdType = " + mUserInfo.getPayPwdType() + "gainPwdType = " + mUserInfo.getGainPwdType() +
                                "remainPwdType = " + mUserInfo.getRemainPwdType());
                        setContent();
                    }
                }
            } else {
                // A failed reply goes to the error handler and is not counted, so that round of
                // lookups does not reach setContent.
                mUtilHandleErrorMsg.setCallback(null, AtyFragmentFunds.this, result, true);
            }
        }
    }

    /**
     * 开始登录操作,点击确定的内容
     */
    private void startLogin() {
        // PENDING runs the current task, RUNNING shows a wait toast, and FINISHED replaces the
        // task with a new one because a finished AsyncTask cannot run again; without a network
        // only a toast is shown.
        if (UtilCommon.isNetworkAvailable(this)) {
            if (mLoginTask.getStatus() == AsyncTask.Status.PENDING) {
                mLoginTask.execute();
            } else if (mLoginTask.getStatus() == AsyncTask.Status.RUNNING) {
                Toast.makeText(this, "请稍后，正在请求...", Toast.LENGTH_SHORT).show();
            } else if (mLoginTask.getStatus() == AsyncTask.Status.FINISHED) {
                mLoginTask = new FundsLoginTask();
                mLoginTask.execute();
            }
        } else {
            Toast.makeText(AtyFragmentFunds.this, R.string.network_except, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        setIntent(intent);
        // Example: with mLoadId 2, an intent with which 2 and no refresh flag returns early, while
        // which 3 loads FragmentFundsTodayDetail; a which of 0 always reloads.
        int which = getIntent().getIntExtra("intent_key_which", 0);
        boolean intentRefresh = getIntent().getBooleanExtra(INTENT_KEY_REFRESH, false);
        if (!intentRefresh) {
            if (mLoadId != 0 && mLoadId == which) return;
        }
        mLoadId = which;
        mTitle = getIntent().getStringExtra("intent_key_title");
        setContent();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideWindowSoftInput() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of the default back handling.
        finish();
    }


    /**
     * Shared by the back and more buttons; it hides the soft keyboard first, and only the back
     * view has an action.
     */
    View.OnClickListener onClickListener = view -> {
        hideWindowSoftInput();
        switch (view.getId()) {
            // 返回按钮
            case R.id.tv_back_closed:
                onBackPressed();
                break;
            default:
                break;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Created only while the static field is null, but bound on every resume.
        if (cr == null) {
            cr = new ConnectivityReceiver(this);
            cr.setOnNetworkAvailableListener(new ConnectivityReceiver.OnNetworkAvailableListener() {
                @Override
                public void onNetworkUnavailable() {
                    Toast.makeText(getApplicationContext(), R.string.network_except, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNetworkAvailable() {
                    Toast.makeText(getApplicationContext(), "网络恢复正常", Toast.LENGTH_LONG).show();
                }
            });
        }
        cr.bind(this);
        // When the details tab is not already checked, this fires its listener, which sets mLoadId
        // to 0 and loads the details fragment, so a resume returns to the details view even before
        // login finishes.
        rg_menu_tab.check(R.id.rb_financial_datails);
        mTvTitle.setText("资金明细");
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field lets the next instance create and bind a receiver of its own.
        if (cr != null) {
            cr.unbind(this);
            cr = null;
        }
        super.onDestroy();
    }
}
