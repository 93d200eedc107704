package com.sylator.cs3lite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylator.cs3lite";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.1471";
  public static final int VERSION_CODE = 1471;
}
