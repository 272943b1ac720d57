package com.samsung.android.support.senl.nt.app.main.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.mobileservice.SeMobileServiceAgent;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.app.common.GcsInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.app.main.invitation.View.GcsInvitationFragment;
import com.samsung.android.support.senl.nt.app.main.invitation.View.dialog.InvitationJoinDialogFragment;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The invitations to shared notebooks, opened as the notification of an invitation opens them.
 * Signed out, the social service agent does not connect and no invitation is listed; signed in,
 * the agent lists the invitations sent to the account, and the join dialog accepts or declines one.
 */
@RunWith(RobolectricTestRunner.class)
public class GcsInvitationActivityTest {
    @After
    public void tearDown() {
        // The note database is held on the context of each test.
        NotesDatabaseManager.releaseInstance();
        // A tap holds the input on this test's clock, which the next test's host restarts.
        UserInputSkipper.releaseHoldingSingleActionEventTimeByTag(UserInputSkipper.Tag.Default);
        // The account store goes back to the running app's accounts, so this test's account stays here.
        account.AccountManager.appContext = null;
    }

    private static RecyclerView listOf(GcsInvitationActivity activity) {
        return activity.findViewById(R.id.recyclerview_invitationlist);
    }

    /** Taps the row, and the given button of the join dialog it opens. */
    private static void answer(GcsInvitationActivity activity, int row, int button) {
        RecyclerView list = listOf(activity);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GcsInvitationFragment fragment = (GcsInvitationFragment) activity.getSupportFragmentManager().findFragmentByTag(GcsInvitationFragment.TAG);
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(InvitationJoinDialogFragment.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserInputSkipper.releaseHoldingSingleActionEventTimeByTag(UserInputSkipper.Tag.Default);
    }

    @Test
    public void signedInTheAgentsInvitationsListAndTheJoinDialogAcceptsOrDeclinesEach() {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: the account store reads this app's accounts, not an earlier test's
        account.AccountManager.appContext = app;
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(app).addAccountExplicitly(user, null, null);
        AccountManager.get(app).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        // Shared notes sync over Wi-Fi only unless the settings say otherwise: the host is on Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PostLaunchManager.getInstance().executeBaseLogics();
        SeMobileServiceAgent.receiveInvitation("UNM1-trip", "Trip plans", "guid-2", "Alex");

        ActivityController<GcsInvitationActivity> controller = Robolectric.buildActivity(GcsInvitationActivity.class).setup();
        GcsInvitationActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listOf(activity).getAdapter().getItemCount());
        // A second invitation pushed while the screen is open joins the list.
        SeMobileServiceAgent.receiveInvitation("UNM1-recipes", "Recipes", "guid-3", "Sam");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, listOf(activity).getAdapter().getItemCount());

        answer(activity, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, listOf(activity).getAdapter().getItemCount());
        answer(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, listOf(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonote).getVisibility());

        // The agent holds neither any more: a new screen lists none.
        controller.pause().stop().destroy();
        GcsInvitationActivity reopened = Robolectric.buildActivity(GcsInvitationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listOf(reopened).getAdapter().getItemCount());
    }

    @Test
    public void invitationsScreenClearsTheBadgeAndShowsNoInvitationWithoutTheAgent() {
        PostLaunchManager.getInstance().executeBaseLogics();
        GcsInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteListAccessHandler.getSharedInvitationListClass());
        assertEquals(GcsInvitationActivity.class, NoteListAccessHandler.getSharedInvitationListClass());
        ActivityController<GcsInvitationActivity> controller = Robolectric.buildActivity(GcsInvitationActivity.class, intent).setup();
        GcsInvitationActivity activity = controller.get();

        assertFalse(GcsInvitationMenuBadgeUpdater.getInvitationListHasBadgePref());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonote).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview_invitationlist)).getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
