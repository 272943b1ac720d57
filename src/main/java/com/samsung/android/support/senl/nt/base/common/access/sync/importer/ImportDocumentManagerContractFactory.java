/*
 * Builds an ImportDocumentManagerContract from a context, a list of documents and a string;
 * SyncAccessHandler keeps one instance of this factory and delegates to it.
 */
package com.samsung.android.support.senl.nt.base.common.access.sync.importer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;

import java.util.List;

public interface ImportDocumentManagerContractFactory {
    ImportDocumentManagerContract create(@NonNull Context context, List<ImportDocument> documents, @NonNull String folderUuid);
}
