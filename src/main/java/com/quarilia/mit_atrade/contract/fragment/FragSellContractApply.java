/*
 * A fragment that shows a pull-to-refresh list of sell-side contracts, fetched page by page
 * through ContractAdapter.getContractMain with SEARCHTYPE "S" and STATE "0". Row actions posted by
 * the list adapter arrive on a Handler and either open another activity or a price-change dialog.
 * lazyLoadData and the pull gestures call loadPassedData, which runs at most one
 * TaskGetSellContractForApply at a time. That task's onPostExecute turns each JSON row into a map
 * of strings in mDataList, a list it shares with the adapter, and moves mIntPage forward. A
 * confirmed price change runs TaskChangeContractPrice, which reloads from page 1 when the server
 * answers with state "000000".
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
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogProgress;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogStandard;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractTransfer;
import com.quarilia.mit_atrade.contract.adapter.AdapterSellContractForApply;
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
 * Extends FragmentBase, whose isFragmentVisible and isViewPrepared flags decide whether
 * lazyLoadData actually fetches.
 */
public class FragSellContractApply extends FragmentBase implements ConstantsContractTrade, ConstantsResult {

    private final static String TAG = Log.makeTag(FragSellContractApply.class, true);

    /**
     * Created in onCreate on the main thread, so handleMsg and the activity launches it triggers
     * run on the UI thread. The adapter gets this handler and posts row actions to it.
     */
    private Handler mHandler;

    private View mContentView;

    // 当前请求列表数据
    private ArrayList<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();

    private PullToRefreshListView mListView;
    private AdapterSellContractForApply<Map<String, String>> mAdapter;
    /**
     * Number of the last page loaded into mDataList. It is 0 before any load, and pages are
     * numbered from 1.
     */
    private int mIntPage = 0;

    /**
     * An AsyncTask can execute only once, so loadPassedData replaces this instance after it has
     * finished instead of running it again.
     */
    private TaskGetSellContractForApply mTaskGetSellContractForApply;

    /**
     * Holds the row the most recent handled message referred to.
     */
    private Map<String, String> _mapItem;

    /**
     * Created once in onCreate and reused. It is shown before a price change is sent and dismissed
     * when the response arrives.
     */
    private WidgetCustomDialogProgress mDialogPro;
    private UserInfo mUserInfo;

