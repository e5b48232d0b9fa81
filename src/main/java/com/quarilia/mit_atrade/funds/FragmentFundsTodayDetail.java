/*
 * Lists transfer records, 20 per page, fetched by FundsTodayDetailTask through FundsMidAdapter.
 * The page field tracks the page: the first load and each pull down increment it, while a pull up
 * or lazyLoadData resets it to 1. startQuery runs the pending task or replaces a finished one.
 * onPostExecute parses the DATAS JSON into string maps that replace mDataList in reversed order
 * before the list is redrawn; error replies go to a toast or the inherited error handler.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.funds.adapter.AdapterFundsTodayDetail;
import com.quarilia.mit_atrade.funds.adapter.FundsMidAdapter;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFundsTodayDetail extends FragmentBase implements
		ConstantsResult {
	private static final String TAG = Log.makeTag(
			FragmentFundsTodayDetail.class, true);

	/**
	 * Last page asked for. It is 0 before the first query, so ++page yields 1.
	 */
	private int page = 0;
	// 公共数据
	private UserInfo mUserInfo;
	private FundsTodayDetailTask mTodayDetailTask;
    /**
     * Each row is one JSON object from the reply with every value turned into a string; the
     * adapter reads this same list.
     */
    private ArrayList<Map<String,String>> mDataList = new ArrayList<>();
	private Context mContext;
	private FundsMidAdapter mFundsAdapter;

	// WIDGET
	private PullToRefreshListView mListView;
	private ProgressBar mProgressBar;
    private AdapterFundsTodayDetail mListViewAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFundsAdapter = new FundsMidAdapter();
		mContext = getActivity();
		// Built for page 1. onActivityCreated finds this task pending and runs it, so the first
		// request asks for page 1 and page becomes 1 there.
		mTodayDetailTask = new FundsTodayDetailTask(page + 1);
		mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_funds_today_detail,
				container, false);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.trade_funds_today_detail_lv);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.trade_funds_today_detail_progressbar);
		// Read by lazyLoadData together with the inherited visibility flag, so no query starts
		// before the widgets exist.
		isViewPrepared = true;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The pull-to-refresh list shows this view while mDataList has no rows.
		View emptyView = inflater.inflate(R.layout.listview_no_data_layout,
				null);
		mListViewAdapter = new AdapterFundsTodayDetail(this.getActivity(), mDataList);
		mListView.setAdapter(mListViewAdapter);
		mListView.setEmptyView(emptyView);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling down asks for the next page. page is incremented before startQuery
				// checks the task, so a pull made while a request is running still advances the
				// counter.
				startQuery(++page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling up restarts at page 1.
				page = 0;
				startQuery(++page);
			}
		});
		startQuery(++page);
	}

	/**
	 * 初始化转账记录查询
	 *
	 * @param page 查询页码
	 */
	private void startQuery(int page) {
		// The page parameter shadows the field and is used only when a finished task is replaced;
		// a pending task runs with the page it was built with.
		if (this.isNetworkAvailable(mContext)) {
			if (mTodayDetailTask.getStatus() == AsyncTask.Status.PENDING) {// 任务未执行
				mTodayDetailTask.execute();
			} else if (mTodayDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (mTodayDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
				mTodayDetailTask = new FundsTodayDetailTask(page);
				mTodayDetailTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	@Override
	protected void lazyLoadData() {
		// Queries only once the view exists and the fragment is visible, so the widgets used in
		// onPreExecute are set. Showing the tab asks for page 1 again, as pulling up does.
		if (isFragmentVisible && isViewPrepared) {
			page = 0;
			startQuery(++page);
		}
	}

	private class FundsTodayDetailTask extends
			AsyncTask<Void, Void, Map<String, Object>> {
		/**
		 * Fixed at construction, so each task asks for exactly one page.
		 */
		private int page;

		public FundsTodayDetailTask(int page) {
			super();
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, String> map = new HashMap<>();
			map.put("SYSID", "M001");
			// PAGEINDEX counts from 1 because page starts at 1, and PAGESIZE fixes 20 rows per
			// page.
			map.put("PAGEINDEX", page + "");
			map.put("PAGESIZE", "20");
			return mFundsAdapter.queryTodayDetail((Map)map);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// The refresh indicator is closed before any check, so it stops on success and on
			// every error path.
			mListView.onRefreshComplete();
			mProgressBar.setVisibility(View.GONE);
			if (result.size() > 0 && result.containsKey("STATE")) { // 请求成功
				Log.e(TAG, "转账记录查询响应结果：" + result.toString());
					// Only STATE 000000 counts as success; any other state goes to the error
					// branch below.
					if ("000000".equals(result.get("STATE"))) { // 成功
							JSONObject object;
							try {
								object = new JSONObject(result.get("DATAS").toString());
								JSONArray jsonArray = new JSONArray(object.get(
										"values").toString());
								// Cleared only after DATAS and its values array both parse, so a
								// reply failing there keeps the previous rows. Each page replaces
								// the list instead of appending to it.
								mDataList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, String> map = new HashMap<String , String >();
									object = new JSONObject(jsonArray.get(i)
											.toString());
									Iterator<String> iterator = object.keys();
									while (iterator.hasNext()) {
										String key = iterator.next();
										map.put(key,
												object.get(key).toString());
									}
									mDataList.add(map);
								}
								// Rows are shown in the reverse of the order the server sent them;
								// for example, records 1, 2, 3 appear as 3, 2, 1.
								Collections.reverse(mDataList);
								mListViewAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								mUtilHandleErrorMsg.setCallback(null,mContext, result, true);
							}
					} else {
						// For an error reply, a MSG inside DATAS is shown directly, a top-level
						// MSG goes to the error handler, and a reply with neither gets a generic
						// toast.
						if (result.containsKey("DATAS")) {
							JSONObject object;
							try {
								object = new JSONObject(result.get("DATAS")
										.toString());
								if (object.has("MSG")) {
									Toast.makeText(
											mContext,
											object.get("MSG")
													.toString(), Toast.LENGTH_LONG).show();
								} else {
									mUtilHandleErrorMsg.setCallback(null,mContext, result, true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (result.containsKey("MSG")) {
							mUtilHandleErrorMsg.setCallback(null,mContext, result, true);
						} else {
							Toast.makeText(
									mContext,
									"转账记录查询异常，请检查后重试！",
									Toast.LENGTH_LONG).show();
							Log.e(TAG, "转账记录查询响应响应失败："
									+ result.toString());
						}
					}
			} else { // 请求异常
				// A reply that is empty or lacks STATE is only logged, and the user sees no
				// message.
				Log.e(TAG, "转账记录查询响应异常：" + result.toString());
			}
		}

	}
}
