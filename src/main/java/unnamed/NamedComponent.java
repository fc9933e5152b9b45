package unnamed;

/**
 * A part that belongs to a fragment and goes by a name.
 */
public class NamedComponent {
    public final Fragment context;
    public final String name;

    public NamedComponent(Fragment context, String name) {
        this.context = context;
        this.name = name;
    }
}
