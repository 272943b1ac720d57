/*
 * Makes a two-page PDF from a new note, imports it with PdfImportTask into folder "folder-1", and
 * opens the stored note to check its page count and page proportions. Free space on the data
 * directory is faked with ShadowStatFs before the import runs. The source page height is read
 * before the source note is closed, because it is the number the proportion check uses.
 * doInBackground runs synchronously on the test thread, so the database can be queried right after
 * it returns. The database singleton is released after each test.
 */
package com.samsung.android.sdk.composer.pdf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.main.common.task.PdfImportTask;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** A PDF of two pages, picked in the note list's PDF import, becomes a stored note of two pages in the PDF's proportions. */
@RunWith(RobolectricTestRunner.class)
public class SpenNotePdfImportTest {
    /**
     * Releasing the singleton keeps the database this test filled from leaking into later tests in
     * the same JVM.
     */
    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void pdfBecomesNoteWithItsPages() throws Exception {
        // A device with 400 MB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // get() without setup() gives the activity instance without running its lifecycle; here it
        // only serves as the task's activity and the source of an application context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Context context = activity.getApplicationContext();
        SpenWNote source = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        source.appendPage();
        source.appendPage();
        // This exporter uses the constructor without an export type, unlike the vector type chosen
        // in the export test.
        SpenNotePdfExport export = new SpenNotePdfExport(context);
        export.setDocument(source);
        File pdf = new File(context.getFilesDir(), "two pages.pdf");
        // The export must report success here, otherwise the import below has no valid file to
        // read.
        assertEquals(SpenNotePdfManager.ResultType.RESULT_TYPE_SUCCESS, export.exportFile(0, pdf.getPath()));
        export.close();
        // The height is read before close(false), since the note cannot be queried after it is
        // closed.
        int pageHeight = source.getPageDefaultHeight();
        source.close(false);

        // doInBackground is called directly instead of executing the task, so the import finishes
        // before the next line and no looper has to be idled.
        PdfImportTask.Result result = new PdfImportTask(activity, "folder-1", new SpenNotePdfImport(context),
                Collections.singletonList(Uri.fromFile(pdf))).doInBackground();

        // One URI was given, so a single success means the whole import worked.
        assertEquals(1, result.getSuccessCount());
        List<NotesDocumentEntity> notes = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository()
                .getAllDataList(false);
        assertEquals(1, notes.size());
        // The stored note is opened from the file path the database recorded for it.
        SpenWNote imported = new SpenWNote(context, notes.get(0).getFilePath(), 1080, 1000, true, false, false);
        assertEquals(2, imported.getPageCount());
        // Page 1's height must equal page 0's width scaled by the source ratio pageHeight / 1080;
        // for example, if pageHeight were 1527 and the imported width 540, the expected height
        // would be round(540 * 1527 / 1080) = round(763.5) = 764.
        assertEquals(Math.round(imported.getPage(0).getWidth() * pageHeight / 1080f), imported.getPage(1).getHeight());
        imported.close(false);
    }
}
