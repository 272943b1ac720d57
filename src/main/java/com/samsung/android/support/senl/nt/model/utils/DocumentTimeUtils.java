/*
 * Works out recycle-bin timing from millisecond timestamps using the default Calendar, and writes
 * display times into note files. getRecycleBinDueDate counts calendar days from modifiedTime up to
 * a 30-day limit. getRecycleBinExpiredTime returns local midnight moved back 30 days.
 * setDisplayTimes passes both times to SpenWNoteFile.
 */
package com.samsung.android.support.senl.nt.model.utils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DocumentTimeUtils {
    private static final String TAG = ModelLogger.createTag("DocumentTimeUtils");
    static final int EXPIRED_DAYS_IN_RECYCLE_BIN = 30;
    /**
     * Equals 86,400,000 ms; the product fits in an int before it is widened to long.
     */
    static final long MILLISECOND_FOR_1_DAY = 24 * 60 * 60 * 1000;

    /**
     * Get the number of days left before a document in the recycle bin expires.
     */
    public static int getRecycleBinDueDate(long modifiedTime) {
        // Steps modifiedTime forward one 24-hour day at a time until it lands on the current day,
        // passes now, or 30 steps are taken, then returns 30 minus the steps. Example: modified at
        // 20:00 two days ago with now at 10:00 takes two steps and gives 28. A time today or in
        // the future gives 30, and a time 30 or more days back gives 0.
        Calendar modifiedCalendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        modifiedCalendar.setTimeInMillis(modifiedTime);
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        int gapDays = 0;

        while (gapDays < EXPIRED_DAYS_IN_RECYCLE_BIN && modifiedCalendar.getTimeInMillis() < currentCalendar.getTimeInMillis() && !isSameDay(modifiedCalendar, currentCalendar)) {
            modifiedCalendar.setTimeInMillis(modifiedTime + (++gapDays * MILLISECOND_FOR_1_DAY));
        }

        return EXPIRED_DAYS_IN_RECYCLE_BIN - gapDays;
    }

    /**
     * Get the time before which documents in the recycle bin are expired.
     */
    public static long getRecycleBinExpiredTime() {
        // Only the time zone of currentTime is used. The new GregorianCalendar already holds the
        // current time; it is truncated to midnight and moved back 30 days.
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());
        Calendar expiredTime = new GregorianCalendar(currentTime.getTimeZone());

        //expired time of trashed item is start of current day - 30
        expiredTime.set(expiredTime.get(Calendar.YEAR), expiredTime.get(Calendar.MONTH), expiredTime.get(Calendar.DATE), 0, 0, 0);
        expiredTime.set(Calendar.MILLISECOND, 0);
        expiredTime.add(Calendar.DATE, -EXPIRED_DAYS_IN_RECYCLE_BIN);
        long milliSeconds = expiredTime.getTimeInMillis();
        LoggerBase.i(TAG, "getRecycleBinExpiredTime: " + milliSeconds);
        return milliSeconds;
    }

    /**
     * Compares year, month and day of month in each calendar's own zone; the time of day is
     * ignored.
     */
    private static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE);
    }

    /**
     * Sets the created display time, then the modified display time, on the file at filePath.
     */
    public static void setDisplayTimes(@NonNull String filePath, long createdTime, long modifiedTime) {
        SpenWNoteFile.setDisplayCreatedTime(filePath, createdTime);
        SpenWNoteFile.setDisplayModifiedTime(filePath, modifiedTime);
    }
}
