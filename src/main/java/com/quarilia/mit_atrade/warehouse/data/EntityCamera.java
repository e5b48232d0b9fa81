/*
 * Holds one camera record as plain fields, with one getter and one setter per field. Serializable
 * lets Java serialization write and restore the whole object. The fields are package-private, so
 * classes in this package can read or set them without going through the accessors.
 */
package com.quarilia.mit_atrade.warehouse.data;

import java.io.Serializable;

public class EntityCamera implements Serializable{
    /**
     * As an int this reads 0 until it is set.
     */
    int CAMERAID;//  	摄像头ID
    String CAMERANO;// 	摄像头编号
    String POSITION;//   	摄像头位置
    String COMMADDR;//   	车辆放货的摄像头IP
    String COMMADDR2;// 	车辆提货的摄像头IP
    String LASTCAPTUREPIC;//   	最新图片路径
    /**
     * The time is kept as text and is not parsed anywhere in this class.
     */
    String LASTCAPTURETIME;//   	最新抓拍时间
    /**
     * This is a String, not a boolean, so callers must compare its text.
     */
    String ISDISABLE;//   	摄像头是否停用

    /**
     * WAREHOUSEID and RECEIPTID are ints and read 0 until set.
     */
    int WAREHOUSEID;// 	所属库房ID
    int RECEIPTID;//单据跟踪ID，--用于相关的摄像头查询

    public int getCAMERAID() {
        return CAMERAID;
    }

    public void setCAMERAID(int CAMERAID) {
        this.CAMERAID = CAMERAID;
    }

    public String getCAMERANO() {
        return CAMERANO;
    }

    public void setCAMERANO(String CAMERANO) {
        this.CAMERANO = CAMERANO;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getCOMMADDR() {
        return COMMADDR;
    }

    public void setCOMMADDR(String COMMADDR) {
        this.COMMADDR = COMMADDR;
    }

    public String getCOMMADDR2() {
        return COMMADDR2;
    }

    public void setCOMMADDR2(String COMMADDR2) {
        this.COMMADDR2 = COMMADDR2;
    }

    public String getLASTCAPTUREPIC() {
        return LASTCAPTUREPIC;
    }

    public void setLASTCAPTUREPIC(String LASTCAPTUREPIC) {
        this.LASTCAPTUREPIC = LASTCAPTUREPIC;
    }

    public String getLASTCAPTURETIME() {
        return LASTCAPTURETIME;
    }

    public void setLASTCAPTURETIME(String LASTCAPTURETIME) {
        this.LASTCAPTURETIME = LASTCAPTURETIME;
    }

    public String getISDISABLE() {
        return ISDISABLE;
    }

    public void setISDISABLE(String ISDISABLE) {
        this.ISDISABLE = ISDISABLE;
    }

    public int getWAREHOUSEID() {
        return WAREHOUSEID;
    }

    public void setWAREHOUSEID(int WAREHOUSEID) {
        this.WAREHOUSEID = WAREHOUSEID;
    }

    public int getRECEIPTID() {
        return RECEIPTID;
    }

    public void setRECEIPTID(int RECEIPTID) {
        this.RECEIPTID = RECEIPTID;
    }
}
