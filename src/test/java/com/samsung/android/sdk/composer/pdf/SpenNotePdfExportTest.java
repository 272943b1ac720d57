/*
 * Saves a one-page note as a vector PDF through the share handler's URI helper and searches the
 * raw file for the note's text. The note gets a title containing parentheses and a two-line body.
 * The exporter is bound to the note, and makePdf writes to a cache-dir path and returns it. The
 * exporter and note are closed before the bytes are checked for the PDF header, the page count and
 * the text-drawing operators.
 */
package com.samsung.android.sdk.composer.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A note is saved as a PDF file the way the share task does it: the file holds the note's text. */
@RunWith(RobolectricTestRunner.class)
public class SpenNotePdfExportTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void noteIsSavedAsPdfWithItsText() throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        // The parentheses are there on purpose: inside a PDF literal string they must be escaped
        // with a backslash, which the assertion at 156 expects.
        note.getTitle().setText("Trip (June)");
        // The newline splits the body into two lines; the export is expected to draw them as two
        // Tj strings joined by the T* next-line operator.
        note.getBodyText().insertText("passport\ntickets", 0);
        // After this single appendPage the page tree is expected to report /Count 1.
        note.appendPage();
        SpenNotePdfExport export = new SpenNotePdfExport(mContext, SpenNotePdfExport.PDF_EXPORT_TYPE_VECTOR);
        export.setDocument(note);
        String path = new File(mContext.getCacheDir(), "trip.pdf").getPath();

        // makePdf gets the exporter, the note's default page height and the target path, and on
        // success returns that same path, which is checked at 152.
        String result = new ShareToOtherAppHandler().getMakeUriHelper().makePdf(mContext, export,
                note.getPageDefaultHeight(), path);
        export.close();
        note.close(false);

        assertEquals(path, result);
        // ISO-8859-1 maps every byte to exactly one char, so binary parts of the PDF cannot fail
        // to decode and the text operators can be found with plain string search.
        String pdf = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("/Count 1 "));
        assertTrue(pdf.contains("(Trip \\(June\\)) Tj"));
        assertTrue(pdf.contains("(passport) Tj T*\n(tickets) Tj"));
    }
}
