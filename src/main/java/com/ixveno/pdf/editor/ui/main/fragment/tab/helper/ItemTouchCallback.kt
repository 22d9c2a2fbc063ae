/*
 * Sets up drag-only reordering: items move up, down, left or right, and swiping is off. For
 * holders implementing ItemTouchViewHolder, a drag start triggers onItemSelected and clearView
 * triggers onItemClear. Moves between items of the same view type go to an adapter implementing
 * OnItemMoveListener.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class ItemTouchCallback : ItemTouchHelper.Callback() {
    /**
     * With long-press drag off, a drag begins only when code calls startDrag on the
     * ItemTouchHelper.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        if (viewHolder is ItemTouchViewHolder) {
            viewHolder.onItemClear()
        }
        super.clearView(recyclerView, viewHolder)
    }

    /**
     * Returns drag directions in all four ways and no swipe directions.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        val dragFlags = makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )
        return dragFlags
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemTouchViewHolder) {
                val itemViewHolder = viewHolder as ItemTouchViewHolder?
                itemViewHolder!!.onItemSelected()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onMove(recyclerView: RecyclerView, source: ViewHolder, target: ViewHolder): Boolean {
        // Returning false refuses the move, so an item is never dropped onto an item of another
        // view type.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        val adapter = recyclerView.adapter
        // Without OnItemMoveListener the method still returns true, but the adapter's data keeps
        // its old order.
        if (adapter is OnItemMoveListener) {
            (adapter).onItemMove(source.adapterPosition, target.adapterPosition)
        }
        return true
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }
}
