/*
 * Shows the account header, balance and risk rate for the current user, and sends taps on its rows
 * to the login screen or to feature screens. On view creation and on each resume, initViewData
 * sets the header to a logged-in or logged-out state by whether the shared UserInfo has an auth
 * token; when it has one, it starts FundsDetailTask and initTask. initTask fetches fund details
 * for company codes "10100" and "20100" straight away when the app-wide sub-account list already
 * has entries; otherwise GetSubAccountAsyncTask fills that list first and then starts the same two
 * requests. The bank-sign row runs SignInfoTask, whose returned status picks a dialog, a
 * payment-verification check, the funds-password dialog or the Flutter signing page. Each task's
 * onPostExecute writes into the bound views and mUserInfo on the main thread.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.banksign.AtyPaymentVerify;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetMyDialog;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.contract.activity.AtyMyContract;
import com.quarilia.mit_atrade.flutter.FundsMainFlutterActivity;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.funds.AtyFragmentFunds;
import com.quarilia.mit_atrade.funds.AtyFundsLogin;
import com.quarilia.mit_atrade.funds.AucAdapter;
import com.quarilia.mit_atrade.register.PersonalInfoActivity;
import com.quarilia.mit_atrade.register.ValidPhoneActivity;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Title bar whose height initView sets to the status bar height plus 120dp, so the header
     * grows with the status bar.
     */
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    /**
     * Spacer whose height initView sets to exactly the status bar height, so the content below it
     * starts under the status bar.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rl_my_wallet)
    RelativeLayout mLlMyWallet;
    @BindView(R.id.rl_bank_sign)
    RelativeLayout mLlBankSign;
    @BindView(R.id.rl_contract_center)
    RelativeLayout mLlContractCenter;

    /**
     * 标题栏
     */
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.iv_set)
    ImageView mIvSet;
    @BindView(R.id.ll_money)
    LinearLayout mLlInMoney;
    @BindView(R.id.ll_my_withdrawal)
    LinearLayout ll_my_withdrawal;

    /*我的资产*/
    @BindView(R.id.tv_my_balance)
    TextView mTvMyBalance;

    /**
     * 我的
     */
    @BindView(R.id.rl_my_stock)
    RelativeLayout mRlMyStock;
    @BindView(R.id.ll_my_order)
    LinearLayout mRlMyOrder;
    @BindView(R.id.rl_address_manage)
    RelativeLayout mRlAddressManage;
    @BindView(R.id.rl_about)
    RelativeLayout mRlAbout;
    @BindView(R.id.rl_set)
    RelativeLayout mRlSetting;
    @BindView(R.id.rl_reset_pwd)
    RelativeLayout rlResetPwd;

    @BindView(R.id.rl_reset_funds_pwd)
    RelativeLayout rlResetFundsPwd;

    /**
     * Created in onCreateView after initView has run. It is used only by FundsLoginTask,
     * CheckNeedPaymentVerifyTask and SignInfoTask, and each of these starts from a user action
     * after the view exists.
     */
    private RegAdapter mRegAdapter;
    /**
     * Created on first use and then reused by each SignInfoTask outcome; every use sets the
     * message and buttons again before create(true).show().
     */
    private WidgetCommonDialog.Builder mOperatebuilder;

    @BindView(R.id.tv_open_account)
    TextView mTvOpenAccount;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    /**
     * Shows "风险率:<SAFERATE>%" for company "10100"; it is visible only in the logged-in state.
     */
    @BindView(R.id.tv_safe)
    TextView mTvSafe;
    /**
     * Set in initView from the app mode for the current pattern; the token and id checks in this
     * fragment read this reference.
     */
    UserInfo mUserInfo;
    public static final String TAG = "MineFragment";
    /**
     * Static switch read by getString: when true, a failed JSON lookup prints its stack trace
     * before the default is returned.
     */
    public static boolean isPrintException = true;
    /**
     * Kept so that getSubAccount can tell whether a sub-account request is still running, and so
     * avoid starting a second one.
     */
    private GetSubAccountAsyncTask mGetSubAccountAsyncTask;
    /**
     * Built by initProgressDialog and not cancelable; shown only while FundsLoginTask runs.
     */
    private WidgetCommonProgressDialog mProgressDialog;
    /**
     * pop
     */
    private PopupWindow popupwindow;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Applies a default Configuration to this fragment's resources before inflating, which
        // resets values such as font scale to their defaults for the layout built here.
        Resources resources = super.getResources();    //Get the resources
        Configuration config = new Configuration();    //Get the settings system
        config.setToDefaults();                        //Set to the default
        resources.updateConfiguration(config,resources.getDisplayMetrics());

        // Inflated without a parent, so the root's layout attributes come from the container the
        // fragment is placed in, not from the XML root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        // Binding must happen before initView, because initView reads and resizes the bound views.
        ButterKnife.bind(this, view);
        initView();
        // Together with isFragmentVisible, this gate lets lazyLoadData act only once the view
        // exists.
        isViewPrepared = true;
        // Created after initView. That order works because initViewData, which initView calls,
        // uses TradeMarketAdapter and AucAdapter and does not use mRegAdapter.
        mRegAdapter = new RegAdapter();
        return view;
    }

    private void initView() {
        // Example: with a 72px status bar and a UtilScreen.dpToPxInt(120) result of 360, the
        // spacer becomes 72px tall and the title bar 432px.
        int statusBarHeight = UtilScreen.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = mLlTitleBar.getLayoutParams();
        int dpToPxInt = UtilScreen.dpToPxInt(120);
        params2.height = statusBarHeight + dpToPxInt;
        mLlTitleBar.setLayoutParams(params2);

        // Must be set before initViewData runs below, because initViewData branches on this
        // object's auth token; lazyLoadData calls initView again, which reads it afresh.
        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString());

        // Every clickable row uses this fragment as its listener, so onClick's switch on the view
        // id decides the action.
        mTvAccount.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        mTvOpenAccount.setOnClickListener(this);
        mIvSet.setOnClickListener(this);
        mLlMyWallet.setOnClickListener(this);
        mLlBankSign.setOnClickListener(this);
        mLlContractCenter.setOnClickListener(this);
        mLlInMoney.setOnClickListener(this);
        mRlMyStock.setOnClickListener(this);
        mRlMyOrder.setOnClickListener(this);
        mRlAddressManage.setOnClickListener(this);
        rlResetPwd.setOnClickListener(this);
        rlResetFundsPwd.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        ll_my_withdrawal.setOnClickListener(this);
        // Runs before initProgressDialog. This is fine because no task that initViewData starts
        // touches mProgressDialog.
        initViewData();
        initProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header after the user comes back from login or logout screens. When a
        // token exists, initViewData already calls initTask; this check keys on the user id of a
        // freshly looked-up pattern mode instead.
        initViewData();
        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getUserId() != null) {
            initTask();
        }
    }

    private void initViewData() {
        // The auth token alone picks the header state. The account text comes from the "account"
        // preference, with "" as the default.
        if (mUserInfo.getAuth_token() != null) {
            mTvAccount.setText(UtilPreferences.getString(getActivity(), "account", ""));
            mTvAccount.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
            mTvSafe.setVisibility(View.VISIBLE);
            mTvOpenAccount.setVisibility(View.GONE);
            // FundsDetailTask fills the withdrawable and usable amounts on mUserInfo, while
            // initTask's requests fill the balance and risk-rate views.
            new FundsDetailTask().execute();
            initTask();
        }else{
            // Logged-out state: the account text becomes a login prompt, and the balance shows a
            // dashed placeholder until the next successful fetch.
            mTvAccount.setText("登录");
            mTvOpenAccount.setVisibility(View.VISIBLE);
            mTvMyBalance.setText("----");
            mTvSafe.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoadData() {
        if (!isFragmentVisible || !isViewPrepared) {
            return;
        }
        initView();
        if (mUserInfo.getUserId() != null) {
            new FundsDetailTask().execute();
            initTask();
        }
    }
    @OnClick(2131297211)
    @Override
    public void onClick(View v) {
        if(((AtyMain)getActivity()).getNetMobile()==-1){
            ((AtyMain)getActivity()).showNetWorkErrorDialog();
            return;
        }
        // One Intent is shared by the cases. Each case sets its target class before starting it,
        // and some cases reuse it for the login fallback.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_account:
                // Acts only when logged out; for a logged-in user a tap on the account name does
                // nothing.
                if (mUserInfo.getUserId() == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_logout:
                if (mUserInfo.getUserId() != null) {
                    showLogoutDialog();
                }
                break;
            case R.id.tv_open_account:
                intent.setClass(getActivity(), ValidPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_set:
                intent.setClass(getActivity(), AtyXieyi.class);
                startActivity(intent);
                break;
            case R.id.rl_my_wallet:
                // The wallet and bank-sign rows check the auth token, while most other guarded
                // rows check the user id.
                if (mUserInfo.getAuth_token() != null) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), AtyFragmentFunds.class);
                    intent1.putExtra("intent_key_title", "资金明细");
                    startActivity(intent1);
                }else{
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_bank_sign:
                if (mUserInfo.getAuth_token() != null) {
                    // Passes "sign" as the function. For status "3", SignInfoTask then opens the
                    // funds-password dialog; for status "1", it goes straight to the Flutter
                    // signing page.
                    new SignInfoTask("sign").execute();
                }else{
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_contract_center:
                if (mUserInfo.getUserId() != null) {
                    intent.setClass(getActivity(), AtyMyContract.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_money:
                if (mUserInfo.getUserId() != null) {
                    // Opens a Flutter route on the engine cached under "fl_cache_engine";
                    // withCachedEngine needs that engine to already be in the Flutter engine
                    // cache.
                    startActivity(
                            FundsMainFlutterActivity.withCachedEngine("fl_cache_engine")
                                    .jumpPage("/funds/inMoney")
                                    .build(getContext())
                    );
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            	break;
            case R.id.ll_my_withdrawal:
                if (mUserInfo.getUserId() != null) {
                    startActivity(
                            FundsMainFlutterActivity.withCachedEngine("fl_cache_engine")
                                    .jumpPage("/funds/outMoney")
                                    .build(getContext())
                    );
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rl_my_stock:
                if (mUserInfo.getUserId() != null) {
                    intent.setClass(getActivity(), AtyMyStock.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_order:
                if (mUserInfo.getUserId() != null) {
                    intent.setClass(getActivity(), AtyMyOrder.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            	break;
            case R.id.rl_personal_info:
                if (mUserInfo.getUserId() != null) {
                    intent.setClass(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_reset_pwd:
                // No login check here, unlike most rows.
                intent.setClass(getActivity(), AtyChangePwd.class);
                startActivity(intent);
                break;
            case R.id.rl_reset_funds_pwd:
                // Login opens only when both the user name and the user id are missing. Otherwise
                // a missing funds password sends the user to AtyFundsLogin, with a "forward" extra
                // naming AtyChangeFundsPwd; a present one opens the change screen directly. The
                // single startActivity below serves all three outcomes.
                if (mUserInfo.getUserName() == null && mUserInfo.getUserId() == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                } else {
                    if (mUserInfo.getFundsPwd() == null) {
                        intent.setClass(getActivity(), AtyFundsLogin.class);
                        intent.putExtra("forward", "AtyChangeFundsPwd");
                    } else {
                        intent.setClass(getActivity(), AtyChangeFundsPwd.class);
                    }
                }
                startActivity(intent);
                break;
            case R.id.rl_about:
                intent.setClass(getActivity(), AtyHotLine.class);
                startActivity(intent);
                break;
            case R.id.rl_set:
                if (mUserInfo.getUserId() != null) {
                    intent.setClass(getActivity(), AtySet.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Both fields are shared with FundsLoginTask: pwd is written by the dialog's OK button and
     * read both in the background request and as an extra for the next screen.
     */
    Dialog dialog;
    String pwd;

    private void showLogin() {
        // Dismisses any earlier dialog before building a new one, so only one funds-password
        // dialog is on screen at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_login, null);

        EditText getPwd = view.findViewById(R.id.trade_funds_change_pwd_edit_new);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnOk = view.findViewById(R.id.btn_accept);

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        // An empty password only shows a toast and keeps the dialog open. A non-empty one is
        // stored in pwd before FundsLoginTask starts, because the task reads that field.
        btnOk.setOnClickListener(v -> {
            pwd = getPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(mContext, "请输入资金密码", Toast.LENGTH_SHORT).show();
            } else {
                new FundsLoginTask().execute();
                dialog.dismiss();
            }
        });
        // Touching outside is disabled, so the dialog closes only through its own buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
    }

    private void initProgressDialog() {
        // Uses the mContext field, which must already be set when initView runs.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        mProgressDialog.setCancelable(false);
    }

    /**
     * The isShowing checks make repeated show and hide calls harmless.
     */
    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Verifies the funds password with system id "M001". On result "000000" it reads the bank
     * account number, bank id and sign from the "data" JSON and opens AtyBankCancleSign with them
     * and the password; any other result shows the returned "msg" as a toast.
     */
    private class FundsLoginTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            paramMap.put("SYSID", "M001");//系统ID
            paramMap.put("CUSTMONEYPWD", pwd);
            result = mRegAdapter.fundsLogin(paramMap);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Hides the progress dialog before looking at the result, so it closes on success and
            // failure alike.
            hideProgressDialog();
            super.onPostExecute(result);
            if ("000000".equals(result.get("result"))) {
                try {
                    // If any of the three keys is missing, a JSONException is thrown and caught,
                    // and no screen opens.
                    JSONObject obj = new JSONObject((String) result.get("data"));
                    String cardNo = obj.getString("CUSTBANKACCTNO");
                    String bankId = obj.getString("BANKID");
                    String sign = obj.getString("SIGN");
                    Intent intent = new Intent(mContext, AtyBankCancleSign.class);
                    intent.putExtra("cardNo", cardNo);
                    intent.putExtra("bankId", bankId);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("sign", sign);
                    mContext.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast(result.get("msg").toString());
            }
        }
    }

    /**
     * Shares mMbuilder with mySimpleDialog2. Each call resets the message and both buttons before
     * creating the dialog, so the buttons always match this call; here the positive button opens
     * PersonalInfoActivity.
     */
    protected void mySimpleDialog(Context activity, String msg) {
        if (mMbuilder == null) {
            mMbuilder = new WidgetMyDialog.Builder(activity);
        }
        mMbuilder.setMessage(msg);
        mMbuilder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(getActivity(), PersonalInfoActivity.class);
            startActivity(intent);
        });
        mMbuilder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        mMbuilder.create().show();
    }

    /**
     * Same pattern as mySimpleDialog, but the positive button leads to goSign. SignInfoTask uses
     * it for status "1" when the function is not "sign".
     */
    protected void mySimpleDialog2(Context activity, String msg) {
        if (mMbuilder == null) {
            mMbuilder = new WidgetMyDialog.Builder(activity);
        }
        mMbuilder.setMessage(msg);
        mMbuilder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            goSign();
        });
        mMbuilder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        mMbuilder.create().show();
    }


    /**
     * Opens the Flutter signing route. It is reached from status "1" with function "sign", from
     * the re-sign buttons for statuses "4" and "5", and from mySimpleDialog2.
     */
    private void goSign() {

        startActivity(
                FundsMainFlutterActivity.withCachedEngine("fl_cache_engine")
                        .jumpPage("/funds/sign")
                        .build(getContext())
        );
    }

    /**
     * @Title: getSubAccount
     */
    private void getSubAccount() {
        // An AsyncTask can execute only once. So a pending task is started, a running one is left
        // alone so that no duplicate request goes out, and a finished one is replaced by a new
        // instance before running.
        if (mGetSubAccountAsyncTask == null) {
            mGetSubAccountAsyncTask = new GetSubAccountAsyncTask();
        }
        if (mGetSubAccountAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
            mGetSubAccountAsyncTask.execute();
        } else if (mGetSubAccountAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
        } else if (mGetSubAccountAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetSubAccountAsyncTask = new GetSubAccountAsyncTask();
            mGetSubAccountAsyncTask.execute();
        }
    }

    /**
     * Returns null for a null input; otherwise each key is read as a string with "" as the
     * fallback and handed to UtilMap.putMapNotEmptyKey.
     */
    private Map<String, String> parseKeyAndValueToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getString(jsonObject, key, "");
            UtilMap.putMapNotEmptyKey(map, key, value);
        }
        return map;
    }

    /**
     * Example: for {"A":1}, getString(json, "A", "") returns "1", because org.json turns
     * non-string values into strings. For key "B" the lookup throws, and "" is returned after an
     * optional stack trace. A null json or an empty name returns the default without a lookup.
     */
    public static String getString(JSONObject json, String name, String defValue) {
        if (json == null || UtilString.isEmpty(name)) {
            return defValue;
        }
        try {
            return json.getString(name);
        } catch (JSONException e) {
            if (isPrintException) {
                e.printStackTrace();
            }
            return defValue;
        }
    }

    protected void initTask() {
        // The app-wide list is filled by putSubAccounts. With entries present, both detail
        // requests start at once; with none, GetSubAccountAsyncTask fills the list first and then
        // starts the same two requests from its success path.
        if (ATradeApp.fundsTypeListMap.size() > 0) {
            new GetFundsDetailsAsyncTask().execute(new String[]{"10100"});
            new GetSubFundsDetailsAsyncTask().execute(new String[]{"20100"});
        } else {
            getSubAccount();
        }
    }

    /**
     * @Title: GetFundsDetailsAsyncTask.java
     * 获取资金详情
     */
    private class GetFundsDetailsAsyncTask extends
            AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... arg0) {
            // Stamps the requested company code into the result so that onPostExecute knows which
            // account it holds. A null reply becomes an empty map; an exception returns the map as
            // it stood, which onPostExecute ignores when it has no "STATE".
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("COMPANY_ID", arg0[0]);
            try {
                AucAdapter adapter = new AucAdapter();
                map = adapter.getFundsDetail(params);
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
                map.put("COMPANY_ID", arg0[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // A result with no "STATE" is dropped silently; a "STATE" other than "000000" goes to
            // mUtilHandleErrorMsg for reporting.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        // "DATAS" holds a JSON object whose "DATA" is an array of rows. Each row
                        // is copied into a map of string values.
                        JSONObject resultDatas = new JSONObject(result
                                .get("DATAS").toString());
                        // 获取数据
                        JSONArray fundsDetailList = new JSONArray(
                                resultDatas.get("DATA").toString());
                        JSONObject fundsDetailObj = null;
                        for (int i = 0; i < fundsDetailList.length(); i++) {
                            Map<String, Object> fundsDetailMap = new HashMap<String, Object>();
                            fundsDetailObj = new JSONObject(fundsDetailList
                                    .get(i).toString());
                            Iterator<String> iterator = fundsDetailObj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                fundsDetailMap.put(key, fundsDetailObj.get(key)
                                        .toString());
                            }

                            // Only company "10100" updates the views and the stored safe rate;
                            // with several rows, the last one wins. Example: SAFERATE "35.2" shows
                            // as "风险率:35.2%".
                            if ("10100".equals(result.get("COMPANY_ID"))) {
                                mTvSafe.setText("风险率:"+fundsDetailMap.get("SAFERATE").toString()+"%");
                                mUserInfo.setSafeRate((String) fundsDetailMap.get("SAFERATE"));
                                mTvMyBalance.setText(UtilNumber.parseStrNoZero(fundsDetailMap.get("LASTMONEY").toString(), 2));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mUtilHandleErrorMsg.setCallback(null, MineFragment.this
                                .getActivity(), result, true);
                    }
                } else {
                    mUtilHandleErrorMsg.setCallback(null, MineFragment.this
                            .getActivity(), result, true);
                }
            }
        }

    }

    /**
     * @Title: GetSubFundsDetailsAsyncTask.java
     * 获取资金详情
     */
    private class GetSubFundsDetailsAsyncTask extends
            AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... arg0) {
            // Same request as GetFundsDetailsAsyncTask, but for the company code passed in (here
            // "20100"), with the same null and exception handling.
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("COMPANY_ID", arg0[0]);
            try {
                AucAdapter adapter = new AucAdapter();
                map = adapter.getFundsDetail(params);
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
                map.put("COMPANY_ID", arg0[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Same status handling as GetFundsDetailsAsyncTask: a missing "STATE" is ignored, and
            // a failed "STATE" or a parse error is reported through mUtilHandleErrorMsg.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        JSONObject resultDatas = new JSONObject(result
                                .get("DATAS").toString());
                        // 获取数据
                        JSONArray fundsDetailList = new JSONArray(
                                resultDatas.get("DATA").toString());
                        JSONObject fundsDetailObj = null;
                        for (int i = 0; i < fundsDetailList.length(); i++) {
                            Map<String, Object> fundsDetailMap = new HashMap<String, Object>();
                            fundsDetailObj = new JSONObject(fundsDetailList
                                    .get(i).toString());
                            Iterator<String> iterator = fundsDetailObj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                fundsDetailMap.put(key, fundsDetailObj.get(key)
                                        .toString());
                            }

                            if ("20100".equals(result.get("COMPANY_ID"))) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mUtilHandleErrorMsg.setCallback(null, MineFragment.this
                                .getActivity(), result, true);
                    }
                } else {
                    mUtilHandleErrorMsg.setCallback(null, MineFragment.this
                            .getActivity(), result, true);
                }
            }
        }

    }

    /**
     * Adds the rows of a ZB0103 reply to the app-wide sub-account list: MineFragment on the mine
     * tab, and the order screens before their 充值 when nothing has filled it yet.
     */
    public static void putSubAccounts(Map<String, Object> result) throws JSONException {
        // Throws JSONException when "DATAS" or its "DATA" array cannot be parsed. Rows already
        // added before a failure stay in the lists.
        JSONObject resultDatas = new JSONObject(result
                .get("DATAS").toString());
        // 获取数据
        JSONArray subAccount = new JSONArray(resultDatas.get("DATA")
                .toString());
        JSONObject subAccountObj = null;
        for (int i = 0; i < subAccount.length(); i++) {
            Map<String, Object> subAccountMap = new HashMap<String, Object>();
            subAccountObj = new JSONObject(subAccount.get(i)
                    .toString());
            Iterator<String> iterator = subAccountObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                subAccountMap.put(key, subAccountObj.get(key)
                        .toString());
            }
            
			// Only rows that have both MKNAME and MKNO are kept. Example:
			// {"MKNO":"01","MKNAME":"X"} appends {PRORET_ID:"01", PRORET_NAME:"X"} to the list and
			// maps "01" to "X" in the index. A repeated MKNO adds another list entry but
			// overwrites its index value.
			if (subAccountMap.containsKey("MKNAME")
					& subAccountMap.containsKey("MKNO")) {
				Map<String, String> subAccountMap_ = new HashMap<String, String>();
				subAccountMap_.put("PRORET_ID",
						(String) subAccountMap.get("MKNO"));
				subAccountMap_.put("PRORET_NAME",
						(String) subAccountMap.get("MKNAME"));
				ATradeApp.fundsTypeListMapIndex.put(
						(String) subAccountMap.get("MKNO"),
						(String) subAccountMap.get("MKNAME"));
				ATradeApp.fundsTypeListMap.add(subAccountMap_);
			}
        }
    }

    /**
     * @Title: GetSubAccountAsyncTask.java
     * 获取账户资金下子账号资金类型
     */
    private class GetSubAccountAsyncTask extends
            AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Sends an empty parameter map; the same null and exception handling as the detail
            // tasks applies.
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> params_ = new HashMap<String, Object>();
            try {
                AucAdapter adapter = new AucAdapter();
                map = adapter.getFundsSubAccount(params_);
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        // Fills the app-wide list first. Once it has entries, later initTask calls
                        // skip this request and fetch details directly.
                        putSubAccounts(result);

						// Starts both detail requests only after a successful sub-account parse; a
						// parse failure reports the error and fetches nothing.
						new GetFundsDetailsAsyncTask()
								.execute(new String[] { "10100" });
						new GetSubFundsDetailsAsyncTask()
								.execute(new String[] { "20100" });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mUtilHandleErrorMsg.setCallback(null, MineFragment.this
                                .getActivity(), result, true);
                    }
                } else {
                    mUtilHandleErrorMsg.setCallback(null, MineFragment.this
                            .getActivity(), result, true);
                }
            }
        }

    }

    /**
     * Asks whether the bank signing needs payment verification, for this user's firm id and the
     * given bank id.
     */
    private class CheckNeedPaymentVerifyTask extends AsyncTask<String, Void, Map<String, Object>> {

        private String bankId;

        public CheckNeedPaymentVerifyTask(String bankId) {
            this.bankId = bankId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>(8);
            paramMap.put("CUSTTRADEID", mUserInfo.getFirmId());
            paramMap.put("BANKID", bankId); //银行ID


            return mRegAdapter.checkNeedPaymentVerify(paramMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if ("000000".equals(result.get("result"))) {
                try {
                    // "JSONDATA" is itself a JSON string. If it is missing, optString gives "",
                    // parsing "" throws JSONException, and nothing is shown.
                    JSONObject obj = new JSONObject(result.get("data").toString());
                    String jsonStr = obj.optString("JSONDATA");
                    String bankAccount = obj.optString("CUSTBANKACCTNO", "");
                    JSONObject o = new JSONObject(jsonStr);
                    String payAct = o.optString("payact");

                    // An empty payact or "1" shows the pre-sign dialog, and "2" asks the user to
                    // wait for the bank transfer. Any other value, e.g. "3", opens
                    // AtyPaymentVerify with the bank account number.
                    if (TextUtils.isEmpty(payAct) || "1".equalsIgnoreCase(payAct)) {
                        myDialog(mContext, "您当前是预签约");
                    } else if ("2".equalsIgnoreCase(payAct)) {
                        myDialog(mContext, "请耐心等待银行打款");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AtyPaymentVerify.class);
                        intent.putExtra("bankAccount", bankAccount);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast((String) result.get("msg"));
            }
        }
    }

    /**
     * Loads the user's bank-sign status with system id "M001". The func value ("sign", "inMoney"
     * or "outMoney") decides what status "3" and status "1" lead to.
     */
    private class SignInfoTask extends AsyncTask<String, Void, Map<String, Object>> {
        private String func;

        public SignInfoTask(String func) {
            this.func = func;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disables the row while the request runs so repeated taps cannot start parallel
            // requests; onPostExecute enables it again whatever the result.
            mLlBankSign.setEnabled(false);
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<>();
            Map<String, Object> result = new HashMap<String, Object>();
            paramMap.put("SYSID", "M001");//系统ID
            result = mRegAdapter.getSignInfo(paramMap);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            mLlBankSign.setEnabled(true);
            Log.e(TAG, "sign info " + result.toString());
            // An empty result shows nothing. A non-"000000" result shows the returned "msg" as a
            // toast.
            if (result.size() > 0) {
                if ("000000".equals(result.get("result"))) {
                    try {
                        JSONObject obj = new JSONObject(result.get("data").toString());
                        String signStatus = obj.optString("SIGNSTATUS");
                        String sign = obj.optString("SIGN");
                        String bankId = obj.optString("BANKID");
                        // The firm bank number and virtual number are stored on the current user
                        // info before branching, whatever the status turns out to be.
                        UserInfo userInfo = ATradeApp.mAppMode.getCurrentUserInfo();
                        userInfo.setCustAcctId(obj.optString("FIRMBANKNO"));
                        userInfo.setVirTualNo(obj.optString("VIRTUALNO"));
                        switch (signStatus) {
                            case "2":
                                // Status "2" (pre-signed): a firm kind of "0" only shows a wait
                                // dialog, while any other kind goes on to
                                // CheckNeedPaymentVerifyTask with the returned bank id.
                                String firmKInd = userInfo.getFirmKind();
                                if (mOperatebuilder == null) {
                                    mOperatebuilder = new WidgetCommonDialog.Builder(mContext);
                                }
                                mOperatebuilder.setMessage("您当前是预签约，请等待");
                                if ("0".equalsIgnoreCase(firmKInd)) {
                                    mOperatebuilder.setNegativeButton("确定", (dialog, which) -> dialog.dismiss());
                                    mOperatebuilder.create(true).show();
                                } else {
                                    new CheckNeedPaymentVerifyTask(bankId).execute();
                                }
                                break;
                            case "3":
                                Intent intent2 = new Intent();
                                // Status "3": "sign" opens the funds-password dialog, which leads
                                // through FundsLoginTask to AtyBankCancleSign. "inMoney" and
                                // "outMoney" open ActMyOrderRechange on page 0 or 1, and page 0
                                // also gets the sign and bank id.
                                if ("sign".equals(func)) {
                                    showLogin();
                                } else if ("inMoney".equals(func)) {
                                    intent2.setClass(getActivity(), ActMyOrderRechange.class);
                                    intent2.putExtra("postion", 0);
                                    intent2.putExtra("sign", sign);
                                    intent2.putExtra("bankId", bankId);
                                    getActivity().startActivity(intent2);
                                } else if ("outMoney".equals(func)) {
                                    intent2.setClass(getActivity(), ActMyOrderRechange.class);
                                    intent2.putExtra("postion", 1);
                                    getActivity().startActivity(intent2);
                                }

                                break;
                            case "4":
                                if (mOperatebuilder == null) {
                                    mOperatebuilder = new WidgetCommonDialog.Builder(mContext);
                                }
                                // Statuses "4" and "5" show a message with a cancel button and a
                                // re-sign button that leads to goSign.
                                mOperatebuilder.setMessage("您当前是预解约，请等待");
                                mOperatebuilder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                                mOperatebuilder.setPositiveButton("重新签约", (dialog, which) -> {
                                    dialog.dismiss();
                                    goSign();
                                });
                                mOperatebuilder.create(true).show();
                                break;
                            case "5":
                                if (mOperatebuilder == null) {
                                    mOperatebuilder = new WidgetCommonDialog.Builder(mContext);
                                }
                                mOperatebuilder.setMessage("您已解约");
                                mOperatebuilder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                                mOperatebuilder.setPositiveButton("重新签约", (dialog, which) -> {
                                    dialog.dismiss();
                                    goSign();
                                });
                                mOperatebuilder.create(true).show();
                                break;
                            case "1":
                                // Status "1" (not signed): "sign" goes straight to signing, and
                                // any other function first asks for confirmation. Unknown statuses
                                // do nothing.
                                if ("sign".equals(func)) {
                                    goSign();
                                } else {
                                    mySimpleDialog2(mContext, "未签约，请去签约");
                                }

                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(result.get("msg").toString());
                }
            }
        }
    }

    /**
         * 登出弹出框
     */
    public void showLogoutDialog() {
        // popupwindow belongs to this fragment. Calling this method again replaces the reference without
        // dismissing the earlier popup.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popview = layoutInflater.inflate(R.layout.dialog_logout, null,
                true);
        // Confirm and cancel both act only while the popup is showing.
        ImageButton logout_bt_cancle = popview.findViewById(R.id.logout_bt_cancle);
        ImageButton logout_bt_sure = popview.findViewById(R.id.logout_bt_sure);
        logout_bt_cancle.requestFocus();
        logout_bt_cancle.setOnClickListener(v -> {
            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
            }
        });
        logout_bt_sure.setOnClickListener(v -> {
            if (popupwindow != null && popupwindow.isShowing()) {
                // Logout clears login and funds info, empties the stored "token" preference and
                // the HTTP client token, then redraws the header through initViewData and sends
                // the "Refrsh" broadcast to other listeners.
                UserInfo userInfo = ATradeApp.mAppMode.getCurrentUserInfo();
                userInfo.clearLoginInfo();
                userInfo.clearFundsInfo();
                UtilPreferences.putString(mContext, "token", "");
                HttpUtils.getInstance().setToken("");
                popupwindow.dismiss();
                initViewData();
                Intent intent = new Intent("Refrsh");
                getActivity().sendBroadcast(intent);

            }

        });
        // The two -1 sizes equal MATCH_PARENT, so the popup covers the whole window; the last
        // argument makes it focusable.
        popupwindow = new PopupWindow(popview, -1,
                -1, true);
        // Gives the popup a background; PopupWindow uses it for dismissal on outside touch and on
        // the back key.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.showAtLocation(popview, Gravity.CENTER, 0, 0);

        popupwindow.update();

    }

    /**
	 * 获取资金信息
	 */
	private class FundsDetailTask extends AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(Void... args) {
			return doRequest();
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			Map<String, String> dataMap = new HashMap<String, String>();
			// This condition guards the whole try block that follows. Any result other than
			// "000000" leaves mUserInfo unchanged.
			if (result.get("result") != null && "000000".equals(result.get("result")))
			try {
				JSONObject resultDatas = new JSONObject(result.get("data")
						.toString());
				JSONArray array = new JSONArray(resultDatas.get("DATA").toString());
				// Only the first row of "DATA" is used; an empty array makes getJSONObject(0)
				// throw a JSONException, which is caught.
				dataMap.putAll(parseKeyAndValueToMap(array.getJSONObject(0)));
                if (dataMap.containsKey("OUTABLEMONEY")) {
					// Formats to two decimals: OUTABLEMONEY "1234.5" becomes "1234.50". USEMONEY
					// is stored both formatted and raw.
					mUserInfo.setKczj(String.format("%.2f", Double.parseDouble(dataMap.get("OUTABLEMONEY"))));
                }
                if (dataMap.containsKey("USEMONEY")) {
					mUserInfo.setKyzj(String.format("%.2f", Double.parseDouble(dataMap.get("USEMONEY"))));
                    mUserInfo.setAvailableMoney(dataMap.get("USEMONEY"));
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private Map<String, Object> doRequest() {
			Map<String, String> paramMap = new HashMap<String, String>();

			Map<String, Object> responseMap = new HashMap<String, Object>();
			TradeMarketAdapter adapter = new TradeMarketAdapter();
			return adapter.getFundsInfo(paramMap);
		}
	}
}
