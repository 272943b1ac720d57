/*
 * Groups the SDK's three checked exception types as static nested classes; each constructor logs
 * its type and message through SmpLog.he, tagged with the outer class's simple name.
 */
package com.samsung.android.sdk.smp;

import com.samsung.android.sdk.smp.common.util.SmpLog;

public class SmpException {
    private static final String TAG = SmpException.class.getSimpleName();

    public static class DBException extends Exception {
        public DBException() {
            super();
            // Logging happens at construction, so an exception created but never thrown is still
            // logged.
            SmpLog.he(TAG, "DBException");
        }
        public DBException( final String errorMsg) {
            super(errorMsg);
            SmpLog.he(TAG, "DBException. " + errorMsg);
        }
    }

    public static class IllegalStateException extends Exception {
        public IllegalStateException(String msg) {
            super(msg);
            SmpLog.he(TAG, "IllegalStateException. " + msg);
        }
    }

    public static class NullArgumentException extends Exception {
        public NullArgumentException(String argument) {
            super(argument);
            SmpLog.he(TAG, "NullArgumentException. " + argument);
        }
    }
}
