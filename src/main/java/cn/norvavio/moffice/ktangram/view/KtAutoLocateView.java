/*
 * Shows the cell's items as a horizontal list with one selected item. cellInited stores the cell,
 * postBindView builds the adapter and reads the first selection, and postUnBindView drops the
 * adapter. selectPosition is shared by select, applySelection and the attach listener. Restyling
 * in select only reaches attached children, so the listener restyles each view as it attaches, for
 * example when it scrolls in or is recycled.
 */
package cn.norvavio.moffice.ktangram.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * A horizontal list of items built from the cell's "items" with "adapterLayout". Tapping an item
 * selects it: the list scrolls it to the middle and every shown item is restyled as selected
 * ("hChildLayout") or not ("hChildLayoutActive"). "selectIndex" gives the first selection.
 */
public class KtAutoLocateView extends RecyclerView implements KtCellView {

    /** The adapter side: the item view it built last, and the restyling of a shown item. */
    public interface IKtAutoLocateView {
        View getItemView();

        /**
         * selected is true when adapterPosition equals selectPosition; both positions are passed
         * so the adapter can style by distance from the selection.
         */
        void onViewSelected(boolean selected, int adapterPosition, RecyclerView.ViewHolder holder, int selectPosition);
    }

    private BaseCell mCell;
    private AutoLocateAdapter adapter;
    /**
     * Taken from "selectIndex" without a range check; only select checks bounds.
     */
    private int selectPosition;

    public KtAutoLocateView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                final RecyclerView.ViewHolder holder = getChildViewHolder(view);
                applySelection(holder);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it follows the holder after
                        // rebinding. A holder without a position gives -1, which select rejects.
                        select(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    /** Selects the item at position, restyles the shown items and scrolls it to the middle. */
    public void select(int position) {
        // With no adapter, between unbind and the next bind, selection is ignored.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        selectPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            applySelection(getChildViewHolder(getChildAt(i)));
        }
        // findViewByPosition is null when the item is not laid out; smoothScrollToPosition then
        // brings it into view but does not center it.
        View item = getLayoutManager().findViewByPosition(position);
        if (item == null) {
            smoothScrollToPosition(position);
        } else {
            // Example: left 300, right 500, width 600 gives center 400 and a scroll of 100 to the
            // right.
            int itemCenter = (item.getLeft() + item.getRight()) / 2;
            smoothScrollBy(itemCenter - getWidth() / 2, 0);
        }
    }

    private void applySelection(RecyclerView.ViewHolder holder) {
        if (adapter != null && holder != null) {
            int position = holder.getAdapterPosition();
            adapter.onViewSelected(position == selectPosition, position, holder, selectPosition);
        }
    }

    private void changeView() {
        try {
            // Runs before the adapter is built. Any throwable in building is logged and reported
            // with code 10104, and it leaves the previous adapter state as it was.
            SampleDataParser.initPublicData(mCell, this);
            adapter = new AutoLocateAdapter(getContext(), mCell.optJsonArrayParam("items"),
                    mCell.optJsonObjectParam("adapterLayout"), mCell.optJsonArrayParam("hChildLayout"),
                    mCell.optJsonArrayParam("hChildLayoutActive"), mCell);
            selectPosition = mCell.optIntParam("selectIndex");
            setAdapter(adapter);
            // Jumps without animation or centering, so the first selection may sit at an edge.
            scrollToPosition(selectPosition);
        } catch (Throwable ex) {
            DebugLog.e("KtAutoLocateView", ex.getMessage(), ex);
            ErrorListener.onError(this, mCell, 10104, "");
        }
    }

    @Override
    public void cellInited(BaseCell baseCell) {
        this.mCell = baseCell;
    }

    @Override
    public void postBindView(BaseCell baseCell) {
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        setAdapter(null);
        // Clearing the field makes select and applySelection no-ops until postBindView builds a
        // new adapter.
        adapter = null;
    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }
}
