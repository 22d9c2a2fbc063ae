/*
 * Gives each grid item offsets from its adapter position. The column is position modulo spanCount,
 * the first row gets edgeSpacing on top, and every item gets edgeSpacing below.
 */
package grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.util.DisplayUtil;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int edgeSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        int left = 0;
        // With exactly three columns, every item gets a fixed 20 dp left inset instead of its
        // column share.
        if (spanCount == 3){
            left = DisplayUtil.dpToPxInt(view.getContext(),20);
        }else {
            // Example with spacing 30 and 4 columns, column 1: left is 30 - 30/4 = 23 in integer
            // math, and right is 2*30/4 = 15; spanCount must not be 0.
            left = (spacing - column * spacing / spanCount);
        }
        outRect.left = left;
        if (position < spanCount) { // top edge
            outRect.top = edgeSpacing;
        } else {
            outRect.top = 0;
        }
        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * spacing / spanCount
        outRect.bottom = edgeSpacing; // item bottom
    }
}
