package com.samsung.android.sdk.pen.util;

/**
 * Hands the pen SDK's usage logs (screen and event ids, status values) to the host's analytics
 * listener; without a listener they are dropped.
 */
public final class SpenAnalyticsUtil {
    /** The host's analytics, by the argument shapes of its logs. */
    public interface AnalyticsListener {
        void onInsertLog(String type);

        void onInsertLog(String category, String event);

        void onInsertLog(String category, String event, int value);

        void onInsertLog(String category, String event, String value);

        void onInsertLog(String category, String event, String value, int intValue);

        void onInsertStatusLog(String category, int size);

        void onInsertStatusLog(String category, String event);
    }

    private static final SpenAnalyticsUtil sInstance = new SpenAnalyticsUtil();

    private AnalyticsListener mListener;
    private long mNativeHandle;

    private SpenAnalyticsUtil() {
    }

    public static SpenAnalyticsUtil getInstance() {
        return sInstance;
    }

    public void setListener(AnalyticsListener listener) {
        mListener = listener;
    }

    /** Lets the native engine send its logs through this object. */
    public void init() {
        if (mNativeHandle == 0) {
            mNativeHandle = Native_init(this);
        }
    }

    public void insertLog(int screenId, int eventId) {
        if (mListener != null) {
            mListener.onInsertLog(String.valueOf(screenId), String.valueOf(eventId));
        }
    }

    /** Called by the engine. */
    private void insertLog(String screenId, String eventId, String value) {
        if (mListener != null) {
            mListener.onInsertLog(screenId, eventId, value);
        }
    }

    /** Called by the engine. */
    private void insertStatusLog(String category, String value) {
        if (mListener != null) {
            mListener.onInsertStatusLog(category, value);
        }
    }

    private static native long Native_init(SpenAnalyticsUtil util);
}
