package com.samsung.android.app.notes.sync.db;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceBinder;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;

import java.io.File;
import java.io.IOException;

/**
 * Saves notes that sync or sharing brought down, as the sync service user of the app's document
 * service: it asks the service whether a note open in the editor may be replaced, then stores the
 * note's entity with the downloaded file as its document.
 */
public class SyncSaveDocumentManager {
    private static final String TAG = "SyncSaveDocumentManager";
    /** The app's document service (NotesWordDocumentService), bound by its name. */
    private static final String DOCUMENT_SERVICE = "com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService";
    private static final long CONNECT_TIMEOUT_MILLIS = 5000L;
    public final Object lock = new Object();
    public IDocumentServiceWrapper service;
    private final Context mContext;
    private ServiceConnection mConnection;

    public SyncSaveDocumentManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void connect() {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                synchronized (lock) {
                    service = ((IDocumentServiceBinder) binder).subscribe(DocumentSubscriptionId.SYNC_SERVICE_ID.getUser(),
                            DocumentSubscriptionId.SYNC_SERVICE_ID);
                    lock.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (lock) {
                    service = null;
                }
            }
        };
        mContext.bindService(new Intent().setClassName(mContext, DOCUMENT_SERVICE), mConnection, Context.BIND_AUTO_CREATE);
        // A sync or share worker asks the service right after connecting: it waits for it here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            awaitConnection(CONNECT_TIMEOUT_MILLIS);
        }
    }

    /** Waits up to timeoutMillis for the document service; false when it did not come. */
    public boolean awaitConnection(long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1000000L;
        synchronized (lock) {
            try {
                for (long left = timeoutMillis; service == null && left > 0; left = (end - System.nanoTime()) / 1000000L) {
                    lock.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return service != null;
        }
    }

    /** Starts a batch of saves: binds the document service. */
    public void begin() {
        connect();
    }

    /** Ends the batch: lets the service go. */
    public void end() {
        disconnect();
    }

    public void disconnect() {
        if (mConnection != null) {
            mContext.unbindService(mConnection);
            mConnection = null;
        }
        synchronized (lock) {
            // the sync no longer uses the service: it may stop once nobody else does
            if (service != null) {
                service.unsubscribe();
            }
            service = null;
        }
    }

    /** Not connected counts as not ready: the note may be open in the editor. */
    public boolean isReadyToReplaceOriginalDocument(String uuid) {
        synchronized (lock) {
            if (service == null) {
                LoggerBase.w(TAG, "isReadyToReplaceOriginalDocument, mService is not connected yet");
                return false;
            }
            return service.askForReadyToReplaceOriginalDocument(uuid);
        }
    }

    /**
     * Packs the note's folder that the sync wrote (a WDoc) into the note's file, then stores the
     * note's entity with it, as a new note or over the old one, with its server id; the folder goes
     * once it is stored.
     */
    public boolean saveWDocFileSync(String wdocPath, boolean isNew, NotesDocumentEntity entity) throws IOException {
        File noteFile = new File(entity.getFilePath());
        File parent = noteFile.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("saveWDocFileSync : no folder for " + noteFile);
        }
        try {
            SpenWNote.makeFile(wdocPath, noteFile.getPath());
        } catch (Exception e) {
            throw e instanceof IOException ? (IOException) e : new IOException("saveWDocFileSync : " + e, e);
        }
        saveDocument(noteFile.getPath(), isNew, entity);
        // the note's id on the server stays in its sync info
        NotesDataRepositoryFactory.newInstance(mContext).createSyncNoteDataRepository().updateNoteServerId(entity.getUuid(), entity.getServerId());
        FileUtils.deleteFile(new File(wdocPath));
        return true;
    }

    /**
     * Stores the note with the file at filePath as its document, as a new note or over the old one,
     * with the title, text and times that the document holds, as the editor's save does. A document
     * that came down beside the note's own path (the entity's) takes that path.
     */
    public void saveDocument(String filePath, boolean isNew, NotesDocumentEntity entity) {
        String notePath = entity.getFilePath();
        if (notePath == null || notePath.equals(filePath) || !new File(filePath).renameTo(new File(notePath))) {
            entity.setFilePath(filePath);
        }
        SpenWNote note = null;
        try {
            note = new SpenWNote(mContext, entity.getFilePath(), mContext.getResources().getDisplayMetrics().widthPixels,
                    3000, true, false, false);
            if (DocumentWriteResolver.save(mContext, isNew, entity.getFilePath(), entity, note, null, true, TAG)) {
                return;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "saveDocument, the document can't be read : " + e);
        } finally {
            try {
                if (note != null) {
                    note.close(true);
                }
            } catch (IOException e) {
                LoggerBase.e(TAG, "saveDocument, close : " + e);
            }
        }
        NotesDocumentRepository repository = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository();
        if (isNew) {
            repository.insert(entity);
        } else {
            repository.update(entity);
        }
    }
}
