package com.quarilia.mit_atrade.commons.exception;

/**
 * 接口返回不可用时抛出，getMessage() 为给用户看的提示
 */
public class ExceptionThrow extends Exception {
    /** 业务错误 */
    public static final int EXCE_TYPE_BLLERROR = 1;

    public static final String MSG_CONNECT_ERROR = "连接服务器失败，请稍后重试";
    public static final String MSG_TIMEOUT_ERROR = "连接服务器超时，请稍后重试";
    public static final String MSG_INVALADE_JSON = "服务器返回数据格式错误";

    public ExceptionThrow(int exceType, String msg) {
        super(msg);
    }
}
