/*
 * Checks that NullKeyHidingMap hides the delegate's null-key entry from its values view as it does
 * from its size, using a two-entry HashMap delegate.
 */
package unnamed;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class NullKeyHidingMapTest {
    /** The entry under the null key is hidden from every view, values included. */
    @Test
    public void valuesHideTheNullKeysEntryLikeSizeAndEntrySet() {
        Map<String, List<String>> delegate = new HashMap<>();
        // HashMap accepts a null key, so the delegate really holds two entries and only the
        // wrapper can hide one.
        delegate.put(null, Arrays.asList("hidden"));
        delegate.put("a", Arrays.asList("shown"));
        NullKeyHidingMap map = new NullKeyHidingMap(delegate);

        assertEquals(1, map.size());
        assertEquals(Arrays.asList(Arrays.asList("shown")), new ArrayList<Object>(map.values()));
        assertEquals(1, map.values().size());
    }
}
