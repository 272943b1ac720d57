package com.samsung.android.kmxservice.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.kmxservice.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.5";
}
