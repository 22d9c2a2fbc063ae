/*
 * RecyclerView that always installs one HeaderFooterAdapter and places the caller's adapter inside
 * it, so headers and footers are added, counted and cleared on that wrapper. The wrapper is
 * created once per view, so headers and footers survive later setAdapter calls, and getAdapter
 * returns the wrapper rather than the adapter passed in.
 */
package cn.norvavio.pdf.share.ui.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.adapter.HeaderFooterAdapter;

public class KRecyclerView extends RecyclerView {

    private HeaderFooterAdapter wrapperAdapter = new HeaderFooterAdapter();

    public KRecyclerView(Context context) {
        this(context, null);
    }

    public KRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        wrapperAdapter.addHeaderView(view);
    }

    public void addFooterView(View view) {
        wrapperAdapter.addFooterView(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The new adapter replaces the previous inner one, and the same wrapper instance is handed
        // to RecyclerView each time.
        wrapperAdapter.setWrappedAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    public int getFooterViewCount() {
        return wrapperAdapter.getFooterCount();
    }

    public int getHeaderViewCount(){
        return wrapperAdapter.getHeaderCount();
    }

    public void removeHeaderViews() {
        wrapperAdapter.clearHeaderViews();
    }

    public void removeFooterViews() {
        wrapperAdapter.clearFooterViews();
    }
}
