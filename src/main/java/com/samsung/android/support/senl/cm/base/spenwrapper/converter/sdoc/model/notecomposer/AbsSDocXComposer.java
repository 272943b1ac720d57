/*
 * Shared base for note composers that build a SpenWNote: creation appends a page, fixes the body
 * text margins and font size, and derives every layout size from the note's default page width.
 * Subclasses supply appendBodyText, appendObject and task placement, while this class records
 * which task types were added and which object type and style came last. Sizes use a document unit
 * of page width divided by 360, and a second object width is kept from the device's display
 * density. finish releases the measuring context once composing ends.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer;

import android.graphics.RectF;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.INoteComposer;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.IResourceGetter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.ObjectTaskStyle;

import java.util.ArrayList;
import java.util.List;

abstract class AbsSDocXComposer implements INoteComposer {
    private static final String TAG = "AbsSDocXComposer";

    /**
     * Minimum page height as a share of the default height.
     */
    private static final float MIN_PAGE_PERCENTAGE = 0.75f;

    private static final int H_MARGIN_DDP = 16;
    private static final int V_MARGIN_DDP = 10;
    protected static final int OLD_COMPOSER_H_MARGIN_DP = 24;
    protected static final int FONT_SIZE_DEFAULT = 17;
    protected static final int FONT_SIZE_MIN = 8;

    protected final SpenWNote mWNote;
    protected final SpenObjectTextBox mBodyText;
    protected final SpenWPage mFirstPage;
    protected final BodyTextMeasurer mBodyTextMeasurer;
    /**
     * In document units: for a 1440-wide page mDocDP is 4, so this is 64 and the vertical margin
     * is 40.
     */
    protected final int mHorizontalMargin;
    protected final int mVerticalMargin;
    protected final int mVerticalMargin2;
    protected final int mObjectMaxWidth;
    protected final int mObjectMaxHeight;
    protected final int mPageWidth;
    protected final int mPageHeight;
    protected final float mPageMinHeight;
    /**
     * Integer unit of page width / 360; any page narrower than 360 gives 0, which makes every
     * margin 0 and getDPI return 0.
     */
    private final int mDocDP;

    /**
     * Every task type passed to addTaskInfo, kept in order and with duplicates; isAddedTask only
     * checks membership.
     */
    protected List<Integer> mAddedTaskInfo = new ArrayList<>();
    protected ComposingObjectType mLastTaskObjectType = ComposingObjectType.NONE;
    protected ObjectTaskStyle mLastTaskStyle = null;
    protected int mPageColor;
    /**
     * Display density scale, densityDpi / 160; it stays 0 when no display metrics were available
     * at construction.
     */
    protected float mDP;

    protected float mOldObjectMaxWidth;

    public AbsSDocXComposer(@NonNull SpenWNote note, SpenBodyTextContext bodyTextContext,
            IResourceGetter resourceGetter) {
        mWNote = note;
        mBodyText = mWNote.getBodyText();
        mFirstPage = mWNote.appendPage();
        // The measurer clears the body text to an empty string and binds the measuring context to
        // this note; the margins and font size below are set after that.
        mBodyTextMeasurer = new BodyTextMeasurer(bodyTextContext, mWNote);

        mPageWidth = mWNote.getPageDefaultWidth();
        mPageHeight = mWNote.getPageDefaultHeight();
        // A default height of 2000 gives a minimum height of 1500.
        mPageMinHeight = mPageHeight * MIN_PAGE_PERCENTAGE;
        mDocDP = mPageWidth / 360;
        mHorizontalMargin = H_MARGIN_DDP * mDocDP;
        mVerticalMargin = V_MARGIN_DDP * mDocDP;
        mVerticalMargin2 = mVerticalMargin * 2;
        // A 1440 by 2000 page gives 1440 - 2 * 64 = 1312 usable width and 2000 - 80 = 1920 usable
        // height.
        mObjectMaxWidth = mPageWidth - (mHorizontalMargin * 2);
        mObjectMaxHeight = mPageHeight - mVerticalMargin2;

        // The body text margins take the raw 16 and 10 values, not the mDocDP-scaled ones used for
        // object sizes.
        mBodyText.setMargin(H_MARGIN_DDP, V_MARGIN_DDP, H_MARGIN_DDP, V_MARGIN_DDP);
        mBodyText.setFontSize(FONT_SIZE_DEFAULT);

        DisplayMetrics dm = resourceGetter.getDisplayMetrics();
        if (dm != null) {
            // For densityDpi 480 this gives 3.0, and the older width is 1440 - 3 * 24 * 2 = 1296.
            mDP = dm.densityDpi / 160.0f;
            mOldObjectMaxWidth = mPageWidth - (mDP * OLD_COMPOSER_H_MARGIN_DP * 2);
        }
    }

    @Override
    public void addTaskInfo(int type, ComposingObjectType objectType, ObjectTaskStyle taskStyle) {
        // The type list grows on every call, while the last object type and style are overwritten,
        // so only the most recent call is remembered for them.
        mAddedTaskInfo.add(type);
        mLastTaskObjectType = objectType;
        mLastTaskStyle = taskStyle;
    }

    @Override
    public void setPageColor(int color) {
        mPageColor = color;
    }

    @Override
    public boolean isAddedTask(int type) {
        return mAddedTaskInfo.contains(type);
    }

    @Override
    public int getWidth() {
        return mPageWidth;
    }

    @Override
    public int getHeight() {
        return mPageHeight;
    }

    @Override
    public float getDPI() {
        // Returns the integer document unit, not the device density held in mDP.
        return mDocDP;
    }

    @Override
    public int getObjectMaxWidth() {
        return mObjectMaxWidth;
    }

    @Override
    public float getOldObjectMaxWidth() {
        return mOldObjectMaxWidth;
    }

    @Override
    public int getObjectMaxHeight() {
        return mObjectMaxHeight;
    }

    @Override
    public ObjectTaskStyle getLastTaskStyle() {
        return mLastTaskStyle;
    }

    @NonNull
    @Override
    public SpenWNote getNote() {
        return mWNote;
    }

    @Override
    public ComposingObjectType getLastTaskObjectType() {
        return mLastTaskObjectType;
    }

    @Override
    public void finish() {
        // After this the measurer reports 0 for every measurement, since its context is closed and
        // cleared.
        mBodyTextMeasurer.release();
    }

    @Override
    public void appendObject(SpenObjectBase object, String path) {
        // The file is attached before the object is handed to the subclass's appendObject.
        object.attachFile(path);
        appendObject(object);
    }

    @Override
    public abstract void appendBodyText(SpenObjectTextBox bodyText);

    @Override
    public abstract void appendObject(SpenObjectBase object);

    @Override
    public void appendObject(SpenObjectBase object, String path, ObjectTaskStyle taskStyle) {
        object.attachFile(path);
        // After attaching the file, placement goes to appendTaskObject with the given style.
        appendTaskObject(object, taskStyle);
    }

    public void applyScale(SpenObjectBase object, float ratio) {
        // Ratios outside 0 to 1 leave the object unchanged; 0 itself is accepted.
        if (ratio < 0 || ratio > 1) {
            return;
        }

        RectF rectF = object.getRect();
        // Only right and bottom are multiplied, so the size scales by ratio only when left and top
        // are 0: (0, 0, 200, 100) at 0.5 becomes (0, 0, 100, 50), but (10, 20, 110, 220) becomes
        // (10, 20, 55, 110).
        rectF.set(rectF.left, rectF.top, rectF.right * ratio, rectF.bottom * ratio);
        object.setRect(rectF, false);
    }

    public SpenObjectTextBox makeTaskText(ObjectTaskStyle taskStyle) {
        // Starts as a single newline; the number style replaces that text, and the other styles
        // append a paragraph to it.
        SpenObjectTextBox taskText = SpenObjectConstructor.makeObjectTextBox("\n");
        taskText.setFontSize(FONT_SIZE_DEFAULT);
        SpenBulletParagraph bulletPara = null;
        // task types: 1 todo, 2 done, 3 bullet, 4 number
        switch (taskStyle.mType) {
            case 3:
                LoggerBase.d(TAG, "add task : bullet");
                bulletPara = new SpenBulletParagraph(0, 1, 8);
                break;
            case 4:
                LoggerBase.d(TAG, "add task : number : " + taskStyle.mInfo);
                bulletPara = null;
                // For mTaskNumber 3 the box holds "3." and gets no bullet paragraph.
                taskText.setText(taskStyle.mTaskNumber + ".");
                break;
            case 2:
                LoggerBase.d(TAG, "add task : done");
                bulletPara = new SpenBulletParagraph(0, 1, 2);
                bulletPara.Checkout(true);
                break;
            case 1:
                LoggerBase.d(TAG, "add task : todo");
                bulletPara = new SpenBulletParagraph(0, 1, 2);
                break;
            default:
                // Any other type returns the plain newline box with no paragraph.
                break;
        }

        if (bulletPara != null) {
            taskText.appendTextParagraph(bulletPara);
        }

        return taskText;
    }
}
