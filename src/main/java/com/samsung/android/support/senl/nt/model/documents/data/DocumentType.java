/*
 * Enumerates three pen document format kinds.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

public enum DocumentType {
    SPEN_SDOC,
    SPEN_NOTE_DOC,
    SPEN_SDOCX
}
