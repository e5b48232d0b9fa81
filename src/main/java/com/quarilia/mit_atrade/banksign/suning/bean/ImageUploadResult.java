/*
 * Holds an integer checkflag and an imgtype, the same shape as ResultBean.YXUpload.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

public class ImageUploadResult {
    public int checkflag;
    public String imgtype;
}
