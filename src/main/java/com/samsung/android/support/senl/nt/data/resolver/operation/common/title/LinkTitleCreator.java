/*
 * Titles a note from its first link object found through the body search with type 65536. The
 * link's own title is used when non-empty, otherwise the LINK constant name. It returns null when
 * the guard fails or no link is found.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title from link object
 */
public class LinkTitleCreator extends AutoTitleCreator<SpenObjectLink> {
    private static final String TAG = DataLogger.createTag("LinkTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        // Searches body objects only, so links elsewhere in the note are not considered.
        SpenObjectLink findFirstObject = findFirstBodyObject(doc, 65536);
        LoggerBase.i(TAG, "apply, find object : " + findFirstObject);
        if (findFirstObject == null) {
            return null;
        }

        String title = findFirstObject.getTitle();
        return TextUtils.isEmpty(title) ? AutoTitleCreator.CreationPriority.LINK.toString() : title;
    }
}
