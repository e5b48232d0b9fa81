package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.widget.CustomScrollView;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterDiscount;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade, ConstantsResult{

	private static Timer mTimer;
	
	private TimerTask mTimerTask;
	
	private MyGraphicalView mChartView;
	private View mView5;
	private MyGraphicalView mNumberView;
	private RelativeLayout mViewMx;
	TextView edtDayCount;
	EditText edtCountSell;
	EditText edtPriceSale;
	private EditText edtPriceDiff;
	private TextView mNewpriceTxtView;
	TextView tvmyprice;
	@BindView(R.id.customScroll)
	CustomScrollView customScroll;
	TextView mTvDlgSaleNewPrice;
	private ArrayList<Map<String, String>> mListMarkets;

	TextView tvGuaranteeMoney;
	TextView tvServiceFee;
	private Handler mHandler;
	private final static String TAG= Log.makeTag(AtyPlaceOrder.class,true);
	TradeMarketAdapter tradeMarketAdapter;
	private Map<String, List<KindItem>> mKindMap;
	private String ticketId="";
    boolean ischeckSale;
    private String priceTye = "A";
    Map<String, Map<String, String>> wareInfos = new HashMap<>();

	/**
	 * Wires the submit button of the order dialog. Checks run in order (rules box, spec chosen,
	 * quantity, expiry days, balance) and the first one that fails stops the submit. Only the
	 * balance check also closes the dialog.
	 */
	private void postSaleOrder(final String strTitle, final Map<String, String> map,
                               final Dialog dialog, final CheckBox cbauto, final CheckBox cbtips, final Button btnSubmit) {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(!cbtips.isChecked()){
                    showToast(" 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
                    return;
                }
                if (!ischeckSale){
                    showToast("请选择规格");
                    return ;
                }
				String price="";
				// With the auto box ticked or a price type set, the price difference field is sent
				// as the price. A blank or zero difference is sent as "0". Otherwise the limit
				// price field is used.
				if (cbauto.isChecked() || !TextUtils.isEmpty(priceTye)) {
					if(!TextUtils.isEmpty(edtPriceDiff.getText().toString()) &&  Double.compare( Double.valueOf(edtPriceDiff.getText().toString()), 0)!=0){
						price = edtPriceDiff.getText().toString();
					}else{
						price = "0";
					}
				} else {
					price = edtPriceSale.getText().toString();
				}

				final String num = edtCountSell.getText().toString();
				if (TextUtils.isEmpty(num)) {
					showToast("请输入数量");
					return;
				}
				if(TextUtils.isEmpty(edtDayCount.getText().toString())) {
					showToast("请输入到期天数");
					return;
				}
				// The guarantee text carries a "元" suffix that must be stripped before parsing.
				// Available money equal to the guarantee counts as not enough, because the
				// difference must be strictly positive.
				double ddemononey = Double.valueOf(tvGuaranteeMoney.getText().toString().replace("元",""));
				if (Double.compare(Double.valueOf(ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getAvailableMoney()) - ddemononey,0)<=0){
					showToast("余额不足");
					dialog.dismiss();
					return ;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCountSell.getWindowToken(), 0);

				// The button stays disabled while the request runs, so repeated taps cannot send a
				// second order. Each response callback turns it back on, whether the order
				// succeeded or failed.
				showProgressDialog();
				btnSubmit.setEnabled(false);

                final Map  repMap = new HashMap<>();

                if (UtilMap.mapContainName(map, "KINDID")) {
                    List<KindItem> list = mKindMap.get(map.get("KINDID"));
                    repMap.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
                }

                // With a price type set, ZCTYPE picks the call: "D" goes to doSale and "C" goes to
                // doOrderSale. Any other ZCTYPE sends nothing from this branch.
                if(!TextUtils.isEmpty(priceTye)){

                    repMap.put("TYPE", "A");
                    repMap.put("FLAG", "0");
                    if (strTitle.contains("买")) {
                        repMap.put("BS", "B");
                    } else {
                        repMap.put("BS", "S");
                    }
                    repMap.put("PRICE", price);
                    repMap.put("NUM", num);
                    repMap.put("PTYPE", priceTye);
                    repMap.put("TICKET", ticketId);

                    if("D".equals(map.get("ZCTYPE"))){
                        postGoods(repMap, dialog, btnSubmit);
                    }else if("C".equals(map.get("ZCTYPE"))){
                        //委托的时候需要多添加两个参数DEVID，TODAYS
                        repMap.put("DEVID", UtilPreferences.getString(AtyPlaceOrderOld.this,"mUqid"));
                        // The "C" request also needs TODAYS, taken from the ware info stored under
                        // the current ware id.
                        Map<String, String> mapInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
                        repMap.put("TODAYS", mapInfo.get("TODAYS"));
                        postClientOrder(repMap, dialog, btnSubmit);
                    }
				}else{
                    repMap.put("TYPE", "A");
                    repMap.put("FLAG", "0");
                    repMap.put("BS", "S");
                    repMap.put("PRICE", price);
                    repMap.put("NUM", num);
                    repMap.put("PTYPE", "B");
                    repMap.put("ZCTYPE", map.get("ZCTYPE"));
                    repMap.put("TICKET", ticketId);

					// The network call runs on the helper pool. Its result is posted back through
					// mHandler, because the dialog, toasts and button must be updated there.
					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {

						@Override
						public void run() {
							final Map resMap = tradeMarketAdapter.doAppointDelegate(repMap);
                            mHandler.post(new Runnable() {

								@Override
								public void run() {
									hideProgressDialog();
									// Only result "000000" with non-null data counts as success.
									// On success the dialog closes and the order list opens.
									// Anything else shows the returned msg.
									if ("000000".equals(resMap.get("result")) && resMap.get("data") != null) {
										mTvDlgSaleNewPrice = null;
										dialog.dismiss();
										showToast("委托下单成功");
										Intent intent = new Intent();
										intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
										startActivity(intent);
									} else {
										Log.e(TAG, "getData: " + resMap.get("msg"));
										showToast((String)resMap.get("msg"));
									}
									btnSubmit.setEnabled(true);
								}
							});
						}
					});
				}
		}});
	}
    @Override
    protected void onStop() {
        Log.i(TAG, "6、分时k线===解除Service绑定和注销Receiver=====>onStop()");
        // mTimer is static and so shared by every instance. A cancelled Timer cannot be scheduled
        // again, so it is nulled here, which lets a later start create a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        super.onStop();

    }
	private void setSaleLister(final Map<String, String> map,View viewDialog) {
		edtCountSell.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String sub = s.toString();
				int sum = s.toString().length();
				// 一个零自动消失
				if (UtilMap.mapContainName(map, "KINDID")) {

					List<KindItem> list = mKindMap.get(map.get("KINDID"));
					// A lone "0" is cleared, so the quantity can never be zero or start with zero.
					if (sum == 1 && "0".equals(sub)) {
						s.clear();
					}

					// Over four characters only shows a toast and skips the fee refresh. The text
					// itself is not cut.
					if (sum > 4) {
						showToast("输入长度不能超过4位！");
						return;
					}

					// An empty quantity resets guarantee and fee to "0" instead of asking for a
					// refresh.
					if (TextUtils.isEmpty(edtCountSell.getText().toString())) {

						tvGuaranteeMoney.setText("0");
						tvServiceFee.setText("0");
					} else {
						setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCountSell
								.getText().toString());
					}
				}

			}
		});

		final ImageView ivdecBulk = (ImageView) viewDialog.findViewById(R.id.iv_dec);
		ivdecBulk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilMap.mapContainName(map, "KINDID")) {

					List<KindItem> list = mKindMap.get(map.get("KINDID"));
					int number;
					if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
						number = 0;
						tvGuaranteeMoney.setText("0");
						tvServiceFee.setText("0");
					} else {
						// Minus never goes below 1: from "1" it returns without changing anything.
						// On an empty field it writes "0", which the quantity watcher then clears
						// again.
						number = Integer.valueOf(edtCountSell.getText().toString()) - 1;
						if (number < 1) {
							return;
						}
					}

					edtCountSell.setText(number + "");
					setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCountSell
							.getText().toString());
				}
			}
		});

		final ImageView ivplusBulk = (ImageView) viewDialog.findViewById(R.id.iv_plus);
		ivplusBulk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilMap.mapContainName(map, "KINDID")) {

					List<KindItem> list = mKindMap.get(map.get("KINDID"));
					int number;
					if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
						// Plus on an empty field starts the quantity at 1.
						number = 1;
						tvGuaranteeMoney.setText("0");
						tvServiceFee.setText("0");
					} else {
						number = Integer.valueOf(edtCountSell.getText().toString()) + 1;
						if (number < 0) {
							number = 0;
						}
					}

					edtCountSell.setText(number + "");
					setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCountSell
							.getText().toString());
				}
			}
		});

		// 委托出售
		// 项目——动态
		edtPriceDiff.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sum = s.toString();
				int num = s.toString().length();
				// A two-character difference starting with "0" loses its second character, e.g.
				// "05" becomes "0".
				if (num == 2) {
					if (sum.startsWith("0")) {
						s.replace(1, 2, "");
					}

				}
			}
		});

		ImageView iv_dec_dongtai = (ImageView) viewDialog.findViewById(R.id.iv_dec_dongtai);
		iv_dec_dongtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Minus on the difference clamps at 0. The shown own price is the latest price
				// plus the difference, e.g. latest 12.5 and difference 3 → difference 2.0, own
				// price 14.5.
				double amount = Double.valueOf( edtPriceDiff.getText().toString());
				amount = amount - 1.0;
				if(Double.compare(amount, 0) < 0){
					amount = 0.0;
				}
				edtPriceDiff.setText(UtilNumber.parseStrHasZero(amount + "",1));
				double myprice = UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + amount;
				tvmyprice.setText(myprice + "");
			}
		});

		ImageView iv_plus_dongtai = (ImageView) viewDialog.findViewById(R.id.iv_plus_dongtai);
		iv_plus_dongtai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double amount = Double.valueOf( edtPriceDiff.getText().toString());
				amount = amount + 1.0;
				if(amount < 0){
					amount = 0.0;
				}
				edtPriceDiff.setText(UtilNumber.parseStrHasZero(amount + "",1));
				double myprice = UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + amount;
				tvmyprice.setText(myprice + "");
			}
		});
		//限价
		edtPriceSale.setText(mNewpriceTxtView.getText().toString());
		ImageView iv_dec_zhijia = (ImageView) viewDialog.findViewById(R.id.iv_dec_zhijia);
		iv_dec_zhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				double zhijia = 0.0D;
				if (TextUtils.isEmpty(edtPriceSale
						.getText().toString())) {
					zhijia = (double)0;
				} else {
					zhijia = Double.valueOf(edtPriceSale
							.getText().toString());
					// The step follows the latest price: 1 when it is a whole number, 0.01
					// otherwise. A result below 1 is refused, e.g. 1.00 with step 0.01 would give
					// 0.99 and is ignored.
					if (isInt(mNewpriceTxtView.getText()
							.toString())) {
						zhijia = zhijia - 1;

					} else {
						zhijia = zhijia - 0.01;

					}
					if (Double.compare(zhijia, 1) < 0) {
						return;
					}
				}

				edtPriceSale.setText(UtilNumber.parseStrHasZero(zhijia + "",1));
			}
		});

		ImageView iv_plus_zhijia = (ImageView) viewDialog.findViewById(R.id.iv_plus_zhijia);
		iv_plus_zhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double zhijia = 0.0D;
				if (TextUtils.isEmpty(edtPriceSale
						.getText().toString())) {
					// Plus on an empty limit price starts at 1.
					zhijia = (double)1;
				} else {
					zhijia = Double.valueOf(edtPriceSale
							.getText().toString());
					if (isInt(mNewpriceTxtView.getText()
							.toString())) {
						zhijia = zhijia + 1;

					} else {
						zhijia = zhijia + 0.01;

					}
					if (Double.compare(zhijia, 0) < 0) {
						zhijia = 0.0;
					}
				}
				edtPriceSale.setText(UtilNumber.parseStrHasZero(zhijia + "",1));

			}
		});

	}

	private void postClientOrder(final Map<String, String> repMap, final Dialog dialog, final Button btnSubmit) {
		PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
			@Override
			public void run() {
				final Map resMap = tradeMarketAdapter.doOrderSale(repMap);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						hideProgressDialog();
						if ("000000".equals(resMap.get("result")) && resMap.get("data") != null) {
							mTvDlgSaleNewPrice = null;
							dialog.dismiss();
							showToast("委托下单成功");
							Intent intent = new Intent();
							intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
							startActivity(intent);

						} else {
							Log.e(TAG, "getData: " + resMap.get("msg"));
							showToast((String)resMap.get("msg"));

						}
						btnSubmit.setEnabled(true);
					}
				});
			}
		});
	}
	private void postGoods(final Map<String, String> repMap, final Dialog dialog, final Button btnSubmit) {

		PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
			@Override
			public void run() {
				final Map resMap = tradeMarketAdapter.doSale(repMap);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						hideProgressDialog();
						if ("000000".equals(resMap.get("result")) && resMap.get("data") != null) {
							mTvDlgSaleNewPrice = null;
							dialog.dismiss();
							showToast("委托下单成功");
							Intent intent = new Intent();
							intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
							startActivity(intent);

						} else {
							Log.e(TAG, "getData: " + resMap.get("msg"));
							showToast((String)resMap.get("msg"));

						}
						btnSubmit.setEnabled(true);
					}
				});
			}
		});
	}
	private void showPop(final TextView tv) {
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewdialog = inflater.inflate(R.layout.pop_listview, null);

		final ListView listview = (ListView) viewdialog.findViewById(R.id.listview);
		final AdapterDiscount mAdapter = new AdapterDiscount(AtyPlaceOrderOld.this, mListMarkets);
		listview.setAdapter(mAdapter);
		Button btnCancel = (Button) viewdialog.findViewById(R.id.btn_cancel);
		Button btnOK = (Button) viewdialog.findViewById(R.id.btn_accept);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(mListMarkets.size() > 0){
					// The ticket comes from the row the adapter marks as current. With an empty
					// list, OK only closes the dialog and ticketId is kept.
					ticketId = mListMarkets.get(mAdapter.getCurr()).get("TICKETID");
					tv.setText(ticketId);
				}
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(viewdialog);
	}
	private void turnToDown(ImageView imageview) {
		Matrix matrix = new Matrix();
		Bitmap arrowBtcTmp = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.icon_arrow_gray)).getBitmap();
		// A 180° turn makes the arrow point down.
		matrix.setRotate(180);
		Bitmap arrowBtc = Bitmap.createBitmap(arrowBtcTmp, 0, 0, arrowBtcTmp.getWidth(),
				arrowBtcTmp.getHeight(), matrix, true);
		imageview.setImageBitmap(arrowBtc);
	}

	private void turnToUp(ImageView imageview) {
		Matrix matrix = new Matrix();
		Bitmap arrowBtcTmp = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.icon_arrow_gray)).getBitmap();
		// 360° is a full turn, so the arrow keeps the drawable's own orientation.
		matrix.setRotate(360);
		Bitmap arrowBtc = Bitmap.createBitmap(arrowBtcTmp, 0, 0, arrowBtcTmp.getWidth(),
				arrowBtcTmp.getHeight(), matrix, true);
		imageview.setImageBitmap(arrowBtc);
	}
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.chart:
                // Stops the scroll view from taking over drags that start on the chart. Both
                // charts get the same events so they stay in step.
                customScroll.requestDisallowInterceptTouchEvent(true);
                if (mNumberView != null&&mChartView!=null) {
                    mNumberView.onTouchEvent(event);
                    mChartView.onTouchEvent(event);
                }

                break;
            // Unlike the chart, the volume view does not block the scroll view, so it can still
            // intercept vertical drags.
            case R.id.chartNum:
                if (mNumberView != null&&mChartView!=null) {
                    mNumberView.onTouchEvent(event);
                    mChartView.onTouchEvent(event);
                }
                break;

            case R.id.listViewBFiveSpeed:
            case R.id.listViewSFiveSpeed:
                // Pressing either five-level list swaps in the detail view in place of mView5.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下
                    mViewMx.setVisibility(View.VISIBLE);
                    mView5.setVisibility(View.GONE);
                }
            	break;
        }
        // Every touch on these views is consumed, so their own click and scroll handling does not
        // run.
        return true;
    }
}
