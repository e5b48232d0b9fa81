/*
 * Shows the listing market screen. It keeps the entries of the shared ATradeApp.extMarketMap whose
 * ZCTYPE is "D", sorted by RPTNO, and shows them in a ListView. On create it binds the background
 * socket service and registers a local receiver that rebuilds the list on each EXT_ACTION
 * broadcast. Tapping a row opens its details. A handler message with code 6666 opens an order
 * dialog for one entry, whose submit posts the order on a worker pool and reports the result back
 * on the main thread through mHandler. onDestroy undoes the binding and the registration made in
 * initView.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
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
import java.util.Map;

/**
 * 现货挂牌 - 挂牌市场
 */
public class AtyGpMarket extends AtyBase {
    public static final String TAG = "AtyGpMarket";
    /**
     * Handler message code that triggers a fresh getExtMarket request and a list redraw; handleMsg
     * also handles one other code, 6666.
     */
    protected static final int QUOTATIONLIST = 11111;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.tv_cjcx)
    TextView tvCjcx;
    @BindView(R.id.tv_wtcx)
    TextView tvWtcx;

    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;

    /**
     * Rows shown by the list: only entries with ZCTYPE "D", newest RPTNO first. The same object is
     * passed to the adapter, read by row index in the click listener and refilled in place by the
     * receiver.
     */
    private ArrayList<Map<String, String>> mListMarkets = new ArrayList<>();
    private WidgetCommonProgressDialog mProgressDialog;

    AdapterGpMarket mSortAdapter;   // 报盘适配器
    TradeMarketAdapter tradeMarketAdapter;

    private LocalBroadcastManager mLocalBroadcastManager;
    private IntentFilter mIntentFilter;
    private MessageBackReciver mReciver;
    private Intent mServiceIntent;
    private Handler mHandler;
    private IBackService iBackService;
    /**
     * Entry chosen for ordering. It is set from a 6666 message before showMmDialog runs, and read
     * again when the order is submitted.
     */
    Map<String, String> selectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gp_market);
        // Binding must come after setContentView so the annotated fields resolve against this
        // layout, because initView dereferences them right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The empty spacer takes the status bar's height and the title bar grows by the same
        // amount, so the title content clears the status bar area. Example: a 24 px status bar and
        // a 48 px title_bar_height give a 72 px title bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams llEmptyLayoutParams = llEmpty.getLayoutParams();
        llEmptyLayoutParams.height = statusBarHeight;
        llEmpty.setLayoutParams(llEmptyLayoutParams);
        ViewGroup.LayoutParams layoutParams = rlayoutTitleBar.getLayoutParams();
        layoutParams.height = statusBarHeight
                + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(layoutParams);
        setTopBarTransparent();

        tradeTvTitle.setText("现货挂牌");
        tradeTvClose.setVisibility(View.GONE);
        tvFb.setVisibility(View.VISIBLE);
        tvFb.setText("发布挂牌");
        tvFb.setOnClickListener(v -> startActivity(new Intent(AtyGpMarket.this, AtyAddGp.class)));
        initProgressDialog();
        tradeIbtnBack.setOnClickListener(v -> finish());
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        // Built on the main thread during onCreate, so handleMsg and every Runnable posted to it
        // run on the main thread; this is what lets the order callback touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        mIntentFilter.addAction("EXT_ACTION");
        // Registration and binding happen once here and are reversed in onDestroy; the connection
        // callback sends the first data request.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);

        // Only entries with ZCTYPE "D" are kept. The constant is compared first, so an entry
        // without ZCTYPE is skipped rather than throwing.
        for (int i = 0; i < ATradeApp.extMarketMap.size(); i++) {
            if (("D").equals(ATradeApp.extMarketMap.get(i).get("ZCTYPE")))
                mListMarkets.add(ATradeApp.extMarketMap.get(i));
        }
        // Newest first: descending by RPTNO compared as a number, so "10" sorts ahead of "9".
        // The receiver repeats this exact filter and sort so that the order stays the same after a
        // push.
        Collections.sort(mListMarkets, (stringStringMap, t1) -> UtilNumber.compareDigits(t1.get("RPTNO"), stringStringMap.get("RPTNO")));
        mSortAdapter = new AdapterGpMarket(AtyGpMarket.this, mListMarkets, mHandler);
        lvContent.setAdapter(mSortAdapter);
        // The row's map is wrapped in a SerializableMap so it can travel as an Intent extra, and
        // zc is fixed to "D" to match the filter above.
        lvContent.setOnItemClickListener((AdapterView.OnItemClickListener) (adapterView, view, i, l) -> {
            Map<String, String> item = mListMarkets.get(i);
            SerializableMap mapObject = new SerializableMap();
            mapObject.setMap(item);
            Intent intent = new Intent(AtyGpMarket.this, AtyGpDetails.class);
            intent.putExtra("item", mapObject);
            intent.putExtra("zc", "D");
            startActivity(intent);
        });
        tradeMarketAdapter = new TradeMarketAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bindService and registerReceiver calls from initView; the receiver reference
        // is dropped afterwards.
        unbindService(conn);
        mLocalBroadcastManager.unregisterReceiver(mReciver);
        mReciver = null;
    }

    /**
     * 初始化自定义进度框
     *
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Not cancelable, so back cannot dismiss it while an order request is running; only
        // hideProgressDialog closes it.
        mProgressDialog.setCancelable(false);
    }

    /**
     * 显示进度框
     *
     */
    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏进度框
     *
     */
    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void handleMsg(Message msg) {
        if (msg.what == QUOTATIONLIST) {
            // Each such message first asks the bound service for market data again on a pool
            // thread, which keeps the binder call off the main thread. Nothing is sent while the
            // service is not connected.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                if (iBackService != null) {
                    try {
                        iBackService.sendMessage("getExtMarket");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            Map obj = (Map) msg.obj;
            // The list is redrawn only when both the state check and the success check pass. DATAS
            // is read as a list of maps, and any cast or null failure is caught and printed.
            if (UtilCommon.isStateOk(obj)) {
                if (UtilCommon.isSuccessful(obj)) {
                    try {
                        List<Map<String, String>> lists = (List<Map<String, String>>) obj.get("DATAS");
                        Log.e(TAG, lists.size() + "***");
                        mSortAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (msg.what == 6666) {
            // The map is stored in selectItem before the dialog opens because the submit handler
            // reads the listing fields from that field, not from the dialog's parameter.
            selectItem = (Map<String, String>) msg.obj;
            showMmDialog(selectItem);
        }
    }

    private void showMmDialog(final Map<String, String> item) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_gp_place_order, null);
        ImageView ivQuit = dialogView.findViewById(R.id.iv_quit);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvPrice = dialogView.findViewById(R.id.tv_price);
        TextView tvNum = dialogView.findViewById(R.id.tv_wtl);
        TextView tvOddNum = dialogView.findViewById(R.id.tv_syl);
        final EditText edtBuyCount = dialogView.findViewById(R.id.edt_buy_count);
        ImageView ivSubCount = dialogView.findViewById(R.id.iv_dec);
        ImageView ivAddCount = dialogView.findViewById(R.id.iv_plus);
        final Button btnSubmit = dialogView.findViewById(R.id.btn_submit);
        // The button offers the opposite side of the listing: an entry with BUYORSAL "B" gets the
        // sell label, and postOrderBuy sends it with BS "S".
        if ("B".equals(selectItem.get("BUYORSAL"))) {
            btnSubmit.setText("售卖");
        } else {
            btnSubmit.setText("购买");
        }
        ivQuit.setOnClickListener(v -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(edtBuyCount.getWindowToken(), 0);
            dialog.dismiss();
        });
        tvTitle.setText(item.get("WARENAME"));
        tvPrice.setText(UtilNumber.filterStrzero(item.get("PRICE")));
        tvNum.setText(item.get("NUM"));
        tvOddNum.setText(item.get("ODDNUM"));
        // Decrement never goes below 1: "2" becomes "1", and at "1" it returns and leaves the text
        // unchanged. If the field is empty it writes "0".
        ivSubCount.setOnClickListener(v -> {
            int curNum = 0;
            if (!TextUtils.isEmpty(edtBuyCount.getText().toString())) {
                curNum = Integer.valueOf(edtBuyCount.getText().toString()) - 1;
                if (curNum < 1) {
                    return;
                }
            }
            edtBuyCount.setText(curNum + "");
        });
        // Increment sets an empty field to 1 and otherwise adds 1. If the addition wraps past
        // Integer.MAX_VALUE to a negative number, the field is set to 0.
        ivAddCount.setOnClickListener(view -> {
            int curNum = 1;
            if (!TextUtils.isEmpty(edtBuyCount.getText().toString())) {
                curNum = Integer.valueOf(edtBuyCount.getText().toString()) + 1;
                if (curNum < 0) {
                    curNum = 0;
                }
            }
            edtBuyCount.setText(curNum + "");
        });
        // The submit listener is attached before the dialog is shown, and it needs the dialog so
        // it can dismiss it on success.
        postOrderBuy(dialog, btnSubmit, edtBuyCount);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void postOrderBuy(final Dialog dialog, final Button btnSubmit, final EditText edtCount) {
        btnSubmit.setOnClickListener(view -> {
            final String count = edtCount.getText().toString();
            if (TextUtils.isEmpty(count)) {
                showToast("请输入数量");
                return;
            }
            // The button stays disabled until the response is handled, which blocks a second
            // submit of the same order. It is re-enabled after both success and failure.
            btnSubmit.setEnabled(false);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);

            Map<String, String> param = new HashMap<>();
            param.put("WAREID", selectItem.get("WAREID"));
            // BS is the opposite of the listing's BUYORSAL, ORDNO is filled from the listing's
            // RPTNO, and PRICE is the listed price rather than user input.
            if ("B".equals(selectItem.get("BUYORSAL"))) {
                param.put("BS", "S");
            } else {
                param.put("BS", "B");
            }
            param.put("PRICE", selectItem.get("PRICE"));
            param.put("NUM", edtCount.getText().toString());
            param.put("ORDNO", selectItem.get("RPTNO"));
            param.put("ZCTYPE", "D");
            param.put("NUM", count);

            // doGpDelegate runs on the helper pool, and its result is handed back through mHandler
            // so the dialog, toast and button changes happen on the main thread.
            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                Map mapMsg = tradeMarketAdapter.doGpDelegate(param);
                mHandler.post(() -> {
                    hideProgressDialog();
                    // Success needs result "000000" and a non-null data entry. Otherwise the msg
                    // text is logged and shown, and the dialog stays open for another try.
                    if ("000000".equals(mapMsg.get("result")) && mapMsg.get("data") != null) {
                        dialog.dismiss();
                        showToast("委托下单成功");
                    } else {
                        android.util.Log.e(TAG, "getData: " + mapMsg.get("msg"));
                        showToast((String) mapMsg.get("msg"));
                    }
                    btnSubmit.setEnabled(true);
                });
            });
        });
    }

    @OnClick({R.id.tv_wtcx, R.id.tv_cjcx})
    public void onViewClicked(View view) {
        // Both links open the same screen, and the current extra picks its starting tab: 0 for the
        // orders tab and 1 for the deals tab.
        switch (view.getId()) {
            case R.id.tv_wtcx:
                Intent intentWt = new Intent(this, AtyGpMyOrder.class);
                intentWt.putExtra("current", 0);
                startActivity(intentWt);
                break;
            case R.id.tv_cjcx:
                Intent intentCj = new Intent(this, AtyGpMyOrder.class);
                intentCj.putExtra("current", 1);
                startActivity(intentCj);
                break;
        }
    }

    /**
     * 报盘刷新服务
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder proxy is stored for handleMsg to use, and an initial getExtMarket request
            // goes out on a pool thread.
            iBackService = IBackService.Stub.asInterface(service);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    iBackService.sendMessage("getExtMarket");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    private class MessageBackReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only EXT_ACTION rebuilds the list; heartbeat broadcasts reach this receiver but take
            // no branch. The list is cleared and refilled in place, as the same object handed to
            // the adapter, before notifyDataSetChanged.
            if (intent.getAction().equals("EXT_ACTION")) {
                mListMarkets.clear();
                for (int i = 0; i < ATradeApp.extMarketMap.size(); i++) {
                    if (("D").equals(ATradeApp.extMarketMap.get(i).get("ZCTYPE")))
                        mListMarkets.add(ATradeApp.extMarketMap.get(i));
                }
                Collections.sort(mListMarkets, (stringStringMap, t1) -> UtilNumber.compareDigits(t1.get("RPTNO"), stringStringMap.get("RPTNO")));
                mSortAdapter.notifyDataSetChanged();
            }
        }
    }
}
