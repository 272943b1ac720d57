/*
 * Abstract base for document components that subclasses extend to read and write their own files;
 * this class holds a changed flag and a format version. It also provides a shared string codec: a
 * 4-byte char count followed by UTF-16BE code units. A null or empty string is written as count 0
 * and is read back as null.
 */
package com.samsung.android.sdk.composer.document.sdoc.util;

import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public abstract class ComponentUtil {
    public static final int BASE_FORMAT_VERSION = 6;
    public static final int FORMAT_VERSION = 31;
    /**
     * Equals the character count of END_FILE_TAG_SDOC, so the two must change together.
     */
    static final int END_FILE_TAG_SDOC_SIZE = 25;
    static final String END_FILE_TAG_SDOC = "Document for SAMSUNG Note";
    /**
     * Equals the length of END_FILE_TAG_DATA.
     */
    static final int END_FILE_TAG_DATA_SIZE = 3;
    static final String END_FILE_TAG_DATA = "EOF";

    private static final String TAG = "SDocComponent";

    /**
     * Nothing in this class assigns these fields, so they stay false and 0 until package-level
     * subclasses set them.
     */
    boolean mIsChanged = false;
    int mCurrentFormatVersion = 0;

    public boolean isChanged() {
        return mIsChanged;
    }

    public int getCurrentFormatVersion() {
        return mCurrentFormatVersion;
    }

    public abstract void changeCacheDir(String path);

    public abstract void readFile() throws SpenSDocUnsupportedFileException,
            SpenSDocUnsupportedVersionException, IOException;

    public abstract void writeFile() throws IOException;

    public abstract String[] getFileNames();

    /**
     * Reads a count of UTF-16 code units, then twice that many bytes in chunks of up to 1024,
     * decoding each chunk as UTF-16BE. A count of 0 or less returns null. Example: count 600 needs
     * 1200 bytes, read as 1024 (512 chars) and then 176 (88 chars).
     */
    public String readString(RandomAccessFile file) throws IOException {
        String strValue = null;
        // Two spare bytes past the 1024-byte chunk let a chunk grow by one code unit below.
        byte[] byteBuffer = new byte[1026];
        int strLength = file.readInt();

        if (strLength > 0) {
            StringBuilder sBuilder = new StringBuilder(strLength);
            int bufferSize = 1024;
            int readSize;
            int readPos = strLength * 2;
            int totalReadSize;

            while (readPos > bufferSize) {
                totalReadSize = file.read(byteBuffer, 0, bufferSize);
                readPos -= bufferSize;

                // (b >> 2) == 0x36 holds for high bytes 0xD8–0xDB, meaning the chunk ends in a
                // high surrogate. Its low surrogate is then read into the same chunk so the pair
                // is never split across two decodes.
                if (((byteBuffer[bufferSize - 2] & 0x000000FF) >> 2) == 0x36) {
                    if (readPos >= 2) {
                        readSize = file.read(byteBuffer, bufferSize, 2);
                        totalReadSize += readSize;
                        readPos -= readSize;
                    }
                }
                sBuilder.append(new String(byteBuffer, 0, totalReadSize, StandardCharsets.UTF_16BE));
            }

            if (readPos > 0) {
                totalReadSize = file.read(byteBuffer, 0, readPos);
                sBuilder.append(new String(byteBuffer, 0, totalReadSize, StandardCharsets.UTF_16BE));
            }
            strValue = sBuilder != null ? sBuilder.toString() : null;
        }
        return strValue;
    }

    /**
     * writeChars emits each char as two big-endian bytes, the same form readString decodes.
     */
    public void writeString(RandomAccessFile raFile, String str) throws IOException {
        if (str != null && str.length() > 0) {
            raFile.writeInt(str.length());
            raFile.writeChars(str);
        } else {
            raFile.writeInt(0);
        }
    }
}
