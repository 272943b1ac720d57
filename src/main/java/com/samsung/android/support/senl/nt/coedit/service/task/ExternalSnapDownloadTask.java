/*
 * Downloads a snap into a new note. execute refuses a uuid that already has a coedit running or a
 * note being processed, creates an empty list-mode note, saves it to the temp path and hands it to
 * the handler manager's externalSnapDownload. The anonymous callback then gives the handler back
 * through the contract. In the runnable it passes, it saves the note to the temp path again,
 * closes it and reports completion or an error code. Every failure before the handoff reports 201
 * on the task's callback.
 */
package com.samsung.android.support.senl.nt.coedit.service.task;

import android.content.Context;

import androidx.annotation.NonNull;

import app.soldanor.CoeditNoteHelper;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.IOException;

public class ExternalSnapDownloadTask extends ExternalBaseTask {
    private static final String TAG = "ExternalSnapDownloadTask";
    /**
     * Directory the note is saved to twice: once empty before the download, and again after the
     * download completes.
     */
    private final String mTempFilePath;

    public ExternalSnapDownloadTask(@NonNull Context context, @NonNull String tempFilePath, @NonNull String uuid,
                                    @NonNull String groupId, @NonNull String workspaceId, @NonNull UpDownloadCallback callback) {
        super(context, uuid, groupId, workspaceId, callback);
        this.mTempFilePath = tempFilePath;
    }

    /**
     * Static accessor so the anonymous runnable can read the enclosing task's temp path through
     * ExternalSnapDownloadTask.this.
     */
    public static String getTempFilePath(ExternalSnapDownloadTask task) {
        return task.mTempFilePath;
    }

    @Override
    public void execute() {
        CoeditLogger.d(TAG, "[CS7] externalSnapDownload, run() : uuid = " + mUuid);
        // Guards against a second operation on the same uuid; no note has been created yet, so
        // there is nothing to close.
        if (CoeditHandlerManager.getInstance().isCoeditRunning(mUuid) || CoeditNoteHelper.isNoteProcessing(mUuid)) {
            CoeditLogger.e(TAG, "[CS7-2] externalSnapDownload, run() : already exists, uuid = " + mUuid);
            mCallback.onError(201);
            return;
        }

        // Create a note for new document
        SpenWNote noteDocument;
        try {
            noteDocument = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT,
                    2160, true);
        } catch (IOException e) {
            CoeditLogger.e(TAG, "[CS7-2] externalSnapDownload, run() : createSpenNoteForDownload Failed, " + e.getMessage());
            mCallback.onError(201);
            return;
        }

        // Save to temporary directory folder
        try {
            // The empty note is written out first, so the temp directory exists before the handler
            // receives the note and the path.
            noteDocument.saveAsDirectory(mTempFilePath);
        } catch (IOException e) {
            CoeditLogger.e(TAG, "[CS7-2] externalSnapDownload, run() : saveAsDirectory Failed, " + e.getMessage());
            // The note was opened but never handed over, so it must be closed here before the
            // error is reported.
            closeDoc(noteDocument, "externalSnapDownload, saveAsDirectory Failed");
            mCallback.onError(201);
            return;
        }

        // The callback captures mCallback and mContract now, because release in run clears those
        // fields after execute returns.
        CoeditHandlerManager.getInstance().externalSnapDownload(noteDocument, mUuid, mTempFilePath, mGroupId,
                mWorkspaceId, new ExternalBaseCallback(mCallback, mContract) {

                    @Override
                    public void onCompleted(SpenWNote noteDocument, String uuid) {
                        SepVersionLogger.logDebug("[CS7-1] externalSnapDownload, run, onCompleted() : uuid = ", uuid, TAG);
                        // A null contract means this callback has already released the handler, so
                        // a repeated result is ignored.
                        if (contract != null) {
                            contract.releaseHandler(mUuid, "externalSnapDownload-onComplete", new Runnable() {
                                @Override
                                public void run() {
                                    // A failed save is reported as error 206 instead of
                                    // onCompleted.
                                    try {
                                        noteDocument.saveAsDirectory(getTempFilePath(ExternalSnapDownloadTask.this));
                                    } catch (IOException e) {
                                        CoeditLogger.e(TAG, "[CS7-2] externalSnapDownload, run, onCompleted() : fail to save doc, e : " + e.getMessage());
                                        callback.onError(206);
                                        return;
                                    } finally {
                                        // Runs on both paths: after onError(206) when the save
                                        // fails, and before onCompleted when the save succeeds.
                                        closeDoc(noteDocument, "externalSnapDownload, onCompleted, " + uuid);
                                    }
                                    callback.onCompleted();
                                }
                            });
                            // Clearing the contract makes the release happen at most once for this
                            // callback.
                            contract = null;
                        }
                    }

                    @Override
                    public void onError(SpenWNote noteDocument, String errCode) {
                        CoeditLogger.e(TAG, "[CS7-2] externalSnapDownload, run, onError() : " + "Failed to download note, " + errCode);
                        if (contract != null) {
                            contract.releaseHandler(mUuid, "externalSnapDownload-onError", new Runnable() {
                                @Override
                                public void run() {
                                    closeDoc(noteDocument, "externalSnapDownload, onError, " + errCode);
                                    // The handler's error string is mapped by getSnapResult; for
                                    // example, the large-XML code becomes 205.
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
