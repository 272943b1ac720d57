/*
 * Builds and runs the notes-list edit (multi-select) mode: it turns the current checked folders
 * and notes into a bit mask of menu flags, then uses that mask to remove, disable, retitle or
 * re-icon items in the bottom navigation menu. getCurrentOptionsMenuStatusEdit ORs together the
 * results of the append helpers, each reading counts from the presenter's CheckNotesCountInfo.
 * onPrepareOptionsMenuEdit stores that mask in mMenuStatus and applies it, and setLockIcon records
 * in mUnlock which lock action the menu shows. Item clicks, key shortcuts and select-all then
 * dispatch to the presenter, and leaving the mode goes through the Contract callbacks.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.room.util.ValueLogUtils;

import autosync.AutoSyncManager;
import app.soldanor.CoeditNoteHelper;
import app.soldanor.SamsungAccountHelper;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.cover.CoverChooserActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.SubHeaderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckNotesCountInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesListSALogModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.DataMapper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.NotesPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderUtils;

import java.util.ArrayList;

/**
 * Holds no checked-item state of its own; every count is read from the presenter on demand, so
 * menu flags always reflect the presenter's current selection.
 */
public class
EditModeView {
    private static final String TAG = "EditModeView";
    /**
     * Source of the fragment, presenter, action-menu controller, recycler view and notes view used
     * throughout.
     */
    private final ModeParams mModeParams;
    private final AbsFragment mFragment;
    private final NotesPresenter mPresenter;
    private final ActionMenuController mActionMenuController;
    /**
     * Callbacks into the owning mode for leaving edit mode, base key handling, the mode index and
     * the last and current menu status values.
     */
    private final Contract mContract;
    /**
     * True while a selection of more than 100 notes and no folders has already shown its warning
     * toast, so the toast appears once per crossing of that limit rather than on every menu
     * preparation.
     */
    private boolean mCurCheckedNotesFlag = false;
    /**
     * Set by setLockIcon: true when the lock item was shown as unlock. onOptionsItemSelectedEdit
     * and the analytics call read it, so the menu must be prepared before a lock click is handled.
     */
    private boolean mUnlock = false;
    /**
     * Last mask built by onPrepareOptionsMenuEdit; onLayout resets it to zero when the mode
     * starts.
     */
    private long mMenuStatus = 0;

    /**
     * The fragment contract must be an AbsFragment, otherwise the cast throws ClassCastException
     * here.
     */
    public EditModeView(ModeParams modeParams, Contract contract) {
        mModeParams = modeParams;
        mFragment = (AbsFragment) mModeParams.getFragmentContract();
        mActionMenuController = mModeParams.getActionMenuController();
        mPresenter = mModeParams.getPresenter();
        mContract = contract;
    }

    /**
     * Takes the mask built so far, so it must run after the helpers that can set 0x20 (convert
     * removed). Example: with no old notes appendOldNoteMenu has set 0x20, so no task lookup
     * happens and nothing is added.
     */
    private long appendConvert(long menuStatus) {
        long extra = menuStatus;
        // When convert is still shown, a matching task group adds 0x200, which
        // onPrepareOptionsMenuEdit uses to disable the convert item instead of removing it.
        if ((menuStatus & 0x20L) == 0 &&
                ConvertTaskManager.getInstance().findConvertTaskGroup(
                        2
                        , 4, null)) {
            extra |= 0x200L; // disable convert while a matching convert task group exists
        }
        return extra;
    }

    /**
     * Chooses at most one cover flag: 0x40000 keeps edit cover, 0x20000 keeps make cover, 0
     * removes both. Any checked folder, locked note or old note rules out both.
     */
    private long appendCover(CheckNotesCountInfo info, int notesCount, int folderCount) {
        if (!(folderCount > 0 || info.getLockedNotesCount() > 0 || info.getOldNotesCount() > 0)) {
            // A single checked note whose cover is enabled and present gets edit cover; this path
            // returns before the make-cover check.
            if (notesCount == 1) {
                String uuid = mPresenter.getCheckedNotesUUID().get(0);
                DataMapper presenter = mPresenter;
                if (presenter.getCoverHelper().isCoverEnabled(uuid)
                        && mPresenter.getCoverHelper().hasCover(uuid)) {
                    return 0x40000L; // edit cover
                }
            }

            // Example: 4 notes, AI supported, none with a cover gives 0x20000; the same 4 notes
            // with one covered note gives 0; 7 notes always give 0.
            if (notesCount <= 6) {
                if (Features.isSupportAiFunction()) {
                    boolean isCheckedNotesHasCover = false;

                    for (String uuid : mPresenter.getCheckedNotesUUID()) {
                        if (mPresenter.getCoverHelper().isCoverEnabled(uuid)
                                && mPresenter.getCoverHelper().hasCover(uuid)) {
                            isCheckedNotesHasCover = true;
                            break;
                        }
                    }
                    // make cover only when none of the checked notes has a cover
                    return isCheckedNotesHasCover ? 0 : 0x20000L;
                }

                return 0;
            }
        }

        return 0;
    }

    /**
     * set delete all flag
     * when every displayed item is checked
     *
     * @param folderCount The folder's count checked
     * @param noteCount   The note's count checked
     */
    private long appendDeleteAll(int folderCount, int noteCount) {
        // Counts displayed items, folders included, through the list keyed by the screen-off memo
        // UUID, and compares that with folders plus notes checked. Example: 10 displayed, 3
        // folders and 7 notes checked gives 0x800, which retitles delete as delete all.
        int totalCoditemCount = mPresenter.getDocumentMap().getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID);
        return totalCoditemCount == folderCount + noteCount ? 0x800L : 0;
    }

    /**
     * set duplicate flag
     * to disable duplicate menu (locked note is included)
     *
     * @param countInfo The all kinds of note states count info
     */
    private long appendDuplicate(CheckNotesCountInfo countInfo) {
        // 0x4000 makes onPrepareOptionsMenuEdit remove the duplicate item.
        boolean isLockedNotesIncluded = countInfo.getLockedNotesCount() > 0;
        return isLockedNotesIncluded ? 0x4000L : 0;
    }

    /**
     * set favorites flag
     * When no favorites notes are checked, display only 'Add favorites' menu
     *
     * @param countInfo  The all kinds of note states count info
     * @param noteCount  The note's count checked
     */
    private long appendFavorite(CheckNotesCountInfo countInfo, int noteCount) {
        long extra = 0;
        // Exactly one of the two favorite flags is set: 0x2000 removes add-to-favorites and 0x1000
        // removes remove-from-favorites. Example: 3 notes, 3 favorites gives 0x2000; 3 notes, 1
        // favorite gives 0x1000. Folder or max-note flags may later add the other one too.
        if (noteCount == countInfo.getFavoriteNotesCount()) {
            // remove all favorites notes
            extra |= 0x2000L;
        } else {
            // add all favorites notes
            extra |= 0x1000L;
        }
        return extra;
    }

    /**
     * set folder related flags
     * to remove change color, rename of folder
     *
     * @param folderCount The folder's count checked
     * @param noteCount   The note's count checked
     */
    private long appendFolderMenu(int folderCount, int noteCount) {
        // Each mask below sets 0x7000 (duplicate and both favorites removed), 0x20 (convert) and
        // 0x10 (share). 0x6 covers both lock bits, so lock is removed too.
        if (folderCount <= 0) {
            return 0; // no menu flags needed
        }

        if (noteCount == 0) {
            // 0x71B6 also sets 0x80 and 0x100, keeping rename and change color for one folder
            // alone. 0x7136 keeps only change color for several folders, and 0x7036 keeps neither
            // when notes are mixed in.
            if (folderCount == 1) {
                return 0x71B6L;
            } else {
                // when select multi folders, just remove remove rename of foler.
                return 0x7136L;
            }
        } else {
            // remove rename,change color of folder
            return 0x7036L;
        }
    }

    /**
     * set hidden menu
     * when selected notes over 100, only few menu items will show.
     */
    private long appendMaxNoteMenu(int noteCount) {
        // Over 100 notes, 0x7030 removes duplicate, both favorites, convert and share. Lock is not
        // touched here.
        if (noteCount <= 100) {
            return 0; // no menu flag needed
        }

        return 0x7030L;
    }

    /**
     * set lock note flags
     * disable lock note (set protected, remove protected)
     *
     * @param countInfo The all kinds of note states count info
     * @param noteCount The note's count checked
     */
    private long appendLockNoteMenu(CheckNotesCountInfo countInfo, int noteCount) {
        // Lock bits: 0x2 together with 0x4 removes the lock item, while 0x4 alone still shows it.
        // 0x10 removes share and 0x400 disables delete.
        long extra = 0;
        int lockNoteSize = countInfo.getLockedNotesCount();
        // if All Notes are locked-note
        if (noteCount == lockNoteSize) {
            int importLockNoteSize = countInfo.getImportLockedNotesCount();
            // When every checked note is locked and all of them are import-locked, or file
            // provider is unsupported, 0x4 joins the 0x2 set below and lock disappears. Otherwise
            // only 0x2 is set, and the item stays as unlock.
            if (lockNoteSize == importLockNoteSize || !DeviceUtils.isSupportedFileProvider()) {
                extra |= 0x14L;
            }
            if (lockNoteSize > 0 && DeviceUtils.isSupportedPlatform(mFragment.getContext())) {
                extra |= 0x400L;
                extra |= 0x10L;
            }
            extra |= 0x2L;
        } else {
            // remove "protect" menu item
            extra |= 0x4L;
        }
        return extra;
    }

    /**
     * Without old notes, convert is always removed (0x20), and move (0x8) is removed as well above
     * 1000 checked items. Example: 900 notes and 200 folders gives 0x28.
     */
    private long appendOldNoteMenu(CheckNotesCountInfo countInfo, int folderCount, int noteCount) {
        int oldNotesCount = countInfo.getOldNotesCount();

        // if selected note included old-note
        if (oldNotesCount > 0) {
            long extra;
            // All-old, none-locked selections keep share and convert but lose duplicate and move
            // (0x4008). Mixed selections lose convert and share too (0x4038).
            if (noteCount == oldNotesCount && countInfo.getLockedNotesCount() <= 0) {
                //if all selected oldNote
                extra = 0x4008L;
            } else {
                // mixed condition
                extra = 0x4038L;
            }

            // If any checked note is still being converted, delete is disabled (0x400); one match
            // is enough, so the loop stops.
            for (String uuid : mPresenter.getCheckedNotesUUID()) {
                if (ConvertTaskManager.getInstance().isConverting(uuid)) {
                    extra |= 0x400L;
                    break;
                }
            }

            return extra;
        }

        return (noteCount + folderCount) > 1000
                ? 0x28L
                : 0x20L;
    }

    /**
     * set save as file flag
     * when save as file menu is allowed,
     * Note : if the emergency mode is on, we should skip save as file related stuff.
     *
     * @param countInfo The all kinds of note states count info
     * @param noteCount The note's count checked
     * @param folderCount The folder's count checked
     */
    private long appendSaveAsFile(CheckNotesCountInfo countInfo, int folderCount, int noteCount) {
        // 0x40 is the only flag here that keeps an item: save-as-file is removed unless this
        // returns it.
        int importLockNoteCount = countInfo.getImportLockedNotesCount();
        // Needs at least one checked note that is not import-locked and at most 100 notes.
        // Example: 5 notes with 2 import-locked passes, 3 of 3 import-locked fails, and 0 notes
        // fails because 0 equals 0.
        boolean accessUnzipFile = noteCount != importLockNoteCount && (noteCount) <= 100;
        if (accessUnzipFile && folderCount <= 0 && countInfo.getOldNotesCount() <= 0
                && DeviceUtils.isSupportedFileProvider()
                && !EmergencyManagerCompat.getInstance().isEmergencyMode(mFragment.getContext())) {
            return 0x40L;
        }
        return 0;
    }

    /**
     * set secure folder move flag
     * disable secure folder move
     *
     * @param countInfo The all kinds of note states count info
     * @param folderCount The folder's count checked
     * @param noteCount The note's count checked
     */
    private long appendSecureFolderMove(CheckNotesCountInfo countInfo, int folderCount, int noteCount) {
        // Starts as 0x1 (item removed) and is cleared only when secure folder is enabled and 1 to
        // 100 notes are checked with no folders, old notes or import-locked notes.
        long extra = 0x1L;
        if (SecureFolderUtils.isEnabled(mFragment.getContext())) {
            int protectedNoteCount = countInfo.getImportLockedNotesCount();
            if (countInfo.getOldNotesCount() <= 0 &&
                    protectedNoteCount <= 0 && folderCount <= 0 && noteCount > 0 &&
                    noteCount <= 100) {
                extra = 0;
            }
        }
        return extra;
    }

    /**
     * set start coedit flag
     * when folders or old notes are checked, or not exactly one note is checked, start coedit menu will be disabled
     *
     * @param countInfo The all kinds of note states count info
     * @param noteCount The note's count checked
     * @param folderCount The folder's count checked
     */
    private long appendStartCoedit(CheckNotesCountInfo countInfo, int folderCount, int noteCount) {
        // 0x18000 removes both start-coedit items. They stay only for exactly one checked note
        // with no folders and no old notes while auto sync is available.
        return noteCount == 0 || noteCount > 1 || folderCount > 0 || countInfo.getOldNotesCount() > 0
                || !AutoSyncManager.isAvailable(mFragment.getContext())
                ? 0x18000L
                : 0;
    }

    private long appendUnsupportedLock(int noteCount) {
        // 0x6 sets both lock bits, which always removes the lock item, whatever appendLockNoteMenu
        // decided.
        if (!LockUtils.isLockMenuEnabled(mFragment.getContext()) || noteCount > 1000) {
            return 0x6L;
        }
        return 0;
    }

    /**
     * Decides whether coedit delete is allowed. It returns false with no account id, and otherwise
     * walks the checked notes in order, skipping those with no data.
     */
    private boolean checkCanDelete() {
        String account_id = SamsungAccountHelper.getInstance().getAccountId();
        if (account_id == null) {
            return false;
        }
        boolean isLeaveShared = true;
        for (String checkedNote : mPresenter.getCheckedNotesUUID()) {
            MainListEntry entry = mPresenter.getDocumentMap().getNoteData(checkedNote);
            if (entry == null) {
                continue;
            }
            // The first note without an item id returns true at once, so notes after it are not
            // checked.
            if (TextUtils.isEmpty(entry.getMdeItemId())) {
                return true;
            } else if (CoeditNoteHelper.isDeleteRestricted(checkedNote)) {
                return false;
            } else {
                String creator_id = SesCoeditShareReadResolver.getInstance().getCoeditNoteCreatorId(mFragment.getContext(), entry.getMdeSpaceId(), entry.getMdeItemId());
                boolean is_stand_along = SesCoeditShareReadResolver.getInstance().getStandAlone(entry.getMdeSpaceId());
                if (!(account_id.equals(creator_id) && !is_stand_along) && !SesCoeditGroupReadResolver.getInstance().isGroupLeaderByMemberId(entry.getMdeGroupId(), account_id)) {
                    isLeaveShared = false;
                    break;
                }
            }
        }
        // Also true when the checked list is empty or every note was skipped for missing data.
        return isLeaveShared;
    }

    /**
     * Null-tolerant, unlike the direct findItem calls in onPrepareOptionsMenuEdit: a missing menu
     * or item is ignored.
     */
    private void disableItem(Menu menu, int id) {
        if (menu == null || menu.findItem(id) == null) {
            return;
        }
        menu.findItem(id).setEnabled(false);
    }

    public long getMenuStatus() {
        return mMenuStatus;
    }

    public boolean isUnlock() {
        return mUnlock;
    }

    /**
     * Space and Enter are always consumed. On key-up after a long press, the pressed state is
     * cleared and the bottom navigation is shown.
     */
    public boolean onCustomKeyEventEdit(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mModeParams.getNotesRecyclerView().isLongPressed()) {
                        mModeParams.getNotesRecyclerView().setLongPressed(false);
                        mActionMenuController.showBottomNavigation(true);
                        return true; // long pressed ignore event.
                    }
                }
                return true;
            case KeyEvent.KEYCODE_A:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The right side equals META_CTRL_ON, so this only tests that a Ctrl key is
                    // held; other modifiers do not block the shortcut.
                    if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == (KeyEvent.META_CTRL_MASK & KeyEvent.META_CTRL_ON)) {
                        this.onSelectAll(true);
                        return true;
                    }
                }
                return false;
            case KeyEvent.KEYCODE_D:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == (KeyEvent.META_CTRL_MASK & KeyEvent.META_CTRL_ON)) {
                        // Ctrl+D opens the coedit delete dialog in coedit and coedit-space modes,
                        // and the ordinary one otherwise.
                        if (FeatureUtils.isCoeditMode(mContract.getModeIndex()) || FeatureUtils.isCoeditSpaceMode(mContract.getModeIndex())) {
                            mPresenter.showDeleteCoeditNotesDialog();
                        } else {
                            mPresenter.showDeleteDialog();

                        }
                        return true;
                    }
                }
                return false;
        }
        // Every other key, and Ctrl-less A or D, goes to the base handler.
        return mContract.callCustomKeyEventBase(keyCode, event);
    }

    /**
     * Unchecking the last item ends edit mode; otherwise the presenter recomputes its checked data
     * before the count and select-all state are refreshed.
     */
    public void onDataChangedEdit(int checkedCount) {
        if (checkedCount == 0) {
            mContract.releaseEditMode();
        } else {
            mPresenter.recalculateCheckedData();
            updateActionMenu(checkedCount);
        }
    }

    /**
     * Called on entering edit mode: clears the stored mask, opens the action mode with the
     * select-all listener and clears title and subtitle.
     */
    public void onLayout() {
        mMenuStatus = 0L;
        mActionMenuController.startActionMode(mOnClickSelectAllListener);
        mActionMenuController.setDisplayHomeAsUpEnabled(false);
        mActionMenuController.setToolbarTitle(null);
        mActionMenuController.setToolbarSubTitle((String) null);
        mPresenter.modeChangeAnimation(true);
        int totalCoditemCount = mPresenter.getDocumentMap().getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID);
        // Only a non-empty list with every displayed item checked starts in the select-all state.
        // Example: 5 displayed and 5 checked calls onSelectAll(true), while 0 displayed shows a
        // plain count of 0.
        if (totalCoditemCount > 0 && totalCoditemCount == mPresenter.getCheckedDataCount()) {
            onSelectAll(true);
        } else {
            mActionMenuController.updateSelectedNoteCount(false, mPresenter.getCheckedDataCount());
        }
    }

    /**
     * Clearing checked data happens before the options menu is invalidated, so the rebuilt menu
     * sees no selection. If the activity is unavailable, the invalidation is skipped.
     */
    public void onModeEndEdit() {
        MainLogger.d(TAG, "onModeEndEdit");
        mActionMenuController.finishActionMode();
        mPresenter.clearCheckedData();
        mPresenter.modeChangeAnimation(false);
        mActionMenuController.showBottomNavigation(false);
        mPresenter.setLastOpenedSDocXUuid(null);
        mPresenter.setLastOpenedSDocxUuidBySOMRecognizedCard(null);
        if (CommonUtil.isNotAvailableActivity(mFragment.getActivity())) {
            return;
        }
        mFragment.getActivity().invalidateOptionsMenu();
    }

    /**
     * Handles only delete, save to device, save as file and share; any other item returns false so
     * the caller can handle it.
     */
    public boolean onOptionsItemSelectedCoeditEdit(MenuItem item) {
        // Clicks inside the hold window are dropped, and each accepted click opens a new 300 ms
        // window.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);
        MainCoeditLogger.d(TAG, "onOptionsItemSelectedCoeditEdit# " + item.getTitle());

        // Analytics are logged before the action runs, for every item, including those that then
        // return false.
        int itemId = item.getItemId();
        onOptionsItemSelectedCoeditSALogging(itemId);
        if (itemId == R.id.action_delete) {
            mPresenter.showDeleteCoeditNotesDialog();
        } else if (itemId == R.id.action_save_to_device) {
            mPresenter.duplicateToDevice();
        } else if (itemId == R.id.action_save_as_file) {
            mPresenter.showExportOptionPopup(true);
        } else if (itemId == R.id.action_share) {
            mPresenter.showExportOptionPopup(false);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Uses a 500 ms hold window, and ignores every click while a lock task is running.
     */
    public boolean onOptionsItemSelectedEdit(MenuItem item) {
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(500, UserInputSkipper.Tag.Menu);

        MainLogger.i(TAG, "onOptionsItemSelectedEdit# " + item.getTitle());

        if (mPresenter.checkRunningTask("LockTask")) {
            MainLogger.d(TAG, "onOptionsItemSelected# return - lock task is running");
            return false;
        }

        int itemId = item.getItemId();
        onOptionsItemSelectedSALogging(itemId);
        if (itemId == R.id.action_delete) {
            // Delete, share and move clear the long-press flag after
            // onOptionsItemSelectedSALogging has read it, so that call logs them as long-press
            // actions.
            if (mPresenter.getLongPressFlag()) {
                mPresenter.setLongPressFlag(false);
            }
            mPresenter.showDeleteDialog();
        } else if (itemId == R.id.action_save_as_file) {
            mPresenter.showExportOptionPopup(true);
        } else if (itemId == R.id.action_share) {
            if (mPresenter.getLongPressFlag()) {
                mPresenter.setLongPressFlag(false);
            }
            // When every checked note is an old note, share goes straight to old-note sharing
            // instead of the export options popup.
            if (mPresenter.getCheckedNotesCount() == mPresenter.getCheckNotesCountInfo().getOldNotesCount()) {
                mPresenter.shareOldNotes();
            } else {
                mPresenter.showExportOptionPopup(false);
            }
        } else if (itemId == R.id.action_rename) {
            mPresenter.showFolderRenameDialog();
        } else if (itemId == R.id.action_move) {
            if (mPresenter.getLongPressFlag()) {
                mPresenter.setLongPressFlag(false);
            }
            mPresenter.showFolderPickerDialog();
        } else if (itemId == R.id.action_lock) {
            // mUnlock comes from setLockIcon during menu preparation and chooses between locking
            // and unlocking the checked notes.
            if (!mUnlock) {
                mPresenter.setLockNotes();
            } else {
                mPresenter.setUnlockNotes();
            }
        } else if (itemId == R.id.action_secure_folder_move) {
            // If no checked note is uncorrupted, a toast is shown and the move is skipped, but the
            // click still counts as handled.
            if (mPresenter.getNonCorruptedNotesUuid().isEmpty()) {
                ToastHandler.show(mFragment.getContext(), R.string.base_string_failed_to_load_image, Toast.LENGTH_SHORT);
                return true;
            }
            mPresenter.moveToSecureFolder(mPresenter.getCheckNotesCountInfo().getLockedNotesCount());
        } else if (itemId == R.id.action_remove_from_favorites) {
            mPresenter.updateFavorite(false);
        } else if (itemId == R.id.action_add_to_favorites) {
            mPresenter.updateFavorite(true);
        } else if (itemId == R.id.action_convert) {
            mPresenter.showConvertNotesDialog();
        } else if (itemId == R.id.action_change_color) {
            mPresenter.showChangeColorDialog(mPresenter.getCheckedFolderUUID());
        } else if (itemId == R.id.action_duplicate) {
            mPresenter.duplicateToDevice();
        } else if (itemId == R.id.action_start_coedit_with_standalone) {
            mPresenter.getCoeditHelper().startCoeditWithUnlock(true);
        } else if (itemId == R.id.action_start_coedit_with_space) {
            mPresenter.getCoeditHelper().startCoeditWithUnlock(false);
        } else if (itemId == R.id.action_make_cover) {
            startCoverChooserActivity();
        } else if (itemId == R.id.action_edit_cover) {
            // Edit cover is kept only when exactly one note is checked (0x40000 in appendCover),
            // so the first UUID is that note; edit mode is released after the dialog opens.
            String uuid = mPresenter.getCheckedNotesUUID().get(0);
            mPresenter.getCoverHelper().showCoverEditDialog(uuid);
            mContract.releaseEditMode();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Logs only for mode indexes 13 and 15, each with its own screen and event codes; delete also
     * logs the checked note count. Other modes log nothing.
     */
    private void onOptionsItemSelectedCoeditSALogging(int itemId) {
        int modeIndex = mContract.getModeIndex();
        if (modeIndex == 13) {
            if (itemId == R.id.action_delete) {
                CommonSamsungAnalytics.insertLog("680", "7534", mPresenter.getCheckedNotesCount());
            } else if (itemId == R.id.action_save_to_device) {
                CommonSamsungAnalytics.insertLog("680", "7530");
            } else if (itemId == R.id.action_save_as_file) {
                CommonSamsungAnalytics.insertLog("680", "7531");
            } else if (itemId == R.id.action_share) {
                CommonSamsungAnalytics.insertLog("680", "7532");
            }
        } else if (modeIndex == 15) {
            if (itemId == R.id.action_delete) {
                CommonSamsungAnalytics.insertLog("681", "7538", mPresenter.getCheckedNotesCount());
            } else if (itemId == R.id.action_save_to_device) {
                CommonSamsungAnalytics.insertLog("681", "7535");
            } else if (itemId == R.id.action_save_as_file) {
                CommonSamsungAnalytics.insertLog("681", "7536");
            } else if (itemId == R.id.action_share) {
                CommonSamsungAnalytics.insertLog("681", "7537");
            }
        }
    }

    /**
     * The general log always runs. The extra status log is written only while the long-press flag
     * is set, and only for delete, share or move.
     */
    private void onOptionsItemSelectedSALogging(int itemId) {
        NotesListSALogModel.addSAlogOnOptionsItemSelected(mContract.getModeIndex(), itemId, mUnlock, mPresenter.getCheckedDataCount(), mPresenter.getStateInfo().getFolderUuid());
        if (mPresenter.getLongPressFlag()) {
            String logCode = null;
            if (itemId == R.id.action_delete) {
                logCode = "2";
            } else if (itemId == R.id.action_share) {
                logCode = "3";
            } else if (itemId == R.id.action_move) {
                logCode = "4";
            } else {
                return;
            }
            CommonSamsungAnalytics.insertStatusLog("9901", logCode);
        }
    }

    /**
     * When the given count equals the presenter's checked data count, the select-all path
     * refreshes the toolbar; otherwise the count is updated with a true third argument.
     */
    private void updateActionMenu(int checkedCount) {
        if (checkedCount == mPresenter.getCheckedDataCount()) {
            onSelectAll(true);
        } else {
            mActionMenuController.updateSelectedNoteCount(false, mPresenter.getCheckedDataCount(), true);
        }
    }

    /**
     * With neither delete permission nor fake notes, delete is removed. With fake notes but no
     * permission it stays visible, disabled.
     */
    private void updateDeleteMenu(Menu menu, int checkedCount, boolean canDelete, boolean hasFakeNotes) {
        if (canDelete || hasFakeNotes) {
            MenuItem deleteMenu = menu.findItem(R.id.action_delete);
            if (deleteMenu == null) {
                return;
            }
            // Uses the display list size without a folder key, unlike appendDeleteAll. Example: 4
            // displayed and 4 checked gives the delete-all title.
            deleteMenu.setTitle(mPresenter.getDocumentMap().getCommonDisplayListSize() == checkedCount ?
                    R.string.action_delete_all : R.string.action_delete);
            if (!canDelete) {
                deleteMenu.setEnabled(false);
            }
        } else {
            menu.removeItem(R.id.action_delete);
        }
    }

    /**
     * True as soon as one checked note with data has a page mode other than 2; notes without data
     * are skipped, and an empty selection gives false.
     */
    public boolean checkIsNotCoeditSupportedPageMode() {
        for (String uuid : mPresenter.getCheckedNotesUUID()) {
            MainListEntry note = mPresenter.getDocumentMap().getNoteData(uuid);
            if (note == null) {
                continue;
            }
            if (note.getPageMode() != 2) return true;
        }
        return false;
    }

    /**
     * Coedit counterpart of onPrepareOptionsMenuEdit. It uses no flag mask and picks a separate
     * menu when a fake note is checked.
     */
    public void onPrepareOptionsMenuCoeditEdit(boolean isLeaveShareNote) {
        int checkedCount = mPresenter.getCheckedDataCount();
        if (checkedCount == 0) {
            mActionMenuController.showBottomNavigation(false);
        } else {
            boolean hasFakeNotes = isFakeNoteChecked();
            mActionMenuController.inflateBottomNavigationMenu(
                    hasFakeNotes ? R.menu.notelist_coedit_edit_menu_fake_note : R.menu.notelist_coedit_edit_menu,
                    new NavigationBarView.OnItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            // Clicks go to whatever mode the notes view holds when the click
                            // happens, not to this object directly.
                            return mModeParams.getNotesView().getMode().onOptionsItemSelected(item);
                        }
                    });

            // During a long press the bar stays hidden; the Space or Enter key-up path in
            // onCustomKeyEventEdit shows it later.
            if (!mModeParams.getNotesRecyclerView().isLongPressed()) {
                mActionMenuController.showBottomNavigation(true);
                mActionMenuController.checkProgressCircle();
            }

            Menu bottomNaviMenu = mActionMenuController.getBottomNavigationMenu();
            if (bottomNaviMenu == null) {
                return;
            }

            boolean canDelete = checkCanDelete();
            // A single shared note the user cannot delete gets leave-shared-note in place of
            // delete.
            if (isLeaveShareNote && checkedCount == 1 && !canDelete) {
                MenuItem leaveShareNoteItem = bottomNaviMenu.findItem(R.id.action_leave_shared_note);
                if (leaveShareNoteItem != null) {
                    leaveShareNoteItem.setVisible(true); // set visible to on
                }
                bottomNaviMenu.removeItem(R.id.action_delete);
            } else {
                updateDeleteMenu(bottomNaviMenu, checkedCount, canDelete, hasFakeNotes);
            }
            // The fake-note menu skips the switch-to-notebook and save-to-device adjustments
            // below.
            if (hasFakeNotes) return;

            MenuItem item = bottomNaviMenu.findItem(R.id.action_switch_to_notebook);
            if (item != null) {
                item.setVisible(false);
            }
            // Example: 101 checked items removes save to device, while 100 keeps it.
            if (checkedCount > 100) {
                bottomNaviMenu.removeItem(R.id.action_save_to_device);
            }
        }
    }

    /**
     * True if any checked note with coedit data has type 2; this selects the fake-note menu and
     * keeps delete visible in updateDeleteMenu.
     */
    private boolean isFakeNoteChecked() {
        for (String uuid : mPresenter.getCheckedNotesUUID()) {
            CoeditMainListEntry note = mPresenter.getDocumentMap().getCoeditNoteData(uuid);
            if (note == null) {
                continue;
            }
            if (note.getType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper order matters: appendConvert reads the mask built by the helpers before it.
     */
    public long getCurrentOptionsMenuStatusEdit() {
        long optionsMenuStatus = 0;
        int folderCount = mPresenter.getCheckedFoldersCount();
        int noteCount = mPresenter.getCheckedNotesCount();
        CheckNotesCountInfo notesCountInfo = mPresenter.getCheckNotesCountInfo();

        optionsMenuStatus |= appendDeleteAll(folderCount, noteCount);
        optionsMenuStatus |= appendSecureFolderMove(notesCountInfo, folderCount, noteCount);

        // With nothing checked, only both favorite items are removed, along with the delete-all
        // and secure-folder bits set above. Example: an empty list gives 0 == 0 in
        // appendDeleteAll, so 0x800 is set too.
        if (folderCount + noteCount == 0) {
            optionsMenuStatus |= 0x1000L | 0x2000L;
        } else {
            optionsMenuStatus |= appendFolderMenu(folderCount, noteCount);
            optionsMenuStatus |= appendMaxNoteMenu(noteCount);
            optionsMenuStatus |= appendLockNoteMenu(notesCountInfo,noteCount);
            optionsMenuStatus |= appendFavorite(notesCountInfo, noteCount);
            optionsMenuStatus |= appendUnsupportedLock(noteCount);
            optionsMenuStatus |= appendOldNoteMenu(notesCountInfo,folderCount, noteCount);
            optionsMenuStatus |= appendSaveAsFile(notesCountInfo,folderCount, noteCount);

            optionsMenuStatus |= appendConvert(optionsMenuStatus);
            optionsMenuStatus |= appendDuplicate(notesCountInfo);
            optionsMenuStatus |= appendStartCoedit(notesCountInfo, folderCount, noteCount);

            optionsMenuStatus |= appendCover(notesCountInfo, noteCount, folderCount);
        }
        return optionsMenuStatus;

    }

    public void onPrepareOptionsMenuEdit() {
        // The mask is stored before the menu is touched, so getMenuStatus reflects this
        // preparation even when the menu is missing.
        mMenuStatus = getCurrentOptionsMenuStatusEdit();
        int checkedFolderCount = mPresenter.getCheckedFoldersCount();
        int checkedNoteCount = mPresenter.getCheckedNotesCount();

        if (mPresenter.getCheckedDataCount() == 0) {
            mActionMenuController.showBottomNavigation(false);
            mCurCheckedNotesFlag = false;
        } else {
            mActionMenuController.inflateBottomNavigationMenu(R.menu.noteslist_edit_bottom,
                    new NavigationBarView.OnItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            return mModeParams.getNotesView().getMode().onOptionsItemSelected(item);
                        }
                    });

            if (!mModeParams.getNotesRecyclerView().isLongPressed()) {
                mActionMenuController.showBottomNavigation(true);
                mActionMenuController.checkProgressCircle();
            }

            Menu bottomNaviMenu = mActionMenuController.getBottomNavigationMenu();
            if (bottomNaviMenu == null) {
                return;
            }

            // 0x800 from appendDeleteAll picks the delete-all title.
            if ((mMenuStatus & 0x800L) > 0) {
                bottomNaviMenu.findItem(R.id.action_delete).setTitle(R.string.action_delete_all);
            } else {
                bottomNaviMenu.findItem(R.id.action_delete).setTitle(R.string.action_delete);
            }

            // Both lock bits remove the item. Otherwise the icon shows lock unless every checked
            // note is locked, and setLockIcon records the choice in mUnlock.
            if ((mMenuStatus & 0x2L) > 0 &&
                    (mMenuStatus & 0x4L) > 0) {
                removeItem(bottomNaviMenu, R.id.action_lock);
            } else {
                MenuItem item = bottomNaviMenu.findItem(R.id.action_lock);
                boolean isLock = checkedNoteCount != mPresenter.getCheckNotesCountInfo().getLockedNotesCount();
                setLockIcon(item, isLock);
            }

            if ((mMenuStatus & 0x8L) > 0) {
                removeItem(bottomNaviMenu, R.id.action_move);
            }
            if ((mMenuStatus & 0x10L) > 0) {
                removeItem(bottomNaviMenu, R.id.action_share);
            }
            if ((mMenuStatus & 0x20L) > 0) {
                removeItem(bottomNaviMenu, R.id.action_convert);
            }
            if ((mMenuStatus & 0x200L) > 0) {
                disableItem(bottomNaviMenu, R.id.action_convert);
            }
            if ((mMenuStatus & 0x400L) > 0) {
                disableItem(bottomNaviMenu, R.id.action_delete);
            }

            // Rename, change color and save as file are removed by default, and kept only when
            // their bit (0x80, 0x100, 0x40) is set.
            if ((mMenuStatus & 0x80L) <= 0) {
                removeItem(bottomNaviMenu, R.id.action_rename);
            }

            if ((mMenuStatus & 0x100L) <= 0) {
                removeItem(bottomNaviMenu, R.id.action_change_color);
            }

            if ((mMenuStatus & 0x40L) <= 0) {
                removeItem(bottomNaviMenu, R.id.action_save_as_file);
            }

            // The warning is shown on the first preparation over 100 notes, and again only after
            // the selection has dropped back or gained a folder.
            if (checkedFolderCount == 0 && checkedNoteCount > 100) {
                if (!mCurCheckedNotesFlag) {
                    ToastHandler.show(mFragment.getContext(), R.string.notes_warning_some_features_are_not_available_when_more_than_100_item_selected, Toast.LENGTH_SHORT);
                }
                mCurCheckedNotesFlag = true;
            } else {
                mCurCheckedNotesFlag = false;
            }

            String menuName;
            // Short-circuit: the menu name is fetched only when 0x1 is clear, and an empty name
            // also removes the item.
            if ((mMenuStatus & 0x1L) > 0
                    || (menuName = SecureFolderUtils.getMenuName(mFragment.getContext())).isEmpty()) {
                removeItem(bottomNaviMenu, R.id.action_secure_folder_move);
            } else {
                bottomNaviMenu.findItem(R.id.action_secure_folder_move).setTitle(menuName);
            }

            if ((mMenuStatus & 0x1000L) > 0) {
                removeItem(bottomNaviMenu, R.id.action_remove_from_favorites);
            }
            if ((mMenuStatus & 0x2000L) > 0) {
                removeItem(bottomNaviMenu, R.id.action_add_to_favorites);
            }
            if ((mMenuStatus & 0x4000L) > 0) {
                removeItem(bottomNaviMenu, R.id.action_duplicate);
            }
            // Computed once and applied to both coedit items, so a note with an unsupported page
            // mode removes both, even when 0x18000 is clear.
            boolean isCoeditNotSupportedPageMode = checkIsNotCoeditSupportedPageMode();
            if ((mMenuStatus & 0x8000L) > 0 ||
                    isCoeditNotSupportedPageMode) {
                removeItem(bottomNaviMenu, R.id.action_start_coedit_with_standalone);
            }
            if ((mMenuStatus & 0x10000L) > 0 ||
                    isCoeditNotSupportedPageMode) {
                removeItem(bottomNaviMenu, R.id.action_start_coedit_with_space);
            }
            if ((mMenuStatus & 0x20000L) <= 0) {
                removeItem(bottomNaviMenu, R.id.action_make_cover);
            } else {
                MenuItem menuItem = bottomNaviMenu.findItem(R.id.action_make_cover);
                // Plural title for several notes, singular for one; appendCover only sets 0x20000
                // for 1 to 6 notes.
                menuItem.setTitle(checkedNoteCount > 1 ? mFragment.getContext().getResources().getString(R.string.ai_generate_covers) : mFragment.getContext().getResources().getString(R.string.ai_generate_cover));
            }
            if ((mMenuStatus & 0x40000L) <= 0) {
                removeItem(bottomNaviMenu, R.id.action_edit_cover);
            }
        }
    }

    /**
     * The long-press status log is written before the presenter changes selection. The third
     * argument is true when the mode's current and last menu status values match.
     */
    public void onSelectAll(boolean selected) {
        ValueLogUtils.logFlag("onSelectAll# ", selected, TAG);

        if (mPresenter.getLongPressFlag()) {
            CommonSamsungAnalytics.insertStatusLog("9901", "1");
        }

        mPresenter.selectAll(selected);

        mActionMenuController.updateSelectedNoteCount(
                selected, mPresenter.getCheckedDataCount(), mContract.getCurrentOptionsMenuStatus() == mContract.getLastOptionsMenuStatus());
    }

    public void onRestoreDataChanged(int checkedCount) {
        updateActionMenu(checkedCount);
    }

    /**
     * Regaining focus re-filters and invalidates the options menu so flags reflect changes made
     * while away.
     */
    public void onWindowFocusChangedEdit(boolean hasFocus) {
        if (hasFocus) {
            mModeParams.getNotesView().filteredInvalidateOptionsMenu();
        }
    }

    /**
     * A null menu is ignored; removing an absent item is left to Menu.removeItem.
     */
    public void removeItem(Menu menu, int itemId) {
        if (menu == null) {
            return;
        }

        menu.removeItem(itemId);
    }

    /**
     * mUnlock is the inverse of isLock. Example: 3 checked notes all locked gives isLock false,
     * the unlock icon and mUnlock true, so the next lock click unlocks. A null item leaves mUnlock
     * unchanged.
     */
    public void setLockIcon(MenuItem item, boolean isLock) {
        if (item == null) {
            return;
        }
        int titleIds;
        if (isLock) {
            item.setIcon(R.drawable.ic_lock);
            titleIds = R.string.action_more_lock;
        } else {
            item.setIcon(R.drawable.ic_unlock);
            titleIds = R.string.action_unlock;
        }
        item.setTitle(titleIds);
        mUnlock = !isLock;
    }

    public void updateCheckBoxStateEdit(CommonHolderInfo holderInfo, CheckBox checkBox) {
        // Holder type 64 is treated as a SubHeaderHolderInfo, and the presenter is told only
        // whether its id is -16. Every other holder is checked by UUID.
        final boolean isChecked = holderInfo.getHolderType() == 64
                ? mPresenter.isSubHeaderChecked(((SubHeaderHolderInfo) holderInfo).getId() == -16L)
                : mPresenter.isUuidInCheckedData(holderInfo.getUuid());

        mPresenter.setCheckBoxState(holderInfo);
        checkBox.setChecked(isChecked);
        // Jumping drawables skips the check animation, so recycled rows show their state at once.
        checkBox.jumpDrawablesToCurrentState();

        mPresenter.updateContentDescription(holderInfo, true);
    }

    /**
     * Logs the select-all click, then routes it through the current mode's onSelectAll, so a mode
     * that replaced this one still receives it.
     */
    private final ActionMenuController.OnClickSelectAllListener mOnClickSelectAllListener = new ActionMenuController.OnClickSelectAllListener() {
        @Override
        public void onClick(boolean allCheck) {
            NotesListSALogModel.addSAlogOnSelectAll(mContract.getModeIndex(), allCheck, mModeParams.getPresenter().getStateInfo().getFolderUuid());
            mModeParams.getNotesView().getMode().onSelectAll(allCheck);
        }
    };

    /**
     * The list of entries is built inside the runnable given to AiCommonUtil.executeAction, so
     * checked notes are read when it runs.
     */
    private void startCoverChooserActivity() {
        MainLogger.d(TAG, "startCoverChooserActivity#");

        AiCommonUtil.executeAction(mFragment.getActivity(), new Runnable() {
            @Override
            public void run() {
                ArrayList<MainListEntry> coverEntryList = new ArrayList<MainListEntry>();
                for (String uuid : mPresenter.getCheckedNotesUUID()) {
                    MainListEntry entry = mPresenter.getDocumentMap().getNoteData(uuid);
                    // Missing entries, sdoc entries and locked entries are left out, so the list
                    // may hold fewer notes than are checked, or none.
                    if (entry == null || entry.isSdoc()) {
                        continue;
                    }
                    if (LockUtils.isUnLockedDocType(entry.getIsLock())) {
                        coverEntryList.add(entry);
                    }
                }
                Intent intent = new Intent(mFragment.getContext(), CoverChooserActivity.class);
                intent.putParcelableArrayListExtra("entry_list", coverEntryList);

                if (PopOverUtils.isAbleToSetAnchor(mFragment.getContext())) {
                    // The popover uses one anchor value for up to 3 checked notes and another for
                    // more, counting all checked UUIDs, not only the filtered list.
                    PopOverActivityWrapper.startActivity(mFragment.getContext(), intent,
                            ((mPresenter.getCheckedNotesUUID().size() <= 3)
                                    ? 200 : 201));
                } else {
                    mFragment.startActivity(intent);
                }
                // Edit mode is released right after the chooser starts, whichever start path was
                // taken.
                mContract.releaseEditMode();
            }
        });
    }


    /**
     * Implemented by the owning mode: base key handling for keys not handled here, leaving edit
     * mode, the two options-menu status values compared in onSelectAll, and the mode index used
     * for coedit checks and analytics.
     */
    public interface Contract {
        boolean callCustomKeyEventBase(int keyCode, KeyEvent event);

        void releaseEditMode();

        long getLastOptionsMenuStatus();

        long getCurrentOptionsMenuStatus();

        int getModeIndex();
    }
}
