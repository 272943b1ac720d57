/*
 * Drives the folder screens through their UI to create, rename, recolour, delete and move folders,
 * and the note list to show a folder's contents. Each result is checked in the category tree
 * repository or FolderManager. Writes happen on worker threads, so every step is followed by a
 * bounded poll that advances the main looper and sleeps real time until the database shows the
 * change. FolderManager, DataManager, the database manager and the input skipper's holds are
 * process-wide. setUp therefore waits out earlier AsyncTasks and clears those singletons by
 * reflection, and tearDown releases them again. The locked-note test also installs a key store
 * provider and a device account.
 */
package com.samsung.android.support.senl.nt.app.main.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.model.scenario.ILockScenario;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.dialog.FolderNameDialog;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderHolder;
import com.samsung.android.support.senl.nt.app.main.folder.view.FolderListFragment;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import devicekeystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Managing folders: the add-folder row asks for a name and the folder is made; a folder's row menu renames it, gives it a colour or deletes it (one that holds a locked note once the password is verified); a folder dragged onto another moves into it; a folder opened in the note list shows its sub-folders' row above its notes. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * A fresh process: the folder manager that earlier tests made holds their closed database, and a database that an
     * earlier test's late work opened again after its release is on that test's files (its trashed "Work" folder).
     */
    @Before
    public void setUp() throws ReflectiveOperationException, InterruptedException {
        // The folder tasks run one at a time with every other AsyncTask of the process: an earlier test's go first.
        CountDownLatch earlierTasks = new CountDownLatch(1);
        // A task queued on the serial executor runs only after everything queued before it, so its
        // countdown marks the end of earlier tests' folder work. await gives up after 60 seconds,
        // and the assertion then fails instead of hanging.
        AsyncTask.SERIAL_EXECUTOR.execute(earlierTasks::countDown);
        assertTrue(earlierTasks.await(60, TimeUnit.SECONDS));
        // Released only after those tasks are done, so none of them can reopen the database
        // afterwards.
        NotesDatabaseManager.releaseInstance();
        // Nulling the private singleton field makes the next getInstance build a manager on this
        // test's database.
        Field instance = FolderManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // And the note list's data manager, whose repositories hold an earlier test's database.
        Field dataManager = DataManager.class.getDeclaredField("mInstance");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
        // A hold that an earlier test left runs on that test's clock; the host's clock starts again.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
    }

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Menu);
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.ManageCategory);
    }

    /**
     * Counts entities by display name as the repository returns them. name() polls until this
     * count is non-zero, and the rename test expects Work to reach zero.
     */
    private int foldersNamed(String name) {
        int count = 0;
        for (NotesCategoryTreeEntity folder : NotesDataRepositoryFactory.newInstance(mContext).createDocumentCategoryTreeRepository().getEntities()) {
            if (name.equals(folder.getDisplayName())) {
                count++;
            }
        }
        return count;
    }

    private FolderListFragment open() {
        // Free space is registered before the screen starts, so any storage check it makes sees
        // room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // The note list, which opens this screen, has run the program's base setup by then.
        PostLaunchManager.getInstance().executeBaseLogics();
        FolderListActivity activity = Robolectric.buildActivity(FolderListActivity.class).setup().get();
        // The cast requires the fragment under FolderListFragment.TAG to be that class.
        return (FolderListFragment) activity.getSupportFragmentManager().findFragmentByTag(FolderListFragment.TAG);
    }

    /** Types the name into the folder name dialog, confirms it and waits for the folder to be written. */
    private void name(FolderListFragment fragment, String text) throws InterruptedException {
        // Idling first lets the dialog fragment's transaction commit, so findFragmentByTag can see
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        FolderNameDialog dialog = (FolderNameDialog) fragment.getChildFragmentManager().findFragmentByTag("folder_name_dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        EditText name = alert.findViewById(R.id.text_input_dialog);
        name.setText(text);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The name goes out once the keyboard is down, and the folder is written on a worker thread.
        for (int i = 0; i < 500 && foldersNamed(text) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static FolderHolderInfo row(RecyclerView list, String uuid) throws InterruptedException {
        // Rows exist only once the adapter has bound them. The search therefore repeats up to 250
        // times, advancing 20 ms of looper time each round, and throws if the uuid never appears.
        for (int wait = 0; wait < 250; wait++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                FolderHolderInfo row = ((FolderHolder) list.getChildViewHolder(list.getChildAt(i))).getFolderHolderInfo();
                if (uuid.equals(row.getUuid())) {
                    return row;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        throw new AssertionError("no row of " + uuid);
    }

    private static void tap(View view) {
        // A down and an up at the same point (10, 10), 50 ms apart, read as a tap rather than a
        // long press. Idling then runs the click that the view posts on the up event.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addFolderRowMakesTheNamedFolder() throws InterruptedException {
        FolderListFragment fragment = open();

        // The list's "add folder" row (position 3) was tapped.
        fragment.getMode().onFolderSelected(new FolderHolderInfo().setUuid("addFolder:///"), 3);
        name(fragment, "Work");

        assertEquals(1, foldersNamed("Work"));
    }

    /** Makes the folder through the add-folder row, then opens the folders' root and picks the item in the folder row's menu. */
    private String makeAndPick(FolderListFragment fragment, String folder, int itemId) throws InterruptedException {
        fragment.getMode().onFolderSelected(new FolderHolderInfo().setUuid("addFolder:///"), 3);
        name(fragment, folder);
        // Takes the first uuid with that name. If name() timed out without the folder being
        // written, get(0) throws here.
        String uuid = FolderManager.getInstance().findUuidListByDisplayName(folder, false).get(0);

        RecyclerView list = fragment.getView().findViewById(R.id.folderlist_recyclerview);
        // Tapping the root's icon opens My Folders so the new folder's row is listed. Tapping that
        // row's container then shows its menu in a popup window.
        tap(row(list, FolderConstants.MyFolders.UUID).getIconLayout());
        tap(row(list, uuid).getFolderItemContainer());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the list itself or a layout holding it under
        // android.R.id.list.
        ListView items = popup instanceof ListView ? (ListView) popup : popup.findViewById(android.R.id.list);
        // Entries are matched by menu item id, not by position, so the menu's order does not
        // matter.
        for (int position = 0; position < items.getAdapter().getCount(); position++) {
            if (((MenuItem) items.getAdapter().getItem(position)).getItemId() == itemId) {
                items.performItemClick(items.getChildAt(position), position, position);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return uuid;
    }

    @Test
    public void renameItemOfAFolderRowRenamesIt() throws InterruptedException {
        FolderListFragment fragment = open();

        // Rename reuses the folder name dialog, so name() both types the new name and waits for it
        // to appear in the database.
        makeAndPick(fragment, "Work", R.id.rename);
        name(fragment, "Home");

        assertEquals(0, foldersNamed("Work"));
        assertEquals(1, foldersNamed("Home"));
    }

    @Test
    public void deleteItemOfAFolderRowMovesItToTheTrash() throws InterruptedException {
        FolderListFragment fragment = open();

        String work = makeAndPick(fragment, "Work", R.id.delete);
        // The delete item opens a confirmation dialog, and its positive button starts the move to
        // the trash.
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("delete_confirm_dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls until the folder's deleted flag leaves 0, its value before deletion.
        for (int i = 0; i < 100 && FolderManager.getInstance().getCategoryEntity(work).getIsDeleted() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(DeleteType.TO_RECYCLE_BIN, FolderManager.getInstance().getCategoryEntity(work).getIsDeleted());
    }

    @Test
    public void deletingAFolderThatHoldsALockedNoteWaitsForThePassword() throws Exception {
        // The signed-in user, who may read the device's accounts, set the notes' password.
        Context accountContext = account.AccountManager.appContext;
        // Points the account reader at this context and grants GET_ACCOUNTS, so the app sees a
        // signed-in user with a guid. The previous context is kept in accountContext and put back
        // at the end.
        account.AccountManager.appContext = mContext;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(mContext).addAccountExplicitly(user, null, null);
        AccountManager.get(mContext).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        shadowOf((Application) mContext).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The same key store swap the lock screen needs to encrypt the password.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        Intent create = new Intent(mContext, LockActivity.class)
                .putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, ILockScenario.SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK);
        LockActivity creating = Robolectric.buildActivity(LockActivity.class, create).setup().get();
        // Two entries create and confirm the password, so it is set before any folder work starts.
        enter(creating, "2468");
        enter(creating, "2468");
        FolderListFragment fragment = open();
        // The folder is made and its delete item picked before the locked note is inserted. The
        // note is therefore already in the folder when the confirmation is accepted.
        String work = makeAndPick(fragment, "Work", R.id.delete);
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("locked-1");
        note.setFilePath(new File(mContext.getFilesDir(), "locked-1.sdocx").getPath());
        note.setIsLock(5);
        note.setCategoryUuid(work);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(Collections.singletonList(note));

        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("delete_confirm_dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity host = shadowOf(fragment.getActivity());
        Intent verify = null;
        // Accepting the delete must start the lock screen instead of deleting. The loop takes the
        // next started activity for up to 100 rounds until one appears.
        for (int i = 0; i < 100 && (verify = host.getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());
        // Still 0: nothing is deleted while the password is pending.
        assertEquals(0, FolderManager.getInstance().getCategoryEntity(work).getIsDeleted());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, verify).setup().get();
        enter(lock, "2468");
        // The lock screen's result is handed to the host activity directly, as the system would
        // after the lock screen closed, and this lets the deletion go ahead.
        host.receiveResult(verify, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        // tearDown does not touch accounts, so this test removes its account and restores the
        // reader's context itself.
        AccountManager.get(mContext).removeAccountExplicitly(user);
        account.AccountManager.appContext = accountContext;

        for (int i = 0; i < 100 && FolderManager.getInstance().getCategoryEntity(work).getIsDeleted() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(DeleteType.TO_RECYCLE_BIN, FolderManager.getInstance().getCategoryEntity(work).getIsDeleted());
    }

    /** Types the password and presses the keyboard's done key, then waits for the lock screen to close. */
    private static void enter(Activity activity, String password) throws InterruptedException {
        EditText input = activity.findViewById(R.id.edit_pwd);
        input.setText(password);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waits at most 100 rounds of 20 ms. A caller that expects the screen to stay open, as
        // after the first of two creation entries, still gets control back.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void changeColorItemOfAFolderRowGivesItThePickedColour() throws InterruptedException {
        FolderListFragment fragment = open();

        String work = makeAndPick(fragment, "Work", R.id.change_color);
        // Expects the mark frame_mark_3 to set entry 3 of the folder_mark_color array, and polls
        // the folder for that value.
        DialogFragment palette = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("change_color_dialog");
        palette.getDialog().findViewById(R.id.frame_mark_3).performClick();

        int picked = mContext.getResources().getIntArray(R.array.folder_mark_color)[3];
        for (int i = 0; i < 100 && FolderManager.getInstance().getCategoryEntity(work).getDisplayNameColor() != picked; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(picked, FolderManager.getInstance().getCategoryEntity(work).getDisplayNameColor());
    }

    @Test
    public void folderDroppedOnAnotherMovesIntoIt() throws InterruptedException {
        FolderListFragment fragment = open();
        // Home is made at the list's current level. Then the root is opened and Work is made
        // there. The assertion below checks that both share a parent, so the move must change
        // Work's parent.
        fragment.getMode().onFolderSelected(new FolderHolderInfo().setUuid("addFolder:///"), 3);
        name(fragment, "Home");
        String home = FolderManager.getInstance().findUuidListByDisplayName("Home", false).get(0);
        // The folders' root is opened, Work is made beside Home, a long press on Work's row checks it, and the drag is dropped on Home's row.
        RecyclerView list = fragment.getView().findViewById(R.id.folderlist_recyclerview);
        tap(row(list, FolderConstants.MyFolders.UUID).getIconLayout());
        fragment.getMode().onFolderSelected(new FolderHolderInfo().setUuid("addFolder:///"), 3);
        name(fragment, "Work");
        String work = FolderManager.getInstance().findUuidListByDisplayName("Work", false).get(0);
        assertEquals(FolderManager.getInstance().getCategoryEntity(home).getParentUuid(), FolderManager.getInstance().getCategoryEntity(work).getParentUuid());

        // A long press checks Work's row. The drag then starts and is dropped at (10, 10) on
        // Home's item layout, which opens a move confirmation.
        row(list, work).getFolderItemContainer().performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View target = row(list, home).getFolderItemLayout();
        // DRAG_STARTED is sent first, as the platform does before any drop, so the target is ready
        // to take the drop that follows.
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(10).setY(10).build());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("move_confirm_dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The move is written off the main thread, so the parent is polled rather than read once.
        for (int i = 0; i < 100 && !home.equals(FolderManager.getInstance().getCategoryEntity(work).getParentUuid()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(home, FolderManager.getInstance().getCategoryEntity(work).getParentUuid());
    }

    @Test
    public void folderOpenedInTheNoteListShowsItsSubFolderAndItsNote() throws Exception {
        // The program's start makes the predefined folders that every other folder hangs under, on this test's database.
        FolderManager.getInstance().initializePredefined();
        // Waits up to 250 rounds of 20 ms for the My Folders row, because the inserts below hang
        // Home under it.
        for (int i = 0; i < 250 && FolderManager.getInstance().getCategoryEntity(FolderConstants.MyFolders.UUID) == null; i++) {
            Thread.sleep(20);
        }
        // Home goes under My Folders and Garden under Home. The Chores note is filed in Home, and
        // Home is recorded as the last selected folder so the note list opens on it.
        FolderManager.getInstance().insert(new NotesCategoryTreeEntity("home", FolderConstants.MyFolders.UUID, "Home", null));
        FolderManager.getInstance().insert(new NotesCategoryTreeEntity("garden", "home", "Garden", null));
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("chores");
        note.setTitle("Chores");
        note.setFilePath("/notes/chores.sdocx");
        note.setCategoryUuid("home");
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().insert(note);
        NotesUtils.setLastSelectedFolder("home");

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        View list = activity.findViewById(R.id.noteslist_recyclerview);
        for (int i = 0; i < 500 && shown(list, "Garden", "Chores").size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The sub-folder's row leaves the folder's note on the screen below it.
        assertEquals(Arrays.asList("Garden", "Chores"), shown(list, "Garden", "Chores"));
    }

    /** Which of the texts the list's rows on the screen show. */
    private static List<String> shown(View list, String... texts) {
        // The result follows the order of the arguments, not the order of the rows. A text counts
        // if any view under the list contains it.
        List<String> shown = new ArrayList<>();
        for (String text : texts) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text views whose text contains the string, ignoring
            // case.
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                shown.add(text);
            }
        }
        return shown;
    }
}
