/*
 * Gathers a once-a-day snapshot of device, lock, sync, list, folder, note and settings state and
 * reports each value through CommonSamsungAnalytics.insertStatusLog as a key and an encoded value.
 * A caller passes the current folder and note maps to startStatusLogging, which checks and records
 * the last send time in shared preferences and then starts an SALoggingTask. The task runs logging
 * on a background thread, and logging calls each SA method in turn. Most methods read preferences
 * or utility flags directly; only the folder and note methods use the passed maps. The mContext
 * field is shared by those methods and is set only at the start of logging.
 */
package com.samsung.android.support.senl.nt.app.main.common.samsunganalytics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.sqlite.db.SimpleSQLiteQuery;

import util.SyncUtils;

import app.sync.util.SCloudPackageUtils;

import account.AccountManager;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import autosync.AutoSyncManager;

/**
 * Holds no state between runs except mContext; the daily throttle lives in shared preferences, so
 * separate instances still share one daily limit.
 */
public class NotesListSALoggingHelper {
    private static final String TAG = "NotesListSALoggingHelper";

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms, the minimum gap between two status-log runs.
     */
    private static final long ONE_DAY_MS = 86400000;
    /**
     * Assigned from BaseUtils.getApplicationContext() at the start of logging; methods that use it
     * are only reached after that assignment.
     */
    private Context mContext;

    private void SACoveredNotesStatus() {
    }

    private void SACalculateRecycleBinStorage() {
    }

    /**
     * Devices without S-Pen support report "3" without reading the preference; otherwise the
     * "settings_spen_only_mode" preference, default true, picks "1" or "2".
     */
    private void SAGetUseSPenOnlyMode() {
        String ans;
        if (!DeviceUtils.isSpenModel()) {
            ans = "3";// not support
        } else ans = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_spen_only_mode", true) ? "1" : "2";

        CommonSamsungAnalytics.insertStatusLog("9946", ans); // 1:S-Pen Only, 2:Finger & S-Pen, 3:NA
    }

    /**
     * Reports "3" when fingerprint is not available; the use-fingerprint preference is only read
     * when it is, giving "1" or "2".
     */
    private void SAGetUseFingerprint() {
        String ans = LockPrefUtils.getPrefAvailableFingerprint(mContext)
                ? (LockPrefUtils.getPrefUseFingerprint(mContext) ? "1" : "2")
                : "3";

        CommonSamsungAnalytics.insertStatusLog("9948", ans);// 1:on, 2:off, 3:NA
    }

    /**
     * Reports only whether a password is set, as "1" or "0", through LockUtils with the shared
     * context.
     */
    private void SAGetUsePassword() {
        String ans = LockUtils.isSetPassword(mContext) ? "1" : "0";
        CommonSamsungAnalytics.insertStatusLog("9949", ans); // 1:yes, 0:no
    }

    /**
     * A signed-out account gives "3" whatever the sync preference says. When signed in,
     * "settings_sync_notes" decides, and its default comes from
     * SCloudPackageUtils.getDefaultSyncState for this context.
     */
    private void SAGetSamsungAccountAndSyncState() {
        String ans;
        if (!AccountManager.getInstance().isSignedIn()) {
            ans = "3";
        } else ans = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_sync_notes", SCloudPackageUtils.getDefaultSyncState(mContext)) ? "1" : "2";
        CommonSamsungAnalytics.insertStatusLog("9950", ans); // 1 : account on & sync on, 2 : account on & sync off, 3 : account off
    }

    /**
     * Auto-sync state comes straight from AutoSyncManager here, not from the
     * "settings_samsung_cloud_sync" preference that SASettingsMainStatus reads. When auto-sync is
     * off, sign-in state tells "3" from "4".
     */
    private void SAGetUseSyncOnlyWifi() {
        String ans;
        if (AutoSyncManager.getInstance().isAutoSyncEnabled()) {
            ans = SyncUtils.isWiFiSyncOnly(mContext) ? "1" : "2";
        } else {
            ans = AccountManager.getInstance().isSignedIn() ? "3" : "4";
        }
        CommonSamsungAnalytics.insertStatusLog("9951", ans);// 1: syncOnlyWifi, 2: anyDataConnection, 3: syncOff, 4: accountOff
    }

