/*
 * Lists discount tickets and keeps one row selected; each ticket is a map with an id, an amount
 * and a status code. getView fills a recycled row, turns the one-letter TYPE code into a status
 * label and shades the row at curr. The click listener set there moves curr and triggers a redraw,
 * and getCurr reports the selection.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

public class AdapterDiscount extends BaseArrayListAdapter {
	public static class ViewHolder {
		TextView tvNo;
		TextView tvmianzhi;
		TextView tvStatus;
		LinearLayout llitem;
	}

	/**
	 * Selected row index, compared with each position in getView; it stays 0 until a row is
	 * tapped.
	 */
	private int curr = 0;

	public int getCurr() {
		return curr;
	}

	public AdapterDiscount(Context context, @SuppressWarnings("rawtypes") ArrayList _List) {
		super(context, _List);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list, parent, false);
			vh = new ViewHolder();
			vh.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			vh.llitem = (LinearLayout) convertView.findViewById(R.id.llitem);
			vh.tvmianzhi = (TextView) convertView.findViewById(R.id.tv_mianzhi);
			vh.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A missing key still writes a value, so a recycled row never keeps the previous ticket's
		// text.
		if (UtilMap.mapContainName(map, "TICKETID")) {
			vh.tvNo.setText(map.get("TICKETID"));
		} else {
			vh.tvNo.setText("");
		}

		// A missing amount shows "--" instead of an empty field.
		if (UtilMap.mapContainName(map, "MONEY")) {
			vh.tvmianzhi.setText(UtilNumber.parseStrHasZero(map.get("MONEY"), 1));
		} else {
			vh.tvmianzhi.setText("--");
		}

		// TYPE codes map to labels: A is not yet used, B is used, C is voided and D is expired.
		// Any other code sets no text, and a missing TYPE shows "--".
		if (UtilMap.mapContainName(map, "TYPE")) {
			String ty = map.get("TYPE");
			if ("A".equals(ty)) {
				vh.tvStatus.setText("未使用");
			} else if ("B".equals(ty)) {
				vh.tvStatus.setText("已使用");
			} else if ("C".equals(ty)) {
				vh.tvStatus.setText("已作废");
			} else if ("D".equals(ty)) {
				vh.tvStatus.setText("已过期");
			}
		} else {
			vh.tvStatus.setText("--");
		}

		if (position == curr) {
			vh.llitem.setBackgroundResource(R.color.bg_color_b4b4b4);
		} else {
			vh.llitem.setBackgroundResource(R.color.white);
		}

		setItem(vh, position);
		return convertView;
	}

	/**
	 * Rebinding the listener on each getView keeps the captured position matching the row now
	 * shown. A tap stores it in curr and redraws, so only that row is grey.
	 */
	private void setItem(final ViewHolder vh, final int p) {
		vh.llitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				curr = p;
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}
}
