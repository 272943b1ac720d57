/*
 * Starts MemoListActivity in several ways and checks what it shows once the main looper has run:
 * the launcher intent, the trash provider's view intent, and a launch with the trash as the last
 * selected folder. Notes are inserted through the document repository before the launch. The list
 * loads them on database threads, so the trash checks poll through shownOnceLoaded and the restore
 * check polls the note's deleted flag. The tablet tests use an xlarge landscape qualifier and
 * compare the list's left edge with the edges of the drawer bar and the drawer. tearDown drains
 * the observers' executors, releases the database and releases input holds before the next test
 * runs.
 */
package com.samsung.android.app.notesforifpd.memolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.folder.FolderListActivity;
import com.samsung.android.support.senl.nt.app.sync.providers.DataUpdateObserverImpl;
import com.samsung.android.support.senl.nt.app.trash.ManageTrashProvider.ManageTrash;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The program's start: the launcher that the manifest names comes up with the note list, on a tablet with the drawer bar
 * beside it (a scroll of the list that drifts sideways leaves the drawer closed), and on the trash from the trash provider's view intent, with the trash's message and a menu of what the trash does;
 * the trash's selection bar restores; the drawer's manage row opens folder management.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoListActivityTest {
    /** The note list adapter's view type of a note's row (folder and header rows have others). */
    private static final int NOTE_ROW = 32;

    @After
    public void tearDown() throws Exception {
        // A change to the notes reaches each data-update observer on its own thread, which opens the database again: that
        // work ends before the database is released, or the next test would get this test's notes.
        Set<DataUpdateManager.DataUpdateObserver> observers = ReflectionHelpers.callInstanceMethod(DataUpdateManager.getInstance(),
                "getObserversToNotify");
        // Only DataUpdateObserverImpl observers are drained: submitting an empty task and waiting
        // up to 10 s for it lets the work queued ahead of it on that executor finish, and a
        // timeout throws out of tearDown.
        for (DataUpdateManager.DataUpdateObserver observer : observers) {
            if (observer instanceof DataUpdateObserverImpl) {
                ReflectionHelpers.<ExecutorService>getField(observer, "mExecutor").submit(() -> { }).get(10, TimeUnit.SECONDS);
            }
        }
        // The database is released only after the observers' work has finished, because that work
        // opens the database again.
        NotesDatabaseManager.releaseInstance();
        // The menu taps hold the list's input on this test's clock, which the next test's host restarts.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            // Every tag is released, not only the ones this test's menu taps used.
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
    }

    @Test
    public void launcherShowsTheNoteList() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so this checks that the manifest's launcher
        // entry points at MemoListActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MemoListActivity.class.getName(), intent.getComponent().getClassName());

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class, intent).setup().get();
        // idle() runs the launch work posted on the main looper, including the post-launch work
        // the existing comment below mentions.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment notes = activity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        assertNotNull(notes);
        // Resumed and with a view: the note list fragment got through the whole lifecycle, not
        // just attachment.
        assertTrue(notes.isResumed());
        assertNotNull(notes.getView());
        // The launch work queued on the post-launch manager ran once the window was drawn.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PhoneDrawerFragment"));
    }

    @Test
    public void noteListShowsStoredNotes() {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid("note-1");
        note.setTitle("Shopping");
        // Only the database row is inserted; no file is written at this path.
        note.setFilePath("/notes/note-1.sdocx");
        note.setCreatedAt(1000L);
        note.setLastModifiedAt(2000L);
        NotesDataRepositoryFactory.newInstance(RuntimeEnvironment.getApplication()).createDocumentDataRepository().insert(note);

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.Adapter<?> list = ((RecyclerView) activity.findViewById(R.id.noteslist_recyclerview)).getAdapter();
        int noteRows = 0;
        // Counting by view type skips folder and header rows, so the one inserted note must give
        // exactly one note row.
        for (int position = 0; position < list.getItemCount(); position++) {
            if (list.getItemViewType(position) == NOTE_ROW) {
                noteRows++;
            }
        }
        assertEquals(1, noteRows);
    }

    @Test
    public void trashProvidersViewIntentShowsTheTrash() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        storeKeptAndTrashedNotes(context);

        // The provider's GET_TRASH_INFO call returns a bundle whose TRASH_INTENT_ACTION entry
        // holds the action of the trash's view intent.
        Bundle reply = context.getContentResolver().call(Uri.parse("content://com.samsung.android.app.notesforifpd.ManageTrashProvider"),
                ManageTrash.GET_TRASH_INFO, null, null);
        Intent intent = new Intent(reply.getString(ManageTrash.RequestType.TRASH_INTENT_ACTION.name()));
        // With MATCH_DEFAULT_ONLY, only an activity that accepts the default category can match,
        // so this checks the manifest's intent filter for the action.
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MemoListActivity.class.getName(), target.activityInfo.name);

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.noteslist_recyclerview);
        // shownOnceLoaded waits until exactly ["Trashed"] is shown, so the equality also checks
        // that "Kept" is absent from the trash.
        assertEquals(Arrays.asList("Trashed"), shownOnceLoaded(list, "Trashed"));

        // The drawer's All notes leaves the trash for the live notes.
        activity.onFolderSelected(FolderConstants.AllNotes.UUID);
        shadowOf(Looper.getMainLooper()).idle();
        // Each folder switch waits for its own expected title, because the list reloads on
        // database threads after the switch.
        assertEquals(Arrays.asList("Kept"), shownOnceLoaded(list, "Kept"));
        // And the drawer's trash goes back to it.
        activity.onFolderSelected(FolderConstants.RecycleBin.UUID);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Trashed"), shownOnceLoaded(list, "Trashed"));
    }

    @Test
    public void trashsToolbarMenuOffersEditAndEmptyAndNothingOnAnEmptyTrash() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.samsung.android.app.notes.ACTION_VIEW_TRASH");
        // No notes are stored yet, so this launch opens an empty trash.
        ActivityController<MemoListActivity> empty = Robolectric.buildActivity(MemoListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is rebuilt on the next looper pass, which is why it is read only after idle().
        empty.get().invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(empty.get()).getOptionsMenu().size());
        // The empty trash's activity is destroyed before the second launch, so only one list
        // activity is live.
        empty.pause().stop().destroy();

        storeKeptAndTrashedNotes(context);
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is rebuilt only after the trashed note shows, so it reflects a trash that is
        // not empty.
        shownOnceLoaded(activity.findViewById(R.id.noteslist_recyclerview), "Trashed");
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        List<Integer> offered = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            offered.add(menu.getItem(i).getItemId());
        }
        // The order matters too: edit comes first, then empty.
        assertEquals(Arrays.asList(R.id.action_recyclebin_edit, R.id.action_recyclebin_empty_bin), offered);

        // Empty asks before it deletes every note of the trash.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_recyclebin_empty_bin));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a child fragment of the notes fragment, found by its tag; finding it shows
        // the user was asked and the trash has not been emptied yet.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NotesFragment").getChildFragmentManager()
                .findFragmentByTag("DeleteDialog"));
    }

    @Test
    public void launcherOnTheLastSelectedTrashShowsTheTrash() throws InterruptedException {
        storeKeptAndTrashedNotes(RuntimeEnvironment.getApplication());
        // With the recycle bin stored as the last selected folder, a launch with no intent extras
        // opens on the trash.
        NotesUtils.setLastSelectedFolder(FolderConstants.RecycleBin.UUID);

        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Trashed"), shownOnceLoaded(activity.findViewById(R.id.noteslist_recyclerview), "Trashed"));
        // Above the trashed notes, the trash tells how long it keeps them.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.findViewById(R.id.recyclebin_message_description);
        assertTrue(message.isShown());
        assertEquals(activity.getString(R.string.recycle_bin_message), message.getText().toString());
    }

    @Test
    public void trashsSelectionBarOffersRestoreAndDeleteAndRestoreBringsTheNoteBack() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        storeKeptAndTrashedNotes(context);
        NotesUtils.setLastSelectedFolder(FolderConstants.RecycleBin.UUID);
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.noteslist_recyclerview);
        shownOnceLoaded(list, "Trashed");

        // The trash's Edit checks its only note: the selection bar offers what the trash does with it.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_recyclebin_edit));
        // Idling for a full second lets the selection mode's bottom bar appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BottomNavigationView bar = activity.findViewById(R.id.inflate_bottom_navigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < bar.getMenu().size(); i++) {
            offered.add(bar.getMenu().getItem(i).getTitle().toString());
        }
        // The titles are compared in menu order: delete all, then restore all.
        assertEquals(Arrays.asList(context.getString(R.string.action_delete_all), context.getString(R.string.action_restore_all)), offered);

        bar.findViewById(R.id.action_restore).performClick();
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
        // Restore writes on the database threads, so this loop idles and sleeps until the flag
        // reads 0 or 500 rounds of 20 ms, about 10 s, have passed.
        for (int i = 0; i < 500 && notes.get("Trashed").getIsDeleted() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, notes.get("Trashed").getIsDeleted());
    }

    @Test
    public void drawersManageRowSaysManageFoldersAndOpensFolderManagement() {
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar's drawer button opens the drawer, which slides in as the host draws the window's frames.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the drawer toggle is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        View window = activity.getWindow().getDecorView();
        // Sixty passes of 16 ms idling and a draw onto a bitmap the size of the window give about
        // one second of frames for the drawer to slide in.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }

        RecyclerView drawer = activity.findViewById(R.id.drawer_recyclerview);
        TextView manage = null;
        // Rows are scanned in order and the last one whose manage view is shown is kept.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (drawer.getChildAt(i).findViewById(R.id.manage_folder).isShown()) {
                manage = drawer.getChildAt(i).findViewById(R.id.manage_folder);
            }
        }
        assertEquals(activity.getString(R.string.manage_folder), manage.getText().toString());
        ArrayList<View> myFolders = new ArrayList<>();
        // Exactly one view matches the my-folders text, so the section header appears once in the
        // drawer.
        drawer.findViewsWithText(myFolders, activity.getString(R.string.settings_my_folders), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, myFolders.size());

        // Earlier started intents are drained, so the check below sees only what the manage tap
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        manage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FolderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stores the notes "Kept" and "Trashed", the latter moved to the trash. */
    private static void storeKeptAndTrashedNotes(Context context) {
        // Each note's UUID and title are the same string, so lookups by "Trashed" find the trashed
        // note and the list can be searched by title.
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
        for (String title : new String[] {"Kept", "Trashed"}) {
            NotesDocumentEntity note = new NotesDocumentEntity();
            note.setUuid(title);
            note.setTitle(title);
            note.setFilePath("/notes/" + title + ".sdocx");
            note.setCreatedAt(1000L);
            note.setLastModifiedAt(2000L);
            notes.insert(note);
        }
        // Only "Trashed" goes to the recycle bin; "Kept" stays among the live notes.
        notes.moveToRecycleBinByUuid(Collections.singletonList("Trashed"));
    }

    /**
     * Which of "Kept" and "Trashed" the list shows once it shows the one expected, or after 10 s: the list's notes come
     * on the database's threads.
     */
    private static List<String> shownOnceLoaded(View list, String expected) throws InterruptedException {
        // The loop stops once exactly the expected title is shown and the other is gone; 500
        // rounds with a 20 ms sleep each give the 10 s limit.
        for (int i = 0; i < 500 && !shownTexts(list, "Kept", "Trashed").equals(Collections.singletonList(expected)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The texts are read again after the loop, so a timeout returns whatever is shown and the
        // caller's assertion reports it.
        return shownTexts(list, "Kept", "Trashed");
    }

    /** Which of the given texts the list's rows show. */
    private static List<String> shownTexts(View view, String... texts) {
        List<String> shown = new ArrayList<>();
        for (String text : texts) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring
            // case.
            view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                shown.add(text);
            }
        }
        return shown;
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletScreenShowsTheDrawerBarBesideTheNoteList() {
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("NotesFragment").isResumed());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_all_notes).getVisibility());
        // The list starts beside the drawer bar, not over it, and the closed drawer is hidden behind it.
        View list = activity.findViewById(R.id.tablet_memolist_container);
        View drawer = activity.findViewById(R.id.drawer_fragment_container);
        // The closed state is checked first so that opening and closing the drawer can be compared
        // with it.
        assertEquals(activity.findViewById(R.id.drawer_bar_layout).getRight(), list.getLeft());
        assertEquals(View.INVISIBLE, drawer.getVisibility());

        // The drawer button opens the drawer beside the list, up to the drawer's rounded corner over the list.
        activity.findViewById(R.id.drawer_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the drawer open, the list's left edge sits corner pixels inside the drawer's right
        // edge; for example, a drawer ending at 400 with a 24 px corner puts the list at 376.
        int corner = activity.getResources().getDimensionPixelSize(R.dimen.drawer_corner_width_height);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // The open drawer is wider than the bar alone, so the drawer really did open rather than
        // stay as the bar.
        assertTrue(drawer.getWidth() > activity.findViewById(R.id.drawer_bar_layout).getWidth());
        assertEquals(drawer.getRight() - corner, list.getLeft());

        // The drawer's own button closes it again.
        drawer.findViewById(R.id.sub_header_drawer_icon).performClick();
        // A second of idling lets the close animation finish before the edges are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.findViewById(R.id.drawer_bar_layout).getRight(), list.getLeft());
        assertEquals(View.INVISIBLE, drawer.getVisibility());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void anUpwardSwipeOnTheTabletListThatDriftsSidewaysLeavesTheDrawerClosed() {
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.tablet_memolist_container);
        View drawer = activity.findViewById(R.id.drawer_fragment_container);
        // The list's left edge is recorded before the gesture; a drawer that opened would move it.
        int left = list.getLeft();

        // A scroll up the list, drifting a little more than a drag's slop to the right.
        int slop = ViewConfiguration.get(activity).getScaledPagingTouchSlop();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Events go to the decor view so every touch handler in the window, the drawer's included,
        // sees the gesture; no up event is sent.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Move n sits 2 × slop to the right and 4 × slop × n up, 20 ms apart; by the fourth
            // move that is 16 × slop up against 2 × slop sideways, so the gesture is mostly
            // vertical even though its sideways part is past the slop.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE, x + 2 * slop, y - 4 * slop * step, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // An unchanged left edge and a still invisible drawer show that the sideways drift did not
        // start opening the drawer.
        assertEquals(left, list.getLeft());
        assertEquals(View.INVISIBLE, drawer.getVisibility());
    }
}
