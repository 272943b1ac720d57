/*
 * Reads a beautifier recognition result from a native handle once, in the constructor, and keeps
 * it as Java objects. For each handwriting data entry it turns every stroke's point arrays into a
 * pen stroke appended to one shared container, then records that entry's line text. Both getters
 * call checkResult before returning the stored objects themselves.
 */
package com.samsung.android.sdk.pen.recogengine.preload;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;
import com.samsung.android.sdk.pen.recogengine.interfaces.SpenRecognizerResultBeautifierInterface;

import java.util.ArrayList;
import java.util.List;

public class SpenRecognizerResultBeautifier extends SpenRecognizerResult implements SpenRecognizerResultBeautifierInterface {
    private static final String TAG = "SpenRecognizerResultBeautifier";
    /**
     * Holds the strokes of all entries in native order, entry by entry and then stroke by stroke,
     * with no marker where one entry ends.
     */
    private final SpenObjectContainer mObjectContainer;
    /**
     * Gets exactly one string per entry, so index i matches entry i.
     */
    private final List<String> mLineTextList;
    /**
     * Pen name given to every stroke built here.
     */
    private final String DEFAULT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";

    public SpenRecognizerResultBeautifier(long handle) {
        super(handle, SpenRecognizerResultInterface.ResultType.BEAUTIFIER);

        this.mObjectContainer = new SpenObjectContainer();
        this.mLineTextList = new ArrayList<>();

        // Get HW data count.
        int HwDataCount = SpenRecognizerLib.SPenRecognizerResultBeautifierInterface_GetHwrDataSize(handle);
        Log.d(TAG, "Beautifier result : HwrData count = " + HwDataCount);

        // Get from HwData which includes strokes and line text(that in handwriting stroke).
        for (int i = 0; i < HwDataCount; i++) {

            // Get Strokes count in an line.
            int StrokeCount = SpenRecognizerLib.SPenRecognizerResultBeautifierInterface_GetHwrData_StrokeSize(handle, i);
            Log.d(TAG, "Beautifier result : Stroke count = " + StrokeCount);

            // Make Object Strokes with beautifying points.
            for (int j = 0; j < StrokeCount; j++) {
                // Get beautifying strokes points
                List<float[]> listPoints =  SpenRecognizerLib.SPenRecognizerResultBeautifierInterface_GetHwrData_StrokePoints(handle, i, j);
                Log.d(TAG, "Beautifier result : Point count = " + listPoints.size());

                // Convert to pen object point data.
                int pointSize = listPoints.size();
                // Three parallel arrays of equal length, one slot per point.
                PointF[] PenPoint = new PointF[pointSize];
                float[]  PenPressure = new float[pointSize];
                int[]    PenTimeStamp = new int[pointSize];

                for (int index = 0; index < pointSize; index++) {
                    float[] point = listPoints.get(index);
                    // Only the first two values of each point array are used, as x and y.
                    PenPoint[index] = new PointF(point[0], point[1]);
                    // Every point gets the same pressure, 1.0.
                    PenPressure[index] = 1.0f;
                    // The timestamp is the uptime at conversion, cast to int, so points in one
                    // stroke carry nearly equal times.
                    PenTimeStamp[index] = (int) SystemClock.uptimeMillis();
                }

                // Create stroke objects and append to list.
                SpenObjectStroke stroke = new SpenObjectStroke(DEFAULT_PEN_NAME, PenPoint, PenPressure, PenTimeStamp);
                this.mObjectContainer.appendObject(stroke);
            }

            // Make line text list.
            String lineText = SpenRecognizerLib.SPenRecognizerResultBeautifierInterface_GetHwrData_LineText(handle, i);
            // Null or empty text becomes a placeholder, keeping the list aligned with the entries;
            // for entries "a", "", "c" the list is ["a", "[Non-Text]", "c"].
            if (TextUtils.isEmpty(lineText)) {
                this.mLineTextList.add("[Non-Text]");
            } else {
                this.mLineTextList.add(lineText);
            }
        }
    }

    /**
     * @return line text list.(in each line which contain strokes, text except ignored strokes)
     * */
    @Override
    public List<String> getLineTextList() {
        // Returns the stored list itself, so changes made by a caller show up in this result.
        checkResult(TAG);
        return this.mLineTextList;
    }

    /**
     * @return Beautified Object Strokes list
     * */
    @Override
    public SpenObjectContainer getStrokes() {
        // Returns the stored container, not a copy.
        checkResult(TAG);
        return mObjectContainer;
    }

}
