/*
 * Reads and writes a binary metadata block, the end tag, that sits either at the end of a document
 * file or alone in an endtag.dat file in a cache directory. The block holds a fixed header of
 * times, flags, title and version fields, then optional encryption, document-type, reminder and
 * title-span fields, then a back-distance int, then a 25-character ASCII marker. Readers find the
 * marker, step back by the stored distance to the block start, and parse the header and then the
 * optional fields; the field-check flag decides which optional fields are present. Writers emit
 * placeholders for size, format version and field offset, write everything else, then seek back
 * and patch them. mStartPosition links reading to writing: the parsers and resetStartPosition set
 * it, and update truncates the file there before rewriting.
 */
package com.samsung.android.sdk.composer.document.sdoc.util;

import android.util.Log;

import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.composer.document.sdoc.textspan.SpenTextSpan;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class EndTagUtil extends ComponentUtil {
    public static final String DATA_FILE_NAME_END_TAG = "endtag.dat";
    /**
     * Bits of mFieldCheckFlag that mark which optional fields follow the header, in the order they
     * are read and written.
     */
    private static final int FIELD_FLAG_DOCUMENT_TYPE = 2;
    private static final int FIELD_FLAG_ENCRYPTION_INFO = 1;
    private static final int FIELD_FLAG_REMINDER_DATA = 4;
    private static final int FIELD_FLAG_TITLE_SPAN = 16;
    private static final int FIELD_FLAG_TITLE_SPAN_INVALID = 8;
    /**
     * Value written as the file's minimum format version; writeBytes writes the literal 19, which
     * equals this constant.
     */
    private static final int MINIMUM_FORMAT_VERSION = 19;
    private static final int OS_TYPE_ANDROID = 1;
    private static final int OS_TYPE_UWP = 2;
    private static final int OS_TYPE_WIN32 = 0;
    private static final int PROPERTY_FLAG_FAVORITE = 2;
    private static final int PROPERTY_FLAG_LOCK = 1;
    private static final String TAG = "SDocEndTag";
    private String mFilePath;
    private boolean mSetModifiedTime;
    private boolean mSetCreatedTime;
    private boolean mSetFileModifiedTime;
    /**
     * Absolute byte offset of the block's first byte in the file being read or written; it is 0
     * when the block is the whole file.
     */
    private long mStartPosition;
    private boolean mFavoriteFlag;
    /**
     * Total bytes from the block start through the end of the marker, as read from or patched into
     * the header.
     */
    private int mSizeOfEndTag;
    private int mPropertyFlag;
    /**
     * Bitmask of optional fields present; it is rebuilt from the current data by getFieldCheckFlag
     * before each write.
     */
    private int mFieldCheckFlag;
    private int mFileRevision;
    private long mModifiedTime;
    private int mMinimumFormatVersion;
    private long mCreatedTime;
    private long mUncompressedSize;
    private String mTitle;
    private long mFileCreatedTime;
    private long mFileModifiedTime;
    private int mMadeOsType;
    private int mTitleAlignment;
    private String mAppVersion;
    private int mEncryptionSize;
    private byte[] mEncryptionIv;
    private byte[] mEncryptionSalt;
    private byte[] mEncryptionKey;
    private int mDocumentType;
    private ArrayList<ReminderDataUtil> mReminderDataSet;
    private ArrayList<SpenTextSpan> mTitleSpanList;

    public EndTagUtil(String path) {
        this.mFilePath = null;
        this.mSetModifiedTime = false;
        this.mSetCreatedTime = false;
        this.mSetFileModifiedTime = false;
        this.mStartPosition = 0;
        this.mFavoriteFlag = false;
        this.mSizeOfEndTag = 0;
        this.mPropertyFlag = 0;
        this.mFieldCheckFlag = 0;
        this.mFileRevision = 0;
        this.mModifiedTime = 0;
        this.mMinimumFormatVersion = 0;
        this.mCreatedTime = 0;
        this.mUncompressedSize = 0;
        this.mTitle = null;
        this.mFileCreatedTime = 0;
        this.mFileModifiedTime = 0;
        // Default used when a file is too old to store the OS type, and for new blocks.
        this.mMadeOsType = 1;
        this.mTitleAlignment = 4;
        this.mAppVersion = null;
        this.mEncryptionSize = 0;
        this.mEncryptionIv = null;
        this.mEncryptionSalt = null;
        this.mEncryptionKey = null;
        this.mDocumentType = 0;
        this.mReminderDataSet = null;
        this.mTitleSpanList = null;
        // The tag always lives in a fixed file name inside the given directory; changeCacheDir
        // rebuilds this path the same way.
        this.mFilePath = path + "/" + DATA_FILE_NAME_END_TAG;
    }

    /**
     * Expects fin positioned at the block start. The header is read in fixed order, each later
     * field only when the format version is high enough, so older files keep the defaults from the
     * constructor.
     */
    private void parse(RandomAccessFile fin, boolean readOnly) throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        Log.d(TAG, "parse() - check [" + readOnly + "]");

        this.mReminderDataSet = new ArrayList<>();
        this.mStartPosition = fin.getFilePointer();

        // Size, format version and descriptor offset are the three ints writeBytes first writes as
        // zeros and patches at the end.
        this.mSizeOfEndTag = fin.readInt();
        this.mCurrentFormatVersion = fin.readInt();
        if (this.mCurrentFormatVersion < 6) {
            throw new SpenSDocUnsupportedFileException("Unsupported format version[" + this.mCurrentFormatVersion + "]!!");
        }

        int mFieldDescripterOffset = fin.readInt();
        int mPropertyFlag = fin.readInt();
        this.mPropertyFlag = mPropertyFlag;
        // When bit 1 of the property flag is set, the document type starts as 1; an explicit
        // document-type field read later overwrites it.
        if ((mPropertyFlag & FIELD_FLAG_ENCRYPTION_INFO) != 0) {
            this.mDocumentType = 1;
        }
        this.mFavoriteFlag = (this.mPropertyFlag & PROPERTY_FLAG_FAVORITE) != 0;
        this.mFieldCheckFlag = fin.readInt();
        this.mFileRevision = fin.readInt();
        this.mModifiedTime = fin.readLong();
        int mMinimumFormatVersion = fin.readInt();
        this.mMinimumFormatVersion = mMinimumFormatVersion;
        // Only read-only parsing rejects files whose minimum version is above 31, the format
        // version this code writes.
        if (readOnly && 31 < mMinimumFormatVersion) {
            throw new SpenSDocUnsupportedVersionException("current code version[31] can not support this file[" + this.mMinimumFormatVersion + "].");
        }

        if (this.mCurrentFormatVersion >= 8) {
            this.mCreatedTime = fin.readLong();
        }

        if (this.mCurrentFormatVersion >= 9) {
            this.mUncompressedSize = fin.readLong();
        }

        if (this.mCurrentFormatVersion >= 11) {
            this.mTitle = readString(fin);
        }
        if (this.mCurrentFormatVersion >= 24) {
            this.mFileCreatedTime = fin.readLong();
        }

        if (this.mCurrentFormatVersion >= 24) {
            this.mFileModifiedTime = fin.readLong();
        }
        if (this.mCurrentFormatVersion >= 26) {
            this.mMadeOsType = fin.readInt();
        }
        if (this.mCurrentFormatVersion >= 30) {
            this.mTitleAlignment = fin.readInt();
        }
        if (this.mCurrentFormatVersion >= 31) {
            this.mAppVersion = readString(fin);
        }
        // Jumps to the optional fields by the stored offset rather than relying on the current
        // position, so any header fields that newer versions add after the app-version string are
        // skipped.
        fin.seek(this.mStartPosition + ((long) mFieldDescripterOffset));
        if ((this.mFieldCheckFlag & FIELD_FLAG_ENCRYPTION_INFO) != 0) {
            int fileSize = 0;

            this.mEncryptionSize = fin.readInt();
            // Each byte array is preceded by its length; the length is checked against the
            // remaining file size before the array is allocated.
            fileSize = checkFieldLength(fin, fin.readInt());
            this.mEncryptionSalt = new byte[fileSize];
            // A short read is only logged; the array keeps its full length with trailing zero
            // bytes.
            int ret = fin.read(this.mEncryptionSalt);
            if (ret != fileSize) {
                Log.d(TAG, "readFile() - E1 read fail. expected [" + fileSize + "], actually [" + ret + "]");
            }
            fileSize = checkFieldLength(fin, fin.readInt());
            this.mEncryptionIv = new byte[fileSize];
            ret = fin.read(this.mEncryptionIv);
            if (ret != fileSize) {
                Log.d(TAG, "readFile() - E2 read fail. expected [" + fileSize + "], actually [" + ret + "]");
            }
            fileSize = checkFieldLength(fin, fin.readInt());
            this.mEncryptionKey = new byte[fileSize];
            ret = fin.read(this.mEncryptionKey);
            if (ret != fileSize) {
                Log.d(TAG, "readFile() - E3 read fail. expected [" + fileSize + "], actually [" + ret + "]");
            }
        }
        // The optional fields must be read in this order because writeBytes writes them in it:
        // encryption, document type, reminders, title spans.
        readDocumentType(fin);
        readReminderData(fin);
        readTitleSpanData(fin);
        Log.d(TAG, "readFile() end");
    }

    /**
     * Rejects a length that is negative or longer than the bytes left after the current position.
     * Example: with 100 bytes left, a length of 200 throws, so a corrupt value cannot cause a huge
     * allocation.
     */
    private static int checkFieldLength(RandomAccessFile fin, int length) throws SpenSDocUnsupportedFileException, IOException {
        if (length < 0 || length > fin.length() - fin.getFilePointer()) {
            throw new SpenSDocUnsupportedFileException("Invalid field length[" + length + "]");
        }
        return length;
    }

    /**
     * Replaces any spans held in memory with the ones stored in the file. Each record starts with
     * a size int that is read and ignored, then a type int used to build the span, which then
     * reads its own payload.
     */
    private void readTitleSpanData(RandomAccessFile fin) throws IOException {
        if ((this.mFieldCheckFlag & FIELD_FLAG_TITLE_SPAN) == FIELD_FLAG_TITLE_SPAN) {
            if (this.mTitleSpanList == null) {
                this.mTitleSpanList = new ArrayList<>();
            }
            this.mTitleSpanList.clear();

            int count = fin.readInt();
            Log.d(TAG, "readFile() titleSpan count : " + count);
            for (int i = 0; i < count; i++) {
                fin.readInt();
                int fileTextSpanType = fin.readInt();
                Log.d(TAG, "readFile() titleSpan type : " + fileTextSpanType);
                SpenTextSpan textSpan = new SpenTextSpan(fileTextSpanType);
                textSpan.readBinary(fin);
                this.mTitleSpanList.add(textSpan);
            }
        }
    }

    @Override
    public void writeFile() throws IOException {
        Log.d(TAG, "writeFile() start");
        String tagTemp = this.mFilePath + ".bak";
        RandomAccessFile file = new RandomAccessFile(tagTemp, "rw");
        this.mStartPosition = 0;
        try {
            writeBytes(file);
        } finally {
            file.close();
        }
        Log.d(TAG, "writeFile() end");
    }

    /**
     * With write true, the block is appended after the file's current contents; with write false,
     * it starts at offset 0 and overwrites whatever is there.
     */
    public void writeBytes(String path, boolean write) throws IOException {
        Log.d(TAG, "writeBytes() start");
        RandomAccessFile file = new RandomAccessFile(path, "rw");
        if (write) {
            try {
                this.mStartPosition = file.length();
            } catch (IOException e) {
                file.close();
            }
        } else {
            this.mStartPosition = 0;
        }
        try {
            writeBytes(file);
        } finally {
            file.close();
        }
        Log.d(TAG, "writeBytes() end");
    }

    /**
     * Writes the whole block at mStartPosition. The first three ints are zero placeholders; the
     * last step returns to the start and fills in the total size, the format version 31 and the
     * offset of the optional fields.
     */
    private void writeBytes(RandomAccessFile file) throws IOException {
        long descripterOffset = 0;
        file.seek(this.mStartPosition);
        file.writeInt(0);
        file.writeInt(0);
        file.writeInt(0);
        file.writeInt(getPropertyFlag());
        file.writeInt(getFieldCheckFlag());
        file.writeInt(this.mFileRevision);

        // A single timestamp is shared by every time field that defaults to now, so they match
        // within one write.
        long value = System.currentTimeMillis();
        // Set-flags are one-shot: a value from a setter is written once as given, and the next
        // write goes back to using the current time.
        if (this.mSetModifiedTime) {
            this.mSetModifiedTime = false;
        } else {
            this.mModifiedTime = value;
        }
        file.writeLong(this.mModifiedTime);

        file.writeInt(19);
        // Created time keeps an explicit or existing positive value and falls back to now only
        // when it is unset.
        if (this.mSetCreatedTime) {
            this.mSetCreatedTime = false;
        } else if (this.mCreatedTime <= 0) {
            this.mCreatedTime = value;
        }
        file.writeLong(this.mCreatedTime);
        file.writeLong(this.mUncompressedSize);
        writeString(file, this.mTitle);
        // File-created time is filled in once and then kept, because it is replaced only while it
        // is not positive.
        if (this.mFileCreatedTime <= 0) {
            this.mFileCreatedTime = value;
        }
        file.writeLong(this.mFileCreatedTime);
        if (this.mSetFileModifiedTime) {
            this.mSetFileModifiedTime = false;
        } else {
            this.mFileModifiedTime = value;
        }
        file.writeLong(this.mFileModifiedTime);
        file.writeInt(this.mMadeOsType);
        file.writeInt(this.mTitleAlignment);
        writeString(file, this.mAppVersion);
        // Offset of the optional fields from the block start, saved here and patched into the
        // third header int at the end.
        descripterOffset = file.getFilePointer() - this.mStartPosition;
        long pos;
        // Encryption data is written only when the size is positive and all three arrays exist;
        // the reader needs the matching flag bit to look for it.
        if (this.mEncryptionSize > 0 && this.mEncryptionIv != null && this.mEncryptionSalt != null && this.mEncryptionKey != null) {
            file.writeInt(this.mEncryptionSize);
            file.writeInt(this.mEncryptionSalt.length);
            file.write(this.mEncryptionSalt);
            file.writeInt(this.mEncryptionIv.length);
            file.write(this.mEncryptionIv);
            file.writeInt(this.mEncryptionKey.length);
            file.write(this.mEncryptionKey);
        }
        if (this.mDocumentType != 0) {
            file.writeInt(this.mDocumentType);
        }
        if (this.mReminderDataSet != null && this.mReminderDataSet.size() > 0) {
            file.writeInt(this.mReminderDataSet.size());
            Iterator<ReminderDataUtil> it = this.mReminderDataSet.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ReminderDataUtil reminderData = it.next();
                // Each reminder record begins with its own byte length, counted from before the
                // length int. Example: a 36-char UUID gives 4 + string bytes + 8, which lets
                // readReminderData skip to the next record even if it stops reading early.
                long fp = file.getFilePointer();
                file.writeInt(0);
                writeString(file, reminderData.reminderUuid);
                file.writeLong(reminderData.time);
                pos = file.getFilePointer();
                file.seek(fp);
                file.writeInt((int) (pos - fp));
                file.seek(pos);
            }
        }
        if (this.mTitleSpanList != null && this.mTitleSpanList.size() > 0) {
            // Position of the span count, written as 0 first and patched after the loop, because
            // skipped spans make the final count unknown until then.
            long descripterOffset2 = file.getFilePointer();
            file.writeInt(0);
            int validSpanCount = 0;
            Log.d(TAG, "writeFile() titleSpanSize : " + this.mTitleSpanList.size());
            Iterator<SpenTextSpan> it2 = this.mTitleSpanList.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                SpenTextSpan span = it2.next();
                // Spans of types 17, 18 and 20 and spans with no binary size are left out of the
                // file and not counted.
                if (span.getType() != 18 && span.getType() != 17 && span.getType() != 20) {
                    int spanSize = span.getBinarySize();
                    if (spanSize > 0) {
                        file.writeInt(spanSize);
                        span.writeBinary(file);
                        validSpanCount++;
                    }
                }
            }
            long descripterOffset3 = file.getFilePointer();
            file.seek(descripterOffset2);
            file.writeInt(validSpanCount);
            file.seek(descripterOffset3);
        }
        // Distance from the block start to the marker, counting this int itself. Example: start
        // 1000, pointer 1196 gives 200; a reader that finds the marker at 1200 seeks to 1200 − 200
        // = 1000.
        file.writeInt(((int) (file.getFilePointer() - this.mStartPosition)) + 4);
        file.writeBytes("Document for SAMSUNG Note");
        file.seek(this.mStartPosition);
        // The size runs from the block start to the end of the file, so it includes the marker.
        int size = (int) (file.length() - this.mStartPosition);
        this.mSizeOfEndTag = size;
        file.writeInt(size);
        file.writeInt(31);
        file.writeInt((int) descripterOffset);
    }

    /**
     * Parses a block embedded at the end of any file. A marker in the last 25 bytes is used
     * directly; otherwise the file is scanned backwards for it. The int just before the marker
     * gives the distance back to the block start.
     */
    public void parse(String path, boolean readOnly) throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        long startPosition;
        RandomAccessFile fin = new RandomAccessFile(path, "r");
        try {
            fin.seek(fin.length() - 25);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 25; i++) {
                sb.append((char) fin.readByte());
            }
            if (sb.toString().equals("Document for SAMSUNG Note")) {
                startPosition = fin.length() - 25;
            } else {
                startPosition = searchStringOfFile(fin, "Document for SAMSUNG Note");
                if (startPosition < 0) {
                    throw new SpenSDocUnsupportedFileException("Fail to load sdoc file. It is invalid file type.");
                }
            }
            fin.seek(startPosition - 4);
            int descripterOffset = fin.readInt();
            fin.seek(startPosition - ((long) descripterOffset));
            parse(fin, readOnly);
        } finally {
            fin.close();
        }
    }

    /**
     * Rebuilds the field-check mask from current data; the mask is stored in the field and is also
     * the return value.
     */
    private int getFieldCheckFlag() {
        this.mFieldCheckFlag = 0;
        // Encryption is flagged when all three arrays exist; the size is not checked here, unlike
        // the test that guards writing.
        if (!(this.mEncryptionIv == null || this.mEncryptionSalt == null || this.mEncryptionKey == null)) {
            this.mFieldCheckFlag = 0 | FIELD_FLAG_ENCRYPTION_INFO;
        }
        if (this.mDocumentType != 0) {
            this.mFieldCheckFlag |= FIELD_FLAG_DOCUMENT_TYPE;
        }
        if (this.mReminderDataSet != null && this.mReminderDataSet.size() > 0) {
            this.mFieldCheckFlag |= FIELD_FLAG_REMINDER_DATA;
        }
        if (this.mTitleSpanList != null && this.mTitleSpanList.size() > 0) {
            this.mFieldCheckFlag |= FIELD_FLAG_TITLE_SPAN;
        }
        return this.mFieldCheckFlag;
    }

    /**
     * Only the favorite bit is rebuilt, so other bits read from a file, such as the lock bit, are
     * not written back.
     */
    private int getPropertyFlag() {
        this.mPropertyFlag = 0;
        if (this.mFavoriteFlag) {
            this.mPropertyFlag = 0 | PROPERTY_FLAG_FAVORITE;
        }
        return this.mPropertyFlag;
    }

    /**
     * Linear search using SpenTextSpan.isSame; null entries in the stored list are skipped, and a
     * null input gives false.
     */
    private boolean isSameSpanInList(SpenTextSpan input) {
        SpenTextSpan cur;
        if (input == null || this.mTitleSpanList == null) {
            return false;
        }
        for (int i = 0; i < this.mTitleSpanList.size(); i++) {
            if (!(this.mTitleSpanList.get(i) == null || !(cur = this.mTitleSpanList.get(i)).isSame(input))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the marker in an in-memory buffer, first in the last 25 bytes, otherwise by a backward
     * search. It then reads the big-endian back-distance int before the marker and writes the
     * bytes from the block start to sizeOfData into outputFilePath.
     */
    public static void makeFile(byte[] fileData, int sizeOfData, String outputFilePath) throws SpenSDocUnsupportedFileException, IOException {
        int endTagSize = "Document for SAMSUNG Note".length();
        StringBuilder sb = new StringBuilder();
        int startEndTagPos = sizeOfData - endTagSize;
        for (int i = startEndTagPos; i < sizeOfData; i++) {
            sb.append((char) fileData[i]);
        }
        String str2 = sb.toString();
        if (!str2.equals("Document for SAMSUNG Note")) {
            // Search backwards through the data in 1024-byte chunks for the end tag
            int searchedLen = 1024;
            // The first window covers the last 1024 bytes; for data shorter than 1024 the window
            // shrinks to start at 0.
            int startPosition = sizeOfData - 1024;
            if (startPosition < 0) {
                searchedLen = 1024 + startPosition;
                startPosition = 0;
            }
            while (true) {
                if (startPosition <= -1) {
                    startEndTagPos = 0;
                    break;
                }
                // The window is decoded as US-ASCII so character indexes equal byte offsets;
                // lastIndexOf picks the occurrence closest to the end.
                int location = new String(fileData, startPosition, searchedLen, StandardCharsets.US_ASCII).lastIndexOf("Document for SAMSUNG Note");
                if (location != -1) {
                    startEndTagPos = startPosition + location;
                    break;
                }
                if (startPosition == 0) {
                    startEndTagPos = -1;
                    break;
                }
                // Each step back is the window length minus the marker length plus 1, so
                // neighbouring windows overlap by 24 bytes and a marker across a boundary is still
                // found. Example: 3000 bytes are scanned as 1976–3000, then 976–2000, then 0–1000.
                startPosition -= searchedLen - endTagSize + 1;
                if (startPosition < 0) {
                    searchedLen += startPosition;
                    startPosition = 0;
                }
            }
            if (startEndTagPos < 0) {
                throw new SpenSDocUnsupportedFileException("Fail to load sdoc file. It is invalid file type.");
            }
        }
        int descripterOffset = startEndTagPos - 4;
        // Rebuilds the big-endian int that writeBytes wrote before the marker, masking each byte
        // with 255 so sign extension does not corrupt it.
        int fileSize = ((fileData[descripterOffset + 0] & 255) << 24) | ((fileData[descripterOffset + 1] & 255) << 16) | ((fileData[descripterOffset + 2] & 255) << 8) | (fileData[descripterOffset + 3] & 255);
        int writeStart = startEndTagPos - fileSize;
        FileOutputStream fos = new FileOutputStream(outputFilePath);
        int readSize = sizeOfData - writeStart;
        try {
            fos.write(fileData, writeStart, readSize);
        } finally {
            fos.close();
        }
    }

    /**
     * Files older than format version 12 stored the document type one lower, so it is raised by
     * one to match current values.
     */
    private void readDocumentType(RandomAccessFile fin) throws IOException {
        if ((this.mFieldCheckFlag & FIELD_FLAG_DOCUMENT_TYPE) != 0) {
            this.mDocumentType = fin.readInt();
            if (this.mCurrentFormatVersion < 12) {
                this.mDocumentType++;
            }
        }
    }

    private void readReminderData(RandomAccessFile fin) throws IOException {
       if ((this.mFieldCheckFlag & FIELD_FLAG_REMINDER_DATA) == FIELD_FLAG_REMINDER_DATA) {
            int size = fin.readInt();

            for (int i = 0; i < size; i++) {
                ReminderDataUtil reminderData = new ReminderDataUtil();

                // The saved start and the record's own length let the loop seek past each record
                // whatever fields it holds.
                long startPosition = fin.getFilePointer();
                int eachReminderSize = fin.readInt();

                reminderData.reminderUuid = this.readString(fin);
                reminderData.time = fin.readLong();

                mReminderDataSet.add(reminderData);
                fin.seek(startPosition + eachReminderSize);
            }
       }
    }

    /**
     * Returns the absolute offset of the last marker found, scanning 1024-byte chunks from the end
     * of the file back to the start. Chunks overlap by marker length minus 1, as in makeFile. Any
     * exception is logged and reported as not found, -1.
     */
    private long searchStringOfFile(RandomAccessFile fin, String targetString) {
        try {
            int targetStringLength = targetString.length();
            byte[] bufferChunk = new byte[1024];
            long startPosition = fin.length() - ((long) 1024);
            if (startPosition < 0) {
                startPosition = 0;
            }
            while(true) {
                fin.seek(startPosition);

                if (fin.read(bufferChunk, 0, 1024) <= -1) {
                    break;
                }

                // The whole buffer is decoded; with a short read its tail can still hold bytes
                // from the previous chunk.
                int indexOfString = new String(bufferChunk, StandardCharsets.US_ASCII).lastIndexOf(targetString);
                if (indexOfString != -1) {
                    return startPosition + ((long) indexOfString);
                }
                // Stops once the chunk starting at 0 has been searched, after clamping a negative
                // step back to 0.
                if (startPosition <= 0) {
                    break;
                }
                startPosition -= ((long) ((1024 - targetStringLength) + 1));
                if (startPosition < 0) {
                    startPosition = 0;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "searchStringofFile()" + e.toString());
        }
        return -1L;
    }

    @Override
    public void changeCacheDir(String newPath) {
        // A null path is only logged and the current tag path is kept.
        if (newPath == null) {
            Log.i(TAG, "changeCacheDir() - newPath is null");
        } else {
            this.mFilePath = newPath + "/" + DATA_FILE_NAME_END_TAG;
        }
    }

    public long getCreatedTime() {
        return this.mCreatedTime;
    }

    public int getDocumentType() {
        return this.mDocumentType;
    }

    public byte[] getEncryptionIv() {
        return this.mEncryptionIv;
    }

    public byte[] getEncryptionKey() {
        return this.mEncryptionKey;
    }

    public byte[] getEncryptionSalt() {
        return this.mEncryptionSalt;
    }

    public int getEncryptionSize() {
        return this.mEncryptionSize;
    }

    public long getFileCreatedTime() {
        return this.mFileCreatedTime;
    }

    public long getFileModifiedTime() {
        return this.mFileModifiedTime;
    }

    @Override
    public String[] getFileNames() {
        String[] filePathList = new String[1];
        filePathList[0] = this.mFilePath;
        return filePathList;
    }

    public int getFileRevision() {
        return this.mFileRevision;
    }

    public int getMinimumFormatVersion() {
        return this.mMinimumFormatVersion;
    }

    public long getModifiedTime() {
        return this.mModifiedTime;
    }

    public ArrayList<ReminderDataUtil> getReminderData() {
        // Returns the live list, not a copy, so changes by the caller go into the next write
        // without setting mIsChanged.
        Log.d(TAG, "getReminderData() start! " + getCurrentFormatVersion());
        return this.mReminderDataSet;
    }

    /**
     * Value set by the last parse or write; it is 0 before either.
     */
    public int getSize() {
        return this.mSizeOfEndTag;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public int getTitleAlignment() {
        return this.mTitleAlignment;
    }

    public ArrayList<SpenTextSpan> getTitleSpan() {
        return this.mTitleSpanList;
    }

    public long getUncompressedSize() {
        return this.mUncompressedSize;
    }

    /**
     * mIsChanged comes from the superclass and marks that the block has changes to save.
     */
    public void increaseFileRevision() {
        this.mFileRevision++;
        this.mIsChanged = true;
    }

    /**
     * Requires a positive size and a key; salt and IV are not checked here.
     */
    public boolean isEncrypted() {
        return this.mEncryptionSize > 0 && this.mEncryptionKey != null;
    }

    public boolean isFavorite() {
        return this.mFavoriteFlag;
    }

    @Override
    public void readFile() throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        Log.d(TAG, "readFile() start");
        RandomAccessFile fin = new RandomAccessFile(this.mFilePath, "r");
        try {
            fin.seek(fin.length() - 25);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 25; i++) {
                sb.append((char) fin.readByte());
            }
            if (sb.toString().equals("Document for SAMSUNG Note")) {
                fin.seek(0);
                parse(fin, true);
            } else {
                throw new IOException("Fail to load end tag data file. It is invalid.");
            }
        } finally {
            fin.close();
        }
    }

    public void removeEncryptionInfo() {
        this.mEncryptionSize = 0;
        this.mEncryptionSalt = null;
        this.mEncryptionIv = null;
        this.mEncryptionKey = null;
    }

    public void resetFileRevision() {
        this.mFileRevision = 0;
        this.mIsChanged = true;
    }

    /**
     * Finds where an embedded block starts in path, using the same marker lookup as parse, and
     * stores it in mStartPosition so a later update rewrites the block in place.
     */
    public void resetStartPosition(String path) throws SpenSDocUnsupportedFileException, IOException {
        long descripterOffset;
        Log.d(TAG, "resetStartPosition() start");
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            file.seek(file.length() - 25);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 25; i++) {
                sb.append((char) file.readByte());
            }
            if (sb.toString().equals("Document for SAMSUNG Note")) {
                descripterOffset = file.length() - 25;
            } else {
                descripterOffset = searchStringOfFile(file, "Document for SAMSUNG Note");
                if (descripterOffset < 0) {
                    throw new SpenSDocUnsupportedFileException("Fail to load sdoc file. It is invalid file type.");
                }
            }
            file.seek(descripterOffset - 4);
            // The int before the marker is the distance back from the marker to the block start,
            // so the pointer lands on the block's first byte.
            file.seek(descripterOffset - ((long) file.readInt()));
            this.mStartPosition = file.getFilePointer();
        } finally {
            file.close();
        }
        Log.d(TAG, "resetStartPosition() end");
    }

    public void setCreatedTime(long time) {
        // Negative times are ignored. An accepted value also sets a one-shot flag so the next
        // write keeps it instead of using the current time.
        if (time >= 0) {
            this.mSetCreatedTime = true;
            this.mCreatedTime = time;
            this.mIsChanged = true;
        }
    }

    public void setDocumentType(int documentType) {
        this.mDocumentType = documentType;
        this.mIsChanged = true;
    }

    public void setEncryptionInfo(int size, byte[] salt, byte[] iv, byte[] key) {
        this.mEncryptionSize = size;
        this.mEncryptionSalt = salt;
        this.mEncryptionIv = iv;
        this.mEncryptionKey = key;
        this.mIsChanged = true;
    }

    public void setFavorite(boolean isFavorite) {
        // mIsChanged is set only when the value really changes.
        if (this.mFavoriteFlag != isFavorite) {
            this.mFavoriteFlag = isFavorite;
            this.mIsChanged = true;
        }
    }

    public void setFileModifiedTime(long fileModifiedTime) {
        if (fileModifiedTime >= 0 ) {
            this.mSetFileModifiedTime = true;
            this.mFileModifiedTime = fileModifiedTime;
            this.mIsChanged = true;
        }
    }

    public void setModifiedTime(long time) {
        if (time >= 0) {
            this.mSetModifiedTime = true;
            this.mModifiedTime = time;
            this.mIsChanged = true;
        }
    }

    public void setReminderData(ArrayList<ReminderDataUtil> reminderDataSet) {
        Log.d(TAG, "setReminderData() start! " + getCurrentFormatVersion());
        this.mReminderDataSet = reminderDataSet;
        this.mIsChanged = true;
    }

    public void setTitle(String title) {
        Log.d(TAG, "setTitle() start!");
        this.mTitle = title;
        this.mIsChanged = true;
    }

    /**
     * Unlike the other setters, this one does not set mIsChanged, so changing only the alignment
     * does not mark the block as changed.
     */
    public void setTitleAlignment(int align) {
        this.mTitleAlignment = align;
    }

    /**
     * Always returns true. A null argument drops the list. A list whose spans all match the stored
     * spans and which has the same count leaves everything unchanged. Otherwise deep copies of the
     * non-null spans replace the stored ones, so later changes to the caller's spans do not affect
     * this object.
     */
    public boolean setTitleSpan(ArrayList<SpenTextSpan> newValue) {
        if (newValue == null) {
            if (this.mTitleSpanList == null) {
                return true;
            }
            this.mTitleSpanList.clear();
            this.mTitleSpanList = null;
            this.mIsChanged = true;
            return true;
        }
        if (this.mTitleSpanList == null) {
            this.mTitleSpanList = new ArrayList<>();
        } else {
            int i = 0;
            // Counts the leading new spans that have an equal span somewhere in the stored list;
            // the check stops at the first one without a match.
            while (i < newValue.size() && isSameSpanInList(newValue.get(i))) {
                i++;
            }
            if (i == newValue.size() && newValue.size() == this.mTitleSpanList.size()) {
                return true;
            }
            this.mTitleSpanList.clear();
        }
        for (int j = 0; j < newValue.size(); j++) {
            SpenTextSpan newSpan = newValue.get(j);
            if (newSpan != null) {
                SpenTextSpan dstSpan = new SpenTextSpan(newSpan.getType());
                dstSpan.copy(newSpan);
                this.mTitleSpanList.add(dstSpan);
            }
        }
        this.mIsChanged = true;
        return true;
    }

    /**
     * Does not set mIsChanged.
     */
    public void setUncompressedSize(long mUncompressedSize) {
        this.mUncompressedSize = mUncompressedSize;
    }

    /**
     * Rewrites the block in place at mStartPosition. When that offset is nonzero, the file is
     * first cut there so the old block and marker are removed before the new block is appended at
     * the same spot.
     */
    public void update(String path) throws IOException {
        Log.d(TAG, "update() start");
        RandomAccessFile fout = new RandomAccessFile(path, "rw");
        try {
            if (this.mStartPosition != 0) {
                fout.setLength(this.mStartPosition);
            }
            writeBytes(fout);
        } finally {
            fout.close();
        }
        Log.d(TAG, "update() end");
    }
}
