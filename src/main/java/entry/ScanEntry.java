package entry;

/** The entry the scan screen is opened from, set just before navigating to it. */
public class ScanEntry {
    private static volatile int entryType;

    public static void setEntryType(int type) {
        entryType = type;
    }
}
