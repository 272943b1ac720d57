/*
 * Maps sync tip card type codes to title and body string resource ids, held in two static
 * SparseIntArrays. The private constructor fills both maps once, when getInstance is first called.
 * Titles are fixed, but each body is chosen by the brand flag and then by
 * CommonUtils.hasSaSetting. The static getters do not fill the maps themselves, so callers must
 * call getInstance first, as SyncNotificationHelper.createSyncNotification does.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.util.SparseIntArray;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;

public class SyncNotificationTypeStrings {

    /**
     * Static so that the getters work without an instance. SparseIntArray.get returns 0 for a key
     * that has no entry.
     */
    private static final SparseIntArray mResIdMapTipCardTitle = new SparseIntArray();
    private static final SparseIntArray mResIdMapTipCardBody = new SparseIntArray();

    private SyncNotificationTypeStrings() {
        mResIdMapTipCardTitle.put(8192, R.string.sync_notification_cloud_server_storage_exceeds_title);
        mResIdMapTipCardTitle.put(16, R.string.sync_notification_not_enough_cloud_storage_title);
        mResIdMapTipCardTitle.put(2048, R.string.sync_notification_not_enough_cloud_storage_in_settings_title);
        mResIdMapTipCardTitle.put(128, R.string.sync_notification_not_enough_cloud_storage_in_settings_title);
        mResIdMapTipCardTitle.put(512, R.string.sync_notification_can_not_sync_notes_title);

        // The brand flag selects the _jp bodies for 8192, 16, 2048 and 512.
        if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
            mResIdMapTipCardBody.put(8192, R.string.sync_notification_cloud_server_storage_exceeds_body_jp);
            mResIdMapTipCardBody.put(16, R.string.sync_notification_not_enough_cloud_storage_body_pre_jp);
            mResIdMapTipCardBody.put(2048, R.string.sync_notification_not_enough_cloud_storage_in_settings_body_jp);
            mResIdMapTipCardBody.put(512, R.string.sync_notification_can_not_sync_notes_body_jp);
        } else {
            // When hasSaSetting is true, the _na bodies are used for 8192 and 16, and the 2048
            // body is added only in the other branch.
            final boolean isSAS = CommonUtils.hasSaSetting(BaseUtils.getApplicationContext());
            if (isSAS) {
                mResIdMapTipCardBody.put(8192, R.string.sync_notification_cloud_server_storage_exceeds_body_na);
                mResIdMapTipCardBody.put(16, R.string.sync_notification_not_enough_cloud_storage_body_pre_na);
            } else {
                mResIdMapTipCardBody.put(8192, R.string.sync_notification_cloud_server_storage_exceeds_body);
                mResIdMapTipCardBody.put(16, R.string.sync_notification_not_enough_cloud_storage_body_pre);
                mResIdMapTipCardBody.put(2048, R.string.sync_notification_not_enough_cloud_storage_in_settings_body);
            }
            mResIdMapTipCardBody.put(512, R.string.sync_notification_can_not_sync_notes_body);
        }

        // Put after every branch, so type 128 always gets the device storage body.
        mResIdMapTipCardBody.put(128, R.string.sync_notification_fail_to_sync_not_enough_device_storage_body);
    }

    //----------Singleton----------//
    private static SyncNotificationTypeStrings mInstance = null;
    /**
     * Synchronized so that the constructor, which writes the shared maps, runs only once even if
     * several callers arrive first at the same time.
     */
    public static synchronized SyncNotificationTypeStrings getInstance() {
        if (mInstance == null) {
            mInstance = new SyncNotificationTypeStrings();
        }
        return mInstance;
    }

    /**
     * Returns 0 for a key with no body entry in the active branch.
     */
    public static int getResIdTipCardBody(int key) {
        return mResIdMapTipCardBody.get(key);
    }

    public static int getResIdTipCardTitle(int key) {
        return mResIdMapTipCardTitle.get(key);
    }
}
