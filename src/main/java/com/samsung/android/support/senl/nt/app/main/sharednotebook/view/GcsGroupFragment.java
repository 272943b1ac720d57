/*
 * Shows the shared notebook list and its toolbar menu, and routes what the user does with it.
 * onCreate registers a content observer and a preference listener and builds the presenter.
 * onViewCreated creates the adapter manager and gives it the loader manager, and each later
 * content change reloads the list through restartLoader. List rows report clicks and long presses
 * through the holder contract, which passes selections to the FragmentContract and edits to the
 * presenter. The presenter calls back to open the social picker, and onActivityResult turns that
 * picker's result, and the invitation list's result, into presenter or contract calls.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.room.util.ValueLogUtils;

import account.AccountManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.ShareContentObserver;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.sdk.mobileservice.social.social.SocialPickerRequest;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.GcsInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.invitation.GcsInvitationActivity;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupAdpaterManager;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupNetworkUtils;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.soldanor.IntentHelper;

public class GcsGroupFragment extends AbsFragment implements GcsGroupPresenter.IPresenterContract {
    private static final String ACCOUNT = "account";
    private static final String GROUP = "group";
    private static final String GUID = "guid";
    private static final String NUMBER = "number";
    public static final String TAG = "GcsGroupFragment";
    /**
     * Set by the host through setContract; only setNoNoteInVisible checks it for null before use.
     */
    private FragmentContract mContract;
    /**
     * Created in initLayout during onViewCreated and null before then. onConfigurationChanged,
     * onResume and notifyDataSetChanged use it without a check, so they rely on the view having
     * been created.
     */
    private GcsGroupAdpaterManager mGcsGroupAdpaterManager;
    private GcsGroupPresenter mGcsGroupPresenter;
    /**
     * Kept from onCreateOptionsMenu so the preference listener can reach the invitation item; null
     * until the menu is built.
     */
    private Menu mMenu;
    /**
     * Registered in onCreate and removed in onDestroy. Because it can fire before the view exists,
     * restartLoader has to tolerate a missing adapter manager.
     */
    private final ShareContentObserver mShareContentObserver = new ShareContentObserver() { // from class: com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupFragment.2
        @Override // com.samsung.android.app.notes.sync.contentsharing.sesdb.ShareContentObserver
        public void onChange(boolean selfChange) {
            ValueLogUtils.logFlag("SesShareReadResolver. onChange() : ", selfChange, TAG);
            GcsGroupFragment.this.restartLoader();
        }
    };
    /**
     * Reacts only to the invitation badge key, and only once a menu exists. A missing value reads
     * as false, so the badge is cleared.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() { // from class: com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupFragment.3
        @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            MainLogger.i(GcsGroupFragment.TAG, "onSharedPreferenceChanged() key : " + key);
            if ("key_invitation_list_has_badge".equals(key) && GcsGroupFragment.this.mMenu != null) {
                GcsInvitationMenuBadgeUpdater.updateBadge(GcsGroupFragment.this.getContext(), GcsGroupFragment.this.mMenu.findItem(R.id.action_invitation_list), sharedPreferences.getBoolean(key, false));
            }
        }
    };
    /**
     * Shared by every list row through the adapter. It turns row events into presenter calls, host
     * calls or changes to the no-note view.
     */
    private final GcsGroupHolder.GcsGroupHolderContract mHolderContract = new GcsGroupHolder.GcsGroupHolderContract() { // from class: com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupFragment.1
        @Override // com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupHolder.GcsGroupHolderContract
        public void setNoNoteInVisible(boolean invisible) {
            int visibility;
            // The no-note view is looked up in the activity, not in this fragment's view; if it is
            // absent, nothing changes.
            View findViewById = GcsGroupFragment.this.getActivity().findViewById(R.id.nonote);
            if (findViewById == null) {
                return;
            }
            ValueLogUtils.logFlag("setNoNoteInVisible : ", invisible, TAG);
            // true hides the view with GONE (8). false first lets the host prepare the view, then
            // makes it VISIBLE (0).
            if (invisible) {
                visibility = 8;
            } else {
                if (GcsGroupFragment.this.mContract != null) {
                    GcsGroupFragment.this.mContract.setNoNoteLayoutVisible(findViewById);
                }
                visibility = 0;
            }
            findViewById.setVisibility(visibility);
        }

        @Override // com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupHolder.GcsGroupHolderContract
        public boolean onItemLongPressed(GcsGroupHolder gcsGroupHolder) {
            MainLogger.i(GcsGroupFragment.TAG, "GcsGroupHolder# onItemLongPressed");
            // A long press the input skipper rejects returns false, so it is not consumed. An
            // accepted one holds the Default tag for 300 ms.
            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Default)) {
                return false;
            }
            UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Default);
            // Only groups the user owns, or groups of the local type, can be edited. Any other
            // group shows a toast but still returns true, so the press counts as handled.
            if (!gcsGroupHolder.isOwnedByMe() && !SesGroupReadResolver.getInstance().isLocalGroupType(gcsGroupHolder.getGroupID())) {
                ToastHandler.show(GcsGroupFragment.this.getContext(), R.string.gcs_group_edit_menu_block_toast_message, Toast.LENGTH_LONG);
                return true;
            }
            // The space id and title are stored on the presenter before the edit dialog opens, and
            // the dialog is told whether the group is owned by the user.
            GcsGroupFragment.this.mGcsGroupPresenter.setSelectedInfo(gcsGroupHolder.getSpaceId(), gcsGroupHolder.getTitle());
            GcsGroupFragment.this.mGcsGroupPresenter.showGroupEditMenuDialog(gcsGroupHolder.isOwnedByMe());
            // In desktop mode the holder's long-click state is not reset here.
            if (!DesktopModeCompat.getInstance().isDexMode(GcsGroupFragment.this.getContext())) {
                gcsGroupHolder.initLongClick();
            }
            return true;
        }

        @Override // com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupHolder.GcsGroupHolderContract
        public void onItemSelected(GcsGroupHolder gcsGroupHolder) {
            // A null holder is ignored. An accepted tap holds the Drawer tag for 1000 ms, so
            // repeated taps within that time are dropped.
            if (gcsGroupHolder == null) {
                return;
            }
            if (UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Drawer)) {
                UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.Drawer);
                GcsGroupFragment.this.mContract.onSpaceSelected(gcsGroupHolder);
            }
        }
    };

    /**
     * The collapsing toolbar may be absent and is checked, but the plain toolbar is used without a
     * check, so the activity layout must contain it. setHasOptionsMenu leads to
     * onCreateOptionsMenu. The adapter manager is created last and later calls depend on it.
     */
    private void initLayout(@NonNull View view) {
        MainLogger.d(TAG, "initLayout");
        CollapsingToolbarLayout collapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getString(R.string.shared_notebooks));
            collapsingToolbarLayout.seslSetSubtitle(null);
        }
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shared_notebooks);
        toolbar.setVisibility(View.VISIBLE);
        setHasOptionsMenu(true);
        this.mGcsGroupAdpaterManager = new GcsGroupAdpaterManager(view, this.mHolderContract);
    }

    private void registerSesDbObserver() {
        MainLogger.i(TAG, "registerSesDbObserver()");
        SesShareReadResolver.getInstance().addContentObserver(this.mShareContentObserver);
    }

    /**
     * Hides the activity's blocking overlay if one exists. It returns early when the fragment has
     * no activity.
     */
    private void releaseBlockView() {
        if (getActivity() == null) {
            return;
        }
        View findViewById = getActivity().findViewById(R.id.main_view_block);
        if (findViewById != null) {
            MainLogger.i(TAG, "blockView - gone");
            findViewById.setVisibility(View.GONE);
        }
    }

    private void unRegisterSesDbObserver() {
        MainLogger.i(TAG, "unRegisterSesDbObserver()");
        SesShareReadResolver.getInstance().removeContentObserver(this.mShareContentObserver);
    }

    public void notifyDataSetChanged() {
        this.mGcsGroupAdpaterManager.notifyDataSetChanged();
    }

    @Override // androidx.fragment.app.Fragment, android.content.ComponentCallbacks
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Gives the adapter manager the current activity so it can adapt the list to the new
        // configuration.
        this.mGcsGroupAdpaterManager.onConfigurationChanged(getActivity());
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The order matters: the block view is released, content changes are watched, and badge
        // changes are listened for, all before the presenter is built and restores its saved state
        // from the bundle, which may be null on first creation.
        releaseBlockView();
        registerSesDbObserver();
        SharedPreferencesCompat.getInstance("SharedInvitation").registerOnSharedPreferenceChangeListener(this.sharedPreferenceChangeListener);
        GcsGroupPresenter gcsGroupPresenter = new GcsGroupPresenter(this);
        this.mGcsGroupPresenter = gcsGroupPresenter;
        gcsGroupPresenter.onloadInstanceState(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MainLogger.d(TAG, "onCreateOptionsMenu");
        // Skips menu setup when the fragment has no activity or is not added.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        menuInflater.inflate(R.menu.gcs_grouplist_select, menu);
        // The coedit entry in the shared menu resource is not shown on this screen.
        menu.removeItem(R.id.action_coedit_list);
        this.mMenu = menu;
        Drawable icon = menu.findItem(R.id.action_add_shared_notebook).getIcon();
        if (icon != null) {
            // mutate gives this menu its own drawable state, so the color filter does not tint
            // other users of the same icon resource.
            icon.mutate();
            icon.setColorFilter(getActivity().getResources().getColor(R.color.notes_toolbar_action_menu_color, null), PorterDuff.Mode.SRC_ATOP);
        }
        final MenuItem findItem = menu.findItem(R.id.action_invitation_list);
        // A menu item with a custom action view does not reach onOptionsItemSelected when tapped,
        // so the click on its layout is forwarded there by hand.
        if (findItem != null && findItem.getActionView() != null) {
            FrameLayout frameLayout = findItem.getActionView().findViewById(R.id.action_invitation_list_menu_layout);
            if (frameLayout != null) {
                ViewCompat.getInstance().setTooltipText(frameLayout, frameLayout.getContext().getString(R.string.gcs_invitations));
                frameLayout.setOnClickListener(new View.OnClickListener() { // from class: com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupFragment.4
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        CommonSamsungAnalytics.insertLog("662", "6604");
                        GcsGroupFragment.this.onOptionsItemSelected(findItem);
                    }
                });
            }
            // Sets the badge once when the menu is built; later changes arrive through the
            // preference listener.
            GcsInvitationMenuBadgeUpdater.updateBadge(getContext(), findItem);
        }
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without a parent, so the container does not resolve the root element's layout
        // attributes.
        return layoutInflater.inflate(R.layout.gcs_group_list_fragment_for_mode, (ViewGroup) null);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // Undoes both registrations made in onCreate.
        super.onDestroy();
        unRegisterSesDbObserver();
        SharedPreferencesCompat.getInstance("SharedInvitation").unregisterOnSharedPreferenceChangeListener(this.sharedPreferenceChangeListener);
    }

    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Menu actions are rate-limited through the SharedNoteBooks tag with a 1000 ms hold. The
        // method returns false on every path, so no event is marked consumed.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.SharedNoteBooks)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.SharedNoteBooks);
        MainLogger.i(TAG, "onOptionsItemSelected# " + ((Object) menuItem.getTitle()));
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_add_shared_notebook) {
            CommonSamsungAnalytics.insertLog("662", "6603");
            this.mGcsGroupPresenter.addSharedNotebooks();
        } else if (itemId == R.id.action_invitation_list) {
            CommonSamsungAnalytics.insertLog("662", "6604");
            // Request code 10 is matched in onActivityResult to handle the invitation list's
            // result.
            startActivityForResult(new Intent(getContext(), (Class<?>) GcsInvitationActivity.class), 10);
        }
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.mGcsGroupAdpaterManager.onResume(getActivity());
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.mGcsGroupPresenter.onSaveInstanceState(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initLayout must run first, because it creates the adapter manager that setLoader needs.
        initLayout(view);
        this.mGcsGroupAdpaterManager.setLoader(LoaderManager.getInstance(this));
    }

    @Override // com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupPresenter.IPresenterContract
    public void restartLoader() {
        // Observer callbacks can arrive after detach, when loader access would fail.
        // IllegalStateException from the loader manager is caught and logged for the same reason.
        if (isDetached()) {
            MainLogger.e(TAG, "restartLoader# Can't access ViewModels from detached fragment");
            return;
        }
        // Before onViewCreated there is no adapter manager yet, so the reload is skipped.
        if (this.mGcsGroupAdpaterManager == null) {
            MainLogger.e(TAG, "restartLoader# adapter manager not created yet");
            return;
        }
        try {
            this.mGcsGroupAdpaterManager.restartLoader(LoaderManager.getInstance(this));
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "restartLoader# Can't access ViewModels from detached fragment on restartLoader " + e.getMessage());
        }
    }

    public void setContract(FragmentContract fragmentContract) {
        this.mContract = fragmentContract;
    }

    @Override // com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupPresenter.IPresenterContract
    public void showGoToSettingsDialog() {
        // A weak reference is passed so the dialog helper does not hold the activity alive.
        GcsGroupNetworkUtils.showGoToSettingsDialog(new WeakReference(getActivity()));
    }

    @Override // com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupPresenter.IPresenterContract
    public void launchSocialPicker(String name) {
        MainLogger.d(TAG, "launchSocialPicker()");
        // Called back from the presenter, possibly when the fragment is no longer added; the call
        // is then dropped.
        if (getActivity() == null || !isAdded()) {
            MainLogger.d(TAG, "launchSocialPicker not isAdded");
            return;
        }
        // When sync is restricted to Wi-Fi and there is no Wi-Fi, the settings dialog is shown
        // instead of the picker, and no name is stored.
        if (CoeditUtils.isWiFiSyncOnlyAndNotWiFiConnected()) {
            GcsGroupNetworkUtils.showGoToSettingsDialog(new WeakReference(getActivity()));
            return;
        }
        // The notebook name is stored on the presenter before the picker opens. The picker's
        // result in onActivityResult calls the presenter without the name.
        this.mGcsGroupPresenter.setSelectedInfo(name);
        ExecutorService executorService = IntentHelper.executorService;
        // The service id list holds the value 104, the same value used as the request code that
        // onActivityResult matches.
        ArrayList<Integer> serviceIds = new ArrayList<>();
        serviceIds.add(Integer.valueOf(104));
        // The current user's id is excluded from the picker, sharing accounts are allowed, and at
        // most 100 recipients can be chosen.
        SocialPickerRequest build = new SocialPickerRequest.Builder(CommonUtils.getOldNotesServiceId(), serviceIds).setExceptionGuidList(Collections.singletonList(AccountManager.getInstance().getUserId())).setEnableSharingAccount(true).setMaxRecipientCount(100).build();
        Intent intentForSocialPicker = new OpenSessionApi().getIntentForSocialPicker(BaseUtils.getApplicationContext(), build);
        // The picker intent is bound to a fixed package, so only that package's activity can
        // answer.
        startActivityForResult(intentForSocialPicker.setPackage("com.samsung.android.mobileservice"), 104);
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MainLogger.d(TAG, "onActivityResult# requestCode : " + requestCode + ", resultCode : " + resultCode);
        // Only request codes 10 and 104 are handled; any other request code returns without
        // action.
        if (requestCode != 10) {
            if (requestCode == 104) {
                // Any other result, a missing extra, or JSON that does not parse is dropped
                // without notice.
                if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("jsonResult")) {
                    // parseJson may return null, and then the result is dropped.
                    HashMap parseJson = IntentHelper.parseJson(intent.getStringExtra("jsonResult"));
                    if (parseJson != null) {
                        String type = (String) parseJson.get("type");
                        // The type string picks the id type: "guid" gives 0, "number" keeps the
                        // default 1, and "account" gives 3. For example, type "number" reaches
                        // requestGroupCreation(1, ids, optIds). "group" instead creates notebooks
                        // from groupId. A null or other type falls through every equals check and
                        // is only logged.
                        int idType = 1;
                        if ("guid".equals(type)) {
                            idType = 0;
                        } else if (!"number".equals(type)) {
                            if ("account".equals(type)) {
                                idType = 3;
                            } else if ("group".equals(type)) {
                                this.mGcsGroupPresenter.createSharedNotebooks((String) parseJson.get("groupId"));
                                return;
                            } else {
                                com.samsung.android.sdk.composer.pdf.SepVersionLogger.d("onActivityResult# REQUEST_CODE_LAUNCH_SOCIAL_PICKER - Unknown type : ", type, TAG);
                                return;
                            }
                        }
                        // ids and optIds are cast without checks; a key missing from the JSON
                        // passes null to the presenter.
                        this.mGcsGroupPresenter.requestGroupCreation(idType, (ArrayList) parseJson.get("ids"), (ArrayList) parseJson.get("optIds"));
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // For the invitation list, only result code 1 (the value of Activity.RESULT_FIRST_USER)
        // reacts: it asks the host to finish with an error log. Other results, including OK, do
        // nothing.
        if (resultCode == 1) {
            this.mContract.finish("REQUEST_INTENT_INVITATION_LIST error");
        }
    }
}
