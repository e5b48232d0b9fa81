/*
 * One beneficiary entry, which SignJsonDataCompany.copyInfoFromCompanyInfo fills from
 * CompanyInfo's beneOwner fields; benefidtype defaults to "1".
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

public class SignBeneInfo {
    public  String benefaddress;
    public  String benefidno;
    public  String benefname;
    /**
     * 证件类别
     */
    public  String benefidtype = "1";
    /**
     * 证件到期日期
     */
    public  String benefidenddate;
    /**
     * 证件开始日期
     */
    public  String benefidstartdate;
}
