/*
 * Shows the wares whose ZCTYPE is "A" and lets the user place buy or sell orders on them through a
 * dialog. Quotes come from a bound background service: on connect and on resume the activity asks
 * it for all markets. Pushed updates arrive as local broadcasts, are merged into the app-wide ware
 * map, then re-sorted and filtered into mListMarkets, the list shared with the adapter. A one-off
 * AsyncTask loads ware attribute rows into the static wareAttrInfo map, which is copied into each
 * listed ware. Messages on mHandler open the order dialog, whose submit button sends either a
 * limit or a market order on a worker pool and reports the result back on the main thread.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Spannable;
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
import com.quarilia.mit_atrade.trademarket.AdapterBdMarket;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.adapter.MarketOrderAdpter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预售挂牌界面
 */
public class AtyBdMarket extends AtyBase {

	public static final String TAG = "AtyBdMarket";
	/**
	 * Message code handled in handleMsg: a quote reply that triggers the next request and rebuilds
	 * mEntyMarketList.
	 */
	protected static final int QUOTATIONLIST = 11001;
	/**
	 * Static, so the last parsed list outlives this activity and is shared by every instance; only
	 * handleMsg assigns it here.
	 */
	protected static EntyMarketListBase mEntyMarketList; // 当期列表
	/**
	 * Rows shown in the list view. The same list object is handed to AdapterBdMarket, so
	 * renewTrade clears and refills it in place instead of replacing it, then notifies the
	 * adapter.
	 */
	private ArrayList<Map<String, String>> mListMarkets = new ArrayList<Map<String, String>>(); // 商品对应的数据

	@BindView(R.id.ll_empty)
	LinearLayout llEmpty;
	@BindView(R.id.rlayout_title_bar)
	RelativeLayout rlayoutTitleBar;
	@BindView(R.id.trade_ibtn_back)
	ImageButton tradeIbtnBack;
	@BindView(R.id.trade_tv_close)
	TextView tradeTvClose;
	@BindView(R.id.trade_tv_title)
	TextView tradeTvTitle;
	@BindView(R.id.trade_ibtn_set)
	ImageButton tradeIbtnSet;

	AdapterBdMarket mSortAdapter;
	@BindView(R.id.lv_content)
	ListView mLvContent;
	@BindView(R.id.topRlyt)
	LinearLayout topRlyt;
	@BindView(R.id.btn_zqjy)
	Button btnZqjy;
	@BindView(R.id.btn_wddd)
	Button btnWddd;
	@BindView(R.id.btn_cd)
	Button btnCd;
	@BindView(R.id.btn_cx)
	Button btnCx;

	/**
	 * Views of the most recently opened order dialog; they stay null until showBuyDialog first
	 * runs, which is why renewTrade checks edtPriceBy before pushing live prices into them.
	 */
	EditText edtPriceBy;
	TextView mTvDlgBuyNewPrice;
	TextView mTvSjPrice;

	/**
	 * Set from msg.obj when a buy or sell message arrives; the dialog reads WAREID, WARENAME and
	 * NEWPRICE from it, and renewTrade uses it to find which row's price to show.
	 */
	Map<String, String> selectItem; // 选中的摘牌数据

	TradeMarketAdapter tradeMarketAdapter;
	private WidgetCommonProgressDialog mProgressDialog;
	private Handler mHandler;
	/**
	 * Worker executor for the blocking service calls, so sendMessage does not run on the main
	 * thread.
	 */
	private Executor execHelperPool = AsyncTask.THREAD_POOL_EXECUTOR;
	private IBackService iBackService;
	/**
	 * True after the limit-price box is chosen; renewTrade then stops overwriting the user's typed
	 * price with the latest price.
	 */
	boolean isZhijia = false;  //判断是否竞价采购价
	ArrayList<Map<String, String>> mListBuyMarketTemp = new ArrayList<Map<String, String>>();
	ArrayList<Map<String, String>> mListBuyBussinessTemp = new ArrayList<Map<String, String>>();
	ArrayList<Map<String, String>> mListBuyOrdersMarketTemp = new ArrayList<Map<String, String>>();
	ArrayList<Map<String, String>> mListBuyGoodsMarketTemp = new ArrayList<Map<String, String>>();
	// "0" 为市价，空串为指价
	private String buyPriceType = "0";
	///////////////服务和广播

