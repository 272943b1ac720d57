/*
 * Looks up objects of a SpenWNote by type, searching both each page's object list and the body
 * object list. The instance methods cast what they find to the class's type parameter, so callers
 * must ask for a type whose objects are of that class. Static helpers decide whether a note with
 * blank body text still holds objects of types 1, 7 or 8, and count objects on the first page plus
 * the body. Other helpers weight object counts for sync, test body text for emptiness and test a
 * page for PDF content.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpenWNoteObjectHelper<SpenObject extends SpenObjectBase> {
    private static final String TAG = DataLogger.createTag("SpenWNoteObjectHelper");

    public static boolean existOnlyStrokeObject(@NonNull SpenWNote docObj) {
        boolean isOnlyStroke = false;

        // A missing or blank body text (see isEmptyBodyText) does not count as content,
        // so the note is regarded as strokes only when one of the object types 1, 7 or 8 exists.
        if (docObj.getBodyText() == null || isEmptyBodyText(docObj.getBodyText().getText())) {
            // A raw instance is enough here because hasObject does not depend on the type
            // parameter.
            SpenWNoteObjectHelper helper = new SpenWNoteObjectHelper();

            isOnlyStroke = helper.hasObject(docObj, 1) || helper.hasObject(docObj, 7)
                    || helper.hasObject(docObj, 8);
            LoggerBase.i(TAG, "existOnlyStrokeObject, find stroke object : " + isOnlyStroke);
        } else {
            LoggerBase.i(TAG, "existOnlyStrokeObject, body text exists");
        }

        return isOnlyStroke;
    }

    /**
     * Scans pages in order and returns the first listed object on the earliest page that has any.
     * Within a page, list order decides, not position.
     */
    private SpenObject findFirstPageObject(@NonNull SpenWNote spenWNote, int type) {
        for (int i = 0; i < spenWNote.getPageCount(); i++) {
            ArrayList<SpenObjectBase> objList = spenWNote.getPage(i).getObjectList(type);
            if (objList != null && !objList.isEmpty()) {
                return (SpenObject) objList.get(0);
            }
        }
        return null;
    }

    /**
     * Adds page 0's getObjectCount(false) to the number of body objects fetched with the type
     * value 131071. A note with no pages gives 0 even when it has body objects.
     */
    public static int getFirstPageObjectCount(SpenWNote spenWNote) {
        int pageObjectCount = 0;

        if (spenWNote.getPageCount() <= 0) {
            return pageObjectCount;
        }
        pageObjectCount = spenWNote.getPage(0).getObjectCount(false);

        List<SpenObjectBase> bodyObjectList = spenWNote.getBodyObjectList(131071);
        if (bodyObjectList != null) {
            pageObjectCount += bodyObjectList.size();
        }

        return pageObjectCount;
    }

    /**
     * Objects of type 1 count once and all other page objects count four times. Example: 10 of
     * type 1 and 3 others give 10 + 3 * 4 = 22. A null note gives 0.
     */
    public static int getWeightAllObjectForSync(SpenWNote spenWNote) {
        int allObjectCount = 0;
        if (spenWNote == null) {
            return allObjectCount;
        }

        int strokeCount = spenWNote.getPageObjectCount(1);
        allObjectCount += strokeCount;

        int nonStrokeObjectCount = spenWNote.getPageObjectCount() - strokeCount;
        // each non-stroke object weighs as much as four strokes
        int strokeWeight = 4;
        allObjectCount += nonStrokeObjectCount * strokeWeight;

        return allObjectCount;
    }

    public static boolean hasPdfObject(SpenWPage page) {
        return page != null && page.hasPDF() && page.getTemplateType() != 16;
    }

    /**
     * Example: a text of one object replacement character, a space and a newline becomes a space
     * and a newline, which matches \s*, so it is empty.
     */
    public static boolean isEmptyBodyText(String bodyText) {
        if (bodyText == null) {
            return true;
        }

        // Object replacement characters are ignored; whitespace-only text counts as empty
        String OBJECT_REPLACEMENT_CHARACTER = "\uFFFC";

        String replaceText = bodyText.replace(OBJECT_REPLACEMENT_CHARACTER, "");
        return TextUtils.isEmpty(replaceText) || replaceText.matches("\\s*");
    }

    public SpenObject findFirstBodyObject(@NonNull SpenWNote spenWNote, int type) {
        ArrayList<SpenObjectBase> objList = spenWNote.getBodyObjectList(type);
        if (objList != null && !objList.isEmpty()) {
            return (SpenObject) objList.get(0);
        }
        return null;
    }

    /**
     * Returns null unless an object of secondType exists on a page or in the body. It then finds
     * the first firstType object in the body and on the pages, and returns the one whose rect top
     * is smaller, with the page object winning ties. If only one of them is found, that one is
     * returned.
     */
    public SpenObject findFirstObject(@NonNull SpenWNote spenWNote, int secondType, int firstType) {
        if (!hasObject(spenWNote, secondType)) {
            LoggerBase.i(TAG, "findFirstObject, object not exist");
            return null;
        }

        SpenObjectBase firstBody = findFirstBodyObject(spenWNote, firstType);
        SpenObject firstPage = findFirstPageObject(spenWNote, firstType);
        if (firstBody == null && firstPage == null) {
            return null;
        } else if (firstBody != null && firstPage != null) {
            firstBody = firstBody.getRect().top < firstPage.getRect().top ? firstBody : firstPage;
        } else {
            if (firstPage != null) {
                firstBody = firstPage;
            }
        }

        LoggerBase.i(TAG, "findFirstObject, first : " + firstBody);
        return (SpenObject) firstBody;
    }


    @NonNull
    public List<SpenObject> getObjectList(@NonNull SpenWNote spenWNote, int type) {
        ArrayList<SpenObject> objectArrayList = new ArrayList<>();

        int pageCount = spenWNote.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            ArrayList<SpenObjectBase> pageObjectList = spenWNote.getPage(i).getObjectList(type);
            if (pageObjectList != null && !pageObjectList.isEmpty()) {
                objectArrayList.addAll((ArrayList<SpenObject>) pageObjectList);
            }
        }

        ArrayList<SpenObjectBase> bodyObjectList = spenWNote.getBodyObjectList(type);
        if (bodyObjectList != null && !bodyObjectList.isEmpty()) {
            objectArrayList.addAll((ArrayList<SpenObject>) bodyObjectList);
        }

        return objectArrayList;
    }

    /**
     * Sorts by rect top, ascending; Collections.sort is stable, so objects with equal tops keep
     * the pages-then-body order.
     */
    @NonNull
    public List<SpenObject> getSortedObjectList(@NonNull SpenWNote spenWNote, int type) {
        List<SpenObject> objectList = getObjectList(spenWNote, type);
        Collections.sort(objectList, new Comparator<SpenObjectBase>() {
            @Override
            public int compare(SpenObjectBase o1, SpenObjectBase o2) {
                return Float.compare(o1.getRect().top, o2.getRect().top);
            }
        });
        return objectList;
    }

    public boolean hasObject(SpenWNote spenWNote, int type) {
        // True if any page or the body holds an object of the type.
        return spenWNote.hasObject(type) || spenWNote.hasBodyObject(type);
    }
}
