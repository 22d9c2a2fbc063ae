package graphics.model;

import androidx.collection.LruCache;

/**
 * One shared instance holds compositions in an LruCache of size 20. A null key reads as null,
 * and storing under a null key does nothing.
 */
public class LottieCompositionCache {
    private static final LottieCompositionCache instance = new LottieCompositionCache();
    private final LruCache<String, com.airbnb.lottie.LottieComposition> cache = new LruCache<>(20);

    /**
     * Package-private, so other code goes through getInstance.
     */
    LottieCompositionCache() {
    }

    public static LottieCompositionCache getInstance() {
        return instance;
    }

    public com.airbnb.lottie.LottieComposition getComposition(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        return cache.get(cacheKey);
    }

    public void putComposition(String cacheKey, com.airbnb.lottie.LottieComposition composition) {
        if (cacheKey == null) {
            return;
        }
        cache.put(cacheKey, composition);
    }
}