	/**
	 * 广播
	 */
	private MessageBackReciver mReciver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * 服务
	 */
	private Intent mServiceIntent;
	/**
	 * 广播过滤器
	 */
	private IntentFilter mIntentFilter;
	/**
	 * 绑定service标志
	 */
	private boolean isBindService;

	/**
	 *广播接收器
	 */
	private class MessageBackReciver extends BroadcastReceiver {

		/**
		 * Only SOCKET_PUSH_DATA_ACTION is acted on; the other registered actions fall through with
		 * no effect. An empty or missing message list also does nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			List<SerializableMap> list;
			if ("SOCKET_PUSH_DATA_ACTION".equals(intent.getAction())) {
				if (!UtilList.isEmpty(list = (List<SerializableMap>) intent.getSerializableExtra("message"))) { // 行情列表
					ArrayList<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < list.size(); i++) {
						Map<String, String> _Map = ((SerializableMap) list.get(i)).getMap();
						// Rows without WAREID are skipped. Merged rows are stored under KEY, not
						// WAREID, and fields the push omits keep their earlier values.
						if (_Map.containsKey("WAREID")) {
							Map<String, String> mergeMap = MergeNewMap2OldMap(ATradeApp.wareMarketMapList.get(_Map.get("KEY")), _Map);

							ATradeApp.wareMarketMapList.put(_Map.get("KEY"), mergeMap);
						}
					}

					// The whole app-wide map is re-rendered, not just the changed rows. A fresh
					// list is passed because renewTrade sorts its argument in place.
					tempList.addAll(ATradeApp.wareMarketMapList.values());
					renewTrade(tempList);
				}
			}
		}
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so onResume and handleMsg skip their requests while disconnected.
			iBackService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Once bound, the first full market request goes out on the worker pool; the pushed
			// replies arrive through MessageBackReciver.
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


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before initView reads the fields. The attribute task starts only
		// after initView has created mSortAdapter, which its onPostExecute notifies.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_bd_market);

		ButterKnife.bind(this);

		initView();
		// 获取和刷新品种信息
		GetWareInfoTask getWareInfoTask = new GetWareInfoTask();
		getWareInfoTask.execute();

	}

	private void initView() {
		// 沉浸式模式状态栏设置
		int statusbarHeight = UtilScreen.getStatusBarHeight(AtyBdMarket.this);

		// The empty top bar takes exactly the status bar height, and the title bar grows by the
		// same amount, so the title content sits below the status bar once the top bar is
		// transparent.
		ViewGroup.LayoutParams llEmptyParams = llEmpty.getLayoutParams();
		// 状态栏的高度
		llEmptyParams.height = statusbarHeight;
		llEmpty.setLayoutParams(llEmptyParams);

		ViewGroup.LayoutParams layoyParams1 = rlayoutTitleBar.getLayoutParams();
		// 标题栏高度
		layoyParams1.height = statusbarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
		// 状态栏和标题栏的高度
		rlayoutTitleBar.setLayoutParams(layoyParams1);

		setTopBarTransparent();

		tradeTvTitle.setText("预售挂牌");
		tradeTvClose.setVisibility(View.GONE);
		initProgressDialog();

		tradeIbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mUtilHandleErrorMsg = new UtilHandleErrorMsg();
		// Created on the main thread, so the adapter's messages and the posted order results all
		// run on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};

		mSortAdapter = new AdapterBdMarket(AtyBdMarket.this, mListMarkets, mHandler);
		mLvContent.setAdapter(mSortAdapter);

		tradeMarketAdapter = new TradeMarketAdapter();
		// Renders the quotes the app already holds before the service connects, so the list is
		// filled while the first request is pending.
		initData();

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mReciver = new MessageBackReciver();
		mServiceIntent = new Intent(this, BackGoService.class);

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
		mIntentFilter.addAction("ATY_MANY_MARKET");

		// The receiver is registered before the bind, so replies to the request sent in
		// onServiceConnected already have a listener.
		mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);

		// isBindService records whether the bind succeeded, so onDestroy only unbinds a connection
		// that exists.
		isBindService = this.bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Copied into a local so the task keeps a stable reference even if onServiceDisconnected
		// nulls the field meanwhile. If the service has not connected yet, nothing is sent here
		// and onServiceConnected sends the request instead.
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

		// Unregisters the receiver, then unbinds; the flag is reset so a second pass cannot unbind
		// twice.
		if (mReciver != null && mLocalBroadcastManager != null) {
			mLocalBroadcastManager.unregisterReceiver(mReciver);
		}

		if (conn != null) {
			if (isBindService) {
				this.unbindService(conn);
			}
			isBindService = false;
		}
	}

	/**
	 * 初始化处理进度对话框
	 */
	private void initProgressDialog() {
		// Not cancelable, so the back key cannot close it while an order is in flight; the posted
		// result hides it.
		mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
		mProgressDialog.setCancelable(false);
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 隐藏处理进度框
	 */
	private void hideProgressDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Handles three codes: QUOTATIONLIST, plus 6661 and 6662, which both open the order dialog and
	 * differ only in its title, from which postOrderBuy later derives the buy or sell side.
	 */
	private void handleMsg(Message msg) {
		if (msg.what == QUOTATIONLIST) {
			// 收到行情后再发下一次请求
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
				// The next request goes out before the reply is parsed, so polling continues even
				// when the reply is not OK or parsing throws.
				IBackService backService = iBackService;
				if (backService != null) {
					try {
						backService.sendMessage("getAllWaresMarket");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});

			Map<String, Object> returnMap = (Map<String, Object>) msg.obj;
			// Both the state check and the success check must pass; otherwise mEntyMarketList
			// keeps its previous value.
			if (UtilCommon.isStateOk(returnMap)) {
				if (UtilCommon.isSuccessful(returnMap)) {
					try {
						List<Map<String, String>> tempList = (List<Map<String, String>>) returnMap.get("DATAS");
						mEntyMarketList = getEntyMarketList(tempList);
						Log.e(TAG, tempList.size() + "***");
						mSortAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (msg.what == 6661) {
			// 买商品
			selectItem = (Map<String, String>) msg.obj;
			// This title contains 买, which makes postOrderBuy send BS=B; the sell title lacks it
			// and gets BS=S.
			String title = "买入摘牌";
			String goodName = selectItem.get("WARENAME");
			showBuyDialog(title, goodName);

		} else if (msg.what == 6662) {
			// 卖商品
			selectItem = (Map<String, String>) msg.obj;
			String title = "卖出摘牌";
			String goodName = selectItem.get("WARENAME");
			showBuyDialog(title, goodName);
		}
	}

	/**
	 * 买点
	 * @param strTitle
	 * @param wareName
	 */
	private void showBuyDialog(final String strTitle, final String wareName) {

		// Each call inflates a new dialog and repoints edtPriceBy, mTvDlgBuyNewPrice and
		// mTvSjPrice at its views, so live updates from renewTrade reach only the most recent
		// dialog.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_buy, null);
		ImageView ivQuit = (ImageView) viewDialog.findViewById(R.id.iv_quit);
		TextView tvBuyTips = (TextView) viewDialog.findViewById(R.id.tv_buy_tips);

		LinearLayout ll_djcg = (LinearLayout) viewDialog.findViewById(R.id.ll_djcg);
		ll_djcg.setVisibility(View.GONE);

		tvBuyTips.setText(getSpan());
		tvBuyTips.setHighlightColor(Color.TRANSPARENT);
		// LinkMovementMethod makes the clickable spans from getSpan respond to taps; the
		// transparent highlight hides the tap background.
		tvBuyTips.setMovementMethod(LinkMovementMethod.getInstance());

		TextView tvGoodName = (TextView) viewDialog.findViewById(R.id.tv_goods_name);
		TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
		tvTitle.setText(strTitle);
		tvGoodName.setText(wareName);
		CheckBox cbTips = (CheckBox) viewDialog.findViewById(R.id.cb_tips);
		final CheckBox cbAutoPrice = (CheckBox) viewDialog.findViewById(R.id.cb_auto_price);

		final CheckBox cb_zhijia_price = (CheckBox) viewDialog.findViewById(R.id.cb_zhijia_price);
		TextView tvTitleCount = (TextView) viewDialog.findViewById(R.id.tv_title_count);
		final EditText edtBuyCount = (EditText) viewDialog.findViewById(R.id.edt_buy_count);
		tvTitleCount.setVisibility(View.GONE);
		edtPriceBy = (EditText) viewDialog.findViewById(R.id.edt_buy_price);
		mTvDlgBuyNewPrice = (TextView) viewDialog.findViewById(R.id.tv_goods_price);
		mTvSjPrice = (TextView) viewDialog.findViewById(R.id.tv_sj_price);
		edtPriceBy.setText(selectItem.get("NEWPRICE"));
		mTvDlgBuyNewPrice.setText(selectItem.get("NEWPRICE"));
		mTvSjPrice.setText(selectItem.get("NEWPRICE"));
		ImageView ivDecZhijia = (ImageView) viewDialog.findViewById(R.id.iv_dec_zhijia);

		// The two boxes act as a pair: clicking either checks it, unchecks the other and sets
		// isZhijia and buyPriceType to match, which picks the order path in postOrderBuy.
		View.OnClickListener lister = ((view) -> {
			switch (view.getId()) {
				case R.id.cb_auto_price:
					cbAutoPrice.setChecked(true);
					cb_zhijia_price.setChecked(false);
					isZhijia = false;
					buyPriceType="0";
					break;
				case R.id.cb_zhijia_price:
					cb_zhijia_price.setChecked(true);
					cbAutoPrice.setChecked(false);
					isZhijia = true;
					buyPriceType="";
					break;
			}
		});
		cbAutoPrice.setOnClickListener(lister);
		cb_zhijia_price.setOnClickListener(lister);

		//数量输入和加减号
		initListerDialogBuy(edtBuyCount, viewDialog);
		Button btnSubmit = (Button) viewDialog.findViewById(R.id.btn_submit);
		btnSubmit.setText(strTitle);
		//提交订单
		postOrderBuy(strTitle, dialog, cbTips, cbAutoPrice, btnSubmit, edtBuyCount);
		// A latest price of -- means there is no price yet, so the editable price starts at 0;
		// otherwise it starts at the displayed latest price.
		if (mTvDlgBuyNewPrice.getText().toString().contains("--")){
			edtPriceBy.setText("0");
		}else{
			edtPriceBy.setText(mTvDlgBuyNewPrice.getText().toString());
		}
		// The count field goes in as edtCount and the price field as edtBuyCount, so the zhijia
		// plus and minus buttons change the price, stepping by an amount chosen from the latest
		// price.
		initBuyLister(dialog, viewDialog, ivQuit, ivDecZhijia, edtBuyCount, edtPriceBy, mTvDlgBuyNewPrice);

		dialog.setContentView(viewDialog);
		dialog.show();

	}

	/**
	 * 提交订单
	 * @param strTitle
	 * @param dialog
	 * @param cbtips //风险提示勾选
	 * @param cbauto //市价
	 * @param btnSubmit
	 * @param edtCount
	 */
    private void postOrderBuy(final String strTitle, final Dialog dialog, final CheckBox cbtips, final CheckBox cbauto, final Button btnSubmit, final EditText edtCount) {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: the risk box must be ticked, then a count entered. Only
				// after both pass does the button disable itself and the progress dialog show, and
				// every result branch re-enables the button.
				if (!cbtips.isChecked()) {
					showToast(" 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
					return;
				}
				// The displayed latest price, used only by the market path below.
				String priceStr = mTvDlgBuyNewPrice.getText().toString();
				String counts = edtCount.getText().toString();
				if (TextUtils.isEmpty(counts)) {
					showToast("请输入数量");
					return;
				} // 提交订单

				// Disabled so a second tap cannot submit a duplicate order while the request runs.
				btnSubmit.setEnabled(false);

				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0); // 强制隐藏键盘

				Map<String, String> argsMap = new HashMap<String, String>();
				argsMap.put("WAREID", selectItem.get("WAREID"));
				argsMap.put("TYPE", "A");
				if (strTitle.contains("买")) {
					// 委托提交 B买 S卖
					argsMap.put("BS", "B");
				} else {
					// 委托提交 B买 S卖
					argsMap.put("BS", "S");
				}

				argsMap.put("DEVID", UtilPreferences.getString(AtyBdMarket.this, "mUqid"));
				// The limit-order path needs both buyPriceType empty and the market box unchecked.
				// buyPriceType and isZhijia are fields, so a choice made in one dialog carries into the
				// next one.
				if (TextUtils.isEmpty(buyPriceType)&&!cbauto.isChecked()) {
					// Limit path: the price comes from the editable field, PTYPE is B and the
					// order goes through doAppointDelegate.
					String priceStr1 = edtPriceBy.getText().toString();
					// 挂单
					argsMap.put("PTYPE", "B");
					argsMap.put("FLAG", "0");
					argsMap.put("ZCTYPE", "A");
					argsMap.put("TICKET", "");
					argsMap.put("PRICE", priceStr1);
					argsMap.put("NUM", counts);
					// The network call runs on the helper pool, and the result is posted through
					// mHandler because the dialog, toast and button must be touched on the main
					// thread.
					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
						final Map<String, Object> resultMap = tradeMarketAdapter.doAppointDelegate(argsMap);
						mHandler.post(() -> {
							hideProgressDialog();
							// Success needs result 000000 and non-null data; the dialog then
							// closes and the orders screen opens. Otherwise the dialog stays open
							// and the server's msg is shown.
							if ("000000".equals(resultMap.get("result")) && resultMap.get("data") != null) {
								// 显示提示“委托下单成功。”
								dialog.dismiss();
								showToast("委托下单成功");
								Intent intent = new Intent();
								intent.setClass(AtyBdMarket.this, AtyMyOrder.class);
								startActivity(intent);
							}else {
								showToast((String)resultMap.get("msg"));
							}
							btnSubmit.setEnabled(true);
						});
					});

				} else {
					// Market path: PTYPE A, the displayed latest price and doDelegate; taken
					// whenever buyPriceType is non-empty or the market box is checked.
					argsMap.put("PTYPE", "A");
					argsMap.put("FLAG", "0");
					argsMap.put("ZCTYPE", "A");
					argsMap.put("TICKET", "");
					argsMap.put("PRICE", priceStr);
					argsMap.put("NUM", counts);
					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {


						final Map<String, Object> resultMap = tradeMarketAdapter.doDelegate(argsMap);

						mHandler.post(() -> {
							hideProgressDialog();
							if ("000000".equals(resultMap.get("result")) && resultMap.get("data") != null) {
								// 显示提示“委托下单成功。”
								dialog.dismiss();
								showToast("委托下单成功");
								Intent intent = new Intent();
								intent.setClass(AtyBdMarket.this, AtyMyOrder.class);
								startActivity(intent);
							}else {
								android.util.Log.e(TAG, "getData: "+resultMap.get("msg") );
								showToast((String)resultMap.get("msg"));
							}

							btnSubmit.setEnabled(true);
						});
					});

				}

			}
		});
	}


