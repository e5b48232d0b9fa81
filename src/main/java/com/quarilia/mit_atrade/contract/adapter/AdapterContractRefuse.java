/*
 * Binds each row of a list to a layout of contract fields, reading values from a String-keyed map
 * per item and forwarding button clicks to a Handler. getView reuses row views through a
 * ViewHolder stored in the row's tag, blanks every text field, then fills only the fields whose
 * keys the map contains. Each of the three buttons carries the row's map as its tag, and its click
 * posts a message to mHandler with that map wrapped in a SerializableMap under "MAP". The context
 * must be an Activity, and clicks need the handler from the three-argument constructor.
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
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Items are cast to Map<String, Object> in getView, so T must in practice be such a map.
 */
public class AdapterContractRefuse<T> extends BaseArrayListAdapter<T> implements ConstantsContractTrade {

	/**
	 * Target of every button message; stays null with the two-argument constructor, so that form
	 * suits only lists whose buttons are never clicked.
	 */
	private Handler mHandler;
	/**
	 * Stored and returned through its accessors, but getView here does not read it.
	 */
	private String buyOrSale;
	
	public AdapterContractRefuse(Context context, ArrayList<T> _List) {
		super(context, _List);
	}

	public AdapterContractRefuse(Context context, ArrayList<T> _List,Handler _Handler) {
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
	 * Builds or recycles one row. Text is cleared before filling because a recycled view still
	 * shows the previous row's values, and a missing key would otherwise leave them in place.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflater comes from the Activity, so passing any other Context throws
			// ClassCastException here.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.refuse_contract_list_item, null);
			holder.tv_set_no = (TextView) convertView.findViewById(R.id.tv_set_no);
			holder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);
			holder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);
			holder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);
			holder.tv_set_req_state = (TextView) convertView
					.findViewById(R.id.tv_set_req_state);
			holder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);
			
			holder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);
			holder.tv_agt_money = (TextView) convertView.findViewById(R.id.tv_agt_money);
			holder.tv_diff_money = (TextView) convertView.findViewById(R.id.tv_diff_money);
			holder.tv_faqi = (TextView) convertView.findViewById(R.id.tv_faqi);
			holder.btn_details = (TextView) convertView.findViewById(R.id.btn_details);
			holder.btn_buy_apply = (Button) convertView.findViewById(R.id.btn_buy_apply);
			holder.btn_buy_transfer = (Button) convertView.findViewById(R.id.btn_buy_transfer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item skips all filling and listener setup, leaving blank text and the recycled
		// view's earlier tags and listeners.
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		
		holder.tv_set_no.setText("");
		holder.tv_wset_date.setText("");
		holder.tv_ware_id.setText("");
		holder.tv_ware_name.setText("");
		holder.tv_set_price.setText("");
		holder.tv_set_req_state.setText("");
		holder.tv_set_money.setText("");
		holder.tv_set_num.setText("");
		holder.tv_agt_money.setText("");
		holder.tv_diff_money.setText("");
		holder.tv_faqi.setText("");
		if (map != null) {
			if (UtilMap.mapContainName(map, "WSETNO")) {
				holder.tv_set_no.setText((CharSequence) map.get("WSETNO"));
			}
			
			if (UtilMap.mapContainName(map, "WSETDATE")) {
				holder.tv_wset_date.setText((CharSequence) map.get("WSETDATE"));
			}

			if (UtilMap.mapContainName(map, "WAREID")) {
				holder.tv_ware_id.setText((CharSequence) map.get("WAREID"));
			}

			if (UtilMap.mapContainName(map, "WARENAME")) {
				holder.tv_ware_name.setText((CharSequence) map.get("WARENAME"));
			}

			if (UtilMap.mapContainName(map, "SETPRICE")) {
				holder.tv_set_price.setText((CharSequence) map.get("SETPRICE"));
			}

			// "1" shows the B_FIRMNAME value; any other value shows S_FIRMNAME. Without the
			// AGT_BUYORSAL key, the field stays blank.
			if (UtilMap.mapContainName(map, "AGT_BUYORSAL")) {
				if ("1".equals(map.get("AGT_BUYORSAL"))) {
					if (UtilMap.mapContainName(map, "B_FIRMNAME")) {
						holder.tv_faqi.setText((CharSequence)map.get("B_FIRMNAME"));
					}
				}else{
					if (UtilMap.mapContainName(map, "S_FIRMNAME")) {
						holder.tv_faqi.setText((CharSequence)map.get("S_FIRMNAME"));
					}
				}
			}
			
			if (UtilMap.mapContainName(map, "AGT_MONEY")) {
				holder.tv_agt_money.setText((CharSequence) map.get("AGT_MONEY"));
			}
			
			// Visibility is set in both branches so a recycled row never keeps the previous row's
			// state. The status label is filled only when SETSTATE is present.
			if (UtilMap.mapContainName(map, "SETSTATE")) {
				holder.btn_buy_apply.setVisibility(View.GONE);
				holder.tv_set_req_state.setText("异议转协议");
			} else {
				holder.btn_buy_apply.setVisibility(View.VISIBLE);
			}

			if (UtilMap.mapContainName(map, "PRICE_DIFF")) {
				holder.tv_diff_money.setText(UtilNumber.numBigDecimaStr((String)map.get("PRICE_DIFF"), 2));
			}
			if (UtilMap.mapContainName(map, "SETNUM")) {
				holder.tv_set_num.setText(UtilNumber.numBigDecimaStr((String)map.get("SETNUM"), 2));
			}
			
			// The amount is SETPRICE times SETNUM, formatted with 2 as the digit argument; for
			// example, "12.5" and "4" multiply to 50 before formatting. Only SETNUM is checked
			// before SETPRICE is read.
			if (UtilMap.mapContainName(map, "SETNUM")) {
				holder.tv_set_money.setText(UtilNumber.numBigDecimaStr(
						UtilArith.mul2String(UtilNumber.str2Double((String)map.get("SETPRICE")), UtilNumber.str2Double((String)map.get("SETNUM"))), 2)); 
			}

			// The tag is reset on every bind, so the listener always reads the row currently shown
			// rather than the one the view was first built for.
			holder.btn_details.setTag(map);
			holder.btn_details.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, Object> tag = (Map<String, Object>) v.getTag();
					// Each button uses its own what-code (10010, 10008 or 10009) so the handler
					// can tell which action was requested.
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
	 * Caches the findViewById lookups for one row layout so they run only when a view is first
	 * inflated.
	 */
	private static class ViewHolder {
		TextView tv_set_no;
		TextView tv_wset_date;
		TextView tv_ware_id;
		TextView tv_ware_name;
		TextView tv_set_price;
		TextView tv_faqi;
		TextView tv_set_req_state;
		TextView tv_agt_money;
		TextView tv_diff_money;
		TextView tv_set_money;
		TextView tv_set_num;
		TextView btn_details;
		Button btn_buy_apply;
		Button btn_buy_transfer;
	}
}
