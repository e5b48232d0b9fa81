/*
 * Shows a paged, pull-to-refresh list of transfer contracts for either the buying or the selling
 * side, chosen by the "type" argument. Loading waits until the view is built and the fragment is
 * visible. TaskGetContractForTransfer then fetches 40 rows per page through ContractAdapter,
 * replacing the list for page 1 and appending for later pages. The list adapter posts messages
 * carrying a SerializableMap under "MAP" to mHandler. handleMsg either asks for confirmation
 * before starting a cancel or confirm task, or opens the apply or flow-detail screen. The cancel
 * and confirm tasks report their result in a dialog and reload page 1 on success, sharing mIntPage
 * with the refresh listeners.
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
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.adapter.AdapterContractTransfer;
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
 *  合同转让申请
 */
public class FragTransferContract extends FragmentBase implements ConstantsContractTrade,ConstantsResult{


	private static final String TAG = Log.makeTag(FragTransferContract.class,true);
	private UserInfo mUserInfo;

	/**
	 *  根布局
	 */
	private View mContentView;
	/**
	 *  刷新列表
	 */
	private PullToRefreshListView mListView;
	/**
	 *  适配器
	 */
	private AdapterContractTransfer<Map<String, String>> mAdapter;
	/**
	 *  数据集
	 */
	private ArrayList<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
	/**
	 *  当前页
	 */
	private int mIntPage = 0;
	/**
	 *  获取子合同异步任务
	 */
	private TaskGetContractForTransfer mTaskGetContractForTransfer;

	/**
	 *  处理UI消息
	 */
	private Handler mHandler;
	/**
	 * 标识 0 为购买合同，1 为销售合同
	 */
	private int mIntBuyOrSale;

	/**
	 *  当前操作Item
	 */
	private Map<String, String> _mapItem;
	/**
	 *  自定义对话框
	 */
	private WidgetCommonDialog.Builder mOperatebuilder;
	
	
	/**
	 * Stores BUY_OR_SALE in the arguments under "type", the key onCreateView reads back, so the
	 * choice survives the framework recreating the fragment.
	 */
	public static FragTransferContract newInstance(Context context ,int BUY_OR_SALE) {
		Log.e(TAG, "newInstance IS CALLED .");
		FragTransferContract contentFragment = new FragTransferContract();
		Bundle bundle = new Bundle();
		bundle.putInt("type", BUY_OR_SALE);
		contentFragment.setArguments(bundle);
		return contentFragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate IS CALLED .");
		// The handler is created here because initListView hands it to the adapter, and onCreate
		// always runs before onCreateView.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};
		mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	// Must be read before initListView, because the adapter's setBuyOrSale and every list
    	// request take this value.
    	mIntBuyOrSale = getArguments().getInt("type");

		mContentView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
		initListView();

		// Sets the flag lazyLoadData checks; if the fragment is not yet visible, nothing loads
		// until lazyLoadData is called again.
		isViewPrepared = true;
		lazyLoadData();

		return mContentView;
	}
	 
	@Override
	protected void lazyLoadData() {
		
		// Both flags are needed: mListView and the adapter exist only after the view is prepared.
		if (!isFragmentVisible || !isViewPrepared) {
			return;
		}
		//更新数据
		mIntPage = 0;
		// The reset and pre-increment always request page 1; for example mIntPage 0 becomes 1 and
		// index is 1.
		int index = ++mIntPage;
		loadPassedData(index);
	}

