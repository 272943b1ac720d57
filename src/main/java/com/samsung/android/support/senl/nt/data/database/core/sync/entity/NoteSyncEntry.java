/*
 * Sync view of a notes document that adds a client modified time and its own server id field to
 * the parent entity.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.Objects;

public class NoteSyncEntry extends NotesDocumentEntity {
    private long clientModifiedTime;
    private String serverId;

    /**
     * Requires parent equality plus matching clientModifiedTime and serverId; serverId uses
     * Objects.equals, so two nulls match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoteSyncEntry)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        NoteSyncEntry that = ((NoteSyncEntry) obj);
        return this.getClientModifiedTime() == that.getClientModifiedTime()
                && Objects.equals(this.getServerId(), that.getServerId());
    }

    public long getClientModifiedTime() {
        return clientModifiedTime;
    }

    /**
     * Overrides the parent accessor pair to read and write this class's own field, so the parent's
     * server id storage is not used.
     */
    @Override
    public String getServerId() {
        return serverId;
    }

    /**
     * Hash stays the parent's: objects that are equal here are also equal in the parent, so their
     * hashes still match.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setClientModifiedTime(long clientModifiedTime) {
        this.clientModifiedTime = clientModifiedTime;
    }

    @Override
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
