/*
 * Produces a title for a note: it keeps the note's own title text when it is non-empty. Otherwise
 * it asks each AutoTitleCreator.CreationPriority in declaration order, from PDF through LINK, and
 * returns the first non-empty result, or null when none gives one.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.resolver.operation.common.title.AutoTitleCreator;

public class DocumentTitleCreator {
    private static final String TAG = DataLogger.createTag("DocumentTitleCreator");

    public String create(@NonNull Resources resources, @NonNull SpenWNote doc) {
        LoggerBase.i(TAG, "create auto title, start");
        // Holds one line per attempted priority so all attempts are written as a single log entry.
        StringBuilder log = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(doc.getTitle().getText())) {
                return doc.getTitle().getText();
            }

            // Order matters: a note holding both a PDF and an image is titled by the PDF creator
            // because PDF is declared first.
            for (AutoTitleCreator.CreationPriority type : AutoTitleCreator.CreationPriority.values()) {
                String title = type.create(resources, doc);
                log.append("create, created title : ").append(title).append(", priority : ").append(type).append('\n');
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            }
            return null;
        } finally {
            LoggerBase.i(TAG, log.toString());
            LoggerBase.i(TAG, "create auto title, end");
        }
    }
}
