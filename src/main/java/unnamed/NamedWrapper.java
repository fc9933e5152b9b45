package unnamed;

/**
 * Adds nothing to NamedComponent; it only forwards the context and name.
 */
public final class NamedWrapper extends NamedComponent {
    public NamedWrapper(Fragment context, String name) {
        super(context, name);
    }
}
