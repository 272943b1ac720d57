/*
 * Turns an HTML string into plain text by acting as the SAX handler for a TagSoup parser. convert
 * starts the parse, and startElement, characters and endElement append to a shared builder. The
 * tags br, p and div become line breaks, html, body and img add nothing, and whitespace in text
 * collapses to single spaces. Any other tag switches to collecting its raw markup, nested tags and
 * text included, until an end tag of the same name, and that markup is then appended as literal
 * text. After parsing, convert trims paragraph spans and one trailing newline.
 */
package com.samsung.android.support.senl.document.memoconverter.core.Html;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;

import java.io.IOException;
import java.io.StringReader;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class HtmlToSpannedConverter implements ContentHandler
{
    private String mSource;
    private SpannableStringBuilder mSpannableStringBuilder;
    private XMLReader mReader;
    /**
     * Set while inside an unsupported tag; while it is set, text and tags go to mysteryTagContent
     * instead of the builder.
     */
    private boolean mysteryTagFound;
    /**
     * Raw markup gathered for the current unsupported tag; it is reset on each start tag that
     * occurs outside one.
     */
    private String mysteryTagContent;
    /**
     * Name of the unsupported tag whose end tag stops collecting.
     */
    private String mysteryTagName;

    public HtmlToSpannedConverter(Context context, Parser parser, String source)
    {
        mSource = source;
        mSpannableStringBuilder = new SpannableStringBuilder();
        mReader = parser;
        mysteryTagContent = "";
        mysteryTagName = null;
    }

    /**
     * Returns null for a null source; parse failures are rethrown as RuntimeException.
     */
    public Spanned convert()
    {
        mReader.setContentHandler(this);
        try
        {
            if (mSource == null)
            {
                return null;
            }
            mReader.parse(new InputSource(new StringReader(mSource)));
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        catch (SAXException e)
        {
            throw new RuntimeException(e);
        }

        Object[] spans = mSpannableStringBuilder.getSpans(0, mSpannableStringBuilder.length(),
                ParagraphStyle.class);
        // A paragraph span that ends with two newlines loses one character at its end, and it is
        // removed if that leaves it empty.
        for (int i = 0; i < spans.length; i++)
        {
            int start = mSpannableStringBuilder.getSpanStart(spans[i]);
            int end = mSpannableStringBuilder.getSpanEnd(spans[i]);

            if (end - 2 >= 0 && mSpannableStringBuilder.charAt(end - 1) == '\n'
                    && mSpannableStringBuilder.charAt(end - 2) == '\n')
            {
                end--;
            }

            if (end == start)
            {
                mSpannableStringBuilder.removeSpan(spans[i]);
            }
            else
            {
                try
                {
                    // If resetting a span fails, the failure is logged and the span keeps its old
                    // range.
                    mSpannableStringBuilder.setSpan(spans[i], start, end, Spannable.SPAN_PARAGRAPH);
                }
                catch (Exception e)
                {
                    DocumentLogger.e("HtmlToSpannedConverter", "convert()", e);
                }
            }
        }

        // A final newline is dropped if the text is longer than one character; for example,
        // <p>a</p> yields a plus a newline, and then just a.
        int length = mSpannableStringBuilder.length();
        if (length > 1 && mSpannableStringBuilder.charAt(length - 1) == '\n')
        {
            mSpannableStringBuilder.replace(length - 1, length, "");
        }

        return mSpannableStringBuilder;
    }

    private static void handleBr(SpannableStringBuilder ssb)
    {
        ssb.append('\n');
    }

    private static void handleP(SpannableStringBuilder ssb)
    {
        ssb.append('\n');
    }

    /**
     * The remaining ContentHandler callbacks have no effect on the output.
     */
    public void setDocumentLocator(Locator locator)
    {
    }

    public void startDocument() throws SAXException
    {
    }

    public void endDocument() throws SAXException
    {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
    }

    public void endPrefixMapping(String prefix) throws SAXException
    {
    }

    public void startElement(String namespaceURI, String localName, String qName,
            Attributes atts) throws SAXException
    {
        if (!mysteryTagFound)
        {
            mysteryTagContent = "";
        }
        // When localName is empty, the qualified name is used instead.
        String el = "".equals(localName) ? qName : localName;
        // Markup is recorded for every tag, but it is kept only when handleStartTag marks the tag
        // unsupported, since the next start tag outside one resets it.
        mysteryTagContent = mysteryTagContent + "<" + el;
        if (atts != null){
            for (int i = 0, len = atts.getLength(); i < len; i++){
                String name = atts.getLocalName(i);
                if ("".equals(name)){
                    name = atts.getQName(i);
                }
                mysteryTagContent += " ";
                mysteryTagContent += name + "=\"" + atts.getValue(i) + "\"";
            }
        }
        mysteryTagContent += ">";

        handleStartTag(localName, atts);
    }

    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException
    {
        if (mysteryTagFound)
        {
            // Closing tags of collected elements are recorded with a newline after each.
            mysteryTagContent += "</" + localName + ">\n";
        }

        handleEndTag(localName);
    }

    public static void releaseObject()
    {
    }

    /**
     * Spaces and newlines collapse to one space, which is dropped when the previous character,
     * taken from this chunk or else from the builder, is already a space or newline. At the very
     * start of the text, the text counts as following a newline. For example, a, space, newline,
     * space, b gives a b. Other characters, tabs included, pass through unchanged.
     */
    public void characters(char chars[], int start, int length) throws SAXException
    {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++)
        {
            char c = chars[i + start];
            if (c == ' ' || c == '\n')
            {
                char pred;
                int len = builder.length();
                if (len == 0)
                {
                    len = mSpannableStringBuilder.length();
                    if (len == 0)
                    {
                        pred = '\n';
                    }
                    else
                    {
                        pred = mSpannableStringBuilder.charAt(len - 1);
                    }
                }
                else
                {
                    pred = builder.charAt(len - 1);
                }
                if (pred != ' ' && pred != '\n')
                {
                    builder.append(' ');
                }
            }
            else
            {
                builder.append(c);
            }
        }

        try
        {
            // Inside an unsupported tag, the text joins the raw markup instead of the output.
            if (mysteryTagFound)
            {
                mysteryTagContent += builder.toString();
            }
            else
            {
                mSpannableStringBuilder.append(builder);
            }
        }
        catch (Exception e)
        {
            DocumentLogger.e("HtmlUtil", "setOverFlowMenu exception", e);
        }
    }

    public void ignorableWhitespace(char ch[], int start, int length) throws SAXException
    {
    }

    public void processingInstruction(String target, String data) throws SAXException
    {
    }

    public void skippedEntity(String name) throws SAXException
    {
    }

    // Unsupported tags are collected as raw markup and appended as text when they close
    private void handleStartTag(String tag, Attributes attributes)
    {
        // The tags br and p add nothing at their start, while div adds a newline at both start and
        // end. Any tag seen inside an unsupported tag changes nothing here.
        if (!mysteryTagFound && !tag.equalsIgnoreCase("br") && !tag.equalsIgnoreCase("p"))
        {
            if (tag.equalsIgnoreCase("div"))
            {
                handleP(mSpannableStringBuilder);
            }
            else if (!tag.equalsIgnoreCase("img")
                    && !tag.equalsIgnoreCase("html") && !tag.equalsIgnoreCase("body"))
            {
                // For example, <b>x</b> ends up in the output as the literal text <b>x</b>
                // followed by a newline.
                mysteryTagFound = true;
                mysteryTagName = tag;
            }
        }
    }

    /**
     * Outside unsupported tags, the end tags of br, p and div each add a newline. Inside one, only
     * the matching end tag appends the collected markup and resumes normal output.
     */
    private void handleEndTag(String tag)
    {
        if (!mysteryTagFound)
        {
            if (tag.equalsIgnoreCase("br"))
            {
                handleBr(mSpannableStringBuilder);
            }
            else if (tag.equalsIgnoreCase("p") || tag.equalsIgnoreCase("div"))
            {
                handleP(mSpannableStringBuilder);
            }
        }
        else if (!tag.equalsIgnoreCase("html") && !tag.equalsIgnoreCase("body")
                && mysteryTagName.equals(tag))
        {
            mysteryTagFound = false;
            mSpannableStringBuilder.append(mysteryTagContent);
        }
    }
}
