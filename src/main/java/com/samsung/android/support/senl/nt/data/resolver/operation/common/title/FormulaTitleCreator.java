/*
 * Titles a note "MATH" when it holds a formula object and nothing else that would block a title.
 * It replaces the base guard: stroke objects are allowed as long as every stroke is accounted for
 * as a formula follower. An empty title and empty body are still required.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectFormula;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;

/**
 * Class to create title when equations object exist
 */
public class FormulaTitleCreator extends AutoTitleCreator<SpenObjectFormula> {
    private static final String TAG = DataLogger.createTag("FormulaTitleCreator");

    /**
     * Sums stroke counts and formula follower counts cumulatively over the pages and reports
     * whether they end equal. Example: page 0 has two strokes and one formula with two followers,
     * giving 2 == 2, so the loop continues. Page 1 adds one stroke, giving 3 > 2, so it stops and
     * returns false.
     */
    private boolean existOnlyFollowers(@NonNull SpenWNote doc) {
        int strokeCount = 0;
        int followerCount = 0;
        for (int i = 0; i < doc.getPageCount(); ++i) {
            SpenWPage page = doc.getPage(i);

            strokeCount += page.getObjectCount(1, false);

            for (SpenObjectBase object : page.getObjectList(1024)) {
                // Every object returned for 1024 is cast to SpenObjectFormula.
                SpenObjectFormula formula = (SpenObjectFormula) object;
                followerCount += formula.getFollowers().size();
            }

            // Once strokes outnumber followers the loop stops, and the greater stroke count makes
            // the result false.
            if (strokeCount > followerCount) {
                break;
            }
        }

        ExceptionLogger.logCounts("existOnlyFollowers, strokeCount : ", strokeCount, ", followerCount : ", followerCount, TAG);
        return strokeCount == followerCount;
    }

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }
        return CreationPriority.MATH.toString();
    }

    @Override
    public boolean needToCreateTitle(@NonNull SpenWNote doc) {
        // Without a type 11 / attribute 1024 object the note is never titled here, whatever its
        // other content.
        SpenObjectFormula findFirstObject = findFirstObject(doc, 11, 1024);
        LoggerBase.i(TAG, "apply, find object (needToCreateTitle) : " + findFirstObject);
        if (findFirstObject == null) {
            return false;
        }

        // Short-circuit order runs the per-page counting only after the cheap title and body
        // checks pass.
        return TextUtils.isEmpty(doc.getTitle().getText())
                && SpenWNoteObjectHelper.isEmptyBodyText(doc.getBodyText().getText())
                && existOnlyFollowers(doc);
    }
}
