/*
 * Declares static native entry points backed by a shared library loaded when the class
 * initializes. The rectify overloads take either a Bitmap or a raw byte buffer with width, height
 * and channel count, plus a float coordinate array, an SSImage holder and, in two of them, a mode.
 * Each returns an int.
 */
package camera.samsung.smartscan;

import android.graphics.Bitmap;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 SmartScan Rectify API
 */
public class SmartScanRectify {

    public static final String aarVersion = "2.5.0";
    public static final int IMAGE_FORMAT_YUV = 1;
    public static final int IMAGE_FORMAT_ARGB_8888 = 2;
    public static final int IMAGE_FORMAT_BGR = 0;
    private static boolean supportingNewAPI = true;
    private final Lock lock = new ReentrantLock();
    private static final String TAG = "SmartScanRectify";
    private static volatile SmartScanRectify SmartScanJni;

    static {
        try {
            // If loading fails, the error is only printed, so the class still initializes and each
            // native call below then throws UnsatisfiedLinkError.
            System.loadLibrary("Rectify.camera.samsung");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static class DetectResult
    {
        public float[] coord;
        }

    public static class SSImage
    {
        public int width;
        public int height;
        public byte[] ImageData;
        }

    /**
     * Every native method is static synchronized, so calls from all threads are serialized on the
     * class object.
     */
    public static synchronized native int rectify(Bitmap bitmap, float[] src_coord, SSImage image);
    public static synchronized native int rectify(byte[] imageData, int w, int h, int ch, float[] src_coord, SSImage result);
    public static synchronized native int rectify(byte[] imageData, int w, int h, int ch, float[] src_coord, SSImage result, int mode);
    public static synchronized native int rectify(Bitmap bitmap, float[] src_coord, SSImage image, int mode);
    public static synchronized native String getVersion();
}
