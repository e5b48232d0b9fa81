package com.quarilia.mit_atrade.data.constants;

/**
 * 通用接口代码
 */
public interface ConstantsCommon {

    /**
     * 注册时验证手机号
     */
    String REGISTERMOBILE = "MT1001";

    /**
     * 检查网络
     */
    String CHECKNETWORK = "MT1006";
}
