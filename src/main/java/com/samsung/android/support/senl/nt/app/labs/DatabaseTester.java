/*
 * Debug helpers that rebuild, wipe or deliberately break the notes data. A full rearrangement
 * first reorganizes the folders through FolderArrangeManager. It then rewrites every document row:
 * each row is marked dirty, stamped with the current category server time, and moved to a fallback
 * folder when its own folder no longer exists. arrange runs that work on the IO executor and shows
 * a toast on the main thread when it completes. corruptLastMemo deletes matching files from the
 * newest note's directory and flags that row as corrupted.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.updater.restore.FolderArrangeManager;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.io.File;
import java.util.List;

class DatabaseTester {

    public static final String CORRUPT_END_TAG = "end_tag";
    public static final String CORRUPT_MEDIA_FILES = "@attach";

    private static final String TAG = "DatabaseTester";

    public DatabaseTester() {

    }

    /**
     * Runs the full rearrangement on the caller's thread, without the scheduler or completion
     * toast that arrange adds.
     */
    public static void runArrange(DatabaseTester databaseTester, Context context) {
        databaseTester.rearrangeAll(context);
    }

    /**
     * Folders are arranged before the document pass, which checks each document's category against
     * FolderManager.
     */
    private void rearrangeAll(Context context) {
        rearrangeRawFolders(context);
        rearrangeDocumentTable(context);
    }

    public void arrange(@NonNull Context context) {
        // The work runs on the IO executor set by executeOn, and the completion listener is
        // delivered on the main thread so the Toast can be shown there.
        DataRepositoryScheduler.callable(() -> {
            rearrangeAll(context);
            return null;
        }).observeOn(NotesDataTaskExecutor.getMainThreadExecutor())
        .observe(new OnCompletionListener<Object>() {
            @Override
            public void onComplete(@Nullable Object result) {
                // The result is not inspected; it is always null because the callable returns
                // null.
                Toast.makeText(context, "Success to rearrange database.", Toast.LENGTH_SHORT).show();
            }
        })
        .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
        .execute();
    }

    /**
     * Deletes all document rows through a document repository created for this context.
     */
    public void clear(Context context) {
        NotesDataRepositoryFactory
                .newInstance(context)
                .createDocumentDataRepository()
                .deleteAll();
    }

    public void corruptLastMemo(Context context, String postfix) {
        NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(context)
                .createDocumentDataRepository();
        try (Cursor cursor = repository.query("SELECT * FROM sdoc ORDER BY createdAt DESC LIMIT 1", null)) {
            // With no rows, the method returns without a toast or any update.
            if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
                return;
            }

            String uuid = cursor.getString(cursor.getColumnIndex("UUID"));
            String filePath = cursor.getString(cursor.getColumnIndex("filePath")) + File.separator;
            if (CORRUPT_MEDIA_FILES.equals(postfix)) {
                filePath += "media";
            }

            File folder = new File(filePath);
            boolean hasDeletedFiles = false;
            if (folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                // listFiles returns null on an I/O error; the method then returns without marking
                // the row.
                if (files == null) {
                    return;
                }

                StringBuilder builder = new StringBuilder();
                for (File file : files) {
                    if (file.getName().contains(postfix)) {
                        boolean isDeleted = file.delete();
                        // File paths are encoded by LoggerBase before they are logged.
                        builder.append("corruptLastMemo, path/isDeleted = ").append(LoggerBase.getEncode(file.getPath())).append('/').append(isDeleted).append('\n');
                        hasDeletedFiles = true;
                    }
                }
                LoggerBase.i(TAG, builder.toString());
            }
            // The row is flagged as corrupted even when the folder is missing or no file matched;
            // in that case the toast says "Fail." but the flag is still set.
            repository.updateCorrupted(uuid, 1);
            Toast.makeText(context, hasDeletedFiles ? "Success to corrupt the last memo." : "Fail.", Toast.LENGTH_SHORT).show();
        }
    }

    public void rearrangeDocumentTable(@NonNull Context context) {
        FolderManager.getInstance().executeOperation(() -> {
            NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(context)
                    .createDocumentDataRepository();

            List<NotesDocumentEntity> dataList = repository.getAllDataList(true);
            // A null list leaves the table untouched.
            if (dataList == null) {
                return;
            }

            for (NotesDocumentEntity entity : dataList) {
                // Every document gets dirty=1 and a fresh category timestamp, whether or not its
                // folder changes.
                entity.setIsDirty(1);
                entity.setCategoryServerTimeStamp(TimeManager.getCurrentTime());

                // if its folder doesn't exist in DB
                if (FolderManager.getInstance().getCategoryEntity(entity.getCategoryUuid()) == null) {
                    // .sdoc files go to folder "1", others to the uncategorized folder
                    String categoryUuid = entity.getFilePath().endsWith(".sdoc") ? "1" : PredefinedCategory.UNCATEGORIZED.getUuid();
                    // Documents whose category still exists keep it unchanged.
                    entity.setCategoryUuid(categoryUuid);
                }
            }
            // The whole list is written back in a single insert after every entity has been
            // updated.
            repository.insert(dataList);
        });
    }

    /**
     * Uses a new FolderArrangeManager instance on each call.
     */
    public void rearrangeRawFolders(@NonNull Context context) {
        new FolderArrangeManager(context).arrangeFolders();
    }
}
