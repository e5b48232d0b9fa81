package com.quarilia.mit_atrade.commons.util.xml;

/**
 * 此接口定义了针对XML文档的基础操作
 *
 * @param <T> 目标数据类型
 */
public interface UtilXmlBase<T> {

    /**
     * 将XML文档解析成T数据类型
     *
     * @return T数据类型
     */
    T parse() throws Exception;

    /**
     * 将T数据类型转换成XML文档
     *
     * @param t T
     * @return XML类型字符串
     */
    String serialize(T t) throws Exception;
}
