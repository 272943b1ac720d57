/*
 * Deletes files in the background. Each non-null path passed to execute is removed with
 * FileUtils.deleteFile. A failure on one path is logged and skipped, so the remaining paths are
 * still processed.
 */
package com.samsung.android.support.senl.docscan.task;

import android.os.AsyncTask;

import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileDeleteTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "FileDeleteTask";

    @Override
    public Void doInBackground(String... paths) {
        for (String targetPath : paths) {
            if (targetPath != null) {
                try {
                    FileUtils.deleteFile(new File(targetPath));
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        return null;
    }
}
