/*
 * Base adapter that gives every row the same data-binding layout and leaves filling each row to
 * subclasses. onCreateViewHolder inflates the layout through DataBindingUtil. onBindViewHolder
 * gets that binding back from the row view, calls bindItem, attaches click and long-click
 * listeners, then flushes pending bindings. The item count comes from getDataCount. Listeners are
 * attached at bind time, so rows bound while no ItemClickListener is set get none until they are
 * bound again.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

public abstract class BaseRecyclerAdapter<B extends ViewDataBinding>
extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemViewHolder> {
   private int layoutResId;
   private ItemClickListener itemClickListener;
   protected Context context;
   /**
    * Set by markDirty for subclasses to read; nothing in this class resets it.
    */
   protected boolean dirty = false;

   public BaseRecyclerAdapter(Context context, int layoutResId) {
      this.context = context;
      this.layoutResId = layoutResId;
   }

   /**
    * Only logs when no listener is set. Otherwise the callback checks the field again at click
    * time, so a listener cleared later turns clicks into no-ops.
    */
   private void registerClickListener(View clickTarget, int pos) {
      if (this.itemClickListener == null) {
         Logger.log("BaseRecyclerViewAdapter", "Ignore registerClickListener , the listener is null");
      } else {
         clickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (BaseRecyclerAdapter.this.itemClickListener != null) {
                  BaseRecyclerAdapter.this.itemClickListener.onItemClick(v, pos);
               }

            }
         });
      }
   }

   /**
    * Both the optional view from getClickTarget and the row root get listeners, so a tap on either
    * reports the same position.
    */
   private void registerListeners(final int pos, B binding) {
      View clickTarget = this.getClickTarget(binding);
      if (clickTarget != null) {
         this.registerClickListener(clickTarget, pos);
         this.registerLongClickListener(clickTarget, pos);
      }

      this.registerClickListener(binding.getRoot(), pos);
      this.registerLongClickListener(binding.getRoot(), pos);
   }

   private void registerLongClickListener(View clickTarget, int pos) {
      if (this.itemClickListener == null) {
         Logger.log("BaseRecyclerViewAdapter", "Ignore registerLongClickListener , the listener is null");
      } else {
         clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               if (BaseRecyclerAdapter.this.itemClickListener != null) {
                  BaseRecyclerAdapter.this.itemClickListener.onItemLongClick(v, pos);
               }

               // Returning true consumes the long press, so no ordinary click is delivered after
               // it.
               return true;
            }
         });
      }
   }

   @Override
   public BaseRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToParent is false because RecyclerView adds the row view itself. The binding stays
      // attached to the root, which is how onBindViewHolder finds it again.
      ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), this.layoutResId, parent, false);
      return new BaseRecyclerAdapter.ItemViewHolder(binding.getRoot());
   }

   public void setItemClickListener(BaseRecyclerAdapter.ItemClickListener itemClickListener) {
      this.itemClickListener = itemClickListener;
   }

   @Override
   public int getItemCount() {
      return this.getDataCount();
   }

   protected abstract int getDataCount();

   protected abstract void bindItem(B binding, int position);

   public void markDirty() {
      this.dirty = true;
   }

   /**
    * Subclasses override this to make one child view report clicks as well. Returning null leaves
    * only the row root clickable.
    */
   protected View getClickTarget(B b) {
      return null;
   }

   @Override
   public void onBindViewHolder(BaseRecyclerAdapter.ItemViewHolder holder, int position) {
      // Unchecked cast: the layout passed to the constructor must produce a binding of type B.
      ViewDataBinding dataBinding = DataBindingUtil.getBinding(holder.itemView);
      this.bindItem((B) dataBinding, position);
      this.registerListeners(position, (B) dataBinding);
      // Applies the values set in bindItem right away, so a recycled row does not draw a frame
      // with its old data.
      dataBinding.executePendingBindings();
   }

   public interface ItemClickListener {
      void onItemClick(View view, int position);

      void onItemLongClick(View view, int position);
   }

   static class ItemViewHolder extends RecyclerView.ViewHolder {
      ItemViewHolder(View itemView) {
         super(itemView);
      }
   }
}
