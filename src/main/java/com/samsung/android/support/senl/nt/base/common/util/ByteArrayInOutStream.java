package com.samsung.android.support.senl.nt.base.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ByteArrayInOutStream extends ByteArrayOutputStream {
    /*
     * Hands the written bytes over as an InputStream without copying them;
     * this stream's own buffer is released afterwards.
     */
    public ByteArrayInputStream getInputStream() {
        // Call this once, after all writes. buf is null afterwards, so this stream cannot be
        // written or converted again.
        ByteArrayInputStream bs = new ByteArrayInputStream(buf, 0, count);
        buf = null;
        return bs;
    }
}
