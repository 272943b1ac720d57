/*
 * Persists a document's properties (a property flag, cursor position, DB version and three keyed
 * maps of int, string and byte-array extras) to one binary file, doc.dat, inside a folder.
 * writeFile writes a version int, then size and offset placeholders, the fixed fields, a flag
 * naming which maps follow, the maps in int, string, byte-array order, and an "EOF" trailer. It
 * then seeks back to fill in the placeholders. readFile checks the trailer, rejects versions below
 * 6, reads the header, seeks to the extra-data offset and fills the maps in that same order, and
 * for versions below 15 also reads reminder records. Setters mark the component changed through
 * the inherited mIsChanged flag.
 */
package com.samsung.android.support.senl.document.component;

import com.samsung.android.support.senl.document.data.ReminderData;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDocDocument extends SDocComponent {
    private static final String TAG = "SDocDocument";

    // document property file
    private static final String DATA_FILE_NAME_DOCUMENT = "doc.dat";

    // flexible extra data types
    private static final int FLEXIBLE_EXTRADATA_INT = 0x01;
    private static final int FLEXIBLE_EXTRADATA_STR = 0x02;
    private static final int FLEXIBLE_EXTRADATA_BYTE_ARR = 0x04;
    /**
     * Only readFile tests this bit, and only for format versions below 15; getFieldCheckFlag does
     * not set it.
     */
    private static final int FLEXIBLE_EXTRADATA_REMINDER = 0x08;

    /**
     * Full path of doc.dat; changeCacheDir replaces it, and getFileNames reports it.
     */
    private String mFilePath = null;
    private int mPropertyFlag = 0;
    private int mCursorPosition = 0;
    private int mDBVersion = 0;
    /**
     * Keys in all three maps are stored as a char count followed by two bytes per char.
     */
    private HashMap<String, Integer> mIntMap = null;
    private HashMap<String, String> mStrMap = null;
    private HashMap<String, byte[]> mByteArrMap = null;

    /**
     * Stays null until readFile runs; each readFile replaces it with a new list.
     */
    private ArrayList<ReminderData> mReminderDataSet = null;

    /**
     * The maps are created here, so the null checks in the getters and setters pass for any
     * instance built this way.
     */
    public SDocDocument(String targetFolderPath) {
        // path of the document property file
        this.mFilePath = targetFolderPath + "/" + DATA_FILE_NAME_DOCUMENT;
        this.mIntMap = new HashMap<String, Integer>();
        this.mStrMap = new HashMap<String, String>();
        this.mByteArrMap = new HashMap<String, byte[]>();
    }

    @Override
    public void writeFile() throws IOException {
        DocumentLogger.d(TAG, "writeFile() start");
        // Writes to the document path with ".bak" appended, opened read-write.
        RandomAccessFile writeFile = new RandomAccessFile(this.mFilePath + ".bak", "rw");
        try {
            // 1. Write format version.
            // 2. Write data size;
            // 3. Write extra data offset;
            // 4. Write property flag;
            // 5. Write field check flag;
            // 6. Write cursor position;
            // 7. Write DB version;
            // 8. Write extra data;
            // 9. EOF;
            writeFile.writeInt(18);
            // Position 4, just after the version int; both the data size and the extra-data offset
            // are measured from here.
            long startPos = writeFile.getFilePointer();
            // Both values are unknown until the extras are written, so zeros hold their place and
            // are overwritten below.
            writeFile.writeInt(0); // data size placeholder
            writeFile.writeInt(0); // extra data offset placeholder
            writeFile.writeInt(this.mPropertyFlag);
            // Computed once and used both for the header and for writeExtraData, so the flag
            // describes the sections that follow.
            int fieldFlag = getFieldCheckFlag();
            writeFile.writeInt(fieldFlag); // write flag
            writeFile.writeInt(this.mCursorPosition);
            writeFile.writeInt(this.mDBVersion);
            // Six ints follow startPos, so this is 4 + 24 = 28 and the stored offset is 28 - 4 =
            // 24.
            long extraDataPos = writeFile.getFilePointer();
            writeExtraData(writeFile, fieldFlag);
            // Taken before the trailer, so the data size excludes the 3 "EOF" bytes; with no
            // extras, endPos is 28 and the stored size is 24.
            long endPos = writeFile.getFilePointer();
            writeFile.writeBytes("EOF");
            // Rewinds to the placeholders; the casts to int limit both values to the int range.
            writeFile.seek(startPos);
            writeFile.writeInt((int) (endPos - startPos));
            writeFile.writeInt((int) (extraDataPos - startPos));
        } finally {
            writeFile.close();
        }
        DocumentLogger.d(TAG, "writeFile() end");
    }

    /**
     * Sets one bit per non-empty map; ints and byte arrays but no strings give 0x01 | 0x04 = 5.
     */
    private int getFieldCheckFlag() {
        int flag = 0;
        if (this.mIntMap != null && this.mIntMap.size() > 0) {
            flag |= FLEXIBLE_EXTRADATA_INT;
        }
        if (this.mStrMap != null && this.mStrMap.size() > 0) {
            flag |= FLEXIBLE_EXTRADATA_STR;
        }
        if (this.mByteArrMap != null && this.mByteArrMap.size() > 0) {
            flag |= FLEXIBLE_EXTRADATA_BYTE_ARR;
        }
        return flag;
    }

    /**
     * Clears the maps first so entries from an earlier read do not survive. An IOException is
     * logged here and not rethrown, so the maps may be partly filled while readFile goes on.
     */
    private void readExtraData(RandomAccessFile readFile, int dataTypeFlag) {
        this.mIntMap.clear();
        this.mStrMap.clear();
        this.mByteArrMap.clear();

        try {
            if ((dataTypeFlag & FLEXIBLE_EXTRADATA_INT) == FLEXIBLE_EXTRADATA_INT) {
                int extraDataSize = readFile.readInt();
                for (int i = 0; i < extraDataSize; i++) {
                    // The length is a char count, and each readChar consumes two bytes, matching
                    // writeChars.
                    int keyLength = readFile.readInt();
                    StringBuilder keyBuilder = new StringBuilder();
                    for (int j = 0; j < keyLength; j++) {
                        keyBuilder.append(readFile.readChar());
                    }
                    int int_value = readFile.readInt();
                    this.mIntMap.put(keyBuilder.toString(), int_value);
                }
            }

            if ((dataTypeFlag & FLEXIBLE_EXTRADATA_STR) == FLEXIBLE_EXTRADATA_STR) {
                int extraDataSize = readFile.readInt();
                for (int i = 0; i < extraDataSize; i++) {
                    int keyLength = readFile.readInt();

                    StringBuilder keyBuilder = new StringBuilder();
                    for (int j = 0; j < keyLength; j++) {
                        keyBuilder.append(readFile.readChar());
                    }
                    // Decoded by the inherited readString, the counterpart of writeString used by
                    // the writer.
                    String str = readString(readFile);
                    this.mStrMap.put(keyBuilder.toString(), str);
                }
            }

            if ((dataTypeFlag & FLEXIBLE_EXTRADATA_BYTE_ARR) == FLEXIBLE_EXTRADATA_BYTE_ARR) {
                int extraDataSize = readFile.readInt();
                for (int i = 0; i < extraDataSize; i++) {
                    int keyLength = readFile.readInt();
                    StringBuilder keyBuilder = new StringBuilder();
                    for (int j = 0; j < keyLength; j++) {
                        keyBuilder.append(readFile.readChar());
                    }
                    int byteArrSize = readFile.readInt();
                    // Rejects a negative size or one larger than the bytes left in the file before
                    // allocating the array.
                    if (byteArrSize < 0 || byteArrSize > readFile.length() - readFile.getFilePointer()) {
                        throw new IOException("Invalid byte array size[" + byteArrSize + "]");
                    }
                    byte[] byteArr = new byte[byteArrSize];
                    for (int j = 0; j < byteArrSize; j++) {
                        byteArr[j] = readFile.readByte();
                    }
                    this.mByteArrMap.put(keyBuilder.toString(), byteArr);
                }
            }

        } catch (IOException e) {
            DocumentLogger.e(TAG, "Read Extra Data!!" + e.toString());
        }
    }

    /**
     * Each section is guarded by the same non-empty test as getFieldCheckFlag, so a section is
     * written exactly when its bit is set, in the order readExtraData reads them. Errors are
     * logged and rethrown so writeFile's finally still closes the file.
     */
    private void writeExtraData(RandomAccessFile writeFile, int dataTypeFlag) throws IOException {
        try {
            if (this.mIntMap != null && this.mIntMap.size() > 0) {
                writeFile.writeInt(this.mIntMap.size());

                for (Map.Entry<String, Integer> entry : this.mIntMap.entrySet()) {
                    String key = entry.getKey();
                    writeFile.writeInt(key.length());
                    writeFile.writeChars(key);
                    writeFile.writeInt(entry.getValue());
                }

            }
            if (this.mStrMap != null && this.mStrMap.size() > 0) {
                writeFile.writeInt(this.mStrMap.size());
                Iterator<Map.Entry<String, String>> iterator = this.mStrMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();

                    writeFile.writeInt(key.length());
                    writeFile.writeChars(key);
                    writeString(writeFile, entry.getValue());
                }

            }

            if (this.mByteArrMap != null && this.mByteArrMap.size() > 0) {
                writeFile.writeInt(this.mByteArrMap.size());
                Iterator<Map.Entry<String, byte[]>> iterator = this.mByteArrMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, byte[]> entry = iterator.next();
                    String key = entry.getKey();
                    writeFile.writeInt(key.length());
                    writeFile.writeChars(key);
                    byte[] byteArr = entry.getValue();
                    // A length prefix lets the reader size and bound-check the array.
                    writeFile.writeInt(byteArr.length);

                    for (byte b : byteArr) {
                        writeFile.writeByte(b);
                    }
                }
            }
        } catch (IOException e) {
            DocumentLogger.e(TAG, "Write Extra Data!!" + e.toString());
            throw e;
        }
    }

    @Override
    public void changeCacheDir(String newPath) {
        // A null path leaves the current file path unchanged.
        if (newPath == null) {
            DocumentLogger.i(TAG, "changeCacheDir() - newPath is null");
            return;
        }
        this.mFilePath = newPath.concat("/" + DATA_FILE_NAME_DOCUMENT);
    }

    public int getCursorPosition() {
        return this.mCursorPosition;
    }

    public int getDBVersion() {
        return this.mDBVersion;
    }

    /**
     * Returns the stored array reference itself; a missing key gives null.
     */
    public byte[] getExtraDataByteArray(String key) {
        byte[] value = null;
        if (this.mByteArrMap != null) {
            value = this.mByteArrMap.get(key);
        }
        return value;
    }

    /**
     * Returns -1 for a null or missing key, which a caller cannot tell apart from a stored -1.
     */
    public int getExtraDataInt(String key) {
        int value = -1;
        if (this.mIntMap != null && key != null) {
            Integer stored = this.mIntMap.get(key);
            if (stored != null) {
                value = stored;
            }
        }
        return value;
    }

    public String getExtraDataString(String key) {
        String value = null;
        if (this.mStrMap != null && key != null) {
            value = this.mStrMap.get(key);
        }
        return value;
    }

    @Override
    public String[] getFileNames() {
        return new String[]{this.mFilePath};
    }

    public int getPropertyFlag() {
        return this.mPropertyFlag;
    }

    /**
     * Null until readFile has run.
     */
    public ArrayList<ReminderData> getReminderData() {
        DocumentLogger.d(TAG, "getReminderData() start! " + getCurrentFormatVersion());
        return this.mReminderDataSet;
    }

    @Override
    public void readFile() throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "readFile() start");

        // Reset before the file is opened, so a failed read still leaves an empty list rather than
        // old reminders.
        this.mReminderDataSet = new ArrayList<>();

        RandomAccessFile fileStream = new RandomAccessFile(this.mFilePath, "r");
        long savedPos, endPos;
        try {
            endPos = fileStream.length();
            // The last three bytes must spell "EOF"; a file shorter than three bytes makes the
            // seek offset negative and fails with an IOException.
            fileStream.seek(endPos - 3);
            StringBuilder strBuilder = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                strBuilder.append((char) fileStream.readByte());
            }
            if (!strBuilder.toString().equals("EOF")) {
                throw new IOException("Fail to load document data file. It is invalid.");
            }

            fileStream.seek(0);
            mCurrentFormatVersion = fileStream.readInt();

            // Versions below 6 are refused with UnsupportedFileException rather than IOException.
            if (mCurrentFormatVersion < 6) {
                throw new UnsupportedFileException("Unsupported format version[" + mCurrentFormatVersion + "]!!");
            }
            savedPos = fileStream.getFilePointer();
            int dataSize = fileStream.readInt();
            // Relative to savedPos, which is 4, so the writer's offset of 24 seeks to byte 28.
            // Seeking by offset skips any bytes between the fixed fields and the extras.
            int extraDataPos = fileStream.readInt();
            this.mPropertyFlag = fileStream.readInt();
            int fieldFlag = fileStream.readInt();
            this.mCursorPosition = fileStream.readInt();
            this.mDBVersion = fileStream.readInt();

            // read extra data
            fileStream.seek(extraDataPos + savedPos);
            readExtraData(fileStream, fieldFlag);

            // Reminder records follow the byte-array section. Each record starts with a length
            // counted from its own length int, and the seek to startPos + length skips any fields
            // not read here.
            if (mCurrentFormatVersion < 15) {
                if ((fieldFlag & FLEXIBLE_EXTRADATA_REMINDER) == FLEXIBLE_EXTRADATA_REMINDER) {
                    int reminderDataSize = fileStream.readInt();
                    for (int i = 0; i < reminderDataSize; i++) {
                        ReminderData data = new ReminderData();
                        long startPos = fileStream.getFilePointer();
                        int length = fileStream.readInt();
                        data.reminderUuid = readString(fileStream);
                        data.time = fileStream.readLong();
                        // add object
                        this.mReminderDataSet.add(data);
                        // seek start position + data length
                        fileStream.seek(startPos + length);
                    }
                }
            }

            // Moves to the end of the data, just before the "EOF" trailer.
            fileStream.seek(savedPos + dataSize);
        } finally {
            fileStream.close();
        }

        DocumentLogger.d(TAG, "readFile() end");
    }

    /**
     * Each setter flags the component as changed.
     */
    public void setCursorPosition(int position) {
        this.mCursorPosition = position;
        this.mIsChanged = true;
    }

    public void setDBVersion(int dbVersion) {
        this.mDBVersion = dbVersion;
        this.mIsChanged = true;
    }

    public void setExtraDataByteArray(String key, byte[] value) {
        if (this.mByteArrMap != null) {
            this.mByteArrMap.put(key, value);
            this.mIsChanged = true;
        }
    }

    /**
     * Setters do nothing when the map is null. HashMap accepts a null key, while the int and
     * string getters return their defaults for one.
     */
    public void setExtraDataInt(String key, Integer value) {
        if (this.mIntMap != null) {
            this.mIntMap.put(key, value);
            this.mIsChanged = true;
        }
    }

    public void setExtraDataString(String key, String value) {
        if (this.mStrMap != null) {
            this.mStrMap.put(key, value);
            this.mIsChanged = true;
        }
    }

}
