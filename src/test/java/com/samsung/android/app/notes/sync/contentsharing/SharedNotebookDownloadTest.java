/*
 * Drives the app's note list to open a shared notebook and checks what the resulting share run
 * does with the items the service agent holds. setUp signs in an account whose guid is "guid-1",
 * sets an active Wi-Fi network, binds NotesWordDocumentService and registers free storage. It also
 * creates the share provider and accepts an invitation to "UNM1-trip" from member "guid-2". Each
 * test shares items through share(), opens the notebook through openNotebook(), and then polls
 * with waitFor until the background run shows in the database, the list, preferences or the agent.
 * tearDown and forgetShareRoots undo static state and caches before the next test.
 */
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.SeMobileServiceShareProvider;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.soldanor.SoldaNorUtil;

/**
 * A shared notebook opened from the note list's drawer syncs with the social service agent: the
 * notes that other members shared into it come down into the notes database under it (a shared
 * file that is no note leaves nothing behind), and a note of this account edited here goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedNotebookDownloadTest {
    private Application mApp;
    /**
     * Stays null when a test never opens the note list; tearDown only tears the activity down when
     * it is set.
     */
    private ActivityController<MemoListActivity> mNoteList;

    /** The signed-in account joined Alex's notebook "Trip plans", on Wi-Fi, with room for notes. */
    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The program's own account class gets the application context here, and tearDown sets it
        // back to null.
        account.AccountManager.appContext = mApp;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        // Both GUID and USER_ID are "guid-1", the member id that share() is given for notes of
        // this account.
        AccountManager.get(mApp).addAccountExplicitly(user, null, null);
        AccountManager.get(mApp).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        AccountManager.get(mApp).setUserData(user, account.AccountManager.KEY_USER_ID, "guid-1");
        // Shared notebooks sync on Wi-Fi only, unless the settings allow mobile data.
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The host binds the share run to the note document service.
        NotesWordDocumentService service = Robolectric.setupService(NotesWordDocumentService.class);
        // bindService for the document service gets the binder from the service's own onBind, so
        // the share run connects to a live service.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, NotesWordDocumentService.class),
                service.onBind(new Intent(mApp, NotesWordDocumentService.class)));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
        // Creates the share provider under the authority of SHARE_CONTENT_URI, so resolver calls
        // on that URI reach it.
        Robolectric.buildContentProvider(SeMobileServiceShareProvider.class).create(SeMobileServiceAgent.SHARE_CONTENT_URI.getAuthority());
        // The notebook "Trip plans" comes from member "guid-2"; share() and the assertions use
        // "space-UNM1-trip" as its space id.
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        SeMobileServiceAgent.get().accept("UNM1-trip");
    }

    @After
    public void tearDown() {
        // The note list goes, and with it its listeners of syncs that later tests run.
        if (mNoteList != null) {
            // Runs the lifecycle down in order, then idles so that work posted during destroy runs
            // before the next test.
            mNoteList.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Disconnects session 1, which the last test connects for its upload.
        SesSession.getInstance().disconnect(1, null);
        NotesDatabaseManager.releaseInstance();
        // Releases the hold for every tag, so a hold left by this test's clicks does not carry
        // into the next test.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
        account.AccountManager.appContext = null;
    }

    /** FileProvider keeps the share roots of the first files folder it met; each test has its own. */
    @Before
    @After
    public void forgetShareRoots() throws Exception {
        // Reads FileProvider's private static "sCache" through reflection; being both @Before and
        // @After, it is cleared on each side of every test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A note written as the app writes one. */
    private File writeNote(String name, String text) throws Exception {
        // A list-mode portrait note 1080 wide, with the text inserted at offset 0 and one page
        // appended before it is saved under the cache folder.
        SpenWNote note = new SpenWNote(mApp, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText(text, 0);
        note.appendPage();
        File file = new File(mApp.getCacheDir(), name);
        note.save(file.getPath(), null);
        note.close(false);
        return file;
    }

    /** The member shares the file into the notebook as the note of that uuid. */
    private static void share(String memberId, String itemId, String uuid, File file) throws Exception {
        // createdAt 1000 is what the download test asserts, and lastModifiedAt 2000 is the value
        // the edit test waits to see exceeded.
        HashMap<String, Object> metaData = new HashMap<>();
        metaData.put("uuid", uuid);
        metaData.put("createdAt", 1000L);
        metaData.put("lastModifiedAt", 2000L);
        metaData.put("DoclastModifiedAt", 2000L);
        // The item is filed in "space-UNM1-trip", and the file's name is its title; the file
        // itself is handed to the agent with it.
        SeMobileServiceAgent.receiveItem(new SharedItem(itemId, "space-UNM1-trip", file.getName(), "", memberId, "",
                1000L, 2000L, metaData), file);
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms looper time plus a 20 ms sleep. idleFor advances the clock
        // so delayed posts also run, and nothing fails here, so callers assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Opens the notebook from the note list's drawer, as the user does. */
    private MemoListActivity openNotebook() throws InterruptedException {
        // setup takes the activity through create, start and resume so its drawer views exist.
        mNoteList = Robolectric.buildActivity(MemoListActivity.class).setup();
        MemoListActivity activity = mNoteList.get();
        RecyclerView drawer = activity.findViewById(R.id.drawer_recyclerview);
        // Clicks the holder of the drawer row titled "Shared notebooks"; a row without a title
        // view is skipped.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            if (title != null && "Shared notebooks".contentEquals(title.getText())) {
                drawer.getChildAt(i).findViewById(R.id.selected_holder).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.shared_notebook_recyclerview);
        // The notebook list fills in the background, so this polls up to 50 rounds of 20 ms until
        // the adapter has an item.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Measuring and laying out the list gives it child views, so getChildAt(0) has a row to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Drops the drawer's input hold, so the click on the notebook row just after the drawer
        // click is not skipped.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Drawer);
        // The first row is the notebook joined in setUp.
        list.getChildAt(0).performClick();
        return activity;
    }

    @Test
    public void openingANotebookDownloadsTheNotesItsMembersShared() throws Exception {
        // Alex's note, written on Alex's device.
        share("guid-2", "item-1", "alex-note", writeNote("alex-note.sdocx", "Packing list"));

        MemoListActivity activity = openNotebook();
        NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository();
        // Polls until the background run has written the note into the database.
        waitFor(() -> repository.get("alex-note") != null);
        NotesDocumentEntity downloaded = repository.get("alex-note");
        assertNotNull(downloaded);
        // The note is filed under the joined space, owned by the sharing member "guid-2", in the
        // shared-notebook category.
        assertEquals("space-UNM1-trip", downloaded.getMdeSpaceId());
        assertEquals("guid-2", downloaded.getMdeOwnerId());
        assertEquals(PredefinedCategory.SHARED_NOTE_BOOK.getUuid(), downloaded.getCategoryUuid());
        assertTrue(downloaded.getFilePath().endsWith("alex-note.sdocx"));
        assertTrue(new File(downloaded.getFilePath()).isFile());
        // with its text and the times the member gave it
        assertEquals("Packing list", downloaded.getContent());
        // 1000 is the createdAt given in share(), so the member's time is kept rather than the
        // download time.
        assertEquals(1000L, downloaded.getCreatedAt());
        // The notebook's list shows it, below its sort bar.
        RecyclerView notes = activity.findViewById(R.id.noteslist_recyclerview);
        waitFor(() -> notes.getAdapter().getItemCount() == 2);
        assertEquals(2, notes.getAdapter().getItemCount());
    }

    @Test
    public void aSharedFileThatIsNoNoteLeavesNothingAndIsSkippedFromThenOn() throws Exception {
        File broken = new File(mApp.getCacheDir(), "broken.sdocx");
        Files.write(broken.toPath(), "not a note".getBytes(StandardCharsets.UTF_8));
        // Shared under uuid "broken-note" as item "item-2", though its bytes are plain text.
        share("guid-2", "item-2", "broken-note", broken);
        openNotebook();

        SharedPreferences shareRun = mApp.getSharedPreferences("ShareService", 0);
        // A stored success time shows that the run finished despite the unreadable item.
        waitFor(() -> shareRun.getLong("SyncSuccessTime", 0L) > 0L);
        assertTrue(shareRun.getLong("SyncSuccessTime", 0L) > 0L);
        assertNull(NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository().get("broken-note"));
        String[] noteFiles = new File(WDocUtils.getNoteFilePath(mApp)).list();
        // No ".temp" leftover of the failed download may stay in the notes folder; a folder that
        // does not exist also passes.
        assertTrue(noteFiles == null || !Arrays.asList(noteFiles).contains("broken.sdocx.temp"));
        // The skip key joins space id and item id: "space-UNM1-trip" + "item-2" gives
        // "space-UNM1-tripitem-2".
        assertTrue(mApp.getSharedPreferences("SesSkipItemManagerPref", 0)
                .getStringSet("SesSkipItemManagerPref_Key_FileNames", new HashSet<>()).contains("space-UNM1-tripitem-2"));
    }

    @Test
    public void aNoteOfMineEditedHereGoesBackToItsNotebook() throws Exception {
        // Shared with this account's own member id "guid-1", so the note counts as this account's.
        share("guid-1", "item-3", "my-list", writeNote("my-list.sdocx", "Packing list"));
        openNotebook();
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository();
        waitFor(() -> notes.get("my-list") != null);

        // Opened from the notebook, edited, and closed with back, which saves it.
        OpenEditor editor = new OpenEditor("my-list");
        // Puts "Passport, " in at the editor's selection.
        editor.composer.getTextManager().changeSelectedText("Passport, ");
        // Back closes the editor, and the existing comment above says that also saves the note.
        editor.controller.get().onBackPressed();
        // Lets the save work finish before the editor is closed.
        OpenEditor.idle();
        editor.close();

        // A lastModifiedAt above the 2000 set in share() shows that the edited note was uploaded
        // over the item.
        waitFor(() -> (Long) SeMobileServiceAgent.get().getItems("space-UNM1-trip").get(0).getMetaData().get("lastModifiedAt") > 2000L);
        SharedItem item = SeMobileServiceAgent.get().getItems("space-UNM1-trip").get(0);
        assertTrue((Long) item.getMetaData().get("lastModifiedAt") > 2000L);
        // The notebook's copy holds the edit.
        File downloaded = new File(mApp.getCacheDir(), "down");
        downloaded.mkdirs();
        // Downloads item-3 into its own folder and opens the copy by the item's title, the name it
        // was shared under.
        SeMobileServiceAgent.get().downloadContents("space-UNM1-trip", List.of("item-3"), downloaded.getPath());
        SpenWNote copy = new SpenWNote(mApp, new File(downloaded, item.getTitle()).getPath(), (String) null);
        assertTrue(copy.getBodyText().getText().contains("Passport"));
        copy.close(false);
    }

    @Test
    public void aNoteOfMineSharedIntoTheNotebookComesDownToAnotherMember() throws Exception {
        // A note of this device in Alex's notebook, shared into it from here.
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("my-trip");
        note.setTitle("Trip");
        note.setFilePath(writeNote("my-trip.sdocx", "Tickets").getPath());
        note.setMdeSpaceId("space-UNM1-trip");
        // A server timestamp of 3000 is set on the note before it is uploaded.
        note.setServerTimestamp(3000L);
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository();
        notes.insert(note);
        // The upload needs session 1 connected, and it is disconnected again right after.
        SesSession.getInstance().connect(1, null);
        // The upload must report "my-trip" as its only successful uuid.
        assertEquals(List.of("my-trip"), SoldaNorUtil.uploadMdeSdoc(mApp, "space-UNM1-trip", List.of("my-trip")).successUuids);
        SesSession.getInstance().disconnect(1, null);

        // Another member's device holds no copy of it: opening the notebook there downloads it.
        DocumentWriteResolver.deleteAllNoteData(mApp, "my-trip");
        openNotebook();
        waitFor(() -> notes.get("my-trip") != null);
        // The downloaded note is owned by "guid-1", the account it was uploaded from.
        assertEquals("guid-1", notes.get("my-trip").getMdeOwnerId());
        // The note file written from the download must still hold the original text "Tickets".
        SpenWNote copy = new SpenWNote(mApp, notes.get("my-trip").getFilePath(), (String) null);
        assertTrue(copy.getBodyText().getText().contains("Tickets"));
        copy.close(false);
    }
}
