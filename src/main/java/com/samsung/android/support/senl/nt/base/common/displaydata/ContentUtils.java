package com.samsung.android.support.senl.nt.base.common.displaydata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.util.Locale;

/** How the note list shows notes: its view mode, dates, tags, numbers and note colours. */
public final class ContentUtils {
    private static final String PREF_NAME = "APP_LAUNCH";
    private static final String KEY_VIEW_MODE = "view_mode";
    private static final int VIEW_MODE_GRID = 2;
    private static final int VIEW_MODE_GRID_SMALL = 4;
    private static final int VIEW_MODE_GRID_MEDIUM = 5;
    private static final int VIEW_MODE_SIMPLE = 3;
    private static final int VIEW_MODE_SIMPLE_NO_THUMBNAIL = 6;

    private ContentUtils() {
    }

    /** The stored view mode of the note list; grid until one is chosen. */
    public static int getViewMode() {
        return prefs().getInt(KEY_VIEW_MODE, VIEW_MODE_GRID);
    }

    public static void setViewMode(int viewMode) {
        prefs().edit().putInt(KEY_VIEW_MODE, viewMode).apply();
    }

    private static SharedPreferences prefs() {
        return BaseUtils.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isGridViewMode(int viewMode) {
        return viewMode == VIEW_MODE_GRID || viewMode == VIEW_MODE_GRID_SMALL || viewMode == VIEW_MODE_GRID_MEDIUM;
    }

    public static boolean isSimpleViewMode(int viewMode) {
        return viewMode == VIEW_MODE_SIMPLE || viewMode == VIEW_MODE_SIMPLE_NO_THUMBNAIL;
    }

    /** The date of a time as the note list shows it, in the user's date format. */
    public static String getDate(Context context, long time) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /** A tag as it is shown: "#" and its name. */
    public static String convertTagText(String tag) {
        return "#" + tag;
    }

    /** A number in the digits of the user's language. */
    public static String convertToArabicNumber(int number) {
        return String.format(Locale.getDefault(), "%d", number);
    }

    public static String convertToArabicNumber(Integer number) {
        return convertToArabicNumber(number.intValue());
    }

    /** Whether a note shows its own background colour: every note in the document format, else one with a colour set. */
    public static boolean hasBackgroundColorNotes(int color, boolean isSdoc) {
        return isSdoc || color != 0;
    }

    /** Whether a note's colour is shown inverted: only a note that shows a colour, and that asks for it. */
    public static boolean supportInvertedBGColor(boolean hasBackgroundColor, int backgroundColorInverted) {
        return hasBackgroundColor && backgroundColorInverted != 0;
    }
}
