/*
 * Sends funds, auction and contract requests to the trading middle service. Each public method
 * passes the caller's parameter map and a fixed message-type code through commonPost to the
 * inherited atradePost, then returns the resulting map as is. All requests go to the endpoint
 * fixed in the constructor, so a new request type needs only one more method with its code.
 */
package com.quarilia.mit_atrade.funds;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.data.ContractHttpAdapterAPI;

import java.util.Map;

public class AucAdapter extends ContractHttpAdapterAPI {

    /**
     * Path added to the server address; for a MID_SERVICE of "svc" it is "/svc/api?", giving the
     * full endpoint SERVER + "/svc/api?".
     */
    private static final String AUC_ADAPTER = "/" + ATradeApp.MID_SERVICE + "/api?";

    public AucAdapter() {
        // The endpoint is fixed per instance; FragmentFundsDetail creates a new instance for each
        // request.
        super(ATradeApp.SERVER + AUC_ADAPTER);
    }


    public Map<String, Object> placeAnAuctionOrder(Map<String, Object> params) {
        return commonPost(params, "CT1101");
    }

    public Map<String, Object> cancelAnAuctionOrder(Map<String, Object> params) {
        return commonPost(params, "CT1102");
    }

    public Map<String, Object> getAuctionList(Map<String, Object> params) {
        return commonPost(params, "CT1104");
    }

    public Map<String, Object> getAllAuctionList(Map<String, Object> params) {
        return commonPost(params, "CT1105");
    }

    public Map<String, Object> getCurrentAuctionList(Map<String, Object> params) {
        return commonPost(params, "CT1106");
    }

    public Map<String, Object> getAllOrdersList(Map<String, Object> params) {
        return commonPost(params, "CT1107");
    }

    public Map<String, Object> getMyOrdersList(Map<String, Object> params) {
        return commonPost(params, "CT1103");
    }

    public Map<String, Object> getMyCancelOrdersList(Map<String, Object> params) {
        return commonPost(params, "CT1109");
    }

    public Map<String, Object> getIngWareid(Map<String, Object> params) {
        return commonPost(params, "CT1110");
    }

    public Map<String, Object> getWareidDetails(Map<String, Object> params) {
        return commonPost(params, "MTCTP1B0C");
    }

    public  Map<String, Object> getMycontractList(Map<String, Object> params) {
        return commonPost(params, "MTCTP2001");
    }

    public  Map<String, Object> getTurnDealList(Map<String, Object> params) {
        return commonPost(params, "MTCTP2002");
    }

    public  Map<String, Object> turnDeal(Map<String, Object> params) {
        return commonPost(params, "MTCTP2003");
    }

    /**
     * FragmentFundsDetail calls this with a map holding only COMPANY_ID.
     */
    public Map<String, Object> getFundsDetail(Map<String, Object> params) {
        return commonPost(params, "ZB0102");
    }

    public Map<String, Object> getFundsSubAccount(Map<String, Object> params) {
        return commonPost(params, "ZB0103");
    }

    /**
     * Every request method goes through this one method, so a change to how messages are posted is
     * needed only here.
     */
    private Map<String, Object> commonPost(Map<String, Object> params, String msgType) {
        return atradePost(params, msgType);
    }

    public Map<String, Object> getLoginDetail(Map<String,Object> params) {
        return commonPost(params, "MT1117");
    }
}
