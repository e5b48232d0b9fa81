/*
 * Gathers shared constants in one interface: int codes for request kinds (10001–10012 and 10088),
 * load results (20001–20003) and chart or trading-day messages (11002–11006), plus String keys
 * that name data fields. Interface fields are implicitly public, static and final, so callers read
 * them as ConstantsJqTrade.X or by implementing the interface. Every String key's value is
 * identical to its constant name. Several keys share the same comment yet have different values,
 * such as MINCHGPRICE and MINUNIT, HOLDLOSE and HOLDLOSS, or ZBAVGPRICE, ZSAVGPRICE and SETPRICE;
 * each is its own key, and one cannot stand in for another in a lookup.
 */
package com.quarilia.mit_atrade.trapattern.common.constants;

/**
 * 系统常量接口 说明: 用于网络异步通讯交互接口
 */
public interface ConstantsJqTrade {
	/**
	 * The int codes in this interface are all distinct, but they are not in value order:
	 * SEARCH_DEAL_SUMMARY_LIST is 10011, while ZHAI_PAI_POSITION, declared before it, is 10012,
	 * and SEARCH_BUY_RECOMMEND_LIST jumps to 10088. Check the whole interface before adding a
	 * code, because a reused value could not be told apart from the other wherever codes are
	 * compared by value. SEARCH_5Speed_LIST and SEARCH_BUY_RECOMMEND_LIST share a comment but have
	 * different values, so they remain separate cases.
	 */
	static final int SEARCH_ALL_KINDS = 10001;

	/**
	 * 查询单个品种信息
	 */
	static final int SEARCH_SINGLE_WARE_INFO = 10002;

	/**
	 * 下单
	 */
	static final int PLACE_AN_ORDER = 10003;

	/**
	 * 委托列表查询
	 */
	static final int SEARCH_ORDERS_LIST = 10004;

	/**
	 * 买五卖五
	 */
	static final int SEARCH_5Speed_LIST = 10005;
	
	/**
	 * 未成交委托
	 */
	static final int GET_NOT_YET_ORDERS = 10006;

	/**
	 * 撤单
	 */
	static final int TO_BE_REVOKED = 10007;

	/**
	 * 处理撤单结果
	 */
	static final int HANDLE_REVOKE = 10008;

	/**
	 * 委托详情
	 */
	static final int GET_ORDER_DETAIL = 10009;

	/**
	 * 成交详情
	 */
	static final int GET_DEAL_DETAIL = 10010;

	/**
	 * 竖直/反向功能_持仓查询
	 */
	static final int ZHAI_PAI_POSITION = 10012;

	/**
	 * 竖直/反向功能_成交汇总查询
	 */
	static final int SEARCH_DEAL_SUMMARY_LIST = 10011;

	/**
	 * 所有数据查询完成
	 */
	static final int ALL_DATA_LOADED_OVER = 20001;
	/**
	 * 数据加载成功
	 */
	static final int SUCCESSFUL = 20002;
	/**
	 * 数据加载失败
	 */
	static final int FAILED = 20003;

	/**
	 * 买五卖五
	 */
	static final int SEARCH_BUY_RECOMMEND_LIST = 10088;

	/**
	 * 品种编号
	 */
	static final String WAREID = "WAREID";

	/***
	 * 最高价
	 */
	static final String HIGHPRICE = "HIGHPRICE";

	/**
	 * 最新价
	 */
	static final String NEWPRICE = "NEWPRICE";

	/***
	 * 最低价
	 */
	static final String LOWPRICE = "LOWPRICE";

	/***
	 * 持仓盈亏
	 */
	static final String HOLDLOSE = "HOLDLOSE";

	/***
	 * 申报数量
	 */
	static final String SMAXNUM = "SMAXNUM";

	/***
	 * 平仓盈亏
	 */
	static final String OPENFLAT = "OPENFLAT";

	/***
	 * 开平盈亏
	 */
	static final String OPEANFLAT = "OPEANFLAT";

	/***
	 * 今开
	 */
	static final String OPENPRICE = "OPENPRICE";

	/***
	 * 申买量
	 */
	static final String MAXBQTY = "MAXBQTY";

