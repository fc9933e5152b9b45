/*
 * Bundles what one image load needs: the model, target size, options, priority, signature, disk
 * cache access and per-class transformations. The registry is reached through Host. getCacheKeys
 * asks every loader for the model for its load data and collects each key a cached result may be
 * stored under. findLoadPath asks the registry how to go from a data class to the resource and
 * transcode classes. getTransform picks the transformation applied to a decoded resource.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.UnitTransformation;

import java.util.ArrayList;
import java.util.Map;

/** One request's model, sizes, options and registries (Glide's DecodeHelper role). */
public final class LoadContext {
    public final Host context;
    public final Object model;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final int width;
    public final int height;
    public final Options options;
    public final Priority priority;
    public final Key signature;
    public final DiskCacheProvider diskCacheProvider;
    /** The transformation for each resource class. */
    public final Map<Class, Transformation> transformations;

    /**
     * Every argument is stored as passed; the transformations map is kept by reference, so later
     * changes to that map are seen by getTransform.
     */
    public LoadContext(Host context, Object model, Class resourceClass, Class transcodeClass, int width, int height,
            Options options, Priority priority, Key signature, DiskCacheProvider diskCacheProvider,
            Map<Class, Transformation> transformations) {
        this.context = context;
        this.model = model;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.width = width;
        this.height = height;
        this.options = options;
        this.priority = priority;
        this.signature = signature;
        this.diskCacheProvider = diskCacheProvider;
        this.transformations = transformations;
    }

    /** The source keys and alternate keys of every loader's load data for the model, each once. */
    public ArrayList getCacheKeys() {
        ArrayList<Key> keys = new ArrayList<>();
        // Every loader gets the same width, height and options, so the keys collected depend on
        // the requested size.
        for (Object loader : context.getRegistry().loadersFor(model)) {
            ModelLoader.LoadData data = ((ModelLoader) loader).buildLoadData(model, width, height, options);
            // A null load data adds no keys and the scan moves on to the next loader.
            if (data == null) {
                continue;
            }
            // Keys keep the order in which they were first seen; a key already added by an earlier
            // loader is dropped.
            if (!keys.contains(data.sourceKey)) {
                keys.add(data.sourceKey);
            }
            for (Object alternate : data.alternateKeys) {
                if (!keys.contains(alternate)) {
                    keys.add((Key) alternate);
                }
            }
        }
        return keys;
    }

    public LoadPath findLoadPath(Class dataClass) {
        return context.getRegistry().loadPath(dataClass, resourceClass, transcodeClass);
    }

    /** The transformation for resourceClass or its nearest registered supertype; none transforms nothing. */
    public Transformation getTransform(Class resourceClass) {
        // An exact class match is used directly and skips the supertype scan.
        Transformation transformation = transformations.get(resourceClass);
        if (transformation == null) {
            // The scan follows the map's iteration order, so when two registered classes both
            // match, whichever comes first wins; for example, a request for ArrayList with entries
            // for both List and Collection gets whichever of the two the map yields first.
            for (Map.Entry<Class, Transformation> entry : transformations.entrySet()) {
                if (entry.getKey().isAssignableFrom(resourceClass)) {
                    return entry.getValue();
                }
            }
            // With no match at all, the identity transformation is returned, so callers never get
            // null.
            return UnitTransformation.get();
        }
        return transformation;
    }

    /** The registries and the byte-array pool of the loads (Glide's GlideContext role). */
    public static final class Host {
        public final ComponentRegistry registry;
        public final ArrayPool pool;

        public Host(ComponentRegistry registry, ArrayPool pool) {
            this.registry = registry;
            this.pool = pool;
        }

        public ComponentRegistry getRegistry() {
            return registry;
        }
    }

    /** Hands out the disk cache, opened on first use. */
    public interface DiskCacheProvider {
        DiskCache getDiskCache();
    }
}
