/*
 * Stateless singleton; the private constructor leaves INSTANCE as the only object.
 */
package unnamed;

/**
 * The marker for a view whose typeface is applied from a font callback.
 */
public final class ViewState {
    public static final ViewState INSTANCE = new ViewState();

    private ViewState() {
    }
}
