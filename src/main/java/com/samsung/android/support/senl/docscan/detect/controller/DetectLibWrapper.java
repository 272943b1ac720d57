/*
 * Bridges Java to the native "detect" library, which is loaded when the class is first
 * initialized, and routes scan results to a single static listener. A later setDetectListener call
 * replaces the earlier listener, and release only drops the listener without touching the native
 * engine.
 */
package com.samsung.android.support.senl.docscan.detect.controller;

import java.nio.ByteBuffer;

/**
 * Detect lib wrapper
 */
public abstract class DetectLibWrapper {
    
    static {
        System.loadLibrary("detect");
    }
    
    public interface DetectResult {
        void onSmartScanResult(boolean isSuccessed, float[] points);
    }
    
    private static DetectResult detectResultListener;
    
    public static native boolean createEngine();
    
    public static native void destroyEngine();
    
    public static void release() {
        detectResultListener = null;
    }
    
    public static void setDetectListener(DetectResult listener) {
        detectResultListener = listener;
    }
    
    public static native void tracking(int angle, int skipTrkRects, byte[] frame);

    public static native ByteBuffer allocateDirectBuffer(int size);

    public static native boolean convertYuvToNV21(ByteBuffer[] y_u_v, byte[] yuv_arr, int width, int height, int[] strides, int[] buffer);

    public static native void releaseDirectBuffer(ByteBuffer buffer);

    public static void onSmartScanResult(boolean detected, float[] quad) {
        // Reading the field once into a local keeps a concurrent release from nulling it between
        // the check and the call.
        DetectResult listener = detectResultListener;
        if (listener != null) {
            listener.onSmartScanResult(detected, quad);
        }
    }
}
