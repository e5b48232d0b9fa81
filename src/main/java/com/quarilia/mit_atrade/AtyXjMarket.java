/*
 * Shows the cash-settlement listings (ZCTYPE "C") held in ATradeApp.extMarketMap, sorted by RPTNO,
 * keeps each row's NEWPRICE current from pushed quotes, and lets the user place an order on a
 * listing through a dialog. initView binds the views, registers a local broadcast receiver and
 * binds BackGoService; once connected, the service is asked for "getExtMarket", and an EXT_ACTION
 * broadcast rebuilds mListMarkets from the shared global. SOCKET_PUSH_DATA_ACTION merges pushed
 * quotes into ATradeApp.wareMarketMapList and copies NEWPRICE onto matching listings. The handler
 * and the receiver both run on the main thread and share mListMarkets, selectItem, sts and
 * tvPrice. Orders are sent on a background pool, and the reply is posted back through mHandler.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 现金交收行情
 */
public class AtyXjMarket extends AtyBase {

    public static final String TAG = AtyXjMarket.class.getSimpleName();
    /**
     * Message code for a quotation-list reply; handleMsg re-requests the extended market on it
     * before checking the payload.
     */
    protected static final int QUOTATIONLIST = 0x2B67;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_wtcx)
    TextView tvWtcx;
    @BindView(R.id.tv_cjcx)
    TextView tvCjcx;
    /**
     * Adapter built over mListMarkets itself, so refilling that list in place and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    AdapterXjMarket mSortAdapter;
    TradeMarketAdapter tradeMarketAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private MessageBackReciver mReciver;
    private Intent mServiceIntent;
    private IntentFilter mIntentFilter;
    /**
     * Null until onServiceConnected runs and set back to null on disconnect; callers copy it to a
     * local and null-check it before use.
     */
    private IBackService iBackService;
    private WidgetCommonProgressDialog mProgressDialog;

    /**
     * Listings shown in the ListView, taken from ATradeApp.extMarketMap with ZCTYPE "C"; it is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<Map<String, String>> mListMarkets = new ArrayList<>();
    private Handler mHandler;
    /**
     * Pool that onResume uses to send the "getAllWaresMarket" request off the main thread.
     */
    private Executor execHelperPool = AsyncTask.THREAD_POOL_EXECUTOR;
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // sendMessage is a remote call that may throw RemoteException, so the request is run
            // on a pool thread rather than inside this main-thread callback.
            iBackService = IBackService.Stub.asInterface(service);
            // 获取扩展行情
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    iBackService.sendMessage("getExtMarket");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Listing whose order dialog was opened last; set from a 6666 message and read by
     * showMmDialog, postOrderBuy and the push handler, which skips the price refresh while it is
     * null.
     */
    Map<String, String> selectItem;
    /**
     * PRICE of the selected listing after filterStrzero; the shown order price is this plus the
     * latest NEWPRICE.
     */
    String sts;
    Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gp_market);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The spacer gets the status-bar height, and the title bar gets that height plus
        // title_bar_height, so the title sits below a transparent status bar; with 24 px and 48 px
        // the bar is 72 px tall.
        int statusHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = this.llEmpty.getLayoutParams();
        params.height = statusHeight;
        llEmpty.setLayoutParams(params);
        ViewGroup.LayoutParams barParams = this.rlayoutTitleBar.getLayoutParams();
        barParams.height = statusHeight + ((int) this.getResources().getDimension(R.dimen.title_bar_height));
        this.rlayoutTitleBar.setLayoutParams(barParams);
        this.setTopBarTransparent();

        this.tradeTvTitle.setText("选价挂牌");
        this.tradeTvClose.setVisibility(View.GONE);
        this.tvFb.setVisibility(View.VISIBLE);
        this.tvFb.setText("发布挂牌");

        this.tvFb.setOnClickListener(v -> {
            Intent intent = new Intent(AtyXjMarket.this, AtyAddXj.class);
            startActivity(intent);
        });
        initProgressDialog();
        this.tradeIbtnBack.setOnClickListener(v -> AtyXjMarket.this.finish());

        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        // Created on the main thread, so handleMsg and the order replies posted to it run on the
        // UI thread; the same handler is given to AdapterXjMarket.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        //注册本地广播监听,绑定推送服务
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        mIntentFilter.addAction("EXT_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        // The receiver is registered before bindService, so broadcasts triggered by the
        // connect-time "getExtMarket" request find it in place.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);

        //从全局变量中获取扩展行情信息
        for (int i = 0; i < ATradeApp.extMarketMap.size(); i++) {
            // Only cash-settlement entries (ZCTYPE "C") are kept; entries of other types stay in
            // the global list.
            if ("C".equals(ATradeApp.extMarketMap.get(i).get("ZCTYPE"))) {
                mListMarkets.add(ATradeApp.extMarketMap.get(i));
            }
        }
        // Newest listing first by RPTNO, compared as numbers, so "10" sorts ahead of "9". Every
        // entry must carry RPTNO.
        Collections.sort(mListMarkets, (map1, map2) -> UtilNumber.compareDigits(map2.get("RPTNO"), map1.get("RPTNO")));
        mSortAdapter = new AdapterXjMarket(AtyXjMarket.this, mListMarkets, mHandler);
        lvContent.setAdapter(mSortAdapter);
        // position indexes mListMarkets directly, which matches the rows because the adapter
        // shares that list; the listing is wrapped in a SerializableMap so it can travel in the
        // Intent.
        lvContent.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> map = mListMarkets.get(position);
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(map);

            Intent intent = new Intent(this, AtyXjDetails.class);
            intent.putExtra("item", serializableMap);
            intent.putExtra("zc", "C");
            startActivity(intent);
        });
        tradeMarketAdapter = new TradeMarketAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Copied to a local so a disconnect between the null check and the pool thread cannot turn
        // the call into a null dereference.
        final IBackService service = iBackService;
        // On the first resume after onCreate the connection callback has not yet run, so this
        // request is only sent on later resumes.
        if (execHelperPool != null && service != null) {
            // 获取所有最新写标行情
            execHelperPool.execute(() -> {
                try {
                    service.sendMessage("getAllWaresMarket");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑推送绑定的服务,取消注册广播
        unbindService(conn);
        mLocalBroadcastManager.unregisterReceiver(mReciver);
        mReciver = null;
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Guarded so that calling it while the dialog is already visible does nothing.
     */
    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Dismisses only a visible dialog, so repeated calls are harmless.
     */
    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void handleMsg(Message msg) {
        if (msg.what == QUOTATIONLIST) {
            // The re-request is sent before the payload is checked, so it happens even when the
            // state or success checks below reject the message.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                IBackService service = iBackService;
                if (service != null) {
                    try {
                        service.sendMessage("getExtMarket");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            // Either a bad state or an unsuccessful result drops the message silently, with no
            // toast and no list refresh.
            if (!UtilCommon.isStateOk(map)) {
                return;
            }

            if (!UtilCommon.isSuccessful(map)) {
                return;
            }

            try {
                // DATAS is only counted in the log; the rows are redrawn from mListMarkets, and a
                // missing list throws here and is caught below.
                List<Map<String, Object>> resultDatas = (List<Map<String, Object>>) map.get("DATAS");
                Log.e(TAG, resultDatas.size() + "***");

                mSortAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 6666) {
            // 列表项点击买卖,弹出下单框
            selectItem = (Map<String, String>) msg.obj;
            // A 6666 message carries the clicked listing map in obj; it is stored before the
            // dialog opens because showMmDialog reads selectItem as well as its argument.
            showMmDialog(selectItem);

        }
    }

    /**
     * Price view of the dialog opened last, kept as a field so pushes, TaskGetPrice and order
     * submission all update or read the same view.
     */
    TextView tvPrice;

    private void showMmDialog(final Map<String, String> item) {
        final Dialog mmDialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_gp_place_order, null);

        ImageView ivQuit = view.findViewById(R.id.iv_quit);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvPrice = view.findViewById(R.id.tv_price);
        TextView tvBuyNums = view.findViewById(R.id.tv_wtl);
        TextView tvSaleNums = view.findViewById(R.id.tv_syl);
        EditText edtBuyCount = view.findViewById(R.id.edt_buy_count);
        ImageView ivDecrease = view.findViewById(R.id.iv_dec);
        ImageView ivIncrease = view.findViewById(R.id.iv_plus);
        final Button btnSubmit = view.findViewById(R.id.btn_submit);
        // The button offers the opposite side: a listing with BUYORSAL "B" is answered with 售卖,
        // any other value with 购买.
        if ("B".equals(selectItem.get("BUYORSAL"))) {
            btnSubmit.setText("售卖");
        } else {
            btnSubmit.setText("购买");
        }
        // The keyboard is hidden before dismissing so it does not stay open over the activity.
        ivQuit.setOnClickListener(v -> {
            InputMethodManager inputMethodManager = (InputMethodManager) AtyXjMarket.this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(edtBuyCount.getWindowToken(), 0);
            mmDialog.dismiss();
        });

        tvTitle.setText(item.get("WARENAME"));
        // The shown price is listing PRICE plus NEWPRICE, formatted to two decimals with Locale.US
        // so the separator is always a dot; PRICE 12.5 and NEWPRICE 3.2 give "15.70".
        sts = UtilNumber.filterStrzero(item.get("PRICE"));
        String newPrice = item.get("NEWPRICE");
        double a = UtilNumber.DoubleValueOf(sts);
        double b = UtilNumber.DoubleValueOf(newPrice);
        double c = UtilArith.add(a, b);
        tvPrice.setText(String.format(Locale.US, "%.2f", c));
        tvBuyNums.setText(item.get("NUM"));
        tvSaleNums.setText(item.get("ODDNUM"));

        // Empty text becomes "0"; otherwise the count drops by one but never below 1, so "3"
        // becomes "2" while "1" is left as it is.
        ivDecrease.setOnClickListener(v -> {
            int per = 0;
            if (TextUtils.isEmpty(edtBuyCount.getText().toString()))
                per = 0;
            else {
                per = Integer.valueOf(edtBuyCount.getText().toString()) - 1;
                if (per < 1)
                    return;
            }
            edtBuyCount.setText(per + "");

        });
        // Empty text becomes "1"; otherwise the count rises by one, and a negative result such as
        // -3 + 1 is set to 0.
        ivIncrease.setOnClickListener(v -> {
            int plus = 1;
            if (TextUtils.isEmpty(edtBuyCount.getText().toString()))
                plus = 1;
            else {
                plus = Integer.valueOf(edtBuyCount.getText().toString()) + 1;
                if (plus < 0)
                    plus = 0;
            }
            edtBuyCount.setText(plus + "");
        });

        //委托下单
        postOrderBuy(mmDialog, btnSubmit, edtBuyCount);
        mmDialog.setContentView(view);
        mmDialog.show();
    }

    /**
     * 买入委托下单
     *
     * @param dialog    dialog
     * @param btnSubmit btnSubmit
     * @param edtCount  edtCount
     */
    private void postOrderBuy(final Dialog dialog, final Button btnSubmit, final EditText edtCount) {
        btnSubmit.setOnClickListener(v -> {
            String strCount = edtCount.getText().toString();
            if (TextUtils.isEmpty(strCount)) {
                showToast("请输入数量");
                return;
            }

            // The button stays disabled and the progress dialog visible until the reply arrives,
            // which blocks repeated submits; both outcomes re-enable the button.
            btnSubmit.setEnabled(false);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);

            //调用下单买入协议
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("WAREID", selectItem.get("WAREID"));
            // BS is the opposite of the listing's BUYORSAL, matching the button label set in
            // showMmDialog.
            if ("B".equals(selectItem.get("BUYORSAL"))) {//备注:s,挂售;b,挂购
                mapParams.put("BS", "S");
            } else {
                mapParams.put("BS", "B");
            }
            // PRICE is the text shown at tap time, so it already includes the latest pushed
            // NEWPRICE.
            mapParams.put("PRICE", tvPrice.getText().toString());
            mapParams.put("NUM", edtCount.getText().toString());
            // The order refers to the listing by its RPTNO, sent as ORDNO.
            mapParams.put("ORDNO", selectItem.get("RPTNO"));
            mapParams.put("ZCTYPE", "C");
            // NUM is written again from strCount, which was read from the same field at the start
            // of this click.
            mapParams.put("NUM", strCount);
            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                // doGpDelegate runs on the order pool; the reply is posted to mHandler because it
                // touches views.
                final Map<String, String> returnMap = (Map) tradeMarketAdapter.doGpDelegate(mapParams);
                mHandler.post(() -> {
                    hideProgressDialog();
                    // Success needs result "000000" and a non-null data; anything else logs and
                    // toasts the server msg and leaves the dialog open.
                    if ("000000".equals(returnMap.get("result"))
                            && returnMap.get("data") != null) {
                        dialog.dismiss();
                        showToast("委托下单成功");
                    } else {
                        android.util.Log.e(TAG, "getData: " + returnMap.get("msg"));
                        showToast(returnMap.get("msg"));
                    }
                    btnSubmit.setEnabled(true);
                });
            });
        });
    }


    /**
     * Receives the broadcasts registered in initView on the main thread and keeps mListMarkets and
     * the open dialog's price in step with the global market data.
     */
    private class MessageBackReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("EXT_ACTION")) {// 扩展行情
                // Cleared and refilled in place so the adapter, which holds this list, sees the
                // new contents.
                mListMarkets.clear();
                for (int i = 0; i < ATradeApp.extMarketMap.size(); i++) {
                    if ("C".equals(ATradeApp.extMarketMap.get(i).get("ZCTYPE"))) {
                        mListMarkets.add(ATradeApp.extMarketMap.get(i));
                    }
                }
                Collections.sort(mListMarkets, (map1, map2) -> UtilNumber.compareDigits(map2.get("RPTNO"), map1.get("RPTNO")));

                // Snapshot of all stored quotes; each listing takes NEWPRICE from every quote with
                // its WAREID, so the last match in iteration order wins.
                List<Map<String, String>> dataList = new ArrayList<>();
                dataList.addAll(ATradeApp.wareMarketMapList.values());
                for (int i = 0; i < mListMarkets.size(); i++) {
                    for (int j = 0; j < dataList.size(); j++) {
                        // Every listing must carry WAREID, since equals is called on it.
                        if (mListMarkets.get(i).get("WAREID").equals(dataList.get(j).get("WAREID"))) {
                            mListMarkets.get(i).put("NEWPRICE", dataList.get(j).get("NEWPRICE"));
                        }
                    }
                }
                mSortAdapter.notifyDataSetChanged();


            } else if ("SOCKET_PUSH_DATA_ACTION".equals(action)) {
                // Each pushed entry without WAREID is skipped; the others are merged with the
                // stored quote under the same KEY and stored back before listings are updated.
                List<SerializableMap> serializableList = (List<SerializableMap>) intent.getSerializableExtra("message");
                if (!UtilList.isEmpty(serializableList)) {
                    List<Map<String, String>> dataList = new ArrayList<>();
                    for (int i = 0; i < serializableList.size(); i++) {
                        Map<String, String> map = serializableList.get(i).getMap();
                        if (!map.containsKey("WAREID")) {
                            continue;
                        }
                        // oMap is null for the first quote seen under a KEY; MergeNewMap2OldMap
                        // then uses the new values alone.
                        Map<String, String> oMap = ATradeApp.wareMarketMapList.get(map.get("KEY"));
                        map = MergeNewMap2OldMap(oMap, map);
                        ATradeApp.wareMarketMapList.put(map.get("KEY"), map);
                    }

                    dataList.addAll(ATradeApp.wareMarketMapList.values());
                    for (int i = 0; i < mListMarkets.size(); i++) {
                        for (int j = 0; j < dataList.size(); j++) {
                            if (mListMarkets.get(i).get("WAREID").equals(dataList.get(j).get("WAREID"))) {
                                mListMarkets.get(i).put("NEWPRICE", dataList.get(j).get("NEWPRICE"));
                            }
                        }
                        // Only the listing that matches the open dialog has its price refreshed,
                        // as sts plus the new NEWPRICE; with sts 12.5 and NEWPRICE 3.4 the view
                        // shows "15.90".
                        if(selectItem !=null &&selectItem.get("WAREID").equals( mListMarkets.get(i).get("WAREID"))){
                            String s = mListMarkets.get(i).get("NEWPRICE");
                            double a = UtilNumber.DoubleValueOf(sts);
                            double b = UtilNumber.DoubleValueOf(s);
                            double val = UtilArith.add(a, b);
                            tvPrice.setText(String.format(Locale.US, "%.2f", val));
                        }
                    }
                    mSortAdapter.notifyDataSetChanged();


                }

            }
        }
    }


    /**
     * Both entries open the same order screen; current 0 is used for tv_wtcx and 1 for tv_cjcx.
     */
    @OnClick({R.id.tv_cjcx, R.id.tv_wtcx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wtcx:
                Intent intent = new Intent(AtyXjMarket.this, AtyXjMyOrder.class);
                intent.putExtra("current", 0);
                startActivity(intent);
                break;
            case R.id.tv_cjcx:
                Intent intent1 = new Intent(AtyXjMarket.this, AtyXjMyOrder.class);
                intent1.putExtra("current", 1);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 合并行情
     *
     * @param oldMap 原始数据
     * @param newMap 新数据
     * @return 合并后新数据
     */
    public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldMap, Map<String, String> newMap) {
        // The result starts from the old quote and then takes every key of the new one, so pushed
        // values override stored ones. RAISELOSE and ZDF are derived only when the push has
        // neither and its NEWPRICE does not start with "0" ("0", "0.00" and "0.5" all skip).
        // SETPRICE comes from the push, else from the old quote, else both fields become "--".
        // NEWPRICE 10.5 with SETPRICE 10 gives RAISELOSE 0.5 and ZDF (0.5 / 10) * 100 = 5.
        Map<String, String> map = new HashMap<String, String>(256);
        if (oldMap != null) {
            map.putAll(oldMap);
        }
        map.putAll(newMap);

        if (!newMap.containsKey("ZDF") && !newMap.containsKey("RAISELOSE")
                && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
            if (newMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE")
                    && !newMap.get("NEWPRICE").startsWith("0")) {
                map.put("RAISELOSE", UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                        UtilNumber.str2Double(newMap.get("SETPRICE"))) + "");
                map.put("ZDF", UtilArith.mul2String(
                        UtilArith.div(
                                UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                                        UtilNumber.str2Double(newMap.get("SETPRICE"))),
                                UtilNumber.str2Double(newMap.get("SETPRICE"))),
                        100.0) + "");
            } else if (oldMap != null && oldMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE")
                    && !newMap.get("NEWPRICE").startsWith("0")) {
                map.put("RAISELOSE", UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                        UtilNumber.str2Double(oldMap.get("SETPRICE"))) + "");
                map.put("ZDF", UtilArith.mul2String(
                        UtilArith.div(
                                UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                                        UtilNumber.str2Double(oldMap.get("SETPRICE"))),
                                UtilNumber.str2Double(oldMap.get("SETPRICE"))),
                        100.0) + "");
            } else {
                map.put("RAISELOSE", "--");
                map.put("ZDF", "--");
            }
        }

        return map;
    }

    /**
     * Fetches the newest price for one WAREID in the background and shows sts plus that NPRICE in
     * tvPrice, or toasts the server msg when the result code is not "000000".
     */
    private class TaskGetPrice extends AsyncTask<String,Void,String>{
        private String wareId;

        public TaskGetPrice(String wareId){
            this.wareId = wareId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            Map<String,String> map = new HashMap<>(  );
            map.put("WAREID",wareId);
            // Runs on the AsyncTask worker thread with a fresh TradeMarketAdapter; the returned
            // string is parsed in onPostExecute.
            return new TradeMarketAdapter().getNewPrice1( map);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute( s );
            Log.e(TAG, s);
            com.alibaba.fastjson.JSONArray array = JSON.parseArray(s);
            // The reply is read as a JSON array, and only its first object is used.
            JSONObject jsonObject = array.getJSONObject( 0 );

            if(jsonObject.get( "result" )!=null && "000000".equals( jsonObject.get( "result" ).toString() )){
                // data.DATA holds a JSON string that is parsed again into a list of maps, and only
                // its first entry's NPRICE is used.
                String data = jsonObject.getJSONObject( "data" ).get( "DATA" ).toString();
                List<Map<String,String>> dataList = JSON.parseObject( data, new TypeReference<List<Map<String,String>>>(){} );
                Map<String, String> map1 = dataList.get( 0 );
                String newPrice = map1.get( "NPRICE" );
                double a = UtilNumber.DoubleValueOf(sts);
                double b = UtilNumber.DoubleValueOf(newPrice);
                double val = UtilArith.add(a, b);
                tvPrice.setText(String.format(Locale.US, "%.2f", val));

            }else {
                // The msg field of the first object is shown as a short toast.
                Toast.makeText( AtyXjMarket.this, jsonObject.get( "msg" ).toString(), Toast.LENGTH_SHORT ).show();
            }



        }
    }
}
