/*
 * Each level holds a mutable list of the next level down, and every getter returns that very list.
 * A recognizer therefore fills the tree by adding to the lists it gets. Corner arrays are stored
 * as passed in, without a copy or a size check.
 */
package com.samsung.android.sdk.ocr;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * What the recognizer read from an image: blocks of lines of words of characters, each with the
 * four corner points of its box. The recognizer fills an empty result in place.
 */
public class OCRResult {
    /**
     * Final and created once, so a list a caller holds stays the one this result uses.
     */
    private final List<BlockData> blockDataList = new ArrayList<>();

    public List<BlockData> getBlockDataList() {
        return blockDataList;
    }

    public static class BlockData {
        private final List<LineData> lineDataList = new ArrayList<>();
        private final Point[] rect;

        public BlockData(Point[] rect) {
            this.rect = rect;
        }

        public List<LineData> getLineDataList() {
            return lineDataList;
        }

        public Point[] getRect() {
            return rect;
        }
    }

    public static class LineData {
        private final List<WordData> wordDataList = new ArrayList<>();
        private final Point[] rect;

        public LineData(Point[] rect) {
            this.rect = rect;
        }

        public List<WordData> getWordDataList() {
            return wordDataList;
        }

        public Point[] getRect() {
            return rect;
        }
    }

    public static class WordData {
        private final List<CharData> charDataList = new ArrayList<>();
        private final Point[] rect;

        public WordData(Point[] rect) {
            this.rect = rect;
        }

        public List<CharData> getCharDataList() {
            return charDataList;
        }

        public Point[] getRect() {
            return rect;
        }
    }

    /**
     * The leaf of the tree holds its recognized text instead of a child list and cannot be changed
     * after construction.
     */
    public static class CharData {
        private final String text;
        private final Point[] rect;

        public CharData(String text, Point[] rect) {
            this.text = text;
            this.rect = rect;
        }

        public String getText() {
            return text;
        }

        public Point[] getRect() {
            return rect;
        }
    }
}
