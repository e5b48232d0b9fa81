/*
 * Adapts a caller-owned list of string maps to a dropdown: each row inflates the given layout and
 * shows the map's "AREANAME" value in tv_item_name. The list reference is held, not copied, so the
 * caller's changes to that same list appear after notifyDataSetChanged. getItem returns the whole
 * map and getItemId the position.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;

import java.util.List;
import java.util.Map;

/**
 * 行政区选择框的适配器，每行显示 AREANAME
 */
public class SpinnerAdapter extends BaseAdapter {

	private Context mContext;
	// 调用方在原列表上清空、重填后调用 notifyDataSetChanged
	private List<Map<String, String>> mList;
	private int mLayoutId;

	public SpinnerAdapter(Context context, List<Map<String, String>> list, int layoutId) {
		mContext = context;
		mList = list;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the ViewHolder stored as the view's tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the layout's own parameters
			// while leaving attachment to the dropdown.
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(mList.get(position).get("AREANAME"));
		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
	}
}
