/*
 * Describes an import job that is configured through chained calls, each setter returning the
 * contract, and then started with execute. Progress, errors and results reach the caller through
 * an ImportTaskListener.
 */
package com.samsung.android.support.senl.nt.base.common.access.sync.importer;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public interface ImportDocumentManagerContract {
    void execute();

    ImportDocumentManagerContract setImported(boolean imported);

    ImportDocumentManagerContract setImportTaskListener(ImportTaskListener importerImportTaskListener);

    ImportDocumentManagerContract executor(ExecutorService executor);

    /**
     * Every callback has a default body, so a listener overrides only the events it needs. All
     * defaults do nothing except onUnsupportedVersionError, which returns false.
     */
    interface ImportTaskListener {
        default void onStart(String path, String id) {
        }

        default void onProgress(int index, int total) {
        }

        default void onError(String title, String path, int msgType, String msgData) {
        }

        default void onFinish(int success, int fail, @NonNull Map<String, Integer> objectIDsMap, int pageOfSdocView) {
        }

        default boolean onUnsupportedVersionError(String title, String path) {
            return false;
        }

        default void onEnd(String title, String path, String fileId, Pair<String, String> savePath) {
        }
    }
}
