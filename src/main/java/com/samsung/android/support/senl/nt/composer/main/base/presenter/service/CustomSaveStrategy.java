/*
 * Save hooks for a document repository in which only onClose has behaviour; it sets or clears
 * numeric save-strategy values on the repository based on how the closing document changed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class CustomSaveStrategy {

    public void onCacheLoadFailed(DocumentRepository repository) {

    }

    public void onOpen(DocumentRepository repository) {

    }

    public void onSave(DocumentRepository repository) {

    }

    public void onSaveCache(DocumentRepository repository) {

    }

    public void onClose(DocumentRepository repository, NotesDocument<SpenWordDocument> doc) {
        // When 4096 is not set, 1024 is removed first, which then steers the 2048 choice below.
        if (!repository.checkSaveStrategy(4096)) {
            repository.removeSaveStrategy(1024);
        }

        // && binds tighter than ||, so isSaveCache() alone is enough. Example: no cache save,
        // content changed, thumbnail not the only change gives true; content changed only in the
        // thumbnail gives false.
        if (doc.isSaveCache() || doc.isContentChanged() && !doc.isChangedOnlyThumbnail()) {
            if (repository.checkSaveStrategy(1024)) {
                repository.removeSaveStrategy(2048);
            } else {
                repository.addSaveStrategy(2048);
            }

            // This can hold only on the isSaveCache() path, since the other path requires a change
            // beyond the thumbnail.
            if (!doc.isEntityChanged() && doc.isChangedOnlyThumbnail()) {
                repository.addSaveStrategy(8192);
            }
        } else {
            repository.removeSaveStrategy(2048);
        }
    }
}
