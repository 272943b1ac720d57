package com.samsung.android.app.notes.sync.items;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.Base64Utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import model.XmlWritable;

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

        /** An element holding its value as its text, the form SyncServiceUtil.readText reads. */
        public void writeValueElement(String name, String value) throws IOException {
            startTag(name);
            xml().text(value == null ? "" : value);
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

        /** An attribute of the element just started; a null value is left out. */
        public void writeAttribute(String name, String value) throws IOException {
            if (value != null) {
                xml().attribute("", name, value);
            }
        }

        public void writeBooleanAttribute(String name, boolean value) throws IOException {
            xml().attribute("", name, Boolean.toString(value));
        }

        public void writeIntAttribute(int value, String name) throws IOException {
            xml().attribute("", name, Integer.toString(value));
        }

        public void writeLongAttribute(String name, long value) throws IOException {
            xml().attribute("", name, Long.toString(value));
        }

        /** A text attribute in Base64, which the reader decodes (Base64Utils.decodeBase64). */
        public void writeEncodedAttribute(String name, String value) throws IOException {
            if (value != null) {
                xml().attribute("", name, Base64Utils.encodeBase64(value));
            }
        }

        /** A rectangle as an element with l, t, r and b attributes, the form SyncServiceUtil.readRect reads. */
        public void writeRect(String name, Rect rect) throws IOException {
            startTag(name);
            xml().attribute("", "l", Integer.toString(rect.left));
            xml().attribute("", "t", Integer.toString(rect.top));
            xml().attribute("", "r", Integer.toString(rect.right));
            xml().attribute("", "b", Integer.toString(rect.bottom));
            endTag(name);
        }

        public void writeRectF(String name, RectF rect) throws IOException {
            startTag(name);
            xml().attribute("", "l", Float.toString(rect.left));
            xml().attribute("", "t", Float.toString(rect.top));
            xml().attribute("", "r", Float.toString(rect.right));
            xml().attribute("", "b", Float.toString(rect.bottom));
            endTag(name);
        }

        /** The parts as one list element holding an element of itemName for each. */
        public void writeList(String name, String itemName, List items) throws SyncException, IOException {
            startTag(name);
            if (items != null) {
                for (Object item : items) {
                    writeChild(itemName, (XmlWritable) item);
                }
            }
            endTag(name);
        }

        /** The part as an element of the given name, when there is one. */
        public void writeChild(String name, XmlWritable child) throws SyncException, IOException {
            if (child == null) {
                return;
            }
            startTag(name);
            child.writeXml(this);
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

    /**
     * The old notes' sync of the lock settings (the password): the folder its files go through,
     * and whether the local settings are to go up to the server.
     */
    public static class PasswordSync {
        public final Object syncContext;
        public final Object syncSession;
        public final Object cancelToken;
        public final String workingDir;
        public boolean needToUpload;

        public PasswordSync(o2.SyncContext syncContext, o2.SyncSession syncSession, cancel.CancelToken cancelToken) {
            this.syncContext = syncContext;
            this.syncSession = syncSession;
            this.cancelToken = cancelToken;
            java.io.File dir = new java.io.File(sync.document.SyncSession.getTempDirPath(), "password");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Debugger.e("SyncOldNote$SyncServerPassword", "failed to make the folder");
            }
            this.workingDir = dir.getAbsolutePath() + java.io.File.separator;
        }
    }

    /**
     * The server's answer to a folder change request: the new change point, and the folders and
     * notes that changed (null when none did). beginWrite turns the answer's nodes into items.
     */
    public static class FolderChange {
        public Object folderChange;
        public Object changePoint;
        private final org.json.JSONArray mNodes;

        public FolderChange(String changePoint, org.json.JSONArray nodes) {
            this.changePoint = changePoint;
            this.mNodes = nodes;
            this.folderChange = nodes == null || nodes.length() == 0 ? null : new FolderChangeData();
        }

        public void beginWrite() {
            FolderChangeData data = (FolderChangeData) folderChange;
            data.folderNodes.clear();
            for (int i = 0; i < mNodes.length(); i++) {
                org.json.JSONObject node = mNodes.optJSONObject(i);
                com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem item =
                        new com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem();
                item.uUid = node.optString("uuid");
                item.type = node.optString("type", "folder");
                item.name = node.optString("name");
                item.parentFolderNodeId = node.optString("parentFolderNodeId");
                item.state = node.optString("state", "normal");
                item.syncModifiedTime = node.optLong("syncModifiedTime");
                item.createdTime = node.optLong("createdTime");
                item.lastModifiedTime = node.optLong("lastModifiedTime");
                item.recycleBinMovedTime = node.optLong("recycleBinMovedTime");
                item.restorePath = node.optString("restorePath");
                item.isSyncWithMS = node.optInt("isSyncWithMS");
                item.displayNameColor = node.optInt("displayNameColor", -1);
                item.reorder = node.optInt("reorder", 999999);
                data.folderNodes.add(item);
            }
        }
    }

    public static class FolderChangeData {
        public final java.util.ArrayList folderNodes = new java.util.ArrayList();
    }

    /** One note of a down sync: its server id and uuid, and whether it is locked. */
    public static class WDocSyncInfo {
        public String serverId;
        public String uuid;
        public boolean isLock;

        public WDocSyncInfo(String serverId) {
            this.serverId = serverId;
        }
    }
}
