/*
 * Resets static sync, account and folder-manager state, points the settings at a local test file
 * server, and registers an account with a GUID. Before any screen opens, it sends a folder named
 * "Recipes" through a folder change request, as another device would. It then opens the memo list
 * and polls until the folder manager knows the remote folder's uuid, and checks the folder's
 * display name. The order matters: the server, settings and account must exist before the list
 * resumes, since resuming is what starts the sync.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.app.notes.sync.common.SyncInitState.InitState;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import cloudserver.OldNotesFileServer;
import request.FolderChangeRequest;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import syncstate.SyncStateHolder;

/** The note list, back in front with sync ready, sets sync up and syncs: another device's folder comes down. */
@RunWith(RobolectricTestRunner.class)
public class NoteListSyncTest {
    /**
     * The application context, which the preferences, the account manager and the change request
     * all share.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;
    /**
     * Held as a field so tearDown can close the list after the test.
     */
    private ActivityController<MemoListActivity> mList;

    @After
    public void tearDown() {
        // The list closes: left open, it goes on hearing the program's listeners in the later tests.
        mList.pause().stop().destroy();
        mServer.stop();
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void resumedListWithSyncReadySyncs() throws Exception {
        // a fresh process: sync not set up and not turned off by an earlier test's sync switch, no folder
        // manager on an earlier test's database
        SyncStateHolder.initState = InitState.notInitialized;
        SyncManager.getInstance().syncController.setSyncRun(null);
        SyncManager.getInstance().syncController.setEnabled(true);
        account.AccountManager.appContext = null;
        AccountInfoProvider.appContext = null;
        ReflectionHelpers.setStaticField(FolderManager.class, "sInstance", null);
        RequestToSyncManager.getInstance().setRequestSyncContract(null);
        mServer = new OldNotesFileServer();
        // commit() writes synchronously, so the server URL and the permission flag are stored
        // before the request below and the list read them.
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl())
                .putBoolean("settings_app_permission", true).commit();
        // Marks a sync as pending, so the resumed list has a reason to sync.
        mContext.getSharedPreferences("SyncService", 0).edit().putBoolean("NeedToSync", true).commit();
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(mContext);
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        FolderNodeItem remote = new FolderNodeItem();
        remote.uUid = "f-remote";
        remote.type = "folder";
        remote.name = "Recipes";
        // The folder hangs under the predefined uncategorized folder, with sync modified time 200.
        remote.parentFolderNodeId = PredefinedCategory.UNCATEGORIZED.getUuid();
        remote.state = "normal";
        remote.syncModifiedTime = 200L;
        FolderChangeRequest otherDevice = new FolderChangeRequest(new AccountDeleteDao(), mContext, "", 1);
        otherDevice.folderNodes = Collections.singletonList(remote);
        // Runs before the list exists, so the folder is on the server only, and the list can get
        // it only by syncing.
        otherDevice.executeAndParseResponse();

        mList = Robolectric.buildActivity(MemoListActivity.class).setup();
        // Runs at most 1500 rounds of 100 ms looper time plus 20 ms real sleep, so about 30
        // seconds of real waiting. It stops as soon as the folder appears.
        for (int i = 0; i < 1500 && FolderManager.getInstance().getCategoryEntity("f-remote") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The account is removed before the assertions, so it is gone even when they fail.
        accounts.removeAccountExplicitly(user);

        assertNotNull(FolderManager.getInstance().getCategoryEntity("f-remote"));
        assertEquals("Recipes", FolderManager.getInstance().getCategoryEntity("f-remote").getDisplayName());
    }
}
