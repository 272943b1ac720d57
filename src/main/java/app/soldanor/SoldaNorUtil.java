/*
 * Moves notes between local storage and shared spaces on a share service, using three timestamps
 * and a uuid carried in item metadata. The download path fetches items with
 * SoldaNorApi.downloadContents, copies each file into the note directory, validates it, and writes
 * a database row. It uses convertAndSaveToDb2 for .sdoc files and saveMdeSDocToDb2 for the rest.
 * The upload paths (uploadMdeSdoc, updateMdeSdoc, coeditCreateNote) build SharedItemWithUriRequest
 * lists from ShareSyncEntry rows and write the returned item ids back to the notes. The metadata
 * keys "uuid", "createdAt", "lastModifiedAt" and "DoclastModifiedAt" that uploads write are the
 * ones the download reads back. Batch methods report per-item outcomes in a SesUploadResult, and
 * isInsideDirectory keeps derived file paths under their base directory.
 */
package app.soldanor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import contract.AppContextHolder;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.db.SyncSaveDocumentManager;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.mobileservice.social.share.SharedItemWithUriList;
import com.samsung.android.sdk.mobileservice.social.share.result.ContentDownloadResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SharedItemListWithUriListResult;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sdk.SpenSdkCompat;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import pathutil.PathUtils;

import futures.FutureWaiter;
import y.ShareFutureCallback;
import y.ShareRequestHelper;
import y.SoldaNorApi;
import y.UploadFutureCallback;
import y.UploadStatusListener;
import y.ShareStatusListener;

/**
 * [MDE] SoldanorUtil
 */
@SuppressWarnings("deprecation")
public abstract class SoldaNorUtil {

    /**
     * Log tag passed to every Debugger and ComposerLogger call in this class.
     */
    private static final String TAG = "Mde$SoldaNorUtil";

    /**
     * Writes a downloaded .sdoc file into the notes database. When isNewInsert is false, the row
     * for uuid must already exist; if it does not, the method returns without saving or throwing.
     * fileName is the full path of the file (the download passes notePath), and it is both stored
     * on the entity and opened as the document.
     */
    public static void convertAndSaveToDb2(Context context, boolean isNewInsert, String uuid, long createAt, long lastModifiedTime, String spaceId, String itemId, String groupId, String ownerId, String fileName) throws ShareException {
        NotesDocumentEntity entity;

        if (!isNewInsert) {
            entity = ComposerLogger.getEntity(context, uuid);
            if (entity == null) {
                Debugger.w(TAG, "convertAndSaveToDb() : saveParam is null!");
                return;
            }
        } else {
            entity = new NotesDocumentEntity();
        }

        // The row is marked not dirty, with dirtiness skipped and the server timestamp kept, so it
        // records the server copy at lastModifiedTime rather than a local edit.
        entity.setUuid(uuid);
        entity.setFilePath(fileName);
        entity.setServerTimestamp(lastModifiedTime);
        entity.setIsDirty(0);
        entity.setDirtySkipped(true);
        entity.setKeepServerTimestamp(true);
        // Create and modified times come from the shared item's metadata; the download passes 0
        // for both when it found no shared item.
        entity.getTimeSaveParam().setTime(createAt, lastModifiedTime);
        entity.setRemoveActionLinkData(true);
        // A first-opened time of 0 makes the downloaded note count as not yet opened.
        entity.setFirstOpendAt(0);
        entity.setMdeSpaceId(spaceId);
        entity.setMdeItemId(itemId);
        entity.setMdeGroupId(groupId);
        entity.setMdeOwnerId(ownerId);
        // Downloaded .sdoc notes always go into the predefined shared notebook category, whatever
        // category an existing row had.
        entity.setCategoryUuid(PredefinedCategory.SHARED_NOTE_BOOK.getUuid());

        SpenSDoc spenSDoc = null;
        try {
            // The document is opened with the user code from SDocLocker; this open is what raises
            // the SDoc exceptions handled below.
            spenSDoc = new SpenSDoc(context, fileName, "CONFIRMED_PASSWORD", new SDocLocker(context).getUserCode(), 0);

            // A failed save throws ShareException after the document is closed. An I/O error or
            // an unsupported file also throws ShareException. The other SDoc exceptions below are
            // only logged, and the method then returns normally.
            if (!DocumentWriteResolver.save(context, isNewInsert, fileName, entity, spenSDoc, null, true, TAG)) {
                throw new ShareException(ShareConstants.ResultCode.FAIL_DB_EXCEPTION, "fail to save document");
            }
        } catch (IOException e) {
            Debugger.e(TAG, "convert, e : " + e.getMessage());
            throw new ShareException(ShareConstants.ResultCode.FAIL_FILE_WRITE_EXCEPTION, "fail to open document");
        } catch (SpenSDocUnsupportedFileException e) {
            Debugger.e(TAG, "convert, SpenSDocUnsupportedFileException e : " + e.getMessage());
            throw new ShareException(ShareConstants.ResultCode.FAIL_FILE_WRITE_EXCEPTION, "unsupported document");
        } catch (SpenSDocInvalidPasswordException e) {
            Debugger.e(TAG, "convert, SpenSDocInvalidPasswordException e : " + e.getMessage());
        } catch (SpenSDocUnsupportedVersionException e) {
            Debugger.e(TAG, "convert, SpenSDocUnsupportedVersionExceptione : " + e.getMessage());
        } finally {
            // The document is closed whichever way the try block ends. A failure while closing is
            // only logged, so it cannot replace a ShareException that is already on its way out.
            try {
                if (spenSDoc != null && !spenSDoc.isClosed()) {
                    spenSDoc.close(true);
                }
            } catch (Exception e) {
                ComposerLogger.logWarningWithException(e, new StringBuilder("close, e : "), TAG);
            }
        }
    }

