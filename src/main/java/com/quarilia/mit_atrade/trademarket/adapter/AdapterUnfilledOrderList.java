package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * 未成交委托列表 (BD2122 rows). The check box of a row writes "1" or "0" to the row's isCheck, which
 * FragmentUnfilledOrderList reads to revoke the ticked rows. AtyRevokedHistory shows the same rows
 * without the check box.
 */
public class AdapterUnfilledOrderList extends BaseArrayListAdapter<Map<String, String>> {

	/* 是否允许选择 */
	boolean isCheckEnable = true;

	static class ViewHolder {
		CheckBox cbCheck;
		TextView tvName;
		TextView tvBs;
		TextView tvStatus;
		TextView tvPrice;
		TextView tvNum;
		TextView tvContNum;
		TextView tvOrderNo;
		TextView tvTime;
	}

	public AdapterUnfilledOrderList(final Context context, final ArrayList<Map<String, String>> _List) {
		super(context, _List);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Map<String, String> map = (Map<String, String>) getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.unfilled_order_list_item, parent, false);
			vh = new ViewHolder();
			vh.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tvBs = (TextView) convertView.findViewById(R.id.tv_bs);
			vh.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			vh.tvContNum = (TextView) convertView.findViewById(R.id.tv_cont_num);
			vh.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tvName.setText(map.get("WARE_ID") + (UtilMap.mapContainName(map, "WARE_NAME") ? map.get("WARE_NAME") : ""));
		// B is a buy order, anything else a sell order.
		if ("B".equals(map.get("BS"))) {
			vh.tvBs.setText("买入");
			vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			vh.tvBs.setText("卖出");
			vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.green_00a642));
		}
		vh.tvStatus.setText(getStatusName(map.get("STATUS")));
		vh.tvPrice.setText(UtilNumber.parseStrHasZero(map.get("PRICE"), 2));
		vh.tvNum.setText(UtilMap.mapContainName(map, "NUM") ? map.get("NUM") : "--");
		vh.tvContNum.setText(UtilMap.mapContainName(map, "CONTNUM") ? map.get("CONTNUM") : "0");
		vh.tvOrderNo.setText(UtilMap.mapContainName(map, "ORDNO") ? map.get("ORDNO") : "--");
		vh.tvTime.setText(UtilMap.mapContainName(map, "TIME") ? map.get("TIME") : "--");

		// The listener is removed before setChecked, so binding a recycled view does not write the
		// old row's state into this row.
		vh.cbCheck.setVisibility(isCheckEnable ? View.VISIBLE : View.GONE);
		vh.cbCheck.setOnCheckedChangeListener(null);
		vh.cbCheck.setChecked("1".equals(map.get("isCheck")));
		vh.cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> map.put("isCheck", isChecked ? "1" : "0"));
		return convertView;
	}

	/**
	 * 委托状态: A 未成交, B 部分成交, C 已成交, D 已撤单.
	 */
	static String getStatusName(final String status) {
		if ("A".equals(status)) {
			return "未成交";
		} else if ("B".equals(status)) {
			return "部分成交";
		} else if ("C".equals(status)) {
			return "已成交";
		} else if ("D".equals(status)) {
			return "已撤单";
		}
		return "--";
	}

	/**
	 * 不允许选择
	 */
	public void disableCheck(final boolean flag) {
		isCheckEnable = !flag;
	}
}
