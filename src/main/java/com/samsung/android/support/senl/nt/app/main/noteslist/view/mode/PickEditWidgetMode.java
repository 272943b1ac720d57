/*
 * Note picking for a list widget: it reuses PickEditMode's selection but checks storage permission
 * before each selection, refuses dimmed notes and sends the checked notes to the widget when Done
 * is pressed. Row binding and attach run the superclass three-argument hook first and then the
 * one-argument variant. The Done button is enabled only while 1 to 10 notes are checked, and each
 * data change recalculates the checked set before the toolbar title shows its count.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

public class PickEditWidgetMode extends PickEditMode {
    private static final String TAG = "PickEditWidgetMode";

    public PickEditWidgetMode(ModeParams modeParams) {
        super(modeParams);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getModeIndex() {
        // Index 24 is also what onLayout compares against when it decides whether the bottom
        // picker tab is visible.
        return 24;
    }

    @Override
    public int getModeSearchIndex() {
        return 25;
    }

    @Override
    public void onBindViewHolder(CommonHolderInfo info, CheckBox chk, TextView moreButton) {
        super.onBindViewHolder(info, chk, moreButton);
        // Runs after the superclass has bound the checkbox and more button, so the one-argument
        // binding sees their final state.
        onBindViewHolder(info);
    }

    @Override
    public void onViewAttachedToWindow(CommonHolderInfo info, CheckBox chk, TextView moreButton) {
        super.onViewAttachedToWindow(info, chk, moreButton);
        onViewAttachedToWindow(info);
    }

    @Override
    public void onDataChanged(int eventType) {
        setNoNotesLayoutVisibility();

        // The checked data is recalculated before the title is set, so the count shown matches the
        // changed data.
        mPresenter.recalculateCheckedData();

        mActionMenuController.setEditCustomToolbarTitle(mPresenter.getCheckedDataCount());
    }

    @Override
    public void onLayout() {
        onLayoutBase();
        mEditModeView.onLayout();

        // Despite its name, tabIndex holds a visibility value; getModeIndex() returns 24 here, so
        // the tab is VISIBLE unless a subclass changes the index.
        int tabIndex = getModeIndex() == 24 ? View.VISIBLE : View.GONE;
        mPickerTabView.setBottomTab(tabIndex, mPresenter.getStateInfo().getFolderUuid());

        mActionMenuController.enableEditCustomToolbarTitle();
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        final String[] permissionGroups = PermissionCompat.getStoragePermissions(4);
        // isPermissionGranted is handed a Runnable that requests the storage permissions with
        // request code 102; when it returns false the selection is simply dropped, so the note
        // must be picked again.
        boolean hasPermission = PermissionHelper.isPermissionGranted(mFragment.getActivity(),
                new Runnable() {
                    @Override
                    public void run() {
                        PermissionHelper.requestPermissions(mFragment,
                                102, true, permissionGroups);
                    }
                }, permissionGroups);

        if (!hasPermission) {
            return;
        }

        // Dimmed notes cannot be selected
        if (mPresenter.isUuidInCheckedDimedNotes(param.getUuid())) {
            return;
        }

        super.onNoteSelected(param);
    }

    @Override
    public void onSelectAll() {
        onSelectAllForListWidget(true);
    }

    @Override
    public void handleActionDone() {
        sendNoteListToWidget();
    }

    @Override
    public void onItemChecked(String msgTag, boolean isChecked) {
        onItemCheckedForWidget(msgTag, isChecked);
    }

    @Override
    public int getCheckedDimedNotesCount() {
        return mPresenter.getCheckedDimedNotesInFolderCount();
    }

    @Override
    public void setBottomNavigationDoneViewEnabled() {
        int checkedDataCount = mPresenter.getCheckedDataCount();
        // Worked values: 0 checked disables Done, 1 and 10 enable it, 11 disables it again.
        setBottomNavigationDoneViewEnabled(
                0 < checkedDataCount && checkedDataCount <= 10);
    }
}
