/*
 * Stand-in for the result tree of the device's OCR engine framework (see MOCR): a page of blocks
 * of lines of words of characters, each with its four corner points.
 */
package com.samsung.android.ocr;

import android.graphics.Point;

public class MOCRResult {
    public static class Page {
        public int blockCount;
        public Block[] blocks;
    }

    public static class Block {
        public int lineCount;
        public Line[] lines;
        public Point[] bRect;
    }

    public static class Line {
        public int wordCount;
        public Word[] words;
        public Point[] lRect;
    }

    public static class Word {
        public int charCount;
        public Char[] chars;
        public Point[] wRect;
        public String wordText;
    }

    public static class Char {
        public char unicode;
        public Point[] cRect;
    }
}
