/*
 * Runs the folder list's multi-select edit mode, reporting mode index 3. On layout it starts an
 * action mode whose only content is a select-all header, syncs the header with the presenter's
 * selection and animates checkboxes onto the visible rows; onModeEnd undoes each of these steps
 * and rebuilds the options menu. Select-all taps, Ctrl+A and presenter data changes that leave
 * every selectable folder checked all go through onSelectAll. It updates the visible rows, then
 * the presenter, then the header count. Bottom navigation actions open presenter dialogs for the
 * checked folder UUIDs. Back, or closing the action mode, requests mode index 2.
 */
package com.samsung.android.support.senl.nt.app.main.folder.view.mode;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderHolder;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.FolderPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.List;

public class ManageEditMode extends BaseMode {
    private static final String TAG = "ManageEditMode";

    /**
     * 300 ms serves as the menu input hold window in onOptionsItemSelected and as the delay before
     * scrolling to the last selected folder.
     */
    private static final int ANIMATE_DURATION = 300;

    /**
     * Forwards the header checkbox's new checked state to onSelectAll.
     */
    private final ActionMenuController.OnClickSelectAllListener mOnClickSelectAllListener
            = new ActionMenuController.OnClickSelectAllListener() {
        @Override
        public void onClick(boolean isActive) {
            onSelectAll(isActive);
        }
    };

