package com.samsung.android.support.senl.nt.coedit.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.CoeditTestHost;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.CoeditServiceConnection;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadNoteCallback;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * A snap start goes to the co-edit service, which runs it as its external task while it keeps the
 * caller subscribed: the note's snapshot goes up and its workspace's channel opens, and the synced
 * note is kept; a note without a group is refused. The service lets itself go once the caller has left.
 * A session whose snap still runs gets no second one when its sync is asked for again after a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSnapStartTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ShadowApplication mShadowApp;

    @After
    public void tearDown() {
        // the service that the test made is never destroyed: a later sync would end as blocked by it
        TaskState.getInstance().setIsRunning(TaskState.Type.COEDIT_SERVICE, false);
    }

    private String snapStart(String originPath, String tempPath, String uuid, String groupId) throws Exception {
        mShadowApp = shadowOf(mApp);
        Intent bind = new Intent(mApp, CoeditService.class);
        CoeditService service = Robolectric.buildService(CoeditService.class, bind).create().get();
        mShadowApp.setComponentNameAndServiceForBindService(new ComponentName(mApp, CoeditService.class), service.onBind(bind));

        AtomicReference<String> outcome = new AtomicReference<>();
        CoeditNoteUpDownloader.getInstance().externalSnapStart(mApp, originPath, tempPath, uuid, groupId, "",
                new DownloadNoteCallback() {
                    @Override public void onFinished(String agentId) { outcome.set("finished " + agentId); }
                    @Override public void onFailed() { outcome.set("failed"); }
                });
        for (int i = 0; i < 2000 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }

    @Test
    public void snapStartRefusesANoteWithoutAGroupAndTheServiceLetsGoAfterwards() throws Exception {
        assertEquals("failed", snapStart(mApp.getFilesDir() + "/origin.sdocx", mApp.getCacheDir() + "/snap", "coedit-note-1", ""));
        assertTrue(mShadowApp.getUnboundServiceConnections().stream().anyMatch(c -> c instanceof CoeditServiceConnection));
        // While the caller was subscribed the service held itself bound; it lets go after its delay.
        assertEquals(1, mShadowApp.getBoundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(mShadowApp.getBoundServiceConnections().isEmpty());
    }

    @Test
    public void snapStartUploadsTheNoteOpensItsWorkspaceAndKeepsTheSyncedNote() throws Exception {
        CoeditTestHost host = new CoeditTestHost("snap-start-test");
        try {
            String origin = mApp.getFilesDir() + "/shared.sdocx";
            SpenWNote note = new SpenWNote(mApp, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
            note.getBodyText().insertText("hello", 0);
            note.appendPage();
            note.save(origin, null);
            note.close(false);
            String uuid = UUIDUtils.newUUID(mApp, true);
            String synced = mApp.getCacheDir() + "/synced";

            assertEquals("finished " + uuid, snapStart(origin, synced, uuid, "group-1"));
            // The workspace is the note's own until the server names one.
            assertEquals("<note><body>hello</body></note>", host.snapshots.getSnapshot(host.bearer("group-1", "workspace-" + uuid)).xml);
            assertTrue(new File(synced).exists());
        } finally {
            host.close();
        }
    }

    @Test
    public void aSyncAskedAgainAfterACancelStartsNoSecondSnapWhileTheFirstRuns() throws Exception {
        mShadowApp = shadowOf(mApp);
        CoeditNoteUpDownloader upDownloader = CoeditNoteUpDownloader.getInstance();
        upDownloader.registerExternalSnap("coedit-note-2", "space-2");
        upDownloader.requestSync(Collections.singletonList("space-2"), Collections.singleton("coedit-note-2"));
        // The snap waits for the service's connection, which the main looper holds until it idles.
        for (int i = 0; i < 500 && snapConnections() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, snapConnections());

        upDownloader.cancelRequestedSync();
        upDownloader.registerExternalSnap("coedit-note-2", "space-2");
        upDownloader.requestSync(Collections.singletonList("space-2"), Collections.singleton("coedit-note-2"));
        Thread.sleep(500);
        assertEquals(1, snapConnections());

        for (int i = 0; i < 500 && snapConnections() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private long snapConnections() {
        return mShadowApp.getBoundServiceConnections().stream().filter(c -> c instanceof CoeditServiceConnection).count();
    }
}
