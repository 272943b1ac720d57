/*
 * Drives the notes list while it shows the recycle bin. It sets the toolbar title and a subtitle
 * that counts binned folders and notes, and shows a banner message only while the list has
 * entries. With an empty list it also drops the edit and empty-bin actions from the options menu.
 * Tapping a note opens it through an intent, while tapping a subfolder only shows a toast. A
 * context popup restores or deletes the pressed item by first marking it checked in the presenter,
 * and long press or the edit action switches the notes view to mode 6. executeDeleteExpiredNotes
 * runs on layout, and on data changes unless a restore task is running; back presses cancel any
 * running restore task before popping history.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.IntentFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

public class RecycleBinSelectMode extends BaseMode {

    private static final String TAG = "RecycleBinSelectMode";

    /**
     * Banner container, inflated lazily on the first showRecycleBinMessage call and reused after
     * that; if inflation finds nothing it stays null and the next call tries again.
     */
    private FrameLayout mRecycleBinMessageContainer;


    public RecycleBinSelectMode(ModeParams param) {
        super(param);
    }

    @Override
    public int getModeIndex() {
        return 5;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notelist_recyclebin_select, menu);
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        CommonSamsungAnalytics.insertLog("531", "5303");
        super.onNoteSelected(param);
    }

    @Override
    public void onSubFolderSelected(String folderUuid) {
        // The base handler is not called, so a subfolder in the bin is never opened; the tap only
        // shows a toast.
        ToastHandler.show(mFragment.getContext(), R.string.recycle_bin_sub_folder_select_toast, Toast.LENGTH_SHORT);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        DocumentMap documentMap = mPresenter.getDocumentMap();
        int listSize = documentMap.getCommonDisplayListSize();

        // With an empty display list the edit and empty-bin actions are removed, and the banner is
        // hidden: listSize 0 gives showRecycleBinMessage(false), while listSize 3 keeps both items
        // and shows the banner.
        if (listSize == 0) {
            menu.removeItem(R.id.action_recyclebin_edit);
            menu.removeItem(R.id.action_recyclebin_empty_bin);
        }

        showRecycleBinMessage(listSize > 0);
    }

    @Override
    public Intent getIntentForNoteSelected(MainEntryParam param) {
        return IntentFactory.makeIntent(2, mFragment.getActivity(), param);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu taps arriving inside the hold window are dropped; once a tap is accepted, further
        // menu events are held off for 300 ms.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);

        int id = item.getItemId();
        if (id == R.id.action_recyclebin_edit) {
            CommonSamsungAnalytics.insertLog("531", "5301");
            setEditMode(true);
        } else if (id == R.id.action_recyclebin_empty_bin) {
            CommonSamsungAnalytics.insertLog("531", "5302");
            // Emptying the bin checks every entry without showing checkboxes, then opens the
            // delete dialog over that selection.
            mPresenter.selectAllWithoutCheckBox(true);
            mPresenter.showDeleteDialog(true);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onBackKeyDown() {
        // On tablet layouts the base back handling is skipped entirely; on phones the base handler
        // gets the first chance, and only if it declines is the restore task cancelled and history
        // popped.
        if (NotesUtils.isTabletLayout(mFragment.getContext())) {
            cancelRunningTask(TaskFactory.RestoreTask.class.getSimpleName());
            return backStackHistory();
        } else {
            if (super.onBackKeyDown()) {
                return true;
            }
            cancelRunningTask(TaskFactory.RestoreTask.class.getSimpleName());
            return backStackHistory();
        }
    }

    @Override
    public void onLayout() {
        super.onLayout();
        setTipCard(1);

        mActionMenuController.setToolbarTitle(R.string.recycle_bin_title);
        mActionMenuController.setDisplayHomeAsUpEnabled(true);

        setSubTitle();

        // Runs every time the layout is built, after the title and subtitle are set.
        executeDeleteExpiredNotes();
    }

    @Override
    public void onModeEnd() {
        showRecycleBinMessage(false);
        setActionBarSubTitle("");
    }

    @Override
    public void onDataChanged(int type) {
        super.onDataChanged(type);

        setSubTitle();
        // A running task is looked up by the RestoreTask simple class name, the same key that
        // onBackKeyDown cancels; the expired-note pass is skipped while such a task exists and is
        // not cancelled.
        TaskFactory.RestoreTask task =
                (TaskFactory.RestoreTask) mPresenter.getRunningTask(TaskFactory.RestoreTask.class.getSimpleName());
        if (task == null || task.isCancelled()) {
            executeDeleteExpiredNotes();
        }
    }

    @Override
    public boolean onContextClick(final CommonHolderInfo holderInfo) {

        PopupMenu popupMenu = createContextPopupMenu(holderInfo);
        // A null popup means there is nothing to show, so false is returned and the click is not
        // consumed.
        if (popupMenu == null) {
            return false;
        }

        MainLogger.d(TAG, "onContextClick " + holderInfo.getUuid());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The pressed item is marked checked first because the restore task and the delete
                // dialog act on the presenter's checked note and folder UUIDs; for any other menu
                // id the mark is undone and the click is reported unhandled.
                mPresenter.updateCheckedData(holderInfo, true);
                final int itemId = item.getItemId();
                if (itemId == R.id.action_restore) {
                    TaskFactory.RestoreTask restoreTask = new TaskFactory.RestoreTask(mFragment.getActivity());
                    restoreTask.execute(mPresenter.getCheckedNotesUUID(), mPresenter.getCheckedFolderUUID());
                } else if (itemId == R.id.action_delete) {
                    mPresenter.showDeleteDialog();
                } else {
                    mPresenter.updateCheckedData(holderInfo, false);
                    return false;
                }
                return true;
            }
        });
        popupMenu.show();

        return true;
    }

    @Override
    public void onBindViewHolder(CommonHolderInfo holderInfo, CheckBox checkBox, TextView moreButton) {
        super.onBindViewHolder(holderInfo, checkBox, moreButton);

        MainListEntry data = mPresenter.getDocumentMap().getNoteData(holderInfo.getUuid());
        if (data == null) {
            return;
        }

        // Feeds the time the note was moved to the bin into the due-date view; entries missing
        // from the document map keep only the base binding.
        holderInfo.setDueDateViewVisible(data.getRecycleBinTimeMoved());
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        CommonSamsungAnalytics.insertLog("531", "5306");
        // Edit mode is entered before the base long-press handler runs, with an analytics event
        // logged for each step.
        setEditMode(true);
        CommonSamsungAnalytics.insertLog("532");
        super.onItemLongPressed(uuid);
        return true;
    }

    @Override
    public boolean setEditMode(boolean isChecked) {
        super.setEditMode(isChecked);
        // The return value is whether the notes view accepted mode 6; the result of the base call
        // is ignored.
        return mNotesView.setMode(6);
    }

    @Override
    public void setNoHolderLayout() {
        TextView noNotesLargeText = mNoHolderLayout.findViewById(R.id.no_note);
        TextView subMessageText = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noResultText = mNoHolderLayout.findViewById(R.id.no_result);

        noNotesLargeText.setVisibility(View.VISIBLE);
        noNotesLargeText.setText(R.string.no_items);
        subMessageText.setVisibility(View.VISIBLE);
        subMessageText.setText(mFragment.getResources().getString(R.string.recyclebin_notification_msg, "4.2.2"));
        noResultText.setVisibility(View.GONE);
    }

    private void setActionBarSubTitle(String subTitle) {
        ActionBar actionBar = ((AppCompatActivity) mFragment.getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Assumes the hosting activity is an AppCompatActivity; nothing happens if it has no
            // support action bar.
            actionBar.setSubtitle(Editable.Factory.getInstance().newEditable(subTitle));
        }
    }

    private void setSubTitle() {
        // A fragment with no context is detached, and getResources would throw, so the subtitle is
        // left unchanged.
        if (mFragment.getContext() == null) {
            return;
        }

        Resources res = mFragment.getResources();
        int noteCount = mPresenter.getDocumentMap().getNoteDataCount();
        String noteStr = noteCount == 0 ? "" :
                res.getQuantityString(R.plurals.plurals_count_notes, noteCount, noteCount);
        int folderCount = mPresenter.getDocumentMap().getFolderCount();
        String folderStr = folderCount == 0 ? "" :
                res.getQuantityString(R.plurals.plurals_count_folders, folderCount, folderCount);

        // Folder text comes first: 2 folders and 3 notes give the folder string, the comma string,
        // a space, then the note string; 0 folders gives only the note string, and both zero give
        // an empty subtitle.
        String text = folderStr;
        if ((noteCount != 0 && folderCount != 0)) { // separate
            text += res.getString(R.string.string_comma) + " ";
        }
        text += noteStr;

        MainLogger.i(TAG, "setSubTitle# " + text);
        mActionMenuController.setToolbarSubTitle(text);
        setActionBarSubTitle(text);
    }

    private void setTipCard(int caller) {
        // Does nothing when hasCreatePostLogic() is true; otherwise it clears the tip card, and
        // caller is used only in the log.
        if(hasCreatePostLogic()){
            return;
        }
        MainLogger.i(getTag(), "setTipCard# caller : " + caller);
        mPresenter.getTipCardHelper().clearTipCard(false);
    }

    public void showRecycleBinMessage(boolean show) {
        MainLogger.i(getTag(), "showRecycleBinMessage# show : " + show);

        if (mRecycleBinMessageContainer == null) {
            mRecycleBinMessageContainer = (FrameLayout) ViewModeUtils.getInflatedView(mFragment.getView(), R.id.recyclebin_message_container, R.id.inflate_recyclebin_message_container);
            if (mRecycleBinMessageContainer == null) {
                return;
            }
            TextView description = mRecycleBinMessageContainer.findViewById(R.id.recyclebin_message_description);
            description.setText(mFragment.getResources().getString(R.string.recycle_bin_message));
        }

        // Only visibility changes on later calls; the description text is set once, at inflation.
        mRecycleBinMessageContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
