package com.quarilia.mit_atrade.commons.widget.botmenu.entry;

import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;

/**
 * 描述： 底部按钮组菜单配置基类. A subclass gives the parallel arrays (name, icon, selected icon,
 * background, font colour) of the buttons; each getter returns a new array, so a caller may change
 * the entries of the one it got.
 */
public abstract class EntyMenuSourceBase {

	/** 菜单项对应的跳转页面: 行情, 交易 */
	private static final Class<?>[] ACTIVITIES = { AtyMain.class, AtyMyOrder.class };

	protected abstract String[] returnMenuName();

	protected abstract int[] returnMenuid();

	protected abstract int[] returnSelectedMenuid();

	protected abstract int[] returnBgRes();

	protected abstract int[] returnFontColor();

	public abstract int getSelectedFontdrawable();

	public abstract int getSelectedBgdrawable();

	public abstract int getSelectedBgdrawable(int pos);

	public String[] getMenuName() {
		return returnMenuName();
	}

	public int[] getMenuid() {
		return returnMenuid();
	}

	public int[] getSelectedMenuid() {
		return returnSelectedMenuid();
	}

	public int[] getBgRes() {
		return returnBgRes();
	}

	public int[] getFontColor() {
		return returnFontColor();
	}

	public Class<?>[] getActivities() {
		return ACTIVITIES;
	}
}
