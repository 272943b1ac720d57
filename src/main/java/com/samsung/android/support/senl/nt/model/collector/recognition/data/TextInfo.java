/*
 * Plain record of one recognized text or link item with its page, geometry and colour;
 * ResultTextRecognition fills either the text fields or the link fields, leaving the others null
 * or default.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.data;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class TextInfo {
    public static final int CONTENT_TYPE_HANDWRITING = 1;
    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int LINK_TYPE_NONE = -1;
    public ArrayList<Integer> handleList;
    public Rect lastCharRect;
    public Rect leftCharRect;
    public String linkStr;
    public String originalStr;
    public String pageUuid;
    public int pageWidth;
    public RectF rect;
    public String repObjectUuid;
    public String str;
    public int strokeColor;
    public Rect strokeRect;
    /**
     * Default to CONTENT_TYPE_TEXT and LINK_TYPE_NONE until set.
     */
    public int contentType = 0;
    public int linkType = -1;
}
