/*
 * Note picking from the notes list, with a bottom folder tab strip shown when the mode is laid out
 * and hidden when it ends. Choosing a tab clears any checked items before switching folder, and
 * back first tries to return to the previously visited folder. Ctrl+F, the search key and the
 * search menu item all switch to mode 3, while Ctrl+N creates a note in My Folders. Long presses
 * and context clicks are ignored.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.PickerTabView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class PickMode extends BaseMode {
    private static final String TAG = "PickMode";
    /**
     * Created in the constructor; its contract clears checks and changes folder when a tab is
     * picked, and forwards bottom margin changes to the action menu controller.
     */
    private final PickerTabView mPickerTabView;

    public PickMode(ModeParams modeParams) {
        super(modeParams);
        mPickerTabView = new PickerTabView(mFragment);
        mPickerTabView.setTabContract(new PickerTabView.TabViewContract() {
            @Override
            public void onTabSelected(String folderUuid) {
                // Cleared first so items checked in the previous folder do not carry over to the
                // newly selected one.
                mPresenter.clearCheckedData();
                mNotesView.onFolderSelected(folderUuid);
            }

            @Override
            public void setNotesListBottomViewMargin(int margin) {
                mActionMenuController.setNotesListBottomViewMargin(margin);
            }

        });
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getModeIndex() {
        return 7;
    }

    @Override
    public void onLayout() {
        super.onLayout();

        // The value 1 is only used as the caller number in setTipCard's log line.
        setTipCard(1);

        mActionMenuController.setToolbarTitle(R.string.select_notes);
        mActionMenuController.setDisplayHomeAsUpEnabled(false);
        mPickerTabView.setBottomTab(View.VISIBLE, mPresenter.getStateInfo().getFolderUuid());
    }

    @Override
    public void onModeEnd() {
        // Hides the strip that onLayout showed, passing the current folder uuid again.
        mPickerTabView.setBottomTab(View.GONE, mPresenter.getStateInfo().getFolderUuid());
    }

    @Override
    public void setNoHolderLayout() {
        setBaseNoHolderLayout();

        // Hide the sub text of the empty layout for this caller
        if (mPresenter.getStateInfo().getCaller() == 9) {
            mNoHolderLayout.findViewById(R.id.no_note_sub).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_F:
                // Ctrl+F opens search (mode 3); a plain F goes to the base key handling.
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                    return mNotesView.setMode(3);
                }
                return super.onCustomKeyEvent(keyCode, event);

            case KeyEvent.KEYCODE_SEARCH: {
                return mNotesView.setMode(3);
            }

            case KeyEvent.KEYCODE_N:
                // Acts on any action other than ACTION_DOWN, so a single press creates one note; a
                // plain N returns false without reaching the base handler.
                if (event.getAction() != KeyEvent.ACTION_DOWN
                        && (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                    mNotesView.onNewNote(FolderConstants.MyFolders.UUID, 1);
                    return true;
                }

                return false;

            default:
                return super.onCustomKeyEvent(keyCode, event);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.noteslist_pick, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search is removed when nothing is displayed, and Select all is removed while the current
        // folder is All notes.
        if(mPresenter.getDocumentMap().getCommonDisplayList().size() == 0) {
            menu.removeItem(R.id.action_search);
        }

        if(FolderConstants.AllNotes.UUID.equals(mPresenter.getStateInfo().getFolderUuid())) {
            menu.removeItem(R.id.action_select_all_notes);
        }
    }

    @Override
    public boolean onItemLongPressed(String msgTag) {
        // do nothing
        return false;
    }

    @Override
    public boolean onContextClick(CommonHolderInfo info) {
        // do nothing
        return false;
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        CommonSamsungAnalytics.insertLog("621", "6203");
        super.onNoteSelected(param);
    }

    @Override
    public boolean onBackKeyDown() {
        // On tablet layouts the superclass back handling is skipped; on other layouts it runs
        // first, and the folder history is consulted only when it returns false.
        if (NotesUtils.isTabletLayout(mFragment.getContext()) || !super.onBackKeyDown()) {
            String beforeFolderUuId = mPresenter.getDocumentMap().getBackFolderHistory();

            // Goes back to the previous folder only if one is recorded, it is not the recycle bin,
            // and it is either All notes or a folder that FeatureUtils.isSubFolderExist accepts
            // for this mode; otherwise the superclass decides.
            if (beforeFolderUuId != null && (!FolderConstants.RecycleBin.UUID.equals(beforeFolderUuId) &&
                    (FeatureUtils.isSubFolderExist(getModeIndex(), beforeFolderUuId) ||
                            FolderConstants.AllNotes.UUID.equals(beforeFolderUuId)))) {
                mNotesView.onFolderSelected(beforeFolderUuId);
                return true;
            } else {
                return super.onBackKeyDown();
            }
        }
        // Reached when the superclass handled back on a non-tablet layout, so the event counts as
        // consumed.
        return true;
    }

    private void setTipCard(int caller) {
        // When hasCreatePostLogic() is true, the tip card is left untouched and nothing is logged.
        if (hasCreatePostLogic()) {
            return;
        }

        SepVersionLogger.logWithValue("setTipCard# caller : ", caller, getTag());

        mPresenter.getTipCardHelper().clearTipCard(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Events inside the MemoList holding window are dropped; every accepted event sets a 1000
        // ms hold before the item is even examined, so the hold applies when false is returned
        // too.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            return false;
        }

        UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.MemoList);
        if (item.getItemId() == R.id.action_search) {
            CommonSamsungAnalytics.insertLog("621", "6702");
            CommonSamsungAnalytics.insertLog("221");
            mNotesView.setMode(3);
            return true;
        }
        return false;
    }
}
