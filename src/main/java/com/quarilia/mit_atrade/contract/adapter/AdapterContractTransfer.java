/*
 * Binds each row map of a transfer-agreement list into a recycled list-item view, filling text
 * fields from the map's keys and formatting money and quantity with UtilNumber.numBigDecimaStr.
 * The trading direction in buyOrSale, which callers set through setBuyOrSale, is combined with
 * each row's SETREQSTATE to decide whether the confirm and cancel buttons show. Each button stores
 * its row map in its tag and, when clicked, posts a Message with its own code to the parent
 * Handler. The map travels wrapped in a SerializableMap under key "MAP". The click paths need the
 * Handler that only the three-argument constructor stores.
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
 * 越点式/转帐协议AdapterContractTransfer类
 * 
 */
@SuppressWarnings("unchecked")
public class AdapterContractTransfer<T> extends BaseArrayListAdapter<T>
		implements ConstantsContractTrade{
	
	/** 协议买卖方向 */
	private String buyOrSale;
	/** 父handler */
	private Handler mHandler;

	public String getBuyOrSale() {
		return buyOrSale;
	}
	/**
	 * getView reads this field on every bind, so only rows bound after this call reflect the new
	 * direction.
	 */
	public void setBuyOrSale(String buyOrSale) {
		this.buyOrSale = buyOrSale;
	}

	/**
	 * Stores no Handler, yet every button listener set in getView calls mHandler.obtainMessage, so
	 * use the three-argument form for clickable rows.
	 */
	public AdapterContractTransfer(Context context, ArrayList<T> _List) {
		super(context, _List);
	}
	
	public AdapterContractTransfer(Context context, ArrayList<T> _List, Handler handler) {
		super(context, _List);
		mHandler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Child views are looked up only for a freshly inflated row; a recycled row reuses the
		// holder kept in its tag, which avoids repeated findViewById calls.
		if (null == convertView) {
			holder = new ViewHolder();
			// mContext must be an Activity because its layout inflater is used; any other Context
			// makes this cast throw ClassCastException.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.transfer_contract_list_item, null);

			holder.tv_set_no = (TextView) convertView.findViewById(R.id.tv_set_no);
			holder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);
			holder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);
			holder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);
			holder.tv_set_req_state = (TextView) convertView.findViewById(R.id.tv_set_req_state);
			holder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);
			holder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);
			holder.tv_feiyue = (TextView) convertView.findViewById(R.id.tv_feiyue);
			holder.tv_faqi = (TextView) convertView.findViewById(R.id.tv_faqi);
			holder.btn_details = (TextView) convertView.findViewById(R.id.btn_details);
			holder.btn_buy_apply = (Button) convertView.findViewById(R.id.btn_buy_apply);
			holder.btn_cacel = (Button) convertView.findViewById(R.id.btn_cancel);
			holder.btn_buy_transfer = (Button) convertView.findViewById(R.id.btn_buy_transfer);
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
				holder.tv_set_no.setText(mapItem.get("WSETNO"));
			}
			/** 转帐协议申请日期 */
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
			/** 转帐协议转让价格 */
			if (UtilMap.mapContainName(mapItem, "SETPRICE")) {
				holder.tv_set_price.setText(mapItem.get("SETPRICE"));
			}

			/** 转帐协议申请对手方 */
			if (UtilMap.mapContainName(mapItem, "AGT_BUYORSAL")) {
				// 申请买
				if ("1".equals(mapItem.get("AGT_BUYORSAL"))) {
					// AGT_BUYORSAL "1" shows the buyer firm name as counterparty, "2" shows the
					// seller firm name, and any other value shows "--".
					if(UtilMap.mapContainName(mapItem, "B_FIRMNAME")){
						holder.tv_feiyue.setText(mapItem.get("B_FIRMNAME"));
					}
					// 申请卖
				} else if ("2".equals(mapItem.get("AGT_BUYORSAL"))) {
					if(UtilMap.mapContainName(mapItem, "S_FIRMNAME")){
						holder.tv_feiyue.setText(mapItem.get("S_FIRMNAME"));
					}
				} else {
					holder.tv_feiyue.setText("--");
				}
			}

			/** 转帐协议状态 */
			if (UtilMap.mapContainName(mapItem, "SETREQSTATE")) {
				// Hidden first so a recycled row never keeps a confirm button from its previous
				// status; only the 101 and 201 branches can show it again.
				holder.btn_buy_apply.setVisibility(View.GONE);
				/** 申请购买未确认 */
				if ("101".equals(mapItem
						.get("SETREQSTATE"))) {

					if(UtilMap.mapContainName(mapItem, "B_FIRMNAME")){
						holder.tv_faqi.setText(mapItem.get("B_FIRMNAME"));
					}
					
					// 按买卖方向控制确认按钮
					if (null!=buyOrSale && "1".equals(buyOrSale)) {
					  holder.btn_buy_apply.setVisibility(View.VISIBLE);
				    }
					holder.tv_set_req_state.setText("未确认");
					/** 申请购买已确认 */
				} else if ("102".equals(mapItem
						.get("SETREQSTATE"))) {

					if(UtilMap.mapContainName(mapItem, "S_FIRMNAME")){
						holder.tv_faqi.setText(mapItem.get("S_FIRMNAME"));
					}
					holder.tv_set_req_state.setText("已确认");
					/** 申请卖未确认 */
				} else if ("201".equals(mapItem
						.get("SETREQSTATE"))) {

					if(UtilMap.mapContainName(mapItem, "S_FIRMNAME")){
						holder.tv_faqi.setText(mapItem.get("S_FIRMNAME"));
					}
					holder.tv_set_req_state.setText("未确认");
					
					// 按买卖方向控制确认按钮
					if (null!=buyOrSale && "0".equals(buyOrSale)) {
					  holder.btn_buy_apply.setVisibility(View.VISIBLE);
				    }
					

				} else if ("202".equals(mapItem
						.get("SETREQSTATE"))) {

					if(UtilMap.mapContainName(mapItem, "B_FIRMNAME")){
						holder.tv_faqi.setText(mapItem.get("B_FIRMNAME"));
					}
					holder.tv_set_req_state.setText("已确认");
				}
			}

			// 撤销按钮状态管理
			if (canCacelRequest(mapItem)) {
				holder.btn_cacel.setVisibility(View.VISIBLE);
			} else {
				holder.btn_cacel.setVisibility(View.GONE);
			}

			/** 转帐协议价格 */
			if (UtilMap.mapContainName(mapItem, "AGT_MONEY")) {
				holder.tv_set_money.setText(UtilNumber
						.numBigDecimaStr(mapItem.get("AGT_MONEY"),2));
			}
			/** 转帐协议数量 */
			if (UtilMap.mapContainName(mapItem, "SETNUM")) {
				holder.tv_set_num.setText(UtilNumber
						.numBigDecimaStr(mapItem.get("SETNUM"),2));
			}

			// Each listener reads the map from its button's tag, which every bind overwrites, so a
			// recycled button always sends the row it currently shows.
			holder.btn_details.setTag(mapItem);
			holder.btn_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> mapItem = (Map<String, String>) v
							.getTag();
					// 发送消息到父界面
					Message msg = mHandler.obtainMessage(10010);
					// A Map is not Serializable in general, so it is wrapped before going into the
					// Message's Bundle through putSerializable.
					SerializableMap map = new SerializableMap();
					map.setMap(mapItem);
					msg.getData().putSerializable("MAP", map);
					// Delivered to mHandler, which obtainMessage set as the message's target.
					msg.sendToTarget();
				}
			});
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
			
			holder.btn_cacel.setTag(mapItem);
			holder.btn_cacel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> mapItem = (Map<String, String>) v
							.getTag();
					// 发送消息到父界面
					Message msg = mHandler.obtainMessage(10022);
					SerializableMap map = new SerializableMap();
					map.setMap(mapItem);
					msg.getData().putSerializable("MAP", map);
					msg.sendToTarget();
				}
			});
			
			// This button's visibility is never changed in this class, so the layout's own setting
			// applies.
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

		}

		return convertView;
	}

	/**
	 * Caches one row's child views; one instance lives in the tag of each inflated row.
	 */
	private static class ViewHolder {
		/** 协议编号 */
		TextView tv_set_no;
		/** 申请时间 */
		TextView tv_wset_date;
		/** 仓单号 */
		TextView tv_ware_id;
		/** 商品 */
		TextView tv_ware_name;
		/** 转帐价格 */
		TextView tv_set_price;
		/** 协议状态 */
		TextView tv_set_req_state;
		/** 转帐总额 */
		TextView tv_set_money;
		/** 数量 */
		TextView tv_set_num;
		/** 发起方 */
		TextView tv_faqi;
		/** 对手方 */
		TextView tv_feiyue;
		/** 查看详情 */
		TextView btn_details;
		/** 申请确认按钮 */
		Button btn_buy_apply;
		/** 撤销按钮 */
		Button btn_cacel;
		/** 购买按钮 */
		Button btn_buy_transfer;
		
	}
	
	/**
	 * 判断协议撤销按钮显示状态
	 * 
	 * @param _mapItem
	 *            协议内容
	 * @return 是否显示撤销按钮
	 */
	private boolean canCacelRequest(Map<String, String> _mapItem) {
		// Cancel shows in only two cases: status 101 with buyOrSale null or not "1", and status
		// 201 with buyOrSale "1". Any other status, including a missing SETREQSTATE, returns
		// false. Example: a 201 row with buyOrSale "1" returns true; with "0" it returns false and
		// confirm shows instead; with null neither button shows.
		boolean btn_is_visible = true;
		
		// 权限判断时，据买卖方向决定撤销按钮是否启用
		if ("101".equals(_mapItem.get("SETREQSTATE"))) {
			if (null==buyOrSale || !"1".equals(buyOrSale)) {
			     return btn_is_visible;
			}
		} else if ("201".equals(_mapItem.get("SETREQSTATE"))) {
			if (null!=buyOrSale && "1".equals(buyOrSale)) {
				return btn_is_visible;
			}
		}
		return false;
	}
}
