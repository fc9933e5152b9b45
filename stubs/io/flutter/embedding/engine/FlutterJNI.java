// Stand-in for the Flutter engine's JNI bridge (io.flutter is not served): only the debug log that
// the native-library loader writes its messages to.
package io.flutter.embedding.engine;

import android.util.Log;

public class FlutterJNI {
    /** Writes a loader debug message to the log. */
    public static void logDebug(String message) {
        Log.d("FlutterJNI", message);
    }
}
