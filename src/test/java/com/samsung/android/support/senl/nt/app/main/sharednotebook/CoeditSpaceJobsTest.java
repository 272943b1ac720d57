/*
 * Drives the note list's co-edit mode end to end under Robolectric against the social service
 * agent. setUp gives the app a signed-in account with GUID guid-1, a connected Wi-Fi network, free
 * storage, the installed store and the agent's share content provider. Each test seeds the agent
 * (groups, spaces, members, invitations) and local co-edited notes, opens the list with
 * openCoeditNotes, and acts only through real views and dialogs via the shared helpers. waitFor
 * polls until the asynchronous list, agent and database catch up, and the tests then check both
 * the agent's state and the rows shown. tearDown destroys the activity before it releases the
 * database and the input holds of every tag.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.sdk.mobileservice.SeMobileServiceShareProvider;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.CoeditSpacePickerActivity;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.view.CoeditSpacePickerFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.NotesFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.CoeditMode;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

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
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

/**
 * The co-edited notes' own notebook jobs, which the note list's co-edit mode sends through its
 * session with the social service agent (CoeditSessionConnectorImpl): a new notebook shared by a
 * link, a rename or a leave from a notebook's menu (a member's at once, the leader's once the
 * agent's member screen has handed the lead on; either takes the notebook's co-edited notes off
 * this device), and an invitation declined, or joined, which opens its notebook. The co-edited
 * notes open from the shared notebooks' back, with the app store on the device (it tells that
 * this version is the latest).
 */
