/*
 * Collects a list of objects, one insert target (either a page or an absolute position) and four
 * insert options, then passes them to SpenNoteObjectInserter in one call from build. Each public
 * constructor sets exactly one target. The single-object constructors wrap the object in a new
 * one-element list. The option setters return this so they can be chained before build, which must
 * come last. Defaults are: fit width off, margin on, fixed max page off and history commit on.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import android.graphics.PointF;

import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class InsertObjectBuilder {
    private static final String TAG = Logger.createTag("ObjectInserterBuilder");

    private SpenNoteObjectInserter mSpenNoteObjectInserter;
    /* insert option */
    private ArrayList<SpenObjectBase> mObjectList;
    private SpenWPage mPage;
    private PointF mPosition;
    private boolean mFitWidth = false;
    private boolean mWithMargin = true;
    private boolean mFixedMaxPage = false;
    private boolean mCommitHistory = true;

    /**
     * Only stores the inserter; the public constructors chain here and then set either mPage or
     * mPosition.
     */
    private InsertObjectBuilder(SpenNoteObjectInserter spenNoteObjectInserter) {
        mSpenNoteObjectInserter = spenNoteObjectInserter;
    }

    public InsertObjectBuilder(SpenNoteObjectInserter spenNoteObjectInserter, SpenWPage page, SpenObjectBase object) {
        // A null object would still give a one-element list holding null, which passes the empty
        // check in build.
        this(spenNoteObjectInserter, page, new ArrayList<>(Arrays.asList(object)));
    }

    public InsertObjectBuilder(SpenNoteObjectInserter spenNoteObjectInserter, SpenObjectBase object, PointF pointF) {
        this(spenNoteObjectInserter, new ArrayList<>(Arrays.asList(object)), pointF);
    }

    public InsertObjectBuilder(SpenNoteObjectInserter spenNoteObjectInserter, SpenWPage page, ArrayList<SpenObjectBase> objectList) {
        this(spenNoteObjectInserter);
        mPage = page;
        mObjectList = objectList;
    }

    public InsertObjectBuilder(SpenNoteObjectInserter spenNoteObjectInserter, ArrayList<SpenObjectBase> objectList, PointF pointF) {
        this(spenNoteObjectInserter);
        mPosition = pointF;
        mObjectList = objectList;
    }

    public SpenWPage build() {
        // A null or empty list returns null without calling the inserter.
        if ((mObjectList == null) || mObjectList.isEmpty()) {
            LoggerBase.e(TAG, "build# mObjectList is null.");
            return null;
        }
        // A page target takes precedence; with the shown constructors only one of mPage and
        // mPosition is ever set.
        if (mPage != null) {
            return mSpenNoteObjectInserter.insertObject(mPage, mObjectList, mFitWidth, mWithMargin, mFixedMaxPage, mCommitHistory);
        }
        if (mPosition != null) {
            return mSpenNoteObjectInserter.insertObject(mObjectList, mPosition, mFitWidth, mWithMargin, mFixedMaxPage, mCommitHistory);
        }

        // Reached when the chosen target itself was passed as null.
        LoggerBase.e(TAG, "build# mPage and mPosition are null.");
        return null;
    }

    public InsertObjectBuilder setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
        return this;
    }

    public InsertObjectBuilder setWithMargin(boolean withMargin) {
        mWithMargin = withMargin;
        return this;
    }

    public InsertObjectBuilder setFixedMaxPage(boolean fixedMaxPage) {
        mFixedMaxPage = fixedMaxPage;
        return this;
    }

    public InsertObjectBuilder setCommitHistory(boolean commitHistory) {
        mCommitHistory = commitHistory;
        return this;
    }
}
