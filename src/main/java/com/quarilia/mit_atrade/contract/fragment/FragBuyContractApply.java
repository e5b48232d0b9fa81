/*
 * Shows the buyer's contracts awaiting application in a pull-to-refresh list, fetched from
 * ContractAdapter in pages of 40 by a background task that replaces or extends the shared
 * mDataList the list adapter displays. Row buttons in the adapter send Handler messages, and
 * handleMsg turns each message code into either a screen launch carrying the row's map or the
 * one-time payment chain. That chain runs a query task for the amount, shows it in a dialog, and
 * on confirmation runs a payment task that reloads page 1 on success. Loading starts only once the
 * view is built and the fragment is visible.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractTransfer;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractForApply;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买方合同申请
 */
public class FragBuyContractApply extends FragmentBase implements ConstantsContractTrade, ConstantsResult, Constants {
	private static final String TAG = Log.makeTag(FragBuyContractApply.class, true);
	
	/**
	 * Root of the inflated layout; initListView looks up the list inside it, so this must be
	 * assigned before that call.
	 */
	private View mContentView;
	/* 获取Handler与非Handler交互的消息。 */
	private Handler mHandler;
	/* 适配器 */
	private AdapterBuyContractForApply<Map<String, String>> mAdapter;
	/* 数据体 */
	private ArrayList<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
	/* 主数据获取异步任务 */
	private TaskGetBuyContractForApply mTaskGetBuyContractForApply;
	/* 当前用户信息 */
	private UserInfo mUserInfo;
	/* 选中的Item */
	private Map<String, String> _mapItem;
	/* 当前页 */
	private int mIntPage = 0;
	/* 合同提示操作类 */
	private WidgetCommonDialog.Builder mOperatebuilder;
	/* 合同列表 */
	private PullToRefreshListView mListView;
	/*一次性付款金额*/
	private String strPayMoney;
    
	/**
	 * Fragment arguments, unlike constructor parameters, are restored by the framework when the
	 * fragment is re-created, so the type travels in the bundle.
	 */
	public static FragBuyContractApply newInstance(Context context, int type) {

		Log.e(TAG, "newInstance IS CALLED .");

		FragBuyContractApply fragment = new FragBuyContractApply();

		Bundle bundle = new Bundle();

		bundle.putInt("type", type);

		fragment.setArguments(bundle);

		return fragment;
}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e(TAG, "onCreate IS CALLED .");

		// Created in onCreate on the main thread, so handleMsg runs there, where starting
		// activities and AsyncTasks belong. It must exist before onCreateView, because
		// initListView hands it to the adapter.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};

		mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		/* 填充合同申请页面的页面元素 */
		mContentView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
		
		/* 初始化ListView组件 */
		initListView();

		// Must be set before lazyLoadData, which returns early without it; if the fragment is not
		// yet visible, nothing loads here.
		isViewPrepared = true;

		lazyLoadData();

