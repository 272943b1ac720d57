/*
 * Checks that a note shared as a Word or PowerPoint file keeps its text and some of its
 * formatting. Each test builds an SpenWNote in memory and fills it with title and body text,
 * spans, bullet paragraphs or text-box objects. It then calls the DocConverterHelper singleton's
 * wdocToWord or wdocToPPT with the app's cache directory as the output folder. Apache POI opens
 * the returned path, and the test checks text, run styles, numbering or slide shapes. The note is
 * closed only after its checks, since the converter reads it while writing.
 */
package com.samsung.android.support.senl.nt.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBackgroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.DocConverterHelper;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.math.BigInteger;

/**
 * Sharing a note as a Word or PowerPoint file: the converter the program sets up at its start
 * writes a .docx or .pptx that POI reads back with the note's text.
 */
@RunWith(RobolectricTestRunner.class)
public class WordExportTest {

    @Test
    public void noteIsExportedAsDocx() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The other tests build their note the same way; the body text is set before appendPage is
        // called.
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Shopping");
        note.getBodyText().insertText("eggs and milk", 0);
        note.appendPage();

        // As the share menu calls it: the note, its file name, then the folder to write to.
        String path = DocConverterHelper.getInstance().wdocToWord(context, note, "", "Shopping", context.getCacheDir().getPath());
        // An empty returned path fails here with a plain assertion, instead of as a file error
        // from FileInputStream below.
        assertFalse(path.isEmpty());
        try (XWPFDocument document = new XWPFDocument(new FileInputStream(path));
             XWPFWordExtractor extractor = new XWPFWordExtractor(document)) {
            // getText joins the text of every paragraph, so this passes wherever the body lands
            // relative to the title.
            assertTrue(extractor.getText().contains("eggs and milk"));
        }
        note.close(false);
    }

    @Test
    public void noteIsExportedAsPptx() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getTitle().setText("Shopping");
        note.getBodyText().insertText("eggs and milk", 0);
        note.appendPage();

        String path = DocConverterHelper.getInstance().wdocToPPT(context, note, "", "Shopping", context.getCacheDir().getPath());
        assertFalse(path.isEmpty());
        StringBuilder text = new StringBuilder();
        try (XMLSlideShow slideShow = new XMLSlideShow(new FileInputStream(path))) {
            // An empty slide list fails here, before get(0) would throw an index error.
            assertFalse(slideShow.getSlides().isEmpty());
            // Only the first slide is searched, so the short body must be placed there; shapes
            // that hold no text, such as pictures, are skipped.
            for (XSLFShape shape : slideShow.getSlides().get(0).getShapes()) {
                if (shape instanceof XSLFTextShape) {
                    text.append(((XSLFTextShape) shape).getText());
                }
            }
        }
        assertTrue(text.toString().contains("eggs and milk"));
        note.close(false);
    }

    @Test
    public void highlightedBoldTextKeepsBothStyles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("eggs and milk", 0);
        // The alignment paragraph is what sets this test apart from
        // boldTextWithoutParagraphAttributesStaysBold, which adds the same bold span with no
        // paragraph attribute.
        note.getBodyText().appendTextParagraph(new SpenAlignmentParagraph(0, 1, 0));
        note.getBodyText().appendTextSpan(new SpenBoldSpan(0, 4, 0, true));
        // The background span covers the same range as the bold span, so the first run of the body
        // must carry both styles at once.
        note.getBodyText().appendTextSpan(new SpenBackgroundColorSpan(0, 4, 0, Color.YELLOW));
        note.appendPage();

        String path = DocConverterHelper.getInstance().wdocToWord(context, note, "", "Shopping", context.getCacheDir().getPath());
        try (XWPFDocument document = new XWPFDocument(new FileInputStream(path))) {
            // get(1) expects the body in the second paragraph, with one paragraph before it even
            // though no title text is set here.
            XWPFRun run = document.getParagraphs().get(1).getRuns().get(0);
            assertTrue(run.isBold());
            // Color.YELLOW is 0xFFFFFF00, and the run's shading fill keeps only its RGB part as
            // hex, "FFFF00"; the raw shd fill is read rather than a highlight setting.
            assertEquals("FFFF00", run.getCTR().getRPr().getShd().xgetFill().getStringValue());
        }
        note.close(false);
    }

    @Test
    public void boldTextWithoutParagraphAttributesStaysBold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("eggs and milk", 0);
        // No paragraph attribute is appended, so the bold run must come through even when the body
        // has only a text span.
        note.getBodyText().appendTextSpan(new SpenBoldSpan(0, 4, 0, true));
        note.appendPage();

        String path = DocConverterHelper.getInstance().wdocToWord(context, note, "", "Shopping", context.getCacheDir().getPath());
        try (XWPFDocument document = new XWPFDocument(new FileInputStream(path))) {
            XWPFRun run = document.getParagraphs().get(1).getRuns().get(0);
            assertTrue(run.isBold());
        }
        note.close(false);
    }

    @Test
    public void numberedListWithoutStylesKeepsItsNumbers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        // The two newlines split the body into three paragraphs: "list", "eggs" and "milk".
        note.getBodyText().insertText("list\neggs\nmilk", 0);
        // The second and third paragraphs are a numbered list that counts on from 3.
        SpenBulletParagraph numbered = new SpenBulletParagraph(1, 3, 4);
        numbered.setBulletNumber(3);
        note.getBodyText().appendTextParagraph(numbered);
        note.appendPage();

        String path = DocConverterHelper.getInstance().wdocToWord(context, note, "", "Shopping", context.getCacheDir().getPath());
        try (XWPFDocument document = new XWPFDocument(new FileInputStream(path))) {
            // The start value 3 from setBulletNumber must reach level 0 of the first abstract
            // numbering definition, id 0, even though the text carries no styles.
            assertEquals(BigInteger.valueOf(3), document.getNumbering().getAbstractNum(BigInteger.ZERO)
                    .getCTAbstractNum().getLvlArray(0).getStart().getVal());
        }
        note.close(false);
    }

    @Test
    public void singlePageNoteKeepsObjectsBesideATallOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Unlike the other tests, this note uses SINGLE page mode, and its page is appended before
        // any object is placed on it.
        SpenWNote note = new SpenWNote(context, null, SpenWNote.PageMode.SINGLE, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.appendPage();
        // The tall box reaches into the second slide; the small one beside its top is on the first.
        SpenObjectTextBox tall = new SpenObjectTextBox("tall box");
        // The tall box spans x 100 to 600 and y 100 to 3000, almost three times the note's width
        // of 1080.
        tall.setRect(new RectF(100, 100, 600, 3000), false);
        SpenObjectTextBox small = new SpenObjectTextBox("small box");
        // The small box spans x 700 to 1000, to the right of the tall one with no horizontal
        // overlap, and y 200 to 300, near the tall box's top.
        small.setRect(new RectF(700, 200, 1000, 300), false);
        note.getPage(0).appendObject(tall);
        note.getPage(0).appendObject(small);

        String path = DocConverterHelper.getInstance().wdocToPPT(context, note, "", "Shopping", context.getCacheDir().getPath());
        StringBuilder text = new StringBuilder();
        try (XMLSlideShow slideShow = new XMLSlideShow(new FileInputStream(path))) {
            // Every slide is searched, because the two boxes may end up on different slides.
            for (XSLFSlide slide : slideShow.getSlides()) {
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        text.append(((XSLFTextShape) shape).getText());
                    }
                }
            }
        }
        // Both texts must turn up somewhere in the deck; losing either box fails one of these two
        // checks.
        assertTrue(text.toString().contains("tall box"));
        assertTrue(text.toString().contains("small box"));
        note.close(false);
    }
}
