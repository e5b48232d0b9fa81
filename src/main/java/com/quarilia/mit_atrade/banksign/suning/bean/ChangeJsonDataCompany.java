/*
 * Holds the request body for a company information change and fills it from a CompanyChangeInfo
 * form in one call to copyInfoFromCompanyInfo. That method copies registration, business address,
 * legal representative, agent, tax and industry values field by field, joins the registered phone
 * parts, and rebuilds the holder and beneficiary lists so each holds exactly one entry built from
 * the form. Fields the method never assigns, such as relcardidtype and imginfo, keep whatever a
 * caller set on them.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeJsonDataCompany {

    public    String    regaddr;
    public    String    regprovice;
    public    String    regcity;
    public    String    regdistrict;
    public    String    registeredaddphone;
    public    String    nationaltaxpayer;
    public    String    localtaxpayer;
    public    String    workprovice;
    public    String    workcity;
    public    String    workdistrict;
    public    String    workaddress;
    public    String    regcapital;
    public    String    validdate;
    public    String    openliccmii;
    public    String    leglname;
    public    String    leglcardidtype;
    public    String    leglcardid;
    public    String    leglsdate;
    public    String    legledate;
    public    String    relname;
    public    String    relcardidtype;
    public    String    relcardid;
    public    String    relsdate;
    public    String    reledate;

    public    String    compscale;
    public    String    scopeofbusiness;

    public    String    taxregno;
    public    String    orgno;
    public    String    industrycode;
    public    String    industrycodeex;
    public    String    corptype;
    public    String    corpidkind;
    public    String    comsubject;
    public    String    startdate;

    /**
     * After copyInfoFromCompanyInfo runs, this list holds a single element built from the form,
     * and none of its earlier contents remain.
     */
    public    List<SignHoldInfo> holderinfo;
    public    List<SignBeneInfo> benefinfo;
    public    List<SignJsonDataImage> imginfo;

    /**
     * Overwrites every mapped field on each call, with null too when the source field is null, so
     * calling it again with a different form leaves no values from the first form in the mapped
     * fields. info must not be null.
     */
    public void copyInfoFromCompanyInfo(CompanyChangeInfo info){
        leglsdate = info.legalCardStartDate;
        legledate = info.legalCardEndDate;
        nationaltaxpayer = info.taxIdCentral;
        localtaxpayer = info.taxIdZone;
        openliccmii = info.licenseApprovalNo;
        regcity = info.addressCity;
        regprovice = info.addressProvince;
        regdistrict = info.addressCounty;
        regaddr = info.addressDetail;
        // The phone is sent only as a pair: area "021" and number "12345678" give "021-12345678",
        // while a missing area or number yields an empty string rather than a half-filled value.
        if(TextUtils.isEmpty(info.companyRegPhoneArea) || TextUtils.isEmpty(info.companyRegPhone)){
            registeredaddphone = "";
        }else{
            registeredaddphone = info.companyRegPhoneArea + "-" + info.companyRegPhone;
        }
        workcity = info.businessCity;
        workprovice = info.businessProvince;
        workdistrict = info.businessCounty;
        workaddress = info.businessDetail;
        regcapital = info.registerCap;
        reledate = info.agentCardEndDate;
        relsdate = info.agentCardStartDate;
        relname = info.agentName;
        relcardid = info.agentCartId;
        leglname = info.legalName;
        leglcardid = info.legalCardId;
        leglcardidtype = info.legalCardIdType;
        scopeofbusiness = info.businessScope;
        compscale = info.companyScaleID;
        taxregno = info.taxId;
        orgno = info.organizationId;
        industrycode = info.industryCategoryID;
        industrycodeex = info.subIndustryCategoryID;
        corptype = info.companyTypeId;
        corpidkind = info.companyCardCategoryId;
        comsubject = info.capitalTypeID;
        startdate = info.busStartDate;
        validdate = info.busEndDate;

        // The list is created lazily and then cleared, so repeated calls replace the holder
        // instead of appending another one.
        if(holderinfo == null){
            holderinfo = new ArrayList<>();
        }
        SignHoldInfo holdInfo = new SignHoldInfo();
        holdInfo.holderenddate = info.holderCardEndDate;
        holdInfo.holderstartdate = info.holderCardStartDate;
        holdInfo.holdertype = info.holderTypeId;
        holdInfo.holdername = info.holderName;
        holdInfo.holderidtype = info.holderCertTypeID;
        holdInfo.holderidno = info.holderCertNum;
        List<SignHoldInfo> list = holderinfo;
        list.clear();
        list.add(holdInfo);

        if(benefinfo == null){
            benefinfo = new ArrayList<>();
        }
        SignBeneInfo beneInfo = new SignBeneInfo();
        beneInfo.benefaddress = info.beneOwnerAddress;
        beneInfo.benefidno = info.beneOwnerCardNum;
        beneInfo.benefname = info.beneOwnerName;
        // The beneficiary identity type is always a fixed "1", because the form carries no field
        // for it.
        beneInfo.benefidtype = "1";
        beneInfo.benefidenddate = info.beneOwnerCardEndDate;
        beneInfo.benefidstartdate = info.beneOwnerCardStartDate;
        List<SignBeneInfo> list2 = benefinfo;
        list2.clear();
        list2.add(beneInfo);
    }
}
