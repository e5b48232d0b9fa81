/*
 * Holds two Intent extra key names, one for which item and one for a title.
 */
package com.quarilia.mit_atrade.trapattern;

public class TradeSlidingMenu {
	public final static String INTENT_KEY_WHICH  = "intent_key_which";
	public final static String INTENT_KEY_TITLE  = "intent_key_title";
}
