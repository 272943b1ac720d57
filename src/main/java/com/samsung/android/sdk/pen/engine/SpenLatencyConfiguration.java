package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import com.samsung.android.sdk.pen.engine.fbrDrawPad.SpenFbrDrawPad;
import com.samsung.android.sdk.pen.view.SpenDisplay;

/**
 * What the device offers to cut the pen's drawing latency: front buffer rendering (a draw pad
 * layered over the view, API 33 and later on a device with a stylus), the touch prediction type,
 * and the rects of the view that are visible on the screen.
 */
public class SpenLatencyConfiguration {
    /** No prediction: the device reports none. */
    private static final int PREDICTION_NONE = 0;

    private final boolean mIsChromeOS;
    private final boolean mHasStylus;

    public SpenLatencyConfiguration(Context context) {
        PackageManager packageManager = context.getPackageManager();
        mIsChromeOS = packageManager.hasSystemFeature("org.chromium.arc");
        mHasStylus = packageManager.hasSystemFeature("com.sec.feature.spen_usp");
    }

    public boolean isChromeOS() {
        return mIsChromeOS;
    }

    public boolean isFrontBufferRenderingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (mHasStylus || mIsChromeOS);
    }

    public int getSupportPrediction() {
        return PREDICTION_NONE;
    }

    /** Tells the engine's draw pad what this device supports. */
    public void updateHWInfo(SpenFbrDrawPad drawPad) {
        if (drawPad != null && drawPad.getHandle() != 0) {
            Native_setHWInfo(drawPad.getHandle(), mIsChromeOS, getSupportPrediction());
        }
    }

    /**
     * @return the visible rect of the view in its own coordinates, and the same rect on the screen
     */
    public Pair<Rect, Rect> getVisibleRects(View view, SpenDisplay display) {
        Rect viewRect = new Rect();
        if (!view.getLocalVisibleRect(viewRect)) {
            viewRect.setEmpty();
        }
        Rect screenRect = new Rect(viewRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        screenRect.offset(location[0], location[1]);
        return new Pair<>(viewRect, screenRect);
    }

    public void close() {
    }

    private static native void Native_setHWInfo(long drawPadHandle, boolean isChromeOS, int prediction);
}
