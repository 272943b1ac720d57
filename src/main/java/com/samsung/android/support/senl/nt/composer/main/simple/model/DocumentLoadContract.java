/*
 * Declares how a note is loaded: a data store loads a document for a composer that supplies its
 * activity, and reports the loaded SpenWNote or the failure to a LoadListener.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.model;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.OpenParam;

public interface DocumentLoadContract {
    interface IDataStore {
        void loadDocument(IComposer composer, OpenParam param);

        void onDestroyed();

        void setLoadListener(LoadListener loadListener);
    }

    interface IComposer {
        Activity getActivity();
    }

    interface LoadListener {
        void onLoadNoteCompleted(SpenWNote note);

        void onLoadNoteFailed(Throwable throwable);
    }
}
