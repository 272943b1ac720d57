/*
 * Helpers for moving into the composer through handoff. checkAvailableToUpdateStateFromHandoff
 * checks three conditions in order: note sync is on, app data use is not limited, and the
 * Wi-Fi-only sync rule is met. It shows the prompt for the first condition that fails. getIntent
 * builds the intent that opens the composer activity on a given document with the serialized
 * handoff data.
 */
package com.samsung.android.support.senl.nt.composer.main.base.handoff;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.mcf.handoff.HandoffUtils;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.ref.WeakReference;

public class CoHandOffUtil {
    private static final String TAG = Logger.createTag("CoHandOffUtil");

    public static String getTag() {
        return TAG;
    }


    /**
     * Shows at most one prompt per call; when all three checks pass nothing is shown.
     */
    public static void checkAvailableToUpdateStateFromHandoff(final Activity activity) {
        // The sync setting is read from the Settings preferences and counts as off when it was
        // never stored.
        boolean usageOn = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_sync_notes", false);
        if (!usageOn) {
            LoggerBase.i(TAG, "showDialogDisableSyncTurnOn#");
            // The runnable calls this method again after the dialog's pending action, so the
            // network and Wi-Fi checks follow once sync is on; if sync is still off, the dialog is
            // shown again.
            HandoffUtils.getInstance().showDialogDisableSyncTurnOn(new WeakReference<>(activity), new Runnable() {
                @Override
                public void run() {
                    LoggerBase.i(TAG, "checkAvailableToUpdateStateFromHandoff# pending release ");
                    checkAvailableToUpdateStateFromHandoff(activity);
                }
            }, null);
        } else if (!RequestToSyncManager.isDataCallNotLimitedForApp()) {
            LoggerBase.i(TAG, "showConnectToNetwork#");
            HandoffUtils.getInstance().showConnectToNetwork();

        } else if (RequestToSyncManager.isWiFiSyncOnlyAndNotWiFiConnected(activity)) {
            LoggerBase.i(TAG, "showWiFiSyncOnlyAndNotWiFiConnected#");
            HandoffUtils.getInstance().showWiFiSyncOnlyAndNotWiFiConnected(new WeakReference<Activity>(activity));
        }
    }


    public static Intent getIntent(Activity activity, String documentUuid, String handoffDataString) {
        // A null composer class triggers PostLaunchManager base logic with argument 1, and the
        // class is read again for setClass.
        if (ComposerAccessHandler.getComposerActivityClass() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }
        // The class set below makes this an explicit intent; the action string goes along with it
        // as intent data.
        Intent intent = new Intent("com.samsung.android.app.notes.handoff.ACTION_HANDOFF");
        intent.setClass(activity, ComposerAccessHandler.getComposerActivityClass());
        intent.putExtra("sdoc_uuid", documentUuid);
        // The payload travels under the same key constant that CoHandoffConstant defines for
        // handoff data.
        intent.putExtra(CoHandoffConstant.ARG_HANDOFF_DATA_STRING, handoffDataString);
        return intent;
    }
}
