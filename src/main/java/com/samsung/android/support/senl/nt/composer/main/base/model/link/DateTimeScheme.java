/*
 * Holds the scheme prefixes that tag each recognized date/time form, and the rewrite helpers that
 * DateTimeLinkifyHelper.applyLink calls for English, western and Korean forms. Each helper cuts a
 * fixed-length prefix (22 characters for English and western, 21 for Korean) and splits the rest
 * on spaces. It then builds a date part and appends the remaining tokens as the time. Weekday
 * forms go through adjustTime, which moves the base time it receives forward to the next matching
 * weekday; because that base time is a long parameter, the caller's value stays unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class DateTimeScheme {
    /**
     * applyLink picks a branch by testing which of these prefixes the matched string starts with;
     * the text after the prefix is what gets rewritten.
     */
    static final String WESTERN_DATE_TIME_1_SCHEME = "western_date_time_1://";
    static final String WESTERN_DATE_TIME_2_SCHEME = "western_date_time_2://";
    static final String WESTERN_DATE_TIME_3_SCHEME = "western_date_time_3://";
    static final String WESTERN_DATE_TIME_4_SCHEME = "western_date_time_4://";
    static final String WESTERN_DATE_TIME_5_SCHEME = "western_date_time_5://";
    static final String KOREAN_DATE_TIME_1_SCHEME = "korean_date_time_1://";
    static final String KOREAN_DATE_TIME_2_SCHEME = "korean_date_time_2://";
    static final String KOREAN_DATE_TIME_3_SCHEME = "korean_date_time_3://";
    static final String KOREAN_DATE_TIME_4_SCHEME = "korean_date_time_4://";
    static final String KOREAN_DATE_TIME_5_SCHEME = "korean_date_time_5://";
    static final String KOREAN_DATE_TIME_6_SCHEME = "korean_date_time_6://";
    static final String ENGLISH_DATE_TIME_1_SCHEME = "english_date_time_1://";
    static final String ENGLISH_DATE_TIME_2_SCHEME = "english_date_time_2://";
    static final String ENGLISH_DATE_TIME_3_SCHEME = "english_date_time_3://";
    static final String ENGLISH_DATE_TIME_4_SCHEME = "english_date_time_4://";
    static final String ENGLISH_DATE_TIME_5_SCHEME = "english_date_time_5://";
    static final String STANDARD_DATE_TIME_1_SCHEME = "standard_date_time_1://";
    static final String STANDARD_DATE_TIME_2_SCHEME = "standard_data_time_2://";
    static final String STANDARD_DATE_TIME_3_SCHEME = "standard_date_time_3://";
    static final String STANDARD_DATE_TIME_4_SCHEME = "standard_date_time_4://";

    /**
     * Expects "weekday period time" tokens: at least two, and a third when the second is a period
     * word. The weekday is mapped through getEnglishWeekDay before the date is shifted. Morning
     * keeps the time as written; afternoon, evening and night add "pm". Any other second token is
     * appended together with everything after it.
     */
    public static String westernDateTime5Scheme(String sTime, SimpleDateFormat sdfDate,
            SimpleDateFormat sdfDay, long mModifiedTime) {
        String[] split_2 = sTime.substring(22).split(" ");
        sTime = adjustTime(DateTimeString.getEnglishWeekDay(split_2[0]), sdfDate, sdfDay,
                mModifiedTime);

        if (split_2[1].equalsIgnoreCase(DateTimeString.mMorning)) {
            sTime = sTime + ' ' + split_2[2];
        } else if (split_2[1].equalsIgnoreCase(DateTimeString.mAfternoon)
                || split_2[1].equalsIgnoreCase(DateTimeString.mEvening)
                || split_2[1].equalsIgnoreCase(DateTimeString.mNight)) {
            sTime = sTime + ' ' + split_2[2] + "pm";
        } else {
            StringBuffer sb = new StringBuffer(sTime);
            for (int i = 1, leni = split_2.length; i < leni; ++i) {
                sb.append(' ');
                sb.append(split_2[i]);
            }
            sTime = sb.toString();
        }
        return sTime;
    }

    public DateTimeScheme() {
    }

    /**
     *   Is used, when converting A.M/P.M with tomorrow/week_of_day.
     *
     * @param sTime   name of the target day of the week
     * @param sdfDate format : SimpleDateFormat object
     */
    private static String adjustTime(String sTime, SimpleDateFormat sdfDate,
            SimpleDateFormat sdfDay, long mModifiedTime) {
        // Both indexes start at -1 and keep that value if no entry in mArrDayOfWeek matches.
        // Today's index uses startsWith, so a formatted day that is a prefix of the stored name
        // still matches.
        int diffIndex, movedTimeDate, currentDay;
        String today = sdfDay.format(mModifiedTime);
        diffIndex = movedTimeDate = currentDay = -1;
        for (int idx = 0, lengtharr = DateTimeString.mArrDayOfWeek.length; idx < lengtharr; idx++) {

            if (sTime.toLowerCase(Locale.US).equals(DateTimeString.mArrDayOfWeek[idx])) {
                movedTimeDate = idx;
            }

            if (DateTimeString.mArrDayOfWeek[idx].startsWith(today.toLowerCase(Locale.US))) {
                currentDay = idx;
            }
        }
        // Finds the next occurrence of the weekday. A positive difference moves ahead that many
        // days, a negative one wraps through the week, and zero keeps the base day. Example: today
        // at index 5 and target at index 1 gives -4, so 7 - 4 = 3 days are added.
        diffIndex = movedTimeDate - currentDay;
        if (diffIndex > 0L) {
            mModifiedTime += TimeUnit.DAYS.toMillis(diffIndex);
        } else if (diffIndex < 0L) {
            mModifiedTime += TimeUnit.DAYS.toMillis(7 + diffIndex);
        }
        sTime = sdfDate.format(mModifiedTime);
        return sTime;
    }

    /**
     * The year is the last token. Scanning from the second-to-last token back to index 1, the
     * first token with a positive getMonth value gives the month. The day is the token at index
     * length minus that index, with its last two characters cut when it has three or more ("21st"
     * becomes "21"). If no month is found, month and day stay empty. The first length - 3 tokens
     * are appended after "year/month/day".
     */
    private static String dataTime3Scheme(String sTime, int i) {
        String[] split_3 = sTime.substring(i).split(" ");
        String date = "";
        String month = "";
        for (int i_02 = split_3.length - 2; i_02 > 0; i_02--) {
            if (DateTimeString.getMonth(split_3[i_02]) > 0) {
                month = java.lang.Integer.toString(DateTimeString.getMonth(
                        split_3[i_02]));
                date = split_3[Math.abs(i_02
                        - split_3.length)];
                if (date.length() >= 3) {
                    date = date.substring(
                            0, date.length() - 2);
                }
                break;
            }
        }
        sTime = split_3[split_3.length - 1] + '/' + month + '/' + date;
        StringBuffer english_date_time_3 = new StringBuffer(sTime);
        for (int i_03 = 0, leni_02 =
                split_3.length - 3; i_03 < leni_02; ++i_03) {
            english_date_time_3.append(' ');
            english_date_time_3
                    .append(split_3[i_03]);
        }
        sTime = english_date_time_3.toString();
        return sTime;
    }

    /**
     * extractDate turns the tokens into three date parts joined with '/'. Tokens from index 3 on,
     * the time, are appended after a space.
     */
    private static String dateTime2Scheme(String eng_wes, int i) {
        String[] split_2 = eng_wes.substring(i).split(" ");
        String[] dateParts = DateTimeString.extractDate(split_2);
        eng_wes = dateParts[0] + '/'
                + dateParts[1] + '/'
                + dateParts[2];
        StringBuffer english_date_time_2 = new StringBuffer(eng_wes);
        for (int i_02 = 3, leni = split_2.length; i_02 < leni; ++i_02) {
            english_date_time_2.append(' ');
            english_date_time_2
                    .append(split_2[i_02]);
        }
        eng_wes = english_date_time_2.toString();
        return eng_wes;
    }

    public static String englishDateTime2Scheme(String eng_wes) {
        return dateTime2Scheme(eng_wes, 22);
    }

    public static String englishDateTime3Scheme(String eng_wes) {
        return dataTime3Scheme(eng_wes, 22);
    }

    /**
     * Same flow as westernDateTime5Scheme, but with fixed English period words. The first token
     * goes to adjustTime as written, without weekday mapping.
     */
    public static String englishDateTime5Scheme(String eng_wes, SimpleDateFormat sdfDate,
            SimpleDateFormat sdfDay, long mModifiedTime) {
        String[] split_2 = eng_wes.substring(22).split(" ");
        String str = adjustTime(split_2[0], sdfDate, sdfDay, mModifiedTime);
        StringBuffer english_date_time_5 = new StringBuffer(str);

        if (split_2[1].equalsIgnoreCase("morning")) {
            english_date_time_5
                    .append(' ');
            english_date_time_5
                    .append(split_2[2]);
        } else if (split_2[1].equalsIgnoreCase("afternoon")
                || split_2[1].equalsIgnoreCase("evening")
                || split_2[1].equalsIgnoreCase("night")) {
            english_date_time_5
                    .append(' ');
            english_date_time_5
                    .append(split_2[2]);
            english_date_time_5.append("pm");
        } else {
            for (int i = 1, leni = split_2.length; i < leni; ++i) {
                english_date_time_5.append(' ');
                english_date_time_5
                        .append(split_2[i]);
            }
        }
        eng_wes = english_date_time_5.toString();
        return eng_wes;
    }

    /**
     * The hour marker with its space becomes ':', then the minute and remaining hour markers are
     * dropped. The first token is mapped and compared with period constants. Morning forms append
     * the other tokens to the base date; afternoon, evening and tonight also add " pm"; anything
     * else yields the date alone. The date comes straight from the base time, with no weekday
     * shift.
     */
    public static String koreanDateTime5Scheme(String eng_wes, SimpleDateFormat sdfDate,
            long mModifiedTime) {
        eng_wes = eng_wes.substring(21)
                .replace(DateTimeString.mHour + " ", ":")
                .replace(DateTimeString.mMinute, "")
                .replace(DateTimeString.mHour, "");
        String[] workingASplitStr = eng_wes.split(" ");
        String workingADayTime = DateTimeString.getEnglishWeekDay(workingASplitStr[0]);

        String workingAStartTime = sdfDate.format(mModifiedTime);
        if (workingADayTime.equals(DateTimeString.mMorning)
                || workingADayTime.equals(DateTimeString.mKrMorning2)
                || workingADayTime.equals(DateTimeString.mKrMorning3)) {
            StringBuffer korean_date_time_5 = new StringBuffer(workingAStartTime);
            for (int j = 1, lastIndex = workingASplitStr.length; j < lastIndex; ++j) {
                korean_date_time_5.append(' ');
                korean_date_time_5.append(workingASplitStr[j]);
            }
            eng_wes = korean_date_time_5.toString();
        } else if (workingADayTime.equals(DateTimeString.mAfternoon)
                || workingADayTime.equals(DateTimeString.mEvening)
                || workingADayTime.equals(DateTimeString.mTonight)) {
            StringBuilder k_date_time_5 = new StringBuilder(workingAStartTime);
            for (int j = 1, lastIndex = workingASplitStr.length; j < lastIndex; ++j) {
                k_date_time_5.append(' ');
                k_date_time_5.append(workingASplitStr[j]);
            }
            k_date_time_5.append(" pm");
            eng_wes = k_date_time_5.toString();
        } else {
            eng_wes = workingAStartTime;
        }
        return eng_wes;
    }

    public static String westernDateTime2Scheme(String eng_wes) {
        return dateTime2Scheme(eng_wes, 22);
    }

    public static String westernDateTime3Scheme(String eng_wes) {
        return dataTime3Scheme(eng_wes, 22);
    }
}
