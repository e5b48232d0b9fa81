/*
 * Carries one lookup entry as a flat record: the key, its display text, sort number, validity
 * flag, timestamps and a note. Every setter returns this so calls can be chained. The accessors
 * only store and return values, with no parsing or checks.
 */
package com.quarilia.mit_atrade.register.bean;

/**
 * Getters and setters appear in a different order from the fields, with BOURSEID last.
 */
public class MO1002RespData {

    String BOURSEID; //交易所标识
    String LOOKUP_ITEM; //查找项名称
    String PLATSYSID; //系统编号
    String SWITCH_KEY; //Switch项名称
    String LOOKUP_KEY; //查找键
    String LOOKUP_VALUE; //查找文本
    /**
     * Defaults to 0 when never set, the same as an explicit 0, and this class does no sorting by
     * it.
     */
    int ORDERNO; //排序号
    /**
     * Kept as a plain int, so any value is accepted, not only two states.
     */
    int ISVALID; //是否有效
    /**
     * Both timestamps are kept as raw strings, and no date parsing or format check happens here.
     */
    String ADDTIME; //添加时间
    String UPDATETIME; //修改时间
    String NOTE; //备注

    public String getLOOKUP_ITEM() {
        return LOOKUP_ITEM;
    }

    public MO1002RespData setLOOKUP_ITEM(String LOOKUP_ITEM) {
        this.LOOKUP_ITEM = LOOKUP_ITEM;
        return this;
    }

    public String getPLATSYSID() {
        return PLATSYSID;
    }

    public MO1002RespData setPLATSYSID(String PLATSYSID) {
        this.PLATSYSID = PLATSYSID;
        return this;
    }

    public String getSWITCH_KEY() {
        return SWITCH_KEY;
    }

    public MO1002RespData setSWITCH_KEY(String SWITCH_KEY) {
        this.SWITCH_KEY = SWITCH_KEY;
        return this;
    }

    public String getLOOKUP_KEY() {
        return LOOKUP_KEY;
    }

    public MO1002RespData setLOOKUP_KEY(String LOOKUP_KEY) {
        this.LOOKUP_KEY = LOOKUP_KEY;
        return this;
    }

    public String getLOOKUP_VALUE() {
        return LOOKUP_VALUE;
    }

    public MO1002RespData setLOOKUP_VALUE(String LOOKUP_VALUE) {
        this.LOOKUP_VALUE = LOOKUP_VALUE;
        return this;
    }

    public int getORDERNO() {
        return ORDERNO;
    }

    public MO1002RespData setORDERNO(int ORDERNO) {
        this.ORDERNO = ORDERNO;
        return this;
    }

    public int getISVALID() {
        return ISVALID;
    }

    public MO1002RespData setISVALID(int ISVALID) {
        this.ISVALID = ISVALID;
        return this;
    }

    public String getADDTIME() {
        return ADDTIME;
    }

    public MO1002RespData setADDTIME(String ADDTIME) {
        this.ADDTIME = ADDTIME;
        return this;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public MO1002RespData setUPDATETIME(String UPDATETIME) {
        this.UPDATETIME = UPDATETIME;
        return this;
    }

    public String getNOTE() {
        return NOTE;
    }

    /**
     * A null note is stored as given, and getNOTE then returns null.
     */
    public MO1002RespData setNOTE(String NOTE) {
        this.NOTE = NOTE;
        return this;
    }

    public String getBOURSEID() {
        return BOURSEID;
    }

    /**
     * Like every other setter, it overwrites the field and returns this.
     */
    public MO1002RespData setBOURSEID(String BOURSEID) {
        this.BOURSEID = BOURSEID;
        return this;
    }
}