    /**
     * Adds no menu items of its own and handles no item clicks; the action mode exists to host the
     * select-all layout.
     */
    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Inflates the select-all layout on every prepare; returning false reports that the
            // menu was not changed.
            mActionMenuController.inflateSelectAllLayout(mOnClickSelectAllListener);
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Closing the action mode is handled like a back press, so the fragment is asked to
            // switch to mode index 2.
            onBackKeyDown();
        }
    };

    public ManageEditMode(AbsFragment fragment, FolderPenRecyclerView recyclerView,
                          ActionMenuController actionMenuController, FolderPresenter presenter) {
        super(fragment, recyclerView, actionMenuController, presenter);
    }

    @Override
    public int getModeIndex() {
        return 3;
    }

    @Override
    public boolean onBackKeyDown() {
        // The scroll is stopped only when setMode reports that the switch happened; back is always
        // reported as handled.
        if (mFragmentContract.setMode(2)) {
            mRecyclerView.stopScroll();
        }
        return true;
    }

    @Override
    public void onItemPressReleased() {
        scrollToBottomHolder();
    }

    @Override
    public void onLayout() {
        mActionMenuController.startActionMode(mActionModeCallback);
        mActionMenuController.setDisplayHomeAsUpEnabled(false);
        mActionMenuController.setToolbarTitle(null);
        // The long-press flag is cleared only while the header is synced, then restored to its
        // saved value.
        boolean isLongPressed = mRecyclerView.isLongPressed();
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.setLongPressed(false);
            // All selectable folders count as selected when the selected count equals the folder
            // count minus the dimmed count and is nonzero. For example, 6 folders with 2 dimmed
            // and 4 selected gives 4 == 6 - 2, so select-all is applied. With 0 selected the
            // header shows a plain count instead.
            if (mPresenter.getSelectedItemCount() == mPresenter.getFolderCount() - mPresenter.getDimFolderCount()
                    && mPresenter.getSelectedItemCount() > 0) {
                onSelectAll(true);
            } else {
                mActionMenuController.updateSelectedFolderCount(false, mPresenter.getSelectedItemCount());
            }
            mRecyclerView.setLongPressed(isLongPressed);
        }
        // Uses the same call as onModeEnd, but with true as the second argument here and false
        // there.
        mPresenter.attachAddFolderItem(true, true);
        modeChangeAnimation(true);
    }

    @Override
    public void onDataChanged(int changedPosition) {
        super.onDataChanged(changedPosition);
        // Repeats the all-selected test from onLayout after each data change, so the header
        // follows selections made in the presenter.
        if (mPresenter.getSelectedItemCount() == mPresenter.getFolderCount() - mPresenter.getDimFolderCount()
                && mPresenter.getSelectedItemCount() > 0) {
            onSelectAll(true);
        } else {
            mActionMenuController.updateSelectedFolderCount(false, mPresenter.getSelectedItemCount());
        }
    }

    @Override
    public void onModeEnd() {
        // Teardown mirrors onLayout: the selection is cleared, the bottom navigation and
        // select-all checkbox are hidden, and the rows animate back without checkboxes. The
        // options menu is invalidated so the next mode can rebuild it.
        mActionMenuController.finishActionMode();
        mPresenter.clearCheckedItems();
        mActionMenuController.showBottomNavigation(false);
        mActionMenuController.setHideSelectAllCheckbox();
        mPresenter.attachAddFolderItem(true, false);
        modeChangeAnimation(false);
        mFragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Ctrl+A and Ctrl+D act only on key down with Ctrl held; otherwise the key is not
        // consumed. Space and Enter are always consumed, and on key up after a long press they end
        // the long press and show the bottom navigation.
        switch (keyCode) {
            case KeyEvent.KEYCODE_A:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && (keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                    onSelectAll(true);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_D:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && (keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                    // The keyboard path passes 0 where the menu path passes R.id.action_delete,
                    // and it does not expand the checked folders first.
                    mPresenter.showDeleteFolderDialog(0);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && mRecyclerView.isLongPressed()) {
                    mRecyclerView.setLongPressed(false);
                    mActionMenuController.showBottomNavigation(true);
                }
                return true;
            default:
                return super.onCustomKeyEvent(keyCode, keyEvent);
        }
    }

    @Override
    public void updateSelectedFolderCount(boolean isSelectAll, int item) {
        mActionMenuController.updateSelectedFolderCount(isSelectAll, item);
    }

    @Override
    public boolean onFolderSelected(FolderHolderInfo folderHolderInfo, int position) {
        // Returns true without doing anything else; selection on tap is not handled here.
        return true;
    }

    @Override
    public boolean onItemLongPressed(int viewType) {
        // Stops parent views from intercepting the touch stream so the long-press drag selection
        // stays with the list.
        mRecyclerView.requestDisallowInterceptTouchEvent(true);
        mRecyclerView.startLongPressMultiSelection();
        return true;
    }

    @Override
    public void onPrepareOptionsMenu() {
        final int selectedCount = mPresenter.getSelectedItemCount();
        showBottomNavigation(selectedCount);
    }

    @Override
    public void showBottomNavigation() {
        showBottomNavigation(mPresenter.getSelectedItemCount());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // check valid input
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        // register event time
        UserInputSkipper.setHoldingEventTime(ANIMATE_DURATION, UserInputSkipper.Tag.Menu);
        // With no checked folders no action runs and the event is not consumed.
        ArrayList<String> checkedItemList = mPresenter.getCheckedItemUuidList();
        if (checkedItemList == null || checkedItemList.isEmpty()) {
            return false;
        }
        int itemId = item.getItemId();

        if (itemId == R.id.action_delete) {
            // Delete and move first mark every checked folder as expanded, then open their
            // dialogs.
            CommonSamsungAnalytics.insertLog("112", "1123", checkedItemList.size());
            setExpandFolderList(checkedItemList);
            mPresenter.showDeleteFolderDialog(R.id.action_delete);
        } else if (itemId == R.id.action_move) {
            CommonSamsungAnalytics.insertLog("112", "1310");
            setExpandFolderList(checkedItemList);
            mPresenter.showFolderMoveDialog();
        } else if (itemId == R.id.action_add_folder) {
            CommonSamsungAnalytics.insertLog("112", "1124");
            // Add-folder and rename use only the first checked UUID. showBottomNavigation removes
            // both items when more than one folder is checked.
            mPresenter.showAddFolderDialog(checkedItemList.get(0), R.id.action_add_folder, getModeIndex());
        } else if (itemId == R.id.action_rename) {
            CommonSamsungAnalytics.insertLog("112", "1125");
            mPresenter.showRenameFolderDialog(checkedItemList.get(0), R.id.action_rename);
        } else if (itemId == R.id.action_change_color) {
            // Change color takes the whole checked list and logs no analytics event.
            mPresenter.showChangeColorDialog(checkedItemList, R.id.action_change_color);
        } else {
            return false;
        }
        return true;
    }

    private void showBottomNavigation(int checkedFolderCount) {
        // show bottom navigation only while folders are selected and no long press is active
        if (checkedFolderCount == 0 || mRecyclerView.isLongPressed()) {
            mActionMenuController.showBottomNavigation(false);
        } else {
            // The menu is re-inflated on each call. Clicks go to whichever mode is current at
            // click time, not necessarily this one.
            mActionMenuController.inflateBottomNavigationMenu(R.menu.folderlist_manage_edit_bottom, item -> mFragmentContract.getMode().onOptionsItemSelected(item));
            mActionMenuController.showBottomNavigation(true);

            Menu bottomNavigationMenu = mActionMenuController.getBottomNavigationMenu();
            if (bottomNavigationMenu == null) {
                return;
            }
            // Counts every folder but one and does not subtract dimmed folders. For example, with
            // 5 folders and 4 selected, the title becomes the delete-all string.
            int allFolderCount = mPresenter.getFolderCount() - 1;
            MenuItem deleteMenuItem = bottomNavigationMenu.findItem(R.id.action_delete);
            if (deleteMenuItem != null) {
                // display 'Delete all' if every folder is selected
                deleteMenuItem.setTitle(allFolderCount == mPresenter.getSelectedItemCount()
                        ? R.string.action_delete_all : R.string.action_delete);
            }
            // MSNotes is always removed. Add-folder and rename are kept only for a single
            // selection because they act on one UUID.
            bottomNavigationMenu.removeItem(R.id.action_MSNotes);
            if (checkedFolderCount > 1) {
                bottomNavigationMenu.removeItem(R.id.action_add_folder);
                bottomNavigationMenu.removeItem(R.id.action_rename);
            }
        }
    }

    /**
     * Only the child views currently attached to the layout manager are updated here; rows off
     * screen are left to presenter.onSelectAll. My Folders, Screen Off Memo and the add-folder
     * placeholder rows are skipped. Each child view is cast to FolderHolder.
     */
    private void onSelectAll(boolean isActive) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        for (int index = 0; index < layoutManager.getChildCount(); index++) {
            View itemView = layoutManager.getChildAt(index);
            FolderHolder viewHolder = (FolderHolder) mRecyclerView.getChildViewHolder(itemView);
            if (viewHolder != null) {
                FolderHolderInfo folderHolderInfo = viewHolder.getFolderHolderInfo();
                if (FolderConstants.MyFolders.UUID.equals(folderHolderInfo.getUuid())
                        || FolderConstants.ScreenOffMemo.UUID.equals(folderHolderInfo.getUuid())
                        || "addFolder:///".equals(folderHolderInfo.getUuid())) {
                    continue;
                }
                if (isActive) {
                    // One analytics event is logged per updated row, not one per select-all
                    // action.
                    CommonSamsungAnalytics.insertLog("112", "1121", "1");
                    setFolderSelectedDescription(folderHolderInfo, true);
                } else {
                    CommonSamsungAnalytics.insertLog("112", "1121", "0");
                    setFolderSelectedDescription(folderHolderInfo, false);
                }
                folderHolderInfo.getCheckBox().setChecked(isActive);
            }
        }
        mPresenter.onSelectAll(isActive);
        // Runs after the presenter update so the header shows the presenter's new selected count.
        mActionMenuController.updateSelectedFolderCount(isActive, mPresenter.getSelectedItemCount());
    }

    /**
     * Builds the row's accessibility text: title, count, ", " and the tick-box string. When
     * unselected, the not-selected string and ", " come first. Title and count are joined with no
     * separator.
     */
    private void setFolderSelectedDescription(FolderHolderInfo folderHolderInfo, boolean isSelected) {
        String selectAllVoiceNotSelected = mFragment.getContext().getString(R.string.selectall_voice_ass_not_selected);
        String selectAllVoiceTickBox = mFragment.getContext().getString(R.string.selectall_voice_ass_tick_box);
        View folderItemLayout;
        StringBuilder contentDescription = new StringBuilder();
        if (isSelected) {
            folderItemLayout = folderHolderInfo.getFolderItemLayout();
            contentDescription.append(folderHolderInfo.getTitle())
                    .append(folderHolderInfo.getCount())
                    .append(", ").append(selectAllVoiceTickBox);
        } else {
            folderItemLayout = folderHolderInfo.getFolderItemLayout();
            contentDescription.append(selectAllVoiceNotSelected).append(", ");
            contentDescription.append(folderHolderInfo.getTitle())
                    .append(folderHolderInfo.getCount())
                    .append(", ").append(selectAllVoiceTickBox);
        }
        folderItemLayout.setContentDescription(contentDescription.toString());
    }

    /**
     * For each attached row, the dim state comes from the presenter. Every row whose view type is
     * not 3 is registered for animation, gets a background from its display-list position and list
     * size, and has its checkbox shown in edit mode or hidden otherwise. For view type 2, the
     * icon's ripple background is removed on entry and restored on exit.
     */
    private void modeChangeAnimation(boolean editMode) {
        MainLogger.d(TAG, "modeChangeAnimation# isCurrentEditMode : " + editMode);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        List<NotesFolder> displayDataList = mPresenter.getFolderDisplayDataList();
        for (int index = 0; index < layoutManager.getChildCount(); index++) {
            View itemView = layoutManager.getChildAt(index);
            FolderHolder viewHolder = (FolderHolder) mRecyclerView.findContainingViewHolder(itemView);
            if (viewHolder != null) {
                FolderHolderInfo folderHolderInfo = viewHolder.getFolderHolderInfo();
                String currentFolderUuid = folderHolderInfo.getUuid();

                viewHolder.setFolderItemDim(mPresenter.isDimItem(currentFolderUuid));

                if (folderHolderInfo.getViewType() != 3) {
                    mPresenter.addAnimateItem(currentFolderUuid);
                    if (folderHolderInfo.getViewType() == 2) {
                        Drawable newBackground = editMode ? null : ResourcesCompat.getDrawable(mFragment.getResources(),
                                R.drawable.drawer_list_ripple, null);
                        View iconLayout = folderHolderInfo.getIconLayout();
                        iconLayout.setBackground(newBackground);
                    }
                    // indexOf returns -1 when the folder's data is not in the display list, and
                    // that -1 is passed to setBackground unchanged.
                    int startIndex = displayDataList.indexOf(mPresenter.getFolderData(currentFolderUuid));
                    folderHolderInfo.setBackground(startIndex, displayDataList.size());
                    viewHolder.setCheckBoxStatus(editMode ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing if no folder was last selected. Otherwise it clears that UUID so a second
     * release does not scroll again, then waits ANIMATE_DURATION on a Handler bound to the calling
     * thread's looper.
     */
    private void scrollToBottomHolder() {
        String lastSelectedFolderUuid = mPresenter.getSelectedUuid();
        if (TextUtils.isEmpty(lastSelectedFolderUuid)) {
            return;
        }
        // scroll for the last selection folder
        mPresenter.setSelectedUuid(null);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lastSelectedItemPosition = mPresenter.getFolderDisplayDataList().indexOf(mPresenter.getFolderData(lastSelectedFolderUuid));
                int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                MainLogger.d(TAG, "onItemLongPressReleased# lastSelectedItemPosition : " + lastSelectedItemPosition + " lastVisibleItemPosition : " + lastVisibleItemPosition);
                // The list scrolls only when the folder lies below the last visible row. If the
                // folder is gone, indexOf gives -1, which is never greater than the last visible
                // position, so there is no scroll.
                if (lastVisibleItemPosition < lastSelectedItemPosition) {
                    mRecyclerView.smoothScrollToPositionForDrawer(lastSelectedItemPosition);
                }
            }
        }, ANIMATE_DURATION);
    }

    /**
     * Marks each checked folder as expanded at its display index; folders missing from the display
     * list (index -1) are skipped.
     */
    private void setExpandFolderList(ArrayList<String> checkedItemList) {
        for (String uuid : checkedItemList) {
            int startIndex = mPresenter.getFolderDisplayDataList().indexOf(mPresenter.getFolderData(uuid));
            if (startIndex < 0) {
                continue;
            }
            mPresenter.setExpandedStatus(true, uuid, startIndex);
        }
    }

    @Override
    public boolean isDimItem(String folderUuid) {
        // Dim state is read from the presenter's folder move map.
        return mPresenter.getFolderMoveMap().isDimStatusItem(folderUuid);
    }
}
