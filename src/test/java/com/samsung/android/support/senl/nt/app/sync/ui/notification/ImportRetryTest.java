/*
 * Starts an import whose run fails the first time and succeeds the second, then opens the sync
 * notification's receiver activity to retry it. A shared AtomicInteger counts the runs across the
 * import thread and the test thread, and awaitRuns polls it after each step. A final
 * retryImporting call checks that the count stays at two once the import has gone through.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import importer.ImportManagerProvider;

/** Tapping the import error notification runs again the import that stopped for the network. */
@RunWith(RobolectricTestRunner.class)
public class ImportRetryTest {
    @Test
    public void notificationTapRunsTheStoppedImportAgain() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // Stops short the first time, as without a network, and goes through the second.
        AbstractImportType importType = new AbstractImportType(Collections.emptyList()) {
            @Override
            public boolean run(Context context) {
                // The count is raised before the comparison, so run 1 returns false and every
                // later run returns true.
                return runs.incrementAndGet() > 1;
            }

            @Override
            public DocTypeConstants getDocType() {
                return DocTypeConstants.MEMO_LOCAL;
            }
        };
        ImportManagerProvider.getInstance().startImport(importType);
        awaitRuns(runs, 1);

        // The notification key's value is passed as it stands. Creating the activity stands for
        // the tap, and idling the main looper for a second lets its posted work run.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SyncNotificationReceiverActivity.class)
                .putExtra(SyncNotificationHelper.SYNC_NOTIFICATION_KEY, "16");
        Robolectric.buildActivity(SyncNotificationReceiverActivity.class, tap).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        awaitRuns(runs, 2);

        ImportManagerProvider.getInstance().retryImporting();
        // The pause gives a retry on another thread time to run; the count must still be exactly 2
        // afterwards.
        Thread.sleep(200);
        assertEquals(2, runs.get());
    }

    /**
     * Polls every 20 ms, up to 100 times (about 2 s), while fewer runs than expected have
     * happened. It then asserts the exact count, so too few runs and too many runs both fail.
     */
    private static void awaitRuns(AtomicInteger runs, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && runs.get() < expected; i++) {
            Thread.sleep(20);
        }
        assertEquals(expected, runs.get());
    }
}
