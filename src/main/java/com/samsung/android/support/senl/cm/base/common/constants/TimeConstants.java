/*
 * Millisecond durations, each built up from ONE_SECOND_MS.
 */
package com.samsung.android.support.senl.cm.base.common.constants;

public interface TimeConstants {

    // Time
    long ONE_SECOND_MS = 1000L;
    long TEN_SECONDS_MS = 10 * ONE_SECOND_MS;
    long ONE_MINUTE_MS = 60 * ONE_SECOND_MS;
    long TEN_MINUTE_MS = 10 * 60 * ONE_SECOND_MS;

    long ONE_HOUR_MS = ONE_MINUTE_MS * 60L;
    /**
     * 24 × 3,600,000 = 86,400,000 ms, kept in long arithmetic.
     */
    long ONE_DAY_MS = ONE_HOUR_MS * 24L;


}
