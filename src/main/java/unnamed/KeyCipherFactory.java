/*
 * A factory for key-wrapping ciphers; KeyCipherAlgorithm supplies implementations as constructor
 * references, and each KeyCipher pairs wrap with unwrap over the same key-store key.
 */
package unnamed;

import android.content.Context;

import java.security.Key;

import javax.crypto.Cipher;

/** Makes the cipher that wraps a storage's AES key for the given settings. */
public interface KeyCipherFactory {
    /** Wraps a key for keeping in preferences, and unwraps it again. */
    interface KeyCipher {
        byte[] wrap(Key key) throws Exception;

        Key unwrap(byte[] wrapped) throws Exception;

        /** A cipher of this key set up to encrypt, as wrap uses it. */
        Cipher createCipher(Context context) throws Exception;
    }

    KeyCipher createKeyCipher(Context context, StorageSettings options) throws Exception;
}
