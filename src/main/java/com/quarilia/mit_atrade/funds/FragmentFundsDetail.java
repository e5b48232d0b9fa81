/*
 * Shows a funds summary for one funds account type and refreshes it every five seconds while the
 * fragment is resumed. onResume picks the account ID from the spinner, or else from the first
 * entry of ATradeApp.fundsTypeListMap, and starts a Handler loop. Each tick calls startQuery,
 * which runs a FundsDetailTask unless one is still running. The task posts the account ID through
 * AucAdapter.getFundsDetail in the background, then on the UI thread turns the JSON reply into
 * labelled rows in mDataList, which the list view shows through AdapterFundsDetail. onPause stops
 * the loop; strFirmSubId is the state shared by the spinner, the lifecycle callbacks and the
 * request.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.funds.adapter.AdapterFundsDetail;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.quarilia.mit_atrade.trapattern.jq.JQAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFundsDetail extends FragmentBase implements ConstantsResult {
	private static final String TAG = Log.makeTag(FragmentFundsDetail.class, true);

	private Context mContext;

	private ListView mListView;
	private AdapterFundsDetail mAdapter;
	
	private FundsDetailTask mTask;
	/**
	 * The adapter was built on this list instance, so the list is cleared and refilled in place
	 * and never replaced.
	 */
	private ArrayList<SimapleFunds> mDataList = new ArrayList<SimapleFunds>();
	private Handler mHandler;
	/**
	 * Poll period in milliseconds: 5 * 1000 = 5000, so a resumed fragment queries about every five
	 * seconds.
	 */
	private long mTimeSpan = 5 * 1000;
	
	private JQAdapter mJqAdapter;
	private UserInfo mUserInfo;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mJqAdapter = new JQAdapter();
		mContext = getActivity();
		// An AsyncTask instance can execute only once, so startQuery replaces this first instance
		// after it finishes.
		mTask = new FundsDetailTask();
		// Read once here; building row 1 of each reply writes the firm ID back into this object.
		mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.jq_trade_funds_detail, container, false);

		item_account_type = (LinearLayout) mRootView.findViewById(R.id.item_account_type);

		// With exactly one account type there is nothing to choose, so the selector row is hidden
		// and that single entry's PRORET_ID is used directly.
		if (ATradeApp.fundsTypeListMap.size() == 1) {
			item_account_type.setVisibility(View.GONE);
			strFirmSubId = ATradeApp.fundsTypeListMap.get(0).get("PRORET_ID").toString();
		}
		sp_funds_account_type = (Spinner) mRootView.findViewById(R.id.sp_funds_account_type);

		sp_funds_account_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each entry is a map with PRORET_ID and PRORET_NAME; choosing one switches the
				// account and queries at once instead of waiting for the next tick.
				Map<String, String> item = (Map) sp_funds_account_type.getSelectedItem();
				strFirmSubId = item.get("PRORET_ID").toString();
				startQuery();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 资金账户类型列表适配器。
		mListMapWare.clear();
		// The spinner's list is a separate list from the global one, refilled on each view
		// creation so it matches the global entries at that time.
		mListMapWare.addAll(ATradeApp.fundsTypeListMap);

		mAdapterWareList = new SimpleAdapter(mContext, mListMapWare,
				R.layout.drop_down_funds_type_item, new String[] {"PRORET_ID", "PRORET_NAME"},
				new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
		sp_funds_account_type.setAdapter(mAdapterWareList);

		mListView = (ListView) mRootView.findViewById(R.id.jq_trade_funds_listview);
		mAdapter = new AdapterFundsDetail(getActivity(), mDataList);
		mListView.setAdapter(mAdapter);
		return mRootView;
	}
	
	@Override
	protected void lazyLoadData() {
	}
	
	public void startAutoRequest() {
		// The handler is tied to the calling thread's looper and posts message 0 back to itself
		// after each query. This forms a loop that runs until stopAutoRequest removes the pending
		// message; the first query runs at once.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				startQuery();
				sendMessageDelayed(mHandler.obtainMessage(0), mTimeSpan);
			}
		};
		Message message = mHandler.obtainMessage(0);
		mHandler.sendMessage(message);
	}
	
	public void stopAutoRequest() {
		if(mHandler != null) {
			// Removing message 0 is enough because the loop posts no other message; nulling the
			// field makes the next startAutoRequest build a new handler.
			mHandler.removeMessages(0);
		}
		mHandler = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The spinner's current choice wins; if nothing is selected and the global list is empty,
		// strFirmSubId keeps its previous value, which starts as the empty string.
		if (sp_funds_account_type.getSelectedItem() != null) {
			Map<String, String> item = (Map) sp_funds_account_type.getSelectedItem();
			strFirmSubId = item.get("PRORET_ID").toString();
		} else {
			if (!ATradeApp.fundsTypeListMap.isEmpty()) {
				strFirmSubId = ATradeApp.fundsTypeListMap.get(0).get("PRORET_ID").toString();
			}
		}
		// Paired with stopAutoRequest in onPause, so polling runs only while the fragment is
		// resumed.
		startAutoRequest();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopAutoRequest();
	}

	/**
	 * Formats as year-month-day with a fixed locale, so device settings do not change the text.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	String mBegDate;
	String mEndDate;

	private LinearLayout item_account_type;
	private Spinner sp_funds_account_type;
	private List<Map<String, String>> mListMapWare = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapterWareList;
	private String strFirmSubId = "";

	private void startQuery() {
		if (isNetworkAvailable(mContext)) {
			// PENDING means this instance was never started. RUNNING means the previous tick's
			// request is still out, so this tick is skipped rather than sending an overlapping
			// request. FINISHED needs a new instance because an AsyncTask cannot execute twice.
			if (mTask.getStatus() == AsyncTask.Status.PENDING) {
				mTask.execute();
			} else if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
				
			} else if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
				mTask = new FundsDetailTask();
				mTask.execute();
			}
		} else {
			// With no network, every five-second tick shows this toast again until connectivity
			// returns.
			showToast(R.string.network_except);
		}
	}
	
	private class FundsDetailTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Both bounds are set to the current day at the moment the task starts.
			mBegDate = df.format(System.currentTimeMillis());
			mEndDate = df.format(System.currentTimeMillis());
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return doRequests();
		}

		@Override
		protected void onPostExecute(Map<String, Object> datas) {
			super.onPostExecute(datas);
			Log.e(TAG, "获取资金明细列表响应：" + datas.toString());
			// Success requires a STATE of "000000"; the reply's DATAS field then holds a JSON
			// object whose DATA field is an array of records.
			if (datas.size() > 0 && datas.containsKey("STATE")) {
				Object errorcode = datas.get("STATE");
				if ("000000".equals(errorcode)) {

					try {
						JSONObject object2 = new JSONObject(datas.get("DATAS").toString());

						JSONArray jsonArr = new JSONArray(object2.get("DATA").toString());
						Map<String, String> map = null;

						// map is replaced on each pass, so only the last record's fields reach
						// handleResponse; with two records, the second is shown. Every value is
						// kept as its string form.
						for(int i = 0; i < jsonArr.length(); i++) {
							map = new HashMap<String, String>();

							JSONObject jsonObj = new JSONObject(jsonArr.get(i).toString());

							Iterator<String> keys = jsonObj.keys();

							String key = null, value = null;

							while(keys.hasNext()) {
								key = keys.next();

								value = jsonObj.get(key).toString();
								map.put(key, value);
							}
						}
						// Clearing before the refill leaves only one record's rows; an empty DATA
						// array leaves map null, so the list is shown empty.
						mDataList.clear();
						if(map != null && map.size() > 0) {
							handleResponse(map);
						}
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed JSON body is reported through the same error handler as a
						// server error message.
						mUtilHandleErrorMsg.setCallback(null, getActivity(), datas,
								true);
					}
				} else {
					// Failures that carry a MSG go to the shared error handler; others are only
					// logged.
					if (datas.containsKey("MSG")) {
						mUtilHandleErrorMsg.setCallback(null, getActivity(), datas,
								true);
					} else {
						android.util.Log.e(TAG, "资金明细列表响应失败：" + datas.toString());
					}
				}
			} else {
				android.util.Log.e(TAG, "资金明细列表响应异常：" + datas.toString());
			}
		}

		private Map<String, Object> doRequests() {
			// 请求服务器，获取资金明细
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, Object> resultMap = new HashMap<String, Object>();

				// The account type ID is the only request parameter; it is read on the worker
				// thread from the field that the UI thread sets.
				params.put("COMPANY_ID", strFirmSubId);

			AucAdapter adapter = new AucAdapter();
			resultMap = adapter.getFundsDetail(params);

			return resultMap;

		}

		private Map<String, Object> doRequest() {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, Object> map = new HashMap<String, Object>();
			params.put("TRADERID", mUserInfo.getUserName());
			params.put("TRADEPWD", mUserInfo.getPswd());
			
			FundsAdapter mAdapter = new FundsAdapter();
			map =  mAdapter.getFundsDetails(params);
			return map;
		}
		
		private void handleResponse(Map<String, String> map) {
			handleJqData(map);
		}
		
		private String getValue(Map<String, String> map,String key) {
			// Turns an exact "0.00" into "0" for display; any other string, or null for a missing
			// key, is returned unchanged.
			if("0.00".equals(map.get(key))) {
				return "0";
				}
			return map.get(key);
		}
		
		private void handleJqData(Map<String, String> map) {
			// Builds 13 rows, i from 0 to 12, in a fixed order. Each row pairs a label with one
			// reply field, a drawable resource ID in direc (0 when none) and colour codes passed
			// to AdapterFundsDetail.
			for (int i = 0; i < 13; i++) {
				SimapleFunds data = new SimapleFunds();
				switch (i) {
				case 0:
					data.name = "交易日";
					data.nameColor = 0;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"TRANDT");
					break;
				case 1:
					data.name = "客户编号";
					data.nameColor = 3;
					data.direc = R.drawable.ic_money_account;
					data.valueColor = 2;
					data.value = getValue(map,"FIRMID");
					// Besides being displayed, the firm ID from the reply is stored on the current
					// user info.
					mUserInfo.setFirmId(getValue(map,"FIRMID"));
					break;
				case 2:
					data.name = "期初资金";
					data.nameColor = 2;
					data.direc = R.drawable.ic_start_money;
					data.valueColor = 2;
					data.value = getValue(map,"STARTMONEY");
					break;
				case 3:
					data.name = "当日入金";
					data.nameColor = 3;
					data.direc = R.drawable.ic_today_in_money;
					data.valueColor = 2;
					data.value = getValue(map,"BANKINMONEY");
					break;
				case 4:
					data.name = "当日出金";
					data.nameColor = 3;
					data.direc = R.drawable.ic_today_out_money;
					data.valueColor = 2;
					data.value = getValue(map,"BANKOUTMONEY");
					break;
				case 5:
					data.name = "期末资金";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"LASTMONEY");
					break;
				case 6:
					data.name = "冻结";
					data.nameColor = 3;
					data.direc = R.drawable.ic_locked_money;
					data.valueColor = 2;
					data.value = getValue(map,"FRZMONEY");
					break;
				case 7:
					data.name = "可出";
					data.nameColor = 3;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"OUTABLEMONEY");
					break;
				case 8:
					data.name = "可用";
					data.nameColor = 2;
					data.direc = R.drawable.ic_avaliable_money;
					data.valueColor = 2;
					data.value = getValue(map,"USEMONEY");
					break;
				case 9:
					data.name = "支出";
					data.nameColor = 2;
					data.direc = R.drawable.ic_expend_money;
					data.valueColor = 2;
					data.value = getValue(map,"OTHOUTMONEY");
					break;
				case 10:
					data.name = "收入";
					data.nameColor = 2;
					data.direc = R.drawable.ic_today_earn_money;
					data.valueColor = 2;
					data.value = getValue(map,"OTHINMONEY");
					break;
				case 11:
					data.name = "参考价差";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"HOLDLOSS");
					break;
				case 12:
					data.name = "总权益";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"SUMMONEY");
					break;
				}
				mDataList.add(data);
			}
		}
		
		private void handleTzpData(Map<String, String> map) {
			for (int i = 1; i < 11; i++) {
				SimapleFunds data = new SimapleFunds();
				switch (i) {
				case 1:
					data.name = "交易商";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = mUserInfo.getUserName();
					break;
				case 2:
					data.name = "昨日资金";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"YMONEY");
					break;
				case 3:
					data.name = "当日充值";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"INMONEY");
					break;
				case 4:
					data.name = "当日提现";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"OUTMONEY");
					break;
				case 5:
					data.name = "冻结资金";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"FREEZEDMONEY");
					break;
				case 6:
					data.name = "可用资金";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"ENABLEMONEY");
					break;
				case 7:
					data.name = "可出资金";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"ENABLEOUTMONEY");
					break;
				case 8:
					data.name = "资金余额";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"MONEYREMAIN");
					break;
				case 9:
					data.name = "最新市值";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"NEWMARKETVAL");
					break;
				case 10:
					data.name = "资产总值";
					data.nameColor = 2;
					data.direc = 0;
					data.valueColor = 2;
					data.value = getValue(map,"ASSETSSUM");
					break;
				}
				mDataList.add(data);
			}
		}
	}
	
	public static class SimapleFunds {
		/**
		 * Drawable resource ID for the row, or 0 when the row has none.
		 */
		public int direc;
		public String name;
		/**
		 * Integer colour codes for the label and the value, read by AdapterFundsDetail.
		 */
		public int nameColor;
		public String value;
		public int valueColor;
	}
}
