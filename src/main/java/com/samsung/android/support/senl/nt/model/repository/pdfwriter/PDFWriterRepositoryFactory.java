/*
 * Builds a PDF writer repository on a Gson-backed store rooted in the application's PDF writer
 * cache folder, making a fresh instance on every call.
 */
package com.samsung.android.support.senl.nt.model.repository.pdfwriter;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.data.repository.pdfwriter.PDFWriterGsonRepository;
import com.samsung.android.support.senl.nt.data.repository.pdfwriter.PDFWriterRepository;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

public class PDFWriterRepositoryFactory {
    public static PDFWriterRepository createPDFWriterRepository() {
        // The cache folder comes from the application context, so callers pass no context of their
        // own.
        String cacheFolder = DocumentCacheUtils.getPDFWriterCacheFolder(BaseUtils.getApplicationContext());
        return new PDFWriterRepository(new PDFWriterGsonRepository(cacheFolder));
    }
}
