/*
 * Shows the balance rows of the funds detail screen. Each SimapleFunds item's name and value go
 * into a recycled row whose direction icon is always hidden. It uses the same ViewHolder-in-tag
 * recycling as the detail adapter, but with its own layout, and it ignores the bean's direction
 * and color fields.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.funds.FragmentFundsDetail.SimapleFunds;

import java.util.ArrayList;

/**
 * 资金详情 - 余额
 *
 */
public class AdapterFundsRemain extends BaseArrayListAdapter<SimapleFunds>{
	private Activity mContext = null;

	public AdapterFundsRemain(Activity context, ArrayList<SimapleFunds> mDataList) {
		super(context, mDataList);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(R.layout.jq_trade_funds_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_name);
			holder.direc = (ImageView) convertView.findViewById(R.id.jq_trade_funds_item_direc);
			holder.value = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon is hidden on every bind, not only on inflate, so recycled rows keep it hidden
		// too.
		holder.direc.setVisibility(View.GONE);
		
		SimapleFunds bean = mList.get(position);
		holder.name.setText(bean.name);
		holder.value.setText(bean.value);

		return convertView;
	}
	
	private class ViewHolder {
		TextView name;
		ImageView direc;
		TextView value;
	}
}
