package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.market.common.UtilAnimationRo3;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener,View.OnTouchListener,ConstantsJqTrade,ConstantsResult{
	/**
	 * The tag is built from AtyPlaceOrder, so this class logs under that class's tag.
	 */
	private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
	private ListView mLviewBuyFiveSpeed;
	private ListView mLviewSaleFiveSpeed;
	private Animation [] maniIn;
	private Animation [] maniOut;
	private int miCurrAni;	
	private int miDuration;
	private ViewAnimator mvaFiveMx;
	private RelativeLayout mViewMx;	
	private AdapterPlaceOrder mAdapterBuyFiveSpeed;	
	private AdapterPlaceOrder mAdapterSaleFiveSpeed;	
	private ArrayList<Map<String, Object>> mListMapBuy;	
	private ArrayList<Map<String, Object>> mListMapSell;
	private LinearLayout mKline_Detail_llyt;	
	private ArrayList<Map<String, String>> mMXLists;
	private TextView mTxtName, mSetpriceTxtview, mNewpriceTxtView, mRaiseloseTxtView, mZDFTxtView,mOpenpriceTxtView;
	private Map<String, String> currentWareInfo;

	private PlaceOrderTimesharingHelper mTimeKlineHelper;
	private View mView5;
	private Button mLeft, mRight;
	private Button btnSpeed1,btnDetail1;
	private Button btnSpeed2,btnDetail2;
	private TextView mTvCurrentPrice;
	TextView tvmyprice;
	private EditText edtPriceDiff;
	TextView mTvDlgSaleNewPrice;

	@BindView(R.id.tv_trade_time)
	TextView mTvTradeTime;
	@BindView(R.id.tv_trade_state)
	TextView mTvTradeState;
	@BindView(R.id.btn_buy)
	Button mBtnBuy;
	@BindView(R.id.btn_sale)
	Button mBtnSale;
	private TextView mTvHighPrice;
	private TextView mTvLowPrice;

	/**
	 * mTimeKlineHelper, mLeft and mRight are dereferenced here, so they must be assigned before
	 * this runs.
	 */
	private void viewAnimation() {
		mKline_Detail_llyt = (LinearLayout) findViewById(R.id.kline_Detail_llyt);
		mView5 = findViewById(R.id.chartRight1);
		mView5.setOnClickListener(this);

		btnSpeed1 = (Button) findViewById(R.id.fiveSpeed1);
		btnSpeed1.setOnClickListener(this);
		btnDetail1 = (Button) findViewById(R.id.detail1);
		btnDetail1.setOnClickListener(this);

		mViewMx = (RelativeLayout) findViewById(R.id.chartRight2);
		mViewMx.setOnClickListener(this);

		btnDetail2 = (Button) findViewById(R.id.detail2);
		btnDetail2.setOnClickListener(this);
		btnSpeed2 = (Button) findViewById(R.id.fiveSpeed2);
		btnSpeed2.setOnClickListener(this);
		mView5.setVisibility(View.GONE);
		mvaFiveMx = (ViewAnimator) findViewById(R.id.viewaniFiveMx);
		// Index 1 selects the UtilAnimationRo3 pair. In each slot, the in and out animations are
		// the same Animation instance.
		miCurrAni = 1;
		miDuration = 390;
		maniIn = new Animation[3];
		maniOut = new Animation[3];
		// Scales width from 0.1 to full. Height stays at 1.
		maniIn[0] = new ScaleAnimation(0.1f, 1.0f, 1, 1);
		maniOut[0] = maniIn[0];
		maniIn[0].setDuration(miDuration);
		maniIn[0].setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
		maniIn[1] = new UtilAnimationRo3(10);
		maniOut[1] = maniIn[1];
		maniIn[1].setDuration(miDuration);
		maniIn[2] = new TranslateAnimation(0, 100, 0, 0);
		maniIn[2].setDuration(miDuration);
		maniOut[2] = maniIn[2];
		maniIn[2].setRepeatMode(Animation.INFINITE);
		maniIn[2].setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
		mvaFiveMx.setInAnimation(maniIn[miCurrAni]);
		mvaFiveMx.setOutAnimation(maniOut[miCurrAni]);
		mLviewBuyFiveSpeed = (ListView) this.findViewById(R.id.listViewSFiveSpeed);
		mLviewSaleFiveSpeed = (ListView) this.findViewById(R.id.listViewBFiveSpeed);
		// 初始化卖盘五档数据
		mListMapSell = mTimeKlineHelper.getNullBuyFiveSpeed();
		// 初始化买盘五档数据
		mListMapBuy = mTimeKlineHelper.getNullSaleFiveSpeed();

		// The Buy-named list view (listViewSFiveSpeed) gets mListMapSell, and the Sale-named one
		// gets mListMapBuy.
		mAdapterBuyFiveSpeed = new AdapterPlaceOrder(AtyPlaceOrderOld.this, mListMapSell);
		mAdapterSaleFiveSpeed = new AdapterPlaceOrder(AtyPlaceOrderOld.this, mListMapBuy);

		mLviewBuyFiveSpeed.setAdapter(mAdapterBuyFiveSpeed);
		mLviewSaleFiveSpeed.setAdapter(mAdapterSaleFiveSpeed);
		mLviewBuyFiveSpeed.setOnTouchListener(this);
		mLviewSaleFiveSpeed.setOnTouchListener(this);

		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);

		mMXLists = new ArrayList<Map<String, String>>();

		// Fills miDetailCount placeholder rows so the detail list has its full length before any
		// quote arrives.
		for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
			Map<String, String> mDetail = new HashMap<String, String>();
			mDetail.put("HQTIME", "--:--:--");
			mDetail.put("NEWPRICE", "--");
			mDetail.put("NOWNUM", "--");
			mMXLists.add(mDetail);
		}
	}



	private void clearKDetail() {
		// The same list object is cleared and refilled in place, so anything holding this
		// reference sees the placeholders.
		mMXLists.clear();
		for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
			Map<String, String> mDetail = new HashMap<String, String>();
			mDetail.put("HQTIME", "--:--:--");
			mDetail.put("NEWPRICE", "--");
			mDetail.put("NOWNUM", "--");
			mMXLists.add(mDetail);
		}
	}


	/**
	 * Builds a new map from oldMap with newMap laid over it, so neither input is changed. Keys
	 * missing from newMap keep their old values.
	 */
	public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldMap, Map<String, String> newMap) {
		Map<String, String> mMergeMap = new HashMap<String, String>(oldMap); //每次当新行情
		// 进来时候，创建一个新的MAP
		// MERGE mMergeMap 实现新和老行情的实时整合，ZDF,RAISELOSE
		// 检索新行情，如果其中有新价格时候自动进行计算涨跌和涨跌幅
		mMergeMap.putAll(newMap);
		// RAISELOSE and ZDF are recomputed only when the update carries NEWPRICE, and always
		// against oldMap's SETPRICE. For example, NEWPRICE 10.5 and SETPRICE 10 give RAISELOSE 0.5
		// and ZDF 0.5 / 10 × 100 = 5.
		if (newMap.containsKey("NEWPRICE")) {
			mMergeMap.put("RAISELOSE", ""+ UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))));
			Log.i(TAG, "新行情："+newMap.toString());
			Log.i(TAG, "本地行情："+oldMap.toString());
			mMergeMap.put(
					"ZDF",
					""+ UtilArith
							.mul2String(UtilArith
											.div(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))),
													UtilNumber.str2Double(oldMap.get("SETPRICE"))),
									100));
		}
		return mMergeMap;
	}




	private void refreshWareInfo(Map<String, String> newMap) {
		// Assigned before the null check, so a null map also clears currentWareInfo.
		currentWareInfo = newMap;
		if(newMap == null){
			return;
		}
		mTxtName.setText(newMap.get("WAREID"));
		int lColor = UtilCommon.getColorByCompare(newMap.get("NEWPRICE"), newMap.get("SETPRICE"));
		mNewpriceTxtView.setTextColor(lColor);
		if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
			mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1,true));
		} else {
			mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1));

			// 卖出对话框已显示时同步刷新其中的价格
			if (mTvDlgSaleNewPrice != null) {
				mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1));
				mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1) + "元");

				// Shows the new price plus the difference typed in edtPriceDiff. For example, 10.5
				// and 0.2 show about 10.7.
				tvmyprice.setText("" + (UtilNumber.DoubleValueOf(newMap.get("NEWPRICE"))+
						UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString())));
			}
		}

		mRaiseloseTxtView.setTextColor(lColor);
		if (newMap.containsKey("RAISELOSE")) {
			if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
				mRaiseloseTxtView
						.setText(UtilNumber.numBigDecimaStr(newMap.get("RAISELOSE"),1,true));
			} else {
				mRaiseloseTxtView
						.setText(UtilNumber.numBigDecimaStr(newMap.get("RAISELOSE"),1));
			}
		} else {
			Log.i(TAG, "获取溢价量时出错啦，不存在RAISELOSE键值");
		}
		mZDFTxtView.setTextColor(lColor);
		if (newMap.containsKey("ZDF")) {
			// The "%" suffix is added only when the formatted value is not the "--" placeholder.
			if ("--".equals(UtilNumber.numBigDecimaStr(newMap.get("ZDF"),1))) {
				mZDFTxtView.setText("--");
			} else {
				mZDFTxtView.setText(UtilNumber.numBigDecimaStr(newMap.get("ZDF"),1)+"%");
			}

		} else {
			Log.i(TAG, "获取溢价幅时出错啦，不存在ZDF键值");
		}


		// The open, high and low colours are all compared against SETPRICE, while mSetpriceTxtview
		// shows YCLOSEPRICE.
		mOpenpriceTxtView.setTextColor(UtilCommon.getColorByCompare(newMap.get("OPENPRICE"), newMap.get("SETPRICE")));
		mTvHighPrice.setTextColor(UtilCommon.getColorByCompare(newMap.get("HIGHPRICE"), newMap.get("SETPRICE")));
		mTvLowPrice.setTextColor(UtilCommon.getColorByCompare(newMap.get("LOWPRICE"), newMap.get("SETPRICE")));

		if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
			mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("OPENPRICE"),1,true));
			mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(newMap.get("YCLOSEPRICE"),1,true));
			mTvHighPrice.setText(UtilNumber.parseStrHasZero(newMap.get("HIGHPRICE"),1,true));
			mTvLowPrice.setText(UtilNumber.parseStrHasZero(newMap.get("LOWPRICE"),1,true));
		}else {
			mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("OPENPRICE"),1));
			mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(newMap.get("YCLOSEPRICE"),1));
			mTvHighPrice.setText(UtilNumber.parseStrHasZero(newMap.get("HIGHPRICE"),1));
			mTvLowPrice.setText(UtilNumber.parseStrHasZero(newMap.get("LOWPRICE"),1));
		}

		countAndHodeView(newMap);

		// Records the shown ware's id and name in the pattern's UserInfo, so other screens can
		// read the current selection.
		UserInfo mActivityPattern = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
		mActivityPattern.setCurrentWareId(newMap.get("WAREID"));
		mActivityPattern.setCurrentWareName(newMap.get("WARENAME"));

		setCurrentTimeInfo(newMap);
	}

	private void setCurrentTimeInfo(Map<String, String> map){
		Map<String, String> bidTradeTimesInfoMap = ATradeApp.bidTradeTimesInfoMap;
		String wareKey = ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId());
		bidTradeTimesInfoMap.get(wareKey.substring(0, 2)).split(",");
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat format1 = new SimpleDateFormat("HHmmss");

		if(map.get("TIME") != null){
			String timestr = map.get("TIME").toString();
			int length = timestr.length();
			// 时间不足六位时在前面补零
			if (length < 6) {
				// Left-pads to six digits. For example, "93015" becomes "093015" and is shown as
				// "09:30:15".
				for (int i = 0; i < 6 - length; i++) {
					timestr = "0" + timestr;
				}
			}
			try {
				// Parsing and formatting use the same default time zone, so the clock time comes
				// back unchanged. On a parse failure, the previous time text and colour stay as
				// they were.
				long time = format1.parse(timestr).getTime();
				// Green is set whenever the time parses. The state branches below may reset it to
				// grey.
				mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.green));
				mTvTradeTime.setText(format.format(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Any JQ value not listed below, including a missing one, falls through to the closed
		// branch. States 2 to 4 change only the label and never restore the buy or sale buttons
		// after they have been greyed.
		String jqstr = ATradeApp.mStrTradeStateMap.get("JQ");
		if("1".equals(jqstr)){
			//休市
			mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnBuy.setText("休市");

			mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnSale.setText("休市");
		}else if("2".equals(jqstr)){
			//交易中
			mTvTradeState.setText("交易中");

		}else if("3".equals(jqstr)){
			//交易中
			mTvTradeState.setText("交易中");

		}else if("4".equals(jqstr)){
			//交易中
			mTvTradeState.setText("交易中");

		}else if("5".equals(jqstr)){
			//开市暂停
			mTvTradeState.setText("开市暂停");
			mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");

		}else if("A".equals(jqstr)){
			//挂起
			mTvTradeState.setText("挂起");
			// The same grey is read through getResources() here instead of UtilCommon.getColor.
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		}else if("B".equals(jqstr)){
			//强行闭市
			mTvTradeState.setText("强行闭市");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnBuy.setText("休市");

			mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnSale.setText("休市");
			mTvTradeTime.setText("--:--:--");
		}else if("C".equals(jqstr)){
			//未交易
			mTvTradeState.setText("未交易");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		}else{
			//闭市
			mTvTradeState.setText("闭市");

			mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnBuy.setText("休市");

			mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnSale.setText("休市");

			mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		}

	}

}
