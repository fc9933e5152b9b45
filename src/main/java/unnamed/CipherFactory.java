package unnamed;

import android.content.Context;

import java.security.KeyStore;

import javax.crypto.Cipher;

/**
 * Makes the storage cipher around an authenticated Cipher. A legacy key is the RSA key that older
 * versions wrapped the storage key with, kept in the Android key store under legacyAlias.
 */
public final class CipherFactory {
    /** Deletes one key-store entry. */
    public interface KeyEntry {
        void deleteKey() throws Exception;
    }

    public final String legacyAlias;

    public CipherFactory(String legacyAlias) {
        this.legacyAlias = legacyAlias;
    }

    /** A storage cipher using the given Cipher for both directions. */
    public StorageCipher create(Context context, Cipher cipher) {
        return new StorageCipher() {
            @Override
            public byte[] encrypt(byte[] input) throws Exception {
                return cipher.doFinal(input);
            }

            @Override
            public byte[] decrypt(byte[] input) throws Exception {
                return cipher.doFinal(input);
            }

            @Override
            public void removeKey(Context ignored) {
                // the key lives with the authenticated Cipher and goes with it
            }
        };
    }

    public boolean hasLegacyKey() {
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            return store.containsAlias(legacyAlias);
        } catch (Exception e) {
            return false;
        }
    }

    /** The legacy key's entry in the Android key store. */
    public KeyEntry legacyKeyCipher(Context context) {
        return () -> {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            store.deleteEntry(legacyAlias);
        };
    }
}
