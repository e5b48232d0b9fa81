package com.quarilia.mit_atrade.commons.widget.botmenu.entry;

/**
 * 描述： 底部按钮组菜单配置基类. A subclass gives the parallel arrays (name, icon, selected icon,
 * background, font colour) of the buttons; each getter returns a new array, so a caller may change
 * the entries of the one it got.
 */
public abstract class EntyMenuSourceBase {

	/**
	 * 菜单项对应的跳转页面: 行情 (首页), 交易 (我的委托). Looked up by name when a menu item is
	 * tapped.
	 */
	private static final String[] ACTIVITIES = { "com.quarilia.mit_atrade.AtyMain",
			"com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder" };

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
		Class<?>[] activities = new Class<?>[ACTIVITIES.length];
		try {
			for (int i = 0; i < ACTIVITIES.length; i++) {
				activities[i] = Class.forName(ACTIVITIES[i]);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return activities;
	}
}
