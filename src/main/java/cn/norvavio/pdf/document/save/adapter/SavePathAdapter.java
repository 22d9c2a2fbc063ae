/*
 * Shows save destinations as a list in which each SavePathItem's viewType chooses both the layout
 * and how the row is bound: -1 and 4 are section titles, and any other value is a clickable
 * destination row. Rows store their adapter position as the view tag, and one shared onClick reads
 * it back to hand the item to the OnItemClickListener. setItems only swaps the list reference, so
 * callers must notify the adapter themselves.
 */
package cn.norvavio.pdf.document.save.adapter;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.SavePathItemBinding;
import cn.norvavio.pdf.document.databinding.SavePathTitleBinding;
import cn.norvavio.pdf.document.save.SaveAsConfig;
import pdf.savepath.SavePathItem;

import java.util.List;

public class SavePathAdapter extends RecyclerView.Adapter<SavePathAdapter.PathViewHolder> implements View.OnClickListener {
    /**
     * Null until setItems runs; getItemCount reports 0 then, but binding and view-type lookups
     * index the list directly.
     */
    protected List<SavePathItem> items;
    private Context context;

    public SavePathAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(PathViewHolder holder, int position) {
        SavePathItem savePathItem = items.get(position);
        // Switches on the holder's stored type, which matches the item because onCreateViewHolder
        // received it from getItemViewType.
        switch (holder.viewType) {
            case -1:
                // cloud section title
                SavePathTitleBinding titleBinding = (SavePathTitleBinding) DataBindingUtil.getBinding(holder.itemView);
                titleBinding.itemName.setText(R.string.pdf_save_as_cloud_file);
                // The title's operation button shows only while some cloud is not logged in. It
                // carries the title's own position, so a click delivers the title item, whose
                // viewType -1 the listener handles.
                if (!SaveAsConfig.isAllCloudLoggedIn()) {
                    titleBinding.operation.setVisibility(View.VISIBLE);
                    titleBinding.operation.setOnClickListener(this);
                    titleBinding.operation.setTag(position);
                } else {
                    titleBinding.operation.setVisibility(View.GONE);
                }
                break;
            case 4:
                // local section title
                SavePathTitleBinding titleLocalBinding = (SavePathTitleBinding) DataBindingUtil.getBinding(holder.itemView);
                titleLocalBinding.itemName.setText(R.string.pdf_save_as_local_file);
                break;
            default:
                SavePathItemBinding itemBinding = (SavePathItemBinding) DataBindingUtil.getBinding(holder.itemView);
                itemBinding.name.setText(savePathItem.title);
                itemBinding.getRoot().setOnClickListener(this);
                itemBinding.getRoot().setTag(position);
                // iconResId must name a drawable resource; that drawable becomes the icon
                // background.
                itemBinding.leftIcon.setBackground(context.getResources().getDrawable(savePathItem.iconResId));
                break;
        }
        // Flushes pending bindings now so the row shows its text when it is drawn rather than on a
        // later binding pass.
        holder.executeBindings();
    }

    public void setItems(List<SavePathItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.pdf_save_path_content_item;
        // Both section-title types share one layout and every other type uses the content row,
        // which is why onBindViewHolder can cast each binding to match.
        if (viewType == -1 || viewType == 4) {
            layoutId = R.layout.pdf_save_path_title_item;
        }
        ViewDataBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        return new PathViewHolder(itemBinding, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the position stored at bind time; only the cloud title's button and the
            // content rows get a tag and this listener.
            int tag = (int) v.getTag();
            SavePathItem savePathItem = items.get(tag);
            itemClickListener.onItemClick(savePathItem);
        }
    }

    /**
     * Keeps the creation view type, which onBindViewHolder switches on, and the binding it
     * flushes.
     */
    class PathViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        ViewDataBinding binding;

        PathViewHolder(final ViewDataBinding binding, int viewType) {
            super(binding.getRoot());
            this.viewType = viewType;
            this.binding = binding;
        }

        void executeBindings() {
            binding.executePendingBindings();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SavePathItem item);
    }
}
