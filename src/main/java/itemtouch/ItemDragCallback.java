/*
 * Configures RecyclerView drag reordering through ItemTouchHelper. Long-press drag follows the
 * constructor flag, and swiping is always off. Linear layouts drag vertically, grid layouts in
 * four directions. A move is allowed only between holders of the same view type, and is then
 * reported to the adapter if it implements OnItemMoveListener. Drag start is announced to the
 * holder. Drag end is announced to the holder and to the listener given to the constructor.
 */
package itemtouch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    private boolean dragEnabled;
    private DragStateListener holderCallback;

    public ItemDragCallback(boolean dragEnabled, DragStateListener holderCallback) {
        this.dragEnabled = dragEnabled;
        this.holderCallback = holderCallback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

        // Grid layouts can also be dragged sideways
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
        }

        // Swipe flags of 0 keep swiping disabled, matching isItemViewSwipeEnabled.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Despite the names, these are view types, not positions. Items can only be dropped over
        // items of the same type.
        final int fromPosition = source.getItemViewType();
        final int toPosition = target.getItemViewType();
        if (fromPosition != toPosition) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            OnItemMoveListener listener = (OnItemMoveListener) recyclerView.getAdapter();
            // Returning true tells ItemTouchHelper the move happened, so the adapter is expected
            // to reorder its data and notify the view itself.
            listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // onDragStart fires only when a drag starts. The return to idle is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // With swiping off, any non-idle state here is a drag. Only holders that implement
            // DragStateListener are told.
            if (viewHolder instanceof DragStateListener) {
                DragStateListener itemViewHolder = (DragStateListener) viewHolder;
                itemViewHolder.onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is disabled, nothing to do.
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragStateListener) {
            DragStateListener holderCallback = (DragStateListener) viewHolder;
            holderCallback.onDragEnd();
        }
        // The constructor listener is optional and is notified after the holder.
        if (null != this.holderCallback) {
            this.holderCallback.onDragEnd();
        }
        super.clearView(recyclerView, viewHolder);
    }

}
