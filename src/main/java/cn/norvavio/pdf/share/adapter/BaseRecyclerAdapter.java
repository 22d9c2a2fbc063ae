/*
 * Shows an ObservableArrayList of item view models in a RecyclerView, inflating one data-binding
 * layout per row and leaving the real binding to the subclass's bindItem. A list-changed callback
 * on the current list turns each list change into the matching notify call. It is added when the
 * adapter is attached, removed when detached, and moved over when the list or the callback is
 * replaced. Row clicks and long clicks go to an optional ItemClickListener with the row's current
 * adapter position.
 */
package cn.norvavio.pdf.share.adapter;

import android.content.Context;
import android.content.res.Resources;
import androidx.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的RecyclerAdapter , 使用Databinding
 *
 * @param <VM> item的ViewModel类型
 * @param <B>  ItemDatabinding类型
 */
public abstract class BaseRecyclerAdapter<VM, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    /**
     * Used to get the inflater in onCreateViewHolder and to reach resources.
     */
    protected Context context;

    /* 布局ID */
    private int layoutId;
    /* 数据源 */
    private ObservableArrayList<VM> items;
    /*监听数据源变化*/
    private ObservableList.OnListChangedCallback<ObservableArrayList<VM>> changeCallback;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        //初始化
        this.items = new ObservableArrayList<VM>();
        //监听器初始化
        changeCallback = new ListChangedCallback();
    }


    /**
     * 绑定数据源
     *
     * @param items 数据源
     */
    public void setItems(ObservableArrayList<VM> items) {
        // Unhook the old list first so that its later changes no longer trigger notifications on
        // this adapter.
        if (this.items != null) {
            this.items.removeOnListChangedCallback(changeCallback);
        }
        this.items = items;
        if (items != null) {
            items.addOnListChangedCallback(changeCallback);
        }
        // A full refresh, because the new list may differ at every position.
        notifyDataSetChanged();
    }

    /**
     * 绑定数据源改变的监听器
     *
     * @param callback 监听器
     */
    public void setListChangedCallback(ObservableList.OnListChangedCallback<ObservableArrayList<VM>> callback) {
        // Needs items to be non-null. The new callback is hooked only onto the current list; a
        // later setItems moves whichever callback is set at that time.
        items.removeOnListChangedCallback(changeCallback);
        changeCallback = callback;
        items.addOnListChangedCallback(changeCallback);
    }

    /**
     * Databinding的真实适配方法,可以在子类指定adpater来过滤/适配数据源
     *
     * @param itemBinding item的databinding
     * @param item        item的数据
     * @param position    item的位置
     */
    public abstract void bindItem(B itemBinding, VM item, final int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        items.addOnListChangedCallback(changeCallback);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // This returns the binding made by DataBindingUtil.inflate in onCreateViewHolder. bindItem
        // runs before the null check, so subclasses must accept a null binding.
        final B itemBinding = DataBindingUtil.getBinding(holder.itemView);
        final VM item = items.get(position);
        bindItem(itemBinding, item, position);
        if (itemBinding == null) {
            return;
        }
        // The listeners capture item as it was at bind time and read the position from the holder
        // when invoked. Each rebind replaces them on the recycled view.
        itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the row is removed or waiting for layout the position is NO_POSITION, and
                // the click is dropped rather than reported with a stale index.
                int currentPosition = holder.getAdapterPosition();
                if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(item, v, currentPosition);
                }
            }
        });
        itemBinding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemLongClick(item, v, currentPosition);
                }
                // Returning true consumes the long press, so no normal click follows it, even when
                // no listener is set.
                return true;
            }
        });
        // Applies the bound values now, so the row is measured with its data in this layout pass
        // rather than a frame later.
        itemBinding.executePendingBindings();
    }

    private ItemClickListener<VM> itemClickListener;

    public void setOnItemClickListener(ItemClickListener<VM> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        final B itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        return new BaseViewHolder(itemBinding.getRoot());
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        items.removeOnListChangedCallback(changeCallback);
    }

    @Override
    public int getItemCount() {
        // setItems accepts null, so the count falls back to 0.
        return items != null ? items.size() : 0;
    }

    public Context getContext() {
        return context;
    }

    public ObservableArrayList<VM> getItems() {
        return items;
    }

    public Resources getResources() {
        return context.getResources();
    }


    /**
     * Each handler first adopts the sender as the current list, then sends the matching notify
     * call. A move is sent as a full refresh because a moved range of several items cannot be
     * expressed as one notifyItemMoved.
     */
    class ListChangedCallback extends ObservableList.OnListChangedCallback<ObservableArrayList<VM>> {

        @Override
        public void onChanged(ObservableArrayList<VM> sender) {
            BaseRecyclerAdapter.this.items = sender;
            BaseRecyclerAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<VM> sender, int positionStart, int itemCount) {
            BaseRecyclerAdapter.this.items = sender;
            BaseRecyclerAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableArrayList<VM> sender, int fromPosition, int toPosition, int itemCount) {
            BaseRecyclerAdapter.this.items = sender;
            BaseRecyclerAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<VM> sender, int positionStart, int itemCount) {
            BaseRecyclerAdapter.this.items = sender;
            BaseRecyclerAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<VM> sender, int positionStart, int itemCount) {
            BaseRecyclerAdapter.this.items = sender;
            BaseRecyclerAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener<VM> {
        /**
         * @param item     itemViewModel
         * @param itemView item view
         * @param position item所在位置
         */
        void onItemClick(VM item, View itemView, int position);

        void onItemLongClick(VM item, View itemView, int position);
    }
}
