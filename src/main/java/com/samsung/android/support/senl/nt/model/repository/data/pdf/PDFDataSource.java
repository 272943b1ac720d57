/*
 * Declares a contract with one no-argument method, updateAttachedFile, for implementers to supply.
 */
package com.samsung.android.support.senl.nt.model.repository.data.pdf;

public interface PDFDataSource {
    void updateAttachedFile();
}
