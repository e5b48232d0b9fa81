/*
 * Renders SimapleFunds rows for the funds detail flow list, recycling convertView with a
 * ViewHolder kept in the view's tag. getView looks up the bean by position and hands each holder
 * view to its own setter. The name is always shown in the hint color, the direction icon is
 * optional, and the value is colored by the bean's valueColor code.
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
 * 资金详情 - 明细 - 流水
 *
 */
public class AdapterFundsDetail extends BaseArrayListAdapter<SimapleFunds>{
	/**
	 * Typed as Activity so getLayoutInflater can be called directly; this field hides the base
	 * class's context field of the same name.
	 */
	private Activity mContext = null;

	public AdapterFundsDetail(Activity context, ArrayList<SimapleFunds> _List) {
		super(context, _List);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(R.layout.itemview_funds_detail, null);
			holder.name = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_name);
			holder.direc = (ImageView) convertView.findViewById(R.id.jq_trade_funds_item_direc);
			holder.value = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SimapleFunds bean = mList.get(position);
		setName(holder.name, bean);
		setDirec(holder.direc, bean);
		setValue(holder.value, bean);

		return convertView;
	}
	
	private class ViewHolder {
		TextView name;
		ImageView direc;
		TextView value;
	}
	
	/**
	 * 设置名称
	 * @param nameTv	组件
	 * @param bean		bean对象
	 */
	private void setName(TextView nameTv, SimapleFunds bean) {
		nameTv.setText(bean.name);
		nameTv.setTextColor(mContext.getResources().getColor(R.color.hintcolor));
	}

	/**
	 * 设置方向
	 * @param direc		ImageView组件
	 * @param bean		bean对象
	 */
	private void setDirec(ImageView direc, SimapleFunds bean) {
		// A direc of 0 means no icon. The drawable is cleared explicitly because a recycled row
		// may still show the previous item's arrow.
		if (bean.direc == 0) {
			direc.setImageDrawable(null);
		} else {
			direc.setImageResource(bean.direc);
		}
	}
	
	/**
	 * 设置组件值
	 * @param value		TextView组件
	 * @param bean		bean对象
	 */
	private void setValue(TextView value, SimapleFunds bean) {
		value.setText(bean.value);
		// Codes 1, 2 and 3 share the hint color, 4 is green and 8 is red, so valueColor 8 shows a
		// red amount. Any other code sets no color, and a recycled row keeps the color it last
		// had.
		switch (bean.valueColor) {
		case 1:
		case 2:
		case 3:
			value.setTextColor(mContext.getResources().getColor(R.color.hintcolor));
			break;
		case 4:
			value.setTextColor(mContext.getResources().getColor(R.color.green));
			break;
		case 8:
			value.setTextColor(mContext.getResources().getColor(R.color.red));
			break;
		}
	}

}
