/*
 * Runs a full sync request against OldNotesFileServer and checks the folder tree on both sides.
 * Each test first clears process-wide state left by earlier tests (the FolderManager instance, the
 * account contexts, the sync controller switch) and runs the first screen's launch logic. It then
 * points the Settings server URL at the test server and adds an account with a GUID. Folders from
 * "another device" are posted to the server directly with FolderChangeRequest. The sync is started
 * with requestSync, and the test waits up to 30 seconds on a latch counted down in
 * SyncProgressListener.onEnded.
 */
package foldersync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cloudserver.OldNotesFileServer;
import request.FolderChangeRequest;
import sync.SyncManager;
import syncdao.AccountDeleteDao;

/**
 * The folder tree's pass of a sync request takes a folder made here up to the server, and brings a
 * folder that another device made there into the tree.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderSyncerTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;

    @After
    public void tearDown() {
        // This runs after each test, including a failed one, so the server and the database
        // manager singleton are released every time.
        mServer.stop();
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void localFolderGoesUpAndAnotherDevicesFolderComesDown() throws Exception {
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
        // commit writes synchronously, so the URL is stored before the sync reads the Settings
        // preferences.
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();
        // account.AccountManager is the program's own class, distinct from
        // android.accounts.AccountManager; the account type comes from it.
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");

        NotesCategoryTreeEntity local = new NotesCategoryTreeEntity("f-local", PredefinedCategory.UNCATEGORIZED.getUuid(), "Trips", null);
        // A dirty flag of 1 marks the folder for upload, and the sync must clear it to 0.
        local.setIsDirty(1);
        local.setServerTimeStamp(100L);
        FolderManager.getInstance().insert(local);
        // another device's folder, already on the server
        FolderNodeItem remote = new FolderNodeItem();
        remote.uUid = "f-remote";
        remote.type = "folder";
        remote.name = "Recipes";
        remote.parentFolderNodeId = PredefinedCategory.UNCATEGORIZED.getUuid();
        remote.state = "normal";
        remote.syncModifiedTime = 200L;
        FolderChangeRequest otherDevice = new FolderChangeRequest(new AccountDeleteDao(), mContext, "", 1);
        otherDevice.folderNodes = Collections.singletonList(remote);
        // This posts the folder straight to the server, without going through this device's folder
        // tree, before the sync starts.
        otherDevice.executeAndParseResponse();

        // The latch is counted down once, in onEnded, and result holds the error code passed to
        // it.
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
        // await returns false when 30 seconds pass, which fails the test instead of hanging it.
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        // Unregistering keeps later syncs from calling a listener whose latch is already spent.
        SyncManager.getInstance().unregisterSyncProgressListener(listener);

        // The latch's countDown happens before await returns, so the code written in onEnded is
        // visible here.
        assertEquals(-1, result.get());
        // The server's folders map is keyed by folder uuid, so the uploaded folder is found as
        // f-local with its name.
        assertEquals("Trips", mServer.folders.get("f-local").getString("name"));
        NotesCategoryTreeEntity came = FolderManager.getInstance().getCategoryEntity("f-remote");
        assertNotNull(came);
        assertEquals("Recipes", came.getDisplayName());
        // After the upload, the local copy of the folder is no longer marked dirty.
        assertEquals(0, FolderManager.getInstance().getCategoryEntity("f-local").getIsDirty());
        accounts.removeAccountExplicitly(user);
    }

    @Test
    public void normalFolderStaysOutOfTheTrashBesideItsTrashedSubFolder() throws Exception {
        // This is the same reset and setup as in the first test, without a local folder.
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
        // another device's folder Work, and its sub folder Old that it put in the trash
        FolderNodeItem work = new FolderNodeItem();
        work.uUid = "f-work";
        work.type = "folder";
        work.name = "Work";
        work.parentFolderNodeId = PredefinedCategory.UNCATEGORIZED.getUuid();
        work.state = "normal";
        work.syncModifiedTime = 200L;
        FolderNodeItem old = new FolderNodeItem();
        old.uUid = "f-old";
        old.type = "folder";
        old.name = "Old";
        old.parentFolderNodeId = "f-work";
        // The sub folder is trashed with a later modified time, 300, than its parent's 200.
        old.state = "trashed";
        old.syncModifiedTime = 300L;
        FolderChangeRequest otherDevice = new FolderChangeRequest(new AccountDeleteDao(), mContext, "", 1);
        // The parent is listed before its trashed child.
        otherDevice.folderNodes = Arrays.asList(work, old);
        otherDevice.executeAndParseResponse();

        CountDownLatch ended = new CountDownLatch(1);
        SyncProgressListener listener = new SyncProgressListener() {
            @Override
            public void onEnded(int errorCode) {
                ended.countDown();
            }

            @Override
            public void onStarted() {
            }
        };
        SyncManager.getInstance().registerSyncProgressListener(listener);
        SyncManager.getInstance().requestSync("test");
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        // The account is removed before the checks, so it is gone even if one of them fails.
        accounts.removeAccountExplicitly(user);

        NotesCategoryTreeEntity workHere = FolderManager.getInstance().getCategoryEntity("f-work");
        // Work keeps its parent, UNCATEGORIZED, and is not marked deleted.
        assertEquals(PredefinedCategory.UNCATEGORIZED.getUuid(), workHere.getParentUuid());
        assertEquals(0, workHere.getIsDeleted());
        // The trashed sub folder is moved under RECYCLE_BIN instead of staying under f-work.
        assertEquals(PredefinedCategory.RECYCLE_BIN.getUuid(), FolderManager.getInstance().getCategoryEntity("f-old").getParentUuid());
    }
}
