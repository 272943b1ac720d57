/*
 * Drives the browsing screen of an old-notes folder (mode index 20). It offers a top options menu
 * for search, edit, pin-to-favorites and view-by, plus a context popup for acting on a single
 * item. Search, through the menu or the Search key and Ctrl+F, switches to mode 3. Entering edit,
 * through the menu or a long press, switches to mode 21, and back switches to mode 22. onLayout
 * resets the toolbar, sets the title from the current folder and refreshes tip cards. An empty
 * list sends the view back to the old-notes folder unless a progress dialog is showing.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.IntentFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.tipcard.TipCardHelper;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

public class OldSelectMode extends BaseMode {
    private static final String TAG = "OldSelectMode";

    @Override
    public String getTag() {
        return TAG;
    }

    public OldSelectMode(ModeParams params) {
        super(params);
    }

    @Override
    public Intent getIntentForNoteSelected(MainEntryParam param) {
        return IntentFactory.makeIntent(5, mFragment.getActivity(), param);
    }

    @Override
    public int getModeIndex() {
        return 20;
    }

    @Override
    public boolean onBackKeyDown() {
        mNotesView.setMode(22);
        return true;
    }

    @Override
    public boolean onContextClick(final CommonHolderInfo holderInfo) {
        PopupMenu popup = createContextPopupMenu(holderInfo);
        // A null popup means no menu for this holder, so the click is reported as unhandled.
        if (popup == null) {
            return false;
        }

        String uuid = holderInfo.getUuid();
        MainLogger.d(getTag(), "onContextClick " + uuid);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Marks the clicked item as checked before dispatching, so the presenter actions
                // work on it. Unknown ids uncheck it again and return false.
                mPresenter.updateCheckedData(holderInfo, true);

                int id = item.getItemId();
                if (id == R.id.convert) {
                    mPresenter.showConvertNotesDialog();
                } else if (id == R.id.share) {
                    mPresenter.shareOldNotes();
                } else if (id == R.id.delete) {
                    mPresenter.showDeleteDialog();
                } else if (id == R.id.action_remove_from_favorites) {
                    mPresenter.updateFavorite(false);
                } else if (id == R.id.action_add_to_favorites) {
                    mPresenter.updateFavorite(true);
                } else {
                    mPresenter.updateCheckedData(holderInfo, false);
                    return false;
                }
                return true;
            }
        });
        popup.show();

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.old_noteslist_select, menu);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // The Search key, or F with the Ctrl meta bit set (other modifiers allowed), enters mode
        // 3; any other key falls through to the base handler.
        if ((keyCode == KeyEvent.KEYCODE_SEARCH) || ((keyCode == KeyEvent.KEYCODE_F) &&
                ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON))) {
            return mNotesView.setMode(3);
        }
        return super.onCustomKeyEvent(keyCode, event);
    }

    @Override
    public void onDataChanged(int count) {
        // While the addons progress dialog is showing, the redirect is skipped and base handling
        // runs with a count of 0.
        if (count == 0 && !mFragmentContract.getAddonsHandler().isProgressDialogShowing()) {
            MainLogger.d(getTag(), "onDataChanged# count 0, back to all note");
            mNotesView.onFolderSelected(FolderConstants.OldNotes.UUID);
            return ;
        }
        super.onDataChanged(count);
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        // The switch to edit mode happens before the base long-press handling, and the press is
        // always reported as consumed.
        setEditMode(true);
        super.onItemLongPressed(uuid);
        return true;
    }

    @Override
    public void onLayout() {
        // Resets the action bar for browsing: the select-all checkbox is hidden, checks are
        // cleared and the up arrow is enabled.
        mActionMenuController.setHideSelectAllCheckbox();
        mActionMenuController.resetCheckItems();
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        updateTitle();

        ViewModeUtils.updateRecyclerViewPaddingBottom(mFragment.getActivity(), mRecyclerView, false);

        setTipCard(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same duplicate-tap guard as edit mode, with a 1000 ms hold on the MemoList tag.
        if(!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)){
            return false;
        }
        UserInputSkipper.setHoldingEventTime(1000,UserInputSkipper.Tag.MemoList);


        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The analytics event id depends on whether the tablet layout is active.
            CommonSamsungAnalytics.insertLog("536",
                    NotesUtils.isTabletLayout(mFragment.getContext()) ? "8021" :
                            "0001");
            CommonSamsungAnalytics.insertLog("221");
            mNotesView.setMode(3);
        } else if (id == R.id.action_edit) {
            CommonSamsungAnalytics.insertLog("536",
                    NotesUtils.isTabletLayout(mFragment.getContext()) ? "8025" :
                            "1006");
            setEditMode(true);
        }  else if (id == R.id.action_pin_to_favorites) {
            mPresenter.clickPinToFavorites();
        }  else if (id == R.id.action_viewby) {
            CommonSamsungAnalytics.insertLog("536",
                    NotesUtils.isTabletLayout(mFragment.getContext()) ? "8027":
                            "1015");
            mPresenter.showViewByPopupMenu();
        } else {
            // Ids not handled here return false so other handlers can act on them.
            return false;
        }

        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // An empty list removes all four actions.
        if (mPresenter.getDocumentMap().getCommonDisplayListSize() == 0) {
            menu.removeItem(R.id.action_search);
            menu.removeItem(R.id.action_edit);
            menu.removeItem(R.id.action_pin_to_favorites);
            menu.removeItem(R.id.action_viewby);
        }
        if(NotesUtils.isPinFavorites()){
            // The null check is needed because the item may have just been removed for an empty
            // list.
            if(menu.findItem(R.id.action_pin_to_favorites) !=null)
                menu.findItem(R.id.action_pin_to_favorites).setTitle(R.string.dialog_sort_by_unpin_favorite_to_top);
        }

    }

    @Override
    public boolean setEditMode(boolean isDragAndDrop) {
        super.setEditMode(isDragAndDrop);
        return mNotesView.setMode(21);
    }

    @Override
    public void setNoHolderLayout() {
        TextView noteText = mNoHolderLayout.findViewById(R.id.no_note);
        TextView noteSubText = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noResultText = mNoHolderLayout.findViewById(R.id.no_result);

        // Of the three text views, only the "no notes" text is shown.
        noteText.setVisibility(View.VISIBLE);
        noteText.setText(R.string.no_notes);
        noteSubText.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
    }

    @Override
    public void updateTitle() {
        String folderUuid = mPresenter.getStateInfo().getCategoryUuid();
        String title;
        // Folder ids "1" and "2" map to fixed strings. Any other id is looked up in DataManager,
        // falling back to the converted-notes label when it is not found.
        if ("1".equals(folderUuid)) {
            title = mFragment.getResources().getString(R.string.uncategorised);
        } else if ("2".equals(folderUuid)) {
            title =  mFragment.getResources().getString(R.string.string_screen_off_memo);
        } else {
            NotesCategoryTreeEntity entity = DataManager.getInstance().getFolderData(folderUuid);
            title = (entity != null) ? entity.getDisplayName() : mContext.getResources().getString(R.string.converted_notes);
        }

        mActionMenuController.setToolbarTitle(title);
    }

    /**
     * Only caller 1, from onLayout, loads the convert-progress tip card; clearTipCard(true) then
     * runs for every caller.
     */
    private void setTipCard(int caller) {
        SepVersionLogger.log("setTipCard# caller : ", caller, getTag());
        TipCardHelper tipCardHelper = mPresenter.getTipCardHelper();

        // caller 1: called on layout
        if (caller == 1) {
            tipCardHelper.loadConvertProgressingTipCard();
        }

        tipCardHelper.clearTipCard(true);
    }

}
