/*
 * Wraps an inner adapter and adds header views before its rows and footer views after them, so
 * positions run as headers, then inner rows, then footers. Each header or footer gets its own view
 * type, stored as its SparseArray key, so onCreateViewHolder can map a type back to its view; any
 * other type goes to the inner adapter. An observer on the inner adapter re-sends its
 * notifications shifted past the headers. setInnerAdapter must be called before use, since most
 * methods dereference mInnerAdapter.
 */
package cn.norvavio.pdf.share.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为内部Adapter添加头部和尾部View的包装Adapter
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter {

    /**
     * Header i gets type 100000+i and footer i gets 200000+i. Inner adapter types must avoid these
     * values, or they are taken for headers or footers.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private SparseArray<View> mHeaderViews = new SparseArray<View>();
    private SparseArray<View> mFootViews = new SparseArray<View>();

    private RecyclerView.Adapter mInnerAdapter;

    private boolean isFooterPosition(int position) {
        // Example: with 2 headers and 5 inner rows, positions 7 and up are footers.
        return position >= 0
                && position >= getHeaderSize() + mInnerAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderSize() && position >= 0;
    }

    private int getFooterViewCount() {
        return mFootViews.size();
    }

    private int getHeaderSize() {
        return mHeaderViews.size();
    }

    @Override
    public long getItemId(int position) {
        if (mInnerAdapter != null) {
            // Header and footer rows report NO_ID.
            if (position >= getHeaderSize()) {
                int adjPosition = position - getHeaderSize();
                int adapterCount = mInnerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return mInnerAdapter.getItemId(adjPosition);
                }
            }
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Forwards the inner adapter's notifications, shifted past the headers.
     */
    private final RecyclerView.AdapterDataObserver mInnerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderSize(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderSize(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderSize(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only the header offset is applied and itemCount is ignored, so a single row move is
            // forwarded.
            notifyItemMoved(fromPosition + getHeaderSize(), toPosition + getHeaderSize());
        }
    };

    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mInnerObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mInnerObserver);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt works by index because SparseArray keeps keys sorted and headers are added
            // with rising keys, so header index equals position.
            return mHeaderViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: 2 headers, 5 inner rows, position 8 gives footer index 1, key 200001.
            return mFootViews.keyAt(position - getHeaderSize()
                    - mInnerAdapter.getItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeaderSize());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder wraps the stored view itself, so each header or footer can be on screen only
        // once.
        if (mHeaderViews.get(viewType) != null) {
            return new ExtraViewHolder(mHeaderViews.get(viewType));
        } else if (mFootViews.get(viewType) != null) {
            return new ExtraViewHolder(mFootViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private class ExtraViewHolder extends RecyclerView.ViewHolder {

        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Header and footer views are fixed, so there is nothing to bind.
            return;

        }
        if (isFooterPosition(position)) {
            return;
        }
        int adjPosition = position - getHeaderSize();

        int adapterCount;
        if (mInnerAdapter != null) {
            adapterCount = mInnerAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                mInnerAdapter.onBindViewHolder(holder,
                        adjPosition);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);

    }



    public void addHeaderView(View view) {
        // The key is the current count plus the base, so numbering restarts after
        // clearHeaderViews. Adding or clearing sends no notify call; the caller must refresh.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);

    }

    public void addFooterView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    @Override
    public int getItemCount() {
        // Depends on the inner adapter being set.
        return getHeaderSize() + mInnerAdapter.getItemCount() + getFooterViewCount();
    }

    public void clearFooterViews() {
        mFootViews.clear();
    }

    public void clearHeaderViews() {
        mHeaderViews.clear();
    }

    public int getFootViewCount() {
        return mFootViews.size();
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }
}
