/*
 * Tracks which pen-document objects are selected as two parallel lists, one of objects and one of
 * their pages, and turns that selection into a SavedState and back. A null page list means the
 * selection is in the body text (the body text itself or object spans inside it), while a non-null
 * one means objects placed on pages. init must run before other calls, and setControlObject must
 * run before the focus checks for page objects. saveState records page ids, object or span indices
 * and the cursor, and restoreState looks them up again and re-selects them through the note. The
 * class also moves selected objects in z-order and clears selections.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.BuilderLogger;
import com.samsung.android.sdk.composer.pdf.ExceptionLogger;
import com.samsung.android.sdk.pen.control.SpenControlObjectManager;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SelectedObjectManager {
    private static final String TAG = Logger.createTag("SelectedObjectManager");

    protected SpenWNote mNote;
    protected TextManager mTextManager;
    private PdfManager mPdfManager;

    /**
     * Entry i is an object whose page is entry i of mSelectedObjectPageList, so both lists must
     * keep the same length and order.
     */
    private ArrayList<SpenObjectBase> mSelectedObjectList;
    private ArrayList<SpenWPage> mSelectedObjectPageList;
    /**
     * Set only through setControlObject; setFocus and the focus checks for page objects
     * dereference it.
     */
    private SpenControlObjectManager mSpenControlObjectManager;

    public void clearSelectObject() {
        clearSelectObject(true);
    }

    public boolean isSelectedTextBox() {
        return isSelectedTextBox(mSelectedObjectList);
    }

    /**
     * Restore the last selected object.
     */
    public void restoreState(SavedState savedState) {
        LoggerBase.d(TAG, "restoreState#");

        // A null index array means nothing was saved; saveState sets this array in both branches
        // that store a selection.
        if (savedState.getLastSelectedObjectIndexArray() == null) {
            LoggerBase.e(TAG, "restoreState# " + "getLastSelectedObjectIndexArray is null.");
            return;
        }
        try {
            String[] pageIds = savedState.getLastSelectedPageIdArray();
            int[] objectIndexArray = savedState.getLastSelectedObjectIndexArray();

            // A null page array is the body-text case: the cursor is put back in the body text,
            // then the saved span text indices are selected again.
            if (pageIds == null) { // bodytext
                restoreTextBox(mNote.getBodyText(), savedState.getCursorStart());
                LoggerBase.i(TAG, "restoreState#" + " bodytext : " + savedState.getCursorStart());
                restoreSelectedObjectSpan(objectIndexArray);
            } else {
                // One entry plus a saved cursor means a single focused text box, because saveState
                // stores a cursor only in that case; control focus is restored so typing can
                // continue.
                if (objectIndexArray.length == 1 && savedState.getCursorStart() != -1) { // only objectTextBox
                    int pageIndex = mNote.getPageIndexById(pageIds[0]);
                    restoreTextBox((SpenObjectShape) mNote.getPage(pageIndex).getObject(objectIndexArray[0])
                            , savedState.getCursorStart());
                    setFocus(true);
                    LoggerBase.i(TAG, "restoreState# " + pageIndex
                            + " page textbox(" + objectIndexArray[0] + ") cursor " + savedState.getCursorStart());
                } else {
                    // Each pair is resolved by page id, then by object index; for example ids
                    // {"a","b"} with indices {3,0} select object 3 on page "a" and object 0 on
                    // page "b". A pair that fails is logged and skipped, so the rest are still
                    // selected.
                    ArrayList<SpenObjectBase> lastSelectedObjectList = new ArrayList<>(pageIds.length);
                    for (int i = 0; i < pageIds.length; i++) {
                        try {
                            int pageIndex = mNote.getPageIndexById(pageIds[i]);
                            lastSelectedObjectList.add(mNote.getPage(pageIndex).getObject(objectIndexArray[i]));
                        } catch (Exception e) {
                            LoggerBase.e(TAG, "restoreState# error pageIds " + pageIds[i] + " / " + objectIndexArray[i]);
                        }
                    }

                    mNote.selectObject(lastSelectedObjectList);
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException("restoreState# Exception e = ", e, TAG);
        }
    }

    /**
     * Save the last selected object.
     */
    public void saveState(SavedState savedState) {
        LoggerBase.i(TAG, "saveState#");
        // A non-null page list means page objects are selected, and each is stored as a page id
        // plus its index on that page.
        if (mSelectedObjectPageList != null) {
            ArrayList<String> pageIdList = new ArrayList<>();
            ArrayList<Integer> objectIndexList = new ArrayList<>();
            for (int i = 0; i < mSelectedObjectList.size(); i++) {
                SpenObjectBase object = mSelectedObjectList.get(i);
                // skip empty text boxes
                if (object.getType() == SpenObjectBase.TYPE_TEXT_BOX
                        && TextUtils.isEmpty(((SpenObjectTextBox) object).getText())) {
                    continue;
                }

                SpenWPage spenPage = mSelectedObjectPageList.get(i);
                String pageId = spenPage.getId();
                try {
                    int objectIndex = spenPage.getObjectIndex(object);
                    pageIdList.add(pageId);
                    objectIndexList.add(objectIndex);
                } catch (IllegalArgumentException e) {
                    LoggerBase.e(TAG, "saveState## " + e.getMessage(), e);
                } catch (SpenAlreadyClosedException e) {
                    LoggerBase.e(TAG, "saveState## " + e.getMessage(), e);
                    pageIdList.clear();
                    objectIndexList.clear();
                    break;
                }
            }
            // With nothing kept, both arrays are empty, and restoreState then selects an empty
            // list.
            String[] pageIds = pageIdList.toArray(new String[pageIdList.size()]);
            int[] indices = new int[objectIndexList.size()];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = objectIndexList.get(i);
            }
            savedState.setLastSelectedPageIdArray(pageIds);
            savedState.setLastSelectedObjectIndexArray(indices);
        } else if (mSelectedObjectList != null) { // bodytext or selected object span
            LoggerBase.i(TAG, "saveState# body text has a focus");
            savedState.setLastSelectedPageIdArray(null);
            savedState.setLastSelectedObjectIndexArray(getSelectedObjectSpan());
        } else {
            return;
        }

        // A cursor is saved only for exactly one focused text object; cursors[0] is the start and
        // cursors[1] the end.
        if (mSelectedObjectList.size() == 1 && isFocusedTextBox()) {
            int[] cursors = mTextManager.getCursor(mTextManager.getTextBox());
            BuilderLogger.appendAndLog(new StringBuilder("saveState# cursor ").append(cursors[0])
                    .append(" ~ "), cursors[1], TAG);
            savedState.setCursor(cursors[0], cursors[1]);
        }
    }

    public void clearSelectObject(boolean clearMemo) {
        clearSelectObject(clearMemo, true);
    }

    /**
     * True only for a one-element list whose element is a text type. A null list, an empty list or
     * more elements all give false.
     */
    public boolean isSelectedTextBox(List<SpenObjectBase> list) {
        if (list != null && list.size() == 1) {
            return ObjectTypeUtil.isTextType(list.get(0).getType());
        }
        return false;
    }

    /**
     * clearMemo drops the text selection and clearPdf drops the PDF selection. The note's
     * selection is reset only while the note is open.
     */
    public void clearSelectObject(boolean clearMemo, boolean clearPdf) {
        if (clearMemo && mTextManager != null) {
            mTextManager.clearSelection();
        }
        if (mPdfManager != null && clearPdf) {
            mPdfManager.clearSelection();
        }
        if (mNote != null && !mNote.isClosed()) {
            mNote.selectObject((SpenObjectBase) null);
        }
    }

    private int[] getSelectedObjectSpan() {
        // The body text itself is saved as {-1}, and so is the case where no spans match the
        // selection.
        if (isSelectedBodyText()) {
            return new int[] {-1};
        }

        List<SpenObjectSpan> spans = new ObjectSpanHelper(mNote).findObjectSpan(mSelectedObjectList);
        if (spans.isEmpty()) {
            return new int[] {-1};
        }
        int[] result = new int[spans.size()];
        int index = 0;
        // Each span's text index is stored in the order ObjectSpanHelper returns them.
        for (SpenObjectSpan span : spans) {
            result[index] = span.getTextIndex();
            index++;
        }
        return result;
    }

    private void restoreSelectedObjectSpan(int[] textIndexes) {
        List<?> spanList = mNote.getBodyText().getObjectSpan();
        // With no spans in the body text, nothing is selected again.
        if (spanList == null || spanList.isEmpty()) {
            return;
        }

        ArrayList<SpenObjectBase> objectList = new ArrayList<>(textIndexes.length);
        for (int textIndex : textIndexes) {
            try {
                // Each index is mapped back to its span's object; an index that fails is logged
                // and skipped.
                objectList.add(mNote.getBodyText().getObjectSpanAtTextIndex(textIndex).getObject());
            } catch (Exception e) {
                LoggerBase.e(TAG, "restoreSelectedObjectSpan# error textIndex. " + textIndex);
            }
        }

        if (!objectList.isEmpty()) {
            mNote.selectObject(objectList);
        }
    }

    private void restoreTextBox(SpenObjectShape textBox, int cursor) {
        // The text manager's focus is set first, then the note's selection is cleared and set to
        // this box alone.
        mTextManager.setFocusedTextBox(textBox);
        mNote.selectObject((SpenObjectBase)null);
        mNote.selectObject(textBox);

        int length = 0;
        if (textBox.getText() != null) {
            length = textBox.getText().length();
        }

        // A negative cursor leaves the position alone, and a cursor past the text end resets to 0.
        // For example, with text "abc" (length 3), cursor 5 becomes 0 and cursor 3 is kept.
        if (cursor >= 0) {
            if (cursor > length) {
                cursor = 0;
            }
            textBox.setCursorPosition(cursor);
        }
    }

    public void bringToFront() {
        if (mSelectedObjectList == null) {
            return;
        }

        // Assumes the page list is set whenever the object list is, since both are read at index
        // i.
        for (int i = 0; i < mSelectedObjectList.size(); i++) {
            SpenWPage spenPage = mSelectedObjectPageList.get(i);
            SpenObjectBase object = mSelectedObjectList.get(i);
            int backIndex = spenPage.getObjectCount(true);
            int objectIndex = spenPage.getObjectIndex(object);
            // The value passed is count minus index minus one; for example, a count of 5 and an
            // object at index 1 pass 3.
            spenPage.moveObjectIndex(object, backIndex - objectIndex - 1, false);
        }
        // History is committed once, after all moves, and then the selection is cleared.
        mNote.commitHistory();
        clearSelectObject();
    }

    public void clear() {
        // Both lists null is the "nothing selected" state that the other checks test for.
        mSelectedObjectPageList = null;
        mSelectedObjectList = null;
    }

    public void clearSelectedTextTypeObject() {
        // Acts only on page objects, and then only when a single text object is selected.
        if (mSelectedObjectPageList == null) {
            return;
        }

        if (isSelectedTextBox()) {
            clearSelectObject(true);
        }
    }

    /**
     * Clear the selection.
     */
    public void clearSelection() {
        // A focused text box loses only its text selection, and object spans give the selection
        // back to the body text. Anything else deselects the objects but keeps the text selection
        // (clearMemo false).
        if (isFocusedTextBox()) {
            mTextManager.clearSelection();
        } else if (isSelectedObjectOfObjectSpan()) {
            mNote.selectObject(mNote.getBodyText());
        } else {
            clearSelectObject(false);
        }
    }

    public void closeObjectControlExceptTextBox() {
        if (!isSelectedTextBox()) {
            selectObject(null);
        }
    }

    public List<SpenObjectBase> getSelectedObjectList() {
        // Reads the note's live selection, not the cached mSelectedObjectList.
        return mNote.getSelectedObject();
    }

    public ArrayList<SpenWPage> getSelectedObjectPageList() {
        return mSelectedObjectPageList;
    }

    public ArrayList<SpenObjectBase> getSelectedSafeObjectList() {
        ArrayList<SpenObjectBase> objectList = new ArrayList<>();
        List<SpenObjectBase> selectedObjectList = getSelectedObjectList();
        if (selectedObjectList == null || selectedObjectList.isEmpty()) {
            return objectList;
        }
        // Keeps only objects whose content files are all available, so the result may be shorter
        // than the selection, or empty.
        for (SpenObjectBase object : selectedObjectList) {
            if (object.isAllContentFileAvailable()) {
                objectList.add(object);
            } else {
                LoggerBase.i(TAG, "getSelectedSafeObjectList# isAllContentFileAvailable is false. id:" + object.getId());
            }
        }
        return objectList;
    }

    public void init(SpenWNote note, TextManager textManager, PdfManager pdfManager) {
        mNote = note;
        mTextManager = textManager;
        mPdfManager = pdfManager;
        clear();
    }

    public boolean isFocusedTextBox() {
        // Body text (null page list) counts as focused whenever one text object is selected; a
        // text box on a page also needs control focus.
        return isSelectedTextBox(mSelectedObjectList) && (mSelectedObjectPageList == null || mSpenControlObjectManager.hasFocus());
    }

    public boolean isSelectedBodyText() {
        return mSelectedObjectPageList == null && isSelectedTextBox();
    }

    public boolean isSelectedFloatingTextBox() {
        return mSelectedObjectPageList != null && isSelectedTextBox();
    }

    public boolean isSelectedObject() {
        return mSelectedObjectList != null && !mSelectedObjectList.isEmpty();
    }

    public boolean isSelectedObjectOfObjectSpan() {
        // A body-level selection that is not a single text object, meaning one or more object
        // spans.
        return mSelectedObjectPageList == null && mSelectedObjectList != null && !isSelectedTextBox();
    }

    public void selectObject(SpenObjectBase spenObject) {
        mNote.selectObject(spenObject);
    }

    public void selectObjectList(ArrayList<SpenObjectBase> spenObjectList) {
        mNote.selectObject(spenObjectList);
    }

    public void sendToBack() {
        if (mSelectedObjectList == null) {
            return;
        }

        // Walks from the last selected object to the first, passing minus its current index; for
        // example, index 4 passes -4.
        for (int i = mSelectedObjectList.size() - 1; i >= 0; i--) {
            SpenWPage spenPage = mSelectedObjectPageList.get(i);
            SpenObjectBase object = mSelectedObjectList.get(i);
            int objectIndex = spenPage.getObjectIndex(object);
            spenPage.moveObjectIndex(object, -objectIndex, false);
        }
        mNote.commitHistory();
        clearSelectObject();
    }

    public void setControlObject(SpenControlObjectManager scom) {
        mSpenControlObjectManager = scom;
    }

    public void setFocus(boolean focus) {
        mSpenControlObjectManager.setFocus(focus);
    }

    public void setFocusCurTextBox() {
        if (!isSelectedTextBox()) {
            return;
        }

        // Only text boxes on pages need control focus; the body text does not.
        if (mSelectedObjectPageList != null && !mSpenControlObjectManager.hasFocus()) {
            setFocus(true);
        }
    }

    public void setSelectedInfo(ArrayList<SpenWPage> pageList, ArrayList<SpenObjectBase> objectList) {
        // Stores the caller's lists by reference, so later changes to those lists change the
        // tracked selection.
        mSelectedObjectPageList = pageList;
        mSelectedObjectList = objectList;
    }

    public void updateSelectedObject(ArrayList<SpenWPage> pageList, ArrayList<SpenObjectBase> objectList) {
        // A null object list means deselection: the tracking is cleared, the text manager's state
        // is reset and focus goes back to the body text.
        if (objectList == null) {
            clear();
            mTextManager.clearRtState();
            mTextManager.setFocusedTextBox(mNote.getBodyText());
        } else {
            // A single text object becomes the text manager's focused box before the lists are
            // stored.
            if (isSelectedTextBox(objectList)) {
                mTextManager.setFocusedTextBox((SpenObjectShape) objectList.get(0));
            }
            setSelectedInfo(pageList, objectList);
        }
    }
}
