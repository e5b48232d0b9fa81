package com.quarilia.mit_atrade.commons.constants;

/**
 * Key names and values for result maps. Success is the string "0", so compare STATE with equals.
 */
public interface ConstantsResult {

    /** The results successful. */
    public static final String RESULTS_SUCCESSFUL = "0";

    /** The results name state. */
    public static final String RESULTS_NAME_STATE = "STATE";

    /** The results name msg. */
    public static final String RESULTS_NAME_MSG = "MSG";

    /** The results name time. */
    public static final String RESULTS_NAME_TIME = "TIME";

    /** The results name size. */
    public static final String RESULTS_NAME_SIZE = "SIZE";

    /** The results name datas. */
    public static final String RESULTS_NAME_DATAS = "DATAS";

    /** The adapter. */
    public static final String ADAPTER = "ADAPTER";

    /** The message net error. */
    public static final String MSG_NETERROR = "网络不稳定，请稍后重试";

    /** The message bll error. */
    public static final String MSG_BLLERROR = "业务异常";

    /** The message success. */
    public static final String MSG_SUCCESS = "成功";

    /**
     * An int code, unlike the string result codes above.
     */
    public static final int LOGIN_ON_OTHER_DEVICE = 108;

    /** The error network connected. */
    public static final int ERROR_NETWORK_CONNECTED = 11111;

    /** The error bussiness throw. */
    public static final int ERROR_BUSSINESS_THROW = 11114;

    /** The error bll handle throw. */
    public static final int ERROR_BLL_HANDLE_THROW = 11115;
}
