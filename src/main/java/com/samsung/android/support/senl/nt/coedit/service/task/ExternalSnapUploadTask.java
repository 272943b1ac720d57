/*
 * Uploads an existing note file as a snap. execute rejects a busy uuid, opens the note from the
 * file path and passes it to the handler manager's externalSnapUpload, with a callback that holds
 * copies of the task's callback and contract. On completion, the runnable given to releaseHandler
 * saves the note back to the same file path, calls SnapUploadTask.onSnapUploadCompleted, closes
 * the note and reports completion, even if the save failed. On error, it closes the note and
 * reports the getSnapResult code. Either path releases the handler at most once.
 */
package com.samsung.android.support.senl.nt.coedit.service.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.soldanor.CoeditNoteHelper;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.IOException;

public class ExternalSnapUploadTask extends ExternalBaseTask {
    private static final String TAG = "ExternalSnapUploadTask";
    /**
     * File the note is opened and uploaded from, and saved back to after success.
     */
    private final String mFilePath;
    /**
     * Used only when passed to SnapUploadTask.onSnapUploadCompleted.
     */
    private final String mSpaceId;

    public ExternalSnapUploadTask(@NonNull Context context, @NonNull String filePath, @NonNull String uuid,
                                  @NonNull String groupId, @NonNull String workspaceId, @NonNull String spaceId,
                                  @NonNull UpDownloadCallback callback) {
        super(context, uuid, groupId, workspaceId, callback);
        this.mFilePath = filePath;
        this.mSpaceId = spaceId;
    }

    /**
     * Static accessors let the anonymous runnable read the enclosing task's fields through
     * ExternalSnapUploadTask.this.
     */
    public static String getFilePath(ExternalSnapUploadTask task) {
        return task.mFilePath;
    }

    public static String getSpaceId(ExternalSnapUploadTask task) {
        return task.mSpaceId;
    }

    @Override
    public void execute() {
        CoeditLogger.d(TAG, "[CS7] externalSnapUpload() - runnable");
        // A busy uuid is refused before any note is opened, so nothing needs closing.
        if (CoeditHandlerManager.getInstance().isCoeditRunning(mUuid) || CoeditNoteHelper.isNoteProcessing(mUuid)) {
            CoeditLogger.e(TAG, "externalSnapUpload, already exists, uuid: " + mUuid);
            mCallback.onError(201);
            return;
        }
        // Create a note for existing document
        SpenWNote noteDocument;
        try {
            // Catching Exception also covers unchecked failures, and all of them become 201.
            noteDocument = new SpenWNote(mContext, mFilePath, 2160, 8000, true, false, true);
        } catch (Exception e) { // the constructor throws the Spen exceptions undeclared
            SepVersionLogger.logError(e, new StringBuilder("externalSnapUpload, createSpenNoteForUpload Failed, "), TAG);
            mCallback.onError(201);
            return;
        }

        // The callback captures mCallback and mContract now, before release clears the task's
        // fields.
        CoeditHandlerManager.getInstance().externalSnapUpload(noteDocument, mUuid, mFilePath, mGroupId,
                mWorkspaceId, new ExternalBaseCallback(mCallback, mContract) {
                    @Override
                    public void onCompleted(SpenWNote noteDocument, String uuid) {
                        SepVersionLogger.logDebug("[CS5-1] onCompleted. Success to upload note. ", uuid, TAG);
                        if (contract != null) {
                            contract.releaseHandler(mUuid, "externalSnapUpload-onComplete", new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        noteDocument.saveAsDirectory(getFilePath(ExternalSnapUploadTask.this));
                                    } catch (IOException e) {
                                        // A failed save is only logged; the finally block still
                                        // reports completion.
                                        CoeditLogger.e(TAG, "externalSnapUpload, saveAsDirectory Failed, " + e.getMessage());
                                    } finally {
                                        // Receives both the task's uuid and the uuid the handler
                                        // returned, plus a Handler on the main looper.
                                        SnapUploadTask.onSnapUploadCompleted(mContext, mUuid, uuid, getSpaceId(ExternalSnapUploadTask.this), new Handler(Looper.getMainLooper()));

                                        closeDoc(noteDocument, "externalSnapUpload, onCompleted, " + uuid);
                                        if (callback != null) {
                                            callback.onCompleted();
                                        }
                                    }
                                }
                            });
                            // Ensures releaseHandler runs at most once for this callback.
                            contract = null;
                        }
                    }

                    @Override
                    public void onError(SpenWNote noteDocument, String errCode) {
                        CoeditLogger.e(TAG, "[CS5-2] externalSnapUpload. Failed to upload note. " + errCode);
                        if (contract != null) {
                            contract.releaseHandler(mUuid, "externalSnapUpload-onError", new Runnable() {
                                @Override
                                public void run() {
                                    closeDoc(noteDocument, "externalSnapUpload, onError, " + errCode);
                                    // Mapped in the same way as the other tasks' first-step
                                    // errors; for example, the large-XML error string gives 205.
                                    callback.onError(getSnapResult(errCode));
                                }
                            });
                            contract = null;
                        }
                    }
                });
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
