/*
 * Offers labs commands that turn files into new notes. Picked documents are copied into the cache
 * and imported; existing notes are imported again by their file paths; freshly built empty
 * documents are saved to the cache and imported. All work runs on the IO executor with the
 * application context. Every path ends in importFile, which picks the sdoc or sdocx import task by
 * file extension. Cache copies are deleted once the import returns.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocTask;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocXTask;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocParam;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocXParam;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.File;
import java.util.List;

/**
 * Labs commands on notes: import picked sdocx or sdoc files, copy every note or the last one a
 * number of times, and fill the database with empty notes. Each copy or file becomes a new note
 * through the same import that the program uses.
 */
public class DocumentTest implements IActivityResultListener {
    private static final String TAG = "DocumentTest";
    /**
     * The activity result for the picker is routed back to onActivityResult through
     * IActivityResultListener.
     */
    private static final int REQUEST_CODE_PICK = 1;

    /**
     * Read only by the log line in importFile.
     */
    private int mType;

    public void setType(int type) {
        mType = type;
    }

    /**
     * The picked files come back in onActivityResult under request code 1.
     */
    public void pick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Multiple selection makes the result carry ClipData instead of a single data Uri, which
        // onActivityResult handles.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    @Override
    public void onActivityResult(Context context, int resultCode, @Nullable Intent data) {
        // A cancelled pick or empty result imports nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The application context is captured because the IO task can outlive the activity that
        // delivered the result.
        Context appContext = context.getApplicationContext();
        NotesDataTaskExecutor.getIOThreadExecutor().execute(() -> {
            // ClipData holds a multi-file pick and getData a single file; each Uri is imported in
            // turn, and failures are caught inside importUri so one bad file does not stop the
            // rest.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    importUri(appContext, data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                importUri(appContext, data.getData());
            }
        });
    }

    public void importData(Activity activity, int number) {
        Context appContext = activity.getApplicationContext();
        NotesDataTaskExecutor.getIOThreadExecutor().execute(() -> {
            // The list is read once before the loops, so notes created by this run are not copied
            // again.
            List<NotesDocumentEntity> notes = NotesDataRepositoryFactory.newInstance(appContext).createDocumentDataRepository().getAllDataList(true);
            // Each round imports every note once, into the folder of its source. For example, 3
            // notes and number 2 give 6 new notes.
            for (int i = 0; i < number; i++) {
                for (NotesDocumentEntity note : notes) {
                    importFile(appContext, note.getFilePath(), note.getCategoryUuid());
                }
            }
        });
    }

    public void importLastData(Activity activity, int number) {
        Context appContext = activity.getApplicationContext();
        NotesDataTaskExecutor.getIOThreadExecutor().execute(() -> {
            List<NotesDocumentEntity> notes = NotesDataRepositoryFactory.newInstance(appContext).createDocumentDataRepository().getAllDataList(true);
            if (notes.isEmpty()) {
                return;
            }
            // The list's first entry is the one copied number times.
            NotesDocumentEntity last = notes.get(0);
            for (int i = 0; i < number; i++) {
                importFile(appContext, last.getFilePath(), last.getCategoryUuid());
            }
        });
    }

    public void createDummy(Activity activity, int number) {
        Context appContext = activity.getApplicationContext();
        NotesDataTaskExecutor.getIOThreadExecutor().execute(() -> {
            for (int i = 0; i < number; i++) {
                // Each iteration has its own cache file name, so a failed delete does not clash
                // with the next iteration.
                File dummy = new File(appContext.getCacheDir(), "dummy_" + i + ".sdocx");
                try {
                    SpenWNote note = DocumentConstructor.makeSpenWNote(appContext, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT,
                            SpenDocumentDisplayUtils.getScreenWidth(appContext), false);
                    note.saveAsFile(dummy.getAbsolutePath());
                    // The note is closed after saving so that the import reads the finished file.
                    note.close(true);
                    // A null folder uuid is passed, so the note is imported without a folder.
                    importFile(appContext, dummy.getAbsolutePath(), null);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "createDummy# " + e.getMessage());
                } finally {
                    // The import task runs synchronously through call(), so deleting here happens
                    // only after the file has been read.
                    dummy.delete();
                }
            }
        });
    }

    /**
     * The generative AI service that this test drives is not on this device.
     */
    public void executeGenAIAutoTest(Activity activity) {
        Toast.makeText(activity, "Gen AI service not available", Toast.LENGTH_SHORT).show();
    }

    /**
     * The auto test's run under its progress dialog: with no generative AI service on this device
     * there is nothing to run, so the dialog is closed.
     */
    public static void runGenAIAutoTest(DocumentTest documentTest, DialogUtils.ProgressDialog progressDialog) {
        // Only the dialog is closed; documentTest is not used.
        progressDialog.dismiss();
    }

    private void importUri(Context context, Uri uri) {
        // The name comes from the Uri's last path segment, or "picked" when there is none. A
        // content display name overrides it. getName drops any directory parts.
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "picked";
        String displayName = UriFileUtils.getContentName(context.getContentResolver(), uri);
        if (displayName != null) {
            name = new File(displayName).getName();
        }
        // The UUID prefix keeps two picked files with the same name from overwriting each other's
        // cache copies.
        File copy = new File(context.getCacheDir(), UUIDUtils.newUUID(context) + "_" + name);
        try {
            BaseUtils.copyFileFromContentUri(uri, copy.getAbsolutePath());
            importFile(context, copy.getAbsolutePath(), null);
        } catch (Exception e) {
            LoggerBase.e(TAG, "importUri# " + e.getMessage());
        } finally {
            // The cache copy is removed whether the copy or the import succeeded or threw.
            copy.delete();
        }
    }

    /**
     * An sdoc file goes through the sdoc import, anything else through the sdocx one.
     */
    private void importFile(Context context, String path, @Nullable String folderUuid) {
        // A fresh UUID per import makes repeated imports of the same file separate notes.
        String uuid = UUIDUtils.newUUID(context);
        // The test is case-sensitive and on the full suffix. "a.sdocx" and "a.SDOC" both take the
        // sdocx import; only a lowercase ".sdoc" ending takes the sdoc one.
        boolean imported = path.endsWith(".sdoc")
                ? new ImportSdocTask(new ImportSdocParam().setContext(context).setUuid(uuid).setFolderUuid(folderUuid)
                        .setExternalPath(path).setCaller(TAG)).call()
                : new ImportSdocXTask(new ImportSdocXParam().setContext(context).setUuid(uuid).setFolderUuid(folderUuid)
                        .setExternalPath(path).setCaller(TAG)).call();
        LoggerBase.i(TAG, "importFile# type : " + mType + ", imported : " + imported);
    }
}
