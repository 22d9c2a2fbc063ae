/*
 * Extends the document list so LocalFileNode rows show a leading icon, chosen by the node's
 * showDelete flag. The icon either removes the item through OnItemRemoveListener or is a
 * non-clickable add marker. FileItem here is app.cloud.FileItem, not the merge FileItem of this
 * package.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import app.cloud.FileItem;
import app.context.ContextHolder;
import app.databinding.MultiItemBinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.editor.R;

import filebrowse.item.DocumentListAdapter;

import java.util.List;

public class MergeAdapter extends DocumentListAdapter {

    private OnItemRemoveListener listener;

    public MergeAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * setOnItemRemoveListener must have been called before a delete icon is tapped; the view
     * argument is not used.
     */
    private void notifyItemRemove(FileItem item, View view) {
        listener.onRemove(item);
    }

    @Override
    protected void bindDocumentItem(ItemViewHolder holder, MultiItemBinding binding, FileItem item, List<Object> payloads, int position) {
        super.bindDocumentItem(holder,binding, item, payloads, position);
        if (item instanceof LocalFileNode) {
            boolean showDelete = ((LocalFileNode) item).isShowDelete();
            Drawable drawable = ContextCompat.getDrawable(ContextHolder.getContext(), showDelete ? R.drawable.merge_icon : R.drawable.pdf_reader_icon_add);
            binding.leadingIcon.setImageDrawable(drawable);
            if(showDelete){
                binding.leadingIcon.setOnClickListener(v -> notifyItemRemove(item,v));
            } else {
                // setOnClickListener makes the view clickable even when given null, so
                // clickability is turned off afterwards; clearing the listener also stops a
                // recycled row from removing its previous item.
                binding.leadingIcon.setOnClickListener(null);
                binding.leadingIcon.setClickable(false);
            }
        }
    }

    public interface OnItemRemoveListener {
        void onRemove(FileItem fileNode);
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.listener = listener;
    }
}
