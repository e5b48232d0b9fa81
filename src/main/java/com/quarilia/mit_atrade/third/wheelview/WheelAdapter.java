package com.quarilia.mit_atrade.third.wheelview;

/**
 * Wheel adapter interface, supplying text items for a wheel.
 */
public interface WheelAdapter {
	/**
	 * get counts of items;
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * get the current item;
	 * @param index the item index
	 * @return the item text
	 */
	String getItem(int index);

	/**
	 * get the return item's max value which the items can display.
	 * @return int
	 */
	int getMaximumLength();

}