    public static FragSellContractApply newInstance(Context context, int index) {
        FragSellContractApply fragmentFirst = new FragSellContractApply();

        Bundle args = new Bundle();
        // The index is stored under the "type" key of the fragment arguments.
        args.putInt("type", index);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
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

        // mContext must be set before onCreateView, because initListView passes it to the adapter.
        mContext = getActivity();

        mDialogPro = WidgetCustomDialogProgress.createDialog(mContext);

        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.sell_contract_frag_apply, container, false);
        initListView();
        // isViewPrepared is set before lazyLoadData is called. If the fragment is already visible,
        // page 1 loads at once; if not, the call does nothing.
        isViewPrepared = true;
        lazyLoadData();
        return mContentView;
    }

    @Override
    protected void lazyLoadData() {
        if (isFragmentVisible && isViewPrepared) {
            // Resetting to 0 and then pre-incrementing requests page 1. mIntPage is 1 before the
            // response comes back, and onPostExecute sets it again from the requested page.
            mIntPage = 0;
            loadPassedData(++mIntPage);
        }
    }

    /**
     * Each handled case reads the row map from the message's "MAP" extra. Message codes other than
     * the four listed are ignored.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            // Opens AtyContractTransfer with OPT "transfer" and BUYORSAL "B", even though this
            // list is the sell side.
            case 10009: //待申请挂牌电子合同配转让
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent transferContract = new Intent();
                    Bundle bundle1 = new Bundle();
                    // The row map is wrapped in a new SerializableMap, because an Intent extra
                    // must be Serializable.
                    SerializableMap tmpmap1 = new SerializableMap();
                    tmpmap1.setMap(_mapItem);
                    bundle1.putSerializable("MAP", tmpmap1);
                    bundle1.putString("OPT", "transfer");
                    bundle1.putString("BUYORSAL", "B");
                    transferContract.putExtras(bundle1);
                    transferContract.setClass(mContext, AtyContractTransfer.class);
                    mContext.startActivity(transferContract);
                }
                break;
            // Opens AtyContractApply with OPT "applyfor", BUYORSAL "S" and from "sell".
            case 10008: //待申请挂牌电子合同配申请挂牌
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent applyforContract = new Intent();
                    Bundle bundle2 = new Bundle();
                    SerializableMap tmpmap2 = new SerializableMap();
                    tmpmap2.setMap(_mapItem);
                    bundle2.putSerializable("MAP", tmpmap2);
                    bundle2.putString("OPT", "applyfor");
                    bundle2.putString("BUYORSAL", "S");
                    bundle2.putString("from", "sell");
                    applyforContract.putExtras(bundle2);
                    applyforContract.setClass(mContext, AtyContractApply.class);
                    mContext.startActivity(applyforContract);
                }
                break;
            // Asks for a new price in a dialog, with no activity launch.
            case 10020: //待申请挂牌电子合同配修改价格
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    changePriceDialog(_mapItem);
                }
                break;
            // The details screen reads the row under "DATAS", not "MAP", and gets BUYORSAL "S".
            case 10021: // 合同详情

                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent detailsInt = new Intent();
                    Bundle bundle2 = new Bundle();
                    SerializableMap tmpmap2 = new SerializableMap();
                    tmpmap2.setMap(_mapItem);
                    bundle2.putSerializable("DATAS", tmpmap2);
                    bundle2.putString("BUYORSAL", "S");
                    detailsInt.putExtras(bundle2);
                    detailsInt.setClass(mContext, AtyContractDetails.class);
                    mContext.startActivity(detailsInt);
                }
                break;
        }
    }

    /**
     * 修改合同价格
     */
    private void changePriceDialog(final Map<String, String> item) {
        // Shows the contract's WSETNO, WAREID and current SETPRICE as read-only text, next to an
        // input for the new price.
        WidgetCustomDialogStandard.Builder builder = new WidgetCustomDialogStandard.Builder(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.gp_change_contract_price, null);

        ((TextView) v.findViewById(R.id.tv_wset_no)).setText(item.get("WSETNO"));
        ((TextView) v.findViewById(R.id.tv_ware_id)).setText(item.get("WAREID"));
        ((TextView) v.findViewById(R.id.tv_price)).setText(item.get("SETPRICE"));
        final EditText editNewPrice = (EditText) v.findViewById(R.id.edit_new_price);

        builder.setContentView(v);
        builder.setTitle(R.string.gp_change_contract_price);
        // This listener handles more than the positive button: any other button code only
        // dismisses the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // If the input is not numeric, only a toast is shown and dismiss is not
                        // called here, so nothing is sent.
                        if (!UtilNumber.isNumeric(editNewPrice.getText().toString())) {
                            showToast("输入价格错误！");
                        } else {
                            // The progress dialog is shown before the task starts.
                            // TaskChangeContractPrice.onPostExecute is the only place that
                            // dismisses it.
                            mDialogPro.setTitle("操作已经提交");
                            mDialogPro.setMessage("请稍候……");
                            mDialogPro.show();
                            TaskChangeContractPrice pro = new TaskChangeContractPrice();
                            // The arguments arrive in doInBackground as params[0] (the contract
                            // number) and params[1] (the raw price text), in that order.
                            pro.execute(item.get("WSETNO"), editNewPrice.getText().toString());
                            dialog.dismiss();
                        }
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        // Cancelling sends no request.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 修改合同价格
     */
    private class TaskChangeContractPrice extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Builds the request from the two execute arguments: WSETNO from params[0] and
            // SETPRICE from params[1].
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("WSETNO", params[0]);
            paramsMap.put("SETPRICE", params[1]);
            ContractAdapter adapter = new ContractAdapter();
            // The network call runs on the background thread. Its result map is handled in
            // onPostExecute on the UI thread.
            return adapter.changeContractPrice(paramsMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> contractMain) {
            super.onPostExecute(contractMain);
            // The progress dialog is dismissed first, so it closes whatever the outcome.
            mDialogPro.dismiss();

            Log.e(TAG, "合同改价响应：" + contractMain.toString());
            // A response is accepted only if it is non-empty and has a STATE key. "000000" counts
            // as success; any other state shows the server's MSG or, without one, is only logged.
            if (contractMain.size() > 0 && contractMain.containsKey("STATE")) {
                if ("000000".equals(contractMain.get("STATE"))) {
                    try {
                        // A non-blank MSG from the server takes precedence over the default
                        // success toast.
                        if (contractMain.containsKey("MSG") && contractMain.get("MSG").toString().trim().length() > 0) {
                            showToast(contractMain.get("MSG").toString());
                        } else {
                            showToast("改价成功！");
                        }
                        // Reloading page 1 replaces the list, so the new price shows. For example,
                        // with pages 1 to 3 loaded, the list drops back to page 1's rows and
                        // mIntPage becomes 1.
                        mIntPage = 0;
                        loadPassedData(++mIntPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (contractMain.containsKey("MSG") && contractMain.get("MSG") != null) {
                        showToast(contractMain.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "合同改价响应失败：" + contractMain.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "合同改价响应异常：" + contractMain.toString());
            }
        }
    }

    /**
     * The page number is passed as a string and parsed back in doInBackground. While a load is
     * running, a new request is only logged and dropped. For example, a pull-up during a pull-down
     * refresh fetches nothing extra.
     */
    private void loadPassedData(int intPage) {
        if (mTaskGetSellContractForApply == null) {
            mTaskGetSellContractForApply = new TaskGetSellContractForApply();
        }
        if (isNetworkAvailable(mContext)) {
            if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.PENDING) {
                mTaskGetSellContractForApply.execute(intPage + "");
            } else if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "mGetHisDealTask() is running");
            } else if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.FINISHED) {
                mTaskGetSellContractForApply = new TaskGetSellContractForApply();
                mTaskGetSellContractForApply.execute(intPage + "");
            }
        } else {
            // Offline, the refresh indicator must still be stopped here, because no task will
            // reach onPostExecute to stop it.
            showToast(R.string.network_except);
            mListView.onRefreshComplete();
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // The adapter holds the same mDataList instance, so rows added to that list appear after
        // notifyDataSetChanged. It posts row actions to mHandler.
        mAdapter = new AdapterSellContractForApply<Map<String, String>>(mContext, mDataList, mHandler);

        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);
        // With both modes, pulling down reloads page 1 and pulling up requests the page after
        // mIntPage. For example, after pages 1 and 2 have loaded, a pull-up asks for page 3.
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
     * 获取申请列表
     */
    private class TaskGetSellContractForApply extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * The page this task asked for. It is set in doInBackground and read in onPostExecute,
         * where it decides between clearing and appending.
         */
        private int mRequestPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            mRequestPage = Integer.parseInt(params[0]);
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            // Empty strings leave a filter unset. SEARCHTYPE "S" and STATE "0" fix this list to
            // one side and one state, 40 rows per page.
            paramsMap.put("WSETNO", "");
            paramsMap.put("WSETDATE", "");
            paramsMap.put("PLATSYSID", ""); // 二级子系统编码
            paramsMap.put("WAREID", "");
            paramsMap.put("WARENAME", "");
            paramsMap.put("WAREKINDID", "");
            paramsMap.put("SEARCHTYPE", "S");
            paramsMap.put("SETTYPE", "");
            paramsMap.put("STATE", "0");
            paramsMap.put("BAILTYPE", ""); // 保证金类型
            paramsMap.put("SOURCEBILLID", ""); // 来源单号
            paramsMap.put("PAGEINDEX", params[0]);
            paramsMap.put("PAGESIZE", "40");

            ContractAdapter adapter = new ContractAdapter();
            return adapter.getContractMain(paramsMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> contractMain) {
            super.onPostExecute(contractMain);
            // The pull-to-refresh indicator is stopped before the response is checked, so it stops
            // on every outcome.
            mListView.onRefreshComplete();

            if (contractMain.size() > 0 && contractMain.containsKey("STATE")) {
                if ("000000".equals(contractMain.get("STATE"))) {
                    try {
                        // DATAS holds JSON text whose DATA member is the array of rows. Each row
                        // becomes a map of its keys, with every value turned into a string.
                        JSONObject contractMainJSON = new JSONObject(contractMain.get("DATAS").toString());
                        JSONArray dataJSONArray = new JSONArray(contractMainJSON.get("DATA").toString());
                        Map<String, String> item;

                        // The list is replaced only when the requested page is 1 and appended to
                        // otherwise. The page is taken from the request, not the current counter.
                        if (mRequestPage == 1) {
                            mDataList.clear();
                        }

                        for (int i = 0; i < dataJSONArray.length(); i++) {
                            item = new HashMap<>();
                            JSONObject itemJSON = new JSONObject(dataJSONArray.get(i).toString());
                            for (Iterator iterator = itemJSON.keys(); iterator.hasNext(); ) {
                                String key = (String) iterator.next();
                                item.put(key, itemJSON.get(key).toString());
                            }
                            mDataList.add(item);
                        }
                        mAdapter.notifyDataSetChanged();
                        // mIntPage moves only when the page brought rows, or when it was page 1.
                        // For example, if mIntPage is 2 and page 3 comes back empty, mIntPage
                        // stays 2 and the next pull-up asks for page 3 again.
                        if (dataJSONArray.length() > 0 || mRequestPage == 1) {
                            mIntPage = mRequestPage;
                        }
                        // An empty page 1 leaves the list cleared and shows the no-data toast; an
                        // empty later page shows the no-more-data toast.
                        if (dataJSONArray.length() == 0) {
                            if (mRequestPage == 1) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a state other than "000000", the server's MSG is shown if there is one;
                    // otherwise the response is only logged.
                    if (contractMain.containsKey("MSG") && contractMain.get("MSG") != null) {
                        showToast(contractMain.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取待申请列表响应失败：" + contractMain.toString());
                    }
                }
            } else {
                // A response with no STATE key, or an empty one, is only logged, and the list is
                // left as it was.
                android.util.Log.e(TAG, "获取待申请列表响应异常：" + contractMain.toString());
            }
        }
    }
}
