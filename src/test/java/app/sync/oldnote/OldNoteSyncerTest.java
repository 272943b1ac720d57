/*
 * Tests old-note sync end to end against a local OldNotesFileServer, whose URL goes into the
 * Settings preference and whose `files` map, keyed by note id, holds what was uploaded. Each test
 * makes the same fresh start, adds a signed-in account with a GUID, inserts a note entity, then
 * drives syncs through syncAndWait and checks the server's map, the note file and the entity's
 * dirty flag. syncAndWait blocks until the sync manager reports an end, so every assertion after
 * it sees the finished sync. tearDown stops the server and releases the database.
 */
package app.sync.oldnote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.samsung.android.support.senl.nt.app.labs.SyncTester;

import cloudserver.OldNotesFileServer;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;

/**
 * A sync request of the signed-in user takes a changed old note (SDoc) up to the cloud's file
 * store, and a later one brings the copy another device changed there back into the note; the labs
 * tool's clear deletes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldNoteSyncerTest {
    /**
     * Robolectric's application: its preferences, account manager and note folders are the ones
     * the sync code uses in these tests.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Made anew by each test and only then written into the preference, so each test's syncs reach
     * its own server.
     */
    private OldNotesFileServer mServer;

    /**
     * The database singleton is released so the next test's setup opens its own.
     */
    @After
    public void tearDown() {
        mServer.stop();
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Runs a sync request and returns the error code of its end, failing the test if no end is
     * reported within 30 seconds. The listener is registered before the request runs, so an end
     * reported during the request is still caught.
     */
    private int syncAndWait(Runnable request) throws InterruptedException {
        CountDownLatch ended = new CountDownLatch(1);
        // The end may be reported on another thread; setting the value before countDown makes it
        // visible after await returns.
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
        request.run();
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        return result.get();
    }

    @Test
    public void noteGoesUpAndTheServersNewerCopyComesBack() throws Exception {
        // a fresh process: the folder manager that earlier tests made holds their closed database
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        // nor an account context that an earlier test's screen or provider handed the account components,
        // nor a sync controller that an earlier test's sync switch turned off
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        SyncManager.getInstance().syncController.setEnabled(true);
        // the first screen's launch work, which sets sync up; no note list is up to ask for syncs of its own meanwhile
        PostLaunchManager.getInstance().executeBaseLogics();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        mServer = new OldNotesFileServer();
        // Committed, not applied, so the value is in place before the first sync request below.
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        // The account, with its type and GUID user data, is the signed-in user the sync works for.
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");

        File noteFile = new File(WDocUtils.getNoteFilePath(mContext), "old-1.sdoc");
        noteFile.getParentFile().mkdirs();
        Files.write(noteFile.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("old-1");
        note.setFilePath(noteFile.getPath());
        note.setCategoryUuid("1");
        // Dirty marks the note as changed here, which the first sync must upload.
        note.setIsDirty(1);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(note);

        // The tests expect -1 from a sync that went through.
        assertEquals(-1, syncAndWait(() -> SyncManager.getInstance().requestSync("test")));
        JSONObject uploaded = mServer.files.get("old-1");
        // The server keeps the uploaded bytes Base64 encoded without line wraps in the entry's
        // "file" field; "first" must come back byte for byte.
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), Base64.decode(uploaded.getString("file"), Base64.NO_WRAP));

        // another device changes the note on the server
        File other = new File(mContext.getCacheDir(), "other.sdoc");
        Files.write(other.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        // Uploads "second" under the same id "old-1" and folder "1" through SyncApi, as another
        // device would, bypassing this device's note.
        SyncApi.uploadFile(new AccountDeleteDao(), other.getPath(), "old-1", "1", new JSONObject().put("filepath", "old-1.sdoc"), null);

        // The second request is the forced sync; afterwards the local file must hold the server's
        // "second" and the note must no longer be dirty.
        assertEquals(-1, syncAndWait(() -> SyncManager.getInstance().requestSyncByForce()));
        assertEquals("second", new String(Files.readAllBytes(noteFile.toPath()), StandardCharsets.UTF_8));
        // Reads the note entity back by its uuid to check the flag the sync wrote.
        NotesDocumentEntity synced = (NotesDocumentEntity) new AccountDeleteDao(mContext, "old-1").entity;
        assertEquals(0, synced.getIsDirty());

        // the labs tool's clear of all sync data deletes the notes on the server with the sync it asks for
        assertEquals(-1, syncAndWait(() -> new SyncTester(mContext).clearAllData()));
        // A cleared note stays in the server's map, flagged deleted, so the test can see the
        // delete arrived.
        assertTrue(mServer.files.get("old-1").getBoolean("deleted"));
        accounts.removeAccountExplicitly(user);
    }

    @Test
    public void noteDeletedOutsideTheTrashIsDeletedOnTheServer() throws Exception {
        // Same fresh start as the first test: folder manager, account contexts, sync switch,
        // launch work and request-sync contract.
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        SyncManager.getInstance().syncController.setEnabled(true);
        PostLaunchManager.getInstance().executeBaseLogics();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        mServer = new OldNotesFileServer();
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");

        // the note went up in an earlier sync, and was then deleted for good where it stood, as a
        // delete without the trash leaves it: still in its folder
        File noteFile = new File(WDocUtils.getNoteFilePath(mContext), "old-2.sdoc");
        noteFile.getParentFile().mkdirs();
        Files.write(noteFile.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        // The server already has the note, as after an earlier upload, so the sync has something
        // to delete there.
        SyncApi.uploadFile(new AccountDeleteDao(), noteFile.getPath(), "old-2", "1", new JSONObject().put("filepath", "old-2.sdoc"), null);
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("old-2");
        note.setFilePath(noteFile.getPath());
        note.setCategoryUuid("1");
        // Deleted and dirty while its file still sits in the note folder, as a delete that skips
        // the trash leaves it.
        note.setIsDeleted(1);
        note.setIsDirty(1);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(note);

        assertEquals(-1, syncAndWait(() -> SyncManager.getInstance().requestSync("test")));
        // The entry stays on the server flagged deleted rather than removed.
        assertTrue(mServer.files.get("old-2").getBoolean("deleted"));
        accounts.removeAccountExplicitly(user);
    }

    @Test
    public void changedNoteWithoutItsFileComesBackFromTheServer() throws Exception {
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        SyncManager.getInstance().syncController.setEnabled(true);
        PostLaunchManager.getInstance().executeBaseLogics();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        mServer = new OldNotesFileServer();
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");

        // the server holds another device's copy of the note, whose changed local file is gone
        File other = new File(mContext.getCacheDir(), "other.sdoc");
        Files.write(other.toPath(), "server copy".getBytes(StandardCharsets.UTF_8));
        // Only the server has content for "old-3": the local note file below is never written,
        // though the entity points at it and is dirty.
        SyncApi.uploadFile(new AccountDeleteDao(), other.getPath(), "old-3", "1", new JSONObject().put("filepath", "old-3.sdoc"), null);
        File noteFile = new File(WDocUtils.getNoteFilePath(mContext), "old-3.sdoc");
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("old-3");
        note.setFilePath(noteFile.getPath());
        note.setCategoryUuid("1");
        note.setIsDirty(1);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(note);

        // The sync's error code is not checked here; the outcome is judged by the file and the
        // flag.
        syncAndWait(() -> SyncManager.getInstance().requestSync("test"));
        // The account is removed before the assertions, so it is gone even when one of them fails.
        accounts.removeAccountExplicitly(user);
        // The sync must have written the server's copy to the path the entity names.
        assertEquals("server copy", new String(Files.readAllBytes(noteFile.toPath()), StandardCharsets.UTF_8));
        // With the file taken from the server the note counts as in sync, so its dirty flag is 0.
        assertEquals(0, ((NotesDocumentEntity) new AccountDeleteDao(mContext, "old-3").entity).getIsDirty());
    }
}
