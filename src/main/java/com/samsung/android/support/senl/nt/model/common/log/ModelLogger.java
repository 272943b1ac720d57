/*
 * Holds the protected "ntModel$" prefix that subclasses reuse, and builds model tags from it,
 * optionally adding a "CV$" or "SF$" segment before the given name.
 */
package com.samsung.android.support.senl.nt.model.common.log;

import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class ModelLogger extends DataLogger {

    protected static final String TAG = "ntModel$";

    public static String createTag(String tag) {
        return TAG + tag;
    }

    public static String createConverterTag(String tag) {
        return TAG + "CV$" + tag;
    }

    public static String createSecureFolderTag(String tag) {
        return TAG + "SF$" + tag;
    }
}