@RunWith(RobolectricTestRunner.class)
public class CoeditSpaceJobsTest {
    private Application mApp;
    /**
     * Set only by openCoeditNotes; tearDown tears the activity down only when this is non-null, so
     * a test that never opens the list skips that step.
     */
    private ActivityController<MemoListActivity> mNoteList;
    /**
     * The notes fragment found after the back press; the one-argument dialog and name helpers look
     * their dialogs up among its child fragments, so it must be set before they run.
     */
    private NotesFragment mNotes;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Points account.AccountManager at the test application; tearDown sets it back to null so
        // no test inherits this context.
        account.AccountManager.appContext = mApp;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        // The account gets GUID guid-1, which the tests later expect as the owner of any notebook
        // the app makes.
        AccountManager.get(mApp).addAccountExplicitly(user, null, null);
        AccountManager.get(mApp).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
        // Reports an active, connected Wi-Fi network to anything that asks ConnectivityManager
        // before talking to the agent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers stats for the data directory with a million blocks in every count, so a
        // free-space check there sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
        // The store package is installed with no other fields set; only its presence on the device
        // matters here.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.sec.android.app.samsungapps";
        shadowOf(mApp.getPackageManager()).installPackage(store);
        // The store was asked today: the co-edit modes don't ask it again.
        mApp.getSharedPreferences("Settings", 0).edit().putLong("galaxy_apps_check_notes_every_day", System.currentTimeMillis()).commit();
        // Registers the share provider under the authority of the agent's share URI; the
        // new-notebook test expects its link to be built on that URI.
        Robolectric.buildContentProvider(SeMobileServiceShareProvider.class).create(SeMobileServiceAgent.SHARE_CONTENT_URI.getAuthority());
    }

    @After
    public void tearDown() {
        // The co-edit mode goes with the note list, and its session with the agent with it.
        if (mNoteList != null) {
            mNoteList.pause().stop().destroy();
            // Runs the callbacks the destroy posted, so the session's teardown finishes before the
            // database is released below.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Releases the database singleton so the next test gets a new instance rather than this
        // test's notes.
        NotesDatabaseManager.releaseInstance();
        // Every tag is released, not only Menu, so a hold set in one test can't make the next
        // test's first tap be skipped.
        for (UserInputSkipper.Tag tag : UserInputSkipper.Tag.values()) {
            UserInputSkipper.releaseHoldingEventTimeByTag(tag);
        }
        account.AccountManager.appContext = null;
    }

    /**
     * Polls up to 100 times; each round advances the main looper by 20 ms and also sleeps 20 ms of
     * real time so work on other threads can finish. It returns quietly once the condition holds
     * or after about two seconds, so callers must assert afterwards rather than count on it to
     * fail.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The drawer's shared notebooks, and back from them to the co-edited notes. */
    private CoeditMode openCoeditNotes() throws InterruptedException {
        // Builds the list activity, clicks the drawer row whose title reads Shared notebooks, then
        // presses back to the notes fragment and waits for it to switch to CoeditMode.
        mNoteList = Robolectric.buildActivity(MemoListActivity.class).setup();
        MemoListActivity activity = mNoteList.get();
        RecyclerView drawer = activity.findViewById(R.id.drawer_recyclerview);
        // The row is matched by its visible English text; if none matches, no click happens and
        // the wait below simply times out.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.title);
            if (title != null && "Shared notebooks".contentEquals(title.getText())) {
                drawer.getChildAt(i).findViewById(R.id.selected_holder).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        mNotes = (NotesFragment) activity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        // If the mode never switches within the wait, the cast on return throws ClassCastException
        // instead of a plain assertion failure.
        waitFor(() -> mNotes.getMode() instanceof CoeditMode);
        // The user's next tap comes later than the menu's hold on input.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Menu);
        return (CoeditMode) mNotes.getMode();
    }

    private DialogFragment dialog(String tag) {
        // Uses mNotes as host, so openCoeditNotes must run first.
        return dialog(mNotes, tag);
    }

    private static DialogFragment dialog(Fragment host, String tag) {
        // Idling first lets a dialog fragment whose show was only posted be added before the
        // lookup; the result is null when no fragment has the tag, which the leave test's wait
        // relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Types the name into the notebook name dialog and confirms it. */
    private void name(String tag, String text) throws InterruptedException {
        name(mNotes, tag, text);
    }

    private static void name(Fragment host, String tag, String text) throws InterruptedException {
        DialogFragment dialog = dialog(host, tag);
        // Assumes an AlertDialog holding an EditText with id text_input_dialog, as both name
        // dialogs here are built.
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.text_input_dialog)).setText(text);
        // The user types for longer than the menu's hold on input.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Menu);
        // The positive button submits the text; the wait below lasts until the dialog fragment has
        // been removed from its host.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name goes out once the keyboard is down.
        waitFor(() -> !dialog.isAdded());
    }

    /** The co-edit list's notebook rows, by title: a row of another kind holds no notebook title. */
    private String notebooks() {
        RecyclerView list = mNoteList.get().findViewById(R.id.noteslist_recyclerview);
        // Measuring and laying the list out in a 1000 by 10000 box makes the RecyclerView bind its
        // rows before the children are read; without this pass getChildCount may miss rows bound
        // since the last frame.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        StringJoiner titles = new StringJoiner(",");
        // A row without R.id.space_title, such as an invitation row, adds nothing; one notebook
        // yields its bare title, for example Recipes, and none yields the empty string.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.space_title);
            if (title != null) {
                titles.add(title.getText());
            }
        }
        return titles.toString();
    }

    /** Taps the button of the co-edit list's invitation row to that notebook. */
    private void answerInvitation(String notebook, int button) throws InterruptedException {
        RecyclerView list = mNoteList.get().findViewById(R.id.noteslist_recyclerview);
        // The search runs inside waitFor because invitation rows come from the agent after the
        // list opens; each try lays the list out through notebooks() and returns true only once a
        // matching row's button reported a handled click.
        BooleanSupplier tapped = () -> {
            notebooks();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.coedit_invitation_space_name);
                if (row != null && notebook.contentEquals(row.getText())) {
                    return list.getChildAt(i).findViewById(button).performClick();
                }
            }
            return false;
        };
        waitFor(tapped);
        // Idles once more for work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the notebook's row and picks the item of its menu. */
    private void spaceMenu(String title, int item) throws InterruptedException {
        // Waits until the row is listed, long-presses it, then picks from the menu that appears,
        // taken as the latest dialog shown.
        waitFor(() -> notebooks().contains(title));
        RecyclerView list = mNoteList.get().findViewById(R.id.noteslist_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.space_title);
            if (row != null && title.contentEquals(row.getText())) {
                list.getChildAt(i).findViewById(R.id.space_item_container).performLongClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item number serves both as list position and as id; which action sits at which
        // position depends on the account's role in the group.
        menu.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotesDocumentRepository notes() {
        // Builds a document repository from the factory on each call; waits use it to read the
        // database as it stands at that moment.
        return NotesDataRepositoryFactory.newInstance(mApp).createDocumentDataRepository();
    }

    /** A note of the notebook, co-edited on this device. */
    private void coeditNote(String uuid, String groupId, String spaceId) {
        NotesDocumentEntity note = new NotesDocumentEntity();
        note.setUuid(uuid);
        note.setTitle("Packing list");
        note.setFilePath("/notes/" + uuid + ".sdocx");
        note.setCategoryUuid("coedit:///");
        note.setMdeGroupId(groupId);
        note.setMdeSpaceId(spaceId);
        notes().insert(note);
    }

    /** Confirms the notebook's leave dialog. */
    private void confirmLeave() {
        // Expects the leave dialog to be showing as a child of the notes fragment; it clicks the
        // positive button and idles, while the caller awaits the work that follows.
        DialogFragment leave = dialog("leave_notebook_dialog");
        ((AlertDialog) leave.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewNotebookSharedByALinkIsMadeAndItsLinkHandedToTheShareScreen() throws InterruptedException {
        CoeditMode mode = openCoeditNotes();

        // Opens the name dialog through the co-edit mode's own options handler, as the toolbar's
        // create item would.
        mode.onOptionsItemSelected(new RoboMenuItem(R.id.action_create_notebook));
        name("add_notebook_dialog", "Recipes");
        // The agent's picker: the user chose to share by an invitation link.
        Intent picker;
        // Skips any other activity started for result until the agent's social picker turns up.
        do {
            picker = shadowOf(mNoteList.get()).getNextStartedActivityForResult().intent;
        } while (!OpenSessionApi.ACTION_SOCIAL_PICKER.equals(picker.getAction()));
        shadowOf(mNoteList.get()).receiveResult(picker, 55, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The list refreshes asynchronously; the checks start only once the new notebook's row
        // shows.
        waitFor(() -> "Recipes".equals(notebooks()));
        assertEquals("Recipes", notebooks());
        // Exactly one space exists at the agent, owned by the guid-1 account from setUp.
        assertEquals(1, SeMobileServiceAgent.get().getSpaces().size());
        Space recipes = SeMobileServiceAgent.get().getSpaces().get(0);
        assertEquals("Recipes", recipes.getTitle());
        assertEquals("guid-1", recipes.getOwnerId());
        // The link of the new group goes to the agent's share screen.
        Intent share;
        do {
            // The share screen is started without a result, so it is read from the plain
            // started-activities queue.
            share = shadowOf(mNoteList.get()).getNextStartedActivity();
        } while (!OpenSessionApi.ACTION_SHARE_VIA_INVITATION_LINK.equals(share.getAction()));
        assertEquals("Recipes", share.getStringExtra("title"));
        // The link is the share content URI, then /group/, then the new group's id.
        assertEquals(SeMobileServiceAgent.SHARE_CONTENT_URI + "/group/" + recipes.getGroupId(), share.getStringExtra("link"));
    }

    @Test
    public void aNotebookMadeInTheSpacePickerIsHandedBack() throws InterruptedException {
        // The space picker is an activity of its own, outside the note list, so tearDown does not
        // cover it.
        ActivityController<CoeditSpacePickerActivity> picker = Robolectric.buildActivity(CoeditSpacePickerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CoeditSpacePickerFragment fragment = (CoeditSpacePickerFragment) picker.get().getSupportFragmentManager()
                .findFragmentByTag(CoeditSpacePickerFragment.TAG);
        // Starts creation through the fragment's method rather than a menu item.
        fragment.createNewSpace();
        // The name shows the progress circle while the agent's picker is up.
        name(fragment, "add_notebook_dialog", "Recipes");
        // Checked while the agent's picker is still unanswered; once the result arrives the
        // activity finishes.
        assertEquals(View.VISIBLE, picker.get().findViewById(R.id.progress_bar).getVisibility());
        Intent social;
        do {
            social = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        } while (!OpenSessionApi.ACTION_SOCIAL_PICKER.equals(social.getAction()));
        // The same answer as in the note list's test, after which the picker activity finishes.
        shadowOf(picker.get()).receiveResult(social, 55, null);
        waitFor(() -> picker.get().isFinishing());

        Space recipes = SeMobileServiceAgent.get().getSpaces().get(0);
        assertEquals("Recipes", recipes.getTitle());
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        // The result intent carries the new space's id under mde_space_id.
        assertEquals(recipes.getSpaceId(), shadowOf(picker.get()).getResultIntent().getStringExtra("mde_space_id"));
        // Destroyed here because tearDown handles only mNoteList.
        picker.pause().stop().destroy();
    }

    @Test
    public void renameFromTheNotebooksMenuRenamesItAtTheAgent() throws InterruptedException {
        SeMobileServiceAgent agent = SeMobileServiceAgent.get();
        // The group and space are made at the agent before the list opens, so the notebook is
        // already listed; this account makes them and so leads the group.
        String groupId = agent.createGroup();
        String spaceId = agent.createSpace(groupId, "Recipes").getSpaceId();
        openCoeditNotes();

        spaceMenu("Recipes", 0);
        name("rename_notebook_dialog", "Family recipes");
        waitFor(() -> "Family recipes".equals(notebooks()));

        // Checked at the agent by space id as well as in the list, so a rename shown only locally
        // would fail.
        assertEquals("Family recipes", agent.getSpace(spaceId).getTitle());
        assertEquals("Family recipes", notebooks());
    }

    @Test
    public void aNoteSharedWithCollaboratorsShowsItsMemberCountAndTheLeadersBadge() throws InterruptedException {
        // A note shared with collaborators alone has a stand-alone space of its own.
        SeMobileServiceAgent agent = SeMobileServiceAgent.get();
        String groupId = agent.createGroup();
        // The space title contains the note's uuid, recipe-note, and coeditNote below ties that
        // note to the same group and space.
        String spaceId = agent.createSpace(groupId, "Group://Standalone recipe-note").getSpaceId();
        // One other member joins the group, so with this account the count reads 2.
        SeMobileServiceAgent.receiveMember(groupId, "guid-2", "Alex");
        coeditNote("recipe-note", groupId, spaceId);
        openCoeditNotes();

        RecyclerView list = mNoteList.get().findViewById(R.id.noteslist_recyclerview);
        // A one-element array lets the lambda hand the found view out; the loop stops at the first
        // row holding the extra layout.
        View[] extra = new View[1];
        waitFor(() -> {
            notebooks();
            for (int i = 0; i < list.getChildCount() && extra[0] == null; i++) {
                extra[0] = list.getChildAt(i).findViewById(R.id.inflate_coedit_space_extra);
            }
            return extra[0] != null;
        });
        assertEquals(View.VISIBLE, extra[0].findViewById(R.id.coedit_member_count_layout).getVisibility());
        assertEquals("2", ((TextView) extra[0].findViewById(R.id.space_member_count)).getText().toString());
        assertEquals(View.VISIBLE, extra[0].findViewById(R.id.coedit_leader_badge).getVisibility());
    }

    @Test
    public void aMemberLeavesANotebookAndItsCoeditedNotesHereGo() throws InterruptedException {
        // The account accepts another person's invitation, so it joins as a member, not as the
        // leader.
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        SeMobileServiceAgent.get().accept("UNM1-trip");
        coeditNote("trip-note", "UNM1-trip", "space-UNM1-trip");
        openCoeditNotes();

        // A member's menu has leave alone; the dialog asks first.
        spaceMenu("Trip plans", 0);
        confirmLeave();
        // The note's deletion, the dialog's dismissal and the list refresh finish separately, so
        // the wait holds out for all three together.
        waitFor(() -> notes().get("trip-note") == null && dialog("leave_notebook_dialog") == null && notebooks().isEmpty());

        // No space remains at the agent once the member has left.
        assertEquals(0, SeMobileServiceAgent.get().getSpaces().size());
        assertEquals("", notebooks());
        assertNull(notes().get("trip-note"));
        assertNull(dialog("leave_notebook_dialog"));
    }

    @Test
    public void theLeaderLeavesOnceTheAgentsMemberScreenHandsTheLeadOn() throws InterruptedException {
        SeMobileServiceAgent agent = SeMobileServiceAgent.get();
        String groupId = agent.createGroup();
        String spaceId = agent.createSpace(groupId, "Recipes").getSpaceId();
        SeMobileServiceAgent.receiveMember(groupId, "guid-2", "Alex");
        coeditNote("recipe-note", groupId, spaceId);
        openCoeditNotes();
        // The notebook's row counts its two members and shows their pictures.
        waitFor(() -> notebooks().contains("Recipes"));
        RecyclerView list = mNoteList.get().findViewById(R.id.noteslist_recyclerview);
        View row = null;
        // Keeps the last row titled Recipes; if none matches, row stays null and the lookups below
        // throw NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.space_title);
            row = title != null && "Recipes".contentEquals(title.getText()) ? list.getChildAt(i) : row;
        }
        assertEquals("2", ((TextView) row.findViewById(R.id.space_member_count)).getText().toString());
        ViewGroup pictures = row.findViewById(R.id.space_thumbnail);
        // Profile pictures are added to the thumbnail after the row itself is bound.
        waitFor(() -> pictures.getChildCount() > 0);
        // With two members in the group, the thumbnail holds a view for a second profile.
        assertNotNull(pictures.findViewById(R.id.second_profile));

        // The leader's menu: rename, leave, delete. A leader's leave goes through the agent's
        // member screen, where the lead is handed to another member first.
        spaceMenu("Recipes", 1);
        confirmLeave();
        Intent members;
        // The member screen is picked out by its group_id extra rather than by an action.
        do {
            members = shadowOf(mNoteList.get()).getNextStartedActivityForResult().intent;
        } while (!groupId.equals(members.getStringExtra("group_id")));
        // Does at the agent what the member screen would do before it answers with RESULT_OK.
        assertTrue(agent.assignLeader(groupId, "guid-2"));
        shadowOf(mNoteList.get()).receiveResult(members, Activity.RESULT_OK, null);
        waitFor(() -> notes().get("recipe-note") == null && notebooks().isEmpty());

        // After the leader's leave the agent has no member list for the group and no spaces at
        // all.
        assertNull(agent.getMembers(groupId));
        assertEquals(0, agent.getSpaces().size());
        assertEquals("", notebooks());
        assertNull(notes().get("recipe-note"));
    }

    @Test
    public void anInvitationDeclinedGoesAndOneJoinedOpensItsNotebook() throws InterruptedException {
        // Two invitations from different people give the list two invitation rows, one to decline
        // and one to join.
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");
        SeMobileServiceAgent.receiveInvitation("UNM1-recipes", "Recipes", "guid-3", "Sam");
        // The agent app is installed, in a version that co-edits: the list asks it for the invitations.
        PackageInfo agentApp = new PackageInfo();
        agentApp.packageName = "com.samsung.android.mobileservice";
        agentApp.setLongVersionCode(1311000025);
        shadowOf(mApp.getPackageManager()).installPackage(agentApp);
        CoeditMode mode = openCoeditNotes();

        // An invitation row's decline, then another's join, which asks first the first time.
        answerInvitation("Recipes", R.id.coedit_invitation_decline);
        // Decline on Recipes has already run; join on Trip plans then shows the first-join dialog,
        // which must be confirmed before the notebook opens.
        answerInvitation("Trip plans", R.id.coedit_invitation_join);
        DialogFragment join = dialog("CoeditFirstJoinDialogFragment");
        ((AlertDialog) join.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Opening the joined notebook moves the fragment out of the co-edit mode captured above.
        waitFor(() -> mNotes.getMode() != mode);

        // Both invitations are gone, and only the joined one became a space, with the same space
        // id the member-leave test pairs with UNM1-trip.
        assertEquals(0, SeMobileServiceAgent.get().getInvitations().size());
        assertEquals(1, SeMobileServiceAgent.get().getSpaces().size());
        assertEquals("space-UNM1-trip", SeMobileServiceAgent.get().getSpaces().get(0).getSpaceId());
        assertEquals(14, mNotes.getModeIndex());
    }
}
