package com.samsung.android.app.notes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samsung.android.app.notesforifpd";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 150002000;
  public static final String VERSION_NAME = "1.5.00.2";
}
