/*
 * Drives a camera2 document-scan screen for a ViewContract.Fragment. It picks preview and JPEG
 * output sizes, keeps a continuous-autofocus preview running, handles tap-to-focus, turns captured
 * JPEG images into rotated files wrapped in DocScanData, and runs an inactivity timer. The
 * session, request builder, camera id and sensor orientation come in through setters, and every
 * capture method uses the same builder. Capture callbacks and delayed restores run on a background
 * HandlerThread, which startBackgroundThread must create before any request is sent. View updates
 * go through a handler on the main looper. Tap-to-focus cancels AF, repeats an AF start request
 * until AF locks or fails, switches to an idle trigger, and later returns to
 * startPreviewRepeating.
 */
package com.samsung.android.support.senl.docscan.detect.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;
import com.samsung.android.support.senl.docscan.detect.controller.CameraProperty;
import com.samsung.android.support.senl.docscan.detect.util.CameraHelper;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraPresenter {
    private static final String TAG = "CameraPresenter";

    /**
     * Message codes for mHandlerMessage; its switch handles MSG_SHOW_TOAST, MSG_THUMBNAIL_UPDATE
     * (Bitmap in obj, page count in arg1) and MSG_EXPIRED_TIMER on the main thread.
     */
    public static final int MSG_FOCUS_ANIM = 1;
    public static final int MSG_SHOW_TOAST = 2;
    public static final int MSG_THUMBNAIL_UPDATE = 3;
    public static final int MSG_EXPIRED_TIMER = 4;

    /* 4000 x 3000 Scan library limits scanning the size over 3000 */
    private static final int MAX_WIDTH_LIBRARY = 4000;
    private static final int MAX_HEIGHT_LIBRARY = 3000;
    private static final int MAX_PREVIEW_WIDTH = 1920; // Full HD
    private static final int MAX_PREVIEW_HEIGHT = 1080; // Full HD
    /**
     * Upper bound in milliseconds for joining the background thread in stopBackgroundThread, so
     * the caller blocks at most this long.
     */
    private static final int LIMIT_TIME_TO_WAIT = 100; // 100ms
    /**
     * Delay for MSG_EXPIRED_TIMER; if restartCameraTimer is not called again within this time, the
     * fragment is finished.
     */
    private static final int CAMERA_TIMEOUT = 120_000; // 2m

    /**
     * Request tags set in autoFocus so the shared focus callback can tell the one-shot AF cancel
     * capture (STOP_FOCUS) from the repeating AF start request (FOCUSING); runAfterAF clears the
     * tag.
     */
    private static final String STOP_FOCUS = "STOP_FOCUS";
    private static final String FOCUSING = "FOCUSING";

    private final ViewContract.Fragment mIFragment;
    private final ScanDataModel mScanDataModel;
    private final CameraProperty mCameraProperty;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    private Integer mSensorOrientation;
    private String mCameraId;
    private CameraCaptureSession mCameraCaptureSession;
    private CaptureRequest.Builder mCaptureRequestBuilder;
    private CaptureRequest mPreviewRequest;
    /**
     * Image path prefix: the directory from the bundle plus "scan_", to which makeDocScanData
     * appends a millisecond timestamp and ".jpg".
     */
    private final String mSaveFilePath;
    private String mDocUuid;
    /**
     * runAfterAF posts this on the background handler and autoFocus cancels it; it puts the
     * session back on the continuous-picture AF preview.
     */
    private final Runnable mRestorePreviewRunnable = new Runnable() {
        @Override
        public void run() {
            startPreviewRepeating();
        }
    };

    /**
     * Bound to the main looper, so view calls run on the UI thread whatever thread sends the
     * message.
     */
    private final Handler mHandlerMessage = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SHOW_TOAST:
                    ToastHandler.show(getFragment(CameraPresenter.this).getContext(), "Save", Toast.LENGTH_SHORT);
                    break;

                case MSG_THUMBNAIL_UPDATE:
                    getFragment(CameraPresenter.this).updateThumbnailView((Bitmap) msg.obj, msg.arg1);
                    break;

                case MSG_EXPIRED_TIMER:
                    if (getFragment(CameraPresenter.this) != null) {
                        getFragment(CameraPresenter.this).finishWithSuccess("Timer expired");
                    }
                    break;
            }
        }
    };

    /**
     * Orders sizes by pixel count. The products are computed as long so they cannot overflow int
     * before the subtraction, and signum reduces the result to -1, 0 or 1.
     */
    public static class CompareSizesByArea implements Comparator<Size>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight()
                    - (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    public CameraPresenter(ViewContract.Fragment iFragment, ScanDataModel scanDataModel,
            CameraProperty cameraProperty, Bundle bundle) {
        mIFragment = iFragment;
        mScanDataModel = scanDataModel;
        mCameraProperty = cameraProperty;
        mSaveFilePath = bundle.getString("INTENT_PATH_TO_SAVE") + "scan_"; // scan image name start with scan_
        mDocUuid = bundle.getString("INTENT_SDOC_UUID");
    }

    /**
     * Synchronized, because it is called both directly and from mRestorePreviewRunnable on the
     * background thread. It sets continuous-picture AF on the shared builder and rebuilds
     * mPreviewRequest even when there is no session, so getPreviewRequest still returns the
     * preview request. It then replaces whatever repeating request is active.
     */
    public synchronized void startPreviewRepeating() {
        Logger.d(TAG, "startPreviewRepeating# CameraState : " + mCameraProperty.mCameraState);
        if (mCameraProperty.mCameraState == CameraProperty.CameraState.CLOSED) {
            return;
        }

        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        mPreviewRequest = mCaptureRequestBuilder.build();

        if (mCameraCaptureSession == null) {
            return;
        }

        try {
            // Stops the current repeating request, such as an AF trigger request, before
            // installing the preview one; errors from a closed session are only logged.
            mCameraCaptureSession.stopRepeating();
            mCameraCaptureSession.setRepeatingRequest(
                    mPreviewRequest, mIFragment.getPreviewCaptureCallback(), mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger.e(TAG, "startPreviewRepeating# error : " + e.getMessage());
        }
    }

    /**
     * Choose the best camera size.
     * If there are no preview size satisfied with condition, fall back to another supported
     * preview size.
     *
     * @param cameraConfig  The stream configuration map of the camera.
     * @param width         The width of the texture view
     * @param height        The height of the texture view
     * @return size The camera preview size
     */
    public Size setPreviewSize(StreamConfigurationMap cameraConfig, int width, int height) {
        // Either format query can return null, and then the caller gets null instead of a size.
        Size[] supportedYuvSizes = cameraConfig.getOutputSizes(ImageFormat.YUV_420_888);
        if (supportedYuvSizes == null) {
            Logger.d(TAG, "setPreviewSize# supportedYuvSizes is null");
            return null;
        }

        Size[] supportedTextureSizes = cameraConfig.getOutputSizes(SurfaceTexture.class);
        if (supportedTextureSizes == null) {
            Logger.d(TAG, "setPreviewSize# supportedTextureSizes is null");
            return null;
        }

        int rotatedPreviewWidth = width;
        int rotatedPreviewHeight = height;
        int maxPreviewWidth = MAX_PREVIEW_WIDTH;
        int maxPreviewHeight = MAX_PREVIEW_HEIGHT;

        // At 90 or 270 degrees the sensor's long side runs across the screen, so the view size and
        // the real display size are both swapped into sensor orientation before they are compared
        // with camera sizes.
        int orientation = CameraHelper.getCameraOrientation(mCameraProperty.mOrientation, mSensorOrientation);

        Display display = ((WindowManager) mIFragment.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        int displayWidth = size.x;
        int displayHeight = size.y;
        if (orientation == 90 || orientation == 270) {
            rotatedPreviewWidth = height;
            rotatedPreviewHeight = width;
            displayWidth = size.y;
            displayHeight = size.x;
        }

        // Each cap is the smaller of Full HD and the display. Example: a 1080x2340 display at 90
        // degrees becomes 2340x1080, giving caps of 1920x1080; a 720x1280 display at 0 degrees
        // gives caps of 720x1080.
        if (displayWidth <= maxPreviewWidth) {
            maxPreviewWidth = displayWidth;
        }

        if (displayHeight <= maxPreviewHeight) {
            maxPreviewHeight = displayHeight;
        }

        // The largest YUV output only supplies the aspect ratio that preview sizes must match
        // exactly.
        Size largest = Collections.max(Arrays.asList(supportedYuvSizes), new CompareSizesByArea());
        Size previewSize = choosePreviewOptimalSize(supportedTextureSizes, rotatedPreviewWidth,
                rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, largest);

        StringBuilder builder = new StringBuilder();
        builder.append("setPreviewSize# previewSize : ").append(previewSize)
                .append(", rotatedPreviewWidth : ").append(rotatedPreviewWidth)
                .append(", rotatedPreviewHeight : ").append(rotatedPreviewHeight)
                .append(", maxPreviewWidth : ").append(maxPreviewWidth)
                .append(", maxPreviewHeight : ").append(maxPreviewHeight)
                .append(", largest : ").append(largest);

        Logger.d(TAG, builder.toString());
        return previewSize;
    }

    /**
     * Choose the best picture size.
     * Choose the biggest size in supported picture sizes because the bigger image is useful to
     * get better scan results.
     *
     * @param cameraConfig  The stream configuration map of the camera.
     * @param sourceSize    The image size of source image
     * @return size The size of picture sizes
     */
    public Size setPictureSize(StreamConfigurationMap cameraConfig, Size sourceSize) {
        Size[] supportedImageSizes = cameraConfig.getOutputSizes(ImageFormat.JPEG);
        if (supportedImageSizes == null || supportedImageSizes.length == 0) {
            Logger.e(TAG, "setPictureSize# there is not supportedImageSizes");
            return null;
        }

        // Only the aspect ratio of sourceSize matters here; the result is null when no JPEG size
        // fits the library limits and the ratio tolerance.
        return choosePictureOptimalSize(
                supportedImageSizes, sourceSize.getWidth(), sourceSize.getHeight());
    }

    /**
     * Choose the largest size whose aspect ratio is close to the aspect ratio of
     * "screenWidth" x "screenHeight", widening the allowed difference step by step.
     *
     * @param sizes         The list of sizes that the camera supports for the output format
     * @param screenWidth   The width of the source size
     * @param screenHeight  The height of the source size
     * @return size The largest matching size, or null if none matches.
     */
    private Size choosePictureOptimalSize(Size[] sizes, int screenWidth, int screenHeight) {
        if (sizes == null) {
            return null;
        }

        // Long side over short side, so the target is at least 1 whatever the orientation of the
        // source size.
        float targetRatio;
        if (screenHeight > screenWidth) {
            targetRatio = (float) screenHeight / (float) screenWidth;
        } else {
            targetRatio = (float) screenWidth / (float) screenHeight;
        }

        Size pictureSize = null;
        // Each pass accepts options strictly below 4000 wide and 3000 high whose width/height
        // ratio is within diffRatio of the target, and keeps the largest area. The first pass that
        // finds a match ends the search, so a closer ratio band beats a bigger size. Example: for
        // a 1440x1080 source (1.333) at 0.2, 3264x2448 (1.333) qualifies and 3840x2160 (1.778)
        // does not. Passes stop once the tolerance reaches the target ratio.
        for (float diffRatio = 0.2f; diffRatio < targetRatio; diffRatio += 0.2f) {
            for (Size option : sizes) {
                // max size for Segmentation library is 4000 x 3000
                if (option.getWidth() < MAX_WIDTH_LIBRARY && option.getHeight() < MAX_HEIGHT_LIBRARY
                        && Math.abs(targetRatio - option.getWidth() / (float) option.getHeight()) < diffRatio) {
                    if (pictureSize == null
                            || option.getWidth() * option.getHeight()
                            > pictureSize.getWidth() * pictureSize.getHeight()) {
                        pictureSize = option;
                    }
                }
            }

            if (pictureSize != null) {
                break;
            }
        }

        if (pictureSize == null) {
            Logger.d(TAG, "choosePictureOptimalSize# pictureSize is null");
            return null;
        }

        Logger.d(TAG, "choosePictureOptimalSize# pictureSize :" + pictureSize);
        return pictureSize;
    }

    /**
     * Select the optimal preview size from the list of supported options.
     * The camera preview will be displayed on full screen and it is the closest size to enlarge
     * the picture to match the screen size by properly rotating the picture.
     *
     * @param sizes                         The list of sizes provided by the camera
     * @param rotatedPreviewWidth           The preview width adjusted for rotation
     * @param rotatedPreviewHeight          The preview height adjusted for rotation
     * @param maxPreviewWidth   The maximum allowed width
     * @param maxPreviewHeight  The maximum allowed height
     * @param aspectRatio   The size whose aspect ratio the preview must match
     * @return size The appropriate preview size that can be used
     */
    private Size choosePreviewOptimalSize(Size[] sizes, int rotatedPreviewWidth,
            int rotatedPreviewHeight, int maxPreviewWidth, int maxPreviewHeight, Size aspectRatio) {
        // The ratio test uses integer division: the height must equal width*h/w truncated. With a
        // largest size of 4000x3000, 1440x1080 matches (1440*3000/4000 = 1080) but 1920x1080 does
        // not (it gives 1440). A candidate is big enough only if it covers the rotated view in
        // both dimensions; a 2340x1080 view therefore puts 1440x1080 in notBigEnough.
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();

        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : sizes) {
            if (option.getWidth() <= maxPreviewWidth && option.getHeight() <= maxPreviewHeight
                    && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= rotatedPreviewWidth
                        && option.getHeight() >= rotatedPreviewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // Pick the smallest of those big enough. If there is no one big enough,
        // pick the largest of those not big enough.
        if (!bigEnough.isEmpty()) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        }

        if (!notBigEnough.isEmpty()) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        }

        Logger.e(TAG, "choosePreviewOptimalSize# Couldn't find any suitable preview size");
        // When no size meets both the ratio and the caps, the first supported size is returned
        // unchecked.
        return sizes[0];
    }

    /**
     * Loads the thumbnail of the last scanned page and shows it in the view.
     */
    public void loadThumbnail() {
        // Does nothing on a null or empty list; otherwise shows the last page's thumbnail together
        // with the total page count.
        List<DocScanData> list = getScanDataList();
        if (list == null || list.isEmpty()) {
            return;
        }
        int pageCount = list.size();
        DocScanData item = list.get(pageCount - 1);
        Bitmap thumbnailBitmap = DocScanUtils.getBitmapImageFromPath(item.getThumbnailPath());
        mIFragment.updateThumbnailView(thumbnailBitmap, pageCount);
    }

    private List<DocScanData> getScanDataList() {
        // A missing model is treated as no pages.
        if (mScanDataModel == null) {
            return Collections.emptyList();
        }

        return mScanDataModel.getScanDataList();
    }

    public void closeCameraImpl() {
        // Nulling the session makes startPreviewRepeating stop before sending any request.
        if (mCameraCaptureSession != null) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
    }

    public void setCaptureRequestBuilder(CaptureRequest.Builder builder) {
        mCaptureRequestBuilder = builder;
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    public void setCameraCaptureSession(CameraCaptureSession cameraCaptureSession) {
        mCameraCaptureSession = cameraCaptureSession;
    }

    public void setSensorOrientation(Integer sensorOrientation) {
        mSensorOrientation = sensorOrientation;
    }

    public void destroy() {
        // Only pending thumbnail updates are removed; the expiry timer is cleared separately
        // through stopCameraTimer.
        mHandlerMessage.removeMessages(MSG_THUMBNAIL_UPDATE);
    }

    /**
     * Reads CONTROL_MAX_REGIONS_AF for mCameraId, so setCameraId must have been called; a
     * CameraAccessException is reported as unsupported.
     */
    private boolean isMeteringAreaAFSupported() {
        CameraManager manager = (CameraManager) mIFragment.getContext().
                getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics c = null;

        try {
            c = manager.getCameraCharacteristics(mCameraId);
        } catch (CameraAccessException e) {
            Logger.e(TAG, "isMeteringAreaAFSupported# CameraAccessException");
            return false;
        }

        boolean result = c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
        Logger.d(TAG, "isMeteringAreaAFSupported() support : " + result);
        return result;
    }

    /**
     * Acts only in the PREVIEW state and only when UserInputSkipper accepts the event, in which
     * case it sets a 500 ms hold.
     */
    public void autoFocus(MeteringRectangle focusArea) {
        Logger.d(TAG, "autoFocus# state : " + mCameraProperty.mCameraState);
        if (mCameraProperty.mCameraState != CameraProperty.CameraState.PREVIEW) {
            return;
        }

        long holdingTime = 500; // hold further input while auto focus runs
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.DocumentScan)) {
            return;
        } else {
            UserInputSkipper.setHoldingEventTime(holdingTime, UserInputSkipper.Tag.DocumentScan);
        }
        // Cancels a pending return to continuous AF from an earlier tap, so it cannot override
        // this focus run.
        mBackgroundHandler.removeCallbacks(mRestorePreviewRunnable);

        try {
            CameraCaptureSession.CaptureCallback callback = new CameraCaptureSession.CaptureCallback() {
                // mAfLocked belongs to this callback instance. Each tap therefore reacts only to
                // the first locked result, even though the repeating FOCUSING request keeps
                // reporting.
                private boolean mAfLocked;

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                        @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    super.onCaptureCompleted(session, request, result);
                    // Results of the STOP_FOCUS cancel capture fail this tag check and are
                    // ignored.
                    if (FOCUSING.equals(request.getTag()) && !mAfLocked) {
                        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                        Logger.d(TAG, "autoFocus onCaptureCompleted# focusing afState : " + afState);
                        if (afState != null && (afState.equals(CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                                || afState.equals(CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED))) {
                            mAfLocked = true;
                            // After a lock, the focused state is held for 3 s before continuous AF
                            // resumes.
                            runAfterAFDelayed(CameraPresenter.this, 3000L);
                        }
                    }
                }

                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session,
                        @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                    super.onCaptureFailed(session, request, failure);
                    Logger.e(TAG, "autoFocus onCaptureFailed# failure : " + failure);
                    // A failed capture restores the idle request without delay.
                    runAfterAFDelayed(CameraPresenter.this, 0);
                }
            };

            // A one-shot cancel capture stops any running AF scan, so the START trigger below
            // begins a fresh one.
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            mCaptureRequestBuilder.setTag(STOP_FOCUS);
            mCameraCaptureSession.capture(mCaptureRequestBuilder.build(), callback, mBackgroundHandler);

            // Regions are set only when the device allows at least one AF region; the same
            // rectangle also drives exposure metering.
            if (isMeteringAreaAFSupported()) {
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusArea});
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{focusArea});
            }

            // Switches from continuous AF to a single AUTO scan and repeats the START-trigger
            // request until the callback sees a locked state.
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            mCaptureRequestBuilder.setTag(FOCUSING);
            mCameraCaptureSession.setRepeatingRequest(
                    mCaptureRequestBuilder.build(), callback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Logger.e(TAG, "autoFocus# CameraAccessException");
        } catch (IllegalStateException e) {
            Logger.e(TAG, "autoFocus# IllegalStateException");
        }
    }

    /**
     * Replaces the FOCUSING request with an idle-trigger request on the fragment's preview
     * callback. AF mode and regions stay as autoFocus left them, so focus is not restarted. After
     * delay ms, mRestorePreviewRunnable switches back to continuous AF.
     */
    private void runAfterAF(long delay) {
        Logger.d(TAG, "runAfterAF - delay time : " + delay);
        try {
            mCameraCaptureSession.stopRepeating();
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            mCaptureRequestBuilder.setTag(null);
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequestBuilder.build(),
                    mIFragment.getPreviewCaptureCallback(), mBackgroundHandler);
        } catch (Exception e) {
            Logger.e(TAG, "runAfterAF, e : " + e.getMessage());
        }
        // Go back to the continuous preview request after the delay.
        mBackgroundHandler.postDelayed(mRestorePreviewRunnable, delay);
    }

    /**
     * Must run before autoFocus, startPreviewRepeating or runAfterAF, since each of them uses
     * mBackgroundHandler; every call creates a new thread.
     */
    public void startBackgroundThread() {
        Logger.d(TAG, "startBackgroundThread");

        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    public void stopBackgroundThread() {
        Logger.d(TAG, "stopBackgroundThread");

        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets messages that are already due finish, and join then waits at most
        // LIMIT_TIME_TO_WAIT. The fields are cleared even if the thread is still alive after the
        // timeout. On interruption they keep their values and the interrupt status is restored.
        mBackgroundThread.quitSafely();
        try {
            Logger.startTime("TIME", TAG, "stopBackgroundThread.join");
            mBackgroundThread.join(LIMIT_TIME_TO_WAIT);
            Logger.endTime("TIME", TAG, "end stopBackgroundThread.join");
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            Logger.e(TAG, "stopBackgroundThread# InterruptedException");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns null if the file has no parent directory, the bytes do not decode or the write
     * fails. The editing and thumbnail paths share the image's timestamp. Further input is held
     * for 1 s.
     */
    public DocScanData makeDocScanData(Image image, PointF[] resultPoints) {
        Logger.i(TAG, "makeDocScanData# resultPoints : " + Arrays.toString(resultPoints));

        UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.DocumentScan); // 1000 : 1s

        // The JPEG bytes sit in the first plane. Copying them out lets the image be closed at
        // once, which frees its buffer before the slow decode.
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int bufferSize = buffer.remaining();
        byte[] bytes = new byte[bufferSize];
        buffer.get(bytes);

        image.close();

        // Set up file for scan image
        long time = System.currentTimeMillis();
        String path = mSaveFilePath + time + ".jpg";
        File originalFile = new File(path);

        // Only one missing directory level is created, and a failed mkdir is only logged.
        if (!originalFile.exists()) {
            File parentFolder = originalFile.getParentFile();
            if (parentFolder == null) {
                return null;
            }
            if (!parentFolder.exists() && !parentFolder.mkdir()) {
                Logger.i(TAG, "makeDocScanData# The directory was not created");
            }
        }

        // Set up file for thumbnail image
        String thumbnailPath = DocScanUtils.getThumbnailPath(mDocUuid) + time + ".jpg";
        DocScanData scanData = new DocScanData(path,
                DocScanUtils.getEditingPath(mDocUuid) + time + ".jpg", thumbnailPath, resultPoints);

        // Set up Matrix to rotate image
        Matrix matrix = new Matrix();
        // Rotation by mJpegOrientation degrees is applied to the pixels themselves.
        matrix.postRotate(mCameraProperty.mJpegOrientation);

        Bitmap srcBitmap = BitmapFactory.decodeByteArray(bytes, 0, bufferSize);
        if (srcBitmap == null) {
            Logger.d(TAG, "makeDocScanData srcBitmap is null");
            return null;
        }

        Bitmap rotatedBitmap = Bitmap.createBitmap(
                srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);

        // Write scan image file and scan list item
        boolean isSuccess = ImageUtils.makeJpg(rotatedBitmap, originalFile, 100); // 100 : quality
        // Only originalFile is written here; on success the rotated bitmap also travels in the
        // returned data.
        if (isSuccess) {
            Logger.d(TAG, "makeDocScanData scanPath : " + Logger.getEncode(path));
            scanData.setScanBitmap(rotatedBitmap);
            return scanData;
        } else {
            return null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Strips the "scan_" that the constructor appended, so the saved path has the bundle form
        // the constructor expects.
        String replaceStr = mSaveFilePath.replace("scan_", "");
        outState.putString("INTENT_PATH_TO_SAVE", replaceStr);
        outState.putString("INTENT_SDOC_UUID", mDocUuid);
    }

    /**
     * Posts the expiry only while the fragment is added; after 120000 ms the main handler finishes
     * the fragment.
     */
    private void startCameraTimer() {
        if (!mIFragment.isAdded()) {
            return;
        }

        mHandlerMessage.sendEmptyMessageDelayed(MSG_EXPIRED_TIMER, CAMERA_TIMEOUT);
    }

    public void restartCameraTimer() {
        Logger.d(TAG, "restartCameraTimer");
        // Removing before posting keeps at most one expiry pending.
        stopCameraTimer();
        startCameraTimer();
    }

    public void stopCameraTimer() {
        mHandlerMessage.removeMessages(MSG_EXPIRED_TIMER);
    }

    public String getCameraId() {
        return mCameraId;
    }

    public CaptureRequest.Builder getCaptureRequestBuilder() {
        return mCaptureRequestBuilder;
    }

    public CaptureRequest getPreviewRequest() {
        return mPreviewRequest;
    }

    public CameraCaptureSession getCameraCaptureSession() {
        return mCameraCaptureSession;
    }

    public CameraProperty getCameraProperty() {
        return mCameraProperty;
    }

    public Handler getBackgroundHandler() {
        return mBackgroundHandler;
    }

    public Integer getSensorOrientation() {
        return mSensorOrientation;
    }

    /**
     * These static accessors let the anonymous main handler and the focus callback reach the
     * fragment and runAfterAF.
     */
    public static ViewContract.Fragment getFragment(CameraPresenter presenter) {
        return presenter.mIFragment;
    }

    public static void runAfterAFDelayed(CameraPresenter presenter, long delay) {
        presenter.runAfterAF(delay);
    }
}
