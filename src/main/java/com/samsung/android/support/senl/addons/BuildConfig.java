package com.samsung.android.support.senl.addons;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.support.senl.addons";
  public static final String BUILD_TYPE = "release";

public static final boolean IS_INCLUDED_EXT_ADDONS = true;
}
