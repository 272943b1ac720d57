/*
 * Holds one process-wide Context, set by setContext and used by newUUID; until setContext is
 * called, getContext returns null and newUUID passes null on.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;

public class DataUtils {
    private static Context sAppContext;

    public static Context getContext() {
        return sAppContext;
    }

    public static void setContext(Context context) {
        DataUtils.sAppContext = context;
    }

    public static String newUUID() {
        return UUIDUtils.newUUID(sAppContext);
    }
}
