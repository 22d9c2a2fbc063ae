/*
 * Recycler adapter whose String items are image URLs. Each row loads its URL into the preview
 * image through ImageLoader, using caching options and ScaleToHeightTransform. FontPurchaseAdapter
 * fills one of these with each font's preview images.
 */
package app.pay.font;

import android.content.Context;

import app.binding2.FontPanelBaseBinding;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ScaleToHeightTransform;

public class FontPreviewAdapter extends BindingRecyclerAdapter<String, FontPanelBaseBinding> {
    public FontPreviewAdapter(Context context) {
        super(context, R.layout.pdf_pay_font_preview_item);
    }

    @Override
    public void bindItem(FontPanelBaseBinding binding, String itemData, int position) {

        ImageLoader.loadUrlWithOptions(context, itemData, binding.previewImage, ImageLoader.cacheOptions().transform(new ScaleToHeightTransform()));

    }
}
