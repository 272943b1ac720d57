/*
 * Turns scheme-prefixed date/time strings into clickable spans, and turns those strings back into
 * dates. gatherLinks scans text with a regex and records each match as a DateLinkSpec carrying a
 * scheme URL. applyLink takes one such string, removes its prefix and rewrites the rest into a
 * "date time" string, then stores that string and an all-day flag on an InternalURLSpan over the
 * matched range. Relative forms are resolved against the static mModifiedTime, which applyLink
 * resets on each call. Prefixes are tested in a fixed chain (standard, English, Korean, western),
 * and toDate later parses the rewritten string into a Date.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTimeLinkifyHelper {

    /**
     * Base time in epoch milliseconds for every relative or time-only link. It is set to the
     * current time at the start of each applyLink call, and a "tomorrow" match adds one day here
     * for that link only.
     */
    private static long mModifiedTime = System.currentTimeMillis();

    /**
     * Mutable working state shared by the handlers: sTime starts as the scheme-prefixed string and
     * is rewritten in place, and isAllDay becomes TRUE only in the all-day branches.
     */
    public static class DateTimeData {
        String sTime;
        Boolean isAllDay;

        private DateTimeData() {
        }
    }

    /**
     * Apply the linkify for parsing result string.
     *
     * @param sTime       Result of parsing start time string.
     * @param matchStart  Start point of text that needs to apply a link.
     * @param matchEnd    End point of text that needs to apply a link.
     * @param contentText Contents.
     */
    public static void applyLink(String sTime, int matchStart, int matchEnd,
            Spannable contentText) {

        // Resetting here keeps a day added for an earlier "tomorrow" link from carrying into this
        // one; the branches below read this value and may advance it.
        mModifiedTime = System.currentTimeMillis();

        DateTimeData dateTimeData = new DateTimeData();
        dateTimeData.sTime = sTime;
        dateTimeData.isAllDay = Boolean.FALSE;

        InternalURLSpan span = new InternalURLSpan();

        // sdfDay output is compared with weekday names in adjustTime, and sdfDate supplies the
        // date part for every relative or time-only form.
        SimpleDateFormat sdfDay = new SimpleDateFormat(DateFormats.DAY_FORMAT);
        SimpleDateFormat sdfDate = new SimpleDateFormat(DateFormats.DATE_FORMAT);

        // Each standard prefix is 23 characters long, which is why these branches cut at
        // substring(23); an all-day date gets " 00:00" so that it still has a time part.
        if (dateTimeData.sTime.startsWith(DateTimeScheme.STANDARD_DATE_TIME_1_SCHEME)) {
            dateTimeData.isAllDay = Boolean.TRUE;
            dateTimeData.sTime = dateTimeData.sTime.substring(23) + " 00:00";
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.STANDARD_DATE_TIME_2_SCHEME)) {
            // Time-only form: today's date is put in front, giving "date time".
            dateTimeData.sTime = dateTimeData.sTime.substring(23);
            dateTimeData.sTime = new StringBuffer(sdfDate.format(mModifiedTime)).append(
                            ' ')
                    .append(dateTimeData.sTime).toString();
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.STANDARD_DATE_TIME_3_SCHEME)) {
            // Already in "date time" order, so only the prefix is removed.
            dateTimeData.sTime = dateTimeData.sTime.substring(23);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.STANDARD_DATE_TIME_4_SCHEME)) {
            // Time-first form. Example: "10:30 PM, d", with d a single date token, becomes
            // "10:30pm d" after lower-casing, joining the meridiem and turning commas into spaces;
            // the swap below then gives "d 10:30pm". At least two tokens are required, and only
            // the first two are kept.
            dateTimeData.sTime = dateTimeData.sTime.substring(23);
            dateTimeData.sTime = dateTimeData.sTime.toLowerCase(Locale.US);
            dateTimeData.sTime = dateTimeData.sTime.replace(" am", "am");
            dateTimeData.sTime = dateTimeData.sTime.replace(" pm", "pm");
            dateTimeData.sTime = dateTimeData.sTime.replace(",", " ");
            dateTimeData.sTime = dateTimeData.sTime.trim().replaceAll("\\s+", " ");

            String[] time_02_array = dateTimeData.sTime.split(" ");

            dateTimeData.sTime = new StringBuilder().append(time_02_array[1]).append(" ")
                    .append(time_02_array[0]).toString();
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.ENGLISH_DATE_TIME_1_SCHEME)) {
            handleEngWesternScheme1(dateTimeData, DateTimeScheme.ENGLISH_DATE_TIME_1_SCHEME);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.ENGLISH_DATE_TIME_2_SCHEME)) {
            dateTimeData.sTime = DateTimeScheme.englishDateTime2Scheme(dateTimeData.sTime);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.ENGLISH_DATE_TIME_3_SCHEME)) {
            dateTimeData.sTime = DateTimeScheme.englishDateTime3Scheme(dateTimeData.sTime);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.ENGLISH_DATE_TIME_4_SCHEME)) {
            // English prefixes are 22 characters. The first token is the relative day word, and
            // any further tokens are the time.
            dateTimeData.sTime = dateTimeData.sTime.substring(22);
            String[] split_2 = dateTimeData.sTime.split(" ");

            // Only "tomorrow" moves the base day; other words keep today's date.
            if (dateTimeData.sTime.toLowerCase(Locale.US).startsWith("tomorrow")) {
                mModifiedTime += DateUtils.DAY_IN_MILLIS;
            }

            // A lone word has no time: "tonight" is given 8pm, and any other word becomes an
            // all-day entry at 00:00 on the base day.
            if (split_2.length == 1) {
                if (!dateTimeData.sTime.toLowerCase(Locale.US).startsWith("tonight")) {

                    dateTimeData.sTime = sdfDate.format(mModifiedTime) + " 00:00";
                    dateTimeData.isAllDay = Boolean.TRUE;
                } else {
                    dateTimeData.sTime = sdfDate.format(mModifiedTime) + " 8pm";
                }
            } else {
                // The day word is replaced by the base date and the remaining tokens are appended;
                // for example, "tomorrow 9am" becomes the next day's date followed by " 9am".
                dateTimeData.sTime = sdfDate.format(mModifiedTime);

                StringBuffer english_date_time_4 = new StringBuffer(dateTimeData.sTime);

                for (int i_02 = 1, leni = split_2.length; i_02 < leni; ++i_02) {
                    english_date_time_4.append(' ');
                    english_date_time_4.append(split_2[i_02]);
                }

                dateTimeData.sTime = english_date_time_4.toString();
            }
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.ENGLISH_DATE_TIME_5_SCHEME)) {
            // Weekday forms are shifted forward inside DateTimeScheme; the long is passed by
            // value, so this field itself is not moved.
            dateTimeData.sTime = DateTimeScheme.englishDateTime5Scheme(dateTimeData.sTime, sdfDate,
                    sdfDay, mModifiedTime);
        } else if (!handleKoreanDateTime(dateTimeData, sdfDate, sdfDay)) {
            handleWesternDateTime(dateTimeData, sdfDate, sdfDay);
        }

        span.setTimeString(dateTimeData.sTime);
        span.setAllDay(dateTimeData.isAllDay);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the match out of the link.
        contentText.setSpan(span, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Western counterpart of the English branches: the day words come from DateTimeString
     * (mTomorrow, mTonight) and are compared ignoring case. A prefix that matches nothing here
     * leaves sTime unchanged.
     */
    private static void handleWesternDateTime(DateTimeData dateTimeData,
            SimpleDateFormat sdfDate, SimpleDateFormat sdfDay) {
        if (dateTimeData.sTime.startsWith(DateTimeScheme.WESTERN_DATE_TIME_1_SCHEME)) {
            handleEngWesternScheme1(dateTimeData, DateTimeScheme.WESTERN_DATE_TIME_1_SCHEME);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.WESTERN_DATE_TIME_2_SCHEME)) {
            dateTimeData.sTime = DateTimeScheme.westernDateTime2Scheme(dateTimeData.sTime);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.WESTERN_DATE_TIME_3_SCHEME)) {
            dateTimeData.sTime = DateTimeScheme.westernDateTime3Scheme(dateTimeData.sTime);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.WESTERN_DATE_TIME_4_SCHEME)) {
            // Western prefixes are also 22 characters long.
            dateTimeData.sTime = dateTimeData.sTime.substring(22);
            String[] split_2 = dateTimeData.sTime.split(" ");
            if (dateTimeData.sTime.toLowerCase(Locale.US)
                    .startsWith(DateTimeString.mTomorrow.toLowerCase(Locale.US))) {
                mModifiedTime += DateUtils.DAY_IN_MILLIS;
            }
            if (split_2.length == 1) {
                if (!dateTimeData.sTime.toLowerCase(Locale.US)
                        .startsWith(DateTimeString.mTonight.toLowerCase(Locale.US))) {
                    dateTimeData.sTime = sdfDate.format(mModifiedTime) + " 00:00";
                    dateTimeData.isAllDay = Boolean.TRUE;
                } else {
                    dateTimeData.sTime = sdfDate.format(mModifiedTime) + " 8pm";
                }
            } else {
                dateTimeData.sTime = sdfDate.format(mModifiedTime);

                StringBuffer western_date_time_4 = new StringBuffer(dateTimeData.sTime);

                for (int i_02 = 1, leni = split_2.length; i_02 < leni; ++i_02) {
                    western_date_time_4.append(' ');
                    western_date_time_4.append(split_2[i_02]);
                }

                dateTimeData.sTime = western_date_time_4.toString();
            }
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.WESTERN_DATE_TIME_5_SCHEME)) {
            dateTimeData.sTime = DateTimeScheme.westernDateTime5Scheme(dateTimeData.sTime, sdfDate,
                    sdfDay, mModifiedTime);
        }
    }

    /**
     * Returns true when one of the six Korean prefixes matched and sTime was rewritten, and false
     * so that the caller can try the western forms.
     */
    private static boolean handleKoreanDateTime(DateTimeData dateTimeData, SimpleDateFormat sdfDate,
            SimpleDateFormat sdfDay) {
        if (dateTimeData.sTime.startsWith(DateTimeScheme.KOREAN_DATE_TIME_1_SCHEME)) {
            dateTimeData.isAllDay = Boolean.TRUE;
            // Korean prefixes are 21 characters. The year (년) and month (월) markers with their
            // trailing space become slashes and the day marker is dropped, giving "year/month/day
            // 00:00".
            dateTimeData.sTime = dateTimeData.sTime.substring(21);
            dateTimeData.sTime = dateTimeData.sTime.replace("년 ", "/");
            dateTimeData.sTime = dateTimeData.sTime.replace("월 ", "/");
            dateTimeData.sTime = dateTimeData.sTime.replace("일", "");
            dateTimeData.sTime = dateTimeData.sTime + " 00:00";
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.KOREAN_DATE_TIME_2_SCHEME)) {
            dateTimeData.sTime = dateTimeData.sTime.substring(21);
            dateTimeData.sTime = dateTimeData.sTime.replace("년 ", "/");
            dateTimeData.sTime = dateTimeData.sTime.replace("월 ", "/");
            // Same as above, but the hour marker becomes ':' and the minute marker is removed, so
            // the time reads "H:M".
            dateTimeData.sTime = dateTimeData.sTime.replace("일 ", " ");
            dateTimeData.sTime = dateTimeData.sTime.replace("시", ":");
            dateTimeData.sTime = dateTimeData.sTime.replace("분", "");
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.KOREAN_DATE_TIME_3_SCHEME)) {
            // Here the time comes before the date. After the marker swaps, the date is taken to
            // start four characters before the first '/'. The text before it, minus the separating
            // space, is moved to the end. Example: with a six-character prefix "10:30 ", the first
            // '/' is at index 10, so dateStartIndex is 6 and "10:30" is appended after the date.
            dateTimeData.sTime = dateTimeData.sTime.substring(21);
            dateTimeData.sTime = dateTimeData.sTime.replace("년 ", "/");
            dateTimeData.sTime = dateTimeData.sTime.replace("월 ", "/");
            dateTimeData.sTime = dateTimeData.sTime.replace("일", " ");
            dateTimeData.sTime = dateTimeData.sTime.replace("시", ":");
            dateTimeData.sTime = dateTimeData.sTime.replace("분", "");
            int dateStartIndex = dateTimeData.sTime.indexOf('/') - 4;
            dateTimeData.sTime =
                    dateTimeData.sTime.substring(dateStartIndex, dateTimeData.sTime.length()) + " "
                            + dateTimeData.sTime.substring(0, dateStartIndex - 1);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.KOREAN_DATE_TIME_4_SCHEME)) {
            // Relative day with an optional time. "시 " becomes ':' first, so hour and minute read
            // "9:30". A bare hour marker left over also becomes ':', giving "9:", which toDate
            // later completes with "00".
            dateTimeData.sTime = dateTimeData.sTime.substring(21);
            dateTimeData.sTime = dateTimeData.sTime.replace("시 ", ":");
            dateTimeData.sTime = dateTimeData.sTime.replace("분", "");
            dateTimeData.sTime = dateTimeData.sTime.replace("시", ":");
            String[] split_2 = dateTimeData.sTime.split(" ");

            // Unlike the western branch, this comparison is case-sensitive and uses the text as it
            // stands.
            if (dateTimeData.sTime.startsWith(DateTimeString.mTomorrow)) {
                mModifiedTime += DateUtils.DAY_IN_MILLIS;
            }
            // A lone day word always becomes all-day here; this branch has no "tonight" case.
            if (split_2.length == 1) {
                dateTimeData.sTime = sdfDate.format(mModifiedTime) + " 00:00";
                dateTimeData.isAllDay = Boolean.TRUE;
            } else {
                dateTimeData.sTime = sdfDate.format(mModifiedTime);

                StringBuffer korean_date_time_4 = new StringBuffer(dateTimeData.sTime);

                for (int i_02 = 1, leni = split_2.length; i_02 < leni; ++i_02) {
                    korean_date_time_4.append(' ');
                    korean_date_time_4.append(split_2[i_02]);
                }

                dateTimeData.sTime = korean_date_time_4.toString();
            }
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.KOREAN_DATE_TIME_5_SCHEME)) {
            dateTimeData.sTime = DateTimeScheme.koreanDateTime5Scheme(dateTimeData.sTime, sdfDate,
                    mModifiedTime);
        } else if (dateTimeData.sTime.startsWith(DateTimeScheme.KOREAN_DATE_TIME_6_SCHEME)) {
            // Time-only form: the same hour and minute rewrite as above, then the base date is put
            // in front.
            dateTimeData.sTime = dateTimeData.sTime.substring(21);
            dateTimeData.sTime = dateTimeData.sTime.replace("시 ", ":");
            dateTimeData.sTime = dateTimeData.sTime.replace("분", "");
            dateTimeData.sTime = dateTimeData.sTime.replace("시", ":");

            dateTimeData.sTime = sdfDate.format(mModifiedTime) + " " + dateTimeData.sTime;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Search apply link string and set link format description.
     */
    public static void gatherLinks(ArrayList<DateLinkSpec> links, Spannable s, Pattern pattern,
            String[] schemes) {
        // Matches are appended in text order to the caller's list, which is not cleared first.
        // Each spec covers [start, end) of the match and carries the URL built from the matched
        // text and the scheme list.
        Matcher m = pattern.matcher(s);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            String sURL = UriLinkHelper.makeUrl(m.group(0), schemes);
            DateLinkSpec spec = new DateLinkSpec(6, start, end, sURL);

            links.add(spec);
        }
    }

    /**
     * Lint flags a SimpleDateFormat built without an explicit locale; this one uses the default
     * locale.
     */
    @SuppressLint("SimpleDateFormat")
    static private DateFormat getDateFormat(String format) {
        return new SimpleDateFormat(format);
    }

    /**
     * Includes the day added by a "tomorrow" match in the last applied link.
     */
    public static long getModifiedTime() {
        return mModifiedTime;
    }

    /**
     * Shared by the English and western form 1. The whole prefix length is cut, the remaining
     * tokens go to extractDate, and its three parts are joined with '/' plus " 00:00" as an
     * all-day entry.
     */
    private static void handleEngWesternScheme1(DateTimeData dateTimeData,
            String westernScheme) {
        dateTimeData.isAllDay = Boolean.TRUE;
        dateTimeData.sTime = dateTimeData.sTime.substring(westernScheme.length());
        String timeString[] = DateTimeString.extractDate(dateTimeData.sTime.split(" "));
        dateTimeData.sTime = timeString[0] + '/' + timeString[1] + '/' + timeString[2] + " 00:00";
    }

    /**
     * Converts the time string of a link into a date.
     *
     * @param context Context
     * @param stime   String of mark link text.
     * @return parsed date, or the current date if the string cannot be parsed
     */
    public static Date toDate(Context context, String stime) {

        // Fallback result: the current time is returned for null input or when parsing fails.
        Date date = new Date();
        if (stime == null) {
            return date;
        }
        stime = stime.toLowerCase(Locale.US);

        // The meridiem is removed from the text and remembered, so that the hour can be corrected
        // after the numbers are split.
        boolean isPm = false;
        boolean isAm = false;
        if (stime.contains("pm")) {
            stime = stime.replace("pm", "");
            isPm = true;
        } else if (stime.contains("am")) {
            stime = stime.replace("am", "");
            isAm = true;
        }

        // Slashes become spaces so that date and time split into plain number tokens.
        stime = stime.trim().replace('/', ' ');

        // A time without minutes gets ":00", so "... 3" becomes "... 3:00". A trailing ':' such as
        // "9:" from the Korean rewrite gets "00".
        if (!stime.contains(":")) {
            stime = stime.concat(":00");
        } else if (stime.endsWith(":")) {
            stime = stime.concat("00");
        }
        stime = stime.replace(':', ' ');
        stime = stime.replace(',', ' ');
        stime = stime.trim().replaceAll("\\s+", " ");

        // Expected tokens are three date numbers, then hour and minute. arraycopy needs at most
        // five tokens. When the first token has four or more characters, the tokens are taken as
        // year, month, day in that order.
        String[] arrays = stime.split(" ");
        String[] info = new String[5];
        System.arraycopy(arrays, 0, info, 0, arrays.length);

        // Year-last input: the year is the third token. A value above 12 can only be a day, so it
        // fixes the order: "5 14" is month 5, day 14, and "14 5" is day 14, month 5.
        if (arrays[0].length() < 4) {
            info[0] = arrays[2];
            if (Integer.parseInt(arrays[1]) > 12) {
                info[1] = arrays[0];
                info[2] = arrays[1];
            } else if (Integer.parseInt(arrays[0]) > 12) {
                info[1] = arrays[1];
                info[2] = arrays[0];
            } else {
                // When both values are 12 or less, the order is ambiguous. Month-first is assumed
                // unless the device's short date pattern is one of the listed day-first patterns.
                info[1] = arrays[0];
                info[2] = arrays[1];

                SimpleDateFormat datepati =
                        (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context);
                String format = datepati.toLocalizedPattern();
                // day-first locale patterns
                if (format != null && (format.equals("dd-MM-yyyy")
                        || format.equals("d/M/yy")
                        || format.equals("dd/MM/yy")
                        || format.equals("dd/MM/y")
                        || format.equals("dd.MM.yy"))) {
                    info[1] = arrays[1];
                    info[2] = arrays[0];
                }
            }
        }
        // Month, day, hour and minute are zero-padded to two digits ("5" becomes "05") to fit the
        // pattern below.
        for (int i = 1; i < 5; i++) {
            if (info[i] != null && info[i].length() == 1) {
                info[i] = "0" + info[i];
            }
        }

        // Converts to 24-hour time: "3pm" gives hour 15, while "12pm" stays 12.
        if (isPm) {
            int hour = Integer.parseInt(info[3]);
            // 12pm is already noon
            if (hour < 12) {
                info[3] = String.valueOf(hour + 12);
            }
        } else if (isAm && Integer.parseInt(info[3]) == 12) {
            // 12am is midnight
            info[3] = "00";
        }

        // The pieces are rebuilt as "yyyy/MM/dd HH:mm", the pattern parsed next.
        stime = (info[0] + "/" + info[1] + "/" + info[2] + " " + info[3] + ":" + info[4]).trim();

        DateFormat mDateFormat = getDateFormat("yyyy/MM/dd HH:mm");
        try {
            date = mDateFormat.parse(stime);

            if ("Asia/Shanghai".equals(Time.getCurrentTimezone())) {
                return date;
            }

        } catch (ParseException e) {
        }
        return date;
    }
}