    /**
     * Downloads the listed items of a space and stores each as a local note. Returns the ids that
     * succeeded and failed. If the download call itself throws, the result is empty. Items the
     * service leaves out of its success list are recorded in neither list. itemIdFileNameMap is
     * keyed by spaceId followed directly by itemId, and gives a fallback file name.
     */
    public static SesUploadResult downloadAndSaveMdeSdoc(Context context, String destinationSpaceId, List<String> mdeItemIds, HashMap<String, String> itemIdFileNameMap, String leaderId) {
        SesUploadResult sesUploadResult = new SesUploadResult();

        ContentDownloadResult result;
        try {
            PendingIntent pendingIntent;
            // The broadcast stays inside this app's package and carries the space and group ids.
            // The service uses it as the action for its notification about items added to this
            // space.
            Intent intent = new Intent("com.samsung.android.app.notes.sync.ui.MDE_NOTIFICATION_ADDED_ITEM_OPENED_FROM_SES");
            intent.setPackage(context.getPackageName());
            intent.putExtra("spaceId", destinationSpaceId);
            intent.putExtra("groupId", SesShareReadResolver.getInstance().getGroupId(destinationSpaceId));
            // The space id's hash is the request code, so each space gets its own PendingIntent,
            // and FLAG_UPDATE_CURRENT refreshes the extras when that space's intent already
            // exists.
            pendingIntent = PendingIntent.getBroadcast(context, destinationSpaceId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            result = SoldaNorApi.downloadContents(destinationSpaceId, mdeItemIds, leaderId, pendingIntent);
        } catch (Exception e) {
            ComposerLogger.logWarningWithException(e, new StringBuilder("[CS1-2] Exception while downloadAndSaveMdeSdoc. "), TAG);
            // Any failure before the download finishes gives an empty result, with no item marked
            // as failed.
            return sesUploadResult;
        }

        if (result != null) {
            List successList = result.getSuccessList();
            if (successList != null) {
                Debugger.d(TAG, "getSuccessList size " + successList.size());
                SyncSaveDocumentManager saveDocumentManager;
                // The save manager is connected only when there is something to save, and it is
                // disconnected after the loop. Because the loop body runs only for a non-empty
                // list, every saveMdeSDocToDb2 call gets a connected manager.
                if (!successList.isEmpty()) {
                    saveDocumentManager = new SyncSaveDocumentManager(context);
                    saveDocumentManager.connect();
                } else {
                    saveDocumentManager = null;
                }
                SyncNoteDataRepository repository = ComposerLogger.getRepository(context, context);
                NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository();
                NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository();
                NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository();

                for (ContentDownloadResult.DownloadedContent content : (List<ContentDownloadResult.DownloadedContent>) successList) {
                    Uri fileUri = content.getFileUri();
                    Uri contentUri = content.getContentUri();
                    String itemId = content.getItemId();
                    // A null uuid means no local note is mapped to this item yet; isUpdate below
                    // is taken from this lookup before the metadata can replace uuid.
                    String uuid = repository.getUuidByItemId(destinationSpaceId, itemId);
                    String fileName;
                    boolean fromContentUri;
                    File completeFile;

                    // From target SDK 30 on, the file is read through the content uri when the
                    // service gives one. Otherwise the direct file path from fileUri is used.
                    if (contentUri != null && context.getApplicationInfo().targetSdkVersion >= 30) {
                        // An empty content uri path falls back to the original uri that the share
                        // provider recorded for the item. If there is none, the item fails.
                        if (TextUtils.isEmpty(contentUri.getPath())) {
                            String originalUri = SesShareReadResolver.getInstance().getOriginalUriByItemId(context, destinationSpaceId, itemId);
                            if (originalUri != null) {
                                contentUri = Uri.parse(originalUri);
                            } else {
                                contentUri = null;
                            }
                            if (contentUri == null) {
                                Debugger.e(TAG, "There is no content uri from ses provider ");
                                sesUploadResult.addFailure(itemId);
                                continue;
                            }
                        }

                        // Take the file name from the last path segment of the content uri
                        String contentUriPath = contentUri.getPath();
                        // Example: for "/items/abc/note.sdocx" the last slash is at index 10 and
                        // ".sdocx" at 15, so the name is "note.sdocx". For "/x/note" no ".sdoc" is
                        // found (-1), so the name is null. A slash only at index 0 also gives
                        // null.
                        if (TextUtils.isEmpty(contentUriPath)) {
                            Debugger.e(TAG, "getFileNameFromContentUri, contentUriPath is empty!");
                            fileName = null;
                        } else {
                            String extension = ".sdocx";
                            if (!contentUriPath.endsWith(".sdocx")) {
                                extension = ".sdoc";
                            }
                            int extensionIndex = contentUriPath.lastIndexOf(extension);
                            int slashIndex = contentUriPath.lastIndexOf('/');
                            if (slashIndex > 0 && extensionIndex > slashIndex) {
                                fileName = contentUriPath.substring(slashIndex + 1);
                            } else {
                                fileName = null;
                            }
                        }

                        // Fallback name lookup: spaceId "S1" and itemId "I9" give the key "S1I9".
                        // With no name from either source the item fails.
                        if (fileName == null || fileName.isEmpty()) {
                            fileName = itemIdFileNameMap.get(destinationSpaceId + itemId);
                            if (fileName == null || fileName.isEmpty()) {
                                Debugger.e(TAG, "There is no file name! ");
                                sesUploadResult.addFailure(itemId);
                                continue;
                            }
                        }
                        // In this branch completeFile stays null until the copy step, where it is
                        // set from fileUri only so that the service's file can be deleted.
                        fromContentUri = true;
                        completeFile = null;
                    } else {
                        // In this branch the service's local file is the source, and its own name
                        // becomes the note's file name.
                        completeFile = new File(fileUri.getPath());
                        if (!completeFile.exists()) {
                            Debugger.e(TAG, "There is no completeFile! ");
                            sesUploadResult.addFailure(itemId);
                            continue;
                        }
                        fileName = completeFile.getName();
                        fromContentUri = false;
                    }

                    boolean isUpdate = uuid != null;
                    String groupId = SesShareReadResolver.getInstance().getGroupId(destinationSpaceId);
                    SharedItem sharedItem = SesShareReadResolver.getInstance().getSharedItemByItemId(context, destinationSpaceId, itemId);
                    if (sharedItem != null) {
                        // A uuid in the item's metadata takes the place of the locally mapped one,
                        // so a note uploaded from a device keeps its uuid there.
                        Object metaUuid = sharedItem.getMetaData().get("uuid");
                        if (metaUuid != null) {
                            uuid = (String) metaUuid;
                        }
                    }

                    // The item's leader id becomes the note's owner id, or null when the provider
                    // has no shared item.
                    String ownerId = sharedItem == null ? null : sharedItem.getLeaderId();

                    // createdAt comes from metadata "createdAt"; if that is missing or 0, the
                    // item's own creation time is used, and 0 if there is no shared item. Example:
                    // metadata 0 and item created at 1700 gives 1700.
                    long createdAt;
                    if (sharedItem == null) {
                        createdAt = 0L;
                    } else {
                        Object value = sharedItem.getMetaData().get("createdAt");
                        if (value != null) {
                            createdAt = (Long) value;
                            if (createdAt == 0L) {
                                createdAt = sharedItem.getCreatedTime();
                            }
                        } else {
                            createdAt = sharedItem.getCreatedTime();
                        }
                    }

                    // lastModifiedAt has no fallback: a missing metadata value gives 0.
                    long lastModifiedAt;
                    if (sharedItem == null) {
                        lastModifiedAt = 0L;
                    } else {
                        Object value = sharedItem.getMetaData().get("lastModifiedAt");
                        lastModifiedAt = value != null ? (Long) value : 0L;
                    }

                    // docLastModifiedAt falls back to lastModifiedAt when its metadata is missing
                    // or 0. Example: lastModifiedAt 500 and DoclastModifiedAt 0 give 500.
                    long docLastModifiedAt;
                    if (sharedItem == null) {
                        docLastModifiedAt = 0L;
                    } else {
                        Object value = sharedItem.getMetaData().get("DoclastModifiedAt");
                        if (value != null) {
                            docLastModifiedAt = (Long) value;
                            if (docLastModifiedAt == 0L) {
                                docLastModifiedAt = lastModifiedAt;
                            }
                        } else {
                            docLastModifiedAt = lastModifiedAt;
                        }
                    }

                    // The note directory is resolved from the application context held by
                    // AppContextHolder, not from the context passed in.
                    String noteDir = WDocUtils.getNoteFilePath(AppContextHolder.getInstance().appInfoContract.getAppContext());
                    // Files other than .sdoc are first copied to name + ".temp" next to the final
                    // note path; only .sdoc files skip this step (see below).
                    String tempPath = PathUtils.combine(noteDir, fileName + ".temp");
                    String notePath = PathUtils.combine(noteDir, fileName);

                    try {
                        // Both derived paths must resolve strictly below noteDir; a name such as
                        // "../x.sdoc" resolves outside it, and the item fails with no file
                        // written.
                        if (!isInsideDirectory(noteDir, notePath) || !isInsideDirectory(noteDir, tempPath)) {
                            Debugger.e(TAG, "Invalid file name! ");
                            sesUploadResult.addFailure(itemId);
                            continue;
                        }

                        // A .sdoc file is copied straight to its final path, and a directory
                        // standing at that path is deleted first. Any other file stays at the
                        // .temp path until saveMdeSDocToDb2 hands it to the save manager.
                        if (fileName.endsWith(".sdoc")) {
                            File noteFile = new File(notePath);
                            if (noteFile.isDirectory()) {
                                FileUtils.deleteFile(noteFile);
                            }
                            tempPath = notePath;
                        }

                        // After the copy the service's source is deleted through the content uri,
                        // and also through fileUri when that file can be written. A failed delete
                        // is only logged.
                        if (fromContentUri) {
                            BaseUtils.copyFileFromContentUri(contentUri, tempPath);
                            DocumentFile documentFile = DocumentFile.fromSingleUri(context, contentUri);
                            if (documentFile != null && !documentFile.delete()) {
                                Debugger.e(TAG, "Failed to delete temporary file(uri).");
                            }
                            if (fileUri != null && fileUri.getPath() != null) {
                                completeFile = new File(fileUri.getPath());
                                if (completeFile.canWrite()) {
                                    if (!completeFile.delete()) {
                                        Debugger.e(TAG, "Failed to delete temporary file.");
                                    }
                                } else {
                                    Debugger.d(TAG, "Failed to delete temporary file. - can not access by file uri");
                                }
                            }
                        } else {
                            // Direct-file branch: copy to the target path, then delete the
                            // service's file.
                            BaseUtils.copyFile(completeFile.getAbsolutePath(), tempPath);
                            if (!completeFile.delete()) {
                                Debugger.e(TAG, "Failed to delete temporary file.");
                            }
                        }

                        if (fileName.endsWith(".sdoc")) {
                            // checkValidSDocFile has already tried to delete an unsupported file
                            // when it returns false. An I/O error arrives here as ShareException
                            // and is caught below, which marks a failure without calling the
                            // invalid-item handler.
                            if (!checkValidSDocFile(context, new File(tempPath))) {
                                Debugger.i(TAG, "Not valid sdoc file!");
                                if (completeFile != null && !completeFile.delete()) {
                                    Debugger.e(TAG, "failed to delete temporary file!");
                                }
                                sesUploadResult.addFailure(itemId);
                                InvalidSharedItemHandler.handleInvalidItem(context, content.getItemId(), content.getSpaceId());
                                continue;
                            }
                        } else {
                            // The SDK is initialised before the file's format version is read. A
                            // file whose minimum format is newer than the SDK supports also sets
                            // the app-wide update-needed flag, and it is rejected like an invalid
                            // file.
                            SpenSdkInitializer.initialize(context);
                            boolean appUpdateNeeded = checkAppUpdateNeeded(context, tempPath);
                            File tempFile = new File(tempPath);
                            if (!SpenWNoteFile.isValid(tempPath) || appUpdateNeeded) {
                                Debugger.i(TAG, "Not valid sdocx file!");
                                if (!tempFile.delete()) {
                                    Debugger.e(TAG, "failed to delete temporary file!");
                                }
                                sesUploadResult.addFailure(itemId);
                                InvalidSharedItemHandler.handleInvalidItem(context, content.getItemId(), content.getSpaceId());
                                continue;
                            }
                        }

                        Debugger.d(TAG, "save before timestamp : " + lastModifiedAt + " uuid : " + uuid);
                        if (fileName.endsWith(".sdoc")) {
                            int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                            // The file is already at notePath, so that path is both the source and
                            // the recorded path; !isUpdate makes it an insert only when no local
                            // row was mapped.
                            convertAndSaveToDb2(context, !isUpdate, uuid, createdAt, lastModifiedAt, destinationSpaceId, itemId, groupId, ownerId, notePath);
                        } else {
                            // The temp file's owner is cleared and its type set to unlocked before
                            // it is saved.
                            SpenWNoteFile.setOwnerId(tempPath, "");
                            SpenWNoteFile.setDocumentType(tempPath, SpenWNote.DocumentType.UNLOCKED_DOC);
                            // tempPath is the file the save manager reads; notePath is the path
                            // recorded on the row.
                            saveMdeSDocToDb2(context, !isUpdate, uuid, createdAt, lastModifiedAt, docLastModifiedAt, destinationSpaceId, itemId, groupId, ownerId, tempPath, notePath, saveDocumentManager);
                        }
                        // Success is recorded under uuid, which may be the metadata uuid rather
                        // than the locally mapped one.
                        sesUploadResult.successUuids.add(uuid);
                    } catch (IOException | ShareException e) {
                        sesUploadResult.addFailure(uuid);
                        ComposerLogger.logWarningWithException(e, new StringBuilder("Exception while downloadAndSaveMdeSdoc. "), TAG);
                    }
                }

                // After the loop, the service is asked by broadcast to delete its original copies
                // of every requested item id, not only the saved ones. The broadcast is restricted
                // to receivers holding the given permission.
                if (!mdeItemIds.isEmpty()) {
                    Intent intent = androidx.room.util.ValueLogUtils.packageIntent("com.samsung.android.mobileservice.ACTION_DELETE_ORIGINAL_ITEM", "com.samsung.android.mobileservice");
                    intent.putStringArrayListExtra("item_ids", new ArrayList<>(mdeItemIds));
                    try {
                        context.sendBroadcast(intent, "com.samsung.android.mobileservice.social.share.item.provider.permission.WRITE");
                    } catch (RuntimeException e) {
                        // Runtime exceptions from sending the broadcast propagate to the caller;
                        // other exceptions are only logged.
                        throw e;
                    } catch (Exception e) {
                        ComposerLogger.logWarningWithException(e, new StringBuilder("Exception while downloadAndSaveMdeSdoc request temp clean"), TAG);
                    }
                }

                // Pairs with the connect above; the manager is null when there was nothing to
                // save.
                if (saveDocumentManager != null) {
                    saveDocumentManager.disconnect();
                }
            }
        }

        Debugger.d(TAG, "getSuccessList size " + sesUploadResult.successUuids.size());
        Debugger.d(TAG, "getFailedList size " + sesUploadResult.failedUuids.size());

        return sesUploadResult;
    }

    /**
     * Creates new shared items for a co-edited note and waits for the service's answer through a
     * CompletableFuture that ShareFutureCallback completes. Waiting can throw
     * InterruptedException, ExecutionException or TimeoutException to the caller. On success, each
     * item's id and times are written to the note named by its metadata uuid.
     */
    public static SesUploadResult coeditCreateNote(Context context, String destinationSpaceId, String uuid, ArrayList<ShareApi.SharedItemRequest> newItem) throws ShareException, InterruptedException, ExecutionException, TimeoutException {
        SesUploadResult sesUploadResult = new SesUploadResult();

        Object lock = ShareRequestHelper.LOCK;
        org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
        CompletableFuture future = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
        ShareFutureCallback listener = new ShareFutureCallback(future);

        // The callback owns the future, so it is created before the request; the status listener
        // is attached to the request that requestShare returns.
        ShareRequestHelper.getApi().requestShare(destinationSpaceId, newItem, listener, null, null).setShareStatusListener(new ShareStatusListener());

        // Blocks until the callback completes the future, then reads the result as a list-with-uri
        // result.
        SharedItemListWithUriListResult itemResult = (SharedItemListWithUriListResult) FutureWaiter.waitFor(future, TimeUnit.MILLISECONDS);

        List<SharedItemWithUriList> successItems = itemResult.getSuccessList();
        if (successItems != null && !successItems.isEmpty()) {
            SyncNoteDataRepository repository = new SyncNoteDataRepository();
            for (SharedItemWithUriList item : successItems) {
                // Each returned item is matched back to its local note through the uuid put into
                // its metadata.
                String uuid2 = item.getMetaData().get("uuid").toString();
                SyncNoteDataRepository syncNoteDataRepository = ComposerLogger.getRepository(context, context);
                syncNoteDataRepository.setMdeItemId(uuid2, item.getItemId());
                syncNoteDataRepository.updateModifiedTime(uuid2, item.getModifiedTime());
                syncNoteDataRepository.updateCreatedAt(uuid2, item.getCreatedTime());
                // The first-opened time is set to now, so the newly shared note counts as already
                // opened.
                repository.updateFirstOpenedAt(uuid2, System.currentTimeMillis());
                sesUploadResult.successUuids.add(uuid2);
                Debugger.d(TAG, "[CS5-1] coeditCreateNote uuid = " + uuid2 + ", itemId = " + item.getItemId() + ", leaderId = " + item.getLeaderId());
            }
        } else {
            String errorMsg = "[CS5-2] Can't coeditCreateNote, uuid = " + uuid;
            Debugger.e(TAG, errorMsg);
            List<ShareApi.SharedItemWithUriListRequest> failItems = itemResult.getFailureList();
            if (failItems != null && !failItems.isEmpty()) {
                // Only when nothing succeeded are the failure-list uuids recorded.
                for (ShareApi.SharedItemRequest item : failItems) {
                    String uuid2 = (String) item.getMetaData().get("uuid");
                    sesUploadResult.addFailure(uuid2);
                }
            }
        }

        final int resultCode = itemResult.getStatus().getCode();
        // Per the log text, status 109 is a quota failure; any other code except 1 is logged as a
        // plain failure. Neither changes the returned result.
        if (resultCode == 109) {
            String failQuotaMsg = "[CS5-2] Can't coeditCreateNote due to quota, uuid = " + uuid;
            Debugger.e(TAG, failQuotaMsg);
        } else if (resultCode != 1) {
            String failMsg = "[CS5-2] Can't coeditCreateNote, resultCode = " + resultCode;
            Debugger.e(TAG, failMsg);
        }

        return sesUploadResult;
    }

    /**
     * Saves a downloaded co-edit note file through the save manager under the co-edit category.
     * The file's owner and document type are changed first, even when the method then returns
     * early because isUpdate is set and no row exists for uuid.
     */
    public static void saveCoeditNote2(Context context, boolean isUpdate, String uuid, long origianlCreateAt, long lastModifiedTime, long timeAtItem, String destinationSpaceId, String resultFromShare, String groupId, String ownerId, String fileName, String sdocFileName, SyncSaveDocumentManager saveDocumentManager) throws IOException {
        SpenWNoteFile.setOwnerId(sdocFileName, "");
        SpenWNoteFile.setDocumentType(sdocFileName, SpenWNote.DocumentType.UNLOCKED_DOC);

        NotesDocumentEntity entity;

        if (isUpdate) {
            entity = ComposerLogger.getEntity(context, uuid);
            if (entity == null) {
                Debugger.w(TAG, "[CS7] saveCoeditNote() : saveParam is null!");
                return;
            }
        } else {
            entity = new NotesDocumentEntity();
        }

        entity.setUuid(uuid);
        entity.setFilePath(fileName);
        entity.setServerTimestamp(lastModifiedTime);
        entity.setIsDirty(0);
        entity.setDirtySkipped(true);
        entity.setKeepServerTimestamp(true);
        // Unlike saveMdeSDocToDb2, the time parameters are force-updated. The row's times are
        // origianlCreateAt and timeAtItem, while the server timestamp is lastModifiedTime.
        entity.getTimeSaveParam().setForceUpdate(true);
        entity.getTimeSaveParam().setTime(origianlCreateAt, timeAtItem);
        entity.setRemoveActionLinkData(true);
        // First-opened is reset to 0 unless it equals the stored "read all" time (default -1).
        // Example: a row with 900 and a stored 900 keeps 900; with nothing stored it becomes 0.
        if (entity.getFirstOpendAt() != SharedPreferencesCompat.getInstance("CoeditPref").getLong("CoeditPrefKeyReadAllTime", -1L)) {
            entity.setFirstOpendAt(0);
        }
        entity.setMdeSpaceId(destinationSpaceId);
        entity.setMdeItemId(resultFromShare);
        entity.setMdeGroupId(groupId);
        entity.setMdeOwnerId(ownerId);
        // Co-edit notes use this category string rather than a predefined category.
        entity.setCategoryUuid("coedit:///");

        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("isSdocConverted", false);
        } catch (JSONException e) {
            LoggerBase.d(TAG, e.getMessage());
        }
        // The extra data is stored as the JSON text {"isSdocConverted":false}.
        entity.setMdeExtra(jsonExtra.toString());

        // sdocFileName is the file the manager reads; fileName is only the path recorded on the
        // row.
        saveDocumentManager.saveDocument(sdocFileName, !isUpdate, entity);
    }

