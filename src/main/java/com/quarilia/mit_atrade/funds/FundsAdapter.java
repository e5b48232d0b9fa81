/*
 * Posts funds requests through the inherited atradePost, with CONTRACT_ADAPTER handed to the base
 * class in the constructor. tzpPost fixes isVerify to false for every call, and getFundsDetails is
 * the one public query, sending its parameters under its own request type code.
 */
package com.quarilia.mit_atrade.funds;

import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.data.DataJSONHttpAdapterAPI;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqAdapter;

import java.util.Map;

/**
 * 资金管理模块
 */
public class FundsAdapter extends DataJSONHttpAdapterAPI implements ConstantsJqAdapter{
	private static final String CONTRACT_ADAPTER = "fundsAdapter.ylsoft?";
	private final static String TAG = Log.makeTag(FundsAdapter.class,true);

	/**
	 * Every request from this class passes through here, so none is sent with isVerify true.
	 */
	private Map<String, Object> tzpPost(Map<String, String> params, String yl_pb_type, boolean isHeaderAlone) {
		boolean isVerify = false;
		 return atradePost(params, yl_pb_type, isHeaderAlone, isVerify);
	}

	/**
	 * 	创建该数据适配器类的对象实例。
	 */
	public FundsAdapter(){
		super(CONTRACT_ADAPTER);
	}

	/**
	 * 查询出入金记录
	 */
	public Map<String, Object> getFundsDetails(Map<String, String> parameters) {
		return tzpPost(parameters, "MTJQ1012", false);
	}
}
