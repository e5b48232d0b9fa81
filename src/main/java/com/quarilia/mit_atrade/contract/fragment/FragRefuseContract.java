/*
 * Shows a paged, pull-to-refresh list of contracts fetched from the server and lets the user act
 * on a row. The "type" argument picks buy or sell search, and the background task's reply either
 * replaces the list (page 1) or adds to it (later pages). Row actions arrive as messages on
 * mHandler, which is handed to the list adapter. Code 10008 asks for confirmation and then sends
 * the row's SETNO to the server, reloading page 1 on success. Codes 10009 and 10010 open the apply
 * or flow-details screen with the row map. Loading only starts once the base class reports the
 * fragment visible and this class has built its view.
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
import android.widget.ListView;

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
import com.quarilia.mit_atrade.contract.adapter.AdapterContractRefuse;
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

public class FragRefuseContract extends FragmentBase implements ConstantsContractTrade,ConstantsResult{

    private static final String TAG = Log.makeTag(FragRefuseContract.class, true);
    private UserInfo mUserInfo = null;
    /**
     * Built in onCreate, before onCreateView runs initListView, so the adapter always receives a
     * non-null handler.
     */
    private Handler mHandler;

    private View mContentView;

    /**
     * 当前页码
     */
    private int mIntPage = 0;
    /**
     * Filled from the "type" argument in onCreateView and sent as a string: "0" requests
     * SEARCHTYPE "B", and any other value requests "S".
     */
    private int mIntBuyOrSale = 0;// 当前买入或卖出标志,0为买系统，1为卖系统
    /**
     * Holds the row from the most recent action message. The confirm button reads it only when
     * clicked, so it sends the SETNO of whichever row was handled last.
     */
    private Map<String, String> _mapItem;
    private PullToRefreshListView mListView;
    /**
     * The adapter is given this same list instance, so the task changes it in place and then calls
     * notifyDataSetChanged rather than building a new adapter.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
    /**
     * One AsyncTask object can execute only once, so loadPassedData creates a fresh one after this
     * one has finished.
     */
    private TaskGetContractForTransfer mTaskGetContractForTransfer;
    private AdapterContractRefuse<Map<String, String>> mAdapter;
    /**
     * Kept between dialogs, with both buttons set again on each use so their listeners always use
     * the current row.
     */
    private WidgetCommonDialog.Builder mOperatebuilder;

    //两个参数初始化
    public static FragRefuseContract newInstance(Context context, int type) {
        Log.e(TAG,"newInstance IS CALLED .");
        FragRefuseContract fragRefuseContract = new FragRefuseContract();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragRefuseContract.setArguments(args);

        return fragRefuseContract;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"onCreate IS CALLED .");
        // The Handler is tied to the looper of the thread running onCreate, the main thread, so
        // handleMsg can safely show dialogs and start activities.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIntBuyOrSale = getArguments().getInt("type");
        mContentView = inflater.inflate(R.layout.buy_contract_frag_apply,
                container, false);
        initListView();
        // The flag must be set before lazyLoadData is called, or its guard would block the first
        // load even when the fragment is already visible.
        isViewPrepared = true;
        lazyLoadData();
        return mContentView;
    }

    @Override
    protected void lazyLoadData() {
        if (!isFragmentVisible || !isViewPrepared) {
            return;
        }else{
            // Resets the page counter to 1 and requests the first page, which the task treats as a
            // full replacement of the list.
            loadPassedData(mIntPage = 1);
        }
    }

    //提交和显示界面
    private void handleMsg(Message msg) {
        // Each case expects a SerializableMap under "MAP" in the message data. 10008 confirms the
        // row, 10009 opens the apply screen and 10010 opens the flow details.
        switch (msg.what) {
            case 10008:
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP"))
                            .getMap();
                    if(mOperatebuilder == null) {
                        mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
                    }
                    mOperatebuilder.setMessage("确认要提交？");
                    mOperatebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    mOperatebuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Dismisses before starting the request. The result appears later as a
                            // separate dialog from SellContractConfirmAsyncTask.onPostExecute.
                            new SellContractConfirmAsyncTask().execute(_mapItem.get("SETNO"));
                        }
                    });
                    WidgetCommonDialog mContractOperatedialog = mOperatebuilder.create(true);
                    mContractOperatedialog.show();

                }
                break;
            case 10009:
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP"))
                            .getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);
                    bundle.putSerializable("MAP", serializableMap);
                    // OPT and BUYORSAL are fixed at "transfer" and "B", whatever mIntBuyOrSale is.
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(mContext,
                            AtyContractApply.class);
                    mContext.startActivity(intent);
                }
                break;
            case 10010:
                    if (msg.getData() != null) {
                        _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP"))
                                .getMap();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        SerializableMap serializableMap = new SerializableMap();
                        serializableMap.setMap(_mapItem);
                        // Builds the same extras as case 10009, but targets
                        // AtyContractFlowDetails.
                        bundle.putSerializable("MAP", serializableMap);
                        bundle.putString("OPT", "transfer");
                        bundle.putString("BUYORSAL", "B");
                        intent.putExtras(bundle);
                        intent.setClass(mContext,
                                AtyContractFlowDetails.class);
                        mContext.startActivity(intent);
                    }
                break;
            default:
                break;
        }
    }

    /**
     * 获取待申请列表
     *
     * @param fPage 页码
     */
    private void loadPassedData(int fPage) {
        if (mTaskGetContractForTransfer == null) {
            mTaskGetContractForTransfer = new TaskGetContractForTransfer();
        }
        if (isNetworkAvailable(mContext)) {
            // A pending task is started, and a finished one is replaced and started. While a task
            // is running, the new request is only logged and is not queued.
            if (mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.PENDING) {
                mTaskGetContractForTransfer.execute(mIntBuyOrSale + "", fPage + "");
            } else if (mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "mGetHisDealTask() is running");
            } else if (mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.FINISHED) {
                mTaskGetContractForTransfer = new TaskGetContractForTransfer();
                mTaskGetContractForTransfer.execute(mIntBuyOrSale + "", fPage + "");
            }
        } else {
            // Without a network, this stops the refresh spinner and steps the counter back so the
            // next pull asks for the same page again. For example, pulling up from page 2 raises
            // mIntPage to 3, and this sets it back to 2.
            mListView.onRefreshComplete();
            mIntPage = fPage - 1;
            showToast(R.string.network_except);
        }
    }

    /**
     * 加载待申请listview
     */
    private void initListView() {
        mAdapter = new AdapterContractRefuse<Map<String, String>>(mContext,
                mDataList, mHandler);
        mAdapter.setBuyOrSale(mIntBuyOrSale+"");
        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);
        // BOTH turns on both gestures: pulling down reloads from the top and pulling up loads the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                mIntPage = 0;
                // Resetting to 0 and then pre-incrementing passes page 1, so a pull-down always
                // replaces the list.
                loadPassedData(++mIntPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                loadPassedData(++mIntPage);
            }
        });
    }


    /**
     * 待申请信息
     */
    private class TaskGetContractForTransfer extends
            AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Holds the page number this request sent. onPostExecute decides between replacing and
         * adding by this value, not by mIntPage, which a later pull may have changed.
         */
        private int mSentPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {

            Map<String, Object> reqMap = new HashMap<String, Object>();
            reqMap.put("SETNO", "");
            reqMap.put("WSETNO", "");
            reqMap.put("WSETDATE", "");
            reqMap.put("PLATSYSID", "");
            reqMap.put("WAREID", "");
            reqMap.put("WARENAME", "");
            reqMap.put("WAREKINDID", "");

            // params[0] is mIntBuyOrSale as a string and params[1] is the page number as a string,
            // as passed by loadPassedData.
            if ("0".equals(params[0])) {
                reqMap.put("SEARCHTYPE", "B");
            } else {
                reqMap.put("SEARCHTYPE", "S");
            }

            reqMap.put("BAILTYPE", "");
            reqMap.put("SETTLEFLAG", "");
            reqMap.put("SETREQSTATE", "");
            reqMap.put("STATE", "");
            // DIFFSTATE, SEARCHTYPE and the paging fields are the only non-empty values. Every
            // other filter is sent as an empty string.
            reqMap.put("DIFFSTATE", "2");
            reqMap.put("SETSTATE", "");
            reqMap.put("AGT_BUYORSAL", "");
            reqMap.put("SOURCEBILLID", "");
            reqMap.put("PAGEINDEX", params[1]);
            mSentPage = Integer.parseInt(params[1]);
            // Asks for 40 rows per page. An empty page is what triggers the "no more data" toast
            // further down.
            reqMap.put("PAGESIZE", "40");
            ContractAdapter mContractSub = new ContractAdapter();
            return mContractSub.getContractSub(reqMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // The spinner is stopped before the result is checked, so it ends for every outcome,
            // including errors.
            mListView.onRefreshComplete();
            if (result.size() > 0 && result.containsKey("STATE")) {
                // "000000" in STATE means success. Any other STATE shows the server's MSG if one
                // is present, or is only logged.
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        // The payload is nested. DATAS holds a JSON object whose DATA field holds
                        // the array of rows.
                        JSONObject dataJson = new JSONObject(result.get("DATAS")
                                .toString());
                        JSONArray dataArray = new JSONArray(dataJson.get("DATA")
                                .toString());
                        // This checks the page that was sent with the request; page 1 replaces
                        // the list and later pages append to it.
                        if (mSentPage == 1) {
                            mDataList.clear();
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each row is flattened into a map with string values. A nested object
                            // or array value becomes its JSON text through toString.
                            Map<String, String> mCreateMap = new HashMap<String, String>();
                            JSONObject mSonDataJson = new JSONObject(dataArray.get(i)
                                    .toString());
                            Iterator<String> iterator = mSonDataJson.keys();
                            String str = null;
                            while (iterator.hasNext()) {
                                str = iterator.next();
                                mCreateMap.put(str, mSonDataJson.get(str).toString());
                            }
                            mDataList.add(mCreateMap);
                        }
                        mAdapter.notifyDataSetChanged();
                        // An empty reply for page 1 reports no data. An empty reply for a later
                        // page reports the end of the list, and the list is left unchanged.
                        if (dataArray.length() == 0) {
                            if (mSentPage == 1) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result.containsKey("MSG") && result.get("MSG") != null) {
                    showToast(result.get("MSG").toString());
                } else {
                    android.util.Log.e(TAG, "获取待申请列表响应失败："
                            + result.toString());
                }
            } else {
                android.util.Log.e(TAG, "获取待申请列表响应异常："
                        + result.toString());
            }
        }
    }

    /**
     * 确认对方提交的合同
     */
    private class SellContractConfirmAsyncTask extends
            AsyncTask<String, Void, Map<String, Object>> {
        /**
         * result starts as an empty map. A thrown exception leaves it empty, and a null reply is
         * replaced with an empty map, so onPostExecute never receives null and treats these cases
         * as failure.
         */
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("SETNO", params[0]);
            try {
                ContractAdapter contractAdapter = new ContractAdapter();
                result = contractAdapter.confirmOtherSideSubContract(map);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Success needs a non-empty map with STATE equal to "000000". Otherwise this shows MSG
            // if the key is present, or a generic failure message.
            if (result.size() > 0 && result.containsKey("STATE")) {
                Log.e(TAG, "确认响应结果：" + result.toString());
                if ("000000".equals(result.get("STATE"))) {
                    myDialog(getActivity(), "确认成功！");
                    try {
                        new JSONObject(result.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reloads page 1 so the confirmed contract's change shows. The guard in
                    // lazyLoadData skips this if the fragment is no longer visible.
                    lazyLoadData();
                } else if (result.containsKey("MSG")) {
                    myDialog(getActivity(), result.get("MSG").toString());
                } else {
                    myDialog(getActivity(), "确认申请失败");
                }
            } else {
                myDialog(getActivity(), "确认申请失败");
            }
            super.onPostExecute(result);
        }
    }

}
