/*
 * Each public method posts the caller's params with a fixed adapter code through the inherited
 * atradeCachePost, using the action name passed to the superclass in the constructor.
 */
package com.quarilia.mit_atrade.data;

import com.quarilia.mit_atrade.commons.constants.ConstantsFundsAdapter;

import java.util.Map;

public class FundsAdapter extends DataJSONHttpAdapterAPI implements ConstantsFundsAdapter {
    private static final String FUNDSADAPTER = "fundsAdapter.action?";

    public FundsAdapter() {
        super(FUNDSADAPTER);
    }


    /**
     * All five public requests pass through here, so changing either false flag changes every one
     * of them.
     */
    private Map<String, Object> fundsPost(Map<String, String> param, String adapter) {
        return atradeCachePost(param, adapter, false, false);
    }

    /**
     * 资金账户登录
     *
     * @param param
     */
    public Map<String, Object> fundsLogin(Map<String, String> param) {
        return fundsPost(param, "MTZJ9001");
    }

    public Map<String, Object> getPswdType(Map<String, String> param) {
        return fundsPost(param, "MTZJ90012");
    }

    /**
     * 银证转账
     *
     * @param param
     */
    public Map<String, Object> market2BankMoney(Map<String, String> param) {
        return fundsPost(param, "MB1005");
    }

    /**
     * 可转资金查询
     *
     * @param param
     */
    public Map<String, Object> queryEnableMoney(Map<String, String> param) {
        return fundsPost(param, "MTZJ90011");
    }

    /**
     * 资金余额
     *
     * @param param
     */
    public Map<String, Object> queryBankRemain(Map<String, String> param) {
        return fundsPost(param, "MTZJ9006");
    }
}
