/*
 * Builds a multi-page word note from converted content by wrapping a SpenWNote and tracking the
 * page added last. appendPage creates a page and makes it current. Object appends, removals,
 * transfers and background changes then go to that page, and they do nothing before the first
 * appendPage. The note's default page size comes from the constructor. getPageWidth and
 * getBackgroundColorPage read the current page, so they need appendPage to have run.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notecomposer;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.INoteComposer;

import java.io.File;
import java.util.ArrayList;

public class MultiPageNoteComposer implements INoteComposer {
    private static final String TAG = "MultiPageNoteComposer";
    private SpenWNote mWNote;
    private SpenWPage mWPage;

    /**
     * Width and height become the note's default page size, which getWidth and getHeight report
     * back; each later page passes its own size to appendPage.
     */
    public MultiPageNoteComposer(@NonNull SpenWNote spenWNote, int width, int height) {
        mWNote = spenWNote;
        mWNote.setPageDefaultWidth(width);
        mWNote.setPageDefaultHeight(height);
    }

    @Override
    public void appendObject(SpenObjectBase objectBase) {
        if (mWPage != null) {
            mWPage.appendObject(objectBase);
        }
    }

    @Override
    public void appendObjects(ArrayList<SpenObjectBase> objectBaseArrayList) {
        if (mWPage != null) {
            mWPage.appendObjectList(objectBaseArrayList);
        }
    }

    @Override
    public SpenWPage appendPage(int width, int height) {
        // Each call replaces the current page, so later object calls reach only the newest page.
        mWPage = mWNote.appendPage(width, height);
        return mWPage;
    }

    @Override
    public int getBackgroundColorPage() {
        return mWPage.getBackgroundColor();
    }

    @Override
    public String getCachePath() {
        // A separator is appended so callers can add a file name directly.
        return mWNote.getInternalTempDirectory() + File.separator;
    }

    @Override
    public int getHeight() {
        return mWNote.getPageDefaultHeight();
    }

    @Override
    public ArrayList<SpenObjectBase> getObjectList() {
        // Returns null, not an empty list, when no page has been added yet.
        if (mWPage != null) {
            return mWPage.getObjectList();
        }

        return null;
    }

    @Override
    public SpenWPage getPage(int idx) {
        // Reads a page by index without changing the current page.
        return mWNote.getPage(idx);
    }

    @Override
    public int getPageWidth() {
        return mWPage.getWidth();
    }

    @NonNull
    @Override
    public SpenWNote getWNote() {
        return mWNote;
    }

    @Override
    public int getWidth() {
        return mWNote.getPageDefaultWidth();
    }

    @Override
    public void release() {
        // Only drops the references; after this, any method that uses mWNote throws
        // NullPointerException.
        mWNote = null;
        mWPage = null;
    }

    @Override
    public void removeObject(SpenObjectBase objectBase) {
        if (mWPage != null) {
            mWPage.removeObject(objectBase);
        }
    }

    @Override
    public void setBackgroundForPage(int colorPage, String backgroundImagePage, int
            backgroundImageModePage) {
        LoggerBase.d(TAG, "set background - colour : " + colorPage + " - image path : " +
                LoggerBase.getEncode(backgroundImagePage) + " - imageMode : "
                + backgroundImageModePage);

        if (mWPage != null) {
            // The color is always applied. The image, its mode and the template are set only when
            // a path is given, and in that case the note's background inversion is turned off.
            mWPage.setBackgroundColor(colorPage);

            if (backgroundImagePage != null) {
                mWPage.setBackgroundImage(backgroundImagePage);
                mWPage.setBackgroundImageMode(backgroundImageModePage);
                mWPage.setTemplateType(12);
                mWPage.setTemplateURI(backgroundImagePage);
                mWNote.invertBackgroundColor(false);
            }
        }
    }

    @Override
    public void setBodyTextFontSizeDelta() {
        mWNote.setBodyTextFontSizeDelta(0);
    }

    @Override
    public void setTitle(String title) {
        mWNote.getTitle().setText(title);
    }

    @Override
    public void transferObject(SpenPageDoc srcPageDoc) {
        LoggerBase.d(TAG, "transfer Object");
        PointF point = new PointF(0.0f, 0.0f);

        if (mWPage != null) {
            // Scale 1.0 and offset (0, 0) copy the source page's objects at their original size
            // and position.
            mWPage.transferObjects(srcPageDoc, 1.0f, point);
        }
    }

}
