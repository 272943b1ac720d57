/*
 * Drives the note list screen under Robolectric: each test seeds two notes in the database, builds
 * the list activity, works its views and menus, and then checks the rows shown, the intents
 * started or the stored fields of a note. setUp and tearDown reset process-wide state that would
 * otherwise carry one test's database, files and input clock into the next: the database manager,
 * the recent-search helper, FileProvider's cache and the input skipper's holds. The list loads and
 * writes on background threads, so helpers poll with waitFor, idling the main looper while real
 * time passes. The lock tests first sign a user in and set a password through the lock screen, and
 * finishLockTask drains the executors that the lock work hands its follow-up to.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.presenter.task.LockTask;
import com.samsung.android.support.senl.nt.app.lock.model.scenario.ILockScenario;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.model.RecentSearchDatabaseHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.search.view.NotesSearchView;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.app.sync.providers.DataUpdateObserverImpl;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.data.common.constants.ExternalDataConstants;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import devicekeystore.AndroidKeyStoreProvider;
import sync.SyncManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The note list's jobs: a note tapped opens (a locked one once its password is asked for), the sort picked in the sort bar, the view picked in the view-by menu, favourites pinned to the top, a note deleted (other apps told of it) or moved from its menu, selected notes pinned or shared from the selection bar (as text, as a PDF file), a search that lists the matching notes and keeps the query, a folder picked in the drawer, a PDF picked from the menu opening as a new note. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class NoteListTest {
    /**
     * Kept so that tearDown and the restore test can drive the lifecycle; it is replaced whenever
     * the activity is rebuilt.
     */
    private ActivityController<MemoListActivity> mController;
    /**
     * Reassigned together with the controller, so the helpers always read the screen that is
     * alive.
     */
    private MemoListActivity mActivity;
    /**
     * titles() and rowOf() read only this list's attached children, so a note counts only while
     * its row is laid out on the tall test screen.
     */
    private RecyclerView mList;

    @Before
    public void setUp() throws InterruptedException, IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The late work of an earlier test (its data observers) may have opened the database again on that test's files.
        NotesDatabaseManager.releaseInstance();
        // A device with room to spare: notes are not deleted when storage is low.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // Apple was changed last, Banana first; Banana is a favourite.
        NotesDocumentEntity banana = note("note-1", "Banana", 1000L);
        // The flag is set before the insert, so the first load already sees it. Apple's later time
        // (2000 against 1000) puts it first in the starting order that the tests assert.
        banana.setIsFavorite(1);
        // Both notes go in through one repository call before the activity exists, so its first
        // query finds them.
        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository()
                .insert(Arrays.asList(banana, note("note-2", "Apple", 2000L)));
        // Cleared before the activity is built as well as after each test, so this test's first
        // tap is not swallowed by a hold left on another test's clock.
        releaseInput();
        // setup() carries the activity through create, start and resume, so its menus and views
        // are ready.
        mController = Robolectric.buildActivity(MemoListActivity.class).setup();
        mActivity = mController.get();
        // The device's Knox "persona" service, which the host leaves out: no Knox or Secure Folder profile.
        ((ShadowContextImpl) Shadow.extract(mActivity.getBaseContext())).setSystemService("persona", new SemPersonaManager());
        mList = mActivity.findViewById(R.id.noteslist_recyclerview);
        // The rows arrive from a background load, so each test's first assertion waits for both of
        // them.
        waitFor(() -> titles().size() == 2);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // The list closes: left open, it goes on reading the later tests' notes and hearing the program's listeners.
        mController.pause().stop().destroy();
        // The recent-search helper is a process-wide instance. It is destroyed here, after the
        // list that used it has closed.
        RecentSearchDatabaseHelper.getInstance().destroy();
        // Released again now that the list is gone, so the next setUp does not find this test's
        // open database.
        NotesDatabaseManager.releaseInstance();
        // Releases the holds that this test's taps left on its own clock.
        releaseInput();
        // FileProvider keeps the share roots of the first files folder it met; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The taps hold the note list's input on this test's clock, which the next test's host restarts. */
    private static void releaseInput() {
        // Every tag is released from both kinds of hold, the plain event-time hold and the
        // single-action one.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
            UserInputSkipper.releaseHoldingSingleActionEventTimeByTag(tag);
        }
    }

    /**
     * The entity's file path points at a file of one byte under the files folder. Tests that open,
     * lock or share a note first write a real document at that same path, with saveDocument or
     * shareApple.
     */
    private static NotesDocumentEntity note(String uuid, String title, long modified) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), uuid + ".sdocx");
        Files.write(file.toPath(), new byte[] {1});
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(uuid);
        note.setTitle(title);
        note.setFilePath(file.getPath());
        note.setCreatedAt(modified);
        // Creation and modification share one time, so the test's time argument alone sets where
        // the note sorts.
        note.setLastModifiedAt(modified);
        return note;
    }

    /** The notes' titles as the rows show them, top down. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so a note scrolled out of view would be missing from
        // the result.
        for (int i = 0; i < mList.getChildCount(); i++) {
            TextView title = mList.getChildAt(i).findViewById(R.id.title);
            // Rows without a title view are skipped rather than failing.
            if (title != null) {
                titles.add(title.getText().toString().trim().replace("\u200e", ""));
            }
        }
        return titles;
    }

    private View rowOf(String title) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            TextView titleView = mList.getChildAt(i).findViewById(R.id.title);
            // Matches with contains, so the first row whose title holds the text is returned, and
            // "Apple" would also match a longer title that includes it.
            if (titleView != null && titleView.getText().toString().contains(title)) {
                return mList.getChildAt(i);
            }
        }
        // With no such row the test fails here and names the title it looked for.
        throw new AssertionError("no row of " + title);
    }

    /** Idles the main looper while the list's threads work; up to 10 s (a loaded machine is slow). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 tries, each advancing the looper 20 ms and sleeping 20 ms.
        waitFor(done, 250);
    }

    private static void waitFor(BooleanSupplier done, int tries) throws InterruptedException {
        // The condition is checked before each try. If it never becomes true the method just
        // returns, and the caller's next assertion reports the failure.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            // idleFor runs the main-thread tasks due within the next 20 ms of the looper's clock,
            // and the sleep gives the worker threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Taps the item with this id in the popup menu that is showing. */
    private void pick(int itemId) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Depending on the popup, the showing content is either the ListView itself or a container
        // that holds it under android.R.id.list.
        ListView items = popup instanceof ListView ? (ListView) popup : popup.findViewById(android.R.id.list);
        for (int position = 0; position < items.getAdapter().getCount(); position++) {
            // Items are matched by their menu id, not their label, so the check does not depend on
            // the language.
            if (((MenuItem) items.getAdapter().getItem(position)).getItemId() == itemId) {
                // The position is also used as the child index, which holds while the popup lays
                // out all of its items from the top.
                items.performItemClick(items.getChildAt(position), position, position);
            }
        }
        // The click's handler is posted, so the looper is idled before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sortByTitleReordersTheNotes() throws InterruptedException {
        // The starting order puts the later-modified note first.
        assertEquals(Arrays.asList("Apple", "Banana"), titles());

        // The sort bar opens its popup on a click, and the idle lets the popup window show before
        // pick() looks for it.
        mActivity.findViewById(R.id.sortby_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(R.id.sortby_title);

        // Titles in the list's default descending order.
        waitFor(() -> titles().get(0).equals("Banana"));
        assertEquals(Arrays.asList("Banana", "Apple"), titles());
    }

    /**
     * The favourite flag alone does not move Banana up; the pin-to-favorites option does.
     */
    @Test
    public void pinToFavoritesPutsTheFavouriteFirst() throws InterruptedException {
        assertEquals(Arrays.asList("Apple", "Banana"), titles());

        // clickMenuItem calls the activity's options-menu handler directly, without opening the
        // overflow menu.
        shadowOf(mActivity).clickMenuItem(R.id.action_pin_to_favorites);

        waitFor(() -> titles().get(0).equals("Banana"));
        assertEquals(Arrays.asList("Banana", "Apple"), titles());
    }

    @Test
    public void deleteInANotesMenuTakesItOffTheListAndTellsOtherApps() throws InterruptedException {
        // Other apps hear of the change on the program's authority.
        List<Uri> changes = new ArrayList<>();
        // The observer is registered on that URI alone, without its descendants. Its handler is on
        // the main looper, so onChange runs only when the test idles it, which waitFor does.
        mActivity.getContentResolver().registerContentObserver(ExternalDataConstants.URI_MULTIPLE_DOCUMENTS_UPDATED, false,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changes.add(uri);
                    }
                });
        // The note's menu was opened (a context click on its row) and Delete picked.
        pickInNotesMenu("Apple", R.id.delete);
        // The confirm dialog is a child fragment of the notes fragment, found under its tag, and
        // its positive button confirms the delete.
        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment")
                .getChildFragmentManager().findFragmentByTag("DeleteDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The wait covers both effects, since the row's removal and the change notice arrive
        // separately.
        waitFor(() -> titles().size() == 1 && !changes.isEmpty());
        assertEquals(Arrays.asList("Banana"), titles());
        assertFalse(changes.isEmpty());
    }

    @Test
    public void tappingANoteOpensItInTheComposer() {
        // What the list started on its own (the sign-in offer) is set aside.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
        }
        rowOf("Apple").findViewById(R.id.root_cardview).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Apple is note-2, and the composer is handed the note's uuid under "sdoc_uuid".
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("note-2", started.getStringExtra("sdoc_uuid"));
    }

    /** The signed-in user, who may read the device's accounts, sets the notes' password; the caller signs out. */
    private static Account signInWithPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This static belongs to the program's own account class, not the platform's
        // AccountManager. The callers save the old value and put it back when they are done.
        account.AccountManager.appContext = context;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(user, null, null);
        // The GUID stored here is the one the locked-note test hashes, so that note's lock names
        // this account.
        AccountManager.get(context).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        // Reading the device's accounts needs this permission, which the test application does not
        // hold by default.
        shadowOf((Application) context).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Security.removeProvider("AndroidKeyStore");
        // addProvider does not replace a provider already installed under the same name, so any
        // earlier "AndroidKeyStore" is removed first and the test's own provider answers key
        // requests.
        Security.addProvider(new AndroidKeyStoreProvider());
        // A scenario that creates the password without checking the account.
        Intent create = new Intent(context, LockActivity.class)
                .putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, ILockScenario.SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK);
        LockActivity creating = Robolectric.buildActivity(LockActivity.class, create).setup().get();
        // The same password, 2468, is typed twice; the later lock screens verify against it.
        for (int i = 0; i < 2; i++) {
            ((EditText) creating.findViewById(R.id.edit_pwd)).setText("2468");
            ((EditText) creating.findViewById(R.id.edit_pwd)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            // the first entry asks for it again: the screen stays; the second saves it (slow on a loaded machine)
            waitFor(creating::isFinishing, i == 0 ? 50 : 500);
        }
        // The account is returned so the caller can remove it afterwards.
        return user;
    }

    /** An empty note document at this path, which the lock can encrypt. */
    private static void saveDocument(String path) throws IOException {
        // A document built in list mode, portrait, 1080 wide, is saved at the path and closed, so
        // the file is complete before the lock reads it.
        SpenWNote document = new SpenWNote(RuntimeEnvironment.getApplication(), null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        document.save(path, null);
        document.close(false);
    }

    @Test
    public void tappingALockedNoteAsksForItsPasswordAndOpensItOnceEntered() throws Exception {
        // The signed-in user set the notes' password and locked a note.
        Context context = RuntimeEnvironment.getApplication();
        // The previous account context is saved and restored at the end of the test.
        Context accountContext = account.AccountManager.appContext;
        Account user = signInWithPassword();
        NotesDocumentEntity cherry = note("note-3", "Cherry", 3000L);
        // The lock has to read the note's real document, which the one-byte file from note() is
        // not.
        saveDocument(cherry.getFilePath());
        cherry.setIsLock(5);
        // The lock's account GUID is the SHA-256 of "guid-1", the GUID signInWithPassword stored
        // for the user.
        cherry.setLockAccountGuid(HashUtils.generateSha256("guid-1"));
        // Inserted while the list is showing, so the row appears through the list's own reload,
        // which the next line waits for.
        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().insert(Arrays.asList(cherry));
        waitFor(() -> titles().contains("Cherry"));
        // Drains the intents the list started on its own before the tap.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
        }

        rowOf("Cherry").findViewById(R.id.root_cardview).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tap starts the lock screen in verify mode instead of the composer, and passes the
        // note's uuid as the first entry of "extra_uuid".
        Intent verify = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(ILockScenario.SCENARIO_VERIFY, verify.getIntExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 0));
        assertEquals("note-3", verify.getStringArrayExtra("extra_uuid")[0]);
        ShadowActivity.IntentForResult asked;
        // Results requested before the lock screen are popped until the lock screen's entry is
        // reached; its request code is needed to deliver the result later.
        do {
            asked = shadowOf(mActivity).getNextStartedActivityForResult();
        } while (!LockActivity.class.getName().equals(asked.intent.getComponent().getClassName()));

        // The system closes the list behind the lock screen and opens it again from its saved state.
        Bundle saved = new Bundle();
        // The state is saved on the way down, just as the system saves it before it destroys a
        // background activity.
        mController.pause().stop().saveInstanceState(saved).destroy();
        // A round trip through a Parcel keeps only what survives parceling, as a restore in a new
        // process would. The position is reset to 0 before reading, and the test's class loader
        // resolves the program's own parcelables.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // setup(restored) hands the bundle to the new activity's creation and restore steps.
        mController = Robolectric.buildActivity(MemoListActivity.class).setup(restored);
        mActivity = mController.get();
        ((ShadowContextImpl) Shadow.extract(mActivity.getBaseContext())).setSystemService("persona", new SemPersonaManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Drains what the restored list started on its own.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
        }

        // The right password opens the note.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, verify).setup().get();
        ((EditText) lock.findViewById(R.id.edit_pwd)).setText("2468");
        ((EditText) lock.findViewById(R.id.edit_pwd)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(lock::isFinishing);
        // The result goes to the rebuilt activity under the old request code, so the note can open
        // only from what the activity restored.
        shadowOf(mActivity).callOnActivityResult(asked.requestCode, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-out and the context restore happen before the assertions, so a failing assertion
        // does not leave the account behind.
        AccountManager.get(context).removeAccountExplicitly(user);
        account.AccountManager.appContext = accountContext;
        Intent opened = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("note-3", opened.getStringExtra("sdoc_uuid"));
    }

    /** Picks the item with this id in the menu of the note with this title. */
    private void pickInNotesMenu(String title, int itemId) {
        // A context click on the card opens that note's popup menu.
        rowOf(title).findViewById(R.id.root_cardview).performContextClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item found by id, so the item has to exist in
        // the menu as built.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        // The idle runs whatever the pick posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockAndUnlockInANotesMenuLockTheNoteAndUnlockIt() throws Exception {
        Context accountContext = account.AccountManager.appContext;
        Account user = signInWithPassword();
        // A real document at Apple's path, which the lock can encrypt.
        saveDocument(new File(mActivity.getFilesDir(), "note-2.sdocx").getPath());
        // Drains the started intents, so the unlock's verify intent is the next one read.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
        }
        // The repository reads straight from the database, apart from what the list shows.
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(mActivity).createDocumentDataRepository();

        pickInNotesMenu("Apple", R.id.lock);
        // The database updates before the lock task and its follow-ups have ended, so
        // finishLockTask comes right after.
        waitFor(() -> notes.get("note-2").getIsLock() != 0);
        finishLockTask();
        // The row shows the lock once the list has the locked note.
        waitFor(() -> rowOf("Apple").findViewById(R.id.lock_icon) != null && rowOf("Apple").findViewById(R.id.lock_icon).isShown());
        assertTrue(notes.get("note-2").getIsLock() != 0);
        assertTrue(rowOf("Apple").findViewById(R.id.lock_icon).isShown());

        // Unlocking asks for the password first.
        pickInNotesMenu("Apple", R.id.unlock);
        // The verify intent the unlock started, which the lock screen is built from.
        Intent verify = shadowOf(mActivity).getNextStartedActivity();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, verify).setup().get();
        ((EditText) lock.findViewById(R.id.edit_pwd)).setText("2468");
        ((EditText) lock.findViewById(R.id.edit_pwd)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(lock::isFinishing);
        // receiveResult matches the result to the request made with this intent and delivers it to
        // the list.
        shadowOf(mActivity).receiveResult(verify, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        // The unlock is done on a background thread, so the stored flag is polled until it clears.
        waitFor(() -> notes.get("note-2").getIsLock() == 0);
        // The unlock runs the same lock task and observers, so they are drained again before the
        // test ends.
        finishLockTask();
        AccountManager.get(mActivity).removeAccountExplicitly(user);
        account.AccountManager.appContext = accountContext;
        // Zero means the note is unlocked again.
        assertEquals(0, notes.get("note-2").getIsLock());
    }

    /**
     * Waits for the lock task to end, with what it tells the data observers (one for each application that a test
     * made) and the sync that they ask for: left running, they would write in the next test's database.
     */
    private static void finishLockTask() throws Exception {
        ((ExecutorService) LockTask.SINGLE_THREAD_EXECUTOR).submit(() -> { }).get(30, TimeUnit.SECONDS);
        // The empty task's result is awaited for up to 30 s and a timeout fails the test; on a
        // one-thread executor the task runs after the work queued ahead of it. The observer set is
        // copied first, so it can change during the loop.
        for (Object observer : new ArrayList<>((Set<?>) ReflectionHelpers.getField(DataUpdateManager.getInstance(), "mObservers"))) {
            // Only observers of this type have an executor to drain.
            if (observer instanceof DataUpdateObserverImpl) {
                ((ExecutorService) ReflectionHelpers.getField(observer, "mExecutor")).submit(() -> { }).get(30, TimeUnit.SECONDS);
            }
        }
        ((ExecutorService) ReflectionHelpers.getField(SyncManager.getInstance().syncController, "mExecutor")).submit(() -> { }).get(30, TimeUnit.SECONDS);
        // The callbacks the drained work posted to the main thread are run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moveInANotesMenuPutsItInThePickedFolder() throws ReflectiveOperationException, InterruptedException {
        // A fresh process: the folder manager that earlier tests made holds their closed database.
        Field instance = FolderManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // With the singleton cleared, getInstance() builds a fresh manager on this test's
        // database.
        instance.set(null, null);
        // The returned uuid of the "/Work" folder is what the note's category must become.
        String work = FolderManager.getInstance().findAndMakeCategory("/Work");
        // Move opens the folder picker as a dialog fragment under the notes fragment.
        pickInNotesMenu("Apple", R.id.move);

        // In the folder picker the folders' root was opened and the folder tapped.
        DialogFragment picker = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment")
                .getChildFragmentManager().findFragmentByTag("FolderPickerDialog");
        RecyclerView folders = picker.getDialog().findViewById(R.id.folderlist_recyclerview);
        // The root's icon area is tapped to open it, so its Work child gets a row.
        tap(folderRow(folders, FolderConstants.MyFolders.UUID).getIconLayout());
        // The folder is picked by a tap on the whole row's container.
        tap(folderRow(folders, work).getFolderItemContainer());

        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository();
        // The move is written in the background, so the stored category is polled.
        waitFor(() -> work.equals(notes.get("note-2").getCategoryUuid()));
        assertEquals(work, notes.get("note-2").getCategoryUuid());
    }

    private static FolderHolderInfo folderRow(RecyclerView list, String uuid) throws InterruptedException {
        // Up to 50 rounds of looper idling and sleep, since rows are bound only after the root
        // opens.
        for (int wait = 0; wait < 50; wait++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each child's view holder is cast to FolderHolder, so the list may hold only
                // folder rows.
                FolderHolderInfo row = ((FolderHolder) list.getChildViewHolder(list.getChildAt(i))).getFolderHolderInfo();
                if (uuid.equals(row.getUuid())) {
                    return row;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The test fails here and names the uuid it looked for.
        throw new AssertionError("no row of " + uuid);
    }

    private static void tap(View view) {
        // The down and the up share one down time and one point, (10, 10) in the view's
        // coordinates, with the up 50 ms later, so the view reads them as a tap rather than a long
        // press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The tap's handling is posted, so the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts selection mode from the menu, checks the note with this title and answers the selection bar. */
    private View selectInEditMode(String title) throws InterruptedException {
        // The edit option starts selection mode, and afterwards a click on a row checks it rather
        // than opening it.
        shadowOf(mActivity).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        rowOf(title).findViewById(R.id.root_cardview).performClick();
        // The bar is looked up once; polling its visibility waits for it to appear after the
        // selection.
        View bar = mActivity.findViewById(R.id.inflate_bottom_navigation);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        return bar;
    }

    @Test
    public void deleteInSelectionModesBarAsksToMoveTheSelectedCountOfNotes() throws InterruptedException {
        View bar = selectInEditMode("Apple");
        // A second note is checked, making 2 selected.
        rowOf("Banana").findViewById(R.id.root_cardview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bar.findViewById(R.id.action_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment")
                .getChildFragmentManager().findFragmentByTag("DeleteDialog");
        TextView message = dialog.getDialog().findViewById(android.R.id.message);
        // The count in the message is the number of selected notes, 2 here.
        assertEquals("Move 2 notes to the Recycle bin?", message.getText().toString());
    }

    @Test
    public void pinInSelectionModesBarMakesTheNoteAFavourite() throws InterruptedException {
        View bar = selectInEditMode("Apple");
        // Pins Apple, which is note-2.
        bar.findViewById(R.id.action_add_to_favorites).performClick();

        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository();
        waitFor(() -> notes.get("note-2").getIsFavorite() == 1);
        assertEquals(1, notes.get("note-2").getIsFavorite());
    }

    /** Saves Apple's note with this text, selects it and shares it as the share type with this label: the chooser intent the list starts. */
    private Intent shareApple(String text, int typeLabel) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A note document with the given text at offset 0 and one page appended is saved over
        // Apple's file, so the share reads that text.
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText(text, 0);
        note.appendPage();
        note.save(new File(context.getFilesDir(), "note-2.sdocx").getPath(), null);
        note.close(false);
        // What the list started on its own (the sign-in offer) is set aside.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
        }

        View bar = selectInEditMode("Apple");
        // Share opens a popup whose options are rows in a RecyclerView.
        bar.findViewById(R.id.action_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView types = popup.findViewById(R.id.popup_menu_recycler_view);
        for (int i = 0; i < types.getChildCount(); i++) {
            // The option is matched by its label resource, so the lookup does not depend on the
            // language.
            if (((TextView) types.getChildAt(i).findViewById(R.id.item_text)).getText().toString().equals(mActivity.getString(typeLabel))) {
                types.getChildAt(i).performClick();
            }
        }
        Intent chooser = null;
        // Up to 200 rounds of 20 ms. The loop stops at the first activity started, and the
        // assertion below checks that it is the chooser.
        for (int i = 0; i < 200 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            chooser = shadowOf(mActivity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent is
        // returned.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareAsTextInSelectionModeHandsTheNotesTextToTheChooser() throws Exception {
        Intent send = shareApple("Buy apples", R.string.composer_share_text_only);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The whole note text goes in the text extra, as typed.
        assertEquals("Buy apples", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAsPdfInSelectionModeHandsThePdfFileToTheChooser() throws Exception {
        // The whiteboard this program is for shares its files through its own file provider.
        ShadowBuild.setModel("WAF65");
        ShadowBuild.setBrand("samsung");
        Intent send = shareApple("Buy pears", R.string.composer_share_pdf);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        android.net.Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI means the file is handed out through a provider, not as a file path.
        assertEquals("content", pdf.getScheme());
        // The file is looked up in the share folder under the URI's last path segment.
        File shared = new File(com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider.getShareDir(mActivity), pdf.getLastPathSegment());
        // ISO-8859-1 maps each byte to one character, so the binary PDF reads without loss.
        // "%PDF-" is the file header, and "(Buy pears) Tj" is the text-showing operator of an
        // uncompressed content stream.
        String text = new String(Files.readAllBytes(shared.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-") && text.contains("(Buy pears) Tj"));
    }

    @Test
    public void pdfPickedFromTheMenuOpensInTheEditorAsANewNoteOfItsPages() throws Exception {
        // PDFBox writes two A4 pages to the cache folder, under a file name with a space.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two pages.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A4));
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(pdf);
        }
        // Drains the list's own started intents, so the picker is the next intent read.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
        }
        // The whiteboard this program is for picks files with the platform's own picker.
        ShadowBuild.setModel("WAF65");
        ShadowBuild.setBrand("samsung");

        shadowOf(mActivity).clickMenuItem(R.id.action_pdf);
        // The PDF option starts a file picker limited to the PDF type.
        Intent picker = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("application/pdf", picker.getType());
        // The file picker's answer: the PDF picked.
        shadowOf(mActivity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pdf)));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked PDF opens the composer for a new note.
        Intent composer = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());

        // OpenEditor runs the composer from its intent, so the built note can be read.
        OpenEditor editor = new OpenEditor(composer);
        SpenWNote note = editor.composer.getComposerModel().getDoc();
        // Idles up to 500 times until the pages are in, since they are added in the background.
        for (int i = 0; i < 500 && note.getPageCount() != 3; i++) {
            OpenEditor.idle();
        }
        // The PDF's two pages, in its proportions at the note's width, take the empty page's place before the trailing page.
        assertEquals(3, note.getPageCount());
        for (int page = 0; page < 2; page++) {
            // The expected height is the page width times A4's height over its width, rounded. For
            // example, a 1080-wide page gives 1080 × 841.89 / 595.28 ≈ 1527.4, so 1527.
            assertEquals(Math.round(note.getPage(page).getWidth() * PDRectangle.A4.getHeight() / PDRectangle.A4.getWidth()),
                    note.getPage(page).getHeight());
        }
        editor.close();
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository();
        // Three notes: the two seeded and the new note made from the PDF.
        waitFor(() -> notes.getAllDataList(false).size() == 3);
        assertEquals(3, notes.getAllDataList(false).size());
    }

    @Test
    public void viewBySimpleListLaysTheNotesOutInOneColumn() throws InterruptedException {
        // The list starts as a grid.
        assertEquals(GridLayoutManager.class, mList.getLayoutManager().getClass());

        shadowOf(mActivity).clickMenuItem(R.id.action_viewby);
        shadowOf(Looper.getMainLooper()).idle();
        pick(R.id.viewby_simple);

        // GridLayoutManager extends LinearLayoutManager, so only an exact class check shows that
        // the grid is gone.
        waitFor(() -> mList.getLayoutManager() != null && mList.getLayoutManager().getClass() == LinearLayoutManager.class);
        assertEquals(LinearLayoutManager.class, mList.getLayoutManager().getClass());
        // Changing the view leaves the order unchanged.
        assertEquals(Arrays.asList("Apple", "Banana"), titles());
    }

    @Test
    public void searchListsTheMatchingNotesAndKeepsTheQueryAsARecentSearch() throws InterruptedException {
        shadowOf(mActivity).clickMenuItem(R.id.action_search);
        shadowOf(Looper.getMainLooper()).idle();
        NotesSearchView search = mActivity.findViewById(R.id.inflate_search_view);
        // The second argument submits the query, and a submitted query is what gets kept as a
        // recent search.
        search.setQuery("Appl", true);

        // Only Apple's title contains "Appl".
        waitFor(() -> titles().size() == 1);
        assertEquals(Arrays.asList("Apple"), titles());

        // The box emptied again shows the recent searches.
        search.setQuery("", false);
        View recent = mActivity.findViewById(R.id.inflate_recent_search_container);
        waitFor(() -> recent.findViewById(R.id.search_item_text) != null);
        // findViewById returns the first matching view, so the newest recent search must be
        // "Appl".
        assertEquals("Appl", ((TextView) recent.findViewById(R.id.search_item_text)).getText().toString());
    }

    @Test
    public void favouritesPickedInTheDrawerListOnlyTheFavourites() throws InterruptedException {
        RecyclerView drawer = mActivity.findViewById(R.id.drawer_recyclerview);
        // The drawer row whose title is the favourites label is found and tapped through its
        // selection area.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals(mActivity.getString(R.string.favorite_notes))) {
                tap(drawer.getChildAt(i).findViewById(R.id.selected_holder));
            }
        }

        // Only Banana is a favourite.
        waitFor(() -> titles().size() == 1);
        assertEquals(Arrays.asList("Banana"), titles());
    }

    @Test
    public void backFromTheFavouritesEmptiedThereGoesBackToAllNotes() throws InterruptedException {
        RecyclerView drawer = mActivity.findViewById(R.id.drawer_recyclerview);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals(mActivity.getString(R.string.favorite_notes))) {
                tap(drawer.getChildAt(i).findViewById(R.id.selected_holder));
            }
        }
        // Now in the favourites view, which shows only Banana.
        waitFor(() -> titles().size() == 1);
        // The only favourite unpinned there: the favourites are gone from the drawer.
        pickInNotesMenu("Banana", R.id.action_remove_from_favorites);
        // The unpin is written in the background, so the wait is for the list to empty.
        waitFor(() -> titles().isEmpty());

        // Back returns to all notes instead of closing the list.
        mActivity.onBackPressed();
        waitFor(() -> titles().size() == 2);
        assertFalse(mActivity.isFinishing());
        // Both notes come back in the starting order.
        assertEquals(Arrays.asList("Apple", "Banana"), titles());
    }
}
