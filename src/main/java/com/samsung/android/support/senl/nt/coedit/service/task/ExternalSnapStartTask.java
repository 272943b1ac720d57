/*
 * Opens an existing note file and takes it through two handler steps in sequence:
 * externalSnapStart first, then externalChannelOpen once the first step completes.
 * externalSnapStartInitialize rejects an empty group id or a busy uuid and builds the note; a null
 * result becomes error 201. Each step's callback holds its own copy of the task's callback and
 * contract, and it releases the handler at most once by nulling its contract. Only the
 * channel-open step saves the note to the temp path. Failures in the first step are mapped by
 * getSnapResult, while channel-open failures always report 202.
 */
package com.samsung.android.support.senl.nt.coedit.service.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.soldanor.CoeditNoteHelper;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.IOException;

public class ExternalSnapStartTask extends ExternalBaseTask {
    private static final String TAG = "ExternalSnapStartTask";
    /**
     * Source file the note is opened from; it is also the path given to externalSnapStart.
     */
    private final String mOriginFilePath;
    /**
     * Directory the synced note is saved to after the channel opens.
     */
    private final String mTempFilePath;

    public ExternalSnapStartTask(@NonNull Context context, @NonNull String originFilePath, @NonNull String tempFilePath,
                                 @NonNull String uuid, @NonNull String groupId, @NonNull String workspaceId,
                                 @NonNull UpDownloadCallback callback) {
        super(context, uuid, groupId, workspaceId, callback);

        this.mOriginFilePath = originFilePath;
        this.mTempFilePath = tempFilePath;
    }

    /**
     * Static accessor so the nested runnable can read the enclosing task's temp path through
     * ExternalSnapStartTask.this.
     */
    public static String getTempFilePath(ExternalSnapStartTask task) {
        return task.mTempFilePath;
    }

    @Override
    public void execute() {
        // Create a note for existing document
        SpenWNote noteDocument = externalSnapStartInitialize();
        // Null covers both a rejected request and a failed open; no note exists, so nothing is
        // closed.
        if (noteDocument == null) {
            mCallback.onError(201);
            return;
        }

        // Callbacks are built here because run clears mCallback and mContract once execute
        // returns.
        CoeditHandlerManager.getInstance().externalSnapStart(noteDocument, mUuid, mOriginFilePath, mGroupId,
                mWorkspaceId, new ExternalBaseCallback(mCallback, mContract) {
                    @Override
                    public void onCompleted(SpenWNote noteDocument, String uuid) {
                        CoeditLogger.d(TAG, "externalSnapStart, onCompleted. call sync method, " + uuid);
                        // The second step reuses the same note and gives its own callback the
                        // outer callback's contract, so the handler is released by whichever inner
                        // result arrives first.
                        CoeditHandlerManager.getInstance().externalChannelOpen(noteDocument, mUuid,
                                mGroupId, mWorkspaceId, new ExternalBaseCallback(callback, contract) {
                                    @Override
                                    public void onCompleted(SpenWNote noteDocument, String uuid) {
                                        if (contract != null) {
                                            contract.releaseHandler(mUuid, "externalSnapStart-onComplete", new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A failed save is reported as an error, anything else as completed
                                                    boolean saveFailed = false;
                                                    // saveFailed defers the report into the finally
                                                    // block, so the note is always closed first,
                                                    // whatever the save did.
                                                    try {
                                                        noteDocument.saveAsDirectory(getTempFilePath(ExternalSnapStartTask.this));
                                                    } catch (IOException e) {
                                                        CoeditLogger.e(TAG, "externalSnapStart, sync, saveAsDirectory Failed, " + e.getMessage());
                                                        saveFailed = true;
                                                    } finally {
                                                        closeDoc(noteDocument, "externalSnapStart, sync, onCompleted, " + uuid);
                                                        // This null check only guards the report; the note
                                                        // has already been closed above in every case.
                                                        if (callback != null) {
                                                            if (saveFailed) {
                                                                // As in the download task and unlike the upload
                                                                // task, a failed save here is reported as error
                                                                // 206 instead of completed.
                                                                callback.onError(206);
                                                            } else {
                                                                callback.onCompleted();
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                            // Prevents a second release if the channel-open
                                            // callback fires again.
                                            contract = null;
                                        }
                                    }

                                    @Override
                                    public void onError(SpenWNote noteDocument, String errCode) {
                                        CoeditLogger.e(TAG, "externalSnapStart, onError. Failed to sync note. " + errCode);

                                        if (contract != null) {
                                            contract.releaseHandler(mUuid, "externalSnapStart-onError", new Runnable() {
                                                @Override
                                                public void run() {
                                                    closeDoc(noteDocument, "externalSnapStart, sync, onError, " + errCode);
                                                    // Channel-open errors do not go through
                                                    // getSnapResult; every one of them reports 202.
                                                    callback.onError(202);
                                                }
                                            });
                                            contract = null;
                                        }
                                    }
                                });
                        // Cleared without a release: the inner callback now holds the contract, so
                        // a later onError on this outer callback does nothing.
                        contract = null;
                    }

                    @Override
                    public void onError(SpenWNote noteDocument, String errCode) {
                        CoeditLogger.e(TAG, "externalSnapStart, snapSync, onError. Failed to snapSync note. " + errCode);
                        // Acts only while the contract has not yet passed to the channel-open
                        // step.
                        if (contract != null) {
                            contract.releaseHandler(mUuid, "externalSnapStart, snapSync-onError", new Runnable() {
                                @Override
                                public void run() {
                                    closeDoc(noteDocument, "externalSnapStart, snapSync, onError, " + errCode);
                                    // First-step errors are mapped; for example, a failure while
                                    // the composer coedit is running gives 204.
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

    @Nullable
    private SpenWNote externalSnapStartInitialize() {
        // Rejects an empty group id, a uuid with a coedit running, or a note already being
        // processed, in that order, before any file is opened.
        if (TextUtils.isEmpty(mGroupId) || CoeditHandlerManager.getInstance().isCoeditRunning(mUuid)
                || CoeditNoteHelper.isNoteProcessing(mUuid)) {
            return null;
        }

        try {
            return new SpenWNote(mContext, mOriginFilePath, 2160, 8000, true, false, true);
        } catch (Exception e) { // the constructor throws the Spen exceptions undeclared
            SepVersionLogger.logError(e, new StringBuilder("externalSnapStart, createSpenNoteForSync Failed, "), TAG);
        }

        // Reached only after the open failed and the failure was logged.
        return null;
    }
}
