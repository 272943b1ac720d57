/*
 * Carries content for a drag and drop: its type, span objects, selection, HTML and plain text, and
 * URIs. It also encodes and decodes a clip label string. createClipLabel joins a marker, the
 * source cid, the content type and a StartPosition with '/', and parseClipLabel splits such a
 * label again and accepts it only for the matching cid. StartPosition turns page, point and
 * selection into a comma-separated string and back.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.share;

import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class DropContent {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_OBJECT = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_OBJECT_SPAN = 3;

    public int contentType;
    public ArrayList<SpenObjectBase> contentList;
    public int[] selection;
    public String htmlText;
    public String plainText;
    public ArrayList<Uri> uriList;
    /**
     * These are the indices of the parts after the label is split on '/': index 0 holds the
     * marker, 1 the cid, 2 the content type and 3 the start position.
     */
    static final String CLIP_LABEL = "notes_clip_label";
    public static final int CLIP_LABEL_CID_INDEX = 1;
    public static final int CLIP_LABEL_CONTENT_TYPE_INDEX = 2;
    public static final int CLIP_LABEL_POS_INDEX = 3;

    /**
     * selection is left null; it is read only for text and object-span content.
     */
    public DropContent() {
        plainText = "";
        htmlText = "";
        uriList = new ArrayList<>();
        contentList = new ArrayList<>();
        contentType = TYPE_NONE;
    }

    // format notes_clip_label/cid/content_type/page_index,start_x,start_y,selection_start,selection_end
    public String createClipLabel(int cid, int page_index, @NotNull PointF start) {
        // Other content types always encode a {0,0} selection. For TYPE_TEXT or TYPE_OBJECT_SPAN,
        // selection must be non-null with at least two entries. Example: cid 7, TYPE_TEXT, page 2,
        // point (10.5, 20.0), selection {3,8} gives "notes_clip_label/7/2/2,10.5,20.0,3,8".
        int[] default_selection = {0, 0};
        if (contentType == TYPE_TEXT || contentType == TYPE_OBJECT_SPAN) {
            default_selection = selection;
        }
        StartPosition mStartPos = new StartPosition(page_index, start, default_selection);
        return new StringBuilder().append(CLIP_LABEL).append("/").append(cid).append("/")
                .append(contentType).append("/").append(mStartPos.convertToString()).toString();
    }

    /**
     * The label must contain the marker, split into exactly four parts and carry this cid;
     * otherwise the result is null. The example label above returns four parts for cid 7 and null
     * for cid 8, and null or empty text also gives null.
     */
    public static String[] parseClipLabel(String labelText, int cid) {
        if (!TextUtils.isEmpty(labelText)) {
            if (labelText.contains(CLIP_LABEL)) {
                String[] labels = labelText.split("/");
                if (labels.length == 4 && labels[CLIP_LABEL_CID_INDEX].equals(String.valueOf(cid))) {
                    return labels;
                }
            }
        }
        return null;
    }

    public static class StartPosition {
        private final int mPageIndex;
        private final float mStartX;
        private final float mStartY;
        private final int mSelectionStart;
        private final int mSelectionEnd;
        public static final String SEPERATOR = ",";

        public StartPosition(int pageIndex, @NotNull PointF pos, @Size(2) int[] selection) {
            mPageIndex = pageIndex;
            mStartX = pos.x;
            mStartY = pos.y;
            mSelectionStart = selection[0];
            mSelectionEnd = selection[1];
        }

        @Override
        public String toString() {
            return "StartPosition{" +
                    "mPageIndex=" + mPageIndex +
                    ", mStartX=" + mStartX +
                    ", mStartY=" + mStartY +
                    ", mSelectionStart=" + mSelectionStart +
                    ", mSelectionEnd=" + mSelectionEnd +
                    '}';
        }

        /**
         * This is the inverse of convertToString and expects five comma-separated numbers. Fewer
         * parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
         * NumberFormatException.
         */
        public StartPosition(String resolvedContentText) {
            String[] infos = resolvedContentText.split(SEPERATOR);
            mPageIndex = Integer.parseInt(infos[0]);
            mStartX = Float.parseFloat(infos[1]);
            mStartY = Float.parseFloat(infos[2]);
            mSelectionStart = Integer.parseInt(infos[3]);
            mSelectionEnd = Integer.parseInt(infos[4]);
        }

        /**
         * Commas separate the fields so the result fits in one '/'-delimited part of the clip
         * label.
         */
        public String convertToString() {
            return mPageIndex + SEPERATOR +
                    mStartX + SEPERATOR +
                    mStartY + SEPERATOR +
                    mSelectionStart + SEPERATOR +
                    mSelectionEnd;
        }

        public int getPageIndex() {
            return mPageIndex;
        }

        public int getSelectionEnd() {
            return mSelectionEnd;
        }

        public int getSelectionStart() {
            return mSelectionStart;
        }

        public float getStartX() {
            return mStartX;
        }

        public float getStartY() {
            return mStartY;
        }
    }
}
