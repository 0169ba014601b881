package com.open.teachermanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.open.teachermanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 20601;
  public static final String VERSION_NAME = "2.6.1";
  // Fields from build type: release
  public static final String ENDPOINT = "http://service.example/";
  public static final String IMG_BASE_URL = "https://images.example:16000/";
  public static final boolean LOG_HTTP_CALLS = false;
}
