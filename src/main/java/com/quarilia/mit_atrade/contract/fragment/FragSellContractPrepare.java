/*
 * Shows a paged, pull-to-refresh list of seller-side sub-contract records and turns row messages
 * into screens, dialogs and server calls. TaskGetSellContractForApply asks
 * ContractAdapter.getContractSub for one page of 40 records and flattens each JSON object into a
 * string map. It puts those maps into mDataList, which the list adapter reads, and page 1 replaces
 * the list while later pages append. The handler built in onCreate goes to the list adapter, and
 * handleMsg reads a SerializableMap under "MAP" from each message to launch an activity or show a
 * confirm dialog. The confirm and cancel tasks post one SETNO and, on success, reload from page 1
 * through lazyLoadData.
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmPrepare;
import com.quarilia.mit_atrade.contract.adapter.AdapterSellContractForPickup;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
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
 * 卖方待配货
 */
public class FragSellContractPrepare extends FragmentBase implements ConstantsContractTrade,ConstantsResult {
	private static final String TAG = Log.makeTag(FragSellContractApply.class, true);
	private View mContentView;
	private Handler mHandler;
	private UserInfo mUserInfo;
	
	private PullToRefreshListView mListView;
	private AdapterSellContractForPickup<Map<String, String>> mAdapter;
	/**
	 * Backing list shared with mAdapter; it is changed only in onPostExecute on the UI thread, and
	 * notifyDataSetChanged follows so the adapter picks up the new rows.
	 */
	private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
	/**
	 * Kept in a field so pull-up and loadPassedData can check whether a page request is still in
	 * flight.
	 */
	private TaskGetSellContractForApply mTaskGetSellContractForApply;
	/**
	 * Page last requested, starting at 0 so callers' pre-increment asks for page 1 first; a failed
	 * network check steps it back by one.
	 */
	private int mIntPage = 0;
	/**
	 * Row map of the latest handled message; the dialog buttons read SETNO from it when clicked,
	 * so it must still hold the row the dialog was opened for.
	 */
	private Map<String, String> _mapItem;
	/**
	 * 取消、确认申请
	 */
	private WidgetCommonDialog.Builder mOperatebuilder;
	/**
	 * The context argument is not stored; only type is kept, in the arguments bundle under key
	 * "type".
	 */
	public static FragSellContractPrepare newInstance(Context context, int type) {
		FragSellContractPrepare fragment = new FragSellContractPrepare();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A no-argument Handler binds to the looper of the thread running onCreate, so handleMsg
		// runs on the main thread and may start activities and show dialogs.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};
		// Set here, before onCreateView, because initListView hands mContext to the adapter and
		// handleMsg uses it to start activities.
		mContext = getActivity();
		mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.sell_contract_frag_apply, container, false);
		initListView();
		// Must be set before lazyLoadData, whose guard also needs isFragmentVisible; if the
		// fragment is not yet visible, no load starts here.
		isViewPrepared = true;
		lazyLoadData();
		return mContentView;
	}
	
	@Override
	protected void lazyLoadData() {
		// Both flags must hold; the load always restarts at page 1, so a request already running
		// is dropped by the RUNNING branch of loadPassedData.
		if (isFragmentVisible && isViewPrepared) {
			mIntPage = 0;
			loadPassedData(++mIntPage);
		}
	}

	private void handleMsg(Message msg){
		// Each case first replaces _mapItem with the map carried under "MAP" in the message data.
		switch (msg.what) {
		// Message 10010 opens AtyContractFlowDetails with OPT "transfer" and BUYORSAL "B".
		case 10010:
			if(msg.getData()!=null){
				_mapItem = ((SerializableMap) (msg.getData()).getSerializable
						("MAP")).getMap();
				Intent _Intent = new Intent();
				Bundle _Bundle = new Bundle();
				SerializableMap myMap = new SerializableMap();
				myMap.setMap(_mapItem);
				_Bundle.putSerializable("MAP", myMap);
				_Bundle.putString("OPT","transfer");
				_Bundle.putString("BUYORSAL", "B");
				_Intent.putExtras(_Bundle);
				_Intent.setClass(mContext,AtyContractFlowDetails.class);
				mContext.startActivity(_Intent);
			}
			break;
		// Message 10012 opens AtyContractRefuseReq with OPT "applyfor" and BUYORSAL "B".
		case 10012:
			if(msg.getData()!=null){
				_mapItem = ((SerializableMap) (msg.getData()).getSerializable
						("MAP")).getMap();
				Intent _Intent = new Intent();
				Bundle _Bundle = new Bundle();
				SerializableMap myMap = new SerializableMap();
				myMap.setMap(_mapItem);
				_Bundle.putSerializable("MAP", myMap);
				_Bundle.putString("OPT","applyfor");
				_Bundle.putString("BUYORSAL", "B");
				_Intent.putExtras(_Bundle);
				_Intent.setClass(mContext,AtyContractRefuseReq.class);
				mContext.startActivity(_Intent);
			}
			break;
		// Message 10015 branches on SETREQSTATE. "101" asks to submit and runs
		// SellContractConfirmAsyncTask, and "201" asks to withdraw and runs
		// CancelContractAsyncTask. Any other value, including a missing key, opens
		// AtySellContractConfirmPrepare.
		case 10015:
			if(msg.getData()!=null){
				_mapItem = ((SerializableMap) (msg.getData()).getSerializable
						("MAP")).getMap();
				if ("101".equals(_mapItem.get("SETREQSTATE"))) {
					// One builder is created and reused, so each branch sets the message and both
					// buttons again before create(true).show().
					if(mOperatebuilder==null){
						mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
					}
					mOperatebuilder.setMessage("确认要提交？");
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
									// SETNO is read from _mapItem when the button is clicked, not
									// when the dialog was built.
									new SellContractConfirmAsyncTask().execute(_mapItem.get("SETNO"));
								}
							}
					);
					mOperatebuilder.create(true).show();
				}else if ("201".equals(_mapItem.get("SETREQSTATE"))) {
					if(mOperatebuilder==null){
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
									new CancelContractAsyncTask().execute(_mapItem.get("SETNO"));
								}
							}
					);
					mOperatebuilder.create(true).show();
				}else {
					Intent mIntent1 = new Intent();
					Bundle mBundle1 = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(_mapItem);
					mBundle1.putSerializable("MAP", map);
					mBundle1.putString("OPT", "applyfor");
					mBundle1.putString("BUYORSAL", "B");
					mIntent1.putExtras(mBundle1);
					mIntent1.setClass(mContext, AtySellContractConfirmPrepare.class);
					mContext.startActivity(mIntent1);
				}
			}
			break;
		// Message 10021 opens AtyContractDetails; unlike the other cases it passes the map under
		// "DATAS", with BUYORSAL "S" and a SUB_CONTRACT flag.
		case 10021:
			if(msg.getData()!=null){
				_mapItem = ((SerializableMap) (msg.getData()).getSerializable
						("MAP")).getMap();
				Intent mIntent1 = new Intent();
				Bundle mBundle1 = new Bundle();
				SerializableMap map = new SerializableMap();
				map.setMap(_mapItem);
				mBundle1.putSerializable("DATAS", map);
				mBundle1.putString("BUYORSAL","S");
				mBundle1.putString("SUB_CONTRACT","SUB_CONTRACT");
				mIntent1.putExtras(mBundle1);
				mIntent1.setClass(mContext,AtyContractDetails.class);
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
		// An AsyncTask runs at most once. A PENDING task is started, a RUNNING one makes this call
		// a no-op, and a FINISHED one is replaced below. Pull-up only advances mIntPage when no
		// load is running, and a page 1 request drops a running load before restarting.
		if (mTaskGetSellContractForApply == null) {
			mTaskGetSellContractForApply = new TaskGetSellContractForApply();
		}
		if (isNetworkAvailable(mContext)) {
			if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.PENDING) {
				mTaskGetSellContractForApply.execute((page + ""));
			} else if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.RUNNING) {
				Log.d(TAG, "mGetHisDealTask() is running");
				if (page == 1) {
					// cancel(false) does not interrupt the request, but a cancelled AsyncTask
					// calls onCancelled instead of onPostExecute, so the old page never reaches
					// mDataList.
					mTaskGetSellContractForApply.cancel(false);
					mTaskGetSellContractForApply = new TaskGetSellContractForApply();
					mTaskGetSellContractForApply.execute((page + ""));
				}
			} else if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.FINISHED) {
				/**
				 *  原任务执行完毕状态变为FINISHED，不能再次执行，
				 *  需创建一个新任务
				 */
				mTaskGetSellContractForApply = new TaskGetSellContractForApply();
				mTaskGetSellContractForApply.execute((page + ""));
			}
		} else {
			showToast(R.string.network_except);
			// Stepping back lets the next pull-up ask for the same page again: for example,
			// pull-up moves mIntPage from 2 to 3, this resets it to 2, and the next pull-up
			// requests 3. onRefreshComplete then stops the pull indicator.
			mIntPage--;
			mListView.onRefreshComplete();
		}
	}
	
	/**
	 * 初始化下拉刷新 listview
	 */
	private void initListView() {
		mAdapter = new AdapterSellContractForPickup<>(mContext, mDataList, mHandler);
		mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down resets paging so loadPassedData receives page 1, which clears the list
				// when its result arrives.
				mIntPage = 0;
				loadPassedData(++mIntPage);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// While a page is still loading, mIntPage is not advanced, so the page number
				// never runs ahead of the pages actually received.
				if (mTaskGetSellContractForApply != null
						&& mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				loadPassedData(++mIntPage);
			}
		});
	}
	
	/**
	 * 获取卖方待配货列表
	 */
	private class TaskGetSellContractForApply extends AsyncTask<String, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			
			// Runs off the UI thread. The query sends SEARCHTYPE "S", STATE "201" and DIFFSTATE
			// "1" with every other filter empty.
			ContractAdapter _ContractAdapter = new ContractAdapter();
			Map<String, Object> _MapParames = new HashMap<>();
			_MapParames.put("SETNO", "");
			_MapParames.put("WSETNO", "");
			_MapParames.put("WSETDATE","");
			_MapParames.put("PLATSYSID", "");
			_MapParames.put("WAREID", "");
			_MapParames.put("WARENAME", "");
			_MapParames.put("WAREKINDID", "");
			_MapParames.put("SEARCHTYPE", "S");
			_MapParames.put("BAILTYPE", "");
			_MapParames.put("SETTLEFLAG", "");
			_MapParames.put("SETREQSTATE", "");
			_MapParames.put("STATE", "201");
			_MapParames.put("DIFFSTATE", "1");
			_MapParames.put("SETSTATE", "");
			_MapParames.put("AGT_BUYORSAL", "");
			_MapParames.put("SOURCEBILLID","");
			// params[0] is the page number as text, built by page + "" in loadPassedData.
			_MapParames.put("PAGEINDEX", params[0]);
			_MapParames.put("PAGESIZE", "40");
			
			return _ContractAdapter.getContractSub(_MapParames);
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// The pull indicator is stopped before any check, so it ends on every outcome,
			// including failure.
			mListView.onRefreshComplete();
			// Only a non-empty result carrying STATE is examined; STATE "000000" is parsed, and
			// any other value shows MSG when present and non-null, otherwise it is logged.
			if (result.size() > 0 && result.containsKey("STATE")) {
				if ("000000".equals(result.get("STATE"))) {
					JSONObject datajson;
					try {
						// DATAS is parsed as JSON text holding COUNT and a DATA array; a
						// JSONException skips the rest of this block, including
						// notifyDataSetChanged.
						datajson = new JSONObject(result.get("DATAS").toString());
						Log.e(TAG, "卖方待配货列表数目：" + datajson.get("COUNT").toString());
						JSONArray mDataArr = new JSONArray(datajson.get("DATA").toString());
						
						// mIntPage is read when the result arrives, not when the task started;
						// page 1 replaces the list and later pages append.
						if (mIntPage == 1) {
							mDataList.clear();
						}
						// Every value is stored through toString, so numbers become text and a
						// JSON null becomes the text "null".
						for (int i = 0; i < mDataArr.length(); i++) {
							Map<String, String> mDataMap = new HashMap<>();
							JSONObject mJsonMap = new JSONObject(mDataArr.get(i).toString());
							Iterator<String> it = mJsonMap.keys();
							while (it.hasNext()) {
								String key = it.next();
								mDataMap.put(key, mJsonMap.get(key).toString());
							}
							mDataList.add(mDataMap);
						}
						
						mAdapter.notifyDataSetChanged();
						// An empty page shows "暂无数据" on page 1 and "没有更多数据了" on later pages.
						if (mDataArr.length() == 0) {
							if (mIntPage == 1) {
								showToast("暂无数据");
							} else {
								showToast("没有更多数据了");
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					if(result.containsKey("MSG")&&result.get("MSG")!=null){
						showToast(result.get("MSG").toString());
					}else{
						android.util.Log.e(TAG, "获取待配货列表响应失败：" + result.toString());
					}
				}
			} else {
				android.util.Log.e(TAG, "获取待配货列表响应异常：" + result.toString());
			}
			
		}
	}

	/**
	 * 卖方申请确认
	 */
	private class SellContractConfirmAsyncTask extends AsyncTask<String,
			Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// _Result starts as an empty map, so an exception or a null return still gives
			// onPostExecute an empty map, which it shows as "确认申请失败".
			Map<String, Object> _Result = new HashMap<>();
			ContractAdapter _ContractAdapter = new ContractAdapter();
			Map<String, Object> mPostData = new HashMap<>();
			mPostData.put("SETNO", params[0]);
			try {
				_Result = _ContractAdapter.confirmOtherSideSubContract(mPostData);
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
			// Success needs STATE "000000"; otherwise MSG is shown when the key exists, else a
			// fixed failure text.
			if (result.size() > 0 && result.containsKey("STATE")) {
				Log.e(TAG, "确认申请响应结果：" + result.toString());
				if ("000000".equals(result.get("STATE"))) {
					myDialog(getActivity(),"确认申请成功！");
					try {
						// A JSONException here is only printed and does not stop the reload below.
						JSONObject _Datajson = new JSONObject(result.get("DATAS").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reload goes through lazyLoadData, so it happens only while the fragment is
					// visible and its view is prepared, and always from page 1.
					lazyLoadData();
				} else if (result.containsKey("MSG")) {
					myDialog(getActivity(),result.get("MSG").toString());
				} else {
					myDialog(getActivity(),"确认申请失败");
				}
			} else {
				myDialog(getActivity(),"确认申请失败");
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 撤销卖方申请
	 */
	private class CancelContractAsyncTask extends AsyncTask<String,
			Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// Same flow as the confirm task but calls cancelSubContract; the empty-map default
			// turns exceptions and null returns into the "撤消申请失败" dialog.
			Map<String, Object> _Result = new HashMap<>();
			ContractAdapter _ContractAdapter = new ContractAdapter();
			Map<String, Object> mPostData = new HashMap<>();
			mPostData.put("SETNO", params[0]);
			try {
				_Result = _ContractAdapter.cancelSubContract(mPostData);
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
				// On STATE "000000" the success dialog is shown and the list reloads from page 1
				// through lazyLoadData; a parse error in DATAS is only printed.
				if ("000000".equals(result.get("STATE"))) {
					myDialog(getActivity(),"撤消申请成功！");
					JSONObject _Datajson;
					try {
						_Datajson = new JSONObject(result.get("DATAS").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					lazyLoadData();
				} else if (result.containsKey("MSG")) {
					myDialog(getActivity(),result.get("MSG").toString());
				} else {
					myDialog(getActivity(),"撤消申请失败");
				}
			} else {
				myDialog(getActivity(),"撤消申请失败");
			}
			super.onPostExecute(result);
		}

	}
}
