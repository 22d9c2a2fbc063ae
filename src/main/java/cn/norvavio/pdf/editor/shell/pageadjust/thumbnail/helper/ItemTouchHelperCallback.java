/*
 * Drag-only ItemTouchHelper callback for reordering thumbnails. Each hover swap is forwarded to
 * the adapter when it implements ItemMoveListener. Drag start and end are reported to a view
 * holder that implements ThumbnailDragCallback. Drag end is also reported to a listener given at
 * construction, so the owner can apply the recorded moves once the item is dropped.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private boolean longPressDragEnabled;
    /**
     * May be null; clearView checks it before use.
     */
    private ThumbnailDragCallback callbackListener;

    public ItemTouchHelperCallback(boolean longPress, ThumbnailDragCallback listener) {
        this.longPressDragEnabled = longPress;
        this.callbackListener = listener;
    }

    // Move hook: only items of the same view type may swap places.
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false keeps the held item in place over a target of a different view type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // If the adapter does not implement ItemMoveListener, the move is still reported as
        // accepted but no data changes.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ItemMoveListener adapter = (ItemMoveListener) recyclerView.getAdapter();
            // Called once per swap, so a long drag produces a chain of calls, each using the
            // adapter positions at that moment.
            adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    // Swiping is disabled.
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Swipe flags are 0 and swiping is disabled, so no swipe reaches this.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }


    // Grids drag in all four directions, lists only vertically; no swipe flags.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT |
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The second argument is the swipe mask; zero means no swipe direction.
        return makeMovementFlags(dragFlags, 0);
    }

    // Long-press dragging follows the flag given at construction.
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    // Selection hook: tells the held item that a drag started.
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The helper also reports the release of a selection with the idle state, so this check
        // keeps a drop from being treated as a start; the instanceof test also passes over a null
        // holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ThumbnailDragCallback) {
                ThumbnailDragCallback callback = (ThumbnailDragCallback) viewHolder;
                callback.onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    // Clear hook: tells the item and the listener that the drag ended.
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        if (viewHolder instanceof ThumbnailDragCallback) {
            ThumbnailDragCallback callback = (ThumbnailDragCallback) viewHolder;
            // The holder is told first; the listener below is notified whether or not the holder
            // implements the interface.
            callback.onDragEnd();
        }

        if (callbackListener != null) {
            callbackListener.onDragEnd();
        }

        // The base implementation resets the view's drag translation and elevation.
        super.clearView(recyclerView, viewHolder);
    }
}
