/*
 * Holds three versions of a note entity: the working copy, the original baseline it is compared
 * against, and the baseline that came before it as a rollback. isChanged reports whether the
 * working copy differs from the baseline. Subclasses decide how the baseline is refreshed by
 * implementing updateOriginalEntityWithLatest.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.Objects;

public abstract class DocumentEntityContainer implements Parcelable {
    public static final String TAG = ModelLogger.createTag(DocumentEntityContainer.class.getSimpleName());

    private NotesDocumentEntity mRollbackEntity;
    private NotesDocumentEntity mOriginalEntity;
    private NotesDocumentEntity mEntity;

    public DocumentEntityContainer(@NonNull NotesDocumentEntity originalEntity, @NonNull NotesDocumentEntity entity) {
        // Runs before setEntity, and because mOriginalEntity is still null here, the rollback
        // entity starts as null.
        setOriginalEntity(originalEntity);
        setEntity(entity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return original DocumentEntity
     */
    @NonNull
    public NotesDocumentEntity getOriginalEntity() {
        return mOriginalEntity;
    }

    public NotesDocumentEntity getEntity() {
        return mEntity;
    }

    public void setEntity(NotesDocumentEntity entity) {
        mEntity = entity;
    }

    public NotesDocumentEntity getRollbackEntity() {
        return mRollbackEntity;
    }

    private void setRollbackEntity(NotesDocumentEntity documentEntity) {
        mRollbackEntity = documentEntity;
    }

    public void setOriginalEntity(NotesDocumentEntity entity) {
        // Keeps one level of history: the baseline being replaced becomes the rollback, and any
        // older rollback is dropped.
        setRollbackEntity(mOriginalEntity);
        mOriginalEntity = entity;
    }

    /**
     * A method to determine whether the object is changed or not, using override of the equals() method
     */
    public boolean isChanged() {
        // Objects.equals treats two nulls as equal and a single null as unequal, and otherwise
        // defers to the entity's own equals.
        return !Objects.equals(getOriginalEntity(), getEntity());
    }

    /**
     * update Original's latest Entity
     */
    public abstract void updateOriginalEntityWithLatest() throws CloneNotSupportedException;
}
