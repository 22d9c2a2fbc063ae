/*
 * Supplies the fallback tracer. Every record method ignores its input, newTag always returns the
 * shared NO_TAG, and rootSpan always returns ROOT_SPAN.
 */
package app.tracing;

/**
 * No-op tracer. {@link PerfMark} replaces it with an implementation loaded by reflection
 * when one is available.
 */
public class TracerBase {

    static final Tag NO_TAG = new Tag("", Long.MIN_VALUE);
    static final TaskId ROOT_SPAN = new TaskId(Long.MIN_VALUE);

    protected TracerBase(Tag unused) {
        // Compared by reference: a Tag with the same name and id that is not the NO_TAG instance
        // still throws.
        if (NO_TAG != unused) {
            throw new AssertionError("nope");
        }
    }
    protected Tag newTag(String unsafeTagName, long uuid) {
        return NO_TAG;
    }

    protected void recordTag(String unsafeTagName, Tag tag) {
    }

    protected void recordSpanEnd(TaskId task) {
    }

    protected TaskId rootSpan() {
        return ROOT_SPAN;
    }

    protected void startTask(String unsafeTaskName) {
    }

    protected void stopTask(String unsafeTaskName, Tag tag) {
    }

    protected void endTask(String unsafeTaskName) {
    }

    protected void recordTask(String unsafeTaskName, Tag tag) {
    }
}
