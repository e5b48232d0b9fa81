package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order activity keeps the views of the open dialog in fields. Each dialog reassigns them when
 * it opens, so they refer to the last dialog shown.
 */
public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade,ConstantsResult {
	private TextView mNewpriceTxtView, mTvCurrentPrice;
	private Map<String, List<KindItem>> mKindMap;
	TextView tvmyprice;


	private ArrayList<Map<String, String>> mListMarkets;
	// dialog中的最新价TextView
	TextView mTvDlgSaleNewPrice;
	private TextView mTitleView;
	private String priceTye = "A";




	EditText edtCount,edtCountSell;
	EditText edtPriceSale;

	TextView edtDayCount;


	TextView tvGuaranteeMoney;
	TextView tvDaysCount;
	TextView tvServiceFee;
	private EditText edtPriceDiff;

	boolean ischeckSale;
	private TextView tvCountTitle;

	Map<String, Map<String, String>> wareInfos = new HashMap<String, Map<String, String>>();

	private void initListerDialogBuy(final Map<String, String> mapWareInfo, View viewDialog) {

		edtCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				String value = s.toString();

				int length = s.toString().length();
				if (length==1){
					if ("0".equals(value)){
						// A lone leading "0" is removed. Clearing re-enters this watcher with
						// empty text, which zeroes the guarantee and fee, so the field never holds
						// just "0".
						s.clear();
					}
				}
				// Past 4 digits the text is kept as typed; only the toast shows and the price is
				// not refreshed.
				if (length>4){
					showToast("数量不能超过4位");
					return;
				}
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				}
				else {
					if (UtilMap.mapContainName(mapWareInfo, "KINDID")) {
						List<KindItem> lstKindItems = mKindMap.get(mapWareInfo.get("KINDID"));
						setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCount.getText().toString());
					}
				}
			}
		});

		final ImageView ivImgDec = (ImageView) viewDialog.findViewById(R.id.iv_dec);
		ivImgDec.setOnClickListener(view -> {
			int value=0;
			if (TextUtils.isEmpty(edtCount.getText().toString())) {
				tvGuaranteeMoney.setText("0");
				tvServiceFee.setText("0");
			}else {

				value = Integer.valueOf(edtCount.getText().toString()) - 1;
				// The minus button stops at 1. With an empty field, "0" is written, and the
				// watcher clears it again, so the field stays empty.
				if (value < 1) {
					return;
				}
			}
			edtCount.setText(value + "");
			if (UtilMap.mapContainName(mapWareInfo, "KINDID")) {
				List<KindItem> lstKindItems = mKindMap.get(mapWareInfo.get("KINDID"));

				setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCount.getText().toString());
			}
		});

		final ImageView ivImgPlus = (ImageView) viewDialog.findViewById(R.id.iv_plus);
		ivImgPlus.setOnClickListener(view -> {
			// With an empty field the plus button starts the count at 1.
			int value=1;
			if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				}else {
					value = Integer.valueOf(edtCount.getText().toString()) + 1;
					// Negative only after int wraparound past Integer.MAX_VALUE.
					if (value < 0) {
						value = 0;
					}
				}
			edtCount.setText(value + "");
			if (UtilMap.mapContainName(mapWareInfo, "KINDID")) {
				List<KindItem> lstKindItems = mKindMap.get(mapWareInfo.get("KINDID"));
				setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCount.getText().toString());
			}
		});

	}


	private SpannableString getSpan(){
		View.OnClickListener tradingRuleListener = view -> {
			Intent intent = new Intent();
			intent.setClass(AtyPlaceOrderOld.this, AtyMall.class);
			intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
			intent.putExtra("title", "交易规则");
			startActivity(intent);
		};

		View.OnClickListener riskRatioListener = view -> {
			Intent intent = new Intent();
			intent.setClass(AtyPlaceOrderOld.this, AtyMall.class);
			intent.putExtra("url", ATradeApp.FILE_SERVER+"/file/2009/Trading.html");
			intent.putExtra("title", "风险率");
			startActivity(intent);
		};

		View.OnClickListener riskDisclosureListener = view -> {
			Intent intent = new Intent();
			intent.setClass(AtyPlaceOrderOld.this, AtyMall.class);
			intent.putExtra("url", ATradeApp.FILE_SERVER+"/file/2009/Trading.html");
			intent.putExtra("title", "风险揭示书");
			startActivity(intent);
		};
		SpannableString spInfo = new SpannableString("我已清楚本商品的" + "《交易规则》" + "，并且已清楚"+"《风险率》"+"的计算方式，我清楚" + "《风险揭示书》" +
				"并自愿承担本操作带来的风险");
		ClickableSpan tradingSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				tradingRuleListener.onClick(view);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};
		// The span offsets are counted in chars of the text built above: the 8-char prefix puts
		// 《交易规则》 at 8..14, 《风险率》 at 20..25 and 《风险揭示书》 at 34..41. Any change to the wording must
		// recount all three ranges.
		spInfo.setSpan(tradingSpan, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spInfo.setSpan(new ForegroundColorSpan(AtyPlaceOrderOld.this.getResources().getColor(R.color.red1)), 8, 14,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		ClickableSpan riskRatioSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				riskRatioListener.onClick(view);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};
		spInfo.setSpan(riskRatioSpan, 20, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spInfo.setSpan(new ForegroundColorSpan(AtyPlaceOrderOld.this.getResources().getColor(R.color.red1)), 20, 25,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan riskDisclosureSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				riskDisclosureListener.onClick(view);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};
		spInfo.setSpan(riskDisclosureSpan, 34, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spInfo.setSpan(new ForegroundColorSpan(AtyPlaceOrderOld.this.getResources().getColor(R.color.red1)), 34, 41,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spInfo;

	}

	private boolean isInt(String price) {
		if ("--".equals(price)) {
			return false;
		} else {
			// Any text other than "--" must parse as a number, or Double.parseDouble throws
			// NumberFormatException. For example, "12.0" gives true and "12.5" gives false.
			double number = Double.parseDouble(price);
			if ((int) Math.floor(number) - number == 0) {
				return true;
			} else {
				return false;
			}

		}

	}


	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	private boolean isSaleShow = false;

	private void showSaleDialog(final String type) {
		// Opens nothing when the current ware has no info or its KINDID has no kind list.
		Map<String, String> mapWareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
		if (mapWareInfo == null) {
			return;
		}
		List<KindItem> lstKineItmes = mKindMap.get(mapWareInfo.get("KINDID"));
		if (lstKineItmes == null) {
			return ;
		}
		// Set back to false on each open; only picking one of the sell radio buttons sets it to
		// true.
		ischeckSale=false;
		final Dialog dialog = new Dialog(this,R.style.Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);

		// Stays true from here until the dismiss listener runs, whichever way the dialog closes.
		isSaleShow = true;
		View viewDialog = inflater.inflate(R.layout.dlg_place_order_sale, null);
		LinearLayout llZhijia = (LinearLayout) viewDialog.findViewById(R.id.ll_zhijia);
		TextView tvBuyTips = (TextView) viewDialog.findViewById(R.id.tv_buy_tips);
		edtDayCount = (TextView) viewDialog.findViewById(R.id.edt_day_count);
		ImageView ivQuit = (ImageView) viewDialog.findViewById(R.id.iv_quit);
		TextView tvGoodsName = (TextView) viewDialog.findViewById(R.id.tv_goods_name);
		TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);

		CheckBox cbZdcj = (CheckBox) viewDialog.findViewById(R.id.cb_auto_price);
		CheckBox cbGdcj = (CheckBox) viewDialog.findViewById(R.id.cb_price);
		EditText edprice= (EditText) viewDialog.findViewById(R.id.edprice);
		CheckBox cb_zhijia_price = (CheckBox) viewDialog.findViewById(R.id.cb_zhijia_price);

		TextView tvUp = (TextView) viewDialog.findViewById(R.id.tv_up);
		TextView tvDown = (TextView) viewDialog.findViewById(R.id.tv_down);

		edtPriceSale = (EditText) viewDialog.findViewById(R.id.edt_buy_price);

		CheckBox cbTips = viewDialog.findViewById(R.id.cb_tips);

		tvBuyTips.setText(getSpan());
		tvBuyTips.setHighlightColor(Color.TRANSPARENT);
		// The ClickableSpans only receive taps with LinkMovementMethod set; the transparent
		// highlight stops the tapped link from showing a colored box.
		tvBuyTips.setMovementMethod(LinkMovementMethod.getInstance());

		tvTitle.setText(type);
		cbZdcj.setChecked(true);
		// Any type without "买" falls back to the S* limits.
		if (type.contains("买")) {
			tvUp.setText(UtilNumber.parseStrHasZero(mapWareInfo.get("BLIMITUP"),2));
			tvDown.setText(UtilNumber.parseStrHasZero( mapWareInfo.get("BLIMITDOWN"),2));
		} else {
			tvUp.setText(UtilNumber.parseStrHasZero(mapWareInfo.get("SLIMITUP"),2));
			tvDown.setText(UtilNumber.parseStrHasZero( mapWareInfo.get("SLIMITDOWN"),2));
		}

		// 价格方式
		View.OnClickListener onclick = view -> {
			switch (view.getId()) {
				case R.id.cb_auto_price:
					cb_zhijia_price.setChecked(false);
					cbZdcj.setChecked(true);
					 cbGdcj.setChecked(false);
					priceTye = "A";
					break;
				case R.id.cb_price:
					cb_zhijia_price.setChecked(false);
					cbZdcj.setChecked(false);
					cbGdcj.setChecked(true);
					priceTye = "B";
					break;
				case R.id.cb_zhijia_price:
					cb_zhijia_price.setChecked(true);
					cbZdcj.setChecked(false);
					cbGdcj.setChecked(false);
					priceTye = "";
					break;
				default:
					break;
			}
		};
		cbZdcj.setOnClickListener(onclick);
		cbGdcj.setOnClickListener(onclick);
		cb_zhijia_price.setOnClickListener(onclick);
		tvmyprice=viewDialog.findViewById(R.id.tv_my_price);
		mTvCurrentPrice=viewDialog.findViewById(R.id.tv_current_price);
		mTvDlgSaleNewPrice =(TextView) viewDialog.findViewById(R.id.tv_goods_price);
		mTvDlgSaleNewPrice.setText(mNewpriceTxtView.getText().toString());
		RelativeLayout rltQuan = (RelativeLayout) viewDialog.findViewById(R.id.rl_discount_coupon);
		TextView tvTiket = viewDialog.findViewById(R.id.tv_tiket);
		rltQuan.setOnClickListener(v -> showPop(tvTiket));
		tvDaysCount = (TextView) viewDialog.findViewById(R.id.tv_days_count);
		tvDaysCount.setText("≤"+mapWareInfo.get("TODAYS")+"天");

		// An empty market list shows "无" (none) for the coupon.
		if(mListMarkets.size()==0){
			tvTiket.setText("无");
		}

		ImageView ivArrow = (ImageView) viewDialog.findViewById(R.id.iv_arrow);


		tvGoodsName.setText(mTitleView.getText().toString());

		tvGuaranteeMoney = (TextView) viewDialog.findViewById(R.id.tv_guarantee_money);
		tvServiceFee = (TextView) viewDialog.findViewById(R.id.tv_service_fee);


		edtPriceDiff=viewDialog.findViewById(R.id.edt_diff_price);
		// The user's price is the latest price plus the entered difference. For example, 100.5 + 2
		// shows "102.5", and 100 + 0 shows "100.0" because of double-to-string conversion.
		double sum=	UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())+ UtilNumber.DoubleValueOf( edtPriceDiff.getText().toString());
		tvmyprice.setText(sum+"");
		mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(mNewpriceTxtView.getText().toString(),1) +"元");

		RadioGroup rgPrice = (RadioGroup) viewDialog.findViewById(R.id.rg_price2);
		RadioButton rbPrice1 = (RadioButton) rgPrice.findViewById(R.id.rb_min_sell);
		RadioButton rbPrice2 = (RadioButton) rgPrice.findViewById(R.id.rb_mid_sell);
		RadioButton rbPrice3 = (RadioButton) rgPrice.findViewById(R.id.rb_max_sell);
		edtCountSell = (EditText) viewDialog.findViewById(R.id.edt_buy_count);
		tvCountTitle = (TextView) viewDialog.findViewById(R.id.tv_title_count);

		setSaleInit(lstKineItmes, mapWareInfo, rgPrice, rbPrice1, rbPrice2, rbPrice3);
		tvCountTitle.setTextColor(getResources().getColor(R.color.hintcolor));
		tvCountTitle.setTextSize(10);
		setSaleLister(mapWareInfo, viewDialog);
		Button btnSubmit = (Button) viewDialog.findViewById(R.id.btn_submit);
		btnSubmit.setText(type);
		postSaleOrder(type,mapWareInfo, dialog,cbZdcj,cbTips, btnSubmit);



		// 取消
		ivQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Dropped here so the field no longer points at the view of a dialog about to
				// close.
				mTvDlgSaleNewPrice = null;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtPriceSale.getWindowToken(), 0);
				dialog.dismiss();


			}


		});

		// Runs on every dismiss, including the one from the quit icon. The decor-view token hides
		// the keyboard even when no dialog field has focus.
		dialog.setOnDismissListener(dialog12 -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            isSaleShow = false;
        });
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Shows at most three radio buttons, one per kind item; items after the third get none.
	 * Buttons for missing items keep their layout visibility.
	 */
	private void setSaleInit(final List<KindItem> mlist, Map<String, String> mapWareInfo, RadioGroup rgPrice2, final RadioButton rbmin, final RadioButton rbmid, final RadioButton rbmax) {
		if (mapWareInfo != null && UtilMap.mapContainName(mapWareInfo, "KINDID")) {
			for (int i = 0; i < mlist.size(); i++) {
				if (i == 0) {
					rbmin.setVisibility(View.VISIBLE);
					rbmin.setText(mlist.get(0).getUnit());
				}
				if (i == 1) {
					rbmid.setVisibility(View.VISIBLE);
					rbmid.setText(mlist.get(1).getUnit());
				}
				if (i == 2) {
					rbmax.setVisibility(View.VISIBLE);
					rbmax.setText(mlist.get(2).getUnit());
				}
			}


			// Before any choice, the price is refreshed for the current ware with a count of 1.
			setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), "1");

			rgPrice2.setOnCheckedChangeListener((group, checkedId) -> {
                // An unknown checkedId keeps i at 0, so the refresh uses the first kind item.
                int i=0;
				switch (checkedId) {
					case R.id.rb_min_sell:
						rbmin.setChecked(true);
						rbmid.setChecked(false);
						rbmax.setChecked(false);
						ischeckSale = true;
						i = 0;
						break;
					case R.id.rb_mid_sell:

						rbmin.setChecked(false);
						rbmid.setChecked(true);
						rbmax.setChecked(false);
						ischeckSale = true;
						i = 1;
						break;
					case R.id.rb_max_sell:

						rbmin.setChecked(false);
						rbmid.setChecked(false);
						rbmax.setChecked(true);
						ischeckSale = true;
						i = 2;
						break;
					default:
						break;
				}
				// After a choice, the refresh uses the chosen item's WAREID, not the current ware
				// id.
				setRefreshSellPrice(mlist.get(i).getWAREID(), edtCountSell.getText().toString());
				double sum=	UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())+ UtilNumber.DoubleValueOf( edtPriceDiff.getText().toString());
				tvmyprice.setText(sum+"");


			});
		}
	}

}
