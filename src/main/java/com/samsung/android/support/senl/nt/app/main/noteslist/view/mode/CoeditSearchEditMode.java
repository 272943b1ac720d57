/*
 * Runs the selection state entered from the shared-notes search, registered as mode 16. It
 * inherits CoeditSearchMode's search view but disables it on layout. Layout opens a session
 * connection, mode end closes it, and list, menu and check-box work goes to an EditModeView. Back
 * logs an analytics event and returns to mode 26, the index CoeditSearchMode reports. The
 * move-to-notebook action is handled here, and leave-shared-note is overridden to act only when
 * exactly one note is checked.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditNameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;

/**
 * <PRE>
 * Coedit Edit Mode
 * </PRE>
 */
public class CoeditSearchEditMode extends CoeditSearchMode implements EditModeView.Contract {
    private static final String TAG = "CoeditSearchEditMode";

    private final EditModeView mEditModeView;

    public CoeditSearchEditMode(ModeParams modeParams) {
        // The parent constructor registers its search contract under getModeIndex(), which here
        // already returns 16, and this runs before mEditModeView is assigned.
        super(modeParams);
        mEditModeView = new EditModeView(modeParams, this);
    }

    @Override
    public void onDataChanged(int type) {
        // Calls onDataChangedBase rather than the parent's onDataChanged, unlike
        // onRestoreDataChanged below.
        super.onDataChangedBase(type);

        mEditModeView.onDataChangedEdit(type);
    }

    @Override
    public boolean onItemLongPressed(String mUuid) {
        // Bypasses CoeditSearchMode's override, which would check the note and switch to mode 16
        // again, so only the base handling runs.
        return onItemLongPressedBase(mUuid);
    }

    @Override
    public int getModeIndex() {
        return 16;
    }

    @Override
    public void onLayout() {
        // Neither onLayoutBase nor super.onLayout is called here. The inherited search view is
        // disabled instead of being laid out again.
        mSessionConnector.connect();
        mEditModeView.onLayout();
        mSearchModeView.disableSearchView();
    }

    @Override
    public void onModeEnd() {
        // The search view's mode end runs only when the presenter's state reports a mode other
        // than 26; when that state is 26 the search view is left as is.
        if (mPresenter.getStateInfo().getModeIndex() != 26) {
            mSearchModeView.onModeEnd();
        }
        mSessionConnector.disconnect();
        mEditModeView.onModeEndEdit();
    }

    @Override
    public void onRestoreDataChanged(int type) {
        // As in onLayout's counterpart, a restore skips onDataChangedEdit and runs only the edit
        // view's restore handling.
        super.onDataChanged(type);
        mEditModeView.onRestoreDataChanged(type);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        // The edit view is tried first. Every other item, including ones that match neither id
        // below, is reported as handled.
        if (mEditModeView.onOptionsItemSelectedCoeditEdit(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_switch_to_notebook) {
            switchToNewNotebook();
            return true;
        }
        if (item.getItemId() == R.id.action_leave_shared_note) {
            leaveSharedNote();
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mEditModeView.onPrepareOptionsMenuCoeditEdit(true);
    }

    @Override
    public void showBottomNavigation(boolean isVisible) {
        mActionMenuController.showBottomNavigation(isVisible);
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo holderInfo, CheckBox checkBox) {
        // Unlike CoeditEditMode, every holder, sub headers included, gets a visible check box.
        checkBox.setVisibility(View.VISIBLE);
        mEditModeView.updateCheckBoxStateEdit(holderInfo, checkBox);
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        mEditModeView.onSelectAll(isSelectAll);
    }

    @Override
    public boolean setEditMode(boolean isEditMode) {
        // Never switches mode from here.
        return false;
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        // Toggles the note's membership in the presenter's checked set.
        onItemChecked(mainEntryParam.getUuid(), !mPresenter.isUuidInCheckedNotes(mainEntryParam.getUuid()));
    }

    @Override
    public boolean onBackKeyDown() {
        // Back is reported as handled only when the switch to mode 26 succeeds.
        CommonSamsungAnalytics.insertLog("680");
        return mNotesView.setMode(26);
    }

    @Override
    public void releaseEditMode() {

    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // Key events are never consumed here, and the edit view's key handling is not used.
        return false;
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Checked uuids with no document-map entry are skipped, so the list can be shorter than the
     * checked set.
     */
    private ArrayList<String> getCheckedNotesSpaceId() {
        ArrayList<String> notesSpaceId = new ArrayList<>();
        ArrayList<String> notesUuid = mPresenter.getCheckedNotesUUID();

        for (String uuid : notesUuid) {
            MainListEntry mainListEntry = mPresenter.getDocumentMap().getNoteData(uuid);
            if (mainListEntry == null) {
                continue;
            }
            notesSpaceId.add(mainListEntry.getMdeSpaceId());
        }
        MainCoeditLogger.d(TAG, "getCheckedNotesSpaceId# size : " + notesSpaceId.size());
        return notesSpaceId;
    }

    private void switchToNewNotebook() {
        // Only the first checked note's space id is used.
        String spaceId = getCheckedNotesSpaceId().get(0);
        MainCoeditLogger.d(TAG, "switchToNewNotebook# spaceId : " + spaceId);
        CoeditNameDialogFragment fragment = new CoeditNameDialogFragment();
        fragment.setAnchorViewId(R.id.action_switch_to_notebook);
        fragment.setEditDialogResultListener(new IEditDialogResult() {
            @Override
            public void onEditDialogDismiss() {
            }

            @Override
            public void onEditDialogResult(int buttonType, String inputText, String resultUrl, int resultMode) {
                // Only resultUrl from the dialog is used, and the back call then returns the list
                // to mode 26.
                mSessionConnector.requestSpaceMove(spaceId, resultUrl, false);
                onBackKeyDown();
            }
        });
        fragment.show(mFragment.getChildFragmentManager(), "add_notebook_dialog");
    }

    @Override
    public void leaveSharedNote() {
        ArrayList<String> checkedUuids = mPresenter.getCheckedNotesUUID();
        // Acts only when exactly one note is checked; with zero or two checked notes nothing
        // happens.
        if (checkedUuids.size() != 1) {
            return;
        }
        final MainListEntry listEntry = mPresenter.getDocumentMap().getNoteData(checkedUuids.get(0));
        if (listEntry == null) {
            return;
        }
        // The group and space ids are stored in inherited fields before leaveSpace runs with false
        // as its third argument.
        mSelectedGroupId = listEntry.getMdeGroupId();
        mSelectedSpaceId = listEntry.getMdeSpaceId();
        MainCoeditLogger.d(TAG, "leaveSharedNote# groupId: " + mSelectedGroupId + ", spaceId: " + mSelectedSpaceId);
        leaveSpace(mSelectedGroupId, mSelectedSpaceId, false);
    }
}
