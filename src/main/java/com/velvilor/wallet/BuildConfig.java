package com.velvilor.wallet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final boolean OPEN_LOG = Boolean.parseBoolean("false");
  public static final int ENC_MODE = 1;
  public static final boolean CLOUD_WALLET = Boolean.parseBoolean("true");
  public static final boolean IS_SUPPORT_DNS = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velvilor.wallet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "OUTProduct";
  public static final String FLAVOR_environment = "product";
  public static final String FLAVOR_sdk_flavor = "OUT";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.16";
  public static final String BUILD_TIME = "202010221717";
  public static final String LAST_CI = "unknown";
}
