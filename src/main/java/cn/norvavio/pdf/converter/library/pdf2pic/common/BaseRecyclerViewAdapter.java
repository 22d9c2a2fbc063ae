/*
 * Adapter base that inflates every row from one layout through data binding, lets a subclass fill
 * the row in bindItem, and attaches the item click listener on each bind. onCreateViewHolder
 * inflates with DataBindingUtil so that onBindViewHolder can later fetch the same binding back
 * from the row's root view. Subclasses supply the item count and may expose an extra clickable
 * view. The released flag is for subclasses to check in callbacks that run after release.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.common;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import log.Logger;

public abstract class BaseRecyclerViewAdapter<B extends ViewDataBinding> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BindingViewHolder> {
    protected Context context;
    private int layoutId;

    /**
     * One listener shared by all rows; it is read when rows are bound and read again inside each
     * click handler.
     */
    private OnItemClickListener clickListener;
    protected boolean released = false;

    public BaseRecyclerViewAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * 设置item的所有点击监听事件
     */
    private void registerListeners(final int position, B binding) {
        // Listeners go on the optional inner view and on the row root; setting a new listener
        // replaces the one left from the row's previous position, which matters because rows are
        // recycled.
        View view = getClickableView(binding);
        if (view != null) {
            registerClickListener(view, position);
            registerLongClickListener(view, position);
        }
        registerClickListener(binding.getRoot(), position);
        registerLongClickListener(binding.getRoot(), position);
    }

    /**
     * 自定义点击事件实现
     */
    private void registerClickListener(final View view, final int position) {
        // When no listener is set at bind time the row gets no handler, so a listener set later
        // only reaches rows bound after that.
        if (clickListener == null) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerClickListener , the listener is null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again because the listener may be cleared after this handler was
                // attached.
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 自定义长点击事件实现
     */
    private void registerLongClickListener(final View view, final int position) {
        if (clickListener == null) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerLongClickListener , the listener is null");
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so the click handler does not also fire
                // for it.
                return true;
            }
        });
    }

    /**
     * 获取可点击的view
     *
     * @param binding ViewDataBinding
     * @return view
     */
    protected View getClickableView(B binding) {
        // The default of null leaves only the row root clickable.
        return null;
    }

    /**
     * 数据绑定
     *
     * @param binding  binding
     * @param position position
     */
    protected abstract void bindItem(B binding, int position);

    /**
     * 绑定view
     *
     * @param holder Holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        // This works because onCreateViewHolder inflated the row with DataBindingUtil, which
        // attaches the binding to the root view.
        B binding = DataBindingUtil.getBinding(holder.itemView);
        bindItem(binding, position);
        registerListeners(position, binding);
        // Applies pending binding changes now instead of on the next frame, so a recycled row does
        // not briefly show the old item.
        binding.executePendingBindings();
    }

    /**
     * 设置点击事件
     *
     * @param listener 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        return new BindingViewHolder(binding.getRoot());
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    protected abstract int getDataCount();

    public void release() {
        released = true;
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {
        BindingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
