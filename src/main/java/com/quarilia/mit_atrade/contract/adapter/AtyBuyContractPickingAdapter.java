/*
 * Shows contract rows with an editable picking quantity and collects what the user types. Each
 * row's EditText carries its list position as a tag. A TextWatcher writes the text into contents
 * under that position, with empty text stored as "0". getInputNum sums the stored quantities.
 * getPhxx joins the nonzero ones with each item's DEPID and STOREID into a comma-separated request
 * string.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AtyBuyContractPickingAdapter<T> extends BaseArrayListAdapter<T> {
	private static final String TAG = "AtyBuyContractPickingAdapter";
	// 数据
	public HashMap<Integer, String> contents = new HashMap<Integer, String>();
	private Handler mHandler;
	// 总提货数量
	private String totalNum;

	public AtyBuyContractPickingAdapter(Context context, Handler _handler, ArrayList<T> _List) {
		super(context, _List);
		this.mHandler = _handler;
	}

	public AtyBuyContractPickingAdapter(Context context, Handler _handler, ArrayList<T> _List, String _totalNum) {
		super(context, _List);
		this.totalNum = _totalNum;
		this.mHandler = _handler;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * 计算所有输入数量的总和
	 */
	public int getInputNum() {
		// Adds every stored value as an integer, including "0" entries. For example, {0:"3",
		// 2:"0", 5:"4"} gives 7, and an empty map returns 0 without logging.
		int num = 0;
		if (contents.size() > 0) {
			Iterator iterator = contents.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				num += UtilNumber.IntegerValueOf(entry.getValue().toString());
			}
			Log.e(TAG, "---getInputNum---" + num);
		}
		return num;
	}

	/**
	 * 获取本次提货信息
	 * 提货信息：委托合同号:提货数量:交收仓库ID,委托合同号:提货数量:交收仓库ID,......
	 */
	public String getPhxx() {
		// Builds "DEPID:qty:STOREID" pairs separated by commas and drops the trailing comma. For
		// example, position 0 holding "5" with DEPID D1 and STOREID S1, and position 1 holding
		// "0", gives "D1:5:S1". Nothing stored, or only zeros, gives "".
		String phxx = "";
		StringBuilder str = new StringBuilder("");
		if (contents.size() > 0) {
			Iterator iterator = contents.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// The key is turned back into a position to fetch the item. Entries come in
				// HashMap order, which is not necessarily list order.
				Map<String, Object> item = (Map<String, Object>) getItem(Integer.valueOf(entry.getKey().toString()));
				// The zero test trims the value, but the untrimmed text is what gets appended.
				if (!TextUtils.isEmpty(entry.getValue().toString()) && !"0".equals(entry.getValue().toString().trim())) {
					str.append((String) item.get("DEPID") + ":" + entry.getValue().toString()
							+ ":" + (String) item.get("STOREID") + ",");
				}
			}
			if (str.length() > 0) {
				phxx = str.substring(0, str.length() - 1);
			}
			Log.e(TAG, "getPhxx===>" + phxx);
		}
		return phxx;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aty_buy_contract_picking_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The watcher reads the position from the EditText's tag when the text changes, not when
		// it is created. This lets one EditText serve whatever position its row currently shows.
		holder.pickingNum.addTextChangedListener(new MyTextChangedListener(holder, contents));
		// 再将EditText的tag更新，此处按position存取数据
		holder.pickingNum.setTag(position);

		// 设置数据，触发TextWatcher
		if (!TextUtils.isEmpty(contents.get(position))) {
			// setText fires the watcher, which writes the same value back under this position.
			holder.pickingNum.setText(contents.get(position));
		} else {
			// Clearing an unentered row may also fire the watcher and record "0", which getPhxx
			// skips and getInputNum adds as zero.
			holder.pickingNum.getEditableText().clear();
		}

		// Recycled rows keep old text, so the display fields are blanked before refilling.
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		holder.orderCode.setText("");
		holder.entrepotName.setText("");
		holder.entrepotPlace.setText("");
		holder.storageNum.setText("");
		holder.pickingDate.setText("");

		if (item != null) {
			// 委托合同号
			if (UtilMap.mapContainName(item, "DEPID"))
				holder.orderCode.setText((CharSequence) item.get("DEPID"));
			// 仓库名称
			if (UtilMap.mapContainName(item, "STORENAME"))
				holder.entrepotName.setText((CharSequence) item.get("STORENAME"));
			if (UtilMap.mapContainName(item, "DEPSPACE"))
				holder.entrepotPlace.setText((CharSequence) item.get("DEPSPACE"));
			// This row shows CANUSENUM in the storage-number field, where the stored-contract
			// adapter shows DELNUM.
			if (UtilMap.mapContainName(item, "CANUSENUM"))
				holder.storageNum.setText((CharSequence) item.get("CANUSENUM"));
			// 本次提货日期
			if (UtilMap.mapContainName(item, "INSTOREDATE"))
				holder.pickingDate.setText((CharSequence) item.get("INSTOREDATE"));

			// On touch the parent is set to let its children take focus so the EditText can be
			// edited; the parent must be a ViewGroup for this cast.
			holder.pickingNum.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					((ViewGroup) v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					// Returning false leaves the touch to the EditText's normal handling, such as
					// placing the cursor.
					return false;
				}
			});
		}

		return convertView;
	}

	/**
	 * Inner, non-static class so it can call getItem and read totalNum from the adapter.
	 */
	public class MyTextChangedListener implements TextWatcher {

		public HashMap<Integer, String> contents;
		public ViewHolder holder;

		public MyTextChangedListener(ViewHolder _holder, HashMap<Integer, String> hashMap) {
			this.holder = _holder;
			this.contents = hashMap;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * Writes the current text for the tagged position; an emptied field is stored as "0"
		 * rather than removed. This keeps the key present for getPhxx, which then skips it.
		 */
		public void afterTextChanged(Editable s) {
			if (holder != null && contents != null) {
				int position = (int) holder.pickingNum.getTag();
				if (!TextUtils.isEmpty(s.toString())) {
					contents.put(position, s.toString());
					Log.e(TAG, "------" + s.toString());
					Map<String, Object> item = (Map<String, Object>) getItem(position);
					Log.e(TAG, "------" + (String) item.get("CANUSENUM"));
					Log.e(TAG, "------" + AtyBuyContractPickingAdapter.this.totalNum);
				} else {
					contents.put(position, "0");
				}
			}
		}

	}

	/**
	 * Unlike the stored-contract holder it keeps no root reference, because getView returns
	 * convertView directly.
	 */
	static class ViewHolder {
		@BindView(R.id.order_code)
		TextView orderCode;
		@BindView(R.id.entrepot_name)
		TextView entrepotName;
		@BindView(R.id.entrepot_place)
		TextView entrepotPlace;
		@BindView(R.id.storage_num)
		TextView storageNum;
		@BindView(R.id.picking_num)
		EditText pickingNum;
		@BindView(R.id.picking_date)
		TextView pickingDate;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
