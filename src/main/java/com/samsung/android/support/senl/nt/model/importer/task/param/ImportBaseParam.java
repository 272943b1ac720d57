/*
 * Holds the shared settings for an import task: caller, context, target note entity, source path,
 * folder and note uuids, a uuid pair, a new-note flag and an open mode. Each setter stores its
 * value and returns self(). A subclass that binds T to itself therefore keeps its own type through
 * chained calls such as setUuid(...).setCaller(...) and can still reach its own setters at the end
 * of the chain.
 */
package com.samsung.android.support.senl.nt.model.importer.task.param;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

/**
 * T is the concrete subclass type, and self() must return this for the setter chain to keep that
 * type.
 */
public abstract class ImportBaseParam<T> {
    private Context mAppContext;

    private String mCaller;

    private NotesDocumentEntity mEntity;
    private String mExternalPath;
    private String mFolderUuid;
    private String mUuid;
    private Pair<String, String> mUuidPair;
    /**
     * Defaults to true, so a param counts as a new note unless setIsNew(false) is called.
     */
    private boolean mIsNew = true;
    /**
     * Stays -1 when setOpenMode is never called.
     */
    private int mOpenMode = -1;

    public abstract T self();

    public String getCaller() {
        return mCaller;
    }

    public Pair<String, String> getUuidPair() {
        return mUuidPair;
    }

    public T setUuidPair(Pair<String, String> uuidPair) {
        mUuidPair = uuidPair;
        return self();
    }

    public NotesDocumentEntity getEntity() {
        return mEntity;
    }

    public T setEntity(NotesDocumentEntity entity) {
        mEntity = entity;
        return self();
    }

    public String getExternalPath() {
        return mExternalPath;
    }

    public T setExternalPath(String externalPath) {
        mExternalPath = externalPath;
        return self();
    }

    public String getFolderUuid() {
        return mFolderUuid;
    }

    public T setFolderUuid(String folderUuid) {
        mFolderUuid = folderUuid;
        return self();
    }

    public String getUuid() {
        return mUuid;
    }

    public T setUuid(String uuid) {
        mUuid = uuid;
        return self();
    }

    public int getOpenMode() {
        return mOpenMode;
    }

    public T setOpenMode(int openMode) {
        mOpenMode = openMode;
        return self();
    }

    public boolean isNew() {
        return mIsNew;
    }

    public T setIsNew(boolean isNew) {
        mIsNew = isNew;
        return self();
    }

    public T setContext(Context context) {
        // Only the application context is stored, so the param holds no reference to the Activity
        // or Service passed in. A null context throws NullPointerException here.
        mAppContext = context.getApplicationContext();
        return self();
    }

    public T setCaller(String caller) {
        mCaller = caller;
        return self();
    }

    public Context getContext() {
        return mAppContext;
    }
}
