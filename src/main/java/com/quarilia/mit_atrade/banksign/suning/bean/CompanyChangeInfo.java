/*
 * Holds the values entered on a company change form and validates them before they are turned into
 * request objects. check returns an empty string when the form passes, and otherwise the first
 * prompt message to show. It tests the password first, then either the phone pairs and required
 * images for changeType 0, or the new bank account for any other change type. getCompanyPhone
 * joins the contact phone as "area-number" for the request map.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompanyChangeInfo {
    public String type;
    public String token;
    public String signBankId;
    public String foundPwd;
    public String moneyAccount;
    public String capitalType;
    public String userId;
    /**
     * A value of 0 selects the company details change and is the default; check and
     * ChangeParams.copyFrom treat any other value as a bank account change.
     */
    public int changeType = 0;
    public String name;
    public String companyCardType;
    public String companyCardTypeName;
    public String companyCardNo;
    public String agentPhone;
    public String companyPhoneAreaCode;
    public String companyPhone;
    public String registerCap;
    public String companyScaleID;
    public String companyScale;
    public String taxIdCentral;
    public String taxIdZone;
    public String organizationId;
    public String licenseApprovalNo;
    public String industryCategoryID;
    public String industryCategory;
    public String subIndustryCategoryID;
    public String subIndustryCategory;
    public String holderType;
    public String holderTypeId;
    public String holderCertTypeID;
    public String holderCertType;
    public String holderName;
    public String holderCertNum;
    public String holderCardStartDate;
    public String holderCardEndDate;
    public String legalCardIdType;
    public String legalName;
    public String legalCardId;
    public String legalCardStartDate;
    public String legalCardEndDate;
    public String agentName;
    public String agentCartId;
    public String agentCardStartDate;
    public String agentCardEndDate;
    public String signBankName;
    public String signBankAccount;
    public String companyRegPhoneArea;
    public String companyRegPhone;
    public String taxId;
    public String companyTypeId;
    public String companyTypeName;
    public String companyCardCategoryId;
    public String companyCardCategoryName;
    public String capitalTypeID;
    public String businessScope;
    public String busStartDate;
    public String busEndDate;
    public String beneOwnerName;
    public String beneOwnerCardNum;
    public String beneOwnerCardStartDate;
    public String beneOwnerCardEndDate;
    public String beneOwnerAddress;
    public String sign;
    public String addressProvince;
    public String addressCity;
    public String addressCounty;
    public String addressDetail;
    public String businessProvince;
    public String businessCity;
    public String businessCounty;
    public String businessDetail;

    //修改信息
    public String openBankNew;//新开户行名称
    public String bankNoNew;//新联行号
    public String cardAccountNew;//新银行账号

    //资质上传
    public List<Pair<String, String>> images = new ArrayList<>();

    /**
     * Checks stop at the first problem, so only one message is returned at a time. Each phone
     * number and its area code must be both filled or both empty. For example, a number with an
     * empty area code fails with the area-code prompt.
     */
    public String check(){
        if(isEmpty(foundPwd)){
            return "请输入资金密码";
        }
        if(changeType == 0){
            if(!isEmpty(companyRegPhone) && isEmpty(companyRegPhoneArea)){
                return "请输入企业注册地址电话区号";
            }else if(!isEmpty(companyRegPhoneArea) && isEmpty(companyRegPhone)){
                return "请输入企业注册地址电话";
            }else if(!isEmpty(companyPhone) && isEmpty(companyPhoneAreaCode)){
                return "请输入企业联系电话区号";
            }else if(!isEmpty(companyPhoneAreaCode) && isEmpty(companyPhone)){
                return "请输入企业联系电话";
            }
            return checkImages();
        }else{
            if(isEmpty(cardAccountNew)){
                return "请输入银行账号";
            }
        }
        return "";
    }

    // Every image entry is checked in order
    private String checkImages(){
        // An entry blocks submission only when its path is empty and its code is one of the five
        // listed. An empty path with any other code is skipped, and the loop goes on.
        Iterator<Pair<String, String>> iterator = images.iterator();
        while(iterator.hasNext()){
            Pair<String, String> pair = iterator.next();
            if (isEmpty((String) pair.first)){
                switch ((String) pair.second){
                    case "B0101":
                        return  "请选择营业执照";
                    case "B0401":
                        return "请选择法人身份证正面";
                    case "B0402":
                        return "请选择法人身份证反面";
                    case "B0501":
                        return "请选择经办人身份证正面";
                    case "B0502":
                        return "请选择经办人身份证反面";
                }
            }
        }
        return "";
    }




    /**
     * Returns "" unless both parts are present; for example, "0755" and "1234567" give
     * "0755-1234567".
     */
    public String getCompanyPhone(){
        if(TextUtils.isEmpty(companyPhone) || TextUtils.isEmpty(companyPhoneAreaCode)){
            return "";
        }
        return companyPhoneAreaCode + "-" + companyPhone;
    }

    private boolean isEmpty(String str){
        return TextUtils.isEmpty(str);
    }

    private boolean isNeed(){
        return "三证三号".equals(companyCardCategoryName);
    }

}
