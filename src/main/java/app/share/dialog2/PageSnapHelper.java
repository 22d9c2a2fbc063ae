/*
 * Pages a horizontal RecyclerView by whole widths of its visible extent and tells listeners which
 * page it rests on. attachToRecyclerView must run first, because it stores the view and installs
 * both the fling listener and a scroll listener that acts when scrolling goes idle. A fling steps
 * one page from currentPage, and an idle scroll snaps to the nearest page. Both paths go through
 * snapTo, which smooth-scrolls when the list is off a page boundary and, once it sits exactly on
 * one, records the page and notifies listeners.
 */
package app.share.dialog2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Snaps a horizontally paged list to whole pages (one page is the visible width) and reports
 * the page it settles on.
 */
public class PageSnapHelper extends RecyclerView.OnFlingListener {
    public interface PageChangeListener {
        void onPageChanged(int newPage);
    }

    /**
     * Listeners are called in the order they were added; setPageChangeListener clears the list
     * first, so it replaces every listener added before it.
     */
    private final List<PageChangeListener> listeners = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Starts at 0 and changes only in snapTo once the offset sits exactly on a page boundary, so
     * during a smooth scroll it still holds the page being left.
     */
    private int currentPage;

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.setOnFlingListener(this);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int width = rv.computeHorizontalScrollExtent();
                    if (width > 0) {
                        // Rounds to the nearest page: an offset of 1700 over a width of 1080 is
                        // 1.57, which rounds to page 2.
                        snapTo(Math.round(rv.computeHorizontalScrollOffset() / (float) width));
                    }
                }
            }
        });
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Returning false for zero horizontal velocity leaves the fling to RecyclerView's normal
        // handling.
        if (recyclerView == null || velocityX == 0) {
            return false;
        }
        // Steps from currentPage rather than from the scroll offset, so a second fling before the
        // first scroll settles aims at the same page again.
        snapTo(currentPage + (velocityX > 0 ? 1 : -1));
        return true;
    }

    private void snapTo(int page) {
        int width = recyclerView.computeHorizontalScrollExtent();
        // Clamps the page into 0 to pageCount - 1; with no pages the upper bound is -1, and max
        // lifts the result to 0.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        // A nonzero dx only starts the scroll. When the scroll ends, the idle callback calls
        // snapTo again, finds dx 0 and notifies. Example: page 2, width 1080 and offset 1700 give
        // dx 2160 - 1700 = 460.
        int dx = page * width - recyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
            return;
        }
        // Listeners hear only a change of page, not a re-snap to the same page.
        if (page != currentPage) {
            currentPage = page;
            for (PageChangeListener listener : listeners) {
                listener.onPageChanged(page);
            }
        }
    }

    public int getPageCount() {
        int width = recyclerView == null ? 0 : recyclerView.computeHorizontalScrollExtent();
        if (width <= 0) {
            return 0;
        }
        // Ceiling division counts a partial last page: a range of 3300 over a width of 1080 gives
        // (3300 + 1079) / 1080 = 4.
        return (recyclerView.computeHorizontalScrollRange() + width - 1) / width;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void addPageChangeListener(PageChangeListener listener) {
        listeners.add(listener);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        listeners.clear();
        listeners.add(listener);
    }
}
