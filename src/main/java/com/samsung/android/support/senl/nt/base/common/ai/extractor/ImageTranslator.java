/*
 * Reads text from a bitmap with the text extraction SDK's OCR recognizer and passes it to an image
 * overlay helper, which produces an overlaid bitmap. The constructor calls initialize, which
 * obtains the TextExtraction, the helper and the translation token info. executeImageOverlay
 * checks its inputs, then extractText stores the OCR result in mOcrResult, which doImageOverlay
 * hands to the helper together with the bitmap. Every path, on success or failure, ends in finish,
 * which marks the state COMPLETE and passes the listener a bitmap, or null on failure. Languages
 * reach the helper only while it exists.
 */
package com.samsung.android.support.senl.nt.base.common.ai.extractor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.sdk.deepsky.textextraction.Recognizer;
import com.samsung.android.app.sdk.deepsky.textextraction.TextExtraction;
import com.samsung.android.app.sdk.deepsky.textextraction.TextExtractionProvider;
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.TextExtractionOCRLanguage;
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult;
import com.samsung.android.app.sdk.deepsky.textextraction.translate.ImageOverlayHelper;
import com.samsung.android.app.sdk.deepsky.textextraction.translate.TranslationTokenInfo;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.ocr.OCRType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTools;

import java.util.List;

public class ImageTranslator extends BaseOcrExtractor {
    private static final String TAG = "ImageTranslator";
    private TextExtraction mTextExtraction = null;
    private ImageOverlayHelper mImageOverlayHelper = null;
    private TranslationTokenInfo mTranslationTokenInfo = null;
    private OcrResult mOcrResult = null;
    /**
     * Stays null until isSupported first computes it, unless initialize has already set it to
     * false.
     */
    private Boolean mIsSupported = null;

    public ImageTranslator(Context context) {
        super(context);
        initialize();
    }

    @Override
    public void executeImageOverlay(Bitmap bitmap, ResultListener resultListener) {
        this.mBitmap = bitmap;
        // Each early exit still reports through the listener, with null meaning that no overlay
        // was produced.
        if (mTextExtraction == null) {
            LoggerBase.e(TAG, "executeImageOverlay# TextExtraction is null");
            finish(resultListener, null);
            return;
        }
        if (this.mBitmap == null) {
            LoggerBase.e(TAG, "executeImageOverlay# Bitmap is null");
            finish(resultListener, null);
            return;
        }
        if (extractText()) {
            doImageOverlay(resultListener);
        } else {
            // extract failed, finish
            finish(resultListener, null);
        }
    }

    public enum TranslatorState {
        NONE,
        PROCESSING,
        COMPLETE
    }

    /**
     * This class itself moves the state only to COMPLETE, in finish, and back to NONE, in release;
     * any other value, such as PROCESSING, comes in through setTranslatorState.
     */
    private TranslatorState mTranslatorState = TranslatorState.NONE;
    public TranslatorState getTranslatorState() {
        return mTranslatorState;
    }

    public void setTranslatorState(TranslatorState state) {
        mTranslatorState = state;
    }

    @Override
    public boolean isSupported() {
        if (mIsSupported == null) {
            // The answer is computed once and cached; Boolean.TRUE.equals counts a null answer
            // from the SDK as unsupported.
            mIsSupported = mTextExtraction != null
                    && Boolean.TRUE.equals(mTextExtraction.isSupported(OCRType.OCR_ALL));
        }
        return mIsSupported;
    }

    @Override
    public void release() {
        LoggerBase.d(TAG, "release");
        mTranslatorState = TranslatorState.NONE;
        // After release every SDK object is null, so a later executeImageOverlay finishes at once
        // with null, while mIsSupported keeps whatever value it had cached.
        this.mTextExtraction = null;
        this.mImageOverlayHelper = null;
        this.mTranslationTokenInfo = null;
        this.mOcrResult = null;
        this.mContext = null;
        this.mBitmap = null;
    }

    @Override
    public void setSourceLanguageList(List<String> sourceLanguageList) {
        // The list must be non-null and non-empty, because its first entry is logged before the
        // helper check.
        SepVersionLogger.appendAndLog(new StringBuilder("setSourceLanguage# sourceLanguageList : "),
                sourceLanguageList.get(0), TAG);
        if (mImageOverlayHelper == null) {
            return;
        }
        mImageOverlayHelper.setSourceLanguageList(sourceLanguageList);
    }

