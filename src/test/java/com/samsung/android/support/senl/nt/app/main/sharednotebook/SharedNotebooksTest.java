/*
 * Drives the note list activity under Robolectric to check the shared notebooks screen, with one
 * shared space set up before the activity starts. Each test first gives the account component a
 * context and registers an account with GUID guid-1. It then creates the agent's share provider
 * and has the agent receive and accept one invitation. The tests click the drawer's shared
 * notebooks row and poll until the list's background load fills the adapter. They lay the list out
 * so row views exist, then open the first notebook. tearDown resets process-wide statics (the
 * database singleton, every UserInputSkipper hold and the account context) so one test's state
 * does not reach the next.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.SeMobileServiceShareProvider;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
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

import java.time.Duration;

/**
 * The shared notebooks, opened from the note list's drawer: the list shows the notebooks (spaces)
 * that the social service agent holds for the signed-in account, read through the agent's provider,
 * a notebook opens on its notes over the screens' session with the agent, and back leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedNotebooksTest {
    /**
     * Each test leaves a database instance, input holds under UserInputSkipper tags and a static
     * context behind. Clearing all three lets the next test build its activity from scratch.
     */
    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
        // Loops over every Tag value rather than only Drawer, so a hold set under any tag during
        // the test is released.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
        // The tests assign this static before building the activity; nulling it keeps the next
        // test from seeing this test's Application.
        account.AccountManager.appContext = null;
    }

    @Test
    public void drawersSharedNotebooksListTheAgentsSpacesAndOneOpensOnItsNotes() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The account component reads its context from this static, so it is set before the
        // account is added and before the activity queries accounts.
        account.AccountManager.appContext = app;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(app).addAccountExplicitly(user, null, null);
        // The signed-in account's GUID is guid-1, which differs from the GUID passed with the
        // invitation below.
        AccountManager.get(app).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        // The agent app, with the notebook of a group this account joined.
        Robolectric.buildContentProvider(SeMobileServiceShareProvider.class).create(SeMobileServiceAgent.SHARE_CONTENT_URI.getAuthority());
        // Receiving the invitation for id UNM1-trip titled "Trip plans" and then accepting it
        // through the agent singleton leaves the one space the list is expected to show.
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        SeMobileServiceAgent.get().accept("UNM1-trip");

        // setup() runs create, start, resume and makes the window visible, so the drawer's views
        // exist for the search below.
        MemoListActivity activity = Robolectric.buildActivity(MemoListActivity.class).setup().get();
        // The drawer's shared notebooks row.
        RecyclerView drawer = activity.findViewById(R.id.drawer_recyclerview);
        // The search covers only the drawer's current child views and has no break, so every row
        // whose title matches the label is clicked.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            // contentEquals compares the label with the CharSequence from getText without turning
            // it into a String first.
            if (title != null && "Shared notebooks".contentEquals(title.getText())) {
                drawer.getChildAt(i).findViewById(R.id.selected_holder).performClick();
            }
        }
        // Runs what the click posted to the main looper, including the switch to the shared
        // notebooks list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.shared_notebook_recyclerview);
        // The list loads off the main thread.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            // At most 50 rounds of 20 ms of looper time plus 20 ms of wall time give the
            // background load about a second to post its result. The loop stops as soon as one
            // item appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A RecyclerView creates child views only on layout. measure(0, 0) passes UNSPECIFIED
        // specs, and the layout gives it a 1000×2000 box so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Exactly one item: the single accepted space.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Trip plans", ((TextView) list.getChildAt(0).findViewById(R.id.gcs_group_title)).getText().toString());

        // A notebook opens on its notes, under its name.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Drawer);
        // The Drawer tag's hold, released just above, is cleared so this tap on the first notebook
        // is not skipped as too soon after the drawer tap.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Opening the notebook puts its title, "Trip plans", on the toolbar.
        assertEquals("Trip plans", toolbar.getTitle().toString());

        // Back goes to the notebooks, and from there to the co-edited notes, which this device
        // leaves for all notes (the app store can't tell that this version is the latest).
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back returns to the notebooks list, which the toolbar shows by its label.
        assertEquals("Shared notebooks", toolbar.getTitle().toString());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second back leaves the shared notebooks, and the folder recorded as last selected is
        // All Notes.
        assertEquals(FolderConstants.AllNotes.UUID, NotesUtils.getLastSelectedFolder());
    }

    @Test
    public void aHundredAndOneNotesCheckedInANotebookAreNotOfferedToSaveToTheDevice() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        account.AccountManager.appContext = app;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(app).addAccountExplicitly(user, null, null);
        AccountManager.get(app).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        // Besides the GUID, guid-1 is stored as the user id. It matches the owner id on every note
        // below except the first.
        AccountManager.get(app).setUserData(user, account.AccountManager.KEY_USER_ID, "guid-1");
        Robolectric.buildContentProvider(SeMobileServiceShareProvider.class).create(SeMobileServiceAgent.SHARE_CONTENT_URI.getAuthority());
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        SeMobileServiceAgent.get().accept("UNM1-trip");
        // The notebook's 101 notes, one of them Alex's.
        NotesDocumentRepository notes = NotesDataRepositoryFactory.newInstance(app).createDocumentDataRepository();
        // i runs from 0 to 100 inclusive, giving 101 notes. Note 0 is owned by guid-2 and notes 1
        // to 100 by guid-1, all in the shared notebook category.
        for (int i = 0; i <= 100; i++) {
            NotesDocumentEntity note = new NotesDocumentEntity();
            note.setUuid("note-" + i);
            note.setTitle("Note " + i);
            note.setFilePath("/notes/note-" + i + ".sdocx");
            note.setCategoryUuid(PredefinedCategory.SHARED_NOTE_BOOK.getUuid());
            // The space id is the invitation's id with "space-" in front, which ties each note to
            // the accepted space.
            note.setMdeSpaceId("space-UNM1-trip");
            note.setMdeOwnerId(i == 0 ? "guid-2" : "guid-1");
            notes.insert(note);
        }

        // The steps through the first notebook click repeat the first test's drawer navigation and
        // list wait.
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
        RecyclerView noteList = activity.findViewById(R.id.noteslist_recyclerview);
        // The notes load off the main thread. At most 250 rounds of 20 ms each wait for all 101
        // rows, about 10 seconds of wall time.
        for (int i = 0; i < 250 && noteList.getAdapter().getItemCount() < 101; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        // Edit, then all of them checked: Alex's note can't be deleted from here, and more than
        // 100 notes aren't saved to the device.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        // This single click on the checkbox with text is what leaves all 101 notes checked.
        activity.findViewById(R.id.checkbox_withtext).performClick();
        // Advancing the main looper a full second lets delayed posts run before the bottom bar is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BottomNavigationView bar = activity.findViewById(R.id.inflate_bottom_navigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // assertNull means the item is missing from the bar's menu, not merely disabled. One
        // checked note belongs to guid-2, and 101 notes are above 100.
        assertNull(bar.getMenu().findItem(R.id.action_delete));
        assertNull(bar.getMenu().findItem(R.id.action_save_to_device));
    }
}
