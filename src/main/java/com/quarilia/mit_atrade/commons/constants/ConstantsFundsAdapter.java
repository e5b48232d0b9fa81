package com.quarilia.mit_atrade.commons.constants;

/**
 * Codes mix the MTZJ and MB prefixes. MTZJ90011 and MTZJ90012 are whole codes, not MTZJ9001 with a
 * digit added, so match the full string.
 */
public interface ConstantsFundsAdapter {
    /**
     * The funds logon url.
     */
    public static final String FUNDS_LOGIN_URL = "MTZJ9001";

    /**
     * The funds updatePswd url.
     */
    public static final String FUNDS_UPDATE_PSWD = "MTZJ9003";

    /**
     * The funds input url.
     */
    public static final String FUNDS_INPUT_URL = "MB1004";

    /**
     * The funds output url.
     */
    public static final String FUNDS_OUTPUT_URL = "MB1005";

    /**
     * The funds trans money url.
     */
    public static final String FUNDS_TRANS_URL = "MB1006";

    /**
     * The funds money left url.
     */
    public static final String FUNDS_MONEY_LEFT_URL = "MTZJ9006";

    /**
     * The funds query able money url.
     */
    public static final String FUNDS_ENABLE_MONEY_URL = "MTZJ90011";

    /**
     * The funds query pswd type url.
     */
    public static final String FUNDS_QUERY_PSWD_TYPE = "MTZJ90012";
}
