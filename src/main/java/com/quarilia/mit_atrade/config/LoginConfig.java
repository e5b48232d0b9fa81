/*
 * Holds login security settings: whether a verification code is required and of which type,
 * captcha and SMS lifetimes, and the token idle expiry and check interval. Values are either
 * copied from a SysConfigData tree by the second constructor or set one by one through setters.
 * toString prints all eight values on one line for logging.
 */
package com.quarilia.mit_atrade.config;

/**
 * 登录配置参数
 */
public class LoginConfig {

    // 启用验证码-时间 倒计时验证码未处于激活的时间 毫秒?
    private long captchaExpire;
    // 启用验证码 登录成功-时间 末尾（登录成功后一次性操作） 毫秒？
    private long captchaTokenExpire;
    // 启用验证码-是否 是否启用登录登录验证码
    private boolean verifyCodeEnable;
    // 启用验证码-类型 滑块验证码类型 点选验证码 短信验证码 登录
    private VerifyCodeType verifyCodeType;

    // 启用短信验证码-是否 是否启用短信验证码
    private boolean smsCaptchaEnable;

    // 启用短信验证码-短信有效时间 短信有效时长 毫秒?
    private long smsExpire;

    // token空闲过期时间 毫秒？
    private long tokenExpire;
    // token自动检查间隔 token自动检查间隔毫秒数 毫秒？
    private long tokenAutoCheckInterval;

    /**
     * Prints the fields in a different order from their declarations, starting with the
     * verification switch and its type.
     */
    @Override
    public String toString() {
        return "verifyCodeEnable= " +verifyCodeEnable+
                "  verifyCodeType= " +verifyCodeType+
                "  captchaExpire= "  +captchaExpire+
                "  captchaTokenExpire= " +captchaTokenExpire+
                "  smsCaptchaEnable= " +smsCaptchaEnable+
                "  smsExpire= " +smsExpire+
                "  tokenExpire= " +tokenExpire+
                "  tokenAutoCheckInterval= " +tokenAutoCheckInterval;
    }

    /**
     * Leaves the numbers at 0, the flags false and the code type null until the setters run.
     */
    public LoginConfig(){}

    /**
     * Reads data.security (its captcha, login and token parts) and data.sms, so every one of these
     * must be non-null or construction throws a NullPointerException.
     */
    public LoginConfig(SysConfigData data){
        this.captchaExpire = data.security.captcha.expire;
        this.captchaTokenExpire = data.security.captcha.token_expire;
        this.verifyCodeEnable = data.security.login.verifyCode_enable;
        this.verifyCodeType = data.security.login.verifyCode_type;
        this.smsCaptchaEnable = data.sms.captcha_enable;
        this.smsExpire = data.sms.expire;
        this.tokenExpire = data.security.token.expire;
        this.tokenAutoCheckInterval = data.security.token.autocheck_interval;
    }

    /**
     * These accessors store and return values exactly as given, with no range or unit checks.
     */
    public long getCaptchaExpire() {
        return captchaExpire;
    }

    public void setCaptchaExpire(long captchaExpire) {
        this.captchaExpire = captchaExpire;
    }

    public long getCaptchaTokenExpire() {
        return captchaTokenExpire;
    }

    public void setCaptchaTokenExpire(long captchaTokenExpire) {
        this.captchaTokenExpire = captchaTokenExpire;
    }

    public boolean isVerifyCodeEnable() {
        return verifyCodeEnable;
    }

    public void setVerifyCodeEnable(boolean verifyCodeEnable) {
        this.verifyCodeEnable = verifyCodeEnable;
    }

    public VerifyCodeType getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setVerifyCodeType(VerifyCodeType verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public boolean isSmsCaptchaEnable() {
        return smsCaptchaEnable;
    }

    public void setSmsCaptchaEnable(boolean smsCaptchaEnable) {
        this.smsCaptchaEnable = smsCaptchaEnable;
    }

    public long getSmsExpire() {
        return smsExpire;
    }

    public void setSmsExpire(long smsExpire) {
        this.smsExpire = smsExpire;
    }

    public long getTokenExpire() {
        return tokenExpire;
    }

    public void setTokenExpire(long tokenExpire) {
        this.tokenExpire = tokenExpire;
    }

    public long getTokenAutoCheckInterval() {
        return tokenAutoCheckInterval;
    }

    public void setTokenAutoCheckInterval(long tokenAutoCheckInterval) {
        this.tokenAutoCheckInterval = tokenAutoCheckInterval;
    }



}
