/*
 * RecyclerView adapter that lists save destinations from a caller-supplied list of SavePathItem.
 * Each item's viewType picks both the layout and the bind branch: -1 and 4 are section headers for
 * cloud and local files, and any other value is a content row with a title and an icon. The
 * adapter is also the click listener for the views it binds. Each clickable view carries its
 * adapter position as a tag, and onClick turns that position back into an item for the
 * OnItemClickListener. setItems only stores the list reference and does not refresh the
 * RecyclerView.
 */
package pdf.savepath;

import app.databinding.DualTextBinding;
import app.databinding.LoginPromptBinding;

import app.convert.state2.StorageChecks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;

import java.util.List;

public class SavePathBaseAdapter extends RecyclerView.Adapter<SavePathBaseAdapter.ItemViewHolder>
        implements View.OnClickListener{

    /**
     * Shared with subclasses; while null, getItemCount reports zero rows, so no bind call reads
     * it.
     */
    protected List<SavePathItem> items;
    private Context context;
    private OnItemClickListener clickListener;

    /**
     * Keeps the binding and the view type chosen at creation; onBindViewHolder switches on this
     * stored type, not on the item's.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;
        int viewType;

        ItemViewHolder(ViewDataBinding binding, int viewType) {
            super(binding.getRoot());
            this.viewType = viewType;
            this.binding = binding;
        }

        void executePendingBindings() {
            binding.executePendingBindings();
        }
    }

    public SavePathBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Drives onCreateViewHolder: an item with viewType -1 or 4 gets the title layout, and an
        // item with viewType 2 gets the content layout.
        return items.get(position).viewType;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag must be the Integer position set during binding; the cast unboxes it, so an
            // untagged view would fail here.
            int position = (int)v.getTag();
            SavePathItem item = items.get(position);
            clickListener.onItemClick(item);
        }
    }

    @Override
    public void onBindViewHolder(SavePathBaseAdapter.ItemViewHolder holder, int position) {
        SavePathItem item = items.get(position);
        // The case labels must match the values that onCreateViewHolder treats as headers, or a
        // binding would be cast to the wrong generated class.
        switch (holder.viewType) {
            case -1:
                // 云端文件标题
                DualTextBinding dualTextBinding = (DualTextBinding) DataBindingUtil.getBinding(holder.itemView);
                dualTextBinding.subtitle.setText(R.string.pdf_save_as_cloud_file);
                // The cloud header's title is made visible and clickable only when cloud storage
                // cannot be used, and a tap on it delivers this header item (viewType -1) to the
                // listener.
                if (!StorageChecks.canUseCloud()){
                    dualTextBinding.title.setVisibility(View.VISIBLE);
                    dualTextBinding.title.setOnClickListener(this);
                    dualTextBinding.title.setTag(position);
                }
                break;
            case 4:
                // 本地文件标题
                DualTextBinding localTextBinding = (DualTextBinding) DataBindingUtil.getBinding(holder.itemView);
                localTextBinding.subtitle.setText(R.string.pdf_save_as_local_file);
                break;
            default:
                LoginPromptBinding loginPromptBinding = (LoginPromptBinding) DataBindingUtil.getBinding(holder.itemView);
                loginPromptBinding.tvContent.setText(item.title);
                // For content rows the whole row root is the tap target, tagged with its position
                // for onClick.
                loginPromptBinding.getRoot().setOnClickListener(this);
                loginPromptBinding.getRoot().setTag(position);
                loginPromptBinding.imgIcon.setBackground(context.getResources().getDrawable(item.iconResId));
                break;
        }
        holder.executePendingBindings();
    }

    @Override
    public SavePathBaseAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding viewDataBinding;
        // Example: viewType -1 or 4 inflates the title layout; 0, 2 or any other value inflates
        // the content layout.
        if (viewType == -1 || viewType == 4) {
            viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.pdf_save_path_title_item,parent, false);
        }  else {
            viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.pdf_save_path_content_item,parent, false);
        }
        return new ItemViewHolder(viewDataBinding, viewType);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Items are shown at the next layout or notify call.
     */
    public void setItems(List<SavePathItem> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(SavePathItem item);
    }
}