    /**
     * Fills a database row for a downloaded non-.sdoc note and saves it through the connected save
     * manager. When isNewInsert is false and no row exists, it returns without saving. Both
     * refusals below throw ShareException, which downloadAndSaveMdeSdoc records as a failure for
     * that item.
     */
    public static void saveMdeSDocToDb2(Context context, boolean isNewInsert, String uuid, long originalCreateAt, long lastModifiedTime, long timeAtItem, String destinationSpaceId, String resultFromShare, String groupId, String leaderId, String sdocPath, String sdocFileName, SyncSaveDocumentManager saveDocumentManager) throws ShareException {
        NotesDocumentEntity entity;

        if (!isNewInsert) {
            entity = ComposerLogger.getEntity(context, uuid);
            if (entity == null) {
                Debugger.w(TAG, "saveMdeSDocToDb() : saveParam is null!");
                return;
            }
        } else {
            entity = new NotesDocumentEntity();
        }

        entity.setUuid(uuid);
        // The row records sdocFileName (the final note path) while saveDocument reads sdocPath
        // (the temp copy).
        entity.setFilePath(sdocFileName);
        entity.setServerTimestamp(lastModifiedTime);
        entity.setIsDirty(0);
        entity.setDirtySkipped(true);
        entity.setKeepServerTimestamp(true);
        entity.getTimeSaveParam().setTime(originalCreateAt, timeAtItem);
        entity.setRemoveActionLinkData(true);
        entity.setFirstOpendAt(0);
        entity.setMdeSpaceId(destinationSpaceId);
        entity.setMdeItemId(resultFromShare);
        entity.setMdeGroupId(groupId);
        entity.setMdeOwnerId(leaderId);
        entity.setCategoryUuid(PredefinedCategory.SHARED_NOTE_BOOK.getUuid());

        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("isSdocConverted", false);
        } catch (JSONException e) {
            LoggerBase.d(TAG, e.getMessage());
        }
        entity.setMdeExtra(jsonExtra.toString());

