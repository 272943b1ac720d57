package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtil  {

    private static final String TAG = Logger.createTag("DateTimeUtil");

    /**
     * Formats the given time as a date, optionally with time.
     *
     * @param time The creationTime (long) value.
     * @param hasTime {@code true} : return date with time.
     *                {@code false} : return date only.
     * @param showRealTime {@code true} : show only the time (ex: 11:22) when the date is today.
     *                     {@code false} : always show the date.
     * @return Date Time value of parameter
     */
    public static String convertFormattedDateTime(Context context, long time, boolean hasTime, boolean showRealTime) {
        String string;

        // For today's date with showRealTime, only the time is shown.
        if (showRealTime && DateUtils.isToday(time)) {
            // Shows time without date for today
            string = DateFormat.getTimeFormat(context).format(time);
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                // Wraps the text in LEFT-TO-RIGHT EMBEDDING (U+202A) and POP DIRECTIONAL
                // FORMATTING (U+202C) so the time keeps its left-to-right order inside
                // right-to-left text.
                string = "\u202a" + string + "\u202c";
            }
        } else {
            Locale locale = LocaleUtils.getLocale(context.getResources().getConfiguration());
            String dateFormat = hasTime ? DateTimeUtil.getTimePatternWIthTime(context): "yyyyMMMd";
            // getBestDateTimePattern treats the pattern as a skeleton and reorders and localises
            // its fields for the locale.
            string = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, dateFormat), locale).format(time);
        }

        LoggerBase.d(TAG, "convertFormattedTime - " + string);
        string = RTLUtil.supportRTL(string);
        return string;
    }

    public static String convertFormattedMMDD(Context context, long time) {
        Locale locale = LocaleUtils.getLocale(context.getResources().getConfiguration());
        // Month and day only, with no year.
        String dataeFormat = "MMMd";
        String string = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, dataeFormat), locale).format(time);
        string = RTLUtil.supportRTL(string);
        return string;
    }

    public static String convertFormattedTime(Context context, long time) {
        Locale locale = LocaleUtils.getLocale(context.getResources().getConfiguration());
        String dateFormat = DateTimeUtil.getTimePatternWIthTime(context);
        return  new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, dateFormat), locale).format(time);
    }

    private static String getTimePatternWIthTime(Context context) {
        String timePattern;

        boolean is24hr = isTimeDisplayFor24hour(context);

        if (is24hr) {
            // HH versus hh in the skeleton selects 24-hour or 12-hour display; the locale's best
            // pattern adds an AM/PM marker where needed.
            timePattern = "yyyyMMMd, HH:mm"; // 24-hour time
        } else {
            timePattern = "yyyyMMMd, hh:mm"; // 12-hour time
        }
        return timePattern;
    }

    /**
     * Check if the time is displayed with 24 hours
     *
     * @param context Context
     *
     * @return  {@code true} will show 24hours, {@code false} will not
     */
    public static boolean isTimeDisplayFor24hour(Context context) {
        String setting = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // An unset setting counts as 12-hour. Only the exact value 24 returns true.
        if (setting != null) {
            int value = Integer.parseInt(setting);
            return value == 24;
        }
        return false;
    }
}
