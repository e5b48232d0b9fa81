/*
 * Plain holder for the system configuration, nested as security (captcha, login, token) and sms.
 * With its default naming, Gson matches JSON keys to these field names exactly as written, so
 * renaming a field such as verifyCode_enable stops it being filled.
 */
package com.quarilia.mit_atrade.config;

/**
 * 系统配置 (data of MT1001), filled by Gson.
 */
public class SysConfigData {

    public Security security;
    public Sms sms;

    public static class Security {
        public Captcha captcha;
        public Login login;
        public Token token;
    }

    public static class Captcha {
        public long expire;
        public long token_expire;
    }

    public static class Login {
        public boolean verifyCode_enable;
        public VerifyCodeType verifyCode_type;
    }

    public static class Token {
        public long expire;
        public long autocheck_interval;
    }

    public static class Sms {
        public boolean captcha_enable;
        public long expire;
    }
}
