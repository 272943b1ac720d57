/*
 * Abstract base for the main screen's view layer. An activity hands itself to createView, which
 * stores it, builds an AppLaunchManager bound to this view and then calls the subclass's
 * onViewCreated. Most public methods pass user actions to the NotesFragment, either through the
 * cached mNotesFragment field or by looking the fragment up by the tag "NotesFragment". Others
 * start the composer, folder list or settings activities for a result. Subclasses supply the
 * drawer and layout-mode behaviour, and isTabletLayoutMode decides both needViewChange's answer
 * and which drawer fragment is removed after recreation.
 */
package com.samsung.android.support.senl.nt.app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.CollectionHelper;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.folder.FolderListActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.NotesFragment;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.app.settings.SettingsMainActivity;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentType;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.AccountHelper;
import app.soldanor.SyncServiceUtil;

public abstract class MainView implements AppLaunchManager.IMainView {
    /**
     * Log tag used by every log call in this class.
     */
    private final String TAG = "MainView";

    /**
     * Assigned only in createView; nearly every method dereferences it, so calling them before
     * createView throws a NullPointerException.
     */
    protected AbsAppCompatActivity mMainActivity;
    /**
     * Assigned only in setNotesFragment; onNoteSelected, onViewChangeRestoreInstanceState and
     * isScrolling use it without a null check, so setNotesFragment must have run before them.
     */
    protected NotesFragment mNotesFragment;
    /**
     * Copied in createView; removeUnsupportedDrawerFragment does nothing while this is false.
     */
    protected boolean mHasSavedInstanceState = false;

    /**
     * Created in createView with this view as its IMainView callback and released in onDestroy.
     */
    private AppLaunchManager mLaunchManager;

    /**
     * Saves the folder expand state, clears the graph manager reference so it drops its referent,
     * starts the fragment's logging and releases the launch manager; each step that needs an
     * object is skipped when that object is null.
     */
    public void onDestroy() {
        DataManager.getInstance().saveCurrentFolderExpandState();

        Reference graphManagerReference = GraphManagerProvider.INSTANCE.graphManagerReference;
        if (graphManagerReference != null) {
            graphManagerReference.clear();
        }

        if (mNotesFragment != null) {
            mNotesFragment.startSALogging();
        }

        if (mLaunchManager != null) {
            mLaunchManager.release();
        }
    }

    /**
     * Fields are assigned before onViewCreated so that subclass code run from it can already use
     * mMainActivity, mHasSavedInstanceState and the launch manager.
     */
    public void createView(AbsAppCompatActivity activity, boolean hasSavedInstanceState, int viewMode, Bundle bundle) {
        mHasSavedInstanceState = hasSavedInstanceState;
        mMainActivity = activity;
        mLaunchManager = new AppLaunchManager(activity, this);
        onViewCreated(viewMode, bundle);
    }

    public abstract void onViewCreated(int viewMode, Bundle bundle);

    public Toolbar getToolbar() {
        // Returns null when the current layout has no view with this id, and initSupportActionBar
        // would then throw.
        return mMainActivity.findViewById(R.id.toolbar);
    }

    public void initSupportActionBar() {
        MainLogger.d(TAG, "initSupportActionBar()");
        Toolbar toolBar = getToolbar();
        toolBar.setNavigationIcon(R.drawable.ic_drawer);
        mMainActivity.setSupportActionBar(toolBar);
    }

    /**
     * The base class always reports that no animator is running.
     */
    public boolean isRunningAnimator() {
        return false;
    }

    public abstract void onFolderDeleteVerifySuccess();

    /**
     * Only two view types are handled: 4 opens FolderListActivity with request code 49152, and
     * 1001 opens settings through launchSettingsActivity; any other value is only logged.
     */
    public void onExecuteItemSelected(int viewType) {
        MainLogger.i(TAG, "onExecuteItemSelected viewType : " + viewType);
        switch (viewType) {
            case 4:
                mMainActivity.startActivityForResult(new Intent(mMainActivity.getApplicationContext(), FolderListActivity.class),
                        49152);
                break;
            case 1001:
                launchSettingsActivity();
                break;
            default:
                MainLogger.e(TAG, "onExecuteItemSelected# unexpected ViewType" + viewType);
        }
    }

