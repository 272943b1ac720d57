/*
 * Singleton subclass of the shared updater that turns the synchronous store check into a yes-or-no
 * answer.
 */
package com.samsung.android.support.senl.nt.app.common.updater;

import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

public class EdpUpdater extends BaseUpdater {
    private static final String TAG = "EdpUpdater";

    private static EdpUpdater sInstance;

    public static synchronized EdpUpdater getInstance() {
        if (sInstance == null) {
            sInstance = new EdpUpdater();
        }

        return sInstance;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Returns true only for NEED_UPDATE; ERROR and LATEST both give false. Any later store answer
     * goes to appStoreResultListener instead. The check runs on the singleton, which reads the
     * same stored state as this instance.
     */
    public boolean hasLatestSupportedVersion(AppStoreResultListener appStoreResultListener) {
        AppStoreResult appStoreResult = getInstance().checkForceUpdateNotesVersion(appStoreResultListener);
        MainCoeditLogger.i(TAG, "hasLatestSupportedVersion# appStoreResult : " + appStoreResult);

        if (appStoreResult == AppStoreResult.ERROR) {
            return false;
        }
        return appStoreResult == AppStoreResult.NEED_UPDATE;
    }
}
