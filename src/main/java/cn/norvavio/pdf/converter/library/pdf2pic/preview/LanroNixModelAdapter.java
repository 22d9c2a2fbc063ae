/*
 * Shows the template thumbnails as a list and keeps one selection mark on screen. The selection
 * starts from the static ModelConfig.selectedIndex. A click on a thumbnail moves the mark, tells
 * the listener, and writes that template's header and footer image paths, colors and index into
 * the shared ConvertManager config. Every per-template value is read from a ModelConfig array at
 * the item position.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.preview;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.converter.library.common.util.ConvertFileUtils;
import cn.norvavio.pdf.converter.library.databinding.ModelItemBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.config.LanroNixConfig;
import cn.norvavio.pdf.converter.library.pdf2pic.model.ModelConfig;
import cn.norvavio.pdf.converter.library.pdf2pic.model.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;

public class LanroNixModelAdapter extends BaseRecyclerViewAdapter<ModelItemBinding> {
    private LanroNixPreviewFragment.OnModelSelectListener listener;
    /**
     * Mark view that is currently visible, or null. It lets a click hide the old mark without
     * rebinding the whole list.
     */
    private View selectedView;
    /**
     * -1 means the selection has not yet been taken from ModelConfig.selectedIndex. The first bind
     * of that position sets it.
     */
    private int selectedPosition = -1;
    private Context context2;

    public LanroNixModelAdapter(Context context2, int itemResId) {
        super(context2, itemResId);

        this.context2 = context2;
    }

    @Override
    protected void bindItem(final ModelItemBinding holder, final int position) {
        // The item count comes from the length of the thumbnails array, so the header, footer and
        // color arrays read in updatePreviewInfo must be at least as long.
        holder.modelImage.setBackgroundResource(ModelConfig.getModelThumbnails()[position]);

        // The selected position starts at ModelConfig.selectedIndex and then changes only on
        // clicks; each bind shows the mark only for that position, so one mark is tracked at a time.
        if (selectedPosition == -1 && position == ModelConfig.selectedIndex) {
            selectedPosition = position;
        }
        if (position == selectedPosition) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            selectedView = holder.selectedMark;
        } else {
            holder.selectedMark.setVisibility(View.GONE);
            // A recycled holder that showed the mark has been rebound to another position, so the
            // reference is dropped. Otherwise a later click would hide a view that no longer shows
            // the selected item.
            if (selectedView == holder.selectedMark) {
                selectedView = null;
            }
        }

        // The none template gets its own mark so it stands out from the real templates.
        if (position == ModelConfig.getNoneIndex()) {
            holder.noneMark.setVisibility(View.VISIBLE);
        } else {
            holder.noneMark.setVisibility(View.GONE);
        }

        holder.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the views are updated, so a later rebind of this
                // holder still shows the mark.
                selectedPosition = position;
                updateSelectedView();
                listener.onModelSelected(position);
                updatePreviewInfo(position);
            }

            private void updateSelectedView() {
                // If this holder already shows the mark, nothing changes. Otherwise the old mark
                // is hidden and this one becomes the tracked view.
                if (selectedView != holder.selectedMark) {
                    if (selectedView != null) {
                        selectedView.setVisibility(View.GONE);
                    }

                    holder.selectedMark.setVisibility(View.VISIBLE);
                    selectedView = holder.selectedMark;
                }
            }
        });
    }

    public void setListener(LanroNixPreviewFragment.OnModelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Writes one template's values into the config. For the none index, header and footer become
     * null, but the background and foreground colors are still read at that index.
     */
    public void updatePreviewInfo(int position) {
        LanroNixConfig config = ConvertManager.getInstance().getConfig();

        int noneType = ModelConfig.getNoneIndex();

        config.setHeaderImage(position == noneType ? null : ConvertFileUtils.getDrawablePath(context2, ModelConfig.getHeaderImages()[position]));

        config.setFooterImage(position != noneType ? ConvertFileUtils.getDrawablePath(context2, ModelConfig.getFooterImages()[position]) : null);

        config.setBackgroundColor(ConvertFileUtils.getColor(context2, ModelConfig.getBackgroundColors()[position]));

        config.setForegroundColor(ConvertFileUtils.getColor(context2, ModelConfig.getForegroundColors()[position]));

        config.setModelIndex(position);
    }

    @Override
    protected int getDataCount() {
        return ModelConfig.getModelThumbnails().length;
    }
}
