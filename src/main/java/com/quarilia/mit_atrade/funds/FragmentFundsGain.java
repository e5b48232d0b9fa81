/*
 * Moves money from the user's market funds account out to the bank account, after a funds-password
 * login and a balance query. lazyLoadData and onViewCreated either open the password dialog, whose
 * FundsLoginTask fills the shared UserInfo, or go straight to startQueryMoney, which sets up the
 * password row and runs QueryEnableMoneyTask to display balances and store the withdrawable limit
 * in mCompoutmoney. Submitting checks the amount against that limit and the JQ trade state, then
 * asks for confirmation and chains GetTokenTask into GainTask. A successful transfer re-runs the
 * balance query, so the limit follows the new balance.
 */
package com.quarilia.mit_atrade.funds;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.data.CommonAdapter;
import com.quarilia.mit_atrade.funds.constants.ConstantsFunds;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金转出
 */
public class FragmentFundsGain extends FragmentBase implements ConstantsFunds, ConstantsResult {
    private static final String TAG = Log.makeTag(FragmentFundsGain.class, true);

    /**
     * 内容View
     */
    private RelativeLayout mContentLayout;
    private ProgressBar mProgressBar;
    /**
     * 可用资金
     */
    private EditText mEditCompenablemoney;
    /**
     * 可出金额
     */
    private Double mCompoutmoney ;
    /**
     * 交易账号
     */
    private EditText mEditCusttradeid;
    /**
     * 银行名称
     */
    private EditText mEditCustbankacctno;
    /**
     * 转账金额
     */
    private EditText mEditChangemoney;

    /**
     * Shows the withdrawable amount as text. The submit check uses the numeric copy in
     * mCompoutmoney, not this box.
     */
    private EditText mEditCompoutmoney;
    /**
     * 密码
     */
    private EditText mEditPwd;
    /**
     * Label and row of the transfer password field. setContent shows or hides them and relabels
     * them from the gain password type.
     */
    private TextView mTvPwd;
    private LinearLayout mlayoutPwd;
    /**
     * 提交
     */
    private Button mBtnSubmit;
    /**
     * The funds-login dialog. showLogin builds a new instance on each call. lazyLoadData,
     * onViewCreated and a successful FundsLoginTask dismiss it if it is showing.
     */
    Dialog dialog;
    /**
     * 是否需要密码
     */
    private boolean mNeedPwd = false;
    /**
     * Stays -1 until setContent parses the gain password type. 0 labels the field as the funds
     * password and 1 as the bank password; any other value leaves the layout's labels unchanged.
     */
    private int mPwdType = -1;
    /**
     * Both dialog builders are created on first use and then reused. Each show sets the message
     * and buttons again.
     */
    private WidgetCommonDialog.Builder mOperatebuilder;
    private WidgetCommonDialog.Builder mConfirmbuilder;

    /**
     * Created in onCreate and called from the worker threads of the query, transfer and login
     * tasks.
     */
    private com.quarilia.mit_atrade.data.FundsAdapter mFundsAdapter;
    /**
     * An AsyncTask instance can execute only once, so the start methods keep one instance and
     * replace it after it has FINISHED.
     */
    private QueryEnableMoneyTask mQueryEnableMoneyTask;
    private GetTokenTask mGetTokenTask;
    /**
     * The hosting activity, captured in onCreate. It is used to build the progress dialog, for
     * network checks and for the result dialogs.
     */
    private Context mContext;
    /**
     * Rows are copied from ATradeApp.fundsTypeListMap in onCreateView. The SimpleAdapter maps
     * PRORET_ID and PRORET_NAME to the id and name views of each drop-down row.
     */
    private SimpleAdapter mAdapterWareList;
    private List<Map<String, String>> mListMapWare = new ArrayList<Map<String, String>>();

    /**
     * The single non-cancelable progress dialog. GainTask and FundsLoginTask show it while they
     * run.
     */
    private WidgetCommonProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFundsAdapter = new com.quarilia.mit_atrade.data.FundsAdapter();
        mCommonApter=new CommonAdapter();
        mContext = getActivity();
        // Must come after the mContext assignment, because the dialog is created from mContext.
        initProgressDialog();

