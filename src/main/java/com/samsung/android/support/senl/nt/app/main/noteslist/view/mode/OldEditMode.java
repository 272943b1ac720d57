/*
 * Drives the multi-select editing screen of the old-notes list. Tapping a note or subfolder
 * toggles whether it is checked, and a bottom navigation bar offers share, convert, delete,
 * lock/unlock and favorite actions for the checked set. It extends the select mode and hands
 * edit-specific layout, key, checkbox and focus work to an EditModeView built with this object as
 * its contract. onPrepareOptionsMenu rebuilds the bottom menu from the presenter's checked counts,
 * and taps on that menu come back through onOptionsItemSelected. Back and releaseEditMode switch
 * to mode 20, which is the select mode's index.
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
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckNotesCountInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;

import java.util.ArrayList;

public class OldEditMode extends OldSelectMode implements EditModeView.Contract {
    private static final String TAG = "OldEditMode";
    private final EditModeView mEditModeView;

    @Override
    public String getTag() {
        return TAG;
    }

    public OldEditMode(ModeParams params) {
        super(params);
        mEditModeView = new EditModeView(params, this);
    }

    @Override
    public long getCurrentOptionsMenuStatus() {
        return 0;
    }

    @Override
    public long getLastOptionsMenuStatus() {
        return -1;
    }

    @Override
    public int getModeIndex() {
        // Matches the index that OldSelectMode.setEditMode passes to setMode when entering this
        // mode.
        return 21;
    }

    @Override
    public boolean onBackKeyDown() {
        // Leaves edit mode instead of taking the select mode's back route to mode 22; returning
        // true marks the key as consumed.
        releaseEditMode();
        return true;
    }

    @Override
    public void showBottomNavigation(boolean isVisible) {
        mActionMenuController.showBottomNavigation(isVisible);
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        // Lets EditModeView reach the inherited base key handling through the contract.
        return onCustomKeyEventBase(keyCode, event);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return mEditModeView.onCustomKeyEventEdit(keyCode, event);
    }

    @Override
    public void updateTitle() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onDataChanged(int count) {
        // Unlike the select mode, this does not wait for a progress dialog; an empty list leaves
        // at once for the old-notes folder.
        if (count == 0) {
            MainLogger.d(getTag(), "onDataChanged# count 0, back to all note");
            mNotesView.onFolderSelected(FolderConstants.OldNotes.UUID);
            return;
        }

        // Nonzero count: the base update runs first, then EditModeView refreshes its own state.
        onDataChangedBase(count);
        mEditModeView.onDataChangedEdit(count);
    }

    @Override
    public void onLayout() {
        onLayoutBase();
        mEditModeView.onLayout();
    }

    @Override
    public void onModeEnd() {
        mEditModeView.onModeEndEdit();
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        // Inverts the current membership, e.g. an unchecked note leads to onItemChecked(uuid,
        // true).
        onItemChecked(param.getUuid(), !mPresenter.isUuidInCheckedNotes(param.getUuid()));
    }

    @Override
    public void onSubFolderSelected(final String uuid) {
        // Same toggle as for notes, but checked against the presenter's checked-folder set.
        onItemChecked(uuid, !mPresenter.isUuidInCheckedFolder(uuid));
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        // Calls the base handler directly, skipping OldSelectMode.onItemLongPressed, which would
        // call setEditMode again.
        return onItemLongPressedBase(uuid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // prevent duplicated actions
        if(!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)){
            return false;
        }
        // Opens a 1000 ms hold for the MemoList tag, so a repeat tap inside that window fails the
        // check above and returns false.
        UserInputSkipper.setHoldingEventTime(1000,UserInputSkipper.Tag.MemoList);

        // While a task named "LockTask" runs, every bottom action is refused.
        if (mPresenter.checkRunningTask("LockTask")) {
            MainLogger.d(getTag(), "onOptionsItemSelected# return - lock task is running");
            return false;
        }

        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            mPresenter.shareOldNotes();
        } else if (itemId == R.id.action_convert) {
            CommonSamsungAnalytics.insertLog("537", "5351",
                    mPresenter.getCheckedDataCount());
            mPresenter.showConvertNotesDialog();
        } else if (itemId == R.id.action_delete) {
            CommonSamsungAnalytics.insertLog("537", "5352",
                    mPresenter.getCheckedDataCount());
            mPresenter.showDeleteDialog();
        } else if (itemId == R.id.action_lock) {
            // Whether to lock or unlock is taken from EditModeView's isUnlock state.
            if(!mEditModeView.isUnlock()) {
                mPresenter.setLockNotes();
            }else {
                mPresenter.setUnlockNotes();
            }
        } else if (itemId == R.id.action_remove_from_favorites) {
            mPresenter.updateFavorite(false);
        } else if (itemId == R.id.action_add_to_favorites) {
            mPresenter.updateFavorite(true);
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        int checkedDataCount = mPresenter.getCheckedDataCount();
        // With nothing checked, the bottom bar is hidden and none of the item logic below runs.
        if (checkedDataCount == 0) {
            mActionMenuController.showBottomNavigation(false);
        } else {
            mActionMenuController.inflateBottomNavigationMenu(
                        R.menu.old_noteslist_edit_bottom, new NavigationBarView.OnItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                return mNotesView.getMode().onOptionsItemSelected(item);
                    }
        });
            Menu bottomNavigationMenu = mActionMenuController.getBottomNavigationMenu();
            if (bottomNavigationMenu == null) {
                return;
            }
            ArrayList<String> checkList = mPresenter.getCheckedNotesUUID();
            // Relabels delete as "delete all" when every displayed item is checked, e.g. 5 shown
            // and 5 checked.
            if (mPresenter.getDocumentMap().getCommonDisplayList().size() == checkList.size()) {
                bottomNavigationMenu.findItem(R.id.action_delete).setTitle(R.string.action_delete_all);
            } else {
                bottomNavigationMenu.findItem(R.id.action_delete).setTitle(R.string.action_delete);
            }
            CheckNotesCountInfo checkNotesCountInfo = mPresenter.getCheckNotesCountInfo();
            // Remove share menu if locked notes > 0
            if (checkNotesCountInfo.getLockedNotesCount() > 0) {
                bottomNavigationMenu.removeItem(R.id.action_share);
            }
            // The same flag disables convert here and delete further down while a matching convert
            // task group exists.
            boolean isConvertGoing = ConvertTaskManager.getInstance().findConvertTaskGroup(2, 4, null);
            if (bottomNavigationMenu.findItem(R.id.action_convert) != null) {
                bottomNavigationMenu.findItem(R.id.action_convert).setEnabled(!isConvertGoing);
            }

            final int checkedNotesCount = mPresenter.getCheckedNotesCount();
            final int lockedNotesCount = checkNotesCountInfo.getLockedNotesCount();
            final int importLockedNotesCount = checkNotesCountInfo.getImportLockedNotesCount();
            final int favoriteNotesCount = checkNotesCountInfo.getFavoriteNotesCount();

            boolean lockVisible = true;
            boolean unlockVisible = false;
            // all checked notes are locked: offer unlock instead of lock
            if (checkedNotesCount == lockedNotesCount) {
                lockVisible = false;
                // Unlock shows only if some locked note is not import-locked and the device
                // supports a file provider; e.g. 3 checked, 3 locked, 3 import-locked hides both
                // lock and unlock.
                unlockVisible = lockedNotesCount != importLockedNotesCount &&
                        DeviceUtils.isSupportedFileProvider();
            }

            boolean addFavoriteVisible = true;
            boolean removeFavoriteVisible = false;
            // When every checked note is already a favorite, only "remove from favorites" is
            // offered.
            if (checkedNotesCount == favoriteNotesCount) {
                addFavoriteVisible = false;
                removeFavoriteVisible = true;
            }

            // Above 100 checked notes, the lock and favorite items are all hidden, e.g. 101.
            // Otherwise a disabled lock menu hides only lock and unlock.
            if (checkedNotesCount > 100) {
                lockVisible = false;
                unlockVisible = false;
                addFavoriteVisible = false;
                removeFavoriteVisible = false;
            } else if (!LockUtils.isLockMenuEnabled(mContext)) {
                lockVisible = false;
                unlockVisible = false;
            }

            if (lockVisible || unlockVisible) {
                // The icon argument is false when all checked notes are locked and true otherwise.
                if(checkedNotesCount == checkNotesCountInfo.getLockedNotesCount()) {
                    mEditModeView.setLockIcon(bottomNavigationMenu.findItem(R.id.action_lock), false);
                } else {
                    mEditModeView.setLockIcon(bottomNavigationMenu.findItem(R.id.action_lock), true);
                }
            } else {
                mEditModeView.removeItem(bottomNavigationMenu, R.id.action_lock);
            }

            if (!addFavoriteVisible) {
                mEditModeView.removeItem(bottomNavigationMenu, R.id.action_add_to_favorites);
            }

            if (!removeFavoriteVisible) {
                mEditModeView.removeItem(bottomNavigationMenu, R.id.action_remove_from_favorites);
            }

            bottomNavigationMenu.findItem(R.id.action_delete).setEnabled(!isConvertGoing);

            // The bar stays hidden while the list reports an active long press.
            if (!mRecyclerView.isLongPressed()) {
                mActionMenuController.showBottomNavigation(true);
            }
        }
    }

    @Override
    public void releaseEditMode() {
        // Analytics and the scroll stop run only when setMode reports that the switch happened.
        if (mNotesView.setMode(20)) {
            CommonSamsungAnalytics.insertLog("536");
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void onSelectAll(boolean isSelected) {
        mEditModeView.onSelectAll(isSelected);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mEditModeView.onWindowFocusChangedEdit(hasFocus);
    }

    @Override
    public boolean setEditMode(boolean isDragAndDrop) {
        // Already in edit mode, so this overrides the select mode's switch and does nothing.
        return false;
    }

    @Override
    public boolean onContextClick(final CommonHolderInfo holderInfo) {
        // Edit mode shows no context popup.
        return false;
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo holder, CheckBox checkBox) {
        mEditModeView.updateCheckBoxStateEdit(holder, checkBox);
    }
}
