/*
 * Stand-in for the device's key store ("AndroidKeyStore"), which the host has no part of: key pairs
 * made through it are kept in this process, under their alias, in the host's own RSA keys, and so
 * are secret keys set into it (as the device's key services put their keys there). A host that
 * runs the lock installs it with Security.addProvider; nothing leaves the process.
 */
package devicekeystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

public class AndroidKeyStoreProvider extends Provider {
    private static final Map<String, KeyPair> sKeyPairs = new ConcurrentHashMap<>();
    private static final Map<String, SecretKey> sSecretKeys = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "key pairs of this process, by alias");
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null));
        putService(new Service(this, "KeyPairGenerator", "RSA", RsaGenerator.class.getName(), null, null));
    }

    /** A key pair's certificate: only its public key is read. */
    private static class PublicKeyCertificate extends Certificate {
        private final PublicKey mPublicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            mPublicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return mPublicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            return "certificate of " + mPublicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return mPublicKey;
        }
    }

    public static class RsaGenerator extends KeyPairGeneratorSpi {
        private String mAlias;
        private int mKeySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            mKeySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            mAlias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            // A spec without a key size gives -1 here, which makes generateKeyPair fail, whereas
            // the device's key store uses its default RSA size.
            mKeySize = ((KeyGenParameterSpec) params).getKeySize();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(mKeySize);
                KeyPair keyPair = generator.generateKeyPair();
                if (mAlias != null) {
                    sKeyPairs.put(mAlias, keyPair);
                }
                return keyPair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair keyPair = sKeyPairs.get(alias);
            // The private key returned is a plain software key whose bytes can be read, unlike the
            // device's key store, whose private keys give no encoding.
            return keyPair == null ? sSecretKeys.get(alias) : keyPair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair keyPair = sKeyPairs.get(alias);
            // This certificate only carries the public key: its encoding is the key's own and it
            // cannot be verified, unlike the self-signed X.509 certificate the device's key store
            // returns.
            return keyPair == null ? null : new PublicKeyCertificate(keyPair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // This is always null here, where the device's key store gives an entry's creation
            // date.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Private key entries are refused here, which the device's key store accepts with
            // their certificate chain.
            if (!(key instanceof SecretKey)) {
                throw new UnsupportedOperationException();
            }
            sSecretKeys.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            sKeyPairs.remove(alias);
            sSecretKeys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            Set<String> aliases = new HashSet<>(sKeyPairs.keySet());
            aliases.addAll(sSecretKeys.keySet());
            return Collections.enumeration(aliases);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return sKeyPairs.containsKey(alias) || sSecretKeys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return sKeyPairs.size() + sSecretKeys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
