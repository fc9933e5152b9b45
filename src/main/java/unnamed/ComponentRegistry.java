/*
 * Answers two lookups for a load. The first asks which model loaders handle a model, and the
 * LoaderTable answers it. The second asks how a data class becomes a transcoded resource. loadPath
 * pairs every resource class the decoders can produce from the data with every transcode class
 * reachable from it. It wraps each pair, with its decoders and its transcoder, as a DecodePath.
 */
package unnamed;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.TranscoderRegistry;
import com.bumptech.glide.provider.ResourceDecoderRegistry;
import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The components a load looks up (Glide's Registry role): model loaders, decoders and transcoders,
 * over Glide's public registries, and the cache of resource classes per class triple (first: the
 * shared lookup key, second: the LookupMap).
 */
public final class ComponentRegistry {
    /** first: the LoaderTable. */
    public final ObjectPair modelLoaderRegistry = new ObjectPair(new LoaderTable(), null);
    public final Decoders decoders = new Decoders();
    public final Transcoders transcoders = new Transcoders();
    /**
     * Both parts start empty, and nothing in this class reads or fills them.
     */
    public final ObjectPair resourceClassCache = new ObjectPair(new AtomicReference<ClassTripleKey>(), new LookupMap());

    /** The loaders that can load model. */
    public List loadersFor(Object model) {
        return ((LoaderTable) modelLoaderRegistry.first).getModelLoaders(model);
    }

    /** The paths that decode dataClass to resourceClass and transcode it to transcodeClass; null when there are none. */
    public LoadPath loadPath(Class dataClass, Class resourceClass, Class transcodeClass) {
        List<DecodePath> paths = new ArrayList<>();
        for (Class decoded : decoders.resourceClasses(dataClass, resourceClass)) {
            // Example: one decodable resource class with two transcode classes gives two
            // DecodePaths, one for each transcode class.
            for (Class transcoded : transcoders.getTranscoders(decoded, transcodeClass)) {
                paths.add(new DecodePath(dataClass, decoded, transcoded, decoders.getDecoders(dataClass, decoded),
                        transcoders.get(decoded, transcoded), FactoryPools.threadSafeList()));
            }
        }
        // Null is returned instead of an empty LoadPath, so callers can tell there is no route.
        // The LoadPath and each DecodePath take their own thread-safe list pool.
        return paths.isEmpty() ? null : new LoadPath(dataClass, resourceClass, transcodeClass, paths, FactoryPools.threadSafeList());
    }

    public static final class Decoders extends ResourceDecoderRegistry {
        public ArrayList<Class> resourceClasses(Class dataClass, Class resourceClass) {
            // A fresh ArrayList is returned, so callers may change it freely.
            return new ArrayList<>(getResourceClasses(dataClass, resourceClass));
        }
    }

    public static final class Transcoders extends TranscoderRegistry {
        public List<Class> getTranscoders(Class resourceClass, Class transcodeClass) {
            // Despite the method name, this returns transcode classes, not transcoder objects.
            return getTranscodeClasses(resourceClass, transcodeClass);
        }
    }
}
