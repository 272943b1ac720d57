/*
 * Holds one note document in memory and moves it between a directory of binary files, an XML
 * string and another copy of the same note. The two-argument constructor creates a private work
 * cache under the app's files directory. readFromDirectory then loads media info, the end tag,
 * note properties, page ids and pages, and builds noteTree, a summary of ids, modified times and
 * hashes, before it sets initialized. update2 merges a second copy into this one,
 * removeUnchangedData trims the data down to the ids in a change tree, and toXmlString serializes
 * what is left. writeToDirectory needs initialized; it writes everything into the work cache and
 * then swaps that directory into the output path.
 */
package wdoc;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import attachment.AttachmentCache;

import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.exception.InsufficientStorageException;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import compare.Equatable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.sync.misc.MultiTypeHolder;

import org.xmlpull.v1.XmlSerializer;

import app.tellanix.page.BodyTextNode;
import app.tellanix.page.ContentFileNode;
import app.tellanix.page.DocumentProperties;
import app.tellanix.page.Layer;
import page.LayerNode;
import app.tellanix.page.MediaFile;
import page.NoteTree;
import page.ObjectNode;
import page.PageNode;
import app.tellanix.page.WDocPage;

import settings.DocumentSettings;

import wcon.shape.ObjectBase;
import wcon.shape.ObjectEntry;

import util.SyncUtils;

/**
 * Fields are public and callers share them. pageIdList and pageList must stay the same length and
 * order, because writeToCache pairs them by index when it writes pageIdInfo.dat.
 * readFromDirectory, update2 and removeUnchangedData each rebuild pageIdList from pageList to keep
 * that pairing.
 */
public final class WDocData implements Equatable {
    private static final String TAG = "WCon_WDocData";
    public Context context;
    public String noteId;

    public boolean isLocked = false;
    public String ownerId = "";
    public boolean isEncrypted = false;
    public long createdTime;

    public long syncModifiedTime;
    public String syncKey;
    public String syncTag;
    /** The server's revision of this copy, for a copy that the sync fetched. */
    public long revision;
    /**
     * Summary of the document: pages hold layers, which hold objects, each with id, modified time
     * and hash, plus content files, floating objects and body text. readFromDirectory builds it
     * from the loaded data, update2 resolves pages against another copy's tree, and toXmlString
     * emits it as the noteTree child.
     */
    public NoteTree noteTree;
    /**
     * Page ids in file order, read from pageIdInfo.dat or rebuilt from pageList; entry i belongs
     * to pageList entry i.
     */
    public ArrayList<String> pageIdList;
    public ArrayList<WDocPage> pageList = new ArrayList<>();
    public DocumentProperties note;
    /**
     * Holds the media file manager and the object cache. Only the two-argument constructor creates
     * it, so on an instance from the no-argument constructor, reading, writing, IsSame and update2
     * all dereference null.
     */
    public AttachmentCache attachmentCache;
    /**
     * Settings read from end_tag.bin. writeToCache refreshes them from note through update before
     * it writes them back, and update2 replaces the reference with the other copy's object.
     */
    public DocumentSettings endTag;

    /**
     * Source directory last passed to readFromDirectory; the media info, end tag, page id info and
     * page objects are located relative to it.
     */
    public String directoryPath;
    /**
     * Per-instance scratch directory where writeToDirectory builds the output before renaming it
     * into place; null when the no-argument constructor was used.
     */
    public String workCachePath;
    /**
     * True when mediaInfo.dat carries a leading version int and ends with "EOFX" instead of "EOF".
     * readFromDirectory sets it from the file, writeToCache also forces it on for docVersion above
     * 3001, and it is copied into every MediaFile before that file is read or written.
     */
    public boolean mediaHasEndTag = false;
    /**
     * Set only at the very end of readFromDirectory. It blocks a second read and is required by
     * writeToDirectory.
     */
    public boolean initialized = false;

    /**
     * Leaves context, workCachePath and attachmentCache null, so this form only suits holding
     * values assigned from outside.
     */
    public WDocData() {}

