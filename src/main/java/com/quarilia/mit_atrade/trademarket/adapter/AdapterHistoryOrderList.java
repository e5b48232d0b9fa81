/*
 * Builds the rows of a trade history list from maps of string fields. getView inflates or reuses a
 * row whose ViewHolder is filled by ButterKnife and remembers the default color of the profit
 * field. It then writes the name, order number, direction icon, time, prices, quantities, fees and
 * profit from the map. Name, number, icon, time, prices, counts and commission are written only
 * when their keys exist. The fee fields fall back to "0.00", and the profit field is reset on
 * every bind.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.market.common.constants.ConstantsMarketFields;

import java.util.ArrayList;
import java.util.Map;

/**
 * 历史订单列表
 *
 */
public class AdapterHistoryOrderList<T> extends BaseArrayListAdapter<T> implements ConstantsMarketFields {
	/* 是否允许选择 */
	boolean isCheckEnable = true;
	/* 选中效果 */
	private SparseArray<Boolean> checkStates = new SparseArray<>();
	private Context context;
	public AdapterHistoryOrderList(final Context context, final ArrayList<T> _List) {
		super(context, _List);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
		final ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.history_order_list_item, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The displayed name is WARE_ID followed directly by WARE_NAME, e.g. "A1" and "Gold" give
		// "A1Gold".
		if(UtilMap.mapContainName(map, "WARE_NAME")){
			vh.tvName.setText(map.get("WARE_ID")+map.get("WARE_NAME"));
		}
		// An empty BUILD_NO falls back to TRANS_NO for the order number.
		if(UtilMap.mapContainName(map, "BUILD_NO")){
			if(TextUtils.isEmpty(map.get("BUILD_NO"))){
				vh.tvorder.setText(map.get("TRANS_NO"));
			}else{
				vh.tvorder.setText(map.get("BUILD_NO"));
			}
			
		}
		// BUY_SALE is parsed as an integer: 1 takes the first pair of icons and any other value
		// the second. Within each pair, BUILD_FLAT "1" chooses icon_buy or icon_sale, and anything
		// else chooses icon_order or icon_return.
		if(UtilMap.mapContainName(map, "BUY_SALE")){
			if(Integer.valueOf(map.get("BUY_SALE"))==1){
				if("1".equals(map.get("BUILD_FLAT"))){
					// setCompoundDrawables draws a drawable at its own bounds, so the bounds are
					// set to its minimum size first; with empty bounds the icon would not appear.
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_buy);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					vh.tvName.setCompoundDrawables(drawable, null, null, null);
					vh.tvPrcieType.setText("成交价");
				}else{
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_order);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					vh.tvName.setCompoundDrawables(drawable, null, null, null);
					vh.tvPrcieType.setText("成交价");
				}
				
			}else{
				if("1".equals(map.get("BUILD_FLAT"))){
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_sale);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					vh.tvName.setCompoundDrawables(drawable, null, null, null);
					vh.tvPrcieType.setText("成交价");
				}else{
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_return);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					vh.tvName.setCompoundDrawables(drawable, null, null, null);
					vh.tvPrcieType.setText("成交价");
				}
			}
		}
		if(UtilMap.mapContainName(map, "TIME_TRANS")){
			vh.tvOrderTime.setText(formateTime(map.get("TIME_TRANS")));
		}
		
		// FLAT_PRICE is shown only when BUILD_PRICE exists.
		if(UtilMap.mapContainName(map, "BUILD_PRICE")){
			vh.tvOrderPrice.setText(UtilNumber.parseStrHasZero(map.get("BUILD_PRICE"),2));
			vh.tvNewPrice.setText(UtilNumber.parseStrHasZero(map.get("FLAT_PRICE"),2));
		}
		
		if(UtilMap.mapContainName(map, "NUM")){
			vh.tvOrderCount.setText(UtilNumber.parseStrHasZero(map.get("NUM"),2));
		}
		
		if(UtilMap.mapContainName(map, "TRANS_NUM")){
			vh.tvFilledCount.setText(UtilNumber.parseStrHasZero(map.get("TRANS_NUM"),2));
		}
		
		
		// The three fee fields default to "0.00" so a recycled row never keeps another row's fee.
		if(UtilMap.mapContainName(map, "WY_BAIL")){
			vh.tvPerbail.setText(UtilNumber.parseStrHasZero(map.get("WY_BAIL"),2));
		}else{
			vh.tvPerbail.setText("0.00");
		}
		
		if(UtilMap.mapContainName(map, "TRANSIT_FEE")){
			vh.tvStormn.setText(UtilNumber.parseStrHasZero(map.get("TRANSIT_FEE"),2));
		}else{
			vh.tvStormn.setText("0.00");
		}
		
		
		if(UtilMap.mapContainName(map, "POST_COMM")){
			vh.tvPostComm.setText(UtilNumber.parseStrHasZero(map.get("POST_COMM"),2));
		}else{
			vh.tvPostComm.setText("0.00");
		}
		
		// Color and text are reset first because a recycled row may still carry the previous row's
		// red or green.
		vh.tvFlatDiff.setTextColor(vh.flatDiffColors);
		vh.tvFlatDiff.setText("--");
		if(UtilMap.mapContainName(map, "FLAT_DIFF")){
			if("0".equals(map.get("FLAT_DIFF"))){
				vh.tvFlatDiff.setText("--");
			}else{
				// Example: "-12.5" is below zero and shows in green, and "3" shows in red. "0.00"
				// is not the string "0" and compares equal to zero, so it shows "0.00" in red.
				if(Double.compare(Double.valueOf(map.get("FLAT_DIFF")), 0)<0){
					vh.tvFlatDiff.setTextColor(context.getResources().getColor(R.color.green_00a642));
				}else{
					vh.tvFlatDiff.setTextColor(context.getResources().getColor(R.color.red));
				}
				
				vh.tvFlatDiff.setText(map.get("FLAT_DIFF"));
			}
			
		}
		
		if(UtilMap.mapContainName(map, "TRADE_COMM")){
			String price = map.get("TRADE_COMM");
			vh.tvFree.setText(map.get("TRADE_COMM"));
		}
		return convertView;
	}


	/**
	 * Drops the last two characters of the time string, e.g. a 10-character value keeps its first
	 * 8.
	 */
	String formateTime(final String time){
		return time.substring(0,time.length()-2);
	}
	/**
	 * 不允许选择
	 */
	public void disableCheck(final boolean flag) {
		// Stores the inverse of the argument: passing true turns selection off.
		isCheckEnable = !flag;
	}

	/**
	 * 清除选中效果
	 */
	public void cleanCheckState() {
		checkStates.clear();
	}

	/**
	 * Returns the adapter's own array, so changes made by callers affect the stored states, and
	 * cleanCheckState empties what they hold.
	 */
	public SparseArray<Boolean> getCheckStates() {
		return checkStates;
	}
	static final class ViewHolder {
		@BindView(R.id.tv_name) TextView tvName;
		@BindView(R.id.tv_order_time) TextView tvOrderTime;
		@BindView(R.id.tv_order_num) TextView tvorder;
		@BindView(R.id.tv_order_count) TextView tvOrderCount;
		@BindView(R.id.tv_filled_count) TextView tvFilledCount;
		@BindView(R.id.tv_order_price) TextView tvOrderPrice;
		@BindView(R.id.tv_new_price) TextView tvNewPrice;
		@BindView(R.id.tv_order_flat_diff) TextView tvFlatDiff;
		@BindView(R.id.tv_free) TextView tvFree;
		@BindView(R.id.tv_price_type)TextView tvPrcieType;
		@BindView(R.id.tv_order_perbail)TextView tvPerbail;
		@BindView(R.id.tv_stormn)TextView tvStormn;
		@BindView(R.id.tv_post_comm)TextView tvPostComm;
		/**
		 * Default text colors of the profit field from the layout, kept so getView can restore
		 * them.
		 */
		final ColorStateList flatDiffColors;

		public ViewHolder(View root) {
			// bind fills the annotated fields through
			// AdapterHistoryOrderList$ViewHolder_ViewBinding. tvFlatDiff is null before this call,
			// so the color read must come after it.
			ButterKnife.bind(this, root);
			flatDiffColors = tvFlatDiff.getTextColors();
		}
	}


	/**
	 * Paints the text red when it reads "--" after trimming; any other text keeps its color.
	 */
	private void setColor(TextView view) {
		if("--".equals(view.getText().toString().trim())){
			view.setTextColor(UtilCommon.mRed);
		}

	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

}
