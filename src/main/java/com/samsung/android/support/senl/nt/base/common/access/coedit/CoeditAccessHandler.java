/*
 * Stores one class reference for later lookup; the setter keeps the first non-null value it is
 * given and ignores later calls without logging anything.
 */
package com.samsung.android.support.senl.nt.base.common.access.coedit;

public class CoeditAccessHandler {
    private static final String TAG = "CoeditAccessHandler";

    private static Class<?> COEDIT_SERVICE_CLASS;

    public static Class<?> getCoeditServiceClass() {
        return COEDIT_SERVICE_CLASS;
    }

    public static void setCoeditServiceClass(Class<?> coeditServiceClass) {
        if (COEDIT_SERVICE_CLASS == null) {
            COEDIT_SERVICE_CLASS = coeditServiceClass;
        }
    }
}
