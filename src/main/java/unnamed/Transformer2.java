package unnamed;

import java.util.List;

public interface Transformer2 {
    /**
     * A Lock wrapping a fresh Object, created once when the interface initialises.
     */
    public static final Lock SENTINEL = createSentinel();

    static Lock createSentinel() {
        Object obj = new Object();
        return new Lock(obj);
    }

    List transform(List list);
}
