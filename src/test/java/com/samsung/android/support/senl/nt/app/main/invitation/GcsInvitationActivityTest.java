package com.samsung.android.support.senl.nt.app.main.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.app.common.GcsInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The invitations to shared notebooks, opened as the notification of an invitation opens them: the
 * social service agent stands outside this host and never connects, so no invitation is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class GcsInvitationActivityTest {
    @After
    public void tearDown() {
        // The note database is held on the context of each test.
        NotesDatabaseManager.releaseInstance();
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
