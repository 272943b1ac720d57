package com.samsung.android.app.sdk.deepsky.textextraction;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.app.sdk.deepsky.textextraction";

  public static final String BUILD_TYPE = "release";

  public static final String DeepSkyLibraryTextExtractionVersionName = "6.2.34"; 
}
