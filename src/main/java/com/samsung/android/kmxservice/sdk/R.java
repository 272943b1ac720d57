package com.samsung.android.kmxservice.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black=2131099762;

    public static int purple_200=2131100825;

    public static int purple_500=2131100826;

    public static int purple_700=2131100827;

    public static int teal_200=2131101474;

    public static int teal_700=2131101475;

    public static int white=2131101526;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background=2131232159;

    public static int ic_launcher_foreground=2131232160;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=2131755008;

    public static int ic_launcher_round=2131755009;
  }

  public static final class string {
    private string() {}

    public static int app_name=2131951865;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=2132148225;

    public static int data_extraction_rules=2132148227;
  }
}
