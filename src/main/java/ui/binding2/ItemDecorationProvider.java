/*
 * Builds one grid spacing decoration each for the two-, three- and four-column layouts up front,
 * then returns the one that matches a column count.
 */
package ui.binding2;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.util.DisplayUtil;

import grid.GridSpacingItemDecoration;

public class ItemDecorationProvider {

    private GridSpacingItemDecoration twoColumnDecoration  = null;
    private GridSpacingItemDecoration threeColumnDecoration = null;
    private GridSpacingItemDecoration fourColumnDecoration = null;

    public ItemDecorationProvider(Context context) {
        // Spacing arguments are given in dp and converted to pixels with the application context.
        twoColumnDecoration = new GridSpacingItemDecoration(2, DisplayUtil.dpToPxInt(context.getApplicationContext(), 40), DisplayUtil.dpToPxInt(context.getApplicationContext(), 24));
        threeColumnDecoration = new GridSpacingItemDecoration(3, DisplayUtil.dpToPxInt(context.getApplicationContext(), 10), DisplayUtil.dpToPxInt(context.getApplicationContext(), 24));
        fourColumnDecoration = new GridSpacingItemDecoration(4, DisplayUtil.dpToPxInt(context.getApplicationContext(), 32), DisplayUtil.dpToPxInt(context.getApplicationContext(), 24));
    }

    /**
     * Returns the same instance for a count on every call, so a caller can later remove exactly
     * the decoration it added.
     */
    public RecyclerView.ItemDecoration getDecoration(int columnCount) {
        if (columnCount == 2) {
            return twoColumnDecoration;
        } else if (columnCount == 3) {
            return threeColumnDecoration;
        } else if (columnCount == 4) {
            return fourColumnDecoration;
        }

        // Any other count returns null, so callers must check before adding it.
        return null;
    }
}
