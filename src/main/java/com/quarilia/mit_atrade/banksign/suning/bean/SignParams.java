/*
 * Collects what one sign flow passes along: sign type, the company JSON body, image upload inputs
 * and results, account, card and contact details, token and smsCode, and legal-person and agent
 * fields. It has no behaviour, and its fields stay null (type stays 0) until assigned.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;

public class SignParams {

    public String signType;
    public SignJsonDataCompany jsonData;
    /**
     * Maps each string key to its own list of images.
     */
    public HashMap<String, List<ImageInfo>> uploadYXParam;
    public List<ImageInfo> uploadResult;
    public int type;
    public String orderNo;
    public String virtualNo;
    public String bankOpenName;
    public String userName;
    public String cardIdType;
    public String cardNo;
    public String phone;
    public String token;
    public String smsCode;

    public String userId;
    public String bankAccount;
    public String branchId;
    public String address;

    public String gender;
    public String legalCardType;
    public String legalCardId;
    public String legledate;
    public String leglsdate;
    public String nationality;
    public String occupation;

    public String relName;
    public String relCardType;
    public String relCardId;
    public String email;
    public String fundsPwd;
    public String customOpenType;
    public String legalName;
    public List<Pair<String,String>> uploadImagePath;
    public String companyPhone;
}
