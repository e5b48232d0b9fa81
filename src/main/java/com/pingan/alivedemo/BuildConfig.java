package com.pingan.alivedemo;

public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pingan.alivedemo";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = ".20230714.4";
}
