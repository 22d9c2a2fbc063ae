/*
 * Shows font files as cards with a preview image and a loading spinner. replaceFonts and moveToTop
 * change the backing list without notifying, so callers follow them with refreshAll or
 * notifyDataSetChanged. Each bind sets the file and the selection listener on the row binding,
 * picks a background shape from the position, shows the spinner and starts a Glide load. The
 * holder is the load's listener and hides the spinner when the image is ready.
 */
package editor.font;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import binding.FontNameItemBinding;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ScaleToHeightTransform;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

public class FontAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for the rows; getFonts returns this same list, so changes made through it
     * change what the adapter shows.
     */
    private final List<FontFile> fonts = new ArrayList<>();
    /**
     * One transform instance shared by every holder's request options.
     */
    private final ScaleToHeightTransform transformHelper = new ScaleToHeightTransform();
    private FontSelectionListener listener;
    private int layoutMode = 0;

    private void bindFontItem(FontViewHolder holder, int position) {
        // A position past the end of the list binds nothing and leaves the row as it was.
        if (position >= fonts.size()) {
            return;
        }

        FontFile font = fonts.get(position);
        holder.binding.setFile(font);
        holder.binding.setListener(listener);

        int backgroundResId;
        // Shape follows position: a single item gets the one-card shape; otherwise the first row
        // gets top, the last gets bottom and the rest get center. With three fonts, positions 0, 1
        // and 2 get top, center and bottom.
        if (fonts.size() == 1) {
            backgroundResId = R.drawable.pdf_font_name_item_one;
        } else if (position == 0) {
            backgroundResId = R.drawable.pdf_font_name_item_top;
        } else if (position == fonts.size() - 1) {
            backgroundResId = R.drawable.pdf_font_name_item_bottom;
        } else {
            backgroundResId = R.drawable.pdf_font_name_item_center;
        }
        holder.binding.itemContainer.setBackgroundResource(backgroundResId);

        // Shown on every bind; onResourceReady is the only place here that hides it.
        holder.binding.progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(font.getPreviewUrl())) {
            // The holder is passed as the request listener, so the load result comes back to this
            // row's own binding.
            ImageLoader.loadUrlWithOptionsAndListener(holder.itemView.getContext(), font.getPreviewUrl(), holder
                    .binding.previewImage, holder.glideRequest, holder);
        }
    }

    private int resolvePosition(int rawPosition) {
        return rawPosition;
    }

    public void setListener(FontSelectionListener listener) {
        this.listener = listener;
    }

    public void enableCompactMode() {
        layoutMode = 2;
    }

    /**
     * Finds the entry by equals; if it is absent the list is unchanged. Moving C in [A, B, C]
     * gives [C, A, B].
     */
    public void moveToTop(FontFile target) {
        if (fonts.contains(target)) {
            fonts.remove(target);
            fonts.add(0, target);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int resolved = resolvePosition(position);
        bindFontItem((FontViewHolder) holder, resolved);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FontViewHolder(inflater.inflate(R.layout.pdf_font_name_item, parent, false));
    }

    public List<FontFile> getFonts() {
        return fonts;
    }

    public void refreshAll() {
        // Marks rows 0 to count minus one as changed but reports no insertions or removals, so it
        // fits only when the item count is the same as at the last notification.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Copies the given items into the backing list; no change is notified here.
     */
    public void replaceFonts(List<FontFile> files) {
        fonts.clear();
        fonts.addAll(files);
    }

    public interface FontSelectionListener {
        void onFontSelected(FontFile fontFile);
    }

    private class FontViewHolder extends RecyclerView.ViewHolder implements RequestListener<Drawable> {
        FontNameItemBinding binding;
        RequestOptions glideRequest;

        FontViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind attaches the generated binding to the inflated item view.
            binding = (FontNameItemBinding) DataBindingUtil.bind(itemView);
            glideRequest = new RequestOptions();
            // Each holder's preview loads apply the adapter's shared ScaleToHeightTransform.
            glideRequest.transform(transformHelper);
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                dataSource, boolean isFirstResource) {
            binding.progressBar.setVisibility(View.GONE);
            // Returning false lets Glide go on to set the drawable on the target itself.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
                isFirstResource) {
            // Returning false leaves failure handling to Glide's normal path.
            return false;
        }
    }
}
