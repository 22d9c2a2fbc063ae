/*
 * Shows a horizontal strip of filter thumbnails for the page an attached gallery currently shows,
 * plus an apply-to-all check box whose changes are forwarded to a listener. applyFilter reads that
 * page and backs up its filter. It then selects the page's filter and rotation in the adapter
 * straight away and starts a background task that renders and shrinks the page into a small
 * preview. When the preview arrives, the adapter rebinds every item, and each holder filters the
 * preview off the main thread before showing it. A tap changes the selection only when the
 * listener's canSelect agrees.
 */
package cn.norvavio.pdf.scanner.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.ContextHolder;
import app.scan.core.NativeCvWrapper;
import app.scan.core.ThreadHelper;
import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.edit.ImageGalleryView;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import scanner.model.FilterType;
import scanner.model.ScanItem;

public class FilterSelectView extends LinearLayout {

    private CheckBox applyAllCheckBox;

    private RecyclerView filterList;

    /**
     * Callbacks from the strip. canSelect decides, for each tap, whether the tapped filter may
     * become selected. onApplyAllChanged receives each change of the check box.
     */
    public static interface FilterSelectListener {

        boolean canSelect(FilterType filterItem);

        void onApplyAllChanged(boolean checked);
    }

    private FilterSelectListener filterSelectListener;

    /**
     * The adapter is only created in setFilterSelectListener, so that call must come before
     * applyFilter or getSelectedFilterItem. applyFilter also does nothing until setUpGallery has
     * supplied a gallery.
     */
    private FilterAdapter filterAdapter;

    private ImageGalleryView gallery;

    public FilterSelectView(Context context) {
        super(context);
        initView();
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.black);

        LayoutInflater.from(getContext()).inflate(R.layout.view_scanner_filter, this);

        filterList = findViewById(R.id.recyclerView);
        applyAllCheckBox = findViewById(R.id.checkbox);

