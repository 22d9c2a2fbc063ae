package cn.norvavio.pdf.pay.view.common.font.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.databinding.FontPurchaseItemBinding;
import cn.norvavio.pdf.pay.model.FontProduct;
import cn.norvavio.pdf.pay.model.SkuInfo;
import cn.norvavio.pdf.pay.model.purchase.PriceInfo;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseController;
import cn.norvavio.pdf.pay.view.common.font.PenetrateTouchLisener;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.share.util.GsonUtils;

import com.norvavio.mobile.modulepay.model.SkuPriceInfo;

import okhttp3.Call;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

/**
 * Font rows show either a price or an "acquired" label. Price taps go to the one
 * OnPurchaseClickListener through the view tag.
 */
public class FontPurchaseAdapter  extends BaseRecyclerAdapter<FontProduct, FontPurchaseItemBinding>
        implements android.view.View.OnClickListener {


    public interface OnPurchaseClickListener {
        void onPurchaseClick(FontProduct fontProduct);
    }
    private FontPurchaseController controller;
    private OnPurchaseClickListener clickListener;

    public FontPurchaseAdapter(Activity activity, FontPurchaseController controller) {
        super(activity, R.layout.pdf_pay_font_purchase_font_item);
        SoftReference<Activity> ref = new SoftReference<>(activity);
        this.controller = controller;
    }

    /**
     * A null list returns early and leaves whatever adapter the nested list already has. Otherwise
     * a new two-column preview adapter is set on every bind.
     */
    private void bindPreviews(RecyclerView previewRecyclerView, List<String> previewUrls) {
        if (previewUrls == null) {
            return;
        }
        FontPreviewAdapter adapter = new FontPreviewAdapter(getContext());
        adapter.getItems().addAll(previewUrls);
        previewRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        previewRecyclerView.setHasFixedSize(true);
        previewRecyclerView.setAdapter(adapter);
        previewRecyclerView.a(new PenetrateTouchLisener());
    }

    private void bindPrice(SkuInfo skuInfo, final FontPurchaseItemBinding binding) {
        controller.queryPrice(skuInfo, new FontPurchaseController.PriceCallback() {

            @Override
            public void onServerPrice(PriceInfo priceInfo, SkuInfo skuInfo) {
                // The acquired label is what marks ownership. A price that arrives after the
                // purchase check must not overwrite it.
                if (isAcquired(binding)) {
                    return;
                }
                binding.tvPrice.setText(String.format(Locale.getDefault(),
                        getContext().getString(R.string.pdf_pay_fill_business_font_price_format)
                        , priceInfo.price));
                // Only the server price shows the discount text. The store price hides it.
                binding.discountText.setVisibility(View.VISIBLE);
                binding.discountText.setText(String.format(getResources().getString(R.string.pdf_pay_fill_subscript_price_discount)
                        , priceInfo.discount));
                binding.tvPrice.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStorePrice(SkuPriceInfo googlePrice, SkuInfo skuInfo) {
                if (isAcquired(binding)) {
                    return;
                }
                binding.tvPrice.setText(String.format(Locale.getDefault(),
                        getContext().getString(R.string.pdf_pay_fill_business_font_price_format), googlePrice.getOriginalPrice()));
                binding.discountText.setVisibility(View.GONE);
                binding.tvPrice.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPriceUnavailable() {

            }
        }, 1);

    }

    /**
     * Ownership is detected by comparing the visible text with the acquired string. Changing that
     * label, or writing it to tvPrice elsewhere, changes this result.
     */
    private boolean isAcquired(FontPurchaseItemBinding binding) {
        String priceViewText = binding.tvPrice.getText().toString();
        String acquiredText = getContext().getResources().getString(R.string.pdf_pay_fill_business_font_acquire);
        return acquiredText.contentEquals(priceViewText);
    }

    /**
     * Reads a JSON list of font ids from the "_editor_font_key" preference. A null parse result
     * counts as not cached.
     */
    private boolean isFontCached(String fontId) {
        String cacheFonts = PrefsManager.getInstance().getString("_editor_font_key", "");
        List<String> fontsArray = GsonUtils.fromJson(cacheFonts, new TypeToken<List<String>>() {
        }.getType());
        if (fontsArray != null) {
            for (String font : fontsArray) {
                if (font.equals(fontId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void convert(final FontPurchaseItemBinding item, FontProduct fontProduct, int position) {
        item.setFontProduct(fontProduct);
        if (fontProduct.getSkuInfo() != null) {
            // A price is requested only while tvPrice is still empty and the font id is not in the
            // cached list.
            if (TextUtils.isEmpty(item.tvPrice.getText()) && !isFontCached(fontProduct.getId())) {
                bindPrice(fontProduct.getSkuInfo(), item);
            }
        }
        // The divider is hidden on the first row only.
        item.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        item.tvPrice.setOnClickListener(this);
        // The tag carries the product to onClick, so it must be set on every bind.
        item.tvPrice.setTag(fontProduct);
        // Checks ownership only when there is a session id and the row is not already acquired.
        // Only a true result changes the row, and request errors are ignored.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getSessionId()) && !isAcquired(item)) {
            PayApi.checkFontPurchase(AppConfig.getInstance().getUserId(), fontProduct.getId(), new PayApi.PayLifecycleListener() {
                @Override
                public void onSubscriptionChanged(long l, boolean b) {
                    if (b) {
                        item.tvPrice.setText(R.string.pdf_pay_fill_business_font_acquire);
                        // Clears the background, recolours the text and disables clicks so an
                        // acquired font cannot be bought again.
                        item.tvPrice.setBackground(null);
                        item.tvPrice.setTextColor(getContext().getResources().getColor(
                                R.color.pdf_business_font_size_color));
                        item.tvPrice.setClickable(false);
                        item.tvPrice.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRequestError(final Call call, final int responseCode) {
                }
            });
        }

        bindPreviews(item.previewList, fontProduct.getPreviewUrls());
    }

    public void setOnItemClickListener(OnPurchaseClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click only when it comes from tv_price, a listener is set and the tag holds
        // a product.
        if (v.getId() == R.id.tv_price && clickListener != null && v.getTag() != null) {
            FontProduct fontProduct = (FontProduct) v.getTag();
            clickListener.onPurchaseClick(fontProduct);
        }
    }
}
