package com.samsung.android.kmxservice.sdk.e2ee.data;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131099762;
        public static int purple_200 = 2131100825;
        public static int purple_500 = 2131100826;
        public static int purple_700 = 2131100827;
        public static int teal_200 = 2131101474;
        public static int teal_700 = 2131101475;
        public static int white = 2131101526;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131232159;
        public static int ic_launcher_foreground = 2131232160;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131951865;

        private string() {}
    }

    public static final class xml {
        public static int backup_rules = 2132148225;
        public static int data_extraction_rules = 2132148227;

        private xml() {}
    }
}
