/*
 * Adapts the pen SDK's PDF manager for the composer. Most public methods delegate to the
 * SpenNotePdfManager handed over in setSpenNotePdfManager, adding logging and small conversions.
 * That setter must run before the delegating calls, because it stores the manager, registers the
 * inner listener and creates the translation map. init supplies the cache path and the read-only
 * flag later passed to attach. SDK callbacks arrive at SpenNotePdfListenerImpl, which forwards
 * each one to whichever of the four composer listeners is set. Tagged overlay text is parsed into
 * SDK paragraphs before it is applied, and the strings of each full-page overlay are kept per page
 * for getTranslationMap.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfCursorPosition;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfListener;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfParagraph;
import com.samsung.android.sdk.composer.pdf.SpenPDFDocumentConverter;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.repository.data.pdf.PDFDataSource;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PdfManager implements PDFDataSource {

    /**
     * These values are read from the SDK constants when the class loads.
     */
    public static int ANNOTATION_HIGHLIGHT = SpenNotePdfManager.ANNOTATION_HIGHLIGHT;
    public static int ANNOTATION_UNDERLINE = SpenNotePdfManager.ANNOTATION_UNDERLINE;
    public static int ANNOTATION_STRIKEOUT = SpenNotePdfManager.ANNOTATION_STRIKEOUT;

    public interface AttachPdfStateListener {
        void onCompleted();

        void onProgressChanged(int progress);
    }

    public interface SelectedPdfStateListener {
        void onMaxSelectionTextLengthReached();
    }

    public interface PdfPageListener {
        void onLoadPdfPage(int pageNum);

        void onUnLoadPdfPage(int pageNum);
    }

    public interface PdfSelectionChangedListener {
        void onCursorChanged(SpenNotePdfCursorPosition startPos, SpenNotePdfCursorPosition endPos);
    }

    /**
     * A non-static inner class, so it reads the outer listener fields at callback time; each
     * callback is dropped when its matching listener is null, so listeners may be set or replaced
     * at any point.
     */
    public class SpenNotePdfListenerImpl extends SpenNotePdfListener {
        @Override
        public void onCompleted() {
            if (mAttachPdfStateListener != null) {
                mAttachPdfStateListener.onCompleted();
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            if (mAttachPdfStateListener != null) {
                mAttachPdfStateListener.onProgressChanged(progress);
            }
        }

        @Override
        public void onMaxSelectionTextLengthReached() {
            if (mSelectedPdfStateListener != null) {
                mSelectedPdfStateListener.onMaxSelectionTextLengthReached();
            }
        }

        @Override
        public void onLoadPdfPage(int pageNum) {
            if (mPdfPageListener != null) {
                mPdfPageListener.onLoadPdfPage(pageNum);
            }
        }

        @Override
        public void onUnLoadPdfPage(int pageNum) {
            if (mPdfPageListener != null) {
                mPdfPageListener.onUnLoadPdfPage(pageNum);
            }
        }

        @Override
        public void onCursorChanged(SpenNotePdfCursorPosition startPos, SpenNotePdfCursorPosition endPos) {
            if (mPdfSelectionChangedListener != null) {
                mPdfSelectionChangedListener.onCursorChanged(startPos, endPos);
            }
        }
    }

    private static final String TAG = Logger.createTag("PdfManager");

    /**
     * Passed to attachFile on every attach; it stays false until init sets it.
     */
    private boolean mIsReadOnlyNoteData = false;
    private AttachPdfStateListener mAttachPdfStateListener;
    private SelectedPdfStateListener mSelectedPdfStateListener;
    private PdfPageListener mPdfPageListener;
    private PdfSelectionChangedListener mPdfSelectionChangedListener;
    private SpenNotePdfListenerImpl mSpenNotePdfListenerImpl;
    private String mCacheDirPath;
    /**
     * Maps a page index to the tagged paragraphs last applied by setOverlayTaggedText; a later
     * call for the same page replaces the entry.
     */
    private ConcurrentHashMap<Integer, String[]> mTranslationMap;
    private SpenNotePdfManager mSpenPdfManager;

    public boolean hasAnnotationPermission() {
        return mSpenPdfManager.hasAnnotationPermission();
    }

    public ConcurrentHashMap<Integer, String[]> getTranslationMap() {
        // Returns a copy so callers can change it without touching the stored map, though the
        // String arrays inside are the same objects; it throws if called before
        // setSpenNotePdfManager, because the map is still null.
        return new ConcurrentHashMap<>(mTranslationMap);
    }

    public boolean hasSelectedPDF() {
        // True for any selected image; otherwise it needs non-empty selected text, and
        // short-circuiting means getSelectedText is only queried when text is reported selected.
        return hasSelectedImage() || (hasSelectedText() && !TextUtils.isEmpty(getSelectedText()));
    }

    public String getCacheDirPath() {
        return mCacheDirPath;
    }

    public SpenNotePdfManager.PageMode getPageMode(String srcFilePath) {
        // Always passes an empty password, as getPageCount does.
        return mSpenPdfManager.getPageMode(srcFilePath, "");
    }

    /**
     * Only stores the values; the read-only flag takes effect on the next attach.
     */
    public void init(String cacheDirPath, boolean isReadOnlyNoteData) {
        this.mCacheDirPath = cacheDirPath;
        mIsReadOnlyNoteData = isReadOnlyNoteData;
    }

    /**
     * Must run before any delegating method; calling it again registers a new listener and
     * discards every stored translation.
     */
    public void setSpenNotePdfManager(SpenNotePdfManager spenNotePdfManager) {
        mSpenPdfManager = spenNotePdfManager;
        mSpenNotePdfListenerImpl = new SpenNotePdfListenerImpl();
        mSpenPdfManager.setListener(mSpenNotePdfListenerImpl);
        mTranslationMap = new ConcurrentHashMap<>();
    }

    public void setPdfPageListener(PdfPageListener listener) {
        mPdfPageListener = listener;
    }

    /**
     * Despite the general name, this sets only the attach-progress listener.
     */
    public void setListener(AttachPdfStateListener listener) {
        mAttachPdfStateListener = listener;
    }

    public void setSelectedPdfStateListener(SelectedPdfStateListener listener) {
        mSelectedPdfStateListener = listener;
    }

    public void setPdfSelectionChangedListener(PdfSelectionChangedListener listener) {
        mPdfSelectionChangedListener = listener;
    }

    public int getPageCount(String srcPath) {
        return mSpenPdfManager.getPageCount(srcPath, "");
    }

    public SpenNotePdfManager.ResultType attach(int pageIndex, String filePath, String password, boolean applyCropTemplate) {
        // applyCropTemplate selects APPLY_TEMPLATE, otherwise NONE; the read-only flag comes from
        // init.
        SpenNotePdfManager.AttachOption attachOption = SpenNotePdfManager.AttachOption.NONE;

        if (applyCropTemplate) {
            attachOption = SpenNotePdfManager.AttachOption.APPLY_TEMPLATE;
        }

        return mSpenPdfManager.attachFile(pageIndex, filePath, password, attachOption, mIsReadOnlyNoteData);
    }

    public void cancelToAttach() {
        mSpenPdfManager.cancelAttachFile();
    }

    public int getOverlayTextLength(int pageIdx) {
        Logger.startTime(TAG, TAG, "getPageOverlayTextLength#Start ");
        int pageOverlayTextLength = mSpenPdfManager.getOverlayTextLength(pageIdx);
        Logger.endTime(TAG, TAG, "getPageOverlayTextLength#End : " + pageOverlayTextLength);
        return pageOverlayTextLength;
    }

    public int getPageTextLength(int pageIdx) {
        Logger.startTime(TAG, TAG, "getPageTextLength#Start ");
        int pageTextLength = mSpenPdfManager.getPageTextLength(pageIdx);
        Logger.endTime(TAG, TAG, "getPageTextLength#End : " + pageTextLength);
        return pageTextLength;
    }

    public int getTextLengthOnScreen() {
        return mSpenPdfManager.getTextLengthOnScreen();
    }

    public Bitmap getPageImage(int pageIidx) {
        ComposerLogger.i("getPageImage# pageIndex : ", pageIidx, "AI" + TAG);
        return mSpenPdfManager.getPageImage(pageIidx, 1.0f);
    }

    public String[] getPageTaggedTextList(int pageIdx) {
        ComposerLogger.i("getPageTaggedTextList# pageIndex : ", pageIdx, "AI" + TAG);
        // After composing, each paragraph's text list and the outer list are cleared; the returned
        // strings are already built, so clearing does not affect them. A null or empty result
        // yields an empty array, never null.
        ArrayList<SpenNotePdfParagraph> spenNotePdfParagraphArrayList = mSpenPdfManager.getPageRichTextList(pageIdx);

        if (spenNotePdfParagraphArrayList != null && !spenNotePdfParagraphArrayList.isEmpty()) {
            String[] paragraphs = SpenPDFDocumentConverter.compose(spenNotePdfParagraphArrayList);
            for (SpenNotePdfParagraph paragraph : spenNotePdfParagraphArrayList) {
                paragraph.getListPdfText().clear();
            }
            spenNotePdfParagraphArrayList.clear();
            return paragraphs;
        }

        return new String[0];
    }

    public String[] getPageTextList(int pageIdx) {
        ComposerLogger.i("getPageTextList# pageIndex : ", pageIdx, "AI" + TAG);
        return mSpenPdfManager.getPageTextList(pageIdx);
    }

    public String getSelectedText() {
        return mSpenPdfManager.getSelectedText();
    }

    public RectF getSelectedImageRect() {
        return mSpenPdfManager.getSelectedImageRect();
    }

    public boolean getSelectedImage(Bitmap bitmap) {
        return mSpenPdfManager.getSelectedImage(bitmap);
    }

    public void clearAllOverlayText() {
        LoggerBase.i("AI" + TAG, "clearAllOverlayText#");
        mSpenPdfManager.clearAllOverlayText();
    }

    public void clearAllOverlayImage() {
        LoggerBase.i("AI" + TAG, "clearAllOverlayImage#");
        mSpenPdfManager.clearAllOverlayImage();
    }

    public void requestReloadOverlayPages() {
        LoggerBase.i("AI" + TAG, "requestReloadOverlayPages#");
        mSpenPdfManager.requestReloadOverlayPages();
    }

    public boolean isOverlayTextEnabled() {
        return mSpenPdfManager.isOverlayTextEnabled();
    }

    public void setOverlayTextEnable(boolean enable) {
        ComposerLogger.log("setOverlayTextEnable# enable : ", enable, "AI" + TAG);
        mSpenPdfManager.setOverlayTextEnable(enable);
    }

    public void setOverlayText(int pageIdx, String[] paragraphs, String dstLanguageCode) {
        // paragraphs must be non-null, because its length is read for the log before anything
        // else.
        ComposerLogger.log(new StringBuilder("setOverlayText# pageIndex : ").append(pageIdx).append(", dstLanguageTag : ")
                .append(dstLanguageCode).append(" overlayText : "), paragraphs.length, "AI" + TAG);
        mSpenPdfManager.setOverlayText(pageIdx, paragraphs, dstLanguageCode);
    }

    public void setOverlayTaggedText(int pageIdx, String[] paragraphs, String dstLanguageCode) {
        ComposerLogger.log(new StringBuilder("setOverlayTaggedText# pageIndex : ").append(pageIdx).append(", dstLanguageTag : ")
                .append(dstLanguageCode).append(" overlayText : "), paragraphs.length, "AI" + TAG);
        // Parsing turns the tagged strings into SDK paragraphs; on a null result nothing is
        // applied and the map keeps any earlier entry for the page.
        ArrayList<SpenNotePdfParagraph> spenPdfParagraphArrayList = SpenPDFDocumentConverter.parse(paragraphs);
        if (spenPdfParagraphArrayList != null) {
            mSpenPdfManager.setOverlayRichText(pageIdx, spenPdfParagraphArrayList, dstLanguageCode);
            for (SpenNotePdfParagraph paragraph : spenPdfParagraphArrayList) {
                paragraph.getListPdfText().clear();
            }
            spenPdfParagraphArrayList.clear();
            // The original tagged strings are recorded, not the cleared SDK objects, so
            // getTranslationMap can return them later.
            mTranslationMap.put(pageIdx, paragraphs);
        } else {
            LoggerBase.e("AI" + TAG, "setOverlayTaggedText# paragraphs is null");
        }
    }

    /**
     * Applies part of a page starting at pdfParagraphIdx; unlike setOverlayTaggedText, it records
     * nothing in the translation map.
     */
    public void setStreamingOverlayTaggedText(int pageIdx, int pdfParagraphIdx, String[] paragraphs, String dstLanguageCode) {
        ComposerLogger.log(new StringBuilder("setStreamingOverlayTaggedText# pageIndex : ").append(pageIdx)
                .append(", startParagraphIndex : ").append(pdfParagraphIdx).append(", dstLanguageTag : ")
                .append(dstLanguageCode).append(" overlayText : "), paragraphs.length, "AI" + TAG);
        for (String text : paragraphs) {
            // Each text is logged through LoggerBase.getEncode rather than as plain text.
            LoggerBase.d("AI" + TAG, "setStreamingOverlayTaggedText# text : " + LoggerBase.getEncode(text));
        }
        ArrayList<SpenNotePdfParagraph> spenPdfParagraphArrayList = SpenPDFDocumentConverter.parse(paragraphs);
        if (spenPdfParagraphArrayList != null) {
            mSpenPdfManager.setStreamingOverlayRichText(pageIdx, pdfParagraphIdx, spenPdfParagraphArrayList, dstLanguageCode);
            for (SpenNotePdfParagraph paragraph : spenPdfParagraphArrayList) {
                paragraph.getListPdfText().clear();
            }
            spenPdfParagraphArrayList.clear();
        } else {
            LoggerBase.e("AI" + TAG, "setStreamingOverlayTaggedText# paragraphs is null");
        }
    }

    public boolean setOverlayImage(int pageIdx, Bitmap bitmap) {
        ComposerLogger.i("setOverlayImage# pageIndex : ", pageIdx, "AI" + TAG);
        return mSpenPdfManager.setOverlayImage(pageIdx, bitmap);
    }

    public void setCursorSelectionMaxLength(int maxLength) {
        mSpenPdfManager.setCursorSelectionMaxLength(maxLength);
    }

    public void setTextSelection(SpenNotePdfCursorPosition startPos, SpenNotePdfCursorPosition endPos) {
        mSpenPdfManager.setTextSelection(startPos, endPos);
    }

    public SpenNotePdfCursorPosition getStartSelectionCursorPosition() {
        return mSpenPdfManager.getStartSelectionCursorPosition();
    }

    public SpenNotePdfCursorPosition getEndSelectionCursorPosition() {
        return mSpenPdfManager.getEndSelectionCursorPosition();
    }

    public void setAiTextFormat(boolean enable) {
        // The selection limit follows the mode: 10000 while AI text format is on, 0 after it
        // stops.
        if (enable) {
            mSpenPdfManager.startAiTextFormat();
            mSpenPdfManager.setCursorSelectionMaxLength(10000);
        } else {
            mSpenPdfManager.stopAiTextFormat();
            mSpenPdfManager.setCursorSelectionMaxLength(0);
        }
    }

    /**
     * Selects a character range on one page through the SDK's index-based overload, unlike
     * setTextSelection, which takes cursor positions.
     */
    public void selectText(int pageIndex, int start, int end) {
        mSpenPdfManager.setTextSelection(pageIndex, start, end);
    }

    public void selectTextOnScreen() {
        mSpenPdfManager.selectTextOnScreen();
    }

    public void clearSelection() {
        mSpenPdfManager.clearSelection();
    }

    public SpenWNote.PageMode convertPageMode(SpenNotePdfManager.PageMode pageMode) {
        // Maps LIST and SINGLE across; any other mode, including null, yields null, so callers
        // must check.
        if (pageMode == SpenNotePdfManager.PageMode.PAGE_MODE_LIST) {
            return SpenWNote.PageMode.LIST;
        } else if (pageMode == SpenNotePdfManager.PageMode.PAGE_MODE_SINGLE) {
            return SpenWNote.PageMode.SINGLE;
        }
        return null;
    }

    public boolean setAnnotation(final int annotationType) {
        ComposerLogger.i("setAnnotation# ", annotationType, TAG);
        return mSpenPdfManager.setAnnotation(annotationType);
    }

    public boolean setAnnotation(final int pageIndex, final int annotationType) {
        ExceptionLogger.logValues("setAnnotation# ", pageIndex, ", ", annotationType, TAG);
        return mSpenPdfManager.setAnnotation(pageIndex, annotationType);
    }

    @Override
    public void updateAttachedFile() {
        // The SDK result is only logged, so callers cannot tell whether the update worked.
        ComposerLogger.log("updateAttachedFile# result: ", mSpenPdfManager.updateAttachedFile(), TAG);
    }

    public boolean verifyPassword(String path, String password) {
        // True only for RESULT_TYPE_SUCCESS; every other result type counts as a failed check.
        return mSpenPdfManager.verifyPassword(path, password) == SpenNotePdfManager.ResultType.RESULT_TYPE_SUCCESS;
    }

    public boolean unlock(String srcFilePath, String password, String destFilePath) {
        // Unlocking is done as a password-supplied copy from srcFilePath to destFilePath, and the
        // copy's outcome is returned.
        return mSpenPdfManager.copyFile(srcFilePath, destFilePath, password);
    }

    public boolean hasSelectedText() {
        return mSpenPdfManager.hasSelectedText();
    }

    public boolean hasSelectedImage() {
        return mSpenPdfManager.hasSelectedImage();
    }

    public boolean removeSelectedAnnotation() {
        return mSpenPdfManager.removeSelectedAnnotation();
    }

    public boolean hasSelectedAnnotation() {
        return mSpenPdfManager.hasSelectedAnnotation();
    }

    public boolean hasPassword(String inputFilePath) {
        return mSpenPdfManager.hasPassword(inputFilePath);
    }

    public boolean hasOwnerPermission(String filePath) {
        // Uses an empty password and returns true only when the SDK reports
        // RESULT_TYPE_ERROR_PROTECTED; comparing from the constant's side means a null result
        // gives false.
        SpenNotePdfManager.ResultType resultType = mSpenPdfManager.hasOwnerPermission(filePath, "");
        return SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_PROTECTED.equals(resultType);
    }

    public boolean hasInputField(int pageIndex) {
        boolean result = mSpenPdfManager.hasInputField(pageIndex);
        LoggerBase.d(TAG, "hasInputField# pageIdx/result: " + pageIndex + "/" + result);
        return result;
    }
}
