package trace.span;

import io.opencensus.internal.Utils;
import io.opencensus.trace.Status;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stores registered span names and summaries of span counters.
 */
public abstract class SpanStore {


    /**
     * This is package-private, so only code in this package can get the no-op store.
     */
    static SpanStore newNoopSpanStore() {
        return new NoopSpanStore();
    }

    @Deprecated
    public abstract void registerSpanNames(Collection<String> spanNames);

    private static final class NoopSpanStore extends SpanStore {
        private static final SpanCountsSummary EMPTY_SUMMARY =
                SpanCountsSummary.create(Collections.<Object, Integer>emptyMap(),
                        Collections.<Status.CanonicalCode, Integer>emptyMap());
        /**
         * Duplicates collapse in the set, and all access is guarded by locking the set itself.
         */
        private final Set<String> registeredSpanNames = new HashSet<String>();

        @Override
        public void registerSpanNames(Collection<String> spanNames) {
            // A null collection is checked before the lock is taken. Null elements inside it are
            // still added to the HashSet.
            Utils.checkNotNull(spanNames, "spanNames");
            synchronized (registeredSpanNames) {
                registeredSpanNames.addAll(spanNames);
            }
        }

    }

    protected SpanStore() {
    }

    /**
     * Returns a summary of span latency and error counters.
     */
    public abstract static class SpanCountsSummary {
        /**
         * The package-private constructor keeps subclasses inside this package.
         */
        SpanCountsSummary() {
        }

        public abstract Map<Object, Integer> getLatencySampledCounts();

        public abstract Map<Status.CanonicalCode, Integer> getErrorSampledCounts();

        /**
         * Creates a {@code SpanCountsSummary}.
         *
         * @param numbersOfLatencySampledSpans number of sampled spans for latency purposes.
         * @param numbersOfErrorSampledSpans   number of sampled spans for errors purposes. The {@link Map} is from
         *                                     SpanKey to number of samples.
         * @return a {@code SpanCountsSummary}.
         */
        public static SpanCountsSummary create(Map<Object, Integer> numbersOfLatencySampledSpans,
                                               Map<Status.CanonicalCode, Integer> numbersOfErrorSampledSpans) {
            // Both maps are checked, copied into HashMaps and wrapped unmodifiable. Later changes
            // to the caller's maps do not show, and the getters' maps cannot be changed.
            return new
                    SpanCountsSummaryImpl(Collections.unmodifiableMap(
                            new HashMap<Object, Integer>(
                                    Utils.checkNotNull(numbersOfLatencySampledSpans, "numbersOfLatencySampledSpans"))),
                    Collections.unmodifiableMap(
                            new HashMap<Status.CanonicalCode, Integer>(
                                    Utils.checkNotNull(numbersOfErrorSampledSpans, "numbersOfErrorSampledSpans"))));
        }
    }
}
