/*
 * Gives every grid item the same padding: horizontalSpace on the left and right, verticalSpace on
 * the top and bottom.
 */
package cn.norvavio.pdf.picture.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int horizontalSpace;
    private int verticalSpace;

    public GridSpacingDecoration(int spanCount, int horizontalSpace, int verticalSpace) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    /**
     * Because each neighbour adds its own side, 4 px horizontal gives 8 px between items and 4 px
     * at the outer edges.
     */
    @Override public void getItemOffsets(Rect outRect, View view,
                                         RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;
        outRect.top = verticalSpace;
    }
}
