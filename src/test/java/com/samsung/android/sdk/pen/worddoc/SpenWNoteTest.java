/*
 * Checks that a note written in memory comes back intact after it is saved and opened again.
 * newNote builds a note with a title, a body text and one page holding a single stroke. It saves
 * the note under the app's files directory with the given document type and password, closes it
 * and returns the path. Each test then opens that path through a different constructor and reads
 * back what was written. The locked case also checks that opening it without the password fails.
 */
package com.samsung.android.sdk.pen.worddoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.PointF;


import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** A note is written, saved to its file and opened again through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpenWNoteTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Returns the saved file's path. The note in memory is closed first, so callers can only reach
     * its content by opening the file.
     */
    private String newNote(String name, SpenWNote.DocumentType type, String password) throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Shopping");
        note.getBodyText().insertText("milk", 0);
        // Both inserts go at offset 0, so "eggs and " lands before "milk" and the body reads "eggs
        // and milk".
        note.getBodyText().insertText("eggs and ", 0);
        SpenWPage page = note.appendPage();
        PointF[] points = {new PointF(10, 20), new PointF(30, 40)};
        // The pressure and timestamp arrays each hold one entry per point, matching the two
        // points.
        page.appendObject(new SpenObjectStroke("Pencil", points, new float[] {0.5f, 1f}, new int[] {0, 16}));
        // The type is set before save so the file is written with it; the locked test reads
        // LOCKED_WDOC back from the reopened note.
        note.setDocumentType(type);
        String path = new File(mContext.getFilesDir(), name).getPath();
        note.save(path, password);
        note.close(false);
        return path;
    }

    @Test
    public void savedNoteOpensWithItsTextAndStrokes() throws Exception {
        String path = newNote("a.sdocx", SpenWNote.DocumentType.UNLOCKED_DOC, null);

        SpenWNote note = new SpenWNote(mContext, path, 1080, 1000, true, false, false);
        assertEquals("Shopping", note.getTitle().getText());
        assertEquals("eggs and milk", note.getBodyText().getText());
        // Page 0 is the one page appended in newNote, and the list returned for argument 1 must
        // hold exactly its one stroke.
        ArrayList<SpenObjectBase> strokes = note.getPage(0).getObjectList(1);
        assertEquals(1, strokes.size());
        SpenObjectStroke stroke = (SpenObjectStroke) strokes.get(0);
        assertEquals("Pencil", stroke.getPenName());
        // Index 1 is the second point, (30, 40), so its x must survive the round trip as 30.
        assertEquals(30f, stroke.getPoints()[1].x, 0f);
        assertArrayEquals(new int[] {0, 16}, stroke.getTimeStamps());
        note.close(false);
    }

    @Test
    public void lockedNoteOpensOnlyWithItsPassword() throws Exception {
        String path = newNote("b.sdocx", SpenWNote.DocumentType.LOCKED_WDOC, "1234");

        // A null password must be refused before the correct one succeeds on a fresh instance of
        // the same file.
        assertThrows(SpenInvalidPasswordException.class, () -> new SpenWNote(mContext, path, null));
        SpenWNote note = new SpenWNote(mContext, path, "1234");
        assertEquals("eggs and milk", note.getBodyText().getText());
        assertEquals(SpenWNote.DocumentType.LOCKED_WDOC, note.getDocumentType());
        note.close(false);
    }
}
