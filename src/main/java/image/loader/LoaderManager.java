/*
 * Singleton registry that maps a URI scheme to its image loader, seeded with a FileLoader for
 * "file". A lookup for an unknown scheme, or any lookup after release, returns one shared
 * NullLoader. release empties the registry and drops the singleton, so the next getInstance builds
 * a new registry holding only the file loader.
 */
package image.loader;

import imageloader.ImageLogger;

public class LoaderManager {

    private static volatile LoaderManager instance;

    private  androidx.collection.ArrayMap<String, ImageLoader> loaders = new  androidx.collection.ArrayMap<String, ImageLoader>();
    private ImageLoader fallbackLoader = null;

    /**
     * Holder class, so the NullLoader is built only on the first failed lookup.
     */
    private static class LoaderHolder {
        public static NullLoader nullLoader = new NullLoader();
    }

    private LoaderManager() {
        register("file", new FileLoader());
    }

    public static LoaderManager getInstance() {
        if (instance == null) {
            synchronized (LoaderManager.class) {
                if (instance == null) {
                    instance = new LoaderManager();
                }
            }
        }
        return instance;
    }

    public synchronized void release() {
        if (loaders != null) {
            loaders.clear();
            loaders = null;
        }
        fallbackLoader = null;
        instance = null;
    }

    public synchronized ImageLoader getLoader(String schema) {
        if (loaders != null && loaders.containsKey(schema)) {
            return loaders.get(schema);
        }
        ImageLogger.logInfo("LoaderManager", "getLoader error , reason : scheama = " + schema);
        if (fallbackLoader == null) {
            fallbackLoader = LoaderHolder.nullLoader;
        }
        return fallbackLoader;
    }

    /**
     * Registering a scheme again replaces its loader without disposing the old one. After release,
     * calls on the old instance do nothing.
     */
    public  final synchronized void register(String schema, ImageLoader loader) {
        if (loaders != null) {
            loaders.put(schema, loader);
            ImageLogger.logVerbose("LoaderManager", "register , schema = " + schema + " , loader = " + loader);
        }
    }

    /**
     * Disposes the removed loader so it stops delivering results.
     */
    public  final synchronized void unregister(String schema) {
        if (loaders != null) {
            ImageLoader loader = loaders.remove(schema);
            if (loader != null) {
                loader.dispose();
            }
            ImageLogger.logDebug("LoaderManager", "unregister , schema = " + schema);
        }
    }
}
