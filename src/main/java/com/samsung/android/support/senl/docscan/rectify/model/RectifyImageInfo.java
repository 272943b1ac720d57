package com.samsung.android.support.senl.docscan.rectify.model;

import android.graphics.Bitmap;

/**
 * The image being rectified: its file, its bitmap, and where it is drawn in the view.
 */
public class RectifyImageInfo {
    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;
    private String mPath;
    private Bitmap mBitmap;

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
