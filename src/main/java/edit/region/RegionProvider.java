/*
 * Contract for sources of region shapes, either for one page or as a SparseArray of lists.
 */
package edit.region;

import android.util.SparseArray;

import app.selection.core.QuadShape;

import java.util.List;

public interface RegionProvider {
    List<QuadShape> getPageRegions(int page);

    SparseArray<List<QuadShape>> getAllRegions();
}
