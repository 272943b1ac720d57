/*
 * Plain holder of a reminder UUID string and a long time, defaulting to null and 0.
 */
package com.samsung.android.sdk.composer.document.sdoc.util;

public class ReminderDataUtil {
    public String reminderUuid = null;
    public long time = 0;
}
