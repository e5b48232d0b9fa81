package com.quarilia.mit_atrade.commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开户证件类型：title 为显示名称，type 为提交的 CARDIDTYPE（"1" 为身份证）。列表第一项为默认选中项。
 */
public class UitlCertificateType {

    public static List<Map<String, String>> getCertificateType(boolean isCompany) {
        List<Map<String, String>> list = new ArrayList<>();
        if (isCompany) {
            list.add(newType("统一社会信用代码", "T"));
            list.add(newType("营业执照", "28"));
            list.add(newType("组织机构代码证", "8"));
        } else {
            list.add(newType("身份证", "1"));
            list.add(newType("护照", "3"));
            list.add(newType("港澳台通行证", "D"));
        }
        return list;
    }

    private static Map<String, String> newType(String title, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("type", type);
        return map;
    }
}
