/*
 * Binds rows by position for subclasses that keep their own data, taking the count from
 * getItemTotal and the contents from bindItem. After each bind, click and long-click listeners
 * that report the bound position to an ItemClickListener go on the row root and, if findItemView
 * returns a view, on that view as well. Listeners are attached only if an ItemClickListener is
 * already set when the row is bound. ItemViewHolder is a plain holder for the inflated root and is
 * also used by BaseMoveRecyclerAdapter.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import log.Logger;

public abstract class BaseMoveRecyclerViewAdapter<B extends ViewDataBinding> extends RecyclerView.Adapter<BaseMoveRecyclerViewAdapter.ItemViewHolder> {

    protected Context context;

    private int layoutId;

    private ItemClickListener itemListener;

    public BaseMoveRecyclerViewAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return getItemTotal();
    }

    protected abstract int getItemTotal();

    protected abstract void bindItem(B binding, int position);

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        B binding = DataBindingUtil.getBinding(holder.itemView);
        bindItem(binding, position);
        bindClickListeners(position, binding);
        binding.executePendingBindings();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);

        return new ItemViewHolder(binding.getRoot());
    }

    /**
     * Hook for subclasses: a returned view gets the same click and long-click handling as the row
     * root. The default null means only the root gets them.
     */
    protected View findItemView(B binding) {
        return null;
    }

    /**
     * Only rows bound after this call get listeners, because setClickListener and
     * setLongClickListener return early while the listener is null. Rows already on screen pick it
     * up on their next bind.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * position is fixed at bind time. If a row shifts after an insert or removal and is not
     * rebound, its clicks keep reporting the old index.
     */
    private void bindClickListeners(final int position, final B binding) {
        View view = findItemView(binding);
        if (view != null) {
            setClickListener(view, position);
            setLongClickListener(view, position);
        }
        setClickListener(binding.getRoot(), position);
        setLongClickListener(binding.getRoot(), position);
    }

    private void setClickListener(View view, final int position) {
        if (itemListener == null) {
            Logger.debug("BaseRecyclerViewAdapter", "Ignore registerClickListener , the listener is null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because setItemClickListener may have cleared the
                // listener after this row was bound.
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });
    }

    private void setLongClickListener(View view, final int position) {
        if (itemListener == null) {
            Logger.debug("BaseRecyclerViewAdapter", "Ignore registerLongClickListener , the listener is null");
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(v, position);
                }
                return true;
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 列表点击和长按监听
     */
    public interface ItemClickListener {

        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }
}
