/*
 * Writes a locked document. The constructor generates a random 256-bit AES file-encryption key and
 * a random IV, and opens an AES/CBC encrypting stream over the target file. Each write passes the
 * bytes through the cipher to the file and also keeps the most recent plaintext in two alternating
 * 4096-byte buffers. Close finishes the ciphertext and wraps the file-encryption key with a PBKDF2
 * key derived from the password and a fresh 32-byte salt. It then builds an end tag from the last
 * buffered plaintext, stores the plaintext size, salt, IV and wrapped key in it, and writes it to
 * the same file. Calls must run as writes first, then close.
 */
package com.samsung.android.support.senl.document;

import android.content.Context;

import com.samsung.android.support.senl.document.component.SDocEndTag;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;
import com.samsung.android.support.senl.document.exception.UnsupportedVersionException;
import com.samsung.android.support.senl.document.util.SDocUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class SDocCipherOutputStream extends SDocCipher {
	private static final String TAG = "SDocCipherOutputStream";
	private String mFilePath = null;
	private FileOutputStream mFos = null;
	private CipherOutputStream mCos = null;
	private Cipher mCipher = null;
	/**
	 * Counts every plaintext byte written; close stores it in the tag as the size at which the
	 * reader stops.
	 */
	private int mTotalSize = 0;
	private byte[] mIV = null;
	private SecretKey mFEK = null;
	/**
	 * The two buffers are used in turn, so once one has filled, together they hold at least the
	 * last 4096 plaintext bytes.
	 */
	private byte[][] mBuf = null;
	/**
	 * mWriteCount counts the buffers filled so far, so mWriteCount % 2 picks the buffer being
	 * filled; mCurWriteSize is how many bytes that buffer holds.
	 */
	private int mWriteCount = 0;
	private int mCurWriteSize = 0;
	private IvParameterSpec mIvParams = null;

	@SuppressWarnings("unused")
	private SDocCipherOutputStream() {
		super(null);
	}

	public SDocCipherOutputStream(Context context, String filePath) throws FileNotFoundException {
		super(context);

		mFos = new FileOutputStream(filePath);

		// 1. generate file-encryption-key
		KeyGenerator fekGen = null;
		try {
			fekGen = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("init() - invalid state 1");
		}
		fekGen.init(CIPHER_KEY_BIT_LENGTH);
		mFEK = fekGen.generateKey();

		// 2. get cipher
		try {
			mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("init() - invalid state 2");
		} catch (NoSuchPaddingException e) {
			throw new IllegalStateException("init() - invalid state 3");
		}

		// 3. set initial-vector
		SecureRandom srnd = new SecureRandom();
		// The IV is one cipher block long, 16 bytes for AES, and is stored in the tag at close so
		// the reader can reuse it.
		mIV = new byte[mCipher.getBlockSize()];
		srnd.nextBytes(mIV);
		mIvParams = new IvParameterSpec(mIV);

		// 4. init cipher
		try {
			mCipher.init(Cipher.ENCRYPT_MODE, mFEK, mIvParams);
		} catch (InvalidKeyException e) {
			throw new IllegalStateException("init() - invalid state 4");
		} catch (InvalidAlgorithmParameterException e) {
			throw new IllegalStateException("init() - invalid state 5");
		}

		mCos = new CipherOutputStream(mFos, mCipher);
		mFilePath = filePath;
		mBuf = new byte[2][SDocCipher.CIPHER_BUF_SIZE];
	}

	/**
	 * Writes size bytes from the start of buf. The loop copies them into the buffers in chunks
	 * that fit the current one, moving to the other buffer whenever one fills.
	 */
	public void write(byte[] buf, int size) throws IOException {
		mCos.write(buf, 0, size);

		mTotalSize += size;

		int curIdx = 0;
		int delSize = size;

		while (delSize > 0) {
			int availabeSize = SDocCipher.CIPHER_BUF_SIZE - mCurWriteSize;

			// For example, starting from empty buffers, writing 5000 bytes fills mBuf[0] with 4096
			// and sets mWriteCount to 1, then puts the remaining 904 in mBuf[1] with mCurWriteSize
			// 904.
			if (availabeSize <= delSize) {
				System.arraycopy(buf, curIdx, mBuf[mWriteCount % 2], mCurWriteSize, availabeSize);
				curIdx += availabeSize;
				delSize -= availabeSize;
				mWriteCount++;
				mCurWriteSize = 0;
			} else {
				System.arraycopy(buf, curIdx, mBuf[mWriteCount % 2], mCurWriteSize, delSize);
				mCurWriteSize += delSize;
				delSize = 0;
			}
		}
	}

	public void close() throws IOException {
		// Closing the cipher stream flushes the final padded block. It must come before mCipher is
		// reinitialised in wrap mode below, because the same Cipher object serves both.
		mCos.close();
		mFos.close();

		// 5. generate salt for the password-based key

		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[32];
		// A new random salt is made on each close and saved in the tag, so the reader can derive
		// the same key from it and the password.
		random.nextBytes(salt);
		PBEKeySpec pbeKeyspec = new PBEKeySpec(mPassword.toCharArray(), salt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);

		// 6. encrypt file-encryption-key: step-1
		SecretKeyFactory factory = null;
		SecretKey secretKey = null;
		try {
			factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("encrypt() - invalid state 7");
		}

		try {
			secretKey = factory.generateSecret(pbeKeyspec);
		} catch (InvalidKeySpecException e) {
			throw new IllegalStateException("encrypt() - invalid state 8");
		}

		try {
			// Wrapping reuses the data IV, the same pairing the reader uses when unwrapping.
			mCipher.init(Cipher.WRAP_MODE, secretKey, mIvParams);
		} catch (InvalidKeyException e) {
			throw new IllegalStateException("encrypt() - invalid state 9");
		} catch (InvalidAlgorithmParameterException e) {
			throw new IllegalStateException("encrypt() - invalid state 10");
		}

		// 6. encrypt file-encryption-key: step-2
		byte[] wrappedFEK = null;
		try {
			wrappedFEK = mCipher.wrap(mFEK);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException("encrypt() - invalid state 11");
		} catch (InvalidKeyException e) {
			throw new IllegalStateException("encrypt() - invalid state 12");
		}

		// 7. add additional data (original-file-size) at file ending-area
		int idx = mWriteCount % 2;

		// Once at least one buffer has filled, the current partial buffer is completed into the
		// last 4096 plaintext bytes: its content is shifted to the end and the front is filled
		// from the tail of the other buffer. With mWriteCount 1 and mCurWriteSize 904, idx is 1,
		// the 904 bytes move to offset 3192, and the last 3192 bytes of mBuf[0] fill the front;
		// System.arraycopy handles the overlapping copy within one array. With mCurWriteSize 0,
		// the whole other buffer is copied. If no buffer ever filled, only the mCurWriteSize bytes
		// written are used.
		if (mWriteCount > 0 && mCurWriteSize < SDocCipher.CIPHER_BUF_SIZE) {
			int missingSize = SDocCipher.CIPHER_BUF_SIZE - mCurWriteSize;
			int alternativeIdx = idx == 0 ? 1 : 0;
			System.arraycopy(mBuf[idx], 0, mBuf[idx], missingSize, mCurWriteSize);
			System.arraycopy(mBuf[alternativeIdx], SDocCipher.CIPHER_BUF_SIZE - missingSize, mBuf[idx], 0, missingSize);
			mCurWriteSize += missingSize;
		}

		String tagFilePath = mFilePath + ".tag";

		try {
			// The tag is first built from those trailing plaintext bytes into a temporary sibling
			// file ending in .tag, then parsed back so the encryption fields can be filled in.
			SDocEndTag.makeFile(mBuf[idx], mCurWriteSize, tagFilePath);
		} catch (UnsupportedFileException e1) {
			throw new IllegalStateException("encrypt() - invalid state 13");
		}

		SDocEndTag tagInfo = new SDocEndTag(null);

		try {
			tagInfo.parse(tagFilePath, true);
		} catch (UnsupportedFileException e) {
			throw new IllegalStateException("encrypt() - invalid state 14");
		}

		// Stores the plaintext size, salt, IV and wrapped key, which SDocCipherInputStream reads
		// back to derive its keys and to stop at the right length.
		tagInfo.setEncryptionInfo(mTotalSize, salt, mIV, wrappedFEK);
		tagInfo.setCreatedTime(tagInfo.getCreatedTime());
		tagInfo.setModifiedTime(tagInfo.getModifiedTime());

		// The tag goes into the encrypted file itself, which is where the reader's parse looks for
		// it.
		tagInfo.writeBytes(mFilePath, true);

		File tagFileToBeDeleted = new File(tagFilePath);

		// A failure to remove the temporary tag file is only logged, and close still returns
		// normally.
		if (tagFileToBeDeleted.exists()) {
			if (!tagFileToBeDeleted.delete()) {
				DocumentLogger.d(TAG, "encrypt() - fail to delete temporary tag file. [" + SDocUtil.logPath(tagFilePath) + "]");
			}
		}
	}
}
