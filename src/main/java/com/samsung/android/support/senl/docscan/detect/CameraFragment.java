/*
 * Runs a document-scan camera screen. It picks the first camera that does not face front and sizes
 * three outputs for it: the on-screen preview, a YUV stream for detection and a JPEG stream for
 * stills. It then opens the device and keeps a repeating preview request running. YUV frames go
 * one at a time to a DetectTask on a shared single-thread executor, and mDetectResult turns each
 * result into shutter-button state and overlay corner points. A picture request moves the state
 * from PREVIEW to WAIT_CONVERGENCE and sends focus and exposure triggers. mPreviewCaptureCallback
 * fires the still capture once 3A settles or after 1000 ms, and the JPEG becomes DocScanData
 * handed to the Contract owner. Camera state lives in CameraProperty and is changed under
 * mCameraStateLock, while a one-permit semaphore spans each open until the device reports back.
 */
package com.samsung.android.support.senl.docscan.detect;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.spen.libsdl.SeCompatUtils;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.docscan.MainLayout;
import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.docscan.detect.controller.CameraProperty;
import com.samsung.android.support.senl.docscan.detect.controller.DetectLibWrapper;
import com.samsung.android.support.senl.docscan.detect.controller.ShutterSoundManager;
import com.samsung.android.support.senl.docscan.detect.presenter.CameraPresenter;
import com.samsung.android.support.senl.docscan.detect.presenter.DetectTask;
import com.samsung.android.support.senl.docscan.detect.presenter.ViewContract;
import com.samsung.android.support.senl.docscan.detect.util.CameraHelper;
import com.samsung.android.support.senl.docscan.detect.view.AutoTextureView;
import com.samsung.android.support.senl.docscan.detect.view.CameraMenu;
import com.samsung.android.support.senl.docscan.detect.view.DetectOverlayView;
import com.samsung.android.support.senl.docscan.dialog.CameraInUseDialog;
import com.samsung.android.support.senl.docscan.dialog.CheckAddToNoteDialog;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.PinnedEdge;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraFragment extends Fragment implements ViewContract.Fragment, MainLayout.OrientationEventListener {
    public static final String TAG = "CameraFragment";
    /**
     * Measured from startTimerLocked in takePicture; once more than this many milliseconds of
     * elapsedRealtime pass in WAIT_CONVERGENCE, the still capture fires even if focus, exposure or
     * white balance have not settled.
     */
    private static final long PRECAPTURE_TIMEOUT_MS = 1000;
    /**
     * Milliseconds to wait, on the presenter's background handler, between building DocScanData
     * from a JPEG and asking the contract to show the rectify edit view.
     */
    private static final long DELAY_FOR_RELEASE_IMAGE = 100;

    /**
     * One permit. openCamera takes it with tryAcquire and holds it until onOpened, onDisconnected
     * or onError releases it, or until the open call throws. closeCamera blocks on acquire, so a
     * close waits until a pending open has reported. A second openCamera while one is pending
     * returns without opening.
     */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    /**
     * Held while the open, close, session-configured, 3A and capture paths change the camera
     * state, the pending capture count, the device reference or the image readers.
     */
    private final Object mCameraStateLock = new Object();

    private CameraManager mCameraManager;

    /**
     * Characteristics of the camera chosen in setUpCameraOutputs; setFlashMode,
     * setup3AControlsLocked and isLegacyLocked read it, so they run only after a camera has been
     * chosen.
     */
    private CameraCharacteristics mCameraCharacteristics;

    /**
     * Set in onOpened and cleared in closeCamera; onConfigured and captureStillPicture treat null
     * as a camera that has already been closed.
     */
    private CameraDevice mCameraDevice;

    /**
     * Shared with the presenter; holds the camera state, the display rotation, the JPEG
     * orientation and the stored flash mode used throughout this class.
     */
    private CameraProperty mCameraProperty;

    /**
     * Created on the first openCamera; its sound is loaded on every open and released on every
     * closeCamera.
     */
    private ShutterSoundManager mShutterManager;

    private CameraPresenter mCameraPresenter;

    private FrameLayout mCameraLayout;

    private MainLayout mMainLayout;

    /**
     * An {@link AutoTextureView} for camera preview.
     */
    private AutoTextureView mTextureView;

    /**
     * An {@link ImageReader} that receives preview frames for detection.
     */
    private ImageReader mImageReader;

    /**
     * An {@link ImageReader} that receives the captured still picture.
     */
    private ImageReader mPictureReader;

    /**
     * Chosen by the presenter in setUpCameraOutputs. It sizes the YUV reader, the SurfaceTexture
     * buffer, the texture view's aspect ratio and the preview transform.
     */
    private Size mPreviewSize;

    private DetectOverlayView mDetectOverlayView;

    private CameraMenu mCameraMenu;

    /**
     * Recomputed from the minimum focus distance each time setup3AControlsLocked builds a request;
     * takePicture and process read it to decide whether to trigger and wait for autofocus.
     */
    private boolean mAFSupported = true;

    /**
     * Picture requests not yet served. Every takePicture call increments it, even outside PREVIEW;
     * process drains it once 3A is ready, and closeCamera resets it to 0.
     */
    private int mPendingUserCaptures = 0;

    /**
     * elapsedRealtime at the start of the pre-capture sequence, compared in hitTimeoutLocked.
     */
    private long mCaptureTimer;

    /**
     * Main-looper handler created on first use by runOnUiThread.
     */
    private Handler mUIHandler;

    /**
     * Host callbacks; finishWithSuccess, finishWithFailed and showRectifyListView do nothing while
     * it is null.
     */
    private Contract mContract;

    /**
     * A CONTROL_AE_MODE value picked by the user, or -1 when the chosen camera reports no flash.
     * With -1, setFlashMode and initFlashMode return without changes. It holds the Java default 0
     * until setUpCameraOutputs assigns it.
     */
    private int mFlashMode;

    private PinnedEdge mPinnedEdge;

    /**
     * May be null when the no-argument constructor was used; getScanDataList and getScanDataCount
     * then report an empty list and 0.
     */
    private ScanDataModel mScanDataModel;

    /**
     * Read by every DetectTask through its contract. It is set true by startSmartScan and after
     * outputs are set up in onResumeCamera, and false in onPauseCamera and destroySmartScan.
     */
    private final AtomicBoolean mIsRunningDetectLib = new AtomicBoolean();

    /**
     * Keeps immersive mode in step with the pinned edge panel state reported by PinnedEdge.
     */
    private final PinnedEdge.StateChangeListener mStateChangeListener = new PinnedEdge.StateChangeListener() {
        @Override
        public void onStateChanged(boolean isPinnedMode) {
            SystemUi.setImmersiveModeEnable(getActivity(), isPinnedMode);
        }
    };

    /**
     * Last value passed to onTopResumedActivityChanged; it gates reopening in
     * onWindowFocusChanged, restartCameraTimer and handleCameraDisconnected.
     */
    private boolean mIsTopResumedActivity;

    /**
     * Attached by onResumeCamera when it does not open the camera itself; opens the camera once
     * the preview surface exists and pauses it when the surface is destroyed.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            Logger.i(TAG, "onSurfaceTextureAvailable# width : " + width + ", height : " + height);
            // The CLOSED check stops a reopen of a device that is already open; a second call
            // while an open is still pending is stopped by the semaphore in openCamera.
            if (mCameraProperty.mCameraState == CameraProperty.CameraState.CLOSED) {
                openCamera(width, height);
            }
            // Posted through runOnUiThread, so the navigation bar flag is applied on the main
            // looper after this callback returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraProperty.setNavigationBarFlag(getActivity());
                }
            });
            // Immersive mode follows the pinned panel only on the main display, as
            // isPinnedPanelRunning below decides.
            SystemUi.setImmersiveModeEnable(getActivity(), isPinnedPanelRunning());
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.d(TAG, "onSurfaceTextureDestroyed");
            // Returning false tells the TextureView not to release the texture; on the normal path
            // true lets it release the texture after the camera is paused.
            if (surface == null) {
                return false;
            }
            // The CLOSED check and the pause run under the same lock that onOpened and the capture
            // callback hold while they change the state.
            synchronized (mCameraStateLock) {
                if (mCameraProperty.mCameraState != CameraProperty.CameraState.CLOSED) {
                    onPauseCamera();
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraProperty.clearNavigationBarFlag(getActivity());
                }
            });
            // With the surface gone, immersive mode is turned off whatever the pinned panel state
            // is.
            SystemUi.setImmersiveModeEnable(getActivity(), false);
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.d(TAG, "onSurfaceTextureSizeChanged# width : " + width + ", height : " + height);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraProperty.reloadNavigationBarFlag(getActivity());
                }
            });
            SystemUi.setImmersiveModeEnable(getActivity(), isPinnedPanelRunning());
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Do nothing
        }

        // True only when the current configuration is the main display and the pinned edge panel
        // is running.
        private boolean isPinnedPanelRunning() {
            return DisplayDeviceTypeCompat.getInstance().isMainDisplay(getResources().getConfiguration()) &&
                    mPinnedEdge.isPinnedPanelRunning();
        }
    };

    /**
     * {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its status.
     */
    private final CameraDevice.StateCallback mCameraStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            Logger.i(TAG, "cameraStateCallback# onOpened");
            // This method is called when the camera is opened.  We start camera preview here.
            synchronized (mCameraStateLock) {
                // The state becomes OPENED and the open permit is released before the device is
                // stored. A preview session is built here only if setUpCameraOutputs already chose
                // a preview size and the texture view's surface is available.
                mCameraProperty.mCameraState = CameraProperty.CameraState.OPENED;
                mCameraOpenCloseLock.release();
                mCameraDevice = cameraDevice;

                // If a camera preview surface is available
                if (mPreviewSize != null && mTextureView != null && mTextureView.isAvailable()) {
                    createCameraPreviewSession();
                }
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Logger.i(TAG, "cameraStateCallback# onDisconnected");
            // A state other than CLOSED means onOpened already ran and released the permit, so the
            // full pause path is used; closeCamera inside it takes the permit again.
            if (mCameraProperty.mCameraState != CameraProperty.CameraState.CLOSED) {
                onPauseCamera();
            } else {
                // Disconnected while opening: the open permit is still held.
                mCameraOpenCloseLock.release();
                camera.close();
            }
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Logger.e(TAG, "cameraStateCallback# onError errorCode : " + error);
            // Same split as onDisconnected: an opened camera goes through the pause path, while a
            // failed open releases the still-held permit directly.
            if (mCameraProperty.mCameraState != CameraProperty.CameraState.CLOSED) {
                onPauseCamera();
            } else {
                // Error while opening: the open permit is still held.
                mCameraOpenCloseLock.release();
                camera.close();
            }
            // Every device error ends the scan through the contract, whether it came during the
            // open or afterwards.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishWithFailed("cameraStateCallback onError");
                }
            });
        }
    };

    /**
     * A {@link CameraCaptureSession.CaptureCallback} that handles events related to preview
     * capture and AE/AWB/AF locking.
     */
    private final CameraCaptureSession.CaptureCallback mPreviewCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        // Runs for every partial and complete preview result. In PREVIEW it only mirrors the AE
        // flash-required state onto the flash button. In WAIT_CONVERGENCE it combines AF (when
        // supported) and AE/AWB (when not legacy) into readyToCapture. A missing state value
        // returns early, so the decision waits for a later result.
        private void process(@NonNull CaptureResult partialResult) {
            synchronized (mCameraStateLock) {
                Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                Integer afState = partialResult.get(CaptureResult.CONTROL_AF_STATE);
                Integer awbState = partialResult.get(CaptureResult.CONTROL_AWB_STATE);
                Integer flashMode = partialResult.get(CaptureResult.FLASH_STATE);

                // Example: in PREVIEW an aeState of FLASH_REQUIRED shows the flash as activated,
                // and any other AE state clears it. A null aeState falls through to the log and
                // then does nothing, because the state is not WAIT_CONVERGENCE.
                if (mCameraProperty.mCameraState == CameraProperty.CameraState.PREVIEW && aeState != null) {
                    mCameraMenu.setFlashModeActivated(aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED);
                    return;
                }

                Logger.d(TAG, "CaptureCallback# CameraState : " + mCameraProperty.mCameraState +
                        ", aeState : " + aeState + ", afState : " + afState + ", awbState : " + awbState +
                        ", flashMode : " + flashMode);

                if (mCameraProperty.mCameraState == CameraProperty.CameraState.WAIT_CONVERGENCE) {
                    boolean readyToCapture = true;

                    // When AF is supported, a null AF state leaves the result undecided, so this
                    // call returns and a later result is evaluated again.
                    if (mAFSupported) {
                        if (afState == null) {
                            return;
                        }
                        if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                                afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                            // CONTROL_AF_STATE_FOCUSED_LOCKED and CONTROL_AF_STATE_NOT_FOCUSED_LOCKED both provide
                            // a good frame for capture.
                            readyToCapture = true;
                        } else {
                            readyToCapture = false;
                        }
                    }

                    // Legacy hardware gets no AE precapture trigger in takePicture, so its AE and
                    // AWB states are not waited for here.
                    if (!isLegacyLocked()) {
                        // If we find that the AE state has converged, we should fire off a still
                        // capture request.
                        if (aeState == null || awbState == null) {
                            return;
                        }
                        if (aeState == CaptureRequest.CONTROL_AE_STATE_CONVERGED &&
                                awbState == CaptureResult.CONTROL_AWB_STATE_CONVERGED) {
                            readyToCapture = readyToCapture && true;
                        } else {
                            readyToCapture = false;
                        }
                    }
                    // If we haven't finished the pre-capture sequence but have hit our maximum
                    // wait timeout, too bad! Begin capture anyway.
                    if (!readyToCapture && hitTimeoutLocked()) {
                        Logger.w(TAG, "PreviewCallback process# Timed out waiting for pre=capture sequence to completed.");
                        // Example: triggers are sent at t=0 and AF is still scanning at t=1001 ms;
                        // hitTimeoutLocked is true, so capture goes ahead without convergence.
                        readyToCapture = true;
                    }
                    // The state is switched back to PREVIEW only after the loop, so every call
                    // inside it still passes captureStillPicture's WAIT_CONVERGENCE check.
                    // Example: two quick presses leave the counter at 2 and produce two still
                    // requests.
                    if (readyToCapture && mPendingUserCaptures > 0) {
                        // Capture once for each pending user picture request.
                        while (mPendingUserCaptures > 0) {
                            captureStillPicture();
                            mPendingUserCaptures--;
                        }
                        // After this, the camera will go back to the normal state of preview.
                        mCameraProperty.mCameraState = CameraProperty.CameraState.PREVIEW;
                    }
                }
            }
        }

        // Partial results go through the same check, so convergence can be seen before a frame's
        // full result arrives.
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            process(result);
        }
    };

    /**
     * Runs on the presenter's background handler when a JPEG arrives. It reads the overlay's
     * current corner points as ratios for the current orientation and asks the presenter to build
     * DocScanData from the image and those points. If that returns null or no background handler
     * exists, nothing is shown; the image is handed to makeDocScanData and not closed in this
     * method.
     */
    private final ImageReader.OnImageAvailableListener mPicImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Logger.i(TAG, "PictureReader# onImageAvailable, CameraState : " + mCameraProperty.mCameraState);
            Image image = reader.acquireNextImage();
            if (image == null) {
                return;
            }
            // The corners are taken when the JPEG arrives, from whatever detection result the
            // overlay holds at that moment.
            final PointF[] ratioPoints = mDetectOverlayView.getResultPoint(mCameraProperty.mOrientation);
            final DocScanData scanData = mCameraPresenter.makeDocScanData(image, ratioPoints);

            if (scanData != null && mCameraPresenter.getBackgroundHandler() != null) {
                // Show the rectify edit view after a short delay on the background thread
                mCameraPresenter.getBackgroundHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContract.showRectifyEditView(scanData, TAG);
                    }
                }, DELAY_FOR_RELEASE_IMAGE);
            }
        }
    };

    /**
     * True while one DetectTask is outstanding; frames arriving meanwhile are closed and dropped.
     * onSmartScanResult and clearDetectView clear it.
     */
    private boolean mIsDetecting = false;

    /**
     * Registered on the YUV reader with the background handler. It keeps only the newest frame and
     * passes it to a DetectTask on the shared detect executor, at most one at a time.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            // acquireLatestImage may throw if the image reader is being closed; the frame is dropped then.
            try {
                image = reader.acquireLatestImage();
            } catch (IllegalStateException e) {
                Logger.e(TAG, "onImageAvailable# acquireLatestImage IllegalStateException, " + e.getMessage());
            }
            if (image == null) {
                return;
            }

            // Frames are dropped while a detection is running or outside PREVIEW, for example
            // during WAIT_CONVERGENCE; closing them frees the reader's slots, of which there are
            // two.
            if (mIsDetecting || mCameraProperty.mCameraState != CameraProperty.CameraState.PREVIEW) {
                image.close();
                return;
            }
            // The frame is not closed on this path; it goes to the DetectTask together with its
            // plane buffer.
            mIsDetecting = true;

            // Plane 0 of a YUV_420_888 image is the luminance plane.
            ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();

            DetectTask.Contract contract = new DetectTask.Contract() {
                @Override
                public boolean isRunningDetectLib() {
                    return mIsRunningDetectLib.get();
                }
            };
            getDetectExecutor().execute(new DetectTask(image, yBuffer, contract));
        }
    };

    /**
     * Registered on DetectLibWrapper in startSmartScan. Each result clears mIsDetecting so the
     * next preview frame can be analysed. The shutter button is enabled only when result is true,
     * and the corner points are drawn or the canvas cleared to match.
     */
    private final DetectLibWrapper.DetectResult mDetectResult = new DetectLibWrapper.DetectResult() {
        @Override
        public void onSmartScanResult(boolean result, float[] detectPoint) {
            mIsDetecting = false;
            // Set result at overlay view.
            mCameraMenu.activeTakePictureBtn(result);
            if (result) {
                mDetectOverlayView.setResult(detectPoint);
            } else {
                mDetectOverlayView.clearCanvas();
            }
        }
    };

    /**
     * Shrinks one side of screenSize to fit targetWidth:targetHeight, changing the passed Point in
     * place. Integer division truncates. Example: screen 1080x2400 with target 3:4 gives 1080 <
     * 2400*3/4=1800, so y becomes 1080*4/3=1440 and the result is 1080x1440.
     */
    private Size getAspectRatio(Point screenSize, int targetWidth, int targetHeight) {
        if (screenSize.x < screenSize.y * targetWidth / targetHeight) {
            screenSize.y = screenSize.x * targetHeight / targetWidth;
        } else {
            screenSize.x = screenSize.y * targetWidth / targetHeight;
        }
        return new Size(screenSize.x, screenSize.y);
    }

    /**
     * Needed so the framework can recreate the fragment; mScanDataModel then stays null until
     * setScanDataModel is called.
     */
    public CameraFragment() {
    }

    public CameraFragment(ScanDataModel scanDataModel) {
        this.mScanDataModel = scanDataModel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mCameraLayout = (FrameLayout) inflater.inflate(R.layout.camera_fragment, container, false);
        return mCameraLayout;
    }

    /**
     * Builds the property holder, presenter, overlay and menu, which onStart's onResumeCamera
     * relies on. The presenter gets the saved state when one exists, otherwise the fragment
     * arguments.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMainLayout = mCameraLayout.findViewById(R.id.camera_view);
        mMainLayout.refreshLayoutRotation();
        mMainLayout.setOrientationEventListener(this);
        mCameraProperty = new CameraProperty();
        Bundle extras = (savedInstanceState != null) ? savedInstanceState : getArguments();
        mCameraPresenter = new CameraPresenter(this, mScanDataModel, mCameraProperty, extras);
        mDetectOverlayView = view.findViewById(R.id.overlay_view);
        mCameraMenu = new CameraMenu(mCameraLayout, mClickListener);
        // The menu starts from the current scan count, which is 0 when no model is set.
        int scanDataListSize = getScanDataList().size();
        mCameraMenu.initMenuLayout(scanDataListSize);
        mCameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        startSmartScan();
    }

    /**
     * The PinnedEdge settings observer registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPinnedEdge = new PinnedEdge(BaseUtils.getApplicationContext());
        mPinnedEdge.setStateChangeListener(mStateChangeListener);
        mPinnedEdge.registerSettingsContentObserver();
    }

    /**
     * The detect executor is static, so shutting it down here affects every instance; the next
     * getDetectExecutor call creates a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPinnedEdge.unregisterSettingsContentObserver();
        if (mDetectExecutor != null && !mDetectExecutor.isShutdown() && !mDetectExecutor.isTerminated()) {
            mDetectExecutor.shutdownNow();
        }
        mDetectExecutor = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraPresenter != null) {
            mCameraPresenter.onSaveInstanceState(outState);
        }
    }

    /**
     * A configuration change reapplies the window flags and recomputes the texture size,
     * transform, menu and flash layout for the new rotation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupWindowAttributes();
        initCameraLayout();
    }

    /**
     * Pairs with onStop, which pauses the camera when it is not closed.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupWindowAttributes();
        onResumeCamera();
    }

    /**
     * On the standard view of a foldable device it lays out behind the navigation bar, sets the
     * navigation bar color to 0 and uses a crossfade rotation. Otherwise it resets the system UI
     * flags and uses a seamless rotation. In both cases the window background drawable is removed.
     */
    private void setupWindowAttributes() {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        View decorView = window.getDecorView();
        if (CommonUtils.isStandardViewOfFoldDevice(getContext())) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            SeCompatUtils.disableNavigationBarContrast(window);
            window.setNavigationBarColor(0);
            attributes.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            attributes.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
        }
        window.setAttributes(attributes);
        window.setBackgroundDrawable(null);
    }

    /**
     * adjustTextureView runs first because it creates the texture view if needed and records the
     * display rotation in mCameraProperty. It also reads mPreviewSize, so this runs after
     * setUpCameraOutputs has chosen one.
     */
    private void initCameraLayout() {
        adjustTextureView();
        updateCameraMenuLayout(CameraHelper.ORIENTATIONS.get(getActivity().getDisplay().getRotation()));
        mCameraMenu.updateFlashLayout(getContext(), CameraHelper.ORIENTATIONS.get(getActivity().getDisplay().getRotation()));
        initFlashMode();
    }

    /**
     * The order matters. The background thread starts before setUpCameraOutputs, because the
     * readers register listeners on the presenter's background handler. Outputs are chosen before
     * initCameraLayout, which reads the preview size. The camera opens here only if the surface
     * already exists; otherwise the surface listener opens it.
     */
    public void onResumeCamera() {
        Logger.d(TAG, "onResumeCamera");
        mCameraMenu.showCameraMenu();
        mCameraPresenter.restartCameraTimer();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraLayout.setKeepScreenOn(true);
            }
        });
        mCameraPresenter.startBackgroundThread();

        // When the screen is turned off and turned back on, the SurfaceTexture is already
        // available, and "onSurfaceTextureAvailable" will not be called. In that case, we can open
        // a camera and start preview from here (otherwise, we wait until the surface is ready in
        // the SurfaceTextureListener).
        if (!setUpCameraOutputs()) {
            finishWithFailed("setUpCameraOutputs failed");
            return;
        }
        // Detection is re-enabled only after a usable camera was found.
        mIsRunningDetectLib.set(true);

        initCameraLayout();

        if (mTextureView == null) {
            Logger.e(TAG, "onResumeCamera# mTextureView is null");
            return;
        }
        // When the surface is ready but the camera is not CLOSED, only the listener is attached,
        // so no second open starts from here.
        if (mTextureView.isAvailable() && mCameraProperty.mCameraState == CameraProperty.CameraState.CLOSED) {
            openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    /**
     * Does nothing before onViewCreated has built the presenter. When this activity is not top
     * resumed, the camera is resumed first and then the timer restarted.
     */
    public void restartCameraTimer() {
        if (mCameraPresenter != null) {
            if (!mIsTopResumedActivity) {
                onResumeCamera();
            }
            mCameraPresenter.restartCameraTimer();
        }
    }

    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        mIsTopResumedActivity = isTopResumedActivity;
    }

    /**
     * Acts only while top resumed: gaining focus reopens a closed camera, and losing focus pauses
     * an open one and clears the detection overlay.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.i(TAG, "onWindowFocusChanged : " + hasFocus);
        if (hasFocus) {
            if (mIsTopResumedActivity && mCameraProperty.mCameraState == CameraProperty.CameraState.CLOSED) {
                onResumeCamera();
            }
        } else if (mIsTopResumedActivity && mCameraProperty.mCameraState != CameraProperty.CameraState.CLOSED) {
            onPauseCamera();
            clearDetectView();
        }
    }

    /**
     * Pauses before super.onStop so the camera is released while the fragment is still stopping.
     */
    @Override
    public void onStop() {
        Logger.d(TAG, "onStop# CameraState : " + mCameraProperty.mCameraState);
        if (mCameraProperty.mCameraState != CameraProperty.CameraState.CLOSED) {
            onPauseCamera();
            clearDetectView();
        }
        super.onStop();
    }

    /**
     * Undoes onResumeCamera: the menu is hidden, the detection flag cleared, the camera closed,
     * and then the background thread and timer stopped.
     */
    public void onPauseCamera() {
        Logger.d(TAG, "onPauseCamera");
        mCameraMenu.dismissCameraMenu();
        mIsRunningDetectLib.set(false);
        closeCamera();
        mCameraPresenter.stopBackgroundThread();
        mCameraPresenter.stopCameraTimer();
    }


    /**
     * Releases the detection engine that startSmartScan created in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView");
        destroySmartScan();
        if (CommonUtils.isStandardViewOfFoldDevice(getContext())) { // show system navigation bar ANY time with fold device
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        super.onDestroyView();
    }

    /**
     * Handles only Ctrl+Shift+P, which takes a picture and returns true. Events without the flag
     * bit tested first, and every other key or modifier combination, return false.
     */
    public boolean onKeyShortcut(int keyCode, @NonNull KeyEvent event) {
        if ((event.getFlags() & 0x2000000) == 0) {
            return false;
        }
        int metaState = event.getMetaState();
        // Take a picture with Ctrl + Shift + P.
        switch (keyCode) {
            case KeyEvent.KEYCODE_P: {
                if ((metaState & KeyEvent.META_CTRL_ON) != 0 && (metaState & KeyEvent.META_SHIFT_ON) != 0) {
                    takePicture();
                    return true;
                }
                break;
            }
            default:
                return false;
        }
        return false;
    }

    /**
     * The texture view is inserted at index 0, so it sits below the overlay and menu in the frame
     * layout. It records the display rotation, sizes the view to the preview aspect within the
     * real screen size, and then builds the transform for that size.
     */
    private void adjustTextureView() {
        Activity activity = getActivity();
        if (CommonUtils.isNotAvailableActivity(activity)) {
            return;
        }
        if (mTextureView == null) {
            mTextureView = new AutoTextureView(getContext(), mCameraPresenter);
            mCameraLayout.addView(mTextureView, 0);
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        mCameraProperty.mOrientation = display.getRotation();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        Size textureViewSize = setupTextureView(screenSize);
        configureTransform(textureViewSize.getWidth(), textureViewSize.getHeight());
    }

    /**
     * In landscape the size is fitted to preview width:height and written into the layout params
     * with width and height swapped; in portrait it is fitted to height:width unswapped. Example:
     * preview 1440x1080 on a portrait 1080x2400 screen fits 1080:1440 and gives a 1080x1440 view.
     */
    private Size setupTextureView(Point screenSize) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        Size textureViewSize;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textureViewSize = getAspectRatio(screenSize, mPreviewSize.getWidth(), mPreviewSize.getHeight());
            layoutParams.width = textureViewSize.getHeight();
            layoutParams.height = textureViewSize.getWidth();
        } else {
            textureViewSize = getAspectRatio(screenSize, mPreviewSize.getHeight(), mPreviewSize.getWidth());
            layoutParams.width = textureViewSize.getWidth();
            layoutParams.height = textureViewSize.getHeight();
        }
        layoutParams.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(layoutParams);
        Logger.d(TAG, "setupTextureView# textureViewSize : " + textureViewSize);
        return textureViewSize;
    }

    /**
     * Does nothing when the camera has no flash (-1). Otherwise mFlashMode takes the mode held in
     * mCameraProperty, which setFlashMode updates, and the flash options are hidden with that mode
     * shown.
     */
    private void initFlashMode() {
        if (mFlashMode == -1) {
            return;
        }
        mFlashMode = mCameraProperty.getFlashMode(); // Initialize flashMode before initFlashOptions(flashMode) call
        mCameraMenu.showFlashOptions(View.GONE, mFlashMode);
    }

    /**
     * Opens the camera whose id is held by the presenter.
     */
    @SuppressWarnings("MissingPermission")
    private void openCamera(int width, int height) {
        // When these permissions are not granted the camera is not opened and nothing is reported
        // here.
        String[] permissions = PermissionCompat.getStoragePermissions(8);
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(getContext(), permissions)) {
            return;
        }
        Logger.i(TAG, "openCamera# viewWith : " + width + ", viewHeight : " + height);
        if (mCameraManager == null) {
            return;
        }
        if (mShutterManager == null) {
            mShutterManager = new ShutterSoundManager();
        }
        // Loaded on every open; closeCamera releases it each time.
        mShutterManager.loadShutterSound();

        // The permit is held until the device reports opened, an error or a disconnect.
        if (!mCameraOpenCloseLock.tryAcquire()) {
            Logger.e(TAG, "openCamera# camera opening is already in progress");
            return;
        }
        try {
            // The state callbacks arrive on the presenter's background handler that onResumeCamera
            // started; the camera id was set by setUpCameraOutputs.
            mCameraManager.openCamera(mCameraPresenter.getCameraId(), mCameraStateCallback, mCameraPresenter.getBackgroundHandler());
        } catch (CameraAccessException e) {
            // The open call threw, so the permit is given back at once before the reason is mapped
            // to a toast, a dialog or a reopen attempt.
            mCameraOpenCloseLock.release();
            Logger.e(TAG, "openCamera# CameraAccessException : " + e.getMessage());
            handleCameraAccessException(e.getReason());
        }
    }

    /**
     * Closes the current {@link CameraDevice}.
     */
    private void closeCamera() {
        // Blocks until any pending open has reported. Then, under the state lock, it sets CLOSED,
        // drops pending captures and closes the presenter's session state, the device and both
        // readers. The finally block returns the permit.
        try {
            Logger.i(TAG, "closeCamera");
            if (mShutterManager != null) {
                mShutterManager.releaseShutterSound();
            }
            mCameraOpenCloseLock.acquire();
            synchronized (mCameraStateLock) {
                mPendingUserCaptures = 0;
                mCameraProperty.mCameraState = CameraProperty.CameraState.CLOSED;
                // Close all camera related instances.
                mCameraPresenter.closeCameraImpl();
                if (mCameraDevice != null) {
                    mCameraDevice.close();
                    mCameraDevice = null;
                }
                if (mImageReader != null) {
                    mImageReader.close();
                    mImageReader = null;
                }
                if (mPictureReader != null) {
                    mPictureReader.close();
                    mPictureReader = null;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Logger.e(TAG, "Interrupted while trying to lock camera closing.");
        } finally {
            mCameraOpenCloseLock.release();
        }
        // Runs later on the main looper; it removes the texture view so the next initCameraLayout
        // creates a fresh one, unless the state has become OPENED again by then.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTextureView != null && mCameraProperty.mCameraState != CameraProperty.CameraState.OPENED) {
                    mCameraLayout.removeView(mTextureView);
                    mTextureView = null;
                    mCameraLayout.setKeepScreenOn(false);
                }
            }
        });
    }

    /**
     * Start the camera preview.
     */
    private void createCameraPreviewSession() {
        // Needs both readers from setUpCameraOutputs and the texture's SurfaceTexture, and returns
        // without a session if either is missing. The preview request targets the screen and the
        // YUV reader. The session also includes the JPEG reader, so captureStillPicture can target
        // it without reconfiguring.
        try {
            Logger.i(TAG, "createCameraPreviewSession");

            if (mImageReader == null || mPictureReader == null) {
                return;
            }
            SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
            if (surfaceTexture == null) {
                Logger.e(TAG, "surfaceTexture is null");
                return;
            }
            // The buffer is set to the preview size that configureTransform and setupTextureView
            // assume.
            surfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());

            // We set up a CaptureRequest.Builder with the output Surface.
            Surface previewSurface = new Surface(surfaceTexture);
            Surface recordSurface = mImageReader.getSurface();

            // Set up Surfaces for the camera preview and the detection frames
            CaptureRequest.Builder previewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            previewRequestBuilder.addTarget(recordSurface);
            // The builder is kept in the presenter and reused by onConfigured, takePicture and the
            // flash buttons.
            mCameraPresenter.setCaptureRequestBuilder(previewRequestBuilder);

            // Start a capture session
            // Once the session starts, we can update the UI.
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, recordSurface, mPictureReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                            synchronized (mCameraStateLock) {
                                // The camera is already closed
                                if (mCameraDevice == null) {
                                    return;
                                }
                                Logger.i(TAG, "createCameraPreviewSession# onConfigured");
                                // The flash mode is restored before the 3A controls are applied,
                                // because setup3AControlsLocked writes mFlashMode into the
                                // request.
                                initFlashMode();

                                // Start displaying the camera preview.
                                CaptureRequest.Builder captureRequestBuilder = mCameraPresenter.getCaptureRequestBuilder();
                                try {
                                    setup3AControlsLocked(captureRequestBuilder);
                                    cameraCaptureSession.setRepeatingRequest(captureRequestBuilder.build(),
                                            mPreviewCaptureCallback, mCameraPresenter.getBackgroundHandler());
                                    // PREVIEW is set only after the repeating request is accepted;
                                    // on failure the state stays OPENED and the session is not
                                    // stored.
                                    mCameraProperty.mCameraState = CameraProperty.CameraState.PREVIEW;
                                } catch (CameraAccessException | IllegalStateException e) {
                                    Logger.e(TAG, "createCameraPreviewSession# onConfigured : " + e.getMessage());
                                    return;
                                }
                                mCameraPresenter.setCameraCaptureSession(cameraCaptureSession);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                            Logger.e(TAG, "createCameraPreviewSession# onConfigureFailed");
                        }
                    }, mCameraPresenter.getBackgroundHandler());
        } catch (CameraAccessException e) {
            Logger.e(TAG, "createCameraPreviewSession# CameraAccessException : " + e.getMessage());
        }
    }

    /**
     * Lock the focus
     */
    private void takePicture() {
        // Every call counts a pending capture, so presses during WAIT_CONVERGENCE are served by
        // the same convergence. From PREVIEW it adds the AF start and AE precapture triggers to
        // the shared builder, enters WAIT_CONVERGENCE, starts the timeout and sends one request,
        // whose results process then checks.
        synchronized (mCameraStateLock) {
            mPendingUserCaptures++;

            // If we already triggered a pre-capture sequence, or are in a state where we cannot
            // trigger one, do nothing.
            if (mCameraProperty.mCameraState != CameraProperty.CameraState.PREVIEW) {
                return;
            }
            try {
                Logger.d(TAG, "takePicture()");
                mCameraMenu.performHapticTakePicture(37);
                // This is how to tell the camera to lock focus.
                CaptureRequest.Builder captureRequestBuilder = mCameraPresenter.getCaptureRequestBuilder();
                if (mAFSupported) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                }
                // This is to start the auto-exposure pre-capture sequence
                if (!isLegacyLocked()) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                }
                mCameraProperty.mCameraState = CameraProperty.CameraState.WAIT_CONVERGENCE;
                // The timer starts before the request is sent, so the 1000 ms limit covers the
                // whole 3A sequence.
                startTimerLocked();
                // Send a single request with the 3A triggers.
                mCameraPresenter.getCameraCaptureSession().capture(captureRequestBuilder.build(), mPreviewCaptureCallback,
                        mCameraPresenter.getBackgroundHandler());
            } catch (CameraAccessException e) {
                Logger.e(TAG, "takePicture# CameraAccessException");
            }
        }
    }

    /**
     * Capture a still picture. This method should be called when we get a response in
     * {@link CameraFragment#mPreviewCaptureCallback} after {@link CameraFragment#takePicture()}.
     */
    private void captureStillPicture() {
        try {
            // Proceeds only from WAIT_CONVERGENCE with an open device; process keeps that state
            // while it drains pending captures.
            if (mCameraDevice == null || mCameraProperty.mCameraState != CameraProperty.CameraState.WAIT_CONVERGENCE) {
                return;
            }
            Logger.i(TAG, "captureStillPicture");
            mShutterManager.playShutterSound();
            mCameraMenu.performHapticTakePicture(48);
            CaptureRequest.Builder captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(mPictureReader.getSurface());

            setup3AControlsLocked(captureBuilder);

            // Orientation
            mCameraProperty.mJpegOrientation = CameraHelper.getCameraOrientation(mCameraProperty.mOrientation,
                    mCameraPresenter.getSensorOrientation());
            // The orientation combines the display rotation recorded in mCameraProperty with the
            // sensor orientation and is also kept in mCameraProperty.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, mCameraProperty.mJpegOrientation);

            // Completion is only logged; a failed capture ends the scan through the contract.
            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    Logger.i(TAG, "captureStillPicture# onCaptureCompleted");
                }

                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                        @NonNull CaptureFailure failure) {
                    Logger.e(TAG, "captureStillPicture# onCaptureFailed : " + failure + ", reason: " + failure.getReason());
                    finishWithFailed("onCaptureFailed");
                }
            };

            // The detection listener is detached so no more preview frames are analysed;
            // setUpCameraOutputs attaches it again to the new reader on the next onResumeCamera.
            mImageReader.setOnImageAvailableListener(null, null);

            // Preview process stopped
            CameraCaptureSession cameraCaptureSession = mCameraPresenter.getCameraCaptureSession();
            // The repeating preview is stopped and in-flight requests aborted before the still
            // request is queued, so the session then works only on the JPEG capture.
            cameraCaptureSession.stopRepeating();
            cameraCaptureSession.abortCaptures();
            cameraCaptureSession.capture(captureBuilder.build(), captureCallback, mCameraPresenter.getBackgroundHandler());
        } catch (CameraAccessException e) {
            Logger.e(TAG, "captureStillPicture# CameraAccessException : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "captureStillPicture# IllegalArgumentException : " + e.getMessage());
        }
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Clicks rejected by UserInputSkipper, and clicks on disabled views, are ignored; each
            // accepted click sets a 1000 ms holding time there.
            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.DocumentScan) || !view.isEnabled()) {
                return;
            }
            UserInputSkipper.setHoldingEventTime(1000, UserInputSkipper.Tag.DocumentScan);

            // Picture, add-to-note, thumbnail and flash-menu clicks return early; the three flash
            // choices, and any other id with mFlashMode unchanged, fall through to apply the mode.
            int id = view.getId();
            if (id == R.id.take_picture) {
                takePicture();
                return;
            } else if (id == R.id.add_to_note) {
                if (getScanDataList().size() > 0) {
                    finishWithSuccess("Save to note");
                } else {
                    finishWithFailed("No ScanData");
                }
                return;
            } else if (id == R.id.thumbnail) {
                showRectifyView();
                return;
            } else if (id == R.id.flash_mode) { // show flash option
                mCameraMenu.showFlashOptions(View.VISIBLE, mFlashMode);
                return;
            } else if (id == R.id.flash_auto) {
                mFlashMode = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH;
            } else if (id == R.id.flash_on) {
                mFlashMode = CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
            } else if (id == R.id.flash_off) {
                mFlashMode = CaptureRequest.CONTROL_AE_MODE_ON;
            }

            // The chosen AE mode goes into the shared preview builder and the repeating preview is
            // restarted so it takes effect at once. The options are then hidden and the flash
            // button refreshed from mCameraProperty, which setFlashMode just updated.
            setFlashMode(mCameraPresenter.getCaptureRequestBuilder());
            mCameraPresenter.startPreviewRepeating();
            mCameraMenu.showFlashOptions(View.GONE, mFlashMode);
            initFlashMode();
        }
    };

    /**
     * Always posts, even when called on the main thread, so the runnable runs after the current
     * work; a null runnable is ignored.
     */
    private void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper());
        }
        mUIHandler.post(runnable);
    }

    /**
     * Maps the user's choice to a mode the camera reports. AUTO_FLASH falls back to ON when auto
     * flash is not listed, and ALWAYS_FLASH falls back only when neither flash mode is listed.
     * Example: a camera listing ON and ALWAYS_FLASH turns an AUTO_FLASH choice into ON. The
     * property keeps the user's choice, not the fallback.
     */
    private void setFlashMode(CaptureRequest.Builder captureRequest) {
        if (mFlashMode == -1 || captureRequest == null) {
            Logger.e(TAG, "setFlashMode# FLASH_UNAVAILABLE or captureRequest is null");
            return;
        }
        Logger.d(TAG, "setFlashMode# flashMode : " + mFlashMode);
        int[] modes = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        boolean isAutoFlashSupported = false;
        boolean isAlwaysFlashSupported = false;
        if (CameraHelper.modeContains(modes, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)) {
            isAutoFlashSupported = true;
        } else {
            if (CameraHelper.modeContains(modes, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)) {
                isAlwaysFlashSupported = true;
            }
        }
        int flashOption = mFlashMode;
        if (flashOption == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH && !isAutoFlashSupported) {
            flashOption = CaptureRequest.CONTROL_AE_MODE_ON;
        } else if (flashOption == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH && (!isAlwaysFlashSupported && !isAutoFlashSupported)) {
            flashOption = CaptureRequest.CONTROL_AE_MODE_ON;
        }
        captureRequest.set(CaptureRequest.CONTROL_AE_MODE, flashOption);
        mCameraProperty.setFlashMode(mFlashMode);
    }

    /**
     * Sets up member variables related to camera.
     */
    private boolean setUpCameraOutputs() {
        // Walks the camera ids in order and picks the first one that is not front-facing, has a
        // stream map and gets both a preview and a picture size from the presenter. For that
        // camera it creates both readers, records flash availability, characteristics and id, and
        // returns true. It returns false with no camera manager, on an access error or with no
        // match.
        if (mCameraManager == null) {
            Logger.e(TAG, "setUpCameraOutputs# camera is null");
        } else {
            try {
                String[] cameraIdList = mCameraManager.getCameraIdList();
                for (String cameraId : cameraIdList) {
                    CameraCharacteristics cameraCharacteristics;
                    try {
                        cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
                    } catch (IllegalArgumentException e) {
                        Logger.e(TAG, "setUpCameraOutputs# IllegalArgumentException: " + e.getMessage());
                        continue;
                    }
                    // We don't use the front camera for smart scan.
                    Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    // A camera that reports no facing value is treated as usable.
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        continue;
                    }
                    StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map == null) {
                        continue;
                    }
                    synchronized (mCameraStateLock) {
                        // Each candidate reaching this point overwrites the sensor orientation, so
                        // the value left is the one from the camera finally chosen.
                        mCameraPresenter.setSensorOrientation(
                                cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION));
                        Point screenSize = new Point();
                        getActivity().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
                        int displayWidth = screenSize.x;
                        int displayHeight = screenSize.y;

                        // The preview size is chosen against the display's real full size.
                        mPreviewSize = mCameraPresenter.setPreviewSize(map, displayWidth, displayHeight);
                        if (mPreviewSize == null) {
                            continue;
                        }
                        if (mImageReader != null) {
                            mImageReader.close();
                        }
                        // Two slots fit the YUV listener, which takes only the latest frame and
                        // closes frames it skips.
                        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                                ImageFormat.YUV_420_888, /*maxImages*/2);
                        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCameraPresenter.getBackgroundHandler());

                        Size pictureSize = mCameraPresenter.setPictureSize(map, mPreviewSize);
                        // If no picture size fits, the preview reader just created stays in
                        // mImageReader until the next candidate closes and replaces it.
                        if (pictureSize == null) {
                            continue;
                        }
                        if (mPictureReader != null) {
                            mPictureReader.close();
                        }
                        mPictureReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(),
                                ImageFormat.JPEG, /*maxImages*/2);
                        mPictureReader.setOnImageAvailableListener(mPicImageAvailableListener, mCameraPresenter.getBackgroundHandler());
                        // Check if the flash is supported.
                        boolean availableFlash = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        if (availableFlash) {
                            mFlashMode = CaptureRequest.CONTROL_AE_MODE_ON;
                        } else {
                            mFlashMode = -1;
                        }
                        // We are using the selected camera.
                        mCameraCharacteristics = cameraCharacteristics;
                        mCameraPresenter.setCameraId(cameraId);
                        Logger.i(TAG, "setUpCameraOutputs# cameraId : " + cameraId +
                                ", cameraCharacteristics : " + cameraCharacteristics + ", flashAvailable : " + availableFlash);
                        return true;
                    }
                }
            } catch (CameraAccessException e) {
                Logger.e(TAG, "setUpCameraOutputs# CameraAccessException : " + e.getMessage());
            }
            Logger.e(TAG, "setUpCameraOutputs# Cannot found camera id");
        }
        return false;
    }

    /**
     * Configure the given {@link CaptureRequest.Builder} to use auto-focus, auto-exposure, and
     * auto-white-balance controls if available.
     *
     * @param builder The builder to configure.
     */
    private void setup3AControlsLocked(CaptureRequest.Builder builder) {
        // Enable auto-magical 3A run by camera device
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

        // AF capability is recomputed each time a request is built, so takePicture and process use
        // the value from the latest request. Example: a minimum focus distance of 0.0 means fixed
        // focus, so no AF mode is set, no AF trigger is sent and the AF state is ignored.
        Float minFocusDist = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

        // If MINIMUM_FOCUS_DISTANCE is 0, lens is fixed-focus and we need to skip the AF run.
        mAFSupported = (minFocusDist != null && minFocusDist > 0);

        Logger.d(TAG, "setup3AControlsLocked# mAFSupported : " + mAFSupported);

        // Continuous-picture AF is preferred; otherwise plain AUTO is used.
        if (mAFSupported) {
            if (CameraHelper.modeContains(mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            } else {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            }
        }
        // The flash and AE mode go into every request built here, so the still capture uses the
        // same flash choice as the preview.
        setFlashMode(builder);
        // Use auto white balance if it is available.
        if (CameraHelper.modeContains(mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES),
                CaptureRequest.CONTROL_AWB_MODE_AUTO)) {
            builder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
        }
    }

    /**
     * Configures the necessary {@link Matrix} transformation to `mTextureView`.
     * This method should be called after the camera preview size is determined in
     * setUpCameraOutputs and also the size of `mTextureView` is fixed.
     *
     * @param viewWidth  The width of `mTextureView`.
     * @param viewHeight The height of `mTextureView`.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        // Does nothing without a texture view or preview size. For 90 and 270 degree rotations it
        // maps the view rect onto the buffer rect, whose width and height are swapped, and scales
        // by the larger ratio so the preview fills the view. Only the desktop dual-mode branch
        // applies the matrix to the texture view; the overlay receives it in every case that
        // reaches the end.
        if (mTextureView == null || mPreviewSize == null) {
            return;

        }

        // The % 360 keeps a 0 degree mapping at 0 instead of 360; for example a mapping of 90
        // gives (360-90)%360=270.
        int rotation = (360 - CameraHelper.ORIENTATIONS.get(mCameraProperty.mOrientation)) % 360;
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == mCameraProperty.mOrientation || Surface.ROTATION_270 == mCameraProperty.mOrientation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Example: a 2400x1080 view with a 1440x1080 preview gives max(1080/1080, 2400/1440) ≈
            // 1.667, so the preview is scaled up until both sides cover the view.
            float scale = Math.max(viewHeight / (float) mPreviewSize.getHeight(), viewWidth / (float) mPreviewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
        } else if ((DesktopModeCompat.getInstance().isDexDualModeOnScreen(getContext()))
                && DesktopModeCompat.getInstance().isDexDualModeConnected(getContext())) {
            // Scale the TextureView(preview)/DetectOverlayView(detect)
            float scaleX = Math.max(mPreviewSize.getHeight() / (float) viewHeight,
                    mPreviewSize.getWidth()) / (float) viewWidth;
            float scaleY = 1.0f;
            matrix.postScale(scaleX, scaleY, centerX, centerY);
            matrix.postRotate(rotation, centerX, centerY);
            mTextureView.setTransform(matrix);
        }
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        // The overlay gets the same matrix together with the rotation, the real screen size and
        // the view size, so drawn points follow the preview's transform.
        mDetectOverlayView.setTransform(matrix, mCameraProperty.mOrientation,
                screenSize, new Size(viewWidth, viewHeight));
        Logger.d(TAG, "configureTransform# viewRotation : " + rotation
                + ", PreviewSize : " + mPreviewSize
                + ", viewWidth : " + viewWidth + ", viewHeight : " + viewHeight);
    }

    /**
     * Starts the timer for the pre-capture sequence.
     */
    private void startTimerLocked() {
        // Called under the state lock in takePicture, just before the trigger request is sent.
        mCaptureTimer = SystemClock.elapsedRealtime();
    }

    /**
     * Return true if the pre-capture sequence has timed out.
     */
    private boolean hitTimeoutLocked() {
        // Strictly greater, so exactly 1000 ms elapsed does not yet count as a timeout.
        return (SystemClock.elapsedRealtime() - mCaptureTimer) > PRECAPTURE_TIMEOUT_MS;
    }

    /**
     * LEGACY devices skip the AE precapture trigger in takePicture and the AE/AWB wait in process.
     */
    private boolean isLegacyLocked() {
        return mCameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ==
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    /**
     * Disabled cameras show a toast and finish. Errors and disconnects pause the camera or retry.
     * In-use reasons show a dialog that finishes when dismissed. Any other reason is only logged
     * and the camera stays closed.
     */
    private void handleCameraAccessException(int errorReason) {
        Logger.d(TAG, "handleCameraAccessException# errorCode " + errorReason);
        switch (errorReason) {
            case CameraAccessException.CAMERA_DISABLED:
                handleCameraDisabled();
                break;
            case CameraAccessException.CAMERA_ERROR:
            case CameraAccessException.CAMERA_DISCONNECTED:
                handleCameraDisconnected();
                break;
            case CameraAccessException.CAMERA_IN_USE:
            case CameraAccessException.MAX_CAMERAS_IN_USE:
                handleCameraInUseError();
                break;
            default:
                Logger.e(TAG, "handleCameraAccessException# unexpected errorCode " + errorReason);
        }
    }

    private void handleCameraDisabled() {
        Context context = getContext();
        if (context != null) {
            // The app name placed in the message comes from a resource chosen by a CSC feature
            // check.
            String app_name = context.getString(CscFeature.getInstance().isSecBrandAsGalaxy() ?
                    R.string.notes_jp : R.string.notes);
            ToastHandler.show(context, context.getString(R.string.camera_access_error_camera_security_policy_prevents_use_of_ps, app_name), Toast.LENGTH_SHORT);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWithFailed("handleCameraDisabled");
            }
        });
    }

    /**
     * An open camera is paused. An already closed camera is opened again through onResumeCamera,
     * but only while this activity is top resumed.
     */
    private void handleCameraDisconnected() {
        synchronized (mCameraStateLock) {
            if (mCameraProperty.mCameraState != CameraProperty.CameraState.CLOSED) {
                Logger.d(TAG, "handleCameraDisconnected# Camera will be paused.");
                onPauseCamera();
            } else {
                Logger.d(TAG, "handleCameraDisconnected# Camera was already paused.");
                if (mIsTopResumedActivity) {
                    // The camera is closed while this activity is on top, so open it again.
                    Logger.i(TAG, "handleCameraDisconnected# Camera should try to open the camera again!");
                    onResumeCamera();
                }
            }
        }
    }

    private void handleCameraInUseError() {
        // Shown through the child fragment manager; dismissing it ends the scan with failure.
        CameraInUseDialog cameraInUseDialog = new CameraInUseDialog();
        cameraInUseDialog.setContract(new CameraInUseDialog.Contract() {
            @Override
            public void onDismissed() {
                finishWithFailed("handleCameraInUseError");
            }
        });


        cameraInUseDialog.show(getChildFragmentManager(), "CameraAccessErrorDialog");
    }

    /**
     * Static, so all instances share one worker thread and detection tasks run one at a time in
     * submission order.
     */
    private static ExecutorService mDetectExecutor;

    /**
     * Synchronized on the class, so concurrent first calls create only one executor.
     */
    private static synchronized ExecutorService getDetectExecutor() {
        if (mDetectExecutor == null) {
            mDetectExecutor = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        }
        return mDetectExecutor;
    }

    /**
     * Detect library Init
     */
    public void startSmartScan() {
        // The engine result is only logged, so a failed creation does not stop the camera flow.
        boolean result = DetectLibWrapper.createEngine();
        DetectLibWrapper.setDetectListener(mDetectResult);
        mIsRunningDetectLib.set(true);

        Logger.d(TAG, "startSmartScan# result : " + result);
    }

    /**
     * Pairs with startSmartScan; clearing the flag lets every DetectTask see through its contract
     * that detection was stopped.
     */
    public void destroySmartScan() {
        DetectLibWrapper.destroyEngine();
        DetectLibWrapper.release();
        mIsRunningDetectLib.set(false);
        Logger.d(TAG, "destroySmartScan");
    }

    /**
     * Clear detect result canvas
     */
    private void clearDetectView() {
        // Resetting the flag lets the next preview frame start a new detection; the overlay result
        // is set to null.
        mIsDetecting = false;
        mDetectOverlayView.setResult(null);
    }

    @Override
    public void updateThumbnailView(Bitmap bitmap, int scanDataListSize) {
        mCameraMenu.updateThumbnailView(bitmap, scanDataListSize);
    }

    /**
     * Hands the presenter the same callback, so requests it sends with it go through the state
     * check in process.
     */
    @Override
    public CameraCaptureSession.CaptureCallback getPreviewCaptureCallback() {
        return mPreviewCaptureCallback;
    }

    public void setContract(Contract contract) {
        this.mContract = contract;
    }

    /**
     * The contract call runs on the presenter's background thread, not the main thread.
     */
    private void showRectifyView() {
        // Run on the background thread
        mCameraPresenter.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                showRectifyListView();
            }
        });
    }

    @Override
    public void finishWithSuccess(String from) {
        // No-op until setContract has been called.
        if (mContract == null) {
            return;
        }
        mContract.finishWithSuccess(from);
    }

    public void finishWithFailed(String from) {
        // No-op until setContract has been called; many error paths in this class end here.
        if (mContract == null) {
            return;
        }
        mContract.finishWithFailed(from);
    }

    private void showRectifyListView() {
        if (mContract == null) {
            return;
        }
        mContract.showRectifyListView();
    }

    /**
     * Called by MainLayout; the stored rotation feeds the overlay's corner ratios and the next
     * JPEG orientation.
     */
    @Override
    public void onOrientationChanged(int newOrientation) {
        mCameraProperty.mOrientation = newOrientation;
        mCameraMenu.updateFlashLayout(getContext(), newOrientation);
        initFlashMode();
        updateCameraMenuLayout(newOrientation);
    }

    private void updateCameraMenuLayout(int newOrientation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The context is checked again inside the posted runnable, because the fragment
                // can be detached before it runs.
                if (getContext() != null) {
                    mCameraMenu.updateCameraMenuLayout(getContext(), mCameraPresenter, getScanDataList().size(), newOrientation);
                }
            }
        });
    }

    public boolean isScanDataModelInitialized() {
        return mScanDataModel != null;
    }

    public void setScanDataModel(ScanDataModel scanDataModel) {
        this.mScanDataModel = scanDataModel;
    }

    public List<DocScanData> getScanDataList() {
        // An empty list when no model is set, so the menu and the add-to-note check treat it as
        // zero scans.
        if (mScanDataModel == null) {
            return Collections.emptyList();
        }
        return mScanDataModel.getScanDataList();
    }

    public int getScanDataCount() {
        if (mScanDataModel == null) {
            return 0;
        }
        return mScanDataModel.getScanDataCount();
    }

    public void showCheckAddToNoteDialog() {
        // Confirming finishes with success; the neutral button finishes with failure.
        int scanDataListSize = getScanDataCount();
        Logger.d(TAG, "showCheckAddToNoteDialog# scanDataListSize : " + scanDataListSize);
        CheckAddToNoteDialog checkAddToNoteDialog = new CheckAddToNoteDialog(scanDataListSize,
                new CheckAddToNoteDialog.Contract() {
                    @Override
                    public void onPositiveButtonClicked() {
                        finishWithSuccess("Save to note");
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                        finishWithFailed("onNeutralButtonClicked");
                    }
                });
        checkAddToNoteDialog.show(getChildFragmentManager(), "CheckAddToNoteDialog");
    }

    public void dismissCheckAddToNoteDialog() {
        // Looks up the dialog by the tag used in showCheckAddToNoteDialog and dismisses it only
        // while it is added.
        CheckAddToNoteDialog checkAddToNoteDialog = (CheckAddToNoteDialog) getChildFragmentManager().findFragmentByTag("CheckAddToNoteDialog");
        if (checkAddToNoteDialog != null && checkAddToNoteDialog.isAdded()) {
            checkAddToNoteDialog.dismiss();
        }
    }

    /**
     * Implemented by the host. showRectifyEditView and showRectifyListView are called from the
     * presenter's background thread, while the finish calls come from the UI and camera callbacks.
     */
    public interface Contract {
        void showRectifyListView();

        void showRectifyEditView(DocScanData docScanData, String fromTag);

        void finishWithSuccess(String from);

        void finishWithFailed(String from);
    }
}
