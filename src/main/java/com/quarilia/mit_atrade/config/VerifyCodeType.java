package com.quarilia.mit_atrade.config;

/**
 * 登录验证码类型 (MT1001 security.login.verifyCode_type): 图片验证码 or 短信验证码.
 */
public enum VerifyCodeType {
    IMAGE,
    SMS
}
