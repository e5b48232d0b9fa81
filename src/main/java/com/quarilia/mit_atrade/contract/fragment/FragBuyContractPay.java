/*
 * Shows the buyer's pending-payment sub-contracts in a pull-to-refresh list and routes row
 * actions. TaskGetBuyContractForPay requests one page of 40 with fixed filters, flattens each JSON
 * row into a string map, and replaces mDataList on page 1 or appends on later pages. mHandler is
 * given to the list adapter, and handleMsg acts on messages 10010, 10011, 10012 and 10021, each
 * carrying a row map under "MAP". It opens the flow-details, confirm/pay, refusal or
 * sub-contract-detail screen. For a row in SETREQSTATE 101 it instead confirms and runs
 * CancelContractAsyncTask, which reloads the list after success. Loading goes through lazyLoadData
 * and needs both a prepared view and a visible fragment.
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

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractConfirmPay;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractForPay;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买方--合同--待付款
 */
public class FragBuyContractPay extends FragmentBase implements ConstantsContractTrade, ConstantsResult {
	private static final String TAG = Log.makeTag(FragBuyContractPay.class, true);
	private View mContentView;
	/**
	 * Created in onCreate on the main thread and passed to the adapter, so handleMsg runs on the
	 * main thread.
	 */
	private Handler mHandler;

	private PullToRefreshListView mListView;
	private AdapterBuyContractForPay<Map<String, String>> mAdapter;
	private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
	/**
	 * Holds one task at a time. loadPassedData replaces it once finished, because an AsyncTask
	 * instance can be executed only once.
	 */
	private TaskGetBuyContractForPay mTaskGetBuyContractForPay;
	/**
	 * Last page requested: pull-up asks for mIntPage + 1, and pull-down asks for page 1 again.
	 */
	private int mIntPage = 0;
	private Map<String, String> _mapItem;
	/**
	 * 撤消申请
	 */
	private WidgetCommonDialog.Builder mOperatebuilder;

	public static FragBuyContractPay newInstance(Context context, int type) {
		FragBuyContractPay fragment = new FragBuyContractPay();
		Bundle bundle = new Bundle();
		// The type argument is stored in the fragment arguments under "type".
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
		initListView();
		// The flag is set before lazyLoadData, so a fragment that is already visible loads page 1
		// as soon as its view exists. Otherwise loading waits for a later lazyLoadData call.
		isViewPrepared = true;
		lazyLoadData();
		return mContentView;
	}

	@Override
	protected void lazyLoadData() {
		if (isFragmentVisible && isViewPrepared) {
			loadPassedData(1);
		}
	}