	private void initBuyLister(final Dialog dialog, View viewDialog, ImageView ivQuit, ImageView ivDecZhijia, EditText edtCount, EditText edtBuyCount, final TextView mTvDlgBuyPrice) {
		//竞价采购减号
		ivDecZhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty field writes back 0. Otherwise the step is 1 for a whole latest price
				// and 0.01 for a fractional one, and a result below 1 is dropped: with a step of
				// 1, 3 becomes 2 but 1 stays 1.
				double count = 0;
				if (TextUtils.isEmpty(edtBuyCount.getText().toString())) {

				} else {
					count = Double.valueOf(edtBuyCount.getText().toString());
					//是否是整数
					if (isInt(mTvDlgBuyPrice.getText().toString())) {
						count = count - 1;
					} else {
						count = count - 0.01;
					}
					if (Double.compare(count, 1) < 0) {
						return;
					}
				}
				edtBuyCount.setText(UtilNumber.parseStrHasZero(count + "", 2));
			}
		});
		//竞价采购加号
		ImageView ivPlusZhijia = (ImageView) viewDialog.findViewById(R.id.iv_plus_zhijia);
		//竞价采购加号点击事件
		ivPlusZhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty field becomes 1; otherwise the step is added. With a latest price of
				// 12.5 (not whole), 3 becomes 3.01.
				double count = 0;
				if (TextUtils.isEmpty(edtBuyCount.getText().toString())) {
					count = 1;
				} else {
					count = Double.valueOf(edtBuyCount.getText().toString());
					//是否是整数
					if (isInt(mTvDlgBuyPrice.getText().toString())) {
						count = count + 1;
					} else {
						count = count + 0.01;
					}
					if (count < 0) {
						count = 0;
					}
				}
				edtBuyCount.setText(UtilNumber.parseStrHasZero(count + "", 2));
			}
		});
		//取消
		ivQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0); // 强制隐藏键盘
				dialog.dismiss();
			}
		});

		// Hides the keyboard on every dismissal, including after a successful order, not only on
		// the quit button.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0); // 强制隐藏键盘
			}
		});
	}

	/**
	 * 判断竞价采购是不是整数
	 * @param values
	 * @return
	 */
	private boolean isInt(String values) {
		// -- counts as not whole, giving the 0.01 step. Otherwise a value is whole when flooring
		// removes nothing: 12.0 is whole, 12.5 is not. Other non-numeric text makes parseDouble
		// throw NumberFormatException.
		if ("--".equals(values)) {
			return false;
		}
		double temp = Double.parseDouble(values);
		if (temp - (int) Math.floor(temp) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 数量加减号点击事件
	 * @param edtCount
	 * @param viewDialog
	 */
	private void initListerDialogBuy(final EditText edtCount, View viewDialog) {
		edtCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A lone 0 is cleared, so the count cannot start with zero. Text longer than 4
				// characters only shows a warning and is kept.
				int length = s.toString().length();
				String sStr = s.toString();
				if ((length == 1) && ("0".equals(sStr))) {
					s.clear();
				}
				if (length > 4) {
					showToast("数量不能超过4位");
				}
			}
		});

		ImageView ivDec = (ImageView) viewDialog.findViewById(R.id.iv_dec);
		ivDec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty field writes back 0; otherwise a decrement below 1 is ignored, so 3
				// becomes 2 and 1 stays 1. Integer.valueOf throws on text that is not a whole
				// number.
				int count = 0;
				if (TextUtils.isEmpty(edtCount.getText().toString())) {

				} else {
					count = Integer.valueOf(edtCount.getText().toString());

					count = count - 1;

					if (count < 1) {
						return;
					}
				}
				edtCount.setText("" + count);
			}
		});
		ImageView ivPlus = (ImageView) viewDialog.findViewById(R.id.iv_plus);
		ivPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty field becomes 1. The reset to 0 only applies if adding 1 to
				// Integer.MAX_VALUE wraps to a negative number.
				int count = 0;
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					count = 1;
				} else {
					count = Integer.valueOf(edtCount.getText().toString());
					count = count + 1;
					if (count < 0) {
						count = 0;
					}
				}
				edtCount.setText("" + count);
			}
		});
	}

	/**
	 * 风险揭示的勾选文字
	 * @return
	 */
	private SpannableString getSpan() {
		// All three links open AtyMall on the same page and differ only in the title extra.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(AtyBdMarket.this, AtyMall.class);
				mIntent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
				mIntent.putExtra("title", "交易规则");
				startActivity(mIntent);
			}
		};
		View.OnClickListener listener1 = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(AtyBdMarket.this, AtyMall.class);
				mIntent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
				mIntent.putExtra("title", "风险率");
				startActivity(mIntent);
			}
		};

		View.OnClickListener listener2 = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(AtyBdMarket.this, AtyMall.class);
				mIntent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
				mIntent.putExtra("title", "风险揭示书");
				startActivity(mIntent);
			}
		};

		// Span offsets index this string: 《交易规则》 covers 8 to 14, 《风险率》 20 to 25 and 《风险揭示书》 34 to
		// 41, so editing text before a title shifts its span.
		String str = "我已清楚本商品的" + "《交易规则》" + "，并且已清楚" + "《风险率》" + "的计算方式，我清楚" + "《风险揭示书》" + "并自愿承担本操作带来的风险";
		SpannableString span = new SpannableString(str);
		span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false); // 去掉下划线
			}

			@Override
			public void onClick(View widget) {
				listener.onClick(widget);
			}
		}, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false); // 去掉下划线
			}

			@Override
			public void onClick(View widget) {
				listener1.onClick(widget);
			}
		}, 20, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 颜色
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 20, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false); // 去掉下划线
			}

			@Override
			public void onClick(View widget) {
				listener2.onClick(widget);
			}
		}, 34, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 颜色
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 34, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return span;
	}

	protected EntySaleMarketList getEntyMarketList(List<Map<String, String>> results) {
		// Wraps the raw DATAS rows in an EntySaleMarketList; handleMsg stores it in the static
		// mEntyMarketList.
		return new EntySaleMarketList(results);
	}

	@OnClick({R.id.btn_cx, R.id.btn_wddd, R.id.btn_zqjy, R.id.btn_cd})
	public void onViewClicked(View view) {
		// btn_cd, btn_wddd and btn_cx open the orders screen at current 1, 0 and 3.
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.btn_cd:
				intent.setClass(AtyBdMarket.this, AtyMyOrder.class);
				intent.putExtra("current", 1);
				startActivity(intent);
				break;

			case R.id.btn_wddd:
				intent.setClass(AtyBdMarket.this, AtyMyOrder.class);
				intent.putExtra("current", 0);
				startActivity(intent);
				break;

			case R.id.btn_cx:
				intent.setClass(AtyBdMarket.this, AtyMyOrder.class);
				intent.putExtra("current", 3);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Returns a new map and leaves both inputs unchanged: old fields are copied first, then new
	 * ones overwrite them. If the push has a NEWPRICE not starting with 0 but no ZDF or RAISELOSE,
	 * the change is derived from SETPRICE, the push's own taking priority over the old one.
	 * NEWPRICE 110 with SETPRICE 100 gives RAISELOSE 10 and ZDF 10, that is 10/100*100. With no
	 * SETPRICE on either side both become --. Any exception is swallowed and the partly filled map
	 * is returned.
	 */
	public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldMap, Map<String, String> newMap) {
		Map<String, String> result = new HashMap<String, String>(256);

		try{
			// 用新推送的行情覆盖旧行情
			if (oldMap != null) {
				result.putAll(oldMap);
			}
			result.putAll(newMap);

			if (!newMap.containsKey("ZDF") && !newMap.containsKey("RAISELOSE") && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
				// 设定价格
				if (newMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
					result.put("RAISELOSE", UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(newMap.get("SETPRICE"))) + "");
					result.put("ZDF", UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(newMap.get("SETPRICE"))), UtilNumber.str2Double(newMap.get("SETPRICE"))), 100) + "");
				} else if (oldMap != null && oldMap.containsKey("SETPRICE") && newMap.containsKey("NEWPRICE") && !newMap.get("NEWPRICE").startsWith("0")) {
					// 设定价格
					result.put("RAISELOSE", UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))) + "");
					result.put("ZDF", UtilArith.mul2String(UtilArith.div(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))), UtilNumber.str2Double(oldMap.get("SETPRICE"))), 100) + "");
				} else {
					result.put("RAISELOSE", "--");
					result.put("ZDF", "--");
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}



		return result;
	}

	/**
	 * 加载初始行情数据
	 */
	private void initData() {

		// values() is copied into a list because renewTrade needs a List it can sort in place.
		List<Map<String, String>> listResult = new ArrayList<>();
		listResult.addAll(ATradeApp.wareMarketMapList.values());

		//处理行情数据显示
		renewTrade(listResult);

	}

	private void renewTrade(final List<Map<String, String>> listTemp) {
		// Every row must carry WAREID, because the comparator calls compareTo on it.
		Collections.sort(listTemp, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> map1, Map<String, String> map2) {
				String wareA = map1.get("WAREID");
				String WareB = map2.get("WAREID");
				return wareA.compareTo(WareB);
			}
		});
		//处理行情数据显示
		mListMarkets.clear();

		for (int i = 0; i < listTemp.size(); i++) {
			// Only ZCTYPE A rows are listed; the rest stay in the app-wide map but are not shown
			// here.
			if ("A".equals(listTemp.get(i).get("ZCTYPE"))) {
				mListMarkets.add(listTemp.get(i));
			}
		}

		addAttrInfo();
		mSortAdapter.notifyDataSetChanged();

		// Once a dialog has been opened, the selected ware's latest price flows into it. The
		// editable price is replaced only in market mode, so a typed limit price survives updates.
		if (selectItem != null) {
			for (int i = 0; i < mListMarkets.size(); i++) {
				if (mListMarkets.get(i).get("WAREID").equals(selectItem.get("WAREID"))) {
					String newPrice = mListMarkets.get(i).get("NEWPRICE");


					if (edtPriceBy != null) {
						//不是指价时用最新价刷新买价
							if (!isZhijia){
								edtPriceBy.setText(newPrice);
							}


						mTvDlgBuyNewPrice.setText(newPrice);
						mTvSjPrice .setText(newPrice);

					}


				}
			}
		}


	}

	/**
	 * Keyed by ATTRID but looked up by WAREID in addAttrInfo, so an attribute row applies to the
	 * ware whose WAREID equals its ATTRID. Being static, it persists across instances of this
	 * activity.
	 */
	static Map<String, Map<String, String>> wareAttrInfo = new HashMap<>();

	/**
	 * Merges with putAll into the listed rows in place, so attribute fields overwrite quote fields
	 * of the same name. These rows are the same map objects held in ATradeApp.wareMarketMapList,
	 * so the change shows there too.
	 */
	void addAttrInfo() {


		for (int i = 0; i < mListMarkets.size(); i++) {
			if (wareAttrInfo.get(mListMarkets.get(i).get("WAREID")) != null) {
				mListMarkets.get(i).putAll(wareAttrInfo.get(mListMarkets.get(i).get("WAREID")));
			}
		}

	}
	/**
	 * 获取商品属性信息
	 */
	class GetWareInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... arg0) {

			// Runs the attribute request off the main thread, with WAREID set to an empty value.
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("WAREID", "");
			return new MarketOrderAdpter().getBs(requestMap);
		}

		@Override
		protected void onPostExecute(Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			// Expects data to be a JSON object string whose DATA array holds attribute rows. Each
			// row is stored under its ATTRID, and a later row replaces an earlier one with the
			// same id. A result other than 000000, empty data or malformed JSON leaves the list
			// unchanged.
			String result = (String) resultMap.get("result");

			if ("000000".equalsIgnoreCase(result)) {
				String data = (String) resultMap.get("data");
				if (!TextUtils.isEmpty(data)) {
					try {

						JSONObject datasObj = new JSONObject(data);
						JSONArray dataJsonArray = datasObj.getJSONArray("DATA");
						for (int i = 0; i < dataJsonArray.length(); i++) {
							JSONObject item = dataJsonArray.getJSONObject(i);
							Map<String, String> infoMap = UtilJSON.parseKeyAndValueToMap(item);
							wareAttrInfo.put(infoMap.get("ATTRID"), infoMap);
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
}
