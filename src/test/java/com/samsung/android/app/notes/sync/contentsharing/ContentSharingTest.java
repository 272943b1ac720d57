package com.samsung.android.app.notes.sync.contentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.samsung.android.app.notes.sync.coedit.deletecore.CoeditDeleteLocalSharedSdocTask;
import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ContentSharingTask;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.CoeditMainListLiveData;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.ShareContentObserver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesInviteReceivedReceiver;
import com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeImportLogic;
import com.samsung.android.app.notes.sync.contentsharing.sharecore.strategy.ShareSingleTask;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.support.senl.nt.app.sync.SyncInitializer;
import com.samsung.android.support.senl.nt.app.sync.ui.notification.CoeditNotificationConstants;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import androidx.lifecycle.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountManager;
import sharing.ContentSharingManager;

/** Shared notes on this device: their list, their removal, and the changes and invitations heard. */
@RunWith(RobolectricTestRunner.class)
public class ContentSharingTest {
    /**
     * Set in setUp before every test.
     */
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Inserts a note with the shared title "Plans", a path derived from the uuid ("coedit_a" gives
     * "/notes/coedit_a.sdocx"), and the given group and space ids, then returns the entity.
     */
    private NotesDocumentEntity coeditNote(String uuid, String groupId, String spaceId) {
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid(uuid);
        entity.setTitle("Plans");
        entity.setFilePath("/notes/" + uuid + ".sdocx");
        entity.setCategoryUuid("coedit:///");
        entity.setMdeGroupId(groupId);
        entity.setMdeSpaceId(spaceId);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(entity);
        return entity;
    }

