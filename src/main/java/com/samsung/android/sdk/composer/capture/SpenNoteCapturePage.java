package com.samsung.android.sdk.composer.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.resource.SpenResources;
import com.samsung.android.sdk.pen.text.SpenFontManager;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

/**
 * The SpenNoteCapturePage class provides methods to capture a whole page or a user-defined partial rectangle area as an image,
 * for example {@link #capturePage(float)} and {@link #captureRect(RectF)}.
 */
public class SpenNoteCapturePage {
    private static final String TAG = "SpenNoteCapturePage";
    /**
     * Captures the whole page as an image.
     * @param scale desired scale factor
     * @return Returns a bitmap object containing the captured page. Returns null if the capture fails.
     *
     * @see #captureRect(RectF)
     */
    public Bitmap capturePage(float scale) {
        // A handle of 0 means close() has run. Scales above 5 are rejected.
        if (mNativeCapture == 0 // Already closed
                || scale > 5f // Scale limit
                || mWPage == null) { // No WPage set
            return null;
        }

        if (mWNote == null) {
            return null;
        }

        // Whole-page capture is refused in single page mode; callers use captureRect there.
        if (mWNote.getPageMode() == SpenWNote.PageMode.SINGLE) {
            Log.e(TAG, "try to capturePage on single mode uses captureRect");
            return null;
        }

        // The size is the recorded page size times scale, truncated. An 800x1200 page at 1.5 gives
        // 1200x1800, about 8.6 MB at 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap((int) (mBitmapWidth * scale), (int) (mBitmapHeight * scale), Bitmap.Config.ARGB_8888);
        // On native failure the bitmap is recycled and null is returned instead of a blank image.
        if (!Native_capturePage(mNativeCapture, bitmap)) {
            bitmap.recycle();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Captures the user-defined partial rectangle area as an image.
     *
     * @param rect : A RectF object specifying the desired partial rectangle.
     *
     * @return A bitmap object containing the captured partial rectangle, or null if the capture fails.
     * @see #capturePage(float)
     */
    public Bitmap captureRect(RectF rect) {
        Log.i(TAG, "captureRect : " + rect);
        if (mNativeCapture == 0) {
            return null;
        }
        // The rect must be at least 1x1 after truncation to int, because createBitmap rejects zero
        // sizes.
        Bitmap src = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        if (!Native_captureRect(mNativeCapture, src, rect)) {
            src.recycle();
            src = null;
        }

        return src;
    }

    /**
     * Returns false once closed, without touching native code.
     */
    public boolean capturePage(String filePath) {
        if (mNativeCapture == 0) {
            return false;
        }
        return Native_capturePageFile(mNativeCapture, filePath);
    }

    public String captureRect(RectF rect, String filePath) {
        if (mNativeCapture == 0) {
            return null;
        }
        return Native_captureRectFile(mNativeCapture, rect, filePath);
    }

    /**
     * Class Constructor
     * @param context The application context
     * @see SpenError
     */
    public SpenNoteCapturePage(Context context) {
        // Stops before any native allocation when context is null.
        if (context == null) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_STATE, " : context must not be null");
            return;
        }

        mDisplay = new SpenDisplay(context);
        mConfiguration = new SpenConfiguration(context);

        // The native capture is built from the display and configuration handles, so both must
        // exist first.
        mNativeCapture = Native_init(mDisplay.handle, mConfiguration.getNativeHandle());

        SpenResources.setResources(context.getResources());
        SpenFontManager.setSystemFontPath(context);
        SpenFontManager.setLocaleList();

        Log.d(TAG, "SpenNoteCapturePage : " + this);
    }

    private native static long Native_init(long displayHandle, long configHandle);
    private native static void Native_finalize(long captureHandle);
    private native static void Native_setColorTheme(long captureHandle, int theme);
    private native static void Native_setBackgroundColorEnabled(long captureHandle, boolean backgroundEnabled);
    private native static boolean Native_setWNote(long captureHandle, long wNoteHandle);
    private native static boolean Native_setPageContents(long captureHandle, SpenWPage spenWPage, SpenObjectTextBox bodyTextObject, int pageNo);
    private native static boolean Native_capturePage(long captureHandle, Bitmap bitmap);
    private native static boolean Native_captureRect(long captureHandle, Bitmap bitmap, RectF rect);
    private native static boolean Native_capturePageFile(long captureHandle, String filePath);
    private native static String Native_captureRectFile(long captureHandle, RectF rect, String filePath);
    private native static boolean Native_captureHandwritingRect(long captureHandle, Bitmap bitmap, RectF rect);

