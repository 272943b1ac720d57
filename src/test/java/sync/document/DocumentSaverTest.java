package sync.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceBinder;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.tellanix.page.DocumentProperties;
import cloudserver.OldNotesFileServer;
import request.FolderChangeRequest;
import settings.DocumentSettings;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import util.SyncUtils;
import wcon.shape.NoteStyle;
import wdoc.WDocData;

/**
 * A note that another device put on the server (its WDoc, and its place in a folder) comes down
 * with a sync request and is saved into a local note in that folder; the note that the editor waits
 * for comes down before the others.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSaverTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;
    private AccountManager mAccounts;
    private Account mUser;
    private IBinder mDocumentService;

    @After
    public void tearDown() {
        mServer.stop();
        mAccounts.removeAccountExplicitly(mUser);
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

    /** Signed in, with the host's note document service, and the server holding another device's note n-9 in folder f-trip. */
    private void signInWithAnotherDevicesNote() throws Exception {
        // a fresh process: the folder manager that earlier tests made holds their closed database
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        // nor an account context that an earlier test's screen or provider handed the account components,
        // nor a sync controller that an earlier test's sync switch turned off
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        SyncManager.getInstance().syncController.setEnabled(true);
        // the first screen's launch work sets sync up; no note list is up to ask for syncs of its own meanwhile
        PostLaunchManager.getInstance().executeBaseLogics();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        mServer = new OldNotesFileServer();
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        mUser = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        mAccounts = AccountManager.get(mContext);
        mAccounts.addAccountExplicitly(mUser, null, null);
        mAccounts.setUserData(mUser, account.AccountManager.KEY_GUID, "guid-1");
        // the host binds the sync to the note document service
        Intent bind = new Intent(mContext, NotesWordDocumentService.class);
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        mDocumentService = service.onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mContext, NotesWordDocumentService.class), mDocumentService);

        // another device's note: its WDoc, packed as its folder, and its place in a new folder
        WDocData other = new WDocData(mContext, "n-9");
        other.note = new DocumentProperties(other.workCachePath, other.attachmentCache);
        other.note.title = "Packing list";
        other.note.createdTime = 100L;
        other.note.modifiedTime = 200L;
        NoteStyle body = new NoteStyle(1, other.attachmentCache);
        body.header.id = "body-1";
        body.text = "Socks, passport";
        other.note.bodyText = body;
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
    }

    /** Runs the request and waits for the sync it starts to end; answers its result. */
    private int sync(Runnable request) throws InterruptedException {
        CountDownLatch ended = new CountDownLatch(1);
        AtomicInteger result = new AtomicInteger();
        SyncProgressListener listener = new SyncProgressListener() {
            @Override
            public void onEnded(int errorCode) {
                // 101: a run that a newer request cancelled (one an earlier test started); the newer run ends after it
                if (errorCode != 101) {
                    result.set(errorCode);
                    ended.countDown();
                }
            }

            @Override
            public void onStarted() {
            }
        };
        SyncManager.getInstance().registerSyncProgressListener(listener);
        request.run();
        // the service connection comes on the main thread
        for (int i = 0; i < 3000 && !ended.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        // a sync that the run asked for meanwhile ends before the next test
        for (int idle = 0, i = 0; idle < 3 && i < 600; i++) {
            idle = SyncManager.getInstance().syncController.isRunning() ? 0 : idle + 1;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result.get();
    }

    @Test
    public void anotherDevicesNoteIsSavedIntoItsFolder() throws Exception {
        signInWithAnotherDevicesNote();

        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));

        NotesDocumentEntity note = (NotesDocumentEntity) new AccountDeleteDao(mContext, "n-9").entity;
        assertNotNull(note);
        assertEquals("srv-9", NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository().getServerId("n-9"));
        assertEquals("f-trip", note.getCategoryUuid());
        assertEquals(0, note.getIsDirty());
        assertEquals(mServer.files.get("srv-9").getLong("timestamp"), (long) note.getServerTimestamp());
        assertTrue(new File(note.getFilePath()).isFile());
        // the note lists with what its document holds
        assertEquals("Packing list", note.getTitle());
        assertEquals("Socks, passport", note.getContent());
        assertEquals(100L, note.getCreatedAt());
    }

    @Test
    public void noteThatTheEditorWaitsForComesDownFirst() throws Exception {
        signInWithAnotherDevicesNote();
        // a note listed before it that can't be read: the down pass stops there
        JSONObject wanted = mServer.files.remove("srv-9");
        mServer.files.put("srv-8", new JSONObject().put("filepath", "n-8.sdocx").put("timestamp", wanted.getLong("timestamp"))
                .put("deleted", false).put("file", "b3RoZXI=").put("meta", new JSONObject()));
        mServer.files.put("srv-9", wanted);

        // the editor's sync-waiting dialog asks for its note (RequestToSyncManager hands it to the contract that the note list
        // sets; not set here, so that the saved note asks for no sync of its own)
        assertEquals(312, sync(() -> new RequestSyncContractImpl().requestSyncDownFirst("n-9")));
        // the settings' sync summary reads the failure
        assertEquals(312, SyncUtils.getLastSyncError(mContext));

        NotesDocumentEntity note = (NotesDocumentEntity) new AccountDeleteDao(mContext, "n-9").entity;
        assertNotNull(note);
        assertEquals(wanted.getLong("timestamp"), (long) note.getServerTimestamp());
        assertNull(new AccountDeleteDao(mContext, "n-8").entity);
    }

    @Test
    public void noteThatAnotherDeviceDeletedIsDeletedHereAndItsEditorIsTold() throws Exception {
        signInWithAnotherDevicesNote();
        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));
        // the editor open on the note listens to the note document service, as the composer subscribes
        IDocumentServiceWrapper editor = ((IDocumentServiceBinder) mDocumentService).subscribe(DocumentSubscriptionId.COMPOSER_SERVICE_ID.getUser(), null);
        List<Intent> told = new ArrayList<>();
        editor.registerDocumentServiceListener(new IDocumentServiceWrapper.DocumentServiceListener() {
            @Override
            public void onReceiveBroadcastMessage(DocumentSubscriptionId subscriptionId, Intent intent) {
                told.add(intent);
            }

            @Override
            public void onChangedDocumentByUser(DocumentSubscriptionId subscriptionId, String uuid) {
            }

            @Override
            public void onChangedWorkingState(String uuid, SchedulerDataSource.WorkingState workingState, DocumentSubscriptionId owner) {
            }

            @Override
            public void onForceClosedDocument() {
            }

            @Override
            public void onOpenedByUser(DocumentSubscriptionId subscriptionId, String uuid) {
            }
        });
        // another device deletes the note for good: its node in the server's folder tree goes as deleted
        FolderNodeItem deleted = node("n-9", "note", "f-trip");
        deleted.state = "deleted";
        deleted.syncModifiedTime = Long.MAX_VALUE / 2;
        FolderChangeRequest otherDevice = new FolderChangeRequest(new AccountDeleteDao(), mContext, "", 1);
        otherDevice.folderNodes = Collections.singletonList(deleted);
        otherDevice.executeAndParseResponse();

        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));
        editor.unsubscribe();

        assertNull(new AccountDeleteDao(mContext, "n-9").entity);
        // the editor's handler (state 2) closes it, saying that the note was deleted
        assertEquals(1, told.size());
        assertEquals("n-9", told.get(0).getStringExtra("sdocx_uuid"));
        assertEquals(2, told.get(0).getIntExtra("state_type", -1));
    }
}
