/*
 * Supplies a two-item bottom menu configuration to the base class: names from string resources,
 * normal and selected icon drawables, white backgrounds and black font colors. Index i of every
 * array describes item i, so all the arrays must stay the same length and order. Index 1 is the
 * last item, which the bottom menu layout routes through login when no user name is stored.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu.entry;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;

/**
 * 描述： 底部按钮组菜单配置
 */
public class EntyMenuSource extends EntyMenuSourceBase {
	private static final String TAG = Log.makeTag(EntyMenuSource.class, true);
	
	/*********************************************************************************
	 * 方法 区
	 *********************************************************************************/
	@Override
	protected String[] returnMenuName() {
		return new String[] {
				ATradeApp.getInstance().getResources().getString(R.string.quotation),
				ATradeApp.getInstance().getResources().getString(R.string.transaction) };
	}
	
	@Override
	protected int[] returnMenuid() {
		return new int[] { 
				R.drawable.tab_bar_special_normal, 
				R.drawable.tab_bar_trade_normal };
	}
	
	@Override
	protected int[] returnSelectedMenuid() {
		return new int[] { 
				R.drawable.tab_bar_special_selected,
				R.drawable.tab_bar_trade_selected };
	}

	@Override
	protected int[] returnBgRes() {
		return  new int[]{
				R.color.white,R.color.white };
	}

	@Override
	public int getSelectedFontdrawable() {
		// Returns a resolved color value, whereas both getSelectedBgdrawable overloads return the
		// color resource id itself.
		return ATradeApp.getInstance().getResources().getColor(R.color.bttom_press);
	}

	@Override
	protected int[] returnFontColor() {
		return new int[] { 
				ATradeApp.getInstance().getResources().getColor(R.color.black),
				ATradeApp.getInstance().getResources().getColor(R.color.black) };
	}

	@Override
	public int getSelectedBgdrawable() {
		return R.color.white;
	}

	@Override
	public int getSelectedBgdrawable(int pos) {
		// Ignores pos, so every position gets the same selected background.
		return R.color.white;
	}
}
