package com.samsung.android.app.notes.sync.contentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.SeMobileServiceShareProvider;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import sharing.ContentSharingManager;

/**
 * A shared notebook opened from the note list's drawer syncs with the social service agent: the
 * notes that other members shared into it come down into the notes database under it; a shared
 * file that is no note leaves nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedNotebookDownloadTest {
    private Application mApp;

    /** The signed-in account joined Alex's notebook "Trip plans", on Wi-Fi, with room for notes. */
    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        account.AccountManager.appContext = mApp;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(mApp).addAccountExplicitly(user, null, null);
        AccountManager.get(mApp).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        // Shared notebooks sync on Wi-Fi only, unless the settings allow mobile data.
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The host binds the share run to the note document service.
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, NotesWordDocumentService.class),
                service.onBind(new Intent(mApp, NotesWordDocumentService.class)));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
        Robolectric.buildContentProvider(SeMobileServiceShareProvider.class).create(SeMobileServiceAgent.SHARE_CONTENT_URI.getAuthority());
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        SeMobileServiceAgent.get().accept("UNM1-trip");
    }

    @After
    public void tearDown() {
        SesSession.getInstance().disconnect(1, null);
        NotesDatabaseManager.releaseInstance();
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
        account.AccountManager.appContext = null;
    }

    /** Alex shares the file into the notebook as the note of that uuid. */
    private static void shareFromAlex(String itemId, String uuid, File file) throws Exception {
        HashMap<String, Object> metaData = new HashMap<>();
        metaData.put("uuid", uuid);
        metaData.put("createdAt", 1000L);
        metaData.put("lastModifiedAt", 2000L);
        metaData.put("DoclastModifiedAt", 2000L);
        SeMobileServiceAgent.receiveItem(new SharedItem(itemId, "space-UNM1-trip", file.getName(), "", "guid-2", "",
                1000L, 2000L, metaData), file);
    }

    @Test
    public void openingANotebookDownloadsTheNotesItsMembersShared() throws Exception {
        // Alex's note, written on Alex's device.
        SpenWNote note = new SpenWNote(mApp, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("Packing list", 0);
        note.appendPage();
        File file = new File(mApp.getCacheDir(), "alex-note.sdocx");
        note.save(file.getPath(), null);
        note.close(false);
        shareFromAlex("item-1", "alex-note", file);

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        RecyclerView drawer = activity.findViewById(R.id.drawer_recyclerview);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            if (title != null && "Shared notebooks".contentEquals(title.getText())) {
                drawer.getChildAt(i).findViewById(R.id.selected_holder).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.shared_notebook_recyclerview);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Drawer);
        list.getChildAt(0).performClick();

        NotesDocumentEntity downloaded = null;
        for (int i = 0; i < 250 && downloaded == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            downloaded = NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository().get("alex-note");
        }
        assertNotNull(downloaded);
        assertEquals("space-UNM1-trip", downloaded.getMdeSpaceId());
        assertEquals("guid-2", downloaded.getMdeOwnerId());
        assertEquals(PredefinedCategory.SHARED_NOTE_BOOK.getUuid(), downloaded.getCategoryUuid());
        assertTrue(downloaded.getFilePath().endsWith("alex-note.sdocx"));
        assertTrue(new File(downloaded.getFilePath()).isFile());
        // The notebook's list shows it, below its sort bar.
        RecyclerView notes = activity.findViewById(R.id.noteslist_recyclerview);
        for (int i = 0; i < 100 && notes.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(2, notes.getAdapter().getItemCount());
    }

    @Test
    public void aSharedFileThatIsNoNoteLeavesNothingAndIsSkippedFromThenOn() throws Exception {
        File broken = new File(mApp.getCacheDir(), "broken.sdocx");
        Files.write(broken.toPath(), "not a note".getBytes(StandardCharsets.UTF_8));
        shareFromAlex("item-2", "broken-note", broken);
        // The open notebook holds the session with the agent and asks for a share run.
        SesSession.getInstance().connect(1, null);
        ((ShareController) ContentSharingManager.getInstance().controller).requestSync("space-UNM1-trip");

        SharedPreferences shareRun = mApp.getSharedPreferences("ShareService", 0);
        for (int i = 0; i < 250 && shareRun.getLong("SyncSuccessTime", 0L) == 0L; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(shareRun.getLong("SyncSuccessTime", 0L) > 0L);
        assertNull(NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository().get("broken-note"));
        String[] noteFiles = new File(WDocUtils.getNoteFilePath(mApp)).list();
        assertTrue(noteFiles == null || !Arrays.asList(noteFiles).contains("broken.sdocx.temp"));
        assertTrue(mApp.getSharedPreferences("SesSkipItemManagerPref", 0)
                .getStringSet("SesSkipItemManagerPref_Key_FileNames", new HashSet<>()).contains("space-UNM1-tripitem-2"));
    }
}
