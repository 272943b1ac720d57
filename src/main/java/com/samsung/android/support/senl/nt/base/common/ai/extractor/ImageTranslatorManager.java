/*
 * Wraps a single ImageTranslator, created in the constructor, and forwards every call to it
 * unchanged; setSourceLanguage maps to setSourceLanguageList. After release the wrapper still
 * holds the cleared translator, so a later executeImageOverlay reports null to its callback.
 */
package com.samsung.android.support.senl.nt.base.common.ai.extractor;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class ImageTranslatorManager {

    ImageTranslator mImageTranslator;

    public ImageTranslatorManager(Context context) {
        this.mImageTranslator = new ImageTranslator(context);
    }

    public void executeImageOverlay(Bitmap bitmap, ImageTranslator.ResultListener callback) {
        mImageTranslator.executeImageOverlay(bitmap, callback);
    }

    public ImageTranslator.TranslatorState getTranslatorState() {
        return mImageTranslator.getTranslatorState();
    }

    public boolean isSupported() {
        return mImageTranslator.isSupported();
    }

    public void release() {
        mImageTranslator.release();
    }

    public void setSourceLanguage(List<String> list) {
        mImageTranslator.setSourceLanguageList(list);
    }

    public void setTargetLanguage(String targetLanguage) {
        mImageTranslator.setTargetLanguage(targetLanguage);
    }

    public void setTranslatorState(ImageTranslator.TranslatorState state) {
        mImageTranslator.setTranslatorState(state);
    }
}
