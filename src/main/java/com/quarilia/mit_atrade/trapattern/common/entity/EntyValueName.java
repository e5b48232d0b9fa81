/*
 * Pairs a list of display names with a list of field keys for one group of quote items.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.util.List;

/**
 * 行情配置中的一组显示项：名称列表及对应的字段列表
 */
public class EntyValueName {
    /**
     * The i-th name labels the i-th key in valueList. Both lists are null until they are set.
     */
    private List<String> nameList;
    private List<String> valueList;

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }
}
