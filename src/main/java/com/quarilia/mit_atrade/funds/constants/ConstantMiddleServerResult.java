package com.quarilia.mit_atrade.funds.constants;

/**
 * 中间业务系统返回码定义
 */
public class ConstantMiddleServerResult {
	/** 成功 */
	public static final String RESULT_OK = "000000";
}
