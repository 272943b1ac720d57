/*
 * Turns paragraphs into tagged strings and back. compose appends one tag per run, so paragraph i
 * becomes string i. parse reverses it: it matches tags with RUN and decodes their text with
 * unescape. The two share only the tag layout, so compose's attribute order, quoting and 0/1 flags
 * must stay in step with RUN.
 */
package com.samsung.android.sdk.composer.pdf;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the styled text of a PDF page into tagged text, one string for each paragraph, that a
 * translator can keep the tags of, and the translated strings back. Each run of text is
 * {@code <t s="size" c="colour" b="bold" i="italic" v="visible">text</t>}, its text escaped.
 */
public final class SpenPDFDocumentConverter {
    /**
     * Attributes must come in exactly compose's order. The reluctant text group stops at the first
     * </t>, which works because escaped text holds no '<'. DOTALL lets a run's text span line
     * breaks.
     */
    private static final Pattern RUN = Pattern.compile(
            "<t s=\"([^\"]*)\" c=\"([^\"]*)\" b=\"([01])\" i=\"([01])\" v=\"([01])\">(.*?)</t>", Pattern.DOTALL);
    /**
     * Seven digits always fit an int, so the parse in unescape cannot overflow.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#\\d{1,7}|lt|gt|amp|nbsp|quot|apos);");

    private SpenPDFDocumentConverter() {
    }

    public static String[] compose(List<SpenNotePdfParagraph> paragraphs) {
        if (paragraphs == null) {
            return new String[0];
        }
        String[] result = new String[paragraphs.size()];
        for (int i = 0; i < result.length; i++) {
            StringBuilder sb = new StringBuilder();
            for (SpenNotePdfText text : paragraphs.get(i).getListPdfText()) {
                // A run without a style is written with a default style's values, so every tag
                // carries all five attributes RUN needs.
                SpenNotePdfTextStyle style = text.getStyle() != null ? text.getStyle() : new SpenNotePdfTextStyle();
                // Escaping keeps the text's '<', '>' and '&' from being read as markup, e.g. "a<b"
                // becomes a&lt;b. Html.escapeHtml also writes non-ASCII characters and repeated
                // spaces as entities, which unescape turns back.
                sb.append("<t s=\"").append(style.getFontSize())
                        .append("\" c=\"").append((int) style.getColor())
                        .append("\" b=\"").append(style.isBold() ? 1 : 0)
                        .append("\" i=\"").append(style.isItalic() ? 1 : 0)
                        .append("\" v=\"").append(text.getVisibility() ? 1 : 0)
                        .append("\">").append(Html.escapeHtml(text.getText() != null ? text.getText() : ""))
                        .append("</t>");
            }
            result[i] = sb.toString();
        }
        return result;
    }

    /** @return the paragraphs of the tagged strings, or null when there are none */
    public static ArrayList<SpenNotePdfParagraph> parse(String[] taggedTexts) {
        if (taggedTexts == null) {
            return null;
        }
        ArrayList<SpenNotePdfParagraph> paragraphs = new ArrayList<>();
        for (String tagged : taggedTexts) {
            SpenNotePdfParagraph paragraph = new SpenNotePdfParagraph();
            // A null entry still yields an empty paragraph, so the output keeps one paragraph per
            // input string. Text outside tags is skipped.
            Matcher matcher = RUN.matcher(tagged != null ? tagged : "");
            while (matcher.find()) {
                try {
                    SpenNotePdfTextStyle style = new SpenNotePdfTextStyle();
                    style.setFontSize(Double.parseDouble(matcher.group(1)));
                    style.setColor(Integer.parseInt(matcher.group(2)));
                    style.setBold("1".equals(matcher.group(3)));
                    style.setItalic("1".equals(matcher.group(4)));
                    SpenNotePdfText text = new SpenNotePdfText();
                    text.setStyle(style);
                    text.setVisibility("1".equals(matcher.group(5)));
                    text.setText(unescape(matcher.group(6)));
                    paragraph.add(text);
                } catch (NumberFormatException e) {
                    // A size or colour that is not a number makes the whole parse return null, not
                    // just drop that run.
                    return null;
                }
            }
            paragraphs.add(paragraph);
        }
        return paragraphs;
    }

    /**
     * Copies text between matches unchanged and replaces each match. An '&' that starts no listed
     * entity stays as is, e.g. "&#233; & x" gives "é & x".
     */
    private static String unescape(String escaped) {
        StringBuilder out = new StringBuilder(escaped.length());
        Matcher m = ENTITY.matcher(escaped);
        int last = 0;
        while (m.find()) {
            out.append(escaped, last, m.start());
            String name = m.group(1);
            if (name.charAt(0) == '#') {
                int cp = Integer.parseInt(name.substring(1));
                if (Character.isValidCodePoint(cp)) {
                    out.appendCodePoint(cp);
                } else {
                    // A number above the highest code point is kept as written.
                    out.append(m.group());
                }
            } else if ("lt".equals(name)) {
                out.append('<');
            } else if ("gt".equals(name)) {
                out.append('>');
            } else if ("amp".equals(name)) {
                out.append('&');
            } else if ("nbsp".equals(name)) {
                out.append(' ');
            } else if ("quot".equals(name)) {
                out.append('"');
            } else {
                // Only apos can reach here, since the pattern admits no other name.
                out.append('\'');
            }
            last = m.end();
        }
        out.append(escaped, last, escaped.length());
        return out.toString();
    }
}
