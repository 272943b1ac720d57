/*
 * Titles a note from its first voice object when the shared emptiness guard passes. A recorded
 * voice object yields the RECORDING constant name, and any other voice object yields its own
 * title. AUDIO is tried before RECORDING, so a recorded voice object is already titled at this
 * step.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title when voice object exist
 */
public class AudioTitleCreator extends AutoTitleCreator<SpenObjectVoice> {
    private static final String TAG = DataLogger.createTag("AudioTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        // The cheap existence check for type 10 runs first, and the attribute-filtered search runs
        // only when it succeeds.
        boolean hasObject = hasObject(doc, 10);
        ComposerLogger.logBoolean("apply, find object : ", hasObject, TAG);
        if (!hasObject) {
            return null;
        }

        SpenObjectVoice audioObject = findFirstObject(doc, 10, 512);
        if (audioObject == null) {
            return null;
        }

        boolean isRecordedObject = audioObject.isRecorded();
        ComposerLogger.logBoolean("apply, find audio object - isRecorded : ", isRecordedObject, TAG);
        // The voice title may be null or empty, and then DocumentTitleCreator moves on to the next
        // priority.
        return isRecordedObject ? CreationPriority.RECORDING.toString() : audioObject.getTitle();
    }
}
