/*
 * Feeds JSON replies to the format parser and to the meeting merger and checks what each produces.
 * For the parser, parse runs first, then applyFormat writes the result into a note's body text
 * box, and the tests read back the text, the bold spans and the bullet paragraphs. The merger
 * receives a reply whose quotes arrive escaped and is checked through its title and participants.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.MeetingAutoFormatMerger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An AI formatting reply is laid out in a note's body text: title, heading, bulleted sentences. */
@RunWith(RobolectricTestRunner.class)
public class AutoFormatLayoutTest {
    /**
     * A top-level title, a subheading and a two-item details array; each value becomes one line of
     * the body.
     */
    private static final String REPLY = "{\n"
            + "  \"title\": \"Trip\",\n"
            + "  \"subheading\": \"Plan\",\n"
            + "  \"details\": [\n"
            + "    \"Book hotel\",\n"
            + "    \"Pack bags\"\n"
            + "  ]\n"
            + "}";

    @Test
    public void replyIsLaidOutAsTitleHeadingAndBullets() throws Exception {
        SpenWNote note = new SpenWNote(RuntimeEnvironment.getApplication(), null, SpenWNote.PageMode.LIST,
                SpenWNote.Orientation.PORTRAIT, 1080, false);
        SpenObjectTextBox body = note.getBodyText();

        // parse runs before checkParseResult and applyFormat; applyFormat(0, body, 16) writes into
        // the given text box.
        ServerResultParser parser = new ServerResultParser(REPLY);
        parser.parse();
        assertTrue(parser.checkParseResult());
        parser.applyFormat(0, body, 16);

        // Every part is followed by an empty line: "Trip" covers 0 to 4, the heading starts at 6,
        // and so on through the two detail lines.
        assertEquals("Trip\n\nPlan\n\nBook hotel\n\nPack bags\n\n", body.getText());
        boolean titleBold = false;
        // Looks for an enabled bold span that starts at 0 and covers at least the four characters
        // of "Trip"; a span reaching further also passes.
        for (SpenTextSpanBase span : body.getTextSpan()) {
            if (span instanceof SpenBoldSpan && ((SpenBoldSpan) span).isBoldStyleEnabled()
                    && span.getStart() == 0 && span.getEnd() >= 4) {
                titleBold = true;
            }
        }
        assertTrue(titleBold);
        int bullets = 0;
        // Counts bullet paragraphs of type 8; the two detail lines give the expected two.
        for (SpenTextParagraphBase paragraph : body.getTextParagraph()) {
            if (paragraph instanceof SpenBulletParagraph && ((SpenBulletParagraph) paragraph).getBulletType() == 8) {
                bullets++;
            }
        }
        assertEquals(2, bullets);
        note.close(true);
    }

    /** Details left null as an object's last field, and a numbered sentence with a hyphen in it. */
    @Test
    public void nullDetailsAndNumberedSentenceKeepTheirText() throws Exception {
        SpenWNote note = new SpenWNote(RuntimeEnvironment.getApplication(), null, SpenWNote.PageMode.LIST,
                SpenWNote.Orientation.PORTRAIT, 1080, false);
        ServerResultParser parser = new ServerResultParser("{\n"
                + "  \"contents\": [\n"
                + "    {\n"
                + "      \"subheading\": \"Plan\",\n"
                + "      \"details\": null\n"
                + "    },\n"
                + "    {\n"
                + "      \"subheading\": \"Mail\",\n"
                + "      \"details\": [\n"
                + "        \"1. e-mail the team\"\n"
                + "      ]\n"
                + "    }\n"
                + "  ]\n"
                + "}");
        parser.parse();
        parser.applyFormat(0, note.getBodyText(), 16);

        // The null details add nothing under the first heading, and the numbered sentence loses
        // its leading "1. " while the hyphen inside it stays.
        assertEquals("Plan\n\nMail\n\ne-mail the team\n\n", note.getBodyText().getText());
        note.close(true);
    }

    /** A meeting reply with escaped quotes, merged as the next unit of a long meeting text. */
    @Test
    public void meetingReplyWithEscapedQuotesListsItsParticipants() {
        MeetingAutoFormatMerger merger = new MeetingFormatNoteMerger().getMeetingAutoFormatMerger();
        // In the Java source each \\\" becomes a backslash followed by a quote, so the merger
        // receives text such as \"title\" : \"Sync\"; the asserts pass only if it reads through
        // those escapes.
        merger.addFormatToResult("{\n"
                + "  \\\"title\\\" : \\\"Sync\\\",\n"
                + "  \\\"participants\\\" : [\\\"Ann\\\", \\\"Bob\\\"]\n"
                + "}");

        assertEquals("Sync", merger.getTitle());
        assertArrayEquals(new String[] {"Ann", "Bob"}, merger.getParticipants());
    }
}
