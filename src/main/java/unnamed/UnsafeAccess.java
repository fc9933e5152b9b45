/*
 * Reads and writes reference fields of objects by raw field offset through sun.misc.Unsafe. The
 * Unsafe instance is fetched once by reflection when the class loads, and MEMORY is the one
 * instance callers share.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Reads and writes object fields by their raw offsets (protobuf-lite's UnsafeUtil role), which
 * is how message schemas reach the fields of generated messages.
 */
public final class UnsafeAccess {
    /** The shared accessor. */
    public static final UnsafeAccess MEMORY = new UnsafeAccess();

    private static final Unsafe UNSAFE = loadUnsafe();

    private UnsafeAccess() {
    }

    /** The object field of target at offset. */
    public Object getObject(long offset, Object target) {
        return UNSAFE.getObject(target, offset);
    }

    /** Stores value into the object field of target at offset. */
    public static void putObject(long offset, Object target, Object value) {
        UNSAFE.putObject(target, offset, value);
    }

    private static Unsafe loadUnsafe() {
        try {
            // The Unsafe singleton is read from its private static field, so field.get takes null.
            // If reflection fails, class loading fails with IllegalStateException.
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
