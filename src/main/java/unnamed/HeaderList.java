/*
 * Keeps one flat ArrayList that is used in two ways: as alternating header names and values,
 * validated and trimmed on add and replaced case-insensitively on set, and as a collection of
 * arbitrary objects searched by class. Both uses share the same list, so removeAll's String cast
 * at even positions assumes that only name/value pairs were added.
 */
package unnamed;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

public final class HeaderList {
    public final ArrayList values;

    public HeaderList() {
        // A capacity of 20 holds ten name/value pairs before the list grows.
        values = new ArrayList(20);
    }

    public HeaderList(List values) {
        this.values = new ArrayList(values);
    }

    /**
     * Accepts a non-null, non-empty name and a non-null value whose chars all lie in 32..126; for
     * example, "X-Id\n" fails on 0x0a at index 4. On the first failure it passes the message to
     * the reporting helper and returns without checking further.
     */
    public static void checkNameAndValue(String name, String value) {
        if (name == null) {
            CueFunctions.throwIllegalArgument("name == null");
            return;
        }

        if (name.isEmpty()) {
            CueFunctions.throwIllegalArgument("name is empty");
            return;
        }

        for (int i = 0, length = name.length(); i < length; ++i) {
            char c = name.charAt(i);
            if (c <= 31 || c >= 127) {
                Failures.formatted("Unexpected char %#04x at %d in header name: %s", new Object[]{(int) c, i, name});
                return;
            }
        }
        if (value == null) {
            CueFunctions.throwIllegalArgument("value == null");
            return;
        }

        for (int i = 0, length = value.length(); i < length; ++i) {
            char c = value.charAt(i);
            if (c <= 31 || c >= 127) {
                Failures.formatted(
                        "Unexpected char %#04x at %d in header value: %s", new Object[]{(int) c, i, value});
                return;
            }
        }
    }

    public static String describeTypes(HeaderList headers) {
        ArrayList names = new ArrayList();
        for (Object value : headers.values) {
            names.add(value.getClass().getSimpleName());
        }
        return String.join(" | ", names);
    }

    public final void add(String name, String value) {
        checkNameAndValue(name, value);
        addLenient(name, value);
    }

    public final void addLenient(String name, String value) {
        values.add(name);
        // Only the value is trimmed, and addLenient itself does no checks, so a null value fails
        // at trim.
        values.add(value.trim());
    }

    public final boolean hasInstanceOf(Class clazz) {
        for (Object value : values) {
            if (clazz.isAssignableFrom(value.getClass())) return true;
        }
        return false;
    }

    public final Quirk findExactInstance(Class clazz) {
        for (Object value : values) {
            // Matches the exact class only, unlike the other lookups, which also accept
            // subclasses.
            if (value.getClass() == clazz) return (Quirk) value;
        }
        return null;
    }

    public final ArrayList getAllInstancesOf(Class clazz) {
        ArrayList result = new ArrayList();
        for (Object value : values) {
            if (clazz.isAssignableFrom(value.getClass())) result.add(value);
        }
        return result;
    }

    public final void removeAll(String name) {
        // Names sit at even indexes; after a pair is removed, i -= 2 cancels the step so the pair
        // that slid into index i is checked too.
        for (int i = 0; i < values.size(); i += 2) {
            if (name.equalsIgnoreCase((String) values.get(i))) {
                values.remove(i); // name
                values.remove(i); // value
                i -= 2;
            }
        }
    }

    public final void set(String name, String value) {
        checkNameAndValue(name, value);
        removeAll(name);
        addLenient(name, value);
    }
}
