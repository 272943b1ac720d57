/*
 * Limits how many bytes of an encrypted document file reach the cipher. It counts the bytes read
 * and reports end of stream once the padded ciphertext length has been consumed, so anything
 * stored after the ciphertext is never passed on.
 */
package com.samsung.android.support.senl.document;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDocCipherBlockInputStream extends BufferedInputStream {
	private int mTotalSize = 0;
	private int mAvailable = 0;

	@SuppressWarnings("unused")
	private SDocCipherBlockInputStream() {
		super(null);
	}

	public SDocCipherBlockInputStream(InputStream in, int totalSize) {
		super(in);

		// Rounds the plaintext size up to the next multiple of 16, always adding 1 to 16 bytes as
		// PKCS7 padding does: 100 gives 112, and 32 gives 48.
		mAvailable = (totalSize + (16 - (totalSize % 16)));
	}

	@Override
	public int read() throws IOException {
		int ret = 0;

		if (mTotalSize >= mAvailable) {
			ret = -1;
		} else {
			mTotalSize++;
			ret = super.read();
		}

		return ret;
	}

	@Override
	public int read(byte[] b, int offset, int length) throws IOException {
		int ret = 0;

		// A request that would pass the limit is shortened to what remains; with nothing left, -1
		// signals end of stream.
		if (mTotalSize + length > mAvailable) {
			length = mAvailable - mTotalSize;

			if (length <= 0) {
				ret = -1;
			} else {
				ret = super.read(b, offset, length);

				mTotalSize += ret;
			}
		} else {
			ret = super.read(b, offset, length);

			mTotalSize += ret;
		}

		return ret;
	}
}
