/*
 * Selection mode for the recycle bin, where checked notes and folders are restored or deleted from
 * a bottom navigation bar. Layout, data change, key, focus, checkbox and select-all handling are
 * forwarded to an EditModeView built with this object as its contract. Tapping a note or
 * sub-folder toggles its check instead of opening it. Each menu preparation rebuilds the bottom
 * bar from the checked count, and back cancels a running restore task before switching to mode 5.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class RecycleBinEditMode extends RecycleBinSelectMode implements EditModeView.Contract {

    private static final String TAG = "RecycleBinEditMode";

    /**
     * Shared edit-mode helper; this mode is passed to it as its Contract so it can call back into
     * this object.
     */
    private final EditModeView mEditModeView;
    
    public RecycleBinEditMode(ModeParams modeParams) {
        super(modeParams);
        mEditModeView = new EditModeView(modeParams, this);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getModeIndex() {
        return 6;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Delete/Restore 버튼 텍스트 변경
     */
    private void initBottomMenu(int commonDisplayListSize, int checkedDataCount) {
        Menu menu = mActionMenuController.getBottomNavigationMenu();
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(R.id.action_delete);
        if (item != null) {
            //Select All 상황에서는 Delete All로 변경
            boolean isAllSelect = commonDisplayListSize == checkedDataCount;
            // Example: with 5 items displayed and 5 checked the title becomes Delete all; with 4
            // checked it stays Delete.
            item.setTitle(isAllSelect ? R.string.action_delete_all : R.string.action_delete);
        }

        item = menu.findItem(R.id.action_restore);
        if (item != null) {
            //Select All 상황에서는 Restore All로 변경
            boolean isAllSelect = commonDisplayListSize == checkedDataCount;
            item.setTitle(isAllSelect ? R.string.action_restore_all : R.string.action_restore);
        }

        // The bar is shown and the progress circle checked only when the list reports no long
        // press in progress.
        if (!mRecyclerView.isLongPressed()) {
            showBottomNavigation(true);

            mActionMenuController.checkProgressCircle();
        }
    }

    private void onOptionsItemSelectedSALogging(int itemId) {
        // Only restore and delete have an analytics code; any other item returns before anything
        // is logged.
        String saCode = "";
        if (itemId == R.id.action_restore) {
            saCode = "5322";

        } else if (itemId == R.id.action_delete) {
            saCode = "5323";

        } else {
            return;
        }

        CommonSamsungAnalytics.insertLog("532", saCode);
    }

    @Override
    public void showBottomNavigation(boolean isAnimated) {
        mActionMenuController.showBottomNavigation(isAnimated);
    }

    @Override
    public void releaseEditMode() {
        // setMode(5) reports whether the switch happened, and logging and stopping the scroll only
        // follow a successful switch.
        boolean isMode = mNotesView.setMode(5);

        if (isMode) {
            CommonSamsungAnalytics.insertLog("531");
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu events inside the holding window are dropped; each accepted one sets a 300 ms hold
        // before the item is examined.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }

        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);

        int itemId = item.getItemId();
        // Logging runs before dispatch, so the tap is recorded whichever action then runs.
        onOptionsItemSelectedSALogging(itemId);
        if (itemId == R.id.action_restore) {
            restore();

        } else if (itemId == R.id.action_delete) {
            delete();

        } else {
            return false;
        }
        return true;
    }

    private void restore() {
        TaskFactory.RestoreTask task = new TaskFactory.RestoreTask(
                mFragment.getActivity());
        // Checked note uuids and checked folder uuids go to the same task, so a mixed selection is
        // restored by one execution.
        task.execute(mPresenter.getCheckedNotesUUID(), mPresenter.getCheckedFolderUUID());
        // Uses the same task name that onLayout checks and onBackKeyDown cancels.
        mPresenter.checkRunningTask("RestoreTask");
    }

    private void delete() {
        // Deletion goes through the presenter's dialog instead of running a task directly.
        mPresenter.showDeleteDialog();
    }

    @Override
    public void onLayout() {
        // Calls onLayoutBase rather than the superclass onLayout, lets EditModeView lay out its
        // part, then rechecks the restore task by name.
        onLayoutBase();
        mEditModeView.onLayout();

        mPresenter.checkRunningTask("RestoreTask");

    }

    @Override
    public void onDataChanged(int eventType) {
        onDataChangedBase(eventType);
        mEditModeView.onDataChangedEdit(eventType);
    }

    @Override
    public void onModeEnd() {
        mEditModeView.onModeEndEdit();
        // Hides the recycle bin message that onPrepareOptionsMenu may have shown.
        showRecycleBinMessage(false);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return mEditModeView.onCustomKeyEventEdit(keyCode, event);
    }

    @Override
    public boolean onBackKeyDown() {
        // The restore task is cancelled before the mode switch; back is always reported as
        // consumed.
        cancelRunningTask("RestoreTask");
        releaseEditMode();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mEditModeView.onWindowFocusChangedEdit(hasFocus);
    }

    @Override
    public long getCurrentOptionsMenuStatus() {
        return 0;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int commonDisplayListSize = mPresenter.getDocumentMap().getCommonDisplayListSize();
        int checkedDataCount = mPresenter.getCheckedDataCount();

        // With nothing checked the bottom menu is not reinflated, and showBottomNavigation runs
        // with animation off.
        if (checkedDataCount == 0) {
            showBottomNavigation(false);
        } else {
            mActionMenuController.inflateBottomNavigationMenu(R.menu.notelist_recyclebin_edit,
                    new NavigationBarView.OnItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem) {
                            // Selections are routed to whichever mode is current when the item is
                            // tapped, not necessarily this instance.
                            return mNotesView.getMode().onOptionsItemSelected(menuItem);
                        }
                    });

            initBottomMenu(commonDisplayListSize, checkedDataCount);
        }

        // The message shows whenever the bin lists at least one item, whatever the checked count.
        boolean flag = false;
        if (commonDisplayListSize > 0) {
            flag = true;
        }

        showRecycleBinMessage(flag);
    }

    @Override
    public long getLastOptionsMenuStatus() {
        return -1L;
    }

    @Override
    public boolean setEditMode(boolean isEditMode) {
        // do nothing
        return false;
    }

    @Override
    public boolean onItemLongPressed(String msgTag) {
        return onItemLongPressedBase(msgTag);
    }

    @Override 
    public void onSelectAll(boolean isAllSelected) {
        mEditModeView.onSelectAll(isAllSelected);
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        // Toggles the note: a checked uuid becomes unchecked and an unchecked one becomes checked.
        boolean isSelected = !mPresenter.isUuidInCheckedNotes(param.getUuid());
        onItemChecked(param.getUuid(), isSelected);
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo holderInfo,CheckBox chk) {
        // The checkbox is made visible before EditModeView applies its checked state.
        chk.setVisibility(View.VISIBLE);
        mEditModeView.updateCheckBoxStateEdit(holderInfo,chk);
    }

    @Override
    public boolean onContextClick(CommonHolderInfo info) {
        // not used
        return false;
    }

    @Override
    public void onSubFolderSelected(String folderUuid) {
        // Same toggle as for notes, using the checked folder set.
        boolean isSelected = !mPresenter.isUuidInCheckedFolder(folderUuid);
        onItemChecked(folderUuid, isSelected);
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        // Gives EditModeView, which receives every key event in this mode, a way to reach the base
        // key handling.
        return onCustomKeyEventBase(keyCode, event);
    }

}
