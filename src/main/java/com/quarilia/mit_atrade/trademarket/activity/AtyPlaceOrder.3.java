package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyPlaceOrder extends AtyBase implements View.OnClickListener,
		View.OnTouchListener,ConstantsJqTrade,ConstantsResult,CandlestickChartView.KChartRefreshListener {

	private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
	
	private ArrayList<Map<String,String>> mListMarkets;
	TradeMarketAdapter tradeMarketAdapter;
	
	private Map<String, List<KindItem>> mKindMap;
	private WidgetCommonProgressDialog mProgressDialog;
	private Handler mHandler;
	
	private int mKindPostion = 0;
	private int mKindPostionChild = 0;
	
	private String mChildWareId = "";
	private String ticketId = "";
	private AdapterPlaceOrder mAdapterBuyFiveSpeed;

	private TextView tvAllMoney;
	TextView tvGuaranteeMoney, tvServiceFee;
	private TextView tvAgencyname;
	private TextView tvCountTitle;

	private String bugType = "0";
	Map<String,Map<String,String>> wareInfos = new HashMap<String, Map<String,String>>();

	private TextView mTitleView;
	private boolean isShowBuy = false;
	String orderno = "";
	EditText edtCount;
	TextView mTvDlgBuyNewPrice;
	TextView mTvDlgSaleNewPrice;
	boolean isBuyClick;
	EditText edtPriceBy;

	/**
	 * 显示买入/卖出dialog
	 *
	 * @param strTitle
	 *            标题，同时作为提交按钮的文字
	 * @param isShow
	 *            为true时显示代金卡区域
	 */
	private void showBuyDialog(final String strTitle, boolean isShow) {

		// The dialog opens only if the current ware has info and its KINDID has a kind list.
		// Otherwise it returns without showing anything.
		Map<String,String> mapinfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());

		if(mapinfo == null)
			return;

		List<KindItem> list = mKindMap.get(mapinfo.get("KINDID"));

		if(list == null)
			return;

		// The id is cleared so a value left from an earlier dialog is not used before a spec
		// resolves.
		mChildWareId = "";
		// The dialog is shown before its content view is set, which happens at the end of this
		// method.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.show();
		// isBuyClick stays false until a spec button is picked. Submit refuses to send until then,
		// even though a default child ware is already priced.
		isBuyClick = false;
		isShowBuy = true;
		View localView = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_buy, null);
		ImageView ivQuit = (ImageView) localView.findViewById(R.id.iv_quit);
		TextView tvGoodsName = (TextView) localView.findViewById(R.id.tv_goods_name);
		final LinearLayout llzhijia = (LinearLayout) localView.findViewById(R.id.ll_zhijia);
		LinearLayout llcard = (LinearLayout) localView.findViewById(R.id.llcard);
		if(isShow){
			llcard.setVisibility(View.VISIBLE);
		}else{
			llcard.setVisibility(View.GONE);
		}
		tvServiceFee = (TextView) localView.findViewById(R.id.tv_service_fee);
		TextView tvTitleDeal = (TextView) localView.findViewById(R.id.tv_title);
		tvTitleDeal.setText(strTitle);
		tvGoodsName.setText(mTitleView.getText().toString());
		tvGuaranteeMoney = (TextView) localView.findViewById(R.id.tv_guarantee_money);
		tvAllMoney = (TextView) localView.findViewById(R.id.tv_all_money);
		tvAgencyname = (TextView) localView.findViewById(R.id.tv_agency_name);
		final CheckBox cbAutoPrice,cbAll,cbPriceBy;
		cbAutoPrice = (CheckBox) localView.findViewById(R.id.cb_auto_price);
		cbAll = (CheckBox) localView.findViewById(R.id.cb_all_price);
		cbPriceBy = (CheckBox) localView.findViewById(R.id.cb_zhijia_price);

		tvCountTitle = (TextView) localView.findViewById(R.id.tv_title_count);
		edtCount = (EditText) localView.findViewById(R.id.edt_buy_count);
		mTvDlgBuyNewPrice = (TextView) localView.findViewById(R.id.tv_goods_price);
		showDlgPrice(mAdapterBuyFiveSpeed.getMfPriYestoday());
		RadioGroup rg_price2 = (RadioGroup) localView.findViewById(R.id.rg_price2);
		final RadioButton rb_min ,rb_mid,rb_max;
		rb_min = (RadioButton) rg_price2.findViewById(R.id.rb_min_sell);
		rb_mid = (RadioButton) rg_price2.findViewById(R.id.rb_mid_sell);
		rb_max = (RadioButton) rg_price2.findViewById(R.id.rb_max_sell);
		edtPriceBy = (EditText) localView.findViewById(R.id.edt_buy_price);

		if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
			// Only the first three kind items get a button, in order min, mid, max. Items after
			// the third can never be chosen here.
			for(int i = 0;i<list.size();i++){
				if(i==0){
					rb_min.setVisibility(View.VISIBLE);
					rb_min.setText(list.get(i).getUnit());
				}
				if(i==1){
					rb_mid.setVisibility(View.VISIBLE);
					rb_mid.setText(list.get(i).getUnit());
				}
				if(i==2){
					rb_max.setVisibility(View.VISIBLE);
					rb_max.setText(list.get(i).getUnit());
				}
			}
			// The first price refresh uses mKindPostion and the current count, before any button
			// is chosen.
			mKindPostionChild = mKindPostion;
			mChildWareId = list.get(mKindPostionChild).getWAREID();
			setRefreshPrice(list.get(mKindPostionChild).getWAREID(),edtCount.getText().toString());
			rg_price2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int defaultPostion = 1;

					// Each button maps to child position 0, 1 or 2, matching the button order
					// above. The default branch falls back to 0 without setting isBuyClick, so
					// submit stays blocked.
					switch (checkedId) {
						case R.id.rb_min_sell:
							rb_min.setChecked(true);
							rb_mid.setChecked(false);
							rb_max.setChecked(false);
							isBuyClick = true;
							defaultPostion = 0;
							mKindPostionChild = defaultPostion;
							break;
						case R.id.rb_mid_sell:
							rb_min.setChecked(false);
							rb_mid.setChecked(true);
							rb_max.setChecked(false);
							isBuyClick = true;
							defaultPostion = 1;
							mKindPostionChild = defaultPostion;
							break;
						case R.id.rb_max_sell:
							rb_min.setChecked(false);
							rb_mid.setChecked(false);
							rb_max.setChecked(true);
							isBuyClick = true;
							defaultPostion = 2;
							mKindPostionChild = defaultPostion;
							break;

						default:
							defaultPostion = 0;
							mKindPostionChild = defaultPostion;
							break;
					}
					mChildWareId = list.get(mKindPostionChild).getWAREID();
					setRefreshPrice(list.get(mKindPostionChild).getWAREID(),edtCount.getText().toString());
				}
			});
		}

		//指价、市价
		View.OnClickListener onPriceClick= new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.cb_auto_price:
						cbAutoPrice.setChecked(true);
						cbAll.setChecked(false);
						cbPriceBy.setChecked(false);
						// "0" marks auto, "2" marks all, and an empty value marks the appointed
						// price. Submit uses the empty value to choose the appointed path.
						bugType = "0";
						break;
					case R.id.cb_all_price:
						cbAutoPrice.setChecked(false);
						cbAll.setChecked(true);
						cbPriceBy.setChecked(false);
						bugType = "2";
						break;
					case R.id.cb_zhijia_price:
						cbAutoPrice.setChecked(false);
						cbAll.setChecked(false);
						cbPriceBy.setChecked(true);
						bugType = "";
						break;
				}
			}
		};
		
		cbAutoPrice.setOnClickListener(onPriceClick);
		cbAll.setOnClickListener(onPriceClick);
		cbPriceBy.setOnClickListener(onPriceClick);

		//选中代金卡
		RelativeLayout rlDiscountCoupon = (RelativeLayout) localView.findViewById(R.id.rl_discount_coupon);
		final TextView tvTiket = (TextView) localView.findViewById(R.id.tv_tiket);
		final ImageView ivArrow = (ImageView) localView.findViewById(R.id.iv_arrow);
		RelativeLayout rlAgencyname = (RelativeLayout) localView.findViewById(R.id.rl_discount_guapai);
		tvAgencyname.setText("无");
		// With no markets loaded, the ticket line reads "无".
		if(mListMarkets.size() == 0){
			tvTiket.setText("无");
		}
		rlAgencyname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			// The listing query asks for the opposite side: "S" when the title contains "买",
			// otherwise "B".
			if(strTitle.contains("买"))
				getMarketLists(mChildWareId, "S");
			else
				getMarketLists(mChildWareId, "B");
			}
		});
		rlDiscountCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPop(tvTiket);
			}
		});

		// 输入框内容实时监听
		edtCount.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String num = s.toString();
				int count = s.toString().length();

				// A lone leading "0" is cleared at once. Writing "0" from code, as the decrement
				// button does on an empty field, is therefore emptied again by this watcher.
				if (count == 1) {
					if ("0".equals(num)) {
						s.clear();
					}
				}
				// Past four digits only a toast is shown and the refresh is skipped. The text
				// itself stays in the field.
				if (count > 4) {
					showToast("数量不能超过4位");
					 return;
				}
				// An empty count shows zero for both the guarantee and the service fee.
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				} else {
					if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
						List<KindItem> mapList = mKindMap.get(mapinfo.get("KINDID"));
						// Edits to the count refresh the price for the child position chosen last.
						mChildWareId = mapList.get(mKindPostionChild).getWAREID();
						setRefreshPrice(mapList.get(mKindPostionChild).getWAREID(),edtCount.getText().toString());
					}
				}
			}
		});
		// 手动设置买数量减
		ImageView ivDec = (ImageView) localView.findViewById(R.id.iv_dec);
		ivDec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From an empty field the count is set to 0. From 1 the click returns early, so
				// this button never goes below 1.
				int nCount = 0;
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				} else {
					nCount = Integer.valueOf(edtCount.getText().toString()) - 1;
					if(nCount<1){
						return;
					}
				}

				edtCount.setText(nCount + "");
				if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
					setRefreshPrice(mKindMap.get(mapinfo.get("KINDID"))
							.get(mKindPostionChild).getWAREID(), edtCount.getText().toString());
				}
			}
		});
		// 手动设置买加数量
		ImageView ivPlus = (ImageView) localView.findViewById(R.id.iv_plus);
		ivPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int nCount = 0;
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
					// An empty field becomes 1 rather than staying at 0.
					nCount = 1;
				} else {
					nCount = Integer.valueOf(edtCount.getText().toString()) + 1;
					if(nCount<0){
						nCount = 0;
					}
				}

				edtCount.setText(nCount + "");
				if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
					setRefreshPrice(mKindMap.get(mapinfo.get("KINDID"))
							.get(mKindPostionChild).getWAREID(), edtCount.getText().toString());
				}
			}
		});

		// 确定按钮 后的状态
		final Button btnSubmit = (Button) localView.findViewById(R.id.btn_submit);
		btnSubmit.setText(strTitle);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isBuyClick){
					showToast("请选择规格");
					return;
				}
				String strPrice = mTvDlgBuyNewPrice.getText().toString();

				String strCount = edtCount.getText().toString();
				if (TextUtils.isEmpty(strCount)) {
					showToast("请输入数量");
					return;
				}

				// The guarantee text, with "元" removed, is taken as the order cost. A difference
				// of zero also counts as too little: with available 100 and guarantee 100 the
				// order is refused, funds are reloaded through getFunds(0), and the dialog closes.
				double mCurrentPrice = (Double.valueOf(tvGuaranteeMoney.getText().toString().replace("元", "")));
				double mCurrentCount = Double.valueOf(ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getAvailableMoney());
				if(Double.compare(mCurrentCount-mCurrentPrice, 0) <= 0) {
					getFunds(0);
					showToast("余额不足");
					orderno = "";
					dialog.dismiss();
					return;
				}

				// The button stays disabled until the background result is posted back. Both the
				// success and the failure branch enable it again.
				btnSubmit.setEnabled(false);
				if(!mProgressDialog.isShowing())
					mProgressDialog.show();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);

				final Map<String, String> map = new HashMap<String, String>();
				// WAREID is sent only when mapinfo holds KINDID.
				if(UtilMap.mapContainName(mapinfo, "KINDID")) {
					map.put("WAREID", mKindMap.get(mapinfo.get("KINDID")).get(mKindPostionChild).getWAREID());
				}
				map.put("TYPE", "A");
				if (strTitle.contains("买")) {
					map.put("BS", "B"); // B为买，S为卖
				} else {
					map.put("BS", "S"); // B为买，S为卖
				}
				map.put("DEVID", UtilPreferences.getString(AtyPlaceOrder.this,"mUqid"));
				// The appointed-price path runs only when bugType is empty and the auto box is
				// unchecked. It sends PTYPE "B" and the edited price through doAppointDelegate.
				// Any other state sends PTYPE "A" with the displayed price through doDelegate.
				if(TextUtils.isEmpty(bugType) && !cbAutoPrice.isChecked()){//指价
					String price = edtPriceBy.getText().toString();
					map.put("FLAG", "0");
					map.put("PRICE", price); // 委托价格取指价编辑框
					map.put("NUM", strCount); // 委托数量
					map.put("PTYPE", "B");
					map.put("ZCTYPE", mapinfo.get("ZCTYPE"));
					map.put("TICKET", ticketId);
					// The request runs on the helper pool. The result is posted to mHandler so the
					// views are touched on its thread.
					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
						@Override
						public void run() {
							final Map<String,String> mapInfo = tradeMarketAdapter.doAppointDelegate(map);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									// Only result "000000" with non-null data counts as success.
									// That closes the dialog and opens AtyMyOrder; anything else
									// shows the returned msg.
									if("000000".equals((mapInfo.get("result"))) && mapInfo.get("data") !=null){
										mTvDlgSaleNewPrice = null;
										dialog.dismiss();
										showToast("委托下单成功");
										//跳转到 交易记录
										Intent intent = new Intent();
										intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
										AtyPlaceOrder.this.startActivity(intent);
									}else{
										showToast(mapInfo.get("msg"));
									}
									btnSubmit.setEnabled(true);
									orderno = "";
								}
							});
						}
					});
				}else {//市价
					map.put("PTYPE", "A");
					map.put("ZCTYPE", mapinfo.get("ZCTYPE"));
					map.put("FLAG", "0");
					map.put("PRICE", strPrice); // 委托价格
					map.put("NUM", strCount); // 委托数量
					// ORDNO is sent only when orderno is not empty. Every exit path resets it to
					// empty.
					if(!TextUtils.isEmpty(orderno)){
						map.put("ORDNO", orderno);
					}
					map.put("TICKET", ticketId);
					map.put("DEVID", UtilPreferences.getString(AtyPlaceOrder.this,"mUqid"));
					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
						@Override
						public void run() {
							final Map<String,String> mapInfo = tradeMarketAdapter.doDelegate(map);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									if("000000".equals((mapInfo.get("result"))) && mapInfo.get("data") !=null){
										mTvDlgSaleNewPrice = null;
										dialog.dismiss();
										showToast("委托下单成功");
										//跳转到 交易记录
										Intent intent = new Intent();
										intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
										AtyPlaceOrder.this.startActivity(intent);
									}else{
										android.util.Log.e(TAG, "getData: "+mapInfo.get("msg") );
										showToast(mapInfo.get("msg"));
									}
									btnSubmit.setEnabled(true);
									orderno = "";
								}
							});
						}
					});
				}
			}
		});

		/**
		 * 指价：点击确定时委托价格字段传入指价编辑框里边的文字
		 */
		if (mTvDlgBuyNewPrice.getText().toString().contains("--")) {
			edtPriceBy.setText("0");
		} else {
			edtPriceBy.setText(mTvDlgBuyNewPrice.getText().toString());
		}

		// 指价减
		ImageView ivDecZhijia = (ImageView) localView.findViewById(R.id.iv_dec_zhijia);
		ivDecZhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double nCount = 0;
				if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
					nCount = 0;
				} else {
					nCount = Double.valueOf(edtPriceBy.getText().toString());
					// The step follows the displayed price. A whole price moves by 1, anything
					// else by 0.01, so 12.50 becomes 12.49.
					if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
						nCount = nCount - 1;
					} else {
						nCount = nCount - 0.01;
					}

					// A step that would go below 1 is ignored: 1.00 minus 0.01 leaves the field at
					// 1.00.
					if(Double.compare(nCount , 1) < 0){
						return;
					}
				}
				// Double arithmetic such as 12.5 - 0.01 can carry long fractions, so the result is
				// passed through parseStrHasZero with 2 before it is shown.
				String nString = UtilNumber.parseStrHasZero((nCount+""),2);

				edtPriceBy.setText(nString);

			}

		});

		// 指价加
		ImageView ivPlusZhijia = (ImageView) localView.findViewById(R.id.iv_plus_zhijia);
		ivPlusZhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double nCount = 0;
				if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
					nCount = 1;
				} else {
					nCount = Double.valueOf(edtPriceBy.getText().toString());
					if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
						nCount = nCount + 1;
					} else {
						nCount = nCount + 0.01;
					}
					if(nCount<0){
						nCount = 0;
					}
				}
				String nString = UtilNumber.parseStrHasZero((nCount+""),2);
				edtPriceBy.setText(nString);

			}
		});

		ivQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This resets the same state as the dismiss listener, which dismiss() also
				// triggers.
				mTvDlgBuyNewPrice = null;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
				dialog.dismiss();
				mKindPostionChild = 0;
				orderno = "";
			}
		});

		// This runs however the dialog closes, whether by quit, success or low funds. It hides the
		// keyboard, resets the child position and orderno, and clears isShowBuy.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
				mKindPostionChild = 0;
				orderno = "";
				isShowBuy = false;
			}
		});

		dialog.setContentView(localView);
	}

	/**
	 * Returns true when the parsed value has no fractional part: "12.0" gives true, "12.5" gives
	 * false.
	 */
	private boolean isInt(String num) {
		double num1 = Double.parseDouble(num);
		int num2 = (int) Math.floor(num1);
		if (num2 - num1 == 0.0) {

			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}