    /**
     * A null folderId is logged but still forwarded; when no fragment with the tag is attached,
     * the call has no effect.
     */
    public void onFolderSelected(String folderId) {
        if (folderId == null) {
            MainLogger.e(TAG, "onFolderSelected# folderUuid is null");
        }

        NotesFragment notesFragment = (NotesFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            notesFragment.onFolderSelected(folderId);
        }
    }

    public abstract boolean closeDrawer(boolean animation, int closedDelay);

    public abstract void onModeChanged(int mode);

    public abstract void changedGcsEnableStatus();

    public abstract void onFoldersDataMove(ArrayList<String> deleteNotes, String srcFolderUuid);

    @Override
    public abstract void updateDrawerDisplayData();

    public abstract void setDrawerTitleBold(String folderUuid);

    public abstract void setDrawerIconDimDragStatus(boolean isDimmed, ArrayList<String> selected);

    public abstract void setDrawerFragment(Bundle bundle);

    public abstract boolean isTabletLayoutMode();

    /**
     * Returns true when the layout computed from the context disagrees with the mode this view was
     * built for. For example, if NotesUtils.isTabletLayout gives true while isTabletLayoutMode
     * gives false, the result is true.
     */
    public boolean needViewChange() {
        Context context = mMainActivity.getApplicationContext();
        // Prefer the notes fragment's context when the fragment exists
        if (mNotesFragment != null) {
            context = mNotesFragment.getContext();
        }

        return NotesUtils.isTabletLayout(context) != isTabletLayoutMode();
    }

