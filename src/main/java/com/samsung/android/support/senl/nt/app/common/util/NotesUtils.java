/*
 * Static helpers shared by the note list screens. Sort type, order type, pin-favorites, last
 * folder and the MDE flag are stored in the "APP_LAUNCH" preferences and combined into SortParam
 * objects. Other methods open Spen documents, returning null and logging on any failure. The rest
 * covers bundle size checks, drag coordinates, lock and layout bit tests and anti-greenish color
 * remapping. One static flag passes a one-shot "trash opened by another app" signal from
 * openTrashByOtherApps to isOpenedTrashByOtherApps.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;

import androidx.room.util.ValueLogUtils;

import autosync.AutoSyncManager;

import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.MultiTaskManager;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesLockDocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.IOException;

public class NotesUtils {

    private static final String TAG = "NotesUtils";
    /**
     * 400 * 1024 = 409600 bytes, compared against the marshalled size of a Bundle.
     */
    public static final int MAX_BUNDLE_SIZE = 400 * 1024; // 400 kb
    /**
     * Set by openTrashByOtherApps and consumed by the first later call to
     * isOpenedTrashByOtherApps.
     */
    private static boolean mIsOpenedTrashByOtherApps;

    /**
     * Reads the stored flag with a default of true, whereas isMDEFeatureEnabled reads the same key
     * with a default of false.
     */
    public static boolean getPreferenceMDESupported() {
        boolean enabled =
            SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean(
                "mde_feature_enabled", true);
        ValueLogUtils.logFlag("getPreferenceMDESupported result : ", enabled, TAG);
        return enabled;
    }

    public static SpenWNote getSpenWNote(Context context, String path, boolean readOnly) {
        // Uses a fixed width of 1080 for innativeSize; getSpenWNoteForExportOffice passes the
        // screen width instead.
        return getSpenWNote(context, path, readOnly, 1080);
    }

    /**
     * The result is false for every folder; the only effect is a possible wait on the
     * AutoSyncManager monitor while MS sync is enabled.
     */
    public static boolean hasMsSyncIcon(NotesFolder folder) {
        if (GraphManagerProvider.INSTANCE.isMsSyncEnabled) {
            // acquires and releases the sync manager's lock
            synchronized (AutoSyncManager.getInstance()) {
            }
        }
        return false;
    }

    /**
     * Returns false in every case; outside power-saving mode, and when the sync manager is
     * syncable, it may first wait on the AutoSyncManager monitor.
     */
    public static boolean isMsSyncSupported() {
        if (!SettingsCompat.getInstance().isUPSM(BaseUtils.getApplicationContext())
            && AutoSyncManager.getInstance().isSyncable()) {
            // acquires and releases the sync manager's lock
            synchronized (AutoSyncManager.getInstance()) {
            }
        }
        return false;
    }

    /**
     * Returns null for a null context, an empty or missing path, a failed SDK init, or any
     * exception from the SpenWNote constructor. A failed SDK init returns without logging; the
     * other cases log their message through the msg variable.
     */
    public static SpenWNote getSpenWNote(Context context, String path, boolean readOnly, int innativeSize) {
        if (null == context) {
            return null;
        }
        String msg = null;
        SpenWNote spenNote = null;
        if (TextUtils.isEmpty(path)) {
            msg = "getSpenWNote, docPath isEmpty";
        } else if (!FileUtils.exists(path)) {
            msg = "getSpenWNote, docPath not exists";
        } else {
            if (!CommonUtil.initSpenSdk(context)) {
                return null;
            }
            try {
                spenNote = new SpenWNote(
                    context,
                    path,
                    innativeSize,
                    5000,
                    true,
                    true,
                    readOnly);
            } catch (Exception e) {
                msg = "getSpenWNote, e : " + e.toString();
            }
        }
        if (null != msg) {
            MainLogger.e(TAG, msg);
            return null;
        }
        return spenNote;
    }

    /**
     * setFlags replaces any flags already on the caller's intent. With CLEAR_TOP, an existing note
     * list activity in the task has the activities above it finished instead of getting a new
     * instance on top.
     */
    public static void backToNoteList(Activity activity, Intent intent) {
        MainLogger.i(TAG, "backToNoteList()");
        intent.setClass(activity, NoteListAccessHandler.getNoteListClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MultiTaskManager.getInstance().startActivityOfSameTask(activity, intent);
    }

    /**
     * Takes and returns a color resource id, not a color value. The id is remapped only when the
     * model needs anti-greenish handling and the app is in night mode. For example,
     * drawer_list_bg_color maps to notes_anti_greenish_color under both conditions and is returned
     * unchanged otherwise.
     */
    public static int getAntiGreenisFilteredColor(int requestColor) {
        if (!ModelFeature.getFeature().needAntiGreenish()) {
            return requestColor;
        }
        if (!ContextUtils.isNightMode(BaseUtils.getApplicationContext())) {
            return requestColor;
        }
        if (requestColor == R.color.basic_list_item_bg_color
            || requestColor == R.color.drawer_list_bg_color
            || requestColor == R.color.settings_list_background_color) {
            return R.color.notes_anti_greenish_color;
        } else if (requestColor == R.color.noteslist_card_view_bg_color_black) {
            return R.color.notes_anti_greenish_color;
        } else if (requestColor == R.color.noteslist_thumbnail_opacity) {
            return R.color.notes_anti_greenish_thumbnail_opacity;
        }
        return requestColor;
    }

    private static long getBundleSize(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writing the bundle into a Parcel measures its marshalled size, which is what Binder
            // transactions carry.
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            // Recycling in finally returns the pooled parcel even if writeBundle throws.
            parcel.recycle();
        }
    }

    /**
     * Fixed sort for deleted notes that ignores the user's stored sort and order preferences,
     * descending at both levels.
     */
    public static SortParam getDeleteSortParam() {
        return new SortParam.SortParamBuilder()
            .setSortType(3)
            .setLastSortTimeType(2)
            .setLastIsDesc(true)
            .setIsDesc(true)
            .build();
    }

    public static String getLastSelectedFolder() {
        // With nothing stored, falls back to the All Notes folder UUID.
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getString("folderUuid", FolderConstants.AllNotes.UUID);
    }

    public static int getOrderType() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt("orderby", 5);
    }

    public static SortParam getRecentlyImportedSortParam() {
        return new SortParam.SortParamBuilder()
            .setSortType(5)
            .setIsDesc(true)
            .build();
    }

    /**
     * Descending order is taken from the fixed order type 5, not from the stored orderby
     * preference.
     */
    public static SortParam getSOMRecognizedCardSortParam() {
        return new SortParam.SortParamBuilder()
            .setSortType(2)
            .setLastSortTimeType(2)
            .setIsDesc(NotesConstants.Sort.isDescType(5))
            .setLastIsDesc(NotesConstants.Sort.isDescType(5))
            .build();
    }

    /**
     * Preferences are read on every call, so the result reflects the latest setSortType,
     * setOrderType and setPinFavorites. The sort type also serves as the last sort time type.
     */
    public static SortParam getSortParam() {
        int sortType = getSortType();
        int orderType = getOrderType();
        return new SortParam.SortParamBuilder()
            .setSortType(sortType)
            .setLastSortTimeType(sortType)
            .setIsDesc(NotesConstants.Sort.isDescType(orderType))
            .setLastIsDesc(NotesConstants.Sort.isDescType(orderType))
            .setIsPinFavorite(isPinFavorites())
            .build();
    }

    public static int getSortType() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt("sortby", 2);
    }

    /**
     * Same as getSortParam except that favorites are never pinned.
     */
    public static SortParam getSpaceSortParam() {
        int sortType = getSortType();
        int orderType = getOrderType();
        return new SortParam.SortParamBuilder()
            .setSortType(sortType)
            .setLastSortTimeType(sortType)
            .setIsDesc(NotesConstants.Sort.isDescType(orderType))
            .setLastIsDesc(NotesConstants.Sort.isDescType(orderType))
            .setIsPinFavorite(false)
            .build();
    }

    /**
     * Unlike getSpenWNote, the path is not checked for being empty or existing. Only the four
     * listed exception types are caught and turned into a logged null; anything else propagates to
     * the caller.
     */
    public static SpenSDoc getSpenSDoc(Context context, String path) {
        if (null == context) {
            return null;
        }
        String msg = null;
        SpenSDoc spenSDoc = null;
        if (!CommonUtil.initSpenSdk(context)) {
            return null;
        }
        try {
            spenSDoc = new SpenSDoc(context, path, null, null);
        } catch (IOException
            | SpenSDocUnsupportedFileException
            | SpenSDocInvalidPasswordException
            | SpenSDocUnsupportedVersionException e) {
            msg = "getSpenSDoc, e : " + e.toString();
        }
        if (null != msg) {
            MainLogger.e(TAG, msg);
            return null;
        }
        return spenSDoc;
    }

    public static SpenWNote getSpenWNoteForExportOffice(Context context, String path, boolean readOnly) {
        return getSpenWNote(context, path, readOnly, SpenDocumentDisplayUtils.getScreenWidth(context));
    }

    /**
     * Follows the getSpenWNote pattern: null for a null context, an empty or missing path, a
     * failed SDK init or any exception. readOnly is passed for both of the last two arguments.
     */
    public static SpenWordDocument getSpenWordDocument(Context context, String path, boolean readOnly) {
        if (null == context) {
            return null;
        }
        String msg = null;
        SpenWordDocument spenWordDocument = null;
        if (TextUtils.isEmpty(path)) {
            msg = "getSpenWordDocument, docPath isEmpty";
        } else if (!FileUtils.exists(path)) {
            msg = "getSpenWordDocument, docPath not exists";
        } else {
            if (!CommonUtil.initSpenSdk(context)) {
                return null;
            }
            try {
                spenWordDocument = SpenWordDocument.create(context,
                    path,
                    1080,
                    5000,
                    true,
                    readOnly, readOnly);
            } catch (Exception e) {
                msg = "getSpenWordDocument, e : " + e.toString();
            }
        }
        if (null != msg) {
            MainLogger.e(TAG, msg);
            return null;
        }
        return spenWordDocument;
    }

    /**
     * Converts the event's view-local coordinates to window coordinates. For example, an event at
     * (10.6, 20.2) on a view whose window offset is (100, 300) gives (111, 320).
     */
    public static Point getTouchPositionFromDragEvent(View view, DragEvent event) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(Math.round(event.getX()) + location[0],
            Math.round(event.getY()) + location[1]);
    }

    /**
     * Stores false for the MDE flag.
     */
    public static void initPreferenceMDESupported() {
        setPreferenceMDESupported(false);
    }

    public static boolean isCoeditFeatureEnabled(Context context) {
        return false;
    }

    /**
     * True only for lock types -1, 0, 2, 3 and 4; 1, -2 and any other value need verification.
     */
    public static boolean isDeletableWithoutVerify(int lockType) {
        return lockType == -1 || lockType == 0 || lockType == 2 || lockType == 3 || lockType == 4;
    }

    /**
     * A null bundle counts as not exceeding. The comparison is strict, so a bundle of exactly
     * 409600 bytes passes; the size is logged either way.
     */
    public static boolean isExceedBundleSize(Bundle bundle) {
        if (null == bundle) {
            return false;
        }
        long size = getBundleSize(bundle);
        if (size > MAX_BUNDLE_SIZE) {
            MainLogger.e(TAG, "isExceedBundleSize true : " + size);
            return true;
        }
        MainLogger.i(TAG, "isExceedBundleSize false : " + size);
        return false;
    }

    /**
     * Layout types are bit flags: 1 linear, 2 staggered grid, 4 grid. A type with several bits set
     * satisfies several of these checks.
     */
    public static boolean isGridLayout(int type) {
        return (type & 4) > 0;
    }

    public static boolean isLinearLayout(int type) {
        return (type & 1) > 0;
    }

    /**
     * Only -2 and positive values count as locked, so 0 and -1 are unlocked.
     */
    public static boolean isLock(int lockType) {
        return lockType == -2 || lockType > 0;
    }

    /**
     * Returns the lock type of the first uuid that LockUtils does not treat as unlocked, checked
     * in array order, or 0 when every uuid is unlocked or the array is empty.
     */
    public static int isLockedNotes(String[] uuids) {
        NotesLockDocumentRepository lockt = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
            .createNotesLockDocumentRepository();
        for (String uuid : uuids) {
            int docType = lockt.getLockType(uuid);
            if (!LockUtils.isUnLockedDocType(docType)) {
                return docType;
            }
        }
        return 0;
    }

    /**
     * In the other branch the value comes from AutoSyncManager and is written to preferences, so
     * later calls can read it back.
     */
    public static boolean isMDEFeatureEnabled() {
        // Once base logic 1 has run, the saved value is returned
        if (PostLaunchManager.getInstance().hasBaseLogic(1)) {
            MainLogger.i(TAG, "isMDEFeatureEnabled saved value return");
            return SharedPreferencesCompat.getInstance("APP_LAUNCH")
                .getBoolean("mde_feature_enabled", false);
        } else {
            boolean enabled = AutoSyncManager.getInstance().isMdeSupported();
            setPreferenceMDESupported(enabled);
            return enabled;
        }
    }

    public static boolean isNeedToDeletePermanently(int viewMode) {
        MainLogger.i(TAG, "isNeedToDeletePermanently modeIndex : " + viewMode);
        return FeatureUtils.isRecyclebinMode(viewMode);
    }

    /**
     * Read-and-clear: returns true once after openTrashByOtherApps and false on later calls until
     * the flag is set again.
     */
    public static boolean isOpenedTrashByOtherApps() {
        if (mIsOpenedTrashByOtherApps) {
            mIsOpenedTrashByOtherApps = false;
            return true;
        }
        return false;
    }

    public static boolean isPinFavorites() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean("pin_favorites", false);
    }

    public static boolean isStaggeredGridLayout(int type) {
        return (type & 2) > 0;
    }

    /**
     * Bit 2 of the sync type marks sync as unsupported.
     */
    public static boolean isSyncNotSupported(int syncType) {
        return (syncType & 2) > 0;
    }

    public static boolean isTabletLayout(Context context) {
        return ResourceUtils.isTabletLayout(context);
    }

    /**
     * Bit 1 of the corrupted value marks a warning note.
     */
    public static boolean isWarning(int corrupted) {
        return (corrupted & 1) > 0;
    }

    public static boolean needToHidePickDisplayData(int viewMode, String categoryUuid, MainListEntry entry) {

        // HIDE : The view mode hides the note (lock state, sdoc)
        // HIDE : The note is a warning note
        // HIDE : The uuid of the parent is different from the uuid of the current folder.
        return FeatureUtils.needToHideDisplayData(viewMode,  entry.getIsLock(), entry.isSdoc()) ||
            isWarning(entry.getCorrupted()) ||
            !categoryUuid.equals(FolderConstants.AllNotes.UUID) && !entry.getCategoryUuid().equals(categoryUuid);
    }

    public static void openTrashByOtherApps() {
        mIsOpenedTrashByOtherApps = true;
    }

    public static void setLastSelectedFolder(String folderUuid) {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putString("folderUuid", folderUuid);
    }

    public static void setOrderType(int orderBy) {
        MainLogger.i(TAG, "setOrderType : " + orderBy);
        SharedPreferencesCompat.getInstance("APP_LAUNCH")
            .putInt("orderby", orderBy);
    }

    public static void setPinFavorites(boolean pinFavorites) {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean("pin_favorites",
            pinFavorites);
    }

    /**
     * Private, so the MDE flag is written only by initPreferenceMDESupported and by the
     * AutoSyncManager branch of isMDEFeatureEnabled.
     */
    private static void setPreferenceMDESupported(boolean isMDESupported) {
        MainLogger.i(TAG, "setPreferenceMDESupported : " + isMDESupported);
        SharedPreferencesCompat.getInstance("APP_LAUNCH")
            .putBoolean("mde_feature_enabled", isMDESupported);
    }

    public static void setSortType(int sortBy) {
        MainLogger.i(TAG, "setSortType : " + sortBy);
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt("sortby", sortBy);
    }
}
