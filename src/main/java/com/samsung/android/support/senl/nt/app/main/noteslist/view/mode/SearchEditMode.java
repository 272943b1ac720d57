/*
 * Runs search results in multi-select mode. It keeps SearchMode's search view but disables it, and
 * hands menu preparation, menu actions, key events, select-all, checkbox binding and focus changes
 * to an EditModeView built with this mode as its contract. Tapping a note or folder toggles its
 * checked state in the presenter instead of opening it. Back always leaves edit mode by asking the
 * notes view for mode 3 and is always consumed. Instance-state saving and restoring, pause and
 * resume do nothing.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class SearchEditMode extends SearchMode implements EditModeView.Contract {

    private static final String TAG = "SearchEditMode";
    /**
     * Built in the constructor right after super, so it is available to every callback below.
     */
    protected final EditModeView mEditModeView;

    public SearchEditMode(ModeParams param) {
        super(param);
        mEditModeView = new EditModeView(param, this);
    }

    @Override
    public int getModeIndex() {
        return 4;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean setEditMode(boolean isChecked) {
        // Always false; this mode does not switch in or out of edit through this call, and
        // releaseEditMode is the exit path.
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
    public void onPrepareOptionsMenu(Menu menu) {
        mEditModeView.onPrepareOptionsMenuEdit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mEditModeView.onOptionsItemSelectedEdit(item);
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        return onItemLongPressedBase(uuid);
    }

    @Override
    public void onViewChangeSaveInstanceState() {
    }

    @Override
    public void onViewChangeRestoreInstanceState() {
    }

    @Override
    public void onDataChanged(int changeType) {
        // Base data handling runs first so the edit view refreshes against updated presenter data.
        onDataChangedBase(changeType);
        mEditModeView.onDataChangedEdit(changeType);
    }

    @Override
    public void onLayout() {
        // Calls onLayoutBase rather than super.onLayout, then lays out the edit view, disables
        // search input and sets folder-path visibility from the current folder UUID.
        onLayoutBase();
        mEditModeView.onLayout();
        mSearchModeView.disableSearchView();
        mNotesView.setFolderPathLayoutVisibility(mPresenter.getStateInfo().getFolderUuid());
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onModeEnd() {
        // The search view's own mode end runs only when the presenter's state mode index is not 3;
        // the edit state always ends, and the next query is always skipped.
        if (mPresenter.getStateInfo().getModeIndex() != 3) {
            mSearchModeView.onModeEnd();
        }
        mEditModeView.onModeEndEdit();
        mSearchModeView.setSkipQuery(true);
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holderInfo) {
        return false;
    }

    @Override
    public void onSelectAll(boolean select) {
        mEditModeView.onSelectAll(select);
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        // Inverts the current state: a UUID already among the checked notes is passed false and
        // unchecked, otherwise true.
        onItemChecked(param.getUuid(), !mPresenter.isUuidInCheckedNotes(param.getUuid()));
    }

    @Override
    public void onSubFolderSelected(String folderUuid) {
        boolean isChecked = !mPresenter.isUuidInCheckedFolder(folderUuid);
        onItemChecked(folderUuid, isChecked);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return mEditModeView.onCustomKeyEventEdit(keyCode, event);
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        // Gives EditModeView a route to the base key handling, since onCustomKeyEvent here already
        // delegates to EditModeView.
        return onCustomKeyEventBase(keyCode, event);
    }

    @Override
    public void releaseEditMode() {
        // Analytics are logged and scrolling is stopped only when the notes view accepts mode 3.
        if (mNotesView.setMode(3)) {
            CommonSamsungAnalytics.insertLog("221");
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo holderInfo, CheckBox checkBox) {
        mEditModeView.updateCheckBoxStateEdit(holderInfo, checkBox);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mEditModeView.onWindowFocusChangedEdit(hasFocus);
    }

    @Override
    public void showBottomNavigation(boolean isEditMode) {
        mActionMenuController.showBottomNavigation(isEditMode);
    }

    @Override
    public boolean onBackKeyDown() {
        releaseEditMode();
        return true;
    }

    @Override
    public String getSearchSavedText() {
        // Without a search view the presenter's saved text is returned; otherwise SearchMode's
        // version is used.
        if (!mSearchModeView.hasSearchView()) {
            return mPresenter.getSavedSearchText();
        }
        return super.getSearchSavedText();
    }
}
