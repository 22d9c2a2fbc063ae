/*
 * Creates one grid spacing decoration per supported column count (2, 3 and 4) up front. The first
 * spacings are 40, 10 and 32 dp, and all three use 24 dp for the second; each value is converted
 * to pixels.
 */
package app.ui.grid;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import grid.GridSpacingItemDecoration;

import cn.norvavio.pdf.share.util.DisplayUtil;

public class SpacingDecorations {
    private GridSpacingItemDecoration twoColumnDecoration = null;
    private  GridSpacingItemDecoration threeColumnDecoration = null;
    private GridSpacingItemDecoration fourColumnDecoration = null;

    public SpacingDecorations(Context context) {
        twoColumnDecoration = new GridSpacingItemDecoration(2, DisplayUtil.dpToPxInt(context.getApplicationContext(), 40), DisplayUtil.dpToPxInt(context.getApplicationContext(), 24));
        threeColumnDecoration = new GridSpacingItemDecoration(3, DisplayUtil.dpToPxInt(context.getApplicationContext(), 10), DisplayUtil.dpToPxInt(context.getApplicationContext(), 24));
        fourColumnDecoration = new GridSpacingItemDecoration(4, DisplayUtil.dpToPxInt(context.getApplicationContext(), 32), DisplayUtil.dpToPxInt(context.getApplicationContext(), 24));
    }

    /**
     * Returns the same cached instance on every call, so a caller can later remove exactly the
     * decoration it added. Any span other than 2, 3 or 4 gives null.
     */
    public RecyclerView.ItemDecoration getDecoration(int span) {
        if (span == 2) {
            return twoColumnDecoration;
        } else if (span == 3) {
            return threeColumnDecoration;
        } else if (span == 4){
            return fourColumnDecoration;
        }
        return null;
    }
}
