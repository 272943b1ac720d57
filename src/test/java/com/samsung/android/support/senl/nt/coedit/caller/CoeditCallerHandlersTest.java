/*
 * Robolectric tests of the co-edit caller's paths from the note list and the editor. Each test
 * gets a fresh CoeditTestHost, saves notes through DocumentWriteResolver, and joins group-1
 * through the mobile service agent, whose space is space-group-1. Outcomes are checked in the
 * notes repository and in the agent's item list. Asynchronous work is awaited by idling the main
 * looper in bounded loops. tearDown undoes the session, host, database and service-running state,
 * because all of them sit in shared instances that the next test would inherit.
 */
package com.samsung.android.support.senl.nt.coedit.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.AppInfoContractImpl;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.CoeditTestHost;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ImportResult;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import contract.AppContextHolder;
import shareevents.GcsSpaceProgressListener;
import sharing.ContentSharingManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the note list and the editor ask of the co-edit caller: deleting shared notes from their space (from the note list, and from a shared notebook note's editor), copying a note into a shared notebook and importing notes into it. */
@RunWith(RobolectricTestRunner.class)
public class CoeditCallerHandlersTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Made anew for each test, so servers, account and opened handlers never carry over between
     * tests.
     */
    private CoeditTestHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new CoeditTestHost("coedit-caller-test");
    }

    @After
    public void tearDown() throws InterruptedException {
        // The session connected in joinGroup is dropped before the host closes the servers
        // underneath it.
        SessionManager.getInstance().disconnect(0, null);
        mHost.close();
        // Releasing the database instance gives the next test a fresh database instead of this
        // test's notes.
        NotesDatabaseManager.releaseInstance();
        // the service that a test made is never destroyed: a later sync would end as blocked by it
        TaskState.getInstance().setIsRunning(TaskState.Type.COEDIT_SERVICE, false);
    }

    /**
     * Builds a one-line note with an added page, saves it as <uuid>.sdocx under the files
     * directory, and records it with an entity carrying only the UUID; the save must report
     * success.
     */
    private String saveNote(String uuid) throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("shared", 0);
        note.appendPage();
        String path = new File(mContext.getFilesDir(), uuid + ".sdocx").getPath();
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid(uuid);
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);
        return uuid;
    }

    /** The account joined group-1, whose notebook the note list shows while it holds the session with the agent. */
    private void joinGroup() {
        SeMobileServiceAgent.receiveInvitation("group-1", "Trip plans", "guid-2", "Alex");
        // An invitation from guid-2 must be accepted, or the account never joins group-1.
        assertTrue(SeMobileServiceAgent.get().accept("group-1"));
        SessionManager.getInstance().connect();
        // Idling the main looper runs what connect posted, so the session is up when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A note of the joined group's space, held by the agent as item-1. */
    private String sharedNote() throws Exception {
        // The app-info contract is in place before joining, ahead of the session work that
        // follows.
        AppContextHolder.getInstance().appInfoContract = new AppInfoContractImpl(mContext);
        joinGroup();
        String uuid = saveNote(UUIDUtils.newUUID(mContext, true));
        NotesDocumentEntity entity = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid);
        // Tying the entity to space-group-1 and item-1 makes the local note the copy of that
        // shared item.
        entity.setMdeSpaceId("space-group-1");
        entity.setMdeItemId("item-1");
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().update(entity);
        // The agent now holds item-1 in the space too, so deleting must remove it on both sides.
        SeMobileServiceAgent.receiveItem(new SharedItem("item-1", "space-group-1", "shared", "", "guid-2", "", 0, 0, null));
        return uuid;
    }

    @Test
    public void deletingSharedNotesDropsTheirLocalCopies() throws Exception {
        String uuid = sharedNote();

        CompletableFuture<List<String>> deleted = new CompletableFuture<>();
        // The callback receives the UUIDs actually deleted; exactly the one shared note must come
        // back within ten seconds.
        CoeditNoteUpDownloader.getInstance().requestDeleteItems(mContext, "space-group-1", List.of(uuid), deleted::complete);
        assertEquals(List.of(uuid), deleted.get(10, TimeUnit.SECONDS));
        assertNull(NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid));
        assertTrue(SeMobileServiceAgent.get().getItems("space-group-1").isEmpty());
    }

    @Test
    public void deletingASharedNotebookNoteFromTheEditorEndsForTheDeleteListener() throws Exception {
        String uuid = sharedNote();
        // A request-sync contract is set first; the editor's delete path goes through
        // RequestToSyncManager.
        RequestToSyncManager.getInstance().setRequestSyncContract(new RequestSyncContractImpl());
        CompletableFuture<Integer> ended = new CompletableFuture<>();
        GcsSpaceProgressListener listener = new GcsSpaceProgressListener() {
            @Override
            public void onStarted(String spaceId) {
            }

            @Override
            public void onEnded(String spaceId, int errorCode) {
                ended.complete(errorCode);
            }
        };
        // The delete listener sits on the shared controller's single instance, so it is removed
        // again below.
        ShareController controller = (ShareController) ContentSharingManager.getInstance().controller;
        controller.addDeleteListener(listener);

        // The editor's MdeManager is built from an intent with the note's space id and UUID, as
        // the editor would open it.
        MdeManager mdeManager = new MdeManager(new Intent().putExtra("mde_space_id", "space-group-1").putExtra("sdoc_uuid", uuid),
                NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository());
        mdeManager.initMdeInfoResolver(false);
        mdeManager.deleteNote(mContext, "space-group-1", uuid);
        // Pumps the main looper up to 200 times, 50 ms apart, so about ten seconds, until the
        // listener reports an end.
        for (int i = 0; i < 200 && !ended.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        controller.removeDeleteListener(listener);

        // getNow(0) yields 0 if the delete never ended, which fails against the expected -1.
        assertEquals(-1, (int) ended.getNow(0));
        assertNull(NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(uuid));
        assertTrue(SeMobileServiceAgent.get().getItems("space-group-1").isEmpty());
    }

    @Test
    public void aNoteIsCopiedIntoTheSharedNotebookOfAJoinedGroup() throws Exception {
        String source = saveNote("note-to-share");
        joinGroup();

        // Importing a single note copies it into the space under a new co-edit UUID and a new file
        // path.
        ImportResult result = CoeditNoteUpDownloader.getInstance().importNoteToCoedit(mContext, source, "space-group-1");

        // ret 200 is the success value these tests expect from both import paths.
        assertEquals(200, result.ret);
        assertTrue(UUIDUtils.isCoeditUuid(result.newUuid));
        NotesDocumentEntity copy = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(result.newUuid);
        assertEquals("space-group-1", copy.getMdeSpaceId());
        assertTrue(new File(result.newPath).exists());
    }

    @Test
    public void notesFromTheNoteListGoUpAsItemsOfTheSharedNotebook() throws Exception {
        List<String> sources = List.of(saveNote("note-a"), saveNote("note-b"));
        joinGroup();
        // The service is created directly and its binder registered, so bindService inside the
        // import connects to this instance.
        Intent bind = new Intent(mContext, CoeditService.class);
        CoeditService service = Robolectric.buildService(CoeditService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mContext, CoeditService.class), service.onBind(bind));

        // the note list's import runs off the main thread, which brings the co-edit service's connection
        CompletableFuture<ImportResult> imported = CompletableFuture.supplyAsync(
                () -> CoeditNoteUpDownloader.getInstance().importNoteToCoedit(mContext, sources, "space-group-1", null));
        // Pumps the main looper up to 3000 times, 10 ms apart, so about 30 seconds, for the
        // background import's binding and callbacks.
        for (int i = 0; i < 3000 && !imported.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The loop has already waited, so a one-second get only collects the result.
        assertEquals(200, imported.get(1, TimeUnit.SECONDS).ret);
        List<SharedItem> items = SeMobileServiceAgent.get().getItems("space-group-1");
        // Both notes must arrive as separate items in the shared space.
        assertEquals(2, items.size());
        for (SharedItem item : items) {
            // Each item names its local copy in the "uuid" metadata; that copy must carry the
            // item's id as its own.
            String copy = (String) item.getMetaData().get("uuid");
            assertEquals(item.getItemId(), NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().get(copy).getMdeItemId());
        }
    }
}
