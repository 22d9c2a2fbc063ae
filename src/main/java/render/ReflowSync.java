package render;

/** The one lock that the reflow engine and the reflow render thread draw under. */
public final class ReflowSync {

    public static final Object LOCK = new Object();

    private ReflowSync() {
    }
}
