/*
 * A camera preview TextureView that turns a tap into a focus request. onTouchEvent copies the
 * touch and clamps it so a focus box fits inside the view. It then rotates the point by the
 * presenter's orientation. On finger-up it converts the point into a MeteringRectangle in sensor
 * coordinates and passes it to the presenter's autoFocus. The conversion uses the capture
 * request's crop region when one is set, and the sensor active array size looked up through the
 * presenter's camera id.
 */
package com.samsung.android.support.senl.docscan.detect.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.detect.controller.CameraProperty;
import com.samsung.android.support.senl.docscan.detect.presenter.CameraPresenter;
import com.samsung.android.support.senl.docscan.detect.presenter.ViewContract;
import com.samsung.android.support.senl.docscan.detect.util.CameraHelper;

public class AutoTextureView extends TextureView implements ViewContract.TextureView {
    private static final String TAG = "AutoTextureView";

    /**
     * Source of camera state, orientation, sensor orientation, camera id and the capture request
     * builder. It is dereferenced on every touch, so it must be set before touches arrive.
     */
    private CameraPresenter mPresenter;

    public AutoTextureView(Context context, CameraPresenter presenter) {
        super(context);
        initView(context, presenter);
    }

    public void initView(Context context, CameraPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the gesture even when the camera is not previewing, so a touch
        // outside preview never starts a focus.
        if (mPresenter.getCameraProperty().mCameraState != CameraProperty.CameraState.PREVIEW) {
            return true;
        }

        MotionEvent orientedEvent = null;
        try {
            // Works on a copy so that setLocation leaves the caller's event unchanged. The finally
            // block recycles the copy even if a step throws.
            orientedEvent = MotionEvent.obtain(event);
            final int touchAreaWidth = getResources().getDimensionPixelSize(R.dimen.camera_auto_focus_size);
            final int touchAreaHeight = getResources().getDimensionPixelSize(R.dimen.camera_auto_focus_size);
            final int screenWidth = getWidth();
            final int screenHeight = getHeight();
            // The parent is cast to FrameLayout, so this view has to sit directly in one.
            final int extraBottom = ((FrameLayout) getParent()).getHeight();
            int positionX, positionY;
            // When the width exceeds the parent height, the lowest allowed Y moves down by half
            // the height difference. For example, with a 100 px focus size, screenHeight 2000 and
            // extraBottom 1600, Y is clamped to 250..1950.
            if (screenWidth > extraBottom) { // view is included extraBottom
                positionX = CameraHelper.clamp((int) orientedEvent.getX(), touchAreaWidth / 2, screenWidth - touchAreaWidth / 2);
                positionY = CameraHelper.clamp((int) orientedEvent.getY(), touchAreaHeight / 2 + (screenHeight - extraBottom) / 2, screenHeight - touchAreaHeight / 2);
            } else {
                positionX = CameraHelper.clamp((int) orientedEvent.getX(), touchAreaWidth / 2, screenWidth - touchAreaWidth / 2);
                positionY = CameraHelper.clamp((int) orientedEvent.getY(), touchAreaHeight / 2, screenHeight - touchAreaHeight / 2);
            }
            orientedEvent.setLocation(positionX, positionY);
            CameraHelper.transformEventByScreenOrientation(orientedEvent, mPresenter.getCameraProperty().mOrientation, screenWidth, screenHeight);
            // Down and move events are clamped and transformed too, but only ACTION_UP sends a
            // focus request.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                MeteringRectangle focusArea = getManualFocusArea((int) (orientedEvent.getX()), (int) orientedEvent.getY());
                mPresenter.autoFocus(focusArea);
            }
        } finally {
            if (orientedEvent != null) {
                orientedEvent.recycle();
            }
        }