    /**
     * Looks the fragment up by tag instead of using the cached field, so it works before
     * setNotesFragment and has no effect when the fragment is absent.
     */
    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> documentCountMap) {
        NotesFragment notesFragment = (NotesFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            notesFragment.updateDocumentCountMap(documentCountMap);
        }
    }

    /**
     * Page type comes from the "Settings" preference "settings_preferred_note_style", defaulting
     * to 1 when unset. The composer is started with request code 7, as in onImportPdf and
     * onNewCoeditNote.
     */
    public void onNewNote(String folderUuid, int toolType) {
        MainLogger.i(TAG, "onNewNote - folderUuid : " + folderUuid + ", toolType : " + toolType);

        Intent intent = new Intent(mMainActivity.getApplicationContext(), ComposerActivity.class);
        intent.putExtra("tool_type", toolType);
        intent.putExtra("page_type", SharedPreferencesCompat.getInstance(
                "Settings").getInt(
                "settings_preferred_note_style", 1));

        intent.putExtra("category_id", folderUuid);
        intent.putExtra("use_view_mode", false);
        mMainActivity.startActivityForResult(intent, 7);
    }

    /**
     * The cached fragment first gets the result through its lock manager; only when that returns
     * false does the tagged fragment receive it through onActivityResultAfterVerify, so no result
     * goes down both paths.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mNotesFragment != null && mNotesFragment.onActivityResultFromLockManager(requestCode, resultCode, data)) {
            return;
        }

        NotesFragment notesFragment = (NotesFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            notesFragment.onActivityResultAfterVerify(requestCode, resultCode, data);
        }
    }

    /**
     * Always marks the caller with "callee_settings" set to "callee_mainlist" and starts with
     * request code 16384; the new intent carries an action only when the main intent's action
     * matches one of the two listed actions.
     */
    private void launchSettingsActivity() {
        Intent intent = new Intent(mMainActivity.getApplicationContext(), SettingsMainActivity.class);
        intent.putExtra("callee_settings", "callee_mainlist");
        Intent mainIntent = mMainActivity.getIntent();
        if (mainIntent != null) {
            if ("com.samsung.android.app.notes.sync.ui.MS_SIGNOUT".equals(mainIntent.getAction())
                    || "com.samsung.android.app.notes.sync.ui.MS_SETTINGS".equals(mainIntent.getAction())) {
                // if settings activity call by sign out dialog or settings, put action for settings feature
                intent.setAction(mainIntent.getAction());
            }
        }
        mMainActivity.startActivityForResult(intent, 16384);
    }

    public void onNotesDataMove(String srcFolderUuid) {
        NotesFragment notesFragment = (NotesFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        if (notesFragment != null) {
            notesFragment.onNotesDataMove(srcFolderUuid);
        }
    }

    /**
     * True only on API levels above R, that is 31 and later.
     */
    private boolean isMoveToBackCalledWhenBackPressed() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R;
    }

    /**
     * The folder expand state is saved on every back press, but the fragment's logging starts only
     * when the API level check holds.
     */
    public void onBackPressed() {
        MainLogger.d(TAG, "onBackPressed");
        DataManager.getInstance().saveCurrentFolderExpandState();
        if (isMoveToBackCalledWhenBackPressed()) {
            if (mNotesFragment != null) {
                mNotesFragment.startSALogging();
            }
        }
    }

    public abstract void onViewLayoutModeEnd();

    /**
     * Saves the fragment's view state into outState, then lets the subclass finish the mode
     * change; when the fragment is null or not added, neither happens and only an error is logged.
     */
    public void swapLayoutMode(Bundle outState) {
        if (mNotesFragment != null && mNotesFragment.isAdded()) {
            MainLogger.i(TAG, "swapLayoutMode# onConfigurationChanged");
            mNotesFragment.onViewChangeSaveInstanceState(outState);
            onViewLayoutModeEnd();
            return;
        }
        MainLogger.e(TAG, "swapLayoutMode# mNotesFragment not found");
    }

    /**
     * Works like onNewNote but also passes the PDF URIs as a parcelable list under "pdf_open_uri".
     * A predefined folder uuid is replaced by FolderConstants.MyFolders.UUID, so an import is
     * never filed into a predefined folder. uris must be non-null because the log line calls
     * toString on it.
     */
    public void onImportPdf(String folderUuid, int toolType, List<Uri> uris) {
        MainLogger.i(TAG, "onImportPdf# folderUuid : " + folderUuid + ", toolType : " + toolType + ", uri : " + uris.toString());
        Intent intent = new Intent(mMainActivity.getApplicationContext(), ComposerActivity.class);
        intent.putExtra("tool_type", toolType);
        intent.putParcelableArrayListExtra("pdf_open_uri", CollectionHelper.toArrayList(uris));
        intent.putExtra("page_type",
                SharedPreferencesCompat.getInstance("Settings")
                        .getInt("settings_preferred_note_style", 1));
        intent.putExtra("category_id", FeatureUtils.isPreDefinedFolderUuid(folderUuid) ? FolderConstants.MyFolders.UUID : folderUuid);
        mMainActivity.startActivityForResult(intent, 7);
    }

    /**
     * Starts nothing when groupId or spaceId is null or empty. The owner id is the signed-in
     * user's id, account_type is fixed at 1 and the category is fixed to
     * FolderConstants.Coedit.UUID.
     */
    public void onNewCoeditNote(String groupId, String spaceId, String url, int toolType) {
        MainCoeditLogger.i(TAG, "onNewCoeditNote# groupId : " + groupId + ", spaceId : " + spaceId + ", inviteUrl : " + url + ", toolType : " + toolType);
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(spaceId)) {
            return;
        }

        Intent intent = new Intent(mMainActivity.getApplicationContext(), ComposerActivity.class);
        intent.setAction("com.samsung.android.app.notes.ACTION_NEW_MEMO");
        intent.putExtra("mde_space_id", spaceId);
        intent.putExtra("mde_group_id", groupId);
        intent.putExtra("mde_owner_id", AccountHelper.getInstance().getUserId());
        intent.putExtra("writer_name", "test");
        intent.putExtra("account_type", 1);
        intent.putExtra("tool_type", toolType);
        intent.putExtra("page_type",
                SharedPreferencesCompat.getInstance("Settings")
                        .getInt("settings_preferred_note_style", 1));
        intent.putExtra("category_id", FolderConstants.Coedit.UUID);
        intent.putExtra("mde_coedit_invite_url", url);
        mMainActivity.startActivityForResult(intent, 7);
    }

    /**
     * Adds co-edit extras to an intent built for opening a note and changes its action to the open
     * action; leaves the intent untouched when the group or space id is empty. account_type is 1
     * when SyncServiceUtil.isOwnedBy matches the note's owner to the current user, otherwise 2.
     */
    private void setCoeditInfo(MainEntryParam param, Intent intent) {
        String groupId = param.getGroupId();
        String spaceId = param.getSpaceId();

        MainCoeditLogger.i(TAG, "onNoteSelected - groupId : " + groupId + ", spaceId : " + spaceId);
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(spaceId)) {
            return;
        }

        intent.putExtra("mde_space_id", param.getSpaceId());
        intent.putExtra("mde_group_id", param.getGroupId());
        intent.putExtra("mde_owner_id", param.getMdeOwnerId());
        intent.putExtra("writer_name", "test");
        intent.putExtra("account_type", SyncServiceUtil.isOwnedBy(param.getMdeOwnerId(), AccountHelper.getInstance().getUserId()) ? 1 : 2);
        intent.putExtra("lock_account_guid", "FROM_SHARED_NOTES_GUID");
        intent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");

    }

    /**
     * Branch order decides the request code. Locked sdoc types come first (901), then lockType 5
     * (104, multi-account verification), then any other positive lockType (110). These three hand
     * the intent to the fragment for verification instead of starting it. Unlocked notes start
     * directly with 4 when the entry asked for 4, otherwise with 3; for example, lockType 0 with
     * entry request code 7 gives 3.
     */
    public void onNoteSelected(final MainEntryParam entryParam) {
        final int requestCode;
        Intent intent = mNotesFragment.getMode().getIntentForNoteSelected(entryParam);
        String uuid = entryParam.getUuid();
        int lockType = entryParam.getLockType();

        // Co-edit extras are added before the lock check, so verified launches and direct launches
        // both carry them.
        if (UUIDUtils.isCoeditUuid(entryParam.getUuid())) {
            setCoeditInfo(entryParam, intent);
        }

        if (LockUtils.isLockedSdocType(lockType)) {
            requestCode = 901;
            mNotesFragment.verifyLockedNote(requestCode, intent, uuid);
        } else if (lockType == 5) {
            // The target class name is copied into an extra only when the intent names an explicit
            // component.
            if (intent.getComponent() != null) {
                intent.putExtra("component_name", intent.getComponent().getClassName());
            }
            requestCode = 104;
            mNotesFragment.verifyLockedNoteWithMultiAccount(requestCode, intent, uuid);
        } else if (lockType > 0) {
            requestCode = 110;
            mNotesFragment.verifyLockedNote(requestCode, intent, uuid);
        } else {
            if (entryParam.getRequestCode() == 4) {
                requestCode = 4;
                mMainActivity.startActivityForResult(intent, requestCode);
            } else {
                requestCode = 3;
                mMainActivity.startActivityForResult(intent, requestCode);
            }
        }
        MainLogger.i(TAG, "onNoteSelected# requestCode : " + requestCode + ", lockType : " + lockType);
    }

    /**
     * Launches the editor for a document handed over by intent.
     *
     * @param intent intent carrying the composer type and uuid.
     */
    public void launchEditorByIntent(Intent intent) {
        // Nothing is scheduled when the extra is missing or holds no DocumentType.
        DocumentType type = (DocumentType) intent.getSerializableExtra("execution_composer_type");

        if (type == null) {
            return;
        }

        // The work is deferred through PostLaunchManager under the activity's post-launch token
        // with key 108 instead of running at once. When it runs, only DocumentType.SPEN_SDOCX
        // leads to action: the uuid extra is passed to the tagged fragment's onVerifyLockedNote
        // with 1.
        PostLaunchManager.getInstance().addLogic(mMainActivity.getPostLaunchToken(), 108, new Runnable() {
            @Override
            public void run() {
                MainLogger.i(TAG, "launchEditorByIntent : " + type);

                if (type == DocumentType.SPEN_SDOCX) {
                    String uuid = intent.getStringExtra("execution_composer_uuid");
                    NotesFragment notesFragment = (NotesFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment");

                    if (notesFragment != null) {
                        notesFragment.onVerifyLockedNote(uuid, 1);
                    }
                }

            }
        });
    }

    /**
     * Requires setNotesFragment to have run; otherwise mNotesFragment is null and this throws.
     */
    public void onViewChangeRestoreInstanceState(Bundle savedInstanceState) {
        mNotesFragment.onViewChangeRestoreInstanceState(savedInstanceState);
    }

    /**
     * An existing tagged fragment gets the contract again, is detached and committed at once, then
     * reattached, which rebuilds its view. Otherwise a new fragment is built from bundle, with
     * "mode" defaulting to 1 and "caller" set, and replaces the container's contents. bundle must
     * be non-null in that second branch.
     */
    public void setNotesFragment(int caller, Bundle bundle) {
        mNotesFragment = (NotesFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag("NotesFragment");
        FragmentTransaction fragmentTransaction;
        if (mNotesFragment != null) {
            mNotesFragment.setContract(mMainActivity);
            mMainActivity.getSupportFragmentManager().beginTransaction().detach(mNotesFragment).commitNow();
            fragmentTransaction = mMainActivity.getSupportFragmentManager().beginTransaction().attach(mNotesFragment);
        } else {
            bundle.putInt("mode", bundle.getInt("mode", 1));
            bundle.putInt("caller", caller);
            mNotesFragment = new NotesFragment(bundle);
            mNotesFragment.setContract(mMainActivity);
            fragmentTransaction = mMainActivity.getSupportFragmentManager().beginTransaction().
                    replace(R.id.notes_fragment_container, mNotesFragment, "NotesFragment");
        }
        fragmentTransaction.commitNow();
    }

    /**
     * Runs only after the activity was recreated from saved state. In tablet mode it removes
     * "PhoneDrawerFragment", otherwise "TabeltDrawerFragment", and then pops the back stack. The
     * commit allows state loss, so it does not throw after state has been saved.
     */
    public void removeUnsupportedDrawerFragment() {
        if (!mHasSavedInstanceState) {
            MainLogger.i(TAG, "removeUnsupportedDrawerFragment# do not need if view is not recreated");
            return;
        }
        FragmentManager fragmentManager = mMainActivity.getSupportFragmentManager();
        String fragmentTag = isTabletLayoutMode() ? "PhoneDrawerFragment" : "TabeltDrawerFragment";
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();  // NotesLint: disable app_crash_commitnow
            fragmentManager.popBackStack();
        } else {
            MainLogger.e(TAG, "removeUnsupportedDrawerFragment# Can not find Fragment");
        }
    }

    /**
     * When run, hides the main_view_block view; does nothing when the current layout has no such
     * view.
     */
    protected final Runnable mBlockViewFinishRunnable = new Runnable() {
        @Override
        public void run() {
            View view = mMainActivity.findViewById(R.id.main_view_block);
            if (view != null) {
                MainLogger.i(TAG, "blockView - gone");
                view.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Consumes every touch on the block view, so touches do not reach the views beneath it; the
     * listener is installed only when the view exists and is visible at call time.
     */
    public void setBlockTouchEvent() {
        final View view = mMainActivity.findViewById(R.id.main_view_block);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MainLogger.i(TAG, "blockView - onTouch()");
                    return true;
                }
            });
        }
    }

    /**
     * Delegates to the cached fragment and throws if setNotesFragment has not run.
     */
    public boolean isScrolling() {
        return mNotesFragment.isScrolling();
    }
}
