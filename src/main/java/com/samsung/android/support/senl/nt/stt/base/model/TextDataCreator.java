/*
 * Process-wide singleton through which the model classes create and clone TextData. A clone
 * failure is logged and returns null, which makeCloneOfSttData skips.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import com.samsung.android.support.senl.nt.stt.common.Logger;

public class TextDataCreator {
    private static final String TAG = "TextDataCreator";

    private static TextDataCreator mInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TextDataCreator getInstance() {
        if (mInstance == null) {
            mInstance = new TextDataCreator();
        }
        return mInstance;
    }

    public TextData cloneTextData(TextData textData) {
        TextData data = null;
        try {
            data = (TextData) textData.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e(TAG, "makeCloneOfSttData() : clone fail");
        }
        return data;
    }

    public TextData createTextData(String text, int speakerId, int startTime, int endTime) {
        return new TextData(text, speakerId, startTime, endTime);
    }
}
