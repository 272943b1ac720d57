/*
 * Sends broadcasts addressed to the app's own package and checks what the manifest's receivers
 * leave in shared static state: lock preferences, the access token holder, the sync time flag, and
 * whether a service was started. Each test sets that state, delivers one or two actions through
 * broadcast, and reads the state back once the main looper has run the receivers.
 */
package com.samsung.android.support.senl.nt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.support.senl.nt.app.sync.receiver.MigrationReceiver;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

import h2.SyncTimeManager;

import token.AccessTokenHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Broadcasts of the system and other apps, as the manifest's receivers take them. */
@RunWith(RobolectricTestRunner.class)
public class AppReceiversTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Setting the package keeps delivery to this app's receivers. Delivery is posted to the main
     * looper, so idling it runs their onReceive before the caller's assertions.
     */
    private void broadcast(String action) {
        mApp.sendBroadcast(new Intent(action).setPackage(mApp.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void biometricEnrolmentChangeMarksOnlyTheUnlockMethodInUse() {
        // Fingerprint is on and iris off, so of the two enrolment broadcasts only the fingerprint
        // one should set its changed flag. The iris one still records a non-zero unique time.
        LockPrefUtils.setPrefUseFingerprint(mApp, true);
        LockPrefUtils.setPrefUseIris(mApp, false);

        broadcast("com.samsung.android.intent.action.FINGERPRINT_ADDED");
        broadcast("com.samsung.android.intent.action.IRIS_ADDED");

        assertTrue(LockPrefUtils.getPrefFingerprintChanged(mApp));
        assertFalse(LockPrefUtils.getPrefIrisChanged(mApp));
        assertNotEquals(0L, LockPrefUtils.getPrefIrisUniqueTime(mApp));
    }

    @Test
    public void backupAppRequestIsRefusedOnAnotherMakersDevice() {
        // Robolectric is a stock device: the receiver's first rule keeps the migration service off.
        Intent restore = new Intent("com.samsung.android.intent.action.REQUEST_RESTORE_SNOTE").setPackage(mApp.getPackageName());
        // Checks that the restore action resolves first to MigrationReceiver. The null
        // started-service assertion below then shows that receiver declining, not that no receiver
        // matched.
        assertEquals(MigrationReceiver.class.getName(), mApp.getPackageManager().queryBroadcastReceivers(restore, 0).get(0).activityInfo.name);
        broadcast(restore.getAction());

        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void accountSignOutDropsTheCloudAccessToken() {
        // What a sign-in left for the cloud requests.
        AccessTokenHolder.setToken("token");

        broadcast("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");

        assertNull(AccessTokenHolder.getToken());
    }

    @Test
    public void clockChangeHasTheSyncAskTheCloudsTimeAgain() {
        // A mark that no sync has taken yet: the time change's recompute takes it.
        SyncTimeManager.sTimeChanged = true;

        broadcast("android.intent.action.TIME_SET");

        assertFalse(SyncTimeManager.sTimeChanged);
    }
}
