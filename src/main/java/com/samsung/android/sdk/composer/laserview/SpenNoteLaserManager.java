/*
 * Bridges Java calls to a native laser-pen view that is identified by a long handle.
 * setNativeHandle stores the handle, builds a SpenLatencyConfiguration from the context and turns
 * prediction on. After that, setEnabled, setType and setPredictionEnabled pass values to static
 * native methods. Each native call is skipped while the handle is 0. close zeroes the handle and
 * closes the latency configuration, so later setEnabled and setType calls stop reaching native
 * code.
 */
package com.samsung.android.sdk.composer.laserview;

import android.content.Context;
import android.util.Log;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.engine.SpenLatencyConfiguration;

public class SpenNoteLaserManager {
    /**
     * Exclusive upper bound for setType: 0 (point) and 1 (stroke) are the only valid types.
     */
    public static final int LASERPEN_TYPE_MAX = 2;
    public static final int LASERPEN_TYPE_POINT = 0;
    public static final int LASERPEN_TYPE_STROKE = 1;
    private static final String TAG = "SpenNoteLaserManager";
    private final Context mContext;
    private boolean mIsPredictionEnabled;
    /**
     * Native view handle, where 0 means none is attached; all three native calls check it first.
     */
    private long mLaserView = 0;
    private SpenLatencyConfiguration mSpenLatencyConfiguration;
    /**
     * The last type accepted while a handle was attached. It starts at point and stays unchanged
     * when setType runs with no handle.
     */
    private int mType = 0;

    public SpenNoteLaserManager(Context context) {
        this.mContext = context;
    }

    private static native void Native_setEnabled(long laserView, boolean enable);

    private static native void Native_setPredictionType(long laserView, int type);

    private static native void Native_setType(long laserView, int type);

    public void close() {
        this.mLaserView = 0;
        SpenLatencyConfiguration spenLatencyConfiguration = this.mSpenLatencyConfiguration;
        if (spenLatencyConfiguration != null) {
            spenLatencyConfiguration.close();
        }
    }

    public int getType() {
        return this.mType;
    }

    public void setEnabled(boolean enable) {
        if (this.mLaserView != 0) {
            Native_setEnabled(this.mLaserView, enable);
        }
    }

    public void setNativeHandle(long laserView) {
        this.mLaserView = laserView;
        // The configuration is created only here, so setPredictionEnabled relies on this method
        // having run first.
        this.mSpenLatencyConfiguration = new SpenLatencyConfiguration(this.mContext);
        // Prediction starts enabled for each new handle.
        setPredictionEnabled(true);
        Log.i("SpenNoteLaserManager", "SpenNoteLaserManager::setNativeHandle mLaserView : " + this.mLaserView);
    }

    public void setPredictionEnabled(boolean enable) {
        ComposerLogger.logWithFlag("setPredictionEnabled() enable = ", enable, "SpenNoteLaserManager");
        // 0 means no prediction is supported; in that case neither the flag nor the native side
        // changes.
        int predictionType = this.mSpenLatencyConfiguration.getSupportPrediction();
        if (predictionType != 0) {
            this.mIsPredictionEnabled = enable;
            if (this.mLaserView != 0) {
                // Enabling passes the supported prediction type and disabling passes 0. For
                // example, a supported type of 2 gives 2 when enabled and 0 when disabled.
                Native_setPredictionType(this.mLaserView, enable ? predictionType : 0);
            }
        }
    }

    public void setType(int type) {
        // Range check against LASERPEN_TYPE_MAX: -1 and 2 are rejected, while 0 and 1 pass.
        if (type < 0 || type >= LASERPEN_TYPE_MAX) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG, "Laser pen type is invalid");
            return;
        }
        if (this.mLaserView != 0) {
            Native_setType(this.mLaserView, type);
            // Recorded only after the native call, so getType reflects what the native view was
            // given.
            this.mType = type;
        }
    }
}
