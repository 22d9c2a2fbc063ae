/*
 * Compares sizes by width times height.
 */
package app.scan;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders sizes by their area.
 */
public class SizeAreaComparator implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        // The long products avoid int overflow, and signum turns the difference into -1, 0 or 1.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
}
