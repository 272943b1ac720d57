/*
 * Mutable record of one note's server-side state, keyed by document UUID: server resource id,
 * sync-modified and modified times, a deletion flag and a model name. It is filled either all at
 * once by the full constructor or field by field through setters. printServerNoteInfo logs every
 * field.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

public class ServerNoteInfo {

    private static final String TAG = "ServerNoteInfo";

    private String docUuid;
    private String serverResourceId;
    private long syncModifiedTime;
    private long modifiedTime;
    /**
     * Stored as "deleted", but getIsExists and setIsExists expose the inverse. The default false
     * therefore reads as existing.
     */
    private boolean isDeleted;
    private String modelName;

    /**
     * All other fields keep Java defaults: null ids and model name, zero times, not deleted.
     */
    public ServerNoteInfo(String docUuid) {
        this.docUuid = docUuid;
    }

    public void printServerNoteInfo() {
        Debugger.i(TAG, "docUuid = " + docUuid);
        Debugger.i(TAG, "serverResourceId = " + serverResourceId);
        Debugger.i(TAG, "syncModifiedTime = " + syncModifiedTime);
        Debugger.i(TAG, "modifiedTime = " + modifiedTime);
        Debugger.i(TAG, "isDeleted = " + isDeleted);
        // modelName is logged through ComposerLogger.appendAndLog rather than Debugger.i, unlike
        // the other fields.
        ComposerLogger.appendAndLog(new StringBuilder("modelName = "), modelName, TAG);
    }

    public ServerNoteInfo(String docUuid, String serverResourceId, long syncModifiedTime,
            long modifiedTime, boolean isDeleted, String modelName) {
        this.docUuid = docUuid;
        this.serverResourceId = serverResourceId;
        this.syncModifiedTime = syncModifiedTime;
        this.modifiedTime = modifiedTime;
        this.isDeleted = isDeleted;
        this.modelName = modelName;
    }

    /**
     * docUuid stays null until setDocUuid is called, and every other field keeps its default.
     */
    public ServerNoteInfo() {
        // do nothing
    }

    public String getDocUuid() {
        return docUuid;
    }

    /**
     * True unless isDeleted was set by the full constructor or by setIsExists(false).
     */
    public boolean getIsExists() {
        return !isDeleted;
    }

    public String getModelName() {
        return modelName;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    /**
     * Reads serverResourceId; setServerId writes the same field.
     */
    public String getServerId() {
        return serverResourceId;
    }

    public long getSyncModifiedTime() {
        return syncModifiedTime;
    }

    public void setDocUuid(String docUuid) {
        this.docUuid = docUuid;
    }

    /**
     * Passing true clears the deleted flag; passing false sets it.
     */
    public void setIsExists(boolean isExists) {
        this.isDeleted = !isExists;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setServerId(String serverId) {
        this.serverResourceId = serverId;
    }

    public void setSyncModifiedTime(long syncModifiedTime) {
        this.syncModifiedTime = syncModifiedTime;
    }
}
