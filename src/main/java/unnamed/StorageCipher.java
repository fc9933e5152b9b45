/*
 * Byte-array cipher contract; removeKey needs a Context, and every operation may throw checked
 * exceptions.
 */
package unnamed;

import android.content.Context;

/** Encrypts and decrypts stored values; removeKey deletes the key it wraps. */
public interface StorageCipher {
    byte[] encrypt(byte[] input) throws Exception;

    byte[] decrypt(byte[] input) throws Exception;

    void removeKey(Context context) throws Exception;
}
