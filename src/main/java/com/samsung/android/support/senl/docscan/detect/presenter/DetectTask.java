/*
 * Feeds one preview frame to the detection library. It copies mPreviewBuffer into a direct buffer
 * sized for NV21 and has DetectLibWrapper convert the Image planes into a byte array. It calls
 * tracking only while the contract reports the library as running. Every exit path closes mImage,
 * and the direct buffer is released on each path that allocated it.
 */
package com.samsung.android.support.senl.docscan.detect.presenter;

import android.media.Image;

import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.detect.controller.DetectLibWrapper;

import java.nio.ByteBuffer;

public class DetectTask implements Runnable {
    private static final String TAG = "DetectTask";

    private final Image mImage;
    private final ByteBuffer mPreviewBuffer;
    private final Contract mContract;

    public interface Contract {
        boolean isRunningDetectLib();
    }

    public DetectTask(Image image, ByteBuffer previewBuffer, Contract contract) {
        mImage = image;
        mPreviewBuffer = previewBuffer;
        mContract = contract;
    }

    /**
     * The data array receives every byte left in the rewound buffer; the plane buffers, row
     * strides and pixel strides are then passed with it to the native conversion.
     */
    private byte[] convertYuvToNV21(Image img, ByteBuffer previewBuffer) {
        Image.Plane[] planes = img.getPlanes();
        ByteBuffer[] planeBuffer = new ByteBuffer[3];
        int[] rowStride = new int[3];
        int[] pixelStride = new int[3];

        for (int i = 0; i < planes.length; i++) {
            planeBuffer[i] = planes[i].getBuffer();
            rowStride[i] = planes[i].getRowStride();
            pixelStride[i] = planes[i].getPixelStride();
        }

        int dataSize = previewBuffer.remaining();
        byte[] data = new byte[dataSize];
        previewBuffer.get(data);

        DetectLibWrapper.convertYuvToNV21(planeBuffer, data,
                img.getWidth(), img.getHeight(), rowStride, pixelStride);

        return data;
    }

    @Override
    public void run() {
        int width = mImage.getWidth();
        int height = mImage.getHeight();

        // NV21 needs one luma byte per pixel plus half as many chroma bytes: 1920x1080 gives
        // 3,110,400 bytes. The buffer is rewound after filling so the copy starts at zero.
        ByteBuffer nv21Buffer = DetectLibWrapper.allocateDirectBuffer(width * height * 3 / 2);
        if (nv21Buffer == null) {
            mImage.close();
            return;
        }

        nv21Buffer.put(mPreviewBuffer);
        nv21Buffer.rewind();
        byte[] data = convertYuvToNV21(mImage, nv21Buffer);

        if (!mContract.isRunningDetectLib()) {
            DetectLibWrapper.releaseDirectBuffer(nv21Buffer);
            mImage.close();
            Logger.e(TAG, "Detect library is not running");
            return;
        }

        DetectLibWrapper.tracking(width, height, data);
        DetectLibWrapper.releaseDirectBuffer(nv21Buffer);
        mImage.close();
    }
}
