/*
 * Writes a three-line body with a checked bullet paragraph and an indent paragraph, saves the note
 * as an sdocx file, reopens it, and looks the paragraphs up by text index through SpenTextUtils.
 * The lookups check that the bullet type and checked state survive the save, and that a position
 * outside any bullet paragraph gives null. The indent level is read from a position in the last
 * line.
 */
package com.samsung.android.sdk.pen.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A checklist written in a note's body keeps its bullets and indents through saving and opening. */
@RunWith(RobolectricTestRunner.class)
public class SpenTextUtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void savedChecklistIsFoundByTextPosition() throws Exception {
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        SpenObjectTextBox body = note.getBodyText();
        // Text positions: "one" spans 0 to 2, '\n' is 3, "two" spans 4 to 6, '\n' is 7, and
        // "three" spans 8 to 12.
        body.insertText("one\ntwo\nthree", 0);
        SpenBulletParagraph checkBox = new SpenBulletParagraph(1, 2, 2);
        // The checked state is set before the paragraph is appended, and the reopened note must
        // still report it.
        checkBox.Checkout(true);
        body.appendTextParagraph(checkBox);
        body.appendTextParagraph(new SpenIndentLevelParagraph(2, 3, 1));
        String path = new File(mContext.getFilesDir(), "list.sdocx").getPath();
        note.save(path, null);
        // The written note is closed before reopening, so every value below is read back from the
        // saved file.
        note.close(false);

        SpenWNote opened = new SpenWNote(mContext, path, 1080, 1000, true, false, false);
        SpenObjectTextBox text = opened.getBodyText();
        // Index 5 is the 'w' in "two", where the bullet paragraph of type 2 is expected.
        SpenBulletParagraph found = SpenTextUtils.getBulletParagraphByTextIndex(text, 5);
        assertEquals(2, found.getBulletType());
        assertTrue(found.isChecked());
        // Index 1 lies in "one", where no bullet paragraph is expected, so the lookup returns
        // null.
        assertNull(SpenTextUtils.getBulletParagraphByTextIndex(text, 1));
        // Index 10 is the 'r' in "three", where the indent level is expected to be 1.
        assertEquals(1, SpenTextUtils.getIndentLevelParagraphByTextIndex(text, 10).getIndentLevel());
        opened.close(false);
    }
}