    /**
     * Builds three nested directories: filesDir/xmlConvert, then <noteId>_<hashCode> inside it,
     * then media inside that. For noteId "abc" and hash 12345 the work cache is
     * filesDir/xmlConvert/abc_12345, with filesDir/xmlConvert/abc_12345/media below it. A null
     * context is rejected before any path is built.
     */
    public WDocData(Context context, String noteId) throws IOException {
        if (context == null) {
            throw new IllegalArgumentException("WDocData() - context is null.");
        }
        this.noteId = noteId;
        this.context = context;
        new HashMap<>();
        LoggerBase.i(TAG, "initializeConverterTempDir");
        StringBuilder sb = new StringBuilder();
        sb.append(this.context.getFilesDir());
        sb.append(File.separator);
        String filesDirPath = sb.toString();
        StringBuilder convertDirBuilder = new StringBuilder();
        convertDirBuilder.append(filesDirPath);
        convertDirBuilder.append("xmlConvert");
        String convertDirPath = convertDirBuilder.toString();
        File convertDir = new File(convertDirPath);
        // Each level passes if it already exists or mkdirs succeeds. Otherwise an IOException
        // naming the failed path is thrown, so the constructor never returns an object without a
        // work cache.
        if (convertDir.exists() || convertDir.mkdirs()) {
            StringBuilder cacheDirBuilder = new StringBuilder();
            cacheDirBuilder.append(getXmlConvertDir(this.context));
            cacheDirBuilder.append(File.separator);
            cacheDirBuilder.append(noteId);
            cacheDirBuilder.append("_");
            // The instance's hashCode is part of the directory name. Since the class does not
            // override hashCode, two instances for the same note normally get separate work
            // caches.
            cacheDirBuilder.append(hashCode());
            String cacheDirPath = cacheDirBuilder.toString();
            File cacheDir = new File(cacheDirPath);
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                StringBuilder mediaDirBuilder = new StringBuilder();
                mediaDirBuilder.append(cacheDirPath);
                mediaDirBuilder.append(File.separator);
                mediaDirBuilder.append("media");
                String mediaDirPath = mediaDirBuilder.toString();
                File mediaDir = new File(mediaDirPath);
                // workCachePath is set only once the media subdirectory exists, because
                // writeToCache later writes media/mediaInfo.dat under it.
                if (mediaDir.exists() || mediaDir.mkdirs()) {
                    this.workCachePath = cacheDirPath;
                    StringBuilder createdMessage = new StringBuilder();
                    createdMessage.append("WDocData - new, hash = [");
                    createdMessage.append(hashCode());
                    createdMessage.append("], cp = [");
                    createdMessage.append(LoggerBase.getEncode(this.workCachePath));
                    createdMessage.append("]");
                    LoggerBase.i(TAG, createdMessage.toString());
                    // The attachment cache is rooted at the work cache and is created last, only
                    // after all three directories exist.
                    this.attachmentCache = new AttachmentCache(this.workCachePath);
                    return;
                }
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("initializeConverterTempDir - fail to make cache folder(");
                errorMessage.append(LoggerBase.getEncode(mediaDirPath));
                errorMessage.append(")");
                throw new IOException(errorMessage.toString());
            }
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("writeWDoc - fail to make out cache folder(");
            errorMessage.append(LoggerBase.getEncode(cacheDirPath));
            errorMessage.append(")");
            throw new IOException(errorMessage.toString());
        }
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("initializeConverterTempDir - fail to make cache folder(");
        errorMessage.append(LoggerBase.getEncode(convertDirPath));
        errorMessage.append(")");
        throw new IOException(errorMessage.toString());
    }

    @Override
    public boolean IsSame(Object other) {
        String message;
        if (this == other) {
            return true;
        }
        if (!(other instanceof WDocData)) {
            return false;
        }
        WDocData wDocData = (WDocData) other;
        if (this.createdTime != wDocData.createdTime) {
            message = " !! equals() - NE - mCretedTime[" + this.createdTime + " - " + wDocData.createdTime + "]";
        } else if (!SyncUtils.isSameObject(this.noteTree, wDocData.noteTree)) {
            message = " !! equals() - NE - mNoteTree";
        } else if (!SyncUtils.isSameObject(this.note, wDocData.note)) {
            message = " !! equals() - NE - mNote";
        } else if (!SyncUtils.isSameList(this.pageIdList, wDocData.pageIdList)) {
            message = " !! equals() - NE - mPageIdList";
        } else {
            // Pages are compared by index across this copy's page count and the other copy's page
            // at the same index. A difference returns at once, with the index in the log.
            for (int i = 0; i < this.pageList.size(); i++) {
                LoggerBase.i(TAG, " !! equals() - page index = [" + i + "] check");
                if (!SyncUtils.isSameObject(this.pageList.get(i), wDocData.pageList.get(i))) {
                    LoggerBase.i(TAG, " !! equals() - NE - mPageList - page index = [" + i + "]");
                    return false;
                }
            }
            if (!SyncUtils.isSameObject(this.attachmentCache.fileManager, wDocData.attachmentCache.fileManager)) {
                message = " !! equals() - NE - mContentFileManager";
            } else if (!SyncUtils.isSameObject(this.endTag, wDocData.endTag)) {
                message = " !! equals() - NE - mEndTag";
            } else {
                return true;
            }
        }
        LoggerBase.i(TAG, message);
        return false;
    }

    /**
     * Returns filesDir followed by a separator and "xmlConvert", the same parent that the
     * constructor creates before it adds the per-instance directory.
     */
    public static String getXmlConvertDir(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir());
        sb.append(File.separator);
        sb.append("xmlConvert");
        return sb.toString();
    }

    /**
     * Drops the references to cached objects, the attachment cache and the page list. After this
     * call, attachmentCache and pageList are null, so methods that walk them can no longer be used
     * on this object.
     */
    public void clear() {
        AttachmentCache cache = this.attachmentCache;
        cache.objectCache.objects = null;
        cache.objectCache = null;
        this.attachmentCache = null;
        this.pageList = null;
    }

    /**
     * Logs the whole document: page, layer and object ids with modified times and hashes, then
     * media files (paths encoded through LoggerBase.getEncode), then the body text. Any exception,
     * for example a null note before readFromDirectory has run, is caught and logged at debug
     * level, so the method never throws.
     */
    public void dumpInfo() {
        try {
            LoggerBase.i(TAG, " >>> WDocInfo - [" + this.noteId + "], ct = [" + this.note.createdTime + "], mt = [" + this.note.modifiedTime + "], st = [" + this.syncModifiedTime + "]");
            LoggerBase.i(TAG, " >>> WDocInfo - Page count = [" + this.pageList.size() + "]");
            int pageIndex = 0;
            for (WDocPage wDocPage : this.pageList) {
                LoggerBase.i(TAG, " >>> WDocInfo - Page[" + pageIndex + "][" + wDocPage.pageId + "], t = [" + wDocPage.modifiedTime + "], h = [" + wDocPage.getHashString() + "]");
                LoggerBase.i(TAG, " >>> WDocInfo - Layer count = [" + wDocPage.layers.size() + "]");
                int layerIndex = 0;
                for (Layer layer : (List<Layer>) wDocPage.layers) {
                    LoggerBase.i(TAG, " >>> WDocInfo - Layer[" + layerIndex + "][" + layer.id + "], t = [" + layer.modifiedTime + "], h = [" + layer.getHashString() + "]");
                    LoggerBase.i(TAG, " >>> WDocInfo - Object count = [" + layer.objects.size() + "]");
                    int objectIndex = 0;
                    for (ObjectBase objectBase : (List<ObjectBase>) layer.objects) {
                        LoggerBase.i(TAG, " >>> WDocInfo - Object[" + objectIndex + "][" + objectBase.getType() + "][" + objectBase.header.id + "], t = [" + objectBase.modifiedTime + "], h = [" + objectBase.getHashString() + "]");
                        objectIndex++;
                    }
                    layerIndex++;
                }
                pageIndex++;
            }
            Iterator fileIterator = this.attachmentCache.fileManager.files.iterator();
            while (fileIterator.hasNext()) {
                MediaFile mediaFile = (MediaFile) fileIterator.next();
                StringBuilder sb = new StringBuilder();
                sb.append(" >>> WDocInfo - ContentFile[");
                sb.append(mediaFile.type);
                sb.append("][");
                sb.append(mediaFile.name);
                sb.append("][");
                sb.append(LoggerBase.getEncode(mediaFile.filePath));
                sb.append("][");
                sb.append(mediaFile.fileId);
                sb.append("], t = [");
                sb.append(mediaFile.modifiedTime);
                sb.append("], h = [");
                sb.append(mediaFile.hash);
                sb.append("]");
                LoggerBase.i(TAG, sb.toString());
            }
            StringBuilder bodyTextMessage = new StringBuilder();
            bodyTextMessage.append(" >>> WDocInfo - BodyText[");
            bodyTextMessage.append(this.note.bodyText.header.id);
            bodyTextMessage.append("], t = [");
            bodyTextMessage.append(this.note.bodyText.modifiedTime);
            bodyTextMessage.append("], h = [");
            bodyTextMessage.append(this.note.bodyText.getHashString());
            bodyTextMessage.append("]");
            LoggerBase.i(TAG, bodyTextMessage.toString());
        } catch (Exception e) {
            Debugger.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Loads a document directory in a fixed order: media/mediaInfo.dat, end_tag.bin (whose version
     * check can reject the directory before the larger files are read), note.note, pageIdInfo.dat,
     * then one .page file per id. It finishes by building noteTree and setting initialized. It
     * needs attachmentCache from the two-argument constructor, and it can run only once per
     * instance.
     */
    public void readFromDirectory(String path) throws SyncException, SpenUnsupportedTypeException, IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("readWDocFromDirectory() start : ");
        sb.append(LoggerBase.getEncode(path));
        LoggerBase.i(TAG, sb.toString());
        this.directoryPath = path;
        // directoryPath is already overwritten before this check, so a rejected second call still
        // changes it.
        if (this.initialized) {
            throw new IllegalStateException("readWDocFromDirectory() - WDocData is already initialized.");
        }
        LoggerBase.i(TAG, "loadMediaInfo - start");
        // Media entries are read first because each one is added to the attachment cache, which
        // the note and pages receive when they are built further down.
        File mediaInfoFile = SyncUtils.loadDataFile(TAG, "loadMediaInfo()", this.directoryPath + "/media/mediaInfo.dat");
        RandomAccessFile mediaInfoRaf = new RandomAccessFile(mediaInfoFile, "r");
        try {
            // hasEndTag puts the file pointer back at the start, so when the trailing "EOFX" is
            // found, the 4 bytes skipped here are the leading version int that writeToCache writes
            // in that case.
            if (hasEndTag(mediaInfoRaf)) {
                this.mediaHasEndTag = true;
                mediaInfoRaf.skipBytes(4);
            }
            // Entry count; zero leaves the file manager empty without failing.
            int mediaCount = SyncUtils.readShort(mediaInfoRaf);
            for (int i = 0; i < mediaCount; i++) {
                MediaFile mediaFile = new MediaFile(this.workCachePath);
                mediaFile.hasEndTag = this.mediaHasEndTag;
                mediaFile.read(mediaInfoRaf);
                // Each entry is created against the work cache, reads its own record from the
                // shared file position, and is registered with the file manager together with the
                // source directory.
                this.attachmentCache.fileManager.addFile(this.directoryPath, mediaFile);
            }
        } finally {
            mediaInfoRaf.close();
        }
        LoggerBase.i(TAG, "loadMediaInfo - end");
        LoggerBase.i(TAG, "loadEndTag - start");
        // endTag is assigned before the file is read, so if the read throws, this object keeps a
        // partly filled settings object.
        DocumentSettings settings = new DocumentSettings();
        this.endTag = settings;
        String cachePath = this.directoryPath;
        if (cachePath == null) {
            throw new IllegalArgumentException("cachePath is invalid");
        }
        // Unlike the other data files, end_tag.bin is opened directly, and a missing file raises
        // IOException at once.
        File endTagFile = new File(cachePath.concat("/end_tag.bin"));
        if (!endTagFile.exists()) {
            throw new IOException("WDocFileManager() - cannot access attach data file");
        }
        RandomAccessFile endTagRaf = new RandomAccessFile(endTagFile, "r");
        try {
            // Optional trailing fields are read only while the declared data size allows it.
            int dataSize = SyncUtils.readShort(endTagRaf) - 22;
            settings.formatVersion = SyncUtils.readInt(endTagRaf);
            settings.appName = SyncUtils.readUtf16String(endTagRaf, -1);
            // offset counts the bytes consumed so far. It starts at the 4 bytes of formatVersion
            // and goes through offsetAfterString with each string's length. Fixed-size fields add
            // their sizes directly, as the 8 + 4 for appVersion and flags on the next lines.
            int offset = androidx.room.util.ValueLogUtils.offsetAfterString(settings.appName.length(), 2, 2, 4);
            settings.appVersion = SyncUtils.readLong(endTagRaf);
            settings.flags = SyncUtils.readInt(endTagRaf);
            offset = offset + 8 + 4;
            // Only bit value 2 of flags is examined. If it is set, flagBit becomes 1; if not,
            // flagBit keeps the value DocumentSettings starts with.
            if ((settings.flags & 2) == 2) {
                settings.flagBit = 1;
            }
            settings.appDetail = SyncUtils.readUtf16String(endTagRaf, -1);
            offset = androidx.room.util.ValueLogUtils.offsetAfterString(settings.appDetail.length(), 2, 2, offset);
            settings.appCode = SyncUtils.readInt(endTagRaf);
            settings.scale = Float.intBitsToFloat(SyncUtils.readInt(endTagRaf));
            settings.modelName = SyncUtils.readUtf16String(endTagRaf, -1);
            offset = androidx.room.util.ValueLogUtils.offsetAfterString(settings.modelName.length(), 2, 2, offset + 4 + 4);
            settings.modelCode = SyncUtils.readInt(endTagRaf);
            settings.modelFlags = SyncUtils.readInt(endTagRaf);
            settings.editorName = SyncUtils.readUtf16String(endTagRaf, -1);
            offset = androidx.room.util.ValueLogUtils.offsetAfterString(settings.editorName.length(), 2, 2, offset + 4 + 4);
            settings.compatibleVersion = SyncUtils.readInt(endTagRaf);
            settings.savedTime = SyncUtils.readLong(endTagRaf);
            settings.savedState = SyncUtils.readInt(endTagRaf);
            settings.docType = SyncUtils.readShort(endTagRaf);
            // Adds 4 + 8 + 4 + 2 = 18 bytes for compatibleVersion, savedTime, savedState and
            // docType. Everything up to here is required, and everything after it is optional.
            offset = offset + 4 + 8 + 4 + 2;
            // Each optional field is read only while offset is still below dataSize. A file that
            // ends after docType stops here, and subType, ownerId, the range, the extra fields and
            // the rest keep their defaults.
            if (offset < dataSize) {
                settings.subType = SyncUtils.readShort(endTagRaf);
                offset += 2;
            }
            if (offset < dataSize) {
                settings.ownerId = SyncUtils.readUtf16String(endTagRaf, -1);
                offset = androidx.room.util.ValueLogUtils.offsetAfterString(settings.ownerId.length(), 2, 2, offset);
            }
            // Two size-prefixed blocks follow that this reader does not keep. A positive size
            // moves the pointer past the block; for blockSize 10, the pointer advances 10 bytes
            // and offset grows by 4 + 10 = 14. A zero or negative size consumes only the 4-byte
            // size.
            if (offset < dataSize) {
                int blockSize = SyncUtils.readInt(endTagRaf);
                offset += 4;
                if (blockSize > 0) {
                    endTagRaf.seek(endTagRaf.getFilePointer() + blockSize);
                    offset += blockSize;
                }
            }
            if (offset < dataSize) {
                int blockSize = SyncUtils.readInt(endTagRaf);
                offset += 4;
                if (blockSize > 0) {
                    endTagRaf.seek(endTagRaf.getFilePointer() + blockSize);
                    offset += blockSize;
                }
            }
            if (offset < dataSize) {
                settings.rangeStart = SyncUtils.readLong(endTagRaf);
                offset += 8;
                settings.rangeEnd = SyncUtils.readLong(endTagRaf);
                offset += 8;
            }
            if (offset < dataSize) {
                settings.extraTime = SyncUtils.readLong(endTagRaf);
                offset += 8;
            }
            // The last group is read without updating offset, since nothing after it depends on
            // the count.
            if (offset < dataSize) {
                settings.extraText = SyncUtils.readUtf16String(endTagRaf, -1);
                settings.extraValue = SyncUtils.readInt(endTagRaf);
                settings.extraFlags = SyncUtils.readInt(endTagRaf);
            }
        } finally {
            endTagRaf.close();
        }
        LoggerBase.i(TAG, "loadEndTag - end");
        // Accepted files have formatVersion between 2034 and 4000 inclusive and compatibleVersion
        // no higher than 4000. For example, formatVersion 3000 with compatibleVersion 4001 is
        // rejected by the second branch. Both cases throw SpenUnsupportedTypeException before
        // note.note is opened.
        if (this.endTag.formatVersion < 2034) {
            StringBuilder oldVersionMessage = new StringBuilder();
            oldVersionMessage.append("Unsupported Old Version - ver = [");
            oldVersionMessage.append(this.endTag.formatVersion);
            oldVersionMessage.append("], init ver = [");
            oldVersionMessage.append(2034);
            oldVersionMessage.append("]");
            throw new SpenUnsupportedTypeException(oldVersionMessage.toString());
        } else if (this.endTag.formatVersion > 4000 || this.endTag.compatibleVersion > 4000) {
            StringBuilder newVersionLog = new StringBuilder();
            newVersionLog.append("readWDocFromDirectory() : A NEW version(");
            newVersionLog.append(this.endTag.formatVersion);
            newVersionLog.append(", ");
            newVersionLog.append(this.endTag.compatibleVersion);
            newVersionLog.append(") of file format is detected. Converter version(4000) MUST be updated!!");
            LoggerBase.e(TAG, newVersionLog.toString());
            StringBuilder newVersionMessage = new StringBuilder();
            newVersionMessage.append("Unsupported new version(");
            newVersionMessage.append(this.endTag.formatVersion);
            newVersionMessage.append(", ");
            newVersionMessage.append(this.endTag.compatibleVersion);
            newVersionMessage.append("), ver(4000)");
            throw new SpenUnsupportedTypeException(newVersionMessage.toString());
        }
        // The note properties share the attachment cache filled above, and take their file
        // location from the properties' own cachePath.
        this.note = new DocumentProperties(this.directoryPath, this.attachmentCache);
        Log.i("WCon_WNote", "readWDoc()");
        File noteFile = new File(this.note.cachePath + "/note.note");
        if (!noteFile.exists()) {
            throw new IOException("readWDoc() - cannot access note.note data file");
        }
        RandomAccessFile noteRaf = new RandomAccessFile(noteFile, "r");
        try {
            this.note.read(noteRaf);
        } finally {
            noteRaf.close();
        }
        // These fields are copied from the end tag after note.read, so the end tag's values
        // replace anything the note file supplied for them.
        this.note.docType = this.endTag.docType;
        this.note.flagBit = this.endTag.flagBit;
        this.note.subType = this.endTag.subType;
        this.note.ownerId = this.endTag.ownerId;
        this.note.extraTime = this.endTag.extraTime;
        this.note.extraText = this.endTag.extraText;
        this.note.extraValue = this.endTag.extraValue;
        this.note.extraFlags = this.endTag.extraFlags;
        // Page id layout: a 32-byte header, a 2-byte count, then for each page a UTF-16 id
        // followed by 32 bytes that this reader skips. writeToCache puts the page's hash in those
        // 32 bytes.
        File pageIdInfoFile = SyncUtils.loadDataFile(TAG, "loadPageIdInfo()", this.directoryPath + "/pageIdInfo.dat");
        this.pageIdList = new ArrayList<>();
        RandomAccessFile pageIdInfoRaf = new RandomAccessFile(pageIdInfoFile, "r");
        try {
            // The header is skipped here; the note keeps its own copy in pageIdInfoHeader, which
            // writeToCache writes back.
            pageIdInfoRaf.seek(32);
            int pageIdCount = SyncUtils.readShort(pageIdInfoRaf);
            for (int i = 0; i < pageIdCount; i++) {
                // A null id is left out of the list, but the 32-byte slot after it is still
                // skipped, so later entries stay aligned.
                String pageId = SyncUtils.readUtf16String(pageIdInfoRaf, 1024);
                if (pageId != null) {
                    this.pageIdList.add(pageId);
                }
                pageIdInfoRaf.seek(pageIdInfoRaf.getFilePointer() + 32);
            }
        } finally {
            pageIdInfoRaf.close();
        }
        this.pageList = new ArrayList<>();
        int size = this.pageIdList.size();
        StringBuilder pageCountMessage = new StringBuilder();
        pageCountMessage.append("readWDoc - page count = [");
        pageCountMessage.append(size);
        pageCountMessage.append("]");
        LoggerBase.i(TAG, pageCountMessage.toString());
        for (int i = 0; i < size; i++) {
            StringBuilder readPageMessage = new StringBuilder();
            readPageMessage.append("readWDoc - read page [");
            readPageMessage.append(i);
            readPageMessage.append("]");
            LoggerBase.i(TAG, readPageMessage.toString());
            WDocPage wDocPage = new WDocPage(this.directoryPath, this.pageIdList.get(i), this.attachmentCache);
            // Each page file is named <pageId>.page inside the page's documentId directory. A page
            // listed in pageIdInfo.dat whose file cannot be loaded stops the whole read.
            File pageFile = SyncUtils.loadDataFile("WCon_Page", "readWDoc()", wDocPage.documentId + File.separator + wDocPage.pageId + ".page");
            try (RandomAccessFile pageRaf = new RandomAccessFile(pageFile, "r")) {
                wDocPage.readWDoc(pageRaf);
                // The 32 bytes right after the page body are kept as the page hash, which
                // writeToCache later writes into that page's slot in pageIdInfo.dat.
                byte[] hashBytes = new byte[32];
                pageRaf.read(hashBytes);
                wDocPage.hash = hashBytes;
                StringBuilder pageHashMessage = new StringBuilder();
                pageHashMessage.append("readWDoc - page Hash = [");
                pageHashMessage.append(MultiTypeHolder.toHexString(wDocPage.hash));
                pageHashMessage.append("]");
                Log.d("WCon_Page", pageHashMessage.toString());
            }
            this.pageList.add(wDocPage);
        }
        // The top-level created time, encryption flag and owner come from the loaded note
        // properties; ownerId there was just copied from the end tag.
        this.createdTime = this.note.createdTime;
        this.isEncrypted = this.note.isEncrypted;
        this.ownerId = this.note.ownerId;
        // noteTree mirrors the loaded data one-to-one: one PageNode per page, one LayerNode per
        // layer, one ObjectNode per object, each carrying id, modified time and hash string.
        // update2 and removeUnchangedData match against these ids.
        this.noteTree = new NoteTree();
        this.noteTree.version = this.note.docVersion;
        this.noteTree.pages = new ArrayList();
        Iterator pageIterator = this.pageList.iterator();
        while (pageIterator.hasNext()) {
            WDocPage wDocPage = (WDocPage) pageIterator.next();
            PageNode pageNode = new PageNode();
            pageNode.id = wDocPage.pageId;
            pageNode.modifiedTime = wDocPage.modifiedTime;
            pageNode.hash = wDocPage.getHashString();
            pageNode.layers = new ArrayList();
            Iterator layerIterator = wDocPage.layers.iterator();
            while (layerIterator.hasNext()) {
                Layer layer = (Layer) layerIterator.next();
                LayerNode layerNode = new LayerNode();
                layerNode.id = layer.id;
                layerNode.modifiedTime = layer.modifiedTime;
                layerNode.hash = layer.getHashString();
                layerNode.objects = new ArrayList();
                Iterator objectIterator = layer.objects.iterator();
                while (objectIterator.hasNext()) {
                    ObjectBase objectBase = (ObjectBase) objectIterator.next();
                    ObjectNode objectNode = new ObjectNode();
                    objectNode.id = objectBase.header.id;
                    objectNode.modifiedTime = objectBase.modifiedTime;
                    objectNode.hash = objectBase.getHashString();
                    layerNode.objects.add(objectNode);
                }
                pageNode.layers.add(layerNode);
            }
            this.noteTree.pages.add(pageNode);
        }
        // Content file nodes use the media file id, which is the id that update2 and
        // removeUnchangedData test media files against.
        this.noteTree.contentFiles = new ArrayList();
        Iterator fileIterator = this.attachmentCache.fileManager.files.iterator();
        while (fileIterator.hasNext()) {
            MediaFile mediaFile = (MediaFile) fileIterator.next();
            ContentFileNode contentFileNode = new ContentFileNode();
            contentFileNode.id = mediaFile.fileId;
            contentFileNode.modifiedTime = mediaFile.modifiedTime;
            contentFileNode.hash = mediaFile.hash;
            this.noteTree.contentFiles.add(contentFileNode);
        }
        this.noteTree.floatingObjects = new ArrayList();
        Iterator floatingIterator = this.note.floatingObjects.iterator();
        while (floatingIterator.hasNext()) {
            ObjectBase objectBase = (ObjectBase) floatingIterator.next();
            ObjectNode objectNode = new ObjectNode();
            objectNode.id = objectBase.header.id;
            objectNode.modifiedTime = objectBase.modifiedTime;
            objectNode.hash = objectBase.getHashString();
            this.noteTree.floatingObjects.add(objectNode);
        }
        // Body text is required at this point; a note whose bodyText is null would fail here
        // before initialized is set.
        NoteTree tree = this.noteTree;
        BodyTextNode bodyTextNode = new BodyTextNode();
        tree.bodyText = bodyTextNode;
        ObjectBase bodyText = this.note.bodyText;
        bodyTextNode.id = bodyText.header.id;
        bodyTextNode.modifiedTime = bodyText.modifiedTime;
        bodyTextNode.hash = bodyText.getHashString();
        // Set last, so a read that throws at any earlier step leaves the instance uninitialized
        // and writeToDirectory refuses it.
        this.initialized = true;
        StringBuilder endMessage = new StringBuilder();
        endMessage.append("readWDocFromDirectory() end : ");
        endMessage.append(LoggerBase.getEncode(path));
        LoggerBase.i(TAG, endMessage.toString());
    }

    /**
     * Makes this copy take on another copy's state. Scalar and sync fields and noteTree are taken
     * over by reference. Note properties are copied field by field into this copy's own
     * DocumentProperties. Floating objects and pages are resolved through CoeditController2 from
     * the other copy's tree. Media files whose ids are missing from that tree are removed and the
     * file manager is saved. Finally the end tag reference is taken over.
     */
    public void update2(WDocData wDocData) throws SyncException {
        // The controller is built before any field changes, but by the time resolve runs, noteTree
        // already refers to the other copy's tree.
        CoeditController2 controller = new CoeditController2(this, wDocData);
        this.createdTime = wDocData.createdTime;
        this.isLocked = wDocData.isLocked;
        this.isEncrypted = wDocData.isEncrypted;
        this.ownerId = wDocData.ownerId;
        this.syncModifiedTime = wDocData.syncModifiedTime;
        this.syncKey = wDocData.syncKey;
        this.syncTag = wDocData.syncTag;
        this.noteTree = wDocData.noteTree;
        DocumentProperties documentProperties = this.note;
        DocumentProperties newNote = wDocData.note;
        // Properties are copied only when the two note objects differ and the incoming one is
        // non-null; instanceof fails for null. The existing object is updated in place, so
        // anything that holds a reference to this.note sees the new values.
        if (documentProperties != newNote && newNote instanceof DocumentProperties) {
            StringBuilder sb = new StringBuilder();
            sb.append("update() - note : [");
            sb.append(documentProperties.modifiedTime);
            sb.append(", ");
            sb.append(documentProperties.docVersion);
            sb.append("] => [");
            sb.append(newNote.modifiedTime);
            sb.append(", ");
            sb.append(newNote.docVersion);
            sb.append("]");
            LoggerBase.f("WCon_WNote", sb.toString());
            documentProperties.title = newNote.title;
            documentProperties.summary = newNote.summary;
            documentProperties.createdTime = newNote.createdTime;
            documentProperties.savedTime = newNote.savedTime;
            documentProperties.modifiedTime = newNote.modifiedTime;
            documentProperties.viewedTime = newNote.viewedTime;
            documentProperties.templateType = newNote.templateType;
            documentProperties.subType = newNote.subType;
            documentProperties.ownerId = newNote.ownerId;
            documentProperties.width = newNote.width;
            documentProperties.height = newNote.height;
            documentProperties.orientation = newNote.orientation;
            documentProperties.backgroundColor = newNote.backgroundColor;
            documentProperties.flagBit = newNote.flagBit;
            documentProperties.docVersion = newNote.docVersion;
            documentProperties.categoryId = newNote.categoryId;
            documentProperties.categoryName = newNote.categoryName;
            documentProperties.textSize = newNote.textSize;
            documentProperties.textColor = newNote.textColor;
            documentProperties.fontName = newNote.fontName;
            documentProperties.lineSpacing = newNote.lineSpacing;
            documentProperties.isEncrypted = newNote.isEncrypted;
            documentProperties.isFavorite = newNote.isFavorite;
            // A null incoming body text or style leaves this copy's own value in place. All the
            // other properties are copied even when null.
            if (newNote.bodyText != null) {
                StringBuilder bodyMessage = new StringBuilder();
                bodyMessage.append("update() - body : [");
                bodyMessage.append(documentProperties.bodyText.modifiedTime);
                bodyMessage.append("] => [");
                bodyMessage.append(newNote.bodyText.modifiedTime);
                bodyMessage.append("]");
                LoggerBase.f("WCon_WNote", bodyMessage.toString());
                documentProperties.bodyText = newNote.bodyText;
            }
            if (newNote.style != null) {
                documentProperties.style = newNote.style;
            }
            documentProperties.coverImage = newNote.coverImage;
            documentProperties.coverType = newNote.coverType;
            documentProperties.coverColor = newNote.coverColor;
            documentProperties.extraTime = newNote.extraTime;
            documentProperties.extraText = newNote.extraText;
            documentProperties.extraValue = newNote.extraValue;
            documentProperties.extraFlags = newNote.extraFlags;
            documentProperties.tagList = newNote.tagList;
            documentProperties.voiceCount = newNote.voiceCount;
            documentProperties.imageCount = newNote.imageCount;
            documentProperties.strokeCount = newNote.strokeCount;
            documentProperties.textCount = newNote.textCount;
            documentProperties.pdfCount = newNote.pdfCount;
            documentProperties.lastPageIndex = newNote.lastPageIndex;
            documentProperties.scrollX = newNote.scrollX;
            documentProperties.scrollY = newNote.scrollY;
            documentProperties.zoomRatio = newNote.zoomRatio;
            documentProperties.displayMode = newNote.displayMode;
            documentProperties.paperType = newNote.paperType;
            documentProperties.penSettings = newNote.penSettings;
        }
        // The floating objects and page list come from resolve against the other copy's tree, not
        // from its raw lists.
        this.note.floatingObjects = controller.resolve(wDocData.noteTree.floatingObjects);
        ArrayList pages = controller.resolve(wDocData.noteTree.pages);
        StringBuilder pageMessage = new StringBuilder();
        pageMessage.append("update() - page : [");
        pageMessage.append(this.pageList.size());
        pageMessage.append("] => [");
        pageMessage.append(pages.size());
        pageMessage.append("]");
        LoggerBase.f(TAG, pageMessage.toString());
        this.pageList = pages;
        // pageIdList is rebuilt from the resolved pages so the index pairing with pageList holds.
        ArrayList<String> pageIds = new ArrayList<>();
        for (WDocPage wDocPage : (ArrayList<WDocPage>) pages) {
            pageIds.add(wDocPage.pageId);
        }
        this.pageIdList = pageIds;
        // Collects the ids of the content files the other copy keeps. Any local media file whose
        // id is not among them is dropped below.
        HashSet contentFileIds = new HashSet();
        for (ContentFileNode contentFileNode : (ArrayList<ContentFileNode>) wDocData.noteTree.contentFiles) {
            contentFileIds.add(contentFileNode.id);
        }
        try {
            ArrayList files = this.attachmentCache.fileManager.files;
            ArrayList removedFiles = new ArrayList();
            StringBuilder contentFileMessage = new StringBuilder();
            contentFileMessage.append("update() - contentFile : [");
            contentFileMessage.append(files.size());
            contentFileMessage.append("] => [");
            contentFileMessage.append(contentFileIds.size());
            contentFileMessage.append("]");
            LoggerBase.f(TAG, contentFileMessage.toString());
            // Removals go into a separate list first because removing from files while iterating
            // it would fail the iteration.
            for (MediaFile mediaFile : (ArrayList<MediaFile>) files) {
                if (!contentFileIds.contains(mediaFile.fileId)) {
                    removedFiles.add(mediaFile);
                }
            }
            for (MediaFile mediaFile : (ArrayList<MediaFile>) removedFiles) {
                this.attachmentCache.fileManager.removeFile(mediaFile);
            }
            this.attachmentCache.fileManager.save();
        } catch (IOException e) {
            // An IOException from removing or saving becomes SyncException code 312 with the
            // original message appended.
            throw new SyncException(312, "failed to update contentFileManager" + e.getMessage());
        }
        this.endTag = wDocData.endTag;
    }

    /**
     * Prunes this copy so it holds only items whose ids appear in changedTree. A page survives
     * only if its own id is present; inside a kept page, layers and objects are filtered the same
     * way, and the page and layer objects are modified in place. For a tree holding P1, L1 and O1,
     * page P2 is dropped, and P1 keeps only layer L1 with only object O1. Body text, floating
     * objects, media files and cached objects are trimmed by the same test.
     */
    public void removeUnchangedData(NoteTree changedTree) throws SyncException {
        HashMap changedIds = changedTree.toIdMap();
        // When the body text is not among the changed ids it is set to null, and toXmlString then
        // omits the bodyText element. A change tree that asks for floating objects while leaving
        // body text unchanged is rejected with code 327.
        if (!changedIds.containsKey(this.note.bodyText.header.id)) {
            this.note.bodyText = null;
            if (changedTree.floatingObjects.size() > 0) {
                throw new SyncException(327, "removeUnchangedData - bodyText is not changed, but request floating object");
            }
        }
        ArrayList keptFloatingObjects = new ArrayList();
        for (ObjectBase objectBase : (List<ObjectBase>) this.note.floatingObjects) {
            if (changedIds.containsKey(objectBase.header.id)) {
                keptFloatingObjects.add(objectBase);
            }
        }
        this.note.floatingObjects = keptFloatingObjects;
        // An unchanged page is dropped together with all its layers and objects, even if some of
        // its objects' ids appear in the map.
        ArrayList keptPages = new ArrayList();
        Iterator pageIterator = this.pageList.iterator();
        while (pageIterator.hasNext()) {
            WDocPage wDocPage = (WDocPage) pageIterator.next();
            if (changedIds.containsKey(wDocPage.pageId)) {
                ArrayList keptLayers = new ArrayList();
                for (Layer layer : (List<Layer>) wDocPage.layers) {
                    if (changedIds.containsKey(layer.id)) {
                        ArrayList keptObjects = new ArrayList();
                        for (ObjectBase objectBase : (List<ObjectBase>) layer.objects) {
                            if (changedIds.containsKey(objectBase.header.id)) {
                                keptObjects.add(objectBase);
                            }
                        }
                        layer.objects = keptObjects;
                        keptLayers.add(layer);
                    }
                }
                wDocPage.layers = keptLayers;
                keptPages.add(wDocPage);
            }
        }
        this.pageList = keptPages;
        ArrayList pageIds = new ArrayList();
        Iterator keptPageIterator = this.pageList.iterator();
        while (keptPageIterator.hasNext()) {
            pageIds.add(((WDocPage) keptPageIterator.next()).pageId);
        }
        this.pageIdList = pageIds;
        // Unlike update2, unchanged media files are taken straight out of the files list without
        // going through removeFile, and nothing is saved.
        ArrayList unchangedFiles = new ArrayList();
        for (MediaFile mediaFile : (ArrayList<MediaFile>) this.attachmentCache.fileManager.files) {
            if (!changedIds.containsKey(mediaFile.fileId)) {
                unchangedFiles.add(mediaFile);
            }
        }
        Iterator unchangedIterator = unchangedFiles.iterator();
        while (unchangedIterator.hasNext()) {
            this.attachmentCache.fileManager.files.remove((MediaFile) unchangedIterator.next());
        }
        // The object cache is rebuilt keyed by header id, keeping only changed entries. Every
        // cached value must be an ObjectEntry, or the cast throws ClassCastException.
        HashMap keptCachedObjects = new HashMap();
        Iterator cachedIterator = this.attachmentCache.objectCache.objects.values().iterator();
        while (cachedIterator.hasNext()) {
            ObjectBase cachedObject = (ObjectEntry) cachedIterator.next();
            if (changedIds.containsKey(cachedObject.header.id)) {
                keptCachedObjects.put(cachedObject.header.id, cachedObject);
            }
        }
        this.attachmentCache.objectCache.objects = keptCachedObjects;
    }

    /**
     * Serializes to a NoteResource element whose attributes come first. Its children follow in a
     * fixed order: noteTree, contentFileList, attributes (the note properties), pageList, then
     * floatingObjectList and bodyText when present. Failing to create the writer, or any failure
     * while writing, becomes SyncException code 326.
     */
    public String toXmlString() throws SyncException {
        XmlSerializer serializer = Xml.newSerializer();
        NoteXmlWriter writer;
        try {
            writer = new NoteXmlWriter(serializer);
        } catch (IOException e) {
            throw new SyncException(326, "Fail to init XMLObject");
        }
        try {
            writer.startTag("NoteResource");
            writer.writeAttribute("id", this.noteId);
            writer.writeLongAttribute("syncModifiedTime", this.syncModifiedTime);
            writer.writeLongAttribute("createdTime", this.createdTime);
            writer.writeBooleanAttribute("isLocked", this.isLocked);
            writer.writeBooleanAttribute("isEncrypted", this.isEncrypted);
            writer.writeAttribute("ownerId", this.ownerId);
            // The XML layout version written is always 2.
            writer.writeIntAttribute(2, "xmlVer");
            writer.writeChild("noteTree", this.noteTree);
            writer.writeList("contentFileList", "contentFile", this.attachmentCache.fileManager.files);
            writer.writeChild("attributes", this.note);
            writer.writeList("pageList", "page", this.pageList);
            // Both optional parts are left out rather than written empty: no floating objects
            // means no floatingObjectList, and a null body text, as left by removeUnchangedData,
            // means no bodyText element.
            if (!this.note.floatingObjects.isEmpty()) {
                writer.writeList("floatingObjectList", "object", this.note.floatingObjects);
            }
            if (this.note.bodyText != null) {
                writer.startTag("bodyText");
                writer.writeAttribute("id", this.note.bodyText.header.id);
                writer.writeChild("object", this.note.bodyText);
                writer.endTag("bodyText");
            }
            writer.endTag("NoteResource");
            writer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            Debugger.e(TAG, e);
            throw new SyncException(326, e);
        }
    }

    /**
     * Publishes the document to outPath. It first writes every file into the work cache, then
     * swaps directories. An existing outPath is renamed to outPath.bak, after any older .bak is
     * deleted, and the work cache is renamed to outPath. On success the backup is deleted, and
     * workCachePath no longer names an existing directory because it was moved.
     */
    public void writeToDirectory(String outPath) throws SyncException, IOException, InsufficientStorageException {
        StringBuilder sb = new StringBuilder();
        sb.append("writeWDoc - outCachePath = [");
        sb.append(LoggerBase.getEncode(outPath));
        sb.append("]");
        LoggerBase.i(TAG, sb.toString());
        // Preconditions are checked in order: a non-null outPath, a completed readFromDirectory,
        // then a non-empty work cache path. Each failure throws before anything is written.
        if (outPath == null) {
            throw new IllegalArgumentException("writeWDoc() - wdocCachePath is null.");
        } else if (!this.initialized) {
            throw new IllegalStateException("writeWDoc() - WDocData is not initialized.");
        } else if (this.workCachePath == null || this.workCachePath.isEmpty()) {
            throw new IllegalStateException("writeWDoc() - WDocData cache path is invalid.");
        } else {
            try {
                writeToCache(this.workCachePath);
                File backupFile = null;
                StringBuilder outPathMessage = new StringBuilder();
                outPathMessage.append("writeWDocDirectory - outPath = [");
                outPathMessage.append(LoggerBase.getEncode(outPath));
                outPathMessage.append("]");
                LoggerBase.i(TAG, outPathMessage.toString());
                File outDir = new File(outPath);
                if (outDir.exists()) {
                    StringBuilder backupPath = new StringBuilder();
                    backupPath.append(outPath);
                    backupPath.append(".bak");
                    File backupDir = new File(backupPath.toString());
                    if (backupDir.exists()) {
                        FileUtils.deleteFile(backupDir);
                    }
                    // If the old output cannot be moved aside, the write stops with IOException
                    // and the existing output is left untouched.
                    if (!outDir.renameTo(backupDir)) {
                        throw new IOException("writeWDocDirectory() - Cannot create backup file");
                    }
                    backupFile = backupDir;
                }
                // If the work cache cannot be renamed into place, the backup is renamed back to
                // outPath before IOException is thrown, so the previous output returns. The result
                // of that restoring rename is not checked.
                if (!new File(this.workCachePath).renameTo(outDir)) {
                    if (backupFile != null) {
                        backupFile.renameTo(outDir);
                    }
                    throw new IOException("writeWDocDirectory() - Fail to rename to output file.");
                } else if (backupFile != null) {
                    FileUtils.deleteFile(backupFile);
                }
            } catch (SyncException e) {
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("note[");
                errorMessage.append(this.noteId);
                errorMessage.append("], ");
                errorMessage.append(e.getMessage());
                throw new SyncException(e.getExceptionCode(), errorMessage.toString());
            } catch (IOException e) {
                // the device's storage is full (ENOSPC)
                if (String.valueOf(e.getMessage()).contains("No space left on device")) {
                    throw new InsufficientStorageException(e.getMessage());
                }
                throw e;
            }
        }
    }

    /**
     * Writes the files in this order: note.note, one .page file per page, pageIdInfo.dat,
     * media/mediaInfo.dat, then end_tag.bin. Each file is obtained through SyncUtils.backupFile
     * and followed by deleteBackupFile only after its write and close finish, so a write that
     * throws skips that cleanup call.
     */
    public void writeToCache(String outCachePath) throws SyncException, IOException {
        String notePath;
        StringBuilder sb = new StringBuilder();
        sb.append("writeWDocCache - outCachePath = [");
        sb.append(LoggerBase.getEncode(outCachePath));
        sb.append("]");
        LoggerBase.i(TAG, sb.toString());
        DocumentProperties documentProperties = this.note;
        // With a null outCachePath, note.note goes under the note's own cachePath and each page
        // under its documentId. pageIdInfo.dat and media info are still built from outCachePath,
        // and the end tag step throws IOException for null after the earlier files are written.
        if (outCachePath != null) {
            notePath = outCachePath.concat("/note.note");
        } else {
            StringBuilder notePathBuilder = new StringBuilder();
            notePathBuilder.append(documentProperties.cachePath);
            notePathBuilder.append("/note.note");
            notePath = notePathBuilder.toString();
        }
        documentProperties.filePath = notePath;
        // documentProperties.filePath is updated to the new location before the write, and the
        // later deleteBackupFile call uses that same path.
        File noteFile = SyncUtils.backupFile("writeWDoc1()", notePath);
        RandomAccessFile noteRaf = new RandomAccessFile(noteFile, "rw");
        try {
            documentProperties.write(noteRaf);
        } finally {
            noteRaf.close();
        }
        SyncUtils.deleteBackupFile("WCon_WNote", documentProperties.filePath);
        int mediaIndex = 0;
        int pageIndex = 0;
        for (WDocPage wDocPage : this.pageList) {
            StringBuilder pageMessage = new StringBuilder();
            pageMessage.append("writeWDocCache >>> >>>> >>> page index = [");
            pageMessage.append(pageIndex);
            pageMessage.append("], id = [");
            pageMessage.append(wDocPage.pageId);
            pageMessage.append("]");
            LoggerBase.i(TAG, pageMessage.toString());
            StringBuilder pagePath = new StringBuilder();
            if (outCachePath != null) {
                pagePath.append(outCachePath);
            } else {
                pagePath.append(wDocPage.documentId);
            }
            pagePath.append(File.separator);
            pagePath.append(wDocPage.pageId);
            pagePath.append(".page");
            File pageFile = SyncUtils.backupFile("writeWDoc()", pagePath.toString());
            try (RandomAccessFile pageRaf = new RandomAccessFile(pageFile, "rw")) {
                wDocPage.writeWDoc(pageRaf);
            }
            pageIndex++;
        }
        String pageIdInfoPath = androidx.activity.result.MessageLogUtils.concat(outCachePath, "/pageIdInfo.dat");
        StringBuilder pageIdInfoMessage = new StringBuilder();
        pageIdInfoMessage.append("writePageIdInfo() - filePath[");
        pageIdInfoMessage.append(LoggerBase.getEncode(pageIdInfoPath));
        pageIdInfoMessage.append("]");
        LoggerBase.i(TAG, pageIdInfoMessage.toString());
        File pageIdInfoFile = SyncUtils.backupFile("writePageIdInfo()", pageIdInfoPath);
        RandomAccessFile pageIdInfoRaf = new RandomAccessFile(pageIdInfoFile, "rw");
        // The header captured from the source file is written back when present. Without it, the
        // first 32 bytes are skipped by seeking, which keeps the count at the same position that
        // readFromDirectory expects.
        byte[] header = this.note.pageIdInfoHeader;
        try {
            if (header != null) {
                pageIdInfoRaf.write(header);
            } else {
                pageIdInfoRaf.seek(32);
            }
            int size = this.pageIdList.size();
            SyncUtils.writeShort(pageIdInfoRaf, size);
            for (int i = 0; i < size; i++) {
                SyncUtils.writeString(pageIdInfoRaf, this.pageIdList.get(i));
                // Each page's 32-byte hash goes right after its id. A page without a hash gets a
                // 32-byte gap instead, so readFromDirectory's fixed skip still lines up. This
                // indexes pageList by the same i as pageIdList.
                byte[] pageHash = this.pageList.get(i).hash;
                if (pageHash != null) {
                    pageIdInfoRaf.write(pageHash);
                } else {
                    pageIdInfoRaf.seek(pageIdInfoRaf.getFilePointer() + 32);
                }
            }
        } finally {
            pageIdInfoRaf.close();
        }
        SyncUtils.deleteBackupFile("WCon_WDocData", pageIdInfoPath);
        String mediaInfoPath = outCachePath + "/media/mediaInfo.dat";
        StringBuilder mediaInfoMessage = new StringBuilder();
        mediaInfoMessage.append("writeMediaInfo() - filePath[");
        mediaInfoMessage.append(LoggerBase.getEncode(mediaInfoPath));
        mediaInfoMessage.append("]");
        LoggerBase.i(TAG, mediaInfoMessage.toString());
        // Any docVersion above 3001 turns the trailing-tag layout on; a flag already set by
        // readFromDirectory is never turned off here.
        if (this.note.docVersion > 3001) {
            this.mediaHasEndTag = true;
        }
        File mediaInfoFile = SyncUtils.backupFile("writeMediaInfo()", mediaInfoPath);
        RandomAccessFile mediaInfoRaf = new RandomAccessFile(mediaInfoFile, "rw");
        try {
            // In the tagged layout, the file starts with docVersion as an int and ends with
            // "EOFX". In the untagged layout there is no leading int and the file ends with "EOF".
            // hasEndTag tells the two apart by looking only at the last 4 bytes.
            if (this.mediaHasEndTag) {
                SyncUtils.writeInt(mediaInfoRaf, this.note.docVersion);
            }
            SyncUtils.writeShort(mediaInfoRaf, this.attachmentCache.fileManager.files.size());
            for (MediaFile mediaFile : (ArrayList<MediaFile>) this.attachmentCache.fileManager.files) {
                StringBuilder mediaMessage = new StringBuilder();
                mediaMessage.append("writeMediaInfo() - No.[");
                mediaMessage.append(mediaIndex);
                mediaMessage.append("]");
                LoggerBase.i(TAG, mediaMessage.toString());
                mediaFile.hasEndTag = this.mediaHasEndTag;
                mediaFile.write(mediaInfoRaf);
                mediaIndex++;
            }
            SyncUtils.writeStringBytes(mediaInfoRaf, this.mediaHasEndTag ? "EOFX" : "EOF");
        } finally {
            mediaInfoRaf.close();
        }
        // The end tag is refreshed from the note properties just before it is written, so it
        // reflects any changes from update2 or removeUnchangedData.
        this.endTag.update(this.note);
        DocumentSettings settings = this.endTag;
        LoggerBase.d("WCon_WDocEndTag", "writeWDoc1() : Write data to end_tag.bin");
        if (outCachePath == null) {
            throw new IOException("outCachePath is null");
        }
        // The end tag is always written under outCachePath; there is no fallback path for it,
        // which is why null is refused just above.
        settings.filePath = outCachePath.concat("/end_tag.bin");
        File endTagFile = SyncUtils.backupFile("writeWDoc()", settings.filePath);
        RandomAccessFile endTagRaf = new RandomAccessFile(endTagFile, "rw");
        try {
            settings.write(endTagRaf);
        } finally {
            endTagRaf.close();
        }
        SyncUtils.deleteBackupFile("WCon_WDocEndTag", settings.filePath);
        LoggerBase.d("WCon_WDocEndTag", "writeWDoc1() : end");
        LoggerBase.i(TAG, "writeWDocCache - end");
    }

    /**
     * Reports whether the file's last 4 bytes read as "EOFX", restoring the file pointer when a
     * tag was read. A file of 4 bytes or less counts as having no tag, and so does a null read; in
     * that case the pointer is left at the end-minus-4 position.
     */
    public static boolean hasEndTag(RandomAccessFile file) throws IOException {
        long filePointer = file.getFilePointer();
        if (file.length() <= 4) {
            LoggerBase.i(TAG, "hasEndTag - EndTag[EOFX] NOT exist");
            return false;
        }
        file.seek(file.length() - 4);
        String tag = SyncUtils.readString(file, 4);
        if (tag == null) {
            return false;
        }
        file.seek(filePointer);
        // compareTo returning 0 means an exact match, so a file ending in "EOF" plus any other
        // byte, or in plain "EOF", gives false.
        return tag.compareTo("EOFX") == 0;
    }
}
