/*
 * Shows the edited pictures as a grid under a single header row and lets the user reorder, select
 * and remove them. The adapter keeps its own list, filled from PictureManager's copies in the
 * constructor and in reload(). Adapter position 0 is always the header, so position p maps to
 * pics.get(p - 1). Drag moves change only the local list until saveOrder() writes it back into
 * PictureManager's picture list. Selection state is read from the ImageSelector on every bind.
 */
package cn.norvavio.pdf.picture.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ImageLoader;

import com.bumptech.glide.request.RequestOptions;

import app.camera.ImageSelector;
import app.camera.ImageTransformation;
import app.picture.binding.FrameBaseBinding;
import app.picture.binding.PictureItemBaseBinding;
import app.scan.PictureManager;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicSaveAdapter extends RecyclerView.Adapter<BindingRecyclerAdapter.BindingViewHolder>
        implements PictureManager.PictureListener,  View.OnClickListener {

    private Context context;
    /**
     * Holds only records, never the header; getItemCount() adds one for the header.
     */
    private List<EditRecord> pics = new ArrayList<>();
    private ItemClickListener listener;
    private int itemWidth;
    private int itemHeight;
    private ImageSelector selector;
    /**
     * Lets moveItem log its analytics action once per adapter instance, on the first drag only.
     */
    private boolean isFirstMove = true;

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the list index set in onBindViewHolder, so the refresh below adds one to
            // reach the adapter position.
            int position = (int) v.getTag();
            EditRecord record = pics.get(position);
            listener.onItemClick(record, v, position);
            notifyItemChanged(position + 1);
        }
    };

    public PicSaveAdapter(Activity context, ImageSelector selector) {
        this.context = context;
        itemWidth = DisplayUtil.dpToPxInt(context, 120);
        itemHeight = DisplayUtil.dpToPxInt(context, 170);
        this.selector = selector;

        // Fills the local list from PictureManager's copies, so drags do not touch PictureManager
        // until saveOrder().
        pics.clear();
        pics.addAll(PictureManager.getInstance().getCopies());
    }

    private void updateBorder( RecyclerView.ViewHolder holder, boolean selected){
        // Returns null for a view without a binding, such as the header, in which case no border
        // is drawn.
        PictureItemBaseBinding binding= DataBindingUtil.getBinding(holder.itemView);
        int borderColor = context.getResources().getColor(selected ?
                R.color.pdf_scan_adjust_selected_border_color : R.color.pdf_scan_adjust_unselected_border_color);

        if(binding!=null){
            binding.roundImage.setBorderColor(borderColor);
            binding.roundImage.invalidate();
        }

    }

    private void adjustItemLayout(ImageView image){
        int margin = DisplayUtil.dpToPxInt(context,4);
        int padding = DisplayUtil.dpToPxInt(context,24);
        // Fits three items per row: 24dp of padding plus 4dp margins on both sides of three items
        // are taken from the screen width. For example, on a 360px screen at density 1 this gives
        // (360 - 24 - 24) / 3 = 104px.
        int width = (DisplayUtil.getRealScreenWidth(context)-padding-margin*3*2)/3;

        ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) image.getLayoutParams();
        params.width=width;
        params.leftMargin=margin;
        params.rightMargin=margin;
        image.requestLayout();
    }

    @Override
    public BindingRecyclerAdapter.BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == 0) {
            // The header binding is used only to get its root view; the header is never bound with
            // data.
            view = ((FrameBaseBinding) DataBindingUtil.inflate(inflater, R.layout.pdf_picture_save_picture_header, parent, false)).getRoot();
        } else {
            PictureItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.pdf_picture_save_picture_recycler_item_layout, parent, false);
            view = binding.getRoot();
            adjustItemLayout(binding.roundImage);
        }
        return new BindingRecyclerAdapter.BindingViewHolder(view);
    }


    public boolean moveItem(int fromPosition, int toPosition) {
        // Adapter positions include the header at position 0
        fromPosition -= 1;
        toPosition -= 1;

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(pics, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(pics, i, i - 1);
            }
        }

        // Converts back to adapter positions so RecyclerView animates the rows it is showing.
        notifyItemMoved(fromPosition + 1, toPosition + 1);
        if (isFirstMove) {
            Analytics.logAction(1);
            isFirstMove = false;
        }
        return true;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void highlightBorder(RecyclerView.ViewHolder holder) {
        updateBorder(holder,true);
    }


    public void saveOrder(RecyclerView.ViewHolder holder) {

        try {
            // Rebinds every row so the shown numbers and tags match the new order; any exception
            // thrown here is dropped.
            notifyDataSetChanged();
        } catch (Exception e) {
            //do nothing
        }
        // Replaces the contents of the list returned by getPictures() in place with the local
        // order.
        List<EditRecord> saveList = PictureManager.getInstance().getPictures();
        saveList.clear();
        saveList.addAll(pics);

    }

    public void reload() {
        pics.clear();
        pics.addAll(PictureManager.getInstance().getCopies());
        notifyDataSetChanged();
    }


    @Override
    public void onRemoved(EditRecord data) {
        // Removes the item by equality from the local list and then rebinds every row.
        pics.remove(data);
        notifyDataSetChanged();
    }

    @Override
    public void onUpdated(EditRecord data) {
        notifyDataSetChanged();
    }

    @Override
    public void onAdded(EditRecord data) {
        //do nothing
    }

    @Override
    public int getItemCount() {
        return pics.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0, the header; every other position is a picture item.
        return (position < 1) ? 0 : 1;
    }


    @Override
    public void onClick(View v) {
        // The tag is the list index, which is passed straight to PictureManager.removeAt.
        int position = (int) v.getTag();
        PictureManager.getInstance().removeAt(position);
    }

    public interface ItemClickListener {
        void onItemClick(EditRecord data, View view, int position);
    }

    public boolean isEmpty(){
        // True when the list holds no records, leaving only the header.
        return getItemCount()-1<=0;
    }

    @Override
    public void onBindViewHolder(BindingRecyclerAdapter.BindingViewHolder holder, int position) {
        if (position < 1) {
            return;
        }
        // Turns the adapter position into a list index; the shown number adds one back, so the
        // first picture reads "1".
        position -= 1;
        PictureItemBaseBinding binding = DataBindingUtil.getBinding(holder.itemView);
        EditRecord record = pics.get(position);

        // The same rotation transform is set as required and optional, and the image is decoded at
        // the fixed 120x170dp item size.
        ImageTransformation transformation = new ImageTransformation(context, record.getRotation());
        RequestOptions options = new RequestOptions()
                .transform(transformation).optionalTransform(transformation)
                .override(itemWidth, itemHeight);
        ImageLoader.loadUrlWithOptions(context, record.getPath(), binding.roundImage, options);
        boolean isSelect = selector.isSelected(record);
        // A selected picture is dimmed to half opacity while its check icon is shown at full
        // opacity; an unselected one is the reverse.
        binding.roundImage.setAlpha(isSelect ? 0.5f : 1f);

        binding.image.setImageResource(isSelect ? R.drawable.public_checkbox_select : R.drawable.scan_icon_radio_normal);
        binding.image.setAlpha(isSelect ? 1f : 0.5f);

        binding.num.setText(String.valueOf(position + 1));

        binding.itemContainer.setTag(position);
        binding.itemContainer.setOnClickListener(itemClickHandler);

        updateBorder(holder,isSelect);
    }

}
