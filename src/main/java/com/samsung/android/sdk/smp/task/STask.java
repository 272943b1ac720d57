package com.samsung.android.sdk.smp.task;

import android.os.Bundle;

/**
 * One piece of SDK work, handed to a thread, the job service or an alarm: an action and its data.
 * A task travels as a Bundle (toBundle, fromBundle).
 */
public class STask {
    static final String KEY_ACTION_TYPE = "smp_task_type";
    static final String KEY_ACTION = "smp_task_action";
    static final String KEY_DATA = "smp_task_data";
    static final String KEY_MID = "smp_task_mid";
    static final String TYPE_COMMON = "common";
    static final String TYPE_MARKETING = "marketing";
    /** Task ids keep the low 28 bits of a hash; SMarketingTask marks the top bits. */
    static final int ID_MASK = 0x0FFFFFFF;

    public enum CommonAction {
        INITIALIZE, UPLOAD_CLIENTS, SEND_ACK, GDPR, DEACTIVATE, SAVE_APP_USAGE,
        HANDLE_INCOMP_MARKETING_REQUESTS, UPLOAD_EXTERNAL_FEEDBACK, HANDLE_APP_UPDATE_EVENT,
        HANDLE_BOOT_COMPLETED_EVENT, FCM_SERVICE_COMPLEMENTARY_EVENT
    }

    public enum MarketingAction {
        BASIC, SCREEN_ON, CLEAR, CHECK_NOTIFICATION_CLEARED, CUSTOM_FEEDBACK
    }

    private final Enum<?> mAction;
    private final Bundle mData;

    public STask(CommonAction action, Bundle data) {
        this((Enum<?>) action, data);
    }

    STask(Enum<?> action, Bundle data) {
        mAction = action;
        mData = data;
    }

    public Enum<?> getAction() {
        return mAction;
    }

    public Bundle getData() {
        return mData;
    }

    /**
     * The id of this task's job and alarm: the same action (and, for a marketing, the same mid)
     * gives the same id, so a new alarm replaces the pending one.
     */
    public int getId() {
        return mAction.name().hashCode() & ID_MASK;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACTION_TYPE, TYPE_COMMON);
        bundle.putString(KEY_ACTION, mAction.name());
        if (mData != null) {
            bundle.putBundle(KEY_DATA, mData);
        }
        return bundle;
    }

    /** The task a bundle from toBundle holds, or null when it holds none. */
    public static STask fromBundle(Bundle bundle) {
        if (bundle == null || bundle.getString(KEY_ACTION) == null) {
            return null;
        }
        String action = bundle.getString(KEY_ACTION);
        Bundle data = bundle.getBundle(KEY_DATA);
        try {
            if (TYPE_MARKETING.equals(bundle.getString(KEY_ACTION_TYPE))) {
                return new SMarketingTask(MarketingAction.valueOf(action), data, bundle.getString(KEY_MID));
            }
            return new STask(CommonAction.valueOf(action), data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return mAction.name();
    }
}
