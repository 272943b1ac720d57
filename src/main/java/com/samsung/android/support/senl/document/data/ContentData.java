/*
 * Mutable holder for one block of document content. Its public fields hold the block's numeric
 * ids, its text with a list of SpanData ranges, object file ids and a RectF, plus optional
 * Integer-keyed string maps. Nothing here validates them, so readers must handle the zero and null
 * defaults. The nested enums turn a constant into an int id through its declaration position.
 */
package com.samsung.android.support.senl.document.data;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentData {
    /**
     * A fresh instance stores 0 here, which equals ContentType.getId(None).
     */
    public int contentType = 0;
    public int contentId = 0;
    public int thumbnailId = 0;
    public int taskId = 0;
    public int taskState = 0;
    public String text = null;
    public ArrayList<SpanData> spans = null;
    public ArrayList<Integer> objectFileId = null;
    public RectF objectRect = null;
    public String title = null;
    public String body = null;
    public String uri = null;
    public HashMap<Integer, String> extraMap = null;
    /**
     * These TYPE_ID values are independent of ContentType ordinals, so Text has ordinal 1 while
     * TYPE_ID_TODO is 2.
     */
    public static final int TYPE_ID_DEFAULT = 1;
    public static final int TYPE_ID_TODO = 2;
    public static final int TYPE_ID_TODO_DONE = 3;
    public static final int TYPE_ID_VOICE_RECORD = 5;

    /**
     * Every int in a span starts at 0 and customData starts as null, so a span is empty until each
     * field is set.
     */
    public static class SpanData {
        public int spanType = 0;
        public int startPosition = 0;
        public int endPosition = 0;
        public int intervalType = 0;
        public int spanVersion = 0;
        public int arg1 = 0;
        public int arg2 = 0;
        public HashMap<Integer, String> customData = null;
        public static final int KEY_THUMB_IMAGE = 100;
        public static final int KEY_DRAWING_TOP = 401;
        public static final int KEY_DRAWING_BOTTOM = 402;
        public static final int KEY_DRAWING_REAL_IMAGE = 403;
        public static final int KEY_STROKE_SPD_PATH = 501;
        public static final int SPAN_TYPE_BOLD = 11;
        public static final int SPAN_TYPE_ITALIC = 12;
        public static final int SPAN_TYPE_UNDERLINE = 13;
        public static final int SPAN_TYPE_FOREGROUND_COLOR = 14;
    }

    public static class Key {
        public static final int ITEM_HEIGHT = 0;
        public static final int NUMBERED = 1;
        public static final int RATIO = 2;
    }

    public enum ContentType {
        None,
        Text,
        Image,
        HandWriting,
        Drawing,
        Web,
        Map,
        Voice;

        /**
         * The id is the constant's ordinal, so Web maps to 5 and Voice to 7. Reordering or
         * inserting constants changes every stored id after that point.
         */
        public static int getId(ContentType contentType) {
            return contentType.ordinal();
        }
    }

    public enum TaskStatus {
        None,
        Todo,
        Done;

        public static int getId(TaskStatus taskStatus) {
            return taskStatus.ordinal();
        }
    }
}
