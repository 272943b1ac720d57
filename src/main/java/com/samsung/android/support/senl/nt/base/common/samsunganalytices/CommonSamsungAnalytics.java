/*
 * Static facade that forwards each call unchanged to the matching NotesSamsungAnalytics overload,
 * adding no checks or state. Implementing CommonSAConstants lets callers reach the ID constants
 * through this class name. Overloads differ only by parameter types, so passing a String such as
 * DETAIL_ON instead of an int such as VALUE_ON selects a different target method.
 */
package com.samsung.android.support.senl.nt.base.common.samsunganalytices;

import androidx.annotation.NonNull;

public class CommonSamsungAnalytics implements CommonSAConstants {
    public static void insertLog(@NonNull String screenId) {
        NotesSamsungAnalytics.insertLog(screenId);
    }

    public static void insertStatusLog(String screenId, int value) {
        NotesSamsungAnalytics.insertStatusLog(screenId, value);
    }

    public static void insertLog(String screenId, String eventId) {
        NotesSamsungAnalytics.insertLog(screenId, eventId);
    }

    public static void insertStatusLog(String screenId, String eventId) {
        NotesSamsungAnalytics.insertStatusLog(screenId, eventId);
    }

    public static void insertLog(String screenId, String eventId, int value) {
        NotesSamsungAnalytics.insertLog(screenId, eventId, value);
    }

    public static void insertLog(String screenId, String eventId, String detail) {
        NotesSamsungAnalytics.insertLog(screenId, eventId, detail);
    }

    public static void insertLog(String screenId, String eventId, String detail, int value) {
        NotesSamsungAnalytics.insertLog(screenId, eventId, detail, value);
    }
}
