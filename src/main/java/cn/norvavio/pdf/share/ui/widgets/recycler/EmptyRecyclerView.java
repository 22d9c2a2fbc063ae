/*
 * RecyclerView that toggles a placeholder view whenever its adapter reports zero items. An
 * observer registered in setAdapter calls updateEmptyState on every data notification, so the
 * state is only re-evaluated when the adapter notifies, not when an adapter is first set. A
 * ViewStub set by setEmptyView takes precedence over a plain View and is inflated on first use.
 * Each time the list is found empty, the adapter, if an EmptyStateAdapter, and the optional
 * listener both receive the empty view.
 */
package cn.norvavio.pdf.share.ui.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;

/**
 * 没有数据时显示空试图的 RecyclerView
 */
public final class EmptyRecyclerView extends RecyclerView {

    private ViewStub emptyStub;
    private View emptyView;
    private EmptyShowListener showListener;

    /**
     * Every kind of change, including moves and payload updates, recomputes the empty state from
     * the full item count.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateEmptyState() {
        // With no adapter there is no count to test, and the current visibility is left as is.
        if (getAdapter() == null) {
            return;
        }
        boolean isEmpty = getAdapter().getItemCount() == 0;
        if (isEmpty) {
            if (emptyStub == null) {
                if (emptyView == null) {
                    return;
                }
                emptyView.setVisibility(VISIBLE);
            } else {
                // A ViewStub leaves its parent once inflated, so this inflates only the first time
                // and keeps the result in emptyView.
                if (emptyStub.getParent() != null) {
                    emptyView = emptyStub.inflate();
                }
                // After inflation, setting the stub's visibility is passed on to the inflated
                // view.
                emptyStub.setVisibility(VISIBLE);
            }

            // These callbacks fire on every notification while empty, not just on the first switch
            // to empty, and emptyView can still be null if a plain view was never set.
            if (getAdapter() instanceof EmptyStateAdapter) {
                ((EmptyStateAdapter) getAdapter()).onEmptyViewShown(emptyView);
            }
            if (showListener != null) {
                showListener.onEmptyViewShown(emptyView);
            }
        } else {
            // The stub check comes first, matching the empty branch, so a plain view is only
            // hidden when no stub is set.
            if (emptyStub != null) {
                emptyStub.setVisibility(GONE);
            } else if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering keeps a replaced adapter from changing this list's empty state.
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnShowListener(EmptyShowListener listener) {
        this.showListener = listener;
    }

    public void setEmptyView(ViewStub emptyStub) {
        this.emptyStub = emptyStub;
    }

    /**
     * Adapter base that is told about the empty view so it can fill in its contents.
     */
    public abstract static class EmptyStateAdapter<VM, B extends ViewDataBinding> extends BindingRecyclerAdapter<VM, B> {

        public EmptyStateAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        public abstract void onEmptyViewShown(View emptyView);
    }

    public interface EmptyShowListener {
        void onEmptyViewShown(View emptyView);
    }
}
