/*
 * Drives the simple composer fragment. It takes the fragment-scoped SCVViewModel, stores the open
 * arguments in its NoteInfoManager, and wires a view presenter to that manager.
 * requestLoadDocument reuses a note already held in the ViewModel, or asks DocumentLoadManager to
 * load one and stores it on success. Either way, attachLoadedDoc sets the title, attaches the
 * composer view, initialises the note and applies saved instance state once. Cleanup runs through
 * onDestroy, which clearing the ViewModel also triggers.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.model.DocumentLoadContract;
import com.samsung.android.support.senl.nt.composer.main.simple.model.DocumentLoadManager;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoArgument;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoManager;

public class SimpleComposerFragmentPresenter {
    private static final String TAG = Logger.createTag("SimpleComposerFragmentPresenter",
            "SCV");
    private final Fragment mFragment;
    private final SimpleComposerFragmentContract.IView mView;

    private final SCVViewModel mSCVViewModel;
    private final NoteInfoManager mNoteInfoManager;
    private final DocumentLoadManager mDocumentLoadManager;
    private final SimpleComposerViewPresenter mSimpleComposerViewPresenter;

    private Bundle mSavedInstance;

    public SimpleComposerFragmentPresenter(SimpleComposerFragmentContract.IView view,
            NoteInfoArgument args,
            Bundle savedInstanceState) {

        // The view must be a Fragment, or this cast throws ClassCastException; the fragment also
        // scopes the ViewModel below.
        mFragment = (Fragment) view;
        mView = view;
        mSavedInstance = savedInstanceState;

        // ViewModelProvider returns the same SCVViewModel while the fragment's ViewModelStore
        // lives, which is how requestLoadDocument finds a note loaded by an earlier instance.
        mSCVViewModel = new ViewModelProvider(mFragment).get(SCVViewModel.class);
        // Clearing the ViewModel runs onDestroy, which also removes this listener.
        mSCVViewModel.setOnClearedListener(new SCVViewModel.OnClearedListener() {
            @Override
            public void onCleared() {
                onDestroy();
            }
        });
        mNoteInfoManager = mSCVViewModel.getNoteInfoManager();
        // Replaces any argument kept from an earlier instance with the ones passed now.
        mNoteInfoManager.setNoteInfoArgument(args);

        mDocumentLoadManager = new DocumentLoadManager();

        mSimpleComposerViewPresenter = new SimpleComposerViewPresenter();
        mSimpleComposerViewPresenter.init(mNoteInfoManager);
    }

    public void requestLoadDocument() {
        // A note kept in the ViewModel is attached directly, with no second load through the
        // service.
        if (mNoteInfoManager.getNote() != null) {
            attachLoadedDoc(mNoteInfoManager.getNote());
        } else {
            mDocumentLoadManager.loadDocument(new DocumentLoadContract.IComposer() {
                @Override
                public Activity getActivity() {
                    // requireActivity is called only when the loader asks for the activity, and it
                    // throws IllegalStateException if the fragment is not attached at that moment.
                    return mFragment.requireActivity();
                }
            }, mNoteInfoManager, new DocumentLoadListenerImpl());
        }
    }

    public class DocumentLoadListenerImpl implements DocumentLoadContract.LoadListener {

        @Override
        public void onLoadNoteCompleted(SpenWNote spenWNote) {
            mNoteInfoManager.setNote(spenWNote);
            attachLoadedDoc(spenWNote);
        }

        @Override
        public void onLoadNoteFailed(Throwable throwable) {

        }
    }


    private void attachLoadedDoc(SpenWNote spenWNote) {
        LoggerBase.d(TAG, "attachLoadedDoc# " + mNoteInfoManager.hashCode());
        // A note without a title object shows an empty title.
        mView.updateTitle(spenWNote.getTitle() == null ? "" : spenWNote.getTitle().getText());
        mView.attachComposerView(mSimpleComposerViewPresenter);

        mSimpleComposerViewPresenter.initNote();
        restoreLastState();
    }

    private void restoreLastState() {
        if (mSavedInstance == null) {
            return;
        }

        // The bundle is applied once and then cleared, so a later attach does not restore stale
        // state.
        mSimpleComposerViewPresenter.restoreState(mSavedInstance);
        mSavedInstance = null;
    }

    public void onDestroy() {
        mSCVViewModel.setOnClearedListener(null);
        mSimpleComposerViewPresenter.onDestroy();
        mDocumentLoadManager.onDestroyed();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        mSimpleComposerViewPresenter.onSaveInstanceState(outState);
    }
}
