/*
 * Turns a voice content item with an attached file into a pen voice object that spans the
 * composer's maximum width. The object takes the item's title, state, play time and recorded flag
 * and is appended to the composer. Items without a file path are skipped with false. When the file
 * exists on disk, its name is stored as extra data under a fixed key.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.graphics.RectF;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;

import java.io.File;

public class VoiceConverter extends AbsContentConverter<SpenContentVoice> {
    private static final String TAG = "SDocXConverter$VoiceConverter";
    private static final String KEY_VOICE_BOOKMARK_IDENTIFIER = "NOTES_APP_BOOKMARK_VOICE_IDENTIFIER";
    /**
     * Object height before DPI scaling.
     */
    private static final int HEIGHT_DP = 48;

    public VoiceConverter() {
    }

    @Override
    public boolean convertContent(SpenContentVoice ContentVoice, IConvertParams params) {
        LoggerBase.i(TAG, "convert content");

        String filePath = ContentVoice.getAttachedFile();
        if (TextUtils.isEmpty(filePath)) {
            LoggerBase.w(TAG, "can't add ContentVoice : not file");
            return false;
        }

        final INoteComposer noteComposer = params.getComposer();
        // HEIGHT_DP scaled by the composer's DPI factor, so 3.0 gives 144.
        float height = noteComposer.getDPI() * HEIGHT_DP;

        SpenObjectVoice objectVoice = SpenObjectConstructor.makeObjectVoice();
        objectVoice.attachFile(filePath);
        objectVoice.setTitle(ContentVoice.getText());
        objectVoice.setState(ContentVoice.getState());
        objectVoice.setPlayTime(ContentVoice.getPlayTime());
        objectVoice.setRecorded(ContentVoice.isRecorded());
        // Full max width from the left edge, so the voice object is never narrower than other
        // full-width objects.
        objectVoice.setRect(new RectF(0, 0, noteComposer.getObjectMaxWidth(), height), true);

        // store the file name as the voice bookmark identifier
        File file = new File(filePath);
        // A missing file still yields the object, just without the identifier extra.
        if (file.exists()) {
            objectVoice.setExtraDataString(KEY_VOICE_BOOKMARK_IDENTIFIER, file.getName());
        }

        noteComposer.appendObject(objectVoice);
        return true;
    }
}
