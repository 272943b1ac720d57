/*
 * Supplies the behaviour shared by every notes-list display mode. Its defaults for the mode
 * callbacks are mostly empty, and concrete subclasses provide the mode index, the log tag and the
 * content of the empty-list layout. The constructor takes its collaborators from ModeParams and
 * may start the sign-in first-use screen. On resume and on data changes, the post actions run in
 * order: badge counts, handoff state, then the no-notes layout. Item checks, long presses, context
 * menus and keyboard shortcuts all end in NotesPresenter calls. mNoHolderLayout and the
 * delete-expired task reference are the only state kept between calls.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.ftu.coedit.CoeditFTUActivity;
import com.samsung.android.support.senl.nt.app.ftu.signin.SignInFTUActivity;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.handoff.MainHandoffData;
import com.samsung.android.support.senl.nt.app.main.common.handoff.MainHandoffManager;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.BottomProgressCircleManager;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.IntentFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SubFolderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesListSALogModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.DataMapper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.popupmenu.PopupMenuFactory;
import com.samsung.android.support.senl.nt.base.common.constants.FTUConstants;
import com.samsung.android.support.senl.nt.base.common.mcf.handoff.HandoffUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.executor.scheduler.DocumentThreadPoolManager;
import com.samsung.android.support.senl.nt.model.service.RestoreCacheManager;

import autosync.AutoSyncManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public abstract class BaseMode implements ViewContract.IMode {
    /**
     * The most recently started expired-note cleanup task, or null before the first one.
     * isExecutingDeleteExpiredNotes reads it, so executeDeleteExpiredNotes creates a new task only
     * when none exists yet or the previous one reports isRelease.
     */
    private TaskFactory.DeleteExpiredNotes mIsDeleteExpiredNotesTask = null;
    protected final ActionMenuController mActionMenuController;
    protected final ModeContract.IFragment mFragmentContract;
    /**
     * The same object as mFragmentContract, cast in the constructor, so the contract passed
     * through ModeParams must be an AbsFragment or construction fails with a ClassCastException.
     */
    protected final AbsFragment mFragment;
    protected final NotesPenRecyclerView mRecyclerView;
    protected final NotesPresenter mPresenter;
    /**
     * Taken once from the fragment at construction and used afterwards for intents, toasts and the
     * emergency-mode check, so it reflects whatever context the fragment had at that moment.
     */
    protected final Context mContext;
    /**
     * Inflated lazily by setNoNoteLayoutVisibility and null until that succeeds.
     * setBaseNoHolderLayout dereferences it directly, so it may only run after a successful
     * setNoNoteLayoutVisibility call.
     */
    protected ViewGroup mNoHolderLayout;
    protected final ModeContract.IView mNotesView;

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public long getCurrentOptionsMenuStatus() {
        // The base mode reports 0 here and -1 from getLastOptionsMenuStatus, so the two values
        // never match unless a subclass overrides them.
        return 0;
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public long getLastOptionsMenuStatus() {
        return -1;
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning false tells the caller that the base mode consumed no menu item.
        return false;
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onPaused() {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public boolean onSwipeRefresh() {
        MainLogger.d(getTag(), "onSwipeRefresh#");
        // Only logs and reports true; the base mode itself performs no refresh work.
        return true;
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onViewChangeRestoreInstanceState() {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onViewChangeSaveInstanceState() {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void releaseEditMode() {
    }

    /**
     * Fills the already visible no-notes layout with mode-specific content.
     * setNoNotesLayoutVisibility calls it only after the layout was successfully shown, so
     * mNoHolderLayout is non-null when it runs.
     */
    public abstract void setNoHolderLayout();

    /**
     * Called from the constructor through checkSignInFTUNeeds, so implementations run before the
     * subclass constructor body and must not depend on subclass fields.
     */
    public abstract int getModeIndex();

    public abstract String getTag();

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void showBottomNavigation(boolean isResume) {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void updateTitle() {
    }

    /**
     * Collects the shared collaborators from ModeParams. The final step may start an activity, so
     * every field it reads must already be assigned at that point.
     */
    public BaseMode(ModeParams modeParams) {
        this.mFragmentContract = modeParams.getFragmentContract();
        this.mFragment = (AbsFragment) this.mFragmentContract;
        this.mRecyclerView = modeParams.getNotesRecyclerView();
        this.mActionMenuController = modeParams.getActionMenuController();
        this.mPresenter = modeParams.getPresenter();
        this.mNotesView = modeParams.getNotesView();
        this.mContext = this.mFragment.getContext();
        // Runs last because it uses mContext and mFragment and calls the abstract getModeIndex and
        // getTag.
        checkSignInFTUNeeds();
    }

    /**
     * When the checkbox exists and is not GONE, the presenter first records its check state and
     * the box is then hidden. The content description is refreshed with false in every case,
     * including a null checkbox.
     */
    public void updateCheckBoxState(CommonHolderInfo commonHolderInfo, CheckBox checkBox) {
        if (!(checkBox == null || checkBox.getVisibility() == View.GONE)) {
            this.mPresenter.setCheckBoxState(commonHolderInfo);
            checkBox.setVisibility(View.GONE);
        }
        this.mPresenter.updateContentDescription(commonHolderInfo, false);
    }

    /**
     * Writes the visibility only when it differs from the current value; a null view is ignored.
     */
    public void updateCountTextView(TextView textView, int visibility) {
        if (textView != null && textView.getVisibility() != visibility) {
            textView.setVisibility(visibility);
        }
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onBindViewHolder(CommonHolderInfo commonHolderInfo, CheckBox checkBox, TextView textView) {
        updateCheckBoxState(commonHolderInfo, checkBox);
        // The count text is hidden in edit modes and shown otherwise. The PICK_EDIT and
        // PICK_EDIT_WIDGET modes keep it shown.
        updateCountTextView(textView, isEditModeExceptPickEdit() ? View.GONE : View.VISIBLE);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onViewAttachedToWindow(CommonHolderInfo commonHolderInfo, CheckBox checkBox, TextView textView) {
        // Repeats the bind-time update so a holder reattached without rebinding still shows the
        // state of the current mode.
        updateCheckBoxState(commonHolderInfo, checkBox);
        updateCountTextView(textView, isEditModeExceptPickEdit() ? View.GONE : View.VISIBLE);
    }

    /**
     * True only for edit modes other than the two pick-edit modes. For example, PICK_EDIT is an
     * edit mode but gives false here, so its count text stays visible.
     */
    private boolean isEditModeExceptPickEdit() {
        return FeatureUtils.isEditMode(getModeIndex()) && getModeIndex() != NotesConstants.Mode.PICK_EDIT && getModeIndex() != NotesConstants.Mode.PICK_EDIT_WIDGET;
    }

    private boolean alreadyChecked(String uuid, boolean isChecked) {
        // Returns true when the presenter already holds the requested state. For example, isChecked
        // true and uuid already checked gives true, and isChecked false and uuid not checked also
        // gives true.
        // onItemChecked then does nothing.
        return this.mPresenter.isUuidInCheckedData(uuid) ? isChecked : !isChecked;
    }

    private boolean closeDrawer() {
        // The boolean result of the fragment contract's closeDrawer is passed through;
        // onBackKeyDown and backStackHistory use it to decide whether back was consumed.
        return this.mFragmentContract.closeDrawer(true, 0);
    }

    /**
     * Order matters for the last step: setNoNotesLayoutVisibility reads the document map counts
     * after the badge and handoff work has been issued.
     */
    private void executePostAction() {
        updateBadge();
        handleHandoffAction();
        setNoNotesLayoutVisibility();
    }

    /**
     * Acts only when the activity is usable and has window focus, and only when its intent is not
     * itself a handoff action. Co-edit and co-edit space modes release any handoff instead of
     * sending one. Other modes send the task id, the mode and a snapshot of folder, tags,
     * category, space, group and the saved search text.
     */
    private void handleHandoffAction() {
        Activity activity = this.mFragment.getActivity();
        if (!CommonUtil.isNotAvailableActivity(activity) && activity.hasWindowFocus()) {
            Intent intent = activity.getIntent();
            if (!MainHandoffManager.getInstance().isHandoffAction(intent)) {
                int modeIndex = getModeIndex();
                if (FeatureUtils.isCoeditMode(modeIndex) || FeatureUtils.isCoeditSpaceMode(modeIndex)) {
                    MainHandoffManager.getInstance().releaseHandoffAction(activity);
                    return;
                }
                MainHandoffData.HandoffDataBuilder handoffDataBuilder = new MainHandoffData.HandoffDataBuilder();
                MainHandoffManager.getInstance().sendHandoffAction(activity.getTaskId(), modeIndex, handoffDataBuilder.setActivityType(HandoffUtils.getInstance().getActivityTypeFromClass(activity.getClass())).setFolderUuid(this.mPresenter.getStateInfo().getFolderUuid()).setSelectedTags(this.mPresenter.getStateInfo().getSelectedTags()).setCategoryUuid(this.mPresenter.getStateInfo().getCategoryUuid()).setGroupId(SesShareReadResolver.getInstance().getGroupId(this.mPresenter.getStateInfo().getSpaceId())).setSpaceId(this.mPresenter.getStateInfo().getSpaceId()).setSearchText(this.mNotesView.getSearchImpl().getSearchSavedText()).build());
            }
        }
    }

    public boolean backStackHistory() {
        // A non-null history entry means there is a previous folder to return to, so back
        // navigates there and is consumed.
        String backFolderHistory = this.mPresenter.getDocumentMap().getBackFolderHistory();
        if (backFolderHistory == null) {
            // Without history, only a tablet layout with a drawer that actually closes consumes
            // back; on other layouts false is returned.
            return (!NotesUtils.isTabletLayout(this.mFragment.getContext()) || !closeDrawer()) ? false : true;
        }
        this.mNotesView.onFolderSelected(backFolderHistory);
        return true;
    }

    /**
     * Looks the task up by name in the presenter and ignores missing or already-cancelled tasks.
     * Only the three names below are handled, and any other name does nothing. Restore and share
     * tasks get their own onCancelled calls, the share task also receiving the activity and its
     * current result, while the dialog task is cancelled with interruption allowed.
     */
    public void cancelRunningTask(String taskName) {
        AsyncTask runningTask = this.mPresenter.getRunningTask(taskName);
        if (runningTask != null && !runningTask.isCancelled()) {
            MainLogger.i(getTag(), "cancelRunningTask# " + taskName);
            if ("RestoreTask".equals(taskName)) {
                ((TaskFactory.RestoreTask) runningTask).onCancelled();
            } else if ("ShareTask".equals(taskName)) {
                ShareTask shareTask = (ShareTask) runningTask;
                shareTask.onCancelled(this.mFragment.getActivity(), shareTask.getTaskResult());
            } else if ("ShareDialogTask".equals(taskName)) {
                runningTask.cancel(true);
            }
        }
    }

    /**
     * Returns null when the hosting activity is not available; onContextClick treats that as an
     * unhandled click.
     */
    public PopupMenu createContextPopupMenu(CommonHolderInfo commonHolderInfo) {
        Activity activity = this.mFragment.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return null;
        }
        return PopupMenuFactory.create(this.mFragment.getView(), activity.getMenuInflater(), this.mPresenter, commonHolderInfo);
    }

    /**
     * Skipped while a previous cleanup is still running or when the floating feature disables the
     * recycle bin. The task runs on the factory's single-thread executor with an empty parameter
     * array.
     */
    public void executeDeleteExpiredNotes() {
        if (!isExecutingDeleteExpiredNotes() && !FloatingFeature.getInstance().isDisableRecycleBinModel()) {
            this.mIsDeleteExpiredNotesTask = new TaskFactory.DeleteExpiredNotes();
            this.mIsDeleteExpiredNotesTask.executeOnExecutor(TaskFactory.SINGLE_THREAD_EXECUTOR, new ArrayList[0]);
        }
    }

    public boolean hasCreatePostLogic() {
        // True while the fragment's post-launch token still has logic 105 registered. While that
        // holds, onDataChangedBase skips the post actions and setNoNoteLayoutVisibility refuses to
        // inflate the empty layout.
        return PostLaunchManager.getInstance().hasLogic(this.mFragment.getPostLaunchToken(), 105);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public boolean onBackKeyDown() {
        MainLogger.i(getTag(), "onBackKeyDown");
        // The base mode consumes back only when closing the drawer succeeds.
        return closeDrawer();
    }

    public void onRestoreDataChanged(int size) {
        // A restore-driven data change goes through onDataChanged, so a subclass override of
        // onDataChanged also applies here.
        onDataChanged(size);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onRestoreInstanceState(Bundle bundle) {
        // Pairs with onSaveInstanceStateBase. When the presenter cannot restore its progress
        // circle but the saved state says a task was running, onTaskFinished is called instead.
        // The bundle must be non-null.
        if (!this.mPresenter.onRestoreProgressCircle() && bundle.getBoolean("tasking", false)) {
            this.mPresenter.onTaskFinished();
        }
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onSaveInstanceState(Bundle bundle) {
        onSaveInstanceStateBase(bundle);
    }

    public void onSaveInstanceStateBase(Bundle bundle) {
        // Stores whether the presenter restored a progress circle under "tasking", the key
        // onRestoreInstanceState reads back.
        bundle.putBoolean("tasking", this.mPresenter.onRestoreProgressCircle());
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onSelectAll(boolean isAll) {
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onSubFolderSelected(String uuid) {
        // Opening a subfolder uses the same view call as choosing a folder elsewhere.
        this.mNotesView.onFolderSelected(uuid);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onSubHeaderSelected(long startNumber, boolean isChecked) {
    }

    public void removeCircleProgressDialog() {
        NotesPresenter notesPresenter = this.mPresenter;
        // Guards against a null presenter before delegating.
        if (notesPresenter != null) {
            notesPresenter.removeCircleProgressDialog();
        }
    }

    public void showCircleProgressDialog() {
        // The presenter is reached through its DataMapper type here; the null guard matches
        // removeCircleProgressDialog.
        DataMapper dataMapper = this.mPresenter;
        if (dataMapper != null) {
            dataMapper.showCircleProgressDialog();
        }
    }

    /**
     * Shows the generic title and subtitle and hides the search no-result text. mNoHolderLayout
     * must already be inflated, otherwise the first lookup throws.
     */
    public void setBaseNoHolderLayout() {
        TextView textView = this.mNoHolderLayout.findViewById(R.id.no_note);
        TextView subTextView = this.mNoHolderLayout.findViewById(R.id.no_note_sub);
        View noResultView = (TextView) this.mNoHolderLayout.findViewById(R.id.no_result);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.no_notes);
        subTextView.setVisibility(View.VISIBLE);
        subTextView.setText(this.mFragment.getResources().getString(R.string.sub_no_notes));
        noResultView.setVisibility(View.GONE);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public boolean setEditMode(boolean editMode) {
        if (!editMode) {
            return false;
        }
        if (this.mPresenter.getDocumentMap().getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID) != 1) {
            return false;
        }
        String uuid = null;
        for (Common common : this.mPresenter.getDocumentMap().getCommonDisplayList()) {
            int type = common.type;
            // Entries whose type is 512 or more are skipped entirely.
            if (type >= 512) {
                continue;
            }
            // Type 32 entries carry a note, so its UUID is picked. Entries with type 16 or less
            // carry a row of folders and are scanned below; any other type leaves uuid unchanged.
            if (type == 32) {
                uuid = common.notes.getUuid();
            } else if (type <= 16) {
                // Scans at most the current subfolder span and stops at the first empty slot. For
                // example, with span 3 and folders [ScreenOffMemo, A, null], the first slot is
                // skipped and A is picked.
                for (int i = 0; i < this.mPresenter.getStateInfo().getSubFoldersSpan(); i++) {
                    NotesCategoryTreeEntity entity = common.folders[i];
                    if (entity == null) {
                        break;
                    }
                    if (!FolderConstants.ScreenOffMemo.UUID.equals(entity.getUuid())) {
                        uuid = common.folders[i].getUuid();
                        break;
                    }
                }
            }
            if (uuid != null) {
                // The checked entry is recorded with false as the third argument, unlike
                // onItemChecked, which passes true.
                this.mPresenter.setCheck(uuid, true, false);
                return true;
            }
        }
        return false;
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void setNoNotesLayoutVisibility() {
        // Tip cards, folders and notes all count as content. For example, 0 tips, 0 folders and 2
        // notes hide the empty layout, while all zeros show it.
        int modeIndex = getModeIndex();
        int noteDataCount = this.mPresenter.getDocumentMap().getNoteDataCount();
        int folderCount = this.mPresenter.getDocumentMap().getFolderCount();
        MainLogger.i(getTag(), "setNoNoteLayoutVisibility# mode: " + modeIndex + ", folderUuid: " + this.mPresenter.getStateInfo().getFolderUuid() + ", noteCount: " + noteDataCount + ", folderCount: " + folderCount);
        if (this.mPresenter.getTipCardHolderCount() + folderCount + noteDataCount > 0) {
            // 8 is View.GONE; the call can still fail silently when post logic is pending.
            setNoNoteLayoutVisibility(8, getTag());
        } else if (setNoNoteLayoutVisibility(0, getTag())) {
            setNoHolderLayout();
        }
    }

    /**
     * Returns false without touching any view when creation post logic is pending, or when the
     * stub cannot be inflated. Returns true once the visibility has been applied.
     */
    public boolean setNoNoteLayoutVisibility(int visibility, String tag) {
        if (hasCreatePostLogic()) {
            MainLogger.e(tag, "setNoNoteLayoutVisibility# do not inflate no note layout if post logic exists");
            return false;
        }
        MainLogger.v(tag, "setNoNoteLayoutVisibility# visibility: " + visibility);
        if (this.mNoHolderLayout == null) {
            // Inflated from the fragment view on first use and then reused; the second id names
            // the inflated layout.
            this.mNoHolderLayout = (ViewGroup) ViewModeUtils.getInflatedView(this.mFragment.getView(), R.id.no_note_layout, R.id.inflate_no_note_layout);
        }
        ViewGroup viewGroup = this.mNoHolderLayout;
        if (viewGroup == null) {
            return false;
        }
        // The action menu controller is given the layout on every call, not only after inflation.
        this.mActionMenuController.setVerticalView(viewGroup);
        this.mNoHolderLayout.setVisibility(visibility);
        // The list gets NO while the no-notes layout is visible and YES otherwise, so
        // accessibility does not read the list behind the empty layout.
        int importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        if (visibility != View.VISIBLE) {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        }
        this.mRecyclerView.setImportantForAccessibility(importantForAccessibility);
        return true;
    }

    private boolean isExecutingDeleteExpiredNotes() {
        // A task counts as running until it reports isRelease, whether it finished or not.
        TaskFactory.DeleteExpiredNotes deleteExpiredNotes = this.mIsDeleteExpiredNotesTask;
        return deleteExpiredNotes != null && !deleteExpiredNotes.isRelease();
    }

    private void updateBadge() {
        int modeIndex = getModeIndex();
        // Old-note and hashtag modes skip the badge update, as does a fragment that is no longer
        // attached.
        if (!FeatureUtils.isOldMode(modeIndex) && !FeatureUtils.isHashTagMode(modeIndex)) {
            FragmentActivity activity = this.mFragment.getActivity();
            if (activity != null) {
                // Both unread counts are pushed to BadgeHelper before the toolbar drawer icon is
                // redrawn, so the icon reflects the fresh counts.
                BadgeHelper.setGcsUnReadCount(DataManager.getInstance().getSyncNoteDataRepository().getUnreadMdeNoteCount());
                BadgeHelper.setCoeditUnReadCount(DataManager.getInstance().getSyncNoteDataRepository().getUnreadCoeditNoteCount());
                BadgeHelper.updateDrawerIconWithBadge((Toolbar) activity.findViewById(R.id.toolbar));
                this.mPresenter.checkSOMUnRecognizedCount();
            }
        }
    }

    private void checkSignInFTUNeeds() {
        // Shown only when the flag reads 0, the mode keeps the drawer visible and auto-sync allows
        // the sign-in screen.
        if (FTUConstants.isSignInFTUNeeds() == 0 && !FeatureUtils.isDrawerInvisibleMode(getModeIndex()) && AutoSyncManager.getInstance().isSignInFTUAllowed()) {
            String tag = getTag();
            MainLogger.d(tag, "checkSignInFTUNeeds# show FTU");
            // The flag is marked before the activity starts, so a later mode constructed while the
            // screen is open sees the updated value.
            FTUConstants.setSignInFTUUsed();
            Intent intent = new Intent(this.mContext, SignInFTUActivity.class);
            intent.setFlags(603979776);
            this.mFragment.startActivity(intent);
        }
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public boolean onCustomKeyEvent(int keyCode, KeyEvent keyEvent) {
        return onCustomKeyEventBase(keyCode, keyEvent);
    }

    /**
     * Delete acts like back through the mode currently installed in the view, which may be a
     * different instance than this one. Forward-delete opens the delete dialog for checked items.
     * Ctrl starts and stops drag multi-selection.
     */
    public boolean onCustomKeyEventBase(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Key-up only. If the current mode does not consume the back handling, the
            // activity is finished.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && !this.mNotesView.getMode().onBackKeyDown()) {
                this.mFragment.getActivity().finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Outside edit mode nothing is checked yet, so the focused item is checked first.
                // For example, a focused note becomes checked, the count becomes 1 and the dialog
                // opens.
                if (!FeatureUtils.isEditMode(getModeIndex())) {
                    checkFocusedItem();
                }
                // With nothing checked, such as when no item has focus, the dialog is not shown.
                if (this.mPresenter.getCheckedDataCount() > 0) {
                    this.mPresenter.showDeleteDialog();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            if (this.mRecyclerView == null) {
                // Without a recycler view, Ctrl events are reported as not handled.
                return false;
            }
            // The first key-down (repeat count 0) starts drag multi-selection, and
            // key-up cancels it. Auto-repeated key-downs fall through and return false.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                this.mRecyclerView.startDragMouseMultiSelection();
                return true;
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                this.mRecyclerView.cancelDragMouseMultiSelection();
                return true;
            }
        }
        // Delete and forward-delete also end here, so they return false even after acting.
        return false;
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onConfigurationChanged(Configuration configuration) {
        // The note view is rebuilt on every configuration change. Foldable models also record the
        // display type taken from the new configuration.
        this.mNotesView.changeNoteView();
        if (ModelFeature.getFeature().isFoldableModel()) {
            this.mPresenter.setLastDisplay(DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(configuration));
        }
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onDataChanged(int size) {
        onDataChangedBase(size);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onDestroy() {
        // Dismisses the bottom progress circle through its shared instance, which is not owned by
        // this mode alone.
        BottomProgressCircleManager.getInstance().dismiss();
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onItemChecked(String uuid, boolean isChecked) {
        // Does nothing when the presenter already holds the requested state, which avoids
        // redundant action-menu updates.
        if (!alreadyChecked(uuid, isChecked)) {
            this.mPresenter.setCheck(uuid, isChecked, true);
            int checkedDataCount = this.mPresenter.getCheckedDataCount();
            int commonDisplayListSize = this.mPresenter.getDocumentMap().getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID);
            // The select-all flag is true when every displayed item is checked. For example, 3
            // checked out of a display size of 3 gives true, and 2 of 3 gives false.
            this.mActionMenuController.updateSelectedNoteCount(checkedDataCount == commonDisplayListSize, checkedDataCount);
        }
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public boolean onItemLongPressed(String uuid) {
        MainLogger.i(getTag(), "onItemLongPressed - uuid: " + uuid);
        // Logs, then uses the shared long-press handling in onItemLongPressedBase.
        return onItemLongPressedBase(uuid);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onLayout() {
        onLayoutBase();
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onModeEnd() {
        // The base mode only logs when a mode ends.
        MainLogger.d(getTag(), "onModeEnd");
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onPostResume() {
        // Cleanup runs before the post actions. Unlike onDataChangedBase, the post actions here
        // run even when creation post logic is pending.
        executeDeleteExpiredNotes();
        executePostAction();
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onResume() {
        Activity activity = this.mFragment.getActivity();
        // In emergency mode the fragment container is asked to lay out again on resume.
        if (activity != null && EmergencyManagerCompat.getInstance().isEmergencyMode(this.mContext)) {
            MainLogger.i(getTag(), "isEmergencyMode is true");
            activity.findViewById(R.id.notes_fragment_container).requestLayout();
        }
        // Records a resume log entry for the mode and the current folder UUID.
        NotesListSALogModel.addSAlogOnResume(getModeIndex(), this.mPresenter.getStateInfo().getFolderUuid());
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public Intent getIntentForNoteSelected(MainEntryParam mainEntryParam) {
        // Builds the editor intent through IntentFactory with request type 1 for the selected
        // entry.
        return IntentFactory.makeIntent(1, this.mFragment.getActivity(), mainEntryParam);
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        String uuid = mainEntryParam.getUuid();
        boolean exists = new File(mainEntryParam.getFilePath()).exists();
        // The default message stays unless the missing file is still being saved, in which case
        // the saving text is shown.
        int i = R.string.unable_to_open_note;
        if (mainEntryParam.getFileExtension().equals(".sdoc") && ConvertTaskManager.getInstance().isConverting(uuid)) {
            MainLogger.i(getTag(), "onNoteSelected isConverting - uuid: " + uuid);
            ToastHandler.show(this.mContext, this.mFragment.getString(R.string.select_converting_note), 1, false);
        } else if (!exists) {
            Context context = this.mContext;
            if (DocumentThreadPoolManager.getInstance().isSaving(uuid)) {
                MainLogger.i(getTag(), "onNoteSelected, document is saving - uuid: " + uuid);
                i = R.string.document_service_notification_name_saving;
            } else {
                MainLogger.i(getTag(), "onNoteSelected, file error - uuid: " + uuid);
            }
            ToastHandler.show(context, i, Toast.LENGTH_SHORT);
        } else if (RestoreCacheManager.isRestoring(uuid)) {
            MainLogger.i(getTag(), "onNoteSelected isRestoring - uuid: " + uuid);
            ToastHandler.show(this.mContext, R.string.updating_note_try_again_later, Toast.LENGTH_SHORT);
        } else {
            this.mFragmentContract.onNoteSelected(mainEntryParam);
        }
    }

    public void onDataChangedBase(int size) {
        // Post actions wait while creation post logic is pending, so the empty layout is not shown
        // during that launch flow.
        if (!hasCreatePostLogic()) {
            executePostAction();
        }
    }

    public boolean onItemLongPressedBase(String uuid) {
        // Stops the parent from intercepting the rest of the gesture, checks the item through the
        // current mode so subclass rules apply, then starts long-press multi-selection. It always
        // returns false.
        this.mRecyclerView.requestDisallowInterceptTouchEvent(true);
        this.mNotesView.getMode().onItemChecked(uuid, true);
        this.mRecyclerView.startLongPressMultiSelection();
        return false;
    }

    public void onLayoutBase() {
        // Runs only while attached. It shows the floating button, clears the select-all and
        // checked state in the action menu, and sets bottom padding by whether new-note creation
        // is allowed for this mode and folder.
        FragmentActivity activity = this.mFragment.getActivity();
        if (activity != null) {
            MainLogger.i(getTag(), "onLayoutBase");
            this.mNotesView.setNoteFabVisibleWithAnimation();
            this.mActionMenuController.setHideSelectAllCheckbox();
            this.mActionMenuController.resetCheckItems();
            ViewModeUtils.updateRecyclerViewPaddingBottom(activity, this.mRecyclerView, FeatureUtils.isCreateNewNoteEnabled(getModeIndex(), this.mPresenter.getStateInfo().getFolderUuid()));
        }
    }

    @Override // com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewContract.IMode
    public boolean onContextClick(CommonHolderInfo commonHolderInfo) {
        PopupMenu createContextPopupMenu = createContextPopupMenu(commonHolderInfo);
        if (createContextPopupMenu == null) {
            return false;
        }
        String uuid = commonHolderInfo.getUuid();
        MainListEntry noteData = this.mPresenter.getDocumentMap().getNoteData(uuid);
        createContextPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                BaseMode.this.mPresenter.updateCheckedData(commonHolderInfo, true);
                int itemId = menuItem.getItemId();
                if (itemId == R.id.move) {
                    BaseMode.this.mPresenter.showFolderPickerDialog();
                } else if (itemId == R.id.convert) {
                    BaseMode.this.mPresenter.showConvertNotesDialog();
                } else if (itemId == R.id.lock) {
                    BaseMode.this.mPresenter.setLockNotes();
                } else if (itemId == R.id.unlock) {
                    BaseMode.this.mPresenter.setUnlockNotes();
                } else if (itemId == R.id.share) {
                    if (noteData.isSdoc()) {
                        BaseMode.this.mPresenter.shareOldNotes();
                    } else {
                        BaseMode.this.mPresenter.showExportOptionPopup(false);
                    }
                } else if (itemId == R.id.delete) {
                    BaseMode.this.mPresenter.showDeleteDialog();
                } else if (itemId == R.id.save) {
                    BaseMode.this.mPresenter.showExportOptionPopup(true);
                } else if (itemId == R.id.duplicate) {
                    BaseMode.this.mPresenter.duplicateToDevice();
                } else if (itemId == R.id.secure_folder) {
                    // A note whose corrupted state is a warning is not moved; a toast is shown and
                    // the click counts as handled while the item stays checked.
                    if (NotesUtils.isWarning(noteData.getCorrupted())) {
                        ToastHandler.show(BaseMode.this.mContext, R.string.base_string_failed_to_load_image, Toast.LENGTH_SHORT);
                        return true;
                    }
                    // The locked count comes from check info computed after the item was marked
                    // checked.
                    BaseMode.this.mPresenter.moveToSecureFolder(BaseMode.this.mPresenter.getCheckNotesCountInfo().getLockedNotesCount());
                } else if (itemId == R.id.color) {
                    // The color dialog receives a one-element mutable list; a null uuid throws
                    // here.
                    BaseMode.this.mPresenter.showChangeColorDialog(new ArrayList<>(Collections.singletonList(Objects.requireNonNull(uuid))));
                } else if (itemId == R.id.rename) {
                    BaseMode.this.mPresenter.showFolderRenameDialog();
                } else if (itemId == R.id.action_remove_from_favorites) {
                    BaseMode.this.mPresenter.updateFavorite(false);
                } else if (itemId == R.id.action_add_to_favorites) {
                    BaseMode.this.mPresenter.updateFavorite(true);
                } else {
                    BaseMode.this.mPresenter.updateCheckedData(commonHolderInfo, false);
                    return false;
                }
                return true;
            }
        });
        createContextPopupMenu.show();
        return true;
    }

    /**
     * Checks the keyboard-focused row. A type 32 holder is checked by its note UUID. For a holder
     * type of 16 or less, the sub_folder_icon tag must be an Integer index into the holder's
     * subfolders, and a missing icon or info skips the check.
     */
    private void checkFocusedItem() {
        NotesPenRecyclerView notesPenRecyclerView = this.mRecyclerView;
        if (notesPenRecyclerView != null) {
            View focusedChild = notesPenRecyclerView.getFocusedChild();
            if (focusedChild != null) {
                CommonHolder commonHolder = (CommonHolder) this.mRecyclerView.getChildViewHolder(focusedChild);
                if (commonHolder.getHolderType() == 32) {
                    this.mPresenter.setCheck(((NotesHolder) commonHolder).getNotesHolderInfo().getUuid(), true, false);
                } else if (commonHolder.getHolderType() <= 16) {
                    View iconView = focusedChild.findViewById(R.id.sub_folder_icon);
                    if (iconView != null) {
                        CommonHolderInfo subFolderHolderInfo = ((SubFolderHolder) commonHolder).getSubFolderHolderInfo(((Integer) iconView.getTag()).intValue());
                        if (subFolderHolderInfo != null) {
                            this.mPresenter.setCheck(subFolderHolderInfo.getUuid(), true, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shown only when co-editing is enabled and its first-use flag is set; the result callback
     * decides what happens next.
     */
    private void checkCoeditFTUNeeds() {
        if (NotesUtils.isCoeditFeatureEnabled(this.mContext) && FTUConstants.isCoeditFTUNeeds()) {
            MainLogger.d(getTag(), "checkCoeditFTUNeeds# show Coedit FTU");
            Intent intent = new Intent(this.mContext, CoeditFTUActivity.class);
            intent.setFlags(603979776);
            this.mFragmentContract.launchActivity(intent, new NotesActivityResultCallback() {
                @Override // com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback
                public void onActivityResult(int i, @Nullable Intent intent) {
                    // When the ignore extra is true, the result is only logged.
                    if (intent == null || !intent.getBooleanExtra("EXTRA_DATA_IGNORE_ACTIVITY_RESULT", false)) {
                        // A result code of 0, reported as canceled, finishes the activity.
                        if (i == 0) {
                            String tag = BaseMode.this.getTag();
                            MainLogger.d(tag, "onActivityResult# CO_EDIT_FTU (canceled) : finish");
                            BaseMode.this.mFragment.getActivity().finish();
                            return;
                        } else if (intent == null || !intent.getBooleanExtra("extra_try_co_edit", false)) {
                            String tag2 = BaseMode.this.getTag();
                            MainLogger.d(tag2, "onActivityResult# CO_EDIT_FTU (Later) : go to all notes");
                        } else {
                            String tag3 = BaseMode.this.getTag();
                            MainLogger.d(tag3, "onActivityResult# CO_EDIT_FTU (Try it) : go to coedit mode");
                            // The Co-edit folder is selected, and the fragment arguments also
                            // record its UUID under "folderUuid" when arguments exist.
                            BaseMode.this.mNotesView.onFolderSelected(FolderConstants.Coedit.UUID);
                            Bundle arguments = BaseMode.this.mFragment.getArguments();
                            if (arguments != null) {
                                arguments.putString("folderUuid", FolderConstants.Coedit.UUID);
                                return;
                            }
                            return;
                        }
                    } else {
                        String tag4 = BaseMode.this.getTag();
                        MainLogger.i(tag4, "onActivityResult# CO_EDIT_FTU ignore");
                    }
                }
            });
        }
    }
}
