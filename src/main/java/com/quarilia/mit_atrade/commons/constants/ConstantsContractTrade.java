/*
 * Int codes from 10008 to 10022, one for each contract-trade step described in the Javadoc, such
 * as transfer applications, payment requests and refusals, receipt, bills of lading, invoices,
 * returns, price changes, details and revocation. The values are consecutive and each is distinct,
 * so the next unused code is 10023.
 */
package com.quarilia.mit_atrade.commons.constants;

public interface ConstantsContractTrade {

	/**
	 * 元合约交易_买方申请转单.
	 */
	public static final int BUY_CONTRACT_APPLY_FOR = 10008;

	/**
	 * 元合约交易_买方转单.
	 */
	public static final int BUY_CONTRACT_TRANSFER = 10009;

	/**
	 * 元合约交易_买方详情
	 */
	public static final int BUY_CONTRACT_DETAILS = 10010;

	/**
	 * 元合约交易_确认请款.
	 */
	public static final int BUY_CONTRACT_CONFIRM_OR_PAY = 10011;

	/**
	 * 元合约交易_拒绝付款申请.
	 */
	public static final int BUY_CONTRACT_REFUSE_PAY = 10012;

	/**
	 * 元合约交易_确认收货.
	 */
	public static final int BUY_CONTRACT_CONFIRM_RECEIPT = 10013;

	/**
	 * 元合约交易_开提单或装箱单.
	 */
	public static final int BUY_CONTRACT_OPEN_BL = 10014;

	/**
	 * 元合约交易_卖方准备货物.
	 */
	public static final int SELL_CONTRACT_CONFIRM_OR_PREPARE = 10015;

	/**
	 * 元合约交易_确认购买方款项
	 */
	public static final int SELL_CONTRACT_CONFIRM_GET_PAY = 10016;

	/**
	 * 元合约交易_确认开发票.
	 */
	public static final int SELL_CONTRACT_CONFIRM_OPEN_INVOICE = 10017;

	/**
	 * 元合约交易_确认发票
	 */
	public static final int BUY_CONTRACT_CONFIRM_INVOICE = 10018;

	/**
	 * 元合约交易_退货申请
	 */
	public static final int TUI_HUO_APPLY_FOR = 10019;

	/**
	 * 元合约交易_修改价格
	 */
	public static final int CHANGE_CONTRACT_PRICE = 10020;

	/**
	 * 元合约交易_查看详情
	 */
	public static final int CONTRACT_DETAILS = 10021;

	/**
	 * 元合约交易_撤单申请
	 */
	public static final int CONTRACT_REVOKE_REQUEST = 10022;

}
