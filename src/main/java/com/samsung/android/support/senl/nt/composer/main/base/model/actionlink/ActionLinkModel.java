/*
 * Keeps action-link stroke recognition data in step with stroke deletions in a note. While a note
 * is attached through setDoc, the removal listener collects the ids of deleted strokes into a set.
 * updateActionLinkData later drops each recognition entry on a changed page whose representative
 * object uuid is in that set, and then empties the set. release detaches the listener and discards
 * the set, and setDoc calls it first so that only one note is observed at a time.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.actionlink;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class ActionLinkModel {
    private static final String TAG = Logger.createTag(ActionLinkModel.class.getSimpleName());

    private SpenWNote mWNote;

    /**
     * Ids of removed strokes waiting for updateActionLinkData. Because it is a set, a stroke id
     * reported twice is stored once. It is null before setDoc and after release.
     */
    private HashSet<String> mRemovedObjectIdList;


    // ------------------- listeners

    private SpenWNote.ObjectEventListener mObjectEventListener = new SpenWNote.ObjectEventListener() {
        @Override
        public void onObjectAdded(SpenWPage spenWPage, ArrayList<SpenObjectBase> arrayList, int i) {

        }

        @Override
        public void onObjectChanged(SpenWPage spenWPage, SpenObjectChangedInfo spenObjectChangedInfo, int i) {

        }

        @Override
        public void onObjectRemoved(SpenWPage spenWPage, ArrayList<SpenObjectBase> removeObjectList, int i) {
            // Records only stroke ids, and skips every other object type. Events that arrive while
            // the set is null are ignored.
            if (mRemovedObjectIdList == null || removeObjectList == null) {
                return;
            }
            for (final SpenObjectBase object : removeObjectList) {
                if (object instanceof SpenObjectStroke) {
                    mRemovedObjectIdList.add(object.getId());
                }
            }

        }
    };

    // ------------------ lifecycle
    public void onDestroy() {
        // Detaches from the note and discards the pending ids, then drops the listener reference.
        LoggerBase.d(TAG, "onDestroy#");
        release();
        mObjectEventListener = null;

    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        LoggerBase.d(TAG, "onSaveInstanceState#");
    }

    public void restoreState(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "restoreState#");
    }

    // ------------------ public


    public void setDoc(SpenWNote doc) {
        // doc must be non-null because it is used at once. release runs first so that a previously
        // attached note stops reporting into this model, and the new note starts with an empty
        // set.
        LoggerBase.d(TAG, "setDoc#");
        release();
        mWNote = doc;
        mWNote.registerObjectEventListener(mObjectEventListener);
        mRemovedObjectIdList = new HashSet<>();
    }

    public void release() {
        try {
            // Deregistering is skipped for a closed note. Any exception is logged and swallowed,
            // so the set below is still released.
            if (mWNote != null && !mWNote.isClosed()) {
                mWNote.deregisterObjectEventListener(mObjectEventListener);
            }
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("onDestroy#, error "), TAG);
        }
        if (mRemovedObjectIdList != null) {
            mRemovedObjectIdList.clear();
        }
        mRemovedObjectIdList = null;
    }

    public void updateActionLinkData() {
        try {
            // Walks every page but rewrites recognition data only on pages reported as changed.
            // Example: with removed ids {A} and a page holding entries for A and B, only B is kept
            // and removeCnt becomes 1.
            int removeCnt = 0;
            ArrayList<SpenWPage> pageList = mWNote.getPageList();
            for (SpenWPage page : pageList) {
                if (page.isChanged()) {
                    ArrayList<SpenWPage.StrokeRecognitionData> strokeRecognitionList = page.getStrokeRecognitionData();
                    // Entries are removed from a clone while the original list is iterated, which
                    // avoids a ConcurrentModificationException inside the loop.
                    ArrayList<SpenWPage.StrokeRecognitionData> list = (ArrayList<SpenWPage.StrokeRecognitionData>) strokeRecognitionList.clone();
                    for (SpenWPage.StrokeRecognitionData data : strokeRecognitionList) {
                        String repObjectUuid = data.actionLinkData.repObjectUuid;
                        for (String removedId : mRemovedObjectIdList) {
                            if (removedId.equals(repObjectUuid)) {
                                list.remove(data);
                                removeCnt++;
                            }
                        }
                    }
                    page.setStrokeRecognitionData(list);
                }
            }
            // Cleared so the same ids are not applied again on the next update. If an earlier step
            // throws, this is skipped and the ids stay for a later call.
            mRemovedObjectIdList.clear();
            LoggerBase.d(TAG, "updateActionLinkData# " + removeCnt);
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("updateActionLinkData#, error "), TAG);
        }
    }

}
