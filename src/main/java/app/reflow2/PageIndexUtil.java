package app.reflow2;

/**
 * The three page slots of the reflow view: 0 the previous page, 1 the current one, 2 the next.
 */
public final class PageIndexUtil {

    private static final String[] NAMES = {"previous", "current", "next"};

    private PageIndexUtil() {
    }

    /** The slot after the given one, wrapping from the next page back to the previous. */
    public static int nextPage(int slot) {
        return (slot + 1) % NAMES.length;
    }

    public static String getIndexName(int slot) {
        return slot >= 0 && slot < NAMES.length ? NAMES[slot] : "unknown(" + slot + ")";
    }

    public static String pageName(int slot) {
        return getIndexName(slot);
    }

    public static String describePage(int slot) {
        return "[" + slot + " " + getIndexName(slot) + "]";
    }
}
