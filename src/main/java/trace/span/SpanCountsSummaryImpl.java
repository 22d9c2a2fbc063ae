/*
 * Holds the sampled span counts per latency bucket key and per error status code, as the two maps
 * given to the constructor.
 */
package trace.span;

import io.opencensus.trace.Status;

import java.util.Map;

final class SpanCountsSummaryImpl extends SpanStore.SpanCountsSummary {
    private final Map<Object, Integer> latencySampledCounts;
    private final Map<Status.CanonicalCode, Integer> errorSampledCounts;

    SpanCountsSummaryImpl(Map<Object, Integer> latencySampledCounts,
                          Map<Status.CanonicalCode, Integer> errorSampledCounts) {
        // The getters hand back these same map objects, so a later change to a map that was passed
        // in shows through them.
        this.latencySampledCounts = latencySampledCounts;
        this.errorSampledCounts = errorSampledCounts;
    }

    @Override
    public Map<Object, Integer> getLatencySampledCounts() {
        return latencySampledCounts;
    }

    @Override
    public Map<Status.CanonicalCode, Integer> getErrorSampledCounts() {
        return errorSampledCounts;
    }
}
