/*
 * Snapshots a MotionEvent at construction into final fields and six parallel arrays of equal
 * length, one slot per sample of pointer 0; the event is not read again afterwards.
 */
package com.samsung.android.sdk.pen.view;

import android.view.MotionEvent;

/**
 * A touch or hover event as the native engine reads it: the action, the tool and button state,
 * and every sample of the first pointer (its history, then the current sample) as flat arrays.
 */
public class SpenMotionEvent {
    public final int action;
    public final int toolType;
    public final int buttonState;
    public final int metaState;
    public final long downTime;
    public final float[] x;
    public final float[] y;
    public final float[] pressure;
    public final float[] tilt;
    public final float[] orientation;
    public final long[] eventTime;

    public SpenMotionEvent(MotionEvent event) {
        action = event.getAction();
        // Only pointer 0 is recorded; other pointers of a multi-touch event are dropped.
        toolType = event.getToolType(0);
        buttonState = event.getButtonState();
        metaState = event.getMetaState();
        downTime = event.getDownTime();
        // The history plus the current sample: an event with 3 historical samples gives count 4,
        // with slots 0 to 2 holding history, oldest first, and slot 3 holding the current values.
        int count = event.getHistorySize() + 1;
        x = new float[count];
        y = new float[count];
        pressure = new float[count];
        tilt = new float[count];
        orientation = new float[count];
        eventTime = new long[count];
        // The loop stops before count - 1 so that the last slot is left for the current sample;
        // with no history, count is 1 and the loop does nothing.
        for (int i = 0; i < count - 1; i++) {
            x[i] = event.getHistoricalX(0, i);
            y[i] = event.getHistoricalY(0, i);
            pressure[i] = event.getHistoricalPressure(0, i);
            // Tilt has no dedicated getter, so it is read as the AXIS_TILT axis value of pointer
            // 0.
            tilt[i] = event.getHistoricalAxisValue(MotionEvent.AXIS_TILT, 0, i);
            orientation[i] = event.getHistoricalOrientation(0, i);
            eventTime[i] = event.getHistoricalEventTime(i);
        }
        x[count - 1] = event.getX();
        y[count - 1] = event.getY();
        pressure[count - 1] = event.getPressure();
        tilt[count - 1] = event.getAxisValue(MotionEvent.AXIS_TILT);
        orientation[count - 1] = event.getOrientation();
        eventTime[count - 1] = event.getEventTime();
    }
}
