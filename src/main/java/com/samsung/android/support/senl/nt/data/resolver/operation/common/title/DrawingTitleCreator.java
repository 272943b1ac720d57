/*
 * Returns the DRAWING constant name as the title when the shared emptiness guard passes and the
 * note has an object of type 14. Otherwise it returns null.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title when drawing object exist
 */
public class DrawingTitleCreator extends AutoTitleCreator<SpenObjectPainting> {
    private static final String TAG = DataLogger.createTag("DrawingTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        // The guard alone is not enough, because an empty note without a type 14 object must fall
        // through to the later priorities.
        boolean hasObject = hasObject(doc, 14);
        ComposerLogger.logBoolean("apply, find object : ", hasObject, TAG);
        if (!hasObject) {
            return null;
        }

        return AutoTitleCreator.CreationPriority.DRAWING.toString();
    }
}
