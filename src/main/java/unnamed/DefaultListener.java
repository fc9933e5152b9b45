/*
 * A singleton whose loudness callback returns the same Bundle it was given, not a copy.
 */
package unnamed;

import android.os.Bundle;

/** The default loudness-parameter update: the platform's parameters are applied unchanged. */
public final class DefaultListener {
    public static final DefaultListener INSTANCE = new DefaultListener();

    public Bundle onLoudnessParameterUpdate(Bundle parameters) {
        return parameters;
    }
}