        // mUserInfo is the shared record that FundsLoginTask fills and that the query and transfer
        // tasks read.
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
        // authToken is sent as TOKEN by FundsTask. token holds the stored SIGNATURE, which
        // FundsLoginTask and FundsTask send. The other tasks read SIGNATURE from preferences again
        // at run time.
        authToken = mUserInfo.getAuth_token();
        token = UtilPreferences.getString(getActivity(), "SIGNATURE");
    }



    /**
     * Label for the funds account type. onCreateView sets it to the main cash ledger text.
     */
    private TextView sp_funds_account_type;
    // 资金账户类型(主现金账户/担保金账户)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_gain, container, false);
        /**
         * 添加资金账户类型筛选
         */
        item_account_type = (LinearLayout) view.findViewById(R.id.item_account_type);
        // With only one funds type there is nothing to choose, so the account-type row is hidden.
        if(ATradeApp.fundsTypeListMap.size() == 1){
            item_account_type.setVisibility(View.GONE);
        }
        // Marks the view as built. lazyLoadData returns early until both this flag and
        // isFragmentVisible are true.
        isViewPrepared = true;
        sp_funds_account_type = (TextView) view.findViewById(R.id.sp_funds_account_type);
        sp_funds_account_type.setText("主现金账本");
        isViewPrepared = true;
        // The rows are appended to the existing list, which then backs the drop-down adapter built
        // next.
        mListMapWare.addAll(ATradeApp.fundsTypeListMap);
        mAdapterWareList = new SimpleAdapter(mContext, mListMapWare, R.layout.drop_down_funds_type_item, new String[]{"PRORET_ID", "PRORET_NAME"}, new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});

        mContentLayout = (RelativeLayout) view.findViewById(R.id.trade_funds_gain_content_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.trade_funds_gain_progressbar);
        mFirstView = view.findViewById(R.id.item_first);
        mEditCompenablemoney = (EditText) view.findViewById(R.id.trade_funds_gain_edit_compenablemoney);
        mEditCompoutmoney = (EditText) view.findViewById(R.id.trade_funds_gain_edit_compoutmoney);
        mEditCustbankacctno = (EditText) view.findViewById(R.id.trade_funds_gain_edit_custbankacctno);
        mEditCusttradeid = (EditText) view.findViewById(R.id.trade_funds_gain_edit_custtradeid);
        mEditChangemoney = (EditText) view.findViewById(R.id.trade_funds_gain_edit_changemoney);
        mEditPwd = (EditText) view.findViewById(R.id.trade_funds_gain_edit_pwd);
        mlayoutPwd = (LinearLayout) view.findViewById(R.id.trade_funds_gain_layout_pwd);
        mTvPwd = (TextView) view.findViewById(R.id.trade_funds_gain_tv_pwd);
        // Virtual card number row. FundsLoginTask shows it and fills it when the login response
        // carries VIRTUALNO, and hides it otherwise.
        mEdittVirCusttradeid = (TextView) view.findViewById(R.id.trade_funds_gain_edit_vir_custtradeid);
        llvir = (LinearLayout)view.findViewById(R.id.item_vir_forth);
        mBtnSubmit = (Button) view.findViewById(R.id.trade_funds_gain_btn_submit);
        // Only the submit button gets this listener. The listener also compares view ids, so it
        // acts only for that button.
        mBtnSubmit.setOnClickListener(onClickListener);
        return view;
    }
    /**
     * authToken and token are both filled in onCreate from the current user and preferences.
     */
    String authToken = "";
    String token = "";
    /**
     * 按钮监听处理
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast requires the fragment to be hosted by ActMyOrderRechange. A getNetMobile
            // result of -1 shows that activity's network error dialog and stops the submit.
            if (((ActMyOrderRechange)getActivity()).getNetMobile() == -1) {
                ((ActMyOrderRechange) getActivity()).showNetWorkErrorDialog();
                return;
            }
            if (v.getId() == R.id.trade_funds_gain_btn_submit) {
                String pwd = mEditPwd.getText().toString();
                String changeMoney = mEditChangemoney.getText().toString();

                // A password is required only when setContent found a gain password type.
                // Otherwise an empty field is accepted.
                if (mNeedPwd && "".equals(pwd)) {
                    showToast("请输入密码信息");
                    return;
                }
                // An empty password passes this test, so a transfer with no password still reaches
                // the amount checks.
                if (haveBlank(pwd)) {
                    showToast("请不要在密码中包含空格");
                    return;
                }

                // The empty and isNumeric tests run first, so Double.valueOf is reached only for
                // text that UtilNumber accepts. Zero and negative amounts such as "0" or "-5" are
                // rejected.
                if ("".equals(changeMoney) || !UtilNumber.isNumeric(changeMoney) || Double.valueOf(changeMoney) <= 0) {
                    showToast("请输入正确金额");
                    return;
                }
                // Failures here get the toast stating the rule of at most two decimal places, for
                // example "10.123".
                if(!UtilNumber.isFundsNumeric(changeMoney)){
                    showToast("资金格式不正确，最多有两位小数");
                    return;
                }
                // mCompoutmoney stays null until a balance response fills it, so nothing can be
                // submitted before that. With a limit of 100.0, "100.00" passes and "100.01" is
                // refused.
                if(mCompoutmoney == null || Double.valueOf(changeMoney) > mCompoutmoney ){
                    showToast("出金金额超出可出金额");
                    return;
                }
                // Every field check has passed. The remaining step is the market-state check,
                // which leads to confirmation.
                checkState(changeMoney);
            }
        }

        // Only the ordinary space character is tested. Tabs or other whitespace pass.
        private boolean haveBlank(String str) {
            if (str.indexOf(" ") != -1) {
                return true;
            }
            return false;
        }
    };
    private LinearLayout item_account_type;

    /**
     * Reads the JQ entry of the app-wide trade state map. Only the strings "2" to "5" open the
     * confirm dialog; any other value, including null for a missing key, shows the market-closed
     * toast.
     */
    private void checkState(String changeMoney){
        String stateJQ = ATradeApp.mStrTradeStateMap
                .get("JQ");
        if ("2".equals(stateJQ) || "3".equals(stateJQ) || "4".equals(stateJQ) || "5".equals(stateJQ)) {
            showOperateDialog(changeMoney);
        }else{
            showToast("交易系统已休市");
        }
    }
    /**
     * Funds password typed into the login dialog. FundsLoginTask and QueryEnableMoneyTask send it,
     * and a successful login copies it into UserInfo.
     */
    String pwd ="";
    private LinearLayout llvir;
    private TextView mEdittVirCusttradeid;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    /**
     * Taken from ATradeApp in onCreate. The same object is updated in place by FundsLoginTask.
     */
    private UserInfo mUserInfo;
    private View mFirstView;

    /**
     * 初始化
     */
    public void startQueryMoney() {

        // setContent runs first, so the password row and account fields match the current UserInfo
        // even when no query follows.
        setContent();
        // Nothing is queried until UserInfo holds a funds password, which FundsLoginTask stores on
        // success. An empty trader number reopens the login dialog instead of querying.
        if(mUserInfo.getFundsPwd()!=null){
            if(TextUtils.isEmpty(mUserInfo.getTraderNo())){
                showLogin();
            }else{
                startQueryEnableMoney();
            }
        }
    }

    /**
     * 设置默认
     */
    private void setContent() {
        // Any non-null gain password type, even an empty string, makes the password field required
        // and visible.
        mNeedPwd = mUserInfo.getGainPwdType() != null ? true : false;
        mlayoutPwd.setVisibility(mNeedPwd ? View.VISIBLE : View.GONE);
        if (mNeedPwd) {
            mPwdType = Integer.parseInt(mUserInfo.getGainPwdType());
            if (mPwdType == 0) {
                mTvPwd.setText("资金密码");
                mEditPwd.setHint("请输入资金密码");
            } else if (mPwdType == 1) {
                mTvPwd.setText("银行密码");
                mEditPwd.setHint("请输入银行密码");
            }
        }
        // The bank name goes into the field commented as bank name. The trade-id field starts with
        // the firm id and is replaced by the trader number after a successful query.
        mEditCustbankacctno.setText(mUserInfo.getBankName());
        mEditCusttradeid.setText(mUserInfo.getFirmId());
    }

    /**
     * 清空输入
     */
    private void clearEdittext() {
        // Only the password is cleared after a transfer answer. The amount stays in its field.
        mEditPwd.setText("");
    }

    /**
     * 锁定、解除UI
     *
     * @param isLock 是否锁定UI
     */
    private void lockUI(boolean isLock) {
        mEditPwd.setEnabled(!isLock);
        mEditChangemoney.setEnabled(!isLock);
        mBtnSubmit.setEnabled(!isLock);
    }

    /**
     * 初始化转账印进度Dialog
     */
    private void initProgressDialog() {
        // Not cancelable, so the back key cannot dismiss it while a login or transfer runs. Only
        // the hide path closes it.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        mProgressDialog.setTitle("操作已经提交");
        mProgressDialog.setMessage("请稍候……");
        mProgressDialog.setCancelable(false);
    }

    /**
     * 显示转账进度Dialog
     */
    private void showProgressDialog() {
        // The null and isShowing guards make repeated show calls harmless. The hide method below
        // does the same for dismiss.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏转账进度Dialog
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 弹出转账确认对话框
     */
    private void showOperateDialog(String changeMoney) {
        if (mOperatebuilder == null) {
            mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
        }
        // The amount is shown exactly as typed, for example "50.5" becomes 从您的市场账户向银行账户转入50.5元.
        mOperatebuilder.setMessage("从您的市场账户向银行账户转入" + changeMoney + "元");
        mOperatebuilder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        // The transfer starts only from the confirm button. Cancel just closes the dialog.
        mOperatebuilder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            startGain();
        });
        mOperatebuilder.create(true).show();
    }

    /**
     * 显示操作结果对话框
     *
     * @param resultMsg 操作结果信息
     * @param isSuccess 是否成功
     */
    private void showConfirmDialog(String resultMsg, final boolean isSuccess) {
        if (mConfirmbuilder == null) {
            mConfirmbuilder = new WidgetCommonDialog.Builder(getActivity());
        }
        mConfirmbuilder.setMessage(resultMsg)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                });
        // The builder is prepared either way, but the dialog is shown only while the fragment is
        // attached to an activity.
        if (isAdded()) {
            mConfirmbuilder.create(false).show();
        }
    }

    /**
     * 启动资金查询
     */
    private void startQueryEnableMoney() {
        // Follows the single-instance pattern. A RUNNING query only shows a wait toast, so two
        // balance queries never overlap, and a FINISHED one is replaced by a fresh task.
        if (isNetworkAvailable(mContext)) {
            if (mQueryEnableMoneyTask == null) {
                mQueryEnableMoneyTask = new QueryEnableMoneyTask();
            }
            if (mQueryEnableMoneyTask.getStatus() == AsyncTask.Status.PENDING) {
                mQueryEnableMoneyTask.execute();
            } else if (mQueryEnableMoneyTask.getStatus()
                    == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (mQueryEnableMoneyTask.getStatus()
                    == AsyncTask.Status.FINISHED) {
                mQueryEnableMoneyTask = new QueryEnableMoneyTask();
                mQueryEnableMoneyTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 转账
     */
    private void startGain() {
        // The click handler's network check is repeated at confirmation time, before any token
        // request.
        if (((ActMyOrderRechange)getActivity()).getNetMobile() == -1) {
            ((ActMyOrderRechange) getActivity()).showNetWorkErrorDialog();
            return;
        }
        if (isNetworkAvailable(mContext)) {
            if (mGetTokenTask == null) {
                mGetTokenTask = new GetTokenTask();
            }
            // A confirm that arrives while a token request is running is ignored without a toast.
            // The query and login starters show a wait toast in that case.
            if (mGetTokenTask.getStatus() == AsyncTask.Status.PENDING) {
                mGetTokenTask.execute();
            } else if (mGetTokenTask.getStatus() == AsyncTask.Status.RUNNING) {
            } else if (mGetTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                mGetTokenTask = new GetTokenTask();
                mGetTokenTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }




    /**
     * 资金查询
     */
    private class QueryEnableMoneyTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // TRADERNO comes from UserInfo and CUSTMONEYPWD from the password last typed in the
            // login dialog. SIGNATURE is read from preferences on the worker thread.
            Map<String, String> userMap = new HashMap<String, String>();
            userMap.put("TRADERNO", mUserInfo.getTraderNo());
            userMap.put("CUSTTRADEID", "");
            userMap.put("CUSTMONEYPWD", pwd);
            userMap.put("BUSINTYPE", "0");
            userMap.put("MONEYSTY", "0");
            userMap.put("BANKID", mUserInfo.getBankId());
            userMap.put("SIGNATURE", UtilPreferences.getString(getActivity(), "SIGNATURE"));
            userMap.put("COMP", "N");
            userMap.put("MODE", "XS");
            Map<String, Object> resultMap = mFundsAdapter.queryEnableMoney(userMap);
            return resultMap;
        }

        @Override
        protected void onPostExecute(final Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // COMPENABLEMONEY is only displayed. COMPOUTMONEY is both displayed and parsed into
            // mCompoutmoney, which becomes the submit limit.
            if (UtilCommon.isSuccessful(resultMap)) {
                Log.e(TAG, "查询可用资金结果：" + resultMap.toString());
                // 查询可用资金
                mEditCompenablemoney.setText(resultMap.get("COMPENABLEMONEY").toString());
                mCompoutmoney = Double.valueOf(resultMap.get("COMPOUTMONEY").toString());
                mEditCompoutmoney.setText(resultMap.get("COMPOUTMONEY").toString());
                // Replaces the firm id that setContent placed in this field.
                mEditCusttradeid.setText(mUserInfo.getTraderNo());
            } else {
                //密码错误提示 修改密码确认
                if(resultMap.get("MSG").toString().contains("请修改您的密码后进行交易")){
                    myDialogChagePwdConfirm(mContext, resultMap.get("MSG").toString(), "");
                }else{
                    if(getActivity()!=null){
                        // onPostExecute already runs on the main thread, so runOnUiThread shows
                        // the toast immediately. The getActivity check skips the toast once the
                        // fragment is detached.
                        getActivity().runOnUiThread(() -> {
                                Toast.makeText(getActivity(), resultMap.get("MSG").toString(), Toast.LENGTH_SHORT).show();
                        });
                    }
                }
            }
        }
    }



    /**
     * 查询资金明细
     */
    private class GetFundsDetailsAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... str) {
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> mapRequest = new HashMap<String, Object>();
            // The first argument is the company id. It is also copied into the result so
            // onPostExecute can tell which company answered.
            mapRequest.put("COMPANY_ID", str[0]);
            try {
                map = new AucAdapter().getFundsDetail(mapRequest);
                // A null response becomes an empty map. If an exception is thrown, the map
                // returned is whatever was assigned before the throw.
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
                map.put("COMPANY_ID", str[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            Log.e(TAG, "获取资金明细列表响应：" + result.toString());
            // isLogin becomes true for any response, before the response is examined.
            isLogin = true;
            // Needs a non-empty map with a STATE key. STATE "000000" takes the parsing path; any
            // other STATE goes to mUtilHandleErrorMsg.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        // DATAS holds a JSON object whose DATA member is an array. Each element is
                        // flattened into a map of string values.
                        JSONObject jsonObject = new JSONObject(result.get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> moneyMap = new HashMap<String, Object>();
                            JSONObject json = new JSONObject(jsonArray.get(i).toString());
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                moneyMap.put(key, json.get(key).toString());
                            }
                            // Only responses for company "10100" update the fields. USEMONEY fills
                            // both the enabled-money box and the mCompoutmoney limit, and
                            // OUTABLEMONEY fills the withdrawable box. A later array element
                            // overwrites an earlier one.
                            if ("10100".equals(result.get("COMPANY_ID"))) {
                                mEditCompenablemoney.setText(moneyMap.get("USEMONEY").toString());
                                mCompoutmoney = Double.valueOf(moneyMap.get("USEMONEY").toString());
                                mEditCompoutmoney.setText(moneyMap.get("OUTABLEMONEY").toString());
                                mEditCusttradeid.setText(mUserInfo.getTraderNo());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed DATAS or DATA payload is handled like a rejected STATE.
                        mUtilHandleErrorMsg.setCallback(null, getActivity(), result, true);
                    }
                } else {
                    mUtilHandleErrorMsg.setCallback(null, getActivity(), result, true);
                }
            } else {
                Log.e(TAG, "资金明细列表响应异常：" + result.toString());
            }
        }
    }

    /**
     * 转账
     */
    private class GainTask extends AsyncTask<Void, Void, Map<String, Object>> {
        /**
         * The one-time transfer token from GetTokenTask. It hides the fragment's token field,
         * which holds SIGNATURE.
         */
        private String token;

        public GainTask(String token){
            this.token=token;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable progress dialog covers the request until onPostExecute hides it.
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // CHANGEMONEY and CUSTBANKPASS are trimmed copies of the fields. CUSTMONEYPWD is the
            // funds password that UserInfo received at login.
            Map<String, String> userMap = new HashMap<String, String>();
            userMap.put("CUSTBANKACCTNO", mUserInfo.getCustBankAcctNo());
            userMap.put("CUSTTRADEID", mUserInfo.getUserName());
            userMap.put("TRADERNO", mUserInfo.getTraderNo());
            userMap.put("CHANGEMONEY", mEditChangemoney.getText().toString().trim());
            userMap.put("CUSTBANKPASS", mEditPwd.getText().toString().trim());
            userMap.put("BUSINTYPE", "0");
            userMap.put("MONEYSTY", "0");
            userMap.put("MONEYTYPE", "0");
            userMap.put("BANKID", mUserInfo.getBankId());
            userMap.put("INOUTCASHWAY", "7");
            userMap.put("SIGNATURE", UtilPreferences.getString(getActivity(), "SIGNATURE"));
            userMap.put("CUSTMONEYPWD", mUserInfo.getFundsPwd());
            userMap.put("MEMO", "出金");
            userMap.put("MODE", "XS");
            userMap.put("TOKEN", token);
            Map<String, Object> resultMap = mFundsAdapter.market2BankMoney(userMap);
            return resultMap;
        }

        @Override
        protected void onPostExecute(final Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // The dialog is hidden before any branch, so it closes on every answer.
            hideProgressDialog();
            // A response with entries and a STATE key other than 2118 counts as answered, whether
            // the transfer succeeded or not: MSG is shown and the password is cleared.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")
                    && !"2118".equals(String.valueOf(resultMap.get("STATE")))) {
                Log.e(TAG, "出金响应结果：" + resultMap.toString());
                // Only a successful transfer refreshes the balances and mCompoutmoney. The MSG
                // toast and the password clearing happen on success and failure alike.
                if(UtilCommon.isSuccessful(resultMap)){
                    // 更新资金明细及本地剩余资金页面
                    startQueryEnableMoney();
                }
                if(getActivity()!=null){
                    getActivity().runOnUiThread(() -> {
                        UtilToast.show(getActivity(), resultMap.get("MSG").toString(), Toast.LENGTH_SHORT);
                    });
                }
                clearEdittext();
            }else {
                //资金密码错误提示请修改密码
                if("2118".equals(String.valueOf(resultMap.get("STATE")))){
                    myDialogConfirm(mContext,resultMap.get("MSG").toString());
                }else{
                    myDialog(mContext,"操作失败");
                }
            }
        }
    }

    /**
     * 获取转账令牌
     */
    private class GetTokenTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> requestMap = new HashMap<String, String>();
            // SIGNATURE is read from preferences again for each token request. A new CommonAdapter
            // is built each time instead of using mCommonApter.
            requestMap.put("SIGNATURE", UtilPreferences.getString(getActivity(), "SIGNATURE"));
            return new CommonAdapter().getTokenCach(requestMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // The transfer runs only if the reply is successful and carries TOKEN. A new GainTask
            // is built each time because each one holds its own token.
            if (UtilCommon.isSuccessful(resultMap) && resultMap.containsKey("TOKEN")) {
                TOKEN = resultMap.get("TOKEN").toString();
                new GainTask(TOKEN).execute();
            } else {
                // A failed or token-less reply goes to mUtilHandleErrorMsg, and no transfer is
                // sent.
                mUtilHandleErrorMsg.setCallback(null, mContext, resultMap, true);
            }
        }
    }

    /**
     * 资金登录
     */
    FundsLoginTask mLoginTask;
    private class FundsLoginTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute hides it, whether the login
            // succeeds or fails.
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            Map<String, String> userMap = new HashMap<String, String>();
            userMap.put("CUSTTRADEID", "");
            // pwd is set by the login dialog's accept button just before this task starts.
            // SIGNATURE is the value captured in onCreate.
            userMap.put("CUSTMONEYPWD", pwd);
            userMap.put("SIGNATURE", token);

            Map<String, Object> resultMap = mFundsAdapter.fundsLogin(userMap);
            return resultMap;
        }

        @Override
        protected void onPostExecute(final Map<String, Object> resultMap) {
            if (UtilCommon.isSuccessful(resultMap)) {

                // Storing the password is what lets startQueryMoney pass its getFundsPwd check.
                mUserInfo.setFundsPwd(pwd);
                // 保存返回信息调用报文第1层返回的必要结果信息Map，供后面使用
                mUserInfo.setBankId(resultMap.get("BANKID").toString());
                mUserInfo.setBankName(resultMap.get("BANKNAME").toString());
                mUserInfo.setBankType(resultMap.get("BANKTYPE").toString());
                mUserInfo.setCustBankAcctNo(resultMap.get("CUSTBANKACCTNO").toString());
                mUserInfo.setIfRate(resultMap.get("IFRATE").toString());
                mUserInfo.setMoneyType(resultMap.get("MONEYTYPE").toString());
                mUserInfo.setSign(resultMap.get("SIGN").toString());
                // 处理虚拟卡号(可能有虚拟卡号，也可能没有)
                if (UtilMap.mapObjectContainName(resultMap, "VIRTUALNO")) {
                    llvir.setVisibility(View.VISIBLE);
                    mUserInfo.setVirTualNo(resultMap.get("VIRTUALNO").toString());
                    mEdittVirCusttradeid.setText(resultMap.get("VIRTUALNO").toString());
                } else {
                    llvir.setVisibility(View.GONE);
                    mUserInfo.setVirTualNo("");
                }
                // 处理二级账号(可能有二级账号，也可能没有)
                if (UtilMap.mapObjectContainName(resultMap, "FIRMBANKNO")) {
                    mUserInfo.setFirmBankNo(resultMap.get("FIRMBANKNO").toString());
                } else {
                    mUserInfo.setFirmBankNo("");
                }
                // 处理交易卡号(可能有交易卡号，也可能没有)
                if (UtilMap.mapObjectContainName(resultMap, "TRADERNO")) {
                    mUserInfo.setTraderNo(resultMap.get("TRADERNO").toString());
                } else {
                    mUserInfo.setTraderNo("");
                }
                // 处理能否查询(可能有能否查询字段，也可能没有)
                if (UtilMap.mapObjectContainName(resultMap, "ISQUERY")) {
                    mUserInfo.setIsQuery(resultMap.get("ISQUERY").toString());
                } else {
                    mUserInfo.setIsQuery("");
                }
                // 处理入金密码类型
                mUserInfo.setPayPwdType(resultMap.get("INPWDTYPE").toString());
                // 处理出金密码类型
                mUserInfo.setGainPwdType(resultMap.get("OUTPWDTYPE").toString());
                // 处理查询密码类型
                mUserInfo.setRemainPwdType(resultMap.get("QUERYPWDTYPE").toString());
                // Close the login dialog before querying, so the balance query runs without it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                isLogin = true;
                // Runs setContent with the newly stored gain password type and then queries the
                // balance.
                startQueryMoney();
            }
            // On failure the dialog stays open for another try. In both cases the MSG from the
            // reply is shown as a toast.
            hideProgressDialog();
            if(getActivity()!=null){
                getActivity().runOnUiThread(() -> {
                    UtilToast.show(getActivity(), resultMap.get("MSG").toString(), Toast.LENGTH_SHORT);
                });}
        }
    }

    /**
     * 获取交易商number
     */
    FundsTask mFundsTask;
    /**
     * mCommonApter is created in onCreate and used by FundsTask. TOKEN keeps the last transfer
     * token received by GetTokenTask.
     */
    private CommonAdapter mCommonApter;
    private String  TOKEN ="";
    private class FundsTask extends AsyncTask<Void, Void, Map<String, Object>> {
        // 异步任务执行前执行
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        // 执行异步任务
        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // If fundsMobile throws, the empty map is returned and the success check in
            // onPostExecute decides what happens next.
            Map<String, Object> map = new HashMap<String, Object>();
            try {
                Map<String, String> requestMap = new HashMap<String, String>();
                // Sends the user's auth token together with the SIGNATURE captured in onCreate.
                requestMap.put("TOKEN", authToken);
                requestMap.put("SIGNATURE", token);
                map = mCommonApter.fundsMobile(requestMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        // 执行完异步任务执行
        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            if (UtilCommon.isSuccessful(resultMap)) {
                // 处理信息
                Log.e("nnn",resultMap.toString());
                try {
                    // DATAS must be a JSON array string. Only the first element's BFIRMID is kept,
                    // in the field and in preferences under BFIRMID. A parse error leaves the
                    // field unchanged.
                    String datas = (String) resultMap.get("DATAS");
                    JSONArray jsonArray = new JSONArray(datas);
                    bfirmid = jsonArray.getJSONObject(0).getString("BFIRMID");
                    UtilPreferences.putString(getActivity(), "BFIRMID", bfirmid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress dialog is hidden only on the success path.
                hideProgressDialog();
            }
        }
    }




    /**
     * Last BFIRMID parsed by FundsTask. It starts as an empty string.
     */
    String bfirmid ="";



    @Override
    protected void lazyLoadData() {
        // Both flags must be set. A lazy load before onCreateView has finished, or while the
        // fragment is hidden, does nothing.
        if (!isFragmentVisible || !isViewPrepared) {
            return;
        }
        // Any login dialog still open is dismissed first, so there is at most one on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // isLogin is private and is set to true when a funds login succeeds or a funds-detail
        // response arrives, and reset to false when the login dialog is cancelled, so after a
        // successful funds login later lazy loads query instead of reopening the login dialog.
        if (isLogin) {
            startQueryMoney();
        } else {
            showLogin();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Same routine as lazyLoadData, but gated only on visibility. It runs after onCreateView
        // has bound the views.
        if (isFragmentVisible) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (isLogin) {
                startQueryMoney();
            } else {
                showLogin();
            }
        }
    }
    private boolean isLogin = false;
    //登录
    private void showLogin() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // A new dialog replaces any earlier one, so the listeners below always refer to the dialog
        // that is on screen.
        dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.show();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View dialogView = layoutInflater.inflate(R.layout.dialog_login, null);
        EditText pwd1 = dialogView.findViewById(R.id.trade_funds_change_pwd_edit_new);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        Button btn_accept = dialogView.findViewById(R.id.btn_accept);
        // Cancelling marks the fragment as not logged in, so the next lazy load opens this dialog
        // again.
        btn_cancel.setOnClickListener(view -> {
            dialog.dismiss();
            isLogin = false;
        });
        btn_accept.setOnClickListener(view -> {
            // The typed password goes into the shared pwd field before startLogin, because
            // FundsLoginTask reads it from there. Only an empty string is refused; spaces alone
            // pass.
            pwd = pwd1.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getActivity(), "请输入资金密码", Toast.LENGTH_SHORT).show();
            } else {
                startLogin();
            }
        });
        // Only the two buttons close the dialog, so a touch outside it does not dismiss the login.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
    }
    private void startLogin() {
        // Uses UtilCommon.isNetworkAvailable with the activity. A login still RUNNING gets a wait
        // toast instead of a second request.
        if(UtilCommon.isNetworkAvailable(getActivity())){
            if (mLoginTask == null) {
                mLoginTask = new FundsLoginTask();
            }
            if (mLoginTask.getStatus() == AsyncTask.Status.PENDING) {
                mLoginTask.execute();
            } else if (mLoginTask.getStatus() == AsyncTask.Status.RUNNING) {

                Toast.makeText(getActivity(),
                        "请稍后，正在请求...", Toast.LENGTH_SHORT).show();
            } else if (mLoginTask.getStatus() == AsyncTask.Status.FINISHED) {
                mLoginTask = new FundsLoginTask();
                mLoginTask.execute();
            }
        }else{
            Toast.makeText(getActivity(), R.string.network_except, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取交易商信息
     */
    private void getFunds() {
        // Same single-instance pattern for FundsTask: PENDING executes, RUNNING shows a wait
        // toast, and FINISHED is replaced by a new task.
        if (mFundsTask == null) {
            mFundsTask = new FundsTask();
        }
        if (mFundsTask.getStatus() == AsyncTask.Status.PENDING) {
            mFundsTask.execute();
        } else if (mFundsTask.getStatus() == AsyncTask.Status.RUNNING) {
            Toast.makeText(getActivity(),
                    "请稍后，正在请求...", Toast.LENGTH_SHORT).show();
        } else if (mFundsTask.getStatus() == AsyncTask.Status.FINISHED) {
            mFundsTask = new FundsTask();
            mFundsTask.execute();
        }
    }
}
