package com.quarilia.mit_atrade.commons.constants;

/**
 * Request codes for contract operations. Each must stay unique. List order does not follow the
 * numbers; JS0020 sits before JS0019.
 */
public interface ConstantsContractAdapter {

	public static final String CONTRACT_QUERY_URL = "JS0002";
	/** The contract sub query url. */
	public static final String CONTRACT_SUB_QUERY_URL = "JS0003";
	/** The contract flow query url. */
	public static final String CONTRACT_FLOW_QUERY_URL = "JS0004";
	/** The contract water query url. */
	public static final String CONTRACT_WATER_QUERY_URL = "JS0005";
	/** The apply for sub contract url. */
	public static final String APPLY_FOR_SUB_CONTRACT_URL = "JS0006";
	/** 确认转单列表 ( 转卖方)*/
	public static final String CONFIRM_OTHER_SIDE_SUB_CONTRACT_URL= "JS0007";
	/** pro贸易商买入转单请款*/
	public static final String BUY_CONTRACT_PAY_URL = "JS0008";
	/** pro元合约交易_卖方商品准备*/
	public static final String SELL_PREPARE_GOODS_URL = "JS0009";
	/**
	 * Same JS code family as the neighbouring entries.
	 */
	public static final String PREPARE_STORAGE_QUERY_URL = "JS0010";
	/** pro购买元合约-开提单或装箱单 */
	public static final String BUY_CONTRACT_OPEN_BL_URL = "JS0011";
	/** pro购买元合约-确认收货 */
	public static final String BUY_CONTRACT_RECEIPT_URL = "JS0012";
	/** 确认贸易商收款 */
	public static final String SELL_CONTRACT_CONFIRM_GET_PAY_URL = "JS0013";
	/**pro 贸易商确认开发票 */
	public static final String SELL_CONTRACT_CONFIRM_OPEN_INVOICE_URL = "JS0014";
	/**pro确认贸易商卖方转单 */
	public static final String SELL_CONTRACT_CONFIRM_GET_INVOICE_URL = "JS0015";
	/**pro贸易商拒绝付款申请 */
	public static final String REFUSE_PAY_REQ_URL = "JS0016";
	/**pro取消元合约交易_交易商转单 */
	public static final String CANCEL_SUB_CONTRACT_URL = "JS0017";
	/**pro获取有货仓单信息  */
	public static final String HAS_STORAGE_QUERY_URL = "JS0018";
	/**pro确认开票请求付款  */
	public static final String BUY_CONTRACT_ONE_PAY ="JS0020";
	/**pro元合约交易_修改价格 */
	public static final String CHANGE_CONTRACT_PRICE_URL ="JS0019";
	/**pro查询待支付金额或者申请数量  */
	public static final String PAY_MONEY_OR_APPLY_NUMBER = "JS0026";
	/**
	 * Name kept as spelled; renaming it breaks every reference.
	 */
	public static final String QUERRY_KAIPIAO_INFO = "JS0023";


}
