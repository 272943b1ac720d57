/*
 * Defines the contract for an extractor: built with a context, it takes source and target
 * languages, reports support, runs an overlay on a bitmap with the result going to a
 * ResultListener, and releases its state.
 */
package com.samsung.android.support.senl.nt.base.common.ai.extractor;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Main role
 * 1. Run image overlay
 */
public abstract class BaseOcrExtractor {
    protected Context mContext;
    protected Bitmap mBitmap = null;

    public BaseOcrExtractor(Context context) {
        this.mContext = context;
    }

    public abstract void executeImageOverlay(Bitmap bitmap, ImageTranslator.ResultListener listener);

    public abstract boolean isSupported();

    public abstract void release();

    public abstract void setSourceLanguageList(List<String> sourceLanguage);

    public abstract void setTargetLanguage(String targetLanguage);
}
