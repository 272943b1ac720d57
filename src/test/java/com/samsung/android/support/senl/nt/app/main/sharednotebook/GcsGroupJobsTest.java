/*
 * Exercises the shared notebooks screen reached from the note list's drawer, against the same
 * social service agent as the co-edit tests. setUp signs in an account with GUID guid-1, puts the
 * host on Wi-Fi and registers the agent's share provider. Each test seeds notebooks, through
 * ownNotebook or an accepted invitation, opens the screen, and waits until its list has at least
 * one item. Tests then drive the add action, the name dialog and the long-press edit menu and
 * check both the titles the list shows and the agent's spaces. Two tests cover the lifecycle and
 * account side: destroying the note list disconnects the SesSession instance, and a removed
 * account keeps a rename from reaching the agent.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.SeMobileServiceShareProvider;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupFragment;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The shared notebooks screen's own jobs, as the user runs them from the note list's drawer: a new
 * notebook (name, then the people picked in the agent's picker) makes a group and its notebook that
 * list; the edit menu of a notebook the account leads renames or deletes it. Signed out, the
 * screen's request is not sent and the agent's notebook stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class GcsGroupJobsTest {
    private Application mApp;
    /**
     * Kept so the signed-out test can remove this very account after the screen opens.
     */
    private Account mUser;
    private ActivityController<MemoListActivity> mNoteList;
    /**
     * Set by openSharedNotebooks, so the tests can read intents started through the host activity.
     */
    private MemoListActivity mActivity;
    /**
     * The notebooks screen's list; titles and editMenu lay it out and read its rows.
     */
    private RecyclerView mList;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Points account.AccountManager at the test application; tearDown resets it to null.
        account.AccountManager.appContext = mApp;
        mUser = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(mApp).addAccountExplicitly(mUser, null, null);
        AccountManager.get(mApp).setUserData(mUser, account.AccountManager.KEY_GUID, "guid-1");
        // Shared notebooks change over Wi-Fi only unless the settings say otherwise: the host is on Wi-Fi.
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers the agent's share provider under its share URI authority.
        Robolectric.buildContentProvider(SeMobileServiceShareProvider.class).create(SeMobileServiceAgent.SHARE_CONTENT_URI.getAuthority());
    }

    @After
    public void tearDown() {
        // The note list goes, and with it its hold on the group-sharing session.
        if (mNoteList != null) {
            mNoteList.pause().stop().destroy();
            // Runs the callbacks the destroy posted before the database is released.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Releases the database singleton so each test starts with a new instance.
        NotesDatabaseManager.releaseInstance();
        // Clears the holds of every tag so a hold from one test can't swallow the next test's
        // first tap.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
        account.AccountManager.appContext = null;
    }

    /**
     * Polls up to 100 rounds, each advancing the main looper by 20 ms and sleeping 20 ms of real
     * time; on timeout it returns quietly and the asserts that follow catch the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The drawer's shared notebooks row opens the notebooks screen. */
    private GcsGroupFragment openSharedNotebooks() throws InterruptedException {
        // Unlike the co-edit tests it stays on the notebooks screen; the wait below needs at least
        // one row, so every test seeds a notebook before calling it.
        mNoteList = Robolectric.buildActivity(MemoListActivity.class).setup();
        mActivity = mNoteList.get();
        RecyclerView drawer = mActivity.findViewById(R.id.drawer_recyclerview);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            if (title != null && "Shared notebooks".contentEquals(title.getText())) {
                drawer.getChildAt(i).findViewById(R.id.selected_holder).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        mList = mActivity.findViewById(R.id.shared_notebook_recyclerview);
        waitFor(() -> mList.getAdapter().getItemCount() > 0);
        return (GcsGroupFragment) mActivity.getSupportFragmentManager().findFragmentByTag("GcsGroupFragment");
    }

    /** The titles the notebooks screen shows, once its list has loaded again. */
    private String titles() {
        // Lays the list out in a 1000 by 2000 box so its rows are bound before they are read.
        mList.measure(0, 0);
        mList.layout(0, 0, 1000, 2000);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < mList.getChildCount(); i++) {
            // Joins titles with commas and none before the first, for example Recipes,Trip plans;
            // a row without gcs_group_title would make getText throw NullPointerException.
            titles.append(i == 0 ? "" : ",").append(((TextView) mList.getChildAt(i).findViewById(R.id.gcs_group_title)).getText());
        }
        return titles.toString();
    }

    /** Types the name into the notebook name dialog and confirms it. */
    private static void name(GcsGroupFragment fragment, String text) throws InterruptedException {
        // Idles so the posted dialog has been added, then finds it by the tag folder_name_dialog
        // among the fragment's children.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("folder_name_dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.text_input_dialog)).setText(text);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name goes out once the keyboard is down.
        waitFor(() -> !dialog.isAdded());
    }

    /** Long-presses the notebook's row and picks the item of its edit menu (delete 0, rename 1). */
    private void editMenu(int item) {
        // Releases the Default tag's hold first, so the long press is not skipped as coming too
        // soon after earlier input.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Default);
        titles();
        // Only the first row is pressed, so the tests that use this menu seed a single notebook.
        mList.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A notebook of a group that this account made and leads. */
    private static String ownNotebook(String title) {
        SeMobileServiceAgent agent = SeMobileServiceAgent.get();
        // Returns the space id so a test can read the title back from the agent.
        return agent.createSpace(agent.createGroup(), title).getSpaceId();
    }

    @Test
    public void addMakesAGroupWithThePickedPeopleAndItsNotebookLists() throws InterruptedException {
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        // Accepting the invitation gives the screen one row to wait for before the add.
        SeMobileServiceAgent.get().accept("UNM1-trip");
        GcsGroupFragment fragment = openSharedNotebooks();

        // Starts the add flow through the screen's own options handler.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_shared_notebook));
        name(fragment, "Recipes");
        // The agent's picker hands back the people picked.
        Intent picker;
        do {
            picker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        } while (!OpenSessionApi.ACTION_SOCIAL_PICKER.equals(picker.getAction()));
        // The host hands the picker's answer to the screen under the screen's own request code.
        fragment.onActivityResult(104, Activity.RESULT_OK,
                new Intent().putExtra("jsonResult", "{\"type\":\"guid\",\"ids\":[\"guid-3\"],\"optIds\":[]}"));
        // The accepted notebook plus the new one make two rows.
        waitFor(() -> mList.getAdapter().getItemCount() == 2);

        assertEquals("Recipes,Trip plans", titles());
        // The new space is the agent's second, after Trip plans; this account owns it and is its
        // first listed member.
        Space recipes = SeMobileServiceAgent.get().getSpaces().get(1);
        assertEquals("guid-1", recipes.getOwnerId());
        assertEquals("guid-1", SeMobileServiceAgent.get().getMembers(recipes.getGroupId()).get(0).getId());
    }

    @Test
    public void renameFromTheEditMenuListsTheNewTitle() throws InterruptedException {
        String spaceId = ownNotebook("Recipes");
        GcsGroupFragment fragment = openSharedNotebooks();

        editMenu(1);
        name(fragment, "Family recipes");
        // Waits for the list to reload with the new title, then checks the agent as well.
        waitFor(() -> "Family recipes".equals(titles()));

        assertEquals("Family recipes", titles());
        assertEquals("Family recipes", SeMobileServiceAgent.get().getSpace(spaceId).getTitle());
    }

    @Test
    public void deleteFromTheEditMenuTakesTheNotebookAway() throws InterruptedException {
        ownNotebook("Recipes");
        GcsGroupFragment fragment = openSharedNotebooks();

        editMenu(0);
        // Delete asks first through a dialog tagged delete_confirm_dialog among the screen's
        // children.
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("delete_confirm_dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list reloads empty once the agent has deleted the space.
        waitFor(() -> mList.getAdapter().getItemCount() == 0);

        assertEquals(0, mList.getAdapter().getItemCount());
        assertEquals(0, SeMobileServiceAgent.get().getSpaces().size());
    }

    @Test
    public void leavingTheNoteListLetsTheGroupSharingSessionGo() throws InterruptedException {
        ownNotebook("Recipes");
        openSharedNotebooks();
        // Read while the screen is up, so the test shows that the session was connected before the
        // list went away.
        boolean held = SesSession.getInstance().isConnected();
        mNoteList.pause().stop().destroy();
        // Nulled so tearDown doesn't destroy the activity a second time.
        mNoteList = null;

        assertTrue(held);
        assertFalse(SesSession.getInstance().isConnected());
    }

    @Test
    public void signedOutARenameIsNotSentAndTheNotebookKeepsItsTitle() throws InterruptedException {
        String spaceId = ownNotebook("Recipes");
        GcsGroupFragment fragment = openSharedNotebooks();
        // The account goes after the screen has loaded, so the notebook is still listed and its
        // menu still opens.
        AccountManager.get(mApp).removeAccountExplicitly(mUser);

        editMenu(1);
        name(fragment, "Family recipes");

        // No wait follows the name dialog: the check is only that the agent's title is unchanged
        // once the dialog is gone.
        assertEquals("Recipes", SeMobileServiceAgent.get().getSpace(spaceId).getTitle());
    }
}
