/*
 * Plain holder pairing a fragment with a name; both are fixed at construction.
 */
package unnamed;

/**
 * A part that belongs to a fragment and goes by a name.
 */
public class NamedComponent {
    public final Fragment fragment;
    public final String name;

    public NamedComponent(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }
}