        return true;
    }

    /**
     * Scales the view point by the ratio of crop size to view size, offsets it by the crop origin,
     * and builds a box of the focus size scaled the same way. For example, a 4000x3000 crop at
     * (0,0) over a 2000x1500 layout gives a ratio of 2. A touch at (500,400) then maps to
     * (1000,800), and a 100 px box becomes 200 units, spanning 900..1100 by 700..900.
     */
    private MeteringRectangle getManualFocusArea(int x, int y) {
        Logger.d(TAG, "getManualFocusArea(), " + x + "x" + y);
        int layoutWidth = 0;
        int layoutHeight = 0;
        int cameraOrientation = CameraHelper.getCameraOrientation(mPresenter.getCameraProperty().mOrientation, mPresenter.getSensorOrientation());
        // For camera angles of 90 and 270 the view's width and height are swapped, so each ratio
        // pairs the matching sensor and screen axes.
        if (cameraOrientation == 180 || cameraOrientation == 0) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
        } else {
            layoutWidth = getHeight();
            layoutHeight = getWidth();
        }
        Rect sensorArraySize = getFocusRect();
        Rect sensorActualSize = getSensorActualRect();

        Logger.d(TAG, "getManualFocusArea(), width : " + layoutWidth + ", height : " + layoutHeight + ", sensorArraySize : " + sensorArraySize + ", sensorActualSize : " + sensorActualSize);

        if (sensorArraySize != null && sensorActualSize != null) {
            int cameraWidth = sensorArraySize.width();
            int cameraHeight = sensorArraySize.height();
            float ratioWidth = (float) cameraWidth / layoutWidth;
            float ratioHeight = (float) cameraHeight / layoutHeight;
            int focusX = ((int) (x * ratioWidth)) + sensorArraySize.left;
            int focusY = ((int) (y * ratioHeight)) + sensorArraySize.top;
            int halfWidth = (int) (getResources().getDimensionPixelSize(R.dimen.camera_auto_focus_size) * ratioWidth);
            int halfHeight = (int) (getResources().getDimensionPixelSize(R.dimen.camera_auto_focus_size) * ratioHeight);
            // Left and top are clamped so that a full box fits inside the active array. Right and
            // bottom stay at or after left and top, and end no later than the last pixel.
            int left = CameraHelper.clamp(focusX - halfWidth / 2, 0, sensorActualSize.width() - halfWidth);
            int top = CameraHelper.clamp(focusY - halfHeight / 2, 0, sensorActualSize.height() - halfHeight);
            int right = CameraHelper.clamp(focusX + halfWidth / 2, left, sensorActualSize.width() - 1);
            int bottom = CameraHelper.clamp(focusY + halfHeight / 2, top, sensorActualSize.height() - 1);
            Rect focusRect = new Rect(left, top, right, bottom);
            Logger.d(TAG, "getManualFocusArea(), cameraWidth : " + cameraWidth + ", cameraHeight : " + cameraHeight + " focus on : " + focusRect);
            return new MeteringRectangle(focusRect, MeteringRectangle.METERING_WEIGHT_MAX);
        } else {
            // When either rectangle cannot be read, an empty rectangle with maximum weight is
            // returned instead of null.
            return new MeteringRectangle(new Rect(0, 0, 0, 0), MeteringRectangle.METERING_WEIGHT_MAX);
        }
    }

    /**
     * Prefers the SCALER_CROP_REGION currently set on the request builder. When the builder or
     * that key is absent, it falls back to the active array rectangle.
     */
    private Rect getFocusRect() {
        Logger.d(TAG, "getFocusRect()");
        if (mPresenter.getCaptureRequestBuilder() != null) {
            Rect retRect = mPresenter.getCaptureRequestBuilder().get(CaptureRequest.SCALER_CROP_REGION);
            if (retRect != null) {
                return retRect;
            }
        }

        Rect sensorActualRect = getSensorActualRect();
        return sensorActualRect;
    }

    /**
     * Returns null when the characteristics or the active array size cannot be read. A
     * CameraAccessException is only logged.
     */
    private Rect getSensorActualRect() {
        Logger.d(TAG, "getSensorActualRect()");
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = null;
        try {
            characteristics = manager.getCameraCharacteristics(mPresenter.getCameraId());
        } catch (CameraAccessException cae) {
            Logger.e(TAG, "getSensorActualRect# CameraAccessException");
        }
        if (characteristics == null) {
            return null;
        }

        Rect sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (sensorRect == null) {
            Logger.e(TAG, "getSensorActualRect# sensorRect is null");
            return null;
        }
        // Shifts the rectangle to the origin while keeping its size. For example, (8,16,4008,3016)
        // becomes (0,0,4000,3000), which is the range the focus box is clamped to.
        sensorRect.right -= sensorRect.left;
        sensorRect.left = 0;
        sensorRect.bottom -= sensorRect.top;
        sensorRect.top = 0;
        return sensorRect;
    }
}
