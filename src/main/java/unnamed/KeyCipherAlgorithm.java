/*
 * Names the two key-wrapping schemes a storage can use and maps each one to a constructor
 * reference that builds its KeyCipher. Each implementation keeps its own key in the Android key
 * store under an alias built from the package name and the settings' key-preferences name, and
 * creates that key on first construction. RSA-OAEP wraps with the public key and unwraps with the
 * private one. AES-GCM seals the raw key bytes and stores the IV in front of them.
 */
package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.MGF1ParameterSpec;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/** The ways a storage's AES key is wrapped; keyCipher makes the wrapping cipher. */
public enum KeyCipherAlgorithm {
    /**
     * The constructor references fit KeyCipherFactory.createKeyCipher(Context, StorageSettings),
     * so each call to keyCipher.createKeyCipher builds a fresh instance.
     */
    RSA_ECB_OAEPwithSHA_256andMGF1Padding(RsaOaepKeyCipher::new),
    AES_GCM_NoPadding(AesGcmKeyCipher::new);

    public final KeyCipherFactory keyCipher;

    KeyCipherAlgorithm(KeyCipherFactory keyCipher) {
        this.keyCipher = keyCipher;
    }

    /**
     * RSA/ECB/OAEP (SHA-256, MGF1 with SHA-1) with a key pair kept in the Android key store under an
     * alias named after the settings' key preferences, made on first use.
     */
    static final class RsaOaepKeyCipher implements KeyCipherFactory.KeyCipher {
        /**
         * The main digest is SHA-256, MGF1 uses SHA-1 and the label is empty. Wrap, encrypt and
         * unwrap all share this spec, because a mismatch makes the padding fail.
         */
        private static final OAEPParameterSpec SPEC =
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        private final KeyStore store;
        private final String alias;

        RsaOaepKeyCipher(Context context, StorageSettings options) throws Exception {
            // For example, package "com.example" and preferences "prefs" give the alias
            // "com.example.prefs.OAEP", and another preferences name gets a separate key pair.
            alias = context.getPackageName() + "." + options.keyPreferencesName() + ".OAEP";
            store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            // An existing alias is reused, so the key pair persists across runs and keys wrapped
            // earlier stay readable.
            if (!store.containsAlias(alias)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .build());
                generator.generateKeyPair();
            }
        }

        @Override
        public byte[] wrap(Key key) throws Exception {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            // Wrapping needs only the public key, taken from the stored certificate.
            cipher.init(Cipher.WRAP_MODE, store.getCertificate(alias).getPublicKey(), SPEC);
            return cipher.wrap(key);
        }

        @Override
        public Cipher createCipher(Context context) throws Exception {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, store.getCertificate(alias).getPublicKey(), SPEC);
            return cipher;
        }

        @Override
        public Key unwrap(byte[] wrapped) throws Exception {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.UNWRAP_MODE, store.getKey(alias, null), SPEC);
            // The unwrapped bytes become an AES SecretKey; a corrupted blob, or one wrapped under
            // another alias, fails inside the cipher.
            return cipher.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
        }
    }

    /**
     * AES/GCM with a key kept in the Android key store under an alias named after the settings' key
     * preferences, made on first use. The key serves only after the user authenticates with a
     * biometric, so createCipher's cipher is unlocked by a biometric prompt before use. A wrapped
     * key is the 12-byte IV followed by the sealed key.
     */
    static final class AesGcmKeyCipher implements KeyCipherFactory.KeyCipher {
        private final KeyStore store;
        private final String alias;

        AesGcmKeyCipher(Context context, StorageSettings options) throws Exception {
            // The alias follows the same naming scheme with a ".GCM" suffix, so the two algorithms
            // never share a key.
            alias = context.getPackageName() + "." + options.keyPreferencesName() + ".GCM";
            store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            if (!store.containsAlias(alias)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setUserAuthenticationRequired(true)
                        .build());
                generator.generateKey();
            }
        }

        @Override
        public Cipher createCipher(Context context) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the key store chooses the IV at init; wrap reads it back with
            // getIV.
            cipher.init(Cipher.ENCRYPT_MODE, store.getKey(alias, null));
            return cipher;
        }

        @Override
        public byte[] wrap(Key key) throws Exception {
            // createCipher does not use its context, so null is passed.
            Cipher cipher = createCipher(null);
            byte[] sealed = cipher.doFinal(key.getEncoded());
            // The layout is 12 IV bytes followed by the ciphertext and its 128-bit tag, so a
            // 16-byte AES key becomes 12 + 32 = 44 bytes.
            return ByteBuffer.allocate(12 + sealed.length).put(cipher.getIV(), 0, 12).put(sealed).array();
        }

        @Override
        public Key unwrap(byte[] wrapped) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read from the first 12 bytes and the tag is 128 bits, matching the layout
            // wrap writes.
            cipher.init(Cipher.DECRYPT_MODE, store.getKey(alias, null), new GCMParameterSpec(128, wrapped, 0, 12));
            // Everything after the IV is decrypted; a changed byte fails GCM authentication and
            // throws instead of yielding a wrong key.
            return new SecretKeySpec(cipher.doFinal(wrapped, 12, wrapped.length - 12), "AES");
        }
    }
}
