/*
 * Connects a note to a composer view and drives its setup. init gives the note source to the
 * scroll/zoom controller, and setView supplies the view. initNote then prepares the note, hands
 * the view to that controller, loads the note into the view and attaches listeners. The state
 * manager is built first and passed to the scroll/zoom controller, so saving and restoring covers
 * what that controller records. init and setView must both run before initNote, which dereferences
 * both fields.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerDocInitialization;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.model.ComposerStateManager;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoManager;

public class SimpleComposerViewPresenter {
    private static final String TAG = Logger.createTag("SimpleComposerViewPresenter", "SCV");

    private SimpleComposerViewContract.IView mView;
    private NoteInfoManager mNoteInfoManager;
    /**
     * Set only at the end of initNote, so state saved before the note is set up writes nothing to
     * the bundle.
     */
    private boolean mIsInitialized = false;

    /**
     * Field initializers run in textual order, so the state manager exists before the controller
     * that takes it, and the controller exists before the listener manager built from it.
     */
    private final ComposerStateManager mComposerStateManager = new ComposerStateManager();
    private final SCVScrollZoomController mSCVScrollZoomController = new SCVScrollZoomController(mComposerStateManager);
    private final SCVListenerManager mSCVListenerManager = new SCVListenerManager(mSCVScrollZoomController);

    public SimpleComposerViewContract.ZoomScrollPresenter getSCVScrollZoomController() {
        return mSCVScrollZoomController;
    }

    public void init(NoteInfoManager noteInfoManager) {
        mNoteInfoManager = noteInfoManager;
        mSCVScrollZoomController.init(mNoteInfoManager);
    }

    public void initNote() {
        SpenWNote note = mNoteInfoManager.getNote();
        ComposerDocInitialization.setPageDefaultHeight(note);
        // The controller gets the view before initView runs, so scroll callbacks raised while the
        // view sets itself up find a view already set.
        mSCVScrollZoomController.setView(mView);
        mView.initView(note);
        mSCVListenerManager.init(mView);
        mIsInitialized = true;
    }

    public void onDestroy() {
        // The null check makes a call before setView, or a second call, do nothing, and clearing
        // mView afterwards means the view is released once.
        if (mView != null) {
            mSCVListenerManager.release();
            mView.release();
            mView = null;
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outBundle) {
        if (!mIsInitialized) {
            return;
        }
        mComposerStateManager.onSaveInstanceState(outBundle);
    }

    /**
     * Unlike saving, restoring is not gated on initialization, so it can run before initNote.
     */
    public void restoreState(@NonNull Bundle savedBundle) {
        mComposerStateManager.restoreState(savedBundle);
    }

    public void setView(SimpleComposerViewContract.IView view) {
        mView = view;
    }
}
