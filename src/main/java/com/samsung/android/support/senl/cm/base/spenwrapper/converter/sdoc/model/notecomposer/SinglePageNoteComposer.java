/*
 * Lays a note out on one tall page. Text boxes flow into the shared body text, while objects,
 * stroke pages and task objects are placed at fixed positions on mFirstPage at a running vertical
 * cursor. mLastComposingHeight and mLastComposingType carry state between calls. After text, the
 * cursor is remeasured from the body text; text that follows an object is pushed below it with
 * small blank lines. Calls run in document order and end with finish, which shrinks the page to
 * whole default-height pages.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.INoteComposer;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.IResourceGetter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.ObjectTaskStyle;

import java.util.Arrays;
import java.util.List;

public class SinglePageNoteComposer extends AbsSDocXComposer {
    private static final String TAG = "SinglePageNoteComposer";

    /**
     * The first page starts this many default heights tall so content can be placed far down
     * before the real height is known; finish replaces this size.
     */
    private static final int INIT_PAGE_COUNT = 500;

    /**
     * Y position in page units where the next object starts. While text was composed last it is
     * stale and is remeasured from the body text before use.
     */
    private float mLastComposingHeight;
    private ComposingObjectType mLastComposingType;


    public SinglePageNoteComposer(@NonNull SpenWNote wNote, SpenBodyTextContext context, IResourceGetter getter) {
        super(wNote, context, getter);
        mLastComposingHeight = 0.f;
        mLastComposingType = ComposingObjectType.NONE;

        mFirstPage.setSize(mPageWidth, wNote.getPageDefaultHeight() * INIT_PAGE_COUNT);
        LoggerBase.d(TAG, "page width : " + mPageWidth + ",height : " + mFirstPage.getHeight());
    }

    /**
     * Objects and strokes always get one vertical margin. Text gets it only after an object or
     * strokes, so text after text, or at the start, adds nothing.
     */
    private void addMargin(ComposingObjectType type) {
        float margin = 0.f;
        switch (type) {
            case TEXT:
                if (mLastComposingType == ComposingObjectType.OBJECT ||
                        mLastComposingType == ComposingObjectType.STROKES) {
                    margin = mVerticalMargin;
                }
                break;
            case OBJECT:
            case STROKES:
                margin = mVerticalMargin;
                break;
        }
        LoggerBase.d(TAG, "addMargin# lastHeight : " + mLastComposingHeight + " + margin height : " + margin);
        mLastComposingHeight += margin;
    }

    /**
     * Each padding line gets an 8-point font span so blank lines stay short; a count of zero or
     * less adds nothing.
     */
    private void addNewLine(int addNewLineCount) {
        if (addNewLineCount <= 0) {
            return;
        }
        char[] newLine = new char[addNewLineCount];
        Arrays.fill(newLine, '\n');
        int st = mBodyText.getText().length();
        mBodyText.insertText(new String(newLine), st, false);
        mBodyText.appendTextSpan(new SpenFontSizeSpan(st, st + addNewLineCount, 0, 8.0f));
    }

    /**
     * Pads the body text with blank lines until its layout reaches bottomY minus one vertical
     * margin, so the next text starts below the last placed object. A bottomY of 0 means nothing
     * was placed, so no padding is added.
     */
    private void addNewLinesUntil(float bottomY) {
        if (bottomY == 0.f) {
            return;
        }

        float height = bottomY - mVerticalMargin;
        int st = mBodyText.getText().length();
        mBodyText.appendTextSpan(new SpenFontSizeSpan(st, st, 0, 8.0f));
        int addNewLineCount = mBodyTextMeasurer.getNeedNewLineCount(height);
        addNewLine(addNewLineCount);
        LoggerBase.d(TAG, "addNewLinesUntil# " + addNewLineCount + "lines");

        // Keep adding lines while the measurer still reports missing ones
        StringBuilder sb = new StringBuilder("getNeedNewLineCount Error : ");
        // The measurer is asked again after each batch until it reports no missing lines; each
        // extra count is gathered for the warning log.
        while (true) {
            addNewLineCount = mBodyTextMeasurer.getNeedNewLineCount(height);
            if (addNewLineCount <= 0) {
                break;
            }
            sb.append(addNewLineCount).append(" / ");
            addNewLine(addNewLineCount);
        }
        LoggerBase.w(TAG, sb.toString());
    }

    @Override
    public void appendBodyText(SpenObjectTextBox textBox) {
        // A separating newline goes in only between existing text and a box whose text is not
        // exactly one newline.
        if (mBodyText.getText().length() != 0 && textBox.getText().compareTo("\n") != 0) {
            mBodyText.insertText("\n", mBodyText.getText().length(), false);
        }
        // After an object or strokes, the text gets a margin and is padded down to the cursor.
        // Otherwise it is appended directly. The cursor is not advanced for text here.
        if (mLastComposingType != ComposingObjectType.TEXT &&
                mLastComposingType != ComposingObjectType.NONE) {
            addMargin(ComposingObjectType.TEXT);
            appendBodyText(textBox, mLastComposingHeight);
        } else {
            mBodyText.insertText(mBodyText.getText().length(), textBox, 0, textBox.getText().length());
        }
        mLastComposingType = ComposingObjectType.TEXT;
    }

    private void appendBodyText(SpenObjectTextBox textBox, float startY) {
        addNewLinesUntil(startY);
        mBodyText.insertText(mBodyText.getText().length(), textBox, 0, textBox.getText().length());
    }

    @Override
    public void appendObject(SpenObjectBase spenObject) {
        // Text flows freely, so the cursor is recomputed from the measured body text height before
        // the object is placed.
        if (mLastComposingType == ComposingObjectType.TEXT) {
            mLastComposingHeight = mBodyTextMeasurer.measureHeight();
        }

        addMargin(ComposingObjectType.OBJECT);
        LoggerBase.d(TAG, "appendObject# lastHeight : " + mLastComposingHeight
                            + " + object height : " + spenObject.getRect().height());
        // Example: a cursor of 100 and a margin of 20 start the object at 120; an object 50 high
        // leaves the cursor at 170.
        mLastComposingHeight = appendObject(spenObject, mLastComposingHeight);
        mLastComposingType = ComposingObjectType.OBJECT;
    }

    private float appendObject(SpenObjectBase spenObject, float startY) {
        // move offsets the object's current rect, so an object whose rect has its top at 0 ends
        // with its top at startY and its left at mHorizontalMargin.
        spenObject.setLayoutType(2);
        move(spenObject, mHorizontalMargin, startY);
        mFirstPage.appendObject(spenObject);
        return startY + spenObject.getRect().height();
    }

    @Override
    public void appendObjects(SpenPageDoc pageDoc, RectF rect, @Nullable SpenObjectBase stickImageAsStroke,
                       @Nullable List<SpenObjectBase> flipStrokes) {
        if (mLastComposingType == ComposingObjectType.TEXT) {
            mLastComposingHeight = mBodyTextMeasurer.measureHeight();
        }
        addMargin(ComposingObjectType.STROKES);
        LoggerBase.d(TAG, "appendObjects# lastHeight : " + mLastComposingHeight
                            + " + object height : " + rect.height());
        mLastComposingHeight = appendObjects(pageDoc, rect, mLastComposingHeight);
        // These are moved to object index 0 one at a time, so the one moved last ends up at index
        // 0.
        if (stickImageAsStroke != null) {
            moveToBottom(stickImageAsStroke);
        }
        if (flipStrokes != null) {
            for (int i = 0, size = flipStrokes.size(); i < size; i++) {
                moveToBottom(flipStrokes.get(i));
            }
        }

        mLastComposingType = ComposingObjectType.STROKES;
    }

    @Override
    public void appendObject(SpenObjectBase obj, String attachFilePath) {
        obj.attachFile(attachFilePath);
        appendObject(obj);
    }

    /**
     * Moves every object of the source page onto mFirstPage at scale 1, 24 dp from the left and
     * startY down. The cursor then advances by the given rect's height.
     */
    private float appendObjects(SpenPageDoc spenPageDoc, RectF rect, float startY) {
        float offset = mDP * 24;
        PointF startPoint = new PointF(1 * offset, 1 * startY);

        spenPageDoc.clearHistory();
        mFirstPage.transferObjects(spenPageDoc, 1.0f, startPoint);

        return startY + rect.height();
    }

    private void move(SpenObjectBase spenObject, float x, float y) {
        if (x == 0.f && y == 0.f) {
            return;
        }
        RectF rect = spenObject.getRect();
        rect.offset(x, y);
        spenObject.setRect(rect, false);
    }

    private void moveToBottom(SpenObjectBase spenObjectBase) {
        // Shifting by minus the current index lands the object at index 0; for example, an object
        // at index 5 moves by -5.
        mFirstPage.moveObjectIndex(spenObjectBase, mFirstPage.getObjectIndex(spenObjectBase) * -1, false);
    }

    @Override
    public void finish() {
        if (mLastComposingType == ComposingObjectType.TEXT) {
            mLastComposingHeight = mBodyTextMeasurer.measureHeight();
        }
        mLastComposingHeight += mVerticalMargin;
        LoggerBase.d(TAG, "finish# lastHeight : " + mLastComposingHeight);
        // Rounds the content height up, counts whole default pages, then adds one blank page, plus
        // one more when a partial page is left. Example: with a default height of 1000, a height
        // of 2500 gives 2 + 2 = 4 pages, and a height of exactly 3000 gives 3 + 1 = 4.
        int page = (int) Math.ceil(mLastComposingHeight);
        int defaultHeight = mWNote.getPageDefaultHeight();
        int left = page % defaultHeight;
        int pages = page / defaultHeight;
        if (left == 0) {
            pages += 1; // for blank
        } else {
            pages += 2; // for blank
        }
        ValueLogUtils.logValue("finish# pages : ", pages, TAG);

        mFirstPage.setSize(mPageWidth, pages * defaultHeight);
        mFirstPage.setBackgroundColor(mPageColor);
        super.finish();
    }

    @Override
    public void appendTaskObject(SpenObjectBase sObj, ObjectTaskStyle taskStyle) {
        sObj.setLayoutType(1);

        float height;
        // After text, the object starts at the text height measured before the newline for the
        // task text is added. Otherwise a margin and padding lines bring the body text down to the
        // cursor.
        if (mLastComposingType == ComposingObjectType.TEXT) {
            height = mBodyTextMeasurer.measureHeight();
            mBodyText.insertText("\n", mBodyText.getText().length(), false);
        } else {
            addMargin(ComposingObjectType.OBJECT);
            height = mLastComposingHeight;
            addNewLinesUntil(height);
        }

        //add task info at body text
        if (!mAddedTaskInfo.contains(taskStyle.mTaskId)) {
            // mAddedTaskInfo keeps the task text from being inserted more than once when several
            // objects share a task id.
            SpenObjectShape taskInfo = makeTaskText(taskStyle);
            mBodyText.insertText(mBodyText.getText().length(), taskInfo, 0, taskInfo.getText().length());
            addTaskInfo(taskStyle.mTaskId, INoteComposer.ComposingObjectType.OBJECT, taskStyle);
        }

        //move object
        float offset = taskStyle.getHorizontalSpace() * getDPI();
        // The object is shifted right by the style's horizontal space and raised 5 DPI-scaled
        // units above the cursor.
        float y = height - 5.0f * getDPI();
        move(sObj, offset, y);

        mFirstPage.appendObject(sObj);

        mLastComposingHeight = height + sObj.getRect().height();
        mLastComposingType = ComposingObjectType.OBJECT;

        // taskStyle is changed in place, so the caller sees task type 101 afterwards.
        if (taskStyle.mType == 4) {
            taskStyle.setTaskType(101);
        }
    }

    @VisibleForTesting
    public float getLastComposingHeight() {
        return mLastComposingHeight;
    }

    @VisibleForTesting
    public ComposingObjectType getLastComposingType() {
        return mLastComposingType;
    }
}
