/*
 * Lets an implementer hand out its notes document, typed over the pen word document, through a
 * single accessor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.common;

import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public interface IModelParent {
    NotesDocument<SpenWordDocument> getDocState();
}
