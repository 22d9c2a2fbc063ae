package app.log;

public final class NameChecks {

    private NameChecks() {
    }

    /** "." and ".." name a directory itself or its parent, never a file of their own. */
    public static boolean isForbidden(String name) {
        String trimmed = name.trim();
        return ".".equals(trimmed) || "..".equals(trimmed);
    }
}
