package io.sentry.android.replay.util;

import android.os.Build;

/**
 * Stand-in for Sentry session replay's SystemProperties (io.sentry:sentry-android-replay, not
 * served): reads the device's system-on-chip properties. Only what the app calls.
 */
public final class SystemProperties {

    /** The properties that can be read. */
    public enum Property {
        SOC_MODEL,
        SOC_MANUFACTURER
    }

    private SystemProperties() {
    }

    /** The property's value; an empty string before Android 12, which has no SoC fields. */
    public static String get(Property key) {
        if (Build.VERSION.SDK_INT < 31) {
            return "";
        }
        String value = key == Property.SOC_MODEL ? Build.SOC_MODEL : Build.SOC_MANUFACTURER;
        return value == null ? "" : value;
    }
}
