/*
 * Carries the data work behind the note picker. It imports .sdoc and .sdocx files from an incoming
 * share intent, tells whether a share intent carries only such files, and merges a freshly loaded
 * folder tree into the folder map obtained from DataManager. The import raises a TaskState flag
 * that stays on until the import manager's listener reports it has finished. The folder map
 * reference is taken once at construction and later cleared and refilled in place instead of being
 * reassigned.
 */
package com.samsung.android.support.senl.nt.app.main.picker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.drawer.model.DrawerModel;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.startmanager.ModelStartManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import importer.ImportDocumentManager;

/**
 * Model for note picker.
 */
public class NotePickerModel {

    private static final String TAG = "NotePickerModel";
    private static final String SDOC_MIME_TYPE = "sdoc";
    /**
     * Taken from DataManager once in the constructor and may be null, in which case
     * updateDrawerData does nothing.
     */
    private final Map<String, NotesFolder> mFolderDataMap;

    public NotePickerModel() {
        mFolderDataMap = DataManager.getInstance().getFolderDataMap();
    }

    public void importSdocHandler(Context context, Intent data) {
        // Both the intent and its clip data are required, because the files to import are read
        // from the clip data items.
        if (!(data != null && data.getClipData() != null)) {
            return;
        }

        ModelStartManager.getInstance();
        // While ModelStartManager reports a block, the share is ignored entirely.
        if (ModelStartManager.isBlocked()) {
            MainLogger.i(TAG, "importSdocHandler, import is blocked");
            return;
        }

        final String action = data.getAction();
        MainLogger.i(TAG, "importSdocHandler# action : " + action);

        List<Uri> uris = new ArrayList<>();
        // Only ACTION_SEND and ACTION_SEND_MULTIPLE are handled. For ACTION_SEND the list holds
        // the single EXTRA_STREAM value, which may itself be null.
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
            uris.add(uri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            uris = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else {
            return;
        }

        // ACTION_SEND_MULTIPLE can yield a null list when the extra is missing, and then nothing
        // is imported.
        if (Objects.isNull(uris)) {
            return;
        }

        final ClipData clipData = data.getClipData();
        int count = clipData.getItemCount();

        // Only clip data with two or more items is imported here. For example, a single shared
        // file gives a count of 1, and the method ends without starting an import.
        if (count > 1) {
            List<ImportDocument> fileList = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();

                final String filePath = UriFileUtils.getPathFromUri(context, uri);
                // Files are recognised by the suffix of their resolved path, so a document ending
                // in .sdoc or .sdocx is imported whatever the intent's MIME type.
                if (filePath.endsWith(".sdoc") || filePath.endsWith(".sdocx")) {
                    fileList.add(new ImportDocument(filePath, null));
                    // remove uri from uris : MultiSelect fileShare(sdoc + sdocx).
                    uris.remove(uri);
                }
            }

            if (!fileList.isEmpty()) {
                // The running flag is raised before the manager is built and lowered in onFinish
                // whatever the success counts.
                TaskState.getInstance().setIsRunning("IMPORT_BY_NOTEPICKER", true);

                ImportDocumentManager importManager = new ImportDocumentManager(context, TAG, fileList);
                importManager.imported = true;
                // The listener is attached before queryCategories runs, so the finish callback
                // that clears the flag is in place when that call is made.
                importManager.taskListener = new ImportDocumentManagerContract.ImportTaskListener() {
                    @Override
                    public void onFinish(int importCount, int successCount, @NonNull Map<String, Integer> map, int requestCount) {
                        TaskState.getInstance().setIsRunning("IMPORT_BY_NOTEPICKER", false);
                    }
                };
                importManager.queryCategories(false);
            }
        }
    }

    /**
     * Any MIME type beginning "application/sdoc" is accepted at once. Other "application/" types
     * are checked by action: ACTION_SEND requires the stream URI's last path segment to contain
     * "sdoc", and ACTION_SEND_MULTIPLE requires every resolved path to end in .sdoc or .sdocx. An
     * empty multiple list returns true, because the loop never finds a mismatch. Empty or
     * non-application types return false.
     */
    public boolean hasOnlySDocShare(Context context, Intent intent) {
        String mimeType = intent.getType();
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }

        if (mimeType.startsWith("application/" + SDOC_MIME_TYPE)) {
            return true;
        } else if (mimeType.startsWith("application/")) {
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // For example, "application/octet-stream" with a stream ending in "/memo.sdocx"
                // passes, because "memo.sdocx" contains "sdoc".
                return uri != null && uri.getLastPathSegment() != null && uri.getLastPathSegment().contains(SDOC_MIME_TYPE);
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                final ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris == null) {
                    return false;
                }

                for (Uri uri : uris) {
                    final String filePath = UriFileUtils.getPathFromUri(context, uri);
                    if (!filePath.endsWith(".sdoc") && !filePath.endsWith(".sdocx")) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Carries entries for every DrawerModel filter type over from the old map into the new one,
     * keyed by UUID, so those entries survive the reload.
     */
    public void updateDrawerData(DocumentCategoryTree data) {
        MainLogger.i(TAG, "updateDrawerData# size " + data.getFolderCount());

        if (mFolderDataMap == null) {
            return;
        }

        Map<String, NotesFolder> folderData = data.getFolderMap();
        for (DrawerModel.FilterType filterData : DrawerModel.FilterType.values()) {
            NotesFolder oldData = mFolderDataMap.get(filterData.getUuid());
            if (oldData != null) {
                folderData.put(filterData.getUuid(), oldData);
            }
        }

        // restore drawer data
        for (NotesFolder notesFolder : folderData.values()) {
            NotesFolder oldData = mFolderDataMap.get(notesFolder.getUuid());
            if (oldData != null && (oldData.getViewType() <= 2)) {
                notesFolder.setExpanded(oldData.isExpanded());
                notesFolder.setViewType(oldData.getViewType());
                notesFolder.setId(oldData.getId());
            }
        }

        // The map is emptied and refilled in place with the result of drawerOrdering, so the
        // reference held in mFolderDataMap stays the same object.
        mFolderDataMap.clear();
        mFolderDataMap.putAll(DataManager.getInstance().drawerOrdering(folderData));
    }
}
