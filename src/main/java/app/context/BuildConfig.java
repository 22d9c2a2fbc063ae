package app.context;

/**
 * Build flags of the release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean debug = DEBUG;
    public static final boolean debuggable = DEBUG;
    public static final boolean RELEASE = !DEBUG;
    public static final boolean IS_RELEASE = RELEASE;
    public static final boolean isRelease = RELEASE;
    public static final boolean LOG_ENABLED = DEBUG;
    public static final boolean LOG_VERBOSE = DEBUG;
    public static final boolean PERF_LOG = DEBUG;
    public static final boolean STRICT_CHECK = DEBUG;
    /** A release build lets a crash show its toast. */
    public static final boolean QUIET_CRASH = false;
    /** Clearing the config files on the server's request stays allowed. */
    public static final boolean CLEAR_DISABLED = false;
    public static final boolean HIDE_ENTRY = false;
    /** Network environment chosen at build time; without one, the stored setting decides. */
    public static final boolean forceOnline = RELEASE;
    public static final boolean offlineEnv = false;
    public static final boolean previewEnv = false;

    private BuildConfig() {
    }
}
