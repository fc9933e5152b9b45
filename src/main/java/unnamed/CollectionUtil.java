package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Collection conversions. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** The array's elements as a list, nulls kept. */
    public static List toList(Object[] array) {
        return new ArrayList(Arrays.asList(array));
    }
}
