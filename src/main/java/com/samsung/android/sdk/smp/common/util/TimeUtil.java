/*
 * Converts between hour-and-minute clock times and epoch milliseconds in the device's default time
 * zone, tests whether a moment or clock time falls in a daily window that may wrap past midnight,
 * and formats and range-checks times. Window checks, equality and differences reduce each Time to
 * minutes since midnight, so the date is ignored and only the time of day counts. Zone conversions
 * read the zone offset in force at the moment of the call. shiftTime does its arithmetic on a
 * Calendar, so its results wrap across day boundaries.
 */
package com.samsung.android.sdk.smp.common.util;

import com.samsung.android.sdk.smp.common.constants.Constants;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public class TimeUtil {
    private static final String TAG = TimeUtil.class.getSimpleName();

    /**
     * Hour and minute pair with no range check; isTimeInBetween treats a negative hour as a window
     * that matches nothing.
     */
    public static class Time {
        private int mHour;
        private int mMin;

        public Time(int hour, int min) {
            mHour = hour;
            mMin = min;
        }

        public int getHour() {
            return mHour;
        }

        public int getMin() {
            return mMin;
        }

        @Override
        public String toString() {
            return timeToString(mHour, mMin);
        }
    }

    /**
     * Pairs a start and an end Time; toString calls into both ends, so neither may be null, and
     * gives for example "23:00-2:00".
     */
    public static class TimeRange {
        private Time mStartTime;
        private Time mEndTime;

        public TimeRange(Time startTime, Time endTime) {
            mStartTime = startTime;
            mEndTime = endTime;
        }

        public Time getEndTime() {
            return mEndTime;
        }

        public Time getStartTime() {
            return mStartTime;
        }

        @Override
        public String toString() {
            return mStartTime.toString() + "-" + mEndTime.toString();
        }
    }

    /**
     * Adjust UTC-0 time which is transformed from
     * the timeinMillis(calculated based on the user's local time)
     * e.g.) If the Time(12:0) based on local-timezone(+9:00) is 3:0 based on UTC-0
     * , the result time would be 12:0.
     * Use this when you want to transform the time (based on UTC-0)
     * to the user's local time
     */
    public static Time adjustUtc0ToLocalTime(int hr, int min) {
        return adjustUtc0ToLocalTime(new Time(hr, min));
    }

    public static Time adjustUtc0ToLocalTime(Time time) {
        // Uses the offset in force now, as adjustLocalTimeToUtc0 does.
        // With a +9:00 zone the offset is 32400000 ms, so 3:00 becomes 12:00.
        int tzOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        SmpLog.i(TAG, "timezone offset : " + tzOffset / Constants.MINMILLIS + "(min)");
        return shiftTime(time, tzOffset);
    }

    public static long adjustLocalTimeToUtc0(long localTimeMillis) {
        // The offset is taken for the current instant, not for localTimeMillis, so across a
        // daylight-saving change it can differ from the offset at that moment; in a +9:00 zone the
        // result is 32400000 ms earlier.
        int tzOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return localTimeMillis - tzOffset;
    }

    public static boolean isTimeInBetween(Time startTime, Time endTime, long timeMillis) {
        // Hour and minute are read in the default zone; seconds and the date are dropped before
        // the comparison.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);

        return isTimeInBetween(startTime, endTime, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    public static boolean isTimeInBetween(Time startTime, Time endTime, Time time) {
        return isTimeInBetween(startTime, endTime, time.getHour(), time.getMin());
    }

    // true if timeMillis lies in [startTime, endTime) but not in [excludedStartTime, excludedEndTime)
    public static boolean isTimeInBetween(Time startTime, Time endTime, Time excludedStartTime,
                                          Time excludedEndTime, long timeMillis) {
        // The excluded window is tested first, so a moment inside both windows yields false.
        if (isTimeInBetween(excludedStartTime, excludedEndTime, timeMillis)) {
            return false;
        }

        return isTimeInBetween(startTime, endTime, timeMillis);
    }

    public static boolean isTimeInBetween(Time startTime, Time endTime, int hour, int min) {
        // A negative start or end hour means no window is set, so nothing lies inside it.
        if (startTime.getHour() < 0 || endTime.getHour() < 0) {
            return false;
        }

        int startTimeInMin = timeToMin(startTime);
        int endTimeInMin = timeToMin(endTime);
        int timeInMin = timeToMin(hour, min);

        // A start later than the end wraps past midnight; equal start and end fall through to the
        // check below and form an empty window, so 8:00-8:00 never matches.
        if (startTimeInMin > endTimeInMin) {
            //ex) start:23:00, end:2:00, time:0:10 return true
            //ex) start:23:00, end:2:00, time:15:00 return false
            return timeInMin >= startTimeInMin || endTimeInMin > timeInMin;
        }

        // Half-open range: 9:00-17:00 includes 9:00 but not 17:00.
        return startTimeInMin <= timeInMin && timeInMin < endTimeInMin;
    }

    public static boolean equals(Time lhsTime, Time rhsTime) {
        // Compares minutes since midnight without checking fields, so 1:60 equals 2:00.
        return timeToMin(lhsTime) == timeToMin(rhsTime);
    }

    public static int getTimeDiffMin(Time startTime, Time endTime) {
        int startTimeInMin = timeToMin(startTime);
        int endTimeInMin = timeToMin(endTime);

        int result = endTimeInMin - startTimeInMin;
        // An end before the start is taken as the next day: 23:00 to 2:00 gives 120 - 1380 =
        // -1260, plus 1440 = 180 minutes; equal times give 0.
        if (result < 0) {
            result = (result + 24 * 60);
        }

        return result;
    }

    public static long getRandomMillis(long min, long max) {
        // The span is cut to whole SECMILLIS steps, so a span shorter than one step, or a max
        // below min, returns min unchanged.
        int maxInSec = (int) ((max - min) / Constants.SECMILLIS);
        if (maxInSec <= 0) {
            return min;
        }

        // nextInt excludes its bound, so the result is min plus 0 to maxInSec - 1 steps and never
        // reaches max; a three-step span gives min, min + 1 step or min + 2 steps.
        return ((new Random().nextInt(maxInSec)) * Constants.SECMILLIS) + min;
    }

    /**
     * Get Time String from given millis.
     *
     * @param millis
     * @return String type is like "Sat Jan 01 00:00:00 GMT+09:00 2000"
     */
    public static String getString(long millis) {
        String ret = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            ret = cal.getTime().toString();
        } catch (Error | Exception e) {
            ret += millis;
        }
        return ret;
    }

    public static boolean isInvalidHour(int hour) {
        // Accepts hours 0 to 24 inclusive, while setTime needs the hour below 24.
        if (hour < 0 || hour > 24) {
            return true;
        }

        return false;
    }

    public static boolean isInvalidMinute(int min) {
        if (min < 0 || min > 59) {
            return true;
        }
        return false;
    }

    public static void setTime(Calendar cal, int hour, int min, int sec) {
        if (cal == null) {
            return;
        }

        // If any field is out of range none of them is set and cal is left unchanged; milliseconds
        // are never touched.
        if (hour >= 0 && hour < 24 &&
                min >= 0 && min < 60 &&
                sec >= 0 && sec < 60) {
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, sec);
        }
    }

    public static Time shiftTime(Time time, long millis) {
        // Starts from the current moment in the default zone, so seconds and the date come from
        // now; only hour and minute are read back.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, time.getHour());
        cal.set(Calendar.MINUTE, time.getMin());

        // Adding millis to the instant lets Calendar roll over days: 1:00 shifted by -9 hours
        // gives 16:00.
        cal.setTimeInMillis(cal.getTimeInMillis() + millis);
        return new Time(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    private static int timeToMin(int hour, int minute) {
        return hour * 60 + minute;
    }

    private static int timeToMin(Time time) {
        return timeToMin(time.getHour(), time.getMin());
    }

    /**
     * Build string from hours and minutes.
     *
     * @param hour
     * @param minute
     * @return ex. 13:01 -> "13:01"
     * ex. 01:1 -> "01:01"
     */
    public static String timeToString(int hour, int minute) {
        StringBuilder result = new StringBuilder();
        result.append(hour).append(":");
        // Only the minute is zero-padded; the hour is printed as is, so 9 and 5 give "9:05".
        result.append(minute < 10 ? "0" : "").append(minute);

        return result.toString();
    }
}
