/*
 * Shows the logged-in user's bank balance after the user enters a password and a background query
 * runs. onCreate takes the current user and builds the query task, and onCreateView binds the
 * login form and the list. onActivityCreated attaches the list adapter and calls setContent, which
 * reads the password type; that type decides both the hint and which request fields carry the
 * typed text. Submit goes through doQuery and startQuery to RemainQueryTask. On success its result
 * replaces the rows in mDataList, hides the login form and shows the list; failures go to the
 * inherited error handler.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.funds.adapter.AdapterFundsRemain;
import com.quarilia.mit_atrade.funds.constants.ConstantsFunds;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentFundsRemain extends FragmentBase implements
		ConstantsResult, ConstantsFunds {
	private static final String TAG = Log.makeTag(
			FragmentFundsRemain.class, true);

	// 公共数据
	private UserInfo mUserInfo;
	/**
	 * An AsyncTask instance can run only once, so startQuery swaps in a new instance after this
	 * one finishes.
	 */
	private RemainQueryTask mRemainQueryTask;
    /**
     * Passed by reference to AdapterFundsRemain; it is refilled in onPostExecute, on the main
     * thread, just before notifyDataSetChanged.
     */
    private ArrayList<FragmentFundsDetail.SimapleFunds> mDataList = new ArrayList<>();

	private Context mContext;

	// WIDGET
	private ProgressBar mpProgressBar;
	private LinearLayout mLayoutLogin;
	private EditText mEditAccount;
	private EditText mEditPassword;
	private CheckBox mCheckBoxPassword;
	private Button mBtnSubmit;
	private ListView mListView;

    private AdapterFundsRemain mListViewAdapter;

    /**
     * The data package's FundsAdapter, not the class of that name in this package; it performs the
     * bank balance request.
     */
    private com.quarilia.mit_atrade.data.FundsAdapter mFundsAdapter;
	private WidgetCommonDialog.Builder mConfirmbuilder;
	/**
	 * Stays -1 until setContent parses the user's setting. With -1 no hint is set, doQuery shows
	 * no toast on a blank password, and the request carries no password fields.
	 */
	private int mPwdType = -1; //0 - 资金密码；1-银行密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFundsAdapter = new com.quarilia.mit_atrade.data.FundsAdapter();
		mContext = getActivity();
		mRemainQueryTask = new RemainQueryTask();
		mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_funds_remain, container,
				false);
		mpProgressBar = (ProgressBar) view
				.findViewById(R.id.trade_funds_remain_progressbar);
		mLayoutLogin = (LinearLayout) view
				.findViewById(R.id.trade_funds_remain_login_layout);
		mEditAccount = (EditText) view
				.findViewById(R.id.trade_funds_remain_login_edittext_account);
		mEditPassword = (EditText) view
				.findViewById(R.id.trade_funds_remain_login_edittext_password);
		mCheckBoxPassword = (CheckBox) view
				.findViewById(R.id.trade_funds_remain_login_checkbox_password);
		mBtnSubmit = (Button) view
				.findViewById(R.id.trade_funds_remain_login_btn_submit);
		mListView = (ListView) view
				.findViewById(R.id.trade_funds_remain_listview);

		mBtnSubmit.setOnClickListener(onClickListener);
		mCheckBoxPassword.setOnClickListener(onClickListener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is given mDataList itself, so rows added by handleData appear after
		// notifyDataSetChanged without passing a new list.
		mListViewAdapter = new AdapterFundsRemain(this.getActivity(), mDataList);
		mListView.setAdapter(mListViewAdapter);
		setContent();
	}
	
	private void setContent(){
		// Checks the user info fetched again from the app mode rather than mUserInfo. A value of N
		// disables querying and shows why, but the password type and bank name below are still
		// filled in.
		if("N".equals(ATradeApp.mAppMode.getCurrentUserInfo().getIsQuery())){
            mBtnSubmit.setVisibility(View.GONE);
            mEditPassword.setEnabled(false);
            String resultMsg = "对不起,该银行不支持查询余额";
            showConfirmDialog(resultMsg,false);
		}
			/**该字段 0 表示资金密码，1 表示银行密码*/
			mPwdType = Integer.parseInt(mUserInfo.getRemainPwdType());
			// The account box shows the bank name read-only; the account number sent in the
			// request comes from mUserInfo, not from this box.
			mEditAccount.setText(mUserInfo.getBankName());
			mEditAccount.setEnabled(false);
			if(mPwdType == 0){
				mEditPassword.setHint("请输入资金密码");
			}else if(mPwdType == 1){
				mEditPassword.setHint("请输入银行密码");
			}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideWindowSoftInput(){
		// 隐藏键盘
		if(getActivity().getCurrentFocus() != null){
			InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void lazyLoadData() {

	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Submit and the show-password checkbox share this listener, and the view id picks the
			// action.
			switch (v.getId()) {
				case R.id.trade_funds_remain_login_btn_submit: // 提交
					// 隐藏软键盘
					hideWindowSoftInput();
					doQuery();
					break;
				case R.id.trade_funds_remain_login_checkbox_password:
					if (mCheckBoxPassword.isChecked()) { // 显示密码
						mEditPassword.setInputType(0x00000090);
					} else { // 隐藏密码
						mEditPassword.setInputType(0x00000081);
					}
					break;
				default:
					break;
			}
		}
	};

    /**
     * The builder is created once and reused, so each call only replaces the message and button
     * before a new dialog is built and shown.
     */
    private void showConfirmDialog(String resultMsg,final boolean isAgainLogin) {
        if (mConfirmbuilder == null) {
            mConfirmbuilder = new WidgetCommonDialog.Builder(getActivity());
        }
        mConfirmbuilder.setMessage(resultMsg)
                .setPositiveButton("确定",
                        (dialog, id) -> {
                            dialog.dismiss();
                        });
        mConfirmbuilder.create(false).show();
    }

	private void doQuery(){
		// A password of only spaces counts as blank because the text is trimmed first; the same
		// trimmed text is what the task sends.
		if(UtilString.isBlank(mEditPassword.getText().toString().trim())) {
			if(mPwdType == 0){
				showToast("请输入资金密码");
			}else if(mPwdType == 1){
				showToast("请输入银行密码");
			}
		} else { // 密码不可用为空
			startQuery();
		}
	}

	private void startQuery() {
		if (isNetworkAvailable(mContext)) {
			// PENDING holds only for the instance made in onCreate. A tap during a running request
			// gets a toast instead of a second request.
			if (mRemainQueryTask.getStatus() == AsyncTask.Status.PENDING) {// 任务未执行
				mRemainQueryTask.execute();
			} else if (mRemainQueryTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (mRemainQueryTask.getStatus() == AsyncTask.Status.FINISHED) {
				// A finished AsyncTask cannot be executed again, so every repeat query gets a
				// fresh instance.
				mRemainQueryTask = new RemainQueryTask();
				mRemainQueryTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	private class RemainQueryTask extends
			AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mpProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			// Builds the request from the user info captured in onCreate; the three type fields
			// are fixed at 0 for every balance query.
			Map<String, String> map = new HashMap<>();
			map.put("CUSTBANKACCTNO", mUserInfo.getCustBankAcctNo());
			map.put("CUSTTRADEID", mUserInfo.getUserName());
			 map.put("BANKID",mUserInfo.getBankId());
			map.put("BUSINTYPE", "0");
			map.put("MONEYSTY", "0");
			map.put("MONEYTYPE", "0");
			map.put("TRADERNO", mUserInfo.getTraderNo());

			map.put("MEMO", "查询银行卡余额");
			// With type 0 the typed text is sent as the funds password. With type 1 the stored
			// funds password goes in CUSTMONEYPWD and the typed text is sent as the bank password.
			if(mPwdType == 0){
				map.put("CUSTMONEYPWD", mEditPassword.getText().toString().trim());
			}else if(mPwdType == 1){
				map.put("CUSTMONEYPWD", mUserInfo.getFundsPwd());
				map.put("CUSTBANKPASS", mEditPassword.getText().toString().trim());
			}
			return mFundsAdapter.queryBankRemain(map);
		}

        /**
         * Always adds exactly three rows: the user name, then BANKENABLEMONEY and BANKEOUTMONEY as
         * strings, each an empty string when its key is missing or null. It only appends, so the
         * caller clears mDataList first; without that, repeated queries would stack rows.
         */
        private void handleData(Map<String,Object> result) {
            FragmentFundsDetail.SimapleFunds simapleFunds;
            for (int i = 0; i < 3; i++) {
                simapleFunds = new FragmentFundsDetail.SimapleFunds();
                switch (i) {
                    case 0:
                        simapleFunds.name = "交易商";
                        simapleFunds.value = mUserInfo.getUserName();
                        break;
                    case 1:
                        simapleFunds.name = "总可用资金";
                        if (result.containsKey("BANKENABLEMONEY") && result.get("BANKENABLEMONEY") != null) {
                            simapleFunds.value = result.get("BANKENABLEMONEY").toString();
                        } else {
                            simapleFunds.value = "";
                        }
                        break;
                    case 2:
                        simapleFunds.name = "总可出资金";
                        if (result.containsKey("BANKEOUTMONEY") && result.get("BANKEOUTMONEY") != null) {
                            simapleFunds.value = result.get("BANKEOUTMONEY").toString();
                        } else {
                            simapleFunds.value = "";
                        }
                        break;
                }
                mDataList.add(simapleFunds);
            }
        }
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			mpProgressBar.setVisibility(View.GONE);
			// Success is decided by UtilCommon.isSuccessful. Only then is the list replaced and
			// the login form hidden, so a failed query leaves the form in place for another try.
			if(UtilCommon.isSuccessful(result)){ // 请求：成功
				mDataList.clear();
                handleData(result);
				mListViewAdapter.notifyDataSetChanged();
				mLayoutLogin.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}else{ // 请求：失败
				// On failure the whole result is handed to the inherited error handler with no
				// callback.
				mUtilHandleErrorMsg.setCallback(null,mContext, result,true);
			}
		}

	}
}
