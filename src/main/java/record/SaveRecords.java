package record;

import android.util.SparseArray;

/** Paths of the files being saved, kept by record kind. */
public class SaveRecords {
    private static final SparseArray<String> RECORDS = new SparseArray<>();

    public static synchronized void put(int kind, String path) {
        RECORDS.put(kind, path);
    }

    public static synchronized void clear(int kind) {
        RECORDS.remove(kind);
    }
}
