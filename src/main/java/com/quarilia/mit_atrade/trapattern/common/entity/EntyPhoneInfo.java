/*
 * Carries the phone and client details that are registered with the server as eleven string
 * fields. They can be set all at once through the full constructor, or one by one through the
 * setters after the empty constructor. The class has no logic of its own. Each accessor keeps the
 * field's m prefix in its name, as in getmBrand and setmBrand, so code that matches fields by
 * getter name sees those exact names.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

/**
 * 注册到服务器的手机信息
 */
public class EntyPhoneInfo {
    private String mBrand;//手机品牌
    private String mModel;//手机型号
    private String mOs;//手机系统
    private String mOsVersion;//手机系统版本
    private String mScreen;//屏幕尺寸
    private String mResolution;//分辨率
    private String mMidu;//屏幕分辨密度
    private String mUqid;//设备唯一标识
    private String mOsid;//手机OS id
    private String mTversion;//客户端版本
    private String mType;//客户端类型

    /**
     * Leaves all eleven fields null until the setters fill them.
     */
    public EntyPhoneInfo() {
    }

    /**
     * The arguments come in the same order as the fields are declared, from brand down to client
     * type. Several arguments share the String type, so passing them in the wrong order still
     * compiles and simply stores the values in the wrong fields.
     */
    public EntyPhoneInfo(String mBrand, String mModel, String mOs, String mOsVersion,
                        String mScreen, String mResolution, String mMidu, String mUqid,
                        String mOsid, String mTversion, String mType) {
        this.mBrand = mBrand;
        this.mModel = mModel;
        this.mOs = mOs;
        this.mOsVersion = mOsVersion;
        this.mScreen = mScreen;
        this.mResolution = mResolution;
        this.mMidu = mMidu;
        this.mUqid = mUqid;
        this.mOsid = mOsid;
        this.mTversion = mTversion;
        this.mType = mType;
    }

    public String getmBrand() {
        return mBrand;
    }

    public void setmBrand(String mBrand) {
        this.mBrand = mBrand;
    }

    public String getmModel() {
        return mModel;
    }

    public void setmModel(String mModel) {
        this.mModel = mModel;
    }

    public String getmOs() {
        return mOs;
    }

    public void setmOs(String mOs) {
        this.mOs = mOs;
    }

    public String getmOsVersion() {
        return mOsVersion;
    }

    public void setmOsVersion(String mOsVersion) {
        this.mOsVersion = mOsVersion;
    }

    public String getmScreen() {
        return mScreen;
    }

    public void setmScreen(String mScreen) {
        this.mScreen = mScreen;
    }

    public String getmResolution() {
        return mResolution;
    }

    public void setmResolution(String mResolution) {
        this.mResolution = mResolution;
    }

    public String getmMidu() {
        return mMidu;
    }

    public void setmMidu(String mMidu) {
        this.mMidu = mMidu;
    }

    public String getmUqid() {
        return mUqid;
    }

    public void setmUqid(String mUqid) {
        this.mUqid = mUqid;
    }

    public String getmOsid() {
        return mOsid;
    }

    public void setmOsid(String mOsid) {
        this.mOsid = mOsid;
    }

    public String getmTversion() {
        return mTversion;
    }

    public void setmTversion(String mTversion) {
        this.mTversion = mTversion;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
