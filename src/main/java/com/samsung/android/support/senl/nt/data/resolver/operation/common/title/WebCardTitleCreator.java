/*
 * Titles a note with the title of its first web object of type 13 and attribute 4096, once the
 * emptiness guard passes. A null or empty web title leaves DocumentTitleCreator to try later
 * priorities, since no fallback name is returned here.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;

import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title from web card object
 */
public class WebCardTitleCreator extends AutoTitleCreator<SpenObjectWeb> {
    private static final String TAG = DataLogger.createTag("WebCardTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        SpenObjectWeb findFirstObject = findFirstObject(doc, 13, 4096);
        LoggerBase.i(TAG, "apply, find object : " + findFirstObject);
        if (findFirstObject == null) {
            return null;
        }
        // The web title passes through DataLogger.getEncode before logging.
        LoggerBase.i(TAG, "apply, find web title : " + DataLogger.getEncode(findFirstObject.getTitle()));
        return findFirstObject.getTitle();
    }
}
