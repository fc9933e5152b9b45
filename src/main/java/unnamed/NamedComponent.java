package unnamed;

/**
 * A part that belongs to a fragment and goes by a name.
 */
public class NamedComponent {
    public final Context2 context;
    public final String name;

    public NamedComponent(Context2 context, String name) {
        this.context = context;
        this.name = name;
    }
}
