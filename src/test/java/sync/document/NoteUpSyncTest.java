package sync.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.document.util.ZipUtil;
import com.samsung.android.support.senl.nt.app.sync.providers.DataUpdateObserverImpl;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import cloudserver.OldNotesFileServer;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import wcon.shape.NoteStyle;
import wdoc.WDocData;

/**
 * A note saved on this device goes up to the server with the sync that the editor asks for, before the server's
 * notes come down, and comes down from the server again; a note deleted for good here is deleted on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteUpSyncTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;
    private AccountManager mAccounts;
    private Account mUser;

    @After
    public void tearDown() {
        mServer.stop();
        mAccounts.removeAccountExplicitly(mUser);
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        NotesDatabaseManager.releaseInstance();
    }

    private void signIn() throws Exception {
        // a fresh process: no account context that an earlier test's screen or provider handed the account components,
        // nor a sync controller that an earlier test's sync switch turned off
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        SyncManager.getInstance().syncController.setEnabled(true);
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        // the first screen's launch work sets sync up; no note list is up to ask for syncs of its own meanwhile
        PostLaunchManager.getInstance().executeBaseLogics();
        // its folder set-up writes the predefined folders on the data threads, and each write asks for a sync: they
        // end now, while no contract takes the request (a late one would run a plain sync before the test's own)
        ThreadPoolExecutor dataThreads = (ThreadPoolExecutor) NotesDataTaskExecutor.getIOThreadExecutor();
        for (int idle = 0, i = 0; idle < 3 && i < 1000; i++) {
            idle = dataThreads.getActiveCount() == 0 ? idle + 1 : 0;
            Thread.sleep(20);
        }
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        mServer = new OldNotesFileServer();
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        mUser = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        mAccounts = AccountManager.get(mContext);
        mAccounts.addAccountExplicitly(mUser, null, null);
        mAccounts.setUserData(mUser, account.AccountManager.KEY_GUID, "guid-1");
    }

    private void saveNote(String uuid, String title) throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText(title);
        String path = WDocUtils.getNoteFilePath(mContext) + File.separator + uuid + ".sdocx";
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid(uuid);
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);
        awaitDataObservers();
    }

    private static void awaitDataObservers() throws Exception {
        // the data observers (one for each application an earlier test made) ask for their syncs on their own threads:
        // they do so now, while no contract takes the request, and not during the test's sync
        for (Object observer : new ArrayList<>((Set<?>) ReflectionHelpers.getField(DataUpdateManager.getInstance(), "mObservers"))) {
            if (observer instanceof DataUpdateObserverImpl) {
                ((ExecutorService) ReflectionHelpers.getField(observer, "mExecutor")).submit(() -> { }).get(30, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Runs the request and waits for the sync it starts to end; answers its result. A request from outside the test
     * (a note list an earlier test left live) that cancels the run (101) runs a plain sync in its place: the request
     * is made again then.
     */
    private int sync(Runnable request) throws Exception {
        AtomicInteger result = new AtomicInteger();
        AtomicBoolean cancelled = new AtomicBoolean(true);
        for (int attempt = 0; attempt < 3 && cancelled.getAndSet(false); attempt++) {
            CountDownLatch ended = new CountDownLatch(1);
            SyncProgressListener listener = new SyncProgressListener() {
                @Override
                public void onEnded(int errorCode) {
                    if (errorCode == 101) {
                        cancelled.set(true);
                    } else {
                        result.set(errorCode);
                        ended.countDown();
                    }
                }

                @Override
                public void onStarted() {
                }
            };
            // syncs that an earlier save or test queued end first (a queued plain run would take the server's notes down first)
            ExecutorService queue = ReflectionHelpers.getField(SyncManager.getInstance().syncController, "mExecutor");
            queue.submit(() -> { }).get(30, TimeUnit.SECONDS);
            SyncManager.getInstance().registerSyncProgressListener(listener);
            request.run();
            ended.await(30, TimeUnit.SECONDS);
            SyncManager.getInstance().unregisterSyncProgressListener(listener);
        }
        return result.get();
    }

    @Test
    public void locallySavedNoteIsUploaded() throws Exception {
        signIn();
        saveNote("up-1", "Shopping");
        // another device's copy of the note, newer than this device's: the editor's note goes up over it before the
        // server's notes come down (this copy can't be read: a down sync that took it would fail)
        mServer.files.put("up-1", new JSONObject().put("filepath", "up-1.sdocx").put("timestamp", Long.MAX_VALUE / 2)
                .put("deleted", false).put("file", "b3RoZXI=").put("meta", new JSONObject()));

        // the editor's call once the note is saved, through the contract that the note list sets
        RequestToSyncManager.getInstance().setRequestSyncContract(new RequestSyncContractImpl());
        assertEquals(-1, sync(() -> RequestToSyncManager.requestSyncUpFirst("up-1")));

        JSONObject uploaded = mServer.files.get("up-1");
        assertEquals("up-1.sdocx", uploaded.getString("filepath"));
        NotesDocumentEntity stored = (NotesDocumentEntity) new AccountDeleteDao(mContext, "up-1").entity;
        assertEquals(0, stored.getIsDirty());
        assertEquals(uploaded.getLong("timestamp"), (long) stored.getServerTimestamp());
        // what the server keeps is the note: downloaded and unpacked, it reads with its title
        assertEquals("Shopping", serverCopy("up-1").note.title);
    }

    /** The server's copy of the note, downloaded and unpacked. */
    private WDocData serverCopy(String uuid) throws Exception {
        File folder = new File(mContext.getCacheDir(), "down");
        folder.mkdirs();
        SyncApi.downloadFile(new AccountDeleteDao(), mContext, uuid, folder.getPath());
        ZipUtil.unzip(new File(folder, uuid + ".sdocx"), folder, false, true);
        WDocData wDoc = new WDocData(mContext, uuid);
        wDoc.readFromDirectory(new File(folder, uuid).getPath());
        return wDoc;
    }

    @Test
    public void noteMadeInTheEditorGoesUpWithItsTextAndTimes() throws Exception {
        signIn();
        OpenEditor editor = new OpenEditor();
        editor.composer.getTextManager().changeSelectedText("Groceries: milk, eggs, bread");
        String uuid = editor.composer.getComposerModel().getDocInfo().getUuid();
        // the first back closes the title editor that a new note opens with, the second the note, which it saves
        for (int i = 0; i < 2; i++) {
            editor.controller.get().onBackPressed();
            OpenEditor.idle();
        }
        editor.close();
        for (int i = 0; i < 500 && new AccountDeleteDao(mContext, uuid).entity == null; i++) {
            OpenEditor.idle();
        }
        awaitDataObservers();

        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));

        JSONObject node = mServer.folders.get(uuid);
        assertTrue(node.toString(), node.getLong("createdTime") > 0 && node.getLong("lastModifiedTime") > 0);
        WDocData copy = serverCopy(uuid);
        assertEquals("Groceries: milk, eggs, bread", ((NoteStyle) copy.note.bodyText).text);
        assertTrue(copy.note.createdTime > 0);
    }

    @Test
    public void syncWaitsWhileNotesAreConverted() throws Exception {
        // as the conversion of old notes marks itself running: the syncs end before any pass, the save's too
        TaskState.getInstance().setIsRunning(TaskState.Type.CONVERT, true);
        try {
            signIn();
            saveNote("conv-1", "Draft");
            assertEquals(907, sync(() -> SyncManager.getInstance().requestSync("test")));
            assertNull(mServer.files.get("conv-1"));
        } finally {
            TaskState.getInstance().setIsRunning(TaskState.Type.CONVERT, false);
        }
        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));
        assertEquals("conv-1.sdocx", mServer.files.get("conv-1").getString("filepath"));
    }

    @Test
    public void noteDeletedForGoodIsDeletedOnTheServer() throws Exception {
        signIn();
        saveNote("gone-1", "Old plan");
        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));
        assertFalse(mServer.files.get("gone-1").getBoolean("deleted"));

        // to the recycle bin, then deleted for good from it (the note list's delete task)
        DocumentWriteResolver.delete(mContext, new ArrayList<>(Collections.singletonList("gone-1")), DeleteType.TO_RECYCLE_BIN, "test");
        DocumentWriteResolver.delete(mContext, new ArrayList<>(Collections.singletonList("gone-1")), DeleteType.DELETED, "test");
        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));

        // the note's node in the server's folder tree is deleted (as other devices' folder pass reads it), and so is its file
        assertEquals("deleted", mServer.folders.get("gone-1").getString("state"));
        assertTrue(mServer.files.get("gone-1").getBoolean("deleted"));
    }
}
