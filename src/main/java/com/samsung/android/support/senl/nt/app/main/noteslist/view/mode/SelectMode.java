/*
 * Drives the notes list while it is in its select mode, on top of BaseMode: it builds and trims
 * the options menu, answers menu taps and keyboard shortcuts, and keeps the toolbar title and
 * subtitle and the tip cards in step with the data. Each time the title or subtitle is computed
 * from live data it is also written to the "APP_LAUNCH" preferences, and onLayout reads those
 * cached strings back instead while the post-launch manager still holds logic 102 for the
 * fragment. Tip cards are loaded by setTipCard from three callbacks (onPostResume, onLayout,
 * onDataChanged), each passing its own caller code. Analytics entries are written before the
 * matching action runs.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesListSALogModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.tipcard.TipCardHelper;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

public class SelectMode extends BaseMode {
    private static final String TAG = "SelectMode";

    /**
     * Preference keys in "APP_LAUNCH" that tie each live setter to its cache reader; renaming one
     * side alone makes the cached toolbar text fall back to its default.
     */
    private static final String NOTES_COUNT_FOR_SUBTITLE = "notes_count";
    private static final String SELECT_MODE_TITLE = "select_mode_title";
    /**
     * Read only by onPostResume, where true suppresses the tip card reload.
     */
    protected boolean mIsEditMode = false;

    public SelectMode(ModeParams params) {
        super(params);
    }

    @Override
    public int getModeIndex() {
        return 1;
    }

    @Override
    public boolean onBackKeyDown() {
        if (!NotesUtils.isTabletLayout(mFragment.getContext())) {
            if (super.onBackKeyDown()) {
                return true;
            }
        }
        return backStackHistory();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.noteslist_select, menu);
    }

    @Override
    public void onDataChanged(int flag) {
        super.onDataChanged(flag);
        // Caller code 2 loads the common tip cards but skips both the push-only branches and the
        // three progressing-card loads in setTipCard.
        if (!hasCreatePostLogic()) {
            setTipCard(2);
        }
        updateTitle();
        setSubTitle();
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        if (mPresenter.getDocumentMap().getNoteData(uuid) != null) {
            mPresenter.setLongPressFlag(true);
        }
        onItemLongPressedSALogging();
        // Edit mode is switched on before the base handler runs, so the base handler sees the list
        // already in that mode.
        setEditMode(true);
        super.onItemLongPressed(uuid);
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        String folderUuid = mPresenter.getStateInfo().getFolderUuid();

        if (folderUuid.equals(FolderConstants.AllNotes.UUID)) {
            if (mPresenter.getDocumentMap().getCommonDisplayListSize() == 0) {
                menu.removeItem(R.id.action_search);
                menu.removeItem(R.id.action_edit);
                menu.removeItem(R.id.action_pin_to_favorites);
                menu.removeItem(R.id.action_viewby);
            }
        } else {
            if (mPresenter.getDocumentMap().getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID) == 0) {
                menu.removeItem(R.id.action_edit);
                menu.removeItem(R.id.action_pin_to_favorites);
                menu.removeItem(R.id.action_viewby);
            } else if ("recentlyImported:///".equals(folderUuid)) {
                menu.removeItem(R.id.action_pin_to_favorites);
            }

            // Search is hidden when the "FolderInfo" count stored under the All Notes uuid is 0;
            // onCustomKeyEvent uses the same rule for Ctrl+F.
            if (SharedPreferencesCompat.getInstance("FolderInfo")
                    .getInt(FolderConstants.AllNotes.UUID, 0) == 0) {
                menu.removeItem(R.id.action_search);
            }
        }

        boolean isPreDefinedFolder = FeatureUtils.isPreDefinedFolderUuid(folderUuid);
        boolean isScreenOffMemo = FolderConstants.ScreenOffMemo.UUID.equals(folderUuid);
        if (isPreDefinedFolder || isScreenOffMemo) {
            menu.removeItem(R.id.action_add_folder);
        }

        // Pin and unpin share one menu item, so only its title changes; the null check covers the
        // case where the item was already removed above.
        if (NotesUtils.isPinFavorites()) {
            MenuItem pinFavorites = menu.findItem(R.id.action_pin_to_favorites);
            if (pinFavorites != null) {
                pinFavorites.setTitle(R.string.dialog_sort_by_unpin_favorite_to_top);
            }
        }

        // When new-note creation is allowed, the presenter updates the PDF item in place instead
        // of this method deciding on it.
        if (!FeatureUtils.isCreateNewNoteEnabled(getModeIndex(), folderUuid)) {
            menu.removeItem(R.id.action_pdf);
        } else {
            mPresenter.updateActionPdfMenu();
        }
    }

    @Override
    public void onSubFolderSelected(String uuid) {
        onSubFolderSelectedSALogging();
        super.onSubFolderSelected(uuid);
    }

    @Override
    public void onLayout() {
        super.onLayout();

        // Caller code 1 is the only one that can add the meeting tip card.
        if (!hasCreatePostLogic()) {
            setTipCard(1);
        }

        // While logic 102 is still pending for the fragment's token, the cached strings are shown
        // instead of querying folder data; the badge update runs only on the live path.
        if (PostLaunchManager.getInstance().hasLogic(mFragment.getPostLaunchToken(), 102)) {
            // update the toolbar using cache.
            updateTitleUsingCache();
            updateSubTitleUsingCache();
        } else {
            // update the toolbar
            if (!FeatureUtils.isRecyclebinMode(mPresenter.getStateInfo().getPrevModeIndex())) {
                updateTitle();
                setSubTitle();
            }
            BadgeHelper.updateDrawerIconWithBadge((Toolbar) mFragment.getActivity().findViewById(R.id.toolbar));
        }

        mActionMenuController.setDisplayHomeAsUpEnabled(true);

        // The progress dialog is dismissed only after the toolbar is set up.
        removeCircleProgressDialog();
    }

    @Override
    public void updateTitle() {
        // The data manager is checked first and the folder manager second; if both return null the
        // id becomes -1 and the All Notes title is used, so getDisplayName is never called on a
        // null folder.
        String uuid = mPresenter.getStateInfo().getFolderUuid();
        NotesFolder folder = DataManager.getInstance().getFolderData(uuid);
        if (folder == null) {
            folder = FolderManager.getInstance().getNotesFolder(uuid, false);
        }

        long folderId = folder == null ? -1 : folder.getId();
        String title;
        // Each of these fixed ids maps to a fixed resource string; any other id uses the folder's
        // own display name.
        if (folderId == -1L) {
            title = mContext.getResources().getString(R.string.all_notes);
        } else if (folderId == -4L) {
            title = mContext.getResources().getString(R.string.settings_my_folders);
        } else if (folderId == -3L) {
            title = mContext.getResources().getString(R.string.favorite_notes);
        } else if (folderId == -5L) {
            title = mContext.getResources().getString(R.string.locked_notes);
        } else if (folderId == -14L) {
            title = mContext.getResources().getString(R.string.string_screen_off_memo);
        } else if (folderId == -6L) {
            title = mContext.getResources().getString(R.string.folder_recently_imported);
        } else {
            title = folder.getDisplayName();
        }

        mActionMenuController.setToolbarTitle(title);

        // cache the title
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putString(SELECT_MODE_TITLE, title);
    }

    @Override
    public boolean setEditMode(boolean editMode) {
        // The result of the base call is not used; the return value comes only from the notes view
        // accepting mode 2.
        super.setEditMode(editMode);
        return mNotesView.setMode(2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainLogger.i(TAG, "onOptionsItemSelected# item : " + item.getTitle());
        // Taps arriving within 1000 ms of an accepted one are dropped with false; the hold time is
        // set before dispatch, so even an unhandled item starts the window.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(1000L,
                UserInputSkipper.Tag.MemoList);

        int id = item.getItemId();
        // Logged before the action, so the entry is written even when the PDF path later fails.
        onOptionsItemSelectedSALogging(id);

        if (id == R.id.action_edit) {
            setEditMode(true);

        } else if (id == R.id.action_search) {
            mNotesView.setMode(3);
        } else if (id == R.id.action_pin_to_favorites) {
            mPresenter.clickPinToFavorites();
        } else if (id == R.id.action_viewby) {
            mPresenter.showViewByPopupMenu();
        } else if (id == R.id.action_add_folder) {
            mPresenter.showAddFolderDialog(mPresenter.getStateInfo().getFolderUuid());
        } else if (id == R.id.action_pdf) {
            // The PDF item returns the picker's outcome; every other handled item returns true and
            // unknown ids return false.
            return selectPdfOptionMenu();
        } else {
            return false;
        }
        return true;
    }

    private boolean selectPdfOptionMenu() {
        // Checks are in order: free storage first (which shows a dialog), then whether the PDF
        // menu may be offered (which fails silently); both return false so the tap counts as
        // unhandled.
        if (!StorageUtils.isAvailableMemoryForNewMemo()) {

            MainLogger.d(TAG, "selectPdfOptionMenu# not enough memory");
            DialogUtils.showNotEnoughStorageDialogFragment(mContext, mFragment.getChildFragmentManager());
            return false;
        }
        if (!ContentPickerUtils.canAddPdfFileMenu(mContext)) {
            MainLogger.d(TAG, "selectPdfOptionMenu# cannot add pdf file");
            return false;
        }
        // The presenter's request code is set before the picker starts, so it is already in place
        // when the picker's result comes back.
        mPresenter.setRequestCodeForOtherApp(2);
        ContentPickerUtils.startPdfPickerActivityForResult(mFragment, 122, 2, true);
        return true;
    }

    @Override
    public void onNoteSelected(MainEntryParam param) {
        onNoteSelectedSALogging(param.getToolType());
        super.onNoteSelected(param);
    }

    /* ----------------------------------------------------------------------------
     * Private Methods
     * ---------------------------------------------------------------------------- */

    private void setSubTitle() {
        // A detached fragment has no context; the method returns before touching resources, and
        // the subtitle and its cache stay as they were.
        if (mFragment.getContext() == null) {
            return;
        }

        Resources resources = mFragment.getResources();
        String numNotesText = "";
        String numFoldersText = "";

        int numNotes = mPresenter.getDocumentMap().getNoteDataCount();
        if (numNotes > 0) {
            numNotesText = resources.getQuantityString(R.plurals.plurals_count_notes, numNotes, numNotes);
        }

        int numFolders = mPresenter.getDocumentMap().getFolderCount();
        if (numFolders > 0) {
            numFoldersText = resources.getQuantityString(R.plurals.plurals_count_folders, numFolders, numFolders);
        }

        // The separator is added only when both parts are present. Example: 3 folders and 5 notes
        // give folders text, comma, space, notes text; 0 folders and 2 notes give only the notes
        // text; 0 and 0 give an empty string, which is cached as well.
        String comma = (numNotes > 0 && numFolders > 0)
                ? resources.getString(R.string.string_comma) + " "
                : "";
        String title = numFoldersText + comma + numNotesText;
        MainLogger.d(TAG, "setSubTitle : " + title);
        mActionMenuController.setToolbarSubTitle(title);

        // cache the sub title
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putString(NOTES_COUNT_FOR_SUBTITLE, title);
    }

    // update the sub title using cache
    private void updateSubTitleUsingCache() {
        // The zero-notes plural is used only when nothing was ever cached; a cached empty string
        // is shown as it is.
        String title = SharedPreferencesCompat.getInstance("APP_LAUNCH").getString(NOTES_COUNT_FOR_SUBTITLE, null);
        if (title == null) {
            title = mFragment.getResources().getQuantityString(R.plurals.plurals_count_notes, 0, 0);
        }
        mActionMenuController.setToolbarSubTitle(title);
    }

    // update the select title using cache
    private void updateTitleUsingCache() {
        String title = SharedPreferencesCompat.getInstance("APP_LAUNCH").getString(SELECT_MODE_TITLE, "");
        mActionMenuController.setToolbarTitle(title);
    }

    /**
     * Callers pass 0 from onPostResume, 1 from onLayout and 2 from onDataChanged. The three
     * account and permission cards are added for every code, code 0 also sets the import-storage
     * card and the sync progress listener, code 1 can add the meeting card, and every code except
     * 2 loads the progressing cards.
     */
    private void setTipCard(int openModeByPush) {
        MainLogger.i(getTag(), "setTipCard# caller : " + openModeByPush);
        // The migration listener is registered before any card is added.
        mPresenter.setMigrationListener(getTag() + ", setTipCard");

        TipCardHelper tipCard = mPresenter.getTipCardHelper();

        tipCard.addExternalStoragePermissionGranted();
        tipCard.addImportNoteFromAccountTipCardIfNeeds();
        tipCard.addMicrosoftAccountLoginTipCard();

        if (openModeByPush == 0) {
            tipCard.setImportStorageTipCard();
            tipCard.setSyncTipCardProgressListener();
        } else if (openModeByPush == 1) {
            // meet tip card
            int type = LiveSharingManager.getInstance().getTipCardType();
            // The meeting card is set only when the live-sharing manager reports a type other than
            // NONE.
            if (type != LiveSharingManager.NONE) {
                tipCard.setMeetTipCard(type);
            }
        }
        tipCard.loadSyncTipCard(getModeIndex());

        // For a convert suggestion tip card
        tipCard.addConvertSuggestionTipCardIfNeeds();
        tipCard.addEdpNotifyTipCard();

        if (openModeByPush != 2) {
            tipCard.loadConvertProgressingTipCard();
            tipCard.loadImportSamsungNoteProgressingTipCard();
            tipCard.loadImportPDFProgressingTipCard();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Skipped while mIsEditMode is true; otherwise every resume reloads the tip cards with
        // code 0.
        if (!mIsEditMode) {
            setTipCard(0);
        }
    }

    /* ----------------------------------------------------------------------------
     * Other Methods
     * ---------------------------------------------------------------------------- */

    @Override
    public void setNoHolderLayout() {
        setBaseNoHolderLayout();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // A shortcut that is not handled here falls through to the base handler instead of
        // returning false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F:
                // Ctrl+F opens search only when the stored All Notes count is non-zero, the same
                // rule that hides the search menu item.
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON
                        && SharedPreferencesCompat.getInstance("FolderInfo")
                        .getInt(FolderConstants.AllNotes.UUID, 0) != 0) {
                    return mNotesView.setMode(3);
                }
                break;
            case KeyEvent.KEYCODE_N:
                // Ctrl+N acts on the key-up event only; a down event, or N without Ctrl, returns
                // false without reaching the base handler.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        || (event.getMetaState() & KeyEvent.META_CTRL_ON) != KeyEvent.META_CTRL_ON) {
                    return false;
                }
                String uuid = mPresenter.getStateInfo().getFolderUuid();
                // When creation is not allowed for this mode and folder, the event still goes to
                // the base handler.
                if (FeatureUtils.isCreateNewNoteEnabled(getModeIndex(), uuid)) {
                    mNotesView.onNewNote(uuid, 1);
                }
                break;
            case KeyEvent.KEYCODE_SEARCH:
                // The search key opens search without the modifier or count checks used for
                // Ctrl+F.
                return mNotesView.setMode(3);
        }
        return super.onCustomKeyEvent(keyCode, event);
    }

    /* ----------------------------------------------------------------------------
     * SA Logging
     * ---------------------------------------------------------------------------- */
    private void onItemLongPressedSALogging() {
        String folderUuid = mPresenter.getStateInfo().getFolderUuid();
        String screenID = NotesListSALogModel.getSAScreenIDInSelectModeForFilterFolder(folderUuid);
        // The event id depends on tablet layout; the filter-folder model then adds its own entry
        // for the same folder.
        String eventID = NotesUtils.isTabletLayout(mFragment.getContext()) ? "8023" : "1005";
        CommonSamsungAnalytics.insertLog(screenID, eventID);
        NotesListSALogModel.addSAlogOnItemLongPressedForFilterFolder(folderUuid);
    }

    private void onSubFolderSelectedSALogging() {
        String screenID = "101";
        String eventID = "2041";
        CommonSamsungAnalytics.insertLog(screenID, eventID);
    }

    private void onOptionsItemSelectedSALogging(int id) {
        // Each menu id maps to one event id, tablet and phone ids differ for edit, search and
        // view-by, and ids without a mapping return without logging.
        String folderUuid = mPresenter.getStateInfo().getFolderUuid();
        String screenID = NotesListSALogModel.getSAScreenIDInSelectModeForFilterFolder(folderUuid);
        String eventID = "";
        if (id == R.id.action_edit) {
            eventID = NotesUtils.isTabletLayout(mFragment.getContext()) ? "8025" : "1006";
        } else if (id == R.id.action_search) {
            // Search writes two entries, the second with only a screen id, then returns so the
            // shared insert at the end does not log it a third time.
            eventID = NotesUtils.isTabletLayout(mFragment.getContext()) ? "8021" : "0001";
            CommonSamsungAnalytics.insertLog(screenID, eventID);
            CommonSamsungAnalytics.insertLog("221");
            return;
        } else if (id == R.id.action_viewby) {
            eventID = NotesUtils.isTabletLayout(mFragment.getContext()) ? "8027" : "1015";
        } else if (id == R.id.action_add_folder) {
            eventID = "2042";
        } else if (id == R.id.action_pdf) {
            eventID = "1320";

        } else {
            return;
        }
        CommonSamsungAnalytics.insertLog(screenID, eventID);
    }

    private void onNoteSelectedSALogging(int toolType) {
        String folderUuid = mPresenter.getStateInfo().getFolderUuid();
        boolean isScreenOffFolder = FolderConstants.ScreenOffMemo.UUID.equals(folderUuid);
        String screenID = NotesListSALogModel.getSAScreenIDInSelectModeForFilterFolder(folderUuid);
        String eventID = NotesUtils.isTabletLayout(mFragment.getContext()) ? "8022" : "1003";
        String detail = "";
        // The detail letter combines two tests: tool type 1 in the screen-off folder gives "c",
        // any other type there gives "d"; outside it they give "a" and "b".
        if (isScreenOffFolder) {
            detail = (toolType == 1) ? "c" : "d";
        } else {
            detail = (toolType == 1) ? "a" : "b";
        }
        CommonSamsungAnalytics.insertLog(screenID, eventID, detail);
    }
}
