/*
 * Holds one sensor reading: a label, a display name and a numeric value, each with a getter and a
 * setter. DATANAME is text even though its codes are numbers, and DATAVALUE reads 0.0 until set.
 */
package com.quarilia.mit_atrade.warehouse.data;

import java.io.Serializable;

public class EntityHumiture implements Serializable {
    String DATANAME;// 	数据名称/标签名称（1 温度、2 湿度，3 气体）
    String VALUENAME;// 	数据值名称，--显示
    double  DATAVALUE;// 	数据值

    public String getDATANAME() {
        return DATANAME;
    }

    public void setDATANAME(String DATANAME) {
        this.DATANAME = DATANAME;
    }

    public String getVALUENAME() {
        return VALUENAME;
    }

    public void setVALUENAME(String VALUENAME) {
        this.VALUENAME = VALUENAME;
    }

    public double getDATAVALUE() {
        return DATAVALUE;
    }

    public void setDATAVALUE(double DATAVALUE) {
        this.DATAVALUE = DATAVALUE;
    }
}
