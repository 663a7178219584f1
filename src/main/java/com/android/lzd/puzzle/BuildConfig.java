package com.android.lzd.puzzle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.android.lzd.puzzle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "小米";
  public static final int VERSION_CODE = 1001;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean ENABLE_LOG = false;
}
