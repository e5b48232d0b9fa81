/*
 * Holds two string result codes, named for success and for a not-logged-in state.
 */
package com.quarilia.mit_atrade.commons.constants;

public class ConstantMiddleServerResult {
	public static final String RESULT_OK = "000000";
	public static final String RESULT_NOT_LOGIN = "GB2006";
}
