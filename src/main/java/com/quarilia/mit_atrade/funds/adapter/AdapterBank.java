/*
 * Binds a list of maps to bank-name rows for a list view. It builds one row view per position and
 * keeps it in a SparseArray keyed by position, instead of recycling the convertView the list
 * passes in. Each row shows the trimmed BANKNAME value when the map has that key.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;

import java.util.ArrayList;
import java.util.Map;

public class AdapterBank<T> extends BaseArrayListAdapter<T> {

	private static final String TAG = Log.makeTag(AdapterBank.class, true);
	
	// 按位置缓存已加载过的条目布局
	private SparseArray<View> mMap;

	public AdapterBank(Context context, ArrayList<T> _List) {
		super(context, _List);
		mMap = new SparseArray<View>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The incoming convertView is ignored; only the position cache decides whether a new row
		// is inflated.
		if (mMap.get(position) == null) {
			holder = new ViewHolder();
			// 加载布局文件
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.tw_bank_list_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			// 将convertView 也存入 SparseArray中的缓存
			mMap.put(position, convertView);
			// 将holder 存入 convertView 的标签中
			convertView.setTag(holder);
		} else {
			convertView = mMap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		// Items are cast to Map<String, String> whatever T is, so in practice the list must hold
		// string maps.
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (map != null) {
			if (UtilMap.mapContainName(map, "BANKNAME")) {
				holder.tvTitle.setText(map.get("BANKNAME").trim());
			}
		}
		return convertView;
	}

	// 下面是提高 ListView 的速度和流畅度的写法，最重要的是要重用已存在的 View 显示数据。
	private static class ViewHolder {
		TextView tvTitle;
	}

}
