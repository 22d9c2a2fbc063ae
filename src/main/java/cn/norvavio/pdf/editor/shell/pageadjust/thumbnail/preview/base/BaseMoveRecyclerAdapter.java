/*
 * Adapts an observable, reorderable list of item models to RecyclerView rows inflated from one
 * data-binding layout. The adapter owns a MovableObservableArrayList and listens to it through
 * ListChangeCallback only while attached to a RecyclerView, turning each list change into the
 * matching notify call. Subclasses fill each row in bindItem, and onBindViewHolder then wires
 * click and long-click on the row root to the optional ItemEventListener and flushes pending
 * bindings. Row holders are BaseMoveRecyclerViewAdapter.ItemViewHolder, shared with the sibling
 * adapter in this package.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.adapter.MovableObservableArrayList;
import cn.norvavio.pdf.share.listener.SafeClickListener;

public abstract class BaseMoveRecyclerAdapter<VM, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseMoveRecyclerViewAdapter.ItemViewHolder> {

    protected Context context;

    /**
     * Created empty in the constructor. Callers fill or reorder it through getItems, and the
     * callback keeps this reference pointing at the list that reported each change.
     */
    private MovableObservableArrayList<VM> items;

    private int layoutId;

    private ItemEventListener<VM> itemListener;

    /**
     * A single instance per adapter, so the object added on attach is the same one removed on
     * detach.
     */
    private BaseMoveRecyclerAdapter<VM, B>.ListChangeCallback listChangeCallback;

    public BaseMoveRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        items = new MovableObservableArrayList<>();
        listChangeCallback = new ListChangeCallback();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration happens here rather than in the constructor, so changes made to the list
        // while no RecyclerView holds the adapter produce no notify calls.
        items.addOnListChangedCallback(listChangeCallback);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        items.removeOnListChangedCallback(listChangeCallback);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Runs before the listeners are replaced and before executePendingBindings, so values a
     * subclass sets on the binding are applied within the same bind.
     */
    public abstract void bindItem(B binding, VM itemData, int position);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseMoveRecyclerViewAdapter.ItemViewHolder holder, final int position) {
        final BaseMoveRecyclerViewAdapter.ItemViewHolder itemHolder = holder;
        B binding = DataBindingUtil.getBinding(itemHolder.itemView);
        final VM item = items.get(position);
        bindItem(binding, item, position);
        if (binding == null) {
            return;
        }
        // Listeners are replaced on every bind. They capture the item as of this bind and read
        // the position from the holder when triggered.
        binding.getRoot().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(item, v, itemHolder.getAdapterPosition());
                }
            }
        });

        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(item, v, itemHolder.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set, so
                // releasing after a long press does not also fire the click.
                return true;
            }
        });

        binding.executePendingBindings();
    }

    @Override
    public BaseMoveRecyclerViewAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        B binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);

        return new BaseMoveRecyclerViewAdapter.ItemViewHolder(binding.getRoot());
    }

    public Context getContext() {
        return context;
    }

    /**
     * The listener is read when a click happens, not when a row is bound, so it can be set or
     * replaced at any time and every visible row uses the new one.
     */
    public void setItemListener(ItemEventListener<VM> listener) {
        itemListener = listener;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        protected BaseViewHolder() {
            super(null);
        }
    }

    /**
     * Returns the live list, not a copy. Adding, removing or moving items through it is how
     * callers update the rows while the adapter is attached.
     */
    public MovableObservableArrayList<VM> getItems() {
        return items;
    }

    public interface ItemEventListener<VM> {
        void onItemClick(VM item, View view, int position);

        void onItemLongClick(VM item, View view, int position);
    }

    /**
     * Each override first points items at the sender and then issues the notify call for the same
     * range, so getItemCount and onBindViewHolder read the list that changed.
     */
    class ListChangeCallback extends ObservableList.OnListChangedCallback<MovableObservableArrayList<VM>> {

        @Override
        public void onChanged(MovableObservableArrayList<VM> sender) {
            items = sender;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(MovableObservableArrayList<VM> sender, int start, int count) {
            items = sender;
            notifyItemRangeChanged(start, count);
        }

        @Override
        public void onItemRangeMoved(MovableObservableArrayList<VM> sender, int fromPosition, int toPosition, int itemCount) {
            items = sender;
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeInserted(MovableObservableArrayList<VM> sender, int start, int count) {
            items = sender;
            notifyItemRangeInserted(start, count);
        }

        @Override
        public void onItemRangeRemoved(MovableObservableArrayList<VM> sender, int start, int count) {
            items = sender;
            notifyItemRangeRemoved(start, count);
        }
    }
}
