/*
 * Checks that asking the sync request manager for a note's server information returns what the
 * server stored for that note. The test starts a file server and writes its URL to the
 * "key_server_url" setting. It then inserts a local note and maps its uuid "n-1" to server id
 * "srv-1", and uploads a file under that id with a model name in its metadata. Only after that
 * does it install a RequestSyncContractImpl and call requestServerNoteInfo, blocking on a future
 * that the listener completes or fails. tearDown stops the server, clears the contract on the
 * singleton manager and releases the database, so the next test starts fresh.
 */
package app.sync.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.support.senl.nt.base.common.sync.IServerNoteInfoListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cloudserver.OldNotesFileServer;
import syncdao.AccountDeleteDao;

/**
 * The editor's sync-conflict dialog asks, through the note list's sync contract, what the server
 * holds of the open note: its time there and the device that saved it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerNoteInfoTaskTest {
    /**
     * Application context used for the settings, the repositories and the cache folder of the
     * upload.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Assigned inside the test and kept in a field so that tearDown can stop it.
     */
    private OldNotesFileServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        // RequestToSyncManager is a singleton, so a contract left set here would still be
        // installed in any later test in the same process.
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void conflictDialogGetsTheServersCopyOfTheNote() throws Exception {
        mServer = new OldNotesFileServer();
        // commit writes synchronously, so the server URL is already stored before the upload and
        // the request read it.
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("n-1");
        note.setFilePath("/notes/n-1.sdocx");
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(note);
        // The request names the note only by uuid, so this mapping from "n-1" to "srv-1" is how it
        // reaches the server entry uploaded below.
        NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository().updateNoteServerId("n-1", "srv-1");
        // another device saved the note on the server
        File copy = new File(mContext.getCacheDir(), "n-1.sdocx");
        // The file content only has to exist; the assertions check the metadata, not the bytes.
        Files.write(copy.toPath(), "note".getBytes(StandardCharsets.UTF_8));
        // The model name sent here in the metadata is what getModelName must return at the end.
        SyncApi.uploadFile(new AccountDeleteDao(), copy.getPath(), "srv-1", "1",
                new JSONObject().put("filepath", "n-1.sdocx").put("modelName", "SM-T970"), null);
        // the note list installs the sync contract
        RequestToSyncManager.getInstance().setRequestSyncContract(new RequestSyncContractImpl());

        // The listener may run off the test thread; the future hands its result back, and onFailed
        // turns into an exception thrown by get.
        CompletableFuture<ServerNoteInfo> answer = new CompletableFuture<>();
        RequestToSyncManager.requestServerNoteInfo("n-1", new IServerNoteInfoListener() {
            @Override
            public void onFailed(int resultCode) {
                answer.completeExceptionally(new AssertionError("failed " + resultCode));
            }

            @Override
            public void onReceived(ServerNoteInfo serverNoteInfo) {
                answer.complete(serverNoteInfo);
            }
        });
        // Waits at most 30 s; if neither callback fires, get throws TimeoutException and the test
        // fails.
        ServerNoteInfo info = answer.get(30, TimeUnit.SECONDS);

        // The expected time is read back from the server's own stored entry, so the test needs no
        // fixed timestamp.
        assertEquals(mServer.files.get("srv-1").getLong("timestamp"), info.getModifiedTime());
        assertEquals("SM-T970", info.getModelName());
        assertEquals("srv-1", info.getServerId());
    }
}
