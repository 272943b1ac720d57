package com.samsung.android.app.notes.sync.items;

import android.graphics.PointF;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * The items of the note document (WDoc) format that cloud sync exchanges with the server: the XML
 * writer that every document part writes itself with, the passcode settings item and the server's
 * error body.
 */
public final class WDoc {
    private WDoc() {
    }

    /**
     * Writes one XML document into a string. holder and context carry what the part being written
     * needs (a settings holder, a context).
     */
    public static class NoteXmlWriter {
        public final Object serializer;
        public Object holder;
        public Object context;
        private final StringWriter mOutput = new StringWriter();

        public NoteXmlWriter(XmlSerializer xmlSerializer) throws IOException {
            serializer = xmlSerializer;
            xmlSerializer.setOutput(mOutput);
            xmlSerializer.startDocument("UTF-8", Boolean.TRUE);
        }

        private XmlSerializer xml() {
            return (XmlSerializer) serializer;
        }

        public void startTag(String name) throws IOException {
            xml().startTag("", name);
        }

        public void endTag(String name) throws IOException {
            xml().endTag("", name);
        }

        public void startElement(String name) throws IOException {
            startTag(name);
        }

        public void endElement(String name) throws IOException {
            endTag(name);
        }

        /** An element holding its value in the "val" attribute. */
        public void writeValueElement(String name, String value) throws IOException {
            startTag(name);
            xml().attribute("", "val", value == null ? "" : value);
            endTag(name);
        }

        /** A point as an element with x and y attributes, the form SyncServiceUtil.readPointF reads. */
        public void writePoint(PointF point, String name) throws IOException {
            if (point == null) {
                return;
            }
            startTag(name);
            xml().attribute("", "x", Float.toString(point.x));
            xml().attribute("", "y", Float.toString(point.y));
            endTag(name);
        }

        public void endDocument() throws IOException {
            xml().endDocument();
            xml().flush();
        }

        @Override
        public String toString() {
            return mOutput.toString();
        }
    }

    /**
     * The passcode settings item: the passcode (its hash) and hint (its salt) as the server keeps
     * them, "passcode,hint", and when they were last changed.
     */
    public static class PasswordInfo {
        public String passcode;
        public String passcodeHint;
        public long syncModifiedTime;
    }

    /**
     * Reads the server's XML error body, "<error><rcode>n</rcode><rmsg>text</rmsg></error>".
     */
    public static class ServerErrorParser {
        public int rcode = -1;
        public String rmsg;

        public void parse(String body) throws XmlPullParserException, IOException {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(body));
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equalsIgnoreCase("rcode")) {
                        rcode = Integer.parseInt(parser.getText().trim());
                    } else if (tag.equalsIgnoreCase("rmsg")) {
                        rmsg = parser.getText();
                    }
                }
            }
            Debugger.d("ServerErrorParser", "parse() : rcode = " + rcode);
        }
    }
}
