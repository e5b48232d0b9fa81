/*
 * Binds each row of a list to a layout of contract details, reading values from a String-keyed map
 * per item and forwarding button clicks to a Handler. getView reuses row views through a
 * ViewHolder stored in the row's tag, blanks the text fields, then fills those whose keys are
 * present. The buyOrSale field, set before the list is drawn, picks which side's deposit and fee
 * keys are read. Each of the three buttons posts a message to mHandler carrying the row's map
 * wrapped in a SerializableMap under "MAP".
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Items are cast to Map<String, Object> in getView, so T must in practice be such a map.
 */
public class AdapterContractSelf<T> extends BaseArrayListAdapter<T> implements ConstantsContractTrade {

	/**
	 * Receives all button messages; it is only set by the three-argument constructor, and clicks
	 * dereference it.
	 */
	private Handler mHandler;
	/**
	 * Read by getView on every bind, so changing it affects rows only after they are rebound.
	 */
	private String buyOrSale;
	
	public AdapterContractSelf(Context context, ArrayList<T> _List) {
		super(context, _List);
	}

	public AdapterContractSelf(Context context, ArrayList<T> _List,Handler _Handler) {
		super(context, _List);
		this.mHandler = _Handler;
	}

	public String getBuyOrSale() {
		return buyOrSale;
	}

	public void setBuyOrSale(String buyOrSale) {
		this.buyOrSale = buyOrSale;
	}