	private void handleMsg(Message msg) {

		switch (msg.what) {
			// Cancel action from the adapter: ask for confirmation first, then cancel the
			// sub-contract.
			case 10022:

				if (msg.getData() != null){

					// Kept in a field because the positive-button listener reads it later, after
					// the user answers the dialog.
					_mapItem = ((SerializableMap)msg.getData().getSerializable("MAP")).getMap();
					// One builder is reused for every message; both buttons are set again each
					// time, so the latest listeners apply.
					if(mOperatebuilder == null){
						mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
					}
					//提示信息
					mOperatebuilder.setMessage("确认要提交？");
					//按钮
					mOperatebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					mOperatebuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							//调用子合同撤销
							new CancelContractAsyncTask().execute(_mapItem.get("SETNO"));
						}
					});
					mOperatebuilder.create(true).show();

				}


				break;
			// Confirm action from the adapter: after the user agrees, the receiving side confirms
			// the sub-contract.
			case 10008:

				if (msg.getData() != null){

					_mapItem = ((SerializableMap)msg.getData().getSerializable("MAP")).getMap();
					if(mOperatebuilder == null){
						mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
					}
					//提示信息
					mOperatebuilder.setMessage("确认要提交？");
					//按钮
					mOperatebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					mOperatebuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							//受让方确认子合同
							new SellContractConfirmAsyncTask().execute(_mapItem.get("SETNO"));
						}
					});
					mOperatebuilder.create(true).show();

				}


				break;
			// Opens the apply screen for this row with OPT "transfer"; BUYORSAL is always "B"
			// here, whatever mIntBuyOrSale holds.
			case 10009:
				if (msg.getData() != null){

					_mapItem = ((SerializableMap)msg.getData().getSerializable("MAP")).getMap();

					//跳转到申请页
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();

					SerializableMap mSerializableMap = new SerializableMap();
					mSerializableMap.setMap(_mapItem);

					mBundle.putSerializable("MAP", mSerializableMap); //传递一个map过去
					mBundle.putString("OPT", "transfer"); //动作标识

					mBundle.putString("BUYORSAL", "B");

					intent.putExtras(mBundle);

					intent.setClass(mContext, AtyContractApply.class);
					mContext.startActivity(intent);


				}
				break;
			// Opens the flow-detail screen for the row, passing the same extras as the apply
			// screen.
			case 10010:
				if (msg.getData() != null){

					_mapItem = ((SerializableMap)msg.getData().getSerializable("MAP")).getMap();

					//跳转到流程监控
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();

					SerializableMap mSerializableMap = new SerializableMap();
					mSerializableMap.setMap(_mapItem);

					mBundle.putSerializable("MAP", mSerializableMap); //传递一个map过去
					mBundle.putString("OPT", "transfer"); //动作标识

					mBundle.putString("BUYORSAL", "B");
					intent.putExtras(mBundle);

					intent.setClass(mContext, AtyContractFlowDetails.class);
					mContext.startActivity(intent);

				}
				break;
		}

	}

	/**
	 * 获取数据
	 * @param index
	 */
	private void loadPassedData(int index) {
		
		// The task is created lazily; later calls reuse or replace it according to its status.
		if(mTaskGetContractForTransfer == null){

			mTaskGetContractForTransfer = new TaskGetContractForTransfer() ;
		}

		if(isNetworkAvailable(mContext)){
			// An AsyncTask runs only once, so a PENDING task is executed and a FINISHED one is
			// replaced by a new instance; a RUNNING task makes this call skip its request.
			if(mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.PENDING){//无状态
				//开始发送请求
				mTaskGetContractForTransfer.execute(mIntBuyOrSale + "", index + "");
			}else if(mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.RUNNING){//正在请求中
				Log.d(TAG, "mGetHisDealTask() is running");
			}else if(mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.FINISHED){                    	
				//新实例化对象
				mTaskGetContractForTransfer = new TaskGetContractForTransfer();       
				//执行请求
				mTaskGetContractForTransfer.execute(mIntBuyOrSale + "", index + "");
			}      			
		}else{
			showToast(R.string.network_except);
			// Rolls back the page the caller just advanced, so the next pull asks for the same
			// page; for example, a pull-up from page 2 makes 3, and going offline restores 2.
			mIntPage--;
			// Stops the refresh indicator, since no task will finish to do it.
			mListView.onRefreshComplete();
		}
	}

	private void initListView(){

		//初始化适配器
		mAdapter = new AdapterContractTransfer<Map<String, String>>(mContext, mDataList, mHandler);
		mAdapter.setBuyOrSale("" + mIntBuyOrSale);
		
		//初始化刷新监听
		mListView = (PullToRefreshListView)mContentView.findViewById(R.id.tzp_subscribe_listview);
		
		mListView.setAdapter(mAdapter);
		
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
        	
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//下拉刷新
				mIntPage = 0;
				// Pull-down restarts from page 1.
				loadPassedData(++mIntPage);
			}
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        		//上拉加载更多
				loadPassedData(++mIntPage);
			}
		});

	}

	/**
	 * 读取转让合同
	 *
	 */
	private class TaskGetContractForTransfer extends AsyncTask<String , Void , Map<String , Object>> {

		/**
		 *  本次请求的页码
		 */
		private int mPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, Object> doInBackground(String... paramVar) {

			Map<String , Object> param = new HashMap<String, Object>();

			param.put("SETNO","");
			param.put("WSETNO","");
			param.put("WSETDATE","");
			param.put("PLATSYSID","");
			param.put("WAREID","");
			param.put("WARENAME","");
			param.put("WAREKINDID","");

			//0 为购买合同，1为销售合同
			if("0".equals(paramVar[0])){
				param.put("SEARCHTYPE","B");
			}else{
				param.put("SEARCHTYPE","S");
			}

			param.put("BAILTYPE","");
			param.put("SETTLEFLAG","3"); //转让合同
			param.put("SETREQSTATE","");
			param.put("STATE","");
			param.put("SETSTATE","");
			param.put("AGT_BUYORSAL","");
			param.put("SOURCEBILLID","");
			param.put("PAGEINDEX",paramVar[1]);
			// Remembers which page this request carries, so onPostExecute can decide between
			// clearing and appending.
			mPage = Integer.parseInt(paramVar[1]);
			// Page size is fixed at 40 rows per request.
			param.put("PAGESIZE","40");

			return new ContractAdapter().getContractSub(param);

		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			mListView.onRefreshComplete();
			// Syncs the shared counter to the page this response belongs to.
			mIntPage = mPage;

			// A response counts as valid only if it is non-empty and has STATE; "000000" marks
			// success.
			if (result.size() > 0 && result.containsKey("STATE")) {

				if ("000000".equals(result.get("STATE"))) {

					try {

						JSONObject mDATAJson = new JSONObject(result.get("DATAS").toString());
						JSONArray array = new JSONArray(mDATAJson.get("DATA").toString());

						// Page 1 replaces the list, and any other page appends to it.
						if(mPage == 1){
							mDataList.clear();
						}

						for(int i = 0 ; i< array.length() ; i++){

							Map<String, String> map = new HashMap<String, String>();

							JSONObject object = new JSONObject(array.get(i).toString());

							// Every field value is stored as its string form, so the adapter reads
							// flat string maps.
							for(Iterator<String> j = object.keys(); j.hasNext();) {

								String key = j.next();

								map.put(key,object.get(key).toString());
							}

							mDataList.add(map);

						}

						mAdapter.notifyDataSetChanged();

						// An empty first page means no data, and an empty later page means the end
						// of the list.
						if (array.length() == 0) {
							if (mPage == 1)
								showToast("暂无数据");
							else
								showToast("没有更多数据了");
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}else {

					// Shows the server's MSG when present; otherwise the failure is only logged.
					if (result.containsKey("MSG") && result.get("MSG") != null) {
						showToast(result.get("MSG").toString());
					} else{
						android.util.Log.e(TAG, "获取待申请列表响应失败：" + result.toString());
					}
				}
			} else {
				android.util.Log.e(TAG, "获取待申请列表响应异常：" + result.toString());
			}
		}
	}

	/**
	 * 子合同撤销异步交易
	 *
	 */
	private class CancelContractAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(String... params) {

			Map<String, Object> mapParam = new HashMap<String, Object>();
			Map<String, Object> result = new HashMap<String, Object>();

			// The sub-contract number taken from the row is the only request parameter.
			mapParam.put("SETNO", params[0]);

			try {
				//execute request
				result = new ContractAdapter().cancelSubContract(mapParam);

				// A null result or an exception leaves an empty map, which onPostExecute reports
				// as "撤销申请失败".
				if(result == null){
					result = new HashMap<String, Object>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {

			if (result.size() > 0 && result.containsKey("STATE")) {

				Log.e(TAG, "撤销子合同申请响应结果：" + result.toString());

				if ("000000".equals(result.get("STATE"))) {

					myDialog(getActivity(), "撤销申请成功！");

					try {

						// A malformed DATAS only prints the exception; the success dialog and the
						// reload still happen.
						JSONObject mDATAJson = new JSONObject(result.get("DATAS").toString());

					}
					catch (JSONException e) {
						e.printStackTrace();
					}

					// Reloads from page 1 so the list reflects the cancelled sub-contract.
					lazyLoadData();

				} else {

					if (result.containsKey("MSG"))
						myDialog(getActivity(), result.get("MSG").toString());
					else
						myDialog(getActivity(), "撤销申请失败");
				}
			} else {
				myDialog(getActivity(), "撤销申请失败");
			}


			super.onPostExecute(result);
		}
	}

	/**
	 * 受让方确认子合同
	 *
	 */
	private class SellContractConfirmAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(String... params) {

			Map<String, Object> mapParam = new HashMap<String, Object>();
			Map<String, Object> result = new HashMap<String, Object>();

			mapParam.put("SETNO", params[0]);

			try {
				// Same request shape as the cancel task, using the receiving-side confirm call.
				result = new ContractAdapter().confirmOtherSideSubContract(mapParam);

				// Keeps the result non-null so the size check in onPostExecute reports failure
				// instead of dereferencing null.
				if(result == null){
					result = new HashMap<String, Object>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {

			if (result.size() > 0 && result.containsKey("STATE")) {

				Log.e(TAG, "确认响应结果：" + result.toString());

				if ("000000".equals(result.get("STATE"))) {

					myDialog(getActivity(), "确认成功！");

					try {

						JSONObject mDATAJson = new JSONObject(result.get("DATAS").toString());

					}
					catch (JSONException e) {
						e.printStackTrace();
					}

					// Reloads from page 1 after a successful confirmation.
					lazyLoadData();

				} else {

					if (result.containsKey("MSG"))
						myDialog(getActivity(), result.get("MSG").toString());
					else
						myDialog(getActivity(), "确认申请失败");
				}
			} else {
				myDialog(getActivity(), "确认申请失败");
			}


			super.onPostExecute(result);
		}
	}



	
	
}
