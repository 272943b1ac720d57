/*
 * Holds one formatting span over a text range: a type fixed at construction, start and end
 * offsets, an expansion mode, a type-dependent value kept in two int slots or a float font size,
 * and integer-keyed string data. Type-specific getters return a default when the span's type
 * differs, and the matching setters then do nothing. writeBinary emits the type, range, expansion,
 * a version, the value slots and the custom entries. readBinary begins at the start offset, so the
 * caller must read that leading type and build the span with it before calling. getBinarySize
 * derives a byte count from the custom entries.
 */
package com.samsung.android.sdk.composer.document.sdoc.textspan;

import android.graphics.Color;
import android.util.Log;

import com.samsung.android.sdk.pen.SpenError;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SpenTextSpan {
    public static final int DATETIME_TYPE_ENGLISH_DATE = 5;
    public static final int DATETIME_TYPE_ENGLISH_DATE_TIME = 7;
    public static final int DATETIME_TYPE_ENGLISH_KEYWORD_DATE = 9;
    public static final int DATETIME_TYPE_ENGLISH_KEYWORD_TIME = 10;
    public static final int DATETIME_TYPE_ENGLISH_TIME = 6;
    public static final int DATETIME_TYPE_ENGLISH_TIME_DATE = 8;
    public static final int DATETIME_TYPE_KOREAN_DATE = 11;
    public static final int DATETIME_TYPE_KOREAN_DATE_TIME = 13;
    public static final int DATETIME_TYPE_KOREAN_KEYWORD_DATE = 15;
    public static final int DATETIME_TYPE_KOREAN_KEYWORD_TIME = 16;
    public static final int DATETIME_TYPE_KOREAN_TIME = 12;
    public static final int DATETIME_TYPE_KOREAN_TIME_DATE = 14;
    public static final int DATETIME_TYPE_NONE = 0;
    public static final int DATETIME_TYPE_STANDARD_DATE = 1;
    public static final int DATETIME_TYPE_STANDARD_DATE_TIME = 3;
    public static final int DATETIME_TYPE_STANDARD_TIME = 2;
    public static final int DATETIME_TYPE_STANDARD_TIME_DATE = 4;
    public static final int DATETIME_TYPE_WESTERN_DATE = 17;
    public static final int DATETIME_TYPE_WESTERN_DATE_TIME = 18;
    public static final int DATETIME_TYPE_WESTERN_KEYWORD_DATE = 20;
    public static final int DATETIME_TYPE_WESTERN_KEYWORD_TIME = 21;
    public static final int DATETIME_TYPE_WESTERN_TIME_DATE = 19;
    public static final int HYPERTEXT_TYPE_ADDRESS = 4;
    public static final int HYPERTEXT_TYPE_DATETIME = 5;
    public static final int HYPERTEXT_TYPE_EMAIL = 2;
    public static final int HYPERTEXT_TYPE_FORMULA = 6;
    public static final int HYPERTEXT_TYPE_NONE = 0;
    public static final int HYPERTEXT_TYPE_PHONE = 3;
    public static final int HYPERTEXT_TYPE_URL = 1;
    /**
     * Expansion modes form the contiguous range 0 to 3 that init and setExpansion accept; the
     * one-argument constructor uses exclusive-inclusive.
     */
    public static final int SPAN_EXCLUSIVE_EXCLUSIVE = 2;
    public static final int SPAN_EXCLUSIVE_INCLUSIVE = 3;
    public static final int SPAN_INCLUSIVE_EXCLUSIVE = 0;
    public static final int SPAN_INCLUSIVE_INCLUSIVE = 1;
    /**
     * Version of the binary span format.
     */
    private static final int SPAN_VERSION = 1;
    /**
     * Only types 11 through 20 pass the constructor check, so a span can never be built as
     * TYPE_NONE.
     */
    public static final int TYPE_BACKGROUND_COLOR = 19;
    public static final int TYPE_BOLD = 11;
    public static final int TYPE_COMPOSING = 18;
    public static final int TYPE_COMPOSING_BACKGROUND_COLOR = 17;
    public static final int TYPE_COMPOSING_TAG = 20;
    public static final int TYPE_FONT_SIZE = 15;
    public static final int TYPE_FOREGROUND_COLOR = 14;
    public static final int TYPE_HYPERTEXT = 16;
    public static final int TYPE_ITALIC = 12;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_UNDERLINE = 13;
    private int mType = TYPE_NONE;
    private int mStart = 0;
    private int mEnd = 0;
    private int mExpansion = SPAN_EXCLUSIVE_INCLUSIVE;
    /**
     * Type-dependent value: 1 or 0 for the toggle types, a color int for the color types, and the
     * hypertext kind for TYPE_HYPERTEXT.
     */
    private int mArg1 = 0;
    /**
     * Date-time kind, reported only when the span is hypertext of kind DATETIME.
     */
    private int mArg2 = 0;
    /**
     * Custom entries are stored and serialized, but copy and isSame ignore them.
     */
    private HashMap<Integer, String> mCustomData = new HashMap<Integer, String>();
    /**
     * Used instead of mArg1 for TYPE_FONT_SIZE, and it takes the same slot in the binary layout.
     */
    private float mFontSize = 0;

    /**
     * Builds a span with the empty range 0 to 0 and exclusive-inclusive expansion.
     */
    public SpenTextSpan(int type) {
        init(type, 0, 0, SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public SpenTextSpan(int type, int start, int end, int expansion) {
        init(type, start, end, expansion);
    }

    private void init(int type, int start, int end, int expansion) {
        // Types outside 11 to 20, including TYPE_NONE, are reported as E_OUT_OF_RANGE through
        // SpenError.
        if (type < TYPE_BOLD || type > TYPE_COMPOSING_TAG) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }

        if (expansion < SPAN_INCLUSIVE_EXCLUSIVE || expansion > SPAN_EXCLUSIVE_INCLUSIVE) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }

        mType = type;
        mStart = start;
        mEnd = end;
        mExpansion = expansion;

        // Toggle types start switched on, so a new bold span stays enabled until
        // setProrpertyEnabled(false) is called.
        if (type == TYPE_BOLD || type == TYPE_ITALIC || type == TYPE_UNDERLINE || type == TYPE_COMPOSING
                || type == TYPE_COMPOSING_TAG) {
            mArg1 = 1;
        }
    }

    /**
     * Reads a length-prefixed string in writeString's layout: an int count of UTF-16 code units,
     * then two big-endian bytes per unit. A count of zero or less yields null, so an empty string
     * written earlier reads back as null.
     */
    private String readString(RandomAccessFile dos) throws IOException {
        int len = dos.readInt();

        String getStr = null;

        if (len > 0) {
            long remaining = dos.length() - dos.getFilePointer();
            // Rejects counts whose byte size exceeds what is left in the file before any buffer
            // work starts; the long cast keeps the doubling from overflowing.
            if ((long) len * 2 > remaining) {
                throw new IOException("String length " + len + " exceeds remaining data");
            }

            final int MAX_SIZE = 1024;

            // Two spare bytes for a four byte character at the edge of a chunk
            byte[] buffer = new byte[MAX_SIZE + 2];

            StringBuilder sb = new StringBuilder(len);

            // For 600 characters this is 1200 bytes: the loop decodes one 1024 byte chunk and the
            // tail step decodes the remaining 176.
            int currRestSize = len * 2; // byte size of string data

            while (currRestSize > MAX_SIZE) {
                int readSize = dos.read(buffer, 0, MAX_SIZE);
                if (readSize < 0) {
                    throw new IOException("Unexpected end of string data");
                }
                currRestSize -= MAX_SIZE;

                // In case a four byte character is at the edge of the chunk, read its second half too.
                if (((buffer[MAX_SIZE - 2] & 0x00FF) >> 2) == 0x36) {
                    if (currRestSize >= 2) {
                        int readSize2 = dos.read(buffer, MAX_SIZE, 2);
                        if (readSize2 < 0) {
                            throw new IOException("Unexpected end of string data");
                        }
                        readSize += readSize2;
                        currRestSize -= readSize2;
                    }
                }

                // Each chunk is decoded into its own String, which is why a surrogate pair must
                // not be split at the chunk edge.
                sb.append(new String(buffer, 0, readSize, StandardCharsets.UTF_16BE));
            }

            if (currRestSize > 0) {
                int readSize = dos.read(buffer, 0, currRestSize);
                if (readSize < 0) {
                    throw new IOException("Unexpected end of string data");
                }

                sb.append(new String(buffer, 0, readSize, StandardCharsets.UTF_16BE));
            }

            getStr = sb.toString();
        }

        if (getStr == null) {
            return null;
        } else {
            return getStr;
        }
    }

    /**
     * Writes a char count, then each char as two big-endian bytes via writeChars, the layout
     * readString decodes as UTF_16BE; null and empty strings both write a count of 0.
     */
    private void writeString(RandomAccessFile dos, String string) throws IOException {
        int nStringLen = 0;
        if (string != null && string.length() > 0) {
            nStringLen = string.length();
        }

        dos.writeInt(nStringLen);

        if (nStringLen > 0) {
            dos.writeChars(string);
        }
    }

    /**
     * Copies range, expansion and the type-specific value from a span of the same type, returning
     * false for null or a different type; custom data is not copied.
     */
    public boolean copy(SpenTextSpan textSpan) {
        if (textSpan == null || textSpan.getType() != getType()) {
            return false;
        }

        // setPosition applies its start-not-after-end check to the source values.
        setPosition(textSpan.getStart(), textSpan.getEnd());
        setExpansion(textSpan.getExpansion());
        switch (textSpan.getType()) {
        case TYPE_BOLD:
        case TYPE_ITALIC:
        case TYPE_UNDERLINE:
        case TYPE_COMPOSING:
        case TYPE_COMPOSING_TAG:
            setProrpertyEnabled(textSpan.isPropertyEnabled());
            break;
        case TYPE_FOREGROUND_COLOR:
            setForegroundColor(textSpan.getForegroundColor());
            break;
        case TYPE_FONT_SIZE:
            // Assigned directly, so the positive-size check in setFontSize is bypassed.
            mFontSize = textSpan.getFontSize();
            break;
        case TYPE_HYPERTEXT:
            // The hypertext kind is set first because setDateTimeType keeps its value only when
            // the kind is already DATETIME.
            setHypertextType(textSpan.getHypertextType());
            setDateTimeType(textSpan.getDateTimeType());
            break;
        case TYPE_BACKGROUND_COLOR:
            setBackgroundColor(textSpan.getBackgroundColor());
            break;
        case TYPE_COMPOSING_BACKGROUND_COLOR:
            setComposingBackgroundColor(textSpan.getComposingBackgroundColor());
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Returns Color.BLACK when the span is not a background-color span.
     */
    public int getBackgroundColor() {
        if (mType != TYPE_BACKGROUND_COLOR) {
            return Color.BLACK;
        }
        return mArg1;
    }

    /**
     * Counts 36 fixed bytes plus, for each custom entry, a four byte key, a four byte length and
     * two bytes per char; one entry holding "ab" gives 36 + 4 + 4 + 4 = 48.
     */
    public int getBinarySize() {
        int size = 4 + 4 + 4 + 4 + 4 + 4 + (4 + 4 + 4);

        for (Map.Entry<Integer, String> entry : mCustomData.entrySet()) {
            String value = entry.getValue();
            size += 4 + (4 + (value == null ? 0 : value.length() * 2));
        }

        return size;
    }

    /**
     * Returns 0 rather than a color for other span types.
     */
    public int getComposingBackgroundColor() {
        if (mType != TYPE_COMPOSING_BACKGROUND_COLOR) {
            return 0;
        }
        return mArg1;
    }

    public String getCustomData(int key) {
        return mCustomData.get(key);
    }

    /**
     * Returns the stored kind only for a hypertext span whose kind is DATETIME; otherwise
     * DATETIME_TYPE_NONE, even if mArg2 still holds an older value.
     */
    public int getDateTimeType() {
        if (mType != TYPE_HYPERTEXT) {
            return DATETIME_TYPE_NONE;
        }

        if (mArg1 == HYPERTEXT_TYPE_DATETIME) {
            return mArg2;
        }
        return DATETIME_TYPE_NONE;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getExpansion() {
        return mExpansion;
    }

    /**
     * Spans of other types report 0.0f.
     */
    public float getFontSize() {
        if (mType != TYPE_FONT_SIZE) {
            return 0.0f;
        }
        return mFontSize;
    }

    public int getForegroundColor() {
        if (mType != TYPE_FOREGROUND_COLOR) {
            return Color.BLACK;
        }
        return mArg1;
    }

    public int getHypertextType() {
        if (mType != TYPE_HYPERTEXT) {
            return HYPERTEXT_TYPE_NONE;
        }
        return mArg1;
    }

    public int getStart() {
        return mStart;
    }

    public int getType() {
        return mType;
    }

    public boolean hasCustomData(int key) {
        return mCustomData.containsKey(key);
    }

    /**
     * Types without an on/off flag always report true; toggle types report whether mArg1 is
     * nonzero.
     */
    public boolean isPropertyEnabled() {
        if (mType != TYPE_BOLD && mType != TYPE_ITALIC && mType != TYPE_UNDERLINE && mType != TYPE_COMPOSING
                && mType != TYPE_COMPOSING_TAG) {
            return true;
        }

        if (mArg1 == 0) {
            return false;
        }
        return true;
    }

    /**
     * Compares type, range, expansion and the type-specific value through the getters; custom data
     * is not compared.
     */
    public boolean isSame(SpenTextSpan textSpan) {
        if (textSpan == null) {
            return false;
        }
        if (textSpan.getType() != getType() || textSpan.getStart() != getStart() || textSpan.getEnd() != getEnd()
                || textSpan.getExpansion() != getExpansion()) {
            return false;
        }

        switch (textSpan.getType()) {
        case TYPE_BOLD:
        case TYPE_ITALIC:
        case TYPE_UNDERLINE:
        case TYPE_COMPOSING:
        case TYPE_COMPOSING_TAG:
            if (textSpan.isPropertyEnabled() != isPropertyEnabled()) {
                return false;
            }
            break;
        case TYPE_FOREGROUND_COLOR:
            if (textSpan.getForegroundColor() != getForegroundColor()) {
                return false;
            }
            break;
        case TYPE_FONT_SIZE:
            // Exact float comparison, so sizes differing only by rounding count as different.
            if (textSpan.getFontSize() != getFontSize()) {
                return false;
            }
            break;
        case TYPE_HYPERTEXT:
            if (textSpan.getHypertextType() != getHypertextType() || textSpan.getDateTimeType() != getDateTimeType()) {
                return false;
            }
            break;
        case TYPE_BACKGROUND_COLOR:
            if (textSpan.getBackgroundColor() != getBackgroundColor()) {
                return false;
            }
            break;
        case TYPE_COMPOSING_BACKGROUND_COLOR:
            if (textSpan.getComposingBackgroundColor() != getComposingBackgroundColor()) {
                return false;
            }
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Fills this span from writeBinary's layout, starting after the type int; returns true or lets
     * an IOException escape when reading fails.
     */
    public boolean readBinary(RandomAccessFile dis) throws IOException {
        mStart = dis.readInt();
        mEnd = dis.readInt();
        mExpansion = dis.readInt();
        Log.d("SpenTextSpan", "readBinary() type : " + mType + " / start : " + mStart + " / end : " + mEnd + " / extension : " + mExpansion);

        dis.readInt(); // span version, not used
        // The value slot is a float for font-size spans and an int otherwise, matching
        // writeBinary; mArg1 keeps its prior value for font-size spans.
        if (mType == TYPE_FONT_SIZE) {
            mFontSize = dis.readFloat();
        } else {
            mArg1 = dis.readInt();
        }
        mArg2 = dis.readInt();
        Log.d("SpenTextSpan", "readBinary() FontSize : " + mFontSize + " / mArg1 : " + mArg1 + " / mArg2 : " + mArg2);

        int customSize = dis.readInt();
        if (customSize > 0) {
            long remaining = dis.length() - dis.getFilePointer();
            // Each entry needs at least eight bytes for its key and length, so a count whose
            // minimum size exceeds the remaining bytes is rejected before the map is touched.
            if ((long) customSize * 8 > remaining) {
                throw new IOException("Custom data count " + customSize + " exceeds remaining data");
            }
            if (mCustomData == null) {
                mCustomData = new HashMap<Integer, String>();
            }
            // Existing entries are dropped only when the stored count is positive; a count of zero
            // leaves the current map as it was.
            mCustomData.clear();

            Log.d("SpenTextSpan", "readBinary() customSize : " + customSize);
            for (int i = 0; i < customSize; i++) {
                int nKey = dis.readInt();
                String value = readString(dis);

                // A duplicate key in the stream overwrites the earlier value.
                mCustomData.put(nKey, value);
            }
        }

        return true;
    }

    public void setBackgroundColor(int backgroundColor) {
        if (mType == TYPE_BACKGROUND_COLOR) {
            mArg1 = backgroundColor;
        }
    }

    public void setComposingBackgroundColor(int composingBackgroundColor) {
        if (mType == TYPE_COMPOSING_BACKGROUND_COLOR) {
            mArg1 = composingBackgroundColor;
        }
    }

    public void setCustomData(int key, String value) {
        mCustomData.put(key, value);
    }

    /**
     * The range 0 to 21 is checked for every span type, but the value is kept only for hypertext
     * spans already set to the DATETIME kind, so setHypertextType must come first.
     */
    public void setDateTimeType(int dateTimeType) {
        if (dateTimeType < DATETIME_TYPE_NONE || dateTimeType > DATETIME_TYPE_WESTERN_KEYWORD_TIME) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }

        if (mType == TYPE_HYPERTEXT) {
            if (mArg1 == HYPERTEXT_TYPE_DATETIME) {
                mArg2 = dateTimeType;
            }
        }
    }

    public void setExpansion(int expansion) {
        if (expansion < SPAN_INCLUSIVE_EXCLUSIVE || expansion > SPAN_EXCLUSIVE_INCLUSIVE) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        mExpansion = expansion;
    }

    /**
     * A non-positive size is reported even on spans of other types, while a positive size on them
     * is silently ignored.
     */
    public void setFontSize(float fontSize) {
        if (fontSize > 0) {
            if (mType == TYPE_FONT_SIZE) {
                mFontSize = fontSize;
            }
        } else {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
    }

    public void setForegroundColor(int foregroundColor) {
        if (mType == TYPE_FOREGROUND_COLOR) {
            mArg1 = foregroundColor;
        }
    }

    /**
     * Valid kinds run 0 to 6; switching away from DATETIME leaves mArg2 stored but hidden by
     * getDateTimeType.
     */
    public void setHypertextType(int hypertextType) {
        if (hypertextType < HYPERTEXT_TYPE_NONE || hypertextType > HYPERTEXT_TYPE_FORMULA) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }

        if (mType == TYPE_HYPERTEXT) {
            mArg1 = hypertextType;
        }
    }

    /**
     * Equal start and end are accepted; negative offsets are not checked.
     */
    public void setPosition(int start, int end) {
        if (start > end) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        mStart = start;
        mEnd = end;
    }

    /**
     * Stores 1 or 0 in mArg1 for the toggle types and does nothing for any other type.
     */
    public void setProrpertyEnabled(boolean enable) {
        if (mType == TYPE_BOLD || mType == TYPE_ITALIC || mType == TYPE_UNDERLINE || mType == TYPE_COMPOSING
                || mType == TYPE_COMPOSING_TAG) {
            mArg1 = (enable == true ? 1 : 0);
        }
    }

    /**
     * Writes type, start, end, expansion, SPAN_VERSION, the value slot, mArg2, the custom count,
     * then each key with its string; returns true unless an IOException is thrown.
     */
    public boolean writeBinary(RandomAccessFile dos) throws IOException {
        dos.writeInt(mType);
        dos.writeInt(mStart);
        dos.writeInt(mEnd);
        dos.writeInt(mExpansion);
        dos.writeInt(SPAN_VERSION);
        Log.d("SpenTextSpan", "writeBinary() type : " + mType + " / start : " + mStart + " / end : " + mEnd + " / extension : " + mExpansion);

        // Font-size spans put the float in the slot other types use for mArg1, so readBinary must
        // already know the type to decode it.
        if (mType == TYPE_FONT_SIZE) {
            dos.writeFloat(mFontSize);
        } else {
            dos.writeInt(mArg1);
        }
        dos.writeInt(mArg2);
        Log.d("SpenTextSpan", "writeBinary() mFontSize : " + mFontSize + " / mArg1 : " + mArg1 + " / mArg2 : " + mArg2);

        int customSize = 0;
        if (mCustomData != null && mCustomData.size() > 0) {
            customSize = mCustomData.size();
        }

        Log.d("SpenTextSpan", "writeBinary() customSize: " + customSize);
        dos.writeInt(customSize);
        if (mCustomData != null && mCustomData.size() > 0) {
            // Entries come out in HashMap iteration order, so their order in the file is not
            // defined; readBinary rebuilds the map and does not depend on it.
            for (Map.Entry<Integer, String> entry : mCustomData.entrySet()) {
                Integer nKey = entry.getKey();
                String value = entry.getValue();

                dos.writeInt(nKey);
                writeString(dos, value);
            }
        }

        return true;
    }
}