	/**
	 * Inflates through the context cast to Activity, so a non-Activity context throws
	 * ClassCastException on the first new row.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.self_contract_list_item, null);
			holder.tv_set_no = (TextView) convertView.findViewById(R.id.tv_set_no);
			holder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);
			holder.tv_ware_cate = (TextView) convertView.findViewById(R.id.tv_ware_cate);
			holder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);
			holder.tv_trade_comm = (TextView) convertView
					.findViewById(R.id.tv_trade_comm);
			holder.tv_set_bail_money = (TextView) convertView.findViewById(R.id.tv_set_bail_money);
			
			holder.tv_free_set_bail_money = (TextView) convertView.findViewById(R.id.tv_free_set_bail_money);
			holder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);
			holder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);
			holder.btn_details = (TextView) convertView.findViewById(R.id.btn_details);
			holder.btn_buy_apply = (Button) convertView.findViewById(R.id.btn_buy_apply);
			holder.btn_buy_transfer = (Button) convertView.findViewById(R.id.btn_buy_transfer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		// Clearing first keeps a recycled row from showing the previous item's values when a key
		// is missing.
		holder.tv_set_no.setText("");
		holder.tv_wset_date.setText("");
		holder.tv_ware_cate.setText("");
		holder.tv_ware_name.setText("");
		holder.tv_set_price.setText("");
		holder.tv_set_bail_money.setText("");
		holder.tv_free_set_bail_money.setText("");
		holder.tv_trade_comm.setText("");
		holder.tv_set_money.setText("");
		holder.tv_set_num.setText("");
		
		// A null item skips filling and listener setup, so a recycled view keeps its old tags and
		// listeners.
		if (map != null) {
			if (UtilMap.mapContainName(map, "WSETNO")) {
				holder.tv_set_no.setText((CharSequence) map.get("WSETNO"));
			}
			
			if (UtilMap.mapContainName(map, "WSETDATE")) {
				holder.tv_wset_date.setText((CharSequence) map.get("WSETDATE"));
			}

			if (UtilMap.mapContainName(map, "WARECLASSNAME")) {
				holder.tv_ware_cate.setText((CharSequence) map.get("WARECLASSNAME"));
			}

			if (UtilMap.mapContainName(map, "WARENAME")) {
				holder.tv_ware_name.setText((CharSequence) map.get("WARENAME"));
			}

			if (UtilMap.mapContainName(map, "CONTPRICE")) {
				holder.tv_set_price.setText((CharSequence) map.get("CONTPRICE"));
			}

			// "0" reads the B-prefixed deposit, free-deposit and fee keys; any other value,
			// including null, reads the S-prefixed ones. The same three views are used either way.
			if("0".equals(buyOrSale)){
				if (UtilMap.mapContainName(map, "BSETBAILMONEY")) {
					holder.tv_set_bail_money.setText(UtilNumber.numBigDecimaStr((String) map.get("BSETBAILMONEY")));
				}

				if (UtilMap.mapContainName(map, "FREE_BSETBAILMONEY")) {
					holder.tv_free_set_bail_money.setText(UtilNumber.numBigDecimaStr((String) map.get("FREE_BSETBAILMONEY")));
				}
				
				if (UtilMap.mapContainName(map, "BTRADECOMM")) {
					holder.tv_trade_comm.setText(UtilNumber.numBigDecimaStr((String) map.get("BTRADECOMM")));
				}
			}else{
				if (UtilMap.mapContainName(map, "SSETBAILMONEY")) {
					holder.tv_set_bail_money.setText(UtilNumber.numBigDecimaStr((String) map.get("SSETBAILMONEY")));
				}

				if (UtilMap.mapContainName(map, "FREE_SSETBAILMONEY")) {
					holder.tv_free_set_bail_money.setText(UtilNumber.numBigDecimaStr((String) map.get("FREE_SSETBAILMONEY")));
				}
				
				if (UtilMap.mapContainName(map, "STRADECOMM")) {
					holder.tv_trade_comm.setText(UtilNumber.numBigDecimaStr((String) map.get("STRADECOMM")));
				}
			}
			
			// Money and fee values use the one-argument formatter, while the quantity below passes
			// 2 explicitly.
			if (UtilMap.mapContainName(map, "CONTMONEY")) {
				holder.tv_set_money.setText(UtilNumber.numBigDecimaStr((String) map.get("CONTMONEY")));
			}

			if (UtilMap.mapContainName(map, "WSETNUM")) {
				holder.tv_set_num.setText(UtilNumber.numBigDecimaStr((String) map.get("WSETNUM"), 2));
			}
			
			// Tags are reset on each bind, so the listener reads the map of the row now displayed.
			holder.btn_details.setTag(map);
			holder.btn_details.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, Object> tag = (Map<String, Object>) v.getTag();
					// The what-codes 10010, 10008 and 10009 are distinct per button and are what
					// the handler dispatches on.
					Message msg = mHandler.obtainMessage(10010);
					SerializableMap sm = new SerializableMap();
					sm.setMap(tag);
					msg.getData().putSerializable("MAP", sm);
					msg.sendToTarget();
				}
			});
			
			holder.btn_buy_apply.setTag(map);
			holder.btn_buy_apply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, Object> tag = (Map<String, Object>) v.getTag();
					Message msg = mHandler.obtainMessage(10008);
					SerializableMap sm = new SerializableMap();
					sm.setMap(tag);
					msg.getData().putSerializable("MAP", sm);
					msg.sendToTarget();
				}
			});
			
			holder.btn_buy_transfer.setTag(map);
			holder.btn_buy_transfer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String,Object> tag = (Map<String, Object>) v.getTag();
					Message msg = mHandler.obtainMessage(10009);
					SerializableMap sm = new SerializableMap();
					sm.setMap(tag);
					msg.getData().putSerializable("MAP", sm);
					msg.sendToTarget();
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView tv_set_no;
		TextView tv_wset_date;
		TextView tv_ware_cate;
		TextView tv_ware_name;
		TextView tv_set_price;
		TextView tv_trade_comm;
		TextView tv_set_bail_money;
		TextView tv_free_set_bail_money;
		TextView tv_set_money;
		TextView tv_set_num;
		TextView btn_details;
		Button btn_buy_apply;
		Button btn_buy_transfer;
	}
}
