/*
 * Chooses the save operation for a document type: DocumentType.SDOC gets an SDocSaveOperation, and
 * every other value gets a WDocSaveOperation, both built with the given context.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.operation.constants.DocumentType;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.SDocSaveOperation;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.SaveOperation;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.WDocSaveOperation;

public class NotesDocumentOperationProcessor {
    public static SaveOperation<NotesDocumentEntity, Object> createSaveOperation(@NonNull Context context, @NonNull DocumentType type) {
        // The raw SaveOperation cast lets either concrete class be returned as
        // SaveOperation<NotesDocumentEntity, Object>, and the equality test sends any non-SDOC
        // value to the WDoc branch.
        return (SaveOperation) (type == DocumentType.SDOC ? new SDocSaveOperation(context) : new WDocSaveOperation(context));
    }
}
