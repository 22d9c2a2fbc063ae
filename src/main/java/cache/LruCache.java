package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU缓存
 *
 * @param <K> the type of Key
 * @param <V> the type of Value
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 0x0001;

    private final int capacity;

    private EvictionListener<K, V> closer;

    public interface EvictionListener<K, V> {

        void onEvict(Map.Entry<K, V> eldest);
    }

    public LruCache(int capacity) {
        super(capacity, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        boolean result = size() > capacity;
        if (result) {
            if (closer != null) {
                closer.onEvict(eldest);
            }
        }
        return result;
    }

    /**
     * @param listener is the EvictionListener
     */
    public void setCloser(EvictionListener<K, V> listener) {
        this.closer = listener;
    }
}
