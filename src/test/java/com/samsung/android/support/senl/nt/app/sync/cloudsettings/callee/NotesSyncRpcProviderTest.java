/*
 * Drives the RPC provider's "start_sync" call as the cloud settings would, against a local
 * OldNotesFileServer whose URL is stored under "key_server_url" in the Settings preferences. Each
 * test runs the post-launch base logics, adds an account carrying a GUID and waits until no
 * earlier sync is running. It then registers a SyncProgressListener that records the end code and
 * opens a latch, asks for a forced sync and waits up to 30 seconds. tearDown stops the server and
 * releases the database.
 */
package com.samsung.android.support.senl.nt.app.sync.cloudsettings.callee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cloudserver.OldNotesFileServer;
import sync.SyncManager;

/** The cloud's settings screen asks, through the manifest's RPC provider, for the notes to sync now. */
@RunWith(RobolectricTestRunner.class)
public class NotesSyncRpcProviderTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Created inside each test and stopped in tearDown.
     */
    private OldNotesFileServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void syncNowFromTheCloudSettingsRunsASync() throws Exception {
        PostLaunchManager.getInstance().executeBaseLogics();
        mServer = new OldNotesFileServer();
        // Points the sync code's server address at the local server; commit() writes it before the
        // sync is asked for.
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        // The account carries "guid-1" as its GUID user data.
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        // The latch lets the test thread block until onEnded arrives from the sync's thread, and
        // the AtomicInteger carries the end code across that thread.
        CountDownLatch ended = new CountDownLatch(1);
        AtomicInteger result = new AtomicInteger();
        SyncProgressListener listener = new SyncProgressListener() {
            @Override
            public void onEnded(int errorCode) {
                result.set(errorCode);
                ended.countDown();
            }

            @Override
            public void onStarted() {
            }
        };
        // a sync an earlier test left running ends before this one listens
        for (int idle = 0, i = 0; idle < 3 && i < 200; i++) {
            // Each poll that finds a sync running resets the count, so the loop ends after three
            // idle polls in a row, 50 ms apart, or at the latest after 200 polls, about 10
            // seconds.
            idle = SyncManager.getInstance().syncController.isRunning() ? 0 : idle + 1;
            Thread.sleep(50);
        }
        SyncManager.getInstance().registerSyncProgressListener(listener);

        // Taken before the request, so a sync that succeeds after it must report a last success
        // time no earlier than this.
        long asked = System.currentTimeMillis();
        Bundle extras = new Bundle();
        extras.putBoolean(NotesSyncRpcProvider.FORCE_SYNC, true);
        mContext.getContentResolver().call(Uri.parse("content://com.samsung.android.app.notes.syncv2"), "start_sync", null, extras);
        // If the wait times out, result keeps its initial 0 and the assertion below fails instead
        // of the test hanging.
        ended.await(30, TimeUnit.SECONDS);
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        accounts.removeAccountExplicitly(user);

        assertEquals(-1, result.get());
        // the cloud's settings read when the notes last synced
        assertTrue(mContext.getContentResolver().call(Uri.parse("content://com.samsung.android.app.notes.syncv2"), "get_last_success_time", null, null)
                .getLong("last_success_time") >= asked);
    }

    @Test
    public void syncNowFromTheCloudSettingsLeavesTheNotesSyncOff() throws Exception {
        PostLaunchManager.getInstance().executeBaseLogics();
        mServer = new OldNotesFileServer();
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        for (int idle = 0, i = 0; idle < 3 && i < 200; i++) {
            idle = SyncManager.getInstance().syncController.isRunning() ? 0 : idle + 1;
            Thread.sleep(50);
        }
        // the user turns the notes' sync off in the cloud's settings
        Uri settings = Uri.parse("content://com.samsung.android.app.notes.sync");
        Bundle off = new Bundle();
        off.putString(NotesSyncProvider.KEY, NotesSyncProvider.UPLOAD_SAMSUNG_NOTE);
        off.putInt(NotesSyncProvider.VALUE, 0);
        // Turns the notes' sync off through the settings provider before the forced request, with
        // the same key and value layout that NotesSyncProviderTest uses.
        mContext.getContentResolver().call(settings, NotesSyncProvider.METHOD.SYNCBYUSER, NotesSyncProvider.SET_DB, off);
        CountDownLatch ended = new CountDownLatch(1);
        AtomicInteger result = new AtomicInteger();
        SyncProgressListener listener = new SyncProgressListener() {
            @Override
            public void onEnded(int errorCode) {
                result.set(errorCode);
                ended.countDown();
            }

            @Override
            public void onStarted() {
            }
        };
        SyncManager.getInstance().registerSyncProgressListener(listener);

        // and then asks for a sync now
        Bundle extras = new Bundle();
        extras.putBoolean(NotesSyncRpcProvider.FORCE_SYNC, true);
        mContext.getContentResolver().call(Uri.parse("content://com.samsung.android.app.notes.syncv2"), "start_sync", null, extras);
        ended.await(30, TimeUnit.SECONDS);
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        // Read before the setting is switched back on, so it reflects the state that the off
        // setting and the forced sync left behind.
        boolean backgroundSyncTaken = SyncManager.getInstance().syncController.canRequestSync();
        // Copies the off bundle and sets VALUE to 1, so the notes' sync is on again once the test
        // ends.
        Bundle on = new Bundle(off);
        on.putInt(NotesSyncProvider.VALUE, 1);
        mContext.getContentResolver().call(settings, NotesSyncProvider.METHOD.SYNCBYUSER, NotesSyncProvider.SET_DB, on);
        accounts.removeAccountExplicitly(user);

        // The forced sync ends with the same code as in the other test, even though the setting
        // was off.
        assertEquals(-1, result.get());
        // a later background request is not taken
        assertFalse(backgroundSyncTaken);
    }
}
