package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a page of a SpenNoteDoc into a bitmap, off screen. The engine draws; this object holds
 * the page to draw.
 */
public class SpenCapturePage {
    private SpenPageDoc mPageDoc;

    public SpenCapturePage(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
    }

    public void setPageDoc(SpenPageDoc pageDoc) {
        mPageDoc = pageDoc;
    }

    /**
     * @param ratio the scale of the bitmap to the page's size
     * @return the page drawn, or null when no page is set
     */
    public Bitmap capturePage(float ratio) {
        if (mPageDoc == null) {
            return null;
        }
        Bitmap bitmap = CapturePage_capture(mPageDoc.getHandle(), ratio);
        if (bitmap == null) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        return bitmap;
    }

    /**
     * Draws the page at its size into a PNG file.
     * @return whether the file was written
     */
    public boolean capturePage(String filePath) {
        Bitmap bitmap = capturePage(1.0f);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    public void close() {
        mPageDoc = null;
    }

    private static native Bitmap CapturePage_capture(int pageHandle, float ratio);
}
