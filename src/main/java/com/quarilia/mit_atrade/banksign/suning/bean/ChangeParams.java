/*
 * Collects everything a change request needs from a CompanyChangeInfo form through copyFrom, which
 * returns the same object so the call can be chained after construction. The commonParams map is
 * rebuilt from scratch on each call, while uploadImagePath is only appended to. Which extra keys
 * go into the map depends first on userType and then on changeType.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeParams {
    public String userType;
    public int changeType;
    public Map<String, String> commonParams;
    public String token;
    public String userId;

    public SignJsonDataPerson signJsonDataPerson;
    public ChangeJsonDataCompany changeJsonDataCompany;
    public List<ImageInfo> uploadResult;
    public HashMap<String, List<ImageInfo>> uploadYXParam = new HashMap<>();
    public List<Pair<String, String>> uploadImagePath = new ArrayList<>();

    public ChangeParams copyFrom(CompanyChangeInfo info){
        userType = info.type;
        changeType = info.changeType;
        token = info.token;
        userId = info.userId;
        // A new map replaces any earlier one, so keys from a previous call never linger.
        commonParams = new HashMap<>();
        commonParams.put("BANKID", info.signBankId);
        commonParams.put("BANKIDIN", info.signBankId);
        commonParams.put("SYSID", "M001");
        commonParams.put("ACCTTYPE", "0");
        commonParams.put("BUSINTYPE", "0");
        commonParams.put("CUSTOPENTYPE", userType);
        commonParams.put("CUSTMONEYPWD", info.foundPwd);
        commonParams.put("CUSTTRADEID", userId);
        commonParams.put("MONEYSTY", "0");
        commonParams.put("MONEYTYPE", "0");
        commonParams.put("FIRMBANKNO", "");
        commonParams.put("ADAPTER", "MB50011");
        // A userType of "0" gets only the fixed entries above. Any other value, null included,
        // adds the company details when changeType is 0 and the new bank account details for every
        // other changeType.
        if(!"0".equals(userType)){
            if(changeType == 0){
                commonParams.put("NFIRMNAME", info.name);
                commonParams.put("NCARDIDTYPE", info.companyCardType);
                commonParams.put("NCARDID", info.companyCardNo);
                commonParams.put("MOVETEL", info.agentPhone);
                commonParams.put("TELNO", info.getCompanyPhone());
                commonParams.put("SIGN", info.sign);
            }else {
                commonParams.put("NCUSTBANKACCTNO", info.cardAccountNew);
                commonParams.put("NACCBANKNAME", info.openBankNew);
                commonParams.put("BANKSUBID", info.bankNoNew);
                commonParams.put("RELBANKID", info.bankNoNew);
            }
        }
        // Paths are added rather than replaced, so a second call with the same form lists each
        // image twice.
        if(info.images != null && info.images.size() > 0){
            uploadImagePath.addAll(info.images);
        }
        return this;
    }
}
