/*
 * Returns the localized "handwriting" string when the note has a type 1 object with attribute 1.
 * It applies no emptiness guard, so a note with a title or body text still gets this result. It is
 * not listed in CreationPriority, so DocumentTitleCreator never calls it.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import com.samsung.android.app.notes.data.R;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title when handwriting object exist
 */
public class HandwritingTitleCreator extends AutoTitleCreator<SpenObjectStroke> {
    private static final String TAG = DataLogger.createTag("HandwritingTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        SpenObjectStroke findFirstObject = findFirstObject(doc, 1, 1);
        LoggerBase.i(TAG, "apply, find object : " + findFirstObject);
        if (findFirstObject == null) {
            return null;
        }

        LoggerBase.i(TAG, "apply, find handwriting object : " + findFirstObject);
        // The result comes from app resources, so it follows the device language, unlike the
        // enum-name titles.
        return resources.getString(R.string.handwriting);
    }
}
