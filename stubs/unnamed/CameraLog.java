package unnamed;

import android.util.Log;

/** Stand-in for CameraX's Logger (CameraX is not served): CameraX's log lines, written to the Android log. */
public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag, String message) {
        // CameraX's Logger first checks whether the tag's level is enabled; this stub always
        // writes.
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
