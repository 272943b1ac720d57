/*
 * Recovers a note by reopening its document, saving it to a new unique path, and rewriting the
 * database so the note's existing UUID points at the restored copy. runRestoreNoteOnThread does
 * this work on a one-off background thread. restore opens the document, saves the copy and moves
 * the page cache. saveWithCopiedDB then saves the source entity at the new path and inserts a
 * clone, marked corrupted, under a fresh UUID for the old path. The ResultCallback is called on
 * that background thread, either with success (source UUID and new path) or with fail.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.AppWidgetResolverConstructor;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.IAppWidgetResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestoreNote {
    private static final String TAG = Logger.createTag("Restore");
    /**
     * Page size handed to the SpenWNote constructor when reopening the document.
     */
    private static final int PAGE_DEFAULT_SIZE = 1080;
    private final ComposerModel mComposerModel;
    private final ResultCallback mResultCallback;

    public interface ResultCallback {
        void success(String srcUuid, String newDocPath);

        void fail(String msg);
    }

    public RestoreNote(ComposerModel model, ResultCallback callback) {
        mComposerModel = model;
        mResultCallback = callback;
    }

    private void closeWNote(SpenWNote document) {
        try {
            if (document != null && !document.isClosed()) {
                document.close(true);
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "restoreNote# fail to close doc, error: " + e);
        }
    }

    private void copyPageCache(Context context, String srcUuid, String newUuid) {
        FileUtils.moveFile(PageCacheUtils.getCacheDirectory(context, srcUuid),
                PageCacheUtils.getCacheDirectory(context, newUuid));
    }

    private void deleteDBNewUuid(Context context, String newUuid) {
        mComposerModel.getNotesDocEntityManager().setNotesDocumentEntity(newUuid);
        mComposerModel.getNotesDocEntityManager().updateDeleteState(context, 2);
    }

    private SpenWNote getWNoteRestored(Context context, String docPath) throws SpenBoundFileNotFoundException,
            SpenInvalidCacheException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        return new SpenWNote(context, docPath, PAGE_DEFAULT_SIZE,
                1000, true, true, false);
    }

    /**
     * The recovering flag is set for the whole open, save and copy sequence, and is cleared
     * afterwards whether the sequence succeeded or threw. A caught error leaves result false, so
     * the caller reports failure; nothing written before the error is undone here.
     */
    private boolean restore(Context context) {
        boolean result = false;
        String srcUuid = mComposerModel.getDocInfo().getUuid();
        mComposerModel.getEntityManager().initDataRepository(srcUuid);
        String srcDocPath = mComposerModel.getDocInfo().getDocPath();
        String newDocPath = FileUtils.generateUniqueFilePath(srcDocPath);
        String newUuid = UUIDUtils.newUUID(context);
        LoggerBase.i(TAG, "restoreNote# start : srcUuid " + srcUuid + " / newUuid = " + newUuid);

        SpenWNote document = null;
        mComposerModel.setIsRecoveringNote(true);
        try {
            document = getWNoteRestored(context, srcDocPath);
            // Writes the opened document as a directory at the unique path before any database
            // change.
            document.saveAsDirectory(newDocPath, true);
            // Moves, rather than copies, the cache directory from the source UUID's folder to the
            // new UUID's folder.
            copyPageCache(context, srcUuid, newUuid);
            result = saveWithCopiedDB(context, srcUuid, srcDocPath, newDocPath, newUuid,
                    result, document);
        } catch (IOException | SpenUnsupportedTypeException |
                 SpenUnsupportedVersionException e) {
            LoggerBase.e(TAG, "restoreNote# new SpenWNote error: " + e);
        } catch (CloneNotSupportedException e) {
            LoggerBase.e(TAG, "restoreNote# clone error: " + e);
        } finally {
            // Closes the document in every case, including when opening failed and document is
            // still null.
            closeWNote(document);
        }
        mComposerModel.setIsRecoveringNote(false);

        if (result) {
            // On success, the record under the new UUID gets delete state 2 before the callback,
            // and the recovered flags are set after it.
            deleteDBNewUuid(context, newUuid);
            mResultCallback.success(srcUuid, newDocPath);
            mComposerModel.setIsRecoveredOnCorrupted(true);
            mComposerModel.setCanShowRecoveredOnCorrupted(true);
            LoggerBase.f(TAG, "restoreNote success");
        }

        return result;
    }

    private boolean saveWithCopiedDB(Context context, String srcUuid, String srcDocPath,
                                     String newDocPath, String newUuid, boolean result, SpenWNote document)
            throws CloneNotSupportedException {
        NotesDocumentEntity srcEntity = mComposerModel.getNotesDocEntityManager()
                .getNotesDocumentEntity();
        // Cloned before the path change, so the clone keeps the source entity's fields as they
        // were; it becomes the record for the old path.
        NotesDocumentEntity newEntity = srcEntity.clone();
        srcEntity.setFilePath(newDocPath);
        // The source entity, now pointing at the new path, is saved with the reopened document. If
        // saving fails, the passed-in result (false from restore) is returned, and the widget and
        // database are left unchanged.
        if (!DocumentWriteResolver.save(context, false, newDocPath,
                srcEntity, document, srcEntity.getLockAccountGuid(),
                false, getClass().getSimpleName())) {
            return result;
        }
        updateWidget(context, srcUuid, newDocPath);
        // Marks the clone as corrupted and inserts it under the new UUID with the old document
        // path; the outcome of the insert becomes the method's result.
        newEntity.setCorrupted(1);
        result = mComposerModel.getNotesDocEntityManager().insertToDB(newUuid, srcDocPath, newEntity);
        return result;
    }

    /**
     * If there is no resolver, the widget is not updated. Reflection errors while getting the
     * resolver are logged and do not fail the restore.
     */
    private void updateWidget(Context context, String uuid, String newDocPath) {
        try {
            IAppWidgetResolver appWidgetResolver = AppWidgetResolverConstructor.getAppWidgetResolver();
            if (appWidgetResolver != null) {
                appWidgetResolver.updateWidgetDocPath(context, uuid, newDocPath);
            }
        } catch (IllegalAccessException | InvocationTargetException
                 | InstantiationException | NoSuchMethodException e) {
            LoggerBase.e(TAG, "updateWidget error: " + e);
        }
    }

    public void runRestoreNoteOnThread(Activity activity) {
        // Held weakly so the background thread does not keep a finished activity alive. If the
        // activity is gone or unavailable, the task returns without calling either callback.
        WeakReference<Activity> weakReferenceActivity =
                new WeakReference<>(activity);
        // A new single-thread executor is created for each call. Calling shutdown right after
        // execute lets the queued task finish, and then the thread ends.
        ExecutorService executor = Executors
                .newSingleThreadExecutor(new SenlThreadFactory(TAG));
        executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Activity act = weakReferenceActivity.get();
                        if (CommonUtil.isNotAvailableActivity(act)) {
                            return;
                        }
                        if (restore(act)) return;

                        LoggerBase.e(TAG, "restoreDoc fail  : ");
                        mResultCallback.fail("failed to restore");
                    }
                });
        executor.shutdown();
    }
}
