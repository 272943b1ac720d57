/*
 * Runs the notes list for one co-edit space, mode 14, keyed by the group id and space id read from
 * the presenter's state. onLayout reads those ids, checks that the space still maps to a group,
 * and then registers a space-deleted broadcast receiver and an event-bus listener. onModeEnd and
 * onDestroy unregister both. Options menu actions go to the session connector or to CoeditBaseMode
 * helpers, and their async results come back through the listener fields. The ownership flag
 * mIsLeader is re-read on layout, resume and title update, and it controls the subtitle crown, the
 * menu items and the leave flow.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.util.SeslKoreanGeneralizer;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnector;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.CustomImageMarginSpan;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.CoeditHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.sync.receiver.CoeditSpaceDeleteReceivedReceiver;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.Event;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.EventManager;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.Listenable;

import java.util.Collections;

import importer.ImportCallback;

public class CoeditSpaceMode extends CoeditBaseMode {
    private static final String TAG = "CoeditSpaceMode";

    /**
     * Whether the current user owns this space; saved under "is_leader" so it survives recreation.
     */
    protected boolean mIsLeader;
    private String mGroupId;
    private String mSpaceId;
    /**
     * Import progress dialog; non-null only while it is shown, which keeps showImportProgress from
     * stacking dialogs.
     */
    private DialogFragment mProgressDialog;

    protected final CoeditSpaceDeleteReceivedReceiver mSpaceDeleteReceivedReceiver = new CoeditSpaceDeleteReceivedReceiver() {
        @Override
        public void onSpaceDeleted(String groupId, String groupName, String spaceId) {
            // A match on group id switches to mode 12 and shows a toast naming the group. A
            // broadcast with an empty group id is matched by space id instead and switches without
            // a toast.
            if (mGroupId.equals(groupId)) {
                MainCoeditLogger.i(TAG, "onSpaceDeleted# " + groupId + ", groupName: " + groupName);
                mNotesView.setMode(12);
                if (!TextUtils.isEmpty(groupName)) {
                    ToastHandler.show(mContext, new SeslKoreanGeneralizer().naturalizeText(mContext.getResources().getString(R.string.gcs_space_deleted_body, groupName)), Toast.LENGTH_LONG, false);
                }
            } else if (groupId.isEmpty() && mSpaceId.equals(spaceId)) {
                MainCoeditLogger.i(TAG, "onSpaceDeleted# " + spaceId);
                mNotesView.setMode(12);
            }
        }
    };

    /**
     * Passed to CoeditHelper when the picker opens; it shows the progress dialog when an import
     * starts and removes it when the import ends, whatever the result code.
     */
    private final ImportCallback mImportProgressListener = new ImportCallback() {
        @Override
        public void onEnded(String path, int result) {
            MainCoeditLogger.i(TAG, "ImportProgressListener onEnded# " + path + " errorCode: " + result);
            removeImportProgress();
        }

        @Override
        public void onProgress(int currentCount, int totalCount) {
            MainCoeditLogger.i(TAG, "ImportProgressListener onProgress# currentCount: " + currentCount + " totalCount: " + totalCount);
        }

        @Override
        public void onStarted(String path) {
            MainCoeditLogger.i(TAG, "ImportProgressListener onStarted# " + path);
            showImportProgress();
        }
    };

    /**
     * Event-bus listener registered in onLayout; events whose data is a String equal to this space
     * id start a download of the space.
     */
    protected final Listenable mEventListener = new Listenable() {
        @Override
        public String requestName() {
            return "COEDIT_ITEM_EVENT";
        }

        @Override
        public void run(Event event) {

            if (mSpaceId != null && event.getEventData() instanceof String && mSpaceId.equals(event.getEventData())) {
                // Goes through the one-argument override, so the two-argument requestDownload
                // receives mSpaceId for both parameters.
                requestDownload(mSpaceId);
            }
        }
    };

    /**
     * Result of a delete or leave request; both outcomes dismiss the dialog, and only success
     * leaves the space view.
     */
    private final CoeditSessionConnector.ActionResult mSpaceRemoveResultListener = new CoeditSessionConnector.ActionResult() {

        @Override
        public void onFail() {
            MainCoeditLogger.i(TAG, "SpaceRemoveResultListener# onFail");
            dismissDeleteDialog();
        }

        @Override
        public void onSuccess() {
            MainCoeditLogger.i(TAG, "SpaceRemoveResultListener# onSuccess");
            dismissDeleteDialog();
            onBackKeyDown();
        }
    };

    public CoeditSpaceMode(ModeParams modeParams) {
        super(modeParams);
    }

    /**
     * Returns true after navigating back when the space no longer resolves to a group id (null or
     * empty), so callers must stop their own work on true.
     */
    private boolean checkIsInvalidGroup() {
        String groupId = SesCoeditShareReadResolver.getInstance().getGroupId(mSpaceId);
        if (TextUtils.isEmpty(groupId)) {
            MainCoeditLogger.e(TAG, "checkIsInvalidGroup# true");
            onBackKeyDown();
            return true;
        }

        return false;
    }

    /**
     * Builds the toolbar subtitle from the plural string for memberCount; for an owner, a crown
     * image span is added at the start.
     */
    private Editable getSubTitle(int memberCount) {
        MainCoeditLogger.d(TAG, "getSubTitle# count: " + memberCount + ", isLeader: " + mIsLeader);
        Context context = mFragment.getContext();
        String subTitleString = context.getResources().getQuantityString(R.plurals.plurals_shared_with_n_members, memberCount, memberCount);
        Editable editable = Editable.Factory.getInstance().newEditable(subTitleString);
        if (mIsLeader) {
            Resources res = context.getResources();
            Drawable crownDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_gcs_space_sub_title_owner, null);
            // Directional mark that carries the owner crown span at the start of the subtitle
            editable.insert(0, LocaleUtils.isRTLMode() ? "\u200F" : "\u200E");
            // The span covers only index 0, the inserted mark, so the crown image replaces that
            // one character and the plural text is left as it is.
            editable.setSpan(new CustomImageMarginSpan(0, crownDrawable, (int) res.getDimension(R.dimen.gcs_space_sub_title_crown_padding_end),
                    (int) res.getDimension(R.dimen.gcs_group_list_item_count_icon_size), false), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return editable;
    }

    private void launchImportNotePickerActivity() {

        // When storage is full, a toast is shown and the method returns before the progress
        // listener is set, so no picker is opened.
        if (mSessionConnector.isStorageFull()) {
            ToastHandler.show(mContext, mContext.getResources().getString(R.string.co_edit_cannot_import_storage_full), Toast.LENGTH_LONG, false);
            return;
        }

        // The listener is set before the picker starts so its import callbacks reach this mode and
        // drive the progress dialog.
        CoeditHelper.setImportProgressListener(mImportProgressListener);

        Intent pickerIntent = new Intent(mFragment.getActivity().getApplicationContext(),
                NoteListAccessHandler.getNotePickerClass());
        pickerIntent.putExtra("spaceId", mSpaceId);
        pickerIntent.setAction("action_pick_notes_from_coedit_space");
        mFragment.startActivity(pickerIntent);
    }

    private void onLayoutSpaceMode() {
        // Runs only while the presenter state is still in space mode 14.
        if (mPresenter.getStateInfo().getModeIndex() != 14) {
            return;
        }

        setTitle();
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        mActionMenuController.showBottomNavigation(false);
    }

    private void onOptionsItemSelectedSALogging(int itemId) {
        String saEventName = "";
        if (itemId == R.id.action_group_member_list) {
            saEventName = "7522";
        } else if (itemId == R.id.action_edit) {
            saEventName = "7523";
        } else if (itemId == R.id.action_viewby) {
            saEventName = "7524";
        } else if (itemId == R.id.action_import_notes) {
            saEventName = "7525";
        } else if (itemId == R.id.action_switch_to_note) {
            saEventName = "7526";
        } else if (itemId == R.id.action_rename_shared_notebook) {
            saEventName = "7527";
        } else if (itemId == R.id.action_leave_shared_notebook) {
            // Leave is the only action logged with a detail value: "a" for the owner and "b" for a
            // member. It returns early so it is not logged a second time below. Ids not listed
            // here log nothing.
            String context = mIsLeader ? "a" : "b";
            CommonSamsungAnalytics.insertLog("681", "7528", context);

            return;
        } else if (itemId == R.id.action_delete_shared_notebook) {
            saEventName = "7529";
        } else {
            return;
        }

        CommonSamsungAnalytics.insertLog("681", saEventName);
    }

    private void removeImportProgress() {
        if (mProgressDialog != null) {
            MainCoeditLogger.i(TAG, "removeImportProgress#");
            // Dismissal allows state loss because onEnded can arrive after the fragment has saved
            // its state; clearing the field lets a later import show a new dialog.
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    private void setTitle() {
        // In this class getModeIndex always returns 14, so the guard only matters for a subclass
        // that overrides it.
        if (getModeIndex() != 14) {
            return;
        }

        mActionMenuController.setToolbarTitle(SesCoeditShareReadResolver.getInstance().getSpaceTitle(mSpaceId));
        updateTitle();
    }

    private void showImportProgress() {
        // Skipped when the fragment is not attached, since the child fragment manager is needed to
        // show the dialog.
        if (!mFragment.isAdded()) {
            return;
        }

        if (mProgressDialog != null) {
            MainCoeditLogger.i(TAG, "showImportProgress# already showing");
            return;
        }

        MainCoeditLogger.i(TAG, "showImportProgress#");
        mProgressDialog = DialogUtils.createProgressDialogFragment();
        // Shown with TAG so onRestoreInstanceState can find the same dialog again after
        // recreation.
        mProgressDialog.setCancelable(false);
        ((DialogUtils.ProgressDialogFragment) mProgressDialog)
                .showAllowingStateLoss(mFragment.getChildFragmentManager(), TAG);
    }

    private void switchToNewNote() {
        MainCoeditLogger.d(TAG, "switchToNewNote#");
        // Asks the session connector to move this space, then leaves the space view straight away
        // without waiting for a result.
        mSessionConnector.requestSpaceMove(mSpaceId, "", true);
        onBackKeyDown();
    }

    @Override
    public int getModeIndex() {
        return 14;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onBackKeyDown() {
        // On tablet layouts super.onBackKeyDown is skipped and the mode always switches to 12. On
        // phones super can consume the key first.
        boolean isTabletLayout = NotesUtils.isTabletLayout(mFragment.getContext());

        if (!isTabletLayout && super.onBackKeyDown()) {
            return true;
        }

        mActionMenuController.setDisplayHomeAsUpEnabled(false);
        mNotesView.setIsScrollToTop(true, 0);
        // Scrolling is stopped and the exit is logged only when setMode reports a change. Either
        // way the key counts as handled.
        if (mNotesView.setMode(12)) {
            mRecyclerView.stopScroll();
            CommonSamsungAnalytics.insertLog("680");
        }

        return true;
    }

    @Override
    public void onBindViewHolder(CommonHolderInfo holder, CheckBox menu, TextView status) {
        super.onBindViewHolder(holder, menu, status);

        CoeditMainListEntry entryData = mPresenter.getDocumentMap().getCoeditNoteData(holder.getUuid());
        if (entryData == null) {
            return;
        }

        // Placeholder entries are decorated by the base class, and the snapshot handling below is
        // skipped for them.
        if (decorateFakeNote(holder, entryData)) {
            return;
        }

        boolean isSnapUpdateRequired = entryData.isSnapShotUpdateRequired();
        // The second flag is true when the note has never been opened (first-opened time 0); notes
        // that need a new snapshot are also registered for an external snapshot fetch.
        holder.setCoeditExtraVisible(isSnapUpdateRequired, entryData.getMainListEntry().getFirstOpendAt() == 0);
        if (isSnapUpdateRequired) {
            registerExternalSnap(holder.getUuid(), entryData.getMainListEntry().getMdeSpaceId());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notelist_coedit_space_menu, menu);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // Ctrl+N creates a new co-edit note in this space
        if (keyCode == KeyEvent.KEYCODE_N) {
            // Only the key-up of Ctrl+N creates a note. A key-down, or N without Ctrl, returns
            // false without reaching super. After creating the note the event still goes on to
            // super.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    || (event.getMetaState() & KeyEvent.META_CTRL_ON) != KeyEvent.META_CTRL_ON) {
                return false;
            }
            mFragmentContract.onNewCoeditNote(mGroupId, mSpaceId, null, 1);
        }

        return super.onCustomKeyEvent(keyCode, event);
    }

    @Override
    public void onDataChanged(int totalNotesCount) {
        super.onDataChanged(totalNotesCount);

        setNoNotesLayoutVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the delete callback and unregisters the listeners that onLayout registered;
        // onModeEnd also unregisters them, so both paths clean up.
        mSessionConnector.releaseSpaceDeleteActionResult();

        EventManager.getEventBus().unregister(mEventListener);

        CoeditSpaceDeleteReceivedReceiver.unregisterReceiver(mContext, mSpaceDeleteReceivedReceiver);
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        // Edit mode is entered before super handles the long press, so super runs with edit mode
        // already on.
        setEditMode(true);
        super.onItemLongPressed(uuid);

        return true;
    }

    @Override
    public void onLayout() {
        // Ids and ownership are read before the group check, since checkIsInvalidGroup looks up
        // mSpaceId.
        mGroupId = mPresenter.getStateInfo().getGroupId();
        mSpaceId = mPresenter.getStateInfo().getSpaceId();
        mIsLeader = SesCoeditShareReadResolver.getInstance().isSpaceOwner(mSpaceId);

        // On an invalid group the base layout, the receiver and the bus listener are all skipped,
        // because the mode is already navigating away.
        if (checkIsInvalidGroup()) {
            return;
        }

        super.onLayout();
        onLayoutSpaceMode();
        CoeditSpaceDeleteReceivedReceiver.registerReceiver(mContext, mSpaceDeleteReceivedReceiver);

        EventManager.getEventBus().register(mEventListener);
    }

    @Override
    public void onModeEnd() {
        super.onModeEnd();

        // Removes the import listener and any progress dialog, so a late import callback does not
        // reach a mode that has ended.
        CoeditHelper.removeImportProgressListener();
        removeImportProgress();

        CoeditSpaceDeleteReceivedReceiver.unregisterReceiver(mContext, mSpaceDeleteReceivedReceiver);
        EventManager.getEventBus().unregister(mEventListener);

        // The presenter state already holds the next mode here. When that mode is another co-edit
        // space mode, the ids are kept for it; otherwise they are cleared.
        if (FeatureUtils.isCoeditSpaceMode(mPresenter.getStateInfo().getModeIndex())) {
            return;
        }

        mPresenter.getStateInfo().setGroupId(null);
        mPresenter.getStateInfo().setSpaceId(null);
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        super.onNoteSelected(param);

        CommonSamsungAnalytics.insertLog("680", "7521");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu clicks within 300 ms of the last accepted one are ignored; an ignored click returns
        // false.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300L,
                UserInputSkipper.Tag.Menu);
        MainCoeditLogger.d(TAG, "onOptionsItemSelected# onClick : " + item.getTitle());

        int id = item.getItemId();

        // Analytics are logged before the action runs, so an action that navigates away is still
        // recorded.
        onOptionsItemSelectedSALogging(id);

        if (id == R.id.action_group_member_list) {
            showCoeditMemberManage(mGroupId, mSpaceId, false);
        } else if (id == R.id.action_edit) {
            setEditMode(true);
        } else if (id == R.id.action_viewby) {
            mPresenter.showViewByPopupMenu();
        } else if (id == R.id.action_import_notes) {
            launchImportNotePickerActivity();
        } else if (id == R.id.action_switch_to_note) {
            switchToNewNote();
        } else if (id == R.id.action_rename_shared_notebook) {
            renameSpace(mSpaceId);
        } else if (id == R.id.action_leave_shared_notebook) {
            leaveSpace(mGroupId, mSpaceId, mIsLeader);
        } else if (id == R.id.action_delete_shared_notebook) {
            deleteSpace();
        }

        // Returns true for every accepted click, including ids that match no branch.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int totalNotesCount = mPresenter.getDocumentMap().getCommonDisplayListSize();

        // With 0 notes, edit, view-by and switch are removed. With 1 note, switch stays for an
        // owner. With 2 or more, switch is removed.
        if (totalNotesCount == 0) {
            menu.removeItem(R.id.action_edit);
            menu.removeItem(R.id.action_viewby);
            menu.removeItem(R.id.action_switch_to_note);
        } else if (totalNotesCount > 1) {
            menu.removeItem(R.id.action_switch_to_note);
        }

        // Members who are not the owner cannot switch, rename or delete the space; those items are
        // removed even if the note count would keep them.
        if (!mIsLeader) {
            menu.removeItem(R.id.action_switch_to_note);
            menu.removeItem(R.id.action_rename_shared_notebook);
            menu.removeItem(R.id.action_delete_shared_notebook);
        }

        // Import is offered only when the main list repository reports a non-zero count for these
        // arguments.
        if (mPresenter.getDocumentMap().getMainListRepository().getAllNoteCount(0, true) == 0) {
            menu.removeItem(R.id.action_import_notes);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        mGroupId = mPresenter.getStateInfo().getGroupId();
        mSpaceId = mPresenter.getStateInfo().getSpaceId();
        mIsLeader = savedInstanceState.getBoolean("is_leader");
        // Reattaches the progress dialog that showImportProgress added under TAG, so
        // removeImportProgress can still dismiss it after recreation.
        mProgressDialog = (DialogFragment) mFragment.getChildFragmentManager().findFragmentByTag(TAG);

        // Hands the same listener back to CoeditHelper so an import that was running before
        // recreation still ends the dialog.
        CoeditHelper.restoreImportProgressListener(mImportProgressListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ownership is read again on resume, so the title and menu match the current owner.
        mIsLeader = SesCoeditShareReadResolver.getInstance().isSpaceOwner(mSpaceId);
        setTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_leader", mIsLeader);
    }

    @Override
    public void onSpaceDelete() {
        // The delete button turns into a progress indicator only when the connector accepts the
        // request; the result then arrives at mSpaceRemoveResultListener.
        if (mSessionConnector.requestSpaceDelete(mGroupId, mSpaceId, false, mSpaceRemoveResultListener, null, 0L)) {
            replaceDeleteBtnToProgress("delete_notebook_dialog");
        }
    }

    @Override
    public void onSpaceLeave() {
        if (mIsLeader) {
            // An owner cannot leave directly; the member manager is opened with its flag set to
            // true instead.
            showCoeditMemberManage(mGroupId, mSpaceId, true);
        } else {
            if (mSessionConnector.requestSpaceLeave(mGroupId, mSpaceId, mSpaceRemoveResultListener)) {
                replaceDeleteBtnToProgress("leave_notebook_dialog");
            }
        }
    }

    @Override
    public void onSpaceRenameSuccess() {
        setTitle();
    }

    @Override
    public void requestDownload(String groupId) {
        requestDownload(mSpaceId, groupId);
    }

    @Override
    public void requestSync(boolean isUserRequested, String reason) {
        // Syncs only the space id from the presenter state, as a one-item list; a null id logs an
        // error and does nothing.
        if (mPresenter.getStateInfo().getSpaceId() == null) {
            MainCoeditLogger.e(TAG, "requestSync : getStateInfo().getSpaceId() null");
            return;
        }

        requestSync(Collections.singletonList(mPresenter.getStateInfo().getSpaceId()), isUserRequested, reason);
    }

    @Override
    public boolean setEditMode(boolean isEnable) {
        super.setEditMode(isEnable);

        // The result is whether the view switched to edit mode 15, whatever isEnable is.
        return mNotesView.setMode(15);
    }

    @Override
    public void setNoHolderLayout() {
        setBaseNoHolderLayout();
    }

    @Override
    public void startTitleAndDatePolling(String reason) {
        startTitleAndDatePolling(mSpaceId, reason);
    }

    @Override
    public void updateTitle() {
        // Ownership is refreshed before the mode guard, so mIsLeader is updated even when the
        // title is not.
        mIsLeader = SesCoeditShareReadResolver.getInstance().isSpaceOwner(mSpaceId);
        if (getModeIndex() != 14) {
            return;
        }

        int memberCount = SesCoeditGroupReadResolver.getInstance().getMemberInfoList(mGroupId).size();
        // A count of 0 sends the view back only when the space no longer has a group; otherwise
        // the subtitle shows 0 members.
        if (memberCount == 0 && checkIsInvalidGroup()) {
            return;
        }

        mActionMenuController.setToolbarSubTitle(getSubTitle(memberCount));
        mActionMenuController.setToolbarMemberCountView();
        ((TextView) mFragment.getActivity().findViewById(R.id.space_member_count)).setText(String.valueOf(memberCount));
    }

}
