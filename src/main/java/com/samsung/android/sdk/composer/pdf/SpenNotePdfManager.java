/*
 * Wraps a native PDF engine object reached through the long handle in mNativeHandle, which stays 0
 * until setNativeHandle stores a handle and passes this manager to Native_init. Each guarded
 * method returns a fallback (false, null, 0, -1, RESULT_TYPE_ERROR_UNKNOWN or PAGE_MODE_NONE)
 * while the handle is 0, and otherwise forwards to a static native method that takes the handle as
 * its first argument. Integer codes from native calls become enums by ordinal, so enum order is
 * part of the contract. The on* methods relay events to the optional listener, and close releases
 * the handle so guarded calls fall back again.
 */
package com.samsung.android.sdk.composer.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;

import java.util.ArrayList;

public class SpenNotePdfManager implements SpenINotePdfTextEditing {
    private static final String TAG = "SpenNotePdfManager";
    /**
     * Native engine pointer, where 0 means none; set only by setNativeHandle and reset to 0 by
     * close, and tested by most methods before any native call.
     */
    private long mNativeHandle = 0;
    /**
     * Optional; each callback checks it for null, so events that arrive with no listener are
     * dropped.
     */
    private SpenNotePdfListener mListener;
    /**
     * Read only by attachFile to find the app's internal files directory; close sets it to null,
     * which attachFile never reaches because close also zeroes the handle and attachFile returns
     * before touching the context.
     */
    private Context mContext;

    public static int ANNOTATION_UNDERLINE = 0x01;
    public static int ANNOTATION_STRIKEOUT = 0x02;
    /**
     * Has no initializer, so it holds 0 unless something assigns it; like the two above it is
     * public, static and not final.
     */
    public static int ANNOTATION_HIGHLIGHT;

    /**
     * Built from Native_getPageMode by ordinal: 0 is NONE, 1 is LIST, 2 is SINGLE, and NONE is
     * also the fallback without a handle.
     */
    public enum PageMode {
        PAGE_MODE_NONE,
        PAGE_MODE_LIST,
        PAGE_MODE_SINGLE
    }

    /**
     * Decoded with ResultType.values()[code], so native code n maps to the nth constant: 0 is
     * SUCCESS, 2 is ERROR_PASSWORD, 9 is ERROR_UNKNOWN. Inserting or reordering constants changes
     * that mapping, and a code below 0 or above 9 throws ArrayIndexOutOfBoundsException.
     */
    public enum ResultType {
        RESULT_TYPE_SUCCESS,
        RESULT_TYPE_ERROR_IO,
        RESULT_TYPE_ERROR_PASSWORD,
        RESULT_TYPE_ERROR_FORMAT,
        RESULT_TYPE_ERROR_MEMORY,
        RESULT_TYPE_ERROR_OUT_OF_RANGE,
        RESULT_TYPE_ERROR_PROTECTED,
        RESULT_TYPE_ERROR_UNSUPPORTED_NOTE_VERSION,
        RESULT_TYPE_CANCEL,
        RESULT_TYPE_ERROR_UNKNOWN,
    }
    /**
     * Sent to Native_attachFile as option.ordinal(), so NONE is 0, APPLY_TEMPLATE is 1 and
     * APPLY_BACKGROUND_COLOR is 2; keep this order.
     */
    public enum AttachOption {
        NONE,
        APPLY_TEMPLATE,
        APPLY_BACKGROUND_COLOR,
    }

    /**
     * Only stores the context; no native object is attached yet, so each guarded method returns
     * its fallback until setNativeHandle is called.
     */
    public SpenNotePdfManager(Context context) {
        mContext = context;
    }

    /**
     * Checks the given file and password in native code; the returned int is a ResultType ordinal.
     */
    public ResultType hasOwnerPermission(String filePath, String password) {
        if (mNativeHandle == 0) {
            return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
        }

        int code = Native_hasOwnerPermission(mNativeHandle, filePath, password);
        return ResultType.values()[code];
    }

