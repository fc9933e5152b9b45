/*
 * An immutable record pairing a model class and a data class with the factory that builds its
 * loader; all three are set once in the constructor.
 */
package unnamed;

/** One loader registration: the model and data classes it serves and the factory that makes it. */
public final class LoaderEntry {
    public final Class modelClass;
    public final Class dataClass;
    public final FetcherFactory factory;

    public LoaderEntry(Class modelClass, Class dataClass, FetcherFactory factory) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.factory = factory;
    }
}
