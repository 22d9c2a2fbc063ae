/*
 * Static facade for tracing calls that forwards every method to one TracerBase chosen at class
 * load. The static block tries to load a fuller implementation by class name and build it with the
 * shared NO_TAG. If either step fails, it falls back to the no-op TracerBase and logs the cause.
 */
package app.tracing;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class PerfMark {

    private static TracerBase impl;

    static {
        Level level = Level.WARNING;
        Class<? extends TracerBase> clazz = null;
        Throwable t = null;
        try {
            Class<?> rawClazz = Class.forName("io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl");
            clazz = rawClazz.asSubclass(TracerBase.class);
        } catch (ClassNotFoundException e2) {
            t = e2;
            // A missing class is logged at FINE; any other failure keeps the WARNING level.
            level = Level.FINE;
        } catch (Throwable e2) {
            t = e2;
        }
        TracerBase inst = null;
        if (clazz != null) {
            try {
                // The constructor takes a Tag, and NO_TAG is the only value TracerBase's own
                // constructor accepts.
                inst = clazz.getConstructor(Tag.class).newInstance(TracerBase.NO_TAG);
            } catch (Throwable e2) {
                t = e2;
            }
        }
        if (inst != null) {
            impl = inst;
        } else {
            impl = new TracerBase(TracerBase.NO_TAG);
        }
        // The fallback is installed before logging, so impl is never null even when an error is
        // reported.
        if (t != null) {
            Logger.getLogger(PerfMark.class.getName())
                    .log(level, "Error during PerfMark.<clinit>", t);
        }
    }

    public static Tag createTag(String unsafeTagName) {
        // Long.MIN_VALUE is the id used when the caller gives none, the same id NO_TAG carries.
        return impl.newTag(unsafeTagName, Long.MIN_VALUE);
    }

    public static Tag createTagAt(final String unsafeTagName, final long uuid) {
        return impl.newTag(unsafeTagName, uuid);
    }

    public static void recordTag(String unsafeTagName, Tag arg) {
        impl.recordTag(unsafeTagName, arg);
    }

    public static void recordSpanEnd(TaskId task) {
        impl.recordSpanEnd(task);
    }

    public static TaskId rootSpan() {
        return impl.rootSpan();
    }

    public static void startTask(String unsafeTaskName) {
        impl.startTask(unsafeTaskName);
    }

    public static void stopTask(String unsafeTaskName, Tag arg) {
        impl.stopTask(unsafeTaskName, arg);
    }

    public static void endTask(String unsafeTaskName) {
        impl.endTask(unsafeTaskName);
    }

    public static void recordTask(String unsafeTaskName, Tag arg) {
        impl.recordTask(unsafeTaskName, arg);
    }

    private PerfMark(){}
}
