/*
 * Holds what the encrypting and decrypting streams share: the PBKDF2 key length and iteration
 * count, the 4096-byte buffer size, and the password, read at construction as the first user code
 * from SDocLocker.
 */
package com.samsung.android.support.senl.document;

import android.content.Context;

public class SDocCipher {
	static final int CIPHER_KEY_BIT_LENGTH = 256;
	static final int CIPHER_INTERATION_COUNT = 4000;
	String mPassword = null;
	static final int CIPHER_BUF_SIZE = 1024 * 4;

	public SDocCipher(Context context) throws IllegalStateException {
		if (context == null) {
			throw new IllegalStateException("SDocCipher() - context can not be null.");
		}
		mPassword = new SDocLocker(context).getUserCode()[0];
	}
}
