/*
 * Decides whether various tip cards may be shown and keeps their on/off flags, counters and task
 * progress in shared preferences. Card flags and the convert try count live in the "APP_LAUNCH"
 * store, while the convert-all flag and the progress counters for convert, PDF import and the
 * third import task live in the TASK_PREFERENCE store. Each task's progress is written as a
 * total/finished/failed triple by one setter, read back one value at a time by the getters, and
 * removed as a group by the matching clear method. The show checks run a chain of conditions and
 * log the first one that blocks the card.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import androidx.activity.result.MessageLogUtils;

import account.AccountManager;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import autosync.AutoSyncManager;
import session.AccountSessionManager;

public class TipCardUtil {
    public static final String ENABLED_ACCOUNT_IMPORT_TIP_CARD = "enabled_account_import_tip_card";
    private static final String ENABLED_EXTERNAL_STORAGE_TIP_CARD = "enabled_external_storage_tip_card";
    private static final String KEY_CONVERT_ALL = "task_convert_all";
    private static final String KEY_CONVERT_SUGGESTION_TIPCARD_NEED = "key_upgrade_suggestion_tipcard_need";
    private static final String KEY_CONVERT_TRY_COUNT = "key_upgrade_try_count";
    private static final String KEY_FAILED_CONVERT_PROGRESS = "key_failed_convert_progress";
    private static final String KEY_FAILED_IMPORT_PDF_PROGRESS = "key_failed_import_pdf_progress";
    private static final String KEY_FAILED_IMPORT_SAMSUNG_NOTE_PROGRESS = "key_failed_import_samsung_note_progress";
    private static final String KEY_FINISHED_CONVERT_PROGRESS = "key_finished_convert_progress";
    private static final String KEY_FINISHED_IMPORT_PDF_PROGRESS = "key_finished_import_pdf_progress";
    private static final String KEY_FINISHED_IMPORT_SAMSUNG_NOTE_PROGRESS = "key_finished_import_samsung_note_progress";
    public static final String KEY_MICROSOFT_FEED_LOGIN_TIPCARD_CANCELED = "key_microsoft_feed_login_tipcard_canceled";
    private static final String KEY_TOTAL_CONVERT_PROGRESS = "key_total_convert_progress";
    private static final String KEY_TOTAL_IMPORT_PDF_PROGRESS = "key_total_import_pdf_progress";
    private static final String KEY_TOTAL_IMPORT_SAMSUNG_NOTE_PROGRESS = "key_total_import_samsung_note_progress";
    private static final String TAG = "TipCardUtil";
    private static final String TASK_PREFERENCE = "task_preference";

    /**
     * Raises the stored try count by one but stops at 3, the same threshold
     * isNeedConvertSuggestion requires. For example, a stored 2 becomes 3 and prefix plus "#
     * tryCount : " and 3 go to SepVersionLogger, while a stored 3 stays 3 and nothing is logged.
     */
    public static void countUpConvertTryCount(String prefix) {
        int convertTryCount = SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt(KEY_CONVERT_TRY_COUNT, 0);
        if (convertTryCount < 3) {
            SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt(KEY_CONVERT_TRY_COUNT, convertTryCount + 1);
            SepVersionLogger.appendAndLog(new StringBuilder().append(prefix).append("# tryCount : "), convertTryCount + 1, TAG);
        }
    }

    /**
     * Returns true only when every earlier check passes and then either sync is off or no account
     * is logged in. Each rejecting branch logs its reason at debug level and falls through to
     * return false. For example, noteCount 0, modeIndex 1, a non-demo device, both features
     * supported, and sync enabled but logged out gives true.
     */
    public static boolean isAccountImportTipCardNeeds(int noteCount, int modeIndex, String folderName) {
        String message;
        if (!isAccountImportTipCardEnabled()) {
            message = "isAccountImportTipCardNeeds# accountImportTipCard disabled";
        } else if (noteCount > 0) {
            message = "isAccountImportTipCardNeeds# note data exist";
        } else if (!isAvailableTipCard(modeIndex, folderName)) {
            message = MessageLogUtils.concat("isAccountImportTipCardNeeds# not available TipCard on modeIndex: ", modeIndex);
        } else if (DeviceUtils.isDemoDevice(BaseUtils.getApplicationContext())) {
            message = "isAccountImportTipCardNeeds# demo device";
        } else if (DeviceInfo.isOtherCorpDevice()) {
            message = "isAccountImportTipCardNeeds# other corp device";
        } else if (!AutoSyncManager.getInstance().isSyncFeatureSupported()) {
            message = "isAccountImportTipCardNeeds# not support sync feature";
        } else if (!AutoSyncManager.getInstance().isImportFeatureSupported()) {
            message = "isAccountImportTipCardNeeds# not support import feature";
        } else if (!AutoSyncManager.getInstance().isSyncEnabled() || !AccountManager.getInstance().isLoggedIn()) {
            return true;
        } else {
            message = "isAccountImportTipCardNeeds# sync is enabled and account is login";
        }
        MainLogger.d(TAG, message);
        return false;
    }

    /**
     * After removal the matching getters fall back to 0 until a setter writes the triple again.
     */
    public static void clearConvertTaskProgress() {
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_TOTAL_CONVERT_PROGRESS);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_FINISHED_CONVERT_PROGRESS);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_FAILED_CONVERT_PROGRESS);
    }

    /**
     * Same pattern as the convert clear, applied to the PDF import triple.
     */
    public static void clearImportPDFTaskProgress() {
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_TOTAL_IMPORT_PDF_PROGRESS);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_FINISHED_IMPORT_PDF_PROGRESS);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_FAILED_IMPORT_PDF_PROGRESS);
    }

    /**
     * Same pattern again, applied to the third import task's triple.
     */
    public static void clearImportSamsungNoteTaskProgress() {
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_TOTAL_IMPORT_SAMSUNG_NOTE_PROGRESS);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_FINISHED_IMPORT_SAMSUNG_NOTE_PROGRESS);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).remove(KEY_FAILED_IMPORT_SAMSUNG_NOTE_PROGRESS);
    }

    /**
     * Each progress getter returns 0 when its key is absent, for example before the first set or
     * after a clear, so a stored 0 and a missing value look the same to callers.
     */
    public static int getFailedConvertTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_FAILED_CONVERT_PROGRESS, 0);
    }

    public static int getFailedImportPDFTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_FAILED_IMPORT_PDF_PROGRESS, 0);
    }

    public static int getFailedImportSamsungNoteTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_FAILED_IMPORT_SAMSUNG_NOTE_PROGRESS, 0);
    }

    public static int getFinishedConvertTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_FINISHED_CONVERT_PROGRESS, 0);
    }

    public static int getFinishedImportPDFTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_FINISHED_IMPORT_PDF_PROGRESS, 0);
    }

    public static int getFinishedImportSamsungNoteTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_FINISHED_IMPORT_SAMSUNG_NOTE_PROGRESS, 0);
    }

    public static int getTotalConvertTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_TOTAL_CONVERT_PROGRESS, 0);
    }

    public static int getTotalImportPDFTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_TOTAL_IMPORT_PDF_PROGRESS, 0);
    }

    public static int getTotalImportSamsungNoteTaskProgress() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getInt(KEY_TOTAL_IMPORT_SAMSUNG_NOTE_PROGRESS, 0);
    }

    /**
     * The stored flag defaults to true, so the card counts as enabled until
     * setAccountImportTipCardDisabled writes false. A system test build forces false whatever the
     * flag holds. Both inputs are logged at info level on every call.
     */
    public static boolean isAccountImportTipCardEnabled() {
        boolean isSystemTestBuild = SystemPropertiesCompat.getInstance().isSystemTestBuild();
        boolean result = SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean(ENABLED_ACCOUNT_IMPORT_TIP_CARD, true);
        MainLogger.i(TAG, "isAccountImportTipCardEnabled:" + result + " isSystemTestBuild: " + isSystemTestBuild);
        return result && !isSystemTestBuild;
    }

    /**
     * Only modes 10 and 11 qualify; isValidTipCardOnMode uses this for type 4096.
     */
    public static boolean isAvailableMdeTipCard(int modeIndex) {
        return modeIndex == 10 || modeIndex == 11;
    }

    /**
     * Mode 1 always qualifies. Mode 2 qualifies only when FeatureUtils.isFilterFolderType returns
     * false for folderName. Every other mode fails.
     */
    public static boolean isAvailableTipCard(int modeIndex, String folderName) {
        return modeIndex == 1 || (modeIndex == 2 && !FeatureUtils.isFilterFolderType(folderName));
    }

    public static boolean isConvertAll() {
        return SharedPreferencesCompat.getInstance(TASK_PREFERENCE).getBoolean(KEY_CONVERT_ALL, false);
    }

    public static boolean isExternalStorageTipCardEnabled() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean(ENABLED_EXTERNAL_STORAGE_TIP_CARD, true);
    }

    public static boolean isMicrosoftLoginTipcardCanceled() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean(KEY_MICROSOFT_FEED_LOGIN_TIPCARD_CANCELED, false);
    }

    /**
     * Needs three things: the suggestion flag (default true, cleared by
     * setConvertSuggestionTipCardDisabled), a try count of at least 3, and a non-empty old-notes
     * list from the repository. Because && short-circuits, the repository query runs only when the
     * first two hold. For example, a try count of 2 returns false without touching the repository.
     */
    public static boolean isNeedConvertSuggestion() {
        boolean result = SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean(KEY_CONVERT_SUGGESTION_TIPCARD_NEED, true);
        int convertTryCount = SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt(KEY_CONVERT_TRY_COUNT, 0);
        MainLogger.i(TAG, "isNeedConvertSuggestion#: isConvertSuggestionNeeds : " + result + " convertTryCount : " + convertTryCount);
        return result && convertTryCount >= 3 && !NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createNotesOldDocumentRepository().getAll_OldNotes(0, NotesUtils.getSortParam()).isEmpty();
    }

    /**
     * True only for type 1024 when AccountSessionManager reports the permission granted; every
     * other type gives false.
     */
    private static boolean isPermissionGrantedForSyncTipCard(int type) {
        if ((type != 1024 || !AccountSessionManager.getInstance().isPermissionGranted())) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the type is valid on the mode and the permission check gives false, which
     * includes every type other than 1024. For example, type 1024 on mode 1 with the permission
     * granted logs "permission is granted" and returns false.
     */
    public static boolean isSyncTipCardCanShow(int type, int modeIndex, String folderName) {
        String message;
        if (!isValidTipCardOnMode(type, modeIndex, folderName)) {
            message = "isSyncTipCardCanShow# invalid " + type + " on " + modeIndex;
        } else if (!isPermissionGrantedForSyncTipCard(type)) {
            return true;
        } else {
            message = "isSyncTipCardCanShow# permission is granted";
        }
        MainLogger.d(TAG, message);
        return false;
    }

    /**
     * Type 4096 is limited to modes 10 and 11. Types 1048576, 2097152 and 4194304 accept the
     * general tip-card modes plus modes 20 and 21. Type 268435456 is valid on any mode, and any
     * other type falls back to isAvailableTipCard. For example, type 2097152 on mode 20 gives
     * true, while type 1024 on mode 20 gives false.
     */
    public static boolean isValidTipCardOnMode(int type, int modeIndex, String folderName) {
        if (type == 4096) {
            return isAvailableMdeTipCard(modeIndex);
        }
        if (type == 1048576 || type == 2097152 || type == 4194304) {
            if (!isAvailableTipCard(modeIndex, folderName) && modeIndex != 20 && modeIndex != 21) {
                return false;
            }
            return true;
        } else if (type != 268435456) {
            return isAvailableTipCard(modeIndex, folderName);
        } else {
            return true;
        }
    }

    /**
     * Nothing in this class writes true back, so after this call isAccountImportTipCardNeeds
     * returns false at its first check.
     */
    public static void setAccountImportTipCardDisabled() {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean(ENABLED_ACCOUNT_IMPORT_TIP_CARD, false);
    }

    public static void setConvertAll(boolean isAll) {
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putBoolean(KEY_CONVERT_ALL, isAll);
    }

    public static void setConvertSuggestionTipCardDisabled() {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean(KEY_CONVERT_SUGGESTION_TIPCARD_NEED, false);
    }

    /**
     * The three counts go to three separate keys and are read back by the matching total, finished
     * and failed getters.
     */
    public static void setConvertTaskProgress(int totalCount, int finishedCount, int failedCount) {
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_TOTAL_CONVERT_PROGRESS, totalCount);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_FINISHED_CONVERT_PROGRESS, finishedCount);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_FAILED_CONVERT_PROGRESS, failedCount);
    }

    /**
     * Read by isExternalStorageTipCardEnabled, which returns true until this method stores false.
     */
    public static void setExternalStorageTipCardEnabled(boolean isEnabled) {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean(ENABLED_EXTERNAL_STORAGE_TIP_CARD, isEnabled);
    }

    public static void setImportPDFTaskProgress(int totalCount, int finishedCount, int failedCount) {
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_TOTAL_IMPORT_PDF_PROGRESS, totalCount);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_FINISHED_IMPORT_PDF_PROGRESS, finishedCount);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_FAILED_IMPORT_PDF_PROGRESS, failedCount);
    }

    public static void setImportSamsungNoteTaskProgress(int totalCount, int finishedCount, int failedCount) {
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_TOTAL_IMPORT_SAMSUNG_NOTE_PROGRESS, totalCount);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_FINISHED_IMPORT_SAMSUNG_NOTE_PROGRESS, finishedCount);
        SharedPreferencesCompat.getInstance(TASK_PREFERENCE).putInt(KEY_FAILED_IMPORT_SAMSUNG_NOTE_PROGRESS, failedCount);
    }

    /**
     * Sets the canceled key to true; isMicrosoftLoginTipcardCanceled reads it with a default of
     * false.
     */
    public static void setMicrosoftFeedLoginTipcardDisabled() {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean(KEY_MICROSOFT_FEED_LOGIN_TIPCARD_CANCELED, true);
    }
}
