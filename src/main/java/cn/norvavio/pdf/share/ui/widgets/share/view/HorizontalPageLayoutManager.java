/*
 * Positions each item by arithmetic alone: itemRect maps an adapter position to its page, row and
 * column. fill lays out just the items whose cell meets the view once shifted by offsetX, the
 * single piece of scroll state. onLayoutChildren sets the total width from the page count and
 * keeps offsetX in range. scrollHorizontallyBy moves offsetX between 0 and the last page's start
 * and then refills. The compute methods report the same numbers for scroll bars and snapping.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows by columns, filled row by row, with the pages side by side;
 * the list scrolls horizontally a page at a time when paired with a snap helper.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Horizontal scroll in pixels from the first page's left edge, ranging from 0 to totalWidth
     * minus one page.
     */
    private int offsetX;
    private int totalWidth;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getPageCount() {
        int perPage = rows * columns;
        // Ceiling division: 13 items in 2 rows of 4 make (13 + 7) / 8 = 2 pages. Rows and columns
        // must be positive, since they are divisors here and in itemRect.
        return (getItemCount() + perPage - 1) / perPage;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty list or a pre-layout pass drops every view and resets the scroll to the start.
        if (getItemCount() == 0 || state.isPreLayout()) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        totalWidth = getPageCount() * pageWidth();
        // Pulls the offset back when the list shrinks: at offset 2000 on three 1000 px pages,
        // shrinking to two pages makes the maximum 1000, so the offset becomes 1000.
        offsetX = Math.min(offsetX, Math.max(0, totalWidth - pageWidth()));
        fill(recycler);
    }

    private Rect itemRect(int position) {
        int perPage = rows * columns;
        int page = position / perPage;
        int index = position % perPage;
        int cellWidth = pageWidth() / columns;
        int cellHeight = pageHeight() / rows;
        // Example with 8 per page in 2 rows of 4: position 13 is on page 1 at index 5, so column 1
        // and row 1, starting one page width plus one cell in.
        int left = getPaddingLeft() + page * pageWidth() + (index % columns) * cellWidth;
        int top = getPaddingTop() + (index / columns) * cellHeight;
        return new Rect(left, top, left + cellWidth, top + cellHeight);
    }

    /** Lays out only the items that show in the window of the current offset. */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child is scrapped and added back on each fill, so views for positions still on
        // screen are reused from the scrap.
        detachAndScrapAttachedViews(recycler);
        int cellWidth = pageWidth() / columns;
        int cellHeight = pageHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRect(i);
            // Cells wholly to the left or right of the visible width are skipped; a cell that is
            // partly on screen is still laid out.
            if (rect.right - offsetX <= 0 || rect.left - offsetX >= getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
            layoutDecorated(child, rect.left - offsetX, rect.top, rect.right - offsetX, rect.bottom);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalWidth - pageWidth());
        // Clamps the move: at offset 900 with a maximum of 1000, dx 300 moves only to 1000 and
        // returns 100 as consumed, which tells RecyclerView the edge was hit.
        int target = Math.max(0, Math.min(max, offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // One page is the visible extent, so a scroll bar sees the page count as range divided by
        // extent.
        return pageWidth();
    }
}
