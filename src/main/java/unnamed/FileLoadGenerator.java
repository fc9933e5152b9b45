package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Looks the request up in the disk cache, one source key and resource class at a time, and
 * starts a fetch from the first cached file that one of its loaders can read.
 */
public final class FileLoadGenerator implements LoadGenerator, DataFetcher.DataCallback {

    public final LoadContext decodeHelper; // The request's model, sizes, options and registries
    public final GeneratorCallback callback;    // Listener for load results

    public int loaderIndex;      // Index of the next loader for the cached file
    public int sourceIndex; // Index of the current source key
    public int keyIndex; // Index of the current resource class
    public CachedResourceKey loadData; // Cache key of the resource being looked up
    public volatile ModelLoader.LoadData currentLoader; // Load data of the fetch in progress
    public List modelLoaders; // Loaders for the cached file
    public Key sourceKey;     // Source key of the cached file that was found
    public File cacheFile; // The cached file, or null when there is none

    public FileLoadGenerator(LoadContext helper, GeneratorCallback load) {
        // Start before the first resource class
        this.keyIndex = -1;
        this.decodeHelper = helper;
        this.callback = load;
    }

    // Starts the next fetch from the cache; false when nothing is left to try
    @Override
    public boolean startNext() {
        ArrayList sourceKeys = this.decodeHelper.getCacheKeys();
        if (!sourceKeys.isEmpty()) {
            ComponentRegistry registry = this.decodeHelper.context.getRegistry();
            Class modelClass = this.decodeHelper.model.getClass();
            Class resourceClass = this.decodeHelper.resourceClass;
            Class transcodeClass = this.decodeHelper.transcodeClass;

            // The resource classes the model's data can be decoded to and then transcoded
            // to the transcode class, cached per class triple.
            ObjectPair cache = registry.resourceClassCache;
            // The shared lookup key is taken out, so no other thread can mutate it while this one
            // uses it. It is put back after the get.
            ClassTripleKey lookupKey = (ClassTripleKey) ((AtomicReference) cache.first).getAndSet(null);
            if (lookupKey == null) {
                lookupKey = new ClassTripleKey(modelClass, resourceClass, transcodeClass);
            } else {
                lookupKey.first = modelClass;
                lookupKey.second = resourceClass;
                lookupKey.third = transcodeClass;
            }
            List resourceClasses;
            synchronized ((LookupMap) cache.second) {
                resourceClasses = (List) ((LookupMap) cache.second).get(lookupKey);
            }
            ((AtomicReference) cache.first).set(lookupKey);
            // On a miss, the list holds each resource class only once, in first-found order. A
            // class is kept only if a transcoder to the transcode class exists.
            if (resourceClasses == null) {
                ArrayList found = new ArrayList<>();
                resourceClasses = found;
                ObjectPair loaderRegistry = registry.modelLoaderRegistry;
                ArrayList dataClasses;
                synchronized (loaderRegistry) {
                    dataClasses = ((LoaderTable) loaderRegistry.first).dataClasses(modelClass);
                }
                for (Class dataClass : (ArrayList<Class>) dataClasses) {
                    for (Class candidate : (ArrayList<Class>) registry.decoders.resourceClasses(dataClass, resourceClass)) {
                        if (!registry.transcoders.getTranscoders(candidate, transcodeClass).isEmpty()
                                && !found.contains(candidate)) {
                            found.add(candidate);
                        }
                    }
                }
                ObjectPair resultCache = registry.resourceClassCache;
                List unmodifiable = Collections.unmodifiableList(resourceClasses);
                synchronized ((LookupMap) resultCache.second) {
                    ((LookupMap) resultCache.second).put(new ClassTripleKey(modelClass, resourceClass, transcodeClass), unmodifiable);
                }
            }

            // With no resource classes this falls to the throw below, unless the transcode class
            // is File.
            if (!resourceClasses.isEmpty()) {
                while (true) {
                    List loaders = this.modelLoaders;
                    // The current file's remaining loaders come first. loaderIndex survives
                    // between calls, so the next call resumes with the next loader.
                    if (loaders != null && this.loaderIndex < loaders.size()) {
                        this.currentLoader = null;
                        boolean started = false;
                        // Loaders that build no data, or whose data class has no load path, are
                        // skipped.
                        while (!started && this.loaderIndex < this.modelLoaders.size()) {
                            ModelLoader loader = (ModelLoader) this.modelLoaders.get(this.loaderIndex++);
                            this.currentLoader = loader.buildLoadData(this.cacheFile, this.decodeHelper.width, this.decodeHelper.height, this.decodeHelper.options);
                            if (this.currentLoader != null && this.decodeHelper.findLoadPath(this.currentLoader.fetcher.getDataClass()) != null) {
                                this.currentLoader.fetcher.loadData(this.decodeHelper.priority, this);
                                started = true;
                            }
                        }
                        return started;
                    }
                    // Resource classes form the inner loop and source keys the outer. keyIndex
                    // starts at -1, so the first pass uses class 0. With 2 sources and 3 classes
                    // the order is (0,0), (0,1), (0,2), (1,0), and so on.
                    if (++this.keyIndex >= resourceClasses.size()) {
                        if (++this.sourceIndex >= sourceKeys.size()) {
                            return false; // Every source key and resource class has been tried
                        }
                        this.keyIndex = 0;
                    }
                    Key currentSource = (Key) sourceKeys.get(this.sourceIndex);
                    Class cachedClass = (Class) resourceClasses.get(this.keyIndex);
                    Transformation transform = this.decodeHelper.getTransform(cachedClass);
                    this.loadData = new CachedResourceKey(this.decodeHelper.context.pool, currentSource, this.decodeHelper.signature,
                            this.decodeHelper.width, this.decodeHelper.height, transform, cachedClass, this.decodeHelper.options);
                    File file = this.decodeHelper.diskCacheProvider.getDiskCache().get(this.loadData);
                    this.cacheFile = file;
                    // On a miss the old loader list stays, with its index at its end, so the loop
                    // moves straight on.
                    if (file != null) {
                        this.sourceKey = currentSource;
                        this.modelLoaders = this.decodeHelper.context.getRegistry().loadersFor(file);
                        this.loaderIndex = 0;
                    }
                }
            }
            if (!File.class.equals(this.decodeHelper.transcodeClass)) {
                throw new IllegalStateException("Failed to find any load path from "
                        + String.valueOf(this.decodeHelper.model.getClass()) + " to " + this.decodeHelper.transcodeClass);
            }
        }
        return false;
    }

    // Cancels the fetch in progress, if any.
    @Override
    public void cancel() {
        // The volatile field is read once, so the check and the cancel see the same value.
        final ModelLoader.LoadData local = this.currentLoader;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    // Notifies the listener that the fetch failed.
    public void onLoadFailed(Exception e) {
        // currentLoader holds the fetch that was started, and that fetch is the one calling back.
        this.callback.onFetchFailed(this.loadData, e, this.currentLoader.fetcher, 4);
    }

    @Override
    // Notifies the listener of the data the fetch produced.
    public void onDataReady(Object loadedFile) {
        this.callback.onFetchReady(this.sourceKey, loadedFile, this.currentLoader.fetcher, 4, this.loadData);
    }
}
