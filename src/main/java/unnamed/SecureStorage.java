/*
 * Keeps string values encrypted in a named preferences file. prepareKeys has to run first: it
 * unwraps or creates an AES key under an RSA key cipher and installs the storage cipher.
 * encryptAll writes a whole map encrypted in one commit, and deleteAll wipes the values. The
 * marker entries record which algorithms the stored data needs. Outcomes reach callers through
 * AuthResultHandler callbacks, and recoverCipher puts a key behind biometric authentication.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Values stored encrypted in shared preferences. cipher encrypts them; markers record which key and
 * storage algorithms the stored values use.
 */
public final class SecureStorage {
    /**
     * Every stored value is encrypted from its UTF-8 bytes.
     */
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    /**
     * The markers live in the values file itself, so the clear in deleteAll also removes them
     * until updateMarkers writes them back.
     */
    static final String KEY_ALGORITHM_MARKER = "FlutterSecureSAlgorithmKey";
    static final String STORAGE_ALGORITHM_MARKER = "FlutterSecureSAlgorithmStorage";

    public final Context context;
    public final CipherFactory cipherFactory;
    public final StorageSettings options;
    /**
     * Opened in the constructor from options.prefsName; it holds both the encrypted values and the
     * markers.
     */
    public SharedPreferences preferences;
    /**
     * Null until prepareKeys succeeds, and null again after handleKeyFailure.
     */
    public StorageCipher cipher;

    public SecureStorage(Context context, CipherFactory cipherFactory, StorageSettings options) {
        this.context = context;
        this.cipherFactory = cipherFactory;
        this.options = options;
        this.preferences = context.getSharedPreferences(options.prefsName, Context.MODE_PRIVATE);
    }

