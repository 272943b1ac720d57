/*
 * Wraps SDocCipherOutputStream behind Object handles: create opens one for a file path with the
 * application context, and write and close cast the handle back and delegate.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import com.samsung.android.support.senl.document.SDocCipherOutputStream;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class SDocCipherOutputStreamContractImpl {
    public Object create(String filept) throws FileNotFoundException {
        return new SDocCipherOutputStream(ApplicationManager.getInstance().getAppContext(), filept);
    }

    public void close(Object sDocCipherOutputStream) throws IOException {
        ((SDocCipherOutputStream) sDocCipherOutputStream).close();
    }

    /**
     * Call before close; bufLen is passed to the stream unchanged.
     */
    public void write(Object sDocCipherOutputStream, byte[] buffer, int bufLen) throws IOException {
        ((SDocCipherOutputStream) sDocCipherOutputStream).write(buffer, bufLen);
    }
}
