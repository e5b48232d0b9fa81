/*
 * Binds each row map of a sell-agreement list into a recycled list-item view, showing its number,
 * date, product, prices, quantities and buyer firm. The viewer's side is found by comparing
 * ATradeApp.memberId with B_FIRMID and S_FIRMID. That side, together with the payment, edit-price
 * and remaining-quantity flags, decides which of the confirm, transfer and change-price buttons
 * show and how the last one is labelled. The details area and each button carry the row map in
 * their tag and, on click, post a Message with their own code to the parent Handler, the map
 * wrapped in a SerializableMap under "MAP". Clicks need the Handler that only the three-argument
 * constructor stores.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * 越点式/转帐协议（我的出售协议）AdapterSellContractForApply类
 * 
 */
@SuppressWarnings("unchecked")
public class AdapterSellContractForApply<T> extends BaseArrayListAdapter<T>  
        implements ConstantsContractTrade{
  
	/** 父handler **/
	private Handler mHandler;
	
	/**
	 * Stores no Handler, yet the click listeners set in getView call mHandler.obtainMessage, so
	 * use the three-argument form for clickable rows.
	 */
	public AdapterSellContractForApply(Context context, ArrayList<T> _List) {
		super(context, _List);
	}
	
	public AdapterSellContractForApply(Context context, ArrayList<T> _List, Handler handler) {
		super(context, _List);
		mHandler = handler;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (null == convertView) {
			holder = new ViewHolder();
			// mContext must be an Activity because its layout inflater is used; any other Context
			// makes this cast throw ClassCastException.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.sell_contract_for_apply_list_item, null);

			holder.layout_contract_details = (LinearLayout) convertView.findViewById(R.id.layout_contract_details);
			holder.tv_wset_no = (TextView) convertView.findViewById(R.id.tv_wset_no);
			holder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);
			holder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);
			holder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);
			holder.tv_wset_num = (TextView) convertView.findViewById(R.id.tv_wset_num);
			holder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);
			holder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);
			holder.tv_b_fimrid = (TextView) convertView.findViewById(R.id.tv_b_fimrid);
			holder.tv_b_firmname = (TextView) convertView.findViewById(R.id.tv_b_firmname);
			holder.btn_buy_apply = (Button) convertView.findViewById(R.id.btn_buy_apply);
			holder.btn_buy_transfer = (Button) convertView.findViewById(R.id.btn_buy_transfer);
			holder.btn_change_price = (Button) convertView.findViewById(R.id.btn_change_price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// List elements must be String-keyed String maps; the unchecked cast is only checked when
		// values are read, and a null element skips all binding.
		Map<String, String> mapItem = (Map<String, String>) getItem(position);
		if (null != mapItem) {

			/** 转帐协议编号 */
			if (UtilMap.mapContainName(mapItem, "WSETNO")) {
				holder.tv_wset_no.setText(mapItem.get("WSETNO"));
			}
			// Tapping the details area sends code 10021; the tag is reset on every bind, so a
			// recycled row sends the map it currently shows.
			holder.layout_contract_details.setTag(mapItem);
			holder.layout_contract_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String , String> mapItem = (Map<String, String>) v.getTag();
					Message msg = mHandler.obtainMessage(10021);
					SerializableMap map = new SerializableMap();
					map.setMap(mapItem);
					msg.getData().putSerializable("MAP", map);
					msg.sendToTarget();
				}
			});
			/** 申请日期 */
			if (UtilMap.mapContainName(mapItem, "WSETDATE")) {
				holder.tv_wset_date.setText(mapItem.get("WSETDATE"));
			}
			/** 仓单号 */
			if (UtilMap.mapContainName(mapItem, "WAREID")) {
				holder.tv_ware_id.setText(mapItem.get("WAREID"));
			}
			/** 产品 */
			if (UtilMap.mapContainName(mapItem, "WARENAME")) {
				holder.tv_ware_name.setText(mapItem.get("WARENAME"));
			}
			/** 申请价格 */
			if (UtilMap.mapContainName(mapItem, "SETPRICE")) {
				holder.tv_set_price.setText(mapItem.get("SETPRICE"));
			}
			/** 申请数量 */
			if (UtilMap.mapContainName(mapItem, "WSETNUM")) {
				// WSETNUM, SETMONEY and SETNUM are formatted with argument 2 for display, but the
				// button rules below compare the raw SETNUM string, which must be exactly "0".
				holder.tv_wset_num.setText(UtilNumber.numBigDecimaStr(mapItem
						.get("WSETNUM"),2));
			}
			/** 总额 */
			if (UtilMap.mapContainName(mapItem, "SETMONEY")) {
				holder.tv_set_money.setText(UtilNumber.numBigDecimaStr(mapItem
						.get("SETMONEY"),2));
			}
			/** 剩余数量 */
			if (UtilMap.mapContainName(mapItem, "SETNUM")) {
				holder.tv_set_num.setText(UtilNumber.numBigDecimaStr(mapItem
						.get("SETNUM"),2));
			}
			/** 申请对手方 */
			if (UtilMap.mapContainName(mapItem, "B_FIRMID")) {
				holder.tv_b_fimrid.setText(mapItem.get("B_FIRMID"));
			}
			if (UtilMap.mapContainName(mapItem, "B_FIRMNAME")) {
				holder.tv_b_firmname.setText(mapItem.get("B_FIRMNAME"));
			}
			holder.btn_buy_apply.setTag(mapItem);
			holder.btn_buy_apply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> mapItem = (Map<String, String>) v
							.getTag();
					// 发送消息到父界面
					Message msg = mHandler.obtainMessage(10008);
					SerializableMap map = new SerializableMap();
					map.setMap(mapItem);
					msg.getData().putSerializable("MAP", map);
					msg.sendToTarget();
				}
			});
			
			holder.btn_buy_transfer.setTag(mapItem);
			holder.btn_buy_transfer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> mapItem = (Map<String, String>) v
							.getTag();
					// 发送消息到父界面
					Message msg = mHandler.obtainMessage(10009);
					SerializableMap map = new SerializableMap();
					map.setMap(mapItem);
					msg.getData().putSerializable("MAP", map);
					msg.sendToTarget();
				}
			});
			holder.btn_change_price.setTag(mapItem);
			// Hidden by default so that only the buyer-pay or seller-reprice case below shows it.
			holder.btn_change_price.setVisibility(View.GONE);
			//我是买方现在可以付款
			if(ATradeApp.memberId.equals(mapItem.get("B_FIRMID"))){
				if(mapItem.containsKey("ISPAYMONEY") && "1".equals(mapItem.get("ISPAYMONEY"))
						&& mapItem.containsKey("PAYMODE") && "2".equals(mapItem.get("PAYMODE"))
						&& "0".equals(mapItem.get("SETNUM"))){
					holder.btn_change_price.setVisibility(View.VISIBLE);
					holder.btn_change_price.setText("支付");
					holder.btn_buy_apply.setVisibility(View.GONE);
					holder.btn_buy_transfer.setVisibility(View.GONE);
				}else{
					holder.btn_change_price.setVisibility(View.GONE);
					holder.btn_buy_apply.setVisibility(View.VISIBLE);
					holder.btn_buy_transfer.setVisibility(View.VISIBLE);
				}
			}else if(ATradeApp.memberId.equals(mapItem.get("S_FIRMID"))){
				//我是卖方现在可以改价
				if("2".equals(mapItem.get("ISEDITPRICE")) && mapItem.containsKey("ISPAYMONEY") 
						&& "1".equals(mapItem.get("ISPAYMONEY")) && "0".equals(mapItem.get("SETNUM"))){
					// Seller side: one three-flag test (ISEDITPRICE "2", ISPAYMONEY "1", SETNUM
					// "0") drives all three buttons. Example: all three hold and PAYAGT is "1", so
					// "改价" shows while confirm and transfer hide. If SETNUM is "5" instead, "改价"
					// hides and both confirm and transfer show.
					holder.btn_change_price.setVisibility(View.VISIBLE);
					holder.btn_change_price.setText("改价");
				}else{
					holder.btn_change_price.setVisibility(View.GONE);
				}
				// PAYAGT is compared ignoring case, and a missing PAYAGT gives false and hides
				// confirm; the negated test keeps confirm off whenever repricing is offered.
				if("1".equalsIgnoreCase((String)mapItem.get("PAYAGT")) && !("2".equals(mapItem.get("ISEDITPRICE")) && "1".equals(mapItem.get("ISPAYMONEY")) && "0".equals(mapItem.get("SETNUM")))){
					holder.btn_buy_apply.setVisibility(View.VISIBLE);
				}else{
					holder.btn_buy_apply.setVisibility(View.GONE);
				}
				if("2".equals(mapItem.get("ISEDITPRICE")) && "1".equals(mapItem.get("ISPAYMONEY")) && "0".equals(mapItem.get("SETNUM"))){
					holder.btn_buy_transfer.setVisibility(View.GONE);
				}else{
					holder.btn_buy_transfer.setVisibility(View.VISIBLE);
				}
				
			}
			// Runs after both party branches, so SETTYPE "2" hides confirm whatever they chose.
			if(mapItem.containsKey("SETTYPE") && "2".equals(mapItem.get("SETTYPE"))){
				holder.btn_buy_apply.setVisibility(View.GONE);
			}
			// The message carries no label, so both "支付" and "改价" clicks arrive as code 10020 with
			// only the row map to tell them apart.
			holder.btn_change_price.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> mapItem = (Map<String, String>) v
							.getTag();
					// 发送消息到父界面
					Message msg = mHandler.obtainMessage(10020);
					SerializableMap map = new SerializableMap();
					map.setMap(mapItem);
					msg.getData().putSerializable("MAP", map);
					msg.sendToTarget();
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches one row's child views; one instance lives in the tag of each inflated row.
	 */
	private static class ViewHolder {
		/** 详情布局 */
		LinearLayout layout_contract_details;
		/** 协议编号 */
		TextView tv_wset_no;
		/** 申请时间 */
		TextView tv_wset_date;
		/** 仓单号 */
		TextView tv_ware_id;
		/** 产品 */
		TextView tv_ware_name;
		/** 申请价格 */
		TextView tv_set_price;
		/** 申请数量 */
		TextView tv_wset_num;
		/** 总额 */
		TextView tv_set_money;
		/** 剩余数量 */
		TextView tv_set_num;
		/** 申请对手方编号 */
		TextView tv_b_fimrid;
		/** 申请对手方名称 */
		TextView tv_b_firmname;
		/** 申请确认按钮 */
		Button btn_buy_apply;
		/** 转让按钮 */
		Button btn_buy_transfer;
		/** 改价按钮 */
		Button btn_change_price;
	}
}