    /** Encrypts every entry with cipher and writes it, Base64-encoded, to target, all in one commit. */
    public static void encryptAll(Map<String, String> entries, SharedPreferences target, StorageCipher cipher)
            throws Exception {
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            // Each value's UTF-8 bytes are encrypted on their own; keys are stored as given, not
            // encrypted. A null value throws before anything is committed.
            byte[] encrypted = cipher.encrypt(entry.getValue().getBytes(CHARSET));
            editor.putString(entry.getKey(), Base64.encodeToString(encrypted, Base64.DEFAULT));
        }
        // commit, unlike apply, returns whether the write succeeded, so a failed write reaches the
        // caller as an exception.
        if (!editor.commit()) {
            throw new IllegalStateException("Could not write the re-encrypted values");
        }
    }

    /** The key-preferences entry that holds the wrapped AES key. */
    static final String WRAPPED_KEY = "AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK";

    /**
     * After operation on key failed: a key-store failure is worth one retry, anything else goes to
     * the caller.
     */
    public static boolean recoverFromError(SecureStorage storage, String operation, String key, Exception e) {
        // Only the operation, the entry's key and the exception go in the log message, not the
        // value.
        Log.w("FlutterSecureStorage", "Failed to " + operation + " '" + key + "'", e);
        // The whole cause chain is walked, so a key-store error wrapped in other exceptions still
        // counts. Example: a RuntimeException caused by a KeyStoreException returns true, while a
        // bare IOException returns false.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof KeyStoreException || cause instanceof ProviderException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the storage cipher: the AES key kept wrapped in the key preferences is unwrapped, or
     * made and wrapped there on first use; markers then record the algorithms in use. The outcome
     * goes to callback.
     */
    public void prepareKeys(Resampler markers, AuthResultHandler callback) {
        try {
            // The wrapped key lives in its own preferences file, apart from the values, so the
            // clear in deleteAll leaves it in place.
            SharedPreferences keyPreferences = context.getSharedPreferences(options.keyPreferencesName(), 0);
            // The key cipher is always the RSA OAEP algorithm here; options are passed along to
            // build it. It wraps and unwraps the AES key.
            KeyCipherFactory.KeyCipher keyCipher =
                    KeyCipherAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding.keyCipher.createKeyCipher(context, options);
            String wrapped = keyPreferences.getString(WRAPPED_KEY, null);
            Key key;
            // An existing wrapped key is reused so that values encrypted earlier stay readable. An
            // unwrap failure jumps to the catch and reaches callback.onError.
            if (wrapped != null) {
                key = keyCipher.unwrap(Base64.decode(wrapped, 0));
            } else {
                // 16 random bytes make a 128-bit AES key, drawn from SecureRandom.
                byte[] raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                key = new SecretKeySpec(raw, "AES");
                keyPreferences.edit().putString(WRAPPED_KEY, Base64.encodeToString(keyCipher.wrap(key), 0)).commit();
            }
            // Along with the key, the cipher gets the key preferences and the entry name under
            // which the key is kept.
            cipher = new AesGcmCipher(key, keyPreferences, WRAPPED_KEY);
            markers.first = KeyCipherAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding.name();
            markers.second = "AES_GCM_NoPadding";
            // Markers are written only after the cipher is in place, so an exception earlier in
            // the try leaves them as they were.
            updateMarkers(markers);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        // onSuccess is called outside the try, so an exception thrown by the callback is not
        // reported a second time through onError.
        callback.onSuccess(null);
    }

    /** A key that failed after authentication: the cipher is dropped and handler told why. */
    public void handleKeyFailure(Resampler markers, AuthResultHandler handler, Exception e, String message) {
        Log.e("FlutterSecureStorage", message + " (key algorithm " + markers.first + ")", e);
        // After this the cipher is null, as it was before prepareKeys ran.
        cipher = null;
        // The original exception is kept as the cause of the one passed to the handler.
        handler.onError(new Exception(message, e));
    }

    /**
     * Deletes every stored value and records the markers' algorithms as in use, so storage starts
     * afresh; the outcome goes to callback.
     */
    public void deleteAll(Resampler markers, AuthResultHandler callback) {
        // commit makes the clear synchronous and its failure visible; on failure the markers are
        // not touched and onSuccess is not called.
        if (!preferences.edit().clear().commit()) {
            callback.onError(new IllegalStateException("Could not delete the stored values"));
            return;
        }
        // The clear also removed the markers, since they share this file, so they are written back
        // here.
        updateMarkers(markers);
        callback.onSuccess(null);
    }

    /**
     * Asks the user to authenticate with a biometric so that cipher, whose key needs it, may be
     * used; the outcome goes to handler. Cancelling the prompt is reported as a failure.
     */
    public void recoverCipher(Cipher cipher, AuthResultHandler handler) {
        // getMainExecutor and BiometricPrompt both need API 28; the prompt's callbacks and the
        // Cancel button run on the main thread.
        Executor executor = context.getMainExecutor();
        // The same signal is passed to authenticate, so pressing Cancel also stops the
        // authentication in progress.
        CancellationSignal cancel = new CancellationSignal();
        new BiometricPrompt.Builder(context)
                .setTitle("Unlock secure storage")
                .setNegativeButton("Cancel", executor, (dialog, which) -> {
                    cancel.cancel();
                    handler.onError(new Exception("Biometric authentication cancelled"));
                })
                .build()
                .authenticate(new BiometricPrompt.CryptoObject(cipher), cancel, executor, new BiometricResultCallback(handler));
    }

    /** Records the markers' key algorithm (first) and storage algorithm (second) as in use. */
    public void updateMarkers(Resampler markers) {
        // String.valueOf writes the text null for an unset marker rather than failing. apply
        // writes in the background, so unlike the commits above, a failed write is not reported.
        preferences.edit()
                .putString(KEY_ALGORITHM_MARKER, String.valueOf(markers.first))
                .putString(STORAGE_ALGORITHM_MARKER, String.valueOf(markers.second))
                .apply();
    }
}
