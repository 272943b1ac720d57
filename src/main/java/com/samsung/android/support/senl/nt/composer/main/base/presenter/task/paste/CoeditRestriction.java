/*
 * Applies co-editing limits to pasted material: each public method first checks
 * ExceptionLogger.isCoeditMode and returns without changes when it is false. It caps a note at 200
 * pages and a paste at 100 items. It also caps large-size items so that the document's current
 * count plus the new ones stays within 100. Unsupported characters are stripped from text content
 * and shape objects. The lists and notes passed in are changed in place, and an ERR_ value reports
 * which limit was hit.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.utils.DocumentCopyUtils;

import java.util.ArrayList;
import java.util.List;

public class CoeditRestriction {

    /**
     * These are plain codes, not flags: a method returns only one, and a later check overwrites an
     * earlier one.
     */
    public static final int ERR_NONE = 0;
    public static final int ERR_OVER_MAX_COUNT = 1;
    public static final int ERR_OBJECT_SPAN = 2;
    public static final int ERR_OVER_MAX_COUNT_LARGE_ITEMS = 3;
    private static final String TAG = Logger.createTag("TaskPaste$CoeditRestriction");
    ComposerModel mComposerModel;

    public CoeditRestriction(ComposerModel composerModel) {
        mComposerModel = composerModel;
    }

    /**
     * Returns true only when pages were removed; the note passed in is changed in place.
     */
    public boolean applyCoeditRestriction(SpenWNote spenWNote) {
        if (!ExceptionLogger.isCoeditMode(mComposerModel)) {
            return false;
        }
        if (spenWNote.getPageCount() <= 200) {
            return false;
        }

        LoggerBase.d(TAG, "applyCoeditRestriction");
        ArrayList<SpenWPage> pages = spenWNote.getPageList();
        ArrayList<SpenWPage> pagesToRemove = new ArrayList<>();
        // Steps by two but adds both i and i + 1, so it collects every page from index 200 on;
        // with 203 pages it takes 200, 201 and 202. All pages are collected first and removed in
        // one call, so indexes do not shift during the loop.
        for (int i = 200; i < spenWNote.getPageCount(); i += 2) {
            pagesToRemove.add(pages.get(i));
            if (i + 1 < spenWNote.getPageCount()) {
                pagesToRemove.add(pages.get(i + 1));
            }
        }
        spenWNote.removePageList(pagesToRemove);
        return true;
    }

    public int applyCoeditRestrictionToContent(List<Pair<Content.Base, Uri>> contents) {
        if (!ExceptionLogger.isCoeditMode(mComposerModel)) {
            return ERR_NONE;
        }

        LoggerBase.d(TAG, "applyCoeditRestrictionToContent");
        int returnVal = ERR_NONE;
        // Only records the error here; the trim to 100 happens at the end, and a large-item error
        // found below replaces this code.
        if (contents.size() > 100) {
            returnVal = ERR_OVER_MAX_COUNT;
        }
        // checking large size items against the remaining capacity
        List<Pair<Content.Base, Uri>> mmrItems = new ArrayList<>();
        for (Pair<Content.Base, Uri> contents1 : contents) {
            // Contents of type 1 or 2 are counted against the large-item limit.
            if(contents1.first.getType() == 1 || contents1.first.getType() == 2) {
                mmrItems.add(contents1);
            }
        }
        int imagesCount = mmrItems.size();
        int currentCount = mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount();
        // availableCount is negative when the document already holds more than 100; Math.max(0, …)
        // then removes every candidate. Example: current 95 with 8 candidates gives available 5
        // and removeCount 3, so candidates 7, 6 and 5 are removed, which are the last ones in list
        // order.
        int availableCount = 100 - currentCount;
        if(imagesCount > availableCount) {
            LoggerBase.i(TAG, "applyCoeditRestriction# i: " + imagesCount +" c: " + currentCount + " a: " + availableCount);
            int removeCount = imagesCount - Math.max(0, availableCount);
            for(int i = 1; i <= removeCount; i++) {
                // Removes by equality, taking the first matching pair from contents.
                contents.remove(mmrItems.get(imagesCount - i));
            }
            returnVal = ERR_OVER_MAX_COUNT_LARGE_ITEMS;
        }

        // Runs after the large-item removal, so the count cap applies to what is left.
        removeOverMaxCount(contents);
        return returnVal;
    }

    /**
     * True only in co-edit mode with a non-null list of more than 100 entries.
     */
    public boolean isCoeditMaxCountLimit(List contents) {
        if (!ExceptionLogger.isCoeditMode(mComposerModel)) {
            return false;
        }

        boolean ret = false;
        if(contents != null && contents.size() > 100) {
            ret = true;
        }
        return ret;
    }

    /**
     * Walks backwards from the last index down to 100, so each removal takes the current tail and
     * the first 100 entries remain.
     */
    private void removeOverMaxCount(List contents) {
        for (int i = contents.size() - 1; i >= 100; i--) {
            contents.remove(i);
        }
    }

    /**
     * Each Content.Text gets a filtered copy of its text; other content types are left as they
     * are.
     */
    public void removeUnsupportedChars(List<Content.Base> contents) {
        if (!ExceptionLogger.isCoeditMode(mComposerModel)) {
            return;
        }
        Content.Text textContent;
        for (Content.Base content : contents) {
            if (content instanceof Content.Text) {
                textContent = (Content.Text) content;
                CharSequence newText = DocumentCopyUtils.removeUnsupportedCharactersForCoedit(
                        new SpannableStringBuilder(textContent.getText()));
                textContent.setText(newText);
            }
        }
    }

    /**
     * Body text is handled as a single text box taken from the first object. Its object spans are
     * limited and unsupported characters removed. If there is no object or it is not a text box,
     * nothing changes and ERR_NONE is returned.
     */
    public int applyCoeditRestrictionToObjects(List<SpenObjectBase> pasteObject, boolean isBodyText) {
        if (!ExceptionLogger.isCoeditMode(mComposerModel)) {
            return ERR_NONE;
        }
        // Non-body pastes go through the list-wide overload, which caps the object count and then
        // the large items.
        if (!isBodyText) {
            return applyCoeditRestrictionToObjects(pasteObject);
        }

        if (pasteObject == null || pasteObject.isEmpty() || !(pasteObject.get(0) instanceof SpenObjectTextBox)) {
            LoggerBase.e(TAG, "applyCoeditRestrictionToObjects# unexpected object type");
            return ERR_NONE;
        }

        SpenObjectTextBox spenObjTxt = (SpenObjectTextBox) pasteObject.get(0);
        // Object spans are limited before characters are filtered, so the characters are removed
        // from the reduced text box.
        int err = applyCoeditRestrictionToObjectSpan(spenObjTxt);
        if (!pasteObject.isEmpty()) {
            ArrayList<SpenObjectShape> list = new ArrayList<>(1);
            list.add(spenObjTxt);
            // The single text box is wrapped in a list because the utility takes a list of shapes.
            DocumentCopyUtils.removeUnsupportedCharactersForCoedit(list);
        }
        return err;
    }

    /**
     * Uses the same capacity arithmetic as the content path, but on the text box's own spans:
     * current 98 with 5 large spans gives available 2, so the last 3 filtered spans are removed.
     */
    private int applyCoeditRestrictionToObjectSpan(SpenObjectTextBox spenObjTxt) {
        int err = ERR_NONE;
        List<SpenObjectSpan> largeItem = mComposerModel.getComposerSpenDocModel().getFilteredLargeSizeItems(spenObjTxt);
        int largeItemCount = largeItem.size();
        int currentCount = mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount();
        int availableCount = 100 - currentCount;

        if (largeItemCount > availableCount) {
            LoggerBase.i(TAG, "applyCoeditRestriction# i: " + largeItemCount + " c: " + currentCount + " a: " + availableCount);
            int removeCount = largeItemCount - Math.max(0, availableCount);
            for (int i = 1; i <= removeCount; i++) {
                spenObjTxt.removeObjectSpan(largeItem.get(largeItemCount - i));
            }
            err = ERR_OVER_MAX_COUNT_LARGE_ITEMS;
        }
        return err;
    }

    /**
     * The order is: trim to 100 objects, then check large items in the trimmed list, then filter
     * characters. This means ERR_OVER_MAX_COUNT is replaced when the large-item limit is also
     * exceeded.
     */
    private int applyCoeditRestrictionToObjects(List<SpenObjectBase> pasteObject) {
        int err = ERR_NONE;
        if (ExceptionLogger.isCoeditMode(mComposerModel) && pasteObject != null && !pasteObject.isEmpty()) {
            if (pasteObject.size() > 100) {
                removeOverMaxCount(pasteObject);
                err = ERR_OVER_MAX_COUNT;
            }
            // checking large size items against the remaining capacity
            List<SpenObjectBase> mmrItems = mComposerModel.getComposerSpenDocModel().getFilteredLargeSizeItems(pasteObject);
            int itemsCount = mmrItems.size();
            int currentCount = mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount();
            int availableCount = 100 - currentCount;
            if(itemsCount > availableCount) {
                LoggerBase.i(TAG, "applyCoeditRestriction# i: " + itemsCount +" c: " + currentCount + " a: " + availableCount);
                int removeCount = itemsCount - Math.max(0, availableCount);
                for(int i = 1; i <= removeCount; i++) {
                    pasteObject.remove(mmrItems.get(itemsCount - i));
                }
                err = ERR_OVER_MAX_COUNT_LARGE_ITEMS;
            }
            removeUnsupportedCharsFromObjects(pasteObject);
        }
        return err;
    }

    /**
     * Only SpenObjectShape instances are filtered; the utility is not called when the list holds
     * none.
     */
    private void removeUnsupportedCharsFromObjects(List<SpenObjectBase> objectList) {
        ArrayList<SpenObjectShape> textObjects = new ArrayList<>();
        for (SpenObjectBase objectBase : objectList) {
            if (objectBase instanceof SpenObjectShape) {
                textObjects.add((SpenObjectShape) objectBase);
            }
        }
        if (!textObjects.isEmpty()) {
            DocumentCopyUtils.removeUnsupportedCharactersForCoedit(textObjects);
        }
    }
}
