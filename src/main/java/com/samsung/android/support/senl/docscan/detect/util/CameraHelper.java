/*
 * Static helpers for the camera preview code. They map display rotation constants to degrees,
 * clamp integers, compute the angle between the sensor and the device, test whether a mode list
 * holds a value, and remap a touch point by screen rotation.
 */
package com.samsung.android.support.senl.docscan.detect.util;

import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;

public class CameraHelper {
    public static final String TAG = "CameraHelper";
    /**
     * Maps each Surface.ROTATION_* constant to its angle in degrees. It is filled once in the
     * static block below.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    /**
     * The upper bound is tested first. For example, clamp(120, 0, 100) gives 100, clamp(-5, 0,
     * 100) gives 0, and a value inside the range is returned as is.
     */
    public static int clamp(int x, int min, int max) {
        int ret = x;
        if (ret > max) {
            ret = max;
        } else if (ret < min) {
            ret = min;
        }
        return ret;
    }

    /**
     * Adding 360 keeps the result in 0..359 for inputs in 0..359. For example, sensor 90 and
     * device 270 give (90 - 270 + 360) % 360 = 180.
     */
    public static int getCameraOrientation(int deviceOrientation, int sensorOrientation) {
        return (sensorOrientation - deviceOrientation + 360) % 360;
    }

    /**
     * A null list counts as not supported.
     */
    public static boolean modeContains(final int[] modeList, final int request) {
        if (modeList == null) {
            return false;
        }
        for (int mode : modeList) {
            if (mode == request) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the event in place. ROTATION_90 and unknown values leave it untouched. With w=1000 and
     * h=2000, ROTATION_270 moves (100,300) to (900,1700), and ROTATION_0 moves it to (300,900).
     */
    public static void transformEventByScreenOrientation(MotionEvent e, int orientation, int w, int h) {
        float tmp, x = e.getX(), y = e.getY();
        switch (orientation) {
            case Surface.ROTATION_270: {
                x = w - x;
                y = h - y;
                break;
            }
            case Surface.ROTATION_180: {
                tmp = x;
                x = h - y;
                y = tmp;
                break;
            }
            case Surface.ROTATION_0: {
                tmp = x;
                x = y;
                y = w - tmp;
                break;
            }
            default: {
                return;
            }
        }
        e.setLocation(x, y);
    }
}
