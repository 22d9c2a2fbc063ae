/*
 * Shows local images as square grid cells and toggles each image's selection in a shared
 * ImageSelector when tapped. Selection lives in the selector, keyed by each image's EditRecord.
 * Binding reads it to show or hide the badge and mask, and a click changes it and then rebinds
 * every cell. setData copies the list and reports its size to the selector as the total count.
 * With autoClearSelection on, each accepted tap first calls reset on the selector and then toggles
 * the tapped record.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.picture.binding.ImageOverlayBaseBinding;
import app.camera.ImageSelector;
import app.scan.core.ScanTracker;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.LocalImage;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends RecyclerView.Adapter<PictureGridAdapter.PictureViewHolder>
        implements View.OnClickListener {
    private Context context;
    private ImageSelector imageSelector;
    private String eventSource;
    private String eventPage;
    private List<LocalImage> pictures = new ArrayList<>();
    private boolean autoClearSelection = false;

    public PictureGridAdapter(Context context, ImageSelector imageSelector) {
        this.context = context;
        this.imageSelector = imageSelector;
    }

    /**
     * Cell side = (screen width - 4 x 8 dp - 2 x 12 dp) / 4. At 1080 px and density 3: (1080 - 96
     * - 72) / 4 = 228 px, used for both width and height.
     */
    private void sizeItemView(View view) {
        int realSpace = DisplayUtil.getRealScreenWidth(context)
                - DisplayUtil.dpToPxInt(context, 8) * 4
                - DisplayUtil.dpToPxInt(context, 12) * 2;
        int width = (int) (realSpace / 4.0f);
        int spacing = DisplayUtil.dpToPxInt(context, 4);

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        view.requestLayout();
    }


    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // At 99 pending items a click on an unselected item is refused before tracking, and
        // before the auto-clear reset.
        if (imageSelector.getPendingCount() >= 99
                && !imageSelector.isSelected(pictures.get((int) v.getTag()).getEditRecord())) {
            ToastUtil.show(context, R.string.pdf_picture_all_picture_limit_toast_text);
            return;
        }
        ScanTracker
                .getInstance()
                .trackClick("select_photo_numbers_btn", eventSource, eventPage);
        if (autoClearSelection) {
            imageSelector.reset();
        }
        // The tag is the adapter position stored by onBindViewHolder.
        int position = (int) v.getTag();
        EditRecord record = pictures.get(position).getEditRecord();
        // A null record is skipped, but the tap is still tracked and the grid still refreshed.
        if (record != null) {
            imageSelector.toggleItem(record);
        }
        // Every cell is rebound, because reset can clear cells other than the tapped one.
        notifyDataSetChanged();
    }

    public void setData(List<LocalImage> data) {
        // A null list keeps the current items and total count, but still triggers a refresh.
        if (data != null) {
            pictures.clear();
            pictures.addAll(data);
            imageSelector.setTotalCount(data.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        EditRecord record = pictures.get(position).getEditRecord();
        boolean selected = imageSelector.isSelected(record);
        sizeItemView(holder.itemView);
        // The tag is set again on every bind, so onClick always sees the current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // The badge and mask are shown together, only for selected images.
        holder.badge.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
        ImageLoader.loadUrlWithOptions(context, record.getOriginPath(),
                holder.thumbnail, ImageLoader.dataCacheOptions());
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but without attaching gives the item RecyclerView layout
        // params, which extend MarginLayoutParams. sizeItemView casts to that type.
        ImageOverlayBaseBinding binding = DataBindingUtil
                .inflate(
                        inflater, R.layout.pdf_picture_all_picture_recycler_item_layout,
                        parent, false
                );
        return new PictureViewHolder(binding);
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public void setEventPage(String eventPage) {
        this.eventPage = eventPage;
    }

    /**
     * When true, each tap keeps only the tapped image selected instead of adding to the selection.
     */
    public void setAutoClearSelection(boolean autoClearSelection) {
        this.autoClearSelection = autoClearSelection;
    }

    /**
     * Holds the image, badge and mask views from the data-binding layout.
     */
    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView badge;
        public View mask;

        public PictureViewHolder(ImageOverlayBaseBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.image;
            badge = binding.num;
            mask = binding.mask;
        }
    }
}