    /**
     * Only records the page width and height that capturePage(float) scales. A null or closed page
     * leaves the previous size.
     */
    private void createBitmap(SpenWPage pageDoc) {
        if (mNativeCapture == 0) {
            return;
        }

        if (pageDoc == null || !pageDoc.isValid()) {
            return;
        }

        mBitmapWidth = pageDoc.getWidth();
        mBitmapHeight = pageDoc.getHeight();
        
        // A zero dimension would give an empty capture bitmap, so it is raised as error 6.
        if (mBitmapWidth == 0) {
            SpenError.ThrowUncheckedException(6, "The width of pageDoc is 0");
            return;
        }

        if (mBitmapHeight == 0) {
            SpenError.ThrowUncheckedException(6, "The height of pageDoc is 0");
            return;
        }
    }

    public Bitmap captureHandwritingPage(float scale) {
        if (mNativeCapture == 0 // Already closed
                || scale > 5f // Scale limit
                || mWPage == null) { // No WPage set
            return null;
        }

        if (mWNote == null) {
            return null;
        }

        if (mWNote.getPageMode() == SpenWNote.PageMode.SINGLE) {
            Log.e(TAG, "try to captureHandwritingPage on single mode uses captureHandwritingRect");
            return null;
        }

        // Uses the page's current size rather than the size recorded in setContents.
        int pageWidth = mWPage.getWidth();
        int pageHeight = mWPage.getHeight();
        RectF pageRect = new RectF(0, 0, pageWidth, pageHeight);

        return captureHandwritingRect(pageRect, scale);
    }

    public Bitmap captureHandwritingRect(RectF rect, float scale) {
        Log.i(TAG, "captureRect : " + rect);
        if (mNativeCapture == 0) {
            return null;
        }
        // The output is scaled, but the rect goes to native in page coordinates. A 100x50 rect at
        // scale 2 gives 200x100.
        Bitmap src = Bitmap.createBitmap((int) (rect.width() * scale), (int) (rect.height() * scale), Bitmap.Config.ARGB_8888);
        if (!Native_captureHandwritingRect(mNativeCapture, src, rect)) {
            src.recycle();
            src = null;
        }
        
        return src;
    }

    /**
     * Closes the SpenNoteCapturePage component and releases the allocated memory.
     */
    public void close() {
        // The capture is released before the configuration and display it was built from. Their
        // close does nothing a second time.
        if (mNativeCapture != 0) {
            Native_finalize(mNativeCapture);
            mNativeCapture = 0;
        }
        mConfiguration.close();
        mDisplay.close();

        Log.d(TAG, "SpenNoteCapturePage close: " + this);
    }

    /**
     * Sets whether background colors are drawn when capturing.
     */
    public void setBackgroundColorEnabled(boolean backgroundEnabled) {
        if (mNativeCapture == 0) {
            return;
        }

        Native_setBackgroundColorEnabled(mNativeCapture, backgroundEnabled);
    }

    /**
     * Sets the color theme used when capturing.
     * @param themeID The color theme ID.
     */
    public void setColorTheme(int themeID) {
        if (mNativeCapture == 0) {
            return;
        }
        Native_setColorTheme(mNativeCapture, themeID);
    }

    /**
     * Sets contents to be captured to SpenNoteCapturePage instance.
     */
    public void setContents(SpenWPage wPageDoc, SpenObjectTextBox bodyTextObject, int pageNo) {
        if (mNativeCapture == 0) {
            return;
        }

        // A null page passes and clears mWPage, after which capturePage(float) returns null. Only
        // a closed page is rejected, keeping the previous contents.
        if (wPageDoc != null && !wPageDoc.isValid()) {
            Log.d(TAG, "WPage is closed");
            return;
        }
        // The size is recorded before the page is stored, so both describe the same page.
        createBitmap(wPageDoc);

        mWPage = wPageDoc;
        mBodyText = bodyTextObject;

        Native_setPageContents(mNativeCapture, wPageDoc, bodyTextObject, pageNo);
    }

    /**
     * Sets a word note.
     * @param wNote The word note to set.
     */
    public void setWNote(SpenWNote wNote) {
        if (mNativeCapture == 0) {
            return;
        }
        
        // wNote must not be null, since its handle is read at once.
        mWNote = wNote;
        Native_setWNote(mNativeCapture, mWNote.getHandle());
    }

    private long mNativeCapture;
    private SpenDisplay mDisplay = null;
    private SpenConfiguration mConfiguration = null;
    /**
     * Page size in page units, 0 until setContents receives a valid page.
     */
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;
    private SpenWPage mWPage = null;
    private SpenWNote mWNote = null;
    private SpenObjectTextBox mBodyText = null;
}
