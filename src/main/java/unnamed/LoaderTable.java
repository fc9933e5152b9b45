/*
 * Builds a ModelLoaderRegistry with a thread-safe list pool. It adds a lookup that copies the data
 * classes the registry reports for a model class into a new ArrayList.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoaderRegistry;
import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;

/** The model loaders registered by model and data class, over Glide's ModelLoaderRegistry. */
public final class LoaderTable extends ModelLoaderRegistry {
    public LoaderTable() {
        super(FactoryPools.threadSafeList());
    }

    /** The data classes that loaders of modelClass produce, each once. */
    public ArrayList dataClasses(Class modelClass) {
        // The copy lets the caller change the returned list without touching the registry's own
        // set.
        return new ArrayList<>(getDataClasses(modelClass));
    }
}
