/*
 * Supplies the import manager for sync. Each create call returns a new ImportDocumentManager for
 * the given items and tile path, so no state is shared between imports.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContractFactory;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;

import java.util.List;

import importer.ImportDocumentManager;

public class ImportDocumentManagerContractFactoryImpl implements ImportDocumentManagerContractFactory {

    @Override
    public ImportDocumentManagerContract create(
            @NonNull Context context, List<ImportDocument> itemsToImport, @NonNull String tilePath) {
        // The constructor takes the tile path before the item list, the reverse of this method's
        // parameter order.
        return new ImportDocumentManager(context, tilePath, itemsToImport);
    }
}
