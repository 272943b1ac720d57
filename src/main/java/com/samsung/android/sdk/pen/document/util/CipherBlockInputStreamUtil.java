package com.samsung.android.sdk.pen.document.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads only the AES blocks of a locked file: the cipher text of a plain size of n bytes is the
 * n bytes padded (PKCS7) to the next whole 16-byte block, and what follows it (the end tag) is not
 * handed to the cipher.
 */
public class CipherBlockInputStreamUtil extends FilterInputStream {
    private static final int BLOCK_SIZE = 16;

    private long mRemaining;

    public CipherBlockInputStreamUtil(InputStream in, int plainSize) {
        super(in);
        mRemaining = ((long) plainSize / BLOCK_SIZE + 1) * BLOCK_SIZE;
    }

    @Override
    public int read() throws IOException {
        if (mRemaining <= 0) {
            return -1;
        }
        int b = super.read();
        if (b != -1) {
            mRemaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (mRemaining <= 0) {
            return -1;
        }
        int read = super.read(b, off, (int) Math.min(len, mRemaining));
        if (read > 0) {
            mRemaining -= read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(Math.min(n, mRemaining));
        mRemaining -= skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(super.available(), mRemaining);
    }
}
