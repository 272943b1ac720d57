/*
 * Provides the selection state of the tag list (mode 18) by handing most callbacks to an
 * EditModeView. The EditModeView calls back through its contract to leave edit mode, show the
 * bottom navigation and reach the base key handling. Tapping a note or sub-folder toggles its
 * checked state in the presenter. Back and release return to mode 19 when that was the previous
 * mode, and to mode 17 otherwise.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class HashTagEditMode extends HashTagMode implements EditModeView.Contract {
    private static final String TAG = "HashTagEditMode";

    private final EditModeView mEditModeView;

    public HashTagEditMode(ModeParams params) {
        super(params);
        // EditModeView is given this mode as its Contract, which lets it call releaseEditMode and
        // the other contract methods below.
        mEditModeView = new EditModeView(params, this);
    }

    @Override
    public int getModeIndex() {
        return 18;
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
    public void onDataChanged(int count) {
        // Calls the base data handler directly. HashTagMode's override still clears the tag
        // selection on zero items, but its toolbar subtitle refresh is skipped.
        onDataChangedBase(count);

        mEditModeView.onDataChangedEdit(count);
    }

    @Override
    public void onLayout() {
        // Uses the base layout instead of HashTagMode's, so the tip card and toolbar title setup
        // do not run; EditModeView then applies its own layout.
        onLayoutBase();

        mEditModeView.onLayout();
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holderInfo) {
        return false;
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo item, CheckBox itemView) {
        mEditModeView.updateCheckBoxStateEdit(item, itemView);
    }

    @Override
    public void onModeEnd() {
        mEditModeView.onModeEndEdit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mEditModeView.onWindowFocusChangedEdit(hasFocus);
    }

    @Override
    public void onSelectAll(boolean showPopup) {
        mEditModeView.onSelectAll(showPopup);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        return onItemLongPressedBase(uuid);
    }

    @Override
    public boolean setEditMode(boolean flag) {
        return false;
    }

    @Override
    public long getCurrentOptionsMenuStatus() {
        return mEditModeView.getCurrentOptionsMenuStatusEdit();
    }

    @Override
    public long getLastOptionsMenuStatus() {
        return mEditModeView.getMenuStatus();
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        // Inverts the current checked state. For example, a note already in the checked set is
        // passed false and becomes unchecked.
        boolean isChecked = !mPresenter.isUuidInCheckedNotes(param.getUuid());
        onItemChecked(param.getUuid(), isChecked);
    }

    @Override
    public void onSubFolderSelected(String uuid) {
        onItemChecked(uuid, !mPresenter.isUuidInCheckedFolder(uuid));
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        // Bypasses HashTagMode's search shortcuts, so EditModeView falls back to plain base key
        // handling.
        return onCustomKeyEventBase(keyCode, event);
    }

    @Override
    public void releaseEditMode() {
        // Returns to detail mode 19 when edit mode was entered from there; any other previous mode
        // goes back to tag list mode 17.
        int prevModeIndex = mPresenter.getStateInfo().getPrevModeIndex();
        int mode = 17;
        if (prevModeIndex == 19) {
            mode = 19;
        }

        // Logging and stopping the scroll happen only when the mode change succeeded.
        if (mNotesView.setMode(mode)) {
            CommonSamsungAnalytics.insertLog("115");
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void showBottomNavigation(boolean isShow) {
        mActionMenuController.showBottomNavigation(isShow);
    }

    @Override
    public boolean onBackKeyDown() {
        releaseEditMode();
        return true;
    }
}