    @Override
    public void setTargetLanguage(String targetLanguage) {
        ComposerLogger.logMessage("setTargetLanguage# targetLanguage : ", targetLanguage, TAG);
        if (mImageOverlayHelper == null) {
            return;
        }
        mImageOverlayHelper.setTargetLanguage(targetLanguage);
    }

    private void initialize() {
        TextExtractionProvider provider = TextExtractionProvider.with(mContext);
        mTextExtraction = provider.getTextExtraction();
        if (mTextExtraction == null) {
            LoggerBase.e(TAG, "initialize# TextExtraction is null!");
            mIsSupported = false;
            return;
        }
        mImageOverlayHelper = mTextExtraction.getImageOverlayHelper(mContext);
        mImageOverlayHelper.setNeedToDownloadLangPack(false);
        mTranslationTokenInfo = SCSTools.makeTranslationAppInfo();
    }

    /**
     * use OCR feature to extract text from image
     *
     * @return success - true, fail - false
     */
    private boolean extractText() {
        Recognizer recognizer = null;
        // The crop covers the whole bitmap, so text anywhere in the image is extracted.
        Rect cropRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        try {
            recognizer = mTextExtraction.getRecognizer();
            recognizer.initialize(TextExtractionOCRLanguage.All.getId());
            // detectText gates the full extraction; an image with no detected text fails here
            // without calling extractText.
            if (!recognizer.detectText(mBitmap)) {
                LoggerBase.d(TAG, "extractText# fail, Texts were not detected");
                return false;
            }
            mOcrResult = recognizer.extractText(mBitmap, cropRect);
            // An OCR result with no text blocks counts as failure, so the overlay step never runs
            // on an empty result.
            if (mOcrResult.getBlockInfoList().isEmpty()) {
                LoggerBase.d(TAG, "extractText# fail, Block list size is empty");
                return false;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "extractText# fail, " + e.getMessage());
            return false;
        } finally {
            // This runs on every exit, including the early false returns and caught exceptions; if
            // getRecognizer itself threw, recognizer is still null and nothing is released.
            if (recognizer != null) {
                recognizer.release();
            }
        }
        LoggerBase.d(TAG, "extractText# success");
        return true;
    }

    /**
     * image overlay processing which is done by image overlay helper
     */
    private void doImageOverlay(final ResultListener resultListener) {
        if (this.mImageOverlayHelper == null) {
            LoggerBase.e(TAG, "doImageOverlay# ImageOverlayHelper is null");
            finish(resultListener, null);
            return;
        }
        // The helper receives the token info, bitmap and OCR result here, before isAvailable
        // checks that same OCR result and the overlay runs.
        this.mImageOverlayHelper.init(this.mTranslationTokenInfo, this.mBitmap, this.mOcrResult);
        boolean isAvailable = this.mImageOverlayHelper.isAvailable(this.mOcrResult);
        ComposerLogger.logBoolean("doImageOverlay# available : ", isAvailable, TAG);
        if (!isAvailable) {
            finish(resultListener, null);
            return;
        }
        this.mImageOverlayHelper.doImageOverlay(new ImageOverlayHelper.ImageOverlayResultCallback() {
            @Override
            public void onFail(int i) {
                // The failure code is only logged; the listener just receives null.
                LoggerBase.e(TAG, "doImageOverlay# onFail, " + i);
                finish(resultListener, null);
            }

            @Override
            public void onSuccess(@NonNull Bitmap bitmap) {
                LoggerBase.i(TAG, "doImageOverlay# onSuccess");
                finish(resultListener, bitmap);
            }
        });
    }

    private void finish(ResultListener resultListener, Bitmap bitmap) {
        // COMPLETE is set before the listener runs, so a listener that reads getTranslatorState
        // already sees it, on failure as well as success.
        mTranslatorState = TranslatorState.COMPLETE;
        resultListener.onResult(bitmap);
    }

    public interface ResultListener {
        void onResult(Bitmap bitmap);
    }
}
