/*
 * Hosts the invitation list screen and passes session connection events on to it. onCreate sets
 * the layout and toolbar and, only on first creation, adds one GcsInvitationFragment under its TAG
 * to the fragment container. After recreation the fragment manager restores that fragment instead.
 * When the base activity reports a connected session, the activity calls onSesSessionConnected on
 * every attached GcsInvitationFragment so the list is requested again, and returns the base result
 * unchanged. The indicator bar is set from the current orientation at creation and again after
 * each configuration change.
 */
package com.samsung.android.support.senl.nt.app.main.invitation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.view.BaseSesSessionActivity;
import com.samsung.android.support.senl.nt.app.main.invitation.View.GcsInvitationFragment;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;

import java.util.List;

public class GcsInvitationActivity extends BaseSesSessionActivity {

    @Override
    public String getTag() {
        return super.getTag() + "GcsInvitationActivity";
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar so that the action bar shows it.
        toolbar.setTitle(R.string.gcs_invitations);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called; the up
        // arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsing_app_bar);
        // Some layouts have no collapsing app bar, so the title is copied into it only when it is
        // found.
        if (toolbarLayout != null) {
            toolbarLayout.setTitle(toolbar.getTitle());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the same indicator bar call made in onCreate, so the bar follows the
        // orientation after each change.
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gcs_invitation_list_activity);

        // Must follow setContentView, because initToolBar looks up views in that layout.
        initToolBar();

        // A restored state means the fragment manager has already brought back the fragment, so
        // adding it again would put two list fragments in the container.
        if (savedInstanceState == null) {
            GcsInvitationFragment fragment = new GcsInvitationFragment();
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fragment_container, fragment, GcsInvitationFragment.TAG).commit();
        }
        ContextUtils.setTaskDescription(this, R.color.task_description_title_color);
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes this screen with finish rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards the session connection to the invitation fragments and returns the result of the base class.
     */
    @Override
    public boolean onSesSessionConnected() {
        // The base class handles the connection first, and its result is returned whatever the
        // fragments do.
        boolean isConnected = super.onSesSessionConnected();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // Only list fragments take the event; any other fragment in the manager is skipped.
            if (fragment instanceof GcsInvitationFragment) {
                ((GcsInvitationFragment) fragment).onSesSessionConnected();
            }
        }

        return isConnected;
    }
}
