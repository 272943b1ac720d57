/*
 * Document file extensions as string constants. Bare names serve for comparison, and
 * underscore-prefixed forms carry the leading dot for building or matching file names.
 */
package com.samsung.android.support.senl.cm.base.common.constants;

public class Extension {
    public static final String DOT = ".";

    /**
     * Each underscore name equals DOT plus its bare name. SCC and SNBAK have no dotted form.
     */
    public @interface Document {
        public static final String MEMO = "memo";
        public static final String SCC = "scc";
        public static final String SDOC = "sdoc";
        public static final String SDOCX = "sdocx";
        public static final String SNB = "snb";
        public static final String SNBAK = "snbak";
        public static final String SNBBAK = "snbbak";
        public static final String SPD = "spd";
        public static final String SPDBAK = "spdbak";
        public static final String _MEMO = ".memo";
        public static final String _SDOC = ".sdoc";
        public static final String _SDOCX = ".sdocx";
        public static final String _SNB = ".snb";
        public static final String _SNBBAK = ".snbbak";
        public static final String _SPD = ".spd";
        public static final String _SPDBAK = ".spdbak";
    }

}
