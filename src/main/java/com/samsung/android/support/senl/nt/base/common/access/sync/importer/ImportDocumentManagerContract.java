package com.samsung.android.support.senl.nt.base.common.access.sync.importer;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Configuration methods return a contract, so they can be chained ahead of execute().
 */
public interface ImportDocumentManagerContract {
    void execute();

    ImportDocumentManagerContract setImported(boolean imported);

    ImportDocumentManagerContract setImportTaskListener(ImportTaskListener importerImportTaskListener);

    ImportDocumentManagerContract executor(ExecutorService executor);

    interface ImportTaskListener {
        void onStart(String path, String id);

        void onProgress(int index, int total);

        void onError(String title, String path, int msgType, String msgData);

        void onFinish(int success, int fail, @NonNull Map<String, Integer> objectIDsMap, int pageOfSdocView);

        boolean onUnsupportedVersionError(String title, String path);

        void onEnd(String title, String path, String fileId, Pair<String, String> savePath);
    }
}
