/*
 * Finds, locates and removes the body-text object spans that wrap given objects, matching them by
 * object id. findObjectSpan does the matching, and findObjectSpanCursorPosition builds on its
 * result.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectSpanHelper {
    private static final String TAG = Logger.createTag(ObjectSpanHelper.class.getSimpleName());
    private SpenWNote mNote;

    public ObjectSpanHelper(SpenWNote note) {
        mNote = note;
    }

    /**
     * Removes each given span from the note's current body text.
     */
    public void deleteObjectSpan(List<SpenObjectSpan> objectSpanList) {
        for (SpenObjectSpan objectSpan : objectSpanList) {
            mNote.getBodyText().removeObjectSpan(objectSpan);
        }
    }

    /**
     * Results follow the body text's span order, not the order of the argument. Spans are matched
     * against a copy of the list, so the caller's list is untouched; each matched object is
     * dropped from the copy and can match only once. The scan stops as soon as every object is
     * found, and a null span list from the body text gives an empty result.
     */
    public List<SpenObjectSpan> findObjectSpan(List<SpenObjectBase> mObjectList) {
        List<SpenObjectSpan> out = new ArrayList<>();
        List<SpenObjectSpan> objectSpanList = mNote.getBodyText().getObjectSpan();
        if (objectSpanList == null) {
            return out;
        }
        List<SpenObjectBase> copyArray = new ArrayList<>(mObjectList);
        for (SpenObjectSpan objectSpan : objectSpanList) {
            Iterator<SpenObjectBase> iterator = copyArray.iterator();
            while (iterator.hasNext()) {
                SpenObjectBase object = iterator.next();
                if (objectSpan.getObject().getId().equals(object.getId())) {
                    out.add(objectSpan);
                    iterator.remove();
                    break;
                }
            }
            if (copyArray.isEmpty()) {
                break;
            }
        }
        return out;
    }

    /**
     * Returns the text-index range covering all matched spans as {lowest, highest + 1}, e.g.
     * indexes 5, 2 and 9 give {2, 10}; no match logs an error and gives {0, 0}.
     */
    public int[] findObjectSpanCursorPosition(List<SpenObjectBase> mObjectList) {
        List<SpenObjectSpan> objectSpans = findObjectSpan(mObjectList);
        if (objectSpans.isEmpty()) {
            LoggerBase.e(TAG, "findObjectSpanCursorPosition# empty object span");
            return new int[]{0, 0};
        }
        int[] cursor = new int[]{objectSpans.get(0).getTextIndex(), objectSpans.get(0).getTextIndex()};
        for (SpenObjectSpan objectSpan : objectSpans) {
            if (cursor[0] > objectSpan.getTextIndex()) {
                cursor[0] = objectSpan.getTextIndex();
            }
            if (cursor[1] < objectSpan.getTextIndex()) {
                cursor[1] = objectSpan.getTextIndex();
            }
        }
        cursor[1] = cursor[1] + 1;
        return cursor;
    }
}
