/*
 * Connects Java callers to a native math engine that is reached through a long handle.
 * setNativeHandle stores the handle and context, extracts the model files and OTF fonts from
 * assets once, and then passes both paths and this manager to Native_init. The private on* methods
 * pass engine events to the registered SPenMathListener, and each one logs the event. close
 * finalizes the handle and zeroes it, and cancelTransformation does nothing until a nonzero handle
 * has been set.
 */
package com.samsung.android.sdk.pen.recoguifeature.math;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectFormula;

import java.util.ArrayList;

public class SPenMathManager implements SpenIMathManager {
    private static final int GUIDE_TYPE_CONVERT_TO_TEXT_COUNT = 1;
    private static final String KEY_MATH_GUIDE_TEXT_CNT = "MATH_GUIDETEXT_CNT";
    private static final String PREFERENCE_NAME = "_recogUIFeature";
    private static final String TAG = "MathManager";
    private Context mContext;
    /**
     * Cached after the first extraction, so later setNativeHandle calls reuse the path instead of
     * copying the fonts from assets again.
     */
    private String fontPath = null;
    private SPenMathListener mSpenMathListener = null;
    /**
     * Zero means no engine is attached, and every native call in this class is skipped while the
     * handle is zero.
     */
    private long mNativeMathManager = 0;
    /**
     * Cached the same way as fontPath, so the model files are copied from assets at most once per
     * manager while the copy returns non-null.
     */
    private String modelPath = null;

    private static native void Native_cancelTransformation(long nativeHandle);

    private static native void Native_convertToImage(long nativeHandle);

    private static native void Native_finalize(long nativeHandle);

    private static native void Native_init(long nativeHandle, SPenMathManager sPenMathManager, String modelPath, String fontPath);

    private static native boolean Native_isMathPanelEnabled(long nativeHandle);

    private static native boolean Native_isTransforming(long nativeHandle);

    /**
     * Does nothing, not even logging, when no listener is set.
     */
    private void onUndefinedResult() {
        SPenMathListener sPenMathListener = this.mSpenMathListener;
        if (sPenMathListener != null) {
            Log.i(TAG, "SPenMathManager:: onUndefinedResult:");
            sPenMathListener.onUndefinedResult();
        }
    }

    /**
     * bNoinput picks the callback: true reports that there were no input strokes, and false
     * reports a general failure.
     */
    private void onFailed(boolean bNoinput) {
        SPenMathListener sPenMathListener = this.mSpenMathListener;
        if (sPenMathListener != null) {
            Log.i(TAG, "SPenMathManager:: onFailed noInput : " + Boolean.toString(bNoinput));
            if (bNoinput) {
                this.mSpenMathListener.onNoInputStrokes();
            } else {
                this.mSpenMathListener.onFailed();
            }
        }
    }

    private void onChangeGuideCount(int count) {
        Log.i(TAG, "SPenMathManager:: onChangeGuideCount count:" + count);
    }

    /**
     * true maps to onProgressStart and false to onProgressStop; the call is logged even when no
     * listener is set.
     */
    private void onProgressStartEnd(boolean bStart) {
        Log.i(TAG, "SPenMathManager:: onProgressStartEnd : " + bStart);
        SPenMathListener sPenMathListener = this.mSpenMathListener;
        if (sPenMathListener != null) {
            if (bStart) {
                sPenMathListener.onProgressStart();
            } else {
                sPenMathListener.onProgressStop();
            }
        }
    }

    private void onMathPanelSizeChanged(float left, float right, float bottom, float top) {
    }

    private void onShowFloatingMathEditor(boolean bShow, SpenObjectFormula object, ArrayList<String> arrayList) {
    }

    private void onShowFloatingButtons(boolean bShow) {
    }

    public void setCanvasLayout(ViewGroup viewGroup) {
    }

    public void setEnabled(boolean isEnabled) {
    }

    public void setEnabledTextEditor(boolean isEnabled) {
    }

    /**
     * The handle is zeroed after Native_finalize, so a second close skips finalizing.
     */
    public void close() {
        this.mContext = null;
        if (this.mNativeMathManager != 0) {
            Native_finalize(this.mNativeMathManager);
            this.mNativeMathManager = 0;
        }
    }

    /**
     * The handle is replaced even when the new one is zero; in that case no assets are copied and
     * no init happens, which leaves the manager detached.
     */
    public void setNativeHandle(Context context, long nativeHandle) {
        this.mNativeMathManager = nativeHandle;
        this.mContext = context;
        Log.i(TAG, "SPenMathManager:: setNativeHandle()");
        if (this.mNativeMathManager != 0) {
            if (this.modelPath == null) {
                this.modelPath = SPenMathResourceExtractor.copyModelFilesFromAssets(context);
            }
            if (this.fontPath == null) {
                this.fontPath = SPenMathResourceExtractor.copyOtfFontsFromAssets(context);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("SPenMathManager:: setNativeHandle() modelPath : ");
            sb.append(this.modelPath);
            sb.append(", fontPath : ");
            sb.append(this.fontPath);
            Log.i(TAG, sb.toString());
            // The manager itself is handed to the engine together with the resolved paths, either
            // of which may be null if extraction returned null.
            Native_init(this.mNativeMathManager, this, this.modelPath, this.fontPath);
        }
    }

    @Override
    public void setListener(SPenMathListener listener) {
        this.mSpenMathListener = listener;
    }

    @Override
    public boolean isMathPanelEnabled() {
        return false;
    }

    @Override
    public boolean isTransforming() {
        return false;
    }

    @Override
    public void cancelTransformation() {
        // With no handle the call returns silently and nothing is logged.
        if (this.mNativeMathManager == 0) {
            return;
        }
        Log.i(TAG, "SPenMathManager:: cancelMath");
        Native_cancelTransformation(this.mNativeMathManager);
    }

    @Override
    public void convertToImage() {
    }

    public boolean extractMath() {
        return false;
    }

    public boolean convertToMath() {
        return false;
    }

    public boolean cancelMath() {
        return false;
    }

    public boolean executeMath(SpenObjectFormula object) {
        return false;
    }

    public void showFloatingButtons(boolean bShow, RectF rect) {
    }
}
