/*
 * Unlike a real session, a repeating request gives one frame and no more, and sequence ids count
 * across all sessions. The callback hears only onCaptureCompleted, never onCaptureStarted or
 * onCaptureSequenceCompleted. With a null handler the frame runs at once on the calling thread,
 * where the platform would post it to the caller's looper.
 */
package camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the capture session of BackCamera (replaces Robolectric's, which answers nothing).
 * Each capture, and each repeating request once when it is set, takes a frame of the scene: every
 * image reader among the request's targets gets it in its format (YUV_420_888 planes or a JPEG,
 * through ShadowCameraImageReader),
 * and the callback gets the result of the request's 3A: a focus trigger locks the focus, a
 * continuous focus mode reports it focused, exposure and white balance are converged.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class ShadowCameraSession {
    private static final Object LOCK = new Object();
    private static int sSequence;

    @RealObject
    private CameraCaptureSession mSession;

    @Implementation
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return shoot(request, callback, handler);
    }

    @Implementation
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return shoot(request, callback, handler);
    }

    @Implementation
    protected void stopRepeating() {
    }

    @Implementation
    protected void abortCaptures() {
    }

    /**
     * Closing does nothing here, so the session's state callback never gets the onClosed that a
     * real session sends.
     */
    @Implementation
    protected void close() {
    }

    private int shoot(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        int sequence;
        synchronized (LOCK) {
            sequence = ++sSequence;
        }
        Runnable frame = () -> {
            for (Surface target : request.getTargets()) {
                ShadowCameraImageReader.deliver(target, ShadowCameraSession::render);
            }
            if (callback != null) {
                callback.onCaptureCompleted(mSession, request, result(request, sequence));
            }
        };
        if (handler != null) {
            handler.post(frame);
        } else {
            frame.run();
        }
        return sequence;
    }

    /**
     * The result holds only the 3A and flash states; any other key reads as null, unlike a full
     * capture result from a device.
     */
    private static android.hardware.camera2.TotalCaptureResult result(CaptureRequest request, int sequence) {
        Integer trigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
        Integer afMode = request.get(CaptureRequest.CONTROL_AF_MODE);
        int afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
        if (trigger != null && trigger == CaptureRequest.CONTROL_AF_TRIGGER_START) {
            afState = CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
        } else if (afMode != null && afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
            afState = CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED;
        }
        return TotalCaptureResultBuilder.newBuilder()
                .setSequenceId(sequence)
                .set(CaptureResult.CONTROL_AF_STATE, afState)
                .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
                .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED)
                .set(CaptureResult.FLASH_STATE, CaptureResult.FLASH_STATE_READY)
                .build();
    }

    private static ByteBuffer[] render(int width, int height, int format) {
        // The lens shows the whole scene in each frame (nearest pixel).
        Bitmap scene = BackCamera.scene();
        int[] pixels = new int[width * height];
        if (scene != null) {
            int[] source = new int[scene.getWidth() * scene.getHeight()];
            scene.getPixels(source, 0, scene.getWidth(), 0, 0, scene.getWidth(), scene.getHeight());
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    pixels[row * width + col] = source[(row * scene.getHeight() / height) * scene.getWidth()
                            + col * scene.getWidth() / width];
                }
            }
        }
        if (format == ImageFormat.JPEG) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.setPixels(pixels, 0, width, 0, 0, width, height);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
            return new ByteBuffer[]{ByteBuffer.wrap(jpeg.toByteArray())};
        }
        byte[] y = new byte[width * height];
        byte[] u = new byte[(width / 2) * (height / 2)];
        byte[] v = new byte[u.length];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = pixels[row * width + col];
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                y[row * width + col] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (row % 2 == 0 && col % 2 == 0 && col / 2 < width / 2 && row / 2 < height / 2) {
                    int i = (row / 2) * (width / 2) + col / 2;
                    u[i] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    v[i] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        return new ByteBuffer[]{ByteBuffer.wrap(y), ByteBuffer.wrap(u), ByteBuffer.wrap(v)};
    }
}
