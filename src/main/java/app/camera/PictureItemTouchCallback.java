/*
 * Drives drag-to-reorder of a picture list through ItemTouchHelper. Each drag step goes to the
 * adapter's moveItem, the dragged item is highlighted when the drag starts, and saveOrder runs
 * when the item is released. Items of view type 0 can neither be dragged nor serve as a drop
 * target, and swiping is off.
 */
package app.camera;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.ui.PicSaveAdapter;

/**
 * Lets the user reorder pictures by long-press drag. The header (view type 0) neither moves nor
 * takes a picture's place; the new order is saved when the drag ends.
 */
public class PictureItemTouchCallback extends ItemTouchHelper.Callback {

    private final PicSaveAdapter adapter;

    public PictureItemTouchCallback(Context context, PicSaveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0) {
            return 0;
        }
        // All four directions are allowed, so an item can move along both the rows and the columns
        // of a grid.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Refusing header targets keeps the header in its place; the adapter's answer tells
        // ItemTouchHelper whether the move happened.
        if (target.getItemViewType() == 0) {
            return false;
        }
        return adapter.moveItem(holder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        // Never called: getMovementFlags gives no swipe directions.
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        // holder is null when the drag ends and the state returns to idle.
        if (holder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.highlightBorder(holder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Runs once the drag is over, after super.clearView has reset the item view.
        adapter.saveOrder(holder);
    }
}
