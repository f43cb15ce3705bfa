package com.drarono.partner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drarono.partner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c4";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
}
