package com.quarilia.mit_atrade.trademarket.activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.MinuteView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order screen for one ware. It works out the deposit, service fee and how many units the funds
 * allow from the per-ware maps in wareInfos. Flag value "A" means an amount per POINT; other flags
 * also scale by the latest price and divide by 100.
 */
public class AtyPlaceOrder extends AtyBase implements View.OnClickListener,
		View.OnTouchListener, ConstantsJqTrade, ConstantsResult, CandlestickChartView.KChartRefreshListener {
	private final static String TAG = Log.makeTag(AtyPlaceOrder.class, true);
	@BindView(R.id.tv_ware_name)
	TextView mTvWareName;
	@BindView(R.id.iv_path)
	ImageView ivpath;
	@BindView(R.id.rb_min)
	Button rbmin;
	@BindView(R.id.rb_mid)
	Button rbmid;
	@BindView(R.id.rb_max)
	Button rbmax;
	@BindView(R.id.tv_price)
	TextView tvprice;
	/**
	 * 分时视图
	 */
	@BindView(R.id.minuteChartView)
	MinuteView mMinuteChartView;
	/**
	 * 可用资金
	 */
	@BindView(R.id.tv_availableMoney)
	TextView tvavailableMoney;
	TextView tvServiceFee;
	TextView tvGuaranteeMoney;
	TextView tvDaysCount;
	TextView edtDayCount;
	/**
	 * 获取用户资金任务
	 */
	FundsTask mFundsTask;
	/**
	 * 获取用户资金详情任务
	 */
	private FundsDetailTask mFundsDetailTask;
	private View mChartBtn, mChartBtn1;
	private LinearLayout mMyView;
	private TextView tvCountTitle;
	private TextView mTxtName;
	private static Timer mTimer;
	GetCountTask getCountTask;
	/**
	 * Becomes -1 when the current ware id is not among the kind items.
	 */
	private int mKindPostion=0;
	private Map<String,List<KindItem>> mKindMap;
	/**
	 * 当前商品在列表中的位置
	 */
	private static int mWareIDPosition;
	private WidgetSlidingTab mTab;
	private TextView mNewpriceTxtView;
	private Handler mHandler;
	private WidgetCommonProgressDialog mProgressDialog;
	TradeMarketAdapter tradeMarketAdapter;
	private Map<String, String> currentWareInfo;
	private boolean isShowFiveSpeed;
	/**
	 * Keyed by ware id; each value holds fields such as BAILFLAG, BBAIL, SBAIL, POINT, COMMFLAG
	 * and ONCENUM, all as strings.
	 */
	Map<String, Map<String, String>> wareInfos = new HashMap<>();

	/**
	 * The chart buttons are hidden in both states; only mMyView follows isShowFiveSpeed.
	 */
	private void showOrHideDealsDetails(){
		if(isShowFiveSpeed){
			mChartBtn.setVisibility(View.GONE);
			mChartBtn1.setVisibility(View.GONE);
			mMyView.setVisibility(View.VISIBLE);
		}else {
			mChartBtn.setVisibility(View.GONE);
			mChartBtn1.setVisibility(View.GONE);
			mMyView.setVisibility(View.GONE);
		}
	}

	private void initProgressDialog() {
		mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
		mProgressDialog.setCancelable(false);
	}

	/**
	 * Posted through mHandler so it can be called from a worker thread. The isShowing check avoids
	 * showing the dialog twice.
	 */
	private void showProgressDialog() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		});
	}

	private synchronized void hideProgressDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	private void showAgreement(){
		showProgressDialog();
		// An AsyncTask instance can run only once. A finished task is replaced with a new one, and
		// a call made while one is running is dropped.
		if(getCountTask==null){
			getCountTask=new GetCountTask();
		}
		if(isNetworkAvailable(this)){
			if(getCountTask.getStatus()== AsyncTask.Status.PENDING){
				getCountTask.execute();

			}else if(getCountTask.getStatus()== AsyncTask.Status.RUNNING){
			}else if(getCountTask.getStatus()== AsyncTask.Status.FINISHED){
				getCountTask=new GetCountTask();
				getCountTask.execute();
			}
		}else {
			showToast(R.string.network_except);
		}
	}

	/**
	 * 获取定金
	 * @param warid 商品代码
	 */
	private void setRefreshPriceAndPayment(final String warid) {
		// With BAILFLAG "A", BBAIL=5 and POINT=10 give a deposit of 50. With "B" and a latest
		// price of 200, the deposit is 200×5×10/100=100. Any other flag leaves the text unchanged.
		Map map=wareInfos.get(warid);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(map!=null&&"A".equals(map.get("BAILFLAG"))) {
					double price = Double.valueOf((String)map.get("BBAIL")) * Double.valueOf((String) map.get("POINT"));
					tvprice.setText("定金:￥"+UtilNumber.parseStrHasZero(price+"",2)+"元");
				}else if(map!=null&&"B".equals(map.get("BAILFLAG"))){
					double price=Double.valueOf(mNewpriceTxtView.getText().toString())*Double.valueOf((String)map.get("BBAIL"))*Double.valueOf((String)map.get("POINT"))/100;
					tvprice.setText("定金:￥"+UtilNumber.parseStrHasZero(price+"",2)+"元");
				}
			}
		});

	}


	/**
	 * Buy side. str is the unit count, and empty means 1. price gathers the cost of one unit,
	 * which is the deposit plus fees, and is used to divide the available money. The displayed
	 * amounts are multiplied by count.
	 */
	private void setRefreshPrice(final String warid,final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int count;
				if(!TextUtils.isEmpty(str)){
					count=Integer.valueOf(str);
				}else{
					count=1;
				}
				double price=0;
				Map map=wareInfos.get(warid);
				if(map!=null&&"A".equals(map.get("BAILFLAG"))) {
					price += UtilNumber.DoubleValueOf((String) map.get("BBAIL")) * UtilNumber.DoubleValueOf((String) map.get("POINT"));
					double moneyCount=UtilNumber.DoubleValueOf((String) map.get("BBAIL"))*UtilNumber.DoubleValueOf((String) map.get("POINT"))*count;
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}else if(map!=null&&"B".equals(map.get("BAILFLAG"))){
					price+=UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())*UtilNumber.DoubleValueOf((String) map.get("BBAIL"))*UtilNumber.DoubleValueOf((String) map.get("POINT"))/100;
					double moneyCount=UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())*UtilNumber.DoubleValueOf((String) map.get("BBAIL"))*UtilNumber.DoubleValueOf((String) map.get("POINT"))/100*count;
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}
				// Only the fee part is guarded. On a bad number the fee text keeps its old value,
				// and price holds only the deposit.
				try{
					if(map!=null&&"A".equals(map.get("COMMFLAG"))){
						// Fee per unit is (BACOMM+SBCOMM)×POINT plus the ARG and STOR charges. For
						// example, (1+1)×10+0+0 gives 20.
						price=price+(Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map);
						double moneyCount=((Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map))*count;
						tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
					}else if(map!=null){
						price=price+(Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100+getArgFlag(map)+getStor(map);
						double moneyCount=((Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100+getArgFlag(map)+getStor(map))*count;
						tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
					}
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
				// The "￥" prefix is removed before parsing. For example, 1000/250 gives "4.0", and
				// cutting at the last "." leaves "4". This truncates and does not round. A price
				// of 0 gives "Infinity" or "NaN", which have no "." and are shown as they are.
				String a=Double.valueOf(tvavailableMoney.getText().toString().replace("￥",""))/price+"";
				if(a.contains(".")){
					String b=a.substring(0,a.lastIndexOf("."));
					a=b;
				}
				// ONCENUM is cut at its last "." the same way, so "100.00" shows as "100".
				String mOnceNum=map.get("ONCENUM").toString();
				if (mOnceNum.contains(".")){
					String c=mOnceNum.substring(0,mOnceNum.lastIndexOf("."));
					mOnceNum=c;
				}
				tvCountTitle.setText("（余额量:"+mOnceNum+"剩余量:"+a+")");

			}
		});

	}

	/**
	 * Returns 0 when there is no ARGFLAG key. "A" gives ARGPARA×POINT. Any other value also
	 * multiplies by the latest price and divides by 100.
	 */
	private double getArgFlag(Map<String,String> map){
		double arg=0;
		if(map.containsKey("ARGFLAG")&&map!=null&&"A".equals(map.get("ARGFLAG"))){
			arg=Double.parseDouble(map.get("ARGPARA"))*Double.parseDouble(map.get("POINT"));
		}else if(map.containsKey("ARGFLAG")){
			arg=Double.parseDouble(map.get("ARGPARA"))*Double.parseDouble(map.get("POINT"))*Double.parseDouble(mNewpriceTxtView.getText().toString())/100;
		}
		return arg;
	}
	/**
	 * Same rule as getArgFlag, using STORFLAG and STORPARA.
	 */
	private double getStor(Map<String,String> map){
		double stor=0;
		if(map.containsKey("STORFLAG")&&map!=null&&"A".equals(map.get("STORFLAG"))) {
			stor=Double.parseDouble(map.get("STORPARA"))*Double.parseDouble(map.get("POINT"));
		}else if(map.containsKey("STORFLAG")) {
			stor=Double.parseDouble(map.get("STORPARA"))*Double.parseDouble(map.get("POINT"))*Double.parseDouble(mNewpriceTxtView.getText().toString())/100;
		}
		return stor;
	}

	/**
	 * Sell side. It uses SBAIL for the deposit and SACOMM+BBCOMM for the fee, and it also fills
	 * the holding-days fields from TODAYS.
	 */
	private void setRefreshSellPrice(final String warid,final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				double price=0;
				int count;
				if(!TextUtils.isEmpty(str)){
					count=Integer.valueOf(str);
				}else{
					count=1;
				}
				Map map=wareInfos.get(warid);
				tvDaysCount.setText("≤"+map.get("TODAYS")+"天");
				edtDayCount.setText(((String) map.get("TODAYS")));
				if(map!=null&&"A".equals(map.get("BAILFLAG"))) {
					price +=Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT"));
					double moneyCount=count*(Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT")));
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}else if(map!=null){
					price+=Double.valueOf(mNewpriceTxtView.getText().toString())*Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT"))/100;
					double moneyCount=Double.valueOf(mNewpriceTxtView.getText().toString())*Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT"))/100*count;
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}
				if(map!=null&&"A".equals(map.get("COMMFLAG"))){
					price=price+(Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map);
					double moneyCount=((Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map))*count;
					tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}else if(map!=null){
					price=price+(Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100;
					double moneyCount=((Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100+getArgFlag(map)+getStor(map))*count;
					tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}
				double money = 0;
				// "--" marks funds that are not loaded yet. It is treated as 0, so the count shows
				// 0.
				if (!tvavailableMoney.getText().toString().contains("--")) {
					money = Double.valueOf(tvavailableMoney.getText().toString().replace("￥", ""));
				} else {
					money = 0;
				}
				String a = money / price + "";
				if(a.contains(".")){
					String b=a.substring(0,a.lastIndexOf("."));
					a=b;
				}
				String mOnceNum=((String)map.get("ONCENUM")).toString();
				if (mOnceNum.contains(".")){
					String c=mOnceNum.substring(0,mOnceNum.lastIndexOf("."));
					mOnceNum=c;
				}
				tvCountTitle.setText("（余额量:"+mOnceNum+"剩余量:"+a+")");
			}
		});

	}
	/**
	 * Shows a button for each of the first three kind items of the current ware's KINDID. Further
	 * items get no button, and buttons for missing indices keep their current visibility. The
	 * deposit is refreshed for the first item's ware id, not the current one.
	 */
	private void setKindItem(){
		Map<String,String> wareMap=wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
		if(wareMap!=null){
			if(UtilMap.mapContainName(wareMap,"KINDID")){
				final List<KindItem> list=mKindMap.get(wareMap.get("KINDID"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(list!=null){
							for(int i=0;i<list.size();i++){
								if(i==0){
									rbmin.setVisibility(View.VISIBLE);
									rbmin.setText(UtilNumber.parseHasZero(list.get(0).getPOINT())+wareMap.get("UNITNA"));
								}
								if(i==1){
									rbmid.setVisibility(View.VISIBLE);
									rbmid.setText(UtilNumber.parseHasZero(list.get(1).getPOINT())+wareMap.get("UNITNA"));
								}
								if(i==2){
									rbmax.setVisibility(View.VISIBLE);
									rbmax.setText(UtilNumber.parseHasZero(list.get(2).getPOINT())+wareMap.get("UNITNA"));
								}
							}
							mKindPostion=kindPostion(list);
							setRefreshPriceAndPayment(list.get(0).getWAREID());
						}
						if(ivpath!=null){
							Glide.with(AtyPlaceOrder.this)
									.load(wareMap.get("TPATH"))
									.into(ivpath);
						}
					}
				});
			}
		}
	}
	/**
	 * Returns the index of the current ware id in mlist, or -1 when there is no match.
	 */
	private int kindPostion(List<KindItem> mlist){
		int mposition=-1;
		String id=ATradeApp.mAppMode.getmCurrentWareId();
		for(int i=0;i<mlist.size();i++){
			if(mlist.get(i).getWAREID().equals(id)){
				mposition=i;
				break;
			}
		}
		return mposition;
	}
	/**
	 * Highlights the selected button and gives the others a plain border. Any position outside
	 * 0–2, including -1, leaves all backgrounds unchanged.
	 */
	private void setRbKind(int postion){
		switch (postion){
			case 0:
				rbmin.setBackgroundResource(R.drawable.border_corner);
				rbmid.setBackgroundResource(R.drawable.border_black);
				rbmax.setBackgroundResource(R.drawable.border_black);
				break;
			case 1:
				rbmin.setBackgroundResource(R.drawable.border_black);
				rbmid.setBackgroundResource(R.drawable.border_corner);
				rbmax.setBackgroundResource(R.drawable.border_black);
				break;
			case 2:
				rbmin.setBackgroundResource(R.drawable.border_black);
				rbmid.setBackgroundResource(R.drawable.border_black);
				rbmax.setBackgroundResource(R.drawable.border_corner);
				break;
		}
	}
	private GetMarket getMarket;
	/**
	 * 获取行情列表
	 */
	private void getMarketLists(String warid,String type){
		// Same single-use AsyncTask rule as in showAgreement. Arguments from a call made while a
		// load runs are discarded.
		if(getMarket==null){
			getMarket=new GetMarket();
		}
		if(getMarket.getStatus()== AsyncTask.Status.PENDING){
			getMarket.execute(warid,type);
		}else if(getMarket.getStatus()== AsyncTask.Status.RUNNING){
		}else if(getMarket.getStatus()== AsyncTask.Status.FINISHED){
			getMarket=new GetMarket();
			getMarket.execute(warid,type);
		}
	}
	private TimerTask mTimerTask;
	private Timer mTimerBs;
	/**
	 * mTimer is static, so cancelling it here also affects any other instance of this screen.
	 */
	private void stopTimeAndKline() {
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask =  null;
		}
		if (mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Cancels this screen's timers and stops the minute chart animation, so nothing keeps ticking
	 * after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimerBs!=null){
			mTimerBs.cancel();
			mTimerBs=null;
		}
		if (mProgrss!=null){
			mProgrss.cancel();
			mProgrss=null;
		}
		mMinuteChartView.stopAnim();
	}

	private   Timer mProgrss;
	/**
	 * The current ware id is stored first, because the later loaders read it. Names and ids are
	 * taken at mWareIDPosition, which must point at WAREID in the app's lists. WAREID must also be
	 * in wareIdInfoMapList, and its KEY must be in wareMarketMapList.
	 */
	private void refreshData(String WAREID){
		ATradeApp.mAppMode.setmCurrentWareId(WAREID);
		List<String> mWareIds = ATradeApp.mAppMode.getWareIDs();
		Log.i(TAG,"商品代码集合:"+mWareIds.toString());
		List<String> mWareNames = ATradeApp.mAppMode.getWareNames();
		Log.i(TAG,"商品名称集合:"+mWareNames.toString());
		mTvWareName.setText(mWareNames.get(mWareIDPosition));
		mTxtName.setText(mWareIds.get(mWareIDPosition));
		Map<String, String> wareIdInfoMap = ATradeApp.wareIdInfoMapList.get(WAREID);
		currentWareInfo = ATradeApp.wareMarketMapList.get(wareIdInfoMap.get("KEY"));
		ATradeApp.mAppMode.setPositions(mWareIDPosition);
		ATradeApp.mAppMode.setmCurrentWareName(mWareNames.get(mWareIDPosition));

		//每次操作前清空之前操作的集合
		clearKDetail();

		// Runs after clearKDetail so the new ware's data does not mix with the previous one.
		refreshWareInfo(currentWareInfo);
		refreshStock5records(currentWareInfo, currentWareInfo.get("SETPRICE"));
		initMaxBuyCount();
		getKlineData();
		initKlinedata();
	}

	private void DrawMinuteLine(final List<Map<String, String>> wareInfo, List<Map<String,String>> KLinewareInfo){
		if (mMinuteTask==null){
			mMinuteTask=new MinuteTask();
		}
		if (mMinuteTask.getStatus()== AsyncTask.Status.PENDING){
			mMinuteTask.execute(wareInfo,KLinewareInfo);
		}else if (mMinuteTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mMinuteTask.getStatus()== AsyncTask.Status.FINISHED){
			mMinuteTask=new MinuteTask();
			mMinuteTask.execute(wareInfo,KLinewareInfo);
		}
	}

	MinuteTask mMinuteTask;

	/**
	 * 获取用户资金信息
	 */
	private void getUserFunds() {
		if (mFundsDetailTask==null){
			mFundsDetailTask=new FundsDetailTask();
		}
		if (mFundsDetailTask.getStatus()== AsyncTask.Status.PENDING){
			mFundsDetailTask.execute();
		}else if (mFundsDetailTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mFundsDetailTask.getStatus()== AsyncTask.Status.FINISHED){
			mFundsDetailTask=new FundsDetailTask();
			mFundsDetailTask.execute();
		}
	}

	/**
	 * 获取用户资金信息
	 */
	private void getFunds(int i) {
		if (mFundsTask==null){
			mFundsTask=new FundsTask();
		}
		if (mFundsTask.getStatus()== AsyncTask.Status.PENDING){
			mFundsTask.execute(i+"");
		}else if (mFundsTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mFundsTask.getStatus()== AsyncTask.Status.FINISHED){
			mFundsTask=new FundsTask();
			mFundsTask.execute(i+"");
		}
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// 网络不可用
		if (netMobile == -1) {
			showNetWorkErrorDialog();
			mTab.setFlag(false);
			ATradeApp.wareMarketDaysKLinesList.clear();
		}else {
			reSubscribeKlineData();
			mTab.setFlag(true);
		}
	}

	private LoginRoleTask mLoginRoleTask;

	private class LoginRoleTask extends AsyncTask<String,Void,Map<String,Object>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// If the request throws, an empty map is returned, so onPostExecute finds no "000000"
			// and does nothing.
			Map<String, Object> resultObject=new HashMap<String,Object>();
			try{
				Map<String,String> requestMap=new HashMap<String,String>();
				requestMap.put("VERID", "99.0.0.1");
				resultObject=tradeMarketAdapter.getRoleInfo(requestMap);
			}catch (Exception e){
				e.printStackTrace();
			}
			return resultObject;
		}

		@Override
		protected void onPostExecute(Map<String, Object> objectMap) {
			if ("000000".equals(objectMap.get("result"))) {
				try {
					String data = (String) objectMap.get("data");
					JSONObject jsonObject = new JSONObject(data);
					JSONArray jsonArray = new JSONArray(jsonObject.getString("DATA"));
					// Every item writes to the same "Type" preference, so the last item's TYPE is
					// the one kept.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonItem = jsonArray.getJSONObject(i);
						Map<String, String> detailItem = UtilJSON.parseKeyAndValueToMap(
								jsonItem);
						UtilPreferences.putString(AtyPlaceOrder.this,"Type",detailItem.get("TYPE"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	private void getLoginRoleTask() {
		if (mLoginRoleTask==null){
			mLoginRoleTask=new LoginRoleTask();
		}
		if (mLoginRoleTask.getStatus()== AsyncTask.Status.PENDING){
			mLoginRoleTask.execute();
		}else if (mLoginRoleTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mLoginRoleTask.getStatus()== AsyncTask.Status.FINISHED){
			mLoginRoleTask=new LoginRoleTask();
			mLoginRoleTask.execute();
		}
	}

	private void countAndHodeView(Map<String, String> marketMap){

	}
}