    /**
     * Combines two preferences from "APP_LAUNCH" into one of six codes: orderby 4 gives the odd
     * codes and any other value gives the even ones. Grouping 0 and 1 select the first two pairs,
     * and any other value selects the last. For example, orderby 4 with sortby 1 gives "3"; the
     * defaults, sortby 2 and orderby 5, give "6".
     */
    private void SAListSortType() {
        int sortGroupingType = SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt("sortby", 2);
        int orderType = SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt("orderby", 5);
        String sortString;
        if (orderType == 4) {
            if (sortGroupingType == 0) {
                sortString = "1";
            } else if (sortGroupingType == 1) {
                sortString = "3";
            } else {
                sortString = "5";
            }
        } else {
            if (sortGroupingType == 0) {
                sortString = "2";
            } else if (sortGroupingType == 1) {
                sortString = "4";
            } else {
                sortString = "6";
            }
        }
        CommonSamsungAnalytics.insertStatusLog("9958", sortString);

        // The favourites-pin flag is reported under its own key, as "1" when pinned and "0"
        // otherwise, default false.
        boolean pinFavourites = SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean("pin_favorites", false);
        String isFavouritesPin = !pinFavourites ? "0" : "1";
        CommonSamsungAnalytics.insertStatusLog("0111", isFavouritesPin);
    }

    /**
     * Remaps ContentUtils.getViewMode() to the reported code. Modes 1 and 2 swap to "2" and "1",
     * modes 3 and 6 both give "3", and 4 and 5 swap to "5" and "4".
     */
    private void SAListViewMode() {
        String listViewMode;
        switch (ContentUtils.getViewMode()) {
            case 1:
                listViewMode = "2";
                break;
            case 2:
                listViewMode = "1";
                break;
            case 3:
            case 6:
                listViewMode = "3";
                break;
            case 4:
                listViewMode = "5";
                break;
            case 5:
                listViewMode = "4";
                break;
            default:
                // Any unlisted mode is still logged, with an empty value.
                listViewMode = "";
                break;
        }

        CommonSamsungAnalytics.insertStatusLog("9967", listViewMode);
    }

    /**
     * Needs the folder map; a null map, for example after SALoggingTask's weak reference was
     * cleared, skips every folder key and SAMsFeedStatus too.
     */
    private void SAFoldersCount(Map<String, NotesFolder> folderMap) {
        if (folderMap == null) {
            return;
        }
        // Starts from the full map size and is decremented once for each predefined entry found
        // below, so only user folders remain.
        int foldersCount = folderMap.size();
        // Iterates over a CopyOnWriteArrayList built from the map values, so later changes to the
        // map do not affect this loop.
        CopyOnWriteArrayList<NotesFolder> folderList = new CopyOnWriteArrayList<>(folderMap.values());
        int foldersToSyncWithMSCount = 0;
        for (NotesFolder folder : folderList) {
            // Every UUID listed here is a predefined entry and does not count as a user folder.
            // Example: 10 entries with 6 of them listed leave foldersCount at 4.
            switch (folder.getUuid()) {
                case "shared:///":
                case "tag:///":
                case "divider:///":
                case "folderManage:///":
                case "old:///":
                case "all:///":
                case "1":
                case "2":
                case "favorite:///":
                case "settings:///":
                case "screenOffMemo:///":
                case "trash:///":
                case "lock:///":
                case "recentlyImported:///":
                    foldersCount--;
                    break;
                default:
                    break;
            }
            // Counted for every folder, predefined or not, when isSyncWithMS() returns 1.
            if (folder.isSyncWithMS() == 1) {
                foldersToSyncWithMSCount++;
            }
        }
        // Only the entry keyed by FolderConstants.MyFolders.UUID is checked; if it is absent, 0 is
        // reported as its child count.
        NotesFolder rootFolder = folderMap.get(FolderConstants.MyFolders.UUID);
        int rootFolderChildren = 0;
        if (rootFolder != null) {
            rootFolderChildren = rootFolder.getChildren().size();
        }

        // One is subtracted from the remaining count before reporting, so the example with 4
        // remaining reports 3, while the debug log below prints the unadjusted 4.
        CommonSamsungAnalytics.insertStatusLog("0123", foldersCount - 1);
        CommonSamsungAnalytics.insertStatusLog("0171", foldersToSyncWithMSCount);
        CommonSamsungAnalytics.insertStatusLog("0129", rootFolderChildren);
        MainLogger.d(TAG, "SAFoldersCount# folderCount exclude predefine : " + foldersCount
                + ", folderToSyncToMsCount : " + foldersToSyncWithMSCount
                + ", rootFolderChildren : " + rootFolderChildren);

        // The MS feed status depends on the folder count computed here, so it is reported only
        // from this method and only when the folder map is present.
        SAMsFeedStatus(foldersToSyncWithMSCount);
    }

