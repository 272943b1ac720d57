/*
 * Pastes objects restored from a saved file onto a target page at a given position. readyContents
 * restores the list from mRestoreFilePath and, for text-only pastes, reduces it to text. It then
 * applies the co-edit limits, using body-text mode when the path contains "clipdata_bodytext",
 * records any limit hit as an error flag, and posts MESSAGE_PASTE_NEXT_OBJECT unless the task was
 * already released. handleMessage adds the whole list through ObjectManager in one call and then
 * asks the contract to release. release clears the list, removes the cached file for the path and
 * drops the held references.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class PasteObject extends AbsPasteLogic {
    private static final String TAG = Logger.createTag("TaskPaste#PasteObject");

    private final String mRestoreFilePath;
    private final PointF mPastePosition;
    private final int mTargetPageIndex;
    private ComposerModel mComposerModel;
    private ObjectManager mObjectManager;
    private SpenWNote mSpenWNote;
    private List<SpenObjectBase> mObjectList;
    /**
     * When true, readyContents keeps only text-bearing objects before the co-edit limits run.
     */
    private final boolean mIsOnlyText;

    public PasteObject(AbsPasteLogic.Contract contract, Context context, Handler handler,
                       ComposerModel composerModel, ObjectManager objectManager, SpenWNote spenWNote,
                       String path, int targetIdx, PointF pastePosition,
                       boolean isOnlyText) {

        super(contract, context, handler);
        mComposerModel = composerModel;
        mObjectManager = objectManager;
        mSpenWNote = spenWNote;
        mRestoreFilePath = path;
        mTargetPageIndex = targetIdx;
        mPastePosition = pastePosition;
        mIsOnlyText = isOnlyText;
    }

    /**
     * Text boxes are kept but lose all their object spans, shapes stay only when they carry
     * non-empty text, and every other object is dropped through the iterator so that removal
     * during the walk is allowed.
     */
    private void updateObjectListWhenIsOnlyText() {
        if(!mIsOnlyText || mObjectList == null) return;

        // keep text boxes without their spans and shapes that carry text
        Iterator<SpenObjectBase> it = mObjectList.iterator();
        while (it.hasNext()) {
            SpenObjectBase objectBase = it.next();
            if (objectBase.getType() == SpenObjectBase.TYPE_TEXT_BOX) {
                SpenObjectTextBox objectTextBox = (SpenObjectTextBox) objectBase;
                List<SpenObjectSpan> objectSpans = objectTextBox.getObjectSpan();
                if (objectSpans != null && !objectSpans.isEmpty()) {
                    int spancount = objectSpans.size();
                    // Uses the span list and count read before the loop, removing from the last
                    // span to the first.
                    for (int i = 1; i <= spancount; i++) {
                        objectTextBox.removeObjectSpan(objectSpans.get(spancount - i));
                    }
                }
            } else if (!((objectBase.getType() == SpenObjectBase.TYPE_SHAPE
                    && !TextUtils.isEmpty(((SpenObjectShape) objectBase).getText())))) {
                it.remove();
            }
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        handlePasteNextObject(msg);
    }

    private void handlePasteNextObject(@NonNull Message msg) {
        // Messages whose obj is not an Integer are ignored and do not release the task; the index
        // is only logged, because the whole list is added at once.
        if (msg.obj instanceof Integer) {
            int pasteIdx = (int) msg.obj;
            ComposerLogger.i("MESSAGE_PASTE_NEXT_OBJECT# index - ", pasteIdx, TAG);

            // A null list means nothing was restored or the task was released; the contract is
            // still released so the task ends.
            if (mObjectList == null) {
                mContract.release();
                return;
            }
            mObjectManager.addObjects(mTargetPageIndex, mObjectList, mPastePosition);
            mContract.release();
        }
    }

    @Override
    public void readyContents() {
        mObjectList = mSpenWNote.restoreObjectList(mRestoreFilePath);
        updateObjectListWhenIsOnlyText();
        int res = new CoeditRestriction(mComposerModel).applyCoeditRestrictionToObjects(
                mObjectList, mRestoreFilePath.contains("clipdata_bodytext"));
        // Maps the restriction result onto AbsPasteLogic's error flags for the caller to read
        // through getErrorCode.
        if (res == CoeditRestriction.ERR_OVER_MAX_COUNT) {
            setErrorCode(ERROR_TYPE_COEDIT_RESTRICTION);
        } else if (res == CoeditRestriction.ERR_OVER_MAX_COUNT_LARGE_ITEMS) {
            setErrorCode(ERROR_TYPE_COEDIT_RESTRICTION_LARGE_ITEMS);
        }

        if (mObjectList != null) {
            Logger.addFileLog(TAG, "pasteObj:" + mObjectList.size(), 0);
        }
        // Once released, no paste message is posted, so the handler does not run against cleared
        // state.
        if (mIsReleased) {
            return;
        }
        // The obj value 0 is boxed to an Integer, which is what handlePasteNextObject checks for.
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PASTE_NEXT_OBJECT, 0));
    }

    @Override
    public void release() {
        if (mObjectList != null) {
            mObjectList.clear();
            mObjectList = null;
        }

        // Removes the cached file restored from mRestoreFilePath; a failure is only logged and
        // release continues.
        if (mContext != null && !TextUtils.isEmpty(mRestoreFilePath)) {
            LoggerBase.i(TAG, "release# removeCache");
            try {
                SpenWNoteFile.removeClosedCache(mContext, mRestoreFilePath);
            } catch (IOException e) {
                LoggerBase.e(TAG, "release# fail to remove cache.");
            }
        }
        mSpenWNote = null;
        mObjectManager = null;
        mComposerModel = null;
        mContext = null;
    }
}
