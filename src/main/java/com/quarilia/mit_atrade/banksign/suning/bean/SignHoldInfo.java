/*
 * One shareholder entry that SignJsonDataCompany.copyInfoFromCompanyInfo fills from CompanyInfo's
 * holder fields.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

public class SignHoldInfo {
    public  String holderenddate;
    public  String holderidno;
    public  String holderidtype;
    public  String holdername;
    public  String holderstartdate;
    public  String holdertype;
}
