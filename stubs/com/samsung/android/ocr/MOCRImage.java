/*
 * Stand-in for the input image type of the device's OCR engine framework (see MOCR): pixel bytes
 * in a MOCRPxlFmt value's format, and the scale from those pixels to the caller's image.
 */
package com.samsung.android.ocr;

public class MOCRImage {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int imageFormat;
    private final float scale;

    public MOCRImage(byte[] data, int width, int height, int imageFormat, float scale) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.imageFormat = imageFormat;
        this.scale = scale;
    }

    public byte[] getByte() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public float getScale() {
        return scale;
    }
}
