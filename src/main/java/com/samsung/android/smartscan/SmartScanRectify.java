/*
 * Rectifies document images from bitmaps or raw byte buffers through a native library that the
 * static block picks when the class loads. It tries the wrapper library first and falls back to an
 * older library, which needs no init step and serves only the byte-array entry point. Init and
 * Deinit are queued on a TaskManager, whose listener runs the native call and flips initDone.
 * Every execute call waits on initDone before it reaches native code, and a registered
 * OnSmartScanEventListener is told when init and deinit finish.
 */
package com.samsung.android.smartscan;

import android.graphics.Bitmap;
import android.util.Log;

import com.samsung.android.smartscan.TaskManager.TaskManager;
import com.samsung.android.smartscan.TaskManager.Tasks.AbstractTask;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SmartScanRectify {
    /**
     * Set by the static block; true routes execute to this class's natives, false to the older API
     * or to nothing.
     */
    static boolean existNativeWrapper = true;
    /**
     * Shown only in log lines; it becomes "0.0" when neither library loads.
     */
    static String activatedAARVer = "2.7.1";
    public static final String aarVersion = "2.7.1";
    public static final int IMAGE_FORMAT_RGB = 0;
    /**
     * The gate that execute waits on, and also the monitor for wait and notify; it starts false.
     */
    private static AtomicBoolean initDone = new AtomicBoolean(false);
    /**
     * Runs each task the TaskManager hands over and ignores any other task type.
     */
    private static AbstractTask.TaskListener taskListener = new AbstractTask.TaskListener() {
        @Override
        public void onExecuteTask(AbstractTask.TaskType taskType) {
            if (taskType == AbstractTask.TaskType.Init) {
                // Native init returns before the gate opens, so woken callers never race it; the
                // gate opens even when init returns false, and that result goes only to the
                // listener.
                boolean doResult2 = SmartScanRectify.init();
                synchronized (SmartScanRectify.initDone) {
                    SmartScanRectify.initDone.set(true);
                    // notifyAll wakes every caller blocked in waitAndGetInitStatus, not just one.
                    SmartScanRectify.initDone.notifyAll();
                }
                Log.d(SmartScanRectify.TAG, "InitDone = " + SmartScanRectify.initDone.get());
                if (SmartScanRectify.smartScanEventListener != null) {
                    SmartScanRectify.smartScanEventListener.onFinishInit(doResult2);
                }
            } else if (taskType == AbstractTask.TaskType.Deinit) {
                // The gate closes before native deinit runs, so an execute call arriving now waits
                // and then returns -1 instead of entering native code.
                synchronized (SmartScanRectify.initDone) {
                    SmartScanRectify.initDone.set(false);
                    SmartScanRectify.initDone.notify();
                }
                Log.d(SmartScanRectify.TAG, "InitDone = " + SmartScanRectify.initDone.get());
                boolean doResult3 = SmartScanRectify.deinit();
                if (SmartScanRectify.smartScanEventListener != null) {
                    SmartScanRectify.smartScanEventListener.onFinishDeInit(doResult3);
                }
            }
        }
    };
    /**
     * Static, so one listener serves every instance and the last one set replaces the others.
     */
    private static OnSmartScanEventListener smartScanEventListener = null;
    public static TaskManager taskManager = new TaskManager(taskListener);
    private static final String TAG = "SmartScanRectify";
    private static volatile SmartScanRectify SmartScanJni = null;
    public static final int EXECUTE_MODE_RECTIFY = 0;
    public static final int EXECUTE_MODE_SHADOW_REMOVAL = 1;
    private final Lock lock = new ReentrantLock();

    static {
        try {
            System.loadLibrary("DocRectifyWrapper.camera.samsung");
            existNativeWrapper = true;
        } catch (UnsatisfiedLinkError e1) {
            // Fall back to the legacy 2.5.x library, which has no native wrapper
            try {
                System.loadLibrary("Rectify.camera.samsung");
                activatedAARVer = "2.5.0";
                existNativeWrapper = false;
                // The older library has no init step, so the gate opens at once.
                initDone.set(true);
            } catch (UnsatisfiedLinkError e2) {
                e2.printStackTrace();
                // Neither library loaded, so there is no wrapper.
                activatedAARVer = "0.0";
                // initDone stays false here, so each execute waits three seconds and returns -1.
                existNativeWrapper = false;
            }
        }
        Log.i(TAG, "AAR(" + activatedAARVer + ") has been activated");
    }

    /**
     * Returns -1 when the gate does not open in time or when only the older library loaded;
     * otherwise it returns the native result.
     */
    public static int execute(Bitmap src, float[] ptOut, SSImage ssImage, int coloringMode) {
        if (!waitAndGetInitStatus()) {
            return -1;
        }
        int ret = -1;
        if (existNativeWrapper) {
            ret = rectify(src, ptOut, ssImage, coloringMode);
        } else {
            Log.e(TAG, "rectify function is not exist");
        }
        Log.i(TAG, "rectify(" + activatedAARVer + ") has been executed");
        return ret;
    }

    /**
     * Same as the four-argument form, plus a format code; IMAGE_FORMAT_RGB (0) is the only one
     * named here.
     */
    public static int execute(Bitmap src, float[] ptOut, SSImage ssImage, int coloringMode, int imageFormat) {
        if (!waitAndGetInitStatus()) {
            return -1;
        }
        int ret = -1;
        if (existNativeWrapper) {
            ret = rectify(src, ptOut, ssImage, coloringMode, imageFormat);
        } else {
            Log.e(TAG, "rectify function is not exist");
        }
        Log.i(TAG, "rectify(" + activatedAARVer + ") has been executed");
        return ret;
    }

    private static int RectifyForCamera(Bitmap src, float[] ptOut, int coloringMode, Bitmap dst) {
        return -1;
    }

    /**
     * This is the one path that also works with the older library: it copies ssImage into that
     * library's type, calls it, and copies the fields back so the caller sees the output.
     */
    public static int execute(byte[] src8uArray, int width, int height, int stride, float[] ptOut, SSImage ssImage, int coloringMode) {
        if (!waitAndGetInitStatus()) {
            return -1;
        }
        int ret = -1;
        if (existNativeWrapper) {
            ret = rectify(src8uArray, width, height, stride, ptOut, ssImage, coloringMode);
        } else {
            camera.samsung.smartscan.SmartScanRectify.SSImage image2_5_x = new camera.samsung.smartscan.SmartScanRectify.SSImage();
            convertSSImageTo2_5_xSSImage(ssImage, image2_5_x);
            ret = camera.samsung.smartscan.SmartScanRectify.rectify(src8uArray, width, height, stride, ptOut, image2_5_x, coloringMode);
            convert2_5_xSSImageToSSImage(image2_5_x, ssImage);
        }
        Log.i(TAG, "rectify(" + activatedAARVer + ") has been executed");
        return ret;
    }

    public static class SSImage {
        public byte[] ImageData;
        public int height;
        public int width;
    }

    public static class DetectResult {
        public float[] coord;
    }

    /**
     * The array reference is shared, not cloned, so both objects point at the same ImageData.
     */
    private static void convertSSImageTo2_5_xSSImage(SSImage ssImage, camera.samsung.smartscan.SmartScanRectify.SSImage image2_5_x) {
        image2_5_x.height = ssImage.height;
        image2_5_x.width = ssImage.width;
        image2_5_x.ImageData = ssImage.ImageData;
    }

    private static void convert2_5_xSSImageToSSImage(camera.samsung.smartscan.SmartScanRectify.SSImage image2_5_x, SSImage ssImage) {
        ssImage.height = image2_5_x.height;
        ssImage.width = image2_5_x.width;
        ssImage.ImageData = image2_5_x.ImageData;
    }

    private boolean calledByCameraApp() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return stack[3].getFileName().contains("com.sec.android.app.camera");
    }

    /**
     * Static synchronized natives all lock the class, so init, deinit and every rectify call run
     * one at a time.
     */
    private static synchronized native boolean deinit();

    private static synchronized native boolean init();

    private static synchronized native int rectify(Bitmap src, float[] ptOut, SSImage ssImage, int coloringMode);

    private static synchronized native int rectify(Bitmap src, float[] ptOut, SSImage ssImage, int coloringMode, int imageFormat);

    private static synchronized native int rectify(byte[] src8uArray, int width, int height, int stride, float[] ptOut, SSImage ssImage, int coloringMode);

    /**
     * Checks twice so that callers skip the lock once init is done; each call waits at most 3000
     * ms, so an init that finishes after 3.5 s gives false and execute returns -1. Interruption
     * also gives false.
     */
    private static boolean waitAndGetInitStatus() {
        if (!initDone.get()) {
            synchronized (initDone) {
                try {
                    if (!initDone.get()) {
                        Log.d(TAG, "Wait init for 3 sec");
                        initDone.wait(3000L);
                    }
                } catch (InterruptedException e1) {
                    return false;
                }
            }
        }
        return initDone.get();
    }

    /**
     * Only queues the task and returns true at once, before init has run; completion is reported
     * through onFinishInit. Nothing is queued when the older library is in use.
     */
    public static boolean initialize() {
        if (existNativeWrapper) {
            taskManager.requestNewTask(AbstractTask.TaskType.Init);
        }
        return true;
    }

    /**
     * Like initialize, it only queues the task; completion arrives through onFinishDeInit.
     */
    public static boolean deinitialize() {
        if (existNativeWrapper) {
            taskManager.requestNewTask(AbstractTask.TaskType.Deinit);
            return true;
        }
        return true;
    }

    public void setOnSmartScanEventListener(OnSmartScanEventListener listener) {
        smartScanEventListener = listener;
    }

    public interface OnSmartScanEventListener {
        void onFinishDeInit(boolean result);

        void onFinishExecute(boolean result);

        void onFinishInit(boolean result);
    }
}
