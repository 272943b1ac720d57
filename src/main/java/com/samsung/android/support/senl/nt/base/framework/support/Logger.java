/*
 * Extends the shared logger; init overrides the inherited APP_TAG with this app's own tag prefix.
 */
package com.samsung.android.support.senl.nt.base.framework.support;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class Logger extends LoggerBase {

    public static void init() {
        APP_TAG = "SamsungNotes$";
    }
}
