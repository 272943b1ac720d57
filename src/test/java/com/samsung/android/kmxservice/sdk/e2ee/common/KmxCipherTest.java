/*
 * Checks that KmxCipherImpl seals bytes and streams with a 256-bit AES key and opens them again
 * only with that same key. The one test runs the byte path and then the stream path on the same
 * note and key, with newKey supplying keys and decryptOrNull turning a failed decryption into
 * null.
 */
package com.samsung.android.kmxservice.sdk.e2ee.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KmxCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** End-to-end encryption of a note's data and files with a service key. */
@RunWith(RobolectricTestRunner.class)
public class KmxCipherTest {

    private static SecretKey newKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        return generator.generateKey();
    }

    private static byte[] decryptOrNull(KmxCipher cipher, SecretKey key, byte[] sealed) {
        try {
            return cipher.decryptData(key, sealed);
        } catch (KmxException e) {
            return null;
        }
    }

    @Test
    public void dataAndStreamsRoundTripOnlyWithTheirKey() throws Exception {
        KmxCipher cipher = new KmxCipherImpl();
        SecretKey key = newKey();
        byte[] note = "Meeting notes".getBytes(StandardCharsets.UTF_8);

        byte[] sealed = cipher.encryptData(key, note);
        // The sealed bytes must differ from the plaintext, which rules out a cipher that copies
        // its input.
        assertFalse(Arrays.equals(note, sealed));
        assertArrayEquals(note, cipher.decryptData(key, sealed));
        assertFalse(Arrays.equals(note, decryptOrNull(cipher, newKey(), sealed)));

        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        // The stream methods report success as a boolean, and the encrypted buffer's bytes become
        // the input for decryptStream.
        assertTrue(cipher.encryptStream(key, new ByteArrayInputStream(note), encrypted));
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        assertTrue(cipher.decryptStream(key, new ByteArrayInputStream(encrypted.toByteArray()), decrypted));
        assertArrayEquals(note, decrypted.toByteArray());
    }
}
