/*
 * Runs the edit (multi-select) mode of a space's notes list, on top of SpaceSelectMode. Most view
 * work is handed to an EditModeView that gets this object as its contract, and every check or
 * uncheck goes through the presenter before the action menu counts and sub-header checkboxes are
 * refreshed. onPrepareOptionsMenu builds the bottom navigation from the checked notes and stores
 * how many count as the user's own. onOptionsItemSelected later hands that stored count to the
 * delete dialog, so the menu must have been prepared since the selection last changed. onLayout
 * registers a space-delete receiver, and onModeEnd unregisters it.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.app.sync.receiver.GcsSpaceDeleteReceivedReceiver;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;

import account.AccountHelper;

public class SpaceEditMode extends SpaceSelectMode implements EditModeView.Contract {

    private static final String TAG = "SpaceEditMode";

    /**
     * Built in the constructor with this mode as its contract, so key, layout, focus and
     * select-all handling all route through it.
     */
    private final EditModeView mEditModeView;

    /**
     * Written only by onPrepareOptionsMenu and read only by the delete action; it keeps its old
     * value when prepare returns early because nothing is checked.
     */
    private int mCheckedOwnershipCount;

    // ===============================================================================================
    // Constructor
    // ===============================================================================================

    public SpaceEditMode(ModeParams modeHolder) {
        super(modeHolder);
        // Passing this lets EditModeView call back into the contract methods below, such as
        // callCustomKeyEventBase.
        mEditModeView = new EditModeView(modeHolder, this);
        mIsEditMode = true;
    }

    private void setOwnershipCount(int count) {
        this.mCheckedOwnershipCount = count;
    }

    private void updateSubHeaderCheckBox() {
        // Sub-header checkboxes for holder ids -16 and -15 are refreshed only when the document
        // map holds holder info of type 4.
        if (mPresenter.getDocumentMap().hasHolderInfo(4)) {
            mPresenter.updateSubHeaderCheckBox(-16L);
            mPresenter.updateSubHeaderCheckBox(-15L);
        }
    }

    @Override
    public void onDataChanged(int gettingInsertedFrom) {
        // The base update runs before the edit view reacts to the same source value.
        onDataChangedBase(gettingInsertedFrom);
        mEditModeView.onDataChangedEdit(gettingInsertedFrom);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return mEditModeView.onCustomKeyEventEdit(keyCode, event);
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        // Exposes the inherited base key handling through the contract, because onCustomKeyEvent
        // itself is routed to the edit view.
        return onCustomKeyEventBase(keyCode, event);
    }

    @Override
    public void releaseEditMode() {
        // The analytics log and scroll stop happen only when mNotesView accepts the switch to mode
        // 10.
        if (mNotesView.setMode(10)) {
            CommonSamsungAnalytics.insertLog("666");
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void showBottomNavigation(boolean show) {
        mActionMenuController.showBottomNavigation(show);
    }

    @Override
    public boolean setEditMode(boolean isNotesEdit) {
        // Always false: this mode does not change state through this call.
        return false;
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo commonHolderInfo, CheckBox box) {
        mEditModeView.updateCheckBoxStateEdit(commonHolderInfo, box);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getModeIndex() {
        return 11;
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holder) {
        return false;
    }

    @Override
    public long getLastOptionsMenuStatus() {
        return -1L;
    }

    @Override
    public long getCurrentOptionsMenuStatus() {
        return 0L;
    }

    @Override
    public void onLayout() {
        onLayoutBase();
        mEditModeView.onLayout();
        // Paired with the unregister in onModeEnd; a layout without a later mode end leaves the
        // receiver registered.
        GcsSpaceDeleteReceivedReceiver.registerReceiver(mContext, mSpaceDeleteReceivedReceiver);
    }

    @Override
    public void onModeEnd() {
        mEditModeView.onModeEndEdit();
        GcsSpaceDeleteReceivedReceiver.unregisterReceiver(mContext, mSpaceDeleteReceivedReceiver);
    }

    @Override
    public boolean onBackKeyDown() {
        // Back is always consumed here and leaves edit mode instead of reaching the base handler.
        releaseEditMode();
        return true;
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        return onItemLongPressedBase(uuid);
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        String type = param.getUuid();
        // Toggles the note: a uuid already in the checked notes becomes false and is unchecked,
        // any other uuid becomes true.
        boolean checked = !mPresenter.isUuidInCheckedNotes(type);
        onItemChecked(type, checked);
    }

    @Override
    public void onSubFolderSelected(String type) {
        // Same toggle, tested against the checked folders instead of the checked notes.
        boolean checked = !mPresenter.isUuidInCheckedFolder(type);
        onItemChecked(type, checked);
    }

    @Override
    public void onSubHeaderSelected(long holderId, boolean isChecked) {
        // The second argument is true only for holder id -16; any other id passes false.
        mPresenter.selectAllWithSubHeader(isChecked, holderId == -16L);

        int checkedDataCount = mPresenter.getCheckedDataCount();
        int totalCount =
                mPresenter.getDocumentMap().getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID);
        // All-selected is reported only when the checked count equals the size of the list for the
        // ScreenOffMemo uuid, for example 5 of 5 but not 4 of 5.
        mActionMenuController.updateSelectedNoteCount(checkedDataCount == totalCount, checkedDataCount);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mEditModeView.onWindowFocusChangedEdit(hasFocus);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Drops input that arrives while a hold is active, then holds further memo-list input for
        // 300 ms so a quick double tap runs the action once.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            return false;
        }

        UserInputSkipper.setHoldingEventTime(300L,
                UserInputSkipper.Tag.MemoList);

        if (menuItem.getItemId() == R.id.action_delete) {
            CommonSamsungAnalytics.insertLog("668",
                    "6636");
            // Uses the ownership count from the most recent onPrepareOptionsMenu, not a fresh
            // count.
            mPresenter.showDeleteGcsSpaceNotesDialog(mCheckedOwnershipCount);
            return true;
        } else if (menuItem.getItemId() == R.id.action_save_to_device) {
            CommonSamsungAnalytics.insertLog("668",
                    "6609");
            mPresenter.duplicateToDevice();
            return true;
        } else if (menuItem.getItemId() == R.id.action_save_to_new_coedit) {
            showCoeditSpacePicker();
            return true;
        }

        return false;
    }

    @Override
    public void onItemChecked(String uuid, boolean isChecked) {
        // Compares against the whole common display list, with no uuid, unlike
        // onSubHeaderSelected.
        mPresenter.setCheck(uuid, isChecked, true);
        int checkedDataCount = mPresenter.getCheckedDataCount();
        int totalCount = mPresenter.getDocumentMap().getCommonDisplayListSize();
        mActionMenuController.updateSelectedNoteCount(checkedDataCount == totalCount, checkedDataCount);
        updateSubHeaderCheckBox();
    }

    @Override
    public void onSelectAll(boolean selectAll) {
        mEditModeView.onSelectAll(selectAll);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Common menu is not needed.
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int checkedNotesCount = mPresenter.getCheckedDataCount();

        // With nothing checked the bar is hidden and the method returns before the ownership count
        // is recomputed.
        if (checkedNotesCount == 0) {
            mActionMenuController.showBottomNavigation(false);
            return;
        }

        mActionMenuController.inflateBottomNavigationMenu(R.menu.gcs_spacelist_edit,
                new NavigationBarView.OnItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Selections go to whatever mode mNotesView holds when the item is tapped,
                        // not necessarily this instance.
                        return mNotesView.getMode().onOptionsItemSelected(item);
                    }
                });

        // The bar is inflated even during a long press but shown only when none is in progress.
        if (!mRecyclerView.isLongPressed()) {
            mActionMenuController.showBottomNavigation(true);
        }

        ArrayList<String> checkedNotesUuid = mPresenter.getCheckedNotesUUID();
        String loginUserId = AccountHelper.getInstance().getLoginUserId();
        MainListEntry note;
        int otherOwnerCount = 0;
        int selfCount = 0;
        for (String uuid: checkedNotesUuid) {
            note = mPresenter.getDocumentMap().getNoteData(uuid);
            // Checked uuids with no entry in the document map are counted neither as own nor as
            // other.
            if (note == null) {
                continue;
            }

            // With no logged-in user id every found note counts as the user's own.
            if (loginUserId != null && !loginUserId.equals(note.getMdeOwnerId())) {
                otherOwnerCount++;
            } else {
                selfCount++;
            }
        }
        setOwnershipCount(selfCount);
        final Menu navigationMenu = mActionMenuController.getBottomNavigationMenu();
        // The ownership count is already stored, so returning here skips only the menu edits.
        if (navigationMenu == null) {
            return;
        }
        int totalCount = mPresenter.getDocumentMap().getCommonDisplayListSize();
        // Save to device is removed above 100 checked, for example at 101 but not at 100.
        if (checkedNotesCount > 100) {
            navigationMenu.removeItem(R.id.action_save_to_device);
        }
        // If any checked note belongs to someone else, Delete is removed and the title checks
        // below are skipped. For example, 3 checked with 1 other-owned gives an ownership count
        // of 2 and no Delete.
        if (otherOwnerCount > 0) {
            navigationMenu.removeItem(R.id.action_delete);
        } else {
            // Uses the size of the checked uuid list, not checkedNotesCount; with 4 checked out of
            // 4 shown, the title becomes delete all.
            if (totalCount == checkedNotesUuid.size()) {
                navigationMenu.findItem(R.id.action_delete).setTitle(R.string.action_delete_all);
            } else {
                navigationMenu.findItem(R.id.action_delete).setTitle(R.string.action_delete);
            }
        }

        // Save to a New Coedit Space
        // new coedit button should be hidden
        // when more than one item is selected or the page mode does not support coedit.
        if (checkedNotesCount > 1 || mEditModeView.checkIsNotCoeditSupportedPageMode()) {
            navigationMenu.removeItem(R.id.action_save_to_new_coedit);
        }
    }

}
