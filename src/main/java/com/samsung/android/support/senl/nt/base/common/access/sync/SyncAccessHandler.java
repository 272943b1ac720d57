/*
 * Routes creation of import document managers through a factory that other code installs with
 * setImportDocumentManagerFactory. The factory must be set before createImportDocumentManager is
 * called.
 */
package com.samsung.android.support.senl.nt.base.common.access.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContractFactory;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;

import java.util.List;

public class SyncAccessHandler {

    private static ImportDocumentManagerContractFactory sImportDocumentManagerContractFactory;

    @NonNull
    public static ImportDocumentManagerContract createImportDocumentManager(@NonNull Context context, List<ImportDocument> importDocuments, @NonNull String title) {
        // Forwards all three arguments unchanged. If no factory has been set, the static field is
        // null and this call throws a NullPointerException.
        return sImportDocumentManagerContractFactory.create(context, importDocuments, title);
    }

    public static void setImportDocumentManagerFactory(@NonNull ImportDocumentManagerContractFactory factory) {
        // There is no first-write guard here, so each call replaces the previous factory.
        sImportDocumentManagerContractFactory = factory;
    }
}
