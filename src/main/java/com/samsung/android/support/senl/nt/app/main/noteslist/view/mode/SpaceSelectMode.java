/*
 * Runs the notes list while a single shared space is open, keyed by the space id and group id held
 * in the presenter's state info. onLayout builds the toolbar from the space title and member
 * count, loads the sync tip card, and registers two things: delete and import progress listeners
 * on the shared ContentSharingManager controller, and receivers for space deletion and member
 * updates. onModeEnd and onDestroy remove them again. When a session connects, the space is
 * requested and a sync is started; a space result saying the space or access is invalid leaves the
 * mode through onBackKeyDown. Note creation and note opening pass the space and group ids on as
 * intent extras. Saving notes into another co-edit space goes through a picker and an import
 * callback that shows a blocking progress dialog.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.util.SeslKoreanGeneralizer;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceResult;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.CoeditSpacePickerActivity;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.CustomImageMarginSpan;
import com.samsung.android.support.senl.nt.app.main.noteslist.IntentFactory;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.CoeditHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.tipcard.TipCardHelper;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.app.sync.receiver.GcsSpaceDeleteReceivedReceiver;
import com.samsung.android.support.senl.nt.app.sync.receiver.GcsSpaceMemberUpdateReceivedReceiver;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.lang.ref.WeakReference;

import util.SyncUtils;

import importer.ImportCallback;

import shareevents.GcsSpaceProgressListener;

import share.SesShareApi;

import app.soldanor.IntentHelper;
import util.OwnershipUtils;
import app.soldanor.SamsungAccountHelper;

import sharing.ContentSharingManager;

/**
 * List mode with index 10. Entering edit mode switches the notes view to mode 11, and leaving on
 * back switches it to mode 23.
 */
public class SpaceSelectMode extends GcsBaseMode {
    private static final String TAG = "SpaceSelectMode";
    /**
     * Both listeners are kept as fields so that onModeEnd and onDestroy can pass these exact
     * instances back to the controller's remove methods.
     */
    private GcsSpaceProgressListener mGcsSpaceDeleteProgressListener;
    private GcsSpaceProgressListener mGcsSpaceImportProgressListener;
    /**
     * Read only by onPostResume. While it is true, the tip card's progress listener is not set.
     */
    protected boolean mIsEditMode = false;
    /**
     * Invite URL returned by the co-edit space picker. It is used once, after an import ends with
     * code 200, and is then set back to null.
     */
    private String mInvitationLink;
    /**
     * Overlay view whose touch listener consumes every touch while the overlay is visible.
     */
    private ViewGroup mBlockView;
    /**
     * Import progress dialog, shown under the fragment tag TAG so onRestoreInstanceState can find
     * it again. Null means no dialog is tracked, and showImportProgress relies on that to avoid
     * stacking a second dialog.
     */
    private DialogFragment mProgressDialog;
    /**
     * Created on first use and reused for every later share sync request. onModeEnd drops it.
     */
    private ShareSyncResultCallback mShareSyncResultCallback;
    /**
     * Holds this mode only through a weak reference. onModeEnd calls release so that results
     * arriving late do nothing.
     */
    private SpaceResultCallback mSpaceResultCallback;

