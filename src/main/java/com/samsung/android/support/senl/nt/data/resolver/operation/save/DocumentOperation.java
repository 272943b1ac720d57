/*
 * Abstract base for an operation applied to a notes document entity: subclasses implement apply
 * and reach the stored context through getContext.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

public abstract class DocumentOperation<Entity extends NotesDocumentEntity> {
    private final Context mContext;

    public DocumentOperation(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so the operation does not
        // hold on to a shorter-lived caller context.
        mContext = context.getApplicationContext();
    }

    public abstract boolean apply(Entity entity);

    @NonNull
    public Context getContext() {
        return mContext;
    }
}