        // Per its message, a negative item time marks a note that was changed locally, so the
        // shared copy is refused. The row is built before this check but is not saved.
        if (0L > timeAtItem) {
            Debugger.i(TAG, "saveMdeSDocToDb() : ignore saving the shared doc because it was updated locally : " + uuid);
            throw new ShareException(ShareConstants.ResultCode.FAIL_FILE_WRITE_EXCEPTION, "the local note is updated");
        }

        // The manager also refuses while the note is still being changed locally.
        if (!saveDocumentManager.isReadyToReplaceOriginalDocument(uuid)) {
            Debugger.i(TAG, "saveMdeSDocToDb() : ignore saving the shared doc because it is being updated locally : " + uuid);
            throw new ShareException(ShareConstants.ResultCode.FAIL_FILE_WRITE_EXCEPTION, "the local note is being updated locally");
        }

        saveDocumentManager.saveDocument(sdocPath, isNewInsert, entity);
    }

    /**
     * Pushes new content for notes that already have shared item ids, using one synchronous
     * SoldaNorApi.updateItems call. If the session is unavailable, no request is sent and the
     * result is empty. Any exception is logged and the ids recorded so far are returned. Unlike
     * uploadMdeSdoc, it does not check that the file exists.
     */
    public static SesUploadResult updateMdeSdoc(Context context, String spaceId, List<UploadItem> uploadItems) {
        SesUploadResult sesUploadResult = new SesUploadResult();

        ArrayList<ShareApi.SharedItemRequest> shareItem = new ArrayList<>();
        SyncNoteDataRepository repository = new SyncNoteDataRepository();
        for (UploadItem uploadItem : uploadItems) {
            ShareSyncEntry shareSyncEntry = repository.getShareSyncEntry(uploadItem.uuid);
            File file = new File(shareSyncEntry.getFilePath());
            String title = file.getName();
            // The file is exposed through ShareFileProvider, and read access to that uri is
            // granted to the service's package so it can read the file.
            Uri uri = ShareFileProvider.getUri(context, shareSyncEntry.getFilePath(), title);
            context.grantUriPermission("com.samsung.android.mobileservice", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            long time = shareSyncEntry.getServerTimestamp();
            long originalCreateTime = shareSyncEntry.getCreatedAt();
            long lastModifiedTime = shareSyncEntry.getLastModifiedAt();
            ShareApi.SharedItemWithUriRequest itemRequest = new ShareApi.SharedItemWithUriRequest(title);
            itemRequest.setUri(uri);
            itemRequest.setContentMimeType("application/sdoc");
            // lastModifiedAt carries the server timestamp and DoclastModifiedAt the entry's own
            // modified time; downloadAndSaveMdeSdoc reads these same keys back.
            HashMap<String, Object> metaData = new HashMap<>();
            metaData.put("uuid", uploadItem.uuid);
            metaData.put("lastModifiedAt", time);
            metaData.put("createdAt", originalCreateTime);
            metaData.put("DoclastModifiedAt", lastModifiedTime);
            itemRequest.setMetaData(metaData);
            // Setting the existing item id makes this an update of that item rather than a new
            // one.
            itemRequest.setItemId(uploadItem.itemId);

            shareItem.add(itemRequest);
        }

        try {
            if (SesSession.getInstance().isAvailable()) {
                SharedItemListResult result = SoldaNorApi.updateItems(spaceId, shareItem);

                if (result.getStatus() != null) {
                    Debugger.d(TAG, "updateMdeSdoc : Result = " + result.getStatus().getCode() + ", Message = " + result.getStatus().getMessage());
                }
                List<SharedItem> successItems = result.getSuccessList();
                for (SharedItem item : successItems) {
                    String uuid = item.getMetaData().get("uuid").toString();
                    sesUploadResult.successUuids.add(uuid);
                    // Each reported item, success or failure, has its shared copy removed from the
                    // share directory by title.
                    removeTempFile(context, item.getTitle());
                }
                List<ShareApi.SharedItemRequest> failedItems = result.getFailureList();
                for (ShareApi.SharedItemRequest item : failedItems) {
                    String uuid = item.getMetaData().get("uuid").toString();
                    sesUploadResult.addFailure(uuid);
                    removeTempFile(context, item.getTitle());
                }
            } else {
                return sesUploadResult;
            }
        } catch (Exception e) {
            ComposerLogger.logWarningWithException(e, new StringBuilder("fail to update mde sdoc. "), TAG);
        }

        return sesUploadResult;
    }

    /**
     * Shares notes that have no item yet into a space. It sends one asynchronous requestShare call
     * and waits on its future, then writes item ids and shared-notebook fields back to each note.
     * Notes whose file is missing, or whose uri cannot be built, fail before the request. A null
     * list gives an empty result.
     */
    public static SesUploadResult uploadMdeSdoc(Context context, String spaceId, List<String> uuids) {
        SesUploadResult sesUploadResult = new SesUploadResult();

        if (uuids == null) {
            return sesUploadResult;
        }

        ArrayList<ShareApi.SharedItemRequest> shareItem = new ArrayList<>();
        SyncNoteDataRepository repository = ComposerLogger.getRepository(context, context);
        // repository2 reads the share entries, while repository (from ComposerLogger) stores the
        // returned item ids.
        SyncNoteDataRepository repository2 = new SyncNoteDataRepository();
        for (String uuid : uuids) {
            ShareSyncEntry shareSyncEntry = repository2.getShareSyncEntry(uuid);
            File file = new File(shareSyncEntry.getFilePath());
            if (!file.exists()) {
                Debugger.e(TAG, "uploadMdeSdoc. File doesn't exist.");
                sesUploadResult.addFailure(uuid);
                continue;
            }
            String title = file.getName();
            Uri uri = ShareFileProvider.getUri(context, shareSyncEntry.getFilePath(), title);
            // Without a uri, the note cannot be offered to the service and counts as failed.
            if (uri != null) {
                context.grantUriPermission("com.samsung.android.mobileservice", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                long time = shareSyncEntry.getServerTimestamp();
                long originalCreateTime = shareSyncEntry.getCreatedAt();
                long lastModifiedTime = shareSyncEntry.getLastModifiedAt();
                ShareApi.SharedItemWithUriRequest itemRequest = new ShareApi.SharedItemWithUriRequest(title);
                itemRequest.setUri(uri);
                itemRequest.setContentMimeType("application/sdoc");
                itemRequest.setTitle(title);
                HashMap<String, Object> metaData = new HashMap<>();
                metaData.put("uuid", uuid);
                metaData.put("lastModifiedAt", time);
                metaData.put("createdAt", originalCreateTime);
                metaData.put("DoclastModifiedAt", lastModifiedTime);
                itemRequest.setMetaData(metaData);
                shareItem.add(itemRequest);
            } else {
                sesUploadResult.addFailure(uuid);
            }
        }

        try {
            // With no session, nothing is sent, and the result keeps only the failures found while
            // building requests.
            if (SesSession.getInstance().isAvailable()) {
                Object lock = SoldaNorApi.LOCK;
                org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
                CompletableFuture future = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
                SharedItemListResult itemResult = null;
                UploadFutureCallback listener = new UploadFutureCallback(future);

                SoldaNorApi.getApi().requestShare(spaceId, shareItem, listener, null, null).setShareStatusListener(new UploadStatusListener());

                // Blocks until UploadFutureCallback completes the future.
                itemResult = (SharedItemListResult) FutureWaiter.waitFor(future, TimeUnit.MILLISECONDS);
                List<SharedItem> successItems = itemResult.getSuccessList();
                if (successItems != null && !successItems.isEmpty()) {
                    for (SharedItem item : successItems) {
                        String uuid = item.getMetaData().get("uuid").toString();
                        repository.setMdeItemId(uuid, item.getItemId());
                        // The note is now the notebook's: its list and share runs find it by these.
                        NotesDocumentEntity entity = ComposerLogger.getEntity(context, uuid);
                        if (entity != null) {
                            entity.setMdeSpaceId(spaceId);
                            entity.setMdeGroupId(SesShareReadResolver.getInstance().getGroupId(spaceId));
                            entity.setMdeOwnerId(item.getLeaderId());
                            entity.setCategoryUuid(PredefinedCategory.SHARED_NOTE_BOOK.getUuid());
                            NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().update(entity);
                        }
                        sesUploadResult.successUuids.add(uuid);
                        Debugger.d(TAG, "uploadMdeSdoc : " + uuid + ", " + item.getItemId() + ", " + item.getLeaderId());
                    }
                } else {
                    Debugger.e(TAG, "Can't upload sdoc for MDE!");
                    List<ShareApi.SharedItemRequest> failItems = itemResult.getFailureList();
                    if (failItems != null && !failItems.isEmpty()) {
                        for (ShareApi.SharedItemRequest item : failItems) {
                            String uuid = (String) item.getMetaData().get("uuid");
                            sesUploadResult.addFailure(uuid);
                        }
                    }
                }

                int resultCode = itemResult.getStatus().getCode();
            }
        } catch (Exception e) {
            Debugger.e(TAG, e.toString());
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that the wait cleared, so callers can still see the
                // interruption.
                Thread.currentThread().interrupt();
            }
            // Every request not already recorded becomes a failure. Example: for A and B with A
            // already a success, only B is added. Temp files are not removed on this path.
            for (ShareApi.SharedItemRequest item : shareItem) {
                String uuid = (String) item.getMetaData().get("uuid");
                if (!sesUploadResult.successUuids.contains(uuid) && !sesUploadResult.failedUuids.contains(uuid)) {
                    sesUploadResult.addFailure(uuid);
                }
            }
            return sesUploadResult;
        }

        // On the normal path, each requested file's shared copy is removed, whatever the outcome.
        for (ShareApi.SharedItemRequest item : shareItem) {
            removeTempFile(context, item.getTitle());
        }

        return sesUploadResult;
    }

    /**
     * Checks a downloaded .sdoc file before it is stored. It returns true for a valid file and
     * also for an unsupported version, which is only logged. It returns false for an unsupported
     * file, after trying to delete it, and turns an I/O error into ShareException.
     */
    public static boolean checkValidSDocFile(Context context, File tempMdeFile) throws ShareException {
        try {
            Debugger.s(TAG, "checkValidSDocFile");
            // The SDK is set up for SDoc files before the static validity check.
            SpenSdkCompat.with(context).asSpenSDocFile();
            SpenSDocFile.checkValidity(tempMdeFile.getAbsolutePath());
        } catch (IOException e) {
            Debugger.e(TAG, e.toString());
            throw new ShareException(ShareConstants.ResultCode.FAIL_FILE_WRITE_EXCEPTION, "Failed to checkValidity!");
        } catch (SpenSDocUnsupportedFileException e) {
            Debugger.e(TAG, e.toString());
            if (!tempMdeFile.delete()) {
                Debugger.e(TAG, "UnsupportedFileException : can't delete the file!");
            }
            return false;
        } catch (SpenSDocUnsupportedVersionException e) {
            Debugger.e(TAG, e.toString());
        }

        return true;
    }

    /**
     * Deletes one file by title from the share directory and logs the outcome; nothing happens
     * when that directory is missing.
     */
    public static void removeTempFile(Context context, String title) {
        File shareFile = ShareFileProvider.getShareDir(context);
        if (shareFile != null && shareFile.exists()) {
            Debugger.d(TAG, "remove temp file, start.");
            try {
                String sharePath = shareFile.getCanonicalPath();
                String filePath = sharePath + "/" + title;
                // A title that resolves outside the share directory, such as "../x", is rejected
                // before anything is deleted.
                if (!isInsideDirectory(sharePath, filePath)) {
                    Debugger.e(TAG, "remove temp file, invalid title.");
                    return;
                }
                boolean result = new File(filePath).delete();
                Debugger.d(TAG, "delete ret : " + result);
            } catch (IOException e) {
                Debugger.d(TAG, e.toString());
                return;
            }
            Debugger.d(TAG, "remove temp file, done.");
        }
    }

    /**
     * Both paths are made canonical, so "." and ".." are resolved before the prefix test. The
     * trailing separator keeps "/a/bc" from counting as inside "/a/b". The base directory itself
     * is not inside: its canonical form lacks the trailing separator.
     */
    private static boolean isInsideDirectory(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public static String abbreviate(String content) {
        // Null and strings of up to 200 chars are returned as they are. A 250-char string becomes
        // its first 200 chars plus the ellipsis, 201 chars in all.
        return (content == null || content.length() <= 200) ? content :
                content.substring(0, 200) + "…";
    }

    public static boolean checkAppUpdateNeeded(Context context, String sdocFile) {
        // Reads the minimum format version from the file's header, to compare it with the version
        // this SDK writes.
        int minFormatVersion = SpenWNoteFile.getMinFormatVersion(sdocFile);
        int sdkFormatVersion = SpenWNoteFile.getSdkFormatVersion();
        boolean isAppUpdateNeeded = false;

        // Example: file minimum 5 and SDK 4 gives true. The app-wide flag is only ever set here,
        // never cleared, and is written only when it is not already set.
        if (minFormatVersion > sdkFormatVersion) {
            Debugger.e(TAG, "minFormat is larger, minFormatVerison : " + minFormatVersion + " sdkFormatVersion  : " + sdkFormatVersion);
            isAppUpdateNeeded = true;
            if (!SyncState.isAppUpdateNeeded(context)) {
                SyncState.setAppUpdateNeeded(context, true);
            }
        }

        return isAppUpdateNeeded;
    }

    public static boolean isTitleChanged(String title, SharedItem item, String beforeTitle) {
        // True when the item's title differs from beforeTitle and, if beforeTitle is empty, also
        // differs from title. Example: beforeTitle "" with item "A" and title "A" gives false, and
        // item "B" gives true. With beforeTitle "X", item "A" gives true.
        if (!item.getTitle().equals(beforeTitle) && (!TextUtils.isEmpty(beforeTitle) || !item.getTitle().equals(title))) {
            return true;
        }
        return false;
    }
    /** Runs co-edit title updates off the caller's thread, one at a time. */
    public static final java.util.concurrent.ExecutorService EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor();
    /** Notes whose shared item waits for an update. */
    public static final java.util.concurrent.ConcurrentSkipListSet<String> pendingUpdates = new java.util.concurrent.ConcurrentSkipListSet<>();

    /** A note's title as its shared item shows it. */
    public static String getDisplayTitle(String title) {
        return CoeditNoteHelper.normalizeTitle(title);
    }

    /**
     * The title of a shared note that has none: its space's name, else the day it was made.
     */
    public static String createDefaultTitle(Context context, String title, String groupId, long createdTime) {
        // A non-empty title is kept as is; the fallbacks below apply only to null or empty titles.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        // The space's title, with its prefix, is looked up from the group id.
        String spaceTitle = com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver.getInstance().getSpaceTitleWithPrefix(groupId);
        if (!TextUtils.isEmpty(spaceTitle)) {
            return spaceTitle;
        }
        // The last fallback formats createdTime with the device's date format; a createdTime of 0
        // shows the epoch date.
        return android.text.format.DateFormat.getDateFormat(context).format(new java.util.Date(createdTime));
    }

    /** Drops the local copy of a co-edited note, so that it can be downloaded again. */
    public static void deleteCoeditNoteData(Context context, String uuid) {
        // A null uuid is ignored.
        if (uuid != null) {
            CoeditNoteHelper.deleteEntry(context, uuid);
        }
    }

    /** Makes the shared items of a co-edited note in its space. */
    public static SesUploadResult createSharedItems(Context context, String spaceId, String uuid,
            List<? extends ShareApi.SharedItemRequest> requests) throws ShareException, InterruptedException, ExecutionException, TimeoutException {
        // The wildcard list is copied into an ArrayList of the base request type, the list type
        // that coeditCreateNote takes.
        return coeditCreateNote(context, spaceId, uuid, new ArrayList<ShareApi.SharedItemRequest>(requests));
    }
}
