/*
 * Builds explicit intents for NotesWordDocumentService, each carrying one of the action strings
 * the service switches on plus its extras, and sends them with startService. The no-argument
 * restoreCaches first checks for cache files; when there are none it tries to remove dummy cache
 * directories instead of starting the service. saveMemo creates the document UUID itself and
 * returns it, so the caller knows the id before the service has saved anything.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.access.document.DocumentAccessHandler;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.startmanager.ModelStartManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

public class NotesWordDocumentServiceIntent {
    private static final String TAG = ModelLogger.createTag("NotesWordDocumentServiceIntent");

    public static void restoreCaches(@NonNull Context context) {
        // The service is started only if either kind of cache file exists; when both checks return
        // false, only the dummy-directory cleanup is tried.
        if (!DocumentCacheUtils.existAnyCacheFiles(context) && !DocumentCacheUtils.existAnyPDFWriterCacheFiles(context)) {
            LoggerBase.d(TAG, "restoreCaches, cache dir is not exist.");
            removeDummyCacheDirectories(context);
            return;
        }
        // All extras are null. The service then reads a null folder UUID, which TextUtils.isEmpty
        // treats as empty, so restored documents keep their folder.
        restoreCaches(context, null, null, null);
    }

    public static void restoreCaches(@NonNull Context context, @Nullable String restoreUuid,
                                     @Nullable String folderUuid, @Nullable DocumentSubscriptionId subscriptionId) {
        LoggerBase.d(TAG, "restoreCaches, cachedUuid : " + restoreUuid
                + ", folderUuid : " + folderUuid);
        Intent intent = new Intent(context, NotesWordDocumentService.class);
        intent.setAction("ACTION_RESTORE_CACHE");
        intent.putExtra("restore_uuid", restoreUuid);
        intent.putExtra("folder_uuid", folderUuid);
        intent.putExtra("subscription_id", subscriptionId);
        context.startService(intent);
    }

    public static void removeCacheAndResave(Context context) {
        LoggerBase.i(TAG, "removeCacheAndResave#");

        Intent intent = new Intent(context, NotesWordDocumentService.class);
        intent.setAction("ACTION_REMOVE_CACHE_AND_RESAVE");
        context.startService(intent);
    }

    /**
     * Removal needs the SDK to initialize, the collector, composer, model start and both widget
     * tasks to be idle, and a non-null access contract that reports none of its three jobs
     * running. If any condition fails, the method only logs.
     */
    private static void removeDummyCacheDirectories(Context context) {
        DocumentAccessHandler.DocumentAccessContract contract = DocumentAccessHandler.getContract();
        if (SpenSdkInitializer.initialize(context)
                && !CollectTaskManager.getInstance().isRunning()
                && !ComposerManager.getInstance().isRunningComposer()
                && !ModelStartManager.getInstance().isRunning()
                && !TaskState.getInstance().isRunning("WIDGET_CAPTURE_TEXT_ONLY_NOTE")
                && !TaskState.getInstance().isRunning("WIDGET_CREATE_THUMBNAIL")
                && contract != null
                && !contract.isSmartSwitchRunning()
                && !contract.isSyncRunning()
                && !contract.isExternalCoeditRunning()) {
            DocumentCacheUtils.removeDummyCacheDirectories(context);
        } else {
            LoggerBase.d(TAG, "cannot remove dummy cache directories");
        }
    }

    /**
     * The new UUID goes in sdoc_uuid and is returned. The folder UUID is stored under the
     * folder_path key.
     */
    public static String saveMemo(@NonNull Context context,
                                  @NonNull String title,
                                  @NonNull String body,
                                  @Nullable String folderUuid,
                                  int backgroundColor, boolean isColorDarkTheme) {
        String uuid = UUIDUtils.newUUID(context);
        Intent intent = new Intent(context, NotesWordDocumentService.class);
        intent.setAction("ACTION_SAVE_BY_TITLE_BODY");
        intent.putExtra("sdoc_uuid", uuid);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("folder_path", folderUuid);
        intent.putExtra("background_color", backgroundColor);
        intent.putExtra("background_color_inverted", isColorDarkTheme);
        context.startService(intent);
        return uuid;
    }

    /**
     * Sends the request only; the service decides whether trimming actually happens.
     */
    public static void trimCache(@NonNull Context context) {
        Intent intent = new Intent(context, NotesWordDocumentService.class);
        intent.setAction("ACTION_TRIMCACHE");
        context.startService(intent);
    }
}
