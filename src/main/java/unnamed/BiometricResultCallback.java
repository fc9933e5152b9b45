/*
 * Adapts the platform biometric prompt's callbacks onto an AuthResultHandler: a successful
 * authentication passes its result straight through, while an error is logged and turned into an
 * Exception for the handler.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

import io.sentry.android.core.SentryLogcatAdapter;

public final class BiometricResultCallback extends BiometricPrompt.AuthenticationCallback {

    public final AuthResultHandler resultHandler;

    public BiometricResultCallback(AuthResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        SentryLogcatAdapter.e("FlutterSecureStorage", "Biometric authentication error [" + errorCode + "]: " + errString);
        // The exception message repeats the logged text, so it carries both the numeric error code
        // and the platform's message.
        Exception e = new Exception("Biometric authentication error [" + errorCode + "]: " + errString);
        resultHandler.onError(e);
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        resultHandler.onSuccess(result);
    }
}
