/*
 * Handles the folder list's manage mode, reporting mode index 2, with a "manage folder" toolbar
 * title and an up button. A tap on a row either opens the add-folder dialog or shows a popup menu
 * at the touch point, and each popup item opens a presenter dialog for that folder. A long press
 * or the Edit options item switches to mode index 3, the index ManageEditMode reports; it may
 * first collapse My Folders, pre-check a folder or flag a long press. Back saves the folders'
 * expand state.
 */
package com.samsung.android.support.senl.nt.app.main.folder.view.mode;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.FolderPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.util.AnchorViewUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManageMode extends BaseMode {

    private static final String TAG = "ManageMode";

    public ManageMode(AbsFragment fragment, FolderPenRecyclerView recyclerView,
                      ActionMenuController actionMenuController, FolderPresenter presenter) {
        super(fragment, recyclerView, actionMenuController, presenter);
    }

    @Override
    public int getModeIndex() {
        return 2;
    }

    @Override
    public boolean onBackKeyDown() {
        // The expand state is saved before the back press is returned unconsumed (false), unlike
        // ManageEditMode, which always returns true.
        mPresenter.saveFolderExpandState();
        return false;
    }

    @Override
    public boolean onFolderSelected(FolderHolderInfo folderHolderInfo, int position) {
        // check valid input
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ManageCategory)) {
            // Taps are ignored while an earlier tap's 300 ms ManageCategory hold window is still
            // running.
            return false;
        }
        // register event time
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.ManageCategory);

        String currentFolderUuid = folderHolderInfo.getUuid();
        // Position 3 opens the add-folder dialog anchored to R.id.anchor_view, positions up to 2
        // show the popup, and any other position does nothing. The method returns false in every
        // case.
        if (position == 3) {
            CommonSamsungAnalytics.insertLog("111", "1107");
            mPresenter.showAddFolderDialog(currentFolderUuid, R.id.anchor_view, getModeIndex());
        } else if (position <= 2) {
            CommonSamsungAnalytics.insertLog("111", "1122");
            ViewGroup itemView = (ViewGroup) folderHolderInfo.getTouchedView();
            if (itemView == null) {
                return false;
            }
            // The popup is anchored at the recorded touch coordinates inside the touched row.
            View anchorView = AnchorViewUtils.getAnchorView(mRecyclerView, itemView, folderHolderInfo.getTouchPos()[0], folderHolderInfo.getTouchPos()[1]);
            showPopupMenu(folderHolderInfo, position, anchorView);
        }
        return false;
    }

    @Override
    public boolean onItemLongPressed(int viewType) {
        mRecyclerView.requestDisallowInterceptTouchEvent(true);
        // For view type 2, edit mode starts only if My Folders exists and has children. When it is
        // the only non-dimmed row shown, it is first passed to setExpandedStatus with false at
        // index 0.
        if (viewType == 2) {
            NotesFolder folderData = mPresenter.getFolderData(FolderConstants.MyFolders.UUID);
            if (folderData == null) {
                return false;
            }
            if (mPresenter.getFolderDisplayDataList().size() - mPresenter.getDimFolderCount() == 1 && folderData.hasChild()) {
                mPresenter.setExpandedStatus(false, FolderConstants.MyFolders.UUID, 0);
            } else if (folderData.hasChild()) {
                // do nothing
            } else {
                return false;
            }
            mFragmentContract.setMode(3);
        } else {
            // The long-press flag is set before the switch to mode 3, and multi-selection starts
            // after it.
            mRecyclerView.setLongPressed(true);
            mFragmentContract.setMode(3);
            mRecyclerView.startLongPressMultiSelection();
        }
        return true;
    }

    @Override
    public void onLayout() {
        MainLogger.i(TAG, "onLayout");
        // Only sets toolbar and header state; the add-folder item is attached with false as the
        // second argument, unlike ManageEditMode's true.
        mActionMenuController.setToolbarTitle(R.string.manage_folder);
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        mPresenter.attachAddFolderItem(true, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        NotesFolder folderData = mPresenter.getFolderData(FolderConstants.MyFolders.UUID);
        // The options menu, with its Edit item, is shown only when My Folders exists and has at
        // least one child.
        if (folderData == null || folderData.getChildren().isEmpty()) {
            return;
        }
        inflater.inflate(R.menu.folderlist_manage, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // check valid input
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        // register event time
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Menu);

        // Before switching to mode 3, the visible non-dimmed row count is checked. If it is 1, My
        // Folders goes through setExpandedStatus with false. If it is 2, the row at index 1 is
        // pre-checked; for example, My Folders plus one folder with nothing dimmed gives 2 - 0 =
        // 2, so that folder starts checked.
        if (item.getItemId() == R.id.action_edit) {
            CommonSamsungAnalytics.insertLog("111", "1108");
            List<NotesFolder> folderList = mPresenter.getFolderDisplayDataList();
            if (folderList != null) {
                if (folderList.size() - mPresenter.getDimFolderCount() == 1) {
                    mPresenter.setExpandedStatus(false, FolderConstants.MyFolders.UUID, 0);
                }
                if (folderList.size() - mPresenter.getDimFolderCount() == 2) {
                    mPresenter.addCheckedItem(folderList.get(1).getUuid());
                }
            }
            mFragmentContract.setMode(3);
            return true;
        }
        return false;
    }

    private void showPopupMenu(FolderHolderInfo folderHolderInfo, int index, View anchorView) {
        PopupMenu popupMenu = new PopupMenu(anchorView.getContext(), anchorView, Gravity.START);
        MenuInflater iconPopupInflater = mFragment.getActivity().getMenuInflater();
        iconPopupInflater.inflate(R.menu.drawer_popup_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        String uuid = folderHolderInfo.getUuid();

        // Index 2 removes rename, delete and change color from the popup.
        if (index == 2) {
            menu.removeItem(R.id.rename);
            menu.removeItem(R.id.delete);
            menu.removeItem(R.id.change_color);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item opens a dialog for the captured UUID, anchored by the anchor view's
                // id. Change color wraps the single UUID in a list to match the multi-folder call.
                // The click returns false.
                int i = item.getItemId();
                if (i == R.id.create) {
                    CommonSamsungAnalytics.insertLog("111", "1301");
                    mPresenter.showAddFolderDialog(uuid, anchorView.getId(), getModeIndex());
                } else if (i == R.id.rename) {
                    CommonSamsungAnalytics.insertLog("111", "1302");
                    mPresenter.showRenameFolderDialog(uuid, anchorView.getId());
                } else if (i == R.id.delete) {
                    CommonSamsungAnalytics.insertLog("111", "1303");
                    mPresenter.showDeleteFolderDialog(uuid, anchorView.getId());
                } else if (i == R.id.change_color) {
                    mPresenter.showChangeColorDialog(new ArrayList<>(Arrays.asList(uuid)),
                            anchorView.getId());
                }
                return false;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }
}
