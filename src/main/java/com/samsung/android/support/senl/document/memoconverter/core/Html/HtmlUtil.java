/*
 * Converts between HTML strings and Android `Spanned` text. `fromHtml` runs a TagSoup parser, set
 * up with the shared schema in `HtmlParser`, through `HtmlToSpannedConverter`. `toHtml` walks the
 * `Spanned` in nested passes: runs of paragraph styles, then runs split at quote spans, then
 * newline-delimited lines, then runs of character styles. In those innermost runs, image spans
 * emit their own HTML and all other text is escaped by `withinStyle`. The output is wrapped in one
 * `<p>...</p>`, and each newline closes and reopens a paragraph. A static flag shared by every
 * call records whether the current character run held an image.
 */
package com.samsung.android.support.senl.document.memoconverter.core.Html;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class HtmlUtil {
    private static final String TAG = "HtmlUtil";

    /**
     * Set when the current character run contains an `HtmlImageSpan` and cleared right after that
     * run, so the run's plain text is skipped instead of being escaped.
     */
    private static boolean isImageSpan = false;

    private HtmlUtil() {
        DocumentLogger.d(TAG, "HtmlUtil");
    }

    /**
     * This function replaces <, > characters with &lt, &gt respectively.
     * when 'text', reserved characters, is expressed in HTML form, to avoid interpreting
     *
     * @param text text to replace
     * @return replaced text
     */
    public static String filterHtml(String text) {
        // Null and empty input both give "" rather than null. For example "a<b>" gives
        // "a&lt;b&gt;"; `&` is left as it is here, unlike in `withinStyle`.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Either SAX exception from setting the schema property is rethrown unchecked, so a schema
     * problem surfaces as a `RuntimeException`.
     */
    public static Spanned fromHtml(Context context, String text) {
        Parser parser = new Parser();
        try {
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema",
                    HtmlParser.schema);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        // The result is held in a local so that `HtmlToSpannedConverter.releaseObject` runs after
        // the conversion and before the method returns.
        Spanned htmlToSpannedConverter = new HtmlToSpannedConverter(context, parser, text).convert();
        HtmlToSpannedConverter.releaseObject();
        return htmlToSpannedConverter;
    }

    /**
     * For each run between transitions of `SpannableString` spans, appends the text of any such
     * spans, then the escaped characters of the run. `start` moves to the transition each time, so
     * the loop ends at `end`.
     */
    private static void processHtmlImage(StringBuilder out, Spanned text, int start, int end) {
        while (start < end) {
            int nextSpanTransition = text.nextSpanTransition(start, end, SpannableString.class);
            SpannableString[] spans = text.getSpans(start, nextSpanTransition,
                    SpannableString.class);

            // Iterate over every span located on the current span range.
            for (SpannableString span : spans) {
                out.append(span.toString());
            }
            // Detect the styles from the current range.
            withinStyle(out, text.toString(), start, nextSpanTransition);
            start = nextSpanTransition;
        }
    }

    /**
     * Empty text gives "". U+FFFC object placeholders are dropped, and a space right after <p>
     * becomes &nbsp; so a leading space is not collapsed when the HTML is rendered.
     */
    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        withinHtml(out, text);
        return out.toString()
                .replace("\ufffc", "")
                .replace("<p> ", "<p>&nbsp;");
    }

    /**
     * Splits the range into lines and hands each to `withinParagraph` with the count of newlines
     * that followed it. For "ab\n\ncd" over 0..6: next is 2, two newlines give nl 2 and next 4, so
     * (0,2,2) emits "ab" plus two paragraph breaks; then (4,6,0) emits "cd".
     */
    private static void withinBlockquote(StringBuilder out, Spanned text, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            next = TextUtils.indexOf(text, '\n', i, end);
            // With no newline left, the line runs to the end of the range.
            if (next < 0) {
                next = end;
            }
            int nl = 0;

            while (next < end && text.charAt(next) == '\n') {
                nl++;
                next++;
            }
            withinParagraph(out, text, i, next - nl, nl);
        }
    }

    /**
     * Cuts the range at every start or end of a `QuoteSpan`. No blockquote tag is written; each
     * piece is passed on unchanged.
     */
    private static void withinDiv(StringBuilder out, Spanned text, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, QuoteSpan.class);
            withinBlockquote(out, text, i, next);
        }
    }

    /**
     * Empty text writes nothing, not even "<p></p>". Otherwise the range is cut at each
     * `ParagraphStyle` transition, inside one outer paragraph.
     */
    private static void withinHtml(StringBuilder out, Spanned text) {
        if (text.toString().isEmpty()) {
            return;
        }
        int next;
        int end = text.length();
        out.append("<p>");

        for (int i = 0; i < text.length(); i = next) {
            next = text.nextSpanTransition(i, end, ParagraphStyle.class);
            withinDiv(out, text, i, next);
        }
        out.append("</p>");
    }

    /**
     * For each run of character styles, every `HtmlImageSpan` in the run appends its own HTML, and
     * the run's text is then skipped. A run without an image goes through `processHtmlImage`.
     */
    private static void withinParagraph(StringBuilder out, Spanned text,
                                        int start, int end, int nl) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] style = text.getSpans(i,
                    next, CharacterStyle.class);

            for (int j = 0; j < style.length; j++) {
                if (style[j] instanceof HtmlImageSpan) {
                    out.append(((HtmlImageSpan) style[j]).toHtml());
                    isImageSpan = true;
                }
            }

            if (!isImageSpan) {
                processHtmlImage(out, text, i, next);
            } else {
                isImageSpan = false;
            }
        }

        // Each newline closes the current paragraph and opens a new one. Two newlines therefore
        // give "</p>\n<p></p>\n<p>", an empty paragraph in between.
        for (int i = 0; i < nl; i++) {
            out.append("</p>\n");
            out.append("<p>");
        }
    }

    /**
     * Escapes `<`, `>`, `&`, `'` and `"` as entities and passes other characters through
     * unchanged.
     */
    private static void withinStyle(StringBuilder out, CharSequence text,
                                    int start, int end) {

        for (int i = start; i < end; i++) {
            char c = text.charAt(i);

            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == ' ') {
                // In a run of spaces or no-break spaces, every extra character becomes &nbsp; and
                // one plain space ends the run, so "a   b" gives "a&nbsp;&nbsp; b".
                while (i + 1 < end && (text.charAt(i + 1) == ' ' || text
                        .charAt(i + 1) == '\u00a0')) {
                    out.append("&nbsp;");
                    i++;
                }
                out.append(' ');
            } else if (c == '\'') {
                out.append("&apos;");
            } else if (c == '"') {
                out.append("&quot;");
            } else if (c == '\u00A0') {
                while (i + 1 < end && (text.charAt(i + 1) == ' ' || text.charAt(i + 1) == '\u00a0')) {
                    out.append("&nbsp;");
                    i++;
                }
                out.append(' ');
            } else {
                out.append(c);
            }
        }

    }

    /**
     * Holds one `HTMLSchema` instance that every `fromHtml` call hands to its parser. The private
     * constructor keeps it from being instantiated.
     */
    public static class HtmlParser {
        private static final HTMLSchema schema = new HTMLSchema();

        private HtmlParser() {
        }
    }
}
