package trace.span;

/**
 * A factory class for retrieving the default {@link SpanStore}.
 */
public abstract class SpanStoreFactory {

    /**
     * Creates a new instance of this class
     *
     * @return a new instance of this class
     */
    public static SpanStoreFactory getInstance() {
        // Each call builds a new factory with its own no-op store, so separate calls never share a
        // store.
        return new SpanStoreSingleton();
    }

    /**
     * Gets the {@link SpanStore}
     *
     * @return the {@link SpanStore}
     */
    public abstract SpanStore getSpanStore();

    private static final class SpanStoreSingleton extends SpanStoreFactory {
        private final SpanStore spanStore = SpanStore.newNoopSpanStore();

        @Override
        public SpanStore getSpanStore() {
            return spanStore;
        }
    }
}
