package sync.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.document.util.ZipUtil;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cloudserver.OldNotesFileServer;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import wdoc.WDocData;

/**
 * A note saved on this device goes up to the server with the sync that the editor asks for, before the server's
 * notes come down, and comes down from the server again.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteUpSyncTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void locallySavedNoteIsUploaded() throws Exception {
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        // the first screen's launch work sets sync up; no note list is up to ask for syncs of its own meanwhile
        PostLaunchManager.getInstance().executeBaseLogics();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        mServer = new OldNotesFileServer();
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");

        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Shopping");
        String path = WDocUtils.getNoteFilePath(mContext) + File.separator + "up-1.sdocx";
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("up-1");
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);
        // another device's copy of the note, newer than this device's: the editor's note goes up over it before the
        // server's notes come down (this copy can't be read: a down sync that took it would fail)
        mServer.files.put("up-1", new JSONObject().put("filepath", "up-1.sdocx").put("timestamp", Long.MAX_VALUE / 2)
                .put("deleted", false).put("file", "b3RoZXI=").put("meta", new JSONObject()));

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
        // a sync an earlier test left running ends (cancelled by this one's request) to the listeners registered then
        for (int idle = 0, i = 0; idle < 3 && i < 200; i++) {
            idle = SyncManager.getInstance().syncController.isRunning() ? 0 : idle + 1;
            Thread.sleep(50);
        }
        SyncManager.getInstance().registerSyncProgressListener(listener);
        // the editor's call once the note is saved, through the contract that the note list sets
        RequestToSyncManager.getInstance().setRequestSyncContract(new RequestSyncContractImpl());
        RequestToSyncManager.requestSyncUpFirst("up-1");
        ended.await(30, TimeUnit.SECONDS);
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        accounts.removeAccountExplicitly(user);

        assertEquals(-1, result.get());
        JSONObject uploaded = mServer.files.get("up-1");
        assertEquals("up-1.sdocx", uploaded.getString("filepath"));
        NotesDocumentEntity stored = (NotesDocumentEntity) new AccountDeleteDao(mContext, "up-1").entity;
        assertEquals(0, stored.getIsDirty());
        assertEquals(uploaded.getLong("timestamp"), (long) stored.getServerTimestamp());
        // what the server keeps is the note: downloaded and unpacked, it reads with its title
        File folder = new File(mContext.getCacheDir(), "down");
        folder.mkdirs();
        SyncApi.downloadFile(new AccountDeleteDao(), mContext, "up-1", folder.getPath());
        ZipUtil.unzip(new File(folder, "up-1.sdocx"), folder, false, true);
        WDocData wDoc = new WDocData(mContext, "up-1");
        wDoc.readFromDirectory(new File(folder, "up-1").getPath());
        assertEquals("Shopping", wDoc.note.title);
    }
}
