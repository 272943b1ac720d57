/*
 * Pairs a reminder UUID string with a long time value; until set they are null and 0.
 */
package com.samsung.android.support.senl.document.data;

public class ReminderData {
    public String reminderUuid = null;
    public long time = 0;
}
