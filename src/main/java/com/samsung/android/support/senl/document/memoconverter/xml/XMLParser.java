/*
 * Reads two XML files from a memo directory with a SAX reader and keeps chosen values in one
 * lazily created shared instance. parseXMLContent gathers the text of "t" elements into content.
 * parseXMLSettings reads the template type and the created and modified times from "val"
 * attributes. Each parse builds a fresh XMLHandler, which records values in an XMLItem as SAX
 * events arrive. The parser copies those values out only after the parse returns, so the getters
 * hold the results of the last successful call of each method and keep their old values when a
 * parse fails.
 */
package com.samsung.android.support.senl.document.memoconverter.xml;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser {
    private static final String TAG = "XMLParser";

    public static final String XML_CONTENT_FILE = "/snote/snote.xml";
    public static final String XML_SETTINGS_FILE = "/snote/settings.xml";

    public static final int ERROR_CODE_EXCEPTION = -1;
    public static final int ERROR_CODE_NOT_SUPPORTED = -2;
    public static final int ERROR_CODE_WRONG_PWD = -3;
    public static final int ERROR_CODE_NO_FREE_SPACE = -4;
    public static final int ERROR_CODE_PROCESS_STOPPED = -5;

    private static XMLParser instance;
    private String content;
    private String templateType;
    private long createdTime;
    private long modifiedTime;

    private XMLParser() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so values
     * stored by one caller's parse are what every other caller's getters return.
     */
    public static XMLParser getInstance() {
        if (instance == null) {
            instance = new XMLParser();
        }
        return instance;
    }

    /**
     * Null until parseXMLContent has succeeded once.
     */
    public String getContent() {
        return content;
    }

    /**
     * Zero until parseXMLSettings has succeeded once; the same holds for getModifiedTime.
     */
    public long getCreatedTime() {
        return createdTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getTemplateType() {
        return templateType;
    }

    // Keeps the parser from resolving external entities of the parsed file.
    private static void disableExternalEntities(XMLReader xr) {
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            DocumentLogger.e(TAG, "Cannot disable external entities.", e);
        }
    }

    /**
     * The path is joined as a plain string, so "/data/memo" becomes "/data/memo/snote/snote.xml".
     * Returns 0 on success. Every caught exception is logged and turned into
     * ERROR_CODE_NOT_SUPPORTED (-2), including a missing file and a bad number in a time
     * attribute. Runtime exceptions other than NumberFormatException are not caught and propagate
     * to the caller.
     */
    public int parseXMLContent(String filePath) {
        XMLReader xr;
        XMLHandler xmlHandler;
        InputStream in = null;

        try {
            xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // Set before parse is called so that entity references in the file are never fetched.
            disableExternalEntities(xr);
            xmlHandler = new XMLHandler();

            xr.setContentHandler(xmlHandler);
            in = new FileInputStream(new File(filePath + XML_CONTENT_FILE));
            xr.parse(new InputSource(in));

            // Read only after the whole document is processed, because the handler updates its
            // item on every closing "t" element.
            content = xmlHandler.getContent();

            return 0;
        } catch (SAXException e) {
            DocumentLogger.e(TAG, "Exception during SAX initialization.", e);
        } catch (ParserConfigurationException e) {
            DocumentLogger.e(TAG, "Exception during SAX initialization.", e);
        } catch (NumberFormatException n) {
            DocumentLogger.e(TAG, "Exception during XML parsing.", n);
        } catch (FileNotFoundException f) {
            DocumentLogger.e(TAG, filePath + XML_CONTENT_FILE + " was not found.", f);
        } catch (IOException i) {
            DocumentLogger.e(TAG, "Exception during XML parsing.", i);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException i) {
                    DocumentLogger.e(TAG, "Exception during closing InputStream.", i);
                }
            }
        }
        return ERROR_CODE_NOT_SUPPORTED;
    }

    /**
     * Same flow as parseXMLContent but reads "/snote/settings.xml" and stores three values
     * together. Its handler is separate, so this call never changes content, and parseXMLContent
     * never changes these values.
     */
    public int parseXMLSettings(String filePath) {
        XMLReader xr;
        XMLHandler xmlHandler;
        InputStream in = null;

        try {
            xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            disableExternalEntities(xr);
            xmlHandler = new XMLHandler();

            xr.setContentHandler(xmlHandler);
            in = new FileInputStream(new File(filePath + XML_SETTINGS_FILE));
            xr.parse(new InputSource(in));

            templateType = xmlHandler.getTemplateType();
            createdTime = xmlHandler.getCreatedTime();
            modifiedTime = xmlHandler.getModifiedTime();

            return 0;
        } catch (SAXException e) {
            DocumentLogger.e(TAG, "Exception during SAX initialization.", e);
        } catch (ParserConfigurationException e) {
            DocumentLogger.e(TAG, "Exception during SAX initialization.", e);
        } catch (NumberFormatException n) {
            DocumentLogger.e(TAG, "Exception during XML parsing.", n);
        } catch (FileNotFoundException f) {
            DocumentLogger.e(TAG, filePath + XML_SETTINGS_FILE + " was not found.", f);
        } catch (IOException i) {
            DocumentLogger.e(TAG, "Exception during XML parsing.", i);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    DocumentLogger.e(TAG, "Exception during InputStream close.", e);
                }
            }
        }
        return ERROR_CODE_NOT_SUPPORTED;
    }

    /**
     * Text inside "t" elements is appended to one buffer that is never cleared, so the content is
     * the concatenation of all "t" texts. For example, <t>ab</t><t>cd</t> yields "abcd". Any
     * closing tag stops capture, so in <t>a<x/>b</t> the "b" is dropped.
     */
    public static class XMLHandler extends DefaultHandler {
        private static final String TAG_VALUE = "val";
        private static final String TAG_CREATED_TIME = "createdTime";
        private static final String TAG_MODIFIED_TIME = "modifiedTime";
        private static final String TAG_CONTENT = "t";
        private static final String TAG_TEMPLATE_TYPE = "TemplateInfo";

        private boolean currentElement = false;
        private StringBuilder buf;
        private XMLItem item;

        private XMLHandler() {
            buf = new StringBuilder();
            item = new XMLItem();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            if (localName.equals(TAG_CONTENT)) {
                currentElement = true;
            } else if (localName.equals(TAG_TEMPLATE_TYPE)) {
                item.setTemplateType(atts.getValue(TAG_VALUE));
            } else if (localName.equals(TAG_CREATED_TIME)) {
                // A missing or non-numeric "val" throws NumberFormatException, which the parse
                // methods catch and report as ERROR_CODE_NOT_SUPPORTED.
                long createdTime = Long.parseLong(atts.getValue(TAG_VALUE));
                item.setCreatedTime(createdTime);
            } else if (localName.equals(TAG_MODIFIED_TIME)) {
                long modifiedTime = Long.parseLong(atts.getValue(TAG_VALUE));
                item.setModifiedTime(modifiedTime);
            }
        }

        @Override
        public void characters(char ch[], int start, int length) {
            if (currentElement) {
                for (int i = start; i < start + length; i++) {
                    buf.append(ch[i]);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // Cleared on every closing tag, not only on "t", so text that follows a nested child's
            // end tag inside a "t" is not captured.
            currentElement = false;

            if (localName.equalsIgnoreCase(TAG_CONTENT)) {
                item.setContent(buf.toString());
            }
        }

        /**
         * item is assigned in the constructor, so the null fallbacks (null and 0) apply only if
         * that changes.
         */
        public String getContent() {
            return (item == null) ? null : item.getContent();
        }

        public String getTemplateType() {
            return (item == null) ? null : item.getTemplateType();
        }

        public long getCreatedTime() {
            return (item == null) ? 0 : item.getCreatedTime();
        }

        public long getModifiedTime() {
            return (item == null) ? 0 : item.getModifiedTime();
        }
    }
}
