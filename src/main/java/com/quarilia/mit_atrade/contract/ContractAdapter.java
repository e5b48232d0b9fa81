package com.quarilia.mit_atrade.contract;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractAdapter;
import com.quarilia.mit_atrade.data.ContractHttpAdapterAPI;

import java.util.Map;

/**
 * <p>
 * 远程合同适配器类
 */
public class ContractAdapter extends ContractHttpAdapterAPI implements
        ConstantsContractAdapter, Constants {

    private static final String TAG = Log.makeTag(ContractAdapter.class, true);

    /**
     * Built once when the class loads, so a later change to ATradeApp.MID_SERVICE does not reach
     * this path. With MID_SERVICE "svc" the path is "/svc/api?".
     */
    private static String CONTRACT_ADAPTER = "/" + ATradeApp.MID_SERVICE + "/api?";

    public ContractAdapter() {
        // ATradeApp.SERVER is read here, in each constructor call, so every new adapter posts to
        // whatever SERVER holds at that moment plus the fixed path.
        super(ATradeApp.SERVER + CONTRACT_ADAPTER);
    }
    /**
     * 描    述:统一json请求处理
     * @param params		接口所需参数
     * @param adapter		接口编号
     * @return Map<String, Object>
     */
    private Map<String, Object> doPost(Map<String, Object> params, String adapter) {
        // Every public method routes through here. The adapter code string alone selects the
        // server operation, and the same params map is handed on.
        return atradePost(params,adapter);
    }
    /**
     * 描    述:是否需要开票接口
     * @param params		接口所需参数
     * @return Map<String, Object>	返回的解析结果
     */
    public  Map<String, Object> queryIsNeedInvoice(Map<String, Object> params){
        // Each public method is a fixed name-to-code mapping. Renaming a method leaves the request
        // unchanged, but editing a code string changes which operation is called.
        return doPost(params,"MT1113");
    }
    /**
     * 描    述:获取合同信息列表
     * @param params		接口所需参数
     * @return Map<String, Object>
     */
    public Map<String, Object> getContractMain(Map<String, Object> params) {
        return doPost(params, "JS0002");
    }

    /**
     * 描    述:获取合同订单信息列表
     * @param params
     * @return
     */
    public Map<String, Object> getContractSub(Map<String, Object> params) {
        return doPost(params, "JS0003");
    }

    /**
     * 描    述:申请合同接口
     * @param params
     * @return
     */
    public Map<String, Object> applyForSubContract(Map<String, Object> params) {
        return doPost(params, "JS0006");
    }

    /**
     * 描    述:交收合同订单信息流水查询接口
     * @param params
     * @return
     */
    public Map<String, Object> requestContractFlow(Map<String, Object> params) {
        return doPost(params, "JS0004");
    }

    /**
     * 描    述:交收合同订单信息流水查询接口
     * @param params
     * @return
     */
    public Map<String, Object> requestContractWater(Map<String, Object> params) {
        // This has the same description as requestContractFlow but sends a different code, JS0005.
        // The buyer pay screen calls this one to fill its fee list.
        return doPost(params, "JS0005");
    }

    /**
     * 描    述：查询开票信息接口（卖方开票）
     * @param params
     * @return
     */
    public Map<String, Object> requestKaipiaoInfo(Map<String, Object> params) {
        return doPost(params, "JS0023");
    }

    /**
     * 描    述:交收合同订单确认交收申请接口
     * @param params
     * @return
     */
    public Map<String, Object> confirmOtherSideSubContract(Map<String, Object> params) {
        // The buyer pay screen calls this in confirm mode, that is, when SETREQSTATE is neither
        // "102" nor "202".
        return doPost(params, "JS0007");
    }

    /**
     * 描    述:取消还款约定申请接口
     * @param params
     * @return
     */
    public Map<String, Object> cancelSubContract(Map<String, Object> params) {
        return doPost(params, "JS0017");
    }

    /**
     * 描    述:合同交收货款支付接口(买方)
     * @param params
     * @return
     */
    public Map<String, Object> buyContractPay(Map<String, Object> params) {
        // The buyer pay screen uses this code, JS0008, for payment, not the one-off JS0020 of
        // buyContractOnePay.
        return doPost(params, "JS0008");
    }

    /**
     * 描    述:交付准备存货查询接口
     * @param params
     * @return
     */
    public Map<String, Object> prepareStorageQuery(Map<String, Object> params) {
        return doPost(params, "JS0010");
    }

    /**
     * 描    述:合同交收开收据接口(买方)
     * @param params
     * @return
     */
    public Map<String, Object> buyContractOpenBl(Map<String, Object> params) {
        return doPost(params, "JS0011");
    }

    /**
     * 描    述:存货查询接口
     * @param params
     * @return
     */
    public Map<String, Object> hasStorageQuery(Map<String, Object> params) {
        return doPost(params, "JS0018");
    }


    /**
     * 描    述:卖方准备交付货物接口
     * @param params
     * @return
     */
    public Map<String, Object> sellPrepareGoods(Map<String, Object> params) {
        return doPost(params, "JS0009");
    }

    /**
     * 描    述:买方取得商品收据接口
     * @param params
     * @return
     */
    public Map<String, Object> buyContractReceipt(Map<String, Object> params) {
        return doPost(params, "JS0012");
    }

    /**
     * 描    述:卖方确认收到货款接口
     * @param params
     * @return
     */
    public Map<String, Object> sellContractConfirmGetPay(Map<String, Object> params) {
        return doPost(params, "JS0013");
    }

    /**
     * 描    述:卖方开增值税发票接口
     * @param params
     * @return
     */
    public Map<String, Object> sellContractConfirmOpenInvoice(Map<String, Object> params) {
        return doPost(params, "JS0014");
    }

    /**
     * 描    述:买方开增值税发票接口
     * @param params
     * @return
     */
    public Map<String, Object> buyContractConfirmGetInvoice(Map<String, Object> params) {
        return doPost(params, "JS0015");
    }

    /**
     * 描    述:买方拒绝付款申请接口
     * @param params
     * @return
     */
    public Map<String, Object> refusePayReqSubContract(Map<String, Object> params) {
        return doPost(params, "JS0016");
    }

    /**
     * 描    述:卖方定价修改接口
     * @param params
     * @return
     */
    public Map<String, Object> changeContractPrice(Map<String, Object> params) {
        return doPost(params, "JS0019");
    }

    /**
     * 描    述:合同交收货款支付接口(买方)<一次性>
     * @param params
     * @return
     */
    public Map<String, Object> buyContractOnePay(Map<String, Object> params) {
        // This is a separate code from buyContractPay. Callers pick one of the two; neither calls
        // the other.
        return doPost(params, "JS0020");
    }
    /**
     * 描    述:根据买方应付金额或卖方申请单号查询应付金额接口
     * @param params
     * @return
     */
    public Map<String, Object> getPayMoneyOrApplyNumber (Map<String, Object> params) {
        return doPost(params, "JS0026");
    }
}
