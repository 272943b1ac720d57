/*
 * Wraps one SpenNoteCapturePage created from a context, and forwards capture, content and close
 * calls to it. Those calls hold a lock on the NoteCaptureControl class object, so captures from
 * any two instances run one at a time. The color, background and note setters run without that
 * lock. The bitmap variants return the image, while the path variants write to the given path and
 * return the page's boolean or string result.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.composer.capture.SpenNoteCapturePage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

public class NoteCaptureControl {
    /**
     * Created in the constructor and used until close; every method calls it directly without a
     * null check.
     */
    private final SpenNoteCapturePage mCapturePage;

    public Bitmap capturePage(float zoomRatio) {
        // Locking the class rather than the instance makes all instances wait on each other, not
        // just calls on one object.
        synchronized (NoteCaptureControl.class) {
            return mCapturePage.capturePage(zoomRatio);
        }
    }

    public Bitmap captureRect(RectF region) {
        synchronized (NoteCaptureControl.class) {
            return mCapturePage.captureRect(region);
        }
    }

    public boolean capturePage(String path) {
        synchronized (NoteCaptureControl.class) {
            return mCapturePage.capturePage(path);
        }
    }

    public String captureRect(RectF region, String path) {
        synchronized (NoteCaptureControl.class) {
            return mCapturePage.captureRect(region, path);
        }
    }

    public NoteCaptureControl(Context context) {
        mCapturePage = new SpenNoteCapturePage(context);
    }

    /**
     * Same locking as the other captures, but it calls the page's handwriting-only capture at the
     * given zoom ratio.
     */
    public Bitmap captureHandwritingPage(float zoomRatio) {
        synchronized (NoteCaptureControl.class) {
            return mCapturePage.captureHandwritingPage(zoomRatio);
        }
    }

    public Bitmap captureHandwritingRect(RectF region, float zoomRatio) {
        synchronized (NoteCaptureControl.class) {
            return mCapturePage.captureHandwritingRect(region, zoomRatio);
        }
    }

    /**
     * Holds the lock so close cannot run while another instance's capture or setContents is in
     * progress.
     */
    public void close() {
        synchronized (NoteCaptureControl.class) {
            mCapturePage.close();
        }
    }

    /**
     * Unlike the capture calls, this setter and the other setters below it, except setContents,
     * run without the class lock.
     */
    public void setBackgroundColorEnabled(boolean enable) {
        mCapturePage.setBackgroundColorEnabled(enable);
    }

    public void setColorTheme(int colorTheme) {
        mCapturePage.setColorTheme(colorTheme);
    }

    /**
     * Sets the page, current text box and capture mode under the same lock as the captures, so it
     * cannot interleave with a capture.
     */
    public void setContents(SpenWPage wPage, SpenObjectTextBox currentTextBox, int captureMode) {
        synchronized (NoteCaptureControl.class) {
            mCapturePage.setContents(wPage, currentTextBox, captureMode);
        }
    }

    public void setWNote(SpenWNote wNote) {
        mCapturePage.setWNote(wNote);
    }
}
