package app.tracing;

/** Identifies a span. Obtain an instance via {@link PerfMark#rootSpan}. */
public final class TaskId {

    final long spanId;

    /**
     * The constructor is package-private, so spans come only from this package.
     */
    TaskId(long spanId) {
        this.spanId = spanId;
    }
}