	private void handleMsg(Message msg) {
		switch (msg.what) {
		case 10010://流水详情
			if (msg.getData() != null) {
				// Each message overwrites _mapItem. The cancel dialog's positive button reads it
				// later, so it cancels the row tapped most recently.
				_mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
				Intent _Intent = new Intent();
				Bundle _Bundle = new Bundle();
				SerializableMap myMap = new SerializableMap();
				myMap.setMap(_mapItem);
				_Bundle.putSerializable("MAP", myMap);
				_Bundle.putString("OPT", "transfer");
				_Bundle.putString("BUYORSAL", "B");
				_Intent.putExtras(_Bundle);
				_Intent.setClass(mContext, AtyContractFlowDetails.class);
				mContext.startActivity(_Intent);
			}
			break;
		case 10011://支付、确认或撤消
			if (msg.getData() != null) {
				_mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
				// "101" is the buyer's own application, which can only be cancelled. Confirming the
				// seller's application (201) and paying (102, 202) happen on AtyBuyContractConfirmPay.
				if ("101".equals(_mapItem.get("SETREQSTATE"))) {
					if (mOperatebuilder == null) {
						mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
					}
					mOperatebuilder.setMessage("确认要撤消？");
					mOperatebuilder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}
					);
					mOperatebuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// SETNO is read from _mapItem at the moment the button is
									// pressed.
									new CancelContractAsyncTask().execute(_mapItem.get("SETNO"));
								}
							}
					);
					mOperatebuilder.create(true).show();
				} else {
					Intent mIntent1 = new Intent();
					Bundle mBundle1 = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(_mapItem);
					mBundle1.putSerializable("MAP", map);
					mBundle1.putString("OPT", "applyfor");
					mBundle1.putString("BUYORSAL", "B");
					mIntent1.putExtras(mBundle1);
					mIntent1.setClass(mContext, AtyBuyContractConfirmPay.class);
					mContext.startActivity(mIntent1);
				}
			}
			break;
		case 10012://拒绝付款
			if (msg.getData() != null) {
				_mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
				Intent _Intent = new Intent();
				Bundle _Bundle = new Bundle();
				SerializableMap myMap = new SerializableMap();
				myMap.setMap(_mapItem);
				_Bundle.putSerializable("MAP", myMap);
				_Bundle.putString("OPT", "applyfor");
				_Bundle.putString("BUYORSAL", "B");
				_Intent.putExtras(_Bundle);
				_Intent.setClass(mContext, AtyContractRefuseReq.class);
				mContext.startActivity(_Intent);
			}
			break;
		case 10021://子合同详情
			if (msg.getData() != null) {
				_mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
				Intent mIntent1 = new Intent();
				Bundle mBundle1 = new Bundle();
				SerializableMap map = new SerializableMap();
				map.setMap(_mapItem);
				// This screen gets the row under "DATAS" rather than "MAP", along with a
				// SUB_CONTRACT marker and BUYORSAL "B".
				mBundle1.putSerializable("DATAS", map);
				mBundle1.putString("BUYORSAL", "B");
				mBundle1.putString("SUB_CONTRACT", "SUB_CONTRACT");
				mIntent1.putExtras(mBundle1);
				mIntent1.setClass(mContext, AtyContractDetails.class);
				mContext.startActivity(mIntent1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载列表
	 *
	 * @param page
	 */
	private void loadPassedData(int page) {
		if (mTaskGetBuyContractForPay == null) {
			mTaskGetBuyContractForPay = new TaskGetBuyContractForPay();
		}
		if (isNetworkAvailable(mContext)) {
			// PENDING runs the held task. RUNNING drops the request, so a second pull does not
			// start a parallel load. FINISHED creates a fresh task, since a finished AsyncTask
			// cannot run again.
			if (mTaskGetBuyContractForPay.getStatus() == AsyncTask.Status.PENDING) {
				mTaskGetBuyContractForPay.execute((page + ""));
				// mIntPage changes only when a request actually starts. For example, after page 1
				// a pull-up starts page 2 and sets 2; another pull-up during that load is dropped,
				// and the next one after it finishes asks for 3.
				mIntPage = page;
			} else if (mTaskGetBuyContractForPay.getStatus() == AsyncTask.Status.RUNNING) {
				Log.d(TAG, "mTaskGetBuyContractForPay is running");
			} else if (mTaskGetBuyContractForPay.getStatus() == AsyncTask.Status.FINISHED) {
				mTaskGetBuyContractForPay = new TaskGetBuyContractForPay();
				mTaskGetBuyContractForPay.execute((page + ""));
				mIntPage = page;
			}
		} else {
			showToast(R.string.network_except);
			// With no network no task starts, so the refresh indicator is stopped here instead of
			// in onPostExecute.
			mListView.onRefreshComplete();
		}
	}

	/**
	 * 初始化下拉刷新 listview
	 */
	private void initListView() {
		mAdapter = new AdapterBuyContractForPay<>(mContext, mDataList, mHandler);
		mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
		mListView.setAdapter(mAdapter);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				loadPassedData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadPassedData(mIntPage + 1);
			}
		});
	}

	/**
	 * 获取买方待付款列表
	 */
	private class TaskGetBuyContractForPay extends AsyncTask<String, Void, Map<String, Object>> {
		private int mPage;

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// The page is kept on the task so onPostExecute knows whether to clear the list or
			// append to it.
			mPage = Integer.parseInt(params[0]);
			ContractAdapter _ContractAdapter = new ContractAdapter();
			Map<String, Object> _MapParames = new HashMap<>();
			_MapParames.put("SETNO", "");
			_MapParames.put("WSETNO", "");
			_MapParames.put("WSETDATE", "");
			_MapParames.put("PLATSYSID", "");
			_MapParames.put("WAREID", "");
			_MapParames.put("WARENAME", "");
			_MapParames.put("WAREKINDID", "");
			// Fixed filters: buyer side "B", STATE 101, DIFFSTATE 1, all other criteria blank.
			// PAGEINDEX is the page string passed to execute.
			_MapParames.put("SEARCHTYPE", "B");
			_MapParames.put("BAILTYPE", "");
			_MapParames.put("SETTLEFLAG", "");
			_MapParames.put("SETREQSTATE", "");
			_MapParames.put("STATE", "101");
			_MapParames.put("DIFFSTATE", "1");
			_MapParames.put("SETSTATE", "");
			_MapParames.put("AGT_BUYORSAL", "");
			_MapParames.put("SOURCEBILLID", "");
			_MapParames.put("PAGEINDEX", params[0]);
			_MapParames.put("PAGESIZE", "40");

			return _ContractAdapter.getContractSub(_MapParames);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// The refresh indicator is stopped first, so it ends on every outcome, including error
			// responses and JSON failures.
			mListView.onRefreshComplete();
			if (result.size() > 0 && result.containsKey("STATE")) {
				if ("000000".equals(result.get("STATE"))) {
					try {
						JSONObject datajson = new JSONObject(result.get("DATAS").toString());
						Log.e(TAG, "买方待付款列表数目：" + datajson.get("COUNT").toString());
						JSONArray mDataArr = new JSONArray(datajson.get("DATA").toString());
						// Page 1 replaces the list and later pages append. For example, a 40-row
						// list grows to 80 when page 2 returns 40 rows.
						if (mPage == 1) {
							mDataList.clear();
						}
						for (int i = 0; i < mDataArr.length(); i++) {
							Map<String, String> mDataMap = new HashMap<>();
							JSONObject mJsonMap = new JSONObject(mDataArr.get(i).toString());
							Iterator<String> it = mJsonMap.keys();
							while (it.hasNext()) {
								String key = it.next();
								// Every value is stored through toString, so numbers and nested
								// JSON become strings in the row map.
								mDataMap.put(key, mJsonMap.get(key).toString());
							}
							mDataList.add(mDataMap);
						}
						mAdapter.notifyDataSetChanged();
						// An empty page shows "暂无数据" on page 1 and "没有更多数据了" on later pages; the
						// list itself is left as it was.
						if (mDataArr.length() == 0) {
							if (mPage == 1) {
								showToast("暂无数据");
							} else {
								showToast("没有更多数据了");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (result.containsKey("MSG") && result.get("MSG") != null) {
						showToast(result.get("MSG").toString());
					} else {
						android.util.Log.e(TAG, "获取待付款列表响应失败：" + result.toString());
					}
				}
			} else {
				android.util.Log.e(TAG, "获取待付款列表响应异常：" + result.toString());
			}
		}
	}

	/**
	 * 撤消买方申请
	 */
	private class CancelContractAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// If the call throws, the map stays empty; a null return is also replaced with an
			// empty map, so onPostExecute always receives a map.
			Map<String, Object> _Result = new HashMap<>();
			Map<String, Object> mPostData = new HashMap<>();
			mPostData.put("SETNO", params[0]);
			try {
				_Result = new ContractAdapter().cancelSubContract(mPostData);
				if (_Result == null) {
					_Result = new HashMap<>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return _Result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result.size() > 0 && result.containsKey("STATE")) {
				Log.e(TAG, "撤消子合同申请响应结果：" + result.toString());
				if ("000000".equals(result.get("STATE"))) {
					myDialog(getActivity(), "撤消申请成功！");
					// Reloads page 1 only while the fragment is visible and its view is prepared.
					lazyLoadData();
				} else if (result.containsKey("MSG")) {
					myDialog(getActivity(), result.get("MSG").toString());
				} else {
					myDialog(getActivity(), "撤消申请失败");
				}
			} else {
				myDialog(getActivity(), "撤消申请失败");
			}
			super.onPostExecute(result);
		}
	}
}
