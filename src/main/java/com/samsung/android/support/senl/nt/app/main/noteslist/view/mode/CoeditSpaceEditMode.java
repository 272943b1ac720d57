/*
 * Runs the selection state for notes inside one shared space, registered as mode 15. Layout opens
 * the session connection and lays out an EditModeView, and mode end disconnects and ends that
 * view. Data, menu, check-box, select-all and key events go to that view. Tapping a note toggles
 * its check, and back returns to mode 14.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;

/**
 * <PRE>
 * Coedit Edit Mode
 * </PRE>
 */
public class CoeditSpaceEditMode extends CoeditSpaceMode implements EditModeView.Contract {
    private static final String TAG = "CoeditSpaceEditMode";

    private final EditModeView mEditModeView;

    public CoeditSpaceEditMode(ModeParams modeParams) {
        super(modeParams);
        mEditModeView = new EditModeView(modeParams, this);
    }

    @Override
    public void onDataChanged(int type) {
        // Unlike onRestoreDataChanged, ordinary data changes also reach onDataChangedEdit.
        super.onDataChanged(type);

        mEditModeView.onDataChangedEdit(type);
    }

    @Override
    public int getModeIndex() {
        return 15;
    }

    @Override
    public void onLayout() {
        onLayoutBase();
        mSessionConnector.connect();
        mEditModeView.onLayout();
    }

    @Override
    public void onModeEnd() {
        mSessionConnector.disconnect();
        mEditModeView.onModeEndEdit();
    }

    @Override
    public void onRestoreDataChanged(int type) {
        super.onDataChanged(type);
        mEditModeView.onRestoreDataChanged(type);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit view handles menu items here; when it declines the item is unhandled, and
        // there are no move or leave actions.
        return mEditModeView.onOptionsItemSelectedCoeditEdit(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Passes false, where the whole-list and search edit modes pass true.
        mEditModeView.onPrepareOptionsMenuCoeditEdit(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mEditModeView.onWindowFocusChangedEdit(hasFocus);
    }

    @Override
    public void showBottomNavigation(boolean isVisible) {
        mActionMenuController.showBottomNavigation(isVisible);
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo holderInfo, CheckBox checkBox) {
        // Every holder gets a visible check box, with no sub-header exception.
        checkBox.setVisibility(View.VISIBLE);
        mEditModeView.updateCheckBoxStateEdit(holderInfo, checkBox);
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        mEditModeView.onSelectAll(isSelectAll);
    }

    @Override
    public boolean setEditMode(boolean isEditMode) {
        return false;
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        // A checked note becomes unchecked and an unchecked one becomes checked.
        onItemChecked(mainEntryParam.getUuid(), !mPresenter.isUuidInCheckedNotes(mainEntryParam.getUuid()));
    }

    @Override
    public boolean onBackKeyDown() {
        releaseEditMode();
        return true;
    }

    @Override
    public void releaseEditMode() {
        // Scrolling is stopped only when the switch to mode 14 succeeds.
        if (mNotesView.setMode(14)) {
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return mEditModeView.onCustomKeyEventEdit(keyCode, event);
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        // Lets the edit view reach the inherited onCustomKeyEventBase through its contract.
        return onCustomKeyEventBase(keyCode, event);
    }
}
