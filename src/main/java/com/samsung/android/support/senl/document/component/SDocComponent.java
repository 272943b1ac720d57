/*
 * Base for document parts that each own one or more files, track whether their in-memory data has
 * changed, and serialise strings in a shared length-prefixed UTF-16 big-endian form. Subclasses
 * set mIsChanged from their setters, report their file paths through getFileNames, and implement
 * readFile, writeFile and changeCacheDir. readString and writeString are the matching pair used
 * for every string field.
 */
package com.samsung.android.support.senl.document.component;

import com.samsung.android.support.senl.document.exception.UnsupportedFileException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public abstract class SDocComponent {
    private static final String TAG = "SDocComponent";

    /**
     * Oldest format version that readers accept; files with a lower version are rejected.
     */
    public static final int BASE_FORMAT_VERSION = 6;

    /**
     * Version written at the head of every file a subclass produces.
     */
    public static final int FORMAT_VERSION = 18;

    static final String END_FILE_TAG_SDOC = "Document for SAMSUNG Note";

    static final int END_FILE_TAG_SDOC_SIZE = 25;

    /**
     * Three-byte ASCII trailer that is appended to data files and checked before parsing.
     */
    static final String END_FILE_TAG_DATA = "EOF";

    static final int END_FILE_TAG_DATA_SIZE = 3;

    boolean mIsChanged = false;

    /**
     * Version taken from the files parsed by readFile; 0 until then.
     */
    int mCurrentFormatVersion = 0;

    public int getCurrentFormatVersion() {
        return mCurrentFormatVersion;
    }

    public boolean isChanged() {
        return mIsChanged;
    }

    public void resetIsChanged() {
        mIsChanged = false;
    }

    public abstract String[] getFileNames();

    /**
     * Reads an int character count followed by that many UTF-16BE chars. A count of 0 or less
     * gives null, and a count whose bytes exceed what is left in the file throws IOException.
     * Bytes are decoded in 1024-byte chunks: a count of 600 is 1200 bytes, decoded as one
     * 1024-byte chunk and then 176 bytes.
     */
    public String readString(RandomAccessFile raf) throws IOException {

        int charSequenceSize = raf.readInt();

        StringBuilder strBuilder = null;
        if (charSequenceSize > 0) {
            long remaining = raf.length() - raf.getFilePointer();
            if ((long) charSequenceSize * 2 > remaining) {
                throw new IOException("Invalid string size[" + charSequenceSize + "]");
            }
            byte[] buffer = new byte[1024 + 2];
            strBuilder = new StringBuilder(charSequenceSize);
            int length = charSequenceSize * 2;
            while (length > 1024) {
                int count = raf.read(buffer, 0, 1024);
                length -= 1024;

                // When the top six bits equal 54, the chunk's last UTF-16 unit is a high surrogate
                // (0xD800 to 0xDBFF). Two more bytes are then read, so the surrogate pair is
                // decoded together instead of being split across chunks.
                if (((buffer[1024 - 2] & 0xff) >> 2) == 54) {
                    if (length >= 2) {
                        int strEndByte = raf.read(buffer, 1024, 2);
                        count += strEndByte;
                        length -= strEndByte;
                    }
                }
                strBuilder.append(new String(buffer, 0, count, StandardCharsets.UTF_16BE));
            }

            if (length > 0) {
                int count = raf.read(buffer, 0, length);
                strBuilder.append(new String(buffer, 0, count, StandardCharsets.UTF_16BE));
            }
        }

        return (strBuilder == null) ? null : strBuilder.toString();
    }

    /**
     * Writes the character count, then each char as two big-endian bytes, which is the form
     * readString expects. Null and empty both write a count of 0, so an empty string reads back as
     * null.
     */
    public void writeString(RandomAccessFile raf, String charSequence) throws IOException {
        int charSequenceSize = 0;
        if (charSequence != null && charSequence.length() > 0) {
            charSequenceSize = charSequence.length();
        }

        raf.writeInt(charSequenceSize);
        if (charSequenceSize > 0) {
            raf.writeChars(charSequence);
        }
    }

    public abstract void writeFile() throws IOException;

    public abstract void readFile() throws UnsupportedFileException, IOException;

    public abstract void changeCacheDir(String newPath);
}
