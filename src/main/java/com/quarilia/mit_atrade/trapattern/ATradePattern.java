/*
 * Names the two app modes and reads the current mode string from the app's patterntype string
 * resource.
 */
package com.quarilia.mit_atrade.trapattern;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;

public class ATradePattern {

	/** APP模式 */
	public enum EnumPattern {
		JQ,    // 集齐模式
		OC;    // 合作店模式
	}
	public static String getPattern() {
		return ATradeApp.getInstance().getString(R.string.patterntype);
	}
}
