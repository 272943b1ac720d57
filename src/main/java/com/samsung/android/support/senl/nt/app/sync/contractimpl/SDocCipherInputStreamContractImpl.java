/*
 * Wraps SDocCipherInputStream behind Object handles: createSDocCipherInputStream opens one for a
 * file path with the application context, and close, read and getReservedSize cast the handle back
 * and delegate, so only handles from that method may be passed.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import com.samsung.android.support.senl.document.SDocCipherInputStream;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;

import java.io.IOException;

public class SDocCipherInputStreamContractImpl {
    public Object createSDocCipherInputStream(String filept) throws UnsupportedFileException, IOException {
        return new SDocCipherInputStream(ApplicationManager.getInstance().getAppContext(), filept);
    }

    public void close(Object sDocCipherInputStream) throws IOException {
        ((SDocCipherInputStream) sDocCipherInputStream).close();
    }

    /**
     * Passes bufLen through to the stream's read and returns its result unchanged.
     */
    public int read(Object sDocCipherInputStream, byte[] buffer, int bufLen) throws IOException {
        return ((SDocCipherInputStream) sDocCipherInputStream).read(buffer, bufLen);
    }

    public int getReservedSize(Object sDocCipherInputStream) {
        return ((SDocCipherInputStream) sDocCipherInputStream).getReservedSize();
    }
}
