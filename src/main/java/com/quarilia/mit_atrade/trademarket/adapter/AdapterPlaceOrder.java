/*
 * Feeds a short price ladder list, such as five or three levels, where each row is a map with
 * NAME, PRICE and QTY values. The caller sets the previous settlement price as a string, and
 * getView colors each price against it. Prices below it are green, prices above are red, and light
 * gray is used when they are equal or no comparison applies. getView inflates a row with a minimum
 * height chosen by screen orientation. It then reads the row straight from mList and writes the
 * name, price and quantity inside a try block.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;

import java.util.ArrayList;
import java.util.Map;

/**
 * 五档或三档适配器
 * 
 */
public class AdapterPlaceOrder extends
		BaseArrayListAdapter<Map<String, Object>> {

	private static final String TAG = Log.makeTag(AdapterPlaceOrder.class, true);

	// 前结算价
	private double mfPriYestoday;

	static class ViewHolder {
		/** 买卖方向  或者 说明（总买、总卖） */
		TextView tvName;
		/** 价格 */
		TextView tvPrice;
		/** 数量 */
		TextView tvAmount;

	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param _list
	 *            数据
	 */
	public AdapterPlaceOrder(Activity context, ArrayList<Map<String, Object>> _list) {
		super(context, _list);
	}

	public double getMfPriYestoday() {
		return mfPriYestoday;
	}

	/**
	 * Parses the string through UtilNumber.DoubleValueOf; a result of 0 turns price coloring off
	 * in getView.
	 */
	public void setMfPriYestoday(String mfPriYestoday) {
		this.mfPriYestoday = UtilNumber.DoubleValueOf(mfPriYestoday);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The cast relies on the Activity passed to the constructor, whose inflater is used
			// here.
			LayoutInflater mInflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = mInflater.inflate(R.layout.place_order_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.txtPrice);
			viewHolder.tvAmount = (TextView) convertView
					.findViewById(R.id.txtAmount);
			// Landscape rows use the horizontal height dimension and other orientations the
			// regular one; this is set only when a row is first inflated.
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				viewHolder.tvName.setMinimumHeight((int) mContext.getResources().getDimension(R.dimen.item_five_or_three_height_horizontal));	
			} else {
				viewHolder.tvName.setMinimumHeight((int) mContext.getResources().getDimension(R.dimen.item_five_or_three_height));
			} 
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			if (mList != null && mList.size() > 0&&mList!= null) {
				// 价格
				if (mList.get(position).containsKey("PRICE")
						&& mList.get(position).get("PRICE") != null) {
					// Coloring is skipped when the reference price is 0 or the price text has a
					// minus sign. Example: with a reference of 100.0, "98.5" gives green, "101"
					// gives red and "100" gives light gray.
					if(this.mfPriYestoday != 0 && !(mList.get(position).get("PRICE").toString().contains("-"))){
						if(mfPriYestoday > UtilNumber.DoubleValueOf(mList.get(position).get("PRICE").toString())){
							viewHolder.tvPrice.setTextColor(UtilCommon.mGreen);
						}else if(mfPriYestoday < UtilNumber.DoubleValueOf(mList.get(position).get("PRICE").toString())){
							viewHolder.tvPrice.setTextColor(UtilCommon.mRed);
						}else{
							viewHolder.tvPrice.setTextColor(UtilCommon.mLight_gray);
						}
					}else{
						viewHolder.tvPrice.setTextColor(UtilCommon.mLight_gray);
					}
					
					if (mList.get(position).get("PRICE").toString().length() <= 5
							&& mList.get(position).get("QTY").toString()
									.length() <= 5) {
						// setTextSize reads its argument as scaled pixels, so the dimension, which
						// is returned in pixels, is first converted through UtilScreen.pxToDp.
						viewHolder.tvName.setTextSize(UtilScreen.pxToDp(mContext.getResources().getDimension(R.dimen.small_font_size)));
						viewHolder.tvPrice.setTextSize(UtilScreen.pxToDp(mContext.getResources().getDimension(R.dimen.small_font_size)));
						viewHolder.tvAmount.setTextSize(UtilScreen.pxToDp(mContext.getResources().getDimension(R.dimen.small_font_size)));
					} else {
						viewHolder.tvName.setTextSize(UtilScreen.pxToDp(mContext.getResources().getDimension(R.dimen.small_font_size)));
						viewHolder.tvPrice.setTextSize(UtilScreen.pxToDp(mContext.getResources().getDimension(R.dimen.small_font_size)));
						viewHolder.tvAmount.setTextSize(UtilScreen.pxToDp(mContext.getResources().getDimension(R.dimen.small_font_size)));
					}
					// A price that parses to 0 shows "--"; any other price goes through
					// parseStrHasZero.
					if (UtilNumber.DoubleValueOf(
							mList.get(position).get("PRICE")
									.toString()) == 0) {
						viewHolder.tvPrice.setText("--");
					} else {
						viewHolder.tvPrice.setText(UtilNumber.parseStrHasZero(mList.get(position).get("PRICE")
								.toString(),1));
					}
				} else {
					// A missing or null PRICE logs the whole list and shows "--".
					Log.e(TAG,"4.1、异常情况====>" + mList);
					viewHolder.tvPrice.setText("--");
				}
				// 买卖方向
				if (mList.get(position).containsKey("NAME")
						&& mList.get(position).get("NAME") != null) {

					// Without a NAME, the row keeps whatever text it already had.
					viewHolder.tvName.setText(mList.get(position)
							.get("NAME").toString());
				}
				// 数量
				if (mList.get(position).containsKey("QTY")
						&& mList.get(position).get("QTY") != null) {
					// A missing or null QTY leaves the amount as it was.
					viewHolder.tvAmount.setText(UtilNumber.parseStrHasZero(mList.get(position).get("QTY")
							.toString(), 1));
				}
			}
		} catch (Exception e) {
			// Any exception while filling the row is printed, and the row is returned with the
			// fields set before it.
			e.printStackTrace();
		}
		return convertView;
	}
}
