package unnamed;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/** Argument, state and index checks that throw the standard exceptions when they fail. */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /** Message first, then the condition; a false condition throws IllegalArgumentException. */
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    /** Message first, then the condition. */
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** The reference itself; null throws NullPointerException. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** The index, when it lies in [0, size); otherwise IndexOutOfBoundsException. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object first, Object second) {
        return EqualityUtil.areEqual(first, second);
    }

    /** Throws UninitializedPropertyAccessException for the named lateinit property. */
    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Logs the message followed by the value as a warning. */
    public static void warn(String message, Object value) {
        Log.w("Checks", message + value);
    }
}
