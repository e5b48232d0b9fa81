package com.quarilia.mit_atrade.trapattern.common.constants;

/**
 * 系统常量接口
 */
public interface ConstantsJqAdapter {

	/**
	 * 查询品种
	 */
	static final String ORDER_KIND_URL = "MTJQ1001";

	/**
	 * 交易委托
	 */
	static final String TRANS_TRADE = "MTJQ1002";


	/**
	 * 查询所有品种
	 */
	static final String QUERY_ALL_KINDS_URL = "MTJQ1004";

	/**
	 * 查询所有品种的买五卖五
	 */
	static final String QUERY_ALL_BUY_RECOMMEND = "TFS2012";

	/**
	 * 查询单个品种金额
	 */
	static final String QUERY_SPECIAL_KIND_URL = "MTJQ1005";

	/***
	 * 查询未成交订单
	 */
	static final String NOT_YET_DEAL_URL = "MTJQ1006";

	/**
	 * 委托撤单URL
	 */
	static final String REVOKE_URL = "MTJQ1008";

	/**
	 * 查询资金矩信息
	 */
	static final String FUNDS_DETAIL_URL = "MTJQ1012";

	/**
	 * 代理人查询
	 */
	static final String AGENT_URL = "MTJQ1007";

	/**
	 * 内部转账URL
	 */
	static final String TRANSFER_URL = "MTJQ1011";

	/**
	 * 委托列表URL
	 */
	static final String ORDER_LIST_URL = "TFS2009";

	/**
	 * 成交列表URL
	 */
	static final String DEAL_URL = "TFS2008";

	/**
	 * 竖直/反向买入功能_委托-编号83查询
	 */
	static final String ZHAIPAI_URL = "TFT2000";

	/**
	 * 二单合一查询
	 */
	static final String REVOKE_QUERRY_URL = "TFS2007";

	/**
	 * 二单合一撤单
	 */
	static final String REVOKE_ACTION_URL = "TFT2001";

	/**
	 * 二单合一委托列表查询
	 */
	static final String ORDER_LIST_INFO_URL = "TFS2010";

	/**
	 * 二单合一成交列表查询
	 */
	static final String DEAL_INFO_URL = "TFS2010";

	/**
	 * 保价委托二单合一撤单查询
	 */
	static final String XHBP_REVOKE_QUERRY_URL = "BPS2222";

	/**
	 * 保价委托二单合一撤单
	 */
	static final String XHBP_REVOKE_ACTION_URL = "BPT2201";

	/**
	 * 保价二单合一委托列表查询
	 */
	static final String XHBP_ORDER_LIST_INFO_URL = "BPS2229";

	/**
	 * 保价二单合一成交列表查询
	 */
	static final String XHBP_DEAL_INFO_URL = "BPS2228";

	/**
	 * 保价委托列表查询
	 */
	static final String XHBP_ORDER_LIST_URL = "BPS2226";

	/**
	 * 保价成交列表查询
	 */
	static final String XHBP_DEAL_URL = "BPS2225";
	
	/**
	 * 查询所有品种的买五卖五
	 */
	static final String XHBP_QUERY_ALL_BUY_RECOMMEND = "BPS222C";

}
