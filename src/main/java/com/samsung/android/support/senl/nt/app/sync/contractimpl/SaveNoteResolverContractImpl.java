/*
 * Saves a note document received from sync: it opens the file as a SpenSDoc with the stored user
 * code, writes it through DocumentWriteResolver with the sync account, may save it a second time,
 * closes it, and then runs a post-save operation. open returns null instead of throwing, which
 * saveDoc turns into false. close and the second save log failures and carry on, so only the
 * DocumentWriteResolver result is reported. Nothing is shared between calls.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.AccountHelper;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.DocumentPostSaveOperation;

import synccontract.SaveNoteResolverContract;
import synccontract.SaveRequest;


public class SaveNoteResolverContractImpl implements SaveNoteResolverContract {
    private static final String TAG = "SaveNoteResolverContractImpl";
    /**
     * Strategy passed to DocumentWriteResolver when action link data is kept.
     */
    private static final int SYNC_SDOC_SAVE_STRATEGY = 6152;

    @Override
    public boolean saveDoc(final Context context, final SaveRequest saveRequest) {
        SpenSDoc spenSDoc = open(context, saveRequest);
        if (spenSDoc == null) {
            return false;
        }

        boolean result;
        try {
            // Link data is removed only when the request asks for it and DeviceUtils.isSpenModel
            // is false; e.g. the flag set on a device where isSpenModel is true keeps the data and
            // uses 6152.
            final boolean isRemoveLinkData = saveRequest.documentInfo.isRemoveActionLinkData() && !DeviceUtils.isSpenModel();
            result = DocumentWriteResolver.save(context, saveRequest.clientInfo,
                    saveRequest.documentInfo.getFilePath(),
                    saveRequest.documentInfo,
                    spenSDoc,
                    AccountHelper.getInstance().getSyncAccount(),
                    true,
                    getSaveStrategy(isRemoveLinkData),
                    TAG);

            // The extra save strips empty handwriting and rewrites the file using the document's
            // own created and modified times.
            if (isRemoveLinkData) {
                save(context, saveRequest, spenSDoc);
            }
        } finally {
            // Closing in finally releases the document even if the save throws; in that case the
            // exception propagates and the post-save operation below is skipped.
            close(spenSDoc);
        }
        // Runs after the document is closed, whatever result the save returned.
        new DocumentPostSaveOperation(context, saveRequest.clientInfo, saveRequest.documentInfo, null)
                .setStrategy(8).run();
        return result;
    }

    private void close(@NonNull SpenSDoc spenSDoc) {
        LoggerBase.d(TAG, "close, document : " + spenSDoc);
        try {
            // Skips documents already closed; failures are logged rather than thrown, so this
            // finally-block call cannot replace the save's own outcome.
            if (!spenSDoc.isClosed()) {
                spenSDoc.close(true);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("close, e : "), TAG);
        }
    }

    @Nullable
    private SpenSDoc open(final Context context, final SaveRequest saveRequest) {
        LoggerBase.d(TAG, "open " + LoggerBase.getEncode(saveRequest.documentInfo.getFilePath()));
        try {
            // Opens with the "CONFIRMED_PASSWORD" argument and the user code from SDocLocker; any
            // exception is logged and turned into null.
            return new SpenSDoc(context, saveRequest.documentInfo.getFilePath(),
                    "CONFIRMED_PASSWORD",
                    new SDocLocker(context).getUserCode(),
                    0);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("open, e : "), TAG);
            return null;
        }
    }

    // A different strategy is used when action link data has to be removed
    private int getSaveStrategy(boolean isRemoveMediaLinkData) {
        return isRemoveMediaLinkData ? 137224 : SYNC_SDOC_SAVE_STRATEGY;
    }

    private void save(final Context context, final SaveRequest saveRequest, @NonNull SpenSDoc spenSDoc) {
        try {
            // Failures here are logged through LoggerBase.f and swallowed, so saveDoc still
            // returns the first save's result.
            spenSDoc.removeEmptyContentHandwriting();
            spenSDoc.save(saveRequest.documentInfo.getFilePath(),
                    new SDocLocker(context).getUserCode(),
                    true,
                    spenSDoc.getCreatedTime(),
                    spenSDoc.getModifiedTime());
        } catch (Exception e) {
            LoggerBase.f(TAG, "save, e : ", e);
        }
    }
}
