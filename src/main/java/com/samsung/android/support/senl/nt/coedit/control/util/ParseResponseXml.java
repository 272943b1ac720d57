/*
 * Pulls two parts out of a down-sync response string by plain text search. The downloadUrls
 * section is pull-parsed into an id-to-URL map. The noteResource section is kept as raw text.
 * getSubXml does the slicing for both, and extractEntity walks the parser events. State lives on
 * the instance, so URL entries build up across calls, while the note resource XML is replaced on
 * each call.
 */
package com.samsung.android.support.senl.nt.coedit.control.util;

import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.soldanor.SyncServiceUtil;

public class ParseResponseXml {
    private static final String TAG = "ParseResponseXml";

    private static final String START_TAG = "<noteResource";
    private static final String END_TAG = "</noteResource>";

    private static final String DOWNLOAD_URLS_START_TAG = "<downloadUrls";
    private static final String DOWNLOAD_URLS_END_TAG = "</downloadUrls>";

    /**
     * Keyed by the id text, so a repeated id keeps the later URL. getDownloadUrlMap returns this
     * same object, not a copy.
     */
    private final Map<String, String> mDownloadUrlMap = new HashMap<>();
    private String mXmlBody = "";

    public void extractDownloadUrls(String stringBody) {
        try {
            CoeditLogger.d(TAG, "extractDownloadUrls");

            String xmlBody = getSubXml(stringBody, DOWNLOAD_URLS_START_TAG, DOWNLOAD_URLS_END_TAG);
            // No downloadUrls section means the map is left as it was.
            if (TextUtils.isEmpty(xmlBody)) {
                return;
            }

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlBody));

            extractEntity(parser);
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("extractDownloadUrls, parseXml : "), TAG);
        }
    }

    public void extractNoteResource(String stringBody) {
        try {
            CoeditLogger.d(TAG, "extractNoteResource");
            mXmlBody = getSubXml(stringBody, START_TAG, END_TAG);
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("extractNoteResource, parseXml : "), TAG);
        }
    }

    /**
     * Reads the text of each id and url element into the locals and records the pair when the
     * closing downloadUrl tag is reached.
     */
    private void extractEntity(XmlPullParser parser) throws IOException, XmlPullParserException {
        String id = null;
        String downloadUrl = null;

        int event;

        String name;
        event = parser.getEventType();

        do {
            switch (event) {
                case XmlPullParser.START_TAG -> {
                    name = parser.getName();
                    if (name.equalsIgnoreCase("id")) {
                        id = SyncServiceUtil.readText(parser);
                    } else if (name.equalsIgnoreCase("url")) {
                        downloadUrl = SyncServiceUtil.readText(parser);
                    } else if (!isValideName(name)) {
                        CoeditLogger.d(TAG, "fromXMLString - invalid name = [" + name + "]");
                    }
                }
                case XmlPullParser.END_TAG -> {
                    if (parser.getName().equalsIgnoreCase("downloadUrl")) {
                        mDownloadUrlMap.put(id, downloadUrl);
                    }
                }
                // Start-of-document and text events need no handling, because element text is read
                // through readText at the start tags.
                case XmlPullParser.START_DOCUMENT, XmlPullParser.TEXT -> {
                }
                default -> {
                    CoeditLogger.d(TAG, "fromXMLString - not handled eventType = [" + event + "]");
                }
            }

            event = SyncServiceUtil.nextTagEvents(parser, 1);

            // Parsing stops at the closing CompareNoteView tag or at the end of the document,
            // whichever comes first.
            if (event == XmlPullParser.END_TAG && parser.getName() != null && parser.getName().equals("CompareNoteView")) {
                break;
            }
        } while (event != XmlPullParser.END_DOCUMENT);
    }

    /**
     * Returns the text from the first startTag through the first endTag after it, end tag
     * included, or "" when either is missing. E.g. in "a<downloadUrls>x</downloadUrls>b" start is
     * 1 and the end tag is found at 16, so end is 16+15=31 and the result is
     * "<downloadUrls>x</downloadUrls>".
     */
    private String getSubXml(String data, String startTag, String endTag) {
        CoeditLogger.d(TAG, "getSubXml: from startTag, " + startTag + " to endTag, " + endTag);
        int start = data.indexOf(startTag);
        int end;
        if (start >= 0) {
            // Searching from start means an end tag that comes before the start tag is ignored.
            end = data.indexOf(endTag, start);
            end = end < 0 ? -1 : end + endTag.length();

            CoeditLogger.d(TAG, "getSubXml: start, " + start + " end, " + end);
            // Covers the not-found case: end is -1 there, so it never exceeds start.
            if (start < end) {
                return data.substring(start, end);
            }
        }
        return "";
    }

    private boolean isValideName(String name) {
        return name.equalsIgnoreCase("CompareNoteView") ||
                name.equalsIgnoreCase("noteResource") ||
                name.equalsIgnoreCase("downloadUrls") ||
                name.equalsIgnoreCase("downloadUrl") ||
                name.equalsIgnoreCase("modelName") ||
                name.equalsIgnoreCase("commitId");
    }

    public Map<String, String> getDownloadUrlMap() {
        return mDownloadUrlMap;
    }

    public String getXmlBody() {
        return mXmlBody;
    }
}
