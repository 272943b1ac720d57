/*
 * Runs one open-save-close pass on a note's document through a bound document service, reporting
 * each stage to a Listener. The constructor starts binding. onServiceConnected subscribes and
 * calls execute, which proceeds only once a listener and the service are both present. The open
 * callback chains straight into a save. Every save outcome closes the document and then disconnect
 * unbinds, while an open failure disconnects without a close. setSubscriptionId must be called
 * before the binding completes to have any effect. setUuid and setListener must be called before
 * execute goes ahead.
 */
package com.samsung.android.support.senl.nt.model.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenDocumentRepositoryFactory;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenWordDocRepository;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceBinder;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;

public class DocumentUpdateHelper {
    private static final String TAG = ModelLogger.createTag("DocumentUpdateHelper");

    private final Context mAppContext;
    /**
     * Read only inside onServiceConnected, so a value set after the binding has completed is never
     * used for the subscription.
     */
    private DocumentSubscriptionId mSubscriptionId = DocumentSubscriptionId.DOCUMENT_SERVICE_ID;
    private ServiceConnection mConnection;
    private IDocumentServiceWrapper mService;
    /**
     * Empty until setUuid is called; execute resolves this uuid to a stored path and stops if none
     * is found.
     */
    private String mUuid = "";
    private Listener mListener;
    /**
     * Set by the first execute that passes its checks and never cleared afterwards, so a helper
     * runs at most one open-save cycle.
     */
    private boolean mIsRunning;

    public DocumentUpdateHelper(Context context) {
        // Keeps the application context rather than the caller's, and uses it both to bind here
        // and to unbind in disconnect.
        mAppContext = context.getApplicationContext();
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Subscribes with whatever mSubscriptionId holds at this moment, then tries to
                // start; if no listener is set yet, execute returns early and the caller must call
                // execute again later.
                mService = ((IDocumentServiceBinder) service).subscribe(DocumentSubscriptionId.DOCUMENT_SERVICE_ID.getUser(), mSubscriptionId);

                execute();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The service went away; drop the reference to it.
                mService = null;
            }
        };

        // BIND_AUTO_CREATE creates the service automatically while the binding exists.
        mAppContext.bindService(new Intent(mAppContext, NotesWordDocumentService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each completion path in execute ends here; clearing mListener makes any callback that
     * arrives afterwards skip its listener notification.
     */
    public void disconnect() {
        mAppContext.unbindService(mConnection);
        mConnection = null;
        mListener = null;
    }

    public void execute() {
        // Returns early when called from onServiceConnected before setListener, or when called
        // before the service is connected; a later call goes ahead once both are present.
        if (mIsRunning || mListener == null || mService == null) {
            return;
        }
        mIsRunning = true;

        // Open success leads to saveDocument; open failure reports onFailed and disconnects, with
        // no close because no document was returned.
        NotesDocumentCompletionListener documentCompletionListener = new NotesDocumentCompletionListener<ISpenDocument>() {
            @Override
            public void completed(@NonNull NotesDocument<ISpenDocument> result, @NonNull String uuid) {
                ComposerLogger.logEvent("open$completed, uuid : ", uuid, TAG);
                if (mListener != null) {
                    mListener.onOpen(result, uuid);
                }

                // Runs only after onOpen has returned, so the listener sees the opened document
                // before it is saved.
                saveDocument(result);
            }

            private void saveDocument(NotesDocument<ISpenDocument> result) {
                mService.save(result, false, false, new NotesDocumentCompletionListener<ISpenDocument>() {
                    @Override
                    public void completed(@NonNull NotesDocument<ISpenDocument> result, @NonNull String uuid) {
                        ComposerLogger.logEvent("save$completed, uuid : ", uuid, TAG);
                        if (mListener != null) {
                            mListener.onSave(result, uuid);
                        }

                        // The document is closed after the listener has received onSave, and the
                        // helper unbinds only after that.
                        mService.close(result, null);
                        disconnect();
                    }

                    @Override
                    public void failed(Throwable exc, String uuid) {
                        LoggerBase.i(TAG, "save$failed, uuid : " + uuid + ", exc : " + exc);
                        if (mListener != null) {
                            mListener.onFailed(uuid);
                        }

                        // The failure path also closes the opened document before unbinding, the
                        // same as the success path.
                        mService.close(result, null);
                        disconnect();
                    }
                });
            }

            @Override
            public void failed(Throwable exc, String uuid) {
                LoggerBase.i(TAG, "open$failed, uuid : " + uuid + ", exc : " + exc);
                if (mListener != null) {
                    mListener.onFailed(uuid);
                }

                disconnect();
            }
        };

        // Looks up the file path for mUuid; a null or empty path ends execute here with no
        // listener callback at all.
        String documentPath = NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentDataRepository().getPath(mUuid);
        if (TextUtils.isEmpty(documentPath)) {
            return;
        }

        // The repository is built for this uuid and path under the current subscription id, with
        // an empty string and null for two of the factory's other arguments.
        SpenDocumentRepositoryFactory repositoryFactory = SpenDocumentRepositoryFactory
                .newInstance(mUuid, "", documentPath, null, TAG, mSubscriptionId);
        SpenWordDocRepository repository = repositoryFactory.createWordDocRepository();
        mService.open(repository, documentCompletionListener);
    }

    public DocumentUpdateHelper setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    public DocumentUpdateHelper setUuid(String uuid) {
        this.mUuid = uuid;
        return this;
    }

    public DocumentUpdateHelper setSubscriptionId(DocumentSubscriptionId subscriptionId) {
        this.mSubscriptionId = subscriptionId;
        return this;
    }

    /**
     * For one run, the callbacks arrive as onOpen then onSave on success, or as onFailed with the
     * uuid when open or save fails.
     */
    public interface Listener {
        void onOpen(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid);

        void onSave(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid);

        void onFailed(@NonNull String uuid);
    }
}
