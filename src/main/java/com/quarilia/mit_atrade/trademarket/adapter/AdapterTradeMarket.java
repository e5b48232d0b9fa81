/*
 * Turns a list of maps into two kinds of rows. A map with a non-null "type" entry becomes a
 * category header showing BNAME, and any other map becomes a market row showing KINDNAME, the
 * latest price, the change ratio and an image loaded from TPATH. getView asks getItemViewType for
 * the row kind, inflates the matching layout, fills a holder and binds the map's fields. A missing
 * name field shows "--".
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.market.common.constants.ConstantsMarketFields;

import java.util.ArrayList;
import java.util.Map;

/**
 * Items are cast to Map in getItemViewType and getView, so every item must be a Map or the cast
 * fails.
 */
public class AdapterTradeMarket<T> extends BaseArrayListAdapter<T> implements ConstantsMarketFields {
	private Context mContext;
	/**
	 * Both holders are reassigned on each getView call and read later in that same call, so they
	 * only ever refer to the row being built.
	 */
	private ViewHolderCategory categoryHolder;
	private ViewHolderContent contentHolder;

	public AdapterTradeMarket(Context mContext, ArrayList<T> List) {
		super(mContext, List);
		this.mContext = mContext;
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds, matching the 0 and 1 that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Map mapMarket = (Map) getItem(position);
		// Only presence matters: any non-null "type" value marks a header, whatever that value is.
		if (mapMarket.get("type") != null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		final Map mapMarket = (Map) getItem(position);
		switch (itemViewType) {
		case 0:// 小标题
			categoryHolder = new ViewHolderCategory();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.trade_list_category_item, parent, false);
			categoryHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_category);
			categoryHolder.llCategroy = (LinearLayout) convertView
					.findViewById(R.id.ll_category);
			break;
		case 1: // 内容
			contentHolder = new ViewHolderContent();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.trade_list_item, parent, false);
			contentHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			contentHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			contentHolder.tvPriceChangeRatio = (TextView) convertView
					.findViewById(R.id.tv_price_change);
			contentHolder.llWareDetail = (LinearLayout) convertView
					.findViewById(R.id.ll_ware_detail);
			contentHolder.ivstate=(ImageView)convertView.findViewById(R.id.iv_state);
			break;
		}
		switch (itemViewType) {
		case 0:
			if (UtilMap.mapContainName(mapMarket, "BNAME")) {
				categoryHolder.tvTitle.setText((CharSequence) mapMarket.get("BNAME"));
			}else{
				categoryHolder.tvTitle.setText("--");
			}
			break;
		case 1: // 商品列表
			if (UtilMap.mapContainName(mapMarket, "KINDNAME")) {
				contentHolder.tvName.setText((CharSequence) mapMarket.get("KINDNAME"));
			}else{
				contentHolder.tvName.setText("--");
			}
			if (UtilMap.mapContainName(mapMarket, "NEWPRICE")) {
				// The text color comes from comparing NEWPRICE with SETPRICE in
				// UtilCommon.getColorByCompare; a missing SETPRICE is passed as null.
				int color = UtilCommon.getColorByCompare((String) mapMarket.get(
						"NEWPRICE"), (String) mapMarket.get("SETPRICE"));
				contentHolder.tvPrice.setTextColor(color);
				// When NEWPRICE is absent, this block is skipped and the price view keeps the text
				// from its layout.
				contentHolder.tvPrice.setText(UtilNumber
						.parseStrHasZero((String) mapMarket.get("NEWPRICE"), 1));
			}
			if (UtilMap.mapContainName(mapMarket, "ZDF")) {
				// The sign is read from the raw string, so "-0.5" gets the down background while
				// "0.5" or "+0.5" gets the up one.
				if (((String) mapMarket.get("ZDF")).startsWith("-")) {
					contentHolder.tvPriceChangeRatio
							.setBackgroundResource(R.drawable.trade_market_price_change_down_bg);
				} else {
					contentHolder.tvPriceChangeRatio
							.setBackgroundResource(R.drawable.trade_market_price_change_up_bg);
				}
				// Formatted with scale 2 by UtilNumber.numBigDecimaStr, then a percent sign is
				// appended.
				String zdf = UtilNumber.numBigDecimaStr((String) mapMarket.get("ZDF"), 2)
						+ "%";
				contentHolder.tvPriceChangeRatio.setText(zdf);
			}
			// This runs even without TPATH, in which case Glide is handed a null path.
			Glide.with(mContext).load((String) mapMarket.get("TPATH")).fitCenter().into(contentHolder.ivstate);

			break;
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so an id stays tied to a row only while the list
		// order is unchanged.
		return position;
	}

	final static class ViewHolderCategory {
		TextView tvTitle;
		LinearLayout llCategroy;
	}

	final static class ViewHolderContent {
		TextView tvName;
		TextView tvPrice;
		TextView tvPriceChangeRatio;
		LinearLayout llWareDetail;
		ImageView ivstate;
	}
}
