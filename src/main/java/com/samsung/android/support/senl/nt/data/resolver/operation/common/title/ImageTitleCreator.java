/*
 * Returns the IMAGE constant name as the title when the shared emptiness guard passes and the note
 * contains an object of type 3. Otherwise it returns null.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title when images object exist
 */
public class ImageTitleCreator extends AutoTitleCreator<SpenObjectImage> {
    private static final String TAG = DataLogger.createTag("ImageTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        // Only existence is checked; the image itself is not inspected.
        boolean hasObject = hasObject(doc, 3);
        ComposerLogger.logBoolean("apply, find object : ", hasObject, TAG);
        if (!hasObject) {
            return null;
        }

        return AutoTitleCreator.CreationPriority.IMAGE.toString();
    }
}
