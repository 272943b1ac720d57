/*
 * The undo side of the shared undo/redo button: it is possible when the presenter reports
 * undoable, and each step calls presenter undo and logs the action.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class RtMenuUndo extends RtMenuUndoRedo {
    private static final String TAG = Logger.createTag("RtMenuUndo");

    public RtMenuUndo(View mRedoBtn) {
        super(mRedoBtn);
    }

    @Override
    public boolean isUndoRedoable() {
        return mPresenter.isUndoable();
    }

    @Override
    public void onUndoRedo() {
        LoggerBase.d(TAG, "onUndoRedo()");
        mPresenter.undo();

        // The same screen and event ids are logged whether or not the note is co-edited, and once
        // for every step, including repeated long-press steps.
        String screenId = "401";
        String eventId = "3405";
        NotesSamsungAnalytics.insertLog(screenId, eventId);
    }
}
