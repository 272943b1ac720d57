/*
 * Checks one category pass of the old-notes sync against a local test file server. A dirty local
 * category must be uploaded, and a category already on the server must end up in the local
 * category tree. The test registers the app's contracts on AppContextHolder itself and points the
 * "key_server_url" setting at the server. It then seeds both sides, builds a SyncSession from the
 * server's file list and runs SyncOldNote.syncCategories once. Order matters: the remote category
 * is uploaded before the listing is fetched, so the session's listing includes it.
 */
package sync.oldnote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.AppInfoContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocCategoryResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.ZipUtilContractImpl;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cloudserver.OldNotesFileServer;
import contract.AppContextHolder;
import model.CategoryItem;
import sync.document.SyncSession;
import syncdao.AccountDeleteDao;

/** The old notes' category pass uploads a changed local folder and brings one that another device added. */
@RunWith(RobolectricTestRunner.class)
public class SyncOldNoteTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private OldNotesFileServer mServer;

    @After
    public void tearDown() {
        // Stops the server and releases the database singleton, so a later test starts without
        // this test's server or data.
        mServer.stop();
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void categoryPassUploadsAndDownloads() throws Exception {
        PostLaunchManager.getInstance().executeBaseLogics();
        // the app's contracts that SyncInitializer registers at the first sync call
        AppContextHolder holder = AppContextHolder.getInstance();
        holder.appInfoContract = new AppInfoContractImpl(mContext);
        holder.sDocResolverContract = new SDocResolverContractImpl();
        holder.sDocCategoryResolverContract = new SDocCategoryResolverContractImpl();
        holder.zipUtilContract = new ZipUtilContractImpl();
        mServer = new OldNotesFileServer();
        // SyncApi requests reach the test server only once this setting holds its URL; commit()
        // writes it synchronously, before any request.
        mContext.getSharedPreferences("Settings", 0).edit().putString("key_server_url", mServer.getUrl()).commit();

        holder.sDocCategoryResolverContract.addCategory(mContext, "cat-local", "Local", 0, true);
        // Dirty value 1 marks the category as changed here; the last assertion checks that the
        // pass took it off the dirty list.
        holder.sDocCategoryResolverContract.setCategoryDirty(mContext, "cat-local", 1);
        // another device's folder, already on the server
        AccountDeleteDao state = new AccountDeleteDao();
        CategoryItem remote = new CategoryItem(0, "cat-remote", "cat-remote.category", 5L, "Remote", false);
        File remoteFile = new File(mContext.getCacheDir(), remote.fileName);
        // The category's JSON goes to a cache file, which is then uploaded under the category's
        // uuid with version "5" and the item's own JSON as metadata.
        SyncOldNote.makeCategoryJson(remote, remoteFile.getPath());
        SyncApi.uploadFile(state, remoteFile.getPath(), remote.uuid, "5", remote.toJson(), null);

        SyncSession session = new SyncSession(mContext, state, TimeManager.getCurrentTime());
        session.serverFileLists.addAll(SyncApi.getFileList(state, null, true));
        assertTrue(new SyncOldNote(session, new NetworkCancelSignal(0), 0).syncCategories());

        // The local category reached the server, the remote one is in the local category tree, and
        // the local one is no longer dirty.
        assertTrue(mServer.files.containsKey("cat-local"));
        assertNotNull(NotesDatabaseManager.getInstance().sdocCategoryTreeDAO().getEntity("cat-remote"));
        assertFalse(holder.sDocCategoryResolverContract.getCategoryUUIDListByDirty(mContext, 1).contains("cat-local"));
    }
}