		return mContentView;
	}
	@Override
	protected void lazyLoadData() {

		if (!isFragmentVisible || !isViewPrepared) {
			return;
		}

		Log.e(TAG, "lazyLoadData IS CALLED.");
		// Resetting to 0 and then pre-incrementing requests page 1 and leaves mIntPage at 1 even
		// before the response arrives.
		mIntPage = 0;
		loadPassedData(++mIntPage);
	}
	/**
	 * 
	 * #percentage describe: 响应消息
	 * 
	 * @param msg
	 */
	private void handleMsg(Message msg) {
		// Each code comes from the adapter with the tapped row's map wrapped in a SerializableMap
		// under "MAP". The row is kept in _mapItem and rewrapped for the next screen.
		switch (msg.what) {
		// 申请操作
		case 10008:
			if (msg.getData() != null) {
				_mapItem = ((SerializableMap) msg.getData().getSerializable(
						"MAP")).getMap();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				SerializableMap tmpmap = new SerializableMap();
				tmpmap.setMap(_mapItem);
				bundle.putSerializable("MAP", tmpmap);
				bundle.putString("OPT", "applyfor");
				bundle.putString("BUYORSAL", "B");
				intent.putExtras(bundle);
				intent.setClass(mContext, AtyContractApply.class);
				mContext.startActivity(intent);
			}
			break;
		// 申请详情操作
		case 10021:
			if (msg.getData() != null) {
				_mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				SerializableMap tmpmap = new SerializableMap();
				tmpmap.setMap(_mapItem);
				// Unlike the apply and transfer cases, details receives the map under "DATAS" and
				// no OPT value.
				bundle.putSerializable("DATAS", tmpmap);
				bundle.putString("BUYORSAL", "B");
				intent.putExtras(bundle);
				intent.setClass(mContext, AtyContractDetails.class);
				mContext.startActivity(intent);
			}
			break;
	    // 转让
		case 10009:
				if (msg.getData() != null) {
					_mapItem = ((SerializableMap) msg.getData().getSerializable(
							"MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap tmpmap = new SerializableMap();
					tmpmap.setMap(_mapItem);
					bundle.putSerializable("MAP", tmpmap);
					// Transfer additionally tells the screen it came from the buy side through the
					// "from" extra.
					bundle.putString("OPT", "transfer");
					bundle.putString("BUYORSAL", "B");
					bundle.putString("from", "buy");
					intent.putExtras(bundle);
					intent.setClass(mContext, AtyContractTransfer.class);
					mContext.startActivity(intent);
				}
				break;
		// 一次性付款
		case 10020:
			// One-time payment opens no screen; it starts the amount query for this row's WSETNO,
			// and the rest happens in the task callbacks.
			if (msg.getData() != null) {
				_mapItem = ((SerializableMap) msg.getData().getSerializable(
						"MAP")).getMap();
				// 获取主合同付款金额或申请数量
				new GetPayMoneyOrApplyNumberAsyncTask().execute(_mapItem.get("WSETNO"));
			}
			break;
		}
	}
	/**
	 * #Description: 加载订单数据
	 */
	private void loadPassedData(int pageIndex) {
		/* 初始化待申请合同查询异步任务 */
		if (mTaskGetBuyContractForApply == null) {
			// Created lazily on the first load, so that call finds the task PENDING and runs it
			// directly.
			mTaskGetBuyContractForApply = new TaskGetBuyContractForApply();
		}
		if (isNetworkAvailable(mContext)) {
			// An AsyncTask can run only once. A PENDING task is run, a FINISHED one is replaced by
			// a new instance. A page 1 call made while one is RUNNING cancels and replaces it; any
			// other page is dropped without loading.
			if (mTaskGetBuyContractForApply.getStatus() == AsyncTask.Status.PENDING) {
				/* 执行待申请合同查询异步任务 */
				mTaskGetBuyContractForApply.execute(pageIndex + "");
			} else if (mTaskGetBuyContractForApply.getStatus() == AsyncTask.Status.RUNNING) {
				if (pageIndex == 1) {
					mTaskGetBuyContractForApply.cancel(false);
					mTaskGetBuyContractForApply = new TaskGetBuyContractForApply();
					mTaskGetBuyContractForApply.execute(pageIndex + "");
				} else {
					Log.d(TAG, "mGetHisDealTask() is running");
				}
			} else if (mTaskGetBuyContractForApply.getStatus() == AsyncTask.Status.FINISHED) {
				mTaskGetBuyContractForApply = new TaskGetBuyContractForApply();
				mTaskGetBuyContractForApply.execute(pageIndex + "");
			}
		} else {
			showToast(R.string.network_except);
			// Without network the refresh indicator is stopped here, since no task will reach
			// onPostExecute to do it.
			mListView.onRefreshComplete();
		}
	}
	/**
	 * 初始化ListView组件
	 */
	private void initListView() {
		// The adapter receives this same mDataList instance, which the load task clears and fills
		// in place. Reassigning the field would detach it from the list shown.
		mAdapter = new AdapterBuyContractForApply<Map<String, String>>(mContext, mDataList, mHandler);
		mListView=(PullToRefreshListView)mContentView.findViewById(R.id.tzp_subscribe_listview);

		mListView.setAdapter(mAdapter);
		// BOTH enables both gestures, pull-down to reload and pull-up to load more.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down reloads from page 1, and pull-up requests the page after the last one
				// loaded.
				mIntPage=0;
				loadPassedData(++mIntPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up does not advance mIntPage itself; onPostExecute sets it only when a page
				// succeeds. Example: with page 2 loaded, a failed request for page 3 leaves
				// mIntPage at 2, so the next pull-up asks for page 3 again.
				loadPassedData(mIntPage + 1);
			}
		});
	}
	/*****************************************************************
	 * AsyncTask(异步任务)
	 *****************************************************************/
	private class TaskGetBuyContractForApply extends AsyncTask<String, Void, Map<String, Object>> {
		/* 本任务请求的页 */
		private int mPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// Only the search type, state, page index and page size carry values; every other
			// filter is sent as an empty string.
			Map<String, Object> mapParam = new HashMap<String, Object>();
			mapParam.put("WSETNO", "");
			mapParam.put("WSETDATE", "");
			mapParam.put("PLATSYSID", "");
			mapParam.put("WAREID", "");
			mapParam.put("WARENAME", "");
			mapParam.put("WAREKINDID", "");
			mapParam.put("SEARCHTYPE", "B");
			mapParam.put("SETTYPE", "");
			mapParam.put("BAILTYPE", "");
			mapParam.put("STATE", "0");
			mapParam.put("SOURCEBILLID", "");
			// The string was built from an int in loadPassedData, so it parses back. It is kept
			// for onPostExecute to decide between clearing and appending.
			mPage = Integer.parseInt(params[0]);
			mapParam.put("PAGEINDEX", params[0]);
			mapParam.put("PAGESIZE", "40");
			return new ContractAdapter().getContractMain(mapParam);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// The refresh indicator is stopped before any checks, so it ends on success, server
			// error and malformed response alike.
			mListView.onRefreshComplete();
			// Success requires STATE "000000"; DATAS then holds a JSON string whose DATA field is
			// the array of rows for this page.
			if (result.size() > 0 && result.containsKey("STATE")) {
				if ("000000".equals(result.get("STATE"))) {
					try {
						JSONObject jsonObj = new JSONObject(result.get("DATAS").toString());
						JSONArray jsonArray = new JSONArray(jsonObj.get("DATA").toString());
						// Only the first page clears the list; later pages append. The check reads
						// the page this task was started with, which becomes the current page.
						if (mPage == 1) {
							mDataList.clear();
						}
						mIntPage = mPage;
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, String> mapItem = new HashMap<String, String>();
							JSONObject jsonitemObj = new JSONObject(jsonArray.get(i).toString());
							// Each row is flattened into a string map: every value is converted
							// with toString, so a number 12 becomes "12" and a JSON null becomes
							// "null".
							Iterator it = jsonitemObj.keys();
							while (it.hasNext()) {// 遍历JSONObject
								String key = (String) it.next();
								String value = jsonitemObj.get(key).toString();
								mapItem.put(key, value.toString());

							}
							mDataList.add(mapItem);
						}
						// Notified once, after the whole page is added.
						mAdapter.notifyDataSetChanged();
						// An empty first page means no data at all, and a later empty page means
						// the end. mIntPage has still moved to that page, so after an empty page 3
						// the next pull-up asks for page 4.
						if (jsonArray.length() == 0) {
							if (mPage == 1) {
								showToast("暂无数据");
							} else {
								showToast("没有更多数据了");
							}
						}
					} catch (JSONException e) {
						// A malformed payload is only printed; the user sees no message.
						e.printStackTrace();
					}

				} else {
					// A server-side failure shows the server's MSG when present; otherwise it is
					// only logged.
					if (result.containsKey("MSG") && result.get("MSG") != null) {
						showToast(result.get("MSG").toString());
					} else {
						android.util.Log.e(TAG, "获取待申请列表响应失败：" + result.toString());
					}
				}
			} else {
				android.util.Log.e(TAG, "获取待申请列表响应异常：" + result.toString());
			}
		}
	}

	/**
	 * 
	 * #percentage describe:主合同付款金额查询异步任务
	 * 
	 */
	private class GetPayMoneyOrApplyNumberAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
		/* 本次查询的合同号 */
		private String mWsetNo;

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// Starting from an empty map means an exception or a null reply still returns a map,
			// which onPostExecute treats as failure because it is empty.
			Map<String, Object> resMap = new HashMap<String, Object>();
			Map<String, Object> mapParam = new HashMap<String, Object>();
			// The contract number is stored on the task so the confirm button pays for the
			// contract this query was made for.
			mWsetNo = params[0];
			mapParam.put("WSETNO", params[0]);
			try {
				resMap = new ContractAdapter().getPayMoneyOrApplyNumber(mapParam);
				if (resMap == null) {
					resMap = new HashMap<String, Object>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resMap;
		}

		@Override
		protected void onPostExecute(final Map<String, Object> result) {
			// Failures of this query are shown in dialogs through myDialog rather than as toasts.
			if (result.size() > 0 && result.containsKey("STATE")) {
				Log.e(TAG, "主合同付款金额或申请数量查询响应结果：" + result.toString());
				if ("000000".equals(result.get("STATE"))) {

					JSONObject jsonObj = null;
					try {
						jsonObj = new JSONObject(result.get("DATAS")
								.toString());
						if (jsonObj.get("TRUEPRICE") != null) {
							// The amount is copied into a final local; the click listener uses
							// that copy, so a later query that overwrites strPayMoney cannot
							// change what this dialog submits.
							strPayMoney = jsonObj.get("TRUEPRICE").toString();
							final String payMoney = strPayMoney;
							// The builder is created once and reused; each query sets its content
							// view and both buttons again before create, so the last values set
							// are the ones shown.
							if (mOperatebuilder == null) {
								mOperatebuilder = new WidgetCommonDialog.Builder(
										getActivity());
							}
							LayoutInflater inflater = LayoutInflater
									.from(mContext);
							View view = inflater.inflate(
									R.layout.popup_pay_money, null);
							TextView tvPayMoney = (TextView) view
									.findViewById(R.id.tv_pay_money);
							tvPayMoney.setText(jsonObj.get("TRUEPRICE")
									.toString());
							ATradeApp.mAppMode
									.getPatternMode(ATradePattern.EnumPattern.JQ);
							mOperatebuilder.setContentView(view);
							mOperatebuilder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							mOperatebuilder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// WSETNO and the amount are those of the item this
											// query was made for.
											new BuyContractOnePayAsyncTask()
											.execute(mWsetNo, payMoney);										}
									});
							mOperatebuilder.create(true).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (result.containsKey("MSG")) {
						myDialog(getActivity(), result.get("MSG").toString());
					} else {
						myDialog(getActivity(), "主合同付款金额查询失败");
					}
				}
			} else {
				myDialog(getActivity(), "主合同付款金额查询失败");
			}
			super.onPostExecute(result);
		}
	}
	/**
	 *  买方一次性付款申请异步任务
	 */
	private class	BuyContractOnePayAsyncTask	extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// The same empty-map default as the query task turns a null reply or an exception into
			// the failure path.
			Map<String, Object> resMap = new HashMap<String, Object>();
			Map<String, Object> mapParam = new HashMap<String, Object>();
			// Parameters are read by position and must match the execute call: contract number
			// first, then amount.
			mapParam.put("WSETNO", params[0]);
			mapParam.put("PAYMONEY",params[1]);
			try {
				resMap = new ContractAdapter().buyContractOnePay(mapParam);
				if (resMap == null) {
					resMap = new HashMap<String, Object>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resMap;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result.size() > 0 && result.containsKey("STATE")) {
				Log.e(TAG, "买方一次性付款响应结果：" + result.toString());
				if ("000000".equals(result.get("STATE"))) {
					showToast("操作成功！");
					/* 调用申请查询 */
					mIntPage = 0;
					loadPassedData(++mIntPage);
				} else {
					if (result.containsKey("MSG")) {
						myDialog(getActivity(), result.get("MSG").toString());
					} else {
						myDialog(getActivity(), "操作失败");
					}
				}
			} else {
				myDialog(getActivity(), "操作失败");
			}

			super.onPostExecute(result);
		}
	}

}
