/*
 * Looks up an object in a note by a uuid, leaving the match test to a caller-supplied Finder. It
 * first walks every page in page order and tests that page's objects of objectType. Only if none
 * matches does it test the objects inside spans of the note's body text, keeping those whose type
 * equals spanType. The first match is returned, or null if neither pass finds one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.List;

public class ObjectFindUtil {
    public static SpenObjectBase getObject(SpenWNote note, int objectType, int spanType, @NonNull String uuid, Finder finder) {
        SpenObjectBase result = getObjectFromObjectList(note, objectType, uuid, finder);
        if (result != null) {
            return result;
        }

        // spanType is passed into the parameter that the span search calls objectType.
        return getObjectFromObjectSpan(note, spanType, uuid, finder);
    }

    private static SpenObjectBase getObjectFromObjectList(SpenWNote note, int objectType, @NonNull String uuid, Finder finder) {
        List<SpenWPage> pageList = note.getPageList();
        // getPageList is expected to return a list, not null; an empty list means no page objects
        // to test.
        if (pageList.isEmpty()) {
            return null;
        }

        for (SpenWPage page : pageList) {
            List<SpenObjectBase> objectList = page.getObjectList(objectType);
            // Pages with no objects of the requested type are skipped.
            if (objectList == null) {
                continue;
            }

            for (SpenObjectBase object : objectList) {
                if (finder.find(uuid, object)) {
                    return object;
                }
            }
        }

        return null;
    }

    private static SpenObjectBase getObjectFromObjectSpan(SpenWNote note, int objectType, @NonNull String uuid, Finder finder) {
        SpenObjectShape shape = note.getBodyText();
        if (shape == null) {
            return null;
        }

        List<SpenObjectSpan> spanList = shape.getObjectSpan();
        if (spanList == null) {
            return null;
        }

        for (SpenObjectSpan span : spanList) {
            SpenObjectBase object = span.getObject();

            // Each span's object is read without a null check, and its type is compared before the
            // Finder runs.
            if (object.getType() != objectType) {
                continue;
            }

            if (finder.find(uuid, object)) {
                return object;
            }
        }

        return null;
    }

    public interface Finder {
        boolean find(@NonNull String uuid, SpenObjectBase object);
    }
}
