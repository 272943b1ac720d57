/*
 * Reads and writes the end tag of a note document: a trailing block that holds a header (format
 * version, flags, revision, times, title), optional encryption, document-type and reminder fields,
 * and ends with a 4-byte back-offset and an ASCII signature. Readers find the block from the end
 * of the file: they locate the signature, read the int just before it and subtract it to reach the
 * block's start (parse(String), resetStartPosition, makeFile), while readFile expects a standalone
 * endtag.dat that begins with the block. Writers record mStartPosition, write placeholder ints,
 * then go back and patch the total size, version and field offset. Calling resetStartPosition
 * before update lets an existing end tag be cut off and rewritten in place, and most setters flag
 * the component as changed through the inherited mIsChanged.
 */
package com.samsung.android.support.senl.document.component;

import com.samsung.android.support.senl.document.data.ReminderData;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SDocEndTag extends SDocComponent {
    private static final String TAG = "SDocEndTag";

    /**
     * Written as the last 25 bytes of every end tag; readers compare it char by char, and its
     * length sets how far the backward search windows overlap.
     */
    private static final String SIGNATURE = "Document for SAMSUNG Note";
    /**
     * Always written as the minimum-format-version header field; the value read from a file goes
     * to mMinimumFormatVersion instead.
     */
    private static final int MINIMUM_FORMAT_VERSION = 12;

    /**
     * Bits of the property-flag int. parse turns the lock bit into document type 1 and the
     * favorite bit into mFavoriteFlag, but getPropertyFlag emits only the favorite bit.
     */
    private static final int PROPERTY_FLAG_LOCK = 1;
    private static final int PROPERTY_FLAG_FAVORITE = 2;

    /**
     * Bits of the field-check int, one per optional field after the field offset. When present,
     * the fields are stored in this bit order, so parse and writeBytes must both keep encryption,
     * then document type, then reminders.
     */
    private static final int FIELD_FLAG_ENCRYPTION_INFO = 1;
    private static final int FIELD_FLAG_DOCUMENT_TYPE = 1 << 1;
    private static final int FIELD_FLAG_REMINDER_DATA = 1 << 2;

    public static final String DATA_FILE_NAME_END_TAG = "endtag.dat";

    /**
     * Path of the standalone end-tag file used by readFile and getFileNames; writeFile writes to
     * this path plus ".bak".
     */
    private String mFilePath = null;

    /**
     * One-shot flags set by setModifiedTime and setCreatedTime: the next write keeps the given
     * time instead of deriving it, then clears the flag.
     */
    private boolean mSetModifiedTime = false;
    private boolean mSetCreatedTime = false;

    /**
     * Byte offset of the end tag inside the file being read or written; fieldOffset and every
     * stored size are relative to it, and update truncates the file here.
     */
    private long mStartPosition = 0;
    /**
     * After a write, the bytes from mStartPosition to the end of the file, signature included.
     */
    private int mSizeOfEndTag = 0;
    private int mPropertyFlag = 0;
    private int mFieldCheckFlag = 0;
    private int mFileRevision = 0;
    private long mModifiedTime = 0;
    private int mMinimumFormatVersion = 0;
    private long mCreatedTime = 0;
    private long mUncompressedSize = 0;
    private String mTitle = null;

    private boolean mFavoriteFlag = false;

    private int mEncryptionSize = 0;
    private byte[] mEncryptionIv = null;
    private byte[] mEncryptionSalt = null;
    private byte[] mEncryptionKey = null;

    /**
     * Zero means no document-type field is written and its field bit stays clear.
     */
    private int mDocumentType = 0;

    private ArrayList<ReminderData> mReminderDataSet = null;

    public SDocEndTag(String dir) {
        mFilePath = dir + "/" + DATA_FILE_NAME_END_TAG;
    }

    /**
     * Reads from the current file pointer, so callers must first seek to the start of the end tag.
     * Header fields come first, then the optional fields at start plus fieldOffset, each chosen by
     * a bit of the field-check flag.
     */
    private void parse(RandomAccessFile file, boolean isInitiating)
            throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "parse() - check [" + isInitiating + "]");
        // The reminder list is replaced on every parse, so it is empty rather than null when the
        // file has no reminder field.
        mReminderDataSet = new ArrayList<>();
        mStartPosition = file.getFilePointer();

        mSizeOfEndTag = file.readInt();
        mCurrentFormatVersion = file.readInt();
        // Versions below 6 are rejected; newer ones are read with the version gates below.
        if (mCurrentFormatVersion < 6) {
            String message = "Unsupported format version[" + mCurrentFormatVersion + "]!!";
            throw new UnsupportedFileException(message);
        }

        // fieldOffset is relative to mStartPosition; seeking to it later skips any header fields
        // past the title that this reader does not know.
        int fieldOffset = file.readInt();
        int propertyFlag = file.readInt();
        mPropertyFlag = propertyFlag;
        // The lock bit can only raise the type to 1; a document-type field read later overrides
        // it.
        if ((propertyFlag & PROPERTY_FLAG_LOCK) != 0) {
            mDocumentType = 1;
        }
        if ((mPropertyFlag & PROPERTY_FLAG_FAVORITE) != 0) {
            mFavoriteFlag = true;
        } else {
            mFavoriteFlag = false;
        }
        mFieldCheckFlag = file.readInt();
        mFileRevision = file.readInt();
        mModifiedTime = file.readLong();
        mMinimumFormatVersion = file.readInt();

        // Only logged, so parsing continues even when the file asks for a newer minimum version.
        if (isInitiating && mMinimumFormatVersion > 18) {
            DocumentLogger.e(TAG, "parse() - current code version[18] can not support this file["
                    + mMinimumFormatVersion + "].");
        }
        // Created time, uncompressed size and title exist only from versions 8, 9 and 11; with
        // older files these fields keep whatever they held before this parse.
        if (mCurrentFormatVersion >= 8) {
            mCreatedTime = file.readLong();
        }
        if (mCurrentFormatVersion >= 9) {
            mUncompressedSize = file.readLong();
        }
        if (mCurrentFormatVersion >= 11) {
            mTitle = readString(file);
        }

        // For a version-18 header, six ints, the modified long, the minimum-version int and two
        // more longs take 52 bytes, so fieldOffset is 52 plus the bytes of the stored title.
        file.seek(mStartPosition + fieldOffset);
        if ((mFieldCheckFlag & FIELD_FLAG_ENCRYPTION_INFO) != 0) {
            // The encryption block is a size int, then salt, IV and key, each as a length-prefixed
            // byte array; a short read is only logged and leaves zero bytes at the end of that
            // array.
            mEncryptionSize = file.readInt();

            int saltSize = readFieldSize(file);
            mEncryptionSalt = new byte[saltSize];
            int saltRead = file.read(mEncryptionSalt);
            if (saltRead != saltSize) {
                DocumentLogger.d(TAG, "readFile() - E1 read fail."
                        + " expected [" + saltSize + "],"
                        + " actually [" + saltRead + "]");
            }

            int ivSize = readFieldSize(file);
            mEncryptionIv = new byte[ivSize];
            int ivRead = file.read(mEncryptionIv);
            if (ivRead != ivSize) {
                DocumentLogger.d(TAG, "readFile() - E2 read fail."
                        + " expected [" + ivSize + "],"
                        + " actually [" + ivRead + "]");
            }

            int keySize = readFieldSize(file);
            mEncryptionKey = new byte[keySize];
            int keyRead = file.read(mEncryptionKey);
            if (keyRead != keySize) {
                DocumentLogger.d(TAG, "readFile() - E3 read fail."
                        + " expected [" + keySize + "],"
                        + " actually [" + keyRead + "]");
            }
        }

        if ((mFieldCheckFlag & FIELD_FLAG_DOCUMENT_TYPE) != 0) {
            int tempDocumentType = file.readInt();
            // Before version 12 the stored type was one lower than the in-memory value, so a
            // stored 0 becomes 1 and a stored 2 becomes 3; newer files are taken as is.
            if (mCurrentFormatVersion < 12) {
                mDocumentType = tempDocumentType + 1;
            } else {
                mDocumentType = tempDocumentType;
            }
        }

        if ((mFieldCheckFlag & FIELD_FLAG_REMINDER_DATA) == FIELD_FLAG_REMINDER_DATA) {
            // The record count passes readFieldSize, so it is non-negative and no larger than the
            // number of remaining bytes.
            int arrayCount = readFieldSize(file);
            for (int i = 0; i < arrayCount; i++) {
                ReminderData reminderData = new ReminderData();
                long pos = file.getFilePointer();
                // Each record begins with its own size, which counts the size int itself, so it
                // must be at least 4 and must fit in the rest of the file.
                int sizeOfReminderData = file.readInt();
                if (sizeOfReminderData < 4 || sizeOfReminderData > file.length() - pos) {
                    throw new UnsupportedFileException(
                            "Invalid reminder data size[" + sizeOfReminderData + "]");
                }
                reminderData.reminderUuid = readString(file);
                reminderData.time = file.readLong();
                mReminderDataSet.add(reminderData);

                // Seeking by the stored record size, rather than relying on what was just read,
                // skips any extra trailing fields in a record.
                file.seek(pos + sizeOfReminderData); // seek from the most recent startpoint
            }
        }

        DocumentLogger.d(TAG, "readFile() end");
    }

    /**
     * Reads a length or count and rejects it if it is negative or exceeds the bytes left after the
     * int; for example, with the pointer at 100 in a 110-byte file, 12 throws and 10 is returned.
     */
    private static int readFieldSize(RandomAccessFile file)
            throws UnsupportedFileException, IOException {
        int size = file.readInt();
        if (size < 0 || size > file.length() - file.getFilePointer()) {
            throw new UnsupportedFileException("Invalid field size[" + size + "]");
        }
        return size;
    }

    /**
     * Writes the whole end tag at mStartPosition. Size, version and field offset are unknown until
     * the end, so zeros are written first and patched afterwards.
     */
    private void writeBytes(RandomAccessFile file) throws IOException {
        file.seek(mStartPosition);

        file.writeInt(0); // sizeOfEndTag
        file.writeInt(0); // mCurrentFormatVersion
        file.writeInt(0); // fieldOffset
        file.writeInt(getPropertyFlag());
        file.writeInt(getFieldCheckFlag());
        file.writeInt(mFileRevision);
        // The modified time is the value from setModifiedTime for one write only, otherwise the
        // current time.
        if (mSetModifiedTime) {
            mSetModifiedTime = false;
        } else {
            mModifiedTime = System.currentTimeMillis();
        }
        file.writeLong(mModifiedTime);
        file.writeInt(MINIMUM_FORMAT_VERSION);
        // The created time keeps an explicit value or, once the revision is above 1, the loaded
        // one; at revision 0 or 1 it copies the modified time.
        if (mSetCreatedTime || mFileRevision > 1) {
            mSetCreatedTime = false;
        } else {
            mCreatedTime = mModifiedTime;
        }
        file.writeLong(mCreatedTime);
        file.writeLong(mUncompressedSize);
        writeString(file, mTitle);

        // The offset is taken right after the title, so the optional fields start there; parse
        // seeks to it.
        long fieldOffset = file.getFilePointer() - mStartPosition;
        // These three write conditions match getFieldCheckFlag, called above, so the flag bits and
        // the fields actually written stay in step.
        if (mEncryptionIv != null && mEncryptionSalt != null
                && mEncryptionKey != null) {
            file.writeInt(mEncryptionSize);

            file.writeInt(mEncryptionSalt.length);
            file.write(mEncryptionSalt);

            file.writeInt(mEncryptionIv.length);
            file.write(mEncryptionIv);

            file.writeInt(mEncryptionKey.length);
            file.write(mEncryptionKey);
        }

        if (mDocumentType != 0) {
            file.writeInt(mDocumentType);
        }

        if (mReminderDataSet != null && mReminderDataSet.size() > 0) {
            file.writeInt(mReminderDataSet.size());
            for (ReminderData reminderData : mReminderDataSet) {
                // A zero size is patched once the record is written; a uuid string that takes 40
                // bytes gives 4 + 40 + 8 = 52.
                long pos = file.getFilePointer();
                file.writeInt(0);
                writeString(file, reminderData.reminderUuid);
                file.writeLong(reminderData.time);

                long tempPos = file.getFilePointer();
                file.seek(pos);
                file.writeInt((int) (tempPos - pos));
                file.seek(tempPos);
            }
        }

        // The value is the distance from the start to the signature; for example, with the start
        // at 1000 and this int at 1200 it is 204, the signature begins at 1204, and readers
        // compute 1204 - 204 = 1000.
        file.writeInt((int) (file.getFilePointer() - mStartPosition) + 4); // last 4 is; size of this field for matching with next page size below
        file.writeBytes(SIGNATURE);

        // Patch the placeholders: the size from start to the end of the file, including the
        // signature, version 18, and the field offset found above.
        file.seek(mStartPosition);
        file.writeInt((int) (file.length() - mStartPosition)); // size of the whole end tag
        file.writeInt(18);
        file.writeInt((int) fieldOffset);

        mSizeOfEndTag = (int) (file.length() - mStartPosition);
    }

    @Override
    public void writeFile() throws IOException {
        DocumentLogger.d(TAG, "writeFile() start");

        String fileName = mFilePath + ".bak";
        RandomAccessFile file = new RandomAccessFile(fileName, "rw");
        mStartPosition = 0;
        try {
            writeBytes(file);
        } finally {
            file.close();
        }

        DocumentLogger.d(TAG, "writeFile() end");
    }

    /**
     * When appending, the block goes after the existing bytes so the file ends with it; otherwise
     * it is written from offset 0.
     */
    public void writeBytes(String filePath, boolean isAppending) throws IOException {
        DocumentLogger.d(TAG, "writeBytes() start");

        RandomAccessFile file = new RandomAccessFile(filePath, "rw");
        if (isAppending) {
            mStartPosition = file.length();
        } else {
            mStartPosition = 0;
        }
        try {
            writeBytes(file);
        } finally {
            file.close();
        }

        DocumentLogger.d(TAG, "writeBytes() end");
    }

    /**
     * Finds the end tag inside a whole document file, then reads it with the private parse.
     */
    public void parse(String filePath, boolean isInitiating)
            throws UnsupportedFileException, IOException {
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        try {
            // Fast path: the signature fills the last 25 bytes of the file.
            file.seek(file.length() - SIGNATURE.length());

            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < SIGNATURE.length(); i++) {
                buf.append((char) file.readByte());
            }

            long startOfEndTagDataInSdocFile;
            if (!buf.toString().equals(SIGNATURE)) {
                // now we need to search
                startOfEndTagDataInSdocFile = searchStringOfFile(file, SIGNATURE);
                if (startOfEndTagDataInSdocFile < 0) {
                    throw new UnsupportedFileException(
                            "Fail to load sdoc file. It is invalid file type.");
                }
            } else {
                startOfEndTagDataInSdocFile = file.length() - SIGNATURE.length();
            }

            // The int just before the signature is the distance back to the end tag's start.
            file.seek(startOfEndTagDataInSdocFile - 4);
            file.seek(startOfEndTagDataInSdocFile - file.readInt());

            parse(file, isInitiating);
        } finally {
            file.close();
        }
    }

    /**
     * Rebuilt from the current values on each write, which replaces the flag that parse read.
     */
    private int getFieldCheckFlag() {
        mFieldCheckFlag = 0;
        if (mEncryptionIv != null && mEncryptionSalt != null && mEncryptionKey != null) {
            mFieldCheckFlag |= FIELD_FLAG_ENCRYPTION_INFO;
        }
        if (mDocumentType != 0) {
            mFieldCheckFlag |= FIELD_FLAG_DOCUMENT_TYPE;
        }
        if (mReminderDataSet != null && mReminderDataSet.size() > 0) {
            mFieldCheckFlag |= FIELD_FLAG_REMINDER_DATA;
        }
        return mFieldCheckFlag;
    }

    /**
     * Built from the favorite flag alone, so a lock bit read by parse is not written back.
     */
    private int getPropertyFlag() {
        mPropertyFlag = 0;
        if (mFavoriteFlag) {
            mPropertyFlag |= PROPERTY_FLAG_FAVORITE;
        }
        return mPropertyFlag;
    }

    /**
     * Copies the end tag out of a whole-document buffer, of which only the first fileSize bytes
     * count, into a new file at resultPath.
     */
    public static void makeFile(byte[] totalBuff, int fileSize, String resultPath)
            throws UnsupportedFileException, IOException {
        int startOfSignature = fileSize - SIGNATURE.length();
        StringBuilder buf = new StringBuilder();
        for (int i = startOfSignature; i < fileSize; i++) {
            buf.append((char) totalBuff[i]);
        }
        if (!buf.toString().equals(SIGNATURE)) {
            // now we need to search
            final int SIZE_OF_BUFFER = 1024;
            int offset = fileSize - SIZE_OF_BUFFER;
            int length = SIZE_OF_BUFFER;

            // A buffer shorter than one window gets a single shorter window; fileSize 600 gives
            // offset -424, so the length becomes 600 and the offset 0.
            if (offset < 0) {
                length += offset;
                offset = 0;
            }

            startOfSignature = -1;

            while (offset > -1) {
                String bufString = new String(totalBuff, offset, length, StandardCharsets.US_ASCII);
                // lastIndexOf takes the match nearest the end within the window.
                int indexOfString = bufString.lastIndexOf(SIGNATURE);
                if (indexOfString != -1) {
                    startOfSignature = offset + indexOfString;
                    break; // found it!
                }
                if (offset == 0) {
                    break; // fail to found it
                }
                offset -= SIZE_OF_BUFFER - SIGNATURE.length() + 1;

                if (offset < 0) {
                    length += offset;
                    offset = 0;
                }
            }

            if (startOfSignature < 0) {
                throw new UnsupportedFileException(
                        "Fail to load sdoc file. It is invalid file type.");
            }
        }

        // At least 4 bytes must precede the signature to hold the back-offset.
        if (startOfSignature < 4) {
            throw new UnsupportedFileException(
                    "Fail to load sdoc file. It is invalid file type.");
        }

        // Big-endian, the same byte order RandomAccessFile.writeInt uses.
        int fileStart = ((totalBuff[startOfSignature - 4] & 0xff) << 24)
                | ((totalBuff[startOfSignature - 3] & 0xff) << 16)
                | ((totalBuff[startOfSignature - 2] & 0xff) << 8)
                | ((totalBuff[startOfSignature - 1]) & 0xff);
        // The back-offset must be non-negative and must not reach before the start of the buffer.
        if (fileStart < 0 || fileStart > startOfSignature) {
            throw new UnsupportedFileException(
                    "Fail to load sdoc file. It is invalid file type.");
        }
        fileStart = startOfSignature - fileStart;

        FileOutputStream file = new FileOutputStream(resultPath);
        try {
            // Copies from the end tag's start to fileSize, so any bytes after the signature are
            // included.
            file.write(totalBuff, fileStart, fileSize - fileStart);
        } finally {
            file.close();
        }
    }

    /**
     * Does the same windowed backward search on a file and returns the absolute offset of the last
     * match, or -1 when none is found or an exception is caught and logged.
     */
    private long searchStringOfFile(RandomAccessFile file, String searchString) {
        long result = -1;
        try {
            int searchStringLength = searchString.length();

            final int SIZE_READ = 1024;
            byte[] tempArray = new byte[SIZE_READ];

            long readStartOffset = file.length() - SIZE_READ;
            readStartOffset = (readStartOffset < 0) ? 0 : readStartOffset;
            while (true) {
                file.seek(readStartOffset);
                int readSize = file.read(tempArray, 0, SIZE_READ);
                if (readSize <= -1) {
                    return result;
                }
                // The whole array is decoded; bytes that this read did not fill keep their earlier
                // contents, which are zeros on the first read.
                String tempString = new String(tempArray, StandardCharsets.US_ASCII);
                int index = tempString.lastIndexOf(searchString);
                if (index != -1) {
                    if (readStartOffset < 0) {
                        readStartOffset = 0;
                    }
                    result = readStartOffset + index;
                    return result;
                }
                // Stop once the window has reached the start of the file.
                if (readStartOffset <= 0) {
                    return result;
                }

                readStartOffset =
                        readStartOffset - (SIZE_READ - searchStringLength + 1);
                readStartOffset = (readStartOffset < 0) ? 0 : readStartOffset;
            }
        } catch (Exception e) {
            DocumentLogger.e(TAG, "searchStringofFile()" + e.toString());
        }
        return result;
    }

    @Override
    public void changeCacheDir(String cacheDir) {
        if (cacheDir == null) {
            DocumentLogger.i(TAG, "changeCacheDir() - newPath is null");
            return;
        }
        mFilePath = cacheDir + "/" + DATA_FILE_NAME_END_TAG;
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public int getDocumentType() {
        return mDocumentType;
    }

    public byte[] getEncryptionIv() {
        return mEncryptionIv;
    }

    public byte[] getEncryptionKey() {
        return mEncryptionKey;
    }

    public byte[] getEncryptionSalt() {
        return mEncryptionSalt;
    }

    public int getEncryptionSize() {
        return mEncryptionSize;
    }

    @Override
    public String[] getFileNames() {
        return new String[]{mFilePath};
    }

    public int getFileRevision() {
        return mFileRevision;
    }

    public int getMinimumFormatVersion() {
        return mMinimumFormatVersion;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public ArrayList<ReminderData> getReminderData() {
        DocumentLogger.d(TAG, "getReminderData() start! " + getCurrentFormatVersion());
        return mReminderDataSet;
    }

    public int getSize() {
        return mSizeOfEndTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getUncompressedSize() {
        return mUncompressedSize;
    }

    /**
     * The revision also controls the created time on the next write, since above 1 the loaded
     * value is kept.
     */
    public void increaseFileRevision() {
        mFileRevision++;
        mIsChanged = true;
    }

    /**
     * Checks only a positive size and a non-null key; the salt and IV are not checked.
     */
    public boolean isEncrypted() {
        return mEncryptionSize > 0 && mEncryptionKey != null;
    }

    public boolean isFavorite() {
        return mFavoriteFlag;
    }

    @Override
    public void readFile() throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "readFile() start");

        RandomAccessFile file = new RandomAccessFile(mFilePath, "r");
        try {
            file.seek(file.length() - SIGNATURE.length());

            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < SIGNATURE.length(); i++) {
                buf.append((char) file.readByte());
            }
            if (!buf.toString().equals(SIGNATURE)) {
                throw new IOException("Fail to load end tag data file. It is invalid.");
            }
            file.seek(0);
            parse(file, true);
        } finally {
            file.close();
        }
    }

    /**
     * With the arrays cleared, the next write omits the encryption field and its flag bit.
     */
    public void removeEncryptionInfo() {
        mEncryptionSize = 0;
        mEncryptionSalt = null;
        mEncryptionIv = null;
        mEncryptionKey = null;
    }

    public void resetFileRevision() {
        mFileRevision = 0;
        mIsChanged = true;
    }

    /**
     * Finds the end tag the same way as parse(String) but only records its start, so that a later
     * update truncates the file there.
     */
    public void resetStartPosition(String filePath)
            throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "resetStartPosition() start");

        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        try {
            file.seek(file.length() - SIGNATURE.length());

            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < SIGNATURE.length(); i++) {
                buf.append((char) file.readByte());
            }

            long startOfEndTagDataInSdocFile;
            if (!buf.toString().equals(SIGNATURE)) {
                // now we need to search
                startOfEndTagDataInSdocFile = searchStringOfFile(file, SIGNATURE);
                if (startOfEndTagDataInSdocFile < 0) {
                    throw new UnsupportedFileException(
                            "Fail to load sdoc file. It is invalid file type.");
                }
            } else {
                startOfEndTagDataInSdocFile = file.length() - SIGNATURE.length();
            }

            file.seek(startOfEndTagDataInSdocFile - 4);
            file.seek(startOfEndTagDataInSdocFile - file.readInt());

            mStartPosition = file.getFilePointer();
        } finally {
            file.close();
        }

        DocumentLogger.d(TAG, "resetStartPosition() end");
    }

    /**
     * Negative values are ignored; a valid value is kept for the next write only through the
     * one-shot flag.
     */
    public void setCreatedTime(long createdTime) {
        if (createdTime < 0) {
            return;
        }
        mSetCreatedTime = true;
        mCreatedTime = createdTime;
        mIsChanged = true;
    }

    /**
     * A type of 0 removes the document-type field on the next write.
     */
    public void setDocumentType(int type) {
        mDocumentType = type;
        mIsChanged = true;
    }

    public void setEncryptionInfo(int encryptionSize, byte[] encryptionSalt, byte[] encryptionIv,
                                  byte[] encryptionKey) {
        mEncryptionSize = encryptionSize;
        mEncryptionSalt = encryptionSalt;
        mEncryptionIv = encryptionIv;
        mEncryptionKey = encryptionKey;
        mIsChanged = true;
    }

    public void setFavorite(boolean isFavorite) {
        // Setting the current value again leaves the changed flag untouched.
        if (mFavoriteFlag == isFavorite) {
            return;
        }
        mFavoriteFlag = isFavorite;
        mIsChanged = true;
    }

    public void setModifiedTime(long modifiedTime) {
        // Negative values are ignored; a valid value replaces the current time on the next write
        // only.
        if (modifiedTime < 0) {
            return;
        }
        mSetModifiedTime = true;
        mModifiedTime = modifiedTime;
        mIsChanged = true;
    }

    public void setReminderData(ArrayList<ReminderData> reminderData) {
        DocumentLogger.d(TAG, "setReminderData() start! " + getCurrentFormatVersion());
        mReminderDataSet = reminderData;
        mIsChanged = true;
    }

    public void setTitle(String title) {
        DocumentLogger.d(TAG, "setTitle() start!");
        mTitle = title;
        mIsChanged = true;
    }

    public void setUncompressedSize(long size) {
        mUncompressedSize = size;
    }

    /**
     * Rewrites the end tag at mStartPosition, normally after resetStartPosition.
     */
    public void update(String filePath) throws IOException {
        DocumentLogger.d(TAG, "update() start");

        RandomAccessFile file = new RandomAccessFile(filePath, "rw");

        // cut the file at the start of the previous end tag data, so it is rewritten from there
        if (mStartPosition != 0) {
            // Cutting the file at the old start drops the old end tag and anything after it; at
            // position 0 nothing is cut and the block is written from the beginning.
            file.setLength(mStartPosition);
        }

        try {
            writeBytes(file);
        } finally {
            file.close();
        }

        DocumentLogger.d(TAG, "update() end");
    }
}
