package com.samsung.android.support.senl.nt.base.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.EnumSet;

/**
 * Keeps which parts of the program watch the flip cover, and answers its state. A stock device has
 * no cover, so the cover reads as open, of no type, and its window as the whole display.
 */
public class SViewManager {
    private static final String TAG = "SViewManager";

    public static final int COVER_TYPE_NONE = -1;

    public enum RegisterID {
        NOTIFICATION,
        SCREEN_OFF_MEMO
    }

    private static SViewManager sInstance;

    private final EnumSet<RegisterID> mRegistered = EnumSet.noneOf(RegisterID.class);
    private Context mContext;
    private boolean mCoverClosed = false;
    private int mCoverType = COVER_TYPE_NONE;

    public static synchronized SViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new SViewManager();
        }
        return sInstance;
    }

    public synchronized void register(Context context, RegisterID id) {
        mContext = context.getApplicationContext();
        mRegistered.add(id);
        LoggerBase.d(TAG, "register# " + id + " " + mRegistered);
    }

    public synchronized void unregister(RegisterID id) {
        mRegistered.remove(id);
        LoggerBase.d(TAG, "unregister# " + id + " " + mRegistered);
    }

    /**
     * showMessage is for a device with a cover, where a closed cover is told to the user; with the
     * cover open there is nothing to tell.
     */
    public boolean isCoverClosed(Context context, boolean showMessage) {
        LoggerBase.d(TAG, "isCoverClosed# " + mCoverClosed + " showMessage " + showMessage);
        return mCoverClosed;
    }

    public int getCoverType() {
        return mCoverType;
    }

    public int getCoverWindowWidth() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public int getCoverWindowHeight() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    private DisplayMetrics getDisplayMetrics() {
        return mContext == null ? null : mContext.getResources().getDisplayMetrics();
    }
}
