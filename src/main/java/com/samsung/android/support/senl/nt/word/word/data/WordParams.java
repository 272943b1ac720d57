/*
 * Holds the page geometry and the font-size conversion for Word export. Each constructor sets the
 * A4 page size. The boolean form also sets the margins and the background left indentation, and
 * chooses one of two size tables. getFontSize converts a note font size into a Word size: the
 * size, minus the font-size delta, is clamped below at the smallest note size and walked down to
 * the nearest listed note size. That size's position then selects the value from the chosen table.
 */
package com.samsung.android.support.senl.nt.word.word.data;

import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;

import java.util.HashMap;

public class WordParams extends OfficeParams {

    /**
     * 1 inch  = 2.54 cm
     **/
    public static final int INCH_TO_DP = 160;
    public static final int TEXT_RECOGNIZE_DEFAULT_FONT_SIZE = 20;
    public static final double NORMAL_INDENTATION = -42d;
    public static final double LEFT_INDENTATION = -42d;
    public static final double LONG_INDENTATION = -237d;
    public static final double MARGIN_TOP = -18d;
    public static final int MARGIN = 36;
    private static final double[] sizeInNormal = {
            1.5d,//1
            3.5d,//2
            5.0d,//3
            7.0d,//4
            9.0d,//5
            10.5d,//6
            12.5d,//7
            14.5d,//8
            16d,//9
            18d,//10
            20d,//11
            21.5d,//12
            23.5d,//13
            25.5d,//14
            27d,//15
            29.5d,//16
            30.5d,//17
            32.5d,//18
            34d,//19
            36d,//20
            37.5d,//21
            40d,//22
            43d,//23
            43.5d,//24
            44.5d,//25
            48.5d,//26
            49d,//27
            53d,//28
            54.5d,//29
            58d,//30
            59d,//31
            61d,//32
            64d,//33
            64d,//34
            66d,//35
            69d,//36
            75d,//37
            75d,//38
            76d,//39
            78.5d,//40
            80d,//41
            84d,//42
            88.5d,//43
            88.5d,//44
            89d,//45
            92d,//46
            93d,//47
            95d,//48
            95d,//49
            95d,//50
            95d,//51
            96d,//52
            96d,//53
            115d,//54
            115d,//55
            120d,//56
    };
    private static final double[] sizeInLong = {
            1d,//1
            2.5d,//2
            3.5d,//3
            5d,//4
            6d,//5
            7.5d,//6
            8.5d,//7
            10d,//8
            11d,//9
            12.5d,//10
            13.5d,//11
            15d,//12
            16.5d,//13
            17.5d,//14
            19d,//15
            20d,//16
            21d,//17
            23d,//18
            24d,//19
            25.5d,//20
            26.5d,//21
            28d,//22
            29d,//23
            30d,//24
            30.5d,//25
            33.5d,//26
            33.5d,//27
            35.5d,//28
            37d,//29
            39d,//30
            41d,//31
            42d,//32
            44d,//33
            44d,//34
            46d,//35
            48d,//36
            51.5d,//37
            54.5d,//38
            54.5d,//39
            55.5d,//40
            56d,//41
            57.5d,//42
            60d,//43
            60d,//44
            62d,//45
            68d,//46
            69d,//47
            69d,//48
            70d,//49
            72d,//50
            72d,//51
            76d,//52
            76d,//53
            78.5d,//54
            80d,//55
            85d,//56

    };
    private static final int[] sizeInNotes = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 30, 31, 32, 33, 35, 36, 37, 39, 40, 41, 43, 44, 45, 47, 48, 49, 51, 52,
            53, 55, 56, 57, 59, 60, 61, 64, 65, 69
    };
    /**
     * This map is static and shared by every instance, and each constructor rebuilds it with the
     * same entries mapping note size to index.
     */
    public static HashMap<Integer, Integer> sSize;
    /**
     * Runs parallel to sizeInNotes: entry i is the Word size for the note size at position i, and
     * both hold 56 values.
     */
    public double[] sizeInWords;


    public WordParams(boolean longIndent) {
        //a4
        mWidth = 1323;
        mHeight = 1870;

        // longIndent selects the wider side margins, LONG_INDENTATION and the long table;
        // otherwise the normal ones are used.
        if (longIndent) {
            setMargin(2130, 0, 2130, 270);
            mBgLeftIndentation = LONG_INDENTATION;
            sizeInWords = sizeInLong;
        } else {
            setMargin(375, 0, 375, 270);
            mBgLeftIndentation = NORMAL_INDENTATION;
            sizeInWords = sizeInNormal;
        }
        configFontSize();
    }

    /**
     * Sets only the page size, and sizeInWords stays null here.
     */
    public WordParams() {
        //a4
        mWidth = 1323;
        mHeight = 1870;
        configFontSize();
    }

    /**
     * Maps each note size to its index, for example 28 to 27 and 69 to 55. Sizes missing from
     * sizeInNotes, such as 29 and 34, get no entry.
     */
    private void configFontSize() {
        sSize = new HashMap<Integer, Integer>();
        int i = 0;
        for (int note : sizeInNotes) {
            sSize.put(note, i++);
        }
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginRight = right;
        mMarginTop = top;
        mMarginBottom = bottom;
    }

    @Override
    public double getFontSize(int size) {
        // Clamping to 1 makes the loop below stop, because 1 is always a key.
        size = Math.max(size - getFontSizeDelta(), sizeInNotes[0]);
        // Walks down to the nearest listed size. With a delta of 0, size 29 becomes 28, which is
        // index 27, giving 53.0 in the normal table or 35.5 in the long one. Any size above 69
        // lands on 69, giving 120.0 or 85.0.
        while (!sSize.containsKey(size)) {
            size--;
        }
        return sizeInWords[sSize.get(size)];
    }

    @Override
    public Integer[] getSizesRecognize() {
        // No recognition sizes are offered, so callers always get an empty array.
        return new Integer[0];
    }

    @Override
    public int getTextRecognizeDefaultFontSize() {
        return TEXT_RECOGNIZE_DEFAULT_FONT_SIZE;
    }

}
