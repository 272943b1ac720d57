/*
 * Loads a note document through the bound NotesWordDocumentService and hands the result to a load
 * listener. loadDocument records the open parameters and binds the service. When the binder
 * arrives, the connection subscribes, keeps the returned wrapper and subscription id, and opens
 * the document. Opening first tries the service cache and, if that fails, opens the repository
 * directly, so only the second failure reaches onLoadNoteFailed. onDestroyed unsubscribes and
 * unbinds, and it relies on loadDocument having set the composer first.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.OpenParam;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity.WordDocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceBinder;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;

class DocumentServiceStore implements DocumentLoadContract.IDataStore {
    private static final String TAG = Logger.createTag("DocumentServiceStore", "SCV");

    private DocumentLoadContract.IComposer mComposer;
    private OpenParam mOpenParam;
    private DocumentLoadContract.LoadListener mLoadListener;
    private IDocumentServiceWrapper mService;
    /**
     * Null on the first subscribe. After that it holds the user id returned by the service and is
     * passed back on each later subscribe, such as when the service connects again.
     */
    private DocumentSubscriptionId mSubscriptionId;
    private ServiceConnection mConnection;

    public DocumentServiceStore() {
    }

    @Override
    public void loadDocument(DocumentLoadContract.IComposer composer, OpenParam noteInfo) {
        // Stored before binding because openDocument reads it later from the connection callback.
        mOpenParam = noteInfo;
        connect(composer);
    }

    private void connect(DocumentLoadContract.IComposer composer) {
        mComposer = composer;
        // A new connection is made on each call, so mConnection names the last one, and that is
        // the one disconnect unbinds.
        mConnection = new DocumentServiceConnection();

        Context activity = mComposer.getActivity();
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callbacks
        // arrive later on the main thread, not during this call.
        activity.bindService(new Intent(activity, NotesWordDocumentService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyed() {
        disconnect(mComposer.getActivity());
    }

    private void disconnect(Context context) {
        // mService is only set after a successful subscribe. A bind that never connected, or whose
        // service dropped, skips unsubscribe but is still unbound.
        if (mService == null) {
            LoggerBase.d(TAG, "disconnect# service is not connected");
        } else {
            LoggerBase.d(TAG, "disconnect# unsubscribe service");
            mService.unsubscribe();
        }

        // unbindService throws IllegalArgumentException for a connection that is not bound, for
        // example on a second onDestroyed; that case is only logged.
        try {
            context.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "disconnect unbindService", e);
        }
    }

    /**
     * Results that arrive before a listener is set are dropped, since both result paths check the
     * listener for null.
     */
    @Override
    public void setLoadListener(DocumentLoadContract.LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public class DocumentServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LoggerBase.d(TAG, "onServiceConnected");
            // When CommonUtil reports the activity as unavailable, nothing is subscribed, mService
            // stays null and no document is opened.
            if (CommonUtil.isNotAvailableActivity(mComposer.getActivity())) {
                LoggerBase.e(TAG, "onServiceConnected# not available activity");
                return;
            }
            if (iBinder instanceof IDocumentServiceBinder) {
                // Subscribes as the composer user, passing the id from an earlier subscribe when
                // there is one.
                mService = ((IDocumentServiceBinder) iBinder)
                        .subscribe(DocumentSubscriptionId.COMPOSER_SERVICE_ID.getUser(),
                                mSubscriptionId);
                mSubscriptionId = mService.getUser();
                // Runs on every connection, so a reconnect after onServiceDisconnected opens the
                // document again.
                openDocument();
            } else {
                LoggerBase.e(TAG, "wrong type" + iBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LoggerBase.d(TAG, "onServiceDisconnected");
            // Only drops the wrapper; the binding itself stays registered, so disconnect still
            // unbinds it.
            mService = null;
        }
    }

    private void openDocument() {
        LoggerBase.d(TAG, "openDocument# " + mOpenParam.getUuid());
        // The repository is built for the subscribed user and is reused by the fallback open in
        // OpenCacheListener.
        DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> documentRepository =
                mOpenParam.makeDocRepository("DocumentServiceConnection", mService.getUser());

        mService.openCache(documentRepository, new OpenCacheListener(documentRepository));
    }

    /**
     * First attempt: a cache hit completes the load, while a miss or error falls back to a full
     * open with the same repository.
     */
    public class OpenCacheListener extends
            NotesDocumentCompletionListener<SpenWordDocument> {
        DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> mDocumentRepository;

        public OpenCacheListener(
                DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> documentRepository) {
            mDocumentRepository = documentRepository;
        }

        @Override
        public void completed(@NonNull NotesDocument<SpenWordDocument> noteDocument,
                @NonNull String documentUrl) {
            onLoadDocCompleted(noteDocument);
        }

        @Override
        public void failed(Throwable throwable, String uuid) {
            mService.open(mDocumentRepository, new OpenDocumentListener());
        }
    }

    /**
     * Second attempt; its failure is the only one reported to the load listener.
     */
    public class OpenDocumentListener extends NotesDocumentCompletionListener<SpenWordDocument> {
        @Override
        public void completed(@NonNull NotesDocument<SpenWordDocument> noteDocument,
                @NonNull String documentUrl) {
            onLoadDocCompleted(noteDocument);
        }

        @Override
        public void failed(Throwable throwable, String uuid) {
            onLoadDocFailed(throwable, uuid);
        }
    }

    private void onLoadDocCompleted(NotesDocument<SpenWordDocument> noteDocument) {
        LoggerBase.d(TAG, "onLoadDocCompleted# " + noteDocument.getUuid());
        if (mLoadListener != null) {
            // Passes the document returned by getDoc, not the NotesDocument wrapper.
            mLoadListener.onLoadNoteCompleted(noteDocument.getDoc());
        }
    }

    private void onLoadDocFailed(Throwable throwable, String uuid) {
        // The uuid is not forwarded; the listener receives only the throwable.
        LoggerBase.e(TAG, "onLoadDocFailed# " + throwable);
        if (mLoadListener != null) {
            mLoadListener.onLoadNoteFailed(throwable);
        }
    }
}
