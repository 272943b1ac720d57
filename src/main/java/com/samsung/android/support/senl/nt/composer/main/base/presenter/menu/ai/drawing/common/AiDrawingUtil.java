/*
 * Helpers for AI drawing. The first centres a bitmap on a new ARGB_8888 bitmap of a given size.
 * The others decide which selected pen objects are usable. An object counts as usable only if it
 * is a stroke (type 1), a line (type 8), or a shape (type 7) not flagged with converted type 1,
 * and its pen is not one of the marker or highlighter pens listed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AiDrawingUtil {
    private static final String TAG = "AiDrawingUtil";

    /**
     * Despite its name, this method does not resize anything. The source is drawn at its own size,
     * centred by integer division. A larger source is cropped and a smaller one leaves the rest of
     * the new bitmap as created. Example: a 200x100 source on 100x100 is drawn at (-50, 0), so
     * only its middle 100 columns show.
     */
    public static Bitmap getScaledImage(Bitmap src, int dstWidth, int dstHeight) {
        if (src == null) {
            return null;
        }
        Bitmap dstImage = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas dstCanvas = new Canvas(dstImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dstCanvas.drawBitmap(src, (dstWidth - src.getWidth()) / 2,
                (dstHeight - src.getHeight()) / 2,
                paint);
        return dstImage;
    }

    public static Bitmap getScaledImage(Bitmap source, RectF dstRect) {
        // The rectangle's float size is truncated by the cast, so 99.7 becomes 99.
        // Bitmap.createBitmap rejects a zero width or height.
        if (dstRect == null) {
            return null;
        }
        return getScaledImage(source, (int) dstRect.width(), (int) dstRect.height());
    }

    /**
     * Returns on the first unsupported object, and an empty list returns false.
     */
    public static boolean hasUnsupportedObjects(ArrayList<SpenObjectBase> selectedObjectList) {
        for (SpenObjectBase object : selectedObjectList) {
            if (!isSupportedObject(object)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSupportedObject(SpenObjectBase object) {
        String penName = null;
        // The casts below rely on the type code matching the object's class.
        if (1 == object.getType()) {
            SpenObjectStroke stroke = (SpenObjectStroke) object;
            penName = stroke.getPenName();
        } else if (8 == object.getType()) {
            SpenObjectLine line = (SpenObjectLine) object;
            penName = line.getPenName();
        } else if (7 == object.getType()) {
            // Shapes whose extra int "extra_key_converted_type" equals 1 are rejected before their
            // pen is checked.
            int convertedType = object.getExtraDataInt("extra_key_converted_type");
            if (convertedType == 1) {
                return false;
            }
            SpenObjectShape shape = (SpenObjectShape) object;
            penName = shape.getPenName();
        } else {
            return false;
        }

        return isSupportedPen(penName);
    }

    private static boolean isSupportedPen(String penName) {
        // A null pen name matches none of these names and so counts as supported.
        return !"com.samsung.android.sdk.pen.pen.preload.Marker".equals(penName)
                && !"com.samsung.android.sdk.pen.pen.preload.Marker2".equals(penName)
                && !"com.samsung.android.sdk.pen.pen.preload.Marker3".equals(penName)
                && !"com.samsung.android.sdk.pen.pen.preload.Marker4".equals(penName)
                && !"com.samsung.android.sdk.pen.pen.preload.StraightMarker".equals(penName)
                && !"com.samsung.android.sdk.pen.pen.preload.StraightHighlighter".equals(penName);
    }

    /**
     * Filters the given list in place. Matches are collected first and then removed with
     * removeAll, because removing them inside the for-each would throw
     * ConcurrentModificationException.
     */
    public static void removeUnsupportedObjects(List<SpenObjectBase> list, String caller) {
        ArrayList<SpenObjectBase> removeList = new ArrayList<>();
        HashSet<Integer> unsupportedObjectList = new HashSet<>();
        for (SpenObjectBase object : list) {
            if (!isSupportedObject(object)) {
                removeList.add(object);
                // The set keeps only the distinct type codes removed, for the log line.
                unsupportedObjectList.add(object.getType());
            }
        }
        list.removeAll(removeList);
        LoggerBase.d(TAG, "removeUnsupportedObjects, caller: " + caller + ", unsupportedObjectList: " + unsupportedObjectList);
    }
}
