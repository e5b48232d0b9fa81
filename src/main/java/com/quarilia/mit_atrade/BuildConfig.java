package com.quarilia.mit_atrade;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zjcem.guapai.bdtrade";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "E72_zj";
  public static final int VERSION_CODE = 329;
  public static final String VERSION_NAME = "3.2.9";
}
