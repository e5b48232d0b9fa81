/*
 * Shows the market list, filtered to rows whose ZCTYPE is "F", and lets the user place a buy or
 * sell order on a row through a dialog. Quotes come from the shared ATradeApp.wareMarketMapList.
 * initData renders it at startup, and MessageBackReciver merges socket pushes into it and
 * re-renders through renewTrade, which sorts, filters, adds the attributes fetched by
 * GetWareInfoTask and updates the prices in any open dialog. The bound BackGoService is asked for
 * all markets when it connects, on resume and on each QUOTATIONLIST message. Row actions reach
 * handleMsg through mHandler as codes 6661 and 6662, which set selectItem before showBuyDialog
 * builds the dialog. postOrderBuy sends the order off the main thread and posts the reply back
 * through mHandler.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist.EntyMarketListBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist.EntySaleMarketList;
import com.quarilia.mit_atrade.trademarket.AdapterZjgpMarket;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.adapter.MarketOrderAdpter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyZJGpMarket extends AtyBase {
    public static final String TAG = AtyZJGpMarket.class.getSimpleName();
    /**
     * Message code handled by handleMsg. It queues a new getAllWaresMarket request and rebuilds
     * mEntyMarketList from the DATAS list in msg.obj.
     */
    protected static final int QUOTATIONLIST = 11001;    // 行情刷新
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.lv_content)
    ListView mLvContent;
    AdapterZjgpMarket mSortAdapter;
    /**
     * These dialog views are fields rather than locals so renewTrade can rewrite the prices of the
     * open dialog. They keep pointing at the last dialog after it closes.
     */
    TextView mTvDlgBuyNewPrice;
    TextView mTvSjPrice;
    EditText edtPriceBy;
    /**
     * Row map of the ware the dialog trades. handleMsg sets it from msg.obj before showBuyDialog
     * runs, postOrderBuy reads its WAREID, and renewTrade matches it by WAREID to keep the dialog
     * prices current.
     */
    Map<String, String> selectItem;
    @BindView(R.id.btn_wddd)
    Button btnWddd;
    @BindView(R.id.btn_cd)
    Button btnCd;
    @BindView(R.id.btn_cx)
    Button btnCx;
    @BindView(R.id.btn_zqjy)
    Button btnZqjy;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    /**
     * Rows the adapter displays. renewTrade clears and refills this same instance instead of
     * assigning a new list, because this object is the one passed to AdapterZjgpMarket.
     */
    private ArrayList<Map<String, String>> mListMarkets = new ArrayList<>();
    private WidgetCommonProgressDialog mProgressDialog;
    private LocalBroadcastManager mLocalBroadcastManager;
    private Intent mServiceIntent;
    private IntentFilter mIntentFilter;
    /**
     * Result of bindService. onDestroy unbinds only when this is true.
     */
    private boolean isBindService;
    private MessageBackReciver mReciver;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. onResume and handleMsg
     * check it before calling sendMessage.
     */
    private IBackService iBackService;
    private Handler mHandler;
    /**
     * Pool used to run the remote sendMessage calls away from the main thread.
     */
    private Executor execHelperPool = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Attribute records from GetWareInfoTask, keyed by each record's ATTRID and looked up by a
     * row's WAREID in addAttrInfo. Because it is static, it outlives this activity and is shared
     * by every instance.
     */
    static Map<String, Map<String, String>> wareAttrInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_zjgp_market);
        ButterKnife.bind(this);
        initView();

        // Attributes are fetched once per creation, alongside the first render. When they arrive,
        // onPostExecute merges them into the rows already shown.
        GetWareInfoTask getWareInfoTask = new GetWareInfoTask();
        getWareInfoTask.execute();
    }


    /**
     * 设置view
     */
    private void initView() {
        // 处理沉浸式状态栏
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        // The llEmpty spacer takes the status bar's height, and the title bar grows by the same
        // amount, so the title content is pushed below the status bar that setTopBarTransparent
        // draws under.
        ViewGroup.LayoutParams layoutParams = llEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        llEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = rlayoutTitleBar.getLayoutParams();
        layoutParams1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        rlayoutTitleBar.setLayoutParams(layoutParams1);
        setTopBarTransparent();

        tradeTvTitle.setText("指价挂牌");
        tradeTvClose.setVisibility(View.GONE);
        initProgressDialog();
        // back
        tradeIbtnBack.setOnClickListener(v -> finish());

        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        // The no-argument Handler binds to the thread running onCreate, which is the main thread.
        // Everything sent or posted to mHandler, including order replies, therefore runs where
        // views may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // The adapter and tradeMarketAdapter must exist before initData runs, because renewTrade
        // calls mSortAdapter.notifyDataSetChanged and postOrderBuy uses tradeMarketAdapter.
        mSortAdapter = new AdapterZjgpMarket(AtyZJGpMarket.this, mListMarkets, mHandler);
        mLvContent.setAdapter(mSortAdapter);
        tradeMarketAdapter = new TradeMarketAdapter();

        // Renders whatever quotes ATradeApp already holds, before any push arrives.
        initData();

        // 注册监听器 行情推送
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);
        mIntentFilter = new IntentFilter();
        // Three actions are registered, but onReceive acts only on SOCKET_PUSH_DATA_ACTION. The
        // other two are delivered and ignored.
        mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        mIntentFilter.addAction("ATY_MANY_MARKET");
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        // BIND_AUTO_CREATE starts BackGoService if needed. The first market request is sent from
        // conn once the binder arrives.
        isBindService = this.bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Merges each pushed record that carries WAREID into ATradeApp.wareMarketMapList under its
     * KEY, then re-renders the whole map. Records without WAREID are skipped, but a non-empty
     * message still causes a re-render. An empty or missing list does nothing.
     */
    private class MessageBackReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SOCKET_PUSH_DATA_ACTION".equals(intent.getAction())) {
                List<SerializableMap> message = (List<SerializableMap>) intent.getSerializableExtra("message");
                if (!UtilList.isEmpty(message)) {
                    ArrayList<Map<String, String>> TempList = new ArrayList<>();
                    for (int i = 0; i < message.size(); i++) {
                        Map<String, String> map = message.get(i).getMap();
                        if (map.containsKey("WAREID")) {
                            // oldMap is null for a KEY not seen before, and MergeNewMap2OldMap
                            // then starts from the pushed fields alone.
                            Map<String, String> oldMap = ATradeApp.wareMarketMapList.get(map.get("KEY"));
                            Map<String, String> newMap = MergeNewMap2OldMap(oldMap, map);
                            ATradeApp.wareMarketMapList.put(map.get("KEY"), newMap);
                        }
                    }
                    TempList.addAll(ATradeApp.wareMarketMapList.values());
                    renewTrade(TempList);
                }
            }
        }
    }

    TradeMarketAdapter tradeMarketAdapter;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copying the field to a local lets the pooled lambda run even if onServiceDisconnected
        // clears iBackService in the meantime. If the service is not bound yet, nothing is sent
        // here and onServiceConnected sends the request instead.
        final IBackService service = iBackService;
        if (execHelperPool != null && service != null) {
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
        // unbindService is called only when bindService returned true. isBindService is then
        // cleared so the binding is released once.
        if (mReciver != null && mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReciver);
        }
        if (conn!=null) {
            if (isBindService) {
                unbindService(conn);
            }
            isBindService = false;
        }
    }

    private void initProgressDialog() {
        // Set non-cancelable so the spinner stays up while an order request is in flight.
        // postOrderBuy hides it when the reply arrives.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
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
     * Dispatches the three codes sent to mHandler. For QUOTATIONLIST it first queues another
     * market request. Then, when the response map passes both isStateOk and isSuccessful, it wraps
     * DATAS into mEntyMarketList and refreshes the list. Any exception, such as one from a missing
     * DATAS, is caught and printed.
     */
    private void handleMsg(Message msg) {
        if (msg.what == QUOTATIONLIST) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                if (iBackService!=null) {
                    try {
                        iBackService.sendMessage("getAllWaresMarket");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            Map<String, Object> mData = (Map<String, Object>) msg.obj;
            if (UtilCommon.isStateOk(mData)) {
                if (UtilCommon.isSuccessful(mData)) {
                    try {
                        List<Map<String, String>> result = (List<Map<String, String>>) mData.get("DATAS");
                        mEntyMarketList = getEntyMarketList(result);
                        Log.e(TAG, result.size() + "***");
                        mSortAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (msg.what == 6661) {
            // Code 6661 opens the buy dialog and 6662 the sell dialog for the row map in msg.obj.
            // The title string also decides the BS value later, since any title containing 买 sends
            // B.
            selectItem = (Map<String, String>) msg.obj;
            showBuyDialog("买入摘牌", selectItem.get("WARENAME"));
        } else if (msg.what == 6662) {
            selectItem = (Map<String, String>) msg.obj;
            showBuyDialog("卖出摘牌", selectItem.get("WARENAME"));
        }
    }

    boolean isZhijia = false;
    /**
     * buyPriceType and isZhijia are fields that showBuyDialog resets, so each new dialog starts in
     * market-price mode.
     */
    private String buyPriceType ="0";
    /**
     * Builds a new dialog for selectItem on every call. The price field, the latest-price label
     * and the market-price label all start from the row's NEWPRICE.
     */
    private void showBuyDialog(final String strTitle, final String wareName) {
        isZhijia = false;
        buyPriceType = "0";
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View dlgView = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_buy, null);
        ImageView ivQuit = dlgView.findViewById(R.id.iv_quit);
        TextView tvBuyTips = dlgView.findViewById(R.id.tv_buy_tips);
        LinearLayout ll_djcg =dlgView.findViewById(R.id.ll_djcg);
        ll_djcg.setVisibility(View.GONE);
        tvBuyTips.setText(getSpan());
        tvBuyTips.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tvBuyTips.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvGoodsName = dlgView.findViewById(R.id.tv_goods_name);
        TextView title = dlgView.findViewById(R.id.tv_title);
        title.setText(strTitle);
        tvGoodsName.setText(wareName);
        CheckBox cbTips = dlgView.findViewById(R.id.cb_tips);
        CheckBox cbAuto = dlgView.findViewById(R.id.cb_auto_price);
        CheckBox cbZhijia = dlgView.findViewById(R.id.cb_zhijia_price);
        TextView tvBuyCount = dlgView.findViewById(R.id.tv_title_count);
        EditText edtBuyCount = dlgView.findViewById(R.id.edt_buy_count);
        tvBuyCount.setVisibility(View.GONE);
        edtPriceBy = dlgView.findViewById(R.id.edt_buy_price);
        mTvDlgBuyNewPrice = dlgView.findViewById(R.id.tv_goods_price);
        mTvSjPrice = dlgView.findViewById(R.id.tv_sj_price);
        edtPriceBy.setText(selectItem.get("NEWPRICE"));
        mTvDlgBuyNewPrice.setText(selectItem.get("NEWPRICE"));
        mTvSjPrice.setText(selectItem.get("NEWPRICE"));
        ImageView deczhijia = dlgView.findViewById(R.id.iv_dec_zhijia);
        //市价(非指价)
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.cb_auto_price:
                    cbAuto.setChecked(true);
                    cbZhijia.setChecked(false);
                    isZhijia = false;
                    buyPriceType="0";
                    break;
                case R.id.cb_zhijia_price:  //指价
                    cbZhijia.setChecked(true);
                    cbAuto.setChecked(false);
                    isZhijia = true;
                    buyPriceType="";
                    break;
            }
        };
        cbAuto.setOnClickListener(listener);
        cbZhijia.setOnClickListener(listener);
        initListerDialogBuy(edtBuyCount, dlgView);
        Button btnSubmit = dlgView.findViewById(R.id.btn_submit);
        btnSubmit.setText(strTitle);
        // The submit handler reads prices only when tapped, so it can be attached before the price
        // field is seeded below.
        postOrderBuy(strTitle, dialog, cbTips, cbAuto, btnSubmit, edtBuyCount);
        // A latest price shown as '--' (no quote) seeds the typed price with 0, the same rule
        // renewTrade applies.
        if (mTvDlgBuyNewPrice.getText().toString().contains("--")) {
            edtPriceBy.setText("0");
        } else {
            edtPriceBy.setText(mTvDlgBuyNewPrice.getText().toString());
        }
        initBuyLister(dialog, dlgView, ivQuit, deczhijia, edtBuyCount, edtPriceBy, mTvDlgBuyNewPrice);

        dialog.setContentView(dlgView);
        dialog.show();
    }

    /**
     * 发送摘牌
     */
    private void postOrderBuy(final String strTitle, final Dialog dialog, final CheckBox cbtips,
                              final CheckBox cbauto, final Button btnSubmit, final EditText edtCount) {
        // Checks run in order: first the agreement box, then a non-empty count. Only after both
        // pass is the button disabled, so a rejected tap leaves it usable. Each reply path
        // re-enables it after hiding the spinner.
        btnSubmit.setOnClickListener(v -> {
                if (!cbtips.isChecked()) {
                    showToast(" 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
                    return;
                }
                // Read at tap time from the label that renewTrade keeps updated, so the market
                // path sends the latest pushed price.
                String price = mTvDlgBuyNewPrice.getText().toString();
                final String count = edtCount.getText().toString();
                if (TextUtils.isEmpty(count)) {
                    showToast("请输入数量");
                    return;
                }
                btnSubmit.setEnabled(false);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
                final Map<String, String> mParamsPlaceOrder = new HashMap<String, String>();
                mParamsPlaceOrder.put("WAREID", selectItem.get("WAREID"));
                mParamsPlaceOrder.put("TYPE", "A"); // 固定参数
                // 买入或卖出
                if (strTitle.contains("买")) {
                    mParamsPlaceOrder.put("BS", "B");
                } else {
                    mParamsPlaceOrder.put("BS", "S");
                }
                mParamsPlaceOrder.put("DEVID", UtilPreferences.getString(AtyZJGpMarket.this, "mUqid"));
                final String price1;
                final String count1 = count;
                // The limit-price path runs only when the 指价 box set buyPriceType to "" and the auto
                // box is unchecked. It sends PTYPE "B" with the typed price through
                // doAppointDelegate. Every other state sends PTYPE "A" with the displayed latest
                // price through doDelegate.
                if (TextUtils.isEmpty(buyPriceType)&&!cbauto.isChecked()) {
                    price1 = edtPriceBy.getText().toString();
                    mParamsPlaceOrder.put("PTYPE", "B");
                    mParamsPlaceOrder.put("FLAG", "0");
                    mParamsPlaceOrder.put("ZCTYPE", "F");
                    mParamsPlaceOrder.put("TICKET", "");
                    mParamsPlaceOrder.put("PRICE", price1);
                    mParamsPlaceOrder.put("NUM", count1);
                    // The request runs on the helper pool, and the reply is posted to mHandler so
                    // the dialog, toast and navigation are handled on the main thread.
                    PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                        Map<String, Object> map = tradeMarketAdapter.doAppointDelegate(mParamsPlaceOrder);
                        mHandler.post(() -> {
                            hideProgressDialog();
                            // Success needs both result '000000' and a non-null data. On success
                            // the dialog closes and AtyMyOrder opens. Otherwise the server's msg
                            // is shown and the dialog stays open for another try.
                            if ("000000".equals(map.get("result")) && map.get("data") != null) {
                                dialog.dismiss();
                                showToast("委托下单成功");
                                Intent intent = new Intent();
                                intent.setClass(this, AtyMyOrder.class);
                                startActivity(intent);
                            } else {
                                showToast((String) map.get("msg"));
                            }
                            btnSubmit.setEnabled(true);
                        });
                    });
                } else {
                    mParamsPlaceOrder.put("PTYPE", "A");
                    mParamsPlaceOrder.put("FLAG", "0");
                    mParamsPlaceOrder.put("ZCTYPE", "F");
                    mParamsPlaceOrder.put("TICKET", "");
                    mParamsPlaceOrder.put("PRICE", price);
                    mParamsPlaceOrder.put("NUM", count1);
                    // Same threading and reply handling as the limit path, but the call goes
                    // through doDelegate.
                    PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                        Map<String, Object> map = tradeMarketAdapter.doDelegate(mParamsPlaceOrder);
                        mHandler.post(() -> {
                            hideProgressDialog();
                            if ("000000".equals(map.get("result")) && map.get("data") != null) {
                                dialog.dismiss();
                                showToast("委托下单成功");
                                Intent intent = new Intent();
                                intent.setClass(this, AtyMyOrder.class);
                                startActivity(intent);
                            } else {
                                android.util.Log.e(TAG, "getData: "+map.get("msg") );
                                showToast((String) map.get("msg"));
                            }
                            btnSubmit.setEnabled(true);
                        });
                    });
                }


        });
    }

    /**
     * 初始化输入框配置
     */
    private void initBuyLister(final Dialog dialog, View dlgView, ImageView ivQuit, ImageView deczhijia, EditText edtCount, EditText edtPriceBy, final TextView mTvDlgBuyNewPrice) {
        // The step comes from the latest-price label, not the typed price: 1 when the latest price
        // is a whole number, else 0.01. Example: a field of 12.5 with latest price 12 becomes
        // 11.5. A field of 1.00 with latest price 1.5 would become 0.99, which is below 1, so the
        // tap is ignored. An empty field is set to 0.
        deczhijia.setOnClickListener(view -> {
            double increase = 0;
            if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
                increase = 0;
            } else {
                increase = Double.valueOf(edtPriceBy.getText().toString());
                if (isInt(mTvDlgBuyNewPrice.getText().toString())){
                    increase -= 1;
                } else{
                    increase -= 0.01;
                }
                if (Double.compare(increase, 1) < 0) {
                    return;
                }
            }
            edtPriceBy.setText(UtilNumber.parseStrHasZero(increase + "", 2));
        });
        ImageView plusZhijia = dlgView.findViewById(R.id.iv_plus_zhijia);
        // Uses the same step rule as the decrement, but an empty field becomes 1. Example: a field
        // of 3.20 with latest price 3.25 becomes 3.21. A negative result is clamped to 0.
        plusZhijia.setOnClickListener(view -> {
            double increase = 0;
            if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
                increase = 1;
            } else {
                increase = Double.valueOf(edtPriceBy.getText().toString());
                if (isInt(mTvDlgBuyNewPrice.getText().toString())){
                    increase += 1;
                } else{
                    increase += 0.01;
                }
                if (increase < 0) {
                    increase = 0;
                }
            }
            edtPriceBy.setText(UtilNumber.parseStrHasZero(increase + "", 2));
        });
        ivQuit.setOnClickListener(v -> {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
            dialog.dismiss();
        });
        // Hiding the keyboard on dismiss covers every way the dialog closes, not only ivQuit.
        dialog.setOnDismissListener(dialog1 -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtCount.getWindowToken(), 0));
    }

    /**
     * 判断一个字符串是否为int类型
     */
    private boolean isInt(String val) {
        if ("--".equals(val)) {
            return false;
        }
        double da = Double.parseDouble(val);
        int value = (int) Math.floor(da);
        if ((value - da) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 输入框设置
     */
    private void initListerDialogBuy(EditText edtBuyCount, View dlgView) {
        edtBuyCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A lone '0' is cleared, so the count never reads 0. Example: typing '0' empties the
            // field, while '10' stays. Input longer than four characters only triggers a toast;
            // the text is kept.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = s.toString().length();
                if (length == 1 && "0".equals(str)) {
                    s.clear();
                }
                if (length > 4) {
                    showToast("数量不能超过4位");
                }
            }
        });
        ImageView deccount = dlgView.findViewById(R.id.iv_dec);
        // Tapping minus on an empty field writes '0', which the watcher above clears again, so the
        // field stays empty. From a number it decrements but never goes below 1. Non-numeric text
        // is left unchanged.
        deccount.setOnClickListener(view -> {
            int increase = 0;
            if (TextUtils.isEmpty(edtBuyCount.getText().toString())) {
                increase = 0;
            } else {
                try {
                    increase = Integer.valueOf(edtBuyCount.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                increase--;
                if (increase < 1) {
                    return;
                }
            }
            edtBuyCount.setText(increase + "");
        });
        ImageView plusCount = dlgView.findViewById(R.id.iv_plus);
        // Plus starts an empty field at 1 and otherwise adds 1. Non-numeric text is left
        // unchanged, and a negative result is reset to 0.
        plusCount.setOnClickListener(view -> {
            int increase = 0;
            if (TextUtils.isEmpty(edtBuyCount.getText().toString())) {
                increase = 1;
            } else {
                try {
                    increase = Integer.valueOf(edtBuyCount.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                increase++;
                if (increase < 0) {
                    increase = 0;
                }
            }
            edtBuyCount.setText(increase + "");
        });
    }

    /**
     * Builds the agreement text with three clickable, red, non-underlined titles. The offsets
     * match the string: 8 characters come before 《交易规则》 at 8–14, 《风险率》 spans 20–25 and 《风险揭示书》
     * spans 34–41, so any change to the wording must move these numbers. Each title opens AtyMall
     * with a page under ATradeApp.FILE_SERVER and its own title extra.
     */
    private SpannableString getSpan() {
        View.OnClickListener rableClick = v -> {
            Intent intent = new Intent();
            intent.setClass(AtyZJGpMarket.this, AtyMall.class);
            String url = ATradeApp.FILE_SERVER + "/file/2009/Trading.html";
            intent.putExtra("url", url);
            intent.putExtra("title", "交易规则");
            startActivity(intent);
        };
        View.OnClickListener prateClick = v -> {
            Intent intent = new Intent();
            intent.setClass(AtyZJGpMarket.this, AtyMall.class);
            String url = ATradeApp.FILE_SERVER + "/file/2009/Trading.html";
            intent.putExtra("url", url);
            intent.putExtra("title", "风险率");
            startActivity(intent);
        };
        View.OnClickListener video = v -> {
            Intent intent = new Intent();
            intent.setClass(AtyZJGpMarket.this, AtyMall.class);
            String url = ATradeApp.FILE_SERVER + "/file/2009/Trading.html";
            intent.putExtra("url", url);
            intent.putExtra("title", "风险揭示书");
            startActivity(intent);
        };
        String login_pswd = "我已清楚本商品的" + "《交易规则》"+"，并且已清楚" + "《风险率》" + "的计算方式，我清楚" + "《风险揭示书》" + "并自愿承担本操作带来的风险";
        final SpannableString spanString = new SpannableString(login_pswd);
        // These spans react to taps only because showBuyDialog gives the TextView
        // LinkMovementMethod and a transparent highlight color.
        spanString.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View v) {
                rableClick.onClick(v);
            }
        }, 8, 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 8, 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//红色
        spanString.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View v) {
                prateClick.onClick(v);
            }
        }, 20, 25, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 20, 25, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//红色
        spanString.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View v) {
                video.onClick(v);
            }
        }, 34, 41, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 34, 41, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色

        return spanString;
    }

    /**
     * Wraps raw market rows into the entity stored in mEntyMarketList. Being protected, it can be
     * overridden to supply a different EntyMarketListBase.
     */
    protected EntySaleMarketList getEntyMarketList(List<Map<String, String>> listMarketList) {
        return new EntySaleMarketList(listMarketList);
    }


    /**
     * Static, so the latest list built by handleMsg is shared across instances of this activity.
     */
    protected static EntyMarketListBase mEntyMarketList;

    /**
     * Three buttons open AtyMyOrder on different tabs through the current extra (0, 1 and 3).
     * btn_zqjy is bound, but its case does nothing.
     */
    @OnClick({R.id.btn_wddd, R.id.btn_cd, R.id.btn_zqjy, R.id.btn_cx})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_wddd:
                intent.setClass(AtyZJGpMarket.this, AtyMyOrder.class);
                intent.putExtra("current", 0);
                startActivity(intent);
                break;
            case R.id.btn_cd:
                intent.setClass(AtyZJGpMarket.this, AtyMyOrder.class);
                intent.putExtra("current", 1);
                startActivity(intent);
                break;
            case R.id.btn_zqjy:
                break;
            case R.id.btn_cx:
                intent.setClass(AtyZJGpMarket.this, AtyMyOrder.class);
                intent.putExtra("current", 3);
                startActivity(intent);
                break;
        }
    }

    /**
     * 合并新旧行情并返回最新行情map
     */
    public Map<String, String> MergeNewMap2OldMap(Map<String, String> OldMap, Map<String, String> newMap) {
        Map<String, String> NewMap = new HashMap<>(256);
        try {
            if (OldMap != null) {
                NewMap.putAll(OldMap);
            }
            NewMap.putAll(newMap);
            if (!newMap.containsKey("ZDF") && !newMap.containsKey("RAISELOSE")) {
                if (newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
                    if (newMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
                        NewMap.put("RAISELOSE",
                                String.valueOf(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                                        UtilNumber.str2Double(newMap.get("SETPRICE")))));
                        NewMap.put("ZDF", UtilArith.mul2String(UtilArith.div(
                                UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                                        UtilNumber.str2Double(newMap.get("SETPRICE"))),
                                UtilNumber.str2Double(newMap.get("SETPRICE"))), 100) + "");
                    } else if (OldMap != null && OldMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE") &&
                            !newMap.get("NEWPRICE").startsWith("0")) {
                        NewMap.put("RAISELOSE",
                                String.valueOf(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                                        UtilNumber.str2Double(OldMap.get("SETPRICE")))));
                        NewMap.put("ZDF", UtilArith.mul2String(UtilArith.div(
                                UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                                        UtilNumber.str2Double(OldMap.get("SETPRICE"))),
                                UtilNumber.str2Double(OldMap.get("SETPRICE"))), 100) + "");
                    } else {
                        NewMap.put("RAISELOSE", "--");
                        NewMap.put("ZDF", "--");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NewMap;
    }

    /**
     * Renders from a new list holding the shared map's values, so sorting never reorders the map's
     * own view.
     */
    private void initData() {
        ArrayList<Map<String, String>> TempList = new ArrayList<>();
        TempList.addAll(ATradeApp.wareMarketMapList.values());
        renewTrade(TempList);
    }


    /**
     * Sorts rows by WAREID, keeps only those with ZCTYPE 'F', merges attributes and refreshes the
     * list. Every entry must carry WAREID, since the comparator calls compareTo on it. When an
     * item is selected, the dialog's price labels follow the matching row. The typed price follows
     * only in market mode, so a limit price the user entered is not overwritten.
     */
    private void renewTrade(final List<Map<String, String>> TempList) {
        Collections.sort(TempList, (o1, o2) -> {
            String key1 = o1.get("WAREID");
            String key2 = o2.get("WAREID");
            return key1.compareTo(key2);
        });
        mListMarkets.clear();
        for (int i = 0; i < TempList.size(); i++) {
            if ( "F".equals(TempList.get(i).get("ZCTYPE"))) {
                mListMarkets.add(TempList.get(i));
            }
        }
        addAttrInfo();
        mSortAdapter.notifyDataSetChanged();
        if (selectItem != null) {
            for (int i = 0; i < mListMarkets.size(); i++) {
                if (mListMarkets.get(i).get("WAREID").equals(selectItem.get("WAREID"))) {
                    String newPrice = mListMarkets.get(i).get("NEWPRICE");
                    if (edtPriceBy != null) {
                        if (!isZhijia) {
                            edtPriceBy.setText(newPrice != null && newPrice.contains("--") ? "0" : newPrice);
                        }
                        mTvDlgBuyNewPrice.setText(newPrice);
                        mTvSjPrice.setText(newPrice);
                    }
                }
            }
        }
    }

    /**
     * 给mListMarkets 添加 附属信息
     */
    void addAttrInfo() {
        for (int i = 0; i < mListMarkets.size(); i++) {
            if (wareAttrInfo.get(mListMarkets.get(i).get("WAREID")) != null) {
                mListMarkets.get(i).putAll(wareAttrInfo.get(mListMarkets.get(i).get("WAREID")));
            }

        }
    }

    /**
     * Fetches all ware attributes, passing an empty WAREID to MarketOrderAdpter.getBs, in the
     * background. onPostExecute runs on the main thread, parses the DATA array of the data JSON
     * into wareAttrInfo and applies it to the rows already listed. A result other than '000000'
     * (compared ignoring case), empty data or malformed JSON leaves the list unchanged.
     */
    class GetWareInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("WAREID", "");

            MarketOrderAdpter marketOrderAdpter = new MarketOrderAdpter();

            return marketOrderAdpter.getBs(mapParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if ("000000".equalsIgnoreCase((String) result.get("result"))) {
                String data = (String) result.get("data");
                if (!TextUtils.isEmpty(data)) {
                    try {

                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray("DATA");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Map<String, String> objectMap = UtilJSON.parseKeyAndValueToMap(object);
                            // A later record with the same ATTRID replaces the earlier one.
                            wareAttrInfo.put(objectMap.get("ATTRID"), objectMap);
                        }
                        if (!wareAttrInfo.isEmpty()) {
                            addAttrInfo();
                            mSortAdapter.notifyDataSetChanged();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * On connect, the binder is converted to IBackService and a getAllWaresMarket request is
     * queued on the pool at once. On disconnect, only the reference is cleared.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iBackService = IBackService.Stub.asInterface(service);
            execHelperPool.execute(() -> {
                try {
                    iBackService.sendMessage("getAllWaresMarket");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }
    };
}
