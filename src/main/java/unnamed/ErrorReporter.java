/*
 * Logs failures and records the objects or classes that failed in one weak, synchronized set,
 * which callers check before running that code again. The four public set names all refer to that
 * set, so an entry added through any of them shows under all.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A crash shield: code that catches its own failure reports it here together with itself (an
 * object or a class), and checks the set below before running again, so a part that once failed
 * stays switched off instead of failing the app again.
 */
public final class ErrorReporter {
    /** Objects and classes that have failed; held weakly. */
    public static final Set<Object> crashingObjects = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    /** The same set, under the names other callers read it by. */
    public static final Set<Object> disabled = crashingObjects;
    public static final Set<Object> disabledClasses = crashingObjects;
    public static final Set<Object> skippedClasses = crashingObjects;

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    /** Logs the failure. */
    public static void report(Throwable throwable) {
        Log.e(TAG, "Caught failure", throwable);
    }

    /** Logs the failure and switches the failed object or class off. */
    public static void report(Throwable throwable, Object source) {
        // Entries vanish once their object is garbage-collected, because the set is backed by a
        // WeakHashMap; a Class entry stays as long as the class stays loaded.
        crashingObjects.add(source);
        Log.e(TAG, "Switched off " + source + " after a failure", throwable);
    }

    /**
     * handle and handleError behave exactly like report with a source.
     */
    public static void handle(Throwable throwable, Object source) {
        report(throwable, source);
    }

    public static void handleError(Throwable throwable, Object source) {
        report(throwable, source);
    }
}
