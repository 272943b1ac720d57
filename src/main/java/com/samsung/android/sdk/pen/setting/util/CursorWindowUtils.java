package com.samsung.android.sdk.pen.setting.util;

import android.database.CursorWindow;

/**
 * Cursor windows sized for the notes database: the bigger the database file, the bigger the window
 * a query gets, so that a row with a large blob still fits.
 */
public class CursorWindowUtils {
    private static final String NAME = "NotesCursorWindow";
    private static final long MB = 1024 * 1024;

    private CursorWindowUtils() {
    }

    public static CursorWindow createCursorWindow(long windowSizeBytes) {
        return new CursorWindow(NAME, windowSizeBytes);
    }

    public static CursorWindow createCursorWindowUnder50MB() {
        return createCursorWindow(2 * MB);
    }

    public static CursorWindow createCursorWindowUnder100MB() {
        return createCursorWindow(4 * MB);
    }

    public static CursorWindow createCursorWindowUnder150MB() {
        return createCursorWindow(6 * MB);
    }

    public static CursorWindow createCursorWindowUnder200MB() {
        return createCursorWindow(8 * MB);
    }

    public static CursorWindow createCursorWindowFrom200MB() {
        return createCursorWindow(10 * MB);
    }
}
