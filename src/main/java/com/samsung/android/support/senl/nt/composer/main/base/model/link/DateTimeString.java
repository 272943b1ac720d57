/*
 * Loads localized month, weekday, part-of-day and keyword words from Android string resources into
 * static fields. It then splices those words into regular-expression source strings and compiled
 * patterns stored on DateFormats and DatePatterns. setWesternDateTimeFormat must run first,
 * because initKoreanFormat and initWesternFormat read the fields that initWord fills; without it
 * the patterns would contain the text null, and initWesternFormat would throw on toLowerCase.
 * Afterwards getMonth and extractDate turn matched pieces into numeric month, day and year
 * strings, and getEnglishWeekDay maps a localized weekday to a lowercase English name. All state
 * is static, so a later call with another Context replaces every word and pattern.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.content.Context;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.nt.composer.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

class DateTimeString {
    static String mTonight;
    static String mToday;
    static String mTomorrow;

    /**
     * Full localized month names in January to December order; getMonth turns a position here into
     * a month number by adding one.
     */
    static ArrayList<String> mMonthList;
    static ArrayList<String> mMonthAbbList;
    static String mAfternoon;
    static String mMorning;
    static String mEvening;
    static String mHour;
    static String mMinute;
    static String mDayFormat;
    static String mDay01;
    static String mDay02;
    static String mDay03;
    static String mDay04;
    static String mDay05;
    static String mDay06;
    static String mDay07;
    static String mMonth01;
    static String mMonth02;
    static String mMonth03;
    static String mMonth04;
    static String mMonth05;
    static String mMonth06;
    static String mMonth07;
    static String mMonth08;
    static String mMonth09;
    static String mMonth10;
    static String mMonth11;
    static String mMonth12;
    static String mMonth01_abb;
    static String mMonth02_abb;
    static String mMonth03_abb;
    static String mMonth04_abb;
    static String mMonth05_abb;
    static String mMonth06_abb;
    static String mMonth07_abb;
    static String mMonth08_abb;
    static String mMonth09_abb;
    static String mMonth10_abb;
    static String mMonth11_abb;
    static String mMonth12_abb;
    /**
     * Korean part-of-day word that the Korean time format pairs with hours 1 to 5.
     */
    static String mKrMorning2;
    /**
     * Holds the time_am resource; the Korean time format pairs it with hours 6 to 11.
     */
    static String mKrMorning3;
    static String mTimePm;
    static String mNight;
    /**
     * Sunday first, so entry i matches the localized weekday held in mDay0(i+1), as
     * getEnglishWeekDay relies on.
     */
    static String[] mArrDayOfWeek = {"sunday", "monday", "tuesday", "wednesday", "thursday",
            "friday", "saturday"};

    public DateTimeString() {
    }

    /**
     * @param content date parts; one of the first two holds the month name, the other the day, the third the year
     * @return year, month number and day
     */
    public static String[] extractDate(String[] content) {
        // content must hold at least three entries. When neither of the first two names a month,
        // results[1] and results[2] stay null and only the year is filled.
        String[] results = new String[3];

        String day;

        for (int i = 0; i < 2; i++) {
            if (DateTimeString.getMonth(content[i]) > 0) {
                results[1] = Integer.toString(DateTimeString.getMonth(content[i]));
                // Math.abs(i - 1) picks the other slot: a month at index 0 takes the day from
                // index 1, and the reverse. For {"5th", "March", "2024"}, "5th" gets -1, so i = 1
                // matches "March" as 3 and the day comes from index 0.
                day = content[Math.abs(i - 1)];

                // Day strings of one or two characters are kept as they are. Longer ones, such as
                // "5th", go through ValueLogUtils.withoutLast.
                if (day.length() < 3) {
                    results[2] = day;
                } else {
                    results[2] = ValueLogUtils.withoutLast(day, 2, 0);
                }
                break;
            }
        }

        results[0] = content[2];
        return results;
    }

    /**
     * repl must be non-empty, since an empty string makes charAt(-1) throw. The result is 1 to 12,
     * or -1 when no list and no English name matches.
     */
    public static int getMonth(String repl) {
        // The Western formats allow a period or comma after an abbreviation, so one trailing mark
        // is dropped before lookup, e.g. "Sep." becomes "Sep".
        if (repl.charAt(repl.length() - 1) == '.' || repl.charAt(repl.length() - 1) == ',') {
            repl = repl.substring(0, repl.length() - 1);
        }
        // Localized full names are tried first, then localized abbreviations, then the fixed
        // English names.
        int index = mMonthList.indexOf(repl);
        if (index == -1) {
            index = mMonthAbbList.indexOf(repl);
            if (index == -1) {
                return getMonthEnglish(repl);
            }
        }
        // Pre-increment turns the zero-based list position into a month number, e.g. position 0
        // gives 1.
        return ++index;
    }

    /**
     * Matching is exact and case-sensitive, so "january" or "Sept" give -1. "May" needs only one
     * case because the full name and the abbreviation are the same.
     */
    private static int getMonthEnglish(String month) {
        int index = -1;
        // A switch on a null String would throw, so null returns -1 first.
        if (month == null) {
            return index;
        }

        switch (month) {
            case "January":
            case "Jan":
                index = 1;
                break;
            case "February":
            case "Feb":
                index = 2;
                break;
            case "March":
            case "Mar":
                index = 3;
                break;
            case "April":
            case "Apr":
                index = 4;
                break;
            case "May":
                index = 5;
                break;
            case "June":
            case "Jun":
                index = 6;
                break;
            case "July":
            case "Jul":
                index = 7;
                break;
            case "August":
            case "Aug":
                index = 8;
                break;
            case "September":
            case "Sep":
                index = 9;
                break;
            case "October":
            case "Oct":
                index = 10;
                break;
            case "November":
            case "Nov":
                index = 11;
                break;
            case "December":
            case "Dec":
                index = 12;
                break;
        }

        return index;
    }

    private static void initWord(Context context) {
        // The add order fixes the month numbers that getMonth returns, so the twelve entries must
        // stay in calendar order.
        mMonthList = new ArrayList<>(12);
        mMonthList.add(mMonth01 = context.getString(R.string.composer_date_month_01));
        mMonthList.add(mMonth02 = context.getString(R.string.composer_date_month_02));
        mMonthList.add(mMonth03 = context.getString(R.string.composer_date_month_03));
        mMonthList.add(mMonth04 = context.getString(R.string.composer_date_month_04));
        mMonthList.add(mMonth05 = context.getString(R.string.composer_date_month_05));
        mMonthList.add(mMonth06 = context.getString(R.string.composer_date_month_06));
        mMonthList.add(mMonth07 = context.getString(R.string.composer_date_month_07));
        mMonthList.add(mMonth08 = context.getString(R.string.composer_date_month_08));
        mMonthList.add(mMonth09 = context.getString(R.string.composer_date_month_09));
        mMonthList.add(mMonth10 = context.getString(R.string.composer_date_month_10));
        mMonthList.add(mMonth11 = context.getString(R.string.composer_date_month_11));
        mMonthList.add(mMonth12 = context.getString(R.string.composer_date_month_12));

        mMonthAbbList = new ArrayList<>(12);
        mMonthAbbList.add(mMonth01_abb = context.getString(R.string.month01_abb));
        mMonthAbbList.add(mMonth02_abb = context.getString(R.string.month02_abb));
        mMonthAbbList.add(mMonth03_abb = context.getString(R.string.month03_abb));
        mMonthAbbList.add(mMonth04_abb = context.getString(R.string.month04_abb));
        mMonthAbbList.add(mMonth05_abb = context.getString(R.string.month05_abb));
        mMonthAbbList.add(mMonth06_abb = context.getString(R.string.month06_abb));
        mMonthAbbList.add(mMonth07_abb = context.getString(R.string.month07_abb));
        mMonthAbbList.add(mMonth08_abb = context.getString(R.string.month08_abb));
        mMonthAbbList.add(mMonth09_abb = context.getString(R.string.month09_abb));
        mMonthAbbList.add(mMonth10_abb = context.getString(R.string.month10_abb));
        mMonthAbbList.add(mMonth11_abb = context.getString(R.string.month11_abb));
        mMonthAbbList.add(mMonth12_abb = context.getString(R.string.month12_abb));

        // getEnglishWeekDay maps mDay01 to mDay07 to Sunday through Saturday.
        mDay01 = context.getString(R.string.day01);
        mDay02 = context.getString(R.string.day02);
        mDay03 = context.getString(R.string.day03);
        mDay04 = context.getString(R.string.day04);
        mDay05 = context.getString(R.string.day05);
        mDay06 = context.getString(R.string.day06);
        mDay07 = context.getString(R.string.day07);

        mTonight = context.getString(R.string.tonight);
        mToday = context.getString(R.string.today);
        mTomorrow = context.getString(R.string.tomorrow);
        mMorning = context.getString(R.string.morining);
        mAfternoon = context.getString(R.string.afternoon);
        mEvening = context.getString(R.string.evening);
        mNight = context.getString(R.string.night);

        // Hour and minute unit words that follow the digits in the Korean time format.
        mHour = context.getString(R.string.kr_hour);
        mMinute = context.getString(R.string.kr_minute);
        mKrMorning2 = context.getString(R.string.kr_morning2);
        mKrMorning3 = context.getString(R.string.time_am);
        mDayFormat = context.getString(R.string.kr_day_format);
        mTimePm = context.getString(R.string.time_pm);
    }

    private static void initKoreanFormat() {
        // Wrapped in parentheses so that it joins larger expressions as one group.
        DateFormats.KOREAN_DAY_KEYWORD_FORMAT = "(" + mDayFormat + ")";
        // Each branch pairs a part-of-day word with an hour range: mKrMorning2 1 to 5, mMorning 6
        // to 11, mKrMorning3 6 to 11, mTimePm 1 to 5 or 12, mEvening 6 to 10 and mTonight 8 to 12.
        // The time is either the hour plus mHour with an optional minute plus mMinute, or h:mm.
        // Minutes are two digits 00 to 59 or a single digit 1 to 9.
        DateFormats.KOREAN_TIME_KEYWORD_FORMAT = "(((" + mKrMorning2 + ") (([0][1-5]|[1-5])"
                + mHour + "([ ]([0-5][0-9]|[1-9])" + mMinute + ")?|([0][1-5]|[1-5])(\\:)"
                + "([0-5][0-9]|[1-9])))|((" + mMorning + ") (([0][6-9]|[1][0-1]|[6-9])"
                + mHour + "([ ]([0-5][0-9]|[1-9])" + mMinute + ")?|([0][6-9]|[1][0-1]|[6-9])(\\:)"
                + "([0-5][0-9]|[1-9])))" + "|((" + mKrMorning3 + ") (([0][6-9]|[1][0-1]|[6-9])"
                + mHour + "([ ]([0-5][0-9]|[1-9])" + mMinute + ")?|([0][6-9]|[1][0-1]|[6-9])(\\:)"
                + "([0-5][0-9]|[1-9]))" + ")|((" + mTimePm + ") (([0][1-5]|[1][2]|[1-5])"
                + mHour + "([ ]([0-5][0-9]|[1-9])" + mMinute + ")?|([0][1-5]|[1][2]|[1-5])(\\:)"
                + "([0-5][0-9]|[1-9])))|((" + mEvening + ") (([0][6-9]|[1][0]|[6-9])" + mHour + "([ ]([0-5][0-9]|[1-9])" + mMinute + ")?|"
                + "([0][6-9]|[1][0]|[6-9])(\\:)" + "([0-5][0-9]|[1-9])))" + "|((" + mTonight + ") (([0][8-9]|[1][0-2]|[8-9])" + mHour + "([ ]([0-5][0-9]|[1-9])" + mMinute + ")?|" + "([0][8-9]|[1][0-2]|[8-9])(\\:)" + "([0-5][0-9]|[1-9]))))";

        // Today or tomorrow, then a space or comma, then one time. The time is an hour from 00 to
        // 24 with the escaped hour unit and an optional minute unit, 13 to 24 with colon minutes,
        // a one- or two-digit hour with am/pm in any case, or h:mm with optional am/pm.
        DateFormats.KOREAN_DATE_KEYWORD_FORMAT = "((" + mToday + "|" + mTomorrow + ")[ \\,]"
                + "[ ]?(((([0-1][0-9]|[1-9]|([2][0-4]))\uc2dc)[ ]?(([0-5][0-9]|[1-9])\ubd84)?"
                + ")|" + "(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])"
                + "[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)"
                + ")))";

        // Embeds the keyword format, which already requires one time, and allows a second time of
        // the same shapes after it.
        DatePatterns.KOREAN_DATE_KEYWORD_PATTERN = Pattern.compile("(" + DateFormats.KOREAN_DATE_KEYWORD_FORMAT + "("
                + "[ \\,][ ]?(((([0-1][0-9]|[1-9]|([2][0-4]))\uc2dc)[ ]?(([0-5][0-9]|[1-9])\ubd84)?)|(((([1][3-9])|([2][0-4]))"
                + "[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)"
                + ")))?)");
    }

    /**
     * Months are grouped by length: the 31-day months accept days up to 31 and the 30-day months
     * up to 30. February accepts up to 28, since 2[4-80] covers 20 and 24 to 28. A day may carry
     * an ordinal suffix such as 1st or 3rd, and an abbreviation may end in a period or comma.
     */
    private static void initWesternMonthDayFormat() {
        // MonthDay format
        DateFormats.WESTERN_MONTH_DAY_FORMAT = "(((" + mMonth01 + "|" + mMonth07 + "|" +
                mMonth03 + "|" + mMonth05 + "|" + mMonth08 + "|" + mMonth10 + "|" +
                mMonth12 + ")|(" + "(" + mMonth01_abb + "|" + mMonth07_abb + "|" +
                mMonth03_abb + "|" + mMonth05_abb + "|" + mMonth08_abb + "|" + mMonth10_abb + "|" +
                mMonth12_abb + ")[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|" +
                "[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|3(0(th)?|1(st)?))|((" +
                mMonth04 + "|" + mMonth06 + "|" + mMonth09 + "|" + mMonth11 + ")|(" +
                "(" + mMonth04_abb + "|" + mMonth06_abb + "|" + mMonth09_abb + "|" +
                mMonth11_abb + ")[\\.\\,]?)) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|" +
                "[3](rd)?|[4-90](th)?)|30(th)?)|(" + mMonth02 + "|" + mMonth02_abb +
                "[\\.\\,]?) (0[1-9]|([1](st)?|[2](nd)?|[3](rd)?|[4-90](th)?)|" +
                "[1][0-9](th)?|2([1](st)?|[2](nd)?|[3](rd)?|[4-80](th)?))|(" + mMonth02 +
                "|" + mMonth02_abb + "[\\.\\,]?) 29(th)?(?= ((0[48]|[2468][048]|[13579][26])" +
                "00|[0-9]{2}(0[48]|[2468][048]|[13579][26]))))";
    }

    /**
     * Uses the same day ranges, month groups and leap-year lookahead as the month-day format, with
     * the day first, e.g. "29 Feb" followed by " 2000".
     */
    private static void initWesternDayMonthFormat() {
        // DayMonth format
        DateFormats.WESTERN_DAY_MONTH_FORMAT = "((0[1-9]|([1](st)?|[2](nd)?|" +
                "[3](rd)?|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2](nd)?|[3](rd)?|[4-90]" +
                "(th)?)|3(0(th)?|1(st)?)) ((" + mMonth01 + "|" + mMonth07 + "|" +
                mMonth03 + "|" + mMonth05 + "|" + mMonth08 + "|" + mMonth10 + "|" +
                mMonth12 + ")|" + "((" + mMonth01_abb + "|" + mMonth07_abb + "|" +
                mMonth03_abb + "|" + mMonth05_abb + "|" + mMonth08_abb + "|" + mMonth10_abb + "|" +
                mMonth12_abb + ")[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3](rd)?" +
                "|[4-90](th)?)|[1][0-9](th)?|[2]([1](st)?|[2]" +
                "(nd)?|[3](rd)?|[4-90](th)?)|30(th)?) ((" + mMonth04 + "|" + mMonth06 + "|" +
                mMonth09 + "|" + mMonth11 + ")|(" + "(" + mMonth04_abb + "|" + mMonth06_abb + "|" +
                mMonth09_abb + "|" + mMonth11_abb + ")[\\.\\,]?))|(0[1-9]|([1](st)?|[2](nd)?|[3]" +
                "(rd)?|[4-90](th)?)|[1][0-9](th)?|2([1](st)?" +
                "|[2](nd)?|[3](rd)?|[4-80](th)?)) (" + mMonth02 + "|" +
                mMonth02_abb + "[\\.\\,]?)|29(th)? (" + mMonth02 + "|" +
                mMonth02_abb + "[\\.\\,]?)(?= ((0[48]|[2468][048]|[13579][26])00|[0-9]{2}(0[48]|" +
                "[2468][048]|[13579][26]))))";
    }

    /**
     * Every compiled Western pattern needs a four-digit year from 1800 to 2199 after the date,
     * written as (18|19|20|21) and two digits. Clock times are 13 to 24 with colon minutes, a one-
     * or two-digit hour with optional space and am/pm in any case, or h:mm with optional am/pm.
     */
    private static void initWesternFormat() {
        // Both date formats must be set before the patterns are compiled, because Pattern.compile
        // copies their current text into each pattern.
        initWesternMonthDayFormat();
        initWesternDayMonthFormat();

        // keyword format
        DateFormats.WESTERN_DATE_KEYWORD_FORMAT = "((" + mTonight + "|" + mToday + "|"
                + mTomorrow + "|" + mTonight.toLowerCase(Locale.US) + "|"
                + mToday.toLowerCase(Locale.US) + "|" + mTomorrow.toLowerCase(Locale.US) + "))";
        // Date keywords also add Locale.US lowercase copies so "Today" and "today" both match, but
        // weekdays match only as stored. The time keyword pairs morning with 6 to 11, afternoon
        // with 12 or 1 to 5, evening with 6 to 10 and night with 8 to 12, always as h:mm. The last
        // pattern accepts a weekday followed by a space or comma and then either a clock time or
        // one of those part-of-day times.
        DateFormats.WESTERN_DAY_KEYWORD_FORMAT = "((" + mDay01 + "|" + mDay02 + "|" +
                mDay03 + "|" + mDay04 + "|" + mDay05 + "|" + mDay06 + "|" + mDay07 + "|))";

        // Time keyword format
        DateFormats.WESTERN_TIME_KEYWORD_FORMAT = "(((" + mMorning + "|" +
                mMorning.toLowerCase(Locale.US) + ") ([0][6-9]|[1][0-1]|[6-9])(\\:)" +
                "([0-5][0-9]|[1-9]))|((" + mAfternoon + "|" + mAfternoon.toLowerCase(Locale.US) + ") " +
                "([0][1-5]|[1][2]|[1-5])(\\:)([0-5][0-9]|[1-9]))" + "|((" + mEvening + "|" +
                mEvening.toLowerCase(Locale.US) + ") ([0][6-9]|[1][0]|[6-9])(\\:)" +
                "([0-5][0-9]|[1-9]))|((" + mNight + "|" + mNight.toLowerCase(Locale.US) + ") ([0][8-9]|[1][0-2]|" +
                "[8-9])(\\:)([0-5][0-9]|[1-9])))";

        // MonthDay format
        DatePatterns.WESTERN_ONLY_DATE_PATTERN = Pattern.compile("((" +
                DateFormats.WESTERN_MONTH_DAY_FORMAT + "|" + DateFormats.WESTERN_DAY_MONTH_FORMAT +
                ") (18|19|20|21)\\d{2})");

        // MonthDay-Time format
        DatePatterns.WESTERN_DATE_TIME_PATTERN = Pattern.compile("((" + DateFormats.WESTERN_MONTH_DAY_FORMAT +
                "|" + DateFormats.WESTERN_DAY_MONTH_FORMAT + ") (18|19|20|21)\\d{2}[ \\,]" +
                "[ ]?(((([1][3-9])|([2][0-4]))[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?" +
                "[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)))");

        // Time-MonthDay  format
        DatePatterns.WESTERN_TIME_DATE_PATTERN = Pattern.compile("((((([1][3-9])|([2][0-4]))[\\:]" +
                "([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]([0-5][0-9]" +
                "|[1-9])([ ]?[aApP][mM])?))[ \\,][ ]?(" + DateFormats.WESTERN_MONTH_DAY_FORMAT + "|" +
                DateFormats.WESTERN_DAY_MONTH_FORMAT + ") (18|19|20|21)\\d{2})");

        // Date keyword format
        DatePatterns.WESTERN_DATE_KEYWORD_PATTERN = Pattern.compile("(" +
                DateFormats.WESTERN_DATE_KEYWORD_FORMAT + "([ \\,][ ]?(((([1][3-9])|([2][0-4]))[\\:]" +
                "([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]" +
                "([0-5][0-9]|[1-9])([ ]?[aApP][mM])?)))?)");

        // day of week keyword format
        DatePatterns.WESTERN_TIME_KEYWORD_PATTERN = Pattern.compile("(" +
                DateFormats.WESTERN_DAY_KEYWORD_FORMAT + "" + "[ \\,][ ]?((((([1][3-9])|([2][0-4]))" +
                "[\\:]([0-5][0-9]|[1-9]))|(([0-1][0-9]|[1-9])[ ]?[aApP][mM])|(([0-1][0-9]|[1-9])[\\:]" +
                "([0-5][0-9]|[1-9])([ ]?[aApP][mM])?))|" + DateFormats.WESTERN_TIME_KEYWORD_FORMAT +
                "))");
    }

    /**
     * Must run before any other method here. initWord fills the words that both format builders
     * concatenate, so the order of these three calls matters.
     */
    public static void setWesternDateTimeFormat(Context context) {
        initWord(context);
        initKoreanFormat();
        initWesternFormat();
    }

    /**
     * day must not be null. A word that matches no weekday, including any word before
     * initialization, comes back unchanged. For example, the mDay06 text returns "friday".
     */
    public static String getEnglishWeekDay(String day) {
        if (day.equals(mDay01)) {
            return mArrDayOfWeek[0];
        } else if (day.equals(mDay02)) {
            return mArrDayOfWeek[1];
        } else if (day.equals(mDay03)) {
            return mArrDayOfWeek[2];
        } else if (day.equals(mDay04)) {
            return mArrDayOfWeek[3];
        } else if (day.equals(mDay05)) {
            return mArrDayOfWeek[4];
        } else if (day.equals(mDay06)) {
            return mArrDayOfWeek[5];
        } else if (day.equals(mDay07)) {
            return mArrDayOfWeek[6];
        }
        return day;
    }
}
