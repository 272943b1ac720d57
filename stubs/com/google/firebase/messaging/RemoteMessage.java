package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase push message (see FirebaseMessagingService): its data entries and the
 * priority it was sent with.
 */
public class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final Map<String, String> mData;
    private final int mPriority;

    public RemoteMessage(Map<String, String> data, int priority) {
        mData = Collections.unmodifiableMap(new HashMap<>(data));
        mPriority = priority;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public int getPriority() {
        return mPriority;
    }
}
