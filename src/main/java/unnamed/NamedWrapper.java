package unnamed;

/**
 * Adds nothing to NamedComponent; it only forwards the fragment and name.
 */
public final class NamedWrapper extends NamedComponent {
    public NamedWrapper(Fragment fragment, String name) {
        super(fragment, name);
    }
}
