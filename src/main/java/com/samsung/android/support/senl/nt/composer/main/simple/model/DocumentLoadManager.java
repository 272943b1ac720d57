/*
 * Chooses and owns the data store that loads a note, and relays the store's result to the caller.
 * The first loadDocument call builds the store from the note's arguments and registers this
 * manager as its listener. Results therefore flow from the store to this class and on to the
 * listener given to the latest loadDocument. The open parameters combine the activity's screen
 * width, used as page width, with the note's uuid, path and lock account guid. onDestroyed
 * releases the store, so a later load builds a new one.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.model;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.OpenParam;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.common.SimpleComposerConstant;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

public class DocumentLoadManager implements DocumentLoadContract.LoadListener {
    private static final String TAG = Logger.createTag(DocumentLoadManager.class.getSimpleName(),
            SimpleComposerConstant.TAG_PREFIX);

    private DocumentLoadContract.IDataStore mDataStore;

    private DocumentLoadContract.LoadListener mLoadListener;

    /**
     * Built once and kept across loads: notes that need closing use DocumentLocalStore with the
     * download flag passed on, and all others use DocumentServiceStore. Later arguments cannot
     * change the store type until onDestroyed clears it.
     */
    private void createDataStore(NoteInfoManager noteInfoManager) {
        if (mDataStore == null) {
            NoteInfoArgument arg = noteInfoManager.getNoteInfoArgument();

            if (arg.isNeededClose()) {
                mDataStore = new DocumentLocalStore(arg.isNeededDownload());
            } else {
                mDataStore = new DocumentServiceStore();
            }

            mDataStore.setLoadListener(this);
        }
    }

    public void loadDocument(DocumentLoadContract.IComposer composer, NoteInfoManager noteInfoManager,
                             DocumentLoadContract.LoadListener loadListener) {
        LoggerBase.d(TAG, "loadDocument# " + noteInfoManager.hashCode());
        // Replaced on every call, so a result from an earlier request reaches the newest listener.
        mLoadListener = loadListener;

        createDataStore(noteInfoManager);
        NoteInfoArgument noteInfoArgument = noteInfoManager.getNoteInfoArgument();

        int screenWidth = SpenDocumentDisplayUtils.getScreenWidth(composer.getActivity());

        OpenParam.Builder builder = new OpenParam.Builder();
        OpenParam openParam = builder.setPageWidth(screenWidth)
                .setUuid(noteInfoArgument.getUuid())
                .setDocPath(noteInfoArgument.getPath())
                .setLockAccountGuid(noteInfoArgument.getLockAccountGuid())
                .done();

        mDataStore.loadDocument(composer, openParam);
    }

    public void onDestroyed() {
        if (null == mDataStore) {
            return;
        }

        mDataStore.onDestroyed();
        mDataStore = null;
    }

    @Override
    public void onLoadNoteCompleted(SpenWNote spenWNote) {
        LoggerBase.d(TAG, "onLoadNoteCompleted# ");
        // Requires a prior loadDocument call, which sets mLoadListener.
        mLoadListener.onLoadNoteCompleted(spenWNote);
    }

    @Override
    public void onLoadNoteFailed(Throwable throwable) {
        LoggerBase.d(TAG, "onLoadNoteCompleted# ");
        mLoadListener.onLoadNoteFailed(throwable);
    }
}
