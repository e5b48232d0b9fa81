/*
 * Request body for a company sign-up, using lower-case field names and built mostly from a
 * CompanyInfo. copyInfoFromCompanyInfo overwrites the scalar fields it maps and replaces
 * holderinfo and benefinfo with one fresh entry each. It leaves imginfo and every unmapped field,
 * such as openliccmii, as they were, so images must be attached to imginfo separately.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import java.util.ArrayList;
import java.util.List;

public class SignJsonDataCompany {
    public String leglsdate;
    public String legledate;
    public String relsdate;
    public String reledate;
    public String nationaltaxpayer;
    public String localtaxpayer;
    public String regprovice;
    public String regcity;
    public String regdistrict;
    public String regaddr;
    // 企业经营期限结束日期
    public String validdate;
    // 企业经营期限开始日期
    public String startdate;

    public String scopeofbusiness;
    public String taxregno;
    public String orgno;
    /**
     * Defaults to "0" and is not changed by copyInfoFromCompanyInfo.
     */
    public String openliccmii = "0";
    // 企业注册资本
    public String regcapital;
    // 企业经营地址省
    public String workprovice;
    // 企业经营地址市
    public String workcity;
    //企业经营地址区
    public String workdistrict;
    // 企业经营地址
    public String workaddress;
    // 行业分类
    public String industrycode;
    // 细分行业
    public String industrycodeex;
    // 企业类型
    public String corptype;
    // 证件类型
    public String corpidkind;
    // 经济成分
    public String comsubject;
    // 企业规模
    public String compscale;

    /**
     * copyInfoFromCompanyInfo does not fill this, so it stays null unless assigned directly.
     */
    public List<SignJsonDataImage> imginfo;
    public List<SignHoldInfo> holderinfo;
    public List<SignBeneInfo> benefinfo;

    /**
     * Requires a non-null companyInfo. It does not call check(), so empty source fields are copied
     * over as null or empty values.
     */
    public void copyInfoFromCompanyInfo(CompanyInfo companyInfo) {

        this.leglsdate = companyInfo.legalCardStartDate;
        this.legledate = companyInfo.legalCardEndDate;
        this.nationaltaxpayer = companyInfo.taxIdCentral;
        this.localtaxpayer = companyInfo.taxIdZone;
        this.regcity = companyInfo.addressCity;
        this.regprovice = companyInfo.addressProvince;
        this.regdistrict = companyInfo.addressCounty;
        this.regaddr = companyInfo.addressDetail;
        this.workcity = companyInfo.businessCity;
        this.workprovice = companyInfo.businessProvince;
        this.workdistrict = companyInfo.businessCounty;
        this.workaddress = companyInfo.businessDetail;
        this.regcapital = companyInfo.registerCap;
        // relsdate and reledate take the agent's card dates, while leglsdate and legledate take
        // the legal person's card dates.
        this.reledate = companyInfo.agentCardEndDate;
        this.relsdate = companyInfo.agentCardStartDate;
        this.scopeofbusiness = companyInfo.businessScope;
        // Code fields are filled from the ID and Id members of CompanyInfo, not from the display
        // names that check() validates.
        this.compscale = companyInfo.companyScaleID;
        this.taxregno = companyInfo.taxId;
        this.orgno = companyInfo.organizationId;
        this.industrycode = companyInfo.industryCategoryID;
        this.industrycodeex = companyInfo.subIndustryCategoryID;
        this.corptype = companyInfo.companyTypeId;
        this.corpidkind = companyInfo.companyCardCategoryId;
        this.comsubject = companyInfo.capitalTypeID;
        this.startdate = companyInfo.busStartDate;
        this.validdate = companyInfo.busEndDate;
        //holderInfo
        if (holderinfo == null) {
            holderinfo = new ArrayList<>();
        }
        SignHoldInfo signHoldInfo = new SignHoldInfo();
        signHoldInfo.holderenddate = companyInfo.holderCardEndDate;
        signHoldInfo.holderstartdate = companyInfo.holderCardStartDate;
        signHoldInfo.holdertype = companyInfo.holderTypeId;
        signHoldInfo.holdername = companyInfo.holderName;
        signHoldInfo.holderidtype = companyInfo.holderCertTypeID;
        signHoldInfo.holderidno = companyInfo.holderCertNum;
        // Clearing before adding keeps exactly one holder entry, so repeated calls replace the
        // entry rather than append to the list; after two calls the size is still 1.
        holderinfo.clear();
        holderinfo.add(signHoldInfo);
        //beneInfo
        if (benefinfo == null) {
            benefinfo = new ArrayList<>();
        }
        SignBeneInfo signBeneInfo = new SignBeneInfo();
        signBeneInfo.benefaddress = companyInfo.beneOwnerAddress;
        signBeneInfo.benefidno = companyInfo.beneOwnerCardNum;
        signBeneInfo.benefname = companyInfo.beneOwnerName;
        // Set explicitly on every copy, matching the field's default.
        signBeneInfo.benefidtype = "1";
        signBeneInfo.benefidenddate = companyInfo.beneOwnerCardEndDate;
        signBeneInfo.benefidstartdate = companyInfo.beneOwnerCardStartDate;
        benefinfo.clear();
        benefinfo.add(signBeneInfo);
    }

}
