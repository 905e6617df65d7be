package com.jalnolor.papersdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jalnolor.papersdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 236;
  public static final String VERSION_NAME = "1.8.5.5";
}
