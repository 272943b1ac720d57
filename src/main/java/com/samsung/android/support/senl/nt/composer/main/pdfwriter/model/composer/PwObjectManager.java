/*
 * Adds pasted content or copied pen objects to a page of the note for the PDF writer composer, and
 * switches off some base object features. addContents converts each Content item through a
 * contract built on one shared SpannableStringBuilder. Text that yields no object goes into the
 * focused text box or a new one. addObjects routes copied text shapes the same way, drops voice
 * objects and batches the rest. Both methods finish with insertObjectList on the target page. The
 * other overrides report no selected body text, no object span option and a fixed maximum page
 * count.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.composer;

import android.graphics.PointF;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectLayoutOption;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PwObjectManager extends ObjectManager {

    private static final String TAG = Logger.createTag(PwObjectManager.class.getSimpleName());

    /**
     * Returns the last object inserted, or null if nothing was inserted, paired with false when
     * any voice content failed to convert. For example, [text, failing voice] with a focused text
     * box puts the text into that box, leaves the list empty and returns (null, false).
     */
    @Override
    public Pair<SpenObjectBase, Boolean> addContents(int pageIndex, List<Content.Base> objList,
            PointF pasteCurPos, boolean pasteAtCurPos) {
        LoggerBase.i(TAG, "addContents# to =" + pageIndex + " / " + mNote.getPageCount()
                + " paste position: " + pasteCurPos
                + ", keepPage:" + pasteAtCurPos
                + ", list : " + objList.size());

        ArrayList<SpenObjectBase> newObjList = new ArrayList<>();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Content.ConvertContract contract = getConvertContract(ssb);

        boolean result = true;
        // Items are handled in list order, so the last object in the list, and so the one
        // returned, comes from the last item that produced an object.
        for (Content.Base object : objList) {
            LoggerBase.i(TAG, "addContents# content type: " + object.getType());
            SpenObjectBase obj = object.convertToSpenObject(contract);
            if (null == obj) {
                // type 2: voice content
                if (object.getType() == 2) {
                    LoggerBase.e(TAG, "addContents# VoiceManager.isValid is false.");
                    result = false;
                } else if (object.getType() == 0) {
                    // type 0: text content
                    if (!isFocusedTextBox()) {
                        // A new text box is kept only when the builder held text; with an empty
                        // builder the item is skipped and nothing is added.
                        SpenObjectTextBox textBox = getNewTextBox();
                        textBox.insertText(ssb.toString(), 0);
                        if (!TextUtils.isEmpty(textBox.getText())) {
                            obj = textBox;
                        }
                    } else {
                        // The text goes straight into the focused box and obj stays null, so the
                        // item is skipped below and never reaches newObjList.
                        insertTextContents(ssb);
                    }
                    // Clearing after each text item keeps its text from being written again by a
                    // later text item that shares the builder.
                    ssb.clear();
                }
                if (null == obj) {
                    continue;
                }
            }
            newObjList.add(obj);
        }

        // Returning here avoids fetching a page and inserting an empty list; result still reports
        // a failed voice item.
        if (newObjList.isEmpty()) {
            LoggerBase.d(TAG, "addContents# end - newObjList is empty. ");
            return new Pair<>(null, result);
        }

        SpenWPage page = mNote.getPage(pageIndex);
        // All converted objects go in with one call at the paste position.
        insertObjectList(pasteCurPos, page, newObjList, true);

        LoggerBase.d(TAG, "addContents# end");
        return new Pair<>(newObjList.get(newObjList.size() - 1), result);
    }

    /**
     * Text objects carrying "CopiedText" extra data become text in the focused box or in a new
     * box. Voice objects are dropped, and everything else is collected and inserted in one call at
     * the end.
     */
    @Override
    public void addObjects(int pos, List<SpenObjectBase> objList, @Nullable PointF pos2) {
        LoggerBase.i(TAG, "addObjects# to =" + pos + " / " + mNote.getPageCount()
                + ", position : " + pos2
                + ", HwMode:" + mHwMode);
        SpenWPage page = mNote.getPage(pos);

        ArrayList<SpenObjectBase> newObjList = new ArrayList<>();
        for (SpenObjectBase object : objList) {
            LoggerBase.i(TAG, "addObjects# " + object.getType());
            if (ObjectTypeUtil.isTextType(object.getType())
                    && object.hasExtraDataByteArray("CopiedText")) {
                SpenObjectShape spenObjectShape = (SpenObjectShape) object;
                // Objects held in the shape's spans are batched first, even when the shape's own
                // text is then skipped as empty.
                newObjList.addAll(getObjectFromObjectSpan(spenObjectShape, true));
                if (isEmptyFocusTextBox(spenObjectShape)) {
                    continue;
                }
                int length = spenObjectShape.getText().length();
                if (isFocusedTextBox()) {
                    int[] focusedCursorPos = mTextManager.getCursorFromFocusedTextBox();
                    LoggerBase.i(TAG, "addObjects# textbox cursor:" + focusedCursorPos[0]
                            + " / " + focusedCursorPos[1] + ", length:" + length);
                    // Inserts the whole copied text at the first value returned for the cursor of
                    // the focused box.
                    mTextManager.getTextBox().insertText(focusedCursorPos[0], spenObjectShape, 0, length);
                } else {
                    SpenObjectTextBox textBox = getNewTextBox();
                    textBox.insertText(0, spenObjectShape, 0, length);
                    ArrayList<SpenObjectBase> list = new ArrayList<>(Arrays.asList(textBox));
                    // Each new text box is inserted at once rather than batched, so pos2 can be
                    // moved below it before the next item is placed.
                    insertObjectList(pos2, page, list, !mHwMode);
                    if (pos2 != null) {
                        // The caller's PointF is moved down by the box height. A box 120 tall
                        // placed at y=300 moves pos2 to y=420 for the next box and the final
                        // batch.
                        pos2.offset(0, textBox.getRect().height());
                    }
                    LoggerBase.i(TAG, "addObjects# newTextBox# length:"
                            + length + ", position:" + pos2);
                }
            } else {
                // type 10: voice object
                if (object.getType() == 10
                        && object instanceof SpenObjectVoice) {
                    // disabled voice object at PW
                    continue;
                }
                newObjList.add(object);
            }
        }

        // The batched objects, including span objects, go in at pos2 as shifted by any new text
        // boxes above.
        insertObjectList(pos2, page, newObjList, !mHwMode);

        LoggerBase.i(TAG, "addObjects# end");
    }

    @Override
    public boolean isSelectedBodyText() {
        return false;
    }

    @Override
    public ObjectLayoutOption createObjectLayoutOption() {
        // Same base layout option, except that the object span option is reported as disabled.
        return new ObjectLayoutOption() {
            @Override
            public boolean isObjectSpanOptionEnabled() {
                return false;
            }
        };
    }

    @Override
    public boolean isFixedMaxPage() {
        return true;
    }
}
