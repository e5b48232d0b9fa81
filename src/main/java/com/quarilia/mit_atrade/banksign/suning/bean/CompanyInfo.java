/*
 * Holds the company, legal-person, agent, shareholder and beneficial-owner details for signing,
 * and can be moved between Android components as a Parcelable. check() tests the required fields
 * in a fixed order and returns the prompt for the first empty one, or an empty string when all are
 * present. taxId and organizationId are required only for one card category. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * carries values by position and not by name. SignJsonDataCompany.copyInfoFromCompanyInfo later
 * reads these fields to build the request body.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CompanyInfo implements Parcelable {
    /**
     * name, cardNum and bankAccountNum are written to and read from a Parcel, but check() does not
     * examine them.
     */
    public String name;
    public String cardNum;
    public String bankAccountNum;
    public String companyTypeName;
    public String companyTypeId;
    /**
     * isNeed() compares this against a fixed category string to decide whether taxId and
     * organizationId are required.
     */
    public String companyCardCategoryName;
    public String companyCardCategoryId;
    public String companyCardTypeName;
    public String companyCardTypeId;
    public String companyPhone;
    public String companyPhoneArea;
    public String addressProvince;
    public String addressCity;
    public String addressCounty;
    public String addressDetail;
    public String registerCap;
    public String businessProvince;
    public String businessCity;
    public String businessCounty;
    public String businessDetail;
    public String businessScope;

    /**
     * check() requires both the start and the end date, and gives a single prompt if either one is
     * empty.
     */
    public String busStartDate;
    public String busEndDate;
    /**
     * check() tests only the display forms such as industryCategory, while copyInfoFromCompanyInfo
     * sends the id forms such as industryCategoryID, so the id forms are not checked here.
     */
    public String industryCategory;
    public String industryCategoryID;
    public String subIndustryCategory;
    public String subIndustryCategoryID;
    public String capitalType;
    public String capitalTypeID;
    public String companyScale;
    public String companyScaleID;
    public String taxIdCentral;
    public String taxIdZone;
    /**
     * check() requires this and organizationId only when isNeed() is true; otherwise both may stay
     * null.
     */
    public String taxId;
    public String organizationId;
    public String legalName;
    public String legalCardId;
    public String legalCardStartDate;
    public String legalCardEndDate;
    public String agentName;
    public String agentCartId;
    public String agentCardStartDate;
    public String agentCardEndDate;
    public String agentPhone;
    public String agentEmail;
    public String holderType;
    public String holderTypeId;
    public String holderName;
    public String holderCertType;
    public String holderCertTypeID;
    public String holderCertNum;
    public String holderCardStartDate;
    public String holderCardEndDate;
    public String beneOwnerName;
    public String beneOwnerAddress;
    public String beneOwnerCardNum;
    public String beneOwnerCardStartDate;
    public String beneOwnerCardEndDate;


    /**
     * Leaves every field null, so check() on a fresh instance returns the area-code prompt, which
     * is the first test.
     */
    public CompanyInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each readString must stay at
     * the same position as its writeString, or values shift into the wrong fields; for example,
     * swapping the first two reads would put cardNum into name.
     */
    protected CompanyInfo(Parcel in) {
        name = in.readString();
        cardNum = in.readString();
        bankAccountNum = in.readString();
        companyTypeName = in.readString();
        companyTypeId = in.readString();
        companyCardCategoryName = in.readString();
        companyCardCategoryId = in.readString();
        companyCardTypeName = in.readString();
        companyCardTypeId = in.readString();
        companyPhone = in.readString();
        companyPhoneArea = in.readString();
        addressProvince = in.readString();
        addressCity = in.readString();
        addressCounty = in.readString();
        addressDetail = in.readString();
        registerCap = in.readString();
        businessProvince = in.readString();
        businessCity = in.readString();
        businessCounty = in.readString();
        businessDetail = in.readString();
        businessScope = in.readString();
        busStartDate = in.readString();
        busEndDate = in.readString();
        industryCategory = in.readString();
        industryCategoryID = in.readString();
        subIndustryCategory = in.readString();
        subIndustryCategoryID = in.readString();
        capitalType = in.readString();
        capitalTypeID = in.readString();
        companyScale = in.readString();
        companyScaleID = in.readString();
        taxIdCentral = in.readString();
        taxIdZone = in.readString();
        taxId = in.readString();
        organizationId = in.readString();
        legalName = in.readString();
        legalCardId = in.readString();
        legalCardStartDate = in.readString();
        legalCardEndDate = in.readString();
        agentName = in.readString();
        agentCartId = in.readString();
        agentCardStartDate = in.readString();
        agentCardEndDate = in.readString();
        agentPhone = in.readString();
        agentEmail = in.readString();
        holderType = in.readString();
        holderTypeId = in.readString();
        holderName = in.readString();
        holderCertType = in.readString();
        holderCertTypeID = in.readString();
        holderCertNum = in.readString();
        holderCardStartDate = in.readString();
        holderCardEndDate = in.readString();
        beneOwnerName = in.readString();
        beneOwnerAddress = in.readString();
        beneOwnerCardNum = in.readString();
        beneOwnerCardStartDate = in.readString();
        beneOwnerCardEndDate = in.readString();
    }

    /**
     * Runs the tests from top to bottom and returns at the first failure, so the caller sees one
     * prompt at a time. For example, with both companyPhoneArea and legalName empty it returns the
     * area-code prompt. It checks only that values are present, not their format or the order of
     * dates.
     */
    public String check() {
        if (isEmpty(companyPhoneArea)) {
            return "请输入企业联系电话区号";
        }
        if (isEmpty(companyPhone)) {
            return "请输入企业联系电话";
        }
        // If any one of the four address parts is empty, check() returns the same
        // registered-address prompt.
        if (isEmpty(addressProvince) || isEmpty(addressCity) || isEmpty(addressCounty) || isEmpty(addressDetail)) {
            return "请完善企业注册地址";
        }
        if (isEmpty(registerCap)) {
            return "请输入注册资本";
        }
        if (isEmpty(businessProvince) || isEmpty(businessCity) || isEmpty(businessCounty) || isEmpty(businessDetail)) {
            return "请完善企业经营地址";
        }
        if (isEmpty(businessScope)) {
            return "请输入企业经营范围";
        }
        if (isEmpty(busStartDate) || isEmpty(busEndDate)) {
            return "请完善企业经营期限";
        }
        if (isEmpty(industryCategory)) {
            return "请选择行业分类";
        }
        if (isEmpty(subIndustryCategory)) {
            return "请选择行业分类细分类";
        }
        if (isEmpty(capitalType)) {
            return "请选择企业经济成分";
        }
        if (isEmpty(companyScale)) {
            return "请选择企业规模";
        }
        if (isEmpty(taxIdCentral)) {
            return "请输入国税识别号";
        }
        if (isEmpty(taxIdZone)) {
            return "请输入地税识别号";
        }
        // isNeed() is evaluated again for each of these two tests. When the card category name
        // does not match, both tests are skipped, so taxId and organizationId may be empty.
        if (isNeed() && isEmpty(taxId)) {
            return "请输入税务登记号";
        }
        if (isNeed() && isEmpty(organizationId)) {
            return "请输入组织机构代码";
        }
        if (isEmpty(legalName)) {
            return "请输入法人姓名";
        }
        if (isEmpty(legalCardId)) {
            return "请输入法人身份证号";
        }
        if (isEmpty(legalCardStartDate) || isEmpty(legalCardEndDate)) {
            return "请输入法人身份有效期";
        }
        if (isEmpty(agentName)) {
            return "请输入经办人姓名";
        }
        if (isEmpty(agentCartId)) {
            return "请输入经办人身份证号";
        }
        if (isEmpty(agentCardStartDate) || isEmpty(agentCardEndDate)) {
            return "请输入经办人身份证有效日期";
        }
        if (isEmpty(agentPhone)) {
            return "请输入经办人手机号";
        }
        if (isEmpty(agentEmail)) {
            return "请输入经办人邮箱";
        }
        if (isEmpty(holderType)) {
            return "请选择股东类型";
        }
        if (isEmpty(holderName)) {
            return "请输入股东名称";
        }
        if (isEmpty(holderCertType)) {
            return "请选择股东证件类型";
        }
        if (isEmpty(holderCertNum)) {
            return "请输入股东证件号码";
        }
        if (isEmpty(holderCardStartDate) || isEmpty(holderCardEndDate)) {
            return "请输入股东证件有效日期";
        }
        if (isEmpty(beneOwnerName)) {
            return "请输入受益人名称";
        }
        if (isEmpty(beneOwnerAddress)) {
            return "请输入受益人地址";
        }
        if (isEmpty(beneOwnerCardNum)) {
            return "请输入受益人身份证号码";
        }
        if (isEmpty(beneOwnerCardStartDate) || isEmpty(beneOwnerCardEndDate)) {
            return "请输入受益人证件有效日期";
        }
        // An empty result means every test passed.
        return "";
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so a string of spaces such
     * as " " counts as filled in.
     */
    private boolean isEmpty(String txt) {
        return TextUtils.isEmpty(txt);
    }

    /**
     * Uses an exact string comparison, so a null companyCardCategoryName or any other text returns
     * false. Calling equals on the literal keeps a null field from throwing.
     */
    private boolean isNeed() {
        return "三证三号".equals(companyCardCategoryName);
    }

    /**
     * Parcelable requires this public static CREATOR field; the framework uses it to rebuild
     * single instances and arrays from a Parcel.
     */
    public static final Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>() {
        @Override
        public CompanyInfo createFromParcel(Parcel in) {
            return new CompanyInfo(in);
        }

        @Override
        public CompanyInfo[] newArray(int size) {
            return new CompanyInfo[size];
        }
    };

    /**
     * 0 means the parcelled contents contain no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including the ones check() ignores, in the same order the Parcel
     * constructor reads them; flags is not used. When adding a field, add its write and its read
     * at matching positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cardNum);
        dest.writeString(bankAccountNum);
        dest.writeString(companyTypeName);
        dest.writeString(companyTypeId);
        dest.writeString(companyCardCategoryName);
        dest.writeString(companyCardCategoryId);
        dest.writeString(companyCardTypeName);
        dest.writeString(companyCardTypeId);
        dest.writeString(companyPhone);
        dest.writeString(companyPhoneArea);
        dest.writeString(addressProvince);
        dest.writeString(addressCity);
        dest.writeString(addressCounty);
        dest.writeString(addressDetail);
        dest.writeString(registerCap);
        dest.writeString(businessProvince);
        dest.writeString(businessCity);
        dest.writeString(businessCounty);
        dest.writeString(businessDetail);
        dest.writeString(businessScope);
        dest.writeString(busStartDate);
        dest.writeString(busEndDate);
        dest.writeString(industryCategory);
        dest.writeString(industryCategoryID);
        dest.writeString(subIndustryCategory);
        dest.writeString(subIndustryCategoryID);
        dest.writeString(capitalType);
        dest.writeString(capitalTypeID);
        dest.writeString(companyScale);
        dest.writeString(companyScaleID);
        dest.writeString(taxIdCentral);
        dest.writeString(taxIdZone);
        dest.writeString(taxId);
        dest.writeString(organizationId);
        dest.writeString(legalName);
        dest.writeString(legalCardId);
        dest.writeString(legalCardStartDate);
        dest.writeString(legalCardEndDate);
        dest.writeString(agentName);
        dest.writeString(agentCartId);
        dest.writeString(agentCardStartDate);
        dest.writeString(agentCardEndDate);
        dest.writeString(agentPhone);
        dest.writeString(agentEmail);
        dest.writeString(holderType);
        dest.writeString(holderTypeId);
        dest.writeString(holderName);
        dest.writeString(holderCertType);
        dest.writeString(holderCertTypeID);
        dest.writeString(holderCertNum);
        dest.writeString(holderCardStartDate);
        dest.writeString(holderCardEndDate);
        dest.writeString(beneOwnerName);
        dest.writeString(beneOwnerAddress);
        dest.writeString(beneOwnerCardNum);
        dest.writeString(beneOwnerCardStartDate);
        dest.writeString(beneOwnerCardEndDate);
    }
}
