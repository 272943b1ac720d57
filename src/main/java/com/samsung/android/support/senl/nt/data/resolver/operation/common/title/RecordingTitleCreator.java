/*
 * Returns the RECORDING constant name when the emptiness guard passes and the note carries voice
 * recording data. The test looks at the note's voice data list, not at voice objects on the pages,
 * so a voice object without recording data does not trigger this creator.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title when voice recording object exist
 */
public class RecordingTitleCreator extends AutoTitleCreator<SpenObjectVoice> {
    private static final String TAG = DataLogger.createTag("RecordingTitleCreator");

    private boolean hasVoiceRecording(SpenWNote doc) {
        // A null list is treated like an empty one, so both give false instead of throwing.
        return doc.getVoiceDataList() != null && !doc.getVoiceDataList().isEmpty();
    }

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        if (hasVoiceRecording(doc)) {
            LoggerBase.i(TAG, "apply, find voice recording");
            return CreationPriority.RECORDING.toString();
        } else {
            return null;
        }
    }
}