    /**
     * Like the folder method, this returns before any note key is logged when the map is null,
     * including the trash, tag, shared and query-based counts further down.
     */
    private void SANotesCount(Map<String, MainListEntry> noteMap) {
        if (noteMap == null) {
            return;
        }

        // The total comes from the map size, while the converted count comes from the repository
        // and is fetched before the loop whether or not the loop completes.
        int allNotesCount = noteMap.size();
        int convertedNotesCount = NotesDataRepositoryFactory.newInstance(mContext).createNotesConvertedDocumentRepository().getAll_ConvertedCount(0);
        int rootFolderNotesCount = 0;
        int screenOffMemoCount = 0;
        int favoriteCount = 0;
        int oldNotesCount = 0;
        int hasImageCount = 0;
        int hasBgCount = 0;
        int lockCount = 0;

        try {
            // values() is a live view of the passed map, so the loop can throw
            // ConcurrentModificationException if another thread changes the map during iteration.
            Collection<MainListEntry> noteList = noteMap.values();
            for (MainListEntry note : noteList) {
                // A note is counted under the root folder or under the screen-off memo folder,
                // never both, because of the else-if.
                String noteFolderId = note.getCategoryUuid();
                if (FolderConstants.MyFolders.UUID.equals(noteFolderId)) {
                    rootFolderNotesCount++;
                } else if (FolderConstants.ScreenOffMemo.UUID.equals(noteFolderId)) {
                    screenOffMemoCount++;
                }
                if (note.getIsFavorite() == 1) {
                    favoriteCount++;
                }
                // Only notes whose getIsLock() value equals exactly 5 are counted as locked.
                if (note.getIsLock() == 5) {
                    lockCount++;
                }
                if (note.isSdoc()) {
                    oldNotesCount++;
                }
                // Any non-null content UUID counts the note as having an image.
                if (note.getContentUuid() != null) {
                    hasImageCount++;
                }
                // Only sdocx notes are compared, against the white base background colour resolved
                // from resources without a theme; an sdoc note never adds to this count.
                if (note.isSdocx() && note.getBackgroundColor() != mContext.getResources().getColor(R.color.base_background_color_white, null)) {
                    hasBgCount++;
                }
            }
        } catch (ConcurrentModificationException e) {
            MainLogger.e(TAG, "SANotesCount# ConcurrentModificationException#" + e.getMessage());
            return;
        }

        MainLogger.d(TAG, "SANotesCount# allNotesCount : " + allNotesCount
                + ", convertedNotesCount : " + convertedNotesCount
                + ", rootFolderNotesCount : " + rootFolderNotesCount
                + ", screenOffMemoCount : " + screenOffMemoCount
                + ", favoriteCount : " + favoriteCount
                + ", oldNotesCount : " + oldNotesCount
                + ", hasImageCount : " + hasImageCount
                + ", hasBgCount : " + hasBgCount);

        CommonSamsungAnalytics.insertStatusLog("9969", allNotesCount);
        CommonSamsungAnalytics.insertStatusLog("9904", rootFolderNotesCount);
        // Notes outside the root folder are reported as the total minus the root count, so
        // screen-off memos and notes in every other folder fall into this figure.
        CommonSamsungAnalytics.insertStatusLog("9905", allNotesCount - rootFolderNotesCount);
        CommonSamsungAnalytics.insertStatusLog("9902", screenOffMemoCount);
        CommonSamsungAnalytics.insertStatusLog("9906", favoriteCount);

        CommonSamsungAnalytics.insertStatusLog("0128", hasImageCount);
        // Non-sdoc notes are reported as the total minus the sdoc count from the loop.
        CommonSamsungAnalytics.insertStatusLog("0116", allNotesCount - oldNotesCount);
        CommonSamsungAnalytics.insertStatusLog("0117", convertedNotesCount);
        CommonSamsungAnalytics.insertStatusLog("0118", oldNotesCount);
        CommonSamsungAnalytics.insertStatusLog("0136", hasBgCount);

        CommonSamsungAnalytics.insertStatusLog("9907", lockCount);

        // The recycle-bin list is fetched with the delete sort parameter, and only its size is
        // used; a null list skips that key and its debug line.
        List<MainListEntry> trashList = NotesDataRepositoryFactory.newInstance(mContext).createNotesRecycleBinRepository().getAllRecycleBinDataList(NotesUtils.getDeleteSortParam());
        if (trashList != null) {
            int trashCount = trashList.size();
            CommonSamsungAnalytics.insertStatusLog("9952", trashCount);
            MainLogger.d(TAG, "SANotesCount# trashCount : " + trashCount);
        }

        int usingTagCount = NotesDataRepositoryFactory.newInstance(mContext).createDocumentTagRepository().getNotesCountUsingTag();
        CommonSamsungAnalytics.insertStatusLog("9992", usingTagCount);
        MainLogger.d(TAG, "SANotesCount# usingTagCount : " + usingTagCount);

        // Stays 0 and is still logged when the MDE feature is disabled, so the key is sent on
        // every run that reaches it.
        int sharedItemCount = 0;
        if (NotesUtils.isMDEFeatureEnabled()) {
            sharedItemCount = SesShareReadResolver.getInstance().getSharedItemCount();
        }
        CommonSamsungAnalytics.insertStatusLog("0125", sharedItemCount);
        MainLogger.d(TAG, "SANotesCount# sharedItemCount : " + sharedItemCount);

        // A new repository factory instance is created for each repository used in this method;
        // this one serves both raw queries below.
        MainListRepository mainListRepository = NotesDataRepositoryFactory.newInstance(mContext).createMainListRepository();
        // Counts non-deleted rows whose title is not an empty string by loading all matching rows
        // and taking the list size. A NULL title is also excluded, because a comparison with NULL
        // is never true in SQL.
        int hasTitleNoteCount = mainListRepository.rawQuery(new SimpleSQLiteQuery("SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE title !='' AND isDeleted=0")).size();
        // Same row-loading count, but with a non-empty vrUUID as the condition; rows with a NULL
        // vrUUID are excluded in the same way.
        int hasVoiceNoteCount = mainListRepository.rawQuery(new SimpleSQLiteQuery("SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE vrUUID !='' AND isDeleted=0")).size();

        CommonSamsungAnalytics.insertStatusLog("0122", hasTitleNoteCount);
        CommonSamsungAnalytics.insertStatusLog("0127", hasVoiceNoteCount);

        MainLogger.d(TAG, "SANotesCount# hasTitleNoteCount : " + hasTitleNoteCount
                + ", hasVoiceNoteCount : " + hasVoiceNoteCount);
    }

