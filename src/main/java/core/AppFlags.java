package core;

/**
 * Flags of the running app, set by runtime.hook.entry.Activity when an entry activity is created.
 */
public final class AppFlags {

    /** True unless the app runs as a debuggable build; hides the debug entries. */
    public static boolean restricted = true;

    private AppFlags() {
    }
}
