/*
 * Runs the notes list in its multi-select editing state. It builds on SelectMode's selection
 * handling and forwards menu, key, checkbox and data-change events to an EditModeView, which calls
 * back through the Contract methods implemented here. Tapping a note or subfolder flips its
 * checked state against the presenter's current checked set. Leaving the mode, by back key or
 * releaseEditMode, asks the notes view to switch to mode index 1 and then refreshes the toolbar
 * badge. The constructor sets the inherited mIsEditMode flag, so base-class code sees the edit
 * state from creation onward.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesListSALogModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class EditMode extends SelectMode implements EditModeView.Contract {
    private static final String TAG = "EditMode";

    /**
     * View-side helper built with this object as its contract; most event handlers in this class
     * forward straight to it.
     */
    private final EditModeView mEditModeView;

    /***********************************************************************************************
     * constructor
     */
    public EditMode(ModeParams params) {
        super(params);

        // Passing this as the contract lets the view call back into the Contract methods of this
        // class.
        mEditModeView = new EditModeView(params, this);
        // Set after super returns; mIsEditMode is inherited state that base-class logic reads.
        mIsEditMode = true;
    }

    @Override
    public int getModeIndex() {
        // Index 2 marks edit mode; releaseEditMode asks the notes view to switch back to index 1.
        return 2;
    }

    /***********************************************************************************************
     * flow start
     * onLayout
     */
    @Override
    public void onLayout() {
        onLayoutBase();

        // check migration
        if (!hasCreatePostLogic()) {
            mPresenter.setMigrationListener(getTag() + ", onLayout");
        }

        mEditModeView.onLayout();
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return mEditModeView.onCustomKeyEventEdit(keyCode, event);
    }

    /**
     * Exposes the base key handling to EditModeView, so its edit-specific key handler can fall
     * back to it.
     */
    @Override
    public boolean callCustomKeyEventBase(int keyCodeEnter, KeyEvent event) {
        return onCustomKeyEventBase(keyCodeEnter, event);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // do nothing
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mEditModeView.onPrepareOptionsMenuEdit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mEditModeView.onOptionsItemSelectedEdit(item);
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holderInfo) {
        // do nothing
        return false;
    }

    @Override
    public boolean onBackKeyDown() {
        // With no attached activity, the back key is not consumed and nothing is released.
        if (mFragment.getActivity() == null) {
            return false;
        }
        // A status log is written only when the mode was entered by long press; the flag is then
        // cleared either way.
        if (mPresenter.getLongPressFlag()) {
            CommonSamsungAnalytics.insertStatusLog("9901", "5");
        }
        mPresenter.setLongPressFlag(false);
        // Pending share tasks started from this selection are cancelled by name before leaving
        // edit mode.
        cancelRunningTask("ShareTask");
        cancelRunningTask("ShareDialogTask");
        releaseEditMode();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus) {
            // The menu is refreshed on regaining focus, so item states follow the current
            // selection.
            mNotesView.filteredInvalidateOptionsMenu();
        }
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo commonHolderInfo, CheckBox checkBox) {
        mEditModeView.updateCheckBoxStateEdit(commonHolderInfo, checkBox);
    }

    @Override
    public void onDataChanged(int flags) {
        // Base data handling runs first, then the view updates its edit-specific state for the
        // same flags.
        onDataChangedBase(flags);
        mEditModeView.onDataChangedEdit(flags);
    }

    @Override
    public void showBottomNavigation(boolean show) {
        mActionMenuController.showBottomNavigation(show);
    }

    @Override
    public void updateTitle() {
        // do nothing
    }

    @Override
    public long getCurrentOptionsMenuStatus() {
        return mEditModeView.getCurrentOptionsMenuStatusEdit();
    }

    @Override
    public long getLastOptionsMenuStatus() {
        return mEditModeView.getMenuStatus();
    }

    /***********************************************************************************************
     * EditModeView.Contract
     */
    @Override
    public void onModeEnd() {
        mEditModeView.onModeEndEdit();
    }

    @Override
    public boolean setEditMode(boolean edit) {
        // Always reports false, so a request to enter edit mode from here is declined.
        return false;
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        return onItemLongPressedBase(uuid);
    }

    @Override
    public void onNoteSelected(MainEntryParam entryParam){
        // Toggles against the presenter's checked-notes set: a uuid not in the set gives
        // onItemChecked(uuid, true), and one already in it gives false.
        onItemChecked(entryParam.getUuid(), !mPresenter.isUuidInCheckedNotes(entryParam.getUuid()));
    }

    @Override
    public void onSubFolderSelected(String folderUuid) {
        // Same toggle as for notes, using the presenter's checked-folder set instead.
        onItemChecked(folderUuid, !mPresenter.isUuidInCheckedFolder(folderUuid));
    }

    @Override
    public void onSelectAll(boolean isAll) {
        mEditModeView.onSelectAll(isAll);
    }

    @Override
    public void releaseEditMode() {
        MainLogger.d(TAG, "releaseEditMode");
        // The follow-up work runs only when setMode(1) returns true.
        if (mNotesView.setMode(1)) {
            final Toolbar toolbar = mFragment.getActivity().findViewById(
                    R.id.toolbar);
            BadgeHelper.updateDrawerIconWithBadge(toolbar);
            // Stops any ongoing fling so the list does not keep scrolling after the mode change.
            mRecyclerView.stopScroll();
            // Logs the back action with the folder currently shown.
            NotesListSALogModel.addSAlogOnBackKeyDown(mPresenter.getStateInfo().getFolderUuid());
        }
    }
}
