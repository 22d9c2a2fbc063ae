/*
 * Fills a font row's preview grid, with one image cell per preview URL string.
 */
package cn.norvavio.pdf.pay.view.common.font.adapter;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.FontPreviewItemBinding;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.util.ImageLoader;

/**
 * 商业子集字体试玩示例图 adapter
 */
public class FontPreviewAdapter extends BaseRecyclerAdapter<String, FontPreviewItemBinding> {


    /**
     * Items are plain URL strings; each cell uses the preview item layout.
     */
    public FontPreviewAdapter(Context context) {
        super(context, R.layout.pdf_pay_font_preview_item);
    }

    @Override
    public void convert(FontPreviewItemBinding binding, String item, int position) {
        // Loads the item's URL into previewImage, using the default loader options.
        ImageLoader.loadUrlWithOptions(context, item, binding.previewImage, ImageLoader.defaultOptions());
    }
}
