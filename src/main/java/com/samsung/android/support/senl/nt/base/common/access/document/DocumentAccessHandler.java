/*
 * Holds one replaceable implementation of a contract for document work, such as building a cover
 * preview, cancelling convert and import tasks, and reporting whether sync or other background
 * work is running.
 */
package com.samsung.android.support.senl.nt.base.common.access.document;

import android.content.Context;

import androidx.annotation.Nullable;

public class DocumentAccessHandler {
    public interface DocumentAccessContract {
        Class<?> getDocOpenTriggerClass();

        boolean isExternalCoeditRunning();

        void createCoverPreview(Context context, String sdocPath, String documentName,
                String filePath, String uuid, String documentDirPath);

        void cancelAllConvertTasks();

        void cancelImportBySetting();

        void cancelImportCloudDataBySetting();

        boolean isSmartSwitchRunning();

        boolean isSyncRunning();
    }

    private static DocumentAccessContract sContract;

    @Nullable
    public static DocumentAccessContract getContract() {
        return sContract;
    }

    /**
     * Each call replaces the stored contract, and passing null clears it, which is why getContract
     * may return null.
     */
    public static void setContract(DocumentAccessContract contract) {
        sContract = contract;
    }
}
