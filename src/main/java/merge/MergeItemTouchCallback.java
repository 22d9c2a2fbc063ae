/*
 * Adds drag-to-reorder to the merge list. A long-press drag in any direction moves an item within
 * section 99 of MergeAdapter, and the dragged row is tinted until release. Each drag start reports
 * a long-press event carrying the source and file count given at construction. Rows cannot be
 * swiped.
 */
package merge;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.context.ContextHolder;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeAdapter;
import cn.norvavio.pdf.editor.controller.orderFiles.OrderFileReport;

import java.util.Collections;

public class MergeItemTouchCallback extends ItemTouchHelper.Callback {

    private String source;
    /**
     * Fixed at construction and never updated, so every event carries the same count.
     */
    private int fileCount;
    private View tintedView;
    /**
     * Holds the dragged row's original background so clearView can restore it.
     */
    private Drawable savedBackground;

    public MergeItemTouchCallback(String source, int fileCount) {
        this.source = source;
        this.fileCount = fileCount;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        // Adapter positions are used directly as indices into section 99.
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = viewHolder1.getAdapterPosition();
        MergeAdapter adapter = (MergeAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            try {
                if (adapter.getItemCount() > 0) {
                    // Adjacent swaps carry the item step by step. Moving from 1 to 4 swaps (1,2),
                    // (2,3), (3,4), so the dragged item lands at 4 and rows 2 to 4 each shift up
                    // one.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(adapter.getSectionItems(99), i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(adapter.getSectionItems(99), i, i - 1);
                        }
                    }
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
            } catch (Exception e) {
            }
            // Reached when the adapter is empty or a swap throws; returning false tells
            // ItemTouchHelper that no move happened.
            return false;
        }
        return false;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder viewHolder1, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, viewHolder1, toPos, x, y);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Starting a drag reports a long-press event and tints the row.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            trackEvent("file_longpress", "click");
            tintedView = viewHolder.itemView;
            // The background is saved before tinting, so release restores it instead of leaving
            // the highlight color.
            savedBackground = tintedView.getBackground();
            viewHolder.itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(ContextHolder.getContext(), R.color.order_file));
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Only the view that was tinted is restored; both references are then dropped until the
        // next drag.
        if (viewHolder.itemView == tintedView) {
            tintedView.setBackground(savedBackground);
            tintedView = null;
            savedBackground = null;
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 15 is UP|DOWN|LEFT|RIGHT (1|2|4|8) as drag flags, and the swipe flags are 0.
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getMovementFlags allows no swipe, so no row is ever swiped away.
    }

    private void trackEvent(String element, String action) {
        OrderFileReport.newBuilder()
                .setElement(element)
                .setAction(action)
                .setSource(source)
                .setCount("" + fileCount)
                .report("file_merge");
    }
}
