/*
 * Redo variant of RtMenuUndoRedo: availability comes from the presenter's isRedoable, and
 * onUndoRedo logs, calls redo and records an analytics event.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class RtMenuRedo extends RtMenuUndoRedo {
    private static final String TAG = Logger.createTag("RtMenuRedo");

    public RtMenuRedo(View view) {
        super(view);
    }

    @Override
    public boolean isUndoRedoable() {
        return mPresenter.isRedoable();
    }

    @Override
    public void onUndoRedo() {
        LoggerBase.d(TAG, "onUndoRedo()");
        mPresenter.redo();
        // Logged only after redo has been requested, with fixed screen and event codes.
        NotesSamsungAnalytics.insertLog("401", "3406");
    }
}
