package com.samsung.android.sdk.smp.common.constants;

/**
 * Time units and the SDK's retry and scheduling intervals, in milliseconds.
 */
public class Constants {
    public static final long SECMILLIS = 1000L;
    public static final long MINMILLIS = 60 * SECMILLIS;
    public static final long HOURMILLIS = 60 * MINMILLIS;
    public static final long DAYMILLIS = 24 * HOURMILLIS;

    public static final long ACK_RETRY_DELAY_MILLIS = 10 * MINMILLIS;
    public static final long UPLOAD_RETRY_DELAY_MILLIS = 30 * MINMILLIS;
    public static final long UPLOAD_ALARM_FOR_INIT_MILLIS = 5 * MINMILLIS;
    public static final long UPLOAD_ALARM_FOR_INIT_COOLING_MILLIS = HOURMILLIS;
    public static final long FCM_SERVICE_COMPLEMENTARY_MILLIS = 10 * SECMILLIS;
    public static final long DO_INCOMP_REQUEST_PREVENT_MILLIS = 10 * SECMILLIS;
}
