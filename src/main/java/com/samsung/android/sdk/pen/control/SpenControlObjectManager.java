package com.samsung.android.sdk.pen.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

/**
 * The controls (frame, handles, buttons) of the objects selected in a pen view, held by the
 * native engine (getNativeHandle). The engine asks the host, through the control action listener,
 * where the content is on the screen and to scroll to or select an object.
 */
public class SpenControlObjectManager {
    /** Where the content of a page is drawn: its zoom ratio, scroll (pan) and the page's start. */
    public static class CoordinateInfo {
        public float zoomRatio = 1.0f;
        public PointF pan = new PointF();
        public PointF startPos = new PointF();
    }

    public interface ControlActionListener {
        boolean isFloatingViewShown();

        void onRequestCoordinateInfo(CoordinateInfo info, SpenObjectBase object);

        void onRequestMoveIntoScreen(SpenObjectBase object);

        void onRequestSelectObject(SpenObjectBase object);
    }

    private View mView;
    private long mNativeHandle;
    private ControlActionListener mControlActionListener;
    private SpenControlObjectListener mObjectListener;
    private boolean mHasFocus;

    public SpenControlObjectManager(Context context, View view) {
        mView = view;
        mNativeHandle = Native_init(this);
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    public void setControlActionListener(ControlActionListener listener) {
        mControlActionListener = listener;
    }

    /** The host's answers to clicks on the objects. */
    public void setObjectListener(SpenControlObjectListener listener) {
        mObjectListener = listener;
    }

    public void setScreenSize(int width, int height) {
        if (mNativeHandle != 0) {
            Native_setScreenSize(mNativeHandle, width, height);
        }
    }

    public void onTouch(MotionEvent event) {
        if (mNativeHandle != 0) {
            Native_onTouch(mNativeHandle, event.getActionMasked(), event.getX(), event.getY(), event.getToolType(0));
        }
    }

    public boolean hasFocus() {
        return mHasFocus;
    }

    public void setFocus(boolean focus) {
        mHasFocus = focus;
        if (mNativeHandle != 0) {
            Native_setFocus(mNativeHandle, focus);
        }
    }

    /** The point (content coordinates) where pasted objects go; null when the engine has none. */
    public PointF getPastePosition() {
        return mNativeHandle != 0 ? Native_getPastePosition(mNativeHandle) : null;
    }

    /** The selected objects drawn into a bitmap; null when nothing is selected. */
    public Bitmap getSelectedData() {
        return mNativeHandle != 0 ? Native_getSelectedData(mNativeHandle, -1.0f, -1.0f) : null;
    }

    /** The selected object at the point (view coordinates) drawn into a bitmap. */
    public Bitmap getSelectedData(float x, float y) {
        return mNativeHandle != 0 ? Native_getSelectedData(mNativeHandle, x, y) : null;
    }

    public RectF getSelectedRect() {
        return mNativeHandle != 0 ? Native_getSelectedRect(mNativeHandle) : null;
    }

    public boolean playVideo(SpenObjectBase video) {
        return mNativeHandle != 0 && video != null && Native_playVideo(mNativeHandle, video);
    }

    /** Whether the controls are drawn for handwriting mode. */
    public void setControlBitmap(boolean isHWMode) {
        if (mNativeHandle != 0) {
            Native_setControlBitmap(mNativeHandle, isHWMode);
        }
    }

    public void setFitWidth(boolean isFitWidth) {
        if (mNativeHandle != 0) {
            Native_setFitWidth(mNativeHandle, isFitWidth);
        }
    }

    public void setImageEditable(boolean editable) {
        if (mNativeHandle != 0) {
            Native_setImageEditable(mNativeHandle, editable);
        }
    }

    public void setLassoCrop(boolean lasso) {
        if (mNativeHandle != 0) {
            Native_setLassoCrop(mNativeHandle, lasso);
        }
    }

    /** Called by the engine. */
    private boolean isFloatingViewShown() {
        return mControlActionListener != null && mControlActionListener.isFloatingViewShown();
    }

    /** Called by the engine. */
    private CoordinateInfo onRequestCoordinateInfo(SpenObjectBase object) {
        CoordinateInfo info = new CoordinateInfo();
        if (mControlActionListener != null) {
            mControlActionListener.onRequestCoordinateInfo(info, object);
        }
        return info;
    }

    /** Called by the engine. */
    private void onRequestMoveIntoScreen(SpenObjectBase object) {
        if (mControlActionListener != null) {
            mControlActionListener.onRequestMoveIntoScreen(object);
        }
    }

    /** Called by the engine when an object is clicked; true when the host handled the click. */
    private boolean onItemClicked(int toolType, SpenObjectBase object) {
        return mObjectListener != null && mObjectListener.onItemClicked(toolType, object);
    }

    /** Called by the engine. */
    private void onRequestSelectObject(SpenObjectBase object) {
        if (mControlActionListener != null) {
            mControlActionListener.onRequestSelectObject(object);
        }
    }

    public void close() {
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
        mControlActionListener = null;
        mObjectListener = null;
        mView = null;
    }

    private static native long Native_init(SpenControlObjectManager manager);

    private static native void Native_finalize(long handle);

    private static native void Native_setScreenSize(long handle, int width, int height);

    private static native void Native_onTouch(long handle, int action, float x, float y, int toolType);

    private static native void Native_setFocus(long handle, boolean focus);

    private static native PointF Native_getPastePosition(long handle);

    private static native Bitmap Native_getSelectedData(long handle, float x, float y);

    private static native RectF Native_getSelectedRect(long handle);

    private static native boolean Native_playVideo(long handle, SpenObjectBase video);

    private static native void Native_setControlBitmap(long handle, boolean isHWMode);

    private static native void Native_setFitWidth(long handle, boolean isFitWidth);

    private static native void Native_setImageEditable(long handle, boolean editable);

    private static native void Native_setLassoCrop(long handle, boolean lasso);
}
