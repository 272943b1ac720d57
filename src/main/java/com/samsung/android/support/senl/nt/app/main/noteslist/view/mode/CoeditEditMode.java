/*
 * Runs the selection state of the shared-notes list, registered as mode 13. Layout opens a session
 * connection and mode end closes it, so the two must stay paired. Most list, menu, key and focus
 * events go to an EditModeView built with this object as its contract. Tapping a note toggles its
 * check instead of opening it, and back returns the list to mode 12. Two menu actions are handled
 * here: moving the first checked note's space to a target chosen in a name dialog, and leaving the
 * shared note.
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
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.SubHeaderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditNameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;

/**
 * <PRE>
 * Coedit Edit Mode
 * </PRE>
 */
public class CoeditEditMode extends CoeditMode implements EditModeView.Contract {
    private static final String TAG = "CoeditEditMode";

    private final EditModeView mEditModeView;

    public CoeditEditMode(ModeParams modeParams) {
        super(modeParams);
        mEditModeView = new EditModeView(modeParams, this);
    }

    @Override
    public void onLayout() {
        onLayoutBase();

        // The connection opened here is closed in onModeEnd, so every layout must be matched by a
        // mode end.
        mSessionConnector.connect();
        mEditModeView.onLayout();
    }

    @Override
    public int getModeIndex() {
        return 13;
    }

    @Override
    public void onModeEnd() {
        mSessionConnector.disconnect();
        mEditModeView.onModeEndEdit();
    }

    @Override
    public void onRestoreDataChanged(int type) {
        // Calls the parent's onDataChanged, not this class's override, so after a restore only
        // mEditModeView.onRestoreDataChanged runs and onDataChangedEdit does not.
        super.onDataChanged(type);

        mEditModeView.onRestoreDataChanged(type);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Events rejected by UserInputSkipper are reported as unhandled before any action runs.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        // The edit view gets the first chance at the item, and the two coedit actions below are
        // reached only when it declines. Any item that no branch matches is still reported as
        // handled.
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
        // Passes true, where the space edit mode passes false for the same call.
        mEditModeView.onPrepareOptionsMenuCoeditEdit(true);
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
    public void onDataChanged(int type) {
        super.onDataChanged(type);

        mEditModeView.onDataChangedEdit(type);
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo holderInfo, CheckBox checkBox) {
        // the sub header with id -17 gets no check box
        if (holderInfo.getHolderType() == 64
                && ((SubHeaderHolderInfo) holderInfo).getId() == -17L) {
            return;
        }
        checkBox.setVisibility(View.VISIBLE);
        mEditModeView.updateCheckBoxStateEdit(holderInfo, checkBox);
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        mEditModeView.onSelectAll(isSelectAll);
    }

    @Override
    public boolean setEditMode(boolean isEditMode) {
        // Always returns false and never switches mode from here.
        return false;
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        // Toggles the check: a note already in the presenter's checked set is unchecked and any
        // other is checked, so repeated taps on one note alternate.
        onItemChecked(mainEntryParam.getUuid(), !mPresenter.isUuidInCheckedNotes(mainEntryParam.getUuid()));
    }

    @Override
    public boolean onBackKeyDown() {
        releaseEditMode();
        return true;
    }

    @Override
    public void releaseEditMode() {
        // Scrolling is stopped only when the switch to mode 12 succeeds.
        if (mNotesView.setMode(12)) {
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
        return onCustomKeyEventBase(keyCode, event);
    }

    /**
     * Maps each checked uuid to its space id through the presenter's document map. Uuids with no
     * entry are skipped, so three checked notes with one missing entry yield two ids.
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
        // Only the first checked note's space id is used, even when several notes are checked.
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
                // The dialog's resultUrl becomes the move target, and buttonType, inputText and
                // resultMode are not read. The back call that follows releases edit mode to mode
                // 12.
                mSessionConnector.requestSpaceMove(spaceId, resultUrl, false);
                onBackKeyDown();
            }
        });
        fragment.show(mFragment.getChildFragmentManager(), "add_notebook_dialog");
    }
}
