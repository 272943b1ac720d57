/*
 * No-op implementation of the pen note history listener: every callback ignores its arguments.
 * Subclasses can override only the commit, undo, redo, availability or pre-submit events they
 * need.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public class HistoryEventListenerAdapter implements  SpenWNote.HistoryEventListener {
    @Override
    public void onPreSubmit(SpenWNote spenWNote, SpenObjectBase spenObjectBase, int textLength, int start, int end) {

    }

    @Override
    public void onCommit(SpenWNote spenWNote) {

    }

    @Override
    public void onUndo(SpenWNote spenWNote) {

    }

    @Override
    public void onRedo(SpenWNote spenWNote) {

    }

    @Override
    public void onUndoable(SpenWNote spenWNote, boolean b) {

    }

    @Override
    public void onRedoable(SpenWNote spenWNote, boolean b) {

    }
}
