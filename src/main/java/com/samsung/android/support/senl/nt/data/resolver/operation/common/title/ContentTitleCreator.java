/*
 * Builds a comma-separated summary of a note's contents in a fixed order: drawing, then image,
 * then voice. A note with a drawing, an image and a recorded voice object gives "DRAWING, IMAGE,
 * RECORDING". A note with none of these gives an empty string. Unlike the AutoTitleCreator
 * subclasses, it does not check whether the title or body is empty.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;

/**
 * Class to create title with contents when title and contents are not exist
 */
public class ContentTitleCreator {
    private static final String SEPARATOR = ", ";
    private static final String TAG = DataLogger.createTag("ContentTitleCreator");

    public static String create(@NonNull Resources resources, @NonNull SpenWNote doc) {
        // The helper is typed to SpenObjectBase because one helper serves several object types
        // here.
        SpenWNoteObjectHelper<SpenObjectBase> objectHelper = new SpenWNoteObjectHelper<>();

        StringBuilder sb = new StringBuilder();
        // Records whether anything has been written yet, so the separator goes only between items
        // and never first.
        boolean contentAdded = false;

        boolean hasDrawingObject = objectHelper.hasObject(doc, 14);
        if (hasDrawingObject) {
            contentAdded = true;
            sb.append(AutoTitleCreator.CreationPriority.DRAWING);
        }

        boolean hasImageObject = objectHelper.hasObject(doc, 3);
        if (hasImageObject) {
            appendSeparator(sb, contentAdded);
            contentAdded = true;
            sb.append(AutoTitleCreator.CreationPriority.IMAGE);
        }

        boolean hasAudioObject = objectHelper.hasObject(doc, 10);
        if (hasAudioObject) {
            // The cast is needed because the helper returns SpenObjectBase.
            SpenObjectVoice findFirstObject = (SpenObjectVoice) objectHelper
                    .findFirstObject(doc, 10, 512);
            LoggerBase.i(TAG, "create, find object : " + findFirstObject);
            // When type 10 exists but no object matches attribute 512, nothing is appended, not
            // even a separator.
            if (findFirstObject != null) {
                appendSeparator(sb, contentAdded);
                boolean isRecordedObject = findFirstObject.isRecorded();
                ComposerLogger.logBoolean("create, find audio object - isRecorded : ", isRecordedObject, TAG);
                // A recorded object contributes the RECORDING constant name, and any other voice
                // object contributes its own title.
                sb.append(isRecordedObject ? AutoTitleCreator.CreationPriority.RECORDING : findFirstObject.getTitle());
            }
        }

        return sb.toString();
    }

    /**
     * Adds ", " only when an earlier item was written, for example "DRAWING" becomes "DRAWING, "
     * before "IMAGE".
     */
    private static void appendSeparator(@NonNull StringBuilder sb, boolean contentAdded) {
        if (contentAdded) {
            sb.append(SEPARATOR);
        }
    }
}
