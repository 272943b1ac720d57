/*
 * Holds two SNote locked-file keys as non-final statics, so they can be reassigned at runtime.
 */
package com.samsung.android.support.senl.cm.base.common.constants;

public class Constants {
    public static class SNote {
        public static int SDOC_LOCKED_FILE_KEY = 0;
        public static String WNOTE_LOCKED_FILE_KEY = "0";
    }
}