    public SpaceSelectMode(ModeParams modeParams) {
        super(modeParams);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Also passed to loadSyncTipCard in setTipCard, so the sync tip card is loaded for mode 10.
     */
    @Override
    public int getModeIndex() {
        return 10;
    }

    @Override
    public void onLayout() {
        super.onLayout();
        setSpaceListLayout();
        setTipCard(1);
        mBlockView = mActivity.findViewById(R.id.main_view_block);
        // Returning true while the view is visible swallows the touch, so the list underneath gets
        // no events while the block view is shown.
        mBlockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v.getVisibility() == View.VISIBLE;
            }
        });

        // The id kept in state info wins. The launching intent's extras are read only when no
        // space id has been stored yet, and in that case they also overwrite the group id.
        if (mPresenter.getStateInfo().getSpaceId() == null) {
            final Intent intent = mActivity.getIntent();
            if (intent != null) {
                mPresenter.getStateInfo().setSpaceId(intent.getStringExtra("mde_space_id"));
                mPresenter.getStateInfo().setGroupId(intent.getStringExtra("mde_group_id"));
            }
        }

        // An empty group id for the space leaves the mode through onBackKeyDown. The method does
        // not return here, so the listeners and receivers below are still registered.
        if (SesShareReadResolver.getInstance().getGroupId(mPresenter.getStateInfo().getSpaceId()).isEmpty()) {
            MainLogger.e(TAG, "onLayout() finish - groupId is null.");
            onBackKeyDown();
        }

        setGcsSpaceDeleteProgressListener();
        setGcsSpaceImportProgressListener();
        // Receivers are registered with the mode's context and unregistered with the same context
        // in onModeEnd and onDestroy.
        GcsSpaceDeleteReceivedReceiver.registerReceiver(mContext, mSpaceDeleteReceivedReceiver);
        GcsSpaceMemberUpdateReceivedReceiver.registerReceiver(mContext, mSpaceMemberUpdateRecivedReceiver);
    }

    private void setGcsSpaceDeleteProgressListener() {
        // The delete listener drives the delete dialog. On start, its button is swapped for a
        // progress view. On end, the dialog is dismissed and a share sync is requested, whatever
        // the error code.
        mGcsSpaceDeleteProgressListener = new GcsSpaceProgressListener() {
            @Override
            public void onStarted(String groupId) {
                com.samsung.android.sdk.composer.pdf.DebugLogUtils.logText("setGcsSpaceDeleteProgressListener# onStarted ", groupId, TAG);
                replaceDeleteBtnToProgress();
            }

            @Override
            public void onEnded(String groupId, int errorCode) {
                MainLogger.i(TAG, "setGcsSpaceDeleteProgressListener# onEnded " + groupId + " errorCode " + errorCode);
                dismissMDEDeleteDialog();
                requestSoldaNorSync();
            }
        };
        ((ShareController) ContentSharingManager.getInstance().controller).addDeleteListener(mGcsSpaceDeleteProgressListener);
    }

    private void setGcsSpaceImportProgressListener() {
        // If an import is already running when this mode is laid out, the progress circle is shown
        // at once. It does not wait for this listener's onStarted.
        if (((ShareController) ContentSharingManager.getInstance().controller).isImporting()) {
            showProgress();
        }
        mGcsSpaceImportProgressListener = new GcsSpaceProgressListener() {
            @Override
            public void onStarted(String groupId) {
                com.samsung.android.sdk.composer.pdf.DebugLogUtils.logText("onStarted ", groupId, TAG);
                showProgress();
            }

            @Override
            public void onEnded(String groupId, int errorCode) {
                // On end, the progress circle is hidden and a share sync is requested, whatever
                // the error code.
                MainLogger.i(TAG, "onEnded " + groupId + " errorCode " + errorCode);
                removeProgress();
                requestSoldaNorSync();
            }
        };
        ((ShareController) ContentSharingManager.getInstance().controller).addImportListener(mGcsSpaceImportProgressListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Events that arrive inside UserInputSkipper's holding window are dropped and reported as
        // unhandled. Each accepted event then opens a 300 ms window, so a fast second tap on any
        // MemoList control is ignored.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.MemoList);

        String spaceId = mPresenter.getStateInfo().getSpaceId();
        final int itemId = item.getItemId();
        MainLogger.d(TAG, "onOptionsItemSelected# " + item.getTitle());
        // The analytics event is logged before dispatching. Items that have no feature code in
        // onOptionsItemSelectedSALogging log nothing.
        onOptionsItemSelectedSALogging(itemId);
        if (itemId == R.id.action_edit) {
            setEditMode(true);
        } else if (itemId == R.id.action_group_member_list) {
            editGroupMember(mPresenter.getStateInfo().getGroupId(), SesShareReadResolver.getInstance().getSpaceTitle(spaceId));
        } else if (itemId == R.id.action_upload_now) {
            ContentSharingManager manager = ContentSharingManager.getInstance();
            Context activity = mActivity;
            // The manager stores the activity only as a weak reference, so a pending upload or
            // restriction handling does not keep the activity alive.
            manager.activityReference = new WeakReference<>(activity);
            // If the co-edit Wi-Fi-only check returns false, the upload is requested. Otherwise
            // the manager's restriction handler runs and nothing is uploaded.
            if (!SyncUtils.isCoeditNoteSyncWiFiOnly(activity.getApplicationContext())) {
                manager.requestUpload(spaceId, true);
            } else {
                manager.handleWifiOnlyRestriction();
            }
        } else if (itemId == R.id.action_import_notes) {
            launchSpacePickerActivity(spaceId);
        } else {
            // Unknown items return false so the framework or other handlers can still process
            // them.
            return false;
        }

        return true;
    }

    /**
     * Each of three menu items maps to its own feature code under event group 666. Any other item,
     * including upload now, returns before logging.
     */
    private void onOptionsItemSelectedSALogging(final int itemId) {
        String featureCode;
        if (itemId == R.id.action_import_notes) {
            featureCode = "6624";
        } else if (itemId == R.id.action_edit) {
            featureCode = "6608";
        } else if (itemId == R.id.action_group_member_list) {
            featureCode = "6601";
        } else {
            return;
        }
        CommonSamsungAnalytics.insertLog("666", featureCode);
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holderInfo) {
        // Null means no popup applies to this item. The method then returns false and the click is
        // left to other handlers.
        PopupMenu popupMenu = createContextPopupMenu(holderInfo);
        if (popupMenu != null) {
            MainLogger.d(TAG, "onContextClick " + holderInfo.getUuid());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The clicked item is marked checked before the presenter action runs, because
                    // delete, duplicate and picker operate on the checked data. An unrecognized
                    // menu item undoes the check and returns false.
                    mPresenter.updateCheckedData(holderInfo, true);
                    int itemId = item.getItemId();
                    if (itemId == R.id.action_delete) {
                        mPresenter.showDeleteGcsSpaceNotesDialog(1);
                    } else if (itemId == R.id.action_save_to_device) {
                        mPresenter.duplicateToDevice();
                    } else if (itemId == R.id.action_save_to_new_coedit) {
                        // The picker flow ends in mImportProgressListener, which reports progress
                        // and the result.
                        showCoeditSpacePicker();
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
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gcs_spacelist_select, menu);

        MenuItem groupMemberList = menu.findItem(R.id.action_group_member_list);
        if (groupMemberList != null) {
            // Only the member list icon is tinted, and only when the item and its icon both exist.
            // Other items keep the icon colours from the menu resource.
            Drawable icon = groupMemberList.getIcon();
            if (icon != null) {
                icon.setTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.notes_toolbar_action_menu_color)));
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        String spaceId = mPresenter.getStateInfo().getSpaceId();
        // Each removal rule below is checked on its own, so several can apply at once. Example: 5
        // notes shown, none dirty, the account owns 2, and local notes exist. Upload is removed
        // and edit stays. With 0 owned notes, edit is removed too.
        int commonDisplayListSize = mPresenter.getDocumentMap().getCommonDisplayListSize();
        int count = DataManager.getInstance().getSyncNoteDataRepository()
                .getGcsOwnerNoteCount(spaceId, SamsungAccountHelper.getInstance().getAccountId());
        // An empty displayed list removes both edit and upload. Otherwise upload is removed only
        // when the repository reports zero dirty notes for this space.
        if (commonDisplayListSize == 0) {
            menu.removeItem(R.id.action_edit);
            menu.removeItem(R.id.action_upload_now);
        } else if (DataManager.getInstance().getSyncNoteDataRepository().getCountIsDirty(1, spaceId) == 0) {
            menu.removeItem(R.id.action_upload_now);
        }
        // Edit is offered only when the current account owns at least one note in this space,
        // whatever the list size.
        if (count == 0) {
            menu.removeItem(R.id.action_edit);
        }

        // Import is hidden when the main list repository reports no notes for getAllNoteCount(0,
        // true).
        if (mPresenter.getDocumentMap().getMainListRepository().getAllNoteCount(0, true) == 0) {
            menu.removeItem(R.id.action_import_notes);
        }
    }

    @Override
    public void onNewNote(String uuid, int toolType) {
        // Builds a composer intent for a new note inside this space. It carries the space, group
        // and current account ids, the preferred note style (falling back to 1 when the setting is
        // absent) and the shared notes folder as category. The activity is started with request
        // code 7.
        Intent intent = new Intent(mContext, ComposerActivity.class);
        intent.setAction("com.samsung.android.app.notes.ACTION_NEW_MEMO");
        intent.putExtra("mde_space_id", mPresenter.getStateInfo().getSpaceId());
        intent.putExtra("mde_group_id", mPresenter.getStateInfo().getGroupId());
        intent.putExtra("mde_owner_id", SamsungAccountHelper.getInstance().getAccountId());
        intent.putExtra("writer_name", "test");
        intent.putExtra("account_type", 1);
        intent.putExtra("tool_type", toolType);
        intent.putExtra("page_type", SharedPreferencesCompat.getInstance("Settings")
                .getInt("settings_preferred_note_style", 1));
        intent.putExtra("category_id", FolderConstants.SharedNotes.UUID);
        mActivity.startActivityForResult(intent, 7);
        // The bottom-to-top slide animation is applied only when the activity is not in a
        // free-form window.
        if (!WindowManagerCompat.getInstance().isFreeFormWindow(mActivity)) {
            mActivity.overridePendingTransition(R.anim.new_activity_from_bottom_to_top, R.anim.prev_activity_exit_with_dim);
        }
    }

    @Override
    public void onBindViewHolder(CommonHolderInfo itemView, CheckBox checkBox, TextView textView) {
        // The base binding runs first. The space-specific badges are then applied only when the
        // document map still holds an entry for the holder's uuid. Otherwise the method returns
        // and leaves the base state.
        super.onBindViewHolder(itemView, checkBox, textView);
        final String uuid = itemView.getUuid();
        final MainListEntry mainListEntry = mPresenter.getDocumentMap().getNoteData(uuid);
        if (mainListEntry == null) {
            return;
        }
        // Three flags: whether the account owns the note, whether the entry is dirty (exactly 1),
        // and whether its first-opened value is 0.
        itemView.setGcsExtraVisible(hasOwnership(mainListEntry),
                mainListEntry.getIsDirty() == 1,
                mainListEntry.getFirstOpendAt() == 0);
    }

    private boolean hasOwnership(MainListEntry mainListEntry) {
        // A null entry or an empty item id counts as owned without asking OwnershipUtils. Only
        // entries with a non-empty item id are checked by uuid.
        if (mainListEntry == null || mainListEntry.getMdeItemId().isEmpty()) {
            return true;
        }

        return OwnershipUtils.isOwner(mContext, mainListEntry.getUuid());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recovers a progress dialog that survived recreation, using the same tag
        // showImportProgress used. This lets removeImportProgress dismiss it later.
        mProgressDialog = (DialogFragment) mFragment.getChildFragmentManager().findFragmentByTag(TAG);
        // Re-attaches this instance's import callback so import results after recreation reach the
        // new mode object.
        CoeditHelper.restoreImportProgressListener(mImportProgressListener);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The tip card's sync progress listener is set on every resume unless mIsEditMode is true.
        if (!mIsEditMode) {
            setTipCard(0);
        }
    }

    @Override
    public boolean setEditMode(boolean showToolbar) {
        // The base method runs for its side effects and its result is discarded. The value
        // returned is whether the notes view accepted mode 11.
        super.setEditMode(showToolbar);
        return mNotesView.setMode(11);
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        // add SA logging
        CommonSamsungAnalytics.insertLog("666", "6623");
        // set edit mode
        setEditMode(true);
        // select item
        super.onItemLongPressed(uuid);
        // Long press always reports the event as consumed.
        return true;
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_N) {
            // Ctrl+N fires on any action other than ACTION_DOWN, such as the key release. It
            // creates a note in the shared notes folder with tool type 1. N without Ctrl returns
            // false and is not passed to the base class.
            if (event.getAction() != KeyEvent.ACTION_DOWN && (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                mNotesView.onNewNote(FolderConstants.SharedNotes.UUID, 1);
                return true;
            }
            return false;
        }
        // Every other key code goes to the base handler.
        return super.onCustomKeyEvent(keyCode, event);
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        // add SA logging
        CommonSamsungAnalytics.insertLog("666", "6622");

        // The analytics event is logged before the base class opens the note.
        super.onNoteSelected(mainEntryParam);
    }

    @Override
    public Intent getIntentForNoteSelected(MainEntryParam mainEntryParam) {
        // IntentFactory type 3 builds the open-note intent. The space and group extras are added
        // so the opened note stays tied to this space.
        Intent intent = IntentFactory.makeIntent(3, mActivity, mainEntryParam);
        intent.putExtra("mde_space_id", mPresenter.getStateInfo().getSpaceId());
        intent.putExtra("mde_group_id", mPresenter.getStateInfo().getGroupId());
        return intent;
    }

    @Override
    public boolean onBackKeyDown() {
        // A running delete or import is cancelled first, and the back press ends there without
        // changing mode. Only when neither is running does back navigate.
        if (((ShareController) ContentSharingManager.getInstance().controller).isDeleting()) {
            MainLogger.d(TAG, "onBackKeyDown# isMdeDeleting");
            ((ShareController) ContentSharingManager.getInstance().controller).cancelDelete();
        } else if (((ShareController) ContentSharingManager.getInstance().controller).isImporting()) {
            MainLogger.d(TAG, "onBackKeyDown# isMdeImporting");
            ((ShareController) ContentSharingManager.getInstance().controller).cancelImport();
        } else {
            // On phone layouts the base class may consume back. On tablet layouts, or when the
            // base does not consume it, the notes view switches to mode 23. The method reports
            // back as handled in every branch.
            if (!NotesUtils.isTabletLayout(mFragment.getContext()) && super.onBackKeyDown()) {
                return true;
            }
            mNotesView.setMode(23);
        }
        return true;
    }

    @Override
    public void setNoHolderLayout() {
        // The empty state shows only the main no-notes text with the space-specific message. The
        // sub text and the no-result text are hidden.
        final TextView emptyText = mNoHolderLayout.findViewById(R.id.no_note);
        final TextView emptySubText = mNoHolderLayout.findViewById(R.id.no_note_sub);
        final TextView noResult = mNoHolderLayout.findViewById(R.id.no_result);

        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(mFragment.getResources().getString(R.string.no_gcs_notes));
        emptySubText.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Undoes what onLayout registered, in case onModeEnd did not already remove the listeners
        // and receivers.
        super.onDestroy();
        ((ShareController) ContentSharingManager.getInstance().controller).removeDeleteListener(mGcsSpaceDeleteProgressListener);
        ((ShareController) ContentSharingManager.getInstance().controller).removeImportListener(mGcsSpaceImportProgressListener);
        GcsSpaceDeleteReceivedReceiver.unregisterReceiver(mContext, mSpaceDeleteReceivedReceiver);
        GcsSpaceMemberUpdateReceivedReceiver.unregisterReceiver(mContext, mSpaceMemberUpdateRecivedReceiver);
    }

    @Override
    public void onDataChanged(int dataType) {
        super.onDataChanged(dataType);

        // The sync tip card is reloaded after a data change unless hasCreatePostLogic returns
        // true.
        if (!hasCreatePostLogic()) {
            setTipCard(2);
        }
    }

    private void requestSoldaNorSync() {
        // Any exception from the share sync request is logged and swallowed, so callers such as
        // the progress listeners' onEnded never see it.
        try {
            if (mShareSyncResultCallback == null) {
                mShareSyncResultCallback = new ShareSyncResultCallback();
            }
            SesShareApi.requestShareSync(mShareSyncResultCallback);
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("[CS1-2] Exception : "), TAG);
        }
    }

    @Override
    public void onModeEnd() {
        // After the base cleanup, both callbacks are dropped. The space callback is released
        // first, so a space result already in flight finds no mode and returns early.
        super.onModeEnd();
        if (mShareSyncResultCallback != null) {
            mShareSyncResultCallback = null;
        }

        if (mSpaceResultCallback != null) {
            mSpaceResultCallback.release();
            mSpaceResultCallback = null;
        }
        ((ShareController) ContentSharingManager.getInstance().controller).removeDeleteListener(mGcsSpaceDeleteProgressListener);
        ((ShareController) ContentSharingManager.getInstance().controller).removeImportListener(mGcsSpaceImportProgressListener);
        GcsSpaceDeleteReceivedReceiver.unregisterReceiver(mContext, mSpaceDeleteReceivedReceiver);
        GcsSpaceMemberUpdateReceivedReceiver.unregisterReceiver(mContext, mSpaceMemberUpdateRecivedReceiver);
    }

    @Override
    public boolean onSesSessionConnected() {
        // The base result is kept and returned unchanged. The two steps below run whatever it is.
        boolean ret = super.onSesSessionConnected();
        try {
            // The space callback is created only once per mode and reused on later reconnects
            // until onModeEnd releases it.
            if (mSpaceResultCallback == null) {
                mSpaceResultCallback = new SpaceResultCallback(this);
            }
            String spaceId = mPresenter.getStateInfo().getSpaceId();
            // The Wi-Fi-only case is turned into a ShareException so the same catch block logs it
            // and requestSpace is skipped. The sync step below still runs.
            if (SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
                throw new ShareException(ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION,
                        "requestSpace failed - wifi only");
            }
            SesShareApi.getInstance().requestSpace(spaceId, mSpaceResultCallback);
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("[CS1-2] onSesSessionConnected# requestSpace e : "), TAG);
        }
        // The sync is started separately from the space request. When the Wi-Fi-only check is
        // true, the manager's restriction handler runs instead.
        ContentSharingManager manager = ContentSharingManager.getInstance();
        String spaceId = mPresenter.getStateInfo().getSpaceId();
        Context activity = mActivity;
        manager.activityReference = new WeakReference<>(activity);
        if (!SyncUtils.isCoeditNoteSyncWiFiOnly(activity.getApplicationContext())) {
            ((ShareController) manager.controller).requestSync(spaceId);
        } else {
            manager.handleWifiOnlyRestriction();
        }
        return ret;
    }

    private void launchSpacePickerActivity(String spaceId) {
        // Opens the note picker class supplied by NoteListAccessHandler in mode 8, with the action
        // to pick notes from this space. It is started from the fragment without a result
        // callback.
        Intent intent = new Intent(mFragment.getActivity().getApplicationContext(), NoteListAccessHandler.getNotePickerClass());
        intent.putExtra("spaceId", spaceId);
        intent.putExtra("mode", 8);
        intent.setAction("action_pick_notes_from_space");
        mFragment.startActivity(intent);
    }

    /**
     * Caller 0 comes from onPostResume and only attaches the progress listener. Caller 1 comes
     * from onLayout: it clears the tip card and falls into the case 2 load. Caller 2 comes from
     * onDataChanged and loads the sync tip card for mode 10 without clearing it. Other values do
     * nothing.
     */
    private void setTipCard(int caller) {
        com.samsung.android.sdk.composer.pdf.DebugLogUtils.logInt("setTipCard# caller : ", caller, getTag());
        final TipCardHelper tipCardHelper = mPresenter.getTipCardHelper();
        switch (caller) {
            case 0:
                tipCardHelper.setSyncTipCardProgressListener();
                break;
            case 1:
                tipCardHelper.clearTipCard(true);
                // falls through to reload the tip card
            case 2:
                tipCardHelper.loadSyncTipCard(getModeIndex());
                break;
            default:
                break;
        }
    }

    private void editGroupMember(String groupId, String spaceTitle) {
        // Without a group id there is nothing to open, so the call is logged and ignored.
        if (TextUtils.isEmpty(groupId)) {
            MainLogger.i(TAG, "editGroupMember(). groupId is null or empty");
            return;
        }

        final Intent intent;
        // Local group types get an intent built by IntentHelper with the space title. Other groups
        // get an explicit group-detail action with single-top and clear-top flags, aimed at the
        // mobile service package.
        if (SesGroupReadResolver.getInstance().isLocalGroupType(groupId)) {
            intent = IntentHelper.createLocalGroupIntent(groupId, spaceTitle);

        } else {
            intent = new Intent();
            intent.setAction("com.samsung.android.mobileservice.action.ACTION_GROUP_DETAIL");
            intent.putExtra("group_id", groupId);
            intent.setPackage("com.samsung.android.mobileservice");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // If no activity can handle the intent, the launch failure is logged and nothing else
        // happens.
        try {
            mFragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MainLogger.e(TAG, "editGroupMember(). ActivityNotFoundException " + e.getMessage());
        }
    }

    private void setSpaceListLayout() {
        // When the activity has no support action bar, only the extended toolbar is initialized
        // and no title or subtitle is set. In both cases the bottom navigation is hidden.
        if (((AppCompatActivity) mFragment.getActivity()).getSupportActionBar() == null) {
            mActionMenuController.initExtendedToolbar();
        } else {
            String spaceId = mPresenter.getStateInfo().getSpaceId();
            String groupId = mPresenter.getStateInfo().getGroupId();
            String spaceName = SesShareReadResolver.getInstance().getSpaceTitle(spaceId);
            mActionMenuController.setToolbarTitle(spaceName);
            updateSubTitle(groupId);
            mActionMenuController.setDisplayHomeAsUpEnabled(true);
        }

        mActionMenuController.showBottomNavigation(false);
    }

    private void updateSubTitle(String groupId) {
        // The member count selects both the plural form and the number shown. Example: 3 members
        // gives the plural string for 3, formatted with 3.
        int groupMemberCount = SesGroupReadResolver.getInstance().getGroupCount(groupId);

        String spaceId = mPresenter.getStateInfo().getSpaceId();
        String subTitle = mContext.getResources().getQuantityString(R.plurals.plurals_shared_with_n_members, groupMemberCount, groupMemberCount);
        Editable editable = Editable.Factory.getInstance().newEditable(subTitle);
        if (SesShareReadResolver.getInstance().isSpaceOwner(spaceId)) {
            Drawable crownIcon = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_gcs_space_sub_title_owner, null);
            // Leading direction mark that carries the owner icon span.
            editable.insert(0, LocaleUtils.isRTLMode() ? "\u200F" : "\u200E");
            // The span covers just the inserted mark at index 0 to 1. That one character is drawn
            // as the crown icon with its end padding and size, and the member text follows
            // unchanged.
            editable.setSpan(new CustomImageMarginSpan(
                            ImageSpan.ALIGN_BOTTOM,
                            crownIcon,
                            (int) mContext.getResources().getDimension(R.dimen.gcs_space_sub_title_crown_padding_end),
                            (int) mContext.getResources().getDimension(R.dimen.gcs_group_list_item_count_icon_size),
                            false),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mActionMenuController.setToolbarSubTitle(editable);
    }

    /**
     * Receiver for space deletion broadcasts. It does nothing while the activity is unavailable.
     */
    protected final GcsSpaceDeleteReceivedReceiver mSpaceDeleteReceivedReceiver = new GcsSpaceDeleteReceivedReceiver() {
        @Override
        public void onSpaceDeleted(String deletedSpaceId, String deletedSpaceName) {
            if (CommonUtil.isNotAvailableActivity(mFragment.getActivity())) {
                return;
            }

            // The received id is compared against the stored group id, not the space id. A match
            // leaves the mode, then shows a long toast naming the deleted space when a name came
            // with the broadcast.
            if (mPresenter.getStateInfo().getGroupId().equals(deletedSpaceId)) {
                MainLogger.i(TAG, "onSpaceDeleted# " + deletedSpaceId + ", groupName: " + deletedSpaceName);
                onBackKeyDown();
                if (!TextUtils.isEmpty(deletedSpaceName)) {
                    ToastHandler.show(mContext, new SeslKoreanGeneralizer()
                                    .naturalizeText(mContext.getResources().getString(R.string.gcs_space_deleted_body, deletedSpaceName)),
                            Toast.LENGTH_LONG, false);
                }
            }
        }
    };

    /**
     * Receiver for member updates. It refreshes the subtitle one second after the broadcast, using
     * the group id from the broadcast rather than the stored one.
     */
    protected final GcsSpaceMemberUpdateReceivedReceiver mSpaceMemberUpdateRecivedReceiver = new GcsSpaceMemberUpdateReceivedReceiver() {
        @Override
        public void onSpaceMemberUpdated(String groupId) {
            MainLogger.i(TAG, "onSpaceMemberUpdated# " + groupId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSubTitle(groupId);
                }
            }, 1000);
        }
    };

    private void removeProgress() {
        // Passes 0 to the presenter's progress circle. showProgress passes 100.
        mPresenter.showProgressCircle(0);
    }

    private void showProgress() {
        mPresenter.showProgressCircle(100);
    }

    /**
     * The delete dialog is looked up by its fragment tag. The method returns quietly when the
     * fragment is not added or no such dialog exists, so a delete started elsewhere does not fail
     * here.
     */
    private void replaceDeleteBtnToProgress() {
        String tag = "DeleteGcsSpaceDialog";

        MainLogger.i(TAG, "replaceDeleteBtnToProgress - tag: " + tag);

        if (!mFragment.isAdded()) {
            return;
        }

        DialogViewContract.IDialogFragment iDialog =
                (DialogViewContract.IDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag(tag);
        if (iDialog == null) {
            return;
        }

        iDialog.replaceBtnToProgress();
    }

    /**
     * Same lookup as replaceDeleteBtnToProgress. The dialog is dismissed allowing state loss, so
     * this also works after the fragment state has been saved.
     */
    private void dismissMDEDeleteDialog() {
        String tag = "DeleteGcsSpaceDialog";

        MainLogger.i(TAG, "replaceDeleteBtnToProgress - tag: " + tag);

        if (!mFragment.isAdded()) {
            return;
        }

        DialogViewContract.IDialogFragment iDialog =
                (DialogViewContract.IDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag(tag);
        if (iDialog == null) {
            return;
        }

        iDialog.dismissAllowingStateLoss();
    }

    public void showCoeditSpacePicker() {
        // The import callback is set before the picker is launched, so an import started from the
        // picker's result reports to this mode.
        CoeditHelper.setImportProgressListener(mImportProgressListener);
        Intent intent = new Intent(mFragment.getContext(), CoeditSpacePickerActivity.class);
        intent.putExtra("key_opened_by_list", true);
        // Pop-over request 102. Only an OK result with data and a non-empty space id continues.
        // The invite URL is saved before the import starts because the import callback reads it
        // when the import ends.
        mFragmentContract.launchPopOverActivity(intent, 102, new NotesActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String spaceId = data.getStringExtra("mde_space_id");
                    if (TextUtils.isEmpty(spaceId)) {
                        return;
                    }
                    mInvitationLink = data.getStringExtra("mde_coedit_invite_url");
                    mPresenter.getCoeditHelper().importNoteToSpace(mContext, spaceId, false);
                }
            }
        });
    }

    /**
     * Import callback for saving notes into another co-edit space. Start shows the blocking dialog
     * and progress updates are ignored. End removes both the dialog and the circle dialog; only
     * code 200 shows a message.
     */
    private final ImportCallback mImportProgressListener = new ImportCallback() {
        @Override
        public void onStarted(String spaceId) {
            MainCoeditLogger.i(TAG, "ImportProgressListener onStarted# " + spaceId);
            showImportProgress();
        }

        @Override
        public void onProgress(int progress, int total) {
            // Do nothing
        }

        @Override
        public void onEnded(String spaceId, int errorCode) {
            MainCoeditLogger.i(TAG, "ImportProgressListener onEnded# " + spaceId + " errorCode: " + errorCode);
            removeImportProgress();
            removeCircleProgressDialog();
            switch (errorCode) {
                case 200:
                    // Posting to the main looper keeps the toast and the activity launch on the
                    // main thread. The invite link is read when the runnable runs, not when
                    // onEnded is called.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHandler.show(mContext, mContext.getResources().getString(R.string.gcs_save_to_new_coedit_success_message,
                                    SesCoeditShareReadResolver.getInstance().getSpaceTitle(spaceId)), Toast.LENGTH_LONG);
                            // With an invite link, the share-via-invitation-link activity opens
                            // for the target space's prefixed title with code 501. The link is
                            // then cleared so a later import does not reuse it.
                            if (!TextUtils.isEmpty(mInvitationLink)) {
                                MainCoeditLogger.i(TAG, "ImportProgressListener onEnded# openShareViaInvitationLink");
                                String title = SesCoeditShareReadResolver.getInstance().getSpaceTitleWithPrefix(spaceId);
                                final OpenSessionApi openSessionApi = new OpenSessionApi();
                                Intent intent = openSessionApi.getIntentForShareViaInvitationLink(BaseUtils.getApplicationContext(), 501,
                                        title, mInvitationLink);
                                mFragment.startActivity(intent);
                                mInvitationLink = null;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    private void showImportProgress() {
        // A tracked dialog means one is already shown, so repeated onStarted calls do not stack
        // dialogs.
        if (mProgressDialog != null) {
            MainCoeditLogger.i(TAG, "showImportProgress# already showing");
            return;
        }

        MainCoeditLogger.i(TAG, "showImportProgress#");
        mProgressDialog = DialogUtils.createProgressDialogFragment();
        // The dialog cannot be cancelled by the user. It goes away only through
        // removeImportProgress.
        mProgressDialog.setCancelable(false);
        ((DialogUtils.ProgressDialogFragment) mProgressDialog).showAllowingStateLoss(mFragment.getChildFragmentManager(), TAG);
    }

    private void removeImportProgress() {
        // Dismissing allowing state loss and clearing the field lets the next import show a new
        // dialog.
        if (mProgressDialog != null) {
            MainCoeditLogger.i(TAG, "removeImportProgress#");
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    /**
     * Static nested class that holds the mode only weakly, so a pending space request does not
     * keep a finished mode alive.
     */
    public static class SpaceResultCallback implements ShareApi.SpaceResultCallback {
        private static final String TAG = "SpaceResultCallback";
        private WeakReference<SpaceSelectMode> mModeWeakReference;

        public SpaceResultCallback(SpaceSelectMode mode) {
            mModeWeakReference = new WeakReference<>(mode);
        }

        @Override
        public void onResult(SpaceResult spaceResult) {
            // A null reference means release was called, so the result is ignored. A cleared
            // referent yields a null mode, and the code is still logged but no navigation happens.
            if (mModeWeakReference == null) {
                return;
            }

            SpaceSelectMode mode = mModeWeakReference.get();
            boolean isFinish = false;
            String description = null;
            // Only status codes 107 and 102 end the mode; the log text describes them as an
            // invalid space and invalid access. Every other code is ignored.
            switch (spaceResult.getStatus().getCode()) {
                case 107:
                    isFinish = true;
                    description = "SpaceResultCallback onResult(). invalid space, finished";
                    break;
                case 102:
                    isFinish = true;
                    description = "SpaceResultCallback onResult(). invalid access(permission), finished";
                    break;
                default:
                    break;
            }

            if (isFinish) {
                MainLogger.i(TAG, description);
                if (mode != null) {
                    mode.onBackKeyDown();
                }
            }
        }

        /**
         * Clears and drops the reference, so onResult returns at its first check from then on.
         * Calling it twice is harmless.
         */
        public void release() {
            if (mModeWeakReference != null) {
                mModeWeakReference.clear();
                mModeWeakReference = null;
            }
        }
    }

    /**
     * Logs only whether the share sync reported an update and takes no other action. Its
     * constructor is private, so only the enclosing mode creates it.
     */
    public static class ShareSyncResultCallback implements ShareApi.ShareSyncResultCallback {
        private static final String TAG = "ShareSyncResultCallback";

        private ShareSyncResultCallback() {}

        @Override
        public void onResult(BooleanResult booleanResult) {
            MainLogger.i(TAG, booleanResult.getResult() ? "Share Service is updated!" :
                    "Share Service is not updated!");
        }
    }
}
