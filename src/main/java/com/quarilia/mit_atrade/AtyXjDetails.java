/*
 * Shows one order record handed in through the launching intent, lets the user place an order on
 * the opposite side of it from a dialog, and keeps the shown price current from socket pushes.
 * initView reads the "item" and "zc" extras and fills the labels. It then registers a local
 * broadcast receiver and binds BackGoService; once connected, a background task asks the service
 * for "getAllWaresMarket". Each push is merged into the shared ATradeApp.wareMarketMapList, and
 * cached entries whose WAREID matches the item refresh the page price and, once a dialog has been
 * opened, its price label. onDestroy undoes the bind and the registration.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Activity on AtyBase whose annotated view fields are filled by ButterKnife.bind in onCreate, so
 * they are null until setContentView and bind have run.
 */
public class AtyXjDetails extends AtyBase {

    public static final String TAG = AtyXjDetails.class.getSimpleName();

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.tv_wth)
    TextView tvWth;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pp)
    TextView tvPp;
    @BindView(R.id.tv_gg)
    TextView tvGg;
    @BindView(R.id.tv_dj)
    TextView tvDj;
    @BindView(R.id.tv_cj)
    TextView tvCj;
    @BindView(R.id.tv_ck)
    TextView tvCk;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_cnum)
    TextView tvCnum;
    @BindView(R.id.tv_cjfs)
    TextView tvCjfs;
    @BindView(R.id.tv_qdl)
    TextView tvQdl;
    @BindView(R.id.tv_sjxx)
    TextView tvSjxx;
    @BindView(R.id.tv_mm)
    TextView tvMm;
    /**
     * Performs the order request through doGpDelegate, which is called only from a pool thread,
     * never from the main thread.
     */
    TradeMarketAdapter tradeMarketAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private MessageBackReciver mReciver;
    private IntentFilter mIntentFilter;
    /**
     * Built in initView on the main thread, so Runnables posted to it run on the UI thread where
     * views and dialogs may be touched.
     */
    private Handler mHandler;
    /**
     * Record from the "item" extra; its keys fill the labels, set the order side and price, and
     * match pushed quotes by WAREID. It stays null until initView runs, which the receiver checks.
     */
    Map<String, String> item;
    private WidgetCommonProgressDialog mProgressDialog;
    @BindView(R.id.tv_delivery_addr)
    TextView tvDeliveryAddr;
    @BindView(R.id.tv_settleDate)
    TextView tvSettleDate;
    @BindView(R.id.tv_trader)
    TextView tvTrader;
    @BindView(R.id.tv_trader_name)
    TextView tvTraderName;
    /**
     * Overwritten from the "zc" extra, so it becomes null when the caller omits it; it is sent
     * unchanged as ZCTYPE with each order.
     */
    String zc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_xj_details);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Price label of the most recently opened dialog; null until showMmDialog first runs, hence
     * the null check in the receiver, and replaced on every later opening.
     */
    private TextView tvDlgPrice;

    private void initView() {
        zc = getIntent().getStringExtra("zc");
        tradeMarketAdapter = new TradeMarketAdapter();
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        int mStatusBarHeight = UtilScreen.getStatusBarHeight(this);

        // llEmpty takes the status bar height and the title bar grows by that same amount over
        // title_bar_height, so the title content keeps its full height below the status bar.
        ViewGroup.LayoutParams layoutParams = llEmpty.getLayoutParams();
        layoutParams.height = mStatusBarHeight;
        llEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams rlayoutParams = rlayoutTitleBar.getLayoutParams();
        rlayoutParams.height = mStatusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(rlayoutParams);
        setTopBarTransparent();


        tradeTvClose.setVisibility(View.GONE);

        // Assumes the caller stored a SerializableMap under "item"; a missing extra leaves
        // serializableMap null and getMap then throws.
        SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("item");
        item = serializableMap.getMap();
        tradeTvTitle.setText(item.get("WARENAME"));
        tvWth.setText(item.get("RPTNO"));
        tvTime.setText(item.get("MEM5"));
        tvPp.setText(item.get("MEM1"));
        tvGg.setText(item.get("MEM2"));
        tvDj.setText(item.get("MEM3"));
        tvCj.setText("直接成交");
        tvCk.setText(item.get("MEM6"));
        String price = item.get("PRICE");
        String newprice = item.get("NEWPRICE");
        // The shown price is PRICE plus NEWPRICE with two decimals, e.g. PRICE "10" and NEWPRICE
        // "2.5" give "12.50"; Locale.US keeps a dot as the decimal separator on any device.
        double p = UtilArith.add(UtilNumber.DoubleValueOf(price), UtilNumber.DoubleValueOf(newprice));
        tvPrice.setText(String.format(Locale.US, "%.2f", p));
        tvNum.setText(item.get("NUM"));
        tvCnum.setText(item.get("CONTNUM"));
        tvDeliveryAddr.setText(item.get("MEM4"));
        tvSettleDate.setText(item.get("MEM5"));
        tvTrader.setText(item.get("FIRMID"));
        tvTraderName.setText(item.get("FNAME"));
        tvCjfs.setText("");
        // Remaining quantity is NUM minus CONTNUM, e.g. 100 and 30 show "70".
        int i = UtilNumber.IntegerValueOf(item.get("NUM")) - UtilNumber.IntegerValueOf(item.get("CONTNUM"));
        tvQdl.setText("" + i);
        // BUYORSAL "B" gives the sell label and any other value the buy label; postOrderBuy uses
        // the same test to send the opposite side.
        if ("B".equals(item.get("BUYORSAL"))) {
            tvMm.setText("售卖");
        } else {
            tvMm.setText("购买");
        }
        initProgressDialog();

        //进行广播注册
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        mIntentFilter.addAction("EXT_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        // All three actions are delivered, but the receiver acts only on SOCKET_PUSH_DATA_ACTION.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);

        // BIND_AUTO_CREATE starts the service if needed; conn is called back later, so
        // iBackService stays null until then.
        bindService(mServiceIntent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Both ids reach this method through the listeners set in the view binding class.
     */
    @OnClick({R.id.trade_ibtn_back, R.id.tv_mm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.tv_mm:
                showMmDialog();
                break;
        }
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        // Not cancelable, so it stays up until hideProgressDialog is called when the order result
        // or the empty-input check ends the wait.
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // The isShowing guard lets callers request the dialog repeatedly without stacking show
        // calls.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A new dialog and views are built on every tap; only tvDlgPrice is kept in a field so pushes
     * can update it.
     */
    private void showMmDialog() {
        final Dialog dialog = new Dialog(AtyXjDetails.this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_aty_xj_details_place_order, null);
        ImageView iv_quit = view.findViewById(R.id.iv_quit);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tvDlgPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_wtl = (TextView) view.findViewById(R.id.tv_wtl);
        TextView tv_syl = (TextView) view.findViewById(R.id.tv_syl);
        final EditText edt_buy_count = (EditText) view.findViewById(R.id.edt_buy_count);
        ImageView iv_dec = view.findViewById(R.id.iv_dec);
        ImageView iv_plus = view.findViewById(R.id.iv_plus);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        if ("B".equals(item.get("BUYORSAL"))) {
            btn_submit.setText("售卖");
        } else {
            btn_submit.setText("购买");
        }

        iv_quit.setOnClickListener(v -> {
            // 先隐藏键盘，再隐藏 dialog
            ((InputMethodManager) AtyXjDetails.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_buy_count.getWindowToken(), 0);
            dialog.dismiss();
        });

        tv_title.setText(item.get("WARENAME"));

        // The dialog starts from the page's formatted price, so the PRICE sent later is this
        // two-decimal text unless a push changes it first.
        tvDlgPrice.setText(tvPrice.getText().toString());
        tv_wtl.setText(item.get("NUM"));
        tv_syl.setText(item.get("ODDNUM"));

        // Minus: an empty field becomes "0"; otherwise the value drops by one, but a result below
        // 1 leaves the field unchanged, so 1 stays 1 and 3 becomes 2.
        iv_dec.setOnClickListener(v -> {
            int count = 0;
            if (!TextUtils.isEmpty(edt_buy_count.getText().toString())) {
                count = Integer.valueOf(edt_buy_count.getText().toString()) - 1;
                if (count < 1)
                    return;
            }
            edt_buy_count.setText("" + count);
        });

        iv_plus.setOnClickListener(v -> {
            // Plus: an empty field becomes 1, otherwise the value rises by one, e.g. 5 becomes 6;
            // the clamp to 0 applies only when the typed value was below -1.
            int count = TextUtils.isEmpty(edt_buy_count.getText().toString())? 1 : Integer.valueOf(edt_buy_count.getText().toString()) + 1;
            if (count < 0) {
                count = 0;
            }
            edt_buy_count.setText("" + count);
        });
        // Only attaches the submit listener; nothing is sent until the button is pressed.
        postOrderBuy(dialog, btn_submit, edt_buy_count);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Sets the submit handler: it checks the quantity, builds the request map, runs doGpDelegate
     * on PlaceOrderTimesharingHelper's pool and posts the outcome back through mHandler.
     */
    private void postOrderBuy(final Dialog dialog, final Button btn_submit, final EditText edt_buy_count) {

        btn_submit.setOnClickListener(view -> {
            // Progress shows first, so the empty-quantity path has to hide it again before
            // returning.
            showProgressDialog();
            String num = edt_buy_count.getText().toString();
            if (TextUtils.isEmpty(num)) {
                hideProgressDialog();
                showToast("请输入数量");
                return;
            }

            // Disabled until the result is posted back, so a second tap cannot send another order
            // while one is running.
            btn_submit.setEnabled(false);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

            ((InputMethodManager) AtyXjDetails.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_buy_count.getWindowToken(), 0);

            Map<String, String> map = new HashMap<>();
            map.put("WAREID", item.get("WAREID"));
            // The side sent is the opposite of BUYORSAL: "B" sends "S", anything else sends "B".
            if ("B".equals(item.get("BUYORSAL"))) {
                map.put("BS", "S");
            } else {
                map.put("BS", "B");
            }

            // Read from the dialog label at tap time, which may reflect pushes received after the
            // dialog opened.
            map.put("PRICE", tvDlgPrice.getText().toString());
            map.put("NUM", edt_buy_count.getText().toString());
            map.put("ORDNO", item.get("RPTNO"));
            map.put("ZCTYPE", zc);
            map.put("NUM", num);
            // The request runs off the main thread; its result map is handled in mHandler.post
            // because the progress dialog, toast and button must be changed on the UI thread.
            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                Map<String, Object> map1 = tradeMarketAdapter.doGpDelegate(map);
                mHandler.post(() -> {
                    hideProgressDialog();

                    // Success needs result "000000" and a non-null data entry; any other outcome
                    // logs and shows msg and leaves the dialog open for another try.
                    if ("000000".equals(map1.get("result")) && map1.get("data") != null) {
                        // 请求成功的处理
                        dialog.dismiss();
                        showToast("委托下单成功");
                    } else {
                        // 请求失败的处理
                        Log.e(TAG, "getData: " + map1.get("msg"));
                        showToast((String) map1.get("msg"));
                    }

                    // Re-enabled on both success and failure so the user can submit again.
                    btn_submit.setEnabled(true);
                });
            });
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bind and the register made in onCreate.
        unbindService(conn);
        mLocalBroadcastManager.unregisterReceiver(mReciver);
    }

    /****************** PUSH begin ***********************/
    private Intent mServiceIntent;

    /**
     * On connect the binder is wrapped as IBackService and "getAllWaresMarket" is requested; on
     * disconnect the reference is cleared.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iBackService = IBackService.Stub.asInterface(service);
            // sendMessage is a cross-process call, so it runs on execHelperPool instead of
            // blocking the main thread.
            execHelperPool.execute(() -> {
                // 从服务器取数
                try {
                    iBackService.sendMessage("getAllWaresMarket");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * AsyncTask.THREAD_POOL_EXECUTOR is shared by the whole process.
     */
    private Executor execHelperPool = AsyncTask.THREAD_POOL_EXECUTOR;

    private IBackService iBackService;

    @SuppressWarnings("unchecked")
    private class MessageBackReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SOCKET_PUSH_DATA_ACTION".equals(intent.getAction())) {
                List<SerializableMap> message = (List<SerializableMap>) intent.getSerializableExtra("message");
                // A null or empty "message" list is ignored.
                if (UtilList.isEmpty(message)) {
                    return;
                }

                List<Map<String, String>> maps = new ArrayList<>();

                for (int i = 0; i < message.size(); i++) {
                    Map<String, String> map = message.get(i).getMap();
                    // Only entries with WAREID are merged, stored under their KEY value in the
                    // shared static map so every reader of that map sees the update.
                    if (map.containsKey("WAREID")) {
                        Map<String, String> oldmap = ATradeApp.wareMarketMapList.get(map.get("KEY"));
                        Map<String, String> newmap = MergeNewMap2OldMap(oldmap, map);
                        ATradeApp.wareMarketMapList.put(map.get("KEY"), newmap);
                    }
                }

                // Every cached quote is scanned, not only those in this push, so the matching
                // entry reprices the item on each data push.
                maps.addAll(ATradeApp.wareMarketMapList.values());
                for (int i = 0; i < maps.size(); i++) {
                    // Expects item to hold a WAREID; the comparison calls equals on it.
                    if (item != null && item.get("WAREID").equals(maps.get(i).get("WAREID"))) {
                        String newprice = maps.get(i).get("NEWPRICE");
                        // Same formula as initView: the item's own PRICE plus the cached NEWPRICE.
                        double p = UtilArith.add(UtilNumber.DoubleValueOf(item.get("PRICE")), UtilNumber.DoubleValueOf(newprice));
                        tvPrice.setText(String.format(Locale.US, "%.2f", p));
                        if (tvDlgPrice != null) {
                            tvDlgPrice.setText(String.format(Locale.US, "%.2f", p));
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取到的字段如下：
     * RAISELOSE 涨跌
     * NEWPRICE 最新价
     * WAREID 商品id
     * SETPRICE 昨收盘
     * ZDF  涨跌幅
     */
    public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldmap, Map<String, String> newmap) {
        // Old fields are copied first and new ones overwrite them, so a push with only NEWPRICE
        // keeps the cached SETPRICE and other keys.
        Map<String, String> map = new HashMap<>(256);
        if (oldmap != null) {
            map.putAll(oldmap);
        }
        map.putAll(newmap);
        // Change fields are derived only when the push lacks both ZDF and RAISELOSE and has a
        // NEWPRICE not starting with "0"; otherwise the merged values stay as they are.
        if (!newmap.containsKey("ZDF") && !newmap.containsKey("RAISELOSE") && newmap.containsKey("NEWPRICE") &&
                !newmap.get("NEWPRICE").startsWith("0")) {
            // With SETPRICE in the push, RAISELOSE is NEWPRICE minus SETPRICE and ZDF is that
            // difference divided by SETPRICE times 100, e.g. 105 and 100 give a difference of 5
            // and a ZDF of 5.
            if (newmap.containsKey("SETPRICE") && newmap.containsKey("NEWPRICE") &&
                    !newmap.get("NEWPRICE").startsWith("0")) {
                // 从最新传过来的数据获取的昨收价
                map.put("RAISELOSE", "" + UtilArith.sub(UtilNumber.str2Double(newmap.get("NEWPRICE")), UtilNumber.str2Double(newmap.get("SETPRICE"))));
                map.put("ZDF", "" + UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newmap.get("NEWPRICE")), UtilNumber.str2Double(newmap.get("SETPRICE"))), UtilNumber.str2Double(newmap.get("SETPRICE"))), 100d));
            } else if (oldmap != null && oldmap.containsKey("SETPRICE") && newmap.containsKey("NEWPRICE") &&
                    !newmap.get("NEWPRICE").startsWith("0")) {
                // Without SETPRICE in the push, the cached SETPRICE from oldmap gives the same two
                // values.
                map.put("RAISELOSE", "" + UtilArith.sub(UtilNumber.str2Double(newmap.get("NEWPRICE")), UtilNumber.str2Double(oldmap.get("SETPRICE"))));
                map.put("ZDF", "" + UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newmap.get("NEWPRICE")), UtilNumber.str2Double(oldmap.get("SETPRICE"))), UtilNumber.str2Double(oldmap.get("SETPRICE"))), 100d));
            } else {
                // With no SETPRICE in either map, both fields are set to "--".
                map.put("RAISELOSE", "--");
                map.put("ZDF", "--");
            }
        }
        return map;
    }

    private void handleMsg(Message msg){
    }


}
