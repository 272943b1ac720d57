/*
 * Builds the settings activities under Robolectric and drives their preference fragments as a user
 * would. Detail screens are reached by starting SettingsDetailActivity with an int "fragment_type"
 * extra that chooses the fragment, which each test finds in R.id.fragment_container after idling
 * the main looper. The sync tests first clear the static account contexts that earlier tests may
 * have set. They add an account of the account component's type, turn on master auto-sync and
 * remove the account at the end. Results are read back from preferences, from "Settings" and other
 * named stores, and from the sync singletons, so they are checked beyond what the view shows.
 */
package com.samsung.android.support.senl.nt.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.common.component.ProgressPreference;
import com.samsung.android.support.senl.nt.app.settings.common.component.SwitchPreference;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsDetailActivity;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsAddOnsPrefFragment;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsScreenOffMemoStyleFragment;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsSyncToMicrosoftPrefFragment;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsSyncWithSamsungAccountPrefFragment;
import com.samsung.android.support.senl.nt.app.settings.main.SettingsMainFragment;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;

import hostsync.ShadowSyncStatusContentResolver;

import cloudserver.OldNotesFileServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import autosync.AutoSyncManager;
import sync.SyncManager;

/** The settings screen opens a detail screen for the entry tapped; the toolbar customizing screen shows the toolbar's items. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSyncStatusContentResolver.class)
public class SettingsScreensTest {
    @After
    public void tearDown() {
        // A tap holds the screen's input for a while on the test's clock.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.SettingsMain);
    }

    @Test
    public void mainScreenStoresASwitchHidesWhatIsNotSupportedAndCloses() {
        // Idling after setup lets the fragment transaction commit before the fragment is looked
        // up.
        ActivityController<SettingsMainActivity> controller = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsMainFragment fragment =
                (SettingsMainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The clipping options need the device's context awareness, which this host lacks: they leave the advanced category.
        assertNull(fragment.findPreference("settings_clipping_options"));

        SwitchPreferenceCompat blockBackKey = fragment.findPreference("settings_block_back_key_while_editing");
        // performClick toggles the switch, which persists it. The read uses a default of false, so
        // only a stored true passes.
        blockBackKey.performClick();
        assertTrue(SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_block_back_key_while_editing", false));

        // Leaving the screen releases what it registered.
        controller.pause().stop().destroy();
    }

    @Test
    public void cloudSyncEntryAsksASignedOutUserToSignInWhereTheCloudAppIsInstalled() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // a fresh process: no account context that an earlier test's screen or provider handed the account components
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        // A PackageInfo with versionName 5.6.0 for the cloud app is installed through the package
        // manager's shadow, so the cloud sync entry finds the app present.
        PackageInfo cloudApp = new PackageInfo();
        cloudApp.packageName = "com.samsung.android.scloud";
        cloudApp.versionName = "5.6.0";
        cloudApp.applicationInfo = new ApplicationInfo();
        cloudApp.applicationInfo.packageName = cloudApp.packageName;
        shadowOf(context.getPackageManager()).installPackage(cloudApp);
        ActivityController<SettingsMainActivity> controller = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        SettingsMainFragment fragment =
                (SettingsMainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The summary starts empty and is filled once the sync state has been read.
        Preference cloudSync = fragment.findPreference("settings_samsung_cloud_sync");
        // The sync state is read off the main thread.
        for (int i = 0; i < 200 && TextUtils.isEmpty(cloudSync.getSummary()); i++) {
            // At most 200 rounds of idling plus 20 ms of sleep, about 4 seconds, stop once a
            // summary is set.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // No account was added in this test, so the summary is the text asking to sign in to
        // accounts.
        assertEquals(context.getString(R.string.settings_sync_accounts_summary), String.valueOf(cloudSync.getSummary()));
        controller.pause().stop().destroy();
    }

    @Test
    public void cloudSyncScreenTurnsSyncOffAndOnForTheSignedInAccount() {
        Application context = RuntimeEnvironment.getApplication();
        // a fresh process: no account context that an earlier test's screen or provider handed the account components
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        // An account with GUID guid-1, the GET_ACCOUNTS permission and master auto-sync make up
        // the signed-in state the cloud sync screen reads when it opens.
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(user, null, null);
        AccountManager.get(context).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        shadowOf(context).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Master auto-sync is on, the state under which the switch is expected to open checked.
        ContentResolver.setMasterSyncAutomatically(true);
        // What the settings' cloud sync entry starts.
        Intent intent = new Intent(context, SettingsDetailActivity.class).putExtra("fragment_type", 1);
        // Extra 1 selects SettingsSyncWithSamsungAccountPrefFragment.
        ActivityController<SettingsDetailActivity> controller = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsSyncWithSamsungAccountPrefFragment fragment = (SettingsSyncWithSamsungAccountPrefFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SwitchPreference sync = fragment.findPreference("settings_samsung_cloud_sync");
        assertTrue(sync.isChecked());
        // The description row shows its text.
        String description = fragment.findPreference("settings_sync_with_samsung_account_description").getTitle().toString();
        RecyclerView list = fragment.getListView();
        // Exact specs of 1080×4000 lay out enough rows for the description. A title height above 0
        // confirms the row is shown and not collapsed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            // |= keeps true once any row matches, so the order of rows does not matter.
            shown |= title != null && description.equals(title.getText().toString()) && title.getHeight() > 0;
        }
        assertTrue(shown);

        // The switch starts on, so the first click turns sync off and the second turns it back on.
        // Each step checks that the switch and the AutoSyncManager singleton agree.
        for (boolean on : new boolean[] {false, true}) {
            sync.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(on, sync.isChecked());
            assertEquals(on, AutoSyncManager.getInstance().isSyncEnabled());
        }
        controller.pause().stop().destroy();
        // Removes the account added above along with the screen.
        AccountManager.get(context).removeAccountExplicitly(user);
    }

    @Test
    public void syncNowOnTheCloudSyncScreenRunsASync() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // a fresh process: no account context that an earlier test's screen or provider handed the account components
        AccountInfoProvider.appContext = account.AccountManager.appContext = null;
        PostLaunchManager.getInstance().executeBaseLogics();
        // Sync goes to a local file server whose URL is stored under key_server_url in "Settings".
        // commit() writes synchronously, so the value is there before the activity starts.
        OldNotesFileServer server = new OldNotesFileServer();
        context.getSharedPreferences("Settings", 0).edit().putString("key_server_url", server.getUrl()).commit();
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(user, null, null);
        AccountManager.get(context).setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        shadowOf(context).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        ContentResolver.setMasterSyncAutomatically(true);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // An active, connected Wi-Fi network, since this screen's sync now runs on Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The whiteboard this program is for syncs from this screen's sync now, on Wi-Fi.
        ShadowBuild.setModel("WAF65");
        // Model and brand are set before the activity is built, so the screen reads them when it
        // sets up.
        ShadowBuild.setBrand("samsung");
        CountDownLatch ended = new CountDownLatch(1);
        // The latch opens on the first onEnded. The result starts at 1, so an end that never
        // reports a code cannot equal the expected -1.
        AtomicInteger result = new AtomicInteger(1);
        SyncProgressListener listener = new SyncProgressListener() {
            @Override
            public void onEnded(int errorCode) {
                // The code is stored before countDown, so the thread returning from await reads
                // it.
                result.set(errorCode);
                ended.countDown();
            }

            @Override
            public void onStarted() {
            }
        };
        Intent intent = new Intent(context, SettingsDetailActivity.class).putExtra("fragment_type", 1);
        ActivityController<SettingsDetailActivity> controller = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsSyncWithSamsungAccountPrefFragment fragment = (SettingsSyncWithSamsungAccountPrefFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // a sync the screen's start asked for ends before this one listens
        for (int idle = 0, i = 0; idle < 3 && i < 200; i++) {
            // The idle count resets to 0 whenever a sync is running. The loop ends after three
            // checks in a row with no sync, 50 ms apart, or after 200 rounds (10 seconds).
            idle = SyncManager.getInstance().isSyncing() ? 0 : idle + 1;
            Thread.sleep(50);
        }
        // The listener is registered only once the earlier sync has settled, so its onEnded comes
        // from the sync now click.
        SyncManager.getInstance().registerSyncProgressListener(listener);

        fragment.findPreference("settings_sync_with_samsung_account_sync_now").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // await returns false after 30 seconds without an end, which fails the test.
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        SyncManager.getInstance().unregisterSyncProgressListener(listener);
        // -1 is the end code this sync is expected to report.
        assertEquals(-1, result.get());
        // Back on the screen with no sync running, the row offers a sync.
        for (int i = 0; SyncManager.getInstance().isSyncing() && i < 200; i++) {
            // Waits up to 200 × 50 ms for the manager to report no sync.
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping and starting again makes the screen refresh the row from the current sync
        // state.
        controller.pause().stop().start();
        ProgressPreference syncNow = fragment.findPreference("settings_sync_with_samsung_account_sync_now");
        assertEquals(context.getString(R.string.settings_sync_now), syncNow.getTitle().toString());
        // With no sync running, the row's progress indicator is gone.
        assertEquals(View.GONE, syncNow.getProgressVisibility());
        controller.stop().destroy();
        AccountManager.get(context).removeAccountExplicitly(user);
        // The server is stopped and the database singleton released after the activity is
        // destroyed and the account removed.
        server.stop();
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void newNoteStyleScreenKeepsItsSelectedTabWhenRecreated() {
        // Extra 5 opens the new note style screen. Tab 1 is selected before the activity is
        // recreated.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 5);
        ActivityController<SettingsDetailActivity> controller = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = controller.get().findViewById(R.id.default_note_style_tab_layout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() saves the instance state, destroys the activity and builds a new one from
        // that state. The pager is then read from the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = controller.get().findViewById(R.id.default_note_style_viewpager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void addOnsEntryOpensItsDetailScreen() {
        SettingsMainActivity main = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsMainFragment fragment = (SettingsMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Preference addOns = fragment.findPreference("settings_toolbar_add_ons");
        assertNotNull(addOns);

        // The click starts SettingsDetailActivity rather than changing the current fragment.
        addOns.performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail activity is built from the started intent itself, so its extras choose the
        // fragment as they would on a device.
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof SettingsAddOnsPrefFragment);
    }

    @Test
    public void screenOffMemoStyleStoresThePenColourPicked() {
        // What the settings' pen colour entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 3);
        // Extra 3 opens the screen-off memo style list.
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsScreenOffMemoStyleFragment fragment =
                (SettingsScreenOffMemoStyleFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = fragment.getListView();
        List<RadioButton> rows = new ArrayList<>();
        // Only rows whose title view is a RadioButton are collected, so rows of other kinds are
        // left out of the count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(android.R.id.title);
            if (title instanceof RadioButton) {
                rows.add((RadioButton) title);
            }
        }
        // Each row is its radio button with its label.
        String[] labels = {"Same as screen off memo", "Pen color on white", "Black on white"};
        assertEquals(labels.length, rows.size());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], rows.get(i).getText().toString());
            // A height above 0 shows each row was laid out with its label, not collapsed.
            assertTrue(rows.get(i).getHeight() > 0);
        }
        assertTrue(rows.get(0).isChecked());

        ((View) rows.get(2).getParent()).performClick();

        // Clicking the third row's parent stores index 2. The read's default of 0 matches the
        // first row, so an unset key fails.
        assertEquals(2, SharedPreferencesCompat.getInstance("Settings").getInt("settings_pen_color_for_saved_notes", 0));
        assertTrue(rows.get(2).isChecked());
        assertFalse(rows.get(0).isChecked());
    }

    @Test
    public void customizeToolbarShowsTheToolbarAndTheItemsToAdd() {
        // What the settings' "customize toolbar" entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 12);
        // Extra 12 opens the customize toolbar screen.
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup toolbar = detail.findViewById(R.id.toolbar_list);
        // The toolbar holds all its items beside its Flow helper, so none is left to add.
        assertTrue(toolbar.getChildCount() > 1);
        TextView notice = detail.findViewById(R.id.candidate_empty_text);
        assertEquals(detail.getString(R.string.setting_custom_candidate_empty_text), notice.getText().toString());
    }

    @Test
    public void syncToMicrosoftSwitchSignsInAndShowsTheOutcome() {
        // What the settings' "sync to Microsoft" entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailActivity.class).putExtra("fragment_type", 2);
        // Extra 2 opens the switch that syncs to the other account service.
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsSyncToMicrosoftPrefFragment fragment =
                (SettingsSyncToMicrosoftPrefFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SwitchPreferenceCompat sync = fragment.findPreference("settings_sync_to_microsoft");

        sync.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No Microsoft account signs in on this host: the sign-in ends cancelled, the switch stays
        // off and the user is recorded as signed out.
        assertFalse(sync.isChecked());
        // The default passed to getBoolean is true, so only a stored false passes.
        assertFalse(SharedPreferencesCompat.getInstance("GRAPH_PREFERENCE").getBoolean("user_log_in", true));
    }
}
