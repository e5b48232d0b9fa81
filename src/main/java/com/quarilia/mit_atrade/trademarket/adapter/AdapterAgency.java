/*
 * Shows a list of order rows and keeps one row selected; each row is a map of string fields.
 * getView fills a new or recycled row from the map at its position and shades the row whose index
 * equals curr. It also attaches a click listener that moves curr to that row and asks the list to
 * redraw. Callers read the chosen index through getCurr.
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

public class AdapterAgency extends BaseArrayListAdapter {

	public static class ViewHolder {
		TextView tvPrcie;
		TextView tvNum;
		TextView tvno;
		TextView tvName;
		LinearLayout llitem;
	}

	/**
	 * Index of the highlighted row. It starts at 0, so the first row is shaded before any tap.
	 */
	private int curr = 0;
	
	public int getCurr(){
		return curr;
	}
	
	public AdapterAgency(Context context, ArrayList _List) {
		super(context, _List);
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_agency_list, parent, false);
			vh = new ViewHolder();
			vh.tvPrcie = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tvno = (TextView) convertView.findViewById(R.id.tv_no);
			vh.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			vh.llitem= (LinearLayout) convertView.findViewById(R.id.llagency);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		 // Each field is written on both branches because a recycled row still shows the previous
		 // row's text; a missing key clears it.
		 if (UtilMap.mapContainName(map, "ORDNO")) {
			 vh.tvno.setText(map.get("ORDNO"));
		 }else{
			 vh.tvno.setText("");
		 }
		 
		 if (UtilMap.mapContainName(map, "PRICE")) {
			 vh.tvPrcie.setText(UtilNumber.parseStrHasZero(map.get("PRICE"),1));
		 }else{
			 vh.tvPrcie.setText("");
		 }
		 
		 if (UtilMap.mapContainName(map, "NUM")) {
			 vh.tvNum.setText(map.get("NUM"));
		 }else{
			 vh.tvNum.setText("");
		 }
		// Example: with curr 0, a tap on row 3 sets curr to 3, and the redraw paints row 3 grey
		// and row 0 white.
		if(position==curr){
			vh.llitem.setBackgroundResource(R.color.bg_color_b4b4b4);
		}else{
			vh.llitem.setBackgroundResource(R.color.white);
		}
		 if(UtilMap.mapContainName(map, "CUSTID")){
			 vh.tvName.setText(map.get("CUSTID"));
		 }else{
			 vh.tvName.setText("");
		 }
		 setItem(vh,position);
		return convertView;
	}
	
	/**
	 * The listener is set again on every bind so it holds the position this view shows now, not
	 * the one it showed before being recycled.
	 */
	private void setItem(final ViewHolder vh,final int p){
		vh.llitem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curr=p;
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
