/*
 * Builds a composer model whose view state and save model both start non-editable. It carries the
 * old document UUID from the launching intent into the document repository whenever a document
 * state is set.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.model;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class OldComposerModel extends ComposerModel {

    private String mOldDocUuid;

    public OldComposerModel(Activity activity) {
        super(activity);
        
        mState.setEditable(false);
        mComposerSaveModel.setEditable(false);

        // When there is no intent, mOldDocUuid stays null and setDocState passes null to
        // setOldUuid.
        if (activity.getIntent() != null) {
            mOldDocUuid = activity.getIntent().getStringExtra("sdoc_old_uuid");
        }
    }

    @Override
    public void setDocState(NotesDocument<SpenWordDocument> doc) {
        super.setDocState(doc);
        // A null document still reaches the base class, but the repository updates are skipped.
        if (doc != null) {
            doc.getDocumentRepository().setOldUuid(mOldDocUuid);
            doc.getDocumentRepository().removeSaveStrategy(128);
        }
    }
}
