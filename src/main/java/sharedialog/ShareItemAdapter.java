/*
 * Binds each ShareTarget to a share-dialog row by setting it as the binding's model. In night mode
 * it also switches the row text to the night white colour.
 */
package sharedialog;

import app.databinding.ShareLayoutItemBindingBase;

import android.content.Context;

import app.context.ContextHolder;
import app.share.model.ShareTarget;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;

public class ShareItemAdapter extends BindingRecyclerAdapter<ShareTarget, ShareLayoutItemBindingBase> {
    /**
     * Fixed at construction, so every row gets the same colour treatment.
     */
    private boolean nightMode;

    public ShareItemAdapter(Context context, boolean nightMode) {
        super(context, R.layout.dialog_share_layout_item);
        this.nightMode = nightMode;
    }

    @Override
    public void bindItem(ShareLayoutItemBindingBase binding, ShareTarget item, int position) {
        binding.setModel(item);
        // The colour is set only in night mode. Otherwise the colour from the row layout is kept.
        if (nightMode) {
            binding.textView.setTextColor(androidx.core.content.ContextCompat.getColor(ContextHolder.getContext(), R.color.night_text_white));
        }
    }
}
