/*
 * A generic RecyclerView adapter that inflates one data-binding layout for every row and lets
 * subclasses fill it through bindItem. Its rows come from a MovableObservableArrayList that the
 * adapter owns. While attached to a RecyclerView, the adapter listens to that list and turns each
 * change into the matching notify call, so callers edit getItems() instead of notifying directly.
 * Row clicks and long clicks go to the optional ItemClickListener with the bound item and the
 * row's current position.
 */
package ui.binding2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.adapter.MovableObservableArrayList;

import click.DebouncedClickListener;

public abstract class BindingAdapter<VM, B extends ViewDataBinding> extends RecyclerView.Adapter<BindingViewHolder> {

    protected Context context;
    private MovableObservableArrayList<VM> items;
    private int layoutId;
    private ItemClickListener<VM> listener;
    /**
     * Registered on items only between attach and detach, so list changes made while detached do
     * not reach the RecyclerView.
     */
    private ItemsChangedCallback listChangedCallback;

    public BindingAdapter(Context context, int layoutId) {
        this.context     = context;
        this.layoutId    = layoutId;
        this.items       = new MovableObservableArrayList<>();
        this.listChangedCallback = new BindingAdapter.ItemsChangedCallback();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share layoutId and viewType is not used. attachToParent is false because the
        // RecyclerView adds the view itself.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        return new BindingViewHolder(viewDataBinding.getRoot());
    }


    public void setItemClickListener(ItemClickListener<VM> itemClickListener){
        this.listener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // 监听字段变化 主要是见items
        items.addOnListChangedCallback(listChangedCallback);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        items.removeOnListChangedCallback(listChangedCallback);
    }

    public Context getContext() {
        return context;
    }

    public MovableObservableArrayList<VM> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final BindingViewHolder holder, int position) {
        // The binding is looked up from the inflated row view, not stored on the holder.
        B binding = DataBindingUtil.getBinding(holder.itemView);
        final VM item = items.get(position);

        // bindItem runs before the null check, so subclasses may receive a null binding and must
        // handle it.
        bindItem(binding,item,position);
        if (binding == null) {
            return;
        }

        // item is captured at bind time; clicks report the row's current adapter position, since
        // ranged notifications do not rebind shifted rows.
        binding.getRoot()
                .setOnClickListener(new DebouncedClickListener() {

                    @Override
                    protected void onDebouncedClick(View v) {
                        int current = holder.getAdapterPosition();
                        // NO_POSITION means the row was removed or is waiting for layout, so the
                        // click is dropped.
                        if (listener != null && current != RecyclerView.NO_POSITION) {
                            listener.onItemClick(item, v, current);
                        }
                    }
                });

        binding.getRoot()
                .setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        int current = holder.getAdapterPosition();
                        if (listener != null && current != RecyclerView.NO_POSITION) {
                            listener.onItemLongClick(item, v, current);
                        }
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });

        // Applies the bound values now instead of on the next frame, so the row is laid out with
        // this item's data.
        binding.executePendingBindings();
    }

    public abstract void bindItem(B binding, VM item,int position);


    public interface ItemClickListener<VM>{
        void onItemClick(VM item, View view, int position);

        void onItemLongClick(VM item, View view, int position);
    }

    class ItemsChangedCallback extends ObservableList.OnListChangedCallback<MovableObservableArrayList<VM>> {

        @Override
        public void onChanged(MovableObservableArrayList<VM> sender) {
            // Each callback also points items at the sender, which is the list the callback was
            // registered on.
            items = sender;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(MovableObservableArrayList<VM> sender, int positionStart, int itemCount) {
            items = sender;
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(MovableObservableArrayList<VM> sender, int positionStart, int itemCount) {
            items = sender;
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(MovableObservableArrayList<VM> sender, int fromPosition, int toPosition, int itemCount) {
            items = sender;
            // Reports a single move from fromPosition to toPosition; itemCount is not passed on.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(MovableObservableArrayList<VM> sender, int positionStart, int itemCount) {
            items = sender;
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}