	/**
	 * 品种名
	 */
	static final String WARENAME = "WARENAME";

	/***
	 * 最小变动单位
	 */
	static final String MINCHGPRICE = "MINCHGPRICE";

	/**
	 * 申卖量
	 */
	static final String MAXSQTY = "MAXSQTY";
	/***
	 * 持仓亏损
	 */
	static final String HOLDLOSS = "HOLDLOSS";

	/**
	 * 保证金
	 */
	static final String BAILMONEY = "BAILMONEY";

	/**
	 * 涨跌幅
	 */
	static final String ZDF = "ZDF";

	/**
	 * 品种名全称
	 */
	static final String WAREKINDNAME = "WAREKINDNAME";

	/***
	 * 净头寸
	 */
	static final String NETNUM = "NETNUM";

	/**
	 * 手续费
	 */
	static final String COMMMONEY = "COMMMONEY";

	/**
	 * 建仓均价
	 */
	static final String BAVGPRICE = "BAVGPRICE";

	/**
	 * 持仓平均价
	 */
	static final String ZBAVGPRICE = "ZBAVGPRICE";

	/**
	 * 最小变动单位
	 */
	static final String MINUNIT = "MINUNIT";

	/**
	 * 合同编号
	 */
	static final String CONTNO = "CONTNO";

	/**
	 * 合同日期
	 */
	static final String CONTDATE = "CONTDATE";

	/**
	 * 多仓合同数
	 */
	static final String BCONTNUM = "BCONTNUM";

	/**
	 * 空仓合同数
	 */
	static final String SCONTNUM = "SCONTNUM";

	/**
	 * 平仓均价
	 */
	static final String SAVGPRICE = "SAVGPRICE";

	/**
	 * 持仓平均价
	 */
	static final String ZSAVGPRICE = "ZSAVGPRICE";

	/**
	 * 上限价
	 */
	static final String LIMITUP = "LIMITUP";

	/**
	 * 多方保证金
	 */
	static final String BBAILMONEY = "BBAILMONEY";

	/**
	 * 空方保证金
	 */
	static final String SBAILMONEY = "SBAILMONEY";

	/**
	 * 多方浮亏盈
	 */
	static final String BFLATNUM = "BFLATNUM";
	/********** 竖直/反向功能 *************/

	/**
	 * 浮盈
	 */
	static final String YKBAIL = "YKBAIL";

	/**
	 * 下限价
	 */

	static final String LIMITDOWN = "LIMITDOWN";

	/**
	 * 空方浮亏盈
	 */
	static final String SFLATNUM = "SFLATNUM";

	/**
	 * 持仓平均价
	 */
	static final String SETPRICE = "SETPRICE";

	/***
	 * 申买量
	 */
	static final String BUYNUM = "BUYNUM";

	/***
	 * 申卖量
	 */
	static final String SALENUM = "SALENUM";

	/***
	 * 净头寸
	 */
	static final String CONTNUM = "CONTNUM";

	/***
	 * 买卖标识
	 */
	static final String BUYORSAL = "BUYORSAL";

	/***
	 * 成交价格
	 */
	static final String PRICE = "PRICE";

	/***
	 * 委托单号
	 */
	static final String ORDERNO = "ORDERNO";

	/***
	 * 持仓数
	 */
	static final String HODENUM = "HODENUM";

	/***
	 * 提盘数量
	 */
	static final String NUM = "NUM";

	/***
	 * 成交时间
	 */
	static final String TIME = "TIME";

	/***
	 * 委托价格
	 */
	static final String TRUSTPRICE = "TRUSTPRICE";

	/***
	 * 委托数量
	 */
	static final String TRUSTNUM = "TRUSTNUM";

	/**
	 * K线图表
	 */
	static final int KLINE_MSG = 11006;
	/**
	 * 分时图表
	 */
	static final int TIMETREND_MSG = 11003;
	/**
	 * 交易日期查询
	 */
	static final int TRADINGDAY_MSG = 11005;
	/**
	 * K线明细
	 */
	static final int QUOTATION_MXDETAIL = 11002;

}
