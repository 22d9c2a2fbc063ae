/*
 * RecyclerView adapter backed by an ObservableArrayList whose changes drive the adapter's
 * notifications. Callers change the list through getItems. While the adapter is attached to a
 * RecyclerView, ItemsChangedCallback forwards each change as the matching notify call. Each row is
 * inflated through data binding in onCreateViewHolder, so onBindViewHolder can recover the
 * binding, pass it to the subclass's bindItem, and connect click and long-click to the optional
 * ItemEventListener.
 */
package cn.norvavio.pdf.share.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingRecyclerAdapter<VM, B extends ViewDataBinding> extends RecyclerView.Adapter<BindingRecyclerAdapter.BindingViewHolder> {
    protected Context context;
    private int layoutId;
    /**
     * Created once in the constructor; the callbacks reassign it to the list they receive, which
     * is this same list because the callback is only registered on it.
     */
    private ObservableArrayList<VM> items;
    private ObservableList.OnListChangedCallback<ObservableArrayList<VM>> itemsCallback;
    private ItemEventListener<VM> listener;

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        public BindingViewHolder(View v) {
            super(v);
        }
    }

    public interface ItemEventListener<VM> {
        void onItemClick(VM vm, View view, int position);

        void onItemLongClick(VM vm, View view, int position);
    }

    /**
     * Each method forwards the range it is given, e.g. inserting 3 items at index 4 calls
     * notifyItemRangeInserted(4, 3).
     */
    class ItemsChangedCallback extends ObservableList.OnListChangedCallback<ObservableArrayList<VM>> {
        ItemsChangedCallback() {
        }

        @Override
        public void onChanged(ObservableArrayList<VM> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<VM> list, int start, int count) {
            items = list;
            notifyItemRangeChanged(start, count);
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<VM> list, int start, int count) {
            items = list;
            notifyItemRangeInserted(start, count);
        }

        @Override
        public void onItemRangeMoved(ObservableArrayList<VM> list, int from, int to, int count) {
            // A move is reported as a full data-set change rather than as a move, so every visible
            // row is rebound.
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<VM> list, int start, int count) {
            items = list;
            notifyItemRangeRemoved(start, count);
        }
    }

    public abstract void bindItem(final B b, final VM vm, final int position);

    public BindingRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        items = new ObservableArrayList<>();
        itemsCallback = new ItemsChangedCallback();
    }

    /**
     * Click listeners are set again on every bind, so each listener captures the item from its
     * latest bind and reads the holder's current adapter position when invoked.
     */
    @Override
    public void onBindViewHolder(final BindingViewHolder bindingViewHolder, final int position) {
        ViewDataBinding binding = DataBindingUtil.getBinding(bindingViewHolder.itemView);
        // position indexes items directly, so items must already contain the change the adapter
        // was notified of.
        final VM item = items.get(position);
        bindItem((B) binding, item, position);
        if (binding != null) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int current = bindingViewHolder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        listener.onItemClick(item, view, current);
                    }
                }
            });
            binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int current = bindingViewHolder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(item, view, current);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire when the finger lifts.
                    return true;
                }
            });
            // Applies the changes bindItem made to the binding now instead of on the next frame,
            // so the row shows the right content when it is measured.
            binding.executePendingBindings();
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating through DataBindingUtil ties the binding to the root view, which is what
        // DataBindingUtil.getBinding reads back in onBindViewHolder.
        return new BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, viewGroup, false).getRoot());
    }

    public void setItemEventListener(ItemEventListener<VM> itemEventListener) {
        this.listener = itemEventListener;
    }

    @Override
    public int getItemCount() {
        ObservableArrayList<VM> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The callback is registered only while attached, so list changes made before attaching or
        // after detaching send no notifications.
        this.items.addOnListChangedCallback(this.itemsCallback);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.items.removeOnListChangedCallback(this.itemsCallback);
    }

    public Context getContext() {
        return this.context;
    }

    public ObservableArrayList<VM> getItems() {
        return this.items;
    }

    public Resources getResources() {
        return this.context.getResources();
    }
}