    /**
     * Idles the main looper and waits 50 ms per round, at most 100 rounds (about 5 s). It returns
     * early once the latch reaches zero and never fails by itself, so callers assert afterwards.
     */
    private static void waitForMainLooper(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 100 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void leavingAGroupRemovesOnlyItsCoeditedNotes() throws Exception {
        coeditNote("coedit_a", "group-1", "space-1");
        // A note of another group, which the group-leave delete must leave in place.
        coeditNote("coedit_b", "group-2", "space-2");
        CountDownLatch finished = new CountDownLatch(1);

        // GROUP_LEAVE for "group-1" should delete only coedit_a; the completion callback counts
        // down the latch.
        new CoeditDeleteLocalSharedSdocTask(CoeditDeleteLocalSharedSdocTask.DeleteType.GROUP_LEAVE, "group-1",
                finished::countDown).execute();
        waitForMainLooper(finished);

        // A count still at one means the callback never ran within the wait.
        assertEquals(0, finished.getCount());
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        assertNull(notes.get("coedit_a"));
        assertNotNull(notes.get("coedit_b"));
    }

    @Test
    public void coeditListFollowsTheCoeditedNotesOfThisDevice() throws Exception {
        coeditNote("coedit_c", "group-3", "space-3");
        coeditNote("coedit_d", "group-3", "space-3");
        AtomicReference<List<CoeditMainListEntry>> value = new AtomicReference<>();
        CountDownLatch loaded = new CountDownLatch(1);

        // SortParam(0) chooses the list's sort order; both notes share group-3 and space-3.
        CoeditMainListLiveData liveData = new CoeditMainListLiveData(mContext, new SortParam(0));
        Observer<List<CoeditMainListEntry>> observer = list -> {
            value.set(list);
            loaded.countDown();
        };
        // observeForever needs no lifecycle owner, so the observer stays attached until
        // removeObserver at the end.
        liveData.observeForever(observer);
        waitForMainLooper(loaded);
        assertEquals(2, value.get().size());
        assertEquals(CoeditMainListEntry.TYPE_NOTE, value.get().get(0).getType());

        // A third insert after the first load must make the LiveData emit again.
        coeditNote("coedit_e", "group-3", "space-3");
        // The latch is already spent, so this polls up to 100 times 50 ms until the list reaches
        // three entries.
        for (int i = 0; i < 100 && value.get().size() != 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, value.get().size());
        liveData.removeObserver(observer);
    }

    @Test
    public void shareObserverHearsAChangeOfTheSharedSpaces() {
        AtomicBoolean changed = new AtomicBoolean();
        ShareContentObserver observer = new ShareContentObserver() {
            @Override
            public void onChange(boolean selfChange) {
                changed.set(true);
            }
        };
        SesShareReadResolver.getInstance().addContentObserver(observer);

        // The change is sent for a path below SHARE_CONTENT_URI, not for the URI itself.
        mContext.getContentResolver().notifyChange(Uri.withAppendedPath(SesShareReadResolver.SHARE_CONTENT_URI, "space"), null);
        // The observer's onChange arrives through the main looper, so the looper runs before the
        // flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed.get());

        // Removes the observer so it does not hear changes sent by later tests.
        SesShareReadResolver.getInstance().removeContentObserver(observer);
    }

    @Test
    public void invitationPushIsHeardWhileRegistered() {
        AtomicBoolean received = new AtomicBoolean();
        SesInviteReceivedReceiver receiver = new SesInviteReceivedReceiver() {
            @Override
            public void onGroupInvitationReceived() {
                received.set(true);
            }
        };
        // Registers through the class's static helper; a broadcast of SES_GROUP_INVITE must reach
        // onGroupInvitationReceived.
        SesInviteReceivedReceiver.registerReceiver(mContext, receiver);

        mContext.sendBroadcast(new Intent(CoeditNotificationConstants.SES_GROUP_INVITE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.get());

        // Unregisters so the receiver does not outlive the test.
        SesInviteReceivedReceiver.unregisterReceiver(mContext, receiver);
    }

    @Test
    public void cancelledImportDropsTheNotesQueuedForSpaces() throws Exception {
        // The cast gives access to pendingImports and isImporting, which are checked at the end.
        ShareController controller = (ShareController) ContentSharingManager.getInstance().controller;
        // The import executor waits for the cancel, and the test for the executor, so that no
        // import runs on after the test.
        CountDownLatch cancelled = new CountDownLatch(1);
        MdeImportLogic.executor.execute(() -> {
            try {
                cancelled.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Queued while the executor is still held by the waiting task above.
        controller.importNotes("space-4", Collections.singletonList("note-1"));

        // Runs the cancel on the test thread, before the waiting task is released.
        new ContentSharingTask(ContentSharingTask.TYPE_CANCEL_IMPORT).run();
        // Releases the waiting task only after the cancel has run.
        cancelled.countDown();
        // Waits up to 5 s for an empty task submitted after the others, so that queued work is
        // finished before the checks.
        MdeImportLogic.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);

        assertTrue(controller.pendingImports.isEmpty());
        assertEquals(false, controller.isImporting());
    }

    @Test
    public void shareRunOfANewAccountDropsTheLastAccountsSharedNotesAndStopsWithoutTheAgent() throws Exception {
        // A note with a space id, standing for a shared note left over from the last account.
        NotesDocumentEntity shared = new NotesDocumentEntity();
        shared.setUuid("shared_a");
        shared.setTitle("Trip");
        shared.setFilePath("/notes/shared_a.sdocx");
        shared.setMdeSpaceId("space-5");
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(shared);
        SyncInitializer.quickInitialize(mContext);
        // Signs in as "user-1" for the run; the finally block clears it so later tests do not
        // inherit the account.
        AccountManager.getInstance().accountInfo.accountId = "user-1";
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);

        try {
            // With no session connected, the run must throw ShareException with
            // FAIL_NOT_SESSION_CONNECTED_EXCEPTION; fail() catches a run that returns normally.
            new ShareSingleTask(mContext, null, "").shareProgress();
            fail();
        } catch (ShareException e) {
            assertEquals(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, e.getExceptionCode());
        } finally {
            AccountManager.getInstance().accountInfo.accountId = null;
        }

        // These effects must hold even though the run ended with the exception: the old shared
        // note is gone, and "user-1" is stored as UserId in the "ShareService" preferences.
        assertNull(NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get("shared_a"));
        assertEquals("user-1", mContext.getSharedPreferences("ShareService", 0).getString("UserId", null));
    }
}
