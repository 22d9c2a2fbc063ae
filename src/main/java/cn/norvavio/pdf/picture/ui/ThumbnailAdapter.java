/*
 * Shows a list of image paths as thumbnails, each loaded through ImageLoader with its data-cache
 * options. The adapter keeps the caller's list object itself, not a copy, so the caller's own
 * edits show up on the next bind. setPaths swaps in a new list and redraws every item. A null list
 * counts as zero items.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.picture.binding.AbstractImageBinding;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    private List<String> paths = new ArrayList<>();
    private Context context;

    public ThumbnailAdapter(Context context, ArrayList<String> imagePath) {
        this.context = context;
        // Stores the caller's list directly; it may be null.
        paths = imagePath;
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The position must be inside the current list.
        String path = paths.get(position);
        ImageLoader.loadUrlWithOptions(context, path,
                holder.thumbnail, ImageLoader.dataCacheOptions());
    }

    @NonNull
    @Override
    public ThumbnailAdapter.ThumbnailViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AbstractImageBinding binding = DataBindingUtil
                .inflate(
                        inflater, R.layout.pdf_picture_preview_recycler_item_layout,
                        parent, false
                );
        // The holder keeps only the bound image view.
        ThumbnailViewHolder holder = new ThumbnailViewHolder(binding);
        return holder;
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailViewHolder(AbstractImageBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.image;
        }
    }

    /**
     * Replaces the list reference and rebinds all items; null gives an empty list.
     */
    public void setPaths(ArrayList<String> imagePaths) {
        paths = imagePaths;
        notifyDataSetChanged();
    }
}
