/*
 * Static helpers that build description chains out of ObjectPair links and collect them in a
 * shared list. Registrars build a chain with bind and index, then pass it to register. There is
 * also a helper that maps int purchase types to billing type names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds and keeps the descriptions that the registrars set up at class load: each link of a
 * description pairs an annotation type or a field tag with the rest of the chain.
 */
public final class ReflectUtil {
    /** Every registered description, in registration order. */
    public static final List<Object> registered = Collections.synchronizedList(new ArrayList<Object>());

    private ReflectUtil() {
    }

    /** A link binding the annotation type to the rest of the chain. */
    public static ObjectPair bind(Class<?> type, Object rest) {
        // The type is the pair's first element and the rest of the chain its second, so chains
        // nest to the right.
        return new ObjectPair(type, rest);
    }

    /** A link giving the rest of the chain its field tag. */
    public static ObjectPair index(int tag, Object rest) {
        // The tag is boxed as an Integer in the pair's first element.
        return new ObjectPair(tag, rest);
    }

    /** Keeps the description. */
    public static void register(Object description) {
        // The list is synchronized, so registrars can add from several threads at once; it keeps
        // duplicates.
        registered.add(description);
    }

    /** The billing type name of a purchase type in int form: 1 in-app products, 2 subscriptions. */
    public static String purchaseTypeName(int purchaseType) {
        switch (purchaseType) {
            case 1:
                return "inapp";
            case 2:
                return "subs";
            default:
                // Any other value, such as 0 or 3, throws IllegalArgumentException rather than
                // returning a default.
                throw new IllegalArgumentException("Unknown purchase type " + purchaseType);
        }
    }
}
