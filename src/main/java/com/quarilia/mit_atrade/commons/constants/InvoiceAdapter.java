/*
 * Sends invoice operations to the middle-service API. Each public method passes the caller's
 * params map with a fixed request type (FP1101 add, FP1103 update, FP1104 delete, FP1102 query,
 * FP1105 set default) to atradePost through wpPost and returns the result map. The endpoint is
 * ATradeApp.SERVER followed by "/", MID_SERVICE and "/api?".
 */
package com.quarilia.mit_atrade.commons.constants;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.data.ContractHttpAdapterAPI;

import java.util.Map;

public class InvoiceAdapter extends ContractHttpAdapterAPI implements ConstantsInvoiceAdapter,
        Constants {

    /**
     * makeTag with true always yields the simple class name, so the empty-tag check in Log never
     * drops messages from here.
     */
    private static final String TAG = Log.makeTag(InvoiceAdapter.class, true);
    /**
     * Read when the class loads, so a later change to ATradeApp.MID_SERVICE doesn't reach this
     * string.
     */
    private static String INVOICE_ADAPTER = "/" + ATradeApp.MID_SERVICE + "/api?";

    public InvoiceAdapter() {
        super(ATradeApp.SERVER + INVOICE_ADAPTER);
    }

    private Map<String, Object> wpPost(Map<String, Object> params, final String type) {
        return atradePost(params, type);
    }

    /**
     * 新建.
     */
    public Map<String, Object> addNewInvoice(final Map<String, Object> params) {
        return wpPost(params, "FP1101");
    }

    /**
     * 修改.
     */
    public Map<String, Object> updateInvoice(final Map<String, Object> params) {
        return wpPost(params, "FP1103");
    }

    /**
     * 删除.
     */
    public Map<String, Object> deleteInvoice(final Map<String, Object> params) {
        return wpPost(params, "FP1104");
    }

    /**
     * 查询.
     */
    public Map<String, Object> qureyInvoice(final Map<String, Object> params) {
        return wpPost(params, ConstantsInvoiceAdapter.INVOICE_QUERY_URL);
    }

    /**
     * 设置默认发票.
     */
    public Map<String, Object> setDefaultInvoice(final Map<String, Object> params) {
        return wpPost(params, "FP1105");
    }
}
