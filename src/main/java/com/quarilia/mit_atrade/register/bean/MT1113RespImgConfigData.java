package com.quarilia.mit_atrade.register.bean;

/**
 * One photo slot of the MT1113 reply (data.OPEN.ZRR / data.OPEN.QYFR), filled by Gson.
 */
public class MT1113RespImgConfigData {

    String ID; //证件类型（上传时的 index / INFOTYPE）
    String NAME; //证件名称

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }
}
