/*
 * Wraps the middle-business-system HTTP API. The base URL is the server plus "/" + MID_SERVICE +
 * "/api?". Each public method posts the caller's parameter map with a fixed adapter code through
 * atradePost and returns the resulting map unchanged.
 */
package com.quarilia.mit_atrade.funds.adapter;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.constants.ConstantsFundsAdapter;
import com.quarilia.mit_atrade.data.ContractHttpAdapterAPI;

import java.util.Map;

/**
 * 资金 - 中间业务系统适配器封装类
 *
 */
public class FundsMidAdapter extends ContractHttpAdapterAPI implements ConstantsFundsAdapter {

	private static final String FUNDSADAPTER = "/"
			+ ATradeApp.MID_SERVICE 
			+ "/api?";

	public FundsMidAdapter() {
		super(ATradeApp.SERVER
        		+ FUNDSADAPTER
        		);
	}

	/**
	 * Every request passes through here with its adapter code: MB1004 selects bank to broker,
	 * MB1005 broker to bank, and MB1006 today's transfer detail.
	 */
	private Map<String, Object> fundsPost(Map<String, Object> params, String adapter) {
		return atradePost(params, adapter);
	}
	
	/**挂单从银行转入证券营业部*/
	public Map<String, Object> bank2MarketMoney(Map<String, Object> params) {
		return fundsPost(params, "MB1004");
	}
	
	/**证券营业部转入银行*/
	public Map<String, Object> market2BankMoney(Map<String, Object> params) {
		return fundsPost(params, "MB1005");
	}
	
	/**今日可发起银转（明细）*/
	public Map<String, Object> queryTodayDetail(Map<String, Object> params) {
		return fundsPost(params, "MB1006");
	}
}
