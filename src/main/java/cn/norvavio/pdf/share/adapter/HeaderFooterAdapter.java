/*
 * Wraps another RecyclerView adapter and shows fixed header views before its items and footer
 * views after them. Positions fall into three bands: headers, then the wrapped adapter's items
 * shifted by the header count, then footers. Each header or footer has its own view type, which
 * onCreateViewHolder maps back to the stored View. setWrappedAdapter must be called before use,
 * because the counting, view type, attach and detach methods read the wrapped adapter without a
 * null check.
 */
package cn.norvavio.pdf.share.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterAdapter extends RecyclerView.Adapter {
    private SparseArray<View> headerViews = new SparseArray<>();
    private SparseArray<View> footerViews = new SparseArray<>();
    private RecyclerView.Adapter wrappedAdapter = null;

    private class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View v) {
            super(v);
        }
    }

    private int getHeaderSize() {
        return this.headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        // Any position at or past headers plus inner items is a footer: with 2 headers and 5
        // items, that is position 7 and up.
        return position >= 0 && position >= this.headerViews.size() + this.wrappedAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position >= 0 && position < this.headerViews.size();
    }

    private int getFooterSize() {
        return this.footerViews.size();
    }

    public int getHeaderCount() {
        return this.headerViews.size();
    }

    public void setWrappedAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        // With 2 headers, 5 inner items and 1 footer the count is 8.
        return getHeaderSize() + this.wrappedAdapter.getItemCount() + getFooterSize();
    }

    @Override
    public long getItemId(int position) {
        // Headers and footers get -1, RecyclerView's NO_ID; inner ids are looked up with the
        // header count subtracted.
        if (this.wrappedAdapter != null && position >= getHeaderSize()) {
            int innerPosition = position - getHeaderSize();
            if (innerPosition < this.wrappedAdapter.getItemCount()) {
                return this.wrappedAdapter.getItemId(innerPosition);
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return this.headerViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // The footer index is position minus headers minus inner items; with 2 headers and 5
            // items, position 7 gives index 0 and view type 200000.
            return this.footerViews.keyAt((position - getHeaderSize()) - this.wrappedAdapter.getItemCount());
        }
        return this.wrappedAdapter.getItemViewType(position - getHeaderSize());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer views carry no data for a position, so only inner positions are
        // forwarded, shifted down by the header count.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            int innerPosition = position - getHeaderSize();
            RecyclerView.Adapter adapter = this.wrappedAdapter;
            if (adapter != null && innerPosition < adapter.getItemCount()) {
                this.wrappedAdapter.onBindViewHolder(viewHolder, innerPosition);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types are looked up in the headers first, then the footers, then the wrapped adapter; an
        // inner view type equal to a header or footer key would get that fixed view instead.
        if (this.headerViews.get(viewType) != null) {
            return new FixedViewHolder(this.headerViews.get(viewType));
        }
        if (this.footerViews.get(viewType) != null) {
            return new FixedViewHolder(this.footerViews.get(viewType));
        }
        return this.wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    // Footer view types start at 200000, header view types at 100000.
    public void addFooterView(View view) {
        SparseArray<View> sparseArray = this.footerViews;
        // Keys grow by one with each add, so the third footer gets 200002; after clearFooterViews,
        // numbering starts again at 200000.
        sparseArray.put(sparseArray.size() + 200000, view);
    }

    public void addHeaderView(View view) {
        SparseArray<View> sparseArray = this.headerViews;
        sparseArray.put(sparseArray.size() + 100000, view);
    }

    public void clearFooterViews() {
        this.footerViews.clear();
    }

    public void clearHeaderViews() {
        this.headerViews.clear();
    }

    public int getFooterCount() {
        return this.footerViews.size();
    }
}