    /**
     * Most options in this method are encoded as "a" for enabled and "b" for disabled, each read
     * from the "Settings" preferences with its own default.
     */
    private void SASettingsMainStatus() {
        String option;

        // The cloud-sync preference falls back to AutoSyncManager's current state when unset, and
        // the result is reused below for the MS sync key.
        boolean bAutoSync = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_samsung_cloud_sync", AutoSyncManager.getInstance().isAutoSyncEnabled());
        if (bAutoSync) {
            // Uses BaseUtils.getApplicationContext() directly rather than mContext; in this flow
            // both come from the same call.
            option = SyncUtils.isWiFiSyncOnly(BaseUtils.getApplicationContext()) ? "a" : "b";
        } else {
            option = AccountManager.getInstance().isSignedIn() ? "c" : "d";
        }
        CommonSamsungAnalytics.insertStatusLog("0160", option); // 0160 (a : only wifi, b: any data connection, c : sync off, d : account off)

        option = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_show_links_in_notes", true) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0163", option);

        option = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_show_web_previews", false) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0164", option);

        // The same "settings_action_icons" preference is reported again by SASettingActionIcons,
        // with "1"/"0" instead of "a"/"b".
        option = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_action_icons", true) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0165", option);

        option = SharedPreferencesCompat.getInstance("Settings")
                .getBoolean(
                        "settings_hide_navigation_bar_when_writing",
                        CommonUtils.isDefaultHideNavigationOptionEnabled()) ? "a" : "b";

        CommonSamsungAnalytics.insertStatusLog("0170", option);

        boolean bMSAutoSync = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_sync_to_microsoft", false);
        // Reports "a" only when both cloud sync and the "settings_sync_to_microsoft" preference
        // are on; either one being off gives "b".
        option = bAutoSync && bMSAutoSync ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0172", option);

        option = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_auto_save_notes", true) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0174", option);

        // This key is logged only when clipping options are both supported and enabled; otherwise
        // nothing is sent for it.
        if (SettingsMenuUtils.isClippingOptionsSupported() && SettingsMenuUtils.isClippingOptionsEnabled()) {
            option = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_clipping_options", true) ? "a" : "b";
            CommonSamsungAnalytics.insertStatusLog("0175", option);
        }

        // As with clipping, nothing is sent for this key unless the feature is supported and
        // visible for the application context.
        if (SettingsMenuUtils.isUsePhoneAsToolbarSupported() && SettingsMenuUtils.isUsePhoneAsToolbarVisible(BaseUtils.getApplicationContext())) {
            option = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_show_option_to_move_pen_tools", true) ? "a" : "b";
            CommonSamsungAnalytics.insertStatusLog("0176", option);
        }

        boolean bHideScrollbar = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_hide_scroll_bar_when_editing", false);
        option = bHideScrollbar ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0177", option);
    }

    /**
     * A preferred style of 0 gives "a" with no other reads; any other value is split by page size,
     * scroll direction and column count into "b" to "g".
     */
    private void SASettingsNoteStyleStatus() {
        String pageType;
        int prefNoteLayout = SharedPreferencesCompat.getInstance("Settings").getInt("settings_preferred_note_style", 1);
        if (prefNoteLayout == 0) {
            pageType = "a";
        } else {
            boolean isDefaultPageSize = SharedPreferencesCompat.getInstance("Settings").getInt("settings_page_size", 0) == 0;
            boolean pageDirection = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_page_scroll_direction", true);
            boolean viewType = SharedPreferencesCompat.getInstance("Settings").getInt("settings_page_layout_column", 1) == 1;

            // Example: page size 0 (default), direction false and column 2 set viewType false,
            // giving "d"; any other page size with direction true gives "e".
            if (isDefaultPageSize) {
                if (pageDirection) {
                    pageType = "b";
                } else {
                    if (viewType) {
                        pageType = "c";
                    } else {
                        pageType = "d";
                    }
                }
            } else {
                if (pageDirection) {
                    pageType = "e";
                } else {
                    if (viewType) {
                        pageType = "f";
                    } else {
                        pageType = "g";
                    }
                }
            }
        }
        CommonSamsungAnalytics.insertStatusLog("5850", pageType);
    }

    /**
     * Only pen colours 0, 1 and 2 are reported, as "a", "b" and "c"; any other stored value
     * returns without logging this key.
     */
    private void SASettingsScreenOffMemoStyleStatus() {
        String option;
        int penColor = SharedPreferencesCompat.getInstance("Settings").getInt("settings_pen_color_for_saved_notes", 0);

        if (penColor == 0) {
            option = "a";
        } else if (1 == penColor) {
            option = "b";
        } else if (2 == penColor) {
            option = "c";
        } else {
            return;
        }

        CommonSamsungAnalytics.insertStatusLog("0161", option);
    }

    /**
     * These four add-on preferences are also reported by the SASetting* methods below under other
     * keys, encoded as "1"/"0".
     */
    private void SASettingsToolBarAddOnsStatus() {
        String isPenStyleRecently = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_add_ons_pen_style", true) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0166", isPenStyleRecently);

        String isConvertToText = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_add_ons_convert_to_text", true) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0167", isConvertToText);

        String isAutoFixShape = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_add_ons_auto_fix_shapes", true) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0168", isAutoFixShape);

        String isEasyWritingPad = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_add_ons_easy_writing_pad", true) ? "a" : "b";
        CommonSamsungAnalytics.insertStatusLog("0169", isEasyWritingPad);
    }

    /**
     * Nothing is logged when AI functions are unsupported. Otherwise the AI menu state is sent as
     * the integer 1 or 0.
     */
    private void SASettingsNotesAssistStatus() {
        if (!Features.isSupportAiFunction()) {
            return;
        }
        boolean isAiActionMainMenuShowing = AiActionStatus.isAiFeatureEnable();
        CommonSamsungAnalytics.insertStatusLog("0180", isAiActionMainMenuShowing ? 1 : 0);

        String language = SharedPreferencesCompat.getInstance("Settings").getString("settings_notes_assist_language_pack_for_download", "");
        // The language key is sent only when a language pack preference is stored, that is, when
        // it is non-empty.
        if (!TextUtils.isEmpty(language)) {
            CommonSamsungAnalytics.insertStatusLog("0181", language);
        }
    }

    /**
     * Combines the cloud sync and "settings_sync_to_microsoft" preferences with the folder count
     * from SAFoldersCount. With both on, "c" means at least one folder is set to sync and "a"
     * means none; otherwise "d" and "b" play the same roles.
     */
    private void SAMsFeedStatus(int foldersToSyncWithMSCount) {
        boolean samsungcloudSync = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_samsung_cloud_sync", AutoSyncManager.getInstance().isAutoSyncEnabled());
        boolean msCloudSync = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_sync_to_microsoft", false);
        String optionId;

        if (samsungcloudSync && msCloudSync) {
            if (foldersToSyncWithMSCount > 0) {
                optionId = "c";
            } else {
                optionId = "a";
            }
        } else {
            if (foldersToSyncWithMSCount > 0) {
                optionId = "d";
            } else {
                optionId = "b";
            }
        }

        CommonSamsungAnalytics.insertStatusLog("0173", optionId);
    }

    /**
     * With no stored date the default 0 makes any current time qualify. Otherwise, sending resumes
     * only once more than ONE_DAY_MS has passed; for example, a send at time T allows the next one
     * only after T + 86,400,000 ms.
     */
    private boolean isAvailableSendLog() {
        long sent_logging_date = SharedPreferencesCompat.getInstance().getLong("SA_STATUS_LOG_DATE", 0);
        long current_logging_date = System.currentTimeMillis();
        return current_logging_date > (sent_logging_date + ONE_DAY_MS);
    }

    /**
     * Stores the current time in the default preferences, which isAvailableSendLog compares
     * against.
     */
    private void writeSendLogDate() {
        SharedPreferencesCompat.getInstance().putLong("SA_STATUS_LOG_DATE", System.currentTimeMillis());
    }

    /**
     * The send date is written before the task starts, so a second call on the same day returns
     * early even if the first task has not finished or fails.
     */
    public void startStatusLogging(Map<String, NotesFolder> folderData, Map<String, MainListEntry> noteData) {
        if (!isAvailableSendLog()) {
            return;
        }
        writeSendLogDate();

        // The task holds the maps only weakly, so if they are collected before the task runs, the
        // folder and note methods receive null and skip their keys.
        SALoggingTask logTask = new SALoggingTask(this, folderData, noteData);
        logTask.execute();
    }

    /**
     * Runs on the task's background thread. Every SA method is called once, in the listed order,
     * and each posts its own status key or keys.
     */
    private void logging(Map<String, NotesFolder> folderData, Map<String, MainListEntry> noteData) {
        MainLogger.i(TAG, "NotesListSALoggingHelper logging start");
        // Must come first, because the lock, sync and count methods below read mContext.
        mContext = BaseUtils.getApplicationContext();

        SAGetUseSPenOnlyMode();

        SACalculateRecycleBinStorage();

        SAGetUseFingerprint();

        SAGetUseIris();

        SASettingActionIcons();

        SASettingConvertToText();

        SASettingAutoFixShapes();

        SASettingEasyWritingPad();

        SAGetUsePassword();

        SAGetSamsungAccountAndSyncState();

        SAGetUseSyncOnlyWifi();

        SAFoldersCount(folderData);

        SANotesCount(noteData);

        SAListSortType();

        SAListViewMode();

        SASettingsMainStatus();

        SASettingsNotesAssistStatus();

        SASettingsScreenOffMemoStyleStatus();

        SASettingsNoteStyleStatus();

        SASettingsToolBarAddOnsStatus();

        MainLogger.i(TAG, "NotesListSALoggingHelper logging end");
    }

    /**
     * Reports the action-icons preference, default true, as "1" or "0"; SASettingsMainStatus
     * reports the same value as "a"/"b".
     */
    private void SASettingActionIcons() {
        boolean actionIconsRes = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_action_icons", true);
        String ans = actionIconsRes ? "1" : "0";

        CommonSamsungAnalytics.insertStatusLog("9989", ans);
    }

    /**
     * Reports the convert-to-text add-on preference, default true, as "1"/"0".
     */
    private void SASettingConvertToText() {
        boolean convertToTextRes = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_add_ons_convert_to_text", true);
        String ans = convertToTextRes ? "1" : "0";

        CommonSamsungAnalytics.insertStatusLog("9990", ans);
    }

    /**
     * Reports the auto-fix-shapes add-on preference, default true, as "1"/"0".
     */
    private void SASettingAutoFixShapes() {
        boolean autoFixShapeRes = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_add_ons_auto_fix_shapes", true);
        String ans = autoFixShapeRes ? "1" : "0";

        CommonSamsungAnalytics.insertStatusLog("9986", ans);
    }

    /**
     * Reports the easy-writing-pad add-on preference, default true, as "1"/"0".
     */
    private void SASettingEasyWritingPad() {
        boolean easyWritingPadRes = SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_add_ons_easy_writing_pad", true);
        String ans = easyWritingPadRes ? "1" : "0";

        CommonSamsungAnalytics.insertStatusLog("9991", ans);
    }

    /**
     * Follows the same three-way pattern as the fingerprint check: "3" when iris is not available,
     * otherwise the use preference picks "1" or "2".
     */
    private void SAGetUseIris() {
        String ans = LockPrefUtils.getPrefAvailableIris(mContext)
                ? (LockPrefUtils.getPrefUseIris(mContext) ? "1" : "2")
                : "3";

        CommonSamsungAnalytics.insertStatusLog("9973", ans);// 1:on, 2:off, 3:NA
    }

    /**
     * Carries the helper and both maps from startStatusLogging to a background thread, and drops
     * its references once the work is done.
     */
    public static class SALoggingTask extends AsyncTask<Void, Void, Void> {
        private static final String TAG = "SALoggingTask";

        /**
         * Weak references let the caller's maps be collected while the task is pending; the helper
         * itself is held strongly until onPostExecute.
         */
        private final WeakReference<Map<String, NotesFolder>> folderData;
        private final WeakReference<Map<String, MainListEntry>> noteData;
        private NotesListSALoggingHelper helper;

        public SALoggingTask(NotesListSALoggingHelper helper, Map<String, NotesFolder> folderData, Map<String, MainListEntry> noteData) {
            this.helper = helper;
            this.folderData = new WeakReference<>(folderData);
            this.noteData = new WeakReference<>(noteData);
        }

        @Override
        public Void doInBackground(Void... params) {
            MainLogger.i(TAG, "onDestroy doInBackground - start");
            // Renames the worker thread for the duration of the run.
            Thread.currentThread().setName("onDestroy_GSIMThread");
            // Each weak reference is read once here, so a map collected earlier arrives as null
            // and the matching count method returns early.
            runLogging(helper, folderData.get(), noteData.get());
            MainLogger.i(TAG, "onDestroy doInBackground - end");
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after the background work completes and releases the helper and both map
            // references, so the finished task keeps none of them alive.
            helper = null;
            folderData.clear();
            noteData.clear();
        }
    }

    /**
     * Static entry point used by the nested task to reach the private logging method; it requires
     * a non-null helper, while null maps are handled inside logging.
     */
    public static void runLogging(NotesListSALoggingHelper helper, Map<String, NotesFolder> folderData, Map<String, MainListEntry> noteData) {
        helper.logging(folderData, noteData);
    }

}
