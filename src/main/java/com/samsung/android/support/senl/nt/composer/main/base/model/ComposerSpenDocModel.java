/*
 * Wraps one SpenWordDocument held in mDoc and answers the composer's questions about it: page
 * sizes and offsets, counts and filters of objects by type code, checks on what kind of content a
 * note holds, and short summary strings for logs. setDoc installs the document and caps its undo
 * history, and most queries return 0, 1, false or an empty string while no document is set.
 * getSpenDocInfo records the page count, body text length and PDF presence in fields that the
 * ForLog getters read, so those getters report whatever the last getSpenDocInfo call found.
 * setStrokeRecognitionData writes recognition data onto pages by id and keeps the document's
 * unchanged state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model;

import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.utils.DocumentCopyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComposerSpenDocModel {
    private static final String TAG = Logger.createTag("ComposerSpenDocModel");
    private static final int UNDO_REDO_HISTORY_SIZE = 50;
    private static final int OBJECT_FILTER_TYPE = 8708;

    // for logging
    private int mLogPageCount = 0;
    /**
     * Holds the last non-empty body text length seen by getSpenDocInfo. An empty body does not
     * reset it, so it can hold a value from an earlier call.
     */
    private int mLogBodyTextLength = 0;
    /**
     * Only getSpenDocInfo sets this, only to true, and only during a detailed call that finds a
     * PDF page.
     */
    private boolean mLogHasPdf;

    /**
     * All queries read from this document. It is null until setDoc is called with a document.
     */
    private SpenWordDocument mDoc = null;

    @NonNull
    public List<SpenObjectSpan> getFilteredLargeSizeItems(@NonNull SpenObjectTextBox objectBase) {
        // A new list is always returned, so an empty span list and a null span list both give an
        // empty result, never null.
        List<SpenObjectSpan> filteredObjectList = new ArrayList<>();
        List<SpenObjectSpan> objectList = objectBase.getObjectSpan();
        if (objectList == null) {
            return filteredObjectList;
        }
        for (SpenObjectSpan objectSpan : objectList) {
            if (isLargeSizeType(objectSpan.getObject().getType())) {
                filteredObjectList.add(objectSpan);
            }
        }
        return filteredObjectList;
    }

    public int getPageLengthInSingleMode() {
        if (mDoc == null) {
            return 1;
        }
        try {
            SpenWPage page = mDoc.getPage(0);
            RectF drawRect = page.getDrawnRectOfAllObject();
            // The bottom is cast to int before the integer division, so the result is floored. For
            // example, a bottom of 2500.7 with a default height of 1000 gives 2500 / 1000 = 2. A
            // default height of 0 throws ArithmeticException, which the catch turns into the
            // fallback of 1.
            return (int) drawRect.bottom / mDoc.getPageDefaultHeight();
        } catch (Exception e) {
            LoggerBase.e(TAG, "getPageLengthInSingleMode#, error " + e.getMessage());
        }
        return 1;
    }

    @NonNull
    public List<SpenObjectBase> getFilteredLargeSizeItems(@NonNull List<SpenObjectBase> objectList) {
        // Same type filter as the text-box overload. Input order is kept and the caller's list is
        // left unchanged.
        List<SpenObjectBase> filteredObjectList = new ArrayList<>();
        for (SpenObjectBase objectBase: objectList) {
            if (isLargeSizeType(objectBase.getType())) {
                filteredObjectList.add(objectBase);
            }
        }
        return filteredObjectList;
    }

    private boolean isLargeSizeType(int type) {
        return type == 3 ||
                type == 10 || type == 14;
    }

    public boolean canAllowToChangeCoedit() {
        // Returns true only when the utility reports the result code 101. Any other code,
        // including one produced for a null document, gives false.
        return DocumentCopyUtils.canAllowToChangeCoedit(mDoc) == 101;
    }

    public void clearCanvasCacheData() {
        if (mDoc == null) {
            return;
        }

        for (SpenWPage page : mDoc.getPageList()) {
            page.clearCanvasCacheData();
        }
    }

    public String getDetailBodyTextLengthForLog() {
        // The checks run from the largest threshold down and each comparison is strict. For
        // example, 6000 gives "c" and exactly 1000 gives "a". The value comes from the last
        // getSpenDocInfo call.
        if (mLogBodyTextLength > 100000)  return "e";
        else if (mLogBodyTextLength > 50000)  return "d";
        else if (mLogBodyTextLength > 5000)  return "c";
        else if (mLogBodyTextLength > 1000)  return "b";
        else return "a";
    }

    public SpenWNote getDoc() {
        return mDoc;
    }

    public int getDocHeight(boolean isWithFinalPadding) {
        if (mDoc == null) {
            return 0;
        }
        List<SpenWPage> pageList = mDoc.getPageList();
        final int pageListSize = pageList.size();
        int documentHeight = 0;
        // Pages are summed in list order, which matches their vertical stacking.
        for (SpenWPage page : pageList) {
            documentHeight += page.getHeight();
        }
        // Without final padding, the last page's height is left out
        if (isWithFinalPadding == false && pageListSize > 1) {
            // Nothing is subtracted for a single page. For example, pages of 1000, 1000 and 400
            // give 2400 with padding and 2000 without, while one page of 1000 gives 1000 either
            // way.
            documentHeight -= pageList.get(pageListSize - 1).getHeight();
        }

        return documentHeight;
    }

    public int getLargeSizeItemsCount() {
        if (mDoc == null) {
            return 0;
        }
        int largeSizesItemCount = 0;
        for (SpenWPage page: mDoc.getPageList()) {
            // Counts matching objects on every page with the shared filter constant and the extra
            // flag, then adds the body's count of objects under the same filter.
            largeSizesItemCount += page.getObjectCount(OBJECT_FILTER_TYPE, true);
        }
        largeSizesItemCount += mDoc.getBodyObjectCount(OBJECT_FILTER_TYPE);
        return largeSizesItemCount;
    }

    public int getPageCountForLog() {
        return mLogPageCount;
    }

    public int getPageHeight(int pageIndex) {
        // pageIndex must be a valid index when a document is set. Only the null document case is
        // guarded.
        return (mDoc != null) ? mDoc.getPage(pageIndex).getHeight() : 0;
    }

    public int getPageWidth(int pageIndex) {
        return (mDoc != null) ? mDoc.getPage(pageIndex).getWidth() : 0;
    }

    public String getSpenDocInfo(boolean isDetailInfo) {
        if (mDoc == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        // default info
        sb.append(", pageM: ").append( mDoc.getPageMode());

        // This is cached for getPageCountForLog. Body length and PDF presence below are cached the
        // same way.
        mLogPageCount = mDoc.getPageCount();
        sb.append(", pageC: ").append(mLogPageCount);

        sb.append(", Obj: ").append(mDoc.getAllObjectCount());

        String title = mDoc.getTitleText();
        if (!TextUtils.isEmpty(title)) {
            sb.append(", titLen: " ).append(title.length());
        }
        SpenObjectShape body = mDoc.getBodyText();
        if (body != null) {
            String bodyText = body.getText();
            if (!TextUtils.isEmpty(bodyText)) {
                mLogBodyTextLength = bodyText.length();
                sb.append(", bodyTLen: ").append(mLogBodyTextLength);
            }
        }
        // The background values are read from the first page only, so this is skipped when there
        // are no pages.
        if(mLogPageCount > 0) {
            sb.append(", bg: ").append(mDoc.getPage(0).getBackgroundColor());
            sb.append(", invert: ").append(mDoc.isBackgroundColorInverted());
        }

        if (!isDetailInfo) {
            return sb.toString();
        }
        // The summary stops before this point unless detail is asked for, so voice and PDF data
        // are only gathered in detail mode.
        if (mDoc.getVoiceDataList() != null) {
            int voiceSize = mDoc.getVoiceDataList().size();
            if(voiceSize > 0) {
                sb.append(", Voice: ").append(voiceSize);
            }
        }
        boolean hasPdfOrBGImage = false;
        // A PDF page sets both flags and ends the loop. A page with template type 12 and a
        // background image only sets the local flag, and the loop keeps looking for a PDF so
        // mLogHasPdf can still become true.
        for(SpenWPage page : mDoc.getPageList()) {
            if (page.hasPDF()) {
                hasPdfOrBGImage = mLogHasPdf = true;
                break;
            } else if (!hasPdfOrBGImage && page.getTemplateType() == 12 && page.hasBackgroundImage()) {
                hasPdfOrBGImage = true;
            }
        }
        if(hasPdfOrBGImage) {
            sb.append(", hasPdfOrBGImage: true ");
        }
        return sb.toString();
    }

    public int getTopOfPage(int pageIndex) {
        if (mDoc == null) {
            return 0;
        }
        int topOfPage = 0;
        List<SpenWPage> pageList = mDoc.getPageList();
        // Adds the heights of all pages before pageIndex. For example, heights 1000 and 800 give
        // 1800 for index 2, and index 0 gives 0. pageIndex must not exceed the page count.
        for (int index = 0; index < pageIndex; index++) {
            topOfPage += pageList.get(index).getHeight();
        }
        return topOfPage;
    }

    public int getXmlDataWeight() {
        return (mDoc != null) ? mDoc.getCoeditXmlDataWeight() : 0;
    }

    public boolean hasPdf(int pageIndex) {
        return mDoc != null && mDoc.getPage(pageIndex).hasPDF();
    }

    public boolean hasPdfForLog() {
        return mLogHasPdf;
    }

    public boolean hasStrokeInSelected() {
        if(mDoc == null) {
            return false;
        }

        List<SpenObjectBase> selectedObjectList = mDoc.getSelectedObject();
        if(selectedObjectList == null) {
            return false;
        }
        // Returns on the first selected object whose type code is 1. An empty selection gives
        // false.
        for(SpenObjectBase selectedObject : selectedObjectList) {
            if(selectedObject.getType() == 1) {
                return true;
            }
        }
        return false;
    }

        /*
            Check if the editable note has only the body text.
            In a note with other than body text, it returns false.
        */
    public boolean isBodyTextOnlyNote() {
        if(mDoc == null) {
            return false;
        }
        // Any page with objects, a PDF or a template type other than 0 ends the check early with
        // false.
        for (SpenWPage page : mDoc.getPageList()) {
            // 1. check object count
            if (page.getObjectCount(true) > 0) {
                return false;
            }
            // 2. check attached pdf
            if (page.hasPDF()) {
                return false;
            }
            // 3. check template type
            if (page.getTemplateType() != 0) {
                return false;
            }
        }
        // Even when every page is bare, any object in the body makes the note more than body text.
        return mDoc.getBodyObjectCount() == 0;
    }

    public boolean isHandwritingOnlyNote() {
        if (mDoc == null) {
            return false;
        }

        // Check body
        if (mDoc.getBodyText() != null && mDoc.getBodyText().getText() != null
                && mDoc.getBodyText().getText().trim().length() > 0) {
            return false;
        }

        // Check pdf & check stroke count
        int strokeCount = 0;
        for (SpenWPage page: mDoc.getPageList()) {
            if (page.hasPDF()) {
                return false;
            }

            // The count of type-1 objects builds up across pages. For example, pages holding 2 and
            // then 3 return true at the second page, so pages after that are never checked for a
            // PDF.
            ArrayList<SpenObjectBase> objectList = page.getObjectList(1);
            strokeCount += objectList.size();
            if (strokeCount >= 5) {
                return true;
            }
        }

        // Reached when fewer than 5 such objects exist in total.
        return false;
    }

    public boolean isLocked() {
        return mDoc != null && mDoc.isLocked();
    }

    public boolean isSingleMode() {
        return mDoc != null && mDoc.getPageMode() == SpenWNote.PageMode.SINGLE;
    }

    public void setDoc(SpenWordDocument doc) {
        // Passing null clears the model. Every non-null document gets the same undo limit of 50.
        mDoc = doc;
        if (mDoc != null) {
            mDoc.setUndoLimit(UNDO_REDO_HISTORY_SIZE);
        }
    }

    /**
     * Sets the recognition data (stroke info) on the pages of the document.
     * @param newDataList       : contains stroke info of all the 'recognized' stroke in sdoc
     * @param updatedPageList   : contains uuid of the pages that need to be updated
     * @param clearChanged      : whether to clear the changed flag when the document was unchanged before
     */
    public void setStrokeRecognitionData(Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> newDataList,
                                         List<String> updatedPageList, boolean clearChanged) {
        LoggerBase.i(TAG, "setStrokeRecognitionData#, page size : " + newDataList.size());

        // The changed state is captured before any page is touched, so the last step can undo the
        // changed flag that these writes cause.
        boolean isDocChanged = mDoc.isChanged();

        List<SpenWPage> pageList = mDoc.getPageList();

        for(Map.Entry<String, ArrayList<SpenWPage.StrokeRecognitionData>> entry : newDataList.entrySet()) {
            try {
                String uuid = entry.getKey();
                // The uuid is mapped to an index and then to the page, so the map's keys must be
                // page ids of this document.
                SpenWPage page = pageList.get(mDoc.getPageIndexById(uuid));


                // For an updated page, the old data is cleared before the new list is set, instead
                // of being written over directly.
                if(updatedPageList.contains(uuid)) {
                    // if page was updated, null the data
                    page.setStrokeRecognitionData(null);
                }
                // set the data
                page.setStrokeRecognitionData(entry.getValue());
                // update the time
                page.setRecognizedDataModifiedTime(page.getModifiedTime());
            } catch (SpenAlreadyClosedException e) {
                // Each entry has its own try, so one failing page is logged and the remaining
                // pages still get their data.
                LoggerBase.e(TAG, e.getMessage());
            } catch (IllegalArgumentException | NullPointerException e) {
                LoggerBase.e(TAG, "setStrokeRecognitionData, exception  " + e.getMessage());
            }
        }
        // The flag is only cleared when the caller asks for it and the document had no changes
        // before this call. Changes made earlier stay marked.
        if (!isDocChanged && clearChanged) {
            // Keep the unchanged state the document had before.
            mDoc.clearChangedFlag();
        }
    }
}