    public ResultType verifyPassword(String filePath, String password) {
        if (mNativeHandle == 0) {
            return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
        }

        int code = Native_verifyPassword(mNativeHandle, filePath, password);
        return ResultType.values()[code];
    }

    /**
     * Passes the absolute path of the app's internal files directory as the data path, along with
     * the position, file, password, option ordinal and cookie flag. A null option throws
     * NullPointerException at ordinal().
     */
    public ResultType attachFile(int position, String filePath, String pdfPassword, AttachOption option, boolean addCookie) {
        if (mNativeHandle == 0) {
            return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
        }

        int code = Native_attachFile(mNativeHandle, mContext.getFilesDir().getAbsolutePath(), position, filePath, pdfPassword, option.ordinal(), addCookie);
        return ResultType.values()[code];
    }

    /**
     * Same call as the five-argument form with addCookie fixed to false.
     */
    public ResultType attachFile(int position, String filePath, String pdfPassword, AttachOption option) {
        if (mNativeHandle == 0) {
            return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
        }

        int code = Native_attachFile(mNativeHandle, mContext.getFilesDir().getAbsolutePath(), position, filePath, pdfPassword, option.ordinal(), false);
        return ResultType.values()[code];
    }

    public void cancelAttachFile() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_cancelAttachFile(mNativeHandle);
    }

    /**
     * Returns false both without a handle and when the native update reports false, so callers
     * cannot tell the two apart.
     */
    public boolean updateAttachedFile() {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_updateAttachedFile(mNativeHandle);
    }

    /**
     * False without a handle, so a missing engine reads as no permission.
     */
    public boolean hasAnnotationPermission() {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_hasAnnotationPermission(mNativeHandle);
    }

    /**
     * Same fallback rule as hasAnnotationPermission.
     */
    public boolean hasContentsCopyPermission() {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_hasContentsCopyPermission(mNativeHandle);
    }


    /**
     * Relays completion to the listener when one is set; otherwise nothing happens.
     */
    private void onCompleted() {
        if (mListener != null) {
            mListener.onCompleted();
        }
    }

    /**
     * Shares Native_setAiTextFormat with stopAiTextFormat: this passes true, stop passes false.
     */
    @Override
    public void startAiTextFormat() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setAiTextFormat(mNativeHandle, true);
    }

    @Override
    public void stopAiTextFormat() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setAiTextFormat(mNativeHandle, false);
    }

    @Override
    public void selectTextOnScreen() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_selectTextOnScreen(mNativeHandle);
    }

    @Override
    public void setOverlayTextEnable(boolean enable) {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setOverlayTextEnable(mNativeHandle, enable);
    }

    @Override
    public void setOverlayText(int pageIndex, String[] texts, String id) {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setOverlayText(mNativeHandle, pageIndex, texts, id);
    }

    /**
     * The paragraphs go to native as a Java ArrayList of SpenNotePdfParagraph, each holding
     * SpenNotePdfText runs with their styles; the page index and id go with them.
     */
    public void setOverlayRichText(int pageIndex, ArrayList<SpenNotePdfParagraph> paragraphs, String id) {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setOverlayRichText(mNativeHandle, pageIndex, paragraphs, id);
    }

    /**
     * Like setOverlayRichText with an extra index argument forwarded unchanged.
     */
    public void setStreamingOverlayRichText(int pageIndex, int index, ArrayList<SpenNotePdfParagraph> paragraphs, String id) {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setStreamingOverlayRichText(mNativeHandle, pageIndex, index, paragraphs, id);
    }

    @Override
    public void clearAllOverlayText() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_clearAllOverlayText(mNativeHandle);
    }

    @Override
    public void clearAllOverlayImage() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_clearAllOverlayImage(mNativeHandle);
    }

    /**
     * Returns 0 without a handle, which callers cannot tell from a native result of 0.
     */
    public int getCursorSelectionMaxLength() {
        if (mNativeHandle == 0) {
            return 0;
        }
        return Native_getCursorSelectionMaxLength(mNativeHandle);
    }

    public void setCursorSelectionMaxLength(int maxLength) {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setCursorSelectionMaxLength(mNativeHandle, maxLength);
    }

    /**
     * Forwards to the listener when one is set.
     */
    private void onMaxSelectionTextLengthReached() {
        if (mListener != null) {
            mListener.onMaxSelectionTextLengthReached();
        }
    }

    /**
     * Passes the chunk count to the listener unchanged.
     */
    private void onProgressChanged(int chunks) {
        if (mListener != null) {
            mListener.onProgressChanged(chunks);
        }
    }

    /**
     * Logs the index through ComposerLogger before forwarding, so the entry is written even with
     * no listener.
     */
    public void onLoadPdfPage(int pageIndex) {
        ComposerLogger.logIndex("onLoadPdfPage index=", pageIndex, "SpenNotePdfManager");

        if (mListener != null) {
            mListener.onLoadPdfPage(pageIndex);
        }
    }

    /**
     * Mirrors onLoadPdfPage for unloaded pages.
     */
    public void onUnLoadPdfPage(int pageIndex) {
        ComposerLogger.logIndex("onUnLoadPdfPage index=", pageIndex, "SpenNotePdfManager");

        if (mListener != null) {
            mListener.onUnLoadPdfPage(pageIndex);
        }
    }

    /**
     * Asks native for the page count of the named file; returns -1 without a handle, unlike
     * getPageCount(), which returns 0, so test for -1 here.
     */
    public int getPageCount(String filePath, String password) {
        if (mNativeHandle == 0) {
            return -1;
        }

        return Native_getPageCount(mNativeHandle, filePath, password);
    }

    /**
     * Counts pages of the document the engine holds rather than a named file, falling back to 0.
     */
    @Override
    public int getPageCount() {
        if (mNativeHandle == 0) {
            return 0;
        }

        return Native_getPdfPageCount(mNativeHandle);
    }

    /**
     * Returns null without a handle; index and zoom go to native unchanged.
     */
    @Override
    public Bitmap getPageImage(int index, float zoom) {
        if (mNativeHandle == 0) {
            return null;
        }

        return Native_getPageImage(mNativeHandle, index, zoom);
    }

    /**
     * Sends the type alone; the two-argument overload calls a different native method that also
     * takes a color.
     */
    public boolean setAnnotation(int annotationType) {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_setAnnotation(mNativeHandle, annotationType);
    }

    /**
     * The color int is passed as the argb argument of Native_setColorAnnotation.
     */
    public boolean setAnnotation(int annotationType, int color) {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_setColorAnnotation(mNativeHandle, annotationType, color);
    }

    public boolean removeSelectedAnnotation() {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_removeSelectedAnnotation(mNativeHandle);
    }

    public boolean hasSelectedAnnotation() {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_hasSelectedAnnotation(mNativeHandle);
    }

    /**
     * Calls Native_finalize with the current handle, then zeroes the handle and drops the context,
     * so later guarded calls take their fallback paths; the handle is passed even if it is already
     * 0.
     */
    public void close() {
        Native_finalize(mNativeHandle);
        mNativeHandle = 0;
        mContext = null;
    }

    /**
     * Logs both ends at info level, then wraps each page and cursor pair in a
     * SpenNotePdfCursorPosition; for example (1, 5, 2, 0) becomes start page 1 cursor 5 and end
     * page 2 cursor 0.
     */
    public void onCursorChanged(int startPage, int startCursor, int endPage, int endCursor) {
        Log.i(TAG, "onCursorChanged start(" + startPage + "/" + startCursor + ") end(" + endPage + "/" + endCursor +")");

        if (mListener != null) {
            mListener.onCursorChanged(new SpenNotePdfCursorPosition(startPage, startCursor),
                                        new SpenNotePdfCursorPosition(endPage, endCursor));
        }
    }

    @Override
    public boolean hasSelectedText() {
        if (mNativeHandle == 0) {
            return false;
        }
        return Native_hasSelectedText(mNativeHandle);
    }

    @Override
    public boolean hasInputField(int pageIdx) {
        if (mNativeHandle == 0) {
            return false;
        }
        return Native_hasInputField(mNativeHandle, pageIdx);
    }

    @Override
    public void clearSelection() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_clearSelection(mNativeHandle);
    }

    /**
     * Builds the position from two separate native reads, first the page index and then the text
     * index within that page.
     */
    @Override
    public SpenNotePdfCursorPosition getStartSelectionCursorPosition() {
        return new SpenNotePdfCursorPosition(Native_getStartSelectionPageIndex(mNativeHandle),
                Native_getStartSelectionTextIndex(mNativeHandle));
    }

    /**
     * Same two-read pattern for the end of the selection.
     */
    @Override
    public SpenNotePdfCursorPosition getEndSelectionCursorPosition() {
        return new SpenNotePdfCursorPosition(Native_getEndSelectionPageIndex(mNativeHandle),
                Native_getEndSelectionTextIndex(mNativeHandle));
    }

    /**
     * Null without a handle, the same value a caller would see for a null native result.
     */
    @Override
    public String getSelectedText() {
        if (mNativeHandle == 0) {
            return null;
        }

        return Native_getSelectedText(mNativeHandle);
    }

    @Override
    public String[] getOverlayText(int pageIndex) {
        if (mNativeHandle == 0) {
            return null;
        }

        return Native_getOverlayText(mNativeHandle, pageIndex);
    }

    @Override
    public int getOverlayTextLength(int pageIndex) {
        if (mNativeHandle == 0) {
            return 0;
        }

        return Native_getOverlayTextLength(mNativeHandle, pageIndex);
    }

    /**
     * Decodes the native int by ordinal into PageMode; a value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public PageMode getPageMode(String filePath, String password) {
        if (mNativeHandle == 0) {
            return PageMode.PAGE_MODE_NONE;
        }

        int pageMode = Native_getPageMode(mNativeHandle, filePath, password);
        return PageMode.values()[pageMode];
    }

    /**
     * False without a handle, the same answer as for a file with no password.
     */
    public boolean hasPassword(String filePath) {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_hasPassword(mNativeHandle, filePath);
    }

    @Override
    public boolean isSetOverlayText(int pageIndex, String id) {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_isSetOverlayText(mNativeHandle, pageIndex, id);
    }

    @Override
    public boolean isOverlayTextEnabled() {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_isOverlayTextEnabled(mNativeHandle);
    }

    @Override
    public String[] getPageTextList(int pageIndex) {
        if (mNativeHandle == 0) {
            return null;
        }

        return Native_getPageTextList(mNativeHandle, pageIndex);
    }

    @Override
    public int getPageTextLength(int pageIndex) {
        if (mNativeHandle == 0) {
            return 0;
        }
        return Native_getPageTextLength(mNativeHandle, pageIndex);
    }

    @Override
    public int getTextLengthOnScreen() {
        if (mNativeHandle == 0) {
            return 0;
        }
        return Native_getTextLengthOnScreen(mNativeHandle);
    }

    /**
     * Every native entry point is static and takes the handle explicitly, so the Java object holds
     * no native state besides mNativeHandle; Native_init also receives this manager itself.
     */
    private native static void Native_init(long nativeHandle, SpenNotePdfManager manager);
    private native static void Native_finalize(long nativeHandle);
    private native static int Native_hasOwnerPermission(long nativeHandle, String filePath, String password);
    private native static int Native_verifyPassword(long nativeHandle, String filePath, String password);
    private native static int Native_attachFile(long nativeHandle, String dataPath, int position, String filePath, String password, int option, boolean addCookie);
    private native static void Native_cancelAttachFile(long nativeHandle);
    private native static boolean Native_updateAttachedFile(long nativeHandle);
    private native static int Native_getPageCount(long nativeHandle, String filePath, String password);
    private native static int Native_getPdfPageCount(long nativeHandle);
    private native static Bitmap Native_getPageImage(long nativeHandle, int index, float zoom);
    private native static void Native_setAiTextFormat(long nativeHandle, boolean useAiFormat);
    private native static void Native_selectTextOnScreen(long nativeHandle);
    private native static void Native_setOverlayTextEnable(long nativeHandle, boolean enable);
    private native static void Native_setOverlayText(long nativeHandle, int pageIndex, String[] texts, String id);
    private native static void Native_setOverlayRichText(long nativeHandle, int pageIndex, ArrayList<SpenNotePdfParagraph> paragraphs, String id);
    private native static void Native_setStreamingOverlayRichText(long nativeHandle, int pageIndex, int index, ArrayList<SpenNotePdfParagraph> paragraphs, String id);
    private native static void Native_clearAllOverlayText(long nativeHandle);
    private native static void Native_clearAllOverlayImage(long nativeHandle);
    private native static void Native_setCursorSelectionMaxLength(long nativeHandle, int maxLength);
    private native static int Native_getCursorSelectionMaxLength(long nativeHandle);
    private native static boolean Native_copyFile(long nativeHandle, String srcFilePath, String destFilePath, String password);
    private native static boolean Native_hasAnnotationPermission(long nativeHandle);
    private native static boolean Native_hasContentsCopyPermission(long nativeHandle);
    private native static boolean Native_setAnnotation(long nativeHandle, int annotationType);
    private native static boolean Native_setColorAnnotation(long nativeHandle, int annotationType, int argb);
    private native static boolean Native_removeSelectedAnnotation(long nativeHandle);
    private native static boolean Native_hasSelectedAnnotation(long nativeHandle);
    private native static String Native_getSelectedText(long nativeHandle);
    private native static void Native_setPreLoadPdfFilePath(long nativeHandle, String filePath, int pageCount, long totalFileSize);
    private native static boolean Native_hasInputField(long nativeHandle, int pageIdx);
    private native static int Native_getPageMode(long nativeHandle, String filePath, String password);
    private native static boolean Native_hasPassword(long nativeHandle, String filePath);
    private native static boolean Native_isSetOverlayText(long nativeHandle, int pageIndex, String id);
    private native static boolean Native_isOverlayTextEnabled(long nativeHandle);
    private native static String[] Native_getPageTextList(long nativeHandle, int pageIndex);
    private native static ArrayList<SpenNotePdfParagraph> Native_getPageRichTextList(long nativeHandle, int pageIndex);
    private native static boolean Native_hasSelectedText(long nativeHandle);
    private native static void Native_requestReloadPages(long nativeHandle);
    private native static void Native_clearSelection(long nativeHandle);
    private native static int Native_getStartSelectionPageIndex(long nativeHandle);
    private native static int Native_getStartSelectionTextIndex(long nativeHandle);
    private native static int Native_getEndSelectionPageIndex(long nativeHandle);
    private native static int Native_getEndSelectionTextIndex(long nativeHandle);
    private native static void Native_setTextSelection(long nativeHandle, int sPageIdx, int sTextIdx, int ePageIdx, int eTextIdx);
    private native static String[] Native_getOverlayText(long nativeHandle, int pageIndex);
    private native static int Native_getOverlayTextLength(long nativeHandle, int pageIndex);
    private native static int Native_getPageTextLength(long nativeHandle, int pageIndex);
    private native static int Native_getTextLengthOnScreen(long nativeHandle);
    private native static boolean Native_setOverlayImage(long nativeHandle, int pageIndex, Bitmap bitmap);
    private native static boolean Native_getSelectedImage(long nativeHandle, Bitmap bitmap);
    private native static RectF Native_getSelectedImageRect(long nativeHandle);
    private native static boolean Native_hasSelectedImage(long nativeHandle);

    /**
     * Forwards the path, page count and total file size unchanged; nothing is returned.
     */
    public void setPreLoadPdfFilePath(String filePath, int pageCount, long totalFileSize) {
        if (mNativeHandle == 0) {
            return;
        }

        Native_setPreLoadPdfFilePath(mNativeHandle, filePath, pageCount, totalFileSize);
    }

    /**
     * The public name differs from the native call it makes, Native_requestReloadPages.
     */
    @Override
    public void requestReloadOverlayPages() {
        if (mNativeHandle == 0) {
            return;
        }

        Native_requestReloadPages(mNativeHandle);
    }

    /**
     * Unpacks both cursor objects into page and cursor indices; a null cursor throws
     * NullPointerException after the handle check.
     */
    @Override
    public void setTextSelection (SpenNotePdfCursorPosition startCursor,
                                  SpenNotePdfCursorPosition endCursor) {
        if (mNativeHandle == 0) {
            return;
        }
        Native_setTextSelection(mNativeHandle,
                startCursor.getPageIndex(), startCursor.getCursorIndex(),
                endCursor.getPageIndex(), endCursor.getCursorIndex());
    }

    /**
     * Single-page form that uses pageIndex for both ends, so (3, 10, 25) selects from cursor 10 to
     * cursor 25 on page 3.
     */
    @Override
    public void setTextSelection (int pageIndex,
                                  int startCursorIndex,
                                  int endCursorIndex) {
        if (mNativeHandle == 0) {
            return;
        }
        Native_setTextSelection(mNativeHandle,
                pageIndex, startCursorIndex, pageIndex, endCursorIndex);
    }

    /**
     * False without a handle; otherwise returns the native boolean.
     */
    @Override
    public boolean setOverlayImage(int pageIndex, Bitmap bitmap) {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_setOverlayImage(mNativeHandle, pageIndex, bitmap);
    }

    /**
     * Passes source, destination and password to native; false covers both a missing handle and a
     * native failure.
     */
    public boolean copyFile(String srcFilePath, String destFilePath, String password) {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_copyFile(mNativeHandle, srcFilePath, destFilePath, password);
    }

    /**
     * The caller supplies the bitmap, which is handed straight to native; the result is the native
     * boolean.
     */
    public boolean getSelectedImage(Bitmap bitmap) {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_getSelectedImage(mNativeHandle, bitmap);
    }

    /**
     * Null without a handle; otherwise the RectF built by native.
     */
    public RectF getSelectedImageRect() {
        if (mNativeHandle == 0) {
            return null;
        }

        return Native_getSelectedImageRect(mNativeHandle);
    }

    public boolean hasSelectedImage() {
        if (mNativeHandle == 0) {
            return false;
        }

        return Native_hasSelectedImage(mNativeHandle);
    }

    /**
     * Returns the paragraph list built by native, or null without a handle.
     */
    public ArrayList<SpenNotePdfParagraph> getPageRichTextList(int pageIndex) {
        if (mNativeHandle == 0) {
            return null;
        }

        return Native_getPageRichTextList(mNativeHandle, pageIndex);
    }

    /**
     * Stores the handle, then passes it and this manager to Native_init; until this runs, the
     * guarded methods only return their fallbacks.
     */
    public void setNativeHandle(long nativeHandle) {
        mNativeHandle = nativeHandle;
        Native_init(nativeHandle, this);
    }

    /**
     * Replaces any earlier listener; null is allowed and silences the on* callbacks.
     */
    public void setListener(SpenNotePdfListener listener) {
        mListener = listener;
    }
}
