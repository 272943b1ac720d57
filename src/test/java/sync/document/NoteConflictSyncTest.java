package sync.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.sync.SyncInitializer;
import com.samsung.android.support.senl.nt.base.common.sync.ITempServerNoteListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.base.common.sync.TemporalServerNoteInfo;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.SyncConflictDataManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.tellanix.page.DocumentProperties;
import cloudserver.OldNotesFileServer;
import settings.DocumentSettings;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import wcon.shape.NoteStyle;
import wdoc.WDocData;

/**
 * A note changed on this device and on another since it was last synced is marked conflicted by
 * the sync and keeps this device's edit; the copy the user then keeps in the editor's conflict
 * dialog wins with the next sync, and the dialog's compare viewer gets the server's copy.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteConflictSyncTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;
    private Account mUser;
    private SyncNoteDataRepository mSyncInfo;
    private long mTheirs;

    @After
    public void tearDown() {
        AccountManager.get(mContext).removeAccountExplicitly(mUser);
        mServer.stop();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        NotesDatabaseManager.releaseInstance();
    }

    /** Syncs that an earlier save or test queued end first (the document service connects on the main thread). */
    private static void drain() throws Exception {
        ExecutorService queue = ReflectionHelpers.getField(SyncManager.getInstance().syncController, "mExecutor");
        Future<?> queued = queue.submit(() -> { });
        for (int i = 0; i < 3000 && !queued.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the sync that the call asks for, to its end; returns its result. */
    private int sync(Runnable request) throws Exception {
        drain();
        CountDownLatch ended = new CountDownLatch(1);
        AtomicInteger result = new AtomicInteger();
        SyncProgressListener listener = new SyncProgressListener() {
            @Override
            public void onEnded(int errorCode) {
                // 101: a run that a newer request cancelled; the newer run ends after it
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
        // the document service's connection comes on the main thread
        for (int i = 0; i < 3000 && !ended.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        return result.get();
    }

    private NotesDocumentEntity note() {
        return (NotesDocumentEntity) new AccountDeleteDao(mContext, "c-1").entity;
    }

    /**
     * This device's note "Mine", synced at version 5 and edited since; on the server, the copy
     * that another device saved over version 5 ("Theirs"). A sync marks the note conflicted.
     */
    private void conflict() throws Exception {
        // a fresh process: no account context that an earlier test's screen or provider handed the account components,
        // nor a sync controller that an earlier test's sync switch turned off
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        SyncManager.getInstance().syncController.setEnabled(true);
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        PostLaunchManager.getInstance().executeBaseLogics();
        mServer = new OldNotesFileServer();
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        mUser = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(mUser, null, null);
        accounts.setUserData(mUser, account.AccountManager.KEY_GUID, "guid-1");
        SyncInitializer.lazyInitialize(mContext);
        drain();
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mContext, NotesWordDocumentService.class), service.onBind(new Intent(mContext, NotesWordDocumentService.class)));

        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Mine");
        String path = WDocUtils.getNoteFilePath(mContext) + File.separator + "c-1.sdocx";
        note.save(path, null);
        NotesDocumentEntity entity = new NotesDocumentEntity();
        entity.setUuid("c-1");
        assertTrue(DocumentWriteResolver.save(mContext, true, path, entity, note, null, true, "test"));
        note.close(false);
        mSyncInfo = NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository();
        mSyncInfo.updateDirtyAndTimestamp("c-1", 1, 5L);

        WDocData other = new WDocData(mContext, "c-1");
        other.note = new DocumentProperties(other.workCachePath, other.attachmentCache);
        other.note.title = "Theirs";
        other.note.bodyText = new NoteStyle(1, other.attachmentCache);
        other.note.bodyText.header.id = "body-1";
        other.pageIdList = new ArrayList<>();
        other.endTag = new DocumentSettings();
        other.endTag.modelName = "SM-T970";
        other.initialized = true;
        File folder = new File(mContext.getCacheDir(), "other/c-1");
        folder.getParentFile().mkdirs();
        other.writeToDirectory(folder.getPath());
        FileUtils.zip(folder.getPath(), folder.getPath() + ".zip");
        SyncApi.uploadFile(new AccountDeleteDao(), folder.getPath() + ".zip", "c-1", "1",
                new JSONObject().put("filepath", "c-1.sdocx").put("bookmarkJson", "[]"), null);
        mTheirs = mServer.files.get("c-1").getLong("timestamp");
        // the note list installs the sync contract that the editor asks through
        RequestToSyncManager.getInstance().setRequestSyncContract(new RequestSyncContractImpl());

        assertEquals(-1, sync(() -> SyncManager.getInstance().requestSync("test")));
        assertEquals(1, mSyncInfo.isConflicted("c-1"));
        assertEquals("SM-T970", mSyncInfo.getDeviceName("c-1"));
        // neither copy went over the other
        assertEquals(5L, (long) note().getServerTimestamp());
        assertEquals(1, note().getIsDirty());
        assertEquals(mTheirs, mServer.files.get("c-1").getLong("timestamp"));
    }

    @Test
    public void theServersCopyTakenInTheDialogComesDownWithTheNextSync() throws Exception {
        conflict();

        // the dialog's "replace" stores the choice and asks for a sync
        assertEquals(-1, sync(() -> new SyncConflictDataManager(NotesDataRepositoryFactory.newInstance(mContext))
                .updateConflictStrategy("c-1", SyncInfoEntity.ConflictStrategy.REPLACE)));

        assertEquals(0, mSyncInfo.isConflicted("c-1"));
        assertEquals(mTheirs, (long) note().getServerTimestamp());
        assertEquals(0, note().getIsDirty());
    }

    @Test
    public void thisDevicesCopyKeptInTheDialogGoesUpWithTheNextSync() throws Exception {
        conflict();

        // the dialog's "keep current" stores the choice and asks for a sync
        assertEquals(-1, sync(() -> new SyncConflictDataManager(NotesDataRepositoryFactory.newInstance(mContext))
                .updateConflictStrategy("c-1", SyncInfoEntity.ConflictStrategy.CANCEL)));

        assertEquals(0, mSyncInfo.isConflicted("c-1"));
        long mine = mServer.files.get("c-1").getLong("timestamp");
        assertTrue(mine > mTheirs);
        assertEquals(mine, (long) note().getServerTimestamp());
        assertEquals(0, note().getIsDirty());
    }

    @Test
    public void compareViewerGetsTheServersCopy() throws Exception {
        conflict();

        // as DocumentLocalStore asks for the copy that the compare viewer opens from the conflict's folder
        CompletableFuture<Integer> answer = new CompletableFuture<>();
        TemporalServerNoteInfo request = new TemporalServerNoteInfo();
        request.docUuid = "c-1";
        request.fullFolderPath = ComposerCacheFileUtil.makeConflictTempDir(mContext, "c-1").getPath();
        request.tempServerNoteListener = new ITempServerNoteListener() {
            @Override
            public void onFailed(int resultCode) {
                answer.complete(resultCode);
            }

            @Override
            public void onReceived() {
                answer.complete(-1);
            }
        };
        RequestToSyncManager.getInstance().requestSyncDownForServerNoteTemporarily(request);

        assertEquals(-1, (int) answer.get(30, TimeUnit.SECONDS));
        WDocData copy = new WDocData(mContext, "c-1");
        copy.readFromDirectory(request.fullFolderPath);
        assertEquals("Theirs", copy.note.title);
        assertEquals(1, mSyncInfo.isConflicted("c-1"));
    }
}