        LinearLayoutManager layoutManger = new LinearLayoutManager(getContext());
        layoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutManger);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                LinearLayoutManager.HORIZONTAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(),
                R.drawable.item_divider_filter);
        if (dividerDrawable != null) {
            dividerItemDecoration.setDrawable(dividerDrawable);
        }
        filterList.addItemDecoration(dividerItemDecoration);

        // The check box starts cleared, and the listener is attached only afterwards, so this
        // initial state is not reported.
        applyAllCheckBox.setChecked(false);
        applyAllCheckBox.setOnCheckedChangeListener(this::onApplyAllChanged);

        // A zero-length animation from 0 to 0 sets alpha to 0, so the strip starts fully
        // transparent while still laid out.
        ObjectAnimator.ofFloat(this, View.ALPHA, 0, 0).setDuration(0).start();
    }

    private void onApplyAllChanged(CompoundButton buttonView, boolean isChecked) {
        setApplyAll(isChecked);
    }

    public boolean isApplyAll() {
        return applyAllCheckBox.isChecked();
    }

    public void applyFilter() {
        if (gallery != null) {
            ScanItem scanItem = gallery.getCurrentShowScanBean();
            if (scanItem == null) {
                return;
            }
            scanItem.backupFilter();

            // The preview is produced asynchronously while the selection below is applied at once.
            // Items therefore redraw first with the old preview, or none, and again when the task
            // delivers.
            BitmapScaleTask task = new BitmapScaleTask(filterAdapter);
            task.execute(scanItem);

            filterAdapter.selectFromScanBean(scanItem);
        }
    }

    /**
     * Returns the first filter marked selected, or ORIGIN when none is.
     */
    public FilterType getSelectedFilterItem() {
        for (FilterType filterItem : filterAdapter.filterItems) {
            if (filterItem.isSelected()) {
                return filterItem;
            }
        }
        return FilterType.ORIGIN;
    }

    /**
     * Only forwards the state, and with no listener the change is dropped; the check box itself is
     * not touched here.
     */
    public void setApplyAll(boolean isChecked) {
        if (filterSelectListener != null) {
            filterSelectListener.onApplyAllChanged(isChecked);
        }
    }

    public void setFilterSelectListener(FilterSelectListener filterSelectListener) {
        this.filterSelectListener = filterSelectListener;
        // Each call builds a fresh adapter, so preview and rotation start over. The selection
        // lives on the FilterType objects and carries over.
        filterAdapter = new FilterAdapter(this);
        filterList.setAdapter(filterAdapter);
    }

    public void setUpGallery(ImageGalleryView gallery) {
        this.gallery = gallery;
    }

    /**
     * One adapter is the click listener for every item view; the clicked filter travels in the
     * view's tag.
     */
    private static class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> implements
            OnClickListener {

        private final FilterSelectView owner;

        /**
         * The five filters appear in this order in the strip. Selection is stored on these
         * FilterType objects themselves, so any other code holding the same constants sees it too.
         */
        private final List<FilterType> filterItems = new ArrayList<>();

        /**
         * Rotation copied from the shape of the last page given to selectFromScanBean and applied
         * to every thumbnail.
         */
        private int rotation;

        /**
         * Shared input for all item filters, produced by BitmapScaleTask; null until the first
         * task finishes.
         */
        private Bitmap previewBitmap;

        public FilterAdapter(FilterSelectView filterSelectView) {
            this.owner = filterSelectView;

            filterItems.add(FilterType.ORIGIN);
            filterItems.add(FilterType.GRAY_SCALE);
            filterItems.add(FilterType.ENHANCE);
            filterItems.add(FilterType.SHAPNESS);
            filterItems.add(FilterType.BLACK_WHITE);
        }

        /**
         * Marks exactly the given filter and clears the rest, then rebinds all items, which
         * reprocesses every thumbnail.
         */
        private void selectFilter(FilterType filterItem) {
            for (FilterType item : filterItems) {
                item.setSelected(item == filterItem ? true : false);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }

        @Override
        public void onClick(View view) {
            FilterType filterItem = (FilterType) view.getTag();

            // Nothing is selected when no listener is set or canSelect refuses.
            if (owner != null && owner.filterSelectListener != null
                    && owner.filterSelectListener.canSelect(filterItem)) {
                selectFilter(filterItem);
            }
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            FilterType filterItem = filterItems.get(position);
            holder.bind(filterItem, previewBitmap, rotation);
            // The tag and click listener are set again on each bind because holders are recycled
            // across positions.
            holder.itemView.setTag(filterItem);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_filter, parent, false);
            return new FilterViewHolder(view);
        }

        public void setPreviewBitmap(Bitmap previewBitmap) {
            this.previewBitmap = previewBitmap;

            notifyDataSetChanged();
        }

        /**
         * Mirrors a page into the strip: its shape's rotation and its filter become the adapter's
         * rotation and selection.
         */
        public void selectFromScanBean(ScanItem bean) {
            rotation = bean.getShape().getRotation();

            for (FilterType item : filterItems) {
                item.setSelected(item == bean.getFilterItem() ? true : false);
            }
            notifyDataSetChanged();
        }
    }

    private static class FilterViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private TextView titleText;
        private View vipBadge;
        private View selectionView;
        /**
         * Token of the latest bind. A background result from an earlier bind of this recycled
         * holder compares unequal and is dropped.
         */
        private Object currentBind;

        public FilterViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img);
            titleText = itemView.findViewById(R.id.title);
            vipBadge = itemView.findViewById(R.id.vip);
            selectionView = itemView.findViewById(R.id.top);
        }

        public void bind(final FilterType filterItem, Bitmap previewBitmap, final int rotation) {
            titleText.setText(itemView.getContext().getResources().getString(filterItem.getName()));
            selectionView.setSelected(filterItem.isSelected() ? true : false);
            titleText.setSelected(filterItem.isSelected() ? true : false);

            final Bitmap src = previewBitmap;
            final Object bindToken = new Object();
            currentBind = bindToken;
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Filtering runs off the main thread, and the result is posted back because
                    // views may only be changed on the main thread.
                    final Bitmap bitmap = filterItem.process(src);

                    ThreadHelper
                            .runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null && thumbnail != null
                                            && currentBind == bindToken) {
                                        thumbnail.setImageBitmap(bitmap);
                                    }
                                }
                            });
                }
            });

            // Rotation and alpha are set at once while the image may come later. The selected
            // filter shows at full opacity and the others at half.
            thumbnail.setRotation(rotation);
            if (filterItem.isSelected()) {
                thumbnail.setAlpha(1f);
            } else {
                thumbnail.setAlpha(0.5f);
            }
        }
    }

    private static class BitmapScaleTask extends AsyncTask<ScanItem, Void, Bitmap> {

        private final float targetSize;

        private final FilterAdapter adapter;

        public BitmapScaleTask(FilterAdapter adapter) {
            this.adapter = adapter;

            // Target length in pixels of the preview's shorter side: 60dp converted for the
            // display density.
            targetSize = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 60);
        }

        @Override
        protected Bitmap doInBackground(ScanItem... scanBeans) {
            ScanItem bean = scanBeans[0];
            if (bean == null) {
                return null;
            }
            Bitmap bitmap = NativeCvWrapper.transformOriginal(bean);
            if (bitmap == null) {
                return null;
            }

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // Scales so the shorter side becomes targetSize, keeping the aspect ratio. For a
            // 1200x1600 page and a 180px target (60dp at density 3), scale is 0.15 and the preview
            // is 180x240.
            float scale = 1.0f * targetSize / Math.min(bitmapHeight, bitmapWidth);

            return Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), false);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Runs on the main thread. A null result also reaches the adapter and rebinds the
            // items with no preview.
            adapter.setPreviewBitmap(bitmap);
        }
    }
}
