/*
 * Shared keys and values for the funds module: an operation-type key with its transfer-in,
 * transfer-out and balance values, the two payment channel codes, and the Y/N flag that chooses
 * whether one channel is tried before the other or the second is used directly.
 */
package com.quarilia.mit_atrade.funds.constants;

/**
 * 资金模块 - 公共常量定义
 *
 */
public interface ConstantsFunds {
	/** 挂单方式 (转入/转出) */
	public static final String	KEY_OPERATE_TYPE          = "key_operate_type";
		/** 转入 */
		public static final int	VALUE_OPERATE_TYPE_GAIN   = 0;
	
		/** 转出 */
		public static final int	VALUE_OPERATE_TYPE_PAY    = 1;
		
		/** 余额 */
		public static final int	VALUE_OPERATE_TYPE_REMAIN = 2;
		
		
	/** 通道(中金/银联) */
	public static final int	VALUE_PASSTYPE_YH = 1;	// 银联

	public static final int	VALUE_PASSTYPE_ZJ = 0;	// 中金
	
	/** 先中金后银联 */
	public static final String	VALUE_NEEDFLAG_Y  = "Y";   
	
	/** 不先中金后银联，直接银联 */
	public static final String	VALUE_NEEDFLAG_N  = "N"; 
}
