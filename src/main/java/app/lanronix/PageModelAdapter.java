/*
 * Shows one row per theme in a horizontal list and tracks which theme is selected. Each row gets
 * its background from the theme color array at its position. A click makes that row the selected
 * one and moves the indicator to it. It then reports the position to the listener and writes that
 * theme's resources into the shared ThumbnailManager config through updateSettings. The initial
 * selection comes from ConvertResources.selectedIndex, which the fragment's applyModel also
 * writes.
 */
package app.lanronix;

import android.content.Context;
import android.view.View;

import app.convert.ConvertOptions;
import app.convert.pic.ConvertResources;
import app.databinding2.ModelItemBinding;
import app.ui.BaseRecyclerAdapter;
import pdf.thumbnail.ThumbnailManager;
import util.image.ResourceUtils;

public class PageModelAdapter extends BaseRecyclerAdapter<ModelItemBinding> {

    /**
     * Context kept for resolving the image paths and colors in updateSettings.
     */
    private  Context context3;
    /**
     * onClick calls this without a null check, so it must be set before the first click can
     * happen.
     */
    private PicPreviewFragment.OnModelSelectedListener onModelSelectedListener;
    private View selectedIndicator;
    private int selectedPosition = -1;
    public PageModelAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context3 = context;
    }

    @Override
    protected void bindItem(ModelItemBinding binding, int position) {
        // Every ConvertResources array is indexed by this same position, and getDataCount takes
        // its count from the theme color array. The other arrays must therefore be at least that
        // long.
        binding.ivModelImage.setBackgroundResource(ConvertResources.getThemeColors()[position]);

        // The selected position starts at the stored index and then follows clicks; a reused row
        // shows the indicator only at that position. selectedIndicator keeps the shown view so a
        // later click can hide it.
        if (selectedPosition == -1 && position == ConvertResources.selectedIndex) {
            selectedPosition = position;
        }
        if (position == selectedPosition) {
            binding.ivModelSelected.setVisibility(View.VISIBLE);
            selectedIndicator = binding.ivModelSelected;
        } else {
            binding.ivModelSelected.setVisibility(View.GONE);
            if (selectedIndicator == binding.ivModelSelected) {
                selectedIndicator = null;
            }
        }

        // The description label appears only on the default theme's row, whatever the selection
        // is.
        if (position == ConvertResources.getDefaultTheme()) {
            binding.tvModelDesc.setVisibility(View.VISIBLE);
        } else {
            binding.tvModelDesc.setVisibility(View.GONE);
        }

        binding.ivModelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so recording it here keeps the
                // indicator on this row when rows are bound again after scrolling.
                selectedPosition = position;
                updateSelectedIndicator();
                onModelSelectedListener.onModelSelected(position);
                updateSettings(position);
            }

            // Does nothing when this row's indicator is already the shown one. Otherwise it hides
            // the old indicator, if any, before showing this row's.
            private void updateSelectedIndicator() {
                if (selectedIndicator != binding.ivModelSelected) {
                    if (selectedIndicator != null) {
                        selectedIndicator.setVisibility(View.GONE);
                    }
                    binding.ivModelSelected.setVisibility(View.VISIBLE);
                    selectedIndicator = binding.ivModelSelected;
                }
            }
        });
    }

    /**
     * For the default theme both image paths are set to null. Any other index resolves its top and
     * bottom image paths. The thumbnail color goes to setDpi, the text color goes to setStartPage,
     * and the raw index goes to setTotalPages.
     */
    public void updateSettings(int index) {
        ConvertOptions config = ThumbnailManager.getInstance().getConfig();
        boolean defaultTheme = (index == ConvertResources.getDefaultTheme());

        config.setFilePath(defaultTheme ? null : ResourceUtils.getImagePath(context3,  ConvertResources.getTopImages()[index]));
        config.setFileName(defaultTheme ? null : ResourceUtils.getImagePath(context3,  ConvertResources.getBottomImages()[index]));
        config.setDpi(ResourceUtils.getColorById(context3,  ConvertResources.getThumbnails()[index]));
        config.setStartPage(ResourceUtils.getColorById(context3,  ConvertResources.getTextColors()[index]));
        config.setTotalPages(index);

    }

    public void setOnModelSelectedListener(PicPreviewFragment.OnModelSelectedListener listener) {
        this.onModelSelectedListener = listener;
    }

    @Override
    protected int getDataCount() {
        // For example, five theme colors give five rows, numbered 0 to 4.
        return  ConvertResources.getThemeColors().length;
    }
}
