/*
 * Encrypts and decrypts stored data with AES/GCM under one key. Each output is a fresh IV followed
 * by the ciphertext and its tag, and decrypt splits the same layout back apart. The static decrypt
 * opens such data with any given key, and removeKey drops the stored wrapped key from its
 * preferences under keyName.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The storage cipher: AES/GCM with a fresh 12-byte IV put before each ciphertext. removeKey deletes
 * the wrapped key from the key preferences it was kept in.
 */
public final class AesGcmCipher implements StorageCipher {
    /**
     * The IV length in bytes. The output starts with exactly this many bytes of IV, and decrypt
     * reads the IV from the same span.
     */
    private static final int IV_LENGTH = 12;
    private final Key key;
    private final SharedPreferences keyPreferences;
    private final String keyName;

    public AesGcmCipher(Key key, SharedPreferences keyPreferences, String keyName) {
        this.key = key;
        this.keyPreferences = keyPreferences;
        this.keyName = keyName;
    }

    @Override
    public byte[] encrypt(byte[] input) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV for every call, so encrypting the same input twice gives different
        // bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag is appended to the ciphertext, so a 5-byte input gives 12 + 5 + 16 = 33
        // bytes of output.
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(input);
        // Lays out the IV followed by the sealed bytes, in the order that decrypt expects.
        return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    }

    @Override
    public byte[] decrypt(byte[] input) throws Exception {
        return decrypt(key, input);
    }

    /** Opens data sealed by encrypt with key; a wrong key or altered data throws. */
    public static byte[] decrypt(Key key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are used as the IV, so input laid out any other way fails here or
        // when the tag is checked.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, input, 0, IV_LENGTH));
        // Decrypts the bytes after the IV; the tag check in doFinal throws if the key is wrong or
        // the data has changed.
        return cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
    }

    @Override
    public void removeKey(Context context) {
        // commit writes the removal before returning; the context is not needed, because the
        // preferences were given at construction.
        keyPreferences.edit().remove(keyName).commit();
    }
}
