/*
 * Opens a locked document for decryption. The constructor reads the file's end tag for the salt,
 * IV, wrapped key and plaintext size. It derives a password key with PBKDF2, unwraps the
 * file-encryption key with it, and sets up an AES/CBC decrypting stream over the file, limited by
 * SDocCipherBlockInputStream to the padded ciphertext length. Callers then call read until it
 * returns -1, and finally close, which closes the three nested streams from outermost to
 * innermost. Each caught crypto or file-open failure during setup is rethrown as
 * InvalidPasswordException.
 */
package com.samsung.android.support.senl.document;

import android.content.Context;

import com.samsung.android.support.senl.document.component.SDocEndTag;
import com.samsung.android.support.senl.document.exception.InvalidPasswordException;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class SDocCipherInputStream extends SDocCipher {
	private FileInputStream mFis = null;
	private SDocCipherBlockInputStream mBis = null;
	private CipherInputStream mCis = null;
	private int mTotalReadSize = 0;
	private int mOriginalSize = 0;

	@SuppressWarnings("unused")
	private SDocCipherInputStream() {
		super(null);
	}

	public SDocCipherInputStream(Context context, String filePath) throws UnsupportedFileException, IOException {
		super(context);

		// A missing file fails with IOException, and a file whose end tag is not marked encrypted
		// fails with IllegalStateException, both before any key work.
		if (!ExceptionLogger.isFileExist(filePath)) {
			throw new IOException("SDocCipherInputStream() - the file isn't exist");
		} else {

			SDocEndTag tagInfo = new SDocEndTag(null);
			tagInfo.parse(filePath, true);

			if (!tagInfo.isEncrypted()) {
				throw new IllegalStateException("SDocCipherInputStream() - this file is not locked");
			}

			byte[] salt = tagInfo.getEncryptionSalt();
			byte[] iv = tagInfo.getEncryptionIv();
			byte[] encryptedKey = tagInfo.getEncryptionKey();

			// The password, salt, 4000 iterations and 256-bit length must match those used by
			// SDocCipherOutputStream, or a different key is derived and the file-encryption key is
			// not recovered correctly.
			PBEKeySpec pbeKeyspec = new PBEKeySpec(mPassword.toCharArray(), salt, CIPHER_INTERATION_COUNT, CIPHER_KEY_BIT_LENGTH);

			// 1. generate secret key
			SecretKeyFactory factory = null;
			SecretKey secretKey = null;
			try {
				factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			} catch (NoSuchAlgorithmException e) {
				throw new InvalidPasswordException("decrypt() - fail1");
			}

			try {
				secretKey = factory.generateSecret(pbeKeyspec);
			} catch (InvalidKeySpecException e) {
				throw new InvalidPasswordException("decrypt() - fail2");
			}

			// 2. get cipher
			Cipher cipher = null;
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			} catch (NoSuchAlgorithmException e) {
				throw new InvalidPasswordException("decrypt() - fail4");
			} catch (NoSuchPaddingException e) {
				throw new InvalidPasswordException("decrypt() - fail5");
			}

			// 3. decrypt file-encryption-key: step-1

			IvParameterSpec paramSpec = new IvParameterSpec(iv);
			try {
				// The tag's IV is used here to unwrap the key and again below to decrypt the data,
				// matching the writer, which uses one IV for both.
				cipher.init(Cipher.UNWRAP_MODE, secretKey, paramSpec);
			} catch (InvalidAlgorithmParameterException e) {
				throw new InvalidPasswordException("decrypt() - fail6");
			} catch (InvalidKeyException e) {
				throw new InvalidPasswordException("decrypt() - fail7");
			}

			// 3. decrypt file-encryption-key: step-2
			Key fek;

			try {
				fek = cipher.unwrap(encryptedKey, "AES", Cipher.SECRET_KEY);
			} catch (InvalidKeyException e) {
				throw new InvalidPasswordException("decrypt() - fail8");
			} catch (NoSuchAlgorithmException e) {
				throw new InvalidPasswordException("decrypt() - fail9");
			}

			// 4. decrypt data

			try {
				// Reinitialising the same Cipher object switches it from unwrapping to data
				// decryption, so this step must come after unwrap has produced fek.
				cipher.init(Cipher.DECRYPT_MODE, fek, paramSpec);
			} catch (InvalidKeyException e) {
				throw new InvalidPasswordException("decrypt() - fail10");
			} catch (InvalidAlgorithmParameterException e) {
				throw new InvalidPasswordException("decrypt() - fail11");
			}

			try {
				mFis = new FileInputStream(filePath);
			} catch (FileNotFoundException e) {
				throw new InvalidPasswordException("decrypt() - fail12");
			}

			mOriginalSize = tagInfo.getEncryptionSize();
			// The streams are stacked as file stream, then the size-limiting block stream, then
			// CipherInputStream, so the cipher sees only the ciphertext bytes.
			mBis = new SDocCipherBlockInputStream(mFis, mOriginalSize);
			mCis = new CipherInputStream(mBis, cipher);
		}
	}

	public void close() throws IOException {
		mCis.close();
		mBis.close();
		mFis.close();
	}

	/**
	 * Returns the plaintext size recorded in the end tag, not the padded ciphertext size.
	 */
	public int getReservedSize() {
		return mOriginalSize;
	}

	/**
	 * Reads up to length decrypted bytes into buf starting at index 0, so length must not exceed
	 * buf.length. Once the running total reaches the plaintext size, -1 is returned without
	 * touching the cipher stream.
	 */
	public int read(byte[] buf, int length) throws IOException {
		int ret = 0;

		if (mTotalReadSize >= mOriginalSize) {
			ret = -1;
		} else {
			ret = mCis.read(buf, 0, length);

			if (ret != -1) {
				mTotalReadSize += ret;

				// When a read carries the total past the plaintext size, only the part up to that
				// size is reported. For example, with 90 bytes already read and 20 returned, the
				// total becomes 110 and 10 is returned.
				if (mTotalReadSize > mOriginalSize) {
					ret -= (mTotalReadSize - mOriginalSize);
				}
			}
		}

		return ret;
	}
}
