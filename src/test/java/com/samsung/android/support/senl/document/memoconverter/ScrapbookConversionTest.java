/*
 * Writes small zip archives into the cache dir in the shapes the two converters read. Scrapbook
 * backups get META-INF/pinboard.json; the old memo gets memo_content.xml plus an image entry. Each
 * test runs ScrapbookConverterWrapper or NMemoConverterWrapper on the archive's path and opens a
 * resulting path as SpenSDoc. It checks the title, the text items and the created time, then
 * closes the note.
 */
package com.samsung.android.support.senl.document.memoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.INMemoConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IScrapbookConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc.NMemoConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc.ScrapbookConverterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A scrapbook backup's text memo becomes an SDoc note with its title and one text item a line, and so do the
 * lines of an old memo file.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrapbookConversionTest {
    @Test
    public void aTextMemoBecomesANoteWithItsTitleAndLines() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both scrapbook tests write to the same scrapbook.zip. FileOutputStream truncates it, so
        // each conversion sees only its own JSON.
        File zip = new File(context.getCacheDir(), "scrapbook.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // contents holds a single item of type text, with crop_time as a string of
            // milliseconds and metaObjs as meta_key/meta_value pairs.
            out.putNextEntry(new ZipEntry("META-INF/pinboard.json"));
            // plain_text joins two lines with the platform line separator, and the test expects
            // one content item for each line, milk then eggs.
            out.write(("{\"contents\":[{\"type\":\"text\",\"crop_time\":\"1700000000000\",\"metaObjs\":["
                    + "{\"meta_key\":\"title\",\"meta_value\":\"Groceries\"},"
                    + "{\"meta_key\":\"plain_text\",\"meta_value\":\"milk" + System.lineSeparator() + "eggs\"}]}]}")
                    .getBytes(StandardCharsets.UTF_8));
            // try-with-resources finishes the zip and closes the file before the converter reads
            // it.
            out.closeEntry();
        }

        // as the import converts a scrapbook file
        List<String> notes = new ScrapbookConverterWrapper(context)
                .convert(new IScrapbookConverter.ConverterParams().setFilePath(zip.getPath())).getPathList();

        // One text memo is expected to produce one note path, and that file exists.
        assertEquals(1, notes.size());
        assertTrue(new File(notes.get(0)).isFile());
        SpenSDoc note = new SpenSDoc(context, notes.get(0), null, null);
        assertEquals("Groceries", note.getTitle().getText());
        assertEquals(2, note.getContentCount());
        assertEquals("milk", note.getContent(0).getText());
        assertEquals("eggs", note.getContent(1).getText());
        // The crop_time string is expected to come back as the note's created time, as a long.
        assertEquals(1700000000000L, note.getCreatedTime());
        note.close();
    }

    @Test
    public void aTextMemoWithOnlyATitleBecomesANote() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "scrapbook.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("META-INF/pinboard.json"));
            // No plain_text pair is given, so the memo has only a title. A note is still expected,
            // and only its title is checked.
            out.write(("{\"contents\":[{\"type\":\"text\",\"crop_time\":\"1700000000000\",\"metaObjs\":["
                    + "{\"meta_key\":\"title\",\"meta_value\":\"Call Anna\"}]}]}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }

        ConverterResult result = new ScrapbookConverterWrapper(context)
                .convert(new IScrapbookConverter.ConverterParams().setFilePath(zip.getPath()));

        // The result itself has to be non-null before its path list is read.
        assertNotNull(result);
        assertEquals(1, result.getPathList().size());
        SpenSDoc note = new SpenSDoc(context, result.getPathList().get(0), null, null);
        assertEquals("Call Anna", note.getTitle().getText());
        note.close();
    }

    @Test
    public void anOldMemosLinesBeforeAnImageStayAsWritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File memo = new File(context.getCacheDir(), "old.memo");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(memo))) {
            out.putNextEntry(new ZipEntry("memo_content.xml"));
            // The header carries the title and the createdTime meta. The content sits in CDATA, so
            // its HTML is not parsed as XML: "&amp;" stays an entity in the HTML text and <br>
            // splits the lines.
            out.write(("<memo><header><meta title=\"Trip\"/><meta createdTime=\"1700000000000\"/></header>"
                    + "<contents><content><![CDATA[<p>tea &amp; cake<br>jam"
                    + "<img src=\"i.jpg\" orientation=\"0\" altText=\"i.jpg\"/></p>]]></content></contents></memo>")
                    .getBytes(StandardCharsets.UTF_8));
            // putNextEntry closes the open memo_content.xml entry first. The image entry's name
            // matches the img src.
            out.putNextEntry(new ZipEntry("i.jpg"));
            // The image body is a single byte of value 1.
            out.write(1);
            out.closeEntry();
        }

        // as a .memo file is converted
        List<String> notes = new NMemoConverterWrapper(context, "", "")
                .convert(new INMemoConverter.ConverterParams().setFilePath(memo.getPath())).getPathList();

        // Expected: "&amp;" is decoded to "&", <br> splits the text into two items, and the text
        // before the img keeps its order.
        SpenSDoc note = new SpenSDoc(context, notes.get(0), null, null);
        assertEquals("Trip", note.getTitle().getText());
        assertEquals("tea & cake", note.getContent(0).getText());
        assertEquals("jam", note.getContent(1).getText());
        note.close();
    }
}
