package sync.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.tellanix.page.DocumentProperties;
import cloudserver.OldNotesFileServer;
import request.FolderChangeRequest;
import settings.DocumentSettings;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import wcon.shape.NoteStyle;
import wdoc.WDocData;

/**
 * A note that another device put on the server (its WDoc, and its place in a folder) comes down
 * with a sync request and is saved into a local note in that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSaverTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        NotesDatabaseManager.releaseInstance();
    }

    private static FolderNodeItem node(String uuid, String type, String parent) {
        FolderNodeItem item = new FolderNodeItem();
        item.uUid = uuid;
        item.type = type;
        item.name = uuid;
        item.parentFolderNodeId = parent;
        item.state = "normal";
        item.syncModifiedTime = 300L;
        return item;
    }

    @Test
    public void anotherDevicesNoteIsSavedIntoItsFolder() throws Exception {
        // a fresh process: the folder manager that earlier tests made holds their closed database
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
        // the host binds the sync to the note document service
        Intent bind = new Intent(mContext, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mContext, NotesWordDocumentService.class), service.onBind(bind));

        // another device's note: its WDoc, packed as its folder, and its place in a new folder
        WDocData other = new WDocData(mContext, "n-9");
        other.note = new DocumentProperties(other.workCachePath, other.attachmentCache);
        other.note.title = "Packing list";
        other.note.createdTime = 100L;
        other.note.modifiedTime = 200L;
        other.note.bodyText = new NoteStyle(1, other.attachmentCache);
        other.note.bodyText.header.id = "body-1";
        other.pageIdList = new ArrayList<>();
        other.endTag = new DocumentSettings();
        other.initialized = true;
        File folder = new File(mContext.getCacheDir(), "other/n-9");
        folder.getParentFile().mkdirs();
        other.writeToDirectory(folder.getPath());
        FileUtils.zip(folder.getPath(), folder.getPath() + ".zip");
        SyncApi.uploadFile(new AccountDeleteDao(), folder.getPath() + ".zip", "srv-9", "1",
                new JSONObject().put("filepath", "n-9.sdocx").put("bookmarkJson", "[]"), null);
        FolderChangeRequest otherDevice = new FolderChangeRequest(new AccountDeleteDao(), mContext, "", 1);
        otherDevice.folderNodes = Arrays.asList(node("f-trip", "folder", PredefinedCategory.UNCATEGORIZED.getUuid()),
                node("n-9", "note", "f-trip"));
        otherDevice.executeAndParseResponse();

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
        SyncManager.getInstance().requestSync("test");
        // the service connection comes on the main thread
        for (int i = 0; i < 3000 && !ended.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        SyncManager.getInstance().unregisterSyncProgressListener(listener);

        assertEquals(-1, result.get());
        NotesDocumentEntity note = (NotesDocumentEntity) new AccountDeleteDao(mContext, "n-9").entity;
        assertNotNull(note);
        assertEquals("srv-9", NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository().getServerId("n-9"));
        assertEquals("f-trip", note.getCategoryUuid());
        assertEquals(0, note.getIsDirty());
        assertEquals(mServer.files.get("srv-9").getLong("timestamp"), (long) note.getServerTimestamp());
        assertTrue(new File(note.getFilePath()).isFile());
        accounts.removeAccountExplicitly(user);
    }
}
