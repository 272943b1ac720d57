package com.samsung.android.penengine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.sdk.composer.capture.SpenNoteCapturePage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pen engine's page capture (see PenEngine; the renderer is not rebuilt): a capture
 * of the page set on it is a bitmap of the size asked for, filled with the page's background colour
 * (left clear when the background is turned off).
 */
@Implements(value = SpenNoteCapturePage.class, isInAndroidSdk = false)
public class ShadowSpenNoteCapturePage {
    private static final Map<Long, Capture> sCaptures = new ConcurrentHashMap<>();
    private static long sNextHandle = 1;

    private static final class Capture {
        PenEngine.Page page;
        boolean backgroundEnabled = true;
    }

    @Implementation
    protected static synchronized long Native_init(long displayHandle, long configHandle) {
        long handle = sNextHandle++;
        sCaptures.put(handle, new Capture());
        return handle;
    }

    @Implementation
    protected static void Native_finalize(long captureHandle) {
        sCaptures.remove(captureHandle);
    }

    @Implementation
    protected static boolean Native_setWNote(long captureHandle, long wNoteHandle) {
        return sCaptures.containsKey(captureHandle) && PenEngine.note((int) wNoteHandle) != null;
    }

    @Implementation
    protected static void Native_setBackgroundColorEnabled(long captureHandle, boolean backgroundEnabled) {
        Capture capture = sCaptures.get(captureHandle);
        if (capture != null) {
            capture.backgroundEnabled = backgroundEnabled;
        }
    }

    @Implementation
    protected static boolean Native_setPageContents(long captureHandle, SpenWPage spenWPage,
            SpenObjectTextBox bodyTextObject, int pageNo) {
        Capture capture = sCaptures.get(captureHandle);
        PenEngine.Page page = PenEngine.page(spenWPage);
        if (capture == null || page == null) {
            return false;
        }
        capture.page = page;
        return true;
    }

    @Implementation
    protected static boolean Native_capturePage(long captureHandle, Bitmap bitmap) {
        return fill(captureHandle, bitmap);
    }

    @Implementation
    protected static boolean Native_captureRect(long captureHandle, Bitmap bitmap, RectF rect) {
        return fill(captureHandle, bitmap);
    }

    private static boolean fill(long captureHandle, Bitmap bitmap) {
        Capture capture = sCaptures.get(captureHandle);
        if (capture == null || capture.page == null) {
            return false;
        }
        bitmap.eraseColor(capture.backgroundEnabled ? capture.page.backgroundColor : Color.TRANSPARENT);
        return true;
    }
}
